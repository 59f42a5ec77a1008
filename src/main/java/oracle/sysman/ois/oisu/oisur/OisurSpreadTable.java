/*
 * Wraps a spread table whose columns are set up from per-column arrays: input handlers, editable
 * flags, widths and cell painters. The full constructor and initData both end in initColumns,
 * which checks the column count, keeps the handlers and editable flags, and sets selection,
 * resizing, separators, painters and widths. setEnabledTable then installs each column's handler
 * or a null handler, so editing can be switched off for the whole table and on again without
 * losing the handlers. setColumnVisible hides a column by squeezing its width to zero.
 */
package oracle.sysman.ois.oisu.oisur;

import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.grid.CellInputHandler;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.MultipleRowSelection;
import oracle.ewt.grid.NullInputHandler;
import oracle.ewt.painter.Painter;
import oracle.ewt.table.SpreadTable;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * A spread table set up from its columns' description: handlers, which columns may be edited,
 * widths and cell painters. Tables can be made read-only as a whole.
 */
public class OisurSpreadTable extends SpreadTable
{
  /**
   * Starts empty, so setEnabledTable does nothing on a table made with the no-argument constructor
   * until initData is called.
   */
  private CellInputHandler[] m_aoHandlers = new CellInputHandler[0];
  private boolean[] m_abEditable;

  /** An empty table; initData gives it its columns and cells. */
  public OisurSpreadTable()
  {
    super();
  }

  /**
   * @param nColumns the number of columns
   * @param oColumnHeader the column titles
   * @param oRowHeader the row titles, or null
   * @param oData the cells
   * @param aoHandlers each column's input handler (null: read-only)
   * @param abEditable which columns may be edited (null: all that have a handler)
   * @param aiWidths each column's width, or null
   * @param aoPainters each column's cell painter, or null
   * @param iMinWidth the smallest width of a column
   * @param bResizeColumns whether the user may resize the columns
   * @param bSeparators whether lines are drawn between the cells
   * @param bMultipleSelection whether several rows may be selected
   */
  public OisurSpreadTable(int nColumns, OneDDataSource oColumnHeader, OneDDataSource oRowHeader,
                          TwoDDataSource oData, CellInputHandler[] aoHandlers, boolean[] abEditable,
                          int[] aiWidths, Painter[] aoPainters, int iMinWidth, boolean bResizeColumns,
                          boolean bSeparators, boolean bMultipleSelection)
    throws OiscuTextException
  {
    super(oData, oColumnHeader, oRowHeader);
    initColumns(nColumns, oData, aoHandlers, abEditable, aiWidths, aoPainters, iMinWidth, bResizeColumns,
                bSeparators, bMultipleSelection);
  }

  /** Gives an empty table (or a filled one anew) its columns and cells; same arguments as the constructor. */
  public void initData(int nColumns, OneDDataSource oColumnHeader, OneDDataSource oRowHeader,
                       TwoDDataSource oData, CellInputHandler[] aoHandlers, boolean[] abEditable,
                       int[] aiWidths, Painter[] aoPainters, int iMinWidth, boolean bResizeColumns,
                       boolean bSeparators, boolean bMultipleSelection)
    throws OiscuTextException
  {
    setDataSource(oData);
    getGrid().setColumnHeaderDataSource(oColumnHeader);
    setRowHeaderDataSource(oRowHeader);
    initColumns(nColumns, oData, aoHandlers, abEditable, aiWidths, aoPainters, iMinWidth, bResizeColumns,
                bSeparators, bMultipleSelection);
  }

  private void initColumns(int nColumns, TwoDDataSource oData, CellInputHandler[] aoHandlers, boolean[] abEditable,
                           int[] aiWidths, Painter[] aoPainters, int iMinWidth, boolean bResizeColumns,
                           boolean bSeparators, boolean bMultipleSelection)
    throws OiscuTextException
  {
    // A null data source skips this check. A source with more columns than nColumns passes: 5 data
    // columns with nColumns 4 is accepted, while 3 data columns fail with S_GRID_COLUMNS_MISMATCH.
    if (oData != null && oData.getColumnCount() < nColumns)
      throw new OiscuTextException("S_GRID_COLUMNS_MISMATCH");
    // With no handlers, every column gets a null slot and so stays read-only. A given array is
    // kept as it is, and setEnabledTable walks its length, not nColumns.
    m_aoHandlers = aoHandlers == null ? new CellInputHandler[nColumns] : aoHandlers;
    m_abEditable = abEditable;
    Grid grid = getGrid();
    // This can only switch to multiple selection; false leaves whatever selection model the grid
    // already has.
    if (bMultipleSelection)
      grid.setGridSelection(new MultipleRowSelection());
    grid.getTableHeader().setResizingAllowed(bResizeColumns);
    // One zero-inset border painter serves both directions; without separators, both painters are
    // null.
    Painter oLine = bSeparators ? new oracle.ewt.painter.FixedBorderPainter(0, 0, 0, 0) : null;
    grid.setVerticalSeparatorPainter(oLine);
    grid.setHorizontalSeparatorPainter(oLine);
    for (int i = 0; i < nColumns; i++)
    {
      if (aoPainters != null && i < aoPainters.length && aoPainters[i] != null)
        grid.setColumnCellPainter(i, aoPainters[i]);
      // A given width is raised to at least iMinWidth, so 30 with a minimum of 50 gives 50.
      // Without a width, the column only gets a minimum width capped at 40, so iMinWidth 60 gives
      // 40.
      if (aiWidths != null && i < aiWidths.length)
        setColumnWidth(i, Math.max(iMinWidth, aiWidths[i]));
      else if (i < grid.getColumnModel().getColumnCount())
        grid.getColumnModel().getColumn(i).setMinWidth(Math.min(iMinWidth, 40));
    }
    setEnabledTable(true);
  }

  /** Shows or hides a column (a hidden column keeps its data). */
  public void setColumnVisible(int iColumn, boolean bVisible)
  {
    Grid grid = getGrid();
    if (iColumn < 0 || iColumn >= grid.getColumnModel().getColumnCount())
      return;
    javax.swing.table.TableColumn c = grid.getColumnModel().getColumn(iColumn);
    if (bVisible)
    {
      // A hidden column has a preferred width of 0, so showing it again gives it a width of 75.
      int w = c.getPreferredWidth() > 0 ? c.getPreferredWidth() : 75;
      c.setMinWidth(15);
      c.setMaxWidth(Integer.MAX_VALUE);
      c.setPreferredWidth(w);
    }
    else
    {
      c.setMinWidth(0);
      c.setMaxWidth(0);
      c.setPreferredWidth(0);
    }
  }

  /**
   * Lets the editable columns be edited (true) or makes the whole table read-only (false).
   */
  public void setEnabledTable(boolean bEnable)
  {
    Grid grid = getGrid();
    for (int i = 0; i < m_aoHandlers.length; i++)
    {
      // A column is editable only when the table is enabled, the column has a handler, and
      // abEditable is null or true at its index. For example, with abEditable {true} only column 0
      // can be edited.
      boolean bEdit = bEnable && m_aoHandlers[i] != null && (m_abEditable == null || (i < m_abEditable.length && m_abEditable[i]));
      grid.setColumnCellInputHandler(i, bEdit ? m_aoHandlers[i] : NullInputHandler.getCellInputHandler());
    }
  }
}
