// Stand-in for the maker's UI library: hears rows of a table being selected and deselected.
package oracle.ewt.table;

import java.util.EventListener;

public interface TableRowSelectListener extends EventListener
{
  void rowSelecting(TableEvent e);

  void rowSelected(TableEvent e);

  void rowDeselecting(TableEvent e);

  void rowDeselected(TableEvent e);
}
