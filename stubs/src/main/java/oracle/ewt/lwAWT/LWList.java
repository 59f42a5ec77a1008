// Stand-in for the maker's UI library: a scrolling list of strings with the classic list calls
// (a Swing JList in a scroll box). User selection changes fire ItemEvents to item listeners, a
// double click fires an action; mouse, key and focus listeners hear the inner list.
package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import oracle.ewt.scrolling.scrollBox.ScrollBox;

public class LWList extends JPanel implements ItemSelectable
{
  private final DefaultListModel<String> m_model = new DefaultListModel<String>();
  private final JList<String> m_list = new JList<String>(m_model);
  private ItemListener m_itemListener;
  private ActionListener m_actionListener;
  private int m_iQuiet;
  private int m_iFreeze;
  private int[] m_lastSelection = new int[0];

  public LWList()
  {
    this(4, false);
  }

  public LWList(int rows)
  {
    this(rows, false);
  }

  public LWList(int rows, boolean multipleMode)
  {
    super(new BorderLayout());
    m_list.setVisibleRowCount(rows > 0 ? rows : 4);
    setMultipleMode(multipleMode);
    add(new ScrollBox(m_list, 0, 0), BorderLayout.CENTER);
    m_list.addListSelectionListener(e -> {
      if (!e.getValueIsAdjusting())
        selectionChanged();
    });
    m_list.addMouseListener(new MouseListener()
    {
      public void mouseClicked(MouseEvent e)
      {
        int i = m_list.locationToIndex(e.getPoint());
        if (e.getClickCount() == 2 && i >= 0 && m_actionListener != null)
          m_actionListener.actionPerformed(new ActionEvent(LWList.this, ActionEvent.ACTION_PERFORMED, m_model.get(i)));
        for (MouseListener l : getMouseListeners())
          l.mouseClicked(convert(e));
      }

      public void mousePressed(MouseEvent e)
      {
        for (MouseListener l : getMouseListeners())
          l.mousePressed(convert(e));
      }

      public void mouseReleased(MouseEvent e)
      {
        for (MouseListener l : getMouseListeners())
          l.mouseReleased(convert(e));
      }

      public void mouseEntered(MouseEvent e)
      {
      }

      public void mouseExited(MouseEvent e)
      {
      }
    });
    m_list.addKeyListener(new KeyListener()
    {
      public void keyTyped(KeyEvent e)
      {
        for (KeyListener l : getKeyListeners())
          l.keyTyped(convert(e));
      }

      public void keyPressed(KeyEvent e)
      {
        for (KeyListener l : getKeyListeners())
          l.keyPressed(convert(e));
      }

      public void keyReleased(KeyEvent e)
      {
        for (KeyListener l : getKeyListeners())
          l.keyReleased(convert(e));
      }
    });
    m_list.addFocusListener(new FocusListener()
    {
      public void focusGained(FocusEvent e)
      {
        for (FocusListener l : getFocusListeners())
          l.focusGained(new FocusEvent(LWList.this, e.getID(), e.isTemporary()));
      }

      public void focusLost(FocusEvent e)
      {
        for (FocusListener l : getFocusListeners())
          l.focusLost(new FocusEvent(LWList.this, e.getID(), e.isTemporary()));
      }
    });
  }

  private MouseEvent convert(MouseEvent e)
  {
    return SwingUtilities.convertMouseEvent(m_list, e, this);
  }

  private KeyEvent convert(KeyEvent e)
  {
    return new KeyEvent(this, e.getID(), e.getWhen(), e.getModifiersEx(), e.getKeyCode(), e.getKeyChar(),
                        e.getKeyLocation());
  }

  private void selectionChanged()
  {
    int[] now = m_list.getSelectedIndices();
    if (m_iQuiet == 0)
    {
      for (int i : now)
        if (!contains(m_lastSelection, i) && i < m_model.size())
          processEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, m_model.get(i), ItemEvent.SELECTED));
      for (int i : m_lastSelection)
        if (!contains(now, i) && i < m_model.size())
          processEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, m_model.get(i), ItemEvent.DESELECTED));
    }
    m_lastSelection = now;
  }

  private static boolean contains(int[] a, int v)
  {
    for (int x : a)
      if (x == v)
        return true;
    return false;
  }

  /** Item events go to the item listeners; everything else as usual. */
  protected void processEvent(AWTEvent e)
  {
    if (e instanceof ItemEvent)
    {
      if (m_itemListener != null)
        m_itemListener.itemStateChanged((ItemEvent) e);
    }
    else
      super.processEvent(e);
  }

  public void addItemListener(ItemListener l)
  {
    m_itemListener = AWTEventMulticaster.add(m_itemListener, l);
  }

  public void removeItemListener(ItemListener l)
  {
    m_itemListener = AWTEventMulticaster.remove(m_itemListener, l);
  }

  public void addActionListener(ActionListener l)
  {
    m_actionListener = AWTEventMulticaster.add(m_actionListener, l);
  }

  public void removeActionListener(ActionListener l)
  {
    m_actionListener = AWTEventMulticaster.remove(m_actionListener, l);
  }

  public void setEnabled(boolean b)
  {
    super.setEnabled(b);
    m_list.setEnabled(b);
  }

  public void setFont(java.awt.Font f)
  {
    super.setFont(f);
    if (m_list != null)
      m_list.setFont(f);
  }

  public void requestFocus()
  {
    m_list.requestFocus();
  }

  public void setMultipleMode(boolean b)
  {
    m_list.setSelectionMode(b ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
  }

  public boolean isMultipleMode()
  {
    return m_list.getSelectionMode() != ListSelectionModel.SINGLE_SELECTION;
  }

  public void add(String item)
  {
    m_model.addElement(item);
  }

  public void add(String item, int index)
  {
    if (index < 0 || index > m_model.size())
      m_model.addElement(item);
    else
      m_model.add(index, item);
  }

  public void addItem(String item)
  {
    add(item);
  }

  public String getItem(int index)
  {
    return m_model.get(index);
  }

  public int getItemCount()
  {
    return m_model.size();
  }

  public String[] getItems()
  {
    String[] a = new String[m_model.size()];
    m_model.copyInto(a);
    return a;
  }

  /** Removes the item at the index (a list item, not a child widget). */
  public void remove(int index)
  {
    m_model.remove(index);
  }

  public void remove(String item)
  {
    m_model.removeElement(item);
  }

  public void remove(Component c)
  {
    Component[] children = getComponents();
    for (int i = 0; i < children.length; i++)
      if (children[i] == c)
        super.remove(i);
  }

  /** Removes all the items. */
  public void removeAll()
  {
    m_model.clear();
  }

  public void select(int index)
  {
    if (index < 0 || index >= m_model.size())
      return;
    m_iQuiet++;
    try
    {
      if (isMultipleMode())
        m_list.addSelectionInterval(index, index);
      else
        m_list.setSelectedIndex(index);
    }
    finally
    {
      m_iQuiet--;
    }
    m_lastSelection = m_list.getSelectedIndices();
  }

  public void deselect(int index)
  {
    m_iQuiet++;
    try
    {
      m_list.removeSelectionInterval(index, index);
    }
    finally
    {
      m_iQuiet--;
    }
    m_lastSelection = m_list.getSelectedIndices();
  }

  public int getSelectedIndex()
  {
    return m_list.getSelectedIndex();
  }

  public int[] getSelectedIndexes()
  {
    return m_list.getSelectedIndices();
  }

  public String getSelectedItem()
  {
    return m_list.getSelectedValue();
  }

  public String[] getSelectedItems()
  {
    return m_list.getSelectedValuesList().toArray(new String[0]);
  }

  public Object[] getSelectedObjects()
  {
    return getSelectedItems();
  }

  public void makeVisible(int index)
  {
    if (index >= 0 && index < m_model.size())
      m_list.ensureIndexIsVisible(index);
  }

  /**
   * In this stub freezing only counts calls: nothing stops repaints while the count is above zero,
   * and the last matching unfreezeRepaints just repaints once. The library's freezeRepaints holds
   * repaints back until that matching unfreeze.
   */
  public void freezeRepaints()
  {
    m_iFreeze++;
  }

  public void unfreezeRepaints()
  {
    if (m_iFreeze > 0 && --m_iFreeze == 0)
      repaint();
  }
}
