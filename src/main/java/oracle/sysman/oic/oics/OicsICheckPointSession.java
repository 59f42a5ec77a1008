package oracle.sysman.oic.oics;

import java.util.HashMap;
import java.util.List;

/**
 * The checkpoints of one checkpoint file, as handed out by an index session.
 */
public interface OicsICheckPointSession
{
  /** Writes the checkpoint file and the component's index file. */
  public void saveCheckPointSession() throws OicsCheckPointException;

  /** Rewrites the index file and sends the files to the session's nodes. */
  public void closeCheckPointSession() throws OicsCheckPointException;

  public OicsICheckPoint getCheckPoint(String sCheckPointName);

  /** Adds the checkpoint, or replaces the same checkpoint object in place. */
  public void addCheckPoint(OicsICheckPoint oCheckPoint);

  public List<OicsICheckPoint> getAllCheckPoints();

  public List<OicsICheckPoint> getAllFailedCheckPoints();

  public OicsICheckPoint getLastFailedCheckPoint();

  public String[] getNodeList();

  public void registerFaultInjectionFile(String sFaultInjectionFileName) throws OicsCheckPointException;

  /** @param iFaultToOccurAt 0 = BEFORE, 1 = POST, 2 = POSTCOMMIT, 3 = POSTTRANSFER */
  public void registerFault(String sCheckPointName, int iFaultToOccurAt);

  public HashMap<String, String> getFaultMap();
}
