// Stand-in for the maker's UI library: a DTree item holding a list of child items.
package oracle.ewt.dTree;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

public class DTreeSimpleParent extends DTreeBaseItem
{
  private final List<DTreeItem> m_children = new ArrayList<DTreeItem>();

  public DTreeSimpleParent(String label, Image icon)
  {
    super(label, icon);
  }

  public void addItem(DTreeItem item)
  {
    addItem(item, m_children.size());
  }

  public void addItem(DTreeItem item, int index)
  {
    attach(item, this);
    m_children.add(Math.max(0, Math.min(index, m_children.size())), item);
    childrenChanged();
  }

  /** Removes count children from start on. */
  public void removeItems(int start, int count)
  {
    for (int i = Math.min(start + count, m_children.size()) - 1; i >= start && i >= 0; i--)
      attach(m_children.remove(i), null);
    childrenChanged();
  }

  public int getItemCount()
  {
    return m_children.size();
  }

  public DTreeItem getItem(int index)
  {
    return m_children.get(index);
  }

  protected int indexOf(DTreeItem child)
  {
    return m_children.indexOf(child);
  }

  protected List<DTreeItem> getInstantiatedChildren()
  {
    return new ArrayList<DTreeItem>(m_children);
  }

  public boolean isExpandable()
  {
    return true;
  }
}
