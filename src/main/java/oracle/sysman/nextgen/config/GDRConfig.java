/*
 * Mutable holder of what to take from a ship home. The three maps are created once, keep insertion
 * order and are returned as the fields themselves, so callers fill them by adding to the returned
 * maps; there are no setters for them. The directory map starts as null and force starts as false.
 */
package oracle.sysman.nextgen.config;

import java.util.LinkedHashMap;
import java.util.Map;

import com.oracle.cie.gdr.dao.dbd.DirectoryMap;

/**
 * What to take from a ship home: components to leave out or to take, feature sets to take (name
 * to version), where the directory symbols go, and whether another version in the home may be
 * overwritten (force).
 */
public class GDRConfig
{
  private final Map<String, String> m_oExcludeComponents = new LinkedHashMap<String, String>();
  private final Map<String, String> m_oIncludeComponents = new LinkedHashMap<String, String>();
  private final Map<String, String> m_oIncludeFeatures = new LinkedHashMap<String, String>();
  private DirectoryMap m_oDirectoryMap;
  private boolean m_bForce;

  public Map<String, String> getExcludeComponents()
  {
    return m_oExcludeComponents;
  }

  public Map<String, String> getIncludeComponents()
  {
    return m_oIncludeComponents;
  }

  public Map<String, String> getIncludeFeatures()
  {
    return m_oIncludeFeatures;
  }

  public DirectoryMap getDirectoryMap()
  {
    return m_oDirectoryMap;
  }

  public void setDirectoryMap(DirectoryMap oMap)
  {
    m_oDirectoryMap = oMap;
  }

  public boolean isForce()
  {
    return m_bForce;
  }

  public void setForce(boolean b)
  {
    m_bForce = b;
  }
}
