/*
 * A mutable holder for one top level component's readme settings, filled through setters. It holds
 * the readme directory, a map from install type ID to file name, the default readme, and whether
 * to show a readme and which one.
 */
package oracle.sysman.oii.oiii;

import java.util.HashMap;
import java.util.Map;

/**
 * The readme files of a top level component of a ship home: the readme directory, one file per
 * install type, the default file, and whether (and which) readme is to be shown.
 */
public class OiiiReleaseNotesInfo
{
  private String m_sTLCompName;
  private String m_sReadmeLoc;
  private Map m_readmeDetails = new HashMap();   // install type ID -> file name
  private String m_sDefaultReadme;
  /**
   * Readmes are not shown unless setShowReadme is called.
   */
  private boolean m_bShowReadme = false;
  private String m_sReadmeToBeShown;

  public OiiiReleaseNotesInfo(String sTLCompName, String sReadmeLoc)
  {
    m_sTLCompName = sTLCompName;
    m_sReadmeLoc = sReadmeLoc;
  }

  public String getTLReadmeCmpName()
  {
    return m_sTLCompName;
  }

  public String getReadmeLoc()
  {
    return m_sReadmeLoc;
  }

  public Map getReadmeDetails()
  {
    return m_readmeDetails;
  }

  public void setReadmeDetails(HashMap details)
  {
    // A null map becomes an empty one, and a given map is kept without copying.
    m_readmeDetails = (details == null) ? new HashMap() : details;
  }

  public String getDefaultReadme()
  {
    return m_sDefaultReadme;
  }

  public void setDefaultReadme(String sReadme)
  {
    m_sDefaultReadme = sReadme;
  }

  public boolean isReadmeTobeShown()
  {
    return m_bShowReadme;
  }

  public void setShowReadme(boolean bShow)
  {
    m_bShowReadme = bShow;
  }

  public void setReadmeFileTobeShown(String sFile)
  {
    m_sReadmeToBeShown = sFile;
  }
}
