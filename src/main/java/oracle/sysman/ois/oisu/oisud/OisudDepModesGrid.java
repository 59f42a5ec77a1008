/*
 * Read-only two-column grid of a component's installation types, showing name and description. It
 * starts with a data source for no component; setObject hands the component to that data source,
 * which recounts the rows and invalidates the grid.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.Frame;

import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.grid.NullInputHandler;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurMultiColumnWidget;

/**
 * The installation types of a component, in a read-only grid.
 */
public class OisudDepModesGrid extends OisurMultiColumnWidget
{
  public OisudDepModesGrid(Frame oFrame)
  {
    super(new OisudDepModesGridDataSource(oFrame, null),
          new ArrayOneDDataSource(new Object[] { OisruUIResourceLoader.getString("S_INSTALLATION_TYPE_NAME_LABEL"),
                                                 OisruUIResourceLoader.getString("S_INSTALLATION_TYPE_DESC_LABEL") }),
          null, null);
    // The null cell input handler keeps every cell from being edited.
    getGrid().setDefaultInputHandler(NullInputHandler.getCellInputHandler());
  }

  public TwoDDataSource getDataSource()
  {
    return getDS();
  }

  public void setDataSource(OisudDepModesGridDataSource oDS)
  {
    super.setDataSource(oDS);
  }

  /**
   * The cast holds because setDataSource accepts only this data source type.
   */
  public void setObject(OiscsInstallComponent oComponent)
  {
    ((OisudDepModesGridDataSource) getDS()).setComponent(oComponent);
  }
}
