/*
 * Wizard element for the configuration tools step. It keeps the post-install phase, the plug-ins
 * to run and the session, and hands the work to the interface manager's processConfigTools. It
 * passes itself to that method, so the manager can read the session and plug-ins back through the
 * getters. Whether the page shows depends on SHOW_CONFIG_TOOL_PAGE.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.util.Vector;

import oracle.sysman.oii.oiic.OiicInstPostActionsPhase;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * The configuration tools page: after the files are installed, the tools of
 * the products (the plug-ins) are run; the interface manager shows them and
 * their results.
 */
public class OiifwAutoConfigWCDE extends OiifbWizChainDlgElem
{
  private OiicInstPostActionsPhase m_phase;
  private Vector m_vPlugins;
  private boolean m_bExtra;
  private OiicPullSession m_session;

  /**
   * @param vPlugins the tools to run
   * @param bExtra whether these are tools run in addition to the products' own
   */
  public OiifwAutoConfigWCDE(OiicInstPostActionsPhase phase, Vector vPlugins, boolean bExtra,
                             OiicPullSession session)
  {
    // The element is built on the session's context, so that context must exist before this
    // constructor runs.
    super(session.getSessionContext());
    m_phase = phase;
    m_vPlugins = vPlugins;
    m_bExtra = bExtra;
    m_session = session;
    setDisplayControlVariable("SHOW_CONFIG_TOOL_PAGE");
    setHelpKey("OiifwAutoConfigWCDE");
  }

  public OiicPullSession getInstallSession()
  {
    return m_session;
  }

  public Vector getPlugins()
  {
    return m_vPlugins;
  }

  public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
    // With no plug-ins, the manager is not called at all. Going back returns 1 and going forward
    // returns 0, the same codes the other steps use for each direction.
    if (m_vPlugins == null || m_vPlugins.isEmpty())
      return isBack ? 1 : 0;
    // Otherwise the manager's return value becomes this step's result in both directions.
    return OiicSessionInterfaceManager.getInterfaceManager().processConfigTools(this, isBack, m_phase, m_vPlugins);
  }

  public String getDisplayName()
  {
    return OiixResourceBundle.getString("S_CONFIGURATION_TOOLS");
  }
}
