/*
 * Tree proxy for a single dependency mode of a component. Selecting the node loads the component
 * and mode into the installation type panel and shows it. The panel is also registered as the
 * enable-detail listener. Leaving the node applies the panel's edits and cancels the move when
 * apply fails; on success it removes the listener. Delete commands go to the dependency manager,
 * and all other commands go to the parent node's proxy.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.event.FocusEvent;
import java.util.BitSet;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.ewt.event.Cancelable;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisc.oiscs.OiscsDepMode;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaCommandListener;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;

/**
 * Proxy for a single dependency mode node of a component
 */

public class OisudDepModeProxy extends OisuaBaseProxy
    implements OisuaCommandListener
{
  private OisudInstallationTypeTab    m_depModePanel;
  private OiscsInstallComponent m_oComponent;
  private OiscsDepMode          m_depMode;

  public OisudDepModeProxy(DataDrivenTree tree, TreeItem parent,
                           TreeDataSource ds,
                           OiscsInstallComponent oComponent,
                           OiscsDepMode depMode)
  {
    super(tree, parent, ds, oComponent);
    m_oComponent = oComponent;
    m_depMode = depMode;
    m_depModePanel = (OisudInstallationTypeTab)
                                m_appContainer.getRhsObject(OisuaAppContainer.INSTALLATION_TYPE_PANEL);
  }

  public void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node)
  {
    // A -1 from applyChanges cancels the selection change so this node stays selected; otherwise
    // the panel stops listening for enable-detail changes.
    if (applyChanges() == -1)
    {
      ((Cancelable) evt).cancel();
    }
    else
    {
      m_appContainer.getComponentManager().removeEnableDetailListener();
    }
  }

  public void treeSelectionChanged(DTreeSelectionEvent evt, TreeItem node)
  {
    super.treeSelectionChanged(evt, node);  // i.e. sets context

    // The stored mode may not belong to the selected node, so it is looked up by name among the
    // component's modes; when no name matches, the stored mode is kept.
    if(node.getLabel() != m_depMode.getName())
    {
      OiscsDependencies oDeps = m_oComponent.getDependencies();
      // if currently selected node is different than dep mode object,
      // we must find proper object!!
      for(int i=0; i < oDeps.getDepModesSize(); ++i)
      {
        OiscsDepMode oDepMode = oDeps.getDepModeAt(i);
        if(oDepMode.getName().equals(node.getLabel()))
        {
          m_depMode = oDepMode;
          break;
        }
      }
    }

    // make sure this is a TreeDetailAppComponent
    Object app = getTree().getAppComponent();
    if (app instanceof TreeDetailAppComponent)
    {

      TreeDetailAppComponent view = (TreeDetailAppComponent) app;
      // The panel is loaded with the component and mode before it is registered as a listener and
      // shown.
      m_depModePanel.setObject(m_oComponent, m_depMode);
      m_appContainer.getComponentManager().
       addEnableDetailListener(m_depModePanel);
      view.getTreeDetail().showComponent(m_depModePanel);
    }
  }

  public void commandIssued(BitSet command)
  {
    // Delete removes this mode through the dependency manager; any other command is handled by the
    // parent node's proxy.
    if(command.equals(OisuaMenuManager.EDIT_DELETE))
    {
      OisudDependencyManager dm =
        m_appContainer.getDependencyManager();
      dm.onDeleteDepMode(m_oComponent, m_depMode);
    }
    else
    {
      OisuaBaseProxy bp = (OisuaBaseProxy) m_parent.getProxy();
      bp.commandIssued(command);
    }
  }

  public void focusGained(FocusEvent evt) {}

  // Ignore the following for the moment
  public void cut(Object o) {}
  public void copy(Object o) {}
  public void paste(Object o) {}

  /**
   * Sets the menu items available for this node.
   */
  protected void setMenuMask()
  {
    if(m_oComponent != null && m_oComponent.isImported())
    {
      m_rMenuMask = OisuaMenuManager.getBitMask();
    }
    else
    {
      // Non-imported components gain the delete item on top of their existing mask.
      m_rMenuMask.or(OisuaMenuManager.EDIT_DELETE);
    }
  }

  public int applyChanges()
  {
    // When the container reports that changes are applied on delete, the panel is not applied and
    // 0 is returned.
    if(OisuaAppContainer.applyChangesOnDelete())
      return 0;

    // A failed panel apply is reported as -1, which makes treeSelectionChanging cancel the
    // selection change.
    if(m_depModePanel.apply() == -1)
    {
      return -1;
    }

    return 0;
  }
}
