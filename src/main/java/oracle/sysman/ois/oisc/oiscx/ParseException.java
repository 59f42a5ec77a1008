/*
 * Carries a text-file syntax error as its message text; the parser builds it through encountered,
 * other code through the constructors.
 */
package oracle.sysman.ois.oisc.oiscx;

/**
 * A syntax error in a component text file. The message reads
 * "Encountered "<token>" at line N, column M." followed by what was expected; the end of the file
 * where a section header was expected is "Encountered "<EOF>" ... Was expecting: <HEADER>".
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

  static ParseException encountered(String sToken, int iLine, int iColumn, String sExpected)
  {
    return new ParseException("Encountered \"" + sToken + "\" at line " + iLine + ", column " + iColumn
                              + ".\nWas expecting:\n    " + sExpected + " ...");
  }
}
