/*
 * A tree-node proxy for one dependee of a component under a dependency rule. When the node is
 * selected, it loads the dependee panel with the component, the rule and the resolved dependee
 * component, or the raw install ID if that cannot be resolved, and shows the panel in the
 * tree-detail view. Before the selection leaves the node, the panel's edits are applied and the
 * panel stops receiving enable-detail notices. Delete commands go to the dependency manager; other
 * commands are passed to the parent node's proxy. The menu mask allows nothing extra for imported
 * or patch components and adds delete otherwise.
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
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.ois.oisc.oiscs.OiscsDepRule;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaCommandListener;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;

/**
 * Node proxy for dependee components. Its detail panel is an
 * <code>OisudDepVariablesGrid</code>.
 */
public class OisudDependeeProxy extends OisuaBaseProxy implements OisuaCommandListener
{

	private OisudDepVariablesGrid	m_dependeePanel;

	private OiscsInstallComponent	m_oComponent;

	private OiscsDepRule			m_depRule;

	private OiiiCompInstallID		m_dependee;

	public OisudDependeeProxy(DataDrivenTree tree, TreeItem parent, TreeDataSource ds,
	        OiscsInstallComponent oComponent, OiscsDepRule depRule, OiiiCompInstallID dependee)
	{
		super(tree, parent, ds, oComponent);

		m_oComponent = oComponent;
		m_depRule = depRule;
		m_dependee = dependee;
		// The panel is looked up from the application container by key rather than built here.
		m_dependeePanel = (OisudDepVariablesGrid) m_appContainer
		        .getRhsObject(OisuaAppContainer.DEPENDEE_PANEL);

	}

	public void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node)
	{
		// applyChanges as written always returns 0, so the cancel branch is reached only through
		// an override returning -1.
		if (applyChanges() == -1)
		{
			((Cancelable) evt).cancel();
		}
		else
		{
			// there is no "additional" panel for dependencies
			this.m_appContainer.getComponentManager().removeEnableDetailListener();
		}
	}

	public void treeSelectionChanged(DTreeSelectionEvent evt, TreeItem node)
	{

		// call treeSelectionChanged of the parent to set the menu mask
		super.treeSelectionChanged(evt, node);

		Object app = getTree().getAppComponent();
		if (app instanceof TreeDetailAppComponent)
		{
			TreeDetailAppComponent view = (TreeDetailAppComponent) app;
			// Resolves the install ID against the component; null means no matching dependee
			// component was found.
			OiscsInstallComponent oDepComp = getComponent(m_dependee);
			if (oDepComp == null)
			{
				m_dependeePanel.setObjects(m_oComponent, m_dependee, m_depRule);
			}
			else
			{
				m_dependeePanel.setObjects(m_oComponent, oDepComp, m_depRule);
			}
			// Registered here and removed in treeSelectionChanging, so the panel only listens
			// while this node is selected.
			this.m_appContainer.getComponentManager().addEnableDetailListener(m_dependeePanel);
			view.getTreeDetail().showComponent(m_dependeePanel);
		}
	}

	public void commandIssued(BitSet command)
	{
		if (command.equals(OisuaMenuManager.EDIT_DELETE))
		{
			OisudDependencyManager dm = m_appContainer.getDependencyManager();
			dm.onDeleteDependee(m_oComponent, m_depRule, m_dependee);
		}
		else
		{
			// The parent proxy is assumed to be an OisuaBaseProxy; any other type fails the cast.
			OisuaBaseProxy bp = (OisuaBaseProxy) m_parent.getProxy();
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

	private OiscsInstallComponent getComponent(OiiiCompInstallID compID)
	{
		OiscsInstallComponent matchingComp = null;

		// get matching Install component from dependee's parent component
		matchingComp = OiscuHelper.getMatchingDependeeComponent(m_oComponent, compID);

		return matchingComp;
	}

	/**
	 * Sets the menu mask. For an imported or a patch dependency component, no
	 * edit operations are allowed.
	 */

	protected void setMenuMask()
	{
		// The mask is replaced by the base mask for imported or patch components; otherwise delete
		// is OR-ed into the existing mask, which only adds bits.
		if (m_oComponent != null && (m_oComponent.isImported() || m_oComponent.isPatch()))
		{
			m_rMenuMask = OisuaMenuManager.getBitMask();
		}
		else
		{
			m_rMenuMask.or(OisuaMenuManager.EDIT_DELETE);
		}
	}

	public BitSet getMenuMask()
	{

		// Recomputed on every call so a change in imported or patch status is reflected before the
		// superclass returns the mask.
		if (m_oComponent != null && (m_oComponent.isImported() || m_oComponent.isPatch()))
		{
			m_rMenuMask = OisuaMenuManager.getBitMask();
		}
		else
		{
			m_rMenuMask.or(OisuaMenuManager.EDIT_DELETE);
		}

		return super.getMenuMask();

	}

	public int applyChanges()
	{
		m_dependeePanel.apply();
		return 0;
	}

	public void setDependee(OiiiCompInstallID oCompID)
	{
		// Compares references, so the same ID object is never reassigned.
		if (m_dependee != oCompID)
		{
			m_dependee = oCompID;
		}
	}

	public OiiiCompInstallID getDependee()
	{
		return m_dependee;
	}
}
