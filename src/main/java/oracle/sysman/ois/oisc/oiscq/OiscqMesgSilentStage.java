/*
 * Runs message staging or verification without a GUI. main reads a specification file named on the
 * command line, parses it with OiscqMesgSilentStageParser, and passes the parser to the
 * constructor. The constructor opens the progress log, falling back to standard output, obtains
 * the shared OiscmComponentManager and filters the requested components against the stage
 * inventory. startOperation hands the filtered list to the component manager and blocks on this
 * object's monitor until mesgStageStatusChanged, called back as the registered listener, sets the
 * completion flag and notifies; stopOperation then shuts the manager down. Failures either end the
 * process with exit status 1 or simply return, depending on the static exit-on-error setting.
 */
package oracle.sysman.ois.oisc.oiscq;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.ois.oisc.oiscg.OiscgIMesgStageStatusListener;
import oracle.sysman.ois.oisc.oiscg.OiscgReadBack;
import oracle.sysman.ois.oisc.oiscg.OiscgStageStatusEvent;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmComponentManager;
import oracle.sysman.ois.oisc.oiscs.OiscsStageCompIDWrapper;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuProgressMessagesFile;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * This class performs the various tasks in non-gui mode like verifyStage and Stage
 * for Message Staging & verification.
 */
public class OiscqMesgSilentStage implements OiscgIMesgStageStatusListener
{
  // Instance variables
  private boolean                 m_bVerifyOnly                = false;
  /**
   * Passed unchanged to doMesgVerifyStage; it is read from the parser in the constructor.
   */
  private boolean                 m_bTreatWarningsAsErrors     = false;
  /**
   * Static, so the resolved log path is shared by every instance; the constructor sets it from the
   * pending override or from the parser's log file.
   */
  private static String           m_sOutputLogFile             = null;
  private String                  m_sStageLocation             = null;
  private String                  m_sTranslationsArea          = null;
  private OiscuUniqueVector       m_oLanguagesToStage          = null;
  /**
   * Starts as an empty unique vector, but the constructor replaces it with the parser's list and
   * then with the inventory-filtered list, which can be null when the stage location cannot be
   * read or holds no components.
   */
  private OiscuUniqueVector       m_oCompIDWrappers=  new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsCompIDWrapper");
  /**
   * Progress log that every display call writes to; it is either a file or a writer over
   * System.out, and startOperation or cleanup closes it.
   */
  private OiscuProgressMessagesFile m_sMesgFile = null;
  /**
   * One-shot log location override: the constructor uses it when it is non-null and then resets it
   * to null. An empty value leaves the static log path unchanged.
   */
  private static String      m_strOutLogLoc = null;

  /**
   * Set by the constructor when no component manager could be obtained or no components were
   * requested; main then reports the error string and only cleans up instead of staging.
   */
  private boolean m_bErr = false;
  private boolean m_bErrResourceRequired = false;   //to indicate wheather error string to be searched to resource bundle
  /**
   * Holds either literal text or a resource key, as m_bErrResourceRequired tells; when it is null,
   * main prints nothing for the error.
   */
  private String  m_oErrString = null;

  /**
   * Completion flag guarded by this object's monitor: startOperation clears it and
   * mesgStageStatusChanged sets it, then wakes the waiting thread.
   */
  private boolean   m_bVerifyStageOver = false;

 // Standard Parameter Values
  private static boolean      s_bExitOnError = true;          // indicates whether the program will exit in case of an error

  // Static constants
  private static final String USAGE       = "Usage : mesgStager <specification_filename>";


  /**
   * Static manager obtained in the constructor and used later by stageComponents and
   * stopOperation; stopOperation skips shutdown while it is null.
   */
  private static OiscmComponentManager  m_oComponentManager;


   /**
   * Main function in a non-GUI client
   * @param argv    the commandline arguments
   */
  public static void main    ( String[] argv )
  throws OiscuParseException
  {
    OiscqMesgSilentStageParser parser= null;
    // Make sure we have some arguments
    FileInputStream  file = null;

    if( argv.length == 0 )
    {
      // No arguments, print usage, then quit

      System.err.println(USAGE);
      // When exit-on-error has been switched off through setExitOnError, this branch and every
      // later exiting failure branch returns from main instead of calling System.exit(1).
      if ( !s_bExitOnError )
        return;
      System.exit(1);
    }
    else
    {
      // Has arguments, open the file and run
      String[] args = null;
      try
      {
        // args[0] of the checked result is taken as the specification file.
        args = OiscuHelper.checkCommandLineArguments( argv );
      }
      catch( OiscuTextException  e )
      {
        System.err.println(e.getMessage());

        if ( !s_bExitOnError )
          return;
        System.exit(1);
      }

      if ( args.length == 0 )
      {
        // No script file specified
        System.err.println(USAGE);
        if ( !s_bExitOnError )
          return;
        System.exit(1);
      }
      else if ( args.length > 1 && !args[1].equalsIgnoreCase("-output_log_file"))
      {
          System.err.println(  OisrbResourceLoader.getString( "S_ADDITIONAL_PARAMETER" ) );
          System.err.println(USAGE);
          if ( !s_bExitOnError )
            return;
          System.exit(1);
      }
      int intArgPos = args.length;

      int intPos= -1;
      // Finds the first -output_log_file position; intPos stays -1 when the option is absent.
      for ( int j=0; j<intArgPos; j++ )
      {
        String str = args[j];
        if ( str.trim().equalsIgnoreCase("-output_log_file") )
        {
          intPos = j;
          break;
        }
      }

      String[] arrStr = null;
      if (intPos!=-1)
      {
        // Copies the tail starting at the option, so arrStr[0] is always the option itself.
        arrStr = new String[args.length-intPos];
        System.arraycopy(args, intPos, arrStr, 0, arrStr.length);
        int iSize = arrStr.length-1;

        // Walks the tail in option/value pairs. Each -output_log_file is noted as deprecated and
        // skipped together with the entry after it; the first other entry is reported as ignored,
        // clears the log override and ends the scan. For [-output_log_file, x.log], j goes from 0
        // to 2 and the loop ends with nothing else done.
        for (int j=0; j<=iSize; )
        {
          String str = arrStr[j];
          if ( str.trim().equalsIgnoreCase("-output_log_file") )
          {
            OiscuDebug.print( "Option -output_log_file is deprecated and ignored" );
            j = j+2;
            continue;
          }
          Object[] oArgs = {str};
          String sMsg = OisrbResourceLoader.getString( "S_IGNORE_ENTRY", oArgs );
          OiscuDebug.print( sMsg );
          m_strOutLogLoc= null;
          break;
        }
      }

      // Attempt to open the file
      try
      {
        // Debug output is initialized before the first print below.
        OiscuDebug.initialize();
        // this is to help debugging mode.
        OiscuDebug.print( "input file : " + args[0] );

        file = new FileInputStream( args[0] );
        // The parser gets an empty input table here; nothing from the command line is put into it.
        Hashtable commandLineInputs = new Hashtable();
        // If opening the file fails, control goes to the catch below and parser stays null; that
        // branch exits or returns before parser.Input is reached.
        parser = new OiscqMesgSilentStageParser( file );
        parser.setCommandLineInputs(commandLineInputs);
      }
      catch( IOException e )
      {
        System.out.println( OisrbResourceLoader.getString( "S_CANT_OPEN" ) + e.getMessage() );

        // close the file
        try
        {
          if ( file != null )
            file.close();
        }
        catch( IOException e2 )
        {
          // ignore
        }

        if ( !s_bExitOnError )
          return;
        System.exit(1);
      }
    }

    try
    {
      // Parses the whole specification; both parse failure types are written to the debug log and
      // end the run the same way.
      parser.Input();
    }
    catch( ParseException e )
    {
      OiscuDebug.print( e.getMessage() );
      OiscuDebug.print( OisrbResourceLoader.getString( "S_PARSER_ERROR" ) );
      // close the file
      try
      {
        if ( file != null )
          file.close();
      }
      catch( IOException e2 )
      {
        // ignore
      }

      if ( !s_bExitOnError )
        return;

      System.exit(1);
    }
    catch( OiscuParseException e )
    {
      OiscuDebug.print( e.getMessage() );
      OiscuDebug.print( OisrbResourceLoader.getString( "S_PARSER_ERROR" ) );

      // close the file
      try
      {
        if ( file != null )
          file.close();
      }
      catch( IOException e2 )
      {
        // ignore
      }

      if ( !s_bExitOnError )
        return;

      System.exit(1);
    }
    // Errors collected by the parser are printed but do not stop the run; the stager is still
    // built from whatever was parsed.
    Vector errors = parser.getErrors();
    if(errors != null && errors.size() != 0)
    {
      int n = errors.size();
      for(int i=0;i<n;i++)
        System.err.println(errors.elementAt(i));

    }
    // create the stager
    OiscqMesgSilentStage stager = new OiscqMesgSilentStage ( parser );
    // The constructor records setup problems instead of throwing, so this flag must be checked
    // before staging starts.
    if(stager.getError())
    {
      String errStr = stager.getErrorString();
      if(errStr != null)
      {
        // The stored string is printed as is, unless it is marked as a resource key, in which case
        // it is looked up first.
        if(!stager.getIfErrResourceRequired())
          OiscuDebug.print(errStr);
        else
          OiscuDebug.print(OisrbResourceLoader.getString(errStr));

      }
      // Only the progress log is closed on this path; the component manager is not shut down.
      stager.cleanup();
    }
    else // if there is no error
    {
      // startOperation blocks until staging or verification finishes, and stopOperation must
      // follow it; a failed shutdown ends the process when exit-on-error is set.
      stager.startOperation();
      try
      {
        stager.stopOperation( );
      }
      catch( OiscuTextException e )
      {
        if ( !s_bExitOnError )
          return;

        System.exit(1);
      }



    }
  } // main()

  /**
 *  Constructor for the object
 */
  public OiscqMesgSilentStage( OiscqMesgSilentStageParser parser )
  {
    // A pending non-null override is consumed here; the parser's log file is used only when no
    // override is pending.
    if( m_strOutLogLoc != null )
    {
      if( !m_strOutLogLoc.equals( "" ) )
        m_sOutputLogFile = m_strOutLogLoc;
      m_strOutLogLoc= null;
    }
    else
    {
       m_sOutputLogFile = parser.getLogFile();
    }

    boolean bLogFileSuccess = false;
    // A blank or missing path skips file creation. Both an open failure and a directory-creation
    // failure are reported and leave bLogFileSuccess false.
    if (m_sOutputLogFile != null && m_sOutputLogFile.trim().length() > 0 )
    {
      try
      {
        m_sMesgFile = new OiscuProgressMessagesFile(m_sOutputLogFile);
        bLogFileSuccess = true;
      }
      catch( IOException e )
      {
        OiscuDebug.print( OisrbResourceLoader.getString( "S_CANT_OPEN_FILE") + e.getMessage() );
      }
      catch( OiscuTextException e )
      {
        OiscuDebug.print( OisrbResourceLoader.getString( "S_CANT_MKDIR") + e.getMessage() );
      }

    }
    if( !bLogFileSuccess ) //  if failed in message file creation
    {
      // As a fallback, progress goes to standard output. When a path was given, the user is told
      // that the named log could not be created.
      m_sMesgFile = new OiscuProgressMessagesFile( new OutputStreamWriter( System.out ) );
      if((m_sOutputLogFile != null) && (m_sOutputLogFile.trim().length() != 0))
      {
        display(OisrbResourceLoader.getString( "S_UNABLE_CREATE_LOG_FILE" ) + m_sOutputLogFile);
      }
      display(OisrbResourceLoader.getString( "S_STANDARD_LOG" ) );
    }
    try
    {
      // A failure here records the message as plain text and returns early, leaving the component
      // list and the settings unset.
      m_oComponentManager = OiscmComponentManager.getComponentManager(m_sMesgFile);
    }
    catch( OiscuTextException e )
    {
      m_bErr = true;
      m_oErrString = e.getMessage();
      return;
    }
    display( "finished startup...." );

    m_oCompIDWrappers = parser.getCompIDs();
    // An empty request is treated as an error with no error string, because the progress log
    // already explains it.
    if (m_oCompIDWrappers == null || m_oCompIDWrappers.size() == 0)
    {
      // No components for staging
       m_sMesgFile.displayProgressMessage( OisrbResourceLoader.getString( "S_NO_COMP_FOR_STAGE" ));
       m_bErr = true;
       m_oErrString = null;
       m_bErrResourceRequired = false;
    }
    else
    {
      m_bVerifyOnly = parser.getVerifyOnly();
      m_bTreatWarningsAsErrors = parser.getIfTreatWarningsAsErrors();
      m_sStageLocation = parser.getStageLocation();
      m_sTranslationsArea = parser.getTranslationsArea();
      m_oLanguagesToStage = parser.getLanguages();
      // Replaces the requested list with wrappers built from the matching stage-inventory entries.
      // The result is null when the inventory cannot be read or is empty, and startOperation then
      // does nothing.
      m_oCompIDWrappers = getCompIDWrappers(parser.getCompIDs(),m_sStageLocation);
    }
  }

  /**
   * As its name suggest this creates a hashtable out of the command line inputs.
   */

  public static Hashtable processCommandLine(String[] args)
  throws OiscuTextException
  {
    // Joins every argument after args[0] with single spaces, so that a=b, a = b and a =b split
    // into the same tokens.
    StringBuffer sbuf =  new StringBuffer();
    Hashtable commandLineInputs = new Hashtable();
    for (int i=1; i < args.length; i++)
    {
      sbuf.append(args[i]).append(" ");
    }

    String s = sbuf.toString();

    final int SEEK_LHS=0;
    final int SEEK_EQUALS=1;
    final int SEEK_RHS=2;

    int state = SEEK_LHS;
    String lhs = new String();
    String rhs = new String();

    int cnt=0;
    String delimiters = "=\t\r\n ";
    // Delimiters are returned as tokens. Spaces are skipped below, but tabs and line breaks count
    // as tokens and are rejected wherever they appear.
    StringTokenizer st = new StringTokenizer(s, delimiters,true);
    while (st.hasMoreTokens())
    {
      try
      {
        String next;
        next = st.nextToken();
        if (next.equals(" "))
          continue;
        // cnt numbers the non-space tokens and is reported as the position of a bad token.
        cnt++;
        // Three-state machine that expects key, '=', value in turn. For args [x, a=b, c, =, d],
        // the tokens a = b c = d give {a=b, c=d}, and a repeated key keeps its last value.
        switch (state)
        {
          case SEEK_LHS:
            // A delimiter where a key is expected, such as a leading '=', is logged and thrown as
            // S_SILENT_INPUT_ERROR with the token and its position.
            if (delimiters.indexOf(next) != -1)
            {
              Object[] oArgs = { next, Integer.toString( cnt ) };
              String sMsg = OisrbResourceLoader.getString("S_ARG_ERROR", oArgs);
              OiscuDebug.print( sMsg );

              String[] params = { next, (new Integer(cnt)).toString() };
              OiscuTextException e = new OiscuTextException( "S_SILENT_INPUT_ERROR", params );
              throw e;
            }
          lhs = next;
          state = SEEK_EQUALS;
          break;

          case SEEK_EQUALS:
          if (!next.equals("="))
          {
            Object[] oArgs = { next, Integer.toString( cnt ) };
            String sMsg = OisrbResourceLoader.getString("S_ARG_ERROR", oArgs);
            OiscuDebug.print( sMsg );

            String[] params = { next, (new Integer(cnt)).toString() };
            OiscuTextException e = new OiscuTextException( "S_SILENT_INPUT_ERROR", params );
            throw e;
          }
          state = SEEK_RHS;
          break;

          case SEEK_RHS:
          if (delimiters.indexOf(next) != -1)
          {
            Object[] oArgs = { next, Integer.toString( cnt ) };
            String sMsg = OisrbResourceLoader.getString("S_ARG_ERROR", oArgs);
            OiscuDebug.print( sMsg );

            String[] params = { next, (new Integer(cnt)).toString() };
            OiscuTextException e = new OiscuTextException( "S_SILENT_INPUT_ERROR", params );
            throw e;
          }

          rhs = next;
          state = SEEK_LHS;
          // The pair is stored only once its value is read, and the machine returns to looking for
          // a key.
          commandLineInputs.put(lhs,rhs);
          break;
        }
      }
      catch(NoSuchElementException e)
      {
      }
    }

    // Input that ends after a key or after '=', such as a= alone, leaves the machine mid-pair and
    // is reported as unmatched with that key.
    if (state != SEEK_LHS)
    {
      Object[] oArgs = { lhs };
      String sMsg = OisrbResourceLoader.getString("S_UNMATCHED", oArgs );
      OiscuDebug.print( sMsg );


      String[] params = { lhs };
      OiscuTextException e = new OiscuTextException( "S_SILENT_UNMATCHED", params );
      throw e;
    }

    Enumeration keys = commandLineInputs.keys();
    while(keys.hasMoreElements())
    {
      String key = (String)keys.nextElement();
      // The parsed pairs are echoed only in debug mode.
      if(OiscuDebug.s_debug)
      OiscuDebug.print(key+" :: "+commandLineInputs.get(key));
    }

    return commandLineInputs;
  }


  /**
   * This function would start off the message list loading process as well
   * as start off the verify stage process.
   */
  public synchronized void startOperation()
  {
    // Cleared before staging starts, so only a completion event that arrives from this point on
    // can end the wait below.
    m_bVerifyStageOver = false;
    try
    {
      // With a null or empty component list, nothing is staged and there is no wait; the log is
      // still closed.
      if ((m_oCompIDWrappers != null) && (m_oCompIDWrappers.size() > 0))
      {
        display( OisrbResourceLoader.getString("S_START_VERIFYSTAGE") );

        this.stageComponents();
        // wait releases the monitor so the synchronized status callback can set the flag and
        // notify. The loop re-checks the flag after every wake-up, including interrupts, which are
        // ignored.
        while (m_bVerifyStageOver!=true)
        {
          try
          {
            this.wait();
          }
          catch (InterruptedException e)
          {
          }
        }
      }

    }
    catch (OiscmAbortException ae)
    {
      OiscuDebug.print( OisrbResourceLoader.getString("S_ABORT_EXCEP_STAGE") );
    }
    OiscuDebug.log("finished verify/stage");
    // Closes the progress log on both the normal and the abort path, so nothing can be displayed
    // through it afterwards.
    m_sMesgFile.close();
  }


  /**
   * This function would initiate the process of verify/stage by checking the type and then calling the
   * doMesgVerifyStage() method in the OiscmComponentManager class.
   *
   */
  public void  stageComponents()
  throws OiscmAbortException
  {
    // 1: stage, 0: verify only
    int iType = 1;
    // Verification alone keeps the requested order; staging first groups components by jar, and
    // times this when debugging is on.
    if (m_bVerifyOnly)
    {
      iType = 0;
    }
    else
    {
      long t1 = 0;
      if (OiscuDebug.s_debug)
        t1 = System.currentTimeMillis();
   
      arrangeComps();
      if (OiscuDebug.s_debug)
        OiscuDebug.log("Arranging " + m_oCompIDWrappers.size() + " comps took :"
                              + (System.currentTimeMillis() - t1) + " ms.");
    }

    //listeners to be notified of stage status changes
    Vector vMSSLs = new Vector(1, 1);
    // Adding this class to the listener vector
    vMSSLs.addElement(this);

     // This object is the only listener, which is how startOperation learns that the operation is
     // over.
     m_oComponentManager.doMesgVerifyStage(m_oCompIDWrappers,
                                            m_sStageLocation,
                                            m_sTranslationsArea,
                                            m_bTreatWarningsAsErrors,
                                            false,
                                            m_oLanguagesToStage.toVector(),
                                            vMSSLs,m_sMesgFile,iType);
  }

  /**
   * Does nothing.
   */
  public void  generateReport( )
  {
  }

  /**
   * This function would try to take down the system
   */
  public void stopOperation()
    throws OiscuTextException
  {
    // Shutdown is skipped when the constructor could not obtain a manager.
    if(m_oComponentManager != null)
      m_oComponentManager.shutdown();

    OiscuDebug.log("finished shutdown");
  }


  /**
   * Returns wrappers for the given components that are found in the inventory of this stage location
   */

  private OiscuUniqueVector getCompIDWrappers(OiscuUniqueVector oCompIDWrappers, String sStageLocation)
  {
    OiiiStageCompInvEntry[] oCompIDs = null;
    OiscuUniqueVector oCompIDsToStage = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsCompIDWrapper");

 	OiiiSourceAccess oSrcAcc = null;
    OiiiStageInventory oStageInventory = null;
    try
    {
      try
      {
        // The source access opened here is disposed in the finally block on every exit, including
        // the early null returns.
        oSrcAcc = OiscgReadBack.getSourceAccess( sStageLocation );
        oStageInventory = oSrcAcc.getStageInventory();

        oCompIDs = OiscgReadBack.getAllComponentInventory(sStageLocation, oStageInventory);
      }
      catch(OiscuTextException e)
    {
      m_sMesgFile.displayProgressMessage(e.getMessage());
      // Returns null rather than an empty list when the inventory cannot be read; the constructor
      // stores that null.
      return null;
    }

    //let's check for the validity of the staging area...
    if(oCompIDs == null || oCompIDs.length <= 0)
    {
      m_sMesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_NO_COMP_STAGED") + sStageLocation);
      return null;
    }
    int nCompIDs = oCompIDWrappers.size();
    //now let's make the check with this list
    //first check if those that were staged earlyer have been
    //successfully staged here ...
    for(int j = 0; j < nCompIDs; j ++)
    {
      OiscsStageCompIDWrapper oCompIDWrapper = (OiscsStageCompIDWrapper)oCompIDWrappers.elementAt(j);
      OiiiStageCompInvEntry oCompID2 = oCompIDWrapper.getStageCompInvEntry();
      boolean bCompFound = false;
      for(int i = 0; i < oCompIDs.length; i ++)
      {
        OiiiStageCompInvEntry oCompID1 = oCompIDs[i];

        // A requested component matches an inventory entry when the names, the versions and the
        // platform vectors are all equal; the first match ends the search.
        if(oCompID1.getCompInstallID().getName().equals(oCompID2.getName()) &&
                     oCompID1.getVersion().equals(oCompID2.getVersion()) &&
                     OiixVectorOps.vectorsEqual(oCompID1.getPlatforms(),oCompID2.getPlatforms()))
        {
          try
          {
            //each component must have an associated message bundle...
            oCompID1.getResourceBundle();
            // The wrapper is built from the inventory entry, not from the requested one, so
            // staging uses the stage location's data.
            oCompIDsToStage.addElement(new OiscsStageCompIDWrapper(oCompID1));
          }
          catch(OiscuCannotAddException e)
          {
            Object[] oArgs = { oCompID1 };
            String sMsg = OisrbResourceLoader.getString("S_CANT_INCLUDE_FOR_STAGING",oArgs);
            m_sMesgFile.displayProgressMessage(sMsg);
          }
          // A match counts as found even if it could not be added, so it gets the cannot-include
          // message but not the ignore message.
          bCompFound = true;
          break;
        }
      }
      // Requested components that are absent from the stage are only reported and left out of the
      // result.
      if(!bCompFound)
      {
        //this is not really an error... no need to abort...
        // just inform and continue
        Object[] oArgs = {oCompID2.getCompInstallID().getName(),oCompID2.getVersion()};
        String sMesg = OisrbResourceLoader.getString("S_IGNORE_INSTALL_UNIT", oArgs);
        display(sMesg);
      }
    }
    return oCompIDsToStage;
    } finally {
    	if( oSrcAcc != null)
    		oSrcAcc.dispose();
    }

  }

  /**
   * returns if there is any error in this program
   */
  public boolean getError()
  {
    return m_bErr;
  }

  /**
   * returns if the string returned by getErrorString is a resource bundle or just a
   * plain string
   */
  public boolean getIfErrResourceRequired()
  {
    return m_bErrResourceRequired;
  }

  /**
   * returns the error string or the backup resource bundle key
   */
  public String getErrorString()
  {
    return m_oErrString;
  }

  /**
   ** Cleans up everything
   */
  public void cleanup()
  {
    m_sMesgFile.close();
  }

  /**
   * To display a message
   */
  private void display(String s)
  {
    m_sMesgFile.displayProgressMessage(s);
  }


  /**
   * This function rearranges the components so that components from the same jar are grouped together.
   */

  private void arrangeComps()
  {
    // Buckets map each jar name to its wrappers, kept in their original relative order.
    Hashtable ht_Buckets = new Hashtable(10);

    int i = 0;

    // Step 1 : Place in buckets for rearrangement
    for(i = 0; i < m_oCompIDWrappers.size(); i++)
    {
      OiscsStageCompIDWrapper id = (OiscsStageCompIDWrapper)m_oCompIDWrappers.elementAt(i);
      String sJarName = id.getJarName();
      Vector vBucket = (Vector)ht_Buckets.get(sJarName);

      if(vBucket == null)
      {
        Vector vNewBucket = new Vector();
        vNewBucket.addElement(id);
        ht_Buckets.put(sJarName, vNewBucket);
      }
      else
      {
        vBucket.addElement(id);
        ht_Buckets.put(sJarName, vBucket);
      }
    }

    // Step 2 : Recreate the end product to be sent for staging

    m_oCompIDWrappers.removeAllElements();

    Enumeration keys = ht_Buckets.keys();
    Object key = null;
    Vector vIDs = null;

    // The list is rebuilt bucket by bucket in Hashtable enumeration order, so components of one
    // jar end up adjacent but the order between jars can change. For example, jars A, B, A become
    // A, A, B or B, A, A.
    while(keys.hasMoreElements())
    {
      key = keys.nextElement();
      vIDs = (Vector)ht_Buckets.get(key);
      for(i = 0; i < vIDs.size(); i++)
      {
        try
        {
          // An adding failure is only logged, and the failing component is left out of the rebuilt
          // list.
          m_oCompIDWrappers.addElement(vIDs.elementAt(i));
        }
        catch(OiscuCannotAddException  e)
        {
          Object[] oArgs = {vIDs.elementAt(i)};
          String sMesg = OisrbResourceLoader.getString("S_CANT_ADD_COMP", oArgs);
          OiscuDebug.log(sMesg + e.getMessage());
        }
      }
    }
  }


  //This method implements the method specified in the OiscgIMesgStageStatusListener

  @Override
  public synchronized void mesgStageStatusChanged(OiscgStageStatusEvent evt)
  {
    int evtID = evt.getID();
    switch (evtID)
    {
      // Event 70 ends the wait only in verify-only mode; when staging, the wait goes on until one
      // of the other handled events arrives.
      case 70: // message verify finished
      {
        if (m_bVerifyOnly) //since it is a verify only option and the flow has finished now
        {
          m_bVerifyStageOver = true;
          notifyAll();
        }
      }
      break;
      // Events 80 and 170 end the wait unconditionally.
      case 80:
      {
        m_bVerifyStageOver = true;
        notifyAll();
      }
      break;
      case 160: // staging finished, report the counts
      {
        int nerrors = evt.getNumErrors();
        int nWarnings = evt.getNumWarnings();
        // The total is the size of the list that was passed on after filtering and regrouping; the
        // two displayed counts come straight from the event's error and warning counts.
        int total = m_oCompIDWrappers.size();
        display( OisrbResourceLoader.getString("S_COMP_FOR_STAGE") + total);
        display( OisrbResourceLoader.getString("S_COMP_SUCCESS_STAGE") +nerrors);
        display(OisrbResourceLoader.getString("S_COMP_FAIL_STAGE") +nWarnings);

        // Each ending case sets the flag before notifyAll, so the loop in startOperation exits on
        // its next check.
        m_bVerifyStageOver = true;
        notifyAll();
      }
      break;
      case 170:
      {
        m_bVerifyStageOver = true;
        notifyAll();
      }
      break;
    }
  }
  
  public static boolean getExitOnError()
  {
    return s_bExitOnError;
  }
  /**
   * Setting this to false makes main return on failure instead of calling System.exit(1); being
   * static, it applies to every later call of main in the JVM.
   */
  public static void setExitOnError(boolean bNewStatus)
  {
    s_bExitOnError = bNewStatus;
  }
}
