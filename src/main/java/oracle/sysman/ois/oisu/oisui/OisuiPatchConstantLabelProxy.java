/*
 * Tree proxy for the patch constants node. When the node is selected, the proxy builds a patch
 * identifiers grid over a new OisuiPatchesConstantsGridDataSource if the type is CONSTANT and
 * shows it in the tree detail panel. refresh replaces an existing grid with a freshly built data
 * source and grid. The menu mask gives imported components the full mask, and otherwise gives
 * CONSTANT only ADD_CONSTANT. Commands other than ADD_CONSTANT are handed to the parent node's
 * proxy.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.event.FocusEvent;
import java.util.BitSet;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;
import oracle.sysman.ois.oisu.oisur.OisurMultiColumnWidget;

/**
 * Class <code>OisuiPatchConstantLabelProxy</code> is responsible for managing 
 * the patch constants tree item selection in the main tree.
 */
public class OisuiPatchConstantLabelProxy extends OisuaBaseProxy
{
	/**
	 * Stays null until the first selection of a CONSTANT node; for other types it is never built.
	 */
	private OisurMultiColumnWidget m_varGrid;
	private int m_varType;
	private OiscsInstallComponent m_oComponent;

	/**
	 * Type codes passed as varType; only CONSTANT has behaviour in this proxy.
	 */
	public static final int CONSTANT = 0;
	public static final int VARIABLE = 1;
	public static final int INST_VARIABLE = 2;
	public static final int PATCH_CONSTANTS = 3;
	public static final int BASE_CONSTANTS = 4;
	
	/**
	 * Positions in the header array built by getColumnHeaderDataSource.
	 */
	private static final int NAME = 0;
	private static final int USERDEFINED = 1;

	/**
	 * default constructor required by the tree
	 */
	public OisuiPatchConstantLabelProxy(DataDrivenTree tree,
				TreeItem parent,
				TreeDataSource ds,
				OiscsInstallComponent oComp,
				int varType)
	{
		// setMenuMask reads m_oComponent and m_varType, so it must come after both are assigned.
		super(tree, parent, ds, oComp);
		m_oComponent = oComp;
		m_varType = varType;
		setMenuMask();
	}

	private void populateGrid()
	{
		// The grid is built once here; later replacements happen only in refresh.
		if (m_varGrid == null)
		{
			if(m_varType == CONSTANT)
			{
				OisuiPatchesConstantsGridDataSource gds = new OisuiPatchesConstantsGridDataSource(m_oComponent,
											m_appContainer.getContainer().getFrame());

				m_varGrid = new OisuiPatchIdentifiersGrid(m_oComponent, gds, 
													OisuiPatchIdentifiersGrid.getColumnHeaderDataSource(),
													null,null );
			}
		}
	}

	/**
	 * TreeSelectionListener implementation: applies changes before the node is unselected.
	 */
	public void treeSelectionChanging( DTreeSelectionEvent evt, TreeItem node )
	{	
		applyChanges();
	}

	/**
	 * TreeSelectionListener implementation: called when a node is selected.
	 * Populates the grid and shows it in the detail panel.
	 */
	public void treeSelectionChanged(DTreeSelectionEvent  evt, TreeItem node)
	{
		// The grid must exist before the superclass handles selection and before the detail panel
		// shows it.
		populateGrid();
	
		super.treeSelectionChanged( evt, node );
	
		Object app = getTree().getAppComponent();
		
		// In a tree-detail host, refresh replaces the grid and shows it, and the next lines show
		// the current grid again.
		if(app instanceof TreeDetailAppComponent == true)
		{
			refresh();
			TreeDetailAppComponent view = (TreeDetailAppComponent)app;
			view.getTreeDetail().showGridPanel(m_varGrid);
		}
	}

	public void refresh()
	{
		// Nothing is rebuilt until populateGrid has created a grid; the cast below expects the
		// tree's app component to be a TreeDetailAppComponent.
		if(m_varGrid != null)
		{
			m_varGrid.getDS();
			if(m_varType == CONSTANT)
			{
				OisuiPatchesConstantsGridDataSource ds = new OisuiPatchesConstantsGridDataSource(m_oComponent,
											m_appContainer.getContainer().getFrame());
				m_varGrid = new OisuiPatchIdentifiersGrid(m_oComponent, ds, 
											OisuiPatchIdentifiersGrid.getColumnHeaderDataSource(),
											null,null );

				Object app = getTree().getAppComponent();
				TreeDetailAppComponent view = (TreeDetailAppComponent)app;
				view.getTreeDetail().showGridPanel(m_varGrid);
			}
		}
	}

	public void commandIssued(BitSet command)
	{
		// BitSet equality means the command must match ADD_CONSTANT exactly; any other command
		// goes to the parent's proxy.
		if(command.equals(OisuaMenuManager.ADD_CONSTANT) == true)
		{		
			OisuiVariableManager vm = m_appContainer.getVariableManager();
			vm.onAddConstant(m_oComponent);
		}		
		else
		{
			// The parent's proxy is expected to be an OisuaBaseProxy.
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

	protected void setMenuMask()
	{
		// Imported components get the mask from getBitMask and return early, so ADD_CONSTANT is
		// not set alone for them; non-CONSTANT types keep the inherited mask.
		if(m_oComponent!= null && m_oComponent.isImported() == true)
		{
			m_rMenuMask = OisuaMenuManager.getBitMask();
			return;
		}		
		if(m_varType == CONSTANT)
		{
			m_rMenuMask = OisuaMenuManager.ADD_CONSTANT;
		}

	}

	/**
	 * Builds two localized headers, placed at the NAME and USERDEFINED positions.
	 */
	private OneDDataSource getColumnHeaderDataSource()
	{
		String items[] = new String[2];
		
		String sMsg = OisruUIResourceLoader.getString("S_VAR_GNAME");
		items[NAME] = sMsg;

		sMsg = OisruUIResourceLoader.getString("S_USER_DEFINED");
		items[USERDEFINED] = sMsg;
		
		return new ArrayOneDDataSource(items);
	}
	
	/**
	* This proxy keeps no pending changes.
	* @return 0.
	*/
	public int applyChanges()
	{
		return 0;
	}
}
