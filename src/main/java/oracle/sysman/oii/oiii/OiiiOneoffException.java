/*
 * A patch operation failure whose message is either given directly or looked up by message ID in
 * the runtime resources.
 */
package oracle.sysman.oii.oiii;

import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Thrown when a one-off or mini patch set operation on the inventory fails.
 */
public class OiiiOneoffException extends Exception
{
  /**
   * Name of the resource bundle that message IDs are looked up in.
   */
  private static final String S_RES = "oracle.sysman.oii.oiir.OiirRuntimeRes";

  private String m_sMessageID;

  public OiiiOneoffException(String sMsg)
  {
    // This constructor sets no message ID, so getMessageID returns null.
    super(sMsg);
  }

  /**
   * The message is the runtime resource text for sMessageID with the arguments filled in.
   */
  public OiiiOneoffException(String sMessageID, Object[] args)
  {
    super(OiixResourceBundle.getString(S_RES, sMessageID, args));
    m_sMessageID = sMessageID;
  }

  public String getMessageID()
  {
    return m_sMessageID;
  }
}
