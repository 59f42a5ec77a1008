/*
 * Checked exception holding a resource ID along with its message and optional cause, letting
 * handlers branch on getID rather than on text.
 */
package oracle.sysman.oip.oipc.oipck;

/**
 * No builder is known for the named reference knowledge source.
 */
public class OipckUnknownBuilderException extends Exception
{
  private String m_sID;

  public OipckUnknownBuilderException(String sID, String sMsg)
  {
    super(sMsg);
    m_sID = sID;
  }

  public OipckUnknownBuilderException(String sID, String sMsg, Throwable oCause)
  {
    super(sMsg, oCause);
    m_sID = sID;
  }

  public String getID()
  {
    return m_sID;
  }
}
