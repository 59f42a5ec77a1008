package oracle.sysman.oii.oiic;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCondIterator;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbIRetry;
import oracle.sysman.oii.oiif.oiifb.OiifbLinearIterator;
import oracle.sysman.oii.oiif.oiifb.OiifbSyncObject;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifm.OiifmAlertHandler;
import oracle.sysman.oii.oiif.oiifm.OiifmDiskChangeHandler;
import oracle.sysman.oii.oiif.oiifm.OiifmIRootShInfo;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwCloneDepCalcWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwHostNameWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwInstEndSessionWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwInstExitWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwInvLocWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwOCMInfoWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwValidateOraHomeVarsWCCE;
import oracle.sysman.oii.oiix.OiixProgressListener;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Clone session driven through the API.
 */
public class OiicCloneAPISession extends OiicCloneSession implements OiicIOUIAPISession
{
   private static final Logger _logger = Logger.getLogger(OiicCloneAPISession.class.getName());

   private OiifrProgressActionListener m_oInstallProgressListener;

   private OiixProgressListener m_oIntwProgressListener;

   private OiicInstallCancelHandler m_oInstallCnclHandler;

   private OiifbSyncObject      m_syncObj          = null;
   private OiicActionsThread    m_oActionsThread   = null;
   private OiifmIRootShInfo[]   m_oRootShList;

   public OiicCloneAPISession() throws OiifbEndIterateException
   {
   }

/**
 * define a listener for interview phase actions and progress increments.
 * @param oPListener the object that is notified when the interview phase has some progress.
 *
 */
   @Override
   public void setInterviewProgressListener(OiixProgressListener oPListener)
   {
      m_oIntwProgressListener = oPListener;
      // Both progress setters hand their listener to the same interface-manager setter; this field
      // keeps the interview listener apart for its getter.
      OiicSessionInterfaceManager.getInterfaceManager().setProgressListener(oPListener);
   }

/**
 * define a listener for installation phase actions and progress increments.
 * @param oListener the object that is notified when the installation phase has some progress.
 *
 */
   @Override
   public void setInstallProgresListener(OiifrProgressActionListener oListener)
   {
      m_oInstallProgressListener = oListener;
      OiicSessionInterfaceManager.getInterfaceManager().setProgressListener(oListener);
   }

/**
 * method that can be used to get a summary report of the installation that happened.
 * @returns always null for this session type.
 *
 */
   @Override
   public OiicSummaryInformation getSessionSummary()
   {
      return (null);
   }

   @Override
   public OiifrProgressActionListener getInstallProgressListener()
   {
      return (m_oInstallProgressListener);
   }

   @Override
   public OiixProgressListener getInterviewProgressListener()
   {
      return (m_oIntwProgressListener);
   }

/**
 * method that can be used to suspend an installation session.
 * @returns None
 *
 */
   @Override
   public void suspend()
   {
      //call the suspend API for this thread
      if (null != getActionsPhaseWCDE())
      {
         getActionsPhaseWCDE().getProgressControl().suspend();

         //get the progress listener
         Object oListener = OiicAPISessionInterfaceManager.getInterfaceManager().getProgressListener();

         // Only a listener that is an OiifrProgressActionListener is told about the suspension;
         // other listener types get no callback.
         if (oListener instanceof OiifrProgressActionListener)
            ((OiifrProgressActionListener)oListener).onSuspend();
      }
   }

/**
 * method that can be used to resume a suspended installation session.
 * @returns None
 *
 */
   @Override
   public void resume()
   {
      //call the resume API for this thread
      if (null != getActionsPhaseWCDE())
      {
         getActionsPhaseWCDE().getProgressControl().resume();

         //get the progress listener
         Object oListener = OiicAPISessionInterfaceManager.getInterfaceManager().getProgressListener();

         // Same rule as in suspend: only an OiifrProgressActionListener hears about the resume.
         if (oListener instanceof OiifrProgressActionListener)
            ((OiifrProgressActionListener)oListener).onResume();
      }
   }

/**
 * method that can be used to free up resources.
 * @returns None
 *
 */
   @Override
   public void dispose()
   {
      // Base resources are released first; a running actions thread is only dropped here, not
      // stopped.
      super.dispose();
      m_oInstallCnclHandler = null;
      m_oInstallProgressListener = null;
      m_oIntwProgressListener = null;

      m_oActionsThread = null;
      m_syncObj = null;
   }


/**
 * api to cancel an installation operation
 */
   @Override
   public void cancelOperation()
   {
      //intercept the cancelling and send it to the proper layer.
      OiifwActionsPhaseWCDE m_installStatus = getActionsPhaseWCDE();

      if (null != m_installStatus)
      {
         // All cancel flags are set while holding the phase's sync object, so code locking the
         // same object sees them change together.
         synchronized (m_installStatus.getSynchObject())
         {
            m_installStatus.setInstallInterrupted(true);
            m_installStatus.setInterruptedException(new OiifbEndIterateException(OiixResourceBundle.getString("S_USER_CANCEL_INS")));
            m_installStatus.setSessionCancelled(true);
            setSuccessfullInstallation(false);
            m_installStatus.getProgressControl().confirmCancel(new Boolean(true));
         }
      }
   }

   /**
    * API used to perform the clone operation. The work runs on a separate
    * thread; this call waits for it and rethrows any failure.
    */
   @Override
   public int doOperation(boolean bBack) throws OiifbEndIterateException
   {
      _logger.info("Does the pre installation setup");

      // The sync object must exist before the thread starts, because the thread signals it when it
      // ends and skips the signal while the field is null.
      m_syncObj = new OiifbSyncObject();
      m_oActionsThread = new OiicActionsThread();
      // The thread always runs doCloneAction(false); the bBack argument of this method is not
      // passed on.
      m_oActionsThread.start();
      // Waits only when the sync object reports no signal yet, so a thread that has already
      // finished does not leave this call waiting.
      if (! m_syncObj.signalHappenedBeforeSync())
         m_syncObj.sync();

      // An exception caught by the thread is rethrown here wrapped in OiifbEndIterateException;
      // otherwise the result is always 0.
      if ((null != m_oActionsThread) && (null != m_oActionsThread.getException()))
         throw new OiifbEndIterateException(m_oActionsThread.getException());

      return 0;
   }

/**
 * This API is used to retrieve rootsh info.
 * @returns An array of rootsh info objects if present for the session
 */
   @Override
   public OiifmIRootShInfo[] getRootShInfo()
   {
      return (m_oRootShList);
   }

/**
 * This API is used to add install cancel listener
 */
   @Override
   public void addInstallCancelHandler(OiicInstallCancelHandler oCancelHandler)
   {
      m_oInstallCnclHandler = oCancelHandler;

      //add in the interface manager
      ((OiicAPISessionInterfaceManager)OiicSessionInterfaceManager.getInterfaceManager()).setInstallCancelHandler(m_oInstallCnclHandler);
   }

/**
 * This API is used to add the disk change listener
 */
   @Override
   public void addDiskChangeHandler(OiifmDiskChangeHandler oDiskHandler)
   {
      //add in the interface manager
      ((OiicAPISessionInterfaceManager)OiicSessionInterfaceManager.getInterfaceManager()).setDiskChangeHandler(oDiskHandler);
   }

/**
 * This API is used to add an alert listener that displays alerts to the client.
 */
   @Override
   public void addAlertHandler(OiifmAlertHandler oAlertHandler)
   {
      //add in the interface manager
      ((OiicAPISessionInterfaceManager)OiicSessionInterfaceManager.getInterfaceManager()).setAlertHandler(oAlertHandler);
   }

/**
 * This API is used to add the retry handler.
 */
   @Override
   public void addRetryHandler(OiifbIRetry oRetryHandler)
   {
      //add in the interface manager
      ((OiicAPISessionInterfaceManager)OiicSessionInterfaceManager.getInterfaceManager()).setRetryHandler(oRetryHandler);
   }

   /*
   *
   * return the OiicISession object corresponding to this Session.
   *
   */
   @Override
   public OiicISession getISession()
   {
     return this;

   }


   @Override
   public Vector getIterElements()
   {


      Vector iterEls = new Vector();

      // The inventory step takes 1 directly, and each ++j gives the following steps 2 through 8,
      // ending with the host name step; the components engine and actions phase take no number.
      int j = 1;

      //0. Setup the inventory location
      OiifwInvLocWCCE setupInv = new OiifwInvLocWCCE(m_sessionContext, 1, 1);
      iterEls.addElement(setupInv);

      //1. Setup the home
      OiicInvSetupWCCE setupHomeInv = new OiicInvSetupWCCE(m_sessionContext, ++j);
      iterEls.addElement(setupHomeInv);

      OiicCloneSession.OiifwCloneModeInvSetupWCCE cloneInv = new OiicCloneSession.OiifwCloneModeInvSetupWCCE(m_sessionContext, ++j);
      iterEls.addElement(cloneInv);

      OiifwValidateOraHomeVarsWCCE validateHomeVars = new OiifwValidateOraHomeVarsWCCE(m_sessionContext, ++j);
      iterEls.addElement(validateHomeVars);

      //2. Setup the installation area
      OiicInstOHSetupWCCE setupAccess = new OiicInstOHSetupWCCE(m_sessionContext, ++j);
      iterEls.addElement(setupAccess);

      OiifwOCMInfoWCDE setupOCM = new OiifwOCMInfoWCDE(m_sessionContext,++j);
      iterEls.addElement(setupOCM);

      //3. Setup the dependency calculation
      OiifwCloneDepCalcWCCE depCalc = new OiifwCloneDepCalcWCCE(m_sessionContext, ++j);
      iterEls.addElement(depCalc);

      //3.1 HNCE
      OiifwHostNameWCDE hostNameWCDE = new OiifwHostNameWCDE(m_sessionContext, ++j);
      iterEls.addElement(hostNameWCDE);

      //5. Setup the components installation
      OiicCompsWizEngine compsWizEngine = new OiicCompsWizEngine(this);
      iterEls.addElement(compsWizEngine);

      //6. Setup the actions installation
      OiifwActionsPhaseWCDE actionsPhase = new OiifwActionsPhaseWCDE(this);
      // Registering the actions phase here is what enables suspend, resume and cancelOperation;
      // before getIterElements has run they find no phase and do nothing.
      setActionsPhaseWCDE(actionsPhase);
      iterEls.addElement(actionsPhase);

      // The privileged-operations step is optional and, when present, is always the last element.
      OiifbWizOperation wizOp = getPgActionsPhase().getPrivelegedOps();

      if (wizOp != null)
      {
         _logger.info("Adding iterator " + wizOp.getClass().getName());
         iterEls.addElement(wizOp);
      }

      return iterEls;

   }




@Override
public void setRootSHInfo(List rootShList)
{
   //save the list
   if ((null != rootShList) && (rootShList.size() > 0))
   {
      int iSize = rootShList.size();
      m_oRootShList = new OiifmIRootShInfo[iSize];

      int i = 0;

      for (Iterator itr = rootShList.iterator(); itr.hasNext(); )
         m_oRootShList[i++] = (OiifmIRootShInfo)itr.next();
   }
}

   private void doCloneAction(boolean bBack) throws OiifbEndIterateException
   {
      // The base session's operation runs first; only after it returns is m_iter replaced by an
      // iterator over the final clone steps.
      super.doOperation(bBack);

      m_iter = new OiifbCondIterator(getIterElementsForClone(), bBack);
      //do the final phase of installation.
      m_iter.iterate(bBack);
   }

   private Vector getIterElementsForClone()
   {
      Vector iterEls = new Vector();

      // The next index 1 is what getNext returns; the bTillSummary argument is not stored.
      OiicAPISelCompsInstall m_selCompsInstall = new OiicAPISelCompsInstall(this, 1, false);
      _logger.info("Adding the iterator " + m_selCompsInstall.getClass().getName());

      iterEls.addElement(m_selCompsInstall);

      OiifwInstExitWCDE instExit = new OiifwInstExitWCDE(m_sessionContext);
      _logger.info("Adding the iterator " + instExit.getClass().getName());
      iterEls.addElement(instExit);

      return iterEls;
   }


   @Override
   public void prepareForInstallOperations() throws OiicInstallAPIException, OiicIllegalStateException
     {
     }


/// private thread that runs the clone actions and signals the waiting session when done.
  private class OiicActionsThread extends Thread
  {
    Exception installException = null;

    public OiicActionsThread()
    {
      super("Clone API Thread");
    }

    public Exception getException()
    {
      return (installException);
    }

    @Override
    public void run()
    {
      // A failure is stored rather than thrown so doOperation can rethrow it on the calling
      // thread; the signal follows whether or not an exception was caught.
      try
      {
        doCloneAction(false);
      }
      catch (Exception e)
      {
        installException = e;
      }

      if (m_syncObj != null)
        m_syncObj.signal();
    }
}

  //only required for the API install operations.
  class OiicAPISelCompsInstall implements OiifbCondWizOperation
  {
     private OiicCloneSession m_instSession = null;
     private OiifbLinearIterator m_postInstallIter = null;
     private int m_nextInd = -1;

     public OiicAPISelCompsInstall(OiicCloneSession instSession, int nextInd,
                                   boolean bTillSummary)
     {
        m_instSession = instSession;
        m_nextInd = nextInd;
     }

     public OiicCloneSession getInstSession()
     {
        return m_instSession;
     }

     @Override
     public void initialize()
        throws OiifbEndIterateException
     {
        // initialize must run before doOperation, which uses the iterator created here.
        m_postInstallIter = new OiifbLinearIterator(true);
     }

     @Override
     public int doOperation(boolean bBack)
        throws OiifbEndIterateException
     {
        addPostInstallEls(m_postInstallIter);
        return m_postInstallIter.iterate(bBack);
     }

     private void addPostInstallEls(OiifbLinearIterator iter)
     {
       // Boolean.getBoolean is true only when the system property equals "true", ignoring case;
       // otherwise the post-install iterator stays empty.
       if (java.lang.Boolean.getBoolean("oracle.installer.silentLogs"))
       iter.addElement(new OiifwInstEndSessionWCDE(getInstSession().getContext(), null, null, null, false));
     }

     @Override
     public void dispose()
     {
        if (m_postInstallIter != null)
        {
           m_postInstallIter.dispose();
           m_postInstallIter = null;
        }

        // After dispose, getInstSession returns null; a repeated call finds the iterator already
        // null and skips it.
        m_instSession = null;
     }

     @Override
     public void finalize()
     {
        dispose();
     }

     @Override
     public String getName()
     {
        return getClass().getName();
     }

     @Override
     public int getNext()
     {
        return m_nextInd;
     }
  }


}
