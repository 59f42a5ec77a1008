// Stand-in for the maker's cluster library: a cluster of this one node (written from this project's calls).
package oracle.ops.mgmt.cluster;

/** A file operation on several nodes failed on some of them. */
public class RemoteFileOperationException extends Exception
{
  private final String[] m_saFailedNodes;

  public RemoteFileOperationException(String sMsg, String[] saFailedNodes)
  {
    super(sMsg);
    m_saFailedNodes = saFailedNodes;
  }

  public String[] getFailedNodes()
  {
    return m_saFailedNodes;
  }
}
