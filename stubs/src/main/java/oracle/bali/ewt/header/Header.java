// Stand-in for the maker's UI library (newer package name): the column header of a table.
package oracle.bali.ewt.header;

import javax.swing.table.JTableHeader;

public class Header
{
  private final JTableHeader m_header;

  public Header(JTableHeader header)
  {
    m_header = header;
  }

  public void setCanMoveItems(boolean b)
  {
    m_header.setReorderingAllowed(b);
  }

  public void setCanResizeItems(boolean b)
  {
    m_header.setResizingAllowed(b);
  }
}
