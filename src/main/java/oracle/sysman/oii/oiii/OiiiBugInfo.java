/*
 * Holds a product's name, version and fixed bugs. The constructor keeps its own copy of the given
 * bug list, and getBugs returns that held list itself.
 */
package oracle.sysman.oii.oiii;

import java.util.Vector;

/**
 * The bugs a product (patch set or patch component) of a bug list fixes.
 */
public class OiiiBugInfo
{
  private String m_sName;
  private String m_sVersion;
  private Vector m_vBugs;

  public OiiiBugInfo(String sName, String sVersion, Vector vBugs)
  {
    m_sName = sName;
    m_sVersion = sVersion;
    m_vBugs = (vBugs == null) ? new Vector() : (Vector)vBugs.clone();
  }

  public String getName()
  {
    return m_sName;
  }

  public String getVersion()
  {
    return m_sVersion;
  }

  public Vector getBugs()
  {
    return m_vBugs;
  }
}
