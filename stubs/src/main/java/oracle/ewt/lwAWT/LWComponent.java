// Stand-in for the maker's UI library: a lightweight component (Swing JComponent).
package oracle.ewt.lwAWT;

import javax.swing.JComponent;

import oracle.ewt.painter.Painter;
import oracle.ewt.painter.PainterBorder;

public class LWComponent extends JComponent
{
  private int m_iFreeze;

  public void setBorderPainter(Painter painter)
  {
    PainterBorder.apply(this, painter);
  }

  public Painter getBorderPainter()
  {
    return PainterBorder.painterOf(this);
  }

  /** Repaints are held back until the matching unfreezeRepaints. */
  public void freezeRepaints()
  {
    m_iFreeze++;
  }

  public void unfreezeRepaints()
  {
    if (m_iFreeze > 0 && --m_iFreeze == 0)
      repaint();
  }

  public void repaint(long tm, int x, int y, int width, int height)
  {
    if (m_iFreeze == 0)
      super.repaint(tm, x, y, width, height);
  }
}
