// Stand-in for the maker's UI library: common behaviour of the cell input handlers.
package oracle.ewt.grid;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public abstract class AbstractCellInputHandler implements CellInputHandler
{
  public boolean isEditable(Grid grid, int column, int row)
  {
    return true;
  }

  public abstract Component getEditControl(Grid grid, int column, int row);

  public void startEdit(Grid grid, int column, int row, Object data)
  {
  }

  public abstract Object commitEdit(Grid grid, int column, int row);

  public void cancelEdit(Grid grid, int column, int row)
  {
  }

  public void focusGained(AWTEvent why, Grid grid, int column, int row)
  {
  }

  public void keyReleased(KeyEvent e, Grid grid, int column, int row)
  {
  }

  public void mouseReleased(MouseEvent e, Grid grid, int column, int row)
  {
  }
}
