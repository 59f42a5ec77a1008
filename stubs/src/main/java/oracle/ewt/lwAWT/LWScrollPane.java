// Stand-in for the maker's UI library: a scroll pane around one component (Swing JScrollPane).
package oracle.ewt.lwAWT;

import java.awt.Component;

import javax.swing.JScrollPane;

public class LWScrollPane extends JScrollPane
{
  public Component getScrollComponent()
  {
    return getViewport().getView();
  }
}
