// Stand-in for the maker's application framework: a proxy that hears its node being left (the
// change can be canceled) and selected.
package oracle.sysman.emSDK.client.dataComponent.dataDrivenTree;

import oracle.ewt.dTree.DTreeSelectionEvent;

public interface TreeNodeSelectionListener
{
  /** The selection is leaving node; cancel the event to keep it. */
  void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node);

  void treeSelectionChanged(DTreeSelectionEvent evt, TreeItem node);
}
