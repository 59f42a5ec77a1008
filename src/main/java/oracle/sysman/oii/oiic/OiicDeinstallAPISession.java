/*
 * Runs a removal session through the API instead of the wizard pages. The caller checks the
 * variables with prepareForInstallOperations, registers listeners and handlers, and can suspend,
 * resume or cancel while the actions phase runs. Progress and handler registration goes through
 * the shared session interface manager, and control calls act on the actions phase the base
 * session registered.
 */
package oracle.sysman.oii.oiic;

import java.util.List;

import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbIRetry;
import oracle.sysman.oii.oiif.oiifm.OiifmAlertHandler;
import oracle.sysman.oii.oiif.oiifm.OiifmDiskChangeHandler;
import oracle.sysman.oii.oiif.oiifm.OiifmIRootShInfo;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiix.OiixProgressListener;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Removal of components driven through the API: the caller sets the variables, prepares and
 * then runs the session, which opens the inventory, plans and removes.
 */
public class OiicDeinstallAPISession extends OiicDeinstallSession implements OiicIOUIAPISession
{
   private OiifrProgressActionListener m_oInstallProgressListener;
   private OiixProgressListener m_oIntwProgressListener;
   private OiifmIRootShInfo[] m_oRootShList;

   public OiicDeinstallAPISession()
   {
      super();
   }

   /** Checks that the session names what to remove. */
   public void prepareForInstallOperations() throws OiicInstallAPIException, OiicIllegalStateException
   {
      // At least one of the two variables must hold something, or the session has nothing to
      // remove.
      Object oList = m_sessionContext.getVarValue(OiicSessionContextConstants.DEINSTALL_LIST);
      Object oHomes = m_sessionContext.getVarValue(OiicSessionContextConstants.REMOVE_HOMES);
      if (isEmpty(oList) && isEmpty(oHomes))
         throw new OiicIllegalStateException("Required parameter was not set: DEINSTALL_LIST or REMOVE_HOMES");
   }

   private static boolean isEmpty(Object o)
   {
      // Empty means null, a zero-length String[], or a value whose string form is empty. A
      // non-empty array always counts as set.
      return o == null || (o instanceof String[] && ((String[])o).length == 0) || o.toString().length() == 0;
   }

   public OiicISession getISession()
   {
      return this;
   }

   public OiicSummaryInformation getSessionSummary()
   {
      return null;
   }

   public void suspend()
   {
      // Does nothing until the actions phase exists. The progress control is paused first, then
      // the listener is told.
      OiifwActionsPhaseWCDE phase = getActionsPhaseWCDE();
      if (phase != null)
      {
         phase.getProgressControl().suspend();
         if (m_oInstallProgressListener != null)
            m_oInstallProgressListener.onSuspend();
      }
   }

   public void resume()
   {
      OiifwActionsPhaseWCDE phase = getActionsPhaseWCDE();
      if (phase != null)
      {
         phase.getProgressControl().resume();
         if (m_oInstallProgressListener != null)
            m_oInstallProgressListener.onResume();
      }
   }

   public void cancelOperation()
   {
      OiifwActionsPhaseWCDE phase = getActionsPhaseWCDE();
      if (phase == null)
         return;
      // The phase's lock keeps the cancel flags and the confirmation together as one change, as
      // seen by the phase. The session is marked unsuccessful before the cancel is confirmed.
      synchronized (phase.getSynchObject())
      {
         phase.setInstallInterrupted(true);
         phase.setInterruptedException(new OiifbEndIterateException(OiixResourceBundle.getString("S_USER_CANCEL_INS")));
         phase.setSessionCancelled(true);
         setSuccessfullInstallation(false);
         phase.getProgressControl().confirmCancel(Boolean.TRUE);
      }
   }

   public OiifrProgressActionListener getInstallProgressListener()
   {
      return m_oInstallProgressListener;
   }

   public void setInstallProgresListener(OiifrProgressActionListener listener)
   {
      m_oInstallProgressListener = listener;
      // The same listener is given to the session and to the interface manager, and is kept here
      // for suspend and resume notices.
      setProgressListener(listener);
      OiicSessionInterfaceManager.getInterfaceManager().setProgressListener(listener);
   }

   public OiixProgressListener getInterviewProgressListener()
   {
      return m_oIntwProgressListener;
   }

   public void setInterviewProgressListener(OiixProgressListener listener)
   {
      m_oIntwProgressListener = listener;
      OiicSessionInterfaceManager.getInterfaceManager().setProgressListener(listener);
   }

   public void addInstallCancelHandler(OiicInstallCancelHandler handler)
   {
      ((OiicAPISessionInterfaceManager)OiicSessionInterfaceManager.getInterfaceManager()).setInstallCancelHandler(handler);
   }

   public void addDiskChangeHandler(OiifmDiskChangeHandler handler)
   {
      ((OiicAPISessionInterfaceManager)OiicSessionInterfaceManager.getInterfaceManager()).setDiskChangeHandler(handler);
   }

   public void addAlertHandler(OiifmAlertHandler handler)
   {
      ((OiicAPISessionInterfaceManager)OiicSessionInterfaceManager.getInterfaceManager()).setAlertHandler(handler);
   }

   public void addRetryHandler(OiifbIRetry handler)
   {
      ((OiicAPISessionInterfaceManager)OiicSessionInterfaceManager.getInterfaceManager()).setRetryHandler(handler);
   }

   public void setRootSHInfo(List rootShList)
   {
      // A null or empty list leaves any earlier array in place.
      if (rootShList != null && !rootShList.isEmpty())
         m_oRootShList = (OiifmIRootShInfo[])rootShList.toArray(new OiifmIRootShInfo[rootShList.size()]);
   }

   public OiifmIRootShInfo[] getRootShInfo()
   {
      return m_oRootShList;
   }

   public void dispose()
   {
      // The base session is disposed first, then the references held here are dropped.
      super.dispose();
      m_oInstallProgressListener = null;
      m_oIntwProgressListener = null;
      m_oRootShList = null;
   }
}
