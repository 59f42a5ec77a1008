/*
 * Takes a cluster-wide installation lock before inventory updates. lockClusterNodes records the
 * node list in nodes.lock under the inventory locks directory, then probes every remote node
 * (index 1 onward) through isNodeLocked. If any node is held by another owner or cannot be
 * checked, it deletes nodes.lock and throws one combined message. Otherwise it writes
 * clusterWriter.lock naming node 0 and copies it to the same path on each remote node. The static
 * m_clusterList is set by lockClusterNodes and read by isNodeLocked, so the probe depends on that
 * call having run first.
 */
package oracle.sysman.oii.oiit;

import com.oracle.cie.common.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class OiitClusterLocker
{
  private final static Logger _logger = Logger.getLogger(OiitClusterLocker.class.getName());

  /**
   * True unless the system property noncc is set to "true"; while true, lockClusterNodes refuses
   * to run.
   */
  private static final boolean _nextgenConcurrencyControl = !Boolean.getBoolean("noncc");

  /**
   * Node list of the latest lockClusterNodes call; isNodeLocked treats element 0 as the owner
   * node.
   */
  private static String[] m_clusterList = null;
  private static final String NODES_LOCK_FILE = "nodes.lock";
  private static final String CLUSTER_LOCK_FILE = "clusterWriter.lock";
  private static final String WRITER_LOCK_FILE = "writer.lock";

  /**
   * Returns true when the lock is taken or the list is null or empty; any other outcome is an
   * OiitClusterLockNotAvailableException carrying a resource message.
   */
  public static boolean lockClusterNodes(String[] clusterList) throws OiitClusterLockNotAvailableException
  {
    if (_nextgenConcurrencyControl) {
      throw new IllegalStateException("lockClusterNodes not supported");
    }

    // A null or empty list leaves every lock file untouched.
    if (clusterList == null || clusterList.length <= 0) {
      return true;
    }

    m_clusterList = clusterList;
    ClusterCmd clsCmd = new ClusterCmd();

    // Recreate nodes.lock with the list of cluster nodes.
    String destLoc = OiixPathOps.concatPath(getNodesLockLoc(), NODES_LOCK_FILE);
    File destFile = new File(destLoc);
    // The writer below opens in append mode, so the old file is deleted first to leave only the
    // current list.
    if (destFile.exists())
    {
      destFile.delete();
    }
    PrintWriter pwNodeWriter = null;
    try
    {
      // Auto-flushing writer; for {n0,n1,n2} the file holds three lines in list order.
      pwNodeWriter = new PrintWriter(new FileOutputStream(destLoc, true), true);
      for (int i=0; i < clusterList.length; i++) {
        pwNodeWriter.println(clusterList[i]);
      }
      pwNodeWriter.close();
    } catch (IOException ex) {
      // The message gets the nodes.lock path and the inventory root.
      String [] obj = new String [2];
      OiiiInstallAreaControl oAreaControl = (OiiiInstallAreaControl)OiiiInstallAreaControl.getInventoryAreaControl();
      String sInvLoc = oAreaControl.getAreaRoot();
      obj[0] = destLoc;
      obj[1] = sInvLoc;
      String sErr = OiixResourceBundle.getString("S_CLUSTER_LOCKING_IO_EXCEPTION_MSG", obj); // Resource string
      throw new OiitClusterLockNotAvailableException (sErr);
    } 


    // This path is reused as the remote destination, so every node is expected to share the same
    // locks directory layout.
    String sClusterLockFile = OiixPathOps.concatPath(getNodesLockLoc(), CLUSTER_LOCK_FILE);    
    File clusterLockFile = new File(sClusterLockFile);
    
    if (clusterLockFile.exists())
    {
      // remove any existing local cluster lock file
      clusterLockFile.delete();
    }
    
    // Collect the remote nodes that are locked by another installation
    // or that could not be checked.
    Vector vLockedNodes = null;
    Vector vNodesWithClusterException = null;
    Vector vNodesWithIOException = null;
    // Starts at 1 because index 0 is the owner and is never probed; one node's exception is
    // recorded and the loop goes on to the next node.
    for (int i=1; i < clusterList.length; i++)
    {
      try
      {
          if(isNodeLocked(clusterList[i], sClusterLockFile))
          {
            if (vLockedNodes ==null)
            {
              vLockedNodes = new Vector(1);
            }
            vLockedNodes.addElement (clusterList[i]);
          }
      } 
      catch(ClusterException ce)
      {
          if (vNodesWithClusterException == null)
          {
              vNodesWithClusterException = new Vector(1);
          }
          vNodesWithClusterException.addElement(clusterList[i]);
      }
      catch(IOException ex)
      {
          if (vNodesWithIOException == null)
          {
              vNodesWithIOException = new Vector(1);
          }
          vNodesWithIOException.addElement(clusterList[i]);
      }   
      
    }

    // Any of the three categories aborts. For {n0,n1,n2,n3} with n1 locked and n3 failing with
    // IOException, two message lines are built and joined with a newline.
    if (vLockedNodes != null || vNodesWithClusterException != null || vNodesWithIOException != null)
    {
      Vector vErr = new Vector(1);
      // Remove nodes.lock file we just created because of the locking failure
      destFile = new File(destLoc);
      if (destFile.exists())
      {
        destFile.delete();
      }
      if (vLockedNodes != null)
      {
        String[] lockedNodesArr = OiixVectorOps.vect2StrArr(vLockedNodes);
        String lockedNodesStr = OiixFunctionOps.implodeList(lockedNodesArr,",");
        String[] args = new String[1];
        args[0] = lockedNodesStr;
        vErr.addElement(OiixResourceBundle.getString("S_CLUSTER_INSTALL_IN_PROGRESS", args));   // Resource string
      }
      if (vNodesWithClusterException != null)
       {
           String[] nodesWithClusterException = OiixVectorOps.vect2StrArr(vNodesWithClusterException);
           String nodesWithClusterExceptionStr = OiixFunctionOps.implodeList(nodesWithClusterException, ",");
           OiiiInstallAreaControl oAreaControl = (OiiiInstallAreaControl)OiiiInstallAreaControl.getInventoryAreaControl();
        String sInvLoc = oAreaControl.getAreaRoot();
           String[] args = new String[2];
           args[0] = nodesWithClusterExceptionStr;
        args[1] = sInvLoc;
           vErr.addElement(OiixResourceBundle.getString("S_CLUSTER_LOCKING_REMOTE_COPY_FAILURE_MSG", args));
       }
      if (vNodesWithIOException != null)
      {
           String[] nodesWithIOException = OiixVectorOps.vect2StrArr(vNodesWithIOException);
           String nodesWithIOExceptionStr = OiixFunctionOps.implodeList(nodesWithIOException, ",");
           OiiiInstallAreaControl oAreaControl = (OiiiInstallAreaControl)OiiiInstallAreaControl.getInventoryAreaControl();
        String sInvLoc = oAreaControl.getAreaRoot();
           String[] args = new String[2];
           args[0] = nodesWithIOExceptionStr;
        args[1] = sInvLoc;
           vErr.addElement(OiixResourceBundle.getString("S_CLUSTER_LOCKING_IO_FAILURE_MSG", args));
       }  
      String[] sErrArr = OiixVectorOps.vect2StrArr(vErr);
      String sErrMsg =    OiixFunctionOps.implodeList(sErrArr, "\n");
      throw new OiitClusterLockNotAvailableException (sErrMsg);
    }

    try 
    {
      // The local clusterWriter.lock gets a single line naming node 0, then is pushed to each
      // remote node in list order.
      PrintWriter pwClusterWriter = null;
      pwClusterWriter = new PrintWriter(new FileOutputStream(sClusterLockFile, true), true);
      pwClusterWriter.println(clusterList[0]);
      pwClusterWriter.close();
      for (int i=1; i < clusterList.length; i++)
      {
        // The locks directory is created on the remote node before the copy so the destination
        // path exists.
        clsCmd.createDirInNode (clusterList[i], getNodesLockLoc());
        clsCmd.copyFileToNode (sClusterLockFile, clusterList[i], sClusterLockFile);
      }    
    } 
    catch (IOException ex)
    {
      // The IOException message carries only the local clusterWriter.lock path.
      String [] obj = new String [1];
      obj[0] = sClusterLockFile;
      String sErr = OiixResourceBundle.getString("S_CLUSTER_LOCKING_IO_EXCEPTION_MSG", obj); // Resource string
      throw new OiitClusterLockNotAvailableException (sErr);
    }
    catch (ClusterException e) 
    {
         _logger.warning(e.getMessage());
         // The message names all remote nodes, not only the one that failed; for {n0,n1,n2} it is
         // "n1,n2". Remote nodes copied before the failure keep their file.
         String [] remoteNodes = new String [(clusterList.length - 1)];
         for(int i=0; i < (clusterList.length-1); i++)
         {
         remoteNodes[i] = clusterList[i+1];
         }   
         String clusterListStr = OiixFunctionOps.implodeList(remoteNodes,",");
         OiiiInstallAreaControl oAreaControl = (OiiiInstallAreaControl)OiiiInstallAreaControl.getInventoryAreaControl();
        String sInvLoc = oAreaControl.getAreaRoot();
         String[] args = new String[2];
         args[0] = clusterListStr;
         args[1] = sInvLoc;
         String sErr = OiixResourceBundle.getString("S_CLUSTER_LOCKING_REMOTE_COPY_FAILURE_MSG", args); // Resource string
         throw new OiitClusterLockNotAvailableException (sErr);
    }
    
    return true;
  }


 /**
  * Is oracle install process running on the cluster node.
  * @param clusterNode - Node to be checked.
  * @param clusterLockFile - Path of the cluster lock file.
  * @return boolean - if true, install process running on the node.
  */
  private static boolean isNodeLocked(String clusterNode, String clusterLockFile) throws IOException, ClusterException
  {
    String sNode = clusterNode;
    String sClusterLockFile = clusterLockFile;
    // Remote files are copied into this scratch directory, suffixed with the node name so fetches
    // from different nodes use different local files.
    String sScratchLoc = System.getProperty("oracle.installer.scratchPath");
    String sScratchFile = null;
    String input = null;
    ClusterCmd clsCmd = new ClusterCmd();

    sScratchFile = OiixPathOps.concatPath(sScratchLoc, CLUSTER_LOCK_FILE + "." + sNode);
    try 
    {   
        // Only the thrown exception matters here; the return value is not used.
        clsCmd.fileExists(sNode, sClusterLockFile);
    }
    catch (ClusterException ce)
    {           
        // cluster lock file does not exist, return false.
        return false;
    }
    try
    {   
        // A copy that reports failure counts as not locked; a ClusterException goes to the caller,
        // which lists the node under remote copy failures.
        if(!clsCmd.copyFileFromNode(sNode, sClusterLockFile, sScratchFile))
        {            
            return false;
        }
    }
    catch (ClusterException ce) 
    {
        throw ce;
    }
    BufferedReader bufIn1 = null;
    try 
    {
      bufIn1 = new BufferedReader( new FileReader (sScratchFile ));
    } 
    catch( FileNotFoundException ex )
    {
      _logger.warning(StringUtil.getStackTrace(ex));
      return false;
    }
    // Read cluster writer lock file
    // This clusterWriter.lock file has the name of node from where inventory file is updated
    input = bufIn1.readLine();
    bufIn1.close();
    // If node name in cluster lock file is different from owner node, 
    // check whether an installation is in progress on this node
    if (!(input.equalsIgnoreCase(m_clusterList[0])))
    {
        // The node named in the fetched lock is the other owner; its nodes.lock is fetched to see
        // whether this node belongs to that owner's list.
        sScratchFile = OiixPathOps.concatPath(sScratchLoc, NODES_LOCK_FILE + "." + input);
        String sDestFile = OiixPathOps.concatPath(getNodesLockLoc(), NODES_LOCK_FILE);
        sDestFile = OiixPathOps.getNativeForm(sDestFile);
        // Native path of writer.lock, whose modification time is queried on the remote node
        String sWriterLockFile =  OiixPathOps.concatPath(getNodesLockLoc(), WRITER_LOCK_FILE);
        sWriterLockFile = OiixPathOps.getNativeForm(sWriterLockFile);
        try
        {
            if(clsCmd.copyFileFromNode(input, sDestFile, sScratchFile))
            {
                try 
                {
                    bufIn1 = new BufferedReader( new FileReader (sScratchFile ));
                } 
                catch( FileNotFoundException ex )
                {
                    _logger.warning(StringUtil.getStackTrace(ex));
                    return false;
                }
                // Only a line equal to this node (ignoring case) leads to the timing check; if no
                // line matches, the node is reported unlocked.
                for(input = bufIn1.readLine(); input != null; input = bufIn1.readLine())
                {       
                    if(input.equalsIgnoreCase(sNode))
                    {
                        // Since we have found a match, stat the file and wait for 3 seconds, 
                        // If the time changes, then we have an installation in progress
                        long ltime1 = clsCmd.getModificationTime(sNode, sWriterLockFile);
                        try 
                        {
                            Thread.currentThread().sleep(3000L);
                        } 
                        catch (InterruptedException ie)
                        {
                            // An interrupted sleep is only logged; the second sample is then taken
                            // early.
                            _logger.finest(StringUtil.getStackTrace(ie));
                        }
                        long ltime2 = clsCmd.getModificationTime(sNode, sWriterLockFile);
                        // Only a later time counts: 1000 then 1000 gives false, 1000 then 4000
                        // gives true.
                        if(ltime2 > ltime1) 
                        {
                            // looks like an installation in progress is using the
                            // writer.lock file.
                            return true;
                        } 
                        else 
                        {
                            return false;
                        }
                    }
                }
                bufIn1.close();
                return false;
            }
            else
            {
                return false;
            }
        }
        catch (ClusterException ce)
        {
            throw ce;
        }
        
    }
    else
    {
        // owner node and node where lock file exists is same
        return false;
    }
   }

   /**
    * Inventory locks directory, used both locally and as the remote path for nodes.lock,
    * clusterWriter.lock and writer.lock.
    */
   public static String getNodesLockLoc ()
   {
     OiiiInstallAreaControl oAreaControl = (OiiiInstallAreaControl)OiiiInstallAreaControl.getInventoryAreaControl();
     return oAreaControl.getLocksDir();
   }

   /**
    * Full path of clusterWriter.lock in that directory.
    */
   public static String getClusterLockFileLoc()
   {
     return OiixPathOps.concatPath(getNodesLockLoc(), CLUSTER_LOCK_FILE);
   }
}
