// Stand-in for the maker's UI library: a grid of cells over a TwoDDataSource (Swing JTable). Each
// column's CellInputHandler edits its cells; the focus cell and row selection fire events.
package oracle.ewt.grid;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.dataSource.TwoDDataSourceEvent;
import oracle.ewt.dataSource.TwoDDataSourceListener;
import oracle.ewt.painter.DataPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.table.TableEvent;
import oracle.ewt.table.TableRowSelectListener;

public class Grid extends JTable
{
  /** Bit of a cell's paint state: the cell is drawn disabled. */
  public static final int PAINT_DISABLED = 1;

  private TwoDDataSource m_ds;
  private OneDDataSource m_columnHeader;
  private CellInputHandler m_defaultHandler = NullInputHandler.getCellInputHandler();
  private final Map<Integer, CellInputHandler> m_handlers = new HashMap<Integer, CellInputHandler>();
  private final Map<Integer, Painter> m_painters = new HashMap<Integer, Painter>();
  private Painter m_defaultPainter;
  private GridSelection m_selection;
  private Cell m_focus;
  private final EventListenerList m_gridListeners = new EventListenerList();
  private int[] m_lastRows = new int[0];
  private int m_iKnownRows;
  private final GridModel m_model = new GridModel();
  private final Set<Component> m_wired = Collections.newSetFromMap(new WeakHashMap<Component, Boolean>());
  private final HandlerEditor m_editor = new HandlerEditor();

  private final TwoDDataSourceListener m_dsListener = new TwoDDataSourceListener()
  {
    // A data source may send these before it counts the rows: the grid looks again once it is done.
    public void rowsAdded(TwoDDataSourceEvent e)
    {
      dataChanged();
      EventQueue.invokeLater(Grid.this::dataChanged);
    }

    public void rowsRemoved(TwoDDataSourceEvent e)
    {
      dataChanged();
      EventQueue.invokeLater(Grid.this::dataChanged);
    }

    public void invalidateRows(TwoDDataSourceEvent e)
    {
      dataChanged();
    }

    public void invalidateCells(TwoDDataSourceEvent e)
    {
      dataChanged();
    }
  };

  public Grid()
  {
    this(null);
  }

  public Grid(TwoDDataSource ds)
  {
    setModel(m_model);
    setDefaultRenderer(Object.class, new PainterRenderer());
    setDefaultEditor(Object.class, m_editor);
    setSurrendersFocusOnKeystroke(true);
    getTableHeader().setReorderingAllowed(false);
    setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);
    setGridSelection(new SingleRowSelection());
    getSelectionModel().addListSelectionListener(e -> {
      if (!e.getValueIsAdjusting())
        rowSelectionChanged();
    });
    addKeyListener(new KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        if (m_focus != null)
          getCellInputHandler(m_focus.column, m_focus.row).keyReleased(e, Grid.this, m_focus.column, m_focus.row);
      }
    });
    addMouseListener(new MouseAdapter()
    {
      public void mouseReleased(MouseEvent e)
      {
        if (m_focus != null)
          getCellInputHandler(m_focus.column, m_focus.row).mouseReleased(e, Grid.this, m_focus.column, m_focus.row);
      }
    });
    setDataSource(ds);
  }

  public void setDataSource(TwoDDataSource ds)
  {
    if (m_ds != null)
      m_ds.removeDataSourceListener(m_dsListener);
    m_ds = ds;
    if (ds != null)
      ds.addDataSourceListener(m_dsListener);
    m_iKnownRows = getRowCount();
    m_model.fireTableStructureChanged();
  }

  public TwoDDataSource getDataSource()
  {
    return m_ds;
  }

  public void setColumnHeaderDataSource(OneDDataSource header)
  {
    m_columnHeader = header;
    m_model.fireTableStructureChanged();
  }

  /** Redisplays the data; keeps the selected rows that still exist. */
  protected void dataChanged()
  {
    if (isEditing())
      getCellEditor().cancelCellEditing();
    int cols = m_ds == null ? 0 : m_ds.getColumnCount();
    if (cols != getColumnModel().getColumnCount())
    {
      m_model.fireTableStructureChanged();
      return;
    }
    int rows = getRowCount();
    if (rows == m_iKnownRows)
    {
      if (rows > 0)
        m_model.fireTableRowsUpdated(0, rows - 1);
      return;
    }
    int[] sel = getSelectedRows();
    m_iKnownRows = rows;
    m_model.fireTableDataChanged();
    for (int r : sel)
      if (r < rows)
        getSelectionModel().addSelectionInterval(r, r);
  }

  public void setDefaultInputHandler(CellInputHandler handler)
  {
    m_defaultHandler = handler == null ? NullInputHandler.getCellInputHandler() : handler;
  }

  public void setColumnCellInputHandler(int column, CellInputHandler handler)
  {
    if (handler == null)
      m_handlers.remove(column);
    else
      m_handlers.put(column, handler);
  }

  /** The handler that edits the cell: the column's own, else the grid's default. */
  public CellInputHandler getCellInputHandler(int column, int row)
  {
    CellInputHandler h = m_handlers.get(column);
    return h == null ? m_defaultHandler : h;
  }

  public void setColumnCellPainter(int column, Painter painter)
  {
    if (painter == null)
      m_painters.remove(column);
    else
      m_painters.put(column, painter);
    repaint();
  }

  public Painter getColumnCellPainter(int column)
  {
    Painter p = m_painters.get(column);
    return p == null ? m_defaultPainter : p;
  }

  /**
   * Only whether the painter is null counts in this stub: it switches the JTable's vertical grid
   * lines on or off, while the library's Grid draws its column separators with the painter it is
   * given.
   */
  public void setVerticalSeparatorPainter(Painter painter)
  {
    setShowVerticalLines(painter != null);
  }

  /**
   * As with the vertical separator, this stub only switches the JTable's horizontal grid lines on
   * or off by whether the painter is null, while the library's Grid draws its row separators with
   * the painter it is given.
   */
  public void setHorizontalSeparatorPainter(Painter painter)
  {
    setShowHorizontalLines(painter != null);
  }

  public void setGridSelection(GridSelection selection)
  {
    m_selection = selection;
    selection.setParent(this);
  }

  public GridSelection getGridSelection()
  {
    return m_selection;
  }

  public Cell getFocusCell()
  {
    return m_focus == null ? null : new Cell(m_focus.column, m_focus.row);
  }

  /** Moves the focus cell (and the selection) to the cell and takes the keyboard focus. */
  public void requestFocus(int column, int row, AWTEvent why)
  {
    if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount())
      return;
    changeSelection(row, column, false, false);
    requestFocusInWindow();
  }

  public void scrollRowIntoView(int row)
  {
    if (row >= 0 && row < getRowCount())
      scrollRectToVisible(getCellRect(row, 0, true));
  }

  public int getColumnWidth(int column)
  {
    return getColumnModel().getColumn(column).getWidth();
  }

  public void setColumnWidth(int column, int width)
  {
    if (column < 0 || column >= getColumnModel().getColumnCount())
      return;
    TableColumn tc = getColumnModel().getColumn(column);
    tc.setPreferredWidth(width);
    tc.setWidth(width);
  }

  public void addFocusListener(GridFocusListener l)
  {
    m_gridListeners.add(GridFocusListener.class, l);
  }

  public void addRowSelectListener(TableRowSelectListener l)
  {
    m_gridListeners.add(TableRowSelectListener.class, l);
  }

  /** Extra paint state bits of a cell (PAINT_DISABLED). */
  protected int getCellPaintState(int basePaintState, int column, int row)
  {
    return basePaintState;
  }

  /** The text shown for a cell: the column painter's text when it has one. */
  protected String getCellText(int column, int row, Object data)
  {
    Painter p = getColumnCellPainter(column);
    if (p instanceof DataPainter)
      return ((DataPainter) p).getDisplayText(data);
    return data == null ? "" : data.toString();
  }

  /** Told before a cell is edited and after its new value was stored. */
  protected void cellEditing(int column, int row)
  {
  }

  protected void cellEdited(int column, int row)
  {
  }

  public void changeSelection(int row, int column, boolean toggle, boolean extend)
  {
    Cell old = m_focus;
    if (old != null && old.row == row && old.column == column)
    {
      super.changeSelection(row, column, toggle, extend);
      return;
    }
    GridEvent changing = new GridEvent(this, GridEvent.FOCUS_CELL_CHANGING, column, row);
    for (GridFocusListener l : m_gridListeners.getListeners(GridFocusListener.class))
      l.focusCellChanging(changing);
    if (changing.isCanceled())
      return;
    super.changeSelection(row, column, toggle, extend);
    m_focus = new Cell(column, row);
    AWTEvent why = EventQueue.getCurrentEvent();
    getCellInputHandler(column, row).focusGained(why, this, column, row);
    GridEvent changed = new GridEvent(this, GridEvent.FOCUS_CELL_CHANGED, column, row);
    for (GridFocusListener l : m_gridListeners.getListeners(GridFocusListener.class))
      l.focusCellChanged(changed);
  }

  private void rowSelectionChanged()
  {
    int[] now = getSelectedRows();
    TableRowSelectListener[] ls = m_gridListeners.getListeners(TableRowSelectListener.class);
    for (int r : m_lastRows)
      if (!contains(now, r))
        for (TableRowSelectListener l : ls)
        {
          TableEvent e = new TableEvent(this, TableEvent.ROW_DESELECTED, -1, r);
          l.rowDeselecting(e);
          l.rowDeselected(e);
        }
    for (int r : now)
      if (!contains(m_lastRows, r))
        for (TableRowSelectListener l : ls)
        {
          TableEvent e = new TableEvent(this, TableEvent.ROW_SELECTED, -1, r);
          l.rowSelecting(e);
          l.rowSelected(e);
        }
    m_lastRows = now;
  }

  private static boolean contains(int[] a, int v)
  {
    for (int x : a)
      if (x == v)
        return true;
    return false;
  }

  private class GridModel extends AbstractTableModel
  {
    public int getRowCount()
    {
      return m_ds == null ? 0 : m_ds.getRowCount();
    }

    public int getColumnCount()
    {
      return m_ds == null ? 0 : m_ds.getColumnCount();
    }

    public String getColumnName(int column)
    {
      if (m_columnHeader != null && column < m_columnHeader.getItemCount())
      {
        Object o = m_columnHeader.getData(column);
        return o == null ? "" : o.toString();
      }
      return "";
    }

    public Object getValueAt(int row, int column)
    {
      return m_ds.getData(column, row);
    }

    public void setValueAt(Object value, int row, int column)
    {
      m_ds.setData(column, row, value);
    }

    public boolean isCellEditable(int row, int column)
    {
      return isEnabled() && getCellInputHandler(column, row).isEditable(Grid.this, column, row);
    }
  }

  private class HandlerEditor extends AbstractCellEditor implements TableCellEditor
  {
    private CellInputHandler m_handler;
    private int m_iColumn;
    private int m_iRow;

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
      m_handler = getCellInputHandler(column, row);
      m_iColumn = column;
      m_iRow = row;
      cellEditing(column, row);
      Component c = m_handler.getEditControl(Grid.this, column, row);
      m_handler.startEdit(Grid.this, column, row, value);
      wire(c);
      return c;
    }

    private void wire(Component c)
    {
      if (c == null || !m_wired.add(c))
        return;
      if (c instanceof JTextField)
        ((JTextField) c).addActionListener(e -> stopIfCurrent(c));
      else if (c instanceof JComboBox && !((JComboBox) c).isEditable())
        ((JComboBox) c).addActionListener(e -> stopIfCurrent(c));
      else if (c instanceof JCheckBox)
        ((JCheckBox) c).addActionListener(e -> stopIfCurrent(c));
    }

    private void stopIfCurrent(Component c)
    {
      if (isEditing() && getEditorComponent() == c)
        stopCellEditing();
    }

    public Object getCellEditorValue()
    {
      return m_handler == null ? null : m_handler.commitEdit(Grid.this, m_iColumn, m_iRow);
    }

    public boolean stopCellEditing()
    {
      int column = m_iColumn, row = m_iRow;
      boolean b = super.stopCellEditing();
      if (b)
        cellEdited(column, row);
      return b;
    }

    public void cancelCellEditing()
    {
      if (m_handler != null)
        m_handler.cancelEdit(Grid.this, m_iColumn, m_iRow);
      super.cancelCellEditing();
    }
  }

  private class PainterRenderer extends DefaultTableCellRenderer
  {
    private final JCheckBox m_check = new JCheckBox();

    PainterRenderer()
    {
      m_check.setHorizontalAlignment(SwingConstants.CENTER);
      m_check.setBorderPainted(false);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
    {
      boolean enabled = (getCellPaintState(0, column, row) & PAINT_DISABLED) == 0 && table.isEnabled();
      Painter p = getColumnCellPainter(column);
      if (value instanceof Boolean && !(p instanceof DataPainter))
      {
        m_check.setSelected((Boolean) value);
        m_check.setEnabled(enabled);
        m_check.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        m_check.setOpaque(true);
        return m_check;
      }
      Component c = super.getTableCellRendererComponent(table, getCellText(column, row, value), isSelected,
                                                        hasFocus, row, column);
      c.setEnabled(enabled);
      return c;
    }
  }
}
