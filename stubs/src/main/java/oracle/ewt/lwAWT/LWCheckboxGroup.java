// Stand-in for the maker's UI library: makes its check boxes exclusive (Swing ButtonGroup).
package oracle.ewt.lwAWT;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

public class LWCheckboxGroup extends ButtonGroup
{
  public LWCheckbox getSelectedCheckbox()
  {
    for (Enumeration<AbstractButton> e = getElements(); e.hasMoreElements();)
    {
      AbstractButton b = e.nextElement();
      if (b.isSelected() && b instanceof LWCheckbox)
        return (LWCheckbox) b;
    }
    return null;
  }
}
