/*
 * Contract for managing a component's checkpoint files through its index: create or fetch a
 * session per checkpoint file, clean one, and list all files or only the failed ones.
 */
package oracle.sysman.oic.oics;

import java.util.HashMap;

/**
 * The checkpoint sessions of one component, listed in
 * &lt;ORACLE_BASE&gt;/checkpoints/&lt;component&gt;/index.xml.
 */
public interface OicsICheckPointIndexSession
{
  public OicsICheckPointSession initCheckPointSession(String sCheckPointFileLocation);

  /**
   * The node list form ties the session to the nodes that its closeCheckPointSession sends files
   * to.
   */
  public OicsICheckPointSession initCheckPointSession(String sCheckPointFileLocation, String[] saNodeList);

  public OicsICheckPointSession getCheckPointSession(String sCheckPointFileLocation);

  public void cleanCheckPointSession(String sFileLoc);

  public boolean isIndexFileExists();

  public HashMap getFailedCheckPointFiles();

  public HashMap getAllCheckPointFiles();

  public void closeCheckPointIndexSession() throws OicsCheckPointException;
}
