package oracle.sysman.ois.oisu.oisua;

import java.awt.Frame;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;

/**
 * What the managers behind the component menus (files, dependencies, variables, libraries,
 * configuration tools) share: the frame their dialogs belong to, the refresh of the nodes of
 * the component in focus, and the tree data sources listening to what they change.
 */
public abstract class OisuaBaseUIManager
{
  private final Vector m_vListeners = new Vector();

  /** The frame of the application, for the managers' dialogs. */
  protected static Frame getAppFrame(OisuaAppContainer oAppContainer)
  {
    return oAppContainer == null ? null : oAppContainer.getContainer().getFrame();
  }

  /**
   * Reloads the nodes of the given type below the node of the component in focus.
   */
  protected static void refreshTreeNode(String sType)
  {
    OisuaTreeManager.getTreeManager().refreshNodeForCurrentComponent(sType);
  }

  /** Is told of the objects this manager adds, deletes or renames. */
  public void addPropertyChangeListener(OisuaPropertyChangeListener l)
  {
    if (l != null && !m_vListeners.contains(l))
      m_vListeners.addElement(l);
  }

  public void removePropertyChangeListener(OisuaPropertyChangeListener l)
  {
    m_vListeners.removeElement(l);
  }

  private Vector listeners()
  {
    return (Vector)m_vListeners.clone();
  }

  protected void fireItemAdded(OiscsInstallComponent oComp, Object oItem)
  {
    Vector v = listeners();
    for (int i = 0; i < v.size(); i++)
      ((OisuaPropertyChangeListener)v.elementAt(i)).itemAdded(oComp, oItem);
  }

  protected void fireItemDeleted(OiscsInstallComponent oComp, Object oItem)
  {
    Vector v = listeners();
    for (int i = 0; i < v.size(); i++)
      ((OisuaPropertyChangeListener)v.elementAt(i)).itemDeleted(oComp, oItem);
  }

  protected void fireLabelChanged(OiscsInstallComponent oComp, Object oItem)
  {
    Vector v = listeners();
    for (int i = 0; i < v.size(); i++)
      ((OisuaPropertyChangeListener)v.elementAt(i)).labelChanged(oComp, oItem);
  }
}
