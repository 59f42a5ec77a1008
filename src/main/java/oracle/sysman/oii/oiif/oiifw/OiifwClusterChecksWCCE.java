/*
 * Forward wizard step that creates ORACLE_HOME's directory on each node in REMOTE_NODES and then
 * checks that it exists there. It ends the wizard iteration at the first node where the directory
 * is missing or the remote check fails. With no nodes or no home it passes straight on.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterOps;

/**
 * Checks the remote nodes of a cluster install: each must be reachable and
 * take the home's directory.
 */
public class OiifwClusterChecksWCCE implements OiifbCondWizOperation
{
  private static final Logger _logger = Logger.getLogger(OiifwClusterChecksWCCE.class.getName());

  private OiicSessionContext m_context;
  private int m_nextInd;

  public OiifwClusterChecksWCCE(OiicSessionContext context, int nextInd)
  {
    m_context = context;
    m_nextInd = nextInd;
  }

  public void initialize()
  {
  }

  public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
    if (isBack)
      return 1;
    Object nodes = m_context.getVarValue("REMOTE_NODES");
    Object home = m_context.getVarValue("ORACLE_HOME");
    if (!(nodes instanceof String[]) || ((String[])nodes).length == 0 || home == null)
      return 0;
    String[] remote = (String[])nodes;
    // Directories are created on all nodes first. The loop then only confirms them, node by node
    // in array order.
    OiipgClusterOps.createDirInNodes(remote, home.toString());
    for (int i = 0; i < remote.length; i++)
    {
      try
      {
        if (!OiipgClusterOps.fileExistsOnNode(remote[i], home.toString()))
          throw new OiifbEndIterateException("The home " + home + " cannot be made on node " + remote[i]);
      }
      catch (oracle.sysman.oii.oiip.oiipg.OiipgRemoteOpsException e)
      {
        // A remote-operation failure is rethrown wrapped, so it also ends the iteration.
        throw new OiifbEndIterateException(e);
      }
    }
    // Logged only when every node passed.
    _logger.info("Cluster checks passed for " + String.join(",", remote));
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
