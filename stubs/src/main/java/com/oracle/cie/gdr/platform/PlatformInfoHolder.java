// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.platform;

/**
 * A platform's description: number, names, the operating system name (with an optional prefix),
 * the architectures (blank separated, with an optional suffix), version and data model, and the
 * more general platform it belongs to (its parent).
 */
public class PlatformInfoHolder implements Cloneable
{
  private final int m_iId;
  private final String m_sName;
  private final String m_sDirName;
  private String m_sOsName;
  private String m_sOsArch;
  private String m_sOsVersion;
  private final int m_iWordType;
  private final int m_iMiscInfo;
  private String m_sDataModel;
  private String m_sOsNamePrefix;
  private String m_sOsArchSuffix;
  private PlatformInfoHolder m_oParent;

  public PlatformInfoHolder(int iId, String sName, String sDirName, String sOsName, String sOsArch, String sOsVersion,
                            int iWordType, int iMiscInfo, String sDataModel, String sOsNamePrefix, String sOsArchSuffix)
  {
    m_iId = iId;
    m_sName = sName;
    m_sDirName = sDirName;
    m_sOsName = sOsName;
    m_sOsArch = sOsArch;
    m_sOsVersion = sOsVersion;
    m_iWordType = iWordType;
    m_iMiscInfo = iMiscInfo;
    m_sDataModel = sDataModel;
    m_sOsNamePrefix = sOsNamePrefix;
    m_sOsArchSuffix = sOsArchSuffix;
  }

  public int getId() { return m_iId; }
  public String getName() { return m_sName; }
  public String getDirectoryName() { return m_sDirName; }
  public String getOsName() { return m_sOsName; }
  public void setOsName(String s) { m_sOsName = s; }
  public String getOsNamePrefix() { return m_sOsNamePrefix; }
  public void setOsNamePrefix(String s) { m_sOsNamePrefix = s; }
  public String getOsArch() { return m_sOsArch; }
  public void setOsArch(String s) { m_sOsArch = s; }
  public boolean hasOsArch() { return m_sOsArch != null && m_sOsArch.trim().length() > 0; }
  public String getOsArchSuffix() { return m_sOsArchSuffix; }
  public void setOsArchSuffix(String s) { m_sOsArchSuffix = s; }
  public String getOsVersion() { return m_sOsVersion; }
  public void setOsVersion(String s) { m_sOsVersion = s; }
  public boolean hasOsVersion() { return m_sOsVersion != null && m_sOsVersion.trim().length() > 0; }
  public String getDataModel() { return m_sDataModel; }
  public void setDataModel(String s) { m_sDataModel = s; }
  public boolean hasDataModel() { return m_sDataModel != null && m_sDataModel.trim().length() > 0; }
  /** True when extra (miscellaneous) information was given. */
  public boolean hasExtraHolder() { return m_iMiscInfo != 0; }
  /** The platform's number in the release system: its id. */
  public int getARUId() { return m_iId; }
  public String getARUDesc() { return m_sName; }
  public PlatformInfoHolder getParent() { return m_oParent; }
  public boolean hasParent() { return m_oParent != null; }

  /** True for the operating system's name (with the prefix before it when bPrefix); case ignored. */
  public boolean matchesOsName(String sOs, boolean bPrefix)
  {
    if (sOs == null || m_sOsName == null)
      return false;
    String mine = (bPrefix && m_sOsNamePrefix != null ? m_sOsNamePrefix : "") + m_sOsName;
    return sOs.toLowerCase().startsWith(mine.toLowerCase());
  }

  /** True when the architecture is one of the platform's (with the suffix after each when bSuffix). */
  public boolean matchesOsArch(String sArch, boolean bSuffix)
  {
    if (sArch == null || !hasOsArch())
      return false;
    for (String a : m_sOsArch.trim().split("[\\s,]+"))
      if ((a + (bSuffix && m_sOsArchSuffix != null ? m_sOsArchSuffix : "")).equalsIgnoreCase(sArch.trim()))
        return true;
    return false;
  }

  /** This platform, or the first of its parents, whose architectures hold the one given; else null. */
  public PlatformInfoHolder getMatchingOsArch(String sArch)
  {
    for (PlatformInfoHolder p = this; p != null; p = p.m_oParent)
      if (p.matchesOsArch(sArch, false) || p.matchesOsArch(sArch, true))
        return p;
    return null;
  }

  /** True when the version starts with the platform's version (any version when it has none). */
  public boolean matchesOsVersion(String sVersion)
  {
    return !hasOsVersion() || (sVersion != null && sVersion.trim().startsWith(m_sOsVersion.trim()));
  }

  public boolean matchesDataModel(String sModel)
  {
    return !hasDataModel() || m_sDataModel.trim().equalsIgnoreCase(sModel == null ? "" : sModel.trim());
  }

  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }
}
