// Stand-in for the maker's common library (written from this project's calls).
package com.oracle.cie.common.util;

import java.io.File;

public class DetectFreeSpace
{
  /** Usable bytes on the disk of the path, or of its nearest existing parent. */
  public static long getFreeSpace(String sPath)
  {
    File f = new File(sPath).getAbsoluteFile();
    while (f != null && !f.exists())
      f = f.getParentFile();
    return (f == null) ? 0L : f.getUsableSpace();
  }
}
