/*
 * Keeps the picked files in m_uvFiles and shows their names in m_lstFiles in the same order, so an
 * index in one names the same file in the other. When group choosing is on, index 0 of the group
 * choice means a new group named in the text field, and setValues creates it through the file map;
 * otherwise the group passed in is used as is. Nothing is written to the component until setValues
 * runs; the wizard calls it when its first page is validated.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaDefaultInfo;
import oracle.sysman.ois.oisu.oisua.OisuaUIHelper;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;
import oracle.sysman.oiv.oivu.OivuList;

/**
 * Picks files (and directories) to add to a file group. In the add files
 * wizard the group is picked too: an existing one or a new one named here.
 * setValues adds the files to the group.
 */
public class OisugFileSelection extends EwtContainer implements ActionListener, ItemListener
{
  private Frame m_oFrame;
  private OiscsInstallComponent m_oComponent;
  private OiscsFileGroup m_oGroup;
  private boolean m_bChooseGroup;
  private LWChoice m_chGroup;
  private LWTextField m_txtNewGroup;
  private OivuList m_lstFiles;
  /**
   * Runs parallel to m_lstFiles: every add and remove changes both lists at the same index.
   */
  private final OiscuUniqueVector m_uvFiles = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFile");
  private PushButton m_btnAddFiles;
  private PushButton m_btnAddDir;
  private PushButton m_btnRemove;
  /**
   * Set only when setValues created the group itself.
   */
  private boolean m_bNewGroup;

  /**
   * @param oGroup the group the files go to (in the wizard: the group picked first, or null)
   * @param bChooseGroup whether the group can be picked (the add files wizard)
   */
  public OisugFileSelection(Frame f, OiscsInstallComponent oComponent, OiscsFileGroup oGroup, boolean bChooseGroup)
  {
    m_oFrame = f;
    m_oComponent = oComponent;
    m_oGroup = oGroup;
    m_bChooseGroup = bChooseGroup;
    setLayout(new BorderLayout(5, 5));

    EwtContainer pTop = new EwtContainer();
    pTop.setLayout(new BorderLayout(5, 5));
    pTop.add("North", OisurUIWidgetFactory.getMultiLineLabel(bChooseGroup ? "S_ADD_FILES_WIZ_TEXT" : "S_ADD_GRP_FILES_TEXT"));
    if (bChooseGroup)
    {
      EwtContainer pGroup = new EwtContainer();
      pGroup.setLayout(new GridLayout(2, 2, 5, 5));
      m_chGroup = new LWChoice();
      // The new group entry is added first, so it is always index 0; existing groups follow in
      // file map order. Selecting oGroup by name moves the choice off that entry.
      m_chGroup.addItem(OisruUIResourceLoader.getString("S_NEW_FILEGROUP"));
      OiscsFileMap fm = oComponent == null ? null : oComponent.getFileMap();
      OiscuUniqueVector uvGroups = fm == null ? null : fm.getGroups();
      for (int i = 0; uvGroups != null && i < uvGroups.size(); i++)
        m_chGroup.addItem(((OiscsFileGroup)uvGroups.elementAt(i)).getName());
      if (oGroup != null)
        m_chGroup.select(oGroup.getName());
      m_chGroup.addItemListener(this);
      m_txtNewGroup = new LWTextField(20);
      pGroup.add(new LWLabel(OisruUIResourceLoader.getString("S_FILEGROUP")));
      pGroup.add(m_chGroup);
      pGroup.add(new LWLabel(OisruUIResourceLoader.getString("S_NEW_FILEGROUP_NAME")));
      pGroup.add(m_txtNewGroup);
      pTop.add("Center", pGroup);
      // Called once by hand so the name field starts enabled only when the new group entry is
      // selected.
      itemStateChanged(null);
    }
    else
      pTop.add("Center", new LWLabel(OisruUIResourceLoader.getString("S_FILEGROUP") + " "
                                     + (oGroup == null ? "" : oGroup.getName())));
    add("North", pTop);

    m_lstFiles = new OivuList(8, true);
    add("Center", m_lstFiles);
    EwtContainer pButtons = new EwtContainer();
    pButtons.setLayout(new FlowLayout(FlowLayout.LEFT));
    m_btnAddFiles = OisurUIWidgetFactory.getButton("S_ADD_FILES");
    m_btnAddDir = OisurUIWidgetFactory.getButton("S_ADD_DIRECTORY");
    m_btnRemove = OisurUIWidgetFactory.getButton("S_REMOVE_FILES");
    m_btnAddFiles.addActionListener(this);
    m_btnAddDir.addActionListener(this);
    m_btnRemove.addActionListener(this);
    pButtons.add(m_btnAddFiles);
    pButtons.add(m_btnAddDir);
    pButtons.add(m_btnRemove);
    add("South", pButtons);
  }

  public void itemStateChanged(ItemEvent e)
  {
    // The null check makes this a no-op when groups can't be chosen.
    if (m_chGroup != null)
      m_txtNewGroup.setEnabled(m_chGroup.getSelectedIndex() == 0);
  }

  public void actionPerformed(ActionEvent e)
  {
    OiscuUniqueVector uvNew = null;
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
        // On failure the alert is shown and uvNew stays null, so nothing is added.
        alert(ex.getMessage());
      }
    }
    else if (e.getSource() == m_btnRemove)
    {
      int[] ai = m_lstFiles.getSelectedIndexes();
      // Removes from the highest selected index down, so the lower indexes still point at the same
      // items. For a selection of {1, 3}, item 3 goes first and index 1 is still the same file.
      for (int i = ai.length - 1; i >= 0; i--)
      {
        m_uvFiles.removeElementAt(ai[i]);
        m_lstFiles.remove(ai[i]);
      }
      return;
    }
    for (int i = 0; uvNew != null && i < uvNew.size(); i++)
    {
      OiscsFile f = (OiscsFile)uvNew.elementAt(i);
      try
      {
        // addElement runs before addItem, so a file the vector refuses never reaches the list and
        // the two stay in step; such a file is skipped without an alert.
        m_uvFiles.addElement(f);
        m_lstFiles.addItem(f.getName());
      }
      catch (OiscuCannotAddException ex)
      {
      }
    }
  }

  /** The files picked (OiscsFile). */
  public OiscuUniqueVector getFiles()
  {
    return m_uvFiles;
  }

  /** True when the group was made by setValues (a new group). */
  public boolean isNewGroup()
  {
    return m_bNewGroup;
  }

  /** The group the files went to (after setValues). */
  public OiscsFileGroup getGroup()
  {
    return m_oGroup;
  }

  /** False (after an alert) when no group can be had or no file was picked. */
  public boolean checkValid()
  {
    // The name is checked only for a new group; a non-empty result from canAddGroup is shown
    // through alert.
    if (m_bChooseGroup && m_chGroup.getSelectedIndex() == 0)
    {
      String sError = m_oComponent.getFileMap().canAddGroup(m_txtNewGroup.getText().trim());
      if (sError != null && sError.length() > 0)
      {
        alert(sError);
        return false;
      }
    }
    // An empty file list is refused in every mode.
    if (m_uvFiles.size() == 0)
    {
      alert("S_NO_FILES_SELECTED");
      return false;
    }
    return true;
  }

  /** Adds the files picked to the group (making the new group first); false when it could not. */
  public boolean setValues()
  {
    // Without group choosing no check runs, and the constructor's group receives the files even
    // when the list is empty.
    if (m_bChooseGroup)
    {
      if (!checkValid())
        return false;
      OiscsFileMap fm = m_oComponent.getFileMap();
      if (m_chGroup.getSelectedIndex() == 0)
      {
        // The name is trimmed as it was in checkValid, so the name that was checked matches the
        // one created.
        OiscsFileGroup g = new OiscsFileGroup(m_txtNewGroup.getText().trim(), m_oComponent);
        try
        {
          fm.addGroup(g);
        }
        catch (OiscuCannotAddException e)
        {
          alert(e.getMessage());
          return false;
        }
        m_oGroup = g;
        m_bNewGroup = true;
      }
      else
      {
        try
        {
          m_oGroup = fm.getGroup(m_chGroup.getSelectedItem());
        }
        catch (OiscuNoSuchObjectException e)
        {
          alert(e.getMessage());
          return false;
        }
      }
    }
    // Null here means no group was given and none could be chosen; no alert is shown.
    if (m_oGroup == null)
      return false;
    for (int i = 0; i < m_uvFiles.size(); i++)
    {
      try
      {
        // Files the group refuses are skipped silently, and setValues still returns true.
        m_oGroup.addFile((OiscsFile)m_uvFiles.elementAt(i));
      }
      catch (OiscuCannotAddException e)
      {
      }
    }
    return true;
  }

  /**
   * The argument is a resource key; the alert shows its text under the S_ERROR title.
   */
  private void alert(String sKey)
  {
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    oAlert.displayProgressMessage(OisruUIResourceLoader.getString(sKey),
                                  OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
    oAlert.dispose();
  }
}
