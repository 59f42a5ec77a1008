// Stand-in for the maker's UI library: hears rows or cells of a TwoDDataSource change.
package oracle.ewt.dataSource;

import java.util.EventListener;

public interface TwoDDataSourceListener extends EventListener
{
  void rowsAdded(TwoDDataSourceEvent e);

  void rowsRemoved(TwoDDataSourceEvent e);

  void invalidateRows(TwoDDataSourceEvent e);

  void invalidateCells(TwoDDataSourceEvent e);
}
