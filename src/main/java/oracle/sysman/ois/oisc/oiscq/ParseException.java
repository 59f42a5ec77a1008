/*
 * Syntax errors from the specification-file parser, with a fixed message layout built by
 * encountered.
 */
package oracle.sysman.ois.oisc.oiscq;

/**
 * A syntax error in a silent operations specification file. The message reads
 * "Encountered "&lt;token&gt;" at line N, column M." followed by what was expected.
 */
public class ParseException extends Exception
{
  public ParseException()
  {
    super();
  }

  public ParseException(String sMessage)
  {
    super(sMessage);
  }

  static ParseException encountered(String sImage, int iLine, int iColumn, String sExpected)
  {
    return new ParseException("Encountered \"" + sImage + "\" at line " + iLine + ", column " + iColumn
                              + ".\nWas expecting:\n    " + sExpected + " ...");
  }
}
