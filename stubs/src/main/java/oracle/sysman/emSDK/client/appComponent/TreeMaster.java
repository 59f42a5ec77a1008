// Stand-in for the maker's application framework: the left-hand side holding the tree.
package oracle.sysman.emSDK.client.appComponent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeRootNode;

public class TreeMaster extends JPanel
{
  private final DataDrivenTree m_tree;

  public TreeMaster(DataDrivenTree tree)
  {
    super(new BorderLayout());
    m_tree = tree;
    add(new ScrollBox(tree, 0, 0), BorderLayout.CENTER);
  }

  public DataDrivenTree getTree()
  {
    return m_tree;
  }

  public void setTreeRoot(TreeRootNode root)
  {
    m_tree.setRoot(root);
  }
}
