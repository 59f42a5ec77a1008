/*
 * Keeps file entries in a Hashtable keyed by key(). That method reduces a path under the home to
 * its home-relative form, so the same file reached by an absolute or a relative path shares one
 * entry. Loading walks a directory tree recursively, or looks inside an archive for one member.
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.Enumeration;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixPathOps;

/**
 * The file map of one Oracle home: an entry per known file, keyed by its path (relative to the
 * home when inside it). Directories are added to the map by loading them.
 */
public class OiiiFileMap
{
  private static final Logger _logger = Logger.getLogger(OiiiFileMap.class.getName());

  private String m_sHomePath;
  private Hashtable m_entries = new Hashtable();

  public OiiiFileMap(String sHomePath)
  {
    m_sHomePath = OiixPathOps.getStandardForm(sHomePath);
  }

  private String key(String sPath)
  {
    String s = OiixPathOps.getStandardForm(sPath);
    String sHome = OiixPathOps.directorify(m_sHomePath);
    // Paths outside the home keep their standard form as keys, so the map can hold both relative
    // and absolute keys.
    if (s.startsWith(sHome))
      s = s.substring(sHome.length());
    return s;
  }

  private String abs(String sPath)
  {
    // Relative paths are resolved against the home, so loading works from home-relative input.
    return OiiiFileMapEntry.pathStartsFromRoot(sPath) ? sPath : OiixPathOps.concatPath(m_sHomePath, sPath);
  }

  /**
   * The entry of the file, or null when it is not in the map.
   */
  public OiiiFileMapFileEntry getFileEntry(String sPath)
  {
    return (sPath == null) ? null : (OiiiFileMapFileEntry)m_entries.get(key(sPath));
  }

  /**
   * The entry of the file, added when missing.
   */
  public OiiiFileMapFileEntry addFileEntry(String sPath)
  {
    String k = key(sPath);
    OiiiFileMapFileEntry e = (OiiiFileMapFileEntry)m_entries.get(k);
    // Adding the same path twice returns the existing entry instead of replacing it.
    if (e == null)
    {
      e = new OiiiFileMapFileEntry(k);
      m_entries.put(k, e);
    }
    return e;
  }

  /**
   * Adds the files of the directory (and of its subdirectories) to the map; a plain file is
   * added by itself.
   */
  public void loadFileMapDir(String sDirPath)
  {
    File f = new File(OiixPathOps.getNativeForm(abs(sDirPath)));
    if (f.isFile())
    {
      addFileEntry(f.getPath());
      return;
    }
    // listFiles returns null for a path that is not a readable directory, so such a path adds
    // nothing.
    File[] files = f.listFiles();
    for (int i = 0; files != null && i < files.length; i++)
    {
      if (files[i].isDirectory())
        loadFileMapDir(files[i].getPath());
      else
        addFileEntry(files[i].getPath());
    }
  }

  /**
   * Adds the composite file (an archive) and its member sChildFile to the map.
   */
  public void loadFileMapDir(String sParentPath, String sChildFile)
  {
    // The parent entry is added even when the file is missing or is not an archive.
    OiiiFileMapFileEntry parent = addFileEntry(sParentPath);
    File f = new File(OiixPathOps.getNativeForm(abs(sParentPath)));
    if (!f.isFile())
      return;
    try
    {
      ZipFile zf = new ZipFile(f);
      try
      {
        for (Enumeration en = zf.entries(); en.hasMoreElements();)
        {
          ZipEntry ze = (ZipEntry)en.nextElement();
          // Only a member whose name matches exactly, as stored in the archive, is added.
          if (ze.getName().equals(sChildFile))
            parent.addFileEntry(sChildFile);
        }
      }
      finally
      {
        zf.close();
      }
    }
    catch (Exception e)
    {
      // Any failure opening or reading the archive is logged at finest level and ignored, leaving
      // the parent without the child.
      _logger.finest("Not an archive: " + f + ": " + e.getMessage());
    }
  }
}
