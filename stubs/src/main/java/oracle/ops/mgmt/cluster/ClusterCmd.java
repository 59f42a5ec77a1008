// Stand-in for the maker's cluster library: a cluster of this one node (written from this project's calls).
package oracle.ops.mgmt.cluster;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Commands on the nodes of the cluster. The cluster is this machine alone: its node name is the
 * short host name (property oracle.installer.clusterNodeName overrides it). Operations on it work
 * on the local disk; any other node is not in the cluster (ClusterException).
 */
public class ClusterCmd
{
  static String localNode()
  {
    String s = System.getProperty("oracle.installer.clusterNodeName");
    if (s != null && s.length() > 0)
      return s;
    try
    {
      s = InetAddress.getLocalHost().getHostName();
    }
    catch (IOException e)
    {
      s = "localhost";
    }
    int dot = s.indexOf('.');
    return (dot > 0) ? s.substring(0, dot) : s;
  }

  static void checkNode(String sNode) throws ClusterException
  {
    if (sNode == null)
      throw new ClusterException("No node named");
    String n = sNode.indexOf('.') > 0 ? sNode.substring(0, sNode.indexOf('.')) : sNode;
    if (!n.equalsIgnoreCase(localNode()) && !n.equalsIgnoreCase("localhost"))
      throw new ClusterException("Node " + sNode + " is not in the cluster");
  }

  public String[] getNodeNames() throws ClusterException
  {
    return new String[] { localNode() };
  }

  public String getLocalNodeName() throws ClusterException
  {
    return localNode();
  }

  /** No cluster software runs here, so no version is known. */
  public String getClusterwareVersion(String sNode) throws ClusterException
  {
    checkNode(sNode);
    throw new ClusterException("No cluster software on " + sNode);
  }

  /** True when the file exists on the node; a missing file is a ClusterException. */
  public boolean fileExists(String sNode, String sPath) throws ClusterException
  {
    checkNode(sNode);
    if (!new File(sPath).exists())
      throw new ClusterException(sPath + " does not exist on " + sNode);
    return true;
  }

  public long getModificationTime(String sNode, String sPath) throws ClusterException
  {
    fileExists(sNode, sPath);
    return new File(sPath).lastModified();
  }

  /** Usable bytes of the disk of the path on the node. */
  public long getFreeSpace(String sNode, String sPath) throws ClusterException
  {
    fileExists(sNode, sPath);
    return new File(sPath).getUsableSpace();
  }

  private static void copy(String sFrom, String sTo) throws ClusterException
  {
    File from = new File(sFrom), to = new File(sTo);
    try
    {
      if (from.getCanonicalPath().equals(to.getCanonicalPath()))
        return;
      if (to.getParentFile() != null)
        to.getParentFile().mkdirs();
      Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
    }
    catch (IOException e)
    {
      throw new ClusterException("Cannot copy " + sFrom + " to " + sTo + ": " + e.getMessage(), e);
    }
  }

  public boolean copyFileFromNode(String sNode, String sFile, String sTarget) throws ClusterException
  {
    fileExists(sNode, sFile);
    copy(sFile, sTarget);
    return true;
  }

  public boolean copyFileToNode(String sFile, String sNode, String sTarget) throws ClusterException
  {
    checkNode(sNode);
    copy(sFile, sTarget);
    return true;
  }

  public void transferFileFromNode(String sNode, String sFile, String sTarget) throws ClusterException
  {
    copyFileFromNode(sNode, sFile, sTarget);
  }

  /** Copies the file into the directory on each node. */
  public void transferFileToNodes(String[] nodes, String sFile, String sDestDir)
    throws ClusterException, RemoteFileOperationException
  {
    List<String> failed = new ArrayList<String>();
    for (String n : nodes)
    {
      try
      {
        copyFileToNode(sFile, n, new File(sDestDir, new File(sFile).getName()).getPath());
      }
      catch (ClusterException e)
      {
        failed.add(n);
      }
    }
    if (!failed.isEmpty())
      throw new RemoteFileOperationException("Copy of " + sFile + " failed on " + failed, failed.toArray(new String[0]));
  }

  /** Copies the directory, less the excluded names, to the same place on each node. */
  public void transferDirToNodes(String[] nodes, String sDir, String[] excludes)
    throws ClusterException, RemoteFileOperationException
  {
    List<String> failed = new ArrayList<String>();
    for (String n : nodes)
    {
      try
      {
        checkNode(n);
      }
      catch (ClusterException e)
      {
        failed.add(n);
      }
    }
    if (!new File(sDir).isDirectory())
      throw new ClusterException(sDir + " is not a directory");
    // the one node already holds the directory at that place
    if (!failed.isEmpty())
      throw new RemoteFileOperationException("Copy of " + sDir + " failed on " + failed, failed.toArray(new String[0]));
  }

  public boolean createDirInNode(String sNode, String sDir) throws ClusterException
  {
    checkNode(sNode);
    File d = new File(sDir);
    if (!d.isDirectory() && !d.mkdirs())
      throw new ClusterException("Cannot create " + sDir + " on " + sNode);
    return true;
  }

  public void createDirOnNodes(String[] nodes, String sDir) throws ClusterException
  {
    for (String n : nodes)
      createDirInNode(n, sDir);
  }

  public void removeFileOnNodes(String[] nodes, String sFile) throws ClusterException
  {
    for (String n : nodes)
    {
      checkNode(n);
      File f = new File(sFile);
      if (f.exists() && !f.delete())
        throw new ClusterException("Cannot remove " + sFile + " on " + n);
    }
  }

  /** Runs the command (split at blanks) on each node; the output of each, in node order. */
  public String[] runCmdOnNodes(String[] nodes, String sCmd) throws ClusterException
  {
    String[] out = new String[nodes.length];
    for (int i = 0; i < nodes.length; i++)
    {
      checkNode(nodes[i]);
      try
      {
        Process p = new ProcessBuilder(Arrays.asList(sCmd.trim().split("\\s+"))).redirectErrorStream(true).start();
        p.getOutputStream().close();
        StringBuilder b = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream())))
        {
          String l;
          while ((l = r.readLine()) != null)
            b.append(l).append('\n');
        }
        int rc = p.waitFor();
        if (rc != 0)
          throw new ClusterException(sCmd + " ended with " + rc + " on " + nodes[i] + ": " + b);
        out[i] = b.toString();
      }
      catch (IOException e)
      {
        throw new ClusterException("Cannot run " + sCmd + " on " + nodes[i] + ": " + e.getMessage(), e);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        throw new ClusterException("Interrupted: " + sCmd, e);
      }
    }
    return out;
  }
}
