// Stand-in for the maker's UI library: one side of a Shuttle, a widget whose selected items can be
// taken away (as Transferables).
package oracle.ewt.shuttle;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;

public interface MultiItemPicker extends ItemSelectable
{
  boolean isSelectableItemPresent();

  boolean isItemSelected();

  void deselectAll();

  Transferable[] getSelectedItems();

  Transferable[] getAllSelectableItems();

  void removeSelectedItems();

  void removeAllSelectableItems();

  DataFlavor[] getSupportedDataFlavors();

  Component getComponent();

  void addActionListener(ActionListener l);

  void removeActionListener(ActionListener l);
}
