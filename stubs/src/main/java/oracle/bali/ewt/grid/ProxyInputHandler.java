// Stand-in for the maker's UI library (newer package name): passes the work to another handler,
// which a subclass may choose per cell.
package oracle.bali.ewt.grid;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class ProxyInputHandler implements CellInputHandler
{
  private final CellInputHandler m_handler;

  public ProxyInputHandler(CellInputHandler handler)
  {
    m_handler = handler;
  }

  /** The handler that does the work for the cell. */
  public CellInputHandler getCellInputHandler(Grid grid, int column, int row)
  {
    return m_handler;
  }

  public boolean isEditable(Grid grid, int column, int row)
  {
    return getCellInputHandler(grid, column, row).isEditable(grid, column, row);
  }

  public Component getEditControl(Grid grid, int column, int row)
  {
    return getCellInputHandler(grid, column, row).getEditControl(grid, column, row);
  }

  public void startEdit(Grid grid, int column, int row, Object data)
  {
    getCellInputHandler(grid, column, row).startEdit(grid, column, row, data);
  }

  public Object commitEdit(Grid grid, int column, int row)
  {
    return getCellInputHandler(grid, column, row).commitEdit(grid, column, row);
  }

  public void cancelEdit(Grid grid, int column, int row)
  {
    getCellInputHandler(grid, column, row).cancelEdit(grid, column, row);
  }

  public void focusGained(AWTEvent why, Grid grid, int column, int row)
  {
    getCellInputHandler(grid, column, row).focusGained(why, grid, column, row);
  }

  public void keyReleased(KeyEvent e, Grid grid, int column, int row)
  {
    getCellInputHandler(grid, column, row).keyReleased(e, grid, column, row);
  }

  public void mouseReleased(MouseEvent e, Grid grid, int column, int row)
  {
    getCellInputHandler(grid, column, row).mouseReleased(e, grid, column, row);
  }
}
