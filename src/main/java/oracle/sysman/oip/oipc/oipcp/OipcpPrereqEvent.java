/*
 * Immutable pair of an event ID and an info object. The info's type depends on the ID, so
 * receivers test getID before casting getEventInfo, as OipcpPrereqWriter does for IDs 1 and 5.
 */
package oracle.sysman.oip.oipc.oipcp;

/**
 * An event of a prerequisite session, sent to every OipcpIPrereqListener. IDs and their info:
 * 0 session started (Vector of checks), 1 session ended (results summary), 2 check started and
 * 3 check ended (the check), 4 retry started (Vector of checks), 5 retry ended (results
 * summary), 8 session stopped (Vector of the skipped checks).
 */
public class OipcpPrereqEvent
{
  private int m_nID;
  private Object m_oEventInfo;

  public OipcpPrereqEvent(int nID, Object oEventInfo)
  {
    m_nID = nID;
    m_oEventInfo = oEventInfo;
  }

  public int getID()
  {
    return m_nID;
  }

  public Object getEventInfo()
  {
    return m_oEventInfo;
  }
}
