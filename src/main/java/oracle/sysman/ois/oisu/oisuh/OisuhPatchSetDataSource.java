/*
 * Supplies the tree with one child node per patch in a patch set, and uses the patch set's own
 * patch list as the child list. The tree asks for counts and labels through internal_getItemCount
 * and internal_getData. It builds each child node with createItem, which wraps the patch in its
 * own proxy. When a patch has no display name of its own, the label is looked up in the patch
 * manager's list. Refreshing clears the list, rebuilds it from the patch set and sends removed and
 * added events, while cleanData prunes already built nodes whose labels no longer match any patch.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.Image;
import java.util.Vector;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeChildNode;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItemData;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeParentNode;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaPatchManager;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;
import oracle.sysman.ois.oisu.oisua.OisuaUIHelper;

//+++++++++++ UIF Class: OisuhPatchSetDataSource ++++++++++++++++
/**
 * The tree datasource listing the patches of a patch set.
 */
public class OisuhPatchSetDataSource extends OisuaTreeLabelDataSource implements OisuaPropertyChangeListener

{
	private OisuaAppContainer m_appContainer;
	private OiscuUniqueVector m_oComponents;

	private OiscsPatchset m_oPatchset;

	/**
	 * Patch manager taken from the app container; getPatchName reads its full patch list on every
	 * label request.
	 */
	private OisuaPatchManager cm;

	/**
	 * Constructor
	 * 
	 * @param tree
	 * @param oPatchset
	 */
	public OisuhPatchSetDataSource(DataDrivenTree tree, OiscsPatchset oPatchset)
	{
		super(tree);
		m_oPatchset = oPatchset;
		// populate runs before m_appContainer is set, which works because it reaches the tree
		// directly; cm, which getPatchName needs, is only available once the constructor finishes.
		populate();
		m_appContainer = (OisuaAppContainer) tree.getAppComponent();
		cm = m_appContainer.getPatchManager();
	}

	protected int internal_getItemCount()
	{
		if (null == m_oChildren)
		{
			return 0;
		}
		return m_oChildren.size();
	}

	public DTreeItem createItem(DTreeDeferringParent parent, int index)
	{
		// Children are OiscsPatchInfo entries; the proxy for each one is built with a null data
		// source and the parent tree item.
		OiscsPatchInfo comp = (OiscsPatchInfo) m_oChildren.elementAt(index);
		OisuhPatchSetPatchProxy proxy = new OisuhPatchSetPatchProxy(getTree(), (TreeItem) parent, null, comp);
		return new TreeChildNode(proxy, "patchName");
	}

	protected Object internal_getData(int index)
	{
		if (null != m_oChildren)
		{
			// An index at or beyond the child count, or a null child list, gives null rather than
			// an exception.
			if (index < m_oChildren.size())
			{
				OiscfIVisible childItem = (OiscfIVisible) m_oChildren.elementAt(index);
				Object obj = m_oChildren.elementAt(index);
				OiscsPatchInfo oPatchInfo = (OiscsPatchInfo) obj;
				String sPatch = getPatchName(oPatchInfo);

				// Falls back to the child's own display name when no name is found; both branches
				// use the same image resource.
				if (null != sPatch)
					return new TreeItemData(null, sPatch, sPatch, OisuaApplication.getImage(m_appContainer, "1703"));
				else
					return new TreeItemData(null, childItem.getDisplayName(), childItem.getDisplayName(), OisuaApplication.getImage(
							m_appContainer, "1703"));

			}
			else
			{
				return null;
			}
		}
		return null;
	}

	private String getPatchName(OiscsPatchInfo oPatchInfo)
	{
		String sPatch;
		// The manager's patches are converted afresh on each call, so a label request costs one
		// pass over all patches the manager knows.
		Vector AllPatches = getPatchInfoVector(cm.getPatches());

		sPatch = oPatchInfo.getDisplayName();
		boolean pNameAvailable = oPatchInfo.isDisplayNameAvailable();
		// The manager's list is searched only when the patch has no display name of its own;
		// indexOf matches by equals, so the entry found is an equal patch info that may carry a
		// name.
		if (!pNameAvailable && AllPatches.size() > 0)
		{
			int ind = AllPatches.indexOf(oPatchInfo);
			if (ind >= 0)
			{
				OiscsPatchInfo tempPatchInfo = (OiscsPatchInfo) AllPatches.elementAt(ind);
				sPatch = tempPatchInfo.getDisplayName();
			}

		}
		return sPatch;
	}

	private Vector getPatchInfoVector(OiscuUniqueVector patches)
	{

		// A null or empty list yields an empty Vector, never null, so callers can test its size
		// directly.
		if (null != patches && patches.size() > 0)
		{
			int n = patches.size();

			Vector pInfoVector = new Vector(n);
			for (int i = 0; i < n; i++)
			{
				OiscsPatch oPatch = (OiscsPatch) patches.elementAt(i);
				// Each patch is copied into a new patch info built from its ID, location and
				// display name, in the manager's order.
				OiscsPatchInfo pInfo = new OiscsPatchInfo((OiiiPatchInstallID) oPatch.getID(), oPatch.getLocation(),
						oPatch.getDisplayName());
				pInfoVector.addElement(pInfo);
			}
			return pInfoVector;
		}
		else
		{
			return new Vector();
		}
	}

	protected void internal_setData(int index, Object data)
	{
		// no op
	}

	private void cleanData()
	{
		boolean bContinue = true;

		int numChildDeleted = 0;

		int childIndex = 0;
		int m = 0;

		// First pass: walks the nodes already built under this node and removes each one whose
		// label matches no display name in the child list.
		DTreeItem child = ((TreeParentNode) getNode()).getNextInstantiatedChild((DTreeItem) null);
		if ((null != child) && (null != m_oChildren))
		{

			while (bContinue)
			{
				m++;
				boolean bDelete = true;

				for (int i = 0; ((bDelete) && (i < m_oChildren.size())); i++)
				{
					if (((TreeChildNode) child).getLabel().equals(((OiscsPatchInfo) m_oChildren.elementAt(i)).getDisplayName()))
					{
						bDelete = false;

						break;
					}
				}

				// Example: nodes A, B, C with children A and C. A is kept at m 1, B fails at m 2
				// and is removed at index 1, then the walk restarts from the first node and finds
				// A and C both kept.
				if (bDelete)
				{
					// Setting child to null makes the next lookup return the first node again,
					// because the removal shifts the positions that follow.
					child = null;
					// m counts children visited since the walk last started, so it is the position
					// in the current list. The walk restarts after a deletion, so m restarts too.
					childIndex = m - 1;
					m = 0;
					OneDDataSourceEvent evt = new OneDDataSourceEvent(this, OneDDataSourceEvent.ITEMS_REMOVED, childIndex, 1);
					processEvent(evt);
					numChildDeleted++;
				}
				child = ((TreeParentNode) getNode()).getNextInstantiatedChild(child);
				if (null == child)
					bContinue = false;
			}
			bContinue = true;
			m = 0;
		}
		else
		{
			bContinue = false;
			return;
		}
		// Second pass: when the child list is empty, the first built node is removed on the first
		// step; m is then past 1, so the rest of the walk removes nothing.
		child = ((TreeParentNode) getNode()).getNextInstantiatedChild((DTreeItem) null);
		if (null == child)
		{
			bContinue = false;
			return;
		}
		while (bContinue)
		{

			m++;
			if ((m_oChildren.size() == 0) && (m == 1))
			{
				child = null;
				OneDDataSourceEvent evt = new OneDDataSourceEvent(this, OneDDataSourceEvent.ITEMS_REMOVED, 0, 1);
				processEvent(evt);
			}
			child = ((TreeParentNode) getNode()).getNextInstantiatedChild(child);
			if (null == child)
				bContinue = false;
		}
	}

	protected void internal_clearData()
	{
		getNode().getItemCount();
		OneDDataSourceEvent evt = null;
		// The child list is dropped before the event is sent, so listeners that query the count
		// during the removal already see zero.
		if (null != m_oChildren)
		{
			evt = new OneDDataSourceEvent(this, OneDDataSourceEvent.ITEMS_REMOVED, 0, m_oChildren.size());
			m_oChildren = null;
			processEvent(evt);
		}
		cleanData();

	}

	protected void internal_refreshData()
	{

		// Order matters: the old range is reported removed before populate replaces the list, and
		// the added event then covers the new range from index 0.
		internal_clearData();
		populate();
		OneDDataSourceEvent evt = null;
		if (null != m_oChildren)
		{
			evt = new OneDDataSourceEvent(this, OneDDataSourceEvent.ITEMS_ADDED, 0, m_oChildren.size());
			processEvent(evt);
		}
	}

	protected void populate()
	{
		OisuaAppContainer appContainer = (OisuaAppContainer) getTree().getAppComponent();

		// The patch set's patch list becomes the child list; a null list leaves the item count at
		// zero.
		m_oChildren = m_oPatchset.getPatches();
	}

	protected void setImage(Image img)
	{
		m_image = OisuaApplication.getImage(m_appContainer, "1703");
	}
	// ------------ OisuaPropertyChangeListener Interface Methods
	public void labelChanged(OiscsInstallComponent oComponent, Object o)
	{
		// A label edit elsewhere rebuilds this node by way of refresh.
		refresh();
	}

	public void itemDeleted(OiscsInstallComponent oComponent, Object o)
	{
		// Prunes built nodes whose labels no longer match a patch before the superclass handles
		// the deletion.
		cleanData();
		super.itemDeleted(oComponent, o);
	}

	public void refresh()
	{
		// With children, the last one is selected and the tree refreshed from it, so with three
		// children the item at index 2 is shown; with none, the node itself is selected.
		getNode().setExpanded(true);

		int n = getItemCount();
		if (n > 0)
		{
			TreeItem item = (TreeItem) getNode().getItem(n - 1);
			OisuaUIHelper.selectTreeItem(getTree(), item);
			getTree().refreshTree(item);
			item.setExpanded(true);
		}
		else
		{
			OisuaUIHelper.selectTreeItem(getTree(), getNode());
			getTree().refreshTree(getNode());
			getNode().setExpanded(true);
		}
	}

}
