// Stand-in for the maker's application framework: a leaf node; its label and icon come from its
// parent's data source.
package oracle.sysman.emSDK.client.dataComponent.dataDrivenTree;

import java.awt.Image;

import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.dTree.DTreeSimpleChild;

public class TreeChildNode extends DTreeSimpleChild implements TreeItem
{
  private final TreeProxy m_proxy;
  private final String m_sType;
  private TreeItemData m_lastData;

  public TreeChildNode(TreeProxy proxy, String type)
  {
    super(null, null);
    m_proxy = proxy;
    m_sType = type;
  }

  public TreeProxy getProxy()
  {
    return m_proxy;
  }

  public String getType()
  {
    return m_sType;
  }

  /** The TreeItemData the parent's data source has for the item, or null. */
  static TreeItemData dataOf(DTreeItem item)
  {
    DTreeItem p = item.getParent();
    int i = item.getIndex();
    if (p instanceof TreeParentNode && i >= 0 && ((TreeParentNode) p).getDataSource() != null)
    {
      Object d = ((TreeParentNode) p).getDataSource().getData(i);
      if (d instanceof TreeItemData)
        return (TreeItemData) d;
    }
    return null;
  }

  private TreeItemData data()
  {
    TreeItemData d = dataOf(this);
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
}
