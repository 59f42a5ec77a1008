package oracle.sysman.ois.oisc.oiscs;

import java.util.Vector;

import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * A node in a platform-group tree, identified by its group ID. It holds the directly listed
 * platforms and the nested subgroups.
 */
public class OiscsPlatformGroup extends OiixPlatform implements OiscfIVisible
{
  private int m_PlatformGroupID;

  private Vector m_oPlatforms;

  private Vector m_oPlatformGroups;

  /**
   * Constructor to accept just platform group ID.
   *
   * @param piGroupID
   */
  public OiscsPlatformGroup(int piGroupID)
  {
    // Fills both lists from the platform definitions. Each subgroup is built the same way, so the
    // whole tree below this ID is created.
    super();

    m_PlatformGroupID = piGroupID;

    m_oPlatforms      = new Vector();
    m_oPlatformGroups = new Vector();

    Vector lPlatforms = OiscsPlatform.getPlatsInGroup(m_PlatformGroupID);

    for (int j = 0; j < lPlatforms.size(); j++)
    {
      int     lPlatID  = ((Integer) lPlatforms.elementAt(j)).intValue();
      OiscsPlatform lPlatObj = new OiscsPlatform(lPlatID);
      AddPlatform(lPlatObj);
    }

    Vector lPlatformGroups = OiscsPlatform.getPlatGroupsInGroup(m_PlatformGroupID);

    for (int j = 0; j < lPlatformGroups.size(); j++)
    {
      int lPlatGroupID = ((Integer) lPlatformGroups.elementAt(j)).intValue();
      OiscsPlatformGroup lPlatGroupObj = new OiscsPlatformGroup(lPlatGroupID);
      AddPlatformGroup(lPlatGroupObj);
    }
  }

  /**
   * Constructor that builds only the subgroup tree, without platforms.
   * Subgroups are skipped as well when piNoPlatformsOnly is true.
   *
   * @param piGroupID
   * @param piNoPlatformsOnly
   */
  public OiscsPlatformGroup(int piGroupID, boolean piNoPlatformsOnly)
  {
    // Builds a group that never receives platforms from this constructor.
    super();

    m_PlatformGroupID = piGroupID;

    m_oPlatforms      = new Vector();
    m_oPlatformGroups = new Vector();

    // With true the group stays empty. With false the subgroup tree is built recursively, still
    // without platforms.
    if (!piNoPlatformsOnly)
    {
      Vector lPlatformGroups = OiscsPlatform.getPlatGroupsInGroup(m_PlatformGroupID);

      for (int j = 0; j < lPlatformGroups.size(); j++)
      {
        int lPlatGroupID = ((Integer) lPlatformGroups.elementAt(j)).intValue();
        OiscsPlatformGroup lPlatGroupObj = new OiscsPlatformGroup(lPlatGroupID, false);
        AddPlatformGroup(lPlatGroupObj);
      }
    }
  }


  /**
   * Retrieves ID of the OiscsPlatformGroup object requested.
   *
   * @return int
   */
  public int getPlatformGroupID()
  {
    return m_PlatformGroupID;
  }

  /**
   * Add a platform to the specified platform group. Check that it is not already there.
   *
   * @param piPlatObj
   */
  public void AddPlatform(OiscsPlatform piPlatObj)
  {
    // Platforms are matched by ID, so adding one that is already present is a no-op.
    if (FindPlatform(piPlatObj) != -1)
      return;
    if (m_oPlatforms != null)
      m_oPlatforms.addElement(piPlatObj);
  }

  /**
   * Add a platform to the specified platform group and all subgroups.
   *
   * @param piPlatObj
   */
  public void AddPlatformRecursive(OiscsPlatform piPlatObj)
  {
    // Adds the platform here only if a freshly built, fully populated group with the same ID lists
    // it directly. Then it descends into each subgroup that contains it.
    if (FindPlatform(piPlatObj) != -1)
    {
    }
    else
    {
      // Builds a full tree on every call, just to test direct membership.
      OiscsPlatformGroup lGroup = new OiscsPlatformGroup(this.getPlatformGroupID());
      if (lGroup.FindPlatform(piPlatObj) != -1)
        m_oPlatforms.addElement(piPlatObj);
    }
    for (int i = 0; i < this.getGroupCount(); i++)
    {
      // Only subgroups whose definition includes the platform are visited. Other branches are left
      // unchanged.
      if (OiscsPlatform.isPlatInGroup(((OiscsPlatformGroup) m_oPlatformGroups.elementAt(i)).getPlatformGroupID(), piPlatObj.getPlatformID()))
        ((OiscsPlatformGroup) m_oPlatformGroups.elementAt(i)).AddPlatformRecursive(piPlatObj);
    }

  }

  /**
   * Add a platform group to the specified platform group.
   *
   * @param piPlatGroupObj
   */
  public void AddPlatformGroup(OiscsPlatformGroup piPlatGroupObj)
  {
    // Subgroups are matched by group ID, so a second group with the same ID is not added.
    if (FindPlatformGroup(piPlatGroupObj) != -1)
      return;

    if (m_oPlatformGroups != null)
      m_oPlatformGroups.addElement(piPlatGroupObj);
  }

  /**
   * Remove a platform from the specified platform group.
   *
   * @param piPlatObj
   */
  public void RemovePlatform(OiscsPlatform piPlatObj)
  {
    // A platform that is not found leaves the list unchanged.
    int index = FindPlatform(piPlatObj);
    if (index != -1)
    {
      m_oPlatforms.removeElementAt(index);
    }
  }

  /**
   * Remove a platform group from the specified platform group.
   *
   * @param piPlatGroupObj
   */
  public void RemovePlatformGroup(OiscsPlatformGroup piPlatGroupObj)
  {
    int index = FindPlatformGroup(piPlatGroupObj);
    if (index != -1)
    {
      m_oPlatformGroups.removeElementAt(index);
    }
  }

  /**
   * Find out how many platforms are in the specified group.
   *
   * @return int
   */
  public int getPlatCount()
  {
    return m_oPlatforms.size();
  }

  /**
   * Find out how many groups are in the specified group.
   *
   * @return int
   */
  public int getGroupCount()
  {
    return m_oPlatformGroups.size();
  }

  /**
   * Get count for all platforms inside this group and it's subgroups.
   *
   * @return int
   */
  public int getPlatCountRecursive()
  {
    // Counts every occurrence. A platform listed in two subgroups counts twice here, but appears
    // once in getALLPlatforms.
    int Total = m_oPlatforms.size();
    for (int i = 0; i < m_oPlatformGroups.size(); i++)
    {
      Total += ((OiscsPlatformGroup) (m_oPlatformGroups.elementAt(i))).getPlatCountRecursive();
    }
    return Total;
  }

  /**
   * Get Platform within this group based on index.
   *
   * @param index
   * @return OiscsPlatform
   */
  public OiscsPlatform getPlatform(int index)
  {
    return (OiscsPlatform) m_oPlatforms.elementAt(index);
  }

  /**
   * Get PlatformGroup within this group based on index.
   *
   * @param index
   * @return OiscsPlatformGroup
   */
  public OiscsPlatformGroup getPlatformGroup(int index)
  {
    return (OiscsPlatformGroup) m_oPlatformGroups.elementAt(index);
  }

  /**
   * Get a complete array for all platforms inside a platform and all subgroups.
   * Any/all duplicates should be eliminated at this point.
   *
   * @return int[]
   */
  public int[] getALLPlatforms()
  {

    // Collects IDs in order: direct platforms first, then each subgroup depth-first. Adds that
    // throw are skipped silently.
    OiscuUniqueVector lAllPlatforms = new OiscuUniqueVector("java.lang.Integer");
    for (int i = 0; i < m_oPlatforms.size(); i++)
    {
      try
      {
        lAllPlatforms.addElement(new Integer (((OiscsPlatform) (m_oPlatforms.elementAt(i))).getPlatformID()));
      }
      catch (OiscuCannotAddException e)
      {}
    }
    for (int i = 0; i < m_oPlatformGroups.size(); i++)
    {
      int[] lPlatArray = ((OiscsPlatformGroup) (m_oPlatformGroups.elementAt(i))).getALLPlatforms();
      for (int j = 0; j < lPlatArray.length; j++)
      {
        try
        {
          lAllPlatforms.addElement(new Integer (lPlatArray[j]));
        }
        catch (OiscuCannotAddException e)
        {}
      }
    }

    // Copies the IDs into an int array in the same order.
    int[] lAllPlatArray = new int[lAllPlatforms.size()];
    for (int i = 0; i < lAllPlatforms.size(); i++)
      lAllPlatArray[i] = ((Integer) lAllPlatforms.elementAt(i)).intValue();

    return lAllPlatArray;
  }

  /**
   * Clear all the subplatforms and subplatgroups from this platformgroup.
   *
   */
  public void removeAll()
  {
    m_oPlatforms.removeAllElements();
    m_oPlatformGroups.removeAllElements();
  }

  /**
   * Find out if a platform exists in this platform group.
   *
   * @param piPlatObj
   * @return int
   */
  public int FindPlatform(OiscsPlatform piPlatObj)
  {
    // Returns -1 when the list is null or has no match. If several entries match, the last index
    // is returned.
    int index = -1;
    if (m_oPlatforms == null)
      return index;
    for (int i = 0; i < m_oPlatforms.size(); i++)
    {
      OiscsPlatform lPlat = (OiscsPlatform) m_oPlatforms.elementAt(i);
      if (lPlat.getPlatformID() == piPlatObj.getPlatformID())
        index = i;
    }
    return index;
  }

  /**
   * Find out if a platform group exists within this platform group.
   *
   * @param piPlatGroupObj
   * @return int
   */
  public int FindPlatformGroup(OiscsPlatformGroup piPlatGroupObj)
  {
    // Same rule as FindPlatform, keyed by group ID.
    int index = -1;
    if (m_oPlatformGroups == null)
      return index;
    for (int i = 0; i < m_oPlatformGroups.size(); i++)
    {
      OiscsPlatformGroup lPlatGroup = (OiscsPlatformGroup) m_oPlatformGroups.elementAt(i);
      if (lPlatGroup.getPlatformGroupID() == piPlatGroupObj.getPlatformGroupID())
        index = i;
    }
    return index;
  }

  /**
   * Check to ensure that each object in the tree contains valid platforms.
   *
   * @return boolean
   */
  public boolean IsValid()
  {
    for (int i = 0; i < m_oPlatforms.size(); i++)
    {
      OiscsPlatform lPlat = (OiscsPlatform) m_oPlatforms.elementAt(i);
      // A platform ID of 0 makes the whole tree invalid.
      if (lPlat.getPlatformID() == 0)
        return false;
    }

    for (int i = 0; i < m_oPlatformGroups.size(); i++)
    {
      OiscsPlatformGroup lPlatGroup = (OiscsPlatformGroup) m_oPlatformGroups.elementAt(i);
      // Stops at the first invalid subgroup found.
      if (!lPlatGroup.IsValid())
        return false;
    }
    return true;
  }

  /**
   * Display Name for Platform Group.
   *
   * @return String
   */
  public String getDisplayName()
  {
    return(OiscsPlatform.getPlatGroupDisplayName(m_PlatformGroupID));
  }

  /**
   * Construct array of the platform groups to which the platforms belong.
   *
   * @param plats
   * @return OiscsPlatformGroup[]
   */
  public static OiscsPlatformGroup[] getPlatformsGroups(int[] plats)
  {
    // Returns null, not an empty array, when there are no top-level groups or no platforms.
    int[] allPlatGroups = OiscsPlatform.getTLPlatGroups();
    if ((allPlatGroups == null || allPlatGroups.length == 0) || (plats == null || plats.length == 0))
      return null;

    Vector otempPlatGroup = new Vector(allPlatGroups.length);

    for (int i = 0; i < allPlatGroups.length; i++)
    {
      for (int j = 0; j < plats.length; j++)
      {
        if (OiscsPlatform.isPlatInGroup(allPlatGroups[i], plats[j]))
        {
          // The new object is only a lookup key. Since equals compares IDs only, indexOf finds an
          // existing group with this ID, and the new object is then dropped.
          OiscsPlatformGroup grp = new OiscsPlatformGroup(allPlatGroups[i], false);
          int    ndx = otempPlatGroup.indexOf(grp);
          if (ndx == -1)
          {
            otempPlatGroup.addElement(grp);
          }
          else
          {
            grp = (OiscsPlatformGroup) otempPlatGroup.elementAt(ndx);
          }

          // Adds the platform to the kept group and to the matching subgroups inside it.
          grp.AddPlatformRecursive(new OiscsPlatform(plats[j]));
        }
      }
    }

    int nGrps = otempPlatGroup.size();
    OiscsPlatformGroup[] aPlatGrps = new OiscsPlatformGroup[nGrps];

    for (int i = 0; i < nGrps; i++)
      aPlatGrps[i] = (OiscsPlatformGroup) otempPlatGroup.elementAt(i);

    return aPlatGrps;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object o)
  {
    // Equality depends only on the group ID, not on contents. getPlatformsGroups relies on this.
    if (o instanceof OiscsPlatformGroup)
    {
      OiscsPlatformGroup grp = (OiscsPlatformGroup) o;
      if (grp.m_PlatformGroupID == m_PlatformGroupID)
        return true;
      else
        return false;
    }
    else
      return false;
  }

  /**
   * Clean up this group object. Does nothing.
   *
   */
  public void cleanup()
  {
  }
}
