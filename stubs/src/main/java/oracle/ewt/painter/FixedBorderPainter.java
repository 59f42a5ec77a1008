// Stand-in for the maker's UI library: an empty margin of fixed size (top, left, bottom, right).
package oracle.ewt.painter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

public class FixedBorderPainter implements Painter
{
  private final Insets m_insets;

  public FixedBorderPainter(int top, int left, int bottom, int right)
  {
    m_insets = new Insets(top, left, bottom, right);
  }

  public Insets getInsets(Component c)
  {
    return (Insets) m_insets.clone();
  }

  public void paint(Graphics g, Component c, int x, int y, int width, int height)
  {
  }
}
