/*
 * Adds to the Oracle home data what a ship home properties file supplies: two lists of readme and
 * documentation details for the top level components, and the name and location of the
 * accessibility file, all filled through setters.
 */
package oracle.sysman.oii.oiii;

import java.util.ArrayList;
import java.util.List;

/**
 * The properties of a ship home (the stage being installed from), read from its
 * shiphomeproperties.xml: the Oracle home properties plus the readme and documentation
 * information of the top level components and the accessibility file.
 */
public class OiiiShipHomeInfo extends OiiiOracleHomeInfo
{
  private List m_readmeInfo = new ArrayList();   // of OiiiReleaseNotesInfo
  private List m_docInfo = new ArrayList();      // of OiiiDocDetails
  private String m_sAccessFileName;
  private String m_sAccessLoc;

  /**
   * @param sLocation the stage location
   */
  public OiiiShipHomeInfo(String sLocation)
  {
    super(-1, sLocation, 0);
  }

  public List getReadmeInfoOfTLcomps()
  {
    return m_readmeInfo;
  }

  public void setReadmeInfoOfTLcomps(ArrayList readmeInfo)
  {
    // A null list becomes a new empty list, so getReadmeInfoOfTLcomps never returns null; a
    // non-null list is stored as given, so later changes the caller makes to it show through here.
    m_readmeInfo = (readmeInfo == null) ? new ArrayList() : readmeInfo;
  }

  public List getDocInfoOfTLComps()
  {
    return m_docInfo;
  }

  public void setDocInfoOfTLComps(ArrayList docInfo)
  {
    // Same null rule as the readme list, so getDocInfoOfTLComps never returns null.
    m_docInfo = (docInfo == null) ? new ArrayList() : docInfo;
  }

  public String getAccessFileName()
  {
    return m_sAccessFileName;
  }

  public void setAccessFileName(String sName)
  {
    m_sAccessFileName = sName;
  }

  public String getAccessLoc()
  {
    return m_sAccessLoc;
  }

  public void setAccessLoc(String sLoc)
  {
    m_sAccessLoc = sLoc;
  }
}
