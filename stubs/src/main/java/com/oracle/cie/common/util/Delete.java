// Stand-in for the maker's common library (written from this project's calls).
package com.oracle.cie.common.util;

import java.io.File;

public class Delete
{
  public static boolean delete(File f)
  {
    return delete(f, true);
  }

  /** Deletes a file, or a directory with (bRecursive) everything under it. */
  public static boolean delete(File f, boolean bRecursive)
  {
    if (f == null || !f.exists())
      return true;
    boolean ok = true;
    if (bRecursive && f.isDirectory() && !java.nio.file.Files.isSymbolicLink(f.toPath()))
    {
      File[] kids = f.listFiles();
      if (kids != null)
        for (File k : kids)
          ok &= delete(k, true);
    }
    return f.delete() && ok;
  }
}
