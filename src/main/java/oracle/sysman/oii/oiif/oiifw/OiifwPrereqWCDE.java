/*
 * A page that runs the prerequisite checker when going forward. doOperation finds the
 * configuration from system properties and builds OipcuPrereqProps from it. It gets and
 * initializes a checker, attaches a results writer and, when the interface manager supplies one, a
 * progress listener. It runs the entry point, waits for the progress session to end, then keeps
 * the summary. The checker stays in a field, reachable through getProgressUIListener, until
 * dispose clears it.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.io.File;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipcp.OipcpIProgressUIListener;
import oracle.sysman.oip.oipc.oipcp.OipcpIPrereqResultsSummary;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqChecker;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqCheckerFactory;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqProgress;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqWriter;
import oracle.sysman.oip.oipc.oipcu.OipcuPrereqProps;

/**
 * Runs the prerequisite checks of the product before the install: those of
 * the entry point oracle.installer.entryPoint in the checks configured at
 * oracle.installer.prereqConfigLoc (prerequisite.properties). Their progress
 * is shown by the interface manager; the results are written under
 * oracle.installer.prereqLogLoc (else the scratch path), in prereqResults.
 * Without a configuration there is nothing to check.
 */
public class OiifwPrereqWCDE extends OiifbWizChainDlgElem
{
  private static final Logger _logger = Logger.getLogger(OiifwPrereqWCDE.class.getName());

  public static final String RESULTS_DIR = "prereqResults";

  /**
   * Null until a run creates it and again after dispose.
   */
  private OipcpPrereqChecker m_checker = null;
  private OipcpIPrereqResultsSummary m_summary = null;

  public OiifwPrereqWCDE(OiisVariableOwner vo)
  {
    super(vo);
    setDisplayControlVariable("SHOW_XML_PREREQ_PAGE");
    setHelpKey("OiifwPrereqWCDE");
  }

  public OiicPullSession getInstallSession()
  {
    return m_varOwner.getSession();
  }

  /** what the progress page tells when the user stops or retries the checks */
  public OipcpIProgressUIListener getProgressUIListener()
  {
    return m_checker;
  }

  /** the results of the last run; null before one */
  public OipcpIPrereqResultsSummary getResultsSummary()
  {
    return m_summary;
  }

  public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
    if (isBack)
      return 1;
    String sConfig = System.getProperty("oracle.installer.prereqConfigLoc");
    String sEntry = System.getProperty("oracle.installer.entryPoint");
    // All three are needed: a missing property or a missing prerequisite.properties file returns 0
    // and leaves any earlier checker and summary as they were.
    if (sConfig == null || sEntry == null || !new File(sConfig, "prerequisite.properties").isFile())
    {
      _logger.info("No prerequisite checks to run");
      return 0;
    }
    // The log root is prereqLogLoc, else scratchPath, else the configuration directory itself;
    // results go in its prereqResults subdirectory, so a log root named logs gives logs joined
    // with prereqResults.
    String sLog = System.getProperty("oracle.installer.prereqLogLoc",
                                     System.getProperty("oracle.installer.scratchPath", sConfig));
    try
    {
      OipcuPrereqProps props = new OipcuPrereqProps(OiixPathOps.concatPath(sConfig, "prerequisite.properties"),
                                                    sConfig, OiixPathOps.concatPath(sLog, RESULTS_DIR));
      // The factory result is cast to the concrete checker class, whose listener, summary and
      // cancel methods are used below.
      m_checker = (OipcpPrereqChecker)OipcpPrereqCheckerFactory.getPrereqChecker(props);
      m_checker.initialize();
      // The writer is added before the progress listener, so it is registered first.
      m_checker.addPrereqListener(new OipcpPrereqWriter(props));
      OipcpPrereqProgress progress = OiicSessionInterfaceManager.getInterfaceManager().getPrereqProgress(this);
      if (progress != null)
      {
        progress.initialize(props);
        m_checker.addPrereqListener(progress);
      }
      m_checker.executePrereqs(sEntry);
      // With a progress page the step blocks until its session ends before the summary is read;
      // without one the summary is read right after the run.
      if (progress != null)
        progress.waitForSessionEnd();
      m_summary = m_checker.getResultsSummary();
    }
    catch (Exception e)
    {
      // Any failure, from the factory or from the progress page as well, ends the iteration, and
      // m_summary then keeps its earlier value.
      throw new OiifbEndIterateException(e);
    }
    // A cancelled session returns 1 even though the checks ran and the summary was stored.
    if (m_checker.isSessionCancelled())
      return 1;
    return 0;
  }

  public String getDisplayName()
  {
    return OiixResourceBundle.getString("S_PREREQ_CHECKS");
  }

  public void dispose()
  {
    m_checker = null;
  }
}
