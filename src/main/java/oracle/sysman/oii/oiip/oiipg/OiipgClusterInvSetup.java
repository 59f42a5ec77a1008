/*
 * Finds a node's central inventory location. For this machine it reads the pointer file directly.
 * For another node it checks that the file exists, copies it into scratch, parses the copy and
 * deletes it. The 32-bit view flag is global state in OiipgPropertyLoader, so it is switched for
 * the call and restored afterwards.
 */
package oracle.sysman.oii.oiip.oiipg;

import java.io.File;
import java.io.IOException;

/**
 * Finds the central inventory of a cluster node by reading that node's
 * inventory pointer file.
 */
public class OiipgClusterInvSetup
{
  public static String getInventoryLocationOnNode(String sNode)
    throws OiipgRemoteOpsException
  {
    return getInventoryLocationOnNode(sNode, false);
  }

  /**
   * @param b32bitView read the 32 bit view of the pointer location (64 bit
   *        Windows); the Unix pointer file is the same in both views
   * @return the inventory location, or null when the node has no pointer file
   */
  public static String getInventoryLocationOnNode(String sNode, boolean b32bitView)
    throws OiipgRemoteOpsException
  {
    // The old flag is saved and restored in the finally block even on failure, so other readers of
    // OiipgPropertyLoader are not left in the 32-bit view.
    boolean bOld = OiipgPropertyLoader.isWOW64();
    // The path is read before the view flag changes, and the same path is used on the remote node.
    String sPtrFile = OiipgPropertyLoader.getUnixPtrFileLoc();
    try
    {
      OiipgPropertyLoader.setWOW64(b32bitView);
      if (OiipgClusterOps.isLocalNode(sNode))
        return OiipgPropertyLoader.getLocationFileLoc();

      if (!OiipgClusterOps.fileExistsOnNode(sNode, sPtrFile))
        return null;
      // Falls back to java.io.tmpdir when no scratch path has been set up.
      String sScratch = System.getProperty("oracle.installer.scratchPath",
                                           System.getProperty("java.io.tmpdir"));
      // The node name is appended so copies from different nodes never collide, e.g.
      // <INV_PTR_FILE>.node2.
      File local = new File(sScratch, OiipgPropertyLoader.INV_PTR_FILE + "." + sNode);
      OiipgClusterOps.transferFileFromNode(sNode, sPtrFile, local.getPath());
      try
      {
        return OiipgPropertyLoader.getLocationFileLoc(local.getPath());
      }
      finally
      {
        // The temporary copy is removed even when parsing fails.
        local.delete();
      }
    }
    catch (IOException e)
    {
      // Only IOExceptions are wrapped here; a remote failure thrown during the copy passes through
      // unchanged.
      throw new OiipgRemoteOpsException("Could not read " + sPtrFile + " of " + sNode + ": " +
                                        e.getMessage(), e);
    }
    finally
    {
      OiipgPropertyLoader.setWOW64(bOld);
    }
  }
}
