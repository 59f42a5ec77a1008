/*
 * A checked exception with a message and an optional cause; getErrorMessage returns the same text
 * as getMessage.
 */
package oracle.sysman.oii.oiip.oiipg;

/**
 * Raised when a path is not a valid symbolic link.
 */
public class OiipgInvalidLinkException extends Exception
{
  public OiipgInvalidLinkException(String sMsg)
  {
    super(sMsg);
  }

  public OiipgInvalidLinkException(String sMsg, Throwable cause)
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
