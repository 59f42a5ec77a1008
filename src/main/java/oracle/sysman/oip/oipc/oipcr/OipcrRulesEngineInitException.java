/*
 * Carries a message id such as "OUI-15001" or "OUI-15003" next to the text, so callers can report
 * which setup step failed.
 */
package oracle.sysman.oip.oipc.oipcr;

/**
 * The rules engine could not be set up (rule map missing or invalid).
 */
public class OipcrRulesEngineInitException extends Exception
{
  private String m_sID;

  public OipcrRulesEngineInitException(String sID, String sMsg)
  {
    super(sMsg);
    m_sID = sID;
  }

  public OipcrRulesEngineInitException(String sID, String sMsg, Throwable oCause)
  {
    super(sMsg, oCause);
    m_sID = sID;
  }

  public String getID()
  {
    return m_sID;
  }
}
