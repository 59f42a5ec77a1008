// Stand-in for the maker's UI library: how a DTree draws the lines and expand buttons beside items.
package oracle.ewt.dTree;

public abstract class DTreeDecoration
{
  /** Whether connecting lines are drawn. */
  public abstract boolean hasLines();
}
