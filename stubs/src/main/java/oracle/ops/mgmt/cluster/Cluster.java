// Stand-in for the maker's cluster library: a cluster of this one node (written from this project's calls).
package oracle.ops.mgmt.cluster;

import java.io.File;

public class Cluster
{
  /** True when the path is the same storage on all the nodes: so for this one node, when it exists. */
  public static boolean isSharedPath(String sPath, String[] nodes) throws ClusterException
  {
    for (String n : nodes)
      ClusterCmd.checkNode(n);
    return new File(sPath).exists();
  }
}
