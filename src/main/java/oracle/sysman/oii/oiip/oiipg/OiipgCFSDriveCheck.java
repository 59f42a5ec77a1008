/*
 * Decides whether a path is shared by all cluster nodes. A lazily created shared instance takes
 * the node names from OiipgDetectCluster and hands them to the static check. That check returns
 * true for every path when oracle.installer.cfs is true, false for fewer than two nodes, and
 * otherwise asks Cluster.isSharedPath.
 */
package oracle.sysman.oii.oiip.oiipg;

import java.util.logging.Logger;

import oracle.ops.mgmt.cluster.Cluster;

/**
 * Tells whether a path lies on a cluster file system, that is, whether all
 * the nodes of the cluster see the same files there. The setting
 * oracle.installer.cfs=true says so for every path.
 */
public class OiipgCFSDriveCheck
{
  private static final Logger _logger = Logger.getLogger(OiipgCFSDriveCheck.class.getName());

  /**
   * Created on the first call of the synchronized getter; the protected constructor leaves room
   * for subclasses.
   */
  private static OiipgCFSDriveCheck s_checker = null;

  protected OiipgCFSDriveCheck()
  {
  }

  public static synchronized OiipgCFSDriveCheck getCFSDriveChecker()
  {
    if (s_checker == null)
      s_checker = new OiipgCFSDriveCheck();
    return s_checker;
  }

  /** checks sPath against the nodes of the detected cluster */
  public boolean isDriveOnCFS(String sPath)
  {
    OiipgDetectCluster dc = OiipgDetectCluster.getDetectCluster();
    return isDriveOnCFS(dc.getNodeNames(), dc.getLocalNodeName(), sPath);
  }

  /**
   * True when sPath is shared by all the nodes; a single node shares
   * nothing with others.
   */
  public static boolean isDriveOnCFS(String[] nodes, String sLocalNode, String sPath)
  {
    // Boolean.getBoolean reads a system property and is true only for the text "true", in any
    // case.
    if (Boolean.getBoolean("oracle.installer.cfs"))
      return true;
    if (sPath == null || nodes == null || nodes.length < 2)
      return false;
    try
    {
      return Cluster.isSharedPath(sPath, nodes);
    }
    catch (Exception e)
    {
      _logger.fine("Could not check if " + sPath + " is shared: " + e.getMessage());
      // Any failure of the cluster query is treated as not shared.
      return false;
    }
  }
}
