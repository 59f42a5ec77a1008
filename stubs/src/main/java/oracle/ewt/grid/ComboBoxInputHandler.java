// Stand-in for the maker's UI library: edits a cell by typing or picking one of a list of strings.
package oracle.ewt.grid;

import javax.swing.JComboBox;

public class ComboBoxInputHandler extends ChoiceInputHandler
{
  public ComboBoxInputHandler()
  {
  }

  protected JComboBox<String> createBox()
  {
    JComboBox<String> box = new JComboBox<String>();
    box.setEditable(true);
    return box;
  }

  public Object commitEdit(Grid grid, int column, int row)
  {
    Object o = getBox().getEditor().getItem();
    return o == null ? getBox().getSelectedItem() : o.toString();
  }
}
