/*
 * Read-only contract for listing and opening a remote node's checkpoint files of one component.
 */
package oracle.sysman.oic.oics;

import java.util.HashMap;

/**
 * The checkpoint sessions of one component on a remote node, read from a local copy of the
 * node's index file.
 */
public interface OicsIRemoteCheckPointIndexSession
{
  public String getRemoteNode();

  public OicsIRemoteCheckPointSession getRemoteCheckPointSession(String sCheckPointFileLocation);

  public HashMap getFailedCheckPointFiles();

  public HashMap getAllCheckPointFiles();
}
