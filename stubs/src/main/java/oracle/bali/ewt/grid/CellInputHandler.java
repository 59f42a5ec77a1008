// Stand-in for the maker's UI library (newer package name): edits the cells of a Grid column.
package oracle.bali.ewt.grid;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public interface CellInputHandler
{
  boolean isEditable(Grid grid, int column, int row);

  Component getEditControl(Grid grid, int column, int row);

  void startEdit(Grid grid, int column, int row, Object data);

  Object commitEdit(Grid grid, int column, int row);

  void cancelEdit(Grid grid, int column, int row);

  void focusGained(AWTEvent why, Grid grid, int column, int row);

  void keyReleased(KeyEvent e, Grid grid, int column, int row);

  void mouseReleased(MouseEvent e, Grid grid, int column, int row);
}
