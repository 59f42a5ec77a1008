// Stand-in for the maker's UI library: a painter draws a border or cell decoration (Swing-based).
package oracle.ewt.painter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

public interface Painter
{
  /** Space this painter takes around the painted area. */
  Insets getInsets(Component c);

  void paint(Graphics g, Component c, int x, int y, int width, int height);
}
