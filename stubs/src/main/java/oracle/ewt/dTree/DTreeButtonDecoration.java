// Stand-in for the maker's UI library: expand/collapse buttons beside the parents of a DTree.
package oracle.ewt.dTree;

public class DTreeButtonDecoration extends DTreeDecoration
{
  public boolean hasLines()
  {
    return false;
  }
}
