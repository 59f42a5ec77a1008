/*
 * Acts for a single patch node in the patch set tree. Selecting the node loads its patch info into
 * the shared properties panel held by the app container and shows that panel in the detail view.
 * Menu commands are passed on to the parent node's proxy.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.event.FocusEvent;
import java.util.BitSet;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchInfo;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;

public class OisuhPatchSetPatchProxy extends OisuaBaseProxy
{
	private OisuhCompPropertiesPanel m_oPropertiesPanel;

	private OiscsPatchInfo m_oPatchInfo;

	public OisuhPatchSetPatchProxy(DataDrivenTree tree, TreeItem parent, TreeDataSource ds, OiscsPatchInfo pi)
	{
		super(tree, parent, ds);

		m_oPatchInfo = pi;

		// m_appContainer is set by the superclass constructor, which must run first; the panel is
		// shared, so each selection reloads it.
		m_oPropertiesPanel = (OisuhCompPropertiesPanel) m_appContainer.getRhsObject(OisuaAppContainer.CMP_PATCH_PANEL);

	}

	public void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node)
	{
		applyChanges();
	}

	public void treeSelectionChanged(DTreeSelectionEvent evt, TreeItem node)
	{
		super.treeSelectionChanged(evt, node);

		Object app = getTree().getAppComponent();
		// The panel is shown only when the tree belongs to a tree-detail component.
		if (app instanceof TreeDetailAppComponent)
		{
			TreeDetailAppComponent view = (TreeDetailAppComponent) app;
			m_oPropertiesPanel.setObject(m_oPatchInfo);
			view.getTreeDetail().showComponent(m_oPropertiesPanel);

		}
	}

	public void commandIssued(BitSet command)
	{
		// commands are handled by the parent node's proxy
		OisuaBaseProxy bp = (OisuaBaseProxy) m_parent.getProxy();
		bp.commandIssued(command);
		return;
	}

	public void focusGained(FocusEvent evt)
	{
	}

	protected void setMenuMask()
	{

	}

	public void cut(Object oObject)
	{

	}

	public void copy(Object oObject)
	{

	}

	public void paste(Object oObject)
	{

	}

	/**
	 * Nothing is edited on this node, so a selection change always passes with 0.
	 */
	public int applyChanges()
	{

		return 0;

	}
}
