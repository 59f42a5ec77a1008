// Stand-in for the maker's application framework: a node whose children come from its data
// source; its own label and icon come from its parent's data source.
package oracle.sysman.emSDK.client.dataComponent.dataDrivenTree;

import java.awt.Image;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.ewt.dataSource.OneDDataSourceListener;

public class TreeParentNode extends DTreeDeferringParent implements TreeItem, OneDDataSourceListener
{
  private final TreeDataSource m_ds;
  private final TreeProxy m_proxy;
  private final String m_sType;
  private TreeItemData m_lastData;

  public TreeParentNode(TreeDataSource ds, TreeProxy proxy, String type)
  {
    this(null, null, ds, proxy, type);
  }

  protected TreeParentNode(String label, Image icon, TreeDataSource ds, TreeProxy proxy, String type)
  {
    super(ds, label, icon);
    m_ds = ds;
    m_proxy = proxy;
    m_sType = type;
    if (ds != null)
    {
      ds.setNode(this);
      ds.addDataSourceListener(this);
    }
  }

  public TreeDataSource getDataSource()
  {
    return m_ds;
  }

  public TreeProxy getProxy()
  {
    return m_proxy;
  }

  public String getType()
  {
    return m_sType;
  }

  private TreeItemData data()
  {
    TreeItemData d = TreeChildNode.dataOf(this);
    if (d != null)
      m_lastData = d;
    return m_lastData;
  }

  public String getLabel()
  {
    TreeItemData d = data();
    return d != null ? d.getLabel() : super.getLabel();
  }

  public Image getIcon()
  {
    TreeItemData d = data();
    return d != null && d.getImage() != null ? d.getImage() : super.getIcon();
  }

  public void itemsAdded(OneDDataSourceEvent e)
  {
    itemsInserted(e.getStartIndex(), e.getItemCount());
  }

  public void itemsRemoved(OneDDataSourceEvent e)
  {
    super.itemsRemoved(e.getStartIndex(), e.getItemCount());
  }

  public void invalidateItems(OneDDataSourceEvent e)
  {
    itemsInvalidated(e.getStartIndex(), e.getItemCount());
  }
}
