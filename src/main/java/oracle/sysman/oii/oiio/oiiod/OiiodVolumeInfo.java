/*
 * Accumulates byte counts for one volume so that space checks can compare them with free space,
 * with equality and hashing by volume name only.
 */
package oracle.sysman.oii.oiio.oiiod;

/**
 * The space an install needs on one volume: for the files put into homes and
 * for the temporary files. Volumes are the same when their names are.
 */
public class OiiodVolumeInfo
{
  private String m_sVolume;
  private long m_lRequiredSpace = 0;
  private long m_lTempSpace = 0;

  public OiiodVolumeInfo(String sVolume)
  {
    m_sVolume = sVolume;
  }

  public String getVolumeName()
  {
    return m_sVolume;
  }

  public void addRequiredSpace(long lBytes)
  {
    m_lRequiredSpace += lBytes;
  }

  public void addTempSpace(long lBytes)
  {
    m_lTempSpace += lBytes;
  }

  /** bytes needed, with or without the temporary files */
  public long getTotalRequiredSpace(boolean bIncludeTemp)
  {
    // Example: 100 required and 20 temporary bytes give 120 with temp and 100 without.
    return bIncludeTemp ? m_lRequiredSpace + m_lTempSpace : m_lRequiredSpace;
  }

  public boolean equals(Object o)
  {
    return (o instanceof OiiodVolumeInfo) && m_sVolume != null &&
           m_sVolume.equals(((OiiodVolumeInfo)o).m_sVolume);
  }

  /**
   * Two infos with the same name but different totals are equal and hash alike.
   */
  public int hashCode()
  {
    return (m_sVolume == null) ? 0 : m_sVolume.hashCode();
  }

  public String toString()
  {
    // Gives, for example, "/u01: 100 + 20 temp".
    return m_sVolume + ": " + m_lRequiredSpace + " + " + m_lTempSpace + " temp";
  }
}
