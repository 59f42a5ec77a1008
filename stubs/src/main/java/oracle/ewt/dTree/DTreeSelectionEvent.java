// Stand-in for the maker's UI library: the selection of a DTree is changing (cancelable) or changed.
package oracle.ewt.dTree;

import java.util.EventObject;

import oracle.ewt.event.Cancelable;

public class DTreeSelectionEvent extends EventObject implements Cancelable
{
  public static final int SELECTION_CHANGING = 2005;
  public static final int SELECTION_CHANGED = 2006;

  private final int m_iID;
  private final DTreeItem m_item;
  private boolean m_bCanceled;

  public DTreeSelectionEvent(Object source, int id, DTreeItem item)
  {
    super(source);
    m_iID = id;
    m_item = item;
  }

  public int getID()
  {
    return m_iID;
  }

  /** The item that is being or was selected. */
  public DTreeItem getItem()
  {
    return m_item;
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
