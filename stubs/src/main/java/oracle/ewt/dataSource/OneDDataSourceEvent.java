// Stand-in for the maker's UI library: count items from a start index were added (2001),
// removed (2002) or changed (2003).
package oracle.ewt.dataSource;

import java.util.EventObject;

public class OneDDataSourceEvent extends EventObject
{
  public static final int ITEMS_ADDED = 2001;
  public static final int ITEMS_REMOVED = 2002;

  private final int m_iID;
  private final int m_iStart;
  private final int m_iCount;

  public OneDDataSourceEvent(Object source, int id, int startIndex, int itemCount)
  {
    super(source);
    m_iID = id;
    m_iStart = startIndex;
    m_iCount = itemCount;
  }

  public int getID()
  {
    return m_iID;
  }

  public int getStartIndex()
  {
    return m_iStart;
  }

  public int getItemCount()
  {
    return m_iCount;
  }
}
