// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.logging;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import com.oracle.cie.common.util.logging.Destination;
import com.oracle.cie.common.util.logging.LogFactory;
import com.oracle.cie.nextgen.common.utils.UtilityOps;

/**
 * Sends the java.util.logging records of the process to a log file <prefix><time stamp>.log in
 * the log directory: the property oracle.installer.logPath, else OraInstall<time stamp> in the
 * temporary directory. The level is oracle.installer.logLevel (default INFO).
 */
public class OUILogManager
{
  /** Where a home keeps the installer's logs, relative to the home. */
  public static final String LOG_DIR_ORACLE_HOME = "cfgtoollogs" + File.separator + "oui";

  private static final String DEFAULT_PREFIX = "installActions";

  private File m_oLogDir;
  private File m_oLogFile;
  private Handler m_oHandler;

  public synchronized void setupLogging() throws LoggingException
  {
    setupLogging(DEFAULT_PREFIX);
  }

  public synchronized void setupLogging(String sPrefix) throws LoggingException
  {
    File dir = logDir();
    if (!dir.isDirectory() && !dir.mkdirs())
      throw new LoggingException("Cannot create the log directory " + dir, null);
    File f = new File(dir, sPrefix + UtilityOps.getSessionTimeStamp() + ".log");
    if (f.equals(m_oLogFile))
      return; // set up on this file already: its handler stays (a second one would write <name>.log.1)
    Handler h;
    try
    {
      h = new FileHandler(f.getPath(), true);
    }
    catch (IOException e)
    {
      throw new LoggingException("Cannot open the log file " + f, e);
    }
    h.setFormatter(new SimpleFormatter());
    h.setLevel(Level.ALL);
    Logger root = Logger.getLogger("");
    if (m_oHandler != null)
    {
      root.removeHandler(m_oHandler);
      m_oHandler.close();
    }
    root.addHandler(h);
    m_oHandler = h;
    m_oLogDir = dir;
    m_oLogFile = f;
    String lvl = System.getProperty("oracle.installer.logLevel");
    if (lvl != null)
    {
      try
      {
        root.setLevel(Level.parse(lvl.toUpperCase()));
      }
      catch (IllegalArgumentException e)
      {
        // the level stays as it is
      }
    }
    LogFactory.getFactory().setRootDestination(new Destination(Destination.DIRECTORY, dir.getAbsolutePath()));
  }

  /** Sets up the default log unless logging is set up already. */
  public synchronized void implicitSetupLogging() throws LoggingException
  {
    if (m_oHandler == null)
      setupLogging();
  }

  private File logDir()
  {
    String p = System.getProperty("oracle.installer.logPath");
    if (p != null && p.trim().length() > 0)
      return new File(p.trim());
    if (m_oLogDir != null)
      return m_oLogDir;
    return new File(System.getProperty("java.io.tmpdir"), "OraInstall" + UtilityOps.getSessionTimeStamp());
  }

  /** The log directory (the same one for the session and for keeping). */
  public synchronized File getLogDir(boolean bPermanent)
  {
    return logDir();
  }

  /** The log file, or null before logging is set up. */
  public synchronized File getLogPath(boolean bPermanent)
  {
    return m_oLogFile;
  }

  public Level getRootLoggersLevel()
  {
    Level l = Logger.getLogger("").getLevel();
    return (l == null) ? Level.INFO : l;
  }

  public void setRootLoggersLevel(Level l) throws LoggingException
  {
    if (l == null)
      throw new LoggingException("No log level given", null);
    Logger.getLogger("").setLevel(l);
  }

  /** Puts the log directory and file into the properties (LOG_DIR, LOG_FILE). */
  public synchronized void populatePermLogProperties(Properties p)
  {
    p.put("LOG_DIR", getLogDir(true).getAbsolutePath());
    if (m_oLogFile != null)
      p.put("LOG_FILE", m_oLogFile.getAbsolutePath());
  }
}
