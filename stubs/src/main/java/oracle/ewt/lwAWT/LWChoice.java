// Stand-in for the maker's UI library: a drop-down choice of strings (Swing JComboBox).
package oracle.ewt.lwAWT;

import javax.swing.JComboBox;

public class LWChoice extends JComboBox<String>
{
  public String getSelectedItem()
  {
    Object o = super.getSelectedItem();
    return o == null ? null : o.toString();
  }

  public void select(String item)
  {
    setSelectedItem(item);
  }

  public void select(int index)
  {
    setSelectedIndex(index);
  }

  /** Removes all the choices (the items, not the child widgets). */
  public void removeAll()
  {
    removeAllItems();
  }
}
