// Stand-in for the maker's UI library: a scroll box around one component (Swing JScrollPane).
// The two policies are 0 = scroll bars as needed, 1 = always, 2 = never.
package oracle.ewt.scrolling.scrollBox;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class ScrollBox extends JScrollPane
{
  private static final int[] H = { ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED,
                                   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS,
                                   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER };
  private static final int[] V = { ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                   ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                                   ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER };

  public ScrollBox(Component content, int horizontalPolicy, int verticalPolicy)
  {
    super(content, V[Math.max(0, Math.min(2, verticalPolicy))], H[Math.max(0, Math.min(2, horizontalPolicy))]);
  }

  public void setHLineIncrement(int n)
  {
    getHorizontalScrollBar().setUnitIncrement(n);
  }

  public void setHPageIncrement(int n)
  {
    getHorizontalScrollBar().setBlockIncrement(n);
  }

  public void setVLineIncrement(int n)
  {
    getVerticalScrollBar().setUnitIncrement(n);
  }

  public void setVPageIncrement(int n)
  {
    getVerticalScrollBar().setBlockIncrement(n);
  }
}
