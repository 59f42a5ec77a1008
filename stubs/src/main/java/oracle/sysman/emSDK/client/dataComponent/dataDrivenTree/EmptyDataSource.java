// Stand-in for the maker's application framework: a data source without children.
package oracle.sysman.emSDK.client.dataComponent.dataDrivenTree;

public class EmptyDataSource extends TreeDataSource
{
  public EmptyDataSource(DataDrivenTree tree)
  {
    super(tree);
  }
}
