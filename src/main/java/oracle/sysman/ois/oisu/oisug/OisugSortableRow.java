/*
 * Holds one row of the destinations grid: the file plus its texts per column, where slot 0 is a
 * destination path that is edited apart from the file. An edit stays in the row until
 * setCompletePath checks the trimmed path and hands it to the file.
 */
package oracle.sysman.ois.oisu.oisug;

import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisu.oisur.OisurIGridData;

/**
 * One row of the destinations grid: a file and the texts shown for it, the
 * first being its destination path as edited (written back by setCompletePath).
 */
public class OisugSortableRow implements OisurIGridData
{
  private final OiscsFile m_oFile;
  private final String[] m_asData;

  public OisugSortableRow(int nColumns, OiscsFile oFile)
  {
    m_oFile = oFile;
    // At least one slot, so index 0 (the path) exists even when nColumns is 0 or negative.
    m_asData = new String[Math.max(1, nColumns)];
    m_asData[0] = oFile == null ? "" : oFile.getDestination();
  }

  public OiscsFile getFile()
  {
    return m_oFile;
  }

  public Object getData(int iColumn)
  {
    return iColumn >= 0 && iColumn < m_asData.length ? m_asData[iColumn] : null;
  }

  public void setData(int iColumn, String sData)
  {
    if (iColumn >= 0 && iColumn < m_asData.length)
      m_asData[iColumn] = sData;
  }

  /** The destination path as edited. */
  public String getPath()
  {
    return m_asData[0];
  }

  public void setPath(String sPath)
  {
    m_asData[0] = sPath;
  }

  /** Gives the file the path edited (after checking it). */
  public void setCompletePath() throws OiscuTextException
  {
    String sPath = getPath() == null ? "" : getPath().trim();
    // Nothing to do without a file, or when the trimmed path equals the current destination, e.g.
    // " /opt/x " against "/opt/x".
    if (m_oFile == null || sPath.equals(m_oFile.getDestination()))
      return;
    m_oFile.validateDestination(sPath);
    try
    {
      m_oFile.setDestination(sPath);
    }
    catch (OiscuCantModifyObjectExcpn e)
    {
      throw new OiscuTextException(e.getMessage());
    }
  }

  public String toString()
  {
    return getPath();
  }
}
