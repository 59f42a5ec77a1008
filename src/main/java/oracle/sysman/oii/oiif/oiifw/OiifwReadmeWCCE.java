package oracle.sysman.oii.oiif.oiifw;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiDocDetails;
import oracle.sysman.oii.oiii.OiiiReleaseNotesInfo;
import oracle.sysman.oii.oiii.OiiiShipHomeInfo;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterLogger;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixDebug;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixProgressListener;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * OiifwReadmeWCCE uses the ShipHomeInfo object of the stage inventory
 * and copies the release notes, documentation and accessibility folders
 * of the selected top level component from the stage area to the
 * ship home location.
 */
class OiifwReadmeWCCE extends OiifwBaseHomeSetupWCCE
{
    /**
     * ShipHomeInfo object which has all the readme information
     */
    private OiiiShipHomeInfo       oShipHomeInfo         = null;

    /**
     * Session which receives the readme information for the summary page
     */
    private OiicInstallSession     m_oSession            = null;

    /**
     * Used to throw the messages about file copy to UI
     */
    private OiixProgressListener   m_progressListener    = null;

    /**
     * used to get the session and the progress listener
     */
    private OiicSessionInterfaceManager m_interfaceManager = null;
    
    /**
     * This variable holds the top level component in ToplevelComp
     */
    private OiisVariable          m_oTopLevelCompName    = null;
    /**
     * This variable holds the install type selected
     */
    private OiisVariable          m_oInstallType         = null;
    /**
     * This holds a string value of the toplevel component
     */
    private String                m_sTopLevelName        = null;
    /**
     *This variable holds the value of install type
     */
    private String                m_sInstallType         = null;
    
    /**
     * This holds the parent directory of the staging Area
     */
    private String                m_sStageParentDir      = null;

    /**
     * the constructor takes a variable owner and the stage inventory as its 
     * parameters.
     * @param oVarOwner
     * @param oStageInv
     */
    OiifwReadmeWCCE(OiisVariableOwner oVarOwner, OiiiStageInventory oStageInv)
    {
        super(oVarOwner);
        // Without a stage inventory the ship home info stays null, so doOperation later copies
        // nothing and returns 0.
        if (oStageInv == null)
        {
            return;
        }

        oShipHomeInfo = oStageInv.getSHPropObj();

        m_interfaceManager = OiicSessionInterfaceManager.getInterfaceManager();
        m_oSession = (OiicInstallSession) m_interfaceManager.getSession();

        //If session Object is not avaialble no need to eveyrthing after that.
        if (m_oSession == null)
        {
            // With no session the progress listener is never fetched and stays null.
            return;
        }

        m_progressListener = m_interfaceManager.getProgressListener();
    }


    /**
     * doOperation reads content from ship home info and copies the readme,
     * doc and accessibility folders to the ship home location.
     * 
     */
    @Override
    public int doOperation(boolean isBack) throws OiifbEndIterateException
    {
        //If ShipHome Obj is not availbale no need to copy any files or raise
        // any error.
        if (oShipHomeInfo == null || m_oSession == null || OiixNextGenUtil.isNextGen())
        {
            // Nothing is copied in NextGen mode or without a session either, and every path of this method returns 0,
            // so copy problems never stop the wizard.
            return 0;
        }

        // ToplevelComp must hold an OiiiCompInstallID and DEP_MODE a String, or the casts below
        // throw ClassCastException. The install type is the key used to pick install-type specific
        // readme and doc entries.
        m_oTopLevelCompName = m_oVarOwner
                .getVariable("ToplevelComp");
        m_oInstallType = m_oVarOwner.getVariable("DEP_MODE");

        m_sTopLevelName = ((OiiiCompInstallID) m_oTopLevelCompName.getValue())
                .getName();

        m_sInstallType = (String) m_oInstallType.getValue();
        // FROM_LOCATION is made canonical first, so the readme, doc and accessibility locations,
        // which are appended after a separator, resolve against the parent directory of the real
        // stage path.
        String sStageLoc = (String) m_oVarOwner.getVariable(
                "FROM_LOCATION").getValue();

        try
        {
            String sStageCanPath = OiixPathOps.getCanonicalPath(sStageLoc);
            m_sStageParentDir = OiixPathOps.getParentDir(sStageCanPath);

            // The three copies are independent because each catches its own IOException. Only a
            // failure while resolving the stage path above skips all three.
            copyReleaseNotesFolder();
            copyDocFolder();
            copyAccessibilityFolder();
        }
        catch (IOException e)
        {
            // The IOException is only printed, and the step still returns 0.
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * This method finds the readme folder and Readme files which are applicable for 
     * toplevel component and install type selected.
     * Once the README folder is identified, it will be copied to ShipHome location
     */
    private void copyReleaseNotesFolder()
    {

        //If the component doesnt have any Release Notes then we dont copy any files
        //at all 
        List vReadmeDetails = oShipHomeInfo.getReadmeInfoOfTLcomps();

        // With no readme entries at all, nothing is copied and no readme info reaches the session.
        if (vReadmeDetails == null || vReadmeDetails.size() == 0)
        {
            return;
        }

        //Name of the readme file to be shown
        String sReadmeToBeShown = "";

        //This field flag description is used to identify if Readme file to
        //be shown on the summary Page
        boolean bShowReadme = false;

        //this holds the Releasenotes information of selected top level component
        // in case of
        //multiple top levle components we hold the information and pass the
        // same to summary
        //page 
        OiiiReleaseNotesInfo oReleaseNotesInfo = null;

        //Iterate throught the complete array to find out the component name
        //for which readme exists

        for (int i = 0; i < vReadmeDetails.size(); i++)
        {
            //set the object for each iteration
            oReleaseNotesInfo = (OiiiReleaseNotesInfo) vReadmeDetails.get(i);

            //if the toplevelcomp name is equal to olsttoplevelcomp name get
            // the relenotes info

            if (m_sTopLevelName.equals(oReleaseNotesInfo.getTLReadmeCmpName()))
            {
                // The first entry for this component that has a blank readme location ends the
                // method, and later entries are not examined.
                if (oReleaseNotesInfo.getReadmeLoc() == null
                        || oReleaseNotesInfo.getReadmeLoc().trim().length() == 0)
                {
                    return;
                }

                //Else get the ReleaseNotes information
                Map hReadmeFiles = oReleaseNotesInfo.getReadmeDetails();

                //Now identify the files to be shown for a specific install type
                //The compoent may or may not have Install Type specific files
                // to be shown.
                //First check if the Install Type with respect to the top level
                // component
                //is available in the readmedetails percollection or not
                if (hReadmeFiles.containsKey(m_sInstallType))
                {
                    //if the install type exist, Get the readme file associated
                    // with an install type
                    sReadmeToBeShown = (String) hReadmeFiles.get(m_sInstallType);
                }
                else
                {
                    //If the install type didnt match get the default one
                    sReadmeToBeShown = oReleaseNotesInfo.getDefaultReadme();
                }

                //If Relenotes exists for the specif install mode selected, then
                //copy the releasenotesfolder and individual files to ship home
                // location
                if (sReadmeToBeShown != null &&  sReadmeToBeShown.trim().length() > 0) 
                {
                    // Only a non-blank readme name counts; a null or blank name lets the loop go
                    // on to later entries. The flag set here is what the check after the loop
                    // reads.
                    bShowReadme = true;
                    oReleaseNotesInfo.setShowReadme(bShowReadme);
                    // Breaking keeps oReleaseNotesInfo on the matched entry for the copy below.
                    break;
                }
            }
        }

        //Now before copying files to ship home, we have to check if 
        //the flag is set properly or not.
        if (oReleaseNotesInfo != null && oReleaseNotesInfo.isReadmeTobeShown())
        {
            // The show flag, not the reference, decides whether this block runs, because after an
            // unmatched loop oReleaseNotesInfo still points at the last entry visited.
            File fReleaseNotesDir = null;
            try
            {
                // Source and destination use the same relative readme location, one under the
                // stage parent and one under the ship home. For example, location relnotes gives
                // <stage parent>/relnotes copied to <ship home>/relnotes.
                String sReleaseNotesLoc = OiixPathOps
                        .getCanonicalPath(m_sStageParentDir + File.separator
                                + oReleaseNotesInfo.getReadmeLoc());

                fReleaseNotesDir = new File(sReleaseNotesLoc);

                //Check for the file existance and if so copy files to ship
                // home location
                if (fReleaseNotesDir.exists() && fReleaseNotesDir.isDirectory())
                {
                    //define the message string
                    Object[] args = { oShipHomeInfo.getName() };
                    String sMsg = OiixResourceBundle.getString(
                            "S_COPY_README", args);

                    //Print that message on the console     
                    m_progressListener.setStatus(sMsg);

                    //Set the to location for the copy operation
                    String sToLoc = OiixPathOps
                            .getCanonicalPath(oShipHomeInfo.getLocation()
                                    + File.separator
                                    + oReleaseNotesInfo.getReadmeLoc());

                    
                    // The start time is taken only when a time, memory or disk-usage debug flag is
                    // on. The end message reports lTime - lCurTime as elapsed milliseconds.
                    boolean isDebugTMD = OiixDebug.PRINT_TIME
                            || OiixDebug.PRINT_MEMORY
                            || OiixDebug.PRINT_DISKUSAGE;
                    long lCurTime = 0L;
                    if (isDebugTMD)
                    {
                        lCurTime = System.currentTimeMillis();
                        String sDebugTMDMsg = "README Folder,Copy started at: ";
                        OiixDebug.printDebugTMDMesages(sDebugTMDMsg, lCurTime,
                                0L, null);
                    }
                    
                    //Call the fileops to copy files
                    OiixFileOps.copyDir(fReleaseNotesDir, new File(sToLoc));
                    // The cluster logger gets the relative location, not the absolute destination
                    // path.
                    OiipgClusterLogger.logDirCommands(oReleaseNotesInfo.getReadmeLoc());
                    if (isDebugTMD)
                    {
                        long lTime = System.currentTimeMillis();
                        String sDebugTMDMsg = "README Folder,Copy Ended at : ";
                        OiixDebug.printDebugTMDMesages(sDebugTMDMsg, lTime,
                                (lTime - lCurTime), null);
                    }

                    //Set the copied readme file to be shown and hand the
                    //information to the session
                    oReleaseNotesInfo.setReadmeFileTobeShown(sToLoc
                            + File.separator + sReadmeToBeShown);

                    // The file to show is the copied folder plus the chosen name, e.g. <ship
                    // home>/relnotes/readme.html. The session only receives it when copyDir
                    // returns without an IOException.
                    m_oSession.setReadmeInfo(oReleaseNotesInfo);
                }
                else
                {

                    //log a message to logwriter
                    //define the message string
                    Object[] mArgs = { fReleaseNotesDir };
                    // A missing or non-directory source is only logged, and the show flag is
                    // cleared so the readme is not shown.
                    String sMesg = OiixResourceBundle.getString(
                            "S_README_COPY_ERROR", mArgs);
                    OiiolTextLogger.appendText(OiixResourceBundle
                            .getString(sMesg));

                    //Set some flag to false, so that Summarpage can understand
                    // the situation
                    oReleaseNotesInfo.setShowReadme(false);
                }

            }
            catch (IOException e)
            {
                // On IOException the session receives nothing, but the show flag set in the loop
                // stays true.
                e.printStackTrace();
            }
        }
    }

    /**
     * This method finds the Doc folder and  files which are applicable for 
     * toplevel component and install type selected.
     * Once the DOC folder is identified, it will be copied to ShipHome location
     */
    private void copyDocFolder()
    {

        //If the component doesnt have any Docs then we dont copy any files
        //at all 
        List vDocDetails = oShipHomeInfo.getDocInfoOfTLComps();

        // With no doc entries nothing is copied.
        if (vDocDetails == null || vDocDetails.size() == 0)
        {
            return;
        }

        //Name of the doc folder to be copied
        String sDocFolderName = null;

        //this holds the Doc information of selected top level component
        // in case of
        //multiple top levle components we hold the information and pass the
        // same to summary
        //page 
        OiiiDocDetails oDocInfo = null;

        //Iterate throught the complete array to find out the component name
        //for which Doc exists

        for (int i = 0; i < vDocDetails.size(); i++)
        {
            //set the object for each iteration
            oDocInfo = (OiiiDocDetails) vDocDetails.get(i);

            //if the toplevelcomp name is equal to tolsttoplevelcomp name get
            // the doc info

            if (m_sTopLevelName.equals(oDocInfo.getTLDocCompName()))
            {

                // As with readmes, a blank doc location on the first matching entry ends the
                // method.
                if (oDocInfo.getDocLoc() == null
                        || oDocInfo.getDocLoc().trim().length() == 0)
                {
                    return;
                }

                //Else get the Doc information
                Map hDocFolder = oDocInfo.getDocDetails();

                //Now identify the files to be shown for a specific install type
                //The compoent may or may not have Install Type specific files
                // to be shown.
                //First check if the Install Type with respect to the top level
                // component
                //is available in the docfolder peroolection or not
                if (hDocFolder.containsKey(m_sInstallType))
                {
                    //if the install type exist, Get the docs file associated
                    // with an install type
                    sDocFolderName = (String) hDocFolder.get(m_sInstallType);
                }
                else
                {
                    //If the install type didnt match get the default one
                    sDocFolderName = oDocInfo.getDefaultDoc();
                }

                //If Docs exist for the specif install mode selected, then
                //copy the doc folder to ship home
                // location
                if (sDocFolderName != null)
                {
                    // Unlike the readme case, only null is rejected, so an empty folder name is
                    // accepted and stops the search. A null name lets the loop move on to later
                    // entries.
                    break;
                }
            }
        }

        //Now we have to check if 
        //the folder anme is  properly loaded or not
        if (sDocFolderName != null && oDocInfo != null)
        {
            // sDocFolderName is only assigned from a matching entry, and a non-null value breaks
            // the loop, so oDocInfo is that entry here.
            File fDocDir = null;
            try
            {
                // For example, doc location docs and folder html give <stage parent>/docs/html,
                // which is copied to <ship home>/docs/html; the cluster logger gets docs/html.
                String sDocLoc = OiixPathOps
                        .getCanonicalPath(m_sStageParentDir + File.separator
                                + oDocInfo.getDocLoc() + File.separator
                                + sDocFolderName);

                fDocDir = new File(sDocLoc);

                //Check for the file existance and if so copy files to ship
                // home location
                if (fDocDir.exists() && fDocDir.isDirectory())
                {

                    //define the message string
                    Object[] args = { oShipHomeInfo.getName() };
                    String sMsg = OiixResourceBundle.getString(
                            "S_COPY_DOC", args);

                    //Print that message on the console     
                    m_progressListener.setStatus(sMsg);

                    //Set the to location for the copy operation
                    String sToLoc = OiixPathOps
                            .getCanonicalPath(oShipHomeInfo.getLocation()
                                    + File.separator + oDocInfo.getDocLoc()
                                    + File.separator + sDocFolderName);

                   


                    boolean isDebugTMD = OiixDebug.PRINT_TIME
                            || OiixDebug.PRINT_MEMORY
                            || OiixDebug.PRINT_DISKUSAGE;
                    long lCurTime = 0L;
                    if (isDebugTMD)
                    {
                        lCurTime = System.currentTimeMillis();
                        String sDebugTMDMsg = "DOC Folder , Copy started at: ";
                        OiixDebug.printDebugTMDMesages(sDebugTMDMsg, lCurTime,
                                0L, null);
                    }
                    
                    //Call the fileops to copy files
                    OiixFileOps.copyDir(fDocDir, new File(sToLoc));
                    OiipgClusterLogger.logDirCommands(oDocInfo.getDocLoc()+File.separator+sDocFolderName);
                    
                    if (isDebugTMD)
                    {
                        long lTime = System.currentTimeMillis();
                        String sDebugTMDMsg = "DOC Folder , Copy Ended at : ";
                        OiixDebug.printDebugTMDMesages(sDebugTMDMsg, lTime,
                                (lTime - lCurTime), null);
                    }

                }
                else
                {

                    //log a message to logwriter
                    //define the message string
                    Object[] mArgs = { fDocDir };
                    // Docs keep no show flag, so a missing source folder is only logged.
                    String sMesg = OiixResourceBundle.getString(
                            "S_DOC_COPY_ERROR", mArgs);
                    OiiolTextLogger.appendText(OiixResourceBundle
                            .getString(sMesg));
                }

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * This method finds the Accssibility README  files which are applicable 
     * TLCOMPONENT
     * Once the Accessibility folder is identified, it will be copied to ShipHome location
     */
    private void copyAccessibilityFolder()
    {

        //If the component doesnt have any access Info then dont copy 
        //anything 

        String sAccessFileName = oShipHomeInfo.getAccessFileName();
        String sAccessFileLoc = oShipHomeInfo.getAccessLoc();

        // When only one of name and location is set, this check passes, but the copy below is
        // skipped too, with no log message.
        if (sAccessFileName == null && sAccessFileLoc == null)
        {
            return;
        }

        File fAccessDir = null;

        // The file name only has to be present. The whole access location folder is copied, not
        // the named file.
        if (sAccessFileName != null && sAccessFileLoc != null)
        {
            try
            {
                // For example, location access gives <stage parent>/access, which is copied to
                // <ship home>/access.
                String sFromLoc = OiixPathOps
                        .getCanonicalPath(m_sStageParentDir + File.separator
                                + sAccessFileLoc);

                fAccessDir = new File(sFromLoc);

                //Check for the file existance and if so copy files to ship
                // home location
                if (fAccessDir.exists() && fAccessDir.isDirectory())
                {
                    //define the message string
                    Object[] args = { oShipHomeInfo.getName() };
                    String sMsg = OiixResourceBundle.getString(
                            "S_COPY_QIG", args);

                    //Print that message on the console     
                    m_progressListener.setStatus(sMsg);

                    //Set the to location for the copy operation
                    String sToLoc = OiixPathOps
                            .getCanonicalPath(oShipHomeInfo.getLocation()
                                    + File.separator
                                    + sAccessFileLoc);

                   
                    
                    boolean isDebugTMD = OiixDebug.PRINT_TIME
                            || OiixDebug.PRINT_MEMORY
                            || OiixDebug.PRINT_DISKUSAGE;
                    long lCurTime = 0L;
                    if (isDebugTMD)
                    {
                        lCurTime = System.currentTimeMillis();
                        String sDebugTMDMsg = "Access Folder,Copy started at:";
                        OiixDebug.printDebugTMDMesages(sDebugTMDMsg, lCurTime,
                                0L, null);
                    }
                    //Call the fileops to copy files
                    OiixFileOps.copyDir(fAccessDir, new File(sToLoc));
                    OiipgClusterLogger.logDirCommands(sAccessFileLoc);
                    if (isDebugTMD)
                    {
                        long lTime = System.currentTimeMillis();
                        String sDebugTMDMsg = "Access Folder,Copy Ended at : ";
                        OiixDebug.printDebugTMDMesages(sDebugTMDMsg, lTime,
                                (lTime - lCurTime), null);
                    }

                }
                else
                {

                    //log a message to logwriter
                    //define the message string
                    Object[] mArgs = { fAccessDir };
                    // A missing or non-directory source folder is only logged.
                    String sMesg = OiixResourceBundle.getString(
                            "S_ACCESS_COPY_ERROR", mArgs);
                    OiiolTextLogger.appendText(OiixResourceBundle
                            .getString(sMesg));

                }

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * dummy method
     * 
     */
    @Override
    public void dispose()
    {}

   
}
