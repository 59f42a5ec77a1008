/*
 * Shows the component's destination offsets read-only in two columns. It recomputes the page's
 * Add, Edit, Remove and Remove All buttons whenever a row is selected or deselected or a page
 * button fires. Editing goes through the page and OisugAddOffsetDialog, not through the cells.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.grid.MultipleRowSelection;
import oracle.ewt.grid.NullInputHandler;
import oracle.ewt.table.TableEvent;
import oracle.ewt.table.TableRowSelectListener;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurMultiColumnWidget;

/**
 * The grid of the destination offset page; it keeps the page's Edit and
 * Remove buttons enabled only when they apply.
 */
public class OisugDestinationOffsetGrid extends OisurMultiColumnWidget
  implements ActionListener, TableRowSelectListener
{
  private OiscsInstallComponent m_oComponent;
  private OisugDestinationOffsetPage m_oPage;

  public OisugDestinationOffsetGrid(OiscsInstallComponent oComponent, OisugDestinationOffsetPage oPage)
  {
    super(new OisugDestinationOffsetGridDataSource(null, oComponent),
          new ArrayOneDDataSource(new String[] {OisruUIResourceLoader.getString("S_OFFSET_VARIABLE"),
                                                OisruUIResourceLoader.getString("S_OFFSET_VALUE")}),
          null, null);
    m_oComponent = oComponent;
    m_oPage = oPage;
    // The null input handler keeps the cells read-only so rows can only be selected; multiple-row
    // selection lets Remove take several rows at once.
    getGrid().setDefaultInputHandler(NullInputHandler.getCellInputHandler());
    getGrid().setGridSelection(new MultipleRowSelection());
    getTable().setColumnWidth(OisugDestinationOffsetGridDataSource.VARIABLE, 200);
    getTable().setColumnWidth(OisugDestinationOffsetGridDataSource.OFFSET, 150);
    getTable().addRowSelectListener(this);
    // Sets the buttons for the starting state, with no row selected.
    enableButtons();
  }

  public TwoDDataSource getDataSource()
  {
    return getDS();
  }

  /** Edit needs one selected row, Remove some, Remove All any row; nothing for an imported component. */
  public void enableButtons()
  {
    if (m_oPage == null)
      return;
    // A null component counts as editable.
    boolean bEditable = m_oComponent == null || !m_oComponent.isImported();
    // Example: 3 rows with 2 selected turn Add on, Edit off, Remove on and Remove All on; an
    // imported component turns all four off.
    int nSel = getGrid().getSelectedRows().length;
    int nRows = getDS().getRowCount();
    m_oPage.setAddButton(bEditable);
    m_oPage.setEditButton(bEditable && nSel == 1);
    m_oPage.setRemoveButton(bEditable && nSel > 0);
    m_oPage.setRemoveAllButton(bEditable && nRows > 0);
  }

  /** The page's buttons (Edit among them) change the offsets. */
  public void actionPerformed(ActionEvent e)
  {
    enableButtons();
  }

  /**
   * Only finished selection changes matter, so the "-ing" callbacks do nothing.
   */
  public void rowSelecting(TableEvent e)
  {
  }

  public void rowSelected(TableEvent e)
  {
    enableButtons();
  }

  public void rowDeselecting(TableEvent e)
  {
  }

  public void rowDeselected(TableEvent e)
  {
    enableButtons();
  }
}
