/*
 * Locates nodes of a data-driven tree relative to the focused node and reloads or re-expands them.
 * One shared instance, made lazily by getTreeManager, holds the tree given to setTree. Until
 * setTree is called, every lookup returns null or does nothing. Every public call starts from
 * getCurrentComponentItem, so results follow whatever node has focus at call time. Each helper
 * does nothing when no unit node or matching child is found.
 */
package oracle.sysman.ois.oisu.oisua;

import java.util.Vector;

import oracle.ewt.dTree.DTreeBaseItem;
import oracle.ewt.dTree.DTreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeParentNode;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;

/**
 * Finds and refreshes nodes of the main tree. The node of the install unit in focus is the
 * nearest node, from the focused one up, whose proxy holds an install unit; its children are
 * found by their type name (such as "filegrpLabel" or "depLabel").
 */
public class OisuaTreeManager
{
  private static OisuaTreeManager s_oTreeManager;

  private DataDrivenTree m_oTree;

  private OisuaTreeManager()
  {
  }

  public static synchronized OisuaTreeManager getTreeManager()
  {
    if (s_oTreeManager == null)
      s_oTreeManager = new OisuaTreeManager();
    return s_oTreeManager;
  }

  public void setTree(DataDrivenTree oTree)
  {
    m_oTree = oTree;
  }

  public DataDrivenTree getTree()
  {
    return m_oTree;
  }

  /**
   * The node of the install unit the focused node belongs to, or null.
   */
  public TreeItem getCurrentComponentItem()
  {
    if (m_oTree == null)
      return null;
    // Walks up from the focused node until a node's proxy carries a unit, skipping non-TreeItem
    // nodes and proxies of other classes. Example: focus is on a file node under a file-group
    // label under a component node, and all three proxies hold the same unit. The first match is
    // the file node, and the inner loop climbs to the component node.
    for (DTreeItem oItem = m_oTree.getFocusedItem(); oItem != null; oItem = oItem.getParent())
      if (oItem instanceof TreeItem && unitOf((TreeItem) oItem) != null)
      {
        // the topmost node of the same unit is the unit's own node
        TreeItem oUnitItem = (TreeItem) oItem;
        OiscsInstallUnit oUnit = unitOf(oUnitItem);
        // Units are compared by identity, so climbing stops at the first parent with a different
        // or absent unit.
        for (DTreeItem p = oItem.getParent(); p instanceof TreeItem && unitOf((TreeItem) p) == oUnit; p = p.getParent())
          oUnitItem = (TreeItem) p;
        return oUnitItem;
      }
    return null;
  }

  private static OiscsInstallUnit unitOf(TreeItem oItem)
  {
    // Any proxy that is not an OisuaBaseProxy, including null, counts as having no unit.
    if (oItem.getProxy() instanceof OisuaBaseProxy)
      return ((OisuaBaseProxy) oItem.getProxy()).m_oUnit;
    return null;
  }

  /**
   * The install unit of the focused node, or null.
   */
  public OiscsInstallUnit getInstallUnitInFocus()
  {
    TreeItem oItem = getCurrentComponentItem();
    return oItem == null ? null : unitOf(oItem);
  }

  /** The child of the current unit's node with the type, made if need be. */
  private TreeItem findNode(String sType)
  {
    TreeItem oComp = getCurrentComponentItem();
    if (oComp == null)
      return null;
    // Only direct children are searched, and the first with an equal type wins; when none matches,
    // the result is null.
    for (int i = 0; i < oComp.getItemCount(); i++)
    {
      DTreeItem oChild = oComp.getItem(i);
      if (oChild instanceof TreeItem && sType.equals(((TreeItem) oChild).getType()))
        return (TreeItem) oChild;
    }
    return null;
  }

  private static void refresh(TreeItem oNode)
  {
    // A null node fails the instanceof test, so callers may pass findNode's null result straight
    // in; nodes without a data source are left alone.
    if (oNode instanceof TreeParentNode && ((TreeParentNode) oNode).getDataSource() != null)
      ((TreeParentNode) oNode).getDataSource().refreshData();
  }

  /**
   * Reloads the children of the current unit's node of the type.
   */
  public void refreshNodeForCurrentComponent(String sType)
  {
    refresh(findNode(sType));
  }

  /**
   * As refreshNodeForCurrentComponent, when that node is expanded.
   */
  public void refreshNodeForCurrCompIfExpanded(String sType)
  {
    TreeItem oNode = findNode(sType);
    if (oNode != null && oNode.isExpanded())
      refresh(oNode);
  }

  /**
   * Reloads every node of the type below the current unit's node.
   */
  public void refreshAllNodesForCurrentComponent(String sType)
  {
    TreeItem oComp = getCurrentComponentItem();
    if (oComp != null)
      refreshAll(oComp, sType);
  }

  private static void refreshAll(DTreeItem oItem, String sType)
  {
    // A matching node is refreshed first, and the walk still goes on into its children, so nested
    // nodes of the same type are reloaded too.
    if (oItem instanceof TreeItem && sType.equals(((TreeItem) oItem).getType()))
      refresh((TreeItem) oItem);
    if (oItem instanceof DTreeBaseItem)
      for (int i = 0; i < oItem.getItemCount(); i++)
        refreshAll(oItem.getItem(i), sType);
  }

  /**
   * The labels of the expanded nodes below the current unit's node of the type.
   */
  public Vector getExpandedStates(String sType)
  {
    Vector vLabels = new Vector();
    TreeItem oNode = findNode(sType);
    if (oNode != null)
    {
      // The type node's own label is checked first, then descendants in depth-first order; a
      // collapsed node's whole subtree is skipped.
      if (oNode.isExpanded())
        vLabels.addElement(oNode.getLabel());
      collectExpanded(oNode, vLabels);
    }
    return vLabels;
  }

  private static void collectExpanded(DTreeItem oItem, Vector vLabels)
  {
    for (int i = 0; i < oItem.getItemCount(); i++)
    {
      DTreeItem oChild = oItem.getItem(i);
      if (oChild.isExpanded())
      {
        vLabels.addElement(oChild.getLabel());
        collectExpanded(oChild, vLabels);
      }
    }
  }

  /**
   * Expands again the nodes (below the current unit's node of the type) whose labels are given.
   */
  public void restoreExpandedStates(Vector vLabels, String sType)
  {
    TreeItem oNode = findNode(sType);
    if (oNode == null || vLabels == null)
      return;
    // Nodes are matched by label, not identity, so the list from getExpandedStates still applies
    // after a refresh builds new nodes. A child is only visited when its parent's label matched,
    // and every visited child with a listed label expands.
    if (vLabels.contains(oNode.getLabel()))
      oNode.setExpanded(true);
    expand(oNode, vLabels);
  }

  private static void expand(DTreeItem oItem, Vector vLabels)
  {
    for (int i = 0; i < oItem.getItemCount(); i++)
    {
      DTreeItem oChild = oItem.getItem(i);
      if (vLabels.contains(oChild.getLabel()))
      {
        oChild.setExpanded(true);
        expand(oChild, vLabels);
      }
    }
  }
}
