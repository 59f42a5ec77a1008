/*
 * Forward wizard step that copies the whole ORACLE_HOME directory to the remote nodes: to
 * CLUSTER_NEW_NODES when built for adding nodes, otherwise to REMOTE_NODES. It skips the copy when
 * the node list or the home is missing, or when the home sits on a cluster file system. Any
 * transfer failure becomes an OiifbEndIterateException that ends the iteration. The copy's
 * duration is logged, and a start time set through setLocalInstallStartTime adds the time since
 * the local install began.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicDeinstallSession;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiip.oiipg.OiipgCFSDriveCheck;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterOps;

/**
 * Copies the home, once installed here, to the remote nodes of the cluster
 * (REMOTE_NODES); a home on a cluster file system is there already.
 */
public class OiifwClusterCopyWCCE implements OiifbCondWizOperation
{
  private static final Logger _logger = Logger.getLogger(OiifwClusterCopyWCCE.class.getName());

  private OiicSessionContext m_context;
  private int m_nextInd;
  private boolean m_bCopyOnly;
  /**
   * Chooses which variable names the target nodes.
   */
  private boolean m_bAddNode;
  private int m_nProgressRange = 0;
  /**
   * Zero means no start time was set, which drops the second figure from the log line.
   */
  private long m_lStartTime = 0;

  public OiifwClusterCopyWCCE(OiicSessionContext context, int nextInd, boolean bCopyOnly)
  {
    // The three-argument form is never an add-node copy.
    this(context, nextInd, bCopyOnly, false);
  }

  public OiifwClusterCopyWCCE(OiicSessionContext context, int nextInd, boolean bCopyOnly, boolean bAddNode)
  {
    m_context = context;
    m_nextInd = nextInd;
    m_bCopyOnly = bCopyOnly;
    m_bAddNode = bAddNode;
  }

  public OiifwClusterCopyWCCE(OiicSessionContext context, int nextInd, boolean bCopyOnly,
                              OiicDeinstallSession session)
  {
    this(context, nextInd, bCopyOnly, false);
  }

  /** the share of the progress bar the copy takes */
  public void setProgressRange(int nRange)
  {
    m_nProgressRange = nRange;
  }

  /** when the local install started, to tell how long the copy took beside it */
  public void setLocalInstallStartTime(long lTime)
  {
    m_lStartTime = lTime;
  }

  public void initialize()
  {
  }

  public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
    if (isBack)
      return 1;
    Object nodes = m_context.getVarValue(m_bAddNode ? "CLUSTER_NEW_NODES" : "REMOTE_NODES");
    Object home = m_context.getVarValue("ORACLE_HOME");
    if (!(nodes instanceof String[]) || ((String[])nodes).length == 0 || home == null)
      return 0;
    // A home on a cluster file system is shared by the nodes, so nothing is copied.
    if (OiipgCFSDriveCheck.getCFSDriveChecker().isDriveOnCFS(home.toString()))
      return 0;
    long lStart = System.currentTimeMillis();
    try
    {
      // The whole directory goes to every node in one call. Any exception, checked or not, ends
      // the iteration.
      OiipgClusterOps.transferDirToNodes((String[])nodes, home.toString(), null);
    }
    catch (Exception e)
    {
      throw new OiifbEndIterateException(e);
    }
    // For example, a copy started at 1000 ms and logged at 4000 ms reports 3000 ms. The clause in
    // brackets appears only when a start time above zero was set.
    _logger.info("Home " + home + " copied to the remote nodes in " +
                 (System.currentTimeMillis() - lStart) + " ms" +
                 (m_lStartTime > 0 ? " (" + (System.currentTimeMillis() - m_lStartTime) + " ms since the local install began)" : ""));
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
