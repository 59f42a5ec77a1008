/*
 * Compares two grid rows by the value each holds in one column, so that a row array can be sorted.
 * setComparisonData must be called first to choose the column, the comparator and the direction.
 */
package oracle.sysman.ois.oisu.oisur;

import oracle.bali.share.sort.Comparator;

/**
 * Orders grid rows (OisurIGridData) by the value in one column, with that column's comparator,
 * ascending or descending.
 */
public class OisurRowComparator implements Comparator
{
  private int m_iColumn;
  private Comparator m_oColumnComparator;
  private boolean m_bAscending = true;

  public void setComparisonData(int iColumn, Comparator oColumnComparator, boolean bAscending)
  {
    m_iColumn = iColumn;
    m_oColumnComparator = oColumnComparator;
    m_bAscending = bAscending;
  }

  public int compare(Object a, Object b)
  {
    Object oA = a instanceof OisurIGridData ? ((OisurIGridData) a).getData(m_iColumn) : a;
    Object oB = b instanceof OisurIGridData ? ((OisurIGridData) b).getData(m_iColumn) : b;
    // Without a column comparator, the texts of the two values are compared case-sensitively, and
    // a null value counts as the text null.
    int i = m_oColumnComparator == null ? String.valueOf(oA).compareTo(String.valueOf(oB))
                                        : m_oColumnComparator.compare(oA, oB);
    return m_bAscending ? i : -i;
  }
}
