/*
 * Describes the base component of a patch. It can be built empty for a new patch, from a
 * component's properties, or from a staged patch's install ID. The defaults are empty names, an
 * empty version, no platforms and no languages. getID turns the data into an install ID, and
 * validate checks that a name, a version and platforms are all present. clone copies the platform
 * array and the language vector, so a copy can be edited on its own.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.Serializable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * The component a patch is for (its base): internal and external name,
 * version, platforms and languages.
 */
public class OiscsPatchCompProps implements Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;

  private String m_sInternalName = "";
  private String m_sExternalName = "";
  private OiscsVersion m_oVersion = new OiscsVersion();
  private int[] m_aiPlatforms = new int[0];
  private Vector m_vLanguages = new Vector();
  /**
   * Transient, so the back reference is null after deserialization until setBackRef restores it.
   */
  private transient OiscsPatch m_oPatch;

  /** The base of a new patch (to be filled in). */
  public OiscsPatchCompProps(OiscsPatch oPatch)
  {
    m_oPatch = oPatch;
  }

  /** The base taken from the component's properties. */
  public OiscsPatchCompProps(OiscsCompProperties oProps)
  {
    // A null source leaves every default in place.
    if (oProps == null)
      return;
    m_sInternalName = oProps.getInternalName();
    // The external name is the translatable constant's value as text. When there is no such
    // constant, the internal name is used.
    m_sExternalName = oProps.getTranslatableNameConst() != null
      ? String.valueOf(oProps.getTranslatableNameConst().getValue()) : oProps.getInternalName();
    if (oProps.getVersionObject() != null)
      m_oVersion = oProps.getVersionObject();
    // The array is cloned, so later changes to the properties' platforms do not reach this base.
    if (oProps.getPlatforms() != null)
      m_aiPlatforms = oProps.getPlatforms().clone();
    OiscuUniqueVector langs = oProps.getLanguages();
    if (langs != null)
      m_vLanguages = langs.toVector();
  }

  /** The base as a staged patch records it. */
  public OiscsPatchCompProps(OiiiCompInstallID oID, Vector vLanguages)
  {
    if (oID != null)
    {
      m_sInternalName = oID.getName();
      m_sExternalName = oID.getName();
      try
      {
        if (oID.getVersion() != null)
          m_oVersion.setVersionString(oID.getVersion().toString());
      }
      catch (OiscuTextException e)
      {
        // keeps the empty version
      }
      // The platform vector is turned into an int array, and a null vector gives no platforms.
      Vector v = oID.getPlatforms();
      m_aiPlatforms = v == null ? new int[0] : OiscuHelper.vectortoInt(v);
    }
    // The given vector is kept as it is, not copied, so later changes to it show here.
    if (vLanguages != null)
      m_vLanguages = vLanguages;
  }

  public void setBackRef(OiscsPatch oPatch)
  {
    m_oPatch = oPatch;
  }

  public OiscsPatch getBackRef()
  {
    return m_oPatch;
  }

  public String getInternalName()
  {
    return m_sInternalName;
  }

  public void setInternalName(String s) throws OiscuTextException
  {
    // A null or blank name is refused. A valid name is stored trimmed, so " db " becomes "db".
    if (s == null || s.trim().length() == 0)
      throw new OiscuTextException("S_INTNAME_EMPTY");
    m_sInternalName = s.trim();
  }

  public String getExternalName()
  {
    // A null or empty external name falls back to the internal name.
    return m_sExternalName == null || m_sExternalName.length() == 0 ? m_sInternalName : m_sExternalName;
  }

  public void setExternalName(String s)
  {
    m_sExternalName = s;
  }

  public OiscsVersion getVersionObject()
  {
    return m_oVersion;
  }

  public void setVersion(String sVersion) throws OiscuTextException
  {
    // The new version is built and checked before it replaces the old one, so a rejected string
    // leaves the old version in place.
    OiscsVersion v = new OiscsVersion();
    v.setVersionString(sVersion);
    m_oVersion = v;
  }

  public int[] getPlatforms()
  {
    return m_aiPlatforms;
  }

  public void setPlatforms(int[] ai)
  {
    // Null means no platforms; any other array is copied.
    m_aiPlatforms = ai == null ? new int[0] : ai.clone();
  }

  public Vector getLanguages()
  {
    return m_vLanguages;
  }

  /** The id of the base component (name, version, platforms). */
  public OiiiCompInstallID getID()
  {
    // Platforms are boxed into a vector of Integer for the install ID. An empty version becomes
    // "0", so the ID always has a version. The component type is set to 1.
    Vector v = new Vector();
    for (int i = 0; i < m_aiPlatforms.length; i++)
      v.addElement(Integer.valueOf(m_aiPlatforms[i]));
    String sVer = m_oVersion == null ? null : m_oVersion.getVersionString();
    OiiiCompInstallID id = new OiiiCompInstallID(m_sInternalName,
      new OiiiVersion(sVer == null || sVer.length() == 0 ? "0" : sVer), v);
    id.setCompType(1);
    return id;
  }

  /** Checks the base is usable for a patch: it has a name, a version and platforms. */
  public void validate() throws OiscuTextException
  {
    // Checks run in the order name, version, platforms, and the first one missing is the error
    // thrown.
    if (m_sInternalName == null || m_sInternalName.length() == 0)
      throw new OiscuTextException("S_PATCH_BASE_NO_NAME");
    String sVer = m_oVersion == null ? null : m_oVersion.getVersionString();
    if (sVer == null || sVer.length() == 0)
      throw new OiscuTextException("S_PATCH_BASE_NO_VERSION", new Object[] {m_sInternalName});
    if (m_aiPlatforms == null || m_aiPlatforms.length == 0)
      throw new OiscuTextException("S_PATCH_BASE_NO_PLATFORMS", new Object[] {m_sInternalName});
  }

  public Object clone()
  {
    try
    {
      // super.clone copies fields shallowly, so the platform array and the language vector are
      // copied here. The version object and the patch back reference stay shared with the
      // original.
      OiscsPatchCompProps p = (OiscsPatchCompProps)super.clone();
      p.m_aiPlatforms = m_aiPlatforms.clone();
      p.m_vLanguages = (Vector)m_vLanguages.clone();
      return p;
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError(e.toString());
    }
  }

  public String toString()
  {
    return m_sInternalName + " " + (m_oVersion == null ? "" : m_oVersion.getVersionString());
  }
}
