// Stand-in for the maker's UI library: hears items of a DTree expand and collapse.
package oracle.ewt.dTree;

import java.util.EventListener;

public interface DTreeExpansionListener extends EventListener
{
  void dTreeItemExpanding(DTreeItemEvent evt);

  void dTreeItemExpanded(DTreeItemEvent evt);

  void dTreeItemCollapsing(DTreeItemEvent evt);

  void dTreeItemCollapsed(DTreeItemEvent evt);
}
