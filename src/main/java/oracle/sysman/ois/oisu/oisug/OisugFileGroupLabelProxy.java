/*
 * Acts for the file groups label node in the tree. On the first selection it gets the files tabbed
 * panel from the app container and binds it to the component. On each selection it shows that
 * panel in the tree-detail view. refresh does nothing until that first selection has stored the
 * panel; after it, refresh shows the panel again and resets it. Commands go first to the parent
 * node's proxy, and adding files or a file map then refreshes the panel. The menu mask depends on
 * whether the component is imported.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.event.FocusEvent;
import java.util.BitSet;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;
import oracle.sysman.ois.oisu.oisur.OisurMultiColumnWidget;

public class OisugFileGroupLabelProxy extends OisuaBaseProxy
{
// Data Members
//--------------


private OisurMultiColumnWidget m_groupsGrid;

/**
 * Column indices shared by setGridSize and getColumnHeaderDataSource, so each header matches the
 * width set for its column.
 */
static final int                  NAME     = 0;
static final int                  FILES    = 1;
static final int                  DIR      = 2;

private OisugFilesTab             m_oFilesTab;

// Methods
//---------

    public OisugFileGroupLabelProxy(DataDrivenTree tree, TreeItem parent, TreeDataSource ds,
                              OiscsInstallComponent oComponent)
    {
      super(tree, parent, ds, oComponent);
      m_oComponent = oComponent;
    }

    private void setGridSize()
    {
       m_groupsGrid.getTable().setColumnWidth(NAME, 180);
       m_groupsGrid.getTable().setColumnWidth(FILES, 180);
       m_groupsGrid.getTable().setColumnWidth(DIR, 160);
    }

    public void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node)
    {
      // applyChanges returns 0 here, so leaving this node has nothing to save.
      applyChanges();
    } // treeSelectionChanging()

    public void treeSelectionChanged(DTreeSelectionEvent evt, TreeItem node)
    {
      super.treeSelectionChanged(evt, node);

      Object appComponent = getTree().getAppComponent();

      // The panel is fetched and bound only on the first selection; later selections reuse it
      // without calling setComponent again.
      if (m_oFilesTab == null)
      {
         m_oFilesTab = ( OisugFilesTab ) m_appContainer.getRhsObject(OisuaAppContainer.FILES_TABBED_PANEL);
         m_oFilesTab.setComponent(m_oComponent);
         m_oFilesTab.showTab();
      }//end if

      if (appComponent instanceof TreeDetailAppComponent)
      {
        new OisugGroupsGridDataSource(m_oComponent);
        TreeDetailAppComponent view = (TreeDetailAppComponent)appComponent;

        view.getTreeDetail().showComponent(m_oFilesTab);
      }
    } // treeSelectionChanged()

   public void refresh()
   {
      // Before the first selection there is no panel, so refresh returns at once.
      if (m_oFilesTab == null)
         return;

      Object appComponent = getTree().getAppComponent();

      if (appComponent instanceof TreeDetailAppComponent)
      {
        new OisugGroupsGridDataSource(m_oComponent);
        TreeDetailAppComponent view = (TreeDetailAppComponent)appComponent;

        view.getTreeDetail().showComponent(m_oFilesTab);
        m_oFilesTab.reset();
      }
   } // refresh()

    public void commandIssued(BitSet command)
    {
      // The parent's proxy must be an OisuaBaseProxy; it handles the command before this node
      // refreshes.
      OisuaBaseProxy bp = (OisuaBaseProxy)m_parent.getProxy();
      bp.commandIssued(command);

       // Only these two commands change the file list, so only they refresh the panel; other
       // commands are only forwarded.
       if (command.equals(OisuaMenuManager.FILES_ADDFILES) ||
           command.equals(OisuaMenuManager.FILES_ADDFILEMAP) )
         refresh();
    } // commandIssued()

    /**
     * Focus and clipboard calls have no effect on this node.
     */
    public void focusGained(FocusEvent evt)
    {
    } // focusGained()

    public void cut(Object o)
    {
    } // cut()

    public void copy(Object o)
    {
    } // copy()

    public void paste(Object o)
    {
    } // paste()

    // Nothing to apply at the file group label level.
    public int applyChanges()
    {
      return 0;
    } // applyChanges()

    protected void setMenuMask()
    {
          // For an imported component the whole mask is replaced with the manager's bit mask.
          // Otherwise the add-file-map bit is OR'd into the existing mask.
          if (m_oComponent != null && m_oComponent.isImported())
             m_rMenuMask = OisuaMenuManager.getBitMask();
          else
          m_rMenuMask.or(OisuaMenuManager.FILES_ADDFILEMAP);
    }


    private OneDDataSource getColumnHeaderDataSource()
    {
    	// Header labels come from resource keys and go to the NAME, FILES and DIR slots, which
    	// gives three headers in column order.
    	String[] items = new String[3];
        String sMsg;

        sMsg  = OisruUIResourceLoader.getString("S_GROUP_GNAME");

        items[NAME] = sMsg;

        sMsg  = OisruUIResourceLoader.getString("S_GROUP_GFILES");

        items[FILES] = sMsg;

        sMsg  = OisruUIResourceLoader.getString("S_GROUP_GDIR");

        items[DIR] = sMsg;

        return (new ArrayOneDDataSource(items));
    } // getColumnHeaderDataSource()

} // end of OisugFileGroupLabelProxy class
