/*
 * A checked exception for a parse failure, holding a message and, when known, the token after
 * which the failure was found. The first two constructors leave that token null.
 */
package oracle.sysman.ois.oisc.oiscp;

/**
 * The tokens do not form valid text of the action language; the message
 * tells where and what was expected.
 */
public class ParseException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** The token after which the error was found (null when not known). */
  public Token currentToken;

  public ParseException()
  {
  }

  public ParseException(String sMessage)
  {
    super(sMessage);
  }

  public ParseException(String sMessage, Token oToken)
  {
    super(sMessage);
    currentToken = oToken;
  }
}
