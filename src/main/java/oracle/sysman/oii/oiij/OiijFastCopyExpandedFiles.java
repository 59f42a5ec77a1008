/*
 * Reads an expanded file list in its constructor, five fields a line, into component and patch
 * records in file order; each record's getExpandedFiles maps a source to its destination.
 */
package oracle.sysman.oii.oiij;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the list of files a disk brings as they are (not in jars). Each line
 * is C|name|version|source|destination (P for a patch), the source relative
 * to the stage and the destination relative to the home.
 */
public class OiijFastCopyExpandedFiles
{
  private Map<String, OiijFastCopyCompInfo> m_comps = new LinkedHashMap<String, OiijFastCopyCompInfo>();
  private Map<String, OiijFastCopyCompInfo> m_patches = new LinkedHashMap<String, OiijFastCopyCompInfo>();

  public OiijFastCopyExpandedFiles(String sListFile) throws IOException
  {
    // Reading happens at once, so a missing file or a short line fails construction with an
    // IOException.
    OiijFastCopyCompInfo.readList(sListFile, m_comps, m_patches, true);
  }

  public Iterator compIterator()
  {
    return m_comps.values().iterator();
  }

  public Iterator patchIterator()
  {
    return m_patches.values().iterator();
  }
}
