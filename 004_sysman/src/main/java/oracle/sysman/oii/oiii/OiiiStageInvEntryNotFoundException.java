package oracle.sysman.oii.oiii;

public class OiiiStageInvEntryNotFoundException extends Exception
{
  public OiiiStageInvEntryNotFoundException(String sMsg)
  {
    super(sMsg);
  }
}
