// Stand-in for the maker's UI library: a scrolling Grid with column headers (and optional row
// headers) taken from OneDDataSources.
package oracle.ewt.table;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.GridSelection;

public class SpreadTable extends JScrollPane
{
  private final Grid m_grid;
  private final EventListenerList m_resizeListeners = new EventListenerList();

  public SpreadTable()
  {
    this(null, null, null);
  }

  public SpreadTable(TwoDDataSource data, OneDDataSource columnHeader, OneDDataSource rowHeader)
  {
    m_grid = createGrid(data);
    m_grid.setColumnHeaderDataSource(columnHeader);
    setViewportView(m_grid);
    setRowHeaderDataSource(rowHeader);
    m_grid.getColumnModel().addColumnModelListener(new TableColumnModelListener()
    {
      public void columnMarginChanged(ChangeEvent e)
      {
        TableEvent te = new TableEvent(SpreadTable.this, TableEvent.COLUMN_RESIZED, -1, -1);
        for (TableResizeListener l : m_resizeListeners.getListeners(TableResizeListener.class))
          l.columnResized(te);
      }

      public void columnAdded(TableColumnModelEvent e)
      {
      }

      public void columnRemoved(TableColumnModelEvent e)
      {
      }

      public void columnMoved(TableColumnModelEvent e)
      {
      }

      public void columnSelectionChanged(ListSelectionEvent e)
      {
      }
    });
  }

  /** Makes the grid of the table; subclasses may give their own. */
  protected Grid createGrid(TwoDDataSource data)
  {
    return new Grid(data);
  }

  public Grid getGrid()
  {
    return m_grid;
  }

  public void setRowHeaderDataSource(OneDDataSource rowHeader)
  {
    if (rowHeader == null)
    {
      setRowHeaderView(null);
      return;
    }
    String[] labels = new String[rowHeader.getItemCount()];
    for (int i = 0; i < labels.length; i++)
      labels[i] = String.valueOf(rowHeader.getData(i));
    JList<String> list = new JList<String>(labels);
    list.setFixedCellHeight(m_grid.getRowHeight());
    list.setEnabled(false);
    setRowHeaderView(list);
  }

  public TwoDDataSource getDataSource()
  {
    return m_grid.getDataSource();
  }

  public void setDataSource(TwoDDataSource ds)
  {
    m_grid.setDataSource(ds);
  }

  public GridSelection getSelection()
  {
    return m_grid.getGridSelection();
  }

  public void setColumnWidth(int column, int width)
  {
    m_grid.setColumnWidth(column, width);
  }

  public void addRowSelectListener(TableRowSelectListener l)
  {
    m_grid.addRowSelectListener(l);
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    m_grid.setEnabled(enabled);
  }
}
