/*
 * A forward-only step for cluster installs. It reads REMOTE_NODES and ORACLE_HOME through the
 * variable owner and sends the home's oraInst.loc to the remote nodes. Failures are only logged as
 * warnings, and going forward always returns 0.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.io.File;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterOps;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;

/**
 * Sets up the home on the remote nodes: the home's inventory pointer file
 * goes there too, so the copies find the same central inventory.
 */
public class OiifwRemoteHomeSetupWCCE implements OiifbWizOperation
{
  private static final Logger _logger = Logger.getLogger(OiifwRemoteHomeSetupWCCE.class.getName());

  private OiisVariableOwner m_vo;

  public OiifwRemoteHomeSetupWCCE(OiisVariableOwner vo)
  {
    m_vo = vo;
  }

  public void initialize()
  {
  }

  /**
   * Returns null both for a missing variable and for one with no value.
   */
  private Object value(String s)
  {
    OiisVariable v = m_vo.getVariable(s);
    return (v == null) ? null : v.getValue();
  }

  public int doOperation(boolean isBack)
  {
    if (isBack)
      return 1;
    Object nodes = value("REMOTE_NODES");
    Object home = value("ORACLE_HOME");
    // Nothing to do without at least one remote node in a String array, or without a home.
    if (!(nodes instanceof String[]) || ((String[])nodes).length == 0 || home == null)
      return 0;
    File ptr = new File(home.toString(), "oraInst.loc");
    // A home with no pointer file is skipped without any message.
    if (!ptr.exists())
      return 0;
    try
    {
      // Passes the node list, the pointer file's path and the home directory.
      OiipgClusterOps.transferFileToNodes((String[])nodes, ptr.getPath(), home.toString());
    }
    catch (Exception e)
    {
      _logger.warning("Could not set up the home on the remote nodes: " + e.getMessage());
    }
    return 0;
  }

  public void dispose()
  {
  }
}
