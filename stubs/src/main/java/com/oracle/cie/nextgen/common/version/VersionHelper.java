// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.version;

/** Dotted versions such as 1.8.0_45 or 12.2.1.0.0 (the parts are numbers; '_' and '-' also part). */
public class VersionHelper
{
  private static String[] parts(String v)
  {
    return v.trim().split("[._-]");
  }

  public static boolean isValidVersion(String v)
  {
    if (v == null || v.trim().length() == 0)
      return false;
    for (String p : parts(v))
      if (!p.matches("\\d+"))
        return false;
    return true;
  }

  /** Negative, zero or positive as a is lower than, equal to or higher than b (missing parts count 0). */
  public static int compare(String a, String b)
  {
    String[] pa = parts(a), pb = parts(b);
    for (int i = 0; i < Math.max(pa.length, pb.length); i++)
    {
      long x = (i < pa.length) ? num(pa[i]) : 0, y = (i < pb.length) ? num(pb[i]) : 0;
      if (x != y)
        return (x < y) ? -1 : 1;
    }
    return 0;
  }

  private static long num(String s)
  {
    String d = s.replaceAll("^(\\d*).*", "$1");
    return d.length() == 0 ? 0 : Long.parseLong(d);
  }

  /** The first two parts, e.g. 1.8 of 1.8.0_45. */
  public static String getVersionPrefix(String v)
  {
    return getVersionPrefix(v, 2);
  }

  /** The first n dotted parts of the version. */
  public static String getVersionPrefix(String v, int n)
  {
    if (v == null)
      return null;
    String[] p = v.trim().split("\\.");
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < Math.min(n, p.length); i++)
      b.append(i > 0 ? "." : "").append(i == n - 1 || i == p.length - 1 ? p[i].split("[_-]")[0] : p[i]);
    return b.toString();
  }
}
