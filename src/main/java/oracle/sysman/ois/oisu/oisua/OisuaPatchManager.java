/*
 * Sits between the application window and an OiscmPatchManager and drives the user-facing side of
 * patches (type code 2) and patchsets (type code 4). It runs wizards to create them, shows file
 * dialogs and fixes extensions to save them, asks yes/no/cancel before closing, and shows alerts
 * for errors. A single instance lives in s_oPatchManager and is reached through getPatchManager.
 * Most operations wrap the core call between setBusyCursor and restoreCursor and attach the status
 * messenger as a message listener while they run. Two listener lists hear of additions and
 * removals: one for patches with their group, one for patchsets.
 */
package oracle.sysman.ois.oisu.oisua;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ewt.alert.Alert;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiPatchSetInstallID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.ois.oisc.oiscg.OiscgIMesgStageStatusListener;
import oracle.sysman.ois.oisc.oiscg.OiscgIStageStatusListener;
import oracle.sysman.ois.oisc.oiscg.OiscgInstallFlowGenerator;
import oracle.sysman.ois.oisc.oiscg.OiscgStageStatusEvent;
import oracle.sysman.ois.oisc.oiscm.OiscmCmpPatchGroup;
import oracle.sysman.ois.oisc.oiscm.OiscmComponentManager;
import oracle.sysman.ois.oisc.oiscm.OiscmPatchManager;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentChangeManager;
import oracle.sysman.ois.oisc.oiscs.OiscsICompChangeListener;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIncorrectDataException;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisuh.OisuhComponentPatchDataSource;
import oracle.sysman.ois.oisu.oisuh.OisuhOpenPatchesDataSource;
import oracle.sysman.ois.oisu.oisuh.OisuhPatchSetWizard;
import oracle.sysman.ois.oisu.oisuh.OisuhPatchWizard;
import oracle.sysman.ois.oisu.oisum.OisumMessagesWizard;
import oracle.sysman.ois.oisu.oisur.OisurDisplayThread;
import oracle.sysman.ois.oisu.oisur.OisurEnableDetailListener;
import oracle.sysman.ois.oisu.oisur.OisurResultsDlg;
import oracle.sysman.ois.oisu.oisus.OisusResultsDlg;
import oracle.sysman.ois.oisu.oisus.OisusVerifyStageWizard;

/**
 * Besides handling files, it reacts to stage status events by keeping verify/stage state in fields
 * that stageStatusChanged and mesgStageStatusChanged share. It also forwards dirty and clean
 * changes from the items it registers on to the app container.
 */
public class OisuaPatchManager
extends OisuaIInstallUnitManager
        implements ActionListener, OiscgIStageStatusListener, OiscgIMesgStageStatusListener, OiscsICompChangeListener {
    /**
     * Filled by getCmpID, which stores the first open patch group here. getCmpLabel dereferences
     * it without a null check, so a group must be stored here before that call.
     */
    OiscmCmpPatchGroup m_oCmpPatchGroup;
    private OisuaApplication m_oApplication;
    private Frame m_oFrame;
    public static final int OPEN = 0;
    public static final int IMPORTED = 1;
    public static final int ALL = 2;
    /**
     * Component manager used for imports and for the bulk saves, which go through its
     * saveComponents rather than through the patch manager.
     */
    private OiscmComponentManager m_oComponentManager;
    /**
     * Core manager holding the open patches, patch groups and patchsets; the queries and the
     * single-item open, save and close calls here delegate to it.
     */
    private OiscmPatchManager m_oPatchManager;
    private String m_oPatchFileExtension;
    /**
     * Progress sink that is attached as a message listener to the patch manager or the component
     * manager while an operation runs.
     */
    private OisuaStatusMessenger m_oStatusMessenger;
    /**
     * Set to true by a stage event with ID 0 and cleared by the ending events handled in
     * stageStatusChanged.
     */
    private boolean m_bVerifyStageOn;
    private OisusVerifyStageWizard m_oVerifyStageWizard;
    private OisuaDisplayThread m_oDisplayThread;
    private OisusResultsDlg m_oResultsDlg;
    private int m_iType;
    /**
     * Component of the current stage step, set by events 10, 20 and 100 and used to remove that
     * component from m_oUnprocessedComps; mesgStageStatusChanged also clears it on event 110.
     */
    private OiscsInstallComponent m_oVerifyStageComponent;
    private OisurEnableDetailListener m_oEnableDetailLstnr;
    /**
     * Components still waiting in a verify/stage run, keyed by component ID. Entries are removed
     * as steps complete, and the whole table is set to null when the run ends.
     */
    private Hashtable m_oUnprocessedComps;
    /**
     * Message-stage counterpart of m_bVerifyStageOn, switched only in mesgStageStatusChanged.
     */
    private boolean m_bMesgVerifyStageOn;
    private OisumMessagesWizard m_oMesgVerifyStageWizard;
    private int m_iMesgType;
    private OisurDisplayThread m_oMesgDisplayThread;
    private OisurResultsDlg m_oMesgResultsDlg;
    /**
     * Patch listeners, created lazily with capacity 1 and growth 1. They receive itemAdded and
     * itemDeleted with a patch and its group, or with nulls for bulk changes.
     */
    private Vector m_oPropChgListeners;
    /**
     * Patchset listeners, kept apart from m_oPropChgListeners; in this class they are always
     * called with a null component.
     */
    private Vector m_oPatchSetChangeListeners;
    OiiiCompInstallID m_oCompID;
    /**
     * Sole instance handed out by getPatchManager and created on its first call.
     */
    private static OisuaPatchManager s_oPatchManager;

    /**
     * Ties the instance to the window; the application's frame parents the alerts and wizards
     * shown later. A null container leaves the application and frame null. A failure to get the
     * cursor manager or the status messenger is only logged, and the field is left null.
     */
    private OisuaPatchManager(OisuaAppContainer appContainer) {
        this.m_oAppContainer = appContainer;
        if (this.m_oAppContainer != null) {
            // The container object must be an OisuaApplication, otherwise this cast throws
            // ClassCastException.
            this.m_oApplication = ((OisuaApplication) this.m_oAppContainer.getContainer());

            this.m_oFrame = this.m_oApplication.getFrame();
        }
        OisuaAlerter oAlert = new OisuaAlerter(this.m_oFrame);
        // The core manager is fetched with an alerter bound to the frame, which is null when there
        // is no container.
        this.m_oPatchManager = OiscmPatchManager.getPatchManager(oAlert);
        try {
            this.m_oCursorManager = OisuaCursorManager.getCursorManager(this.m_oAppContainer);
        } catch (OiscuTextException e) {
            OiscuDebug.log(e);
        }
        try {
            this.m_oStatusMessenger = OisuaStatusMessenger.getStatusMessenger(this.m_oApplication);
        } catch (OiscuTextException e) {
            OiscuDebug.log(e);
        }
    }

    /**
     * Creates the instance lazily. The container argument matters only on the first call; later
     * calls return the existing instance whatever is passed.
     */
    public static OisuaPatchManager getPatchManager(OisuaAppContainer appContainer) {
        if (s_oPatchManager == null) {
            s_oPatchManager = new OisuaPatchManager(appContainer);
        }
        return s_oPatchManager;
    }

    public OisuaAppContainer getAppContainer() {
        return this.m_oAppContainer;
    }

    /**
     * Must be called before importComponent, saveAll, saveAll(pg) or saveAllPatchsets, which use
     * this manager without a null check.
     */
    public void setComponentManager(OiscmComponentManager cm) {
        this.m_oComponentManager = cm;
    }

    /**
     * Vector.addElement does not check for duplicates, so a listener added twice is notified
     * twice; each removePropertyChangeListener call drops one occurrence.
     */
    @Override
    public void addPropertyChangeListener(OisuaPropertyChangeListener listener) {
        if (this.m_oPropChgListeners == null) {
            this.m_oPropChgListeners = new Vector(1, 1);
        }
        this.m_oPropChgListeners.addElement(listener);
    }

    @Override
    public void removePropertyChangeListener(OisuaPropertyChangeListener listener) {
        if (this.m_oPropChgListeners != null) {
            this.m_oPropChgListeners.removeElement(listener);
        }
    }

    /**
     * Same lazy, duplicate-allowing registration as addPropertyChangeListener, but for the list
     * that callAddPatchSetListeners and callRemovePatchSetListeners notify.
     */
    public void addPatchSetChangeListener(OisuaPropertyChangeListener listener) {
        if (this.m_oPatchSetChangeListeners == null) {
            this.m_oPatchSetChangeListeners = new Vector(1, 1);
        }
        this.m_oPatchSetChangeListeners.addElement(listener);
    }

    public void removePatchSetChangeListener(OisuaPropertyChangeListener listener) {
        if (this.m_oPatchSetChangeListeners != null) {
            this.m_oPatchSetChangeListeners.removeElement(listener);
        }
    }

    void shutdown() {
        this.m_oCursorManager.setBusyCursor();

        this.m_oCursorManager.restoreCursor();
    }

    public OiscuUniqueVector getPatches(OiiiCompInstallID oCompID) {
        return this.m_oPatchManager.getPatches(oCompID);
    }

    public OiscuUniqueVector getPatches() {
        return this.m_oPatchManager.getPatches();
    }

    /**
     * Counts patch groups, not patches, plus patchsets, and includes imported and read-only items.
     * Example: two groups holding five patches plus one patchset give 3. closeAll only tests this
     * value against zero.
     */
    public int getOpenCount() {
        return m_oPatchManager.getAllPatchGroups().size() + m_oPatchManager.getPatchsets().size();
    }

    /**
     * Counts only patches that are neither imported nor read-only, which are the ones saveAll
     * would write. closeAll uses this count to choose which save question to show.
     */
    public int getOpenPatchCount() {
        int count = 0;
        OiscuUniqueVector oPatches = this.m_oPatchManager.getPatches();
        if ((oPatches != null) && (oPatches.size() > 0)) {
            int iSize = oPatches.size();
            for (int i = 0; i < iSize; i++) {
                OiscsPatch op = (OiscsPatch) oPatches.elementAt(i);
                if ((!op.isImported()) && (!op.isReadOnly())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Patchset twin of getOpenPatchCount, with the same exclusion of imported and read-only items.
     */
    public int getOpenPatchSetCount() {
        int count = 0;
        OiscuUniqueVector oPatchSets = this.m_oPatchManager.getPatchsets();
        if ((oPatchSets != null) && (oPatchSets.size() > 0)) {
            int iSize = oPatchSets.size();
            for (int i = 0; i < iSize; i++) {
                OiscsPatchset op = (OiscsPatchset) oPatchSets.elementAt(i);
                if ((!op.isImported()) && (!op.isReadOnly())) {
                    count++;
                }
            }
        }
        return count;
    }

    private int getCompCount(int iType) {
        return 0;
    }


    /**
     * Builds the default patchset name from the resource base name plus the smallest positive
     * integer whose result matches no open patchset's internal name, compared case-sensitively.
     * Example with base B and patchsets B1 and B3: round 1 finds B1 and moves on to B2, and round
     * 2 finds no match and returns B2. With no patchset vector at all, B1 is returned directly.
     */
    public String getNextPatchsetDefaultName() {
        String sName = OisruUIResourceLoader.getString("S_DEF_PATCHSET_NAME");

        OiscuUniqueVector oPatchsets = getPatchsets();
        int i = 1;
        int j = 0;
        String sDefaultName = sName + i;


        if (oPatchsets == null) {
            return sDefaultName;
        }
        int nPatchsets = oPatchsets.size();

        int nSize = Integer.MAX_VALUE;
        for (i = 1; i < nSize; ++i) {
            // The inner loop breaks on a match and leaves j below nPatchsets; only a full pass
            // without a match lets j reach nPatchsets.
            for (j = 0; j < nPatchsets; j++) {
                OiscsPatchset oPatchset = (OiscsPatchset) oPatchsets.elementAt(j);
                if (sDefaultName.equals(oPatchset.getInternalName())) {
                    break;
                }
            }

            if (j >= nPatchsets) {
                return sDefaultName;
            }
            // The suffix is i + 1 because the loop header increments i only after this line, so
            // the name matches the next round's i.
            sDefaultName = sName + (i + 1);
        }


        return null;
    }


    /**
     * Runs the patch wizard against the container's component manager. If the wizard produced a
     * patch, this object becomes the patch's change listener, the patch joins the open patches,
     * and patch listeners are told about it with its group. If the add is refused, the message is
     * shown and null is returned. Null is also returned when the wizard yields nothing.
     */
    public OiscsInstallComponent createNewPatch() {
        this.m_oCursorManager.setBusyCursor();

        OisuhPatchWizard w = new OisuhPatchWizard(this.m_oFrame, this.m_oAppContainer.getComponentManager());
        w.runWizard();
        OiscsPatch oPatch = w.getObject();
        if (oPatch != null) {
            OiscsComponentChangeManager oChangeManager = oPatch.getComponentChangeManager();

            oChangeManager.addCompChangeListener(this);
            try {
                m_oPatchManager.addToOpenPatches(oPatch);
                // The group is looked up by the patch's base ID only after the add succeeded, and
                // only then are listeners told.
                OiscmCmpPatchGroup pg = this.m_oPatchManager.getPatchGroup(oPatch.getBaseID());
                callAddListeners(oPatch, pg);
            } catch (OiscuCannotAddException e) {
                this.m_oAppContainer.showErrorMessage(e.getMessage());
                oPatch = null;
            }
        }
        this.m_oCursorManager.restoreCursor();
        return oPatch;
    }

    /**
     * Same registration and notification as the wizard variant, for a patch built elsewhere; a
     * null argument only toggles the cursor and returns null.
     */
    public OiscsInstallComponent createNewPatch(OiscsPatch oPat) {
        this.m_oCursorManager.setBusyCursor();

        OiscsPatch oPatch = oPat;
        if (oPatch != null) {
            OiscsComponentChangeManager oChangeManager = oPatch.getComponentChangeManager();

            oChangeManager.addCompChangeListener(this);
            try {
                m_oPatchManager.addToOpenPatches(oPatch);
                OiscmCmpPatchGroup pg = this.m_oPatchManager.getPatchGroup(oPatch.getBaseID());
                callAddListeners(oPatch, pg);
            } catch (OiscuCannotAddException e) {
                this.m_oAppContainer.showErrorMessage(e.getMessage());
                oPatch = null;
            }
        }
        this.m_oCursorManager.restoreCursor();
        return oPatch;
    }

    /**
     * Creates a patchset through its wizard. The cursor is busy while the wizard is built, set to
     * the default pointer while the user works in it, and restored afterwards. A refused add shows
     * the error and returns null. Patchset listeners get (null, null) rather than the new
     * patchset.
     */
    public OiscsPatchset createNewPatchSet() {
        this.m_oCursorManager.setBusyCursor();

        OisuhPatchSetWizard w = new OisuhPatchSetWizard(this.m_oFrame, this.m_oAppContainer.getPatchManager());
        this.m_oCursorManager.setDefaultCursor();
        w.runWizard();
        this.m_oCursorManager.restoreCursor();
        OiscsPatchset oPatch_set = w.getObject();
        if (oPatch_set != null) {
            OiscsComponentChangeManager oChangeManager = oPatch_set.getComponentChangeManager();

            oChangeManager.addCompChangeListener(this);
            try {
                this.m_oPatchManager.addToOpenPatchsets(oPatch_set);
                callAddPatchSetListeners(null, null);
            } catch (OiscuCannotAddException e) {
                this.m_oAppContainer.showErrorMessage(e.getMessage());
                oPatch_set = null;
            }
        }

        this.m_oCursorManager.restoreCursor();
        return oPatch_set;
    }

    @Override
    public void openInstallUnits(Vector vPatchLocations) {
    }

    /**
     * Opens a patch file (compType 2) or a patchset file (compType 4); any other type only shows a
     * wrong-type alert and returns null. A null result from the core manager returns null at once.
     * Add-refused, I/O and text errors are turned into one message that reportErrors shows with a
     * single button. On success the standard form of the location goes into the menu manager's
     * recent-files list, unless the location is ".".
     */
    @Override
    public OiscsInstallUnit open(String sPatchLocation, int compType) {
        this.m_oCursorManager.setBusyCursor();
        boolean bOpenDeps = false;
        Hashtable oUnopenedDeps = new Hashtable();
        Vector oIncorrectComps = new Vector(5, 5);
        OiscsInstallUnit oComp = null;
        String sError = null;
        this.m_oPatchManager.addMessageListener(this.m_oStatusMessenger);
        boolean bContinue = true;
        try {
            this.m_oPatchManager.addMessageListener(this.m_oStatusMessenger);
            if (compType == 2) {
                oComp = this.m_oPatchManager.openPatch(sPatchLocation);
                if (oComp == null) {
                    this.m_oCursorManager.restoreCursor();
                    return null;
                }
                // Patch listeners receive the opened patch together with the group found by its
                // base ID, before the change listener is attached and the container is marked
                // clean.
                OiscmCmpPatchGroup pg = this.m_oPatchManager.getPatchGroup(((OiscsPatch) oComp).getBaseID());
                callAddListeners((OiscsInstallComponent) oComp, pg);
                OiscsComponentChangeManager oChangeManager = oComp.getComponentChangeManager();
                oChangeManager.addCompChangeListener(this);
                this.m_oAppContainer.setComponentClean();
                if (!oUnopenedDeps.isEmpty()) {
                }
            } else if (compType == 4) {
                oComp = this.m_oPatchManager.openPatchset(sPatchLocation);
                if (oComp == null) {
                    this.m_oCursorManager.restoreCursor();
                    return null;
                }
                // Patchset listeners are notified with nulls, as for newly created patchsets.
                callAddPatchSetListeners(null, null);
                OiscsComponentChangeManager oChangeManager = oComp.getComponentChangeManager();
                oChangeManager.addCompChangeListener(this);
                this.m_oAppContainer.setComponentClean();
                if (!oUnopenedDeps.isEmpty()) {
                }
            } else {
                OisuaAlerter oAlert = new OisuaAlerter(this.m_oFrame);
                oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_WRONG_TYPE_FOR_PATCH"), OisruUIResourceLoader.getString("S_ERROR"), 0, 1);

                oAlert.dispose();
            }
        } catch (OiscuCannotAddException e) {
            sError = e.getMessage();
        } catch (StreamCorruptedException e) {
            // StreamCorruptedException is a subclass of IOException, so Java requires its catch to
            // come before the IOException one; each catch keeps only the message.
            sError = e.getMessage();
        } catch (IOException e) {
            sError = e.getMessage();
        } catch (OiscuTextException e) {
            sError = e.getMessage();
        }
        if (sError != null) {
            Vector vErrMsgs = new Vector();
            vErrMsgs.addElement(sError);
            reportErrors(vErrMsgs, "S_ERROR", 0, false);
        } else if ((oComp != null) && (!oComp.getLocation().equals("."))) {
            // A location of "." marks a unit that has no file yet (save treats it as new), so it
            // is kept out of the recent-files list.
            OisuaMenuManager omm = OisuaMenuManager.getMenuManager(this.m_oAppContainer);
            omm.addMRU(OiixPathOps.getStandardForm(oComp.getLocation()));
        }
        if ((oIncorrectComps != null) && (oIncorrectComps.size() > 0)) {
            tryRectify(oIncorrectComps);
        }
        this.m_oPatchManager.removeMessageListener(this.m_oStatusMessenger);
        this.m_oApplication.showStatus("S_READY");
        this.m_oCursorManager.restoreCursor();
        return oComp;
    }


    /**
     * Wires up the patch at the end of the core manager's open list. Listeners hear of it with its
     * group, this object becomes its change listener, and the container is marked clean.
     * Exceptions thrown inside the try are discarded.
     */
    void openDependantPatch() {
        int count = m_oPatchManager.getPatches().size();
        OiscsPatch patch = (OiscsPatch) m_oPatchManager.getPatches().elementAt(count - 1);
        try {
            if (patch != null) {

                OiscmCmpPatchGroup pg = this.m_oPatchManager.getPatchGroup(patch.getBaseID());
                callAddListeners(patch, pg);
                OiscsComponentChangeManager oChangeManager = patch.getComponentChangeManager();
                oChangeManager.addCompChangeListener(this);
                this.m_oAppContainer.setComponentClean();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks whether to open the dependees of oComp, using button code 3, which this class uses for
     * yes/no questions. Returns true only when the answer is Alert.YES. A null component returns
     * false without asking.
     */
    private boolean shouldOpenDeps(OiscsInstallComponent oComp) {
        if (oComp == null) {
            return false;
        }

        this.m_oCursorManager.setBusyCursor();
        String alertMsg = oComp.getDisplayName() + ": " + OisruUIResourceLoader.getString("S_OPENDEPENDEES");

        OisuaAlerter oAlert = new OisuaAlerter(this.m_oFrame);
        oAlert.displayProgressMessage(alertMsg, OisruUIResourceLoader.getString("S_OPEN_DEPENDEE_TITLE"), 0, 3);

        boolean bOpenDeps = oAlert.getAlertStatus() == Alert.YES;

        this.m_oCursorManager.restoreCursor();
        oAlert.dispose();
        return bOpenDeps;
    }

    private void classifyComponentsToOpenAndImport(Enumeration oCompData, Vector vOpenCompData, Vector vImportCompData) {
    }

    /**
     * Joins the messages into one alert: a singular or plural header chosen by count, then each
     * message followed by a newline. With bAskContinue the continue question is appended and
     * button code 3 is used, otherwise code 1. The title comes from sTitleID, or from S_ERROR when
     * it is null. Returns true when the user answers Alert.YES, and returns true without any alert
     * for a null or empty vector.
     */
    private boolean reportErrors(Vector vErrs, String sTitleID, int iAlertType, boolean bAskContinue) {
        boolean bContinue = true;
        if ((vErrs != null) && (vErrs.size() > 0)) {
            StringBuffer sErrs;
            if (vErrs.size() > 1) {
                sErrs = new StringBuffer(OisruUIResourceLoader.getString("S_FOLLOWING_ERRORS_DETECTED"));
            } else {
                sErrs = new StringBuffer(OisruUIResourceLoader.getString("S_FOLLOWING_ERROR_DETECTED"));
            }
            int nErrs = vErrs.size();
            for (int i = 0; i < nErrs; i++) {
                // No separator is added after the header. Example: ["a", "b"] gives the plural
                // header text immediately followed by "a\n" and "b\n".
                sErrs.append((String) vErrs.elementAt(i) + "\n");
            }
            int iAlertBtns;
            if (bAskContinue) {
                sErrs.append("\n");
                sErrs.append(OisruUIResourceLoader.getString("S_CONTINUE"));
                sErrs.append("\n");
                iAlertBtns = 3;
            } else {
                iAlertBtns = 1;
            }
            String sTitle = null;
            if (sTitleID != null) {
                sTitle = OisruUIResourceLoader.getString(sTitleID);
            } else {
                sTitle = OisruUIResourceLoader.getString("S_ERROR");
            }
            OisuaAlerter oAlert = new OisuaAlerter(this.m_oFrame);
            oAlert.displayProgressMessage(sErrs.toString(), sTitle, iAlertType, iAlertBtns);

            bContinue = oAlert.getAlertStatus() == Alert.YES;
            oAlert.dispose();
            return bContinue;
        }
        return true;
    }

    private void tryRectify(Vector oIncorrectComps) {
    }

    @Override
    public Vector importComponent(String sStageLocation, OiiiStageInventory oStageInventory, OiiiCompInstallID[] oCompIDs) {
        return null;
    }

    /**
     * Imports the selected stage entries through the component manager, which fills
     * vImportedComps, the dependency and incorrect-component collections, and vErrMsgs. A text
     * exception stops the import with an error box and returns null. Collected errors are shown
     * with one button. Listeners are notified with nulls, and only for the kinds whose open count
     * grew.
     */
    @Override
    public Vector importComponent(String sStageLocation, OiiiStageInventory oStageInventory, OiiiStageCompInvEntry[] oCompIDs, boolean bOpenDependees) {
        this.m_oCursorManager.setBusyCursor();

        Vector vImportedComps = new Vector(5, 5);
        Hashtable oUnopenedDeps = new Hashtable();

        Vector oIncorrectComps = new Vector(5, 5);
        Vector vErrMsgs = new Vector(5, 5);
        // Snapshot of the open counts. Comparing them after the import is how the method tells
        // whether any patch or patchset was added.
        int nOpenPatches = getPatches().size();
        int nOpenPatchSet = getPatchsets().size();
        this.m_oPatchManager.addMessageListener(this.m_oStatusMessenger);
        try {
            this.m_oComponentManager.importComponents(sStageLocation, oStageInventory, oCompIDs, vImportedComps, false, oUnopenedDeps, oIncorrectComps, vErrMsgs);
        } catch (OiscuTextException e) {
            this.m_oAppContainer.showErrorMessage(e.getMessage());
            this.m_oCursorManager.restoreCursor();
            return null;
        }
        if ((vErrMsgs != null) && (vErrMsgs.size() > 0)) {
            reportErrors(vErrMsgs, "S_ERROR", 0, false);
        }

        if ((oIncorrectComps != null) && (oIncorrectComps.size() > 0)) {
            tryRectify(oIncorrectComps);
        }
        if (nOpenPatches < getPatches().size()) {
            this.m_oPatchManager.removeMessageListener(this.m_oStatusMessenger);

            callAddListeners(null, null);
        }
        if (nOpenPatchSet < getPatchsets().size()) {
            this.m_oPatchManager.removeMessageListener(this.m_oStatusMessenger);

            callAddPatchSetListeners(null, null);
        }

        this.m_oCursorManager.restoreCursor();

        return vImportedComps;
    }

    /**
     * Always asks for a new location, even for a unit that already has one, then fixes the
     * extension, sets the location and calls save. Because the unit now has a real location, save
     * writes without asking again. Any compType other than 2 is handled as a patchset. A cancelled
     * dialog returns without changes. After the save, the location goes into the recent-files list
     * unless it is ".".
     */
    public void saveAs(OiscsInstallUnit oComponent, int compType) {
        if (oComponent == null) {
            return;
        }
        String sLocation = null;

        this.m_oCursorManager.setBusyCursor();

        String sFileDefExtn = "";
        if (compType == 2) {
            sLocation = getLocation("S_SAVE_PATCH_TITLE", OisuaDefaultInfo.getCompOpenOrSaved(), oComponent.getDefualtFileNameText(), 1);
            sFileDefExtn = ((OiscsPatch) oComponent).getFileNameExtensionText();
        } else {
            sLocation = getLocation("S_SAVE_PATCHSET_TITLE", OisuaDefaultInfo.getCompOpenOrSaved(), oComponent.getDefualtFileNameText(), 1);

            sFileDefExtn = ((OiscsPatchset) oComponent).getFileNameExtensionText();
        }
        if (sLocation == null) {
            this.m_oCursorManager.restoreCursor();
            return;
        }

        // Extension check: everything from the last dot is compared, ignoring case, with the
        // default extension, which is appended when they differ or when there is no dot. With
        // default .ext, "a.EXT" stays, "a.txt" becomes "a.txt.ext" and "a" becomes "a.ext". A dot
        // only in a folder name, as in "d.x/a", also gives a mismatch and an append.
        int iLenFileExt = sLocation.lastIndexOf(".");
        if (iLenFileExt != -1) {
            String sFileExt = sLocation.substring(iLenFileExt);
            if (!sFileExt.equalsIgnoreCase(sFileDefExtn)) {
                sLocation = sLocation + sFileDefExtn;
            }
        } else {
            sLocation = sLocation + sFileDefExtn;
        }
        // For patches the filemap location is recalculated from the new path before setLocation
        // replaces the old one.
        if (compType == 2) {
            ((OiscsPatch) oComponent).recalculateFilemapLocation(sLocation);
        }
        oComponent.setLocation(sLocation);

        save(oComponent, compType);
        if ((oComponent.getLocation() != null) && (!oComponent.getLocation().equals("."))) {
            OisuaMenuManager omm = OisuaMenuManager.getMenuManager(this.m_oAppContainer);
            omm.addMRU(OiixPathOps.getStandardForm(oComponent.getLocation()));
        }
        this.m_oCursorManager.restoreCursor();
    }

    public boolean isPatchOpen(OiiiPatchInstallID oPatchID) {
        return this.m_oPatchManager.isPatchOpen(oPatchID);
    }

    public boolean isPatchOpen(OiiiPatchInstallID oPatchID, OiiiPatchInstallID oOldID) {
        return this.m_oPatchManager.isPatchOpen(oPatchID, oOldID);
    }

    public boolean isPatchsetOpen(OiscsPatchset oPatchSet) {
        return this.m_oPatchManager.isPatchsetOpen(oPatchSet);
    }

    public boolean isCompatiblePatchOpen(OiiiPatchInstallID oPatchID, OiiiPatchInstallID oPatchIDIgnore) {
        return this.m_oPatchManager.isPatchOpen(oPatchID);
    }

    public boolean isCompatiblePatchSetOpen(OiiiPatchSetInstallID oPatchSetID, OiiiPatchSetInstallID oPatchSetIDIgnore) {
        return this.m_oPatchManager.isCompatiblePatchSetOpen(oPatchSetID, oPatchSetIDIgnore);
    }

    /**
     * Only types 2 and 4 have an extension; any other type returns null.
     */
    @Override
    public String getFileNameExtension(int compType) {
        if (compType == 2) {
            return OiscsInstallUnit.getFileNameExtension(2);
        }
        if (compType == 4) {
            return OiscsInstallUnit.getFileNameExtension(4);
        }
        return null;
    }

    public OiscuUniqueVector getPatchsets() {
        return this.m_oPatchManager.getPatchsets();
    }

    /**
     * Writes one patch or patchset. Returns 1 on success or for a null unit, 0 when the user
     * cancels the location dialog, and -1 after an error has been shown. A null or "." location
     * triggers the dialog and the extension fix; only "." counts as a new unit, whose path is then
     * added to the recent-files list. A type other than 2 or 4 with no location gets no dialog and
     * returns 0.
     */
    public int save(OiscsInstallUnit oPatch, int compType) {
        int iErr = 1;
        boolean bNewUnit = false;
        if (oPatch == null) {
            return iErr;
        }
        this.m_oCursorManager.setBusyCursor();

        String sMsg = null;

        String sLocation = oPatch.getLocation();
        if ((sLocation == null) || (sLocation.equals("."))) {
            if (".".equals(sLocation)) {
                bNewUnit = true;
            }
            if (compType == 2) {
                sLocation = getLocation("S_SAVE_PATCH_TITLE", OisuaDefaultInfo.getCompOpenOrSaved(), oPatch.getDefualtFileNameText(), 1);
            } else if (compType == 4) {
                sLocation = getLocation("S_SAVE_PATCHSET_TITLE", OisuaDefaultInfo.getCompOpenOrSaved(), oPatch.getDefualtFileNameText(), 1);
            }
            if (sLocation == null) {
                this.m_oApplication.showStatus("S_READY");
                this.m_oCursorManager.restoreCursor();
                return 0;
            }

            int iLenFileExt = sLocation.lastIndexOf(".");

            String sFileDefExtn = "";
            if (compType == 2) {
                sFileDefExtn = ((OiscsPatch) oPatch).getFileNameExtensionText();
            } else if (compType == 4) {
                sFileDefExtn = ((OiscsPatchset) oPatch).getFileNameExtensionText();
            }

            if (iLenFileExt != -1) {
                String sFileExt = sLocation.substring(iLenFileExt);
                if (!sFileExt.equalsIgnoreCase(sFileDefExtn)) {
                    sLocation = sLocation + sFileDefExtn;
                }
            } else {
                sLocation = sLocation + sFileDefExtn;
            }
            oPatch.setLocation(sLocation);
        }
        // The parent folder of the target becomes the default folder for the next open or save
        // dialog; File.getParent gives null for a bare file name.
        if (!sLocation.equals(".")) {
            if (compType == 2) {
                File f = new File(sLocation);
                OisuaDefaultInfo.setCompOpenOrSaved(f.getParent());
            } else if (compType == 4) {
                File f = new File(sLocation);
                OisuaDefaultInfo.setCompOpenOrSaved(f.getParent());
            }
        }
        this.m_oPatchManager.addMessageListener(this.m_oStatusMessenger);
        try {
            // compType 4 calls savePatchset; every other value is cast to OiscsPatch and passed to
            // save.
            if (compType == 4) {
                this.m_oPatchManager.savePatchset((OiscsPatchset) oPatch);
            } else {

                this.m_oPatchManager.save((OiscsPatch) oPatch);
            }
            if (bNewUnit) {
                OisuaMenuManager omm = OisuaMenuManager.getMenuManager(this.m_oAppContainer);
                omm.addMRU(OiixPathOps.getStandardForm(oPatch.getLocation()));
            }
            this.m_oAppContainer.setComponentClean();
        } catch (IOException exp) {
            // An IOException's own message is replaced by a resource text formatted with the
            // unit's display name and computed location, which is also logged.
            Object[] sArgs = {oPatch.getDisplayName(), oPatch.getComputedLocation()};
            sMsg = MessageFormat.format(OisruUIResourceLoader.getString("S_CANNOT_SAVE_CAUSES"), sArgs);
            OiscuDebug.log(sMsg);
        } catch (OiscuIncorrectDataException exp) {
            sMsg = OisruUIResourceLoader.getString("S_CANNOT_SAVE") + exp.getMessage();
            OiscuDebug.log(sMsg);
        } catch (OiscuTextException e) {
            sMsg = e.getMessage();
        }

        // A recorded message means the save failed. It is shown and the result becomes -1, which
        // stops close from closing the unit.
        if (sMsg != null) {
            this.m_oAppContainer.showErrorMessage(sMsg);
            iErr = -1;
        }

        this.m_oPatchManager.removeMessageListener(this.m_oStatusMessenger);

        // The application title suffix is refreshed for types 2 and 4 whether or not the save
        // succeeded.
        if (compType == 2) {
            this.m_oApplication.setApplicationTitleSuffix(oPatch);
        } else if (compType == 4) {
            this.m_oApplication.setApplicationTitleSuffix(oPatch);
        }
        this.m_oApplication.showStatus("S_READY");
        this.m_oCursorManager.restoreCursor();
        return iErr;
    }

    /**
     * Saves every editable open patch in one batch through the component manager. Patches are
     * visited from last to first, and those without a file get a location dialog. Cancelling any
     * dialog returns 0 at once, so nothing is written, although locations already chosen stay set
     * on their patches. Imported or read-only patches are passed over. Write errors come back in
     * vErrMsgs and are shown under one header, giving -1; otherwise the result is 1, also when no
     * patches are open.
     */
    public int saveAll() {
        int iErr = 1;
        OiscuUniqueVector oPatches = this.m_oPatchManager.getPatches();
        if ((oPatches == null) || (oPatches.size() == 0)) {
            return iErr;
        }
        this.m_oCursorManager.setBusyCursor();
        int nComps = oPatches.size();
        Vector oCompsToSave = new Vector(nComps);
        int iUnwritableComps = 0;

        Vector vErrMsgs = new Vector(nComps);
        Vector saveVector = new Vector();
        for (int i = nComps - 1; i >= 0; i--) {
            OiscsPatch oComp = (OiscsPatch) oPatches.elementAt(i);
            if ((!oComp.isImported()) && (!oComp.isReadOnly())) {
                String sLocation = oComp.getLocation();
                if ((sLocation == null) || (sLocation.equals("."))) {
                    sLocation = getLocation("S_SAVE_PATCH_TITLE", OisuaDefaultInfo.getCompOpenOrSaved(), oComp.getDefualtFileNameText(), 1);
                    if (sLocation == null) {
                        this.m_oApplication.showStatus("S_READY");
                        this.m_oCursorManager.restoreCursor();
                        return 0;
                    }
                    int iLenFileExt = sLocation.lastIndexOf(".");
                    String sFileDefExtn = oComp.getFileNameExtensionText();
                    if (iLenFileExt != -1) {
                        String sFileExt = sLocation.substring(iLenFileExt);
                        if (!sFileExt.equalsIgnoreCase(sFileDefExtn)) {
                            sLocation = sLocation + sFileDefExtn;
                        }
                    } else {
                        sLocation = sLocation + sFileDefExtn;
                    }

                    // saveVector holds the paths chosen earlier in this call, lowercased when the
                    // platform's file names ignore case, so "A.ext" and "a.ext" collide. Paths of
                    // patches that already had a file are not compared.
                    boolean bSameFile = false;

                    String sTempLocation = sLocation;
                    if (!OiscuHelper.isCurrentPlatformCaseSensitive()) {
                        sTempLocation = sLocation.toLowerCase();
                    }
                    if (saveVector.contains(sTempLocation)) {
                        bSameFile = true;
                    }
                    if (bSameFile) {
                        Object[] sArgs = {sLocation};
                        String sAlertMsg = MessageFormat.format(OisruUIResourceLoader.getString("S_SAVE_CMPS_LOC_SAME"), sArgs);
                        OisuaAlerter oAlert = new OisuaAlerter(this.m_oFrame);
                        oAlert.displayProgressMessage(sAlertMsg, OisruUIResourceLoader.getString("SAVE_TITLE"), 0, 3);

                        int iUserChoice = oAlert.getAlertStatus();
                        switch (iUserChoice) {
                            // Raising i by one cancels the i-- in the loop header, so the same
                            // index comes round again: with i at 3, NO makes it 4 and the loop
                            // brings it back to 3. Any other answer keeps the duplicate path.
                            case Alert.NO:
                                // ask again for the same patch
                                i++;
                                continue;
                            default:
                                break;
                        }

                    }

                    oComp.setLocation(sLocation);
                    // The comparison key is recorded, not the displayed path, so later checks use
                    // the same case rule.
                    saveVector.addElement(sTempLocation);
                    if (!sLocation.equals(".")) {
                        File f = new File(sLocation);
                        OisuaDefaultInfo.setCompOpenOrSaved(f.getParent());
                        // Both the general default folder and the patch default folder move to the
                        // chosen folder.
                        OisuaDefaultInfo.setPatchOpenOrSaved(f.getParent());
                    }
                }
                oCompsToSave.addElement(oComp);
            } else {
                iUnwritableComps++;
            }
        }
        this.m_oComponentManager.addMessageListener(this.m_oStatusMessenger);

        this.m_oComponentManager.saveComponents(oCompsToSave, vErrMsgs);
        if ((vErrMsgs != null) && (vErrMsgs.size() > 0)) {
            Vector ErrorMsgs = new Vector();
            // The batch header goes first, so reportErrors always gets at least two entries and
            // puts its plural header above it.
            ErrorMsgs.addElement(OisruUIResourceLoader.getString("S_CANNOT_SAVE_ERRORS"));
            for (int index = 0; index < vErrMsgs.size(); index++) {
                ErrorMsgs.addElement(vErrMsgs.elementAt(index));
            }
            // Alert type 2 is used here, while single-item errors use type 0.
            reportErrors(ErrorMsgs, "S_SAVE_COMPONENTS_TITLE", 2, false);
            iErr = -1;
        }
        this.m_oComponentManager.removeMessageListener(this.m_oStatusMessenger);

        this.m_oApplication.showStatus("S_READY");
        this.m_oCursorManager.restoreCursor();

        return iErr;
    }

    /**
     * Saves only the patches of one group, for close(pg). It works like saveAll but has no
     * duplicate-path check and does not update the default folders. If every patch in the group is
     * imported or read-only, a nothing-to-save message appears, nothing is written, and 1 is still
     * returned, so the group can still close.
     */
    public int saveAll(OiscmCmpPatchGroup pg) {
        int iErr = 1;
        OiscuUniqueVector oPatches = pg.getPatches();
        if ((oPatches == null) || (oPatches.size() == 0)) {
            return iErr;
        }
        this.m_oCursorManager.setBusyCursor();
        int nComps = oPatches.size();
        Vector oCompsToSave = new Vector(nComps);
        int iUnwritableComps = 0;

        Vector vErrMsgs = new Vector(nComps);
        for (int i = nComps - 1; i >= 0; i--) {
            OiscsPatch oComp = (OiscsPatch) oPatches.elementAt(i);
            if ((!oComp.isImported()) && (!oComp.isReadOnly())) {
                String sLocation = oComp.getLocation();
                if ((sLocation == null) || (sLocation.equals("."))) {
                    sLocation = getLocation("S_SAVE_PATCH_TITLE", OisuaDefaultInfo.getCompOpenOrSaved(), oComp.getDefualtFileNameText(), 1);
                    if (sLocation == null) {
                        this.m_oApplication.showStatus("S_READY");
                        this.m_oCursorManager.restoreCursor();
                        return 0;
                    }
                    int iLenFileExt = sLocation.lastIndexOf(".");
                    String sFileDefExtn = oComp.getFileNameExtensionText();
                    if (iLenFileExt != -1) {
                        String sFileExt = sLocation.substring(iLenFileExt);
                        if (!sFileExt.equalsIgnoreCase(sFileDefExtn)) {
                            sLocation = sLocation + sFileDefExtn;
                        }
                    } else {
                        sLocation = sLocation + sFileDefExtn;
                    }
                    oComp.setLocation(sLocation);
                }
                oCompsToSave.addElement(oComp);
            } else {
                iUnwritableComps++;
            }
        }
        this.m_oComponentManager.addMessageListener(this.m_oStatusMessenger);

        // iUnwritableComps equals nComps only when no patch qualified; the group is known to be
        // non-empty because an empty one returned earlier.
        if (iUnwritableComps == nComps) {
            // A fresh Throwable is logged to record the call stack for this case.
            OiscuDebug.log(new Throwable());
            this.m_oAppContainer.showErrorMessage(OisruUIResourceLoader.getString("S_NOTHING_TO_SAVE"),
                    OisruUIResourceLoader.getString("SAVE_TITLE"), 2);
        } else {
            this.m_oComponentManager.saveComponents(oCompsToSave, vErrMsgs);
        }

        if ((vErrMsgs != null) && (vErrMsgs.size() > 0)) {
            Vector ErrorMsgs = new Vector();
            ErrorMsgs.addElement(OisruUIResourceLoader.getString("S_CANNOT_SAVE_ERRORS"));
            for (int index = 0; index < vErrMsgs.size(); index++) {
                ErrorMsgs.addElement(vErrMsgs.elementAt(index));
            }
            reportErrors(ErrorMsgs, "S_SAVE_COMPONENTS_TITLE", 2, false);
            iErr = -1;
        }
        this.m_oComponentManager.removeMessageListener(this.m_oStatusMessenger);

        this.m_oApplication.showStatus("S_READY");
        this.m_oCursorManager.restoreCursor();

        return iErr;
    }

    /**
     * Patchset version of saveAll, with the same reverse walk, location dialogs, duplicate-path
     * question and batch save. The chosen folder also becomes the patchset default folder, and the
     * duplicate alert is disposed once it is answered.
     */
    public int saveAllPatchsets() {
        int iErr = 1;
        OiscuUniqueVector oPatches = this.m_oPatchManager.getPatchsets();
        if ((oPatches == null) || (oPatches.size() == 0)) {
            return iErr;
        }
        this.m_oCursorManager.setBusyCursor();
        int nComps = oPatches.size();
        Vector oCompsToSave = new Vector(nComps);
        int iUnwritableComps = 0;

        Vector vErrMsgs = new Vector(nComps);
        Vector saveVector = new Vector();
        for (int i = nComps - 1; i >= 0; i--) {
            OiscsPatchset oComp = (OiscsPatchset) oPatches.elementAt(i);
            if ((!oComp.isImported()) && (!oComp.isReadOnly())) {
                String sLocation = oComp.getLocation();
                if ((sLocation == null) || (sLocation.equals("."))) {
                    sLocation = getLocation("S_SAVE_PATCHSET_TITLE", OisuaDefaultInfo.getCompOpenOrSaved(), oComp.getDefualtFileNameText(), 1);

                    if (sLocation == null) {
                        this.m_oApplication.showStatus("S_READY");
                        this.m_oCursorManager.restoreCursor();
                        return 0;
                    }
                    int iLenFileExt = sLocation.lastIndexOf(".");
                    String sFileDefExtn = oComp.getFileNameExtensionText();
                    if (iLenFileExt != -1) {
                        String sFileExt = sLocation.substring(iLenFileExt);
                        if (!sFileExt.equalsIgnoreCase(sFileDefExtn)) {
                            sLocation = sLocation + sFileDefExtn;
                        }
                    } else {
                        sLocation = sLocation + sFileDefExtn;
                    }

                    boolean bSameFile = false;

                    String sTempLocation = sLocation;
                    if (!OiscuHelper.isCurrentPlatformCaseSensitive()) {
                        sTempLocation = sLocation.toLowerCase();
                    }
                    if (saveVector.contains(sTempLocation)) {
                        bSameFile = true;
                    }
                    if (bSameFile) {
                        Object[] sArgs = {sLocation};
                        String sAlertMsg = MessageFormat.format(OisruUIResourceLoader.getString("S_SAVE_CMPS_LOC_SAME"), sArgs);
                        OisuaAlerter oAlerter = new OisuaAlerter(this.m_oFrame);
                        oAlerter.displayProgressMessage(sAlertMsg, OisruUIResourceLoader.getString("SAVE_TITLE"), 0, 3);

                        int iUserChoice = oAlerter.getAlertStatus();
                        oAlerter.dispose();
                        switch (iUserChoice) {
                            case Alert.NO:
                                // ask again for the same patchset
                                i++;
                                continue;
                            default:
                                break;
                        }

                    }

                    oComp.setLocation(sLocation);
                    saveVector.addElement(sTempLocation);
                    if (!sLocation.equals(".")) {
                        File f = new File(sLocation);
                        OisuaDefaultInfo.setCompOpenOrSaved(f.getParent());
                        OisuaDefaultInfo.setPatchSetOpenOrSaved(f.getParent());
                    }
                }
                oCompsToSave.addElement(oComp);
            } else {
                iUnwritableComps++;
            }
        }
        this.m_oComponentManager.addMessageListener(this.m_oStatusMessenger);

        this.m_oComponentManager.saveComponents(oCompsToSave, vErrMsgs);
        if ((vErrMsgs != null) && (vErrMsgs.size() > 0)) {
            Vector ErrorMsgs = new Vector();
            ErrorMsgs.addElement(OisruUIResourceLoader.getString("S_CANNOT_SAVE_ERRORS"));
            for (int index = 0; index < vErrMsgs.size(); index++) {
                ErrorMsgs.addElement(vErrMsgs.elementAt(index));
            }
            reportErrors(ErrorMsgs, "S_SAVE_COMPONENTS_TITLE", 2, false);
            iErr = -1;
        }
        this.m_oComponentManager.removeMessageListener(this.m_oStatusMessenger);

        this.m_oApplication.showStatus("S_READY");
        this.m_oCursorManager.restoreCursor();

        return iErr;
    }

    /**
     * Closes one unit and keeps the listener lists in step. For a patchset, listeners are told
     * before closing, with its display name as the second argument, and again with nulls
     * afterwards. For a patch, the group holding it is searched before closing, while the patch is
     * still open in that group.
     */
    @Override
    public void close(OiscsInstallUnit oComponent, int compType) {
        OiscmCmpPatchGroup pg = null;

        if (compType == 4) {
            callRemovePatchSetListeners(null, oComponent.getDisplayName());
        } else {
            OiscuUniqueVector vAllPatchGroups = this.m_oPatchManager.getAllPatchGroups();

            if (vAllPatchGroups != null) {
                int groupSize = vAllPatchGroups.size();
                for (int i = 0; i < groupSize; i++) {
                    OiscmCmpPatchGroup tmpPg = (OiscmCmpPatchGroup) vAllPatchGroups.elementAt(i);
                    if (tmpPg.isPatchOpen((OiscsPatch) oComponent)) {
                        pg = tmpPg;
                        break;
                    }
                }
            }

        }

        // Listeners hear the removal twice, and for a patch only once it has actually closed.
        // First they get the specific patch and group. Then they get a null component, which lets
        // callRemoveListeners prune listeners that became empty.
        close(oComponent, true, compType);
        // A cancelled or failed close leaves the patch open in its group, and then no removal is
        // reported; if no group held the patch, removal is reported regardless.
        if (compType == 4) {
            callRemovePatchSetListeners(null, null);
        } else if ((pg == null) || (!pg.isPatchOpen((OiscsPatch) oComponent))) {
            callRemoveListeners((OiscsInstallComponent) oComponent, pg);
            callRemoveListeners(null, pg);
        }
    }

    /**
     * Asks to save only when the unit is changed, not imported and bWithSave is set, using a
     * yes/no/cancel alert (button code 7). YES saves, and the unit closes only if save returned 1,
     * so a cancelled dialog (0) or a failure (-1) leaves it open. NO closes without saving, and
     * CANCEL returns at once. Any type other than 4 is treated as a patch. An unknown-object error
     * from the core manager is shown.
     */
    @Override
    public void close(OiscsInstallUnit oComponent, boolean bWithSave, int compType) {
        int iErr = 1;
        if (oComponent == null) {
            return;
        }
        int oType = 0;
        String oResourceString = null;
        if (compType == 4) {
            oType = 4;
            oResourceString = OisruUIResourceLoader.getString("S_SAVEPATCHSETS");
        } else {
            oType = 2;
            oResourceString = OisruUIResourceLoader.getString("S_SAVEPATCHES");
        }


        this.m_oCursorManager.setBusyCursor();

        if ((oComponent.isChanged()) && (bWithSave) && (!oComponent.isImported())) {
            OisuaAlerter oAlert = new OisuaAlerter(this.m_oFrame);
            oAlert.displayProgressMessage(oResourceString, OisruUIResourceLoader.getString("SAVE_TITLE"), 0, 7);

            int iUserChoice = oAlert.getAlertStatus();
            oAlert.dispose();
            switch (iUserChoice) {
                case Alert.YES:
                    iErr = save(oComponent, oType);
                    break;
                case Alert.CANCEL:
                    this.m_oCursorManager.restoreCursor();
                    return;
            }
        }
        this.m_oPatchManager.addMessageListener(this.m_oStatusMessenger);
        // iErr is still 1 when no question was asked or when the user answered NO.
        if (iErr == 1) {
            try {
                if (compType == 4) {
                    this.m_oPatchManager.close((OiscsPatchset) oComponent);
                } else {
                    this.m_oPatchManager.close((OiscsPatch) oComponent);
                }
            } catch (OiscuNoSuchObjectException e) {
                this.m_oAppContainer.showErrorMessage(e.getMessage());
            }
        }
        this.m_oAppContainer.enableMenus();
        this.m_oPatchManager.removeMessageListener(this.m_oStatusMessenger);
        this.m_oCursorManager.restoreCursor();
        this.m_oApplication.showStatus("S_READY");
    }

    /**
     * Closes a whole patch group. If the group holds any changed, non-imported patch, one
     * yes/no/cancel question covers the whole group. YES runs saveAll(pg), and the group closes
     * only when that returns 1. Listeners get a null component, which also prunes emptied
     * listeners, only after a close and after the cursor is restored.
     */
    public void close(OiscmCmpPatchGroup pg) {
        int iErr = 1;

        this.m_oCursorManager.setBusyCursor();

        this.m_oPatchManager.addMessageListener(this.m_oStatusMessenger);

        if ((pg.getGroupSize() > 0) && (isAnyComponentDirty(pg))) {
            Object[] args = {pg.getDisplayName()};
            String sMsg = MessageFormat.format(OisruUIResourceLoader.getString("S_SAVE_CMP_PATCHES"), args);

            OisuaAlerter oAlert = new OisuaAlerter(this.m_oFrame);
            oAlert.displayProgressMessage(sMsg, OisruUIResourceLoader.getString("SAVE_TITLE"), 0, 7);

            int iUserIndex = oAlert.getAlertStatus();
            oAlert.dispose();
            switch (iUserIndex) {
                case Alert.YES:
                    iErr = saveAll(pg);
                    break;
                case Alert.CANCEL:
                    this.m_oCursorManager.restoreCursor();
                    return;
            }

        }

        if (iErr == 1) {
            this.m_oPatchManager.close(pg);
        }


        this.m_oAppContainer.enableMenus();
        this.m_oPatchManager.removeMessageListener(this.m_oStatusMessenger);
        this.m_oCursorManager.restoreCursor();

        if (iErr == 1) {
            callRemoveListeners(null, pg);
        }
        this.m_oApplication.showStatus("S_READY");
    }


    /**
     * Closes all patches and patchsets after one save question. The question depends on which
     * kinds have editable items: both kinds get a combined question that saves both, otherwise
     * only patches or only patchsets get the matching question. Each kind closes only if its save
     * returned 1 or did not run. Example: the patches save (1) but the patchset dialog is
     * cancelled (0), so patches close, patchsets stay open, and both listener lists are still told
     * with nulls.
     */
    @Override
    public void closeAll() {
        int iErrPatches = 1;
        int iErrPatchSets = 1;
        this.m_oCursorManager.setBusyCursor();
        this.m_oApplication.showStatus("S_CLOSEALL_STATMESSAGE");
        this.m_oPatchManager.addMessageListener(this.m_oStatusMessenger);
        // getOpenCount is zero only when nothing at all is open. If only read-only items have
        // changes, both editable counts are zero and no question is asked.
        if ((getOpenCount() > 0) && (isAnyComponentDirty())) {
            if ((getOpenPatchCount() != 0) && (getOpenPatchSetCount() != 0)) {
                OisuaAlerter oAlert = new OisuaAlerter(this.m_oFrame);
                oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_SAVE_PATCH_PATCHSETS"),
                        OisruUIResourceLoader.getString("SAVE_TITLE"), 0, 7);

                int iUserIndex = oAlert.getAlertStatus();
                oAlert.dispose();
                switch (iUserIndex) {
                    case Alert.YES:
                        iErrPatches = saveAll();
                        iErrPatchSets = saveAllPatchsets();
                        break;
                    case Alert.CANCEL:
                        this.m_oCursorManager.restoreCursor();
                        return;
                }

            } else if ((getOpenPatchCount() == 0) && (getOpenPatchSetCount() != 0)) {
                OisuaAlerter oAlert = new OisuaAlerter(this.m_oFrame);
                oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_SAVEPATCHSETS"),
                        OisruUIResourceLoader.getString("SAVE_TITLE"), 0, 7);

                int iUserIndex = oAlert.getAlertStatus();
                oAlert.dispose();
                switch (iUserIndex) {
                    case Alert.YES:
                        iErrPatchSets = saveAllPatchsets();
                        break;
                    case Alert.CANCEL:
                        this.m_oCursorManager.restoreCursor();
                        return;
                }

            } else if ((getOpenPatchCount() != 0) && (getOpenPatchSetCount() == 0)) {
                OisuaAlerter oAlert = new OisuaAlerter(this.m_oFrame);
                oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_SAVEPATCHES"),
                        OisruUIResourceLoader.getString("SAVE_TITLE"), 0, 7);

                int iUserIndex = oAlert.getAlertStatus();
                oAlert.dispose();
                switch (iUserIndex) {
                    case Alert.YES:
                        iErrPatches = saveAll();
                        break;
                    case Alert.CANCEL:
                        this.m_oCursorManager.restoreCursor();
                        return;
                }
            }
        }
        // Patches and patchsets close independently, each one guarded by the result of its own
        // save.
        if (iErrPatches == 1) {
            this.m_oPatchManager.closeAll();
        }
        if (iErrPatchSets == 1) {
            this.m_oPatchManager.closeAllPatchsets();
        }

        this.m_oAppContainer.enableMenus();
        this.m_oPatchManager.removeMessageListener(this.m_oStatusMessenger);
        this.m_oCursorManager.restoreCursor();

        if ((iErrPatches == 1) || (iErrPatchSets == 1)) {
            callRemoveListeners(null, null);
            callRemovePatchSetListeners(null, null);
        }
        this.m_oApplication.showStatus("S_READY");
    }

    /**
     * Returns true at the first patch, and then the first patchset, that is changed and not
     * imported. Read-only items still count here, unlike in the open counts.
     */
    public boolean isAnyComponentDirty() {
        OiscuUniqueVector oComps = this.m_oPatchManager.getPatches();
        if ((oComps != null) && (oComps.size() > 0)) {
            int nComps = oComps.size();
            for (int i = 0; i < nComps; i++) {
                OiscsPatch oComp = (OiscsPatch) oComps.elementAt(i);
                if ((!oComp.isImported()) && (oComp.isChanged())) {
                    return true;
                }
            }
        }
        oComps = this.m_oPatchManager.getPatchsets();
        if ((oComps != null) && (oComps.size() > 0)) {
            int nComps = oComps.size();
            for (int i = 0; i < nComps; i++) {
                OiscsPatchset oComp = (OiscsPatchset) oComps.elementAt(i);
                if ((!oComp.isImported()) && (oComp.isChanged())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same test limited to one group's patches, used by close(pg).
     */
    private boolean isAnyComponentDirty(OiscmCmpPatchGroup pg) {
        OiscuUniqueVector oComps = pg.getPatches();
        if ((oComps != null) && (oComps.size() > 0)) {
            int nComps = oComps.size();
            for (int i = 0; i < nComps; i++) {
                OiscsPatch oComp = (OiscsPatch) oComps.elementAt(i);
                if ((!oComp.isImported()) && (oComp.isChanged())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes the install flow of a component to a file the user picks. The default name is the
     * internal name, an underscore, the version and ".Flow". A null or empty choice ends the
     * method quietly. Text and I/O errors are shown in a box, and the cursor is restored in
     * finally whether or not generation failed.
     */
    public void textualizeFlow(OiscsInstallComponent oComponent) {
        if (oComponent == null) {
            return;
        }
        this.m_oCursorManager.setBusyCursor();

        String sLocation = getLocation("S_INSTALLFLOW_TITLE",
                OisuaDefaultInfo.getCompOpenOrSaved(), oComponent.getInternalName() + "_" + oComponent.getVersion() + ".Flow",
                1);
        if ((sLocation == null) || (sLocation.equals(""))) {
            this.m_oCursorManager.restoreCursor();
            return;
        }

        // The window is cleared and shown before generation, and the generator is given the window
        // so that its progress lines appear there after the header line.
        OisuaMessageWindow oMessageWindow = OisuaMessageWindow.getMessageWindow("S_TITLE_TEXT_INST_FLOW");
        oMessageWindow.clearMessageWindow();
        oMessageWindow.show();

        String sStr = OisruUIResourceLoader.getString("S_COMPONENT_MSG_GENFLOW");
        oMessageWindow.appendToMessage(sStr + oComponent.getDisplayName());
        try {
            OiscgInstallFlowGenerator oInstallFlow = new OiscgInstallFlowGenerator(oMessageWindow);
            oInstallFlow.generateScripts(oComponent, sLocation);
        } catch (OiscuTextException exp) {
            this.m_oAppContainer.showErrorMessage(exp.getMessage());
        } catch (IOException exp) {
            if (exp != null) {
                this.m_oAppContainer.showErrorMessage(exp.getMessage());
            } else {
                OiscuDebug.log(exp);
            }
        } finally {
            this.m_oCursorManager.restoreCursor();
        }


        oMessageWindow.appendToMessage(OisruUIResourceLoader.getString("S_GENFLOW_MSG_SUCCESS"));
        oMessageWindow.appendToMessage("");
    }

    @Override
    protected void doVerifyStage(OiscsInstallComponent oComponent, int iType, boolean bNew) {
    }

    @Override
    protected void stopVerifyStage() {
        processVerifyStageUserFdbk("S_CANCEL_STAGE_TITLE", "S_CANCEL_STAGE");
    }

    private void processVerifyStageUserFdbk(String sTitleID, String sTextID) {
    }

    private void initVerifyStageTable(OiscuUniqueVector oSelectedComps) {
    }

    public void verifyMesg() {
    }

    public void stageMesg() {
    }

    private void doMesgVerifyStage(int iType, boolean bNew) {
    }

    private void stopMesgVerifyStage() {
    }

    private void processMesgVerifyStageUserFdbk(String sTitleID, String sTextID) {
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
    }

    /**
     * Forwards the dirty flag to the app container; open and save set the container clean there
     * directly.
     */
    @Override
    public void setComponentDirty() {
        this.m_oAppContainer.setComponentDirty();
    }

    @Override
    public void setComponentClean() {
        this.m_oAppContainer.setComponentClean();
    }

    /**
     * Tracks a verify or stage run through event IDs. ID 20 drops the component from the
     * unprocessed table, if there is one, only when m_iType is 0 or the step failed. ID 110 needs
     * m_oVerifyStageComponent set by an earlier 10 or 100 event.
     * IDs 80, 160 and 170, and 70 when m_iType is 0, end the run and clear its state.
     */
    @Override
    public void stageStatusChanged(OiscgStageStatusEvent evt) {
        switch (evt.getID()) {
            case 0:
                this.m_bVerifyStageOn = true;
                enableDetail();
                break;
            case 10:
            case 100:
                this.m_oVerifyStageComponent = ((OiscsInstallComponent) evt.getSource());
                break;
            case 20:
                this.m_oVerifyStageComponent = ((OiscsInstallComponent) evt.getSource());
                if ((this.m_iType == 0) || (!evt.getStatus())) {
                    if (this.m_oUnprocessedComps != null)
                        this.m_oUnprocessedComps.remove(this.m_oVerifyStageComponent.getID());
                    enableDetail();
                }
                // The component is cleared after event 20 in every case, so a later 110 needs a
                // fresh 10 or 100 first.
                this.m_oVerifyStageComponent = null;
                break;
            case 70:
                if (this.m_iType == 0) {
                    this.m_bVerifyStageOn = false;
                    this.m_oVerifyStageComponent = null;
                    this.m_oUnprocessedComps = null;
                    enableDetail();
                } else if ((this.m_iType == 1) && (evt.getStatus())) {
                    // In a type-1 run, event 70 leaves the run active and, on success, passes the
                    // intimation texts to processVerifyStageUserFdbk.
                    processVerifyStageUserFdbk("S_STAGE_INTIMATION_TITLE", "S_STAGE_INTIMATION_MESSAGE");
                }
                break;
            case 80:
                this.m_bVerifyStageOn = false;
                this.m_oVerifyStageComponent = null;
                this.m_oUnprocessedComps = null;
                enableDetail();
                break;
            case 110:
                if (this.m_oUnprocessedComps != null)
                    this.m_oUnprocessedComps.remove(this.m_oVerifyStageComponent.getID());
                enableDetail();
                this.m_oVerifyStageComponent = null;

                break;
            case 160:

                this.m_bVerifyStageOn = false;
                this.m_oVerifyStageComponent = null;
                this.m_oUnprocessedComps = null;
                enableDetail();
                break;
            case 170:
                this.m_bVerifyStageOn = false;
                this.m_oVerifyStageComponent = null;
                this.m_oUnprocessedComps = null;
                enableDetail();
        }
    }

    /**
     * Message-stage counterpart of stageStatusChanged. ID 0 sets m_bMesgVerifyStageOn, and 80, 160
     * and 170 clear it. ID 70 clears it only when m_iType is 0; with m_iType 1 and success, it
     * passes the message intimation texts on. It reads the same m_iType as stageStatusChanged, and
     * event 110 clears the shared m_oVerifyStageComponent.
     */
    @Override
    public void mesgStageStatusChanged(OiscgStageStatusEvent evt) {
        switch (evt.getID()) {
            case 0:
                this.m_bMesgVerifyStageOn = true;

                break;
            case 70:
                if (this.m_iType == 0) {
                    this.m_bMesgVerifyStageOn = false;
                } else if ((this.m_iType == 1) && (evt.getStatus())) {
                    processVerifyStageUserFdbk("S_MESG_STAGE_INTIMATION_TITLE", "S_MESG_STAGE_INTIMATION_MESSAGE");
                }

                break;
            case 80:
                this.m_bMesgVerifyStageOn = false;

                break;
            case 110:

                this.m_oVerifyStageComponent = null;

                break;
            case 160:

                this.m_bMesgVerifyStageOn = false;

                break;
            case 170:
                this.m_bMesgVerifyStageOn = false;
        }
    }

    /**
     * Notifies each patch listener of an addition. A listener registered during the first pass is
     * appended past nListeners, and a second pass reaches these newcomers. Example: with two
     * listeners, if the first one's itemAdded registers a third, the first loop covers indices 0
     * and 1 and the second covers index 2. Listeners added during the second pass are not reached.
     */
    private void callAddListeners(OiscsInstallComponent c, Object o) {
        if (this.m_oPropChgListeners == null) {
            return;
        }
        int nListeners = this.m_oPropChgListeners.size();
        for (int i = 0; i < nListeners; i++) {
            OisuaPropertyChangeListener listener = (OisuaPropertyChangeListener) this.m_oPropChgListeners.elementAt(i);
            listener.itemAdded(c, o);
        }

        int newListeners = this.m_oPropChgListeners.size();
        if (newListeners > nListeners) {
            for (int i = nListeners; i < newListeners; i++) {
                OisuaPropertyChangeListener listener = (OisuaPropertyChangeListener) this.m_oPropChgListeners.elementAt(i);
                listener.itemAdded(c, o);
            }
        }
    }

    /**
     * Decides which component-patch listeners to drop. Only the first OisuhOpenPatchesDataSource
     * is checked. If it reports zero items, every OisuhComponentPatchDataSource goes; otherwise
     * only those reporting zero items do. If there is no open-patches source, the per-item rule
     * applies. The caller must make sure the list is not null.
     */
    private void removeEmptyListeners() {
        int nListeners = this.m_oPropChgListeners.size();

        boolean bRemoveAll = false;
        int i = 0;
        for (i = 0; i < nListeners; i++) {
            OisuaPropertyChangeListener listener = (OisuaPropertyChangeListener) this.m_oPropChgListeners.elementAt(i);
            if (!(listener instanceof OisuhOpenPatchesDataSource)) {
                continue;
            }
            int count = ((OisuhOpenPatchesDataSource) listener).getItemCount();
            if (count == 0) {
                bRemoveAll = true;
            }
            break;
        }

        // Removals are collected first and done after the scan, so removing from the vector does
        // not shift the indices the scan walks.
        Vector removeListenerVector = new Vector(1, 1);
        if (bRemoveAll) {
            for (i = 0; i < nListeners; i++) {
                OisuaPropertyChangeListener listener = (OisuaPropertyChangeListener) this.m_oPropChgListeners.elementAt(i);
                if (listener instanceof OisuhComponentPatchDataSource) {
                    removeListenerVector.addElement(listener);
                }
            }
        } else {
            for (i = 0; i < nListeners; i++) {
                OisuaPropertyChangeListener listener = (OisuaPropertyChangeListener) this.m_oPropChgListeners.elementAt(i);
                if (listener instanceof OisuhComponentPatchDataSource) {
                    int count = ((OisuhComponentPatchDataSource) listener).getItemCount();
                    if (count == 0) {
                        removeListenerVector.addElement(listener);
                    }
                }
            }
        }

        int removeCount = removeListenerVector.size();
        for (i = 0; i < removeCount; i++) {
            removePropertyChangeListener((OisuaPropertyChangeListener) removeListenerVector.elementAt(i));
        }
    }

    /**
     * Sends itemDeleted to each patch listener. A null component marks a group-level or bulk
     * removal and triggers pruning of emptied listeners afterwards.
     */
    private void callRemoveListeners(OiscsInstallComponent c, Object o) {
        if (this.m_oPropChgListeners == null) {
            return;
        }
        int nListeners = this.m_oPropChgListeners.size();
        for (int i = 0; i < nListeners; i++) {
            OisuaPropertyChangeListener listener = (OisuaPropertyChangeListener) this.m_oPropChgListeners.elementAt(i);
            listener.itemDeleted(c, o);
        }
        if (c == null) {
            removeEmptyListeners();
        }

    }

    /**
     * Unlike callAddListeners there is no second pass, so patchset listeners registered during
     * notification are not called this time.
     */
    private void callAddPatchSetListeners(OiscsInstallComponent c, Object o) {
        if (this.m_oPatchSetChangeListeners == null) {
            return;
        }
        int nListeners = this.m_oPatchSetChangeListeners.size();
        for (int i = 0; i < nListeners; i++) {
            OisuaPropertyChangeListener listener = (OisuaPropertyChangeListener) this.m_oPatchSetChangeListeners.elementAt(i);
            listener.itemAdded(c, o);
        }
    }

    private void callRemovePatchSetListeners(OiscsInstallComponent c, Object o) {
        if (this.m_oPatchSetChangeListeners == null) {
            return;
        }
        int nListeners = this.m_oPatchSetChangeListeners.size();
        for (int i = 0; i < nListeners; i++) {
            OisuaPropertyChangeListener listener = (OisuaPropertyChangeListener) this.m_oPatchSetChangeListeners.elementAt(i);
            listener.itemDeleted(c, o);
        }
    }

    /**
     * Returns the component internal name of the group that getCmpID stored.
     */
    public String getCmpLabel() {
        return this.m_oCmpPatchGroup.getCmpInternalName();
    }

    public OiscuUniqueVector getAllPatchGroups() {
        return this.m_oPatchManager.getAllPatchGroups();
    }

    /**
     * The loop body returns, so only the first patch group is used: it is stored with its
     * component ID in m_oCmpPatchGroup and m_oCompID, and that ID is returned. With no groups, or
     * a null group vector, the method returns whatever m_oCompID already held.
     */
    public OiiiCompInstallID getCmpID() {
        OiscuUniqueVector m_oAllPatchGroups = this.m_oPatchManager.getAllPatchGroups();
        if (m_oAllPatchGroups != null) {
            int i = 0;
            for (i = 0; i < m_oAllPatchGroups.size(); i++) {
                this.m_oCmpPatchGroup = ((OiscmCmpPatchGroup) m_oAllPatchGroups.elementAt(i));
                OiiiCompInstallID oCompID = this.m_oCmpPatchGroup.getCmpID();
                this.m_oCompID = oCompID;
                return this.m_oCompID;
            }

        }

        return this.m_oCompID;
    }
}
