package oracle.sysman.oii.oiio.oiiol;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.logging.LoggingException;
import com.oracle.cie.nextgen.common.logging.OUILogManager;
import com.oracle.cie.nextgen.common.logging.OUILogManagerFactory;
import com.oracle.cie.nextgen.common.utils.Util;
import com.oracle.cie.nextgen.common.utils.UtilityOps;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Class which provides interface for text based logging. The OiiolTextLogger is
 * implemented via the OUILogManager class.
 * 
 */
public class OiiolTextLogger {
  /**
   * Static member variable for the logger
   */
  private static final Logger _logger         = Logger.getLogger(OiiolTextLogger.class.getName());

  /**
   * Static final string holding log file extension
   */
  private static final String S_LOG_EXTN      = ".log";

  /**
   * Static string that is written out to separate one record from one another
   */
  public static final String  S_LINE          = "";

  /**
   * Static member variable for the Location of the log file directory
   */
  private static String       m_logLoc        = null;

  /**
   * PrintWriter stream for the memory logging file
   */
  @SuppressWarnings("unused")
  private static PrintWriter  m_memlogStream  = null;

  /**
   * PrintWriter stream for the disk usage logging file
   */
  private static PrintWriter  m_dulogStream   = null;

  /**
   * PrintWriter stream for the time logging file
   */
  private static PrintWriter  m_timelogStream = null;

  /**
   * Static final string holding log file extension
   */
  private static String       m_sLogExtension = S_LOG_EXTN;

  /**
   * Static string holding the Memory log file name
   */
  private static String       m_sMemLogName   = "memory";

  /**
   * Static string holding the Disk usage log file name
   */
  private static String       m_sDiskUsageLogName   = "diskusage";

  /**
   * Static string holding the Time log file name
   */
  private static String       m_sTimeLogName  = "time";

  /**
   * Identifies whether text logging is enabled or not.
   */
  private static boolean      m_bEnabled      = true;

  /**
   * Static final int representing on condition that the log message doesn't
   * correspond to a specific log level
   */
  public static int           LOG_WITHOUT_LEVEL    = java.lang.Integer.MAX_VALUE;

  /**
   * Static final int representating an original set of logging levels: OiiolTextLogger.LOG_BASIC,
   * OiiolTextLogger.LOG_GENERAL, OiiolTextLogger.LOG_DETAILED, OiiolTextLogger.LOG_TRACE, OiiolTextLogger.LOG_WARNING,
   * OiiolTextLogger.LOG_SEVERE. The actual value corresponds to a java util logging level
   * values which are outlined below. For more info see the Java documentation for
   * java.util.logging.Level
   * SEVERE = 1000,
   * WARNING = 900,
   * INFO = 800,
   * CONFIG = 700,
   * FINE = 600,
   * FINER = 500,
   * FINEST = 400
   */
  public static int           LOG_SEVERE               = Level.SEVERE.intValue();

  /**
   * WARNING is 900.
   */
  public static int           LOG_WARNING              = Level.WARNING.intValue();

  /**
   * CONFIG is 700.
   */
  public static int           LOG_CONFIG               = Level.CONFIG.intValue();

  /**
   * INFO is 800.
   */
  public static int           LOG_BASIC                = Level.INFO.intValue();

  /**
   * FINE is 600.
   */
  public static int           LOG_GENERAL              = Level.FINE.intValue();

  /**
   * FINER is 500.
   */
  public static int           LOG_DETAILED             = Level.FINER.intValue();

  /**
   * FINEST is 400.
   */
  public static int           LOG_TRACE                = Level.FINEST.intValue();

  /**
   * Static strings representing the java util logging levels defined above.
   * For more info see the Java documentation for java.util.logging.Level
   */
  public static String        STR_LOG_SEVERE    = Level.SEVERE.toString();

  public static String        STR_LOG_WARNING   = Level.WARNING.toString();

  public static String        STR_LOG_CONFIG    = Level.CONFIG.toString();

  public static String        STR_LOG_BASIC     = Level.INFO.toString();

  public static String        STR_LOG_GENERAL   = Level.FINE.toString();

  public static String        STR_LOG_DETAILED  = Level.FINER.toString();

  public static String        STR_LOG_TRACE     = Level.FINEST.toString();

  /**
   * Current system dependent line separator.
   */
  public static String        NEW_LINE     = System.getProperty("line.separator");

  // The current default log level
  private static Level        _level       = OiiolLogger.getInitialLevel();

  /**
   * List of object which holds information about logs which have to be copied
   */
  private static List<OiiolCopyLogInfo> m_lCopyLogInfoObjs;

  /**
   * The location, rooted at the ORACLE_HOME, where the installer should place
   * it's logs and configuration tools logs, commands file, per-plugin commands files, and the like.
   */
  public final static String  s_logLocRelToOH    = OUILogManager.LOG_DIR_ORACLE_HOME + File.separator;

  /**
   * The location, rooted at the Central Inventory Location, where the installer
   * should place it's logs.
   */
  public final static String   s_invLogLoc         = "logs" + File.separator;

  /**
   * All PRINT_ flags are read once, when the class loads. They are true only when the property is
   * "true", ignoring case, and setting the property later has no effect. Either of the two time
   * properties turns on the time log.
   */
  public final static boolean PRINT_TIME = java.lang.Boolean.getBoolean("oracle.installer.printtime")
      || java.lang.Boolean.getBoolean("oracle.installer.printtimeverbose");

  public final static boolean PRINT_DISKUSAGE = java.lang.Boolean.getBoolean("oracle.installer.printdiskusage");

  public final static boolean PRINT_MEMORY = java.lang.Boolean.getBoolean("oracle.installer.printmemory");

  /**
   * This delimiter starts every record line and separates its columns.
   */
  private static final String DELIM = " # "; // delimiter

  /**
   * This flag records that initializeTextLog has run, whether or not it succeeded.
   */
  private static boolean m_initializedTextLog = false;

  /**
   * Method which allows us to register copy log objects, they will be processed when copyLogs method is called. The
   * destination (ORACLE_HOME) and source (CENTRAL_INVENTORY) locations are also passed to the log manager as
   * permanent log properties.
   * 
   * @param copyInfo The OiiolCopyLogInfo object containing the related info to copy this related log during run time.
   */
  public static void registerCopyLogInfo(OiiolCopyLogInfo copyInfo) {
    // The list is created on first registration. Duplicates are kept, and each copy of a duplicate
    // is processed by copyLogs().
    if (m_lCopyLogInfoObjs == null) {
      m_lCopyLogInfoObjs = new ArrayList<OiiolCopyLogInfo>();
    }

    m_lCopyLogInfoObjs.add(copyInfo);

    Properties props = new Properties();
    props.put("ORACLE_HOME", copyInfo.getDestLoc());
    props.put("CENTRAL_INVENTORY", copyInfo.getSourceLoc());
    try {
      // Any failure from the log manager is ignored, so the copy info is always added to the list.
      OUILogManagerFactory.getInstance().populatePermLogProperties(props);
    } catch (Exception e) {
      // Ignore error
    }
  }

  /**
   * Not supported; only logs the request.
   * 
   * @param logDir Directory location for the log file
   */
  @SuppressWarnings("static-access")
  public synchronized static void setLogLoc(String logDir) {
    _logger.severe("setLogLoc is not supported, logDir=" + logDir);
  }

  /**
   * Ignores the given location and sets up default logging.
   * 
   * @param logDir Directory location for the log file
   * @param logName logfile name
   * @throws IOException if logging could not be set up
   */
  @SuppressWarnings("static-access")
  public synchronized static void setLogLoc(String logDir, String logName) throws IOException {

    // The default ".log" extension is supplied, but the chain ends in setLogLoc(), which ignores
    // all of these values.
    setLogLoc(logDir, logName, S_LOG_EXTN);
  }

  /**
   * Returns the location of the log directory of the installer's log file.
   * 
   * @return String - the directory of the current log file.
   */
  @SuppressWarnings("static-access")
  public synchronized static String getLogDir() {
    return m_logLoc;
  }

  /**
   * Ignores the given location and sets up default logging.
   * 
   * @param logDir Directory location for the log file
   * @param logName logfile name
   * @param extension logfile extension
   * @throws IOException if logging could not be set up
   */
  public synchronized static void setLogLoc(final String logDir, final String logName, final String extension)
      throws IOException {
    // Level and formatter are passed as null; they are only written into the warning.
    setLogLoc(logDir, logName, extension, null, null);
  }

  /**
   * Logs a warning that the parameters are ignored and sets up default logging.
   * 
   * @param logDir The log file directory
   * @param logName The log file name
   * @param extension the extension
   * @param level New lowest level at which the user would like to see messages appended to the log
   * @param formatter Formatter used for appending messages to the log file.
   * @throws IOException if logging could not be set up
   */
  public static void setLogLoc(final String logDir, final String logName, final String extension, final Level level,
      Formatter formatter) throws IOException {
    // A null level is printed as "null" so the warning itself cannot fail.
    _logger.warning("setLogLoc: ignoring parameters logDir=" + logDir + " logName=" + logName + " extension="
        + extension + " level=" + (level != null ? level.toString() : "null") + " formatter=" + formatter);

    // set up default logging, keeping logs in the permanent location.
    setLogLoc();
  }

  /**
   * Sets up default logging and stores the current logging location so the static methods can still write logs.
   * 
   * @throws IOException if logging could not be set up
   */
  private synchronized static void setLogLoc() throws IOException {
    try {
      OUILogManager manager = OUILogManagerFactory.getInstance();
      manager.setupLogging(); // set up default logging.
      // m_logLoc holds the non-permanent directory; getErrorLogFileName asks the manager for the
      // permanent path instead.
      m_logLoc = manager.getLogDir(false).getAbsolutePath();
      m_bEnabled = true;

      return;
    } catch (LoggingException e) {
      // The logging exception is wrapped so that callers only deal with IOException. m_logLoc is
      // left unchanged.
      throw new IOException(e);
    }
  }

  /**
   * Not supported; only logs the request.
   * 
   * @param oraHome Directory location for the ORACLE_HOME for which this is the log file
   * @throws IOException declared for callers
   */
  public synchronized static void setConfigLogLoc(String oraHome) throws IOException {
    _logger.severe("setConfigLogLoc is not supported, oraHome=" + oraHome);
  }

  /**
   * Not supported; errors are recorded in the install log.
   * 
   * @param loc
   *          the file name to use for the error log.
   */
  public synchronized static void setSilentInstallErrLog(String loc) {
    _logger.severe("Silent install error log is not supported (errors are recorded in the install log), log=" + loc);
  }

  /**
   * Not supported; errors are recorded in the install log.
   * 
   * @param loc
   *          the location of where the  error log file should be written to.
   * @param logName
   *          the file name to use for the error log.
   */
  public synchronized static void setSilentInstallErrLog(String loc, String logName) {
    _logger.severe("Silent install error log is not supported (errors are recorded in the install log), loc=" + loc
        + " logName=" + logName);
  }

  /**
   * Not supported; errors are recorded in the install log.
   * 
   * @param logDir
   *          the location of where the  error log file should be written to.
   * @param logName
   *          the file name to use for the error log.
   * @param extension
   *          the extension to use with the error log file.
   */
  public synchronized static void setSilentInstallErrLog(String logDir, String logName, String extension) {
    _logger.severe("Silent install error log is not supported (errors are recorded in the install log), logDir="
        + logDir + " logName=" + logName + " extension=" + extension);
  }

  /**
   * Method which enables and disables the logging of info to the log file.
   * 
   * @param bEnabled boolean which indicates whether the user wants the logging enabled or not
   */
  public synchronized static void setEnabled(boolean bEnabled) {
    m_bEnabled = bEnabled;
  }

  /**
   * Method which indicates whether the logging should be functioning or not.
   * 
   * @return boolean identifying whether the log is turned on or not
   */
  public synchronized static boolean isEnabled() {
    return m_bEnabled;
  }

  /**
   * Not supported; only logs the request.
   * 
   * @param cEnabled identifying whether users wants config logging or not.
   */
  public static void setConfigLogEnabled(boolean cEnabled) {
    _logger.severe("setConfigLogEnabled is not supported, cEnabled=" + cEnabled);
  }

  /**
   * Not supported; always returns false.
   * 
   * @return false
   */
  public static boolean isConfigLogEnabled() {
    _logger.severe("isConfigLogEnabled is not supported");
    return false;
  }

  /*
   * Not supported; always returns null.
   */
  public synchronized static OiiolLogger getTextLogger() {
    _logger.severe("getTextLogger is not supported");
    return null;
  }

  /*
   * Not supported; only logs the request.
   */
  public static void setTextLogger(OiiolLogger logger) {
    _logger.severe("setTextLogger is not supported, logger=" + logger.toString());
  }

  /**
   * Not supported; always returns null.
   * 
   * @return null
   */
  public static OiiolLogger getConfigLogWriter() {
    _logger.severe("getConfigLogWriter is not supported");
    return null;
  }

  /**
   * Not supported; always returns null.
   * 
   * @return null
   */
  public static OutputStream getConfigLogStream() {
    _logger.severe("getConfigLogStream is not supported");
    return null;
  }

  /**
   * Returns a line separator followed by a space, whatever the level.
   * 
   * @param logLevel The logging level
   * @return String line separator followed by a space
   */
  public static String getLogLevelStr(final int logLevel) {
    // The level is ignored; every level gives the same prefix.
    return NEW_LINE + " ";
  }

  /**
   * Returns a line separator followed by a space, whatever the level.
   * 
   * @param level
   * The java util logging level
   * @return String line separator followed by a space
   */
  public static String getLogLevelStr(Level level) {
    return NEW_LINE + " ";
  }

  /*
   * Method which converts a String array value into a string
   * 
   * @param val String array value to convert to string form
   * 
   * @return StringBuffer output of the string array represented as a string
   * buffer
   */
  public static StringBuffer StringArrayToStringBuf(String[] val){
    // The elements are joined with a comma.
    return new StringBuffer(OiixFunctionOps.implodeList(val, ","));
  }

  /**
   * Return the full path of the current log file. Will return null if it
   * cannot be obtained.
   * 
   * @return The full path of the current log
   */
  public static String getLogName(boolean returnPermanent) {
    try {
      return OUILogManagerFactory.getInstance().getLogPath(returnPermanent).getAbsolutePath();
    } catch (Exception e) {
      // Any failure is logged as a warning and makes the method return null.
      _logger.warning(e.getMessage());
    }
    return null;
  }

  /**
   * Not supported; always returns null.
   * 
   * @param sLogName Portion of the log file name that reflects the actual program
   * @param sTimeStamp timestamp when this is generated (later appended to name)
   * @param sLogExtension the extension of the log file
   * @return null
   */
  public static String getLogFileName(final String sLogName, final String sTimeStamp, final String sLogExtension) {
    _logger.severe("getLogFileName is not supported, sLogName=" + sLogName + " sTimeStamp=" + sTimeStamp
        + " sLogExtension=" + sLogExtension);
    return null;
  }

  /**
   * Not supported; only logs the request.
   * 
   * @param rename timestamp to rename the log file to
   */
  public static void renameInstallActionsLog(final String logLoc, final String rename) {
    _logger.severe("renameInstallActionsLog is not supported, logLoc=" + logLoc + " rename=" + rename);
  }

  /**
   * Returns the name of the current log file being written to
   * 
   * @return String full path of the name of the current log file being used
   */
  public static String getCurLogFileName() {
    return getLogName(false);
  }

  /**
   * Not supported; always returns null.
   * 
   * @return null
   */
  public static String getConfigToolCommandsFileName() {
    _logger.severe("getConfigToolCommandsFileName is not supported");
    return null;
  }

  /**
   * Not supported; always returns null.
   * 
   * @return null
   */
  public static String getFailedConfigToolCommandsFileName() {
    _logger.severe("getFailedConfigToolCommandsfileName is not supported");
    return null;
  }

  /**
   * Returns the name of the memory log
   * 
   * @return Full path of the memory log file.
   */
  public static String getMemoryLogFileName() {
    if (m_logLoc != null) {
      // The name is made of the log directory, the base name, the session timestamp and the
      // extension. For a log directory "/tmp/logs" and timestamp T, this gives
      // "/tmp/logs/memoryT.log". It is null until a log location has been stored.
      return OiixPathOps.getNativeForm(m_logLoc + File.separatorChar + m_sMemLogName + UtilityOps.getSessionTimeStamp() + m_sLogExtension);
    }
    else {
      return null;
    }
  }

  /**
   * Returns the name of the Disk usage log
   * 
   * @return Full path of the disk usage log file.
   */
  public static String getDiskUsageLogFileName() {
    if (m_logLoc != null) {
      // Same pattern as the memory log, with "diskusage" as the base name.
      return OiixPathOps.getNativeForm(m_logLoc + File.separatorChar + m_sDiskUsageLogName + UtilityOps.getSessionTimeStamp() + m_sLogExtension);
    }
    else {
      return null;
    }
  }

  /**
   * Returns the name of the time log
   * 
   * @return Full path of the time log file.
   */
  public static String getTimeLogFileName() {
    if (m_logLoc != null) {
      // Same pattern as the memory log, with "time" as the base name.
      return OiixPathOps.getNativeForm(m_logLoc + File.separatorChar + m_sTimeLogName + UtilityOps.getSessionTimeStamp() + m_sLogExtension);
    }
    else {
      return null;
    }
  }

  /**
   * Returns the full path of the permanent log file
   * 
   * @return String full path of the permanent log file
   */
  public static String getErrorLogFileName() {
    return getLogName(true);
  }

  /**
   * Not supported; only logs the request.
   * 
   * @throws IOException declared for callers
   */
  public static void clearLog() throws IOException {
    _logger.severe("clearLog is not supported");
  }

  /**
   * Not supported; only logs the request.
   * 
   * @throws IOException declared for callers
   */
  public static void clearConfigLog() throws IOException {
    _logger.severe("clearConfigLog is not supported");
  }

  /**
   * Closes the memory, disk usage and time log streams, normally for
   * the shutdown of program.
   */
  public static void closeLog() {

    // Only the streams are reset here; m_initializedTextLog stays true. After this call, the print
    // methods find null streams and write nothing, because they never re-run initializeTextLog.
    if (m_memlogStream != null) {
      m_memlogStream.close();
      m_memlogStream = null;
    }

    if (m_dulogStream != null) {
      m_dulogStream.close();
      m_dulogStream = null;
    }

    if (m_timelogStream != null) {
      m_timelogStream.close();
      m_timelogStream = null;
    }
  }

  /**
   * Not supported; only logs the request.
   */
  public static void closeConfigLog() {
    _logger.severe("closeConfigLog is not supported");
  }

  /**
   * Sets up the log location if needed and opens the enabled memory, disk
   * usage and time logs.
   */
  private static synchronized void initializeTextLog() {
    // Caller should have already checked for null,
    // let's not penalize each Call to printXX()

    m_initializedTextLog = true;

    // Default logging is set up only when no location is stored yet. A location stored earlier by
    // setupLogging is kept. If setup fails, none of the side logs are opened.
    if (m_logLoc == null) {
      try {
        setLogLoc();
      }
      catch (IOException e) { return; }
    }

    if (PRINT_MEMORY) {
      initializeMemoryLog();
    }

    if (PRINT_DISKUSAGE) {
      initializeDiskUsageLog();
    }

    if (PRINT_TIME) {
      initializeTimeLog();
    }

    return;
  }

  /**
   * Static method which initializes the memory print writer
   */
  private static void initializeMemoryLog() {

    // An open stream is never replaced. Opening a second time only logs a warning.
    if (m_memlogStream != null) {
      _logger.warning("m_memlogStream!=null");
      return;
    }

    try {
      String curLogFileName = getMemoryLogFileName();
      // The memory log is opened in append mode. The header is written each time the file is
      // opened, including when it is reopened within the same session.
      m_memlogStream = getPrintWriter(curLogFileName, true);

      // write memory header
      printMemoryHdr();

    }
    catch (Exception e) {
      // Any failure, including having no log location, only leaves the stream null.
      _logger.warning("Can't set up memory log: " + e.getMessage());
    }

  }

  /**
   * Static method which initializes the disk usage print writers
   */
  private static void initializeDiskUsageLog() {

    if (m_dulogStream != null) {
      _logger.warning("m_dulogStream!=null");
      return;
    }

    try {
      String curLogFileName = getDiskUsageLogFileName();
      // Unlike the memory and time logs, the disk usage log is opened without append. An existing
      // file with the same session name is truncated.
      m_dulogStream = getPrintWriter(curLogFileName, false);

      // write disk usage header
      printDiskUsageHdr();

    }
    catch (Exception e) {
      _logger.warning("Can't set up disk usage log:" + e.getMessage());
    }
  }

  /**
   * Static method which initializes the time print writers
   */
  private static void initializeTimeLog() {

    if (m_timelogStream != null) {
      _logger.warning("m_timelogStream!=null");
      return;
    }

    try {
      String curLogFileName = getTimeLogFileName();
      // The time log is opened in append mode, like the memory log.
      m_timelogStream = getPrintWriter(curLogFileName, true);

      // write time header
      printTimeHdr();

    }
    catch (Exception e) {
      _logger.warning("Can't set up time log: " + e.getMessage());
    }
  }

  /**
   * Both the initialize methods and printDiskUsage rely on this writer autoflushing, so each
   * println reaches the file right away.
   */
  private static PrintWriter getPrintWriter(final String logFileName,
      final boolean append) throws IOException {
    // A null or empty name comes from the file name getters when no log location is set. The
    // initialize methods catch the resulting exception and log a warning.
    if (StringUtil.isNullOrEmpty(logFileName)){
      throw new IllegalArgumentException("empty logFileName");
    }

    FileWriter fw;
    File f = new File(logFileName);

    File par = new File(f.getParent());
    // The parent directories are created before the file is opened, so a first write into a new
    // log directory does not fail.
    OiixFileOps.mkdirs(par);

    fw = new FileWriter(logFileName, append);

    return new PrintWriter(fw, true);
  }

  /**
   * Method which appends text to the log file
   * 
   * @param message Text which wants to be written out to the log file
   */
  public static void appendText(final String message) {
    // Plain text is logged at INFO.
    appendText(message, Level.INFO.intValue());
  }

  private static String constructMessageFromIdArgs(String sMessageID,
      Object[] args){
    String sMsg;
    if (args != null) {
      // A null args array selects the lookup without arguments, so no argument substitution is
      // attempted.
      sMsg = OiixResourceBundle.getString(sMessageID, args);
    } else {
      sMsg = OiixResourceBundle.getString(sMessageID);
    }
    return sMsg;
  }

  /**
   * Retrieves a logging message from the resource bundle based on the messageID
   * and arguments and appends this message to the log file as an INFO
   * message.
   *
   * @param sMessageID ID for logging message
   * @param args Arguments to pass into retreival of logging message, if null
   *          no args
   */
  public static void appendText(final String sMessageID,
      final Object[] args){
    _logger.info(constructMessageFromIdArgs(sMessageID, args));
  }

  /**
   * Method which appends text to the log file
   * 
   * @param message Text which wants to be written out to the log file
   * @param logLevel The current logging level of the text
   */
  public static void appendText(final String message, final Level logLevel) {
    _logger.log(logLevel, message);
  }

  /**
   * Method which appends text to the log file
   * 
   * @param message Text which wants to be written out to the log file
   * @param logLevel The current logging level of the text
   */
  public static void appendText(final String message, final int logLevel) {
    // The int level is converted by OiiolLogger.convertIntToLevel before logging.
    _logger.log(OiiolLogger.convertIntToLevel(logLevel), message);
  }

  /**
   * Method which appends text to the log file
   * 
   * @param sText The text that wishes to be appended to the log file
   */
  public static void appendRawText(String sText) {
    _logger.info(sText);
  }

  /**
   * Not supported; only logs the request.
   * 
   * @param sText The text that wants to be written
   */
  public static void writeToConfigLog(final String sText) {
    _logger.severe("writeToConfigLog is not supported, sText=" + sText);
  }

  /**
   * Not supported; only logs the request.
   * 
   * @param sText The command that wants to be written
   * @throws IOException declared for callers
   */
  public static void writeToConfigToolCommandsFile(String sText) throws IOException {
    _logger.severe("writeToConfigToolCommandsFile is not supported, sText=" + sText);
  }

  /**
   * Method which appends exception information to the log file. The
   * information written out to the
   * log file is the stack trace for the exception at that invocation point.
   * 
   * @param e Exception object which has reached its stoppage point in the program
   * @param level Level at which this logging exception should be made
   */
  public static void appendException(Throwable e, Level level) {
    // The level is checked first, so the stack trace text is only built when it will be logged.
    if (_logger.isLoggable(level)) {
      _logger.log(level, StringUtil.getStackTrace(e));
    }
  }

  /**
   * Method which appends exception information to the log file. The
   * information written out to the
   * log file is the stack trace for the exception at that invocation point.
   * 
   * @param e Exception object which has reached its stoppage point in the program
   */
  public static void appendException(Throwable e) {
    appendException(e, Level.SEVERE);
  }

  /**
   * Adds a line separator to separate one action from another.
   */
  public static void addSeparatorToLogFile() {
    if (!m_bEnabled)
      return;

    // Only this method checks m_bEnabled. The appendText, appendErrorText and appendException
    // methods log whatever the flag says.
    appendText(NEW_LINE, 0);
  }

  /**
   * Method which appends text as an error message to the log file without
   * a specific level
   * 
   * @param message Text which wants to be written out to the log file
   */
  public static void appendErrorText(final String message) {
    // LOG_WITHOUT_LEVEL (Integer.MAX_VALUE) is passed through the same conversion as any other int
    // level.
    appendErrorText(message, true, LOG_WITHOUT_LEVEL);
  }

  /**
   * Method which appends text as an error message to the log file without
   * a specific level
   * 
   * @param message Text which wants to be written out to the log file
   * @param writeToInstallActions unused
   */
  public static void appendErrorText(final String message, final boolean writeToInstallActions) {
    appendErrorText(message, writeToInstallActions, LOG_WITHOUT_LEVEL);
  }

  /**
   * Method which appends text as an error message to the log file at the
   * given log level.
   * 
   * @param message Text which wants to be written out to the log file
   * @param loglevel Int level of this logging currently
   */
  public static void appendErrorText(final String message, final int loglevel) {
    appendErrorText(message, true, loglevel);
  }

  /**
   * Method which appends text as an error message to the log file at a given
   * log level.
   * 
   * @param message Text which wants to be written out to the log file
   * @param writeToInstallActions unused
   * @param loglevel Int level of this logging currently
   */
  public static void appendErrorText(final String message, final boolean writeToInstallActions, final int loglevel) {
    // An empty parameter array is passed, so the standard java.util.logging formatter leaves any
    // braces in the message as plain text.
    _logger.log(OiiolLogger.convertIntToLevel(loglevel), message, new Object[]{});
  }

  /**
   * Write the string to stderr.  This should only be used for logging IO errors to stderr and similar
   * situations. 
   * @param sMessage the message to log to stderr
   */
  public static void writeMessageToStdErr(String sMessage) {
    System.err.println(sMessage);
  }

  /**
   * Write the string to the console. This should only be used when logging is not active at a particular time. 
   * @param sMessage the message to log to the console
   */
  public static void writeMessageToConsole(String sMessage) {
    System.out.println(sMessage);
  }

  /**
   * Writes a format message retrieved from the resource bundle to the console.
   * 
   * @param sMessageID ID of the message in the resource bundle.
   * @param args Arguments which relate to any param arguments that exist inside of the formatted message, if null
   *          no args.
   */
  public static void writeMessageToConsole(String sMessageID, Object[] args) {
    String sMsg = constructMessageFromIdArgs(sMessageID, args);
    System.out.println(sMsg);
  }

  /**
   * Writes a format message retrieved from the resource bundle to the log and then to the console.
   * 
   * @param sMessageID ID of the message in the resource bundle.
   * @param args Arguments which relate to any param arguments that exist inside of the formatted message, if null
   *          no args.
   */
  public static void writeToLogAndConsole(String sMessageID, Object[] args) {
    String sMsg = constructMessageFromIdArgs(sMessageID, args);
    writeToLogAndConsole(sMsg);
  }

  /**
   * Logs the text as an INFO message, then prints it on its own line to the console.
   * 
   * @param sText
   *          The string which will be written to both locations
   */
  public static void writeToLogAndConsole(String sText) {
    // The message is written to the log before the console, so both receive the same text.
    _logger.info(sText);
    writeMessageToConsole(sText);
  }

  /**
   * Logs the text at the given level, then prints it on its own line to the console.
   * 
   * @param sText
   *          The string which will be written to both locations
   * @param level the log level to log the message to the log
   */
  public static void writeToLogAndConsole(String sText, Level level) {
    _logger.log(level, sText);
    writeMessageToConsole(sText);
  }

  /**
   * Writes a message to the log using the specified log level, this will only be appended to the log if the level is
   * allowed to be logged to the file
   * 
   * @param sText the text of the message which is to be appended to the text log
   * @param sLogLevel the log level for the input message
   */
  public static void writeLogWithTimeAndTrace(String sText, String sLogLevel) {
    // The level name is converted by OiiolLogger.getLogLevel; the logger then decides whether the
    // message is written.
    _logger.log(OiiolLogger.getLogLevel(sLogLevel), sText);
  }

  /**
   * Method which returns the int value for the current set logging level
   * 
   * @return int value representing the current set logging level
   */
  public static int getLogLevel() {
    // The manager's root level is preferred. _level is used only if the manager cannot be reached.
    // getLogLevelString and isLogLevelTrace always read _level.
    try {
      return OUILogManagerFactory.getInstance().getRootLoggersLevel().intValue();
    } catch (Exception e) {
      // fall back to the locally stored level
    }
    return _level.intValue();
  }

  /**
   * Gets the current log level as a java util logging level in String format
   * 
   * @return String which represents the current log level setting
   */
  public static String getLogLevelString() {
    return _level.toString();
  }

  /**
   * Returns true if the logging level is set to TRACE
   *
   * @return boolean which identifies the current logging level is set to TRACE or not
   */
  public static boolean isLogLevelTrace() {
    // This is an exact match on FINEST, so a level such as ALL does not count as trace.
    return _level.equals(Level.FINEST);
  }

  /**
   * Returns the String representation of the current date in
   * the format "DateFormat.SHORT, DateFormat.LONG"
   * 
   * @return String representing the current formatted date and time
   */
  public static String getCurrentFormattedDateTime() {
    // The date is formatted for the default locale, with a short date and a long time.
    Date dateNow = new Date();
    // DateFormat.SHORT, DateFormat.LONG
    java.text.DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);

    return df.format(dateNow);
  }

  /**
   * Returns the log directory location.
   * 
   * @return The log directory, null if not set
   */
  public static String getSilentInstallLogLoc() {
    // Returns the same value as getLogDir(), but without synchronization.
    return m_logLoc;
  }

  /**
   * Not supported; only logs the request.
   * 
   * @param oraHomeLoc ORACLE_HOME which is the target of this temp commands dump
   * @param plugInCommands Actual commands to be stored for this particular dump
   * @param bFailed flag for failure of commands execution
   * @param bOverwrite flag for overwrite of failed commands file
   * @throws IOException declared for callers
   */
  public static void writePlugInCommands(String oraHomeLoc, String plugInCommands, boolean bFailed, boolean bOverwrite)
      throws IOException {
    _logger.severe("writePlugInCommands is not supported, oraHomeLoc=" + oraHomeLoc + " plugInCommands="
        + plugInCommands + " bFailed=" + bFailed + " bOverwrite=" + bOverwrite);
  }

  /**
   * Processes the registered copy log objects: for each one whose ORACLE_HOME exists, the copy from the Central
   * Inventory logs directory to the ORACLE_HOME log directory is requested.
   */
  public static void copyLogs() {
    // A null or empty list is skipped. Entries are processed in registration order.
    if (!Util.isEmpty(m_lCopyLogInfoObjs)) {
      for (OiiolCopyLogInfo copyInfo : m_lCopyLogInfoObjs) {
        String source = copyInfo.getSourceLoc();
        String dest = copyInfo.getDestLoc();
        String timestamp = copyInfo.getTimestamp();
        String nodename = copyInfo.getNodename();

        // The source is the logs directory under the inventory location. The destination is the
        // OUILogManager.LOG_DIR_ORACLE_HOME directory under the home. Both constants end with a
        // separator.
        String sSourceDir = OiixPathOps.concatPath(OiixPathOps.getStandardForm(source), s_invLogLoc);
        String sDestDir = OiixPathOps.concatPath(OiixPathOps.getStandardForm(dest), s_logLocRelToOH);

        // Only the home directory is checked. The source directory need not exist for the request
        // to be logged.
        File f = new File(OiixPathOps.getNativeForm(dest));

        // Don't do anything if the selected ORACLE_HOME isn't in existance
        if (f.exists()) {
          copyLogs(sSourceDir, sDestDir, timestamp, nodename);
        }
      }
    }
  }

  /**
   * Requests copying logs from one directory into another directory, using
   * the session timestamp.
   * 
   * @param sourceDir location of the source directory
   * @param destinationDir location of the destination directory
   */
  public static void copyLogs(final String sourceDir, final String destinationDir) {
    String timestamp = UtilityOps.getSessionTimeStamp();

    copyLogs(sourceDir, destinationDir, timestamp, null);
  }

  /**
   * Only logs the request; the logs are copied by the launcher.
   * 
   * @param sourceDir location of the source directory
   * @param destinationDir location of the destination directory
   * @param sTimestamp the timestamp for the copied log directory
   * @param nodename the node name
   */
  private static void copyLogs(final String sourceDir, final String destinationDir, final String sTimestamp, final String nodename) {
    // Nothing is copied here; the request is only logged.
    _logger.finer("copyLogs: sourceDir=" + sourceDir + " destinationDir=" + destinationDir + " timestamp=" + sTimestamp + " nodename=" + nodename);

    _logger.finest("Logs are copied by the launcher");
  }

  /**
   * Set up logging. Sets the oracle.installer.logPath system property to
   * logPath and then sets up logging with the given prefix.
   * 
   * @param prefix prefix used to differentiate log files.
   * @param logPath the log path
   * 
   * @return true if this succeeded, false if anything bad happened.
   */
  public static boolean setupLogging(String prefix, String logPath) {
    // The property is set before setup is attempted and stays set even if setup fails.
    System.setProperty("oracle.installer.logPath", logPath);
    return setupLogging(prefix);
  }

  /**
   * Set up logging. Clients should call this method before initializing the log.
   * This method must be called before any logging is performed. 
   * 
   * @param prefix prefix used to differentiate log files.
   * 
   * @return true if this succeeded, false if anything bad happened.
   */
  public static boolean setupLogging(String prefix) {
    try {
      OUILogManager manager = OUILogManagerFactory.getInstance();
      manager.setupLogging(prefix);
      // The non-permanent log directory becomes the folder for the memory, disk usage and time
      // logs.
      m_logLoc = manager.getLogDir(false).getAbsolutePath();
      m_bEnabled = true;
    } catch (LoggingException e) {
      // On failure, m_logLoc and m_bEnabled keep their previous values.
      return false;
    }
    return true;
  }

  /**
   * Set the level for all loggers to the specified level.
   *
   * @return true if this succeeded, false if anything bad happened.
   *
   * @param level
   */
  public static boolean setLogLevel(Level level) {
    try {
      OUILogManager manager = OUILogManagerFactory.getInstance();
      manager.setRootLoggersLevel(level);
      // _level is changed only after the manager accepts the new level, so a failed call leaves
      // both unchanged.
      _level = level;
      return true;
    } catch (LoggingException e) {
      _logger.warning("setLogLevel(" + level.toString() + ") failed");
    }
    return false;
  }

  /**
   * This header names the columns of the time log.
   */
  public static void printTimeHdr() {
    // The header is written only while the flag is set and the stream is open. Each call writes
    // another header line.
    if (PRINT_TIME && m_timelogStream != null)
      m_timelogStream.println(DELIM + "Message" + DELIM + "Elapsed Time" + DELIM + "Current Time ( ms )");
  }


  public static void printDiskUsageHdr() {
    // The column order is message, volume, free space and time, matching the lines from
    // printDiskUsage.
    if (PRINT_DISKUSAGE && m_dulogStream != null)
      m_dulogStream.println(DELIM + "Message" + DELIM + "Volume" + DELIM + "Usable Space ( bytes )" + DELIM + "Current Time ( ms )");
  }

  public static void printDiskUsageHdr(Vector<String> vVolumes) {
    // not supported
    _logger.warning("printDiskUsageHdr(Vector<String>) not supported");
  }

  public static void printDiskUsage(String sMsg, Vector<String> vVolumes, long lTime) {
    // not supported
    _logger.warning("printDiskUsage(String,Vector<String>,long) not supported");
  }

  public static void printDiskUsage(String sMsg, long lTime) {
    // The flag is checked first, so no log setup happens unless disk usage printing is on.
    if(!PRINT_DISKUSAGE ) return;

    // The flag is set before any setup is tried, so a failed setup is never retried. If it fails,
    // the streams stay null and every later print call returns without writing.
    if (!m_initializedTextLog) {
      initializeTextLog();
    }

    // The stream stays null if setup failed or the file could not be opened.
    if (m_dulogStream == null) return;

    // Volume names and free space are read again on every call, one line per volume.
    OiipgFileSystem fs = new OiipgFileSystem();
    String[] names = fs.getAllVolumeNames();
    for (String name : names) {
      long freeSpace = fs.getVolumeFreeSpace(name);
      // Volumes that report a negative free space get no line.
      if (freeSpace >= 0) {
        m_dulogStream.println(DELIM + sMsg + DELIM + name + DELIM + freeSpace + DELIM + lTime);
      }
    }
  }

  /**
   * The memory header lists free memory, total memory and time in the order that printMemory
   * writes them.
   */
  public static void printMemoryHdr() {
    if (PRINT_MEMORY && m_memlogStream != null) { 
      m_memlogStream.println(DELIM + "Message" + DELIM + "Free Memory (bytes)" + 
          DELIM + "Total Memory (bytes)"  + DELIM + "Current Time (ms)");
    }
  }

  public static void printMemory(String sMsg, long lTime) {
    // The free and total values are read from the runtime at the moment each line is written. The
    // lTime argument is written unchanged.
    if(!PRINT_MEMORY ) return; 

    if (!m_initializedTextLog) {
      initializeTextLog();
    }

    if (m_memlogStream != null) {
      m_memlogStream.println(DELIM + sMsg + DELIM
          + Runtime.getRuntime().freeMemory() + DELIM
          + Runtime.getRuntime().totalMemory() + DELIM + lTime);
    }
  }

  /**
   * lTime is written before lCurrentTime on the same line.
   */
  public static void printTimeMsg(String msg, long lTime, long lCurrentTime) {
    if(!PRINT_TIME ) return; 

    if (!m_initializedTextLog) {
      initializeTextLog();
    }

    if (m_timelogStream != null) {
      // Both values are written as given; nothing is computed here.
      m_timelogStream.println(DELIM + msg + DELIM + lTime + DELIM + lCurrentTime);
    }
  }

  public static void printStartTimeMsg(String sMsg) {
    // not supported
    _logger.severe("printStartTimeMsg() not supported");
  }

  public static void printStartTimeMsg(String sMsg, long lStartMillis) {
    // The flag is checked first, so no log setup happens unless time printing is on.
    if(!PRINT_TIME ) return;

    if (!m_initializedTextLog) {
      initializeTextLog();
    }

    if (m_timelogStream != null) {
      // print, not println: the record stays open until printEndTimeMsg(long) appends the elapsed
      // value and ends the line. For example, " # copy # 1000" followed by " # 250" becomes the
      // single line " # copy # 1000 # 250".
      m_timelogStream.print(DELIM + sMsg + DELIM + lStartMillis);
    }
  }

  public static void printEndTimeMsg() {
    // not supported
    _logger.severe("printEndTimeMsg() not supported");
  }
  
  /**
   * This completes the line opened by printStartTimeMsg(String, long). When called on its own, it
   * writes a line holding only the delimiter and the value.
   */
  public static void printEndTimeMsg(long elapsed) {
    if(!PRINT_TIME ) return; 

    if (!m_initializedTextLog) {
      initializeTextLog();
    }

    if (m_timelogStream != null) {
      m_timelogStream.println(DELIM + elapsed);
    }
  }
}
