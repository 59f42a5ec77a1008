// Stand-in for the maker's UI library: a check box, or a radio choice when given a group (Swing JCheckBox).
package oracle.ewt.lwAWT;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;

public class LWCheckbox extends JCheckBox
{
  private static boolean s_bQuiet;

  public LWCheckbox(String label)
  {
    super(label);
  }

  public LWCheckbox(String label, boolean state)
  {
    super(label, state);
  }

  public LWCheckbox(String label, LWCheckboxGroup group, boolean state)
  {
    super(label, state);
    if (group != null)
      group.add(this);
  }

  public boolean getState()
  {
    return isSelected();
  }

  /** As with an AWT check box, a state set by the program tells no item listener. */
  public void setState(boolean state)
  {
    boolean bWas = s_bQuiet;
    s_bQuiet = true;
    try
    {
      setSelected(state);
    }
    finally
    {
      s_bQuiet = bWas;
    }
  }

  protected void fireItemStateChanged(ItemEvent e)
  {
    if (!s_bQuiet)
      super.fireItemStateChanged(e);
  }
}
