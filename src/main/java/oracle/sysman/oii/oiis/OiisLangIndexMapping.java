/*
 * Gives each distinct language set a stable position by sorting it and keeping first-seen order,
 * and reserves DEFAULT_INDEX for sets that cover every staged language. Entries store these
 * positions, and size lookups turn languages back into the positions that match them.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

/**
 * Numbers the language sets of a component's files: each set (a Vector of Locale) gets the index
 * it was first added at. Files for every language use DEFAULT_INDEX.
 */
public class OiisLangIndexMapping implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** The index of files that are the same in every language. */
  public static final int DEFAULT_INDEX = 0xDEF00000;

  private Vector m_vSets = new Vector();
  /**
   * May be null; then only a null language set maps to DEFAULT_INDEX.
   */
  private Vector m_vLangs;

  public OiisLangIndexMapping()
  {
  }

  /**
   * @param vLangs the languages (Locale) the component is staged for
   */
  public OiisLangIndexMapping(Vector vLangs)
  {
    m_vLangs = vLangs;
  }

  public Vector getStagedLanguages()
  {
    return m_vLangs;
  }

  /**
   * The index of the language set; DEFAULT_INDEX for null or for all the staged languages, else
   * added when not yet known.
   */
  public int getIndex(Vector vLangs)
  {
    // An empty staged list is contained in every set, so in that case every set maps to
    // DEFAULT_INDEX.
    if (vLangs == null || (m_vLangs != null && vLangs.containsAll(m_vLangs)))
      return DEFAULT_INDEX;
    // Sorted so that [en, de] and [de, en] find the same entry, since Vector equality depends on
    // order.
    Vector vSet = sortedCopy(vLangs);
    int i = m_vSets.indexOf(vSet);
    if (i < 0)
    {
      m_vSets.addElement(vSet);
      i = m_vSets.size() - 1;
    }
    return i;
  }

  /**
   * @return the languages of the set; the staged languages for DEFAULT_INDEX
   */
  public Vector getLangSet(int iIndex)
  {
    if (iIndex == DEFAULT_INDEX)
      return m_vLangs;
    // An index out of range gives null.
    return (iIndex >= 0 && iIndex < m_vSets.size()) ? (Vector) m_vSets.elementAt(iIndex) : null;
  }

  /**
   * @return the indexes (Integer) of the sets sharing a language with the given ones, always with
   *         DEFAULT_INDEX; all for null
   */
  public Vector getRelevantSets(Vector vLangs)
  {
    Vector vIdx = new Vector();
    vIdx.addElement(Integer.valueOf(DEFAULT_INDEX));
    for (int i = 0; i < m_vSets.size(); i++)
    {
      Vector vSet = (Vector) m_vSets.elementAt(i);
      boolean bMatch = vLangs == null;
      // A set matches if it shares at least one language with the given ones; null matches every
      // set.
      for (int j = 0; !bMatch && j < vLangs.size(); j++)
        bMatch = vSet.contains(vLangs.elementAt(j));
      if (bMatch)
        vIdx.addElement(Integer.valueOf(i));
    }
    return vIdx;
  }

  public int size()
  {
    return m_vSets.size();
  }

  /**
   * A sorted copy of a set of platform IDs or locales, so equal sets compare equal.
   */
  static Vector sortedCopy(Vector v)
  {
    Vector vCopy = new Vector(v);
    Collections.sort(vCopy, new Comparator()
    {
      public int compare(Object a, Object b)
      {
        // Compares by text, so locales sort de before en and numbers sort 10 before 9, which is
        // enough for equal sets to end up in the same order.
        return a.toString().compareTo(b.toString());
      }
    });
    return vCopy;
  }
}
