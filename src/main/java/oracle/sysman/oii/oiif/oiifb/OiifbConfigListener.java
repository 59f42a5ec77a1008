/*
 * Launches one post-install configuration tool at a time and turns its outcome into a result of
 * succeeded, failed or canceled. onSelectConfig picks the tool from the phase by type and index,
 * builds its command line for the session mode, and hands an OiixRunnableCmd to a thread launcher
 * with this listener registered as the launcher's notifiable. workStarted and workCompleted pass
 * the notifications on to the one client set through setWorkNotifiable. workCompleted also records
 * successful tools in the session plan and the deinstall config log. The current command, tool,
 * cancel flag and result are per-launch state shared by these methods, so getResultFromLastTool
 * only means something once the client has been told the work is complete.
 */
package oracle.sysman.oii.oiif.oiifb;

import com.oracle.cie.common.util.StringUtil;

import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstPostActionsPhase;
import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionPlan;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiio.oiiol.OiiolXMLConfigLog;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisPostInstallTool;
import oracle.sysman.oii.oiix.OiixBufferOutputStream;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixRunnableCmd;
import oracle.sysman.oii.oiix.OiixSpawnException;
import oracle.sysman.oii.oiix.OiixThreadLaunchException;
import oracle.sysman.oii.oiix.OiixThreadLauncher;
import oracle.sysman.oii.oiix.OiixWorkNotifiable;

/**
 * Description : OiifbConfigListener is an event listener for Config tool spawning
 */
public class OiifbConfigListener implements OiixWorkNotifiable {
    private static final Logger _logger = Logger.getLogger(OiifbConfigListener.class.getName());
    //Types of Tools that can be spawned from Config Screen
    public static final int reqAL = 1; //refers to config tool which is essential to deployed application's working
    public static final int optAL = 2; //refers to config tool, which spawned from Post-install Config screen, and is
                                       //not essential to app's working
    public static final int optNonAL = 3;

    //Two constants FAILED and SUCCEEDED show the types of result Configuration.
    public static final int FAILED = 1;
    /**
     * With CANCELED, these are the only result values workCompleted keeps; any other exit code
     * from the tool is replaced by FAILED.
     */
    public static final int SUCCEEDED = 0;

    //denotes the user cancelled a tool
    public static final int CANCELED = -1;

    /**
     * Only one downstream client is allowed; setWorkNotifiable rejects a second one until
     * clearClient empties this field.
     */
    private OiixWorkNotifiable myClient = null;

    private OiicInstPostActionsPhase m_phase;
    private String m_toolName = null;

    private OiisPostInstallTool m_pTool;

    /**
     * Holds the command of the launch in progress, which workCompleted and stopRunningTool both
     * read; clearClient nulls it, so stopRunningTool needs a launch made through onSelectConfig
     * first.
     */
    private OiixRunnableCmd m_runCmd = null;

    /**
     * Starts at FAILED and is set back to FAILED at every launch, so a result read before
     * completion reports failure.
     */
    private int m_configToolResult = 1;
    /**
     * Set by stopRunningTool; it makes workCompleted report CANCELED whatever exit code the
     * process returns.
     */
    private boolean m_bToolCanceled = false;
    /**
     * The caller's output stream, which may be null; on failure workCompleted logs its contents
     * only when it is an OiixBufferOutputStream.
     */
    private OutputStream m_configToolStream = null;

    private OiixThreadLauncher m_thrLauncher = null;

    /**
     * OiifbConfigListener constructor comment.
     */
    public OiifbConfigListener(OiicInstPostActionsPhase phase) {
        m_phase = phase;
        // A single launcher is created per listener and reused for every tool launch.
        m_thrLauncher = new OiixThreadLauncher();
    }

    /**
     * Invoked when a component request to spawn a tool.
     */
    public int onSelectConfig(String elementSelected, int index, int toolType, OutputStream results) {
        // Resetting every per-launch field here keeps a previous run's result, cancel flag or tool
        // from carrying over into this one.
        m_configToolResult = 1;
        m_bToolCanceled = false;
        m_configToolStream = results;
        m_pTool = null;
        m_toolName = null;

        // toolType must be reqAL, optAL or optNonAL, because no other value assigns m_pTool, and
        // building the command below needs it.
        switch (toolType) {
        case reqAL:
            _logger.finest("case reqAl");
            m_pTool = m_phase.getReqConfigToolDetails(index).getPostInstallTool();
            m_toolName = m_phase.getReqConfigToolDetails(index).getExternalName();
            break;

        case optAL:
            _logger.finest("case optAL");
            m_pTool = m_phase.getOptALConfigToolDetails(index).getPostInstallTool();
            m_toolName = m_phase.getOptALConfigToolDetails(index).getExternalName();
            break;

        case optNonAL:
            _logger.finest("case optNonAL");
            m_pTool = m_phase.getOptNonALConfigToolDetails(index).getPostInstallTool();
            m_toolName = m_phase.getOptNonALConfigToolDetails(index).getExternalName();
            break;
        }

        //Here we are sure which type of tool to launch.
        //Now get proper command line from Post Install Tool
        int nToolLaunchType = 1;

        m_phase.getSession();
        if (OiicPullSession.isSilentMode()) {
            nToolLaunchType = 3;
        }

        if (m_phase.getSession().isCloneMode()) {
            if (m_pTool.isClone()) {
                nToolLaunchType = 5;
            } else {
                m_phase.getSession();
                if (OiicPullSession.isSilentMode()) {
                    nToolLaunchType = 3;
                } else {
                    nToolLaunchType = 1;
                }
            }
        }

        String command = m_pTool.constructCommandLine(nToolLaunchType);

        _logger.finest("command being spawned is " + command);

        //Use the supplied output stream if any, otherwise buffer the tool's output.
        OutputStream errStream = m_configToolStream != null ? m_configToolStream : new OiixBufferOutputStream();

        OutputStream outStream = m_configToolStream != null ? m_configToolStream : new OiixBufferOutputStream();

        m_runCmd = new OiixRunnableCmd(command, outStream, errStream);

        try {
            // This listener is registered before setWork, so notifications about this command
            // arrive at workStarted and workCompleted here.
            m_thrLauncher.setWorkNotifiable(this);

            _logger.info(OiixResourceBundle.getString("S_LOG_LAUNCHED_TOOL", new Object[] {m_toolName}));

            String sCommandToLog = m_pTool.constructLogCommand(nToolLaunchType);
            _logger.info(OiixResourceBundle.getString("S_LOG_COMMAND_SPAWNED", new Object[] {sCommandToLog}));

            m_thrLauncher.setWork(m_runCmd);
        } catch (OiixThreadLaunchException e) {
            _logger.info(errStream.toString());

            if (OiicPullSession.isSilentMode() || m_phase.getSession().isCloneMode()) {
                _logger.info(errStream.toString());
            }

            // If the launch fails, the result is set to FAILED and the client is notified at once,
            // so the caller still sees a completion even though no tool ran.
            m_configToolResult = FAILED;

            m_thrLauncher.clearClient();
            if (myClient != null) {
                myClient.workCompleted(this);
            }
        }

        // The return value is always 1; the tool's real outcome is available from
        // getResultFromLastTool after the client has been notified.
        return 1;
    }

    /**
     * gives the result from last config tool spawning
     * @return int 
     */
    public int getResultFromLastTool() {
        return m_configToolResult;
    }


    /**
     * @see OiixWorkNotifiable#setWorkNotifiable(OiixWorkNotifiable)
     */
    public void setWorkNotifiable(OiixWorkNotifiable client) throws Exception {
        // Registration succeeds only while no client is set; a second call throws until
        // clearClient has run.
        if (myClient == null) {
            myClient = client;
        } else {
            throw new Exception("Too many listeners");
        }
    }

    /**
     * @see OiixWorkNotifiable#clearClient()
     */
    public void clearClient() {
        // The command is dropped as well, so the next launch starts from a fresh OiixRunnableCmd.
        myClient = null;
        m_runCmd = null;
    }

    /**
     * Stop the Runnable Command from proceeding further
    */
    public void stopRunningTool() {
        m_bToolCanceled = true;
        // The flag is set before the process is stopped, so workCompleted reports CANCELED rather
        // than the stopped process's exit code.
        m_runCmd.stopRunningProcess();
    }

    /**
     * Only -1, 0 and 1 are accepted, which matches CANCELED, SUCCEEDED and FAILED.
     */
    private boolean isValidExitCode(int code) {
        if (code != CANCELED && code != FAILED && code != SUCCEEDED) {
            return false;
        }
        return true;
    }

    /**
     * Forwards the start notification to the registered client.
     */
    @Override
    public void workStarted(Object runnable) {
        // The client is passed this listener rather than the runnable, so it always deals with the
        // listener and never with the raw command.
        if (myClient != null) {
            myClient.workStarted(this);
        }
    }

    /**
     * Evaluates the result of the finished tool, logs it and notifies the registered client.
     */
    @Override
    public void workCompleted(Object runnable) {
        // A one-element argument array that fills the {0}-style placeholder of the resource
        // messages with the tool name through MessageFormat.
        String[] tarr = new String[1];
        tarr[0] = m_toolName;

        try {
            //Must always check to see if any exceptions have been thrown by the Command (here m_runCmd)
            if (m_runCmd.isExceptionThrown()) {
                throw m_runCmd.getException();
            }

            //If Exception thrown, the below code will never be executed.
            //if execution reaches here then it means that no exceptions were thrown.
            //Now based on the result returned by command, set the result to be returned to
            //calling component
            if (!m_bToolCanceled) {
                // A cancel wins over the exit code; otherwise the command's result code is used as
                // it is.
                m_configToolResult = m_runCmd.getResultCode();
            } else {
                m_configToolResult = CANCELED;
            }

            // For example, an exit code of 2 is not one of the three known values, so the result
            // becomes FAILED.
            if (!isValidExitCode(m_configToolResult)) {
                m_configToolResult = FAILED;
                _logger.info(OiixResourceBundle.getString("S_LOG_INVALID_EXIT_CODE") + m_configToolResult);
                if (OiicPullSession.isSilentMode()) {
                    _logger.info(OiixResourceBundle.getString("S_LOG_INVALID_EXIT_CODE") + m_configToolResult);
                }
            }

            if (m_configToolResult == FAILED) {
                String lTxt = OiixResourceBundle.getString("S_LOG_TOOL_FAILED");
                lTxt = MessageFormat.format(lTxt, tarr);
                _logger.info(lTxt);

                if (OiicPullSession.isSilentMode()) {
                    _logger.info(lTxt);
                }

                // Captured output is logged only when the caller supplied a buffer stream, because
                // that is the only stream kept in a field.
                if (m_configToolStream != null && m_configToolStream instanceof OiixBufferOutputStream) {
                    OiixBufferOutputStream err = (OiixBufferOutputStream) m_configToolStream;
                    _logger.info(err.getContents());
                    if (OiicPullSession.isSilentMode()) {
                        _logger.info(err.getContents());
                    }
                }
            }

            if (m_configToolResult == CANCELED) {
                String lTxt = OiixResourceBundle.getString("S_LOG_TOOL_CANCELED");
                lTxt = MessageFormat.format(lTxt, tarr);
                _logger.info(lTxt);

                if (OiicPullSession.isSilentMode()) {
                    _logger.info(lTxt);
                }
            }

            if (m_configToolResult == SUCCEEDED) {
                String lTxt = OiixResourceBundle.getString("S_LOG_TOOL_SUCCEEDED");
                lTxt = MessageFormat.format(lTxt, tarr);
                _logger.info(lTxt);

                OiisCompContext oCompContext = m_pTool.getCompContext();
                OiicPullSession instSession = oCompContext.getSession();
                OiicSessionPlan oSessionPlan = instSession.getSessionPlan();

                //set addition phase 50 for a required tool
                if (m_pTool.isRequired()) {
                    // A required tool that succeeded marks its component's entry in the session
                    // plan with addition phase 50.
                    oSessionPlan.setAdditionPhase(oCompContext.getCompInstallID(), 50);
                }

                //record the tool in the component's config log for deinstall
                if (m_pTool.needDeinstallLog()) {
                    // The component's config log is found through its inventory entry, Oracle home
                    // index and XML config log location; the tool is recorded only when both the
                    // entry and the log exist.
                    OiiiInstallCompInvEntry icie = (OiiiInstallCompInvEntry) oSessionPlan
                                                                                .getAdditionInfo(oCompContext
                                                                                                         .getCompInstallID());
                    if (icie != null) {
                        OiiiCompInstallID oCompId = icie.getCompInstallID();
                        // This cast needs the component context's session to be an
                        // OiicInstallSession.
                        int ohIndex = ((OiicInstallSession) instSession).getHomeIndex(oCompId);
                        OiiiInstallAreaControl oInstAreaControl = OiiiInstallAreaControl.getInstallAreaControl();
                        String sCompLoc = icie.getLocationInXMLInventory();
                        String sConfigLogLoc = oInstAreaControl.getXMLConfigLogLoc(ohIndex, sCompLoc);
                        OiiolXMLConfigLog oConfigLog = m_phase.getConfigLog(sConfigLogLoc);
                        if (oConfigLog != null) {
                            oConfigLog.addConfigToolForDeinstallLog(m_pTool);
                        }
                    }
                }
            }
        } catch (OiixSpawnException spx) {
            m_configToolResult = FAILED;

            String lTxt = OiixResourceBundle.getString("S_LOG_TOOL_FAILED");
            lTxt = MessageFormat.format(lTxt, tarr);
            _logger.info(lTxt);

            if (m_configToolStream != null && m_configToolStream instanceof OiixBufferOutputStream) {
                OiixBufferOutputStream err = (OiixBufferOutputStream) m_configToolStream;
                _logger.info(err.getContents());
            }
            _logger.finest(StringUtil.getStackTrace(spx));
        } catch (Exception e) {
            m_configToolResult = FAILED;

            String lTxt = OiixResourceBundle.getString("S_LOG_TOOL_FAILED");
            lTxt = MessageFormat.format(lTxt, tarr);
            _logger.info(lTxt);

            _logger.finest(StringUtil.getStackTrace(e));
        }

        // Whatever path ran above, including the exception handlers, the listener detaches from
        // the launcher and then notifies the client, so the client always reads the final result.
        m_thrLauncher.clearClient();
        if (myClient != null) {
            myClient.workCompleted(this);
        }
    }

}
