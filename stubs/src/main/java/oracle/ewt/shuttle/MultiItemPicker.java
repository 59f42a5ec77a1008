// Stand-in for the maker's UI library: one side of a Shuttle, a widget whose selected items can be
// taken away (as Transferables).
package oracle.ewt.shuttle;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.datatransfer.Transferable;

public interface MultiItemPicker extends ItemSelectable
{
  Transferable[] getSelectedItems();

  Transferable[] getAllSelectableItems();

  void removeSelectedItems();

  void removeAllSelectableItems();

  Component getComponent();
}
