package oracle.sysman.ois.oisu.oisup;

import java.awt.event.FocusEvent;
import java.util.BitSet;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.ewt.event.Cancelable;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisc.oiscs.OiscsConfigToolDetails;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaCommandListener;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;

/***************************************************************
 * This class acts as a Proxy object for tree selection containing
 * a user defined configuration tool.  It determines the appropiate
 * rhs panel to display for this tree selection.
 **************************************************************/

public class OisupConfigToolProxy
  extends      OisuaBaseProxy
  implements   OisuaCommandListener
{
  private OiscsConfigToolDetails m_oConfigTool;
  private OisupSelectedToolTab   m_configTab;
  private OiscsInstallComponent  m_oComponent;

  public OisupConfigToolProxy(DataDrivenTree tree,
                              TreeItem       parent,
                              TreeDataSource ds,
                              OiscsInstallComponent oComp,
                              OiscsConfigToolDetails tool)
  {
    super(tree,parent,ds,oComp);

    m_oConfigTool = tool;
    m_oComponent  = oComp;
    // setMenuMask reads m_oComponent, so it must run after the field is assigned.
    setMenuMask();

    // tools defined in XML use a different rhs panel
    if (m_oComponent.getConfigToolManager().isConfigToolinXML())
      m_configTab =
        (OisupSelectedToolTab) m_appContainer.getRhsObject(OisuaAppContainer.CONFIG_TOOL_XML_PANEL);
    else
      m_configTab =
        (OisupSelectedToolTab) m_appContainer.getRhsObject(OisuaAppContainer.CONFIG_TOOL_PANEL);
  }

  public void treeSelectionChanging(DTreeSelectionEvent evt,
                                    TreeItem            node)
  {
    // A result of -1 cancels the tree selection change, so the user stays on this node until the
    // tab's changes apply. Otherwise the detail listener added in treeSelectionChanged is removed
    // before the selection moves.
    if (applyChanges() == -1)
      ((Cancelable)evt).cancel();
    else
      m_appContainer.getComponentManager().removeEnableDetailListener();
  }

  public void treeSelectionChanged(DTreeSelectionEvent evt,
                                   TreeItem            node)
  {
    super.treeSelectionChanged(evt,node);

    Object app = getTree().getAppComponent();

    // Only a tree-detail view has a detail area for the tab; other app components leave the
    // display unchanged.
    if (app instanceof TreeDetailAppComponent)
    {
      TreeDetailAppComponent view = (TreeDetailAppComponent) app;

      // The tab comes from the app container, so it is loaded with this node's component and tool
      // each time, before it is registered and shown.
      m_configTab.setObject(m_oComponent, m_oConfigTool);
      m_appContainer.getComponentManager().addEnableDetailListener(m_configTab);
      view.getTreeDetail().showComponent(m_configTab);
    }
  }

  public void commandIssued(BitSet command)
  {
    if (command.equals(OisuaMenuManager.EDIT_DELETE))
    {
      OisupConfigToolManager cm = m_appContainer.getConfigToolManager();
      cm.onDeleteConfigTool(m_oComponent, m_oConfigTool);
    }
    else if (command.equals(OisuaMenuManager.EXPORT_CONFIGTOOL))
    {
      OisupConfigToolManager cm = m_appContainer.getConfigToolManager();
      cm.onExportConfigTool(m_oComponent, m_oConfigTool);
    }
    else //If it is not a command for me send it to my parent.
    {
      // Commands not handled here go to the parent node's proxy; a node without a parent drops
      // them.
      if (m_parent != null)
      {
        OisuaBaseProxy bp = (OisuaBaseProxy) m_parent.getProxy();
        bp.commandIssued(command);
      }
    }
  }

  public void focusGained(FocusEvent evt) {}

  public void cut(Object o) {}

  public void copy(Object o) {}

  public void paste(Object o) {}

  /******************************************************************
   * The configuration tool cannot be deleted if it was
   * imported. Also if it was loaded from component.xml, it cannot be
   * deleted.
   *
   * add items to the bit mask based on the how the configuration
   * tool was defined. If this selected cfg tool is not defined in
   * components.xml, then allow deletion.
   ******************************************************************/
  protected void setMenuMask()
  {

    // An imported component gets the mask from getBitMask, replacing any items. Delete and export
    // are added only when tools are loaded and not defined in XML. In every other case the mask
    // keeps whatever the base class set.
    if (null != m_oComponent && m_oComponent.isImported())
      m_rMenuMask = OisuaMenuManager.getBitMask();  // no menu items.
    else if (null != m_oComponent
             && m_oComponent.getConfigToolManager().isConfigToolsLoaded()
             && !m_oComponent.getConfigToolManager().isConfigToolinXML())
    {
      m_rMenuMask.or(OisuaMenuManager.EDIT_DELETE);
      m_rMenuMask.or(OisuaMenuManager.EXPORT_CONFIGTOOL);
    }
  } // end method


  /*****************************************************************
   * Applies the changes in the configuration tool tab.
   * Returns -1 if they could not be applied, 0 otherwise.
   *****************************************************************/
  public int applyChanges()
  {
    // While the container is applying changes for a delete, the tab is not checked and 0 is
    // returned, so the selection can move.
    if (OisuaAppContainer.applyChangesOnDelete())
    {
      return 0;
    }

    if (m_configTab.apply() == -1)
      return -1;
    else
      return 0;

  } // end method

} // end of class

/* end of class OisupConfigToolProxy */
