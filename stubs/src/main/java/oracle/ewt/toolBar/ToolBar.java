// Stand-in for the maker's UI library: a tool bar of buttons (Swing JToolBar).
package oracle.ewt.toolBar;

import javax.swing.JToolBar;

public class ToolBar extends JToolBar
{
  public ToolBar()
  {
    setFloatable(false);
  }
}
