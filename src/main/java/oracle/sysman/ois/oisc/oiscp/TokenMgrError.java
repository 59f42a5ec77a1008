/*
 * An unchecked Error for lexing failures, holding a reason code and, for lexical errors, the line
 * and column. The five-argument constructor builds its message through lexicalError, which escapes
 * text with addEscapes, and sets the reason to LEXICAL_ERROR. The other constructors leave line
 * and column at zero, and the no-argument one also leaves the reason at zero.
 */
package oracle.sysman.ois.oisc.oiscp;

/**
 * The text cannot be split into tokens of the action language (a character
 * the language does not have, a string or comment that is not closed).
 */
public class TokenMgrError extends Error
{
  private static final long serialVersionUID = 1L;

  /** A character no token starts with, or an unfinished token. */
  public static final int LEXICAL_ERROR = 0;
  /** The lexer was used in a way it cannot be. */
  public static final int INVALID_LEXICAL_STATE = 2;

  private int m_iReason;
  private int m_iLine;
  private int m_iColumn;

  public TokenMgrError()
  {
  }

  public TokenMgrError(String sMessage, int iReason)
  {
    super(sMessage);
    m_iReason = iReason;
  }

  public TokenMgrError(int iLine, int iColumn, String sAfter, char cCurChar, boolean bEOF)
  {
    this(lexicalError(iLine, iColumn, sAfter, cCurChar, bEOF), LEXICAL_ERROR);
    m_iLine = iLine;
    m_iColumn = iColumn;
  }

  protected static String lexicalError(int iLine, int iColumn, String sAfter, char c, boolean bEOF)
  {
    // At end of input the character is shown as <EOF>. Otherwise it is shown as the escaped
    // character in quotes followed by its code in brackets, so a tab gives "\t" (9).
    String sEncountered = bEOF ? "<EOF>" : "\"" + addEscapes(String.valueOf(c)) + "\" (" + (int)c + ")";
    return "Lexical error at line " + iLine + ", column " + iColumn + ".  Encountered: " + sEncountered
      + " after : \"" + addEscapes(sAfter == null ? "" : sAfter) + "\"";
  }

  public static String addEscapes(String s)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '\b': sb.append("\\b"); break;
        case '\t': sb.append("\\t"); break;
        case '\n': sb.append("\\n"); break;
        case '\f': sb.append("\\f"); break;
        case '\r': sb.append("\\r"); break;
        case '\"': sb.append("\\\""); break;
        case '\\': sb.append("\\\\"); break;
        // NUL characters are dropped from the output.
        case 0: break;
        default:
          if (c < 0x20 || c > 0x7e)
          {
            String h = "0000" + Integer.toString(c, 16);
            sb.append("\\u").append(h.substring(h.length() - 4));
          }
          else
            sb.append(c);
      }
    }
    return sb.toString();
  }

  public int getReason()
  {
    return m_iReason;
  }

  public int getLine()
  {
    return m_iLine;
  }

  public int getColumn()
  {
    return m_iColumn;
  }
}
