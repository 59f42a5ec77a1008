/*
 * A two-column grid view that reads the component's file map on every call instead of caching the
 * pairs. Only the row count is cached, in m_nRows; refresh recomputes it and invalidates the rows
 * after every change. A null component or file map gives zero rows and makes every change a no-op.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.Frame;

import oracle.sysman.ois.oisc.oiscs.OiscsDestLocVarOffsetPair;
import oracle.sysman.ois.oisc.oiscs.OiscsFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;

/**
 * The destination offsets of a component's file map: the destination
 * location variable and its offset (a number or a variable).
 */
public class OisugDestinationOffsetGridDataSource extends OisurTwoDDataSource
{
  /**
   * Column indexes used by getData and by the grid's column widths.
   */
  public static final int VARIABLE = 0;
  public static final int OFFSET = 1;

  private OiscsInstallComponent m_oComponent;

  public OisugDestinationOffsetGridDataSource(Frame f, OiscsInstallComponent oComponent)
  {
    super(f, 2);
    m_oComponent = oComponent;
    refresh();
  }

  private OiscsFileMap getFileMap()
  {
    return m_oComponent == null ? null : m_oComponent.getFileMap();
  }

  private OiscuUniqueVector getPairs()
  {
    OiscsFileMap fm = getFileMap();
    return fm == null ? null : fm.getDestLocVarOffsetList();
  }

  /** Reads the offsets again. */
  public void refresh()
  {
    OiscuUniqueVector uv = getPairs();
    m_nRows = uv == null ? 0 : uv.size();
    sendInvalidateRowsEvent();
  }

  public OiscsDestLocVarOffsetPair getPair(int iRow)
  {
    OiscuUniqueVector uv = getPairs();
    // A row out of range gives null instead of an exception, so getData returns null for it.
    return uv == null || iRow < 0 || iRow >= uv.size() ? null : (OiscsDestLocVarOffsetPair)uv.elementAt(iRow);
  }

  public Object getData(int iColumn, int iRow)
  {
    OiscsDestLocVarOffsetPair p = getPair(iRow);
    if (p == null)
      return null;
    return iColumn == VARIABLE ? p.getDestLocVarName() : p.getDestOffsetDisplayValue();
  }

  /**
   * Cell edits are ignored; changes go through setOffset and the remove methods.
   */
  public void setData(int iColumn, int iRow, Object oData)
  {
  }

  /** Adds an offset, or replaces the one of row iRow (iRow >= 0). */
  public void setOffset(OiscsDestLocVarOffsetPair oPair, int iRow)
  {
    OiscsFileMap fm = getFileMap();
    if (fm == null)
      return;
    // The row is checked against the cached count, so refresh must have run after the last change.
    if (iRow >= 0 && iRow < m_nRows)
      fm.updateDestLocVarOffsetPair(oPair, iRow);
    else
      fm.addDestLocVarOffsetPair(oPair);
    refresh();
  }

  public void removeDestOffsets(int[] aiRows)
  {
    OiscsFileMap fm = getFileMap();
    if (fm == null || aiRows == null)
      return;
    // Names are collected first and removed afterwards, because removing by position would shift
    // the later rows. For rows {0, 2}, removing row 0 first would move the old row 2 to index 1.
    String[] asNames = new String[aiRows.length];
    for (int i = 0; i < aiRows.length; i++)
    {
      OiscsDestLocVarOffsetPair p = getPair(aiRows[i]);
      asNames[i] = p == null ? null : p.getDestLocVarName();
    }
    for (int i = 0; i < asNames.length; i++)
      if (asNames[i] != null)
        fm.removeDestLocVarOffsetPair(asNames[i]);
    refresh();
  }

  public void removeAllDestOffsets()
  {
    OiscuUniqueVector uv = getPairs();
    if (uv != null)
    {
      // Clears the list in place without going through the file map, so the map is marked dirty
      // here by hand.
      uv.removeAllElements();
      getFileMap().setDirty();
    }
    refresh();
  }
}
