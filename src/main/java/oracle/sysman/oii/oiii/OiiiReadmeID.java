/*
 * Identifies a readme by internal name and owning component, with equality covering both and
 * hashing only the name.
 */
package oracle.sysman.oii.oiii;

import java.io.Serializable;

/**
 * Identifies a readme by its internal name and the component it belongs to.
 */
public class OiiiReadmeID implements Serializable
{
  private String m_sInternalName;
  private OiiiCompInstallID m_compID;

  public OiiiReadmeID(String sInternalName, OiiiCompInstallID compID)
  {
    m_sInternalName = sInternalName;
    m_compID = compID;
  }

  public String getInternalName()
  {
    return m_sInternalName;
  }

  public OiiiCompInstallID getCompID()
  {
    return m_compID;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof OiiiReadmeID))
      return false;
    OiiiReadmeID other = (OiiiReadmeID)obj;
    // The internal name must be non-null; a null component matches only a null component.
    return m_sInternalName.equals(other.getInternalName()) &&
           (m_compID == null ? other.getCompID() == null : m_compID.equals(other.getCompID()));
  }

  @Override
  public int hashCode()
  {
    // Hashing only the name agrees with equals.
    return m_sInternalName.hashCode();
  }

  @Override
  public String toString()
  {
    // A missing component shows as "null".
    return m_sInternalName + " (" + m_compID + ")";
  }
}
