/*
 * Assigns stable small indexes to distinct platform sets so that files can refer to a set by
 * number. getIndex puts each set in sorted order and appends unseen sets, so an index never
 * changes once given. getPlatSet and getPlatforms map an index back to its set, and
 * getRelevantSets picks the indexes that matter for a list of platforms.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Vector;

/**
 * Numbers the platform sets of a component's files: each set (a sorted Vector of Integer platform
 * IDs) gets the index it was first added at.
 */
public class OiisPlatIndexMapping implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** The platform ID that stands for all platforms. */
  public static final int ALL_PLATFORMS = 2000;

  private Vector m_vSets = new Vector();
  /**
   * Set only by the array constructor and returned as is; the set indexes do not use it.
   */
  private int[]  m_aiStagedPlats;

  public OiisPlatIndexMapping()
  {
  }

  /**
   * @param aiStagedPlats the platforms the component is staged for
   */
  public OiisPlatIndexMapping(int[] aiStagedPlats)
  {
    m_aiStagedPlats = aiStagedPlats;
  }

  /**
   * @return whether the bits include the all-platforms ID
   */
  public static boolean isPlatAllBitSet(BitSet bsPlats)
  {
    return bsPlats != null && bsPlats.get(ALL_PLATFORMS);
  }

  public int[] getStagedPlatforms()
  {
    return m_aiStagedPlats;
  }

  /**
   * The index of the platform set, added when not yet known.
   */
  public int getIndex(Vector vPlats)
  {
    Vector vSet = OiisLangIndexMapping.sortedCopy(vPlats);
    // Vector equality compares elements in order, which is why the sorted copy is searched. Adding
    // [3, 1] and then [1, 3] gives index 0 both times.
    int i = m_vSets.indexOf(vSet);
    if (i < 0)
    {
      m_vSets.addElement(vSet);
      i = m_vSets.size() - 1;
    }
    return i;
  }

  /**
   * @return the platform IDs (Integer) of the set, or null for an unknown index
   */
  public Vector getPlatSet(int iIndex)
  {
    return (iIndex >= 0 && iIndex < m_vSets.size()) ? (Vector) m_vSets.elementAt(iIndex) : null;
  }

  public int[] getPlatforms(int iIndex)
  {
    Vector vSet = getPlatSet(iIndex);
    // An unknown index gives an empty array rather than null.
    int[] ai = new int[(vSet == null) ? 0 : vSet.size()];
    for (int i = 0; i < ai.length; i++)
      ai[i] = ((Integer) vSet.elementAt(i)).intValue();
    return ai;
  }

  /**
   * @return the indexes (Integer) of the sets sharing a platform with the given ones (or holding
   *         the all-platforms ID); all sets for null
   */
  public Vector getRelevantSets(Vector vPlats)
  {
    Vector vIdx = new Vector();
    for (int i = 0; i < m_vSets.size(); i++)
    {
      Vector vSet = (Vector) m_vSets.elementAt(i);
      // Example: with sets [1, 2], [2000] and [3] at indexes 0 to 2, platforms [2] give [0, 1]. A
      // null list skips the inner loop and returns every index.
      boolean bMatch = vPlats == null || vSet.contains(Integer.valueOf(ALL_PLATFORMS));
      for (int j = 0; !bMatch && j < vPlats.size(); j++)
        bMatch = vSet.contains(vPlats.elementAt(j));
      if (bMatch)
        vIdx.addElement(Integer.valueOf(i));
    }
    return vIdx;
  }

  public int size()
  {
    return m_vSets.size();
  }
}
