package oracle.sysman.ois.oisu.oisuc;

import java.awt.event.FocusEvent;
import java.util.BitSet;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.ewt.event.Cancelable;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaComponentManager;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisua.OisuaTreeManager;
import oracle.sysman.ois.oisu.oisud.OisudDependencyManager;
import oracle.sysman.ois.oisu.oisug.OisugFileGroupManager;
import oracle.sysman.ois.oisu.oisui.OisuiVariableManager;
import oracle.sysman.ois.oisu.oisup.OisupConfigToolManager;

/**
 * This class acts as a proxy between the tree and the tabs of component
 * node on LHS.
 */
public class OisucComponentProxy extends OisuaBaseProxy implements OisuaPropertyChangeListener
{
  //Object to get access instance of Properties Tab.
  private OisucPropertiesTab m_compProperties;
  private OisuaTreeManager m_treeManager;

  /**
   * Constructor, initializes all the common member variables.
   *
   * @param tree App Component to which tree belongs. Passed to super class.
   * @param parent Parent Tree Item. Passed to super class.
   * @param ds Data Source for tree items. Passed to super class.
   * @param comp Component for which tabs are currently displayed.
   */
  public OisucComponentProxy(DataDrivenTree tree, TreeItem parent, TreeDataSource ds, OiscsInstallComponent comp)
  {
    super(tree, parent, ds, comp);

    // Holds the component that the menu commands act on. treeSelectionChanged later replaces it
    // with the component at the selected node's index.
    m_oComponent = comp;

    //Cache the properties tab for handling its events.
    m_compProperties = (OisucPropertiesTab)(m_appContainer.getRhsObject(OisuaAppContainer.COMPONENT_PANEL));

    // Cached only to refresh the file group node after files are added. commandIssued checks it
    // for null before use.
    m_treeManager = OisuaTreeManager.getTreeManager();
  }

  public void finalize()
  {
    // Drops the component reference before the superclass finalizer runs.
    if (m_oComponent != null)
    {
      m_oComponent = null;
    }

    //super.finalize() might also be throwing some exception. So, enclose it in
    //try-catch block
    try
    {
      super.finalize();
    }
    catch (Throwable exp)
    {
      OiscuDebug.log(exp);
    }
  }

  /**
   * Validates the properties tab contents before leaving the node.
   * If contents are not correct, then the action is cancelled.
   *
   * @param evt DTree Selection event
   * @param node TreeItem, node for which selection is being changed
   */
  public void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node)
  {
    // A result of -1 means the properties tab rejected its contents. Cancelling the event keeps
    // the selection on this node so the user can correct them.
    if(applyChanges() == -1)
    {
      ((Cancelable)evt).cancel();
    }
    else 
    {    	
    	// The listeners are removed only when leaving succeeds, so a cancelled change leaves the
    	// tab still wired to this proxy.
    	if(m_compProperties != null)
    		m_compProperties.removePropertyChangeListener(this);
    	
    	if(m_appContainer != null)
    			m_appContainer.getComponentManager().removeEnableDetailListener();
    }
  }


  /**
   * First calls the super class implementation. It then makes properties page
   * as the current tab.
   *
   * @param evt DTree Selection event
   * @param node TreeItem, node for which selection has changed
   */
  public void treeSelectionChanged(DTreeSelectionEvent evt, 
    TreeItem node)
  {
    Object app = getTree().getAppComponent();

    // The node index is used as a position in the component manager's list, so tree order must
    // match getComponents() order. The component is set before the super call so it is already
    // current for the rest of this method.
    m_oComponent = getComponentAt(node.getIndex());
	super.treeSelectionChanged(evt,node);	
	// Added on every selection and removed in treeSelectionChanging, so each visit registers this
	// proxy once.
	m_compProperties.addPropertyChangeListener(this);	   	
    
    if(app instanceof TreeDetailAppComponent)
    {
      TreeDetailAppComponent view = (TreeDetailAppComponent) app;
      m_compProperties.setObject(m_oComponent, m_appContainer.getComponentManager().getComponentsTable());
      
      // Paired with removeEnableDetailListener in treeSelectionChanging.
      m_appContainer.getComponentManager().addEnableDetailListener(m_compProperties);
      
      //Change Properties Tab as the current tab, as no other tab is 
      //displayed at this node.
      view.getTreeDetail().showComponent(m_compProperties);
    }
  }

  public void commandIssued(BitSet command)
  {
    // Commands are matched with BitSet.equals, so only a set equal to one constant is handled
    // here. Anything else, including a combination of bits, falls through to the parent proxy.
    if (command.equals(OisuaMenuManager.FILE_SAVE))
    {
      OisuaComponentManager cm = m_appContainer.getComponentManager();
      cm.save(m_oComponent);
    }
    else if(command.equals(OisuaMenuManager.FILE_CLOSE))
    {
      OisuaComponentManager cm = m_appContainer.getComponentManager();
      cm.close(m_oComponent, 1);
    }
    else if (command.equals(OisuaMenuManager.FILE_SAVEAS))
    {
      OisuaComponentManager cm = m_appContainer.getComponentManager();
      cm.saveAs(m_oComponent);
    }
    else if(command.equals(OisuaMenuManager.EDIT_UPDATE_SLV))
    {
      OisugFileGroupManager fm = m_appContainer.getFileGroupManager();
      fm.onUpdateSLVs(m_oComponent);
    }
    else if(command.equals(OisuaMenuManager.FILES_ADDFILES))
    {
      OisugFileGroupManager fm = m_appContainer.getFileGroupManager();
      Object filegroup = fm.onAddFilesWizard(m_oComponent);

      //if any file group added refresh the file group node
      if(filegroup != null && m_treeManager != null)
      {
          // The node is refreshed only when the wizard returned a file group, which means
          // something was added.
          m_treeManager.refreshNodeForCurrentComponent("filegrpLabel");
      }
    }
    else if(command.equals(OisuaMenuManager.FILES_ADDFILEMAP))
    {
      OisugFileGroupManager fm = m_appContainer.getFileGroupManager();
      fm.onAddFilesFromFileMapWizard(m_oComponent);
    }
    else if(command.equals(OisuaMenuManager.FILES_EXPORT))
    {
      OisugFileGroupManager fm = m_appContainer.getFileGroupManager();
      fm.onExportFilemap(m_oComponent);
    }
    else if(command.equals(OisuaMenuManager.ADD_DEPENDEES))
    {
      OisudDependencyManager dm = m_appContainer.getDependencyManager();
      OiscuUniqueVector oComponents = m_appContainer.getComponentManager().getComponents();
      dm.onAddDependency(m_oComponent, oComponents);
    }
    else if(command.equals(OisuaMenuManager.ADD_DEPGROUP))
    {
      OisudDependencyManager dm = m_appContainer.getDependencyManager();
      OiscuUniqueVector oComponents = m_appContainer.getComponentManager().getComponents();
      dm.onAddDependencyGroup(m_oComponent, oComponents);
    }
    else if(command.equals(OisuaMenuManager.ADD_INSTALLTYPE))
    {
      OisudDependencyManager dm = m_appContainer.getDependencyManager();
      OiscuUniqueVector oComponents = m_appContainer.getComponentManager().getComponents();
      dm.onAddInstallType(m_oComponent, oComponents);
    }
    else if(command.equals(OisuaMenuManager.ADD_VARIABLE))
    {
      OisuiVariableManager vm = m_appContainer.getVariableManager();
      vm.onAddVariable(m_oComponent);
    }
    else if(command.equals(OisuaMenuManager.ADD_CONSTANT))
    {
      OisuiVariableManager vm = m_appContainer.getVariableManager();
      vm.onAddConstant(m_oComponent);
    }
    else if(command.equals(OisuaMenuManager.ADD_CONFIGTOOL))
    {
      OisupConfigToolManager cm = m_appContainer.getConfigToolManager();
      OiscuUniqueVector oComponents = m_appContainer.getComponentManager().getComponents();
      cm.onAddConfigTool(m_oComponent, oComponents);
    }
    else if (command.equals(OisuaMenuManager.VERIFY))
    {
      OisuaComponentManager cm = m_appContainer.getComponentManager();
      cm.verify(m_oComponent);
    }
    else if (command.equals(OisuaMenuManager.STAGE))
    {
      OisuaComponentManager cm = m_appContainer.getComponentManager();
      cm.stage(m_oComponent);
    }
    else
    {
      // Commands this node does not handle go to the parent node's proxy. That proxy must be an
      // OisuaBaseProxy or the cast throws ClassCastException.
      OisuaBaseProxy bp = (OisuaBaseProxy)( m_parent.getProxy());
      bp.commandIssued(command);
    }
  }
    
  public void focusGained(FocusEvent evt)
  {
    //Nothing to do on this event.
  }

  public void cut(Object targetData)
  {
    //Nothing to do on this event.
  }

  public void copy(Object targetData)
  {
    //Nothing to do on this event.
  }

  public void paste(Object targetData)
  {
    //Nothing to do on this event
  }

  public BitSet getMenuMask()
  {
    if (m_oComponent != null && m_oComponent.isImported())
    {
      //If component is imported then menus for saving, adding
      //items to filemap, setting dependencies should not be permitted
      //on this component.
      //For imported components only following menus are enabled.
      //1) Close
      //2) Stage
      //All other menus are disabled.
      BitSet b = super.getMenuMask();
      b.or(OisuaMenuManager.FILE_CLOSE);
      b.or(OisuaMenuManager.STAGE);

      // Or-ing bits that are already set changes nothing, so repeated calls leave m_rMenuMask
      // stable.
      m_rMenuMask.or(OisuaMenuManager.FILE_CLOSE);
      m_rMenuMask.or(OisuaMenuManager.STAGE);

      return(b);
    }
    else
    {
      // Non-imported components start from the menu manager's mask, not from the superclass mask
      // used for imported ones.
      BitSet b = OisuaMenuManager.getBitMask();

      //If component is not imported then set all the menus except the ones that
      //are disabled.
      if (m_oComponent != null && m_oComponent.isChanged())
      {
        //Enable Save option only when component is changed.
        //Enablement of this option depends upon component's state.
        b.or(OisuaMenuManager.FILE_SAVE);
      }

      if (m_oComponent != null)
      {
        //Enable Save As option only when component object exists.
        //Enablement of this option depends upon availability of component object.
        b.or(OisuaMenuManager.FILE_SAVEAS);
      }

      //Enablement of following menus does not depend upon state of the component
      //and hence these are always enabled.
      b.or(OisuaMenuManager.FILE_CLOSE);
      b.or(OisuaMenuManager.STAGE);
      b.or(OisuaMenuManager.VERIFY);
      b.or(OisuaMenuManager.EDIT_UPDATE_SLV);
      b.or(OisuaMenuManager.FILES_ADDFILEMAP);
      b.or(OisuaMenuManager.FILES_EXPORT);
      b.or(OisuaMenuManager.ADD_DEPENDEES);
      b.or(OisuaMenuManager.ADD_DEPGROUP);
      b.or(OisuaMenuManager.ADD_VARIABLE);
      b.or(OisuaMenuManager.ADD_CONSTANT);
      b.or(OisuaMenuManager.ADD_INSTALLTYPE);
      b.or(OisuaMenuManager.ADD_CONFIGTOOL);

      return(b);
    }
  }

  /**
   * Save, Close, Stage and Verify go into m_rMenuMask. The remaining component commands go into
   * m_menuMask.
   */
  protected void setMenuMask()
  {
    m_rMenuMask.or(OisuaMenuManager.FILE_SAVE);
    m_rMenuMask.or(OisuaMenuManager.FILE_CLOSE);
    m_rMenuMask.or(OisuaMenuManager.STAGE);
    m_rMenuMask.or(OisuaMenuManager.VERIFY);

    m_menuMask.or(OisuaMenuManager.FILE_SAVEAS);
    m_menuMask.or(OisuaMenuManager.EDIT_UPDATE_SLV);
    m_menuMask.or(OisuaMenuManager.FILES_ADDFILEMAP);
    m_menuMask.or(OisuaMenuManager.FILES_EXPORT);
    m_menuMask.or(OisuaMenuManager.ADD_DEPENDEES);
    m_menuMask.or(OisuaMenuManager.ADD_DEPGROUP);
    m_menuMask.or(OisuaMenuManager.ADD_VARIABLE);
    m_menuMask.or(OisuaMenuManager.ADD_CONSTANT);
    m_menuMask.or(OisuaMenuManager.ADD_INSTALLTYPE);
    m_menuMask.or(OisuaMenuManager.ADD_CONFIGTOOL);
  }


  public void labelChanged(OiscsInstallComponent oComponent, Object component)
  {
    // The call is forwarded only when the relabelled object is itself an install component. Other
    // labelled items are ignored here.
    if(component instanceof OiscsInstallComponent)
    {
      OisuaComponentManager cm = m_appContainer.getComponentManager();
      cm.labelChanged(oComponent, component);
    }
  }

  /**
   * Intentionally empty: additions need no handling at this node.
   */
  public void itemAdded(OiscsInstallComponent oComponent, Object component)
  {
  }

  public void itemDeleted(OiscsInstallComponent oComponent, Object component)
  {
  }

  //get the component at the index
  private OiscsInstallComponent getComponentAt(int ndx)
  {
	OiscuUniqueVector oComponents = m_appContainer.getComponentManager().getComponents();
    // The element at the index must be an OiscsInstallComponent or the cast throws.
    return (OiscsInstallComponent)oComponents.elementAt(ndx);
  }
  
  //Apply the changes made in the properties tab; -1 means they were rejected
  public int applyChanges()
  {
	// Any result other than -1 counts as accepted and is reported as 0.
	if (m_compProperties.apply() == -1)
		return -1;
	return 0;
  }
}
