/*
 * Builds on the shared platform table, OiixPlatform, which supplies IDs, names and group
 * membership. This class adds name lookups, walks through groups and conversions to and from bit
 * sets. Group queries start from getTLPlatGroups, which collects the group of each platform, and
 * then use isPlatInGroup to test membership. Bit sets are indexed by ID, so they can hold only
 * non-negative IDs, that is, platforms and not groups.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.util.BitSet;
import java.util.Vector;

import oracle.sysman.oii.oiix.OiixEnumException;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * The platforms a component can be made for, as the packaging tool uses
 * them: their IDs, common names ("linux") and display names ("Linux x86"),
 * the platform groups (negative IDs, such as unix), and sets of platforms
 * kept as bit sets (a bit per platform ID). An instance stands for one
 * platform in lists.
 */
public class OiscsPlatform
{
  private int m_iPlatformID;

  public OiscsPlatform(int iPlatformID)
  {
    m_iPlatformID = iPlatformID;
  }

  public int getPlatformID()
  {
    return m_iPlatformID;
  }

  public String getDisplayName()
  {
    return getPlatformName(m_iPlatformID);
  }

  public String toString()
  {
    return getDisplayName();
  }

  // ------------------------------------------------------------- platforms

  /** All platform IDs. */
  public static int[] getPlatforms()
  {
    return OiixPlatform.getPlatforms();
  }

  /** All platform IDs as a vector of Integer. */
  public static Vector getPlatformsAsVect()
  {
    return OiixPlatform.getPlatformsAsVect();
  }

  /** The name of the platform as users see it. */
  public static String getPlatformName(int iPlatform)
  {
    return OiixPlatform.getPlatformDisplayName(iPlatform);
  }

  /** The common name of the platform (or group), as the text files give it. */
  public static String getPlatformCommonName(int iPlatform)
  {
    return OiixPlatform.getPlatformName(iPlatform);
  }

  public static String getPlatformCommonName(Integer oPlatform)
  {
    return getPlatformCommonName(oPlatform.intValue());
  }

  /** The ID of the platform of a common name (or display name); 0 when there is none. */
  public static int getPlatformIDFromCommonName(String sName)
  {
    // The table lookup is tried first. Only when it finds nothing is the trimmed name compared,
    // ignoring case, with each platform's display name. For example, " linux x86 " matches a
    // platform displayed as "Linux x86".
    int iPlat = OiixPlatform.getPlatformIDFromCommonName(sName);
    if (iPlat != 0 || sName == null)
      return iPlat;
    int[] ai = getPlatforms();
    for (int i = 0; i < ai.length; i++)
      if (getPlatformName(ai[i]).equalsIgnoreCase(sName.trim()))
        return ai[i];
    return 0;
  }

  /** Fails unless the ID is a known platform. */
  public static void validatePlatform(int iPlatform) throws OiixEnumException
  {
    int[] ai = getPlatforms();
    for (int i = 0; i < ai.length; i++)
      if (ai[i] == iPlatform)
        return;
    // The check is made against getPlatforms() only, so a group ID fails here.
    throw new OiixEnumException("Unknown platform: " + iPlatform);
  }

  // ---------------------------------------------------------------- groups

  /** The ID of the group of a common name; 0 when there is none. */
  public static int getPlatGroupIDFromCommonName(String sName)
  {
    return OiixPlatform.getPlatGroupIDFromCommonName(sName);
  }

  public static String getPlatGroupCommonName(int iGroup)
  {
    return OiixPlatform.getPlatformName(iGroup);
  }

  /** The name of a group shown to users (as the installer shows platforms). */
  public static String getPlatGroupDisplayName(int iGroup)
  {
    String s = OiixPlatform.getPlatformDisplayName(iGroup);
    // Falls back to the common name when the table has no display name for the group.
    return s == null || s.length() == 0 ? getPlatGroupCommonName(iGroup) : s;
  }

  /** All the groups the platforms belong to (the top level groups, none lies in another). */
  public static int[] getTLPlatGroups()
  {
    Vector v = new Vector();
    int[] ai = getPlatforms();
    for (int i = 0; i < ai.length; i++)
    {
      // Each platform adds its group once, and non-negative results are skipped as not being
      // groups. The result keeps first-seen order with no duplicates.
      Integer oGroup = Integer.valueOf(OiixPlatform.getPlatGroup(ai[i]));
      if (oGroup.intValue() < 0 && !v.contains(oGroup))
        v.addElement(oGroup);
    }
    int[] aiGroups = new int[v.size()];
    for (int i = 0; i < aiGroups.length; i++)
      aiGroups[i] = ((Integer)v.elementAt(i)).intValue();
    return aiGroups;
  }

  /** True when the platform belongs to the group (or is the group). */
  public static boolean isPlatInGroup(int iGroup, int iPlatform)
  {
    return OiixPlatform.isPlatInGroup(iGroup, iPlatform);
  }

  /** The platforms (Integer) of the group. */
  public static Vector getPlatsInGroup(int iGroup)
  {
    Vector v = new Vector();
    int[] ai = getPlatforms();
    for (int i = 0; i < ai.length; i++)
      if (ai[i] != iGroup && isPlatInGroup(iGroup, ai[i]))
        v.addElement(Integer.valueOf(ai[i]));
    return v;
  }

  /** The platforms of the group and of the groups within it. */
  public static Vector getAllPlatsInGroup(int iGroup)
  {
    // Starts with the direct members, then adds the members of each subgroup by recursion,
    // skipping any already present.
    Vector v = getPlatsInGroup(iGroup);
    Vector vGroups = getPlatGroupsInGroup(iGroup);
    for (int i = 0; i < vGroups.size(); i++)
    {
      Vector vSub = getAllPlatsInGroup(((Integer)vGroups.elementAt(i)).intValue());
      for (int j = 0; j < vSub.size(); j++)
        if (!v.contains(vSub.elementAt(j)))
          v.addElement(vSub.elementAt(j));
    }
    return v;
  }

  /** The groups (Integer) lying within the group. */
  public static Vector getPlatGroupsInGroup(int iGroup)
  {
    Vector v = new Vector();
    // Only groups returned by getTLPlatGroups are candidates, so a group that no platform reports
    // as its own group is never found here.
    int[] aiGroups = getTLPlatGroups();
    for (int i = 0; i < aiGroups.length; i++)
      if (aiGroups[i] != iGroup && isPlatInGroup(iGroup, aiGroups[i]))
        v.addElement(Integer.valueOf(aiGroups[i]));
    return v;
  }

  // ------------------------------------------------------------- bit sets

  public static BitSet getBitSetFromPlatformsIntArray(int[] aiPlats)
  {
    BitSet bs = new BitSet();
    for (int i = 0; aiPlats != null && i < aiPlats.length; i++)
      if (aiPlats[i] >= 0)
        bs.set(aiPlats[i]);
    return bs;
  }

  public static BitSet getBitSetFromPlatformsVector(Vector vPlats)
  {
    BitSet bs = new BitSet();
    for (int i = 0; vPlats != null && i < vPlats.size(); i++)
    {
      // Elements may be any Number, and a null vector gives an empty set.
      int iPlat = ((Number)vPlats.elementAt(i)).intValue();
      if (iPlat >= 0)
        bs.set(iPlat);
    }
    return bs;
  }

  public static BitSet getBitSetFromPlatformsVector(OiscuUniqueVector uvPlats)
  {
    return getBitSetFromPlatformsVector(uvPlats == null ? null : uvPlats.toVector());
  }

  public static int[] getPlatformsIntArrayFromBitSet(BitSet bs)
  {
    // The array is sized by the count of set bits and filled in rising order. For example, bits
    // {2, 5} give [2, 5], and null gives an empty array.
    int[] ai = new int[bs == null ? 0 : bs.cardinality()];
    int n = 0;
    for (int i = bs == null ? -1 : bs.nextSetBit(0); i >= 0; i = bs.nextSetBit(i + 1))
      ai[n++] = i;
    return ai;
  }

  /** The platforms of the bit set as a unique list of Integer. */
  public static OiscuUniqueVector getPlatformsVectorFromBitSet(BitSet bs)
  {
    OiscuUniqueVector uv = new OiscuUniqueVector("java.lang.Integer");
    int[] ai = getPlatformsIntArrayFromBitSet(bs);
    for (int i = 0; i < ai.length; i++)
    {
      try
      {
        uv.addElement(Integer.valueOf(ai[i]));
      }
      catch (OiscuCannotAddException e)
      {
      }
    }
    return uv;
  }
}
