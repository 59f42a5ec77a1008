package oracle.sysman.oii.oiii;

public class OiiiInventoryDoesNotExistException extends Exception
{
  public OiiiInventoryDoesNotExistException(String sMsg)
  {
    super(sMsg);
  }
}
