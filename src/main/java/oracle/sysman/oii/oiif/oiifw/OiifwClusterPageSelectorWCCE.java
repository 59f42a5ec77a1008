/*
 * Routing step: doOperation decides whether the wizard visits the node selection page, and getNext
 * then returns either that page's index or the skip index.
 */
package oracle.sysman.oii.oiif.oiifw;

import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiip.oiipg.OiipgDetectCluster;

/**
 * Goes to the node selection page when the install can span a cluster (the
 * cluster has more than one node, or CLUSTER_NODES names some), else past it.
 */
public class OiifwClusterPageSelectorWCCE implements OiifbCondWizOperation
{
  private OiicSessionContext m_context;
  private int m_nNodeSelInd;
  private int m_nSkipInd;
  /**
   * The index getNext hands back. doOperation sets it, and it holds the skip index until then.
   */
  private int m_nNext;

  public OiifwClusterPageSelectorWCCE(OiicSessionContext context, int nNodeSelInd, int nSkipInd)
  {
    m_context = context;
    m_nNodeSelInd = nNodeSelInd;
    m_nSkipInd = nSkipInd;
    m_nNext = nSkipInd;
  }

  public void initialize()
  {
  }

  public int doOperation(boolean isBack)
  {
    // Going back leaves m_nNext as it was.
    if (isBack)
      return 1;
    Object nodes = m_context.getVarValue("CLUSTER_NODES");
    // A non-empty CLUSTER_NODES is enough on its own. Otherwise the detected cluster must have at
    // least two nodes, so a single-node cluster skips the page.
    boolean bCluster = (nodes instanceof String[] && ((String[])nodes).length > 0) ||
                       OiipgDetectCluster.getDetectCluster().getNodeNames().length > 1;
    m_nNext = bCluster ? m_nNodeSelInd : m_nSkipInd;
    return 0;
  }

  public int getNext()
  {
    return m_nNext;
  }

  public void dispose()
  {
  }
}
