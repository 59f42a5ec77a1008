// Stand-in for the maker's UI library: items were moved across a Shuttle, moved back or reordered.
package oracle.ewt.shuttle;

import java.awt.datatransfer.Transferable;
import java.util.EventObject;

public class ShuttleEvent extends EventObject
{
  public static final int ITEMS_MOVED = 2040;
  public static final int ITEMS_REMOVED = 2041;
  public static final int ITEMS_REORDERED = 2042;

  private final int m_iID;
  private final Transferable[] m_items;

  public ShuttleEvent(Object source, int id, Transferable[] items)
  {
    super(source);
    m_iID = id;
    m_items = items;
  }
}
