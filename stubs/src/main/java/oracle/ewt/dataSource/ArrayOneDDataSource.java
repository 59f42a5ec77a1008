// Stand-in for the maker's UI library: a OneDDataSource over an array.
package oracle.ewt.dataSource;

import oracle.ewt.event.ListenerManager;

public class ArrayOneDDataSource implements OneDDataSource
{
  private final Object[] m_items;
  private final ListenerManager m_listeners = new ListenerManager();

  public ArrayOneDDataSource(Object[] items)
  {
    m_items = items == null ? new Object[0] : items;
  }

  public int getItemCount()
  {
    return m_items.length;
  }

  public Object getData(int index)
  {
    return m_items[index];
  }

  public void addDataSourceListener(OneDDataSourceListener listener)
  {
    m_listeners.addListener(listener);
  }

  public void removeDataSourceListener(OneDDataSourceListener listener)
  {
    m_listeners.removeListener(listener);
  }
}
