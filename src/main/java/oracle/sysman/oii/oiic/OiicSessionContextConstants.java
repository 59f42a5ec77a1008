/*
 * Gathers the string keys used across the installer session: names of session variables, flags for
 * which wizard pages to show, names and tags for the XML session-variables file, and one array
 * that groups a fixed set of those variable names. There are no methods or state, only constants,
 * so any class that implements the interface can use the names without qualifying them. Every
 * String here is a compile-time constant, so the Java compiler copies its value into each class
 * that uses it, and changing a value means recompiling those classes as well as this one.
 */
package oracle.sysman.oii.oiic;

/**
 * This is the interface for constants used by the OII session context
 */


public interface OiicSessionContextConstants
{

    public static final String MULTIPLE_HOMES = "MULTIPLE_HOMES";
    /**
     * Unlike most entries, "NONE" is a value rather than a variable name, so code comparing a
     * response-file name against this constant is checking for that literal word.
     */
    public static final String S_UNSET_RSPFILENAME = "NONE";
    public static final String INVENTORY_LOCATION = "INVENTORY_LOCATION";

    /**
     * Each *_VAR_NAME value in this group is its constant name with the suffix dropped; for
     * example, ORACLE_HOME_NAME_VAR_NAME is "ORACLE_HOME_NAME". Several of these keys also appear
     * in s_roVarNames further down.
     */
    public static final String APPLTOP_VAR_NAME = "APPLTOP";
    public static final String APPLTOP_NAME_VAR_NAME = "APPLTOP_NAME";
    public static final String ORACLE_HOME_VAR_NAME = "ORACLE_HOME";
    public static final String ORACLE_HOME_NAME_VAR_NAME = "ORACLE_HOME_NAME";
    public static final String JAVA_HOME_VAR_NAME = "JAVA_HOME";

    public static final String DISTRIBUTION_NAME = "DISTRIBUTION_NAME";
    public static final String DISTRIBUTION_VERSION = "DISTRIBUTION_VERSION";

    public static final String FEATURESET_NAME = "FEATURESET_NAME";
    public static final String FEATURESET_VERSION = "FEATURESET_VERSION";

    public static final String ORACLE_BASE_VAR_NAME = "ORACLE_BASE";
    /**
     * The METALINK_* and PROXY_* keys each equal their constant name minus any _VAR_NAME suffix.
     * They are separate from the SOFTWARE_UPDATES_PROXY_* and MOS_* keys at the end of the
     * interface, which name different variables.
     */
    public static final String METALINK_LOCATION_VAR_NAME = "METALINK_LOCATION";
    public static final String METALINK_USERNAME_VAR_NAME = "METALINK_USERNAME";
    public static final String METALINK_PASSWORD_VAR_NAME = "METALINK_PASSWORD";
    public static final String PROXY_HOST_VAR_NAME = "PROXY_HOST";
    public static final String PROXY_PORT_VAR_NAME = "PROXY_PORT";
    public static final String PROXY_REALM_VAR_NAME = "PROXY_REALM";
    public static final String PROXY_USER_VAR_NAME = "PROXY_USER";
    public static final String PROXY_PWD_VAR_NAME = "PROXY_PWD";
    public static final String DONT_PROXY_FOR_VAR_NAME = "DONT_PROXY_FOR";

    public static final String ORACLE_HOME_KEY_VAR_NAME = "ORACLE_HOME_KEY";
    public static final String ORACLE_HOME_FOLDER_VAR_NAME = "ORACLE_HOME_FOLDER";
    public static final String ORACLE_HOME_SERVICE_VAR_NAME = "ORACLE_HOME_SERVICE";
    public static final String ANONYMOUS_LOGIN = "ANONYMOUS_LOGIN";
    public static final String LOGIN_NAME = "LOGIN_NAME";
    public static final String PASSWORD = "PASSWORD";
    public static final String LOGIN_CATEGORY = "LOGIN_CATEGORY";
    public static final String UNIX_GROUP_NAME = "UNIX_GROUP_NAME";

    public static final String FROM_LOCATION = "FROM_LOCATION";
    public static final String FROM_LOCATION_CD_LABEL = "FROM_LOCATION_CD_LABEL";
    public static final String STAGE_TO_LOCATION = "STAGE_TO_LOCATION";

    public static final String COMPONENT_LANGUAGES = "COMPONENT_LANGUAGES";
    public static final String SELECTED_LANGUAGES = "SELECTED_LANGUAGES";
    public static final String SELECTED_PLATFORMS = "SELECTED_PLATFORMS";

    public static final String TOPLEVEL_COMPONENT = "TOPLEVEL_COMPONENT";
    /**
     * These two values are mixed case ("ToplevelComp", "ToplevelComps"), unlike TOPLEVEL_COMPONENT
     * just above, so a lookup that changes case before comparing will not match them.
     */
    public static final String TOPLEVEL_COMPONENT_ID = "ToplevelComp";
    public static final String TOPLEVEL_COMPONENT_IDS = "ToplevelComps";

    public static final String INSTALL_TYPE = "INSTALL_TYPE";
    /**
     * Two spellings of the install-type key sit side by side: "DepMode" and "DEP_MODE". They
     * differ in case and in the underscore, so String.equals treats them as distinct names, and
     * code that accepts either must check both.
     */
    public static final String INSTALL_TYPE_ID_OLD = "DepMode";
    public static final String INSTALL_TYPE_ID = "DEP_MODE";
    public static final String INSTALL_TYPE_IDS = "TLDepModes";

    /**
     * In the SHOW_* group the value is often longer than the constant name; for example,
     * SHOW_SPLASH is "SHOW_SPLASH_SCREEN" and SHOW_INSTALL is "SHOW_INSTALL_PROGRESS_PAGE". Any
     * text written by hand must use the value, not the Java name.
     */
    public static final String SHOW_SPLASH = "SHOW_SPLASH_SCREEN";
    public static final String SHOW_WELCOME = "SHOW_WELCOME_PAGE";
    public static final String SHOW_ROOTCONFIRM = "SHOW_ROOTSH_CONFIRMATION";
    public static final String SHOW_EXITCONFIRM = "SHOW_EXIT_CONFIRMATION";
    public static final String SHOW_CUSTOM_TREE = "SHOW_CUSTOM_TREE_PAGE";
    public static final String SHOW_COMP_LOC = "SHOW_COMPONENT_LOCATIONS_PAGE";
    public static final String SHOW_NODE_SELECTION_PAGE = "SHOW_NODE_SELECTION_PAGE";
    public static final String SHOW_SUMMARY = "SHOW_SUMMARY_PAGE";
    public static final String SHOW_INSTALL = "SHOW_INSTALL_PROGRESS_PAGE";
    public static final String SHOW_REQCONFIGTOOL = "SHOW_REQUIRED_CONFIG_TOOL_PAGE";
    public static final String SHOW_CONFIGTOOL = "SHOW_CONFIG_TOOL_PAGE";
    public static final String SHOW_RELEASENOTES = "SHOW_RELEASE_NOTES";
    public static final String SHOW_END_OF_INSTALL_MSGS = "SHOW_END_OF_INSTALL_MSGS";
    public static final String SHOW_ENDSESSION = "SHOW_END_SESSION_PAGE";
    public static final String SHOW_XML_PREREQ = "SHOW_XML_PREREQ_PAGE";

    public static final String NEXT_SESSION = "NEXT_SESSION";
    public static final String NEXT_SESSION_ON_FAIL = "NEXT_SESSION_ON_FAIL";
    public static final String NEXT_SESSION_RESPONSE= "NEXT_SESSION_RESPONSE";
    /**
     * The value reverses the words in the constant name: DISK_LOCATION holds "LOCATION_FOR_DISK".
     */
    public static final String DISK_LOCATION= "LOCATION_FOR_DISK";

    public static final String DEINSTALL_LIST = "DEINSTALL_LIST";
    public static final String DEINSTALL_CONFIRMATION = "SHOW_DEINSTALL_CONFIRMATION";
    public static final String DEINSTALL_PROGRESS = "SHOW_DEINSTALL_PROGRESS";
    public static final String REMOVE_HOMES = "REMOVE_HOMES";

    /**
     * The values in this group are shorter than the constant names: CLUSTER_NODE_NAMES is
     * "CLUSTER_NODES" and ORACLE_HOME_NAMES is "ORACLE_HOMES".
     */
    public static final String CLUSTER_NODE_NAMES = "CLUSTER_NODES";
    public static final String ORACLE_HOME_NAMES = "ORACLE_HOMES";
    public static final String CLUSTER_NEW_NODES = "CLUSTER_NEW_NODES";
    public static final String REMOTE_NODES = "REMOTE_NODES";
    public static final String REMOTE_CLEAN_MACHINES = "REMOTE_CLEAN_MACHINES";

    public static final String LOCAL_NODE = "LOCAL_NODE";

    public static final String EXISTING_REMOTE_NODES = "EXISTING_REMOTE_NODES";
    public static final String CRS = "CRS"; 
    public static final String CLUSTER_NEW_NODE_NUMBERS = "CLUSTER_NEW_NODE_NUMBERS";

    public static final String ACCEPT_LICENSE_AGREEMENT = "ACCEPT_LICENSE_AGREEMENT";
    public static final String REGISTRATION_KEYWORD = "REGISTRATION_KEYWORD";

    public static final String RESTART_SYSTEM = "RESTART_SYSTEM";
    public static final String RESTART_REMOTE_SYSTEM = "RESTART_REMOTE_SYSTEM";

    public static final String SESSION_MODE_VAR_NAME = "SESSION_MODE";
    public static final String LOG_LOCATION = "LOG_LOCATION";
    public static final String IGNORE_PREREQ = "IGNORE_PREREQ";

    public static final String OUI_HOSTNAME = "OUI_HOSTNAME";

    public static final String ORACLE_HOSTNAME = "ORACLE_HOSTNAME";
    public static final String PREREQ_CONFIG_LOCATION = "PREREQ_CONFIG_LOCATION";
    public static final String PREREQ_LOG_LOCATION = "PREREQ_LOG_LOCATION";
    public static final String PREREQ_ENTRY_POINT = "PREREQ_ENTRY_POINT";

    public static final String ROOTSH_STATUS = "ROOTSH_STATUS";
    public static final String SHOW_CUSTOM_ROOTSH_MESSAGE = "SHOW_CUSTOM_ROOTSH_MESSAGE";
    public static final String ROOTSH_LOCATION = "ROOTSH_LOCATION";

    public static final String USE_PREREQ_CHECKER = "USE_PREREQ_CHECKER";
    public static final String USE_OLD_INSTALL_PREREQS = "USE_OLD_INSTALL_PREREQS";

    public static final String SHOW_NEXT_SESSION_PROGRESS = "SHOW_NEXT_SESSION_PROGRESS";
    public static final String NEXT_SESSION_PROGRESS_TITLE = "NEXT_SESSION_PROGRESS_TITLE";
    public static final String NEXT_SESSION_PROGRESS_TEXT = "NEXT_SESSION_PROGRESS_TEXT";


    public static final String SUPPRESS_BUGLIST = "SUPPRESS_BUGLIST_WARNING";

    /**
     * Holds 12 keys: the APPLTOP and ORACLE_HOME name, path, key, folder and service keys, plus
     * SESSION_MODE, LOG_LOCATION and the three prerequisite keys. Because the array is built from
     * the constants above, renaming a value there changes this list too. The array reference is
     * final, but Java does not stop its elements from being reassigned, and every user of the
     * interface shares the same array.
     */
    public static final String[] s_roVarNames = {APPLTOP_NAME_VAR_NAME, APPLTOP_VAR_NAME,
        ORACLE_HOME_NAME_VAR_NAME, ORACLE_HOME_VAR_NAME,
        ORACLE_HOME_KEY_VAR_NAME, ORACLE_HOME_FOLDER_VAR_NAME, ORACLE_HOME_SERVICE_VAR_NAME,
        SESSION_MODE_VAR_NAME, LOG_LOCATION,IGNORE_PREREQ, USE_PREREQ_CHECKER, USE_OLD_INSTALL_PREREQS};

    /**
     * The file name and the mixed-case INSTALL_SESSION and TOP_LEVEL strings below are the only
     * entries in this part that are not all upper case.
     */
    public static final String XML_SESSION_FILE = "OUI_Session_Variables.xml";
    public static final String INSTALL_SESSION = "InstallSession";
    public static final String TOP_LEVEL = "TopLevel";

    public static final String METALINK_NOTE_FOR_SHARED_INVENTORY = "METALINK_NOTE_FOR_SHARED_INVENTORY";

    /**
     * These strings are element tags for the session-variables XML content. Each tag is upper case
     * and has no separators, so INSTALL_SESSION_VAR_TAG is "INSTALLSESSIONVARS", not
     * "INSTALL_SESSION_VARS".
     */
    public static final String GLOBAL_CONTEXT_ROOT_TAG = "GLOBALCONTEXT";
    public static final String SESSION_VAR_ROOT_TAG = "SESSIONVARS";
    public static final String INSTALL_SESSION_VAR_TAG = "INSTALLSESSIONVARS";
    public static final String TOP_LEVEL_VAR_TAG = "TOPLEVELSESSIONVARS";
    public static final String COMPONENT_VAR_TAG = "COMPONENTVARS";

    public static final String VAR_TAG = "VAR";
    public static final String ENV_VAR_TAG = "ENVVARS";

    /**
     * From NAME down to ADDL_UTIL_CONFIG_TOOL_LOC, each value is identical to its constant name
     * except RESP_VAR_VAL. That makes it easy to assume the same rule holds for the OCM_* group
     * that follows, where it does not.
     */
    public static final String NAME = "NAME";
    public static final String VALUE = "VALUE";
    public static final String TYPE = "TYPE";
    public static final String ADVISE = "ADVISE";
    public static final String CLASS = "CLASS";
    public static final String EXTENDS_FROM = "EXTENDS_FROM";
    public static final String ALLOW_ASSIGNMENT = "ALLOW_ASSIGNMENT";
    public static final String COMPUTE_AT_CLONE = "COMPUTE_AT_CLONE";
    public static final String SHOW_IN_OSP =  "SHOW_IN_OSP";
    public static final String GENERATE =  "GENERATE";
    public static final String VAL_REQD =  "VAL_REQD";
    public static final String CALC_REQD =  "CALC_REQD";
    public static final String HANDLE_ERRORS =  "HANDLE_ERRORS";
    public static final String VAR_DEF =  "VAR_DEF";
    public static final String PUBLISH =  "PUBLISH";
    public static final String DESC_ID = "DESC_ID";
    /**
     * The value drops the trailing "_VAL" and is "RESP_VAR".
     */
    public static final String RESP_VAR_VAL = "RESP_VAR";
    public static final String SUPPRESS_ON_SILENT = "SUPPRESS_ON_SILENT";
    public static final String SECURE = "SECURE";
    public static final String INSTALL_INFO_DIR = "INSTALL_INFO_DIR";
    public static final String ENCAPSULATING_AGGREGATE_NAME = "ENCAPSULATING_AGGREGATE_NAME";
    public static final String ADDL_UTIL_CONFIG_TOOL_NAME = "ADDL_UTIL_CONFIG_TOOL_NAME";
    public static final String ADDL_UTIL_CONFIG_TOOL_LOC = "ADDL_UTIL_CONFIG_TOOL_LOC";
    /**
     * In the OCM_* group the values do not follow the constant names; most begin with
     * "COLLECTOR_", and the two *_USE_PASSWORD_VAR_NAME keys are "SECURITY_UPDATES_VIA_METALINK"
     * and "SECURITY_UPDATES_VIA_MYORACLESUPPORT". Always reference these by the constant rather
     * than retyping the string.
     */
    public static final String OCM_DECLINE_SECURITY_UPDATES_VAR_NAME = "DECLINE_SECURITY_UPDATES";
    public static final String OCM_IGNORE_CONFIGURATION_VAR_NAME = "COLLECTOR_IGNORE_CONFIGURATION";
    public static final String OCM_IGNORE_FAILURES_VAR_NAME = "COLLECTOR_IGNORE_FAILURES";
    public static final String OCM_USE_OBFUSCATED_PASSWORDS_VAR_NAME = "COLLECTOR_USE_OBFUSCATED_PASSWORDS";
    public static final String OCM_RESPONSE_FILE_VAR_NAME = "COLLECTOR_RESPONSE_FILE";
    public static final String OCM_UPGRADE_VAR_NAME = "COLLECTOR_UPGRADE";
    public static final String OCM_METALINK_USE_PASSWORD_VAR_NAME = "SECURITY_UPDATES_VIA_METALINK";
    public static final String OCM_MYORACLESUPPORT_USE_PASSWORD_VAR_NAME = "SECURITY_UPDATES_VIA_MYORACLESUPPORT";
    public static final String MYORACLESUPPORT_USERNAME_VAR_NAME = "MYORACLESUPPORT_USERNAME";
    public static final String MYORACLESUPPORT_PASSWORD_VAR_NAME = "MYORACLESUPPORT_PASSWORD";
    public static final String OCM_SUPPORTHUB_URL = "COLLECTOR_SUPPORTHUB_URL";

    public static final String HOME_DEPENDENCY_LIST = "HOME_DEPENDENCY_LIST";

    /**
     * The two composite-home keys differ only by the "_TYPE" suffix, so a prefix match on
     * "COMPOSITE_HOME" would hit both.
     */
    public static final String COMPOSITE_HOME_TYPE_VAR_NAME = "COMPOSITE_HOME_TYPE";
    public static final String COMPOSITE_HOME_VAR_NAME      = "COMPOSITE_HOME";

    public static final String FEATURE_SETS = "FEATURE_SETS";

    public static final String DECLINE_AUTO_UPDATES = "DECLINE_AUTO_UPDATES";
    public static final String AUTO_UPDATES_LOCATION = "AUTO_UPDATES_LOCATION";
    public static final String MOS_USERNAME ="MOS_USERNAME";
    public static final String MOS_PASSWORD = "MOS_PASSWORD";

    /**
     * Each value here is its constant name with the _VAR_NAME suffix dropped, for example
     * "SOFTWARE_UPDATES_PROXY_PORT". These keys are distinct from the general PROXY_HOST and
     * PROXY_PORT keys near the top.
     */
    public static final String SOFTWARE_UPDATES_PROXY_SERVER_VAR_NAME = "SOFTWARE_UPDATES_PROXY_SERVER";
    public static final String SOFTWARE_UPDATES_PROXY_PORT_VAR_NAME = "SOFTWARE_UPDATES_PROXY_PORT";
    public static final String SOFTWARE_UPDATES_PROXY_USER_VAR_NAME = "SOFTWARE_UPDATES_PROXY_USER";
    public static final String SOFTWARE_UPDATES_PROXY_PASSWORD_VAR_NAME = "SOFTWARE_UPDATES_PROXY_PASSWORD";
}
