package oracle.sysman.ois.oisc.oiscg;

import com.oracle.cie.common.util.IOUtil;
import com.oracle.cie.osp.OspPaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiii.OiiiTargetAreaControl;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiii.OiiiVersionFormatException;
import oracle.sysman.oii.oiis.OiisCompJarInfo;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiis.OiisFileSizeInfo;
import oracle.sysman.oii.oiix.OiixJarClassLoader;
import oracle.sysman.oii.oiix.OiixJarModifier;
import oracle.sysman.oii.oiix.OiixJarModifierPool;
import oracle.sysman.oii.oiix.OiixJarModifyException;
import oracle.sysman.oii.oiix.OiixJarResourceBundle;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixSpawnException;
import oracle.sysman.oii.oiix.OiixSpawner;
import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentChangeManager;
import oracle.sysman.ois.oisc.oiscs.OiscsIncrStageOptHolder;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oisct.OisctCompilerTool;
import oracle.sysman.ois.oisc.oisct.OisctJarTool;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Class:OiscgStager
 *
 * The class OiscgStager is responsible for staging an
 * installation component, after it has been created/edited
 * in the Creation Interface. The public interface to the 
 * client of this class is via the stageInstallUnit() method. 
 * This files assembles dialog, action and resource information
 * and assembles it in a  a form that the installer Core can
 *  understand. This includes generating code
 * (not relating to the main action), compiling it, adding 
 * entries to the install jar/creating files for CompInfo.jar,
 *  and creating the Stage Area and Host Inventory.
 * 
 */
public abstract class OiscgStager {

  protected OiscgStageInfo m_oStageInfo;
  protected long m_lGenerateMask = 0;
  protected OiscgIMessageListener m_oMesgListener;

  /* constants that are used to identify the piece of the
   * Install Unit  which needs to be generated */
  public static final long ACTIONFLOW_GENERATE = 0x1;
  public static final long DIALOGFLOW_GENERATE = 0x2;
  public static final long COMPONENTINFO_GENERATE = 0x4;
  public static final long DEPENDANCY_GENERATE = 0x8;
  public static final long FILEMAP_GENERATE = 0x10;
  public static final long COMPONENTCONTEXT_GENERATE = 0x20;
  public static final long VARIABLE_GENERATE = 0x40;
  public static final long RESOURCE_GENERATE = 0x80;
  public static final long CI_GENERATE = 0x100;
  public static final long HELP_GENERATE = 0x200;
  public static final long CONSTANT_GENERATE = 0x800;
  protected static final String HELP_JAR_NAME = "CompHelp.jar";
  protected final String HELP_DIR_NAME = "help";
  public boolean m_bHelpAvailable = true;

  public static final int ARCHIVEFILE_USEDEFAULTS = 0;
  public static final int ARCHIVEFILE_FORCEUNARCHIVE = 1;
  public static final int ARCHIVEFILE_FORCEARCHIVE = 2;

  /**
   * Constructor
   *
   * @param   oStageInfo   Holds all the information needed for staging
   */
  protected OiscgStager(OiscgStageInfo oStageInfo) {
    m_oStageInfo = oStageInfo;
  }

  /**
   * Called before each long step, so a cancel request aborts between steps with
   * OiscmAbortException.
   */
  protected void canContinue() throws OiscmAbortException {
    m_oStageInfo.m_oThreadStatus.canContinue();
  }

  int[] getPlatsToStage() { return m_aiPlatsToStage; }

  /**
   * Stages the Install Unit. This is the public interface to all the
   * clients of this class. This class then calls a number of more
   * specific methods of this class to complete the staging operation.
   *
   * @param 		oInstallUnit 		Install Unit to be staged
   * @param		oAttribs			attributes indicating changes done to
   *									staged and target location
   * @param         plats             Platforms for the staging.
   * @param		ml					Listener for notifying messages to
   *                                    the client
   */
  public final void stageInstallUnit(OiscsInstallUnit oInstallUnit, OiscsIncrStageOptHolder oAttribs, int[] plats, OiscgIMessageListener ml)
                                       throws IOException, OiscuTextException, OiscmAbortException{

    // These are set first because both staging paths and the inventory helpers read them.
    m_oInstallUnit = oInstallUnit;
    m_oMesgListener = ml;

    OiiiStageInventory oStageInventory = m_oStageInfo.m_oStageAreaControl.getStageInventory();
    if (oStageInventory != null) {
       OiiiStageCompInvEntry oEntry = oStageInventory.getStageCompInvEntry(oInstallUnit.getID(), OiscuHelper.intArrtoVector(plats));
       // A merged entry blocks restaging unless the component type is 1.
       if((oEntry != null) && oEntry.isMerged())
       {
          if(oInstallUnit.getID().getCompType() != 1)
          {
            throw new OiscuTextException("S_STAGE_MERGED_PATCH_IN_STAGE");
          }
          else
          {
	     // For type 1, the entry for the merged version with the same name and platforms has its
	     // merged flag cleared, and staging goes on.
	     OiiiVersion pVer =  oEntry.getMergedVersion();
             if(pVer != null)
             {
               OiiiCompInstallID cID = oEntry.getCompInstallID();
               OiiiCompInstallID pID = new OiiiCompInstallID(cID.getName(),pVer,cID.getPlatforms());
               OiiiStageCompInvEntry pEntry = oStageInventory.getStageCompInvEntry(pID);
               if(pEntry != null)
               {
                  pEntry.setMerged(false);
               }
             }
          }       
       }
    }    
    if (oInstallUnit.isImported()) {		// if the install unit hasnt been opened
      stageImportedInstallUnit(oInstallUnit, plats, ml);			// by the client

    }else{
      try {
        // The unit's build number is written into its ID's version before staging. A version
        // format failure aborts with S_STAGE_BUILD_NUMBER_ERROR.
        int iBuildNo = oInstallUnit.getBuildNumber();
        oInstallUnit.getID().getVersion().setBuildNumber(iBuildNo);
        stageOpenInstallUnit(oInstallUnit, plats, oAttribs, ml);

      } catch(OiiiVersionFormatException e) {
        OiscuDebug.print("Could not set build number for component: "
                         + oInstallUnit.getInternalName());
        OiscuDebug.log(e);
        throw new OiscuTextException("S_STAGE_BUILD_NUMBER_ERROR");
      }
    }
    m_oMesgListener.displayProgressMessage(
      OisrbResourceLoader.getString("S_STAGE_DONE"));
    // The "done" message is followed by two empty progress lines.
    m_oMesgListener.displayProgressMessage("");
    m_oMesgListener.displayProgressMessage("");
  }

  /**
   * Stages the Install Unit if the install unit has been opened by
   * the client
   *
   * @param 		oInstallUnit 		Install Unit to be staged
   * @param         plats             Platforms for the staging.
   * @param	    oAttribs			attributes indicating changes done to
   *									staged and target location
   * @param		ml					Listener for notifying messages to
   *                                    the client
   */
  protected abstract void stageOpenInstallUnit(OiscsInstallUnit oInstallUnit,
                                               int[] plats,
                                               OiscsIncrStageOptHolder oAttribs,
                                               OiscgIMessageListener ml)
                                       throws IOException, OiscuTextException, OiscmAbortException;

  /**
   * Stages the Install Unit if the install unit has been imported by
   * the client
   *
   * @param 		oInstallUnit 		Install Unit to be staged
   * @param         plats             Platforms for the staging.
   * @param		ml					Listener for notifying messages to
   *                                    the client
   */
  protected abstract void stageImportedInstallUnit(OiscsInstallUnit oInstallUnit, int[] plats,
                                          OiscgIMessageListener ml)
                                       throws IOException, OiscuTextException, OiscmAbortException;

  /**
   * Returns the entry to be made into the stage inventory for the given Install Unit.
   *
   * @param  sTargetLocation     Install Unit Staging location
   * @param  platsToStage        Install Unit platforms.
   * @param  fsi                 File Size Info object for the installunit
   */
  protected abstract OiiiStageCompInvEntry getInventoryEntry(String sTargetLocation,
                                                             int[] platsToStage,
                                                             OiisFileSizeInfo fsi)
                                       throws IOException, OiscuTextException, OiscmAbortException;

  /**
   * This method updates the stage inventory for the install unit being staged 
   *
   * @param     platsToStage    platforms for which staging takes place
   * @param	  fsi	         File Size Info object for the installunit
   * @param     sTargetLocation    Install Unit Staging location
   */
  protected void updateStageInventory(int[] platsToStage,
                                      OiisFileSizeInfo fsi,
                                      String sTargetLocation)
      throws OiixJarModifyException, OiscuTextException, OiscmAbortException, IOException {

     canContinue();

    OiiiStageInventory oStageInventory;

    m_oMesgListener.displayProgressMessage(
      OisrbResourceLoader.getString("S_STAGE_UPDATING_INVENTORY"));


    /**
     * Get the stage inventory
     */
    OiscuTimeLogger.getTimeLogger().logTime(m_oInstallUnit,
                                            OiscuTimeLogger.STAGE_CREATE_INV, 
                                            OiscuTimeLogger.START);   
    // The compsOrdered reset below is skipped when the inventory is null.
    oStageInventory = m_oStageInfo.m_oStageAreaControl.getStageInventory();
    OiscuTimeLogger.getTimeLogger().logTime(m_oInstallUnit,
                                            OiscuTimeLogger.STAGE_CREATE_INV, 
                                            OiscuTimeLogger.STOP);
    // reset to default
    if (oStageInventory != null) 
      oStageInventory.setCompsOrdered(false);
    /**
     * get the inventory entry to be added
     */
    OiiiStageCompInvEntry oStageCompInvEntry = getInventoryEntry(sTargetLocation,platsToStage, fsi);

    // The disk number comes from getDiskNumber, which reads m_aCompLocations[8].
    m_iTargetDiskNumber = getDiskNumber(m_aCompLocations[4]);
    oStageCompInvEntry.setDiskNumber(m_iTargetDiskNumber);

    OiiiVersion[] minInstVersionForStaging;
    try {
      OiscuTimeLogger.getTimeLogger().logTime(m_oInstallUnit,
                                              OiscuTimeLogger.STAGE_LIBRARIES, 
                                              OiscuTimeLogger.START);
      // Library staging IO failures become S_LIBRARY_STAGE_ERROR, and the entry is not added.
      minInstVersionForStaging = stageLibraries(platsToStage);
      OiscuTimeLogger.getTimeLogger().logTime(m_oInstallUnit,
                                              OiscuTimeLogger.STAGE_LIBRARIES, 
                                              OiscuTimeLogger.STOP);
    } catch(IOException e) {
        OiscuDebug.print("Error occured during updating Inventory:" + e.getMessage());
        throw new OiscuTextException("S_LIBRARY_STAGE_ERROR");
    }
    
    setMinimumInstallerVersion(oStageCompInvEntry, platsToStage, minInstVersionForStaging);
    // Conflicts are resolved and replaced entries removed before the new entry is added, so the
    // inventory never holds both.
    removeConflicts(oStageInventory, platsToStage, false);

    replaceEntries(oStageInventory);

    // Only units opened in the editor carry save and stage time tags. Both paths record the
    // compatible installer version.
    if (m_oInstallUnit.isImported())
       oStageCompInvEntry.setStageVersion(OiicInstVersion.getCompatibleInstallerVersion());
    else {
      setTimeTags(oStageCompInvEntry);
      oStageCompInvEntry.setStageVersion(OiicInstVersion.getCompatibleInstallerVersion());
    }
    oStageInventory.addStageCompInvEntry(oStageCompInvEntry);

  }

  /**
   * Add Save/Stage Time Tags to the stage inv entry.
   *
   * @param    scie  the stage inv entry
   */
  private void setTimeTags(OiiiStageCompInvEntry scie) {

     // get the Component Change Manager.
     OiscsComponentChangeManager oCM =
                               m_oInstallUnit.getComponentChangeManager();

     // get the last save time tag and add it in the stage inv entry.
     String sTag = oCM.getLastSavedTag();
     scie.setSaveTimeTag(sTag);
     BitSet oUnsavedChanges = null;

     // if we didn't save before staging, stage the merged unsaved BitSet too.
     if (!m_oInstallUnit.getSavedOrNot()) {
         // Unsaved changes are recorded only when the unit was not saved before staging. Otherwise
         // the entry keeps none.
         oUnsavedChanges = oCM.getCurrentUnsavedChanges();
         scie.setUnsavedChanges(oUnsavedChanges);
     }

     // generate the date-time stamp and it in the stage inv entry.
     String sStageTimeTag = OiiiStageCompInvEntry.
                            generateSaveStageTimeTag();
     scie.setStageTimeTag(sStageTimeTag);
  }

  protected void removeConflicts(OiiiStageInventory oStageInventory, int[] platsToStage, boolean bDuringStartStage)
     throws OiixJarModifyException, IOException {
    if(m_vConflicts != null) {
      Enumeration enumConflicts = m_vConflicts.elements();

      OiiiStageCompInvEntry ccie = null;
      while (enumConflicts.hasMoreElements()) {
  		ccie = (OiiiStageCompInvEntry)enumConflicts.nextElement();

      try {
        OiscuHelper.vectorToIntArr(ccie.getPlatforms());
      } catch (OiscuTextException e) {
        OiscuDebug.log(e);
      }

      // The staged platforms are subtracted from each conflicting entry. Platforms that remain
      // narrow the entry, except during start stage where it is left as is. None remaining, or a
      // null result, removes the entry and its jar contents.
      Vector vPlatsToRemove = OiscuHelper.intArrtoVector(platsToStage);
      Vector vPlats = OiixVectorOps.subtract(ccie.getPlatforms(), vPlatsToRemove);
      if((vPlats != null) && (vPlats.size() != 0)) {
        if(!bDuringStartStage)
          ccie.setPlatforms(vPlats);
      } else {
        removeCompInvEntry(oStageInventory, ccie);
      }
    }
   }
  }

  protected void replaceEntries(OiiiStageInventory oStageInventory) throws OiixJarModifyException, IOException {
    if(m_vEntriesToReplace != null) {
      Enumeration enumConflicts = m_vEntriesToReplace.elements();
      OiiiStageCompInvEntry ccie = null;
      // Each listed entry is removed from the inventory and from its install jar.
      m_oMesgListener.displayProgressMessage("Replacing entries : " + m_vEntriesToReplace.size());
      while (enumConflicts.hasMoreElements()) {
  		ccie = (OiiiStageCompInvEntry)enumConflicts.nextElement();
        removeCompInvEntry(oStageInventory, ccie);
      }
    }
  }

  // removes the entry from the stage inventory and its entries from the install jar
  private void removeCompInvEntry(OiiiStageInventory oStageInventory, OiiiStageCompInvEntry oScie)
     throws OiixJarModifyException, IOException {

    if((oStageInventory != null) && (oScie != null)) {
      OiiiVersion[] aVer = oScie.getInstVersionsArray();
      OiiiVersion v2x = new OiiiVersion("2.0.0.0");
      boolean bInstVersion2xFormat = !OiiiVersion.isInstVersionPreX(v2x, aVer);

      if (bInstVersion2xFormat) {
         String sOldJarName = oScie.getJarName();
         // Compares the old entry's jar name with m_aCompLocations[1], the install jar this
         // staging writes to.
         boolean bRestageToSameInstallJar = sOldJarName.equals(m_aCompLocations[1]);

         OiiiCompInstallID cid = oScie.getCompInstallID();
         String sPackage = OiiiTargetAreaControl.genPackageName(cid);
         String sInstallJar = OiixPathOps.concatPath(m_oStageInfo.m_sStageLocation, oScie.getJarName());
         sPackage = sPackage.replace('.','/');
         OiixJarModifierPool oJarModifierPool = OiixJarModifierPool.getJarModifierPool();
         OiixJarModifier oJarModifier = oJarModifierPool.get(sInstallJar);

        // Selective deletion runs only when restaging into the same install jar and at least one
        // generate bit is clear. Any other case, including a full regeneration, removes the whole
        // package tree below.
        if (bRestageToSameInstallJar &&
            ((m_lGenerateMask & GENERATE_ALL) != GENERATE_ALL)) {
          // delete all the entries made by earlier component generation
          // use filemap to find all the files.
          Vector<String> remove = new Vector<String>(20);
          OiisCompProperties oProp = oScie.getCompProperties();
          if (oProp != null) {
            OiisCompJarInfo oOldJarInfo = oProp.getCompJarInfo();
            if (oOldJarInfo != null) {
            String[] ofiles = oOldJarInfo.getFilesFilemap();
              remove = addFiles(remove, ofiles);        // basic files listed in the file_map like filemap.ser, CompItem.class etc
              String sFastCopyXML = oOldJarInfo.getFastCopyLogXML();
              if (sFastCopyXML != null)
                remove.addElement(sFastCopyXML);

              // The action phase classes, config tools and help dir of the old entry are removed
              // only when the matching generate bit is set, because only then are they written
              // again.
              if ((m_lGenerateMask & ACTIONFLOW_GENERATE) == ACTIONFLOW_GENERATE) {
                String[] files = oOldJarInfo.getActionPhaseClasses(); // mobjects/**
                addFiles(remove, files);
              }

              if ((m_lGenerateMask & COMPONENTINFO_GENERATE) == COMPONENTINFO_GENERATE) {
                String[] files = oOldJarInfo.getConfigTools();  // configTools/**
                addFiles(remove, files);
              }

              if ((m_lGenerateMask & HELP_GENERATE) == HELP_GENERATE) {
                      remove.addElement(oOldJarInfo.getHelpDir()); // help
              }

              int size = remove.size();
              for (int j = 0; j < size; j++) {
                // Remove the entry
                try {
                  String sEntry = remove.elementAt(j);
                  // Help is a directory, so it is removed with removeEntries; every other name is
                  // a single entry.
                  if ((sEntry.endsWith("help")) || (sEntry.endsWith("help/")))
                     oJarModifier.removeEntries(sEntry);
                  else
                     oJarModifier.removeEntry(sEntry);
                } catch (OiixJarModifyException e) {
                  // A "No such entries" failure means the entry is already gone and is only
                  // logged. Any other jar failure is rethrown and stops the removal before the
                  // inventory entry is dropped.
                  if (e.getMessage().indexOf("No such entries") == -1)
                    throw e;
                  OiscuDebug.log("Entry has already been removed or does not exist.");
                }
              }
            }
          }
        } else {
          // remove each install package that comprises the install unit
          try {
              oJarModifier.removeEntries(sPackage);
          } catch (OiixJarModifyException e) {
            if (e.getMessage().indexOf("No such entries") == -1)
              throw e;
            OiscuDebug.log("Entry has already been removed or does not exist.");
          }
        }
      }
      // The inventory entry is removed whenever both arguments are non-null, even if nothing was
      // removed from the jar.
      oStageInventory.removeStageCompInvEntry(oScie);
  	}
  }

  /**
   * Null arrays and null names are skipped. The same vector is returned to allow chaining.
   */
  protected Vector<String> addFiles(Vector<String> vEntriesToRemove, String[] ofiles) {
     if(ofiles != null) {
       for(String file:ofiles)
         if(file != null) vEntriesToRemove.addElement(file);
     }
     return vEntriesToRemove;
  }

  /**
   * Stage the libraries used by the foundation classes for IV, staging etc. to the stage location
   *
   * @param   platsToStage             Platforms to install
   */
  protected abstract OiiiVersion[] stageLibraries(int[] platsToStage) throws OiscmAbortException, OiscuTextException, IOException;

  /**
   * Set Minimum Installer Versions
   *
   * @param   oStageCompInvenEntry    - stage inventory entry for the install unit
   * @param   platsToStage            - platforms for which staging takes place
   * @param   minInstVersionForStaging- minimum version compatible for staging platformwise
   */
  protected abstract void setMinimumInstallerVersion(OiiiStageCompInvEntry oStageCompInvenEntry,
                                                     int[] platsToStage,
                                                     OiiiVersion[] minInstVersionForStaging);

 /**
  * This method will update the generated files list
  *
  * @param  vFiles   Vector of filenames. 
  */
  protected void updateGeneratedFilesList(Vector<String> vFiles) {

   // A null list is ignored, and the list is recreated if it was cleared.
   if(vFiles == null)
     return;

  if(m_vGeneratedFiles == null)
    m_vGeneratedFiles = new Vector<String>(5,5);

   for(String file:vFiles)
     m_vGeneratedFiles.addElement(file);
 }


 /**
  * This method will set the flag to indicate whether the action code has
  * to be generated.
  *
  * @param  notGenerated   flag to set.
  */
  void  setCompActionCodeNotGenerated(boolean notGenerated) {
    m_bCompActionNotGenerated = notGenerated;
  }
  
  /**
   * This method will return true if the action code has been generated
   *
   * @return  boolean  true if action code has been generated
   */
  boolean isActionCodeGenerated() {

    // The flag starts false, so this reports true until setCompActionCodeNotGenerated(true) is
    // called.
    return !m_bCompActionNotGenerated;
  }

  /**
   * Compute the components for which the generation takes place
   * 
   * @param oInstallUnit
   * @param oAttribs
   */
  protected void computeGenerationMask(OiscsInstallComponent oInstallUnit,
                                       OiscsIncrStageOptHolder oAttribs) {

     OiscsComponentChangeManager oInstallUnitChangeManager = oInstallUnit.
                                                        getComponentChangeManager();

     // Must run before the isPropertyChangedCumulative queries below, which read the cumulative
     // state built from the stage area's save tag and unsaved bit set.
     oInstallUnitChangeManager.
                      computeCumulativeChanges(m_sSaveTagInStageArea,
                                               m_oUnsavedChangesInStageArea);

    if (oAttribs != null) {
      // Explicit options replace any earlier mask. Without options the mask keeps its earlier bits
      // and only gains the change-driven bits below.
      m_lGenerateMask = 0;
      // Options 100 to 103 select the same bit groups as the changed properties 100 to 103 in the
      // try block.
      if (oAttribs.isEnabled(OiscsIncrStageOptHolder.COMP_PROPS)) {
        m_lGenerateMask |= (COMPONENTINFO_GENERATE | DEPENDANCY_GENERATE |
                            COMPONENTCONTEXT_GENERATE | VARIABLE_GENERATE |
                            RESOURCE_GENERATE | CI_GENERATE | HELP_GENERATE |
                            CONSTANT_GENERATE);
      }
      if (oAttribs.isEnabled(OiscsIncrStageOptHolder.DATA_FILES)) {
        m_lGenerateMask |= FILEMAP_GENERATE;
      }
      if (oAttribs.isEnabled(OiscsIncrStageOptHolder.INSTALL_FLOW)) {
        m_lGenerateMask |= (ACTIONFLOW_GENERATE | DIALOGFLOW_GENERATE |
                            COMPONENTCONTEXT_GENERATE | VARIABLE_GENERATE |
                            RESOURCE_GENERATE | CONSTANT_GENERATE);
      }
      if (oAttribs.isEnabled(OiscsIncrStageOptHolder.MESSAGES)) {
        m_lGenerateMask |= (RESOURCE_GENERATE | HELP_GENERATE);
        // Option 103 also turns on translations, which createTranslationsDir and
        // copyToTranslationsArea depend on.
        m_bGenerateTranslations = true;
      }
    }
    try {
      if (oInstallUnitChangeManager.isPropertyChangedCumulative(OiscsComponentChangeManager.PROP_COMPONENT)) {
        m_lGenerateMask |= (COMPONENTINFO_GENERATE | DEPENDANCY_GENERATE |
                            COMPONENTCONTEXT_GENERATE | VARIABLE_GENERATE |
                            RESOURCE_GENERATE | CI_GENERATE | HELP_GENERATE |
                            CONSTANT_GENERATE);
      }
      if (oInstallUnitChangeManager.isPropertyChangedCumulative(OiscsComponentChangeManager.PROP_DATA_FILES)) {
        m_lGenerateMask |= FILEMAP_GENERATE;
        if (oInstallUnitChangeManager.isObjectChanged(OiscsComponentChangeManager.FILE_MAP, OiscsComponentChangeManager.MODIFIED)) {
          m_lGenerateMask |= FILEMAP_GENERATE;
        }
      }
      if (oInstallUnitChangeManager.isPropertyChangedCumulative(OiscsComponentChangeManager.PROP_MESSAGES)) {
        m_lGenerateMask |= (RESOURCE_GENERATE | HELP_GENERATE);
      }
      if (oInstallUnitChangeManager.isPropertyChangedCumulative(OiscsComponentChangeManager.PROP_INSTALL_FLOW)) {
        m_lGenerateMask |= (ACTIONFLOW_GENERATE | DIALOGFLOW_GENERATE |
                            COMPONENTCONTEXT_GENERATE | VARIABLE_GENERATE |
                            RESOURCE_GENERATE | CONSTANT_GENERATE);
      }
    } catch(OiscuTextException e) {
      OiscuDebug.log("Invalid flag for change manager " + e.getMessage());
    }

    /* help is always generated. */
    m_lGenerateMask |= HELP_GENERATE;

    /* Translations are generated only if a translations area exists. */
    if (m_oStageInfo.m_sTranslationsArea != null) {
      // A translations area given up front forces resource generation. When it is null, one is
      // looked up from the stage location, but the translations flag is left as set above.
      m_lGenerateMask |= RESOURCE_GENERATE;
      m_bGenerateTranslations = true;

    } else { // if translations area is null.
      m_oStageInfo.m_sTranslationsArea = OiscgVerifyStageController.getTranslationsArea(m_oStageInfo.m_sStageLocation);
    }
  }

  /**
   * called to create the translations directory, for extracting compinsjar resbundle
   */
  protected void createTranslationsDir(String sComponentRelativePath) throws OiscuTextException {
    // init Translations
    if (m_oStageInfo.m_sTranslationsArea != null) {

      // Plain concatenation, so sComponentRelativePath must carry its own leading separator.
      m_oStageInfo.m_sAbsTranslationsLoc = m_oStageInfo.m_sTranslationsArea + sComponentRelativePath;
      try {
        OiscgStagerOps.createDirectory(m_oStageInfo.m_sAbsTranslationsLoc, false);
      } catch(OiscuTextException ote) {
        // A failure to create the directory is reported with the absolute path that was attempted.
        Object[] data = new Object[1];
        data[0] = m_oStageInfo.m_sAbsTranslationsLoc;
        throw (new OiscuTextException("S_STAGE_COULD_NOT_CREATE_TRANSLATIONS_DIR2", data));
      }

    } else {     //if translations area is null
      throw (new OiscuTextException("S_STAGE_COULD_NOT_CREATE_TRANSLATIONS_DIR1"));
    }
  }

  
  protected abstract Vector<String> generateResources(String sResourcesDir)
      throws OiscuTextException, IOException; 

/**
  * Generates the resource files of the component and copies them
  * into the translations area.
  * 
  * @param  sComponentRelativePath
  *                                   location of component installfiles
  * @param  sAbsScriptLocation          location of the generate java files
  */
  protected void generateTranslations(String sComponentRelativePath,
                                      String sAbsScriptLocation)
                                      throws OiscuTextException, OiscmAbortException, IOException, OiixJarModifyException {

    canContinue();

    // Nothing is generated, copied or created unless the RESOURCE bit is set.
    if((m_lGenerateMask &  RESOURCE_GENERATE) == RESOURCE_GENERATE) {

      // The per-component translations dir is created lazily, once, only when translations are
      // enabled.
      if (m_bGenerateTranslations && m_oStageInfo.m_sAbsTranslationsLoc == null) {
        createTranslationsDir(sComponentRelativePath);
      }

      /* generate resources code */
      String sResDir = sAbsScriptLocation + File.separator + "resources";
      OiscgStagerOps.createDirectory(sResDir, false);
      Vector<String> files = generateResources(sResDir);
      updateGeneratedFilesList(files);

      // generateResources must not return null here, because size() is called on it directly.
      String[] saResourceFiles = new String [files.size()];
      files.copyInto(saResourceFiles);
      // Only the .java-filtered resource files go to the translations area.
      String[] saResFiles = OiscgStagerOps.filterStringArray(saResourceFiles, ".java", true);
      if (m_sCompilerOutputDir == null)
          m_sCompilerOutputDir = computeCompilerOutputDir();

      /* copy generated translations files to translations dir */
      if (m_bGenerateTranslations && m_oStageInfo.m_sTranslationsArea != null) {
         copyToTranslationsArea(m_oStageInfo.m_sAbsTranslationsLoc, sAbsScriptLocation, saResFiles);
      }
      m_oMesgListener.displayProgressMessage(OisrbResourceLoader.getString("S_STAGE_GENERATED_RESOURCES"));
    }
  }

  /**
   * copys the specified files into the apecified directory,
   * @param sAbsTranslationsLoc   - loc of the translations directory
   * @param sScriptLocation   - loc of the generated files.
   * @param saResFiles    - list of files to be copied into the location.
   * @throws OiscuTextException
   */
  protected void copyToTranslationsArea(String sAbsTranslationsLoc, String sScriptLocation, String[] saResFiles) throws OiscuTextException {

    String[] saBuffer = new String [saResFiles.length];
    for (int i = 0; i < saResFiles.length; i++) {
      saBuffer[i] = sAbsTranslationsLoc;
      if (!saBuffer[i].endsWith(File.separator))
           saBuffer[i] += File.separator;
      // Only the file name is kept, so all files land directly in sAbsTranslationsLoc and files
      // sharing a name map to the same target.
      saBuffer[i] += OiscuHelper.extractFilename(saResFiles[i]);
      OiscgStagerOps.createDirectory(OiscuHelper.extractFilePath(saBuffer[i]), false);
      OiscgStagerOps.copyFile(saResFiles[i], saBuffer[i]);
    }
  }

  // encapsulate help file extraction
  protected void extractHelpFiles(String sComponentRelativePath, String sJarFile, boolean bVersionPre2x, OiscgIMessageListener ml)
                                     throws OiscuTextException, OiscmAbortException, IOException{
	canContinue();
	
	// A missing jar is not an error; no help is extracted.
	if(!OiscuHelper.isPathExisting(sJarFile)) return;

    /* phase 2: create help dir in translations dir */
    String sTranslationsHelpDir = m_oStageInfo.m_sAbsTranslationsLoc + File.separator
	                              + "help" + File.separator + "en";
	OiscgStagerOps.createDirectory(sTranslationsHelpDir, false);

    /* phase3: get all the *.html, *.htm and *.css fron the comp jar and put them into the translations dir */
    String[] sEntryEndPatterns = {".html", ".htm", ".css"};
	String sCurDir = null;
    // 2.x jars keep help under the package path. Example: "a.b.c" gives "a/b/c/help/". Pre-2.x
    // passes a null prefix.
    if (!bVersionPre2x) {
		sCurDir = m_aCompLocations[2].replace('.','/');
		sCurDir = sCurDir + "/help/";
    }

	m_oMesgListener.displayProgressMessage("Copying help files into translations area");

	m_bHelpAvailable = OisctJarTool.extractFilesFromJar(sJarFile, sEntryEndPatterns, sCurDir, sTranslationsHelpDir);

    // When no help files were found, the empty help dir is removed so no empty folder is left
    // behind.
    if (!m_bHelpAvailable)
      OiscgStagerOps.deleteDirectory(m_oStageInfo.m_sAbsTranslationsLoc + File.separator + "help");

    return;
  }

  /**
   * This function would clean-up any pointers to large data structures,
   *  so that they can be garbage collected
   */
  public void cleanupStager() {
    // After this, any method that reads m_oStageInfo throws a NullPointerException, so the stager
    // cannot be reused.
    m_oStageInfo.m_oStageAreaControl = null;
    m_oStageInfo = null;
 }

 /**
  * This method will add the compiled classes to the appropriate install jar.
  *
  * @param saFilesToJar   is the list of files to be added to the jar.
  * @param saEntryNames   is the list of entry names for the files.
  */
  protected void addToInstallJar(String[] saFilesToJar, String[] saEntryNames )
                                       throws OiscuTextException, IOException, OiixJarModifyException {
    if(saFilesToJar.length == 0)
      return;

    String sInstallJar;
    // Install jar path is the directory of the stage inventory location joined with
    // m_aCompLocations[1].
    sInstallJar = OiscuHelper.extractFilePath(m_oStageInfo.m_sStgInvLocation);
    sInstallJar = OiixPathOps.concatPath(sInstallJar, m_aCompLocations[1]);

    String[] 		sFiles = saFilesToJar;
    String[] 		sEntries = saEntryNames;
    OiixJarModifierPool oJarModifierPool = OiixJarModifierPool.getJarModifierPool();
    OiixJarModifier oJarModifier = oJarModifierPool.get(sInstallJar);
    try {
      // A cancel while opening the jar is only logged, and the inserts below still run.
      oJarModifier.setState(1);
    } catch (OiifbCancelException e) {
      OiscuDebug.log("Exception occured setting jar modifier state to open from addToInstallJar in StagerOps:"+
                     e.getMessage());
    }
    boolean bTargetAlreadyExisted = false;
    if (oJarModifier.contains("compHlp.class"))
      bTargetAlreadyExisted = true;
    if(!bTargetAlreadyExisted){

      String bundleClass = "oracle/sysman/oii/oiix/OiixBaseResourceBundle.class";
      // read the bundle class through the class loader
      InputStream is = OiscgStager.class.getClassLoader().getResourceAsStream(bundleClass);

      // The bundle class is copied out of this class loader into <temp>/oiMiscFiles/<internal
      // name>/. The per-unit folder keeps concurrent units from sharing one file.
      File tmpPath = new File(OspPaths.getOspTempPath(), "oiMiscFiles");
      tmpPath = new File(tmpPath, m_oInstallUnit.getInternalName());
      File tmpBundle = new File(tmpPath, "OiixBaseResourceBundle.class");
      tmpBundle.getParentFile().mkdirs();
      FileOutputStream fos = new FileOutputStream(tmpBundle);
      IOUtil.copy(is, fos);
      fos.close();

      String bundle = OiscgStagerOps.formatPath(tmpBundle.getPath());
      int iOldLen = saFilesToJar.length;
      // The arrays grow by two slots for the bundle and the help class. Example: 3 files give
      // indices 0 to 2 for the originals, 3 for the bundle and 4 for compHlp.class.
      sFiles = new String [iOldLen + 1 + 1];
      sEntries = new String [iOldLen + 1 + 1];
      // saEntryNames must be at least as long as saFilesToJar, or the copy throws.
      System.arraycopy(saFilesToJar, 0, sFiles, 0, iOldLen);
      System.arraycopy(saEntryNames, 0, sEntries, 0, iOldLen);
      sFiles[iOldLen] = bundle;
      sEntries[iOldLen] = bundleClass;

      // generate comp help and add to jar.
      OiscgHelpGenerator oHelpGen = new OiscgHelpGenerator(null, this);
      String sCompHelpClass = oHelpGen.getHelpJarClass("compHlp", m_sAbsScriptLocation);

      sFiles[iOldLen + 1] = m_sAbsScriptLocation + File.separator + sCompHelpClass;
      sEntries[iOldLen + 1] = "compHlp.class"; // !! this has to be compHlp.class, so dont change it !!!
    }

    /**
     * add all the compiled classes and entries to appropriate package name
     */
    try {
      // IO failures and cancels become S_JARTOOL_EXCEPTION. OiixJarModifyException propagates
      // unwrapped.
      addFilesToJar(oJarModifier, sFiles, sEntries);
    } catch (IOException e) {
      OiscuDebug.log(e);
      Object[] params = {e.getMessage()};
      throw new OiscuTextException("S_JARTOOL_EXCEPTION", params);
    } catch (OiifbCancelException e) {
      OiscuDebug.log(e);
      Object[] params = {e.getMessage()};
      throw new OiscuTextException("S_JARTOOL_EXCEPTION", params);
    }
    return;
  }

  /**
   * add the files to jar with entry names as strings
   * @param oJarModifier
   * @param sFiles
   * @param sEntries
   */
  protected void addFilesToJar(OiixJarModifier oJarModifier, String[] sFiles,
                               String[] sEntries)
      throws OiixJarModifyException, IOException, OiifbCancelException {
    for (int i = 0; i < sFiles.length; i++) {
      File f = new File(sFiles[i]);
      oJarModifier.insertEntryFromStream(f, sEntries[i]);
    }
  }

  /**
   * add the bundles to jar with default bundle name as comment
   * @param oJarModifier
   * @param sFiles
   * @param sEntries
   * @param sDestEntries
   */
  protected void addFilesToJar(OiixJarModifier oJarModifier, String[] sFiles, String[] sEntries, String[] sDestEntries,
                               boolean bZero) throws OiixJarModifyException, IOException, OiifbCancelException {
    for (int i = 0; i < sFiles.length; i++) {
      // Null entry names are skipped; sDestEntries must match sEntries in length.
      if (sEntries[i] != null) {
        File f;
        if (bZero) {
          // bZero inserts an empty temp file instead of sFiles[i]. The entry name and the comment
          // still come from the arrays.
          f = File.createTempFile("ZeroedOutEmptyFile", "txt");
        } else {
          f = new File(sFiles[i]);
        }
        ZipEntry oZipEntry = oJarModifier.insertEntryFromStream(f, sEntries[i]);
        oZipEntry.setComment(sDestEntries[i]);
      }
    }
  }


  protected void addDummyEntryToJar(OiixJarModifier oJarModifier)
      throws OiixJarModifyException, IOException, OiifbCancelException {
    // Inserts an empty "dummy-directory-entry/" entry with an empty comment.
    addFilesToJar(oJarModifier,
                  new String[] {
                  "unused-filename"
    },
    new String[] {
    "dummy-directory-entry/"
  },
  new String[] {""}, true);
}

  /**
   * this method returns the string array obtained as the <package>/<classname>
   * strings corresponding to the list of files with absolute filenames
   * @param saFilesToJar
   * @return
   */
  protected String[] getEntryNames(String[] saFilesToJar) {

    if (saFilesToJar == null) return null;

    String[] saEntryNames = new String [saFilesToJar.length];
    for (int i = 0; i < saFilesToJar.length; i++) {
      // Drops the output dir and the separator after it. Example: dir "/s/cls", file
      // "/s/cls/a/B.class" gives "a/B.class". Requires m_sCompilerOutputDir to be set and to be a
      // prefix of every file.
      saEntryNames[i] = saFilesToJar[i].
          substring(m_sCompilerOutputDir.length() + 1).
          replace(File.separatorChar, '/');
    }
    return saEntryNames;
  }

  /**
   * separates the .serj and .java files, and converts .java filenames to
   * corresponding .class file names
   * @param files
   * @return
   */
  protected String[] computeJavaToClass(Vector<String> files) {

   String [] saGeneratedFiles = new String [files.size()];
      files.copyInto(saGeneratedFiles);	
      for (int i = 0; i < saGeneratedFiles.length; i++)
              saGeneratedFiles[i] = saGeneratedFiles[i].replace('/', File.separatorChar);
      // separate out the Serializable files from the Java files to be compiled.
      String[] saJavaFiles = OiscgStagerOps.filterStringArray(saGeneratedFiles, ".java", true);
      String[] saSerFiles = OiscgStagerOps.filterStringArray(saGeneratedFiles, ".java", false);
      if (m_sCompilerOutputDir == null) {
          // Plain concatenation, so m_aCompLocations[7] must begin with a separator.
          m_sCompilerOutputDir = m_oStageInfo.m_sStageLocation +m_aCompLocations[7];
      }

      /** generate names of the files after the compilation */
      saJavaFiles = convertJavaToClass(m_sCompilerOutputDir, saJavaFiles);

      /**
       * create the final string array which has Serialized Files first, then the Java files
       */
      String[] saFilesToJar = new String [saSerFiles.length+saJavaFiles.length];

      /**  copy the serialized files  */
      for (int i = 0; i < saSerFiles.length; i++)
            saFilesToJar[i] = saSerFiles[i];

      /**  copy the java file array  */
      for (int i = saSerFiles.length; i < saSerFiles.length + saJavaFiles.length; i++)
            saFilesToJar[i] = saJavaFiles[i-saSerFiles.length];
    return saFilesToJar;
  }


  /**
   * This method compiles the generated java files done by the code generation modules and returns
   * the serialized files followed by the compiled class files.
   *
   * @param vGeneratedFiles   is the list of file generated by code generation modules
   * @throws         OiscuTextException         if error occurs in one of the scripts.
   * @throws         IOException                if erro occurs while working with files.
   */
   protected String[] compileSources(Vector<String> vGeneratedFiles)
                                   throws OiscmAbortException, OiscuTextException, IOException {
  
      String [] saGeneratedFiles = new String [vGeneratedFiles.size()];
      vGeneratedFiles.copyInto(saGeneratedFiles);	
      for (int i = 0; i < saGeneratedFiles.length; i++)
              saGeneratedFiles[i] = saGeneratedFiles[i].replace('/', File.separatorChar);

      // separate out the Serializable files from the Java files to be compiled.
      String[] saJavaFiles = OiscgStagerOps.filterStringArray(saGeneratedFiles, ".java", true);
      String[] saSerFiles = OiscgStagerOps.filterStringArray(saGeneratedFiles, ".java", false);
      m_oMesgListener.displayProgressMessage(OisrbResourceLoader.getString("S_STAGE_COMPILING_FILES"));

      if (m_sCompilerOutputDir == null)
          m_sCompilerOutputDir = computeCompilerOutputDir();

      // Incremental staging adds the existing install jar to the class path. Regenerated sources
      // can then refer to classes that were not regenerated. Example: "<out>:<stage>/<jar>:" with
      // a trailing separator.
      if (m_bIncrStage) {
         // put the component install jar on the classpath
       String sClassPath =
           m_sCompilerOutputDir+File.pathSeparator+
           OiixPathOps.getNativeForm(OiixPathOps.getCanonicalPath(OiixPathOps.concatPath(
           		m_oStageInfo.m_sStageLocation,m_aCompLocations[1])))+File.pathSeparator;
        compileGeneratedFiles(saJavaFiles, m_sCompilerOutputDir, sClassPath);
      } else {
        compileGeneratedFiles(saJavaFiles, m_sCompilerOutputDir);
      }

      m_oMesgListener.displayProgressMessage(OisrbResourceLoader.getString("S_STAGE_COMPILATION_COMPLETE"));

      /** generate names of the files after the compilation */
      saJavaFiles = convertJavaToClass(m_sCompilerOutputDir, saJavaFiles);

      /**   create the final string array which has Serialized Files first, then the Java files   */
      String[] saFilesToJar = new String [saSerFiles.length+saJavaFiles.length];

      /**  copy the serialized files  */
      for (int i = 0; i < saSerFiles.length; i++)
            saFilesToJar[i] = saSerFiles[i];

      /**  copy the java file array  */
      for (int i = saSerFiles.length; i < saSerFiles.length + saJavaFiles.length; i++)
            saFilesToJar[i] = saJavaFiles[i-saSerFiles.length];
   return saFilesToJar;
  }

  /**
  * This method compiles the given java files into the output directory.
  *
  * @param saJavaFiles        is the list of java files to compile
  * @param sOutputDirectory   is the directory for the compiled classes
  * @throws         OiscuTextException         if the compilation fails
  */
    protected void compileGeneratedFiles(String[] saJavaFiles,
                                  String sOutputDirectory)
                                  throws OiscuTextException, OiscmAbortException {
        compileGeneratedFiles(saJavaFiles, sOutputDirectory, null);
    }
    protected void compileGeneratedFiles(String[] saJavaFiles,
                                  String sOutputDirectory, String sClassPath)
                                  throws OiscuTextException, OiscmAbortException {

      if ((saJavaFiles == null) || (saJavaFiles.length == 0))
        return;
      boolean bRetryCompile = false;

      ByteArrayOutputStream bStream = new ByteArrayOutputStream();
      if (m_oStageInfo.m_sShellCompiler == null) {

        canContinue();

        // compilation in the native java compiler mode:
        String listOfJavaFiles = OiscuHelper.concatStrings(saJavaFiles, " ");
        m_oMesgListener.displayProgressMessage(OisrbResourceLoader.getString("S_STAGE_COMPILING_FILE")
                                            + listOfJavaFiles);

        OisctCompilerTool compiler = new OisctCompilerTool();
        try {
          if (!compiler.compile(saJavaFiles, sOutputDirectory, sClassPath)) {
            throw new OiscuTextException("S_STAGE_COMPILEFAILED");
          }
        } catch (OutOfMemoryError e) {
          // Out of memory on the batch compile falls back to compiling one file at a time below.
          // Any other false result fails at once.
          bRetryCompile = true;
        }

        // The above compilation failed because of OutOfMemoryError
        if (bRetryCompile) {
          for (int i = 0; i < saJavaFiles.length; i++) {

            canContinue();

            m_oMesgListener.displayProgressMessage(OisrbResourceLoader.getString("S_STAGE_COMPILING_FILE") + saJavaFiles[i]);

            // The per-file overload takes its arguments in a different order from the batch call
            // above, and no class path is passed.
            if (!compiler.compile(saJavaFiles[i], null, sOutputDirectory)) {
              Object[] args = {saJavaFiles[i]};
              throw new OiscuTextException("S_STAGE_COMPILE_FAILED_IN", args);
            }
            if (OiscuDebug.s_debug) {
                OiscuDebug.print("Compilation was successful.");
            }
          }
        } // compilation mode: Java VM or user-selected shell compiler
      } else {
        // Shell compiler used:
        String sClasspath = System.getProperty("java.class.path");
        // The output dir is appended to the current JVM class path. Each file is compiled in its
        // own process, so this lets later files resolve classes compiled from earlier ones.
        sClasspath += File.pathSeparator + (sOutputDirectory);
        String sCmdLine = m_oStageInfo.m_sShellCompiler + " " + "\"" + sClasspath.toString() + "\" " + "\"" + sOutputDirectory + "\" \"";
        OiixSpawner process = new OiixSpawner(System.out, bStream);

        for (int i=0; i < saJavaFiles.length; i++ ) {
          canContinue();

          m_oMesgListener.displayProgressMessage(
            OisrbResourceLoader.getString("S_STAGE_COMPILING_FILE") + saJavaFiles[i]);
          String sJavaFile = sCmdLine + saJavaFiles[i] + "\"";
          try {
            process.execute(sJavaFile);
            // A nonzero exit shows the captured compiler output and aborts with the failing file's
            // name.
            if (process.getResultCode() != 0) {
              m_oMesgListener.displayProgressMessage(bStream.toString());
              Object[] args = {saJavaFiles[i]};
              throw new OiscuTextException("S_STAGE_COMPILE_FAILED_IN", args);
            }
          } catch(OiixSpawnException e) {
            throw new OiscuTextException("S_SPAWN_ERROR");
          }
        }
      }
    }

    /**
     * Converts the names of the java files into the names of the
     * corresponding class files in the compiler output directory.
     *
     * @param   sScriptLocation         Location of the java scripts
     * @param   saJavaFiles             list of Java files
     * @return  Returns  the classes files in an Array Form.
     */
    protected String[] convertJavaToClass(String sScriptLocation, String[] saJavaFiles) {
      String[] saBuffer = new String [saJavaFiles.length];

        for (int i = 0; i < saJavaFiles.length; i++) {
          // Strips the sScriptLocation prefix and the trailing "java", then re-roots under
          // m_sCompilerOutputDir. Example: location "/o", file "/o/a/B.java", output "/o" gives
          // "/o/a/B.class". Each file must start with sScriptLocation.
          saBuffer[i] = saJavaFiles[i].substring(sScriptLocation.length(), saJavaFiles[i].length() - "java".length());
          saBuffer[i] = saBuffer[i].concat("class");
          saBuffer[i] = m_sCompilerOutputDir + saBuffer[i];
        }
      return saBuffer;
  }
  protected  String computeCompilerOutputDir() throws IOException {

      m_sCompilerOutputDir = m_oStageInfo.m_sStageLocation + m_aCompLocations[7];
      return m_sCompilerOutputDir;
  }

  /**
   * Copies the component file into the stage location.
   *
   * @param   sSource     location of the compinfo.jar in Comp
   * @param   sDestn      stagelocation
   */
  protected void copyCompInsJar(String sSource, String sDestn) throws
      OiscuTextException {
    m_oMesgListener.displayProgressMessage(OisrbResourceLoader.getString(
        "S_STAGE_COPYING_FILES_FROM_SOURCE"));
    String sTargetCompInsDir = OiscgStagerOps.getAbsPath(m_oStageInfo.m_sStgInvLocation
                                                         , sDestn);
    OiscgStagerOps.createDirectory(sTargetCompInsDir, false);
    OiscgStagerOps.copyFile(sSource, sTargetCompInsDir +
                            OisrbResourceLoader.getString("S_STAGE_COMPONENTFILENAME"));
    m_oMesgListener.displayProgressMessage(OisrbResourceLoader.getString(
        "S_STAGE_FINISHED_COPY") +
                                           OisrbResourceLoader.getString(
        "S_STAGE_COMPONENTFILENAME"));
  }

  /**
   * Copies the ./resources/CompRes.jar next to the source to the
   * destination directory, if it exists.
   *
   * @param   sSource     location of the CompRes.jar in Comp
   * @param   sDestn      stagelocation
   */
  protected void copyCompResJar(String sSource, String sDestn) throws OiscuTextException {
            String oldCompResJar = sSource;
            // Only '/' is searched, so sSource must contain a '/'. Otherwise substring gets -1 and
            // throws. Example: "/a/b/comp.jar" looks for "/a/b/" + resources dir + "/" + jar name.
            int parentDirPos = sSource.lastIndexOf('/');
            oldCompResJar = sSource.substring(0, parentDirPos);
            if(!oldCompResJar.endsWith("/"))
                oldCompResJar += "/";
            oldCompResJar += (OisrbResourceLoader.getString("S_STAGE_RESOURCES_DIR_NAME")
                                  + "/" +
                                  OisrbResourceLoader.getString("S_STAGE_RESOURCES_COMPRES_JAR_NAME"));
            // check if the source resource jar exists or not
            File fileCompResJar = new File(oldCompResJar);
            // A missing resources jar is not an error; nothing is copied.
            if (fileCompResJar.exists()) {
                String newCompResJarDir = OiscgStagerOps.getAbsPath(m_oStageInfo.m_sStgInvLocation , sDestn)+OisrbResourceLoader.getString("S_STAGE_RESOURCES_DIR_NAME");
                OiscgStagerOps.createDirectory(newCompResJarDir, false);
                String newCompResJar = newCompResJarDir+
                                  "/" +
                                  OisrbResourceLoader.getString("S_STAGE_RESOURCES_COMPRES_JAR_NAME");
                // copy the source resource jar to the stage loc
                OiscgStagerOps.copyFile(oldCompResJar, newCompResJar);
                m_oMesgListener.displayProgressMessage(OisrbResourceLoader.getString(
                         "S_STAGE_FINISHED_COPY") +
                                OisrbResourceLoader.getString("S_STAGE_RESOURCES_COMPRES_JAR_NAME"));
            }
  }

  /**
  * This method adds all the (preX/post2x) entries from the source
  * installunit to the COMPONENT_JAR.  It uses the OiixJarModifier methods for
  * inserting the entries.
  *
  * @param bSourceIsPre2x specifies true if the source install unit is pre2x
  */
  protected void copyImportedUnitEntries(boolean bSourceIsPre2x) throws IOException {
          // get the location of the source, component install jar.
          String sSourceJar = m_oInstallUnit.getStagedLocation();
          String sTargetJar = m_oStageInfo.m_sStgInvLocation;
          String sSourcePattern = null;
          String sTargetPattern = null;
          // Pre-2.x copies within the stage inventory jar, from the old entry's location pattern
          // to m_aCompLocations[0]. 2.x copies between install jars, using package paths with dots
          // turned into '/'.
          if (bSourceIsPre2x) {
              // get the location information for the source component.
             sSourcePattern =  m_oOldStageCompInvEntry.getLocation();

              // get the target component.
              sTargetPattern = m_aCompLocations[0];
          } else {
           // Only the next line depends on the next-gen check. For next-gen layouts the staged
           // location is used as the directory as it is.
           if(!OiixNextGenUtil.isNextGen())	
              sSourceJar = OiscgStagerOps.extractFilepath(sSourceJar);
              sSourceJar = OiixPathOps.concatPath(sSourceJar, m_oOldStageCompInvEntry.getJarName());
              sTargetJar = OiscgStagerOps.extractFilepath(sTargetJar);
              sTargetJar = OiixPathOps.concatPath(sTargetJar, m_aCompLocations[1]);

              // get the install package name
              OiiiCompInstallID oCompID = m_oOldStageCompInvEntry.getCompInstallID();
              sSourcePattern = OiiiTargetAreaControl.genPackageName(oCompID);
              sSourcePattern = sSourcePattern.replace('.','/');

              // copy the entries into the target jar.
              sTargetPattern = m_aCompLocations[2].replace('.','/');
          }

          // copy all the entries from the source jar into the target jar.
         copyCompEntries(sSourceJar, sTargetJar, sSourcePattern, sTargetPattern, bSourceIsPre2x);
  }

  /**
  * Adds all the entries from the source installunit to the COMPONENT_JAR.
  * It uses the OiixJarModifier methods for inserting the entries.
  *
    @param    sCompEntrySrcPattern Regular pattern representing component entries.
    @exception  IOException
  */
  protected void copyCompEntries(String sSourceInstallJar, String sTargetInstallJar,
                           String sCompEntrySrcPattern, String sCompEntryTargetPattern,
                           boolean bSourceIsPre2x)
      throws IOException {

      OiixJarModifier oJarModifier = null;
      try {

        if (bSourceIsPre2x) {
           oJarModifier = new OiixJarModifier(sTargetInstallJar);
           oJarModifier.setState(1);
        } else {
           /**
            * get the oiixarmodifier from the pool
           */
           OiixJarModifierPool oJarModifierPool = OiixJarModifierPool.getJarModifierPool();
           oJarModifier = oJarModifierPool.get(sTargetInstallJar);
           oJarModifier.setState(1);
        }
          // When set, the source's filemap files and the legacy filemap suffixes are left out of
          // the copy.
          if (m_bRefactorImported) {
             String[] saSuffixesToOmit = getFilemapFilesToOmit();
             oJarModifier.insertEntriesFromJar(sSourceInstallJar, sCompEntrySrcPattern,
                                            sCompEntrySrcPattern, sCompEntryTargetPattern,
                                            false, saSuffixesToOmit);
          } else{
             oJarModifier.insertEntriesFromJar(sSourceInstallJar, sCompEntrySrcPattern,
                                            sCompEntrySrcPattern, sCompEntryTargetPattern);
          }
        if (! bSourceIsPre2x) {
          // Copies the base bundle and compHlp.class from the source only into a 2.x jar that
          // lacks the compHlp.class marker, the same rule as addToInstallJar.
          if (!oJarModifier.contains("compHlp.class")) {
            oJarModifier.insertEntryFromJar(sSourceInstallJar,
                                              "oracle/sysman/oii/oiix/OiixBaseResourceBundle.class"
                                              , "oracle/sysman/oii/oiix", "oracle/sysman/oii/oiix");
            oJarModifier.insertEntryFromJar(sSourceInstallJar,
                                              "compHlp.class"
                                              , "compHlp.class", "compHlp.class");
          }
        }

      if(bSourceIsPre2x)
         oJarModifier.setState(2);

     } catch (OiixJarModifyException jme) {
         OiscuDebug.log(jme);
         throw new IOException(jme.getMessage());
     } catch (OiifbCancelException e) {
       OiscuDebug.log(e);
       throw new IOException(e.getMessage());
     }
  }

  /**
     Returns the filemap files of the source component together with the
     legacy filemap suffixes. These are not copied from the source component
     install jar into the target component install jar.
   */
  private String[] getFilemapFilesToOmit() {

      OiisCompProperties oCompProps               = m_oOldStageCompInvEntry.getCompProperties();
      OiisCompJarInfo    oCompJarInfo             = oCompProps.getCompJarInfo();
      String[]           saFilesFileMap           = oCompJarInfo.getFilesFilemap();
      // Legacy suffixes are always omitted, together with whatever the source filemap lists.
      String[]           saOldSuffixesToOmit      = { "filemap.ser", ".entries", "filemap.xml", };
      String[]           saSuffixesToOmit         = OiixVectorOps.getUnionOfStringLists(saFilesFileMap,
                                                                                        saOldSuffixesToOmit);

      return saSuffixesToOmit;
  }

   /**
    * This method extract all the resources from the source operator (2x) or compres.jar (2x)
    * @param sSource                    installjar or compres.jar
    * @param bVersionPre2x             true if the source is pre 2.x
    * @throws IOException               Exception thrown in case of IO exceptions
    * @throws OiscuTextException        Exception thrown in case of any JTFactory exceptions
    */
 void extractResourcesFromCompRes(String sSource, boolean bVersionPre2x)
     throws IOException, OiscuTextException {
   extractResourcesFromCompRes(sSource, bVersionPre2x, null);
 }

 /**
  * This method extract all the resources from the source operator (2x) or compres.jar (1.2)
  * @param sSource                    installjar or compres.jar
  * @param bVersionPre2x             true if the source is pre 2.x
  * @throws IOException               Exception thrown in case of IO exceptions
  * @throws OiscuTextException        Exception thrown in case of any JTFactory exceptions
  */
 void extractResourcesFromCompRes(String sSource, boolean bVersionPre2x, String sPackage)
     throws IOException, OiscuTextException {

   String sTranslationsLocation = m_oStageInfo.m_sAbsTranslationsLoc;
   String sCompRes = sSource;

   try {
           if (bVersionPre2x) {
           /**
            * get all the resources from the ./resources/compres.jar and write them out to the translations area of this component.
            */
            OiscgStagerOps.createDirectory(OiscuHelper.extractFilePath(
                 sTranslationsLocation), false);


            int parentDirPos = sSource.lastIndexOf('/');
            sCompRes = sSource.substring(0, parentDirPos);
            if (!sCompRes.endsWith("/"))
                sCompRes += "/";
            sCompRes += (OisrbResourceLoader.getString("S_STAGE_RESOURCES_DIR_NAME") +
                         "/" +
                         OisrbResourceLoader.getString("S_STAGE_RESOURCES_COMPRES_JAR_NAME"));

            File fileCompResJar = new File(sCompRes);
            // A pre-2.x source without a resources jar has nothing to extract and returns quietly.
            if (!fileCompResJar.exists())
                return;

            // extract list of locales from compres.jar
            Vector<Locale> vLocales = new Vector<Locale>();
            ZipFile oZipFile = new ZipFile(sCompRes);
            Enumeration en = oZipFile.entries();
            while (en.hasMoreElements()) {
                ZipEntry ze = (ZipEntry) en.nextElement();
                String sEntry = ze.getName();
                if(sEntry.startsWith("CompRes_")){
                 // Only top-level entries starting with "CompRes_" are read. The locale runs from
                 // the first '_' to the first '.'. Example: "CompRes_fr_CA.class" gives "fr_CA".
                 int index1 = sEntry.indexOf('_');
                 int index2 = sEntry.indexOf('.');
                 String sLocale = sEntry.substring(index1 + 1, index2);
                 Locale l = getLocale(sLocale);
                 vLocales.addElement(l);
                } 
           }
            // The zip is closed before the class loader opens the same jar.
            oZipFile.close();
            int iSize = vLocales.size();

            // for each locale get the Resources.
            Locale l = null;
            ResourceBundle lrb = null;
            OiixJarClassLoader jcl = OiixJarClassLoader.createLoader(sCompRes, false);
            for (int i = 0; i < iSize; i++) {
                l = null;
                lrb = null;
                l = vLocales.elementAt(i);
                lrb = OiixJarResourceBundle.extractLanguageBundle(jcl, l);
                if (lrb != null) {

                    // write this resourcesBundle object into the Translations Folder.
                    OiscgResourceGenerator org = new OiscgResourceGenerator(this);
                    org.generateScriptsForLanguage(l, lrb, sTranslationsLocation);
                }
            }

            // write out the base CompRes bundle too.
            Locale l2 = null;
            ResourceBundle lrb1 = null;
            lrb1 = OiixJarResourceBundle.extractCompResBundle(sCompRes);

            if (lrb1 != null) {
                OiscgResourceGenerator org1 = new OiscgResourceGenerator(this);
                org1.generateScriptsForLanguage(l2, lrb1, sTranslationsLocation);
            }
          } else {


            OiixJarClassLoader jcl = OiixJarClassLoader.createLoader(sSource, false);
           OiisCompProperties oCompProperties = m_oOldStageCompInvEntry.getCompProperties();
           OiisCompJarInfo oCompJarInfo = oCompProperties.getCompJarInfo();
           String sCompResClass = oCompJarInfo.getResourcesClass();
           OiscgResourceGenerator org = new OiscgResourceGenerator(this);
           String sResBundleClassName = oCompJarInfo.getResourceBundleClass();
           ResourceBundle lrb = OiixJarResourceBundle.extractLanguageBundle(jcl, sResBundleClassName, null, sCompResClass);
           org.generateScriptsForLanguage(null, lrb, sTranslationsLocation, sPackage);
          }
   } catch (Exception e) {
           OiscuDebug.log(e);
           throw new OiscuTextException(e);
   }
 }


 // utility added which return the locale class from a string.
 Locale getLocale(String sLocale) {
   String sLang = "";
   String sCountry = "";
   String sVar = "";
   // StringTokenizer skips empty segments and ignores tokens after the third. Example: "en_US"
   // gives (en, US, ""), "en__X" gives (en, X, "") and "de" gives (de, "", "").
   if (sLocale.indexOf('_') != -1) {
     StringTokenizer st = new StringTokenizer(sLocale, "_");
     if (st.hasMoreElements())
         sLang = (String)st.nextElement();
     if (st.hasMoreElements())
         sCountry = (String)st.nextElement();
     if (st.hasMoreElements())
         sVar = (String)st.nextElement();
   } else {
     sLang = sLocale;
   }
   return new Locale(sLang, sCountry, sVar);
 }

  public static final int BASECONSTANTS = 0;
  public static final int COMPCONSTANTS = 1;
  public static final int ALLVARIABLES = 2;
  /**
   * MAX_IDENTIFIERS counts BASECONSTANTS to ALLVARIABLES (0 to 2).
   */
  public static final int MAX_IDENTIFIERS = 3;

  public static final int INSTALLUNIT =  0;
  public static final int DEPENDENCIES =  1;
  public static final int FILEGROUPS =  2;
  public static final int VARIABLES =  3;
  public static final int CONFIGTOOL =  4;
  public static final int RELEASENOTES = 5;
  public static final int IVWPHASE = 6;
  public static final int INSTPHASE1 = 7;
  public static final int INSTPHASE2 = 8;
  public static final int LINKPHASE = 9;
  public static final int COMPCONTEXT = 10;

  public static final String SINSTALLUNIT = "INSTALLUNIT";
  public static final String SDEPENDENCIES = "DEPENDENCIES";
  public static final String SFILEGROUPS = "FILEGROUPS";
  public static final String SVARIABLES =  "VARIABLES";
  public static final String SCONFIGTOOL = "CONFIGTOOL";
  public static final String SRELEASENOTES = "RELEASENOTES";
  public static final String SIVWPHASE = "IVWPHASE";
  public static final String SINSTPHASE1 = "INSTPHASE1";
  public static final String SINSTPHASE2 = "INSTPHASE2";
  public static final String SLINKPHASE = "LINKPHASE";
  public static final String SCOMPCONTEXT = "COMPCONTEXT";
  public static final String STYPEALL = "ALL";

  /**
   * MAXTYPE equals COMPCONTEXT, the highest type index.
   */
  public static int MAXTYPE = 10;

  public abstract Vector getUsedIdentifiers(int iIdentifierType, String sIdentifier);

  //to get the diskid of the component
  public int getDiskNumber(String sDatafilesLoc) {
    // Parses m_aCompLocations[8]. Null or non-numeric text gives 1. Example: "2" gives 2, "x"
    // gives 1.
    String sDiskNumber = m_aCompLocations[8];
    if(sDiskNumber != null) {
        try {
        Integer oInt = Integer.valueOf(sDiskNumber);
        return oInt.intValue();
      } catch(NumberFormatException e) {
              OiscuDebug.log(e);
              return 1;  // default =1
      }
    } else {
       return 1;
    }
  }

  /**
   * This return the absolute css file location - to be used while writing the css
   * into stage area.
   */
  public static String getCssFileLoc() {
    // Absolute path <osp>/templates/help/blafdoc.css.
    String sCssLoc = (OspPaths.getOspPath().getAbsolutePath()+File.separator+ "templates" + File.separator + "help" +
                      File.separator + "blafdoc.css" );
		return sCssLoc; 
  }
    protected String m_sAbsScriptLocation;

    /**
     * When true, compileSources puts the existing install jar on the class path.
     */
    boolean m_bIncrStage = false;
    protected int m_iSourceDiskNumber = 1;
    protected int m_iTargetDiskNumber = 1;
	
	protected OiscsIncrStageOptHolder m_oCommonAttribs = null;
    /**
     * Entries whose platforms overlap this staging; they are narrowed or removed by
     * removeConflicts.
     */
    protected Vector<OiiiStageCompInvEntry>  m_vConflicts;
    /**
     * Entries removed outright by replaceEntries before the new entry is added.
     */
    protected Vector<OiiiStageCompInvEntry>  m_vEntriesToReplace;
    protected int[]       m_aiPlatsToStage;
    /**
     * Passed with the unsaved bit set to computeCumulativeChanges to decide what to regenerate.
     */
    protected String m_sSaveTagInStageArea;
    protected BitSet m_oUnsavedChangesInStageArea;
    protected String m_oPreviousCompInsJarLoc;
    protected boolean            m_bTranslationsAreaCreatedInThisSession = false;
    
    /**
     * This is the array containing the names of all the files
     * generated. It is added to with each generate method.
     */
    protected Vector<String> m_vGeneratedFiles = new Vector<String>(5,5);

    private boolean m_bCompActionNotGenerated = false;

    protected OiscsInstallUnit   m_oInstallUnit;

  protected boolean m_bGenerateTranslations = false;//This flag determines if the translations directory has to be created/deleted. Has to be false for new comps and for incr staging if no resource changes
    protected OiiiStageCompInvEntry   m_oOldStageCompInvEntry = null;
    protected OiiiStageInventory      m_oOldStageInventory;
    
    protected boolean   m_bRefactorImported = true;


    // array for storing all component locations in the stage area.
    protected String[] m_aCompLocations;
    /**
     * Set lazily by computeCompilerOutputDir or computeJavaToClass to stage location +
     * m_aCompLocations[7].
     */
    protected String m_sCompilerOutputDir;

    /**
     * GENERATE_ALL is the OR of every *_GENERATE bit: 0x3FF (1023) for the ten bits from
     * ACTIONFLOW to HELP, plus 0x800 (2048) for CONSTANT, giving 3071. Bit 0x400 is not defined,
     * so a new flag must be added here too.
     */
    public static final long  GENERATE_ALL         = 3071L;
}
