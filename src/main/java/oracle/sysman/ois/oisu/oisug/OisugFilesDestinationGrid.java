/*
 * Panel with a three-column table of one source's destination entries and Add and Remove buttons
 * that act through the table's data source and the group. setObject takes the entries, adds any
 * the group lacks and rebuilds the data source, so setGroup must come first for that sync to
 * happen. Remove changes the data source and the group at once and then reloads through setObject.
 * Only the destination column can be typed in, and that text reaches the entries only when apply
 * calls setValues.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.grid.NullInputHandler;
import oracle.ewt.grid.TextFieldInputHandler;
import oracle.ewt.table.SpreadTable;
import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisur.OisurEnableDetailListener;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * The destinations of one source file of a group (one OiscsFile each): the
 * destination path (typed in), platforms and languages, with Add and Remove.
 * Entries added or removed are added to or removed from the group at once;
 * typed paths are kept by apply.
 */
public class OisugFilesDestinationGrid extends EwtContainer implements ActionListener, OisurEnableDetailListener
{
  private Frame m_oFrame;
  private OiscsFileGroup m_oGroup;
  /**
   * Stays null until setObject gets a vector; while null the buttons are disabled and apply
   * returns 0 at once.
   */
  private OiscuUniqueVector m_uvFiles;
  private OisugFilesDestinationGridDataSource m_oDS;
  private SpreadTable m_oTable;
  private PushButton m_btnAdd;
  private PushButton m_btnRemove;

  public OisugFilesDestinationGrid(Frame f, OiscsFileGroup oGroup)
  {
    m_oFrame = f;
    m_oGroup = oGroup;
    setLayout(new BorderLayout(5, 5));
    // The first data source has no entries, so the table starts empty.
    m_oDS = new OisugFilesDestinationGridDataSource(f, null, this, oGroup);
    m_oTable = new SpreadTable(m_oDS, new ArrayOneDDataSource(new String[] {
        OisruUIResourceLoader.getString("S_FILE_DESTINATION"), OisruUIResourceLoader.getString("S_FILE_PLATFORMS"),
        OisruUIResourceLoader.getString("S_FILE_LANGUAGES")}), null);
    m_oTable.getGrid().setDefaultInputHandler(NullInputHandler.getCellInputHandler());
    // Only column 0, the destination path, can be typed in.
    m_oTable.getGrid().setColumnCellInputHandler(0, TextFieldInputHandler.getCellInputHandler());
    m_oTable.setColumnWidth(0, 260);
    add("Center", m_oTable);
    EwtContainer pButtons = new EwtContainer();
    pButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
    m_btnAdd = OisurUIWidgetFactory.getButton("S_ADD_DESTINATION");
    m_btnRemove = OisurUIWidgetFactory.getButton("S_REMOVE_DESTINATION");
    m_btnAdd.addActionListener(this);
    m_btnRemove.addActionListener(this);
    pButtons.add(m_btnAdd);
    pButtons.add(m_btnRemove);
    add("South", pButtons);
  }

  public void setGroup(OiscsFileGroup oGroup)
  {
    m_oGroup = oGroup;
  }

  /** Shows the entries (OiscsFile) of one source; entries not yet in the group are added to it. */
  public void setObject(OiscuUniqueVector uvFiles)
  {
    m_uvFiles = uvFiles;
    // Membership is decided by looking the entry up by name and destination:
    // OiscuNoSuchObjectException means it is added, and a failed add is skipped silently. A null
    // group or vector skips the loop.
    for (int i = 0; m_oGroup != null && uvFiles != null && i < uvFiles.size(); i++)
    {
      OiscsFile f = (OiscsFile)uvFiles.elementAt(i);
      try
      {
        m_oGroup.getFile(f.getName(), f.getDestination());
      }
      catch (OiscuNoSuchObjectException eMissing)
      {
        try
        {
          m_oGroup.addFile(f);
        }
        catch (OiscuCannotAddException e)
        {
        }
      }
    }
    // A new data source is built every time, so the table always shows the current vector and
    // group.
    m_oDS = new OisugFilesDestinationGridDataSource(m_oFrame, uvFiles, this, m_oGroup);
    m_oTable.setDataSource(m_oDS);
    // Add needs at least one entry and Remove at least two, so the last destination cannot be
    // removed; with 1 entry only Add is enabled.
    m_btnAdd.setEnabled(isEnabled() && uvFiles != null && uvFiles.size() > 0);
    m_btnRemove.setEnabled(isEnabled() && uvFiles != null && uvFiles.size() > 1);
  }

  /** Writes the typed paths to the files; -1 (after an alert) when one is not valid. */
  public int apply()
  {
    if (m_uvFiles == null)
      return 0;
    // An open cell edit is ended first so the text typed last is included in setValues.
    if (m_oTable.getGrid().isEditing() && m_oTable.getGrid().getCellEditor() != null)
      m_oTable.getGrid().getCellEditor().stopCellEditing();
    try
    {
      // setValues throws OiscuTextException for a path that is not valid; its message is passed to
      // alert, which looks it up as a resource key.
      m_oDS.setValues();
      return 0;
    }
    catch (OiscuTextException e)
    {
      alert(e.getMessage());
      return -1;
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    // The buttons do nothing when there are no entries, even if they are enabled.
    if (m_uvFiles == null || m_uvFiles.size() == 0)
      return;
    if (e.getSource() == m_btnAdd)
      m_oDS.addDestination();
    else if (e.getSource() == m_btnRemove)
    {
      int[] ai = m_oTable.getGrid().getSelectedRows();
      // Only the first selected row is removed, and never while just one entry remains.
      if (ai.length == 0 || m_uvFiles.size() < 2)
        return;
      // The entry is fetched before its row is removed, so the group is later told about the right
      // entry.
      OiscsFile f = m_oDS.getCurrentFile(ai[0]);
      try
      {
        m_oDS.removeDestination(ai[0]);
        if (m_oGroup != null)
          m_oGroup.removeFile(f);
      }
      catch (OiscuException ex)
      {
        alert(ex.getMessage());
      }
      // Reloading rebuilds the data source and the button states from m_uvFiles; it runs even
      // after a failure was alerted.
      setObject(m_uvFiles);
    }
  }

  private void alert(String sMsg)
  {
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    // The message goes through the resource loader, so callers pass resource keys.
    oAlert.displayProgressMessage(OisruUIResourceLoader.getString(sMsg),
                                  OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
    oAlert.dispose();
  }

  public void setEnabled(boolean b)
  {
    super.setEnabled(b);
    m_oTable.setEnabled(b);
    // Same button rules as in setObject, applied under the new enabled state.
    m_btnAdd.setEnabled(b && m_uvFiles != null && m_uvFiles.size() > 0);
    m_btnRemove.setEnabled(b && m_uvFiles != null && m_uvFiles.size() > 1);
  }
}
