/*
 * Makes sure the home directory is present on the given Windows nodes and then restarts them
 * through the cluster command runner.
 */
package oracle.sysman.oii.oiip.osd.win32;

import java.io.File;

import oracle.sysman.oii.oiip.oiipg.OiipgClusterOps;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterRunCmd;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteFileOperationException;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteOpsException;

/**
 * Cluster operations that only Windows nodes need.
 */
public class OiipwClusterWindowsOps
{
  /** the command that restarts a Windows node after a short delay */
  public static final String REBOOT_CMD = "shutdown /r /t 60";

  /**
   * Restarts the given nodes once the home sHomeLoc is there; the home's
   * directory is made on each node first so the node finds it after the
   * restart.
   */
  public static void rebootNode(String[] nodes, String sHomeLoc)
    throws OiipgRemoteOpsException, OiipgRemoteFileOperationException
  {
    if (nodes == null || nodes.length == 0)
      return;
    // Only the first node is checked; when the home is missing there, the directory is sent to all
    // the given nodes.
    if (sHomeLoc != null && !OiipgClusterOps.fileExistsOnNode(nodes[0], sHomeLoc))
    {
      File home = new File(sHomeLoc);
      OiipgClusterOps.transferDirToNodes(nodes, home.getPath(), null);
    }
    // No service name is passed, so none is logged.
    new OiipgClusterRunCmd(nodes).runAnyCmdOnNodes(REBOOT_CMD, nodes, null);
  }
}
