/*
 * Shows four read-only facts about an install unit as label/value rows: display name, version,
 * location and platform names. The constructor builds the rows once, and setObject only rewrites
 * the value labels' text, so it can be called again for each unit shown.
 */
package oracle.sysman.ois.oisu.oisuc;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPlatform;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurDetailPanel;

/**
 * What staging uses of a unit: its name, version, file location and platforms.
 */
public class OisucStagePropertiesPanel extends OisurDetailPanel
{
  private final LWLabel m_oName = new LWLabel();
  private final LWLabel m_oVersion = new LWLabel();
  private final LWLabel m_oLocation = new LWLabel();
  private final LWLabel m_oPlatforms = new LWLabel();

  public OisucStagePropertiesPanel(Frame oFrame)
  {
    setLayout(new BorderLayout());
    // Zero rows with two columns lets the row count grow with the components added, giving one row
    // for each key/value pair.
    EwtContainer oGrid = new EwtContainer(new GridLayout(0, 2, 5, 5));
    String[] asKeys = { "S_NAME", "S_VERSION", "S_LOCATION", "S_PLATFORMS" };
    LWLabel[] aoValues = { m_oName, m_oVersion, m_oLocation, m_oPlatforms };
    for (int i = 0; i < asKeys.length; i++)
    {
      oGrid.add(new LWLabel(OisruUIResourceLoader.getString(asKeys[i])));
      oGrid.add(aoValues[i]);
    }
    add(oGrid, BorderLayout.NORTH);
  }

  public void setObject(OiscsInstallUnit oUnit)
  {
    // A null unit leaves the labels showing the previous unit's values.
    if (oUnit == null)
      return;
    m_oName.setText(oUnit.getDisplayName());
    m_oVersion.setText(oUnit.getVersion());
    m_oLocation.setText(oUnit.getLocation());
    StringBuffer sb = new StringBuffer();
    int[] ai = oUnit.getPlatforms();
    // Joins platform names with ", "; a null or empty array gives empty text, and codes {p, q}
    // give "name(p), name(q)".
    for (int i = 0; ai != null && i < ai.length; i++)
      sb.append(i == 0 ? "" : ", ").append(OiscsPlatform.getPlatformName(ai[i]));
    m_oPlatforms.setText(sb.toString());
  }
}
