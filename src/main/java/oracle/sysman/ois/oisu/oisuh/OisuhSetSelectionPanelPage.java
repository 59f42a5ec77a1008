/*
 * Shuttle page that edits which patches a patch set holds. setObject fills the right side with the
 * set's patches and the left with every open patch not already on the right, each as an
 * OiscsPatchInfo of ID, location and display name. The shuttle then moves rows between the two
 * data sources. validateFields requires at least one chosen patch. setValues brings the set in
 * line with the right side by removing what was dropped and adding what was picked.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.util.Vector;

import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.grid.CellInputHandler;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.shuttle.Shuttle;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaPatchManager;
import oracle.sysman.ois.oisu.oisur.OisurDetailPanel;
import oracle.sysman.ois.oisu.oisur.OisurPatchSetGridPicker;
import oracle.sysman.ois.oisu.oisur.OisurSpreadTable;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * Chooses the patches of a patch set: the open patches on the left, the set's patches on the
 * right, moved across with a shuttle.
 */
public class OisuhSetSelectionPanelPage extends OisurDetailPanel
{
  private final Frame m_oFrame;
  private final boolean m_bWizard;
  private OisuaPatchManager m_oPatchManager;
  private OiscsPatchset m_oPatchset;
  /**
   * Both sides start empty with two columns: patch name and location.
   */
  private OisuhSetPatchesGridDataSource m_oAvailable = new OisuhSetPatchesGridDataSource(null, 2, 0);
  private OisuhSetPatchesGridDataSource m_oChosen = new OisuhSetPatchesGridDataSource(null, 2, 0);
  private final OisurSpreadTable m_oAvailableTable;
  private final OisurSpreadTable m_oChosenTable;

  public OisuhSetSelectionPanelPage(Frame oFrame, OisuaPatchManager oPatchManager, boolean bWizard)
  {
    m_oFrame = oFrame;
    m_oPatchManager = oPatchManager;
    m_bWizard = bWizard;
    setLayout(new BorderLayout(5, 5));
    m_oAvailableTable = table(m_oAvailable);
    m_oChosenTable = table(m_oChosen);
    Shuttle oShuttle = new Shuttle();
    oShuttle.setFromPicker(new OisurPatchSetGridPicker(m_oAvailableTable));
    oShuttle.setToPicker(new OisurPatchSetGridPicker(m_oChosenTable));
    oShuttle.setFromHeader(new LWLabel(OisruUIResourceLoader.getString("S_PATCHES_AVAILABLE")));
    oShuttle.setToHeader(new LWLabel(OisruUIResourceLoader.getString("S_PATCHES_IN_SET")));
    oShuttle.setReorderingAllowed(false);
    add(OisurUIWidgetFactory.getMultiLineLabel("S_PATCH_SET_SELECTION_TEXT"), BorderLayout.NORTH);
    add(oShuttle, BorderLayout.CENTER);
  }

  private static OisurSpreadTable table(OisuhSetPatchesGridDataSource oDS)
  {
    try
    {
      return new OisurSpreadTable(2, new ArrayOneDDataSource(new Object[] {
        OisruUIResourceLoader.getString("S_PATCH_NAME"), OisruUIResourceLoader.getString("S_LOCATION") }), null, oDS,
        new CellInputHandler[2], null, new int[] { 160, 160 }, null, 40, true, true, true);
    }
    catch (OiscuTextException e)
    {
      // Rethrown unchecked so the constructor needs no throws clause; a failure here stops
      // construction of the page.
      throw new IllegalStateException(e.getMessage());
    }
  }

  public void setObject(OiscsPatchset oPatchset)
  {
    setObject(oPatchset, m_oPatchManager);
  }

  public void setObject(Object oPatchset, OisuaPatchManager oPatchManager)
  {
    setObject((OiscsPatchset) oPatchset, oPatchManager);
  }

  /**
   * Shows the set's patches on the right and the other open patches on the left.
   */
  public void setObject(OiscsPatchset oPatchset, OisuaPatchManager oPatchManager)
  {
    m_oPatchset = oPatchset;
    if (oPatchManager != null)
      m_oPatchManager = oPatchManager;
    // Both sides are emptied first, so loading another set does not mix in the previous set's
    // rows.
    m_oChosen.removeRows(0, m_oChosen.getRowCount());
    m_oAvailable.removeRows(0, m_oAvailable.getRowCount());
    OiscuUniqueVector oInSet = oPatchset == null ? null : oPatchset.getPatches();
    // Appending at getRowCount() adds each patch as a new last row.
    for (int i = 0; oInSet != null && i < oInSet.size(); i++)
      m_oChosen.setData(m_oChosen.getRowCount(), oInSet.elementAt(i));
    // Open patches are read from the manager on each call, so the left side reflects the patches
    // open now.
    OiscuUniqueVector oOpen = m_oPatchManager == null ? null : m_oPatchManager.getPatches();
    for (int i = 0; oOpen != null && i < oOpen.size(); i++)
    {
      OiscsPatch p = (OiscsPatch) oOpen.elementAt(i);
      OiscsPatchInfo info = new OiscsPatchInfo((OiiiPatchInstallID) p.getID(), p.getLocation(), p.getDisplayName());
      // Equality comes from OiscsPatchInfo.equals, so an open patch equal to one in the set is
      // kept off the left side.
      if (!contains(m_oChosen.getRows(), info))
        m_oAvailable.setData(m_oAvailable.getRowCount(), info);
    }
    setEnabled(oPatchset == null || !oPatchset.isImported());
  }

  private static boolean contains(Vector v, OiscsPatchInfo info)
  {
    for (int i = 0; i < v.size(); i++)
      if (info.equals(v.elementAt(i)))
        return true;
    return false;
  }

  /**
   * -1 (after telling the user) when no patch is chosen, else 0.
   */
  public int validateFields()
  {
    if (m_oChosen.getRowCount() > 0)
      return 0;
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_PATCH_SET_NO_PATCH"),
                                  OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
    oAlert.dispose();
    return -1;
  }

  /**
   * Makes the set hold exactly the chosen patches.
   */
  public void setValues()
  {
    if (m_oPatchset == null)
      return;
    Vector vChosen = m_oChosen.getRows();
    OiscuUniqueVector oInSet = m_oPatchset.getPatches();
    try
    {
      // Walks backwards so that, if removePatch shrinks the list being walked, the indexes still
      // to visit stay valid.
      for (int i = oInSet == null ? -1 : oInSet.size() - 1; i >= 0; i--)
      {
        // The set's entries must be OiscsPatchInfo objects for this cast.
        OiscsPatchInfo info = (OiscsPatchInfo) oInSet.elementAt(i);
        if (!contains(vChosen, info))
          m_oPatchset.removePatch(info);
      }
      for (int i = 0; i < vChosen.size(); i++)
      {
        OiscsPatchInfo info = (OiscsPatchInfo) vChosen.elementAt(i);
        // Checked against the set's list as it stands after the removals above.
        if (oInSet == null || !contains(oInSet.toVector(), info))
          m_oPatchset.addPatch(info);
      }
    }
    catch (Exception e)
    {
      // A failure stops the remaining removals and additions, so the set may be left partly
      // updated; the user sees the message.
      OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
      oAlert.displayProgressMessage(e.getMessage(), OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
      oAlert.dispose();
    }
  }

  public void setFont(Font f)
  {
    super.setFont(f);
  }
}
