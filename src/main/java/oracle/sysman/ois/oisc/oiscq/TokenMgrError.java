/*
 * Lexical errors from the specification-file scanner, thrown unchecked as an Error.
 */
package oracle.sysman.ois.oisc.oiscq;

/**
 * A lexical error in a specification file, such as a quoted string that is not closed.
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
