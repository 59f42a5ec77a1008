// Stand-in for the maker's UI library: a menu (Swing JMenu).
package oracle.ewt.lwAWT.lwMenu;

import javax.swing.JMenu;

public class LWMenu extends JMenu
{
  public LWMenu(String label)
  {
    super(label);
  }
}
