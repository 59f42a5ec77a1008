// Stand-in for the maker's UI library: adapts a Painter to a Swing border.
package oracle.ewt.painter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.Border;

public class PainterBorder implements Border
{
  private final Painter m_painter;

  public PainterBorder(Painter painter)
  {
    m_painter = painter;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    m_painter.paint(g, c, x, y, width, height);
  }

  public Insets getBorderInsets(Component c)
  {
    return m_painter.getInsets(c);
  }

  public boolean isBorderOpaque()
  {
    return false;
  }

  /** Sets the painter as the border of the component; null removes the border. */
  public static void apply(JComponent c, Painter painter)
  {
    c.setBorder(painter == null ? null : new PainterBorder(painter));
  }
}
