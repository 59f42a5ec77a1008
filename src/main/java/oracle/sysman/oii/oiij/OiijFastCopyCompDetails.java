/*
 * Holds, for one component and install type, the list files shared by all disks plus one record
 * per disk. Any per-disk setter creates that disk's record on first use. The TreeMap keeps disks
 * in ascending order, so getMaxDiskNumber is its last key and the iterators walk disks from low to
 * high. The two iterators split the named files into the lists fetched before copying and the
 * permission scripts, skipping null, empty and repeated names.
 */
package oracle.sysman.oii.oiij;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * What fastcopy.xml says about one top level component (and install type):
 * the lists shared by all its disks and the details of each disk. All names
 * are relative to the fast copy directory of the stage.
 */
public class OiijFastCopyCompDetails
{
  private String m_sName;
  private String m_sInstallType;
  private String m_sDirsList;
  private String m_sFilemapJarLocation;
  private String m_sDelFilesList;
  private String m_sRACFilesJar;
  /**
   * Keyed by disk number; a disk appears only once some setter has named a file for it.
   */
  private TreeMap<Integer, OiijFastCopyPhaseDiskDetails> m_disks =
    new TreeMap<Integer, OiijFastCopyPhaseDiskDetails>();

  public OiijFastCopyCompDetails(String sName, String sInstallType)
  {
    m_sName = sName;
    m_sInstallType = sInstallType;
  }

  public String getName()
  {
    return m_sName;
  }

  public String getInstallType()
  {
    return m_sInstallType;
  }

  public String getDirsList()
  {
    return m_sDirsList;
  }

  public void setDirsList(String s)
  {
    m_sDirsList = s;
  }

  public String getFilemapJarLocation()
  {
    return m_sFilemapJarLocation;
  }

  public void setFilemapJarLocation(String s)
  {
    m_sFilemapJarLocation = s;
  }

  public String getDelFilesList()
  {
    return m_sDelFilesList;
  }

  public void setDelFilesList(String s)
  {
    m_sDelFilesList = s;
  }

  public String getRACFilesJar()
  {
    return m_sRACFilesJar;
  }

  public void setRACFilesJar(String s)
  {
    m_sRACFilesJar = s;
  }

  private OiijFastCopyPhaseDiskDetails disk(int nDisk)
  {
    // A missing disk gets a new record, so the per-disk setters never fail and never lose a value.
    OiijFastCopyPhaseDiskDetails d = m_disks.get(nDisk);
    if (d == null)
    {
      d = new OiijFastCopyPhaseDiskDetails(nDisk);
      m_disks.put(nDisk, d);
    }
    return d;
  }

  public void setDefaultJarList(int nDisk, String s)
  {
    disk(nDisk).setDefaultJarList(s);
  }

  public void setExpandedFilesList(int nDisk, String s)
  {
    disk(nDisk).setExpandedFilesList(s);
  }

  public void setPatchDefaultJarList(int nDisk, String s)
  {
    disk(nDisk).setPatchDefaultJarList(s);
  }

  public void setPatchExpandedFilesList(int nDisk, String s)
  {
    disk(nDisk).setPatchExpandedFilesList(s);
  }

  public void setPermsScript(int nDisk, String s)
  {
    disk(nDisk).setPermsScript(s);
  }

  /** null for a disk this component has nothing on */
  public OiijFastCopyPhaseDiskDetails getFCDiskDetails(int nDisk)
  {
    return m_disks.get(nDisk);
  }

  /** the number of disks this component has files on */
  public int getDisks()
  {
    return m_disks.size();
  }

  /** the highest disk this component has files on; 0 when none */
  public int getMaxDiskNumber()
  {
    // Disks need not be consecutive: disks 1 and 3 give getDisks 2 but getMaxDiskNumber 3.
    return m_disks.isEmpty() ? 0 : m_disks.lastKey();
  }

  /** every file to fetch into the scratch area except the permission scripts */
  public Iterator iteratorNonSetPermsFiles()
  {
    // The shared lists come first, then each disk's four lists by disk number; a file named by two
    // disks appears only once.
    List<String> files = new ArrayList<String>();
    add(files, m_sDirsList);
    add(files, m_sFilemapJarLocation);
    add(files, m_sDelFilesList);
    add(files, m_sRACFilesJar);
    for (OiijFastCopyPhaseDiskDetails d : m_disks.values())
    {
      add(files, d.getDefaultJarList());
      add(files, d.getExpandedFilesList());
      add(files, d.getPatchDefaultJarList());
      add(files, d.getPatchExpandedFilesList());
    }
    return files.iterator();
  }

  /** the permission scripts of the disks */
  public Iterator iteratorSetPermsFiles()
  {
    List<String> files = new ArrayList<String>();
    for (OiijFastCopyPhaseDiskDetails d : m_disks.values())
      add(files, d.getPermsScript());
    return files.iterator();
  }

  private static void add(List<String> files, String s)
  {
    // A name already gathered is not added again, so its first position is kept.
    if (s != null && s.length() > 0 && !files.contains(s))
      files.add(s);
  }
}
