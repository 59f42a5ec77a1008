// Stand-in for the maker's common library (written from this project's calls).
package com.oracle.cie.common.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FileLister
{
  private static final FileLister s_oInstance = new FileLister();

  public static FileLister getInstance()
  {
    return s_oInstance;
  }

  /**
   * The files matching a path pattern; '*' and '?' are wild cards in the name parts (the folder
   * names too). A relative pattern is taken from the working directory, and a name without a
   * directory is looked for in the whole tree below it.
   */
  public List<File> getAllFilesAllowWildCards(String sPattern)
  {
    List<File> out = new ArrayList<File>();
    File p = new File(sPattern);
    File base = p.getParentFile();
    if (base == null)
    {
      collect(new File(System.getProperty("user.dir")), toRegex(p.getName()), true, out);
      return out;
    }
    if (!p.isAbsolute())
      p = new File(System.getProperty("user.dir"), sPattern);
    String[] parts = p.getPath().split(Pattern.quote(File.separator));
    expand(new File(parts[0].length() == 0 ? File.separator : parts[0]), parts, 1, out);
    return out;
  }

  /** Follows the parts from dir on; a part with wild cards matches any such entry. */
  private static void expand(File dir, String[] parts, int i, List<File> out)
  {
    if (i == parts.length - 1)
    {
      collect(dir, toRegex(parts[i]), false, out);
      return;
    }
    if (parts[i].length() == 0)
    {
      expand(dir, parts, i + 1, out);
      return;
    }
    File[] kids = dir.listFiles();
    Pattern p = toRegex(parts[i]);
    for (int k = 0; kids != null && k < kids.length; k++)
      if (kids[k].isDirectory() && p.matcher(kids[k].getName()).matches())
        expand(kids[k], parts, i + 1, out);
  }

  private static Pattern toRegex(String s)
  {
    StringBuilder b = new StringBuilder();
    for (char c : s.toCharArray())
      b.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
    return Pattern.compile(b.toString());
  }

  private static void collect(File dir, Pattern p, boolean bDeep, List<File> out)
  {
    File[] kids = dir.listFiles();
    if (kids == null)
      return;
    for (File k : kids)
    {
      if (k.isFile() && p.matcher(k.getName()).matches())
        out.add(k);
      else if (bDeep && k.isDirectory())
        collect(k, p, true, out);
    }
  }
}
