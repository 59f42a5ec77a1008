// Stand-in for the maker's UI library: the selected page of a TabPanel is changing (2000,
// cancelable) or changed (2001).
package oracle.ewt.tabPanel;

import java.util.EventObject;

import oracle.ewt.event.Cancelable;

public class TabPanelEvent extends EventObject implements Cancelable
{
  public static final int SELECTION_CHANGING = 2000;
  public static final int SELECTION_CHANGED = 2001;

  private final int m_iID;
  private final TabPanelPage m_page;
  private boolean m_bCanceled;

  public TabPanelEvent(Object source, int id, TabPanelPage page)
  {
    super(source);
    m_iID = id;
    m_page = page;
  }

  public int getID()
  {
    return m_iID;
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
