// Stand-in for the maker's application framework: gives the popup menu items of a tree node.
package oracle.sysman.emSDK.client.guiComponent.popupMenu;

import java.util.Vector;

import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;

public interface PopupMenuSource
{
  /** PopupMenuCommandItems (null entries become separators). */
  Vector getRMenuCommandItems(TreeItem node);
}
