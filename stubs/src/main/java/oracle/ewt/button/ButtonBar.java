// Stand-in for the maker's UI library: a right-aligned row of buttons.
package oracle.ewt.button;

import java.awt.FlowLayout;

import javax.swing.JPanel;

public class ButtonBar extends JPanel
{
  public ButtonBar()
  {
    super(new FlowLayout(FlowLayout.RIGHT, 5, 5));
  }
}
