/*
 * Holds, for one target area, a list of component entries for each home and three lists of library
 * entries, and answers lookups against them. _comps keeps one OiiiInvHomeInfo per home index, and
 * the constructor always creates slot 0. The setters grow _comps with setSize, so slots between
 * the old size and the new index stay null until filled. Component lookups first move components
 * whose ID reports isNOHComp to home 0. They then fetch that home's vector through getAllCompsVect
 * and filter it by equality, compatibility, replacement or platform, often keeping the entry with
 * the latest version. Library methods index _libs by type, and the area control is transient, so
 * it is not serialized.
 */
package oracle.sysman.oii.oiii;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixVectorOps;

/*
 * This class defines the set of objects held by the inventory for a
 * target area.
 */
public abstract class OiiiAreaInventory implements java.io.Serializable
{
  //
  // Logger instance for this class.
  //

  private static final Logger _logger = Logger.getLogger(OiiiAreaInventory.class.getName());


  /**
   * Removes every home entry, including the slot 0 made by the constructor, and drops the
   * reference to the library array.
   */
  public void dispose() {

	_comps.removeAllElements();
	_libs = null;
	
  }  

  /*
   * Constructor
   */
  protected OiiiAreaInventory()
  {
    // Slot 0 exists from construction with an empty component vector, so home-0 lookups and
    // components forced to home 0 have a list to use.
    _comps = new Vector<OiiiInvHomeInfo>();
    _comps.addElement (new OiiiInvHomeInfo (0, new Vector()));

    // one Vector per library type (actions, queries, dialogs)
    _libs = new Vector[3];
    // The three slots match the ActionLibs, QueryLibs and DialogLibs labels printed by toString,
    // for types 0, 1 and 2.
    for (int i=0; i<3; i++)
      _libs[i] = new Vector<OiiiLibInvEntry>();
  }

  /*
   * Returns the comps Vector
   */

  public Vector getCompOHsList () { 
	// Returns the field itself, so changes made by callers change this inventory.
	return _comps; 
  }


  /*
   * Returns the comps Vector element of given index
   */

  protected Vector<OiiiCompInvEntry> getCompOHListElement (int ohIndex)  { 
	// elementAt throws ArrayIndexOutOfBoundsException for an index outside 0..size-1. Only a null
	// slot, left by setSize padding, gives the null branch.
	OiiiInvHomeInfo oihi = _comps.elementAt (ohIndex); 
	if (oihi != null) {
	    return oihi.getCompsVect();
	}
	else {
	    return null;
	}
  }



  /*
   * Returns the home info element of given index
   */

  protected OiiiInvHomeInfo getCompOHListInfo (int ohIndex)  { 
	// Unlike getCompOHListElement, any exception here, such as an out-of-range index, is turned
	// into a null result.
	try {
	    return _comps.elementAt (ohIndex); 
	}
	catch (Exception e) {
	    return null;
	}
  }

  /*
   * Returns the Unknown components Hashtable element of given index
   */
  protected Hashtable getCompOHUnknownElementsTable (int ohIndex) {
	OiiiInvHomeInfo oihi = null;
	try {
	    // An out-of-range index is swallowed, so oihi stays null and the method returns null
	    // rather than throwing.
	    oihi = _comps.elementAt (ohIndex); 
	}
	catch (Exception e) {
	    /* ignore */
	}
	    
	if (oihi != null) {
	    return oihi.getUnknownCompElementsTable();
	}
	else {
	    return null;
	}
  }

  /*
   * Returns the Unknown Libraries for the components Hashtable element of given index
   */
  protected Hashtable getCompOHUnknownLibElementsTable (int ohIndex) {
	OiiiInvHomeInfo oihi = null;
	try {
	    // Same handling as the unknown-components getter: an out-of-range index or an empty slot
	    // both yield null.
	    oihi = _comps.elementAt (ohIndex); 
	}
	catch (Exception e) {
	    // ignore
	}
	    
	if (oihi != null) {
	    return oihi.getUnknownLibElementsTable();
	}
	else {
	    return null;
	}
  }

  

  /*
   *  Just dispose the Vectors which are not passed as args to this method.
   */
  public void disposeHomeInvInfo( int[] idx ) {
      
      
      // Disposes every home whose own stored home index, not its position, is missing from idx.
      // For example, with homes 0, 1 and 2 and idx {0, 2}, only home 1 is disposed. An empty idx
      // disposes all of them.
      int iSize = _comps.size();
      OiiiInvHomeInfo oihi = null;

      for( int i = 0 ; i < iSize ; i++ ) {

          try {
              // Inside the loop i is always in range, so the catch is not reached and a null slot
              // simply sets oihi to null.
              oihi = _comps.elementAt (i); 
          }
          catch (Exception e) {
              // ignore
          }

          if (oihi != null) {
              int homeIndex = oihi.getHomeIndex(); 
              boolean bDispose = true;

              
              for( int j = 0 ; j < idx.length ; j++ ) {
                  if( homeIndex == idx[j] ) {
                      bDispose = false;
                      break;
                  }
              }

              if( bDispose ) {
                  oihi.dispose();
              }
          }
          
     }


  }

  
  /**
   * Has no effect in this class.
   */
  protected void setupRefsForVect(int ohIndex){
      

  }
      


  /*
   * Returns the underlying control object, if there is one.
   */
  public OiiiTargetAreaControl getAreaControl()
  {
    return m_areaControl;
  }

  /*
   * Returns the area root
   */
  // -----------------------------------
  protected String getAreaRoot()
  // -----------------------------------
  {
    // Because m_areaControl is transient, it is null after deserialization until it is set again,
    // and the literal "undefined" is returned then.
    if (m_areaControl == null)
      return "undefined";
    return m_areaControl.getAreaRoot();
  }

  // ------------------------------------------------------------
  // The top level 'setting' routines.
  // ------------------------------------------------------------


  /*
   * Sets up the Components Vector for a given
   * Oracle Home index and a corresponding Vector of
   * OiiiCompInvEntry objects.
   */
  
  public void setAllCompsVect(int ohInd, Vector compsVect) 
  { 
      // Pads _comps so that ohInd is a valid slot. For example, size 1 and ohInd 3 gives size 4,
      // with slots 1 and 2 left null.
      if (_comps.size() <= ohInd) {
	  _comps.setSize(ohInd + 1);
      }
      OiiiInvHomeInfo oihi = _comps.elementAt (ohInd); 
      // An empty slot gets a new holder tagged with ohInd. An existing holder only has its
      // component vector swapped, keeping its other tables.
      if (oihi == null) {
	  oihi = new OiiiInvHomeInfo (ohInd, compsVect);
	  _comps.setElementAt (oihi, ohInd);
      }
      else {
	  oihi.setCompsVect (compsVect);
      }
  }

  /*
   * Sets up the OiiiInvHomeInfo object
   * to a corresponding Oracle Home index.
   * @param ohInd int
   * @param oihi OiiiInvHomeInfo
   */
  
  protected void setInvHomeInfo (int ohInd, OiiiInvHomeInfo oihi)
  {
      // Replaces the whole slot, discarding any holder already there. Passing null empties the
      // slot.
      if (_comps.size() <= ohInd) {
	  _comps.setSize(ohInd + 1);
      }
      _comps.setElementAt (oihi, ohInd);
  }


  /*
   * Sets up the specified OiiiLibrariesInfo to be used for
   * the components in the Oracle Home specified
   * by its index.
   */
  
  void setAllCompsLibsInfo(int ohInd, OiiiLibrariesInfo libsInfo) { 
      if (_comps.size() <= ohInd) {
	  _comps.setSize(ohInd + 1);
      }
      // A new holder is built with the index alone and then given the libraries info. An existing
      // holder keeps its components and only gains the new libraries info.
      OiiiInvHomeInfo oihi = _comps.elementAt (ohInd); 
      if (oihi == null) {
	  oihi = new OiiiInvHomeInfo (ohInd);
	  oihi.setLibsInfo (libsInfo);
	  _comps.setElementAt (oihi, ohInd);
      }
      else {
	  oihi.setLibsInfo (libsInfo); 
      }
  }

  /*
   * Sets up the Unknown Component Hashtable for a specified
   * Oracle Home index
   * @param ohInd int
   * @param tagstable Hashtable
   */

  protected void setAllCompsUnknownElementsTable (int ohInd, Hashtable tagstable) {
      if (_comps.size() <= ohInd) {
	  _comps.setSize(ohInd + 1);
      }
      // An empty slot gets a holder built from the table through the (int, Hashtable) constructor.
      // An existing holder keeps its components and only has its table replaced.
      OiiiInvHomeInfo oihi = _comps.elementAt (ohInd); 
      if (oihi == null) {
	  oihi = new OiiiInvHomeInfo (ohInd, tagstable);
	  _comps.setElementAt (oihi, ohInd);
      }
      else {
	  oihi.setUnknownCompElementsTable (tagstable); 
      }

  }

  /*
   * Sets up the Unknown Libraries Hashtable for a specified
   * Oracle Home index
   */
  
  protected void setAllCompsUnknownLibElementsTable (int ohInd, Hashtable tagstable) {
      if (_comps.size() <= ohInd) {
	  _comps.setSize(ohInd + 1);
      }
      // Mirrors the unknown-components setter, except that a new holder is built with the index
      // alone and then given the table.
      OiiiInvHomeInfo oihi = _comps.elementAt (ohInd); 
      if (oihi == null) {
	  oihi = new OiiiInvHomeInfo (ohInd);
	  oihi.setUnknownLibElementsTable (tagstable);
	  _comps.setElementAt (oihi, ohInd);
      }
      else {
	  oihi.setUnknownLibElementsTable (tagstable); 
      }

  }

  /*
   * Sets up the specified Libraries Vector for the specified
   * library type.
   */
  
  protected void setAllLibsInfoForType(int libType, Vector libsVect) { _libs[libType] = libsVect; }

  /*
   * Adds a new component list Vector, returns its
   * index.
   */
  
  public int addNewCompsList() 
  { 
      // The new holder's home index equals its position, because it is appended at the old size.
      // For example, with two homes the new list gets index 2, and 2 is returned.
      int numLists = _comps.size();
      _comps.addElement (new OiiiInvHomeInfo (numLists, new Vector()));
      return numLists;
  }

  /*
   * Returns the number of Oracle Homes for this area.
   */
  
  int getNumOHs() { return _comps.size(); }

  /*
   * Add a component.
   */
  
  public void addCompInvEntry(OiiiCompInvEntry cie, int ohIndex) 
  {
    // NOH components are always stored in home 0, whatever index the caller passed.
    OiiiCompInstallID cid = cie.getCompInstallID();
    if (cid.isNOHComp())
      ohIndex = 0;
    Vector compsInfo = getCompOHListElement(ohIndex);

    // replace an equal entry, otherwise append
    int nIndex = compsInfo.indexOf(cie);
    if( nIndex == -1 )
      compsInfo.addElement(cie);
    else
     compsInfo.setElementAt(cie, nIndex);
   }

  /*
   * Get all comps.
   */
  
  public Vector<OiiiCompInvEntry> getAllCompsVect(int ohIndex)
  {
    // The empty fallback vector is not stored in _comps, so adding to it does not change the
    // inventory.
    Vector<OiiiCompInvEntry> compOHListElement = getCompOHListElement(ohIndex); 
		
    if(compOHListElement == null)
    	compOHListElement = new Vector<OiiiCompInvEntry>();
    return compOHListElement;
  	}

  // synonym
  public Enumeration getAllComps(int ohIndex)
  {
		Vector compsInfo = getAllCompsVect(ohIndex);
		_logger.finest("In getAllComps(" + ohIndex + ") :: number of comps = " + 
								compsInfo.size());

    if (compsInfo == null)
      compsInfo = new Vector<OiiiCompInvEntry>();
		
    // The enumeration walks the live home vector, not a copy.
    return compsInfo.elements();
  }

  /*
   * Get comps for a given platform
   */
  public Vector getAllCompsVect(int ohIndex, int plat)
  {
		// Keeps only entries that report support for plat, in list order, and returns them in a
		// new vector, leaving the home list unchanged.
		Vector compsInfo = getAllCompsVect(ohIndex);
		Vector selComps = new Vector<OiiiCompInvEntry>();
		OiiiCompInvEntry cie;
		int numComps = compsInfo.size();
		for (int i = 0; i < numComps; i++)
		{
			cie = (OiiiCompInvEntry)compsInfo.elementAt(i);
			if (cie.isSupportedOnPlat(plat))
				selComps.addElement(cie);
		}
		
    return selComps;
  }


  /*
   * Get all comps of the given Oracle Home as stage entries,
   * optionally only those supported on the given platform.
   */
  public Vector<OiiiStageCompInvEntry> getAllCompsSet(int ohIndex, int plat, boolean checkPlat)
  {
    Vector<OiiiStageCompInvEntry> retVect = new Vector<OiiiStageCompInvEntry>();
    _logger.finest("In getAllCompsSet(" + ohIndex + ")");

		Vector<OiiiCompInvEntry> compsInfo = getAllCompsVect(ohIndex);
		for(OiiiCompInvEntry c : compsInfo){
			// Every entry is cast to OiiiStageCompInvEntry, so a home holding other entry types
			// throws ClassCastException here. With checkPlat false, all entries are returned.
			OiiiStageCompInvEntry cie = (OiiiStageCompInvEntry)c;
			if(checkPlat && !cie.isSupportedOnPlat(plat))
				continue;
			
			retVect.add(cie);
		}
    
    return retVect;
  }


  /*
   * Will look for the given component to exist in the given
   * range.  This looks to find a match from the base to the current oh.
   * First look for a match in that OH, then in the base OH.
   */
  public OiiiInstallCompInvEntry findCompInRange(int ohIndex, String name, 
						 String startVersion, String endVersion) {

      // Searches the requested home first and then falls back to home 0. When ohIndex is already
      // 0, the same list is searched twice.
      OiiiInstallCompInvEntry invEntry = findCompInRangeImpl(ohIndex, name, startVersion, endVersion);
      if (invEntry == null) {
	  return findCompInRangeImpl(0, name, startVersion, endVersion);
      }
      return invEntry;
  }


  /*
   * Matches the possibilities for a given component in a position.
   */
  private OiiiInstallCompInvEntry findCompInRangeImpl(int ohIndex, String name, 
						      String startVersion, String endVersion) {
      // keeps order in XML
      Enumeration e = getAllComps(ohIndex);
      // first look for exact query
      while(e.hasMoreElements()) {
	  // The first pass takes the first entry with the same name whose version equals either bound
	  // or lies strictly between them, in list order. A null startVersion accepts the first name
	  // match.
	  OiiiInstallCompInvEntry comp = (OiiiInstallCompInvEntry)e.nextElement();
	  OiiiCompInstallID compID = comp.getCompInstallID();

	  if (compID.getName().equals(name)) {
	      // the name is the same look at the versions
	      
	      // return if version is not set in the matching
	      
	      if (startVersion == null) 
		  return comp;

	      OiiiVersion version = compID.getVersion();
	      // Both bounds are rebuilt for each matching name, so the version comparisons go through
	      // OiiiVersion equals and laterThan rather than string comparison.
	      OiiiVersion lowestVal = new OiiiVersion (startVersion);
	      OiiiVersion greatestVal = new OiiiVersion (endVersion);
	      if (version.equals (lowestVal) || version.equals (greatestVal)) {
		  return comp;
	      }
	      
	      if (version.laterThan (lowestVal) &&
		  greatestVal.laterThan (version)) {
		  return comp;
	      }
	  }
      }

      // look for range
      e = getAllComps(ohIndex);
      // The second pass is reached only when no entry matched in the first. It accepts an entry
      // whose replace version is at or below endVersion and whose own version is later than
      // endVersion, that is, a newer component that declares it replaces versions up to the end of
      // the range.
      while(e.hasMoreElements()) {
	  OiiiInstallCompInvEntry comp = (OiiiInstallCompInvEntry)e.nextElement();
	  OiiiCompInstallID compID = comp.getCompInstallID();

	  if (compID.getName().equals(name)) {
	      // the name is the same look at the versions
              
	      // return if version is not set in the matching
	      
	      if (startVersion == null) 
		  return comp;

	      OiiiVersion version = compID.getVersion();
	      OiiiVersion greatestVal = new OiiiVersion (endVersion);
	      // create OH version should be greater than to be an upgrade
	      if ( ( greatestVal.laterThan( compID.getReplaceVersion() ) || greatestVal.equals( compID.getReplaceVersion() ) ) 
		  && 
		   version.laterThan (greatestVal)) {
		  return comp;
	      }
	  }
      }

      return null;
  }

    
   public Enumeration getAllComps(int ohIndex, int plat)
   {
		Vector selComps = getAllCompsVect(ohIndex, plat);
		_logger.finest("In getAllComps(" + ohIndex + "," + plat + ") :: number of comps = " + 
								selComps.size());
	
    // The enumeration is over a freshly filtered vector, so later changes to the home list do not
    // show through it.
    return selComps.elements();
	}
    

  /*
   * Get indexed component.
   */
  
  public OiiiCompInvEntry getCompInvEntry(OiiiCompInstallID cid,
											   int ohIndex)
  {
    // getCurPlatVect supplies a shared one-element vector holding the current platform.
    return getCompInvEntry(cid, ohIndex, getCurPlatVect());
  }
  
  public OiiiCompInvEntry getCompInvEntry(OiiiCompInstallID cid,
											   int ohIndex, Vector plats)
  {
    // missing param. ignore build check by default
    return getCompInvEntry(cid, ohIndex, plats, true);
  }
  
  public OiiiCompInvEntry getCompInvEntry(OiiiCompInstallID cid,
											   int ohIndex, Vector plats, boolean bIgnoreBuild)
  {
    // NOH components are looked up in home 0, matching where addCompInvEntry stores them.
    if (cid.isNOHComp())
      ohIndex = 0;

    Vector compsInfo = getAllCompsVect(ohIndex);
    OiiiCompInvEntry result;
    // getVectElements collects every entry that OiixVectorOps matches against cid.
    // findEntryWithPlats then returns the first one that is type 4 or that covers plats, or null.
    Vector invObjs = getVectElements(compsInfo, cid);
    result =  findEntryWithPlats(invObjs, plats);

    return result;

  }

  //
  // Returns composite type containing
  // matching component ID and the oracle home where found.
  //

  public OiiiCompIdOhPair getCompatCompInvEntryInAnyHome (OiiiCompInstallID cid, int nPlatform)
  {
      // Scans homes in index order. In each home it tries entries that cid can replace on
      // nPlatform first, then entries compatible with cid. The first hit ends the scan and yields
      // that entry's ID with the home index, or null if no home matches. For an NOH cid, every
      // iteration searches home 0.
      int nSize = _comps.size();

      OiiiCompIdOhPair oOhId = null;
      for (int ohIndex =0; ohIndex < nSize; ohIndex++)
      {
	  Vector vComps = getReplaceCompEntries (cid, ohIndex, nPlatform);
	  if (vComps.size() > 0) {
	      OiiiCompInvEntry inv = (OiiiCompInvEntry)vComps.elementAt (0);
	      oOhId = new OiiiCompIdOhPair (inv.getCompInstallID(), ohIndex);
	    break;
	  }
          
          vComps = getCompatCompEntries2 (cid, ohIndex);
          if (vComps.size() > 0) {
              OiiiCompInvEntry inv = (OiiiCompInvEntry)vComps.elementAt (0);
              oOhId = new OiiiCompIdOhPair (inv.getCompInstallID(), ohIndex);
            break;
          }
      }

      return oOhId;
  }

  /**
   * Delegates with bIgnoreBuild set to true.
   */
  public OiiiCompInvEntry getCompatCompEntry(OiiiCompInstallID cid,
                                             int ohIndex, int nPlatform)
  {
    // missing param. ignore build check by default
    return getCompatCompEntry(cid, ohIndex, nPlatform, true);
  }
  
  public OiiiCompInvEntry getCompatCompEntry(OiiiCompInstallID cid,
              int ohIndex, int nPlatform, boolean bIgnoreBuild)
  {
		if (cid.isNOHComp())
      ohIndex = 0;
		Vector compsInfo = null;
		
		// nPlatform 0 means no platform filter. Any other value limits the candidates to entries
		// supported on that platform.
		if( nPlatform == 0 )
		{
			compsInfo = getAllCompsVect(ohIndex);
		}
		else
		{
		  compsInfo = getAllCompsVect(ohIndex,nPlatform);
		}
		OiiiCompInvEntry oEntry = null;
    
		// look for correct XML component name
        OiiiCompInvEntry curEntry;
        OiiiCompInstallID curID;
		OiiiVersion curVer;
		int nSize = compsInfo.size();

		OiiiVersion maxVer = null;
		OiiiCompInvEntry maxVerEntry = null;
		for (int i=0; i < nSize; i ++)
		{
			curEntry = (OiiiCompInvEntry)compsInfo.elementAt(i);
			curID = curEntry.getCompInstallID();
            
			// An entry that equalsNoPlat cid is taken immediately, in list order, and the
			// compatibility pass is skipped.
			if ( curID.equalsNoPlat(cid, nPlatform, bIgnoreBuild) ) { 
				_logger.finest("** In getCompatCompEntry(" + ohIndex +
										") for " + cid + 
										": checked " + curID);
			
				oEntry = curEntry;
				break;
			}
		}
        
        // no component with same XML is present,
        // look for replacement.
        if (oEntry == null) {
            // Among compatible entries, the one with the latest version wins. laterThan is strict,
            // so on equal versions the earlier entry in the list is kept. For example, compatible
            // entries v1, v2 and v1 again give v2 if v2 is later than v1. If none is compatible,
            // null is returned.
            for (int i=0; i < nSize; i ++)
            {
                curEntry = (OiiiCompInvEntry)compsInfo.elementAt(i);
                curID = curEntry.getCompInstallID();
                
                if (curID.isCompatible(cid, bIgnoreBuild)) {
					_logger.finest("** In getCompatCompEntry(" + ohIndex +
											") for " + cid + 
											": checked " + curID);
                    curVer = curID.getVersion();
                    if (maxVer == null || curVer.laterThan(maxVer, bIgnoreBuild))
                    {
                        maxVer = curVer;
                        maxVerEntry = curEntry;
                    }
                }
            }
            oEntry = maxVerEntry;
        }

	return oEntry;
    }

    /**
      * The difference between the above and below methods is that this one
      * checks patch entries with the patch-specific compatibility check.
     */
public OiiiCompInvEntry getCompatCompEntry (OiiiCompInstallID cid, int ohIndex, 
                                        int nPlatform, boolean bIgnoreBuild, boolean bCompatPatch)
  {
        if (cid.isNOHComp())
                ohIndex = 0;
                Vector compsInfo = null;

          if( nPlatform == 0 )
          {
            compsInfo = getAllCompsVect(ohIndex);
          }
          else
          {
            compsInfo = getAllCompsVect(ohIndex,nPlatform);
          }
                OiiiCompInvEntry oEntry = null;

                // look for correct XML component name
                OiiiCompInvEntry curEntry;
                OiiiCompInstallID curID;
                OiiiVersion curVer;
                int nSize = compsInfo.size();

                OiiiVersion maxVer = null;
                OiiiCompInvEntry maxVerEntry = null;
                for (int i=0; i < nSize; i ++)
                {
                        curEntry = (OiiiCompInvEntry)compsInfo.elementAt(i);
                        curID = curEntry.getCompInstallID();
                        // The first pass is the same as in the four-argument overload: the first
                        // entry that equalsNoPlat cid ends the search.
                        if ( curID.equalsNoPlat(cid, nPlatform, bIgnoreBuild) ) { 
                                _logger.finest("** In getCompatCompEntry(" + ohIndex +
                                                                        ") for " + cid + 
                                                                        ": checked " + curID);
                        
                                oEntry = curEntry;
                                break;
                        }
                }
        
        // no component with same XML is present,
        // look for replacement.
        if (oEntry == null) {
            for (int i=0; i < nSize; i ++)
            {
                curEntry = (OiiiCompInvEntry)compsInfo.elementAt(i);
                curID = curEntry.getCompInstallID();
							
				boolean bCompat = false;
				// component type 2: patch
				if (curID.getCompType () == 2) {					
                    // Patch IDs are checked with the three-argument isCompatible, passing true,
                    // instead of the two-argument check used for other component types.
                    bCompat = ((OiiiPatchInstallID)curID).isCompatible(cid, bIgnoreBuild, true);
				}
				else {
					bCompat = curID.isCompatible(cid, bIgnoreBuild);
				}
				 
                if ( bCompat) {
                                        _logger.finest("** In getCompatCompEntry(" + ohIndex +
                                                                                ") for " + cid + 
                                                                                ": checked " + curID);
                    curVer = curID.getVersion();
                    // As in the four-argument overload, the latest compatible version wins, and
                    // ties keep the earlier entry.
                    if (maxVer == null || curVer.laterThan(maxVer, bIgnoreBuild))
                    {
                        maxVer = curVer;
                        maxVerEntry = curEntry;
                    }
                }
            }
            oEntry = maxVerEntry;
        }

        return oEntry;
    }


  public OiiiCompInvEntry getCompatCompEntry(OiiiCompInstallID cid,
											     int ohIndex)
  {
    // Passes the current platform, so unlike nPlatform 0 only entries supported here are
    // candidates.
    return getCompatCompEntry(cid, ohIndex, OiixPlatform.getCurrentPlatform());
  }

  public Vector getCompatCompEntries(OiiiCompInstallID cid)
  {
    // Searches home 0.
    return getCompatCompEntries(cid, 0);
  }

  public Vector getCompatCompEntries(OiiiCompInstallID cid, int ohIndex)
  {
		if (cid.isNOHComp())
      ohIndex = 0;
		Vector compsInfo = getAllCompsVect(ohIndex);
		Vector oEntries = new Vector();
    
		// look for correct XML component name
		Enumeration entryEnum = compsInfo.elements();
    OiiiCompInvEntry curEntry;
        OiiiCompInstallID curID;
		    
		while (entryEnum.hasMoreElements())
		{
			curEntry = (OiiiCompInvEntry)entryEnum.nextElement();
			curID = curEntry.getCompInstallID();
			
			// Collects every entry whose ID satisfies equalsWithPlatInt against cid, in list
			// order. The result is empty if none does.
			if( curID.equalsWithPlatInt(cid) )
				oEntries.addElement(curEntry);
		}

		return oEntries;
	}

  public Vector getCompatCompEntries2(OiiiCompInstallID cid, int ohIndex)
  {
		if (cid.isNOHComp())
      ohIndex = 0;
		Vector compsInfo = getAllCompsVect(ohIndex);
		Vector oEntries = new Vector();
    
		// look at replaceable equal entries
		Enumeration entryEnum = compsInfo.elements();
    OiiiCompInvEntry curEntry;
    OiiiCompInstallID curID;
		    
		while (entryEnum.hasMoreElements())
		{
			curEntry = (OiiiCompInvEntry)entryEnum.nextElement();
			curID = curEntry.getCompInstallID();
			
			// The stored ID is the receiver of isCompatible here, as in getCompatCompEntry.
			// getReplaceCompEntry asks the question the other way round.
			if( curID.isCompatible(cid) )
				oEntries.addElement(curEntry);
		}

		return oEntries;
	}

  public OiiiCompInvEntry getReplaceCompEntry(OiiiCompInstallID cid,
															int ohIndex)
  {
		if (cid.isNOHComp())
      ohIndex = 0;
		Vector compsInfo = getAllCompsVect(ohIndex);
    OiiiCompInvEntry curEntry;
    OiiiCompInstallID curID;
		OiiiVersion curVer;
		    
		OiiiVersion maxVer = null;
		OiiiCompInvEntry maxVerEntry = null;
		int nSize = compsInfo.size();

		for (int i=0; i < nSize; i ++)
		{
			curEntry = (OiiiCompInvEntry)compsInfo.elementAt(i);
			curID = curEntry.getCompInstallID();
			
			// Asks whether cid is compatible with each stored ID, the reverse direction of
			// getCompatCompEntries2. It keeps the latest such version, with ties going to the
			// earlier entry, and returns null if none qualifies.
			if (cid.isCompatible(curID))
			{
				_logger.finest("** In getReplaceCompEntry(" + ohIndex +
										") for " + cid + 
										": checked " + curID);
				curVer = curID.getVersion();
				if (maxVer == null || curVer.laterThan(maxVer))
				{
					maxVer = curVer;
					maxVerEntry = curEntry;
				}
			}
		}

		return maxVerEntry;
	}
    
    
  /*
   * getReplaceCompEntries : looks for component which can be replaced with the
   * specified one.
   */
  public Vector getReplaceCompEntries (OiiiCompInstallID cid, int ohIndex, int nPlatform) {

      Vector vComps = new Vector();

      if (cid.isNOHComp())
	  ohIndex = 0;

      Vector compsInfo = getAllCompsVect (ohIndex);
      OiiiCompInvEntry curEntry;
      OiiiCompInstallID curID;

      int nSize = compsInfo.size();
      for (int i=0; i < nSize; i ++) {
          curEntry = (OiiiCompInvEntry)compsInfo.elementAt(i);
          curID = curEntry.getCompInstallID();

          // Collects, in list order, every stored entry that cid reports it can replace on
          // nPlatform.
          if (cid.canReplace (curID, nPlatform)) {
	      _logger.finest("** In getReplaceCompEntries(" + ohIndex +
			     ") for " + cid + 
			     ": checked " + curID);

              vComps.addElement (curEntry);
          }
      }

      return vComps;
  }
   /*
   * getReplaceCompEntries : looks for component which can be replaced with the
   * specified one.
   */
  
  public Vector getReplaceCompEntries (OiiiCompInstallID cid, int ohIndex) {
      // Uses the current platform for the canReplace check.
      return getReplaceCompEntries (cid, ohIndex, OiixPlatform.getCurrentPlatform());
  }

  
  public void removeCompInvEntry(OiiiCompInstallID cid, int ohIndex)
   {
      // Uses the one-element current-platform vector as the platforms that the removed entry must
      // cover.
      removeCompInvEntry(cid, ohIndex, getCurPlatVect());
   }
  
  public void removeCompInvEntry(OiiiCompInstallID cid, int ohIndex, Vector plats)
  {
    if (cid.isNOHComp())
      ohIndex = 0;
    OiiiCompInvEntry cie;
    Vector compsInfo = getAllCompsVect(ohIndex);
    Vector invObjs = getVectElements(compsInfo, cid);
    // Only the single entry chosen by findEntryWithPlats is removed. Other entries matching cid
    // stay in the list.
    cie = findEntryWithPlats(invObjs, plats);
    if (cie != null)
    	compsInfo.removeElement(cie);
  }

  public Vector getCompInvEntries(String compName, int ohIndex)
  {
		Vector compsInfo = getAllCompsVect(ohIndex);
		
		_logger.finest("In getCompInvEntries(" + ohIndex + ") :: compName = " + compName);
		
    // Collects all entries that OiixVectorOps matches against the name, in list order.
    return getInvEntries(compsInfo, compName);
  }

  public Vector getCompInvEntries(String compName, OiiiVersion version,
										int ohIndex)
  {
		Vector compsInfo = getAllCompsVect(ohIndex);
		
		_logger.finest("In getCompInvEntries(" + ohIndex + ") :: compName = " + compName +
								" version = " + version);
		
    // Same name match, then keeps only entries whose version equals the given one.
    return getInvEntries(compsInfo, compName, version);
  }

  public Vector<OiiiCompInstallID> getTopLevelComps(int ohIndex)
  {
    Vector<OiiiCompInstallID> retVect = new Vector<OiiiCompInstallID>();
    _logger.finest("In getTopLevelComps(" + ohIndex + ")");
    // Returns the IDs, not the entries, of top-level components in list order.
    Enumeration allComps = getAllComps(ohIndex);
    while (allComps.hasMoreElements())
    {
      OiiiCompInvEntry cie = (OiiiCompInvEntry)allComps.nextElement();
			if (cie.isTopLevel())
			{
				retVect.addElement(cie.getCompInstallID());
			}
    }
    
    return retVect;
  }
  
  public Vector<OiiiCompInstallID> getTopLevelComps(int ohIndex, int plat)
  {
    Vector<OiiiCompInstallID> retVect = new Vector<OiiiCompInstallID>();
    _logger.finest("In getTopLevelComps(" + ohIndex + ")");
    // Only components supported on plat are considered, because the enumeration comes from the
    // platform-filtered vector.
    Enumeration allComps = getAllComps(ohIndex, plat);
    while (allComps.hasMoreElements())
    {
      OiiiCompInvEntry cie = (OiiiCompInvEntry)allComps.nextElement();
			if (cie.isTopLevel())
			{
				_logger.finest("Found top level entry :: " + cie.toString());
				retVect.addElement(cie.getCompInstallID());
			}
    }
    
    return retVect;
  }
  
  public Vector getCurrentEntryDeps(OiiiCompInstallID cid, int ohIndex)
  {
    // Always returns a new empty vector in this class.
    return new Vector();
  }
  
  
  // ------------------------------------------------------------
  // Overloads working on the first Oracle Home (index 0)
  // ========================
  public void addCompInvEntry(OiiiCompInvEntry cie)
  {
    // These overloads fix the home index at 0. The single-argument getCompatCompEntry also filters
    // by the current platform through its two-argument form.
    addCompInvEntry(cie, 0);
  }

  public Enumeration getAllComps()
  {
		return getAllComps(0);
	}
    
  public OiiiCompInvEntry getCompInvEntry(OiiiCompInstallID cid)
  {
		return getCompInvEntry(cid, 0);
	}

  public OiiiCompInvEntry getCompatCompEntry(OiiiCompInstallID cid)
  {
    return getCompatCompEntry(cid, 0);
  }
  
  public OiiiCompInvEntry getReplaceCompEntry(OiiiCompInstallID cid)
  {
    return getReplaceCompEntry(cid, 0);
  }

  public void removeCompInvEntry(OiiiCompInstallID cid)
  {
      removeCompInvEntry(cid, 0);
  }

  public Vector getCompInvEntries(String compName)
  {
		return getCompInvEntries(compName, 0);
  }

  public Vector getCompInvEntries(String compName, OiiiVersion version)
  {
		return getCompInvEntries(compName, version, 0);
  }

  public Vector getTopLevelComps()
  {
		return getTopLevelComps(0);
  }
  
  public Vector getCurrentEntryDeps(OiiiCompInstallID cid)
  {
		return getCurrentEntryDeps(cid, 0);
  }
  // ------------------------------------------------------------
    
  
  // library access by library type
  public void addLibInvEntry(OiiiLibInvEntry lie, int libType) {
    // An equal entry already present is kept and the new one is dropped, unlike addCompInvEntry,
    // which replaces it. A libType outside 0..2 throws ArrayIndexOutOfBoundsException.
    if (_libs[libType].indexOf(lie) == -1)
      _libs[libType].addElement(lie);
  }

  // return the vector
  public Vector getAllLibsVect(int libType)
  {
    // Returns the live vector for the type, not a copy.
    return _libs[libType];
  }

  public Enumeration getAllLibs(int libType)
  {
		return getAllLibsVect(libType).elements();
  }

  public OiiiLibInvEntry getLibInvEntry(OiiiLibraryID lid, int libType) {
    // Returns the first entry that OiixVectorOps matches against lid, or null.
    return (OiiiLibInvEntry)getVectElement(_libs[libType], lid);
  }

  public void removeLibInvEntry(OiiiLibraryID lid, int libType) {
    Vector libVect = _libs[libType];
    int pos;
    // Removes only the first matching entry.
    if ((pos = OiixVectorOps.vectIndexOf(libVect, lid)) != -1)
      libVect.removeElementAt(pos);
  }


  public Vector getLibInvEntries(String name, int libType)
  {
    return getInvEntries(_libs[libType], name);
  }

  public Vector getLibInvEntries(String name, OiiiVersion version, int libType)
  {
    return getInvEntries(_libs[libType], name, version);
  }

  public OiiiLibInvEntry getCompatLibEntry(OiiiLibraryID lid, int libType) {
    // A null install version turns off the install-version check in getCompatibleLibEntry.
    return getCompatLibEntry(lid, libType, null);
  }

  public OiiiLibInvEntry getCompatLibEntry(OiiiLibraryID lid, int libType, OiiiVersion runningInstVer) {
    return getCompatibleLibEntry(_libs[libType], lid, runningInstVer);
  }

  //
  // requires instver compability between lib and running install version
  protected OiiiLibInvEntry getCompatibleLibEntry(Vector entries, OiiiLibraryID lid, OiiiVersion runningInstVer)
  {
    // Keeps the latest version among entries that are compatible with lid and pass the
    // install-version check. Ties keep the earlier entry, and null is returned when none
    // qualifies.
    OiiiVersion maxVer = null;
    OiiiLibInvEntry curEntry, maxVerEntry = null;
    OiiiVersion curVer;
		
    _logger.finest("In getCompatibleLibEntry : Looking for an ID compatible with " + lid.toString());
		
    Enumeration entryEnum = entries.elements();
    while (entryEnum.hasMoreElements())
      {
	curEntry = (OiiiLibInvEntry)entryEnum.nextElement();
	_logger.finest("In getCompatibleLibEntry : Checking against "+curEntry.toString());
	if (curEntry.isCompatible(lid))
	  {
	    curVer = curEntry.getVersion();

	    boolean instVerMatch = true;
	    if (runningInstVer != null) {
		// The install version compared is the one recorded in the library's own ID.
		OiiiVersion libInstVer = curEntry.getLibraryID().getInstVer();		
		instVerMatch = isInstVerCompatible (libInstVer, runningInstVer);
	    }

	    if (instVerMatch && (maxVer == null || curVer.laterThan(maxVer)))
	      {
		maxVer = curVer;
		maxVerEntry = curEntry;
	      }
	  }
      }
    return maxVerEntry;
  }

  /*
   * A library is compatible with the running install version unless
   * the library's install version is later than it.
   */
  private boolean isInstVerCompatible (OiiiVersion libInstVer, OiiiVersion runningInstVer) {

      _logger.finest("In isInstVerCompatible: InstVer "+runningInstVer + " against "+libInstVer);
      // An equal or older library install version is accepted. Only one later than the running
      // install version returns false.
      if (libInstVer.equals (runningInstVer)) 
	  return true;
      else if (libInstVer.laterThan (runningInstVer)) {
	  _logger.finest("In isInstVerCompatible:  returning FALSE");
	  return false;
      }
      return true;
  }


  // ========= 
  
  private Vector getInvEntries(Vector invSet, String name)
  {
		int pos = -1;
    Vector retEntries = new Vector();
    // Each search restarts one past the last hit, so every matching position is collected once and
    // the loop ends when vectIndexOf returns -1.
    while ((pos = OiixVectorOps.vectIndexOf(invSet, name, pos+1)) != -1)
    	retEntries.addElement(invSet.elementAt(pos));
  
    return retEntries;
  }

  private Vector getInvEntries(Vector invSet, String name, OiiiVersion version)
  {
    int pos = -1;
    Vector retEntries = new Vector();
    while ((pos = OiixVectorOps.vectIndexOf(invSet, name, pos+1)) != -1)
    {
			Object vectObj = invSet.elementAt(pos);
			_logger.finest("In getInvEntries: Pos = " + pos + 
									", Object of type " + vectObj.getClass());

			// Each name match is cast to OiiiVersioned, so a matched element that does not
			// implement it throws ClassCastException. Versions must be exactly equal.
			OiiiVersioned vEl = (OiiiVersioned)vectObj;
			if (vEl.getVersion().equals(version))
	  	{
				retEntries.addElement(vEl);
      }
		}
    return retEntries;
  }

	@Override
	public String toString()
	{
		// Prints the homes and then library types 0, 1 and 2 in order.
		return "Comps :: [" + OiixVectorOps. objToString(_comps) + "], ActionLibs :: [" +
						OiixVectorOps. objToString(_libs[0]) + "], QueryLibs :: [" +
						OiixVectorOps. objToString(_libs[1]) + "], DialogLibs :: [" +
						OiixVectorOps. objToString(_libs[2]) + "]";
	}
  

  private Object getVectElement(Vector vect, Object obj)
  {
    Object retObj = null;
    int pos;
    // The match comes from OiixVectorOps.vectIndexOf rather than Vector.indexOf.
    if ((pos = OiixVectorOps.vectIndexOf(vect, obj)) != -1)
    	retObj = vect.elementAt(pos);

    return retObj;
  }

  private Vector getVectElements(Vector vect, Object obj)
  {
    Vector retVect = new Vector();
    int pos = -1;
    // Starting from pos+1 after each hit collects every match in order, and an empty vector is
    // returned when none exist.
    while ((pos = OiixVectorOps.vectIndexOf(vect, obj, pos+1)) != -1)
    	retVect.addElement(vect.elementAt(pos));

    return retVect;
  }

  private OiiiCompInvEntry findEntryWithPlats(Vector invObjs, Vector plats)
  {
		OiiiCompInvEntry retEntry = null;
		int numObjs = invObjs.size();
    OiiiCompInvEntry cie;

    // Returns the first entry in list order that qualifies, so the order of entries decides
    // between several candidates.
    for (int i=0; i<numObjs; i++)
      {
	cie = (OiiiCompInvEntry)invObjs.elementAt(i);
	// component type 4 matches regardless of platforms
  	if (cie.getCompInstallID().getCompType() == 4)
					{
	  retEntry = cie;
	  break;
					}

	// Platform coverage is tested with OiixVectorOps.vectorSubset on the requested platforms and
	// the entry's platforms.
	if (OiixVectorOps.vectorSubset(plats, cie.getPlatforms()))
	{
	  retEntry = cie;
	  break;
	}
      }

    return retEntry;
  }
  
  /**
   * Static, so it is built once and shared by all instances, and it is not serialized.
   */
  private static Vector<Integer> s_curPlats = null;
  
  public static Vector<Integer> getCurPlatVect()
  {
    // Built on first use with only the current platform. The same vector object is returned every
    // time, so a caller that changes it changes the default for every later lookup.
    if (s_curPlats == null) {
      s_curPlats = new Vector<Integer>();
    	s_curPlats.addElement(OiixPlatform.getCurrentPlatform());
		}
		return s_curPlats;
	}


  // platform neutral inventory objects
  private Vector<OiiiInvHomeInfo> _comps;
  /**
   * One vector per library type, indexed 0 to 2. It is null after dispose.
   */
  private Vector<OiiiLibInvEntry> _libs[];


  /**
   * Not serialized, so it is null after deserialization until it is assigned again.
   */
  protected transient OiiiTargetAreaControl m_areaControl = null;


}
