/*
 * Shows a list of property values in a two-column SpreadTable whose cells come from the inner
 * PropertyDataSource, which reads the list held in m_uvProperties on every call instead of keeping
 * rows of its own. setObject stores the list, makes the data source recount its rows and fire an
 * invalidate event, then selects a row. The grid's row-select callback turns that selection into
 * an ActionEvent for the registered listeners. Typed values travel back through setData, which
 * acts only after setValuesEditable(true); stopEditing hands an open editor's text on before
 * values are read.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.NullInputHandler;
import oracle.ewt.grid.SingleRowSelection;
import oracle.ewt.grid.TextFieldInputHandler;
import oracle.ewt.table.SpreadTable;
import oracle.ewt.table.TableEvent;
import oracle.ewt.table.TableRowSelectListener;
import oracle.sysman.ois.oisc.oiscf.OiscfObject;
import oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;

/**
 * Two columns, argument and value, of a list of OiscfPropertyValue. Selecting
 * a row sends an ActionEvent (source: this grid, command: the argument's
 * internal name) to the action listeners. With setValuesEditable(true) the
 * value column can be typed in; the text is kept as the argument's expression.
 */
public class OisuiPropertyValueGrid extends EwtContainer implements TableRowSelectListener
{
  /**
   * Column indices shared by the table setup, the data source and the selection call.
   */
  private static final int PROPERTY = 0;
  private static final int VALUE = 1;

  private Frame m_oFrame;
  private OiscuUniqueVector m_uvProperties;
  private int m_iPrevRowIndex = 0;
  /**
   * Listeners are kept in registration order, and addActionListener skips one already present, so
   * each one is told once per selection.
   */
  private final Vector m_vListeners = new Vector();
  private final PropertyDataSource m_oDS;
  private final SpreadTable m_oTable;
  private boolean m_bValuesEditable;

  public OisuiPropertyValueGrid(Frame f)
  {
    m_oFrame = f;
    setLayout(new BorderLayout());
    // The data source is built before the table that reads from it; its row count stays 0 until
    // setObject calls reload.
    m_oDS = new PropertyDataSource(f);
    String[] asTitles = {OisruUIResourceLoader.getString("S_PROPERTY_GRID_PROPERTY"),
                         OisruUIResourceLoader.getString("S_PROPERTY_GRID_VALUE")};
    m_oTable = new SpreadTable(m_oDS, new ArrayOneDDataSource(asTitles), null);
    Grid grid = m_oTable.getGrid();
    grid.setGridSelection(new SingleRowSelection());
    // Every cell starts with the null handler; setValuesEditable swaps only the value column's
    // handler, so the argument column is never editable.
    grid.setDefaultInputHandler(NullInputHandler.getCellInputHandler());
    m_oTable.setColumnWidth(PROPERTY, 120);
    m_oTable.setColumnWidth(VALUE, 180);
    m_oTable.addRowSelectListener(this);
    add(m_oTable, BorderLayout.CENTER);
  }

  /** Lets the value column be typed in (true) or only shown (false, the default). */
  public void setValuesEditable(boolean bEditable)
  {
    m_bValuesEditable = bEditable;
    m_oTable.getGrid().setColumnCellInputHandler(VALUE, bEditable
        ? TextFieldInputHandler.getCellInputHandler() : NullInputHandler.getCellInputHandler());
  }

  /** The row selected by the next setObject. */
  public void setPrevRowIndex(int iRow)
  {
    // A remembered index outside the next list's range, negative ones included, falls back to row
    // 0 in setObject.
    m_iPrevRowIndex = iRow;
  }

  /** Shows the arguments (OiscfPropertyValue) of uvProperties. */
  public void setObject(OiscuUniqueVector uvProperties)
  {
    m_uvProperties = uvProperties;
    // reload must run before getRowCount, which would otherwise still report the size of the
    // previous list.
    m_oDS.reload();
    int n = m_oDS.getRowCount();
    if (n > 0)
    {
      // Example: with 3 rows a remembered index of 2 is kept, while 5 or -1 selects row 0; an
      // empty list selects nothing.
      int iRow = m_iPrevRowIndex >= 0 && m_iPrevRowIndex < n ? m_iPrevRowIndex : 0;
      m_oTable.getGrid().changeSelection(iRow, PROPERTY, false, false);
    }
  }

  public int getSelectedIndex()
  {
    int[] ai = m_oTable.getGrid().getSelectedRows();
    // Single-row selection gives at most one index; -1 stands for no selection.
    return ai.length == 0 ? -1 : ai[0];
  }

  public OiscfPropertyValue getSelectedProperty()
  {
    int i = getSelectedIndex();
    // Returns null for no selection, no list, or an index past the end of the list.
    if (i < 0 || m_uvProperties == null || i >= m_uvProperties.size())
      return null;
    return (OiscfPropertyValue)m_uvProperties.elementAt(i);
  }

  /** Ends a typing in progress, so the value is in its argument. */
  public void stopEditing()
  {
    Grid grid = m_oTable.getGrid();
    // Does nothing when no cell is being edited; stopping the editor commits its text so the data
    // source can store it.
    if (grid.isEditing() && grid.getCellEditor() != null)
      grid.getCellEditor().stopCellEditing();
  }

  public void addActionListener(ActionListener l)
  {
    if (!m_vListeners.contains(l))
      m_vListeners.addElement(l);
  }

  public void removeActionListener(ActionListener l)
  {
    m_vListeners.removeElement(l);
  }

  public void setEnabled(boolean b)
  {
    super.setEnabled(b);
    m_oTable.setEnabled(b);
  }

  public void rowSelecting(TableEvent e)
  {
  }

  public void rowSelected(TableEvent e)
  {
    OiscfPropertyValue opv = getSelectedProperty();
    if (opv == null)
      return;
    // The command string is the selected argument's internal name, so a listener can tell rows
    // apart without asking the grid.
    ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, opv.getInternalName());
    // Firing over a copy lets a listener add or remove listeners during its callback without
    // upsetting the loop.
    Vector v = (Vector)m_vListeners.clone();
    for (int i = 0; i < v.size(); i++)
      ((ActionListener)v.elementAt(i)).actionPerformed(ae);
  }

  public void rowDeselecting(TableEvent e)
  {
  }

  public void rowDeselected(TableEvent e)
  {
  }

  /** The text shown for an argument's value. */
  public static String getValueText(OiscfPropertyValue opv)
  {
    Object o = opv.getValue();
    // A null value or a bare OiscfObject, which setData stores to mean no value, shows as an empty
    // cell.
    if (o == null || o instanceof OiscfObject)
      return "";
    if (o instanceof OiscuExpression)
      return ((OiscuExpression)o).getStringValue();
    if (o instanceof OiscsIdentifier)
      return ((OiscsIdentifier)o).getName();
    if (o instanceof String[])
    {
      String[] as = (String[])o;
      StringBuffer sb = new StringBuffer();
      // Arrays are joined with a comma and a space, e.g. {"a","b"} shows as "a, b".
      for (int i = 0; i < as.length; i++)
        sb.append(i == 0 ? "" : ", ").append(as[i]);
      return sb.toString();
    }
    return o.toString();
  }

  private class PropertyDataSource extends OisurTwoDDataSource
  {
    PropertyDataSource(Frame f)
    {
      super(f, 2);
    }

    void reload()
    {
      // m_nRows is the row count the base data source reports; the invalidate event makes the
      // table read its rows again.
      m_nRows = m_uvProperties == null ? 0 : m_uvProperties.size();
      sendInvalidateRowsEvent();
    }

    public Object getData(int iColumn, int iRow)
    {
      // Rows beyond the list read as empty text instead of failing.
      if (m_uvProperties == null || iRow >= m_uvProperties.size())
        return "";
      OiscfPropertyValue opv = (OiscfPropertyValue)m_uvProperties.elementAt(iRow);
      if (iColumn == PROPERTY)
        return opv.getProperty() + (opv.isOptional() ? "" : " *");
      return getValueText(opv);
    }

    /** A typed value becomes the argument's expression (nothing typed: no value). */
    public void setData(int iColumn, int iRow, Object oData)
    {
      // Ignored for the argument column, when editing is off, when there is no list, or for a row
      // past its end.
      if (iColumn != VALUE || !m_bValuesEditable || m_uvProperties == null
          || iRow >= m_uvProperties.size())
        return;
      OiscfPropertyValue opv = (OiscfPropertyValue)m_uvProperties.elementAt(iRow);
      // Surrounding spaces are trimmed, so a value of only spaces counts as nothing typed.
      String s = oData == null ? "" : oData.toString().trim();
      if (s.length() == 0)
        opv.setValue(new OiscfObject());
      else
      {
        OiscuExpression oExp = new OiscuExpression();
        // The expression takes the argument's value type before its text is set.
        oExp.setType(opv.getValueType());
        oExp.setValueString(s);
        opv.setValue(oExp);
      }
      // Only the edited cell is invalidated; the argument column does not change.
      _invalidateCell(iColumn, iRow);
    }
  }
}
