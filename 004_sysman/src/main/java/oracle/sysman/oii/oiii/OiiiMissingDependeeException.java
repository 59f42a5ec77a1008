package oracle.sysman.oii.oiii;

public class OiiiMissingDependeeException extends Exception
{
  public OiiiMissingDependeeException(String sMsg)
  {
    super(sMsg);
  }
}
