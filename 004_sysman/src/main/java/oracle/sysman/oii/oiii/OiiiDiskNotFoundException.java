package oracle.sysman.oii.oiii;

public class OiiiDiskNotFoundException extends Exception
{
  public OiiiDiskNotFoundException(String sMsg)
  {
    super(sMsg);
  }
}
