package oracle.sysman.oii.oiii;

public class OiiiClusterException extends Exception
{
  public OiiiClusterException(String sMsg)
  {
    super(sMsg);
  }
}
