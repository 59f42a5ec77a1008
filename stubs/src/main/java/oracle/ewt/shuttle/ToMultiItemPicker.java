// Stand-in for the maker's UI library: a picker that also takes items in and may reorder them.
package oracle.ewt.shuttle;

import java.awt.datatransfer.Transferable;

public interface ToMultiItemPicker extends MultiItemPicker
{
  /** Adds the items; false when they were not taken. */
  boolean addSelectedItems(Transferable[] items);

  boolean isReorderable();

  boolean isSelectionUpwardlyMobile();

  boolean isSelectionDownwardlyMobile();

  void moveSelectionUp();

  void moveSelectionDown();
}
