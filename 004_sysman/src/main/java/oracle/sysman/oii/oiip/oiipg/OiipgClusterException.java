package oracle.sysman.oii.oiip.oiipg;

/**
 * Raised when the cluster (node list, cluster software) cannot be queried.
 */
public class OiipgClusterException extends Exception
{
  public OiipgClusterException(String sMsg)
  {
    super(sMsg);
  }

  public OiipgClusterException(String sMsg, Throwable cause)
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
