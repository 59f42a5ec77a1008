// Stand-in for the maker's UI library: a row or column of a table was selected, deselected or resized.
package oracle.ewt.table;

import java.util.EventObject;

import oracle.ewt.event.Cancelable;

public class TableEvent extends EventObject implements Cancelable
{
  public static final int ROW_SELECTED = 2030;
  public static final int ROW_DESELECTED = 2031;
  public static final int COLUMN_RESIZED = 2032;

  private final int m_iID;
  private final int m_iColumn;
  private final int m_iRow;
  private boolean m_bCanceled;

  public TableEvent(Object source, int id, int column, int row)
  {
    super(source);
    m_iID = id;
    m_iColumn = column;
    m_iRow = row;
  }

  public int getColumn()
  {
    return m_iColumn;
  }

  public int getRow()
  {
    return m_iRow;
  }

  public void cancel()
  {
    m_bCanceled = true;
  }
}
