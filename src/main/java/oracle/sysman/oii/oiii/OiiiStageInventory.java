package oracle.sysman.oii.oiii;

import java.util.Vector;
import java.util.logging.Logger;

/**
 * Inventory of a stage. Every lookup here works on the area 0 component list of the base class and
 * casts each element to OiiiStageCompInvEntry, so only stage entries may be put in that list.
 */
public class OiiiStageInventory extends OiiiAreaInventory {

  private static final Logger _logger = Logger.getLogger(OiiiStageInventory.class.getName());

  public static final String JAR_NAME = "products.xml";
  private boolean m_bLibCopied = false;
  private String s_SHPropXMLLoc;
  /**
   * Zero means not yet computed. Being transient, it is zero again after deserialization, so the
   * count is worked out afresh on the next call.
   */
  private transient int m_nDiskCount = 0;
  private boolean  m_bCompsOrdered ;

  private OiiiShipHomeInfo m_oShipHomePropObj = null; // Ship Home XML Properties

  public void addStageCompInvEntry(OiiiStageCompInvEntry scie) {
    scie.setAsNewEntry();
    super.addCompInvEntry(scie, 0);
  }

  public void removeStageCompInvEntry(OiiiStageCompInvEntry scie) {
    Vector compsInfo = getAllCompsVect(0);
    // Vector.removeElement drops only the first element equal to scie by equals(); a second equal
    // entry stays in the list.
    compsInfo.removeElement(scie);
  }

  // getStageCompInvEntry() methods

  public OiiiStageCompInvEntry getStageCompInvEntry(OiiiCompInstallID cid) {
    // Build numbers are ignored unless a caller asks otherwise, and the current platforms are
    // used.
    return getStageCompInvEntry(cid, true);
  }

  public OiiiStageCompInvEntry getStageCompInvEntry(OiiiCompInstallID cid, boolean bIgnoreBuild) {
    return getStageCompInvEntry(cid, getCurPlatVect(), bIgnoreBuild);
  }

  public OiiiStageCompInvEntry getStageCompInvEntry(OiiiCompInstallID cid, Vector vecPlats) {
    return getStageCompInvEntry(cid, vecPlats, true);
  }

  public OiiiStageCompInvEntry getStageCompInvEntry(OiiiCompInstallID cid, Vector vecPlats, boolean bIgnoreBuild) {
    return (OiiiStageCompInvEntry) getCompInvEntry(cid, 0, vecPlats, bIgnoreBuild);
  }

  /**
   * Returns the first entry with the exact same install ID, equal tags, and equal otherwise apart
   * from platforms and tags. Returns null when none matches.
   */
  public OiiiStageCompInvEntry getMatchCompInvEntry(OiiiStageCompInvEntry scie) {
    Vector cIEs = getCompInvEntries(scie.getCompInstallID());
    int numCIEs = cIEs.size();
    OiiiStageCompInvEntry matchIE = null;

    for (int i = 0; i < numCIEs; i++) {
      OiiiStageCompInvEntry iterIE = (OiiiStageCompInvEntry) cIEs.elementAt(i);
      if (iterIE.equalTags(scie)) {
        if (iterIE.equalsIgnoringPlatsnTags(scie)) {
          matchIE = iterIE;
          break;
        }
      }
    }
    return matchIE;
  }

  // getCompInvEntries() methods

  public Vector getCompInvEntries(OiiiCompInstallID cid) {
    // Defaults to exact ID match, unlike getConflCompEntries and getReplTagCompEntries, which
    // default to false.
    return getCompInvEntries(cid, true);
  }

  public Vector getCompInvEntries(OiiiCompInstallID cid, boolean idPlatsMatch) {
    Vector compsInfo = getAllCompsVect(0);

    // Find the matching ids
    _logger.finest("In getCompInvEntries :: cid = " + cid);
    return getInvElsMatchingID(compsInfo, cid, idPlatsMatch);
  }

  // getConflCompEntries() methods

  /**
   * Get the list of components from inventory that conflict with the given stage component 
   * inventory entry
   *
   */
  public Vector getConflCompEntries(OiiiStageCompInvEntry scie) {
    return getConflCompEntries(scie, false);
  }

  /**
   * Get the list of components from inventory that conflict with the given stage component 
   * inventory entry
   *
   */
  public Vector getConflCompEntries(OiiiStageCompInvEntry scie, boolean idPlatsMatch) {
    OiiiCompInstallID cid = scie.getCompInstallID();
    Vector compsInfo = getAllCompsVect(0);
    int vectSize;

    // Find the matching ids
    Vector matchComps = getInvElsMatchingID(compsInfo, cid, idPlatsMatch);

    // Find the entries that conflict
    Vector conflComps = new Vector();

    vectSize = matchComps.size();
    for (int i = 0; i < vectSize; ++i) {
      OiiiStageCompInvEntry mcie = (OiiiStageCompInvEntry) matchComps.elementAt(i);
      // Only entries whose ID already matched are tested, so a conflict always shares the install
      // ID under the chosen rule.
      if (scie.conflicts(mcie, idPlatsMatch)) {
        conflComps.addElement(mcie);
      }
    }
    return conflComps;
  }

  // getReplTagCompEntries() methods ---- replace with Tag entries

  /**
   * Get the entries in inventory that are replaced by the given stage inventory
   */
  public Vector getReplTagCompEntries(OiiiStageCompInvEntry scie) {
    return getReplTagCompEntries(scie, false);
  }

  /**
   * Get the entries in inventory that are replaced by the given stage inventory
   */
  public Vector getReplTagCompEntries(OiiiStageCompInvEntry scie, boolean idPlatsMatch) {
    OiiiCompInstallID cid = scie.getCompInstallID();
    Vector compsInfo = getAllCompsVect(0);
    int vectSize;

    // Find the matching ids
    Vector matchComps = getInvElsMatchingID(compsInfo, cid, idPlatsMatch);

    // Find the entries that replace
    Vector replComps = new Vector();

    vectSize = matchComps.size();
    for (int i = 0; i < vectSize; ++i) {
      OiiiStageCompInvEntry mcie = (OiiiStageCompInvEntry) matchComps.elementAt(i);
      if (scie.replaces(mcie, idPlatsMatch)) {
        replComps.addElement(mcie);
      }
    }
    return replComps;
  }

  public int getDiskCount() {
    // Computed once: the highest disk number of all stage components, at least 1
    if (m_nDiskCount == 0) {
      m_nDiskCount = 1;
      Vector vComps = getAllCompsVect(0);
      for (int i = 0;i < vComps.size();i++ ) {
	OiiiStageCompInvEntry invEntry = (OiiiStageCompInvEntry)vComps.elementAt(i);
	int nDisk = invEntry.getDiskNumber();
	if ( nDisk > m_nDiskCount ) {
	  m_nDiskCount = nDisk;
	}
      }
    }
    return m_nDiskCount;
  }

  public boolean isMultiCDStage() {
    // True only when some component is on disk 2 or higher.
    return (getDiskCount() > 1);
  }

  public void setCompsOrdered(boolean bCompsOrdered) {
    m_bCompsOrdered = bCompsOrdered;
  }

  public boolean getCompsOrdered() {
    return m_bCompsOrdered;
  }

  // Private Utility function

  private Vector getInvElsMatchingID(Vector vect, OiiiCompInstallID cid, boolean sameIDPlats) {
    Vector retVect = new Vector();
    int vectSize = vect.size();
    for (int i = 0; i < vectSize; ++i) {
      OiiiStageCompInvEntry scie = (OiiiStageCompInvEntry) vect.elementAt(i);
      OiiiCompInstallID ieid = scie.getCompInstallID();
      // iff id equal, put in return vect
      boolean match = sameIDPlats ? ieid.equals(cid) : ieid.equalsWithPlatInt(cid);
      if (match) {
        retVect.addElement(scie);
      }
    }
    _logger.finest("In getInvElsMatchingID :: cid = " + cid + ", matched ids : " + retVect);
    return retVect;

  }

  /**
   * Optimize the language list for all comps in this stage.
   *
   */
  public void optimizeLocales() {
    Vector compsInfo = getAllCompsVect(0);
    int vectSize = compsInfo.size();

    for (int i = 0; i < vectSize; ++i) {
      OiiiStageCompInvEntry scie = (OiiiStageCompInvEntry) compsInfo.elementAt(i);
      scie.optimizeLangList();
    }
  }
  
  //calls optimize on all the stage comps.
  public void optimize(){
    Vector compsInfo = getAllCompsVect(0); 
    int vectSize = compsInfo.size(); 
    for (int i = 0; i < vectSize; ++i) { 
      OiiiStageCompInvEntry scie = (OiiiStageCompInvEntry) compsInfo.elementAt(i);   
      scie.optimize();   
    }
  }

  /** calls releaseDeps() on all the stageCompInvEntries
   */   
  public void releaseDeps() {
    Vector compsInfo = getAllCompsVect(0);
    int vectSize = compsInfo.size();

    for (int i = 0; i < vectSize; ++i) {
      OiiiStageCompInvEntry scie = (OiiiStageCompInvEntry) compsInfo.elementAt(i);
      scie.releaseDeps();
    }
  }
  

  /**
  * Gets all the patch comps, for the given platform or for all platforms if it is 0
  */
  public Vector getAllPatches(int plat){
    Vector vPatches = new Vector();
    Vector compsInfo = null;
    // Platform 0 means all platforms.
    if(plat == 0){
      compsInfo = getAllCompsVect(0);
    } else {
      compsInfo = getAllCompsVect(0,plat);
    } 
    int vectSize = compsInfo.size();
    for (int i = 0; i < vectSize; ++i) {
      OiiiStageCompInvEntry scie = (OiiiStageCompInvEntry) compsInfo.elementAt(i);
      OiiiCompInstallID id = scie.getCompInstallID();
      // comp type 2 marks a patch
      if(id.getCompType() == 2){
	vPatches.addElement(scie);
      }
    }
    return vPatches;
  }

 /**
   *
   *Always reports an XML based stage inventory
   *
  */
  
  public static boolean isXMLStage(String invLoc) {
		 return true;
  }


  //Methods to deal with Libraries Copied
  /**
   * set the flag which says if libraries have been copied or not.
   *
   * @param bLibCopied true if libraries have already been copied.
   */
  public void setLibrariesCopied(boolean bLibCopied) {
    m_bLibCopied = bLibCopied;
  }

  public boolean isLibrariesCopied() {
    return m_bLibCopied;
  }


  public void setSHPropLoc(String sSHPropXMLLoc)
  {
    this.s_SHPropXMLLoc = sSHPropXMLLoc;
  }

  public String getSHPropLoc()
  {
    return s_SHPropXMLLoc;
  }

  public void setSHPropObj(OiiiShipHomeInfo oShipHomeInfo)
  {
    this.m_oShipHomePropObj = oShipHomeInfo;
  }

  public OiiiShipHomeInfo getSHPropObj()
  {
    return m_oShipHomePropObj;
  }

}
