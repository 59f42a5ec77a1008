/*
 * A display-only page shown under SHOW_END_SESSION_PAGE. Its one input element is rebuilt on every
 * getInElems call, so it shows the session's outcome as it stands when the page is drawn.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiis.OiisDlgInElem;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * The last page of a session: whether the install ended well, and where
 * its log is.
 */
public class OiifwInstExitWCDE extends OiifbWizChainDlgElem
{
  private Vector m_vInElems = new Vector();

  public OiifwInstExitWCDE(OiisVariableOwner vo)
  {
    super(vo);
    setDisplayControlVariable("SHOW_END_SESSION_PAGE");
    setHelpKey("OiifwInstExitWCDE");
  }

  public Vector getInElems()
  {
    // The same Vector is cleared and refilled on each call, so callers always get exactly one
    // Message element.
    m_vInElems.clear();
    // Without a session the page reports success.
    boolean bOk = m_varOwner.getSession() == null || m_varOwner.getSession().isSuccessfullInstallation();
    String sMsg = OiixResourceBundle.getString(bOk ? "S_INSTALL_SUCCESS" : "S_INSTALL_FAILED");
    String sLog = oracle.sysman.oii.oiio.oiiol.OiiolTextLogger.getCurLogFileName();
    // When a log file name is known it follows the message on a new line; otherwise only the
    // message is shown.
    if (sLog != null)
      sMsg = sMsg + "\n" + sLog;
    m_vInElems.addElement(new OiisDlgInElem("Message", sMsg));
    return m_vInElems;
  }

  public String getDisplayName()
  {
    return OiixResourceBundle.getString("S_END_OF_INSTALLATION");
  }
}
