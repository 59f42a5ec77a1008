/*
 * One flag, guarded by the object's lock: signal sets it and wakes the waiters, and sync clears it
 * on the way out. So one signal releases one sync, however many threads wait.
 */
package oracle.sysman.oii.oiif.oiifb;

/**
 * Lets one thread wait until another signals it. A signal given before anybody waits is kept, so
 * the next sync returns at once; sync consumes the signal.
 */
public class OiifbSyncObject
{
   private boolean m_bSignalled = false;

   /**
    * Blocks until signal is called (or returns at once when a signal is pending) and consumes
    * the signal. An interrupt ends the wait; the thread keeps its interrupt status.
    */
   public synchronized void sync()
   {
      // The flag is checked again after every wakeup. With notifyAll all waiters wake, the first
      // to get the lock clears the flag, and the rest wait again.
      while (!m_bSignalled)
      {
         try
         {
            wait();
         }
         catch (InterruptedException e)
         {
            Thread.currentThread().interrupt();
            break;
         }
      }
      m_bSignalled = false;
   }

   /** Releases the thread waiting in sync, or the next one to call it. */
   public synchronized void signal()
   {
      m_bSignalled = true;
      notifyAll();
   }

   /** @return true when a signal is pending that no sync has consumed yet */
   public synchronized boolean signalHappenedBeforeSync()
   {
      return m_bSignalled;
   }

   /** Drops a pending signal. */
   public synchronized void reset()
   {
      m_bSignalled = false;
   }
}
