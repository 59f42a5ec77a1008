package oracle.sysman.oic.oics;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiip.oiipg.OiipgClusterOps;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteOpsException;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixPathOps;

/**
 * OicsRemoteCheckPointIndexSession object holds the HashMap
        contains the list of OicsIRemoteCheckPointSession objects.
 */

public class OicsRemoteCheckPointIndexSession implements OicsIRemoteCheckPointIndexSession
{
  //Global Class Variable-Logger
  private static final Logger _logger=
     Logger.getLogger(OicsRemoteCheckPointIndexSession.class.getName());

   public String component = null;

   public String oracleBase= null;

   public String indexLoc  = null;

   //Contains node of Checkpoint session.
   public String remoteNode = null;

  //List containing OicsRemoteCheckPointSession session objects.
  public Vector checkPointSessions =  null;

  //Map of this index session's session objects keyed by checkpoint file name.
  private HashMap checkPointSession_List = null;

  //Failed checkpoint files.
  public HashMap m_failedCheckPointFiles = null;

  //All checkpoint files listed in the index.
  public HashMap m_allCheckPointFiles = null;


  /**
   * Constructor
   * @param remoteNode Remote node type.
   * @param oracleBase Path till oracle base.
   * @param component Name of the component.
   */
  public OicsRemoteCheckPointIndexSession(String remoteNode,String oracleBase,String component)
  {
      OicsCheckPointUtil util = new OicsCheckPointUtil();

      this.oracleBase = oracleBase;
      this.component = component;

      this.remoteNode = remoteNode;

      // Remote index path, oracleBase/checkpoints/component/index.xml, taken to be the same on the
      // remote node as locally.
      String sFileName = OiixPathOps.concatPath(oracleBase, "checkpoints");
      sFileName = OiixPathOps.concatPath(sFileName, component);
      sFileName = OiixPathOps.concatPath(sFileName, "index.xml");

      boolean fileExists = true;

      if(fileExists)
      {
        try {
            // A failed copy is only logged. The check on the local copy below decides whether
            // anything is read.
            copyIndexFileToLocalNode(remoteNode,sFileName);
        }catch (oracle.sysman.oic.oics.OicsCheckPointException e){
            _logger.info("Checkpoint:" + e.getMessage());
        }

        String locOfIndex = OiixPathOps.concatPath(oracleBase, "checkpoints");
        locOfIndex = OiixPathOps.concatPath(locOfIndex, component);
        locOfIndex = OiixPathOps.concatPath(locOfIndex, "index.xml");
        // Local copies carry the remote node name as a suffix, for example index.xml from node2
        // lands as index.xml.node2, so copies from different nodes do not overwrite each other.
        locOfIndex = locOfIndex + "." + remoteNode;

        boolean copiedIndexToLocalNode = util.fileExists(locOfIndex);

        if(copiedIndexToLocalNode)
        {
          _logger.info("Checkpoint:Index file :" + sFileName + " found.");

          //The index file found on remote site. Build the index file locally and get the reference to index object.
          OicsCheckPointIndexReader chkPointIndxReader = new OicsCheckPointIndexReader(locOfIndex);

          try{
              // A failed build is only logged. The reader's static map of files is still consulted
              // below.
              chkPointIndxReader.buildIndex();
          }catch(oracle.sysman.oic.oics.OicsCheckPointException oce)
          {
              _logger.info("Checkpoint:" + oce.getMessage());
          }

          //All checkpoint files.
          if(OicsCheckPointIndexReader.m_allCheckPointFiles != null)
          {
              m_allCheckPointFiles = new HashMap();
              // Entries are copied out of the reader's static map, so a later index build does not
              // change this session's map.
              m_allCheckPointFiles.putAll(OicsCheckPointIndexReader.m_allCheckPointFiles);
          }

          if(m_allCheckPointFiles != null)
          {
          Set keySet = m_allCheckPointFiles.keySet();
          Iterator iter = keySet.iterator();

          // Every listed file is copied before any session is built. Copy failures are only
          // logged, so the other files are still fetched.
          String chkPointFile = "";

          //Get the checkpoint files from Remote nodes to the local node.
          while(iter.hasNext())
          {
              chkPointFile = (String) iter.next();

              try {
                    copyCheckPointFilesToLocalNode(remoteNode,chkPointFile);
              }catch (oracle.sysman.oic.oics.OicsCheckPointException e){
                  _logger.info("Checkpoint:" + e.getMessage());
              }
          }

          iter = keySet.iterator();

          String nameOfChkPointFile = "";

          //Create an OicsRemoteCheckPointSession for each checkpoint file listed in the index,
          //keeping them in the vector of sessions and in the map keyed by checkpoint file name.

          while(iter.hasNext())
          {
              nameOfChkPointFile = (String) iter.next();

              //Check if the checkpoint file for which the session has to be created exits on local node.
              //If it does not exist, it will not create the session for this checkpoint session.

              String checkpointFileOnlyForParsingonLocal = nameOfChkPointFile + "." + remoteNode;

              // Files whose local copy is missing, for example because the copy above failed, get
              // no session and are only logged.
              if(util.fileExists(checkpointFileOnlyForParsingonLocal))
              {
                  OicsRemoteCheckPointSession oicsSession  = new OicsRemoteCheckPointSession(remoteNode,nameOfChkPointFile);

                  // The index session is handed over only when the index maps this file to a
                  // non-null value. It is kept in a static field of OicsRemoteCheckPointSession,
                  // so the last one set applies to all sessions.
                  if(m_allCheckPointFiles.get(nameOfChkPointFile) != null)
                  {
                    oicsSession.setIndexSessionObject(this);
                  }

                  if(checkPointSessions == null)
                  {
                      checkPointSessions = new Vector();
                  }
                  checkPointSessions.add(oicsSession);

                  if(checkPointSession_List == null)
                  {
                      checkPointSession_List = new HashMap();
                  }
                  // This map belongs to this index session, so entries for the same checkpoint
                  // file name from another node are kept in that node's own map.
                  checkPointSession_List.put(nameOfChkPointFile,oicsSession);

                  //Failed checkpoint files.
                  if(oicsSession.getFailedCheckPointFiles() != null && m_failedCheckPointFiles == null)
                  {
                      m_failedCheckPointFiles = new HashMap(oicsSession.getFailedCheckPointFiles());
                  }
              }
              else
              {
                  _logger.info("Checkpoint:Entry in index.xml for file:"+nameOfChkPointFile+" is invalid,file does not exist");
              }
          }
          }
        }
        else
        {
            _logger.info("Checkpoint:Index file :" + sFileName + " not copied to local node.");
        }
      }
  }

  /**
   * Method retuns the remote node
   * @return String - NodeType.
   */
  @Override
  public String getRemoteNode()
  {
    if(remoteNode != null)
      return remoteNode;

    return null;
  }

  /**
   * Method retuns the Remote CheckPoint session object for the given checkpoint file name.
   * @return OicsIRemoteCheckPointSession - Remote  checkpoint Session object.
   */
  @Override
  public OicsIRemoteCheckPointSession getRemoteCheckPointSession(String checkPointFileLocation)
  {
      // Looks up this index session's map, so only sessions built for this node are returned.
      if (checkPointSession_List != null && checkPointSession_List.get(checkPointFileLocation) != null)
      {
        return (OicsIRemoteCheckPointSession) checkPointSession_List.get(checkPointFileLocation);
      }

      return null;
  }

  /**
   * Method returns the failed checkpoint files.
   * @return HashMap of failed checkpoint files.
   */
  @Override
  public HashMap getFailedCheckPointFiles()
  {
      return m_failedCheckPointFiles;
  }

  /**
   * Method returns all the checkpoint files listed in the index.
   * @return HashMap of all checkpoint files.
   */
  @Override
  public HashMap getAllCheckPointFiles()
  {
      return m_allCheckPointFiles;
  }


  /**
   * Method copies the index file to local system
   * @param remoteNode Remote node on which the index file is copied and built.
   *@param sFileName Index file name to be copied/built.
   * @throws oracle.sysman.oic.oics.OicsCheckPointException
   */
  private void copyIndexFileToLocalNode(String remoteNode,String sFileName)throws OicsCheckPointException
  {
          String folderLocation = OiixPathOps.concatPath(oracleBase , "checkpoints");
          folderLocation = OiixPathOps.concatPath(folderLocation, component);
          folderLocation = OiixPathOps.concatPath(folderLocation, "index.xml");
          folderLocation = folderLocation + "."+ remoteNode;

          File oOutputFile = new File(folderLocation);
          File oOutputDir = oOutputFile.getParentFile();

          if(!oOutputDir.exists())
          {
            OiixFileOps.mkdirs(oOutputDir);
          }

          // indexLoc is set before the transfer, so it holds the local path even when the transfer
          // then fails.
          indexLoc = folderLocation;

          try {
            OiipgClusterOps.transferFileFromNode(remoteNode, sFileName, folderLocation);
          }
          catch (OiipgRemoteOpsException e) {
                _logger.info("Checkpoint:" + e.getErrorMessage());
                throw new OicsCheckPointException(e.getMessage());
          }
          // Reached only on success, since the catch rethrows.
          _logger.info("Checkpoint:Transferring file " +sFileName + "from remote nodes to local node at " + folderLocation);
  }

  /**
   * Method copies the checkpoint file to local system
   * @param remoteNode Remote node from which the checkpoint file is copied.
   * @param sFileName checkpoint file name to be copied/built.
   * @throws oracle.sysman.oic.oics.OicsCheckPointException
   */
  private void copyCheckPointFilesToLocalNode(String remoteNode,String sFileName)throws OicsCheckPointException
  {
          // The copy sits beside the given path with the node name appended. Its parent directory
          // is not created here.
          String folderLocation = sFileName + "."+ remoteNode;
          try {
                OiipgClusterOps.transferFileFromNode(remoteNode, sFileName, folderLocation);
          }
          catch (OiipgRemoteOpsException e) {
                _logger.info("Checkpoint:" + e.getErrorMessage());
                throw new OicsCheckPointException(e.getMessage());
          }
          _logger.info("Checkpoint:Transferring file " +sFileName + "from remote nodes to local node at " + folderLocation);
  }
}
