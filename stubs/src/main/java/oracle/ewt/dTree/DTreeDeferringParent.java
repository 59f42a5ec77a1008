// Stand-in for the maker's UI library: a DTree item whose children are made only when first asked
// for, by its factory. The number of children always follows the factory; children already made
// keep their place when items are inserted or removed before them.
package oracle.ewt.dTree;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

public class DTreeDeferringParent extends DTreeBaseItem
{
  private DTreeItemFactory m_factory;
  private final List<DTreeItem> m_slots = new ArrayList<DTreeItem>();

  public DTreeDeferringParent(DTreeItemFactory factory, String label, Image icon)
  {
    super(label, icon);
    m_factory = factory;
  }

  private void sync()
  {
    int n = m_factory == null ? 0 : Math.max(0, m_factory.getItemCount());
    while (m_slots.size() < n)
      m_slots.add(null);
    while (m_slots.size() > n)
      m_slots.remove(m_slots.size() - 1);
  }

  public int getItemCount()
  {
    sync();
    return m_slots.size();
  }

  public DTreeItem getItem(int index)
  {
    sync();
    DTreeItem item = m_slots.get(index);
    if (item == null)
    {
      item = m_factory.createItem(this, index);
      attach(item, this);
      m_slots.set(index, item);
    }
    return item;
  }

  /** The next child already made after the given one (the first when null), or null. */
  public DTreeItem getNextInstantiatedChild(DTreeItem after)
  {
    int i = after == null ? 0 : m_slots.indexOf(after) + 1;
    if (after != null && i == 0)
      return null;
    for (; i < m_slots.size(); i++)
      if (m_slots.get(i) != null)
        return m_slots.get(i);
    return null;
  }

  protected int indexOf(DTreeItem child)
  {
    return m_slots.indexOf(child);
  }

  protected List<DTreeItem> getInstantiatedChildren()
  {
    List<DTreeItem> l = new ArrayList<DTreeItem>();
    for (DTreeItem i : m_slots)
      if (i != null)
        l.add(i);
    return l;
  }

  public boolean isExpandable()
  {
    return true;
  }

  /** count items were inserted at start: later children move up. */
  protected void itemsInserted(int start, int count)
  {
    for (int i = 0; i < count; i++)
      m_slots.add(Math.max(0, Math.min(start, m_slots.size())), null);
    childrenChanged();
  }

  /** count items were removed from start on: their children go. */
  protected void itemsRemoved(int start, int count)
  {
    for (int i = Math.min(start + count, m_slots.size()) - 1; i >= start && i >= 0; i--)
    {
      DTreeItem gone = m_slots.remove(i);
      if (gone != null)
        attach(gone, null);
    }
    childrenChanged();
  }

  /** count items from start on changed: their children are made again. */
  protected void itemsInvalidated(int start, int count)
  {
    for (int i = Math.max(0, start); i < Math.min(start + count, m_slots.size()); i++)
      if (m_slots.get(i) != null)
      {
        attach(m_slots.get(i), null);
        m_slots.set(i, null);
      }
    childrenChanged();
  }
}
