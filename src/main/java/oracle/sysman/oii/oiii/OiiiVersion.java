/*
 * Parses a dotted version once into an int array and compares versions part by part, treating
 * missing trailing parts as zero. compareParts is the core behind laterThan, compareTo and both
 * equals methods. The build number joins in only in compareTo and when a caller passes
 * bIgnoreBuild false. hashCode drops trailing zero parts so that versions equal under
 * equals(Object), which ignores the build number, such as 1.2 and 1.2.0, hash alike.
 */
package oracle.sysman.oii.oiii;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * A dotted version such as "10.2.0.1.0" with an optional build number.
 * Missing trailing parts count as zero, so "1.2" equals "1.2.0.0.0".
 * The build number is compared only when a caller asks for it.
 */
public class OiiiVersion implements Serializable, Cloneable, Comparable<OiiiVersion>
{
  private static final int S_STD_PARTS = 5;

  private String m_sVersion;      // the string as given, trimmed
  private int[]  m_aiParts;       // numeric parts
  private int    m_nBuildNumber = 0;

  public OiiiVersion(String sVersion)
  {
    // A null version becomes the empty string, which parses to no parts and so compares equal to
    // 0.0.0.0.0.
    m_sVersion = (sVersion == null) ? "" : sVersion.trim();
    m_aiParts = parse(m_sVersion);
  }

  /*
   * Splits the version into its numeric parts. A part that is not a number
   * counts as 0.
   */
  private static int[] parse(String sVersion)
  {
    if (sVersion.length() == 0)
      return new int[0];
    // StringTokenizer skips empty tokens, so "1..2" gives the parts 1 and 2; a part such as "2a"
    // becomes 0 through the catch below.
    StringTokenizer st = new StringTokenizer(sVersion, ".");
    int[] aiParts = new int[st.countTokens()];
    for (int i = 0; i < aiParts.length; i++)
    {
      String sPart = st.nextToken().trim();
      try {
        aiParts[i] = Integer.parseInt(sPart);
      }
      catch (NumberFormatException e) {
        aiParts[i] = 0;
      }
    }
    return aiParts;
  }

  /**
   * Returns true when the string is a version: numbers separated by single dots.
   */
  public static boolean validate(String sVersion)
  {
    if (sVersion == null)
      return false;
    String s = sVersion.trim();
    // Leading, trailing or doubled dots fail before the character scan; "1.2" passes, while "1.a"
    // and "1..2" fail.
    if (s.length() == 0 || s.startsWith(".") || s.endsWith(".") || s.indexOf("..") != -1)
      return false;
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c != '.' && !Character.isDigit(c))
        return false;
    }
    return true;
  }

  /**
   * Returns the version in standard form, padded with zero parts to five parts.
   * For example "2.2.1" gives 2.2.1.0.0 and "" gives 0.0.0.0.0.
   */
  public static OiiiVersion getStandardForm(String sVersion)
  {
    int[] aiParts = parse(sVersion == null ? "" : sVersion.trim());
    // Never fewer than five parts, but longer versions keep all of theirs: "1.2.3.4.5.6" stays six
    // parts, and "1.x" gives 1.0.0.0.0.
    int nParts = Math.max(aiParts.length, S_STD_PARTS);
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < nParts; i++)
    {
      if (i > 0)
        sb.append('.');
      sb.append(i < aiParts.length ? aiParts[i] : 0);
    }
    return new OiiiVersion(sb.toString());
  }

  /**
   * True when oVer is later than one of the given versions, or when the array or oVer is null.
   */
  public static boolean isInstVersionPreX(OiiiVersion oVer, OiiiVersion[] aoVersions)
  {
    if (aoVersions == null || oVer == null)
      return true;
    for (int i = 0; i < aoVersions.length; i++)
    {
      // Null entries are skipped. For example, 2.0 against {3.0, 1.5} gives true through 1.5, and
      // an empty array gives false.
      if (aoVersions[i] != null && oVer.laterThan(aoVersions[i]))
        return true;
    }
    return false;
  }

  public String getVerString()
  {
    return m_sVersion;
  }

  public int getBuildNumber()
  {
    return m_nBuildNumber;
  }

  public void setBuildNumber(int nBuildNumber) throws OiiiVersionFormatException
  {
    // Zero is allowed and is the default; only negatives are refused, leaving the old number.
    if (nBuildNumber < 0)
      throw new OiiiVersionFormatException("Invalid build number " + nBuildNumber +
                                           " for version " + m_sVersion);
    m_nBuildNumber = nBuildNumber;
  }

  /*
   * Compares the parts; negative, zero or positive like compareTo.
   */
  private int compareParts(OiiiVersion other)
  {
    int n = Math.max(m_aiParts.length, other.m_aiParts.length);
    for (int i = 0; i < n; i++)
    {
      int a = i < m_aiParts.length ? m_aiParts[i] : 0;
      int b = i < other.m_aiParts.length ? other.m_aiParts[i] : 0;
      if (a != b)
        return a < b ? -1 : 1;
    }
    return 0;
  }

  /**
   * Strictly later, the build number not counted.
   */
  public boolean laterThan(OiiiVersion other)
  {
    return laterThan(other, true);
  }

  /**
   * Strictly later; unless bIgnoreBuild, equal versions are told apart by build number.
   */
  public boolean laterThan(OiiiVersion other, boolean bIgnoreBuild)
  {
    if (other == null)
      return true;
    int nCmp = compareParts(other);
    // A part difference decides alone; only equal parts with bIgnoreBuild false fall through. For
    // example, 1.0 build 5 is later than 1.0 build 3.
    if (nCmp != 0 || bIgnoreBuild)
      return nCmp > 0;
    return m_nBuildNumber > other.m_nBuildNumber;
  }

  /**
   * Orders by the parts, then by build number.
   */
  public int compareTo(OiiiVersion other)
  {
    int nCmp = compareParts(other);
    if (nCmp != 0)
      return nCmp;
    return Integer.compare(m_nBuildNumber, other.m_nBuildNumber);
  }

  public boolean equals(OiiiVersion other, boolean bIgnoreBuild)
  {
    if (other == null)
      return false;
    return compareParts(other) == 0 && (bIgnoreBuild || m_nBuildNumber == other.m_nBuildNumber);
  }

  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof OiiiVersion))
      return false;
    return equals((OiiiVersion)obj, true);
  }

  @Override
  public int hashCode()
  {
    int n = m_aiParts.length;
    while (n > 0 && m_aiParts[n - 1] == 0)
      n--;
    int h = 17;
    for (int i = 0; i < n; i++)
      h = h * 31 + m_aiParts[i];
    return h;
  }

  @Override
  public Object clone()
  {
    // The copy reparses the kept string to get its own parts, and then takes the build number
    // over.
    OiiiVersion v = new OiiiVersion(m_sVersion);
    v.m_nBuildNumber = m_nBuildNumber;
    return v;
  }

  @Override
  public String toString()
  {
    return m_sVersion;
  }
}
