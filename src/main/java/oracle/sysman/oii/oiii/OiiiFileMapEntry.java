/*
 * Holds one path of a home's file map and offers a static check for absolute paths that recognizes
 * both Unix and Windows forms without touching the file system.
 */
package oracle.sysman.oii.oiii;

import java.io.Serializable;

/**
 * An entry of a home's file map: a path relative to the home, or absolute.
 */
public class OiiiFileMapEntry implements Serializable
{
  private String m_sPath;

  public OiiiFileMapEntry(String sPath)
  {
    m_sPath = sPath;
  }

  public String getPath()
  {
    return m_sPath;
  }

  /**
   * True when the path is absolute: it starts with '/' or '\', or with a drive letter and ':'.
   */
  public static boolean pathStartsFromRoot(String sPath)
  {
    if (sPath == null || sPath.length() == 0)
      return false;
    char c = sPath.charAt(0);
    if (c == '/' || c == '\\')
      return true;
    // A letter must be followed by a colon: "C:" and "C:foo" count as absolute, while "C" alone
    // does not.
    return sPath.length() >= 2 && Character.isLetter(c) && sPath.charAt(1) == ':';
  }
}
