// Stand-in for the maker's UI library: a lightweight container (Swing JPanel).
package oracle.ewt.lwAWT;

import java.awt.LayoutManager;

import javax.swing.JPanel;

import oracle.ewt.painter.Painter;
import oracle.ewt.painter.PainterBorder;

public class LWContainer extends JPanel
{
  private int m_iFreeze;

  public LWContainer()
  {
  }

  public LWContainer(LayoutManager layout)
  {
    super(layout);
  }

  public void setBorderPainter(Painter painter)
  {
    PainterBorder.apply(this, painter);
  }

  /** Repaints are held back until the matching unfreezeRepaints. */
  public void freezeRepaints()
  {
    m_iFreeze++;
  }

  public void unfreezeRepaints()
  {
    if (m_iFreeze > 0 && --m_iFreeze == 0)
    {
      revalidate();
      repaint();
    }
  }

  public void repaint(long tm, int x, int y, int width, int height)
  {
    if (m_iFreeze == 0)
      super.repaint(tm, x, y, width, height);
  }

  /** Lays out and paints at once. */
  public void paintImmediate()
  {
    validate();
    paintImmediately(0, 0, getWidth(), getHeight());
  }
}
