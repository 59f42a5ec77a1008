// Stand-in for the maker's UI library: rows (or a block of cells) of a TwoDDataSource were added,
// removed or changed.
package oracle.ewt.dataSource;

import java.util.EventObject;

public class TwoDDataSourceEvent extends EventObject
{
  public static final int ROWS_ADDED = 2004;
  public static final int ROWS_REMOVED = 2005;
  public static final int INVALIDATE_ROWS = 2006;
  public static final int INVALIDATE_CELLS = 2007;

  private final int m_iID;
  private final int m_iColumn;
  private final int m_iColumnCount;
  private final int m_iRow;
  private final int m_iRowCount;

  /** Whole rows: rowCount rows from startRow. */
  public TwoDDataSourceEvent(Object source, int id, int startRow, int rowCount)
  {
    this(source, id, 0, -1, startRow, rowCount);
  }

  /** A block of cells; a column count of -1 means all columns. */
  public TwoDDataSourceEvent(Object source, int id, int startColumn, int columnCount, int startRow, int rowCount)
  {
    super(source);
    m_iID = id;
    m_iColumn = startColumn;
    m_iColumnCount = columnCount;
    m_iRow = startRow;
    m_iRowCount = rowCount;
  }
}
