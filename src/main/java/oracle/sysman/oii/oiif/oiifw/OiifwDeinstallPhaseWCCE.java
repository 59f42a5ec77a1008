/*
 * Runs the deinstall step of an installer wizard. After initialize has attached the progress
 * listener, doOperation checks the homes selected for removal and obtains the inventory area
 * control. It then runs config cleanup for each home, and for each home swaps that home's
 * properties into the system properties, hands its components to the subclass hook and restores
 * the properties. Afterwards it may relink, strips the deinstalled components and oneoffs from the
 * inventory, saves it and releases the writer lock. The session, the session plan and the progress
 * listener are shared by all steps. The inventory lookup and component deinstall hooks throw
 * IllegalStateException here and must be overridden.
 */
package oracle.sysman.oii.oiif.oiifw;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicDeinstallSession;
import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiic.OiicInstallTimeSession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiic.OiicSessionPlan;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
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
import oracle.sysman.oii.oiii.OiiiInstallLogManipulator;
import oracle.sysman.oii.oiii.OiiiInstallMiniPatchsetInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallOneoffInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallPatchInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallPatchSetInvEntry;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiOneoffIdOhPair;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiij.OiijFastCopyConstants;
import oracle.sysman.oii.oiil.OiilAction;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilDeinstallException;
import oracle.sysman.oii.oiil.OiilWinActionsDeinstall;
import oracle.sysman.oii.oiio.oiiod.OiiodDepEngine;
import oracle.sysman.oii.oiio.oiiol.OiiolActionLogEntry;
import oracle.sysman.oii.oiio.oiiol.OiiolConfigLogEntry;
import oracle.sysman.oii.oiio.oiiol.OiiolDefaultCopyGroupLogManipulator;
import oracle.sysman.oii.oiio.oiiol.OiiolLogManipulator;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiio.oiiol.OiiolXMLConfigLog;
import oracle.sysman.oii.oiip.oiipg.OiipgCFSDriveCheck;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterLogger;
import oracle.sysman.oii.oiis.OiisActionLibLoader;
import oracle.sysman.oii.oiis.OiisCompActions;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisIdentifierOps;
import oracle.sysman.oii.oiis.OiisRelinkActions;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixCFOps;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixSpawnException;
import oracle.sysman.oii.oiix.OiixSpawner;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
 * Wizard operation bound to one actions phase object, from which the constructor takes the
 * session, the plan and the progress control; dispose does nothing, so all cleanup happens inside
 * doOperation.
 */
public class OiifwDeinstallPhaseWCCE implements OiifbWizOperation {

    private static final Logger _logger = Logger.getLogger(OiifwDeinstallPhaseWCCE.class.getName());
    /**
     * Boolean.getBoolean is true only when the system property "noncc" equals "true" in any case,
     * so this flag stays true unless that exact value is set. While true, the inventory control
     * comes from the session or getInstance, homes are force-removed before saving, and the writer
     * lock is always released after the save.
     */
    private static final boolean _nextgenConcurrencyControl =
            !Boolean.getBoolean("noncc"); // default is true.

    /**
     * Read once, when the instance is built; when set, doOperation shows an alert after the
     * inventory update, after the oneoff removal and after the save, and waits there until it is
     * closed.
     */
    private final boolean m_bPauseBetweenDeinstallPhases =
        OiixInstallUtil.isOptionSet("oracle.installer.pauseBetweenDeinstallPhases");

    /**
     * Protected so subclasses can use the same session in their deinstall hooks.
     */
    protected OiicInstallTimeSession m_instSession;
    private   OiicSessionPlan        m_sessionPlan;

    /**
     * Stays null until initialize runs; doOperation, deinstallUpdate and doRelink all dereference
     * it, so initialize must be called first.
     */
    protected OiifrProgressActionListener m_progressListener;
    protected OiifbProgressControl         m_progressControl;
    private   OiifwActionsPhaseWCDE       m_actionsPhase;
    private   OiicSessionInterfaceManager m_interfaceManager;

    /**
     * One unit per component and home pair planned for removal; for example, 4 pairs give 4.
     */
    private long m_lDeinstallProgressBytes = 0;


    /**
     * Path of instantiate.xml inside the current home's inventory folder. It is reset for every
     * home in doOperation and stays null when the inventory has no location for that home.
     */
    private String m_sGenActionsLoc = null;


    /**
     * Takes its collaborators from the actions phase at construction, so that phase must already
     * hold a session with a session plan.
     */
    public OiifwDeinstallPhaseWCCE(OiifwActionsPhaseWCDE actionsPhase){
        m_instSession         = actionsPhase.getInstallSession();
        m_sessionPlan         = m_instSession.getSessionPlan();
        m_progressControl     = actionsPhase.getProgressControl();
        m_actionsPhase        = actionsPhase;
        m_interfaceManager    = OiicSessionInterfaceManager.getInterfaceManager();

        Vector vDeinstallList = m_sessionPlan.getRemoves(10);
        // one progress unit per componentID-OH pair
        long lProgressBytes   = vDeinstallList.size();
        // Sizes progress from the plan at construction time; a plan changed later is not counted
        // again.
        setDeinstallProgressBytes(lProgressBytes);
    }

    @Override
    public void initialize(){

        m_progressListener       = (OiifrProgressActionListener)
                                         m_interfaceManager.getProgressListener();

        m_progressListener.onStartDeinstall();

        m_progressListener.onStartPhase(OiifrProgressPhases.DEINSTALL);
    }

    @Override
    public int doOperation(boolean isBack)
        throws OiifbEndIterateException{

        Thread thread = Thread.currentThread();
        int priority  = thread.getPriority();
        // Drops this thread to minimum priority for the long deinstall work; the saved value is
        // put back just before the final return 0.
        thread.setPriority(Thread.MIN_PRIORITY);

        // The phase is recorded before any check so that the actions phase already reports
        // DEINSTALL while the warnings are shown.
        m_actionsPhase.setCurrentPhase(OiifwActionsPhaseWCDE.DEINSTALL);
        if(m_instSession.isDeinstallMode())
        {
            _logger.finest("m_instSession: " + m_instSession.getClass().getName());
            if(m_instSession instanceof OiicDeinstallSession) {
                OiicDeinstallSession deinstallSession =
                    (OiicDeinstallSession)m_instSession;
                // A false result means the user cancelled the removal warning; returning 1 stops
                // before any inventory work begins.
                if(!warnRemoveAllFiles(deinstallSession))
                    return 1;
                // Setting oracle.installer.allDepHomes skips the check for homes that other homes
                // still reference.
                if(!OiixInstallUtil.isOptionSet("oracle.installer.allDepHomes")){
                    if(!warnHomesContainingReferences(deinstallSession))
                        return 1;
                }
            }
        }else{
            _logger.warning("not deinstall mode");
        }

        //If we're in the middle of the deinstall process then we should be in
        //deinstall mode
        OiiiInstallAreaControl iac;
        // With concurrency control the session's own target area control is preferred, and the
        // shared instance is the fallback; a failure of that fallback is only logged, leaving iac
        // null for the check below.
        if(_nextgenConcurrencyControl){
            iac = null;
            if(m_instSession.isDeinstallMode() &&
                m_instSession instanceof OiicDeinstallSession)
                iac = (OiiiInstallAreaControl)
                    ((OiicDeinstallSession)m_instSession).getTargetAreaControl();
            if(iac==null){
                _logger.warning("iac==null from session");
                try {
                    iac = OiiiInstallAreaControl.getInstance();
                } catch (Exception e) {
                    _logger.severe(StringUtil.getStackTrace(e));
                }
            }
        } else {
            iac = OiiiInstallAreaControl.getInstallAreaControl();
        }
        // Without an area control there is no inventory to update, so the iteration ends with the
        // resource message.
        if(iac == null)
        {
            String msg = OiixResourceBundle.getString(
                "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_NULL_IAC");
            _logger.severe(msg);
            throw new OiifbEndIterateException(msg);
        }
        _logger.fine("Using central inventory: " + iac.getAreaRoot());

// Deinstall the top-level components from the selected Oracle Homes.

        Vector vDeinstallIdOhList =
                m_sessionPlan.getRemoves(10);

        // Groups the same pair list by home index so the component hook runs once per home.
        Hashtable hOHCompstable = getHomeVsComps(vDeinstallIdOhList);
        try{
            OiifbCancelException oce = null;
            // deinstallUpdate indexes this array with the position of each pair in
            // vDeinstallIdOhList, so the override must return entries in that order and at least
            // that many.
            OiiiInstallCompInvEntry[] icies =
                    getInstallInvEntriesForDeinstall(vDeinstallIdOhList);

// Run the config deinstalls home by home.
            if(m_instSession.isDeinstallMode() && (!OiixInstallUtil.isAPIMode()) ) {
                m_progressListener.setStatus(
                    OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                    "S_LOG_DEINSTALL_CONFIG_TOOLS_BEGIN"));
                doConfigDeinstallsByCF(vDeinstallIdOhList, iac);
            }
// do doAction deinstall for components which use doAction to deinstall
            try
            {
                OiiiInstallInventory instInv=iac.getInstallInventory();
                // One backup shared across homes; unloadHomeProperties clears it after each home,
                // so each home starts with an empty backup.
                Properties backUp = new Properties();
                Properties homeProps = null;
                boolean relink  = false;
                // Hashtable key order is not defined, so homes are not necessarily processed in
                // ascending index order.
                for (Object hIdx : hOHCompstable.keySet()) {

                    // Keys are the Integer objects put in by getHomeVsComps, so the unboxing
                    // cannot fail.
                    int  intVal = (Integer)hIdx;
                    Vector vComps = (Vector)hOHCompstable.get(hIdx);

                    if(!OiixNextGenUtil.isNextGen())
                    {
                      // Global variables are set up per home only outside the next-gen mode.
                      m_instSession.getSessionContext().setupGlobalVars(intVal);
                    }
                    // Loaded for this home index from the inventory before any of its components
                    // are handed to the hook.
                    OiilWinActionsDeinstall.readWinActions(instInv,intVal);
                    // components remain in this home after the deinstall,
                    // so it needs relinking
                    if(( instInv.getAllCompsVect(intVal)).size() >vComps.size())
                    {
                        relink=true;
                    }

                    OiiiInstallCompInvEntry[] homeIcies =
                        getInstallInvEntriesForDeinstall(vComps);

                    OiiiOracleHomeInfo ohInfo = instInv.getHomeInfo(intVal);
                    homeProps = ohInfo.getHomeProperties();
                    // Only a home with at least one property swaps system properties; an empty or
                    // null set leaves them untouched.
                    if(homeProps!=null && homeProps.size()!=0)
                    {
                        loadHomeProperties(homeProps, backUp);
                    }
                    List<OiiiOracleHomeInfo> removeHomes = m_sessionPlan.getHomesToRemove();
                    int nIndex = -1;
                    if(removeHomes != null && removeHomes.size() > 0){
                        // The home counts as fully removed only when this info is found in the
                        // plan's list of homes to remove.
                        nIndex = OiixVectorOps.vectIndexOf(removeHomes, ohInfo);
                    }
                    // home is not removed entirely: clear the removeallfiles option
                    if(nIndex == -1){
                        OiixInstallUtil.unsetOption("oracle.installer.removeallfiles");
                    }
// initialize OiisRelinkActions with the install session
                    if (m_instSession instanceof OiicDeinstallSession) {
                        // The relink actions need the session while the component actions run; it
                        // is cleared again after the loop.
                        OiisRelinkActions.setInstTimeSession(m_instSession);
                    }
                    m_sGenActionsLoc = null;
                    if (instInv.getHomeLocation(intVal) != null) {
                        m_sGenActionsLoc = OiixPathOps.concatPath(instInv
                            .getHomeLocation(intVal), "inventory");
                        m_sGenActionsLoc = OiixPathOps.concatPath(m_sGenActionsLoc,
                            "instantiate.xml");
                    }

                    // Subclass hook; homeIcies was built from vComps, so both hold the same
                    // components in the same order.
                    doComponentDeinstalls(vComps, homeIcies, iac);
                    // Restoring after each home keeps one home's properties from leaking into the
                    // next home's actions.
                    if(backUp.size()!=0)
                    {
                        unloadHomeProperties(backUp);
                    }
                }
                // Relinking needs three things: some home keeps components, the actions phase
                // wants a link step, and the session is still in deinstall mode.
                if (relink) {
                    if (m_actionsPhase.needLinkPhase()) {
                        if (m_instSession.isDeinstallMode()) {
                            doRelink();
                        }
                    }
                }
                if (m_instSession instanceof OiicDeinstallSession) {
// release the session after deinstall
                    OiisRelinkActions.setInstTimeSession(null);
                }

            } catch(OiifbCancelException oce_iterator)
            {
// canceled: update the inventory first, rethrow afterwards
                oce = oce_iterator;
            }
            catch ( Exception eOOps )
            {
              _logger.severe(StringUtil.getStackTrace(eOOps));
              throw new OiifbEndIterateException(eOOps);
            }
            // Registered relink actions are cleared on both the normal path and the cancel path.
            OiisRelinkActions.removeAll();
//
// remove all the deinstalled components from inventory
//
            deinstallUpdate( vDeinstallIdOhList, icies, iac );
// pause here if requested
            if(m_bPauseBetweenDeinstallPhases)
              OiifmAlert.displayError("Deinstall of components on current node complete.");

            // Oneoff and mini patchset entries are removed only when no cancel was caught.
            if (oce == null)
                doOneoffDeinstalls(m_sessionPlan.getOneoffRemoves(), iac);

            if(m_bPauseBetweenDeinstallPhases)
              OiifmAlert.displayError("Homes removed.");

// save the inventory.
            if(m_instSession.isDeinstallMode()) {
                // clear all Libloaders
                if(m_instSession instanceof OiicDeinstallSession) {
                    OiicDeinstallSession deinstallSession =
                        (OiicDeinstallSession)m_instSession;
                    // Library loaders are cleared before the save in a deinstall session.
                    deinstallSession.clearAllLibLoaders();
                }
                // Saved even after a cancel, so that the components already removed are recorded.
                saveInventory(iac);
            }

            if(m_bPauseBetweenDeinstallPhases)
              OiifmAlert.displayError("Inventory saved on current node.");

            if(oce!= null) throw oce;

            // Home inventory data and the dependency engine are disposed only on the path with no
            // cancel.
            disposeHomeInvInfo( iac );
            if (m_instSession instanceof OiicInstallSession) {
                OiicInstallSession installSession = (OiicInstallSession) m_instSession;
                OiiodDepEngine depEngine = installSession.getDepEngine();
                depEngine.dispose();
            }

            m_progressListener.onDoneDeinstall();
            m_progressListener.onDonePhase(OiifrProgressPhases.DEINSTALL);
        }catch(OiifbEndIterateException endException){
            throw endException;
        }catch(OiifbCancelException oce){
            throw new OiifbEndIterateException(oce);
        }catch(Exception e){
            _logger.warning(StringUtil.getStackTrace(e));
            throw new OiifbEndIterateException(e);
        }

        thread.setPriority(priority);
        return 0;
    }

    /**
     * Example: pairs (A,1), (B,2), (C,1) give {1:[A,C], 2:[B]}. Each list keeps the order of the
     * input, and an empty input gives an empty table.
     */
    private Hashtable<Integer,Vector<OiiiCompIdOhPair>>
        getHomeVsComps(Vector<OiiiCompIdOhPair> vDeinstallIdOhList){
        Hashtable<Integer,Vector<OiiiCompIdOhPair>> hOHCompstable = new Hashtable<Integer,Vector<OiiiCompIdOhPair>>();
        for (OiiiCompIdOhPair deinstallIdOh : vDeinstallIdOhList ) {
            int iHomeIdx = deinstallIdOh.getOHIndex();
            Vector vComps = hOHCompstable.get(new Integer(iHomeIdx));
            if(vComps == null){
                vComps = new Vector();
                hOHCompstable.put(new Integer(iHomeIdx),vComps);
            }
            vComps.add(deinstallIdOh);
        }
        return hOHCompstable;
    }

    /**
     * Returns false only when the user picks Cancel in the warning. No clears the session's homes
     * to delete and returns true; any other answer, or no warning at all, stores homesToDelete and
     * returns true.
     */
    private boolean warnRemoveAllFiles(OiicDeinstallSession deinstallSession)
            {
        List<OiiiOracleHomeInfo> removeHomes =
                m_sessionPlan.getHomesToRemove();
        int nHomes = removeHomes == null ? 0 : removeHomes.size();
        List<String> homesToDelete = new ArrayList<String>();
        List<String> warnDeletion = new ArrayList<String>();
        String[] sArgs = new String[1];
        // These two record whether each flag was given explicitly; only then is the per-home
        // property value read instead of the option value.
        boolean setRmFiles = OiixInstallUtil.isDefaultsOverriddenPropSet("oracle.installer.removeallfiles");
        boolean setWarnRmFiles = !OiixInstallUtil.isDefaultsOverriddenPropSet("oracle.installer.nowarningonremovefiles");
        boolean rmFiles = OiixInstallUtil.isOptionSet("oracle.installer.removeallfiles");
        boolean warnRmfiles = !OiixInstallUtil.isOptionSet("oracle.installer.nowarningonremovefiles");
        for(int i=0; i < nHomes; i++){
            OiiiOracleHomeInfo oInfo = removeHomes.get(i);
            String location = oInfo.getLocation();
            // When the flag was not given explicitly, rmFiles keeps its value from the previous
            // home; any true value is logged, forced back to false and written to the system
            // property as "false".
            rmFiles = setRmFiles ?
                    (oInfo.getBoolPropertyValue("oracle.installer.removeallfiles")) : rmFiles;
            if(rmFiles){
                _logger.warning("Property oracle.installer.removeallfiles is not supported; resetting to false");
                rmFiles = false;
                System.setProperty("oracle.installer.removeallfiles", "false");
            }
            warnRmfiles = setWarnRmFiles ?
                    !(oInfo.getBoolPropertyValue("oracle.installer.nowarningonremovefiles")) : warnRmfiles;
            if(rmFiles && warnRmfiles){
                if(warnDeletion.size() == 0){
                    // Builds one comma-joined argument; for example, homes /a then /b give "/a,
                    // /b".
                    sArgs[0] = location;
                }else{
                    sArgs[0] = sArgs[0] + ", " + location;
                }
                warnDeletion.add(location);
            }
        }
        int nWarnDelHomes = warnDeletion.size();
        if(nWarnDelHomes > 0){
            // Warning text is chosen by count inside displayWarningMsg, and the returned button
            // decides the result.
            int result = displayWarningMsg(sArgs, nWarnDelHomes);
            if(result == OiifmAlert.BUTTON_CANCEL){
                deinstallSession.setHomesToDelete(null);
                return false;
            }else if(result == OiifmAlert.BUTTON_NO){
                deinstallSession.setHomesToDelete(null);
                return true;
            }
        }
        deinstallSession.setHomesToDelete(homesToDelete);
        return true;
    }

    /**
     * Uses OIIFW1017 for one home and OIIFW1018 for two or more, with sArgs filled into the text;
     * returns the button the user pressed.
     */
    private static int displayWarningMsg(Object[] sArgs, int nWarnDelHomes) {
        String sWarningTitle = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_WARNING");
        String warnKey = nWarnDelHomes > 1 ? "OIIFW1018" : "OIIFW1017";
        String warningMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", warnKey, sArgs);
        return OiifmAlert.displayAlert(sWarningTitle,
            warningMsg,
            OiifmAlert.TYPE_CAUTION,
            7,
            OiifmAlert.BUTTON_YES,
            OiifmAlert.WARNING);
    }

    /**
     * Returns false when any selected home is still referenced by another home, after an error
     * listing those homes; a null home list returns true. Example: /a referenced by /x and /b
     * unreferenced give homesToDelete [/b], and 1 < 2 returns false.
     */
    private boolean warnHomesContainingReferences(OiicDeinstallSession deinstallSession)
            {
        List<OiiiOracleHomeInfo> removeHomes =
                m_sessionPlan.getHomesToRemove();
        int nHomes = removeHomes == null ? 0 : removeHomes.size();
        List<String> homesToDelete = new ArrayList<String>();
        List<String> warnDeletion = new ArrayList<String>();
        String[] sArgs = new String[2];
        String allRefHomes = null;
        for(int i=0; i < nHomes; i++){
            OiiiOracleHomeInfo oInfo = removeHomes.get(i);
            String location = oInfo.getLocation();
            Vector refList = oInfo.getRefHomeList();
            if(refList!=null && refList.size() > 0){
                // References from all flagged homes are joined into one string; duplicates are
                // kept, so two homes both referenced by /x give "/x, /x".
                allRefHomes = getRefHomesName(refList, allRefHomes);
                if(warnDeletion.size() == 0){
                    sArgs[0] = location;
                }else{
                    sArgs[0] = sArgs[0] + ", " + location;
                }
                warnDeletion.add(location);
            } else {
                homesToDelete.add(location);
            }
        }
        int nWarnDelHomes = warnDeletion.size();
        if(nWarnDelHomes > 0){
            // The second message argument is the joined list of referencing homes; the first is
            // the joined list of referenced homes.
            sArgs[1] = allRefHomes;
            displayErrorMsg(sArgs, nWarnDelHomes);
        }
        // some selected homes are still referenced by other homes:
        // return false so that the selected homes are not deinstalled
        if(removeHomes != null && homesToDelete.size() < removeHomes.size()) {
            return false;
        }
        return true;
    }

    /**
     * Picks S_ERR_HOME_HAS_REFERENCES1 for one home and S_ERR_HOME_HAS_REFERENCES2 for two or
     * more, then shows an error dialog.
     */
    private static void displayErrorMsg(Object[] sArgs, int nWarnDelHomes) {
        String sErrorTitle = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ERROR");
        String msgKey = nWarnDelHomes > 1 ? "S_ERR_HOME_HAS_REFERENCES2" :
            "S_ERR_HOME_HAS_REFERENCES1";
        String sErrorMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", msgKey , sArgs);
        OiifmAlert.displayError(sErrorMsg, sErrorTitle);
    }

    /**
     * Appends the references to a trimmed base with ", ". Example: base " /x " and refs [/y, /z]
     * give "/x, /y, /z"; a null or empty base gives "/y, /z", and no refs return the base or "".
     */
    private static String getRefHomesName(Vector<String> refList,
        String baseString) {
        String retVal = "";
        if(!StringUtil.isNullOrEmpty(baseString)){
            retVal = baseString.trim();
        }
        int numElems = refList.size();
        for(int i=0; i<numElems; i++){
            String str = refList.elementAt(i);
            if(retVal.length() > 0){
                retVal = retVal + ", " + str;
            }else{
                retVal = str;
            }
        }
        return retVal;
    }

    /**
     * For every home property this records the value to restore and then sets the home value as a
     * system property. The value to restore comes from the system properties, else from the
     * defaults-overridden properties, else "" as a marker meaning the property did not exist.
     * Example: system foo=0 and home foo=1 give backup foo=0 and system foo=1.
     */
    private void loadHomeProperties(Properties homeProps,
                                    Properties backUp)
    {
        Properties sysProps = System.getProperties();
        Properties dProps = OiixInstallUtil.getDefaultsOverriddenProps();

        for (String propName : homeProps.stringPropertyNames())
        {
            String sysPropVal = sysProps.getProperty(propName);
            if (sysPropVal == null)
            {
                // If sysProps doesn't contain the property, back up the
                // defaultOverriddenProps value for the propName (if present),
                // otherwise an empty value so the property is removed later.
                if ((dProps != null) &&
                    (dProps.getProperty(propName) != null))
                {
                    String propVal = dProps.getProperty(propName);
                    if (propVal == null)
                    {
                        propVal = "";
                    }
                    backUp.put(propName, propVal);
                }
                else
                {
                    backUp.put(propName, "");
                }
            }
            else
            {
                backUp.put(propName, sysPropVal);
            }

            // stringPropertyNames lists only entries whose key and value are both strings, so
            // propVal is never null here.
            String propVal = homeProps.getProperty(propName);
            System.setProperty(propName, propVal);
            _logger.finer("Set " + propName + " to " + propVal);
        }
    }

    /**
     * Reverses loadHomeProperties. A "" backup with no defaults-overridden entry removes the
     * property; any other backup value is put back as is.
     */
    private void unloadHomeProperties(Properties backUp)
    {
        Properties sysProps = System.getProperties();
        Properties dProps = OiixInstallUtil.getDefaultsOverriddenProps();

        for (String propName : backUp.stringPropertyNames())
        {
            String propVal = backUp.getProperty(propName);
            // If propVal is "", then we need to check dProps.
            // Only remove from sysProps if propName is not present in dProps
            if ("".equals(propVal) && ((dProps == null) || (dProps.getProperty(propName) == null)))
            {
                sysProps.remove(propName);
                _logger.finer("Remove " + propName + " from System");
            }
            else
            {
                sysProps.put(propName, propVal);
                _logger.finer("Set " + propName + " to " + propVal);
            }
        }

        // Clearing lets the same backup object be reused for the next home.
        backUp.clear();
    }

    @Override
    public void dispose() {
    }

    /**
     * Passes three indexes to the inventory: 0, the session's home index and the session's appltop
     * index.
     */
    private void disposeHomeInvInfo(OiiiInstallAreaControl iac)
    {
        OiiiInstallInventory inv = iac.getInstallInventory();
        int[] idx = new int[3];
        idx[0] = 0;
        idx[1] = m_instSession.getOHIndex();
        idx[2] = m_instSession.getAppltopIndex();
        inv.disposeHomeInvInfo(idx);
    }

    /**
     * A cancel that ends the whole session becomes OiifbEndIterateException; any other cancel is
     * dropped and the deinstall continues without finishing the relink.
     */
    private void doRelink()
            throws OiifbEndIterateException
    {

        try{
            // register the listener needed by the relinker
            OiisRelinkActions oRelinkActions = new OiisRelinkActions();
            oRelinkActions.init(m_instSession);
            oRelinkActions.setCallBack(m_progressListener);
            oRelinkActions.doReLinkGroupByOH();
        }catch(OiifbCancelException cancelEx)
        {
            if(cancelEx.isCancelSession()){
                throw new OiifbEndIterateException(
                  cancelEx.getMessage());
            }
        }
    }

    /**
     * Order matters: the inventory goes into deinstall mode, homes are force-removed, the
     * inventory is saved, the writer lock is released, and deinstall mode is turned off.
     * IOException and cancel become OiifbEndIterateException carrying only the message.
     */
    private void saveInventory(OiiiInstallAreaControl iac)
            throws OiifbEndIterateException
    {
        try{
            iac.setDeinstallMode(true);
            if (_nextgenConcurrencyControl){
                // Homes are dropped from the in-memory inventory before saving so the saved file
                // no longer lists them.
                removeHomes(iac);
            }
            iac.saveInstallInventory();
            if(!m_instSession.isDeinstallMode()){
                _logger.warning("m_instSession.isDeinstallMode() is false");
            }
            if (_nextgenConcurrencyControl){
                iac.releaseWriterLock();
                _logger.info("Released the writer lock in deinstall mode");
            } else
            // release the writer lock in api mode.
            if(m_instSession.isDeinstallMode() && OiixInstallUtil.isAPIMode()){
                iac.releaseWriterLock();
                _logger.info("Released the writer lock in deinstall mode");
            }
            iac.setDeinstallMode(false);
        }catch(IOException ioe){
            throw new OiifbEndIterateException(ioe.getMessage());
        }catch( OiifbCancelException cancelException){
            throw new OiifbEndIterateException(cancelException.getMessage());
        }

    }

    /**
     * For each pair marked deinstalled, removes its component folders, breaks its links in both
     * directions, records references and dependees in the plan, detaches a patch from its patch
     * set and then drops the entry. icies[i] must be the entry for element i.
     */
    private void deinstallUpdate( Vector<OiiiCompIdOhPair> vDeinstallIdOhList,
                                  OiiiInstallCompInvEntry[] icies,
                                  OiiiInstallAreaControl iac )
    {
        OiiiInstallInventory instInv = iac.getInstallInventory();
        m_progressListener.setStatus(
            OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
            "S_REMOVING_DI_ENTRY"));
        int numDeinstalls = vDeinstallIdOhList.size();
        Vector oracleHomes = instInv.getHomes();     // Get OH Inv Entries
        for (int i = 0; i < numDeinstalls; i++ ){
            OiiiCompIdOhPair deinstallIdOh =
                vDeinstallIdOhList.elementAt(i);

            if(deinstallIdOh.isDeinstalled()) {

                // Folder cleanup uses the inventory entry before it is removed at the end of this
                // iteration.
                cleanCompDir( icies[i], deinstallIdOh.getOHIndex(), iac );

                OiiiCompInstallID deinstallID = deinstallIdOh.getCompID();
                int deinstOhIndex         = deinstallIdOh.getOHIndex();
        //
        // clean out all my references and remove all referencers -> depedees
        //

                Vector referencers = icies[i].getReferencers();
                // Removes this component from the dependee list of every referencer, copying the
                // dependency type and group onto the matching referencer records.
                removeDependee(icies[i], instInv,
                               deinstallID, deinstOhIndex, referencers);
                // Read again so that the plan gets the list after removeDependee has set
                // dependency types on its entries.
                referencers = icies[i].getReferencers();
        //
        // set referencers in session plan.
                icies[i].setReferencers(new java.util.Vector());
                // The inventory entry is given a fresh empty list, and its own pair is removed
                // from the old list before that list is noted in the plan.
                referencers.removeElement(deinstallIdOh);
                m_sessionPlan.noteRefs(deinstallID, referencers);

                if (icies[i].isTopLevel()) {
                    // Top-level components are recorded in the plan in addition to their
                    // references.
                    m_sessionPlan.addToTopLevelList(deinstallID);
                }

        //
        // remove components dependencies
        //
                Vector<OiiiCompIdOhPair> dependees = icies[i].getDependees();
                // Takes this component off the referencer list of each entry it depended on, after
                // noting those dependees in the plan.
                removeReferencer(instInv, deinstallID, deinstOhIndex, dependees);

        //
        // remove patch from its patch set if it is a patch
        //

                if( deinstallID.getCompType() == 2 ){
                  OiiiInstallPatchInvEntry ipie =
                        (OiiiInstallPatchInvEntry)icies[i];
                  OiiiCompIdOhPair ohID  = ipie.getPSetIDOH();
                  processPatchEntry(instInv, oracleHomes,
                                    deinstallID, ohID);
                }
//
// Remove component entry from the inventory.
                instInv.removeCompInvEntry(deinstallID, deinstOhIndex);
            }
        }
    }

    /**
     * Dependees missing from the inventory are skipped; for the others, the pair of this component
     * and its home is removed from their referencer list.
     */
    private void removeReferencer(OiiiInstallInventory instInv,
                                  OiiiCompInstallID deinstallID,
                                  int deinstOhIndex,
                                  Vector<OiiiCompIdOhPair> dependees)
    {
        m_sessionPlan.noteDeps(deinstallID, dependees);

        for (OiiiCompIdOhPair depIdOh : dependees) {

          OiiiCompInstallID depID = depIdOh.getCompID();
          int depOhIndex          = depIdOh.getOHIndex();

          OiiiCompInvEntry dCie   =
              instInv.getCompatCompEntry( depID, depOhIndex );
          if( dCie != null )
            dCie.removeReferencer(
              new OiiiCompIdOhPair(deinstallID, deinstOhIndex));
        }
    }


    /**
     * For each referencer present in the inventory, looks up its dependee record for this
     * component and this component's referencer record for it. When both exist, type and group
     * move to the referencer record before the dependee record is removed; otherwise a pair built
     * from the referencer's own id and home is removed instead.
     */
    private void removeDependee(OiiiInstallCompInvEntry icie,
                                OiiiInstallInventory instInv,
                                OiiiCompInstallID deinstallID,
                                int deinstOhIndex,
                                Vector<OiiiCompIdOhPair> referencers)
    {
//      If I am needed by any one else, remove me from their dependee list.

      for (OiiiCompIdOhPair depIdOh : referencers) {
        OiiiCompInstallID depID = depIdOh.getCompID();
        int depOhIndex = depIdOh.getOHIndex();
        OiiiCompInvEntry dCie = instInv.getCompatCompEntry(depID, depOhIndex);
        if (dCie != null) {
          OiiiCompIdOhPair cohpDep = new OiiiCompIdOhPair(deinstallID,
            deinstOhIndex);
          cohpDep = dCie.getDependee(cohpDep);
          OiiiCompIdOhPair cohpRef = icie.getReferencer(
            new OiiiCompIdOhPair(depID, depOhIndex));
          if (cohpDep != null && cohpRef != null) {
            cohpRef.setDepType(cohpDep.getDepType());
            cohpRef.setDepGroup(cohpDep.getDepGroup());
            dCie.removeDependee(cohpDep);
          } else {
            dCie.removeDependee(new OiiiCompIdOhPair(depID, depOhIndex));
          }
        }
      }
    }

    /**
     * Null patch set ids and missing patch set entries are skipped. Otherwise the patch leaves its
     * set, an empty set is itself removed from the inventory, and the set's home is marked dirty.
     */
    private void processPatchEntry(OiiiInstallInventory instInv,
                                   Vector oracleHomes,
                                   OiiiCompInstallID deinstallID,
                                   OiiiCompIdOhPair ohID) {
      if( ohID != null ){
        // Throws ClassCastException if the entry found is not a patch set entry.
        OiiiInstallPatchSetInvEntry pCie = (OiiiInstallPatchSetInvEntry)
                instInv.getInstallCompInvEntry( ohID.getCompID(),
                                            ohID.getOHIndex() );
        if( pCie != null ){
          pCie.removePatch( (OiiiPatchInstallID)deinstallID );
          if( pCie.getPatches().size() == 0 )
            instInv.removeCompInvEntry( ohID.getCompID(),
                                        ohID.getOHIndex() );

          // Searches the inventory's home list with an Integer of the home index; -1 skips the
          // dirty mark.
          int idx = OiixVectorOps.vectIndexOf(oracleHomes,
                                              new Integer(ohID.getOHIndex()));
          if( idx != -1 ){
            OiiiOracleHomeInfo ohInfo =
                                (OiiiOracleHomeInfo)oracleHomes.elementAt(idx);
            ohInfo.setDirty( true );
          }
        }
      }
    }

    /**
     * Always deletes the "resources" folder under the component's log location. The inventory log
     * files are deleted only when CLUSTER_NODES holds no node; for example, ["n1","n2"] keeps
     * them, while null or an empty array deletes them.
     */
    private void cleanCompDir(OiiiInstallCompInvEntry icie, int homeIndex, OiiiInstallAreaControl iac){
        String compLoc = iac.genLogLoc(icie.getLocation());
        String [] delDirNames =  { "resources"};
        String [] delFileNames = {  };
        cleanDir(compLoc, delFileNames, delDirNames);
        compLoc = icie.getLocationInXMLInventory();
        String sInvDir = iac.getInventoryLocForHome(homeIndex);

        // The XML inventory location of the component is relative, so it is joined to the
        // inventory folder of the home.
        compLoc = OiixPathOps.concatPath(sInvDir, compLoc);
        delFileNames = new String[] {    "installlog.xml",
                                             "installIP1Log.xml",
                                             "installIP2Log.xml",
                                             "installLinkLog.xml",
                                             "context.xml",
                                             "configlog.xml",
                                             OiijFastCopyConstants.FASTCOPY_LOG_NAME};

        OiicSessionContext oContext = m_instSession.getSessionContext();
        OiisVariable oNodeNames = oContext.getVariable("CLUSTER_NODES");
        // The cast needs the variable's value to be a String array or null.
        String[] nodeMsgArr = (String[])oNodeNames.getValue();
        if(_logger.isLoggable(Level.FINER)){
            _logger.finer("node list:" + nodeMsgArr);
            if(nodeMsgArr != null){
                String nodes = OiixFunctionOps.implodeList(nodeMsgArr, ",");
                _logger.finer("node list:" + nodes);
            }
        }
        if(nodeMsgArr != null && nodeMsgArr.length > 0){
            // cluster deinstall: component logs are left in place
            _logger.finer("Component logs not deleted");
        } else {
            // local node deinstall, delete component logs
            _logger.finer("Local node deinstall: Component logs deleted");
            cleanDir(compLoc, delFileNames, delDirNames);
        }
    }


    /**
     * Removes the named folders recursively, then the named files, then deletes parent folders one
     * by one until a delete fails, for example on a folder that is not empty.
     */
    private void cleanDir(String sBaseDir, String[] delFiles, String[] delDirs)
    {
        sBaseDir = OiixPathOps.getNativeForm(sBaseDir);
        File delFile = null;
        for(int i=0; i< delDirs.length; i++){
            delFile = new File(sBaseDir, delDirs[i]);
            OiixFileOps.recdelete(delFile);
        }
        for(int i=0; i< delFiles.length; i++){
            delFile = new File(sBaseDir, delFiles[i]);
            delFile.delete();
        }
        // Delete empty directories up the chain.
        boolean bDeleted = true;
        // delFile is the last path touched above; both callers in this class pass one folder name,
        // so it is set before the loop. Example: from base/x, base is deleted if empty, then its
        // parent, until one still holds entries.
        do
        {
            String parPath = delFile.getParent();
            delFile = new File(parPath);
            bDeleted = delFile.delete();
        }
        while (bDeleted);
    }


    /**
     * Overridden by subclasses to look up the inventory entries of the
     * components to deinstall.
     */
    protected OiiiInstallCompInvEntry[] getInstallInvEntriesForDeinstall(
        Vector<OiiiCompIdOhPair> deinstallIdOhs)
        throws IOException
    {
      // doOperation calls this once for all pairs and once per home.
      throw new IllegalStateException("OiifwDeinstallPhaseWCCE.getInstallInvEntriesForDeinstall() not supported");
    }

  /**
   * Every element must be a CompIDOHPair, or the cast throws ClassCastException. The result has
   * one slot per input in the same order, and a slot is null when the inventory has no entry for
   * that pair.
   */
  public OiiiInstallCompInvEntry[] getCompInvEntriesForDeinstall( Vector vDeinstCompIDOHPairListPerHome, OiiiInstallAreaControl iac ) {
    OiiiInstallCompInvEntry[] vCompEntries =
      new OiiiInstallCompInvEntry[vDeinstCompIDOHPairListPerHome.size()];
    OiiiInstallInventory instInv = iac.getInstallInventory();
    for( int i = 0; i < vDeinstCompIDOHPairListPerHome.size(); i++ ) {
      CompIDOHPair cidohp = (CompIDOHPair)vDeinstCompIDOHPairListPerHome.elementAt( i );
      OiiiCompInstallID cid = cidohp.getCompID();
      OiiiInstallCompInvEntry icie = instInv.getInstallCompInvEntry(cid, cidohp.getOHIndex());
      vCompEntries[i] = icie;
    }
    return vCompEntries;
  }


  /**
   * Works home by home; the first component of a home decides the path. Entries written by an
   * installer at or after the compatible version get the instance files of their top-level
   * aggregates deleted. Older entries have their logged config commands run.
   */
  private void doConfigDeinstallsByCF( Vector<OiiiCompIdOhPair> deinstallIdOhList,
                                       OiiiInstallAreaControl iac ) {
    Vector<Vector<CompIDOHPair>> compIDOHPairListGrpByHome =
      getDeinstCompIDOHPairListGrpByHome( deinstallIdOhList );
    OiiiInstallCompInvEntry[] icies = null;
    OiiiInstallInventory instInv = iac.getInstallInventory();
    OiiiVersion v102 = OiicInstVersion.getCompatibleInstallerVersion();

    for( Vector<CompIDOHPair> list : compIDOHPairListGrpByHome ) {

      // Every group built by getDeinstCompIDOHPairListGrpByHome holds at least one pair, so
      // element 0 exists.
      CompIDOHPair cidohp = list.elementAt(0);
      int nOHIndex = cidohp.getOHIndex();
      OiiiCompInstallID cid = cidohp.getCompID();

      OiiiInstallCompInvEntry icie = instInv.getInstallCompInvEntry(cid, nOHIndex);
      // The version check uses only the first component's entry for the whole home.
      if( icie.getInstallerVersion().laterThan( v102 ) ||
          icie.getInstallerVersion().equals( v102 ) ) {

        String sOHLoc = instInv.getHomeLocation( nOHIndex );
        Vector<OiiiCompInstallID> topLevelCompIDs =
            getTLCompIDs( list, iac );

        List<String> tlAggrs = new ArrayList<String>();
        for (OiiiCompInstallID tlc : topLevelCompIDs) {
            // Components flagged by isNOHComp are reported and left out of the aggregate list.
            if (tlc.isNOHComp()) {
                OiiolTextLogger.writeToLogAndConsole(
                    "can't run plugIns for NOH component");
                continue;
            }
            String topLevelAggregateName = tlc.getName();
            tlAggrs.add(topLevelAggregateName);
        }
        // A home with no eligible top-level aggregate needs no instance file cleanup.
        if (tlAggrs.size()==0) {
            continue;
        }

        Arrays.asList(tlAggrs.toArray());
        String sConfigXMLRltPath =
            OiiiInstallAreaControl.getConfigXMLDirRltPath();
        // Convert path to the nativeform
        sConfigXMLRltPath = OiixPathOps.getNativeForm(sConfigXMLRltPath);
        _logger.isLoggable(Level.FINEST);
        // Check for the config.xml directory in the home before deleting.
        if (Util.isFileExists(sOHLoc+File.separator+sConfigXMLRltPath)){
            deleteCFInstanceFiles( sOHLoc, tlAggrs, sConfigXMLRltPath );
        }

      } else {
          // older installer version: run the logged config deinstall commands
          Vector<OiiiCompIdOhPair> vDeinstallIdOHList =
            new Vector<OiiiCompIdOhPair>();
          for( CompIDOHPair iohp : list ) {
            vDeinstallIdOHList.addElement( iohp.getCompIDOhPair() );
          }
          // Both arrays are built from the same group in the same order, which doConfigDeinstalls
          // needs for icies[i].
          icies = getInstallCompInvEntries( list, iac );
          doConfigDeinstalls( vDeinstallIdOHList, icies, iac );
      }
    }

  }

  /**
   * Joins the home and the relative path with "/" and converts the result to native form; the
   * folder is checked again before instance files are deleted for each aggregate.
   */
  private void deleteCFInstanceFiles( String sOHLoc, List<String> tlAggrs,
                                      String sConfigXMLRltPath ) {
    // Delete instance files
    String configXMLDirName = sOHLoc.concat("/").concat(sConfigXMLRltPath);
    configXMLDirName = OiixPathOps.getNativeForm(configXMLDirName);
    if (Util.isFileExists(configXMLDirName)) {
      for (String aggrName : tlAggrs) {
        // delete the xml.
        _logger.info("Deleting the Instance files for the aggregate " +
                     aggrName);
        OiixCFOps.deleteCFInstanceFiles(configXMLDirName, aggrName);
      }
    }
  }

  /**
   * One entry per pair in input order; a missing inventory entry is added as null.
   */
  private OiiiInstallCompInvEntry[] getInstallCompInvEntries( Vector<CompIDOHPair> vCompIDOHPairs,
                                                               OiiiInstallAreaControl iac ) {
    OiiiInstallInventory instInv = iac.getInstallInventory();
    List<OiiiInstallCompInvEntry> lst = new ArrayList<OiiiInstallCompInvEntry>();
    for( CompIDOHPair cidohp : vCompIDOHPairs ) {
      OiiiCompInstallID cid = cidohp.getCompID();
      int nOhIndex = cidohp.getOHIndex();

      OiiiInstallCompInvEntry icie = instInv.getInstallCompInvEntry(cid, nOhIndex);
      lst.add( icie );
    }
    OiiiInstallCompInvEntry[] icies = new OiiiInstallCompInvEntry[lst.size()];
    lst.toArray( icies );
    return icies;
  }

  /**
   * Keeps only the ids whose inventory entry is top level, in input order.
   */
  private Vector<OiiiCompInstallID> getTLCompIDs( Vector<CompIDOHPair> vCompIDOHPair,
                                                  OiiiInstallAreaControl iac ) {
    Vector<OiiiCompInstallID> topLevelComps = new Vector<OiiiCompInstallID>();
    OiiiInstallInventory instInv = iac.getInstallInventory();
    for( CompIDOHPair cidohp : vCompIDOHPair ) {
      OiiiCompInstallID cid = cidohp.getCompID();
      OiiiInstallCompInvEntry icie = instInv.getInstallCompInvEntry(cid, cidohp.getOHIndex());
      if( icie.isTopLevel() ) topLevelComps.addElement(cid);
    }
    return topLevelComps;
  }

  /**
   * Sorts by home index and splits the result into runs of equal index. Arrays.sort on objects is
   * stable, so components keep their input order within a home. Example: indices [2,1,1] sort to
   * [1,1,2]: i=0 adds the second 1, i=1 closes [1,1] and opens [2], and i=2 closes [2].
   */
  private Vector<Vector<CompIDOHPair>>
      getDeinstCompIDOHPairListGrpByHome( Vector<OiiiCompIdOhPair> list ) {
    // sort the components at deinstall by home OH index

    ArrayList<CompIDOHPair> lst = new ArrayList<CompIDOHPair>();
    for( OiiiCompIdOhPair cidohpair : list ) {
      CompIDOHPair cidohp = new CompIDOHPair(cidohpair);
      lst.add( cidohp );
    }

    CompIDOHPair[] cidohpList = new CompIDOHPair[lst.size()];
    lst.toArray( cidohpList );
    Arrays.sort(cidohpList);

    // Group Components below same home together in vector
    Vector<Vector<CompIDOHPair>> ret = new Vector<Vector<CompIDOHPair>>();
    Vector<CompIDOHPair> vCompsPerOH = new Vector<CompIDOHPair>();
    int i;
    // An empty input gives no groups.
    if( cidohpList.length == 0 ) {
      return ret;
    }
    // A single pair is handled apart, because the loop below starts by comparing element i with
    // element i+1.
    if( cidohpList.length == 1 ) {
      vCompsPerOH.addElement(cidohpList[0]);
      ret.addElement(vCompsPerOH);
      return ret;
    }

    vCompsPerOH.addElement(cidohpList[0]);
    for(i=0; i<cidohpList.length; i++)
    {
      if( i < cidohpList.length-1 &&
          cidohpList[i].getOHIndex() == cidohpList[i+1].getOHIndex() ) {
        vCompsPerOH.addElement( cidohpList[i+1] );
      } else if( i == cidohpList.length-1 ) {
        ret.addElement( vCompsPerOH );
      } else {
        ret.addElement( vCompsPerOH );
        vCompsPerOH = new Vector<CompIDOHPair>();
        vCompsPerOH.addElement( cidohpList[i+1] );
      }
    }
    return ret;
  }



  /**
   * For each pair, reads the XML config log of its component in its home and runs the logged
   * entries; pairs without a log file or with no entries do nothing.
   */
  private void doConfigDeinstalls( Vector<OiiiCompIdOhPair> vDeinstallIdOhList,
                                   OiiiInstallCompInvEntry[] icies,
                                   OiiiInstallAreaControl iac ) {
    int numDeinstalls = vDeinstallIdOhList.size();
    for( int i = 0; i < numDeinstalls; i++ ) {
      OiiiCompIdOhPair oIdOhPair =
          vDeinstallIdOhList.elementAt( i );
      int nOhIndex = oIdOhPair.getOHIndex();
      Vector<OiiolConfigLogEntry> vConfigEntries = new Vector<OiiolConfigLogEntry>();
      String sCompLoc = icies[i].getLocationInXMLInventory();
      String sLogLoc = iac.getXMLConfigLogLoc( nOhIndex, sCompLoc);
      sLogLoc = OiixPathOps.getNativeForm(sLogLoc);
      if( Util.isFileExists( sLogLoc ) ) {
        OiiolXMLConfigLog oXMLLog = new OiiolXMLConfigLog( sLogLoc );
        vConfigEntries = oXMLLog.readConfigLogEntries();
        if( !Util.isEmpty( vConfigEntries ) ) {
          executeConfigEntries( vConfigEntries );
        }

      }
    }
  }


  /**
   * Runs each logged command in log order and waits for nothing else. In silent mode a blank
   * silent command is skipped with a failure message; otherwise the interactive command line is
   * used. A spawn failure is logged and the next entry still runs.
   */
  private void executeConfigEntries( Vector<OiiolConfigLogEntry> configEntries ) {
        for (OiiolConfigLogEntry oConfigEntry : configEntries) {
            String commandLine = "";
            if (OiixInstallUtil.isSilent()){
                commandLine = oConfigEntry.getSilentCL();
                if (Util.isNullOrBlank(commandLine,true)){
                    Object []obj = {oConfigEntry.getName()};
                    String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                               "S_CONFIG_DEINSTALL_FAILURE", obj );
                    _logger.info(sMsg);
                    continue;
                }
            } else {
                commandLine = oConfigEntry.getInteractiveCL();
            }
            OiixSpawner process = new OiixSpawner();

            try {
                String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                           "S_LOG_COMMAND_SPAWNED", new Object[] {commandLine} );
                _logger.info(sMsg);
                process.execute( commandLine ); //deinstall in OUI is not using the stdout and stderr..
            } catch( OiixSpawnException se ) {
                _logger.info("Command not executed due to exception :" + se.getMessage());
                _logger.finest(StringUtil.getStackTrace(se));
            }
        }

    }//End of execute ConfigEntries.

    /**
     * Public so it can be called on its own. For each pair, the oneoff or mini patchset entry is
     * removed from the inventory and its inventory folder is deleted. Any exception for one pair
     * is logged and the next pair still runs.
     */
    public void doOneoffDeinstalls(Vector<OiiiOneoffIdOhPair> vDeinstallIdOhList,
                                   OiiiInstallAreaControl iac) {
        OiiiInstallInventory instInv = iac.getInstallInventory();
        for (OiiiOneoffIdOhPair oPair : vDeinstallIdOhList) {
            try {
                if (oPair.isOneoff()) {
                    OiiiInstallOneoffInvEntry oEntry =
                        instInv.getOneoffInvEntry(oPair.getOneoffID().getID(), oPair.getHomeIndex());
                    instInv.removeOneoffInvEntry(oEntry);
                } else {
                    OiiiInstallMiniPatchsetInvEntry oEntry =
                        instInv.getMiniPatchsetInvEntry(oPair.getOneoffID().getID(), oPair.getHomeIndex());
                    instInv.removeMiniPatchsetInvEntry(oEntry);

                }
                // remove the oneoffLocation;
                String inventoryLocation = iac.getInventoryLocForHome(oPair.getHomeIndex());
                String oneoffLocation = iac.getXMLOneoffFullLoc(oPair.getOneoffID(), oPair.getHomeIndex());
                File oneoffDir = new File(OiixPathOps.concatPath(inventoryLocation, oneoffLocation));
                // The folder is emptied recursively first and then deleted.
                OiixFileOps.recdelete(oneoffDir);
                oneoffDir.delete();
            } catch (Exception e) {
                _logger.warning("Error in oneoff deinstalls :" + e.getMessage());
            }
        }
    }

    /**
     * Subclass hook, called once per home with the pairs of that home and their entries in the
     * same order; it may throw OiifbCancelException, which doOperation holds until the inventory
     * is saved.
     */
    protected void doComponentDeinstalls(Vector<OiiiCompIdOhPair> vDeinstallIdOhList,
                                         OiiiInstallCompInvEntry[] icies,
                                         OiiiInstallAreaControl iac)
      throws IOException, OiifbCancelException, ClassNotFoundException,
             InstantiationException, IllegalAccessException
    {
      throw new IllegalStateException("OiifwDeinstallPhaseWCCE.doComponentDeinstalls() not supported");
    }

    /**
     * Reports the component to the listener, adds nCompIndex as progress and logs a deinstalling
     * line followed by its display name.
     */
    private void updateProgressLog( int nCompIndex, OiiiInstallCompInvEntry icie) {
        m_progressListener.onCurrentComponent(icie.getFullDisplayName());
        m_progressListener.addBytes( nCompIndex);

        String logText = OiixResourceBundle.getString(
                               "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_TL_DEINSTALLING");
        logText += " " + icie.getFullDisplayName();
        _logger.info(logText);
        m_progressListener.setStatus(
            OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
            "S_DEINSTALL_ACTIONS"));
    }

    /**
     * Joins the nodes with "|", for example [n1, n2] gives "n1|n2", stores the result as the
     * cluster list system property and turns the cluster switch on.
     */
    private String[] setClusterList(Vector<String> clusterNodes) {
        String[] clusterNodeList = OiixVectorOps.list2StrArr(clusterNodes);
        String nodeListStr = OiixFunctionOps.implodeList(clusterNodeList, "|");
        System.setProperty("oracle.installer.clusterSwitch", "ON");
        System.setProperty("oracle.installer.clusterlist", nodeListStr);
        return clusterNodeList;
    }

    /**
     * Input order: the inputs the log recorded for deinstall, then the implicit compIdOhPair and
     * compContext, then remoteNodes when any are given. The call is logged before the action runs.
     */
    private static void processDeinstallAction(String[] remoteNodes, OiiiCompIdOhPair deinstallIdOh,
        OiisCompContext compContext, OiiolActionLogEntry ale, String actionName, OiilAction action)
        throws InterruptedException, InvocationTargetException, OiilDeinstallException {
        Vector<OiilActionInputElement> inputs = ale.getInputsForDeinstall(compContext);
        OiilActionInputElement aie =
            new OiilActionInputElement("compIdOhPair", deinstallIdOh);
        aie.setImplicit(true);
        inputs.addElement(aie);
        aie = new OiilActionInputElement("compContext", compContext);
        aie.setImplicit(true);
        inputs.addElement(aie);
        // This action path also forces the option back to false before any action runs.
        if (Boolean.getBoolean("oracle.installer.removeallfiles")) {
            _logger.warning("Property oracle.installer.removeallfiles is not supported; resetting to false");
            System.setProperty("oracle.installer.removeallfiles", "false");
        }

        if(!Util.isEmpty(remoteNodes))
            inputs = OiilActionInputElement.addImplicitArg(inputs, remoteNodes, "remoteNodes");
        Vector logObjects = ale.getLogObjectsForDeinstall(compContext);
        OiisCompActions.toLog(ale.getLibraryID(), actionName, inputs);
        action.deinstallAction(inputs, logObjects);
    }

    public void setDeinstallProgressBytes(long lProgressBytes){
        m_lDeinstallProgressBytes = lProgressBytes;
    }

    public long getDeinstallProgressBytes(){
        return m_lDeinstallProgressBytes;
    }

    /**
     * Reads the file list recorded for the component's default copy group and resolves the
     * variables in each entry against the context. In a cluster, rmdir or rmfile commands are
     * logged for paths not on a shared file system. Each entry is then deleted along with its
     * parent folders.
     */
    private void doDefaultCopyGroupDeinstall( OiiiCompIdOhPair compIdOh,
                                              OiisCompContext oContext,
                                              boolean bCluster,
                                              OiiiInstallAreaControl iac ) {
        OiiolDefaultCopyGroupLogManipulator logManip = new OiiolDefaultCopyGroupLogManipulator(compIdOh);
        logManip.readEntries();
        Iterator entries = logManip.iterator();
        // A manipulator with no entries yields a null iterator, and then nothing is deleted.
        if (entries == null) {
          return;
        }
        OiiiInstallInventory instInv = iac.getInstallInventory();
        instInv.getHomeLocation(compIdOh.getOHIndex());
        while (entries.hasNext()) {
          String sEntry = (String)entries.next();
          sEntry = OiisIdentifierOps.instantiateString(sEntry, oContext);
          sEntry = OiixPathOps.getNativeForm(sEntry);
          File fEntry = new File(sEntry);
          if (bCluster) {
            // If this is a cluster install, check if files/dirs are on local/shared disks.
            OiipgCFSDriveCheck cfsDriveCheck = OiipgCFSDriveCheck.getCFSDriveChecker();
            if (!cfsDriveCheck.isDriveOnCFS(sEntry)) {
              if (fEntry.isDirectory()) {
                OiipgClusterLogger.logRmdirCommands(sEntry);
              } else if (fEntry.isFile()) {
                OiipgClusterLogger.logRmfileCommands(sEntry);
              }
            }
          }
          fEntry.delete();
          OiixFileOps.deleteParentDirs(sEntry, bCluster);
        }
  }

    /**
     * Passes this instance's session and progress control to the static version.
     */
    protected void doManipulators(OiiiInstallCompInvEntry icie,
        OiiiCompIdOhPair deinstallIdOh, int type,
        String[] remoteNodes,
        OiisCompContext compContext) throws IOException,
        OiifbCancelException, ClassNotFoundException,
        InstantiationException, IllegalAccessException {
        doManipulators(icie, deinstallIdOh, type, remoteNodes, compContext,
            m_instSession, m_progressControl);
    }

    /**
     * Replays the install log entries of the given type in deinstall order and calls the deinstall
     * action of each flagged entry. Entries whose library cannot be loaded are skipped, and a
     * failing action is logged and skipped. Only a handled entry is marked. A cancel that ends the
     * session throws; any other cancel stops the current log, and the next log checks again.
     */
    protected static void doManipulators(OiiiInstallCompInvEntry icie,
        OiiiCompIdOhPair deinstallIdOh, int type, String[] remoteNodes,
        OiisCompContext compContext, OiicInstallTimeSession installTimeSession,
        OiifbProgressControl progressControl) throws IOException,
        OiifbCancelException, ClassNotFoundException,
        IllegalAccessException, InstantiationException {
        OiiiInstallLogManipulator oLogManip =
            new OiiiInstallLogManipulator(icie, deinstallIdOh, false);
        Vector<OiiolLogManipulator> vLogs =
                oLogManip.getInstallLogManipulator(type);
        // No logs of this type counts as an invalid install log: a message is logged and no action
        // runs.
        if (vLogs == null || vLogs.isEmpty()) {
            String logText =
                OiixResourceBundle.getString(
                    "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_TL_DEINSTALLING");
            logText += " " +
                icie.getFullDisplayName();
            logText += OiixResourceBundle.getString(
                    "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_LOG_INVALID_INSTALL_LOG");
            _logger.info(logText);
            return;
        }
        int curPlatform = OiixPlatform.getCurrentPlatform();
        OiiolLogManipulator oLog = null;
        for (OiiolLogManipulator oManip : vLogs) {
            oLog = oManip;
            Enumeration eLog =
                    oLog.getEntriesForDeinstall();
            for (; eLog.hasMoreElements(); ) {
                OiiolActionLogEntry ale =
                    (OiiolActionLogEntry) eLog.nextElement();
                OiiiLibraryID lid = ale.getLibraryID();
                OiisActionLibLoader lLoader = null;

                String actionName = null;
                try {
                    lLoader = installTimeSession
                          .getActionLibLoader(lid, deinstallIdOh.getOHIndex());
                    actionName = ale.getActionName();
                }
                catch( IOException ie ){
                    _logger.finest(StringUtil.getStackTrace(ie));
                    // Without a loader the entry cannot run, so it is skipped unmarked.
                    continue;
                }
                // A finalClusterSetup action from the fileActions library is never replayed on
                // deinstall.
                if (actionName.equalsIgnoreCase("finalClusterSetup")) {
                    if (lid.getName().equalsIgnoreCase("fileActions")) {
                        continue;
                    }
                }

                boolean deinstallFlag = ale.getDeinstallFlag();
                OiilAction action = lLoader.getAction(actionName, curPlatform);
                // Checked before each action; the cancel condition must be a Boolean, true meaning
                // end the whole session.
                if (!progressControl.canContinue()) {
                    boolean cancelSession =
                            ((Boolean) progressControl.getCancelCondition()).
                            booleanValue();
                    if (cancelSession)
                        throw new OiifbCancelException(OiixResourceBundle
                                .getString(
                                    "oracle.sysman.oii.oiir.OiirRuntimeRes",
                                    "S_USER_CANCEL"), true);
                    else
                        break;
                }

                try {

                    // An entry whose deinstall flag is false runs no action but is still marked
                    // below.
                    if (deinstallFlag) {
                        processDeinstallAction(remoteNodes, deinstallIdOh, compContext, ale, actionName,
                            action);
                    }

                } catch (OiilDeinstallException de) {
                    String severity =
                            String.
                            valueOf(de.getExceptionSeverity());
                    String[] exargs = {
                                      actionName,
                                      de.getExceptionName(),
                                      de.getExceptionString(),
                                      severity
                    };
                    _logger.info(OiixResourceBundle.getString(
                            "oracle.sysman.oii.oiir.OiirRuntimeRes",
                            "OUI-35900", exargs));
                    _logger.finest(StringUtil.getStackTrace(de));
                    continue;
                }
                catch( InterruptedException ie ) {
                    String[] exargs = {actionName};
                    _logger.info(OiixResourceBundle.getString(
                            "oracle.sysman.oii.oiir.OiirRuntimeRes",
                            "OUI-35901", exargs));
                    _logger.finest(StringUtil.getStackTrace(ie));
                    continue;
                } catch( InvocationTargetException ie ) {
                    String[] exargs = {actionName};
                    _logger.info(OiixResourceBundle.getString(
                            "oracle.sysman.oii.oiir.OiirRuntimeRes",
                            "OUI-35901", exargs));
                    _logger.finest(StringUtil.getStackTrace(ie));
                    continue;
                } catch( Exception ie ) {
                    String[] exargs = {actionName};
                    _logger.info(OiixResourceBundle.getString(
                            "oracle.sysman.oii.oiir.OiirRuntimeRes",
                            "OUI-35901", exargs));
                    _logger.finest(StringUtil.getStackTrace(ie));
                    continue;
                }

                // Marking follows the action, so an entry is marked only once it has run or needed
                // no action.
                oLog.markCurrentEntry();

                // Checked again after each action, so a cancel takes effect before the next entry.
                if (!progressControl.canContinue()) {
                    boolean cancelSession =
                            ((Boolean) progressControl.getCancelCondition()).
                            booleanValue();
                    if (cancelSession)
                        throw new OiifbCancelException(OiixResourceBundle
                                .getString(
                                    "oracle.sysman.oii.oiir.OiirRuntimeRes",
                                    "S_USER_CANCEL"), true);
                    else
                        break;
                }
            }
        }

    }


//  --------------------------------------------------
  private class CompIDOHPair implements Comparable<Object> {

    /**
     * Private holder used to sort and group pairs by home index; it keeps the original pair for
     * the config log path.
     */
    private OiiiCompInstallID cid;
    private int nOHIndex;
    private OiiiCompIdOhPair cidohpair;

    public CompIDOHPair( OiiiCompIdOhPair cidohp ) {
      this.cid = cidohp.getCompID();
      this.nOHIndex = cidohp.getOHIndex();
      this.cidohpair = cidohp;
    }

    // orders by Oracle Home index
    public int compareTo( Object cidohp ) {
      CompIDOHPair cidohpair = (CompIDOHPair)cidohp;
      // Integer.compare avoids overflow from subtracting indexes; equal indexes compare as 0, so
      // the stable sort keeps their input order.
      return Integer.compare(this.nOHIndex, cidohpair.getOHIndex());
    }

    public int getOHIndex() {
      return nOHIndex;
    }

    public OiiiCompInstallID getCompID() {
      return cid;
    }

    public OiiiCompIdOhPair getCompIDOhPair() {
      return cidohpair;
    }

  }

    /**
     * Only valid with concurrency control. Each home the plan marks for removal is force-removed
     * from the inventory. A failure is logged with its stack trace and a message, printed to the
     * console in silent mode, and the loop goes on with the next home.
     */
    private void removeHomes(OiiiInstallAreaControl iac){
        if (!_nextgenConcurrencyControl)
            throw new IllegalStateException("removeHomes not supported");
        List<OiiiOracleHomeInfo> removeHomes =
                m_sessionPlan.getHomesToRemove();
        // A plan without homes to remove logs a warning and leaves the inventory unchanged.
        if(removeHomes == null){
            _logger.warning("removeHomes==null");
            return;
        }
        OiiiInstallInventory instInv = iac.getInstallInventory();
        for (OiiiOracleHomeInfo info : removeHomes) {
            try {
                instInv.removeHomeForce(info, true);
            } catch(Throwable th){
               _logger.warning(StringUtil.getStackTrace(th));
               String[] arr = {info.getLocation()};
               String msg = OiixResourceBundle.getString("S_ERR_REMOVE_HOME", arr);
                _logger.info(msg);
               if(OiicPullSession.isSilentMode()){
                   OiiolTextLogger.writeMessageToConsole(msg);
               }
            }
        }
    }

}
