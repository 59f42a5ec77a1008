// Stand-in for the maker's UI library: a text label (Swing JLabel).
package oracle.ewt.lwAWT;

import javax.swing.JLabel;

public class LWLabel extends JLabel
{
  public LWLabel()
  {
  }

  public LWLabel(String text)
  {
    super(text);
  }
}
