// Stand-in for the maker's UI library (newer package name): a cell of a Grid is being or was edited.
package oracle.bali.ewt.grid;

import java.util.EventObject;

public class GridEvent extends EventObject
{
  public static final int CELL_EDITING = 2022;
  public static final int CELL_EDITED = 2023;

  private final int m_iID;
  private final int m_iColumn;
  private final int m_iRow;

  public GridEvent(Object source, int id, int column, int row)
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
}
