// Stand-in for the maker's UI library: two decorations drawn together.
package oracle.ewt.dTree;

public class DTreeStackingDecoration extends DTreeDecoration
{
  private final DTreeDecoration m_first;
  private final DTreeDecoration m_second;

  public DTreeStackingDecoration(DTreeDecoration first, DTreeDecoration second)
  {
    m_first = first;
    m_second = second;
  }

  public boolean hasLines()
  {
    return (m_first != null && m_first.hasLines()) || (m_second != null && m_second.hasLines());
  }
}
