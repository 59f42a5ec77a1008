/*
 * Runs the install step of a session. initialize adds the staged components to the session plan
 * for nextgen sessions, decides on fast copy, and builds an ordered list of phase operations
 * inside an OiifbCondIterator. doOperation loads one make-dependency file, runs that iterator,
 * applies an optional deletion list and restores root.sh. The inner phase classes share one
 * per-component loop: it gates each entry on its session-plan phase and its dependees, runs that
 * phase's action groups, and then records the new phase. computeInstallProgressBytes sizes the
 * progress total from the components' flow counts. initialize must run before doOperation.
 */
package oracle.sysman.oii.oiif.oiifw;

import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;
import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.installation.Installer;
import com.oracle.cie.nextgen.common.ini.OraparamIni;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.nextgen.actions.PostFeatureInstallPhase;
import oracle.sysman.nextgen.actions.StringSubsInstallPhase;
import oracle.sysman.oii.oiic.OiicExitCode;
import oracle.sysman.oii.oiic.OiicInstallCancelHandler;
import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiic.OiicNextGenCloneAPISession;
import oracle.sysman.oii.oiic.OiicNextGenInstallAPISession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiic.OiicSessionPlan;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbCondIterator;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbIRetry;
import oracle.sysman.oii.oiif.oiifb.OiifbProgressControl;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressPhases;
import oracle.sysman.oii.oiii.OiiiCompIdOhPair;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInstallPatchInvEntry;
import oracle.sysman.oii.oiii.OiiiInvHomeInfo;
import oracle.sysman.oii.oiii.OiiiInventoryHelper;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiij.OiijFastCopyData;
import oracle.sysman.oii.oiij.OiijFastCopyPhase;
import oracle.sysman.oii.oiij.OiijNextGenCopyPhase;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilWinActionsInstall;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiio.oiiol.OiiolXMLInstallLog;
import oracle.sysman.oii.oiip.oiipg.OiipgCFSDriveCheck;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;
import oracle.sysman.oii.oiip.osd.unix.OiipuUnixOps;
import oracle.sysman.oii.oiis.OiisCompActions;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisFileDeletionReader;
import oracle.sysman.oii.oiis.OiisGenActionsReader;
import oracle.sysman.oii.oiis.OiisInstantiateInfo;
import oracle.sysman.oii.oiis.OiisMakeConfig;
import oracle.sysman.oii.oiis.OiisMakeDepsReader;
import oracle.sysman.oii.oiis.OiisRelinkActions;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixDebug;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixInstantiateOps;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixSpawnException;
import oracle.sysman.oii.oiix.OiixSpawnOps;
import oracle.sysman.oii.oiix.OiixUtilityOps;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
 * Actions for doing the install.
 */
public class OiifwInstallPhaseWCCE implements OiifbWizOperation
{
    private static final Logger            _logger                          = Logger.getLogger(OiifwInstallPhaseWCCE.class.getName());
    /**
     * True unless the JVM was started with system property noncc set to true. It selects whether
     * the install area control and the inventory come from the session or from the static
     * OiiiInstallAreaControl.
     */
    private static final boolean           _nextgenConcurrencyControl       = !Boolean.getBoolean("noncc");

    OiicPullSession                        m_session;
    OiicSessionPlan                        m_sessionPlan;

    private OiifrProgressActionListener    m_progressListener;
    private OiifbProgressControl           m_progressControl;

    private OiifwActionsPhaseWCDE          m_actionsPhase;
    private OiicSessionInterfaceManager    m_interfaceManager;

    /**
     * Built at the end of initialize from the ordered phase list. doOperation calls iterate on it
     * and dispose releases it, so doOperation depends on initialize having run first.
     */
    OiifbCondIterator                      m_installPhaseIterator;

    /**
     * Sums of the per-component flow counts for IP1, link and IP2. computeInstallProgressBytes
     * resets and rebuilds them on each call.
     */
    private long                           m_nIP1FlowCount                  = 0;
    private long                           m_nLinkFlowCount                 = 0;
    private long                           m_nIP2FlowCount                  = 0;
    /**
     * Percentage of the progress total held back for saving the inventory.
     * computeInstallProgressBytes adds one more point for cluster installs.
     */
    private int                            m_nSaveInvFactor                 = 1;
    /**
     * Home entry matched in initialize by the session's home index. doOperation reads its location
     * when it copies clone templates, and it stays null when the index is not among the inventory
     * homes.
     */
    private OiiiOracleHomeInfo             ohInfo                           = null;
    /**
     * Set only by setFastModeProperties, which runs only in install mode. Otherwise it stays
     * false, and IP1 then skips the fast-copy work.
     */
    private boolean                        m_bFastMode;

    /**
     * Percent of the progress total taken by cluster copying. computeInstallProgressBytes writes
     * it, and it is 0 for non-cluster installs.
     */
    private int                            m_iClusterRange                  = 0;

    private long                           m_lTotalBytesForProgress         = 0;

    // Fast mode
    private String                         m_sSourceStage;
    /**
     * Fast-copy key. It is the top-level component name, followed by an underscore and the
     * DEP_MODE value, unless the top level has type 4.
     */
    private String                         m_sTLDepMode;
    /**
     * Created by addFastCopyPhase only when fast mode is chosen. IP1 uses it only while
     * m_bFastMode is true.
     */
    private OiijFastCopyPhase              m_oFastCopyPhase;
    /**
     * Created in initialize only in install or language add-on mode. IP1 calls it under the same
     * condition.
     */
    private OiijNextGenCopyPhase           nextCopyPhase;

    // Added for Phase 2 instantiate

    private String        m_sGenFile = null;

    /**
     * Caches the session, its plan, the progress control and the interface manager from the
     * actions phase. The session is cast to OiicPullSession without a check, so any other session
     * type fails here.
     */
    public OiifwInstallPhaseWCCE(OiifwActionsPhaseWCDE actionsPhase)
    {
        m_session = (OiicPullSession) actionsPhase.getInstallSession();
        m_sessionPlan = m_session.getSessionPlan();
        m_actionsPhase = actionsPhase;
        m_interfaceManager = OiicSessionInterfaceManager.getInterfaceManager();
        m_progressControl = m_actionsPhase.getProgressControl();
    }

    /**
     * Prepares the run. On the Windows platform group it first handles the redistributable
     * install, then gives nextgen sessions their plan additions. It marks the matched home dirty,
     * sets its plugin flag and builds the phase list in execution order.
     */
    public void initialize() throws OiifbEndIterateException
    {
        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);

        // Install the VC8 runtime on the Windows platform group.
        if (curPlatGroup == OiixPlatform.WINDOWS_GROUP) isVC8Installed();

        // The interface manager's progress listener is cast to OiifrProgressActionListener. Every
        // phase below reports start, done, status and current component through this object.
        m_progressListener = (OiifrProgressActionListener) m_interfaceManager.getProgressListener();
        m_progressListener.setStatus(OiixResourceBundle.getString("S_START_INSTALL"));
        // The component source depends on the mode. Nextgen install mode uses the first home in
        // the stage inventory, and clone mode uses the clone session's component inventory. Each
        // component becomes a plan addition keyed by its install ID.
        if (OiixNextGenUtil.isNextGen())
        {
          String sOHomeLoc = (String) m_session.getContext().getVarValue("ORACLE_HOME");
          if (m_session.isInstallMode())
          {
            OiiiStageInventory stageInventory = OiixNextGenUtil.getStageinventory();
            Vector OHsList = stageInventory.getCompOHsList();
            // Only the first home's components are considered. firstElement throws
            // NoSuchElementException when the stage inventory lists no homes.
            OiiiInvHomeInfo hInfo = (OiiiInvHomeInfo) OHsList.firstElement();
            Vector compsVect = hInfo.getCompsVect();
            Iterator itr = compsVect.iterator();
            Installer installer = ((OiicNextGenInstallAPISession)m_session).getNextGenInstaller();
            while (itr.hasNext())
            {
              OiiiStageCompInvEntry compEntry = (OiiiStageCompInvEntry) itr.next();
              OiiiInstallCompInvEntry invEntry = OiixNextGenUtil.getOiiiInstallCompInvEntry(compEntry, m_session, sOHomeLoc, null);
              // Existing components are matched by name and version only
              Component component = invEntry.getComponent(); 
              // Components whose name and version are already installed in the installer's home
              // are not added. A rerun over a partly installed home therefore adds only the
              // missing components.
              if (!installer.getHome().isComponentInstalled(component.getName(), component.getVersion()))
                m_sessionPlan.addAddition(compEntry.getCompInstallID(), invEntry);
            }
            // the home keeps the components' scripts, which a clone of it runs again
            OiixNextGenUtil.saveCompScripts(compsVect, sOHomeLoc);
          }
          else if (m_session.isCloneMode())
          {
            // In clone mode every component is added, without the installed-in-home check that
            // install mode applies.
            ArrayList<OiiiStageCompInvEntry> comps = ((OiicNextGenCloneAPISession) m_session).getCompInventory();
            for (OiiiStageCompInvEntry compEntry : comps)
            {
              OiiiInstallCompInvEntry invEntry = OiixNextGenUtil.getOiiiInstallCompInvEntry(compEntry, m_session, sOHomeLoc, null);
              m_sessionPlan.addAddition(compEntry.getCompInstallID(), invEntry);
            }
            try
            {
              // Variables of the selected components are initialized for the clone session. Any
              // exception from this is wrapped in OiifbEndIterateException, which ends the
              // iteration.
              if (m_session instanceof OiicNextGenCloneAPISession)
              {
                OiicNextGenCloneAPISession session = (OiicNextGenCloneAPISession) m_session;
                OiixNextGenUtil.initVariables(session.getSelectedComponents(), session);
              }
            }
            catch (Exception e)
            {
              throw new OiifbEndIterateException(e);
            }
          }
        }
        // Snapshot of the successful additions, taken after the nextgen additions above. The IP1,
        // post-feature, string-substitution, link and IP2 phases built below all iterate this same
        // vector.
        Vector<OiiiInstallCompInvEntry> vInstallList = m_sessionPlan.getSuccessfulAdditions(0, true);
        m_progressControl.init();
        // The inventory source follows the noncc property. With concurrency control off and no
        // static install area control, this is null.
        OiiiInstallInventory instInv = getInstallInventory();
        int ohIndex = m_session.getOHIndex();

        Vector oracleHomes = instInv.getHomes();
        // Looks up the session's home index, boxed for the vector search. A result of -1 means the
        // home is not in the inventory and ohInfo keeps its previous value.
        int idx = OiixVectorOps.vectIndexOf(oracleHomes, new Integer(ohIndex));

        if (idx != -1)
        {
            OiiiOracleHomeInfo ohInfo = (OiiiOracleHomeInfo) oracleHomes.elementAt(idx);
            // Kept in the field so that doOperation can copy clone templates into this home's
            // location later.
            this.ohInfo = ohInfo;
            ohInfo.setDirty(true); // Home dir will get created by now
        }
        OiisVariable ohVar = m_session.getSessionContext().getVariable("ORACLE_HOME");
        String oracleHomeString = (String) ohVar.getValue();

        // The home is looked up a second time by its ORACLE_HOME path. Its plugin flag follows the
        // oracle.installer.plugin system property, so it is set to false whenever that property is
        // not true.
        OiiiOracleHomeInfo homeInfo = instInv.getHomeWithLocation(oracleHomeString);

        if (homeInfo != null)
        {
            boolean bPluginHome = Boolean.getBoolean("oracle.installer.plugin");
            if (bPluginHome)
            {
                homeInfo.setPluginHome(true);
            }
            else
            {
                homeInfo.setPluginHome(false);
            }
        }

        // Initial capacity 5, growing by 2. Elements run in the order they are added: home setup,
        // readme, IP1, post-feature, string substitution, link, IP2, with each optional one added
        // only when its condition holds.
        Vector<OiifbWizOperation> installPhases = new Vector<OiifbWizOperation>(5, 2);

        if (m_session.isInstallMode())
        {
            // Defaults used when oracle.installer.LibPerms or oracle.installer.LibExtns is unset.
            // Both values go to OiixFileOps before any copy phase runs.
            String explicitLibPermsDef = "0555";
            String explicitLibExtnsDef = ".sl,.sl.11.1";
            String explicitLibPerms = System.getProperty("oracle.installer.LibPerms", explicitLibPermsDef);
            String explicitLibExtns = System.getProperty("oracle.installer.LibExtns", explicitLibExtnsDef);

            OiixFileOps.setExplicitLibPerms(explicitLibPerms);
            OiixFileOps.setExplicitLibExtns(explicitLibExtns);

            // Decides fast mode and, if fast mode is chosen, creates m_oFastCopyPhase. Nothing is
            // appended to the phase list by this call.
            addFastCopyPhase(installPhases);
        }
        if (m_session.isInstallMode() || OiicPullSession.isLangAddonMode())
        {
          Installer installer = m_session.getNextGenInstaller();
          // Created only in install or language add-on mode; IP1 uses it under the same condition.
          nextCopyPhase = new OiijNextGenCopyPhase(installer, m_session);
        }
        // Home setup is added in every mode and is always the first element of the list.
        installPhases.add(new OiifwHomeSetupWCCE(m_session.getSessionContext()));

        if (m_session.isInstallMode()) {
            // The readme phase needs the stage inventory from the source access, so it is added
            // only in install mode.
            OiiiStageInventory oStageInv = m_session.getSourceAccess().getStageInventory();
            installPhases.add(new OiifwReadmeWCCE(m_session.getSessionContext(),oStageInv));
        }
        // All component phases share this install area control, which follows the same noncc
        // switch as the inventory.
        OiiiInstallAreaControl iac = getInstallAreaControl();
        // IP1 phase
        installPhases.addElement(new OiifwComponentIP1WCCE(iac, vInstallList));

        // Post-feature install phase, only in install mode
        if (m_session.isInstallMode()){
            // Receives the actions phase, progress control and listener so that it reports
            // progress like the other phases.
            installPhases.addElement(new PostFeatureInstallPhase(iac, vInstallList, m_actionsPhase, m_progressControl, m_progressListener));
        }
        
        //Do Substitution of variables in String.props 
        installPhases.addElement(new StringSubsInstallPhase(iac, vInstallList, m_actionsPhase, m_progressControl, m_progressListener));
        // In language add-on mode the link and IP2 phases are never added. Otherwise each is added
        // only when the actions phase asks for it, and link comes before IP2.
        if (!OiicPullSession.isLangAddonMode())
        {
            if (m_actionsPhase.needLinkPhase())
            {
                _logger.info("Link phase has been specified as needed");
                installPhases.addElement(new OiifwComponentLinkWCCE(iac, vInstallList));
            }
            if (m_actionsPhase.isSetupPhaseNeeded())
            {
                _logger.info("Setup phase has been specified as needed");
                // IP2 phase
                installPhases.addElement(new OiifwComponentIP2WCCE(iac, vInstallList));
            }
        }

        // The conditional iterator runs the phases in list order when doOperation calls iterate.
        m_installPhaseIterator = new OiifbCondIterator(installPhases);
    }

    /**
     * Deletes each listed path. A missing path is only logged, a file that cannot be deleted now
     * is registered for deletion on reboot, and a directory goes to OiixFileOps.cleanupdelete.
     */
    private void cleanUpDeleteFileList(ArrayList delFileList) {
        // A null list is treated as empty, so nothing is deleted and nothing is logged.
        int iSize = (delFileList == null) ? 0 : delFileList.size();
        for (int i = 0; i < iSize; i++) {
            String loc = (String) delFileList.get(i);
            File f = new File(loc);
            if (!f.exists()) {
                _logger.info("No File found for delete at " + loc);
            } else {
                if (f.isFile()) {
                    if (!f.delete()) {
                        _logger.info("registering File at  " + loc + " for delete on reboot");
                        OiipgFileSystem.registerFileToDelete(f);
                    }
                }
                // Checked after the file branch. A path that was deleted as a file no longer
                // exists, so this branch does not run for it.
                if (f.isDirectory()) {
                    OiixFileOps.cleanupdelete(f);
                }
            }
        }
    }

    /**
     * Builds the fast-copy helper when fast mode is chosen. It passes the session's fast copy
     * data, the home path, the source stage, the key and a flag for instantiating cluster files.
     */
    private void addFastCopyPhase(Vector installPhases)
    {
        setFastModeProperties();
        if (m_bFastMode)
        {
            // Pass on the session's OHandSourceAccess data for use in FastCopy.
            OiicInstallSession instSession = (OiicInstallSession) m_session;
            OiisVariable oHomeVar = m_session.getSessionContext().getVariable("ORACLE_HOME");

            boolean bInstantiateRAC = false;

            OiisVariable oNodeNames = m_session.getSessionContext().getVariable("CLUSTER_NODES");
            // CLUSTER_NODES holds a String array. A null value counts the same as a single node.
            String[] nodeArr = (String[]) oNodeNames.getValue();

            // Fast mode type 2 is what setFastModeProperties records for a type-4 top-level
            // component. Such installs never instantiate cluster files.
            boolean bPatchSetInstall = (instSession.getFastModeType() == 2);

            String val = DefaultOraparamIni.getOraparamProfileString(("IGNORECLUSTER"), "false");
            boolean isIgnoreCluster = Boolean.parseBoolean(val);

            // Cluster files are instantiated only when all of these hold: more than one node, not
            // type 2, IGNORECLUSTER not true in the oraparam profile, and the home not on a shared
            // drive. For example, nodes a and b with a local home give true, and a single node
            // gives false.
            if ((nodeArr != null) && (nodeArr.length > 1) && !bPatchSetInstall && (!isIgnoreCluster)) // We dont instantiate if
                                                                        // cluster is ignored.
            {
                OiipgCFSDriveCheck cfsDriveCheck = OiipgCFSDriveCheck.getCFSDriveChecker();

                // Use OH here instead of Stage as OH will be used to determine
                // if site is CFS.
                String sHome = (String) oHomeVar.getValue();
                if (!cfsDriveCheck.isDriveOnCFS(sHome))
                {
                    bInstantiateRAC = true;
                    _logger.info("FASTCOPYRAC : Oracle Home < " + sHome + " >is not shared. Instantiating RAC files");
                }
                else
                {
                    _logger.info("FASTCOPYRAC : Oracle Home < " + sHome + " >is shared. Instantiating RAC files");
                }
            }

            m_oFastCopyPhase = new OiijFastCopyPhase(instSession.getFastCopyData(), 1, (String) oHomeVar
                    .getValue(), m_sSourceStage, m_sTLDepMode, bInstantiateRAC);
            // The actions phase and the map of selected components are attached before IP1 first
            // uses the helper.
            m_oFastCopyPhase.setActionsWCDE(m_actionsPhase);
            m_oFastCopyPhase.setSelectedComps(getSelCompsMap());
        }

    }

    // Map of the selected components ("name:version" to install ID), passed to fastcopy.
    private HashMap getSelCompsMap()
    {
        // Each successful addition is keyed by its name and version joined with a colon. For
        // example, name db with version 1.0 gives the key db:1.0, mapped to that component's
        // install ID.
        Vector vInstallList = m_sessionPlan.getSuccessfulAdditions(10);
        int len = vInstallList.size();
        HashMap hMap = new HashMap(len);
        for (int i = 0; i < len; i++)
        {
            OiiiCompInvEntry oEntry = (OiiiCompInvEntry) vInstallList.elementAt(i);
            String sCompName = oEntry.getCompInstallID().getName();
            String sVer = oEntry.getCompInstallID().getVersion().toString();
            // A later entry with the same name and version replaces the earlier one in the map.
            hMap.put(sCompName + ":" + sVer, oEntry.getCompInstallID());
        }
        return hMap;
    }

    /**
     * Decides fast mode and stores the outcome in m_bFastMode. Unless oracle.installer.nofastcopy
     * is set, it also stores it in the session: 0 for normal copy, 1 for an ordinary top level, 2
     * for a type-4 top level. Every early return records 0.
     */
    private void setFastModeProperties()
    {
        if (!OiixInstallUtil.isOptionSet("oracle.installer.nofastcopy"))
        {
            // Test if fast mode is still possible.

            OiicInstallSession instSession = (OiicInstallSession) m_session;

            // If install mode is AutoOUI or AdditionalOUI, then def. fast mode
            // not possible.
            if (m_session.isAutoOUI() || m_session.isAdditionalComps())
            {
                // Set to normal copy mode for AutoOUI/AdditionalOUI.
                _logger.info("Install mode is not fastcopy, as AUTO OUI or Additional Component Install is done");
                // Auto and additional-component installs always fall back to normal copy, before
                // the fast copy data is even read.
                instSession.setFastMode(0);
                m_bFastMode = false;
                return;
            }
            // FastCopy consults the OiijFastCopyData.
            // If data is null or some error in OiijFastCopyData, then set to
            // normal mode.
            OiijFastCopyData ofcd = instSession.getFastCopyData();
            // Fast copy needs data that was processed without error and is marked compatible.
            // Missing data or either failed check falls back to normal copy.
            if ((ofcd == null) || !ofcd.isProcessingSuccess() || !ofcd.isFastCopyCompatible())
            {
                _logger.info("Install mode is not fastcopy.");
                instSession.setFastMode(0);
                m_bFastMode = false;
                return;
            }
            // Check source root.
            m_sSourceStage = instSession.getSourceAccess().getSourceRoot();
            _logger.finer("FastCopyMode, the source stage location :" + m_sSourceStage);

            // Check that top level and install type(dep mode) is cached.
            boolean bPatchSet = false;
            OiicSessionContext oContext = instSession.getSessionContext();
            OiisVariable oTopLevelVar = oContext.getVariable("ToplevelComp");
            OiiiCompInstallID oID = (OiiiCompInstallID) oTopLevelVar.getValue();
            String sTopLevel = oID.getName();
            // A component type of 4 selects the patchset form of the key, and DEP_MODE is then not
            // read.
            if ((oID.getCompType() == 4))
                bPatchSet = true;

            String sInstallType = "";

            // For a patchset only the top level name is used.
            if (!bPatchSet)
            {
                OiisVariable oInstTypeVar = oContext.getVariable("DEP_MODE");
                sInstallType = (String) oInstTypeVar.getValue();
                // Example: a top level named T with DEP_MODE value M gives the key T_M. For a
                // type-4 top level the key is just T.
                m_sTLDepMode = sTopLevel + "_" + sInstallType;
            }
            else
            {
                m_sTLDepMode = sTopLevel;
            }

            // When the fast copy data holds no details for this key, the install falls back to
            // normal copy.
            if (ofcd.getFCCompDetails(m_sTLDepMode) == null)
            {
                instSession.setFastMode(0);
                m_bFastMode = false;
                return;
            }

            // For a patchset, sInstallType stays empty in the logged message.
            Object[] args =
            {
                    sTopLevel, sInstallType
            };
            _logger.info(OiixResourceBundle.getString("S_FASTCOPY_MODE", args));
            // Stuff m_sTLDepMode into fast copy data.

            ofcd.setTLDepMode(m_sTLDepMode);
            m_bFastMode = true;

            if (!bPatchSet)
                instSession.setFastMode(1);
            else
                instSession.setFastMode(2);
        }
        else
        {
            m_bFastMode = false;
        }
    }

    /**
     * True only on the Windows platform group. computeInstallProgressBytes then doubles the action
     * bytes for cluster installs.
     */
    private boolean isRemoteOpsNeeded()
    {
        boolean retVal = false;

        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);

        switch (curPlatGroup)
        {
        case OiixPlatform.WINDOWS_GROUP:
            retVal = true;
            break;
        default:
            retVal = false;
        }

        return retVal;
    }

    /**
     * Runs the install step and returns the phase iterator's result. In order, it: releases the
     * dependency engine unless the install was interrupted; refreshes clone homes from templates;
     * loads one make-dependency file for the top-level components; runs the iterator; applies an
     * optional deletion list; restores root.sh.
     */
    public int doOperation(boolean isBack) throws OiifbEndIterateException
    {
        // The interrupt flag is read and the dependency engine disposed while holding the actions
        // phase's lock object.
        synchronized (m_actionsPhase.getSynchObject())
        {
          if (!m_actionsPhase.isInstallInterrupted())
            m_session.getDepEngine().dispose();
        }

        m_session.registerCopyLogInfo();
        // Copy missing files from templates to home
        if (m_session.isCloneMode())
        {
            // In clone mode, the files in this home's templates location are copied over the home.
            // An IOException ends the iteration with a localized message.
            OiiiInstallAreaControl iac = getInstallAreaControl();
            String sFallBackRoot = iac.getTemplatesLoc(m_session.getOHIndex());
            if (Util.isFileExists(sFallBackRoot))
            {
                _logger.info(OiixResourceBundle.getString("S_CLONE_UPDATE_ALL_TEMPLATES"));
                try
                {
                    // Uses the ohInfo found in initialize. The two booleans are passed to
                    // OiixFileOps.copyDir as given.
                    OiixFileOps.copyDir(new File(sFallBackRoot), new File(ohInfo.getLocation()), false, true);
                }
                catch (IOException exp)
                {
                    throw new OiifbEndIterateException(OiixResourceBundle.getString("S_ERR_CLONE_UPDATE_ALL_TEMPLATES"));
                }
            }
        }

        // Selected top-level IDs. A null array gives iSize 0, so the reading loop below does
        // nothing.
        OiiiCompInstallID[] ci = m_session.getSelTopLevelCompIDs();
        String xmlLoc = "";
        String Loc = "";
        String homeLoc="";
        int iSize = (ci == null) ? 0 : ci.length;
        // Path taken from oracle.installer.overRideXML. It is used only for type-4 top-level IDs,
        // and only when the file exists.
        String overRideMakeXML = System.getProperty("oracle.installer.overRideXML", "");
        // Ensures that at most one make-dependency file is loaded per call: the first component
        // that reaches a readable file wins.
        boolean isRead = false;
        // In clone mode reverse the complete list
        if (m_session.isCloneMode())
        {
          // Reverses the array in place by swapping its ends toward the middle. For 5 IDs it swaps
          // 0 with 4 and 1 with 3, and leaves 2 where it is.
          for (int i = 0; i < iSize/2; i++)
          {
            OiiiCompInstallID tempcid = ci[i];
            ci[i] = ci[iSize-i-1];
            ci[iSize-i-1] = tempcid;
          }  
        }

        String stageDir = m_session.getSourceAccess().getSourceRoot();
        int idx = m_session.getOHIndex();
        OiiiInstallInventory instInv = getInstallInventory();
        // Home path by index. In clone mode it replaces the stage as the base for makedeps and
        // instantiate.xml.
        homeLoc = instInv.getHomeLocation(idx);

        for (int i = 0; i < iSize; ++i)
        {
          try
          {
            if (!m_session.isCloneMode())
            {
              // m_sGenFile is the instantiate.xml that IP2 reads later: under the stage in install
              // mode, under the home's inventory directory in clone mode.
              m_sGenFile = OiixPathOps.concatPath(stageDir, "instantiate.xml");
              xmlLoc = OiixPathOps.concatPath(stageDir, "makedeps");
              Loc = OiixPathOps.concatPath(xmlLoc, "makedeps.xml");
            }
            else
            {
              xmlLoc = OiixPathOps.concatPath(homeLoc, "makedeps");
              Loc = OiixPathOps.concatPath(xmlLoc, "makedeps.xml");
              m_sGenFile = OiixPathOps.concatPath(homeLoc, "inventory");
              m_sGenFile = OiixPathOps.concatPath(m_sGenFile, "instantiate.xml");
            }

            // Source precedence: the override file for type-4 IDs first, then
            // makedeps/makedeps.xml, then, again for type-4 IDs, makeorder.xml in the home's make
            // directory. Each branch reads only if nothing has been read yet.
            if ((ci[i].getCompType() == 4) && (new File(overRideMakeXML)).exists())
            {
              _logger.finest("Reading From" + overRideMakeXML);
              OiisCompInstallation ciObj = m_session.getCompInstall(ci[i]);
              OiisCompContext cContext = (ciObj != null) ? ciObj.getContext() : null;
              if (!isRead)
              {
                System.out.println("reading overRideMakeXML " + overRideMakeXML);
                isRead = true;
                // The reader gets the home location and the component's context. The context is
                // null when the session has no installation object for that ID.
                OiisMakeDepsReader mdr = new OiisMakeDepsReader(overRideMakeXML, homeLoc, true,cContext);
                mdr.loadFromFile();
              }

            } else if ((new File(Loc)).exists())
            {
              String s_MakeDepsLoc = Loc;
              if (s_MakeDepsLoc != null)
              {
                _logger.finest("Reading From" + xmlLoc);
                OiisCompInstallation ciObj = m_session.getCompInstall(ci[i]);
                OiisCompContext cContext = (ciObj != null) ? ciObj.getContext() : null;
                if (!isRead)
                {
                  System.out.println("reading makedeps.xml " + Loc);
                  isRead = true;
                  OiisMakeDepsReader mdr = new OiisMakeDepsReader(Loc, homeLoc, true,cContext);
                  mdr.loadFromFile();
                }
              }
            } else if (ci[i].getCompType() == 4){
              // Fallback for type-4 IDs: makeorder.xml in the make directory that
              // OiiiInstallAreaControl derives from the home, converted to native path form.
              Loc = OiiiInstallAreaControl.getMakeDirForHome(homeLoc);
              Loc = OiixPathOps.concatPath(Loc, "makeorder.xml");
              Loc = OiixPathOps.getNativeForm(Loc);
              if ((new File(Loc)).exists())
              {
                _logger.finest("Reading From" + Loc);
                OiisCompInstallation ciObj = m_session.getCompInstall(ci[i]);
                OiisCompContext cContext = (ciObj != null) ? ciObj.getContext() : null;
                if (!isRead)
                {
                  System.out.println("Reading from Loc " + Loc);
                  isRead = true;
                  OiisMakeDepsReader mdr = new OiisMakeDepsReader(Loc, homeLoc, true,cContext);
                  mdr.loadFromFile();
                }
              }
            }
          } catch (Exception e)
          {
            _logger.finest(StringUtil.getStackTrace(e));
          }
        }
      // The home path is stored in this static field before the iterator runs, so the value is
      // already in place while the phases execute.
      OiisMakeConfig.sOHLoc = homeLoc;

      // Runs every queued phase in order. This result is what the method returns, whatever the
      // deletion list step does afterwards.
      int retVal = m_installPhaseIterator.iterate(isBack);
        // Only the file name of the deletion-list property is kept, and it is resolved against the
        // stage. A value of /x/del.xml, for example, reads del.xml under the stage directory.
        String loc = System.getProperty("oracle.installer.deletionFileList",null);
        if (loc != null) {
            loc = OiixPathOps.getFileName(loc);
            loc = OiixPathOps.concatPath(stageDir,loc);
            if (new File(loc).exists()) {
                OiisFileDeletionReader fdr = new OiisFileDeletionReader(loc, homeLoc);
                try {
                    // A load failure is ignored, and the reader's list is still processed.
                    // cleanUpDeleteFileList treats a null list as empty.
                    fdr.loadFromFile();
                } catch (IOException e) {
                }
                ArrayList delFileList = fdr.getFilesToDelete();
                cleanUpDeleteFileList(delFileList);
            } else {
                _logger.info("File not found at " + loc);
            }
        }

      // Put back root.sh file if backed up
      m_session.getPgActionsPhase().restoreRootSh();
      return retVal;
    }

    /**
     * Does nothing when initialize never built the iterator.
     */
    public void dispose()
    {
      if (m_installPhaseIterator != null)
      {
        m_installPhaseIterator.dispose();
      }
    }

    /**
     * Returns total progress bytes for install operation
     */
    long getInstallProgressBytes()
    {
        return m_lTotalBytesForProgress;
    }

    /**
     * Returns Cluster action to be added at end
     */
    int getClusterRange()
    {
        return m_iClusterRange;
    }

    /**
     * Builds the progress total from the session's required space and the flow steps. The space is
     * doubled for cluster installs on an unshared home, one action size is added per flow step,
     * and the sum is scaled up so the save-inventory share fits. It also sets the static action
     * size and m_iClusterRange.
     */
    long computeInstallProgressBytes(Vector installIEs, boolean bCluster)
    {
        int nCnt = installIEs.size();
        int i;

        // Insert install phase progress.
        m_nIP1FlowCount = 0;
        m_nLinkFlowCount = 0;
        m_nIP2FlowCount = 0;

        for (i = 0; i < nCnt; ++i)
        {
            OiiiInstallCompInvEntry icie = (OiiiInstallCompInvEntry) installIEs.elementAt(i);
            OiiiCompInstallID cid = icie.getCompInstallID();
            // Each entry must have a component installation in the session, because its context
            // supplies the flow counts.
            OiisCompInstallation ci = m_session.getCompInstall(cid);
            OiisCompContext cxt = ci.getContext();
            m_nIP1FlowCount += cxt.getIP1FlowCount();
            m_nLinkFlowCount += cxt.getLKPFlowCount();
            m_nIP2FlowCount += cxt.getIP2FlowCount();
        }

        // Link flow count is not needed when the link phase is skipped.
        if (!m_actionsPhase.needLinkPhase())
            m_nLinkFlowCount = 0;    
        
        long lTotalBytes = m_session.getTotalRequiredSpace();
        
        // Compensate for cluster raw data
        long lClusterBytes = 0;
        if (bCluster)
        {
            String sOHPath = (String)m_session.getContext().getVarValue("ORACLE_HOME");
        	OiipgCFSDriveCheck oCFSDriveCheck = OiipgCFSDriveCheck.getCFSDriveChecker();
        	// Cluster bytes equal the required space when the home is not on a shared drive, and 0
        	// otherwise.
        	lClusterBytes = (oCFSDriveCheck.isDriveOnCFS(sOHPath) == true) ? 0 : lTotalBytes;
        	lTotalBytes += lClusterBytes; // Dummy to compensate division by 3, below
        }

        // And compute byte count
        long lTotalFlowCount = m_nIP1FlowCount + m_nLinkFlowCount + m_nIP2FlowCount;
        // With no flow steps at all, the action size is left unchanged and no action bytes are
        // added.
        if (lTotalFlowCount > 0)
        {
            // Compute new action size based on remaining disk space, if any.
            long lActionBytes = lTotalBytes / 3L;
            OiifwActionsPhaseWCDE.setActionSize((int) Math.max(10L, lActionBytes / lTotalFlowCount));

            // The factor is 2 only for clusters on the Windows platform group. In the example
            // above this adds 2,000,000 instead of 1,000,000.
            int iFactor = (bCluster && isRemoteOpsNeeded()) ? 2 : 1;
            lTotalBytes += OiifwActionsPhaseWCDE.getActionSize() * lTotalFlowCount * iFactor;
        }

        // Reserve a share of the total progress for the Save Inventory phase.
        int iSaveInvFactor = m_nSaveInvFactor + (bCluster ? 1 : 0);
        // Scales the total so the reserved percentage is left over. With factor 1, 4,000,000
        // becomes 4,000,000 x 100 / 99 = 4,040,404; a cluster install reserves 2 percent.
        lTotalBytes = (lTotalBytes * 100) / (100 - iSaveInvFactor);

        m_lTotalBytesForProgress = lTotalBytes;
        // Cluster share as an integer percent of the final total. For example, 1,000,000 cluster
        // bytes out of 4,040,404 gives 24.
        m_iClusterRange = (int) ((bCluster) ? (lClusterBytes * 100) / lTotalBytes : 0);
        return lTotalBytes;
    }

    //
    // Base of the component install phases
    //
    private abstract class OiifwComponentInstallPhaseWCCE implements OiifbWizOperation
    {
        /**
         * Actions-phase selector passed to setCurrentPhase before the component loop. It is -1
         * until a subclass constructor sets it.
         */
        private int                                       m_phase                        = -1;
        /**
         * Used in correlating the phase to the progression status display
         */
        protected int                                     m_iCurrProgressPhase           = 0;

        /**
         * Minimum session-plan phase a component must have reached to be processed by this phase.
         */
        private int                                       m_preReqPhase                  = -1;      // entry requirement

        /**
         * Phase recorded in the session plan for each component this phase lets through. Dependees
         * are also checked against this level.
         */
        private int                                       m_phaseTobeCompleted           = -1;      // phase which the comp IE
                                                                                                    // should have passed

        protected OiiiInstallAreaControl                  m_installAreaControl;

        /**
         * The same vector that initialize built. Components are processed in its order.
         */
        private Vector<OiiiInstallCompInvEntry>           m_vInstallInvEntries;

        private static final String                       DEBUG_SEPERATOR  = "_";
        protected static final String                     START_TMD_MESSAGE    = "Start of ";
        protected static final String                     END_TMD_MESSAGE      = "End of ";

        /**
         * Every subclass receives the install area control for log and context locations, and the
         * shared addition list.
         */
        public OiifwComponentInstallPhaseWCCE(OiiiInstallAreaControl installAreaControl, Vector<OiiiInstallCompInvEntry> icies)
        {
            m_installAreaControl = installAreaControl;
            m_vInstallInvEntries = icies;
        }

        public int getPhase()
        {
            return m_phase;
        }

        public void setPhase(int phase)
        {
            m_phase = phase;
        }

        public void setCurrentProgressPhase(int phase)
        {
            m_iCurrProgressPhase = phase;
        }

        public void setPreReqPhase(int phase)
        {
            m_preReqPhase = phase;
        }

        public void setPhaseTobeCompleted(int phase)
        {
            m_phaseTobeCompleted = phase;
        }

        /**
         * Updates progress control at the start of a phase.
         */
        protected void startOfPhaseProgressUpdate()
        {
            // Tells the listener which progress phase started and shows that phase's in-progress
            // text.
            m_progressListener.onStartPhase(m_iCurrProgressPhase);
            m_progressListener.setStatus(OiifrProgressPhases.getPhaseInProgressString(m_iCurrProgressPhase));
        }

        /**
         * Updates progress control at the end of a phase.
         */
        protected void endOfPhaseProgressUpdate()
        {
            m_progressListener.onDonePhase(m_iCurrProgressPhase);
        }

        private void logStartOfPhase(OiiiCompInstallID cid)
        {
            String[] inserts =
            {
                    getPhaseString(), m_session.getStgCompName(cid)
            };

            _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_TL_START_INSTALL_OF_COMPONENT",
                    inserts));
        }

        /**
         * Shows the entry's full display name as the current component.
         */
        protected void currentCompProgressUpdate(OiiiInstallCompInvEntry icie)
        {
            m_progressListener.onCurrentComponent(icie.getFullDisplayName());
        }

        public void initialize() throws OiifbEndIterateException
        {
        }

        /**
         * Runs one phase over all entries in order. An entry that completes, or whose error the
         * handler lets through, gets m_phaseTobeCompleted recorded. Skipped, interrupted or
         * declined entries keep their earlier phase. Cancellation ends the iteration, and
         * otherwise the method returns 0.
         */
        public int doOperation(boolean isBack) throws OiifbEndIterateException
        {
            // Timing, memory and disk-usage tracing runs only when one of the OiixDebug flags is
            // on.
            boolean isDebugTMD = OiixDebug.PRINT_TIME || OiixDebug.PRINT_MEMORY || OiixDebug.PRINT_DISKUSAGE;
            long lTime = 0;
            Vector vVolumes = null;

            String sDebugTMDMsg = null;
            if (isDebugTMD)
            {
                vVolumes = m_session.getVolumeInfo();
                sDebugTMDMsg = START_TMD_MESSAGE + getPhaseString();
                lTime = System.currentTimeMillis();
                // lTime holds the system time in milliseconds.
                OiixDebug.printDebugTMDMesages(sDebugTMDMsg, lTime, 0, vVolumes);
            }

            startOfPhaseProgressUpdate();

            // Select actions which should be performed only during this phase.
            m_actionsPhase.setCurrentPhase(m_phase);

            // Declared outside the loop. It is assigned first in each pass, so the IOException
            // path still records the phase for the current entry.
            OiiiCompInstallID cid = null;
            for (OiiiInstallCompInvEntry icie : m_vInstallInvEntries)
            {
                long lCurCompTime = 0;

                if (isDebugTMD)
                    lCurCompTime = System.currentTimeMillis();

                try
                {
                    cid = icie.getCompInstallID();

                    OiisCompInstallation ci = m_session.getCompInstall(cid);
                    try
                    {
                        // Only IP1 overrides this step. A cancel during a disk change ends the
                        // whole iteration, and first sets exit code -4 when
                        // oracle.installer.exitOnStopInstall is true.
                        ensureValidDiskAndPerformFastCopy(ci, icie);
                    }
                    catch (OiifbCancelException oce)
                    {
                      if(Boolean.getBoolean("oracle.installer.exitOnStopInstall"))
                      {
                        OiicExitCode.setExitCode(-4);
                      }
                        throw new OiifbEndIterateException(oce);
                    }

                    currentCompProgressUpdate(icie);
                    logStartOfPhase(cid);

                    Exception installException = null;
                    // Three cases. A nextgen entry with no actions goes straight to the file-map
                    // release and the bookkeeping. A non-nextgen, non-add-on entry below the
                    // prerequisite or with unfinished dependees is skipped without recording.
                    // Every other entry runs its actions.
                    if (OiixNextGenUtil.isNextGen() && !icie.getHasActionsToPerform())
                    {
                      // nothing to perform for this component
                    }
                    else if ( !OiixNextGenUtil.isNextGen() && !OiicPullSession.isLangAddonMode()
                        && (m_sessionPlan.getAdditionPhase(cid) < m_preReqPhase || !allDepsPastPhase(icie, m_phaseTobeCompleted)))
                    {
                        _logger.info("Skipping component :" + cid);
                        // The logged boolean is true when the skip came from the prerequisite
                        // phase rather than from the dependees.
                        _logger.info(" Has completed the interview phase " + (m_sessionPlan.getAdditionPhase(cid) < m_preReqPhase));
                        continue;
                    }
                    else
                    {
                      if (!m_session.isCloneMode())
                      {
                        // Outside clone mode a per-component XML install log is opened here. It is
                        // closed after the actions, even when they threw.
                        initInstallXMLLog(cid, icie, m_phase);
                      }

                      // Nextgen clone sessions attach the session to the component installation
                      // before its actions run.
                      if (OiixNextGenUtil.isNextGen() && m_session.isCloneMode())
                      {
                        ci.setSession(m_session);
                      }
                      ci.getActions().setCallBack(m_progressListener);
                      try
                      {
                        // Action failures are held rather than thrown, so that the log is closed
                        // and the file map released before handleException decides the outcome.
                        performStateChangeActions(ci, icie);
                      }
                      catch (Exception e)
                      {
                        installException = e;
                      }

                      if (!m_session.isCloneMode())
                      {
                        m_actionsPhase.getDeinstallLog().close();
                      }
                    }

                    ci.releaseFileMap(); // Actions may have kept some map info

                    // An interrupt that did not cancel the session clears the flag and restarts
                    // progress. The entry's phase is not recorded, so it keeps its earlier level.
                    if (m_actionsPhase.isInstallInterrupted() && !m_actionsPhase.isSessionCancelled())
                    {
                        m_actionsPhase.setInstallInterrupted(false);
                        m_progressControl.init();
                        m_progressListener.onResume();
                        continue;
                    }

                    // False means the user chose to stop only this component. Progress resumes and
                    // the loop moves to the next entry without recording this one.
                    if (!handleException(installException))
                    {
                        m_progressListener.onResume();
                        continue;
                    }
                }
                catch (IOException ioe)
                {
                    // IOExceptions from opening the XML log go through the same handler. When it
                    // returns true, the phase is still recorded.
                    if (!handleException(ioe))
                      continue;
                }

                // Later phases compare this stored value with their prerequisite phase, so only
                // recorded entries go on to them.
                m_sessionPlan.setAdditionPhase(cid, m_phaseTobeCompleted);

                // Per-component trace: the entry is labelled with its name and version joined by
                // an underscore, together with the elapsed milliseconds.
                if (isDebugTMD)
                {
                    long lElapsedCompTime = System.currentTimeMillis();

                    sDebugTMDMsg = cid.getName() + DEBUG_SEPERATOR + cid.getVersion().toString();

                    OiixDebug.printDebugTMDMesages(sDebugTMDMsg, lElapsedCompTime, (lElapsedCompTime - lCurCompTime), vVolumes);
                }
            }
            // Clean the lib loaders at the end of the phase
            if (m_session.getPgActionsPhase().canClearLibLoaders())
            {
              // Clears loader sets 1 and 0 only when the actions phase allows it, once per phase
              // rather than once per component.
              m_session.clearLibLoaders(1);
              m_session.clearLibLoaders(0);
            }

            if (isDebugTMD)
            {
                sDebugTMDMsg = END_TMD_MESSAGE + getPhaseString();
                long lCurTime = System.currentTimeMillis();
                OiixDebug.printDebugTMDMesages(sDebugTMDMsg, lCurTime, (lCurTime - lTime), vVolumes);
            }
            
            // Progress is marked done only after every entry has been processed.
            endOfPhaseProgressUpdate();

            // This is used to monitor the growth of jre directory in scratch.
            _logger.info(getPhaseString() + " JRE files in Scratch :"
                + OiixFileOps.countFiles(System.getProperties().getProperty("oracle.installer.scratchPath") + "/jre"));
            return 0;
        }

        public void dispose()
        {
        }

        /**
         * No-op for all but FastCopy version.
         */
        protected void ensureValidDiskAndPerformFastCopy(OiisCompInstallation ci, OiiiInstallCompInvEntry icie)
                throws OiifbCancelException, OiifbEndIterateException
        {
            // Only IP1 overrides this; the other phases never copy from disks.
            return;
        }

        // if a component installer can install the component then allDepsPastStage
        // should test only the dependencies that are critical to the installation
        // process, like assistants for tolls, if the dependent component did not
        // install properly, then this component should not be installed
        //
        public boolean allDepsPastPhase(OiiiCompInvEntry cie, int phase)
        {
            // Starts true and turns false at the first dependee that meets all three conditions:
            // below the phase, no compatible entry in the inventory for its home, and a non-zero
            // dependency type. Type-0 dependees never block.
            boolean bAllDepsPast = true;
            Vector dependees = cie.getDependees();
            int numDeps = dependees.size();
            // Iterate through all dependees and find that they all have a phase
            // value past the 'phase' value passed in
            OiiiInstallInventory instInv = getInstallInventory();
            for (int i = 0; i < numDeps; ++i)
            {
                OiiiCompIdOhPair depIdOh = (OiiiCompIdOhPair) dependees.elementAt(i);
                OiiiCompInstallID depID = depIdOh.getCompID();
                if ((m_sessionPlan.getAdditionPhase(depID) < phase)
                        && (instInv.getCompatCompEntry(depID, depIdOh.getOHIndex()) == null) && (depIdOh.getDepType() != 0))
                {
                    bAllDepsPast = false;
                    _logger.info("Dependent component failed to install before this phase :" + depID);
                    break;
                }
            }

            OiiiCompInstallID id = cie.getCompInstallID();
            // Type-2 IDs are cast to OiiiPatchInstallID. Their base component must also have
            // reached the phase or be present in the inventory.
            if (id.getCompType() == 2)
            {
                OiiiCompInstallID baseId = ((OiiiPatchInstallID) id).getCompInstallID();
                if (m_sessionPlan.getAdditionPhase(baseId) < phase)
                {
                    // Appltop base components are looked up in the appltop home, and all others in
                    // the session's home.
                    if (baseId.isAppltopComponent())
                    {
                        if (instInv.getCompatCompEntry(baseId, m_session.getAppltopIndex()) == null)
                        {
                            bAllDepsPast = false;
                        }
                    }
                    else
                    {
                        if (instInv.getCompatCompEntry(baseId, m_session.getOHIndex()) == null)
                        {
                            // Last check: the patch entry's own base ID against the session's
                            // home. If that base is installed, the patch ID's base and component
                            // versions are set to its version and the check passes.
                            OiiiInstallPatchInvEntry oEntry = null;
                            OiiiCompInstallID pBaseID = null;
                            try
                            {
                                oEntry = (OiiiInstallPatchInvEntry) cie;
                                boolean bFail = true;
                                if (oEntry != null)
                                {
                                    // Only for tcf patch, check if it matches with installed oh.
                                    pBaseID = oEntry.getBaseID();
                                    if (pBaseID != null)
                                    {
                                        _logger.info("Base component ID for Patch:" + oEntry.getBaseID());
                                        if ((instInv.getCompatCompEntry(pBaseID, m_session.getOHIndex()) != null))
                                        {
                                            ((OiiiPatchInstallID) id).setBaseVersion(pBaseID.getVersion());
                                            ((OiiiPatchInstallID) id).setCompVersion(pBaseID.getVersion());
                                            bFail = false;
                                        }
                                    }
                                }

                                if (bFail)
                                {
                                    bAllDepsPast = false;
                                    _logger.info("Base component failed or not in inventory :" + baseId);
                                }
                            }
                            catch (Exception ex)
                            {
                                // A failed cast to OiiiInstallPatchInvEntry, or any other
                                // throwable, counts as the base not being past the phase.
                                bAllDepsPast = false;
                                _logger.info("Base component failed or not in inventory :" + baseId);
                            }
                            catch (Throwable t)
                            {
                                bAllDepsPast = false;
                                _logger.info("Base component failed or not in inventory :" + baseId);
                            }
                        }
                    }
                }
            }
            return bAllDepsPast;
        }

        protected void initInstallXMLLog(OiiiCompInstallID cid, OiiiInstallCompInvEntry icie, int phase) throws IOException
        {
            // The log goes under the home the component installs into, which may differ from the
            // session's home.
            int installOHIndex = m_session.getHomeIndex(cid);
            String xmlLogLoc = null;
            if (OiicPullSession.isLangAddonMode())
            {
                // Language add-on mode uses a log location without a phase. Other modes pass this
                // phase to the location lookup.
                xmlLogLoc = m_installAreaControl.getLangAddonXMLLogLoc(installOHIndex, icie.getLocationInXMLInventory());
            }
            else
            {
                xmlLogLoc = m_installAreaControl.getXMLLogLoc(installOHIndex, icie.getLocationInXMLInventory(), getPhase());
            }

            // The new log replaces the actions phase's deinstall log. doOperation closes it after
            // the component's actions.
            m_actionsPhase.setDeinstallLog(new OiiolXMLInstallLog(xmlLogLoc));
            m_actionsPhase.getDeinstallLog().startWrite();
        }

        /**
         * Returns true to go on and record the component, false to skip it, or throws
         * OiifbEndIterateException to end the run. A null exception returns true.
         */
        protected boolean handleException(Exception installException) throws OiifbEndIterateException
        {
            boolean bProceed = true;
            if (installException != null)
            {
              // An interrupted install that was not cancelled clears the flag and skips the
              // component. An interrupted install that was cancelled is turned into a session
              // cancel.
              if (m_actionsPhase.isInstallInterrupted())
              {
                if (!m_actionsPhase.isSessionCancelled())
                {
                  m_actionsPhase.setInstallInterrupted(false);
                  bProceed = false;
                  return bProceed;
                }
                else
                  installException = new OiifbCancelException(OiixResourceBundle.getString("S_USER_CANCEL_INS"), true);
              }
              
                if ((installException instanceof OiifbCancelException) || (installException instanceof OiifbEndIterateException))
                {
                    // no-op - will handle this piece of code after message box
                    // handling.
                }
                else
                {
                    _logger.finest(StringUtil.getStackTrace(installException));
                    String title = OiixResourceBundle.getString("S_ERROR");
                    String sMsg = installException.getMessage();
                    // An empty or null message falls back to toString, so the alert shows the
                    // exception's class at least.
                    if ((sMsg == null) || (sMsg.length() == 0))
                    {
                        sMsg = installException.toString();
                    }
                    String msgArr[] = new String[1];
                    msgArr[0] = sMsg;
                    String message = MessageFormat.format(OiixResourceBundle.getString("S_UNSUCCESS_MSG"), msgArr);

                    // YES turns the error into a session cancel and NO into a cancel of this
                    // component only. Any other result leaves the original exception, which
                    // matches neither check below, so true is returned.
                    int result = OiifmAlert.displayAlert(title, message, OiifmAlert.TYPE_STOP, 3, OiifmAlert.BUTTON_NO, OiifmAlert.WARNING);
                    switch (result)
                    {
                        case OiifmAlert.BUTTON_YES:
                        {
                            installException = new OiifbCancelException(installException.getMessage(), true);
                            break;
                        }
                        case OiifmAlert.BUTTON_NO:
                        {
                            installException = new OiifbCancelException(installException.getMessage(), false);
                            break;
                        }
                    }
                }

                if (installException instanceof OiifbCancelException)
                {
                    OiifbCancelException ce = (OiifbCancelException) installException;
                    // A session cancel becomes an end of iteration. A component-only cancel
                    // returns false.
                    if (ce.isCancelSession())
                    {
                        installException = new OiifbEndIterateException(ce);
                    }
                    else
                    {
                        bProceed = false;
                    }
                }

                if (installException instanceof OiifbEndIterateException)
                {
                  // Exit code -4 is set before ending when oracle.installer.exitOnStopInstall is
                  // true.
                  if(Boolean.getBoolean("oracle.installer.exitOnStopInstall"))
                  {
                    OiicExitCode.setExitCode(-4);
                  }
                    throw (OiifbEndIterateException) installException;
                }
            }
            return bProceed;
        }

        protected abstract String getPhaseString();

        /**
         * Base step shared by all phases, which subclasses call first. In clone mode it copies the
         * entry's languages into the component's SELECTED_LANGUAGES variable as a string array.
         */
        protected void performStateChangeActions(OiisCompInstallation ci, OiiiInstallCompInvEntry icie) throws OiilActionException, OiifbCancelException,
                IOException, OiisVarSettingException, OiifbEndIterateException
        {
            if (m_session.isCloneMode())
            {
                Vector vLangs = icie.getLanguages();
                OiisVariable varSelLangs = ci.getContext().getVariable("SELECTED_LANGUAGES");
                varSelLangs.setValue(OiixLanguage.getStringArray(vLangs));
            }
        }
    }

    /**
     * First install phase. It requires the interview phase, records state change 1 and reports
     * under the INSTALL progress phase. It wraps the shared loop with fast copy, the nextgen file
     * copy and the pre-copy and post-copy scripts.
     */
    private class OiifwComponentIP1WCCE extends OiifwComponentInstallPhaseWCCE
    {
        public OiifwComponentIP1WCCE(OiiiInstallAreaControl installAreaControl, Vector<OiiiInstallCompInvEntry> icies)
        {
            super(installAreaControl, icies);
            setPhase(OiifwActionsPhaseWCDE.PHASE_1);
            setPreReqPhase(OiicSessionPlan.PHASE_INTERVIEW);
            setPhaseTobeCompleted(OiicSessionPlan.PHASE_STATE_CHANGE_1);
            setCurrentProgressPhase(OiifrProgressPhases.INSTALL);
        }

        /**
         * Order: pre-copy script, fast copy for disk 1 in fast mode, nextgen component file copy,
         * the shared per-component loop, then the post-copy script. The shared loop returns 0
         * whenever it completes, which is when the post-copy script runs.
         */
        public int doOperation(boolean isBack) throws OiifbEndIterateException
        {

            execPreCopyScript();
            if (m_bFastMode)
            {
                // Progress start is announced here before the fast copy, and again by the shared
                // loop.
                startOfPhaseProgressUpdate();
                m_oFastCopyPhase.initialize();
                m_oFastCopyPhase.doFastModeOperations(1);
            }
            // Copy the nextgen component files, only in install or language add-on mode
            if(m_session.isInstallMode() || OiicPullSession.isLangAddonMode())
            {
              nextCopyPhase.initialize();
              nextCopyPhase.copyNextGenCompFiles();
            }
            int retVal = super.doOperation(isBack);
            if(retVal == 0)
            {
              execPostCopyScript();
            }

            return retVal;

        }
        
        /**
         * Function to run a given script passed as a String.
         * 
         * @param cmd - command line of the script to be run
         * @return int - Exit code of process spawned
         * @throws Exception
         */
        private int runScript(String cmd)
          throws Exception  
        {
          //Run the script
          Runtime runtime = Runtime.getRuntime();
          // Runtime.exec tokenizes the command on whitespace.
          Process process = runtime.exec(cmd);
          // Both output streams are drained on separate threads, so a script that writes a lot
          // cannot block on a full pipe before waitFor returns its exit code.
          drainStream(process.getInputStream());
          drainStream(process.getErrorStream());
          return process.waitFor();
        }

        private void drainStream(final InputStream in)
        {
          Thread t = new Thread()
          {
            public void run()
            {
              // Reads and discards 4096-byte chunks until end of stream, then closes the stream.
              // Read errors are logged at finest level.
              byte[] buf = new byte[4096];
              try
              {
                while (in.read(buf) != -1)
                {
                }
              }
              catch (IOException e)
              {
                _logger.finest(StringUtil.getStackTrace(e));
              }
              finally
              {
                try
                {
                  in.close();
                }
                catch (IOException e)
                {
                }
              }
            }
          };
          // Daemon threads, so a drainer that is still running does not keep the JVM alive.
          t.setDaemon(true);
          t.start();
        }
        
        /**
         * Function to instantiate a given script file. The file passed is assumed to be a text file.
         * Function will do simple %variable% based instantiation only.
         * 
         * @param sScriptLoc - String rep of script to be instantiated
         */
        private void instantiateScript(String sScriptLoc)
          throws FileNotFoundException, IOException, OiifbCancelException    
        {
          // The substituted text goes to tmpScript in the scratch path, then is copied back over
          // the original with mode 0744.
          String sTmpLoc = System.getProperty("oracle.installer.scratchPath");
          String sTmpFile = OiixPathOps.concatPath(sTmpLoc, "tmpScript");

          HashMap varMap = new HashMap();
          Iterator keys = m_session.getSessionContext().getVariablesMap().values().iterator();
          while (keys.hasNext())
          {
            OiisVariable oVar = (OiisVariable)keys.next();
            // Keys are the lower-cased variable name wrapped in percent signs, so ORACLE_HOME
            // becomes %oracle_home%. Variables with null values are not in the map.
            if (null != oVar && oVar.getValue() != null)
              varMap.put("%" + oVar.getName().toLowerCase() + "%", oVar.getValueAsString());
            }
          //Run the instantiate
          OiixFileOps.instantiateFile(sScriptLoc, sTmpFile, varMap, "%");
          OiixFileOps.copyFile(sTmpFile, sScriptLoc, true, true, false, true, "0744", null, null, null, false);
        }  

        /**
         * Function to run the post copy script if any specified to the installer.
         * There system property "postCopyScript.install.loc" is used to populate the script path
         * User will have to specify flag "suppessPostCopyScript" to suppress the script execution
         */
        private void execPostCopyScript()
          throws OiifbEndIterateException
        {
          // The home path is the copy target and, in clone mode, the place the script is found.
          OiiiInstallInventory inv = m_session.getInstallInventory();
          String sOHLoc = inv.getHomeLocation(m_session.getOHIndex());
          
          _logger.info("Going to execute the post copy script");
          
          // With oracle.installer.suppressPostCopyScript true, nothing is copied or run.
          if(Boolean.getBoolean("oracle.installer.suppressPostCopyScript"))
          {
            _logger.info("suppresPostCopyScript is true, so skipping the post copy script execution");
            return;
          }
          
          //Retrieve the actual properties
          String sPostCopyScriptLoc = System.getProperty("postCopyScript.install.loc");
          
          _logger.info("Post copy script loc : "+ sPostCopyScriptLoc);
          
          if( null == sPostCopyScriptLoc || sPostCopyScriptLoc.trim().equals("") )
            return;
          
          //In clone mode the script is taken from the home's inventory Scripts directory
          if( m_session.isCloneMode() )
          {
            // In clone mode the property value is a path relative to the home's inventory/Scripts
            // directory. post.sh, for example, resolves to the home, then inventory, then
            // Scripts/post.sh.
            sPostCopyScriptLoc = OiixPathOps.concatPath(OiixPathOps.concatPath(sOHLoc, "inventory"), OiixPathOps.concatPath("Scripts", sPostCopyScriptLoc ) );
            _logger.info("For clone mode, Post copy script loc : "+ sPostCopyScriptLoc);
          }
          
          //Check if the file is existing or not
          if( ! new File(sPostCopyScriptLoc).exists() )
          {
            _logger.info("Post copy script loc : "+ sPostCopyScriptLoc + " doesnt exist");
            return;
          }
          
          String sScriptName = OiixPathOps.getFileName(sPostCopyScriptLoc);
          
          //Now copy the script to OH/inventory
          String sPath = OiixPathOps.concatPath( OiixPathOps.concatPath(sOHLoc, "inventory"), OiixPathOps.concatPath("Scripts", sScriptName) );
          try 
          {
            // Outside clone mode the script is first copied into the home's inventory/Scripts,
            // where a clone of the home looks for it. Instantiation then applies to the source
            // path, not to that copy.
            if( !m_session.isCloneMode() )
            {
              OiixFileOps.copyFile( sPostCopyScriptLoc, sPath, true, true);
            }
            //Does the user want to instantiate this script?
            if( Boolean.getBoolean("postCopyScript.install.instantiate") )
            {
              _logger.info("Instantiating Post copy script "+sPostCopyScriptLoc);
              instantiateScript(sPostCopyScriptLoc);
            }
            // With runAsRoot set, silent mode logs the copied path and ends the run so the script
            // can be run by hand. In GUI mode, YES returns without running the script. The cancel
            // dialog's result 4 also returns, 1 ends the run, and any other value runs the script
            // here.
            if( Boolean.getBoolean("postCopyScript.install.runAsRoot") )          
            {
              _logger.info( sPostCopyScriptLoc + "  to be executed as root ");
              if(OiicPullSession.isSilentMode())
              {
                  //In silent mode tell the user to run the script and stop
                  String msg = OiixResourceBundle.getString("S_POSTCOPY_SILENT_ROOT_MSG");
                  String[] args = new String[]{sPath};
                  OiiolTextLogger.writeToLogAndConsole(MessageFormat.format(msg, args));
                  _logger.info("Exiting");
                  throw new OiifbEndIterateException("Run Installer after the execution of the script");
              }
              else
              {
                //Display a message to the user, informing bout this 
                String[] args = new String[]{sPostCopyScriptLoc};
                String msg = MessageFormat.format(OiixResourceBundle.getString("S_POSTCOPY_GUI_ROOT_MSG"), args);
                int retVal = OiifmAlert.displayAlert(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_WARNING"),
                    msg, 10, 5, OiifmAlert.BUTTON_YES, OiifmAlert.WARNING);

                if( OiifmAlert.BUTTON_YES == retVal ) //User has click ok
                  return;
                
                int buttons = 4 | 1;
                OiicInstallCancelHandler cancel = OiicSessionInterfaceManager.getInterfaceManager().getInstallCancelHandler(
                      buttons, "", 0);

                int retval = cancel.doCancelOperation();
                switch (retval)
                {
                  case 1:
                    _logger.info("Run installer with -suppressPostCopyScript option to"
                        + "suppress the script execution");
                    throw new OiifbEndIterateException("Installation cancelled by the user");
                  case 4:
                    return;
                  default:
                    break;
                 }
              }
            }
            
            try{
              //Wait for 100 milliseconds
              Thread.sleep(100);
            }catch(InterruptedException ie)
            {
              _logger.finest(StringUtil.getStackTrace(ie));
            }
            
            String cmd = "";
            String sShellPath = System.getProperty("postCopyScript.install.shellPath");
            // A non-blank postCopyScript.install.shellPath is put in front of the script path, for
            // example /bin/sh followed by the path. Otherwise the script itself is run.
            if( sShellPath != null && sShellPath.trim().length() > 0 )
              cmd = sShellPath + " " + sPostCopyScriptLoc;
            else
              cmd = sPostCopyScriptLoc;
            
            _logger.info("executing PostCopyScript");
            _logger.info(cmd);
            boolean retry;
            // The loop repeats while the retry dialog returns true. An exec failure leaves exitVal
            // at 0, so that dialog alone decides. A non-zero exit ends the run in silent mode and
            // asks again in GUI mode.
            do
            {
              int exitVal = 0;
              try
              {
                retry = false;
                exitVal = runScript(cmd);
              }catch(Exception e)
              {
                _logger.finest(StringUtil.getStackTrace(e));
                //Show dialog
                int buttonOps = 0;
                buttonOps = 2 | 4;
                retry = showRetryDialog(buttonOps, "Error in execution of script " + e.getMessage());
              }
              if( 0 != exitVal )
              {
                if(OiicPullSession.isSilentMode())
                {
                  OiiolTextLogger.writeToLogAndConsole("Error in execution of the postCopyScript");
                  _logger.info("Exiting");
                  throw new OiifbEndIterateException("Execution of postcopy script failed");
                }
                else
                {
                  int buttonOps = 0;
                  buttonOps = 2 | 4;
                  retry = showRetryDialog(buttonOps, "Error in execution of script");
                }
              }
            }while(retry);
            return;
          }catch(IOException e)
          {
            _logger.finest(StringUtil.getStackTrace(e));
            return;
          }catch(OiifbCancelException e)
          {
            _logger.finest(StringUtil.getStackTrace(e));
            return;
          } 
        }
        /**
         * Function to run the pre copy script if any specified to the installer.
         * There system property "preCopyScript.install.loc" is used to populate the script path
         * User will have to specify flag "suppessPreCopyScript" to suppress the script execution
         */
        private void execPreCopyScript()
          throws OiifbEndIterateException
        {
          // The pre-copy path has no clone-mode lookup: the property path must exist as given.
          if(Boolean.getBoolean("oracle.installer.suppressPreCopyScript"))
            return;
          
          //Retrieve the actual properties
          String sPreCopyScriptLoc = System.getProperty("preCopyScript.install.loc");
          
          if( null == sPreCopyScriptLoc || sPreCopyScriptLoc.trim().equals("") )
            return;
          
          //Check if the file is existing or not
          if( ! new File(sPreCopyScriptLoc).exists() )
            return;
  
          String sScriptName = OiixPathOps.getFileName(sPreCopyScriptLoc);
          
          //Now copy the script to OH/inventory
          OiiiInstallInventory inv = m_session.getInstallInventory();
          String sOHLoc = inv.getHomeLocation(m_session.getOHIndex());
          
          String sPath = OiixPathOps.concatPath( OiixPathOps.concatPath(sOHLoc, "inventory"), OiixPathOps.concatPath("Scripts", sScriptName) ); 
          try 
          {
            //Does the user want to instantiate this script?
            if( Boolean.getBoolean("preCopyScript.install.instantiate") )
            {
              // Instantiated before it is copied, so the copy in the home's inventory/Scripts
              // carries the substituted values.
              instantiateScript(sPreCopyScriptLoc);
            }
            OiixFileOps.copyFile( sPreCopyScriptLoc, sPath, true, true);
            if( Boolean.getBoolean("preCopyScript.install.runAsRoot") )          
            {
              // Same runAsRoot handling as the post-copy script, but silent mode reports the
              // pre-copy message with the copied path.
              if(OiicPullSession.isSilentMode())
              {
                  //In silent mode tell the user to run the script and stop
                  String msg = OiixResourceBundle.getString("S_PRECOPY_SILENT_ROOT_MSG");
                  String[] args = new String[]{sPath};
                  OiiolTextLogger.writeToLogAndConsole(MessageFormat.format(msg, args));
                  _logger.info("Exiting");
                  throw new OiifbEndIterateException("Run Installer after the execution of the script");
              }
              else
              {
                //Display a message to the user, informing bout this 
                String[] args = new String[]{sPreCopyScriptLoc};
                String msg = MessageFormat.format(OiixResourceBundle.getString("S_PRECOPY_GUI_ROOT_MSG"), args);
                int retVal = OiifmAlert.displayAlert(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_WARNING"),
                    msg, 10, 5, OiifmAlert.BUTTON_YES, OiifmAlert.WARNING);

                if( OiifmAlert.BUTTON_YES == retVal ) //User has click ok
                  return;
                
                int buttons = 4 | 1;
                OiicInstallCancelHandler cancel = OiicSessionInterfaceManager.getInterfaceManager().getInstallCancelHandler(
                      buttons, "", 0);

                int retval = cancel.doCancelOperation();
                switch (retval)
                {
                  case 1:
                    _logger.info("Run installer with -suppressPreCopyScript option to"
                        + "suppress the script execution");
                    throw new OiifbEndIterateException("Installation cancelled by the user");
                  case 4:
                    return;
                  default:
                    break;
                 }
              }
            }
            String cmd = "";
            String sShellPath = System.getProperty("preCopyScript.install.shellPath");
            if( sShellPath != null && sShellPath.trim().length() > 0 )
              cmd = sShellPath + " " + sPreCopyScriptLoc;
            else
              cmd = sPreCopyScriptLoc;
            
            _logger.info("executing preCopyScript");
            _logger.info(cmd);
            boolean retry;
            do
            {
              int exitVal = 0;
              try
              {
                retry = false;
                // Same retry rules as the post-copy loop: a non-zero exit ends the run in silent
                // mode, and in GUI mode the dialog's answer decides whether to run again.
                exitVal = runScript(cmd);
              }catch(Exception e)
              {
                _logger.finest(StringUtil.getStackTrace(e));
                //Show dialog
                int buttonOps = 0;
                buttonOps = 2 | 4;
                retry = showRetryDialog(buttonOps, "Error in execution of script " + e.getMessage());
              }
              if( 0 != exitVal )
              {
                if(OiicPullSession.isSilentMode())
                {
                  OiiolTextLogger.writeToLogAndConsole("Error in execution of the preCopyScript");
                  _logger.info("Exiting");
                  throw new OiifbEndIterateException("Execution of precopy script failed");
                }
                else
                {
                  int buttonOps = 0;
                  buttonOps = 2 | 4;
                  retry = showRetryDialog(buttonOps, "Error in execution of script");
                }
              }
            }while(retry);
            return;
          }catch(IOException e)
          {
        	  _logger.finest(StringUtil.getStackTrace(e));
            return;
          }catch(OiifbCancelException e)
          {
        	  _logger.finest(StringUtil.getStackTrace(e));
            return;
          }          
        } 

        /**
         * Shows the retry handler with the given buttons and default button 1, then maps the
         * answer. 2 retries and 4 stops retrying. 16 or 32 end the run with the prompt as message.
         * Anything else stops retrying, including 0 when the dialog could not be shown.
         */
        private boolean showRetryDialog(int buttonOps, String prompt)
          throws OiifbEndIterateException
        {
          int userInput = 0;
          boolean retry = false;
          try
          {
            OiifbIRetry actionDlg = OiicSessionInterfaceManager.getInterfaceManager().getRetryHandler(
                prompt,//Message to the user
                buttonOps,//Options to be displayed
                1);//Default button

            userInput = actionDlg.doModal();
            actionDlg = null;
            Thread.yield();
          } catch (Exception e)
          {
        	  _logger.finest(StringUtil.getStackTrace(e));
          }
          //Act on the user's choice
          switch (userInput)
          {
            case 2:
              retry = true;
              break;
            case 4:
              retry = false;
              break;
            case 16:
              throw new OiifbEndIterateException(prompt);
            case 32:
              throw new OiifbEndIterateException(prompt);
            default:
              break;
          }
          return retry;
        }

        /**
         * In clone mode the component context is re-initialized for this session before the
         * context operation runs. Then the pre, main and post state-change action groups run in
         * that order.
         */
        protected void performStateChangeActions(OiisCompInstallation ci, OiiiInstallCompInvEntry icie) throws OiilActionException, OiifbCancelException,
                IOException, OiisVarSettingException, OiifbEndIterateException
        {
            super.performStateChangeActions(ci, icie);
			if (m_session.isCloneMode()) {
				ci.getContext().init(icie.getCompInstallID(), m_session);
			}
            ci.getContext().doOperation(false);

            OiisCompActions oCompActions = ci.getActions();

            // NOTE: Actions are grouped by category.

            if (oCompActions != null)
            {
                oCompActions.preStateChangeActions();
                oCompActions.stateChangeActions();
                oCompActions.postStateChangeActions();
            }
            // disposeUnusedObjects is told whether a link phase follows, since that phase needs
            // the component's link data.
            ci.disposeUnusedObjects(1, m_actionsPhase.needLinkPhase());

        }

        /**
         * Acts only in fast install mode, and only when the component is on a disk other than the
         * current one that has not been fast-copied yet. It then asks for that disk, points the
         * helper at the disk's root and copies it.
         */
        protected void ensureValidDiskAndPerformFastCopy(OiisCompInstallation ci, OiiiInstallCompInvEntry icie) throws OiifbCancelException,
                OiifbEndIterateException
        {
            if ((m_bFastMode == false) || (!m_session.isInstallMode()))
                return;

            OiicInstallSession instSession = (OiicInstallSession) m_session;

            int nCompDisk = ci.getDiskNumber();
            if (instSession.getCurrentDiskNumber() != nCompDisk)
            {
                // Skip disks which have already been copied.
                OiijFastCopyData ofmd = instSession.getFastCopyData();
                if (ofmd.isFastCopyDone(nCompDisk))
                    return;

                OiisCompActions oCompActions = ci.getActions();
                oCompActions.ensureValidDisk(nCompDisk);

                // Pass on the source stage to a FastCopyPhase object.
                try
                {
                    m_oFastCopyPhase.setSourceStage(instSession.getSourceAccess().getDiskSourceRoot(nCompDisk));
                }
                // Convert exceptions.
                catch (IOException ioe)
                {
                    // A failure to resolve the disk's source root ends the iteration.
                    throw new OiifbEndIterateException(ioe);
                }

                // Pass last disk info as well.
                boolean bLastDisk = (nCompDisk == ofmd.getMaxDiskNumber());
                // Bit 0x20 is added only for the last disk. 134 becomes 166 when the component's
                // disk equals the maximum disk number.
                int nMode = 134;
                if (bLastDisk)
                    nMode |= 0x20;
                m_oFastCopyPhase.setMode(nMode);
                m_oFastCopyPhase.doFastModeOperations(nCompDisk);
            }
        }

        public String getPhaseString()
        {
            return OiixResourceBundle.getString("S_TL_PH_1");
        }
    }

    //
    // Setup Phase
    //
    private class OiifwComponentIP2WCCE extends OiifwComponentInstallPhaseWCCE
    {
    	/**
    	 * Entries loaded from instantiate.xml in doOperation. It stays null when the file is
    	 * absent, and then no instantiation runs.
    	 */
    	private ArrayList m_vInstantiates = null;

         public OiifwComponentIP2WCCE(OiiiInstallAreaControl installAreaControl, Vector<OiiiInstallCompInvEntry> icies)
        {
            super(installAreaControl, icies);
            setPhase(OiifwActionsPhaseWCDE.PHASE_2);
            // The prerequisite is state change 1, or the link state when a link phase is needed.
            // IP2 then processes only components that the link phase recorded.
            int preReqPhase = OiicSessionPlan.PHASE_STATE_CHANGE_1;
            if (m_actionsPhase.needLinkPhase())
            {
                preReqPhase = OiicSessionPlan.PHASE_STATE_CHANGE_LINK;
            }
            setPreReqPhase(preReqPhase);
            setPhaseTobeCompleted(OiicSessionPlan.PHASE_STATE_CHANGE_2);
            setCurrentProgressPhase(OiifrProgressPhases.INSTALLPHASE2);
        }

        /**
         * Windows actions are read before the loop: from the source access in install mode, from
         * the home's inventory in clone mode.
         */
        public int doOperation(boolean isBack) throws OiifbEndIterateException
        {
        	//Get the registry actions that will be performed for this group of components
        	if( ! m_session.isCloneMode() )
        		OiilWinActionsInstall.readWinActions(m_session.getSourceAccess());
        	else
        	{
            	OiilWinActionsInstall.setCloneMode(true);       		
        		OiilWinActionsInstall.readWinActions(m_session.getInstallInventory(), m_session.getOHIndex());
        	}
            
            // m_sGenFile is set by the outer doOperation. A load error is logged, and the reader's
            // list is still stored in the field and in the session.
            if (m_sGenFile != null && (new File(m_sGenFile)).exists()) {
                // Read the instantiate.xml and form the instantiate data
                if (Boolean.getBoolean("oracle.installer.debug"))
                {
                    _logger.info("Reading From" + m_sGenFile);
                }
                OiisGenActionsReader genReader = new OiisGenActionsReader(m_sGenFile, true);
                try {
                    genReader.loadFromFile();
                } catch (IOException e) {
                    String[] args = new String[] {
                            m_sGenFile, e.getMessage() };
                    _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", 
                            "S_INSTANTIATEFILE_UNABLE_TO_LOAD_XML", args));
                }
                m_vInstantiates = genReader.getListInstantiates();
                m_session.setListInstantiates(m_vInstantiates);
            }
            // The shared loop runs first. On platform id 421 the install-name script then runs
            // over the home whatever the loop returned.
            int iprevRet = super.doOperation(isBack);
            
            //Changing the dynamic libraries install names to absolute path
            if( OiixPlatform.getCurrentPlatform() == 421 )
              changeDynamicSharedInstallNames();

            return iprevRet;
        }
        
        private void changeDynamicSharedInstallNames() 
        {
          // Runs install_name.pl from the oracle.installer.lib_loc directory with the home path as
          // its argument. Failures are only logged.
          OiisVariable oHomeVar = m_session.getSessionContext().getVariable("ORACLE_HOME");
          String sHome = (String)oHomeVar.getValue();
          
          String libLoc = System.getProperty("oracle.installer.lib_loc");
          String sLibPath = OiixPathOps.getAbsolutePath(libLoc);
          String toLoad = OiixPathOps.concatPath(sLibPath, "install_name.pl");
          String cmd = toLoad + "  " + sHome;
          try
          {
            OiipuUnixOps.sysFunction(cmd);
          } catch(Exception e)
          {
            _logger.finest(StringUtil.getStackTrace(e));
          }
        }
        
        /**
         * Per component: the base language step, Windows actions, the clone-mode context re-init
         * and operation, and the pre phase-2 actions. Then the instantiation of each entry
         * matching this install ID, the main and post phase-2 actions, and the context XML and
         * config log writes.
         */
        protected void performStateChangeActions(OiisCompInstallation ci, OiiiInstallCompInvEntry icie) throws OiilActionException, OiifbCancelException,
                IOException, OiisVarSettingException, OiifbEndIterateException
        {
            super.performStateChangeActions(ci, icie);
            //Invoke the registry actions here
            execWinActions(ci);
			if (m_session.isCloneMode()) {
				ci.getContext().init(icie.getCompInstallID(), m_session);
				ci.getContext().doOperation(false);
			}
            OiisCompActions oCompActions = ci.getActions();
            if (oCompActions != null)
            {
            	//Do the pre-state change actions for phase 2 here
                oCompActions.preStateChangePhase2Actions();

				if (m_vInstantiates != null) {
					OiixInstantiateOps inst = new OiixInstantiateOps();
					for (int idx = 0; idx < m_vInstantiates.size(); ++idx) {
						OiisInstantiateInfo info = (OiisInstantiateInfo) m_vInstantiates
								.get(idx);
						// An entry applies only when its install ID equals this component's.
						// Entries for other components are passed over here and handled when their
						// own component runs.
						if (icie.getCompInstallID().equals(info.getCompInstallId())) {
							inst.instantiate(info, ci, m_session,
									m_progressListener);
						}
					}
				}
                oCompActions.stateChangePhase2Actions();
                oCompActions.postStateChangePhase2Actions();
            }
            
            //Mark the information so that we can free the memory accordingly
            ci.disposeUnusedObjects(8);
            
            int installOHIndex = m_session.getHomeIndex(icie.getCompInstallID());
            //Store the context of the component now
            try
            {
              // The context is written where the install area control places it for this
              // component's home and inventory location. Write failures are logged at finest level
              // and do not fail the component.
              String sContextXMLPath = m_installAreaControl.getXMLContextLoc(installOHIndex, icie.getLocationInXMLInventory());
              ci.getContext().writeXMLContext(sContextXMLPath);
            }catch(Exception e)
            {
              _logger.finest(StringUtil.getStackTrace(e));
            }

            //Write out the config log for the component
            try
              {
                // A config-log failure is logged with the component's display name and does not
                // fail the component.
                OiiiInventoryHelper.writeXMLConfigLog(installOHIndex, ci, icie);
              }
              catch (IOException ioe)
              {
                _logger.finest(StringUtil.getStackTrace(ioe));

                String sMessage = OiixResourceBundle.getString("S_ERROR_CONFIG_LOG");
                String[] vArgs =
                {
                    icie.getFullDisplayName(), ioe.getMessage()
                };

                sMessage = MessageFormat.format(sMessage, vArgs);
                _logger.info(sMessage);

              }

        }
        
        private void execWinActions(OiisCompInstallation ci) throws OiifbCancelException
        {
          OiiiCompInstallID cid = ci.getCompInstallID();
          OiisCompContext context = ci.getContext();
          OiilWinActionsInstall installWinActions = new OiilWinActionsInstall();
          installWinActions.runActions(cid, context);
        }

        public String getPhaseString()
        {
            return OiixResourceBundle.getString("S_TL_PH_2");
        }
    }

    /**
     * Link phase. It requires state change 1, records the link state, runs each component's link
     * action groups, and then runs a single relink over the whole session.
     */
    private class OiifwComponentLinkWCCE extends OiifwComponentInstallPhaseWCCE
    {
        public OiifwComponentLinkWCCE(OiiiInstallAreaControl installAreaControl, Vector<OiiiInstallCompInvEntry> icies)
        {
            super(installAreaControl, icies);
            setPhase(OiifwActionsPhaseWCDE.PHASE_LINK);
            setPreReqPhase(OiicSessionPlan.PHASE_STATE_CHANGE_1);
            setPhaseTobeCompleted(OiicSessionPlan.PHASE_STATE_CHANGE_LINK);
            setCurrentProgressPhase(OiifrProgressPhases.LINK);
        }

        public int doOperation(boolean isBack) throws OiifbEndIterateException
        {
            // The shared loop's result is ignored. Relink always runs afterwards, and this phase
            // returns 0 unless handleException ends the run.
            super.doOperation(isBack);

            // Relink phase
            try
            {

                boolean isDebugTMD = OiixDebug.PRINT_TIME || OiixDebug.PRINT_MEMORY || OiixDebug.PRINT_DISKUSAGE;
                long lTime = 0;
                Vector vVolumes = null;
                String sDebugTMDMsg = null;
                if (isDebugTMD)
                {
                    vVolumes = m_session.getVolumeInfo();
                    sDebugTMDMsg = START_TMD_MESSAGE + getRelinkPhaseString();
                    lTime = System.currentTimeMillis();
                    OiixDebug.printDebugTMDMesages(sDebugTMDMsg, lTime, 0, vVolumes);
                }

                OiisRelinkActions link = new OiisRelinkActions();

                // The relink object is initialized from the session and reports to the progress
                // listener, so cancels during relink reach the same listener.
                link.init(m_session);

                // Set for cancel and exception handling
                link.setCallBack(m_progressListener);

                link.doReLink();

                if (isDebugTMD)
                {
                    sDebugTMDMsg = END_TMD_MESSAGE + getRelinkPhaseString();
                    long lCurTime = System.currentTimeMillis();
                    OiixDebug.printDebugTMDMesages(sDebugTMDMsg, lCurTime, (lCurTime - lTime), vVolumes);
                }
            }
            catch (Exception e)
            {

                // A relink failure goes through the same handler. A skip answer resumes progress,
                // and the phase still finishes.
                if (!handleException(e))
                    m_progressListener.onResume();

            }
            endOfPhaseProgressUpdate(true); // Re-link actions are completed.

            return 0;
        }

        protected void performStateChangeActions(OiisCompInstallation ci, OiiiInstallCompInvEntry icie) throws OiilActionException, OiifbCancelException,
                IOException, OiisVarSettingException, OiifbEndIterateException
        {
            super.performStateChangeActions(ci, icie);

            OiisCompActions oCompActions = ci.getActions();

            if (oCompActions != null)
            {
                oCompActions.preStateChangePhaseLinkActions();
                oCompActions.stateChangePhaseLinkActions();
                oCompActions.postStateChangePhaseLinkActions();
            }

            ci.disposeUnusedObjects(2);
        }

        /**
         * @return Returns the string to be displayed on Screen
         */
        public String getPhaseString()
        {
            return OiixResourceBundle.getString("S_TL_PH_LINK");
        }

        /**
         * @return Returns the string to be displayed on Commandline and log for Relink
         */
        public String getRelinkPhaseString()
        {
            return "Relink Phase";
        }

        /**
         * Updates progress control at the end of a phase.
         */
        protected void endOfPhaseProgressUpdate()
        {
            // The shared loop calls this override, which only refreshes the status text. The phase
            // is marked done only after relink, through the boolean variant.
            endOfPhaseProgressUpdate(false);
        }

        /**
         * Updates progress control at the end of a phase.
         */
        private void endOfPhaseProgressUpdate(boolean bDoneRelink)
        {
            if (bDoneRelink)
                super.endOfPhaseProgressUpdate();
            else
                m_progressListener.setStatus(OiifrProgressPhases.getPhaseInProgressString(m_iCurrProgressPhase));
        }
    }

    /**
     * Installs the VC8 runtime if requested in oraparam.ini
     */
    private void isVC8Installed()
    {

        // Reads MSVCREDIST_INSTALL from the oraparam profile. Only when it is true are the
        // location and flags read and set as system properties, and the command from
        // OiixUtilityOps spawned.
        String MSVCREDIST_INSTALL = com.oracle.cie.nextgen.common.ini.DefaultOraparamIni.getOraparamProfileString(
                ("MSVCREDIST_INSTALL"), OraparamIni.MSVCREDIST_INSTALL_DEFAULT_VAL);
        String cmdToRun = "";

        if (Boolean.parseBoolean(MSVCREDIST_INSTALL))
        {
            String MSVCREDIST_LOC = com.oracle.cie.nextgen.common.ini.DefaultOraparamIni.getOraparamProfileString(("MSVCREDIST_LOC"),
                    OraparamIni.MSVCREDIST_LOC_DEFAULT_VAL);
            String MSVCREDIST_FLAGS = com.oracle.cie.nextgen.common.ini.DefaultOraparamIni.getOraparamProfileString(("MSVCREDIST_FLAGS"),
                    OraparamIni.MSVCREDIST_FLAGS_DEFAULT_VAL);

            if (MSVCREDIST_FLAGS != null && MSVCREDIST_LOC != null)
            {

                OiixFunctionOps.setSystemProperty("oracle.installer.msvcredist_flags", MSVCREDIST_FLAGS);
                OiixFunctionOps.setSystemProperty("oracle.installer.msvcredist_loc", MSVCREDIST_LOC);
                // System property for internal checks in OUI.
                OiixFunctionOps.setSystemProperty("oracle.installer.msvcredist_install", "true");

                // No command line means nothing is spawned, although the three system properties
                // have already been set.
                if (OiixUtilityOps.geVC8CommandLine() == null)
                {
                    _logger.info("OUI not installing VC8 as commandline is not available for VC8 runtime");
                    return;
                }

                cmdToRun = OiixUtilityOps.geVC8CommandLine();

                _logger.info("OUI using runAnyCmdOnNodes functionality from srvm to install VC8 runtime on this node.");
                _logger.info("command to run is  " + cmdToRun);

                try
                {
                    // A spawn failure is only logged, so the install goes on.
                    OiixSpawnOps.spawn(cmdToRun);
                }
                catch (OiixSpawnException e)
                {
                    _logger.finest(StringUtil.getStackTrace(e));
                }

            }
            else
            {
                _logger.info("MSVCREDIST_INSTALL is set true from oraparam.ini but the location of exe and flag not found. Not installing VC8 runtime now.");
            }

        }

    }

    /**
     * Returns the OiiiInstallAreaControl depending on nextgen concurrency setting.
     */
    private OiiiInstallAreaControl getInstallAreaControl()
    {
        // With concurrency control on, which is the default, the session's own control is used.
        // With noncc set, the static control is used.
        if (_nextgenConcurrencyControl)
        {
            return m_session.getInstallAreaControl();
        }

        return OiiiInstallAreaControl.getInstallAreaControl();
    }

    /**
     * Returns the OiiiInstallInventory depending on nextgen concurrency setting.
     */
    private OiiiInstallInventory getInstallInventory()
    {
        if (_nextgenConcurrencyControl)
        {
            return m_session.getInstallInventory();
        }

        OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
        // Returns null when concurrency control is off and no static control exists.
        if (iac != null)
        {
            return iac.getInstallInventory();
        }
        return null;
    }

}
