// Stand-in for the maker's UI library: two pickers side by side with buttons that move the
// selected (or all) items from one to the other, and optionally up and down.
package oracle.ewt.shuttle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class Shuttle extends JPanel
{
  private MultiItemPicker m_from;
  private ToMultiItemPicker m_to;
  private Component m_fromHeader;
  private Component m_toHeader;
  private boolean m_bReorder = true;
  private final JButton m_move = new JButton(">");
  private final JButton m_moveAll = new JButton(">>");
  private final JButton m_back = new JButton("<");
  private final JButton m_backAll = new JButton("<<");
  private final JButton m_up = new JButton("Up");
  private final JButton m_down = new JButton("Down");
  private final EventListenerList m_shuttleListeners = new EventListenerList();

  public Shuttle()
  {
    super(new GridBagLayout());
    m_move.addActionListener(e -> move(m_from, m_to, false, ShuttleEvent.ITEMS_MOVED));
    m_moveAll.addActionListener(e -> move(m_from, m_to, true, ShuttleEvent.ITEMS_MOVED));
    m_back.addActionListener(e -> move(m_to, m_from, false, ShuttleEvent.ITEMS_REMOVED));
    m_backAll.addActionListener(e -> move(m_to, m_from, true, ShuttleEvent.ITEMS_REMOVED));
    m_up.addActionListener(e -> reorder(true));
    m_down.addActionListener(e -> reorder(false));
  }

  public void setFromPicker(MultiItemPicker picker)
  {
    m_from = picker;
    rebuild();
  }

  public void setToPicker(ToMultiItemPicker picker)
  {
    m_to = picker;
    rebuild();
  }

  public void setFromHeader(Component header)
  {
    m_fromHeader = header;
    rebuild();
  }

  public void setToHeader(Component header)
  {
    m_toHeader = header;
    rebuild();
  }

  public void setReorderingAllowed(boolean allowed)
  {
    m_bReorder = allowed;
    rebuild();
  }

  public void addShuttleListener(ShuttleListener l)
  {
    m_shuttleListeners.add(ShuttleListener.class, l);
  }

  public void removeShuttleListener(ShuttleListener l)
  {
    m_shuttleListeners.remove(ShuttleListener.class, l);
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    for (JButton b : new JButton[] { m_move, m_moveAll, m_back, m_backAll, m_up, m_down })
      b.setEnabled(enabled);
    if (m_from != null)
      m_from.getComponent().setEnabled(enabled);
    if (m_to != null)
      m_to.getComponent().setEnabled(enabled);
  }

  private void move(MultiItemPicker src, MultiItemPicker dst, boolean all, int id)
  {
    if (src == null || !(dst instanceof ToMultiItemPicker))
      return;
    Transferable[] items = all ? src.getAllSelectableItems() : src.getSelectedItems();
    if (items.length == 0 || !((ToMultiItemPicker) dst).addSelectedItems(items))
      return;
    if (all)
      src.removeAllSelectableItems();
    else
      src.removeSelectedItems();
    ShuttleEvent e = new ShuttleEvent(this, id, items);
    for (ShuttleListener l : m_shuttleListeners.getListeners(ShuttleListener.class))
      if (id == ShuttleEvent.ITEMS_MOVED)
        l.shuttleItemsMoved(e);
      else
        l.shuttleItemsRemoved(e);
  }

  private void reorder(boolean up)
  {
    if (m_to == null || !m_to.isReorderable())
      return;
    if (up ? !m_to.isSelectionUpwardlyMobile() : !m_to.isSelectionDownwardlyMobile())
      return;
    Transferable[] items = m_to.getSelectedItems();
    if (up)
      m_to.moveSelectionUp();
    else
      m_to.moveSelectionDown();
    ShuttleEvent e = new ShuttleEvent(this, ShuttleEvent.ITEMS_REORDERED, items);
    for (ShuttleListener l : m_shuttleListeners.getListeners(ShuttleListener.class))
      l.shuttleItemsReordered(e);
  }

  private static JPanel side(Component header, MultiItemPicker picker)
  {
    JPanel p = new JPanel(new BorderLayout(0, 3));
    if (header != null)
      p.add(header, BorderLayout.NORTH);
    if (picker != null)
      p.add(picker.getComponent(), BorderLayout.CENTER);
    return p;
  }

  private void rebuild()
  {
    super.removeAll();
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(2, 2, 2, 2);
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1;
    c.weighty = 1;
    add(side(m_fromHeader, m_from), c);
    JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 4));
    for (JButton b : new JButton[] { m_move, m_moveAll, m_back, m_backAll })
      buttons.add(b);
    c.weightx = 0;
    c.fill = GridBagConstraints.NONE;
    add(buttons, c);
    c.weightx = 1;
    c.fill = GridBagConstraints.BOTH;
    add(side(m_toHeader, m_to), c);
    if (m_bReorder)
    {
      JPanel order = new JPanel(new GridLayout(0, 1, 0, 4));
      order.add(m_up);
      order.add(m_down);
      c.weightx = 0;
      c.fill = GridBagConstraints.NONE;
      add(order, c);
    }
    revalidate();
    repaint();
  }
}
