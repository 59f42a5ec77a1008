package oracle.sysman.ois.oisu.oisuh;

import java.awt.event.FocusEvent;
import java.util.BitSet;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisc.oiscm.OiscmCmpPatchGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;
import oracle.sysman.ois.oisu.oisua.OisuaPatchManager;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;

/**
 * Tree proxy for one component patch group node. On selection it shows the group in the shared
 * properties panel. It handles FILE_CLOSE itself and passes every other command to the parent
 * proxy.
 */
public class OisuhCmpPatchProxy extends OisuaBaseProxy implements OisuaPropertyChangeListener
{
  private OisuhCompPropertiesPanel    m_compProperties;
  private OiscmCmpPatchGroup          m_oCompPatchGroup;

  /**
   * Constructs a OisuhCmpPatchProxy object.
   * @param tree The root of this tree.
   * @param itm The parent node for this proxy.
   * @param data The data source for this proxy.
   * @param oComp The component patch group associated with this proxy.
   */
  public OisuhCmpPatchProxy(DataDrivenTree tree, TreeItem itm,
                            TreeDataSource data, OiscmCmpPatchGroup oComp)
  {
    // The last base argument is null; the patch group is kept in this class's own field instead.
    super(tree, itm, data, null);
    m_oCompPatchGroup = oComp;

    // Maybe should change logic to cenralize RHS panel instantiations in 
    //  each proxy class.
    m_compProperties = (OisuhCompPropertiesPanel)m_appContainer.getRhsObject(OisuaAppContainer.CMP_PATCH_PANEL);
  }
  
  public void finalize()
  {
    // Errors from the base finalizer are logged and not rethrown; the runtime ignores exceptions
    // thrown out of finalize anyway.
    try
    {
      super.finalize();
    }
    catch(Throwable exp)
    {
      OiscuDebug.log(exp);
    }
  }

    //Proxy listener implementation
  /**
   * Implementation of the treeSelectionChanging listener method.
   * @param evt the DTreeSelectionEvent object.
   * @param node the selected node.
   */
  public void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node)
  {
  }
  
  public void treeSelectionChanged(DTreeSelectionEvent evt, TreeItem node)
  {
    Object app = getTree().getAppComponent();
    super.treeSelectionChanged(evt, node);
    
    // Only a tree-detail view has a detail area; for other app components the base handling is all
    // that happens.
    if(app instanceof TreeDetailAppComponent)
    {
      TreeDetailAppComponent view = (TreeDetailAppComponent)app;
      // The object is set before the panel is shown, so its labels and platform tree are already
      // filled when it appears.
      m_compProperties.setObject(m_oCompPatchGroup);
      view.getTreeDetail().showComponent(m_compProperties);
    }
  }

  public void commandIssued(BitSet command)
  {  
    // BitSet.equals compares the set bits, so only a command that is exactly FILE_CLOSE matches;
    // combined masks go to the parent.
    if (command.equals(OisuaMenuManager.FILE_CLOSE))
    {
      OisuaPatchManager pm = OisuaPatchManager.getPatchManager(null);
      pm.close(m_oCompPatchGroup);
    }
    else
    {
      // The parent's proxy must be an OisuaBaseProxy, or this cast throws ClassCastException.
      OisuaBaseProxy bp = (OisuaBaseProxy)(m_parent.getProxy());
      bp.commandIssued(command);
    }
  }
  
  public void focusGained(FocusEvent fe)
  {
  }
  
  public void cut(Object object)
  {
  }
  
  public void copy(Object object)
  {
  }
  
  public void paste(Object object)
  {
  }
  
  public void setMenuMask()
  {
    // Keeps any bits already in the mask and adds FILE_CLOSE.
    m_rMenuMask.or(OisuaMenuManager.FILE_CLOSE);
  }
  
  /**
   * Implementation of the OisuaPropertyChangeListener interface.
   * @param target The OiscsInstallComponent whose label has changed
   * @param source The source of the event.
   */
  public void labelChanged(OiscsInstallComponent target,Object source)
  {
    if(source instanceof OiscsInstallComponent)
    {
    }
  }

  public int applyChanges()
  {
    return 0;
  }

  public void itemAdded(OiscsInstallComponent oComponent,Object source) {
  }

  public void itemDeleted(OiscsInstallComponent oComponent,Object source) {
  }
}
