/*
 * A component install ID for a one-off patch whose identity is only its patch ID string. Equality
 * and hashing ignore every other field.
 */
package oracle.sysman.oii.oiii;

import java.util.Vector;

/**
 * Identifies a one-off patch by its patch ID (component type 3).
 */
public class OiiiOneoffInstallID extends OiiiCompInstallID
{
  private String m_sID;

  public OiiiOneoffInstallID(String sID)
  {
    // Empty version, no platforms, type 3, home type 1 and the default release level.
    super(sID, new OiiiVersion(""), new Vector(), null, 3, 1, OiiiReleaseLevels.DefaultReleaseLevel());
    m_sID = sID;
  }

  public String getID()
  {
    return m_sID;
  }

  @Override
  public boolean equals(Object obj)
  {
    // Only the ID strings are compared, so two entries differing only in fields set in the
    // superclass are equal.
    return (obj instanceof OiiiOneoffInstallID) && m_sID.equals(((OiiiOneoffInstallID)obj).getID());
  }

  @Override
  public int hashCode()
  {
    return m_sID.hashCode();
  }

  @Override
  public String toString()
  {
    return m_sID;
  }
}
