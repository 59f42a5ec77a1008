/*
 * Forward wizard step that copies the home's inventory directory and then the install area root to
 * each node in REMOTE_NODES. It is skipped when there are no nodes or no home. Any failure is
 * logged as a warning without stopping the wizard.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterOps;

/**
 * Copies the inventories (the home's and the central one) to the remote
 * nodes once the install saved them here.
 */
public class OiifwClusterSaveInventoryWCCE implements OiifbCondWizOperation
{
  private static final Logger _logger = Logger.getLogger(OiifwClusterSaveInventoryWCCE.class.getName());

  private OiicPullSession m_session;
  private int m_nextInd;

  public OiifwClusterSaveInventoryWCCE(OiicPullSession session, int nextInd)
  {
    m_session = session;
    m_nextInd = nextInd;
  }

  public void initialize()
  {
  }

  public int doOperation(boolean isBack)
  {
    if (isBack)
      return 1;
    Object nodes = m_session.getSessionContext().getVarValue("REMOTE_NODES");
    Object home = m_session.getSessionContext().getVarValue("ORACLE_HOME");
    if (!(nodes instanceof String[]) || ((String[])nodes).length == 0 || home == null)
      return 0;
    try
    {
      // The home inventory's location is looked up from the home path, and that directory is sent
      // before the area root.
      String sHomeInv = m_session.getInstallAreaControl().getOHInventoryLoc(home.toString());
      OiipgClusterOps.transferDirToNodes((String[])nodes, sHomeInv, null);
      OiipgClusterOps.transferDirToNodes((String[])nodes, m_session.getInstallAreaControl().getAreaRoot(), null);
    }
    catch (Exception e)
    {
      // If the first transfer fails, the second is not attempted. Either way, 0 is returned.
      _logger.warning("Saving the inventory on the remote nodes failed: " + e.getMessage());
    }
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
