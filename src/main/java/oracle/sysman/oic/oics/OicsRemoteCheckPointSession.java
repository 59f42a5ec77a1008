package oracle.sysman.oic.oics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * OicsRemoteCheckPointSession Represents the checkpoint session object from remote nodes.
        Derives from OicsIRemoteCheckPointSession
 */

public class OicsRemoteCheckPointSession implements OicsIRemoteCheckPointSession
{
  //Global Class Variable-Logger
  private static final Logger _logger=
     Logger.getLogger(OicsRemoteCheckPointSession.class.getName());

  //Name of the checkpoint file for which the checkpoint session is created.
  public String checkPointXMLLoc = null;

  //Vector of checkpoint elements for which it is successfully created.
  public Vector checkPoints = null;

  //Failed checkpoints handles.
  private Vector failedCheckPoints = null;

  //Failed checkpoint files.
  private HashMap failedCheckpointFiles = null;

  //Represents the remote node.
  private String remoteNode = null;

  private boolean fileSet = true;
  //Singleton object.
  private static OicsRemoteCheckPointIndexSession oicsIndexSess;

  /**
   * Constructor
   * @param remoteNode Remote node type.
   * @param checkPointXMLLoc common XML checkpoint store.
   */
  public OicsRemoteCheckPointSession(String remoteNode,String checkPointXMLLoc)
  {
    OicsCheckPointUtil util = new OicsCheckPointUtil();

    // Reads the local copy fetched from the node, named with the node as suffix, for example
    // cp.xml.node2.
    String checkpointFileNameOnLocalNode = checkPointXMLLoc + "."+ remoteNode;

    if(util.fileExists(checkpointFileNameOnLocalNode))
    {
        this.checkPointXMLLoc =  checkPointXMLLoc;
        this.remoteNode = remoteNode;

        OicsCheckPointReader checkpointReader = new OicsCheckPointReader(checkpointFileNameOnLocalNode);
        try{
                  // A failed build is only logged. The reader's static list is then copied if
                  // present.
                  checkpointReader.buildCheckpoint();
           }catch(oracle.sysman.oic.oics.OicsCheckPointException e){
                  _logger.info("Checkpoint:" + e.getMessage());
           }

        if(OicsCheckPointReader.checkPoints != null)
        {
          // Copied so a later read by another session does not change this list.
          checkPoints = new Vector(OicsCheckPointReader.checkPoints);
        }

        if(checkPoints != null)
        {
        Iterator itr =   checkPoints.iterator();
        OicsICheckPoint oics = null;

        //Process handles of failed checkpoints.
        while(itr.hasNext())
        {
            oics = (OicsICheckPoint) itr.next();

          // State 2 is the FAIL state. Failed checkpoints are kept in file order, so
          // getLastFailedCheckPoint returns the last failed one in the file.
          if(oics.getCheckPointState() == 2)
          {
              if(failedCheckPoints ==null)
              {
                  failedCheckPoints = new Vector();
              }

              // fileSet makes the file be recorded once per session, mapping its name to the
              // remote node, however many checkpoints in it failed.
              if(fileSet)
              {
                  if(failedCheckpointFiles == null)
                  {
                      failedCheckpointFiles = new HashMap();
                  }
                  failedCheckpointFiles.put(checkPointXMLLoc,remoteNode);
                  fileSet = false;
              }
              failedCheckPoints.add(oics);
          }
        }
        }
    }else{
        // When the local copy is missing every field stays null, so getRemoteNode and the other
        // getters return null for this session.
        _logger.info("Checkpoint:CheckpointFile :"+checkPointXMLLoc+" not found,creating one for this session");
    }
  }

  /**
   * Method retuns the checkpoint element for a specified checkpoint name.
   * @param checkPointName Name of the checkpoint element.
   * @return OicsICheckPoint Object or null if not found.
   */
  public OicsICheckPoint getCheckPoint(String checkPointName)
  {
      if(checkPoints  != null)
      {
        int sizeofList = checkPoints.size();
        OicsICheckPoint obj = null;

        for(int k=0;k<sizeofList;k++)
        {
          obj = (OicsICheckPoint)checkPoints.get(k);

          // Names match ignoring case, and the first match in list order wins.
          if(obj.getCheckPointName().equalsIgnoreCase(checkPointName))
            return obj;
        }
      }

    return null;
  }

  /**
   * Method retuns all the checkpoint element in this Checkpoint Session.
   * @return List containing OicsICheckPoint Objects or null.
   */
  public List getAllCheckPoints()
  {
      // Returns the session's own vector, not a copy.
      if(checkPoints != null)
        return checkPoints;
    return null;
  }

  /**
   * Method returns all the failed checkpoint handles of this session.
   * @return List
   */
  @Override
  public List getAllFailedCheckPoints()
  {
        if(failedCheckPoints != null)
          return failedCheckPoints;
        return null;
  }

  /**
   * Method returns the latest failed checkpoint handle of this session.
   * @return OicsICheckPoint
   */
  @Override
  public OicsICheckPoint getLastFailedCheckPoint()
  {
      if(failedCheckPoints != null)
      {
        return (OicsICheckPoint)failedCheckPoints.lastElement();
      }

      return null;
  }

  /**
   * Method returns the failed checkpoint files mapped to their remote node.
   * @return HashMap or null.
   */
  public HashMap getFailedCheckPointFiles()
  {
      if(failedCheckpointFiles != null)
      {
        return failedCheckpointFiles;
      }
      return null;
  }

  /**
   * Modifies the singleton object for OicsRemoteCheckPointIndexSession..
   * @param oicsIndexSessref OicsRemoteCheckPointIndexSession Object.
   */
  public void setIndexSessionObject(OicsRemoteCheckPointIndexSession oicsIndexSessref)
  {
      // The field is static, so this replaces the index session for every
      // OicsRemoteCheckPointSession.
      oicsIndexSess = oicsIndexSessref;
  }

  /**
   * Checkpoint Remote Node.
   * @return String representing remote nodes on which the checkpoint sessions exist.
   */
  @Override
  public String getRemoteNode()
  {
    if(remoteNode != null)
      return remoteNode;

    return null;
  }
}
