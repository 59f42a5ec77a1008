/*
 * Read-only contract for querying the checkpoints of one remote file, by name or by failure.
 */
package oracle.sysman.oic.oics;

import java.util.List;

/**
 * Read-only view of a checkpoint file fetched from a remote node.
 */
public interface OicsIRemoteCheckPointSession
{
  public OicsICheckPoint getCheckPoint(String sCheckPointName);

  public List getAllCheckPoints();

  public List getAllFailedCheckPoints();

  public OicsICheckPoint getLastFailedCheckPoint();

  public String getRemoteNode();
}
