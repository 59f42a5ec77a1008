/*
 * Maps platform ids to display names for a shuttle, and back again. setObject stores the full set
 * and calls setSelectedPlatforms, which records the chosen ids as the saved baseline and fills the
 * left list with the rest. getSelectedPlatforms turns the right list's names back into ids. The
 * compare methods measure a list against the saved baseline.
 */
package oracle.sysman.ois.oisu.oisur;

import java.awt.Frame;
import java.util.Vector;

import oracle.ewt.shuttle.ShuttleListener;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;

/**
 * A shuttle choosing platforms among a given set; it keeps the list chosen last so that changes
 * can be told apart from it.
 */
public class OisurPlatformShuttle extends OisurShuttle
{
  private final Frame m_oFrame;
  private int[] m_aiAll = new int[0];
  /**
   * Baseline for the change checks, replaced on every setSelectedPlatforms call.
   */
  private int[] m_aiSaved = new int[0];

  public OisurPlatformShuttle(Frame oFrame, int[] aiAll, int[] aiSelected)
  {
    super(oFrame);
    m_oFrame = oFrame;
    setHeaderText(true, OisruUIResourceLoader.getString("S_PLATFORMS_AVAILABLE"));
    setHeaderText(false, OisruUIResourceLoader.getString("S_PLATFORMS_SELECTED"));
    isOrderable(false);
    setObject(aiAll, aiSelected);
  }

  public void addShuttleListener(ShuttleListener l)
  {
    addListener(l);
  }

  /**
   * Shows the platforms: the selected ones on the right, the others of the set on the left.
   */
  public void setObject(int[] aiAll, int[] aiSelected)
  {
    m_aiAll = aiAll == null ? new int[0] : aiAll.clone();
    setSelectedPlatforms(aiSelected);
  }

  public void setSelectedPlatforms(int[] aiSelected)
  {
    // The ids are copied, so later writes to the caller's array do not alter the baseline.
    m_aiSaved = aiSelected == null ? new int[0] : aiSelected.clone();
    Vector vFrom = new Vector();
    for (int p : m_aiAll)
      if (!contains(m_aiSaved, p))
        vFrom.addElement(OiixPlatform.getPlatformDisplayName(p));
    String[] asTo = new String[m_aiSaved.length];
    for (int i = 0; i < m_aiSaved.length; i++)
      asTo[i] = OiixPlatform.getPlatformDisplayName(m_aiSaved[i]);
    String[] asFrom = new String[vFrom.size()];
    vFrom.copyInto(asFrom);
    setListOfShuttle(true, asFrom);
    setListOfShuttle(false, asTo);
  }

  /** The platforms on the right. */
  public int[] getSelectedPlatforms()
  {
    // Each name maps to the first id in m_aiAll with that display name. Names that match none are
    // dropped and the result is trimmed to n.
    String[] asNames = getItemOfList(false);
    int[] ai = new int[asNames.length];
    int n = 0;
    for (String s : asNames)
      for (int p : m_aiAll)
        if (OiixPlatform.getPlatformDisplayName(p).equals(s))
        {
          ai[n++] = p;
          break;
        }
    int[] a = new int[n];
    System.arraycopy(ai, 0, a, 0, n);
    return a;
  }

  public boolean isSelectedPlatformsListChanged(int[] aiPlatforms)
  {
    // The comparison ignores order: the same length with every id found in the baseline counts as
    // unchanged.
    if (aiPlatforms.length != m_aiSaved.length)
      return true;
    for (int p : aiPlatforms)
      if (!contains(m_aiSaved, p))
        return true;
    return false;
  }

  /**
   * 1 when platforms chosen before were taken away, 2 when platforms were only added, 0 when the
   * list is the same.
   */
  public int comparePlatformsListForWarningIssue(int[] aiPlatforms)
  {
    // Example: with saved {1,2}, the list {1} gives 1, {1,2,3} gives 2 and {2,1} gives 0. A
    // removal wins even when platforms were also added.
    for (int p : m_aiSaved)
      if (!contains(aiPlatforms, p))
        return 1;
    return isSelectedPlatformsListChanged(aiPlatforms) ? 2 : 0;
  }

  /**
   * -1 (after telling the user) when no platform is chosen, else 0.
   */
  public int validateFields()
  {
    if (getItemOfList(false).length > 0)
      return 0;
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_NO_PLATFORM_SELECTED"),
                                  OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
    oAlert.dispose();
    return -1;
  }

  public void enableControls(boolean bEnable)
  {
    // Switches the whole shuttle through its own setEnabled.
    setEnabled(bEnable);
  }

  private static boolean contains(int[] a, int v)
  {
    for (int x : a)
      if (x == v)
        return true;
    return false;
  }
}
