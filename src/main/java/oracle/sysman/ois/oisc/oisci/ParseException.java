/*
 * Wraps a parse failure message; only the line-number form prefixes "Line n: " to the message and
 * sets lineNumber, so the other forms leave it 0.
 */
package oracle.sysman.ois.oisc.oisci;

/**
 * Thrown by the INI file parser when a line does not fit the file's form;
 * the message names the line.
 */
public class ParseException extends Exception
{
  /** Line (from 1) of the error, 0 when unknown. */
  public int lineNumber;

  public ParseException()
  {
    super();
  }

  public ParseException(String sMessage)
  {
    super(sMessage);
  }

  public ParseException(String sMessage, int iLine)
  {
    super("Line " + iLine + ": " + sMessage);
    lineNumber = iLine;
  }
}
