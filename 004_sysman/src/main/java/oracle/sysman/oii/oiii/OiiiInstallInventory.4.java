package oracle.sysman.oii.oiii;
import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
 *   This class implements an inventory for the Install area.
 */
public class OiiiInstallInventory extends OiiiAreaInventory {

    private static final Logger _logger = Logger.getLogger(OiiiInstallInventory.class.getName());
    /**
     * Concurrency control is on unless the system property noncc is set to true.
     */
    private static final boolean _nextgenConcurrencyControl = !Boolean.getBoolean("noncc");
    private static final boolean _debug = Boolean.getBoolean("oracle.installer.debug.ncc");
    
/**
 * List of Oracle Home
 */ 
        private volatile Vector<OiiiOracleHomeInfo>       _oracleHomes        = new Vector<OiiiOracleHomeInfo>();
        private          Vector<OiiiOracleHomeInfo>       _compositeOracleHomes        = new Vector<OiiiOracleHomeInfo>();
        private volatile Vector<OiiiOracleHomeInfo>       _removedHomes = new Vector<OiiiOracleHomeInfo>();
        private          Vector<OiiiOracleHomeInfo>       _removedCompositeOracleHomes = new Vector<OiiiOracleHomeInfo>();
    
        /**
   *  logInvToLogFile function logs the Install area inventory: the independent
   *   products and, for each changed home, its components and oneoffs.
   */
  public void logInvToLogFile()
  {
    StringBuffer tmpBuff = new StringBuffer();
    String ls = System.getProperty("line.separator");
    
    String invLoc = getAreaControl().getAreaRoot();
    tmpBuff.append( OiixResourceBundle.getString(
      "oracle.sysman.oii.oiir.OiirRuntimeRes", 
      "S_TL_CUR_CENTRAL_INVENTORY", 
      new String[]{ invLoc } ) );
    
    // Index 0 holds the independent products, which are listed before any home.
    Vector<OiiiCompInvEntry> indProds = getAllCompsVect(0);
    
    if ( !Util.isEmpty(indProds) )
    {
      tmpBuff.append(ls).append(
              OiixResourceBundle.getString(
                  "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_TL_IND_PRODS") );
      
      for (OiiiCompInvEntry comp : indProds)
      {
        tmpBuff.append(ls).append("\t\t").append(comp.getFullDisplayName());
      }
    }
    
    Vector<OiiiOracleHomeInfo> homes = getHomes();
    if ( !Util.isEmpty(homes) )
    {
      for (OiiiOracleHomeInfo home : homes)
      {
        
        String displayName = home.getName();
        String ohLoc = home.getLocation();
        int ohIndex = home.getIndex();
        
        if (StringUtil.isNullOrEmpty(displayName, true))
        {
          displayName = "null";
        }
        tmpBuff.append(ls).append("\t")
                .append(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_TL_OHOME"))
                .append(displayName);
        tmpBuff.append(" LOC=").append(ohLoc);
        tmpBuff.append(" IDX=").append( ohIndex);
        // A home that is not dirty gets only a marker line, without its components or oneoffs.
        if ( !home.isDirty() )
        {
          tmpBuff.append(ls).append("\t\t").append(
                 OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_TL_OH_NOT_CHANGED") );
          continue; 
        }
        Vector<OiiiCompInvEntry> comps = getAllCompsVect(ohIndex);
        if ( !Util.isEmpty(comps))
        {
          for ( OiiiCompInvEntry comp : comps)
          {
            tmpBuff.append(ls).append("\t\t").append(comp.getFullDisplayName());
          }
        }
        
        // A failure while reading oneoffs is logged at finest and does not stop the remaining
        // homes from being logged.
        try {
          Vector vOneoffs = getAllOneoffInvEntries(ohIndex);
          if ( !Util.isEmpty(vOneoffs))
          {
            for ( int k = 0; k < vOneoffs.size(); k++)
            {
              OiiiInstallOneoffInvEntry oOneoff =
                      (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(k);
              tmpBuff.append(ls).append("\t\t")
                      .append(oOneoff.getDisplayString());
            }
          }
          
        }catch (Exception oe) {
          _logger.finest(oe.getMessage());
        }
      }
    }
    
    // The whole inventory goes out as a single info message.
    _logger.info(new String(tmpBuff));
  }

    /**
    * Attaches a specified Oracle Home to the inventory.
    * @throws OiiiMissingDependeeException if a dependent component cannot be loaded. If thrown, the Oracle Home is not attached.
    * @throws IOException
    * @see #attachHomeEx(String, String, int, int[])
    **/
    public void attachHome( String sName,
                            String sLoc,
                            int    homeType,
                            int[]  depIdxs)
                            throws OiiiMissingDependeeException, IOException
    {
      attachHome(sName,sLoc, homeType, depIdxs, null, false);
    }
    
    /**
    * Attaches a specified Oracle Home to the inventory and sets its node list
    * (if given) and CRS flag.
    * @throws OiiiMissingDependeeException if a dependent component cannot be loaded. If thrown, the Oracle Home is not attached.
    * @throws IOException
    * @see #attachHomeEx(String, String, int, int[])
    **/
    public void attachHome( String     sName,
                            String     sLoc,
                            int        homeType,
                            int[]      depIdxs,
                            String[]   nodeList,
                            boolean    mbCRS)
                            throws OiiiMissingDependeeException, IOException
    {
        OiiiOracleHomeInfo homeInfo = null;
        try
        {
            // The composite-home arguments are always null on this path. An
            // OiiiMultipleSOHException is only logged, so the caller sees no error, and the node
            // list and CRS flag are then left unset.
            homeInfo = attachHomeEx(sName, sLoc, homeType, depIdxs, null, null);
            if(!Util.isEmpty(nodeList))
                homeInfo.setNodeList(nodeList);
            homeInfo.setCRSHome(mbCRS);
        }   
        catch(OiiiMultipleSOHException e)
        {
            _logger.info(e.getMessage());
        }
    }
    
    public OiiiOracleHomeInfo attachHomeEx(String sName,
                                             String sLoc,
                                             int homeType,
                                             int[] depIdxs)
                                             throws OiiiMissingDependeeException,
                                             IOException, OiiiMultipleSOHException {
      return attachHomeEx(sName, sLoc, homeType, depIdxs, null, null);
    }

    /**
    * Attaches a specified Oracle Home to the inventory.
    * @throws OiiiMissingDependeeException if a dependent component cannot be loaded. If thrown, the Oracle Home is not attached.
    * @throws OiiiMultipleSOHException if SOH is already present in the inventory. If thrown, this oracle home is not attached to the inventory.
    * @throws IOException
    **/
    public OiiiOracleHomeInfo attachHomeEx( String sName,
                                         String sLoc,
                                         int    homeType,
                                         int[]  depIdxs, 
                                         String compositeHome, 
                                         String compositeHomeType)
                                         throws OiiiMissingDependeeException, IOException, OiiiMultipleSOHException
    {
      // A null or empty name skips the name check.
      if ( (!StringUtil.isNullOrEmpty(sName) ) &&
            !OiiiInventoryHelper.isValidHomeName(sName) )
      {
        String type = OiiiOracleHomeInfo.getHomeTypeString(0);
        String[] args    = {sName,type};
        String   msg     = OiixResourceBundle.getString(
          "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ERR_BAD_HOME_NAME", args);
        throw new IOException(msg);
      }
      
      OiiiOracleHomeInfo homeInfo = addHome(sName, sLoc, homeType, 
                                    compositeHome, compositeHomeType);
      
      homeInfo.setDirty(true);
      int homeIndex = homeInfo.getIndex();
      disposeCompsList(homeIndex);
      
      Vector vComps  = getAllCompsVect(homeIndex);
      int    iSize   = (vComps!=null) ? vComps.size() : 0;
      // Index 0 of this array is the new home itself, so a dependee is looked for there before any
      // dependency home; for homeIndex 3 and depIdxs {1, 2} the search order is 3, 1, 2. depIdxs
      // must not be null, and an empty array means only the home itself is searched.
      int[] fullDepIdxs = new int[depIdxs.length+1];
      fullDepIdxs[0] = homeIndex;
      
      System.arraycopy(depIdxs, 0, fullDepIdxs, 1, depIdxs.length);
      // step through components and update their dependencies
      try {
        for (int i=0; i<iSize; i++)
        {
          OiiiInstallCompInvEntry invEntry = (OiiiInstallCompInvEntry)vComps.elementAt(i);
          updateCompDependencies(invEntry, homeIndex, fullDepIdxs);
        }
      } catch ( OiiiMissingDependeeException e){
             // rollBack gets the caller's depIdxs, not fullDepIdxs. The home is removed and the
             // lists of the dependency homes and of index 0 are disposed, since the dependency
             // pass may already have added referencers to entries in those homes.
             rollBack(sName, depIdxs, homeIndex);
             throw e;
      }
      try
      {
          // The SOH check runs only outside NextGen. On failure the same cleanup as rollBack is
          // done, but without the warning message.
          if(!OiixNextGenUtil.isNextGen()){
              checkSOHInstalls(homeInfo);
          }
      }
      catch (OiiiMultipleSOHException e)
      {
          removeHome(homeIndex);
          for (int i=0; i<depIdxs.length; i++)
          {
             disposeCompsList(depIdxs[i]);
          }
          disposeCompsList(0);
          throw e;
      }
      
      return homeInfo;
    }
    
    private void rollBack(String sName, int[] depIdxs, int homeIndex)
    {
            removeHome(homeIndex);
            for (int i=0; i<depIdxs.length; i++)
            {
               disposeCompsList(depIdxs[i]);
            }
            disposeCompsList(0);

            String sMsg = OiixResourceBundle.getString(
                    "oracle.sysman.oii.oiir.OiirRuntimeRes",
                    "S_ORACLE_HOME_NOT_ATTACHED_DEPENDENCY_MISSING_ERROR",
                    new Object[]{sName});
            _logger.warning(sMsg);
            
    }
    
    public boolean isUpgradeOHScenario(String homeLoc)
    {
        //check if a reinstall session.
        boolean reinstall = OiixInstallUtil.isOptionSet(
                "oracle.installer.reinstallsession");
        // A reinstall session always counts as an upgrade. Otherwise only a known home that was
        // not created in this session counts, and an unknown location does not.
        if(reinstall)
        {
            return true;
        }
        
        OiiiOracleHomeInfo ohi = getHomeWithLocation(homeLoc);
        if(ohi != null) 
        {
            if(ohi.wasCreatedInThisSession())
            {
                return false; // home was created in this session
            }
            else 
            {
                return true;
            }
        }
        return false;
    }
    
    private void checkSOHInstalls(OiiiOracleHomeInfo homeInfo) throws OiiiMultipleSOHException
    {
        if(homeInfo == null) return;
        int homeIndex = homeInfo.getIndex();
        int iPlat = OiixPlatform.getCurrentPlatform();
        List<OiiiCompInstallID> comps = getTopLevelComps(homeIndex, iPlat);
        if(Util.isEmpty(comps))
            return;
        
        for(OiiiCompInstallID comp: comps)
        {
            OiiiCompInvEntry cie  = getCompInvEntry(comp, homeIndex);                        
            // Only components of home type 1 are checked. A compatible entry found in another
            // home, other than index 0, fails the attach with OUI-27005.
            if(comp.getHomeType() == 1)
            {
                OiiiCompIdOhPair oOhId = getCompatCompInvEntryInAnyHome(comp, iPlat);
                if(oOhId == null) continue;
                int nOhIndex = oOhId.getOHIndex();                        
                if (nOhIndex != homeIndex && nOhIndex != 0)
                {
                    Object[] obj = new Object[] {cie.getFullDisplayName(), getHomeLocation(nOhIndex)};
                    String sError = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-27005", obj);
                    _logger.warning(sError);
                    OiiolTextLogger.writeMessageToConsole(sError);
                    throw new OiiiMultipleSOHException("OUI-27005", sError);
                }
            }
        }
    }
    
    /**
   * @param invEntry
   * @param homeIndex
   * @param depIdxs
   * @throws OiiiMissingDependeeException
   */
  private void updateCompDependencies(OiiiInstallCompInvEntry invEntry,
                                      int homeIndex, int[] depIdxs)
                                      throws OiiiMissingDependeeException
  {
    // step through dependencies and create dual references
    OiiiCompInstallID cid         = invEntry.getCompInstallID();
    Vector<OiiiCompIdOhPair> vDependees = invEntry.getDependees();
    OiiiCompIdOhPair  dep  = null;
    if (!Util.isEmpty(vDependees) )
    {  
      for( OiiiCompIdOhPair depAux : vDependees )
      {
        dep = depAux;
        OiiiCompInstallID         depcid      = dep.getCompID();
        OiiiInstallCompInvEntry depInvEntry = null;
        // The first home in depIdxs holding a compatible entry wins and the search stops there. If
        // no home matches, depInvEntry is still null after the loop and the whole attach fails.
        for (int j=0; j < depIdxs.length; j++)
        {
          depInvEntry = (OiiiInstallCompInvEntry)getCompatCompEntry(depcid, depIdxs[j]);
          if (depInvEntry ==null) {
            continue;
          }
          OiiiCompIdOhPair refIdOh = new OiiiCompIdOhPair(cid, homeIndex);
          refIdOh.setDepType( dep.getDepType());
          refIdOh.setDepGroup( dep.getDepGroup());
          depInvEntry.addReferencer(refIdOh);
          // A dependee that is an NOH component is recorded against index 0. Any other dependee is
          // recorded against the home where it was found, and that home is marked dirty so its new
          // referencer is written out.
          if (depcid.isNOHComp())
          {
            dep.setOHIndex(0);
          }
          else 
          {
            dep.setOHIndex(depIdxs[j]);
            OiiiOracleHomeInfo homeInfo = getHomeInfo(depIdxs[j]);
            homeInfo.setDirty(true);
          }
          break;
        } 
        if (depInvEntry ==null)
          throw new OiiiMissingDependeeException( invEntry, dep);       
       }  
    }
    
    // throw away current reference list and re-add the referencers
    // that are present in this home
    
    Vector<OiiiCompIdOhPair> vReferencers =  invEntry.getReferencers();
    if (Util.isEmpty(vReferencers) ) {
      return;
    }
    // The old list is swapped out before the loop, so the loop iterates the old list while
    // addReferencer fills the new one. Only referencers whose component exists in this home
    // survive, each re-pointed at homeIndex.
    Vector<OiiiCompIdOhPair> newRefs = new Vector<OiiiCompIdOhPair>(vReferencers.size());
    invEntry.setReferencers(newRefs);
    for (OiiiCompIdOhPair refIdOh: vReferencers)
    {
      OiiiCompInstallID refcid = refIdOh.getCompID();
      OiiiInstallCompInvEntry refInvEntry = (OiiiInstallCompInvEntry)getCompInvEntry(refcid, homeIndex);      

      if (refInvEntry != null) // matches an instance in our home
      {
        
        refIdOh.setOHIndex(homeIndex);
        invEntry.addReferencer(refIdOh);
      }
      // else, whatever this component is, it's not currently here, so
      // forget it.
    }
    return;
  }

  /**
   * Removes the home using Oracle Home Info object
   * @param homeInfo
   * @throws OiiiInventoryUpdateException if the home still has components
   */
   public boolean removeHome(OiiiOracleHomeInfo homeInfo)
          throws OiiiInventoryUpdateException {
      return removeHomeForce(homeInfo, false);
   }
   
   
   /*
     * calls removeHomeForce with the given force flag and then marks whether
     * the home was removed in this session.
     */
    public boolean removeHomeForce(OiiiOracleHomeInfo homeInfo, boolean force,
                                   boolean removeHomeInventory) throws OiiiInventoryUpdateException {
        // After the removal, the flag set by the two-argument call is overwritten with
        // removeHomeInventory, so passing false clears it.
        boolean bRet = removeHomeForce(homeInfo, force);
        homeInfo.setRemovedInThisSession(removeHomeInventory);
        return bRet;
    }
    
    /**
     *  Tries to remove the Oracle Home Completely by Trying to detach the Home.
     * When force is set to true, the home is removed even if it still has
     * components, and its component list is emptied.
     * @param homeInfo
     * @param force
     * @throws OiiiInventoryUpdateException if force is false and the home still has components
     */
    public boolean removeHomeForce(OiiiOracleHomeInfo homeInfo,
      boolean force)
      throws OiiiInventoryUpdateException  {
      
      boolean bRet = false;
      
      // Without force, a home that still has components is refused before anything is changed.
      if(!force) {
        Vector<OiiiCompInvEntry> comps = getAllCompsVect(homeInfo.getIndex());
        if (!Util.isEmpty(comps))  {
          String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ERR_HOME_NOT_EMPTY");
          throw new OiiiInventoryUpdateException(sMsg);
        }
      }
      _logger.info("Detaching the home");
      try {
          // try to detach the Home
          bRet =   detachHome(homeInfo);
      } catch (IOException e) {
           _logger.warning("Detach Home (" + homeInfo.getName() + " at " + homeInfo.getLocation()
               + ") failed.  Either home does not exist or has references: "
               + e.getMessage());
      }
      homeInfo.setRemovedInThisSession(true);
      if(force) {
        _logger.info(
        "Removed the home by force, so setting the Comps vector to empty, to ensure that the inventory is updated with correct information");
        // make sure that the inventory is written with an empty
        // component section when force is true
        setAllCompsVect(homeInfo.getIndex(), new Vector<OiiiCompInvEntry>());
        homeInfo.setDirty(true);
      }
      return bRet;
    }

  /**
   * Detaches the specified Oracle Home from the inventory.
   */
  public boolean detachHome( OiiiOracleHomeInfo homeInfo )
    throws IOException
  {
    if ( homeInfo == null )
      throw new IllegalArgumentException("homeInfo==null");
    
    synchronized(this) {
      if (_debug) {
        _logger.finest(StringUtil.getStackTrace(new Throwable()));
      }
      
      String ohLoc = homeInfo.getLocation();
      
      _logger.fine("@ncc: detachHome " + ohLoc);
       
      // The home is found by location, not by identity. A different object with the same location
      // is still detached, and only the cached object is updated.
      OiiiOracleHomeInfo ohi = getHomeWithLocation(ohLoc, _oracleHomes);    // find by location
      if(ohi != homeInfo)
      {
          _logger.fine("Specified home object different from cached home");
          _logger.fine("Specified home:" + homeInfo.toString());
          _logger.fine("Cached home:" + ohi);
      }
      if ( ohi != null )   {
        int idx = OiixVectorOps.vectIndexOf( _oracleHomes, ohi );
        
        _logger.finest("idx=" + idx + " ohi.getIndex=" + ohi.getIndex());
        
        boolean allDepHomes = OiixInstallUtil.isOptionSet("oracle.installer.allDepHomes");
        
        // With the allDepHomes option, homes that depend on this one lose that link. Without it,
        // any such home blocks the detach with an IOException.
        if( allDepHomes ) {
          removeRefHomes(ohi);
        }
        else {
          if ( !Util.isEmpty(ohi.getRefHomeList()) )
            throw new IOException("This home " + ohLoc
              + " cannot be detached or deinstalled as it contains references to other homes");
        }
        // A home's ref list names the homes that depend on it, and its dep list names the homes it
        // depends on (see updateHomeDeps). Both sides of each link are cleared here before the
        // home leaves _oracleHomes.
        removeDepHomes(ohi);
        _oracleHomes.removeElementAt(idx);     // remove
        String refCompositeHome = ohi.getRefCompositeHome();
        if(refCompositeHome != null ) {
          _logger.severe("Composite homes are not supported");
          Vector<OiiiOracleHomeInfo> homesInCompHome = (Vector)getHomesInCompositeHome(refCompositeHome);
          int noOfHomes = (homesInCompHome != null) ? homesInCompHome.size() : 0;
          if( noOfHomes == 1 ) {
             OiiiOracleHomeInfo compHomeInfo = getCompositeHomeWithLocation(refCompositeHome);
             detachCompositeHome(compHomeInfo);
          }
        }
        _removedHomes.addElement(ohi);         // add to removed vector
        ohi.setRemoved(true);
        ohi.updateDirtyFlags( 1024L );
        unsetOptionalOhProps(ohi);
      }
      else
      {
          _logger.warning("Home not in _oracleHomes: " + homeInfo.toString());
          log(_oracleHomes);
          
          int idx2 = OiixVectorOps.vectIndexOf( _removedHomes, homeInfo );    // find in removed
          _logger.warning("idx2=" + idx2);
      }
      // False means the location was not in _oracleHomes and nothing was changed; the warnings
      // only record whether the object already sits in _removedHomes.
      return (ohi != null);
    }
  }
  
  private static void log(Vector<OiiiOracleHomeInfo> homes)
  {
      if(_logger.isLoggable(Level.FINEST))
      {
          String ls = System.getProperty("line.separator");
          StringBuffer sb = new StringBuffer();
          for(OiiiOracleHomeInfo ohi : homes)
          {
              sb.append(ohi.toString()).append(ls);              
          }
          _logger.finest("Homes: " + sb.toString() );
      }
  }
  
  
  /**
   * Removes references to other homes
   * 
   * @param ohi 
   */
  private void removeRefHomes(OiiiOracleHomeInfo ohi)
  {
     // The list is copied because removeRefHome changes the list being walked. Every listed
     // location is expected to be a home in _oracleHomes.
     Vector<String> refHomes
      = new Vector<String>(ohi.getRefHomeList());
     if(!Util.isEmpty(refHomes))
     {
        for(String homeLoc:refHomes)
        {
          OiiiOracleHomeInfo refHome = getHomeWithLocation(homeLoc);

          ohi.removeRefHome(homeLoc); // remove Home dependencies

          // change dependency back to the referenced home               
          int idxDep = OiixVectorOps.vectIndexOf(_oracleHomes, refHome);
          refHome = _oracleHomes.elementAt(idxDep);
          refHome.removeDepHome(ohi.getLocation());
          _oracleHomes.setElementAt(refHome, idxDep);
        }
     }        
  }

  /**
   * Removes dependencies on other homes
   * 
   * @param ohi 
   */
  private void removeDepHomes(OiiiOracleHomeInfo ohi)
  {
     // Copied for the same reason as in removeRefHomes; each location is expected to be in
     // _oracleHomes.
     Vector<String> depHomes
      = new Vector<String>(ohi.getDepHomeList());
     if(!Util.isEmpty(depHomes)) 
     {
        for(String homeLoc:depHomes)
        {
          OiiiOracleHomeInfo depHome = getHomeWithLocation(homeLoc);

          ohi.removeDepHome(homeLoc); // remove Home dependencies

          // change dependency back to the dependent home               
          int idxDep = OiixVectorOps.vectIndexOf(_oracleHomes, depHome);
          depHome = _oracleHomes.elementAt(idxDep);
          depHome.removeRefHome(ohi.getLocation());
          _oracleHomes.setElementAt(depHome, idxDep);
        }
     }        
  }

  public boolean detachCompositeHome( OiiiOracleHomeInfo homeInfo )
    throws IOException
  {
     // With concurrency control on, which is the default, composite homes are never detached and
     // false is returned.
     if ( _nextgenConcurrencyControl ) {
      _logger.warning("Composite homes are not supported, cannot be detached");
      return(false);
    }
          
    int idx = OiixVectorOps.vectIndexOf( _compositeOracleHomes, homeInfo );
    if( idx != -1 )
    {
      OiiiOracleHomeInfo ohi = _compositeOracleHomes.elementAt( idx );   // find
      _compositeOracleHomes.removeElementAt(idx);
      _removedCompositeOracleHomes.addElement(ohi);
      ohi.setRemoved(true);
      ohi.updateDirtyFlags( 1024L );
      unsetOptionalOhProps(ohi);
   }
   return ( idx != -1 );
  }

  /**
   * Records that the home at refHome depends on the home at depHome
   * @param refHome
   * @param depHome
   * @return true if both the referencing and the dependent home exist
   */
  public boolean updateHomeDeps( String refHome, String depHome )
  {
    OiiiOracleHomeInfo ohiRef = getHomeWithLocation(refHome);
    OiiiOracleHomeInfo ohiDep = getHomeWithLocation(depHome);               
    int idxRef, idxDep;
    // where is this home?
    idxRef = OiixVectorOps.vectIndexOf(_oracleHomes, ohiRef);
    idxDep = OiixVectorOps.vectIndexOf(_oracleHomes, ohiDep);

    if((idxRef != -1) && (idxDep != -1))
    {
      ohiRef = _oracleHomes.elementAt(idxRef);   
      ohiDep = _oracleHomes.elementAt(idxDep);           
      // Both sides of the link are written together: the referencing home lists depHome as a
      // dependency, and the dependent home lists refHome as a referencer. If either location is
      // unknown, nothing changes and false is returned.
      ohiRef.addDepHome(ohiDep.getLocation());
      ohiDep.addRefHome(ohiRef.getLocation());
      ohiRef.updateDirtyFlags( 8192L );
      ohiDep.updateDirtyFlags( 8192L );
      _oracleHomes.setElementAt(ohiRef, idxRef);   // update in Vector
      _oracleHomes.setElementAt(ohiDep, idxDep);           
    }
    
    return( (idxRef != -1) && (idxDep != -1) );
  }   
  
  /**
   * Returns the dependees in other homes of the components in the given homeIndex
   * 
   * @param homeIndex
   * @return list containing the external dependees
   */
  List getExternalDependees(int homeIndex)
  {
    Enumeration    enumComps =  getAllComps(homeIndex);
    ArrayList alExtDeps = new ArrayList();
    while ( enumComps.hasMoreElements() )
    {
      OiiiInstallCompInvEntry invEntry = (OiiiInstallCompInvEntry)enumComps.nextElement();
      Vector  vDeps = invEntry.getDependees();
      if ((vDeps==null) || vDeps.isEmpty() ) {
        continue;
      }
      Enumeration enumDeps = vDeps.elements();

      while (enumDeps.hasMoreElements())
      {
        OiiiCompIdOhPair depIdOh = (OiiiCompIdOhPair)enumDeps.nextElement();
        int depOhIdx = depIdOh.getOHIndex();
        
        // Dependees recorded against any other index are returned, including those at index 0.
        if (depOhIdx != homeIndex) 
          alExtDeps.add(depIdOh);
      }
    }
    return alExtDeps;   
  }

    public long getTotalHomeSize(String sHomeLoc)
      throws OiiiNoSuchHomeException, OiiiInstallInventoryReadException
    {
        OiiiOracleHomeInfo homeInfo     = getHomeWithLocation(sHomeLoc);
        // The location must be a known home and an existing directory on disk. The size is the sum
        // of the sizes of all components in that home.
        if((homeInfo == null ) || (! (new File(sHomeLoc)).exists() ) 
               || (! (new File(sHomeLoc)).isDirectory() ))
        {
            String sMsg = OiixResourceBundle.getString(
                "oracle.sysman.oii.oiir.OiirRuntimeRes",
                "S_HOME_LOC_NOT_FOUND", new Object[]{sHomeLoc}); 
            throw new OiiiNoSuchHomeException(sMsg); 
        }
        else
        {
            long lSize = 0;
            Enumeration comps = getAllComps(homeInfo.getIndex());            
            while(comps.hasMoreElements())
            {
                OiiiInstallCompInvEntry invEntry = (OiiiInstallCompInvEntry)comps.nextElement();
                lSize += invEntry.getFileSizeInfoEx().getSizeEx();
            }
            _logger.finest("sHomeLoc="+sHomeLoc+" lSize="+lSize+" homeInfo="+homeInfo);
            return lSize;
        } 
    }
} // class OiiiInstallInventory
