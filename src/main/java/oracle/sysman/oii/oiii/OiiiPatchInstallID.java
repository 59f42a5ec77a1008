/*
 * A component ID for a patch of a component, with type 2 and the base component's name, home type
 * and release level. It keeps a reference to the base ID and an optional build base version.
 * Equality and patch compatibility also require both patches to target the same base component
 * version.
 */
package oracle.sysman.oii.oiii;

import java.util.Vector;

/**
 * Identifies a patch of a component: the patch takes the component's name and has its own
 * version and platforms. The base component's ID is kept.
 */
public class OiiiPatchInstallID extends OiiiCompInstallID
{
  private OiiiCompInstallID m_baseID;
  private OiiiVersion m_baseVersion;     // version of the component the patch was built on

  public OiiiPatchInstallID(OiiiCompInstallID baseID, OiiiVersion patchVersion, Vector vPlatforms)
  {
    // baseID must be non-null, since its fields are read before anything is stored.
    super(baseID.getName(), patchVersion, vPlatforms, null, 2, baseID.getHomeType(),
          baseID.getReleaseLevel());
    m_baseID = baseID;
  }

  /**
   * The ID of the patched component.
   */
  public OiiiCompInstallID getCompInstallID()
  {
    return m_baseID;
  }

  public OiiiVersion getCompVersion()
  {
    return m_baseID.getVersion();
  }

  /**
   * Sets the version of the patched component.
   */
  public void setCompVersion(OiiiVersion version)
  {
    // This changes the base ID object itself, so anything else holding that same object sees the
    // new version.
    m_baseID.setVersion(version);
  }

  /**
   * The component version the patch was built on; the component version when not set.
   */
  public OiiiVersion getBaseVersion()
  {
    // Falls back to the component version when no base version was set.
    return (m_baseVersion == null) ? m_baseID.getVersion() : m_baseVersion;
  }

  public void setBaseVersion(OiiiVersion version)
  {
    m_baseVersion = version;
  }

  public Vector getCompPlatforms()
  {
    return m_baseID.getPlatforms();
  }

  private boolean sameBase(OiiiCompInstallID cid)
  {
    // Only the base component versions are compared; a non-patch ID never matches.
    return (cid instanceof OiiiPatchInstallID) &&
           m_baseID.getVersion().equals(((OiiiPatchInstallID)cid).getCompVersion());
  }

  @Override
  public boolean equals(OiiiCompInstallID cid, boolean bCheckPlats)
  {
    // Stricter than the superclass equality, so inheriting its hash below stays consistent.
    return super.equals(cid, bCheckPlats) && sameBase(cid);
  }

  @Override
  public boolean equals(Object obj)
  {
    return (obj instanceof OiiiCompInstallID) && equals((OiiiCompInstallID)obj, true);
  }

  @Override
  public int hashCode()
  {
    return super.hashCode();
  }

  public boolean equalsWithPlatInt(OiiiPatchInstallID pid)
  {
    return super.equalsWithPlatInt(pid) && sameBase(pid);
  }

  public boolean isCompatible(OiiiPatchInstallID pid)
  {
    return isCompatible(pid, true, true);
  }

  /**
   * With bCompatPatch a patch of the same component version is compatible when its version is
   * not later than this patch's version; otherwise the component rule applies.
   */
  public boolean isCompatible(OiiiCompInstallID cid, boolean bIgnoreBuild, boolean bCompatPatch)
  {
    // Without bCompatPatch, or for a non-patch ID, the plain component rule from the superclass is
    // used.
    if (!bCompatPatch || !(cid instanceof OiiiPatchInstallID))
      return isCompatible(cid, bIgnoreBuild);
    if (!getName().equals(cid.getName()) || !sameBase(cid))
      return false;
    if (!platsIntersect(getPlatforms(), cid.getPlatforms()))
      return false;
    // Equal versions are compatible: with this patch at 2, another at 1 or 2 passes and one at 3
    // fails.
    return !cid.getVersion().laterThan(getVersion(), bIgnoreBuild);
  }

  @Override
  public String toString()
  {
    return super.toString() + " (patch of " + m_baseID.toString() + ")";
  }
}
