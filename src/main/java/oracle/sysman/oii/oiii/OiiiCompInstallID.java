/*
 * Holds a component's identity and the rules for matching it against another one: exact equality,
 * overlap of platforms, and whether a version can stand in for or replace another one through the
 * replace-version range. Platform lists hold Numbers, where negative values are platform groups
 * resolved through OiixPlatform, and an empty list matches every platform. The constructors chain
 * into the seven-argument one, which turns a null version or platform list into an empty one. The
 * pooled variants then register the new object in OiiiCompIDPool.
 */
package oracle.sysman.oii.oiii;

import java.io.Serializable;
import java.util.Vector;

import oracle.sysman.oii.oiix.OiixEnumException;
import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * Identifies a component: internal name, version and the platforms it is built for.
 * Component types: 1 component, 2 patch, 3 one-off, 4 patch set.
 * Home types: 0 no Oracle home, 1 single home, 2 multiple homes, 3 ApplTop.
 * The replace version is the lowest version this component stands in for; an empty one means
 * only its own version.
 */
public class OiiiCompInstallID implements Serializable, Cloneable
{
  private String      m_sName;
  private OiiiVersion m_version;
  private Vector      m_vPlatforms;
  private OiiiVersion m_replaceVersion;
  /**
   * The main constructor always overwrites these three defaults. Only m_bVisible keeps its
   * default, unless the nine-argument constructor sets it.
   */
  private int         m_nCompType = 1;
  private int         m_nHomeType = 1;
  private int         m_nReleaseLevel = OiiiReleaseLevels.DefaultReleaseLevel();
  private boolean     m_bVisible = true;

  public OiiiCompInstallID(String sName, OiiiVersion version, Vector vPlatforms)
  {
    this(sName, version, vPlatforms, null, 1, 1, OiiiReleaseLevels.DefaultReleaseLevel());
  }

  public OiiiCompInstallID(String sName, OiiiVersion version, Vector vPlatforms,
                           OiiiVersion replaceVersion, int nCompType, int nHomeType,
                           int nReleaseLevel)
  {
    m_sName = sName;
    // A null version becomes an empty-string version, so the constructors never leave m_version
    // null for equals, hashCode and clone.
    m_version = (version == null) ? new OiiiVersion("") : version;
    // The given list is kept as is, not copied, so later changes to it by the caller change this
    // ID's platforms.
    m_vPlatforms = (vPlatforms == null) ? new Vector() : vPlatforms;
    m_replaceVersion = replaceVersion;
    m_nCompType = nCompType;
    m_nHomeType = nHomeType;
    m_nReleaseLevel = nReleaseLevel;
  }

  /**
   * With bPooled the ID is registered in the component ID pool.
   */
  public OiiiCompInstallID(String sName, OiiiVersion version, Vector vPlatforms,
                           OiiiVersion replaceVersion, int nCompType, int nHomeType,
                           int nReleaseLevel, boolean bPooled)
  {
    this(sName, version, vPlatforms, replaceVersion, nCompType, nHomeType, nReleaseLevel);
    // The pool adds this object only when no equal ID is stored yet. The pooled instance it
    // returns is not used here.
    if (bPooled)
      OiiiCompIDPool.getInstance().get(this);
  }

  public OiiiCompInstallID(String sName, OiiiVersion version, Vector vPlatforms,
                           OiiiVersion replaceVersion, int nCompType, int nHomeType,
                           boolean bVisible, int nReleaseLevel, boolean bPooled)
  {
    this(sName, version, vPlatforms, replaceVersion, nCompType, nHomeType, nReleaseLevel, bPooled);
    m_bVisible = bVisible;
  }

  public String getName()
  {
    return m_sName;
  }

  public OiiiVersion getVersion()
  {
    return m_version;
  }

  /**
   * hashCode is built from the name and the version. Changing the version of an ID already stored
   * in the pool or in another hash table makes that ID unreachable under its new hash.
   */
  public void setVersion(OiiiVersion version)
  {
    m_version = version;
  }

  public Vector getPlatforms()
  {
    return m_vPlatforms;
  }

  /**
   * The replace version; when none was given this is the version itself.
   */
  public OiiiVersion getReplaceVersion()
  {
    // A replace version built from an empty string counts as none, so an ID at version V with such
    // a replace version reports V.
    if (m_replaceVersion == null || m_replaceVersion.getVerString().length() == 0)
      return m_version;
    return m_replaceVersion;
  }

  public int getCompType()
  {
    return m_nCompType;
  }

  public void setCompType(int nCompType)
  {
    m_nCompType = nCompType;
  }

  public int getHomeType()
  {
    return m_nHomeType;
  }

  public void setHomeType(int nHomeType)
  {
    m_nHomeType = nHomeType;
  }

  public int getReleaseLevel()
  {
    return m_nReleaseLevel;
  }

  public void setReleaseLevel(int nReleaseLevel) throws OiixEnumException
  {
    // A level is valid only when OiiiReleaseLevels has a string for it. When the exception is
    // thrown, the field stays unchanged.
    if (OiiiReleaseLevels.getReleaseLevelString(nReleaseLevel) == null)
      throw new OiixEnumException("Unknown release level: " + nReleaseLevel);
    m_nReleaseLevel = nReleaseLevel;
  }

  public boolean isVisible()
  {
    return m_bVisible;
  }

  public boolean isNOHComp()
  {
    return m_nHomeType == 0;
  }

  public boolean isOracleHomeComp()
  {
    return m_nHomeType == 1 || m_nHomeType == 2;
  }

  public boolean isAppltopComponent()
  {
    return m_nHomeType == 3;
  }

  // ------------------------------------------------------------
  // platform helpers
  // ------------------------------------------------------------

  /**
   * True when the platform list holds nPlat or a platform group holding it.
   * An empty list stands for every platform.
   */
  public boolean isSupportedOnPlat(int nPlat)
  {
    return isPlatInList(m_vPlatforms, nPlat);
  }

  /**
   * A null or empty list, or nPlat 0, means any platform. For example, with the list [7, -2],
   * nPlat 7 matches the first entry, and nPlat 9 matches only if OiixPlatform puts 9 in group -2.
   */
  static boolean isPlatInList(Vector vPlats, int nPlat)
  {
    if (vPlats == null || vPlats.size() == 0 || nPlat == 0)
      return true;
    for (int i = 0; i < vPlats.size(); i++)
    {
      int p = ((Number)vPlats.elementAt(i)).intValue();
      if (p == nPlat || (p < 0 && OiixPlatform.isPlatInGroup(p, nPlat)))
        return true;
    }
    return false;
  }

  /**
   * True when the two platform lists have a platform in common.
   */
  static boolean platsIntersect(Vector vA, Vector vB)
  {
    // A missing or empty list on either side means any platform, so it always overlaps.
    if (vA == null || vB == null || vA.size() == 0 || vB.size() == 0)
      return true;
    for (int i = 0; i < vA.size(); i++)
    {
      int p = ((Number)vA.elementAt(i)).intValue();
      // A concrete platform p in vA overlaps when vB lists it directly or through a group.
      if (p > 0 && isPlatInList(vB, p))
        return true;
      for (int j = 0; j < vB.size(); j++)
      {
        int q = ((Number)vB.elementAt(j)).intValue();
        // Otherwise, equal entries overlap (including two equal group values), and so does a group
        // in vA that contains a concrete q in vB. For example, vA [-2] and vB [5] overlap when
        // group -2 holds 5.
        if (p == q || (q > 0 && p < 0 && OiixPlatform.isPlatInGroup(p, q)))
          return true;
      }
    }
    return false;
  }

  static boolean samePlats(Vector vA, Vector vB)
  {
    Vector a = (vA == null) ? new Vector() : vA;
    Vector b = (vB == null) ? new Vector() : vB;
    // Compares the lists as sets, ignoring order and duplicates, so [1, 2, 2] and [2, 1] are the
    // same. A null list equals an empty one.
    return a.containsAll(b) && b.containsAll(a);
  }

  /**
   * Removes duplicate platforms from the list.
   */
  public void optimizePlatList()
  {
    // Keeps the first occurrence of each value, in order, and swaps in a new Vector. A list shared
    // with the caller at construction is left untouched.
    Vector vOpt = new Vector();
    for (int i = 0; i < m_vPlatforms.size(); i++)
    {
      Object p = m_vPlatforms.elementAt(i);
      if (!vOpt.contains(p))
        vOpt.addElement(p);
    }
    m_vPlatforms = vOpt;
  }

  // ------------------------------------------------------------
  // comparisons
  // ------------------------------------------------------------

  private boolean sameNameVer(OiiiCompInstallID cid, boolean bIgnoreBuild)
  {
    // An ID with a null name never matches. Versions are compared through OiiiVersion.equals with
    // the given build flag.
    return cid != null && m_sName != null && m_sName.equals(cid.getName()) &&
           m_version.equals(cid.getVersion(), bIgnoreBuild);
  }

  /**
   * Same name and version; with bCheckPlats the platform lists must be the same too.
   */
  public boolean equals(OiiiCompInstallID cid, boolean bCheckPlats)
  {
    if (!sameNameVer(cid, true))
      return false;
    return !bCheckPlats || samePlats(m_vPlatforms, cid.getPlatforms());
  }

  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof OiiiCompInstallID))
      return false;
    // Object equality also requires the same platform set. hashCode uses only the name and the
    // version.
    return equals((OiiiCompInstallID)obj, true);
  }

  @Override
  public int hashCode()
  {
    return (m_sName == null ? 0 : m_sName.hashCode()) * 31 + m_version.hashCode();
  }

  /**
   * Same name and version, and the platform lists have a platform in common.
   */
  public boolean equalsWithPlatInt(OiiiCompInstallID cid)
  {
    return sameNameVer(cid, true) && platsIntersect(m_vPlatforms, cid.getPlatforms());
  }

  /**
   * Same name and version whatever the platform lists; both must support nPlatform
   * (0 means any).
   */
  public boolean equalsNoPlat(OiiiCompInstallID cid, int nPlatform, boolean bIgnoreBuild)
  {
    return sameNameVer(cid, bIgnoreBuild) && isSupportedOnPlat(nPlatform) &&
           cid.isSupportedOnPlat(nPlatform);
  }

  public boolean isCompatible(OiiiCompInstallID cid)
  {
    return isCompatible(cid, true);
  }

  /**
   * True when this component can be used where cid is asked for: same name, a platform in
   * common, and cid's version lies between this replace version and this version.
   */
  public boolean isCompatible(OiiiCompInstallID cid, boolean bIgnoreBuild)
  {
    if (cid == null || m_sName == null || !m_sName.equals(cid.getName()))
      return false;
    if (!platsIntersect(m_vPlatforms, cid.getPlatforms()))
      return false;
    OiiiVersion other = cid.getVersion();
    if (m_version.equals(other, bIgnoreBuild))
      return true;
    // Worked case, with versions ordered A < B < C: an ID at C with replace version A accepts B,
    // since C is later than B and A is not, and it rejects anything earlier than A. Without a
    // replace version, getReplaceVersion returns C itself, so only a version equal to C matches.
    return m_version.laterThan(other, bIgnoreBuild) && !getReplaceVersion().laterThan(other);
  }

  /**
   * True when this component can replace the older cid on the given platform (0 means any).
   */
  public boolean canReplace(OiiiCompInstallID cid, int nPlatform)
  {
    if (cid == null || m_sName == null || !m_sName.equals(cid.getName()))
      return false;
    if (!isSupportedOnPlat(nPlatform) || !cid.isSupportedOnPlat(nPlatform))
      return false;
    OiiiVersion other = cid.getVersion();
    // Unlike isCompatible, an equal version never qualifies here. Platforms are checked against
    // nPlatform, not by list overlap.
    return m_version.laterThan(other) && !getReplaceVersion().laterThan(other);
  }

  @Override
  public Object clone()
  {
    try {
      OiiiCompInstallID cid = (OiiiCompInstallID)super.clone();
      // The version and the platform list get their own copies. The replace version object stays
      // shared with the original.
      cid.m_version = (OiiiVersion)m_version.clone();
      cid.m_vPlatforms = (Vector)m_vPlatforms.clone();
      return cid;
    }
    catch (CloneNotSupportedException e) {
      throw new InternalError(e.toString());
    }
  }

  @Override
  public String toString()
  {
    return m_sName + " " + OiiiVersion.getStandardForm(m_version.getVerString());
  }
}
