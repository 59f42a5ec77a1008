/*
 * Supplies the children of the tree node for open patches, one child node per component patch
 * group held by the patch manager. Each child gets an OisuhComponentPatchDataSource and an
 * OisuhCmpPatchProxy. The source registers with the patch manager as a property-change listener.
 * It re-reads the group list when items are added or deleted, then re-expands nodes and fixes the
 * selection. Sorting is turned off, so the tree order follows the manager's vector.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.Image;

import oracle.ewt.dTree.DTree;
import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeParentNode;
import oracle.sysman.ois.oisc.oiscm.OiscmCmpPatchGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaPatchManager;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;
import oracle.sysman.ois.oisu.oisua.OisuaUIHelper;

public class OisuhOpenPatchesDataSource extends OisuaTreeLabelDataSource {
	private OisuaAppContainer m_appContainer;
	private OiscuUniqueVector m_oComponents;
	OiscsPatch comp;
	OiscuUniqueVector m_oAllPatchGroups;
	OiscmCmpPatchGroup m_oCmpPatchGroup;
	String[] m_CurrArray = null;

	public OisuhOpenPatchesDataSource(DataDrivenTree tree) {
		super(tree);
		populate();
		// Keeps children in the vector's order, which itemAdded relies on when it treats the item
		// at n-1 as the newest group.
		setSorted(false);

		OisuaAppContainer appContainer = (OisuaAppContainer) this.getTree().getAppComponent();
		m_appContainer = (OisuaAppContainer) tree.getAppComponent();
		OisuaPatchManager pm = m_appContainer.getPatchManager();
		// Registers for the patch manager's property-change notifications, which arrive through
		// itemAdded, itemDeleted and labelChanged.
		pm.addPropertyChangeListener(this);

		m_CurrArray = getOriginalList();
	}

	/**
	 * Index i maps straight to the group at position i in m_oChildren. Each child node is labelled
	 * by its "cmpPatchLabel" property.
	 */
	public DTreeItem createItem(DTreeDeferringParent parent, int index) {
		OiscmCmpPatchGroup compPatch = (OiscmCmpPatchGroup) m_oChildren.elementAt(index);
		OisuhComponentPatchDataSource ds = new OisuhComponentPatchDataSource(getTree(), compPatch);
		OisuhCmpPatchProxy proxy = new OisuhCmpPatchProxy(getTree(), (TreeItem) parent, ds, compPatch);
		return new TreeParentNode(ds, proxy, "cmpPatchLabel");

	}

	protected void internal_setData(int index, Object data) {
	}

	/**
	 * Removes child nodes whose label matches no group's display name. The proxy of each removed
	 * node is disposed before the removal event is fired.
	 */
	private void cleanData() {
		boolean bContinue = true;

		int numChildDeleted = 0;
		int childIndex = 0;
		TreeParentNode NodeToBeDeleted = null;
		OisuhCmpPatchProxy proxy = null;
		OisuhComponentPatchDataSource ds = null;
		int m = 0;

		DTreeItem child = ((TreeParentNode) this.getNode()).getNextInstantiatedChild((DTreeItem) null);

		if (child == null) {
			bContinue = false;
			return;
		}

		while (bContinue) {
			m++;
			boolean bDelete = true;
			for (int i = 0; bDelete && i < m_oChildren.size(); i++) {
				// A null label matches no group. The loop stops early when it meets a group with a
				// null display name, and such a child is always removed.
				if (((TreeParentNode) child).getLabel() == null
						&& ((OiscmCmpPatchGroup) m_oChildren.elementAt(i)).getDisplayName() == null) {
					break;
				}

				if ((((TreeParentNode) child).getLabel() != null)
						&& ((TreeParentNode) child).getLabel().equals(
								(((OiscmCmpPatchGroup) m_oChildren.elementAt(i)).getDisplayName()))) {

					bDelete = false;
					break;
				}

			}

			if (bDelete) {
				NodeToBeDeleted = (TreeParentNode) child;

				proxy = (OisuhCmpPatchProxy) NodeToBeDeleted.getProxy();
				ds = (OisuhComponentPatchDataSource) NodeToBeDeleted.getDataSource();
				// The proxy is disposed before the node is removed from the tree.
				if (proxy != null) {
					proxy.dispose();
				}
				proxy = null;
				ds = null;
				NodeToBeDeleted = null;

				// Earlier removals shift later nodes down, so each removal index is the position
				// so far, minus the number already removed.
				childIndex = ((m - 1) - numChildDeleted);
				OneDDataSourceEvent evt = new OneDDataSourceEvent(this, OneDDataSourceEvent.ITEMS_REMOVED,
						childIndex, 1);
				processEvent(evt);
				numChildDeleted++;
			}
			child = ((TreeParentNode) this.getNode()).getNextInstantiatedChild(child);
			if (child == null) {
				bContinue = false;
			}
		}

		// Remove the remaining node when no patch groups are left
		bContinue = true;

		m = 0;
		child = ((TreeParentNode) this.getNode()).getNextInstantiatedChild((DTreeItem) null);
		if (child == null) {
			bContinue = false;
			return;
		}

		while (bContinue) {
			m++;
			// When no groups remain, the first instantiated child is removed at index 0, and its
			// proxy is disposed first.
			if (m_oChildren.size() == 0 && m == 1) {
				NodeToBeDeleted = (TreeParentNode) child;
				proxy = (OisuhCmpPatchProxy) NodeToBeDeleted.getProxy();
				ds = (OisuhComponentPatchDataSource) NodeToBeDeleted.getDataSource();

				if (proxy != null) {
					proxy.dispose();
				}
				proxy = null;
				ds = null;
				NodeToBeDeleted = null;

				OneDDataSourceEvent evt = new OneDDataSourceEvent(this, OneDDataSourceEvent.ITEMS_REMOVED, 0,
						1);
				processEvent(evt);
			}
			child = ((TreeParentNode) this.getNode()).getNextInstantiatedChild(child);

			if (child == null) {
				bContinue = false;
			}
		}

	}

	@Override
	protected void internal_clearData() {
		getNode().getItemCount();
		OiscuUniqueVector lChildren = null;

		OisuaAppContainer appContainer = (OisuaAppContainer) this.getTree().getAppComponent();
		lChildren = appContainer.getPatchManager().getAllPatchGroups();

		if (lChildren != null) {
			OneDDataSourceEvent evt = new OneDDataSourceEvent(this, OneDDataSourceEvent.ITEMS_REMOVED, 0,
					lChildren.size());
			lChildren = null;
			processEvent(evt);
		}
	}

	@Override
	protected void internal_refreshData() {

		// Refreshing the data only re-reads the group vector.
		populate();
	}

	@Override
	protected void populate() {

		OisuaAppContainer appContainer = (OisuaAppContainer) this.getTree().getAppComponent();
		m_oChildren = appContainer.getPatchManager().getAllPatchGroups();
	}

	@Override
	protected void setImage(Image img) {
		m_image = OisuaApplication.getImage(m_appContainer, "1703");
	}

	@Override
	public void labelChanged(OiscsInstallComponent oComponent, Object o) {
		refresh();
	}

	@Override
	public void itemDeleted(OiscsInstallComponent oComponent, Object o) {
		refreshData();

		int n = this.getItemCount();
		DTree thisTree = this.getTree();
		TreeItem item = null;
		item = getNode();

		if ((n > 0) && (item != null)) {
			// collapse and re-expand to rebuild the child nodes
			item.setExpanded(false);
			item.setExpanded(true);

			// Each remaining child is expanded again after the node has been rebuilt.
			for (int i = 0; i < n; i++) {
				item.getItem(i).setExpanded(true);
			}
		}

		thisTree.setFocusedItem(item);
		thisTree.getSelection().selectItem(item);
		thisTree.makeVisible(item);
		OisuhOpenPatchesProxy proxy = (OisuhOpenPatchesProxy) (item.getProxy());
		proxy.refresh();

	}

	/**
	 * Expands this node and selects the last child, or this node when it is empty.
	 */
	public void refresh() {
		getNode().setExpanded(true);
		int n = this.getItemCount();

		if (n > 0) {
			TreeItem item = (TreeItem) getNode().getItem(n - 1);
			OisuaUIHelper.selectTreeItem(getTree(), item);
			getTree().refreshTree(item);
			item.setExpanded(true);
		} else {
			OisuaUIHelper.selectTreeItem(getTree(), getNode());
			getTree().refreshTree(getNode());
			getNode().setExpanded(true);
		}

	}

	@Override
	public void itemAdded(OiscsInstallComponent oComponent, Object o) {
		DataDrivenTree tree = this.getTree();
		TreeDetailAppComponent appComponent = tree.getAppComponent();

		refreshData();
		// Paints once before repaints are frozen. Repaints stay frozen until the tree has been
		// expanded and selected.
		appComponent.paintImmediate();
		appComponent.freezeRepaints();

		int n = this.getItemCount();

		// collapse the node when the newest group's label repeats the previous one
		if (n > 1) {
			TreeParentNode item = (TreeParentNode) getNode().getItem(n - 1);
			String newLabel = item.getLabel();
			TreeParentNode item_prev = (TreeParentNode) getNode().getItem(n - 2);

			if (newLabel != null && newLabel.equals(item_prev.getLabel())) {
				// With the node collapsed, the setExpanded(true) below expands it again from
				// scratch. For example, two groups both labelled "X" still show as separate,
				// freshly built children.
				getNode().setExpanded(false);
			}
		}

		// The last child, at index n-1, is expanded and selected.
		if (n > 0) {
			getNode().setExpanded(true);
			TreeParentNode item = (TreeParentNode) getNode().getItem(n - 1);
			if (item != null) {
				item.setExpanded(true);
				this.getTree().getSelection().selectItem(item);
			}
		}

		appComponent.unfreezeRepaints();
		appComponent.repaint();

	}

}
