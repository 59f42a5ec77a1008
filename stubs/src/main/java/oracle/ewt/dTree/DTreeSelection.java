// Stand-in for the maker's UI library: the selection of a DTree (one item).
package oracle.ewt.dTree;

public class DTreeSelection
{
  private final DTree m_tree;

  DTreeSelection(DTree tree)
  {
    m_tree = tree;
  }

  /** Selects the item as a user click would, so selection listeners hear of it. */
  public void selectItem(DTreeItem item)
  {
    m_tree.selectItem(item);
  }
}
