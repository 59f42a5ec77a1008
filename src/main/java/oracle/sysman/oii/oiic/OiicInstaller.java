/*
 * Entry point of the installer application. main gets the process-wide singleton, calls
 * runInstaller and then exits with the code held by OiicExitCode. runInstaller first processes the
 * command line: it copies options into system properties, loads an optional install-properties
 * file, applies defaults and debug flags, and sets the session type. It then prints the banner or
 * help, creates the interface manager and the session wrapper (init), and drives the wrapper
 * (run). Errors set the exit code to -1, and dispose and the exit operations run at the end.
 * Shared state lives in static fields: the singleton, the session wrapper exposed by
 * getSessionWrapper, and the system properties.
 */
package oracle.sysman.oii.oiic;

import com.oracle.cie.common.util.StringUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbLinearIterator;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixCipher;
import oracle.sysman.oii.oiix.OiixDebug;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixTeePrintStream;

public class OiicInstaller extends OiicBaseApp
{
  private static final Logger _logger = Logger.getLogger(OiicInstaller.class.getName());

    /**
     * processCommandLine picks one of Install, DeInstall, Clone, AddNode or LangAddon; Stage and
     * Upgrade are not chosen there.
     */
    public static final String STAGE_SESSION             = "Stage";
    public static final String INSTALL_SESSION           = "Install";
    public static final String DEINSTALL_SESSION         = "DeInstall";
    public static final String CLONE_SESSION             = "Clone";
    public static final String ADDNODE_SESSION           = "AddNode";
    public static final String LANGADDON_SESSION         = "LangAddon";
    public static final String UPGRADE_SESSION           = "Upgrade";

    /**
     * Created on first use by getInterfaceManager; init needs it set before it runs.
     */
    private OiicSessionInterfaceManager m_oSessionInterfaceManager = null;
    /**
     * Static; assigned by init, then used by run, dispose and getSessionWrapper, which returns
     * null before init.
     */
    private static OiicSessionWrapper     m_sessionWrapper         = null;
    /**
     * The singleton, created on the first call to getOiicInstallerInstance.
     */
    private static OiicInstaller s_oiicInstaller   = null;
    private static final String appName            = "oui";

    OiifbLinearIterator iter;


    /*****************************************************************************
      PURPOSE : Constructor   
      *****************************************************************************/
    private OiicInstaller()
    {
        // Passes the fixed application name "oui" to the base application.
        super(appName);
    }

 /*****************************************************************************
      PURPOSE : Returns a singleton instance of the OiicInstaller class
  *****************************************************************************/
    public static OiicInstaller getOiicInstallerInstance()
    {
      // The first call creates the instance, and every later call returns the same object.
      if( s_oiicInstaller == null){
          s_oiicInstaller = new OiicInstaller();
      }
      return s_oiicInstaller;
    }
  /*****************************************************************************
     Returns a handle to OiicInstaller without creating a new one if not set
  *****************************************************************************/
  public static OiicInstaller getHandleToOiicInstaller()
  {
      // Unlike getOiicInstallerInstance, returns null if no instance has been created yet.
      return s_oiicInstaller;
  }

    /************************************************************************************
     * void putCmdArgsIntoSystemProperty()
     * 
     * PURPOSE: copies all options read from the command line into the system
     *          properties and removes them from the overridden defaults
     * 
     *
    *************************************************************************************/
    private void putCmdArgsIntoSystemProperty()
    {
    
        // Each command-line property overwrites the system property with the same name and is
        // removed from the overridden defaults. For example, an option X with value Y makes
        // System.getProperty(X) return Y.
        Properties props     = getCmdProps(); 
		Properties defProps  = getDefaultsOverriden();
		Properties sysProps = System.getProperties();

		for (String propName : props.stringPropertyNames()) {
	      
		   sysProps.put(propName, props.get(propName));
		   defProps.remove(propName);
		}
	}
  /*****************************************************************************
      Set the Debug Properties
  *****************************************************************************/
    public static void setDebugProps()
    {
        OiixDebug.PRINT_MEMORY = Boolean.getBoolean("oracle.installer.printmemory");
        OiixDebug.PRINT_DISKUSAGE = Boolean.getBoolean("oracle.installer.printdiskusage");
        OiixDebug.PRINT_VERBOSETIME = Boolean.getBoolean("oracle.installer.printtimeverbose");
        // Plain timing is on when either oracle.installer.printtime or
        // oracle.installer.printtimeverbose is true, so verbose timing also turns on plain timing.
        OiixDebug.PRINT_TIME = ( Boolean.getBoolean("oracle.installer.printtime") ) ||
            ( Boolean.getBoolean("oracle.installer.printtimeverbose") );
    }
    /*****************************************************************************
      PURPOSE : Returns the interface manager instance.
      *****************************************************************************/
    public OiicSessionInterfaceManager getInterfaceManager()
    {

      // Fetched once and cached for the rest of the run.
      if (m_oSessionInterfaceManager == null){
        m_oSessionInterfaceManager =  OiicSessionInterfaceManager.getInterfaceManager();
      }

      return m_oSessionInterfaceManager;
    }

  /*****************************************************************************
    PURPOSE: Checks the command line args and creates the sessionWrapper for the installer 
   *****************************************************************************/
    void init(boolean bRepeat) throws OiifbEndIterateException
    {
        // Arguments are checked on the singleton. Invalid ones hide the splash screen and end with
        // a localized message that lists them.
        OiicInstaller oiicInstaller = OiicInstaller.getOiicInstallerInstance();

        try {
            if( oiicInstaller.anyInvalidArgsFound() ) {
                m_oSessionInterfaceManager.hideSplashScr();
                Object[] args         = { oiicInstaller.getInvalidCommandLineArgsList() };
                String sMessage       = OiixResourceBundle.getString( "S_INVALID_COMMANDLINE_ARGS", args );
                throw new OiifbEndIterateException( sMessage);
            }
            // The wrapper gets this installer and the repeat flag. It sets up its duplicate
            // streams and is registered as the session proxy before run uses it.
            m_sessionWrapper = new OiicSessionWrapper(this,  bRepeat);
            m_sessionWrapper.setupDuplicateStreams();
            OiicSessionProvider.setSessionProxy(m_sessionWrapper);
        }catch(OiifbEndIterateException fe){
            // In silent mode the message also goes to the console. In every case it is shown as an
            // error and rethrown, and runInstaller then sets the exit code to -1.
            if (OiicPullSession.isSilentMode()){
                OiiolTextLogger.writeMessageToConsole(fe.getMessage());
            }
            OiifmAlert.displayError( fe.getMessage());
            throw fe;
        }
    }

    public static OiicSessionWrapper getSessionWrapper(){
        return m_sessionWrapper;
    }

    /**
     * Initializes the wrapper, then moves forward (doOperation(false)). An
     * OiifbEndIterateException from either step ends the run without changing the exit code here.
     */
    void run()
    {
        try{
            m_sessionWrapper.initialize();
		    _logger.finest("The current session type is :"+System.getProperty("oracle.installer.sessionType"));
            m_sessionWrapper.doOperation(false);
        }catch(OiifbEndIterateException eie){
        }
    }

    /**
     * Each part is disposed only if it was created, so this is harmless before init.
     */
    public void dispose()
    {
      if (m_oSessionInterfaceManager != null){
        m_oSessionInterfaceManager.dispose();
      }

      if (m_sessionWrapper != null)
      {
          m_sessionWrapper.dispose();
      }
    }
/*****************************************************************************
      PURPOSE : returns the Prefix used for the system propertie of this app.
      *****************************************************************************/

    @Override
    protected String getSystemPropertyPrefix()
    {
        // Prefix the base application uses for this installer's system property names.
        return "oracle.installer.";
    }
/*****************************************************************************
      public void processCommandLine(String[] args)

     @param - String[]
             --the command line arguments.

     PURPOSE: This method includes
             1 ) processAllCommandLineArgs
             2 ) putCmdArgsIntoSystemProperty
             3 ) set defaults(via setDefaultProperties)
             4 ) set any debug variables.
             5 ) put sessionType in System Property

  *****************************************************************************/

    @Override
    public void processCommandLine(String[] args)
    {
        // A failure to parse the arguments is only logged; processing continues with the later
        // steps.
        try{
        //1. process the command line
        initialize(args);
		}catch(NextGenInstallerException e)
		{
		    _logger.warning(StringUtil.getStackTrace(e));
		
		}
        //2. put these command-line args into the "Java system properties"
		putCmdArgsIntoSystemProperty();

        //3. Check if alternateInstall Properties file is specified
        String location = System.getProperty("oracle.installer.installprops");
		
        // A value that is blank after trimming is ignored, and altInstallProps is set only when
        // loadInstallProperties returns true.
        if(location != null)
        {
            location = location.trim();
            if(location.length() != 0)
            {
                if(loadInstallProperties(location) == true)
                    altInstallProps = true;
            }
        }
        //3. Set the default properties
        setDefaultProperties();

        //4. Set Debug Properties
        setDebugProps();
        //5. put sessionType in System Property

        boolean bDeinstall   = System.getProperty("oracle.installer.deinstall") != null &&
                Boolean.getBoolean("oracle.installer.deinstall");

        boolean bClone  = System.getProperty("oracle.installer.clone") != null &&
                Boolean.getBoolean("oracle.installer.clone");

        boolean bAddNode  = System.getProperty("oracle.installer.addNode") != null &&
                Boolean.getBoolean("oracle.installer.addNode");

        boolean bLangAddon  = System.getProperty("oracle.installer.addLangs") != null &&
                Boolean.getBoolean("oracle.installer.addLangs");

        // The flags are tested in the order deinstall, clone, addNode, addLangs, and the first
        // true one wins; Install is the fallback. For example, with both clone and addNode true,
        // the type is Clone.
        String sessionType = null;
        if ( bDeinstall ){
            sessionType = DEINSTALL_SESSION;
        }else if ( bClone ){
            sessionType = CLONE_SESSION;
        }else if ( bAddNode ){
            sessionType = ADDNODE_SESSION;
        }else if ( bLangAddon ){
            sessionType = LANGADDON_SESSION;
        }
        else{
		   _logger.finest("Setting sessionType to "+OiicInstaller.INSTALL_SESSION);
            sessionType = OiicInstaller.INSTALL_SESSION;
        }
        // Stored as a system property; run logs it before starting the session.
        System.setProperty( "oracle.installer.sessionType" , sessionType );

        //Checks for one-click.
        boolean bOneClick = System.getProperty("oracle.installer.oneclick" ) != null &&
            Boolean.getBoolean("oracle.installer.oneclick" );
        // Only with oracle.installer.oneclick true; any Throwable from password processing is
        // logged at finest and ignored.
        if (bOneClick){
            try{
                processOneclickPasswords();
            }catch(Throwable t){
                _logger.finest(StringUtil.getStackTrace(t));
            }
        }

   }

    /**
     * Terminates the JVM with the current OiicExitCode value, so this method never returns
     * normally.
     */
    public void  exitSession()
    {
        if(OiixPlatform.isPlatInGroup(OiixPlatform.UNIX_GROUP, OiixPlatform.getCurrentPlatform()) )
        {
            System.exit( OiicExitCode.getExitCode() );
        }
        else
        {
        System.exit( OiicExitCode.getExitCode() );
       }
    }

    /**
     * Returns whatever exit code is currently recorded.
     */
    public static int updateHome(HashMap<String,String> hmCloneVars,boolean bSilent) throws OiifbEndIterateException
    {
        return OiicExitCode.getExitCode();
    }

    public static void main(String[] args)
    {
        // If runInstaller throws, the exception is logged at finest, exitSession is skipped, and
        // main returns normally.
        OiicInstaller oiicInstaller = OiicInstaller.getOiicInstallerInstance();

        try{
            oiicInstaller.runInstaller(args);
            oiicInstaller.exitSession();
        }catch(Exception e){
            _logger.finest(StringUtil.getStackTrace(e));
        } 
    } //end of main

   /*****************************************************************************
    public int runInstaller(String[] args)

        @param - String[]
             --the command line arguments.
       PURPOSE: This method includes

                1) processCommandLine(String[] args)
                2) setJREScratchDirectories()
                3) display banner
                4) display help(if help options )
                5) createInterfaceManager
                6) create sessionWrapper and run the session

   *****************************************************************************/
    public int runInstaller(String[] args)
    {
        // Returns the final exit code. The finally block disposes on every path, including the
        // early return for help.
        try{
          processCommandLine(args);
          setJREScratchDirectories();
          displayBanner();

          // The help path returns from inside the try, so the finally dispose still runs, but the
          // exit operations further down are skipped.
          if(isHelpOptionSpecified()){
              displayHelp();
              return OiicExitCode.getExitCode();
          }

          // A missing required response file only sets the exit code to -1; the method still falls
          // through to dispose and the exit operations.
          if(isResponseFileRequired() && (!isResponseFileSpecified())) {
              OiiolTextLogger.writeToLogAndConsole(OiixResourceBundle.getString("S_RSP_FILE_NOT_SPECIFIED"));
              OiicExitCode.setExitCode(  -1 );
          }else{
            String sTempLoc = System.getProperty("oracle.installer.scratchPath");
            // A non-empty scratch path is registered, in native form, as a directory to delete at
            // exit.
            if ((sTempLoc != null) && (!sTempLoc.equals(""))){
                String sCleanLoc = OiixPathOps.getNativeForm(sTempLoc);
            OiicExitOps.getExitOps().addDelDir(sCleanLoc);
            }

            // Repeat is on unless oracle.installer.norepeat is set. getInterfaceManager must come
            // before init, because init uses the cached manager when arguments are invalid.
            boolean bRepeat = !OiixInstallUtil.isOptionSet("oracle.installer.norepeat");
            getInterfaceManager();
            init(bRepeat);
            run();
          }
        }catch( OiicInterfaceManagerCreationError ex ){
            // Interface-manager creation failures are written to the log and console, and the run
            // ends with exit code -1.
            OiiolTextLogger.writeToLogAndConsole(ex.getMessage());
            OiicExitCode.setExitCode( -1 );
        }catch(OiifbEndIterateException ex){
            // The message was already shown by init, so only the exit code is set here.
            OiicExitCode.setExitCode( -1 );
        }catch(Throwable e){
            System.err.println("Exception "+ e + " occurred..");
            _logger.warning(StringUtil.getStackTrace(e));
            OiicExitCode.setExitCode( -1 );
            // Each of the log, stderr and stdout file locations falls back to the S_LOG_UNKNOWN
            // text when null or empty. They fill the S_CALL_SUPPORT pattern, which is then
            // prefixed with the abnormal-termination text.
            String sUnknown = OiixResourceBundle.getString("S_LOG_UNKNOWN");
            String sLogLoc = OiiolTextLogger.getCurLogFileName();
            sLogLoc = ((sLogLoc != null) && (!sLogLoc.equals("")))?sLogLoc:sUnknown;
            String sErrLoc = OiixTeePrintStream.getErrFileLoc();
            sErrLoc = ((sErrLoc != null) && (!sErrLoc.equals("")))?sErrLoc:sUnknown;

            String sOutLoc = OiixTeePrintStream.getOutFileLoc();
            sOutLoc = ((sOutLoc != null) && (!sOutLoc.equals("")))?sOutLoc:sUnknown;

            String sMsg = OiixResourceBundle.getString("S_CALL_SUPPORT");
            sMsg = MessageFormat.format(sMsg,new Object[]{sLogLoc,sErrLoc,sOutLoc});
            sMsg = OiixResourceBundle.getString("S_ABNORMAL_TERMINATION_MSG") + " " + sMsg;
            OiifmAlert.displayError(sMsg,OiixResourceBundle.getString("S_ABNORMAL_TERMINATION_TITLE"));
        }finally{

         // getOiicInstallerInstance creates an instance when none exists, so this check is always
         // true and dispose always runs.
         if( getOiicInstallerInstance() != null )
         {
             dispose();
         }
        }
        // Exit operations, such as deleting the scratch directory registered above, run unless
        // oracle.installer.nocleanUpOnExit is set.
        if (!OiixInstallUtil.isOptionSet("oracle.installer.nocleanUpOnExit")){
          OiicExitOps.getExitOps().doExitOperations();
        }
        return OiicExitCode.getExitCode();
    } //end of runInstaller


    /**
     * Reads OCPWDVAL from the command-line argument table, and nothing changes if it is absent or
     * empty. Otherwise the value is decoded once with OiixCipher. The result is stored under each
     * variable named in OCSTRPVARS and, wrapped in braces, under each variable named in
     * OCSTRLISTPVARS.
     */
    private void processOneclickPasswords()
    {
        Hashtable<String,String> hArgs = getCommandLineArgsTable();

        String sStrPwdVars      =  hArgs.get("OCSTRPVARS");
        String sStrListPwdVars  =  hArgs.get("OCSTRLISTPVARS");
        String sObfsPwdVal      =  hArgs.get("OCPWDVAL");

        if(sObfsPwdVal == null || sObfsPwdVal.length() == 0) {
            return;
        }

        OiixCipher oCipher = new OiixCipher(sObfsPwdVal);
        String sPwd = oCipher.decode().toString();

        //Process the string array variables
        StringTokenizer strTok = new StringTokenizer(sStrPwdVars == null ? "" : sStrPwdVars,"{,}");
        // Braces and commas are both delimiters, so a value written as {A,B} yields the tokens A
        // and B; a null list yields no tokens.
        while (strTok.hasMoreTokens())
        {
            String sVar = strTok.nextToken();
            hArgs.put(sVar, sPwd);
        }

        //Process the string list array variables
        StringTokenizer strlistTok = new StringTokenizer(sStrListPwdVars == null ? "" : sStrListPwdVars,"{,}");
        while (strlistTok.hasMoreTokens())
        {
            String sVar = strlistTok.nextToken();
            // List variables get the decoded value wrapped in braces, the same list syntax used by
            // the variable lists above.
            hArgs.put(sVar,"{"+ sPwd +"}");
        }

    }

} //end of class
