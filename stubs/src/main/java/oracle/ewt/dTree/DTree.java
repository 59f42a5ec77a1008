// Stand-in for the maker's UI library: a tree of DTreeItems shown with Swing's JTree. The root is
// hidden; selecting fires a cancelable "changing" event and then a "changed" event.
package oracle.ewt.dTree;

import java.awt.Component;
import java.awt.Image;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DTree extends JTree
{
  private final EventListenerList m_listeners = new EventListenerList();
  private final List<TreeModelListener> m_modelListeners = new ArrayList<TreeModelListener>();
  private final Map<Image, Icon> m_icons = new WeakHashMap<Image, Icon>();
  private DTreeItem m_root;
  private DTreeItem m_focused;
  private DTreeItem m_dropHighlight;
  private DTreeDecoration m_decoration;
  private int m_iQuiet;
  private int m_iFreeze;

  public DTree()
  {
    this(null);
  }

  public DTree(DTreeItem root)
  {
    super((TreeModel) null);
    setModel(new ItemModel());
    setSelectionModel(new VetoSelectionModel());
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    setRootVisible(false);
    setShowsRootHandles(true);
    setCellRenderer(new ItemRenderer());
    addTreeSelectionListener(e -> {
      TreePath p = e.getNewLeadSelectionPath();
      if (p != null && m_iQuiet == 0)
      {
        m_focused = (DTreeItem) p.getLastPathComponent();
        fireSelectionChanged(new DTreeSelectionEvent(this, DTreeSelectionEvent.SELECTION_CHANGED, m_focused));
      }
    });
    addTreeWillExpandListener(new TreeWillExpandListener()
    {
      public void treeWillExpand(TreeExpansionEvent e)
      {
        fireExpansion(DTreeItemEvent.ITEM_EXPANDING, e);
      }

      public void treeWillCollapse(TreeExpansionEvent e)
      {
        fireExpansion(DTreeItemEvent.ITEM_COLLAPSING, e);
      }
    });
    addTreeExpansionListener(new TreeExpansionListener()
    {
      public void treeExpanded(TreeExpansionEvent e)
      {
        setState(e, true);
        fireExpansion(DTreeItemEvent.ITEM_EXPANDED, e);
      }

      public void treeCollapsed(TreeExpansionEvent e)
      {
        setState(e, false);
        fireExpansion(DTreeItemEvent.ITEM_COLLAPSED, e);
      }
    });
    setRoot(root);
  }

  private static void setState(TreeExpansionEvent e, boolean expanded)
  {
    Object o = e.getPath().getLastPathComponent();
    if (o instanceof DTreeBaseItem)
      ((DTreeBaseItem) o).setExpandedState(expanded);
  }

  public void setRoot(DTreeItem root)
  {
    if (m_root instanceof DTreeBaseItem)
      ((DTreeBaseItem) m_root).m_tree = null;
    m_root = root;
    if (root instanceof DTreeBaseItem)
      ((DTreeBaseItem) root).m_tree = this;
    m_focused = null;
    if (root != null)
      fireStructureChanged(new TreePath(root));
    if (root != null)
      restoreExpansion(root);
  }

  public DTreeItem getRoot()
  {
    return m_root;
  }

  public DTreeSelection getSelection()
  {
    return new DTreeSelection(this);
  }

  public DTreeItem getFocusedItem()
  {
    return m_focused;
  }

  public void setFocusedItem(DTreeItem item)
  {
    m_focused = item;
    TreePath p = pathOf(item);
    if (p != null)
      scrollPathToVisible(p);
  }

  /** Selects the item; selection listeners hear of it unless a "changing" listener cancels. */
  public void selectItem(DTreeItem item)
  {
    TreePath p = pathOf(item);
    if (p == null)
      return;
    if (p.equals(getSelectionPath()) && item == m_focused)
    {
      // selecting the selected item again still tells the listeners
      fireSelectionChanged(new DTreeSelectionEvent(this, DTreeSelectionEvent.SELECTION_CHANGED, item));
      return;
    }
    setSelectionPath(p);
    scrollPathToVisible(p);
  }

  /** Expands the item's parents and scrolls the item into view. */
  public void makeVisible(DTreeItem item)
  {
    TreePath p = pathOf(item);
    if (p != null)
    {
      makeVisible(p);
      scrollPathToVisible(p);
    }
  }

  public void setDecoration(DTreeDecoration decoration)
  {
    m_decoration = decoration;
    putClientProperty("JTree.lineStyle", decoration != null && decoration.hasLines() ? "Angled" : "None");
    repaint();
  }

  /** Marks the item as the target of a drag (drawn highlighted); null clears it. */
  public void setDropHighlightItem(DTreeItem item)
  {
    m_dropHighlight = item;
    repaint();
  }

  public void addSelectionListener(DTreeSelectionListener l)
  {
    m_listeners.add(DTreeSelectionListener.class, l);
  }

  public void removeSelectionListener(DTreeSelectionListener l)
  {
    m_listeners.remove(DTreeSelectionListener.class, l);
  }

  public void addExpansionListener(DTreeExpansionListener l)
  {
    m_listeners.add(DTreeExpansionListener.class, l);
  }

  public void removeExpansionListener(DTreeExpansionListener l)
  {
    m_listeners.remove(DTreeExpansionListener.class, l);
  }

  public void freezeRepaints()
  {
    m_iFreeze++;
  }

  public void unfreezeRepaints()
  {
    if (m_iFreeze > 0 && --m_iFreeze == 0)
      repaint();
  }

  public void repaint(long tm, int x, int y, int width, int height)
  {
    if (m_iFreeze == 0)
      super.repaint(tm, x, y, width, height);
  }

  /** Tells the "changing" listeners; false when one of them canceled. */
  protected boolean fireSelectionChanging(DTreeSelectionEvent e)
  {
    for (DTreeSelectionListener l : m_listeners.getListeners(DTreeSelectionListener.class))
      l.dTreeSelectionChanging(e);
    return !e.isCanceled();
  }

  protected void fireSelectionChanged(DTreeSelectionEvent e)
  {
    for (DTreeSelectionListener l : m_listeners.getListeners(DTreeSelectionListener.class))
      l.dTreeSelectionChanged(e);
  }

  private void fireExpansion(int id, TreeExpansionEvent te)
  {
    if (m_iQuiet > 0)
      return;
    DTreeItemEvent e = new DTreeItemEvent(this, id, (DTreeItem) te.getPath().getLastPathComponent());
    for (DTreeExpansionListener l : m_listeners.getListeners(DTreeExpansionListener.class))
      switch (id)
      {
        case DTreeItemEvent.ITEM_EXPANDING: l.dTreeItemExpanding(e); break;
        case DTreeItemEvent.ITEM_EXPANDED: l.dTreeItemExpanded(e); break;
        case DTreeItemEvent.ITEM_COLLAPSING: l.dTreeItemCollapsing(e); break;
        default: l.dTreeItemCollapsed(e);
      }
  }

  /** The path from the root to the item, or null when the item is not in this tree. */
  public TreePath pathOf(DTreeItem item)
  {
    LinkedList<Object> l = new LinkedList<Object>();
    for (DTreeItem i = item; i != null; i = i.getParent())
    {
      l.addFirst(i);
      if (i == m_root)
        return new TreePath(l.toArray());
      if (i.getParent() != null && i.getIndex() < 0)
        return null;
    }
    return null;
  }

  /** The children of the item changed: redisplay them, keeping expansion and selection. */
  public void itemStructureChanged(DTreeItem item)
  {
    TreePath p = pathOf(item);
    if (p == null)
      return;
    fireStructureChanged(p);
    restoreExpansion(item);
  }

  void itemExpansionChanged(DTreeItem item)
  {
    TreePath p = pathOf(item);
    if (p == null || item == m_root)
      return;
    if (item.isExpanded())
      expandPath(p);
    else
      collapsePath(p);
  }

  private void fireStructureChanged(TreePath p)
  {
    TreeModelEvent e = new TreeModelEvent(this, p);
    m_iQuiet++;
    try
    {
      for (TreeModelListener l : new ArrayList<TreeModelListener>(m_modelListeners))
        l.treeStructureChanged(e);
    }
    finally
    {
      m_iQuiet--;
    }
  }

  private void restoreExpansion(DTreeItem from)
  {
    m_iQuiet++;
    try
    {
      expandInstantiated(from);
      TreePath sel = pathOf(m_focused);
      if (sel != null && !sel.equals(getSelectionPath()))
        setSelectionPath(sel);
    }
    finally
    {
      m_iQuiet--;
    }
  }

  private void expandInstantiated(DTreeItem item)
  {
    if (!(item instanceof DTreeBaseItem))
      return;
    if ((item.isExpanded() || item == m_root) && item.getItemCount() > 0)
    {
      TreePath p = pathOf(item);
      if (p != null && !isExpanded(p))
        expandPath(p);
    }
    if (item.isExpanded() || item == m_root)
      for (DTreeItem c : ((DTreeBaseItem) item).getInstantiatedChildren())
        expandInstantiated(c);
  }

  private class VetoSelectionModel extends DefaultTreeSelectionModel
  {
    public void setSelectionPaths(TreePath[] paths)
    {
      if (m_iQuiet == 0 && paths != null && paths.length > 0 && paths[0] != null)
      {
        DTreeItem item = (DTreeItem) paths[0].getLastPathComponent();
        if (item != m_focused
            && !fireSelectionChanging(new DTreeSelectionEvent(DTree.this, DTreeSelectionEvent.SELECTION_CHANGING, item)))
          return;
      }
      super.setSelectionPaths(paths);
    }
  }

  private class ItemModel implements TreeModel
  {
    public Object getRoot()
    {
      return m_root;
    }

    public Object getChild(Object parent, int index)
    {
      return ((DTreeItem) parent).getItem(index);
    }

    public int getChildCount(Object parent)
    {
      return ((DTreeItem) parent).getItemCount();
    }

    public boolean isLeaf(Object node)
    {
      DTreeItem i = (DTreeItem) node;
      return !i.isExpandable() || i.getItemCount() == 0;
    }

    public void valueForPathChanged(TreePath path, Object newValue)
    {
    }

    public int getIndexOfChild(Object parent, Object child)
    {
      if (child instanceof DTreeItem && ((DTreeItem) child).getParent() == parent)
        return ((DTreeItem) child).getIndex();
      return -1;
    }

    public void addTreeModelListener(TreeModelListener l)
    {
      m_modelListeners.add(l);
    }

    public void removeTreeModelListener(TreeModelListener l)
    {
      m_modelListeners.remove(l);
    }
  }

  private class ItemRenderer extends DefaultTreeCellRenderer
  {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus)
    {
      DTreeItem item = (DTreeItem) value;
      boolean drop = item == m_dropHighlight;
      super.getTreeCellRendererComponent(tree, item.getLabel(), sel || drop, expanded, leaf, row, hasFocus);
      Image img = item.getIcon();
      if (img != null)
      {
        Icon icon = m_icons.get(img);
        if (icon == null)
          m_icons.put(img, icon = new ImageIcon(img));
        setIcon(icon);
      }
      return this;
    }
  }
}
