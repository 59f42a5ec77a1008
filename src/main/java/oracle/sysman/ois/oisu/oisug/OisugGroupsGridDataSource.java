/*
 * Feeds a three-column grid with the file groups of one component's file map: name, file count and
 * location per row. refresh rereads the group list and row count and then tells the grid its rows
 * are stale. getData reads each cell straight from the group at that index, so the grid shows the
 * list as it was last read.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.Frame;

import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;

/**
 * The file groups of a component: name, number of files and location.
 */
public class OisugGroupsGridDataSource extends OisurTwoDDataSource
{
  private OiscsInstallComponent m_oComponent;
  private OiscuUniqueVector m_uvGroups;

  public OisugGroupsGridDataSource(OiscsInstallComponent oComponent)
  {
    super((Frame)null, 3);
    m_oComponent = oComponent;
    // Must come after the assignment above, since refresh reads m_oComponent.
    refresh();
    for (int i = 0; i < 3; i++)
      setColumnComparator(i, getDefaultComparator());
  }

  /** Reads the groups again. */
  public void refresh()
  {
    m_uvGroups = m_oComponent == null || m_oComponent.getFileMap() == null ? null
                 : m_oComponent.getFileMap().getGroups();
    // No component or no file map gives zero rows rather than an error.
    m_nRows = m_uvGroups == null ? 0 : m_uvGroups.size();
    sendInvalidateRowsEvent();
  }

  public OiscsFileGroup getGroup(int iRow)
  {
    return m_uvGroups == null || iRow < 0 || iRow >= m_uvGroups.size() ? null
           : (OiscsFileGroup)m_uvGroups.elementAt(iRow);
  }

  public Object getData(int iColumn, int iRow)
  {
    OiscsFileGroup g = getGroup(iRow);
    if (g == null)
      return null;
    switch (iColumn)
    {
      case OisugFileGroupLabelProxy.NAME:
        return g.getName();
      case OisugFileGroupLabelProxy.FILES:
        return String.valueOf(g.count());
      default:
        return g.getGroupLocation();
    }
  }

  public void setData(int iColumn, int iRow, Object oData)
  {
  }
}
