/*
 * A checked exception that carries a message and an optional cause; getErrorMessage adds nothing
 * to getMessage.
 */
package oracle.sysman.oii.oiip.oiipg;

/**
 * Raised when a symbolic link cannot be read.
 */
public class OiipgLinkAccessException extends Exception
{
  public OiipgLinkAccessException(String sMsg)
  {
    super(sMsg);
  }

  public OiipgLinkAccessException(String sMsg, Throwable cause)
  {
    super(sMsg, cause);
  }

  /**
   * The message shown to the user.
   */
  public String getErrorMessage()
  {
    return getMessage();
  }
}
