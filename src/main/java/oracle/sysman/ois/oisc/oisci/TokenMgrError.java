/*
 * Unchecked error for untokenizable text; the position form puts line and column into the message
 * text only, keeping no separate fields.
 */
package oracle.sysman.ois.oisc.oisci;

/**
 * Thrown by the INI file parser on a lexical error: text that cannot be
 * split into tokens (such as a quoted value that is not closed).
 */
public class TokenMgrError extends Error
{
  public TokenMgrError(String sMessage)
  {
    super(sMessage);
  }

  public TokenMgrError(String sMessage, int iLine, int iColumn)
  {
    super("Lexical error at line " + iLine + ", column " + iColumn + ": " + sMessage);
  }
}
