// Stand-in for the maker's UI library: the hidden root of a DTree; its children are the top items.
package oracle.ewt.dTree;

public class DTreeSimpleRoot extends DTreeSimpleParent
{
  public DTreeSimpleRoot()
  {
    super("", null);
    setExpandedState(true);
  }
}
