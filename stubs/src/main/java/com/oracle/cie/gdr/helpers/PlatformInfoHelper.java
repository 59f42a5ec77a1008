// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.helpers;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.oracle.cie.gdr.utils.GdrException;

/** Platform names and numbers (the release numbers), and the platform this runs on. */
public class PlatformInfoHelper
{
  private static final Object[][] PLATFORMS = {
    { "linux", 46, "Linux", "i386 x86 i486 i586 i686" }, { "linux64", 226, "Linux", "amd64 x86_64" },
    { "linuxia64", 110, "Linux", "ia64" }, { "linuxs390x", 211, "Linux", "s390x" },
    { "linuxppc64", 227, "Linux", "ppc64 ppc64le" }, { "linuxarm64", 525, "Linux", "aarch64 arm64" },
    { "solaris", 23, "SunOS", "sparcv9 sparc" }, { "solarisx64", 453, "SunOS", "amd64 x86_64" },
    { "aix", 212, "AIX", "ppc64 ppc power" }, { "hpuxia64", 197, "HP-UX", "IA64N ia64" },
    { "win32", 912, "Windows", "x86 i386 i686" }, { "win64", 233, "Windows", "amd64 x86_64" } };
  private static final PlatformInfoHelper s_oInstance = new PlatformInfoHelper();

  private final Map<String, Integer> m_oIds = new LinkedHashMap<String, Integer>();

  private PlatformInfoHelper()
  {
    for (Object[] p : PLATFORMS)
      m_oIds.put((String) p[0], (Integer) p[1]);
  }

  public static PlatformInfoHelper getInstance()
  {
    return s_oInstance;
  }

  /** The number of a platform name (or of a number written as text). */
  public int getId(String sName) throws GdrException
  {
    if (sName == null)
      throw new GdrException("No platform named");
    Integer i = m_oIds.get(sName.trim().toLowerCase());
    if (i != null)
      return i;
    try
    {
      return Integer.parseInt(sName.trim());
    }
    catch (NumberFormatException e)
    {
      throw new GdrException("Unknown platform " + sName);
    }
  }

  /** The numbers of a list of platforms (names or numbers, comma separated); ALL_PLATFORMS or none: all. */
  public Set<Integer> getPlatformIds(String sList) throws GdrException
  {
    Set<Integer> out = new LinkedHashSet<Integer>();
    if (sList == null || sList.trim().length() == 0 || sList.trim().equalsIgnoreCase("ALL_PLATFORMS")
        || sList.trim().equalsIgnoreCase("generic"))
    {
      out.addAll(m_oIds.values());
      return out;
    }
    for (String s : sList.split("[,\\s{}]+"))
      if (s.length() > 0)
        out.add(getId(s));
    return out;
  }

  /** The number of the platform this runs on (0 when unknown). */
  public int getCurrentPlatformId()
  {
    String os = System.getProperty("os.name", "");
    String arch = " " + System.getProperty("os.arch", "") + " ";
    int first = 0;
    for (Object[] p : PLATFORMS)
    {
      if (!os.startsWith((String) p[2]))
        continue;
      if ((" " + p[3] + " ").contains(arch))
        return (Integer) p[1];
      if (first == 0)
        first = (Integer) p[1];
    }
    return first;
  }
}
