/*
 * Checked exception pairing a resource ID with the message and an optional cause; getID returns
 * the ID exactly as given to the constructor.
 */
package oracle.sysman.oip.oipc.oipck;

/**
 * A reference knowledge source was asked for without naming its file.
 */
public class OipckNoReferenceSpecifiedException extends Exception
{
  private String m_sID;

  public OipckNoReferenceSpecifiedException(String sID, String sMsg)
  {
    super(sMsg);
    m_sID = sID;
  }

  public OipckNoReferenceSpecifiedException(String sID, String sMsg, Throwable oCause)
  {
    super(sMsg, oCause);
    m_sID = sID;
  }

  public String getID()
  {
    return m_sID;
  }
}
