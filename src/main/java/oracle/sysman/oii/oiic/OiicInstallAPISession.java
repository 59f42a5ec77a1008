/*
 * Runs an install through an API in two wizard-style iterator chains. getIterElements builds the
 * interview chain; prepareForInstallOperations runs it up to the summary and then records an
 * OiicSummaryInformation. doOperation(int, boolean) then applies the copy/link/setup option flags
 * and runs doInstallAction on an OiicActionsThread, while the caller blocks on m_syncObj until the
 * thread signals. The install chain from getIterElementsForInstall creates the actions phase and
 * registers it on the session, and suspend, resume and cancelOperation all act through that phase.
 * Handlers and listeners passed in are forwarded to the singleton session interface manager, which
 * is where the installer reads them from.
 */
package oracle.sysman.oii.oiic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.nextgen.enums.InstallPhaseType;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbCondIterator;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbIRetry;
import oracle.sysman.oii.oiif.oiifb.OiifbLinearIterator;
import oracle.sysman.oii.oiif.oiifb.OiifbSyncObject;
import oracle.sysman.oii.oiif.oiifb.OiifbUserEndException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifm.OiifmAlertHandler;
import oracle.sysman.oii.oiif.oiifm.OiifmDiskChangeHandler;
import oracle.sysman.oii.oiif.oiifm.OiifmIRootShInfo;
import oracle.sysman.oii.oiif.oiifr.OiifrAPIProgressActionListener;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwClusterSessionVarWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwInstEndSessionWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwInstExitWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwInvLocWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwInvLocationUnixGroupWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwPubInvCompsSelWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwSHLocWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwSummaryWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwTopLevelSelWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwValidateDiskSpaceWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwValidateShipHomeVarsWCCE;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiio.oiiol.OiiolLogger;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixProgressListener;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixUtilityOps;

public class OiicInstallAPISession extends OiicInstallSession implements OiicIOUIAPISession
{
     /**
     * Logger.
     */
     private static final Logger _logger = Logger.getLogger(OiicInstallAPISession.class.getName());

     /**
     * Installation summary
     */
    protected OiicSummaryInformation m_oSummaryInfo;

    /**
     * Install progress listener; setInstallProgresListener also pushes it into the shared
     * interface manager.
     */
    private OiifrProgressActionListener m_oInstallProgressListener;

    /**
     * Interview progress listener; it shares the interface manager's one progress-listener slot
     * with the install listener, so whichever setter runs last is the one the manager holds.
     */
    private OiixProgressListener m_oIntwProgressListener;

    /**
     * Cancel handler kept here and also forwarded to the API interface manager; dispose clears
     * only this reference.
     */
    private OiicInstallCancelHandler m_oInstallCnclHandler;

    private OiifmDiskChangeHandler m_oDiskChangeHandler;

    /**
     * Root-script info copied out of the list given to setRootSHInfo; stays null until a non-empty
     * list arrives.
     */
    private OiifmIRootShInfo[] m_oRootShList;

    /**
     * Initializers run in declaration order, so these indices are handed out in the same sequence
     * in which getIterElements adds its operations; each operation there is constructed with the
     * index or indices of the step it moves to next.
     */
    protected int INV_LOC_IND = getNextIndex(0);

    protected int UNIX_GRP_IND = getNextIndex();

    protected int INV_SETUP_IND = getNextIndex();

    protected int SH_LOC_IND = getNextIndex();

    protected int VALIDATE_SHIPHOME_IND = getNextIndex();

    protected int ACCESS_SETUP_IND = getNextIndex();

    protected int PICK_SELMTHD_IND = getNextIndex();

    protected int STG_PICK_COMP_IND = getNextIndex();

    protected int PUBINV_PICK_COMP_IND = getNextIndex();

    protected int DEP_ENGINE_IND = getNextIndex();

    protected int INSTALL_COMP_IND = getNextIndex();

    /**
     * Handshake between the thread calling doOperation and the actions thread; a new one is
     * created for each doOperation call and dispose clears it.
     */
    private OiifbSyncObject m_syncObj = null;

    private OiicActionsThread m_oActionsThread = null;

    public OiicInstallAPISession() throws OiifbEndIterateException

    {
    }

    @Override
    public Vector getIterElements() {

        Vector<OiifbWizOperation> iterEls = new Vector<OiifbWizOperation>();

        OiifwInvLocWCCE invLoc = new OiifwInvLocWCCE(m_sessionContext,
                UNIX_GRP_IND, INV_SETUP_IND);
        _logger.info("Adding iterator " + invLoc.getClass().getName());
        iterEls.addElement(invLoc);

        OiifwInvLocationUnixGroupWCDE invLocUnixGrp = new OiifwInvLocationUnixGroupWCDE(
                m_sessionContext, INV_SETUP_IND);
        _logger.info("Adding iterator " + invLocUnixGrp.getClass().getName());
        iterEls.addElement(invLocUnixGrp);

        OiicInvSetupWCCE setupInv = new OiicInvSetupWCCE(m_sessionContext,
                SH_LOC_IND);
        _logger.info("Adding iterator " + setupInv.getClass().getName());
        iterEls.addElement(setupInv);

        OiifwSHLocWCDE SHLoc = new OiifwSHLocWCDE(m_sessionContext,
                VALIDATE_SHIPHOME_IND);
        _logger.info("Adding iterator " + SHLoc.getClass().getName());
        iterEls.addElement(SHLoc);

        OiifwValidateShipHomeVarsWCCE validateSH = new OiifwValidateShipHomeVarsWCCE(
                m_sessionContext, ACCESS_SETUP_IND);
        _logger.info("Adding iterator " + validateSH.getClass().getName());
        iterEls.addElement(validateSH);

        OiicInstSHSetupWCCE setupAccess = new OiicInstSHSetupWCCE(
                m_sessionContext, PICK_SELMTHD_IND);
        _logger.info("Adding iterator " + setupAccess.getClass().getName());
        iterEls.addElement(setupAccess);

        // Receives the session itself and two jump targets, so it can pick either the top-level
        // selection or the published-inventory selection path.
        OiicPickSelMethodWCCE pickSelMthd = new OiicPickSelMethodWCCE(this,
                STG_PICK_COMP_IND, PUBINV_PICK_COMP_IND);
        _logger.info("Adding iterator " + pickSelMthd.getClass().getName());
        iterEls.addElement(pickSelMthd);

        OiifwTopLevelSelWCDE selTLComp = new OiifwTopLevelSelWCDE(
                m_sessionContext, DEP_ENGINE_IND);
        _logger.info("Adding iterator " + selTLComp.getClass().getName());
        iterEls.addElement(selTLComp);

        OiifwPubInvCompsSelWCDE selPIComps = new OiifwPubInvCompsSelWCDE(
                m_sessionContext, DEP_ENGINE_IND);
        _logger.info("Adding iterator " + selPIComps.getClass().getName());
        iterEls.addElement(selPIComps);

        OiicDepWizEngine depWEngine = new OiicDepWizEngine(m_sessionContext,
                INSTALL_COMP_IND);
        _logger.info("Adding iterator " + depWEngine.getClass().getName());
        iterEls.addElement(depWEngine);

        // Next index -1 and till-summary true: this step runs only the pre-state-change elements
        // (through summary and disk-space check) and performs no install actions.
        OiicAPISelCompsInstall m_selCompsInstall = new OiicAPISelCompsInstall(
                this, -1, true);
        _logger.info("Adding iterator " + m_selCompsInstall.getClass().getName());
        iterEls.addElement(m_selCompsInstall);
        return iterEls;

    }

    @Override
    public void prepareForInstallOperations() throws OiicInstallAPIException,
            OiicIllegalStateException

    {
        // The summary object is created only after the iteration succeeds, so getSessionSummary
        // returns null if this fails or was never called; on failure only the localized message is
        // carried into the API exception.
        try {
            _logger.info("Do the iterator execution till Summary");
            doOperationsTillSummary();
            m_oSummaryInfo = new OiicSummaryInformation(this);
        } catch (OiifbEndIterateException e) {
            throw new OiicInstallAPIException(e.getLocalizedMessage());
        }

    }

    @Override
    public String getFromLocation()

    {
        return super.getFromLocation();

    }

    @Override
    public void suspend() {

        // Before the install chain has created the actions phase there is nothing to pause, so the
        // call does nothing.
        if (null != getActionsPhaseWCDE()) {
            getActionsPhaseWCDE().getProgressControl().suspend();
            // The listener comes from the API interface manager, not from
            // m_oInstallProgressListener, and is notified only if it is an
            // OiifrProgressActionListener.
            Object listener = OiicAPISessionInterfaceManager
                    .getInterfaceManager().getProgressListener();
            if (listener instanceof OiifrProgressActionListener) {
                ((OiifrProgressActionListener) listener).onSuspend();
            }
        }

    }

    @Override
    public OiicISession getISession()

    {
        return this;
    }

    @Override
    public String getEndOfInstallMessages() {
        return super.getEndMsgsText();
    }

    @Override
    public void resume() {
        // Mirrors suspend: has no effect until the actions phase exists, and notifies only an
        // OiifrProgressActionListener.
        if (null != getActionsPhaseWCDE()) {
            getActionsPhaseWCDE().getProgressControl().resume();
            Object listener = OiicAPISessionInterfaceManager
                    .getInterfaceManager().getProgressListener();
            if (listener instanceof OiifrProgressActionListener) {
                ((OiifrProgressActionListener) listener).onResume();
            }
        }

    }

    @Override
    public void cancelOperation()

    {

        // A null actions phase means installation has not started, and the cancel request is then
        // ignored.
        OiifwActionsPhaseWCDE m_installStatus = getActionsPhaseWCDE();
        if (null != m_installStatus) {
            // All cancel flags and the failure status are set while holding the actions phase's
            // sync object, so the install thread sees them together rather than part-way through.
            synchronized (m_installStatus.getSynchObject()) {
                m_installStatus.setInstallInterrupted(true);
                m_installStatus
                        .setInterruptedException(new OiifbEndIterateException(
                                OiixResourceBundle
                                        .getString("S_USER_CANCEL_INS")));
                m_installStatus.setSessionCancelled(true);
                setSuccessfullInstallation(false);
                m_installStatus.getProgressControl().confirmCancel(
                        new Boolean(true));
            }
        }
    }

    @Override
    public void dispose()

    {
        // The superclass is disposed first, then every reference held here is dropped; a later
        // doOperation call recreates the sync object and thread.
        super.dispose();
        m_oInstallCnclHandler = null;
        m_oInstallProgressListener = null;
        m_oIntwProgressListener = null;
        m_syncObj = null;
        m_oSummaryInfo = null;
        m_oRootShList = null;
        m_oDiskChangeHandler = null;
        m_oActionsThread = null;
    }

    public void doOperation(int iOperation, boolean back)
            throws OiifbEndIterateException {

        _logger.info("Does the pre installation setup");
        // Options must be set before the thread starts, because the install actions read them
        // while they run.
        preInstallSetup(iOperation);

        // Run the install actions on a separate thread and wait for it to signal completion
        m_syncObj = new OiifbSyncObject();
        m_oActionsThread = new OiicActionsThread();
        m_oActionsThread.start();
        // Checking whether the signal already happened avoids waiting forever when the actions
        // thread finishes before this thread reaches sync.
        if (!m_syncObj.signalHappenedBeforeSync()) {
            m_syncObj.sync();
        }
        // Any exception the actions thread caught is rethrown here on the caller's thread, wrapped
        // in OiifbEndIterateException.
        if (null != m_oActionsThread && null != m_oActionsThread.getException()) {
            throw new OiifbEndIterateException(m_oActionsThread.getException());
        }
    }

    @Override
    public OiifrProgressActionListener getInstallProgressListener() {
        return m_oInstallProgressListener;
    }

    @Override
    public OiixProgressListener getInterviewProgressListener() {
        return this.m_oIntwProgressListener;
    }

    @Override
    public void setInterviewProgressListener(OiixProgressListener listener) {
        // This replaces whatever progress listener the interface manager held, including one set
        // by setInstallProgresListener.
        m_oIntwProgressListener=listener;
        OiicSessionInterfaceManager.getInterfaceManager().setProgressListener(m_oIntwProgressListener);
    }

    @Override
    public void addInstallCancelHandler(OiicInstallCancelHandler oCancelHandler)

    {
        // The interface manager must be an OiicAPISessionInterfaceManager, or the cast throws
        // ClassCastException.
        m_oInstallCnclHandler = oCancelHandler;
        ((OiicAPISessionInterfaceManager) OiicSessionInterfaceManager
                .getInterfaceManager())
                .setInstallCancelHandler(m_oInstallCnclHandler);

    }

    @Override
    public void addDiskChangeHandler(OiifmDiskChangeHandler oDiskHandler)

    {
        m_oDiskChangeHandler = oDiskHandler;
        ((OiicAPISessionInterfaceManager) OiicSessionInterfaceManager
                .getInterfaceManager())
                .setDiskChangeHandler(m_oDiskChangeHandler);

    }

    @Override
    public void addAlertHandler(OiifmAlertHandler oAlertHandler)

    {

        ((OiicAPISessionInterfaceManager) OiicSessionInterfaceManager
                .getInterfaceManager()).setAlertHandler(oAlertHandler);

    }

    @Override
    public void addRetryHandler(OiifbIRetry oRetryHandler)

    {
        ((OiicAPISessionInterfaceManager) OiicSessionInterfaceManager
                .getInterfaceManager()).setRetryHandler(oRetryHandler);

    }

    @Override
    public void setInstallProgresListener(
            OiifrProgressActionListener listener) {

        m_oInstallProgressListener = listener;
		OiicSessionInterfaceManager.getInterfaceManager().setProgressListener(
				m_oInstallProgressListener);

	}

	@Override
	public OiicSummaryInformation getSessionSummary()

	{
		return m_oSummaryInfo;
	}

	@Override
	public void setRootSHInfo(List rootShList) {

		// A null or empty list leaves any previously stored array unchanged.
		if (null != rootShList && rootShList.size() > 0) {

			int iSize = rootShList.size();
			m_oRootShList = new OiifmIRootShInfo[iSize];
			int i = 0;
			Iterator itr = rootShList.iterator();

			// Copies in iteration order; every element must be an OiifmIRootShInfo, or the cast
			// throws ClassCastException.
			while (itr.hasNext()) {

				m_oRootShList[i] = (OiifmIRootShInfo) itr.next();
				i++;

			}

		}
	}

	@Override
	public OiifmIRootShInfo[] getRootShInfo()

	{
		// Returns the stored array itself, or null if no non-empty list was ever given.
		return m_oRootShList;
	}

    /**
     * Body of the actions thread. With bBack true it does nothing; otherwise it runs the install
     * chain and, for a chained install, reads and writes the shared global context around it.
     */
    private void doInstallAction(boolean bBack)
            throws OiifbEndIterateException
        {

            int retBack = 0;
	    boolean bCancelSession = false;
	    // Chained install is on only when the system property oracle.installer.ouiApiChainInstall
	    // is "true".
	    boolean bIsChainInstall=Boolean.getBoolean("oracle.installer.ouiApiChainInstall");

            if (!bBack)
            {

              OiicGlobalContextReaderWriter oGCRW=null;
              OiicGlobalContext oGlobalContext=null;

	      if(isInstallMode() && bIsChainInstall)
	      {

	              oGCRW      = OiicGlobalContextReaderWriter.getGlobalContextReaderWriter("oracle.sysman.oii.oiic.OiicGlobalContextXMLReaderWriter");
	              oGlobalContext=OiicGlobalContext.getGlobalContext();

		      // The global context file is read only when the context has no first key yet and the
		      // oracle.installer.globalcontextxml property gives a path; otherwise the context in
		      // memory is used as it is.
		      if(oGlobalContext.getKey(0)==null)
	              {

	                 String sReadXMLPath=System.getProperty("oracle.installer.globalcontextxml");
	                if(sReadXMLPath!=null)
	                {
	                  _logger.info("Reading the global context file");
	                  oGCRW.readGlobalContextFile(oGlobalContext,sReadXMLPath);
	                }
	              }

	       }
                try
                {
                    m_iter = new OiifbCondIterator(getIterElementsForInstall(), bBack);
                    // retBack keeps the iterator's result and stays 0 if iteration throws.
                    retBack = m_iter.iterate(bBack);
                }
                catch(OiifbEndIterateException e )
                {
                    _logger.info(e.getMessage());
                    Exception tmpE = e.getException();
                    // For exit codes -2, -3, -4 and -5 the session is rolled back (locations,
                    // advised variables, timestamp, interface manager) and the exception is
                    // rethrown; only -2 also writes the failure text and current log file name to
                    // the console.
                    if (OiicExitCode.getExitCode() == -3
                        || OiicExitCode.getExitCode() == -2
                        || OiicExitCode.getExitCode() == -4
                        || OiicExitCode.getExitCode() == -5)
                    {
                        if(OiicExitCode.getExitCode() == -2)
                        {
                            String[] objs = { OiiolTextLogger.getCurLogFileName()};
                            _logger.info(OiixResourceBundle.getString("S_SILENT_INSTALL_FAILURE"));
                            OiiolTextLogger.writeMessageToConsole(OiixResourceBundle.getString("S_SILENT_INSTALL_FAILURE"));
                            OiiolTextLogger.writeMessageToConsole(OiixResourceBundle.getString("S_SILENT_INSTALL_DETAILS"), objs);

                        }
                        try
                        {
                            onBackIntoLocations();
                            unAdviceSessionVariables();
                            resetPropertiesOnNextInstall(false);
                            resetSession();
                        }
                        catch(Exception ex)
                        {
                            // Cleanup failures are only logged, so the original iteration
                            // exception is still the one thrown.
                            _logger.info(ex.getMessage());
                        }
                        throw e;
                    }
                    else if(tmpE != null)
                    {
                        // A user end or cancel marks the session as cancelled and calls onCancel
                        // on the progress listener if it is an API listener; any wrapped cause is
                        // rethrown. If the exit code is outside the set and there is no wrapped
                        // cause, the exception is only logged.
                        if(tmpE instanceof OiifbUserEndException || tmpE instanceof OiifbCancelException )
	                      {
			            bCancelSession = true;
                                 Object o = OiicSessionInterfaceManager.getInterfaceManager().getProgressListener();
	                        if (o instanceof OiifrAPIProgressActionListener ) {
                                ((OiifrAPIProgressActionListener) o).onCancel();
	                        }
                        }
                       throw e;

                    }

               }

		// oGlobalContext and oGCRW were created under the same install-mode and chain-install
		// test. This records this home's name and top-level component as owners of the session's
		// variables, then writes the file to the ORACLE_HOME value stored under the context's
		// first key.
		if(!bCancelSession && isInstallMode() && retBack==0 && bIsChainInstall)
		{
		  _logger.info("Updating the global context");
                  OiisVariable oOHNameVar     = getSessionContext().getVariable("ORACLE_HOME_NAME");
                  String       sOHName  = (String) oOHNameVar.getValue();
                  OiiiCompInstallID currComp=(OiiiCompInstallID)getSessionContext().getVarValue("ToplevelComp");
                  oGlobalContext.addLWVariableOwner(sOHName,currComp.getName(),getSessionContext());
                  String sFirstKey         = oGlobalContext.getKey(0);
                  String sFirstOHLoc       = oGlobalContext.getVariableValue(sFirstKey, "ORACLE_HOME");
		  oGCRW.writeGlobalContextFile(oGlobalContext,sFirstOHLoc);
                }
	    }

  }

  private void doOperationsTillSummary()throws OiifbEndIterateException
  {

  	// Calls the single-argument doOperation overload with false; that overload is not declared in
  	// this class.
  	doOperation(false);

  }

  private void preInstallSetup(int iOperation)
  {

    boolean bAnyOperationSet=false;
      // Both options are first set with the one-argument form and are then overwritten with
      // "false" only for the phases requested.
      OiixInstallUtil.setOption("oracle.installer.nolink");
      OiixInstallUtil.setOption("oracle.installer.noSetup");

      //Setting the properties for LINK,COPY and SETUP
      if((iOperation & InstallPhaseType.INSTALL_COPY.getValue()) == InstallPhaseType.INSTALL_COPY.getValue())
      {
        bAnyOperationSet=true;
      }
      if((iOperation & InstallPhaseType.INSTALL_LINK.getValue()) == InstallPhaseType.INSTALL_LINK.getValue())
      {
        OiixInstallUtil.setOption("oracle.installer.nolink", "false");
        bAnyOperationSet=true;
        _logger.info("Setting the property oracle.installer.noLink to false");
      }
      if((iOperation & InstallPhaseType.INSTALL_SETUP.getValue()) == InstallPhaseType.INSTALL_SETUP.getValue())
      {
        OiixInstallUtil.setOption("oracle.installer.noSetup", "false");
        bAnyOperationSet=true;
        _logger.info("Setting the property oracle.installer.noSetup to false");
      }
      // A value with none of the three bits, such as 0, is treated as all phases, so both nolink
      // and noSetup become false.
      if(!bAnyOperationSet)
      {
       _logger.info("None of the operational options is specified. \n" +
                    "Assuming it as COPY|LINK|SETUP so setting oracle.installer.[noCopy,noLink,noSetup] to false");
       OiixInstallUtil.setOption("oracle.installer.nolink", "false");
       OiixInstallUtil.setOption("oracle.installer.noSetup", "false");
      }

  }

  /**
   * Install chain: the components step in install mode, with next index 1, followed by the exit
   * step.
   */
  protected Vector getIterElementsForInstall()
  {
       Vector<OiifbWizOperation> iterEls = new Vector<OiifbWizOperation>();

        // bTillSummary false means initialize adds no pre-state-change elements, so this step goes
        // straight to the actions phase and the post-install steps.
        OiicAPISelCompsInstall m_selCompsInstall = new OiicAPISelCompsInstall(this, 1, false);
        _logger.info("Adding the iterator " + m_selCompsInstall.getClass().getName());
        iterEls.addElement(m_selCompsInstall);
        OiifwInstExitWCDE instExit = new OiifwInstExitWCDE(m_sessionContext);
        _logger.info("Adding the iterator " + instExit.getClass().getName());
        iterEls.addElement(instExit);
        return iterEls;
 }

    /**
     * Thread that runs doInstallAction; it keeps any exception for doOperation to rethrow.
     */
    private class OiicActionsThread extends Thread
    {

    Exception installException=null;

    public OiicActionsThread()
    {
        super("Install API Thread");

    }

    public Exception getException()
    {
    return installException;
    }

   @Override
   public void run()
    {

    try
    {
        doInstallAction(false);
    }
    catch(Exception e)
    {
        // Catching every Exception makes sure the signal below is still sent, so the waiting
        // caller always wakes up.
        installException = e;
    }
        // dispose may have cleared m_syncObj, so the signal is skipped in that case.
        if (m_syncObj != null)
            m_syncObj.signal();
    }

  }

    private void resetPropertiesOnNextInstall(boolean bResetLogs)
    {
      Properties props = System.getProperties();
      // Puts a fresh timestamp into the system properties; loggers are reset only when bResetLogs
      // is true, and the failure path passes false.
      props.put("oracle.installer.timestamp", OiixUtilityOps.getTimeStamp());
      if(bResetLogs)
      {
        OiiolLogger.resetLoggers();
      }
    }

    /**
     * Reset all the interfacemanager and other variables etc.
     */
    private void resetSession()
    {
        OiicSessionInterfaceManager osim = OiicSessionInterfaceManager.getInterfaceManager();
        osim.initialize();
    }

    /**
     * Un-advice some of the session variables
     */
    private void unAdviceSessionVariables()
    {
        OiicSessionContext ctx = getSessionContext();

        // List of session variables to be unadviced during clean-up.
        List<String> oListOfSessionVarsToBeUnAdviced = new ArrayList<String>();

        oListOfSessionVarsToBeUnAdviced.add("FROM_LOCATION");
        oListOfSessionVarsToBeUnAdviced.add("ORACLE_HOME_NAME");
        oListOfSessionVarsToBeUnAdviced.add("ORACLE_HOME");

        // Variables missing from the session context are skipped.
        for(int i = 0, iSize = oListOfSessionVarsToBeUnAdviced.size(); i < iSize; i++)
        {
            OiisVariable oVar = ctx.getVariable(oListOfSessionVarsToBeUnAdviced.get(i));
            if(oVar != null)
                oVar.setAdvice(false);
        }
    }

    /**
     * One wizard step that runs up to three inner linear iterators: pre-state-change (through
     * summary and disk-space check), state change (the actions phase) and post-install (root
     * scripts and, in silent mode, end of session). Till-summary mode stops after the first.
     */
    class OiicAPISelCompsInstall implements OiifbCondWizOperation {

        private OiicInstallSession m_instSession = null;
        private OiifbLinearIterator m_preStateChangeIter = null;
        private OiifbLinearIterator m_stateChangeIter = null;
        private OiifbLinearIterator m_postInstallIter = null;

        private int m_nextInd = -1;

        private boolean m_bTillSummary = false ;

        public OiicAPISelCompsInstall(OiicInstallSession instSession,
                int nextInd, boolean bTillSummary) {
            m_instSession = instSession;
            m_nextInd = nextInd;
            m_bTillSummary = bTillSummary ;
        }

        public OiicInstallSession getInstSession() {
            return m_instSession;
        }

        @Override
        public void initialize() throws OiifbEndIterateException {
            m_preStateChangeIter = new OiifbLinearIterator(false);
            m_stateChangeIter = new OiifbLinearIterator(true);
            m_postInstallIter = new OiifbLinearIterator(true);
            if (m_bTillSummary) {
                addPreStateChangeEls(m_preStateChangeIter);
            }
        }

        @Override
        public int doOperation(boolean back) throws OiifbEndIterateException {
            // Moving back through this step does nothing and reports 0.
            if(back)
                return 0;
            // A result of 1 from the pre-state-change iterator is returned at once, and the
            // iterator is not disposed.
            if (m_preStateChangeIter.iterate(back) == 1) {
                return 1;
            }
            m_preStateChangeIter.dispose();

            if (m_bTillSummary)
                return 0;

            // In silent mode the interface manager must be an OiicSilentInterfaceManager; variable
            // details are logged only when oracle.installer.showVariables is "true".
            if(OiicPullSession.isSilentMode())
            {
            OiicSilentInterfaceManager osim = (OiicSilentInterfaceManager) OiicSessionInterfaceManager
                    .getInterfaceManager();
            if (Boolean.getBoolean("oracle.installer.showVariables")) {
                osim.logVarDetails();
            }
            }

                // Order matters: the actions phase runs and is disposed, end-of-install messages
                // are saved, and only then are the post-install elements added and run; their
                // iterator's result becomes this step's result.
                OiicInstallAPISession.this.addStateChangeEls(m_instSession,m_stateChangeIter);
                m_stateChangeIter.iterate(back);
                m_stateChangeIter.dispose();
                getInstSession().saveEndOfInstallMessages();
                addPostInstallEls(m_postInstallIter);
                return m_postInstallIter.iterate(back);

        }

        /**
         * Adds, in order, the components engine, cluster session variables, settings save, summary
         * and disk-space validation, so disk space is checked after the summary step.
         */
        private void addPreStateChangeEls(OiifbLinearIterator iter) {
            OiicSessionContext sessionContext = m_instSession
                    .getSessionContext();
            OiicCompsWizEngine compsEngine = new OiicCompsWizEngine(
                    m_instSession);
            OiicInstallAPISession._logger.info("Adding iterator "
                    + compsEngine.getClass().getName());
            iter.addElement(compsEngine);
            OiifwClusterSessionVarWCCE clusterSessionVar = new OiifwClusterSessionVarWCCE(
                    sessionContext);
            OiicInstallAPISession._logger.info("Adding iterator "
                    + clusterSessionVar.getClass().getName());
            iter.addElement(clusterSessionVar);
            OiicSessionSettingSaveWCCE savSettings = new OiicSessionSettingSaveWCCE(
                    sessionContext);
            OiicInstallAPISession._logger.info("Adding iterator "
                    + savSettings.getClass().getName());
            iter.addElement(savSettings);
            OiifwSummaryWCDE summary = new OiifwSummaryWCDE(sessionContext);
            OiicInstallAPISession._logger.info("Adding iterator "
                    + summary.getClass().getName());
            iter.addElement(summary);
            OiifwValidateDiskSpaceWCCE vds = new OiifwValidateDiskSpaceWCCE(
                    sessionContext);
            OiicInstallAPISession._logger.info("Adding iterator "
                    + vds.getClass().getName());
            iter.addElement(vds);

        }

        private void addPostInstallEls(OiifbLinearIterator iter) {
            // Root-script operations come first; the end-session step is appended only for silent
            // installs.
            addRootScriptOps(iter);
            // End of install here
        	if (OiixInstallUtil.isSilent()) {
        		iter.addElement(new OiifwInstEndSessionWCDE(getInstSession()
        				.getContext(), null,
        				null,
        				null,
        				false));
        	}
        }

        @Override
        public void dispose() {
            // Each iterator is disposed at most once and nulled, so repeated calls (including from
            // finalize) are harmless.
            if (m_preStateChangeIter != null) {
                m_preStateChangeIter.dispose();
                m_preStateChangeIter = null;
            }
            if (m_stateChangeIter != null) {
                m_stateChangeIter.dispose();
                m_stateChangeIter = null;
            }
            if (m_postInstallIter != null) {
                m_postInstallIter.dispose();
                m_postInstallIter = null;
            }
            m_instSession = null;
        }

        /**
         * Drops only the pre-state-change iterator and asks the interface manager to dispose of
         * its pre-state-change elements.
         */
        void disposePreStateObjects() {

            if (m_preStateChangeIter != null) {
                m_preStateChangeIter.dispose();
                m_preStateChangeIter = null;
            }
            OiicSessionInterfaceManager.getInterfaceManager()
                    .disposePreStateChangeElements();

        }

        @Override
        public void finalize() {
            dispose();
        }

        @Override
        public String getName() {
            return this.getClass().getName();
        }

        @Override
        public int getNext() {
            // Returns the next index given to the constructor: -1 in the interview chain and 1 in
            // the install chain.
            return m_nextInd;
        }
    }

    protected void addRootScriptOps(OiifbLinearIterator iter) {

        // The privileged operations come from the actions phase; if there are none, no root-script
        // step is added.
        OiifbWizOperation wizOp = getPgActionsPhase()
                .getPrivelegedOps();
        if (wizOp != null) {
            _logger.info("Adding iterator " + wizOp.getClass().getName());
            iter.addElement(wizOp);
        }

    }

    protected void addStateChangeEls(OiicInstallSession session,
            OiifbLinearIterator iter) {

        // Registering the phase on the session is what lets suspend, resume and cancelOperation
        // find it through getActionsPhaseWCDE.
        OiifwActionsPhaseWCDE actionsPhase = new OiifwActionsPhaseWCDE(session);
        session.setActionsPhaseWCDE(actionsPhase);
        _logger.info("Adding iterator " + actionsPhase.getClass().getName());
        iter.addElement(actionsPhase);

    }

}
