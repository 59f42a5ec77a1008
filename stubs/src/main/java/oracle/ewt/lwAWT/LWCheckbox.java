// Stand-in for the maker's UI library: a check box, or a radio choice when given a group (Swing JCheckBox).
package oracle.ewt.lwAWT;

import javax.swing.JCheckBox;

public class LWCheckbox extends JCheckBox
{
  public LWCheckbox()
  {
  }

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

  public void setState(boolean state)
  {
    setSelected(state);
  }
}
