package oracle.sysman.oii.oiic;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbConfigController;
import oracle.sysman.oii.oiif.oiifb.OiifbConfigLauncher;
import oracle.sysman.oii.oiif.oiifb.OiifbConfigToolInfo;
import oracle.sysman.oii.oiif.oiifb.OiifbConfigToolInfoPerSession;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbIRetry;
import oracle.sysman.oii.oiif.oiifb.OiifbSilentRetryAdapter;
import oracle.sysman.oii.oiif.oiifb.OiifbSyncObject;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwAddNodePhaseWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwAutoConfigWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwPrereqWCDE;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiDiskNotFoundException;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteFileOperationException;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteOpsException;
import oracle.sysman.oii.oiip.osd.win32.OiipwClusterWindowsOps;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisConfigToolDetails;
import oracle.sysman.oii.oiis.OiisDlgInOutElem;
import oracle.sysman.oii.oiis.OiisPostInstallTool;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixBufferOutputStream;
import oracle.sysman.oii.oiix.OiixCFOps;
import oracle.sysman.oii.oiix.OiixDebug;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixProgressListener;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixWorkNotifiable;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqProgress;
import oracle.sysman.oip.oipf.oipfc.OipfcSilentModeProgress;

/**
 * Interface manager used when the installer runs in silent mode.
 */
public class OiicSilentInterfaceManager
  extends OiicSessionInterfaceManager
  implements OiixWorkNotifiable
{
  /**
   * Logger for this class
   */
  private static final Logger _logger =
    Logger.getLogger(OiicSilentInterfaceManager.class.getName());

  /**
   * The value returned by both processConfigTools overloads, whatever the tool results.
   */
  private static final int NEXT           =  0;
  // This code is used if the user canceled the tool.  Returns -1
  private static final int TOOL_CANCELED = -1;

  // This code is used if the tool executed properly but failed to complete its task.  Returns 1.
  private static final int TOOL_FAILED   = 1;

  // This code is used if the tool executed properly and completed its task.  Returns 0.
  private static final int TOOL_SUCCEEDED = 0;

  /**
   * Contains a list of variables listed during the variable walk.
   */
  private Vector<String> m_logVars;
  /**
   * Released by workCompleted once each launched tool ends.
   */
  private OiifbSyncObject m_toolFinishSync;
  private Vector<OiifbConfigToolInfo> m_recToolNames;
  private Vector<OiifbConfigToolInfo> m_optToolNames;
  private OiifbConfigLauncher m_configLauncher;
  private OiicPullSession m_pullSession;
  private OiicInstPostActionsPhase m_phase;
  /**
   * Whether the remaining tools can be skipped or not.
   */
  private boolean m_bSkipRemainingTools;

  /**
   * Whether all of the config tools have to be skip or not.
   */
  private boolean m_bSkipAllConfigTools = OiixInstallUtil.
                                          isOptionSet("oracle.installer.noconfig");
  /**
   * Whether the no-config message has been printed or not, so that it is
   * printed only once.
   */
  private boolean m_bNoConfigMsgPrinted = false;
  /**
   * String buffer containing config tools command to log in case of an failure/
   */
  private StringBuffer m_sbLogBuffer = new StringBuffer();

  /**
   * Tool lists per session, as given to the three-argument processConfigTools. listPlugins
   * flattens them into m_pluginList.
   */
  private Vector<OiifbConfigToolInfoPerSession> m_configTools = new Vector<OiifbConfigToolInfoPerSession>();

  private Vector<OiifbConfigToolInfo> m_pluginList = new Vector<OiifbConfigToolInfo>();

  private OiifbConfigController m_controller;

  // Set only when skipping of all config tools is requested through
  // setSkipAllConfigTools; selects which no-config message is printed.
  private boolean noConfigSetForRootSh = false;
  /**
   * Default constructor of OiicSilentInterfaceManager class
   */
  public OiicSilentInterfaceManager()
  {
    super();
    // Variable descriptions (for log) logged to console during variable walk
    m_logVars  = new Vector<String>();
  }

  /**
   * This method is called when a wizard traverses through the list of
   * wizard dialogs.
   *
   * @param wizardElem the list of WizardChainDlgElem dialog elements
   * @param isBack the operation backward
   *
   * @return Whether the operation succeeded or not
   *
   * @throws OiifbEndIterateException if an error happened
   */
  public int doWizardPageOperation(OiifbWizChainDlgElem wizardElem,
                                   boolean isBack)
    throws OiifbEndIterateException
  {
    long lTime = 0;
    if(OiixDebug.PRINT_TIME)
    {
      lTime = System.currentTimeMillis();
    }
    // There is no way back in silent mode, so a back request ends the wizard walk.
    if (isBack)
    {
      throw new OiifbEndIterateException("");
    }

    OiisVariableOwner oVarOwner = wizardElem.getVarOwner();
    Vector vInOutElems = wizardElem.getInOutElems();
    Vector<OiisDlgInOutElem> vUnInitializedElems = wizardElem.getAllUnInitializedElems();

    // check for uninitialized variables in wizard Page
    if (!Util.isEmpty(vUnInitializedElems))
    {
      String sErrorMsg = formatErrorMessage(vUnInitializedElems);
      OiiolTextLogger.writeMessageToConsole(sErrorMsg);
      throw new OiifbEndIterateException(sErrorMsg);
    }

    try
    {
      wizardElem.validate();
    }
    catch (OiifbCancelException e)
    {
      throw new OiifbEndIterateException(e);
    }

    // The values are only collected here. logVarDetails prints them later.
    if (OiixInstallUtil.isOptionSet("oracle.installer.showVariables"))
    {
      setVariablesToLog(oVarOwner, vInOutElems);
    }

    if(OiixDebug.PRINT_TIME)
    {
      OiixDebug.printTimeMsg(wizardElem.getDisplayName(),
                             System.currentTimeMillis() - lTime);
    }
    return 0;
  }

  /**
   * Format error message describing mandatory variables not set.
   * @param vUnInitializedElems Variables not set.
   * @return String Error message describing not set variables.
   */
  private String formatErrorMessage(Vector<OiisDlgInOutElem> vUnInitializedElems)
  {

    StringBuffer sVarsList = new StringBuffer();
    if (!Util.isEmpty(vUnInitializedElems))
    {
      int i = 0;
      for (OiisDlgInOutElem elem : vUnInitializedElems)
      {
        sVarsList.append(elem.getVarName());
        sVarsList.append("(").append(elem.getProperty()).append(")");
        i++;
        if (i < vUnInitializedElems.size())
        {
          // The separator goes only between entries. For example, elements A(p) and B(q) give
          // "A(p),\n  B(q)".
          sVarsList.append(",\n  ");
        }
      }
    }
    String[] values = new String[]{sVarsList.toString()};
    String sMsg = OiixResourceBundle.getString(
      "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_SILENT_VAR_NOT_SET", values);

    StringBuffer sErrorMsg = new StringBuffer(
      OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                   "S_LOG_ALERT_ERROR"));
    sErrorMsg.append(sMsg);

    return sErrorMsg.toString();
  }

    /**
     * This method logs the variables to console.
     *
     * @param oVarOwner Variable owner
     * @param vInOutElems set of in out elements
     */
    public void logVariablesToConsole(OiisVariableOwner oVarOwner, Vector<OiisDlgInOutElem> vInOutElems)
    {
          if (Util.isEmpty(vInOutElems))
            return;

          StringBuffer buf = new StringBuffer("");

          OiisVariable v;
          for (OiisDlgInOutElem elem:vInOutElems) {
            buf.append("   ").append(elem.getProperty());
            v = oVarOwner.getVariable(elem.getVarName());
            Object dispVal = v.getLogValue();
            buf.append(" (").append(v.getName()).append(")");
            buf.append(" = ");
            // Array values are turned into one string before they are appended.
            if (dispVal instanceof String[])
              dispVal = OiiolTextLogger.StringArrayToStringBuf((String[]) dispVal);
            buf.append(dispVal);
          }
          OiiolTextLogger.writeMessageToConsole(buf.toString());
    }

    /**
     * writes the variables in the variable walk to a buffer
     *
     * @param oVarOwner Variable Owner
     * @param vInOutElems set of in out elements
     */
    public void setVariablesToLog(OiisVariableOwner oVarOwner, Vector<OiisDlgInOutElem> vInOutElems)
    {
          if (Util.isEmpty(vInOutElems))
            return;

          OiisVariable v;
          Object dispVal;
          for (OiisDlgInOutElem elem:vInOutElems) {
            v = oVarOwner.getVariable(elem.getVarName());
            String sProperty = elem.getProperty();
            dispVal = v.getLogValue();
            if (dispVal instanceof String[])
              dispVal = OiiolTextLogger.StringArrayToStringBuf((String[]) dispVal);
            Object[] args = new Object[]{sProperty, v.getName(), dispVal, v.getValueTypeLogString()};
            this.m_logVars.addElement(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_LOG_SETTING_VAR_VALUE_CONSOLE", args));
          }

    }

    /**
     * prints out the variable walk to the console
     */
     public void logVarDetails()
     {
          int iSize = this.m_logVars.size();
          // The header and trailing blank line are printed only when at least one variable was
          // collected.
          if(iSize >0)
            {
              OiiolTextLogger.writeMessageToConsole(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_LOG_VAR_CONSOLE"));
            }
          for (int i = 0; i < iSize; i++) {
            OiiolTextLogger.writeMessageToConsole(this.m_logVars.elementAt(i).toString());
          }
          if(iSize >0)
            {
              OiiolTextLogger.writeMessageToConsole("");
            }
   }

  /**
   * This method displays an alert or error according to the arguments.
   *
   * @param title title,
   * @param msg message
   * @param alertType alert type
   * @param userChoices user choices
   * @param defaultChoice default choice
   * @param severity severity
   * @param bSelectable boolean
   *
   * @return the chosen alert response
   */
  public int displayAlert (String title,
                           String msg,
                           int alertType,
                           int userChoices,
                           int defaultChoice,
                           int severity,
                           boolean bSelectable)
  {
    // bSelectable plays no part in silent mode.
    return displayAlert(title, msg, alertType, userChoices, defaultChoice, severity);
  }

  /**
   * This method displays an alert or error according to the arguments.
   *
   * @param title title,
   * @param msg message
   * @param alertType alert type
   * @param userChoices user choices
   * @param defaultChoice default choice
   * @param severity severity
   *
   * @return the chosen alert response
   */
  public int displayAlert(String title,
                          String msg,
                          int alertType,
                          int userChoices,
                          int defaultChoice,
                          int severity)
  {
    int result = defaultChoice;
    String sMsg = OiifmAlert.formatAlertMessageForLog(severity, msg);
    OiiolTextLogger.writeMessageToConsole(sMsg);
    _logger.info(sMsg);

    // Auto-dismiss errors.
    if (severity == OiifmAlert.ERROR)
    {
      if ((userChoices & OiifmAlert.BUTTON_CANCEL) == OiifmAlert.BUTTON_CANCEL)
      {
        result = OiifmAlert.BUTTON_CANCEL;
      }
      else if ((userChoices & OiifmAlert.BUTTON_NO) == OiifmAlert.BUTTON_NO)
      {
        result = OiifmAlert.BUTTON_NO;
      }
      else
      {
        result = OiifmAlert.BUTTON_YES;
      }
    }

    return result;
  }

  /**
   * This method returns the progress listener. If none is set yet, a
   * OiicSilentInstallPhaseProgressListener is created and stored.
   *
   * @return progress listener object
   */
  public OiixProgressListener getProgressListener()
  {
    // The listener is created lazily on first use and kept for later calls.
    if (m_progressListener != null)
    {
      return m_progressListener;
    }
    OiicSilentInstallPhaseProgressListener l = new OiicSilentInstallPhaseProgressListener();
    l.setIvwPhase(true);
    m_progressListener = l;
    return m_progressListener;
  }

  /**
   * This method sets the progress listener.
   *
   * @param listener - Progress Listener
   */
    public void setProgressListener(OiixProgressListener listener)
    {
        m_progressListener = listener;
    }

  /**
   * This method returns the Cancel Handler for the Silent Install.
   *
   * @param flags flags
   * @param msg messages
   * @param type type
   *
   * @return cancel handler
   */
  public OiicInstallCancelHandler getInstallCancelHandler(int flags,
      String msg,
      int type)
  {
    return new OiicSilentModeCancelHandler(this, flags, msg, type);
  }

  /**
   * This method returns the retry handler
   *
   * @param msg messages
   * @param flags flags
   * @param type type
   *
   * @return retry handler
   */
  public OiifbIRetry getRetryHandler(String msg, int flags, int type)
  {
    return new OiifbSilentRetryAdapter(msg, flags, type);
  }

  /**
   * This method returns the retry handler
   *
   * @param title title
   * @param msg messages
   * @param flags flags
   * @param type type
   * @param bCancel boolean
   *
   * @return retry handler
   */
  public OiifbIRetry getRetryHandler(String title,
      String msg,
      int flags,
      int type,
      boolean bCancel)
  {
    return getRetryHandler(msg, flags, type);
  }

  /**
   * This method processes the license dialog
   *
   * @return if the installation can continue
   *
   * @throws OiifbEndIterateException if an error happened
   */
  public boolean processLicenceDialog()
    throws OiifbEndIterateException
  {
    boolean bRetVal = true;
    String lic = getLicenceFileName();
    // Without a licence file, or outside a pull session, or when the accept variable has no value,
    // the check passes without a message.
    if (lic == null)
    {
       return bRetVal;
    }
    OiicPullSession oSession = null;
    if (getSession() instanceof OiicPullSession)
    {
       oSession = (OiicPullSession)getSession();
       OiisVariable oVar = oSession.getSessionContext().getVariable("ACCEPT_LICENSE_AGREEMENT");
       Boolean val = (Boolean) oVar.getValue();
       if (val != null)
       {
      	  Object[] args = new Object[] {lic};
          // An explicit false stops the install. True only writes a confirmation to the console.
          if (val.booleanValue() == false)
          {
            String sMsg =
                OiixResourceBundle.getString(
                  "oracle.sysman.oii.oiir.OiirRuntimeRes",
                  "S_SILENT_LICENSE_FALSE",
                  args);
            OiiolTextLogger.writeMessageToConsole(sMsg);
            throw new OiifbEndIterateException(sMsg);
          }
          else
          {
             OiiolTextLogger.writeMessageToConsole(OiixResourceBundle.getString(
                  "oracle.sysman.oii.oiir.OiirRuntimeRes",
                  "S_SILENT_LICENSE_TRUE",
                  args));
          }
       }
   }
   return bRetVal;
}

  /**
   * This method processes the root SH message.
   *
   * @param args arguments
   * @return Message
   * @param bCluster Whether the system is cluster or not
   */
  public String getRootSHMessage(Object[] args, boolean bCluster)
  {
    return OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                        bCluster ?
                                        "S_RUN_ROOTSH_CLUSTER_SILENT" :
                                        "S_RUN_ROOTSH_PROMPT_SILENT", args);
  }

  /**
   * This method logs a message
   *
   * @param sMessage message to log.
   */
    public void logMessage(String sMessage)
    {
        OiiolTextLogger.writeMessageToConsole(sMessage);
        _logger.info(sMessage);
    }

    /**
     *
     * @param sInvLoc Inventory Loc
     * @param unixGroup Unix group name
     * @return error code
     * @throws OiifbEndIterateException  When error occurs
     */
    public int doInvSetupOperations(String sInvLoc, String unixGroup)
    throws OiifbEndIterateException
  {
    int retVal;
    retVal = super.doInvSetupOperations(sInvLoc, unixGroup);
    // Any non-zero code from the base setup ends the walk, so on normal return the result is
    // always 0.
    if (retVal != 0)
    {
      throw new OiifbEndIterateException("");
    }
    return retVal;
  }

  public boolean performInvSetupRootOperations(String [] nodeList)
  throws IOException
  {
     if (getSession() instanceof OiicPullSession)
     {
       OiicPullSession oSession = (OiicPullSession) getSession();
       // Nothing runs as root here. The session only records that root.sh must be run, and the
       // method always returns true.
       oSession.setInstRootSHNeeded(true);
     }
     return true;
  }
    /**
     * Writes the supplied message to the console
     * @param sMessage Message
     */
    public void showMessage(String sMessage)
    {
      super.showMessage(sMessage);
      OiiolTextLogger.writeMessageToConsole(sMessage);
    }

    /**
     * In silent mode a disk cannot be requested from the user, so this
     * reports the missing disk and always fails.
     *
     * @param sDefaultLoc a <code>String</code> value
     * @param label a <code>String</code> value
     * @param nDiskNumber a <code>int</code> value
     * @return never returns normally
     * @throws OiiiDiskNotFoundException always
     */
    public String getDiskLocation(String sDefaultLoc, String label, int nDiskNumber) throws OiiiDiskNotFoundException
    {
        // Incase, if the disk is not available the operation would be exited out.
        Object[] args = new Object[]{label};
        // A disk cannot be requested in silent mode, so this always throws after printing the
        // message.
        String sMessage = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                       "S_USER_CANCEL_DISK_FIND",args);
        OiiolTextLogger.writeMessageToConsole("");
        OiiolTextLogger.writeMessageToConsole(sMessage);
        throw new OiiiDiskNotFoundException(sMessage);
    }

  /**
   * This method Gives the total configTool Count in case of multiple sessions configuration
   * during rootsh execution.
   *
   * @return total count of ConfigTools.
   *
   */
    public int getToolCount(){
       int iToolCount = 0;
       if(!Util.isEmpty(m_configTools))
        {
          OiifbConfigToolInfoPerSession configToolWrapper;
          for(Enumeration<OiifbConfigToolInfoPerSession> en = m_configTools.elements(); en.hasMoreElements();){
              configToolWrapper = en.nextElement();
              // Sums both lists over all sessions. For example, sessions with 3+1 and 2+0 tools
              // give 6.
              iToolCount += configToolWrapper.getRecPluginList().size();
              iToolCount += configToolWrapper.getOptPluginList().size();
           }
      }
       return iToolCount;
    }
  /**
   * This method aggregates all the Config tools for different session into
   * a Vector<OiifbConfigToolInfo> in Pull Mode
   */
  public void listPlugins()
  {
     if(!Util.isEmpty(m_configTools))
     {
     int rowCount = 0;
     OiifbConfigToolInfoPerSession configToolWrapper;
     for(Enumeration<OiifbConfigToolInfoPerSession> en = m_configTools.elements(); en.hasMoreElements();){
     configToolWrapper = en.nextElement();
     Vector<OiifbConfigToolInfo> recTools = configToolWrapper.getRecPluginList();

     if(!Util.isEmpty(recTools))
      {
        for(Enumeration<OiifbConfigToolInfo> en1 = recTools.elements(); en1.hasMoreElements();)
        {
           OiifbConfigToolInfo rp = en1.nextElement();
           // Entries are inserted at positions 0, 1, 2 and so on. This call's tools therefore come
           // first, in session order with recommended before optional, ahead of anything already
           // in the list.
           m_pluginList.add(rowCount++,rp);
         }
      }
     Vector<OiifbConfigToolInfo> optTools = configToolWrapper.getOptPluginList();

      if(!Util.isEmpty(optTools))
       {
        for(Enumeration<OiifbConfigToolInfo> en2 = optTools.elements(); en2.hasMoreElements();)
          {
            OiifbConfigToolInfo op = en2.nextElement();
            m_pluginList.add(rowCount++,op);
          }
       }
      }
     }
  }
  /**
   * This method processes the Configuration Tools in case of rootsh Execution in
   * case of multiple session installation.
   *
   * @param wizElem OiifwAutoConfigWCDE
   * @param isBack for backward or forward execution
   * @param postActionsPhase phase
   * @param pluginList plugin infos
   * @return Whether the current taks succeeded or failed
   *
   * @throws OiifbEndIterateException if an error happened
   */
   public int processConfigTools(OiifwAutoConfigWCDE wizElem,
                                  boolean isBack,
                                  OiicInstPostActionsPhase postActionsPhase,
                                  Vector pluginList)
                                      throws OiifbEndIterateException
    {
        // Every value this call needs is assigned before any tool starts. The controller and sync
        // object are new on each call, so no state is kept from an earlier run.
        m_configTools = pluginList;
        m_phase = postActionsPhase;
        m_pullSession = wizElem.getInstallSession();
        m_controller = new OiifbConfigController();
        m_toolFinishSync = new OiifbSyncObject();
        listPlugins();
        String sStartOfToolsMsg;
        long lTime = 0;
        long lElapsedTime;
        boolean isDebugTMD = OiixDebug.PRINT_TIME || OiixDebug.PRINT_MEMORY
                || OiixDebug.PRINT_DISKUSAGE;
        Vector vVolumeInfo = null;
        int size = getToolCount();
        // Timing and volume output is produced only when there are tools and a debug print flag is
        // on.
        if (size > 0) {
            if (isDebugTMD) {
                lTime = System.currentTimeMillis();
                vVolumeInfo = m_pullSession.getVolumeInfo();
                OiixDebug.printConfigDebugTMDMesages("Start of launching config tools ", lTime, 0, vVolumeInfo);
            }
        }
        sStartOfToolsMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_LOG_BEGIN_TOOLS");
        OiiolTextLogger.writeToLogAndConsole(sStartOfToolsMsg);
        launchToolsForCfw();
        boolean bAllRecSucceeded,bAllOptSucceeded;
        // The launcher's return value is not used. Success is read again from the controller, so a
        // skip-all run with no failures still counts as successful here. Only
        // m_bSkipAllConfigTools sends it to the logging branch.
        bAllRecSucceeded = !m_controller.isRecommendedToolFailed();
        bAllOptSucceeded = !m_controller.isOptionalToolFailed();

        if (size > 0)
		{
			if (isDebugTMD)
			{
				lElapsedTime = System.currentTimeMillis();
				OiixDebug.printConfigDebugTMDMesages("End of launching config tools ", lElapsedTime, lElapsedTime
						- lTime, vVolumeInfo);
			}
		}
		// If any recommended/optional tool failed or all tools were skipped,
		// then write the command lines.
		if (!bAllRecSucceeded || !bAllOptSucceeded || m_bSkipAllConfigTools) 
		{
			// The buffer is emptied first, so in this path logUnsuccessfulTools prints no echo or
			// command lines from it. The commands reach the log only through the per-Oracle-home
			// files.
			m_sbLogBuffer = new StringBuffer();
			logUnsuccessfulTools();
		}
		else
		{
			_logger.info(OiixCFOps.getConfigToolCommandsMessage(false));
			_logger.info("");
		}

		m_sbLogBuffer = new StringBuffer();
        // Here the optional and recommended results are stored separately. The five-argument
        // overload stores only the combined result, and only as the optional flag.
        m_pullSession.setSuccessfulOptionalTools(bAllOptSucceeded);
        m_pullSession.setSuccessfulRecommendedTools(bAllRecSucceeded);
        return NEXT;

    }


  public int processConfigTools(OiifwAutoConfigWCDE wizElem,
                                boolean isBack,
                                OiicInstPostActionsPhase postActionsPhase,
                                Vector recToolNames,
                                Vector optToolNames)
    throws OiifbEndIterateException
  {
    m_recToolNames = recToolNames;
    m_optToolNames = optToolNames;
    m_phase = postActionsPhase;
    m_pullSession = wizElem.getInstallSession();
    m_configLauncher = new OiifbConfigLauncher(postActionsPhase);
    m_toolFinishSync = new OiifbSyncObject();
    boolean bAllRecSucceeded;
    boolean bAllOptSucceeded;
    String sStartOfToolsMsg;
    long lTime=0;
    long lElapsedTime;
    boolean isDebugTMD = OiixDebug.PRINT_TIME ||
      OiixDebug.PRINT_MEMORY || OiixDebug.PRINT_DISKUSAGE;
    Vector vVolumeInfo = null;
    int size = m_optToolNames.size() + m_recToolNames.size();
    if (size > 0)
    {
      if (isDebugTMD)
      {
        lTime = System.currentTimeMillis();
        vVolumeInfo = m_pullSession.getVolumeInfo();
        OiixDebug.printConfigDebugTMDMesages(
          "Start of launching config tools ",lTime, 0, vVolumeInfo);
      }
    }
    sStartOfToolsMsg = OiixResourceBundle.getString(
            "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_LOG_BEGIN_TOOLS");
    OiiolTextLogger.writeToLogAndConsole(sStartOfToolsMsg);

    // Recommended tools run before optional ones on purpose. A recommended failure turns the whole
    // optional pass into logging only.
    bAllRecSucceeded = launchTools(true);

    bAllOptSucceeded = launchTools(false);

    if (size > 0)
    {
      if (isDebugTMD)
      {
        lElapsedTime = System.currentTimeMillis();
        OiixDebug.printConfigDebugTMDMesages(
          "End of launching config tools ", lElapsedTime, lElapsedTime - lTime, vVolumeInfo);
      }
    }

    if (!bAllRecSucceeded || !bAllOptSucceeded || m_bSkipAllConfigTools)
    {
      logUnsuccessfulTools();
      logSkippedConfigTools();
    }

    // Reset the log string buffer.
    m_sbLogBuffer = new StringBuffer();

    // Both results are combined into the optional flag, and the recommended flag is left untouched
    // by this overload.
    m_pullSession.setSuccessfulOptionalTools(
      bAllRecSucceeded && bAllOptSucceeded);

    return NEXT;

  }

  private void setPhase(OiiiCompInstallID cid, int pNum)
  {
    m_pullSession.getSessionPlan().setAdditionPhase(cid, pNum);
  }
  public OiifbConfigToolInfo getToolInfo(int index)
  {
	  // The index must be between 0 and m_pluginList.size() - 1, otherwise Vector throws
	  // ArrayIndexOutOfBoundsException.
	  return m_pluginList.elementAt(index);
  }

  public void setAllToolStatus(int status)
  {
    for (int row = 0; row < m_pluginList.size(); row++)
    {
      OiifbConfigToolInfo toolInfo = m_pluginList.
          elementAt(row);
      toolInfo.setToolStatus(status);
      m_pluginList.setElementAt(toolInfo, row);             
      
	// Each type-0 tool marks the recommended set as skipped in the controller, and each type-1
	// tool marks the optional set. Other types only get the new status.
	if (toolInfo.getToolType()==0) 
	{
		m_controller.setRecommendedToolsSkipped();
	}
	else if(toolInfo.getToolType()==1)
	{
		m_controller.setOptionalToolsSkipped();
	}
    }    
  }

  public void setStatus(String toolname,
                         String oraHomeName,
                         String toplevelName,
                         String compName,
                         String actionName,
                         String stepIdx,
                         String microStepIdx,
                         int status,
                         String sMsg)
   {
    for (int row = 0; row < m_pluginList.size(); row++)
    {
      OiifbConfigToolInfo toolInfo = m_pluginList.
          elementAt(row);
      // Matches on six fields and ignores toplevelName. Only the first match is updated, and no
      // match changes nothing. A null argument in the comparisons throws a NullPointerException.
      if (toolname.equals(toolInfo.getToolName()) &&
          oraHomeName.equals(toolInfo.getOraHome()) &&
          compName.equals(toolInfo.getAggrName()) &&
          actionName.equals(toolInfo.getActionID()) &&
          stepIdx.equals(toolInfo.getStepIndex()) &&
          microStepIdx.equals(toolInfo.getMicroStepIndex()))
      {
            toolInfo.setToolStatus(status);
            toolInfo.setToolCommand(sMsg);
            m_pluginList.setElementAt(toolInfo, row);
            break;
      }
    }
  }

  public OiifbConfigToolInfo getToolInfo(String toolname,
                          String oraHomeName,
                          String toplevelName,
                          String compName,
                          String actionName,
                          String stepIdx,
                          String microStepIdx)
   {
   OiifbConfigToolInfo oToolInfo = null;
   for (int row = 0; row < m_pluginList.size(); row++)
    {
      OiifbConfigToolInfo toolInfo = m_pluginList.
          elementAt(row);
      // Returns null when no entry matches. toplevelName takes no part in the match.
      if (toolname.equals(toolInfo.getToolName()) &&
          oraHomeName.equals(toolInfo.getOraHome()) &&
          compName.equals(toolInfo.getAggrName()) &&
          actionName.equals(toolInfo.getActionID()) &&
          stepIdx.equals(toolInfo.getStepIndex()) &&
          microStepIdx.equals(toolInfo.getMicroStepIndex()))
      {
        oToolInfo = toolInfo;
        break;
      }
    }
    return oToolInfo;
  }

  /**
   * This method launches the recommended and the optional tools through the
   * config controller.
   *
   * @return Whether all the tools succeeded or not
   */

  private boolean launchToolsForCfw()  {
    boolean allSucceeded = true;
     m_controller.launchConfigToolsForSilent();
     allSucceeded =
       !m_controller.isRecommendedToolFailed()
       && !m_controller.isOptionalToolFailed();
     // Skipping all tools forces a false result even when the controller reports no failure.
     if(m_bSkipAllConfigTools)
     {
       allSucceeded = false;
     }
     if (!allSucceeded)
     {
       String rerunStr = "";
       // A recommended failure takes precedence. The optional warning is used only when no
       // recommended tool failed.
       if (m_controller.isRecommendedToolFailed())
       {
         rerunStr =
             OiixResourceBundle.getString(
                 "S_WARNING_FAILED_RECOMMENDED_TOOLS");
       }
       else
       {
         if (m_controller.isOptionalToolFailed())
         {
            rerunStr =
                 OiixResourceBundle.getString(
                     "S_WARNING_FAILED_OPTIONAL_TOOLS");
          }
       }
       // Print the no-config message only once; its text depends on
       // whether skipping was requested through setSkipAllConfigTools.
       if (m_bSkipAllConfigTools && !m_bNoConfigMsgPrinted)
       {
         if(noConfigSetForRootSh) {
            OiiolTextLogger.writeToLogAndConsole(
                            OiixResourceBundle.getString(
                                    "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_NOCONFIG_OPTION_SELECTED")
                            );
 	}
 	else{
            OiiolTextLogger.writeToLogAndConsole(
                            OiixResourceBundle.getString(
                                    "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_NOCONFIG_OPTION_SELECTED_WITHOUT_ROOTSH")
                            );
          }
          m_bNoConfigMsgPrinted = true;
       } else if (!m_bSkipAllConfigTools)
                  OiifmAlert.displayError(rerunStr);
     } 
      return allSucceeded;
   }
    
  /**
   * This method launched the recommended and the optional launched tools. It does that by launching one tool
   * and preventing any other tool from being launched until the running
   * tool is done.
   *
   * @param bRecommended boolean
   *
   * @return Whether all the tools succeeded or not
   */
  private boolean launchTools(boolean bRecommended)
  {
    boolean allSucceeded = true;
    boolean bRecommendedToolFailed = false;
    // When all tools are skipped, the pass reports failure even if the list is empty, so that the
    // no-config path is taken.
    if(m_bSkipAllConfigTools)
    {
      allSucceeded = false;
    }
    OiisConfigToolDetails toolDetails = null;
    String curToolName;
    Vector<OiifbConfigToolInfo> toolNames = bRecommended ? m_recToolNames : m_optToolNames;
    int size = toolNames.size();
    int toolResult;
    OiixBufferOutputStream outStream;
    long lCurTime;
    long lElapsedTime;
    boolean isDebugTMD = OiixDebug.PRINT_TIME ||
      OiixDebug.PRINT_MEMORY || OiixDebug.PRINT_DISKUSAGE;
    Vector vVolumeInfo = null;
    if (size > 0)
    {
      if (isDebugTMD)
      {
        vVolumeInfo = m_pullSession.getVolumeInfo();
      }
    }

    for (int i = 0; i < size; i++)
    {
      lCurTime = System.currentTimeMillis();
      try
      {
           // The launcher is pointed back at this manager before each tool, so that workCompleted
           // is called when the tool ends. A failure here is only traced at finest level.
           m_configLauncher.setWorkNotifiable(this);
       }
      catch (Exception e)
      {
        _logger.finest(StringUtil.getStackTrace(e));
      }

      OiifbConfigToolInfo ctInfo = toolNames.elementAt(i);
      curToolName = ctInfo.getToolName();
      outStream = new OiixBufferOutputStream();

      if (bRecommended)
      {
        // The tool details are fetched by the same index i as the tool names, so the phase's
        // recommended and optional lists must line up with m_recToolNames and m_optToolNames.
        toolDetails = m_phase.getReqConfigToolDetails(i);
      }
      else
      {
        toolDetails = m_phase.getOptALConfigToolDetails(i);
      }
      // The result starts as failed, so an exception thrown while launching counts as a failed
      // tool.
      toolResult = TOOL_FAILED;

      int nToolsType = 1;
      try
      {
        // The launcher takes its own numbering: tool type 0 is passed as 1 (recommended) and
        // anything else as 2. For example, an optional tool of type 1 is launched as type 2.
        nToolsType = (ctInfo.getToolType() == 0 ? 1 : 2);
        // A skipped tool is buffered and the loop moves on. It gets no phase update, no result
        // handling and no timing output.
        if (m_bSkipRemainingTools || m_bSkipAllConfigTools)
        {
          if (bRecommended)
          {
            addToLogBuffer(toolDetails, nToolsType, i);
          }
          else
          {
            addToLogBuffer(toolDetails, nToolsType, i);
          }
          continue;
        }
        else
        {
          OiiolTextLogger.writeToLogAndConsole("");
          m_configLauncher.onSelectConfig(
            curToolName, i, nToolsType, outStream);
          // The tool may finish and call workCompleted before this thread reaches sync(); waiting
          // only when no signal has arrived yet keeps the loop from blocking forever on a signal
          // that already happened.
          if (!m_toolFinishSync.signalHappenedBeforeSync())
          {
            m_toolFinishSync.sync();
          }
          toolResult = m_configLauncher.getResultFromLastTool();
          // Any code other than -1, 0 or 1 is treated as a plain failure. After this mapping the
          // result is always one of the three known codes.
          if (!isValidExitCode(toolResult))
          {
            toolResult = TOOL_FAILED;   // Invalid Exit code assigned Default value
          }
        }
      }
      catch (Exception e)
      {
        _logger.finest(StringUtil.getStackTrace(e));
      }
      OiisPostInstallTool pTool;
      if (bRecommended)
      {
        pTool = m_phase.getReqConfigToolDetails(i).getPostInstallTool();
      }else{
        pTool = m_phase.getOptALConfigToolDetails(i).getPostInstallTool();
      }
      if(toolResult ==  TOOL_FAILED)
      {  // tool failed
        OiisCompContext c = pTool.getCompContext();
        // Failed and cancelled tools both record phase 40 for the component and, in install mode,
        // call runOuica(false). Only success records phase 50.
        this.setPhase(c.getCompInstallID(), 40);
        if(m_pullSession.isInstallMode())
        {
          ((OiicInstallSession)m_pullSession).runOuica(false);
        }
      }
      else
      if(toolResult == TOOL_CANCELED)
      { //tool cancelled
        OiisCompContext c = pTool.getCompContext();
        this.setPhase(c.getCompInstallID(), 40);
        if(m_pullSession.isInstallMode())
        {
          ((OiicInstallSession)m_pullSession).runOuica(false);
        }
      }else
      if(toolResult ==  TOOL_SUCCEEDED)
      { //tool success
        OiisCompContext c = pTool.getCompContext();
        this.setPhase(c.getCompInstallID(), 50);
      }
      else
      { //Invalid exit code
                allSucceeded = false;           // Other than the valid exit codes (-1, 1, 0)
      }
      // Any non-zero result marks the pass unsuccessful and adds the tool's command to the rerun
      // buffer.
      if (toolResult != TOOL_SUCCEEDED)
      {
        allSucceeded = false;
        addToLogBuffer(toolDetails, nToolsType, i);
        if (ctInfo.getToolType() == 0)
        {
          // A failed or cancelled recommended tool (type 0) sets a flag that nothing in this class
          // clears. Every later tool, including all optional tools, is then only written to the
          // log buffer and never launched.
          m_bSkipRemainingTools = true;
          bRecommendedToolFailed = true;
        }
      }
      if (isDebugTMD)
      {
        lElapsedTime = System.currentTimeMillis();
        OiixDebug.printConfigDebugTMDMesages(
          "Config Tool : " + curToolName, lElapsedTime, lElapsedTime - lCurTime, vVolumeInfo);
      }

    }

    if (!allSucceeded)
    {
      String rerunStr = null;
      rerunStr =
      OiixResourceBundle.getString(
      "oracle.sysman.oii.oiir.OiirRuntimeRes",
      bRecommendedToolFailed
      ? "S_WARNING_FAILED_RECOMMENDED_TOOLS"
      : "S_WARNING_FAILED_OPTIONAL_TOOLS");
      // Print the no-config message only once; its text depends on
      // whether skipping was requested through setSkipAllConfigTools.
      if (m_bSkipAllConfigTools && !m_bNoConfigMsgPrinted)
      {
        if(noConfigSetForRootSh)
		{
		   OiiolTextLogger.writeToLogAndConsole(OiixResourceBundle.getString(
		     "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_NOCONFIG_OPTION_SELECTED"));
		   }
		   else{
		     OiiolTextLogger.writeToLogAndConsole(OiixResourceBundle.getString(
		     "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_NOCONFIG_OPTION_SELECTED_WITHOUT_ROOTSH"));
		   }
          m_bNoConfigMsgPrinted = true;
       } else if (!m_bSkipAllConfigTools)
                  OiifmAlert.displayError(rerunStr);
    }
    return allSucceeded;
  }

  /**
   * The method which is called when the work started in this instance
   *
   * @param o  object that uses this method
   */
  public void workStarted(Object o)
  {
  }

  /**
   * This to impose the synchronization on the life cycle of the tool
   * The method which is called when the work is completed
   *
   * @param o Object
   */
  public void workCompleted(Object o)
  {
    // log the result of the tool
    if (o instanceof OiifbConfigLauncher)
    {
      OiifbConfigLauncher configLauncher = (OiifbConfigLauncher) o;
      int toolResult = configLauncher.getResultFromLastTool();
      String sMsg = OiixResourceBundle.getString(
        "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_LOG_TOOL_RESULT", new Object[]
        {new Integer(toolResult)});
      OiiolTextLogger.writeToLogAndConsole(sMsg);
    }
    // signal the sync and invoke the next operation
    m_toolFinishSync.signal();
  }

  /**
   * Validates the exit code of the tool
   *
   * @param code exit code
   * @return Whether the exit code is valid or not
   */
  private boolean isValidExitCode(int code)
  {
    return (code == TOOL_CANCELED || code == TOOL_FAILED ||
            code == TOOL_SUCCEEDED);
  }

  /**
   * This method adds the tool's name and command line to the log buffer.
   *
   * @param toolDetails OiisConfigToolDetails
   * @param nToolType type of the tool
   * @param nToolIndex index of the tool
   */
  private void addToLogBuffer(OiisConfigToolDetails toolDetails, int nToolType,
                              int nToolIndex)
  {
    // Each entry is two lines, "echo <external name>" followed by the tool's command line. This
    // relies on m_configLauncher, which only the five-argument processConfigTools assigns.
    m_sbLogBuffer.append("echo ");
    m_sbLogBuffer.append(toolDetails.getExternalName());
    m_sbLogBuffer.append(OiiolTextLogger.NEW_LINE);
    String sCommandLine = m_configLauncher.getLogCommand(nToolType,
      nToolIndex);

    m_sbLogBuffer.append(sCommandLine);
    m_sbLogBuffer.append(OiiolTextLogger.NEW_LINE);
  }

  /**
   * This method logs the unsuccessful tools to the tools output file in config tools directory.
   */
  private void logUnsuccessfulTools()
  {
  int nStatusCf;
  String cmd;
  OiifbConfigToolInfo toolInfoCf ;

  OiixCFOps.logMsgForUnsuccessfulTools();

  //Stores mapping from OraHome->Tool Command
  HashMap<String, String> oraHomeBasedLog = new HashMap<String, String>();

      // Examine the configtools and write the commands for the 
      // java plugin invoker commandstool into the toolcommands out file
      if (null != m_configTools && !Util.isEmpty(m_pluginList))
      {
      for (int iCf = 0; iCf < m_pluginList.size(); iCf++)
      {
    toolInfoCf = m_pluginList.elementAt(iCf);
    nStatusCf = toolInfoCf.getToolStatus();
    // Tools with status 3 are left out. Every other status has its arguments written so the tool
    // can be rerun.
    if(nStatusCf !=  3)
    {
      // Commands are grouped per Oracle home and joined with the platform line separator. For
      // example, two tools a and b in home H give "a<sep>b" under H.
      if(null !=  oraHomeBasedLog.get(toolInfoCf.getOraHome())) 
      {
        cmd = oraHomeBasedLog.get(toolInfoCf.getOraHome()) +
              System.getProperty("line.separator") + 
              toolInfoCf.getToolArgs();
        oraHomeBasedLog.put(toolInfoCf.getOraHome(), cmd);
      }
      else
      {
        oraHomeBasedLog.put(toolInfoCf.getOraHome(), toolInfoCf.getToolArgs());
      }
    }
      }//Log statements of oraHomeBasedLog
      if (!oraHomeBasedLog.isEmpty())
      {
        // HashMap iteration order is unspecified, so homes may be written in any order. An
        // IOException for one home is logged and the remaining homes are still written.
        for(String oraHomeName: oraHomeBasedLog.keySet())
    {
        String value = oraHomeBasedLog.get(oraHomeName);
        try
    {
      // If runConfig has a command for this home, it replaces all the collected plugin commands
      // for that home.
      String tmpValue = OiixCFOps.getCommandForRunConfig(oraHomeName, true);
      if(null != tmpValue)
      {
        _logger.info("Since there is an Internal Plugin Invocation" + 
            " or a Java Plugin Invocation tool in the Oracle Home " + 
            oraHomeName + " we use the runConfig Command instead of the" +
            " plugin\'s command");
        OiiolTextLogger.writePlugInCommands(oraHomeName, tmpValue, true, OiixCFOps.isOverwriteConfigToolCommands());
      }
      else
      {
        OiiolTextLogger.writePlugInCommands(oraHomeName, value, true, OiixCFOps.isOverwriteConfigToolCommands());
      }
    }
        catch(IOException e)
    {
      OiiolTextLogger.appendException(e);
    }
        }
      } 
      }

           // The buffered echo and command lines are printed even when no per-home commands were
           // written, followed by a blank line.
           String sToLog = m_sbLogBuffer.toString();
          
           // Always logging to console
           OiiolTextLogger.writeToLogAndConsole(sToLog);

           OiiolTextLogger.writeToLogAndConsole("");

  }

  /**
   * Writes the buffered commands of the skipped or failed tools to the
   * config tool commands file.
   */
  private void logSkippedConfigTools()
  {
   try
    {
      String sToLog = m_sbLogBuffer.toString();
      // This writes the same buffer that logUnsuccessfulTools printed, so it must run before the
      // buffer is reset.
      OiiolTextLogger.writeToConfigToolCommandsFile(sToLog);
    }
    catch (IOException e)
    {
      _logger.finest(StringUtil.getStackTrace(e));
      String sErr = e.getMessage();
    
      //prepare the message in local language
      int nHomeType = OiiiOracleHomeInfo.S_ORACLE_HOME;
      Object[] sArgs = new String[1];
      sArgs[0] = OiiiOracleHomeInfo.getHomeTypeString(nHomeType);
      // The exception text is used as a MessageFormat pattern, with {0} replaced by the home-type
      // string for type 0.
      String  sErrMsg = MessageFormat.format(sErr,sArgs);
      OiifmAlert.displayError(sErrMsg);
    }

  }


  public void setupInstallProgress(OiifwActionsPhaseWCDE installStatus, int phases,
                                   int lastPhase)
  {
    // This replaces any existing listener, and getProgressListener then returns the new one.
    setProgressListener(new OiicSilentInstallPhaseProgressListener(true,phases, lastPhase));
  }

  public void setupAddNodeProgress(OiifwAddNodePhaseWCDE addNodeStatus, int phases,
                                   int lastPhase)
  {
    setProgressListener(new OiicSilentInstallPhaseProgressListener(true,phases, lastPhase));
  }

  public int doRebootOperations()
  {
    OiicPullSession oSession = (OiicPullSession) getSession();
    OiicInstallReboot oir = oSession.getRebootInfo();
    OiicSessionInterfaceManager interfaceMgr = OiicSessionInterfaceManager.
        getInterfaceManager();
    OiicInstallTimeSession instSession = interfaceMgr.getSession();
    String[] remoteNodes = (String[]) instSession.getSessionContext().
                           getVarValue("REMOTE_NODES");
    String sMessage = oir.getMessage();
    // Cluster mode means REMOTE_NODES is non-empty. The nodes are joined with commas for the
    // message, for example {"n1","n2"} gives "n1,n2".
    boolean bClusterMode = !Util.isEmpty(remoteNodes);   
    String remoteNodesStr = OiixFunctionOps.implodeList(remoteNodes, ",");
    String[] obj = new String[]{remoteNodesStr};
    // A default message is built only when the reboot info has none. A failure here is logged, and
    // the empty message is kept.
    if (StringUtil.isNullOrEmpty(sMessage, true) && instSession != null)
    {
      try
      {
        if (bClusterMode)
        {
          if (oir.isLaunchOUI())
          {
            sMessage = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                    "S_REBOOT_SILENT_LAUNCHOUI_CLUSTER_MESSAGE",
                                                    obj);
          }
          else
          {
            sMessage = OiixResourceBundle.getString(
                "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_REBOOT_SILENT_CLUSTER_MESSAGE",
                                                    obj);
          }
        }
        else
        {
          if (oir.isLaunchOUI())
          {
            sMessage = OiixResourceBundle.getString(
                "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_REBOOT_SILENT_LAUNCHOUI_MESSAGE");
          }
          else
          {
            sMessage = OiixResourceBundle.getString(
                "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_REBOOT_SILENT_MESSAGE");
          }
        }
      }
      catch (Exception e)
      {
        _logger.warning(StringUtil.getStackTrace(e));
      }
    }

    // Restart flags are read only when no next session is set. With a next session, both stay
    // false and neither this node nor the remote nodes reboot.
    boolean bNextSession = isNextSessionSet();
    boolean bRebootMode = false;
    boolean bRebootRemoteMode = false;
    if (!bNextSession)
    {
    if (!isRestartVariableSet())
      {
        bRebootMode = false;
      }
      else
      {
        bRebootMode = getRestartVarValue();
      }

      if (!isRestartRemoteVariableSet())
      {
        bRebootRemoteMode = false;
      }
      else
      {
        bRebootRemoteMode = getRestartRemoteVarValue();
      }

    }

    if (bClusterMode)
     {  // For remote nodes reboot

       // Remote nodes are rebooted only when the remote restart flag is set. Otherwise the user is
       // told which nodes need a reboot.
       if(bRebootRemoteMode )
      {
        String srcLoc = (String) instSession.getSessionContext().
                      getVarValue("ORACLE_HOME");
        try
        {
          String sProgressMessage =
                  OiixResourceBundle.getString(
                    "oracle.sysman.oii.oiir.OiirRuntimeRes","OUI-35202");
            OiiolTextLogger.writeToLogAndConsole(sProgressMessage);

                OiipwClusterWindowsOps.rebootNode(remoteNodes, srcLoc);
        }
        catch (OiipgRemoteOpsException oce)
        {
          _logger.info(oce.getMessage());
        }
        catch (OiipgRemoteFileOperationException oce)
        {
          _logger.info(oce.getMessage());
        }
      }
      else
      {
        String sMessageRemote =
             OiixResourceBundle.getString(
             "oracle.sysman.oii.oiir.OiirRuntimeRes","OUI-35204", obj);
             OiiolTextLogger.writeToLogAndConsole(sMessageRemote);
      }

     }


    try
    {
      if (bRebootMode)
       {
          String sProgressMessage =
                  OiixResourceBundle.getString(
                    "oracle.sysman.oii.oiir.OiirRuntimeRes","OUI-35203");
          OiiolTextLogger.writeToLogAndConsole(sProgressMessage);
       }

      oir.reboot(bRebootMode, bNextSession);
      // The message is shown only when nothing reboots and no next session follows.
      if (!bRebootMode && !bNextSession)
      {
      // If we are launching regular system log msg to log file and console
      // If we are launching OUI it would beresponsibility of OUI to put message to console
       OiiolTextLogger.writeToLogAndConsole(sMessage);
      }
     }
     catch (Exception e)
     {
        _logger.warning(StringUtil.getStackTrace(e));
     }
    // Always returns 1, whatever happened above.
    return 1;
   }

  public void showError(String sMsg) throws OiifbEndIterateException
  {
     // In silent mode every error ends the wizard walk.
     throw new OiifbEndIterateException(sMsg);
  }

 /**
   * This method processes the warning dialog
   *
   * @param sMsg String
   * @return boolean
   */
   public boolean showWarning(String sMsg)
  {
     OiifmAlert.displayAlert(OiixResourceBundle.getString(
                            "oracle.sysman.oii.oiir.OiirRuntimeRes","S_WARNING"),
                            sMsg,
                            10,
                            5, OiifmAlert.BUTTON_CANCEL, 2);
     // The warning is shown, and the answer is always true, so installation continues.
     return true;
  }

 /**
   * This method processes the warning dialog
   *
   * @param sHostName String Name of the host
   * @param sMsg String
   * @return boolean
   */
  public boolean showHostNameWarning(String sHostName,String sMsg)
  {
    DefaultOraparamIni.getShowHostNameValue();
    // The warning is shown only when the host-name condition holds. Otherwise the result is true
    // without output.
    boolean bOraparam = canShowHostNameConditionally(sHostName);
    if (bOraparam)
   {
     return showWarning(sMsg);
   }
   return true;
 }

    /**
     * Returns the prereq progress to be used for silent mode, and sets the prereq wcde.
     *
     * @param prereqWCDE PrereqWCDE
     * @return OipcpPrereqProgress
     */
    public OipcpPrereqProgress getPrereqProgress(OiifwPrereqWCDE prereqWCDE)
    {
        // The WCDE is stored in the inherited field, and a new silent progress object is returned
        // on each call.
        m_oPrereqWCDE = prereqWCDE;
        return new OipfcSilentModeProgress();
    }

    public void setSkipAllConfigTools(boolean bSkipAllConfigTools)
    {
        m_bSkipAllConfigTools = bSkipAllConfigTools;
	// This latch turns true on any call, including one passing false, and nothing clears it. It
	// selects the no-config message text.
	noConfigSetForRootSh = true;
    }


  public void showNextSessionProgress()
  {
    if (getSession() instanceof OiicInstallSession)
    {
      OiicInstallSession oSession = (OiicInstallSession) getSession();
      // Only install sessions carry the text, and a null value prints nothing.
      String sText = (String) oSession.getSessionContext().getVarValue("NEXT_SESSION_PROGRESS_TEXT");
      if(sText != null)
      {
        OiiolTextLogger.writeToLogAndConsole(sText);
      }
    }
  }

  }
