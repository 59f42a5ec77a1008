/*
 * Modal dialog listing the catalog's libraries of one type in a view-only three-column table
 * backed by OisuiLibraryAliasGridDataSource. Import asks for a jar, registers it with
 * OiscfCatalog, copies it into the installer libraries directory when no file of that name exists
 * there, and appends the returned id as a row. Any catalog or copy error is shown in an alert.
 * Remove asks for confirmation, then drops every selected row through the data source. Close only
 * hides the dialog; the caller shows and disposes it.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import com.oracle.cie.osp.OspPaths;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.grid.NullInputHandler;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.table.SpreadTable;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscu.OiscuException;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaCursorManager;
import oracle.sysman.ois.oisu.oisua.OisuaUIHelper;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;
import oracle.sysman.oiv.oivu.OivuFileDialog;

/**
 * Modal dialog managing the catalog's libraries of one type (0 action,
 * 1 query, 2 dialog): the list with versions and aliases, Import of a library
 * jar and Remove.
 */
public class OisuiLibMgmtDialog extends BufferedDialog implements ActionListener
{
  /**
   * Indexed by library type. The constructor clamps out-of-range types to 0, so type 5 gets the
   * action title, but 5 is still passed to the data source and the catalog.
   */
  private static final String[] TITLE_KEYS = {"S_ACTION_LIB_MGMT_TITLE", "S_QUERY_LIB_MGMT_TITLE",
                                              "S_DIALOG_LIB_MGMT_TITLE"};
  private Frame m_oFrame;
  private int m_iLibType;
  private OisuiLibraryAliasGridDataSource m_oDS;
  private SpreadTable m_oTable;
  private PushButton m_btnImport;
  private PushButton m_btnRemove;
  private PushButton m_btnClose;

  public OisuiLibMgmtDialog(Frame f, int iLibType)
  {
    super(f, true);
    m_oFrame = f;
    m_iLibType = iLibType;
    setTitle(OisruUIResourceLoader.getString(TITLE_KEYS[iLibType >= 0 && iLibType < 3 ? iLibType : 0]));
    setLayout(new BorderLayout(5, 5));

    m_oDS = new OisuiLibraryAliasGridDataSource(f, iLibType);
    String[] asTitles = {OisruUIResourceLoader.getString("S_LIB_MGMT_COL_NAME"),
                         OisruUIResourceLoader.getString("S_LIB_MGMT_COL_VERSION"),
                         OisruUIResourceLoader.getString("S_LIB_MGMT_COL_ALIAS")};
    m_oTable = new SpreadTable(m_oDS, new ArrayOneDDataSource(asTitles), null);
    // Every cell gets the null input handler, so the table accepts no editing.
    m_oTable.getGrid().setDefaultInputHandler(NullInputHandler.getCellInputHandler());
    m_oTable.setColumnWidth(0, 200);

    EwtContainer pMain = new EwtContainer();
    pMain.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    pMain.setLayout(new BorderLayout(5, 5));
    pMain.add("Center", m_oTable);
    add("Center", pMain);

    EwtContainer pButtons = new EwtContainer();
    pButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
    m_btnImport = OisurUIWidgetFactory.getButton("S_LIB_MGMT_IMPORT");
    m_btnRemove = OisurUIWidgetFactory.getButton("S_LIB_MGMT_REMOVE");
    m_btnClose = OisurUIWidgetFactory.getButton("S_CLOSE");
    m_btnImport.addActionListener(this);
    m_btnRemove.addActionListener(this);
    m_btnClose.addActionListener(this);
    pButtons.add(m_btnImport);
    pButtons.add(m_btnRemove);
    pButtons.add(m_btnClose);
    add("South", pButtons);
    setSize(520, 320);
    // Centred here, so callers only need to show the dialog.
    WindowUtils.centerWindow(this, f);
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == m_btnImport)
      onImport();
    else if (e.getSource() == m_btnRemove)
      onRemove();
    else if (e.getSource() == m_btnClose)
      setVisible(false);
  }

  private void onImport()
  {
    OivuFileDialog oDlg = new OivuFileDialog(m_oFrame, OisruUIResourceLoader.getString("S_LIB_MGMT_IMPORT"),
                                             FileDialog.LOAD);
    oDlg.show();
    // A null file name means the user cancelled the file dialog.
    if (oDlg.getFile() == null)
      return;
    // Directory and file name are simply joined, e.g. "/tmp/" + "a.jar" gives "/tmp/a.jar". A null
    // directory leaves just the bare file name.
    String sJar = (oDlg.getDirectory() == null ? "" : oDlg.getDirectory()) + oDlg.getFile();
    // The busy cursor is always restored in the finally block, including when addItem or the copy
    // throws.
    OisuaCursorManager.getCursorManager().setBusyCursor();
    try
    {
      OiiiLibraryID oID = OiscfCatalog.getCatalog().addItem(m_iLibType, sJar);
      // A null id means the catalog added nothing, so no copy is made and no row is added.
      if (oID != null)
      {
        // The catalog is read from the installer libraries at each start: the jar is kept there.
        File fKept = new File(OspPaths.getLibsPath(), new File(sJar).getName());
        // The exists check keeps Files.copy, which has no replace option here, from failing on an
        // existing name. It also skips the copy when the chosen jar is already in the libraries
        // directory.
        if (!fKept.exists())
          Files.copy(new File(sJar).toPath(), fKept.toPath());
        m_oDS.addLib(oID);
      }
    }
    catch (OiscuException | IOException ex)
    {
      OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
      oAlert.displayProgressMessage(ex.getMessage(), OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
      oAlert.dispose();
    }
    finally
    {
      OisuaCursorManager.getCursorManager().restoreCursor();
    }
  }

  private void onRemove()
  {
    int[] aiRows = m_oTable.getGrid().getSelectedRows();
    if (aiRows.length == 0)
      return;
    // The confirmation names only the first selected row, even when several rows will be removed.
    String sName = String.valueOf(m_oDS.getData(OisuiLibAliasData.NAME, aiRows[0]));
    if (!OisuaUIHelper.processRemoveAlert(m_oFrame, OisruUIResourceLoader.getString("S_LIB_MGMT_LIBRARY"), sName))
      return;
    m_oDS.removeRows(aiRows, false);
  }
}
