/*
 * Wraps a lexical error as an unchecked Error, so callers of the reader need not declare it.
 */
package oracle.sysman.ois.oisc.oiscx;

/**
 * A lexical error in a component text file, such as a string or a list that is not closed. The
 * message names the line: "Lexical error at line N, column M. ...".
 */
public class TokenMgrError extends Error
{
  public TokenMgrError(String sMessage)
  {
    super(sMessage);
  }

  static TokenMgrError at(int iLine, int iColumn, String sWhat)
  {
    return new TokenMgrError("Lexical error at line " + iLine + ", column " + iColumn + ".  " + sWhat);
  }
}
