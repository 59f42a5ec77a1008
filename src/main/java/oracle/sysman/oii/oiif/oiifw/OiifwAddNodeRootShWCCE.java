/*
 * Wizard step that, going forward, shows the root script message for root.sh under ORACLE_HOME
 * together with the new cluster nodes, then lets the wizard continue at m_nextInd. It does nothing
 * when the home, the node list or the script is missing.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.io.File;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;

/**
 * After nodes were added to a cluster home: tells which root script to run
 * on the new nodes.
 */
public class OiifwAddNodeRootShWCCE implements OiifbCondWizOperation
{
  private OiicPullSession m_session;
  private int m_nextInd;

  public OiifwAddNodeRootShWCCE(OiicPullSession session, int nextInd)
  {
    m_session = session;
    m_nextInd = nextInd;
  }

  public void initialize()
  {
  }

  public int doOperation(boolean isBack)
  {
    // Going back returns 1 and shows nothing. Going forward always returns 0, whether or not a
    // message was shown.
    if (isBack)
      return 1;
    Object home = m_session.getSessionContext().getVarValue("ORACLE_HOME");
    Object nodes = m_session.getSessionContext().getVarValue("CLUSTER_NEW_NODES");
    if (home == null || !(nodes instanceof String[]) || ((String[])nodes).length == 0)
      return 0;
    File rootSh = new File(home.toString(), "root.sh");
    if (!rootSh.exists())
      return 0;
    OiicSessionInterfaceManager sim = OiicSessionInterfaceManager.getInterfaceManager();
    // The message gets the script's path and the nodes joined by commas, so nodes {"n1","n2"} give
    // "n1,n2".
    String sMsg = sim.getRootSHMessage(new Object[] {rootSh.getPath(), String.join(",", (String[])nodes)}, true);
    sim.showMessage(sMsg);
    return 0;
  }

  public int getNext()
  {
    return m_nextInd;
  }

  public void dispose()
  {
  }
}
