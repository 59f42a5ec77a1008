/*
 * Base for the per-menu managers. Subclasses call refreshTreeNode to reload one node type under
 * the component in focus, through the OisuaTreeManager singleton. Each manager also keeps its own
 * list of OisuaPropertyChangeListener objects.
 */
package oracle.sysman.ois.oisu.oisua;

import java.util.Vector;


/**
 * What the managers behind the component menus (files, dependencies, variables, libraries,
 * configuration tools) share: the frame their dialogs belong to, the refresh of the nodes of
 * the component in focus, and the tree data sources listening to what they change.
 */
public abstract class OisuaBaseUIManager
{
  /**
   * Each listener is held at most once, in registration order.
   */
  private final Vector m_vListeners = new Vector();

  /**
   * Reloads the nodes of the given type below the node of the component in focus.
   */
  protected static void refreshTreeNode(String sType)
  {
    // Static, so the result does not depend on which manager calls it; the type string goes
    // unchanged to the tree manager.
    OisuaTreeManager.getTreeManager().refreshNodeForCurrentComponent(sType);
  }

  /** Is told of the objects this manager adds, deletes or renames. */
  public void addPropertyChangeListener(OisuaPropertyChangeListener l)
  {
    // Null listeners and listeners already registered are ignored.
    if (l != null && !m_vListeners.contains(l))
      m_vListeners.addElement(l);
  }

  public void removePropertyChangeListener(OisuaPropertyChangeListener l)
  {
    // Removing a listener that is not registered does nothing.
    m_vListeners.removeElement(l);
  }

  private Vector listeners()
  {
    // Returns a shallow copy, so later changes to the registered list do not affect it.
    return (Vector)m_vListeners.clone();
  }

}
