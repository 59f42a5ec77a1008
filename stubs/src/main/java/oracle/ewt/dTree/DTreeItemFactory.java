// Stand-in for the maker's UI library: makes the children of a DTreeDeferringParent on demand.
package oracle.ewt.dTree;

public interface DTreeItemFactory
{
  int getItemCount();

  DTreeItem createItem(DTreeDeferringParent parent, int index);
}
