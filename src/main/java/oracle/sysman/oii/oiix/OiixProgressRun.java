/*
 * Meant to run on its own thread: run adds one unit to the listener every lInterval milliseconds,
 * and stops after nMax units or once setUpdateProgress(false) is called from another thread. That
 * call notifies the waiting thread, so the stop takes effect without waiting out the rest of the
 * interval.
 */
package oracle.sysman.oii.oiix;

/**
 * Moves a progress listener on while work of unknown length runs: one unit every interval, up
 * to a limit, until told to stop.
 */
public class OiixProgressRun implements Runnable
{
   private OiixProgressListener m_listener;
   private int m_nMax;
   private long m_lInterval;
   /**
    * The flag is volatile because the loop test in run reads it outside the lock.
    */
   private volatile boolean m_bUpdate = true;

   /**
    * @param nMax       the most units added
    * @param lInterval  milliseconds between two units
    */
   public OiixProgressRun(OiixProgressListener listener, int nMax, long lInterval)
   {
      m_listener = listener;
      m_nMax = nMax;
      m_lInterval = lInterval;
   }

   /** False stops the updates; the thread then ends. */
   public synchronized void setUpdateProgress(boolean bUpdate)
   {
      m_bUpdate = bUpdate;
      notifyAll();
   }

   public void run()
   {
      int n = 0;
      while (m_bUpdate && n < m_nMax)
      {
         synchronized (this)
         {
            try
            {
               // wait releases the lock and returns early on notifyAll. An interval of 0 waits
               // until notified, so no unit is added until then.
               wait(m_lInterval);
            }
            catch (InterruptedException e)
            {
               // An interrupt ends the thread without adding more units.
               return;
            }
         }
         // Checked again after waking, so a stop that arrives during the wait adds no further
         // unit.
         if (!m_bUpdate)
            break;
         m_listener.addBytes(1);
         n++;
      }
   }
}
