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
   * The files matching a path pattern; '*' and '?' are wild cards in the name parts. A relative
   * pattern is taken from the working directory, and a name without a directory is looked for
   * in the whole tree below it.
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
      base = new File(System.getProperty("user.dir"), base.getPath());
    collect(base, toRegex(p.getName()), false, out);
    return out;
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
