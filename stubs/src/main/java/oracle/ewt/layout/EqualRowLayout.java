// Stand-in for the maker's UI library: lays components in one row, all as wide as the widest,
// with the given gap.
package oracle.ewt.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class EqualRowLayout implements LayoutManager
{
  private final int m_iGap;

  public EqualRowLayout(int gap)
  {
    m_iGap = gap;
  }

  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
  }

  private Dimension cell(Container parent)
  {
    int w = 0, h = 0;
    for (Component c : parent.getComponents())
      if (c.isVisible())
      {
        Dimension d = c.getPreferredSize();
        w = Math.max(w, d.width);
        h = Math.max(h, d.height);
      }
    return new Dimension(w, h);
  }

  private int visible(Container parent)
  {
    int n = 0;
    for (Component c : parent.getComponents())
      if (c.isVisible())
        n++;
    return n;
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    Dimension cell = cell(parent);
    int n = visible(parent);
    Insets in = parent.getInsets();
    return new Dimension(n * cell.width + Math.max(0, n - 1) * m_iGap + in.left + in.right,
                         cell.height + in.top + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return preferredLayoutSize(parent);
  }

  public void layoutContainer(Container parent)
  {
    Dimension cell = cell(parent);
    Insets in = parent.getInsets();
    int n = visible(parent);
    int x = parent.getWidth() - in.right - (n * cell.width + Math.max(0, n - 1) * m_iGap);
    x = Math.max(in.left, x);
    for (Component c : parent.getComponents())
      if (c.isVisible())
      {
        c.setBounds(x, in.top, cell.width, cell.height);
        x += cell.width + m_iGap;
      }
  }
}
