package oracle.sysman.oii.oiii;

public class OiiiMultipleSOHException extends Exception
{
  public OiiiMultipleSOHException(String sMsg)
  {
    super(sMsg);
  }
}
