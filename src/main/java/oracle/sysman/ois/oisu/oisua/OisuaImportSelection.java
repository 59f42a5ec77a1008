/*
 * Wraps an OisuaStageSelection dialog for staged inventory entries. The entries' display names are
 * shown in the dialog, and the names the user picks are mapped back to entries by string match. A
 * checkbox added at the bottom carries the dependee choice.
 */
package oracle.sysman.ois.oisu.oisua;

import java.awt.BorderLayout;
import java.awt.Frame;

import oracle.ewt.lwAWT.LWCheckbox;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

/**
 * Lets the user pick which staged units to import: the stage selection dialog
 * (OisuaStageSelection) over the units' names, with a box asking to import their dependees too.
 */
public class OisuaImportSelection
{
  /**
   * Parallel to m_asNames: the name at index i belongs to the entry at index i.
   */
  private final OiiiStageCompInvEntry[] m_aoEntries;
  private final String[] m_asNames;
  private final OisuaStageSelection m_oDialog;
  private final LWCheckbox m_oDependees;

  public OisuaImportSelection(Frame oFrame, OiiiStageCompInvEntry[] aoEntries)
  {
    // Null entries become an empty array, so the loops below need no null check.
    m_aoEntries = aoEntries == null ? new OiiiStageCompInvEntry[0] : aoEntries;
    m_asNames = new String[m_aoEntries.length];
    for (int i = 0; i < m_aoEntries.length; i++)
      m_asNames[i] = m_aoEntries[i].getFullDisplayName();
    m_oDialog = new OisuaStageSelection(oFrame, m_asNames, null);
    m_oDependees = new LWCheckbox(OisruUIResourceLoader.getString("S_IMPORT_DEPENDEES"), true);
    // Added before pack, so the dialog's size includes the checkbox.
    m_oDialog.getContentPane().add(m_oDependees, BorderLayout.SOUTH);
    m_oDialog.pack();
  }

  public void show()
  {
    m_oDialog.setVisible(true);
  }

  /**
   * The chosen units, or null when the dialog was cancelled.
   */
  public OiiiStageCompInvEntry[] getSelectedComponents()
  {
    // Null from the dialog means it was cancelled and is passed on as null.
    String[] asChosen = m_oDialog.getSelectedComponents();
    if (asChosen == null)
      return null;
    OiiiStageCompInvEntry[] aoChosen = new OiiiStageCompInvEntry[asChosen.length];
    int n = 0;
    // Walks the entries in their original order, so the result follows that order, not the order
    // of choice. With entries A, B, C and chosen names C, A, the result is A, C. The loop stops
    // once the result array is full.
    for (int i = 0; i < m_asNames.length && n < aoChosen.length; i++)
      for (String s : asChosen)
        if (s.equals(m_asNames[i]))
        {
          aoChosen[n++] = m_aoEntries[i];
          break;
        }
    // Chosen names that match no entry leave the array short, so it is cut to the n found;
    // choosing A and X gives just A.
    if (n < aoChosen.length)
    {
      OiiiStageCompInvEntry[] a = new OiiiStageCompInvEntry[n];
      System.arraycopy(aoChosen, 0, a, 0, n);
      return a;
    }
    return aoChosen;
  }

  /**
   * Whether the dependees of the chosen units are imported too.
   */
  public boolean getOpenDependees()
  {
    return m_oDependees.getState();
  }
}
