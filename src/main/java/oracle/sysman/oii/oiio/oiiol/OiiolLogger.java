package oracle.sysman.oii.oiio.oiiol;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.logging.OUILogManager;
import com.oracle.cie.nextgen.common.logging.OUILogManagerFactory;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.logging.ErrorManager;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * <p/> This is a general purpose logging Utility extending
 * java.util.logging.Logger
 * <p/>
 */
public class OiiolLogger extends Logger
{

  /**
   * This is a plain Logger, not an OiiolLogger. say, bark and the unsupported-operation warnings
   * all write through it.
   */
  private static final Logger _logger = Logger.getLogger(OiiolLogger.class.getName()); // NO I18N
  private static int        LOG_FILE_SIZE = 2048; // NO I18N
  
  final private static String S_SEPARATOR = ": ";

  // These are the same values as java.util.logging.Level
  public static final String SEVERE     = Level.SEVERE.toString();  // NO I18N
  public static final String WARNING    = Level.WARNING.toString(); // NO I18N
  public static final String INFO       = Level.INFO.toString();    // NO I18N
  public static final String CONFIG     = Level.CONFIG.toString();  // NO I18N
  public static final String FINE = Level.FINE.toString();          // NO I18N
  public static final String FINER      = Level.FINER.toString();   // NO I18N
  public static final String FINEST     = Level.FINEST.toString();  // NO I18N
  public static final String ALL        = Level.ALL.toString();     // NO I18N
  
 
  // These are the same values as java.util.logging.Level
  public static final int LOG_SEVERE = Level.SEVERE.intValue();     // NO I18N
  public static final int LOG_WARNING = Level.WARNING.intValue();   // NO I18N
  public static final int LOG_CONFIG = Level.CONFIG.intValue();     // NO I18N
  public static final int LOG_INFO = Level.INFO.intValue();         // NO I18N
  public static final int LOG_FINE = Level.FINE.intValue();         // NO I18N
  public static final int LOG_FINER = Level.FINER.intValue();       // NO I18N
  public static final int LOG_FINEST = Level.FINEST.intValue();     // NO I18N

  // Format names.
  public static final String XML_FORMAT    = "XML";    // NO I18N
  public static final String SIMPLE_FORMAT = "SIMPLE"; // NO I18N

  private static Level _level;

  /**
   * Starts at INFO so the level is defined even when the setup below throws; in that case INFO
   * stays in force.
   */
  static
  {
    _level = Level.INFO;

    try
    {
      OUILogManager manager = OUILogManagerFactory.getInstance();
      manager.implicitSetupLogging();
      _level = manager.getRootLoggersLevel();
    }
    catch (Exception e)
    {
      // The failure goes to stderr because logging itself could not be set up.
      System.err.println("Logging setup failed: " + e.getMessage());  // NO I18N
    }
  }

  protected OiiolLogger(String name, String resourceBundleName, boolean useParent)
  {
    super(name, resourceBundleName);
    String logLevelStr;

    // For name "foo" this reads oracle.installer.foo.logLevel; a value there only produces a
    // warning and is never applied.
    logLevelStr = System.getProperty("oracle.installer." + name + ".logLevel"); //NO I18N

    if (!StringUtil.isNullOrEmpty(logLevelStr))
    {
      // Logger specific levels are no longer honored.
      _logger.severe("Support for oracle.installer." + name + ".logLevel is removed");
    }
  }

  /**
   * Get or create a Logger using the default ResourceBundle.
   *
   * @param name
   * @see #getOiiolLogger(String, String, boolean)
   */
  public static synchronized OiiolLogger getOiiolLogger(String name)
  {
    // A null bundle name means no resource bundle is attached when the logger is created.
    return (getOiiolLogger(name, null));
  }

  /**
   * Get or create a Logger using the default ResourceBundle.
   *
   * @param name
   * @param useParent - Ignored
   * @see #getOiiolLogger(String, String, boolean)
   */
  public static synchronized OiiolLogger getOiiolLogger(String name, boolean useParent)
  {
    return (getOiiolLogger(name, null, useParent));
  }

  /**
   * Get or create a Logger with a specified ResourceBundle.
   *
   * @param name
   * @param resourceBundleName
   * @see #getOiiolLogger(String, String, boolean)
   */
  public static synchronized OiiolLogger getOiiolLogger(String name, String resourceBundleName)
  {
    return (getOiiolLogger(name, resourceBundleName, false));
  }

  /**
   * Get or create a Logger with the specified name. If resourceBundleName is
   * specified then it will be used when a new logger is created.
   * <p/>
   * <b>Note:</b> A non null return value for this method only means there is a
   * Logger with the specified name, not all the caller requirements are
   * honored. The resourceBundleName is ignored for an already existing logger
   * and useParent is ignored.
   *
   * @param name
   * @param resourceBundleName
   * @param useParent - Ignored
   * @return The logger or null if a logger with that name exists but is not
   *         an OiiolLogger
   */
  public static synchronized OiiolLogger getOiiolLogger(String name, String resourceBundleName, boolean useParent)
  {
    Logger logger = null;

    // The argument is overwritten, so every caller gets the same flag no matter what it passes;
    // the constructor does not read it.
    useParent = true;

    LogManager manager = LogManager.getLogManager();
    logger = manager.getLogger(name);

    if (null == logger)
    {
      logger = new OiiolLogger(name, resourceBundleName, useParent);
      manager.addLogger(logger);
      // Reads the logger back from the LogManager so the caller gets the instance the manager
      // actually holds under this name, not just the one created here.
      logger = manager.getLogger(name);
    }
    else if (!(logger instanceof OiiolLogger))
      logger = null;
      
    // Casting null is legal, so an existing logger that is not an OiiolLogger comes back as null
    // rather than throwing.
    return ((OiiolLogger)logger);
  }

  /**
   * Spill a verbose level
   */
  public static Level getInitialLevel()
  {
    return (_level);
  }

  /**
   * Spill a verbose level
   */
  public static int getLogLevel()
  {
    // Prefers the live root level and falls back to the level captured at class load if the
    // manager cannot be reached.
    try
    {
      return (OUILogManagerFactory.getInstance().getRootLoggersLevel().intValue());
    }
    catch (Exception e)
    {
      return (_level.intValue());
    }
  }

  public static void say(String what)
  {
    _logger.log(Level.INFO, what);
  }

  public static void bark(String what)
  {
    _logger.log(Level.SEVERE, what);
  }

  public static Level getLogLevel(String sLogLevel)
  {
    Level result = Level.INFO;

    try
    {
      // Accepts level names such as "FINE" or numeric strings such as "500". A null argument or an
      // unknown name throws, and the result stays INFO.
      result = Level.parse(sLogLevel);
    }
    catch (Exception e)
    {
      // Intentional NOOP
    }

    return (result);
  }

  public static Level convertIntToLevel(int intLevel)
  {
    Level result = Level.INFO;

    try
    {
      // Parses the number as text, so 900 gives WARNING and 800 gives INFO; any parse failure
      // leaves INFO.
      result = Level.parse(Integer.toString(intLevel));
    }
    catch (Exception e)
    {
      // Intentional NOOP

    }

    return (result);
  }


  /**
   * Not supported; logs an error.
   *
   * @param level - The level
   * @param format - The format e.g. XML_FORMAT or SIMPLE_FORMAT
   * @return - Always null
   */
  public String addOiiolConsoleHandler(Level level, String format)
  {
    _logger.severe("addOiiolConsoleHandler is not supported");

    return (null);
  }
  
  
  /**
   * Not supported; logs an error.
   *
   * @param logFileDir - The directory of the log file
   * @param logFile - The name of the log file
   * @param logFileExt - The extension of the log file
   * @return - Always null
   */
  public Handler setLogLocationWithTimestamp(String logFileDir, String logFile, String logFileExt)
  {
    return (setLogLoc(logFileDir, logFile, logFileExt, null, null, true));
  }

  /**
   * Not supported; logs an error.
   *
   * @param logFileDir - The directory of the log file
   * @param logFile - The name of the log file
   * @param logFileExt - The extension of the log file
   * @param pLevel - The level to log at
   * @param pFormat - The format to use
   * @return - Always null
   */
  public Handler setLogLocationWithTimestamp(String logFileDir, String logFile,
                                             String logFileExt, Level pLevel,
                                             Formatter pFormat)
  {
    return (setLogLoc(logFileDir, logFile, logFileExt, pLevel, pFormat, true));
  }

  public Handler setLogLocationWithTimestamp(String logFileDir, String logFile,
                                             String logFileExt, Level pLevel,
                                             Formatter pFormat, int iDepth,
                                             int iNumOfFiles, 
                                             int iCountLimitExceeds)
  {
    return (setLogLoc(logFileDir, logFile, logFileExt, pLevel, pFormat, true,
                      iDepth, iNumOfFiles, iCountLimitExceeds));
  }

  /**
   * Not supported; logs an error.
   *
   * @param logFileDir - The directory of the log file
   * @param logFile - The name of the log file
   * @param logFileExt - The extension of the log file
   * @return - Always null
   */
  public Handler setLogLocation(String logFileDir, String logFile, String logFileExt)
  {
    return (setLogLoc(logFileDir, logFile, logFileExt, null, null, false));
  }

  /**
   * Not supported; logs an error.
   *
   * @param logFileDir - The directory of the log file
   * @param logFile - The name of the log file
   * @param logFileExt - The extension of the log file
   * @param pLevel - The level to log at
   * @param pFormat - The format to use
   * @return - Always null
   */
  public Handler setLogLocation(String logFileDir, String logFile,
                                String logFileExt, Level pLevel,
                                Formatter pFormat)
  {
    return (setLogLoc(logFileDir, logFile, logFileExt, pLevel, pFormat, false));
  }

  /**
   *
   * @param logFileDir
   * @param logFile
   * @param logFileExt
   * @param pLevel
   * @param pFormat
   * @param bUseTimestamp When true, appends a timestamp
   * @return Always null
   */
  private Handler setLogLoc(String logFileDir, String logFile, String logFileExt,
                            Level pLevel, Formatter pFormat,
                            boolean bUseTimestamp)
  {
    // The extra values 0, 1 and 2 are placeholders for depth, file count and limit; the base
    // method ignores them.
    return (setLogLoc(logFileDir, logFile, logFileExt, pLevel, pFormat,
                      bUseTimestamp, 0, 1, 2));
  }

 
  // Base method for above. Not supported; logs an error and returns null.
  private Handler setLogLoc(String logFileDir, String logFile, String logFileExt,
                            Level pLevel, Formatter pFormat,
                            boolean bUseTimestamp,
                            int iDepth, int iNumOfFiles,
                            int iCountLimitExceeds)
  {

    _logger.severe("setLogLoc is not supported");

    return (null);
  }

  /**
   * Clean-up all attached handlers
   */
  public void resetLogger()
  {
    // getHandlers returns an array, so removing handlers while looping over it does not disturb
    // the loop.
    for( Handler h : getHandlers() )
    {
      removeHandler(h);

      // The handler is detached before it is closed, so this logger no longer publishes to it once
      // it is shut.
      h.close();
    }
  }

  /**
   * Clear all LogHandlers for all existing OiiolLoggers
   */
  public static void resetLoggers()
  {
    Enumeration loggerNames = LogManager.getLogManager().getLoggerNames();

    while (loggerNames.hasMoreElements())
    {
      String name = (String)loggerNames.nextElement();
      // A name can map to null if its logger has been collected; instanceof is false for null, so
      // such entries are skipped.
      Logger logger = LogManager.getLogManager().getLogger(name);

      if (logger instanceof OiiolLogger)
        ((OiiolLogger)logger).resetLogger();
    }
  }

  public void flushHandlers()
  {
    for( Handler h : getHandlers() )
      h.flush();
  }

  /**
   * Check whether the disk is sufficient
   *
   * @return true if all of the Handlers are in good shape, otherwise false;
   */
  public boolean isDiskSpaceSufficient()
  {
    boolean retValue = true;

    // The result is true when no OiiolFileHandler is attached. A single handler whose directory
    // lacks space makes it false.
    for( Handler h : getHandlers() )
    {
      if (h instanceof OiiolFileHandler)
      {
        // The same fixed requirement, LOG_FILE_SIZE (2048), is checked for every file handler's
        // directory.
        if (!OiiolLoggerUtil.isDiskSpaceSufficient(OiiolLogger.LOG_FILE_SIZE,
                                                   ((OiiolFileHandler)h).getLogDir()))
          retValue = false;
      }
    }

    return (retValue);
  }

  /**
   * Has an error been reported by *any* of the handlers on this logger?
   * Reported errors are cleared.
   *
   * @return true if an error occurred in any of the handlers, otherwise false
   */
  public boolean checkError()
  {
    boolean retValue = false;

    // The loop keeps going after the first error, so every handler's flag is cleared in one call.
    // A second call returns false unless a new error is reported.
    for( Handler h : getHandlers() )
    {
      ErrorManager errorManager = h.getErrorManager();
       
      // Only OiiolErrorManager records a flag; handlers with any other error manager never count
      // as failed.
      if (errorManager instanceof OiiolErrorManager)
      {
        if (((OiiolErrorManager)errorManager).getErr())
        {
          retValue = true;

          // Clear the flag once it has been reported.
          ((OiiolErrorManager)errorManager).setErr(false);
        }
      }
    }

    return (retValue);
  }

  /**
   * Writes a log message at the supplied level, appending the resource bundle
   * text for the message key if there is one.
   *
   * @param level   The level to log at
   * @param msg     The message to be logged
   * @param params  The parameters of the message
   */
  public void writeLogWithTimestamp(Level level, String msg, Object params[])
  {
    String sMessage = msg;
    ResourceBundle resourceBundle = getResourceBundle();

    if (resourceBundle != null)
    {
      try
      {
        // With key "KEY" and bundle text "Disk full", the message becomes "KEY: Disk full". A
        // missing key, or a null msg, falls back to msg alone.
        sMessage = msg + S_SEPARATOR + resourceBundle.getString(msg);
      }
      catch (Exception e)
      {
        // Ok continue, we just looked up a message for a
        // bundle that didn't have a matching key
        sMessage = msg;
      }
    }

    // The params are passed through unchanged for the formatter to substitute into the combined
    // text.
    super.log(level, sMessage, params);
  }
 
}
