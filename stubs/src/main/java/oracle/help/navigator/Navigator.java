// Stand-in for the maker's help library: a view of the books (the contents list).
package oracle.help.navigator;

public class Navigator
{
  public static final String CONTENTS = "oracle.help.navigator.tocNavigator.TOCNavigator";

  private final String m_sType;
  private final String m_sLabel;

  public Navigator(String type, String label)
  {
    m_sType = type;
    m_sLabel = label;
  }

  public String getType()
  {
    return m_sType;
  }

  public String toString()
  {
    return m_sLabel;
  }
}
