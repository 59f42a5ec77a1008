/*
 * Runs one command per call on a new thread and lets a single registered client hear when it
 * starts and ends. setWorkNotifiable reserves the launcher for one client. setWork reads that
 * client under the lock and hands it to the thread. The thread calls workStarted, runs the
 * command, then clears the registration and calls workCompleted, even when the command throws.
 */
package oracle.sysman.oii.oiix;

/**
 * Runs a command on a new thread and tells its one client when it starts and when it is done;
 * the client is forgotten after the work is done.
 */
public class OiixThreadLauncher
{
   private OiixWorkNotifiable m_client;

   public synchronized void setWorkNotifiable(OiixWorkNotifiable client) throws OiixThreadLaunchException
   {
      // The same client may register again; a different one is refused until clearClient runs or a
      // work run ends.
      if (m_client != null && m_client != client)
         throw new OiixThreadLaunchException("Another client waits for this launcher");
      m_client = client;
   }

   public synchronized void clearClient()
   {
      m_client = null;
   }

   public void setWork(final OiixRunnableCmd cmd) throws OiixThreadLaunchException
   {
      final OiixWorkNotifiable client;
      synchronized (this)
      {
         client = m_client;
      }
      Thread t = new Thread("OiixThreadLauncher")
      {
         public void run()
         {
            if (client != null)
               client.workStarted(cmd);
            try
            {
               cmd.run();
            }
            finally
            {
               // The registration is cleared before workCompleted, so the client can register
               // again from inside that callback without being refused.
               clearClient();
               if (client != null)
                  client.workCompleted(cmd);
            }
         }
      };
      try
      {
         t.start();
      }
      catch (Throwable e)
      {
         // Only the message of the start failure is kept, and it may be null.
         throw new OiixThreadLaunchException(e.getMessage());
      }
   }
}
