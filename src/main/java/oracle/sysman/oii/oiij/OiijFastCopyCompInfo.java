/*
 * Collects what one component or patch brings on a disk, and parses the list files into such
 * records. readList groups lines by name and version into the caller's maps. Each jar line adds
 * its jar to the file list; each expanded line adds its source and destination pair to the
 * expanded map.
 */
package oracle.sysman.oii.oiij;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The files one component (or patch) brings on a disk: jars to extract, or
 * files to copy as they are (source below the stage to destination below the
 * home).
 */
public class OiijFastCopyCompInfo
{
  private String m_sCompName;
  private String m_sCompVersion;
  private List<String> m_files = new ArrayList<String>();
  /**
   * LinkedHashMap keeps list order; a repeated source keeps its first position but takes the last
   * destination.
   */
  private HashMap<String, String> m_expandedFiles = new LinkedHashMap<String, String>();

  public OiijFastCopyCompInfo(String sCompName, String sCompVersion)
  {
    m_sCompName = sCompName;
    m_sCompVersion = sCompVersion;
  }

  public String getCompName()
  {
    return m_sCompName;
  }

  public String getCompVersion()
  {
    return m_sCompVersion;
  }

  public void addFile(String sFile)
  {
    m_files.add(sFile);
  }

  public void addExpandedFile(String sSource, String sDest)
  {
    m_expandedFiles.put(sSource, sDest);
  }

  /** the jars, relative to the stage */
  public Iterator getFiles()
  {
    return m_files.iterator();
  }

  public int getFileCount()
  {
    return m_files.size();
  }

  /** source (relative to the stage) to destination (relative to the home) */
  public HashMap getExpandedFiles()
  {
    return m_expandedFiles;
  }

  /**
   * Reads a list file. Each line is TAG|name|version|field...; TAG is C for a
   * component and P for a patch; empty lines and lines starting with # are
   * skipped.
   */
  static void readList(String sListFile, Map<String, OiijFastCopyCompInfo> comps,
                       Map<String, OiijFastCopyCompInfo> patches, boolean bExpanded)
    throws IOException
  {
    BufferedReader br = new BufferedReader(new FileReader(sListFile));
    try
    {
      String sLine;
      while ((sLine = br.readLine()) != null)
      {
        sLine = sLine.trim();
        if (sLine.length() == 0 || sLine.startsWith("#"))
          continue;
        // The separator is escaped because split takes a regular expression and a bare | would
        // split between every character; limit -1 keeps empty trailing fields, so "C|a|1|" has
        // four.
        String[] f = sLine.split("\\" + OiijFastCopyConstants.LIST_SEPARATOR, -1);
        // Expanded lines need five fields and jar lines four; any extra fields are ignored.
        if (f.length < (bExpanded ? 5 : 4))
          throw new IOException("Invalid line in " + sListFile + ": " + sLine);
        Map<String, OiijFastCopyCompInfo> target =
          f[0].equals(OiijFastCopyConstants.PATCH_TAG) ? patches : comps;
        // Lines with the same name and version share one record: "C|db|1.0|a.jar" and
        // "C|db|1.0|b.jar" give one record with two jars.
        String sKey = f[1] + ":" + f[2];
        OiijFastCopyCompInfo info = target.get(sKey);
        if (info == null)
        {
          info = new OiijFastCopyCompInfo(f[1], f[2]);
          target.put(sKey, info);
        }
        if (bExpanded)
          info.addExpandedFile(f[3], f[4]);
        else
          info.addFile(f[3]);
      }
    }
    finally
    {
      // Closes the reader even when a short line throws partway through.
      br.close();
    }
  }
}
