/*
 * Checked exception with a resource ID, a message and an optional cause; the ID stays readable
 * through getID after the message is localized.
 */
package oracle.sysman.oip.oipc.oipck;

/**
 * The rules engine knows no knowledge source of the given name.
 */
public class OipckUnknownKnowledgeSourceException extends Exception
{
  private String m_sID;

  public OipckUnknownKnowledgeSourceException(String sID, String sMsg)
  {
    super(sMsg);
    m_sID = sID;
  }

  public OipckUnknownKnowledgeSourceException(String sID, String sMsg, Throwable oCause)
  {
    super(sMsg, oCause);
    m_sID = sID;
  }

  public String getID()
  {
    return m_sID;
  }
}
