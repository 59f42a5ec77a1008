/*
 * A value object for a library's identity whose constructor supplies defaults: a null version
 * becomes an empty version, null platforms an empty list, a missing or empty replace version the
 * version itself, and a missing installer version "0". Equality requires the same name, version
 * and platforms, while hashCode leaves platforms out and so stays consistent with equals.
 * isCompatible is looser and is what OiiiLibInvEntry delegates to.
 */
package oracle.sysman.oii.oiii;

import java.io.Serializable;
import java.util.Vector;

/**
 * Identifies a library of actions, queries or dialogs: name, version, platforms, the replace
 * version (lowest version it stands in for) and the lowest installer version it needs.
 */
public class OiiiLibraryID implements Serializable
{
  private String      m_sName;
  private OiiiVersion m_version;
  private Vector      m_vPlatforms;
  private OiiiVersion m_replaceVersion;
  private OiiiVersion m_instVer;

  public OiiiLibraryID(String sName, OiiiVersion version, Vector vPlatforms,
                       OiiiVersion replaceVersion)
  {
    this(sName, version, vPlatforms, replaceVersion, new OiiiVersion("0"));
  }

  public OiiiLibraryID(String sName, OiiiVersion version, Vector vPlatforms,
                       OiiiVersion replaceVersion, OiiiVersion instVer)
  {
    m_sName = sName;
    m_version = (version == null) ? new OiiiVersion("") : version;
    m_vPlatforms = (vPlatforms == null) ? new Vector() : vPlatforms;
    // With no replace version, the accepted range collapses to this version, so isCompatible then
    // accepts only an exact version match.
    m_replaceVersion = (replaceVersion == null || replaceVersion.getVerString().length() == 0)
                       ? m_version : replaceVersion;
    m_instVer = (instVer == null) ? new OiiiVersion("0") : instVer;
  }

  public String getName()
  {
    return m_sName;
  }

  public OiiiVersion getVersion()
  {
    return m_version;
  }

  public Vector getPlatforms()
  {
    return m_vPlatforms;
  }

  public OiiiVersion getReplaceVersion()
  {
    return m_replaceVersion;
  }

  /**
   * The lowest installer version the library needs.
   */
  public OiiiVersion getInstVer()
  {
    return m_instVer;
  }

  public void setInstVer(OiiiVersion instVer)
  {
    m_instVer = instVer;
  }

  private boolean sameNameVer(OiiiLibraryID lid)
  {
    // A null name never matches, not even another null name.
    return lid != null && m_sName != null && m_sName.equals(lid.getName()) &&
           m_version.equals(lid.getVersion());
  }

  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof OiiiLibraryID))
      return false;
    OiiiLibraryID lid = (OiiiLibraryID)obj;
    return sameNameVer(lid) && OiiiCompInstallID.samePlats(m_vPlatforms, lid.getPlatforms());
  }

  @Override
  public int hashCode()
  {
    // Built from the name and version only, which equal IDs always share.
    return (m_sName == null ? 0 : m_sName.hashCode()) * 31 + m_version.hashCode();
  }

  /**
   * Same name and version, and the platforms of one list are all in the other.
   */
  public boolean equalsWithMinPlatSet(OiiiLibraryID lid)
  {
    if (!sameNameVer(lid))
      return false;
    Vector a = m_vPlatforms;
    Vector b = lid.getPlatforms();
    // Either list may be the subset, e.g. {a} against {a,b} passes, while {a,c} against {a,b} does
    // not.
    return b.containsAll(a) || a.containsAll(b);
  }

  /**
   * True when this library can be used where lid is asked for: same name, a platform in
   * common, and lid's version lies between this replace version and this version.
   */
  public boolean isCompatible(OiiiLibraryID lid)
  {
    if (lid == null || m_sName == null || !m_sName.equals(lid.getName()))
      return false;
    if (!OiiiCompInstallID.platsIntersect(m_vPlatforms, lid.getPlatforms()))
      return false;
    OiiiVersion other = lid.getVersion();
    if (m_version.equals(other))
      return true;
    // Example: for version 3.0 with replace version 2.0, asking for 2.5 or 2.0 gives true, 1.9
    // gives false because the replace version is later, and 3.1 gives false because 3.0 is not
    // later.
    return m_version.laterThan(other) && !m_replaceVersion.laterThan(other);
  }

  @Override
  public String toString()
  {
    return m_sName + " " + m_version.getVerString();
  }
}
