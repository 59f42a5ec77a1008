/*
 * Shows the units still to be saved in a two-column spread table (unit, file), backed by an
 * OisusSaveGridDataSource that receives the units and the m_htLocations table. Browse opens a save
 * dialog for the first selected row, or the first row when none is selected, and hands the chosen
 * path to the data source. validateSaved checks each unit's path and its parent directory, and
 * OnFinish ends any open cell edit before the data source gives the files to the units. Callers
 * change the unit list through setObject, which also rebinds the table to the data source.
 */
package oracle.sysman.ois.oisu.oisus;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.TextFieldInputHandler;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.table.SpreadTable;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaComponentManager;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;
import oracle.sysman.oiv.oivu.OivuFileDialog;

/**
 * The save page of the stage wizard: the units never saved, each with the file it is to be saved
 * into (editable, or chosen with Browse). The files are given to the units when the wizard
 * finishes; the run then saves them.
 */
public class OisusSaveGrid extends EwtContainer implements ActionListener
{
  private final Frame m_oFrame;
  /**
   * Handed to the data source at construction; this class never reads it itself.
   */
  private final Hashtable m_htLocations = new Hashtable();
  /**
   * validateSaved walks these units and reads the location of row i for unit i, so this list and
   * the data source must hold the same units in the same order; setObject updates both.
   */
  private OiscuUniqueVector m_oUnits;
  private OisusSaveGridDataSource m_oDS;
  private final SpreadTable m_oTable;
  private final PushButton m_btBrowse = OisurUIWidgetFactory.getButton("S_STAGE_LOCATION_BUTTON_LABEL");

  public OisusSaveGrid(Frame f, OiscuUniqueVector oUnits, OisuaComponentManager oManager)
  {
    super(new BorderLayout(5, 10));
    m_oFrame = f;
    m_oUnits = oUnits;
    setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    m_oDS = new OisusSaveGridDataSource(f, oUnits, true, m_htLocations);
    m_oTable = new SpreadTable(m_oDS, new ArrayOneDDataSource(new Object[] {
      OisruUIResourceLoader.getString("S_COMPONENT"), OisruUIResourceLoader.getString("S_SAVE_LOCATION") }), null);
    // Only the location column gets a text input handler, so the unit name cannot be typed over.
    m_oTable.getGrid().setColumnCellInputHandler(OisusSaveGridDataSource.COMPONENTLOCATION,
                                                 new TextFieldInputHandler());
    m_oTable.setColumnWidth(OisusSaveGridDataSource.COMPONENTNAME, 150);
    m_oTable.setColumnWidth(OisusSaveGridDataSource.COMPONENTLOCATION, 350);
    EwtContainer b = new EwtContainer(new FlowLayout(FlowLayout.RIGHT));
    b.add(m_btBrowse);
    m_btBrowse.addActionListener(this);
    add(OisurUIWidgetFactory.getMultiLineLabel("S_STAGE_SAVE_TEXT"), BorderLayout.NORTH);
    add(m_oTable, BorderLayout.CENTER);
    add(b, BorderLayout.SOUTH);
  }

  /** The units to save (those of the selection never saved). */
  public void setObject(OiscuUniqueVector oUnits)
  {
    m_oUnits = oUnits;
    m_oDS.setObject(oUnits);
    // The table is bound to the data source again so that it reads the rows for the new units.
    m_oTable.setDataSource(m_oDS);
  }

  /** The page is shown: its files are worked out again. */
  public void onEnter()
  {
    m_oTable.setDataSource(m_oDS);
  }

  /** Ends an edit in progress so that its value counts. */
  public void refresh()
  {
    Grid g = m_oTable.getGrid();
    if (g.isEditing())
      g.getCellEditor().stopCellEditing();
    g.repaint();
  }

  /**
   * The problems with the chosen files, one message per unit (empty when all can be written).
   */
  public Vector validateSaved()
  {
    Vector v = new Vector();
    // A null unit list gives an empty result.
    for (int i = 0; m_oUnits != null && i < m_oUnits.size(); i++)
    {
      OiscsInstallUnit u = (OiscsInstallUnit) m_oUnits.elementAt(i);
      String sLoc = (String) m_oDS.getData(OisusSaveGridDataSource.COMPONENTLOCATION, i);
      String sName = u.isComponent() ? u.getName() : u.getDisplayName();
      try
      {
        // validatePath reports a bad path by throwing; its message becomes this unit's entry.
        OisusSaveGridDataSource.validatePath(sLoc);
        // The parent is taken from the absolute form, so a bare name such as a.jar gets the
        // current directory as parent instead of null; fParent is null only for a root.
        File fParent = new File(sLoc).getAbsoluteFile().getParentFile();
        if (fParent == null || !fParent.isDirectory())
          v.addElement(sName + ": " + OisrbResourceLoader.getString("S_LOCATION_DIRECTORY_DOESNT_EXIST"));
      }
      catch (OiscuTextException e)
      {
        v.addElement(sName + ": " + e.getMessage());
      }
      catch (Exception e)
      {
        // Any other exception also becomes a message for the unit, so one bad row does not stop
        // the rest from being checked.
        v.addElement(sName + ": " + e.getMessage());
      }
    }
    return v;
  }

  /** The units with the file each is saved into. */
  public Hashtable getTableOfNewToSaveCompsAndLocs()
  {
    return m_oDS.getCompLocationTable();
  }

  /** Gives the units their files. */
  public void OnFinish()
  {
    // The open edit is ended first so the data source hands over the value being typed.
    refresh();
    m_oDS.OnFinish();
  }

  public void actionPerformed(ActionEvent e)
  {
    int[] aiRows = m_oTable.getGrid().getSelectedRows();
    if (aiRows == null || aiRows.length == 0)
    {
      // With no selection Browse works on the first row, and does nothing when the table is empty.
      if (m_oDS.getRowCount() == 0)
        return;
      aiRows = new int[] { 0 };
    }
    // Ends a pending edit so the dialog starts from the latest typed path.
    refresh();
    String sDest = m_oDS.getSelectedDestination(aiRows);
    File fDest = new File(sDest);
    OivuFileDialog dlg = new OivuFileDialog(m_oFrame, OisruUIResourceLoader.getString("S_SAVE_LOCATION"),
                                            FileDialog.SAVE);
    // The dialog opens in the folder of the current destination and suggests the selected unit's
    // file name.
    dlg.setDirectory(fDest.getParent());
    dlg.setFile(m_oDS.getSelectedComponent(aiRows));
    dlg.show();
    // A cancelled dialog leaves the destination unchanged.
    if (dlg.getFile() == null)
      return;
    // Only the first selected row gets the chosen path, even when several rows are selected.
    m_oDS.assignDestination(new int[] { aiRows[0] }, new File(dlg.getDirectory(), dlg.getFile()).getPath());
    // Repainted so the new path shows at once.
    m_oTable.getGrid().repaint();
  }
}
