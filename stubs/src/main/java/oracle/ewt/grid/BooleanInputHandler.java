// Stand-in for the maker's UI library: edits a Boolean cell with a check box.
package oracle.ewt.grid;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class BooleanInputHandler extends AbstractCellInputHandler
{
  private static final BooleanInputHandler s_handler = new BooleanInputHandler();
  private final JCheckBox m_box = new JCheckBox();

  public BooleanInputHandler()
  {
    m_box.setHorizontalAlignment(SwingConstants.CENTER);
  }

  public static CellInputHandler getCellInputHandler()
  {
    return s_handler;
  }

  public Component getEditControl(Grid grid, int column, int row)
  {
    return m_box;
  }

  public void startEdit(Grid grid, int column, int row, Object data)
  {
    m_box.setSelected(Boolean.TRUE.equals(data));
  }

  public Object commitEdit(Grid grid, int column, int row)
  {
    return Boolean.valueOf(m_box.isSelected());
  }
}
