// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Records the size of a directory tree in its ".size" file (file count and total bytes), so a
 * copy of the tree can be checked against it.
 */
public class DirectoryVerifier
{
  public static final String SIZE_FILE = ".size";

  private final File m_oDir;

  public DirectoryVerifier(File oDir)
  {
    m_oDir = oDir;
  }

  public void save() throws IOException
  {
    if (!m_oDir.isDirectory())
      throw new IOException("Not a directory: " + m_oDir);
    long[] count = new long[2];
    walk(m_oDir, count);
    Properties p = new Properties();
    p.setProperty("files", String.valueOf(count[0]));
    p.setProperty("bytes", String.valueOf(count[1]));
    try (OutputStream out = new FileOutputStream(new File(m_oDir, SIZE_FILE)))
    {
      p.store(out, "size of " + m_oDir.getName());
    }
  }

  private static void walk(File dir, long[] count)
  {
    File[] kids = dir.listFiles();
    if (kids == null)
      return;
    for (File k : kids)
    {
      if (k.isDirectory())
        walk(k, count);
      else if (!k.getName().equals(SIZE_FILE))
      {
        count[0]++;
        count[1] += k.length();
      }
    }
  }
}
