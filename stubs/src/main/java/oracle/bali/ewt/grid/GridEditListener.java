// Stand-in for the maker's UI library (newer package name): hears cells being edited.
package oracle.bali.ewt.grid;

import java.util.EventListener;

public interface GridEditListener extends EventListener
{
  void cellEditing(GridEvent e);

  void cellEdited(GridEvent e);
}
