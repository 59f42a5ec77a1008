package oracle.sysman.ois.oisc.oiscg;

import com.oracle.cie.osp.OspPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiLibInvEntry;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageArchiveInfo;
import oracle.sysman.oii.oiii.OiiiStageAreaControl;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiii.OiiiTargetAreaControl;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiii.OiiiVersionFormatException;
import oracle.sysman.oii.oiil.OiilLibElemTable;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiis.OiisCompJarInfo;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiis.OiisConfigToolDetails;
import oracle.sysman.oii.oiis.OiisDestinationIndexMapping;
import oracle.sysman.oii.oiis.OiisFileEntry;
import oracle.sysman.oii.oiis.OiisFileGroup;
import oracle.sysman.oii.oiis.OiisFileMap;
import oracle.sysman.oii.oiis.OiisFileSizeInfo;
import oracle.sysman.oii.oiis.OiisLangIndexMapping;
import oracle.sysman.oii.oiis.OiisPlatIndexMapping;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixJarModifier;
import oracle.sysman.oii.oiix.OiixJarModifierPool;
import oracle.sysman.oii.oiix.OiixJarModifyException;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscs.OiscsConfigToolDetails;
import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsIObserver;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsIncrStageOptHolder;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsLWContainer;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;
import oracle.sysman.oix.oixs.OixsXMLConstants;

public class OiscgComponentStager extends OiscgStager
{
    protected OiscsInstallComponent    m_oComponent;

    /**
     * Set by generateComponentInfo, and only when bit 4 of the mask is set.
     */
    boolean m_bProdHomeAvailChecked = false;
    boolean m_bIsNoProdHomeAvailable = false;

    /**
     * For source stages where isStageVersionPreX with this version is false, refactoring is
     * decided by whether fastCopyLog.xml is present (stageImportedInstallUnit).
     */
    public static final String IMPORT_NO_REFACT_MIN_VERSION = "4.1.0.0";

    /*
     * Actions Java
     *
     * Since this Java Source file is generated dynamically,
     * It does not have a fixed name, Hence the substring "CompActions" is used
     * to identify this Java Source file in the source file list that is created
     * during compilation.
     *
     */

    protected final String S_ACTIONS_CLASS = "CompActions.java";

    /**
     * Created by processFileMap only when bit 0x10 of the mask is set.
     */
    protected OiscgFileMapProcessor    m_oFileMapProcessor = null;

    /*
     * Installable data files and help information are generated in this location.
     * m_sSrcDataFilesLocation - (Imported) Location of the data files jar from which we copy
     *                                      the files to the new jar.
     * m_sDataFilesRelLocation - (Filegrp Jar) Internal location relative to Component directory.
     * m_sDataFilesLocation - (Filegrp Jar) Complete absolute path of location of data file jar.
     * m_sExpandedDataFilesLocation - (Expanded group files ) Complete absolute path
     */
    
    protected String  m_sSrcDataFilesLocation; 
    protected String  m_sDataFilesRelLocation; 
    protected String  m_sDataFilesLocation;
    protected String  m_sExpandedDataFilesLocation;

    /*
     * Following is a set of Hashtables, one for each category of identifiers used
     * by generation modules resulting in the creation of actual constants. These
     * identifiers are further classified based on what construct in the component
     * is using them. m_oIdentifiersUsed is an array of Hashtables, one Hashtable
     * each for BASE, COMP and VARIABLES.  Each Hashtable object is a dictionary containing
     * keys denoting constructs using identifiers and a vector containing identfiers used by these
     * constructs.
     * This is Lazily created.
     */

    private transient Hashtable[] m_oIdentifiersUsed = null;


    /*
     * This is the object used to generate the ComponentProperties file for the component.
     * It holds onto information that can be used elsewhere in the generation phase.
     */

    protected transient OiisCompProperties m_oProperties = null;

    /**
     * Null when getFileSizeInfo returns null, as it does in this class. createJar then skips the
     * largest-jar bookkeeping.
     */
    protected transient OiisFileSizeInfo          m_fsi = null;

    /**
     * Generated file lists kept for setFilesStaged, which removes entries from them. Each stays
     * null when its generator did not run.
     */
    protected transient Vector<String>  m_vStagedFileMapFiles = null;
    protected transient Vector<String>  m_vStagedActionFlow = null;
    protected transient Vector<String>  m_vStagedCompProps = null;
    protected transient Vector<String>  m_vStagedGVar = null;

    OiscgComponentStager(OiscgStageInfo oStageInfo)
    {
        super(oStageInfo);
    }


    /**
    * Stages the Component unit. The component data files (files in archive filegroup)
    * are staged under the data-files-location which is generated along with the stage inv
    * location. <br/>
    * The jar containing data files has the naming convention, <br/>
    * <component_internal_name>[.<lang_no>.<plat_no>].jar <br/>
    * Lastly, the Stage Inventory is updated with the component information. <br/>
    *
    * @param oIns The target component to be staged.
    * @param plats The list of platforms for staging.
    * @param ml A listener to provide information to User Interface.
    * @exception IOException On errors reading or writing files.
    * @exception OiscuTextException messages to be displayed to the user.
    * @exception OiscmAbortException Aborts the current operation.
     */


    @Override
	protected void stageOpenInstallUnit(OiscsInstallUnit oIns, int[] plats,
        OiscsIncrStageOptHolder oAttribs, OiscgIMessageListener ml) throws IOException, 
        OiscuTextException, OiscmAbortException
    {
        m_oComponent = (OiscsInstallComponent)oIns;

        m_bIncrStage = false;
        Vector<Integer> vSupportedPlats = OiscgStagerOps.computeSupportedPlats(m_oComponent, plats);

        // This must run before isReStage and removeConflicts below, because it fills m_vConflicts
        // and m_vEntriesToReplace, which both read.
        updateConflictsEntriesToReplace(m_oComponent, vSupportedPlats);


        m_aiPlatsToStage = getPlatformsToStage(m_oComponent, vSupportedPlats);

        // An empty result means no supported platform is declared by the component, so nothing is
        // staged. A null array goes on unchanged.
        if (m_aiPlatsToStage != null)
        {
            if (m_aiPlatsToStage.length == 0) return;
        }

        OiiiCompInstallID compID = m_oComponent.getID();

        Vector<Integer> vPlatsToStage = OiscuHelper.intArrtoVector(m_aiPlatsToStage);

        String sTargetLocation;

        // Slots of m_aCompLocations, as labelled in logCompDetails: 0 install location, 1 install
        // jar name, 2 package name, 3 script location, 4 data files location, 5 groups location, 6
        // expanded location.
        m_aCompLocations = m_oStageInfo.m_oStageAreaControl.genCompLocations(compID, vPlatsToStage);

        if (OiscuDebug.s_debug)
        {
            logCompDetails();
        }

        sTargetLocation = m_aCompLocations[0];

        m_oStageInfo.m_sComponentRelativePath = sTargetLocation;
        m_oStageInfo.m_sComponentRelativeTargetPath = m_oStageInfo.m_sComponentRelativePath;
        m_sAbsScriptLocation = m_oStageInfo.m_sStageLocation + m_aCompLocations[3];
        m_oStageInfo.m_sAbsTranslationsLoc = null;
        m_bTranslationsAreaCreatedInThisSession = false;


        try
        {
            /*
             * create the scripts directory.
             */

            OiscgStagerOps.createDirectory(m_sAbsScriptLocation, false);

            // Incremental restage happens only on a partial stage that isReStage confirms. The
            // mask then comes from computeGenerationMask, and the install jar location of the
            // matched entry replaces the one generated above. Otherwise the mask is 3071 = 0xBFF.
            // That sets every bit tested in this class (1, 2, 4, 0x10, 0x20, 0x40, 0x100, 0x200,
            // 0x800) and leaves 0x400 clear.
            if (!m_oStageInfo.m_bFullStage && isReStage(m_oComponent, vPlatsToStage))
            {
                computeGenerationMask(m_oComponent, oAttribs);
                sTargetLocation = m_oPreviousCompInsJarLoc;
                m_bIncrStage = true;
            }
            else
            {
                // Full generation mask.
				m_lGenerateMask = 3071L;
                m_bIncrStage = false;
                if (null != m_oStageInfo.m_sTranslationsArea)
                {
                    m_bGenerateTranslations = true;
                }
            }

            try
            {

                OiiiStageInventory oStageInventory = m_oStageInfo.getStageInventory();

                if (oStageInventory != null)
                {
                    removeConflicts(oStageInventory, m_aiPlatsToStage, true);
                    replaceEntries(oStageInventory);
                }
               
            }

            catch (OiixJarModifyException e)
            {
               // printError always throws, so staging never goes on past a jar failure while
               // conflicts are removed or entries replaced.
               printError(e,"S_STAGE_INVENTRY_EXCEPTION");
            }
            canContinue();

            // Flow IDs are changed only for non-imported components, and only when bit 1 or bit 2
            // of the mask is set (isFlowStaged).
            if (oIns instanceof OiscsInstallComponent) {
                if (!oIns.isImported()) {
                    if (isFlowStaged())
                    {
                        ((OiscsInstallComponent)oIns).getFlowManager().changeAllFlowIDs();
                    }
                }
            }


            // On an incremental stage sTargetLocation is the previous install jar location, so the
            // absolute target follows the existing entry.
            m_oStageInfo.m_sAbsTargetLoc = m_oStageInfo.m_sStageLocation + sTargetLocation;

            canContinue();

            // The 0x10 bit decides whether the file map is processed. generateFilemap and
            // generateDataFiles use m_oFileMapProcessor only under the same bit, so they never run
            // without this call having built it.
            processFileMap((m_lGenerateMask & 0x10L) == 0x10L);

            OiscuUniqueVector uvDestOffset = null;
            OiscuUniqueVector uvTempOffset = null;
            OiscuUniqueVector uvNonInstOffset = null;

            OiisFileSizeInfo fsi = getFileSizeInfo(
                (m_lGenerateMask & 0x10L) == 0x10L,
                uvDestOffset, uvTempOffset, uvNonInstOffset);

            // getFileSizeInfo returns null in this class, so m_fsi is null and createJar skips the
            // largest-jar bookkeeping. The three offset vectors are passed as null.
            m_fsi = fsi;

            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.STAGE_IDS_XML, OiscuTimeLogger.START);
            // Order matters. setFilesStaged later reads the lists filled by generateActions,
            // generateFilemap and generateComponentInfo. generateHelp sets the help book name only
            // when m_oProperties is non-null, so it has to run after generateComponentInfo.
            generateIdentifiers();
            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.STAGE_IDS_XML, OiscuTimeLogger.STOP);

            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.STAGE_COMP_CONTEXT, OiscuTimeLogger.START);
            generateCompContext();
            generateVariables();
            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.STAGE_COMP_CONTEXT, OiscuTimeLogger.STOP);

            generateActions();
            generateProperties();

            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.STAGE_FILEGROUP, OiscuTimeLogger.START);
            generateFilemap();
            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.STAGE_FILEGROUP, OiscuTimeLogger.STOP);

            m_oProperties = generateComponentInfo();
            // the dependency information (deps.ser) goes into the install jar beside the scripts
            if ((m_lGenerateMask & DEPENDANCY_GENERATE) == DEPENDANCY_GENERATE)
                updateGeneratedFilesList(new OiscgDependancyInfoGenerator(this).generateScripts(m_oComponent, m_sAbsScriptLocation));
            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.STAGE_RESOURCES, OiscuTimeLogger.START);
            generateTranslations(m_oStageInfo.m_sComponentRelativePath, m_sAbsScriptLocation);
            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.STAGE_RESOURCES, OiscuTimeLogger.STOP);
            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.STAGE_COPY_HELP_FILES, OiscuTimeLogger.START);

            generateHelp();

            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.STAGE_COPY_HELP_FILES, OiscuTimeLogger.STOP);
            ml.displayProgressMessage(OisrbResourceLoader.getString(
                "S_STAGE_SCRIPT_GENERATION_OVER"));

            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.STAGE_COMPILE, OiscuTimeLogger.START);
            // Every generator above appended its files through updateGeneratedFilesList. Those
            // sources are compiled here and the results go into the install jar.
            String[] saFilesToJar = compileSources(m_vGeneratedFiles);
            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.STAGE_COMPILE, OiscuTimeLogger.STOP);


            String[] saEntryNames = getEntryNames(saFilesToJar);

            canContinue();

            Object[] args =
            {
                m_aCompLocations[1]
            };

            String sMsg = MessageFormat.format(OisrbResourceLoader.getString(
                "S_STAGE_UPDATING_INSTALL_JAR"), args);
            m_oMesgListener.displayProgressMessage(sMsg);

            try
            {
                OiscuTimeLogger.getTimeLogger().logTime(m_oComponent,
                    OiscuTimeLogger.STAGE_UPDATE_INSTALL_JAR, OiscuTimeLogger.START);

                addToInstallJar(saFilesToJar, saEntryNames);

                OiscuTimeLogger.getTimeLogger().logTime(m_oComponent,
                    OiscuTimeLogger.STAGE_UPDATE_INSTALL_JAR, OiscuTimeLogger.STOP);
            }
            catch (OiscuTextException expo)
            {
                OiiolTextLogger.appendException(expo);
                // The original text exception is logged and replaced by a fixed message ID.
                throw new OiscuTextException("S_STAGE_ADD_COMPONENT_TO_JAR_EXCEPTION");
            }


            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.STAGE_FILEGROUP_JAR, OiscuTimeLogger.START);

            // Data files are jarred after the install jar update. createFastCopyLogXML, reached
            // from here, also writes into the install jar.
            generateDataFiles();

            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.STAGE_FILEGROUP_JAR, OiscuTimeLogger.STOP);

            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.STAGE_UPDATE_STAGE_INV, OiscuTimeLogger.START);

            updateStageInventory(m_aiPlatsToStage, fsi, sTargetLocation);

            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent, OiscuTimeLogger.STAGE_UPDATE_STAGE_INV, OiscuTimeLogger.STOP);

            // Drops the identifier classification so the next component staged by this object
            // rebuilds it in getUsedIdentifiers.
            clearUsedIdentifiersHashtable();
        }

        catch (OiscuTextException e)
        {
            String mID = e.getMessageID();

            String s = OisrbResourceLoader.getString(mID);
            OiscuDebug.print(s);

            // A stop request keeps its own message ID so callers can tell it from a failure. Every
            // other text exception is shown and replaced by S_STAGE_EXCEPTION.
            if(mID.equals("S_STAGE_THREAD_STOPPED"))
                throw e;

            m_oMesgListener.displayProgressMessage(e.getMessage());
            throw new OiscuTextException("S_STAGE_EXCEPTION");
        }

        catch (IOException e)
        {
           printError(e,"S_STAGE_IO_EXCEPTION", m_oStageInfo.m_sStageLocation);
        }

        catch (NullPointerException e)
        {
           printError(e,"S_STAGE_NULL_PTR_EXCEPTION");
        }


        catch (OiixJarModifyException e)
        {
           printError(e,"S_STAGE_INVENTRY_EXCEPTION");
        }
    }

	/**
	 * Always throws, using key as the message ID and aoArgs as its arguments, after logging e.
	 */
	protected void printError(Exception e, String key, Object... aoArgs)throws OiscuTextException
    {
          OiscuDebug.print("Exception while staging component.");
          OiscuDebug.print(e.getMessage());
          OiiolTextLogger.appendException(e);
          throw new OiscuTextException(key, aoArgs.length == 0 ? null : aoArgs);
    }

    /**
         * Log Component information for debug information.
        */

    protected void logCompDetails()
    {
        OiscuDebug.print("m_oStageInfo.m_sComponentRelativeTargetPath = "
            + m_oStageInfo.m_sComponentRelativeTargetPath);
        OiscuDebug.print("STAGE_COMP_INSTALL_LOC = " +
            m_aCompLocations[0]);
        OiscuDebug.print("STAGE_INSTALL_JAR_NAME = " +
            m_aCompLocations[1]);
        OiscuDebug.print("STAGE_COMP_PACKAGE_NAME = " +
            m_aCompLocations[2]);
        OiscuDebug.print("STAGE_COMP_SCRIPT_LOC " +
            m_aCompLocations[3]);
        // Slot 5 is printed before slot 4; the labels, not the print order, name the slots.
        OiscuDebug.print("STAGE_COMP_GROUPS_LOC = " +
            m_aCompLocations[5]);
        OiscuDebug.print("STAGE_COMP_DATAFILES_LOC = " +
            m_aCompLocations[4]);
        OiscuDebug.print("STAGE_COMP_EXPANDED_LOC = " +
            m_aCompLocations[6]);
    }

    /**
     * This module generates the data files jars of the component filegroups and
     * the fast copy log that describes them.
     *
     * @exception OiscmAbortException If the operation has been decalaed to be aborted.
     * @exception IOException On low level file I/O error/s.
     * @exception OiscuTextException An exception that causes a message to be displayed to the user.
     */


    protected void generateDataFiles() throws OiscmAbortException,
        OiscuTextException, IOException, OiixJarModifyException
    {
        canContinue();

        // Nothing is jarred when bit 0x10 is clear. m_sDataFilesLocation and
        // m_sExpandedDataFilesLocation then keep their old values.
        if ((m_lGenerateMask & 0x10L) == 0x10L)
        {
            m_sDataFilesLocation = m_oStageInfo.m_sStageLocation + m_aCompLocations[4];
            m_sExpandedDataFilesLocation = m_oStageInfo.m_sStageLocation + m_aCompLocations[6];

            jarDataFiles(m_oComponent.getFileMap(), m_oFileMapProcessor.getDataFilesTable(), m_sDataFilesLocation, m_sExpandedDataFilesLocation);
            createFastCopyLogXML();
        }
    }

    /**
     * This module copies the help html and supporting files into the generated help sub-directory
     * and adds them to the install jar.
     *
     * @exception OiscmAbortException If the operation has been declared to be aborted.
     * @exception IOException On low level file I/O error/s.
     * @exception OiscuTextException An exception that causes a message to be displayed to the user.
     */

    protected void generateHelp() throws OiscmAbortException, OiscuTextException,
        IOException, OiixJarModifyException
    {
        if ((m_lGenerateMask & 0x200L) == 0x200L)
        {
            canContinue();

            String sHelpDir = m_sAbsScriptLocation + File.separator + "help";

            OiscgStagerOps.createDirectory(sHelpDir, false);

            OiscgGenerator oHelpGenerator = new OiscgHelpGenerator(m_aiPlatsToStage, this);

            Vector<String> vHelpGeneratedFiles = oHelpGenerator.generateScripts(m_oComponent,
                sHelpDir);

            String[] saHelpFiles = new String[vHelpGeneratedFiles.size()];
            vHelpGeneratedFiles.copyInto(saHelpFiles);

            jarHelpFiles(saHelpFiles);

            if (m_bGenerateTranslations && m_oStageInfo.m_sTranslationsArea != null)
            {
                String[] saHtmlFiles = OiscgStagerOps.filterStringArray(saHelpFiles, ".html", true);
                String[] saHtmFiles = OiscgStagerOps.filterStringArray(saHelpFiles, ".htm", true);

                int iHtm = saHtmFiles.length;
                int iHtml = saHtmlFiles.length;
                String[] saAllHelpFiles;

                if (saHelpFiles.length > 0)
                {
                    // Slots hold the .html files, then the .htm files, then one extra slot for the
                    // CSS file. With 3 .html and 2 .htm files the array has 6 entries, and index 5
                    // holds getCssFileLoc().
                    saAllHelpFiles = new String[iHtm + iHtml + 1];

                    for (int iHelp = 0; iHelp < iHtml; iHelp++)
                    {
                        saAllHelpFiles[iHelp] = saHtmlFiles[iHelp];
                    }

                    for (int iHelp = iHtml; iHelp < iHtml + iHtm; iHelp++)
                    {
                        saAllHelpFiles[iHelp] = saHtmFiles[iHelp - iHtml];
                    }

                    if (saAllHelpFiles.length > 0)
                    {
                        saAllHelpFiles[saAllHelpFiles.length - 1] = getCssFileLoc();
                    }
                }
                else
                {
                    // With no help files nothing is copied, but the directory below is still
                    // cleared.
                    saAllHelpFiles = new String[0];
                }

                // The translations area is created at most once per staging; stageOpenInstallUnit
                // resets m_sAbsTranslationsLoc to null at its start.
                if (m_oStageInfo.m_sAbsTranslationsLoc == null)
                {
                    createTranslationsDir(m_oStageInfo.m_sComponentRelativePath);
                }

                // Clean the existing directory of all files.
                final String thDir = m_oStageInfo.m_sAbsTranslationsLoc + File.separator + "help" +
                    File.separator + "en" + File.separator;

                File fileDir = new File(OiscgStagerOps.formatPath(thDir));
                // The English help folder of the translations area is deleted recursively first,
                // so files from an earlier stage don't survive beside the new ones.
                OiixFileOps.recdelete(fileDir);

                copyToTranslationsArea(thDir, m_sAbsScriptLocation, saAllHelpFiles);
            }


            if (null != m_oProperties)
            {
                // Internal name "comp" gives help book "comp.hs".
                m_oProperties.setHelpBookName(m_oComponent.getInternalName() +
                    ".hs");
            }
        }
    }

    /**
     * This is a private module to generate the FileMap files and create the generated filenames vector.
     *
     * @exception OiscmAbortException if the Abort Flag is set to true.
     * @exception OiscuTextException An exception that causes a message to be displayed to the user.
     * @exception IOException encapsulates low level file IO exceptions.
     */


    protected void generateFilemap() throws OiscmAbortException,
        OiscuTextException, IOException
    {
        canContinue();

        if ((m_lGenerateMask & 0x10L) == 0x10L)
        {
            OiscgGenerator mfg = new OiscgFileMapGenerator(m_oFileMapProcessor.getOiisFileMap(),
                this);
            Vector<String> fmFiles = mfg.generateScripts(m_oComponent, m_sAbsScriptLocation);
            updateGeneratedFilesList(fmFiles);
            // Kept for setFilesStaged, which takes the filemap.ser entry out.
            m_vStagedFileMapFiles = fmFiles;
            m_oMesgListener.displayProgressMessage(OisrbResourceLoader.getString(
                "S_STAGE_GENERATED_FILEMAP_INFO"));
        }
    }

    /**
     * This method generates the public APIs to enable programmatic access to the component
     * context structure of an OUI application.
     *
     * @exception OiscmAbortException if the Test for Aborting the thread fails.
     * @exception OiscuTextException in cases where the exceptions from lower layers are
     *       required to be displayed.
     * @exception IOException encapsulates low level file IO operations.
     */

    protected void generateCompContext() throws OiscmAbortException,
        OiscuTextException, IOException
    {
        canContinue();

        if ((m_lGenerateMask & 0x20L) == 0x20L)
        {
            OiscgGenerator cg = new OiscgCompContextGenerator(this);
            Vector<String> files = cg.generateScripts(m_oComponent, m_sAbsScriptLocation);
            updateGeneratedFilesList(files);
            files = null;
            m_oMesgListener.displayProgressMessage(
                OisrbResourceLoader.getString(
                    "S_STAGE_GENERATED_COMPONENT_CONTEXT"));
        }
    }

    /**
     * This method generates the code for the component variables.
     *
     * @exception OiscuTextException if any exception is to be conveyed to the end users.
     * @exception OiscmAbortException if the install is aborted.
     * @exception IOException encapsulates, as a fatal, low level I/O exception.
     */

    protected void generateVariables() throws OiscuTextException,
        OiscmAbortException, IOException
    {
        canContinue();

        if ((m_lGenerateMask & 0x40L) == 0x40L)
        {
            OiscgGenerator g = new OiscgCVGenerator(this);
            Vector<String> files = g.generateScripts(m_oComponent,  m_sAbsScriptLocation);
            updateGeneratedFilesList(files);
            files = null;
            m_oMesgListener.displayProgressMessage(OisrbResourceLoader.getString("S_STAGE_GENERATED_VARIABLES_CODE"));
        }
    }

    /**
     * This method generates the code for the component action flow, if any of the
     * install phases or the link phase has entries.
     *
     * @exception OiscmAbortException if the install is aborted
     */

    protected void generateActions() throws OiscmAbortException,
        OiscuTextException, IOException
    {
        /*
         * Check if the aborttest flag has been set
         */

        canContinue();

        OiscuFlow m_oActionFlow = null;

        if ((m_lGenerateMask & 1L) == 1L)
        {
            m_oActionFlow = m_oComponent.getFlowManager().getInstallPhaseI();

            int phaseI = m_oActionFlow.size();
            m_oActionFlow = m_oComponent.getFlowManager().getInstallPhaseII();

            int phaseII = m_oActionFlow.size();
            m_oActionFlow = m_oComponent.getFlowManager().getLinkPhase();

            int linkPhase = m_oActionFlow.size();

            // Action code is generated only when install phase I, phase II or the link phase has
            // entries. With all three empty, m_vStagedActionFlow is not set.
            if ((phaseI != 0) || (phaseII != 0) || (linkPhase != 0))
            {
                OiscgGenerator afg = new OiscgActionFlowGenerator(this);
                Vector<String> files = afg.generateScripts(m_oComponent, m_sAbsScriptLocation);
                updateGeneratedFilesList(files);
                m_vStagedActionFlow = files;
                m_oMesgListener.displayProgressMessage(OisrbResourceLoader.getString("S_STAGE_GENERATED_FLOW_CODE"));
            }
            else
                setCompActionCodeNotGenerated(true);
        }
        else
        {
            // With bit 1 clear the component is marked as having no generated action code.
            setCompActionCodeNotGenerated(true);
        }
    }

    /**
     * Generates the Component Properties that need to be persisted into the Stage Inventory for
     * the Component.
     *
     * @exception OiscmAbortException if the install is aborted
     */

    protected void generateProperties() throws OiscmAbortException,
        OiscuTextException, IOException
    {
        /*
         * Check if the aborttest flag has been set
         */

        canContinue();

        if ((m_lGenerateMask & 0x100L) == 0x100L)
        {
            OiscgGenerator cig = new OiscgCIGenerator(this);
            Vector<String> files = cig.generateScripts(m_oComponent, m_sAbsScriptLocation);
            updateGeneratedFilesList(files);
            files = null;
            m_oMesgListener.displayProgressMessage(OisrbResourceLoader.getString("S_STAGE_GENERATED_PROPERTIES_CI"));
        }
    }

    /*
     * Records the staged class entries in the component jar info.
     */

    protected void setFilesStaged(OiisCompJarInfo oJarInfo)
    {
        // Each block runs only if its generator's bit is set and a list was kept. The stored
        // vectors are edited in place: the first name ending in CompActions.java or filemap.ser is
        // removed, and the loop stops at that match.
        if ((m_lGenerateMask & 4L) == 4L)
        {
            if (m_vStagedCompProps != null)
            {
                String[] saGeneratedFiles = new String[m_vStagedCompProps.size()];
                saGeneratedFiles = computeJavaToClass(m_vStagedCompProps);
                String[] saEntryNames = getEntryNames(saGeneratedFiles);
                oJarInfo.setConfigTools(saEntryNames);
            }
        }

        if ((m_lGenerateMask & 1L) == 1L)
        {
            if (m_vStagedActionFlow != null)
            {
                int sz = m_vStagedActionFlow.size();

                for (int i = 0; i < sz; i++)
                {
                    String sFile = m_vStagedActionFlow.elementAt(i);

                    // The generated actions class has no fixed name, so it is found by suffix and
                    // left out of the phase classes recorded in the jar info.
                    if (sFile.endsWith(S_ACTIONS_CLASS))
                    {
                        m_vStagedActionFlow.removeElementAt(i);

                        break;
                    }
                }

                String[] saGeneratedFiles = computeJavaToClass(m_vStagedActionFlow);
                String[] saEntryNames = getEntryNames(saGeneratedFiles);
                oJarInfo.setActionPhaseClasses(saEntryNames);
            }
        }

        if ((m_lGenerateMask & 0x10L) == 0x10L)
        {
            if (m_vStagedFileMapFiles != null)
            {
                int sz = m_vStagedFileMapFiles.size();

                for (int i = 0; i < sz; i++)
                {
                    String sFile = m_vStagedFileMapFiles.elementAt(i);

                    // The serialized file map is left out of the filemap classes recorded in the
                    // jar info.
                    if (sFile.endsWith("filemap.ser"))
                    {
                        m_vStagedFileMapFiles.removeElementAt(i);

                        break;
                    }
                }

                String[] saGeneratedFiles = computeJavaToClass(m_vStagedFileMapFiles);
                String[] saEntryNames = getEntryNames(saGeneratedFiles);
                oJarInfo.setFilesFilemap(saEntryNames);
            }
        }
    }

    /**
     * This method generates the Component Properties instance for the component.
     *
     * @return oProperties The OiisCompProperties instance that needs to be persisted to the Stage Inventory,
     * or null if it is not generated.
     *
     * @exception OiscmAbortException if the operation is aborted.
     * @exception OiscuTextException An exception that causes a message to be displayed to the user.
     * @exception IOException encapsulates low level file IO exceptions.
     */

    protected OiisCompProperties generateComponentInfo()
        throws OiscmAbortException, OiscuTextException, IOException
    {
        canContinue();

        if ((m_lGenerateMask & 4L) == 4L)
        {
            OiscgComponentInfoGenerator cig = new OiscgComponentInfoGenerator(m_aiPlatsToStage,
                this);

            // The product-home result is kept in fields as well as passed to the generator.
            // m_bProdHomeAvailChecked marks that m_bIsNoProdHomeAvailable holds a computed value.
            m_bIsNoProdHomeAvailable = OiscgStagerOps.isNoProdHomeAvailable(m_oComponent);
            cig.setIsNoProdHomeAvailable(m_bIsNoProdHomeAvailable);
            m_bProdHomeAvailChecked = true;

            Vector<String> vCompInfoGeneratedFiles = cig.generateScripts(m_oComponent,
                m_sAbsScriptLocation);

            updateGeneratedFilesList(vCompInfoGeneratedFiles);
            m_vStagedCompProps = vCompInfoGeneratedFiles;
            m_oMesgListener.displayProgressMessage(OisrbResourceLoader.getString("S_STAGE_GENERATED_COMPONENT_PROPERTIES"));

            OiisCompProperties oProperties = cig.getCompProperties();

            return oProperties;
        }
        else
        {
            // With bit 4 clear nothing is generated. generateHelp and getInventoryEntry skip their
            // m_oProperties work on null.
            return null;
        }
    }

    /**
     * This method is responsible for generating all the static constants, as an IDs xml.
     *
     * @exception OiscmAbortException if this operation is aborted in the middle.
     * @exception OiscuTextException An exception that causes a message to be displayed to the user.
     * @exception IOException encapsulates low level file Io exceptions.
     */

    protected void generateIdentifiers() throws OiscmAbortException,
        OiscuTextException, IOException
    {
        canContinue();

        if ((m_lGenerateMask & 0x800L) == 0x800L)
        {
            OiscgGenerator ig = new OiscgIdentifiersXMLGenerator(this);
            Vector<String> files = ig.generateScripts(m_oComponent, m_sAbsScriptLocation);
            updateGeneratedFilesList(files);
            files = null;
            m_oMesgListener.displayProgressMessage(OisrbResourceLoader.getString("S_STAGE_GENERATED_CONSTANTS_CODE"));
        }
    }

    /**
     * Initializes and runs the FileMapProcessor to compute useful information about all the files
     * in the component file map, programmatically.
     *
     * @param bRestage whether this is a restage-operation or not.
     *
     */

    protected void processFileMap(boolean bRestage) throws OiscmAbortException
    {

        // Called with the 0x10 bit of the mask. When it is false, m_oFileMapProcessor is left as
        // it was.
        if (bRestage)
        {
            m_oFileMapProcessor = new OiscgFileMapProcessor(m_oStageInfo.m_nArchiveOption);
            m_oFileMapProcessor.processFileMap(m_oComponent.getFileMap(), m_aiPlatsToStage,
                m_oComponent.getLanguages().toVector());
            canContinue();
        }
    }

    /**
     * File size information of the component file map. Not computed here.
     *
     * @return always null.
     */

    protected OiisFileSizeInfo getFileSizeInfo(boolean bRestage,
        OiscuUniqueVector uvDestOffset, OiscuUniqueVector uvTempOffset,
        OiscuUniqueVector uvNonInstOffset)
    {
        return null;
    }

    protected void updateConflictsEntriesToReplace(OiscsInstallComponent oComponent,
        Vector vSupportedPlats)
    {
        /*
         * Setting up for Restage.
         */

        OiiiCompInstallID compID = oComponent.getID();
        OiiiStageInventory oStageInventory = m_oStageInfo.getStageInventory();

        OiscuUniqueVector uvLanguages = oComponent.getLanguages();
        Vector langVect = uvLanguages.toVector();
        OiiiStageCompInvEntry oStageCompInvEntry = null;

        if (!oComponent.isImported())
        {


            // A non-imported component is matched through a probe entry built from its ID, stage
            // location, languages and supported platforms, with "." for both locations. An
            // imported component is matched by its source stage entry. getStageInventory must not
            // return null here.
            oStageCompInvEntry = new OiiiStageCompInvEntry(compID,
                    m_oStageInfo.getStageLocation(), ".", langVect,
                    vSupportedPlats, ".");
        }
        else
        {
            oStageCompInvEntry = oComponent.getSourceStageCompInvEntry();
        }

        // Both lookups feed isReStage, removeConflicts and replaceEntries in the staging methods.
        m_vConflicts = oStageInventory.getConflCompEntries(oStageCompInvEntry,
                true);
        m_vEntriesToReplace = oStageInventory.getReplTagCompEntries(oStageCompInvEntry,
                true);
    }

    protected boolean isFlowStaged()
    {
        // False only when bit 1 and bit 2 are both clear.
        if (((m_lGenerateMask & 1L) == 0) &&
                ((m_lGenerateMask & 2L) == 0))
        {
            return false;
        }

        return true;
    }

    protected int[] getPlatformsToStage(OiscsInstallComponent oComponent,
        Vector vSupportedPlats) throws OiscuTextException
    {
        int[] aiComponentPlatforms;

        if (m_oComponent.isImported())
        {
            try
            {
                // An imported component's staged platforms are preferred; if they can't be read,
                // the declared platforms are used.
                aiComponentPlatforms = oComponent.getStagedPlatforms();
            }
            catch (OiscuTextException e)
            {
                aiComponentPlatforms = oComponent.getPlatforms();
            }
        }
        else
        {
            aiComponentPlatforms = oComponent.getPlatforms();
        }

        Vector<Integer> vCompPlatforms = OiscuHelper.intArrtoVector(aiComponentPlatforms);

        // Only platforms both supported and declared are staged: supported {1, 6} and declared {6,
        // 14} give {6}.
        vSupportedPlats = OiixVectorOps.intersect(vSupportedPlats, vCompPlatforms);

        return OiscuHelper.vectorToIntArr(vSupportedPlats);
    }

    protected boolean isReStage(OiscsInstallComponent oComponent,
        Vector<Integer> vSupportedPlats)
    {
        // The save tag and unsaved changes are cleared first, so every false return leaves them
        // null. They are set only on a confirmed restage.
        m_sSaveTagInStageArea = null;
        m_oUnsavedChangesInStageArea = null;

        if (m_vConflicts != null)
        {
            int nConfls = m_vConflicts.size();

            // Restage needs exactly one conflicting entry; zero or several mean a full stage.
            if (nConfls == 0)
            {
                return false;
            }

            if (nConfls > 1)
            {
                return false;
            }

            OiiiStageCompInvEntry scie = m_vConflicts.elementAt(
                    0);

            /* The staged entry must match the platforms, the archive info and
             * the installer version.
             */

            Vector platsinStageArea = scie.getPlatforms();

            // The staged entry must list the same platforms, have the same archive info for the
            // archive option, and carry the current compatible installer version. Any mismatch
            // means a full stage.
            if (!OiscuHelper.equalVectors(platsinStageArea, vSupportedPlats))
            {
                return false;
            }
            
            int[] platsToStage = null;
            try
            {
            platsToStage = OiscuHelper.vectorToIntArr(
                    vSupportedPlats);
            }
            catch(OiscuTextException e)
             {
               OiiolTextLogger.appendException(e);
               return false;
             }
            

            if (!OiscgStagerOps.isSameArchiveInfo(oComponent, scie,
                        platsToStage, m_oStageInfo.m_nArchiveOption))
            {
                return false;
            }

            if (!scie.getStageVersion().equals(OiicInstVersion.
                        getCompatibleInstallerVersion()))
            {
                return false;
            }

            m_sSaveTagInStageArea = scie.getSaveTimeTag();
            m_oUnsavedChangesInStageArea = scie.getUnsavedChanges();

            // stageOpenInstallUnit uses this as the target location.
            m_oPreviousCompInsJarLoc = scie.getLocation();

            return true;
        }

        return false;
    }

    /**
     * Adds the help files to the install jar, which is available at m_sAbsScriptLocation.
     *
     * @param saHelpFiles A String [] containing the list of all the files belonging to the
     * help directory.
     *
     * @exception IOException Wraps on low level file systems exceptions.
     * @exception OiscuTextException An exception resulting in a message displayed to by to
     * the end users.
     * @exception OiixJarModifyException A well defined exception to denote the failure
     * one jar-modification operations.
     */

    protected void jarHelpFiles(String[] saHelpFiles)
        throws IOException, OiscuTextException, OiixJarModifyException
    {

        if (saHelpFiles.length>0)
        {
             String saFileEntries[] = new String[saHelpFiles.length];
             // Entries go under the component package as a path: package "a.b.c" and file
             // "index.html" give "a/b/c/help/index.html". Empty input adds nothing to the jar.
             String sPackagePath = m_aCompLocations[2].replace('.', '/') + "/help/";
             for (int j=0; j<saHelpFiles.length ;j++)
             {
                saFileEntries[j] = sPackagePath + OiscuHelper.extractFilename(
                    saHelpFiles[j]).replace(File.separatorChar, '/');
                }
             addToInstallJar(saHelpFiles, saFileEntries);
        }

    }

    @Override
    protected OiiiStageCompInvEntry getInventoryEntry(String sTargetLoc,
        int[] platsToStage, OiisFileSizeInfo fsi)
        throws OiscmAbortException, OiscuTextException, IOException
    {
        Vector vLangs = m_oComponent.getLanguages().toVector();

        OiiiCompInstallID oCID = m_oComponent.getID();
        String sDataFilesLoc = m_aCompLocations[5];
        String sPackagePath = m_aCompLocations[2];

        sPackagePath = sPackagePath.replace('.', '/');

        // An imported component reuses m_oOldStageCompInvEntry from stageImportedInstallUnit.
        // Platforms, name, description, locations and the defaultify flag are refreshed, and size
        // info is cleared. With null platsToStage the ID's platforms are used.
        if (m_oComponent.isImported())
        {
            Vector vPlats;

            if (platsToStage != null)
            {
                vPlats = OiscuHelper.intArrtoVector(platsToStage);
            }
            else
            {
                vPlats = oCID.getPlatforms();
            }

            m_oOldStageCompInvEntry.setPlatforms(vPlats);
            m_oOldStageCompInvEntry.setDescription(m_oComponent.getDescription());
            m_oOldStageCompInvEntry.setName(m_oComponent.getNameWithMnemonics());
            m_oOldStageCompInvEntry.setSizeInfo(null);
            m_oOldStageCompInvEntry.setCanDefaultify(m_oComponent.getDefaultifyFilegroups());

            // When isInstVersion2x() is true, the install definition location "./" and the new jar
            // name are recorded too.
            if (m_oComponent.isInstVersion2x())
            {
                m_oOldStageCompInvEntry.setJarContentsLoc(sTargetLoc);
                m_oOldStageCompInvEntry.setInstallDefnLoc("./");
                m_oOldStageCompInvEntry.setJarName(m_aCompLocations[1]);
            }
            else
            {
                m_oOldStageCompInvEntry.setJarContentsLoc(sTargetLoc);
            }

            m_oOldStageCompInvEntry.setLocation(sTargetLoc);
            m_oOldStageCompInvEntry.setGroupFilesLoc(sDataFilesLoc);

            // A refactored import gets empty size info and index mappings.
            if (m_bRefactorImported)
            {
                setupDummyDetails(m_oOldStageCompInvEntry);
            }

            return m_oOldStageCompInvEntry;
        }

        OiiiStageCompInvEntry oStageCompInvEntry;

        // An incremental stage updates the single conflicting entry found by isReStage instead of
        // building one. Only its build number is brought up to date, and a version format failure
        // is logged without stopping.
        if (m_bIncrStage)
        {
            oStageCompInvEntry = m_vConflicts.elementAt(0);

            // Now set the build number of Component in OiiiStageCompInvEntry
            // to the build number which has been generated for this build.

            try
            {
                oStageCompInvEntry.getCompInstallID().getVersion().setBuildNumber(
                    oCID.getVersion().getBuildNumber());
            }
            catch (OiiiVersionFormatException e)
            {
                OiiolTextLogger.appendException(e);
            }
        }
        else
        {
            // Without a platform list, the entry is built with the constructor that takes no
            // platforms.
            if (platsToStage == null)
            {
                oStageCompInvEntry = new OiiiStageCompInvEntry(oCID,
                        sTargetLoc, sDataFilesLoc, vLangs, sTargetLoc, null);
            }
            else
            {
                Vector<Integer> vPlats = OiscuHelper.intArrtoVector(platsToStage);

                oStageCompInvEntry = new OiiiStageCompInvEntry(oCID,
                        sTargetLoc, sDataFilesLoc, vLangs, vPlats, sTargetLoc, null);
            }
        }

        if (m_oProperties != null)
        {
            OiisCompJarInfo oCompInfo = OiscgCIGenerator.getCompProperties((OiscsInstallComponent)m_oInstallUnit,
                    isActionCodeGenerated());

            // The resource class follows the component package: package "a.b" gives
            // "a.b.resources.CompRes". The help directory sits under the package path.
            String sCompResClass = m_aCompLocations[2] + ".resources.CompRes";

            oCompInfo.setResourcesClass(sCompResClass);

            String sHelpDir = OiixPathOps.concatPath(sPackagePath, "help/");

            oCompInfo.setHelpDir(sHelpDir);

            // setFilesStaged reads lists filled during generation, so this entry can only be built
            // after generation has run.
            setFilesStaged(oCompInfo);
            m_oProperties.setCompJarInfo(oCompInfo);
            oStageCompInvEntry.setCompProperties(m_oProperties);
        }

        oStageCompInvEntry.setName(m_oInstallUnit.getNameWithMnemonics());
        oStageCompInvEntry.setDescResourceId(m_oInstallUnit.getDescriptionID());
        oStageCompInvEntry.setDescription(m_oInstallUnit.getDescription());
        oStageCompInvEntry.setJarName(m_aCompLocations[1]);
        oStageCompInvEntry.setJarContentsLoc(sTargetLoc);
        oStageCompInvEntry.setInstallDefnLoc("./");
        oStageCompInvEntry.setGroupFilesLoc(m_aCompLocations[5]);
        
        // sizeinfo based Platform, language and Destination mapping objects
        setupDummyDetails(oStageCompInvEntry);

        oStageCompInvEntry.setTopLevel(m_oComponent.isTopLevel());
        oStageCompInvEntry.setNoPreReq(OiscgStagerOps.isNoPreReqAvailable(
                m_oComponent));
        oStageCompInvEntry.setNoProdHome(OiscgStagerOps.isNoProdHomeAvailable(
                m_oComponent));
        oStageCompInvEntry.setClonable(m_oComponent.isClonable());
        oStageCompInvEntry.setCanDefaultify(m_oComponent.getDefaultifyFilegroups());

        return oStageCompInvEntry;
    }//EoM
    
    /**
     * Installs fresh, empty platform, language and destination mappings, both inside a new file
     * size info and on the entry itself, replacing any earlier size details.
     */
    public void setupDummyDetails(OiiiStageCompInvEntry oStageCompInvEntry)
    {
        // Empty file size info and index mappings.
        oStageCompInvEntry.setFileSizeInfoEx(new OiisFileSizeInfo(
                new OiisPlatIndexMapping(), new OiisLangIndexMapping(),
                new OiisDestinationIndexMapping()));

        oStageCompInvEntry.setPlatIndexMapping(new OiisPlatIndexMapping());
        oStageCompInvEntry.setLangIndexMapping(new OiisLangIndexMapping());
        oStageCompInvEntry.setDestIndexMapping(new OiisDestinationIndexMapping());
        
    }
   

    /**
     * This method adds the data-files collection generated into the data-file directory specified.
     * Archived filegroups are put into jars, the files of the other filegroups are copied
     * into the expanded directory.
     *
     * @param sDataFilesDir The destination directory where the file map jar files are to be placed.
     * @param oDataFilesTable The collection of data files.
     *
     * @return vListOfJarsCreated A vector containing the Names of all the Jars created, if any.
     *
     * @exception IOException Encapsulates low level file I/O exceptions.
     * @exception OiscuTextException An exception that will cause a message to be displayed to the user.
     * @exception OiscmAbortException If the Stage Thread is stopped.
     * @exception OiixJarModifyException An exception in the Jar modification operation.
     *
     */

    protected Vector jarDataFiles(OiscsFileMap oFileMap, Hashtable oDataFilesTable,
        String sDataFilesDir, String sExpandedDir)
        throws IOException, OiscuTextException, OiscmAbortException,
            OiixJarModifyException
    {
        String sJarName;
        String sJarFile = "";

        Vector<String> vListOfJarsCreated = new Vector<String>(5, 5);
        boolean bDirectoryCreated = false;

        Enumeration dataFilesKeys = oDataFilesTable.keys();

        OiscgHashKey key = null;

        // Caches entries for duplicate detection during definition jar
        // generation.
        Set<String> oDefJarEntries = new HashSet<String>(101);

        // An empty table removes the data files directory. It is created again below only when a
        // group has at least one file.
        if (oDataFilesTable.size() == 0)
        {
            // No data files: remove the data files directory.
            OiscgStagerOps.deleteDirectory(sDataFilesDir);
        }

        while (dataFilesKeys.hasMoreElements())
        {
            key = (OiscgHashKey)dataFilesKeys.nextElement();

            OiscsFileGroup oGroup = key.m_oGroup;

            // canCreateJar decides per group: archive option 2 jars every group, option 0 only
            // archived groups, and any other option none. Groups not jarred are copied expanded by
            // processCopy.
            if (canCreateJar(oGroup.isArchived()))
            {
                // Create Archived file group jar at archive unit

                String sFileNameThunk;

                // -554696704 is the default language index.
                if (key.m_iLangIndex == -554696704)
                {
                    sFileNameThunk = "";
                }
                else
                {
                    sFileNameThunk = ("." + key.m_iLangIndex + "." + key.m_iPlatIndex);
                }

                // Same naming as copyPlatDataFiles and openRefFilegroupJar, so all three must
                // change together. Jar name "datafiles" with language index 14 and platform index
                // 6 gives "datafiles.14.6.jar"; the default language gives "datafiles.jar".
                sJarName = key.getJarName() + sFileNameThunk + ".jar";

                sJarFile = sDataFilesDir + File.separator + sJarName;


                progressUpdate(sJarName);
                vListOfJarsCreated.addElement(new String(sJarFile));

                // The following vector contains OiscsFiles objects
                Vector vFilesToJar = (Vector)oDataFilesTable.get(key);
                int iNumFiles = vFilesToJar.size();
                String[] saFilesToJar = new String[vFilesToJar.size()];
                String[] saFileEntries = new String[vFilesToJar.size()];
                String[] saDestEntries = new String[vFilesToJar.size()];

                // The directory is created once, on the first group with files. processCopy
                // receives and returns the same flag, so both paths share it.
                if (!bDirectoryCreated && (iNumFiles > 0))
                {
                    OiscgStagerOps.createDirectory(sDataFilesDir, true);
                    bDirectoryCreated = true;
                }

                // Destinations are expected to start with "%ORACLE_HOME%/", which is 14
                // characters. Default-language jars store each entry under the path after it, so
                // "%ORACLE_HOME%/bin/tool" becomes "bin/tool".
                int iOHPfxLen = "%ORACLE_HOME%/".length();

                // Duplicate checking is per jar: the set is cleared for each key.
                oDefJarEntries.clear();

                for (int j = 0; j < iNumFiles; j++)
                {
                    canContinue();

                    OiscsFile oFile = (OiscsFile)vFilesToJar.elementAt(j);

                    String sFileName = oFileMap.getSubstitutedString(oFile.getName());
                    String sEntryName = OiscgStagerOps.extractFilename(oFile.getStageAreaName());
                    String sDestName = oFile.getDestination();

                    saFilesToJar[j] = sFileName;

                    // Only default-language jars name entries by destination, so two files with
                    // one destination would collide. The later one gets a null entry name and a
                    // warning instead of failing the jar. Jars for other languages use the stage
                    // area file name.
                    if (key.m_iLangIndex == -554696704)
                    {
                        saFileEntries[j] = sDestName.substring(iOHPfxLen);

                        if (oDefJarEntries.contains(saFileEntries[j]))
                        {
                            // Duplicate entry: skip it.
                            saFileEntries[j] = null;

                            // Warn the duplicate has been ignored.
                            warnDuplicate(sDestName, sFileName, oGroup.getName());
                        }
                        else
                        {
                            oDefJarEntries.add(saFileEntries[j]);
                        }
                    }
                    else
                    {
                        saFileEntries[j] = sEntryName;
                    }

                    saDestEntries[j] = sDestName;
                }

                // A skipped duplicate is still listed in saFilesToJar, with a null entry name
                // beside it. The three arrays stay index-aligned.
                createJar(sJarFile, key.m_iPlatIndex,
                    oGroup.isMarkedCopyAsText(), oGroup.getCopyAsZeroByte(),
                    saFilesToJar, saFileEntries, saDestEntries);
            }
            else
            // Copy the files for non-archived filegroups
            {
                bDirectoryCreated = processCopy(oFileMap, oDataFilesTable,
                        sDataFilesDir, sExpandedDir, bDirectoryCreated, key,
                         oGroup);
            }
        }

        // Holds jar paths in creation order; non-archived groups add nothing.
        return vListOfJarsCreated;
    }

    protected boolean processCopy(OiscsFileMap oFileMap,
        Hashtable oDataFilesTable, String sDataFilesDir, String sExpandedDir,
        boolean bDirectoryCreated, OiscgHashKey key, OiscsFileGroup oGroup)
        throws OiscuTextException, OiscmAbortException, IOException
    {
        String sMsg = MessageFormat.format(OisrbResourceLoader.getString(
                    "S_STAGE_COPYING_FILEGROUP"), oGroup.getName());
        m_oMesgListener.displayProgressMessage(sMsg);

        String sGroupLocation = oGroup.getGroupLocation();

        // A group without a location copies straight into the expanded directory.
        if (sGroupLocation == null)
        {
            sGroupLocation = "";
        }

        Vector vFilesToJar = (Vector)oDataFilesTable.get(key);
        int iNumFiles = vFilesToJar.size();

        if (!bDirectoryCreated && (iNumFiles > 0))
        {
            OiscgStagerOps.createDirectory(sDataFilesDir, true);
            bDirectoryCreated = true;
        }

        for (int j = 0; j < iNumFiles; j++)
        {
            canContinue();

            OiscsFile oFile = (OiscsFile)vFilesToJar.elementAt(j);
            String sFileName = oFileMap.getSubstitutedString(oFile.getName());
            String sFileStageLocation = oFile.getStageLocation();

            // Without a stage location, the file name of the stage area name is used, after
            // backslashes become slashes.
            if ((sFileStageLocation == null) || sFileStageLocation.equals(""))
            {
                sFileStageLocation = OiscgStagerOps.extractFilename(oFile
                        .getStageAreaName().replace('\\', '/'));
            }

            String sDestn;

            // The target is the expanded dir, plus the group location, plus the stage location
            // with one leading slash removed, turned to native separators. "/s/Expanded/" + "lib"
            // + "/x.so" gives "/s/Expanded/lib/x.so". The string must not be empty, because its
            // last character is read.
            sDestn = sExpandedDir + sGroupLocation;
            sDestn = sDestn.replace('\\', '/').trim();

            if (sDestn.charAt(sDestn.length() - 1) != '/')
            {
                sDestn = sDestn + "/";
            }

            if ((sFileStageLocation.length() > 0) &&
                    (sFileStageLocation.charAt(0) == '/'))
            {
                if (sFileStageLocation.length() > 1)
                {
                    sFileStageLocation = sFileStageLocation.substring(1,
                            sFileStageLocation.length());
                }
                else
                {
                    sFileStageLocation = "";
                }
            }

            sDestn = sDestn + sFileStageLocation;
            sDestn = sDestn.replace('/', File.separatorChar);

            // A destination ending in a slash or backslash is a directory entry, so only the
            // directory is created. Files are copied with the "0644" mode string, and a cancel
            // becomes a text exception.
            if (!(oFile.getDestination().endsWith("/") ||
                        oFile.getDestination().endsWith("\\")))
            {
                try
                {
                    OiixFileOps.copyFile(sFileName, sDestn, true, true,
                        true, true, "0644", null, null, null, false, true);
                }
                catch (OiifbCancelException e)
                {
                    throw new OiscuTextException(e);
                }
                
                
            }
            else
            {
                File fDir = new File(sDestn);

                if (!fDir.exists())
                {
                    fDir.mkdirs();
                }
            }
        } //EoFor

        return bDirectoryCreated;
    }

    protected void warnDuplicate(String sDestName, String sFileName,
        String groupName)
    {
        Object[] oaArgs =
        {
            sDestName, sFileName, groupName
        };
        String sWarn = OisrbResourceLoader.getString(
                "S_STAGE_DUPFILE_IN_DEFJAR", oaArgs);
        OiscuErrorInformation oWarn = new OiscuErrorInformation(this,
                OiscuErrorInformation.WARNING, sWarn);
        // The warning is logged, not thrown, so staging goes on.
        OiscuHelper.logError(oWarn, m_oMesgListener, null);
    }

    protected boolean canCreateJar(boolean isArchived)
    {
        // Option 2 gives true for every group, option 0 gives true for archived groups, and any
        // other value gives false. createFastCopyLogXML repeats this test for its ARCHIVED flag,
        // so both must change together.
        return (m_oStageInfo.m_nArchiveOption == 2) ||
        (isArchived &&
            m_oStageInfo.m_nArchiveOption == 0);
    }

    protected void progressUpdate(String jarName)
    {
        String sMsg = OisrbResourceLoader.getString("S_STAGE_JARRING_FILEGROUP",
                new Object[]{jarName});
        m_oMesgListener.displayProgressMessage(sMsg);
    }

    protected void createJar(String sJarFile, int m_iPlatIndex,
        boolean isMarkedCopyAsText, boolean copyAsZeroByte,
        String[] saFilesToJar, String[] saFileEntries, String[] saDestEntries) throws OiscmAbortException,
        IOException, OiscuTextException
    {
        try
        {
            canContinue();

            OiixJarModifier oJarModifier = new OiixJarModifier(sJarFile);

            if (isMarkedCopyAsText)
            {
                oJarModifier.setCopyAsText(true);

                // The line separator follows the first staged platform only. Platforms in group -1
                // get "\n", group -3 gets "\r\n", and any other keeps the modifier's default.
                // Without copy-as-text it is never set.
                if ((m_aiPlatsToStage != null) && (m_aiPlatsToStage.length > 0))
                {
                    int iFirstPlat = m_aiPlatsToStage[0];

                    if (OiixPlatform.isPlatInGroup(OiixPlatform.UNIX_GROUP,
                                iFirstPlat))
                    {
                        oJarModifier.setLineSeparator("\n");
                    }
                    else if (OiixPlatform.isPlatInGroup(OiixPlatform.WINDOWS_GROUP,
                                iFirstPlat))
                    {
                        oJarModifier.setLineSeparator("\r\n");
                    }
                }
            }

            // States are applied as 1, then entries, then 2 and 4. The jar is measured only after
            // that.
            oJarModifier.setState(1);

            // An empty file list goes through addDummyEntryToJar instead of addFilesToJar.
            if (saFilesToJar.length > 0)
            {
                addFilesToJar(oJarModifier, saFilesToJar, saFileEntries, saDestEntries, copyAsZeroByte);
            }
            else
            {
                addDummyEntryToJar(oJarModifier);
            }

            oJarModifier.setState(2);
            oJarModifier.setState(4);


            long lJarSz = (new File(OiixPathOps.getCanonicalPath(sJarFile)))
                .length();

            // For every platform in the group's platform set, the recorded largest group jar is
            // raised to this jar's size when it is bigger. This is skipped when m_fsi is null.
            if (m_fsi != null)
            {
                int[] plats = m_fsi.getPlatformsForPlatSet(m_iPlatIndex);

                int sz = plats.length;

                for (int l = 0; l < sz; l++)
                {
                    if (lJarSz > m_fsi.getLargestFileGroupJar(plats[l]))
                    {
                        m_fsi.setLargestFileGroupJar(plats[l], lJarSz);
                    }
                }
            }
        }
        catch (OiixJarModifyException e)
        {
            // Jar failures and cancels both become S_JARTOOL_EXCEPTION, with the original message
            // as the argument.
            OiiolTextLogger.appendException(e);

            Object[] params =
            {
                e.getMessage()
            };
            throw new OiscuTextException("S_JARTOOL_EXCEPTION", params);
        }
        catch (OiifbCancelException e)
        {
            OiiolTextLogger.appendException(e);

            Object[] params =
            {
                e.getMessage()
            };
            throw new OiscuTextException("S_JARTOOL_EXCEPTION", params);
        }
    }

    private void createFastCopyLogXML() throws IOException, OiscuTextException,
        OiixJarModifyException
    {
        // The data files directory is made here even when no log gets written.
        String sDataFilesDir = m_oStageInfo.m_sStageLocation + m_aCompLocations[4];
        OiscgStagerOps.createDirectory(sDataFilesDir, false);

        boolean bFastCopyLogCreated = false;
        String sFastCopyLogXML = null;
        PrintWriter oFastCopyLogWriter = null;
        Hashtable oDataFilesTable = m_oFileMapProcessor.getDataFilesTable();
        Enumeration oDataFilesKeys = oDataFilesTable.keys();

        while (oDataFilesKeys.hasMoreElements())
        {
            OiscgHashKey oKey = (OiscgHashKey)oDataFilesKeys.nextElement();

            // Only default language groups are logged.
            if (oKey.m_iLangIndex != -554696704)
            {
                continue;
            }

            // Only default-language groups are logged. The file is opened on the first such key,
            // before the empty-group check. A component whose default groups are all empty
            // therefore still gets a log with an empty FILE_LIST.
            if (!bFastCopyLogCreated)
            {
                sFastCopyLogXML = m_sAbsScriptLocation + File.separator + "fastCopyLog.xml";

                FileOutputStream fos = new FileOutputStream(sFastCopyLogXML, false);
                // Written as US-ASCII to match the encoding named in the XML declaration below;
                // the two must change together.
                OutputStreamWriter osw = new OutputStreamWriter(fos, "US-ASCII");
                oFastCopyLogWriter = new PrintWriter(osw);

                Object[] oXMLDirArgs = {"US-ASCII", "yes"};
                String sXMLDir = MessageFormat.format("<?xml version=\"1.0\" encoding=\"{0}\" standalone=\"{1}\"?>", oXMLDirArgs);
                oFastCopyLogWriter.println(sXMLDir);

                // HEADER_EX is formatted with the current year.
                Object[] oXMLHdrArgs = {new Integer(Calendar.getInstance().get(Calendar.YEAR))};
                String sXMLHdr = MessageFormat.format(OixsXMLConstants.HEADER_EX, oXMLHdrArgs);
                oFastCopyLogWriter.println(sXMLHdr);
                oFastCopyLogWriter.println("");

                oFastCopyLogWriter.println("<FILE_LIST>");
                bFastCopyLogCreated = true;
            }

            OiscsFileGroup oGroup = oKey.m_oGroup;
            Vector vFiles = (Vector)oDataFilesTable.get(oKey);

            if ((vFiles == null) || (vFiles.size() == 0))
            {
                continue;
            }

            int iNumFiles = vFiles.size();
            oFastCopyLogWriter.println("");
            oFastCopyLogWriter.print("  <FILEGROUP NAME=\"" + oKey.getJarName() + "\"");

            // Same test as canCreateJar. Non-archived groups also carry LOCATION, which is empty
            // when the group has none.
            if ((m_oStageInfo.m_nArchiveOption == 2) ||
                 (oGroup.isArchived() &&
                m_oStageInfo.m_nArchiveOption == 0))
            {
                oFastCopyLogWriter.print(" ARCHIVED=\"TRUE\"");
            }
            else
            {
                oFastCopyLogWriter.print(" ARCHIVED=\"FALSE\"");
                if (null != oGroup.getGroupLocation()) {
                    oFastCopyLogWriter.print(" LOCATION=\"" + oGroup.getGroupLocation() + "\"");
                }
                else {
                    oFastCopyLogWriter.print(" LOCATION=\"" + "" + "\"");
                }
            }

            // PERMS comes from the group. When the group has none, imported components default to
            // "755" and others write no PERMS.
            String sPerm = oGroup.getPermissions();
            if (null != sPerm) {
                oFastCopyLogWriter.print(" PERMS=\"" + sPerm + "\"");
            }
            else if (m_oComponent.isImported()) {
                oFastCopyLogWriter.print(" PERMS=\"" + "755" + "\"");
            }
            oFastCopyLogWriter.println(">");

            for (int i = 0; i < iNumFiles; i++)
            {
                OiscsFile oFile = (OiscsFile)vFiles.elementAt(i);
                String sDest = oFile.getDestination();

		// Per-file PERMS is written only when the group permission is "source_perms" or the file
		// is a directory entry. Directories use their directory permission, and a null or empty
		// value writes none.
		if((null != sPerm &&  sPerm.equals("source_perms")) || oFile.isDirectoryEntry()) {
                   String sFilePerm = oFile.getPermission();
                   if (oFile.isDirectoryEntry()) {
                      sFilePerm = oFile.getDirPermission();
                   }

                   if (null != sFilePerm && !sFilePerm.equals("")) {
                      oFastCopyLogWriter.print("    <FILE STAGE_LOCATION=\"" + oFile.getStageLocation() + "\"" + " PERMS=\"" + sFilePerm + "\"");
                      oFastCopyLogWriter.print("> ");
                   }
                   else {
                      oFastCopyLogWriter.print("    <FILE STAGE_LOCATION=\"" + oFile.getStageLocation() + "\"");
                      oFastCopyLogWriter.print("> ");
                   }
                }
                else {
                    oFastCopyLogWriter.print("    <FILE STAGE_LOCATION=\"" + oFile.getStageLocation() + "\"");
                    oFastCopyLogWriter.print("> ");
                }

                // Each FILE element holds the stage location as an attribute and the destination
                // as its text.
                oFastCopyLogWriter.println(sDest + " </FILE>");
            }

            oFastCopyLogWriter.println("  </FILEGROUP>");
        }

        // The writer is closed before the file is added, so the install jar gets the finished log.
        if (bFastCopyLogCreated)
        {
            oFastCopyLogWriter.println("");
            oFastCopyLogWriter.println("</FILE_LIST>");
            oFastCopyLogWriter.close();

            String[] saFiles = new String[]
                {
                    sFastCopyLogXML
                };
            String[] saEntries = getEntryNames(saFiles);

            addToInstallJar(saFiles, saEntries);
        }
        else
        {
            // Without a default-language group no log is written, and a fastCopyLog.xml left in
            // the install jar by an earlier stage is removed. The entry path is the package path
            // plus "/fastCopyLog.xml", the same one isFastcopylogXMLPresentInJar looks for.
            String sPkgPath = OiiiTargetAreaControl.genPackageName(m_oComponent.getID()).replace('.','/') + "/fastCopyLog.xml";
            String sInstallJar = OiscuHelper.extractFilePath(m_oStageInfo.m_sStgInvLocation);
            sInstallJar = OiixPathOps.concatPath(sInstallJar, m_aCompLocations[1]);

            OiixJarModifierPool oJarModifierPool =
                OiixJarModifierPool.getJarModifierPool();
            OiixJarModifier oJarModifier = oJarModifierPool.get(sInstallJar);

            if (oJarModifier.contains(sPkgPath))
            {
                oJarModifier.removeEntry(sPkgPath);
            }
        }
    }


    /**
    * Stages an imported Component unit. The component data files (files in archive filegroup)
    * are staged under the data-files-location which is generated along with the stage inv
    * location. <br/>
    * If list of languages includes only the default language(NULL) then <br/>
    * all the files are put together in one jar. If the list of languages <br/>
    * includes other languages also, apart from default language, then <br/>
    * the files are put into seperate jars based on the language. <br/>
    * <names> [lang no][platformno].jar <br/>
    * eg: datafiles.14.6.jar <br/>
    * At staging time list of platforms to stage is also passed. <br/>
    * Based on this the appropriate set of language specific platform <br/>
    * specific jars also should be copied over. <br/>
    * Configuration and other files are added to the install jar by this method.
    *
    * @param oIns The target component to be staged.
    * @param platsToStage The list of platforms for staging.
    * @param ml A listener to provide information to User Interface.
    *
    * @exception IOException if there is some problem with reading/writing files.
    * @exception OiscuTextException if an exception occurring in staging the Component
           needs to be conveyed to the end-user.
    * @exception OiscmAbortException If the stage thread needs to be aborted.
     */

    @Override
	protected void stageImportedInstallUnit(OiscsInstallUnit oIns, int[] platsToStage,
        OiscgIMessageListener ml) throws IOException, OiscuTextException, OiscmAbortException
    {
        //Set the OiscsInstallComponent

        m_oComponent = (OiscsInstallComponent)oIns;

        OiiolTextLogger.writeToLogAndConsole(
            "Imported Component staging............        " +
            oIns.getInternalName());

        // Importing into the same stage area the component was staged in is refused.
        if (OiscuHelper.equalPaths(m_oStageInfo.m_sStgInvLocation,
                    oIns.getStagedLocation()))
        {
            throw new OiscuTextException("S_STAGE_SAME_STAGE_LOCATION");
        }

        try
        {
            if (m_oStageInfo.m_sTranslationsArea != null)
            {
                m_bGenerateTranslations = true;
            }

            // An empty platform list stages nothing; null goes on. The same holds for the
            // intersected list below.
            if (null != platsToStage)
            {
                if (platsToStage.length == 0)
                {
                    return;
                }
            }

            Vector<Integer> vSupportedPlats = OiscuHelper.intArrtoVector(
                    platsToStage);
            updateConflictsEntriesToReplace(m_oComponent, vSupportedPlats);

            m_aiPlatsToStage = getPlatformsToStage(m_oComponent, vSupportedPlats);

            if (m_aiPlatsToStage != null)
            {
                if (m_aiPlatsToStage.length == 0)
                {
                    return;
                }
            }

            m_oStageInfo.getStageInventory();

            OiiiCompInstallID compID = oIns.getID();

            // Later edits to the inventory entry go to m_oOldStageCompInvEntry, the object
            // returned by clone(). The merged flag is read from the source entry.
            m_oOldStageCompInvEntry = (OiiiStageCompInvEntry)(m_oComponent.getSourceStageCompInvEntry().clone());

            // Now know if this entry is merged by checking the
            // source stage comp inventory.

            OiiiStageCompInvEntry entry = m_oComponent.getSourceStageCompInvEntry();

            if (entry.isMerged())
            {
                m_oOldStageCompInvEntry.setMerged(true);

                if (entry.getMergedVersion() != null)
                {
                    m_oOldStageCompInvEntry.setMergedVersion(entry.getMergedVersion());
                }
            }

            m_iSourceDiskNumber = m_oOldStageCompInvEntry.getDiskNumber();

            // The source data files location depends on the disk of the source stage area.

            String sStagedLocation = OiscgStagerOps.extractFilepath(m_oInstallUnit.getStagedLocation());


            // When the source stage area spans disks, data files past disk 1 live under that
            // disk's default location. Disk 1 or lower uses the staged location itself.
            if (m_iSourceDiskNumber > 1)
            {
                String sDefaultDiskLocation = OiiiStageAreaControl.getDefaultDiskLocation(sStagedLocation, m_iSourceDiskNumber);
                m_sSrcDataFilesLocation = sDefaultDiskLocation + m_oOldStageCompInvEntry.getGroupFilesLoc();
            }
            else
            {
                m_sSrcDataFilesLocation = sStagedLocation + m_oOldStageCompInvEntry.getGroupFilesLoc();
            }   

            Vector<Integer> vPlatsToStage = OiscuHelper.intArrtoVector(m_aiPlatsToStage);
            m_aCompLocations = m_oStageInfo.m_oStageAreaControl.genCompLocations(
                        compID, vPlatsToStage);
            String sNewComponentLocation = m_aCompLocations[0];

            m_oStageInfo.m_sComponentRelativePath = sNewComponentLocation;

            //Get the old component location

            String oldLoc = oIns.getImportedLocation();

            // Backslashes become slashes so the old location can be joined with '/'.
            oldLoc = oldLoc.replace('\\', '/');

            m_oOldStageCompInvEntry.getInstVersionsArray();

            boolean bVersionPre2x = !m_oComponent.isInstVersion2x();

            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent,
                OiscuTimeLogger.STAGE_IMPORT_COPY_TRANSLATIONS, OiscuTimeLogger.START);

            // When isInstVersion2x() is false, the install, resources and help jars are copied;
            // translations then come from the copied help jar and the old location. Otherwise
            // translations are read straight from the old location.
            if (bVersionPre2x)
            {
                copyCompInsJar(oldLoc, sNewComponentLocation);
                copyCompResJar(oldLoc, sNewComponentLocation);
                copyCompHelpJar(oldLoc, sNewComponentLocation);

                String sStageDir = OiscuHelper.extractFilePath(m_oStageInfo.m_sStgInvLocation) +
                    "/";
                m_oStageInfo.m_sAbsTargetLoc = OiixPathOps.concatPath(sStageDir,
                        sNewComponentLocation);

                if (m_bGenerateTranslations)
                {
                    if (null == m_oStageInfo.m_sAbsTranslationsLoc)
                    {
                        createTranslationsDir(m_oStageInfo.m_sComponentRelativePath);
                    }

                    String sStageAreaHelpFile = OiixPathOps.concatPath(m_oStageInfo.m_sAbsTargetLoc,
                            "/help/CompHelp.jar");
                    extractHelpFiles(m_oStageInfo.m_sComponentRelativePath,
                        sStageAreaHelpFile, true, ml);
                    extractResourcesFromCompRes(oldLoc, true);
                }
            }
            else
            {
                if (m_bGenerateTranslations)
                {
                    if (null == m_oStageInfo.m_sAbsTranslationsLoc)
                    {
                        createTranslationsDir(m_oStageInfo.m_sComponentRelativePath);
                    }

                    extractHelpFiles(m_oStageInfo.m_sComponentRelativePath,
                        oldLoc, false, ml);

                    extractResourcesFromCompRes(oldLoc, false, OiscgGenerator.getPackageName(oIns, ".resources"));
                }
            }

            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent,
                OiscuTimeLogger.STAGE_IMPORT_COPY_TRANSLATIONS, OiscuTimeLogger.STOP);

            m_bRefactorImported = m_oStageInfo.m_bRefactorImported;

            if (!m_oOldStageCompInvEntry.isStageVersionPreX(IMPORT_NO_REFACT_MIN_VERSION))
            {
                m_bRefactorImported = !isFastcopylogXMLPresentInJar();
            }

            // m_bRefactorImported must be final before this call. copyPlatDataFiles and
            // getInventoryEntry also read it.
            copyImportedUnitEntries(bVersionPre2x);

            // We need to check if there are any configTools in a NoH
            // situation. Spit out a warning and ignore them later.

            if (null != m_oComponent){
                // Config tools of a component whose getNoOH() is true only raise a warning. No
                // config XMLs are generated or jarred for it below.
                if (m_oComponent.getNoOH() && 
                    null != m_oComponent.getConfigToolManager() && 
                    null != m_oComponent.getConfigToolManager().getConfigTools() &&
                    m_oComponent.getConfigToolManager().getConfigTools().size() > 0)
                    {
                        Object[] info =
                        {
                            "Config Tools"
                        };

                        String sWarn = OisrbResourceLoader.getString("S_NOH_CONFIGTOOLS_WARN",info);
                        OiscuErrorInformation oWarn = new OiscuErrorInformation(this,
                                OiscuErrorInformation.WARNING, sWarn);
                        OiscuHelper.logError(oWarn, m_oMesgListener, null);
                    }
            }

            Vector<String> vConfigXMLFiles = new Vector<String>();

            if (null != m_oComponent)
            {
                if (!m_oComponent.getNoOH())
                {
                    vConfigXMLFiles = generateConfigXMLsforOldComponents(platsToStage);
                }
            }

            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent,
                OiscuTimeLogger.STAGE_IMPORT_COPY_STAGE, OiscuTimeLogger.START);

            if (null != m_oComponent)
            {
                if (!m_oComponent.getNoOH())
                {
                    String sNewStgPath = OiscgStagerOps.extractFilepath(m_oStageInfo.m_sStgInvLocation);
                    String sNewInstallJarForXML = OiixPathOps.concatPath(OiixPathOps.getStandardForm(sNewStgPath),
                            m_aCompLocations[1]);
                    // The XMLs go into the new install jar, named by slot 1 of m_aCompLocations.
                    addConfigXMLsToJar(sNewInstallJarForXML, vConfigXMLFiles, bVersionPre2x);
                }
            }

            // platsToStage decides which data files are copied, not the intersected
            // m_aiPlatsToStage. When it is null, the whole source data directory is copied first.
            copyDataFiles(oldLoc, m_sSrcDataFilesLocation, 
                            sNewComponentLocation, platsToStage);

            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent,
                OiscuTimeLogger.STAGE_IMPORT_COPY_STAGE, OiscuTimeLogger.STOP);

            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent,
                OiscuTimeLogger.STAGE_IMPORT_UPDATE_STAGE_INV, OiscuTimeLogger.START);

            // Size info is passed only for a refactored import; otherwise null is passed.
            if (m_bRefactorImported)
            {
                updateStageInventory(m_aiPlatsToStage, m_fsi,
                    sNewComponentLocation);
            }
            else
            {
                updateStageInventory(m_aiPlatsToStage, null,
                    sNewComponentLocation);
            }

            OiscuTimeLogger.getTimeLogger().logTime(m_oComponent,
                OiscuTimeLogger.STAGE_IMPORT_UPDATE_STAGE_INV, OiscuTimeLogger.STOP);
        }

        catch (OiitTargetLockNotAvailableException e)
        {
            throw new OiscuTextException(e);
        }

        catch (OiifbCancelException e)
        {
            throw new OiscuTextException(e);
        }

        catch (OiscuTextException e)
        {
            String mID = e.getMessageID();

            // A stop request is rethrown as is. Any other text exception, including one without a
            // message ID, is shown and replaced.
            if (((mID != null) && mID.equals("S_STAGE_THREAD_STOPPED")))
                throw e;

            m_oMesgListener.displayProgressMessage(e.getMessage());
            throw new OiscuTextException("S_STAGE_EXCEPTION");
        }

        catch (IOException e)
        {
            OiscuDebug.print("Exception while staging component.");
            OiscuDebug.print(e.getMessage());
            OiiolTextLogger.appendException(e);
            throw new OiscuTextException("S_STAGE_IO_EXCEPTION", new Object[] {m_oStageInfo.m_sStageLocation});
        }

        catch (NullPointerException e)
        {
            OiscuDebug.print("Exception while staging component.");
            OiscuDebug.print(e.getMessage());
            OiiolTextLogger.appendException(e);
            throw new OiscuTextException("S_STAGE_NULL_PTR_EXCEPTION");
        }

        catch (OiixJarModifyException e)
        {
           printError(e,"S_STAGE_INVENTRY_EXCEPTION");
        }
    }

    /**
     * Looks in the source install jar for the package path plus "/fastCopyLog.xml", the entry
     * createFastCopyLogXML writes.
     */
    private boolean isFastcopylogXMLPresentInJar() throws IOException
    {
        String sSourceJar = m_oInstallUnit.getStagedLocation();
        if (!OiixNextGenUtil.isNextGen())
            sSourceJar = OiscuHelper.extractFilePath(sSourceJar);
        sSourceJar = OiixPathOps.concatPath(sSourceJar, m_oOldStageCompInvEntry.getJarName());
        String sFile = OiiiTargetAreaControl.genPackageName(m_oComponent.getID()).replace('.','/') + "/fastCopyLog.xml";

        ZipFile izf = new ZipFile(OiixPathOps.getNativeForm(sSourceJar));
        boolean bFilePresent = izf.getEntry(sFile) != null;
        izf.close();

        return bFilePresent;
    }


    @Override
    protected void setMinimumInstallerVersion(OiiiStageCompInvEntry oStageCompInvEntry,
            int[] iPlatsToStage, OiiiVersion[] aMinInstVersionForStaging)

    {
        // Platform 1 takes precedence: if it is staged, only its version is recorded; otherwise
        // each staged platform gets its own. The arrays are parallel, so
        // aMinInstVersionForStaging[k] belongs to iPlatsToStage[k].
        int allPlatsIndex = -1;

        for (int k = 0; k < iPlatsToStage.length; k++)
        {
            if (iPlatsToStage[k] == 1)
            {
                allPlatsIndex = k;
                break;
            }
        }

        // If platform 1 is being staged, only its installer version
        // is recorded; otherwise each platform gets its own.

        if (allPlatsIndex > -1)
        {
            oStageCompInvEntry.setInstallerVersion(
                aMinInstVersionForStaging[allPlatsIndex].toString(),
                    iPlatsToStage[allPlatsIndex]);
        }
        else
        {
            for (int k = 0; k < iPlatsToStage.length; k++)
            {
                oStageCompInvEntry.setInstallerVersion(
                    aMinInstVersionForStaging[k].toString(), iPlatsToStage[k]);
            }
        }
    }

    @Override
    protected OiiiVersion[] stageLibraries(int[] platsToStage) throws OiscmAbortException, OiscuTextException, IOException
     {
         String sOldLoc          = null;
         boolean bImported = m_oComponent.isImported();
         OiscfCatalog oCatalog = OiscfCatalog.getCatalog();

         OiiiVersion[] aoInstVersionForStaging = new OiiiVersion[platsToStage.length];
         OiiiSourceAccess oSrcAcc = null;

         // Starting versions differ. An imported component keeps each platform's recorded
         // installer version, or "0" if there is none. Others start at the compatible installer
         // version. From here versions only rise, through getInstallerVersion.
         if (bImported)
         {
             for (int k=0; k<platsToStage.length ;k++)
             {
                 aoInstVersionForStaging[k] = m_oOldStageCompInvEntry.getInstallerVersion(platsToStage[k], new OiiiVersion("0"));
             }
         }
         else
         {
             OiiiVersion oiidCompatVer = OiicInstVersion.getCompatibleInstallerVersion();

             for (int k=0; k<platsToStage.length ;k++)
             {
                 aoInstVersionForStaging[k] = oiidCompatVer;
             }
         }

         // Libraries are staged regardless of platform for non-imported components, and for
         // imports whose versions isInstVersionPre16x accepts.
         boolean bForceLibraryStage = (!bImported) || (OiscgStagerOps.isInstVersionPre16x(aoInstVersionForStaging));

         try
         {
             // Three library types, read as 0 action, 1 query and 2 dialog by the switch below.
             for(int iLibType=0; iLibType <3; iLibType++)
             {
                 Enumeration eCatalogLib = oCatalog.getLibs(iLibType);
                 if (bImported)
                 {
                     aoInstVersionForStaging = importLib(platsToStage, oCatalog,
                                 aoInstVersionForStaging,
                                 bForceLibraryStage, iLibType);
                 }

                 eCatalogLib = oCatalog.getLibs(iLibType);

                 // Catalog libraries are copied until the stage inventory says they already were.
                 // The flag is set only after all three types, so later components skip the copy
                 // but still raise versions from their used libraries.
                 while (eCatalogLib.hasMoreElements() &&
                             !m_oStageInfo.getStageInventory().isLibrariesCopied())
                 {
                     OiiiLibraryID oiLid = null;
                     OiilLibElemTable oTable = (OiilLibElemTable)eCatalogLib.nextElement();
                     oiLid = oTable.getLibraryID();

                     try
                     {
                         sOldLoc = oCatalog.getJarLoc(oiLid, iLibType);
                     }
                     catch(OiscuNoSuchObjectException e)
                     {
                         OiscuDebug.print("Exception while staging component.");
                         OiscuDebug.print(e.getMessage());
                         // A catalog library without a jar location stops staging.
                         throw new OiscuTextException("S_STAGE_INVENTRY_EXCEPTION");
                     }

                     copyLib(sOldLoc , oiLid, iLibType);
                 }


                 //Consider this portion in all cases.
                 // Library types: 0 action, 1 query, 2 dialog.
                 Vector vLibs = new Vector(10,1);
                 switch (iLibType)
                 {
                     case 0 : vLibs = m_oComponent.getComponentCatalog().getUsedActionLibIDs();
                                                            break;
                     case 1 : vLibs = m_oComponent.getComponentCatalog().getUsedQueryLibIDs();
                                                            break;
                     case 2 : vLibs = m_oComponent.getComponentCatalog().getUsedDialogLibIDs();
                                                            break;
                     default:
                                                            break;
                 }

                 OiiiLibraryID oiLid;
                 int numLibs = vLibs.size();

                 for (int j=0; j < numLibs; j++)
                 {
                     oiLid = (OiiiLibraryID)vLibs.elementAt(j);
                     // Each used library can raise the minimum installer version of every staged
                     // platform.
                     aoInstVersionForStaging = getInstallerVersion(oiLid, platsToStage, aoInstVersionForStaging);
                 }
             }

             m_oStageInfo.getStageInventory().setLibrariesCopied(true);

         }
         finally
         {
             if (oSrcAcc != null)
             {
                 oSrcAcc.dispose();
             }
         }

         return aoInstVersionForStaging;
     }

     protected OiiiVersion[] importLib(int[] platsToStage, OiscfCatalog oCatalog,
                             OiiiVersion[] aoInstVersionForStaging,
                             boolean bForceLibraryStage, int iLibType)
                     throws OiscuTextException, IOException
     {
         Enumeration oOpenLibs = m_oComponent.getFlowManager().getLibraryDependencies(iLibType).elements();

         while(oOpenLibs.hasMoreElements())
         {
             // A fresh enumeration for each dependency, since the search below consumes it.
             Enumeration eCatalogLib = oCatalog.getLibs(iLibType);
             OiiiLibraryID oiLid = (OiiiLibraryID)oOpenLibs.nextElement();

             // Dependencies for none of the staged platforms are skipped unless staging is forced.
             if (cantStage(oiLid, platsToStage, bForceLibraryStage) == true)
             {
                 continue;
             }

             String sOldStageLocation  = m_oComponent.getStagedLocation();
             boolean bToAdd            = true;

             if (OiscfCatalog.isCompatible(oiLid))
             {

                 while (eCatalogLib.hasMoreElements())
                 {
                     OiiiLibraryID oLid = null;
                     OiilLibElemTable oTable = (OiilLibElemTable)eCatalogLib.nextElement();
                     oLid = oTable.getLibraryID();

                     // The catalog is searched by name. If a compatible entry with that name is
                     // older than the dependency, the dependency is copied. If it is the same age
                     // or newer, the catalog entry is used and only its installer version counts.
                     // An incompatible entry with that name sets copying but the search goes on,
                     // so a later compatible entry can still decide.
                     if (oLid.getName().equals(oiLid.getName()))
                     {
                         if (oLid.isCompatible(oiLid))
                         {
                             /* we need to determine if the version of the library in the catalog
                                                       * is older than that in the dependency list.
                                                       */

                             if ( !oLid.getVersion().laterThan(oiLid.getVersion()) &&
                                            !oLid.getVersion().equals(oiLid.getVersion()) )
                             {
                                 bToAdd = true;
                                 break;
                             }
                             //The catalog library is the same or more recent than the library in question.
                             else
                             {
                                 aoInstVersionForStaging = getInstallerVersion(oLid, platsToStage, aoInstVersionForStaging);
                                 bToAdd = false;
                                 break;
                             }
                         }
                         else
                             bToAdd = true;
                     }
                 }
             }

             // Dependencies that OiscfCatalog.isCompatible rejects are always copied from the old
             // stage area.
             if (bToAdd)
             {
                 copyImportedLibrary(oiLid, sOldStageLocation, iLibType);
                 aoInstVersionForStaging = getInstallerVersion(oiLid, platsToStage, aoInstVersionForStaging);
             }
         }

         return aoInstVersionForStaging;
    }

    private void copyLib(String sOldLoc , OiiiLibraryID oLid, int iLibType)
                throws IOException, OiscuTextException
    {
        String sNewLoc = null;

        sNewLoc = m_oStageInfo.m_oStageAreaControl.genLibLocation(oLid, iLibType);
        // The new location is the generated library location plus the old jar's file name:
        // "libs/x" and "/old/a/lib.jar" give "libs/x/lib.jar".
        if(!sNewLoc.endsWith("/"))
        {
            sNewLoc += "/";
        }

        sNewLoc += OiscgStagerOps.extractFilename(sOldLoc);


        OiscgStagerOps.copyLib(m_oStageInfo.m_sStgInvLocation, sOldLoc, sNewLoc);

        // The copied library is registered in the new stage inventory under its type.
        OiiiLibInvEntry oLie = new OiiiLibInvEntry(oLid, sNewLoc);
        m_oStageInfo.getStageInventory().addLibInvEntry(oLie, iLibType);
    }

    private void copyImportedLibrary(OiiiLibraryID oLid, String sStageLoc, int iLibType)
                throws OiscuTextException, IOException
    {

        //In the next few lines, the stage area of a compatible library is discovered.
        OiiiSourceAccess oSrcAcc = null;
        OiiiLibInvEntry oLibEnv  = null;
        m_oStageInfo.getStageInventory();
        String sLibJarLocation   = null;
        String sOldLoc           = null;
        // The component catalog is tried first. After that, the source stage inventory is searched
        // for a compatible entry, then an exact one. With neither, staging fails, naming the
        // library, its version and its installer version. A failure to open the source is only
        // logged, and the m_oOldStageInventory already held is used.
        oLibEnv = m_oComponent.getComponentCatalog().getMatchingLibInvEntry(oLid);

        if (oLibEnv == null)
        {
            try
            {
                oSrcAcc = OiscgReadBack.getSourceAccess(sStageLoc);
                if(oSrcAcc != null)
                    m_oOldStageInventory = oSrcAcc.getStageInventory();
            }
            catch(OiscuTextException e)
            {
               OiscuDebug.log(e);
            }
            oLibEnv = m_oOldStageInventory.getCompatLibEntry(oLid, iLibType, oLid.getInstVer());
        }

        if(oLibEnv == null)
        {
            oLibEnv = m_oOldStageInventory.getLibInvEntry(oLid,iLibType);

            if (oLibEnv==null)
            {
                String[] sLib = {oLid.getName(), oLid.getVersion().toString(),
                    oLid.getInstVer().toString()};
                throw new OiscuTextException("S_LIBRARY_WITH_COMPATIBLE_VER_NOT_FOUND",
                                             sLib);
            }
        }

        sLibJarLocation = oLibEnv.getLocation();
        sOldLoc = OiscgStagerOps.getAbsPath(sStageLoc, sLibJarLocation);

        copyLib(sOldLoc , oLid, iLibType);
    }

    private OiiiVersion[] getInstallerVersion
                    (OiiiLibraryID oLid, int[] iPlatsToStage, OiiiVersion[] oInstVersion)
    {
        OiiiVersion instLibVer = oLid.getInstVer();

        // Library installer versions below "2.0.0.0.0" count as that floor. Each platform slot is
        // raised, never lowered: a library at 1.5 with slots {1.0, 3.0} gives {2.0.0.0.0, 3.0}.
        // The array is changed in place and also returned.
        OiiiVersion oVer = new OiiiVersion("2.0.0.0.0");

        if (oVer.laterThan(instLibVer))
        {
            instLibVer = oVer;
        }

        for (int k=0; k<iPlatsToStage.length ;k++)
        {
            if(instLibVer.laterThan(oInstVersion[k]))
            {
                oInstVersion[k] = instLibVer;
            }
        }
        return oInstVersion;
    }

    private boolean cantStage(OiiiLibraryID oiLid, int[] iPlatsToStage,
                                     boolean bForceLibraryStage)
    {
        Vector vLibPlats = oiLid.getPlatforms();

        Vector<Integer> vPlatsToStage = OiscuHelper.intArrtoVector(iPlatsToStage);

        // True only when the library lists platforms, none of them is being staged, and staging is
        // not forced. A library with no platform list is always staged.
        return vLibPlats != null &&
                        vLibPlats.size() > 0 &&
                        !OiscuHelper.containsAnyOfPlatforms(vLibPlats, vPlatsToStage) &&
                        !bForceLibraryStage;
    }


    /**
     * This method tries to generate config tools xmls if needed for the old component.
     */
     private Vector<String> generateConfigXMLsforOldComponents(int[] platsToStage) throws IOException,OiscuTextException
     {
         Vector<String> vFilesToAdd = new Vector<String>();
         OiisCompProperties oCompProperties = m_oComponent.getSourceStageCompInvEntry().getCompProperties();
         Vector vConfigTools = m_oComponent.getConfigToolManager().getConfigTools().toVector();
         boolean bGenAggregate = false;
   	String tempLoc = System.getProperty("oracle.installer.scratchPath");
         // The tempFile would be generated at the scratch directory by the
         // Aggregate xmlMaker

         if (null != vConfigTools && vConfigTools.size() > 0)
         {
             for (int ci = 0; ci < vConfigTools.size(); ci++)
             {
                 // Config tools here and getConfigToolDetails() of the source properties are read
                 // by the same index ci, so both lists must be in the same order.
                 OiscsConfigToolDetails cfgTool = (OiscsConfigToolDetails)vConfigTools.elementAt(ci);

                 // if it is not in XML format, generate the XML for the Tool.
                 if (!cfgTool.isXMLFormat())
                 {
                     // One tool not in XML format is enough to generate a single aggregate XML for
                     // all tools.
                     bGenAggregate = true;
                 }
                 else if (m_oComponent.isTopLevel())
                 {
                     // For a top-level component, an XML tool's named aggregate file is copied
                     // from the imported location's directory into the stage location.
                     String sAggName =
                        ((OiisConfigToolDetails)oCompProperties.getConfigToolDetails().elementAt(ci)).getAggregateName();

                     if (null != sAggName && sAggName.compareToIgnoreCase("") != 0)
                     {
                         OiscuDebug.print("Copying Aggregate : " +
                                 OiscgStagerOps.extractFilepath(m_oComponent.getImportedLocation()) +
                                 sAggName + " to " + m_oStageInfo.m_sStageLocation + File.separator + sAggName);
                         OiscgStagerOps.copyFile(OiscgStagerOps.extractFilepath(m_oComponent.getImportedLocation()) +
                             sAggName, m_oStageInfo.m_sStageLocation + File.separator + sAggName);
                     }
                 }
             }

             OiscgToolGenerator toolgen = null;
             if (bGenAggregate)
             {
                 toolgen = new OiscgToolGenerator(platsToStage, this);

                 if (null != toolgen && !m_oComponent.isTopLevel())
                 {
                     // A non-top-level component writes the aggregate to the scratch path and
                     // returns it for jarring. A top-level one writes it into the stage location
                     // and returns nothing.
                     vFilesToAdd =
                            toolgen.generateAggregateXML(m_oComponent,
                                                         vConfigTools.size(), tempLoc);
                 }
                 else
                 {
                     toolgen.generateAggregateXML(m_oComponent,
                                                         vConfigTools.size(), m_oStageInfo.m_sStageLocation);
                 }

                 // Every config tool detail then takes the generated aggregate name.
                 Vector vUpdatedConfigTools = oCompProperties.getConfigToolDetails();

                 if (null != vUpdatedConfigTools)
                 {
                     for (int ci = 0; ci < vUpdatedConfigTools.size(); ci++)
                     {
                         OiisConfigToolDetails cfgTool = (OiisConfigToolDetails)vUpdatedConfigTools.elementAt(ci);

                         if (null != toolgen && null != cfgTool)
                         {
                             cfgTool.setAggregateName(toolgen.getAggregateName());
                         }
                     }
                 }
             }
         }

         // Copy the OuiConfigVariables.xml to the stage location
         if( (m_oComponent.isComponent() && m_oComponent.isTopLevel() || m_oComponent.isPatchSet()))
         {
             // OuiConfigVariables.xml goes to the stage location for top-level components and for
             // patch sets. A missing source file is skipped, and a cancel is logged and ignored.
             try
             {
                File configFile = OspPaths.getConfigVarPath();

                if(configFile.exists())
                {
                    OiixFileOps.copyFile(configFile.getAbsolutePath(), m_oStageInfo.m_sStageLocation +
                       File.separator + "OuiConfigVariables.xml", true, true, false, true, "0777",null,null,null, false,true);
                }

             }
             catch(OiifbCancelException ce)
             {
                OiscuDebug.print("Error while trying to copy the OuiConfigVariables.xml.");
             }
         }

         return vFilesToAdd;
     }


     /**
     * Adds the generated config tool xmls to the install jar of the old component.
     */
    private void addConfigXMLsToJar(String sJarName,Vector<String>vFilesToAdd, boolean bVersionPre2x)
        throws IOException, OiscuTextException
     {
          if (null != vFilesToAdd && vFilesToAdd.size() > 0)
          {
              try
              {
                 OiixJarModifier jarMod = null;

                 // When isInstVersion2x() is false, a private modifier is opened and moved to
                 // state 2 after the loop. Otherwise the pooled modifier for the jar is used and
                 // left in the state set here.
                 if (bVersionPre2x)
                 {
                     jarMod = new OiixJarModifier(sJarName);
                 }
                 else
                 {
                     OiixJarModifierPool jarpool = OiixJarModifierPool.getJarModifierPool();
                     jarMod = jarpool.get(sJarName);
                 }

                 if (null != jarMod)
                 {
                     jarMod.setState(1);

                     for (int fi=0; fi <  vFilesToAdd.size();fi++)
                     {
                         String filenameToAdd = vFilesToAdd.elementAt(fi);
                         String newFilename = OiixPathOps.getNativeForm(filenameToAdd);
                         newFilename = newFilename.substring(newFilename.lastIndexOf(File.separator)+1, newFilename.length());
                         String filenames = OiiiTargetAreaControl.genPackageName(m_oOldStageCompInvEntry.getCompInstallID());
                         filenames =  filenames.replace('.',File.separatorChar) + File.separator;

                         long time = (new Date()).getTime();
                         jarMod.insertEntryFromStream(new FileInputStream(new File(filenameToAdd)), filenames + newFilename, time);

                         OiisCompProperties oCompProps = m_oOldStageCompInvEntry.getCompProperties();
                         OiisCompJarInfo oCompJarInfo  = oCompProps.getCompJarInfo();
                         String [] sConfigTools        = oCompJarInfo.getConfigTools();
                         Vector<String> vConfigTools = new Vector<String>();

                         // The jar info's config tool list drops its .xml entries and gains the
                         // new entry. An empty list is left untouched.
                         if (false == OiscuHelper.isEmpty(sConfigTools))
                         {
                             for(String tool : sConfigTools)
                             {
                                 if(!tool.endsWith(".xml"))
                                     vConfigTools.addElement(tool);
                             }

                             vConfigTools.addElement(filenames+newFilename);
                             String[] sResultantConfigTools = OiixVectorOps.vect2StrArr(vConfigTools);
                             oCompJarInfo.setConfigTools(sResultantConfigTools);
                         }
                     }

                     if (bVersionPre2x)
                     {
                         jarMod.setState(2);
                     }
                 }
              }
              catch(OiifbCancelException e)
              {
                 OiscuDebug.print("Error while trying to jar the new XML files");
                 throw new OiscuTextException(OisrbResourceLoader.getString("S_STAGE_INVENTRY_EXCEPTION"));
              }

              catch (FileNotFoundException e)
                   {
                       Object[] args = new Object[]{sJarName};
                       String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_IO_EXCEPTION_FILE_NOT_FOUND"), args);
                       throw new IOException(sMsg);
                   }

              catch(OiixJarModifyException e)
              {
                 OiscuDebug.print("Error while trying to jar the new XML files");
                 throw new OiscuTextException(OisrbResourceLoader.getString("S_STAGE_INVENTRY_EXCEPTION"));
              }

              catch (IOException e)
                   {
                       Object[] args = new Object[]{sJarName};
                       String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_IO_EXCEPTION_FILE_NOT_FOUND"), args);
                       throw new IOException(sMsg);
                   }

          }
     }

    protected OiiiStageArchiveInfo getStageArchiveInfo(int[] platsToStage)
    {
        OiiiStageArchiveInfo oiSAI = null;
        if (m_oComponent.isImported())
        {
            oiSAI = m_oComponent.getStageArchiveInfo();
        }
        else
        {
            oiSAI = new OiiiStageArchiveInfo();

            boolean bSAIArchiveFlag = false;

            // Option 1 marks platforms unarchived; 0 and 2 mark them archived; any other value
            // also gives unarchived. A null platform list covers every platform of the component.
            if (m_oStageInfo.m_nArchiveOption == 1)
            {
                bSAIArchiveFlag = false;
            }
            else if ((m_oStageInfo.m_nArchiveOption == 0) ||
                    (m_oStageInfo.m_nArchiveOption == 2))
            {
                bSAIArchiveFlag = true;
            }

            if (platsToStage == null)
            {
                // Stage it for all the platforms present
                int[] anCompPlats = m_oComponent.getPlatforms();

                for (int k = 0; k < anCompPlats.length; k++)
                {
                    oiSAI.addPlatStageArchiveInfo(anCompPlats[k], bSAIArchiveFlag);
                }
            }

            else
            {
                for (int k = 0; k < platsToStage.length; k++)
                {
                    oiSAI.addPlatStageArchiveInfo(platsToStage[k], bSAIArchiveFlag);
                }
            }
        }

        return oiSAI;

    }

    /**
     * This method copies over the data files from the source data files directory
     * to the target data files directory of the new stage area.
     *
     * @param sSource the old component location.
     * @param srcDataFilesLoc the absolute location of the source data files directory.
     * @param destLoc the new component location.
     * @param plats the list of platforms to which files are to be copied.
     *
     * @exception IOException if there are problems in copying files.
     * @exception OiscuTextException in case of errors in copying to be conveyed to the
     *            end user.
     * @exception OiitTargetLockNotAvailableException if the stage inventory is
     *            not available.
     * @exception OiifbCancelException if the copy operation is cancelled.
     * @exception OiixJarModifyException on errors modifying the jars.
     * @exception OiscmAbortException if the abort test for the stager fails.
     */

    protected void copyDataFiles(String sSource, String srcDataFilesLoc,
        String destLoc, int[] plats) throws IOException,
        OiscuTextException, OiitTargetLockNotAvailableException,
        OiifbCancelException, OiixJarModifyException, OiscmAbortException
    {
        OiisFileMap oOrigFileMap = OiscgReadBack.getFileMap(m_oOldStageCompInvEntry, m_oInstallUnit.getStagedLocation());

        OiisFileMap oNewFileMap = null;

        if (m_oFileMapProcessor != null)
        {
            oNewFileMap = m_oFileMapProcessor.getOiisFileMap();
        }

        m_sDataFilesLocation = OiixPathOps.concatPath(m_oStageInfo.m_sStageLocation,
                m_aCompLocations[4]);
        m_sExpandedDataFilesLocation = OiixPathOps.concatPath(m_oStageInfo.m_sStageLocation,
                m_aCompLocations[6]);
        // The source expanded directory is srcDataFilesLoc plus "/Expanded/". The targets come
        // from slots 4 and 6.
        copyPlatDataFiles(oOrigFileMap, plats, srcDataFilesLoc, srcDataFilesLoc + "/Expanded/", m_sDataFilesLocation, m_sExpandedDataFilesLocation, oNewFileMap);
        m_oMesgListener.displayProgressMessage(OisrbResourceLoader.getString(
                "S_STAGE_FINISHED_COPY") +
            OisrbResourceLoader.getString("S_STAGE_DATAFILESLOCATION") +
            OisrbResourceLoader.getString("S_STAGE_DIRECTORY"));
    }

    private void copyCompHelpJar(String sSource, String sDestn)
        throws OiscuTextException
    {
        sSource = OiscgStagerOps.extractFilepath(sSource);
        // Help is copied as a whole directory, named by the S_STAGE_HELP_DIR_NAME resource.
        String sOldHelpDir = sSource +
            OisrbResourceLoader.getString("S_STAGE_HELP_DIR_NAME") + "/";
        String sNewHelpDir = OiscgStagerOps.getAbsPath(m_oStageInfo.m_sStgInvLocation,
                sDestn) +
            OisrbResourceLoader.getString("S_STAGE_HELP_DIR_NAME") + "/";

        OiscgStagerOps.copyDirs(sOldHelpDir, sNewHelpDir);
        m_oMesgListener.displayProgressMessage(OisrbResourceLoader.getString(
                "S_STAGE_FINISHED_COPY") +
            OisrbResourceLoader.getString("S_STAGE_HELP_JAR_COPIED"));
    }


    /**
     * Copies the data files of the old component to the new stage area.
     * Archived filegroup jars are copied as they are, or, if the imported component is
     * refactored, their entries are added to the jars matching the new file entries.
     * Files of non-archived filegroups are copied from the expanded directory.
     *
     * @param oOrigFileMap the source component's fileMap.
     * @param plats the array of platforms for which data files need to be copied.
     * @param srcDataFilesLoc the absolute location of the source data files directories
     * @param srcExpandedDataFilesLoc the absolute location of the source expanded data files directory
     * @param destDataFilesLoc the absolute location of the target data files directory.
     * @param destExpandedDataFilesLoc the absolute location of the target expanded data files directory.
     * @param oNewFileMap the new filemap object of the refactored component.
     *
     * @exception OiscuTextException wraps the various exceptions that need to translated
     * into messages that by the user.
     * @exception IOException wraps low level file system exceptions.
     * @exception OiscmAbortException if the caller sets the CANCEL flag.
     * @exception OiifbCancelException if the copy is cancelled.
     * @exception OiixJarModifyException if such an exception results in the related library.
     */

    protected void copyPlatDataFiles(OiisFileMap oOrigFileMap, int[] plats, String srcDataFilesLoc,
        String srcExpandedDataFilesLoc, String destDataFilesLoc, String destExpandedDataFilesLoc, OiisFileMap oNewFileMap)
        throws OiscuTextException, IOException, OiifbCancelException,
            OiixJarModifyException, OiscmAbortException
    {
        
        // Without a source file map nothing is copied.
        if (oOrigFileMap == null)
        {
            return;
        }

        
        boolean bDirectoryCreated = false;

        // A null platform list copies the whole source data files directory first; the groups
        // below are still processed.
        if (plats == null)
        {
            //Better let us copy the group file jars in here.
            OiscgStagerOps.copyDirs(srcDataFilesLoc, destDataFilesLoc);
        }

        // Refactored target jars stay open across all platform and language sets of a group, one
        // modifier per key. They are closed and cleared after the group.
        Hashtable oJarModifiers = new Hashtable(5);
        int iOHPfxLen = "%ORACLE_HOME%/".length();

        int nFileGroups = oOrigFileMap.getFileGroupVector().size();

        // With no file groups the target data files directory is removed.
        if (nFileGroups == 0)
        {
            OiscgStagerOps.deleteDirectory(destDataFilesLoc);
        }

        OiisFileEntry ie;

        Enumeration filegrps = oOrigFileMap.getFileGroupNames();

        while (filegrps.hasMoreElements())
        {
            String fgname = (String)filegrps.nextElement();

            OiisFileGroup fg = oOrigFileMap.getFileGroup(fgname);

            String jarname = fgname;

            // A group's own jar name overrides the group name.
            if (null != fg.getJarName())
            {
                jarname = fg.getJarName();
            }

            Vector vPlats = OiscuHelper.IntArrtoOiscuUniqueVector(plats).toVector();

            Vector platsIndex = fg.getRelevantPlatSetList(vPlats);
            Vector langsIndex = fg.getRelevantLangSetList(m_oComponent.getLanguages().toVector());

            int iPlatIndCount = platsIndex.size();
            int iLangIndCount = langsIndex.size();

            if (fg.isGroupArchived())
            {
                if (!bDirectoryCreated)
                {
                    OiscgStagerOps.createDirectory(destDataFilesLoc, true);
                    bDirectoryCreated = true;
                }

                OiisFileGroup oNewGroup = null;
                Hashtable oDestToEntries = null;

                // Get the new filegroup and destinations to entry mapping
                if (m_bRefactorImported)
                {
                    oNewGroup = oNewFileMap.getFileGroup(fgname);
                    oDestToEntries = oNewGroup.getDestToEntriesMapping();
                }

                for(int i=0;i<iPlatIndCount;i++)
                {
                    int iPlat = (Integer)platsIndex.elementAt(i);
                    //For each platform

                    for (int j=0;j<iLangIndCount;j++)
                    {
                        int iLang = (Integer)langsIndex.elementAt(j);
                        // Get the source jar name; -554696704 is the default language index.
                        String sFileNameThunk = iLang ==
                                -554696704 ? ""
                                                                             : ("." +
                            iLang + "." + iPlat);
                        // Same naming as jarDataFiles: the default language gives "<jar>.jar", any
                        // other "<jar>.<lang>.<plat>.jar". destDataFilesLoc is joined without a
                        // separator, so it must end in one.
                        String jarFile = jarname + sFileNameThunk + ".jar";
                        String sSrcFile = OiixPathOps.concatPath(OiixPathOps.getStandardForm(
                                    srcDataFilesLoc), jarFile);
                        String sDestnFile = destDataFilesLoc + jarFile;
                        File file = new File(sSrcFile);

                        if (file.exists())
                        {
                            if (!m_bRefactorImported)
                            {
                                //If refactoing is not done, then we can simply copy the jar from the old imported unit to
                                //the new jar in the non-imported staging area.
                                OiscgStagerOps.copyFile(sSrcFile, sDestnFile);
                            }
                            else
                            {
                                //If refactoring has been done then we need to pick up from the old component jars only those files
                                //that best map to the new destinations.
                                ZipFile oZipFile = new ZipFile(sSrcFile);
                                // Every source entry's destination must appear in the new group's
                                // destination table. With one candidate it is taken; with several,
                                // findMatchingEntry picks one.
                                Vector vSrcEntries = fg.getEntriesForLangPlatSet(iLang, iPlat);
                                Enumeration oEntries = vSrcEntries.elements();

                                while(oEntries.hasMoreElements())
                                {
                                    OiisFileEntry oSrcEntry = (OiisFileEntry)oEntries.nextElement();
                                    String sSrc = oSrcEntry.getSource();
                                    String sDest = oSrcEntry.getDestination();
                                    Vector vDestEntries = (Vector)oDestToEntries.get(sDest);
                                    OiisFileEntry oDestEntry = null;

                                    if (vDestEntries.size() == 1)
                                    {
                                        // If only one destination, then we can
                                        // reliably get the new file entry.
                                        oDestEntry = (OiisFileEntry)vDestEntries.elementAt(0);
                                    }
                                    else
                                    {
                                        // Else find out which destination
                                        // best matches this source entry
                                        oDestEntry = oSrcEntry.findMatchingEntry(vDestEntries);
                                    }

                                    int iDestLangIndex = oDestEntry.getLangBitSetRefPos();
                                    int iDestPlatIndex = oDestEntry.getPlatBitSetRefPos();
                                    String sKey = null;

                                    // key is only defined by lang and Plat indexes.
                                    if (iDestLangIndex == -554696704)
                                    {
                                       sKey = "default";
                                    }
                                    else
                                    {
                                       sKey = "" + iDestLangIndex + "." + iDestPlatIndex;
                                    }

                                    String sJarEntry = null;


                                    // The key is "default" for the default language and
                                    // "<lang>.<plat>" of the new entry otherwise; it selects the
                                    // target jar. As in jarDataFiles, default jars name entries by
                                    // destination without "%ORACLE_HOME%/", and others by source
                                    // name.
                                    if (sKey.equalsIgnoreCase("default"))
                                    {
                                       sJarEntry = sDest.substring(iOHPfxLen);
                                    }
                                    else
                                    {
                                       sJarEntry = sSrc;
                                    }

                                    OiixJarModifier oJarMod = (OiixJarModifier)oJarModifiers.get(sKey);

                                    if (oJarMod == null)
                                    {
                                       oJarMod = openRefFilegroupJar(destDataFilesLoc, jarname, sKey);
                                       oJarModifiers.put(sKey, oJarMod);
                                    }

                                    // An entry already in the target jar is not overwritten; a
                                    // warning is logged instead. Source entries missing from the
                                    // old jar are skipped.
                                    if (!oJarMod.contains(sJarEntry))
                                    {
                                        ZipEntry oSrcZipEntry = oZipFile.getEntry(sSrc);
                                        if (oSrcZipEntry != null)
                                        {
                                            InputStream oIs = oZipFile.getInputStream(oSrcZipEntry);
                                            long lSrcModTime = oSrcZipEntry.getTime();

                                            // ZipEntry.getTime() returns -1 when no time is set,
                                            // so the current time is used instead.
                                            if (lSrcModTime < 0) {
                                                lSrcModTime = (new Date()).getTime();
                                            }

                                            oJarMod.insertEntryFromStream(oIs, sJarEntry, lSrcModTime);
                                        }
                                    }
                                    else
                                    {
                                        warnDuplicate(sDest, sSrc, fgname);
                                    }
                                }

                                // close the source jar
                                oZipFile.close();
                            }

                            // Check the file format.
                            try{
                                // A failed format check only shows a progress message; copying
                                // goes on.
                                OiscuHelper.isValidFileFormat(jarFile);
                            }
                            catch(OiscuTextException e)
                            {
                                Object [] args = new Object[]{jarFile, e.getMessage()};
                                String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_STAGE_FILE_FORMAT_ERROR"), args);
                                m_oMesgListener.displayProgressMessage(sMsg);
                            }

                            // Continue with a warning.
                            catch(OiscuFatalException e)
                            {
                                Object [] args = new Object[]{jarFile, e.getMessage()};
                                String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_STAGE_FILE_FORMAT_ERROR"), args);
                                m_oMesgListener.displayProgressMessage(sMsg);
                            }
                        }
                    }// End for each Lang Index
                }// End for each (os) Platform Index

                if (m_bRefactorImported)
                {
                    closeRefFilegroupJars(oJarModifiers);
                    oJarModifiers.clear();
                }

                // After the per-set jars, a plain "<jar>.jar" in the source is also copied when
                // present.
                String sJarFile = jarname + ".jar";
                String sSrcFile = srcDataFilesLoc + "/" + sJarFile;
                String sDestnFile = destDataFilesLoc + sJarFile;
                File oFile = new File(sSrcFile);

                if (oFile.exists())
                {
                    if (!bDirectoryCreated)
                    {
                        OiscgStagerOps.createDirectory(destDataFilesLoc, true);
                        bDirectoryCreated = true;
                    }

                    OiscgStagerOps.copyFile(sSrcFile, sDestnFile);

                    // Check the file format.
                    try{
                        OiscuHelper.isValidFileFormat(sJarFile);
                    }
                    catch(OiscuTextException e)
                    {
                        Object [] args = new Object[]{sJarFile, e.getMessage()};
                        String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_STAGE_FILE_FORMAT_ERROR"), args);
                        m_oMesgListener.displayProgressMessage(sMsg);
                    }

                    // Continue with a warning.
                    catch(OiscuFatalException e)
                    {
                        Object [] args = new Object[]{sJarFile, e.getMessage()};
                        String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_STAGE_FILE_FORMAT_ERROR"), args);
                        m_oMesgListener.displayProgressMessage(sMsg);
                    }
                }
            }
            else
            {
                //Non-archived filegroups: copy the files from the source expanded directory.

                ie           = null;

                Vector vEntries = fg.getEntries();
                // The group location gets a trailing slash, and it must not be null here. Only
                // entries for at least one staged platform are copied, and missing source files
                // are skipped. The "//" left by the joins is collapsed: "/old/Expanded/" + "/" +
                // "grp/" + "a.txt" becomes "/old/Expanded/grp/a.txt".
                String grpLocn = fg.getGroupLocation().trim();

                if(!grpLocn.endsWith("/"))
                {
                    grpLocn += "/";
                }

                int iFiles = 0;

                if (vEntries != null)
                {
                    iFiles       = vEntries.size();
                }

                for (int i = 0; i < iFiles; i++)
                {
                    ie = (OiisFileEntry)vEntries.elementAt(i);

                    int[] aiPlats = ie.getPlatforms();

                    if (OiscuHelper.containsAPlatform(aiPlats, plats))
                    {
                        String source = ie.getSource();
                        String srcFileLoc = srcExpandedDataFilesLoc + "/" + grpLocn + source;
                        srcFileLoc = OiscuHelper.replace(srcFileLoc, "//",
                                "/");

                        String destFileLoc = destExpandedDataFilesLoc + grpLocn + source;
                        destFileLoc = OiscuHelper.replace(destFileLoc,
                                "//", "/");

                        File file = new File(srcFileLoc);

                        if (file.exists())
                        {
                            if (!bDirectoryCreated)
                            {
                                OiscgStagerOps.createDirectory(destDataFilesLoc,
                                    true);
                                bDirectoryCreated = true;
                            }

                            OiscgStagerOps.copyFile(srcFileLoc, destFileLoc);
                        }
                    }
                }
            }
        } 
    }

    private OiixJarModifier openRefFilegroupJar
       (String sDestDataFilesLoc, String sBaseJarName, String sKey) throws IOException, OiifbCancelException
    {
       String sDestJar = null;

       // Key "default" opens "<base>.jar"; any other key opens "<base>.<key>.jar", matching the
       // source names.
       if (sKey.equalsIgnoreCase("default"))
       {
           sDestJar = sDestDataFilesLoc + sBaseJarName + ".jar";
       }
       else
       {
           sDestJar = sDestDataFilesLoc + sBaseJarName + "." + sKey + ".jar";
       }

       OiixJarModifier oJarModifier = new OiixJarModifier(sDestJar);
       // Opened in state 1. closeRefFilegroupJars later moves every cached modifier to state 2.
       oJarModifier.setState(1);

       return oJarModifier;
    }

    private void closeRefFilegroupJars(Hashtable oJarModifiers)
            throws IOException, OiifbCancelException
    {
        if (oJarModifiers != null)
        {
            Enumeration oKeys = oJarModifiers.keys();

            while (oKeys.hasMoreElements())
            {
                String sKey = (String)oKeys.nextElement();
                OiixJarModifier oJm = (OiixJarModifier)oJarModifiers.get(sKey);

                if (oJm != null)
                {
                    oJm.setState(2);
                }
            }
        }
    }

    /**
    * Generates the resources class for the component.
    * @return vGeneratedFiles A vector containing the names of all the files generated.
    *
    * @exception IOException On low level file systems operations.
    * @exception OiscuTextException for cases requiring the Exception text to be displayed to the user.
     */

    @Override
	protected Vector<String> generateResources(String sResourceDir)
        throws OiscuTextException, IOException
    {
        OiscgResourceGenerator oResourceGenerator = new OiscgResourceGenerator(this);

        return oResourceGenerator.generateScripts(m_oComponent, sResourceDir);
    }

    /**
     * Used to categorize identifiers used in various modules. The information
     * computed here is cached until it is cleared.
     */

    public void classifyIdentifiers()
    {
        OiscuUniqueVector baseconsts = m_oComponent.getIdentifierManager()
                                                   .getBaseConstants();
        OiscuUniqueVector consts = m_oComponent.getIdentifierManager()
                                               .getCompConstants();
        OiscuUniqueVector vars = m_oComponent.getIdentifierManager()
                                             .getAllVariables();
        // Index 0 holds base constants, 1 component constants and 2 variables. getUsedIdentifiers
        // takes the same index.
        OiscuUniqueVector[] aoIdentifiers = { baseconsts, consts, vars };

        if (m_oIdentifiersUsed == null)
        {
            m_oIdentifiersUsed = new Hashtable[3];
        }

        for (int i = 0; i < 3; i++)
        {
            // Each call rebuilds all three tables from scratch.
            m_oIdentifiersUsed[i] = initializeHashtable();

            if (aoIdentifiers[i] != null)
            {
                int iSize = aoIdentifiers[i].size();

                for (int j = 0; j < iSize; j++)
                {
                    OiscsIdentifier oIdentifier = (OiscsIdentifier)aoIdentifiers[i]
                        .elementAt(j);

                    Vector vObservers = oIdentifier.getObservers();

                    if (vObservers != null)
                    {
                        int iObsSize = vObservers.size();

                        for (int k = 0; k < iObsSize; k++)
                        {
                            OiscsIObserver oObserver = (OiscsIObserver)vObservers
                                .elementAt(k);

                            // An observer of unknown type gives -1, whose name is "". The table
                            // has no such key, so populateHashtable drops it; the identifier still
                            // lands in "ALL".
                            int iObsrvrType = getObserverType(oObserver);

                            String sObsrvrType = getObserverTypeString(iObsrvrType);

                            populateHashtable(m_oIdentifiersUsed[i],
                                sObsrvrType, oIdentifier);
                        }
                    }

                    // Every identifier is listed under "ALL", observed or not.
                    populateHashtable(m_oIdentifiersUsed[i],
                        "ALL", oIdentifier);
                }
            }
        }
    }

    /**
     * Initalizes the Hashtable used to categorize identifiers.
     *
     * @return oHashtable The initialized Hashtable.
     */

    private Hashtable initializeHashtable()
    {
        Hashtable oHashtable = new Hashtable(10);

        // Keys cover every type below MAXTYPE plus "ALL".
        for (int i = 0; i < MAXTYPE; i++)
        {
            String sObserverName = getObserverTypeString(i);

            Vector vIdentifiers = new Vector(3, 2);
            oHashtable.put(sObserverName, vIdentifiers);
        }

        // Take care of identifiers/constants that are used by modules having
        // no observers.

        Vector vIdentifiers = new Vector(3, 2);
        oHashtable.put("ALL", vIdentifiers);

        return oHashtable;
    }

    /**
     * Returns string based identifier for the observer type.
     *
     * @param iType The type of the observer.
     *
     * @return String A string describing the observer.
     */

    private String getObserverTypeString(int iType)
    {
        // These numbers match the values returned by getObserverType.
        switch (iType)
        {
        case 0:
            return "INSTALLUNIT";

        case 1:
            return "DEPENDENCIES";

        case 2:
            return "FILEGROUPS";

        case 3:
            return "VARIABLES";

        case 4:
            return "CONFIGTOOL";

        case 5:
            return "RELEASENOTES";

        case 6:
            return "IVWPHASE";

        case 7:
            return "INSTPHASE1";

        case 8:
            return "INSTPHASE2";

        case 9:
            return "LINKPHASE";

        default:
            return "";
        }
    }

    /**
     * Given a container element, identifies the observer that can absorb the object into
     * the collection of constants/identifiers used by a module.
     * The returned types are the ones named by getObserverTypeString.
     *
     * @param oObserver The IObserver container to be queried/probed further.
     * @return iType The enumeration type for the observer, or -1.
     */

    private int getObserverType(OiscsIObserver oObserver)
    {
        if (oObserver == null)
        {
            return -1;
        }

        OiscsLWContainer oLWContainer = oObserver.getLWContainer();

        if (oLWContainer == null)
        {
            return -1;
        }

        int iType = oLWContainer.getContainerType();
        String sName = oLWContainer.getName();

        switch (iType)
        {
        // Container types 1, 2 and 21 count as VARIABLES (3); 8 and 9 count as CONFIGTOOL (4); all
        // others give -1.
        case 1:
        case 2:
        case 21:
            // VARIABLES
            return 3;

        case 3:
        case 4:
        case 5:
        case 6:
        case 14:
            // These are the cases where the phase of the flow assumes prime importance as
            // a particular item in the flow can occur in more than one phase.

            int iPhase = oLWContainer.getPhase();

            // A phase of -1 is looked up by name in the flow manager. Phase 0 gives IVWPHASE (6),
            // 1 gives INSTPHASE1 (7), 3 gives INSTPHASE2 (8) and 2 gives LINKPHASE (9); the phase
            // numbers are not in observer order. Any other phase gives -1.
            if (iPhase == -1)
            {
                iPhase = m_oComponent.getFlowManager().getPhaseOfObject(sName);
            }

            if (iPhase == 0)
            {
                return 6;
            }
            else if (iPhase == 1)
            {
                return 7;
            }
            else if (iPhase == 3)
            {
                return 8;
            }
            else if (iPhase == 2)
            {
                return 9;
            }
            else
            {
                return -1;
            }

        case 8:
        case 9:
            // CONFIGTOOL
            return 4;

        default:
            return -1;
        }
    }

    /**
     * Populates the Hashtable, accumulating a collection of identifiers used by various
     * observers/modules like flow, help and various widget attachments.
     *
     * @param oHashtable The hashtable to be populated.
     * @param sObsrvrType The obeserver to be used as keys or indexes within which to store the item.
     * @param oIdentifier The identifier to be inserted.
     */

    private void populateHashtable(Hashtable oHashtable, String sObsrvrType,
        OiscsIdentifier oIdentifier)
    {
        if ((oHashtable == null) || (sObsrvrType == null) ||
                (oIdentifier == null))
        {
            return;
        }

        Object oValue = oHashtable.get(sObsrvrType);

        if (oValue == null)
        {
            return;
        }

        Vector oVector = (Vector)oValue;

        // An identifier is listed once per key; indexOf compares with equals.
        if (oVector.indexOf(oIdentifier) == -1)
        {
            oVector.addElement(oIdentifier);
        }
    }

    /**
     * Returns the collection of identifiers of the given type used by the given observer.
     * For variables observed as "VARIABLES", all the variables are returned.
     *
     * @param identifierType The type of the identifier sought after.
     * @param sObserverType The type of the observer seen to make use
     * @return vUsedIdentifiers A vector contianing the used identfiers.
     */

    @Override
    public Vector getUsedIdentifiers(int identifierType, String sObserverType)
    {
        // Variables asked for under "VARIABLES" get the "ALL" list, which also includes unobserved
        // variables. identifierType must be 0, 1 or 2.
        if ((identifierType == 2) && sObserverType.equals("VARIABLES"))
        {
            sObserverType = "ALL";
        }

        // Classification is lazy and cached until clearUsedIdentifiersHashtable.
        if (m_oIdentifiersUsed == null)
        {
            classifyIdentifiers();
        }

        Object oValue = m_oIdentifiersUsed[identifierType].get(sObserverType);

        if (oValue == null)
        {
            // An unknown observer name gets a new empty vector that is not stored. A known name
            // returns the cached vector itself, so changes made by the caller show up in later
            // calls.
            return new Vector(3, 2);
        }

        return ((Vector)oValue);
    }

    /**
     * Destroys the Hashtable if already present.
     */

    public void clearUsedIdentifiersHashtable()
    {
        m_oIdentifiersUsed = null;
    }
}
