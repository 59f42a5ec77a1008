/*
 * Shows a patch's dependees in a three-column spread table of name, version and upgraded version,
 * backed by an OisuhDependencyGridDataSource built for that patch. init runs from the constructor
 * and from setObject, and it replaces both the data source and the table. Listeners added to the
 * old data source therefore do not carry over. When focus leaves an upgraded-version cell, the
 * typed text is version-checked and the move is cancelled on error. setValues commits the focused
 * edit and validates every row, returning -1 on failure and 0 otherwise.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.BorderLayout;
import java.awt.Frame;

import oracle.ewt.EwtContainer;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.event.Cancelable;
import oracle.ewt.grid.Cell;
import oracle.ewt.grid.CellInputHandler;
import oracle.ewt.grid.GridEvent;
import oracle.ewt.grid.GridFocusListener;
import oracle.ewt.grid.NullInputHandler;
import oracle.ewt.grid.SingleRowSelection;
import oracle.ewt.grid.TextFieldInputHandler;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlertMessage;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaIRefreshable;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisur.OisurSpreadTable;

public class OisuhDependencyGrid extends EwtContainer implements OisuaIRefreshable,GridFocusListener {
  private Frame m_oFrame;
  private OiscuUniqueVector m_oDependees;
  private OisurSpreadTable m_oGrid = null;
  private CellInputHandler[] m_oCellInputHandlers;
  private OisuhDependencyGridDataSource m_dataSource;
  private OneDDataSource m_colds;
  private OiscsPatch m_oPatch;
  String[] arr;

  /**
   * Initial widths for the name, version and upgraded-version columns, in column order, handed to
   * the table.
   */
  private int[] colSize = {190, 100, 100 };

  private static final int NAME = 0;
  private static final int VERSION = 1;
  private static final int UP_VERSION = 2;
  private static final int NCOLS = 3; 

  public OisuhDependencyGrid(Frame parent, OiscsPatch patch) {
    m_oFrame = parent;
    m_oPatch = patch;
    // The header data source is built once, before init, and is reused by every rebuild that
    // setObject triggers.
    m_colds = getColumnHeaderDataSource();
    this.init();
  }

  private void init() {
    // With no patch, init returns before building anything, so the data source and table stay as
    // they were (null on first construction).
    if(m_oPatch == null) return;
    m_dataSource = new OisuhDependencyGridDataSource(m_oFrame, m_oPatch);
    this.setLayout(new BorderLayout(3, 3));

    // Removing the previous table first keeps a single table in the Center slot when setObject
    // rebuilds the grid.
    if (m_oGrid != null) {
      this.remove(m_oGrid);
      m_oGrid = null;
    }

    // Name and version cells get null handlers, so only the upgraded-version column has a text
    // field editor.
    m_oCellInputHandlers = new CellInputHandler[NCOLS];
    m_oCellInputHandlers[NAME] = NullInputHandler.getCellInputHandler();
    m_oCellInputHandlers[VERSION] = NullInputHandler.getCellInputHandler();
    m_oCellInputHandlers[UP_VERSION] = TextFieldInputHandler.getCellInputHandler();

    boolean[] enableCols = new boolean[NCOLS];
    enableCols[NAME] = false;
    enableCols[VERSION] = false;
    enableCols[UP_VERSION] = true;

    try {
      m_oGrid = new OisurSpreadTable(
        OisuhDependencyGrid.NCOLS
      , m_colds, null, m_dataSource, m_oCellInputHandlers, null, colSize, null, 80
      , true, true, false)
      ;

      // Starts with the first row selected; the cast relies on the table using single-row
      // selection.
      SingleRowSelection gridSel = (SingleRowSelection)m_oGrid.getSelection();
      gridSel.setRowSelected(0, true);
      // Imported patches get a disabled table, so their upgraded versions cannot be edited here.
      if(m_oPatch.isImported())
        m_oGrid.setEnabledTable(false);
      else
        m_oGrid.setEnabledTable(true);
    } catch (OiscuTextException e) {
      //this is a internal failure
      OiscuDebug.log(e);
    }


    this.add("Center", m_oGrid);
    // Registering this container as focus listener is what makes focusCellChanging run before
    // focus leaves a cell.
    m_oGrid.getGrid().addFocusListener(this);
  }

  public void focusCellChanged(GridEvent event) {}

  /**
   * Only an upgraded-version cell is vetted. Its editor text is committed and, unless null or
   * blank, checked with OiscsPatch.validateVersion. A bad version shows an error and cancels the
   * event, keeping focus in the cell. Blank text is allowed through, so a version can be cleared.
   */
  public void focusCellChanging(GridEvent event) {
    Cell cell = m_oGrid.getGrid().getFocusCell();
    Object data = null;

    if(cell == null) return;
    switch(cell.column) {
    case UP_VERSION:
      data = m_oCellInputHandlers[UP_VERSION].commitEdit(m_oGrid.getGrid(), cell.column, cell.row);
      String sUserVer = (String)data;

      if(sUserVer == null) return;

      if(!sUserVer.trim().equals("")) {
        try {
          OiscsPatch.validateVersion(sUserVer);
        } catch (OiscuTextException e) {
          // The message is shown before cancelling, so the user sees why focus did not move.
          OisuaAppContainer.showErrorMessage(e.getMessage());
          ((Cancelable)event).cancel();
        }

      }
      break;
    }

  }

  public void setObject(OiscsPatch oPatch) {
    m_oPatch = oPatch;
    this.init();
  }

  /**
   * Commits a pending upgraded-version edit into the data source, then validates all rows. On
   * failure it shows an alert and returns -1, which callers use to refuse leaving the page. With
   * no focused cell it returns 0 without validating.
   */
  public int setValues() {
    Cell cell = m_oGrid.getGrid().getFocusCell();
    Object data = null;

    if(cell != null) {
      switch(cell.column) {
      case UP_VERSION:
        data = m_oCellInputHandlers[UP_VERSION].commitEdit(m_oGrid.getGrid(), cell.column, cell.row);
        if(data != null) {
          m_dataSource.setData(cell.column, cell.row, data);
        }
        break;
      }

      try {
        m_dataSource.validateData();
      } catch (OiscuTextException e) {
        OisuaAlertMessage alert = new OisuaAlertMessage(m_oFrame, e.getMessage());
        alert.start();
        return -1;
      }

      // Restarting the editor with the stored value shows the data source's form of the entry,
      // such as the standard form setData may produce, and keeps the cell in edit mode.
      data = (String)m_dataSource.getData(UP_VERSION, cell.row);
      m_oCellInputHandlers[UP_VERSION].startEdit(m_oGrid.getGrid(), UP_VERSION, cell.row, data);
    }
    return 0;
  }

  private OneDDataSource getColumnHeaderDataSource() {
    String[] items = new String[3];

    items[NAME] = OisruUIResourceLoader.getString("S_DEPENDEE_NAME_TITLE");
    items[VERSION] = OisruUIResourceLoader.getString("S_DEPENDEE_VERSION_TITLE");
    items[UP_VERSION] = OisruUIResourceLoader.getString("S_DEPENDEE_UP_VERSION_TITLE");

    return new ArrayOneDDataSource(items);
  }

  /**
   * Only a focused name cell is committed; in any other column data stays null and nothing is
   * written back.
   */
  public void refresh() {
    Cell cell = m_oGrid.getGrid().getFocusCell();
    Object data = null;

    if(cell == null) return;
    switch(cell.column) {
    // If the current cell is being edited, commit value
    case NAME:
      data = m_oCellInputHandlers[NAME].commitEdit(m_oGrid.getGrid(), cell.column, cell.row);
      break;
    default:
    }

    if (data != null) {
      // The write goes through the table's own data source rather than the m_dataSource field.
      m_oGrid.getGrid().getDataSource().setData(cell.column, cell.row, data);
    }
  }

  /**
   * Listeners go to the current data source only; after setObject they must be added again, as the
   * tree proxy does on each selection.
   */
  public void addPropertyChangeListener(OisuaPropertyChangeListener l) {
    m_dataSource.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(OisuaPropertyChangeListener l) {
    m_dataSource.removePropertyChangeListener(l);
  }
}
