/*
 * Immutable holder of the four values of one copy request, set in the constructor and never
 * checked or changed.
 */
package oracle.sysman.oii.oiio.oiiol;

/**
 * A request to copy the logs of this run from the central inventory into a
 * home at the end: where from, where to, the run's time stamp and the node.
 */
public class OiiolCopyLogInfo
{
  private String m_sSourceLoc;
  private String m_sDestLoc;
  private String m_sTimestamp;
  private String m_sNodename;

  /**
   * Values are stored as passed, nulls included.
   */
  public OiiolCopyLogInfo(String sSourceLoc, String sDestLoc, String sTimestamp, String sNodename)
  {
    m_sSourceLoc = sSourceLoc;
    m_sDestLoc = sDestLoc;
    m_sTimestamp = sTimestamp;
    m_sNodename = sNodename;
  }

  /** the central inventory */
  public String getSourceLoc()
  {
    return m_sSourceLoc;
  }

  /** the home */
  public String getDestLoc()
  {
    return m_sDestLoc;
  }

  public String getTimestamp()
  {
    return m_sTimestamp;
  }

  public String getNodename()
  {
    return m_sNodename;
  }
}
