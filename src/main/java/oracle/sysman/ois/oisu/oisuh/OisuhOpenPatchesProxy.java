/*
 * Backs the tree node that lists every open patch group in a grid on the detail side. Each
 * selection or command rebuilds the data source and grid from the patch manager's current patch
 * groups and shows the new grid, so nothing is cached between showings. The node has no edits of
 * its own: applyChanges reports success, and commands are handed to the parent proxy.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.event.FocusEvent;
import java.util.BitSet;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;

/**
 * The "Patches" node: shows the open patches (by base component) in a grid; its commands are
 * those of the tree root.
 */
public class OisuhOpenPatchesProxy extends OisuaBaseProxy
{
  private OisuhCompsGrid m_oGrid;

  public OisuhOpenPatchesProxy(DataDrivenTree tree, TreeItem parent, TreeDataSource ds)
  {
    super(tree, parent, ds);
  }

  private void populateGrid()
  {
    // A fresh data source and grid each time, built from the groups as they are at this moment.
    OisuhCompsGridDataSource oDS = new OisuhCompsGridDataSource(m_appContainer.getContainer().getFrame(),
                                                                m_appContainer.getPatchManager().getAllPatchGroups());
    m_oGrid = new OisuhCompsGrid(m_appContainer.getPatchManager().getAllPatchGroups(), oDS,
                                 OisuhCompsGrid.getColumnHeaderDataSource(), null, null);
  }

  public void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node)
  {
    // Always 0, so leaving this node is never cancelled.
    applyChanges();
  }

  public void treeSelectionChanged(DTreeSelectionEvent evt, TreeItem node)
  {
    super.treeSelectionChanged(evt, node);
    refresh();
  }

  /**
   * Shows the open patches again.
   */
  public void refresh()
  {
    // Without an application container there is no patch manager to read.
    if (m_appContainer == null)
      return;
    populateGrid();
    Object app = getTree().getAppComponent();
    if (app instanceof TreeDetailAppComponent)
      ((TreeDetailAppComponent) app).getTreeDetail().showGridPanel(m_oGrid);
  }

  public void commandIssued(BitSet command)
  {
    if (m_parent != null && m_parent.getProxy() instanceof OisuaBaseProxy)
      ((OisuaBaseProxy) m_parent.getProxy()).commandIssued(command);
    // Runs after the parent has handled the command, so opened, closed or imported patches appear
    // in the grid.
    refresh();
  }

  protected void setMenuMask()
  {
    m_rMenuMask.or(OisuaMenuManager.FILE_NEW_PATCH);
    m_rMenuMask.or(OisuaMenuManager.FILE_OPEN_COMP);
    m_rMenuMask.or(OisuaMenuManager.FILE_IMPORT_COMP);
    m_rMenuMask.or(OisuaMenuManager.FILE_CLOSEALL);
    m_rMenuMask.or(OisuaMenuManager.FILE_SAVEALL);
    m_rMenuMask.or(OisuaMenuManager.VERIFY);
    m_rMenuMask.or(OisuaMenuManager.STAGE);
  }

  public int applyChanges()
  {
    return 0;
  }

  public void focusGained(FocusEvent evt)
  {
  }

  public void cut(Object o)
  {
  }

  public void copy(Object o)
  {
  }

  public void paste(Object o)
  {
  }
}
