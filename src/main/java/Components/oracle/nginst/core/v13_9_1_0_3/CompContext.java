/*
 * Provides the variable context for one component bound to a pull session: after init it caches
 * handles to named variables and description constants, and it computes the values of a fixed set
 * of calculated variables on request. getCalculatedValueObject dispatches by variable name to one
 * getCalculatedValueObject_ helper per name, except four names that get an empty string directly.
 * Most helpers build a library ID and run a named query through doQuery on this same object;
 * others derive paths from ORACLE_HOME, PROD_HOME or ORACLE_HOME_NAME, or return fixed strings.
 * The dialog, chain and flow hooks are empty or return -1, and init must run before the cached
 * fields hold anything.
 */
package Components.oracle.nginst.core.v13_9_1_0_3;

import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiis.OiisCompConstants;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisDialogLoadingException;
import oracle.sysman.oii.oiis.OiisGenericConstant;
import oracle.sysman.oii.oiis.OiisPreRequisiteVar;
import oracle.sysman.oii.oiis.OiisProdHomeVar;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixRetryException;

/**
 * Every lookup and query here goes through inherited methods (getVariable, getCompConstants,
 * doQuery, setIP2FlowCount); the class itself only supplies the name-to-value rules. Calculated
 * values are produced anew on each getCalculatedValueObject call, and this class keeps no cache of
 * results.
 */
public class CompContext extends OiisCompContext
{
  /**
   * Self-reference: calls made through this field reach this same object, so
   * m_oCompContext.getVariable and a plain getVariable call are the same inherited call. It is set
   * at construction and never reassigned.
   */
  private OiisCompContext m_oCompContext = this;
  /**
   * Holds whichever library ID the most recent query helper built; each helper overwrites it just
   * before passing it to doQuery, so between calls it only reflects the last query that ran.
   */
  private OiiiLibraryID libID = null;
  /**
   * Static, so all instances share it; its name is this class's name behind a fixed prefix. Each
   * method logs entering and exiting, and the calculation helpers also log at FINEST the
   * expression text they evaluate, so enabling FINEST here traces every computed variable.
   */
  private static final Logger logger =
    Logger.getLogger("com.oracle." + CompContext.class.getName());
  /**
   * The 27 _DESC fields pair one-to-one with the 27 calculated names answered by
   * getCalculatedValueObject other than PRE_REQUISITE and PROD_HOME; initConstants fills each one
   * by the identical string key, and they stay null until init has run.
   */
  private OiisGenericConstant ABSOLUTE_JRE_LOCATION_DESC;
  private OiisGenericConstant BOOT_CLASSPATH_DESC;
  private OiisGenericConstant DEFAULT_HOME_NAME_DESC;
  private OiisGenericConstant EXT_CLASSPATH_DESC;
  private OiisGenericConstant HOTSPOT_JAVA_OPTIONS_DESC;
  private OiisGenericConstant IBM_JAVA_OPTIONS_DESC;
  private OiisGenericConstant InstLocProp_DESC;
  private OiisGenericConstant InstVer_DESC;
  private OiisGenericConstant InstallClassVal_DESC;
  private OiisGenericConstant JAVA_HOME_LOCATION_DESC;
  private OiisGenericConstant JAVA_OPTIONS_DESC;
  private OiisGenericConstant JAVA_USE_64BIT_DESC;
  private OiisGenericConstant JAVA_VERSION_DESC;
  private OiisGenericConstant JRE_LOCATION_DESC;
  private OiisGenericConstant JRE_MEMORY_OPTIONS_DESC;
  private OiisGenericConstant JROCKIT_JAVA_OPTIONS_DESC;
  private OiisGenericConstant JVM_64_DESC;
  private OiisGenericConstant PLATFORM_NAME_DESC;
  private OiisGenericConstant PrereqConfigLocationVal_DESC;
  private OiisGenericConstant VM_TYPES_DESC;
  private OiisGenericConstant isPlatGroupWindows_DESC;
  private OiisGenericConstant platDir_DESC;
  private OiisGenericConstant s_deinstallTitle_DESC;
  private OiisGenericConstant s_extBin_DESC;
  private OiisGenericConstant s_extJlib_DESC;
  private OiisGenericConstant s_extLib_DESC;
  private OiisGenericConstant s_shortcutRoot_DESC;
  /**
   * Cached variable handles, each filled by initVariables from getVariable under the field's own
   * name. The calculation helpers do not read these fields; they fetch fresh handles through
   * m_oCompContext.getVariable, so replacing a field here changes nothing they compute.
   */
  private OiisVariable ABSOLUTE_JRE_LOCATION;
  private OiisVariable ACCEPT_LICENSE_AGREEMENT;
  private OiisVariable ADDL_UTIL_CONFIG_TOOL_LOC;
  private OiisVariable ADDL_UTIL_CONFIG_TOOL_NAME;
  private OiisVariable ANONYMOUS_LOGIN;
  private OiisVariable APPLTOP;
  private OiisVariable APPLTOP_NAME;
  private OiisVariable AUTO_UPDATES_LOCATION;
  private OiisVariable BOOT_CLASSPATH;
  private OiisVariable CLUSTER_NEW_NODES;
  private OiisVariable CLUSTER_NEW_NODE_NUMBERS;
  private OiisVariable CLUSTER_NODES;
  private OiisVariable COLLECTOR_IGNORE_CONFIGURATION;
  private OiisVariable COLLECTOR_IGNORE_FAILURES;
  private OiisVariable COLLECTOR_RESPONSE_FILE;
  private OiisVariable COLLECTOR_SUPPORTHUB_URL;
  private OiisVariable COLLECTOR_UPGRADE;
  private OiisVariable COLLECTOR_USE_OBFUSCATED_PASSWORDS;
  private OiisVariable COMPONENT_LANGUAGES;
  private OiisVariable COMPOSITE_HOME;
  private OiisVariable COMPOSITE_HOME_TYPE;
  private OiisVariable COMP_SELECTED_LANGUAGES;
  private OiisVariable CRS;
  private OiisVariable DECLINE_AUTO_UPDATES;
  private OiisVariable DECLINE_SECURITY_UPDATES;
  private OiisVariable DEFAULT_HOME_NAME;
  private OiisVariable DEINSTALL_LIST;
  private OiisVariable DEPENDEE_HOME;
  private OiisVariable DEP_MODE;
  private OiisVariable DISTRIBUTION_NAME;
  private OiisVariable DISTRIBUTION_VERSION;
  private OiisVariable DONT_PROXY_FOR;
  private OiisVariable DepMode;
  private OiisVariable ENCAPSULATING_AGGREGATE_NAME;
  private OiisVariable ENTRY_POINT;
  private OiisVariable EXISTING_REMOTE_NODES;
  private OiisVariable EXT_CLASSPATH;
  private OiisVariable FEATURE_SETS;
  private OiisVariable FROM_LOCATION;
  private OiisVariable FROM_LOCATION_CD_LABEL;
  private OiisVariable HOME_DEPENDENCY_LIST;
  private OiisVariable HOTSPOT_JAVA_OPTIONS;
  private OiisVariable IBM_JAVA_OPTIONS;
  private OiisVariable IGNORE_PREREQ;
  private OiisVariable INSTALL_INFO_DIR;
  private OiisVariable INSTALL_TYPE;
  private OiisVariable INVENTORY_LOCATION;
  private OiisVariable InstLocProp;
  private OiisVariable InstVer;
  private OiisVariable InstallClassVal;
  private OiisVariable JAVA_HOME;
  private OiisVariable JAVA_HOME_LOCATION;
  private OiisVariable JAVA_OPTIONS;
  private OiisVariable JAVA_USE_64BIT;
  private OiisVariable JAVA_VERSION;
  private OiisVariable JRE_LOCATION;
  private OiisVariable JRE_MEMORY_OPTIONS;
  private OiisVariable JROCKIT_JAVA_OPTIONS;
  private OiisVariable JVM_64;
  private OiisVariable LOCAL_NODE;
  private OiisVariable LOGIN_CATEGORY;
  private OiisVariable LOGIN_NAME;
  private OiisVariable LOG_LOCATION;
  private OiisVariable METALINK_LOCATION;
  private OiisVariable METALINK_PASSWORD;
  private OiisVariable METALINK_USERNAME;
  private OiisVariable MOS_PASSWORD;
  private OiisVariable MOS_USERNAME;
  private OiisVariable MULTIPLE_HOMES;
  private OiisVariable MYORACLESUPPORT_PASSWORD;
  private OiisVariable MYORACLESUPPORT_USERNAME;
  private OiisVariable NEXT_SESSION;
  private OiisVariable NEXT_SESSION_ON_FAIL;
  private OiisVariable NEXT_SESSION_PROGRESS_TEXT;
  private OiisVariable NEXT_SESSION_PROGRESS_TITLE;
  private OiisVariable NEXT_SESSION_RESPONSE;
  private OiisVariable NODES_TO_SET;
  private OiisVariable ORACLE_BASE;
  private OiisVariable ORACLE_HOME;
  private OiisVariable ORACLE_HOMES;
  private OiisVariable ORACLE_HOME_FOLDER;
  private OiisVariable ORACLE_HOME_KEY;
  private OiisVariable ORACLE_HOME_NAME;
  private OiisVariable ORACLE_HOME_SERVICE;
  private OiisVariable ORACLE_HOSTNAME;
  private OiisVariable OUI_HOSTNAME;
  private OiisVariable PASSWORD;
  private OiisVariable PLATFORM_NAME;
  private OiisVariable PREREQ_CONFIG_LOCATION;
  private OiisVariable PREREQ_ENTRY_POINT;
  private OiisVariable PREREQ_LOG_LOCATION;
  /**
   * Fetched in initVariables like the others, then replaced outright by the argument of
   * setPreRequisite whenever that method is called.
   */
  private OiisVariable PRE_REQUISITE;
  /**
   * Assigned in initVariables and fetched again by name inside setProdHome, so it follows whatever
   * getVariable returns after setProdHome.
   */
  private OiisVariable PROD_HOME;
  private OiisVariable PROXY_HOST;
  private OiisVariable PROXY_PORT;
  private OiisVariable PROXY_PWD;
  private OiisVariable PROXY_REALM;
  private OiisVariable PROXY_USER;
  private OiisVariable PrereqConfigLocationVal;
  private OiisVariable REGISTRATION_KEYWORD;
  private OiisVariable REMOTE_CLEAN_MACHINES;
  private OiisVariable REMOTE_NODES;
  private OiisVariable REMOVE_HOMES;
  private OiisVariable RESTART_REMOTE_SYSTEM;
  private OiisVariable RESTART_SYSTEM;
  private OiisVariable ROOTSH_LOCATION;
  private OiisVariable ROOTSH_STATUS;
  private OiisVariable SECURITY_UPDATES_VIA_METALINK;
  private OiisVariable SECURITY_UPDATES_VIA_MYORACLESUPPORT;
  private OiisVariable SELECTED_LANGUAGES;
  private OiisVariable SELECTED_PLATFORMS;
  private OiisVariable SESSION_MODE;
  private OiisVariable SHOW_COMPONENT_LOCATIONS_PAGE;
  private OiisVariable SHOW_CONFIG_TOOL_PAGE;
  private OiisVariable SHOW_CUSTOM_ROOTSH_MESSAGE;
  private OiisVariable SHOW_CUSTOM_TREE_PAGE;
  private OiisVariable SHOW_DEINSTALL_CONFIRMATION;
  private OiisVariable SHOW_DEINSTALL_PROGRESS;
  private OiisVariable SHOW_END_OF_INSTALL_MSGS;
  private OiisVariable SHOW_END_SESSION_PAGE;
  private OiisVariable SHOW_EXIT_CONFIRMATION;
  private OiisVariable SHOW_INSTALL_PROGRESS_PAGE;
  private OiisVariable SHOW_NEXT_SESSION_PROGRESS;
  private OiisVariable SHOW_NODE_SELECTION_PAGE;
  private OiisVariable SHOW_RELEASE_NOTES;
  private OiisVariable SHOW_REQUIRED_CONFIG_TOOL_PAGE;
  private OiisVariable SHOW_ROOTSH_CONFIRMATION;
  private OiisVariable SHOW_SUMMARY_PAGE;
  private OiisVariable SHOW_WELCOME_PAGE;
  private OiisVariable SHOW_XML_PREREQ_PAGE;
  private OiisVariable SOFTWARE_UPDATES_PROXY_PASSWORD;
  private OiisVariable SOFTWARE_UPDATES_PROXY_PORT;
  private OiisVariable SOFTWARE_UPDATES_PROXY_SERVER;
  private OiisVariable SOFTWARE_UPDATES_PROXY_USER;
  private OiisVariable STAGE_TO_LOCATION;
  private OiisVariable SUPPRESS_BUGLIST_WARNING;
  private OiisVariable TLDepModes;
  private OiisVariable TOPLEVEL_COMPONENT;
  private OiisVariable ToplevelComp;
  private OiisVariable ToplevelComps;
  private OiisVariable UMASK;
  private OiisVariable UNIX_GROUP_NAME;
  private OiisVariable UNZIP_LOCATION;
  private OiisVariable USE_OLD_INSTALL_PREREQS;
  private OiisVariable USE_PREREQ_CHECKER;
  private OiisVariable VM_TYPES;
  private OiisVariable isPlatGroupWindows;
  private OiisVariable platDir;
  private OiisVariable s_deinstallTitle;
  private OiisVariable s_extBin;
  private OiisVariable s_extJlib;
  private OiisVariable s_extLib;
  private OiisVariable s_shortcutRoot;

  /**
   * After construction every variable, constant and library-ID field is still null; only init
   * fills them.
   */
  public CompContext()
  {
    // Passes three fixed integers straight to the parent constructor; nothing in this class reads
    // them back.
    super(153, 0, 38);
  }

  /**
   * Runs setup in a fixed order: the parent is bound to the component id and session first, then
   * the variable handles, then the constants, then the flow count. initVariables and initConstants
   * both read through inherited methods, so they come after super.init.
   */
  public void init(OiiiCompInstallID id, OiicPullSession session)
  {
    String methodName = "init";
    logger.entering(getClass().getName(), methodName, new Object[0]);
    super.init(id, session);
    // Variables are cached before constants; neither step reads fields set by the other, but both
    // need the parent initialised just above.
    initVariables();
    initConstants();
    // Last step; only sets the flow count through the parent.
    initActionsPerPhase();
    logger.exiting(getClass().getName(), methodName);
  }

  /**
   * Public and callable again after init; each call re-reads every _DESC constant and overwrites
   * the fields. It needs getCompConstants to return a non-null object, or the first getConstant
   * call throws NullPointerException.
   */
  public void initConstants()
  {
    String methodName = "initConstants";
    logger.entering(getClass().getName(), methodName);
    // Fetched once and reused for all 27 lookups below, so every field comes from the same
    // constants object.
    OiisCompConstants compConstants = m_oCompContext.getCompConstants();
    this.ABSOLUTE_JRE_LOCATION_DESC = compConstants.getConstant("ABSOLUTE_JRE_LOCATION_DESC");
    this.BOOT_CLASSPATH_DESC = compConstants.getConstant("BOOT_CLASSPATH_DESC");
    this.DEFAULT_HOME_NAME_DESC = compConstants.getConstant("DEFAULT_HOME_NAME_DESC");
    this.EXT_CLASSPATH_DESC = compConstants.getConstant("EXT_CLASSPATH_DESC");
    this.HOTSPOT_JAVA_OPTIONS_DESC = compConstants.getConstant("HOTSPOT_JAVA_OPTIONS_DESC");
    this.IBM_JAVA_OPTIONS_DESC = compConstants.getConstant("IBM_JAVA_OPTIONS_DESC");
    this.InstLocProp_DESC = compConstants.getConstant("InstLocProp_DESC");
    this.InstVer_DESC = compConstants.getConstant("InstVer_DESC");
    this.InstallClassVal_DESC = compConstants.getConstant("InstallClassVal_DESC");
    this.JAVA_HOME_LOCATION_DESC = compConstants.getConstant("JAVA_HOME_LOCATION_DESC");
    this.JAVA_OPTIONS_DESC = compConstants.getConstant("JAVA_OPTIONS_DESC");
    this.JAVA_USE_64BIT_DESC = compConstants.getConstant("JAVA_USE_64BIT_DESC");
    this.JAVA_VERSION_DESC = compConstants.getConstant("JAVA_VERSION_DESC");
    this.JRE_LOCATION_DESC = compConstants.getConstant("JRE_LOCATION_DESC");
    this.JRE_MEMORY_OPTIONS_DESC = compConstants.getConstant("JRE_MEMORY_OPTIONS_DESC");
    this.JROCKIT_JAVA_OPTIONS_DESC = compConstants.getConstant("JROCKIT_JAVA_OPTIONS_DESC");
    this.JVM_64_DESC = compConstants.getConstant("JVM_64_DESC");
    this.PLATFORM_NAME_DESC = compConstants.getConstant("PLATFORM_NAME_DESC");
    this.PrereqConfigLocationVal_DESC = compConstants.getConstant("PrereqConfigLocationVal_DESC");
    this.VM_TYPES_DESC = compConstants.getConstant("VM_TYPES_DESC");
    this.isPlatGroupWindows_DESC = compConstants.getConstant("isPlatGroupWindows_DESC");
    this.platDir_DESC = compConstants.getConstant("platDir_DESC");
    this.s_deinstallTitle_DESC = compConstants.getConstant("s_deinstallTitle_DESC");
    this.s_extBin_DESC = compConstants.getConstant("s_extBin_DESC");
    this.s_extJlib_DESC = compConstants.getConstant("s_extJlib_DESC");
    this.s_extLib_DESC = compConstants.getConstant("s_extLib_DESC");
    this.s_shortcutRoot_DESC = compConstants.getConstant("s_shortcutRoot_DESC");
    logger.exiting(getClass().getName(), methodName);
  }

  /**
   * Registers no per-phase actions; the value 3 goes unchanged to the parent's setIP2FlowCount.
   */
  public void initActionsPerPhase()
  {
    setIP2FlowCount(3);
  }

  /**
   * Pure pass-through to the parent; nothing in this class calls it, since initChainElements adds
   * no elements.
   */
  public void addChainElement(OiifbCondWizOperation operation)
  {
    super.addChainElement(operation);
  }

  /**
   * Logs the requested flow item name at FINEST and defers to getNextCondition. Because that
   * method returns -1 for every name here, this one returns -1 too unless a subclass overrides
   * getNextCondition.
   */
  public int getWCCNext(String name)
  {
    String methodName = "getWCCNext";
    logger.entering(getClass().getName(), methodName);
    logger.finest("Next Flow Item: " + name);
    logger.exiting(getClass().getName(), methodName);
    // The exit record is written before getNextCondition runs, so it appears even if that call
    // were to throw.
    return getNextCondition(name);
  }

  /**
   * Returns -1 for every name, null included, because the argument is never read.
   */
  public int getNextDialog(String name)
  {
    return -1;
  }

  /**
   * Builds no chain: addChainElement is not called from here, so the chain stays as the parent
   * leaves it.
   */
  public void initChainElements()
  {
    Object first = null;
    Object second = null;
  }

  /**
   * Does nothing for any dialog name; neither declared exception is ever thrown from this body.
   */
  public void initializeDialog(String name)
    throws OiifbCancelException, OiisDialogLoadingException
  {
  }

  /**
   * Also empty: no calculation runs for any name and neither declared exception is thrown;
   * computed values are produced by the getCalculatedValueObject path.
   */
  public void doCalculation(String name)
    throws OiifbCancelException, OiisVarSettingException
  {
  }

  /**
   * Returns -1 for every name; getWCCNext passes this result straight back to its caller.
   */
  public int getNextCondition(String name)
  {
    return -1;
  }

  /**
   * Resolves the OiisVariable fields by looking up, for each, the string equal to its own field
   * name. The first block covers variables whose values are set elsewhere; the block starting at
   * s_deinstallTitle covers exactly the 27 calculated names that getCalculatedValueObject answers
   * besides PRE_REQUISITE and PROD_HOME. A misspelled key leaves its field holding whatever
   * getVariable returns for that string.
   */
  public void initVariables()
  {
    String methodName = "initVariables";
    logger.entering(getClass().getName(), methodName);
    this.ACCEPT_LICENSE_AGREEMENT = getVariable("ACCEPT_LICENSE_AGREEMENT");
    this.ADDL_UTIL_CONFIG_TOOL_LOC = getVariable("ADDL_UTIL_CONFIG_TOOL_LOC");
    this.ADDL_UTIL_CONFIG_TOOL_NAME = getVariable("ADDL_UTIL_CONFIG_TOOL_NAME");
    this.ANONYMOUS_LOGIN = getVariable("ANONYMOUS_LOGIN");
    this.APPLTOP = getVariable("APPLTOP");
    this.APPLTOP_NAME = getVariable("APPLTOP_NAME");
    this.AUTO_UPDATES_LOCATION = getVariable("AUTO_UPDATES_LOCATION");
    this.CLUSTER_NEW_NODES = getVariable("CLUSTER_NEW_NODES");
    this.CLUSTER_NEW_NODE_NUMBERS = getVariable("CLUSTER_NEW_NODE_NUMBERS");
    this.CLUSTER_NODES = getVariable("CLUSTER_NODES");
    this.COLLECTOR_IGNORE_CONFIGURATION = getVariable("COLLECTOR_IGNORE_CONFIGURATION");
    this.COLLECTOR_IGNORE_FAILURES = getVariable("COLLECTOR_IGNORE_FAILURES");
    this.COLLECTOR_RESPONSE_FILE = getVariable("COLLECTOR_RESPONSE_FILE");
    this.COLLECTOR_SUPPORTHUB_URL = getVariable("COLLECTOR_SUPPORTHUB_URL");
    this.COLLECTOR_UPGRADE = getVariable("COLLECTOR_UPGRADE");
    this.COLLECTOR_USE_OBFUSCATED_PASSWORDS = getVariable("COLLECTOR_USE_OBFUSCATED_PASSWORDS");
    this.COMPONENT_LANGUAGES = getVariable("COMPONENT_LANGUAGES");
    this.COMPOSITE_HOME = getVariable("COMPOSITE_HOME");
    this.COMPOSITE_HOME_TYPE = getVariable("COMPOSITE_HOME_TYPE");
    this.COMP_SELECTED_LANGUAGES = getVariable("COMP_SELECTED_LANGUAGES");
    this.CRS = getVariable("CRS");
    this.DECLINE_AUTO_UPDATES = getVariable("DECLINE_AUTO_UPDATES");
    this.DECLINE_SECURITY_UPDATES = getVariable("DECLINE_SECURITY_UPDATES");
    this.DEINSTALL_LIST = getVariable("DEINSTALL_LIST");
    this.DEPENDEE_HOME = getVariable("DEPENDEE_HOME");
    this.DEP_MODE = getVariable("DEP_MODE");
    this.DISTRIBUTION_NAME = getVariable("DISTRIBUTION_NAME");
    this.DISTRIBUTION_VERSION = getVariable("DISTRIBUTION_VERSION");
    this.DONT_PROXY_FOR = getVariable("DONT_PROXY_FOR");
    this.DepMode = getVariable("DepMode");
    this.ENCAPSULATING_AGGREGATE_NAME = getVariable("ENCAPSULATING_AGGREGATE_NAME");
    this.ENTRY_POINT = getVariable("ENTRY_POINT");
    this.EXISTING_REMOTE_NODES = getVariable("EXISTING_REMOTE_NODES");
    this.FEATURE_SETS = getVariable("FEATURE_SETS");
    this.FROM_LOCATION = getVariable("FROM_LOCATION");
    this.FROM_LOCATION_CD_LABEL = getVariable("FROM_LOCATION_CD_LABEL");
    this.HOME_DEPENDENCY_LIST = getVariable("HOME_DEPENDENCY_LIST");
    this.IGNORE_PREREQ = getVariable("IGNORE_PREREQ");
    this.INSTALL_INFO_DIR = getVariable("INSTALL_INFO_DIR");
    this.INSTALL_TYPE = getVariable("INSTALL_TYPE");
    this.INVENTORY_LOCATION = getVariable("INVENTORY_LOCATION");
    this.JAVA_HOME = getVariable("JAVA_HOME");
    this.LOCAL_NODE = getVariable("LOCAL_NODE");
    this.LOGIN_CATEGORY = getVariable("LOGIN_CATEGORY");
    this.LOGIN_NAME = getVariable("LOGIN_NAME");
    this.LOG_LOCATION = getVariable("LOG_LOCATION");
    this.METALINK_LOCATION = getVariable("METALINK_LOCATION");
    this.METALINK_PASSWORD = getVariable("METALINK_PASSWORD");
    this.METALINK_USERNAME = getVariable("METALINK_USERNAME");
    this.MOS_PASSWORD = getVariable("MOS_PASSWORD");
    this.MOS_USERNAME = getVariable("MOS_USERNAME");
    this.MULTIPLE_HOMES = getVariable("MULTIPLE_HOMES");
    this.MYORACLESUPPORT_PASSWORD = getVariable("MYORACLESUPPORT_PASSWORD");
    this.MYORACLESUPPORT_USERNAME = getVariable("MYORACLESUPPORT_USERNAME");
    this.NEXT_SESSION = getVariable("NEXT_SESSION");
    this.NEXT_SESSION_ON_FAIL = getVariable("NEXT_SESSION_ON_FAIL");
    this.NEXT_SESSION_PROGRESS_TEXT = getVariable("NEXT_SESSION_PROGRESS_TEXT");
    this.NEXT_SESSION_PROGRESS_TITLE = getVariable("NEXT_SESSION_PROGRESS_TITLE");
    this.NEXT_SESSION_RESPONSE = getVariable("NEXT_SESSION_RESPONSE");
    this.NODES_TO_SET = getVariable("NODES_TO_SET");
    this.ORACLE_BASE = getVariable("ORACLE_BASE");
    this.ORACLE_HOME = getVariable("ORACLE_HOME");
    this.ORACLE_HOMES = getVariable("ORACLE_HOMES");
    this.ORACLE_HOME_FOLDER = getVariable("ORACLE_HOME_FOLDER");
    this.ORACLE_HOME_KEY = getVariable("ORACLE_HOME_KEY");
    this.ORACLE_HOME_NAME = getVariable("ORACLE_HOME_NAME");
    this.ORACLE_HOME_SERVICE = getVariable("ORACLE_HOME_SERVICE");
    this.ORACLE_HOSTNAME = getVariable("ORACLE_HOSTNAME");
    this.OUI_HOSTNAME = getVariable("OUI_HOSTNAME");
    this.PASSWORD = getVariable("PASSWORD");
    this.PREREQ_CONFIG_LOCATION = getVariable("PREREQ_CONFIG_LOCATION");
    this.PREREQ_ENTRY_POINT = getVariable("PREREQ_ENTRY_POINT");
    this.PREREQ_LOG_LOCATION = getVariable("PREREQ_LOG_LOCATION");
    // Fetched by name here; setPreRequisite may later replace this handle with the object it is
    // given.
    this.PRE_REQUISITE = getVariable("PRE_REQUISITE");
    // Cached here, and fetched again by setProdHome after the parent takes a new product-home
    // variable.
    this.PROD_HOME = getVariable("PROD_HOME");
    this.PROXY_HOST = getVariable("PROXY_HOST");
    this.PROXY_PORT = getVariable("PROXY_PORT");
    this.PROXY_PWD = getVariable("PROXY_PWD");
    this.PROXY_REALM = getVariable("PROXY_REALM");
    this.PROXY_USER = getVariable("PROXY_USER");
    this.REGISTRATION_KEYWORD = getVariable("REGISTRATION_KEYWORD");
    this.REMOTE_CLEAN_MACHINES = getVariable("REMOTE_CLEAN_MACHINES");
    this.REMOTE_NODES = getVariable("REMOTE_NODES");
    this.REMOVE_HOMES = getVariable("REMOVE_HOMES");
    this.RESTART_REMOTE_SYSTEM = getVariable("RESTART_REMOTE_SYSTEM");
    this.RESTART_SYSTEM = getVariable("RESTART_SYSTEM");
    this.ROOTSH_LOCATION = getVariable("ROOTSH_LOCATION");
    this.ROOTSH_STATUS = getVariable("ROOTSH_STATUS");
    this.SECURITY_UPDATES_VIA_METALINK = getVariable("SECURITY_UPDATES_VIA_METALINK");
    this.SECURITY_UPDATES_VIA_MYORACLESUPPORT = getVariable("SECURITY_UPDATES_VIA_MYORACLESUPPORT");
    this.SELECTED_LANGUAGES = getVariable("SELECTED_LANGUAGES");
    this.SELECTED_PLATFORMS = getVariable("SELECTED_PLATFORMS");
    this.SESSION_MODE = getVariable("SESSION_MODE");
    this.SHOW_COMPONENT_LOCATIONS_PAGE = getVariable("SHOW_COMPONENT_LOCATIONS_PAGE");
    this.SHOW_CONFIG_TOOL_PAGE = getVariable("SHOW_CONFIG_TOOL_PAGE");
    this.SHOW_CUSTOM_ROOTSH_MESSAGE = getVariable("SHOW_CUSTOM_ROOTSH_MESSAGE");
    this.SHOW_CUSTOM_TREE_PAGE = getVariable("SHOW_CUSTOM_TREE_PAGE");
    this.SHOW_DEINSTALL_CONFIRMATION = getVariable("SHOW_DEINSTALL_CONFIRMATION");
    this.SHOW_DEINSTALL_PROGRESS = getVariable("SHOW_DEINSTALL_PROGRESS");
    this.SHOW_END_OF_INSTALL_MSGS = getVariable("SHOW_END_OF_INSTALL_MSGS");
    this.SHOW_END_SESSION_PAGE = getVariable("SHOW_END_SESSION_PAGE");
    this.SHOW_EXIT_CONFIRMATION = getVariable("SHOW_EXIT_CONFIRMATION");
    this.SHOW_INSTALL_PROGRESS_PAGE = getVariable("SHOW_INSTALL_PROGRESS_PAGE");
    this.SHOW_NEXT_SESSION_PROGRESS = getVariable("SHOW_NEXT_SESSION_PROGRESS");
    this.SHOW_NODE_SELECTION_PAGE = getVariable("SHOW_NODE_SELECTION_PAGE");
    this.SHOW_RELEASE_NOTES = getVariable("SHOW_RELEASE_NOTES");
    this.SHOW_REQUIRED_CONFIG_TOOL_PAGE = getVariable("SHOW_REQUIRED_CONFIG_TOOL_PAGE");
    this.SHOW_ROOTSH_CONFIRMATION = getVariable("SHOW_ROOTSH_CONFIRMATION");
    this.SHOW_SUMMARY_PAGE = getVariable("SHOW_SUMMARY_PAGE");
    this.SHOW_WELCOME_PAGE = getVariable("SHOW_WELCOME_PAGE");
    this.SHOW_XML_PREREQ_PAGE = getVariable("SHOW_XML_PREREQ_PAGE");
    this.SOFTWARE_UPDATES_PROXY_PASSWORD = getVariable("SOFTWARE_UPDATES_PROXY_PASSWORD");
    this.SOFTWARE_UPDATES_PROXY_PORT = getVariable("SOFTWARE_UPDATES_PROXY_PORT");
    this.SOFTWARE_UPDATES_PROXY_SERVER = getVariable("SOFTWARE_UPDATES_PROXY_SERVER");
    this.SOFTWARE_UPDATES_PROXY_USER = getVariable("SOFTWARE_UPDATES_PROXY_USER");
    this.STAGE_TO_LOCATION = getVariable("STAGE_TO_LOCATION");
    this.SUPPRESS_BUGLIST_WARNING = getVariable("SUPPRESS_BUGLIST_WARNING");
    this.TLDepModes = getVariable("TLDepModes");
    this.TOPLEVEL_COMPONENT = getVariable("TOPLEVEL_COMPONENT");
    this.ToplevelComp = getVariable("ToplevelComp");
    this.ToplevelComps = getVariable("ToplevelComps");
    this.UMASK = getVariable("UMASK");
    this.UNIX_GROUP_NAME = getVariable("UNIX_GROUP_NAME");
    this.UNZIP_LOCATION = getVariable("UNZIP_LOCATION");
    this.USE_OLD_INSTALL_PREREQS = getVariable("USE_OLD_INSTALL_PREREQS");
    this.USE_PREREQ_CHECKER = getVariable("USE_PREREQ_CHECKER");
    // The calculated names start here; order within this method does not matter, since each line
    // is an independent lookup that reads no earlier field.
    this.s_deinstallTitle = getVariable("s_deinstallTitle");
    this.platDir = getVariable("platDir");
    this.isPlatGroupWindows = getVariable("isPlatGroupWindows");
    this.VM_TYPES = getVariable("VM_TYPES");
    this.PrereqConfigLocationVal = getVariable("PrereqConfigLocationVal");
    this.PLATFORM_NAME = getVariable("PLATFORM_NAME");
    this.JROCKIT_JAVA_OPTIONS = getVariable("JROCKIT_JAVA_OPTIONS");
    this.JRE_MEMORY_OPTIONS = getVariable("JRE_MEMORY_OPTIONS");
    this.JRE_LOCATION = getVariable("JRE_LOCATION");
    this.JAVA_VERSION = getVariable("JAVA_VERSION");
    this.JAVA_USE_64BIT = getVariable("JAVA_USE_64BIT");
    this.JAVA_OPTIONS = getVariable("JAVA_OPTIONS");
    this.InstallClassVal = getVariable("InstallClassVal");
    this.InstVer = getVariable("InstVer");
    this.IBM_JAVA_OPTIONS = getVariable("IBM_JAVA_OPTIONS");
    this.HOTSPOT_JAVA_OPTIONS = getVariable("HOTSPOT_JAVA_OPTIONS");
    this.EXT_CLASSPATH = getVariable("EXT_CLASSPATH");
    this.DEFAULT_HOME_NAME = getVariable("DEFAULT_HOME_NAME");
    this.BOOT_CLASSPATH = getVariable("BOOT_CLASSPATH");
    this.ABSOLUTE_JRE_LOCATION = getVariable("ABSOLUTE_JRE_LOCATION");
    this.s_shortcutRoot = getVariable("s_shortcutRoot");
    this.s_extLib = getVariable("s_extLib");
    this.s_extJlib = getVariable("s_extJlib");
    this.s_extBin = getVariable("s_extBin");
    this.JVM_64 = getVariable("JVM_64");
    this.JAVA_HOME_LOCATION = getVariable("JAVA_HOME_LOCATION");
    this.InstLocProp = getVariable("InstLocProp");
    logger.exiting(getClass().getName(), methodName);
  }

  /**
   * Lets the parent take the new product-home variable first, then fetches the handle by name
   * rather than storing prodHome itself, so the field matches what getVariable returns after the
   * parent's update.
   */
  public void setProdHome(OiisProdHomeVar prodHome)
  {
    // Must come before the fetch below; swapping the two lines would run the lookup before the
    // parent has processed prodHome.
    super.setProdHome(prodHome);
    this.PROD_HOME = getVariable("PROD_HOME");
  }

  // Computes the value of a calculated variable by its name; null for unknown names.
  public Object getCalculatedValueObject(String name)
    throws OiisVarSettingException, OiifbCancelException, OiixRetryException
  {
    // Dispatch is a chain of exact, case-sensitive String.equals tests, so names must match
    // character for character; a null name throws NullPointerException at this first test.
    // ABSOLUTE_JRE_LOCATION, JRE_LOCATION, JRE_MEMORY_OPTIONS and platDir are answered with an
    // empty string, with no helper and no query.
    if (name.equals("ABSOLUTE_JRE_LOCATION"))
      return "";
    // Query-backed helpers return the String that doQuery produced, cast inside the helper, so a
    // wrong result type fails there rather than here.
    if (name.equals("BOOT_CLASSPATH"))
      return getCalculatedValueObject_BOOT_CLASSPATH();
    if (name.equals("DEFAULT_HOME_NAME"))
      return getCalculatedValueObject_DEFAULT_HOME_NAME();
    if (name.equals("EXT_CLASSPATH"))
      return getCalculatedValueObject_EXT_CLASSPATH();
    if (name.equals("HOTSPOT_JAVA_OPTIONS"))
      return getCalculatedValueObject_HOTSPOT_JAVA_OPTIONS();
    if (name.equals("IBM_JAVA_OPTIONS"))
      return getCalculatedValueObject_IBM_JAVA_OPTIONS();
    // InstLocProp is derived from PROD_HOME's value, and PROD_HOME is itself computed from
    // ORACLE_HOME further down, so changing how PROD_HOME is built also changes InstLocProp.
    if (name.equals("InstLocProp"))
      return getCalculatedValueObject_InstLocProp();
    if (name.equals("InstVer"))
      return getCalculatedValueObject_InstVer();
    if (name.equals("InstallClassVal"))
      return getCalculatedValueObject_InstallClassVal();
    if (name.equals("JAVA_HOME_LOCATION"))
      return getCalculatedValueObject_JAVA_HOME_LOCATION();
    if (name.equals("JAVA_OPTIONS"))
      return getCalculatedValueObject_JAVA_OPTIONS();
    if (name.equals("JAVA_USE_64BIT"))
      return getCalculatedValueObject_JAVA_USE_64BIT();
    if (name.equals("JAVA_VERSION"))
      return getCalculatedValueObject_JAVA_VERSION();
    if (name.equals("JRE_LOCATION"))
      return "";
    if (name.equals("JRE_MEMORY_OPTIONS"))
      return "";
    if (name.equals("JROCKIT_JAVA_OPTIONS"))
      return getCalculatedValueObject_JROCKIT_JAVA_OPTIONS();
    // JVM_64 compares the PLATFORM_NAME variable's value, whose calculation is the very next
    // branch.
    if (name.equals("JVM_64"))
      return getCalculatedValueObject_JVM_64();
    if (name.equals("PLATFORM_NAME"))
      return getCalculatedValueObject_PLATFORM_NAME();
    if (name.equals("PrereqConfigLocationVal"))
      return getCalculatedValueObject_PrereqConfigLocationVal();
    if (name.equals("VM_TYPES"))
      return getCalculatedValueObject_VM_TYPES();
    if (name.equals("isPlatGroupWindows"))
      return getCalculatedValueObject_isPlatGroupWindows();
    if (name.equals("platDir"))
      return "";
    if (name.equals("s_deinstallTitle"))
      return getCalculatedValueObject_s_deinstallTitle();
    if (name.equals("s_extBin"))
      return getCalculatedValueObject_s_extBin();
    if (name.equals("s_extJlib"))
      return getCalculatedValueObject_s_extJlib();
    if (name.equals("s_extLib"))
      return getCalculatedValueObject_s_extLib();
    if (name.equals("s_shortcutRoot"))
      return getCalculatedValueObject_s_shortcutRoot();
    // PRE_REQUISITE and PROD_HOME follow the 27 names that have _DESC constants; the PRE_REQUISITE
    // helper also changes the variable object as a side effect.
    if (name.equals("PRE_REQUISITE"))
      return getCalculatedValueObject_PRE_REQUISITE();
    if (name.equals("PROD_HOME"))
      return getCalculatedValueObject_PROD_HOME();
    // Any other name, including one differing only in case, gives null rather than an exception,
    // so a caller cannot tell an unknown name from a helper whose query returned null.
    return null;
  }

  // None of the variables has a validation rule.
  public void validate(String name, Object value)
    throws OiisVarSettingException, OiifbCancelException, OiixRetryException
  {
    // The value argument is never read, so any value, null included, is accepted; only a null name
    // fails, with NullPointerException at this first equals test. Every branch and the
    // fall-through end return normally, so unknown names pass too.
    if (name.equals("ABSOLUTE_JRE_LOCATION"))
      return;
    if (name.equals("BOOT_CLASSPATH"))
      return;
    if (name.equals("DEFAULT_HOME_NAME"))
      return;
    if (name.equals("EXT_CLASSPATH"))
      return;
    if (name.equals("HOTSPOT_JAVA_OPTIONS"))
      return;
    if (name.equals("IBM_JAVA_OPTIONS"))
      return;
    if (name.equals("InstLocProp"))
      return;
    if (name.equals("InstVer"))
      return;
    if (name.equals("InstallClassVal"))
      return;
    if (name.equals("JAVA_HOME_LOCATION"))
      return;
    if (name.equals("JAVA_OPTIONS"))
      return;
    if (name.equals("JAVA_USE_64BIT"))
      return;
    if (name.equals("JAVA_VERSION"))
      return;
    if (name.equals("JRE_LOCATION"))
      return;
    if (name.equals("JRE_MEMORY_OPTIONS"))
      return;
    if (name.equals("JROCKIT_JAVA_OPTIONS"))
      return;
    if (name.equals("JVM_64"))
      return;
    if (name.equals("PLATFORM_NAME"))
      return;
    if (name.equals("PrereqConfigLocationVal"))
      return;
    if (name.equals("VM_TYPES"))
      return;
    if (name.equals("isPlatGroupWindows"))
      return;
    if (name.equals("platDir"))
      return;
    if (name.equals("s_deinstallTitle"))
      return;
    if (name.equals("s_extBin"))
      return;
    if (name.equals("s_extJlib"))
      return;
    if (name.equals("s_extLib"))
      return;
    if (name.equals("s_shortcutRoot"))
      return;
    if (name.equals("PRE_REQUISITE"))
      return;
    if (name.equals("PROD_HOME"))
      return;
  }

  /**
   * Reads the value stored under a section and key by calling getOraparamIniValue in the
   * generalQueries library through doQuery, and returns the resulting String. The same steps, with
   * only the section and key strings changed, serve DEFAULT_HOME_NAME, EXT_CLASSPATH,
   * HOTSPOT_JAVA_OPTIONS, IBM_JAVA_OPTIONS, InstallClassVal, JAVA_OPTIONS, JAVA_USE_64BIT,
   * JAVA_VERSION, JROCKIT_JAVA_OPTIONS, PrereqConfigLocationVal and VM_TYPES.
   */
  public Object getCalculatedValueObject_BOOT_CLASSPATH()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_BOOT_CLASSPATH";
    logger.entering(getClass().getName(), methodName);
    // The logged expression is for tracing only and nothing parses it, so editing the query below
    // does not change this text.
    logger.finest("Expression:   return generalQueries.getOraparamIniValue(\"\",\"Oracle\",\"BOOT_CLASSPATH\");");
    // Builds the 43-entry platform ID list for the library ID; the capacity equals the element
    // count, so the Vector never grows. The identical list is rebuilt on every call of every query
    // helper, so a change to it has to be repeated in each copy.
    Vector platformIds = new Vector(43);
    platformIds.addElement(new Integer(2000));
    platformIds.addElement(new Integer(912));
    platformIds.addElement(new Integer(208));
    platformIds.addElement(new Integer(233));
    platformIds.addElement(new Integer(615));
    platformIds.addElement(new Integer(50));
    platformIds.addElement(new Integer(46));
    platformIds.addElement(new Integer(226));
    platformIds.addElement(new Integer(211));
    platformIds.addElement(new Integer(209));
    platformIds.addElement(new Integer(227));
    platformIds.addElement(new Integer(249));
    platformIds.addElement(new Integer(278));
    platformIds.addElement(new Integer(197));
    platformIds.addElement(new Integer(421));
    platformIds.addElement(new Integer(293));
    platformIds.addElement(new Integer(522));
    platformIds.addElement(new Integer(110));
    platformIds.addElement(new Integer(214));
    platformIds.addElement(new Integer(453));
    platformIds.addElement(new Integer(525));
    platformIds.addElement(new Integer(23));
    platformIds.addElement(new Integer(601));
    platformIds.addElement(new Integer(267));
    platformIds.addElement(new Integer(173));
    platformIds.addElement(new Integer(467));
    platformIds.addElement(new Integer(295));
    platformIds.addElement(new Integer(87));
    platformIds.addElement(new Integer(610));
    platformIds.addElement(new Integer(212));
    platformIds.addElement(new Integer(198));
    platformIds.addElement(new Integer(918));
    platformIds.addElement(new Integer(913));
    platformIds.addElement(new Integer(162));
    platformIds.addElement(new Integer(2));
    platformIds.addElement(new Integer(59));
    platformIds.addElement(new Integer(30));
    platformIds.addElement(new Integer(21));
    platformIds.addElement(new Integer(10021));
    platformIds.addElement(new Integer(111));
    platformIds.addElement(new Integer(90));
    platformIds.addElement(new Integer(168));
    platformIds.addElement(new Integer(888));
    // Two named inputs, section then key, each constructed with false as the third argument.
    Vector inputs = new Vector(2);
    inputs.addElement(new OiilActionInputElement("section", "Oracle", false));
    inputs.addElement(new OiilActionInputElement("key", "BOOT_CLASSPATH", false));
    // An empty array, so no exception handlers are supplied to doQuery for this query.
    OiilExceptionHandler[] handlers = new OiilExceptionHandler[0];
    // Names the library generalQueries at version 10.2.0.2.1 with the platform list above and a
    // second version of 0.0; storing it in libID replaces whatever the previous query left there.
    this.libID = new OiiiLibraryID("generalQueries", new OiiiVersion("10.2.0.2.1"), platformIds, new OiiiVersion("0.0"));
    // The empty string sits in the argument position that isPlatGroupWindows fills from its
    // defaultValue, and the last flag is true. The result is cast to String: a non-String result
    // throws ClassCastException, while null passes through as null.
    String result = (String)this.m_oCompContext.doQuery(this.libID, "getOraparamIniValue", inputs, "", handlers, true);
    logger.exiting(getClass().getName(), methodName);
    // The exit is logged only on the normal path; if doQuery throws, no exiting record is written.
    return result;
  }

  /**
   * Same lookup steps as BOOT_CLASSPATH, reading the DEFAULT_HOME_NAME key.
   */
  public Object getCalculatedValueObject_DEFAULT_HOME_NAME()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_DEFAULT_HOME_NAME";
    logger.entering(getClass().getName(), methodName);
    logger.finest("Expression: \treturn generalQueries.getOraparamIniValue(\"\",\"ORACLE\",\"DEFAULT_HOME_NAME\");");
    Vector platformIds = new Vector(43);
    platformIds.addElement(new Integer(2000));
    platformIds.addElement(new Integer(912));
    platformIds.addElement(new Integer(208));
    platformIds.addElement(new Integer(233));
    platformIds.addElement(new Integer(615));
    platformIds.addElement(new Integer(50));
    platformIds.addElement(new Integer(46));
    platformIds.addElement(new Integer(226));
    platformIds.addElement(new Integer(211));
    platformIds.addElement(new Integer(209));
    platformIds.addElement(new Integer(227));
    platformIds.addElement(new Integer(249));
    platformIds.addElement(new Integer(278));
    platformIds.addElement(new Integer(197));
    platformIds.addElement(new Integer(421));
    platformIds.addElement(new Integer(293));
    platformIds.addElement(new Integer(522));
    platformIds.addElement(new Integer(110));
    platformIds.addElement(new Integer(214));
    platformIds.addElement(new Integer(453));
    platformIds.addElement(new Integer(525));
    platformIds.addElement(new Integer(23));
    platformIds.addElement(new Integer(601));
    platformIds.addElement(new Integer(267));
    platformIds.addElement(new Integer(173));
    platformIds.addElement(new Integer(467));
    platformIds.addElement(new Integer(295));
    platformIds.addElement(new Integer(87));
    platformIds.addElement(new Integer(610));
    platformIds.addElement(new Integer(212));
    platformIds.addElement(new Integer(198));
    platformIds.addElement(new Integer(918));
    platformIds.addElement(new Integer(913));
    platformIds.addElement(new Integer(162));
    platformIds.addElement(new Integer(2));
    platformIds.addElement(new Integer(59));
    platformIds.addElement(new Integer(30));
    platformIds.addElement(new Integer(21));
    platformIds.addElement(new Integer(10021));
    platformIds.addElement(new Integer(111));
    platformIds.addElement(new Integer(90));
    platformIds.addElement(new Integer(168));
    platformIds.addElement(new Integer(888));
    Vector inputs = new Vector(2);
    inputs.addElement(new OiilActionInputElement("section", "ORACLE", false));
    inputs.addElement(new OiilActionInputElement("key", "DEFAULT_HOME_NAME", false));
    OiilExceptionHandler[] handlers = new OiilExceptionHandler[0];
    this.libID = new OiiiLibraryID("generalQueries", new OiiiVersion("10.2.0.2.1"), platformIds, new OiiiVersion("0.0"));
    String result = (String)this.m_oCompContext.doQuery(this.libID, "getOraparamIniValue", inputs, "", handlers, true);
    logger.exiting(getClass().getName(), methodName);
    return result;
  }

  /**
   * Same lookup steps with the key EXT_CLASSPATH; the value comes back as read, with no path
   * conversion applied.
   */
  public Object getCalculatedValueObject_EXT_CLASSPATH()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_EXT_CLASSPATH";
    logger.entering(getClass().getName(), methodName);
    logger.finest("Expression:   return generalQueries.getOraparamIniValue(\"\",\"Oracle\",\"EXT_CLASSPATH\");");
    Vector platformIds = new Vector(43);
    platformIds.addElement(new Integer(2000));
    platformIds.addElement(new Integer(912));
    platformIds.addElement(new Integer(208));
    platformIds.addElement(new Integer(233));
    platformIds.addElement(new Integer(615));
    platformIds.addElement(new Integer(50));
    platformIds.addElement(new Integer(46));
    platformIds.addElement(new Integer(226));
    platformIds.addElement(new Integer(211));
    platformIds.addElement(new Integer(209));
    platformIds.addElement(new Integer(227));
    platformIds.addElement(new Integer(249));
    platformIds.addElement(new Integer(278));
    platformIds.addElement(new Integer(197));
    platformIds.addElement(new Integer(421));
    platformIds.addElement(new Integer(293));
    platformIds.addElement(new Integer(522));
    platformIds.addElement(new Integer(110));
    platformIds.addElement(new Integer(214));
    platformIds.addElement(new Integer(453));
    platformIds.addElement(new Integer(525));
    platformIds.addElement(new Integer(23));
    platformIds.addElement(new Integer(601));
    platformIds.addElement(new Integer(267));
    platformIds.addElement(new Integer(173));
    platformIds.addElement(new Integer(467));
    platformIds.addElement(new Integer(295));
    platformIds.addElement(new Integer(87));
    platformIds.addElement(new Integer(610));
    platformIds.addElement(new Integer(212));
    platformIds.addElement(new Integer(198));
    platformIds.addElement(new Integer(918));
    platformIds.addElement(new Integer(913));
    platformIds.addElement(new Integer(162));
    platformIds.addElement(new Integer(2));
    platformIds.addElement(new Integer(59));
    platformIds.addElement(new Integer(30));
    platformIds.addElement(new Integer(21));
    platformIds.addElement(new Integer(10021));
    platformIds.addElement(new Integer(111));
    platformIds.addElement(new Integer(90));
    platformIds.addElement(new Integer(168));
    platformIds.addElement(new Integer(888));
    Vector inputs = new Vector(2);
    inputs.addElement(new OiilActionInputElement("section", "Oracle", false));
    inputs.addElement(new OiilActionInputElement("key", "EXT_CLASSPATH", false));
    OiilExceptionHandler[] handlers = new OiilExceptionHandler[0];
    this.libID = new OiiiLibraryID("generalQueries", new OiiiVersion("10.2.0.2.1"), platformIds, new OiiiVersion("0.0"));
    String result = (String)this.m_oCompContext.doQuery(this.libID, "getOraparamIniValue", inputs, "", handlers, true);
    logger.exiting(getClass().getName(), methodName);
    return result;
  }

  /**
   * Same lookup steps with the key HOTSPOT_JAVA_OPTIONS; the IBM and JROCKIT helpers differ only
   * in the key string.
   */
  public Object getCalculatedValueObject_HOTSPOT_JAVA_OPTIONS()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_HOTSPOT_JAVA_OPTIONS";
    logger.entering(getClass().getName(), methodName);
    logger.finest("Expression:   return generalQueries.getOraparamIniValue(\"\",\"Oracle\",\"HOTSPOT_JAVA_OPTIONS\");");
    Vector platformIds = new Vector(43);
    platformIds.addElement(new Integer(2000));
    platformIds.addElement(new Integer(912));
    platformIds.addElement(new Integer(208));
    platformIds.addElement(new Integer(233));
    platformIds.addElement(new Integer(615));
    platformIds.addElement(new Integer(50));
    platformIds.addElement(new Integer(46));
    platformIds.addElement(new Integer(226));
    platformIds.addElement(new Integer(211));
    platformIds.addElement(new Integer(209));
    platformIds.addElement(new Integer(227));
    platformIds.addElement(new Integer(249));
    platformIds.addElement(new Integer(278));
    platformIds.addElement(new Integer(197));
    platformIds.addElement(new Integer(421));
    platformIds.addElement(new Integer(293));
    platformIds.addElement(new Integer(522));
    platformIds.addElement(new Integer(110));
    platformIds.addElement(new Integer(214));
    platformIds.addElement(new Integer(453));
    platformIds.addElement(new Integer(525));
    platformIds.addElement(new Integer(23));
    platformIds.addElement(new Integer(601));
    platformIds.addElement(new Integer(267));
    platformIds.addElement(new Integer(173));
    platformIds.addElement(new Integer(467));
    platformIds.addElement(new Integer(295));
    platformIds.addElement(new Integer(87));
    platformIds.addElement(new Integer(610));
    platformIds.addElement(new Integer(212));
    platformIds.addElement(new Integer(198));
    platformIds.addElement(new Integer(918));
    platformIds.addElement(new Integer(913));
    platformIds.addElement(new Integer(162));
    platformIds.addElement(new Integer(2));
    platformIds.addElement(new Integer(59));
    platformIds.addElement(new Integer(30));
    platformIds.addElement(new Integer(21));
    platformIds.addElement(new Integer(10021));
    platformIds.addElement(new Integer(111));
    platformIds.addElement(new Integer(90));
    platformIds.addElement(new Integer(168));
    platformIds.addElement(new Integer(888));
    Vector inputs = new Vector(2);
    inputs.addElement(new OiilActionInputElement("section", "Oracle", false));
    inputs.addElement(new OiilActionInputElement("key", "HOTSPOT_JAVA_OPTIONS", false));
    OiilExceptionHandler[] handlers = new OiilExceptionHandler[0];
    this.libID = new OiiiLibraryID("generalQueries", new OiiiVersion("10.2.0.2.1"), platformIds, new OiiiVersion("0.0"));
    String result = (String)this.m_oCompContext.doQuery(this.libID, "getOraparamIniValue", inputs, "", handlers, true);
    logger.exiting(getClass().getName(), methodName);
    return result;
  }

  /**
   * Same lookup steps with the key IBM_JAVA_OPTIONS.
   */
  public Object getCalculatedValueObject_IBM_JAVA_OPTIONS()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_IBM_JAVA_OPTIONS";
    logger.entering(getClass().getName(), methodName);
    logger.finest("Expression:   return generalQueries.getOraparamIniValue(\"\",\"Oracle\",\"IBM_JAVA_OPTIONS\");");
    Vector platformIds = new Vector(43);
    platformIds.addElement(new Integer(2000));
    platformIds.addElement(new Integer(912));
    platformIds.addElement(new Integer(208));
    platformIds.addElement(new Integer(233));
    platformIds.addElement(new Integer(615));
    platformIds.addElement(new Integer(50));
    platformIds.addElement(new Integer(46));
    platformIds.addElement(new Integer(226));
    platformIds.addElement(new Integer(211));
    platformIds.addElement(new Integer(209));
    platformIds.addElement(new Integer(227));
    platformIds.addElement(new Integer(249));
    platformIds.addElement(new Integer(278));
    platformIds.addElement(new Integer(197));
    platformIds.addElement(new Integer(421));
    platformIds.addElement(new Integer(293));
    platformIds.addElement(new Integer(522));
    platformIds.addElement(new Integer(110));
    platformIds.addElement(new Integer(214));
    platformIds.addElement(new Integer(453));
    platformIds.addElement(new Integer(525));
    platformIds.addElement(new Integer(23));
    platformIds.addElement(new Integer(601));
    platformIds.addElement(new Integer(267));
    platformIds.addElement(new Integer(173));
    platformIds.addElement(new Integer(467));
    platformIds.addElement(new Integer(295));
    platformIds.addElement(new Integer(87));
    platformIds.addElement(new Integer(610));
    platformIds.addElement(new Integer(212));
    platformIds.addElement(new Integer(198));
    platformIds.addElement(new Integer(918));
    platformIds.addElement(new Integer(913));
    platformIds.addElement(new Integer(162));
    platformIds.addElement(new Integer(2));
    platformIds.addElement(new Integer(59));
    platformIds.addElement(new Integer(30));
    platformIds.addElement(new Integer(21));
    platformIds.addElement(new Integer(10021));
    platformIds.addElement(new Integer(111));
    platformIds.addElement(new Integer(90));
    platformIds.addElement(new Integer(168));
    platformIds.addElement(new Integer(888));
    Vector inputs = new Vector(2);
    inputs.addElement(new OiilActionInputElement("section", "Oracle", false));
    inputs.addElement(new OiilActionInputElement("key", "IBM_JAVA_OPTIONS", false));
    OiilExceptionHandler[] handlers = new OiilExceptionHandler[0];
    this.libID = new OiiiLibraryID("generalQueries", new OiiiVersion("10.2.0.2.1"), platformIds, new OiiiVersion("0.0"));
    String result = (String)this.m_oCompContext.doQuery(this.libID, "getOraparamIniValue", inputs, "", handlers, true);
    logger.exiting(getClass().getName(), methodName);
    return result;
  }

  /**
   * Derives a value from PROD_HOME with no query: its value goes to replaceStr with a backslash as
   * the search text and a forward slash as the replacement. The PROD_HOME handle is fetched fresh
   * on each call.
   */
  public Object getCalculatedValueObject_InstLocProp()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_InstLocProp";
    logger.entering(getClass().getName(), methodName);
    // A fresh lookup each call; if getVariable returns null, the getValue call below throws
    // NullPointerException.
    OiisVariable variable = this.m_oCompContext.getVariable("PROD_HOME");
    logger.finest("Expression:   return replaceStr(PROD_HOME,      \"\\\",      \"/\");");
    // The exit is logged before replaceStr runs, so a failure in the conversion still leaves an
    // exiting record.
    logger.exiting(getClass().getName(), methodName);
    // The Java literal "\\" is a single backslash character, so the search text is one character
    // long; a non-String PROD_HOME value throws ClassCastException at the cast.
    return OiixFunctionOps.replaceStr((String)variable.getValue(), "\\", "/");
  }

  /**
   * Returns the fixed string 13.9.1.0.3 on every call with no lookup; it matches the version
   * segment of this class's package name.
   */
  public Object getCalculatedValueObject_InstVer()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_InstVer";
    logger.entering(getClass().getName(), methodName);
    logger.finest("Expression:   return \"13.9.1.0.3\";");
    logger.exiting(getClass().getName(), methodName);
    return "13.9.1.0.3";
  }

  /**
   * Same lookup steps, but the key read is INSTALL_CLASS while the variable is InstallClassVal, so
   * the key string is not derived from the variable name.
   */
  public Object getCalculatedValueObject_InstallClassVal()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_InstallClassVal";
    logger.entering(getClass().getName(), methodName);
    logger.finest("Expression:   return generalQueries.getOraparamIniValue(\"\",\"Oracle\",\"INSTALL_CLASS\");");
    Vector platformIds = new Vector(43);
    platformIds.addElement(new Integer(2000));
    platformIds.addElement(new Integer(912));
    platformIds.addElement(new Integer(208));
    platformIds.addElement(new Integer(233));
    platformIds.addElement(new Integer(615));
    platformIds.addElement(new Integer(50));
    platformIds.addElement(new Integer(46));
    platformIds.addElement(new Integer(226));
    platformIds.addElement(new Integer(211));
    platformIds.addElement(new Integer(209));
    platformIds.addElement(new Integer(227));
    platformIds.addElement(new Integer(249));
    platformIds.addElement(new Integer(278));
    platformIds.addElement(new Integer(197));
    platformIds.addElement(new Integer(421));
    platformIds.addElement(new Integer(293));
    platformIds.addElement(new Integer(522));
    platformIds.addElement(new Integer(110));
    platformIds.addElement(new Integer(214));
    platformIds.addElement(new Integer(453));
    platformIds.addElement(new Integer(525));
    platformIds.addElement(new Integer(23));
    platformIds.addElement(new Integer(601));
    platformIds.addElement(new Integer(267));
    platformIds.addElement(new Integer(173));
    platformIds.addElement(new Integer(467));
    platformIds.addElement(new Integer(295));
    platformIds.addElement(new Integer(87));
    platformIds.addElement(new Integer(610));
    platformIds.addElement(new Integer(212));
    platformIds.addElement(new Integer(198));
    platformIds.addElement(new Integer(918));
    platformIds.addElement(new Integer(913));
    platformIds.addElement(new Integer(162));
    platformIds.addElement(new Integer(2));
    platformIds.addElement(new Integer(59));
    platformIds.addElement(new Integer(30));
    platformIds.addElement(new Integer(21));
    platformIds.addElement(new Integer(10021));
    platformIds.addElement(new Integer(111));
    platformIds.addElement(new Integer(90));
    platformIds.addElement(new Integer(168));
    platformIds.addElement(new Integer(888));
    Vector inputs = new Vector(2);
    inputs.addElement(new OiilActionInputElement("section", "Oracle", false));
    inputs.addElement(new OiilActionInputElement("key", "INSTALL_CLASS", false));
    OiilExceptionHandler[] handlers = new OiilExceptionHandler[0];
    this.libID = new OiiiLibraryID("generalQueries", new OiiiVersion("10.2.0.2.1"), platformIds, new OiiiVersion("0.0"));
    String result = (String)this.m_oCompContext.doQuery(this.libID, "getOraparamIniValue", inputs, "", handlers, true);
    logger.exiting(getClass().getName(), methodName);
    return result;
  }

  /**
   * Uses another library, jdkGeneralQueries at version 12.1.3.0.0, and its getJavaProperty query
   * to fetch the java.home property, passing ORACLE_HOME's value as the oracleHome input. It
   * shares the platform list, the empty-string default and the true flag with the generalQueries
   * lookups.
   */
  public Object getCalculatedValueObject_JAVA_HOME_LOCATION()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_JAVA_HOME_LOCATION";
    logger.entering(getClass().getName(), methodName);
    // Fetched before the platform list is built; its value is read only when the inputs are
    // assembled below.
    OiisVariable variable = this.m_oCompContext.getVariable("ORACLE_HOME");
    logger.finest("Expression:   return jdkGeneralQueries.getJavaProperty(\"\",ORACLE_HOME,\"java.home\");");
    Vector platformIds = new Vector(43);
    platformIds.addElement(new Integer(2000));
    platformIds.addElement(new Integer(912));
    platformIds.addElement(new Integer(208));
    platformIds.addElement(new Integer(233));
    platformIds.addElement(new Integer(615));
    platformIds.addElement(new Integer(50));
    platformIds.addElement(new Integer(46));
    platformIds.addElement(new Integer(226));
    platformIds.addElement(new Integer(211));
    platformIds.addElement(new Integer(209));
    platformIds.addElement(new Integer(227));
    platformIds.addElement(new Integer(249));
    platformIds.addElement(new Integer(278));
    platformIds.addElement(new Integer(197));
    platformIds.addElement(new Integer(421));
    platformIds.addElement(new Integer(293));
    platformIds.addElement(new Integer(522));
    platformIds.addElement(new Integer(110));
    platformIds.addElement(new Integer(214));
    platformIds.addElement(new Integer(453));
    platformIds.addElement(new Integer(525));
    platformIds.addElement(new Integer(23));
    platformIds.addElement(new Integer(601));
    platformIds.addElement(new Integer(267));
    platformIds.addElement(new Integer(173));
    platformIds.addElement(new Integer(467));
    platformIds.addElement(new Integer(295));
    platformIds.addElement(new Integer(87));
    platformIds.addElement(new Integer(610));
    platformIds.addElement(new Integer(212));
    platformIds.addElement(new Integer(198));
    platformIds.addElement(new Integer(918));
    platformIds.addElement(new Integer(913));
    platformIds.addElement(new Integer(162));
    platformIds.addElement(new Integer(2));
    platformIds.addElement(new Integer(59));
    platformIds.addElement(new Integer(30));
    platformIds.addElement(new Integer(21));
    platformIds.addElement(new Integer(10021));
    platformIds.addElement(new Integer(111));
    platformIds.addElement(new Integer(90));
    platformIds.addElement(new Integer(168));
    platformIds.addElement(new Integer(888));
    Vector inputs = new Vector(2);
    // The cast happens here, so a non-String ORACLE_HOME value throws ClassCastException before
    // any query runs; a null value is passed on as null.
    inputs.addElement(new OiilActionInputElement("oracleHome", (String)variable.getValue(), false));
    inputs.addElement(new OiilActionInputElement("propertyName", "java.home", false));
    OiilExceptionHandler[] handlers = new OiilExceptionHandler[0];
    // The only helper that points libID at jdkGeneralQueries; the next query helper that runs
    // overwrites it again.
    this.libID = new OiiiLibraryID("jdkGeneralQueries", new OiiiVersion("12.1.3.0.0"), platformIds, new OiiiVersion("0.0"));
    String result = (String)this.m_oCompContext.doQuery(this.libID, "getJavaProperty", inputs, "", handlers, true);
    logger.exiting(getClass().getName(), methodName);
    return result;
  }

  /**
   * Same lookup steps with the key JAVA_OPTIONS.
   */
  public Object getCalculatedValueObject_JAVA_OPTIONS()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_JAVA_OPTIONS";
    logger.entering(getClass().getName(), methodName);
    logger.finest("Expression:   return generalQueries.getOraparamIniValue(\"\",\"Oracle\",\"JAVA_OPTIONS\");");
    Vector platformIds = new Vector(43);
    platformIds.addElement(new Integer(2000));
    platformIds.addElement(new Integer(912));
    platformIds.addElement(new Integer(208));
    platformIds.addElement(new Integer(233));
    platformIds.addElement(new Integer(615));
    platformIds.addElement(new Integer(50));
    platformIds.addElement(new Integer(46));
    platformIds.addElement(new Integer(226));
    platformIds.addElement(new Integer(211));
    platformIds.addElement(new Integer(209));
    platformIds.addElement(new Integer(227));
    platformIds.addElement(new Integer(249));
    platformIds.addElement(new Integer(278));
    platformIds.addElement(new Integer(197));
    platformIds.addElement(new Integer(421));
    platformIds.addElement(new Integer(293));
    platformIds.addElement(new Integer(522));
    platformIds.addElement(new Integer(110));
    platformIds.addElement(new Integer(214));
    platformIds.addElement(new Integer(453));
    platformIds.addElement(new Integer(525));
    platformIds.addElement(new Integer(23));
    platformIds.addElement(new Integer(601));
    platformIds.addElement(new Integer(267));
    platformIds.addElement(new Integer(173));
    platformIds.addElement(new Integer(467));
    platformIds.addElement(new Integer(295));
    platformIds.addElement(new Integer(87));
    platformIds.addElement(new Integer(610));
    platformIds.addElement(new Integer(212));
    platformIds.addElement(new Integer(198));
    platformIds.addElement(new Integer(918));
    platformIds.addElement(new Integer(913));
    platformIds.addElement(new Integer(162));
    platformIds.addElement(new Integer(2));
    platformIds.addElement(new Integer(59));
    platformIds.addElement(new Integer(30));
    platformIds.addElement(new Integer(21));
    platformIds.addElement(new Integer(10021));
    platformIds.addElement(new Integer(111));
    platformIds.addElement(new Integer(90));
    platformIds.addElement(new Integer(168));
    platformIds.addElement(new Integer(888));
    Vector inputs = new Vector(2);
    inputs.addElement(new OiilActionInputElement("section", "Oracle", false));
    inputs.addElement(new OiilActionInputElement("key", "JAVA_OPTIONS", false));
    OiilExceptionHandler[] handlers = new OiilExceptionHandler[0];
    this.libID = new OiiiLibraryID("generalQueries", new OiiiVersion("10.2.0.2.1"), platformIds, new OiiiVersion("0.0"));
    String result = (String)this.m_oCompContext.doQuery(this.libID, "getOraparamIniValue", inputs, "", handlers, true);
    logger.exiting(getClass().getName(), methodName);
    return result;
  }

  /**
   * Same lookup steps, but the only one reading from the Generic Prereqs section instead of the
   * section the other keys share.
   */
  public Object getCalculatedValueObject_JAVA_USE_64BIT()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_JAVA_USE_64BIT";
    logger.entering(getClass().getName(), methodName);
    logger.finest("Expression:   return generalQueries.getOraparamIniValue(\"\",\"Generic Prereqs\",\"JAVA_USE_64BIT\");");
    Vector platformIds = new Vector(43);
    platformIds.addElement(new Integer(2000));
    platformIds.addElement(new Integer(912));
    platformIds.addElement(new Integer(208));
    platformIds.addElement(new Integer(233));
    platformIds.addElement(new Integer(615));
    platformIds.addElement(new Integer(50));
    platformIds.addElement(new Integer(46));
    platformIds.addElement(new Integer(226));
    platformIds.addElement(new Integer(211));
    platformIds.addElement(new Integer(209));
    platformIds.addElement(new Integer(227));
    platformIds.addElement(new Integer(249));
    platformIds.addElement(new Integer(278));
    platformIds.addElement(new Integer(197));
    platformIds.addElement(new Integer(421));
    platformIds.addElement(new Integer(293));
    platformIds.addElement(new Integer(522));
    platformIds.addElement(new Integer(110));
    platformIds.addElement(new Integer(214));
    platformIds.addElement(new Integer(453));
    platformIds.addElement(new Integer(525));
    platformIds.addElement(new Integer(23));
    platformIds.addElement(new Integer(601));
    platformIds.addElement(new Integer(267));
    platformIds.addElement(new Integer(173));
    platformIds.addElement(new Integer(467));
    platformIds.addElement(new Integer(295));
    platformIds.addElement(new Integer(87));
    platformIds.addElement(new Integer(610));
    platformIds.addElement(new Integer(212));
    platformIds.addElement(new Integer(198));
    platformIds.addElement(new Integer(918));
    platformIds.addElement(new Integer(913));
    platformIds.addElement(new Integer(162));
    platformIds.addElement(new Integer(2));
    platformIds.addElement(new Integer(59));
    platformIds.addElement(new Integer(30));
    platformIds.addElement(new Integer(21));
    platformIds.addElement(new Integer(10021));
    platformIds.addElement(new Integer(111));
    platformIds.addElement(new Integer(90));
    platformIds.addElement(new Integer(168));
    platformIds.addElement(new Integer(888));
    Vector inputs = new Vector(2);
    inputs.addElement(new OiilActionInputElement("section", "Generic Prereqs", false));
    inputs.addElement(new OiilActionInputElement("key", "JAVA_USE_64BIT", false));
    OiilExceptionHandler[] handlers = new OiilExceptionHandler[0];
    this.libID = new OiiiLibraryID("generalQueries", new OiiiVersion("10.2.0.2.1"), platformIds, new OiiiVersion("0.0"));
    String result = (String)this.m_oCompContext.doQuery(this.libID, "getOraparamIniValue", inputs, "", handlers, true);
    logger.exiting(getClass().getName(), methodName);
    return result;
  }

  /**
   * Same lookup steps with the key JAVA_VERSION; the result is returned as the raw String and is
   * not parsed.
   */
  public Object getCalculatedValueObject_JAVA_VERSION()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_JAVA_VERSION";
    logger.entering(getClass().getName(), methodName);
    logger.finest("Expression:   return generalQueries.getOraparamIniValue(\"\",\"Oracle\",\"JAVA_VERSION\");");
    Vector platformIds = new Vector(43);
    platformIds.addElement(new Integer(2000));
    platformIds.addElement(new Integer(912));
    platformIds.addElement(new Integer(208));
    platformIds.addElement(new Integer(233));
    platformIds.addElement(new Integer(615));
    platformIds.addElement(new Integer(50));
    platformIds.addElement(new Integer(46));
    platformIds.addElement(new Integer(226));
    platformIds.addElement(new Integer(211));
    platformIds.addElement(new Integer(209));
    platformIds.addElement(new Integer(227));
    platformIds.addElement(new Integer(249));
    platformIds.addElement(new Integer(278));
    platformIds.addElement(new Integer(197));
    platformIds.addElement(new Integer(421));
    platformIds.addElement(new Integer(293));
    platformIds.addElement(new Integer(522));
    platformIds.addElement(new Integer(110));
    platformIds.addElement(new Integer(214));
    platformIds.addElement(new Integer(453));
    platformIds.addElement(new Integer(525));
    platformIds.addElement(new Integer(23));
    platformIds.addElement(new Integer(601));
    platformIds.addElement(new Integer(267));
    platformIds.addElement(new Integer(173));
    platformIds.addElement(new Integer(467));
    platformIds.addElement(new Integer(295));
    platformIds.addElement(new Integer(87));
    platformIds.addElement(new Integer(610));
    platformIds.addElement(new Integer(212));
    platformIds.addElement(new Integer(198));
    platformIds.addElement(new Integer(918));
    platformIds.addElement(new Integer(913));
    platformIds.addElement(new Integer(162));
    platformIds.addElement(new Integer(2));
    platformIds.addElement(new Integer(59));
    platformIds.addElement(new Integer(30));
    platformIds.addElement(new Integer(21));
    platformIds.addElement(new Integer(10021));
    platformIds.addElement(new Integer(111));
    platformIds.addElement(new Integer(90));
    platformIds.addElement(new Integer(168));
    platformIds.addElement(new Integer(888));
    Vector inputs = new Vector(2);
    inputs.addElement(new OiilActionInputElement("section", "Oracle", false));
    inputs.addElement(new OiilActionInputElement("key", "JAVA_VERSION", false));
    OiilExceptionHandler[] handlers = new OiilExceptionHandler[0];
    this.libID = new OiiiLibraryID("generalQueries", new OiiiVersion("10.2.0.2.1"), platformIds, new OiiiVersion("0.0"));
    String result = (String)this.m_oCompContext.doQuery(this.libID, "getOraparamIniValue", inputs, "", handlers, true);
    logger.exiting(getClass().getName(), methodName);
    return result;
  }

  /**
   * Same lookup steps with the key JROCKIT_JAVA_OPTIONS.
   */
  public Object getCalculatedValueObject_JROCKIT_JAVA_OPTIONS()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_JROCKIT_JAVA_OPTIONS";
    logger.entering(getClass().getName(), methodName);
    logger.finest("Expression:   return generalQueries.getOraparamIniValue(\"\",\"Oracle\",\"JROCKIT_JAVA_OPTIONS\");");
    Vector platformIds = new Vector(43);
    platformIds.addElement(new Integer(2000));
    platformIds.addElement(new Integer(912));
    platformIds.addElement(new Integer(208));
    platformIds.addElement(new Integer(233));
    platformIds.addElement(new Integer(615));
    platformIds.addElement(new Integer(50));
    platformIds.addElement(new Integer(46));
    platformIds.addElement(new Integer(226));
    platformIds.addElement(new Integer(211));
    platformIds.addElement(new Integer(209));
    platformIds.addElement(new Integer(227));
    platformIds.addElement(new Integer(249));
    platformIds.addElement(new Integer(278));
    platformIds.addElement(new Integer(197));
    platformIds.addElement(new Integer(421));
    platformIds.addElement(new Integer(293));
    platformIds.addElement(new Integer(522));
    platformIds.addElement(new Integer(110));
    platformIds.addElement(new Integer(214));
    platformIds.addElement(new Integer(453));
    platformIds.addElement(new Integer(525));
    platformIds.addElement(new Integer(23));
    platformIds.addElement(new Integer(601));
    platformIds.addElement(new Integer(267));
    platformIds.addElement(new Integer(173));
    platformIds.addElement(new Integer(467));
    platformIds.addElement(new Integer(295));
    platformIds.addElement(new Integer(87));
    platformIds.addElement(new Integer(610));
    platformIds.addElement(new Integer(212));
    platformIds.addElement(new Integer(198));
    platformIds.addElement(new Integer(918));
    platformIds.addElement(new Integer(913));
    platformIds.addElement(new Integer(162));
    platformIds.addElement(new Integer(2));
    platformIds.addElement(new Integer(59));
    platformIds.addElement(new Integer(30));
    platformIds.addElement(new Integer(21));
    platformIds.addElement(new Integer(10021));
    platformIds.addElement(new Integer(111));
    platformIds.addElement(new Integer(90));
    platformIds.addElement(new Integer(168));
    platformIds.addElement(new Integer(888));
    Vector inputs = new Vector(2);
    inputs.addElement(new OiilActionInputElement("section", "Oracle", false));
    inputs.addElement(new OiilActionInputElement("key", "JROCKIT_JAVA_OPTIONS", false));
    OiilExceptionHandler[] handlers = new OiilExceptionHandler[0];
    this.libID = new OiiiLibraryID("generalQueries", new OiiiVersion("10.2.0.2.1"), platformIds, new OiiiVersion("0.0"));
    String result = (String)this.m_oCompContext.doQuery(this.libID, "getOraparamIniValue", inputs, "", handlers, true);
    logger.exiting(getClass().getName(), methodName);
    return result;
  }

  /**
   * Picks a string from PLATFORM_NAME: -d64 for four listed platform names, an empty string for
   * every other value. PLATFORM_NAME is itself computed by the getOSName query, so this result
   * follows what that query reports.
   */
  public Object getCalculatedValueObject_JVM_64()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_JVM_64";
    logger.entering(getClass().getName(), methodName);
    // A fresh handle each call; a null handle makes the first getValue call in the test below
    // throw NullPointerException.
    OiisVariable variable = this.m_oCompContext.getVariable("PLATFORM_NAME");
    logger.finest("Expression: //condition:FLOW_OBJECT1if( strEquals(PLATFORM_NAME,    \"Solaris_SPARC64\") || strEquals(PLATFORM_NAME,    \"HP_IA64\") || strEquals(PLATFORM_NAME,    \"Intel_Solaris\") || strEquals(PLATFORM_NAME,    \"MAC-OS-IN64\") ){");

    // The value is fetched and cast once per comparison, up to four times, and the tests stop at
    // the first match; for example, HP_IA64 fails the first test and passes the second, so the
    // third and fourth are never evaluated.
    if ((OiixFunctionOps.strEquals((String)variable.getValue(), "Solaris_SPARC64")) || (OiixFunctionOps.strEquals((String)variable.getValue(), "HP_IA64")) || (OiixFunctionOps.strEquals((String)variable.getValue(), "Intel_Solaris")) || (OiixFunctionOps.strEquals((String)variable.getValue(), "MAC-OS-IN64")))
    {
      logger.finest("Expression: \treturn \"-d64\";");
      logger.exiting(getClass().getName(), methodName);
      // The same string is returned for all four names, so the result does not tell which one
      // matched.
      return "-d64";
    }
    logger.finest("Expression:     return \"\";");
    logger.exiting(getClass().getName(), methodName);
    // When none of the four tests passes, the result is an empty string rather than null.
    return "";
  }

  /**
   * Asks generalQueries for the operating-system name via getOSName and returns it as a String;
   * JVM_64 reads the PLATFORM_NAME variable that this calculation feeds.
   */
  public Object getCalculatedValueObject_PLATFORM_NAME()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_PLATFORM_NAME";
    logger.entering(getClass().getName(), methodName);
    logger.finest("Expression:   return generalQueries.getOSName(\"\");");
    Vector platformIds = new Vector(43);
    platformIds.addElement(new Integer(2000));
    platformIds.addElement(new Integer(912));
    platformIds.addElement(new Integer(208));
    platformIds.addElement(new Integer(233));
    platformIds.addElement(new Integer(615));
    platformIds.addElement(new Integer(50));
    platformIds.addElement(new Integer(46));
    platformIds.addElement(new Integer(226));
    platformIds.addElement(new Integer(211));
    platformIds.addElement(new Integer(209));
    platformIds.addElement(new Integer(227));
    platformIds.addElement(new Integer(249));
    platformIds.addElement(new Integer(278));
    platformIds.addElement(new Integer(197));
    platformIds.addElement(new Integer(421));
    platformIds.addElement(new Integer(293));
    platformIds.addElement(new Integer(522));
    platformIds.addElement(new Integer(110));
    platformIds.addElement(new Integer(214));
    platformIds.addElement(new Integer(453));
    platformIds.addElement(new Integer(525));
    platformIds.addElement(new Integer(23));
    platformIds.addElement(new Integer(601));
    platformIds.addElement(new Integer(267));
    platformIds.addElement(new Integer(173));
    platformIds.addElement(new Integer(467));
    platformIds.addElement(new Integer(295));
    platformIds.addElement(new Integer(87));
    platformIds.addElement(new Integer(610));
    platformIds.addElement(new Integer(212));
    platformIds.addElement(new Integer(198));
    platformIds.addElement(new Integer(918));
    platformIds.addElement(new Integer(913));
    platformIds.addElement(new Integer(162));
    platformIds.addElement(new Integer(2));
    platformIds.addElement(new Integer(59));
    platformIds.addElement(new Integer(30));
    platformIds.addElement(new Integer(21));
    platformIds.addElement(new Integer(10021));
    platformIds.addElement(new Integer(111));
    platformIds.addElement(new Integer(90));
    platformIds.addElement(new Integer(168));
    platformIds.addElement(new Integer(888));
    // getOSName takes no named inputs, so the inputs Vector is created empty with capacity 0.
    Vector inputs = new Vector(0);
    OiilExceptionHandler[] handlers = new OiilExceptionHandler[0];
    this.libID = new OiiiLibraryID("generalQueries", new OiiiVersion("10.2.0.2.1"), platformIds, new OiiiVersion("0.0"));
    // Same empty-string default and true flag as the other generalQueries lookups; a non-String
    // result throws ClassCastException at the cast.
    String result = (String)this.m_oCompContext.doQuery(this.libID, "getOSName", inputs, "", handlers, true);
    logger.exiting(getClass().getName(), methodName);
    return result;
  }

  /**
   * Same lookup steps, but the key read is PREREQ_CONFIG_LOCATION while the variable is
   * PrereqConfigLocationVal.
   */
  public Object getCalculatedValueObject_PrereqConfigLocationVal()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_PrereqConfigLocationVal";
    logger.entering(getClass().getName(), methodName);
    logger.finest("Expression:   return generalQueries.getOraparamIniValue(\"\",\"Oracle\",\"PREREQ_CONFIG_LOCATION\");");
    Vector platformIds = new Vector(43);
    platformIds.addElement(new Integer(2000));
    platformIds.addElement(new Integer(912));
    platformIds.addElement(new Integer(208));
    platformIds.addElement(new Integer(233));
    platformIds.addElement(new Integer(615));
    platformIds.addElement(new Integer(50));
    platformIds.addElement(new Integer(46));
    platformIds.addElement(new Integer(226));
    platformIds.addElement(new Integer(211));
    platformIds.addElement(new Integer(209));
    platformIds.addElement(new Integer(227));
    platformIds.addElement(new Integer(249));
    platformIds.addElement(new Integer(278));
    platformIds.addElement(new Integer(197));
    platformIds.addElement(new Integer(421));
    platformIds.addElement(new Integer(293));
    platformIds.addElement(new Integer(522));
    platformIds.addElement(new Integer(110));
    platformIds.addElement(new Integer(214));
    platformIds.addElement(new Integer(453));
    platformIds.addElement(new Integer(525));
    platformIds.addElement(new Integer(23));
    platformIds.addElement(new Integer(601));
    platformIds.addElement(new Integer(267));
    platformIds.addElement(new Integer(173));
    platformIds.addElement(new Integer(467));
    platformIds.addElement(new Integer(295));
    platformIds.addElement(new Integer(87));
    platformIds.addElement(new Integer(610));
    platformIds.addElement(new Integer(212));
    platformIds.addElement(new Integer(198));
    platformIds.addElement(new Integer(918));
    platformIds.addElement(new Integer(913));
    platformIds.addElement(new Integer(162));
    platformIds.addElement(new Integer(2));
    platformIds.addElement(new Integer(59));
    platformIds.addElement(new Integer(30));
    platformIds.addElement(new Integer(21));
    platformIds.addElement(new Integer(10021));
    platformIds.addElement(new Integer(111));
    platformIds.addElement(new Integer(90));
    platformIds.addElement(new Integer(168));
    platformIds.addElement(new Integer(888));
    Vector inputs = new Vector(2);
    inputs.addElement(new OiilActionInputElement("section", "Oracle", false));
    inputs.addElement(new OiilActionInputElement("key", "PREREQ_CONFIG_LOCATION", false));
    OiilExceptionHandler[] handlers = new OiilExceptionHandler[0];
    this.libID = new OiiiLibraryID("generalQueries", new OiiiVersion("10.2.0.2.1"), platformIds, new OiiiVersion("0.0"));
    String result = (String)this.m_oCompContext.doQuery(this.libID, "getOraparamIniValue", inputs, "", handlers, true);
    logger.exiting(getClass().getName(), methodName);
    return result;
  }

  /**
   * Same lookup steps with the key VM_TYPES; the returned String is passed back unchanged.
   */
  public Object getCalculatedValueObject_VM_TYPES()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_VM_TYPES";
    logger.entering(getClass().getName(), methodName);
    logger.finest("Expression:   return generalQueries.getOraparamIniValue(\"\",\"Oracle\",\"VM_TYPES\");");
    Vector platformIds = new Vector(43);
    platformIds.addElement(new Integer(2000));
    platformIds.addElement(new Integer(912));
    platformIds.addElement(new Integer(208));
    platformIds.addElement(new Integer(233));
    platformIds.addElement(new Integer(615));
    platformIds.addElement(new Integer(50));
    platformIds.addElement(new Integer(46));
    platformIds.addElement(new Integer(226));
    platformIds.addElement(new Integer(211));
    platformIds.addElement(new Integer(209));
    platformIds.addElement(new Integer(227));
    platformIds.addElement(new Integer(249));
    platformIds.addElement(new Integer(278));
    platformIds.addElement(new Integer(197));
    platformIds.addElement(new Integer(421));
    platformIds.addElement(new Integer(293));
    platformIds.addElement(new Integer(522));
    platformIds.addElement(new Integer(110));
    platformIds.addElement(new Integer(214));
    platformIds.addElement(new Integer(453));
    platformIds.addElement(new Integer(525));
    platformIds.addElement(new Integer(23));
    platformIds.addElement(new Integer(601));
    platformIds.addElement(new Integer(267));
    platformIds.addElement(new Integer(173));
    platformIds.addElement(new Integer(467));
    platformIds.addElement(new Integer(295));
    platformIds.addElement(new Integer(87));
    platformIds.addElement(new Integer(610));
    platformIds.addElement(new Integer(212));
    platformIds.addElement(new Integer(198));
    platformIds.addElement(new Integer(918));
    platformIds.addElement(new Integer(913));
    platformIds.addElement(new Integer(162));
    platformIds.addElement(new Integer(2));
    platformIds.addElement(new Integer(59));
    platformIds.addElement(new Integer(30));
    platformIds.addElement(new Integer(21));
    platformIds.addElement(new Integer(10021));
    platformIds.addElement(new Integer(111));
    platformIds.addElement(new Integer(90));
    platformIds.addElement(new Integer(168));
    platformIds.addElement(new Integer(888));
    Vector inputs = new Vector(2);
    inputs.addElement(new OiilActionInputElement("section", "Oracle", false));
    inputs.addElement(new OiilActionInputElement("key", "VM_TYPES", false));
    OiilExceptionHandler[] handlers = new OiilExceptionHandler[0];
    this.libID = new OiiiLibraryID("generalQueries", new OiiiVersion("10.2.0.2.1"), platformIds, new OiiiVersion("0.0"));
    String result = (String)this.m_oCompContext.doQuery(this.libID, "getOraparamIniValue", inputs, "", handlers, true);
    logger.exiting(getClass().getName(), methodName);
    return result;
  }

  /**
   * Asks generalQueries through isCurrentPlatformInGroup whether the current platform belongs to
   * the WINDOWS group, and returns a Boolean. Where the String lookups pass an empty string in the
   * default position, this one passes Boolean.TRUE.
   */
  public Object getCalculatedValueObject_isPlatGroupWindows()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_isPlatGroupWindows";
    logger.entering(getClass().getName(), methodName);
    logger.finest("Expression:   return generalQueries.isCurrentPlatformInGroup(true,    \"WINDOWS\");");
    // Because this is true, the object handed to doQuery in the default position is Boolean.TRUE.
    boolean defaultValue = true;
    Vector platformIds = new Vector(43);
    platformIds.addElement(new Integer(2000));
    platformIds.addElement(new Integer(912));
    platformIds.addElement(new Integer(208));
    platformIds.addElement(new Integer(233));
    platformIds.addElement(new Integer(615));
    platformIds.addElement(new Integer(50));
    platformIds.addElement(new Integer(46));
    platformIds.addElement(new Integer(226));
    platformIds.addElement(new Integer(211));
    platformIds.addElement(new Integer(209));
    platformIds.addElement(new Integer(227));
    platformIds.addElement(new Integer(249));
    platformIds.addElement(new Integer(278));
    platformIds.addElement(new Integer(197));
    platformIds.addElement(new Integer(421));
    platformIds.addElement(new Integer(293));
    platformIds.addElement(new Integer(522));
    platformIds.addElement(new Integer(110));
    platformIds.addElement(new Integer(214));
    platformIds.addElement(new Integer(453));
    platformIds.addElement(new Integer(525));
    platformIds.addElement(new Integer(23));
    platformIds.addElement(new Integer(601));
    platformIds.addElement(new Integer(267));
    platformIds.addElement(new Integer(173));
    platformIds.addElement(new Integer(467));
    platformIds.addElement(new Integer(295));
    platformIds.addElement(new Integer(87));
    platformIds.addElement(new Integer(610));
    platformIds.addElement(new Integer(212));
    platformIds.addElement(new Integer(198));
    platformIds.addElement(new Integer(918));
    platformIds.addElement(new Integer(913));
    platformIds.addElement(new Integer(162));
    platformIds.addElement(new Integer(2));
    platformIds.addElement(new Integer(59));
    platformIds.addElement(new Integer(30));
    platformIds.addElement(new Integer(21));
    platformIds.addElement(new Integer(10021));
    platformIds.addElement(new Integer(111));
    platformIds.addElement(new Integer(90));
    platformIds.addElement(new Integer(168));
    platformIds.addElement(new Integer(888));
    // One named input, platGroup, so the Vector is sized 1.
    Vector inputs = new Vector(1);
    inputs.addElement(new OiilActionInputElement("platGroup", "WINDOWS", false));
    OiilExceptionHandler[] handlers = new OiilExceptionHandler[0];
    this.libID = new OiiiLibraryID("generalQueries", new OiiiVersion("10.2.0.2.1"), platformIds, new OiiiVersion("0.0"));
    // The result is cast to Boolean and unboxed: a null result throws NullPointerException and a
    // non-Boolean result throws ClassCastException.
    boolean booleanValue = ((Boolean)this.m_oCompContext.doQuery(this.libID, "isCurrentPlatformInGroup", inputs, defaultValue ? Boolean.TRUE : Boolean.FALSE, handlers, true)).booleanValue();
    logger.exiting(getClass().getName(), methodName);
    // Re-boxes to the shared Boolean.TRUE or Boolean.FALSE instance, so callers always get one of
    // the two canonical objects.
    return booleanValue ? Boolean.TRUE : Boolean.FALSE;
  }

  /**
   * Returns a fixed title string on every call, with no lookup and no dependence on other
   * variables.
   */
  public Object getCalculatedValueObject_s_deinstallTitle()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_s_deinstallTitle";
    logger.entering(getClass().getName(), methodName);
    logger.finest("Expression:   return \"Uninstall Oracle Software\";");
    logger.exiting(getClass().getName(), methodName);
    return "Uninstall Oracle Software";
  }

  /**
   * Builds a path under ORACLE_HOME: concatPath joins its value with inventory/Scripts/ext/bin,
   * and pathify is applied to the joined result. s_extJlib and s_extLib take the same steps with
   * jlib and lib as the last segment, and PROD_HOME uses inventory/oui.
   */
  public Object getCalculatedValueObject_s_extBin()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_s_extBin";
    logger.entering(getClass().getName(), methodName);
    OiisVariable variable = this.m_oCompContext.getVariable("ORACLE_HOME");
    logger.finest("Expression:   return pathify(concatPath(ORACLE_HOME, \"inventory/Scripts/ext/bin\"));");
    logger.exiting(getClass().getName(), methodName);
    // A non-String ORACLE_HOME value throws ClassCastException at the cast; the exit was already
    // logged above, so such a failure still leaves an exiting record.
    return OiixFunctionOps.pathify(OiixFunctionOps.concatPath((String)variable.getValue(), "inventory/Scripts/ext/bin"));
  }

  /**
   * Same path steps as s_extBin, with jlib as the last segment.
   */
  public Object getCalculatedValueObject_s_extJlib()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_s_extJlib";
    logger.entering(getClass().getName(), methodName);
    OiisVariable variable = this.m_oCompContext.getVariable("ORACLE_HOME");
    logger.finest("Expression:   return pathify(concatPath(ORACLE_HOME, \"inventory/Scripts/ext/jlib\"));");
    logger.exiting(getClass().getName(), methodName);
    return OiixFunctionOps.pathify(OiixFunctionOps.concatPath((String)variable.getValue(), "inventory/Scripts/ext/jlib"));
  }

  /**
   * Same path steps as s_extBin, with lib as the last segment.
   */
  public Object getCalculatedValueObject_s_extLib()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_s_extLib";
    logger.entering(getClass().getName(), methodName);
    OiisVariable variable = this.m_oCompContext.getVariable("ORACLE_HOME");
    logger.finest("Expression:   return pathify(concatPath(ORACLE_HOME, \"inventory/Scripts/ext/lib\"));");
    logger.exiting(getClass().getName(), methodName);
    return OiixFunctionOps.pathify(OiixFunctionOps.concatPath((String)variable.getValue(), "inventory/Scripts/ext/lib"));
  }

  /**
   * Builds a relative path from a fixed first segment and ORACLE_HOME_NAME's value as the second,
   * then applies pathify; unlike the s_ext helpers, ORACLE_HOME plays no part.
   */
  public Object getCalculatedValueObject_s_shortcutRoot()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_s_shortcutRoot";
    logger.entering(getClass().getName(), methodName);
    OiisVariable variable = this.m_oCompContext.getVariable("ORACLE_HOME_NAME");
    logger.finest("Expression:   return pathify(concatPath(\"Oracle\", ORACLE_HOME_NAME));");
    logger.exiting(getClass().getName(), methodName);
    return OiixFunctionOps.pathify(OiixFunctionOps.concatPath("Oracle", (String)variable.getValue()));
  }

  /**
   * Sets failure ID 3 and an empty failure message on the PRE_REQUISITE variable, then returns
   * Boolean.TRUE on every call. No check runs, so the result never depends on the system it runs
   * on.
   */
  public Object getCalculatedValueObject_PRE_REQUISITE()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_PRE_REQUISITE";
    logger.entering(getClass().getName(), methodName);
    logger.finest("Expression: ");
    // Stays empty; nothing assigns another value before it is stored on the variable.
    String failureMessage = "";
    logger.finest("Expression: ");
    // The handle must be an OiisPreRequisiteVar: any other OiisVariable type throws
    // ClassCastException here, and a null handle makes the setFailureID call below throw
    // NullPointerException.
    OiisPreRequisiteVar preRequisite = (OiisPreRequisiteVar)this.m_oCompContext.getVariable("PRE_REQUISITE");
    // The value 3 is passed through as is; this class never reads the failure ID back.
    preRequisite.setFailureID(3);
    preRequisite.setFailureMessage(failureMessage);
    logger.exiting(getClass().getName(), methodName);
    // Returned only after the side effects, so every computation of PRE_REQUISITE changes the
    // variable even if the caller discards the result.
    return Boolean.TRUE;
  }

  /**
   * Places PROD_HOME under ORACLE_HOME by joining its value with inventory/oui through concatPath
   * and applying pathify. InstLocProp reads PROD_HOME, so this path is what InstLocProp later
   * hands to replaceStr.
   */
  public Object getCalculatedValueObject_PROD_HOME()
    throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String methodName = "getCalculatedValueObject_PROD_HOME";
    logger.entering(getClass().getName(), methodName);
    OiisVariable variable = this.m_oCompContext.getVariable("ORACLE_HOME");
    logger.finest("Expression:   return pathify(concatPath(ORACLE_HOME, \"inventory/oui\"));");
    logger.exiting(getClass().getName(), methodName);
    return OiixFunctionOps.pathify(OiixFunctionOps.concatPath((String)variable.getValue(), "inventory/oui"));
  }

  /**
   * Hands the prerequisite variable to the parent, then stores the same object in PRE_REQUISITE
   * directly, whereas setProdHome fetches its field again by name.
   */
  public void setPreRequisite(OiisPreRequisiteVar preRequisite)
  {
    super.setPreRequisite(preRequisite);
    // The field now holds the exact object passed in; getCalculatedValueObject_PRE_REQUISITE still
    // fetches its own handle through getVariable rather than reading this field.
    this.PRE_REQUISITE = preRequisite;
  }
}
