/*
 * Supplies the children of the tree node that lists open patch sets, one child node per patch set
 * held by the patch manager. Each child gets its own OisuhPatchSetDataSource and
 * OisuhPatchSetProxy. The source registers itself with the patch manager as a patch-set change
 * listener. On add, delete and label-change events it re-reads the vector and moves focus and
 * selection to a fitting node. After each add or delete it takes a new snapshot of the item list
 * into m_CurrArray.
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
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchCompProps;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaPatchManager;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;
import oracle.sysman.ois.oisu.oisua.OisuaUIHelper;

public class OisuhOpenPatchSetsDataSource extends OisuaTreeLabelDataSource implements
        OisuaPropertyChangeListener
{
    /**
     * Set in the constructor only after populate has run. populate reads the container through the
     * tree instead, so it does not depend on this field.
     */
    private OisuaAppContainer m_appContainer;
    private OiscuUniqueVector m_oComponents;
    OiscsPatchCompProps compName;
    OiscsPatchset m_oPatchSet;
    private String[] m_CurrArray = null;
    /**
     * Index of the focused item, saved by the itemDeleted call that has a null component. The next
     * itemDeleted call uses it to choose which sibling to focus.
     */
    protected int m_prevIndex;

    public OisuhOpenPatchSetsDataSource(DataDrivenTree tree)
    {
        super(tree);
        populate();

        m_appContainer = (OisuaAppContainer) tree.getAppComponent();
        OisuaPatchManager cm = m_appContainer.getPatchManager();
        // From here on the patch manager calls itemAdded, itemDeleted and labelChanged on this
        // source.
        cm.addPatchSetChangeListener(this);

        //List of previous properties
        m_CurrArray = getOriginalList();
    }

    /**
     * A null child vector counts as an empty list, so the tree shows no children.
     */
    @Override
    protected int internal_getItemCount()
    {
        if (this.m_oChildren == null)
        {
            return 0;
        }
        else
        {
            return (this.m_oChildren.size());
        }
    }

    /**
     * Builds the child node for the patch set at the given index, labelled by its "patchSetName"
     * property. m_oPatchSet is left holding the patch set of the node created last.
     */
    public DTreeItem createItem(DTreeDeferringParent parent, int index)
    {
        m_oPatchSet = (OiscsPatchset) m_oChildren.elementAt(index);
        OisuhPatchSetDataSource ds = new OisuhPatchSetDataSource(getTree(), m_oPatchSet);
        OisuhPatchSetProxy proxy = new OisuhPatchSetProxy(getTree(), (TreeItem) parent, ds,
                m_oPatchSet);
        return new TreeParentNode(ds, proxy, "patchSetName");
    }

    /**
     * Edits made through the tree are not written back.
     */
    protected void internal_setData(int index, Object data)
    {
    }

    /**
     * Removes instantiated child nodes whose label matches no open patch set's display name, by
     * firing ITEMS_REMOVED events.
     */
    private void cleanData()
    {
        boolean bContinue = true;
        int numChildDeleted = 0;
        int childIndex = 0;
        TreeParentNode NodeToBeDeleted = null;
        int m = 0;

        // Remove every instantiated child that no longer matches an open patch set
        DTreeItem child =
                ((TreeParentNode) this.getNode()).getNextInstantiatedChild((DTreeItem) null);
        if (child == null)
        {
            bContinue = false;
            return;
        }

        while (bContinue)
        {
            m++;
            boolean bDelete = true;
            for (int i = 0; bDelete && i < m_oChildren.size(); i++)
            {
                // A child is kept only if its label equals the display name of some patch set in
                // m_oChildren.
                if (((TreeParentNode) child).getLabel().equals(
                        (((OiscsPatchset) m_oChildren.elementAt(i)).getDisplayName())))
                {
                    bDelete = false;
                    break;
                }

            }

            if (bDelete)
            {
                NodeToBeDeleted = (TreeParentNode) child;
                NodeToBeDeleted = null;

                // Removing a node shifts the later ones down, so the index is reduced by the
                // number already removed. For example, if children A and B are both gone, A is
                // removed at index (1-1)-0=0, and B, now first, is removed at (2-1)-1=0.
                childIndex = ((m - 1) - numChildDeleted);
                OneDDataSourceEvent evt = new OneDDataSourceEvent(this,
                        OneDDataSourceEvent.ITEMS_REMOVED, childIndex, 1);
                processEvent(evt);
                numChildDeleted++;
            }
            child = ((TreeParentNode) this.getNode()).getNextInstantiatedChild(child);
            if (child == null)
            {
                bContinue = false;
            }
        }

        // Remove the remaining node when no patch sets are left
        bContinue = true;
        // Second pass: when no patch sets remain, the first instantiated child (m == 1) is still
        // removed at index 0.
        m = 0;
        child = ((TreeParentNode) this.getNode()).getNextInstantiatedChild((DTreeItem) null);
        if (child == null)
        {
            bContinue = false;
            return;
        }

        while (bContinue)
        {
            m++;
            if (m_oChildren.size() == 0 && m == 1)
            {
                NodeToBeDeleted = (TreeParentNode) child;
                NodeToBeDeleted = null;

                OneDDataSourceEvent evt = new OneDDataSourceEvent(this,
                        OneDDataSourceEvent.ITEMS_REMOVED, 0, 1);
                processEvent(evt);
            }
            child = ((TreeParentNode) this.getNode()).getNextInstantiatedChild(child);

            if (child == null)
            {
                bContinue = false;
            }
        }

    }

    /**
     * Re-reads the patch manager's current patch-set vector into m_oChildren.
     */
    @Override
    protected void populate()
    {

        OiscuUniqueVector oPatchComp = null;
        OisuaAppContainer appContainer = (OisuaAppContainer) this.getTree().getAppComponent();

        m_oChildren = 
                appContainer.getPatchManager().getPatchsets();

    }

    /**
     * Ignores img and always takes the image the application returns for this container and a
     * fixed key.
     */
    @Override
    protected void setImage(Image img)
    {
        m_image = OisuaApplication.getImage(m_appContainer, "1703");
    }

    /**
     * Works in two calls. A call with a null component and a non-null object only saves the
     * focused index. A later call refreshes and focuses the item at that index, clamped to the new
     * count. For example, if index 2 was focused and 2 items remain, index 1 is focused. If none
     * remain, this node itself is focused.
     */
    @Override
    public void itemDeleted(OiscsInstallComponent oComponent, Object o)
    {
        if (oComponent == null && o != null)
        {
            m_prevIndex = getTree().getFocusedItem().getIndex();
            return;
        }

        refreshData();

        int n = this.getItemCount();
        DTree thisTree = this.getTree();
        TreeItem item = null;

        if (n > 0)
        {
            if (n <= m_prevIndex)
            {
                m_prevIndex = n - 1;
            }

            item = (TreeItem) getNode().getItem(m_prevIndex);
        }
        else
        {
            item = getNode();
        }

        thisTree.setFocusedItem(item);
        thisTree.getSelection().selectItem(item);
        thisTree.makeVisible(item);
        
        m_CurrArray = getOriginalList();
    }

    @Override
    public void labelChanged(OiscsInstallComponent oComponent, Object o)
    {
        refresh();
    }

    /**
     * Expands this node and selects the last child, or this node when it has no children.
     */
    public void refresh()
    {
        getNode().setExpanded(true);
        int n = this.getItemCount();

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

    /**
     * Repaints are frozen while the list is re-read and the last child, at index n-1, is expanded
     * and selected. The tree is then repainted once.
     */
    @Override
    public void itemAdded(OiscsInstallComponent oComponent, Object o)
    {
        DataDrivenTree tree = this.getTree();
        TreeDetailAppComponent appComponent = tree.getAppComponent();

        refreshData();

        appComponent.paintImmediate();
        appComponent.freezeRepaints();

        int n = this.getItemCount();

        if (n > 0)
        {
            TreeParentNode item = (TreeParentNode) getNode().getItem(n - 1);
            if (item != null)
            {
                item.setExpanded(true);
                this.getTree().getSelection().selectItem(item);
                getTree().makeVisible(item);
            }
        }

        appComponent.unfreezeRepaints();
        appComponent.repaint();

        //List of new Patchsets
        m_CurrArray = getOriginalList();
    }

    /**
     * Refreshing the data only re-reads the vector from the patch manager.
     */
    @Override
    protected void internal_refreshData()
    {
        populate();
    }
}
