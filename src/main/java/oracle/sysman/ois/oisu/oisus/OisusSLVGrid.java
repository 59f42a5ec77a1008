/*
 * Shows every source location variable of the given units' file maps in a three-column spread
 * table (unit, variable, directory), lets the user type a directory or pick one with Browse, and
 * writes changed values back to the file maps. The nested SLVDataSource flattens the units into
 * rows and keeps three parallel vectors (unit name, pair, file map) plus a vector of edited
 * values, so index i of each refers to the same variable. Edits stay in the data source until
 * OnFinish copies them into the pairs. validateSLV, OnFinish and Browse all read through getData,
 * after refresh has ended any live cell edit so the last typed value is seen.
 */
package oracle.sysman.ois.oisu.oisus;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.TextFieldInputHandler;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.table.SpreadTable;
import oracle.sysman.ois.oisc.oiscs.OiscsFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsSrcLocVarValPair;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaDefaultInfo;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;
import oracle.sysman.oiv.oivu.OivuFileDialog;

/**
 * The source location variables of the units to verify / stage: one row per variable of each
 * unit's file map, with the directory it stands for (editable, or chosen with Browse). The values
 * are given to the file maps when the wizard finishes.
 */
public class OisusSLVGrid extends EwtContainer implements ActionListener
{
  private final Frame m_oFrame;
  /**
   * Built before the table so the constructor can hand it to the SpreadTable; every method reads
   * and writes rows through it.
   */
  private final SLVDataSource m_oDS = new SLVDataSource();
  private final SpreadTable m_oTable;
  private final PushButton m_btBrowse = OisurUIWidgetFactory.getButton("S_STAGE_LOCATION_BUTTON_LABEL");

  public OisusSLVGrid(Frame f, OiscuUniqueVector oUnits, OisusVerifyStageWizard oWizard)
  {
    super(new BorderLayout(5, 10));
    m_oFrame = f;
    setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    m_oTable = new SpreadTable(m_oDS, new ArrayOneDDataSource(new Object[] {
      OisruUIResourceLoader.getString("S_COMPONENT"), OisruUIResourceLoader.getString("S_SLV_VARIABLE"),
      OisruUIResourceLoader.getString("S_SLV_VALUE") }), null);
    // Only column 2 gets a text input handler, so only the value can be typed;
    // SLVDataSource.setData ignores the other columns anyway.
    m_oTable.getGrid().setColumnCellInputHandler(2, new TextFieldInputHandler());
    m_oTable.setColumnWidth(2, 250);
    EwtContainer b = new EwtContainer(new FlowLayout(FlowLayout.RIGHT));
    b.add(m_btBrowse);
    m_btBrowse.addActionListener(this);
    add(OisurUIWidgetFactory.getMultiLineLabel("S_STAGE_SLV_TEXT"), BorderLayout.NORTH);
    add(m_oTable, BorderLayout.CENTER);
    add(b, BorderLayout.SOUTH);
    // Rows are loaded last, once the table has been built on the data source.
    setObject(oUnits);
  }

  /** The units (components or patches) whose file maps use source location variables. */
  public void setObject(OiscuUniqueVector oUnits)
  {
    m_oDS.setUnits(oUnits);
  }

  /** Ends an edit in progress so that its value counts. */
  public void refresh()
  {
    Grid g = m_oTable.getGrid();
    if (g.isEditing())
      g.getCellEditor().stopCellEditing();
    g.repaint();
  }

  /** The variables without an existing directory, one message each (empty when all are set). */
  public Vector validateSLV()
  {
    Vector v = new Vector();
    for (int i = 0; i < m_oDS.getRowCount(); i++)
    {
      String sValue = (String) m_oDS.getData(2, i);
      // Message arguments in order: variable (column 1), unit name (column 0), value as entered,
      // untrimmed.
      Object[] ao = { m_oDS.getData(1, i), m_oDS.getData(0, i), sValue };
      // Values are trimmed before the check, so " /stage " is tested as "/stage" and an entry of
      // only blanks counts as empty.
      if (sValue == null || sValue.trim().length() == 0)
        v.addElement(OisruUIResourceLoader.getString("S_SLV_VALUE_EMPTY", ao));
      else if (!new File(sValue.trim()).isDirectory())
        v.addElement(OisruUIResourceLoader.getString("S_SLV_VALUE_NOT_DIRECTORY", ao));
    }
    return v;
  }

  /** Gives the file maps the values entered. */
  public void OnFinish()
  {
    // Ends a pending cell edit first, or the value being typed would not be in the data source
    // yet.
    refresh();
    for (int i = 0; i < m_oDS.getRowCount(); i++)
    {
      OiscsSrcLocVarValPair oPair = (OiscsSrcLocVarValPair) m_oDS.m_vPairs.elementAt(i);
      OiscsFileMap oMap = (OiscsFileMap) m_oDS.m_vMaps.elementAt(i);
      // Column 2 never holds null, because setUnits and setData store "" in its place, so trim
      // cannot fail here.
      String sValue = ((String) m_oDS.getData(2, i)).trim();
      // Unchanged values are skipped; a pair whose value was null and whose entry is empty still
      // gets "", since "".equals(null) is false.
      if (sValue.equals(oPair.getSrcLocationValue()))
        continue;
      // The value is set before the pair is added back, so the map receives the pair already
      // holding its new value.
      oPair.setSrcLocationValue(sValue);
      oMap.removeSLVpair(oPair);
      oMap.addSLVpair(oPair);
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    int[] aiRows = m_oTable.getGrid().getSelectedRows();
    // Browse does nothing while no row is selected.
    if (aiRows == null || aiRows.length == 0)
      return;
    refresh();
    OivuFileDialog dlg = new OivuFileDialog(m_oFrame, OisruUIResourceLoader.getString("S_SLV_VALUE"),
                                            FileDialog.LOAD);
    String sValue = (String) m_oDS.getData(2, aiRows[0]);
    // The dialog opens at the first selected row's value, or at the remembered location when that
    // row is empty.
    dlg.setDirectory(sValue != null && sValue.length() > 0 ? sValue : OisuaDefaultInfo.getSLVLocation());
    dlg.show();
    // A cancelled dialog leaves the rows unchanged.
    if (dlg.getDirectory() == null || dlg.getFile() == null)
      return;
    File f = new File(dlg.getDirectory(), dlg.getFile());
    // With a LOAD dialog the user may pick a directory or a file inside one; picking file a.txt in
    // /x gives /x, picking directory /x/y gives /x/y.
    String sDir = f.isDirectory() ? f.getPath() : dlg.getDirectory();
    // Remembered so the next Browse on an empty row starts here.
    OisuaDefaultInfo.setSLVLocation(sDir);
    // Every selected row gets the same directory, although the dialog started from the first one
    // only.
    for (int i = 0; i < aiRows.length; i++)
      m_oDS.setData(2, aiRows[i], sDir);
  }

  private static class SLVDataSource extends OisurTwoDDataSource
  {
    /**
     * m_vNames, m_vPairs, m_vMaps and m_vValues are parallel: row i of the table is index i of
     * each.
     */
    final Vector m_vNames = new Vector();
    final Vector m_vPairs = new Vector();
    final Vector m_vMaps = new Vector();
    /**
     * Edited values live here, apart from the pairs, until OnFinish copies them.
     */
    private final Vector m_vValues = new Vector();

    SLVDataSource()
    {
      super(null, 3);
    }

    void setUnits(OiscuUniqueVector oUnits)
    {
      m_vNames.removeAllElements();
      m_vPairs.removeAllElements();
      m_vMaps.removeAllElements();
      m_vValues.removeAllElements();
      // A null unit list gives zero rows; units without a file map or without a variable list add
      // no rows.
      for (int i = 0; oUnits != null && i < oUnits.size(); i++)
      {
        OiscsInstallComponent c = (OiscsInstallComponent) oUnits.elementAt(i);
        OiscsFileMap oMap = c.getFileMap();
        OiscuUniqueVector v = oMap == null ? null : oMap.getSourceLocationVarValueList();
        for (int k = 0; v != null && k < v.size(); k++)
        {
          OiscsSrcLocVarValPair p = (OiscsSrcLocVarValPair) v.elementAt(k);
          // Column 0 shows the name for components and the display name for other units, once per
          // variable of the unit.
          m_vNames.addElement(c.isComponent() ? c.getName() : c.getDisplayName());
          m_vPairs.addElement(p);
          m_vMaps.addElement(oMap);
          String s = p.getSrcLocationValue();
          m_vValues.addElement(s == null ? "" : s);
        }
      }
      // The row count is taken from the pairs, then the table is told to reread every row.
      m_nRows = m_vPairs.size();
      sendInvalidateRowsEvent();
    }

    public Object getData(int iColumn, int iRow)
    {
      // The pair is fetched first, so a row out of range fails whatever the column.
      OiscsSrcLocVarValPair p = (OiscsSrcLocVarValPair) m_vPairs.elementAt(iRow);
      if (iColumn == 0)
        return m_vNames.elementAt(iRow);
      if (iColumn == 1)
        return p.getSrcLocationVar();
      return m_vValues.elementAt(iRow);
    }

    public void setData(int iColumn, int iRow, Object oData)
    {
      if (iColumn != 2)
        return;
      // Null is stored as "", which keeps column 2 free of nulls for validateSLV and OnFinish.
      m_vValues.setElementAt(oData == null ? "" : oData.toString(), iRow);
      _invalidateCell(iColumn, iRow);
    }
  }
}
