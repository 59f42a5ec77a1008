// Stand-in for the maker's UI library: hears the selected page of a TabPanel change.
package oracle.ewt.tabPanel;

import java.util.EventListener;

public interface TabPanelListener extends EventListener
{
  void tabPanelSelectionChanging(TabPanelEvent e);

  void tabPanelSelectionChanged(TabPanelEvent e);
}
