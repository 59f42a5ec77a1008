// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Util
{
  public static boolean equals(String a, String b)
  {
    return equals(a, b, false);
  }

  public static boolean equals(String a, String b, boolean bIgnoreCase)
  {
    if (a == null || b == null)
      return a == b;
    return bIgnoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
  }

  public static boolean isNullOrBlank(String s, boolean bTrim)
  {
    return s == null || (bTrim ? s.trim() : s).length() == 0;
  }

  public static boolean isEmpty(Collection<?> c)
  {
    return c == null || c.isEmpty();
  }

  public static boolean isEmpty(Map<?, ?> m)
  {
    return m == null || m.isEmpty();
  }

  public static boolean isEmpty(Object[] a)
  {
    return a == null || a.length == 0;
  }

  public static boolean isFileExists(String sPath)
  {
    return isFileExists(sPath, false);
  }

  /** True when the path names an existing file or directory (bTrim: blanks around it ignored). */
  public static boolean isFileExists(String sPath, boolean bTrim)
  {
    if (isNullOrBlank(sPath, true))
      return false;
    return new File(bTrim ? sPath.trim() : sPath).exists();
  }

  /** The canonical form of the path, or its absolute form when that cannot be had. */
  public static String getCanonicalPath(String sPath)
  {
    if (sPath == null)
      return null;
    File f = new File(sPath);
    try
    {
      return f.getCanonicalPath();
    }
    catch (IOException e)
    {
      return f.getAbsolutePath();
    }
  }

  public static Properties getProperties(String sLocation) throws IOException
  {
    Properties p = new Properties();
    InputStream in = new FileInputStream(sLocation);
    try
    {
      p.load(in);
    }
    finally
    {
      in.close();
    }
    return p;
  }

  /** The items joined with commas. */
  public static String getString(Collection<String> c)
  {
    if (c == null)
      return null;
    return String.join(",", c);
  }

  public static String getString(String[] a)
  {
    return (a == null) ? null : getString(Arrays.asList(a));
  }

  /** "{a, "b", c}" as {a, b, c}; with bStripQuotes the items lose their surrounding quotes. */
  public static String[] getStringArray(String s, boolean bStripQuotes)
  {
    if (s == null)
      return null;
    String t = s.trim();
    if (t.startsWith("{") && t.endsWith("}"))
      t = t.substring(1, t.length() - 1);
    if (t.trim().length() == 0)
      return new String[0];
    List<String> out = new ArrayList<String>();
    StringBuilder cur = new StringBuilder();
    boolean bQuoted = false;
    for (char c : t.toCharArray())
    {
      if (c == '"')
        bQuoted = !bQuoted;
      if (c == ',' && !bQuoted)
      {
        out.add(cur.toString().trim());
        cur.setLength(0);
      }
      else
        cur.append(c);
    }
    out.add(cur.toString().trim());
    if (bStripQuotes)
      for (int i = 0; i < out.size(); i++)
        out.set(i, stripQuotes(out.get(i)));
    return out.toArray(new String[out.size()]);
  }

  /** Removes one pair of surrounding double quotes. */
  public static String stripQuotes(String s)
  {
    if (s == null)
      return null;
    String t = s.trim();
    if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\""))
      return t.substring(1, t.length() - 1);
    return s;
  }

  public static File getTempDir()
  {
    return new File(System.getProperty("java.io.tmpdir"));
  }
}
