/*
 * A checked installer exception whose message is the error ID, a colon and the text.
 */
package oracle.sysman.oii.oiii;

import oracle.sysman.oii.oiix.OiixException;

/**
 * Thrown when a single-Oracle-home component would end up in more than one home.
 */
public class OiiiMultipleSOHException extends OiixException
{
  private String m_sErrorID;

  public OiiiMultipleSOHException(String sErrorID, String sMsg)
  {
    super(sErrorID + ": " + sMsg);
    m_sErrorID = sErrorID;
  }
}
