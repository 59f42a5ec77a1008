package oracle.sysman.ois.oisu.oisus;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ewt.alert.Alert;
import oracle.ewt.event.Cancelable;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.wizard.ImageWizardPage;
import oracle.ewt.wizard.WizardDialog;
import oracle.ewt.wizard.WizardEvent;
import oracle.ewt.wizard.WizardListener;
import oracle.ewt.wizard.WizardPage;
import oracle.ewt.wizard.WizardValidateListener;
import oracle.ewt.wizard.dWizard.ArraySequence;
import oracle.ewt.wizard.dWizard.DWizard;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStagePatchInvEntry;
import oracle.sysman.oii.oiii.OiiiTargetAreaControl;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscg.OiscgStagerOps;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentChangeManager;
import oracle.sysman.ois.oisc.oiscs.OiscsFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsIncrStageOptHolder;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscs.OiscsStageInstallUnit;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaComponentManager;
import oracle.sysman.ois.oisu.oisua.OisuaDefaultInfo;
import oracle.sysman.ois.oisu.oisua.OisuaPatchManager;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisua.OisuaSilentStageThread;
import oracle.sysman.ois.oisu.oisua.OisuaUISettings;
import oracle.sysman.ois.oisu.oisuc.OisucPlatformsPanel;
import oracle.sysman.ois.oisu.oisur.OisurICursorChangeable;
import oracle.sysman.ois.oisu.oisur.OisurWizardIntroPage;

/**
 * <p>
 * Title:OisusVerifyStageWizard
 * </p>
 * <p>
 * Description: This class is responsible for creating the frame and sequence of display
 * for the stage and verify wizard.
 * </p>
 */
public class OisusVerifyStageWizard extends LWContainer implements WizardListener, WizardValidateListener,
        OisurICursorChangeable, OisuaPropertyChangeListener {
    // m_bShowSave is a flag to display or not to display the Save grid.
    public boolean m_bShowSave = false;

    // m_bShowSLV is a flag to display or not to display the SLV grid.
    public boolean m_bShowSLV = false;

    // Treat warnings as errors enabled or disabled
    private boolean m_bTreatWarningsAsErrors = false;

    // Pause before stage enabled or disabled
    private boolean m_bPauseBeforeStage = false;

    // Generate translations area enabled or disabled
    private boolean m_bGenerateTranslationsArea = true;

    // Archive option enabled/disabled
    private int m_iArchiveOption = 0;

    /**
     * Silent stage file path, stored when the silent stage page validates; wizardFinished starts a
     * silent stage thread only when this is non-null and non-empty, so the initial empty value
     * means no silent stage run.
     */
    private String s_oSilentStageFile = "";

    /**
     * Platforms selected on the platform page at the moment it was entered; platform validation
     * compares the new selection with this to decide whether the selection page's platforms need
     * to be reset.
     */
    private int[] m_oPlatfromsAlreadySelected = new int[0];

    /**
     * Length of m_wizArr. computePageIndexes sets it to 12 for stage mode or 9 for verify mode,
     * and initTillIntro allocates the array with it, so computePageIndexes has to run first.
     */
    private int m_MAX_PAGE = 12;

    /**
     * Slots of each page inside m_wizArr. The initial values match stage mode and
     * computePageIndexes reassigns them for the chosen mode; in verify mode the location, save and
     * silent stage indexes keep these values and are read only on stage-mode paths.
     */
    private int m_INTRO_PAGE = 0, m_LOCATION_PAGE = 1, m_PLATFROM_PAGE = 2, m_SELECTION_PAGE = 3,
            m_SAVE_PAGE = 4, m_INCR_STG_OPTION_PAGE = 5, m_UPDT_ALL_COMP_PAGE = 6,
            m_UPDT_PER_COMP_PAGE = 7, m_SOURCE_LOCATION_VARIABLE_PAGE = 8, m_OPTION_PAGE = 9,
            m_SILENT_STAGE_PAGE = 10, m_SUMMARY_PAGE = 11;

    // These are the frame fields to create the components.
    private OiscsInstallComponent m_oCurComponent, m_oComponent;

    /**
     * Components handed to the component constructor, or the component manager's full list when
     * the wizard is opened for patches or patch sets.
     */
    private OiscuUniqueVector m_oComponents;

    /**
     * Dialog hosting m_DWizard; it is created at the end of initAfterCompSelection, so setTitle,
     * the cursor methods and the run, show and hide methods depend on construction having
     * finished.
     */
    private WizardDialog m_dlg;

    /**
     * Wizard over an ArraySequence of m_wizArr; its selected page is what wizardSelectionChanged
     * and wizardValidatePage test by label.
     */
    private DWizard m_DWizard;

    /**
     * Intro page content; its show-again checkbox decides whether the intro slot is enabled and is
     * written back to OisuaUISettings on validation.
     */
    private OisurWizardIntroPage m_oIntroPage;

    /**
     * Platform page content; its selection feeds getPlatforms, m_iSelectedPlatforms and the
     * selection page's platform filter.
     */
    private OisucPlatformsPanel m_oPlatformPage;

    /**
     * Selection page content; on validation it supplies the selected component, patch and patch
     * set vectors that most later pages and the summary read.
     */
    private OisusStageInstallUnitsPage m_oCompSelection;

    /**
     * Incremental stage option page; its choice decides which of the update-all and
     * update-per-component pages are enabled and what isFullRestage and the restage attribute
     * getters return.
     */
    private OisusIncrStageOptionPage m_oIncrStageOption;

    /**
     * Update-all page content; its attributes are returned by getCommonReStageAttribs when the
     * incremental page chose updating all components.
     */
    private OisusUpdtAllCompPage m_oUpdtAllComp;

    /**
     * Update-per-component page content; it receives getAllObjects when enabled, and its
     * attributes are returned by getAllReStageAttribs.
     */
    private OisusCompModificationPage m_oCompModification;

    /**
     * Location page content, created in stage mode only; its path becomes m_sStagingLocation after
     * validation.
     */
    private OisusStageLocationPage m_oLocation;

    /**
     * Source location variable grid; given the selected units that have source location variables,
     * and finished in wizardFinished when its page is enabled.
     */
    private OisusSLVGrid m_oSLV;

    /**
     * Save grid, created in stage mode only; given the selected units that are neither imported
     * nor saved, and finished in wizardFinished when its page is enabled.
     */
    private OisusSaveGrid m_oSave;

    /**
     * Stage options page content; its flags and archive option are copied into this wizard's
     * fields when it validates.
     */
    private OisusStageOptions m_oStageOptions;

    /**
     * Silent stage page content, created in stage mode only; its file path is copied into
     * s_oSilentStageFile on validation.
     */
    private OisusSilentStagePage m_oSilentStage;

    /**
     * Summary page content; its text is set by setsummaryText after the save, SLV and option pages
     * validate.
     */
    private OisusWizardSummaryPage m_oSummary;

    /**
     * Optimum stage page; isOptimumStageSelected returns false while this is null.
     */
    private OisusOptimumStagePage m_oOptimumStage;

    /**
     * Static, so it is shared by every wizard instance; it is null until a platform page
     * validates, is passed as the initial selection to each new platform panel, and is used to
     * refresh source location variable lists.
     */
    public static int[] m_iSelectedPlatforms;

    /**
     * Localized page labels. Pages are recognised by comparing getLabel() with resource strings,
     * so each page must be created with the same resource key that the handlers test.
     */
    private String stage_intro = OisruUIResourceLoader.getString("S_STAGE_WIZ_INTRODUCTION");

    private String stage_location = OisruUIResourceLoader.getString("S_STAGE_WIZARD_LOCATION");

    private String stage_platform = OisruUIResourceLoader
            .getString("S_STAGE_WIZARD_PLATFORM_INFORMATION");

    private String stage_comp_selection = OisruUIResourceLoader
            .getString("S_STAGE_WIZARD_COMPONENT_SELECTION");

    private String stage_save = OisruUIResourceLoader.getString("S_STAGE_WIZARD_SAVE");

    private String stage_slv = OisruUIResourceLoader
            .getString("S_STAGE_WIZARD_SOURCE_LOCATION_VARIABLE");

    private String stage_options = OisruUIResourceLoader.getString("S_STAGE_WIZARD_STAGE_OPTIONS");

    private String stage_summary = OisruUIResourceLoader.getString("S_STAGE_WIZARD_SUMMARY");

    private String stage_silent = OisruUIResourceLoader.getString("S_STAGE_WIZARD_SILENT");

    private String verify_intro = OisruUIResourceLoader.getString("S_VERIFY_WIZ_INTRODUCTION");

    /**
     * Parent frame, used as the owner of every alert and brought to the front or back when the
     * dialog is shown, hidden or disposed.
     */
    private Frame m_oFrame;

    /**
     * m_sTitle is the per-mode base title that setTitle prefixes to the step counter; m_sSummary
     * is the text handed to the summary page's constructor.
     */
    private String m_sTitle, m_sSummary;

    /**
     * Page slots in display order; a slot's enabled state decides whether the DWizard shows it and
     * whether it counts toward the step total.
     */
    private WizardPage[] m_wizArr;

    /**
     * Staging location for which the stage inventory rename warning was last shown, so leaving the
     * location page again with the same path does not repeat it.
     */
    private String previous_loc = "";

    /* Getter for the Save option */
    public boolean getSaveStatus() {
        // True once selection validation in stage mode finds selected units that are not imported
        // and not saved; it enables the save page.
        return m_bShowSave;
    }

    /* Getter for the SLV option */
    public boolean getSLVStatus() {
        // True once selection validation finds a selected unit with a non-empty source location
        // variable list; it enables the SLV page.
        return m_bShowSLV;
    }

    /* Getter for Pause Before Stage option */
    public boolean pauseBeforeStage() {
        // Copied from the options page when it validates in stage mode; false by default.
        return m_bPauseBeforeStage;
    }

    /* Setter for Pause Before Stage option */
    private void setPauseBeforeStage(boolean flag) {
        m_bPauseBeforeStage = flag;
    }

    /* Getter for Generate Translations Area option */
    public boolean generateTranslationsArea() {
        // Copied from the options page when it validates in stage mode; true by default.
        return m_bGenerateTranslationsArea;
    }

    /* Setter for Generate Translations Area option */
    private void setGenerateTranslationsArea(boolean flag) {
        m_bGenerateTranslationsArea = flag;
    }

    /* Getter for Treat Warnings As Errors option */
    public boolean treatWarningsAsErrors() {
        // Copied from the options page in stage mode and passed to the silent stage thread.
        return m_bTreatWarningsAsErrors;
    }

    /**
     * Copied from the options page in both modes and passed to the silent stage thread; 0 until
     * the options page validates.
     */
    public int getArchiveOption() {
        return m_iArchiveOption;
    }

    /**
     * Empty until the silent stage page validates with valid fields.
     */
    public String getSilentStageFile() {
        return s_oSilentStageFile;
    }

    /*
     * Returns the status of the Full Restage radio button.
     * Parameters - None Returns - status of Full Restage
     */
    public boolean isFullRestage() {
        // Defers to the incremental option page whenever it exists.
        if (m_oIncrStageOption != null) return m_oIncrStageOption.isFullRestage();
        // Default case when there is no IncrStageOption page.
        return true;
    }

    /**
     * Returns the update-all page's attributes only when the incremental page chose updating all
     * components; in every other case, including a missing incremental page, callers receive null.
     */
    public OiscsIncrStageOptHolder getCommonReStageAttribs() {
        if (m_oIncrStageOption == null) return null;
        if (m_oIncrStageOption.isUpdateAllComp()) {
            return m_oUpdtAllComp.getAttribs();
        }
        return null;
    }

    /**
     * Returns the per-component page's attribute vector only when the incremental page chose
     * per-component updates; otherwise null.
     */
    public Vector getAllReStageAttribs() {
        if (m_oIncrStageOption == null) return null;
        if (m_oIncrStageOption.isUpdatePerComp()) return m_oCompModification.getAttribs();
        return null;
    }

    /* Setter for Treat Warnings As Errors option */
    private void setTreatWarningsAsErrors(boolean flag) {
        // Set only from the options page in stage mode.
        m_bTreatWarningsAsErrors = flag;
    }

    /**
     * WizardListener callback; this wizard does no work on apply-state events.
     */
    public void wizardApplyState(WizardEvent e) {
    }

    /**
     * Set true at the end of wizardFinished and false in wizardCanceled; isWizardFinished reads it
     * under the same monitor as both handlers.
     */
    private boolean m_bWizardFinished = false;

    public synchronized boolean isWizardFinished() {
        return m_bWizardFinished;
    }

    public synchronized void wizardCanceled(WizardEvent e) {
        // Detaches this wizard from both managers so later model changes no longer rebuild the
        // selection tree, then marks the run as not finished.
        m_oUAComponentManager.removePropertyChangeListener(this);
        m_oUAPatchManager.removePropertyChangeListener(this);
        m_oUAPatchManager.removePatchSetChangeListener(this);

        m_bWizardFinished = false;
    }

    /* OverRiddedn Methods From WizardListner Interface */
    public synchronized void wizardFinished(WizardEvent e) {
        // Set the build# for all units

        OiscuUniqueVector oAllComps = m_oCompSelection.getAllComponents();
        // Runs the finish steps in order: copy build numbers, hide the dialog, finish the SLV and
        // save grids, optionally start the silent stage thread, reattach listeners, and finally
        // set the finished flag that isWizardFinished reports.
        int iBuild;
        OiscsInstallUnit oUnit;
        OiscsStageInstallUnit oStageUnit;
        // Copies the build number chosen on the selection page from each stage wrapper onto its
        // underlying install unit, so staging sees the chosen builds.
        int iSize = oAllComps.size();
        for (int i = 0; i < iSize; i++) {
            oStageUnit = (OiscsStageInstallUnit) oAllComps.elementAt(i);
            iBuild = oStageUnit.getBuild();
            oUnit = oStageUnit.getInstallUnit();
            oUnit.setBuildNumber(iBuild);
        }

        // The dialog is hidden before the grids are finished and before any silent stage thread
        // starts.
        m_dlg.setVisible(false);

        // The SLV grid is finished only when its page was enabled, meaning selection validation
        // found units with source location variables.
        if (m_wizArr[m_SOURCE_LOCATION_VARIABLE_PAGE].isEnabled()) {
            if (m_oSLV != null) m_oSLV.OnFinish();
        }

        // The save page and the silent stage run exist only in stage mode.
        if (m_bStageOnly) {
            if (m_wizArr[m_SAVE_PAGE].isEnabled()) {
                if (m_oSave != null) m_oSave.OnFinish();
            }
            // Silent stage option
            if (s_oSilentStageFile != null && s_oSilentStageFile.length() > 0) {
                // Merges components, patches and patch sets, in that order, into one vector of
                // install units. A single try wraps all three loops, so an add that throws ends
                // the merging and the thread receives the units collected so far.
                OiscuUniqueVector m_oAllSelectedComponents = new OiscuUniqueVector(
                        "oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit");
                try {
                    iSize = m_oSelectedComponents.size();
                    for (int x = 0; x < iSize; x++) {
                        m_oAllSelectedComponents.addElement(m_oSelectedComponents.elementAt(x));
                    }

                    iSize = m_oSelectedPatches.size();
                    for (int y = 0; y < iSize; y++) {
                        m_oAllSelectedComponents.addElement(m_oSelectedPatches.elementAt(y));
                    }

                    iSize = m_oSelectedPatchSets.size();
                    for (int z = 0; z < iSize; z++) {
                        m_oAllSelectedComponents.addElement(m_oSelectedPatchSets.elementAt(z));
                    }
                }
                catch (OiscuCannotAddException eAdd) {
                    OiscuDebug.print(eAdd.getMessage());
                }

                // Records the staging location through OisuaDefaultInfo before the silent stage
                // thread starts.
                OisuaDefaultInfo.setCompStagedOrImport(m_sStagingLocation);

                // The thread receives the merged units, the archive option, the silent stage file,
                // the staging location with its trailing separator, the warnings flag and the
                // platforms currently selected on the platform page.
                OisuaSilentStageThread silentThread = new OisuaSilentStageThread(
                        m_oAllSelectedComponents, null, m_iArchiveOption, s_oSilentStageFile,
                        m_sStagingLocation, m_bTreatWarningsAsErrors, getPlatforms());
                // The thread is started and not joined, so wizardFinished returns while silent
                // staging proceeds.
                silentThread.start();
            }
        }
        // Reattaches the listeners that wizardSelectionChanged removed on entering the selection
        // page; the patch manager reference is refreshed from the component manager's container
        // first.
        if (m_oUAComponentManager != null) {
            m_oUAComponentManager.addPropertyChangeListener(this);

            m_oUAPatchManager = m_oUAComponentManager.getAppContainer().getPatchManager();
        }

        if (m_oUAPatchManager != null) {

            m_oUAPatchManager.addPropertyChangeListener(this);

            m_oUAPatchManager.addPatchSetChangeListener(this);
        }

        m_bWizardFinished = true;

    }

    /* Static method to create the Directory */
    public static void CreateDirectory(String loc) throws OiscuTextException {
        // Creates loc with any missing parent directories. A path that already exists, whether
        // file or directory, passes without a check; a failed mkdirs raises an OiscuTextException
        // carrying the directory-could-not-be-created message id.
        File path = new File(loc);
        if (!path.exists()) {
            if (path.mkdirs()) return;
            else {
                throw new OiscuTextException("S_LOCATION_DIRECTORY_COULD_NOT_BE_CREATED");
            }
        }
    }

    /* Checks that the stage location exists */
    public static void bIsCorrectPath(String loc) throws OiscuTextException {
        // Checks existence only; a missing path raises an OiscuTextException with the
        // file-does-not-exist message id, and an existing file passes as well as a directory.
        File path = new File(loc);
        if (!path.exists()) {
            throw new OiscuTextException("S_LOCATION_FILE_DOES_NOT_EXIST");
        }
    }

    public void reRunWizard() {
        // Runs the dialog again only when OisusCompStatusInfo reports that the dialog can be
        // disposed; otherwise it calls debug, which has an empty body, so nothing happens.
        if (OisusCompStatusInfo.getDialogCanbeDisposed() == true) runWizard();
        else debug("OisusCompStatusInfo.getDialogCanbeDisposed() = "
                + OisusCompStatusInfo.getDialogCanbeDisposed());
    }

    /* To set the title */
    void setTitle(WizardPage page) {
        // A disabled page leaves the title unchanged. Example: base title T, a page whose
        // getIndex() is 2 and 9 enabled slots give "T, Step 3 of 9: " followed by the page label.
        if (page.isEnabled()) {
            m_dlg.setTitle(m_sTitle + ", Step " + getPageIndex(page) + " of " + getPageCount()
                    + ": " + page.getLabel());
        }
    }

    /* To get the page count */
    int getPageCount() {
        // Counted on every call because validation enables and disables optional pages as the user
        // moves through the wizard.
        int nPage = 0;

        for (int i = 0; i < m_wizArr.length; i++) {
            if (m_wizArr[i].isEnabled()) nPage++;
        }

        return nPage;
    }

    /* To get the page index */
    int getPageIndex(WizardPage p) {
        // One-based position from the page's own index; 0 for a disabled page.
        if (p.isEnabled()) return p.getIndex() + 1;
        else return 0;
    }

    public WizardDialog getDialogObject() {
        return m_dlg;
    }

    public void dispose() {
        // Disposes the dialog only; unlike setDispose, the parent frame is not brought forward.
        m_dlg.dispose();
    }

    /* Over Riden method from WizardListner Interface */
    public void wizardSelectionChanged(WizardEvent evt) {
        // The title is updated for every event, before the event ID is checked.
        WizardPage page;
        page = m_DWizard.getSelectedPage();

        setTitle(page);

        // 2001: page selected
        if (evt.getID() == WizardEvent.WIZARD_SELECTION_CHANGED) {

            // Entering the selection page detaches the manager listeners and works out which stage
            // inventory file the selection page should load.
            if (page.getLabel().equals(OisruUIResourceLoader
                    .getString("S_STAGE_WIZARD_COMPONENT_SELECTION"))) {
                if (m_oUAComponentManager != null)
                    m_oUAComponentManager.removePropertyChangeListener(this);
                if (m_oUAPatchManager != null) {
                    m_oUAPatchManager.removePropertyChangeListener(this);
                    m_oUAPatchManager.removePatchSetChangeListener(this);
                }

                String str = "";

                String stageLocation = "";
                if (m_bStageOnly) {
                    // In stage mode the stage location is derived from the location page path by
                    // OiiiTargetAreaControl.genStageLocation.
                    stageLocation = OiiiTargetAreaControl.genStageLocation(m_oLocation.getPath());
                }

                // When the derived stage directory does not exist, the inventory path is that
                // location followed by products.xml; otherwise OiscgStagerOps supplies it, and an
                // exception leaves the path empty.
                if (!(new File(stageLocation).exists())) str = stageLocation + "products.xml";
                else {

                    try {
                        if (m_oLocation != null) str = OiscgStagerOps.getStageInvLocation(m_oLocation
                                .getPath());
                    }
                    catch (OiscuTextException e) {
                    }
                }

                // The page must receive the inventory path before setStageOptions is called on it.
                m_oCompSelection.setStageLocation(str);
                m_oCompSelection.setStageOptions();

                // A redraw flag set by itemAdded or itemDeleted makes the page load from
                // m_sStagingLocation instead, and toShowAlert is cleared.
                if (m_oCompSelection.getRedrawTree() == true) {
                    toShowAlert = false;
                    m_oCompSelection.setStageLocation(getStageLocation());
                }

                m_oCompSelection.validate();
                m_oCompSelection.repaint();

            }
            else if (page.getLabel().equals(OisruUIResourceLoader
                    .getString("S_STAGE_WIZARD_PLATFORM_INFORMATION"))) {
                // Snapshots the platforms on entering the platform page so its validation can tell
                // whether the user changed them.
                m_oPlatfromsAlreadySelected = m_oPlatformPage.getSelectedPlatforms();
            }
            else if (page.getLabel().equals(OisruUIResourceLoader.getString("S_STAGE_WIZARD_SAVE"))) {
                if (m_bStageOnly) {
                    // The save grid refreshes on entry only when its page was enabled by selection
                    // validation.
                    if (m_wizArr[m_SAVE_PAGE].isEnabled()) if (m_oSave != null) m_oSave.onEnter();
                }
            }
        }
    }

    boolean m_bEditMode = false;

    /**
     * True only for mode 1; set first in each constructor because page indexes and the set of
     * pages built depend on it.
     */
    private boolean m_bStageOnly = false;

    /**
     * Staging location taken from the location page; validation appends File.separator when it has
     * no trailing slash or backslash, e.g. /u01/stage becomes /u01/stage/ where the separator is
     * /.
     */
    String m_sStagingLocation = "";

    public String getStageLocation() {
        return this.m_sStagingLocation;
    }

    /**
     * Starts as an empty vector so size checks work before the selection page validates;
     * validation then replaces it with the selection page's vector, while the save and SLV grids
     * are constructed with this initial vector.
     */
    OiscuUniqueVector m_oSelectedComponents = new OiscuUniqueVector(
            "oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent");

    /**
     * getObject leaves out, in stage mode, any selected component contained in this vector.
     */
    OiscuUniqueVector m_oCouldNotSaveComponents = new OiscuUniqueVector(
            "oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent");

    OiscuUniqueVector m_oSelectedPatches = new OiscuUniqueVector(
            "oracle.sysman.ois.oisc.oiscs.OiscsPatch");
    OiscuUniqueVector m_oSelectedPatchSets = new OiscuUniqueVector(
            "oracle.sysman.ois.oisc.oiscs.OiscsPatchset");

    /**
     * Mode value; 1 selects stage mode in getWizardStageMode, and the raw value is also passed to
     * the stage options page.
     */
    private int m_iMode;// Stage Wizard or Verify Wizard

    private OisuaComponentManager m_oUAComponentManager;

    private OisuaPatchManager m_oUAPatchManager;

    /**
     * Patch group passed to the patch constructor.
     */
    private OiscuUniqueVector m_oPatchGroup;

    /**
     * Patch sets passed to the patch set constructor.
     */
    private OiscuUniqueVector m_oPatchSets;

    private OiscuUniqueVector m_oPatches;

    /**
     * This constructor is used to create the stage wizard for patches. @param patchManager for
     * this run. @param f Frame on which this wizard will show. @param oPatch - Patch being used to
     * launch the wizard. @param oPatchGroup vector of patches. @param allPatches true means all
     * patches. @param mode wizard mode.
     */
    public OisusVerifyStageWizard(OisuaPatchManager patchManager, Frame f, OiscsPatch oPatch,
            OiscuUniqueVector oPatchGroup, boolean allPatches, int mode) {

        // The mode is set before computePageIndexes and initTillIntro so the right slot layout and
        // pages are built; initTillIntro allocates m_wizArr, so the selection slot can only be
        // filled afterwards.
        m_iMode = mode;
        m_bStageOnly = getWizardStageMode(m_iMode);
        computePageIndexes();

        m_oUAPatchManager = patchManager;
        // The component manager comes from the patch manager's container; initTillIntro then
        // assigns both managers again from that component manager.
        m_oUAComponentManager = m_oUAPatchManager.getAppContainer().getComponentManager();

        initTillIntro(m_oUAComponentManager, f);

        Font dFont = new Font("Dialog", 0, 11);

        Image img = OisuaApplication.getImage(this, "2102");

        m_oCompSelection = new OisusStageInstallUnitsPage(f, oPatch, oPatchGroup, allPatches,
                patchManager, this);

        // m_sStagingLocation is still empty here; the real location is applied when the selection
        // page is entered after the location page validates.
        m_oCompSelection.setStageLocation(getStageLocation());

        m_oCompSelection.setFont(dFont);
        ImageWizardPage select = new ImageWizardPage(m_oCompSelection, img,
                OisruUIResourceLoader.getString("S_STAGE_WIZARD_COMPONENT_SELECTION"));
        select.setEnabled(true);
        select.addWizardValidateListener(this);

        // The selection slot must be filled before initAfterCompSelection wraps the array in an
        // ArraySequence.
        m_wizArr[m_SELECTION_PAGE] = select;

        // No single component launched this wizard, so m_oComponent stays null.
        initAfterCompSelection(m_oUAComponentManager, f, null);

        m_oPatchGroup = oPatchGroup;
        m_oComponents = m_oUAComponentManager.getComponents();

    } // end of constructor

    /**
     * This constructor is used to create the stage wizard for patchsets. @param patchManager for
     * this run. @param f Frame on which this wizard will show. @param oPatchSet Patchset being
     * used to launch the wizard. @param oPatchSets vector of patchsets to stage. @param
     * allPatchSets true means all patchsets. @param mode wizard mode.
     */
    public OisusVerifyStageWizard(OisuaPatchManager patchManager, Frame f, OiscsPatchset oPatchSet,
            OiscuUniqueVector oPatchSets, boolean allPatchSets, int mode) {

        // Same construction order as the patch constructor, with the selection page built around a
        // patch set instead of a patch.
        m_iMode = mode;
        m_bStageOnly = getWizardStageMode(m_iMode);
        computePageIndexes();

        m_oUAPatchManager = patchManager;
        m_oUAComponentManager = m_oUAPatchManager.getAppContainer().getComponentManager();

        initTillIntro(m_oUAComponentManager, f);

        Font dFont = new Font("Dialog", 0, 11);

        Image img = OisuaApplication.getImage(this, "2102");

        m_oCompSelection = new OisusStageInstallUnitsPage(f, oPatchSet, oPatchSets, allPatchSets,
                patchManager, this);

        m_oCompSelection.setStageLocation(getStageLocation());

        m_oCompSelection.setFont(dFont);
        ImageWizardPage select = new ImageWizardPage(m_oCompSelection, img,
                OisruUIResourceLoader.getString("S_STAGE_WIZARD_COMPONENT_SELECTION"));
        select.setEnabled(true);
        select.addWizardValidateListener(this);

        m_wizArr[m_SELECTION_PAGE] = select;

        initAfterCompSelection(m_oUAComponentManager, f, null);

        // Patch sets given to this constructor; the selection page receives the same vector.
        m_oPatchSets = oPatchSets;

        m_oComponents = m_oUAComponentManager.getComponents();

    } // end of constructor

    /**
     * Builds the wizard for components; the launching component is passed on to
     * initAfterCompSelection and kept in m_oComponent.
     */
    public OisusVerifyStageWizard(OisuaComponentManager componentManager, Frame f,
            OiscsInstallComponent oComponent, OiscuUniqueVector oComponents, boolean allcomps,
            int mode) {

        m_iMode = mode;
        m_bStageOnly = getWizardStageMode(m_iMode);
        computePageIndexes();

        initTillIntro(componentManager, f);

        Font dFont = new Font("Dialog", 0, 11);

        Image img = OisuaApplication.getImage(this, "2102");

        m_oCompSelection = new OisusStageInstallUnitsPage(f,
                oComponent, oComponents, allcomps, componentManager, this);

        m_oCompSelection.setFont(dFont);

        m_oCompSelection.setStageLocation(getStageLocation());

        ImageWizardPage select = new ImageWizardPage(m_oCompSelection, img,
                OisruUIResourceLoader.getString("S_STAGE_WIZARD_COMPONENT_SELECTION"));
        select.setEnabled(true);
        select.addWizardValidateListener(this);

        m_wizArr[m_SELECTION_PAGE] = select;

        initAfterCompSelection(componentManager, f, oComponent);

        // Stored after initAfterCompSelection has built the dialog.
        m_oComponents = oComponents;
    }

    /**
     * Called by the component manager whenever a component is added to it; the component
     * selection tree is rebuilt.
     * 
     * @param comp
     *            Component that has been added.
     * @param obj
     *            Where the call was generated.
     */
    @Override
    public void itemAdded(OiscsInstallComponent comp, Object obj) {
        // Marks the selection tree for redraw and rebuilds it, so the next entry into the
        // selection page reloads from m_sStagingLocation.
        m_oCompSelection.setRedrawTree(true);
        m_oCompSelection.recreateTreeUponCloseOrOpenSomeComponents();
        m_oCompSelection.updatePage();

        toShowAlert = true;
    }

    private boolean toShowAlert = false;

    /**
     * Called by the component manager whenever a component is deleted from it; the component
     * selection tree is rebuilt.
     * 
     * @param comp
     *            Component that has been deleted.
     * @param obj
     *            Where the call was generated.
     */
    @Override
    public void itemDeleted(OiscsInstallComponent comp, Object obj) {
        m_oCompSelection.setRedrawTree(true);
        // Like itemAdded, but also drops selected components that have been closed after the tree
        // is rebuilt.
        toShowAlert = true;
        m_oCompSelection.recreateTreeUponCloseOrOpenSomeComponents();
        m_oCompSelection.updatePage();
        m_oCompSelection.removeCompsIfClosed();
    }

    @Override
    public void labelChanged(OiscsInstallComponent oComponent, Object o) {
        // Only refreshes the selection page; the tree is not rebuilt for a label change.
        m_oCompSelection.updatePage();
    }

    /**
     * Initializes the wizard pages after the component selection page and builds the dialog.
     * 
     * @param componentManager
     *            component manager for this run.
     * @param f
     *            parent frame
     * @param oComponent
     *            component the wizard was launched on, or null.
     */
    private void initAfterCompSelection(OisuaComponentManager componentManager, Frame f,
            OiscsInstallComponent oComponent) {
        // Clears the selection page's class-level validation flag before the remaining pages are
        // built for this wizard.
        OisusStageInstallUnitsPage.setValidationDone(false);

        Font dFont = new Font("Dialog", 0, 11);
        Image img;

        // The incremental option page is enabled, while the two update pages start disabled;
        // validation of the incremental page enables at most one of them.
        m_oIncrStageOption = new OisusIncrStageOptionPage(f, m_bStageOnly);
        m_oIncrStageOption.setFont(dFont);
        img = OisuaApplication.getImage(this, "2103");

        String strResourceName = "S_STAGE_WIZARD_INCR_STG_OPT_PAGE_TITLE";
        // Verify mode uses a different label key, and wizardValidatePage derives the same key to
        // recognise this page, so the two must stay in step.
        if (m_bStageOnly == false) strResourceName = "S_VERIFY_WIZARD_INCR_STG_OPT_PAGE_TITLE";

        m_wizArr[m_INCR_STG_OPTION_PAGE] = new ImageWizardPage(m_oIncrStageOption, img,
                OisruUIResourceLoader.getString(strResourceName));
        m_wizArr[m_INCR_STG_OPTION_PAGE].setEnabled(true);
        m_wizArr[m_INCR_STG_OPTION_PAGE].addWizardValidateListener(this);

        m_oUpdtAllComp = new OisusUpdtAllCompPage(f);
        m_oUpdtAllComp.setFont(dFont);
        img = OisuaApplication.getImage(this, "2103");
        m_wizArr[m_UPDT_ALL_COMP_PAGE] = new ImageWizardPage(m_oUpdtAllComp, img,
                OisruUIResourceLoader.getString("S_STAGE_WIZARD_UPDT_ALL_PAGE_TITLE"));
        m_wizArr[m_UPDT_ALL_COMP_PAGE].setEnabled(false);
        m_wizArr[m_UPDT_ALL_COMP_PAGE].addWizardValidateListener(this);

        m_oCompModification = new OisusCompModificationPage(f);
        m_oCompModification.setFont(dFont);
        img = OisuaApplication.getImage(this, "2103");
        m_wizArr[m_UPDT_PER_COMP_PAGE] = new ImageWizardPage(m_oCompModification, img,
                OisruUIResourceLoader.getString("S_STAGE_WIZARD_UPDT_MOD_PER_COMP_PAGE_TITLE"));
        m_wizArr[m_UPDT_PER_COMP_PAGE].setEnabled(false);
        m_wizArr[m_UPDT_PER_COMP_PAGE].addWizardValidateListener(this);

        // Add Save page
        if (m_bStageOnly) {
            // The save page exists only in stage mode and starts disabled, because m_bShowSave is
            // false until selection validation finds unsaved units.
            m_oSave = new OisusSaveGrid(f, m_oSelectedComponents, componentManager);
            m_oSave.setFont(dFont);
            img = OisuaApplication.getImage(this, "2103");
            ImageWizardPage save = new ImageWizardPage(m_oSave, img,
                    OisruUIResourceLoader.getString("S_STAGE_WIZARD_SAVE"));
            save.setEnabled(getSaveStatus());
            save.addWizardValidateListener(this);
            m_wizArr[m_SAVE_PAGE] = save;
        }

        // Add the SLV Page
        m_oSLV = new OisusSLVGrid(f, m_oSelectedComponents, this);
        // The SLV page is built in both modes and starts disabled until selection validation finds
        // source location variables.
        m_oSLV.setFont(dFont);
        img = OisuaApplication.getImage(this, "2104");
        ImageWizardPage slv = new ImageWizardPage(m_oSLV, img, OisruUIResourceLoader
                .getString("S_STAGE_WIZARD_SOURCE_LOCATION_VARIABLE"));
        slv.setEnabled(getSLVStatus());
        slv.addWizardValidateListener(this);
        m_wizArr[m_SOURCE_LOCATION_VARIABLE_PAGE] = slv;

        // The options page receives the raw mode value; wizardValidatePage copies only the archive
        // option in verify mode.
        m_oStageOptions = new OisusStageOptions(f, m_iMode);
        m_oStageOptions.setFont(dFont);
        img = OisuaApplication.getImage(this, "2106");
        ImageWizardPage stageoptions = new ImageWizardPage(m_oStageOptions, img,
                OisruUIResourceLoader.getString("S_STAGE_WIZARD_STAGE_OPTIONS"));
        stageoptions.setEnabled(true);
        stageoptions.addWizardValidateListener(this);
        m_wizArr[m_OPTION_PAGE] = stageoptions;

        if (m_bStageOnly) {
            // Silent stage page
            m_oSilentStage = new OisusSilentStagePage(f);
            // The silent stage page exists only in stage mode and is enabled from the start.
            m_oSilentStage.setFont(dFont);
            img = OisuaApplication.getImage(this, "2106");
            ImageWizardPage silent = new ImageWizardPage(m_oSilentStage, img,
                    OisruUIResourceLoader.getString("S_STAGE_WIZARD_SILENT"));
            silent.setEnabled(true);
            silent.addWizardValidateListener(this);
            m_wizArr[m_SILENT_STAGE_PAGE] = silent;
        }

        m_sSummary = new String("Summary");
        // Summary page; its text stays empty until setsummaryText runs on a later validation.
        m_oSummary = new OisusWizardSummaryPage(f, m_sSummary);
        m_oSummary.setFont(dFont);
        img = OisuaApplication.getImage(this, "2107");
        ImageWizardPage summary = new ImageWizardPage(m_oSummary, img,
                OisruUIResourceLoader.getString("S_STAGE_WIZARD_SUMMARY"));
        summary.setEnabled(true);
        summary.addWizardValidateListener(this);
        m_wizArr[m_SUMMARY_PAGE] = summary;

        // Built only after every slot for the mode has been filled, since the sequence is taken
        // over the whole array.
        m_DWizard = new DWizard(new ArraySequence(m_wizArr));
        m_DWizard.addWizardListener(this);
        // Help topic depends on mode.
        m_DWizard.setHelpBook("Swpkg");
        if (m_bStageOnly) m_DWizard.setHelpTopic("OisusStageWizard");
        else
        m_DWizard.setHelpTopic("OisusVerifyWizard");

        // The dialog owns the wizard and is parented on f, the frame also stored as m_oFrame
        // below.
        m_dlg = new WizardDialog(m_DWizard, f);

        // For resizing all pages at a time
        OisusDialogResizer dlgsizer = new OisusDialogResizer(m_dlg, m_oSLV);
        m_dlg.addComponentListener(dlgsizer);

        if (m_bStageOnly) m_sTitle = OisruUIResourceLoader.getString("S_STAGE_WIZARD_TOOL");
        else
        m_sTitle = OisruUIResourceLoader.getString("S_VERIFY_WIZARD_TOOL");

        m_oFrame = f;
        m_oComponent = oComponent;
        // setMustFinish(true) is applied again when the intro page validates.
        m_DWizard.setMustFinish(true);
        m_DWizard.enableButtons();

        // Title from the intro page only if it is shown.
        if (m_bStageOnly) {
            // The initial title comes from the first page shown: the intro when its show-again
            // setting is on, otherwise the location page in stage mode or the platform page in
            // verify mode.
            if (OisuaUISettings.m_bShowStageWizardIntro) setTitle(m_wizArr[m_INTRO_PAGE]);
            else
                setTitle(m_wizArr[m_LOCATION_PAGE]);
        }
        else {
            if (OisuaUISettings.m_bShowVerifyWizardIntro) setTitle(m_wizArr[m_INTRO_PAGE]);
            else
                setTitle(m_wizArr[m_PLATFROM_PAGE]);
        }
    }

    private void computePageIndexes() {
        // Stage mode uses 12 slots: intro 0, location 1, platform 2, selection 3, save 4,
        // incremental 5, update-all 6, per-component 7, SLV 8, options 9, silent 10, summary 11.
        // Verify mode drops location, save and silent, giving 9 slots with summary at 8.
        m_INTRO_PAGE = 0;

        if (m_bStageOnly) {
            m_MAX_PAGE = 12;

            m_LOCATION_PAGE = 1;
            m_PLATFROM_PAGE = 2;
            m_SELECTION_PAGE = 3;
            m_SAVE_PAGE = 4;
            m_INCR_STG_OPTION_PAGE = 5;
            m_UPDT_ALL_COMP_PAGE = 6;
            m_UPDT_PER_COMP_PAGE = 7;
            m_SOURCE_LOCATION_VARIABLE_PAGE = 8;
            m_OPTION_PAGE = 9;
            m_SILENT_STAGE_PAGE = 10;
            m_SUMMARY_PAGE = 11;
        }
        else {
            m_MAX_PAGE = 9;

            m_PLATFROM_PAGE = 1;
            m_SELECTION_PAGE = 2;
            m_INCR_STG_OPTION_PAGE = 3;
            m_UPDT_ALL_COMP_PAGE = 4;
            m_UPDT_PER_COMP_PAGE = 5;
            m_SOURCE_LOCATION_VARIABLE_PAGE = 6;
            m_OPTION_PAGE = 7;
            m_SUMMARY_PAGE = 8;
        }

    }

    /**
     * return if the given mode of operation is the stage mode or not. @param int mode. @return
     * mode is the stage mode or not.
     */
    public boolean getWizardStageMode(int mode) {
        // Only mode 1 yields true; 0, 2 and any other value yield false.
        boolean bStage = false;

        switch (mode) {
        case 1:
            bStage = true;
            break;
        case 0:
            bStage = false;
            break;
        case 2:
            bStage = false;
            break;
        default:
            bStage = false;
        }

        return bStage;
    } // end of method

    /**
     * return if the mode of operation is the stage mode in current invokation or not.
     * 
     * @return mode is the stage mode or not.
     */
    public boolean getWizardStageMode() {
        // Reports the flag fixed at construction, not a recomputation from the mode.
        return m_bStageOnly;
    } // end of method

    /* Method to run the Wizard */
    public void runWizard() {
        // Sets the preferred size to 630 by 400 and hides the dialog before runDialog displays it.
        m_dlg.setPreferredSize(630, 400);
        m_dlg.setVisible(false);
        m_dlg.runDialog();
    }

    /* Method to show the Wizard */
    public void setShow() {
        // Brings the dialog forward and pushes the parent frame back.
        m_dlg.setVisible(true);

        m_dlg.toFront();
        m_oFrame.toBack();

    }

    public void setHide() {
        // Hides the dialog and returns the parent frame to the front.
        m_dlg.setVisible(false);
        m_oFrame.toFront();
    }

    public void setDispose() {
        // Disposes the dialog and returns the parent frame to the front.
        m_dlg.dispose();
        m_oFrame.toFront();
    }

    /**
     * This method is used to return vector of selected components.
     */
    public OiscuUniqueVector getObject() {

        // Returns null when the selection is null or empty. In stage mode it returns a new vector
        // without the members of m_oCouldNotSaveComponents, or null if none remain; e.g. selected
        // {A, B} and not saved {B} give {A}. In verify mode it returns the field itself.
        if (m_oSelectedComponents != null) {
            if (m_oSelectedComponents.size() > 0) {
                if (m_bStageOnly) {
                    OiscuUniqueVector compsToSendForStage = new OiscuUniqueVector(
                            "oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent");
                    for (int i = 0; i < m_oSelectedComponents.size(); i++) {
                        OiscsInstallComponent comp = (OiscsInstallComponent) m_oSelectedComponents
                                .elementAt(i);
                        if (!isCompPartOfVector(m_oCouldNotSaveComponents, comp)) {
                            try {
                                // Exceptions from adding are ignored, so a unit that cannot be
                                // added is left out.
                                compsToSendForStage.addElement(comp);
                            }
                            catch (OiscuCannotAddException e) {
                            }
                        }
                    }
                    if (compsToSendForStage != null && compsToSendForStage.size() > 0) {
                        return compsToSendForStage;
                    }
                    else return null;
                }
                return m_oSelectedComponents;
            }
            else return null;
        }
        return null;
    }

    /**
     * This method is used to return vector of selected components and patches.
     */
    public OiscuUniqueVector getAllCompsAndPatches() {

        // Joins the getObject result with the selected patches; patch sets are left out. In stage
        // mode the joined list is copied into another new vector before returning, and null is
        // returned whenever nothing was collected.
        OiscuUniqueVector allObjs = new OiscuUniqueVector(
                "oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit");

        OiscuUniqueVector oSelectedComponents = getObject();

        if (oSelectedComponents != null) {
            int iSize = oSelectedComponents.size();
            for (int i = 0; i < iSize; i++) {
                try {
                    allObjs.addElement((OiscsInstallUnit) oSelectedComponents.elementAt(i));
                }
                catch (OiscuCannotAddException e) {
                    // A unit that cannot be added is logged and skipped; the other units are still
                    // collected.
                    OiscuDebug.print("Exception in getAllObject " + e.getMessage());

                }
            }
        }

        if (m_oSelectedPatches != null) {
            int iSize = m_oSelectedPatches.size();
            for (int i = 0; i < iSize; i++) {
                try {
                    allObjs.addElement((OiscsInstallUnit) m_oSelectedPatches.elementAt(i));
                }
                catch (OiscuCannotAddException e) {
                    OiscuDebug.print("Exception in getAllObject " + e.getMessage());

                }
            }

        }

        if (allObjs != null) {
            if (allObjs.size() > 0) {
                if (m_bStageOnly) {
                    OiscuUniqueVector compsToSendForStage = new OiscuUniqueVector(
                            "oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit");
                    for (int i = 0; i < allObjs.size(); i++) {
                        OiscsInstallUnit comp = (OiscsInstallUnit) allObjs.elementAt(i);
                        try {
                            compsToSendForStage.addElement(comp);
                        }
                        catch (OiscuCannotAddException e) {
                        }
                    }
                    if (compsToSendForStage != null && compsToSendForStage.size() > 0) {
                        return compsToSendForStage;
                    }
                    else return null;
                }
                return allObjs;
            }
            else return null;
        }
        return null;

    }

    /**
     * This method is used to return vector of selected components, patches and patch sets.
     */
    public OiscuUniqueVector getAllObjects() {

        // Same as getAllCompsAndPatches but also appends the selected patch sets; the incremental
        // page hands this to the per-component page.
        OiscuUniqueVector allObjs = new OiscuUniqueVector(
                "oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit");
        OiscuUniqueVector oSelectedComponents = getObject();

        if (oSelectedComponents != null) {
            int iSize = oSelectedComponents.size();
            for (int i = 0; i < iSize; i++) {
                try {
                    allObjs.addElement((OiscsInstallUnit) oSelectedComponents.elementAt(i));
                }
                catch (OiscuCannotAddException e) {
                    OiscuDebug.print("Exception in getAllObject " + e.getMessage());

                }
            }
        }

        if (m_oSelectedPatches != null) {
            int iSize = m_oSelectedPatches.size();
            for (int i = 0; i < iSize; i++) {
                try {
                    allObjs.addElement((OiscsInstallUnit) m_oSelectedPatches.elementAt(i));
                }
                catch (OiscuCannotAddException e) {
                    OiscuDebug.print("Exception in getAllObject " + e.getMessage());

                }
            }

        }

        // Handling of patch sets

        if (m_oSelectedPatchSets != null) {
            // Patch sets are appended after components and patches, so the result keeps that
            // order.
            int iSize = m_oSelectedPatchSets.size();
            for (int i = 0; i < iSize; i++) {
                try {
                    allObjs.addElement((OiscsInstallUnit) m_oSelectedPatchSets.elementAt(i));
                }
                catch (OiscuCannotAddException e) {
                    OiscuDebug.print("Exception in getAllObject " + e.getMessage());

                }
            }

        }

        if (allObjs != null) {
            if (allObjs.size() > 0) {
                if (m_bStageOnly) {
                    OiscuUniqueVector compsToSendForStage = new OiscuUniqueVector(
                            "oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit");
                    for (int i = 0; i < allObjs.size(); i++) {
                        OiscsInstallUnit comp = (OiscsInstallUnit) allObjs.elementAt(i);
                        try {
                            compsToSendForStage.addElement(comp);
                        }
                        catch (OiscuCannotAddException e) {
                        }
                    }
                    if (compsToSendForStage != null && compsToSendForStage.size() > 0) {
                        return compsToSendForStage;
                    }
                    else return null;
                }
                return allObjs;
            }
            else return null;
        }
        return null;
    }

    /**
     * This method asks the user whether to replace or merge the entries in the stage area with the
     * entries to be staged by the user of the wizard.
     */
    private boolean isOkToReplace(OiscuUniqueVector vComps, String sStageLoc, int[] platsInWiz) {
        // Asks OiscuHelper to fill two tables, keyed by install unit, of stage area entries that
        // conflict with or would be replaced by the units to be staged, then builds one message
        // and asks the user to confirm.
        boolean bOkToReplace = true;

        Vector vCompIDs = null;

        Hashtable htConflicts = new Hashtable();
        Hashtable htReplaceEntries = new Hashtable();

        try {
            // no confirmation window will be displayed.
            OiscuHelper.getMatchingEntriesFromStageArea(vComps, sStageLoc, platsInWiz, htConflicts,
                    htReplaceEntries);
        }
        catch (OiscuTextException e) {
            // Only the corrupt-stage-area and I/O message ids show an error and return false; any
            // other text exception falls through with whatever the tables already hold.
            String s = e.getMessageID();
            if (s.equals("S_STAGE_AREA_CORRUPT") || s.equals("S_STAGE_IO_EXCEPTION")) {
                String str = e.getMessage();
                OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
                oAlert.displayProgressMessage(str, OisruUIResourceLoader
                        .getString("S_ERROR"), 0, 1);
                oAlert.dispose();
                return false;
            }

        }
        catch (OiscuNoSuchObjectException e) {
            // nothing to do -- no conflicting or replaceable comps.
        }

        // With both tables empty, no dialog is shown and the result is true.
        if (htConflicts.isEmpty() && htReplaceEntries.isEmpty()) {
            bOkToReplace = true;
        }
        else {
            StringBuffer sMsg = new StringBuffer(OisruUIResourceLoader
                    .getString("S_STAGE_COMP_MERGE_OR_REPLACE_WARNING"));
            sMsg.append("\n\n");

            boolean foundMatch = false;

            // Example: unit X with 2 conflicts and 1 replaced entry adds "X conflicts with 2
            // entries in the stage area." and "X replaces 1 entry in the stage area." lines, then
            // a blank line; a count of 1 uses the singular "1 entry".
            int nComps = vComps.size();
            for (int i = 0; i < nComps; i++) {

                OiscsInstallUnit oComponent = (OiscsInstallUnit) vComps.elementAt(i);

                Vector vConflicts = (Vector) htConflicts.get(oComponent);

                if (vConflicts != null) {
                    int nConfl = vConflicts.size();
                    if (nConfl > 0) {
                        if (!foundMatch) {
                            foundMatch = true;
                        }
                        sMsg.append(oComponent.getName()).append(" ");
                        sMsg.append("conflicts with ");
                        if (nConfl == 1) sMsg.append("1 entry");
                        else
                            sMsg.append(nConfl).append(" entries");
                        sMsg.append(" in the stage area.\n");
                    }

                }

                Vector vReplaceEntries = (Vector) htReplaceEntries.get(oComponent);

                if (vReplaceEntries != null) {
                    int nConfl = vReplaceEntries.size();
                    if (nConfl > 0) {
                        if (!foundMatch) {
                            foundMatch = true;
                        }
                        sMsg.append(oComponent.getName()).append(" ");
                        sMsg.append("replaces ");
                        if (nConfl == 1) sMsg.append("1 entry");
                        else
                            sMsg.append(nConfl).append(" entries");
                        sMsg.append(" in the stage area.\n");
                    }
                }
                sMsg.append("\n");

            }

            // Yes returns true and No returns false; any other alert status keeps the default of
            // true.
            if (foundMatch) {
                OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
                oAlert.displayProgressMessage(sMsg.toString(), OisruUIResourceLoader
                        .getString("S_WARNING"), 0, 3);
                switch (oAlert.getAlertStatus()) {
                case Alert.YES:
                    bOkToReplace = true;
                    break;
                case Alert.NO:
                    bOkToReplace = false;
                    break;
                default:
                    break;
                }
                oAlert.dispose();
            }
            else bOkToReplace = true;

        }

        return bOkToReplace;
    }

    /**
     * Linear scan using equals, so a match means equal, not necessarily the same object.
     */
    private boolean isCompPartOfVector(OiscuUniqueVector vect, OiscsInstallComponent comp) {
        for (int i = 0; i < vect.size(); i++) {
            OiscsInstallComponent component = (OiscsInstallComponent) vect.elementAt(i);
            if (component.equals(comp)) return true;
        }
        return false;
    }

    /* Returns the selected platform IDs */
    public int[] getPlatforms() {
        // Reads the platform page directly, so the result reflects its current state even before
        // the page validates.
        return m_oPlatformPage.getSelectedPlatforms();
    }

    /* Sets the selected Objects to be null */
    public void setSelectionObject() {
        // After this, getObject returns null and setsummaryText skips the component part of the
        // summary.
        m_oSelectedComponents = null;
    }

    @Override
    public void setBusyCursor() {
        // The comparison is on Cursor references, so the call is skipped when the dialog already
        // holds that same cursor object.
        Cursor newCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        Cursor oldCursor = m_dlg.getCursor();

        // Change the cursor only if not already in the busy state
        if (oldCursor != newCursor) {
            m_dlg.setCursor(newCursor);
        }
    }

    @Override
    public void resetCursor() {
        // Mirrors setBusyCursor with the default cursor; every return path of wizardValidatePage
        // should reach this or the wait cursor remains.
        Cursor newCursor = Cursor.getDefaultCursor();
        Cursor oldCursor = m_dlg.getCursor();
        if (oldCursor != newCursor) {
            m_dlg.setCursor(newCursor);
        }
    }

    /**
     * Called as the user leaves a page; it shows a wait cursor, identifies the page by its label
     * and runs that page's checks. Cancelling the event keeps the user on the page, and each
     * branch resets the cursor before returning.
     */
    public void wizardValidatePage(WizardEvent evt) {
        setBusyCursor();

        boolean m_bCanSetPlats = true;

        // 2000: validate page
        if (evt.getID() != WizardEvent.WIZARD_VALIDATE_PAGE) {

            // Events other than page validation only restore the cursor.
            resetCursor();
            return;
        }

        WizardPage page = m_DWizard.getSelectedPage();

        // The intro branch saves the show-again choice into the setting for the current mode and
        // then falls through, since its label matches none of the later tests.
        if (page.getLabel().equals(
                OisruUIResourceLoader.getString("S_STAGE_WIZARD_INTRODUCTION"))) {
            m_DWizard.setMustFinish(true);
            if (m_bStageOnly) OisuaUISettings.m_bShowStageWizardIntro = m_oIntroPage.isShowAgain();
            else
                OisuaUISettings.m_bShowVerifyWizardIntro = m_oIntroPage.isShowAgain();
        }
        if (m_bStageOnly
                && page.getLabel()
                        .equals(
                                OisruUIResourceLoader
                                        .getString("S_STAGE_WIZARD_LOCATION"))) {
            // Clears the create-directory decision so the user is asked again each time the page
            // is left.
            m_oLocation.setDirectoryShouldBeCreated(false);
            try {
                // validatePath reports whether the directory exists; a thrown OiscuTextException
                // is caught below, shown as an error, and cancels the event.
                boolean dirExists = m_oLocation.validatePath();

                // A directory that OiscuHelper reports as unsuitable for staging triggers a
                // warning; answering Yes cancels and puts focus in the path field, while any other
                // answer continues.
                if (!OiscuHelper.canStageIntoDir(m_oLocation.getPath())) {
                    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
                    oAlert.displayProgressMessage(OisruUIResourceLoader
                            .getString("S_NON_EMPTY_STG_DIR"), OisruUIResourceLoader
                            .getString("S_WARNING"), 0, 3);
                    switch (oAlert.getAlertStatus()) {
                    case Alert.YES:
                        ((Cancelable) evt).cancel();
                        m_oLocation.requestFocus();
                        m_oLocation.m_editPath.requestFocus();
                        break;
                    default:
                    }

                    oAlert.dispose();
                }

                // A missing directory not yet approved for creation asks the user: Yes marks it to
                // be created, No cancels and returns focus to the page.
                if (!dirExists && !m_oLocation.ifDirectoryShouldBeCreated()) {
                    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
                    oAlert.displayProgressMessage(OisrbResourceLoader
                            .getString("S_LOCATION_DIRECTORY_DOESNT_EXIST"),
                            OisruUIResourceLoader.getString("S_ERROR"), 0, 3);
                    switch (oAlert.getAlertStatus()) {
                    case Alert.YES:
                        m_oLocation.setDirectoryShouldBeCreated(true);
                        break;
                    case Alert.NO:
                        ((Cancelable) evt).cancel();
                        m_oLocation.requestFocus();
                        break;
                    default:
                    }
                    oAlert.dispose();
                }

            }
            catch (OiscuTextException exp) {
                OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
                oAlert.displayProgressMessage(exp.getMessage(), OisruUIResourceLoader
                        .getString("S_ERROR"), 0, 1);
                oAlert.dispose();
                ((Cancelable) evt).cancel();
                m_oLocation.requestFocus();

            }

            // Stored after the checks above whether or not the event was cancelled, so it reflects
            // the latest path typed.
            m_sStagingLocation = m_oLocation.getPath();

            if (!(m_sStagingLocation.endsWith("\\") || m_sStagingLocation.endsWith("/")))
                m_sStagingLocation += File.separator;

            // Warn once per location if the existing stage inventory jar will be renamed.
            if (!m_oLocation.ifDirectoryShouldBeCreated() && !previous_loc.equals(m_sStagingLocation)
                    && OiscgStagerOps.willRenameStgInvJar(m_sStagingLocation)) {
                String s = OisruUIResourceLoader.getString("S_STAGE_STGINV_RENAME");
                OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
                oAlert.displayProgressMessage(s, OisruUIResourceLoader.getString("S_WARNING"), 0,
                        1);
                oAlert.dispose();
                previous_loc = new String(m_sStagingLocation);
            }
            resetCursor();
            return;
        }

        // The incremental page label depends on mode, matching the key used when the page was
        // created.
        String strResourceName = "S_STAGE_WIZARD_INCR_STG_OPT_PAGE_TITLE";
        if (!m_bStageOnly) strResourceName = "S_VERIFY_WIZARD_INCR_STG_OPT_PAGE_TITLE";

        if (page.getLabel().equals(OisruUIResourceLoader.getString(strResourceName))) {

            // Both update pages are disabled first, so going back and changing the option never
            // leaves both enabled.
            m_wizArr[m_UPDT_ALL_COMP_PAGE].setEnabled(false);
            m_wizArr[m_UPDT_PER_COMP_PAGE].setEnabled(false);

            // An update page is enabled only when neither full restage nor restage is chosen and
            // something is selected; the per-component page then receives all selected units via
            // getAllObjects.
            if (!m_oIncrStageOption.isFullRestage() && !m_oIncrStageOption.isRestage()
                    && (m_oSelectedComponents.size() != 0 || m_oSelectedPatches.size() != 0 || m_oSelectedPatchSets.size() != 0)) {
                if (m_oIncrStageOption.isUpdateAllComp()) {
                    m_wizArr[m_UPDT_ALL_COMP_PAGE].setEnabled(true);
                    m_wizArr[m_UPDT_PER_COMP_PAGE].setEnabled(false);
                }
                else {
                    m_wizArr[m_UPDT_PER_COMP_PAGE].setEnabled(true);
                    m_wizArr[m_UPDT_ALL_COMP_PAGE].setEnabled(false);
                    m_oCompModification.setObject(getAllObjects());
                }
            }

        }
        else if (page.getLabel().equals(
                OisruUIResourceLoader.getString("S_STAGE_WIZARD_PLATFORM_INFORMATION"))) {
            // Both checks run; a failure in either cancels the event and returns focus to the
            // platform page.
            if (!m_oPlatformPage.alertForNoSelection()) {
                ((Cancelable) evt).cancel();
                m_oPlatformPage.requestFocus();
            }
            if (m_oPlatformPage.validateFields() == -1) {
                ((Cancelable) evt).cancel();
                m_oPlatformPage.requestFocus();
            }
            else {

                int[] platsInPlatformPage = m_oPlatformPage.getSelectedPlatforms();
                int[] platsSetInCompSelectPage = m_oCompSelection.getPlatforms();

                // Platforms are pushed to the selection page when they changed since the page was
                // entered or differ from the selection page's. Example: entered with [1,2] and
                // left with [1,2] while the selection page has [1,2] gives false; leaving with
                // [1,3] gives true.
                m_bCanSetPlats = !OiscuHelper.equalIntArrays(m_oPlatfromsAlreadySelected,
                        platsInPlatformPage)
                        || ((!OiscuHelper.equalIntArrays(platsInPlatformPage,
                                platsSetInCompSelectPage)));
                if (m_bCanSetPlats) {
                    m_oCompSelection.setPlatforms(getPlatforms());
                    // Also updates the static selection that later wizards and source location
                    // variable refreshes use.
                    m_iSelectedPlatforms = getPlatforms();
                }
            }
            resetCursor();
        }
        if (page.getLabel()
                .equals(OisruUIResourceLoader.getString("S_STAGE_WIZARD_COMPONENT_SELECTION"))) {

            // Both flags are cleared first, so the save and SLV pages are disabled again when the
            // new selection no longer needs them.
            m_bShowSLV = false;
            m_bShowSave = false;

            StringBuffer sAlert = new StringBuffer();

            m_oSelectedComponents = m_oCompSelection.getSelectedComponents();
            m_oSelectedPatches = m_oCompSelection.getSelectedPatches();
            m_oSelectedPatchSets = m_oCompSelection.getSelectedPatchSets();

            if (m_bStageOnly) {
                // Consistency of MERGED and NON-MERGED Components when individual patches
                // are selected and no Patchset is selected.
                String sAlert1 = "";
                // For each selected imported component whose stage entry is merged at some
                // version, looks for a selected imported patch that is merged, whose component ID
                // is compatible and whose version equals that merged version; matching patches are
                // marked merged.
                for (int i = 0; i < m_oSelectedComponents.size(); i++) {
                    OiscsInstallUnit comp = (OiscsInstallUnit) m_oSelectedComponents.elementAt(i);

                    if (comp.isComponent() && comp.isImported()) {
                        OiiiStageCompInvEntry entry = comp.getSourceStageCompInvEntry();
                        if (entry.isMerged()) {

                            boolean bPatStaged = false;

                            OiiiVersion pVer = entry.getMergedVersion();
                            OiiiCompInstallID cID = entry.getCompInstallID();

                            if (pVer != null) {

                                for (int j = 0; j < m_oSelectedPatches.size(); j++) {

                                    OiscsInstallUnit pat = (OiscsInstallUnit) m_oSelectedPatches
                                            .elementAt(j);

                                    if (pat.isPatch() && pat.isImported()) {

                                        OiscsPatch oPat = (OiscsPatch) pat;

                                        OiiiStagePatchInvEntry pEntry = (OiiiStagePatchInvEntry) oPat
                                                .getSourceStageCompInvEntry();

                                        OiiiPatchInstallID pID = (OiiiPatchInstallID) pEntry
                                                .getCompInstallID();

                                        OiiiCompInstallID oPatCompID = pID.getCompInstallID();

                                        if (cID.isCompatible(oPatCompID)
                                                && pEntry.isMerged()
                                                && pID.getVersion().equals(pVer)) {
                                            oPat.setMerged(true);
                                            bPatStaged = true;
                                        }

                                    }

                                }
                                // Alert Message block.
                                if (!bPatStaged) {
                                    // Each merged component without a matching patch adds a
                                    // formatted message with its name and merged version; any
                                    // message cancels the event with one error alert.
                                    Object[] args = new Object[] { comp.getName(), pVer.toString() };
                                    String Mesg = MessageFormat.format(OisruUIResourceLoader
                                            .getString("S_MERGED_COMP_NOT_BUNDLED"), args);
                                    sAlert1 += Mesg;

                                }
                            }
                        }

                    }

                }

                if (!sAlert1.equals("")) {
                    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
                    oAlert.displayProgressMessage(sAlert1, OisruUIResourceLoader
                            .getString("S_ERROR"), 0, 1);
                    oAlert.dispose();
                    ((Cancelable) evt).cancel();
                    m_oCompSelection.requestFocus();

                }
            }

            // Nothing selected in any of the three lists shows an error and cancels; both modes
            // use the same message key.
            if (m_oSelectedComponents.size() <= 0 && m_oSelectedPatches.size() <= 0
                    && m_oSelectedPatchSets.size() <= 0) {
                String Mesg;
                if (m_bStageOnly) Mesg = OisruUIResourceLoader
                        .getString("S_NO_COMP_SELECTION_IN_STAGING");
                else Mesg = OisruUIResourceLoader.getString("S_NO_COMP_SELECTION_IN_STAGING");
                OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
                oAlert.displayProgressMessage(Mesg, OisruUIResourceLoader.getString("S_ERROR"), 0,
                        1);
                oAlert.dispose();
                ((Cancelable) evt).cancel();
                m_oCompSelection.requestFocus();
            }

            debug("m_oCompSelection.getSelectedComponents() = "
                    + m_oCompSelection.getSelectedComponents());

            String stageInv = OiscgStagerOps.getStageInvFileFullName(m_sStagingLocation);

            // to calculate the vector of comps to be added to SLV.
            OiscuUniqueVector compsHaveSLV = new OiscuUniqueVector(
                    "oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent");
            // Only non-imported components are checked. A component's source location variable
            // list is refreshed when its file map or one of the other tested change kinds has
            // changed, and any component whose list is non-empty enables the SLV page and goes to
            // the grid.
            Enumeration enum1 = m_oSelectedComponents.elements();
            while (enum1.hasMoreElements()) {
                OiscsInstallComponent comp = (OiscsInstallComponent) enum1.nextElement();
                if (!comp.isImported()) {
                    OiscsFileMap filemap = comp.getFileMap();
                    OiscsComponentChangeManager oChManager = comp.getComponentChangeManager();

                    try {
                        if (oChManager.isObjectChanged(OiscsComponentChangeManager.FILE_MAP)
                                || oChManager.isObjectChanged(10)
                                || oChManager.isObjectChanged(12)
                                || oChManager.isObjectChanged(13)) {
                            filemap.updateSourceLocationVarValueList(m_iSelectedPlatforms, comp);
                        }
                    }
                    catch (OiscuTextException e) {
                    }
                    OiscuUniqueVector slvlist = filemap.getSourceLocationVarValueList();
                    if (slvlist.size() > 0) {
                        m_bShowSLV = true;
                        try {
                            compsHaveSLV.addElement(comp);
                        }
                        catch (OiscuCannotAddException expe) {
                            // no opr.
                        }
                    }
                }
            }
            if (m_oSelectedPatches != null) {
                // Patches are handled like components except that their list is refreshed without
                // a change check.
                Enumeration enum11 = m_oSelectedPatches.elements();
                while (enum11.hasMoreElements()) {
                    OiscsInstallComponent comp = (OiscsInstallComponent) enum11.nextElement();
                    if (!comp.isImported()) {
                        OiscsFileMap filemap = comp.getFileMap();
                        filemap.updateSourceLocationVarValueList(m_iSelectedPlatforms, comp);
                        OiscuUniqueVector slvlist = filemap.getSourceLocationVarValueList();
                        if (slvlist.size() > 0) {
                            m_bShowSLV = true;
                            try {
                                compsHaveSLV.addElement(comp);
                            }
                            catch (OiscuCannotAddException expe) {
                                // no opr.
                            }
                        }
                    }
                }
            }

            // The SLV grid is given the new list only when the SLV page will be shown.
            if (getSLVStatus()) {
                m_oSLV.setObject(compsHaveSLV);
            }

            // In stage mode the save grid receives every selected component, patch and patch set
            // that is neither imported nor saved; the save page is enabled only when there is at
            // least one.
            if (m_bStageOnly) {
                OiscuUniqueVector compsNotSaved = new OiscuUniqueVector(
                        "oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit");
                Enumeration e = m_oSelectedComponents.elements();
                while (e.hasMoreElements()) {
                    OiscsInstallComponent comp = (OiscsInstallComponent) e.nextElement();
                    if (!comp.isImported() && !comp.getSavedOrNot()) {
                        try {
                            compsNotSaved.addElement(comp);
                        }
                        catch (OiscuCannotAddException expe) {
                            // no opr.
                        }
                    }
                }
                debug("compsNotSaved " + compsNotSaved);

                if (m_oSelectedPatches != null) {
                    for (int ip = 0; ip < m_oSelectedPatches.size(); ip++) {
                        OiscsPatch oPat = (OiscsPatch) m_oSelectedPatches.elementAt(ip);
                        if (!oPat.isImported() && !oPat.getSavedOrNot()) {
                            try {
                                compsNotSaved.addElement((OiscsInstallUnit) m_oSelectedPatches
                                        .elementAt(ip));
                            }
                            catch (OiscuCannotAddException e1) {
                                // no opr
                            }

                        }
                    }
                }

                // Handle patch sets selected for staging

                if (m_oSelectedPatchSets != null) {
                    for (int ip = 0; ip < m_oSelectedPatchSets.size(); ip++) {
                        OiscsPatchset ops = (OiscsPatchset) m_oSelectedPatchSets.elementAt(ip);
                        if (!ops.isImported() && !ops.getSavedOrNot()) {
                            try {
                                compsNotSaved.addElement(ops);
                            }
                            catch (OiscuCannotAddException e1) {
                                // no opr
                            }

                        }
                    }
                }

                // update for the new components.
                m_oSave.setObject(compsNotSaved);
                debug("m_oSave.setObject(compsNotSaved)");
                // let it show only when there is something to show.
                if (compsNotSaved.size() > 0) {
                    debug("Stage Wizard :: (355) m_bShowSave = " + m_bShowSave);
                    m_bShowSave = true;
                }

                // Enabled states are applied here, so each optional page reflects the latest
                // selection before the user moves on.
                m_wizArr[m_SAVE_PAGE].setEnabled(getSaveStatus());

                m_wizArr[m_SOURCE_LOCATION_VARIABLE_PAGE].setEnabled(getSLVStatus());

                String sAlert11 = new String();

                int iSelCompCnt = m_oSelectedComponents.size();

                Vector stagePlats = null; // this is the list of platforms on which to stage!
                Vector srcPlats = null; // this is the list of src platfoms
                Vector platsToStage = null;
                OiscuUniqueVector importedComps = new OiscuUniqueVector(
                        "oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent");

                for (int j = 0; j < iSelCompCnt; j++) {
                    OiscsInstallComponent oComp = (OiscsInstallComponent) m_oSelectedComponents
                            .elementAt(j);
                    if (oComp != null && oComp.isImported()) {
                        try {
                            importedComps.addElement(oComp);
                        }
                        catch (OiscuCannotAddException expo) {
                            // no opr
                        }
                    }
                }
            }
            // Verify mode: only the SLV page depends on the selection.
            else {
                // In verify mode there is no save page, so only the SLV page's enabled state is
                // updated.
                m_wizArr[m_SOURCE_LOCATION_VARIABLE_PAGE].setEnabled(getSLVStatus());
            }
            resetCursor();
            return;
        }
        else if (m_bStageOnly && page.getLabel().equals(stage_save)) {
            // Save page validation: the grid's messages are split into replace-or-not-writable
            // messages, which need confirmation, and all others, which are fatal.
            Vector vect = new Vector();

            m_oSave.refresh();
            vect = m_oSave.validateSaved();

            if (vect.size() > 0) {

                /*
                 * A Replace confirm dialog is shown if there are only errors of type replace
                 * confirm or not writeable.
                 */

                Vector vReplaceConfirmOrNotWritable = new Vector();
                String sReplaceStrings = "";
                for (int i = 0; i < vect.size(); i++) {

                    // Check if there are some errors of type replace confirm or not writeable.
                    int j = ((String) vect.elementAt(i)).indexOf(OisrbResourceLoader
                            .getString("S_LOCATION_CONFIRM_REPLACE_FILE"));

                    // A message that contains either the confirm-replace text or the
                    // cannot-write-directory resource is treated as confirmable.
                    if (j == -1) j = ((String) vect.elementAt(i)).indexOf(OisrbResourceLoader
                            .getString("S_LOCATION_CAN_NOT_WRITE_INTO_DIRECTORY_1", new Object[] {""}));

                    if (j != -1) {
                        vReplaceConfirmOrNotWritable.addElement((String) vect.elementAt(i));

                        sReplaceStrings += ((String) vect.elementAt(i))
                                + OisruUIResourceLoader.getString("S_NEWLINE");
                    }
                }

                // Remove all the errors of replace confirm or not writeable and show a yes/no
                // dialog
                if (vReplaceConfirmOrNotWritable.size() > 0) {
                    for (int i = 0; i < vReplaceConfirmOrNotWritable.size(); i++) {
                        // Confirmable messages are removed from vect by equals, leaving only the
                        // fatal ones.
                        vect.remove(vReplaceConfirmOrNotWritable.elementAt(i));
                    }
                }

                if (vect.size() > 0) {
                    // Display the fatal error and cancel
                    String names = new String();
                    // Any fatal message shows all of them in one error alert and cancels;
                    // confirmable messages are then not asked about.
                    for (int i = 0; i < vect.size(); i++) {
                        names += (String) vect.elementAt(i)
                                + OisruUIResourceLoader.getString("S_NEWLINE");
                    }

                    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
                    oAlert.displayProgressMessage(names, OisruUIResourceLoader
                            .getString("S_ERROR"), 0, 1);
                    oAlert.dispose();
                    ((Cancelable) evt).cancel();
                    m_oSave.requestFocus();
                }
                else if (vReplaceConfirmOrNotWritable.size() > 0) {
                    // With only confirmable messages, a No answer cancels and keeps focus on the
                    // save grid.
                    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);

                    oAlert.displayProgressMessage(sReplaceStrings, OisruUIResourceLoader
                            .getString("S_CONFIRMATION"), 0, 3);

                    if (oAlert.getAlertStatus() == Alert.NO) {

                        ((Cancelable) evt).cancel();
                        m_oSave.requestFocus();
                    }
                    oAlert.dispose();
                }
            }
            // The summary is rebuilt and the grid refreshed even when the event was cancelled.
            setsummaryText();
            m_oSave.refresh();

            resetCursor();

        } else if (page.getLabel().equals(stage_slv)) {
            // The grid is refreshed before and after validation; all SLV errors are joined with
            // newlines into one alert, and the event is cancelled.
            m_oSLV.refresh();
            Vector vect = m_oSLV.validateSLV();
            if (vect.size() > 0) {
                String total = new String();
                Enumeration e = vect.elements();
                while (e.hasMoreElements()) {
                    total += (String) e.nextElement() + OisruUIResourceLoader.getString("S_NEWLINE");
                }
                OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
                oAlert.displayProgressMessage(total, OisruUIResourceLoader
                        .getString("S_ERROR"), 0, 1);
                oAlert.dispose();
                ((Cancelable) evt).cancel();
                m_oSLV.requestFocus();
            }
            m_oSLV.refresh();
            setsummaryText();

            resetCursor();
            return;

        }
        else if (page.getLabel().equals(stage_options)) {
            // Pause, warnings-as-errors and translation flags are taken only in stage mode; the
            // archive option is taken in both.
            if (m_bStageOnly) {
                setPauseBeforeStage(m_oStageOptions.pauseBeforeStage());
                setTreatWarningsAsErrors(m_oStageOptions.treatWarningsAsErrors());
                setGenerateTranslationsArea(m_oStageOptions.generateTranslationsArea());
            }
            m_iArchiveOption = m_oStageOptions.getArchiveOption();
            debug("validate stage options");
            setsummaryText();

            resetCursor();
            return;
        }
        // Silent stage option
        else if (m_bStageOnly && page.getLabel().equals(stage_silent)) {
            // An invalid silent stage entry cancels; a valid one stores the file that
            // wizardFinished uses to start silent staging.
            if (!m_oSilentStage.validateFields()) {
                ((Cancelable) evt).cancel();
                m_oSilentStage.requestFocus();
            }
            else {
                s_oSilentStageFile = m_oSilentStage.getObject();
            }

            resetCursor();
            return;
        }
        else if (page.getLabel().equals(OisruUIResourceLoader.getString("S_STAGE_WIZARD_SUMMARY"))) {
            debug("summary .................");

            // When the location directory is to be created, the location is derived again and the
            // rename warning is shown here, because the location page skips it for directories not
            // yet created.
            if (m_bStageOnly && m_oLocation.ifDirectoryShouldBeCreated()) {
                m_sStagingLocation = m_oLocation.getPath();

                if (!(m_sStagingLocation.endsWith("\\") || m_sStagingLocation.endsWith("/")))
                    m_sStagingLocation += File.separator;

                if (OiscgStagerOps.willRenameStgInvJar(m_sStagingLocation)) {
                    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
                    oAlert.displayProgressMessage(OisruUIResourceLoader
                            .getString("S_RENAME_STGINV"), OisruUIResourceLoader
                            .getString("S_WARNING"), 0, 1);
                    oAlert.dispose();
                    previous_loc = new String(m_sStagingLocation);
                }

            }

            // The return value is discarded.
            getObject();

            resetCursor();
            return;
        }
        else {
            resetCursor();
            return;
        }
    }

    /**
     * return if the optimum stage page is selected or not.
     */
    public boolean isOptimumStageSelected() {
        // False when no optimum stage page exists or it is disabled; otherwise the page's own
        // choice.
        if (m_oOptimumStage == null) return false;

        if (m_oOptimumStage.isEnabled()) {
            return m_oOptimumStage.isOptimumStage();
        }
        else return false;
    }

    /**
     * Returns the platforms in selPlats that also appear in srcPlats, keeping selPlats order; e.g.
     * src [1,2,3] and sel [3,4,1] give [3,1]. A null argument yields an empty vector.
     */
    private Vector getPlatsToStage(Vector srcPlats, Vector selPlats) {
        Vector platsToStage = null;

        if (srcPlats == null || selPlats == null) return new Vector();
        int iSrcSize = srcPlats.size();
        int iSelSize = selPlats.size();
        platsToStage = new Vector(Math.max(iSrcSize, iSelSize));
        Integer selPlat;
        for (int i = 0; i < iSelSize; i++) {
            selPlat = (Integer) selPlats.elementAt(i);
            if (srcPlats.contains(selPlat)) platsToStage.addElement(selPlat);
        }

        return platsToStage;
    }

    /**
     * Boxes each int into an Integer; null or empty input yields an empty vector.
     */
    private Vector getVector(int[] arr) {
        Vector vect = new Vector();
        if (arr == null || arr.length == 0) return vect;
        for (int i = 0; i < arr.length; i++) {
            vect.addElement(new Integer(arr[i]));
        }
        return vect;
    }

    /**
     * Has an empty body, so the debug calls throughout produce no output.
     */
    private void debug(String str) {
    }

    /**
     * Joins the selected components, patches and patch sets into one list and writes a per-mode
     * summary; with nothing selected the summary text is left unchanged.
     */
    private void setsummaryText() {
        OiscuUniqueVector oSelectedObjs = new OiscuUniqueVector(
                "oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit");

        if (m_oSelectedComponents != null) {
            int iSize = m_oSelectedComponents.size();
            for (int i = 0; i < iSize; i++) {
                try {
                    oSelectedObjs.addElement((OiscsInstallUnit) m_oSelectedComponents.elementAt(i));
                }
                catch (OiscuCannotAddException e) {
                }
            }
        }

        if (m_oSelectedPatches != null) {
            int iSize = m_oSelectedPatches.size();
            for (int i = 0; i < iSize; i++) {
                try {
                    oSelectedObjs.addElement((OiscsInstallUnit) m_oSelectedPatches.elementAt(i));
                }
                catch (OiscuCannotAddException e) {
                }
            }
        }

        if (m_oSelectedPatchSets != null) {
            int iSize = m_oSelectedPatchSets.size();
            for (int i = 0; i < iSize; i++) {
                try {
                    oSelectedObjs.addElement((OiscsInstallUnit) m_oSelectedPatchSets.elementAt(i));
                }
                catch (OiscuCannotAddException e) {
                }
            }
        }

        if (oSelectedObjs != null && oSelectedObjs.size() > 0) {
            if (m_bStageOnly) {
                // Stage mode lists each unit with a location: the staged location for imported
                // units, the save grid's chosen location when the save page is enabled and holds
                // the unit, otherwise the unit's own location.
                String str = OisruUIResourceLoader.getString("S_STAGE_SUMMARY_STAGE_LOCATION_TITLE")
                        + m_sStagingLocation + OisruUIResourceLoader.getString("S_NEWLINE");

                str += OisruUIResourceLoader
                        .getString("S_STAGE_SUMMARY_COMPONENTS_TO_BE_STAGED");

                Enumeration enum1 = oSelectedObjs.elements();
                while (enum1.hasMoreElements()) {
                    OiscsInstallUnit comp = (OiscsInstallUnit) enum1.nextElement();

                    if (comp.isImported()) {
                        str += comp.getName()
                                + OisruUIResourceLoader
                                        .getString("S_STAGE_SUMMARY_COMPONENTS_LOCATION")
                                + comp.getStagedLocation() + OisruUIResourceLoader.getString("S_NEWLINE");
                    }
                    else {
                        boolean did = false;
                        if (m_wizArr[m_SAVE_PAGE].isEnabled()) {
                            if (m_oSave != null) {
                                // The keys and elements enumerations are walked in step so that
                                // each location is paired with its unit key.
                                Hashtable table = m_oSave.getTableOfNewToSaveCompsAndLocs();
                                Enumeration enm = table.elements();
                                Enumeration eum = table.keys();
                                OiscsInstallUnit component;
                                String location;

                                while (eum.hasMoreElements()) {
                                    component = (OiscsInstallUnit) eum.nextElement();
                                    location = (String) enm.nextElement();
                                    if (component.equals(comp)) {
                                        String componentName = new String();

                                        // Components show their name; patches and patch sets show
                                        // their display name.
                                        if (component.isComponent()) componentName = component
                                                .getName();
                                        else if (component.isPatch()) componentName = component
                                                .getDisplayName();
                                        else
                                            componentName = component.getDisplayName();

                                        str += componentName
                                                + OisruUIResourceLoader
                                                        .getString("S_STAGE_SUMMARY_COMPONENTS_LOCATION")
                                                + location + OisruUIResourceLoader.getString("S_NEWLINE");
                                        did = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (!did) {
                            String componentName = new String();

                            if (comp.isComponent()) componentName = comp.getName();
                            else if (comp.isPatch()) componentName = comp.getDisplayName();
                            else
                                componentName = comp.getDisplayName();

                            str += componentName
                                    + OisruUIResourceLoader
                                            .getString("S_STAGE_SUMMARY_COMPONENTS_LOCATION")
                                    + comp.getLocation() + OisruUIResourceLoader.getString("S_NEWLINE");

                        } // end of the if (!did) block.
                    } // end of the else block ( Not IMPORTED )
                } // end of while loop.

                m_oSummary.setSummaryText(str);

            } // end of m_bStageOnly

            else {
                // Verify mode lists unit names, each followed by the comma resource.
                String str = OisruUIResourceLoader
                        .getString("S_VERIFY_SUMMARY_COMPONENTS_TO_BE_VERIFIED");
                str = str
                        + OisruUIResourceLoader.getString("S_VERIFY_SUMMARY_COMPONENTS_TITLE");
                OiscsInstallUnit compDisp;
                Enumeration enum1 = oSelectedObjs.elements();
                while (enum1.hasMoreElements()) {
                    compDisp = (OiscsInstallUnit) enum1.nextElement();
                    if (compDisp.isComponent()) str = str
                            + compDisp.getName()
                            + OisruUIResourceLoader.getString("S_COMMA");
                    else if (compDisp.isPatch()) {
                        str = str + compDisp.getDisplayName()
                                + OisruUIResourceLoader.getString("S_COMMA");
                    }
                    else {
                        str = str + compDisp.getDisplayName()
                                + OisruUIResourceLoader.getString("S_COMMA");
                    }
                }

                // If the text ends with ", ", everything from the last comma on is removed; e.g.
                // "A, B, " becomes "A, B".
                if (str.endsWith(", ")) str = str.substring(0, str.lastIndexOf(","));
                m_oSummary.setSummaryText(str);
            } // end of verify mode.

        } // end of oSelected objs not null and its size > 0

    }

    /**
     * initializes all pages up to and including the platform page. @param componentManager
     * reference. @param f parent frame.
     */
    private void initTillIntro(OisuaComponentManager componentManager, Frame f) {

        // By default, set these parameters.
        // If user selects, then this can be changed.
        if (m_bStageOnly) {
            // Stage-mode defaults, replaced when the options page validates.
            setPauseBeforeStage(false);
            setTreatWarningsAsErrors(false);
            setGenerateTranslationsArea(true);
        } // end of if block.

        // Builds the intro page for either mode, the location page in stage mode and the platform
        // page, and stores them in the slots chosen by computePageIndexes.
        m_oUAComponentManager = componentManager;
        m_oUAPatchManager = m_oUAComponentManager.getAppContainer().getPatchManager();

        Font dFont = new Font("Dialog", 0, 11);
        // Add Intro page
        m_wizArr = new ImageWizardPage[m_MAX_PAGE];
        // m_wizArr is allocated with m_MAX_PAGE, so computePageIndexes must already have run.
        Image img = OisuaApplication.getImage(this, "2100");

        String sTitle;
        boolean bShowAgain;
        if (m_bStageOnly) {
            sTitle = stage_intro;
            bShowAgain = OisuaUISettings.m_bShowStageWizardIntro;
        }
        else {
            sTitle = verify_intro;
            bShowAgain = OisuaUISettings.m_bShowVerifyWizardIntro;
        }

        m_oIntroPage = new OisurWizardIntroPage(f, sTitle, bShowAgain);
        m_oIntroPage.setFont(dFont);
        ImageWizardPage Intro = new ImageWizardPage(m_oIntroPage, img,
                OisruUIResourceLoader.getString("S_STAGE_WIZARD_INTRODUCTION"));
        // The intro slot is enabled only when the show-again setting for the current mode is on.
        Intro.setEnabled(m_oIntroPage.isShowAgain());
        Intro.addWizardValidateListener(this);
        m_wizArr[m_INTRO_PAGE] = Intro;

        if (m_bStageOnly) {

            img = OisuaApplication.getImage(this, "2101");
            m_oLocation = new OisusStageLocationPage(f);
            m_oLocation.setFont(dFont);
            ImageWizardPage loc = new ImageWizardPage(m_oLocation, img,
                    OisruUIResourceLoader.getString("S_STAGE_WIZARD_LOCATION"));
            loc.setEnabled(true);
            loc.addWizardValidateListener(this);
            m_wizArr[m_LOCATION_PAGE] = loc;
        }

        img = OisuaApplication.getImage(this, "2101");
        // The panel starts from the static selection left by an earlier validation, or null before
        // any.
        m_oPlatformPage = new OisucPlatformsPanel(f, m_iSelectedPlatforms);
        m_oPlatformPage.setObject(null, null, true);
        m_oPlatformPage.setFont(dFont);
        ImageWizardPage plat = new ImageWizardPage(m_oPlatformPage, img, OisruUIResourceLoader
                .getString("S_STAGE_WIZARD_PLATFORM_INFORMATION"));
        plat.setEnabled(true);
        plat.addWizardValidateListener(this);

        m_wizArr[m_PLATFROM_PAGE] = plat;

    }

}
