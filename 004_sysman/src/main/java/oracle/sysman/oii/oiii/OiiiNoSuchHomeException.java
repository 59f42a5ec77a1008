package oracle.sysman.oii.oiii;

public class OiiiNoSuchHomeException extends Exception
{
  public OiiiNoSuchHomeException(String sMsg)
  {
    super(sMsg);
  }
}
