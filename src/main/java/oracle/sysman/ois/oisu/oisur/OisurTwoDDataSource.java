/*
 * Base class for grid data sources. Subclasses supply getData and setData, keep m_nRows current,
 * and fire events through the protected send methods after changing their rows. sort takes the
 * column's comparator, reads the rows from getDataArray, sorts them with OisurRowComparator,
 * writes them back with setDataArray and then invalidates every row.
 */
package oracle.sysman.ois.oisu.oisur;

import java.awt.Frame;
import java.util.Enumeration;

import oracle.bali.share.sort.Comparator;
import oracle.bali.share.sort.Sort;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.dataSource.TwoDDataSourceEvent;
import oracle.ewt.dataSource.TwoDDataSourceListener;
import oracle.ewt.event.ListenerManager;

/**
 * Base of the grids' data sources: a fixed number of columns, m_nRows rows (kept by the subclass),
 * the listeners and their events, and sorting by a column's comparator.
 */
public abstract class OisurTwoDDataSource implements TwoDDataSource
{
  protected Frame m_oDSFrame;
  /**
   * The row count reported by getRowCount and used in the events; it is only as current as the
   * subclass keeps it.
   */
  protected int m_nRows;
  protected int m_nColumns;
  /** The data source listeners (subclasses send their own events to them). */
  protected final ListenerManager m_oLstnrManager = new ListenerManager();
  /**
   * Holds one comparator per column, where null means the column cannot be sorted;
   * setColumnComparator grows the array on demand.
   */
  private Comparator[] m_aoComparators;

  private static final Comparator s_oDefaultComparator = new Comparator()
  {
    public int compare(Object a, Object b)
    {
      // Null values compare as the empty text, so they sort before any non-empty value.
      return String.valueOf(a == null ? "" : a).compareToIgnoreCase(String.valueOf(b == null ? "" : b));
    }
  };

  public OisurTwoDDataSource(Frame oFrame, int nColumns)
  {
    m_oDSFrame = oFrame;
    m_nColumns = nColumns;
    // A negative column count gives an empty comparator array rather than an exception.
    m_aoComparators = new Comparator[Math.max(0, nColumns)];
  }

  public int getColumnCount()
  {
    return m_nColumns;
  }

  public int getRowCount()
  {
    return m_nRows;
  }

  public void addDataSourceListener(TwoDDataSourceListener l)
  {
    m_oLstnrManager.addListener(l);
  }

  public void removeDataSourceListener(TwoDDataSourceListener l)
  {
    m_oLstnrManager.removeListener(l);
  }

  /** Tells the listeners that every row may have changed. */
  protected void sendInvalidateRowsEvent()
  {
    TwoDDataSourceEvent e = new TwoDDataSourceEvent(this, TwoDDataSourceEvent.INVALIDATE_ROWS, 0, getRowCount());
    for (Enumeration en = m_oLstnrManager.getListeners(); en.hasMoreElements();)
      ((TwoDDataSourceListener) en.nextElement()).invalidateRows(e);
  }

  /** Tells the listeners that rows were added from the row on. */
  protected void sendRowAddedEvent(int iRow)
  {
    // The count runs from iRow to the last row and is at least 1. For example, with 10 rows, iRow
    // 7 gives 3, and iRow 10 still gives 1.
    TwoDDataSourceEvent e = new TwoDDataSourceEvent(this, TwoDDataSourceEvent.ROWS_ADDED, iRow,
                                                    Math.max(1, getRowCount() - iRow));
    for (Enumeration en = m_oLstnrManager.getListeners(); en.hasMoreElements();)
      ((TwoDDataSourceListener) en.nextElement()).rowsAdded(e);
  }

  /** Tells the listeners that count rows were added from the row on. */
  protected void sendRowAddedEvent(int iRow, int nCount)
  {
    TwoDDataSourceEvent e = new TwoDDataSourceEvent(this, TwoDDataSourceEvent.ROWS_ADDED, iRow, nCount);
    for (Enumeration en = m_oLstnrManager.getListeners(); en.hasMoreElements();)
      ((TwoDDataSourceListener) en.nextElement()).rowsAdded(e);
  }

  /** Tells the listeners that count rows were removed from the row on. */
  protected void sendRowRemoveEvent(int iRow, int nCount)
  {
    TwoDDataSourceEvent e = new TwoDDataSourceEvent(this, TwoDDataSourceEvent.ROWS_REMOVED, iRow, nCount);
    for (Enumeration en = m_oLstnrManager.getListeners(); en.hasMoreElements();)
      ((TwoDDataSourceListener) en.nextElement()).rowsRemoved(e);
  }

  /** Tells the listeners that one cell changed. */
  protected void _invalidateCell(int iColumn, int iRow)
  {
    TwoDDataSourceEvent e = new TwoDDataSourceEvent(this, TwoDDataSourceEvent.INVALIDATE_CELLS, iColumn, 1, iRow, 1);
    for (Enumeration en = m_oLstnrManager.getListeners(); en.hasMoreElements();)
      ((TwoDDataSourceListener) en.nextElement()).invalidateCells(e);
  }

  /** A choice cell of the row got the focus; sources with choices fill them in here. */
  public void selectionGained(oracle.ewt.grid.ChoiceInputHandler oHandler, int iRow, int iColumn)
  {
  }

  public void setColumnComparator(int iColumn, Comparator oComparator)
  {
    if (iColumn >= m_aoComparators.length)
    {
      // Grows the array to iColumn + 1 slots and keeps the existing comparators. For example,
      // length 3 and iColumn 5 give length 6, with slots 3 and 4 null.
      Comparator[] a = new Comparator[iColumn + 1];
      System.arraycopy(m_aoComparators, 0, a, 0, m_aoComparators.length);
      m_aoComparators = a;
    }
    m_aoComparators[iColumn] = oComparator;
  }

  /** The comparator of the column, or null when it cannot be sorted. */
  public Comparator getColumnComparator(int iColumn)
  {
    return iColumn >= 0 && iColumn < m_aoComparators.length ? m_aoComparators[iColumn] : null;
  }

  /** Orders values by their text, ignoring case. */
  public Comparator getDefaultComparator()
  {
    return s_oDefaultComparator;
  }

  /** The rows, for sorting; subclasses that sort give them. */
  protected Object[] getDataArray()
  {
    // The base version returns no rows, so sort changes nothing until a subclass overrides both
    // this method and setDataArray.
    return new Object[0];
  }

  protected void setDataArray(Object[] aoRows)
  {
  }

  /**
   * Sorts the rows (OisurIGridData) by the column's comparator; a column without one is left.
   */
  public void sort(int iColumn, boolean bAscending)
  {
    Comparator c = getColumnComparator(iColumn);
    // An unsortable column returns before any event is sent.
    if (c == null)
      return;
    OisurRowComparator oSorter = new OisurRowComparator();
    oSorter.setComparisonData(iColumn, c, bAscending);
    Object[] aoRows = getDataArray();
    // When the array is longer than the row count, only the first getRowCount entries are sorted.
    Sort.qSort(aoRows, Math.min(aoRows.length, getRowCount()), oSorter);
    setDataArray(aoRows);
    // Every row is invalidated because sorting may move any of them.
    sendInvalidateRowsEvent();
  }
}
