/*
 * A mutable holder filled through setters, with defaults of type "shiphome", an empty home tag, no
 * restart, an empty bug list and empty properties. The version, description and download location
 * stay null until set.
 */
package oracle.sysman.oii.oiii;

import java.util.ArrayList;
import java.util.Properties;

/**
 * An update (patch) described in the updates metadata: its bug number, the platform it applies
 * to, its type ("shiphome", "oui", "opatch", "one_click"), the home it is for, the release it
 * applies to, whether the install must restart after it, the bugs it fixes and where it was
 * downloaded.
 */
public class OiiiPatchMetadata
{
  private int m_nBug;
  private int m_nPlatform;
  /**
   * Empty rather than null by default.
   */
  private String m_sHomeTag = "";
  /**
   * Any string is accepted, as the setter does no checking.
   */
  private String m_sType = "shiphome";
  private String m_sVersion;
  private boolean m_bRestart = false;
  private ArrayList<Integer> m_bugList = new ArrayList<Integer>();
  private String m_sMetalinkNodeId;
  private String m_sDesc;
  private String m_sReadMe;
  private Properties m_props = new Properties();
  private String m_sDownloadLocation;

  public OiiiPatchMetadata(int nBug, int nPlatform)
  {
    m_nBug = nBug;
    m_nPlatform = nPlatform;
  }

  public int getBug()
  {
    return m_nBug;
  }

  public int getApplicablePlatform()
  {
    return m_nPlatform;
  }

  public void setApplicablePlatform(int nPlatform)
  {
    m_nPlatform = nPlatform;
  }

  public String getHomeTag()
  {
    return m_sHomeTag;
  }

  public void setHomeTag(String sHomeTag)
  {
    m_sHomeTag = sHomeTag;
  }

  public String getType()
  {
    return m_sType;
  }

  public void setType(String sType)
  {
    m_sType = sType;
  }

  public String getVersion()
  {
    return m_sVersion;
  }

  public void setVersion(String sVersion)
  {
    m_sVersion = sVersion;
  }

  public boolean isRestart()
  {
    return m_bRestart;
  }

  public void setRestart(boolean bRestart)
  {
    m_bRestart = bRestart;
  }

  public ArrayList<Integer> getBugList()
  {
    return m_bugList;
  }

  public void setBugList(ArrayList<Integer> bugList)
  {
    // A null list becomes an empty one, and a given list is kept without copying.
    m_bugList = (bugList == null) ? new ArrayList<Integer>() : bugList;
  }

  public String getmetalink_node_id()
  {
    return m_sMetalinkNodeId;
  }

  public void setmetalink_node_id(String sId)
  {
    m_sMetalinkNodeId = sId;
  }

  public String getDesc()
  {
    return m_sDesc;
  }

  public void setDesc(String sDesc)
  {
    m_sDesc = sDesc;
  }

  public void setreadMe(String sReadMe)
  {
    m_sReadMe = sReadMe;
  }

  /**
   * The properties of the update; each list set is added to those set before.
   */
  public Properties getPropertyList()
  {
    return m_props;
  }

  public void setPropertyList(Properties props)
  {
    // Entries are merged into the existing set, later keys overwrite earlier ones, null is
    // ignored, and nothing is ever removed.
    if (props != null)
      m_props.putAll(props);
  }

  public String getDownloadLocation()
  {
    return m_sDownloadLocation;
  }

  public void setDownloadLocation(String sLoc)
  {
    m_sDownloadLocation = sLoc;
  }

  @Override
  public String toString()
  {
    // With the version unset this gives, for example, "12345 (shiphome, null)".
    return m_nBug + " (" + m_sType + ", " + m_sVersion + ")";
  }
}
