package oracle.sysman.oii.oiii;

public class OiiiInventoryException extends Exception
{
  public OiiiInventoryException(String sMsg)
  {
    super(sMsg);
  }
}
