package oracle.sysman.oii.oiit;

public class OiitTargetLockNotAvailableException extends Exception
{
  public OiitTargetLockNotAvailableException(String sMsg)
  {
    super(sMsg);
  }
}
