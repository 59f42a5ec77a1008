// Stand-in for the maker's UI library: a node of a DTree.
package oracle.ewt.dTree;

import java.awt.Image;

public interface DTreeItem
{
  int getItemCount();

  DTreeItem getItem(int index);

  DTreeItem getParent();

  /** Position among the parent's children, -1 without a parent. */
  int getIndex();

  String getLabel();

  Image getIcon();

  boolean isExpanded();

  void setExpanded(boolean expanded);

  /** True for items that can hold children (shown as a parent even when empty). */
  boolean isExpandable();
}
