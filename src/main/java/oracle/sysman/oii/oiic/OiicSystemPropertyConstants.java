package oracle.sysman.oii.oiic;

/**
 * Fields of an interface are implicitly public, static and final, so any class that implements
 * this one sees these names directly. Each is a compile-time constant, and Java copies its value
 * into every class that uses it. After changing a value, recompile every user. Any script that
 * still passes the old key with -D will no longer be read.
 */
public interface OiicSystemPropertyConstants
{

    String ADD_LANGS = "oracle.installer.addLangs";

    
    String ADD_NODE = "oracle.installer.addNode";

    
    String ALERT_IF_OH_IN_BASE = "oracle.installer.alertIfOHInBase";

    
    String ALERT_IF_OH_NOT_IN_BASE = "oracle.installer.alertIfOHNotInBase";

    
    /**
     * "APPLTOP" is upper case inside the key, and APPLTOP_NAME likewise. A lower-case spelling
     * would be a different property.
     */
    String APPLTOP = "oracle.installer.APPLTOP";

        
    String APPLTOP_NAME = "oracle.installer.APPLTOP_NAME";

    
    String ATTACH_HOME = "oracle.installer.attachHome";
    /**
     * The key "installaddons" is all lower case. It is unrelated to INSTALL_ADDCOMPS's
     * "installAdditionalComponents".
     */
    String INSTALL_ADDON = "oracle.installer.installaddons";
    
    String ADDON_LOC = "oracle.installer.addonLoc";

    // OUIC removes the Oracle Home in this session
    String REMOVE_HOME = "oracle.installer.removeHome";

    // OUIC updates the nodelist for the Oracle Home in this session
    String UPDATE_NODE_LIST = "oracle.installer.updateNodeList";

    // OUIC updates the homeDeps for the Oracle Home in this session
    String UPDATE_HOME_DEPS = "oracle.installer.updateHomeDeps";

    
    String BOOTSTRAP = "oracle.installer.bootstrap";

    
    /**
     * Each NO_ and plain pair, like this one, uses two distinct keys rather than one key set to
     * true or false. Both can therefore be set at once, and these constants fix no order between
     * them.
     */
    String NO_CLEAN_UP_ON_EXIT = "oracle.installer.nocleanUpOnExit";
    String CLEAN_UP_ON_EXIT = "oracle.installer.cleanUpOnExit";

    
    String CLONE = "oracle.installer.clone";

    
    String NO_CLUSTER_ENABLED = "oracle.installer.noclusterEnabled";
    String CLUSTER_ENABLED = "oracle.installer.clusterEnabled";

    // List of nodes on which the client is to be configured
    String CLUSTER_LIST = "oracle.installer.clusterlist";

    
    String CLUSTER_SWITCH = "oracle.installer.clusterSwitch";
    
    String COMPATIBILITY = "oracle.installer.compatibility";
    
    String NO_CONFIG = "oracle.installer.noconfig";
    String CONFIG = "oracle.installer.config";

    
    String NO_CONSOLE = "oracle.installer.noconsole";
    String CONSOLE = "oracle.installer.console";

    
    /**
     * NO_COPY uses the same key, "oracle.installer.nocopy", as OUI_API_NO_COPY further down, so
     * setting one sets the other. Changing only one of the two strings would split them into two
     * properties.
     */
    String NO_COPY = "oracle.installer.nocopy";
    String COPY = "oracle.installer.copy";
    
    /**
     * The key is all lower case ("copythreads"), unlike the camel-case keys around it.
     */
    String COPY_THREADS = "oracle.installer.copythreads";

    // If this flag is set, OUIC while saving shiphome properties will set the
    // CRS_LOCATION field and a OUIC restart with REMOVE_HOME is necessary
    String CRS_LOCATION = "oracle.installer.crsLocation";

    
    String DEBUG = "oracle.installer.debug";

    
    String DEFAULT_HOME_NAME = "oracle.installer.defaultHomeName";

    
    String DEINSTALL = "oracle.installer.deinstall";

    
    String DESTINATION_FILE = "oracle.installer.destinationFile";

    
    /**
     * Property names are case-sensitive. "oracle.installer.DISTRIBUTION_NAME" here and
     * "oracle.installer.distributionName" in DISTRIBUTION_NAME_OPTION are two separate keys, and a
     * value set under one is not seen under the other.
     */
    String DISTRIBUTION_NAME = "oracle.installer.DISTRIBUTION_NAME";

    
    /**
     * Same rule as DISTRIBUTION_NAME: "DISTRIBUTION_VERSION" and the "distributionVersion" key of
     * DISTRIBUTION_VERSION_OPTION are different properties.
     */
    String DISTRIBUTION_VERSION = "oracle.installer.DISTRIBUTION_VERSION";

    
    String DISTRIBUTION_NAME_OPTION = "oracle.installer.distributionName";

        
    String DISTRIBUTION_VERSION_OPTION = "oracle.installer.distributionVersion";

    /**
     * Expected Command Line format -
     * oracle.installer.gdrEntitiesVersions="OracleDB_rdbms_11.2.0.1.0_LINUX.X64_01_p:OracleDB_rdbms_11.2.0.1.0_LINUX.X64_01_p:Oracle_Assistants_11.2.0.1.
     * 0_LINUX.X64_04_p" oracle.installer.gdrEntitiesNames="GDR-Bundle-SE:GDR-Bundle-SE:GDR-EXT-Oracle_Assistants-11.2.0.1.0" -
     * .. /Components/oracle.assistants.asr/11.2.0.1.0/1 12.1.6.0.0/
     * : is for the separating different fixed ticket of GDR, we only support the GDR has the fix ticket of SE.
     */
    String GDR_ENTITIES_NAMES_OPTION = "oracle.installer.gdrEntitiesNames"; // GDR Entities Names

    /**
     * Expected Command Line format -
     * oracle.installer.gdrEntitiesVersions="OracleDB_rdbms_11.2.0.1.0_LINUX.X64_01_p:OracleDB_rdbms_11.2.0.1.0_LINUX.X64_01_p:Oracle_Assistants_11.2.0.1.
     * 0_LINUX.X64_04_p" oracle.installer.gdrEntitiesNames="GDR-Bundle-SE:GDR-Bundle-SE:GDR-EXT-Oracle_Assistants-11.2.0.1.0" -
     * .. /Components/oracle.assistants.asr/11.2.0.1.0/1 12.1.6.0.0/
     * : is for the separating different fixed ticket of GDR, we only support the GDR has the fix ticket of SE.
     */
    String GDR_ENTITIES_VERSIONS_OPTION = "oracle.installer.gdrEntitiesVersions"; // GDR Entities Versions

    // Client installation type
    String INSTALL_TYPE_OPTION = "oracle.installer.installType";
        
    // In a deployment scenario automatically launch Loader engine to dynamically
    // load remote items when prereq fails but the languages in the prereq failure
    // screen.
    String NO_DYNAMIC_LOAD_PREREQ_RETRY = "oracle.installer.nodynamicLoadOnPrereqRetry";
    String DYNAMIC_LOAD_PREREQ_RETRY = "oracle.installer.dynamicLoadOnPrereqRetry";

    /**
     * ENTRY_POINT ("entryPoint") and PREREQ_ENTRY_POINT ("prereqEntryPoint") are separate keys.
     */
    String ENTRY_POINT = "oracle.installer.entryPoint";

    
    /**
     * Keys here mix underscores and camel case, as in "exec_location" and "exit_config_loc". The
     * exact spelling must be passed, since a near match is a different property.
     */
    String EXEC_LOC = "oracle.installer.exec_location";
    
    String EXIT_CONFIG_LOC = "oracle.installer.exit_config_loc";

    
    String EXIT_ON_PREREQ_FAILURE = "oracle.installer.exitOnPrereqFailure";
    
    String EXIT_ON_VAR_VALIDATION_FAILURE = "oracle.installer.exitOnVarValidationFailure";

    String FORCE = "oracle.installer.force";
    
    String ALL_DEP_HOMES = "oracle.installer.allDepHomes";
    
    String DEP_HOMES_ONLY = "oracle.installer.depHomesOnly";


    String INSTALL_DIR_LOC = "oracle.installer.installDirLoc";

    
    String INVENTORY_LOCATION = "oracle.installer.inventory_location";

    String FORCE_CLONE = "oracle.installer.forceClone";

    /**
     * Unlike the others, this key sits under "oracle.srvm." rather than "oracle.installer.", so a
     * search on the installer prefix will not find it.
     */
    String FORM_CLUSTER = "oracle.srvm.formCluster";

    String HELP = "oracle.installer.help";

    String IGNORE_PATCH_CONFLICTS = "oracle.installer.ignorePatchConflicts";

    String INSTALL_PROPS = "oracle.installer.installprops";

    String INSTALL_ADDCOMPS = "oracle.installer.installAdditionalComponents";

    String INSTALLER_LOCATION = "oracle.installer.installerLocation";

    /**
     * The key is "oracle.installer.logFilePath". It is distinct from LOG_PATH ("logPath") and
     * LOG_LOC ("log_loc"), and each must be set under its own exact spelling.
     */
    String INVOKING_NODE_FILE_PATH = "oracle.installer.logFilePath";

    String INVOKING_NODE_NAME = "oracle.installer.invokingNodeName";

    /**
     * "invPtrLoc" is a separate key from INVENTORY_LOCATION's "inventory_location".
     */
    String INVPTRLOC = "oracle.installer.invPtrLoc";

    String JRE_LOC = "oracle.installer.jre_loc";

    /**
     * "lib_loc" and the "library_loc" of LIBRARY_LOC are different keys, and neither stands in for
     * the other.
     */
    String LIB_LOC = "oracle.installer.lib_loc";

    String LIBRARY_LOC = "oracle.installer.library_loc";

    String LOCAL = "oracle.installer.local";

    String REMOTE_INVOCATION = "oracle.installer.remoteInvocation";
    
    /**
     * "logLevel" is a separate key from DEBUG's "debug". Setting one does not set the other.
     */
    String LOG_LEVEL = "oracle.installer.logLevel";

    String LOG_LOC = "oracle.installer.log_loc";


    String MONITOR_FILE = "oracle.installer.monitorFile";
    /**
     * The key "NatLibDir" begins with a capital letter, unlike most keys here.
     */
    String NATIVE_LIB_DIR = "oracle.installer.NatLibDir";

    String NLS_ENABLED = "oracle.installer.nlsEnabled";

    
    String NO_LINK = "oracle.installer.nolink";

    String ONE_CLICK = "oracle.installer.oneclick";

    /**
     * "ORACLE_HOME" and "ORACLE_HOME_NAME" are upper case inside their keys, while
     * DEFAULT_HOME_NAME uses "defaultHomeName". These are three separate properties.
     */
    String ORACLE_HOME = "oracle.installer.ORACLE_HOME";
    String ORACLE_HOME_NAME = "oracle.installer.ORACLE_HOME_NAME";

    String OUI_LOC = "oracle.installer.oui_loc";
    String PAUSE_BW_DEINSTALL_PHASES = "oracle.installer.pauseBetweenDeinstallPhases";
    
    
    String PARAM_FILE = "oracle.installer.paramFile";

    // Java property for setting the platform name
    String PLATFORM = "oracle.installer.platform";

    String PUT_TIMESTAMP = "oracle.installer.putTimestamp";

    // Config Location for prerequisite
    String PREREQ_CONFIG_LOC = "oracle.installer.prereqConfigLoc";

    // Entry point for prerequisite checks
    String PREREQ_ENTRY_POINT = "oracle.installer.prereqEntryPoint";
    
    // Optional prereq log directory
    String PREREQ_LOG_LOC = "oracle.installer.prereqLogLoc";

    // Config Location for prerequisite
    String PREREQ_CONFIG_LOCATION = "oracle.installer.prereqConfigLoc";

    // Specify the nodes which are not upto the mark to ignore any Prereq failure message in runinstaller
    String IGNORE_PRE_REQ = "oracle.installer.ignorePreReq";

    // Output from du(UNIX) or diskusage(NT) if AIME is not in the claspath. By default, anything over 30MB is not printed.
    String PRINT_DISK_USAGE = "oracle.installer.printdiskusage";

    // Java memory usage at 5 minute interval after starting. By default, memory usage is not printed.
    String PRINT_MEMORY = "oracle.installer.printmemory";

    // Profiling information (timing of each step) will be provided. By default, timing information is not provided.
    String PRINT_TIME = "oracle.installer.printtime";

    // similar to PRINT_TIME -- but prints the message twice
    String PRINT_TIME_VERBOSE = "oracle.installer.printtimeverbose";
    /**
     * These are installer keys, not the JDK's own "http.proxyHost" and "http.proxyPort". The JDK's
     * URL connections do not read these names.
     */
    String PROXY_HOST = "oracle.installer.proxyHost";
    String PROXY_PORT = "oracle.installer.proxyPort";

    // Recording mode
    String RECORD = "oracle.installer.record";

    String NO_REMOTE_ACTIONS = "oracle.installer.noremoteActions";
    String REMOTE_ACTIONS = "oracle.installer.remoteActions";
    
    String REMOVE_ALL_ONE_OFFS = "oracle.installer.removeAllOneoffs";    

    String NO_REPEAT = "oracle.installer.norepeat";
    String REPEAT = "oracle.installer.repeat";

    // Response file for OUIC
    String RESPONSE_FILE = "oracle.installer.responseFile";

    /**
     * patchsetMandatoryBuglist file (optional) for OUIC
     */
    String PATCHSETBUGLIST_FILE = "oracle.installer.patchsetBugListFile";

    /**
     * If installer has to pause for sometime before it starts copying files to the remote node which is selected for some remote operation, We can set this
     * property. During the update(one-off apply/remove) case, if there are lot of removal & copy actions, in this case the installer has to pause more time
     * before & between the actions(as the installer takes time to invoke remote process), otherwise installer may throw (java)file modified exceptions.
     */
    String PAUSE_BEFORE_REMOTE_COPY = "oracle.installer.pauseBeforeRemoteCopy";

    String VERIFY_BUGLIST = "oracle.installer.verifybuglist";


    String SCRATCH_PATH = "oracle.installer.scratchPath";
    
    String SESSION_TYPE = "oracle.installer.sessionType";

    // Product and Version details. The Path is used on Windows only when Entry Point is used
    String SHIPHOME_PROPERTIES_FILE = "oracle.installer.shprops";

    String SHIPHOME_SUMMARY_FILE = "oracle.installer.shsummary";

    String SHOW_LOAD_PROGRESS = "oracle.installer.showLoadProgress";
    
    String SHOW_OCM = "oracle.installer.showOCM";
    
    String OCM_SELECTED = "oracle.installer.ocm.selected";
    
    String OCM_EMAIL = "oracle.installer.ocm.email";
    
    String OCM_METALINK_PWD = "oracle.installer.ocm.metaLinkPwd";

    String SHOW_VARIABLES = "oracle.installer.showVariables";

    String SILENT = "oracle.installer.silent";

    String SOURCE_LOC = "oracle.installer.sourceLoc";

    /**
     * This System property used for identifying the type of Source location. <br>
     *   - If it set as "CUSTOM" then the source location is identified as 'Custom Source'. <br>
     *   - If it set as "ENTERPRISE" then the source location is identified as 'Oracle Provisioning'. <br>
     */
    String SOURCE_TYPE ="oracle.installer.sourceType";

    String NO_SPLASH = "oracle.installer.nosplash";

    
    String SPLASH = "oracle.installer.splash";
    
    String SPLASH_IMAGE = "oracle.installer.splashimage";

    
    // Number of stack trace lines to be printed for each exception
    String STACK_TRACE_LINES = "oracle.installer.stackTraceLines";

    String STARTUP_LOC = "oracle.installer.startup_location";

    // If this flag is set, the Check Version node in Install-Patchsets tree will be expanded.
    String SUMMARY_EXPAND_NODES = "oracle.installer.summary_expand_nodes";

    
    String SUPPRESSED_SOURCE = "oracle.installer.suppressedSource";

    
    /**
     * TIMESTAMP ("timestamp") and PUT_TIMESTAMP ("putTimestamp") are separate keys.
     */
    String TIMESTAMP = "oracle.installer.timestamp";

    String UNIX_VERSION = "oracle.installer.unixVersion";

    // Use Oracle_Base/(common subdir) or Oracle_Base Directly
    String USE_ORACLE_BASE = "oracle.installer.useORACLE_BASE";

    String NO_WAIT = "oracle.installer.nowait";

    String WAIT = "oracle.installer.wait";

    String NO_WELCOME = "oracle.installer.nowelcome";

    String WELCOME = "oracle.installer.welcome";

    // user time out
    String S_PUBLIC_NODE_TIMEOUT = "oracle.installer.timeout.publicnode";

    // user time out
    String S_PRIVATE_NODE_TIMEOUT = "oracle.installer.timeout.privatenode";

    // virtual hostname timeout
    String S_VIRTUAL_HOSTNAME_TIMEOUT = "oracle.installer.timeout.virtualhostname";
    
    /**
     * This is the standard Java property "line.separator", not an installer key. The JVM fills it
     * in itself, for example "\n" on Unix and "\r\n" on Windows.
     */
    String S_LINE_SEPARATOR = "line.separator";
    
    // If this flag is set, clusterware is installed and if curseldbversion is 10G classic
    // on these cluster nodes, then treat this session as rollingupgrade
    String CLUSTERWARE ="oracle.installer.clusterware";
    
      // If this flag is set to true, invokes the api OUIUtil.updateCurrentDBVersionValue
    String S_ENABLE_ROLLING_UPGRADE ="oracle.installer.enableRollingUpgrade";
      // If this flag is set to true. This populates the map in GlobalContext object.
    String S_SHOW_CLUSTER_SOFTWARE_VERSION = "oracle.installer.showClusterSoftwareVersion";

    //If this is system property is set to true, Node Selection screen will be shown even for single instance if server is a cluster node.
    String S_SHOW_NODE_SEL_PAGE_FOR_SINGLE_INSTANCE = "oracle.installer.alwaysShowNodeSelPageOnClusterSystems";

    //If this system property is set to true, it invokes the configure hook engine.
    String S_ENABLE_CLUSTER_SUPPORT = "oracle.installer.enableClusterSupport";

    String NO_COMPS_DEINSTALL = "oracle.installer.nocompsDeinstall";
    String COMPS_DEINSTALL = "oracle.installer.compsdeinstall";
    
    String REMOVE_ALL_FILES = "oracle.installer.removeallfiles";
    
    //If this system property is set to false, user cannot choose between virtual and host name selection and
    //automatically hostname will be considered.
    String S_ENABLE_VIRTUAL_HOSTNAME_ENTRY = "oracle.installer.enableVirtualHostNameEntry";

    //The source of the rootaddnode.sh file which is to be instantiated
    String S_ADDNODE_INSTANTIATE_SCRIPT_SRC ="oracle.installer.rootaddnode.source";

    //The destination of the rootaddnode.sh which is to be instantiated
    String S_ADDNODE_INSTANTIATE_SCRIPT_DESTN = "oracle.installer.rootaddnode.destn";
    
    //The value which has to be instantiated in the script
    String S_ADDNODE_INSTANTIATE_SCRIPT_VALUE_VARS = "oracle.installer.rootaddnode.value_vars";

    //The keys which has to be instantiated in the script with the value_vars value
    String S_ADDNODE_INSTANTIATE_SCRIPT_VARS = "oracle.installer.rootaddnode.vars";
    
    //The delimiter which is already present in the file for instantiating
    String S_ADDNODE_INSTANTIATE_SCRIPT_DELIMITER = "oracle.installer.rootaddnode.delimiter";
    
    //The file which lists the files NOT to be copied during addnode
    String S_ADDNODE_EXCLUDE_FILE_LIST_FILE = "oracle.installer.addnode.excludeFileListFile";
    
    //The file which lists the files NOT to be copied during install
    String S_INSTALL_EXCLUDE_FILE_LIST_FILE = "oracle.installer.install.excludeFileListFile";
    
    //If this property is set, we have to set the isCommonFileSystem to true before we load the url or archive urls.
    //Even if the inventory reports wrongly that it is a non sh device, when we include the excludeFileListFile we have to
    //check whether it is sh device or not
    String S_CFS_HOME = "oracle.installer.cfs";
    
    String NO_WARNING_ON_REMOVE_FILES = "oracle.installer.nowarningonremovefiles";
    String WARNING_ON_REMOVE_FILES = "oracle.installer.warningonremovefiles";

    // If this flag is set, takes the param passed with the flag as the global context file
    String GLOBALCONTEXT_XML = "oracle.installer.globalcontextxml";
   
    /**
     * system property that defines the sleep interval (for reading remote logs) in millis
     */
    String MINIMUM_PROGRESS_SLEEP_INTERVAL = "oracle.installer.progress.minSleepIntervalMillis";
    /**
     * system property that defines the ProgressComputor(for the remote progress monitor) class
     */
    String PROGRESS_COMPUTOR_CLASS = "oracle.installer.progress.progressComputorClass";
    
    /**
     * system property that defines the file copy time estimate contribution from all the nodes
     * It is an empirical number based on internal tests.
     */
    String ESTIMATED_REMOTE_FILE_COPY_TIME_IN_MILLIS = "oracle.installer.remote.fileCopyTimeEstimate";
    /**
     * factor which when multiplied with number of nodes gives estimated remote file copy time. 
     * This estimate is used by the progress monitor to get the file copy time estimate until it can learn
     * it from the node within an installation. This is different from {@link #ESTIMATED_REMOTE_FILE_COPY_TIME_IN_MILLIS}, 
     * which is the upper limit (independent of the node).
     * 
     * This is also needed for the cluster in a box case, where we still expect fileCopyTime to be more than 0.
     */
    String ESTIMATED_REMOTE_FILE_COPY_TIME_NODE_FACTOR = "oracle.installer.remote.fileCopyTimeEstimateNodeFactor";

    String INSTALL_SHOWPRODUCTNAME = "oracle.installer.install.showproductname";
    
    String INSTALL_SHOWPRODUCTVERSION = "oracle.installer.install.showproductversion";
    
    String INSTALL_SHOWINSTALLEDPRODUCTS = "oracle.installer.install.showinstalledproducts";

    String OH_ADMIN_ACL = "oracle.installer.oh_admin_acl";
      
    String NO_HOME_PERMISSION_CHECK = "oracle.installer.nohomepermissioncheck";
    String HOME_PERMISSION_CHECK = "oracle.installer.homepermissioncheck";

     //SILENT_VARIABLE_VALIDATION property is to check whether in SILENT mode the variable values entered from 
     //the response file match the value properties. ( If it does not match then validation error should be thrown)
     //This property equals will be ignored for ConfigAssistants.
     String SILENT_VARIABLE_VALIDATION = "oracle.installer.silentVariableValidation";

     //If oracle.installer.noGUI = true then no AWT is used anywhere in any mode - bootstrap, config assistant, variable screens etc
     String NO_GUI = "oracle.installer.noGUI";
     
     String RAC_FILES_LOC = "oracle.installer.racFilesLoc";
     
     /**
      * Alerts user at end of session if admin permissions errors exist and rootshcumulative is set to true
      */
     String ROOTSH_BACKUP = "oracle.installer.rootshbackup";
     /**
      * This is the "rootshcumulative" key that the comment on ROOTSH_BACKUP refers to. The two are
      * separate properties.
      */
     String ROOTSH_CUMULATIVE = "oracle.installer.rootshcumulative";
     /**
      * The key is spelled "numNodesToDisplayOnAlert", which is longer than the constant name.
      */
     String NUM_NODES_TO_DISPLAY = "oracle.installer.numNodesToDisplayOnAlert";

     
     /**
      * Used for ensuring that the user running the fixupmanager.pl script has
      * write permissions to the target ORACLE HOME.
      */
     String ORACLE_HOME_NO_ADMIN_PERMISSIONS = "oracle.installer.oracleHomeNoAdminPermissions";
     String DETACH_ONLY = "oracle.installer.detachOnly";
     String BACKGROUND = "oracle.installer.background";
     
     /**
      * Flag for OUI to append config commands.
      */
     String APPEND_CONFIGTOOL_COMMANDS = "oracle.installer.appendConfigCommands";

     /**
      * Flag for OUI to enable Fixup
      */
     String FIXUP_ENABLE = "oracle.installer.fixUpEnable";
     
     /**
      * Flag for OUI to log configuration tool command arguments
      */
     String LOG_CONFIG_TOOL_ARGS = "oracle.installer.logConfigArgs";
     
     /**
      * The following OUI_API_* flags are used only when OUI API is invoked via runInstaller
      * Run OUI in Oracle Universal Installer API mode
      */
     String OUI_API_EXEC = "oracle.installer.ouiApiMode";
     
     /**
      * To disable saving global context after each install step, set this flag to false, to specify
      * who to handle ps-db and ps-fn events explicitly
      */
     String OUI_API_SAVE_GLOBAL_CONTEXT = "oracle.installer.ouiApiSaveGlobalContext";
         
     /**
      * To specify if the current install session is part of the chain install
      */
     String OUI_API_IS_CHAIN_INSTALL = "oracle.installer.ouiApiChainInstall";
     
     /**
      * To skip copy step during chain install, set this flag to true
      */
     String OUI_API_NO_COPY = "oracle.installer.nocopy";
     
     /**
      * To skip setup step during chain install, set this flag to true
      */
     String OUI_API_NO_SETUP = "oracle.installer.noSetup";
         
     /** 
      * To delete the generated precopyscript after copy. This 
      * Variable needs to be set as a java property which is 
      * obtained using System.getProperty
      */
     String OUI_SUPPRESS_PRECOPY_SCRIPT = "oracle.installer.suppressPreCopyScript";
     
     /** 
      * To save inventory to a different location other than inventory sharing location during install 
      * Variable needs to be set as a java property which is 
      * obtained using System.getProperty
      */
     String OUI_SAVE_INVENTORY_OUTSIDE_INSTALL = "oracle.installer.saveInventoryOutsideInstall";
     
     String MAKEFLAGS = "oracle.installer.makeflags";

     //In case ofa shared home ifyou want the fast copy implementation to be used, set the flag to true
     //If in case of a shared home you do not want us to use the fast copy implementation set the flag
     //you can either set it to false, or you might not set the value at all.
     //In case of a non sh home, the value of the system property oracle.installer.fastcopy is always
     //set to TRUE
     String NO_FASTCOPY = "oracle.installer.nofastcopy";
     String FASTCOPY = "oracle.installer.fastcopy";

     //no inventory backup property introduced for perf. improvement.
     String NO_BACKUP_INVENTORY = "oracle.installer.nobackupInventory";
     String BACKUP_INVENTORY = "oracle.installer.backupInventory";
     
     /**
      * Flag to support/allow installs of the oraInventory target script on device
      * If this flag is set and the oraInventory is on a device (eg: OCFS) then all the replace keys will 
      * be replaced 
      * 
      * Usage:
      *     oracle.installer.supportBinaryInventory=true 
      *     
      * Default value of this flag is false.
      */
     String SUPPORT_BINARY_INVENTORY = "oracle.installer.supportBinaryInventory";
     /**
      * The file containing info of the files that needs to be deleted when we copy files
      */
     String DELETION_FILE = "oracle.installer.deletionFileList";
     
     // Execute prerequisite checks on all nodes in cluster (with local set to true) instead of just the local node
     String EXECUTE_REMOTE_PREREQS = "oracle.installer.executeRemotePrereqs";
     
     String CONTINUE_ON_ALL_CHECKS_PASS = "oracle.installer.continueOnAllChecksPass";
     
     /**
      * flag to indicate whether CST is for mandatory setup 
      */
     String MANDATORY_SETUP = "oracle.installer.mandatorySetup";
     
     /**
      * If this flag is passed then the VIP should only be autoconfigured
      * If set to true then automatic VIP configuration will be done and then
      * the AddNode Process will exit.
      */
     String OUI_API_ADDNODE_AUTO_VIP = "oracle.installer.autoConfigureVIP";
     
      /**
       * When this flag is set, OUI shall exit with status 255 if anyone of the make target fails to register and that particular component's home is removed from the node list in inventory.
       */
     String EXIT_ON_REGISTER_FOR_MAKE_FAILURE = "oracle.installer.exitOnMakeFailure"; 
     
     String HANDLE_EXIT_ON_REGISTER_FOR_MAKE_FAILURE = "oracle.installer.handleExitForRegisterForMake";
     
     /**
      * if this flag is set to true, installer will try HTTPS connection ignoring the certificates.
      * Otherwise the HTTP connection is supposed to fail for the self signed certificates.
     */
     String ACCEPT_UNTRUSTED_CERTIFICATES = "oracle.installer.acceptUntrustedCertificates";
     
     String REINSTALL_SESSION = "oracle.installer.reinstallsession";
     
     String RELOAD_CONFIG_SECURE_VARS = "oracle.installer.reloadConfigSecureVars";
     
     /**
      * Set Font in installer, if this flag is set any of the String name of {@link java.awt.Font} Style followed
      * by the Font size(default is 12) OR New font family name with any of the {@link java.awt.Font} style followed
      * by the font size.
      * 
      * font_family | style | size | style | size
      */
     String FONT = "oracle.installer.font";
     
     /**
      * The list of user defined template extensions that are used by 
      * OUI to instantitate the inventory files
      */
     String EXPLICIT_LIB_EXTNS = "oracle.installer.LibExtns";
            
     /**
      * The list of user defined template permissions that are used by 
      * OUI to instantitate the inventory files
      */ 
     String EXPLICIT_LIB_PERMS = "oracle.installer.LibPerms";
     
     /**
      * Flag to indicate explicit permission set 
      * If this flag is set and the LibPerms flag is set too then OUI 
      * will set the files as per the LibPerms mentioned explicitly 
      */
     String EXPLICIT_LIB_PERMS_FLAG = "oracle.installer.explicitLibPerms";
          
     /**
      * This key uses underscores throughout: "additionaltool_continue_onerror".
      */
     String ADDL_UTIL_CONTINUE_ONERR = "oracle.installer.additionaltool_continue_onerror";
        
     String NO_USE_EXISTING_INVENTORY = "oracle.installer.nouseExistingInventory";
     String USE_EXISTING_INVENTORY = "oracle.installer.useExistingInventory";
     
     /**
      * Flag to indicate that the installer should check for patches and updates as applicable for the product and version at the end of
      * installation. Only if the var value is exactly "TRUE" the flag is considered to be set, else not.
      */
     String INSTALL_UPDATES = "oracle.installer.installUpdates";
     
     /**
      * Location where the updates downloaded as a part of installation should reside. This is optional, by default the
      * updates are placed in oracle home.
      */
     String INSTALL_UPDATES_LOCATION = "oracle.installer.downloadLocation";
     
     /**
      * Number of http retries to check for updates
      */
     String HTTP_RETRY_COUNT = "oracle.installer.httpRetryCount";
     
     /**
      * Number of http retry interval in milli seconds
      */
     String HTTP_RETRY_INTERVAL = "oracle.installer.httpRetryInterval";
     
     String NO_CREATE_LINK_BACKUP = "oracle.installer.nocreateLinkBackup";
     String CREATE_LINK_BACKUP = "oracle.installer.createLinkBackup";
     
     /**To Specify the default encoding used for any variable substitution in oui. 
      * Default value is "".as obtained from using System.getProperty("file.encoding").
      */
     String INSTANTIATE_ENCODING = "oracle.installer.instantiate.defaultEncoding";

     /**To Specify whether to use  any variable encoding in oui or not. 
     * Default value is false.
     */
     String INSTANTIATE_USE_ENCODING = "oracle.installer.instantiate.useEncoding";
     
      /**
     * Flag to determine if the oraInst.loc needs to be updated with timestamp.
     * this will be used in case of darwin 64 -bit installation where 32 -bit might get installed prior creating a new inst loc. 
     **/
     String UPDATE_INSTALL_TIME = "oracle.installer.updateInstallTime";
      
     /** 
      * Flag to indicate if oracle home plugin need to run ( on MAC platform) on not.
      */         
     String ORACLE_HOME_PLUGIN = "oracle.installer.processOracleHomePlugin";   
     
      /** 
      * Flag to indicate if inventory requires clustered locking.
      */ 
      String IGNORE_SHARED_INVENTORY = "oracle.installer.ignoreSharedInventory";
            
     /**
      * Disk label ignore flag. When this flag is set, exception is not thrown when the label file is not present
      */
     String IGNORE_DISK_LABEL = "oracle.installer.ignoreDiskLabel";
    
     /** 
      * Location for the Custom inventory file. 
      */
      String CUSTOM_INVENTORY = "oracle.installer.custom_inventory";
           
     /**
      * Whether the regular collectors should be included in generating the click inventory.xml file. The default state of this flag is false. 
      */
      String INCLUDE_COLLECTOR_FOR_COMPONENTS = "oracle.installer.includeCollectorForComps";  
      
      /**
       * This flag is now used by IR components to provide a classname, which should match the inventory pseudo collector class specified in TOC of the component.
       * This class needs to be in components' rqLib section.
       */
      String CCR_PREERQ_VALUE = "oracle.sysman.ccrinstall";
         
      /**
       * system property that will format the BrowserInfo for supported browsers if this property is used, some code may look at this for certification 
       */ 
      String BROWSERS_LIST_SUPPORTED = "oracle.installer.supportedBrowsers";
      
      /**
       * Flag to disable shared home check for OCM configuration 
       */
      String OCM_DISABLE_SHARED_HOME_CHECK = "oracle.installer.disableSharedHomeCheckForOCM";
      
      /**
       * Flag to disable OCM configuration when a repeater IP:port is present in inventory
       */
      String OCM_DISABLE_REPEATER_CONFIG = "oracle.installer.disableOCMConfigurationWithRepeater";
      
      /**
       * Specify the name of the Deinstall command, if applicable
       * Product team should really define it, if their name is esoteric.
       * This specification is done to reduce the amount of laggard components from supporting this scheme.
       */
      String CUSTOM_DEINSTALL_COMMAND = "oracle.install.customdeinstallcommand";
     
      /**
       * Flag to indicate if deinstall command should be executed
       * If this flag is not set inventory is only quietly updated 
       * and low hanging laggard components like java dependents do not have a deinstall command 
       * should continue working
       */
      String CUSTOM_DEINSTALL = "oracle.install.customizedeinstall";
     
      /**
       * Flag to indicate if deinstall command has to be executed even it is SH home.
       * There are some components (like Reports Developer) that dont have anything related to clusterware and want to 
       * be able to decide when to call deinstall even on SH home.
       * If cleanup command does something clusterware related, like offline then we look at the custom_deinstall=true to determine
       * what to do even on SH home.
       * Shared home case should be handled by the Deconfig API.
       */
      String FORCE_DEINSTALL = "oracle.installer.forceDeinstall";
     
      /**
       * Flag to indicate MSVC redistributable path (full path with executable).
       * Used with installers, which wish runInstaller to handle cross platform installation.
       * Currently supported only on cygwin.
       */
      String MSVCREDIST_LOC = "oracle.installer.msvcredist_loc";
      
      /**
       * Flag to indicate MSVC redistributable flags.
       * Used with MSVCREDIST_LOC when they are in flag/value pairs. For example if MSVCREDIST_LOC is set to 
       * <code>java -cp client.class oracle.xyz.Main</code> then MSVCREDIST_FLAGS could be
       * <code>/otisresponseFile=/path/and/name/of/file</code>
       * Currently supported only on cygwin.
       */
      String MSVCREDIST_FLAGS = "oracle.installer.msvcredist_flags";
      
      /**
       * Flag to indicate if MSVC redistributable files need to be installed before launching the installer.
       * True for MSVC9, false for MSVC10 or higher.
       * Used with MSVCREDIST_LOC when set to TRUE. Currently supported only on cygwin.
       */
      String MSVCREDIST_INSTALL = "oracle.installer.msvcredist_install";
      
      /**
       * Flag to suppress postcopy script generation 
       */
      String POST_COPY_SCRIPT_SUPPRESS = "oracle.installer.suppressPostCopyScript";
      
      /**
       * Flag to enable silent logs
       */ 
      String SILENT_LOGS = "oracle.installer.silentLogs";
      
      /**
       * Property to support ignoring some log messages from going to the screen
       */
      String IGNORE_LOG_MSG = "oracle.installer.ignoreLogMsg";
      
      /**
       * Property to allow an explicit home directory for the installaaion
       */
      String PLUGIN_HOME = "oracle.installer.plugin";
      
      /**
       * Property to trigger setCustomNodeList option for bigCluster case
       */
      String BIG_CLUSTER = "oracle.installer.setCustomNodelist";
      
      /**
       * Property to trigger setCustomNodeList option for bigCluster case
       */
      String SET_CUSTOM_NODE_LIST = "oracle.installer.setCustomNodelist";
      /**
       * The full path for the api properties file. This property is used to rstart the installer from a new location
       * and report action
       */
      String API_INPUT_PROPS = "oracle.installer.inputFile";
      
      /**
       * The full path for the properties file. 
       * This property is used to override default behavior of the installer. Ex: server.* , client.* properties can be set in this file.
       */
      String API_TEST_PROPS = "oracle.installer.inputProperties";
      
      /**
       * The property which triggers updating the nodelist in oraInventory
       */
       String DO_NOT_UPDATE_NODE_LIST = "oracle.installer.doNotUpdateNodeList";
       
       /**
        * Flag to indicate that installer should not generate guid for OOP.
        * Used in backend cases where the identity of the installation is set by the
        * <Shared_Home_GUID> macro set in CDR with the parent install's OOP GUID.
        */
       String NO_GENERATE_GUID = "oracle.installer.nogenerateGUID";
       
       /**
        * This pairs with NO_GENERATE_GUID ("nogenerateGUID"). "GUID" is upper case in both keys
        * and must be passed that way.
        */
       String GENERATE_GUID = "oracle.installer.generateGUID";
       
       String DEFAULTIFY_LANGUAGES = "oracle.installer.defaultifyLanguages";
       
       /**
        * For InstantClient support. This param is passed in to OUI 
        * to indicate that the log files should not be read from the scratch 
        * path after in-place installation.
        */
       String SKIP_LOG_COPY_FROM_SCRATCH = "oracle.installer.skipLogCopyFromScratch";
       
       /*
        * This flag is used to not set ACL on the Data Files or Log Files while creating 
        * the JDEWorker via OUI
        */
       String SKIP_ACL_SETTING="oracle.installer.skipACLSetting";
       
       // To perform shared home installation.
       String SHARED_HOME = "oracle.installer.sharedHome";              

       /**To disable updates to nodeslist in the oraInventory
       * DO NOT CHANGE THE STRING, it is expected to be with out "oracle.installer" here.
       */
       String DO_NOT_UPDATE_LOCAL_NODE_LIST = "DO_NOT_UPDATE_LOCAL_NODE_LIST";

        //If this option is specified, OUI will detach the oracle_home given and update the nodelist
       String DETACH_HOME = "oracle.installer.detachHome";
       /**To disable updates to nodeslist in the oracle home
       * DO NOT CHANGE THE STRING, it is expected to be with out "oracle.installer" here.
       */
       String DO_NOT_UPDATE_ORACLE_HOME_PROPERTIES = "DO_NOT_UPDATE_ORACLE_HOME_PROPERTIES";

       // Use this flag to provide a log path for the remote actions.
       String LOG_PATH = "oracle.installer.logPath";

      String SKIP_INVENTORY_UPDATE = "oracle.installer.skipInventoryUpdate";
      
      //If this property exists, OUI installs and invokes the product specific installer passed.
      String INSTALLER_UPDATE = "oracle.installer.updateInstaller";
      
      //Holds the File location which has all the properties from the Shiphome properties file during reboot session.
      //These properties need not be loaded separately.
      String REBOOT_PROPERTIES_FILE = "oracle.installer.rebootProperties"; 
      
      /**
       * "rebooted" is a separate key from REBOOT_PROPERTIES_FILE's "rebootProperties".
       */
      String REBOOTED = "oracle.installer.rebooted";
}
