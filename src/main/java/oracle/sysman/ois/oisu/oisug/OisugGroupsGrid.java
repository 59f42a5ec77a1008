/*
 * Read-only three-column grid of a component's file groups, with rows supplied by an
 * OisugGroupsGridDataSource built for that component. Column widths are set by
 * OisugFileGroupLabelProxy indexes, so the header order here (name, files, location) must match
 * those indexes. refresh reloads the data source so the grid shows changes to the groups.
 */
package oracle.sysman.ois.oisu.oisug;

import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.grid.NullInputHandler;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaIRefreshable;
import oracle.sysman.ois.oisu.oisur.OisurMultiColumnWidget;

/**
 * The file groups page of the files tab: a read-only grid of the component's
 * groups (name, files, location).
 */
public class OisugGroupsGrid extends OisurMultiColumnWidget implements OisuaIRefreshable
{
  public OisugGroupsGrid(OiscsInstallComponent oComponent)
  {
    super(new OisugGroupsGridDataSource(oComponent), getColumnHeaderDataSource(), null, null);
    // No cell can be edited.
    getGrid().setDefaultInputHandler(NullInputHandler.getCellInputHandler());
    getTable().setColumnWidth(OisugFileGroupLabelProxy.NAME, 180);
    getTable().setColumnWidth(OisugFileGroupLabelProxy.FILES, 100);
    getTable().setColumnWidth(OisugFileGroupLabelProxy.DIR, 200);
  }

  public static OneDDataSource getColumnHeaderDataSource()
  {
    return new ArrayOneDDataSource(new String[] {OisruUIResourceLoader.getString("S_FILEGROUP_NAME"),
                                                 OisruUIResourceLoader.getString("S_FILEGROUP_FILES"),
                                                 OisruUIResourceLoader.getString("S_FILEGROUP_LOCATION")});
  }

  /**
   * Casts getDS, so the data source must still be the one given to the constructor.
   */
  public void refresh()
  {
    ((OisugGroupsGridDataSource)getDS()).refresh();
  }
}
