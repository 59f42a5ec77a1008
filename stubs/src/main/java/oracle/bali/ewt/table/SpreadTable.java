// Stand-in for the maker's UI library (newer package name): a scrolling Grid with column headers.
package oracle.bali.ewt.table;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.header.Header;
import oracle.bali.ewt.model.ArrayOneDModel;
import oracle.bali.ewt.model.ArrayTwoDModel;

public class SpreadTable extends JPanel
{
  private final Grid m_grid;
  private boolean m_bScrollByRow;
  private boolean m_bScrollByColumn;

  public SpreadTable()
  {
    this(new ArrayTwoDModel(0, 0), null, null);
  }

  public SpreadTable(ArrayTwoDModel model, ArrayOneDModel columnHeader, ArrayOneDModel rowHeader)
  {
    super(new BorderLayout());
    m_grid = createGrid(model);
    m_grid.getTable().setColumnHeaderDataSource(columnHeader);
    add(new JScrollPane(m_grid.getTable()), BorderLayout.CENTER);
  }

  /** Makes the grid of the table; subclasses may give their own. */
  protected Grid createGrid(ArrayTwoDModel model)
  {
    return new Grid(model);
  }

  public Grid getGrid()
  {
    return m_grid;
  }

  public Header getColumnHeader()
  {
    return new Header(m_grid.getTable().getTableHeader());
  }

  public void setColumnWidth(int column, int width)
  {
    m_grid.setColumnWidth(column, width);
  }

  public void setScrollByRow(boolean b)
  {
    m_bScrollByRow = b;
    m_grid.setScrollByRow(b);
  }

  public void setScrollByColumn(boolean b)
  {
    m_bScrollByColumn = b;
  }
}
