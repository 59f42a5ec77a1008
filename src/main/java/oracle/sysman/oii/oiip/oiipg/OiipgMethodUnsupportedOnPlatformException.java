/*
 * Unchecked, so methods may throw it without declaring it; the message and optional cause go to
 * RuntimeException, and getErrorMessage returns getMessage.
 */
package oracle.sysman.oii.oiip.oiipg;

/**
 * Raised for a file system call that this platform does not offer.
 */
public class OiipgMethodUnsupportedOnPlatformException extends RuntimeException
{
  public OiipgMethodUnsupportedOnPlatformException(String sMsg)
  {
    super(sMsg);
  }

  public OiipgMethodUnsupportedOnPlatformException(String sMsg, Throwable cause)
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
