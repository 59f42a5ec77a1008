/*
 * Base for the installer command-line applications: it keeps the application name, records the
 * most recently constructed instance in a static field, and lazily builds a case-insensitive table
 * of command-line variables from the inputs parsed by InputHandler. The command-line entry points
 * all delegate to the inherited initialize, and the table is built from whatever inputs exist at
 * its first use until resetCommandLineArgsTable clears it. It also prints the banner and help text
 * and copies a resource bundle named after the application into Properties.
 */
package oracle.sysman.oii.oiic;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.inputs.apis.Inputs;
import com.oracle.cie.nextgen.common.inputs.apis.Options;
import com.oracle.cie.nextgen.common.inputs.apis.Variable;
import com.oracle.cie.nextgen.common.inputs.apis.Variables;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.nextgen.common.utils.Util;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.impl.InstallerBase;
import oracle.sysman.nextgen.utils.LogUtil;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterOps;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteOpsException;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixTeePrintStream;

public abstract class OiicBaseApp extends InstallerBase
{
	/**
	 * Variable <code>_logger</code> holds class associated logger object. 
	 */
	private static final Logger _logger = Logger.getLogger (OiicBaseApp.class.getName ());

	/**
	 * Overwritten by every constructor, so it always refers to the most recently constructed
	 * application.
	 */
	private static OiicBaseApp m_oBaseApp = null;

	/* Attributes */
	private static final String DELIM = ",";

	/**
	 * Platform line separator used between lines of the text displayHelp returns.
	 */
	private static final String NEW_LINE = System.getProperty ("line.separator");

	private String m_sAppName;

	/**
	 * Lazily built by getCommandLineArgs with lower-cased keys; null means not built yet, and
	 * resetCommandLineArgsTable sets it back to null.
	 */
	private Map<String, String> m_oCommandLineArgs;

	/* invalid argument list */
	private List<String> m_oInvalidArgs;

	/**
	 * Static, so all applications share one set of overridden defaults, created on first request.
	 */
	private static Properties m_oDefaultsOverriden;

	/**
	 * Replaced with a fresh object on every getCmdProps call.
	 */
	private Properties m_oCmdProps;
	
	protected static boolean altInstallProps = false;

	/* Constructors */

	public OiicBaseApp (String name)
	{
		super (name);
		m_sAppName = name;
		m_oCmdProps = null;
		// Registers this object as the one getOiicBaseApp returns.
		m_oBaseApp = this;
	}

	public static OiicBaseApp getOiicBaseApp ()
	{
		return m_oBaseApp;
	}
	
	/**
	 * Lookup order: the API installer handle in API mode or the OiicInstaller handle otherwise,
	 * then the inventory app, then the last constructed base app.
	 */
	public static OiicBaseApp getBaseApp()
	{
		OiicBaseApp o_baseApp;
		if(OiixInstallUtil.isAPIMode())			
			o_baseApp = OiicAPIInstaller.getHandleToAPIInstaller();
		else
			o_baseApp = OiicInstaller.getHandleToOiicInstaller();
		if(o_baseApp == null)
		{
			o_baseApp = OiicBaseInventoryApp.getOiicBaseInventoryApp();
			if(o_baseApp == null)
				o_baseApp = getOiicBaseApp();
		}
			
		return o_baseApp;
	}

	public Properties getDefaultsOverriden ()
	{
		if (m_oDefaultsOverriden == null)
		{
			m_oDefaultsOverriden = new Properties ();
		}
		return m_oDefaultsOverriden;
	}

	public Properties getCmdProps ()
	{
		// The options the command line gave, by their property names (-silent: oracle.installer.silent).
		m_oCmdProps = new Properties ();
		// Rebuilt from the current inputs on each call, so later changes to the options show up in
		// the next result.
		for (Options.Option o : InputHandler.getInputs ().getOptions ().getAll ().values ())
			m_oCmdProps.put (o.getName (), o.getValue ());
		return m_oCmdProps;
	}

	public String getAppName ()
	{
		return m_sAppName;
	}

	// System properties related to the application will have this prefix.
	protected String getSystemPropertyPrefix ()
	{
		// For example, an application named attachhome gives the prefix oracle.attachhome.
		return "oracle." + getAppName () + ".";
	}
	
	/**
	 * The next getCommandLineArgs call rebuilds the table from the inputs, dropping anything added
	 * through addToCommandLineTable.
	 */
	public void resetCommandLineArgsTable ()
	{
		m_oCommandLineArgs = null;
	}

	/**
	 * @return hashtable of arguments
	 */
	public Hashtable<String, String> getCommandLineArgsTable ()
	{
		// A separate Hashtable copy, so changes to it do not reach the cached table.
		return new Hashtable<String, String> (getCommandLineArgs ());
	}

	public Map<String, String> getCommandLineArgs ()
	{
		if (m_oCommandLineArgs == null)
		{
			// Capacity 20 with load factor 10 means no resize until more than 20 × 10 = 200
			// entries.
			m_oCommandLineArgs = new HashMap<String, String> (20, 10f);
			Inputs inputs = InputHandler.getInputs ();
			Variables variables = inputs.getVariables ();
			Map<String, Variable> vars = variables.getValidVariables ();
	
			// With no valid variables the empty table is still cached, so later calls do not retry
			// until the table is reset.
			if (Util.isEmpty (vars))
			{
				_logger.finest ("Variable handler not initialized");
			}
			else
			{
				for (String varName : vars.keySet())
				{
					String varValue = inputs.getStringValue (varName);
					_logger.finest ("varName=" + varName + " varValue=" + varValue);
					// Variables without a value are left out, so isVarInCommandLineTable reports
					// false for them.
					if (varValue != null)
					{
						// Keys are lower-cased and lookups lower-case their argument too, so
						// ORACLE_HOME and oracle_home find the same entry.
						m_oCommandLineArgs.put (varName.toLowerCase (), varValue);
					}
				}
			}
		}

		return m_oCommandLineArgs;
	}

	public List<String> getInvalidArgsList ()
	{
		return m_oInvalidArgs;
	}

	protected boolean anyInvalidArgsFound ()
	{
		// False when the list is null or empty.
		return ! Util.isEmpty (getInvalidArgsList ());
	}

	/**
	 * processCommandLine, processCmdLine and both parseCmdLine forms all just run initialize, so
	 * they behave alike.
	 */
	public void processCommandLine (String[] args) throws NextGenInstallerException
	{
		initialize (args);
	}


	/*
	* Process the command line options.
	*/
	public void processCmdLine (String[] args) throws NextGenInstallerException
	{
		initialize (args);
	}


	public void processCmdLineWithProps (Properties oProps)
	{
		setProperties (oProps);
	}


	/**
	 * Does nothing with either argument.
	 */
	protected void parseCmdLineWithProps (Properties oProps, Properties props)
	{
	}
	
	protected void parseCmdLine (String[] args, Properties props) throws NextGenInstallerException
	{
		initialize (args);
	}
	
	protected void parseCmdLine (String[] args) throws NextGenInstallerException
	{
		initialize (args);
	}

	/**
	 * Method to get the flag which represent if the installer properties are alternate version
	 *
	 * @return	false if the properties are the corresponding to this jar
	 * 			true if the properties have been changed to point to some other installer
	*/
	public static boolean getAltInstallProps()
	{
		return altInstallProps;
	}
	
	/**
	 * Loads the install properties from the given location.
	 *
	 * @param	location, the location to load the install properties from.
	 *
	 * @return the result of loading the install properties.
	*/
	public boolean loadInstallPropertiesFile(String location)
	{
		return loadInstallProperties(location);
	}


	/**
	 * @return always null
	 */
	public Properties getBackupProps()
	{
		return null;
	}
	

	public void resetInstallProps()
	{
		resetInstallProperties();
	}

	/**
	 * Writes into the cached table, building it first if needed; the entry is lost on the next
	 * reset.
	 */
	void addToCommandLineTable (String sVar, String sValue)
	{
		Map<String, String> cmd_table = getCommandLineArgs ();
		cmd_table.put (sVar.toLowerCase (), sValue);

	}

	public String getFromCommandLineTable (String sVar)
	{
		Map<String, String> cmd_table = getCommandLineArgs ();
		return cmd_table.get (sVar.toLowerCase ());
	}

	public boolean isVarInCommandLineTable (String sVar)
	{
		Map<String, String> cmd_table = getCommandLineArgs ();
		return cmd_table.containsKey (sVar.toLowerCase ());
	}

	/**
	 * Initializes from the given arguments and returns empty properties.
	 */
	protected Properties parseCmdLineEx (String[] args) throws NextGenInstallerException
	{
		initialize (args);
		return new Properties ();
	}


	protected boolean isHelpOptionSpecified()
	{
		return InputHandler.getInputs ().isHelpRequested ();
	}

	public static void displayBanner ()
	{
		String sProductName = OiixResourceBundle.getString (
			"oracle.sysman.oii.oiir.OiirRuntimeRes",
			"S_OUI_NAME");
		final String []sArgs = {OiicInstVersion.getCopyrightCurrentYear ()};
		OiiolTextLogger.writeMessageToConsole (sProductName + ", "
			+ OiicInstVersion.getVersionString ());
		OiiolTextLogger.writeMessageToConsole ("S_BANNER_COPYRIGHT", sArgs);

		OiiolTextLogger.writeMessageToConsole ("");
	}

	// Prints the help text to the console and returns it
	protected String displayHelp ()
	{
		// Each section is looked up once for the returned text and printed separately by key, so
		// the console output and the returned string can differ; for example, the blank console
		// lines are not in the string.
		StringBuffer sb = new StringBuffer ("");
		sb.append (OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HELP_TITLE")).append (NEW_LINE);
		OiiolTextLogger.writeMessageToConsole ("S_HELP_TITLE", null);
		sb.append (OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HELP_COMMAND_LINE")).append (NEW_LINE);
		OiiolTextLogger.writeMessageToConsole ("S_HELP_COMMAND_LINE", null);
		sb.append (OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HELP_COMMAND_TITLE")).append (NEW_LINE);
		OiiolTextLogger.writeMessageToConsole ("");
		
		OiiolTextLogger.writeMessageToConsole ("S_HELP_COMMAND_TITLE", null);
		sb.append (OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HELP_COMMAND_GENERIC_SFX")).append (NEW_LINE);
		OiiolTextLogger.writeMessageToConsole ("S_HELP_COMMAND_GENERIC_SFX", null);

		if (OiixInstallUtil.isUnix ())
		{
			sb.append (OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HELP_COMMAND_NATIVE_SFX_UNIX")).append (NEW_LINE);
			OiiolTextLogger.writeMessageToConsole ("S_HELP_COMMAND_NATIVE_SFX_UNIX", null);
			sb.append (OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HELP_COMMAND_LAUNCHER_UNIX")).append (NEW_LINE);
			OiiolTextLogger.writeMessageToConsole ("S_HELP_COMMAND_LAUNCHER_UNIX", null);
		}
		else
		{
			sb.append (OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HELP_COMMAND_NATIVE_SFX_WINDOWS")).append (NEW_LINE);
			OiiolTextLogger.writeMessageToConsole ("S_HELP_COMMAND_NATIVE_SFX_WINDOWS", null);
			sb.append (OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HELP_COMMAND_LAUNCHER_WINDOWS")).append (NEW_LINE);
			OiiolTextLogger.writeMessageToConsole ("S_HELP_COMMAND_LAUNCHER_WINDOWS", null);
		}
		sb.append (OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HELP_OPTIONS_TITLE")).append (NEW_LINE);
		OiiolTextLogger.writeMessageToConsole ("");
		OiiolTextLogger.writeMessageToConsole ("S_HELP_OPTIONS_TITLE", null);
		for (Map.Entry<String, String> help:InputHandler.getInputs().getHelpDetails().entrySet())
		{
			// Option details appear only in debug mode; otherwise the options section is just its
			// title.
			if(OiixInstallUtil.isDebug() == true)
			{
				sb.append (help.getValue ()).append (NEW_LINE);
				// The console copy gets an extra newline that the returned text does not.
				OiiolTextLogger.writeMessageToConsole (help.getValue () + "\n");
			}
		}
		// A comma-separated system property; for example, the value -a,-b adds two lines, -a and
		// -b.
		String sList = System.getProperty ("example_ids");
		if (sList != null)
		{
			String[] options = sList.split (DELIM);
			for (String option : options)
			{
				sb.append (option).append (NEW_LINE);
				OiiolTextLogger.writeMessageToConsole (option, null);
			}
		}
		return sb.toString ();
	}



	/*
	 * getResourceProperties 
	 *	- Loads the resource bundle <appname>_app and copies its entries
	 *	  into a Properties object.
	 *
	 * @return the properties read from the resource bundle
	 *
	 * @throws OiicInvalidCmdLineException if the resource bundle cannot be loaded;
	 *         the exit code is set to -1
	 */
	protected Properties getResourceProperties () throws OiicInvalidCmdLineException
	{
		Properties props = new Properties ();


		ResourceBundle res;
		try
		{
			res = ResourceBundle.getBundle (getPropFileName ());
		}
		catch (MissingResourceException e)
		{
			// A missing bundle is turned into null so it takes the same error path below.
			res = null;
		}

		if (res == null)
		{
			OiicExitCode.setExitCode (-1);
			String[] args = new String[1];
			args[0] = getPropFileName ();
			String sErrMsg =
					OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-25009", args);
			// Two-level message: OUI-25009 is formatted with the bundle name, then that text
			// becomes the argument of OUI-25008.
			args[0] = sErrMsg;
			sErrMsg = OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-25008", args);
			throw new OiicInvalidCmdLineException (sErrMsg);
		}

		try
		{
			// A missing key stops the copy; after the warning, the entries copied so far are
			// returned.
			for (String key : res.keySet ())
			{
				props.setProperty (key, res.getString (key));
			}
		}
		catch (MissingResourceException me)
		{
			_logger.warning (StringUtil.getStackTrace (me));
		}

		return props;
	}

	/*
	 * setupAppProperties 
	 *
	 * @return always null
	 */

	protected List<Object> setupAppProperties () throws OiicInvalidCmdLineException
	{
		return null;
	}


	/*
	 * getPropFileName 
	 *	- Assumes <prog name>_app.properties
	 *
	 * @return property file name
	 *
	 */
	protected String getPropFileName ()
	{
		// For example, attachhome gives the bundle name attachhome_app.
		return (getAppName () + "_app");
	}

	/*
	 * logProperties 
	 *
	 * Logs the given properties.
	 *
	 */
	public static void logProperties (Properties props)
	{
		LogUtil.log (props);
	}

	/**
	 * Determines whether -responseFile option is specified on the command line argument.
	 *
	 * @return <code>true</code> if '-responseFile' is specified.
	 */
	protected static boolean isResponseFileSpecified ()
	{
		final String sRespFileArg = System.getProperty ("oracle.installer.responseFile");
		return ! StringUtil.isNullOrEmpty (sRespFileArg, true);
	}

	/**
	 * Determines whether any arguments have been specified on the command line.
	 *
	 * @return   boolean
	 */
	private boolean areCommandLineArgsSpecified ()
	{
		return ! Util.isEmpty (getCommandLineArgs ());
	}


	/**
	 * Determines if a response file is required or not.
	 *
	 * @return <code>boolean</code>
	 */

	protected boolean isResponseFileRequired ()
	{
		// A response file is needed only in silent mode when no command-line variable had a value.
		return OiixInstallUtil.isSilent () && !areCommandLineArgsSpecified ();
	}

	protected static void copyLogsToCallingNode (final String calledNodeName)
	{

		// Runs only for a remote invocation with a known calling node, copying the error stream
		// file, the output stream file and the current log.
		if (OiixInstallUtil.isOptionSet ("oracle.installer.remoteInvocation") && (null != calledNodeName))
		{
			copyLog (calledNodeName, OiixTeePrintStream.getErrFileLoc ());
			copyLog (calledNodeName, OiixTeePrintStream.getOutFileLoc ());
			copyLog (calledNodeName, OiiolTextLogger.getCurLogFileName ());
		}
	}

	private static void copyLog (final String calledNodeName, final String logFileAbsolutePath)
	{
		try
		{
			// Each file is copied on its own; a failure is logged so the remaining files are still
			// tried.
			OiipgClusterOps.copyLogsToCallingNode (calledNodeName, logFileAbsolutePath);
		}
		catch (OiipgRemoteOpsException e)
		{
			_logger.severe (StringUtil.getStackTrace (e));
		}
	}

	/**
	 * @return always an empty string
	 */
	protected String getInvalidCommandLineArgsList ()
	{
		return "";
	}


	protected String formatInvalidArgsMsg ()
	{
		return "";
	}
}
