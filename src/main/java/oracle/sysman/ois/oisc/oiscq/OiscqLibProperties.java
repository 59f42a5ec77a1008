/*
 * Holds one row of the libraries table, with null fields turned into "". It tells whether the
 * source version matches every version and whether the target is the highest one. Once a caller
 * sets them, it also carries the catalog IDs the target resolved to.
 */
package oracle.sysman.ois.oisc.oiscq;

import java.util.Vector;

/**
 * A library key of [LIBRARIES_TABLE]: "lib0 ACTION_LIB name source_version target_version". The
 * libraries of that name and source version ("*" for any version) are replaced with the one of the
 * target version (MAX_VERSION for the highest in the catalog).
 */
public class OiscqLibProperties
{
  /** Source version that matches every version of the library. */
  public static final String ANY_VERSION = "*";

  private int m_iLibType;
  private String m_sLibName;
  private String m_sSourceVersion;
  private String m_sTargetVersion;
  private Vector m_vTargetLibIDs = new Vector();

  /**
   * @param iLibType 0 action, 1 query, 2 dialog library
   */
  public OiscqLibProperties(int iLibType, String sLibName, String sSourceVersion, String sTargetVersion)
  {
    m_iLibType = iLibType;
    m_sLibName = sLibName == null ? "" : sLibName;
    m_sSourceVersion = sSourceVersion == null ? "" : sSourceVersion;
    m_sTargetVersion = sTargetVersion == null ? "" : sTargetVersion;
  }

  public int getLibType()
  {
    return m_iLibType;
  }

  public String getLibName()
  {
    return m_sLibName;
  }

  public String getSourceVersionOfLib()
  {
    return m_sSourceVersion;
  }

  public boolean isSourceLibVersionGeneric()
  {
    // An empty source version counts like "*", so a row written without a source version matches
    // every version of the library.
    return m_sSourceVersion.length() == 0 || m_sSourceVersion.equals(ANY_VERSION);
  }

  public String getTargetLibVersion()
  {
    return m_sTargetVersion;
  }

  public boolean isTargetLibVersionMax()
  {
    // Ignores case, so any spelling of the max-version keyword selects the highest catalog
    // version.
    return m_sTargetVersion.equalsIgnoreCase(OiscqSilentOps.LIBRARY_MAX_VERSION);
  }

  /** The catalog libraries (OiiiLibraryID) the target version resolved to. */
  public Vector getTargetLibIDs()
  {
    return m_vTargetLibIDs;
  }

  public void setTargetLibIDs(Vector vIDs)
  {
    // Null resets the list to an empty vector, so getTargetLibIDs never returns null.
    m_vTargetLibIDs = vIDs == null ? new Vector() : vIDs;
  }
}
