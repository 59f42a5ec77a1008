/*
 * Pairs a requested library id with the staged inventory entry found for it, and answers location
 * and match queries by delegating to that entry.
 */
package oracle.sysman.ois.oisc.oiscf;

import java.io.Serializable;

import oracle.sysman.oii.oiii.OiiiLibInvEntry;
import oracle.sysman.oii.oiii.OiiiLibraryID;

/**
 * A library a staged component uses (read back from a stage area): the id
 * the component asks for and the entry of the stage inventory that
 * satisfies it (null when the stage has none).
 */
public class OiscfLibEntry implements Serializable
{
  private static final long serialVersionUID = 1L;

  private OiiiLibraryID m_oLibID;
  private OiiiLibInvEntry m_oLibInvEntry;

  public OiscfLibEntry(OiiiLibraryID oLibID, OiiiLibInvEntry oLibInvEntry)
  {
    m_oLibID = oLibID;
    m_oLibInvEntry = oLibInvEntry;
  }

  public OiiiLibraryID getLibraryID()
  {
    return m_oLibID;
  }

  public OiiiLibInvEntry getLibInvEntry()
  {
    return m_oLibInvEntry;
  }

  /** The location of the library in the stage area, or null. */
  public String getLocation()
  {
    return m_oLibInvEntry == null ? null : m_oLibInvEntry.getLocation();
  }

  /** Whether this entry is for lid (same id, or the staged library is compatible with it). */
  public boolean matches(OiiiLibraryID lid)
  {
    // A null id never matches, even when this entry's own id is null.
    if (lid == null)
      return false;
    if (lid.equals(m_oLibID))
      return true;
    // An exact id match comes first; otherwise only a present inventory entry can accept lid
    // through isCompatible, so an entry with nothing staged matches only its own id.
    return m_oLibInvEntry != null && m_oLibInvEntry.isCompatible(lid);
  }

  public String toString()
  {
    // Prints the id alone, or the id followed by an arrow and the location when a staged entry
    // exists; String.valueOf keeps a null id printable.
    return String.valueOf(m_oLibID) + (m_oLibInvEntry == null ? "" : " -> " + m_oLibInvEntry.getLocation());
  }
}
