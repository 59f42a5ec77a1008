// Stand-in for the maker's UI library: shared state of the DTree items (parent, label, icon,
// expansion). Changes are passed to the tree that shows the item.
package oracle.ewt.dTree;

import java.awt.Image;
import java.util.Collections;
import java.util.List;

public abstract class DTreeBaseItem implements DTreeItem
{
  private DTreeItem m_parent;
  private String m_sLabel;
  private Image m_icon;
  private boolean m_bExpanded;
  DTree m_tree;

  protected DTreeBaseItem(String label, Image icon)
  {
    m_sLabel = label;
    m_icon = icon;
  }

  public DTreeItem getParent()
  {
    return m_parent;
  }

  protected void setParent(DTreeItem parent)
  {
    m_parent = parent;
  }

  static void attach(DTreeItem child, DTreeItem parent)
  {
    if (child instanceof DTreeBaseItem)
      ((DTreeBaseItem) child).setParent(parent);
  }

  public DTree getTree()
  {
    DTreeItem item = this;
    while (item.getParent() != null)
      item = item.getParent();
    return item instanceof DTreeBaseItem ? ((DTreeBaseItem) item).m_tree : null;
  }

  public int getIndex()
  {
    DTreeItem p = getParent();
    if (p instanceof DTreeBaseItem)
      return ((DTreeBaseItem) p).indexOf(this);
    return -1;
  }

  /** Position of an instantiated child, -1 if it is not one. */
  protected int indexOf(DTreeItem child)
  {
    return -1;
  }

  /** The children made so far, for refreshing the display without making new ones. */
  protected List<DTreeItem> getInstantiatedChildren()
  {
    return Collections.emptyList();
  }

  public String getLabel()
  {
    return m_sLabel;
  }

  public Image getIcon()
  {
    return m_icon;
  }

  public boolean isExpanded()
  {
    return m_bExpanded;
  }

  public void setExpanded(boolean expanded)
  {
    m_bExpanded = expanded;
    DTree t = getTree();
    if (t != null)
      t.itemExpansionChanged(this);
  }

  /** Records the state only; used when the tree itself expanded or collapsed the item. */
  void setExpandedState(boolean expanded)
  {
    m_bExpanded = expanded;
  }

  public int getItemCount()
  {
    return 0;
  }

  public DTreeItem getItem(int index)
  {
    throw new IndexOutOfBoundsException("no child " + index);
  }

  public boolean isExpandable()
  {
    return false;
  }

  /** Tells the tree that the children of this item changed. */
  protected void childrenChanged()
  {
    DTree t = getTree();
    if (t != null)
      t.itemStructureChanged(this);
  }

  public String toString()
  {
    return getLabel();
  }
}
