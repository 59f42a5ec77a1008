/*
 * Holds the list file names for one disk. OiijFastCopyCompDetails fills it through its per-disk
 * setters and reads it back when it gathers the files to fetch. Each name is null until set, and
 * those iterators skip null or empty names. The done flag starts false and changes only through
 * setDoneFastCopy.
 */
package oracle.sysman.oii.oiij;

/**
 * The fast copy files of one disk of a top level component: the lists of
 * jars to extract and of files to copy as they are, for the component and
 * its patches, and the script that sets the permissions.
 */
public class OiijFastCopyPhaseDiskDetails
{
  private int m_nDisk;
  private String m_sDefaultJarList;
  private String m_sExpandedFilesList;
  private String m_sPatchDefaultJarList;
  private String m_sPatchExpandedFilesList;
  private String m_sPermsScript;
  private boolean m_bDone = false;

  public OiijFastCopyPhaseDiskDetails(int nDisk)
  {
    m_nDisk = nDisk;
  }

  public int getDisk()
  {
    return m_nDisk;
  }

  public String getDefaultJarList()
  {
    return m_sDefaultJarList;
  }

  public void setDefaultJarList(String s)
  {
    m_sDefaultJarList = s;
  }

  public String getExpandedFilesList()
  {
    return m_sExpandedFilesList;
  }

  public void setExpandedFilesList(String s)
  {
    m_sExpandedFilesList = s;
  }

  public String getPatchDefaultJarList()
  {
    return m_sPatchDefaultJarList;
  }

  public void setPatchDefaultJarList(String s)
  {
    m_sPatchDefaultJarList = s;
  }

  public String getPatchExpandedFilesList()
  {
    return m_sPatchExpandedFilesList;
  }

  public void setPatchExpandedFilesList(String s)
  {
    m_sPatchExpandedFilesList = s;
  }

  public String getPermsScript()
  {
    return m_sPermsScript;
  }

  public void setPermsScript(String s)
  {
    m_sPermsScript = s;
  }

  public boolean isFastCopyDone()
  {
    return m_bDone;
  }

  public void setDoneFastCopy(boolean bDone)
  {
    m_bDone = bDone;
  }
}
