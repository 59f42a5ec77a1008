/*
 * Shows one check box per platform from OiscsPlatform.getPlatforms, in that order. Box i always
 * stands for m_aiAll[i]. The boxes start from a given selection and can be reloaded from a unit
 * through setObject; setValues writes the checked set back to that unit. alertForNoSelection
 * checks the selection and tells the user; validateFields gives only a code.
 */
package oracle.sysman.ois.oisu.oisuc;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;

import oracle.ewt.EwtContainer;
import oracle.ewt.UIManager;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPlatform;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisur.OisurDetailPanel;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * A check box for each platform; the checked ones are the unit's (or the run's) platforms.
 */
public class OisucPlatformsPanel extends OisurDetailPanel
{
  private final Frame m_oFrame;
  private final int[] m_aiAll = OiscsPlatform.getPlatforms();
  /**
   * Runs parallel to m_aiAll; the constructor fills every entry.
   */
  private final LWCheckbox[] m_aoBoxes = new LWCheckbox[m_aiAll.length];
  private OiscsInstallUnit m_oUnit;

  public OisucPlatformsPanel(Frame oFrame, int[] aiSelected)
  {
    m_oFrame = oFrame;
    setLayout(new BorderLayout(5, 5));
    EwtContainer oBoxes = new EwtContainer(new GridLayout(0, 2, 5, 2));
    oBoxes.setBorderPainter(UIManager.createGroupBoxPainter(OisruUIResourceLoader.getString("S_PLATFORMS")));
    for (int i = 0; i < m_aiAll.length; i++)
    {
      // A null or empty selection leaves every box unchecked.
      m_aoBoxes[i] = new LWCheckbox(OiscsPlatform.getPlatformName(m_aiAll[i]), contains(aiSelected, m_aiAll[i]));
      oBoxes.add(m_aoBoxes[i]);
    }
    add(OisurUIWidgetFactory.getMultiLineLabel("S_PLATFORMS_TEXT"), BorderLayout.NORTH);
    add(new ScrollBox(oBoxes, 0, 0), BorderLayout.CENTER);
  }

  /**
   * A linear search; a null array contains nothing.
   */
  private static boolean contains(int[] a, int v)
  {
    if (a != null)
      for (int x : a)
        if (x == v)
          return true;
    return false;
  }

  /**
   * Shows the platforms of the unit (when one is given); the third argument reloads the boxes.
   */
  public void setObject(Object oUnit, Object oUnused, boolean bInit)
  {
    // Anything other than an OiscsInstallUnit clears the unit, and setValues then does nothing.
    m_oUnit = oUnit instanceof OiscsInstallUnit ? (OiscsInstallUnit) oUnit : null;
    // With bInit false the user's current checks are kept; with true they are replaced by the
    // unit's platforms.
    if (bInit && m_oUnit != null)
    {
      int[] ai = m_oUnit.getPlatforms();
      for (int i = 0; i < m_aiAll.length; i++)
        m_aoBoxes[i].setState(contains(ai, m_aiAll[i]));
    }
  }

  /**
   * Two passes: first count the checked boxes to size the array, then copy their platforms in
   * m_aiAll order. Example: with boxes 0 and 2 checked, the result is {m_aiAll[0], m_aiAll[2]}.
   */
  public int[] getSelectedPlatforms()
  {
    int n = 0;
    for (LWCheckbox b : m_aoBoxes)
      if (b.getState())
        n++;
    int[] ai = new int[n];
    n = 0;
    for (int i = 0; i < m_aiAll.length; i++)
      if (m_aoBoxes[i].getState())
        ai[n++] = m_aiAll[i];
    return ai;
  }

  /**
   * False (after telling the user) when no platform is checked.
   */
  public boolean alertForNoSelection()
  {
    if (getSelectedPlatforms().length > 0)
      return true;
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_NO_PLATFORM_SELECTED"),
                                  OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
    oAlert.dispose();
    return false;
  }

  /**
   * -1 when no platform is checked, else 0.
   */
  public int validateFields()
  {
    return getSelectedPlatforms().length == 0 ? -1 : 0;
  }

  /**
   * Gives the checked platforms to the unit; -1 when it refuses them.
   */
  public int setValues()
  {
    // With no unit bound, nothing is stored and the call reports success.
    if (m_oUnit == null)
      return 0;
    try
    {
      m_oUnit.setPlatforms(getSelectedPlatforms());
      return 0;
    }
    catch (Exception e)
    {
      // Any exception from setPlatforms is shown to the user and turned into -1.
      OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
      oAlert.displayProgressMessage(e.getMessage(), OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
      oAlert.dispose();
      return -1;
    }
  }

  public void setFont(Font f)
  {
    super.setFont(f);
    // Before the field initializers run m_aoBoxes is null, and until the constructor loop fills it
    // its entries are null, so both are skipped.
    if (m_aoBoxes != null)
      for (LWCheckbox b : m_aoBoxes)
        if (b != null)
          b.setFont(f);
  }
}
