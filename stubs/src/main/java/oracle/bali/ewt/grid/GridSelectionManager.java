// Stand-in for the maker's UI library (newer package name): the selection of a Grid.
package oracle.bali.ewt.grid;

public class GridSelectionManager
{
  private final Grid m_grid;

  GridSelectionManager(Grid grid)
  {
    m_grid = grid;
  }

  public GridSelectionManager getSelection()
  {
    return this;
  }

  /** The selected row, or -1. */
  public int getSingleRow()
  {
    return m_grid.getTable().getSelectedRow();
  }
}
