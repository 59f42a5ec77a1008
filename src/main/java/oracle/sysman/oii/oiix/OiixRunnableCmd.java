/*
 * Runs one command on whatever thread calls run. The sequence is: start the process, close its
 * input, copy its output and errors through OiixSpawner.pump, wait for the exit code, then join
 * both copy threads. Any failure is kept in m_exception as an OiixSpawnException rather than
 * thrown. run and stopRunningProcess share the object's lock, so a stop either kills the started
 * process or keeps it from being started. The starter reads the code or exception after the thread
 * ends.
 */
package oracle.sysman.oii.oiix;

import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A command to run on a worker thread (see OiixThreadLauncher). Its exit code, or the
 * exception that kept it from running, is kept for the one who started it. Output and errors
 * are copied to the given stream or list of streams.
 */
public class OiixRunnableCmd implements Runnable
{
   private String[] m_asCmd;
   /**
    * Typed Object because it holds either one OutputStream or a list of them; OiixSpawner.write
    * picks the handling by type.
    */
   private Object m_outs;
   private Object m_errs;
   /**
    * Stays -1 when the command never started or failed.
    */
   private int m_iResultCode = -1;
   private Exception m_exception;
   private Process m_process;
   private boolean m_bStopped;

   public OiixRunnableCmd(String sCmdLine, OutputStream out, OutputStream err)
   {
      // A null line splits to an empty array, which run reports as "No command to run".
      m_asCmd = OiixSpawner.splitCommandLine(sCmdLine);
      m_outs = out;
      m_errs = err;
   }

   /**
    * @param bUseCommandArray the command is the program and args its arguments; else command
    *                         and arguments are joined into one line that is split into words
    */
   public OiixRunnableCmd(String sCommand, String[] asArgs, ArrayList outs, ArrayList errs,
                          boolean bUseCommandArray)
   {
      if (bUseCommandArray)
      {
         // "ls" with {"-l", "my dir"} gives {"ls", "-l", "my dir"}, keeping an argument with
         // blanks whole. The else branch would split "my dir" into two words.
         m_asCmd = new String[1 + (asArgs == null ? 0 : asArgs.length)];
         m_asCmd[0] = sCommand;
         for (int i = 1; i < m_asCmd.length; i++)
            m_asCmd[i] = asArgs[i - 1];
      }
      else
      {
         StringBuffer sb = new StringBuffer(sCommand);
         for (int i = 0; asArgs != null && i < asArgs.length; i++)
            sb.append(' ').append(asArgs[i]);
         m_asCmd = OiixSpawner.splitCommandLine(sb.toString());
      }
      m_outs = outs;
      m_errs = errs;
   }

   public void run()
   {
      try
      {
         // The exec happens under the lock that stopRunningProcess takes. A stop either comes
         // first and sets m_bStopped, so the command is refused, or comes after m_process is set
         // and destroys it.
         synchronized (this)
         {
            if (m_bStopped)
               throw new OiixSpawnException("Command was stopped before it started");
            if (m_asCmd.length == 0)
               throw new OiixSpawnException("No command to run");
            m_process = Runtime.getRuntime().exec(m_asCmd);
         }
         // Nothing is written to the command, so its input is closed at once.
         m_process.getOutputStream().close();
         Thread tOut = OiixSpawner.pump(m_process.getInputStream(), m_outs, false);
         Thread tErr = OiixSpawner.pump(m_process.getErrorStream(), m_errs, false);
         // OiixSpawner.waitFor destroys the process if this thread is interrupted.
         m_iResultCode = OiixSpawner.waitFor(m_process, m_asCmd[0]);
         // Joining the copy threads makes sure all output reaches the streams before run returns.
         tOut.join();
         tErr.join();
      }
      catch (Exception e)
      {
         // Exceptions that are already OiixSpawnException are kept as they are; any other failure
         // is wrapped with the program name.
         m_exception = (e instanceof OiixSpawnException) ? e
                       : new OiixSpawnException("Cannot run " + m_asCmd[0] + ": " + e.getMessage(), e);
      }
   }

   public int getResultCode()
   {
      return m_iResultCode;
   }

   public boolean isExceptionThrown()
   {
      return m_exception != null;
   }

   public Exception getException()
   {
      return m_exception;
   }

   /** Kills the command if it runs, and keeps it from starting if it did not yet. */
   public synchronized void stopRunningProcess()
   {
      m_bStopped = true;
      if (m_process != null)
         m_process.destroy();
   }
}
