package oracle.sysman.ois.oisu.oisua;

import java.awt.Image;

import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItemData;
import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * This represents a treeviewlabel datasource
 *
 */
public abstract class OisuaTreeLabelDataSource extends TreeDataSource implements OisuaPropertyChangeListener
{
  protected OiscuUniqueVector m_oChildren; 
  protected Image m_image;

  /**
   * Constructor for the class
   */
  public OisuaTreeLabelDataSource(DataDrivenTree tree)
  {
    super(tree);
    // Children are shown in vector order.
    setSorted(false);
  }

  public void labelChanged(OiscsInstallComponent oComponent, Object data)
  {
    refreshData();
  }

  /**
   * Set the treenode and call refresh tree to populate the tree items
   */
  public void itemAdded(OiscsInstallComponent oComponent, Object data)
  {
    DataDrivenTree tree = this.getTree();
    TreeDetailAppComponent appComponent = tree.getAppComponent();
    // Refreshed first so the item count and node include the added child.
    refreshData();

    // Freeze repainting while the tree is updated
    appComponent.freezeRepaints();

    // Show the child items and select the last one (which is the one that was added)
    TreeItem node = getNode();
    // The root node, which has no parent, is neither expanded nor selected.
    if (node != null && node.getParent() != null)
    {
      node.setExpanded(true);
      tree.refreshTree(node);
	  if (getItemCount() > 0)
	  {
		  // Takes the last child, on the assumption that the new item is appended; with 3 children
		  // this is index 2.
		  TreeItem item = (TreeItem) node.getItem(getItemCount() - 1);
		  if (item != null)
		   {
		    item.setExpanded(true);
		    OisuaUIHelper.selectTreeItem(tree, item);
		  } else
		    OisuaUIHelper.selectTreeItem(tree, node);
	  } else
	    OisuaUIHelper.selectTreeItem(tree, node);
    }

    // Must pair with the freeze above or the tree stays frozen.
    appComponent.unfreezeRepaints();
  }

  public void itemDeleted(OiscsInstallComponent oComponent, Object data)
  {
    getTree().freezeRepaints();
    refreshData();
    TreeItem item = getNode();
    getTree().refreshTree(item);

    // After a delete the node is collapsed and selected in place of the removed child.
    if  (getNode() != null && getNode().getParent() != null)
    {
      item.setExpanded(false);
      OisuaUIHelper.selectTreeItem(getTree(), item);
    }
    getTree().unfreezeRepaints();
  }

  private void refresh()
  {
    refreshData();
  }

/**
 * Passes in the children vector for it to display
 */
  protected void setChildrenVector(OiscuUniqueVector children)
  {
    m_oChildren = children;
  }

  protected int internal_getItemCount()
  {
    // Populated lazily on first count; if populate leaves no vector, the count is 0.
    if (m_oChildren == null)
    {
      populate();
      if (m_oChildren == null)
        return 0;
    }
    return m_oChildren.size();
  }

  /**
   * Get data at the given index. Ensure that it is
   * thread synchronized.
   */
  synchronized public Object getData(int index)
  {
    // Indices past the vector go to the superclass; with no vector the result is null.
    if (m_oChildren != null && index >= m_oChildren.size())
      return super.getData(index);

    return internal_getData(index);
  }

  protected Object internal_getData(int index)
  {
    if (m_oChildren == null || m_oChildren.size() == 0)
      return null;

    OiscfIVisible childItem;
    Object obj = m_oChildren.elementAt(index);

    // Only logged; the cast below still fails for such an element.
    if (!(obj instanceof OiscfIVisible))
    {
      OiscuDebug.log("Error: Childitem does not implement OiscfIVisible");
    }
    childItem = (OiscfIVisible) obj;

    return new TreeItemData(null, childItem.getDisplayName(),
                            childItem.getDisplayName(), m_image);
  }

  /**
   * Ignore setting data for now
   */
  synchronized public void setData(int index, Object data)
  {
  }

  /**
   * Notification of delete of all items
   * Sets the data source to be empty.
   */
  protected void internal_clearData()
  {
    if (m_oChildren != null)
    {
      // The event carries the old size, so it is built before the vector is dropped.
      OneDDataSourceEvent evt =
      new OneDDataSourceEvent(this, OneDDataSourceEvent.ITEMS_REMOVED,
                              0, m_oChildren.size());
      // Cleared before the event is processed so listeners see an empty source.
      m_oChildren = null;
      processEvent(evt);
    }
  }

  /**
   * Reload the treeview. Internal refresh the data and retrigger the event.
   */
  protected void internal_refreshData()
  {
    // Listeners get the removal event first, then the insertion event for the new contents.
    internal_clearData();
    populate();
    // No insertion event is sent when populate yields nothing.
    if (m_oChildren != null && m_oChildren.size() > 0)
    {
      OneDDataSourceEvent evt =
      new OneDDataSourceEvent(this, OneDDataSourceEvent.ITEMS_ADDED,
                              0, m_oChildren.size());
      processEvent(evt);
    }
  }

  /**
   * Fills m_oChildren, normally through setChildrenVector; leaving it null means no items.
   */
  protected abstract void populate();
  protected abstract void setImage(Image image);
}
