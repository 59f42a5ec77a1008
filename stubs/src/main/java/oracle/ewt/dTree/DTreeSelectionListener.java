// Stand-in for the maker's UI library: hears selection changes of a DTree.
package oracle.ewt.dTree;

import java.util.EventListener;

public interface DTreeSelectionListener extends EventListener
{
  void dTreeSelectionChanging(DTreeSelectionEvent e);

  void dTreeSelectionChanged(DTreeSelectionEvent e);
}
