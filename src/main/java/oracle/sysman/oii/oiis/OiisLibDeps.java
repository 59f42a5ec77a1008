/*
 * Records one library dependency of a component and the phase bits it is needed in.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;

import oracle.sysman.oii.oiii.OiiiLibraryID;

/**
 * A library a component uses, with the phases it is used in (a mask: 1 dialogs, 2 install phase
 * 1, 4 install phase 2, 8 link phase, 16 prerequisite, 32 product home, 64 variables).
 */
public class OiisLibDeps implements Serializable
{
  private static final long serialVersionUID = 1L;

  private OiiiLibraryID m_lid;
  private int           m_nPhases;

  public OiisLibDeps(OiiiLibraryID lid, int nPhases)
  {
    m_lid = lid;
    m_nPhases = nPhases;
  }

  public OiiiLibraryID getLibID()   { return m_lid; }
  public int getPhases()            { return m_nPhases; }
  /**
   * Merges bits without clearing any: 2 then 4 gives 6, and adding a bit twice changes nothing.
   */
  void addPhases(int nPhases)       { m_nPhases |= nPhases; }
}
