// Stand-in for the maker's UI library: edits a cell by picking one of a list of strings.
package oracle.ewt.grid;

import java.awt.Component;

import javax.swing.JComboBox;

public class ChoiceInputHandler extends AbstractCellInputHandler
{
  private final JComboBox<String> m_box;
  private String[] m_items = new String[0];

  public ChoiceInputHandler()
  {
    this(new String[0]);
  }

  public ChoiceInputHandler(String[] items)
  {
    m_box = createBox();
    setItems(items);
  }

  protected JComboBox<String> createBox()
  {
    return new JComboBox<String>();
  }

  protected JComboBox<String> getBox()
  {
    return m_box;
  }

  public void setItems(String[] items)
  {
    m_items = items == null ? new String[0] : items.clone();
    Object sel = m_box.getSelectedItem();
    m_box.removeAllItems();
    for (String s : m_items)
      m_box.addItem(s);
    if (sel != null)
      m_box.setSelectedItem(sel);
  }

  public Component getEditControl(Grid grid, int column, int row)
  {
    return m_box;
  }

  public void startEdit(Grid grid, int column, int row, Object data)
  {
    if (data != null)
      m_box.setSelectedItem(data.toString());
  }

  public Object commitEdit(Grid grid, int column, int row)
  {
    return m_box.getSelectedItem();
  }
}
