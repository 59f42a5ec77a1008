/*
 * Shows a component's per-platform help file names in a two-column table. Its data source wraps
 * the component's platforms, help and SLVizer. setObject swaps that data source, and apply commits
 * a cell that is still being edited so its value reaches the data source.
 */
package oracle.sysman.ois.oisu.oisur;

import java.awt.BorderLayout;
import java.awt.Frame;

import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.grid.NullInputHandler;
import oracle.ewt.grid.TextFieldInputHandler;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.table.SpreadTable;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

/**
 * The help files of a component, one per platform; the file names can be edited in place.
 */
public class OisurCompHelpTab extends OisurDetailPanel
{
  private final Frame m_oFrame;
  private final SpreadTable m_oTable;
  private OiscsInstallComponent m_oComponent;

  public OisurCompHelpTab(Frame oFrame)
  {
    m_oFrame = oFrame;
    setLayout(new BorderLayout(5, 5));
    add(OisurUIWidgetFactory.getMultiLineLabel("S_COMP_HELP_TEXT"), BorderLayout.NORTH);
    m_oTable = new SpreadTable(null, new ArrayOneDDataSource(new Object[] {
      OisruUIResourceLoader.getString("S_PLATFORM"), OisruUIResourceLoader.getString("S_HELP_FILE") }), null);
    // Column 0 (platform) cannot be edited; column 1 (help file) is edited in a text field.
    m_oTable.getGrid().setColumnCellInputHandler(0, NullInputHandler.getCellInputHandler());
    m_oTable.getGrid().setColumnCellInputHandler(1, TextFieldInputHandler.getCellInputHandler());
    add(m_oTable, BorderLayout.CENTER);
  }

  public void setObject(OiscsInstallComponent oComponent)
  {
    m_oComponent = oComponent;
    // A null component clears the table.
    if (oComponent == null)
      m_oTable.setDataSource(null);
    else
      m_oTable.setDataSource(new OisurEntityHelpDataSource(m_oFrame, oComponent.getPlatforms(),
                                                           oComponent.getHelp(), oComponent.getSLVizer()));
  }

  /**
   * Stores a cell still being edited; 0 when all is applied.
   */
  public int apply()
  {
    // Without stopping the editor, text still in the cell editor would not reach the data source.
    // apply always returns 0.
    if (m_oTable.getGrid().isEditing())
      m_oTable.getGrid().getCellEditor().stopCellEditing();
    return 0;
  }
}
