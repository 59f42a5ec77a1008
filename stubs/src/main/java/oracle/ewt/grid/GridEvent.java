// Stand-in for the maker's UI library: something happens at a cell of a Grid (focus, edit).
package oracle.ewt.grid;

import java.util.EventObject;

import oracle.ewt.event.Cancelable;

public class GridEvent extends EventObject implements Cancelable
{
  public static final int FOCUS_CELL_CHANGING = 2020;
  public static final int FOCUS_CELL_CHANGED = 2021;

  private final int m_iID;
  private final int m_iColumn;
  private final int m_iRow;
  private boolean m_bCanceled;

  public GridEvent(Object source, int id, int column, int row)
  {
    super(source);
    m_iID = id;
    m_iColumn = column;
    m_iRow = row;
  }

  public void cancel()
  {
    m_bCanceled = true;
  }

  public boolean isCanceled()
  {
    return m_bCanceled;
  }
}
