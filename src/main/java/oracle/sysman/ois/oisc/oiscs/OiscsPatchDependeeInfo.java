/*
 * Pairs a dependee, as the base component has it, with an optional upgraded copy at the later
 * version the patch needs. Most getters read the upgraded copy when there is one and the original
 * otherwise. The name, internal name and original version always come from the original.
 * upgradeDependeeVersion validates a version, then either clears the upgrade when the version
 * equals the original one or builds a new entry with the same names, location, platforms and type.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.Serializable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiis.OiisPatchDepObj;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * A dependee of the component a patch is for: the dependee as the component
 * has it and, when the patch needs a later version of it (upgraded), the
 * dependee at that version.
 */
public class OiscsPatchDependeeInfo implements Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;

  private OiscsComponentPathInfo m_oCompDependee;
  private OiscsComponentPathInfo m_oUpgradedDependee;

  /** The dependee as the component has it (not upgraded). */
  public OiscsPatchDependeeInfo(OiscsComponentPathInfo oCompDependee)
  {
    m_oCompDependee = oCompDependee;
  }

  /** A dependee as a staged patch records it. */
  public OiscsPatchDependeeInfo(OiisPatchDepObj oDep)
  {
    // The staged record supplies the component ID. The location is ".", and the component name
    // serves as both the external and the internal name.
    OiiiCompInstallID id = oDep.getCompID();
    m_oCompDependee = new OiscsComponentPathInfo(id.getName(), ".", id, id.getName());
    // Only an upgraded record gets a second entry, built from the dependee ID that the record
    // gives.
    if (oDep.isUpgraded())
      m_oUpgradedDependee = new OiscsComponentPathInfo(id.getName(), ".", oDep.getDependeeID(), id.getName());
  }

  /** The dependee as the patch needs it (upgraded, or as the component has it). */
  public OiscsComponentPathInfo getDependee()
  {
    return m_oUpgradedDependee != null ? m_oUpgradedDependee : m_oCompDependee;
  }

  public OiscsComponentPathInfo getCompDependeeInfo()
  {
    return m_oCompDependee;
  }

  /** The dependee at the version the patch needs; null when not upgraded. */
  public OiscsComponentPathInfo getUpgradedDependeeInfo()
  {
    return m_oUpgradedDependee;
  }

  public boolean isUpgraded()
  {
    return m_oUpgradedDependee != null;
  }

  public OiiiCompInstallID getCompDependeeID()
  {
    return m_oCompDependee.getDepID();
  }

  public OiiiCompInstallID getDependeeID()
  {
    return getDependee().getDepID();
  }

  /** The name of the dependee component. */
  public String getDependeeName()
  {
    // Null when the original entry has no ID.
    return m_oCompDependee.getDepID() == null ? null : m_oCompDependee.getDepID().getName();
  }

  public String getDisplayName()
  {
    String s = m_oCompDependee.getDepExtName();
    // A null or empty external name falls back to the dependee name.
    return s == null || s.length() == 0 ? getDependeeName() : s;
  }

  public String getDependeeLoc()
  {
    return getDependee().getDepLocation();
  }

  public String getDepInternalName()
  {
    return m_oCompDependee.getDepInternalName();
  }

  public void setDepIntName(String s)
  {
    // Set on both entries, so the upgraded copy keeps the same internal name as the original.
    m_oCompDependee.setDepIntName(s);
    if (m_oUpgradedDependee != null)
      m_oUpgradedDependee.setDepIntName(s);
  }

  public String getCompDependeeVersion()
  {
    OiiiCompInstallID id = m_oCompDependee.getDepID();
    return id == null || id.getVersion() == null ? "" : id.getVersion().toString();
  }

  public String getPatchDependeeVersion()
  {
    OiiiCompInstallID id = getDependeeID();
    return id == null || id.getVersion() == null ? "" : id.getVersion().toString();
  }

  /** Checks that the version can be the one the patch needs: valid and not earlier than the component's. */
  public void validatePatchDependeeVersion(String sVersion) throws OiscuTextException
  {
    // A null or malformed string fails first. After that, the version fails when the original
    // version is later than it. When the original entry has no ID or version, only the format is
    // checked.
    if (sVersion == null || !OiiiVersion.validate(sVersion))
      throw new OiscuTextException("S_TEXT_DEPENDEE_VERSION_NOT_VALID", new Object[] {getDepInternalName(), sVersion});
    OiiiCompInstallID id = m_oCompDependee.getDepID();
    if (id != null && id.getVersion() != null && id.getVersion().laterThan(new OiiiVersion(sVersion)))
      throw new OiscuTextException("S_PATCH_DEPENDEE_VERSION_EARLIER",
        new Object[] {getDependeeName(), sVersion, id.getVersion().toString()});
  }

  /** The patch needs the dependee at this version (the component's version: not upgraded). */
  public void upgradeDependeeVersion(String sVersion) throws OiscuTextException
  {
    validatePatchDependeeVersion(sVersion);
    OiiiCompInstallID id = m_oCompDependee.getDepID();
    OiiiVersion v = new OiiiVersion(sVersion);
    // Asking for the original version removes any upgrade, so isUpgraded becomes false.
    if (id.getVersion() != null && id.getVersion().equals(v))
    {
      m_oUpgradedDependee = null;
      return;
    }
    // The platform vector is cloned, so the new ID does not share it with the original.
    Vector vPlats = id.getPlatforms() == null ? new Vector() : (Vector)id.getPlatforms().clone();
    OiiiCompInstallID newID = new OiiiCompInstallID(id.getName(), v, vPlats);
    newID.setCompType(id.getCompType());
    // The upgraded entry copies the external name, location and internal name from the original,
    // and only its ID differs.
    m_oUpgradedDependee = new OiscsComponentPathInfo(m_oCompDependee.getDepExtName(),
                                                     m_oCompDependee.getDepLocation(), newID,
                                                     m_oCompDependee.getDepInternalName());
  }

  /** Whether the versions are consistent (the needed one not earlier than the component's). */
  public boolean validateVersions() throws OiscuTextException
  {
    // Without an upgrade there is nothing to compare. With one, a bad version throws instead of
    // returning false, so true is the only value ever returned.
    if (m_oUpgradedDependee == null)
      return true;
    validatePatchDependeeVersion(getPatchDependeeVersion());
    return true;
  }

  public Object clone()
  {
    try
    {
      // Shallow copy: the clone shares both path info objects, so setDepIntName on either one
      // changes both. upgradeDependeeVersion replaces the field in only one of them.
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError(e.toString());
    }
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof OiscsPatchDependeeInfo))
      return false;
    OiscsPatchDependeeInfo p = (OiscsPatchDependeeInfo)o;
    String a = getDepInternalName();
    String b = p.getDepInternalName();
    // When both sides have a non-empty internal name, only those names are compared. Otherwise the
    // original component IDs decide, and a null ID is never equal.
    if (a != null && b != null && a.length() > 0 && b.length() > 0)
      return a.equals(b);
    return getCompDependeeID() != null && getCompDependeeID().equals(p.getCompDependeeID());
  }

  public int hashCode()
  {
    return getDependeeName() == null ? 0 : getDependeeName().hashCode();
  }

  public String toString()
  {
    // Gives "Foo -> 2.0" for a dependee Foo upgraded to 2.0, and just the display name when there
    // is no upgrade.
    return getDisplayName() + (isUpgraded() ? " -> " + getPatchDependeeVersion() : "");
  }
}
