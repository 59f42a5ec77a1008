/*
 * Wraps a SpreadTable and remembers its data source, so callers can read it back through getDS.
 */
package oracle.sysman.ois.oisu.oisur;

import java.awt.BorderLayout;

import oracle.ewt.EwtContainer;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.grid.Grid;
import oracle.ewt.table.SpreadTable;

/**
 * A panel holding a spread table over a data source, with column (and optional row) titles.
 * When a panel is given the widget is placed in it.
 */
public class OisurMultiColumnWidget extends EwtContainer implements OisurEnableDetailListener
{
  private TwoDDataSource m_oDS;
  private final SpreadTable m_oTable;

  public OisurMultiColumnWidget(TwoDDataSource oDS, OneDDataSource oColumnHeader, OneDDataSource oRowHeader,
                                EwtContainer oPanel)
  {
    super(new BorderLayout());
    m_oDS = oDS;
    m_oTable = new SpreadTable(oDS, oColumnHeader, oRowHeader);
    add(m_oTable, BorderLayout.CENTER);
    // A panel that is passed in gets a new BorderLayout, replacing its own, and this widget fills
    // its centre.
    if (oPanel != null)
    {
      oPanel.setLayout(new BorderLayout());
      oPanel.add(this, BorderLayout.CENTER);
    }
  }

  public TwoDDataSource getDS()
  {
    return m_oDS;
  }

  /**
   * Shows another data source's cells.
   */
  public void setDataSource(TwoDDataSource oDS)
  {
    // The field and the table are updated together, so getDS returns what the table shows.
    m_oDS = oDS;
    m_oTable.setDataSource(oDS);
  }

  public SpreadTable getTable()
  {
    return m_oTable;
  }

  public Grid getGrid()
  {
    return m_oTable.getGrid();
  }
}
