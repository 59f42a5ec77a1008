/*
 * Shows a two-column table of components and their patch counts, built on OisurMultiColumnWidget
 * with the data, column header and row sources passed in. init routes input for the grid and for
 * both columns to NullInputHandler and then applies the stored column widths. It does this only
 * when a group vector was supplied. getColumnHeaderDataSource builds the localized headers in the
 * same column order, and getColumnsWidth copies the grid's current widths back into the stored
 * array.
 */
package oracle.sysman.ois.oisu.oisuh;

import oracle.ewt.EwtContainer;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.NullInputHandler;
import oracle.ewt.painter.Painter;
import oracle.ewt.table.SpreadTable;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaIRefreshable;
import oracle.sysman.ois.oisu.oisur.OisurMultiColumnWidget;

public class OisuhCompsGrid extends OisurMultiColumnWidget implements OisuaIRefreshable
{
  /**
   * Column indexes shared by the header array and the per-column input handlers.
   */
  private static final int       COMPONENT_NAME = 0;
  private static final int       NUMBER = 1;
 
  private OiscuUniqueVector      m_oCompPatchGrps;
  private SpreadTable            m_oGrid;
  private TwoDDataSource         ds;
  private OneDDataSource         cds;
  /**
   * Default widths for the two columns; getColumnsWidth overwrites them with the grid's current
   * widths, so a later init reapplies those.
   */
  private int[]                  colSize = new int[] {200, 80};
  private boolean                m_bEditable = false;
  
  public OisuhCompsGrid(OiscuUniqueVector oCompPatchGrps, TwoDDataSource ds, OneDDataSource colds, OneDDataSource row, EwtContainer tablePanel)
  {
    super(ds, colds, row, tablePanel);
    m_oCompPatchGrps = oCompPatchGrps;
    init();
  }

  private void init()
  {
    if(m_oCompPatchGrps != null)
    {
      Grid grid = getGrid();
      SpreadTable table = getTable();
      grid.setDefaultInputHandler(NullInputHandler.getCellInputHandler());
      grid.setColumnCellInputHandler(COMPONENT_NAME, 
        NullInputHandler.getCellInputHandler());
      grid.setColumnCellInputHandler(NUMBER, 
        NullInputHandler.getCellInputHandler());

      for(int i = 0; i < colSize.length; i++)
        table.setColumnWidth(i, colSize[i]);
    }
  }


  public void setEnabled(boolean flag)
  {
    if(getGrid() != null)
      getGrid().setEnabled(flag);
  }
  
  /**
   * Ignores the argument and reapplies handlers and widths, where the widths come from colSize and
   * may be values saved by getColumnsWidth.
   */
  public void setObject(Object oObject)
  {
    init();
  }
  
  private void setSeparators(Grid grid, Painter painter)
  {
    grid.setVerticalSeparatorPainter(painter);
    grid.setHorizontalSeparatorPainter(painter);
  }

  public static OneDDataSource getColumnHeaderDataSource(){
    String[] items = new String[2];

    String sMsg = OisruUIResourceLoader.getString("S_COMPONENT_NAME");
    items[COMPONENT_NAME] = sMsg;
    sMsg = OisruUIResourceLoader.getString("S_NUMBER_OF_PATCHES");
    items[NUMBER] = sMsg;

    return new ArrayOneDDataSource(items);
  }
  
  /**
   * Returns the field array itself, so callers share it with later init calls.
   */
  public int[] getColumnsWidth()
  {
    Grid grid = getGrid();
    for(int i = 0; i < colSize.length; i++)
    {
      colSize[i] = grid.getColumnWidth(i);
    }
    return colSize;
  }

   public void refresh()
   {
   }
}
