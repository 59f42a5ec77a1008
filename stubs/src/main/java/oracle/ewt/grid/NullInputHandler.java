// Stand-in for the maker's UI library: leaves cells read-only.
package oracle.ewt.grid;

import java.awt.Component;

public class NullInputHandler extends AbstractCellInputHandler
{
  private static final NullInputHandler s_handler = new NullInputHandler();

  public static CellInputHandler getCellInputHandler()
  {
    return s_handler;
  }

  public boolean isEditable(Grid grid, int column, int row)
  {
    return false;
  }

  public Component getEditControl(Grid grid, int column, int row)
  {
    return null;
  }

  public Object commitEdit(Grid grid, int column, int row)
  {
    return grid.getDataSource() == null ? null : grid.getDataSource().getData(column, row);
  }
}
