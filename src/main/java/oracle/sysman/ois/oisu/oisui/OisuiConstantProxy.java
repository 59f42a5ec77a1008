/*
 * Represents one constant in the tree and ties it to the shared constant panel on the right. On
 * selection it loads this constant into the panel held by the app container and shows that panel.
 * Before the selection moves away it calls applyChanges, and the move is cancelled if the panel
 * rejects the values. Delete is offered and handled only for non-base constants of an editable
 * component; every other command is handed to the parent node's proxy.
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
import oracle.sysman.ois.oisc.oiscs.OiscsConstant;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;

/**
 * Tree node of a constant: selecting it shows the constant panel on the
 * right; leaving it writes the panel back (and stays when it is not valid).
 * Inherited (base) constants cannot be deleted.
 */
public class OisuiConstantProxy extends OisuaBaseProxy
{
  /**
   * Proxy types: CONSTANT for the component's own constants, BASE_CONSTANT for constants inherited
   * by a patch.
   */
  public static final int CONSTANT = 0;
  public static final int BASE_CONSTANT = 6;

  private OiscsConstant m_oConstant;
  private int m_iType;
  private OisuiConstantPanel m_oPanel;

  public OisuiConstantProxy(DataDrivenTree tree, TreeItem parent, TreeDataSource ds,
                            OiscsInstallComponent oComp, OiscsConstant oConst, int iType)
  {
    super(tree, parent, ds, oComp);
    m_oConstant = oConst;
    m_iType = iType;
    setMenuMask();
  }

  protected void setMenuMask()
  {
    // A null or imported component and base constants get the mask from getBitMask; otherwise the
    // mask is a clone of EDIT_DELETE, so the proxy owns its own BitSet rather than the shared
    // constant.
    if (m_oComponent == null || m_oComponent.isImported() || m_iType == BASE_CONSTANT)
      m_rMenuMask = OisuaMenuManager.getBitMask();
    else
      m_rMenuMask = (BitSet)OisuaMenuManager.EDIT_DELETE.clone();
  }

  public void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node)
  {
    // setValues returns -1 after alerting on a bad field; cancelling here keeps the user on this
    // node so the values can be corrected.
    if (applyChanges() == -1)
      ((Cancelable)evt).cancel();
  }

  public void treeSelectionChanged(DTreeSelectionEvent evt, TreeItem node)
  {
    super.treeSelectionChanged(evt, node);
    Object app = getTree().getAppComponent();
    // The panel is only shown in a tree-detail application; in any other container selection just
    // does the base-class work.
    if (!(app instanceof TreeDetailAppComponent))
      return;
    m_oPanel = (OisuiConstantPanel)m_appContainer.getRhsObject(OisuaAppContainer.CONSTANT_PANEL);
    if (m_oPanel == null)
      return;
    m_oPanel.setObjects(m_oComponent, m_oConstant);
    // The panel is shared across nodes, so the listener is reset on every selection; a data source
    // that is not a property-change listener clears the previous node's listener.
    m_oPanel.setPropertyChangeListener(m_treeDataSource instanceof OisuaPropertyChangeListener
                                       ? (OisuaPropertyChangeListener)m_treeDataSource : null);
    ((TreeDetailAppComponent)app).getTreeDetail().showComponent(m_oPanel);
  }

  public void commandIssued(BitSet command)
  {
    // A delete on a base constant is not handled here and falls through to the parent, like every
    // other command.
    if (command.equals(OisuaMenuManager.EDIT_DELETE) && m_iType != BASE_CONSTANT)
      m_appContainer.getVariableManager().onDeleteIdentifier(m_oComponent, m_oConstant);
    else if (m_parent != null && m_parent.getProxy() instanceof OisuaBaseProxy)
      ((OisuaBaseProxy)m_parent.getProxy()).commandIssued(command);
  }

  public int applyChanges()
  {
    // Nothing is written back while deletion is being applied, or before this node has been shown
    // in the panel.
    if (OisuaAppContainer.applyChangesOnDelete() || m_oPanel == null)
      return 0;
    return m_oPanel.setValues();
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
