/*
 * Routes progress messages and stage-status events into a results dialog that has a verify tab and
 * a stage tab for each component. m_oComponents fixes the component order. At the same index,
 * m_aiCompStatus holds whether that component's messages go to its verify or stage tab, and the
 * shared OisurCompStatusInfo holds its status text. mesgStageStatusChanged drives the flow: it
 * sets the current component, switches its display area and records pending, in-progress,
 * succeeded or failed results. On a final or early-end event it brings the dialog forward, stops
 * and re-enables the dialog's buttons.
 */
package oracle.sysman.ois.oisu.oisur;

import oracle.sysman.ois.oisc.oiscg.OiscgIMesgStageStatusListener;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscg.OiscgStageStatusEvent;
import oracle.sysman.ois.oisc.oiscs.OiscsICompProperties;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;

public class OisurDisplayThread implements OiscgIMessageListener, OiscgIMesgStageStatusListener, Runnable
   {
   private OiscsICompProperties m_oCurrentComp;
   private OisurResultsDlg m_oDialog;
   private OiscuUniqueVector m_oComponents;
   private OisurRHSResultsTab m_oTab;
   /**
    * Set true again by setCurrentComponent; the first verify message after that selects the
    * component and its verify tab in the dialog, and later messages only append.
    */
   private boolean m_bFirstVerifiedMessage = true;
   private boolean m_bFirstStagedMessage = true;
   /**
    * Entry written by verify-complete events; it is reset to 0 by the start event and advanced
    * after each verify-complete event, so verify results are stored in the order the events arrive
    * rather than by looking the component up.
    */
   private int m_iCurCompIndex;
   private String m_oMessageToDisplay = null;
   /**
    * Guards m_oMessageToDisplay; it is set and cleared within one synchronized call chain, so each
    * message is shown as it arrives.
    */
   private boolean m_bMessageToDisplayExists = false;
   private boolean m_bCanContinue;
   /**
    * Values kept in m_aiCompStatus and accepted by setMessageDisplayArea and
    * displayVerifyStageSummary.
    */
   static final int VERIFY = 0;
   static final int STAGE = 1;
   /**
    * Taken from the status of the start event (0); when true, the all-verified event (70) leaves
    * the operation running because staging follows.
    */
   private boolean m_bStage = false;
   /**
    * One entry per component, at the same index as in m_oComponents, holding VERIFY or STAGE; null
    * when no component list is given.
    */
   private int[] m_aiCompStatus = null;

   /**
    * The dialog must be non-null because it is shown here; with a null component list no arrays
    * are made and zero status entries are registered.
    */
   public OisurDisplayThread(OisurResultsDlg dlg,
                             OiscsICompProperties comp,
                             OiscuUniqueVector components)
      {
      m_oDialog = dlg;
      m_oCurrentComp = comp;
      m_oComponents = components;
      m_bMessageToDisplayExists = false;
      String[] initialStatus = null;

      int nComponents = 0;
      if (m_oComponents != null)
         {
         nComponents = m_oComponents.size();
         m_aiCompStatus = new int[nComponents];
         initialStatus = new String[nComponents];
         }

      // Every component starts routed to its verify tab with pending status; for example, three
      // components give [VERIFY, VERIFY, VERIFY] and three pending entries.
      for (int i = 0; i < nComponents; i++)
         {
         m_aiCompStatus[i] = VERIFY;
         initialStatus[i] = new String(OisurCompStatusInfo.m_sPending);
         }
      OisurCompStatusInfo.CreateIntialStatus(nComponents, initialStatus);

      m_oDialog.setVisible(true);
      m_oDialog.requestFocus();
      m_bCanContinue = true;
      } // Constructor

   // This method is used to ensure that the total activity
   // of the Thread is not wasted. If the user
   // wants to reuse it with a new set of components,
   // this method is called.

   public void reInitialize(OisurResultsDlg dlg,
                            OiscsICompProperties comp,
                            OiscuUniqueVector components)
      {
      m_oDialog = dlg;
      m_oCurrentComp = comp;
      m_bMessageToDisplayExists = false;
      int nOldComponents = 0;

      // First get the number of components already present
      if (m_oComponents != null)
         {
         nOldComponents = m_oComponents.size();
         }

      // Get the new Object structure to populate data in
      int nComponents = 0;
      m_oComponents = components;
      if (m_oComponents != null)
         {
         nComponents = m_oComponents.size();
         }
      String[] initialStatus = null;
      // Only the counts are compared: 3 old and 3 new components reuse both existing arrays and
      // reset them in place, while 3 old and 5 new go to the else branch and allocate arrays of 5.
      if (nOldComponents == nComponents)
         {
         // Already exists; get the status info; reuse it
         initialStatus = OisurCompStatusInfo.getStatus();

         for (int i = 0; i < nComponents; i++)
            {
            m_aiCompStatus[i] = VERIFY;
            initialStatus[i] = new String(OisurCompStatusInfo.m_sPending);
            }
         OisurCompStatusInfo.setStatus(initialStatus); // reset the status
         }
      else
         {
         nComponents = m_oComponents.size();
         m_aiCompStatus = new int[nComponents];
         initialStatus = new String[nComponents];

         for (int i = 0; i < nComponents; i++)
            {
            m_aiCompStatus[i] = VERIFY;
            initialStatus[i] = new String(OisurCompStatusInfo.m_sPending);
            }

         OisurCompStatusInfo.CreateIntialStatus(nComponents, initialStatus);
         }

      m_oDialog.setVisible(true);
      m_oDialog.requestFocus();
      m_bCanContinue = true;
      }

   public void displayProgressMessage(String str)
      {
      updateMessageToDisplay(str);
      } // displayProgressMessage()

   /**
    * A null error is ignored; otherwise only its error text is shown.
    */
   public void displayProgressMessage(OiscuErrorInformation oErr)
      {
      if (oErr != null)
         {
         displayProgressMessage(oErr.getError());
         }
      } // displayProgressMessage()

   /**
    * updateResultsWindow runs while this lock is still held, so the message is shown and the flag
    * cleared before another synchronized method can run.
    */
   private synchronized void updateMessageToDisplay(String str)
      {
      if (!m_bMessageToDisplayExists)
         {
         m_oMessageToDisplay = str;
         m_bMessageToDisplayExists = true;
         // Update the results window directly
         updateResultsWindow();
         }
      } // updateMessageToDisplay()

   private synchronized void updateResultsWindow()
      {
      if (m_bMessageToDisplayExists)
         {
         // If comp not existing in Vector, do not do anything
         int index = m_oComponents.indexOf(m_oCurrentComp);
         if (index != -1)
            {
            m_oTab = m_oDialog.getCurrentTab(index);
            if (m_aiCompStatus[index] == VERIFY)
               {
               m_oTab = m_oDialog.getCurrentTab(index);
               m_oTab.addMessageToVerify(m_oMessageToDisplay);
               if (m_bFirstVerifiedMessage)
                  {
                  m_oDialog.setCurrentComponent(m_oCurrentComp);
                  m_oDialog.setVerifyTab(m_oCurrentComp);
                  m_bFirstVerifiedMessage = false;
                  }
               }
            else if (m_aiCompStatus[index] == STAGE)
               {
               m_oTab.addMessageToStage(m_oMessageToDisplay);
               if (m_bFirstStagedMessage)
                  {
                  m_oDialog.setCurrentComponent(m_oCurrentComp);
                  m_oDialog.setStageTab(m_oCurrentComp);
                  m_bFirstStagedMessage = false;
                  }
               }
            }
         m_bMessageToDisplayExists = false;
         } // if (m_bMessageToDisplayExists)
      }

   public synchronized void setCurrentComponent(OiscsICompProperties comp)
      {
      // Need m_oCurrentComp to return the current component's name
      m_bFirstStagedMessage = true;
      m_bFirstVerifiedMessage = true;
      m_oCurrentComp = comp;
      m_oDialog.setCurrentComponent(comp);
      }

   public synchronized OiscsICompProperties getCurrentComponent()
      {
      return m_oCurrentComp;
      }

   /**
    * Unlike displayProgressMessage, this always writes to the verify tab, whatever the component's
    * entry in m_aiCompStatus holds.
    */
   public synchronized void setVerifyMessage(String str)
      {
      // If comp not existing in Vector, do not do anything
      int index = m_oComponents.indexOf(m_oCurrentComp);
      if (index == -1)
         return;
      m_oTab = m_oDialog.getCurrentTab(index);
      m_oTab.addMessageToVerify(str);

      if (m_bFirstVerifiedMessage)
         {
         m_oDialog.setCurrentComponent(m_oCurrentComp);
         m_oDialog.setVerifyTab(m_oCurrentComp);
         m_bFirstVerifiedMessage = false;
         }
      }

   /**
    * Always writes to the stage tab, whatever the component's entry in m_aiCompStatus holds.
    */
   public synchronized void setStageMessage(String str)
      {
      // If comp not existing in Vector, do not do anything
      int index = m_oComponents.indexOf(m_oCurrentComp);
      if (index == -1)
         return;
      m_oTab = m_oDialog.getCurrentTab(index);
      m_oTab.addMessageToStage(str);

      if (m_bFirstStagedMessage)
         {
         m_oDialog.setCurrentComponent(m_oCurrentComp);
         m_oDialog.setStageTab(m_oCurrentComp);
         m_bFirstStagedMessage = false;
         }
      }

   public synchronized void setMessageDisplayArea(OiscsICompProperties oComp, int iStat)
      {
      // If comp not existing in Vector, do not do anything
      int index = m_oComponents.indexOf(m_oCurrentComp);
      if (index == -1)
         return;

      // Check for a valid status
      if ((iStat == VERIFY) || (iStat == STAGE))
         m_aiCompStatus[index] = iStat;
      } // setMessageDisplayArea()

   /**
    * Shows and focuses the dialog, then flushes any message still waiting.
    */
   public void run()
      {
      m_oDialog.setVisible(true);
      m_oDialog.requestFocus();
      m_bCanContinue = true;
      updateResultsWindow();
      } // run()

   public synchronized void stopThread()
      {
      // notifyAll wakes any thread waiting on this object's monitor so it can see the cleared
      // flag.
      m_bCanContinue = false;
      notifyAll();
      }


   // This method is called to reset status updated for a comp
   // from succeeded to pending.

   private void setSucceededToPending()
      {
      // Turns every succeeded entry back to pending and leaves the others, so [succeeded, failed,
      // succeeded] becomes [pending, failed, pending]; this method does not take this object's
      // lock.
      String[] status = OisurCompStatusInfo.getStatus();
      for (int i = 0; i < status.length; i++)
         {
         if (status[i].equals(OisurCompStatusInfo.m_sSucceeded))
            status[i] = OisurCompStatusInfo.m_sPending;
         }
      OisurCompStatusInfo.setStatus(status);
      }


   // This method is called after verification / staging is over
   // for all the components, to display a summary intimation
   public void displayVerifyStageSummary(int nSucceeded, int nFailed, int iType)
      {
      StringBuffer str = new StringBuffer();
      String title;

      // The staging summary lists both counts and adds the verification reminder only when at
      // least one component succeeded; any other type shows a fixed verification message.
      if (iType == STAGE)
         {
         str.append("\n    " + OisruUIResourceLoader.getString("S_STAGE_STATUS_SUCCEEDED")).append(": ").
               append(nSucceeded);
         str.append("\n    " + OisruUIResourceLoader.getString("S_STAGE_STATUS_FAILED")).append(
               ": ").append(nFailed);
         if (nSucceeded > 0)
            {
            str.append("\n" + OisruUIResourceLoader.getString(
                  "S_STAGE_SUMMARY_VERIFICATION_REMINDER"));
            }

         title = OisruUIResourceLoader.getString("S_STAGE_SUMMARY_TITLE");
         }

      else
         {
         str.append("\n    ").append(OisruUIResourceLoader.getString("S_STAGE_VERIFICATION_MESSAGE"));
         title = OisruUIResourceLoader.getString("S_STAGE_INTIMATION_TITLE");
         }

      // The alert is owned by the dialog's frame and is disposed once displayProgressMessage
      // returns.
      OisuaAlerter oAlert = new OisuaAlerter(m_oDialog.getFrame());
      oAlert.displayProgressMessage(str.toString(), title,
                                    0,
                                    1);
      oAlert.dispose();
      }

   public void setResultsInfoToFront()
      {
      if (m_oDialog != null)
         {
         m_oDialog.toFront();
         m_oDialog.setVisible(true);
         m_oDialog.requestFocus();
         }
      }


   public void mesgStageStatusChanged(OiscgStageStatusEvent evt)
      {
      Object evtObject = evt.getSource();
      int evtID = evt.getID();
      OiscsICompProperties oComponent = null;
      // An event whose source is not a component passes on only for IDs 0, 70, 80, 170, 90 and
      // 160; any other such event is dropped, because the per-component cases below need
      // oComponent.
      if (evtObject instanceof OiscsICompProperties)
         oComponent = (OiscsICompProperties)evtObject;
      else switch (evtID)
      {
         // These cases can come with the event or without the event !
         // So handle them separately
         case 0:
            break;
         case 70:
            break;
         //
         case 80:
            break;
         case 170:
            break;
         //
         case 90:
            break;
         case 160:
            break;
         default:
            if (OiscuDebug.s_debug)
               {
               OiscuDebug.print("null component passed to stageStatusChanged in DisplayThread");
               }
            return;
         }

      switch (evtID)
      {
         case 0:
            if (OiscuDebug.s_debug) {
               OiscuDebug.print("VERIFICATION beginning time : "+ System.currentTimeMillis());
            }
            // The verify process is about to start
            m_iCurCompIndex = 0;
            m_oDialog.EnableButtons(false); // Disable the buttons
            m_bStage = evt.getStatus();
            setResultsInfoToFront();
            break;

         case 70:
            // All components verify process has completed
            if (!m_bStage)
               {
               setResultsInfoToFront();
               stopThread();
               m_oDialog.EnableButtons(true);
               }
            if (OiscuDebug.s_debug) {
               OiscuDebug.print("VERIFICATION finished time  : "+ System.currentTimeMillis());
            }
            break;

         // The status is written at the running entry before it advances; for example, with A, B
         // and C verified in order, A's result goes to entry 0 and B's to entry 1.
         case 20:
            // The component's verify process has completed
            if (evt.getStatus())
               OisurCompStatusInfo.setStatus(OisurCompStatusInfo.m_sSucceeded, m_iCurCompIndex);
            else
               OisurCompStatusInfo.setStatus(OisurCompStatusInfo.m_sFailed, m_iCurCompIndex);
            setCurrentComponent(oComponent);
            m_iCurCompIndex++;
            break;

         case 10:
            // The component's verify process is about to start
            setCurrentComponent(oComponent);
            // The running entry still points at this component, because the previous
            // verify-complete event advanced it.
            OisurCompStatusInfo.setStatus(OisurCompStatusInfo.m_sPending, m_iCurCompIndex);
            setMessageDisplayArea(oComponent, VERIFY);
            break;

         case 160:
            // All components staging process has completed
            int nerrors = evt.getNumErrors();
            int nWarnings = evt.getNumWarnings();
            m_oComponents.size();
            displayVerifyStageSummary(nerrors, nWarnings, STAGE);
            setResultsInfoToFront();
            stopThread();
            m_oDialog.EnableButtons(true);
            if (OiscuDebug.s_debug) {
               OiscuDebug.print("STAGE end time  : "+ System.currentTimeMillis());
            }
            break;

         case 90:
            // Reset succeeded components back to pending
            setSucceededToPending();
            break;

         case 100:
            // The component's stage process is about to begin
            m_oDialog.setStageTab(oComponent);
            setCurrentComponent(oComponent);
            setMessageDisplayArea(oComponent, STAGE);
            // Staging finds the component's entry with indexOf instead of the verify counter.
            int index = m_oComponents.indexOf(oComponent);
            OisurCompStatusInfo.setStatus(OisurCompStatusInfo.m_sInProgress, index);
            break;

         // The Stage Messages are sent through displayProgressMessage()
         case 110:
            // The component's stage process has completed
            setCurrentComponent(oComponent);
            index = m_oComponents.indexOf(oComponent);
            if (evt.getStatus())
               OisurCompStatusInfo.setStatus(OisurCompStatusInfo.m_sSucceeded, index);
            else
               OisurCompStatusInfo.setStatus(OisurCompStatusInfo.m_sFailed, index);
            break;

         case 80:
            // The operation has ended early
            setResultsInfoToFront();
            stopThread();
            m_oDialog.EnableButtons(true); // Enable the buttons
            break;

         // Both early-end IDs act like staging completion without showing a summary.
         case 170:
            // The operation has ended early
            setResultsInfoToFront();
            stopThread();
            m_oDialog.EnableButtons(true); // Enable the buttons
            break;

         default:
            // Unknown IDs that carry a component are only logged when debugging is on.
            if (OiscuDebug.s_debug)
               {
               OiscuDebug.print("Unhandled event " + evtID + " in OisuaDisplayThread");
               }
         }
      }
   } // OisurDisplayThread
