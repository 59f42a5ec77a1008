// Stand-in for the maker's UI library: a lightweight component (Swing JComponent).
package oracle.ewt.lwAWT;

import javax.swing.JComponent;

public class LWComponent extends JComponent
{
  private int m_iFreeze;

  public void repaint(long tm, int x, int y, int width, int height)
  {
    if (m_iFreeze == 0)
      super.repaint(tm, x, y, width, height);
  }
}
