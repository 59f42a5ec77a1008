package oracle.sysman.ois.oisu.oisua;

import java.awt.event.FocusEvent;
import java.util.BitSet;
import java.util.Vector;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeNodeSelectionListener;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeProxy;
import oracle.sysman.emSDK.client.guiComponent.popupMenu.PopupMenuSource;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurEditable;

/**
 * Base class for tree proxies in the installation/upgrade GUI
 */
public abstract class OisuaBaseProxy extends TreeProxy implements TreeNodeSelectionListener,
                                                                 OisurEditable,
                                                                 OisuaCommandListener,
                                                                 PopupMenuSource
{

  /* Menus bits. Set during construction */
  protected BitSet m_rMenuMask;
  /**
   * Only m_rMenuMask drives the popup menu. getMenuMask merges both masks for the main menus.
   */
  protected BitSet m_menuMask;

  protected OisuaAppContainer m_appContainer;
  protected TreeItem m_parent;
  protected OiscsInstallComponent m_oComponent;
  protected OiscsInstallUnit m_oUnit;
  protected TreeDataSource m_treeDataSource;

  public OisuaBaseProxy(DataDrivenTree tree, TreeItem parent, TreeDataSource ds, OiscsInstallComponent oComp)
  {
    this(tree, parent, ds);
    m_oComponent = oComp;
    // A component is stored as the unit too, so the imported check and the title suffix work for
    // both kinds. setMenuMask has already run inside this(...), so it saw m_oComponent and m_oUnit
    // as null.
    m_oUnit = oComp;
  }

  public OisuaBaseProxy(DataDrivenTree tree, TreeItem parent, TreeDataSource ds, OiscsInstallUnit oComp)
  {
    this(tree, parent, ds);
    m_oUnit = oComp;
  }

  public OisuaBaseProxy(DataDrivenTree tree, TreeItem parent, TreeDataSource ds)
  {
    super(tree);
    m_parent = parent;
    m_menuMask = OisuaMenuManager.getBitMask();
    m_rMenuMask = OisuaMenuManager.getBitMask();
    // The tree's app component must be an OisuaAppContainer, or this cast throws
    // ClassCastException.
    m_appContainer = (OisuaAppContainer) tree.getAppComponent();
    m_treeDataSource = ds;
    // This is called from the constructor, so an override runs before the subclass's own field
    // initializers and constructor body.
    setMenuMask();
  }

  public OisuaBaseProxy(DataDrivenTree tree)
  {
    super(tree);
    m_menuMask = OisuaMenuManager.getBitMask();
    m_rMenuMask = OisuaMenuManager.getBitMask();
    m_appContainer = (OisuaAppContainer) tree.getAppComponent();

    setMenuMask();
  }

  /**
   * After dispose the proxy must not receive selection or menu calls, because those dereference
   * the cleared container and masks.
   */
  public void dispose()
  {
    m_parent = null;
    m_menuMask = null;
    m_rMenuMask = null;
    m_appContainer = null;
    m_treeDataSource = null;
  }

  /**
   * Gets a mask of menu items to be turned on for the current component
   */
  public BitSet getMenuMask()
  {
    /* imported units reset their masks and only enable the stage menu */
    if (m_oUnit != null && m_oUnit.isImported())
    {
      // Both masks are rebuilt on every call. For an imported unit, whatever setMenuMask set is
      // discarded and only STAGE stays enabled.
      m_menuMask = OisuaMenuManager.getBitMask();
      m_rMenuMask = OisuaMenuManager.getBitMask();
      m_menuMask.or(OisuaMenuManager.STAGE);
    }

    BitSet mask = OisuaMenuManager.getBitMask();

    mask.or(m_rMenuMask);
    mask.or(m_menuMask);
    return mask;
  }

  /**
   * Gets the popup menu command items to be turned on for the current component
   */
  public Vector getRMenuCommandItems(TreeItem node)
  {
    // The node argument is ignored. Only m_rMenuMask selects the popup items.
    return OisuaMenuManager.getMenuManager().getRMenuCommandItems(m_rMenuMask);
  }

  protected abstract void setMenuMask();

  /**
   * This method will be implemented by subclasses to take
   * necessary action when an editable UI is being manipulated and save notification is received
   *
   * @return int; 0 if all edits done are saved.
   *              A non-zero value if some of the edits are not saved.
   */
  public abstract int applyChanges();


  public void focusLost(FocusEvent evt)
  {
  }

  /**
   * <p>Sets the selected node (visible) in the tree.</p>
   */
  public void treeSelectionChanged(DTreeSelectionEvent evt, TreeItem node)
  {

    m_appContainer.setItemInFocus(node);

    // The parent is re-derived on each selection, and subclasses forward commands to this parent's
    // proxy.
    m_parent = (TreeItem) node.getParent();

    // set menus

    m_appContainer.enableMenus();

    /* set appropriate application title suffix */
    OisuaApplication app = (OisuaApplication) m_appContainer.getContainer();

    if (m_oUnit != null)
    {
      // The node labelled with the S_COMPONENTS resource text gets a blank (single space) suffix
      // instead of the unit.
      if (OisruUIResourceLoader.getString("S_COMPONENTS").equals(node.getLabel()))
      {
        /* set to blank */
        app.setApplicationTitleSuffix(" ");
      }
      else
      {
        app.setApplicationTitleSuffix(m_oUnit);
      }
    }
    else    // if UNIT is null set the suffix to blank
    {
      app.setApplicationTitleSuffix(" ");
    }
  }
}
