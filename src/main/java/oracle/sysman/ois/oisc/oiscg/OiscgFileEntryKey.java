/*
 * A value key that pairs a file name with its destination, so two entries with equal names and
 * equal destinations compare and hash alike in a hash table.
 */
package oracle.sysman.ois.oisc.oiscg;

/**
 * Identifies a file entry of a file group by its name and destination, to find duplicates.
 */
class OiscgFileEntryKey
{
  private String m_sName;
  private String m_sDestination;

  OiscgFileEntryKey(String sName, String sDestination)
  {
    m_sName = sName;
    m_sDestination = sDestination;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof OiscgFileEntryKey))
      return false;
    OiscgFileEntryKey k = (OiscgFileEntryKey) o;
    return same(m_sName, k.m_sName) && same(m_sDestination, k.m_sDestination);
  }

  private static boolean same(String a, String b)
  {
    // Equality that allows nulls: two nulls match, and a null never matches a non-null.
    return a == null ? b == null : a.equals(b);
  }

  public int hashCode()
  {
    // A null part adds 0; e.g. name "a" (hash 97) with a null destination gives 97 * 31 = 3007.
    return (m_sName == null ? 0 : m_sName.hashCode()) * 31
        + (m_sDestination == null ? 0 : m_sDestination.hashCode());
  }
}
