/*
 * Works on path strings as text: it switches between '/' and native separators, joins, splits into
 * parent and name, removes "." and "..", and formats sizes. Input may use either separator, since
 * isSep accepts both. Output uses '/' unless the input held only native separators. The canonical
 * and absolute helpers turn the path into native form and then go through java.io.File. unEscape,
 * isHttpLocation and getDiskSpaceString deal with user input and display.
 */
package oracle.sysman.oii.oiix;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Path helpers. The standard form of a path uses '/' as separator on every platform; the native
 * form uses the platform's File.separatorChar.
 */
public class OiixPathOps
{
   /** Separator of the standard form. */
   public static final char STD_SEP = '/';

   /**
    * Indexed by the unit argument of getDiskSpaceString; each step is a factor of 1024.
    */
   private static final String[] S_UNITS = { "B", "KB", "MB", "GB", "TB" };

   /** The path with every native separator (and '\\') turned into '/'. Null stays null. */
   public static String getStandardForm(String sPath)
   {
      if (sPath == null)
         return null;
      String s = sPath.replace(File.separatorChar, STD_SEP);
      // On systems whose separator is '/', backslashes are kept as they are, since there they can
      // be part of a file name.
      if (File.separatorChar != '\\')
         return s;
      return s.replace('\\', STD_SEP);
   }

   /** The path with '/' turned into the native separator. Null stays null. */
   public static String getNativeForm(String sPath)
   {
      if (sPath == null)
         return null;
      return sPath.replace(STD_SEP, File.separatorChar);
   }

   private static boolean isSep(char c)
   {
      // On systems whose separator is '/', both tests check the same character.
      return c == STD_SEP || c == File.separatorChar;
   }

   /**
    * Joins a directory and a relative path with exactly one separator between them. An empty or
    * null part gives the other part.
    */
   public static String concatPath(String sDir, String sPath)
   {
      if (sDir == null || sDir.length() == 0)
         return sPath;
      if (sPath == null || sPath.length() == 0)
         return sDir;
      // Examples: ("a/", "/b") gives "a/b", ("a/", "b") gives "a/b", and ("a", "b") gives "a/b".
      boolean bDirSep = isSep(sDir.charAt(sDir.length() - 1));
      boolean bPathSep = isSep(sPath.charAt(0));
      if (bDirSep && bPathSep)
         return sDir + sPath.substring(1);
      if (bDirSep || bPathSep)
         return sDir + sPath;
      // The native separator is used only when the directory holds native separators and no '/'; a
      // mixed or separator-free directory gets '/'.
      char sep = (sDir.indexOf(File.separatorChar) >= 0 && sDir.indexOf(STD_SEP) < 0)
                 ? File.separatorChar : STD_SEP;
      return sDir + sep + sPath;
   }

   /** The path ending with a separator ('/' unless the path holds only native ones). */
   public static String directorify(String sPath)
   {
      if (sPath == null || sPath.length() == 0)
         return sPath;
      // A path that already ends with either separator is returned unchanged.
      if (isSep(sPath.charAt(sPath.length() - 1)))
         return sPath;
      char sep = (sPath.indexOf(File.separatorChar) >= 0 && sPath.indexOf(STD_SEP) < 0)
                 ? File.separatorChar : STD_SEP;
      return sPath + sep;
   }

   private static int lastSep(String sPath, int iEnd)
   {
      for (int i = iEnd; i >= 0; i--)
         if (isSep(sPath.charAt(i)))
            return i;
      return -1;
   }

   /**
    * The directory part of a path, without trailing separator; a trailing separator of the path
    * itself is ignored. "a/b/c" gives "a/b", "/a" gives "/", "c" gives "".
    */
   public static String getParentDir(String sPath)
   {
      if (sPath == null)
         return null;
      int iEnd = sPath.length() - 1;
      // Trailing separators are skipped, but never the first character, so "/" stays a root and
      // "a/b/" behaves like "a/b".
      while (iEnd > 0 && isSep(sPath.charAt(iEnd)))
         iEnd--;
      int i = lastSep(sPath, iEnd);
      if (i < 0)
         return "";
      // A separator at index 0 means the parent is the root itself.
      if (i == 0)
         return sPath.substring(0, 1);
      // Drive roots keep their separator: "C:/x" gives "C:/" rather than "C:".
      if (i == 2 && sPath.charAt(1) == ':')
         return sPath.substring(0, 3);
      return sPath.substring(0, i);
   }

   /** The last name of a path; a trailing separator is ignored. */
   public static String getFileName(String sPath)
   {
      if (sPath == null)
         return null;
      int iEnd = sPath.length() - 1;
      while (iEnd > 0 && isSep(sPath.charAt(iEnd)))
         iEnd--;
      int i = lastSep(sPath, iEnd);
      // Examples: "a/b/" gives "b", "c" gives "c", and "/" gives the empty string.
      return sPath.substring(i + 1, iEnd + 1);
   }

   /** File.getCanonicalPath of the path (links resolved). */
   public static String getCanonicalPath(String sPath) throws IOException
   {
      return new File(getNativeForm(sPath)).getCanonicalPath();
   }

   /** The canonical path of the file (links resolved, names "." and ".." taken out). */
   public static String getFileCanonicalPath(String sPath) throws IOException
   {
      if (sPath == null)
         return null;
      // Unlike getCanonicalPath, a null path gives null here.
      return new File(getNativeForm(sPath)).getCanonicalPath();
   }

   /** Standard form of the canonical path; the absolute path when it cannot be resolved. */
   public static String getStandardCanonicalPath(String sPath)
   {
      if (sPath == null)
         return null;
      File f = new File(getNativeForm(sPath));
      try
      {
         // When canonical resolution throws IOException, the absolute path is used instead, so
         // non-null input never gives null.
         return getStandardForm(f.getCanonicalPath());
      }
      catch (IOException e)
      {
         return getStandardForm(f.getAbsolutePath());
      }
   }

   /** The absolute native path. */
   public static String getAbsolutePath(String sPath)
   {
      if (sPath == null)
         return null;
      return new File(getNativeForm(sPath)).getAbsolutePath();
   }

   /**
    * Absolute path with "." and ".." names taken out, links not resolved. The result keeps the
    * separator style of the input (native when it held native separators).
    */
   public static String getUnexpandedCanonicalPath(String sPath)
   {
      if (sPath == null)
         return null;
      // Native style is remembered only where the native separator differs from '/' and appears in
      // the input.
      boolean bNative = File.separatorChar != STD_SEP && sPath.indexOf(File.separatorChar) >= 0;
      String s = getStandardForm(new File(getNativeForm(sPath)).getAbsolutePath());
      String sPrefix = "";
      // A drive prefix such as "C:" is held apart so it is not treated as a name.
      if (s.length() > 1 && s.charAt(1) == ':')
      {
         sPrefix = s.substring(0, 2);
         s = s.substring(2);
      }
      Vector vNames = new Vector();
      String[] asNames = s.split("/");
      for (int i = 0; i < asNames.length; i++)
      {
         String sName = asNames[i];
         // Empty names from doubled separators, and "." names, are dropped.
         if (sName.length() == 0 || sName.equals("."))
            continue;
         if (sName.equals(".."))
         {
            // A ".." at the root is dropped rather than climbing above it, so "/a/../../b" gives
            // "/b".
            if (vNames.size() > 0)
               vNames.removeElementAt(vNames.size() - 1);
            continue;
         }
         vNames.addElement(sName);
      }
      StringBuffer sb = new StringBuffer(sPrefix);
      for (int i = 0; i < vNames.size(); i++)
         sb.append(STD_SEP).append(vNames.elementAt(i));
      if (vNames.size() == 0)
         sb.append(STD_SEP);
      String sRet = sb.toString();
      return bNative ? getNativeForm(sRet) : sRet;
   }

   /**
    * Takes out the quoting a user may put around a path: enclosing double quotes, and on systems
    * whose separator is '/' the backslash before an escaped character ("a\ b" gives "a b").
    */
   public static String unEscape(String sPath)
   {
      if (sPath == null)
         return null;
      String s = sPath.trim();
      // Only a pair of enclosing quotes is removed; a lone quote at one end stays.
      if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
         s = s.substring(1, s.length() - 1);
      // Where '\\' is the separator, backslashes are path parts and are all kept.
      if (File.separatorChar == '\\')
         return s;
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < s.length(); i++)
      {
         char c = s.charAt(i);
         // A backslash before any other character is dropped, so "a\ b" gives "a b". A doubled
         // backslash gives one, and a final lone backslash stays.
         if (c == '\\' && i + 1 < s.length() && s.charAt(i + 1) != '\\')
            continue;
         if (c == '\\' && i + 1 < s.length())
            i++;
         sb.append(c);
      }
      return sb.toString();
   }

   /** True when the location is an http or https URL. */
   public static boolean isHttpLocation(String sLoc)
   {
      if (sLoc == null)
         return false;
      String s = sLoc.trim().toLowerCase();
      // Letter case and surrounding blanks are ignored.
      return s.startsWith("http://") || s.startsWith("https://");
   }

   /**
    * A byte count in the given unit (0 bytes, 1 KB, 2 MB, 3 GB, 4 TB) with up to two decimals and
    * the unit name, e.g. (209715200, 2) gives "200 MB".
    */
   public static String getDiskSpaceString(long lBytes, int iUnit)
   {
      // The unit is clamped into 0 to 4, so out-of-range units give bytes or TB.
      if (iUnit < 0)
         iUnit = 0;
      if (iUnit >= S_UNITS.length)
         iUnit = S_UNITS.length - 1;
      double d = lBytes;
      // Example: 209715200 with unit 2 is divided by 1024 twice, giving 200, printed "200 MB";
      // 1536 with unit 1 gives "1.5 KB".
      for (int i = 0; i < iUnit; i++)
         d = d / 1024.0;
      // DecimalFormat uses the default locale's decimal separator, so the text can vary between
      // locales.
      return new DecimalFormat("0.##").format(d) + " " + S_UNITS[iUnit];
   }
}
