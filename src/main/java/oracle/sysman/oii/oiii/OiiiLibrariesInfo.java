/*
 * Keeps exactly three Vectors indexed by library type and fills any missing, null or short input
 * with empty lists, so lookups never meet a null list.
 */
package oracle.sysman.oii.oiii;

import java.io.Serializable;
import java.util.Vector;

/**
 * The libraries of an Oracle home or stage, one list per library type
 * (0 actions, 1 queries, 2 dialogs).
 */
public class OiiiLibrariesInfo implements Serializable
{
  private Vector[] m_libs;

  public OiiiLibrariesInfo()
  {
    this(null);
  }

  public OiiiLibrariesInfo(Vector[] libs)
  {
    m_libs = new Vector[3];
    // E.g. an input array of length 2 gets an empty dialogs list, and elements beyond index 2 are
    // ignored.
    for (int i = 0; i < 3; i++)
      m_libs[i] = (libs != null && i < libs.length && libs[i] != null) ? libs[i] : new Vector();
  }

  public Vector getLibrariesOfType(int nLibType)
  {
    return m_libs[nLibType];
  }

  public void addLibInvEntry(OiiiLibInvEntry lie, int nLibType)
  {
    // contains calls the entry's equals, so a second entry with an equal library ID is dropped.
    if (!m_libs[nLibType].contains(lie))
      m_libs[nLibType].addElement(lie);
  }

  /**
   * The entry with the given ID, or null.
   */
  public OiiiLibInvEntry getLibInvEntry(OiiiLibraryID lid, int nLibType)
  {
    Vector v = m_libs[nLibType];
    for (int i = 0; i < v.size(); i++)
    {
      OiiiLibInvEntry lie = (OiiiLibInvEntry)v.elementAt(i);
      if (lie.getLibraryID().equals(lid))
        return lie;
    }
    return null;
  }
}
