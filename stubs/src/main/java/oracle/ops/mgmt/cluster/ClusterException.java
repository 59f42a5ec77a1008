// Stand-in for the maker's cluster library: a cluster of this one node (written from this project's calls).
package oracle.ops.mgmt.cluster;

/** A cluster operation failed (unknown node, missing file, ...). */
public class ClusterException extends Exception
{
  public ClusterException(String sMsg)
  {
    super(sMsg);
  }

  public ClusterException(String sMsg, Throwable t)
  {
    super(sMsg, t);
  }
}
