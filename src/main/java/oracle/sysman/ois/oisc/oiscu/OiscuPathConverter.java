/*
 * Converts between absolute file locations and paths relative to a reference file's directory.
 * getRelativePath splits both absolute paths into parts, counts the leading parts they share using
 * the platform's case rule, then emits one '../' per leftover reference part followed by the
 * leftover target parts. getAbsolutePath joins a relative path to the reference directory.
 */
package oracle.sysman.ois.oisc.oiscu;

import java.io.File;
import java.util.Vector;

/**
 * Turns the location of one file into a path relative to another file's
 * directory and back. Relative paths are written with '/'.
 */
public class OiscuPathConverter
{
  /**
   * The path of sToFile relative to the directory that holds sFromFile. When
   * the two have no common root, sToFile is returned as it is.
   */
  public static String getRelativePath(String sFromFile, String sToFile)
  {
    if (sFromFile == null || sToFile == null || sToFile.equals("."))
      return sToFile;
    String sFromDir = new File(sFromFile).getAbsoluteFile().getParent();
    if (sFromDir == null)
      return sToFile;
    Vector vFrom = split(sFromDir);
    Vector vTo = split(new File(sToFile).getAbsolutePath());
    // Different first parts, such as C: against D: on Windows, leave no relative form, so the
    // target is returned unchanged.
    if (vFrom.size() == 0 || vTo.size() == 0 || !samePart(vFrom.elementAt(0), vTo.elementAt(0)))
      return sToFile;
    // From /a/b/c.txt to /a/d/e.txt the parts are [/, a, b] and [/, a, d, e.txt]; two are shared,
    // b adds one ../, and the result is ../d/e.txt.
    int iCommon = 0;
    while (iCommon < vFrom.size() && iCommon < vTo.size()
           && samePart(vFrom.elementAt(iCommon), vTo.elementAt(iCommon)))
      iCommon++;
    StringBuffer sb = new StringBuffer();
    for (int i = iCommon; i < vFrom.size(); i++)
      sb.append("../");
    for (int i = iCommon; i < vTo.size(); i++)
    {
      sb.append(vTo.elementAt(i));
      if (i < vTo.size() - 1)
        sb.append('/');
    }
    // No leftover parts means the target is the reference directory itself, written as '.'; an
    // ancestor ends in '../' and is trimmed, so /a seen from /a/b/c.txt gives '..'.
    if (sb.length() == 0)
      return ".";
    String s = sb.toString();
    return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
  }

  /**
   * The location of sRelPath taken from the directory that holds sFromFile;
   * an absolute sRelPath is returned as it is.
   */
  public static String getAbsolutePath(String sRelPath, String sFromFile)
  {
    if (sRelPath == null)
      return null;
    String sPath = converSeparatorToCurrentSeparator(sRelPath);
    File f = new File(sPath);
    if (f.isAbsolute() || sFromFile == null)
      return sPath;
    File dir = new File(sFromFile).getAbsoluteFile().getParentFile();
    File abs = new File(dir, sPath);
    try
    {
      // The canonical form folds any '..' steps; if it fails, the plain absolute path is used
      // instead.
      return abs.getCanonicalPath();
    }
    catch (java.io.IOException e)
    {
      return abs.getAbsolutePath();
    }
  }

  /** The path with every '/' and '\' changed to this system's separator. */
  public static String converSeparatorToCurrentSeparator(String sPath)
  {
    if (sPath == null)
      return null;
    return sPath.replace('/', File.separatorChar).replace('\\', File.separatorChar);
  }

  private static Vector split(String sPath)
  {
    Vector v = new Vector();
    String s = sPath.replace('\\', '/');
    int iStart = 0;
    if (s.startsWith("/"))
    {
      v.addElement("/");
      iStart = 1;
    }
    for (String sPart : s.substring(iStart).split("/"))
    {
      if (sPart.length() == 0 || sPart.equals("."))
        continue;
      // Empty and '.' parts are dropped, and '..' removes the previous part but never the first,
      // so the root part survives.
      if (sPart.equals("..") && v.size() > 1)
        v.removeElementAt(v.size() - 1);
      else
        v.addElement(sPart);
    }
    return v;
  }

  private static boolean samePart(Object a, Object b)
  {
    return OiscuHelper.isCurrentPlatformCaseSensitive() ? a.equals(b) : ((String)a).equalsIgnoreCase((String)b);
  }
}
