/*
 * Binds one tree node to a variable, or to a component's variable list when no variable is given,
 * and turns menu commands into calls on the application's variable manager. The mask chosen in
 * setMenuMask decides which commands the node offers. Selecting a node fills the shared right-hand
 * tab and ties it to the node's tree data source; applyChanges, run when the selection is about to
 * move, unties it again, so the tab reports changes only to the data source of the node being
 * shown.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.event.FocusEvent;
import java.util.BitSet;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.ewt.event.Cancelable;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;

/**
 * Tree node of a variable: selecting it shows the variable's tab on the right
 * (the base variable tab for a patch's inherited variables); Delete removes
 * it. With no variable the node is the "variables" label of a component:
 * it offers Add Variable.
 */
public class OisuiVariableProxy extends OisuaBaseProxy
{
  /**
   * Node kinds passed by the creator; INST_VARIABLE and BASE_VARIABLE nodes get no Edit/Delete.
   */
  public static final int VARIABLE = 0;
  public static final int INST_VARIABLE = 2;
  public static final int BASE_VARIABLE = 4;

  private OiscsVariable m_oVariable;
  private int m_iType;
  private OisuiBaseVariableTab m_oTab;

  public OisuiVariableProxy(DataDrivenTree tree, TreeItem parent, TreeDataSource ds,
                            OiscsInstallComponent oComp, OiscsVariable oVar, int iType)
  {
    super(tree, parent, ds, oComp);
    m_oVariable = oVar;
    m_iType = iType;
    setMenuMask();
    // List nodes register their data source with the variable manager, so added and deleted
    // variables reach the tree.
    if (oVar == null && ds instanceof OisuaPropertyChangeListener && m_appContainer != null)
      m_appContainer.getVariableManager().addPropertyChangeListener((OisuaPropertyChangeListener)ds);
  }

  public OiscsVariable getVariable()
  {
    return m_oVariable;
  }

  protected void setMenuMask()
  {
    // Nodes of an imported component get the default mask whatever their kind.
    if (m_oComponent != null && m_oComponent.isImported())
    {
      m_rMenuMask = OisuaMenuManager.getBitMask();
      return;
    }
    // Masks are cloned so that changes to this node's mask leave the shared constants alone.
    if (m_oVariable == null)
      m_rMenuMask = (BitSet)OisuaMenuManager.ADD_VARIABLE.clone();
    else if (m_iType != BASE_VARIABLE && m_iType != INST_VARIABLE && !m_oVariable.isReadOnly())
      m_rMenuMask = (BitSet)OisuaMenuManager.EDIT_DELETE.clone();
    else
      m_rMenuMask = OisuaMenuManager.getBitMask();
  }

  public void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node)
  {
    // A result of -1 cancels the selection change and keeps the user on this node; applyChanges
    // here returns 0 in every case.
    if (applyChanges() == -1)
      ((Cancelable)evt).cancel();
  }

  public void treeSelectionChanged(DTreeSelectionEvent evt, TreeItem node)
  {
    super.treeSelectionChanged(evt, node);
    if (m_oVariable == null)
      return;
    Object app = getTree().getAppComponent();
    if (!(app instanceof TreeDetailAppComponent))
      return;
    // Base variables use the base-variable tab and all others the variable panel; both are cast to
    // OisuiBaseVariableTab.
    int iPanel = m_iType == BASE_VARIABLE ? OisuaAppContainer.BASE_VARIABLE_TAB : OisuaAppContainer.VARIABLE_PANEL;
    m_oTab = (OisuiBaseVariableTab)m_appContainer.getRhsObject(iPanel);
    if (m_oTab == null)
      return;
    m_oTab.setObjects(m_oComponent, m_oVariable);
    // Ties the tab to this node's data source until applyChanges unties it.
    if (m_treeDataSource instanceof OisuaPropertyChangeListener)
      m_oTab.addPropertyChangeListener((OisuaPropertyChangeListener)m_treeDataSource);
    ((TreeDetailAppComponent)app).getTreeDetail().showComponent(m_oTab);
  }

  public void commandIssued(BitSet command)
  {
    // Add goes to the manager for this component, Delete only when there is a variable, and any
    // other command passes up to the parent proxy.
    if (command.equals(OisuaMenuManager.ADD_VARIABLE))
      m_appContainer.getVariableManager().onAddVariable(m_oComponent);
    else if (command.equals(OisuaMenuManager.EDIT_DELETE) && m_oVariable != null)
      m_appContainer.getVariableManager().onDeleteIdentifier(m_oComponent, m_oVariable);
    else if (m_parent != null && m_parent.getProxy() instanceof OisuaBaseProxy)
      ((OisuaBaseProxy)m_parent.getProxy()).commandIssued(command);
  }

  /** The tab checks its values when its page is left; nothing is pending here. */
  public int applyChanges()
  {
    // Undoes the listener added in treeSelectionChanged, so the shared tab stops notifying this
    // node's data source.
    if (m_oTab != null && m_treeDataSource instanceof OisuaPropertyChangeListener)
      m_oTab.removePropertyChangeListener((OisuaPropertyChangeListener)m_treeDataSource);
    return 0;
  }

  public void focusGained(FocusEvent evt)
  {
  }

  public void cut(Object o)
  {
  }

  public void copy(Object o)
  {
  }

  public void paste(Object o)
  {
  }
}
