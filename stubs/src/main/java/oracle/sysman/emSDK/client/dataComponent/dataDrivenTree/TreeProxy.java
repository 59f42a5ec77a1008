// Stand-in for the maker's application framework: acts for a tree node (selection, menus).
package oracle.sysman.emSDK.client.dataComponent.dataDrivenTree;

public abstract class TreeProxy
{
  private final DataDrivenTree m_tree;

  public TreeProxy(DataDrivenTree tree)
  {
    m_tree = tree;
  }

  public DataDrivenTree getTree()
  {
    return m_tree;
  }
}
