/*
 * Loads a jar list file into component and patch maps keyed by name and version, keeping file
 * order, and counts the jars they hold. readList must run before the count and iterators show
 * anything, and calling it again rereads from scratch.
 */
package oracle.sysman.oii.oiij;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a list of the jars a disk brings, per component and patch. Each line
 * is C|name|version|jar (P for a patch), the jar relative to the stage.
 */
public class OiijDefaultJarListReader
{
  private String m_sListFile;
  private Map<String, OiijFastCopyCompInfo> m_comps = new LinkedHashMap<String, OiijFastCopyCompInfo>();
  private Map<String, OiijFastCopyCompInfo> m_patches = new LinkedHashMap<String, OiijFastCopyCompInfo>();

  public OiijDefaultJarListReader(String sListFile)
  {
    m_sListFile = sListFile;
  }

  public void readList() throws IOException
  {
    m_comps.clear();
    m_patches.clear();
    // false selects the four-field jar form of each line.
    OiijFastCopyCompInfo.readList(m_sListFile, m_comps, m_patches, false);
  }

  /** the number of jars in the list */
  public int getListSize()
  {
    // Counts jars, not components: two lines with the same name and version add two.
    int n = 0;
    for (OiijFastCopyCompInfo i : m_comps.values())
      n += i.getFileCount();
    for (OiijFastCopyCompInfo i : m_patches.values())
      n += i.getFileCount();
    return n;
  }

  /** OiijFastCopyCompInfo of the components */
  public Iterator compIterator()
  {
    return m_comps.values().iterator();
  }

  /** OiijFastCopyCompInfo of the patches */
  public Iterator patchIterator()
  {
    return m_patches.values().iterator();
  }
}
