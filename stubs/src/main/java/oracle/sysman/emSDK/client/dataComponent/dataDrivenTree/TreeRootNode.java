// Stand-in for the maker's application framework: the (hidden) root node of the data-driven tree.
package oracle.sysman.emSDK.client.dataComponent.dataDrivenTree;

import java.awt.Image;

public class TreeRootNode extends TreeParentNode
{
  public TreeRootNode(String label, Image icon, TreeDataSource ds, TreeProxy proxy, String type)
  {
    super(label, icon, ds, proxy, type);
  }
}
