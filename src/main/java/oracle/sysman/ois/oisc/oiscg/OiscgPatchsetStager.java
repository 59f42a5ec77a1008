package oracle.sysman.ois.oisc.oiscg;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiis.OiisCompJarInfo;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiis.OiisFileSizeInfo;
import oracle.sysman.oii.oiis.OiisPatchSetContents;
import oracle.sysman.oii.oiix.OiixJarModifyException;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscs.OiscsIncrStageOptHolder;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/** Stages a {@link OiscsPatchset} unit.
 * @see OiscgStageInfo
 * @see OiscgStager
 */
public class OiscgPatchsetStager extends OiscgStager
{

    /**
     * This is set at the start of each stage method. The other methods read it, so they work only
     * after a stage call.
     */
    private OiscsPatchset m_oPatchset;

    /** Creates a OiscgPatchsetStager instance.
     *
     * @param oStageInfo an OiscgStageInfo object containing the
     *        staging information.
     */
    OiscgPatchsetStager(OiscgStageInfo oStageInfo)
    {
        super(oStageInfo);
    }

    /** Stages an {@link OiscsPatchset} install unit that has been opened
     * in the GUI session. The staged component will be added to the
     * staging inventory if staging is successful.
     * <br>
     * @param oInstallUnit the OiscsInstallUnit to stage.
     * @param plats        an array of the platforms to be staged.
     * @param oAttribs     the OiscsIncrStageOptHolder object that holds 
     *                     incremental staging options
     * @param ml           the OiscgIMessageListener object to receive 
     *                     messages
     *
     * @exception IOException                   if the stage fails because of
     *            an I/O problem.
     */
    @Override
    protected void stageOpenInstallUnit(OiscsInstallUnit oInstallUnit,
                                        int[]            plats,
                                        OiscsIncrStageOptHolder oAttribs,
                                        OiscgIMessageListener ml)
        throws IOException,
               OiscuTextException,
               OiscmAbortException
    {
        m_oPatchset = (OiscsPatchset) oInstallUnit;
        m_bIncrStage = false;

        // If a component with the same name exists, remove it from the stage area
        //////////////////////////////////////////////////////////////////////////
        Vector vSupportedPlats = new Vector(0);
        updateConflictsEntriesToReplace(m_oPatchset, vSupportedPlats);
        int[] m_aiPlatsToStage = new int[0]; 

        // generate component locations, target directories
        ////////////////////////////////////////////////////////////////////
        OiiiCompInstallID compID = m_oPatchset.getID();
        Vector vPlatsToStage = new Vector();
        // The platform vector is empty, so the disk number and locations are computed without any
        // platform.
        m_iTargetDiskNumber = m_oStageInfo.m_oStageAreaControl.getDiskNumber(compID, vPlatsToStage);
        // The result is used by index: [0] is the component location, [1] the jar name, [2] the
        // dotted package name and [3] the script location relative to the stage.
        m_aCompLocations = m_oStageInfo.m_oStageAreaControl.genCompLocations(compID, vPlatsToStage);
        String sCompStageLocation = m_aCompLocations[0];
        m_oStageInfo.m_sComponentRelativeTargetPath = sCompStageLocation;
        m_oStageInfo.m_sComponentRelativePath = sCompStageLocation;
        m_sAbsScriptLocation = m_oStageInfo.m_sStageLocation + m_aCompLocations[3];
        m_oStageInfo.m_sAbsTranslationsLoc = null;        
        m_bTranslationsAreaCreatedInThisSession = false;

        try 
        {
            OiiiStageInventory oStageInventory = m_oStageInfo.getStageInventory();

            // Conflicting and replaced entries are removed only when a stage inventory exists.
            if (oStageInventory != null) 
            {
                removeConflicts(oStageInventory, m_aiPlatsToStage, true);
                replaceEntries(oStageInventory);
            }
        }
        catch (oracle.sysman.oii.oiix.OiixJarModifyException e) 
        {
            OiscuDebug.print("Exception while staging component");
            OiscuDebug.log(e);
            throw new OiscuTextException("S_STAGE_INVENTRY_EXCEPTION");
        }
        // An abort is checked here, after the inventory changes and before any directory is
        // created or any script generated.
        canContinue();
        /////////////////////////////////////////////////////////////////////

        try 
        {
            // create the script directory
            OiscgStagerOps.createDirectory(m_sAbsScriptLocation, false);

            m_lGenerateMask = 3071L; 

            m_bIncrStage = false;
            // The flag is only ever set to true here, when a translations area is configured.
            if(m_oStageInfo.m_sTranslationsArea != null)
                m_bGenerateTranslations = true;
            String sTargetLocation = sCompStageLocation;
            m_oStageInfo.m_sAbsTargetLoc = m_oStageInfo.m_sStageLocation + sTargetLocation;

            // This checks for an abort once more before script generation starts.
            canContinue();

            generateTranslations(m_oStageInfo.m_sComponentRelativePath, 
                                 m_sAbsScriptLocation);

            ml.displayProgressMessage(OisrbResourceLoader.getString("S_STAGE_SCRIPT_GENERATION_OVER"));

            // compile the sources 
            String[] saFilesToJar = compileSources(m_vGeneratedFiles);

            // install jar entry names
            String[] saEntryNames = getEntryNames(saFilesToJar);

            // checking for abort
            /////////////////////
            
            // calling canContine to check if abort flag has been set
            canContinue();

            Object[] args = { m_aCompLocations[1] };
            String sMsg = MessageFormat.format( OisrbResourceLoader.getString("S_STAGE_UPDATING_INSTALL_JAR"), args );
            m_oMesgListener.displayProgressMessage(sMsg);

            try 
            {
                addToInstallJar(saFilesToJar, saEntryNames);
            }
            catch (OiscuTextException expo) 
            {
                OiscuDebug.log(expo);
                throw new OiscuTextException("S_STAGE_ADD_COMPONENT_TO_JAR_EXCEPTION");
            }

            // The inventory is updated only after the jar update succeeds, so a failure in any
            // earlier step leaves the stage inventory without this entry.
            updateStageInventory(m_aiPlatsToStage,
                                 null, 
                                 sTargetLocation);
            return;
        }
        catch (OiscuTextException e) 
        {
            // A stop request is rethrown unchanged so the abort reaches the caller. Any other text
            // error is shown to the listener, then replaced by the generic S_STAGE_EXCEPTION.
            String mID = e.getMessageID();
            if (mID.equals("S_STAGE_THREAD_STOPPED"))
                throw e;
            else
            {
                m_oMesgListener.displayProgressMessage(e.getMessage());
                throw new OiscuTextException("S_STAGE_EXCEPTION");
            }
        }
        catch (IOException e)
        {
            OiscuDebug.print("Exception while staging component");
            OiscuDebug.print(e.getMessage());
            OiscuDebug.log(e);
            throw new OiscuTextException("S_STAGE_IO_EXCEPTION", new Object[] {m_oStageInfo.m_sStageLocation});
        }
        catch (NullPointerException e)
        {
            // Debug output depends on s_debug, but the mapped exception is thrown either way.
            if (OiscuDebug.s_debug) {
                OiscuDebug.print("Exception while staging component");
                OiscuDebug.log(e);
            }
            throw new OiscuTextException("S_STAGE_NULL_PTR_EXCEPTION");
        }
        catch (oracle.sysman.oii.oiix.OiixJarModifyException e)
        {
            if (OiscuDebug.s_debug) {
                OiscuDebug.print("Exception while staging component");
                OiscuDebug.log(e);
            }
            throw new OiscuTextException("S_STAGE_INVENTRY_EXCEPTION");
        }
    }

    /**
     * generate component properties.
     *
     * @exception IOException if generation fails because of I/O problems.
     */
    protected void generateProperties() 
        throws OiscmAbortException,
               OiscuTextException,
               IOException
    {
        // calling canContine to check if abort flag has been set
        canContinue();
        // The mask set when staging an open unit is 3071 (0xBFF), which has bit 0x100 set, so this
        // step always runs on that path. For any other mask value the step is skipped and nothing
        // is added to the generated files.
        if ((m_lGenerateMask & 0x100L) == 256L) 
        {
            OiscgCIGenerator oCIGenerator = new OiscgCIGenerator(this);
            Vector vCIGeneratedFiles = oCIGenerator.generateScripts(m_oPatchset, 
                                                                    m_sAbsScriptLocation);
            updateGeneratedFilesList(vCIGeneratedFiles);
            vCIGeneratedFiles = null;
            m_oMesgListener.displayProgressMessage(OisrbResourceLoader.getString("S_STAGE_GENERATED_PROPERTIES_CI"));
        }
    }

    /**
     * generate component info.
     *
     * @exception IOException if generation fails because of I/O problems.
     * @return a OiisCompProperties object.
     */
    protected OiisCompProperties generateComponentInfo() 
        throws OiscmAbortException,
               OiscuTextException,
               IOException
    {
        // calling canContine to check if abort flag has been set
        canContinue();
        // 3071 (0xBFF) also has bit 0x4 set. When the bit is clear this returns null, and
        // getInventoryEntry then leaves out the component properties and the patch set contents.
        if ((m_lGenerateMask & 4L) == 4L) 
        {
            OiscgComponentInfoGenerator oCompInfoGenerator = new OiscgComponentInfoGenerator(m_aiPlatsToStage,
                                                                                             this);
            Vector vGeneratedFiles = oCompInfoGenerator.generateScripts(m_oPatchset, 
                                                                        m_sAbsScriptLocation);
            updateGeneratedFilesList(vGeneratedFiles);
            vGeneratedFiles = null;
            m_oMesgListener.displayProgressMessage(OisrbResourceLoader.getString("S_STAGE_GENERATED_PATCHSET_PROPERTIES"));
            return oCompInfoGenerator.getCompProperties();
        }
        return null;
    }
    
    /**
     * Obtains the conflicting entries and the entries to be replaced
     * from the stage inventory.
     * @param oPatchset       the patchset being staged
     * @param vSupportedPlats the supported platforms
     */
    protected void updateConflictsEntriesToReplace(OiscsPatchset oPatchset, Vector vSupportedPlats)
    {
        OiiiCompInstallID compID = oPatchset.getID();

        OiiiStageInventory oStageInventory = m_oStageInfo.getStageInventory();
        OiscuUniqueVector uvLanguages = oPatchset.getLanguages();
        Vector langVect;

        // Null languages are treated as an empty language list.
        if ( uvLanguages != null ) {
            langVect = uvLanguages.toVector();
        }
        else {
            langVect = new Vector(0);
        }
        
        // This entry is only a query key. It uses "." for both locations and the given platform
        // vector, and it is never added to the inventory.
        OiiiStageCompInvEntry oStageCompInvEntry = new OiiiStageCompInvEntry(compID, 
                                                                             m_oStageInfo.getStageLocation(), 
                                                                             ".", 
                                                                             langVect, 
                                                                             vSupportedPlats,
                                                                             ".");
        // Both lists are kept in fields. isReStage and the conflict removal and replacement in
        // stageOpenInstallUnit read them later.
        m_vConflicts = (oStageInventory != null) ? oStageInventory.getConflCompEntries(oStageCompInvEntry, true) : null;
        m_vEntriesToReplace = (oStageInventory != null) ? oStageInventory.getReplTagCompEntries(oStageCompInvEntry, true) : null;
    }

    /**
     * Finds if the re-stage flag needs to be set.
     * @return true, if re-stage needs to be set
     */
    protected boolean isReStage()
    {
        m_sSaveTagInStageArea = null;
        m_oUnsavedChangesInStageArea = null;
        
        // The fields are cleared first, so every false result leaves the save tag and unsaved
        // changes null. Only exactly one conflict counts as a re-stage. Zero conflicts, two or
        // more, or a null conflict list all return false.
        if(m_vConflicts != null)
        {
            int nConfls = m_vConflicts.size();
            
            if(nConfls == 0) // No conflicts
            {
                return false;
            }
            else if(nConfls > 1)
            {
                return false;
            }
            else // single unsaved change
            {
                // The save tag, unsaved changes and install definition location of that single
                // conflicting entry are kept, so a re-stage can use them.
                OiiiStageCompInvEntry scie = m_vConflicts.elementAt(0);                
                m_sSaveTagInStageArea = scie.getSaveTimeTag();
                m_oUnsavedChangesInStageArea = scie.getUnsavedChanges();
                m_oPreviousCompInsJarLoc = scie.getInstallDefnLoc();
                return true;
            }
        }
        return false;
    }
    
    /**
     * stage libraries. 
     *
     * @exception IOException if staging the library fails because of
     * I/O problems.
     * @param platsToStage array of platforms. 
     * @return the array of minimum install version.
     */
    @Override
    protected OiiiVersion[] stageLibraries(int[] platsToStage) 
        throws OiscmAbortException,
               OiscuTextException,
               IOException
    {
        // there are no libraries in an patch set so return
        OiiiVersion aMinInstVersions[] = new OiiiVersion[0];
        // An empty array rather than null, so callers see no libraries and no minimum versions.
        return aMinInstVersions ;
    }

    /**
     * Sets the minimum installer version of the install unit to be staged.
     * 
     * @param oPatchsetEntry    staged component inventory entry
     * @param iPlats            array of platforms of install unit
     * @param aMinInstVersions  array of minimum install versions of libraries
     */
    @Override
    protected void setMinimumInstallerVersion(OiiiStageCompInvEntry oPatchsetEntry, 
                                              int[] iPlats, 
                                              OiiiVersion[] aMinInstVersions) 
    {
        boolean bImported = m_oPatchset.isImported();
        // Only non-imported patchsets get the compatible installer version here. Imported ones
        // keep what their entry already holds.
        if (bImported == false) {
            OiiiVersion oiidCompatVer = OiicInstVersion.getCompatibleInstallerVersion();
            oPatchsetEntry.setInstallerVersion(oiidCompatVer.getVerString(), 
                                               -10);
        }
    }

    /**
     * Method to construct the OiiiStageCompInvEntry object for the component being staged.
     *
     * @param sTargetLoc the location of the jar file of the flare file corresponding
     *        to the component that gets staged, relative to the staging location.
     * @param platsToStage an array that specifies the platforms being staged.
     * @param oFileSizeInfo holds information for computing total installer size
     * @return the constructed OiiiStageCompInvEntry object
     * 
     * @exception OiscuTextException when staging fails
     */
    @Override
    protected OiiiStageCompInvEntry getInventoryEntry(String sTargetLoc, 
                                                      int[] platsToStage,
                                                      OiisFileSizeInfo oFileSizeInfo) 
        throws OiscmAbortException,
               OiscuTextException,
               IOException
    {
        String sPackagePath = m_aCompLocations[2];
        // The dotted package becomes a path, e.g. "a.b.c" becomes "a/b/c", and is used below for
        // the help directory.
        sPackagePath = sPackagePath.replace( '.', '/' );

        // add this component to the installation inventory
        if (m_oPatchset.isImported() == false) {
            // make sp component
            Vector vLangs = new Vector(0); 

            OiiiCompInstallID oCID = m_oPatchset.getID();
            String sDataFilesLoc = OiscgStagerOps.genDataFileLoc(sTargetLoc);
            
            OiiiStageCompInvEntry oStageCompInvEntry = new OiiiStageCompInvEntry(oCID, 
                                                                                 sTargetLoc,
                                                                                 sDataFilesLoc,
                                                                                 vLangs,
                                                                                 sTargetLoc,
                                                                                 null);                    
            // A patchset entry is always marked top level.
            oStageCompInvEntry.setTopLevel(true);

            OiisCompProperties oProperties = generateComponentInfo();
            if(oProperties != null)
            {
                OiisCompJarInfo oCompInfo = OiscgCIGenerator.getCompProperties(m_oPatchset);
                // For example, the package "a.b.c" gives the resource class
                // "a.b.c.resources.CompRes".
                String sCompResClass = m_aCompLocations[2] + ".resources.CompRes";  
                oCompInfo.setResourcesClass(sCompResClass);

                String sHelpDir = OiixPathOps.concatPath(sPackagePath, "help/");
                oCompInfo.setHelpDir(sHelpDir);

                oProperties.setCompJarInfo(oCompInfo);
                oStageCompInvEntry.setCompProperties(oProperties);
                OiscgPatchsetContentsGenerator oPSCGenerator = new OiscgPatchsetContentsGenerator();
                OiisPatchSetContents oPSet = oPSCGenerator.generatePatchsetContents(m_oPatchset, 
                                                                                    m_sAbsScriptLocation);
                oStageCompInvEntry.setPatchSetContents(oPSet);
            }
               
            oStageCompInvEntry.setName(m_oPatchset.getNameWithMnemonics());
            oStageCompInvEntry.setDescResourceId(m_oPatchset.getDescriptionID());
            oStageCompInvEntry.setDescription(m_oPatchset.getDescription());
             
            oStageCompInvEntry.setJarName(m_aCompLocations[1]);
            oStageCompInvEntry.setJarContentsLoc(sTargetLoc);
            // "./" is used as the install definition location for a newly made entry.
            oStageCompInvEntry.setInstallDefnLoc("./");
            return oStageCompInvEntry;
        }
        else {
            // This branch reuses the entry that stageImportedInstallUnit loaded from the source
            // stage. It must run after that method has set m_oOldStageCompInvEntry. Only 2.x units
            // also get their jar name and install definition location reset.
            if(m_oPatchset.isInstVersion2x())
            {
                m_oOldStageCompInvEntry.setJarContentsLoc(sTargetLoc);
                m_oOldStageCompInvEntry.setInstallDefnLoc("./");
                m_oOldStageCompInvEntry.setJarName(m_aCompLocations[1]);
            }
            else
                m_oOldStageCompInvEntry.setJarContentsLoc(sTargetLoc);
            // Every imported entry is relocated to the new target and takes its current name and
            // description from the patchset.
            m_oOldStageCompInvEntry.setLocation(sTargetLoc);
            m_oOldStageCompInvEntry.setDescription( m_oPatchset.getDescription() );
            m_oOldStageCompInvEntry.setName( m_oPatchset.getNameWithMnemonics() );
            return m_oOldStageCompInvEntry;
        }
    }

    /** Stages an imported install unit that has been opened 
     * in the GUI Session. The staged component will be added to the
     * staging inventory if staging is successful.
     * <br>
     * @param oInstallUnit the OiscsInstallUnit.
     * @param platsToStage an array that indicates the platforms to stage.
     * @param ml the OiscgIMessageListener object to receive 
     *           messages
     *
     * @exception IOException if staging fails
     * because of I/O problems.
     */
    @Override
    protected void stageImportedInstallUnit(OiscsInstallUnit oInstallUnit,
                                            int[]            platsToStage, 
                                            OiscgIMessageListener ml)
        throws IOException,
               OiscuTextException,
               OiscmAbortException
    {
        m_oPatchset = (OiscsPatchset) oInstallUnit;

        // the target stage must differ from the stage the unit was imported from
        if(OiscuHelper.equalPaths(m_oStageInfo.m_sStgInvLocation, oInstallUnit.getStagedLocation()) == true)
            throw new OiscuTextException("S_STAGE_SAME_STAGE_LOCATION");

        try 
        {
            if(m_oStageInfo.m_sTranslationsArea != null)
                m_bGenerateTranslations = true;
            else
                m_bGenerateTranslations = false;

            // create inventory entry with no platform specific information maintained so far.
            Vector vSupportedPlats = new Vector(0);
            updateConflictsEntriesToReplace(m_oPatchset, vSupportedPlats);
            // Like the open path, an imported unit is staged without platforms. The same empty
            // array is later passed to updateStageInventory.
            m_aiPlatsToStage = new int[0];
      
            m_oStageInfo.getStageInventory();
            OiiiCompInstallID compID = m_oPatchset.getID();
        
            // These are cleared before the lookup so an entry left by an earlier staging run
            // cannot be reused if the lookup fails.
            m_oOldStageCompInvEntry = null;
            m_oOldStageInventory = null;
        
            // retrieve the source stage inventory entry so that information may be copied out of it
            m_oOldStageCompInvEntry = m_oPatchset.getSourceStageCompInvEntry();
            // If no source entry is found, this dereference throws a NullPointerException, which
            // is reported as S_STAGE_NULL_PTR_EXCEPTION.
            m_iSourceDiskNumber = m_oOldStageCompInvEntry.getDiskNumber(); 

            Vector vPlatsToStage = OiscuHelper.intArrtoVector(m_aiPlatsToStage);
            m_aCompLocations = m_oStageInfo.m_oStageAreaControl.genCompLocations(compID, vPlatsToStage);

            // the default target location is the new component location.
            String loc = m_aCompLocations[0];
            String sNewComponentLocation = loc;
      
            // Obtain the group location (like components.oui or drivers.oui)
            // in the new stage dir
            int lastPos = loc.lastIndexOf('/');
            lastPos = loc.lastIndexOf('/',lastPos-1);


            String oldLoc = m_oPatchset.getImportedLocation();

            // Backslashes become forward slashes so that the imported location uses the same
            // separator as the generated locations, e.g. "a\b" becomes "a/b".
            oldLoc = oldLoc.replace('\\', '/');
            
            loc = sNewComponentLocation;        
      
            // set the relative location string which will be
            // used by the stage method to create the scripts directory
            m_oStageInfo.m_sComponentRelativePath = loc;

            // Set the absolute target location (stage dir + rel. location)
            String sStageDir = OiscuHelper.extractFilePath(m_oStageInfo.m_sStgInvLocation) + "/";
            // The target is the directory part of the stage inventory location joined with the new
            // component location.
            m_oStageInfo.m_sAbsTargetLoc = sStageDir + sNewComponentLocation;

            m_oStageInfo.m_sAbsTranslationsLoc = null;
            boolean bVersionPre2x = !m_oPatchset.isInstVersion2x();

            // Pre-2.x units have their CompIns and CompRes jars copied, and resources are
            // extracted only if translations are wanted. 2.x units copy no jars here and extract
            // resources only for translations, using the unit's ".resources" package name.
            if(bVersionPre2x) {
                copyCompInsJar(oldLoc, sNewComponentLocation);
                copyCompResJar(oldLoc, sNewComponentLocation);
                if (m_bGenerateTranslations) {
                    createTranslationsDir(m_oStageInfo.m_sComponentRelativePath);
                    extractResourcesFromCompRes(oldLoc, true);
                }
            }
            else if(m_bGenerateTranslations) {
                createTranslationsDir(m_oStageInfo.m_sComponentRelativePath);
                extractResourcesFromCompRes(oldLoc, false, OiscgGenerator.getPackageName(oInstallUnit, ".resources"));
            }

            copyImportedUnitEntries(bVersionPre2x);

            updateStageInventory(m_aiPlatsToStage,
                                 null, 
                                 sNewComponentLocation);
            return;
        }
        catch (OiscuTextException e) 
        {
            // Same rule as for open units. A thread stop passes through, and every other text
            // error is shown and then wrapped as S_STAGE_EXCEPTION.
            String mID = e.getMessageID();
            if (mID.equals("S_STAGE_THREAD_STOPPED"))
                throw e;
            else
            {
                m_oMesgListener.displayProgressMessage(e.getMessage());
                throw new OiscuTextException("S_STAGE_EXCEPTION");
            }
        }
        catch (IOException e) 
        {
            OiscuDebug.print("Exception while staging component");
            OiscuDebug.print(e.getMessage());
            OiscuDebug.log(e);
            throw new OiscuTextException("S_STAGE_IO_EXCEPTION", new Object[] {m_oStageInfo.m_sStageLocation});
        }
        catch (NullPointerException e) 
        {
            OiscuDebug.log("Exception while staging component");
            throw new OiscuTextException("S_STAGE_NULL_PTR_EXCEPTION");
        }
        catch (oracle.sysman.oii.oiix.OiixJarModifyException e) 
        {
            OiscuDebug.log("Exception while staging component");
            throw new OiscuTextException("S_STAGE_INVENTRY_EXCEPTION");
        }
    }

    /**
     * method to generate resources.
     * @param sResourceDir the directory in which resources are generated
     * 
     * @return Vector of generated files
     */
    @Override
    protected Vector generateResources(String sResourceDir)
        throws OiscuTextException,
               IOException
    {     
        OiscgResourceGenerator oResourceGenerator = new OiscgResourceGenerator(this);
        return oResourceGenerator.generateScripts(m_oPatchset, sResourceDir);
    }
    
    /**
     * Patchsets use no identifiers, so an empty vector is returned.
     */
    @Override
    public Vector getUsedIdentifiers(int identifierType, String sObserverType) 
    {
		// This always returns a new empty vector, so callers may modify it without affecting other
		// calls.
		return new Vector(1,1);
    }
}
