/*
 * Finds the cluster membership once per process. A single shared instance caches the node list and
 * the local node name after the first query, and a failed query is cached too, as an empty list or
 * null. getRemoteNodes uses getLocalNodeName to drop this machine from a list, so callers can
 * address only the other nodes. The version query is not cached and asks the cluster layer every
 * time.
 */
package oracle.sysman.oii.oiip.oiipg;

import java.net.InetAddress;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;

/**
 * Asks the cluster software which nodes make up the cluster this machine
 * belongs to. Without cluster software there are no nodes.
 */
public class OiipgDetectCluster
{
  private static final Logger _logger = Logger.getLogger(OiipgDetectCluster.class.getName());

  /**
   * Created on the first getDetectCluster call; the constructor is protected, so code outside the
   * package and its subclasses goes through that method.
   */
  private static OiipgDetectCluster s_detectCluster = null;

  private String[] m_nodeNames = null;
  private String m_sLocalNode = null;
  private boolean m_bLocalNodeRead = false;

  protected OiipgDetectCluster()
  {
  }

  public static synchronized OiipgDetectCluster getDetectCluster()
  {
    if (s_detectCluster == null)
      s_detectCluster = new OiipgDetectCluster();
    return s_detectCluster;
  }

  /** the cluster's nodes; empty when there is no cluster */
  public synchronized String[] getNodeNames()
  {
    if (m_nodeNames == null)
    {
      try
      {
        m_nodeNames = new ClusterCmd().getNodeNames();
      }
      catch (ClusterException ce)
      {
        _logger.fine("No cluster detected: " + ce.getMessage());
      }
      // Covers both a thrown exception and a null answer; the empty array then stays cached, so
      // this instance does not see a cluster set up later.
      if (m_nodeNames == null)
        m_nodeNames = new String[0];
    }
    // A copy, so callers cannot change the cached list.
    return m_nodeNames.clone();
  }

  /** this machine's name in the cluster; null when there is no cluster */
  public synchronized String getLocalNodeName()
  {
    if (!m_bLocalNodeRead)
    {
      // Marked as read before the query so that a failed query is not repeated; the name then
      // stays null for the life of the instance.
      m_bLocalNodeRead = true;
      try
      {
        m_sLocalNode = new ClusterCmd().getLocalNodeName();
      }
      catch (ClusterException ce)
      {
        _logger.fine("No local cluster node: " + ce.getMessage());
      }
    }
    return m_sLocalNode;
  }

  /** the version of the cluster software on sNode; null when unknown */
  public String getSoftwareVersion(String sNode)
  {
    try
    {
      return new ClusterCmd().getClusterwareVersion(sNode);
    }
    catch (ClusterException ce)
    {
      _logger.fine("No cluster software version for " + sNode + ": " + ce.getMessage());
      return null;
    }
  }

  /** the given nodes less this machine */
  public Vector getRemoteNodes(String[] nodes)
  {
    Vector v = new Vector();
    if (nodes == null)
      return v;
    String sLocal = getLocalNodeName();
    // Without a cluster name the host name is used instead, and if even that lookup fails, the
    // literal localhost.
    if (sLocal == null)
    {
      try
      {
        sLocal = InetAddress.getLocalHost().getHostName();
      }
      catch (Exception e)
      {
        sLocal = "localhost";
      }
    }
    String sShort = OiipgClusterOps.shortName(sLocal);
    for (int i = 0; i < nodes.length; i++)
    {
      // Names match when their OiipgClusterOps.shortName forms are equal ignoring case; null
      // entries are dropped and the input order is kept.
      if (nodes[i] != null && !OiipgClusterOps.shortName(nodes[i]).equalsIgnoreCase(sShort))
        v.addElement(nodes[i]);
    }
    return v;
  }
}
