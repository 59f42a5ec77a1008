/*
 * Carries a component's staged properties, mostly through getters and setters that hand out the
 * live Vectors, not copies. Setters of the Vector fields replace a null argument with an empty
 * Vector, so those getters never return null. Library uses are kept per type in an array of three
 * Vectors of OiisLibDeps. setLibraryDeps merges phase masks for a library already recorded,
 * getLibraryDeps projects one type's entries to their library IDs, and getLibDeps exposes the
 * array itself.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiLibraryID;

/**
 * What the stage records of a component beyond its identity: its jar info, default product home,
 * languages, configuration tools and readmes (and those it suppresses of other components), help
 * book and the libraries it uses by library type (0 actions, 1 queries, 2 dialogs).
 */
public class OiisCompProperties implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Size of m_avLibDeps; valid library types are 0 to 2, and any other type throws
   * ArrayIndexOutOfBoundsException in the library methods.
   */
  private static final int LIB_TYPES = 3;

  private OiiiCompInstallID m_cid;
  private OiisCompJarInfo   m_oJarInfo;
  private String            m_sLocation;
  private String            m_sHelpBookName;
  private boolean           m_bNoPreReq;
  private boolean           m_bNoProdHome;
  private Vector            m_vSupportedLangs = new Vector();
  private Vector            m_vLanguages = new Vector();
  private Vector            m_vConfigTools = new Vector();
  private Vector            m_vToolsToSuppress = new Vector();
  private Vector            m_vReadmes = new Vector();
  private Vector            m_vReadmesToSuppress = new Vector();
  /**
   * Slot i holds the OiisLibDeps of library type i, at most one entry per library ID within a
   * slot.
   */
  private Vector[]          m_avLibDeps = new Vector[LIB_TYPES];

  public OiisCompProperties(OiiiCompInstallID cid)
  {
    m_cid = cid;
    // Every slot is filled here, so the library methods never see a null Vector.
    for (int i = 0; i < LIB_TYPES; i++)
      m_avLibDeps[i] = new Vector();
  }

  public OiiiCompInstallID getCompInstallID()             { return m_cid; }
  public OiisCompJarInfo getCompJarInfo()                 { return m_oJarInfo; }
  public void setCompJarInfo(OiisCompJarInfo oInfo)       { m_oJarInfo = oInfo; }
  /** The component's default product home location. */
  public String getLocation()                             { return m_sLocation; }
  public void setLocation(String s)                       { m_sLocation = s; }
  public String getHelpBookName()                         { return m_sHelpBookName; }
  public void setHelpBookName(String s)                   { m_sHelpBookName = s; }
  public boolean isNoPreReqAvailable()                    { return m_bNoPreReq; }
  public void setNoPreReqAvailable(boolean b)             { m_bNoPreReq = b; }
  public boolean isNoProdHomeAvailable()                  { return m_bNoProdHome; }
  public void setNoProdHomeAvailable(boolean b)           { m_bNoProdHome = b; }
  /** The languages (Locale) the component is available in. */
  public Vector getSupportedLangs()                       { return m_vSupportedLangs; }
  /**
   * The caller's Vector is kept, not copied, so later changes the caller makes to it show here
   * too.
   */
  public void setSupportedLangs(Vector v)                 { m_vSupportedLangs = (v == null) ? new Vector() : v; }
  /** The languages (Locale) chosen to install. */
  public Vector getLanguages()                            { return m_vLanguages; }
  public void setLanguages(Vector v)                      { m_vLanguages = (v == null) ? new Vector() : v; }

  /** The component's configuration tools (OiisConfigToolDetails). */
  public Vector getConfigToolDetails()                    { return m_vConfigTools; }
  public void setConfigToolDetails(Vector v)              { m_vConfigTools = (v == null) ? new Vector() : v; }
  public int getConfigToolCount()                         { return m_vConfigTools.size(); }
  /** The configuration tools of other components (OiiiConfigToolID) this one suppresses. */
  public Vector getConfigToolsToSuppress()                { return m_vToolsToSuppress; }
  public void setConfigToolsToSuppress(Vector v)          { m_vToolsToSuppress = (v == null) ? new Vector() : v; }

  /** The component's readmes (OiisReadmeDetails). */
  public Vector getReadmeDetails()                        { return m_vReadmes; }
  public void addReadmeDetails(OiisReadmeDetails oRd)     { m_vReadmes.addElement(oRd); }
  /** The readmes of other components (OiiiReadmeID) this one suppresses. */
  public Vector getReadmesToSuppress()                    { return m_vReadmesToSuppress; }
  public void addReadmeToSuppress(Object oReadmeID)       { m_vReadmesToSuppress.addElement(oReadmeID); }

  /**
   * Records libraries of a type as used in the given phases.
   *
   * @param vLibIDs the libraries (OiiiLibraryID)
   * @param nLibType 0 actions, 1 queries, 2 dialogs
   * @param nPhases the phase mask (see OiisLibDeps)
   */
  public void setLibraryDeps(Vector vLibIDs, int nLibType, int nPhases)
  {
    // A null list records nothing; the null check sits in the loop condition.
    for (int i = 0; vLibIDs != null && i < vLibIDs.size(); i++)
    {
      OiiiLibraryID lid = (OiiiLibraryID) vLibIDs.elementAt(i);
      // Linear lookup by OiiiLibraryID.equals, so an ID equal to one already recorded merges into
      // that entry.
      OiisLibDeps oDeps = findLibDeps(nLibType, lid);
      // E.g. a library set first with phase mask 1 and then with 4 stays one entry, whose mask
      // addPhases updates with 4.
      if (oDeps == null)
        m_avLibDeps[nLibType].addElement(new OiisLibDeps(lid, nPhases));
      else
        oDeps.addPhases(nPhases);
    }
  }

  /**
   * @return the libraries (OiiiLibraryID) of a type the component uses
   */
  public Vector getLibraryDeps(int nLibType)
  {
    // A fresh Vector on each call, so changing it does not alter the recorded dependencies.
    Vector v = new Vector();
    for (int i = 0; i < m_avLibDeps[nLibType].size(); i++)
      v.addElement(((OiisLibDeps) m_avLibDeps[nLibType].elementAt(i)).getLibID());
    return v;
  }

  /**
   * @return for each library type, the libraries used (OiisLibDeps)
   */
  public Vector[] getLibDeps()
  {
    // The live array, not a copy: changes made through it alter this object's state.
    return m_avLibDeps;
  }

  private OiisLibDeps findLibDeps(int nLibType, OiiiLibraryID lid)
  {
    for (int i = 0; i < m_avLibDeps[nLibType].size(); i++)
    {
      OiisLibDeps oDeps = (OiisLibDeps) m_avLibDeps[nLibType].elementAt(i);
      if (oDeps.getLibID().equals(lid))
        return oDeps;
    }
    return null;
  }
}
