/*
 * Collects, for one component identity, the files to instantiate, as filled in by
 * OiisGenActionsReader.
 */
package oracle.sysman.oii.oiis;

import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;

/**
 * Files of a component whose variable references are replaced after its files are copied: the
 * files (relative to the home) and the component they belong to.
 */
public class OiisInstantiateInfo
{
  private OiiiCompInstallID m_cid;
  /**
   * Keeps add order and allows duplicates; getFiles returns this live vector, not a copy.
   */
  private Vector            m_vFiles = new Vector();

  public OiisInstantiateInfo(OiiiCompInstallID cid)
  {
    m_cid = cid;
  }

  public OiiiCompInstallID getCompInstallId()
  {
    return m_cid;
  }

  public void addFile(String sFile)
  {
    m_vFiles.addElement(sFile);
  }

  /**
   * @return the files (String) to instantiate, relative to the home
   */
  public Vector getFiles()
  {
    return m_vFiles;
  }
}
