package oracle.sysman.oic.oics;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiip.oiipg.OiipgClusterOps;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteFileOperationException;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteOpsException;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixPathOps;

/**
 * OicsCheckPointUtil - Utility class,provides misc. functions for checkpoint framework.
 */
public class OicsCheckPointUtil
{
  //Global Class Variable-Logger
  private static final Logger _logger=
     Logger.getLogger(OicsCheckPointUtil.class.getName());

  /**
   * Method determines if file exists.
   * @param sFileName Name of the file to be checked.
   * @return true when file exists, else false.
   */
  public boolean fileExists(String sFileName)
  {
    // Returns false for a null name as well as for a missing path. A directory also counts as
    // existing, since only File.exists is checked.
    boolean bResult = false;

    if (null != sFileName)
    {
      File fMaster = new File(sFileName);
      if (fMaster.exists())
      {
        bResult = true;
      }
    }

    return bResult;
  }

  /**
   * Method determines if file exists.
   * @param oracleBase Path till oracle base.
   * @param component Name of the component.
   * @param sFileName Name of the file to be checked.
   * @return true when file exists, else false.
   */
  public boolean fileExists(String oracleBase,String component, String sFileName)
  {
      String sDir = OiixPathOps.concatPath(oracleBase, "checkpoints");
      sDir = OiixPathOps.concatPath(sDir, component);
      sFileName = OiixPathOps.concatPath(sDir, sFileName);

      boolean bResult = false;

      if (null != sFileName)
      {
          File fMaster = new File(sFileName);

          if (fMaster.exists())
          {
              bResult = true;
          }
      }

      return bResult;
  }

 /**
   * Method removes file if file exists.
   * @param sFileName Name of the file to be removed
   * @return void
   */
  public void removeFile(String sFileName)
  {
    // A null name makes the File constructor throw NullPointerException. All three outcomes are
    // logged at warning level, and a failed delete is only logged, never thrown.
    File file = new File(sFileName);

    if (file.exists())
    {
      if (file.delete())
        _logger.warning("File " + sFileName + " deleted");
      else
        _logger.warning("File " + sFileName + " could not be deleted");
    }
    else
        _logger.warning("File " + sFileName + " does not exist.");
  }

  /**
   * Method transfers the checkpoint file and the index file from local to remote nodes
   * @param nodeList string array of remote nodes.
   * @param checkPointXMLLoc Location of the checkpoint file to be transferred
   * @param oicsIndexSess OicsCheckPointIndexSession object
   * @throws oracle.sysman.oic.oics.OicsCheckPointException
   * @return void
   */
  public void transferFileToNodes(String[] nodeList,String checkPointXMLLoc,OicsCheckPointIndexSession oicsIndexSess)throws OicsCheckPointException
  {
      // Does nothing when the index session is null. The index file is looked up at
      // oracleBase/checkpoints/component/index.xml, for example /base/checkpoints/db/index.xml.
      if(oicsIndexSess != null)
      {
          String oracleBase = oicsIndexSess.oracleBase;
          String component  = oicsIndexSess.component ;

          String index_fileName = "";

          index_fileName = OiixPathOps.concatPath(oracleBase, "checkpoints");
          index_fileName = OiixPathOps.concatPath(index_fileName, component);
          index_fileName = OiixPathOps.concatPath(index_fileName, "index.xml");

          File indexFile = new File(index_fileName);
          File checkpointFile = new File(checkPointXMLLoc);

          // The checkpoint file is sent first, into the same directory path on each node as it has
          // locally. Its transfer failures are only logged, so the index is still sent.
          if(checkpointFile.exists())
          {
            if(nodeList != null && nodeList.length > 0)
            {
              try
              {
                OiipgClusterOps.transferFileToNodes(nodeList, checkPointXMLLoc, new File(checkPointXMLLoc).getParent());
              }
              catch(OiipgRemoteOpsException e)
              {
                _logger.info("Checkpoint:" + e.getErrorMessage());
              }
              catch(OiipgRemoteFileOperationException e)
              {
                _logger.info("Checkpoint:" + e.getErrorMessage());
              }
            }
          }

          // Unlike the checkpoint file, a failed index transfer is rethrown as
          // OicsCheckPointException after logging. Nothing is sent when the node list is null or
          // empty.
          if(indexFile.exists())
          {
            if(nodeList != null && nodeList.length > 0)
            {
              try
              {
                OiipgClusterOps.transferFileToNodes(nodeList, index_fileName, new File(index_fileName).getParent());
                _logger.info("Checkpoint:Index file:" + index_fileName + " copied to remote nodes");
              }
              catch(OiipgRemoteOpsException e)
              {
                _logger.info("Checkpoint:" + e.getErrorMessage());
                throw new OicsCheckPointException(e.getMessage());
              }
              catch(OiipgRemoteFileOperationException e)
              {
                _logger.info("Checkpoint:" + e.getErrorMessage());
                throw new OicsCheckPointException(e.getMessage());

              }
            }
          }
      }
  }

  /**
   * Method removes the directory locally and from remote nodes.
   * @param dirName Name of the directory to be removed
   * @param checkPointSessions Vector instance.
   * @return void
   */
  public void removeDir(String dirName,Vector checkPointSessions)
  {
      // Each element must be an OicsCheckPointSession or the cast fails. Remote removal failures
      // are logged per session, so the remaining sessions' nodes are still tried.
      if (checkPointSessions.size() > 0)
      {
          Iterator iter  = checkPointSessions.iterator();
          OicsCheckPointSession   oicsSession = null;
          while(iter.hasNext())
          {
              oicsSession  = (OicsCheckPointSession) iter.next();

              if(oicsSession.getNodeList() != null)
              {
                  try{
                      removeDirFromNodes(dirName,oicsSession.getNodeList());
                  }catch (oracle.sysman.oic.oics.OicsCheckPointException e){
                    _logger.info("Checkpoint:" + e.getMessage());
                  }
              }
          }
      }

      // The local directory is deleted after the remote attempts, whether or not they succeeded.
      File f = new File(dirName);
      OiixFileOps.recdelete(f);
  }

    /**
     * Method removes the files of a local folder from remote nodes.
     * @param dirName Name of the folder whose files are removed from the remote nodes
     * @param nodeListDirRemoval Name of the nodeList from which the file is to be removed.
     * @throws oracle.sysman.oic.oics.OicsCheckPointException
     * @return void
     */
  public void removeDirFromNodes(String dirName,String[] nodeListDirRemoval) throws OicsCheckPointException
   {
       // Only names currently listed in the local directory are removed on the nodes, each as the
       // native form of dirName joined with the entry name. The first failure is rethrown and
       // stops the remaining entries.
       if(nodeListDirRemoval != null && nodeListDirRemoval.length != 0)
       {
		   File f = new File(dirName);
           int size = f.list().length;
           String[] listofFiles = f.list();

		   for (int k = 0; k < size; k++)
		   {
               String locOfFile = "";
			   try {
                        locOfFile = OiixPathOps.getNativeForm(OiixPathOps.concatPath(dirName, listofFiles[k]));
                        OiipgClusterOps.removeFileOnNodes(nodeListDirRemoval,locOfFile);
			   }
			   catch (OiipgRemoteOpsException e) {
				   _logger.info("Checkpoint:" + e.getMessage());
                   throw new OicsCheckPointException(e.getMessage());

			   }
		   }
       }
   }

  /**
   * Method create the checkpoints folder on remote node.
   * @param oracleBase Path till oracle base.
   * @param component Name of the component
   * @param listOfNodes string array of remote nodes.
   * @return void
   */
  public void createDirOnNodes(String oracleBase,String component,String[] listOfNodes)
  {
       // Builds the native form of oracleBase/checkpoints/component, the directory that holds
       // index.xml.
       String dirNameToCreate = OiixPathOps.getNativeForm(OiixPathOps.concatPath(oracleBase , "checkpoints"));
       dirNameToCreate = OiixPathOps.getNativeForm(OiixPathOps.concatPath(dirNameToCreate,component));

       OiipgClusterOps.createDirInNodes(listOfNodes, dirNameToCreate);
  }
}
