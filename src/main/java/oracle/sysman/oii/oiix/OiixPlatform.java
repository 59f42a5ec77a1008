/*
 * Maps numeric platform IDs to names and groups through one static table, S_PLATFORMS, whose rows
 * every lookup reads by fixed column index. The index order is id, group, common name, directory
 * name, display name, os.name prefix and a blank-separated list of os.arch values. Group IDs are
 * negative and are kept outside the table, in two parallel arrays. getCurrentPlatform matches the
 * running JVM's os.name and os.arch against the rows once and caches the answer in s_iCurrent,
 * which the other current-platform methods reuse. Unknown IDs give 0, null or the ID as text,
 * depending on the method.
 */
package oracle.sysman.oii.oiix;

import java.util.Vector;

/**
 * The platforms the installer knows, by numeric ID, and the platform groups (negative IDs) they
 * belong to. The current platform is found from the os.name and os.arch properties.
 */
public class OiixPlatform
{
   /** Group of the Unix-like platforms. */
   public static final int UNIX_GROUP = -1;
   /** Group of the Windows platforms. */
   public static final int WINDOWS_GROUP = -3;

   /**
    * Parallel arrays: index i of S_GROUP_IDS pairs with index i of S_GROUP_NAMES, so the two must
    * always change together.
    */
   private static final int[] S_GROUP_IDS = { UNIX_GROUP, WINDOWS_GROUP };
   private static final String[] S_GROUP_NAMES = { "unix", "windows" };

   // id, group, common name, directory name, display name, os.name prefix, os.arch values
   private static final Object[][] S_PLATFORMS = {
      { 46,  UNIX_GROUP,    "linux",       "linux",       "Linux x86",                "Linux",   "i386 x86 i486 i586 i686" },
      { 226, UNIX_GROUP,    "linux64",     "linux64",     "Linux x86-64",             "Linux",   "amd64 x86_64" },
      { 110, UNIX_GROUP,    "linuxia64",   "linuxia64",   "Linux Itanium",            "Linux",   "ia64" },
      { 209, UNIX_GROUP,    "linuxs390",   "linuxs390",   "Linux on zSeries (31-bit)", "Linux",  "s390" },
      { 211, UNIX_GROUP,    "linuxs390x",  "linuxs390x",  "Linux on zSeries",         "Linux",   "s390x" },
      { 227, UNIX_GROUP,    "linuxppc64",  "linuxppc64",  "Linux on Power",           "Linux",   "ppc64 ppc64le" },
      { 525, UNIX_GROUP,    "linuxarm64",  "linuxarm64",  "Linux ARM 64-bit",         "Linux",   "aarch64 arm64" },
      { 23,  UNIX_GROUP,    "solaris",     "solaris",     "Solaris SPARC 64-bit",     "SunOS",   "sparcv9 sparc" },
      { 267, UNIX_GROUP,    "solarisx86",  "solarisx86",  "Solaris x86",              "SunOS",   "x86 i386" },
      { 453, UNIX_GROUP,    "solarisx64",  "solarisx64",  "Solaris x86-64",           "SunOS",   "amd64 x86_64" },
      { 212, UNIX_GROUP,    "aix",         "aix",         "AIX",                      "AIX",     "ppc64 ppc power" },
      { 59,  UNIX_GROUP,    "hpux",        "hpux",        "HP-UX PA-RISC",            "HP-UX",   "PA_RISC2.0W PA_RISC2.0 PA_RISC" },
      { 197, UNIX_GROUP,    "hpuxia64",    "hpuxia64",    "HP-UX Itanium",            "HP-UX",   "IA64N ia64" },
      { 87,  UNIX_GROUP,    "decunix",     "decunix",     "Tru64 UNIX",               "OSF1",    "alpha" },
      { 912, WINDOWS_GROUP, "nt32",        "win32",       "Windows x86",              "Windows", "x86 i386 i686" },
      { 233, WINDOWS_GROUP, "win64",       "win64",       "Windows x64",              "Windows", "amd64 x86_64" },
      { 208, WINDOWS_GROUP, "winia64",     "winia64",     "Windows Itanium",          "Windows", "ia64" },
   };

   /**
    * -2 means "not yet computed". 0 is a real cached answer (unknown platform), so a separate
    * marker keeps that answer from being recomputed on every call.
    */
   private static int s_iCurrent = -2;

   /**
    * Linear search on column 0. It returns null when no row has the ID, which is always the case
    * for the negative group IDs.
    */
   private static Object[] find(int iPlatID)
   {
      for (int i = 0; i < S_PLATFORMS.length; i++)
         if (((Integer)S_PLATFORMS[i][0]).intValue() == iPlatID)
            return S_PLATFORMS[i];
      return null;
   }

   /** ID of the platform this program runs on; 0 when it is not one the table knows. */
   public static synchronized int getCurrentPlatform()
   {
      // The method is synchronized, so only the first caller computes the value and every later
      // caller gets the cached one.
      if (s_iCurrent != -2)
         return s_iCurrent;
      String sOS = System.getProperty("os.name", "");
      // Padding the arch with blanks, and the row's list in the same way below, makes indexOf
      // match whole words only. For example " x86 " is not found in " amd64 x86_64 ".
      String sArch = " " + System.getProperty("os.arch", "") + " ";
      // Starting at 0 means that when no row's os.name prefix matches, the cached result is 0.
      s_iCurrent = 0;
      for (int i = 0; i < S_PLATFORMS.length; i++)
      {
         // This is a prefix test, so an os.name such as "Windows 10" matches the row prefix
         // "Windows".
         if (!sOS.startsWith((String)S_PLATFORMS[i][5]))
            continue;
         // The first row whose prefix and whole-word arch both match wins and ends the search.
         if ((" " + S_PLATFORMS[i][6] + " ").indexOf(sArch) >= 0)
         {
            s_iCurrent = ((Integer)S_PLATFORMS[i][0]).intValue();
            break;
         }
         // Fallback: the first row whose prefix matched is kept when no arch matches. For example,
         // os.name "Linux" with os.arch "riscv64" caches 46. A later row with an exact arch match
         // still replaces the fallback.
         if (s_iCurrent == 0)
            s_iCurrent = ((Integer)S_PLATFORMS[i][0]).intValue();
      }
      return s_iCurrent;
   }

   /** The current platform as a one-element vector of Integer. */
   public static Vector getCurrentPlatformVector()
   {
      Vector v = new Vector();
      v.addElement(Integer.valueOf(getCurrentPlatform()));
      return v;
   }

   /** The group of a platform; a group ID gives itself; an unknown ID gives 0. */
   public static int getPlatGroup(int iPlatID)
   {
      // Any negative ID, even one not in S_GROUP_IDS, is treated as a group and returned
      // unchanged.
      if (iPlatID < 0)
         return iPlatID;
      Object[] plat = find(iPlatID);
      return plat == null ? 0 : ((Integer)plat[1]).intValue();
   }

   /**
    * True when plat is the given platform or group itself, or a platform of the given group.
    */
   public static boolean isPlatInGroup(int iGroup, int iPlatID)
   {
      if (iGroup == iPlatID)
         return true;
      // Only a negative group can contain other IDs, and a positive iGroup equals only itself.
      // isPlatInGroup(-1, 46) is true; isPlatInGroup(-3, 46) is false.
      return iGroup < 0 && getPlatGroup(iPlatID) == iGroup;
   }

   /** Group ID for a group name ("unix", "windows", case ignored); 0 when unknown. */
   public static int getPlatGroupIDFromCommonName(String sName)
   {
      if (sName == null)
         return 0;
      // The name is trimmed before the case-ignoring compare, so " Unix " gives -1.
      for (int i = 0; i < S_GROUP_NAMES.length; i++)
         if (S_GROUP_NAMES[i].equalsIgnoreCase(sName.trim()))
            return S_GROUP_IDS[i];
      return 0;
   }

   /** Platform ID for a common name (case ignored); 0 when unknown. */
   public static int getPlatformIDFromCommonName(String sName)
   {
      if (sName == null)
         return 0;
      for (int i = 0; i < S_PLATFORMS.length; i++)
         if (((String)S_PLATFORMS[i][2]).equalsIgnoreCase(sName.trim()))
            return ((Integer)S_PLATFORMS[i][0]).intValue();
      return 0;
   }

   /** Common name of a platform or group, or the ID as text when unknown. */
   public static String getPlatformName(int iPlatID)
   {
      // Groups are checked first because find never matches a negative ID. An unknown ID such as
      // 999 gives "999".
      for (int i = 0; i < S_GROUP_IDS.length; i++)
         if (S_GROUP_IDS[i] == iPlatID)
            return S_GROUP_NAMES[i];
      Object[] plat = find(iPlatID);
      return plat == null ? String.valueOf(iPlatID) : (String)plat[2];
   }

   /**
    * Reads column 3, which can differ from the common name (912 gives "win32", not "nt32"). Groups
    * and unknown IDs give null.
    */
   public static String getPlatformDirectoryName(int iPlatID)
   {
      Object[] plat = find(iPlatID);
      return plat == null ? null : (String)plat[3];
   }

   /**
    * Gives null when the current platform is 0 (unknown).
    */
   public static String getCurrentPlatformDirectoryName()
   {
      return getPlatformDirectoryName(getCurrentPlatform());
   }

   /** Name to show to users; groups and unknown IDs give their common name. */
   public static String getPlatformDisplayName(int iPlatID)
   {
      Object[] plat = find(iPlatID);
      // Falling back to getPlatformName means -1 gives "unix" and 999 gives "999".
      return plat == null ? getPlatformName(iPlatID) : (String)plat[4];
   }

   /** All platform IDs. */
   public static int[] getPlatforms()
   {
      // IDs come out in table order.
      int[] ai = new int[S_PLATFORMS.length];
      for (int i = 0; i < ai.length; i++)
         ai[i] = ((Integer)S_PLATFORMS[i][0]).intValue();
      return ai;
   }

   /** All platform IDs as a vector of Integer. */
   public static Vector<Integer> getPlatformsAsVect()
   {
      Vector<Integer> v = new Vector<Integer>();
      for (int i = 0; i < S_PLATFORMS.length; i++)
         v.addElement((Integer)S_PLATFORMS[i][0]);
      return v;
   }

   /** Common names of a vector of Integer IDs. */
   public static String[] platIDsToCommonNameArray(Vector vPlats)
   {
      // A null vector gives an empty array. Every element must be a Number.
      String[] as = new String[vPlats == null ? 0 : vPlats.size()];
      for (int i = 0; i < as.length; i++)
         as[i] = getPlatformName(((Number)vPlats.elementAt(i)).intValue());
      return as;
   }
}
