/*
 * A checked exception that carries a message and an optional cause; getErrorMessage returns the
 * plain getMessage text.
 */
package oracle.sysman.oii.oiip.oiipg;

/**
 * Raised when an operation on a remote cluster node fails.
 */
public class OiipgRemoteOpsException extends Exception
{
  public OiipgRemoteOpsException(String sMsg)
  {
    super(sMsg);
  }

  public OiipgRemoteOpsException(String sMsg, Throwable cause)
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
