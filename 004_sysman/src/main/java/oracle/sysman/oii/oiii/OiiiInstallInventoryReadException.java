package oracle.sysman.oii.oiii;

public class OiiiInstallInventoryReadException extends Exception
{
  public OiiiInstallInventoryReadException(String sMsg)
  {
    super(sMsg);
  }
}
