/*
 * Works only going forward and always returns 0 then. It reads CLUSTER_NODES from the session
 * context and asks the cluster detector for the remote subset. It stores that subset as a String
 * array in REMOTE_NODES without validation. Going back returns 1 and changes nothing.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.util.Vector;

import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiip.oiipg.OiipgDetectCluster;
import oracle.sysman.oii.oiis.OiisVariable;

/**
 * Sets REMOTE_NODES: the cluster nodes of the install (CLUSTER_NODES) other
 * than this one.
 */
public class OiifwClusterSessionVarWCCE implements OiifbWizOperation
{
  private OiicSessionContext m_context;

  public OiifwClusterSessionVarWCCE(OiicSessionContext context)
  {
    m_context = context;
  }

  public void initialize()
  {
  }

  public int doOperation(boolean isBack)
  {
    if (isBack)
      return 1;
    Object nodes = m_context.getVarValue("CLUSTER_NODES");
    OiisVariable remote = m_context.getVariable("REMOTE_NODES");
    // The step is skipped silently when CLUSTER_NODES is not a String array (null included) or the
    // context has no REMOTE_NODES variable, and REMOTE_NODES then keeps its old value.
    if (nodes instanceof String[] && remote != null)
    {
      Vector v = OiipgDetectCluster.getDetectCluster().getRemoteNodes((String[])nodes);
      // copyInto needs an array of at least v.size() elements, so the array is sized exactly to
      // the Vector.
      String[] a = new String[v.size()];
      v.copyInto(a);
      remote.setValueWithoutValidation(a);
    }
    return 0;
  }

  public void dispose()
  {
  }
}
