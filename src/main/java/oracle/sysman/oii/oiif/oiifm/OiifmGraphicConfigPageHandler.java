package oracle.sysman.oii.oiif.oiifm;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstPostActionsPhase;
import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbConfigController;
import oracle.sysman.oii.oiif.oiifb.OiifbConfigLauncher;
import oracle.sysman.oii.oiif.oiifb.OiifbConfigResultListener;
import oracle.sysman.oii.oiif.oiifb.OiifbConfigToolInfo;
import oracle.sysman.oii.oiif.oiifb.OiifbConfigToolInfoPerSession;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbProgressControl;
import oracle.sysman.oii.oiif.oiifb.OiifbSyncObject;
import oracle.sysman.oii.oiif.oiifw.OiifwAutoConfigWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwWizActionListener;
import oracle.sysman.oii.oiif.oiifw.OiifwWizDialog;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisPostInstallTool;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixBufferOutputStream;
import oracle.sysman.oii.oiix.OiixCFOps;
import oracle.sysman.oii.oiix.OiixDebug;
import oracle.sysman.oii.oiix.OiixHelp;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixWorkNotifiable;

/**
 * Handler for the Configuration Tools wizard page. It receives wizard button actions, work
 * notifications from the config launcher and config results, and it blocks the page thread on
 * m_syncObj until a button handler signals it.
 */
public class OiifmGraphicConfigPageHandler
    implements OiifwWizActionListener, 
               OiixWorkNotifiable, 
               OiifbConfigResultListener, ActionListener
{
    // Logger for this class
    private static final Logger _logger =
      Logger.getLogger(OiifmGraphicConfigPageHandler.class.getName());
    
                       
/*******************************************************************************************************************************
 Constants and Instance Variables
*******************************************************************************************************************************/

  private static final int       TOOL_CANCELED                                                                                     = -1;
  /**
   * Tool result codes. isValidExitCode accepts only these three.
   */
  private static final int       TOOL_SUCCEEDED                                                                                    = 0;
  private static final int       TOOL_FAILED                                                                                       = 1;

  // Aggregate status codes of a config tool run
  private static final int       TOOLS_SUCCEEDED                                                                                   = 0;

  /**
   * Aggregate statuses, checked in the order 1, 2, 3, 4 after the tools run.
   */
  private static final int       TOOLS_FAILED_RECOMMENDED                                                                          = 1;

  private static final int       TOOLS_FAILED_OPTIONAL                                                                             = 2;

  private static final int       TOOLS_SKIPPED_RECOMMENDED                                                                         = 3;

  private static final int       TOOLS_SKIPPED_OPTIONAL                                                                            = 4;

  private OiifwAutoConfigWCDE    m_configWCDE;                                                                                     // The WCDE associated with this handler

  private OiifbSyncObject        m_toolFinishSync;                                                                                 // Used to sync with the thread waiting for tool to finish

  private Vector                 m_recToolNames;                                                                                   //storage for recommended command names

  private Vector                 m_optToolNames;                                                                                   //storage for optional command names

  private OiifbConfigLauncher    m_configLauncher;

  private OiifmGraphicInterfaceManager m_graphicInterfaceManager;

  private OiifbSyncObject              m_syncObj;

  /**
   * Recomputed by launchSelectedTools and handleActionEnd, and forced to true by
   * onAllToolsSucceeded.
   */
  private boolean                      m_allToolsSucceeded;

  /**
   * Written by workCompleted from the launcher's last result and only logged there.
   */
  private int                          m_toolResult;

  private OiicPullSession              m_pullSession;

  private OiicInstPostActionsPhase     m_phase;

  /**
   * launchSelectedTools increments its attempt count once per loop iteration.
   */
  private OiifbConfigToolInfo          m_currentToolInfo;

  private OiifbProgressControl         m_oProgressControl;
  
  /**
   * Set by onStop when the user confirms the alert, then consumed and reset by the
   * launchSelectedTools loop.
   */
  public boolean m_bStop                                                                                                         = false;

  // Flag for ignoring config tools.  Initialized to opposite of
  // whatever value is in oracle.installer.config (default is true)
  private boolean                      m_bSkipAllConfigTools                                                                     = !Boolean.getBoolean("oracle.installer.config");

  // Data Members for tracking the Config Controller behaviour
  private Vector                       m_configTools;                                                                            // container of the config tool wrapper object OiifbConfigToolInfoPerSession.
  private OiifbConfigController        m_configHandler; 

  // Whether running the tools is allowed
  private boolean                      m_bRunAllowed                                                                             = false;
   
  /**
   * Constructor for the launcher path. m_configHandler and m_configTools stay null, so
   * processWizardPageForCfw, onRun and the tool counting need an instance from the other
   * constructor.
   */
  public OiifmGraphicConfigPageHandler(
    final OiifmGraphicInterfaceManager oInterfaceMgr,
    final OiicInstPostActionsPhase postActionsPhase,
    final Vector recToolNames,
    final Vector optToolNames )
  {
    m_recToolNames = recToolNames;
    m_optToolNames = optToolNames;
    // create the config launcher with the post-install actions phase
    m_configLauncher = new OiifbConfigLauncher( postActionsPhase );
    m_phase = postActionsPhase;
    m_toolFinishSync = new OiifbSyncObject();
    m_graphicInterfaceManager = oInterfaceMgr;    
  }

  /**
   * Constructor for the controller path. m_recToolNames, m_optToolNames and m_configLauncher stay
   * null, so launchSelectedTools needs an instance from the other constructor.
   */
  public OiifmGraphicConfigPageHandler(
    final OiifmGraphicInterfaceManager oInterfaceMgr,
    final OiicInstPostActionsPhase postActionsPhase,
    final Vector configToolNames )
  {
    m_configTools = configToolNames;
    m_configHandler = new OiifbConfigController();
    m_phase = postActionsPhase;
    m_toolFinishSync = new OiifbSyncObject();
    m_graphicInterfaceManager = oInterfaceMgr;
  }

  private OiifmGraphicInterfaceManager getInterfaceManager()
  {
    return m_graphicInterfaceManager;
  }

/*******************************************************************************************************************************
   Method processWizardPageForCfw()
  /******************************************************************************************************************************
  /* DESCRIPTION :
  /*   This method is called when the Configuration Tools wizard page is being iterated to. It sets up the wizard dialog,
  /*   launches the config tools through the config controller and reports tools that failed or were skipped.
  /* PARAMETERS :
  /*   <I> wizElem : The WCDE reference instance identifying this wizard page
  /*   <I> isBack  : Whether the page is reached by going back
  /* RETURNS : 0
 *******************************************************************************************************************************/
  public int processWizardPageForCfw(
    OiifwAutoConfigWCDE wizElem,
    boolean isBack )
    throws OiifbEndIterateException
  {
    int retVal = 0;
    
    // Kept so that onHelp can look up the help key. onHelp needs this method to have run first.
    m_configWCDE = wizElem;

    // Initialize the wizard dialog
    OiifwWizDialog  wd = getWizardDialog();

    wd.setViewOnly(true);
    wd.addWizardActionListener(this);
    // Set Dialog title
    String[] sArg =
    { wizElem.getDisplayName() };
    String sTitle = OiixResourceBundle.getString("S_APP_TITLE", sArg);

    wd.setTitle(sTitle);
 
    retVal = 0;
    // A new sync object is created on every visit to the page. onNext, onBack and onExitConfirm
    // signal it to release the waiting thread.
    m_syncObj = new OiifbSyncObject();
    // m_pullSession is first set here. launchSelectedTools, handleActionEnd, setPhase and
    // onAllToolsSucceeded all use it, so this method must run before them.
    m_pullSession = wizElem.getInstallSession();
    
    // Get the session context from the wizElem
    OiicSessionContext oContext = m_pullSession.getSessionContext();
        
    // get the variable.
    OiisVariable variable = oContext.getVariable("SHOW_CONFIG_TOOL_PAGE");
    
    // get whether the config tool page is shown
    Boolean bVal = (Boolean)variable.getValue();

    // A forward visit runs the tools. A back visit only restores the buttons and waits for the
    // page to be dismissed.
    if(!isBack)
    {
      // onRun makes the same launchConfigTools call with true.
      boolean bRunConfigToolsSilent = false;
      
      // Disable the navigation buttons while the tools run.
      wd.setEnabledButton(OiifwWizDialog.BACK,
          false);

      wd.setEnabledButton(OiifwWizDialog.NEXT,
          false);

      wd.setEnabledButton(OiifwWizDialog.EXIT,
          false);

      wd.setEnabledButton(OiifwWizDialog.HELP,
          false);

      wd.setEnabledButton(OiifwWizDialog.INSTALLED_PRODUCTS,
          false);
                
      wd.setNavButtonState(OiifwWizDialog.INSTALLED_PRODUCTS,
          false);
        
      wd.setNavButtonState(OiifwWizDialog.BACK,
          false);
      
      wd.setEnabledButton(OiifwWizDialog.STOP,
          true);
      
      // The controller's return value stands only if none of the four checks below match. The
      // checks run in precedence order: a failed recommended tool outranks a failed optional tool,
      // which outranks a skipped recommended tool, then a skipped optional one.
      int nToolsSuccessStatus = m_configHandler.launchConfigTools(bRunConfigToolsSilent);        
      
      wd.setEnabledButton(OiifwWizDialog.BACK,
          false);

      wd.setEnabledButton(OiifwWizDialog.NEXT,
          false);

      wd.setEnabledButton(OiifwWizDialog.EXIT,
          false);

      wd.setEnabledButton(OiifwWizDialog.HELP,
          false);

      wd.setEnabledButton(OiifwWizDialog.INSTALLED_PRODUCTS,
          false);
                      
      wd.setNavButtonState(OiifwWizDialog.INSTALLED_PRODUCTS,
          false);
      
      wd.setNavButtonState(OiifwWizDialog.BACK,
          false);
      
      wd.setEnabledButton(OiifwWizDialog.STOP,
          true);
      
      // Work out the aggregate status of the tools that were run.
      if (m_configHandler.isRecommendedToolFailed())
      {
        nToolsSuccessStatus = OiifmGraphicConfigPageHandler.TOOLS_FAILED_RECOMMENDED;
      }
      else if (m_configHandler.isOptionalToolFailed())
      {
        nToolsSuccessStatus = OiifmGraphicConfigPageHandler.TOOLS_FAILED_OPTIONAL;
      }
      else if (m_configHandler.isRecommendedSkipped())
      {
        nToolsSuccessStatus = OiifmGraphicConfigPageHandler.TOOLS_SKIPPED_RECOMMENDED;
      }
      else if (m_configHandler.isOptionalSkipped())
      {
        nToolsSuccessStatus = OiifmGraphicConfigPageHandler.TOOLS_SKIPPED_OPTIONAL;
      }
          
      // Any status other than TOOLS_SUCCEEDED takes this branch, including values outside 1 to 4
      // returned by launchConfigTools. For those, the switch default leaves only the detail panel
      // text in the message.
      if (OiifmGraphicConfigPageHandler.TOOLS_SUCCEEDED != nToolsSuccessStatus)
      {
        // if recommended or optional tools failed or were skipped -- display error
        // message and wait
        String rerunStr = "";
        
        switch (nToolsSuccessStatus)
        {
          case TOOLS_FAILED_RECOMMENDED:
            rerunStr = OiixResourceBundle.getString("S_WARNING_FAILED_RECOMMENDED_TOOLS_DETAILED");
            break;
                
          case TOOLS_FAILED_OPTIONAL:
            rerunStr = OiixResourceBundle.getString("S_WARNING_FAILED_OPTIONAL_TOOLS_DETAILED");
            break;
                
          case TOOLS_SKIPPED_RECOMMENDED:
            rerunStr = OiixResourceBundle.getString("S_WARNING_SKIPPED_RECOMMENDED_TOOLS_DETAILED");
            break;
                
          case TOOLS_SKIPPED_OPTIONAL:
            rerunStr = OiixResourceBundle.getString("S_WARNING_SKIPPED_OPTIONAL_TOOLS_DETAILED");
            break;
                
          default:
            break;
                
        }
              
        // The detail panel text is appended for every non-success status.
        rerunStr += OiixResourceBundle.getString("S_INFO_CONFIGTOOL_DETAIL_PANEL_INFO");
              
        // log the config tool commands message.
        writeConfigToolMessages(true);
          
        // Log a message about unsuccessful tools.
        logUnsuccessfulTools(false);
        OiifmAlert.displayError(rerunStr);

        // enable the buttons accordingly.
        updateNavigationButtons(false);
            
        // The page stays here until onNext, onBack or onExitConfirm signals m_syncObj.
        wd.setFocusToButton(OiifwWizDialog.EXIT);
            
        // Wait until the user dismisses the page.
        m_syncObj.sync();
            
      }
      else{
        writeConfigToolMessages(false);
        
        // no tool failed, update the button enable status
        updateNavigationButtons(false);
        
        // dismiss the page.
        m_syncObj.signal();

        // Focus goes to button 4 on success and to button 8 otherwise. launchSelectedTools,
        // handleActionEnd and onRun use the same pairing.
        wd.setFocusToButton(OiifwWizDialog.NEXT);
      }

    }
    else{
      // update the buttons.
      updateNavigationButtons(false);
      
      // change the label of cancel button back to cancel.
      wd.updateCancelLabel();

      // Short delay before waiting on the sync object.
      try{
        // Sleeps for about 1 ms plus 500 ns. An interrupt is logged at finest, the interrupt
        // status is not restored, and the method goes on to wait.
        Thread.sleep(1L, 500);
      }
      catch(InterruptedException e)
      {
        _logger.finest(StringUtil.getStackTrace(e));        
      }
      
      wd.setFocusToButton(OiifwWizDialog.NEXT);
      
      // wait until the page is dismissed.
      m_syncObj.sync();
    }
    return retVal;
  }
  
/*******************************************************************************************************************************
   Method processWizardPage()
  /******************************************************************************************************************************
  /* DESCRIPTION :
  /*   This method is called when the Configuration Tools wizard page is being iterated to. It delegates to
  /*   processWizardPageForCfw.
  /* PARAMETERS :
  /*   <I> wizElem : The WCDE reference instance identifying this wizard page
  /*   <I> isBack  : Whether the page is reached by going back
  /* RETURNS : the value returned by processWizardPageForCfw
 *******************************************************************************************************************************/
  public int processWizardPage(
    OiifwAutoConfigWCDE wizElem,
    boolean isBack )
    throws OiifbEndIterateException
  {
    int retVal = 0;
    retVal = processWizardPageForCfw(wizElem, isBack);
    return retVal;
  }

/*******************************************************************************************************************************
   Method launchSelectedTools()
  /******************************************************************************************************************************
  /* DESCRIPTION :
  /*   This method waits for the selected tools, records their exit status and updates the component phases.
  /* PARAMETERS : none
  /* RETURNS : 0
 *******************************************************************************************************************************/
  private int launchSelectedTools()
  {
    long   lTime = 0L;
    boolean isDebugTMD = (OiixDebug.PRINT_TIME || OiixDebug.PRINT_MEMORY || OiixDebug.PRINT_DISKUSAGE);    
    Vector vVolumeInfo = null;   
    int nRetVal = 0; 

    // Start of Config Tools
    String sStartOfToolsMsg = OiixResourceBundle.getString("S_LOG_BEGIN_TOOLS");
    _logger.info(sStartOfToolsMsg);

    boolean bSkipRemainingTools = false;
    
    // The remaining tools are skipped when all config tools are to be skipped.
    bSkipRemainingTools = m_bSkipAllConfigTools;
    
    // Turn off the flag so that it only applies to this run.
    if(m_bSkipAllConfigTools)
    {
      m_bSkipAllConfigTools = !m_bSkipAllConfigTools;
    }

    // Make sure that stop has not been pressed
    m_bStop = false;
    
    
    // Debug Tool
    // START_TIME
    int size = m_recToolNames.size() + m_optToolNames.size();
    // Timing and volume data are gathered only when there are tools and a debug flag is on. The
    // end message uses the same guard, so the elapsed time is never computed from an lTime of 0.
    if( 0 < size && isDebugTMD )
    {      
      vVolumeInfo = m_pullSession.getVolumeInfo();
      lTime = System.currentTimeMillis();
      OiixDebug.printConfigDebugTMDMesages("Start of launching config tools ", lTime, 0L , vVolumeInfo);
    }

    // enable and disable of button changes.
    updateNavigationButtons(true);       
    // To have an indicator if any of the tools has been executed.
    boolean v_bAnyToolExecuted = false;
    
    // i runs over the recommended and optional tools together. For example, 2 recommended and 3
    // optional tools give i = 0 to 4.
    for (int i = 0; i < size; i++)
    {
      // check to see if continue is required.
      m_oProgressControl.canContinue();

      // A stop request is consumed here and reset, so one press of Stop counts only once.
      if(m_bStop)
      {
        // A stop request also skips the tools that have not started yet.
        bSkipRemainingTools = true;
        m_bStop = false;
      }

      // Becomes true on the first iteration, so it stays false only when size is 0. In that case
      // focus goes to button 4 and onAllToolsSucceeded runs.
      v_bAnyToolExecuted = true;
      
      long lStartTime = System.currentTimeMillis();
      try
      {
        // Set again on every iteration, because workCompleted calls clearClient after each tool. A
        // failure here is logged at finest and the loop still waits for the tool.
        m_configLauncher.setWorkNotifiable(this);

      }
      catch (Exception e)
      {
        _logger.finest(StringUtil.getStackTrace(e));        
      }
      
      // create a buffered stream to capture the tool output
      OiixBufferOutputStream outStream = new OiixBufferOutputStream();

      // Starts as TOOL_FAILED, so an exception while waiting or reading the result leaves the tool
      // counted as failed.
      int toolResult = TOOL_FAILED;
      
      try
      {
          // increment the attempts and then wait for the tool to finish
          m_currentToolInfo.setAttempts(m_currentToolInfo.getAttempts() + 1);
          
          int nToolIndex = i;
                      
          // workCompleted may signal before this thread reaches the wait. In that case the stored
          // signal is cleared with reset instead of waiting, so each tool starts from a fresh sync
          // state.
          if (!m_toolFinishSync.signalHappenedBeforeSync())
          {
            m_toolFinishSync.sync();
          }
          else
          {
            m_toolFinishSync.reset();
          }

          toolResult = m_configLauncher.getResultFromLastTool();
          
          // Any code other than -1, 0 or 1 is treated as TOOL_FAILED. For example, 2 or 255
          // becomes 1.
          if (false == isValidExitCode(toolResult))
          {
            // assume failure in any case for undocumented return value
            toolResult = TOOL_FAILED;
          }          
        
      }
      catch (Exception e)
      {
        _logger.finest(StringUtil.getStackTrace(e));
        
      }
      
      String outputText = outStream.getContents();
      
      OiisPostInstallTool tool = null;
      int nToolIndex = i;
      
      // If recommended configuration tools run first, shift the index
      // past the recommended tools.
      if(DefaultOraparamIni.runRecommendedConfigToolsFirst())
      {
        // When recommended tools run first, the loop index is shifted past them before looking up
        // the optional tool. For example, with 3 recommended tools, i = 4 maps to optional tool 1.
        // Otherwise i is used as it is.
        nToolIndex = i - m_recToolNames.size();
      }
      
      tool =
        m_phase.getOptALConfigToolDetails( nToolIndex ).getPostInstallTool();

      if (toolResult == TOOL_FAILED)
      {
        OiisCompContext c = tool.getCompContext();
        
        // Failure and cancel set addition phase 40, and success sets 50.
        setPhase(c.getCompInstallID(), 40);
        
        // Only a failure, not a cancel, reruns this step, and only in install mode. The cast
        // assumes that a session in install mode is an OiicInstallSession.
        if (m_pullSession.isInstallMode())
        {
          ((OiicInstallSession) m_pullSession).runOuica(false);
        }
      }
      else if (toolResult == TOOL_CANCELED)
      {
        // If user stopped the tool, update the component phase
        // and skip the remaining tools.
        OiisCompContext c = tool.getCompContext();
        
        setPhase(c.getCompInstallID(), 40);
        
        // A cancelled tool sets phase 40 like a failure, but it also marks the remaining tools as
        // skipped.
        bSkipRemainingTools = true;
      }

      // Both failure and cancel clear the session's successful optional tools flag. This loop
      // never sets it back to true.
      if (toolResult != TOOL_SUCCEEDED)
      { 
        m_pullSession.setSuccessfulOptionalTools(false);
      }
      else
      {  
        OiisCompContext c = tool.getCompContext();

        setPhase(c.getCompInstallID(), 50);
      }
      
      // Close the bufferOutputStream
      try
      {
        outStream.close();
      }
      catch (Exception e)
      {
        _logger.finest(StringUtil.getStackTrace(e));      
      }
    
      // Log the toolResult.
      logToolResult(i);
      
      // Debug Tools
      if (isDebugTMD)
      {
        long lExitTime  = System.currentTimeMillis();        
      }
    }

    // Debug Tool
    if( 0 < size && isDebugTMD )
    {      
      long lElapsedTimeEnd  = System.currentTimeMillis();
      OiixDebug.printConfigDebugTMDMesages("End of launching config tools ", lElapsedTimeEnd, lElapsedTimeEnd-lTime , vVolumeInfo);
    }

    // The buttons are restored after the loop, before the success check picks the focus.
    updateNavigationButtons(false);
    m_allToolsSucceeded = isAllToolsSucceeded();

    OiifwWizDialog wd = getWizardDialog();

    if(!m_allToolsSucceeded && v_bAnyToolExecuted)
    {
      wd.setFocusToButton(OiifwWizDialog.EXIT);
    }
    else
    {
      onAllToolsSucceeded();    
      wd.setFocusToButton(OiifwWizDialog.NEXT); 
    }

    return nRetVal;
  }
  
  /**
   * Updates the navigation buttons and the session state once the
   * configuration tools have finished.
   */
  public void handleActionEnd(){
  
        // Unlike the page flow, this enables buttons 4 and 8 directly. On failure, the session
        // flags come from the per-category checks and setSuccessfullInstallation is not called.
        m_allToolsSucceeded = isAllToolsSucceeded();
        
        OiifwWizDialog wd = getWizardDialog();
        
        wd.setEnabledButton(OiifwWizDialog.BACK,
            false);
        wd.setEnabledButton(OiifwWizDialog.NEXT,
            true);
        wd.setEnabledButton(OiifwWizDialog.EXIT,
            true);
        wd.setEnabledButton(OiifwWizDialog.HELP,
            false);
        wd.setEnabledButton(OiifwWizDialog.INSTALLED_PRODUCTS,
            false);

        wd.setNavButtonState(OiifwWizDialog.INSTALLED_PRODUCTS, 
            false);
        
        wd.setNavButtonState(OiifwWizDialog.BACK, 
            false);
        
        wd.setEnabledButton(OiifwWizDialog.STOP, true);
        
        if (!m_allToolsSucceeded)
        {
          wd.setFocusToButton(OiifwWizDialog.EXIT);

          // Set the pull session value accordingly.
          m_pullSession.setSuccessfulOptionalTools(isAllOptToolsSucceeded());
          m_pullSession.setSuccessfulRecommendedTools(isAllRecToolsSucceeded());
        }
        else{
          onAllToolsSucceeded();
          
          wd.setFocusToButton(OiifwWizDialog.NEXT);
        }    
    
  }

  public Vector getSelectedTools()
  {
    Vector selectedTools = new Vector();
  
    if(null != m_configTools)
    {
      // Counts one position per wrapper and one per plugin, starting from -1. For example, one
      // wrapper with 2 recommended and 1 optional plugin ends at 3.
      int positionValue = -1;
      
      OiifbConfigToolInfoPerSession configToolWrapper = null; 
      OiifbConfigToolInfo configTool = null;
     
      // Traverse through the whole collection
      int size = m_configTools.size();
      
      for(int i = 0; i < size; i++)
      {
       configToolWrapper = (OiifbConfigToolInfoPerSession)m_configTools.elementAt(i);

       // The position counts the wrapper objects as well as the plugins.
       positionValue++;
       
       Vector plugins = configToolWrapper.getRecPluginList();
       
       // Null plugin lists are tolerated here.
       if(null != plugins)
       {
         int pluginCount = plugins.size();
         
         for(int j = 0; j < pluginCount ; j++)
         {
           configTool = (OiifbConfigToolInfo)plugins.elementAt(j);
           
           positionValue++;
         }
       }
       
       plugins = configToolWrapper.getOptPluginList();
       
       if(null != plugins)
       {
         int pluginCount = plugins.size();
         
         for(int j = 0; j < pluginCount ; j++)
         {
           positionValue++;
         }
       }
      }
      
     
    }
    
    return selectedTools;
  }

  /**
   * @return the number of recommended and optional plugins over all config tool wrappers
   */
  public int getToolCount()
  {
    int iToolCount = 0;
    
    if(null != m_configTools)
    {    
      OiifbConfigToolInfoPerSession configToolWrapper = null;       
      
      // Traverse through the whole collection
      int size = m_configTools.size();
          
      // Plugin lists are not checked for null here, so every wrapper must supply both lists or
      // this throws a NullPointerException.
      for(int i = 0; i < size; i++)
      {
       configToolWrapper = (OiifbConfigToolInfoPerSession)m_configTools.elementAt(i);
       
       // Only plugins are counted, not wrappers. For example, wrappers with 2 recommended and 1
       // optional, and with 0 and 3, give 6.
       iToolCount += configToolWrapper.getRecPluginList().size();
      
       iToolCount += configToolWrapper.getOptPluginList().size();
            
      } 
     }
    // return the toolCount value.
    return iToolCount;
  }
  
  // Always reports success.
  private int getAggregateStatus()
  {
    int nAggregateStatus = TOOLS_SUCCEEDED;
    
    int iToolCount = getToolCount();
    
    return nAggregateStatus;
  }

  private void  logToolResult(int toolIndex)
  {
    
  }
  
  private boolean isAllToolsSucceeded()
  {
        
    int nToolsCount = 0;
    
    nToolsCount = getToolCount();
    
    return true;
  }
  
  private boolean isAllRecToolsSucceeded()
  {
    int nToolsCount = 0;
    
    nToolsCount = getToolCount();
    
    return true;
  }
  
  private boolean isAllOptToolsSucceeded()
  {
    int nToolsCount = 0;
        
    nToolsCount = getToolCount();
    
    return true;
  }
  
  /************************************************************************
   * Method onAllToolsSucceeded()
   ***********************************************************************
   * DESCRIPTION :
   *   Method to exercise whatever flow should occur if all plugin tools execute
   *   successfully.
   * PARAMETERS : none
   * RETURNS    : none
   **********************************************************************/
  @Override
  public void onAllToolsSucceeded()
  {
    // Setting the installation as successful happens only on this path, together with both tool
    // category flags.
    m_allToolsSucceeded = true;
    m_pullSession.setSuccessfullInstallation(true);
    m_pullSession.setSuccessfulOptionalTools(isAllOptToolsSucceeded());
    m_pullSession.setSuccessfulRecommendedTools(isAllRecToolsSucceeded());
  }
 
  @Override
  public void workStarted(Object o)
  {
  
  }


  @Override
  public void workCompleted(Object o)
  {
    // Only notifications from m_configLauncher are handled. The result is stored and logged and
    // the client cleared before the signal, so the waiting loop resumes only after this
    // bookkeeping is done.
    if (o == m_configLauncher)
    {
      m_toolResult = m_configLauncher.getResultFromLastTool();

      // Log the status of the tool
      String sMsg = OiixResourceBundle.getString("S_LOG_TOOL_RESULT");
      // The tool result is passed as the first format argument.
      sMsg = MessageFormat.format(sMsg, new Integer(m_toolResult));
      _logger.info(sMsg);
      // Now clear the client of the config launcher
      m_configLauncher.clearClient();
      // Now signal the m_toolFinishSync to say that the tool is done
      m_toolFinishSync.signal();
    }
  }

  /*******************************************************************************************************************************
   * Method setPhase()
   ******************************************************************************************************************************
   * DESCRIPTION : This method sets the addition phase for the component in the session plan
   * PARAMETERS : cid - <I> The component install ID
   *         phase - <I> Phase
   * RETURNS : -
   ******************************************************************************************************************************/
  private void setPhase(
    final OiiiCompInstallID cid,
    final int phase )
  {
    m_pullSession.getSessionPlan().setAdditionPhase(cid, phase);
  }

  /*******************************************************************************************************************************
   * Method isValidExitCode()
   ******************************************************************************************************************************
   * DESCRIPTION : Given a code returned as the result of a config tool, the
   * purpose of this method is to check whether it is one of success, failure or
   * cancelled
   * 
   * PARAMETERS : code - the tool result
   * 
   * RETURNS : true if the code is a known result
   *******************************************************************************************************************************/
  private boolean isValidExitCode(
    final int code )
  {
    if (TOOL_CANCELED == code || TOOL_FAILED == code || TOOL_SUCCEEDED == code)
    {
      return true;
    }
    return false;
  }

  /*******************************************************************************************************************************
   Method onNext()
  /******************************************************************************************************************************
  /* DESCRIPTION :
  /*  This method is called as a result of the user pressing the Next button. We signal the
  /*  the sync object to move to the next WCDE.
  /* PARAMETERS :
  /* RETURNS : true
 *******************************************************************************************************************************/
  @Override
  public boolean onNext()
    throws OiifbCancelException
  {
    // Disable the wizard buttons while the page is processed
    OiifwWizDialog wd = getWizardDialog();

    // Every button, including 0, is disabled while unsuccessful tools are logged and warned about.
    // They are re-enabled after m_syncObj is signalled.
    wd.setEnabledButton(OiifwWizDialog.BACK,
      false);
    wd.setEnabledButton(OiifwWizDialog.NEXT,
      false);
    wd.setEnabledButton(OiifwWizDialog.EXIT,
      false);
    wd.setEnabledButton(OiifwWizDialog.HELP,
      false);
    wd.setEnabledButton(OiifwWizDialog.INSTALLED_PRODUCTS,
      false);
    
    wd.setNavButtonState(OiifwWizDialog.INSTALLED_PRODUCTS, 
        false);
    
    wd.setNavButtonState(OiifwWizDialog.BACK, 
        false);
    
    wd.setEnabledButton(OiifwWizDialog.STOP, false);

    // If any of the tools were not successful, log them and warn the user.
    int nStatus = getAggregateStatus();

    // The warning and log run only for a non-success status. logUnsuccessfulTools is passed true
    // so that the OiixCFOps message is also written.
    if (TOOLS_SUCCEEDED != nStatus)
    { 
      logUnsuccessfulTools(true);
      warnOfUnsuccessfulTools(nStatus);
    }
        
    // Proceed to the next page
    m_syncObj.signal();
    
    wd.setEnabledButton(OiifwWizDialog.BACK,
        true);
    wd.setEnabledButton(OiifwWizDialog.NEXT,
        true);
    wd.setEnabledButton(OiifwWizDialog.EXIT,
        true);
    wd.setEnabledButton(OiifwWizDialog.HELP,
        false);
    wd.setEnabledButton(OiifwWizDialog.INSTALLED_PRODUCTS,
        false);
    
    wd.setNavButtonState(OiifwWizDialog.INSTALLED_PRODUCTS, 
        false);
      
    wd.setNavButtonState(OiifwWizDialog.BACK, 
        false);
    
    wd.setEnabledButton(OiifwWizDialog.STOP, true);
    
    wd.setFocusToButton(OiifwWizDialog.NEXT);
    
    return true;
  }

 
  /***************************************************************************************************************************************
   * Method: warnOfUnsuccessfulTools
   ***************************************************************************************************************************************
   * Description : This function displays a warning about unsuccessful tools
   * @param nStatus status that selects the message to be presented.
   **************************************************************************************************************************************/
   private void warnOfUnsuccessfulTools(int nStatus)
  {
    // get the message corresponding to the toolStatus
    String sWarningMsg = "";
    
    // Only the two failed statuses have warning text. For skipped or other statuses, an empty
    // message is shown with the warning title.
    if (nStatus == TOOLS_FAILED_RECOMMENDED)
    {
      sWarningMsg = OiixResourceBundle.getString("S_WARNING_RUN_RECOMMENDED_TOOLS_WITHOUT_LOG");
    }
    else if (nStatus == TOOLS_FAILED_OPTIONAL)
    {
      sWarningMsg = OiixResourceBundle.getString("S_WARNING_RUN_OPTIONAL_TOOLS_WITHOUT_LOG");
    }

    // display the warning to the user
    OiifmAlert.displayError(sWarningMsg, OiixResourceBundle.getString("S_WARNING"));
  }

  /**
   * bPrintMsg selects whether the OiixCFOps unsuccessful tools message is logged. The page flow
   * passes false because it shows its own alert, while onNext and onExit pass true.
   */
  private void  logUnsuccessfulTools(boolean bPrintMsg)
  {
    // Commands of the unsuccessful tools, keyed by oracle home name.
    HashMap oraHomeBasedLog = new HashMap();
    
    int iToolCount = getToolCount();
    
    
    if(bPrintMsg)
    {
      OiixCFOps.logMsgForUnsuccessfulTools();
    }
      
      StringBuffer sBuffer = new StringBuffer();
      
      // Write the plugin commands for each oracle home
      if(!oraHomeBasedLog.isEmpty()){
       Iterator it = oraHomeBasedLog.keySet().iterator();
       while(it.hasNext())
       {
         Object oraHomeName = it.next();
         Object value = oraHomeBasedLog.get(oraHomeName);
         
         try
         {
           // A runConfig command for the home replaces the plugin command when one exists. An
           // IOException for one home is logged and the loop goes on with the next home.
           String tmpValue = OiixCFOps.getCommandForRunConfig((String)oraHomeName, true);
           // Use the runConfig command instead of the plugin command
           // if one exists for this oracle home
          if(null != tmpValue ) 
          {
            _logger.info("Since there is an Internal Plugin Invocation or a Java Plugin Invocation tool in the Oracle Home " + (String)oraHomeName + " we use the runConfig Command instead of the plugin's command");
            OiiolTextLogger.writePlugInCommands((String)oraHomeName, tmpValue, true,OiixCFOps.isOverwriteConfigToolCommands());
          }
          else
          {
            OiiolTextLogger.writePlugInCommands((String)oraHomeName, (String)value, true,OiixCFOps.isOverwriteConfigToolCommands());
          }
         } 
         catch(IOException e)
         {
           _logger.finest(StringUtil.getStackTrace(e));           
         }
       }
      }
    }
    
  
  private void logSkippedlConfigTools(StringBuffer sToLogBuffer)
  {
    try
    { 
      String sToLog = sToLogBuffer.toString();
      
      OiiolTextLogger.writeToConfigToolCommandsFile(sToLog);
    }
  catch(IOException e)
    {
      _logger.finest(StringUtil.getStackTrace(e));     
      
      String sErr = e.getMessage();
            
      int nHomeType = OiiiOracleHomeInfo.S_ORACLE_HOME;
      
      String[] sArgs = new String[1];
            
      // The exception message is used as the format pattern, with the home type string as its
      // first argument.
      sArgs[0] = OiiiOracleHomeInfo.getHomeTypeString(nHomeType);
            
      String sErrMsg = MessageFormat.format(sErr, sArgs);
            
      OiifmAlert.displayError(sErrMsg);
    }
  }


  /*******************************************************************************************************************************
   Method onBack()
  /******************************************************************************************************************************
  /* DESCRIPTION :
  /*  This method is called as a result of the user pressing the Back button. We signal the
  /*  the sync object.
  /* PARAMETERS :
  /* RETURNS : false
 *******************************************************************************************************************************/
  @Override
  public boolean onBack()
  {
    // Releases the waiting page thread. It returns false, unlike onNext, which returns true.
    m_syncObj.signal();
    return false;
  }

  /*******************************************************************************************************************************
   Method onExit()
  /******************************************************************************************************************************
  /* DESCRIPTION :
  /*  This method is called as a result of the user pressing the Cancel button. It disables the
  /*  buttons and warns about unsuccessful tools.
  /* PARAMETERS :
  /* RETURNS : void
 *******************************************************************************************************************************/
  @Override
  public void onExit()
  {
    // Disable the wizard buttons
    OiifwWizDialog wd = getWizardDialog();

    wd.setEnabledButton(OiifwWizDialog.BACK,
      false);
    wd.setEnabledButton(OiifwWizDialog.NEXT,
        false);
    wd.setEnabledButton(OiifwWizDialog.EXIT,
        false);
    wd.setEnabledButton(OiifwWizDialog.HELP,
        false);
    wd.setEnabledButton(OiifwWizDialog.INSTALLED_PRODUCTS,
        false);
        
    wd.setNavButtonState(OiifwWizDialog.INSTALLED_PRODUCTS, 
        false);
    
    wd.setNavButtonState(OiifwWizDialog.BACK, 
        false);
    
    wd.setEnabledButton(OiifwWizDialog.STOP, false);

    // The buttons are left disabled here. onExitConfirm releases the page, and onExitCancel
    // restores the buttons.
    int nStatus = getAggregateStatus();

    if (TOOLS_SUCCEEDED != nStatus)
    {      
      logUnsuccessfulTools(true);

      warnOfUnsuccessfulTools(nStatus);
    }
  }


  /*******************************************************************************************************************************
   Method onHelp()
  /******************************************************************************************************************************
  /* DESCRIPTION :
  /*  This method is called as a result of the user pressing the Help button. We will 
  /*  display the help as given in the corresponding WCDE
  /* PARAMETERS :
  /* RETURNS : void
 *******************************************************************************************************************************/
  @Override
  public void onHelp()
  {
    // m_configWCDE is set only in processWizardPageForCfw, so help needs the page to have been
    // processed.
    OiixHelp.displayInstHelp(m_configWCDE.getHelpKey());
  }

  /*******************************************************************************************************************************
   Method onView()
  /******************************************************************************************************************************
  /* DESCRIPTION :
  /*  This method is called as a result of the user pressing the View Log button. We will 
  /*   do nothing
  /* PARAMETERS : a vector of names
  /* RETURNS :
 *******************************************************************************************************************************/
  @Override
  public void onView(Vector vCompsList)
  {

    // Currently don't expect view button to be present on this panel
    // We do not do anything here.
  }
  
  @Override
  public void onViewSetup()
  {

    // Currently don't expect view button to be present on this panel
    // We do not do anything here.
  }

  /*******************************************************************************************************************************
   Method onExitConfirm()
  /******************************************************************************************************************************
  /* DESCRIPTION :
  /*  This method is called when the user confirms the exit.
  /*  It signals m_syncObj, but doesn't dispose the wizard
  /* PARAMETERS :
  /* RETURNS : void
 *******************************************************************************************************************************/
  @Override
  public void onExitConfirm()
  {
    // Only releases the waiting page thread and does not touch the wizard.
    m_syncObj.signal();
  }
  
  /*******************************************************************************************************************************
   Method onExitCancel()
  /******************************************************************************************************************************
  /* DESCRIPTION :
  /*  This method is called when the user cancels the exit. It restores the button states.
  /* PARAMETERS :
  /* RETURNS : void
 *******************************************************************************************************************************/
  @Override
  public void onExitCancel()
  {
    // Restores the same states that handleActionEnd sets after a failure, with focus on button 8.
    OiifwWizDialog wd = getWizardDialog();
    wd.setEnabledButton(OiifwWizDialog.BACK,
        false);
    wd.setEnabledButton(OiifwWizDialog.NEXT,
        true);
    wd.setEnabledButton(OiifwWizDialog.EXIT,
        true);
    wd.setEnabledButton(OiifwWizDialog.HELP,
        false);
    wd.setEnabledButton(OiifwWizDialog.INSTALLED_PRODUCTS,
        false);
    
    wd.setNavButtonState(OiifwWizDialog.INSTALLED_PRODUCTS, 
        false);
    
    wd.setNavButtonState(OiifwWizDialog.BACK, 
        false);
    
    wd.setEnabledButton(OiifwWizDialog.STOP, true);
    
    wd.setFocusToButton(OiifwWizDialog.EXIT);
  }
  
  /**
   * Method: does nothing.
   * @param event
   */
  @Override
  public void actionPerformed(ActionEvent event)
  {
	// Not to perform any activity.
  }

  private void onStop()
  {
    // Cleared first, so dismissing the alert with any answer other than 1 leaves no stop request.
    m_bStop = false;
    
    int nToolType = 0;
    
    // Before stopping the current configuration tool ask for user input.
    String sWarning = OiixResourceBundle.getString("S_WARNING_STOP_OPTIONAL_TOOL");
                
    // show the dialog and act on what was pressed by user.
    int nRet = OiifmAlert.displayAlert(OiixResourceBundle.getString("S_WARNING"), 
                            sWarning, 
                            10, 
                            5, 
                            OiifmAlert.BUTTON_CANCEL );
    
    if(nRet ==  OiifmAlert.BUTTON_YES)
    {
      m_bStop = true;
    }

    // Buttons 4 and 8 are enabled only when the stop is confirmed. launchSelectedTools consumes
    // the flag on its next iteration.
    if(m_bStop)
    {
      OiifwWizDialog wd = getWizardDialog();
  
      wd.setEnabledButton(OiifwWizDialog.BACK,
        false);
      wd.setEnabledButton(OiifwWizDialog.NEXT,
        true);
      wd.setEnabledButton(OiifwWizDialog.EXIT,
        true);
      wd.setEnabledButton(OiifwWizDialog.HELP,
        false);
      wd.setEnabledButton(OiifwWizDialog.INSTALLED_PRODUCTS,
        false);
      
      wd.setNavButtonState(OiifwWizDialog.INSTALLED_PRODUCTS, 
        false);
      
      wd.setNavButtonState(OiifwWizDialog.BACK, 
        false);
      
      wd.setEnabledButton(OiifwWizDialog.STOP, true);
  
    }
    
  }
  
  /**
   * Runs the tools on a separate thread named ConfigTools-Thread, so the caller is not blocked.
   * The runnable follows the forward path of processWizardPageForCfw and may itself block on
   * m_syncObj.
   */
  private void onRun()
  {
    // instance of runnable.
    Runnable runnable = new Runnable()
    {
      @Override
      public void run()
      {
      int nToolsSuccessStatus = 
          m_configHandler.launchConfigTools(true);
      
      OiifwWizDialog wd = getWizardDialog();

      wd.setEnabledButton(OiifwWizDialog.BACK,
          false);
      wd.setEnabledButton(OiifwWizDialog.NEXT,
          false);
      wd.setEnabledButton(OiifwWizDialog.EXIT,
          false);
      wd.setEnabledButton(OiifwWizDialog.HELP,
          false);
      wd.setEnabledButton(OiifwWizDialog.INSTALLED_PRODUCTS,
          false);
      
      wd.setNavButtonState(OiifwWizDialog.INSTALLED_PRODUCTS, 
          false);
      
      wd.setNavButtonState(OiifwWizDialog.BACK, 
          false);
      
      wd.setEnabledButton(OiifwWizDialog.STOP, true);     
      
      
      
      if (m_configHandler.isRecommendedToolFailed())
      {
        nToolsSuccessStatus = OiifmGraphicConfigPageHandler.TOOLS_FAILED_RECOMMENDED;
        
      }
      else if (m_configHandler.isOptionalToolFailed())
      {
        nToolsSuccessStatus = OiifmGraphicConfigPageHandler.TOOLS_FAILED_OPTIONAL;
      }
      else if (m_configHandler.isRecommendedSkipped())
      {
        nToolsSuccessStatus = OiifmGraphicConfigPageHandler.TOOLS_SKIPPED_RECOMMENDED;
      }
      else if (m_configHandler.isOptionalSkipped())
      {
        nToolsSuccessStatus = OiifmGraphicConfigPageHandler.TOOLS_SKIPPED_OPTIONAL;
      }
      
      
      if (OiifmGraphicConfigPageHandler.TOOLS_SUCCEEDED != nToolsSuccessStatus)
      {
        // if recommended or optional tools failed or were skipped -- display error
        // message and wait
        String rerunStr = "";
        
        switch (nToolsSuccessStatus)
        {
          case TOOLS_FAILED_RECOMMENDED:
            rerunStr = OiixResourceBundle.getString("S_WARNING_FAILED_RECOMMENDED_TOOLS_DETAILED");
          break;
          
          case TOOLS_FAILED_OPTIONAL:
            rerunStr = OiixResourceBundle.getString("S_WARNING_FAILED_OPTIONAL_TOOLS_DETAILED");
          break;
          
          case TOOLS_SKIPPED_RECOMMENDED:
            rerunStr = OiixResourceBundle.getString("S_WARNING_SKIPPED_RECOMMENDED_TOOLS_DETAILED");
          break;
          
          case TOOLS_SKIPPED_OPTIONAL:
            rerunStr = OiixResourceBundle.getString("S_WARNING_SKIPPED_OPTIONAL_TOOLS_DETAILED");
          break;
          
          default:
          break;
          
        }
        
        rerunStr += OiixResourceBundle.getString("S_INFO_CONFIGTOOL_DETAIL_PANEL_INFO");
        
        // log the config tool commands message.
        writeConfigToolMessages(true);
        
        // log a message about unsuccessful tools.
        logUnsuccessfulTools(false);
        OiifmAlert.displayError(rerunStr);        
        // enable the buttons appropriately.
        updateNavigationButtons(false);      
        
        wd.setFocusToButton(OiifwWizDialog.EXIT);
        
        m_syncObj.sync(); 
      }
      else{
        writeConfigToolMessages(false);
        // no tool failed, update the buttons.
        updateNavigationButtons(false);
        
        // dismiss the page.
        m_syncObj.signal();
        wd.setFocusToButton(OiifwWizDialog.NEXT);
      }
      }
    };
  
    // execute the thread
    Thread thread = new Thread(runnable, "ConfigTools-Thread");
    thread.start();
  }
   
  private void writeConfigToolMessages(boolean bFailed)
  {
    _logger.info(OiixCFOps.getConfigToolCommandsMessage(bFailed));
  }

  
  /**
   * Get the wizard dialog associated with this <CODE>OiifmGraphicConfigPageHandler</CODE>
   * @return The wizard dialog associated with this <CODE>OiifmGraphicConfigPageHandler</CODE>
   */
  private OiifwWizDialog getWizardDialog()
  {
    return getInterfaceManager().getWizardDialog(); 
  }

  /**
   * Update navigation buttons based on whether config tools are running.
   * @param bToolsRunning : Status of the configuration tools.
   */
  private void updateNavigationButtons(boolean bToolsRunning)
  {
    // Buttons 4 and 8 are enabled only while no tools are running. Button 0 is always enabled, and
    // buttons 1 and 2 and both navigation states are always off.
    OiifwWizDialog wd = getWizardDialog();
    
    wd.setEnabledButton(OiifwWizDialog.STOP,
      true);             
    wd.setEnabledButton(OiifwWizDialog.NEXT,
      !(bToolsRunning));             
    wd.setEnabledButton(OiifwWizDialog.INSTALLED_PRODUCTS,
      false);
    
    wd.setNavButtonState(OiifwWizDialog.INSTALLED_PRODUCTS, 
        false);
    
    wd.setNavButtonState(OiifwWizDialog.BACK, 
        false);
    
    wd.setEnabledButton(OiifwWizDialog.EXIT,
       !bToolsRunning);
    
    wd.setEnabledButton(OiifwWizDialog.BACK, 
        false);
  }

  /**
   * @param bSkipAllConfigTools the m_bSkipAllConfigTools to set
   */
  void setSkipAllConfigTools(boolean bSkipAllConfigTools)
  {
    // launchSelectedTools clears this flag when it reads it, so it must be set again before each
    // run it should affect.
    this.m_bSkipAllConfigTools = bSkipAllConfigTools;
  }
  
  
}
