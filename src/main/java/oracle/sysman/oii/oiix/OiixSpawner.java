/*
 * execute and beginExecute both go through start, which launches the process in the installer's
 * working directory. start also begins two daemon threads that copy standard output and errors to
 * the given streams and, when enabled, to the log. execute then waits for the exit code and joins
 * both copy threads; beginExecute returns at once. The process, the copy threads and the result
 * code belong to the last command started, so each instance runs one command at a time.
 */
package oracle.sysman.oii.oiix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Runs operating system commands. A command line is split into words at blanks, except inside
 * double quotes. The command's output and errors go to the given streams (or are dropped), and
 * can also be written to the log.
 */
public class OiixSpawner
{
   private static final Logger _logger = Logger.getLogger(OiixSpawner.class.getName());

   private OutputStream m_out;
   private OutputStream m_err;
   private boolean m_bLogOutput;
   /**
    * Set only by execute; beginExecute leaves whatever the last execute stored.
    */
   private int m_iResultCode = -1;
   private Process m_process;
   private Thread m_outPump;
   private Thread m_errPump;

   public OiixSpawner()
   {
      this(null, null);
   }

   /**
    * out is accepted as a PrintStream but used only as an OutputStream.
    */
   public OiixSpawner(PrintStream out, OutputStream err)
   {
      m_out = out;
      m_err = err;
   }

   /** Whether the command's output lines are also written to the log. */
   public void setLogOutput(boolean bLog)
   {
      // Takes effect only for commands started after the call, since each copy thread is given the
      // flag when it is created.
      m_bLogOutput = bLog;
   }

   /** The exit code of the last command run with execute. */
   public int getResultCode()
   {
      return m_iResultCode;
   }

   /** Runs the command line and waits for it. */
   public void execute(String sCmdLine) throws OiixSpawnException
   {
      execute(splitCommandLine(sCmdLine));
   }

   /** Runs the command (program and arguments) and waits for it. */
   public void execute(String[] asCmd) throws OiixSpawnException
   {
      start(asCmd, null);
      // The process is waited for first, then the copy threads are joined, so all output has been
      // written when execute returns.
      m_iResultCode = waitFor(m_process, asCmd[0]);
      joinPump(m_outPump, asCmd[0]);
      joinPump(m_errPump, asCmd[0]);
   }

   private static void joinPump(Thread t, String sName) throws OiixSpawnException
   {
      try
      {
         t.join();
      }
      catch (InterruptedException e)
      {
         throw new OiixSpawnException("Interrupted while running " + sName, e);
      }
   }

   /** Starts the command line without waiting for it. */
   public void beginExecute(String sCmdLine) throws OiixSpawnException
   {
      start(splitCommandLine(sCmdLine), null);
   }

   /** Starts the program with the arguments and environment (null: this one's). */
   public void beginExecute(String sProgram, String[] asArgs, String[] asEnv) throws OiixSpawnException
   {
      String[] asCmd = new String[1 + (asArgs == null ? 0 : asArgs.length)];
      asCmd[0] = sProgram;
      for (int i = 1; i < asCmd.length; i++)
         asCmd[i] = asArgs[i - 1];
      start(asCmd, asEnv);
   }

   private void start(String[] asCmd, String[] asEnv) throws OiixSpawnException
   {
      if (asCmd == null || asCmd.length == 0 || asCmd[0] == null)
         throw new OiixSpawnException("No command to run");
      try
      {
         // commands run in the installer's working directory (OiixEnvironmentOps.changeDir)
         String sCwd = OiixEnvironmentOps.getCurrentWorkingDir();
         // A null environment means the command inherits this process's environment; a null
         // directory means the JVM's working directory.
         m_process = Runtime.getRuntime().exec(asCmd, asEnv, sCwd == null ? null : new java.io.File(sCwd));
      }
      catch (IOException e)
      {
         throw new OiixSpawnException("Cannot run " + asCmd[0] + ": " + e.getMessage(), e);
      }
      // Reading both streams on their own threads keeps the command from blocking when one of its
      // pipes fills up.
      m_outPump = pump(m_process.getInputStream(), m_out, m_bLogOutput);
      m_errPump = pump(m_process.getErrorStream(), m_err, m_bLogOutput);
      try
      {
         // Closing the command's input lets a command that reads input see end of input instead of
         // waiting forever.
         m_process.getOutputStream().close();
      }
      catch (IOException e)
      {
         // nothing is written to the command
      }
   }

   static int waitFor(Process p, String sName) throws OiixSpawnException
   {
      try
      {
         return p.waitFor();
      }
      catch (InterruptedException e)
      {
         // The process is destroyed so it does not outlive an interrupted wait.
         p.destroy();
         throw new OiixSpawnException("Interrupted while running " + sName, e);
      }
   }

   /** Copies the stream to the outputs on its own thread until it ends. */
   static Thread pump(final InputStream in, final Object outs, final boolean bLog)
   {
      Thread t = new Thread("OiixSpawner output")
      {
         public void run()
         {
            byte[] buf = new byte[4096];
            StringBuffer sbLine = new StringBuffer();
            try
            {
               int n;
               // read returns -1 at end of stream, which ends the loop.
               while ((n = in.read(buf)) > 0)
               {
                  write(outs, buf, n);
                  if (bLog)
                  {
                     // Text is collected across reads, and each complete line is logged without
                     // its "\n". Reads of "ab\ncd" and then "e\n" log "ab" and then "cde".
                     sbLine.append(new String(buf, 0, n));
                     int i;
                     while ((i = sbLine.indexOf("\n")) >= 0)
                     {
                        _logger.info(sbLine.substring(0, i));
                        sbLine.delete(0, i + 1);
                     }
                  }
               }
               // A last line with no newline is still logged.
               if (bLog && sbLine.length() > 0)
                  _logger.info(sbLine.toString());
            }
            catch (IOException e)
            {
               // A read failure, such as the stream closing when the process is destroyed, ends
               // the copy quietly.
               _logger.finest("Output of command ended: " + e.getMessage());
            }
         }
      };
      // Daemon threads, so a copy thread never keeps the JVM alive.
      t.setDaemon(true);
      t.start();
      return t;
   }

   private static void write(Object outs, byte[] buf, int n) throws IOException
   {
      // Each chunk is flushed so output appears as it arrives. A null target, or any object that
      // is neither a stream nor a List, drops the chunk.
      if (outs instanceof OutputStream)
      {
         ((OutputStream)outs).write(buf, 0, n);
         ((OutputStream)outs).flush();
      }
      else if (outs instanceof List)
      {
         // List entries may be streams or nested lists; null entries are skipped.
         List l = (List)outs;
         for (int i = 0; i < l.size(); i++)
            if (l.get(i) != null)
               write(l.get(i), buf, n);
      }
   }

   /** Words of a command line; double quotes group blanks into a word and are removed. */
   public static String[] splitCommandLine(String sCmdLine)
   {
      // Quotes are removed and join blanks into one word. A quote always marks a word, so `run "a
      // b" ""` gives ["run", "a b", ""], and a"b c"d gives "ab cd". An unclosed quote takes the
      // rest of the line as one word.
      Vector v = new Vector();
      if (sCmdLine == null)
         return new String[0];
      StringBuffer sb = new StringBuffer();
      boolean bQuote = false;
      boolean bWord = false;
      for (int i = 0; i < sCmdLine.length(); i++)
      {
         char c = sCmdLine.charAt(i);
         if (c == '"')
         {
            bQuote = !bQuote;
            bWord = true;
         }
         else if (Character.isWhitespace(c) && !bQuote)
         {
            // Runs of blanks produce no empty words, because only a started word is kept.
            if (bWord)
               v.addElement(sb.toString());
            sb.setLength(0);
            bWord = false;
         }
         else
         {
            sb.append(c);
            bWord = true;
         }
      }
      if (bWord)
         v.addElement(sb.toString());
      return OiixVectorOps.vect2StrArr(v);
   }
}
