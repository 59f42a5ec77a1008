/*
 * Tree node proxy for a patch's dependency label. On selection it rebuilds an OisuhDependencyGrid
 * for the patch and shows it in the tree's detail pane. It also registers the label's tree data
 * source with the grid so version changes reach it. Before selection moves away, applyChanges runs
 * the grid's setValues, and a -1 result cancels the move so invalid versions stay on screen.
 * Commands go to the parent node's proxy; clipboard, focus and menu hooks do nothing.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.event.FocusEvent;
import java.util.BitSet;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.event.Cancelable;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaCommandListener;
import oracle.sysman.ois.oisu.oisud.OisudPatchDependencyLabelDataSource;

// tree proxy for the patchdependencies label
public class OisuhDependencyLabelProxy extends OisuaBaseProxy implements OisuaCommandListener {
  private OisuhDependencyGrid m_dependencyGrid;
  /**
   * Initialised after the super constructor returns, from m_oComponent as the base class holds it
   * then. The cast requires that component to be an OiscsPatch.
   */
  private OiscsPatch m_oPatch = (OiscsPatch)m_oComponent;
  private OisudPatchDependencyLabelDataSource m_dataSource;

  public OisuhDependencyLabelProxy(DataDrivenTree tree, TreeItem parent, TreeDataSource ds, OiscsInstallComponent oComponent) {
    super(tree, parent, ds, oComponent);
    m_dependencyGrid = new OisuhDependencyGrid(m_appContainer.getContainer().getFrame(), m_oPatch);
    // The tree data source must be the label data source, since it is later registered for
    // version-change notices.
    m_dataSource = (OisudPatchDependencyLabelDataSource)ds;
  }

  public void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node) {
    // save changes here
    if(applyChanges() == -1) {
      ((Cancelable)evt).cancel();
    } else {
      // Only after a successful save is the detail enable listener removed before leaving this
      // node.
      m_appContainer.getComponentManager().removeEnableDetailListener();
    }
  }

  public void treeSelectionChanged(DTreeSelectionEvent evt, TreeItem node) {
    super.treeSelectionChanged(evt, node);

    Object app = this.getTree().getAppComponent();
    if (app instanceof TreeDetailAppComponent) {
      TreeDetailAppComponent view = (TreeDetailAppComponent)app;
      // setObject on the grid rebuilds its data source and table for the patch.
      m_dependencyGrid.setObject(m_oPatch);
      // Needed on every selection because setObject gave the grid a new data source without the
      // earlier listener.
      m_dependencyGrid.addPropertyChangeListener(m_dataSource);
      view.getTreeDetail().showComponent(m_dependencyGrid);
    }
  }

  public void commandIssued(BitSet command) {
    OisuaBaseProxy bp = (OisuaBaseProxy)m_parent.getProxy();
    bp.commandIssued(command);
  }

  protected void setMenuMask() {}

  public void cut(Object o) {}
  public void copy(Object o) {}
  public void paste(Object o) {}

  public void focusGained(FocusEvent evt) {}

  public int applyChanges() {
    return m_dependencyGrid.setValues();
  }

  private OneDDataSource getColumnHeaderDataSource() {
    String[] items = new String[3];

    items[0] = OisruUIResourceLoader.getString("S_DEPENDEE_NAME_GTITLE");
    items[1] = OisruUIResourceLoader.getString("S_DEPENDEE_VERSION_TITLE");
    items[2] = OisruUIResourceLoader.getString("S_UPGRADED_DEPENDEE_VERSION_TITLE");

    return new ArrayOneDDataSource(items);
  }
}
