/*
 * Holds a version string with a display name and compares versions numerically. compare splits
 * both strings into runs of digits and compares them pair by pair, only as far as the shorter list
 * reaches. Extra trailing parts are therefore ignored. The result constants are 0 and distinct
 * powers of two.
 */
package oracle.sysman.oip.oipc.oipch;

import java.util.ArrayList;
import java.util.List;

/**
 * An operating system version such as 5.15.0-91. Versions are compared by their numbers, over
 * the numbers both have: 5.15 equals 5.15.0-91, and 6 is greater than 5.15.
 */
public class OipchVersion
{
  /** compare: the versions are the same */
  public static final int EQUALS = 1;
  /** compare: this version is lower */
  public static final int LESS = 2;
  /** compare: this version is higher */
  public static final int GREATER = 4;
  /** compare: the versions cannot be compared (no numbers, or no other version) */
  public static final int NOT_COMPARABLE = 0;

  private String m_sVersion;
  private String m_sDisplayName;

  public OipchVersion(String sVersion, String sDisplayName)
  {
    m_sVersion = sVersion;
    m_sDisplayName = sDisplayName;
  }

  public String getVersion()
  {
    return m_sVersion;
  }

  public String getDisplayName()
  {
    return m_sDisplayName;
  }

  /**
   * @return EQUALS, LESS or GREATER for this version against oOther, NOT_COMPARABLE when oOther
   *         is null or either version has no number
   */
  public int compare(OipchVersion oOther)
  {
    if (oOther == null)
      return NOT_COMPARABLE;
    List<Long> a = numbers(m_sVersion);
    List<Long> b = numbers(oOther.m_sVersion);
    // A version with no digit run at all, such as "unknown", cannot be ordered against anything.
    if (a.isEmpty() || b.isEmpty())
      return NOT_COMPARABLE;
    // Only the common prefix counts. 5.15 against 5.15.0-91 compares [5,15] with [5,15] and gives
    // EQUALS; 6 against 5.15 compares 6 with 5 and gives GREATER.
    int n = Math.min(a.size(), b.size());
    for (int i = 0; i < n; i++)
    {
      int c = a.get(i).compareTo(b.get(i));
      if (c < 0)
        return LESS;
      if (c > 0)
        return GREATER;
    }
    return EQUALS;
  }

  private static List<Long> numbers(String sVersion)
  {
    List<Long> oNums = new ArrayList<Long>();
    if (sVersion == null)
      return oNums;
    // Any run of non-digits is a separator. A leading separator yields an empty first piece, which
    // the length test skips; for example, "v5.15" gives [5, 15].
    for (String s : sVersion.split("[^0-9]+"))
    {
      // Runs of 19 or more digits are dropped so Long.valueOf cannot overflow; any run of at most
      // 18 digits always fits in a long.
      if (s.length() > 0 && s.length() < 19)
        oNums.add(Long.valueOf(s));
    }
    return oNums;
  }

  public String toString()
  {
    // Display names include the platform, as built by OipchHost and OipchRefHost, for example a
    // platform name followed by 5.15.
    return m_sDisplayName;
  }
}
