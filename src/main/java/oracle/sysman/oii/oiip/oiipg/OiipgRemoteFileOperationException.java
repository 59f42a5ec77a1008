/*
 * A checked exception with a message and an optional cause; getErrorMessage returns exactly
 * getMessage, so both show the same text.
 */
package oracle.sysman.oii.oiip.oiipg;

/**
 * Raised when copying or removing files on some of the remote cluster nodes fails.
 */
public class OiipgRemoteFileOperationException extends Exception
{
  public OiipgRemoteFileOperationException(String sMsg)
  {
    super(sMsg);
  }

  public OiipgRemoteFileOperationException(String sMsg, Throwable cause)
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
