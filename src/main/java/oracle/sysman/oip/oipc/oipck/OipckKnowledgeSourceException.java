/*
 * Checked exception that carries a resource ID next to its message, so callers can tell failures
 * apart by getID instead of by the localized text.
 */
package oracle.sysman.oip.oipc.oipck;

/**
 * A knowledge source (a description of a host) could not be built.
 */
public class OipckKnowledgeSourceException extends Exception
{
  private String m_sID;

  public OipckKnowledgeSourceException(String sID, String sMsg)
  {
    super(sMsg);
    m_sID = sID;
  }

  public OipckKnowledgeSourceException(String sID, String sMsg, Throwable oCause)
  {
    super(sMsg, oCause);
    m_sID = sID;
  }

  public String getID()
  {
    return m_sID;
  }
}
