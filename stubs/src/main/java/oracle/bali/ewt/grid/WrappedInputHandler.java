// Stand-in for the maker's UI library (newer package name): a handler doing the work of one of the
// older grid's handlers on the grid's table.
package oracle.bali.ewt.grid;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

class WrappedInputHandler implements CellInputHandler
{
  private final oracle.ewt.grid.CellInputHandler m_h;

  WrappedInputHandler(oracle.ewt.grid.CellInputHandler h)
  {
    m_h = h;
  }

  public boolean isEditable(Grid grid, int column, int row)
  {
    return m_h.isEditable(grid.getTable(), column, row);
  }

  public Component getEditControl(Grid grid, int column, int row)
  {
    return m_h.getEditControl(grid.getTable(), column, row);
  }

  public void startEdit(Grid grid, int column, int row, Object data)
  {
    m_h.startEdit(grid.getTable(), column, row, data);
  }

  public Object commitEdit(Grid grid, int column, int row)
  {
    return m_h.commitEdit(grid.getTable(), column, row);
  }

  public void cancelEdit(Grid grid, int column, int row)
  {
    m_h.cancelEdit(grid.getTable(), column, row);
  }

  public void focusGained(AWTEvent why, Grid grid, int column, int row)
  {
    m_h.focusGained(why, grid.getTable(), column, row);
  }

  public void keyReleased(KeyEvent e, Grid grid, int column, int row)
  {
  }

  public void mouseReleased(MouseEvent e, Grid grid, int column, int row)
  {
  }
}
