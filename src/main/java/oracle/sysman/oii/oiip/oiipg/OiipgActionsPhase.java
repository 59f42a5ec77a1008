/*
 * Keeps an existing root.sh of the Oracle home safe while the install actions run, and then
 * reports which root scripts still need running. initialize copies ORACLE_HOME/root.sh to
 * root.sh.bak and remembers the copy in m_backup. restoreRootSh, run after the actions, uses that
 * copy only when the actions left no root.sh, and then forgets it. getRootScripts builds the Unix
 * list from the inventory's root script and the home's root.sh, each tagged with the REMOTE_NODES
 * list. getPrivelegedOps wraps that list in a wizard step that hands it to an install API session
 * or shows it as a message.
 */
package oracle.sysman.oii.oiip.oiipg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstallAPISession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifm.OiifmIRootShInfo;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixInstallUtil;

/**
 * The platform's part of the actions phase of an install: it keeps the
 * home's root script (root.sh) of an earlier install safe while the actions
 * run, and at the end tells which scripts the root user must run.
 */
public class OiipgActionsPhase
{
  private static final Logger _logger = Logger.getLogger(OiipgActionsPhase.class.getName());

  public static final String ROOT_SH = "root.sh";
  public static final String BACKUP_EXT = ".bak";

  private OiicPullSession m_session;
  /**
   * Shared by initialize and restoreRootSh; it is non-null only after a copy succeeded, and null
   * means there is nothing to restore.
   */
  private File m_backup = null;

  public OiipgActionsPhase(OiicPullSession session)
  {
    m_session = session;
  }

  private String getOracleHome()
  {
    // Yields null when the session, its context, the ORACLE_HOME variable or its value is missing,
    // so callers skip their home work instead of failing.
    if (m_session == null || m_session.getSessionContext() == null)
      return null;
    OiisVariable var = m_session.getSessionContext().getVariable("ORACLE_HOME");
    return (var == null || var.getValue() == null) ? null : var.getValue().toString();
  }

  /** keeps a copy of the home's root script, if it has one */
  public void initialize()
  {
    String sHome = getOracleHome();
    if (sHome == null)
      return;
    File rootSh = new File(sHome, ROOT_SH);
    // isFile skips both a missing script and a directory of that name; in either case no backup is
    // made.
    if (!rootSh.isFile())
      return;
    File backup = new File(sHome, ROOT_SH + BACKUP_EXT);
    try
    {
      OiixFileOps.copyFile(rootSh.getPath(), backup.getPath(), true);
      // Set only after the copy returns, so a failed copy leaves m_backup null and restoreRootSh
      // will not touch the home.
      m_backup = backup;
    }
    catch (Exception e)
    {
      // A failed backup is only logged; the phase goes on without one.
      _logger.warning("Could not back up " + rootSh.getPath() + ": " + e.getMessage());
    }
  }

  /**
   * Puts the saved root script back when the install left none, and drops
   * the copy.
   */
  public void restoreRootSh()
  {
    if (m_backup == null)
      return;
    // Rebuilt from the backup's own directory, so the restore targets the home that was backed up
    // even if ORACLE_HOME changed since.
    File rootSh = new File(m_backup.getParentFile(), ROOT_SH);
    // A root.sh written by the actions wins; the older copy is only restored when nothing took its
    // place.
    if (!rootSh.exists())
    {
      if (!m_backup.renameTo(rootSh))
        _logger.warning("Could not restore " + rootSh.getPath());
    }
    else
      m_backup.delete();
    // Cleared in every case, so a second call does nothing; a failed rename leaves the .bak file
    // on disk but no longer tracked.
    m_backup = null;
  }

  /**
   * The class loaders of action libraries can be dropped after a phase,
   * except on Windows, where the native libraries they loaded stay in use.
   */
  public boolean canClearLibLoaders()
  {
    return !OiixInstallUtil.isWindows();
  }

  /** the root scripts to run: the inventory's, while it is not set up, then the home's */
  public List<OiifmIRootShInfo> getRootScripts()
  {
    List<OiifmIRootShInfo> list = new ArrayList<OiifmIRootShInfo>();
    // Off Unix the list is always empty, which makes getPrivelegedOps return null.
    if (!OiixInstallUtil.isUnix())
      return list;
    // Defaults to an empty array so RootSh never holds null; REMOTE_NODES is used only when its
    // value really is a String[].
    String[] nodes = new String[0];
    if (m_session != null && m_session.getSessionContext() != null)
    {
      OiisVariable var = m_session.getSessionContext().getVariable("REMOTE_NODES");
      if (var != null && var.getValue() instanceof String[])
        nodes = (String[])var.getValue();
    }
    if (m_session != null && m_session.getInstallAreaControl() != null)
    {
      String sInvRoot = OiipgBootstrap.getRootScriptLoc(m_session.getInstallAreaControl().getAreaRoot());
      // The inventory script is listed only while the inventory pointer file does not exist; once
      // root has run it and put the pointer in place, it drops out.
      if (sInvRoot != null && !new File(OiipgPropertyLoader.getUnixPtrFileLoc()).exists())
        list.add(new RootSh(sInvRoot, nodes));
    }
    String sHome = getOracleHome();
    // The inventory script, when present, always comes first, then the home's root.sh by absolute
    // path.
    if (sHome != null && new File(sHome, ROOT_SH).isFile())
      list.add(new RootSh(new File(sHome, ROOT_SH).getAbsolutePath(), nodes));
    return list;
  }

  /**
   * The step that tells which root scripts to run; null when there are none.
   */
  public OiifbWizOperation getPrivelegedOps()
  {
    // This first call only decides whether a step is needed; doOperation asks again, so it reports
    // the scripts present when the step runs.
    if (getRootScripts().isEmpty())
      return null;
    return new OiifbWizOperation()
    {
      public void initialize()
      {
      }

      public int doOperation(boolean isBack) throws OiifbEndIterateException
      {
        List<OiifmIRootShInfo> scripts = getRootScripts();
        if (scripts.isEmpty())
          return 0;
        // An install API session receives the list itself and no message is shown.
        if (m_session instanceof OiicInstallAPISession)
        {
          ((OiicInstallAPISession)m_session).setRootSHInfo(scripts);
          return 0;
        }
        // Builds the header, then each script on its own line indented by two spaces, e.g. header,
        // newline, "  /u01/home/root.sh".
        StringBuffer sb = new StringBuffer("The following configuration scripts need to be executed as the \"root\" user.");
        for (OiifmIRootShInfo s : scripts)
          sb.append(System.getProperty("line.separator")).append("  ").append(s.getScriptLocation());
        OiicSessionInterfaceManager sim = OiicSessionInterfaceManager.getInterfaceManager();
        // With no interface manager the same text goes to the log.
        if (sim != null)
          sim.showMessage(sb.toString());
        else
          _logger.info(sb.toString());
        // Always 0, whichever direction isBack says.
        return 0;
      }

      public void dispose()
      {
      }
    };
  }

  private static class RootSh implements OiifmIRootShInfo
  {
    private String m_sScript;
    private String[] m_nodes;

    RootSh(String sScript, String[] nodes)
    {
      m_sScript = sScript;
      m_nodes = nodes;
    }

    public String getScriptLocation()
    {
      return m_sScript;
    }

    public String[] getNodes()
    {
      // Returns a copy, because one nodes array is shared by every entry built in a single
      // getRootScripts call.
      return m_nodes.clone();
    }
  }
}
