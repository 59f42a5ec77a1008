/*
 * Fixed record of one component's disk move. mergeStage builds one for each entry it pulls back to
 * disk 1, with the size from OiizCDStager.getCompDataFileSizes, and hands the list to
 * OiizCDStager.rearrangeComps.
 */
package oracle.sysman.oii.oiiz;

import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;

/**
 * A component moved to another disk by CD staging: its entry, the disk it was on, the disk it
 * goes to and the size of its data files.
 */
public class OiizCDCompInfo
{
  private OiiiStageCompInvEntry m_entry;
  private int m_nOldDisk;
  private int m_nNewDisk;
  private long m_lSize;

  public OiizCDCompInfo(OiiiStageCompInvEntry entry, int nOldDisk, int nNewDisk, long lSize)
  {
    m_entry = entry;
    m_nOldDisk = nOldDisk;
    m_nNewDisk = nNewDisk;
    m_lSize = lSize;
  }

  public OiiiStageCompInvEntry getInvEntry()
  {
    return m_entry;
  }

  public int getOldDiskNumber()
  {
    return m_nOldDisk;
  }

  public long getSize()
  {
    return m_lSize;
  }
}
