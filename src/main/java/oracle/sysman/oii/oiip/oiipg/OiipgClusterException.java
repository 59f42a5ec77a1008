/*
 * An exception for cluster query failures, with the message doubling as the user-facing text.
 */
package oracle.sysman.oii.oiip.oiipg;

import oracle.sysman.oii.oiix.OiixException;

/**
 * Raised when the cluster (node list, cluster software) cannot be queried.
 */
public class OiipgClusterException extends OiixException
{
  public OiipgClusterException(String sMsg)
  {
    super(sMsg);
  }

  public OiipgClusterException(String sMsg, Throwable cause)
  {
    super(sMsg);
    // The cause is attached afterwards with initCause, because the constructor called takes only
    // the message.
    initCause(cause);
  }

  /**
   * The message shown to the user.
   */
  public String getErrorMessage()
  {
    return getMessage();
  }
}
