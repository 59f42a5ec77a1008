/*
 * Maps platform numbers to an archived flag; a platform with no mapping counts as not archived.
 */
package oracle.sysman.oii.oiii;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Records, per platform, whether a component's data files are staged as an archive.
 */
public class OiiiStageArchiveInfo implements Serializable
{
  private Hashtable m_platArchived = new Hashtable();

  public OiiiStageArchiveInfo()
  {
  }

  public void addPlatStageArchiveInfo(int nPlat, boolean bArchived)
  {
    // A second call for the same platform overwrites the earlier flag.
    m_platArchived.put(Integer.valueOf(nPlat), Boolean.valueOf(bArchived));
  }

  /**
   * True when the files for the platform are archived; false for an unknown platform.
   */
  public boolean isArchiveForPlat(int nPlat)
  {
    Boolean b = (Boolean)m_platArchived.get(Integer.valueOf(nPlat));
    return b != null && b.booleanValue();
  }
}
