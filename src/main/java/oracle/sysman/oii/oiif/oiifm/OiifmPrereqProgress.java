/*
 * Connects prerequisite-check events to the installer's graphical wizard. onPrereqEvent sends each
 * event ID to a start, end, per-check progress, retry or abort handler, and these handlers update
 * an OipfgPrereqProgressPanel. The wizard dialog calls back through the OiifwWizActionListener
 * methods. onNext re-evaluates every check result and onBack records a back navigation; both
 * signal a shared OiifbSyncObject that waitForSessionEnd waits on. initialize must run before
 * startSession and waitForSessionEnd because it supplies the wizard dialog and the sync object,
 * and startSession supplies the check list that processPrereqChecks reads.
 */
package oracle.sysman.oii.oiif.oiifm;

import java.awt.Cursor;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbSyncObject;
import oracle.sysman.oii.oiif.oiifw.OiifwPrereqWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwWizActionListener;
import oracle.sysman.oii.oiif.oiifw.OiifwWizDialog;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixHelp;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipcp.OipcpIProgressUIListener;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqEvent;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqProgress;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqResultsSummary;
import oracle.sysman.oip.oipc.oipcp.OipcpPrerequisiteCheck;
import oracle.sysman.oip.oipc.oipcp.OipcpPrerequisiteResult;
import oracle.sysman.oip.oipc.oipcu.OipcuPrereqProps;
import oracle.sysman.oip.oipf.oipfg.OipfgPrereqAppPanel;
import oracle.sysman.oip.oipf.oipfg.OipfgPrereqProgressPanel;
import oracle.sysman.oip.oipf.oipfg.OipfgPrereqProgressRemotePanel;

public class OiifmPrereqProgress extends OipcpPrereqProgress
     implements OiifwWizActionListener
{
     private static final Logger _logger = Logger.getLogger(OiifmPrereqProgress.class.getName());
     private OiifmGraphicInterfaceManager m_oInterfaceMgr;
     private OiifwWizDialog m_oWizDialog;
     private OiifwPrereqWCDE m_wizElem;
     private OipfgPrereqProgressPanel m_oPrereqPanel;
    private static int INSET = 5;
    /**
     * Prerequisite checks received in the start event; processPrereqChecks walks this list, so it
     * is null until startSession runs.
     */
    private Vector m_vChecks;
    /**
     * Created in initialize; onNext and onBack signal it, and waitForSessionEnd waits on it or
     * resets it.
     */
    private OiifbSyncObject m_oSyncObj;
    private OipcpIProgressUIListener m_oProgressUIListener;
    /**
     * Navigation result that getNext reports: 0 after a successful Next or a clean check pass, 1
     * after Back.
     */
    private int m_nNavStatus ;
    /**
     * Set only by callPaintRemoteUI; while remote prerequisites are enabled, endSession restores
     * the wizard buttons only once this is true.
     */
    private boolean remoteNodeExecutionComplete = false;
    private OipfgPrereqProgressRemotePanel m_oProgressPanelRemote;
    private OipfgPrereqAppPanel prereqAppPanelRemote;
    String[] nodeList;
    /**
     * Maps each remote node name from nodeList to its own OipfgPrereqAppPanel, filled in
     * startSession.
     */
    HashMap prereqAppPanelRemoteMap;
    /**
     * Return codes of processPrereqChecks; onNext and waitForSessionEnd treat anything other than
     * PREREQ_CHECK_DONE as a reason to keep the page up.
     */
    public static int PREREQ_CHECK_DONE = 0;
    public static int PREREQ_CHECK_WARNING = 1;
    public static int PREREQ_CHECK_ERROR = 2;
    /**
     * Becomes true once the prerequisite page has been counted into the wizard; waitForSessionEnd
     * waits for user navigation only when this is true and the main frame is visible.
     */
    private boolean m_bPanelAdded;
    /**
     * Back-button state captured in endSession or waitForSessionEnd and reapplied when the user
     * returns to this page.
     */
    private boolean m_bBackBtnState;
    private boolean m_remoteNodeExecutionComplete = false;
    private Cursor waitCursor;
    private Cursor defCursor;

    /**
     * The cast requires the interface manager to be an OiifmGraphicInterfaceManager; the progress
     * listener is taken from the wizard element once and passed to each panel created later.
     */
    public OiifmPrereqProgress(OiicSessionInterfaceManager oInterfaceMgr,
                               OiifwPrereqWCDE wizElem) {
        m_nNavStatus = 0;
        m_oInterfaceMgr = (OiifmGraphicInterfaceManager) oInterfaceMgr;
        m_wizElem = wizElem;
        m_oProgressUIListener = m_wizElem.getProgressUIListener();
        waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        defCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
         prereqAppPanelRemoteMap = new HashMap();
    }

    /**
     * The props argument is not read; only the wizard dialog lookup and a fresh sync object are
     * set up here.
     */
    public void initialize(OipcuPrereqProps props) {
        m_oWizDialog = m_oInterfaceMgr.getWizardDialog();
        m_oSyncObj = new OiifbSyncObject();
    }

    /**
     * Handles event 0, and its data must be a Vector of OipcpPrerequisiteCheck objects, because
     * processPrereqChecks casts each element that way.
     */
    public void startSession(Object data) {
        m_vChecks = (Vector) data;
         m_oPrereqPanel = new OipfgPrereqProgressPanel(m_vChecks, getPrereqCheckerObj(),getGUIMode());
         m_oPrereqPanel.setProgressUIListener(m_oProgressUIListener);

          // nodeList is assigned only on this branch, so callPaintRemoteUI reads it only under the
          // same condition.
          if(getPrereqCheckerObj().getExecuteRemotePrereqs())
          {
             nodeList = getPrereqCheckerObj().getRemoteNodes();
              for(int noofNodes=0; noofNodes < nodeList.length; noofNodes++)
              {
                   prereqAppPanelRemote = new OipfgPrereqAppPanel();
                   prereqAppPanelRemoteMap.put(nodeList[noofNodes], prereqAppPanelRemote);
              }

          }

        OiicPullSession oSession = m_wizElem.getInstallSession();
        OiicSessionContext oContext = oSession.getSessionContext();
        OiisVariable v = oContext.getVariable("SHOW_XML_PREREQ_PAGE");
        Boolean bVal = (Boolean) (v.getValue());
        // A missing value counts as true, so the page is shown unless the variable is explicitly
        // false.
        if (bVal == null || bVal.booleanValue()) {
            m_oWizDialog.incrementPageCount();
            m_oWizDialog.setViewOnly(true);

            // Runs only when this is the first visible wizard panel; splash removal and button
            // disabling happen only in that case.
            if (!m_oWizDialog.isAnyPanelVisible()) {
                // When oracle.installer.exitonback=true, we don't want
                // the Back button to be disabled
                boolean bBack = (Boolean.getBoolean("oracle.installer.exitonback") == true);
                if (bBack) {
                    m_oWizDialog.decrementPageCount();
                    m_oWizDialog.setEnabledButton(OiifwWizDialog.BACK,
                                                  true);
                    m_oWizDialog.setNavButtonState(OiifwWizDialog.BACK,
                                                      true);
                }

                m_oWizDialog.hideSplashScr();
                m_oWizDialog.disableButtons();
            }
            m_bPanelAdded = true;
        } //if
        // Registering here routes Next, Back, Help and exit actions to the listener methods below.
        m_oWizDialog.addWizardActionListener(this);
        String[] sArg = { m_wizElem.getDisplayName() };
        String sTitle = oracle.sysman.oii.oiix.OiixResourceBundle.
            getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                      "S_APP_TITLE", sArg);
        m_oWizDialog.setTitle(sTitle);
    } //startSession
    /**
     * Handles events 1 and 5. The data must be an OipcpPrereqResultsSummary, and with remote
     * checks enabled the buttons stay as they are until callPaintRemoteUI has finished.
     */
    private void endSession(Object data) {
        OipcpPrereqResultsSummary oSummary = (OipcpPrereqResultsSummary) data;
        m_oPrereqPanel.updateEndStatus(oSummary);
        if(getPrereqCheckerObj().getExecuteRemotePrereqs())
        {
             if(remoteNodeExecutionComplete)
                m_oWizDialog.restoreButtons();
        }
        else
        {
             m_oWizDialog.restoreButtons();
        }
        // The value returned by setEnabledButton is stored and then applied straight back to BACK;
        // waitForSessionEnd(true) applies the same stored value again later.
        m_bBackBtnState = m_oWizDialog.setEnabledButton(OiifwWizDialog.BACK,
            true);
        m_oWizDialog.setEnabledButton(OiifwWizDialog.BACK, m_bBackBtnState);
    }
    /**
     * The wizard dialog is handed to the panel again on every status update, not just once.
     */
    public void updateStatus(OipcpPrerequisiteCheck oCheck, int status) {
        m_oPrereqPanel.updateStatus(oCheck, status);
        m_oPrereqPanel.setWizDialogObj(m_oWizDialog);
    }
    private void updateStatusOnRetry(Object data) {
        Vector v = (Vector) data;
        m_oPrereqPanel.updateStatusOnRetry(v);
    }
    public void updateOnAbortSession(Object data) {
        Vector v = (Vector) data;
        m_oPrereqPanel.updateStatusOnAbort(v);
    }
    /**
     * Dispatch by event ID: 0 starts the session, 1 and 5 both end it, 2 and 3 mark one check's
     * start and end, 4 carries a retry Vector and 8 an abort Vector; any other ID is ignored.
     */
    public void onPrereqEvent(OipcpPrereqEvent oEvent) {
        switch (oEvent.getID()) {
        case 0:
            startSession(oEvent.getEventInfo());
            break;
        case 1:
        case 5:
            endSession(oEvent.getEventInfo());
            break;
        case 2:
            OipcpPrerequisiteCheck oCheck1 = (OipcpPrerequisiteCheck) oEvent.
                getEventInfo();
            displayPrereqStartProgress(oCheck1);
            break;
        case 3:
            OipcpPrerequisiteCheck oCheck2 = (OipcpPrerequisiteCheck) oEvent.
                getEventInfo();
            displayPrereqEndProgress(oCheck2);
            break;
        case 4:
            updateStatusOnRetry(oEvent.getEventInfo());
            break;
        case 8:
            updateOnAbortSession(oEvent.getEventInfo());
            break;
        default:
            break;
        }

    }
    /**
     * A check that is starting is always shown with status 1, before its result exists.
     */
    private void displayPrereqStartProgress(OipcpPrerequisiteCheck oCheck) {
        updateStatus(oCheck, 1);
    }
    private void displayPrereqEndProgress(OipcpPrerequisiteCheck oCheck) {
        updateStatus(oCheck, getStatus(oCheck));
    }
    /**
     * Maps the check's result code to a panel status. For example, result 7 gives 3 on a required
     * check and 6 on an optional one, result 1 gives 2, result 3 gives 4, and any other code, such
     * as 5, gives 0.
     */
    private int getStatus(OipcpPrerequisiteCheck oCheck) {
        OipcpPrerequisiteResult oResult = oCheck.getResult();
        int status = 0;
        switch ( oResult.getResult()) {
        case 1:
            status = 2;
            break;
        case 3:
            status = 4;
            break;
        case 7:
            if (oCheck.isRequired()) {
                status = 3;
            }
            else {
                status = 6;
            }
            break;
        default:
            break;

        }
        return status;
    }
    public void waitForSessionEnd() {
        waitForSessionEnd(false);
    }
    /**
     * Blocks the installer flow on this page until the user navigates, unless the checks can be
     * settled without showing the page.
     */
    public void waitForSessionEnd(boolean isBack) {
        boolean bVisible = m_oInterfaceMgr.getMainFrame().isVisible();
        if (bVisible) {
            String[] sArg = { m_wizElem.getDisplayName() };
            String sTitle = oracle.sysman.oii.oiix.OiixResourceBundle.
                getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                          "S_APP_TITLE", sArg);
            m_oWizDialog.setTitle(sTitle);
        } //if bVisible
        // On the Back path, the page is re-entered: the page count is undone, the listener is
        // re-registered and the Back button gets its saved state again.
        if (isBack) {
            if (bVisible && m_bPanelAdded) {
                m_oWizDialog.decrementPageCount();
                m_oWizDialog.addWizardActionListener(this);
                m_oWizDialog.setEnabledButton(OiifwWizDialog.BACK,
                                              m_bBackBtnState);
                m_oWizDialog.setEnabledButton(OiifwWizDialog.NEXT, true);
                m_oWizDialog.setEnabledButton(OiifwWizDialog.EXIT, true);
                m_oWizDialog.setEnabledButton(OiifwWizDialog.STOP, true);
                m_oWizDialog.setEnabledButton(OiifwWizDialog.INSTALLED_PRODUCTS, true);
                m_oInterfaceMgr.getMainFrame().show(); //make sure the dialog is visible

                // If onNext or onBack already signalled before this point, the object is reset
                // instead of waited on, so the signal is not lost.
                if (!m_oSyncObj.signalHappenedBeforeSync()) {
                    m_oSyncObj.sync();
                }
                else {
                    m_oSyncObj.reset();
                }

            } //if visible
            else {
                // Going back with no visible page records navigation status 1 at once, without
                // waiting.
                m_nNavStatus = 1;
            }
        } //on back
        else {
            if (bVisible && m_bPanelAdded) {
                if (!m_oSyncObj.signalHappenedBeforeSync()) {
                    m_oSyncObj.sync();
                }
                else {
                    m_oSyncObj.reset();
                }
            } //if bVisible
            else {
                // The page was not shown, so the results are judged directly; the page is brought
                // up for user action only if they are not clean.
                int iCheck = processPrereqChecks();
                if (iCheck != PREREQ_CHECK_DONE) {
                    // The first time the page is forced up this way, the Back state is captured
                    // only if no other panel is visible yet.
                    if (!m_bPanelAdded) {
                        if (!m_oWizDialog.isAnyPanelVisible()) {
                            m_bBackBtnState = m_oWizDialog.setEnabledButton(
                                OiifwWizDialog.BACK, true);

                        }

                        m_bPanelAdded = true;
                    } //if ! m_bPanelAdded
                    m_oWizDialog.hideSplashScr();

                    m_oInterfaceMgr.getMainFrame().show(); //make sure the dialog is visible
                    if (!m_oSyncObj.signalHappenedBeforeSync()) {
                        m_oSyncObj.sync();
                    }
                } //if iCheck
                else {
                    m_nNavStatus = 0;
                } //else iCheck
                // Reset on both outcomes so that a later wait starts from an unsignalled state.
                m_oSyncObj.reset();
            } //else bVisible

        }

    } //waitForsession end
    /**
     * Summarises all checks in m_vChecks into one of the PREREQ_CHECK_ codes, showing an error or
     * a warning alert along the way; if the session ignores prerequisite checks, it logs a message
     * and returns PREREQ_CHECK_DONE.
     */
    public int processPrereqChecks() {
        int retVal = PREREQ_CHECK_DONE;
        OiicPullSession oSession = m_wizElem.getInstallSession();
        OiicSessionContext oContext = oSession.getSessionContext();
        boolean ignoreCheck = oContext.ignorePreReqCheck();
        if (ignoreCheck) {
            String sMsg =
                OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcp.resources.OipcpRuntimeRes",
                                             "OIPCP0011");
            _logger.info(sMsg);
        } //if ignorecheck
        else {
            int iFailures = 0;
            int iUnverifiedWarnings = 0;
            int nCount = m_vChecks.size();
            for (int i = 0; i < nCount; i++) {
                OipcpPrerequisiteCheck oCheck = (OipcpPrerequisiteCheck) (
                    m_vChecks.
                     get(i));
                OipcpPrerequisiteResult oResult = oCheck.getResult();
                int iResult = oResult.getResult();
                // On a required check, result 7 counts as a failure, and result 3 counts as a
                // warning only when the user has not verified it.
                if (oCheck.isRequired()) {
                    if (iResult == 7) {
                        ++iFailures;
                    }
                    else if (iResult == 3 &&
                             !oResult.isUserVerified()) {
                        ++iUnverifiedWarnings;
                    }
                }
                else { //not required
                    // Since && binds tighter than ||, result 7 on an optional check always counts,
                    // while result 3 counts only when unverified.
                    if (iResult == 7 || iResult == 3 && !oResult.isUserVerified()) {
                        ++iUnverifiedWarnings;
                    }
                }
            } //for i

            // Failures take precedence: with one failing required check and one unverified
            // warning, only the error dialog appears and PREREQ_CHECK_ERROR is returned.
            if (iFailures > 0) {
                String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                    "OUI-25002");
                OiifmAlert.displayError(sMsg, OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                             "S_ERROR"));
                retVal = PREREQ_CHECK_ERROR;
            } //if iFailures
            else if (iUnverifiedWarnings > 0) {
                String sWarningMsg = OiixResourceBundle.getString(
                    "oracle.sysman.oii.oiir.OiirRuntimeRes",
                    "OUI-25003");
                String sWarningTitle = OiixResourceBundle.getString(
                    "oracle.sysman.oii.oiir.OiirRuntimeRes",
                    "S_WARNING");
                // Only a BUTTON_NO reply blocks progress with PREREQ_CHECK_WARNING; any other
                // reply leaves retVal at PREREQ_CHECK_DONE.
                int nResponse = OiifmAlert.displayAlert(sWarningTitle,
                    sWarningMsg, OiifmAlert.TYPE_CAUTION,
                    3, OiifmAlert.BUTTON_NO, OiifmAlert.WARNING);
                if (nResponse == OiifmAlert.BUTTON_NO) {
                    retVal = PREREQ_CHECK_WARNING;
                }
            } //if iUnverifiedWarnings

        } // else/else
        return retVal;
    } //process prereq checks
    public int getNext() {
        return m_nNavStatus;
    }
    /**
     * Returning false leaves the sync object unsignalled and the navigation status unchanged, so a
     * caller waiting in waitForSessionEnd keeps waiting.
     */
    public boolean onNext() throws OiifbCancelException {
        int iCheck = processPrereqChecks();
        if (iCheck == PREREQ_CHECK_DONE) {
            m_oSyncObj.signal();
            m_nNavStatus = 0;
            return true;
        } else {
            return false;
        }
    }
    /**
     * Back is always accepted; the status is set to 1 before signalling so the released waiter
     * sees it through getNext.
     */
    public boolean onBack() {
        m_nNavStatus = 1;
        m_oSyncObj.signal();
        return true;
    }
    public void onHelp() {
        OiixHelp.displayInstHelp(m_wizElem.getHelpKey());
    }
    public void onExit() {}
    public void onView(Vector vCompsList) {
        m_oWizDialog.restoreButtons();
    }
    /**
     * Cleans up session libraries and Oracle home data on a confirmed exit; any exception is
     * logged at info level with its message only and is not rethrown.
     */
    public void onExitConfirm() {
        try {
            OiicPullSession oSession = m_wizElem.getInstallSession();
            oSession.clearAllLibLoaders();
            oSession.deleteUnusedLibs();
            oSession.deleteUnusedOHData(null);

        } catch (Exception e) {
            _logger.info(e.getMessage());
        }
    }
    public void onExitCancel() {}
    public void onViewSetup() {}
    /**
     * Call panel repaint
     */
     public void callPaintRemoteUI()
     {
          String nodeName = "";
          OipfgPrereqAppPanel appPanel = null;

          // Each remote node gets a results panel built from its result object, or a failure label
          // when that node has no result; m_oProgressPanelRemote is replaced on every pass and so
          // keeps only the last node's panel.
          if(getPrereqCheckerObj().getExecuteRemotePrereqs())
          {
               for(int h=0; h < nodeList.length; h++)
               {
                   nodeName = nodeList[h];
                   appPanel = (OipfgPrereqAppPanel) prereqAppPanelRemoteMap.get(nodeName);
                    if(getPrereqCheckerObj().getPrereqResultObj(nodeName) != null)
                    {
                         m_oProgressPanelRemote = new OipfgPrereqProgressRemotePanel( getPrereqCheckerObj().getPrereqResultObj(nodeName));
                         m_oProgressPanelRemote.createPanelComponents();
                         m_oProgressPanelRemote.updateStatus();

                    }
                    else
                    {
                         m_oProgressPanelRemote = new OipfgPrereqProgressRemotePanel("Execution Failed On Node "+ nodeName);
                         m_oProgressPanelRemote.setLabelForFailingNode();
                    }
               }
          }


           // Set even when remote prerequisites are disabled, and the buttons are restored here
           // directly as well as in a later endSession.
           remoteNodeExecutionComplete = true;
           m_oWizDialog.restoreButtons();
     }
}
