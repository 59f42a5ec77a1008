/*
 * Wraps a component install ID with an optional display name and description. Equality and hashing
 * go by the ID alone, so two wrappers of one ID with different names are equal.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.Serializable;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * A component known by its install ID (not opened), with the display name
 * and description to show for it.
 */
public class OiscsCompIDWrapper implements OiscsICompProperties, Serializable
{
  private static final long serialVersionUID = 1L;

  private OiiiCompInstallID m_oID;
  private String m_sDisplayName;
  private String m_sDescription;

  /**
   * Accepts a null ID here, unlike setID.
   */
  public OiscsCompIDWrapper(OiiiCompInstallID oID)
  {
    m_oID = oID;
  }

  public OiiiCompInstallID getID()
  {
    return m_oID;
  }

  public void setID(OiiiCompInstallID oID) throws OiscuTextException
  {
    // A null ID is refused with a text exception keyed by the message name.
    if (oID == null)
      throw new OiscuTextException("S_CANNOT_UPDATE_DEPENDEE_ID_FOR_VARIABLE");
    m_oID = oID;
  }

  /** The display name, or the internal name when there is none. */
  public String getName()
  {
    return m_sDisplayName != null ? m_sDisplayName : m_oID.getName();
  }

  public String getDisplayName()
  {
    return getName();
  }

  public void setDisplayName(String s)
  {
    // Setting null restores the fallback to the ID's own name.
    m_sDisplayName = s;
  }

  public String getDescription()
  {
    return m_sDescription;
  }

  public void setDescription(String s)
  {
    m_sDescription = s;
  }

  public boolean equals(Object o)
  {
    // Two wrappers whose IDs are both null are never equal, though both hash to 0.
    return o instanceof OiscsCompIDWrapper && m_oID != null && m_oID.equals(((OiscsCompIDWrapper)o).m_oID);
  }

  public int hashCode()
  {
    return m_oID == null ? 0 : m_oID.hashCode();
  }

  public String toString()
  {
    return getName();
  }
}
