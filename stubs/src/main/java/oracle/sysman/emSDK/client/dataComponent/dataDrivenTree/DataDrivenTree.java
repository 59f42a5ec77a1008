// Stand-in for the maker's application framework: the tree of an application component. A node
// being left asks its proxy (which may cancel), the selected node's proxy is told, and a right
// click shows the popup menu the node's proxy gives.
package oracle.sysman.emSDK.client.dataComponent.dataDrivenTree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import oracle.ewt.dTree.DTree;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.guiComponent.popupMenu.PopupMenuSource;

public class DataDrivenTree extends DTree
{
  private final TreeDetailAppComponent m_app;

  public DataDrivenTree(TreeDetailAppComponent app)
  {
    m_app = app;
    addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        popup(e);
      }

      public void mouseReleased(MouseEvent e)
      {
        popup(e);
      }
    });
  }

  public TreeDetailAppComponent getAppComponent()
  {
    return m_app;
  }

  /** Redisplays the node's children as its data source now has them. */
  public void refreshTree(DTreeItem item)
  {
    if (item != null)
      itemStructureChanged(item);
  }

  protected boolean fireSelectionChanging(DTreeSelectionEvent e)
  {
    DTreeItem old = getFocusedItem();
    if (old instanceof TreeItem && ((TreeItem) old).getProxy() instanceof TreeNodeSelectionListener
        && pathOf(old) != null)
    {
      ((TreeNodeSelectionListener) ((TreeItem) old).getProxy()).treeSelectionChanging(e, (TreeItem) old);
      if (e.isCanceled())
        return false;
    }
    return super.fireSelectionChanging(e);
  }

  protected void fireSelectionChanged(DTreeSelectionEvent e)
  {
    DTreeItem item = e.getItem();
    if (item instanceof TreeItem && ((TreeItem) item).getProxy() instanceof TreeNodeSelectionListener)
      ((TreeNodeSelectionListener) ((TreeItem) item).getProxy()).treeSelectionChanged(e, (TreeItem) item);
    super.fireSelectionChanged(e);
  }

  private void popup(MouseEvent e)
  {
    if (!e.isPopupTrigger())
      return;
    TreePath p = getPathForLocation(e.getX(), e.getY());
    if (p == null)
      return;
    DTreeItem item = (DTreeItem) p.getLastPathComponent();
    getSelection().selectItem(item);
    if (getFocusedItem() != item || !(item instanceof TreeItem)
        || !(((TreeItem) item).getProxy() instanceof PopupMenuSource))
      return;
    Vector items = ((PopupMenuSource) ((TreeItem) item).getProxy()).getRMenuCommandItems((TreeItem) item);
    if (items == null || items.isEmpty())
      return;
    JPopupMenu menu = new JPopupMenu();
    for (Object o : items)
      if (o instanceof JMenuItem)
        menu.add((JMenuItem) o);
      else if (o == null)
        menu.addSeparator();
    menu.show(this, e.getX(), e.getY());
  }
}
