/*
 * Carries out file operations across cluster nodes. Each multi-node method first drops this
 * machine through remoteOnly and isLocalNode, does any local part with java.io, and sends the rest
 * through a new ClusterCmd. Cluster errors become OiipgRemoteOpsException with the OUI-35031 text
 * from the runtime resource bundle. A partial copy failure becomes
 * OiipgRemoteFileOperationException, whose message lists the failed nodes. fileExistsOnNode and
 * createDirInNodes never raise cluster errors; they report false or log instead.
 */
package oracle.sysman.oii.oiip.oiipg;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.RemoteFileOperationException;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * File operations on the nodes of a cluster. The node this installer runs on
 * is served with plain file operations; other nodes go through the cluster
 * command layer (ClusterCmd).
 */
public class OiipgClusterOps
{
  private static final Logger _logger = Logger.getLogger(OiipgClusterOps.class.getName());

  /** name the callers use for this node */
  public static final String LOCAL_NODE = "localnode";

  private static final String RES = "oracle.sysman.oii.oiir.OiirRuntimeRes";

  /** true when sNode names this machine */
  public static boolean isLocalNode(String sNode)
  {
    // A null node counts as local, so callers may pass null to mean this machine.
    if (sNode == null || sNode.equalsIgnoreCase(LOCAL_NODE) || sNode.equalsIgnoreCase("localhost"))
      return true;
    String sLocal = OiipgDetectCluster.getDetectCluster().getLocalNodeName();
    // Short names are compared ignoring case, e.g. "db1.a.b" matches "DB1".
    if (sLocal != null && shortName(sLocal).equalsIgnoreCase(shortName(sNode)))
      return true;
    try
    {
      // As a last resort the host name is compared; an unresolvable local host is an IOException
      // and yields false.
      String sHost = InetAddress.getLocalHost().getHostName();
      return shortName(sHost).equalsIgnoreCase(shortName(sNode));
    }
    catch (IOException e)
    {
      return false;
    }
  }

  static String shortName(String sHost)
  {
    int i = sHost.indexOf('.');
    // i > 0 keeps a name that starts with a dot whole; "db1.a.b" gives "db1".
    return (i > 0) ? sHost.substring(0, i) : sHost;
  }

  /** the given nodes less this machine */
  private static String[] remoteOnly(String[] nodes)
  {
    // Keeps the input order and leaves out every name that isLocalNode accepts.
    Vector v = new Vector();
    if (nodes != null)
      for (int i = 0; i < nodes.length; i++)
        if (!isLocalNode(nodes[i]))
          v.addElement(nodes[i]);
    String[] out = new String[v.size()];
    v.copyInto(out);
    return out;
  }

  /**
   * Copies the directory sDir, less the files named in excludes, to the same
   * place on each node.
   */
  public static void transferDirToNodes(String[] nodes, String sDir, String[] excludes)
    throws OiipgRemoteOpsException, OiipgRemoteFileOperationException
  {
    String[] remote = remoteOnly(nodes);
    // With no remote nodes nothing is copied, because this machine already holds the directory at
    // that place.
    if (remote.length == 0)
      return;
    try
    {
      new ClusterCmd().transferDirToNodes(remote, sDir, excludes);
    }
    catch (ClusterException ce)
    {
      // throwRemoteOpsException always throws, so control leaves the method here.
      throwRemoteOpsException("OUI-35031", new String[] {sDir, ce.getMessage()}, ce);
    }
    catch (RemoteFileOperationException rfoe)
    {
      // A failure on some nodes reports the failed ones in the message.
      Vector nodesOK = new Vector();
      String sMsg = constructOiipgRemoteFileOperationException("OUI-35031",
                      new String[] {sDir, rfoe.getMessage()}, rfoe, remote, nodesOK);
      throw new OiipgRemoteFileOperationException(sMsg, rfoe);
    }
  }

  /**
   * Copies the file sFile into the directory sDestDir of each node.
   */
  public static void transferFileToNodes(String[] nodes, String sFile, String sDestDir)
    throws OiipgRemoteOpsException, OiipgRemoteFileOperationException
  {
    String[] remote = remoteOnly(nodes);
    if (remote.length == 0)
      return;
    try
    {
      new ClusterCmd().transferFileToNodes(remote, sFile, sDestDir);
    }
    catch (ClusterException ce)
    {
      throwRemoteOpsException("OUI-35031", new String[] {sFile, ce.getMessage()}, ce);
    }
    catch (RemoteFileOperationException rfoe)
    {
      Vector nodesOK = new Vector();
      String sMsg = constructOiipgRemoteFileOperationException("OUI-35031",
                      new String[] {sFile, rfoe.getMessage()}, rfoe, remote, nodesOK);
      throw new OiipgRemoteFileOperationException(sMsg, rfoe);
    }
  }

  /**
   * Copies sFile of node sNode to sDest here; sDest is a file, or a directory
   * that receives a file of the same name.
   */
  public static void transferFileFromNode(String sNode, String sFile, String sDest)
    throws OiipgRemoteOpsException
  {
    String sTarget = sDest;
    // A directory target receives the file's own name, e.g. /tmp with /a/b.txt gives /tmp/b.txt.
    if (new File(sDest).isDirectory())
      sTarget = new File(sDest, new File(sFile).getName()).getPath();
    try
    {
      if (isLocalNode(sNode))
      {
        // Canonical paths are compared so a file is never copied onto itself when source and
        // target name the same file.
        if (!new File(sFile).getCanonicalPath().equals(new File(sTarget).getCanonicalPath()))
          OiixFileOps.copyFile(sFile, sTarget, true, true);
      }
      else
        new ClusterCmd().transferFileFromNode(sNode, sFile, sTarget);
    }
    catch (IOException e)
    {
      throwRemoteOpsException("OUI-35031", new String[] {sFile, e.getMessage()}, e);
    }
    catch (oracle.sysman.oii.oiif.oiifb.OiifbCancelException e)
    {
      throwRemoteOpsException("OUI-35031", new String[] {sFile, e.getMessage()}, e);
    }
    catch (ClusterException ce)
    {
      throwRemoteOpsException("OUI-35031", new String[] {sFile, ce.getMessage()}, ce);
    }
  }

  public static boolean fileExistsOnNode(String sNode, String sFile)
    throws OiipgRemoteOpsException
  {
    if (isLocalNode(sNode))
      return new File(sFile).exists();
    try
    {
      return new ClusterCmd().fileExists(sNode, sFile);
    }
    catch (ClusterException ce)
    {
      // the cluster layer reports a missing file this way too
      _logger.finest(ce.getMessage());
      return false;
    }
  }

  public static void removeFileOnNodes(String[] nodes, String sFile)
    throws OiipgRemoteOpsException
  {
    String[] remote = remoteOnly(nodes);
    // Fewer remote names than given means this machine was among them, so the file is also deleted
    // here; the delete result is ignored.
    if (remote.length < (nodes == null ? 0 : nodes.length))
      new File(sFile).delete();
    if (remote.length == 0)
      return;
    try
    {
      new ClusterCmd().removeFileOnNodes(remote, sFile);
    }
    catch (ClusterException ce)
    {
      throw new OiipgRemoteOpsException("Could not remove " + sFile + ": " + ce.getMessage(), ce);
    }
  }

  /** creates sDir on each node; failures are logged */
  public static void createDirInNodes(String[] nodes, String sDir)
  {
    String[] remote = remoteOnly(nodes);
    // The same count test decides whether the directory is created on this machine too.
    if (remote.length < (nodes == null ? 0 : nodes.length))
      new File(sDir).mkdirs();
    if (remote.length == 0)
      return;
    try
    {
      new ClusterCmd().createDirOnNodes(remote, sDir);
    }
    catch (ClusterException ce)
    {
      _logger.warning("Could not create " + sDir + " on " +
                      OiixFunctionOps.implodeList(remote, ",") + ": " + ce.getMessage());
    }
  }

  /**
   * Sends a log file of this run (started remotely) back to the node that
   * started it, into the same directory.
   */
  public static void copyLogsToCallingNode(String sCallingNode, String sLogFile)
    throws OiipgRemoteOpsException
  {
    // Nothing is sent without a log file, or when the calling node is this machine, since the file
    // is already there.
    if (sLogFile == null || !new File(sLogFile).exists() || isLocalNode(sCallingNode))
      return;
    try
    {
      new ClusterCmd().transferFileToNodes(new String[] {sCallingNode}, sLogFile,
                                           new File(sLogFile).getAbsoluteFile().getParent());
    }
    catch (ClusterException ce)
    {
      throwRemoteOpsException("OUI-35031", new String[] {sLogFile, ce.getMessage()}, ce);
    }
    catch (RemoteFileOperationException rfoe)
    {
      throwRemoteOpsException("OUI-35031", new String[] {sLogFile, rfoe.getMessage()}, rfoe);
    }
  }

  /** free space of the volume holding sPath on the node, in kilobytes */
  public static long getFreeSpaceOnNode(String sNode, String sPath)
    throws OiipgRemoteOpsException
  {
    if (isLocalNode(sNode))
    {
      File f = new File(sPath);
      if (!f.exists())
        throw new OiipgRemoteOpsException("No such path on " + sNode + ": " + sPath);
      // getUsableSpace returns bytes, e.g. 10485760 gives 10240.
      return f.getUsableSpace() / 1024;
    }
    try
    {
      // The remote figure is divided by 1024, the same as the local branch.
      return new ClusterCmd().getFreeSpace(sNode, sPath) / 1024;
    }
    catch (ClusterException ce)
    {
      throw new OiipgRemoteOpsException("Could not get the free space of " + sPath + " on " + sNode, ce);
    }
  }

  /**
   * Raises the message sId (with args) as an OiipgRemoteOpsException.
   */
  public static void throwRemoteOpsException(String sId, String[] args, Exception cause)
    throws OiipgRemoteOpsException
  {
    // The message text comes from the runtime bundle with args filled in; this method never
    // returns normally.
    String sMsg = OiixResourceBundle.getString(RES, sId, args);
    throw new OiipgRemoteOpsException(sMsg, cause);
  }

  /**
   * Builds the message for a copy that failed on some nodes, and puts the
   * nodes it succeeded on into nodesOK.
   */
  public static String constructOiipgRemoteFileOperationException(String sId, String[] args,
                                                                  RemoteFileOperationException rfoe,
                                                                  String[] nodes, Vector nodesOK)
  {
    // A null failed list counts as no failures.
    String[] failed = rfoe.getFailedNodes();
    Vector vFailed = new Vector();
    if (failed != null)
      for (int i = 0; i < failed.length; i++)
        vFailed.addElement(failed[i]);
    if (nodes != null)
      for (int i = 0; i < nodes.length; i++)
        if (!vFailed.contains(nodes[i]))
          nodesOK.addElement(nodes[i]);
    String sMsg = OiixResourceBundle.getString(RES, sId, args);
    if (failed != null && failed.length > 0)
      sMsg = sMsg + " (" + OiixFunctionOps.implodeList(failed, ",") + ")";
    return sMsg;
  }
}
