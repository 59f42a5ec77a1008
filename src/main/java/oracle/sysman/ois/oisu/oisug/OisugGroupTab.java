/*
 * Tab panel that edits one file group on three pages: general fields, a files table with a
 * destination grid below it, and a languages page. setObjects loads the group into the widgets and
 * rebuilds the files table, and selecting a file row passes its entries to the destination grid.
 * The Add Files, Add Directory and Remove Files buttons change the group at once, mark the file
 * map dirty and reload both the files table and the languages page. General fields reach the group
 * only through applyGeneral, which runs from apply and whenever the user leaves the general page,
 * and a name that is not valid blocks that move. For an imported component nothing can be edited:
 * setEnabled disables the editors and applyGeneral writes nothing.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.event.Cancelable;
import oracle.ewt.grid.NullInputHandler;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.tabPanel.TabPanelEvent;
import oracle.ewt.tabPanel.TabPanelListener;
import oracle.ewt.tabPanel.TabPanelPage;
import oracle.ewt.table.TableEvent;
import oracle.ewt.table.TableRowSelectListener;
import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaDefaultInfo;
import oracle.sysman.ois.oisu.oisua.OisuaUIHelper;
import oracle.sysman.ois.oisu.oisur.OisurSpreadTable;
import oracle.sysman.ois.oisu.oisur.OisurTabPanel;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * The right-hand side of a file group: its general properties (name,
 * location, platform and language independence, copy as text), its files
 * (with the destinations of the selected one) and, unless it is language
 * independent, the languages of its files. apply keeps what was typed.
 */
public class OisugGroupTab extends OisurTabPanel implements TabPanelListener, ActionListener, TableRowSelectListener
{
  /**
   * Indexes into m_aPages, also accepted as iPage by setObjects.
   */
  private static final int GENERAL_PAGE = 0;
  private static final int FILES_PAGE = 1;
  private static final int LANGUAGES_PAGE = 2;

  private Frame m_oFrame;
  private OiscsInstallComponent m_oComponent;
  private OiscsFileGroup m_oGroup;
  /**
   * Either the vector passed to setObjects or the group's own, and re-read from the group after
   * every add or remove.
   */
  private OiscuUniqueVector m_uvFiles;

  private LWTextField m_txtName;
  private LWTextField m_txtLocation;
  private LWCheckbox m_cbPlatIndependent;
  private LWCheckbox m_cbLangIndependent;
  private LWCheckbox m_cbCopyAsText;

  private OisurSpreadTable m_oFilesTable;
  private OisugFilesGridDataSource m_oFilesDS;
  private OisugFilesDestinationGrid m_oDestGrid;
  private PushButton m_btnAddFiles;
  private PushButton m_btnAddDir;
  private PushButton m_btnRemoveFiles;

  private OisugFileLangClassification m_oLangPage;
  private TabPanelPage[] m_aPages = new TabPanelPage[3];
  /**
   * Last value given to setEnabled, applied again at the end of each setObjects so newly loaded
   * data keeps the same editability.
   */
  private boolean m_bEnabled = true;

  public OisugGroupTab(Frame f)
  {
    m_oFrame = f;
    m_aPages[GENERAL_PAGE] = addTabPage(OisruUIResourceLoader.getString("S_FILEGROUP_GENERAL"), createGeneralPage());
    m_aPages[FILES_PAGE] = addTabPage(OisruUIResourceLoader.getString("S_FILEGROUP_FILES"), createFilesPage());
    // The languages page starts without a group; setObjects fills it.
    m_oLangPage = new OisugFileLangClassification(f, null);
    m_aPages[LANGUAGES_PAGE] = addTabPage(OisruUIResourceLoader.getString("S_FILEGROUP_LANGUAGES"), m_oLangPage);
    addTabPanelListener(this);
  }

  private EwtContainer createGeneralPage()
  {
    EwtContainer p = new EwtContainer();
    p.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    p.setLayout(new GridBagLayout());
    // Sized five columns wider than the maximum group name length.
    m_txtName = new LWTextField(OiscsFileGroup.MAX_GROUP_NAME_LENGTH + 5);
    m_txtLocation = new LWTextField(30);
    m_cbPlatIndependent = new LWCheckbox(OisruUIResourceLoader.getString("S_FILEGROUP_PLAT_INDEPENDENT"));
    m_cbLangIndependent = new LWCheckbox(OisruUIResourceLoader.getString("S_FILEGROUP_LANG_INDEPENDENT"));
    m_cbCopyAsText = new LWCheckbox(OisruUIResourceLoader.getString("S_FILEGROUP_COPY_AS_TEXT"));
    row(p, 0, "S_FILEGROUP_NAME", m_txtName);
    row(p, 1, "S_FILEGROUP_LOCATION", m_txtLocation);
    row(p, 2, null, m_cbPlatIndependent);
    row(p, 3, null, m_cbLangIndependent);
    row(p, 4, null, m_cbCopyAsText);
    // An empty label in row 5 with vertical weight takes the spare height, keeping the rows above
    // it at the top.
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = 5;
    c.weighty = 1.0;
    p.add(new LWLabel(""), c);
    return p;
  }

  /**
   * Lays out one grid row: an optional label in column 0 and the field in column 1, stretched
   * across the width.
   */
  private static void row(EwtContainer p, int iRow, String sKey, java.awt.Component oField)
  {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = iRow;
    c.insets = new Insets(3, 3, 3, 3);
    c.anchor = GridBagConstraints.WEST;
    if (sKey != null)
    {
      c.gridx = 0;
      p.add(new LWLabel(OisruUIResourceLoader.getString(sKey)), c);
    }
    c.gridx = 1;
    c.weightx = 1.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    p.add(oField, c);
  }

  private EwtContainer createFilesPage()
  {
    EwtContainer p = new EwtContainer();
    p.setLayout(new BorderLayout(5, 5));
    m_oFilesTable = new OisurSpreadTable();
    m_oFilesTable.addRowSelectListener(this);
    // The destination grid starts without a group; reloadFiles sets one.
    m_oDestGrid = new OisugFilesDestinationGrid(m_oFrame, null);
    EwtContainer pGrids = new EwtContainer();
    // The files table sits above the destination grid, and each gets half the height.
    pGrids.setLayout(new GridLayout(2, 1, 5, 5));
    pGrids.add(m_oFilesTable);
    pGrids.add(m_oDestGrid);
    p.add("Center", pGrids);
    EwtContainer pButtons = new EwtContainer();
    pButtons.setLayout(new FlowLayout(FlowLayout.LEFT));
    m_btnAddFiles = OisurUIWidgetFactory.getButton("S_ADD_FILES");
    m_btnAddDir = OisurUIWidgetFactory.getButton("S_ADD_DIRECTORY");
    m_btnRemoveFiles = OisurUIWidgetFactory.getButton("S_REMOVE_FILES");
    m_btnAddFiles.addActionListener(this);
    m_btnAddDir.addActionListener(this);
    m_btnRemoveFiles.addActionListener(this);
    pButtons.add(m_btnAddFiles);
    pButtons.add(m_btnAddDir);
    pButtons.add(m_btnRemoveFiles);
    p.add("South", pButtons);
    return p;
  }

  /**
   * Shows the group.
   * @param uvFiles the group's files (null: read from the group)
   * @param bNew whether the group was just made
   * @param bWizard whether the tab is shown in a wizard
   * @param iPage the page shown first (-1: keep the one shown)
   * @param oHint not used
   */
  public void setObjects(OiscsInstallComponent oComponent, OiscsFileGroup oGroup, OiscuUniqueVector uvFiles,
                         boolean bNew, boolean bWizard, int iPage, Object oHint)
  {
    m_oComponent = oComponent;
    m_oGroup = oGroup;
    // An explicit file vector wins over the group's own. With no group, only the fields are reset,
    // and the widgets keep whatever they showed before.
    m_uvFiles = uvFiles != null ? uvFiles : oGroup == null ? null : oGroup.getFiles();
    if (oGroup == null)
      return;
    m_txtName.setText(oGroup.getName());
    m_txtLocation.setText(oGroup.getGroupLocation() == null ? "" : oGroup.getGroupLocation());
    m_cbPlatIndependent.setState(oGroup.isPlatformIndependent());
    m_cbLangIndependent.setState(oGroup.isLanguageIndependent());
    m_cbCopyAsText.setState(oGroup.isCopyAsText());
    reloadFiles();
    m_oLangPage.setObject(oGroup, m_uvFiles);
    // The languages page is disabled for a language independent group.
    m_aPages[LANGUAGES_PAGE].setEnabled(!oGroup.isLanguageIndependent());
    // A page index outside 0 to 2, such as -1, leaves the current page selected.
    if (iPage >= 0 && iPage < m_aPages.length)
      selectPage(m_aPages[iPage]);
    setEnabled(m_bEnabled);
  }

  private void reloadFiles()
  {
    // A new data source and new table data are built every time; the seven column widths match the
    // seven headers from getFilesHeader.
    m_oFilesDS = new OisugFilesGridDataSource(m_oFrame, m_oGroup, m_uvFiles, false);
    try
    {
      // An OiscuException from initData is ignored and the reload goes on.
      m_oFilesTable.initData(7, getFilesHeader(), null, m_oFilesDS, null, null,
                             new int[] {200, 80, 60, 200, 120, 120, 120}, null, 20, true, true, false);
    }
    catch (OiscuException e)
    {
    }
    // Every files cell is read-only; the group's files change only through the buttons and the
    // destination grid.
    m_oFilesTable.getGrid().setDefaultInputHandler(NullInputHandler.getCellInputHandler());
    m_oDestGrid.setGroup(m_oGroup);
    // No file is selected after a reload, so the destination grid is emptied and its buttons are
    // disabled.
    m_oDestGrid.setObject(null);
  }

  private static oracle.ewt.dataSource.OneDDataSource getFilesHeader()
  {
    String[] asKeys = {"S_FILE_SOURCE", "S_FILE_FILTERS", "S_FILE_RECURSE", "S_FILE_DESTINATION",
                       "S_FILE_STAGE_LOCATION", "S_FILE_PLATFORMS", "S_FILE_LANGUAGES"};
    String[] as = new String[asKeys.length];
    for (int i = 0; i < as.length; i++)
      as[i] = OisruUIResourceLoader.getString(asKeys[i]);
    return new oracle.ewt.dataSource.ArrayOneDDataSource(as);
  }

  public void rowSelecting(TableEvent e)
  {
  }

  /** The destinations of the file selected are shown below. */
  public void rowSelected(TableEvent e)
  {
    // Only the first selected row drives the destination grid.
    int[] ai = m_oFilesTable.getGrid().getSelectedRows();
    if (ai.length == 0 || m_oFilesDS == null)
      return;
    // Column -1 is used to get the row's OisugFileData; anything else returned is ignored.
    Object o = m_oFilesDS.getData(-1, ai[0]);
    if (!(o instanceof OisugFileData))
      return;
    Vector v = ((OisugFileData)o).getFiles();
    // The row's entries are copied into a new unique vector typed for OiscsFile, and an entry the
    // vector refuses is dropped.
    OiscuUniqueVector uv = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFile");
    for (int i = 0; i < v.size(); i++)
    {
      try
      {
        uv.addElement(v.elementAt(i));
      }
      catch (OiscuCannotAddException ex)
      {
      }
    }
    m_oDestGrid.setObject(uv);
  }

  public void rowDeselecting(TableEvent e)
  {
  }

  public void rowDeselected(TableEvent e)
  {
  }

  public void actionPerformed(ActionEvent e)
  {
    // Nothing happens until a group is loaded.
    if (m_oGroup == null)
      return;
    OiscuUniqueVector uvNew = null;
    // uvNew stays null when the directory chooser throws, and then only the refresh below runs.
    if (e.getSource() == m_btnAddFiles)
      uvNew = OisuaUIHelper.getComponentFiles(m_oFrame, this, m_oComponent);
    else if (e.getSource() == m_btnAddDir)
    {
      try
      {
        uvNew = OisuaUIHelper.getDirLocationForDirectoryEntry(m_oFrame,
            OisruUIResourceLoader.getString("S_ADD_DIRECTORY"), OisuaDefaultInfo.getAddFilesLocation());
      }
      catch (OiscuCannotAddException ex)
      {
        alert(ex.getMessage());
      }
    }
    else if (e.getSource() == m_btnRemoveFiles)
    {
      removeSelectedFiles();
      // Remove does its own refresh, so it returns here.
      return;
    }
    // Each new entry is added to the group, and entries the group refuses are skipped silently.
    for (int i = 0; uvNew != null && i < uvNew.size(); i++)
    {
      try
      {
        m_oGroup.addFile((OiscsFile)uvNew.elementAt(i));
      }
      catch (OiscuCannotAddException ex)
      {
      }
    }
    // The file map is marked dirty and the view reloaded even when nothing was added.
    setDirty();
    // Re-read from the group so the table shows the group's current files rather than a vector
    // passed to setObjects.
    m_uvFiles = m_oGroup.getFiles();
    reloadFiles();
    m_oLangPage.setObject(m_oGroup, m_uvFiles);
  }

  private void removeSelectedFiles()
  {
    int[] ai = m_oFilesTable.getGrid().getSelectedRows();
    // The confirmation names only the first selected row's column 0 text; with no selection, or
    // when the user declines, nothing is removed.
    if (ai.length == 0
        || !OisuaUIHelper.processRemoveAlert(m_oFrame, OisruUIResourceLoader.getString("S_FILEGROUP_FILES"),
                                             String.valueOf(m_oFilesDS.getData(0, ai[0]))))
      return;
    for (int i = 0; i < ai.length; i++)
    {
      Object o = m_oFilesDS.getData(-1, ai[i]);
      if (!(o instanceof OisugFileData))
        continue;
      // A row can stand for several entries, one per destination, and all of them are removed;
      // each failure is alerted, but the loop goes on.
      Vector v = ((OisugFileData)o).getFiles();
      for (int j = 0; j < v.size(); j++)
      {
        try
        {
          m_oGroup.removeFile((OiscsFile)v.elementAt(j));
        }
        catch (OiscuException ex)
        {
          alert(ex.getMessage());
        }
      }
    }
    setDirty();
    m_uvFiles = m_oGroup.getFiles();
    reloadFiles();
    m_oLangPage.setObject(m_oGroup, m_uvFiles);
  }

  public void tabPanelSelectionChanging(TabPanelEvent e)
  {
    // Leaving the general page writes its fields first; if they are not valid, the page change is
    // cancelled so the user stays on the page to correct them.
    if (e.getID() == TabPanelEvent.SELECTION_CHANGING && getSelectedPage() == m_aPages[GENERAL_PAGE] && applyGeneral() == -1)
      ((Cancelable)e).cancel();
  }

  public void tabPanelSelectionChanged(TabPanelEvent e)
  {
  }

  /** Keeps the general properties; -1 (after an alert) when the name is not valid. */
  private int applyGeneral()
  {
    // An imported component is never written to, and with no group there is nothing to keep.
    if (m_oGroup == null || (m_oComponent != null && m_oComponent.isImported()))
      return 0;
    String sName = m_txtName.getText().trim();
    try
    {
      // Only a changed name is checked. canAddGroup returns an error resource key, or null or
      // empty when the name is allowed, and with no component the name is not checked. An
      // OiscuException from the check or from setName is alerted and also gives -1.
      if (!sName.equals(m_oGroup.getName()))
      {
        String sError = m_oComponent == null ? null : m_oComponent.getFileMap().canAddGroup(sName);
        if (sError != null && sError.length() > 0)
        {
          alert(sError);
          return -1;
        }
        m_oGroup.setName(sName);
      }
    }
    catch (OiscuException e)
    {
      alert(e.getMessage());
      return -1;
    }
    String sLocation = m_txtLocation.getText().trim();
    // Location and flags are written only when they differ; a null location counts as empty, so a
    // blank field never replaces null with an empty string.
    if (!sLocation.equals(m_oGroup.getGroupLocation() == null ? "" : m_oGroup.getGroupLocation()))
      m_oGroup.setGroupLocation(sLocation);
    if (m_cbPlatIndependent.getState() != m_oGroup.isPlatformIndependent())
      m_oGroup.setPlatformIndependent(m_cbPlatIndependent.getState());
    if (m_cbLangIndependent.getState() != m_oGroup.isLanguageIndependent())
      m_oGroup.setLanguageIndependent(m_cbLangIndependent.getState());
    if (m_cbCopyAsText.getState() != m_oGroup.isCopyAsText())
      m_oGroup.setCopyAsText(m_cbCopyAsText.getState());
    // Evaluated again here so that toggling language independence enables or disables the
    // languages page at once.
    m_aPages[LANGUAGES_PAGE].setEnabled(!m_oGroup.isLanguageIndependent());
    return 0;
  }

  /** Keeps every change typed; -1 when one is not valid. */
  public int apply()
  {
    // General fields first, then destination paths, then the languages page; the first failure
    // returns -1 and skips the steps after it.
    if (applyGeneral() == -1 || m_oDestGrid.apply() == -1)
      return -1;
    // Languages are checked only for a group that is not language independent, judged after
    // applyGeneral has written that flag.
    if (m_oGroup != null && !m_oGroup.isLanguageIndependent() && !m_oLangPage.validateFields())
      return -1;
    return 0;
  }

  private void setDirty()
  {
    // Without a component or file map, changes are still made but nothing is marked dirty.
    if (m_oComponent != null && m_oComponent.getFileMap() != null)
      m_oComponent.getFileMap().setDirty();
  }

  private void alert(String sKey)
  {
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    oAlert.displayProgressMessage(OisruUIResourceLoader.getString(sKey),
                                  OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
    oAlert.dispose();
  }

  /** Read-only (false) for an imported component. */
  public void setEnabled(boolean b)
  {
    m_bEnabled = b;
    // Editing needs both b and a component that is not imported; with no component loaded, b alone
    // decides. The files table is never disabled, so rows can still be selected to view their
    // destinations.
    boolean bEdit = b && (m_oComponent == null || !m_oComponent.isImported());
    m_txtName.setEnabled(bEdit);
    m_txtLocation.setEnabled(bEdit);
    m_cbPlatIndependent.setEnabled(bEdit);
    m_cbLangIndependent.setEnabled(bEdit);
    m_cbCopyAsText.setEnabled(bEdit);
    m_btnAddFiles.setEnabled(bEdit);
    m_btnAddDir.setEnabled(bEdit);
    m_btnRemoveFiles.setEnabled(bEdit);
    m_oDestGrid.setEnabled(bEdit);
    m_oLangPage.setEnabled(bEdit);
  }
}
