/*
 * Checked exception of the checkpoint code, optionally tagged with a message id.
 */
package oracle.sysman.oic.oics;

/**
 * Raised by the checkpoint framework when a checkpoint or index file cannot be read or written.
 */
public class OicsCheckPointException extends Exception
{
  /** message id, e.g. OUI-CHK-11001; null when the exception carries a plain message */
  private String m_sID = null;

  public OicsCheckPointException(String sMsg)
  {
    super(sMsg);
  }

  public OicsCheckPointException(String sID, String sMsg, Throwable oCause)
  {
    super(sMsg, oCause);
    m_sID = sID;
  }

  public OicsCheckPointException(Throwable oCause)
  {
    // Takes over the cause's message so the text matches the wrapped failure; no id is set.
    super(oCause.getMessage(), oCause);
  }

  /**
   * @return the message id, or null when none was given
   */
  public String getID()
  {
    return m_sID;
  }
}
