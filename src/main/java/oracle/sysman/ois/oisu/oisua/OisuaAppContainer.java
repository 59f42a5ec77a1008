package oracle.sysman.ois.oisu.oisua;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.ewt.alert.Alert;
import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.toolBar.ToolBar;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.appContainer.WebApplication;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeRootNode;
import oracle.sysman.emSDK.client.guiComponent.commandAdapter.CommandAdapter;
import oracle.sysman.emSDK.client.guiComponent.commandAdapter.CommandEvent;
import oracle.sysman.emSDK.client.guiComponent.commandAdapter.CommandListener;
import oracle.sysman.emSDK.client.guiComponent.commandAdapter.MenuCommandItem;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.ois.oisc.oiscs.OiscsICompChangeListener;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelpManager;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisuc.OisucPropertiesTab;
import oracle.sysman.ois.oisu.oisud.OisudDependencyManager;
import oracle.sysman.ois.oisu.oisuf.OisufFlowManager;
import oracle.sysman.ois.oisu.oisug.OisugFileGroupManager;
import oracle.sysman.ois.oisu.oisuh.OisuhPatchPropertiesTab;
import oracle.sysman.ois.oisu.oisui.OisuiLibraryManager;
import oracle.sysman.ois.oisu.oisui.OisuiVariableManager;
import oracle.sysman.ois.oisu.oisup.OisupConfigToolManager;
import oracle.sysman.ois.oisu.oisus.OisusVerifyStageWizard;

/**
 * This class is the registered subcomponent of this application whose
 * registered methods will be invoked automatically on various application
 * processing events (such as user initiated menu commands, application
 * initialization, application shutdown, etc.)
 * <p>
 */
public class OisuaAppContainer extends TreeDetailAppComponent implements CommandListener, ActionListener,
        OiscsICompChangeListener {
    /**
     * The current component selected by the user in the LHS tree
     */
    private OiscsInstallComponent m_oComponent;

    /**
     * The access point to all available GUI commands (from toolbars/menus)
     */
    private CommandAdapter m_oCommandAdapter;

    /**
     * The build configuration manager
     */
    private OisuaComponentManager m_oComponentManager;
    private OisuaPatchManager m_oPatchManager;

    /**
     * The help provider
     */
    private static OisuaHelpProvider m_oHelpProvider = new OisuaHelpProvider();

    /**
     * The menu information and manager
     */
    private OisuaMenuManager m_oMenuManager;

    /**
     * The tree information and manager
     */
    private OisuaTreeManager m_oTreeManager;

    /**
     * The Group manager
     */
    private OisugFileGroupManager m_oFileGroupManager;

    /**
     * The dependency manager
     */
    private OisudDependencyManager m_oDependencyManager;

    /**
     * The variable manager
     */
    private OisuiVariableManager m_oVariableManager;

    /**
     * The library manager
     */
    private OisuiLibraryManager m_oLibraryManager;

    /**
     * The Configuraion Tool manager
     */
    private OisupConfigToolManager m_oConfigToolManager;

    /**
     * The Installation Flow manager
     */
    private OisufFlowManager m_oFlowManager;

    /**
     * The UI Factory singleton
     */
    private OisuaUIFactory m_oUIFactory;

    /**
     * The InstallUnitManager maintains the install unit object for each node in
     * the master tree
     */
    private OisuaIInstallUnitManager m_oInstallUnitManager;

    /**
     * Store the Frame which when used by Alerter, makes alert float on top
     */
    private static Frame m_sFrame = new Frame();

    /**
     * Set through setItemInFocus. Only TreeItem values drive commands, menu masks and the current
     * component; any other value is ignored.
     */
    Object m_oItemInFocus;

    /**
     * Any phase type here is used to locate some file types. These should NOT
     * be changed in any way, else, will brake the IDE functionality.
     */
    public final static int DIALOG_PHASE = 0;
    public final static int INSTALL_PHASE_I = 1;
    public final static int LINK_PHASE = 2;
    public final static int INSTALL_PHASE_II = 3;

    public final static int TOTAL_PHASES = 4;

    /**
     * Give max value
     */
    public final static int MAX_POS_MAX_MRU = 16;

    /**
     * Default MRU_MAX is 4.
     */
    public final static int DEFAULT_MAX_MRU = 4;

    /**
     * Constants for all initialization data.
     */
    public final static String MAX_MRU_PROP = "MAX_MRU";

    private static final String S_OPEN_LAST_SESSION_FILES = "true";

    private static final String S_DO_NOT_OPEN_LAST_SESSION_FILES = "false";

    /**
     * The action succeeded
     */
    public final static int SUCCESS = 1;

    /**
     * The the action is Cancelled
     */
    public final static int CANCEL = 0;

    /**
     * The the action is failed
     */
    public final static int FAIL = -1;

    /**
     * These ids are the switch keys of getRhsObject and must stay distinct.
     */
    public final static int COMPONENT_PANEL = 0;

    public final static int FILEGROUP_PANEL = 1;

    public final static int VARIABLE_PANEL = 2;

    public final static int DEPENDENCY_GROUP_PANEL = 3;

    public final static int DEPENDEE_PANEL = 4;

    public final static int INSTALLATION_TYPE_PANEL = 5;

    public final static int CONFIG_TOOL_SUMMARY_PANEL = 6;

    public final static int README_SUMMARY_PANEL = 7;

    public final static int CONFIG_TOOL_PANEL = 8;

    public final static int README_PANEL = 9;

    public final static int HELP_PANEL = 10;

    public final static int FLOW_PANEL = 11;

    public final static int SPREAD_TABLE = 12;

    public final static int SHUTTLE = 13;

    public final static int DEPENDENCY_GROUP_SUMMARY_PANEL = 14;

    public final static int INSTALLATION_TYPE_SUMMARY_PANEL = 15;

    public final static int CONSTANT_PANEL = 16;

    public final static int CMP_PATCH_PANEL = 17;

    public final static int PATCH_PROPERTY_PANEL = 18;

    public final static int PATCH_SET_PROPERTY_PANEL = 19;

    public final static int BASE_VARIABLE_TAB = 20;

    public final static int FILES_TABBED_PANEL = 21;

    public final static int BLANK_IMPORTED_PANEL = 22;

    public final static int CONFIG_TOOL_XML_PANEL = 23;

    public final static int CONFIG_TOOL_XML_SUMMARY_PANEL = 24;

    /**
     * Default MRU_MAX is DEFAULT_MAX_MRU always. This value is used in file
     * "ospdat.propertis" for MRUs of component.
     */
    private int max_mru_count = DEFAULT_MAX_MRU;

    /**
     * The properties panel
     */
    private OisucPropertiesTab m_compProperties;
    private OisuhPatchPropertiesTab m_patchProperties;

    /**
     * This flag tells whether changes should be applied to RHS Panel when some
     * deletion operation is performed
     */
    static boolean m_bDelete = false;

    /**
     * The system properties.
     */
    private Properties m_oProperties;

    /**
     * File path of the data file.
     */
    private String sAjantaLocation;

    /**
     * Base OSP home.
     */
    private String m_sLocation;

    /**
     * Creates and loads data for this class.
     * 
     * @param w Web Application
     * @throws OiscuTextException
     */
    public OisuaAppContainer(WebApplication w) throws OiscuTextException {
        super(w);

        // Initialize static frame field
        m_sFrame = w.getFrame();

        // initialize the cursor singleton
        try {
            // A failure to create the cursor manager is ignored here. commandIssued fetches it
            // again before each command.
            OisuaCursorManager.getCursorManager(this);
        } catch (OiscuTextException e) {
            // Nothing to be done here
        }

        // obtain the command line arguments
        OisuaApplication app = (OisuaApplication) getContainer();
        String[] args = app.getCommandLineArgs();
        boolean expCaught = false;
        String[] argv = null;
        try {
            argv = OiscuHelper.checkCommandLineArguments(args);
        } catch (OiscuTextException e) {
            expCaught = true;
        }
        // obtain a pointer to the build configuration manager
        try {
            m_oComponentManager = OisuaComponentManager.getComponentManager(this);
        } catch (OiscuTextException e) {
            throw e;
        }

        // The component manager must exist before the two managers are linked below.
        m_oPatchManager = OisuaPatchManager.getPatchManager(this);

        // sets the reference of patchmanager
        // so that both component manager and
        // patch manager share the reference of each other
        m_oComponentManager.setPatchManager(m_oPatchManager);

        m_oFileGroupManager = new OisugFileGroupManager(m_sFrame);

        m_oDependencyManager = OisudDependencyManager.getDependencyManager(this, m_sFrame);

        m_oVariableManager = new OisuiVariableManager(m_sFrame);

        m_oLibraryManager = new OisuiLibraryManager(m_sFrame, this);

        m_oConfigToolManager = new OisupConfigToolManager(m_sFrame);

        m_oFlowManager = new OisufFlowManager(this);

        // Instantiate the UI object factory
        m_oUIFactory = new OisuaUIFactory(this);

        // Initially, no build configuration is set
        m_oComponent = null;

        m_oTreeManager = OisuaTreeManager.getTreeManager();
        // Reused by isExitAllowed for its exit prompts.
        oAlert = new OisuaAlerter(getContainer().getFrame());
    }

    /**
     * The application initialization method
     */
    protected void initClient() {
        super.initClient();

        int i;

        // obtain the command line arguments
        OisuaApplication app = (OisuaApplication) getContainer();
        String[] args = app.getCommandLineArgs();
        boolean expCaught = false;
        String[] argv = null;
        try {
            argv = OiscuHelper.checkCommandLineArguments(args);
        } catch (OiscuTextException e) {
            expCaught = true;
        }

        // add the help manager and the help provider
        OiscuHelpManager.addHelp((OisuaApplication) getContainer());

        // obtain the menu manager singleton
        m_oMenuManager = OisuaMenuManager.getMenuManager(this);

        // create/load the menus & toolbar
        addMenusAndToolBar();

        // create the first status message
        try {
            OisuaStatusMessenger.getStatusMessenger((OisuaApplication) getContainer());
        } catch (OiscuTextException e) {
            OiscuDebug.log(e);
        }

        // setup the RHS panel
        LWTextArea textUnselected = new LWTextArea("No tree items are selected");
        // Gives the tree pane 45 percent of the split.
        getSplitter().setSizeRatio(0.45);
        getTreeDetail().showComponent(textUnselected);

        // Cache tree
        DataDrivenTree tree = getTreeMaster().getTree();
        m_oTreeManager.setTree(tree);

        // instantiate the invisible root data source, proxy and make it the
        // users
        // tree root-node
        TreeDataSource data = new OisuaInvisibleRootDataSource(tree);
        OisuaInvisibleRootProxy rootProxy = new OisuaInvisibleRootProxy(tree);
        TreeRootNode rootNode = new TreeRootNode("Label", null, data, rootProxy, null);
        getTreeMaster().setTreeRoot(rootNode);
        // Child 0 of the invisible root is expanded and selected; child 1 is fetched alongside it.
        TreeItem root = (TreeItem) data.getNode().getItem(0);
        TreeItem patch = (TreeItem) data.getNode().getItem(1);
        root.setExpanded(true);

        // select the first item in the tree
        OisuaUIHelper.selectTreeItem(tree, root);

        // create the help provider
        m_oHelpProvider = new OisuaHelpProvider();

        // Command-line files replace the session restore. When valid arguments are given,
        // restoreStatus does not run, so neither the MRU list nor the settings are loaded. Only
        // arguments ending in ".prp" (case-sensitive, after trimming) are opened.
        if (argv != null && argv.length > 0 && expCaught == false) {
            for (i = 0; i < argv.length; i++) {
                if (argv[i].trim().endsWith(".prp")) m_oComponentManager.open(argv[i]);
            }
        } else {
            restoreStatus();
        }

    }

    /**
     * Only for testing. No significance for using this method.
     */
    void testStage() {

        return;
    }

    /**
     * This method returns whether the changes on this panel should be applied
     * in case of deletion or not depending on whether this method returns true
     * or false
     */
    public static boolean applyChangesOnDelete() {
        // Panels consult this during command dispatch to decide whether to apply their edits.
        return (m_bDelete);
    }

    /**
     * For all user initiated menu commands, OSM will invoke this method,
     * supplying an object that encapsulates which menu or button generated it
     * in the case of OSP, these commands result in calls to a proxy class which
     * is in turn responsible for calling the installunit.
     * 
     * @param e the command details which lead to this method being invoked
     */
    public void commandIssued(CommandEvent e) {

        // Even if status messages were running prior to this command, we should
        // let
        // the user know that OSG is now busy, hense, we reinitialize the
        // cursor manager
        // and then grab the busy cursor

        // if delete key is not pressed
        if (!(e.getCommand().equals("EDIT_DELETE"))) {

            // For EDIT_DELETE the pending RHS edits are not applied first. The flag tells panels,
            // through applyChangesOnDelete, that a delete is being dispatched. It is reset after
            // dispatch.
            m_bDelete = false;
            // Any other command is abandoned if applying the RHS edits fails. A cancel (0) lets
            // the command proceed.
            if (applyRHSChanges() == -1) return;
        } else m_bDelete = true;

        OisuaCursorManager oCM = null;
        try {
            oCM = OisuaCursorManager.getCursorManager(this);
            // Reinitializing first makes the busy cursor show even while status messages were
            // running from an earlier command.
            oCM.reinitialize();
            oCM.setBusyCursor();
        } catch (OiscuTextException excpn) {
            // will never occur
        }

        // if this is a MRU being clicked then create and issue a "fake" File
        // OP
        BitSet commandID;
        // An MRU entry's menu label is itself the file path to open. It is not forwarded to any
        // proxy.
        if (e.getCommand().equals("MRU")) {
            final MenuCommandItem menuItem = (MenuCommandItem) e.getCommandItem();
            m_oComponentManager.open(menuItem.getLabel());
        }
        // get the command ID and forward it to the selectd item's proxy
        else if (m_oItemInFocus instanceof TreeItem) {
            TreeItem ti = (TreeItem) m_oItemInFocus;
            OisuaBaseProxy proxy = (OisuaBaseProxy) ti.getProxy();
            commandID = m_oMenuManager.getCommandID(e.getCommand());
            proxy.commandIssued(commandID);
        }

        m_bDelete = false;

        // don't forget to restore the cursor
        oCM.restoreCursor();
    }

    /**
     * This method is responsible for applying the changes present in the RHS
     * panel to the models.
     * 
     * @return CANCEL if operation is aborted by user or FAIL if applying
     *         changes fails or else returns SUCCESS; 0 if no tree item is in
     *         focus
     */

    public int applyRHSChanges() {
        // Returns 0 when the focus is not a tree item, the same value as CANCEL. Callers compare
        // only against -1, so both cases let them continue.
        if (m_oItemInFocus instanceof TreeItem) {
            TreeItem ti = (TreeItem) m_oItemInFocus;
            OisuaBaseProxy proxy = (OisuaBaseProxy) ti.getProxy();
            return proxy.applyChanges();
        }
        // Nothing to apply if focus is not on a tree item
        return 0;
    }

    /**
     * This method is invoked when the user makes a menu selection or presses a
     * toolbar button
     * 
     * @param evt the event supplied by the toolkit
     */
    public void actionPerformed(ActionEvent evt) {
        commandIssued(new CommandEvent(evt));
    }

    /**
     * Is it ok for the user to exit?
     */
    public boolean isExitAllowed() {
        String sMsg = null;
        Alert alert = null;

        // If dialog is open, then code should never reach here
        if (applyRHSChanges() == -1) return false;

        boolean bCompsDirty = m_oComponentManager.isAnyComponentDirty() || m_oPatchManager.isAnyComponentDirty();

        if (bCompsDirty) {
            sMsg = OisruUIResourceLoader.getString("S_EXIT_MSG"); // Save All
            // Compnts?
            oAlert.displayProgressMessage(sMsg, OisruUIResourceLoader.getString("S_OSP_EXIT"), 1, 7);
        } else {
            sMsg = OisruUIResourceLoader.getString("S_EXIT1_MSG"); // Exit OSP?
            oAlert.displayProgressMessage(sMsg, OisruUIResourceLoader.getString("S_OSP_EXIT"), 1, 3);
        }

        int exitStatus = oAlert.getAlertStatus();
        oAlert.dispose();
        // The two prompts above were shown with different button masks (7 and 3), so each branch
        // checks its own status value for staying in the application. Keep these pairs in step
        // with the masks.
        if (bCompsDirty && exitStatus == Alert.CANCEL || !bCompsDirty && exitStatus == Alert.NO) {
            return false;
        }
        // Save the status only if yes is selected
        StringBuffer sErrorBuff = new StringBuffer();
        // Open components are saved only when something was dirty and the first status was chosen.
        // Otherwise saveStatus just records locations and settings in ospdat.properties.
        int iStatus = saveStatus(bCompsDirty && exitStatus == Alert.YES);

        // If save is Cancelled
        if (iStatus == CANCEL) return false;

        // After a failed save, the application stays open only on status 2 from the error prompt.
        // Otherwise exit continues.
        if (iStatus == FAIL) {
            oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_EXIT_MSG_ON_SAVE_ERROR"), OisruUIResourceLoader
                    .getString("S_ERROR"), 0, 3);
            int aStat = oAlert.getAlertStatus();
            oAlert.dispose();
            if (aStat == Alert.NO) return false;
        }

        // If shutdown throws, exit is allowed without consulting the superclass.
        try {
            m_oComponentManager.shutdown();
        } catch (OiscuTextException e) {
            // No Components Opened
            return true;
        }
        return super.isExitAllowed();
    }

    /**
     * Application shutdown
     */
    public void destroy() {
        OiscuTimeLogger.getTimeLogger().printTimeLog();
        OiscuHelpManager.dispose();
    }

    /**
     * add the menu and the toolbar to the app
     */
    private void addMenusAndToolBar() {
        // First initialize the command adapter, then add all the menus

        // create menu
        m_oCommandAdapter = new CommandAdapter(this.getContainer());
        LWMenu[] oMenus = null;

        try {
            oMenus = m_oMenuManager.getMenus();
        } catch (ExceptionInInitializerError e) {
            OiscuDebug.log(e);
        }

        // Menus are skipped, after the error is logged, when building them fails during static
        // initialization. The view menu and toolbar are still added.
        if (oMenus != null) m_oCommandAdapter.addMenus(oMenus);

        // add default view menu
        addMenu(getDefaultViewMenu());

        // get toolbar from manager
        LWMenu viewMenu = getDefaultViewMenu();
        ToolBar toolBar = m_oMenuManager.getToolBar();

        if (toolBar != null) m_oCommandAdapter.addToolBar(toolBar);

        // add listener to the menu and/or toolbar commands...
        m_oCommandAdapter.addCommandListener(this);

        // disable all the menus and the toolbar buttons
        BitSet menuMask = new BitSet();
        m_oMenuManager.enableMenus(menuMask);
    }

    /**
     * Called by app base when the user selects the Help...About menu option.
     */
    protected void showAboutBox() {
        OisuaAboutDialog about = new OisuaAboutDialog(m_sFrame);
        about.show();
        about.setVisible(true);
    }

    /**
     * Provides the method definition with a label for the corresponding menu
     * item.
     * 
     * @return about label
     */
    protected String getAboutMenuText() {
        return (OisruUIResourceLoader.getString("S_MENU_ABOUT"));
    }

    /**
     * To restore files that were opened during the previous session.
     * "ospdat.properties" is the file where previously opened files are listed.
     */
    public void restoreStatus() {

        String str;
        WebApplication app = getContainer();

        // The status text is given by its resource key.
        app.showStatus("S_RESTORING_PREVIOUS_STATUS");

        // Last-session files are reopened only when the Load_Last_Session_Files system property is
        // "true" (any case). Settings and the MRU list load regardless.
        String sLastSessionFilesOpenAttrib = System.getProperty("Load_Last_Session_Files");
        boolean bReadLastFiles = false;
        if (sLastSessionFilesOpenAttrib != null && sLastSessionFilesOpenAttrib.equalsIgnoreCase("true")) bReadLastFiles = true;

        Vector vComponents = null;
        Vector vPatches = null;
        Vector vPatchSets = null;
        Vector mru = null;
        OiscuUniqueVector oStatus = null;

        m_oProperties = System.getProperties();
        // The OSP_Dat system property, when set, picks the directory of ospdat.properties;
        // otherwise the product location is used. saveStatus resolves the same path, so the two
        // must stay alike.
        if ((m_sLocation = (String) (m_oProperties.get("OSP_Dat"))) != null) {
            sAjantaLocation = OiixPathOps.getNativeForm(m_sLocation + File.separator + "ospdat.properties");
        } else {
            sAjantaLocation = OiixPathOps.getNativeForm(OisuaDefaultInfo.getProductLocation() + File.separator
                    + "ospdat.properties");
        }

        File f = new File(sAjantaLocation);
        OiscsInstallComponent showComp = null;
        // With no ospdat.properties, nothing is restored: defaults stay in place and the MRU list
        // stays empty.
        if (f.exists()) {
            FileInputStream iStream = null;

            try {
                iStream = new FileInputStream(sAjantaLocation);
                Properties prop = new Properties();

                prop.load(iStream);
                OisuaDefaultInfo.setCompOpenOrSaved(prop.getProperty("OPEN_COMPONENT"));
                OisuaDefaultInfo.setSLVLocation(prop.getProperty("SLV_LOCATION"));
                OisuaDefaultInfo.setCompStagedOrImport(prop.getProperty("STAGE_IMPORT"));
                OisuaDefaultInfo.setPostStageLocation(prop.getProperty("POST_STAGE"));
                OisuaDefaultInfo.setCompImported(prop.getProperty("IMPORT_LOCATION"));
                OisuaDefaultInfo.setImportDialogs(prop.getProperty("DIALOG_LIBRARY"));
                OisuaDefaultInfo.setImportActions(prop.getProperty("ACTION_LIBRARY"));
                OisuaDefaultInfo.setImportQueries(prop.getProperty("QUERY_LIBRARY"));
                OisuaDefaultInfo.setConfigSpecLocation(prop.getProperty("CONFIG_SPEC_LOC"));
                OisuaDefaultInfo.setLastTranslationsStageArea(prop.getProperty("LAST_TRANSLATION_STAGE_AREA"));
                OisuaDefaultInfo.setLastTranslationsArea(prop.getProperty("LAST_TRANSLATIONS_AREA"));
                OisuaDefaultInfo.setAddFilesLocation(prop.getProperty("ADD_FILE_LOC"));
                OisuaDefaultInfo.setLocOfLastHelpFile(prop.getProperty("HELP_FILE_LOC"));
                String sProp = prop.getProperty("WELCOME_WIZARD");

                // Initialize UI Setting
                if (sProp != null && sProp.equalsIgnoreCase("false")) {
                    OisuaUISettings.m_bShowWelcomeWizard = false;
                }
                // If the welcome wizard is to be shown then first show it.
                if (OisuaUISettings.m_bShowWelcomeWizard) OisuaApplication.m_bState = true;
                else OisuaApplication.m_bState = false;

                // Each wizard intro flag defaults to true when its key is missing. Only the text
                // "false" (any case) turns it off. saveStatus writes these flags back as
                // true/false, so they survive a round trip.
                OisuaUISettings.m_bShowCompWizardIntro = (prop.getProperty("COMPONENT_WIZARD") == null)
                        || !(prop.getProperty("COMPONENT_WIZARD").equalsIgnoreCase("false"));
                OisuaUISettings.m_bShowAddFilesWizardIntro = (prop.getProperty("ADD_FILES_WIZARD") == null)
                        || !(prop.getProperty("ADD_FILES_WIZARD").equalsIgnoreCase("false"));

                OisuaUISettings.m_bShowDepWizardIntro = (prop.getProperty("DEPENDENCY_WIZARD") == null)
                        || !(prop.getProperty("DEPENDENCY_WIZARD").equalsIgnoreCase("false"));

                OisuaUISettings.m_bShowDepGroupWizardIntro = (prop.getProperty("DEPENDENCY_GROUP_WIZARD") == null)
                        || !(prop.getProperty("DEPENDENCY_GROUP_WIZARD").equalsIgnoreCase("false"));

                OisuaUISettings.m_bShowInstallationTypeWizardIntro = (prop.getProperty("INSTALLATION_WIZARD") == null)
                        || !(prop.getProperty("INSTALLATION_WIZARD").equalsIgnoreCase("false"));

                OisuaUISettings.m_bShowVarWizardIntro = (prop.getProperty("VARIABLE_WIZARD") == null)
                        || !(prop.getProperty("VARIABLE_WIZARD").equalsIgnoreCase("false"));

                OisuaUISettings.m_bShowConfigToolWizardIntro = (prop.getProperty("CONFIGTOOL_WIZARD") == null)
                        || !(prop.getProperty("CONFIGTOOL_WIZARD").equalsIgnoreCase("false"));

                OisuaUISettings.m_bShowDialogWizardIntro = (prop.getProperty("DIALOG_WIZARD") == null)
                        || !(prop.getProperty("DIALOG_WIZARD").equalsIgnoreCase("false"));

                OisuaUISettings.m_bShowActionWizardIntro = (prop.getProperty("ACTION_WIZARD") == null)
                        || !(prop.getProperty("ACTION_WIZARD").equalsIgnoreCase("false"));

                OisuaUISettings.m_bShowCodeBlockIntro = (prop.getProperty("CODEBLOCK_WIZARD") == null)
                        || !(prop.getProperty("CODEBLOCK_WIZARD").equalsIgnoreCase("false"));

                OisuaUISettings.m_bShowFuncnIntro = (prop.getProperty("FUNCN_WIZARD") == null)
                        || !(prop.getProperty("FUNCN_WIZARD").equalsIgnoreCase("false"));

                OisuaUISettings.m_bShowQueryIntro = (prop.getProperty("QUERY_WIZARD") == null)
                        || !(prop.getProperty("QUERY_WIZARD").equalsIgnoreCase("false"));

                OisuaUISettings.m_bShowVerifyWizardIntro = (prop.getProperty("VERIFY_STAGE_WIZARD") == null)
                        || !(prop.getProperty("VERIFY_STAGE_WIZARD").equalsIgnoreCase("false"));

                OisuaUISettings.m_bShowStageWizardIntro = (prop.getProperty("STAGE_WIZARD") == null)
                        || !(prop.getProperty("STAGE_WIZARD").equalsIgnoreCase("false"));

                OisuaUISettings.m_bShowMesgVerifyWizardIntro = (prop.getProperty("MESG_VERIFY_STAGE_WIZARD") == null)
                        || !(prop.getProperty("MESG_VERIFY_STAGE_WIZARD").equalsIgnoreCase("false"));

                OisuaUISettings.m_bShowMesgStageWizardIntro = (prop.getProperty("MESG_STAGE_WIZARD") == null)
                        || !(prop.getProperty("MESG_STAGE_WIZARD").equalsIgnoreCase("false"));

                OisuaUISettings.m_bShowPatchWizardIntro = (prop.getProperty("PATCH_WIZARD") == null)
                        || !(prop.getProperty("PATCH_WIZARD").equalsIgnoreCase("false"));

                OisuaUISettings.m_bShowPatchSetWizardIntro = (prop.getProperty("PATCHSET_WIZARD") == null)
                        || !(prop.getProperty("PATCHSET_WIZARD").equalsIgnoreCase("false"));

                OisuaUISettings.m_bShowFullLibUpgradeWizardIntro = (prop.getProperty("LIBREPLACE_WIZARD") == null)
                        || !(prop.getProperty("LIBREPLACE_WIZARD").equalsIgnoreCase("false"));

                // MAX_MRU must parse to a value from 0 to MAX_POS_MAX_MRU. Anything out of range,
                // such as "20" or "-1", falls back to DEFAULT_MAX_MRU (4), and a non-number leaves
                // it at 4. A value of 0 reads no MRU entries.
                max_mru_count = DEFAULT_MAX_MRU;
                try {
                    String s = prop.getProperty(MAX_MRU_PROP);
                    if (s != null) {
                        max_mru_count = Integer.parseInt(s);

                        if (max_mru_count < 0 || max_mru_count > MAX_POS_MAX_MRU) {
                            max_mru_count = DEFAULT_MAX_MRU;
                        }
                    }
                } catch (NumberFormatException e) {
                    // Initialization is already done so if the value in the
                    // "ospdat.properties"
                    // file is not proper then just don't change anything.
                }

                // The MRU limit is passed to the menu manager before any entries are added below.
                m_oMenuManager.setMaxMRUs(max_mru_count);

                mru = new Vector();
                // Reads the keys Comp0 up to Comp(max-1); with 4 that is Comp0..Comp3. Missing
                // entries, and entries not ending in ".prp", are skipped without stopping the
                // loop.
                for (int i = 0; i < max_mru_count; i++) {
                    str = "Comp" + i;
                    String compName = prop.getProperty(str);
                    if (compName != null && compName.trim().toLowerCase().endsWith(".prp")) mru.addElement(compName);
                }
                // If COMPONENT, PATCH or PATCHSET is absent, getProperty returns null and the
                // StringTokenizer constructor throws NullPointerException. The catch-all below
                // then logs it and skips every later key. The MRU list has already been built by
                // then and is still loaded.
                String compList = prop.getProperty("COMPONENT");
                vComponents = new Vector();
                StringTokenizer compTK = new StringTokenizer(compList);
                while (compTK.hasMoreTokens()) {
                    // nextToken(",") switches the delimiter set to comma only, so each entry is
                    // one comma-separated item, trimmed. The first hasMoreTokens still uses the
                    // default whitespace delimiters, so a blank value yields no entries. Only
                    // names ending in ".prp" (any case) are kept for components.
                    String comp = compTK.nextToken(",").trim();
                    if (comp.trim().toLowerCase().endsWith(".prp")) vComponents.addElement(comp);
                }

                String patchList = prop.getProperty("PATCH");
                vPatches = new Vector();
                StringTokenizer patchTK = new StringTokenizer(patchList);
                while (patchTK.hasMoreTokens()) {
                    vPatches.addElement(patchTK.nextToken(",").trim());
                }

                String patchsetList = prop.getProperty("PATCHSET");
                vPatchSets = new Vector();
                StringTokenizer patchsetTK = new StringTokenizer(patchsetList);
                while (patchsetTK.hasMoreTokens()) {
                    vPatchSets.addElement(patchsetTK.nextToken(",").trim());
                }

                // A missing key leaves no platform selection. saveStatus writes an empty value
                // rather than omitting the key, so a saved null comes back as an empty string, not
                // null.
                if (prop.getProperty("STAGE_PLATFORMS") == null) OisusVerifyStageWizard.m_iSelectedPlatforms = null;
                else {
                    Vector v = OiscuHelper.getPlatformsfromShortNamesWithDefaults(prop.getProperty("STAGE_PLATFORMS"));
                    int[] plat = OiscuHelper.vectortoInt(v);
                    OisusVerifyStageWizard.m_iSelectedPlatforms = plat;
                }

            } catch (FileNotFoundException exp) {
                Object[] args = { exp.getMessage() };
                str = MessageFormat.format(OisrbResourceLoader.getString("S_UNABLE_TO_OPEN_FILE"), args);
                showErrorMessage(str);
            } catch (IOException exp) {
                Object[] args = { exp.getMessage() };
                str = MessageFormat.format(OisrbResourceLoader.getString("S_UNABLE_TO_OPEN_FILE"), args);
                showErrorMessage(str);
            } catch (Exception e) {
                OiscuDebug.log(e);
            }
            // Load last session files
            if (bReadLastFiles) {
                if (vComponents != null && vComponents.size() > 0) m_oComponentManager.openComponents(vComponents);
                if (vPatches != null && vPatches.size() > 0) {
                    for (int i = 0; i < vPatches.size(); i++) {
                        m_oPatchManager.open(vPatches.elementAt(i).toString(), 2);
                    }
                }
                if (vPatchSets != null && vPatchSets.size() > 0) {
                    for (int i = 0; i < vPatchSets.size(); i++) {
                        m_oPatchManager.open(((String) vPatchSets.elementAt(i)), 4);
                    }
                }
            }

            // Load MRU list
            if (mru != null) {
                OisuaMenuManager oMenuManager = OisuaMenuManager.getMenuManager(this);
                int iMRUSize = mru.size();
                // Entries are added from last to first, so Comp0 is added last. saveStatus writes
                // getMRUs in enumeration order starting at Comp0, so the two orders must stay
                // consistent.
                for (int i = iMRUSize - 1; i >= 0; i--) {
                    oMenuManager.addMRU((String) mru.elementAt(i));
                }
            }
        }
        app.showStatus("S_READY");
    }

    /**
     * True only for a non-null vector whose every element is a non-null String. An empty vector
     * counts as a list.
     */
    private boolean isMRUList(Vector vPMRUs) {
        if (vPMRUs == null) return (false);
        int nPMRUs = vPMRUs.size();

        for (int i = 0; i < nPMRUs; i++) {
            Object o = vPMRUs.elementAt(i);
            if (o == null) return (false);
            if (!(o instanceof String)) return (false);
        }
        return (true);
    }

    /**
     * Save open components and also update the MRUs.
     * 
     * @return SUCCESS if successful; CANCEL if Cancelled; FAIL otherwise
     * @param bSaveComponents true to save the open components before their
     *            locations are recorded
     */
    private int saveStatus(boolean bSaveComponents) {
        StringBuffer sErrorBuff = new StringBuffer();
        Vector vCompLocations = new Vector();
        Vector vPatchLocations = new Vector();
        Vector vPatchSetLocations = new Vector();
        int iCompsErr = SUCCESS;
        int iPatchesErr = SUCCESS;
        int iPatchSetsErr = SUCCESS;

        OiscuUniqueVector oComps = m_oComponentManager.getComponents();

        // Save each component.
        if (oComps != null && m_oComponentManager.getOpenCompCount() > 0) {
            if (bSaveComponents) {
                iCompsErr = m_oComponentManager.saveAll();
                if (iCompsErr == FAIL) return FAIL;
                else if (iCompsErr == CANCEL) return CANCEL;

            }

            int nSize = oComps.size();
            for (int i = 0; i < nSize; i++) {
                OiscsInstallComponent o = (OiscsInstallComponent) oComps.elementAt(i);
                // If installation component is neither imported nor new object
                // then only save
                if (!(o.isImported()) && !(o.getLocation().equals("."))) vCompLocations.addElement(o.getLocation());
            }
        }

        OiscuUniqueVector oPatches = m_oPatchManager.getPatches();

        // Save each patch.
        if (oPatches != null && m_oPatchManager.getOpenPatchCount() > 0) {
            if (bSaveComponents) {
                iPatchesErr = m_oPatchManager.saveAll();
                if (iPatchesErr == FAIL) return FAIL;
                else if (iPatchesErr == CANCEL) return CANCEL;
            }

            int nSize = oPatches.size();
            for (int i = 0; i < nSize; i++) {
                OiscsInstallComponent o = (OiscsInstallComponent) oPatches.elementAt(i);
                // If installation component is neither imported nor new object
                // then only save
                if (!(o.isImported()) && !(o.getLocation().equals("."))) vPatchLocations.addElement(o.getLocation());
            }

        }

        OiscuUniqueVector oPatchSets = m_oPatchManager.getPatchsets();

        // Save each Patchset.
        if (oPatchSets != null && m_oPatchManager.getOpenPatchSetCount() > 0) {
            if (bSaveComponents) {
                iPatchSetsErr = m_oPatchManager.saveAllPatchsets();
                if (iPatchSetsErr == FAIL) return FAIL;
                else if (iPatchSetsErr == CANCEL) return CANCEL;
            }

            int nSize = oPatchSets.size();
            for (int i = 0; i < nSize; i++) {
                OiscsInstallUnit oPsetTemp = (OiscsInstallUnit) oPatchSets.elementAt(i);
                // If patchset is neither imported nor new object then only save
                if (!(oPsetTemp.isImported()) && !(oPsetTemp.getLocation().equals(".")))
                    vPatchSetLocations.addElement(oPsetTemp.getLocation());
            }
        }

        // Write the MRU list
        String sLocation;
        m_oProperties = System.getProperties();
        if ((m_sLocation = (String) (m_oProperties.get("OSP_Dat"))) != null) {
            sLocation = OiixPathOps.getNativeForm(m_sLocation + File.separator + "ospdat.properties");
        } else {
            sLocation = OiixPathOps.getNativeForm(OisuaDefaultInfo.getProductLocation() + File.separator
                    + "ospdat.properties");
        }

        try {

            // The file is rewritten from scratch each time. Any key not written below is lost from
            // ospdat.properties.
            FileOutputStream iStream = new FileOutputStream(sLocation);
            PrintWriter out = new PrintWriter(iStream);

            out.println("\n#MRU_LIST\n\n");

            int n0 = vCompLocations.size();
            String compList = null;
            StringTokenizer compTk = null;
            String compValue = null;

            if (n0 > 0) {
                // Vector.toString gives "[a, b]" and the backslashes become '/'. Tokenizing on
                // "[]" leaves the single token "a, b" as the last value. For example, [C:\x\a.prp,
                // C:\y\b.prp] is written as "C:/x/a.prp, C:/y/b.prp", which restoreStatus splits
                // back on commas. This relies on no location containing '[' or ']', since only the
                // last bracket-delimited piece is kept.
                compList = vCompLocations.toString().replace('\\', '/');
                compTk = new StringTokenizer(compList);

                while (compTk.hasMoreTokens())
                    compValue = compTk.nextToken("[]");
            } else compValue = "";

            int n1 = vPatchLocations.size();
            String patchList = null;
            StringTokenizer patchTk = null;
            String patchValue = null;

            if (n1 > 0) {
                patchList = vPatchLocations.toString().replace('\\', '/');
                patchTk = new StringTokenizer(patchList);

                while (patchTk.hasMoreTokens()) {
                    patchValue = patchTk.nextToken("[]");
                }
            } else patchValue = "";

            int n2 = vPatchSetLocations.size();
            String patchsetList = null;
            StringTokenizer patchsetTk = null;
            String patchsetValue = null;

            if (n2 > 0) {
                patchsetList = vPatchSetLocations.toString().replace('\\', '/');
                patchsetTk = new StringTokenizer(patchsetList);

                while (patchsetTk.hasMoreTokens()) {
                    patchsetValue = patchsetTk.nextToken("[]");
                }
            } else patchsetValue = "";

            out.write("COMPONENT = " + compValue + "\n");
            out.write("PATCH     = " + patchValue + "\n");
            out.write("PATCHSET  = " + patchsetValue + "\n\n");

            out.write("#LOCATION\n\n");
            // Each OisuaDefaultInfo getter must return non-null here. A null would throw
            // NullPointerException, which the IOException handlers below do not catch.
            out.write("OPEN_COMPONENT   = " + (OisuaDefaultInfo.getCompOpenOrSaved()).replace('\\', '/') + "\n");
            out.write("SLV_LOCATION     = " + (OisuaDefaultInfo.getSLVLocation()).replace('\\', '/') + "\n");
            out.write("STAGE_IMPORT     = " + (OisuaDefaultInfo.getCompStagedOrImport()).replace('\\', '/') + "\n");
            out.write("POST_STAGE       = " + (OisuaDefaultInfo.getPostStageLocation()).replace('\\', '/') + "\n");
            out.write("IMPORT_LOCATION  = " + (OisuaDefaultInfo.getCompImported()).replace('\\', '/') + "\n");
            out.write("DIALOG_LIBRARY   = " + (OisuaDefaultInfo.getImportDialogs()).replace('\\', '/') + "\n");
            out.write("ACTION_LIBRARY   = " + (OisuaDefaultInfo.getImportActions()).replace('\\', '/') + "\n");
            out.write("QUERY_LIBRARY    = " + (OisuaDefaultInfo.getImportQueries()).replace('\\', '/') + "\n");
            out.write("CONFIG_SPEC_LOC  = " + (OisuaDefaultInfo.getConfigSpecLocation()).replace('\\', '/') + "\n");
            out.write("HELP_FILE_LOC    = " + (OisuaDefaultInfo.getLocOfLastHelpFile()).replace('\\', '/') + "\n");
            out.write("ADD_FILE_LOC     = " + (OisuaDefaultInfo.getAddFilesLocation()).replace('\\', '/') + "\n");
            out.write("LAST_TRANSLATIONS_AREA = " + (OisuaDefaultInfo.getLastTranslationsArea()).replace('\\', '/') + "\n");
            out.write("LAST_TRANSLATION_STAGE_AREA= " + (OisuaDefaultInfo.getLastTranslationsStageArea()).replace('\\', '/')
                    + "\n\n");

            out.write("#MRU - A maximum of \"" + MAX_MRU_PROP + "\" values are read. Please use Comp0, Comp1, Comp2, etc."
                    + "\n\n");
            out.write(MAX_MRU_PROP + "          = " + max_mru_count + "\n");
            Vector vect = m_oMenuManager.getMRUs();
            Enumeration mruElements = vect.elements();

            // At most max_mru_count entries are written, numbered from Comp0, so the count matches
            // what restoreStatus reads back.
            for (int i = 0; mruElements.hasMoreElements() && i < max_mru_count; i++)
                out.write("Comp" + i + " = " + mruElements.nextElement().toString().replace('\\', '/') + "\n");
            out.write("\n\n");

            out.write("#SHOW WIZARD INTRODUCTION SETTING\n\n");
            out.write("WELCOME_WIZARD    = " + OisuaUISettings.m_bShowWelcomeWizard + "\n");
            out.write("COMPONENT_WIZARD  = " + OisuaUISettings.m_bShowCompWizardIntro + "\n");
            out.write("ADD_FILES_WIZARD  = " + OisuaUISettings.m_bShowAddFilesWizardIntro + "\n");
            out.write("DEPENDENCY_WIZARD = " + OisuaUISettings.m_bShowDepWizardIntro + "\n");
            out.write("DEPENDENCY_GROUP_WIZARD = " + OisuaUISettings.m_bShowDepGroupWizardIntro + "\n");
            out.write("INSTALLATION_WIZARD     = " + OisuaUISettings.m_bShowInstallationTypeWizardIntro + "\n");
            out.write("VARIABLE_WIZARD   = " + OisuaUISettings.m_bShowVarWizardIntro + "\n");
            out.write("CONFIGTOOL_WIZARD = " + OisuaUISettings.m_bShowConfigToolWizardIntro + "\n");
            out.write("DIALOG_WIZARD     = " + OisuaUISettings.m_bShowDialogWizardIntro + "\n");
            out.write("ACTION_WIZARD     = " + OisuaUISettings.m_bShowActionWizardIntro + "\n");
            out.write("CODEBLOCK_WIZARD  = " + OisuaUISettings.m_bShowCodeBlockIntro + "\n");
            out.write("FUNCN_WIZARD      = " + OisuaUISettings.m_bShowFuncnIntro + "\n");
            out.write("QUERY_WIZARD      = " + OisuaUISettings.m_bShowQueryIntro + "\n");
            out.write("VERIFY_STAGE_WIZARD     = " + OisuaUISettings.m_bShowVerifyWizardIntro + "\n");
            out.write("STAGE_WIZARD      = " + OisuaUISettings.m_bShowStageWizardIntro + "\n");
            out.write("MESG_VERIFY_STAGE_WIZARD= " + OisuaUISettings.m_bShowMesgVerifyWizardIntro + "\n");
            out.write("MESG_STAGE_WIZARD = " + OisuaUISettings.m_bShowMesgStageWizardIntro + "\n");
            out.write("PATCH_WIZARD      = " + OisuaUISettings.m_bShowPatchWizardIntro + "\n");
            out.write("PATCHSET_WIZARD   = " + OisuaUISettings.m_bShowPatchSetWizardIntro + "\n");
            out.write("LIBREPLACE_WIZARD = " + OisuaUISettings.m_bShowFullLibUpgradeWizardIntro + "\n\n");

            out.write("#PLATFORMS\n\n");
            // A null selection is written as an empty value so the key always exists in the file.
            if (OisusVerifyStageWizard.m_iSelectedPlatforms == null) out.write("STAGE_PLATFORMS         =\n");
            else {
                int[] naPlats = OisusVerifyStageWizard.m_iSelectedPlatforms;

                int n = naPlats.length;

                Vector vPlats = new Vector();
                for (int j = 0; j < n; j++)
                    vPlats.addElement(new Integer(naPlats[j]));

                out.write("STAGE_PLATFORMS         = " + OiscuHelper.getPlatformsShortNames(vPlats, null) + "\n");
            }

            out.close();

        } catch (FileNotFoundException exp) {
            Object[] args = { exp.getMessage() };
            String str = MessageFormat.format(OisrbResourceLoader.getString("S_UNABLE_TO_SAVE_FILE"), args);
            showErrorMessage(str);
            OiscuDebug.log(str);
        } catch (IOException exp) {
            Object[] args = { exp.getMessage() };
            String str = MessageFormat.format(OisrbResourceLoader.getString("S_UNABLE_TO_SAVE_FILE"), args);
            showErrorMessage(str);
            OiscuDebug.log(str);
        }

        // Any status other than SUCCESS from the three saves is reported as FAIL.
        if (iCompsErr == SUCCESS && iPatchesErr == SUCCESS && iPatchSetsErr == SUCCESS) return SUCCESS;
        else return FAIL;
    }

    /**
     * Utility method to get current component
     */
    public OiscsInstallComponent getCurrentComponent() {
        TreeItem item;

        if (m_oItemInFocus instanceof TreeItem) {
            item = (TreeItem) m_oItemInFocus;

            // This walks from the focused item up through its parents until the root node. The
            // first "OpenComponents" item's index picks the component, so the tree's order must
            // match the component manager's list order. The type is compared with ==, which
            // matches only when getType returns the identical String instance, such as the same
            // literal constant.
            while (!((item instanceof TreeRootNode) || item == null)) {
                if (item.getType() == "OpenComponents") {
                    int ndx = item.getIndex();
                    m_oComponent = (OiscsInstallComponent) m_oComponentManager.getComponents().elementAt(ndx);
                    return (m_oComponent);
                }
                item = (TreeItem) item.getParent();
            }
        }

        // When no "OpenComponents" ancestor is found, the component cached by an earlier call is
        // returned. It is null until one has been found.
        return (m_oComponent);
    }

    /**
     * Return the component manager
     */
    public OisuaComponentManager getComponentManager() {
        return (m_oComponentManager);
    }

    /**
     * Return the Patch manager
     */
    public OisuaPatchManager getPatchManager() {
        return (m_oPatchManager);
    }

    /**
     * Return the File Group manager
     */
    public OisugFileGroupManager getFileGroupManager() {
        return (m_oFileGroupManager);
    }

    /**
     * Return the dependency manager
     */
    public OisudDependencyManager getDependencyManager() {
        return (m_oDependencyManager);
    }

    /**
     * Return the build variable manager
     */
    public OisuiVariableManager getVariableManager() {
        return (m_oVariableManager);
    }

    /**
     * Return the library manager
     */
    public OisuiLibraryManager getLibraryManager() {
        return (m_oLibraryManager);
    }

    /**
     * Return the Config Tool manager
     */
    public OisupConfigToolManager getConfigToolManager() {
        return (m_oConfigToolManager);
    }

    /**
     * Return the Flow manager
     */
    public OisufFlowManager getFlowManager() {
        return (m_oFlowManager);
    }

    /**
     * Return the built UI object for the specified identifier
     * 
     * @param iObjectType the constant id of the object requested
     * @return the UI object
     */
    public Container getRhsObject(int iObjectType) {
        // Ids with no case here fall to default and give null, so callers must handle a null
        // panel.
        switch (iObjectType) {
        case COMPONENT_PANEL:
            return m_oUIFactory.getComponentTab();

        case FILEGROUP_PANEL:
            return m_oUIFactory.getFileGroupTab();

        case VARIABLE_PANEL:
            return (m_oUIFactory.getVariableTab());

        case DEPENDENCY_GROUP_PANEL:
            return (m_oUIFactory.getDependencyGroupTab());

        case DEPENDEE_PANEL:
            return (m_oUIFactory.getDepVarsGrid());

        case INSTALLATION_TYPE_PANEL:
            return (m_oUIFactory.getInstallTypeTab());

        case CONFIG_TOOL_XML_SUMMARY_PANEL:
            return (m_oUIFactory.getConfigToolXMLSummaryTab());

        case CONFIG_TOOL_SUMMARY_PANEL:
            return (m_oUIFactory.getConfigToolSummaryTab());

        case CONFIG_TOOL_PANEL:
            return (m_oUIFactory.getSelectedToolTab());

        case CONFIG_TOOL_XML_PANEL:
            return (m_oUIFactory.getConfigToolXMLTab());

        case README_PANEL:
            // TODO: Not Implemented
            return null;
        case HELP_PANEL:
            return (m_oUIFactory.getHelpTab());

        case FLOW_PANEL:
            return (m_oUIFactory.getFlowWidget());
        case SPREAD_TABLE:
            return (m_oUIFactory.getSpreadTable());

        case SHUTTLE:
            return (m_oUIFactory.getShuttle());
        case DEPENDENCY_GROUP_SUMMARY_PANEL:
            return (m_oUIFactory.getDependencyGroupSummary());
        case INSTALLATION_TYPE_SUMMARY_PANEL:
            return (m_oUIFactory.getInstallTypeSummary());
        case CONSTANT_PANEL:
            return (m_oUIFactory.getConstantPanel());
        case CMP_PATCH_PANEL:
            return (m_oUIFactory.getPatchCompProptiesPanel());
        case PATCH_PROPERTY_PANEL:
            return (m_oUIFactory.getPatchProptiesTab());
        case PATCH_SET_PROPERTY_PANEL:
            return (m_oUIFactory.getPatchSetProptiesTab());
        case BASE_VARIABLE_TAB:
            return (m_oUIFactory.getBaseVariableTab());
        case FILES_TABBED_PANEL:
            return (m_oUIFactory.getFilesTab());
        case BLANK_IMPORTED_PANEL:
            return (m_oUIFactory.getBlankImportedPanel());

        default:
            return (null);
        }
    }

    /**
     * Enables the menus
     */
    public void enableMenus() {
        // Starts from the manager's mask and ORs in the mask of every proxy from the focused item
        // up to the root. Every item's proxy on that path must be an OisuaBaseProxy.
        BitSet menuMask = m_oMenuManager.getBitMask();

        // walk through the tree of items by going from the selected item up and
        // adding the masks at each level
        if (m_oItemInFocus != null && m_oItemInFocus instanceof TreeItem) {
            TreeItem item = (TreeItem) m_oItemInFocus;

            while (item != null) {
                OisuaBaseProxy bp = (OisuaBaseProxy) item.getProxy();
                menuMask.or(bp.getMenuMask());

                item = (TreeItem) item.getParent();
            }
        }

        // enable the menus
        m_oMenuManager.enableMenus(menuMask);
    }

    /**
     * for passing a reference of the selected node from the RHS panel to the
     * menu handlers methods (mainly OnXXX methods)
     * 
     * @param item - the selected item
     */
    public void setItemInFocus(Object item) {
        m_oItemInFocus = item;
    }

    /*
     * ---------------------------------------------------------------------
     * ALERTER METHODS
     * ---------------------------------------------------------------------
     */

    /**
     * Displays Error Message in a Alerter Dialog. The dialog will have only 1
     * button.OK button, which dismiss the dialog.
     */

    public static void showErrorMessage(String msg) {
        showErrorMessage(msg, OisruUIResourceLoader.getString("S_ERROR"), 0);
    }

    public static void showErrorMessage(Frame oFrame, String msg) {
        showErrorMessage(oFrame, msg, OisruUIResourceLoader.getString("S_ERROR"), 0);
    }

    /**
     * Error messages always use button mask 1 and are parented to the shared static frame.
     */
    public static void showErrorMessage(String msg, String title, int type) {
        OisuaAlerter oAlert = new OisuaAlerter(m_sFrame);
        oAlert.displayProgressMessage(msg, title, type, 1);
        oAlert.dispose();
    }

    public static void showErrorMessage(Frame oFrame, String msg, String title, int type) {
        OisuaAlerter oAlert = new OisuaAlerter(oFrame);
        oAlert.displayProgressMessage(msg, title, type, 1);
        oAlert.dispose();
    }

    /**
     * Returns the alert status chosen by the user. The alert is disposed before returning.
     */
    public static int showAlert(Frame oFrame, String msg, int alertType, int buttonMask, String title) {
        OisuaAlerter oAlert = new OisuaAlerter(oFrame);
        oAlert.displayProgressMessage(msg, title, alertType, buttonMask);
        int nResult = oAlert.getAlertStatus();
        oAlert.dispose();
        return nResult;

    }

    public static int showAlert(String msg, int alertType, int buttonMask, String title) {
        OisuaAlerter oAlert = new OisuaAlerter(m_sFrame);
        oAlert.displayProgressMessage(msg, title, alertType, buttonMask);
        int nResult = oAlert.getAlertStatus();
        oAlert.dispose();
        return nResult;

    }

    OisuaAlerter oAlert = null;

    public void setComponentDirty() {
        // Saving becomes available as soon as a component changes.
        BitSet oMenuMask = m_oMenuManager.getCurrentBitmask();
        oMenuMask.or(m_oMenuManager.FILE_SAVE);
        oMenuMask.or(m_oMenuManager.FILE_SAVEALL);
        oMenuMask.or(m_oMenuManager.FILE_SAVEAS);
        m_oMenuManager.enableMenus(oMenuMask);

    }

    /**
     * Only FILE_SAVE is cleared; FILE_SAVEALL and FILE_SAVEAS stay as they were. OiscuHelper.not
     * supplies the complement used to mask the bit out.
     */
    public void setComponentClean() {
        BitSet oMenuMask = m_oMenuManager.getCurrentBitmask();
        BitSet rTempMask = m_oMenuManager.FILE_SAVE;
        rTempMask = OiscuHelper.not(rTempMask);
        oMenuMask.and(rTempMask);
        m_oMenuManager.enableMenus(oMenuMask);
    }

    /**
     * Return the helpprovider
     */

    public static OisuaHelpProvider getAppHelpProvider() {
        return m_oHelpProvider;
    }

    /**
     * Each call builds a new vector holding only the menu manager.
     */
    Vector getStageStatusListeners() {
        Vector vStageStatusListeners = new Vector(5);
        vStageStatusListeners.addElement(m_oMenuManager);
        return vStageStatusListeners;
    }

    Vector getMesgStageStatusListeners() {
        Vector vMesgStageStatusListeners = new Vector(5);
        vMesgStageStatusListeners.addElement(m_oMenuManager);
        return vMesgStageStatusListeners;
    }
}
