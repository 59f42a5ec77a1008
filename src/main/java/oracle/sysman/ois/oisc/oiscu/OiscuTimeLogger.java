/*
 * Accumulates elapsed wall-clock milliseconds per key object and step number in one process-wide
 * instance obtained from getTimeLogger. Each key maps to a table from step to a two-slot array
 * holding the running total and the start of an open interval, or -1 when none is open. Keys are
 * also kept in a Vector so printTimeLog lists them in the order they were first logged. Both
 * logTime forms and printTimeLog do nothing while time-log mode is off, and they share the tables
 * under the instance lock. A step is timed either by a START call followed by a STOP call, or in
 * one call with the start and end already measured.
 */
package oracle.sysman.ois.oisc.oiscu;

import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Measures how long the steps of loading, verifying and staging take, per
 * object (component, stage entry, ...) and step. Times are kept only in
 * time-log mode (command line switch -printTime, or system property
 * oracle.installer.printtime=true); printTimeLog prints the totals.
 */
public class OiscuTimeLogger
{
  /**
   * Values for the iType argument of logTime; any other value only creates the entry for the step.
   */
  public static final int START = 0;
  public static final int STOP = 1;

  /**
   * Step numbers are indexes into S_STEP_NAMES, so a new step needs its name at the same position
   * there; printTimeLog prints only steps inside that table.
   */
  public static final int ARRANGE_TOP_LVL_CLEANUP_INV = 0;
  public static final int ARRANGE_TOP_LVL_COMPS = 1;
  public static final int ARRANGE_TOP_LVL_LOAD_INV = 2;
  public static final int DELETE_COMPS = 3;
  public static final int DELETE_COMPS_CLEANUP_INV = 4;
  public static final int DELETE_COMPS_LOAD_INV = 5;
  public static final int IMPORT = 6;
  public static final int LOAD_CONFIG_TOOL = 7;
  public static final int LOAD_FILEMAP = 8;
  public static final int LOAD_INSTALLTYPES = 9;
  public static final int LOAD_INVENTORY = 10;
  public static final int LOAD_IP1 = 11;
  public static final int LOAD_IP2 = 12;
  public static final int LOAD_IVW = 13;
  public static final int LOAD_LKP = 14;
  public static final int LOAD_PRP = 15;
  public static final int LOAD_VAR_CONST = 16;
  public static final int MAKE_TEMPLATE = 17;
  public static final int MERGE_STAGE = 18;
  public static final int MULTI_CD = 19;
  public static final int MULTI_CD_VALIDATE = 20;
  public static final int REGENERATE_CONFIG = 21;
  public static final int REGENERATE_CONFIG_LOAD_INV = 22;
  public static final int SAVE = 23;
  public static final int SILENT_OPERATIONS = 24;
  public static final int SILENT_PARSE_SPEC = 25;
  public static final int STAGE_COMPILE = 26;
  public static final int STAGE_COMP_ACTIONS = 27;
  public static final int STAGE_COMP_CONTEXT = 28;
  public static final int STAGE_COPY_HELP_FILES = 29;
  public static final int STAGE_CREATE_INV = 30;
  public static final int STAGE_FILEGROUP = 31;
  public static final int STAGE_FILEGROUP_JAR = 32;
  public static final int STAGE_IDS_XML = 33;
  public static final int STAGE_IMPORT_COPY_STAGE = 34;
  public static final int STAGE_IMPORT_COPY_TRANSLATIONS = 35;
  public static final int STAGE_IMPORT_UPDATE_STAGE_INV = 36;
  public static final int STAGE_IP1 = 37;
  public static final int STAGE_IP2 = 38;
  public static final int STAGE_LIBRARIES = 39;
  public static final int STAGE_LKP = 40;
  public static final int STAGE_POST_INSTALL = 41;
  public static final int STAGE_RESOURCES = 42;
  public static final int STAGE_TRANSLATIONS_COMPILE_COMPRES = 43;
  public static final int STAGE_TRANSLATIONS_UPDATE_HELP = 44;
  public static final int STAGE_TRANSLATIONS_UPDATE_JAR = 45;
  public static final int STAGE_TRANSLATIONS_UPDATE_RESOURCES = 46;
  public static final int STAGE_TRANSLATIONS_VERIFY_COMPRES = 47;
  public static final int STAGE_TRANSLATIONS_VERIFY_HELP = 48;
  public static final int STAGE_UPDATE_INSTALL_JAR = 49;
  public static final int STAGE_UPDATE_STAGE_INV = 50;
  public static final int UPDATE_CONFIG = 51;
  public static final int UPDATE_CONFIG_LOAD_INV = 52;
  public static final int UPDATE_LIBRARIES = 53;
  public static final int UPDATE_LIBRARIES_LOAD_INV = 54;
  public static final int UPDATE_LIBRARIES_SAVE_INV = 55;
  public static final int UPDATE_SIZES = 56;
  public static final int VERIFY_CONFIG_TOOL = 57;
  public static final int VERIFY_FLOW = 58;
  public static final int VERIFY_LIBRARIES = 59;
  public static final int VERIFY_VAR_CONST = 60;

  /**
   * Sixty-one names for steps 0 to 60, in the order of the constants.
   */
  private static final String[] S_STEP_NAMES = {
    "arrange top lvl cleanup inv",
    "arrange top lvl comps",
    "arrange top lvl load inv",
    "delete comps",
    "delete comps cleanup inv",
    "delete comps load inv",
    "import",
    "load config tool",
    "load filemap",
    "load installtypes",
    "load inventory",
    "load ip1",
    "load ip2",
    "load ivw",
    "load lkp",
    "load prp",
    "load var const",
    "make template",
    "merge stage",
    "multi cd",
    "multi cd validate",
    "regenerate config",
    "regenerate config load inv",
    "save",
    "silent operations",
    "silent parse spec",
    "stage compile",
    "stage comp actions",
    "stage comp context",
    "stage copy help files",
    "stage create inv",
    "stage filegroup",
    "stage filegroup jar",
    "stage ids xml",
    "stage import copy stage",
    "stage import copy translations",
    "stage import update stage inv",
    "stage ip1",
    "stage ip2",
    "stage libraries",
    "stage lkp",
    "stage post install",
    "stage resources",
    "stage translations compile compres",
    "stage translations update help",
    "stage translations update jar",
    "stage translations update resources",
    "stage translations verify compres",
    "stage translations verify help",
    "stage update install jar",
    "stage update stage inv",
    "update config",
    "update config load inv",
    "update libraries",
    "update libraries load inv",
    "update libraries save inv",
    "update sizes",
    "verify config tool",
    "verify flow",
    "verify libraries",
    "verify var const"
  };

  /**
   * Created lazily under the class lock in getTimeLogger.
   */
  private static OiscuTimeLogger s_oTimeLogger;

  /**
   * Boolean.getBoolean is true only when the system property equals true, case ignored;
   * setLogTimeMode can switch the mode later.
   */
  private boolean m_bLogTimeMode = Boolean.getBoolean("oracle.installer.printtime");
  /** key object -> (step -> long[] {total ms, start time or -1}) */
  private Hashtable m_hTimes = new Hashtable();
  /**
   * Records the first-seen order of keys, which Hashtable enumeration does not keep.
   */
  private Vector m_vKeys = new Vector();
  /**
   * Used for a null or absent key; printTimeLog compares against it by identity and prints no
   * header line for it.
   */
  private static final Object NO_KEY = "";

  private OiscuTimeLogger()
  {
  }

  public static synchronized OiscuTimeLogger getTimeLogger()
  {
    if (s_oTimeLogger == null)
      s_oTimeLogger = new OiscuTimeLogger();
    return s_oTimeLogger;
  }

  public boolean isLogTimeMode()
  {
    return m_bLogTimeMode;
  }

  public void setLogTimeMode(boolean bMode)
  {
    m_bLogTimeMode = bMode;
  }

  /** Starts or stops the clock of a step that belongs to no object. */
  public void logTime(int iStep, int iType)
  {
    logTime(NO_KEY, iStep, iType);
  }

  /** Starts (START) or stops (STOP) the clock of a step of an object. */
  public synchronized void logTime(Object oKey, int iStep, int iType)
  {
    // Checked first so that no tables are built while the mode is off; a step started while off
    // and stopped after switching it on is not measured, because its STOP finds no open interval.
    if (!m_bLogTimeMode)
      return;
    if (oKey == null)
      oKey = NO_KEY;
    Hashtable hSteps = (Hashtable)m_hTimes.get(oKey);
    if (hSteps == null)
    {
      hSteps = new Hashtable();
      m_hTimes.put(oKey, hSteps);
      // A key is listed once, when its first step is logged.
      m_vKeys.addElement(oKey);
    }
    Integer step = Integer.valueOf(iStep);
    long[] alTime = (long[])hSteps.get(step);
    if (alTime == null)
    {
      // A new step starts with no time and no open interval.
      alTime = new long[] {0, -1};
      hSteps.put(step, alTime);
    }
    long lNow = System.currentTimeMillis();
    // A second START before STOP moves the start to now, so the earlier part is not counted.
    // Example: START at 1000 and STOP at 1250 add 250; START at 2000 and STOP at 2100 then bring
    // the total to 350.
    if (iType == START)
      alTime[1] = lNow;
    else if (iType == STOP && alTime[1] >= 0)
    {
      alTime[0] += lNow - alTime[1];
      alTime[1] = -1;
    }
  }

  /** Adds the time a step of an object took, measured by the caller (start and end in ms). */
  public synchronized void logTime(Object oKey, int iStep, long lStart, long lEnd)
  {
    if (!m_bLogTimeMode)
      return;
    if (oKey == null)
      oKey = NO_KEY;
    Hashtable hSteps = (Hashtable)m_hTimes.get(oKey);
    if (hSteps == null)
    {
      hSteps = new Hashtable();
      m_hTimes.put(oKey, hSteps);
      m_vKeys.addElement(oKey);
    }
    Integer step = Integer.valueOf(iStep);
    long[] alTime = (long[])hSteps.get(step);
    if (alTime == null)
    {
      alTime = new long[] {0, -1};
      hSteps.put(step, alTime);
    }
    // An end before the start adds nothing, and an open START interval is left as it is, so both
    // forms can add to one step. Example: 500 and 800 add 300 ms.
    if (lEnd >= lStart)
      alTime[0] += lEnd - lStart;
  }

  public static String getStepName(int iStep)
  {
    // A number outside the table is shown as the number itself.
    return (iStep >= 0 && iStep < S_STEP_NAMES.length) ? S_STEP_NAMES[iStep] : String.valueOf(iStep);
  }

  /** Prints the time of every finished step, object by object. */
  public void printTimeLog()
  {
    printTimeLog(System.out);
  }

  public synchronized void printTimeLog(PrintStream out)
  {
    if (!m_bLogTimeMode)
      return;
    for (int i = 0; i < m_vKeys.size(); i++)
    {
      Object oKey = m_vKeys.elementAt(i);
      Hashtable hSteps = (Hashtable)m_hTimes.get(oKey);
      if (oKey != NO_KEY)
        out.println(oKey.toString() + ":");
      for (int iStep = 0; iStep < S_STEP_NAMES.length; iStep++)
      {
        // Only steps with an entry are printed; a step whose clock is still running shows only the
        // time of its finished intervals.
        long[] alTime = (long[])hSteps.get(Integer.valueOf(iStep));
        if (alTime != null)
          out.println("  " + getStepName(iStep) + " : " + alTime[0] + " ms");
      }
    }
  }
}
