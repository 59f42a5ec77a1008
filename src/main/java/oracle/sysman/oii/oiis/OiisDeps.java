/*
 * Holds a component's dependency rules and install types as two lists, neither ever null, and
 * finds an install type by its internal name. OiisDepInfo uses that lookup to resolve an install
 * type chosen by name.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;
import java.util.Vector;

/**
 * The dependencies of a component: its dependency rules (OiisDepRule) and install types
 * (OiisDepMode).
 */
public class OiisDeps implements Serializable
{
  private static final long serialVersionUID = 1L;

  private Vector m_vDepRules;
  private Vector m_vDepModes;

  public OiisDeps(Vector vDepRules, Vector vDepModes)
  {
    m_vDepRules = (vDepRules == null) ? new Vector() : vDepRules;
    m_vDepModes = (vDepModes == null) ? new Vector() : vDepModes;
  }

  public Vector getDepRules()  { return m_vDepRules; }
  public Vector getDepModes()  { return m_vDepModes; }

  /**
   * @return the install type of that internal name, or null
   */
  public OiisDepMode getDepMode(String sInternalName)
  {
    // Exact, case-sensitive match in list order, so when two types share a name the first one
    // wins.
    for (int i = 0; i < m_vDepModes.size(); i++)
    {
      OiisDepMode oMode = (OiisDepMode) m_vDepModes.elementAt(i);
      if (oMode.getInternalName().equals(sInternalName))
        return oMode;
    }
    return null;
  }
}
