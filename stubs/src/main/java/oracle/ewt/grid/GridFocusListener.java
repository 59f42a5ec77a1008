// Stand-in for the maker's UI library: hears the focus cell of a Grid move.
package oracle.ewt.grid;

import java.util.EventListener;

public interface GridFocusListener extends EventListener
{
  /** Called while the old cell still has the focus. */
  void focusCellChanging(GridEvent event);

  void focusCellChanged(GridEvent event);
}
