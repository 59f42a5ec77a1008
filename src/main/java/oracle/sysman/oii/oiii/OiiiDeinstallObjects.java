/*
 * Holds the components and one-offs to remove. A null list becomes an empty one, so the getters
 * never return null. The given vectors are stored as they are, so the caller's later changes show
 * through.
 */
package oracle.sysman.oii.oiii;

import java.util.Vector;

/**
 * What a deinstall removes: components (OiiiCompIdOhPair) and one-off patches
 * (OiiiOneoffIdOhPair).
 */
public class OiiiDeinstallObjects
{
  private Vector<OiiiCompIdOhPair> m_vComps;
  private Vector m_vOneoffs;

  public OiiiDeinstallObjects(Vector<OiiiCompIdOhPair> vComps, Vector vOneoffs)
  {
    m_vComps = (vComps == null) ? new Vector<OiiiCompIdOhPair>() : vComps;
    m_vOneoffs = (vOneoffs == null) ? new Vector() : vOneoffs;
  }

  public Vector<OiiiCompIdOhPair> getCompIdOhs()
  {
    return m_vComps;
  }

  public Vector getOneoffIdOhs()
  {
    return m_vOneoffs;
  }
}
