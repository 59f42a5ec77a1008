package oracle.sysman.oii.oiii;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import oracle.sysman.nextgen.utils.CloneVariables;
import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiip.oiipg.OiipgCFSDriveCheck;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterOps;
import oracle.sysman.oii.oiip.oiipg.OiipgDetectCluster;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteFileOperationException;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteOpsException;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class OiiiInstallInventory extends OiiiAreaInventory {
  private static final Logger _logger = Logger.getLogger(OiiiInstallInventory.class.getName());
  
  private static final boolean _debug = Boolean.getBoolean("oracle.installer.debug.ncc"); //$NON-NLS-1$
  
  
  /**
   * Flag to indicate if components should be automatically loaded when
   * the inventory of a home is first accessed
   */
  private boolean  m_bAutoLoad           = true;

 /**
  * <b>Action</b>: Writes the changes to the central inventories (Oracle Homes) and
  *          to the "comps.xml" files for all the Oracle Homes that changed during
  *          the current session.
  *
  * @exception IOException
  *            Thrown when an unexpected I/O exception occurs attempting to
  *            to read Oracle Home information or to install a component.
  *
  */
  public void saveInventoryLocal(final Vector<OiiiOracleHomeInfo> homes) throws IOException, OiifbCancelException
  {  
    if( _debug )
    {
      _logger.finest(StringUtil.getStackTrace(new Throwable()));
    }
    _logger.fine("@ncc: saveInventoryLocal"); //$NON-NLS-1$
    // setup
    OiiiInstallAreaControl iac        = (OiiiInstallAreaControl) getAreaControl();
    
    checkInternalConsistency( iac, this );
    OiiiInstallInventoryWriter xmlWriter     = OiiiWriterFactory.getInstallInventoryWriter();
    final boolean isAttachHome = OiixInstallUtil.isAttachHomeMode() ;
    final boolean isDetachHome = OiixInstallUtil.isOptionSet("oracle.installer.detachHome"); //$NON-NLS-1$
    final boolean isInstallerUpdateMode = OiixInstallUtil.isInstallerUpdateMode() ;

    _logger.info( "Updating the Oracle Home inventory." ); //$NON-NLS-1$
    for( OiiiOracleHomeInfo home : homes ) {
      final int index = home.getIndex();
      _logger.finest("Considering home=" + home.toString()); //$NON-NLS-1$
      _logger.finest("isDirty=" + home.isDirty() + " flags=" + home.getDirtyFlagsStr());  //$NON-NLS-1$//$NON-NLS-2$
      /*If the home was deleted in this session,
       * we don't need to store any information here.
       * just clean it up and we're good to go.
       */
      if (home.isRemovedInThisSession()) {
        // A failed cleanup of a removed home is only logged, and the loop goes on to the next
        // home.
        try {
          iac.cleanupHomeDir(home);
        } catch (Exception e) {
          _logger.finest(StringUtil.getStackTrace(e));
          String sMsg = OiixResourceBundle
              .getString(
                  "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ERR_CLEANUP_HOME", new String[] { home.getLocation(), e.getMessage() }); //$NON-NLS-1$ //$NON-NLS-2$

          _logger.info( sMsg );
        }
        continue;
      }
      if( ! home.isDirty() ) {
        continue;
      }
      iac.writeOHInvLoc( home.getLocation() );

      if (home.isHomeInvDirty() || !isAttachHome) { 
        // if the inv. has changed or, if not attaching, save a new copy always.
        if (!OiixInstallUtil.isOptionSet("oracle.installer.nobackupInventory")) { //$NON-NLS-1$
          backupHomeInventory(home);
        }
        
        // A composite home is backed up, but its comps, libs, config, clone variables and
        // permissions are not written.
        if(home.isCompositeHome())
        	continue;
      }
      else { 
        // we're in attach home mode and the home inventory did not change
        continue;
      }
      final String ohLoc =  home.getLocation();
      _logger.info("Saving comps.xml for " + ohLoc); //$NON-NLS-1$
      final String sCompsFileLoc = iac.getXMLCompsFileLoc( index );
      
      // In installer update mode no comps directory is created, and libs and config are not
      // written either.
      if (isInstallerUpdateMode == false) {
        OiixFileOps.createDirForDest( OiixPathOps.getNativeForm( OiixPathOps.getParentDir(sCompsFileLoc)));
        
      }

        // save jars used during current install operation to store it in
        // install definition
        try {
          // A failure here is only logged, so comps.xml is still written.
          saveHomeStageInventory(index, System
              .getProperty("oracle.installer.scratchPath")); //$NON-NLS-1$
        } catch (Exception e) {
          logError(e, home.getLocation(), "S_LOG_ERR_SAVE_HOME_STAGE");
        }
        
        
       // Duplicates are removed before the writer runs, so each install ID is written to comps.xml
       // only once.
       removeDuplicateEntries(index);
        
      // In detach mode comps and libs are not written, but config, clone variables and permissions
      // still are.
      if (!isDetachHome) {
        xmlWriter.writeComps( index, iac );
        if (isInstallerUpdateMode == false) {
          xmlWriter.writeLibs( index, iac );
        }
      }

      // Update config.xml properties for the Oracle Home, if required
      try
      {
        if (isInstallerUpdateMode == false) {
          saveConfigInfo( index );
        }
      }
      catch(Throwable th)
      {
        logError(th, ohLoc, "S_LOG_ERR_SAVE_CONFIG") ; //$NON-NLS-1$
      }

      try
      {
        // This takes no home argument and runs once for each home that is saved.
        CloneVariables.writeCloneVariableFile();
      }
      catch(Exception ex)
      {
        logError(ex, ohLoc, "S_LOG_ERR_SAVE_CLONE_INFO"); //$NON-NLS-1$
      }
      
      // Update permissions of files
      setHomeInventoryPermissions( ohLoc );
    }
  }

  /**
   * logs the exception for the home that we finished processing,
   * returns when logging is done
   * @param e exception that was encountered.
   * @param home home in which the error occurred.
   * @param key resource key of the message to log.
   */
  private void logError(final Throwable e, final String home, final String key) {
    _logger.finest(StringUtil.getStackTrace(e));
    _logger.info(e.getMessage());
    final String sMsg = OiixResourceBundle
        .getString(
            "oracle.sysman.oii.oiir.OiirRuntimeRes", key, new Object[] { home });
    _logger.info(sMsg);
  }
  
  
  /**
   * removes any duplicate bug list from the passed oneoffentrys.
   * @param oneOffs one off entires that may have duplicates.
   */
  private void removeDuplicateBugListFromOneOffs(final Vector<OiiiOneoffInvEntry> oneOffs) {
    // An empty or null list is left as it is. Otherwise each one-off's bug list is made unique in
    // place.
    if (Util.isEmpty(oneOffs)) {
      return; //nothing to do here.
    }
    for (OiiiOneoffInvEntry oneOff : oneOffs) {
      final Vector<String> bugList = oneOff.getBugs();
      createUniqueBugList(bugList);
      oneOff.setBugList(bugList);
    }
  }

  /**
   * takes the bugList passed and makes it unique.
   * @param bugList list that may have duplicates.
   */
  private void createUniqueBugList(final Vector<String> bugList) {
    if (Util.isEmpty(bugList)) { // nothing to do
      return;
    }
    final Vector<String> tmp = new Vector<String>();
    for (int i = 0; i < bugList.size(); i++) {
      final String bugNo = bugList.elementAt(i);
      // Removing at i shifts the next element into slot i, so i is stepped back to examine it. The
      // first copy is kept: [A, B, A, C] becomes [A, B, C]. The vector passed in is changed in
      // place.
      if (tmp.indexOf(bugNo) == -1) {
        tmp.add(bugNo);
      } else {
        bugList.remove(i);
        i--;
      }
    }
  }

  /**
   * removes duplicate oneoffs from the incoming list.
   * @param oneOffs list that may have duplicates.
   */
  private void removeDuplicateOneOffs(final Vector<OiiiOneoffInvEntry> oneOffs) {
    if (Util.isEmpty(oneOffs)) {
      return;
    }
    final Vector<String> filtered = new Vector<String>();
    for (int i = 0; i < oneOffs.size(); i++) {
      final OiiiOneoffInvEntry invEntry = oneOffs.elementAt(i);
      final String oneOffId = invEntry.getID().getID();
      String uniqueID = invEntry.getUniqID();
      if (uniqueID == null) {
        uniqueID = ""; //$NON-NLS-1$
      }
      // Two one-offs are duplicates only if ID, language list and unique ID all match. A null
      // unique ID was set to an empty string above, so the key never holds the text "null" for it.
      final String oneOffKey = oneOffId + ":" + OiixLanguage.vectToStr(invEntry.getLangs()) + ":" + uniqueID; //$NON-NLS-1$ //$NON-NLS-2$
      if (filtered.indexOf(oneOffKey) == -1) {
        filtered.add(oneOffKey);
      } else {
        // The first entry with a given key is kept, and later ones are removed in place. The step
        // back of i keeps the element that moves into slot i from being skipped.
        oneOffs.remove(i);
        i--;
      }
    }
  }

  private void removeDuplicateEntries(final int homeIndex) {
    final OiiiInvHomeInfo oihi = getCompOHListInfo(homeIndex);
    Vector<OiiiCompInvEntry> comps = oihi.getCompsVect();
    if (null == comps) {
      comps = new Vector<OiiiCompInvEntry>(0);
    }
    final Vector<OiiiCompInstallID> duplicates = new Vector<OiiiCompInstallID>();
    for (int i = 0; i < comps.size(); i++) {
      final OiiiCompInvEntry invEntry = comps.elementAt(i);
      final OiiiCompInstallID cid = invEntry.getCompInstallID();
      // This vector holds every install ID seen so far, and it is compared with equals(). Only the
      // first entry for each ID stays in comps.
      if (duplicates.indexOf(cid) == -1) {
        duplicates.add(cid);
      } else {
        comps.remove(i);
        i--;
      }
    }
    // The vector is always set back, so a null list becomes an empty one.
    oihi.setCompsVect(comps);
  }

 /**
  * <b>Action:</b> Copies the inventory for the "oracleHome"  to remote nodes
  * @param oracleHome  Oracle Home for which the inventory has to be
  *                                         propagated.
  * @param nodeList   List of nodes (includes this node) in the cluster.
  * 
  * @exception OiiiClusterException
  *                  An unexpected cluster operation exception occurs
  * 
  */
 public void propagateInventoryToNodes(final String oracleHome,
     final String[] nodeList)
     throws OiiiClusterException {
   // 1. Check if the nodelist is empty, if yes, then return
   if (Util.isEmpty(nodeList)) {
     return;
   }

   final Vector<OiiiOracleHomeInfo> homes = getHomes();
   if (Util.isEmpty(homes)) {
     return;
   }

   for (OiiiOracleHomeInfo home: homes) {
     if (home == null) {
       continue;
     }

     // Only the first home with this location is checked, because of the break below. If no home
     // matches, propagation goes ahead without a node list check.
     if (Util.equals(oracleHome, home.getLocation(), true)) {
       if (!doNodeListsMatch(home.getNodeList(), nodeList)) {
         final String sErr = OiixResourceBundle
             .getString(
                 "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_CLUSTER_INVPROP_NODELIST_MSG"); //$NON-NLS-1$ //$NON-NLS-2$
         // A node list mismatch is the only case that throws OiiiClusterException. Transfer
         // failures below are logged and the method returns normally.
         throw new OiiiClusterException(sErr);
       }
       break;
     }
   }

   // If we come till here, it means the nodelist matches.
   // Now propagate the inventory to all the nodes in the cluster
   final OiipgDetectCluster detectCluster = OiipgDetectCluster
       .getDetectCluster();
   // The remote list leaves out this node, so a single-node cluster ends here.
   final Vector vNodeList = detectCluster.getRemoteNodes(nodeList);
   final String[] remoteNodes = OiixVectorOps.vect2StrArr(vNodeList);

   if (Util.isEmpty(remoteNodes)) // if this node is the only node in the
     // cluster
   {
     return;
   }

   System.out.println("The length of remoteNodeListArr is "
       + remoteNodes.length);
   System.out.println("The remote nodes are:" + Util.getString(remoteNodes));

   // Else, propagate the inventory to remote nodes
   final OiiiInstallAreaControl iac = (OiiiInstallAreaControl) m_areaControl;
   try {
     String homeLoc = OiixPathOps.getNativeForm(OiixPathOps
         .directorify(oracleHome));

     // Check if the Oracle Home is on CFS or not
     final OiipgCFSDriveCheck cfsDriveCheck = OiipgCFSDriveCheck
         .getCFSDriveChecker();
     boolean isCFSDrive = cfsDriveCheck.isDriveOnCFS(homeLoc);

     // Transfer the inventory of Oracle Home to remote nodes only if
     // the Oracle Home is not on CFS
     if (!isCFSDrive) {

       final String invDir = iac.getOHInventoryLoc(homeLoc);

       OiipgClusterOps.transferDirToNodes(remoteNodes, invDir, null);
     }

     String centralInventory = OiixPathOps.getNativeForm(OiixPathOps
         .directorify(m_areaControl.getAreaRoot()));

     // Transfer central inventory only if it is not on CFS
     isCFSDrive = cfsDriveCheck.isDriveOnCFS(centralInventory);

     if (!isCFSDrive) {
       OiipgClusterOps.transferDirToNodes(remoteNodes, centralInventory,
           null);
     }
   } catch (OiipgRemoteFileOperationException se) {
     _logger.finest(StringUtil.getStackTrace(se));
     _logger.info(se.getErrorMessage());
     return;
   } catch (OiipgRemoteOpsException se) {
     _logger.finest(StringUtil.getStackTrace(se));
     _logger.info(se.getErrorMessage());
     return;
   }
 }
  
  
  /**
   * Returns true if the incoming home's properties should be saved to 
   * oraclehomeproperties.xml and false otherwise.
   * */
  private boolean isOHPropXMLSaveRequired(final OiiiOracleHomeInfo home) {
    boolean saveReqd;
    // A save is needed only for a home whose own inventory changed and that is not removed, either
    // in this session or before.
    if (!home.isHomeInvDirty())
      saveReqd = false;
    else if (home.isRemovedInThisSession()) {
      saveReqd = false;
    }
    else if(home.isRemoved())
    {
      saveReqd = false;
    }
    else
      saveReqd = true;
    // The file existence check is done only for this log line, and only when FINER is on.
    if(_logger.isLoggable(Level.FINER))
    {
      final String ohLoc = home.getLocation();
      final boolean exists = new File(OiiiInstallAreaControl.getOHPropertiesFileLoc(ohLoc)).exists();
      _logger.finer("oraclehomeproperties.xml loc:" + ohLoc + " flags:" + home.getDirtyFlagsStr() + " isRemovedInThisSession:" + home.isRemovedInThisSession() +  " isRemoved:" + home.isRemoved() + " exists:" + exists + " saveReqd:" + saveReqd); //$NON-NLS-1$ //$NON-NLS-2$
    }
    return saveReqd;
  }

  private void saveOHPropXML(final OiiiOracleHomeInfo newHome) throws IOException, OiifbCancelException {
    final String xmlFile = OiiiInstallAreaControl.getOHPropertiesFileLoc(newHome
        .getLocation());
     try
     {
       
       // The GUID of the in-memory home with the same location replaces the new home's GUID before
       // the properties are written.
       OiiiOracleHomeInfo inMemoryHome = getHomeWithLocation(newHome.getLocation(),this.getAllHomes());
         _logger.finer("GUID:In-memory home :" + inMemoryHome + "in-Memory Home GUID value :" + inMemoryHome.getGUID()); //$NON-NLS-1$ //$NON-NLS-2$
         newHome.setGUID(inMemoryHome.getGUID());
     }
     catch(Exception ex)
     {
     // No in-memory home to take the GUID from; keep the new home's own GUID.
     }
     final OiiiOracleHomeInfoWriter oOHInfoWriter = OiiiOracleHomeInfoWriter.getOracleHomeInfoWriter(newHome,xmlFile);
     oOHInfoWriter.updateHomeProperties();
  }

  
  /** populates cross reference pointers for comps or libs Install Inventory vector
   * 
   */
  @Override
  protected void setupRefsForVect(final int ohIndex)
  {
    Vector<OiiiCompInvEntry> entries = this.getAllCompsVect (ohIndex);
    for(final OiiiCompInvEntry icie: entries)
    {
       if(icie instanceof OiiiInstallPatchInvEntry)
       {
         final OiiiInstallPatchInvEntry ipie = (OiiiInstallPatchInvEntry)icie;
         OiiiCompInstallID baseID = ipie.getBaseID();
         final OiiiInstallCompInvEntry bcie = (OiiiInstallCompInvEntry)getCompInvEntry(baseID, ohIndex);
         if(bcie != null)
         {
           ipie.setBaseInvEntry(bcie);
           bcie.setPatchInvEntry(ipie);
         }
       }
       else if(icie instanceof OiiiInstallPatchSetInvEntry)
       {
         final OiiiInstallPatchSetInvEntry ipsie = (OiiiInstallPatchSetInvEntry)icie;
         final Vector patches = ipsie.getPatches();
         final int iSize = (patches!=null)?patches.size():0;
         for(int j=0;j<iSize;j++)
         {
           final OiiiPatchInstallID pid = (OiiiPatchInstallID)patches.elementAt(j);
           int patchHomeIndex = ohIndex;
           // Patches marked as NOH components are looked up in home index 0, not in the patch
           // set's home.
           if(pid.isNOHComp())
           {
             patchHomeIndex = 0;
           }
           final OiiiInstallPatchInvEntry patchEntry = (OiiiInstallPatchInvEntry) getCompInvEntry(pid, patchHomeIndex);
           if( patchEntry != null )
           {
             final OiiiPatchSetInstallID psid = (OiiiPatchSetInstallID)ipsie.getCompInstallID();
             // The patch is linked to its patch set together with the patch set's home index,
             // which can differ from the home the patch was found in.
             patchEntry.setPSetIDOH(psid, ohIndex);
           }
         }
       }
    }
    //now oneoffs also
    final Vector vOneoffs = this.getAllOneoffInvEntries(ohIndex);
    final int iSize = (vOneoffs != null)?vOneoffs.size():0;
    for( int k=0; k<iSize; k++ )
    {
      final OiiiInstallOneoffInvEntry ooEntry = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(k);
      final Vector baseComps = ooEntry.getBaseComps();
      final int bcSize = (baseComps!=null)?baseComps.size():0;
      for( int j=0; j<bcSize;j++ )
      {
        final OiiiCompIdOhPair oPair = (OiiiCompIdOhPair)baseComps.elementAt(j);
        // Each base component pair is given the one-off's home index before the lookup,
        // overwriting any index it had.
        oPair.setOHIndex(ohIndex);
        final OiiiInstallCompInvEntry bcEntry = (OiiiInstallCompInvEntry)this.getCompatCompEntry(oPair.getCompID(),ohIndex);
        if( bcEntry != null )
        {
          bcEntry.addOneoff(ooEntry);
        }
      }
    }
  }
  
  /**
   * Retrieve the component information of the specified home. Also
   * stores the information read so that the home is only read once
   *
   * @param homeIndex
   *            the index of the home whose information should be
   *            retrieved
   *
   */
  @Override
  protected Vector<OiiiCompInvEntry> getCompOHListElement( int homeIndex )
  {
    // Check to see if the inventory has already been loaded
    Vector<OiiiCompInvEntry> vComps = null;
    // An index beyond the loaded list counts as not loaded, so auto-load then reads it.
    try {
      vComps = super.getCompOHListElement( homeIndex );
    }
    catch( ArrayIndexOutOfBoundsException ex )
    {};
    // With auto-load off, a home that is not loaded gives null.
    if( vComps == null && m_bAutoLoad)
    {
      // If not, do it here
      try
      {
        final OiiiInstallAreaControl iac      =
          getInstallAreaControl();
        checkInternalConsistency(iac,this);
        final OiiiInstallInventoryReader reader = 
          OiiiReaderFactory.getInstallInvReader();

        final OiiiInvHomeInfo oihi = reader.readComps( iac,
                                        homeIndex);
        vComps = oihi.getCompsVect();
        // The home info is stored before setupRefsForVect, which looks the entries up by home
        // index.
        this.setInvHomeInfo( homeIndex, oihi );
        setupRefsForVect(homeIndex);
        
        final int size = (vComps!=null)?vComps.size():0;
        for( int i=0; i<size; i++ )
        {
          final OiiiInstallCompInvEntry ice =
            (OiiiInstallCompInvEntry)vComps.elementAt(i);
          ice.setAreaControl( iac );
          ice.setOHIndex( homeIndex );
        }

        correctOneoffInventoryEntries(oihi);
      }
      catch( IOException e )
      {
        _logger.finest( StringUtil.getStackTrace(e) );
        String sMsg = OiixResourceBundle.
                         getString( "oracle.sysman.oii.oiir.OiirRuntimeRes", //$NON-NLS-1$
                                    "S_LOG_INV_READ_HOME_ERROR", new String[]{getHomeLocation(homeIndex)}); //$NON-NLS-1$
        _logger.info( sMsg);
      }

    }
    return vComps;
  }


  //If no one-off entry carries an installer version, reloads the one-off files
  //and stamps the current installer version and inventory location on the entries
  private void correctOneoffInventoryEntries(final OiiiInvHomeInfo oihi)
  {
    final Vector<OiiiInstallOneoffInvEntry> oneOffs = oihi.getOneoffsVect();
    if(Util.isEmpty(oneOffs))
    {
      return;
    }
    final Vector<OiiiOneoffFile> oneOffFiles = new Vector<OiiiOneoffFile>( 5,5 );
    final int homeIndex = oihi.getHomeIndex();

    // If any one-off carries an installer version, the loop stops and no entry is stamped or
    // reloaded.
    boolean instVerSpecified = false;
    for(final OiiiInstallOneoffInvEntry oneOff: oneOffs)
    {
      final OiiiVersion oVer = oneOff.getInstallerVersion();
      if( oVer != null )
      {
        instVerSpecified = true;
        break; //nothing to do here.
      }
      final Vector<OiiiOneoffFile> files = oneOff.getInvFilesList();
      if( ! Util.isEmpty(files) )
      {
        for(final OiiiOneoffFile file: files)
        {
          // Files shared by several one-offs are collected once, so each is loaded only once.
          if( ! oneOffFiles.contains(file) )
          {
            oneOffFiles.addElement( file );
          }
        }
      }
      oneOff.setInvFilesList( new Vector<OiiiOneoffFile>() );
    }
    if( instVerSpecified )
      return;

    final OiiiInstallAreaControl iac = this.getInstallAreaControl();
    try
    {
      if (!Util.isEmpty(oneOffs)) {
        for (OiiiOneoffFile oneOffFile : oneOffFiles) {
          String homeLocation = null;
          // Home index 0 uses the inventory location for that home rather than a home location.
          if (homeIndex == 0)
            homeLocation = iac.getInventoryLocForHome(0);
          else
            homeLocation = getHomeLocation(homeIndex);

          String parentPath = oneOffFile.getParentPath();

          if (oneOffFile.isCompositeFile()) {
            iac.loadFiles(homeLocation, parentPath,
                oneOffFile.getChildFile());
          } else {
            iac.loadFiles(homeLocation, parentPath);
          }

          // A relative parent path is loaded twice: once as given, then resolved against the home
          // location.
          if (!OiiiFileMapEntry.pathStartsFromRoot(parentPath)) {
            parentPath = OiixPathOps.concatPath(homeLocation, parentPath);
            if (oneOffFile.isCompositeFile()) {
              iac.loadFiles(homeLocation, parentPath,
                  oneOffFile.getChildFile());
            } else {
              iac.loadFiles(homeLocation, parentPath);
            }
          }
        }
      }
    }
    catch(Exception ex)
    {
      _logger.finest(StringUtil.getStackTrace(ex));
    }

    final OiiiOracleHomeInfo oInfo = this.getHomeInfo(homeIndex);
    // The home is marked dirty so the stamped entries are written on the next save.
    oInfo.setDirty(true);
    
    final OiiiVersion instVer = OiicInstVersion.getInstallerVersion();
    for(OiiiInstallOneoffInvEntry oneOff: oneOffs)
    {
      oneOff.setInstallerVersion( instVer );
      oneOff.setXmlInventoryLocation( iac.getXMLOneoffFullLoc(oneOff.getID()) );
    }
  }

  public OiiiCompIdOhPair getCompatCompInvEntryInAnyHome(final OiiiCompInstallID cid, final int nPlatform,final boolean bIgnoreRemovedHomes)
  {
    // Removed homes are skipped. Within each home a replacing component wins over a compatible
    // one, and homes are searched in index order. Returns null if nothing is found.
    if(bIgnoreRemovedHomes)
    {
      final int nSize = super.getCompOHsList().size();
      OiiiCompIdOhPair oOhId = null;
      for(int ohIndex=0;ohIndex<nSize;ohIndex++)
      {
        final OiiiOracleHomeInfo ohi = this.getHomeInfo(ohIndex);
        if( !ohi.isRemoved() )
        {
          Vector vComps = this.getReplaceCompEntries(cid, ohIndex, nPlatform);
          if( vComps.size() > 0 )
          {
            final OiiiCompInvEntry inv = (OiiiCompInvEntry)vComps.elementAt(0);
            oOhId = new OiiiCompIdOhPair(inv.getCompInstallID(),ohIndex);
            return oOhId;
          }
          vComps = this.getCompatCompEntries2(cid, ohIndex);
          if( vComps.size() > 0 )
          {
            final OiiiCompInvEntry inv = (OiiiCompInvEntry)vComps.elementAt(0);
            oOhId = new OiiiCompIdOhPair(inv.getCompInstallID(),ohIndex);
            return oOhId;
          }
        }
      }
      return oOhId;
    }
    else
    {
      return super.getCompatCompInvEntryInAnyHome( cid, nPlatform);
    }
  }
  
  
  @Override
  protected OiiiInvHomeInfo getCompOHListInfo( int ohIndex )
  {
    try
    {
      // The home is loaded on first access. Any exception, including one from loading, gives null.
      OiiiInvHomeInfo oihi =  super.getCompOHListInfo( ohIndex );
      if( oihi == null )
      {
        getCompOHListElement( ohIndex );
        oihi = super.getCompOHListInfo( ohIndex );
      }
      return oihi;
    }
    catch( Exception e )
    {
      return null;
    }
  }
  
  
  public  void saveHomeStageInventory(final int homeIndex,
      final String jarLoc) throws IOException, OiifbCancelException {
    updateInstallDefinition(homeIndex, jarLoc);
    copyInstallProperties(homeIndex);
    // In deinstall mode the install definition jars are cleaned up after the definition is
    // updated.
    if (getInstallAreaControl().isDeinstallMode()) {
      cleanupInstallDefnJars(homeIndex);
    }
  }
  
  private void copyInstallProperties(final int homeIndex) {
    try {
      final String tmpLoc = System.getProperty("oracle.installer.scratchPath"); //$NON-NLS-1$
      // Without a scratch path, or with no shprops file set, nothing is copied.
      if(tmpLoc != null){
        final OiiiInstallAreaControl iac = (OiiiInstallAreaControl) getAreaControl();
        final String destdir = iac.getScriptsLoc(homeIndex);
        String filename = System.getProperty("oracle.installer.shprops"); //$NON-NLS-1$
        if(StringUtil.isNullOrEmpty(filename) == false){
          String destFile = OiixPathOps.getFileName(filename);
          destFile = OiixPathOps.concatPath(destdir, destFile);
          OiixFileOps.copyFile(filename, destFile, true, true);
          _logger.finer("copy "+filename+" to "+ destFile);
        }
      }
    } catch (Exception err) {
      // A copy failure is only logged at FINER and does not stop the save.
      _logger.finer(err.getMessage());
    }
  }

  
  private void updateInstallDefinition(final int homeIndex, final String jarLoc) throws IOException, OiifbCancelException {
    final OiiiInstallAreaControl iac = (OiiiInstallAreaControl) getAreaControl();
    // One table is shared by all components of the home while their jars are copied.
    final Hashtable<String, String> htJars = new Hashtable<String, String>();
    final Vector<OiiiCompInvEntry> comps = getAllCompsVect(homeIndex);
    if (!Util.isEmpty(comps)) {
      for (OiiiCompInvEntry comp : comps) {
        // Only components not yet marked installed have their install jar copied.
        if (!comp.isInstalled()) {
          copyInstallJar(homeIndex, jarLoc, iac, htJars, comp);
        }
      }
    }
  }
}
