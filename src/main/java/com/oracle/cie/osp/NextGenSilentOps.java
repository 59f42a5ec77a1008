/*
 * Parses the stager command line into a property file, an install directory, a log directory, a
 * debug flag and a stager type. It then sets up logging, runs NextGenStagerImpl.run and turns its
 * result into the exit code. Option names match without regard to case, and every option except
 * -debug takes the next argument as its value. A usage error prints the message and the usage text
 * and exits with 1 before any log is set up. setupLogging is public and takes its own prefix and
 * console flag.
 */
package com.oracle.cie.osp;

import com.oracle.cie.osp.stager.impl.NextGenStagerImpl;

import java.io.File;

import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;

/**
 * The command line of the next-gen stager:
 * <pre>
 * NextGenSilentOps -propertyFile &lt;stager properties&gt; [-installDir &lt;dir&gt;]
 *                  [-stagerType ShiphomeStager|CompStager|ShiphomePostStager|PostStager|CompleteShiphomeBuilder]
 *                  [-logPath &lt;dir&gt;] [-debug]
 * </pre>
 * It sets up logging and runs NextGenStagerImpl; the exit code is 0 when the stage was made.
 */
public class NextGenSilentOps
{
  /** Prefix of the stager's log files. */
  static final String LOG_PREFIX = "ospStager";

  static final String USAGE = "Usage: NextGenSilentOps -propertyFile <stager properties file> [-installDir <directory>] "
      + "[-stagerType ShiphomeStager|CompStager|ShiphomePostStager|PostStager|CompleteShiphomeBuilder] "
      + "[-logPath <directory>] [-debug]";

  public static void main(String[] args)
  {
    String sPropFile = null;
    String sInstallDir = null;
    String sLogPath = null;
    boolean bDebug = false;
    // The default when -stagerType is not given.
    StagerType oType = StagerType.ShiphomeStager;
    try
    {
      for (int i = 0; i < args.length; i++)
      {
        String s = args[i];
        // -debug is tested before the value check, so it is the only option that may be the last
        // argument.
        if (s.equalsIgnoreCase("-debug"))
          bDebug = true;
        else if (i + 1 >= args.length)
          throw new IllegalArgumentException("The option " + s + " needs a value");
        else if (s.equalsIgnoreCase("-propertyFile"))
          sPropFile = args[++i];
        else if (s.equalsIgnoreCase("-installDir"))
          sInstallDir = args[++i];
        else if (s.equalsIgnoreCase("-logPath"))
          sLogPath = args[++i];
        else if (s.equalsIgnoreCase("-stagerType"))
          oType = StagerType.valueOf(args[++i]);
        else
          throw new IllegalArgumentException("Unknown option " + s);
      }
      // At least one of the two is required; each one alone is accepted.
      if (sPropFile == null && sInstallDir == null)
        throw new IllegalArgumentException("A property file or an install directory is needed");
    }
    catch (IllegalArgumentException e)
    {
      System.err.println(e.getMessage());
      System.err.println(USAGE);
      // The exit ends the process here, so the staging below never runs with a bad command line.
      System.exit(1);
    }

    // The console flag prints where the log went; staging goes ahead even if the log could not be
    // set up.
    setupLogging(sLogPath, LOG_PREFIX, bDebug, true);
    boolean bDone;
    try
    {
      bDone = NextGenStagerImpl.run(sPropFile, sInstallDir, oType);
    }
    catch (Exception e)
    {
      // A wrapped failure is reported by the message of its cause.
      Throwable t = e.getCause() != null ? e.getCause() : e;
      System.err.println(t.getMessage());
      bDone = false;
    }
    System.exit(bDone ? 0 : 1);
  }

  /**
   * Sets up the log of a packaging tool run.
   *
   * @param sLogPath directory of the log files; null for the installer's default
   * @param sPrefix prefix of the log file names; null for the stager's
   * @param bDebug true to write the packaging tool's debug output (osp.debug)
   * @param bConsole true to print where the log is
   * @return true when the log is set up
   */
  public static boolean setupLogging(String sLogPath, String sPrefix, boolean bDebug, boolean bConsole)
  {
    // osp.debug is a system property, so it stays set for the rest of the process.
    if (bDebug)
      System.setProperty("osp.debug", "true");
    String sName = sPrefix == null ? LOG_PREFIX : sPrefix;
    boolean bOk;
    if (sLogPath != null)
    {
      // The directory is made first so that the logger can create its files there.
      new File(sLogPath).mkdirs();
      bOk = OiiolTextLogger.setupLogging(sName, sLogPath);
    }
    else
      bOk = OiiolTextLogger.setupLogging(sName);
    if (bOk && bConsole)
      System.out.println("Log: " + OiiolTextLogger.getLogName(false));
    return bOk;
  }
}
