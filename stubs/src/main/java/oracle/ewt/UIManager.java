// Stand-in for the maker's UI library: the current look and its painters.
package oracle.ewt;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import oracle.ewt.painter.Painter;

public class UIManager
{
  private static final LookAndFeel s_lookAndFeel = new LookAndFeel();

  public static LookAndFeel getLookAndFeel()
  {
    return s_lookAndFeel;
  }

  /** A titled group box frame. */
  public static Painter createGroupBoxPainter(String title)
  {
    final Border b = BorderFactory.createTitledBorder(title);
    return new Painter()
    {
      public Insets getInsets(Component c)
      {
        return b.getBorderInsets(c);
      }

      public void paint(Graphics g, Component c, int x, int y, int width, int height)
      {
        b.paintBorder(c, g, x, y, width, height);
      }
    };
  }
}
