// Stand-in for the maker's UI library (newer package name): a fixed-size table of data (column, row).
package oracle.bali.ewt.model;

import java.util.Enumeration;

import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.dataSource.TwoDDataSourceEvent;
import oracle.ewt.dataSource.TwoDDataSourceListener;
import oracle.ewt.event.ListenerManager;

public class ArrayTwoDModel implements TwoDDataSource
{
  private final Object[][] m_data;
  private final ListenerManager m_listeners = new ListenerManager();

  public ArrayTwoDModel(int columns, int rows)
  {
    m_data = new Object[columns][rows];
  }

  public int getColumnCount()
  {
    return m_data.length;
  }

  public int getRowCount()
  {
    return m_data.length == 0 ? 0 : m_data[0].length;
  }

  public Object getData(int column, int row)
  {
    return m_data[column][row];
  }

  public void setData(int column, int row, Object data)
  {
    m_data[column][row] = data;
    TwoDDataSourceEvent e = new TwoDDataSourceEvent(this, TwoDDataSourceEvent.INVALIDATE_CELLS, column, 1, row, 1);
    for (Enumeration en = m_listeners.getListeners(); en.hasMoreElements();)
      ((TwoDDataSourceListener) en.nextElement()).invalidateCells(e);
  }

  public void addDataSourceListener(TwoDDataSourceListener l)
  {
    m_listeners.addListener(l);
  }

  public void removeDataSourceListener(TwoDDataSourceListener l)
  {
    m_listeners.removeListener(l);
  }
}
