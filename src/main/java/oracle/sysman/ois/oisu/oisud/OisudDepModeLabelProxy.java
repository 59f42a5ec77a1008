/*
 * Tree proxy for the label node that groups a component's dependency modes. Selecting the node
 * loads the component into the installation-type summary grid and shows that grid in the detail
 * area. Commands from this node are passed to the parent node's proxy, and the grid's data source
 * is then pointed at the component again. Leaving the node never applies or rejects anything.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.event.FocusEvent;
import java.util.BitSet;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaCommandListener;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;

/**
 * Proxy for the dependency modes label node of a component
 */

public class OisudDepModeLabelProxy extends OisuaBaseProxy
    implements  OisuaCommandListener
{
  private OisudDepModesGrid      m_dependencyGrid;
  private OiscsInstallComponent  m_oComponent;

  public OisudDepModeLabelProxy(DataDrivenTree tree, TreeItem parent,
                  TreeDataSource ds, OiscsInstallComponent oComponent)
  {
    super(tree, parent, ds, oComponent);
    m_oComponent = oComponent;
    // The grid is fetched from the container once, when the proxy is built, and reused on every
    // selection and refresh.
    m_dependencyGrid = (OisudDepModesGrid)
                                m_appContainer.getRhsObject(OisuaAppContainer.INSTALLATION_TYPE_SUMMARY_PANEL);
  }

  public void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node)
  {
   // applyChanges always returns 0, so a selection leaving this node is never canceled.
   applyChanges();
  }

  public void treeSelectionChanged(DTreeSelectionEvent evt, TreeItem node)
  {
    super.treeSelectionChanged(evt, node);  // i.e. sets context

    Object app = getTree().getAppComponent();
    if (app instanceof TreeDetailAppComponent)
    {

      TreeDetailAppComponent view = (TreeDetailAppComponent) app;

      m_dependencyGrid.setObject(m_oComponent);
      view.getTreeDetail().showComponent(m_dependencyGrid);
    }
  }

  public int applyChanges()
  {
   return 0;
  }

  public void commandIssued(BitSet command)
  {
    // The parent node's proxy handles the command, and the grid is refreshed afterwards.
    OisuaBaseProxy bp = (OisuaBaseProxy) m_parent.getProxy();
    bp.commandIssued(command);

    refresh();
  }

  public void refresh()
  {
      if (m_dependencyGrid == null)
          return;

      TwoDDataSource dataSrc = m_dependencyGrid.getDataSource();

      // Only a data source of the dependency-modes grid type gets this component and is set back
      // on the grid; any other source is left alone.
      if (dataSrc instanceof OisudDepModesGridDataSource )
      {
        OisudDepModesGridDataSource dataSrc1 =
            (OisudDepModesGridDataSource)dataSrc;
        dataSrc1.setComponent(m_oComponent);
        m_dependencyGrid.setDataSource(dataSrc1);
      }
  }

  public void focusGained(FocusEvent evt) {}

  // Ignore the following for the moment
  public void cut(Object o) {}
  public void copy(Object o) {}
  public void paste(Object o) {}

  protected void setMenuMask()
  {
    // Imported components take the mask from getBitMask in place of the current one; other
    // components get ADD_INSTALLTYPE added to their existing mask.
    if(m_oComponent != null && m_oComponent.isImported())
    {
      m_rMenuMask = OisuaMenuManager.getBitMask();
    }
    else
    {
      m_rMenuMask.or(OisuaMenuManager.ADD_INSTALLTYPE);
    }
  }
}
