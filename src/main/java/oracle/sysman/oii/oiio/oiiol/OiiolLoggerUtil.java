/*
 * Holds one static free-space check.
 */
package oracle.sysman.oii.oiio.oiiol;

import java.io.File;

/**
 * Helpers of the installer's loggers.
 */
public class OiiolLoggerUtil
{
  /**
   * True when the directory's volume has at least lSizeKB kilobytes free.
   * A directory that does not exist yet is judged by its nearest existing
   * parent.
   */
  public static boolean isDiskSpaceSufficient(long lSizeKB, String sDir)
  {
    if (sDir == null)
      return false;
    // Made absolute so the parent walk reaches the root; if nothing on the path exists, the result
    // is false.
    File f = new File(sDir).getAbsoluteFile();
    while (f != null && !f.exists())
      f = f.getParentFile();
    if (f == null)
      return false;
    // Integer division rounds down, so 1536 free bytes count as 1 KB.
    return f.getUsableSpace() / 1024 >= lSizeKB;
  }
}
