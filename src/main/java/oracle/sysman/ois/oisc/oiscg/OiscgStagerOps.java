package oracle.sysman.ois.oisc.oiscg;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiStageArchiveInfo;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiTargetAreaControl;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfLocal;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenizer;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallerVariable;
import oracle.sysman.ois.oisc.oiscs.OiscsLWContainer;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisc.oiscu.OiscuReturnBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Stager Operations implementation
 *
 */
public class OiscgStagerOps
{
    /**
     * This method returns the stage inventory file name.
     *
     * @return stage inventory file name
     **/
    public static String getStageInvFileName()
    {
        return "products.xml";
    } // getStageInvFileName

    /**
     * Returns the stage inventory file location. The stage directory is computed
     * with genStageLocation() and created if it does not exist.
     * @param sDir
     * @return
     * @throws OiscuTextException
     */
    public static String getStageInvLocation(String sDir) throws OiscuTextException
    {
        // Unlike getProductsXMLLocation, this creates the stage directory and may rename an old
        // inventory file.
        String sStgInvDir = OiiiTargetAreaControl.genStageLocation(sDir);

        // create stage directory without recreating an existing one
        OiscgStagerOps.createDirectory(sStgInvDir, false);

        String sStgInvLocation = sStgInvDir + getStageInvFileName();


        // check for the occurence of the old inventory file and if present
        // rename to products.xml
        File invFile = new File(sStgInvLocation);
        // If stage inv file does not exists then check for inv file with older name
        if (!invFile.exists())
        {
            String oldFile = (sDir + ( OisrbResourceLoader.getString("S_OLD_STAGEINVENTORY_FILENAME")));
            File oldInvFile = new File( oldFile );
            if( oldInvFile.exists() )
            {
                // The old file is looked for in sDir, not the computed stage directory. The path
                // returned is always the new name, whether or not the rename happened.
                oldInvFile.renameTo( new File(sStgInvLocation) );
            }
        }

        return sStgInvLocation;
    } // getStageInvLocation()---------------------------------------------------------

    /**
     * Returns the products.xml file path for the input Stage Directory.
     * Neither the directory nor the file is checked or created.
     * @param sDir
     * @return products.xml file path
     */
    public static String getProductsXMLLocation(String sDir)
    {
        // Nothing is created or renamed, unlike getStageInvLocation.
        String sStgInvDir = OiiiTargetAreaControl.genStageLocation(sDir);
        return sStgInvDir + getStageInvFileName();
    } // getProductsXMLLocation()---------------------------------------------------------

    /**
     * Validate the stage directory: it must not be empty, and if it
     * exists it must be a writable directory.
     */
    public static boolean validateStageDirectory(String sStageDirectory)
    {
        if(sStageDirectory == null ||
           sStageDirectory.trim() == null ||
           sStageDirectory.trim().length() <= 0)
            return false;

        File f = new File(sStageDirectory);

        // A path that does not exist yet is accepted, because the stage directory is created
        // later. Whitespace-only names are rejected above.
        return(!f.exists() || (f.isDirectory() && f.canWrite()));
    } // validateStageDirectory --------------------------------------------

    /**
     * gets the full path of the stage inventory file
     * @return
     */
    public static String getStageInvFileFullName(String sDir)
    {
        // convert to unix format
        sDir = sDir.replace('\\', '/');

        // append trailing /
        if(! sDir.endsWith("/"))
            sDir += "/";

        String sStgInvLocation =  sDir + getStageInvFileName();

        // check for the occurence of the old inventory file and if present
        // return its path instead
        File file = new File(sStgInvLocation);
        // If stage inv file does not exists then check for inv file with older name
        if (!file.exists())
        {
            String oldFile = (sDir + ( OisrbResourceLoader.getString("S_OLD_STAGEINVENTORY_FILENAME")));
            File oldInvFile = new File( oldFile );
            if( oldInvFile.exists() )
            {
                // The old name is used only when products.xml is absent and the old file exists.
                // Otherwise the products.xml path is returned even if that file does not exist.
                return oldFile;
            }
        }
        return sStgInvLocation;
    } // getStageInvFileFullName()

    /**
     * Checks if the inventory file with the older name is the one being loaded.
     * @param sStageDir
     * @return
     */
    public static boolean willRenameStgInvJar(String sStageDir)
    {
        // This is true only when products.xml is absent and the old-named file is present.
        String inventoryLoc = getStageInvFileFullName(sStageDir);
        if (inventoryLoc.endsWith(OisrbResourceLoader.getString("S_OLD_STAGEINVENTORY_FILENAME")))
            return true;
        else
            return false;
    } // willRenameStgInvJar ()

    /**
     * utility function to convert file separators to the platform separator
     * @param filename
     * @return
     */
    public static String formatPath(String filename)
    {
        // Both separator kinds are mapped, so on UNIX a backslash inside a name also becomes '/'.
        String sFile = filename.replace('/', File.separatorChar);
        sFile = sFile.replace('\\', File.separatorChar);
        return sFile;
    }

    /**
     * Copies the file at oldLoc to newLoc, resolved relative to the directory
     * of jarLoc.
     * @param jarLoc
     * @param oldLoc
     * @param newLoc
     * @throws OiscuTextException
     */
    public static void copyLib( String jarLoc,
                          String oldLoc,
                          String newLoc)
         throws OiscuTextException
     {
         // copy only if the destination could be computed
         // and oldLocation specified is not null.
         String destLoc = getAbsPath(jarLoc, newLoc);
         if( (destLoc != null) && (oldLoc != null) )
         {
             // A null oldLoc skips the copy. The destination is resolved against the directory of
             // jarLoc.
             copyFile(oldLoc, getAbsPath(jarLoc, newLoc));
         }
     }

    /**
     * Gets a absolute path from a path relative to the given file.
     *
     * @param sJarLoc      <The reference file location>
     * @param sEntryPath   <The relative path w.r.t sJarLoc>
     *
     * @return <A complete path w.r.t sJarLoc>
     */
    public static String getAbsPath(String sJarLoc, String sEntryPath)
    {
        String   stgCanonPath = null;
        try
        {
            stgCanonPath = (new File(sJarLoc)).getCanonicalPath();
        }
        catch ( java.io.IOException ie)
        {
            // When sJarLoc cannot be resolved, the directory part of sEntryPath itself becomes the
            // base, so that directory is prefixed onto the entry path.
            stgCanonPath = sEntryPath;
        }

        stgCanonPath = stgCanonPath.replace('\\', '/');
        // If the canonical path has no '/', lastIndexOf gives -1 and the prefix is empty. For
        // example, sJarLoc "/stage/lib/x.jar" with entry "../a.jar" yields "/stage/lib/../a.jar",
        // and the entry part is never collapsed.
        String stgCanonDir = stgCanonPath.substring(0, stgCanonPath.lastIndexOf((int)'/')+1);
        String retPath = stgCanonDir + sEntryPath.replace('\\', '/');

        return retPath;
    }

    public static boolean isDebug()
    {
        String sDebug = System.getProperty("osp.debug", "kunj");
        sDebug = sDebug.trim();
        // Only "true", ignoring case and surrounding whitespace, enables debug. An unset property
        // gives false.
        return (sDebug.equalsIgnoreCase("true"))? true : false;
    }

    /**
     * Utility function to generate location of component DataFiles directory.
     *
     * @param compLoc - component Location
     * @return - associated data files directory path
     */
    public static String genDataFileLoc(String compLoc)
    {
        // This is plain concatenation, so compLoc must already end with a separator.
        return (compLoc + "DataFiles");
    }

    /**
     * Eliminates the absolute path (all directories and disk drive) if present and the
     * .ext (i.e. returns the root) if present and returns the same.
     * @param sPath <Source path>
     *
     * @return <Source excluding all directories and disk drive and .ext>
     */
    public static String extractName(String sPath)
    {
        // A null path gives null rather than throwing.
        if ( sPath == null)
            return (null);

        String sFileName = OiscuHelper.extractFilename(sPath);

        return (OiscuHelper.getName(sFileName));
    }

    /**
     * Helper method to return the array of strings that do or do not end in the sFilter.
     * The comparison is case sensitive.
     *
     * @param saList <List of strings to filter.>
     * @param sFilter <The end string to check for.>
     * @param shouldMatch <true check for match, false check for negation>
     *
     * @return <The strings that do match or don't match the sFilter Depending on shouldMatch>
     */
    public static String[] filterStringArray(String[] saList, String sFilter, boolean shouldMatch )
    {
        Vector<String> vFiles = new Vector<String>(2,2);
        for (String str : saList)
        {
            // Comparing endsWith against shouldMatch selects matches when true and non-matches
            // when false. Input order is kept.
            if (str.endsWith(sFilter) == shouldMatch)
            {
                vFiles.addElement(str);
            }
        }

        String[] saFiles = new String[vFiles.size()];
        vFiles.copyInto(saFiles);
        return (saFiles);
    }

    /**
     * Extracts filename from the input File path.
     * @param sFilePath <The full path for the filename>
     * @return <The actual file relative name relative to filePath> i.e. /abc.com ->abc.com
     */
    public static String extractFilename( String sFilePath )
    {
        String sFilename = formatPath(sFilePath);
        int offset = sFilename.lastIndexOf( File.separator );
        if ( offset == -1 )
        {
            sFilename = sFilePath;
        }
        else
        {
            // The separator is searched in the converted copy but the original is cut. This works
            // because formatPath swaps one character for another, so offsets match. The returned
            // name keeps the caller's separators.
            sFilename = new String(sFilePath.substring( offset+1 ) );
        }
        return sFilename;
    }

    /**
     * Extracts the directory part, including the trailing separator, from the input File path.
     * @param sFilePath <The full path for the filename>
     * @return <The directory part of filePath> i.e. /dir/abc.com ->/dir/
     */
    public static String extractFilepath( String sFilePath )
    {
        String sFilename = formatPath(sFilePath);
        int offset = sFilename.lastIndexOf( File.separator );
        if ( offset == -1 )
        {
            // Without any separator the whole input is returned, not an empty directory.
            sFilename = sFilePath;
        }
        else
        {
            sFilename = new String(sFilePath.substring( 0, offset+1 ) );
        }
        return sFilename;
    }

    /**
     * This method creates the directory passed in including all the parent
     * directories that may not exist on the machine yet.
     * bRecreate if true will delete any already existent directory.
     *
     * @param sAbsPath points to the absolute path of the directory that needs to be created.
     * @param bRecreate indicates if should delete existing directory.
     * @throws OiscuTextException
     */
    public static void createDirectory(String sAbsPath,
                                       boolean bRecreate)
    throws OiscuTextException
    {
        sAbsPath = formatPath(sAbsPath);
        if (sAbsPath.endsWith(File.separator))
        {
            // The trailing separator is stripped before the File is built.
            sAbsPath = sAbsPath.substring(0, sAbsPath.length()-1);
        }
        File fScriptLocation = new File(sAbsPath);
        // With bRecreate, the whole existing tree is deleted first, so its contents are lost.
        if (bRecreate && fScriptLocation.exists())
        {
            OiixFileOps.recdelete(fScriptLocation);
        }
        if (!fScriptLocation.exists())
        {
            fScriptLocation.mkdirs();
            // Success is judged by re-checking existence rather than by the result of mkdirs.
            if (!fScriptLocation.exists())
            {
                throw new OiscuTextException("S_STAGE_COULD_NOT_CREATE_DIR");
            }
        }
    } // createDirectory -------------------------------------------------------------------------

    /**
     * Deletes the given directory (if exists) in the parameter.
     * @param sAbsPath
     */
    public static void deleteDirectory(String sAbsPath)
    {
        sAbsPath = formatPath(sAbsPath);
        if (sAbsPath.endsWith(File.separator))
        {
            sAbsPath = sAbsPath.substring(0, sAbsPath.length()-1);
        }
        File fScriptLocation = new File(sAbsPath);
        if (fScriptLocation.exists())
        {
            OiixFileOps.recdelete(fScriptLocation);
        }
    } // deleteDirectory()

    /**
     * Chmod the given file/directory passed in.
     *
     * @param sFile Should be absolute file path.
     * @param sPermissions Accepted format of permissions argument is the same as what is
     *        accepted as chmod, eg: 755
     *
     * @throws OiscmAbortException
     */
    public static void setPermissions(String sFile, String sPermissions)
    throws OiscmAbortException
    {
        File f = new File(sFile);
        // A path that does not exist is skipped without error.
        if(f != null && f.exists())
            setPermissions(f, sPermissions);
    } // setPermissions() ------------------------------------------

    /**
     * Chmod the given file/directory passed in.
     *
     * @param f java.io.File that is pointing to a file/directory.
     * @param sPermissions Accepted format of permissions argument is the same as what is
     *        accepted as chmod, eg: 755
     *
     * @throws OiscmAbortException
     */
    public static void setPermissions(File f, String sPermissions)
    throws OiscmAbortException
    {
        if (OiscuHelper.isCurrentPlatformUNIX())
        {
            try
            {
                String sDirName = f.getCanonicalPath();
                // pass arguments separately so paths with spaces stay intact
                Runtime.getRuntime().exec(new String[] {"chmod", "-R", sPermissions, sDirName});
            }
            catch (IOException e)
            {
                OiscuDebug.print("Error : Unable to chmod to "+sPermissions+" for "+f);
                throw new OiscmAbortException(e);
            }
        }
    } // setPermissions()

    /**
     * Computes the platforms from the platsToStage array which overlap with the component plats.
     * @param oComp
     * @param plats
     * @return
     */
    public static Vector<Integer> computeSupportedPlats(OiscsInstallComponent oComp, int [] plats)
    {
        int[] compPlats = null;
        try
        {
            // Staged platforms are preferred. The declared platforms are used only when that
            // lookup throws.
            compPlats = oComp.getStagedPlatforms();
        }
        catch (OiscuTextException e)
        {
            compPlats = oComp.getPlatforms();
        }

        final int[] orgPlats = plats;

        // A null plats means every component platform is kept.
        if(orgPlats == null)
            plats = compPlats;
        else
            plats = OiscuHelper.getSubsetPlatforms(orgPlats, compPlats);

        return OiscuHelper.intArrtoVector(plats);
    } // computeSupportedPlats(comp, plats)


    /**
     * Checks whether the previous stage entry has no archive info, i.e. whether
     * the archive info can be treated as the same.
     */
    public static boolean isSameArchiveInfo(OiscsInstallComponent oComponent,
                                             OiiiStageCompInvEntry oPrevStageCompInvEntry,
                                             int[] platsToStage, int nArchiveOption)
    {
        // The result depends only on whether the previous entry carries archive info.
        OiiiStageArchiveInfo oldArchiveOpt = oPrevStageCompInvEntry.getStageArchiveInfo();

        //Just check for null now for archive info
        //if it is not null it means that there is some archive
        //by different info.
        if(oldArchiveOpt != null)
            return false;
        else
            return true;

    } // isSameArchiveInfo()

    /**
     * Checks if the version abstract contains a version less than 1.6.0.0.0.
     *
     * @param instVersionForStaging
     * @return
     */
    public static boolean isInstVersionPre16x(OiiiVersion[] instVersionForStaging)
    {
        OiiiVersion oVer16x = new OiiiVersion("1.6.0.0.0");
        return (isInstVersionPreX(oVer16x, instVersionForStaging));
    } // isInstVersionPre16x()

    /**
     * Checks if the version abstract contains a version less than X. If it contains any less the
     * function returns true.
     *
     * @param oVer
     * @param instVersionForStaging
     * @return
     */
    public static boolean isInstVersionPreX(OiiiVersion oVer, OiiiVersion[] instVersionForStaging)
    {
        // A null array or a null oVer counts as pre-X, while an empty array does not. For example,
        // oVer 1.6.0.0.0 against {2.0, 1.5} is true because of 1.5.
        if(instVersionForStaging != null)
        {
            int isize = instVersionForStaging.length;
            if(oVer == null)
                return true;

            for(int i=0; i<isize; i++)
            {
                OiiiVersion oOldVer = instVersionForStaging[i];
                if(oVer.laterThan(oOldVer))
                    return true;
            }
            return false;
        }
        else
        {
            return true;
        }
    } // isInstVersionPreX()

    /**
     * Function to get the queries used in all the variables of the component
     * @param oComp
     * @param qUsed
     */
    public static void getQueriesUsedInVariables(OiscsInstallComponent oComp, Vector qUsed)
    {
        // get all the variables in the description
        OiscuUniqueVector vars = oComp.getIdentifierManager().getAllVariables();
        int size = vars.size();
        for (int i = 0; i < size; i++)
        {
            OiscsVariable ov = (OiscsVariable)vars.elementAt(i);
            // get the queries used by this variable
            ov.getQueriesUsed(qUsed);
        }

    } // getQueriesUsedInVaribles

    private static int getReturnCount(OiscuFlow flow)
    {
        OiscuIterator iter= new OiscuIterator(flow);
        OiscfIBlock oBlock = iter.getFirstBlock();
        int cntReturn = 0;
        while (oBlock != null)
        {
            // block type 12 is a return block
            if(oBlock.getBlockType() == 12)
                cntReturn++;
            oBlock = iter.getNextBlock();
        }
        return cntReturn;
    } // getReturnCount()

    private static OiscuReturnBlock getReturnBlock(OiscuFlow flow)
    {
        OiscuIterator iter= new OiscuIterator(flow);
        OiscfIBlock oBlock = iter.getFirstBlock();
        while (oBlock != null)
        {
            // block type 12 is a return block
            if(oBlock.getBlockType() == 12)
                return (OiscuReturnBlock)oBlock;
            oBlock = iter.getNextBlock();
        }
        return null;
    } // getReturnBlock

    private static boolean isReturnBlockTrue(OiscuReturnBlock block)
    {
        if(block == null) return false;
        OiscuExpression exp = block.getExpression();
        if(exp == null) return false;
        Vector expLocals = exp.getValue();
        if(expLocals == null) return false;
        int nSize = expLocals.size();
        // Only a single literal local counts. A local whose value is itself an expression, or
        // anything other than Boolean true, makes the return not "true".
        if(nSize == 1 && expLocals.elementAt(0) instanceof OiscfLocal )
        {
            OiscfLocal locale = (OiscfLocal)expLocals.elementAt(0);
            if(locale.getValue() instanceof OiscuExpression)
                return false;
            Boolean boolObj = (Boolean)locale.getValue();
            if(boolObj!= null && boolObj.booleanValue() == true )
                return true;
        }
        return false;
    }

    public static boolean isNoPreReqAvailable(OiscsInstallComponent oComponent)
    {
        // get the prerequisite variable
        OiscsInstallerVariable oInstVar = (OiscsInstallerVariable)oComponent.getIdentifierManager().
                         getVariable("PRE_REQUISITE");
        boolean bFlag = false;

        if (oInstVar == null)
            return bFlag;
        OiscuFlow oCalcInst = oInstVar.getCalcMethod();
        // An absent or empty calculation means no prerequisite.
        if((oCalcInst == null) || (oCalcInst.size() == 0) )
            return true;

        // With a non-empty calculation, more than one return gives false and exactly one return is
        // decided by its literal value. Only a flow with no return block falls through to the text
        // comparison below.
        int nRetCnt = getReturnCount(oCalcInst);
        if(nRetCnt > 1)
        {
            OiscuDebug.log("Multiple return statements present in PRE_REQUISITE calculation method, returning false from OiscgStagerOps.isNoPreReqAvailable()");
            return false;
        }
        else if(nRetCnt == 1)
        {
            OiscuReturnBlock blk = getReturnBlock(oCalcInst);
            if(isReturnBlockTrue(blk))
            {
                OiscuDebug.log("Single return statement,returning true, present in PRE_REQUISITE calculation method, returning true from OiscgStagerOps.isNoPreReqAvailable()");
                return true;
            }
            else
            {
                OiscuDebug.log("Single return statement,returning false, present in PRE_REQUISITE calculation method, returning false from OiscgStagerOps.isNoPreReqAvailable()");
                return false;
            }
        }

        if (oInstVar != null)
        {
            OiscuFlow oCalcFlow = oInstVar.getCalcMethod();
            if ( (oCalcFlow != null) && (oCalcFlow.size() != 0) )
            {
                String sCalc = new OiscpTokenizer().getEditableString( oCalcFlow );

                OiscuFlow oDefFlow = OiscsInstallerVariable.getDefaultPreRequisiteCalculation();
                String sDefCalc = new OiscpTokenizer().getEditableString(oDefFlow);

                // The comparison is on the tokenized text, ignoring case, so any edit to the
                // default calculation makes this false.
                bFlag = sCalc.equalsIgnoreCase( sDefCalc );
            }
            else
            {
                bFlag = true;
            }
        }

        return bFlag;
    } // isNoPreReqAvailable()

    /**
     * Checks if prodHome variable is being used as global by any other component.
     * @param oComponent
     * @return TRUE if fixed value & UNIQUE
     */
    public static boolean isNoProdHomeAvailable(OiscsInstallComponent oComponent)
    {

        OiscsInstallerVariable oInstVar = (OiscsInstallerVariable)oComponent.getIdentifierManager().
                                getVariable("PROD_HOME");
        boolean bFlag = false;

        if(oInstVar != null)
        {
            OiscuFlow oCalcFlow = oInstVar.getCalcMethod();
            OiscuFlow oValidFlow = oInstVar.getValidationMethod();

            if ( (oCalcFlow != null) && (oCalcFlow.size() != 0) )
            {
                String sCalc = new OiscpTokenizer().getEditableString( oCalcFlow );

                OiscuFlow oDefFlow = new OiscuFlow();

                // The expected default is one return of the component's initial PROD_HOME value.
                // The calculation must match it textually, ignoring case.
                OiscuReturnBlock defRet = new OiscuReturnBlock("Def Prod Home",
                        oComponent.getInitProdHomeValue(oComponent.getInternalName()));
                try
                {
                    oDefFlow.insertBlock(defRet, false, null);
                }
                catch (OiscuTextException text)
                {
                    // If insertion fails, the comparison still runs against whatever oDefFlow
                    // holds.
                    OiscuDebug.print("Exception while creating default value of PROD_HOME");
                }

                String sDefCalc = new OiscpTokenizer().getEditableString(oDefFlow);

                bFlag = sCalc.equalsIgnoreCase( sDefCalc );
            }
            else
            {
                bFlag = true;
            }

            // A default calculation counts only if the validation is also the default, or absent.
            if(bFlag)
            {
                if ( (oValidFlow != null) && (oValidFlow.size() != 0) )
                {
                    String sValid = new OiscpTokenizer().getEditableString( oValidFlow );

                    OiscuFlow oDefFlow = OiscsVariable.createDefaultValidation();
                    String sDefValid = new OiscpTokenizer().getEditableString(oDefFlow);

                    bFlag = sValid.equalsIgnoreCase( sDefValid );
                }
                else
                    bFlag = true;
            }

            // now check appropriate observers for this variable
            // if the only observer belongs to a component then return true
            if(! bFlag)
            {
                Vector Oobservers = oInstVar.getObservers();
                // Exactly one observer that is a component turns the result true. A single
                // observer of any other kind leaves it false, as does any other count.
                if (Oobservers.size() == 1)
                {
                    OiscsLWContainer lwObserver = (OiscsLWContainer)Oobservers.elementAt(0);
                    if(lwObserver.getHWRef() instanceof OiscsInstallComponent)
                    {
                        OiscuDebug.log("No observers for PROD_HOME, returning true from OiscgStagerOps.isNoProdHomeAvailable()");
                        bFlag = true;
                    }
                }
                else
                {
                    OiscuDebug.log("PROD_HOME used in the component, returning false from OiscgStagerOps.isNoProdHomeAvailable()");
                    bFlag = false;
                }
            }
        }
        return bFlag;
    } // isNoProdHomeAvailable()

    /**
     * This function updates the installer version per platform for the library used in the component.
     * For each platform to be staged that the library supports, the version is raised to the
     * library's installer version if it is not already later.
     *
     * @param libSuppPlats    - Supported Platforms of the library being used
     * @param platsToStage    - Computed Set of platforms to be staged
     * @param libType         - Library type
     * @param libID           - Library ID value
     * @param latestInstVersionsPerPlats - currently computed install versions, one per platform to be staged
     *
     */
    public static void updateInstVersionForLib(int [] libSuppPlats,
                                        int [] platsToStage,
                                        int libType,
                                        OiiiLibraryID libID,
                                        OiiiVersion[] latestInstVersionsPerPlats
                                        )
    {
        // Get the catalog version for this catalog
        OiiiVersion instLibVer = OiscfCatalog.getCatalog().getCompatibleCatalogItem(libID, libType).getInstVerObject();
        updateInstVersionForLib(instLibVer, libSuppPlats, platsToStage, latestInstVersionsPerPlats);
    }

    public static void updateInstVersionForLib(OiiiVersion instLibVer,
                                        int [] libSuppPlats,
                                        int [] platsToStage,
                                        OiiiVersion[] latestInstVersionsPerPlats
                                        )
    {
        // latestInstVersionsPerPlats is indexed in parallel with platsToStage, so it must be at
        // least as long and hold no null entries for supported platforms.
        for(int k=0; k<platsToStage.length; k++)
        {
            if(OiscuHelper.containsPlat(platsToStage[k], libSuppPlats))
            {
                OiiiVersion currVer = latestInstVersionsPerPlats [k];
                // Equal versions are also replaced, so each slot ends as the later of its current
                // version and instLibVer. For example, slots {1.5, 2.0} with a library at 1.8
                // supporting both become {1.8, 2.0}.
                if(! (currVer.laterThan(instLibVer)) )
                {
                    latestInstVersionsPerPlats[k] = instLibVer;
                }
            }
        }
    }

    public static void updateInstVersionForLib(
                                        int libType,
                                        OiiiLibraryID libID,
                                        OiiiVersion[] latestInstVersionsPerPlats
                                        )
    {
       // Get the catalog version for this catalog
        OiiiVersion instLibVer = OiscfCatalog.getCatalog().getCompatibleCatalogItem(libID, libType).getInstVerObject();
        updateInstVersionForLib(instLibVer, latestInstVersionsPerPlats);
    }

    public static void updateInstVersionForLib(
            OiiiVersion instLibVer,
            OiiiVersion[] latestInstVersionsPerPlats
            )
    {
        // Unlike the overload that takes platform arrays, every slot is raised, with no check of
        // platform support.
        for(int k=0; k<latestInstVersionsPerPlats.length; k++)
            {
                OiiiVersion currVer = latestInstVersionsPerPlats [k];
                if(! (currVer.laterThan(instLibVer)) )
                {
                    latestInstVersionsPerPlats[k] = instLibVer;
                }
            }
    }

    /**
     * Copy all dirs recursively from fromDir to toDir.
     * @param fromDir -  from, should end with '/'
     * @param toDir - to, should end with '/'
     * @throws OiscuTextException
     */
    public static void copyDirs(String fromDir, String toDir)
                       throws OiscuTextException
    {
        File fromDirFile = new File(fromDir.replace('/', File.separatorChar));
        File toDirFile = new File(toDir.replace('/', File.separatorChar));
        if (! fromDirFile.exists())
            return;

        if(! toDirFile.exists())
        {
            // This uses mkdir, not mkdirs, so the parent of toDir must already exist. A missing
            // fromDir is silently ignored.
            toDirFile.mkdir();
        }

        String[] filesInDir = fromDirFile.list();
        for(int i=0; i<filesInDir.length; i++)
        {
            // Every entry gets a trailing '/' so subdirectories can recurse. For example, fromDir
            // "a/" and entry "b" give "a/b/". For files the '/' is stripped again below.
            String fromPath = fromDir + filesInDir[i] + '/';
            String toPath = toDir + filesInDir[i] + '/';
            File fromPathFile = new File(fromPath.replace('/', File.separatorChar));
            if(fromPathFile.isDirectory() == true) /* this is a directory */
            {
                copyDirs(fromPath, toPath);
            }
            else
            {
                fromPath = fromPath.substring(0, fromPath.length()-1);
                toPath = toPath.substring(0, toPath.length() - 1);
                copyFile(fromPath, toPath);
            }
        }
    }

    /**
     * This is utility funtion for copying file <code> from </code> into <code> to </code>
     * @param from - orignal file name includes the absolute path
     * @param to - Location into which file has to be copied
     * @throws OiscuTextException
     */
    public static void copyFile(String from, String to)
     throws OiscuTextException
    {
        try
        {
            OiixFileOps.copyFile(from, to, true, true, false,
                                    true, "0644",
                                    null, null, null,
                                    false, true);
        }
        catch (IOException e)
        {
            OiscuDebug.print("IOException occured while copying " + from + " to " + to);
            OiscuDebug.log(e);
            Object[] param = new Object[2];
            param[0] = from;param[1] = to;
            // IO failures and cancellation both surface as the same S_COPY_FILE_ERROR, with the
            // source and destination as parameters.
            throw new OiscuTextException("S_COPY_FILE_ERROR", param);
        }
        catch (OiifbCancelException e)
        {
            OiscuDebug.print("OiifbCancelException occured while copying " + from + " to " + to);
            OiscuDebug.log(e);
            Object[] param = new Object[2];
            param[0] = from;param[1] = to;
            throw new OiscuTextException("S_COPY_FILE_ERROR", param);
        }
    } // copyFile

    /**
     * Prints whether the stage directory given as first argument is valid.
     */

    public static void main(String [] args)
    {
        // This needs at least one argument; the first is the directory to check.
        System.out.println("validate : " + OiscgStagerOps.validateStageDirectory(args[0]));
    }

} // OiscgStagerOps
