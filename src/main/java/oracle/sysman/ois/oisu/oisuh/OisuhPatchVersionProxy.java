/*
 * Handles one patch component node in the data-driven tree. When the node is selected it listens
 * on the shared patch properties tab, loads the component into that tab and shows it in the detail
 * pane. Before selection moves away it applies the tab's edits and blocks the move if that fails.
 * Menu commands go to the patch, file group, variable, config tool or component manager for this
 * component, and commands it does not handle go to the parent node's proxy. getMenuMask and
 * setMenuMask choose the menu items that apply, with a smaller set for imported components.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.Frame;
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
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaComponentManager;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;
import oracle.sysman.ois.oisu.oisua.OisuaPatchManager;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisua.OisuaTreeManager;
import oracle.sysman.ois.oisu.oisug.OisugFileGroupManager;
import oracle.sysman.ois.oisu.oisui.OisuiVariableManager;
import oracle.sysman.ois.oisu.oisup.OisupConfigToolManager;

public class OisuhPatchVersionProxy
	extends OisuaBaseProxy
	implements OisuaPropertyChangeListener
{
	private Frame m_oFrame;
	private OisuhPatchPropertiesTab m_oPatchProperties;
	private OisuaTreeManager m_treeManager;

	public OisuhPatchVersionProxy(DataDrivenTree tree, TreeItem parent,
		TreeDataSource ds, OiscsInstallComponent oComponent)
	{
		super(tree, parent, ds, oComponent);
		m_oComponent = oComponent;
		// The properties tab is one shared right-hand panel from the app container, so each node
		// attaches to it and detaches from it as selection moves.
		m_oPatchProperties = (OisuhPatchPropertiesTab)m_appContainer.getRhsObject(OisuaAppContainer.PATCH_PROPERTY_PANEL);
		m_treeManager= OisuaTreeManager.getTreeManager();
	}

	public void finalize()
	{
		// Any failure in the superclass finalizer is logged instead of passed on.
		try{
			super.finalize();
		}
		catch(Throwable exp)
		{
			OiscuDebug.log(exp);
		}
	}

	public void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node)
	{
		// applyChanges returns -1 when the tab rejects its edits; cancelling the event keeps this
		// node selected so the edits stay in place.
		if (applyChanges() == -1)
			((Cancelable)evt).cancel();
		else
		{
			// Once leaving is allowed, this proxy stops listening on the shared tab, so it no
			// longer gets that tab's property change events.
			if (m_oPatchProperties != null)
				m_oPatchProperties.removePropertyChangeListener(this);
			if (m_appContainer != null)
				m_appContainer.getComponentManager().removeEnableDetailListener();
		}
	}

	public void treeSelectionChanged(DTreeSelectionEvent evt, TreeItem node)
	{
		// The app component is read before the superclass handles the selection.
		Object app = getTree().getAppComponent();
		super.treeSelectionChanged(evt, node);
		m_oPatchProperties.addPropertyChangeListener(this);
		if (app instanceof TreeDetailAppComponent)
		{
			TreeDetailAppComponent view = (TreeDetailAppComponent)app;
			// The tab is loaded with this component and the patch manager before it is shown.
			m_oPatchProperties.setObject(m_oComponent, m_appContainer.getPatchManager());
			view.getTreeDetail().showComponent(m_oPatchProperties);
		}
	}

	public void commandIssued(BitSet command)
	{
		OisuaPatchManager pm = m_appContainer.getPatchManager();

		// BitSet.equals needs an exact match of set bits, so a command is acted on only when it
		// equals one of these menu constants as a whole.
		if (command.equals(OisuaMenuManager.FILE_SAVE))
			pm.save(m_oComponent, 2);
		else if (command.equals(OisuaMenuManager.FILE_CLOSE))
			pm.close(m_oComponent, 2);
		else if (command.equals(OisuaMenuManager.FILE_SAVEAS))
		{
			OisuaPatchManager cm = m_appContainer.getPatchManager();
			cm.saveAs(m_oComponent, 2);
		}
		
		else if (command.equals(OisuaMenuManager.EDIT_CREATE_LIKE))
		{
		    OisuaPatchManager cm = m_appContainer.getPatchManager();
            OisuaAppContainer oAppCont = cm.getAppContainer();
            OisuaApplication oAppl = (OisuaApplication)oAppCont.getContainer();
             // The owning frame is found through the manager's app container, and the panel opened
             // on it is given this component and the manager.
             m_oFrame = oAppl.getFrame();
	   
            OisuhPatchCreatePropertiesPanel oPanel = new OisuhPatchCreatePropertiesPanel(m_oFrame,m_oComponent,cm);
     	    oPanel.show();
    	    oPanel.requestFocus();
        }
        else if (command.equals(OisuaMenuManager.EDIT_UPDATE_SLV))
        {
       		OisugFileGroupManager fm = m_appContainer.getFileGroupManager();
       		fm.onUpdateSLVs(m_oComponent);
        }
		else if (command.equals(OisuaMenuManager.FILES_ADDFILES))
		{
			OisugFileGroupManager fm = m_appContainer.getFileGroupManager();
			Object filegroup = fm.onAddFilesWizard(m_oComponent);

			// The file group node is refreshed only when the wizard returned a file group.
			if(filegroup!=null && m_treeManager!=null)
				m_treeManager.refreshNodeForCurrentComponent("filegrpLabel");
			

		}
		else if (command.equals(OisuaMenuManager.FILES_ADDFILEMAP))
		{
			OisugFileGroupManager fm = m_appContainer.getFileGroupManager();
			fm.onAddFilesFromFileMapWizard(m_oComponent);
		}
		else if (command.equals(OisuaMenuManager.FILES_EXPORT))
		{
			OisugFileGroupManager fm = m_appContainer.getFileGroupManager();
			fm.onExportFilemap(m_oComponent);
		}
		else if (command.equals(OisuaMenuManager.ADD_VARIABLE))
		{
			OisuiVariableManager vm = m_appContainer.getVariableManager();
			vm.onAddVariable(m_oComponent);
		}
		else if (command.equals(OisuaMenuManager.ADD_CONSTANT))
		{
			OisuiVariableManager vm = m_appContainer.getVariableManager();
			vm.onAddConstant(m_oComponent);
		}
		else if (command.equals(OisuaMenuManager.ADD_CONFIGTOOL))
		{
			OisupConfigToolManager cm = m_appContainer.getConfigToolManager();
			// The config tool manager also receives every component held by the component manager.
			OiscuUniqueVector oComponents = m_appContainer.getComponentManager().getComponents();
			cm.onAddConfigTool(m_oComponent, oComponents);
		}
		else if (command.equals(OisuaMenuManager.STAGE))
		{
			OisuaComponentManager cm = m_appContainer.getComponentManager();
			cm.stage(m_oComponent, 2);
		}
		else if (command.equals(OisuaMenuManager.VERIFY))
		{
			OisuaComponentManager cm = m_appContainer.getComponentManager();
			cm.verify(m_oComponent, 2);
		}

		// Pass the command on to the parent proxy
		else
		{
			// Commands not handled here go up to the parent node's proxy, cast to OisuaBaseProxy.
			OisuaBaseProxy bp = (OisuaBaseProxy)m_parent.getProxy();
			bp.commandIssued(command);
		}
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


	public BitSet getMenuMask()
	{
		// An imported component gets the inherited mask plus close, stage and create-like, and
		// those bits are also added to m_rMenuMask.
		if (m_oComponent != null && m_oComponent.isImported())
		{
			BitSet b = super.getMenuMask();
			b.or(OisuaMenuManager.FILE_CLOSE);
			b.or(OisuaMenuManager.STAGE);
			b.or(OisuaMenuManager.EDIT_CREATE_LIKE);
			
			m_rMenuMask.or(OisuaMenuManager.FILE_CLOSE);
			m_rMenuMask.or(OisuaMenuManager.STAGE);
			m_rMenuMask.or(OisuaMenuManager.EDIT_CREATE_LIKE);

			return b;
		}

		// Other components start from OisuaMenuManager.getBitMask(), and save is added only when
		// the component has changes. For example, an unchanged non-null component gets save-as,
		// close, create-like, update, file map, the add items, stage and verify, but not save.
		BitSet b = OisuaMenuManager.getBitMask();
		if (m_oComponent != null && m_oComponent.isChanged())
			b.or(OisuaMenuManager.FILE_SAVE);
		if (m_oComponent != null)
			b.or(OisuaMenuManager.FILE_SAVEAS);
		b.or(OisuaMenuManager.FILE_CLOSE);

		b.or(OisuaMenuManager.EDIT_CREATE_LIKE);
		b.or(OisuaMenuManager.EDIT_UPDATE_SLV);

		b.or(OisuaMenuManager.FILES_ADDFILEMAP);

		b.or(OisuaMenuManager.ADD_VARIABLE);
		b.or(OisuaMenuManager.ADD_CONSTANT);

		b.or(OisuaMenuManager.ADD_CONFIGTOOL);

		b.or(OisuaMenuManager.STAGE);
		b.or(OisuaMenuManager.VERIFY);

		return b;
	}

	protected void setMenuMask()
	{
		// Save, close, stage, verify and create-like go into m_rMenuMask; save-as, create-like,
		// update, file map, add variable, add constant and add config tool go into m_menuMask.
		m_rMenuMask.or(OisuaMenuManager.FILE_SAVE);
		m_rMenuMask.or(OisuaMenuManager.FILE_CLOSE);
		m_rMenuMask.or(OisuaMenuManager.STAGE);
		m_rMenuMask.or(OisuaMenuManager.VERIFY);

		m_rMenuMask.or(OisuaMenuManager.EDIT_CREATE_LIKE);
		m_menuMask.or(OisuaMenuManager.FILE_SAVEAS);

		m_menuMask.or(OisuaMenuManager.EDIT_CREATE_LIKE);
		m_menuMask.or(OisuaMenuManager.EDIT_UPDATE_SLV);
		m_menuMask.or(OisuaMenuManager.FILES_ADDFILEMAP);
		m_menuMask.or(OisuaMenuManager.ADD_VARIABLE);
		m_menuMask.or(OisuaMenuManager.ADD_CONSTANT);

		m_menuMask.or(OisuaMenuManager.ADD_CONFIGTOOL);
	}

	public void labelChanged(
		OiscsInstallComponent oComponent,
		Object o)
	{
		if (o instanceof OiscsInstallComponent)
		{
		}
	}

	public void itemAdded(
		OiscsInstallComponent oComponent,
		Object o)
	{
	}

	public void itemDeleted(
		OiscsInstallComponent oComponent,
		Object o)
	{
	}

	private OiscsInstallComponent getComponentAt(int ndx)
	{
		return null;
	}

	public int applyChanges()
	{
		// Returns -1 if the tab's apply fails and 0 otherwise; treeSelectionChanging blocks a
		// selection change on -1.
		if (m_oPatchProperties.apply() == -1)
			return -1;
		return 0;
	}

}
