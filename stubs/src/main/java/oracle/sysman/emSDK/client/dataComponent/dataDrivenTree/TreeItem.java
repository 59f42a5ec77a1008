// Stand-in for the maker's application framework: a node of the data-driven tree, with the proxy
// that acts for it and a type name.
package oracle.sysman.emSDK.client.dataComponent.dataDrivenTree;

import oracle.ewt.dTree.DTreeItem;

public interface TreeItem extends DTreeItem
{
  TreeProxy getProxy();

  String getType();
}
