package oracle.sysman.oii.oiif.oiifb;

import com.oracle.cie.common.util.StringUtil;

import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstPostActionsPhase;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionPlan;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiio.oiiol.OiiolXMLConfigLog;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisConfigArgElem;
import oracle.sysman.oii.oiis.OiisConfigToolDetails;
import oracle.sysman.oii.oiis.OiisPostInstallTool;
import oracle.sysman.oii.oiix.OiixBufferOutputStream;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixRunnableCmd;
import oracle.sysman.oii.oiix.OiixSpawnException;
import oracle.sysman.oii.oiix.OiixThreadLaunchException;
import oracle.sysman.oii.oiix.OiixThreadLauncher;
import oracle.sysman.oii.oiix.OiixWorkNotifiable;

/**
 * This represents the exec that we need to launch in order to
 * get a ConfigTool to run.
 *
 *  The phase tells us which tool to launch.  We
 * then go and query the ConfigToolDetails obj in which
 * all config launch data is kept.  We then construct the various
 * String args for an OiixRunnableCmd which is
 * launched via an OiixThreadLauncher on a background thread.
 * The launch is monitored via a WorkNotifiable obj specified by
 * the consumer.
 */
public class
    OiifbConfigLauncher
    implements OiixWorkNotifiable
{

  private static final Logger _logger = Logger.getLogger(OiifbConfigLauncher.class.getName());

  // these next static finals should really be a 
  // particular type-safe enumeration class...
  /**
   * constant to specify REQ_PR config tool
   */
  public static final int reqAL = 1;
  /** constant to specify OPT_PR config tool */
  public static final int optAL = 2;
  /** constant to specify OPT_NOT_PR config tool */
  public static final int optNonAL = 3;

  /** Tool Exec Failed */
  public static final int FAILED = 1;
  /** Tool Exec Succeeded */
  public static final int SUCCEEDED = 0;
  /** Tool Exec Canceled */
  public static final int CANCELED = -1;

  private OiixWorkNotifiable
      myClient = null;

  private OiicInstPostActionsPhase m_phase;

  private String m_toolName = null;
  private OiisPostInstallTool m_pTool;  
  private OiixRunnableCmd
                    m_runCmd = null;
  
  /**
   * The result stays FAILED until a completed run sets it.
   */
  private int m_configToolResult = FAILED;
  
  private boolean m_bToolCanceled = false;

  private OutputStream m_configToolStream = null;
  
  private OiixThreadLauncher  m_thrLauncher = null;
  
  // the following is written to the config log as a separator
  private static String LOG_SEPARATOR = "------------------------------------------------";

  /**
   * Constructor requires the OiicInstPostActionsPhase that spawns us.
   */
  public
  OiifbConfigLauncher(OiicInstPostActionsPhase phase)
  {
    m_phase = phase;
    // One thread launcher is kept per instance and reused for every tool.
    m_thrLauncher = new OiixThreadLauncher();
  }

  /**
   * Asynch method to drive the launch of a configtool execution.
   * Will in turn launch the tool on a thread in backgnd.
   */
   
  public
  int
  onSelectConfig(String elementSelected, int index, int toolType, OutputStream results)
  {
    
    String msg;

    // assume failure until the tool reports otherwise
    m_configToolResult = FAILED;
    // set this to false for each new execution
    m_bToolCanceled = false;
    // When the caller passes a stream, stdout and stderr share it. When the caller passes null,
    // two local buffers are created and not kept, so the failure paths in workCompleted can only
    // dump output when the caller supplied an OiixBufferOutputStream.
    m_configToolStream = results;
 
    m_pTool = null;
    m_toolName = null;
 
    // get the tool.
    m_pTool = getConfigToolDetails(toolType, index).getPostInstallTool();
    // Only reqAL, optAL and optNonAL are valid tool types. For any other value
    // getConfigToolDetails yields null and this dereference throws.
    m_toolName = getConfigToolDetails(toolType, index).getExternalName();
    // The launch type selects both the command and its arguments. It must be computed before
    // either is fetched.
    int nToolLaunchType = getToolLaunchType(m_phase, m_pTool);
    String command =  m_pTool.getCommand(nToolLaunchType);
    String[] args =  m_pTool.getCommandLineArgs(nToolLaunchType);
    boolean bUseCommandArray =  m_pTool.isUseCommmandArray();
    
    // if nobody passed us stream, then we put the output to
    // buffered stream so we can use its content later for log
    // messages.
    OutputStream errStream =
                    ((m_configToolStream != null)
                      ?(m_configToolStream) 
                      :(new OiixBufferOutputStream()));
    OutputStream outStream =
                      ((m_configToolStream != null)
                        ?(m_configToolStream) 
                        :(new OiixBufferOutputStream()));

    // Both the output list and the error list also feed the shared config log stream, so the
    // tool's output always reaches the config log.
    OutputStream configStream = OiiolTextLogger.getConfigLogStream();
    
    ArrayList outStreams = new ArrayList(2);
    
    outStreams.add(outStream);
    outStreams.add(configStream);
    
    ArrayList errStreams = new ArrayList(2);
    
    errStreams.add(errStream);
    errStreams.add(configStream);
    
    // both outputs also go to the config log stream.
    m_runCmd =
      new OiixRunnableCmd(command,
                          args, 
                          outStreams,
                          errStreams,
                          bUseCommandArray);

    //
    // Now we need to get the loc where the tool puts its logs
    // and send this to our xml config log so that it can know
    // how to get at the data for logging.
    //
    
    OiisCompContext oCompContext = m_pTool.getCompContext();
    OiicPullSession pullSession = oCompContext.getSession();
    OiicSessionPlan oSessionPlan = pullSession.getSessionPlan();
    OiiiInstallCompInvEntry icie = (OiiiInstallCompInvEntry) oSessionPlan.getAdditionInfo(oCompContext.getCompInstallID());
    
    // Without an inventory entry the tool still launches, but it is not registered with any XML
    // config log.
    if(icie != null)
    {
      OiiiCompInstallID oCompId = icie.getCompInstallID();
      int ohIndex = pullSession.getHomeIndex(oCompId);
      
      OiiiInstallAreaControl oInstAreaControl = OiiiInstallAreaControl.getInstallAreaControl();
      String sCompLoc = icie.getLocationInXMLInventory();
      
      String sConfigLogLoc = oInstAreaControl.getXMLConfigLogLoc(ohIndex, sCompLoc);
    
      // A null config log means the tool is not recorded there, and the launch continues anyway.
      OiiolXMLConfigLog oConfigLog = m_phase.getConfigLog(sConfigLogLoc);
    
      if(oConfigLog != null)
      {
        oConfigLog.setCompID(oCompId);
        oConfigLog.addConfigToolForLog(m_pTool);
      }
    }
    
    try
    { 
      // This launcher must be the notifiable before the work is set, so that workStarted and
      // workCompleted arrive here and get forwarded to the client.
      m_thrLauncher.setWorkNotifiable(this);
      
      msg = OiixResourceBundle.getString("S_LOG_LAUNCHED_TOOL"); 

      String [] sTmpArr = new String[1];

      sTmpArr[0] = m_toolName;

      msg = MessageFormat.format(msg,sTmpArr);
      
      _logger.info(msg);

      if (m_phase.getSession().isSilentMode())
        OiiolTextLogger.writeMessageToConsole(msg);
      
      OiiolTextLogger.writeToConfigLog(OiiolTextLogger.NEW_LINE);
      
      OiiolTextLogger.writeToConfigLog(LOG_SEPARATOR);

      OiiolTextLogger.writeToConfigLog(msg);
      OiiolTextLogger.writeToConfigLog(LOG_SEPARATOR);
      OiiolTextLogger.writeToConfigLog(OiiolTextLogger.NEW_LINE);

      String sToolTypeStr = null; 
      
      // Only reqAL is logged as recommended. optAL and optNonAL are both logged as optional.
      if(toolType == reqAL)
        sToolTypeStr = OiixResourceBundle.getString("S_TOOLTYPE_RECOMMENDED");
      else
        sToolTypeStr = OiixResourceBundle.getString("S_TOOLTYPE_OPTIONAL");
      
      msg = OiixResourceBundle.getString("S_LOG_TOOL_TYPE", new Object[] {sToolTypeStr});

      _logger.info(msg);
      OiiolTextLogger.writeToConfigLog(msg);

      if (m_phase.getSession().isSilentMode())
        OiiolTextLogger.writeMessageToConsole(msg);
      
      //for log file, get the commandline that we will use for logging

      String sCommandToLog = m_pTool.constructLogCommand(nToolLaunchType);

      msg = OiixResourceBundle.getString("S_LOG_COMMAND_SPAWNED");

      // The single-slot argument array is reused for every message that takes one argument.
      sTmpArr[0] = sCommandToLog;

      msg = MessageFormat.format(msg,sTmpArr);

      _logger.info(msg);
      
      OiiolTextLogger.writeToConfigLog(msg);
      
      OiiolTextLogger.writeToConfigLog(OiiolTextLogger.NEW_LINE);
      
      if (m_phase.getSession().isSilentMode())
        OiiolTextLogger.writeMessageToConsole(msg);
      
      //
      // Since some configtools dont echo out a log pointer,
      // we can stick one in as a service to the consumer
      // if the tool has a log location argument.
      //
      OiisConfigArgElem logLocArg = m_pTool.getArgument("LogLocation");
      
      // The log pointer is written only when the tool declares a LogLocation argument.
      if(null!= logLocArg) 
      {
        // first argument is the location of the log.
        String logLoc = logLocArg.getValue();
        
        msg = OiixResourceBundle.getString("S_LOG_DIR_POINTER");
        
          sTmpArr[0] = logLoc;
        
          msg = MessageFormat.format(msg,sTmpArr);

          _logger.info(msg);
          
          OiiolTextLogger.writeToConfigLog(msg);
          OiiolTextLogger.writeToConfigLog(OiiolTextLogger.NEW_LINE);


        }
        
      //
      // now that we have our LOG POINTER embedded, we can spawn it
      //
      m_thrLauncher.setWork(m_runCmd);
            
    }
    catch(OiixThreadLaunchException e)
    {
      if(!OiicPullSession.isSilentMode() && !m_phase.getSession().isCloneMode()) // if in -s mode we need to see this...
      {
        _logger.info(errStream.toString());
      }
      else
      {
        _logger.info(errStream.toString());
        OiiolTextLogger.writeMessageToConsole(errStream.toString());
      }
      OiiolTextLogger.writeToConfigLog(errStream.toString());
      
      m_configToolResult = FAILED;
      // If the launch itself fails, completion is reported synchronously with FAILED, and
      // workCompleted on this object is not invoked.
      m_thrLauncher.clearClient();
      
      if (myClient != null)
        myClient.workCompleted(this);
      
    }
    // The return value is always FAILED. The real outcome is known only after workCompleted has
    // run, via getResultFromLastTool.
    return FAILED;
  }


  /**
   * retrieves the correct launch type for the current tool.
   * @param phase PostInstallPhase that is starting up the tool
   * @param pTool the tool config that we will launch.
   * @return correct constant for launch arg type.
   * 
   */
  private
  int 
  getToolLaunchType(OiicInstPostActionsPhase phase,
                    OiisPostInstallTool pTool)
  {
    // 1: interactive, 3: silent, 5: clone
    int nToolLaunchType = 1;
    
    // ---------------------------------------------------------------
    // --------------Figure Out Launch Type For Tool------------------
    // ---------------------------------------------------------------

    // Default: Is it interactive run type?
    if (phase.getSession().isSilentMode())    
      nToolLaunchType = 3;

    // Cloning support
    if (phase.getSession().isCloneMode())
    {
      // In clone mode, launch type 5 is used only for tools that support cloning. Other tools fall
      // back to silent (3) or interactive (1) according to the session.
      if (pTool.isClone())
        nToolLaunchType = 5;
      else
      {
        if (phase.getSession().isSilentMode())
          nToolLaunchType = 3;
        else
            nToolLaunchType = 1;
      }
    }    
    return(nToolLaunchType);
  }	
  	
  /**
   * Method to determine the success or failure of a given tool that
   * was launched.
   * 
   * @return failed or succeeded values depending on tool exec.
   */
   public int getResultFromLastTool()
   {
     return m_configToolResult;
   }
	
  /**
   * Registers the single client that receives notices on
   * when a tool finished working.
   */
  public void setWorkNotifiable(OiixWorkNotifiable    client)
    throws Exception
  {
    // Exactly one client is allowed. A second registration throws even if it is the same client,
    // until clearClient resets it.
    if(myClient==null)
      myClient = client;
    else
    {
      throw new Exception("Too many listeners");
    }
  }
  
  /**
   * clears the registered notifiable and the current command.
   */
  public void clearClient()
  {
     // Dropping the command means a later stopRunningTool has nothing to stop, and
     // getCurrentConfigToolCmd returns null.
     myClient = null;
     m_runCmd = null;

  }
  
  /**
   * allows for forceful cancellation. 
   */
  public void stopRunningTool()
  {
    // The flag is set before the process is stopped, so the completion handler reports CANCELED.
    // It stays set until the next onSelectConfig.
    m_bToolCanceled = true;
    
    if(m_runCmd != null)
    {
      m_runCmd.stopRunningProcess();
    }
  }
  
  /**
   * Valid codes are exactly CANCELED (-1), SUCCEEDED (0) and FAILED (1).
   */
  private boolean isValidExitCode(int code)
  {
    if(code != CANCELED &&
       code != FAILED  &&
       code != SUCCEEDED )
    {
      return false;
    }
   else
   {
      return true;
   }  
  }
  
  /**
   * required implementation of the WorkNotifiable interface.
   * pass it on to the consumer
   */
   
  public void 
  workStarted(Object work )
  {
    // The client receives this launcher rather than the underlying command, so it can query the
    // result and the tool name.
    if(myClient != null)
      myClient.workStarted(this);
  }

 /**
   * job exec completed.
   * Determine its success or failure, record
   * it and finally notify the consumer so that
   * it can perform needed cleanup.
   */
  public void 
  workCompleted(Object work )
  {
    // we need this a lot...
    String toolNameArgs[] ={m_toolName};

    try
    {

      String lTxt;

      // An exception captured by the command is rethrown here so that both spawn errors and other
      // errors go through the catch blocks below, which force FAILED.
      if(m_runCmd.isExceptionThrown())
        throw m_runCmd.getException();

      // even tho user canceled
      // we must continue cause we must still
      // spawn the other tools somehow 
      // called by forcefully canceling the returncode
    
      if(m_bToolCanceled == false)
      {
        // A cancel request overrides the process exit code. A canceled tool reports CANCELED even
        // if it exited with 0.
        m_configToolResult = m_runCmd.getResultCode();    
      }
      else
      {
        m_configToolResult = CANCELED;
      }
      
      // Only -1, 0 and 1 are accepted as tool results. Any other code is logged raw and then
      // folded into FAILED, so the failure message below is also written. For example, an exit
      // code of 2 logs the invalid-code text followed by "2", then "tool failed".
      if(!isValidExitCode(m_configToolResult))
      {
        lTxt = OiixResourceBundle.getString("S_LOG_INVALID_EXIT_CODE")  
               + m_configToolResult;
        m_configToolResult = FAILED;
        if( (OiicPullSession.isSilentMode()) || (m_phase.getSession().isCloneMode()) )
        {
          _logger.info(lTxt);
          OiiolTextLogger.writeMessageToConsole(lTxt);
        }
        else
        {
          _logger.info(lTxt);
        }
        
        OiiolTextLogger.writeToConfigLog(lTxt);
      }


      // tell em about it if we failed
      if(m_configToolResult == FAILED)
      {
        lTxt = OiixResourceBundle.getString("S_LOG_TOOL_FAILED");
        lTxt = 
            MessageFormat.format(lTxt,
                                 toolNameArgs);
        
        if( (OiicPullSession.isSilentMode()) || (m_phase.getSession().isCloneMode()) )
        {
          _logger.info(lTxt);
          OiiolTextLogger.writeMessageToConsole(lTxt);
        }
        else
        {
          _logger.info(lTxt);
        }
        
        OiiolTextLogger.writeToConfigLog(lTxt);

        if(m_configToolStream != null)
        {
          if(m_configToolStream instanceof OiixBufferOutputStream)
          {
            // tool FAILED
            // here's the ERROR STREAM
            OiixBufferOutputStream err = (OiixBufferOutputStream)m_configToolStream;
            
            if( (OiicPullSession.isSilentMode()) || (m_phase.getSession().isCloneMode()) )
            {
              _logger.info(err.getContents());
              OiiolTextLogger.writeMessageToConsole(err.getContents());
            }
            else
            {
              _logger.info(err.getContents());
            }
          }
        }
        
        
      }  

      if(m_configToolResult == CANCELED)
      {
        lTxt = OiixResourceBundle.getString("S_LOG_TOOL_CANCELED");
        lTxt = 
           MessageFormat.format(lTxt,
                                toolNameArgs);
        if( (OiicPullSession.isSilentMode()) || (m_phase.getSession().isCloneMode()) )
        {
          _logger.info(lTxt);
          OiiolTextLogger.writeMessageToConsole(lTxt);
        }
        else
        {
          _logger.info(lTxt);
        }

        OiiolTextLogger.writeToConfigLog(lTxt);
        
      }  
      
      if(m_configToolResult == SUCCEEDED)
      {
          // each time one tool succeeds, we mark its component instead of
          // waiting for all tools to succeed.

          OiisCompContext oCompContext = m_pTool.getCompContext();
          OiicPullSession pullSession = oCompContext.getSession();
          OiicSessionPlan oSessionPlan = pullSession.getSessionPlan();

          lTxt = OiixResourceBundle.getString("S_LOG_TOOL_SUCCEEDED");
          lTxt = 
              MessageFormat.format(lTxt,
                                   toolNameArgs);
          _logger.info(lTxt);
          OiiolTextLogger.writeToConfigLog(lTxt);
          // On success the message goes to the console only in silent or clone mode. The logger
          // and the config log always get it.
          if( (OiicPullSession.isSilentMode()) || (m_phase.getSession().isCloneMode()) )
          {
            OiiolTextLogger.writeMessageToConsole(lTxt);
          }
      
          // we tell the session plan the component has advanced
          // so that if other tools after it fail we can come back
          // in and continue off the appropriate point.
          if (m_pTool.isRequired())
            oSessionPlan.setAdditionPhase(oCompContext.getCompInstallID(),
                                      50);

          // The deinstall flag is set only after a successful run.
          if(m_pTool.needDeinstallLog()) 
            m_pTool.setDeinstall(true);
      }


    }
    catch(OiixSpawnException spx)
    {
      m_configToolResult = FAILED;

      String lTxt = OiixResourceBundle.getString("S_LOG_TOOL_FAILED");

      lTxt =
          MessageFormat.format(lTxt,
                               toolNameArgs);
      if( (OiicPullSession.isSilentMode()) || (m_phase.getSession().isCloneMode()) )
      {
        _logger.info(lTxt);
        OiiolTextLogger.writeMessageToConsole(lTxt);
      }
      else
      {
        _logger.info(lTxt);
      }

      OiiolTextLogger.writeToConfigLog(lTxt);

      if (m_configToolStream != null)
      {
        if (m_configToolStream instanceof OiixBufferOutputStream)
        {
          // tool FAILED
          // here's the ERROR STREAM
          OiixBufferOutputStream err = (OiixBufferOutputStream) m_configToolStream;

          if ( (OiicPullSession.isSilentMode()) || (m_phase.getSession().isCloneMode()))
          {
            _logger.info(err.getContents());
            OiiolTextLogger.writeMessageToConsole(err.getContents());
          }
          else
          {
            _logger.info(err.getContents());
          }
        }
      }

      // Stack traces are kept at finest level only. The visible failure output is the message and
      // the buffered stream.
      _logger.finest(StringUtil.getStackTrace(spx));
    }
    catch(Exception x)
    {
      m_configToolResult = FAILED;
   
      String lTxt = OiixResourceBundle.getString("S_LOG_TOOL_FAILED");
      lTxt = 
          MessageFormat.format(lTxt,
                               toolNameArgs);
      if( (OiicPullSession.isSilentMode()) || (m_phase.getSession().isCloneMode()) )
      {
        _logger.info(lTxt);
        OiiolTextLogger.writeMessageToConsole(lTxt);
      }
      else
      {
        _logger.info(lTxt);
      }

      OiiolTextLogger.writeToConfigLog(lTxt);
      
 
      if(m_configToolStream != null)
      {
        if(m_configToolStream instanceof OiixBufferOutputStream)
        {
          // tool FAILED
          // here's the ERROR STREAM
          OiixBufferOutputStream err = (OiixBufferOutputStream)m_configToolStream;
          
          if( (OiicPullSession.isSilentMode()) || (m_phase.getSession().isCloneMode()) )
          {
            _logger.info(err.getContents());
            OiiolTextLogger.writeMessageToConsole(err.getContents());
          }
          else
          {
            _logger.info(err.getContents());
          }
        }
      }
    
      _logger.finest(StringUtil.getStackTrace(x));
    }
   
    // since the user can elect to close the streams themselves
    // or not, they may run into null pointers, so lets take the
    // good route by closing them ourselves here.
       
    if(m_configToolStream != null)
    {
      // The caller's stream is closed after every run, on success and on failure alike. It must
      // not be reused for a later tool.
      try{  
        m_configToolStream.close();
        
      }catch(Exception e){
        
          e.printStackTrace();
      }
    }

    // The launcher is cleared before the client is notified. The client may start the next tool
    // from inside workCompleted and so reuse the same launcher.
    m_thrLauncher.clearClient();
    if (myClient != null)
      myClient.workCompleted(this);

  }

  /**
   * retrieves the runnable cmd that is used to
   * launch the current tool.
   */
  public OiixRunnableCmd getCurrentConfigToolCmd()
  {
    return m_runCmd;
  }
  
  /**
   * retrieves the tool name of the current tool.
   */
  public String getCurrentToolName()
  {
    return m_toolName;
  }
  
  /**
   * This builds the logged command line without launching anything, using the same launch type
   * rules as a real run.
   */
  public String getLogCommand(int nToolType, int nToolIndex)
  {
    String sCommandLine;
    
    OiisPostInstallTool pTool = getConfigToolDetails(nToolType, nToolIndex).getPostInstallTool();	
    int nToolLaunchType = getToolLaunchType(m_phase, pTool);
    
    sCommandLine = pTool.constructLogCommand(nToolLaunchType);
    
    return sCommandLine;
  }
  
  //This method gets appropriate ConfigTool Details object based on the tool
  // type and Index 
  private OiisConfigToolDetails getConfigToolDetails(int toolType, int index)
    {
        OiisConfigToolDetails toolDetails = null;
        
        // An unknown tool type leaves the details null.
        switch (toolType) 
        {
            case OiifbConfigLauncher.reqAL:
      		    toolDetails = m_phase.getReqConfigToolDetails(index);
                break;
            case OiifbConfigLauncher.optAL:
      		    toolDetails = m_phase.getOptALConfigToolDetails(index);
                break;
            case OiifbConfigLauncher.optNonAL:
                toolDetails = m_phase.getOptNonALConfigToolDetails(index);
                break;
        }

        
        return toolDetails;
    }
    
}
