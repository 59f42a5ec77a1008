// Stand-in for the maker's UI library: a container of two components side by side (or one above
// the other) with a divider the user drags. The children are the two components themselves.
package oracle.ewt.splitter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class Splitter extends JPanel
{
  private static final int GAP = 6;
  private final boolean m_bVertical;
  private int m_iPos = -1;
  private double m_dRatio = 0.5;

  /** vertical: the first component above the second; else side by side. */
  public Splitter(boolean vertical)
  {
    m_bVertical = vertical;
    setLayout(new SplitLayout());
    setCursor(Cursor.getPredefinedCursor(vertical ? Cursor.N_RESIZE_CURSOR : Cursor.E_RESIZE_CURSOR));
    MouseAdapter drag = new MouseAdapter()
    {
      public void mouseDragged(MouseEvent e)
      {
        setSplitterPosition(m_bVertical ? e.getY() : e.getX());
      }
    };
    addMouseListener(drag);
    addMouseMotionListener(drag);
  }

  public int getSplitterPosition()
  {
    if (m_iPos < 0)
      return (int) ((m_bVertical ? getHeight() : getWidth()) * m_dRatio);
    return m_iPos;
  }

  public void setSplitterPosition(int pos)
  {
    m_iPos = Math.max(0, pos);
    revalidate();
    repaint();
  }

  /** Puts the divider at a share (0..1) of the size, now and when resized. */
  public void setSizeRatio(double ratio)
  {
    m_dRatio = ratio;
    m_iPos = -1;
    revalidate();
  }

  private class SplitLayout implements LayoutManager
  {
    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public Dimension preferredLayoutSize(Container parent)
    {
      return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
      return size(parent, false);
    }

    private Dimension size(Container parent, boolean preferred)
    {
      int w = 0, h = 0;
      for (Component c : parent.getComponents())
      {
        Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
        if (m_bVertical)
        {
          w = Math.max(w, d.width);
          h += d.height;
        }
        else
        {
          h = Math.max(h, d.height);
          w += d.width;
        }
      }
      Insets in = parent.getInsets();
      return new Dimension(w + in.left + in.right + (m_bVertical ? 0 : GAP),
                           h + in.top + in.bottom + (m_bVertical ? GAP : 0));
    }

    public void layoutContainer(Container parent)
    {
      Insets in = parent.getInsets();
      int w = parent.getWidth() - in.left - in.right;
      int h = parent.getHeight() - in.top - in.bottom;
      Component[] c = parent.getComponents();
      if (c.length == 1)
      {
        c[0].setBounds(in.left, in.top, w, h);
        return;
      }
      if (c.length < 2)
        return;
      int total = m_bVertical ? h : w;
      int pos = Math.max(0, Math.min(getSplitterPosition(), total - GAP));
      if (m_bVertical)
      {
        c[0].setBounds(in.left, in.top, w, pos);
        c[1].setBounds(in.left, in.top + pos + GAP, w, h - pos - GAP);
      }
      else
      {
        c[0].setBounds(in.left, in.top, pos, h);
        c[1].setBounds(in.left + pos + GAP, in.top, w - pos - GAP, h);
      }
    }
  }
}
