// Stand-in for the maker's UI library: a panel of tabbed pages (Swing JTabbedPane); listeners may
// cancel a page change.
package oracle.ewt.tabPanel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.EventListenerList;

public class TabPanel extends JTabbedPane
{
  private final List<TabPanelPage> m_pages = new ArrayList<TabPanelPage>();
  private final EventListenerList m_tabListeners = new EventListenerList();
  private int m_iQuiet;

  public TabPanelPage addPage(String label, Component content)
  {
    TabPanelPage page = new TabPanelPage(label, content);
    addPage(page);
    return page;
  }

  public void addPage(TabPanelPage page)
  {
    page.m_panel = this;
    m_pages.add(page);
    rebuild();
  }

  public void removeAllPages()
  {
    for (TabPanelPage p : m_pages)
      p.m_panel = null;
    m_pages.clear();
    rebuild();
  }

  public int getPageCount()
  {
    return m_pages.size();
  }

  public TabPanelPage getPage(int index)
  {
    return m_pages.get(index);
  }

  public TabPanelPage getSelectedPage()
  {
    Component c = getSelectedComponent();
    for (TabPanelPage p : m_pages)
      if (p.isVisible() && p.getContent() == c)
        return p;
    return null;
  }

  public void selectPage(TabPanelPage page)
  {
    int i = indexOfComponent(page.getContent());
    if (i >= 0)
      setSelectedIndex(i);
  }

  public void addTabPanelListener(TabPanelListener l)
  {
    m_tabListeners.add(TabPanelListener.class, l);
  }

  /** Page changes by the user or the program first ask the listeners, who may cancel. */
  public void setSelectedIndex(int index)
  {
    if (m_iQuiet > 0 || m_tabListeners == null || index == getSelectedIndex() || index < 0)
    {
      super.setSelectedIndex(index);
      return;
    }
    TabPanelPage next = pageAt(index);
    TabPanelEvent changing = new TabPanelEvent(this, TabPanelEvent.SELECTION_CHANGING, next);
    for (TabPanelListener l : m_tabListeners.getListeners(TabPanelListener.class))
      l.tabPanelSelectionChanging(changing);
    if (changing.isCanceled())
      return;
    super.setSelectedIndex(index);
    TabPanelEvent changed = new TabPanelEvent(this, TabPanelEvent.SELECTION_CHANGED, next);
    for (TabPanelListener l : m_tabListeners.getListeners(TabPanelListener.class))
      l.tabPanelSelectionChanged(changed);
  }

  private TabPanelPage pageAt(int index)
  {
    Component c = index < getTabCount() ? getComponentAt(index) : null;
    for (TabPanelPage p : m_pages)
      if (p.getContent() == c)
        return p;
    return null;
  }

  void pageChanged(TabPanelPage page)
  {
    rebuild();
  }

  private void rebuild()
  {
    TabPanelPage sel = getSelectedPage();
    m_iQuiet++;
    try
    {
      removeAll();
      for (TabPanelPage p : m_pages)
        if (p.isVisible())
          addTab(p.getLabel(), p.getContent());
      if (sel != null && sel.isVisible())
        super.setSelectedIndex(indexOfComponent(sel.getContent()));
    }
    finally
    {
      m_iQuiet--;
    }
  }
}
