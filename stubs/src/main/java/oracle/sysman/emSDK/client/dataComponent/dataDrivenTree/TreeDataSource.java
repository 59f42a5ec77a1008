// Stand-in for the maker's application framework: the children of one node of the data-driven
// tree. Subclasses give the count and data (TreeItemData) of the children and make a child node
// on demand; events they process move the node's children along.
package oracle.sysman.emSDK.client.dataComponent.dataDrivenTree;

import java.util.Enumeration;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.dTree.DTreeItemFactory;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.ewt.dataSource.OneDDataSourceListener;
import oracle.ewt.event.ListenerManager;

public abstract class TreeDataSource implements OneDDataSource, DTreeItemFactory
{
  private final DataDrivenTree m_tree;
  private TreeItem m_node;
  private boolean m_bSorted;
  private final ListenerManager m_listeners = new ListenerManager();

  public TreeDataSource(DataDrivenTree tree)
  {
    m_tree = tree;
  }

  public DataDrivenTree getTree()
  {
    return m_tree;
  }

  /** The node whose children this source gives. */
  public TreeItem getNode()
  {
    return m_node;
  }

  void setNode(TreeItem node)
  {
    m_node = node;
  }

  /** Whether the children are meant to be shown sorted; they are shown in source order. */
  public void setSorted(boolean sorted)
  {
    m_bSorted = sorted;
  }

  public int getItemCount()
  {
    return internal_getItemCount();
  }

  public Object getData(int index)
  {
    if (index < 0 || index >= getItemCount())
      return null;
    return internal_getData(index);
  }

  /** The labels of the children, in source order. */
  public String[] getOriginalList()
  {
    String[] a = new String[getItemCount()];
    for (int i = 0; i < a.length; i++)
    {
      Object d = getData(i);
      a[i] = d instanceof TreeItemData ? ((TreeItemData) d).getLabel() : String.valueOf(d);
    }
    return a;
  }

  /** Reloads the children and redisplays them. */
  public void refreshData()
  {
    internal_refreshData();
    if (m_node != null && m_tree != null)
      m_tree.refreshTree(m_node);
  }

  public DTreeItem createItem(DTreeDeferringParent parent, int index)
  {
    return new TreeChildNode(null, null);
  }

  public void addDataSourceListener(OneDDataSourceListener l)
  {
    m_listeners.addListener(l);
  }

  public void removeDataSourceListener(OneDDataSourceListener l)
  {
    m_listeners.removeListener(l);
  }

  /** Passes the event (2001 added, 2002 removed, 2003 changed) to the listeners. */
  public void processEvent(OneDDataSourceEvent e)
  {
    for (Enumeration en = m_listeners.getListeners(); en.hasMoreElements();)
    {
      OneDDataSourceListener l = (OneDDataSourceListener) en.nextElement();
      switch (e.getID())
      {
        case OneDDataSourceEvent.ITEMS_ADDED: l.itemsAdded(e); break;
        case OneDDataSourceEvent.ITEMS_REMOVED: l.itemsRemoved(e); break;
        default: l.invalidateItems(e);
      }
    }
  }

  public void dispose()
  {
    for (Enumeration en = m_listeners.getListeners(); en.hasMoreElements();)
      m_listeners.removeListener(en.nextElement());
  }

  protected int internal_getItemCount()
  {
    return 0;
  }

  protected Object internal_getData(int index)
  {
    return null;
  }

  protected void internal_refreshData()
  {
  }
}
