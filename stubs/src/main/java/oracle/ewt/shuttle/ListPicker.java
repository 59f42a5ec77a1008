// Stand-in for the maker's UI library: a shuttle picker over a list of strings.
package oracle.ewt.shuttle;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ItemListener;

import oracle.ewt.lwAWT.LWList;

public class ListPicker implements ToMultiItemPicker
{
  private final LWList m_list;

  public ListPicker(LWList list)
  {
    m_list = list;
  }

  public LWList getList()
  {
    return m_list;
  }

  private static Transferable[] wrap(String[] items)
  {
    Transferable[] t = new Transferable[items.length];
    for (int i = 0; i < items.length; i++)
      t[i] = new StringSelection(items[i]);
    return t;
  }

  public Transferable[] getSelectedItems()
  {
    return wrap(m_list.getSelectedItems());
  }

  public Transferable[] getAllSelectableItems()
  {
    return wrap(m_list.getItems());
  }

  public void removeSelectedItems()
  {
    int[] sel = m_list.getSelectedIndexes();
    for (int i = sel.length - 1; i >= 0; i--)
      m_list.remove(sel[i]);
  }

  public void removeAllSelectableItems()
  {
    m_list.removeAll();
  }

  public boolean addSelectedItems(Transferable[] items)
  {
    try
    {
      for (Transferable t : items)
        m_list.add((String) t.getTransferData(DataFlavor.stringFlavor));
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  public boolean isReorderable()
  {
    return true;
  }

  public boolean isSelectionUpwardlyMobile()
  {
    int[] sel = m_list.getSelectedIndexes();
    return sel.length == 1 && sel[0] > 0;
  }

  public boolean isSelectionDownwardlyMobile()
  {
    int[] sel = m_list.getSelectedIndexes();
    return sel.length == 1 && sel[0] < m_list.getItemCount() - 1;
  }

  public void moveSelectionUp()
  {
    move(-1);
  }

  public void moveSelectionDown()
  {
    move(1);
  }

  private void move(int by)
  {
    int[] sel = m_list.getSelectedIndexes();
    if (sel.length != 1)
      return;
    int i = sel[0], j = i + by;
    if (j < 0 || j >= m_list.getItemCount())
      return;
    String s = m_list.getItem(i);
    m_list.remove(i);
    m_list.add(s, j);
    m_list.select(j);
  }

  public Component getComponent()
  {
    return m_list;
  }

  public Object[] getSelectedObjects()
  {
    return m_list.getSelectedObjects();
  }

  public void addItemListener(ItemListener l)
  {
    m_list.addItemListener(l);
  }

  public void removeItemListener(ItemListener l)
  {
    m_list.removeItemListener(l);
  }
}
