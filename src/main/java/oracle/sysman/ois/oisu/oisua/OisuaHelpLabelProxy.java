package oracle.sysman.ois.oisu.oisua;

import java.awt.event.FocusEvent;
import java.util.BitSet;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.ewt.event.Cancelable;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.appComponent.TreeDetailPanel;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisu.oisur.OisurCompHelpTab;

/**
 * Proxy class for help label components.
 * Basically shows only the Help panel.
 */
public class OisuaHelpLabelProxy extends OisuaBaseProxy implements
   OisuaCommandListener
{
  private OisurCompHelpTab m_oHelpTab;
  /**
   * This field is separate from the inherited m_oComponent. The constructor sets both to the same
   * component.
   */
  private OiscsInstallComponent m_oComponent;

  /**
   * Constructor
   *
   * @param tree the DataDrivenTree in which the TreeItem exists
   * @param parent the parent TreeItem that this proxy is associated with
   * @param ds the datasource of the TreeItem this proxy is associated with
   * @param oComp the component whose help is shown
   */
  public OisuaHelpLabelProxy(DataDrivenTree tree, TreeItem parent, TreeDataSource ds,
                        OiscsInstallComponent oComp)
  {
    super(tree, parent, ds, oComp);
    m_oComponent = oComp;
    m_oHelpTab = (OisurCompHelpTab)m_appContainer.
            getRhsObject(OisuaAppContainer.HELP_PANEL);
  }


  public void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node)
  {
    // A result of -1 cancels the change so the node stays selected; the event must implement
    // Cancelable. Otherwise the help tab's enable listener is removed before leaving.
    if (applyChanges() == -1)
      ((Cancelable)evt).cancel();
    else
      m_appContainer.getComponentManager().removeEnableDetailListener();
  }


  /**
   * <p>Sets the selected node (visible) in the tree.</p>
   */
  public void treeSelectionChanged(DTreeSelectionEvent evt, TreeItem node)
  {
    super.treeSelectionChanged(evt, node);

    Object app = getTree().getAppComponent();
    if (app instanceof TreeDetailAppComponent)
    {
      TreeDetailAppComponent view = (TreeDetailAppComponent) app;
      // Imported components show RHS object 22 instead of the help tab and register no listener.
      if (m_oComponent.isImported())
      {
        TreeDetailPanel detail = view.getTreeDetail();
        detail.showComponent(m_appContainer.getRhsObject(OisuaAppContainer.BLANK_IMPORTED_PANEL));
      }
      else
      {
        m_oHelpTab.setObject(m_oComponent);
        m_appContainer.getComponentManager().addEnableDetailListener(m_oHelpTab);
        view.getTreeDetail().showComponent(m_oHelpTab);
      }
    }
  }

  public void commandIssued(BitSet command)
  {
    // Commands are handled by the parent node's proxy. m_parent must be set, and its proxy must be
    // an OisuaBaseProxy.
    OisuaBaseProxy bp = (OisuaBaseProxy)m_parent.getProxy();
    bp.commandIssued(command);
  }

  public void focusGained(FocusEvent evt)
  {
  }


  // Menu command methods

  public void cut(Object o)
  {
  }

  public void copy(Object o)
  {
  }

  public void paste(Object o)
  {
  }

  protected void setMenuMask()
  {
    // No bits are set here. Imported components still get STAGE through getMenuMask.
    ;
  }

  public int applyChanges()
  {
    // Only -1 is passed on. Any other result from the help tab counts as saved.
    if (m_oHelpTab.apply() == -1)
      return -1;
    return 0;
  }
}
