// Stand-in for the maker's UI library: connecting lines between the items of a DTree.
package oracle.ewt.dTree;

public class DTreeLineDecoration extends DTreeDecoration
{
  public boolean hasLines()
  {
    return true;
  }
}
