package oracle.sysman.oii.oiii;

public class OiiiInventoryUpdateException extends Exception
{
  public OiiiInventoryUpdateException(String sMsg)
  {
    super(sMsg);
  }
}
