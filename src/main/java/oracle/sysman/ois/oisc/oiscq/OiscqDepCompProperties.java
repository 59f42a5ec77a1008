/*
 * Holds one row of the dependencies table as plain strings, keyed by its table key, and turns the
 * current and target versions into OiiiVersion objects only when a caller asks for them.
 */
package oracle.sysman.ois.oisc.oiscq;

import oracle.sysman.oii.oiii.OiiiVersion;

/**
 * A dependee to update, from [DEPENDENCIES_TABLE]: "dep0 internal_name current_version
 * target_version".
 */
public class OiscqDepCompProperties
{
  private String m_sKey;
  private String m_sInternalName;
  private String m_sCurrentVersion;
  private String m_sUpdateToVersion;

  public OiscqDepCompProperties(String sKey, String sInternalName, String sCurrentVersion, String sUpdateToVersion)
  {
    m_sKey = sKey;
    m_sInternalName = sInternalName;
    m_sCurrentVersion = sCurrentVersion;
    m_sUpdateToVersion = sUpdateToVersion;
  }

  public String getKey()
  {
    return m_sKey;
  }

  public String getInternalName()
  {
    return m_sInternalName;
  }

  /**
   * Builds a new OiiiVersion from the stored text on every call, so each caller gets its own
   * object.
   */
  public OiiiVersion getCurrentVersionObject()
  {
    return new OiiiVersion(m_sCurrentVersion);
  }

  public OiiiVersion getUpdateToVersionObject()
  {
    return new OiiiVersion(m_sUpdateToVersion);
  }
}
