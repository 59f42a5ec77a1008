// Stand-in for the maker's UI library: an item of a DTree is expanding, expanded, collapsing or collapsed.
package oracle.ewt.dTree;

import java.util.EventObject;

public class DTreeItemEvent extends EventObject
{
  public static final int ITEM_EXPANDING = 2010;
  public static final int ITEM_EXPANDED = 2011;
  public static final int ITEM_COLLAPSING = 2012;
  public static final int ITEM_COLLAPSED = 2013;

  private final int m_iID;
  private final DTreeItem m_item;

  public DTreeItemEvent(Object source, int id, DTreeItem item)
  {
    super(source);
    m_iID = id;
    m_item = item;
  }
}
