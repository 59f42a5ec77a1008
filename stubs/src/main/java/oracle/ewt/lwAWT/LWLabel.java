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

  /** alignment: 1 left, 2 center, 3 right (others: leading). */
  public LWLabel(String text, int alignment)
  {
    super(text, alignment == 1 ? LEFT : alignment == 2 ? CENTER : alignment == 3 ? RIGHT : LEADING);
  }
}
