/*
 * Detail panel for one dependee of a component. Each setObjects call clears the panel and rebuilds
 * it: a text label always, plus a four-column table fed by a data source when the dependee is an
 * open component. The ID overload is for a dependee that is not open and shows only the not-open
 * text. apply finishes any cell edit so the typed value reaches the data source.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.BorderLayout;
import java.awt.Frame;

import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.grid.CellInputHandler;
import oracle.ewt.grid.NullInputHandler;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.ois.oisc.oiscs.OiscsDepRule;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurDetailPanel;
import oracle.sysman.ois.oisu.oisur.OisurDynamicChoiceInputHandler;
import oracle.sysman.ois.oisu.oisur.OisurSpreadTable;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * A dependee of a component: the variables the dependee exports and the component's variable each
 * one is given. A dependee that is not open has no variables to show.
 */
public class OisudDepVariablesGrid extends OisurDetailPanel
{
  private final Frame m_oFrame;
  /**
   * Null whenever no table is shown; apply checks it.
   */
  private OisurSpreadTable m_oTable;

  public OisudDepVariablesGrid(Frame oFrame)
  {
    m_oFrame = oFrame;
    setLayout(new BorderLayout(5, 5));
  }

  private void show(OiscsInstallComponent oComponent, OiscsInstallComponent oDependee, String sText)
  {
    // Everything from the previous dependee is removed before the new content goes in.
    removeAll();
    add(OisurUIWidgetFactory.getMultiLineLabel(sText), BorderLayout.NORTH);
    if (oDependee != null)
    {
      // The data source is editable only when the component is not imported.
      OisudDepVariablesGridDataSource oDS = new OisudDepVariablesGridDataSource(oComponent,
        !oComponent.isImported(), oDependee);
      OisurDynamicChoiceInputHandler oChoice = new OisurDynamicChoiceInputHandler();
      // The data source listens to the choice handler, so a value picked in the last column goes
      // to it.
      oChoice.addSelectListener(oDS);
      try
      {
        // Only the last column, the assigned variable, takes input; the first three use the null
        // handler.
        m_oTable = new OisurSpreadTable(4, new ArrayOneDDataSource(new Object[] {
          OisruUIResourceLoader.getString("S_VARIABLE_NAME"), OisruUIResourceLoader.getString("S_VARIABLE_TYPE"),
          OisruUIResourceLoader.getString("S_VARIABLE_EXPORTED"), OisruUIResourceLoader.getString("S_VARIABLE_ASSIGNED") }),
          null, oDS, new CellInputHandler[] { NullInputHandler.getCellInputHandler(),
          NullInputHandler.getCellInputHandler(), NullInputHandler.getCellInputHandler(), oChoice },
          null, new int[] { 150, 80, 80, 150 }, null, 40, true, true, false);
        add(m_oTable, BorderLayout.CENTER);
      }
      catch (OiscuTextException e)
      {
        // If the table cannot be built, only the label remains and apply has no editor to stop.
        m_oTable = null;
      }
    }
    else
      m_oTable = null;
    // revalidate and repaint are needed because children were swapped after the panel was laid
    // out.
    revalidate();
    repaint();
  }

  public void setObjects(OiscsInstallComponent oComponent, OiscsInstallComponent oDependee, OiscsDepRule oRule)
  {
    show(oComponent, oDependee, "S_DEPENDEE_VARIABLES_TEXT");
  }

  public void setObjects(OiscsInstallComponent oComponent, OiiiCompInstallID oDependee, OiscsDepRule oRule)
  {
    show(oComponent, null, "S_DEPENDEE_NOT_OPEN");
  }

  /**
   * Stores a cell still being edited; 0 when all is applied.
   */
  public int apply()
  {
    // An open cell editor is stopped so its value is written before the caller moves on; the
    // result is always 0.
    if (m_oTable != null && m_oTable.getGrid().isEditing())
      m_oTable.getGrid().getCellEditor().stopCellEditing();
    return 0;
  }
}
