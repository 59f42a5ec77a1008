// Stand-in for the maker's repository library (written from this project's calls).
package com.oracle.cie.repository.common.threads;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Reads a stream (a child process's output) line by line into a logger. */
public class LoggedOutputThread extends Thread
{
  private final InputStream m_oIn;
  private final String m_sName;
  private final Logger m_oLogger;
  private final Level m_oLevel;

  public LoggedOutputThread(InputStream oIn, String sName, Logger oLogger, Level oLevel)
  {
    super(sName);
    m_oIn = oIn;
    m_sName = sName;
    m_oLogger = oLogger;
    m_oLevel = oLevel;
    setDaemon(true);
  }

  public void run()
  {
    try (BufferedReader r = new BufferedReader(new InputStreamReader(m_oIn)))
    {
      String l;
      while ((l = r.readLine()) != null)
        m_oLogger.log(m_oLevel, m_sName + ": " + l);
    }
    catch (IOException e)
    {
      m_oLogger.log(Level.FINE, m_sName + " closed: " + e.getMessage());
    }
  }
}
