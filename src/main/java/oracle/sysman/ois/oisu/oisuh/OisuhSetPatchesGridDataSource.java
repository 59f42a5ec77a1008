/*
 * Grid data source that keeps one row object per row in a vector. Column 0 shows the object's
 * display name, or its string, and column 1 a patch location. Rows are written through
 * setData(iRow, oRow) and removed in runs by removeRows, each firing the matching row event.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.Frame;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchInfo;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;

/**
 * The patches (OiscsPatchInfo rows) on one side of the patch set shuttle: their names and
 * locations. Rows are set by index; setting the row just past the end adds one.
 */
public class OisuhSetPatchesGridDataSource extends OisurTwoDDataSource
{
  private final Vector m_vRows = new Vector();

  public OisuhSetPatchesGridDataSource(Frame oFrame, int nColumns, int nRows)
  {
    super(oFrame, nColumns);
    m_vRows.setSize(Math.max(0, nRows));
  }

  public int getRowCount()
  {
    // Syncs the inherited row counter with the vector before the superclass reports the count.
    m_nRows = m_vRows.size();
    return super.getRowCount();
  }

  /** The row's patch. */
  public Object getData(int iRow)
  {
    return m_vRows.elementAt(iRow);
  }

  public void setData(int iRow, Object oRow)
  {
    if (iRow >= m_vRows.size())
    {
      // Growing past the end pads any gap with null rows, e.g. size 2 and iRow 4 give size 5 with
      // rows 2 and 3 null, shown as empty text; only row 4 is announced.
      m_vRows.setSize(iRow + 1);
      m_vRows.setElementAt(oRow, iRow);
      sendRowAddedEvent(iRow, 1);
    }
    else
    {
      m_vRows.setElementAt(oRow, iRow);
      sendInvalidateRowsEvent();
    }
  }

  public Object getData(int iColumn, int iRow)
  {
    Object o = m_vRows.elementAt(iRow);
    if (o == null)
      return "";
    if (iColumn == 0)
      return o instanceof OiscfIVisible ? ((OiscfIVisible) o).getDisplayName() : o.toString();
    return o instanceof OiscsPatchInfo ? ((OiscsPatchInfo) o).getPatchLocation() : "";
  }

  public void setData(int iColumn, int iRow, Object oData)
  {
  }

  public void removeRows(int iStart, int nCount)
  {
    // A start at or past the end gives n <= 0, so nothing is removed and no event is sent.
    int n = Math.min(nCount, m_vRows.size() - iStart);
    for (int i = 0; i < n; i++)
      m_vRows.removeElementAt(iStart);
    if (n > 0)
      sendRowRemoveEvent(iStart, n);
  }

  /** The patches of all rows. */
  public Vector getRows()
  {
    return (Vector) m_vRows.clone();
  }
}
