// Stand-in for the maker's UI library: hears items of a OneDDataSource being added, removed or changed.
package oracle.ewt.dataSource;

import java.util.EventListener;

public interface OneDDataSourceListener extends EventListener
{
  void itemsAdded(OneDDataSourceEvent e);

  void itemsRemoved(OneDDataSourceEvent e);

  void invalidateItems(OneDDataSourceEvent e);
}
