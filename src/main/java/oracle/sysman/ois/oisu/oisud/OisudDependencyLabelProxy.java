/*
 * Acts as the tree-node proxy for a component's dependency label. When the node is selected, it
 * hands the install component to the dependency grid taken from the app container, registers that
 * grid for enable-detail notifications and shows it in the tree detail pane. Leaving the node
 * unregisters the grid. Menu commands go first to the parent node's proxy, and adding dependees or
 * a group shows the grid again. The context menu offers those two adds only for components that
 * are not imported.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.event.FocusEvent;
import java.util.BitSet;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.ewt.event.Cancelable;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaCommandListener;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;

public class OisudDependencyLabelProxy
  extends OisuaBaseProxy implements OisuaCommandListener
{
  private OisudDependencyGrid   m_dependencyGrid;
  private OiscsInstallComponent m_oComponent;

  /**
   * The grid is looked up once here from the app container's right-hand objects, and every later
   * show reuses that instance, so setObject must run before it is displayed for it to reflect this
   * node's component.
   */
  public OisudDependencyLabelProxy(DataDrivenTree tree, TreeItem parent, TreeDataSource ds, OiscsInstallComponent oComponent)
  {
    super(tree, parent, ds, oComponent);
   
    m_oComponent = oComponent;

    m_dependencyGrid =
        (OisudDependencyGrid)m_appContainer.getRhsObject(OisuaAppContainer.DEPENDENCY_GROUP_SUMMARY_PANEL);
  }

  public void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node)
  {
    // A -1 from applyChanges vetoes the move by cancelling the event; with the 0 returned below,
    // the grid is detached from enable-detail notifications instead.
    if (applyChanges() == -1)
    {
      ((Cancelable)evt).cancel();
    }
    else
    {
      m_appContainer.getComponentManager().removeEnableDetailListener();
    }
  }

  public void treeSelectionChanged(DTreeSelectionEvent evt, TreeItem node)
  {
    super.treeSelectionChanged(evt, node);

    Object app = getTree().getAppComponent();

    // Only a tree-detail view has a detail pane to show the grid in; other app components get just
    // the base-class selection handling.
    if (app instanceof TreeDetailAppComponent)
    {
      TreeDetailAppComponent view = (TreeDetailAppComponent)app;

      m_dependencyGrid.setObject(m_oComponent);
      m_appContainer.getComponentManager().addEnableDetailListener(m_dependencyGrid);
      view.getTreeDetail().showComponent(m_dependencyGrid);
    }
  }

  public void commandIssued(BitSet command)
  {
    // Pass the command on to my parent first

    OisuaBaseProxy bp = (OisuaBaseProxy)m_parent.getProxy();

    bp.commandIssued(command);

    // Only the two add commands change what the grid lists, so only they trigger a re-show, after
    // the parent has already handled the command.
    if (command.equals(OisuaMenuManager.ADD_DEPENDEES) ||
        command.equals(OisuaMenuManager.ADD_DEPGROUP))
    {
      refresh();
    }
  }

  public void refresh()
  {
    // Either reference can be null if the container held no grid or the node has no component, and
    // then there is nothing to show.
    if (m_dependencyGrid == null || m_oComponent == null)
    {
      return;
    }
    Object app = getTree().getAppComponent();

    if (app instanceof TreeDetailAppComponent)
    {
      TreeDetailAppComponent view = (TreeDetailAppComponent)app;

      m_dependencyGrid.setObject(m_oComponent);
      m_appContainer.getComponentManager().addEnableDetailListener(m_dependencyGrid);
      view.getTreeDetail().showComponent(m_dependencyGrid);
    }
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

  protected void setMenuMask()
  {
    // Imported components get the default mask; others may add dependees and groups
    if ((m_oComponent != null) && m_oComponent.isImported())
    {
      // Imported components are assigned the manager's default mask instead of extending the
      // current one, while other components keep their current mask and gain the two add commands.
      m_rMenuMask = OisuaMenuManager.getBitMask();
    }
    else
    {
      m_rMenuMask.or(OisuaMenuManager.ADD_DEPENDEES);
      m_rMenuMask.or(OisuaMenuManager.ADD_DEPGROUP);
    }
  }

  /**
   * Nothing on this node is edited, so it reports success and does not block a selection change.
   */
  public int applyChanges()
  {
    return 0;
  }
}
