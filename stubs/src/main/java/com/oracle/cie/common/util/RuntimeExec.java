// Stand-in for the maker's common library (written from this project's calls).
package com.oracle.cie.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class RuntimeExec
{
  /**
   * Runs a command with the given environment (null: this process's) and directory, feeding it
   * the input and copying its output and error. With bWait, returns the exit code, else 0.
   */
  public static int exec(List<String> cmd, Map<String, String> env, File dir, final InputStream in,
                         final OutputStream out, final OutputStream err, boolean bWait) throws IOException
  {
    ProcessBuilder pb = new ProcessBuilder(cmd);
    if (env != null)
    {
      pb.environment().clear();
      pb.environment().putAll(env);
    }
    if (dir != null)
      pb.directory(dir);
    final Process p = pb.start();
    Thread tIn = pump(in, p.getOutputStream(), true);
    Thread tOut = pump(p.getInputStream(), out, false);
    Thread tErr = pump(p.getErrorStream(), err, false);
    if (in == null)
      p.getOutputStream().close();
    if (!bWait)
      return 0;
    try
    {
      int rc = p.waitFor();
      for (Thread t : new Thread[] { tOut, tErr })
        if (t != null)
          t.join();
      return rc;
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      throw new IOException(e);
    }
  }

  private static Thread pump(final InputStream from, final OutputStream to, final boolean bClose)
  {
    if (from == null)
      return null;
    Thread t = new Thread()
    {
      public void run()
      {
        byte[] buf = new byte[4096];
        try
        {
          int n;
          while ((n = from.read(buf)) > 0)
            if (to != null)
            {
              to.write(buf, 0, n);
              to.flush();
            }
          if (bClose && to != null)
            to.close();
        }
        catch (IOException e)
        {
          // the process ended
        }
      }
    };
    t.setDaemon(true);
    t.start();
    return t;
  }
}
