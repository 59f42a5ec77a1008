/*
 * Keeps one process-wide list of make steps and runs them as child processes. Components register
 * steps through the static, class-synchronized addMakeEntry. An instance then runs them: doReLink
 * for the install phase and doReLinkGroupByOH for the deinstall phase, both through run, which
 * filters a snapshot of the list and hands each matching step to make. The list stays until
 * removeAll clears it, so every instance sees every registration. The first failing step throws
 * OiifbCancelException, and the steps after it are not run.
 */
package oracle.sysman.oii.oiis;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstallTimeSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiix.OiixProgressListener;

/**
 * The make (relink) steps registered by the components of a session: each a make file, a target
 * and its arguments, run at install, at deinstall or both. The steps are run with the system's
 * make in the directory of the make file.
 */
public class OiisRelinkActions
{
  private static final Logger _logger = Logger.getLogger(OiisRelinkActions.class.getName());

  /** When a make step runs. */
  public static final String INSTALL   = "INSTALL";
  public static final String DEINSTALL = "DEINSTALL";
  public static final String BOTH      = "BOTH";

  /**
   * Shared by all instances; every read or write holds the OiisRelinkActions class monitor, which
   * the static synchronized methods also take.
   */
  private static List s_entries = new ArrayList();
  private static OiicInstallTimeSession s_instSession;

  private OiicInstallTimeSession m_session;
  private OiixProgressListener   m_listener;

  /** One make step. */
  static class MakeEntry
  {
    String m_sMakeFile;
    String m_sTarget;
    Vector m_vArgs;
    String m_sActionType;
    String m_sHome;
  }

  public OiisRelinkActions()
  {
  }

  /**
   * Registers a make step.
   *
   * @param sMakeFile the make file
   * @param sTarget the target
   * @param vArgs further make arguments (String)
   * @param sActionType INSTALL, DEINSTALL or BOTH
   * @param sHome the home the step belongs to
   */
  public static synchronized void addMakeEntry(String sMakeFile, String sTarget, Vector vArgs, String sActionType,
                                               String sHome)
  {
    MakeEntry e = new MakeEntry();
    e.m_sMakeFile = sMakeFile;
    e.m_sTarget = sTarget;
    // Defaulting here keeps the addAll in make and the equals calls in run free of null checks: a
    // null argument vector becomes empty and a null action type becomes BOTH.
    e.m_vArgs = (vArgs == null) ? new Vector() : vArgs;
    e.m_sActionType = (sActionType == null) ? BOTH : sActionType;
    e.m_sHome = sHome;
    s_entries.add(e);
  }

  public static synchronized void removeAll()
  {
    s_entries.clear();
  }

  /**
   * The deinstall session whose homes the deinstall make steps run for; null when none.
   */
  public static void setInstTimeSession(OiicInstallTimeSession session)
  {
    s_instSession = session;
  }

  public void init(OiicInstallTimeSession session)
  {
    m_session = session;
  }

  public void setCallBack(OiixProgressListener listener)
  {
    m_listener = listener;
  }

  /**
   * Runs the install make steps, in the order they were registered.
   */
  public void doReLink() throws OiifbCancelException
  {
    run(INSTALL, null);
  }

  /**
   * Runs the deinstall make steps home by home.
   */
  public void doReLinkGroupByOH() throws OiifbCancelException
  {
    // Collects the distinct homes in order of first registration, with a null home as its own
    // group; homes of install-only steps are listed too but match no deinstall step.
    List homes = new ArrayList();
    synchronized (OiisRelinkActions.class)
    {
      for (int i = 0; i < s_entries.size(); i++)
      {
        String sHome = ((MakeEntry) s_entries.get(i)).m_sHome;
        if (!homes.contains(sHome))
          homes.add(sHome);
      }
    }
    for (int i = 0; i < homes.size(); i++)
      run(DEINSTALL, (String) homes.get(i));
  }

  private void run(String sPhase, String sHome) throws OiifbCancelException
  {
    List entries;
    synchronized (OiisRelinkActions.class)
    {
      // Works on a copy so that long-running make calls do not hold the class lock, and steps
      // added meanwhile wait for the next run.
      entries = new ArrayList(s_entries);
    }
    for (int i = 0; i < entries.size(); i++)
    {
      MakeEntry e = (MakeEntry) entries.get(i);
      if (!(e.m_sActionType.equals(BOTH) || e.m_sActionType.equals(sPhase)))
        continue;
      // Deinstall matches the home exactly, null matching only null; install with a null home runs
      // every home. Example: with A (INSTALL, /h1), B (BOTH, /h2) and C (DEINSTALL, /h1), doReLink
      // runs A then B, and doReLinkGroupByOH runs C for /h1, then B for /h2.
      if (DEINSTALL.equals(sPhase) ? !Objects.equals(sHome, e.m_sHome) : (sHome != null && !sHome.equals(e.m_sHome)))
        continue;
      make(e);
    }
  }

  private void make(MakeEntry e) throws OiifbCancelException
  {
    List cmd = new ArrayList();
    // Builds, for example, make -f /h1/lib/ins.mk all X=1 ORACLE_HOME=/h1; the home assignment is
    // appended only when the step has a home.
    cmd.add("make");
    cmd.add("-f");
    cmd.add(e.m_sMakeFile);
    cmd.add(e.m_sTarget);
    cmd.addAll(e.m_vArgs);
    if (e.m_sHome != null)
      cmd.add("ORACLE_HOME=" + e.m_sHome);
    if (m_listener != null)
      m_listener.setStatus("make " + e.m_sTarget);
    _logger.info("Running " + cmd);
    try
    {
      // make runs in the directory holding the make file, resolved against the current directory
      // when the path is relative.
      File oDir = new File(e.m_sMakeFile).getAbsoluteFile().getParentFile();
      // Merging stderr into stdout lets one read drain all output before waitFor, so the child
      // cannot block on a full pipe.
      Process p = new ProcessBuilder(cmd).directory(oDir).redirectErrorStream(true).start();
      byte[] abOut = p.getInputStream().readAllBytes();
      int iExit = p.waitFor();
      // Output is decoded with the platform default charset and logged only after the child has
      // exited.
      _logger.info(new String(abOut));
      if (iExit != 0)
        throw new OiifbCancelException("make " + e.m_sTarget + " in " + e.m_sMakeFile + " failed with exit code " + iExit, false);
    }
    catch (IOException ioe)
    {
      throw new OiifbCancelException("Cannot run make for " + e.m_sTarget + ": " + ioe.getMessage(), false);
    }
    catch (InterruptedException ie)
    {
      // Restores the interrupt flag before turning the interruption into a cancel.
      Thread.currentThread().interrupt();
      throw new OiifbCancelException("make " + e.m_sTarget + " was interrupted", true);
    }
  }
}
