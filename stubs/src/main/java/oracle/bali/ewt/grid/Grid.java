// Stand-in for the maker's UI library (newer package name): a grid over an ArrayTwoDModel. It runs
// a table of the older grid and gives its own handlers, painters and edit events.
package oracle.bali.ewt.grid;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.EventListenerList;

import oracle.bali.ewt.model.ArrayTwoDModel;
import oracle.bali.ewt.painter.PaintContext;
import oracle.bali.ewt.painter.Painter;
import oracle.bali.ewt.painter.TextPainter;

public class Grid
{
  private final ArrayTwoDModel m_model;
  private final Table m_table;
  private CellInputHandler m_defaultHandler = NullInputHandler.getCellInputHandler();
  private final Map<Integer, CellInputHandler> m_handlers = new HashMap<Integer, CellInputHandler>();
  private final Map<CellInputHandler, Bridge> m_bridges = new HashMap<CellInputHandler, Bridge>();
  private final Map<Integer, Painter> m_painters = new HashMap<Integer, Painter>();
  private Painter m_defaultPainter;
  private boolean m_bScrollByRow;
  private final EventListenerList m_listeners = new EventListenerList();

  public Grid(ArrayTwoDModel model)
  {
    m_model = model;
    m_table = new Table(model);
  }

  /** The Swing table that shows the grid. */
  public oracle.ewt.grid.Grid getTable()
  {
    return m_table;
  }

  public ArrayTwoDModel getModel()
  {
    return m_model;
  }

  public int getRowCount()
  {
    return m_model == null ? 0 : m_model.getRowCount();
  }

  public void setDefaultPainter(Painter painter)
  {
    m_defaultPainter = painter;
    m_table.repaint();
  }

  public void setColumnPainter(int column, Painter painter)
  {
    m_painters.put(column, painter);
    m_table.repaint();
  }

  public void setDefaultInputHandler(CellInputHandler handler)
  {
    m_defaultHandler = handler;
  }

  public void setColumnCellInputHandler(int column, CellInputHandler handler)
  {
    m_handlers.put(column, handler);
  }

  public CellInputHandler getCellInputHandler(int column, int row)
  {
    CellInputHandler h = m_handlers.get(column);
    return h == null ? m_defaultHandler : h;
  }

  public void setVerticalSeparatorsVisible(boolean visible)
  {
    m_table.setShowVerticalLines(visible);
  }

  public void setPreferredRowsOnScreen(int rows)
  {
    Dimension d = m_table.getPreferredScrollableViewportSize();
    m_table.setPreferredScrollableViewportSize(new Dimension(d.width, rows * m_table.getRowHeight()));
  }

  public void setScrollByRow(boolean b)
  {
    m_bScrollByRow = b;
  }

  public void scrollRowIntoView(int row)
  {
    m_table.scrollRowIntoView(row);
  }

  public void requestFocus(int column, int row, AWTEvent why)
  {
    m_table.requestFocus(column, row, why);
  }

  public void setColumnWidth(int column, int width)
  {
    m_table.setColumnWidth(column, width);
  }

  public GridSelectionManager getGridSelectionManager()
  {
    return new GridSelectionManager(this);
  }

  public void addEditListener(GridEditListener l)
  {
    m_listeners.add(GridEditListener.class, l);
  }

  /** Extra paint state bits of a cell (1 = disabled). */
  protected int getCellPaintState(int basePaintState, int column, int row)
  {
    return basePaintState;
  }

  private class Table extends oracle.ewt.grid.Grid
  {
    Table(ArrayTwoDModel model)
    {
      super(model);
    }

    public oracle.ewt.grid.CellInputHandler getCellInputHandler(int column, int row)
    {
      CellInputHandler h = Grid.this.getCellInputHandler(column, row);
      Bridge b = m_bridges.get(h);
      if (b == null)
        m_bridges.put(h, b = new Bridge(h));
      return b;
    }

    protected int getCellPaintState(int basePaintState, int column, int row)
    {
      return Grid.this.getCellPaintState(basePaintState, column, row);
    }

    protected String getCellText(int column, int row, final Object data)
    {
      Painter p = m_painters.get(column);
      if (p == null)
        p = m_defaultPainter;
      if (p instanceof TextPainter)
      {
        getCellPaintState(0, column, row);
        return ((TextPainter) p).getText(new PaintContext()
        {
          public Object getPaintData(Object key)
          {
            return data;
          }
        });
      }
      return super.getCellText(column, row, data);
    }

    protected void cellEditing(int column, int row)
    {
      fire(GridEvent.CELL_EDITING, column, row);
    }

    protected void cellEdited(int column, int row)
    {
      fire(GridEvent.CELL_EDITED, column, row);
    }
  }

  private void fire(int id, int column, int row)
  {
    GridEvent e = new GridEvent(this, id, column, row);
    for (GridEditListener l : m_listeners.getListeners(GridEditListener.class))
      if (id == GridEvent.CELL_EDITING)
        l.cellEditing(e);
      else
        l.cellEdited(e);
  }

  /** Runs one of this grid's handlers for the table. */
  private class Bridge implements oracle.ewt.grid.CellInputHandler
  {
    private final CellInputHandler m_h;

    Bridge(CellInputHandler h)
    {
      m_h = h;
    }

    public boolean isEditable(oracle.ewt.grid.Grid g, int column, int row)
    {
      return m_h.isEditable(Grid.this, column, row);
    }

    public Component getEditControl(oracle.ewt.grid.Grid g, int column, int row)
    {
      return m_h.getEditControl(Grid.this, column, row);
    }

    public void startEdit(oracle.ewt.grid.Grid g, int column, int row, Object data)
    {
      m_h.startEdit(Grid.this, column, row, data);
    }

    public Object commitEdit(oracle.ewt.grid.Grid g, int column, int row)
    {
      return m_h.commitEdit(Grid.this, column, row);
    }

    public void cancelEdit(oracle.ewt.grid.Grid g, int column, int row)
    {
      m_h.cancelEdit(Grid.this, column, row);
    }

    public void focusGained(AWTEvent why, oracle.ewt.grid.Grid g, int column, int row)
    {
      m_h.focusGained(why, Grid.this, column, row);
    }

    public void keyReleased(KeyEvent e, oracle.ewt.grid.Grid g, int column, int row)
    {
      m_h.keyReleased(e, Grid.this, column, row);
    }

    public void mouseReleased(MouseEvent e, oracle.ewt.grid.Grid g, int column, int row)
    {
      m_h.mouseReleased(e, Grid.this, column, row);
    }
  }
}
