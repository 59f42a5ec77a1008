/*
 * Modal dialog that copies each pair's value into a private string array and shows names and
 * values in a two-column table backed by that array, with only the value column editable. It
 * writes the array back to the pairs only when OK is pressed, so Cancel or any other action leaves
 * the pairs untouched. The array and the vector share row indexes and the array's length is fixed
 * here, so the vector must not change size while the dialog is open.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.EwtContainer;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.grid.NullInputHandler;
import oracle.ewt.grid.TextFieldInputHandler;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.table.SpreadTable;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisc.oiscs.OiscsSrcLocVarValPair;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * Shows the source location variables of a file map (imported with it) and
 * lets their values be changed; OK keeps the values typed.
 */
public class OisugFileSourceVarDlg extends BufferedDialog implements ActionListener
{
  private OiscuUniqueVector m_uvPairs;
  private String[] m_asValues;
  private SpreadTable m_oTable;
  private OisurOKPanel m_oOKPanel;

  public OisugFileSourceVarDlg(Frame f, OiscuUniqueVector uvPairs)
  {
    super(f, true);
    setTitle(OisruUIResourceLoader.getString("S_SOURCE_VARS_TITLE"));
    m_uvPairs = uvPairs;
    // A null vector gives zero rows, so the table is empty and OK writes nothing; m_uvPairs stays
    // null but is never indexed, because every loop stops at n or at the array's length.
    int n = uvPairs == null ? 0 : uvPairs.size();
    m_asValues = new String[n];
    for (int i = 0; i < n; i++)
      m_asValues[i] = ((OiscsSrcLocVarValPair)uvPairs.elementAt(i)).getSrcLocationValue();

    // The data source reads names straight from the pairs and values from m_asValues, so typed
    // values land in the array rather than in the pairs.
    VarDataSource ds = new VarDataSource(f, n);
    m_oTable = new SpreadTable(ds, new ArrayOneDDataSource(new String[] {
        OisruUIResourceLoader.getString("S_SOURCE_VAR_NAME"), OisruUIResourceLoader.getString("S_SOURCE_VAR_VALUE")}),
        null);
    // Every cell is read-only by default; only column 1, the value, gets a text field editor.
    m_oTable.getGrid().setDefaultInputHandler(NullInputHandler.getCellInputHandler());
    m_oTable.getGrid().setColumnCellInputHandler(1, TextFieldInputHandler.getCellInputHandler());
    m_oTable.setColumnWidth(0, 160);
    m_oTable.setColumnWidth(1, 260);

    EwtContainer p = new EwtContainer();
    p.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    p.setLayout(new BorderLayout(5, 5));
    p.add("North", OisurUIWidgetFactory.getMultiLineLabel("S_SOURCE_VARS_TEXT"));
    p.add("Center", m_oTable);
    setLayout(new BorderLayout());
    add("Center", p);
    m_oOKPanel = new OisurOKPanel(this, OisurOKPanel.OK | OisurOKPanel.CANCEL);
    add("South", m_oOKPanel);
    setSize(480, 300);
    WindowUtils.centerWindow(this, f);
  }

  /** Variable names and the values typed (column 1 editable). */
  private class VarDataSource extends OisurTwoDDataSource
  {
    VarDataSource(Frame f, int nRows)
    {
      // The row count is given directly because the rows live in the outer class's vector and
      // array.
      super(f, 2);
      m_nRows = nRows;
    }

    public Object getData(int iColumn, int iRow)
    {
      return iColumn == 0 ? ((OiscsSrcLocVarValPair)m_uvPairs.elementAt(iRow)).getSrcLocationVar()
                          : m_asValues[iRow];
    }

    public void setData(int iColumn, int iRow, Object oData)
    {
      // Writes to column 0 are ignored, so names cannot be changed; a null value is stored as an
      // empty string.
      if (iColumn == 1)
        m_asValues[iRow] = oData == null ? "" : oData.toString();
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == m_oOKPanel.getOKButton())
    {
      // A cell still being edited may not have reached m_asValues yet; stopping its editor first
      // lets the text typed last reach setData before the array is copied.
      if (m_oTable.getGrid().isEditing() && m_oTable.getGrid().getCellEditor() != null)
        m_oTable.getGrid().getCellEditor().stopCellEditing();
      for (int i = 0; i < m_asValues.length; i++)
        ((OiscsSrcLocVarValPair)m_uvPairs.elementAt(i)).setSrcLocationValue(m_asValues[i]);
    }
    // Any action, OK or not, closes the dialog.
    dispose();
  }
}
