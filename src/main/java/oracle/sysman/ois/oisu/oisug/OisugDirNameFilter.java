package oracle.sysman.ois.oisu.oisug;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filter class, only accepts names of directory
 */
public class OisugDirNameFilter implements FilenameFilter
{
  /**
   * The name is resolved against dir, and it is accepted only if it exists and is a directory.
   */
  public boolean accept(File dir, String fname)
  {
    File f = new File(dir.getAbsolutePath(), fname);
    return f.exists() && f.isDirectory();
  }

}
