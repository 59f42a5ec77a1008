/*
 * Supplies the three fixed top nodes of the main tree. internal_getItemCount and internal_getData
 * give the tree the count and each node's label and image, taken from two parallel arrays.
 * createItem builds the child node for each index, with its own data source and proxy.
 */
package oracle.sysman.ois.oisu.oisua;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItemData;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeParentNode;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisuc.OisucOpenComponentsDataSource;
import oracle.sysman.ois.oisu.oisuh.OisuhOpenPatchSetProxy;
import oracle.sysman.ois.oisu.oisuh.OisuhOpenPatchSetsDataSource;
import oracle.sysman.ois.oisu.oisuh.OisuhOpenPatchesDataSource;
import oracle.sysman.ois.oisu.oisuh.OisuhOpenPatchesProxy;

/**
 * The top nodes of the main tree: the open components, the open patches and the open patch sets.
 */
public class OisuaInvisibleRootDataSource extends TreeDataSource
{
  /**
   * Index 0, 1 and 2 here match the entries of S_IMAGES and the cases of createItem, so all three
   * must stay in step.
   */
  private static final String[] S_LABELS = { "S_COMPONENTS", "S_PATCHES", "S_PATCHSETS" };
  private static final String[] S_IMAGES = { "1703", "1703", "1900" };

  public OisuaInvisibleRootDataSource(DataDrivenTree tree)
  {
    super(tree);
  }

  protected int internal_getItemCount()
  {
    // Always 3, so the index runs from 0 to 2.
    return S_LABELS.length;
  }

  protected Object internal_getData(int index)
  {
    // The label is looked up on every call, and an unknown key is shown as the key.
    String sLabel = OisruUIResourceLoader.getString(S_LABELS[index]);
    // The same text is passed as both the second and the third TreeItemData argument.
    return new TreeItemData(null, sLabel, sLabel, OisuaApplication.getImage(getTree(), S_IMAGES[index]));
  }

  public DTreeItem createItem(DTreeDeferringParent parent, int index)
  {
    // Every call builds a new data source and proxy for the node.
    DataDrivenTree tree = getTree();
    switch (index)
    {
      case 0:
        return new TreeParentNode(new OisucOpenComponentsDataSource(tree), new OisuaInvisibleRootProxy(tree), "compsLabel");
      case 1:
        OisuhOpenPatchesDataSource patches = new OisuhOpenPatchesDataSource(tree);
        // The patch and patch set proxies cast the parent to TreeItem, so the parent must be one;
        // any other parent throws ClassCastException.
        return new TreeParentNode(patches, new OisuhOpenPatchesProxy(tree, (TreeItem) parent, patches), "patchesLabel");
      // Covers index 2 and any index past it.
      default:
        OisuhOpenPatchSetsDataSource sets = new OisuhOpenPatchSetsDataSource(tree);
        return new TreeParentNode(sets, new OisuhOpenPatchSetProxy(tree, (TreeItem) parent, sets), "patchSetsLabel");
    }
  }
}
