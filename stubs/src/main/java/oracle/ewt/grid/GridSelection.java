// Stand-in for the maker's UI library: which rows of a Grid are selected (kept in the grid's
// Swing row selection model).
package oracle.ewt.grid;

import javax.swing.ListSelectionModel;

public abstract class GridSelection
{
  private Grid m_grid;

  public void setParent(Grid grid)
  {
    m_grid = grid;
    if (grid != null)
      grid.getSelectionModel().setSelectionMode(getSelectionMode());
  }

  protected abstract int getSelectionMode();

  private ListSelectionModel model()
  {
    return m_grid == null ? null : m_grid.getSelectionModel();
  }

  /** The selected rows; null when none is selected. */
  public int[] getSelectedRows()
  {
    return isSomethingSelected() ? m_grid.getSelectedRows() : null;
  }

  /** The cells of the selected rows; null when none is selected. */
  public Cell[] getSelectedCells()
  {
    int[] rows = getSelectedRows();
    if (rows == null)
      return null;
    int cols = m_grid == null ? 0 : m_grid.getColumnCount();
    Cell[] cells = new Cell[rows.length * cols];
    for (int r = 0; r < rows.length; r++)
      for (int c = 0; c < cols; c++)
        cells[r * cols + c] = new Cell(c, rows[r]);
    return cells;
  }

  public boolean isSomethingSelected()
  {
    return model() != null && !model().isSelectionEmpty();
  }

  public void deselectAll()
  {
    if (model() != null)
      model().clearSelection();
  }

  public boolean isRowSelected(int row)
  {
    return model() != null && model().isSelectedIndex(row);
  }

  public boolean isColumnSelected(int column)
  {
    return m_grid != null && m_grid.getRowCount() > 0 && getSelectedRows().length == m_grid.getRowCount();
  }

  public boolean isCellSelected(int column, int row)
  {
    return isRowSelected(row);
  }

  public void setRowSelected(int row, boolean selected)
  {
    if (model() == null || row < 0 || row >= m_grid.getRowCount())
      return;
    if (!selected)
      model().removeSelectionInterval(row, row);
    else if (getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)
      model().setSelectionInterval(row, row);
    else
      model().addSelectionInterval(row, row);
  }
}
