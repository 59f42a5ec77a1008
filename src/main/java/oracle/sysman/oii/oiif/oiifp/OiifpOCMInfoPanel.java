/*
 * Hosts an OiifoOCMUI component and moves values between it and the installer variables named in
 * VARS. buildPage seeds the UI with those variables that already have values. saveValues validates
 * a copy of the UI's map and, only if that passes, writes every entry back to the matching
 * variable without further validation.
 */
package oracle.sysman.oii.oiif.oiifp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.sysman.oii.oiif.oiifo.OiifoOCMUI;
import oracle.sysman.oii.oiis.OiisVariable;

/**
 * The configuration manager page: the e-mail and password of the support
 * user, or declining security updates. The values are checked (an empty
 * e-mail is refused unless updates are declined) before they go into the
 * variables of the same names.
 */
public class OiifpOCMInfoPanel extends OiifpWizPanel
{
  /**
   * The variable names whose current values seed the UI. A variable whose value is null is left
   * out of the map.
   */
  private static final String[] VARS = {"MYORACLESUPPORT_USERNAME", "MYORACLESUPPORT_PASSWORD",
    "DECLINE_SECURITY_UPDATES", "SECURITY_UPDATES_VIA_MYORACLESUPPORT", "PROXY_HOST", "PROXY_PORT",
    "PROXY_USER", "PROXY_PWD", "COLLECTOR_SUPPORTHUB_URL", "COLLECTOR_IGNORE_CONFIGURATION"};

  private OiifoOCMUI m_ui = new OiifoOCMUI();

  protected void buildPage()
  {
    HashMap map = new HashMap();
    for (int i = 0; i < VARS.length; i++)
    {
      Object v = value(VARS[i]);
      if (v != null)
        map.put(VARS[i], v);
    }
    // The UI component takes the page's centre. Its map is set after it has been added.
    add(m_ui.getUIComponent(), java.awt.BorderLayout.CENTER);
    m_ui.setOCMUIVarMap(map);
  }

  public OiifoOCMUI getOCMUI()
  {
    return m_ui;
  }

  public boolean saveValues()
  {
    HashMap map = m_ui.getOCMUIVarMap();
    // A copy is validated, so the check cannot alter the map that is written back. A refused input
    // leaves every variable unchanged.
    if (!m_ui.validateInputs(new HashMap(map), false))
      return false;
    for (Iterator it = m_ui.getOCMUIVarMap().entrySet().iterator(); it.hasNext();)
    {
      Map.Entry e = (Map.Entry)it.next();
      // Keys the page's variable owner does not know are skipped.
      OiisVariable v = (m_varOwner == null) ? null : m_varOwner.getVariable(String.valueOf(e.getKey()));
      if (v != null)
        v.setValueWithoutValidation(e.getValue());
    }
    return true;
  }
}
