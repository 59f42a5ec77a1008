/*
 * Carries a message id such as "OUI-15040" next to the text, so callers can tell failures apart
 * without parsing the message.
 */
package oracle.sysman.oip.oipc.oipcr;

/**
 * A rule could not be found or run by the rules engine.
 */
public class OipcrExecuteRuleException extends Exception
{
  private String m_sID;

  public OipcrExecuteRuleException(String sID, String sMsg)
  {
    super(sMsg);
    m_sID = sID;
  }

  public OipcrExecuteRuleException(String sID, String sMsg, Throwable oCause)
  {
    super(sMsg, oCause);
    m_sID = sID;
  }

  public String getID()
  {
    return m_sID;
  }
}
