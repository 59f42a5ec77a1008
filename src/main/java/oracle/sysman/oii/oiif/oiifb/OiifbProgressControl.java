/*
 * Two flags and a cancel condition share the object's own lock, so every method is synchronized.
 * The wait in canContinue is woken by notifyAll from init, resume or confirmCancel. A cancel lasts
 * until init clears it. suspend only takes effect at the worker's next canContinue.
 */
package oracle.sysman.oii.oiif.oiifb;

/**
 * Lets the user pause or stop work that runs on another thread. The UI calls suspend when the
 * user asks to stop, then resume or confirmCancel; the worker calls canContinue between its
 * steps, which waits while the work is suspended and answers false once it is cancelled.
 */
public class OiifbProgressControl
{
   private boolean m_bSuspended = false;
   private boolean m_bCancelled = false;
   private Object m_cancelCondition = null;

   /** Starts over: not suspended, not cancelled. */
   public synchronized void init()
   {
      m_bSuspended = false;
      m_bCancelled = false;
      m_cancelCondition = null;
      notifyAll();
   }

   /** Holds the worker at its next canContinue until resume or confirmCancel. */
   public synchronized void suspend()
   {
      // No notify is needed here, since no thread waits for the work to become suspended.
      m_bSuspended = true;
   }

   public synchronized void resume()
   {
      m_bSuspended = false;
      notifyAll();
   }

   /**
    * Cancels the work and releases the worker.
    *
    * @param condition what the worker is told about the cancel (e.g. Boolean: cancel the whole
    *        session); may be null
    */
   public synchronized void confirmCancel(Object condition)
   {
      m_cancelCondition = condition;
      m_bCancelled = true;
      m_bSuspended = false;
      notifyAll();
   }

   /** @return the condition given to confirmCancel, null when there was none */
   public synchronized Object getCancelCondition()
   {
      return m_cancelCondition;
   }

   /**
    * Waits while the work is suspended.
    *
    * @return false when the work was cancelled
    */
   public synchronized boolean canContinue()
   {
      // Both flags are checked again after every wakeup, so a wakeup without a change waits on,
      // and a cancel ends the wait even while suspended.
      while (m_bSuspended && !m_bCancelled)
      {
         try
         {
            wait();
         }
         catch (InterruptedException e)
         {
            // An interrupt ends the wait with the status restored; the answer then rests on the
            // cancel flag alone, so a suspended, uncancelled worker gets true.
            Thread.currentThread().interrupt();
            break;
         }
      }
      return !m_bCancelled;
   }
}
