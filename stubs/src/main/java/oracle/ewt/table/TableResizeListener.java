// Stand-in for the maker's UI library: hears columns and rows of a table being resized.
package oracle.ewt.table;

import java.util.EventListener;

public interface TableResizeListener extends EventListener
{
  void columnResized(TableEvent e);
}
