package oracle.sysman.oii.oiit;

public class OiitClusterLockNotAvailableException extends Exception
{
  public OiitClusterLockNotAvailableException(String sMsg)
  {
    super(sMsg);
  }
}
