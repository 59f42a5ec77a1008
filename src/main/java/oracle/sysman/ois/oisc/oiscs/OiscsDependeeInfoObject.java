/*
 * Names one item of a dependee component, either a variable association or a configuration tool to
 * suppress, and compares such items by name with case ignored. Its observer container is built
 * lazily and, being transient, is built again after deserialization.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.Serializable;

import oracle.sysman.oii.oiii.OiiiConfigToolID;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * Something of a dependee component referred to by name: a variable of it
 * associated with a variable of this component (info type 0), or a
 * configuration tool of it to suppress (info type 1).
 */
public class OiscsDependeeInfoObject implements Serializable
{
  private static final long serialVersionUID = 1L;

  private int m_iInfoType;
  private String m_sInternalName;
  private OiscsCompIDWrapper m_oCompID;
  private transient OiscsLWContainer m_oLWContainer;

  public OiscsDependeeInfoObject(int iInfoType, String sInternalName, OiscsCompIDWrapper oCompID)
    throws OiscuTextException
  {
    // Name and component ID are both required, because equals, hashCode and toString use the name
    // with no null checks.
    if (sInternalName == null || oCompID == null)
      throw new OiscuTextException("S_INCORRECT_VARIABLE_ASSOCIATION");
    m_iInfoType = iInfoType;
    m_sInternalName = sInternalName;
    m_oCompID = oCompID;
  }

  /** A configuration tool of a dependee to suppress. */
  public OiscsDependeeInfoObject(OiiiConfigToolID oToolID) throws OiscuTextException
  {
    this(1, oToolID.getInternalName(), new OiscsCompIDWrapper(oToolID.getCompID()));
  }

  public int getInfoType()
  {
    return m_iInfoType;
  }

  public String getInternalName()
  {
    return m_sInternalName;
  }

  public String getDisplayName()
  {
    return m_sInternalName;
  }

  public OiscsCompIDWrapper getCompID()
  {
    return m_oCompID;
  }

  /** The container standing for this object among the observers of the variable (type 22). */
  public OiscsLWContainer getLWContainer()
  {
    if (m_oLWContainer == null)
      m_oLWContainer = new OiscsLWContainer(m_sInternalName, 22, this);
    return m_oLWContainer;
  }

  /** Same kind, name (case ignored) and dependee (platforms counted as they were given). */
  public boolean equalsWithPlatInt(OiscsDependeeInfoObject o)
  {
    // Unlike equals, this compares the unwrapped dependee IDs with equalsWithPlatInt rather than
    // comparing the wrappers with equals.
    return o != null && m_iInfoType == o.m_iInfoType && m_sInternalName.equalsIgnoreCase(o.m_sInternalName)
      && m_oCompID.getID().equalsWithPlatInt(o.m_oCompID.getID());
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof OiscsDependeeInfoObject))
      return false;
    OiscsDependeeInfoObject d = (OiscsDependeeInfoObject)o;
    return m_iInfoType == d.m_iInfoType && m_sInternalName.equalsIgnoreCase(d.m_sInternalName)
      && m_oCompID.equals(d.m_oCompID);
  }

  public int hashCode()
  {
    // Hashes the lower-cased name only, so objects that are equal under the case-insensitive
    // equals always hash the same.
    return m_sInternalName.toLowerCase().hashCode();
  }

  public String toString()
  {
    return m_sInternalName;
  }
}
