/*
 * Forward wizard step that runs the installer's setup.exe with -silent -attachHome on each node in
 * REMOTE_NODES, passing the home and its name. It works on the interface manager's current session
 * and does nothing unless that is a pull session with nodes and a home. A failed remote run is
 * only logged as a warning, so the wizard goes on.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterRunCmd;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteOpsException;
import oracle.sysman.oii.oiis.OiisVariable;

/**
 * Finishes the home on the remote Windows nodes: the installer registers the
 * home there (-attachHome) once its files have been copied.
 */
public class OiifwClusterRemoteOpsWCCE implements OiifbWizOperation
{
  private static final Logger _logger = Logger.getLogger(OiifwClusterRemoteOpsWCCE.class.getName());

  private OiifwActionsPhaseWCDE m_phase;

  public OiifwClusterRemoteOpsWCCE(OiifwActionsPhaseWCDE phase)
  {
    m_phase = phase;
  }

  /** @param nextInd the position of the next step, which follows anyway */
  public OiifwClusterRemoteOpsWCCE(int nextInd)
  {
    m_phase = null;
  }

  public void initialize()
  {
  }

  public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
    if (isBack)
      return 1;
    // The session comes from the interface manager, not from the constructor arguments.
    Object session = OiicSessionInterfaceManager.getInterfaceManager().getSession();
    if (!(session instanceof oracle.sysman.oii.oiic.OiicPullSession))
      return 0;
    oracle.sysman.oii.oiic.OiicPullSession ps = (oracle.sysman.oii.oiic.OiicPullSession)session;
    OiisVariable nodesVar = ps.getSessionContext().getVariable("REMOTE_NODES");
    Object nodes = (nodesVar == null) ? null : nodesVar.getValue();
    Object home = ps.getSessionContext().getVarValue("ORACLE_HOME");
    Object name = ps.getSessionContext().getVarValue("ORACLE_HOME_NAME");
    if (!(nodes instanceof String[]) || ((String[])nodes).length == 0 || home == null)
      return 0;
    // Builds a Windows path from the home, so a home of C:\h gives C:\h\oui\bin\setup.exe. Both
    // the home and its name are quoted, and a null name appears as the text null.
    String sCmd = home + "\\oui\\bin\\setup.exe -silent -attachHome ORACLE_HOME=\"" + home +
                  "\" ORACLE_HOME_NAME=\"" + name + "\"";
    try
    {
      new OiipgClusterRunCmd((String[])nodes).runAnyCmdOnNodes(sCmd, null, null);
    }
    catch (OiipgRemoteOpsException e)
    {
      // Only the message is logged and 0 is still returned, so a failed attach does not stop the
      // wizard.
      _logger.warning(e.getMessage());
    }
    return 0;
  }

  public void dispose()
  {
  }
}
