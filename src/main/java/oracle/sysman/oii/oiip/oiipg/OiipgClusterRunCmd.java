/*
 * Runs one shell command across a set of cluster nodes through the cluster command layer and
 * returns each node's output. A default node list can be fixed at construction, and
 * runAnyCmdOnNodes uses it only when the caller passes no list of its own. Failures of the cluster
 * layer reach callers as OiipgRemoteOpsException.
 */
package oracle.sysman.oii.oiip.oiipg;

import java.util.logging.Logger;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.sysman.oii.oiix.OiixFunctionOps;

/**
 * Runs installer commands on cluster nodes.
 */
public class OiipgClusterRunCmd
{
  private static final Logger _logger = Logger.getLogger(OiipgClusterRunCmd.class.getName());

  private String[] m_nodes;

  public OiipgClusterRunCmd()
  {
    this(null);
  }

  /** nodes the commands run on when the caller names none */
  public OiipgClusterRunCmd(String[] nodes)
  {
    // Kept as given, not copied, so later changes to the caller's array show up here and in
    // getNodes.
    m_nodes = nodes;
  }

  /** the cluster command layer */
  public static ClusterCmd getClusterCmdObj()
  {
    return new ClusterCmd();
  }

  public String[] getNodes()
  {
    return m_nodes;
  }

  /**
   * Runs sCmd on each node (the nodes given at construction when nodes is
   * null). sServiceName names the Windows service the remote command
   * layer runs under there; it is only logged here.
   * @return the output of each node, in node order
   */
  public String[] runAnyCmdOnNodes(String sCmd, String[] nodes, String sServiceName)
    throws OiipgRemoteOpsException
  {
    if (nodes == null)
      nodes = m_nodes;
    // A null or empty list returns an empty result without touching the cluster layer.
    if (nodes == null || nodes.length == 0)
      return new String[0];
    _logger.info("Running " + sCmd + " on " + OiixFunctionOps.implodeList(nodes, ","));
    try
    {
      if (sServiceName != null)
        _logger.info("Windows service used on the nodes: " + sServiceName);
      return getClusterCmdObj().runCmdOnNodes(nodes, sCmd);
    }
    catch (ClusterException ce)
    {
      // The cluster exception is kept as the cause, so its stack trace survives the wrapping.
      throw new OiipgRemoteOpsException("Running " + sCmd + " failed: " + ce.getMessage(), ce);
    }
  }
}
