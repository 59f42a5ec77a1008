/*
 * Holds the named variables of an installer session, plus the environment variables recorded for
 * the configuration tools, in insertion-ordered maps guarded by the context's lock. A new context
 * first defines the standard variables by type with their defaults. A value not set on a variable
 * is looked up on the command line inputs first and in the response file second, and that file is
 * read at most once. setVariables copies those given values into variables that have none, and
 * writeToXML writes the variables and environment variables of an owner as XML.
 */
package oracle.sysman.oii.oiic;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import com.oracle.cie.nextgen.common.inputs.apis.Inputs;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiio.oiioz.OiiozResponseFile;
import oracle.sysman.oii.oiis.OiisAdvisedValue;
import oracle.sysman.oii.oiis.OiisDataTypes;
import oracle.sysman.oii.oiis.OiisLWVariableOwner;
import oracle.sysman.oii.oiis.OiisRootShVar;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.sysman.oix.oixw.OixwXmlWriterOps;
import oracle.xml.parser.v2.XMLElement;

/**
 * The variables of a session (ORACLE_HOME, FROM_LOCATION, the SHOW_* page switches, ...). A
 * variable without a value set takes the value given on the command line, else the one of the
 * response file, else its default. The context also keeps the environment variables the
 * session asks to set for the configuration tools.
 */
public class OiicSessionContext implements OiisLWVariableOwner, OiicSessionContextConstants
{
   private static final Logger _logger = Logger.getLogger(OiicSessionContext.class.getName());

   /**
    * String variables start with a null default; PROD_HOME is given by its literal. The order of
    * these arrays is the order of definition, so it is also the order variables are enumerated and
    * written in.
    */
   private static final String[] S_STRING_VARS = {
      ORACLE_HOME_VAR_NAME, ORACLE_HOME_NAME_VAR_NAME, FROM_LOCATION, FROM_LOCATION_CD_LABEL,
      INVENTORY_LOCATION, UNIX_GROUP_NAME, ORACLE_BASE_VAR_NAME, ORACLE_HOME_KEY_VAR_NAME,
      ORACLE_HOME_FOLDER_VAR_NAME, ORACLE_HOME_SERVICE_VAR_NAME, APPLTOP_VAR_NAME, APPLTOP_NAME_VAR_NAME,
      INSTALL_TYPE, LOCAL_NODE, ROOTSH_LOCATION, NEXT_SESSION_RESPONSE,
      NEXT_SESSION_PROGRESS_TITLE, NEXT_SESSION_PROGRESS_TEXT, REGISTRATION_KEYWORD,
      METALINK_LOCATION_VAR_NAME, METALINK_USERNAME_VAR_NAME, METALINK_PASSWORD_VAR_NAME,
      MYORACLESUPPORT_USERNAME_VAR_NAME, MYORACLESUPPORT_PASSWORD_VAR_NAME, PROXY_HOST_VAR_NAME,
      PROXY_PORT_VAR_NAME, PROXY_REALM_VAR_NAME, PROXY_USER_VAR_NAME, PROXY_PWD_VAR_NAME,
      DONT_PROXY_FOR_VAR_NAME, OCM_RESPONSE_FILE_VAR_NAME, OCM_SUPPORTHUB_URL, STAGE_TO_LOCATION,
      COMPOSITE_HOME_VAR_NAME, COMPOSITE_HOME_TYPE_VAR_NAME, SESSION_MODE_VAR_NAME, LOG_LOCATION,
      PREREQ_CONFIG_LOCATION, PREREQ_LOG_LOCATION, PREREQ_ENTRY_POINT, OUI_HOSTNAME, ORACLE_HOSTNAME,
      INSTALL_INFO_DIR, ENCAPSULATING_AGGREGATE_NAME, ADDL_UTIL_CONFIG_TOOL_NAME, ADDL_UTIL_CONFIG_TOOL_LOC,
      AUTO_UPDATES_LOCATION, MOS_USERNAME, MOS_PASSWORD, SOFTWARE_UPDATES_PROXY_SERVER_VAR_NAME,
      DISTRIBUTION_NAME, DISTRIBUTION_VERSION, FEATURESET_NAME, FEATURESET_VERSION, LOGIN_NAME, PASSWORD,
      LOGIN_CATEGORY, "PROD_HOME", INSTALL_TYPE_ID, CRS };
   /**
    * List variables are of type STRINGLIST with a null default.
    */
   private static final String[] S_LIST_VARS = {
      SELECTED_LANGUAGES, COMPONENT_LANGUAGES, SELECTED_PLATFORMS, CLUSTER_NODE_NAMES, REMOTE_NODES,
      CLUSTER_NEW_NODES, EXISTING_REMOTE_NODES, DEINSTALL_LIST, REMOVE_HOMES, ORACLE_HOME_NAMES,
      HOME_DEPENDENCY_LIST, "NODES_TO_SET", REMOTE_CLEAN_MACHINES, TOPLEVEL_COMPONENT, FEATURE_SETS,
      CLUSTER_NEW_NODE_NUMBERS };
   /**
    * Flags default to FALSE, so an option is off until a value is given.
    */
   private static final String[] S_BOOL_VARS = {
      ACCEPT_LICENSE_AGREEMENT, RESTART_SYSTEM, RESTART_REMOTE_SYSTEM, OCM_DECLINE_SECURITY_UPDATES_VAR_NAME,
      OCM_METALINK_USE_PASSWORD_VAR_NAME, OCM_MYORACLESUPPORT_USE_PASSWORD_VAR_NAME,
      OCM_IGNORE_CONFIGURATION_VAR_NAME, OCM_IGNORE_FAILURES_VAR_NAME, OCM_UPGRADE_VAR_NAME,
      OCM_USE_OBFUSCATED_PASSWORDS_VAR_NAME, IGNORE_PREREQ, USE_PREREQ_CHECKER, USE_OLD_INSTALL_PREREQS,
      SHOW_CUSTOM_ROOTSH_MESSAGE, SUPPRESS_BUGLIST, DECLINE_AUTO_UPDATES, MULTIPLE_HOMES, NEXT_SESSION, NEXT_SESSION_ON_FAIL,
      ANONYMOUS_LOGIN };
   /** Page switches; a page is shown unless its switch is false. */
   private static final String[] S_SHOW_VARS = {
      SHOW_SPLASH, SHOW_WELCOME, SHOW_ROOTCONFIRM, SHOW_EXITCONFIRM, SHOW_CUSTOM_TREE, SHOW_COMP_LOC,
      SHOW_NODE_SELECTION_PAGE, SHOW_SUMMARY, SHOW_INSTALL, SHOW_REQCONFIGTOOL, SHOW_CONFIGTOOL,
      SHOW_RELEASENOTES, SHOW_END_OF_INSTALL_MSGS, SHOW_ENDSESSION, SHOW_XML_PREREQ, DEINSTALL_CONFIRMATION,
      DEINSTALL_PROGRESS, SHOW_NEXT_SESSION_PROGRESS };
   /** Values that are objects of the installer (component IDs, their lists). */
   private static final String[] S_OBJECT_VARS = {
      TOPLEVEL_COMPONENT_ID, TOPLEVEL_COMPONENT_IDS, INSTALL_TYPE_ID_OLD, INSTALL_TYPE_IDS };

   /**
    * Null for a context outside a session; setSession can rebind it later.
    */
   private OiicPullSession m_session;
   /**
    * Variables by name; the LinkedHashMap keeps definition order for getAllVariables and the XML
    * output, and a later put under the same name replaces the earlier variable.
    */
   private Map m_vars = new LinkedHashMap();
   /**
    * Environment variable name to value, in the order first recorded; a value may be null.
    */
   private Map m_envVars = new LinkedHashMap();
   /**
    * Filled lazily by getResponseFile; it stays null when no file is named or the read fails.
    */
   private OiiozResponseFile m_rspFile;
   /**
    * Set once the read was attempted, so a missing or unreadable file is not tried again.
    */
   private boolean m_bRspFileRead;

   /** A context outside a session (the inventory tools). */
   public OiicSessionContext()
   {
      this(null);
   }

   public OiicSessionContext(OiicPullSession session)
   {
      m_session = session;
      // The standard variables are defined before the constructor returns, so even a context with
      // no session knows them.
      defineStandardVariables(this);
   }

   /**
    * Every standard variable is owned by ctx and gets its type's default; object variables use the
    * constructor without type or default, and ROOTSH_STATUS has its own variable class.
    */
   private static void defineStandardVariables(OiicSessionContext ctx)
   {
      for (int i = 0; i < S_STRING_VARS.length; i++)
         ctx.define(new OiisVariable(ctx, S_STRING_VARS[i], OiisDataTypes.STRING, null));
      for (int i = 0; i < S_LIST_VARS.length; i++)
         ctx.define(new OiisVariable(ctx, S_LIST_VARS[i], OiisDataTypes.STRINGLIST, null));
      for (int i = 0; i < S_BOOL_VARS.length; i++)
         ctx.define(new OiisVariable(ctx, S_BOOL_VARS[i], OiisDataTypes.BOOLEAN, Boolean.FALSE));
      for (int i = 0; i < S_SHOW_VARS.length; i++)
         ctx.define(new OiisVariable(ctx, S_SHOW_VARS[i], OiisDataTypes.BOOLEAN, Boolean.TRUE));
      for (int i = 0; i < S_OBJECT_VARS.length; i++)
         ctx.define(new OiisVariable(ctx, S_OBJECT_VARS[i]));
      ctx.define(new OiisRootShVar(ctx, ROOTSH_STATUS));
      // Marking the password variables secure must follow the loops, because they are found in the
      // map by name; a secure variable is never written by writeToXML.
      OiisVariable pw = (OiisVariable)ctx.m_vars.get(METALINK_PASSWORD_VAR_NAME);
      pw.setSecure(true);
      ((OiisVariable)ctx.m_vars.get(MYORACLESUPPORT_PASSWORD_VAR_NAME)).setSecure(true);
      ((OiisVariable)ctx.m_vars.get(PROXY_PWD_VAR_NAME)).setSecure(true);
      ((OiisVariable)ctx.m_vars.get(MOS_PASSWORD)).setSecure(true);
      ((OiisVariable)ctx.m_vars.get(PASSWORD)).setSecure(true);
   }

   /**
    * Unsynchronized; it is only called from defineStandardVariables during construction.
    */
   private void define(OiisVariable var)
   {
      m_vars.put(var.getName(), var);
   }

   /** The installer's own session variables (name and type), for tools that check names. */
   public static Vector getSessionVariables()
   {
      // A throwaway context with no session, so the list holds only the standard variables, in
      // definition order, and nothing added to a running session.
      OiicSessionContext ctx = new OiicSessionContext(null);
      return new Vector(ctx.m_vars.values());
   }

   /** Whether the page of the switch is shown in the current session (true without one). */
   public static boolean isDlgToBeShown(String sSwitch)
   {
      // With no running session or no context every page is shown.
      OiicPullSession session = OiicSessionProvider.getCurrentSession();
      OiicSessionContext ctx = session == null ? null : session.getSessionContext();
      if (ctx == null)
         return true;
      Object o = ctx.getVarValue(sSwitch);
      // Only a Boolean false hides the page; an unknown switch, a null, or any non-Boolean value
      // such as a string counts as shown. E.g. SHOW_SUMMARY set to FALSE gives false.
      return !(o instanceof Boolean) || ((Boolean)o).booleanValue();
   }

   // ------------------------------------------------------------- OiisVariableOwner

   public synchronized OiisVariable getVariable(String sName)
   {
      // A null name gives null instead of reaching the map.
      return sName == null ? null : (OiisVariable)m_vars.get(sName);
   }

   public synchronized void addVariable(OiisVariable var)
   {
      // Variables without a name are ignored; one with an existing name replaces the old one.
      if (var != null && var.getName() != null)
         m_vars.put(var.getName(), var);
   }

   public OiicPullSession getSession()
   {
      return m_session;
   }

   /**
    * Package-private, so only classes of this package rebind the context to a session.
    */
   void setSession(OiicPullSession session)
   {
      m_session = session;
   }

   public synchronized Enumeration getAllVariables()
   {
      // Enumerates a copy of the values, so callers may add variables while enumerating without
      // disturbing it.
      return new Vector(m_vars.values()).elements();
   }

   /**
    * The value given for the variable outside the installer: on the command line, else in the
    * response file; null when none was given.
    */
   public Object getCalculatedValueObject(String sName)
   {
      // The command line wins: its string comes back wrapped in an OiisAdvisedValue with the flag
      // false, and the response file is not consulted.
      String sCmd = getCommandLineValue(sName);
      if (sCmd != null)
         return new OiisAdvisedValue(sCmd, false);
      OiiozResponseFile rsp = getResponseFile();
      // Otherwise the response file's value, in whatever form its getValue gives, or null when
      // there is no file.
      return rsp == null ? null : rsp.getValue(sName, null);
   }

   private static String getCommandLineValue(String sName)
   {
      try
      {
         // Any runtime failure while reading the inputs is logged at finest and treated as no
         // value.
         Inputs inputs = InputHandler.getInputs();
         if (inputs != null && inputs.passedAsCmdLine(sName))
            return inputs.getStringValue(sName);
      }
      catch (RuntimeException e)
      {
         _logger.finest("No command line value of " + sName + ": " + e.getMessage());
      }
      return null;
   }

   /** The response file of the session (oracle.installer.responseFile), or null. */
   public synchronized OiiozResponseFile getResponseFile()
   {
      // Only the first call reads the system property; later calls return the cached result even
      // if the property changes afterwards.
      if (m_bRspFileRead)
         return m_rspFile;
      // Set before the read so that a blank property or a failed read is remembered too.
      m_bRspFileRead = true;
      String sFile = System.getProperty("oracle.installer.responseFile");
      if (sFile == null || sFile.trim().length() == 0)
         return null;
      try
      {
         // The path is trimmed of surrounding blanks; on an IOException m_rspFile stays null and
         // the warning is logged.
         m_rspFile = new OiiozResponseFile(sFile.trim());
      }
      catch (IOException e)
      {
         _logger.warning("The response file " + sFile + " cannot be read: " + e.getMessage());
      }
      return m_rspFile;
   }

   // ------------------------------------------------------------- values

   /** The value of the variable (set, given, or default); null for unknown variables. */
   public Object getVarValue(String sName)
   {
      // A defined variable answers for itself; only an unknown name goes to the command line and
      // response file, where an advised value is unwrapped. E.g. an undefined FOO given as FOO=bar
      // on the command line gives "bar".
      OiisVariable var = getVariable(sName);
      if (var != null)
         return var.getValue();
      Object o = getCalculatedValueObject(sName);
      return (o instanceof OiisAdvisedValue) ? ((OiisAdvisedValue)o).getValue() : o;
   }

   /** Sets the value; a variable unknown so far is made. */
   public void setVarValue(String sName, Object oValue) throws OiisVarSettingException, OiifbCancelException
   {
      OiisVariable var = getVariable(sName);
      // An unknown name gets an untyped variable owned by this context; the value then goes
      // through the variable's setValue, which may reject it with OiisVarSettingException.
      if (var == null)
      {
         var = new OiisVariable(this, sName);
         addVariable(var);
      }
      var.setValue(oValue, false);
   }

   public void setVarValue(String sName, String sValue) throws OiisVarSettingException, OiifbCancelException
   {
      // The cast picks the Object overload; without it the call would pick this same String
      // overload and recurse.
      setVarValue(sName, (Object)sValue);
   }

   public void setVarValue(String sName, String[] asValue) throws OiisVarSettingException, OiifbCancelException
   {
      // Same cast, for the array overload.
      setVarValue(sName, (Object)asValue);
   }

   /**
    * Gives each variable not set yet the value given on the command line or in the response
    * file; variables given neither keep their defaults.
    */
   public void setVariables()
   {
      // Walks a snapshot of the variables; those already holding a value are left alone, and so
      // are those given nowhere, which keep their defaults.
      for (Enumeration e = getAllVariables(); e.hasMoreElements(); )
      {
         OiisVariable var = (OiisVariable)e.nextElement();
         if (var.isValueSet() || getCalculatedValueObject(var.getName()) == null)
            continue;
         try
         {
            // A failure for one variable is logged and the loop goes on with the next.
            var.setVariable();
         }
         catch (Exception ex)
         {
            _logger.warning("The value given for " + var.getName() + " is not taken: " + ex.getMessage());
         }
      }
   }

   /** The variables by name, in the order they were defined. */
   public synchronized Map getVariablesMap()
   {
      // A copy, so changes to the returned map don't reach the context; the variables in it are
      // the same objects.
      return new LinkedHashMap(m_vars);
   }

   /**
    * Sets the home variables (ORACLE_HOME, ORACLE_HOME_NAME) to the home of the inventory with
    * the index, for the work done on that home.
    */
   public void setupGlobalVars(int iOHIndex)
   {
      // Any missing link (no install area control, no inventory, no home at the index) returns
      // without touching the variables.
      OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
      OiiiInstallInventory inv = iac == null ? null : iac.getInstallInventory();
      OiiiOracleHomeInfo oh = inv == null ? null : inv.getHomeInfo(iOHIndex);
      if (oh == null)
         return;
      try
      {
         // ORACLE_HOME is set first; if it throws, ORACLE_HOME_NAME is not set either, and the
         // failure is only logged.
         setVarValue(ORACLE_HOME_VAR_NAME, oh.getLocation());
         setVarValue(ORACLE_HOME_NAME_VAR_NAME, oh.getName());
      }
      catch (Exception e)
      {
         _logger.warning("The home variables are not set for home " + iOHIndex + ": " + e.getMessage());
      }
   }

   /** Whether the prerequisite checks are to be ignored (IGNORE_PREREQ). */
   public boolean ignorePreReqCheck()
   {
      Object o = getVarValue(IGNORE_PREREQ);
      // Only a Boolean true ignores the checks; an unknown or non-Boolean value counts as false.
      return (o instanceof Boolean) && ((Boolean)o).booleanValue();
   }

   // ------------------------------------------------------------- environment variables

   /** Records an environment variable to set for the configuration tools. */
   public synchronized void setEnvironmentVariablesSet(String sName, String sValue)
   {
      // Null or empty names are dropped; a repeated name overwrites the value but keeps its first
      // place in the order.
      if (sName != null && sName.length() > 0)
         m_envVars.put(sName, sValue);
   }

   public synchronized boolean isEnvironmentVariableSetEmpty()
   {
      return m_envVars.isEmpty();
   }

   public synchronized Iterator getEnvVarMapKeys()
   {
      // Iterates a copy of the keys, so the map may change while a caller iterates.
      return new Vector(m_envVars.keySet()).iterator();
   }

   public synchronized Object getEnvironmentVariableValue(String sName)
   {
      return m_envVars.get(sName);
   }

   // ------------------------------------------------------------- XML

   /**
    * Writes the variables of the owner: &lt;SESSIONVARS attr...&gt;&lt;TAG&gt;&lt;VAR NAME TYPE VALUE/&gt;...&lt;/TAG&gt;
    * &lt;ENVVARS&gt;&lt;VAR NAME VALUE/&gt;...&lt;/ENVVARS&gt;&lt;/SESSIONVARS&gt;. Secure values are not written.
    *
    * @param vAttributes String[2] name/value pairs put on the SESSIONVARS element
    */
   public static void writeToXML(PrintWriter pw, OiisLWVariableOwner owner, String sTag, XMLElement parent,
                                 Vector vAttributes)
   {
      // Attributes go only on the root element, and pairs whose value is null are skipped.
      XMLElement elem = new XMLElement(SESSION_VAR_ROOT_TAG);
      for (int i = 0; vAttributes != null && i < vAttributes.size(); i++)
      {
         String[] as = (String[])vAttributes.elementAt(i);
         if (as[1] != null)
            elem.setAttribute(as[0], as[1]);
      }
      // The root's start and end tags are printed separately around the body, so the element
      // object itself never holds children.
      pw.println(OixsXMLOps.getStartTag(elem));
      pw.println("<" + sTag + ">");
      for (Enumeration e = owner.getAllVariables(); e.hasMoreElements(); )
      {
         OiisVariable var = (OiisVariable)e.nextElement();
         Object oValue = var.getValue();
         // Secure variables and variables with no value are left out entirely, so a reader of the
         // output sees them as unset.
         if (var.isSecure() || oValue == null)
            continue;
         // Name and value are escaped with encodeSplChars; the type string from OiisDataTypes is
         // written as it is. E.g. ORACLE_HOME with value /u01/app gives one VAR element with its
         // name, STRING type string and that value.
         pw.println("<" + VAR_TAG + " " + NAME + "=\"" + OixwXmlWriterOps.encodeSplChars(var.getName()) + "\" "
                    + TYPE + "=\"" + OiisDataTypes.getTypeString(var.getType()) + "\" " + VALUE + "=\""
                    + OixwXmlWriterOps.encodeSplChars(OiisDataTypes.toString(oValue)) + "\"/>");
      }
      pw.println("</" + sTag + ">");
      // Environment variables are written only for a full session context; any other owner gets
      // just the variables block.
      if (owner instanceof OiicSessionContext)
      {
         OiicSessionContext ctx = (OiicSessionContext)owner;
         pw.println("<" + ENV_VAR_TAG + ">");
         for (Iterator it = ctx.getEnvVarMapKeys(); it.hasNext(); )
         {
            String sName = (String)it.next();
            // String.valueOf writes a null value as the text null.
            pw.println("<" + VAR_TAG + " " + NAME + "=\"" + OixwXmlWriterOps.encodeSplChars(sName) + "\" " + VALUE
                       + "=\"" + OixwXmlWriterOps.encodeSplChars(String.valueOf(ctx.getEnvironmentVariableValue(sName)))
                       + "\"/>");
         }
         pw.println("</" + ENV_VAR_TAG + ">");
      }
      pw.println(OixsXMLOps.getEndTag(elem));
   }
}
