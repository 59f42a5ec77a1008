/*
 * Backs the tree node that lists open patch sets and shows them in a grid in the detail panel. The
 * grid and its data source are built over the patch manager's patch-set vector, once in the
 * constructor and again on each selection change, and refresh re-binds that vector before the grid
 * is shown. getMenuMask switches the Close All and Save All items according to whether the open
 * patch sets, components and patches exist and are all imported. Commands are passed to the parent
 * node's proxy, and the grid is refreshed afterwards.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.event.FocusEvent;
import java.util.BitSet;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;

public class OisuhOpenPatchSetProxy extends OisuaBaseProxy
{
    private OisuhPatchSetGrid m_PatchSetGrid;
    private OisuhPatchSetGridDataSource m_dataSource;
    /**
     * Java runs this initializer after the superclass constructor returns and before populateGrid
     * runs. It relies on m_appContainer being available by then, and the grid built in the
     * constructor is bound to this vector.
     */
    private OiscuUniqueVector m_oOpenPatchSets =
            m_appContainer.getPatchManager().getPatchsets();


    public OisuhOpenPatchSetProxy(DataDrivenTree tree,
            TreeItem parent,
            TreeDataSource ds)
    {
        super(tree, parent, ds);

        populateGrid();
    }

    /**
     * Leaving this node calls applyChanges, which does nothing for this node and returns 0.
     */
    public void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node)
    {
        applyChanges();
    }

    /**
     * Adjusts only the Close All and Save All bits of m_rMenuMask and leaves the rest as
     * setMenuMask set them. For example, with one imported patch set and no open components or
     * patches, Save All is turned off and Close All is turned on.
     */
    @Override
    public BitSet getMenuMask()
    {
        OiscuUniqueVector oOpenPatchsets =
                m_appContainer.getPatchManager().getPatchsets();
        OiscuUniqueVector oOpenPatches =
                m_appContainer.getPatchManager().getPatches();
        OiscuUniqueVector oOpenComps =
                m_appContainer.getComponentManager().getComponents();

        boolean bAllImported = true;
        boolean bAllImportedComps = true;
        boolean bAllImportedPatches = true;

        if (oOpenPatchsets == null)
        {
            // Both items are ORed into a mask from getBitMask, which is then inverted and ANDed
            // in, so exactly those two bits are cleared in m_rMenuMask.
            BitSet rTempMask = OisuaMenuManager.getBitMask();
            rTempMask.or(OisuaMenuManager.FILE_CLOSEALL);
            rTempMask.or(OisuaMenuManager.FILE_SAVEALL);

            rTempMask = OiscuHelper.not(rTempMask);
            m_rMenuMask.and(rTempMask);
        }
        else if (oOpenPatchsets.size() == 0 && oOpenComps.size() == 0 && oOpenPatches.size() ==0)
        {
            //disable all official menu items
            BitSet rTempMask = OisuaMenuManager.getBitMask();
            rTempMask.or(OisuaMenuManager.FILE_CLOSEALL);
            rTempMask.or(OisuaMenuManager.FILE_SAVEALL);

            rTempMask = OiscuHelper.not(rTempMask);
            m_rMenuMask.and(rTempMask);
        }
        else
        {
            //iterate.
            for (int i = 0; i < oOpenPatchsets.size(); i++)
            {
                // Each of the three loops stops at the first item that is not imported, because
                // one such item is enough to decide the outcome.
                final OiscsInstallUnit lComp = (OiscsInstallUnit) oOpenPatchsets.elementAt(i);
                if (!lComp.isImported())
                {
                    bAllImported = false;
                    break;
                }
            }

            for (int i = 0; i < oOpenComps.size(); i++)
            {
                final OiscsInstallComponent lComp =
                        (OiscsInstallComponent) oOpenComps.elementAt(i);
                if (!lComp.isImported())
                {
                    bAllImportedComps = false;
                    break;
                }
            }

            for (int i = 0; i < oOpenPatches.size(); i++)
            {
                final OiscsPatch lComp =
                        (OiscsPatch) oOpenPatches.elementAt(i);
                if (!lComp.isImported())
                {
                    bAllImportedPatches = false;
                    break;
                }
            }

            // If everything is imported there is nothing to save, so only Close All stays enabled.
            // Otherwise both items are enabled.
            if (bAllImported && bAllImportedComps && bAllImportedPatches)
            {
                BitSet rTempMask = OisuaMenuManager.getBitMask();
                rTempMask.or(OisuaMenuManager.FILE_SAVEALL);

                rTempMask = OiscuHelper.not(rTempMask);
                m_rMenuMask.and(rTempMask);
                m_rMenuMask.or(OisuaMenuManager.FILE_CLOSEALL);
            }
            else
            {
                m_rMenuMask.or(OisuaMenuManager.FILE_CLOSEALL);
                m_rMenuMask.or(OisuaMenuManager.FILE_SAVEALL);
            }
        }

        // Delegates to the base implementation once m_rMenuMask has been adjusted.
        return super.getMenuMask();
    }

    @Override
    public void treeSelectionChanged(DTreeSelectionEvent evt,
                                     TreeItem node)
    {
        // Builds a new grid before it is shown, so the panel never shows a grid built for an
        // earlier selection.
        populateGrid();
        super.treeSelectionChanged(evt, node);
        Object app = getTree().getAppComponent();

        // The grid is shown only when the tree belongs to a tree-detail view. refresh first pushes
        // the current vector into the grid's data source.
        if (app instanceof TreeDetailAppComponent)
        {
            refresh();
            TreeDetailAppComponent view = (TreeDetailAppComponent) app;
            view.getTreeDetail().showGridPanel(m_PatchSetGrid);
        }
    }

    /**
     * Does nothing unless the grid's data source is an OisuhPatchSetGridDataSource. Setting the
     * same data source again makes the grid read the vector anew.
     */
    public void refresh()
    {
        TwoDDataSource dataSrc = m_PatchSetGrid.getDS();
        if (dataSrc instanceof OisuhPatchSetGridDataSource)
        {
            OisuhPatchSetGridDataSource dataSrc1 =
                    (OisuhPatchSetGridDataSource) dataSrc;
            dataSrc1.setObject(m_oOpenPatchSets);
            m_PatchSetGrid.setDataSource(dataSrc1);

        }
    }

    @Override
    public void commandIssued(BitSet command)
    {
        //forward call to the parent proxy
        OisuaBaseProxy bp = (OisuaBaseProxy) m_parent.getProxy();
        // Assumes the parent node's proxy is an OisuaBaseProxy. The refresh after it lets the grid
        // show whatever the command changed.
        bp.commandIssued(command);

        refresh();
    }

    @Override
    public void focusGained(FocusEvent evt)
    {
    }

    @Override
    public void cut(Object o)
    {
    }

    @Override
    public void copy(Object o)
    {
    }

    @Override
    public void paste(Object o)
    {
    }

    @Override
    protected void setMenuMask()
    {
        m_rMenuMask.or(OisuaMenuManager.FILE_NEW_PATSET);
        m_rMenuMask.or(OisuaMenuManager.FILE_OPEN_COMP);
        m_rMenuMask.or(OisuaMenuManager.FILE_IMPORT_COMP);
        m_rMenuMask.or(OisuaMenuManager.FILE_CLOSEALL);
        m_rMenuMask.or(OisuaMenuManager.FILE_SAVEALL);
        m_rMenuMask.or(OisuaMenuManager.VERIFY);
        m_rMenuMask.or(OisuaMenuManager.STAGE);
    }

    /**
     * Supplies the three localized column headers, in the order in which the grid shows them.
     */
    private OneDDataSource getColumnHeaderDataSource()
    {
        String[] items =
                { OisruUIResourceLoader.getString("S_PATCH_SET_NAME"),
                  OisruUIResourceLoader.getString("S_PATCH_VERSION"),
                  OisruUIResourceLoader.getString("S_NUMBER_OF_PATCHES"), };
        return new ArrayOneDDataSource(items);
    }

    /**
     * Replaces both the data source and the grid on every call, and both share m_oOpenPatchSets.
     */
    private void populateGrid()
    {
        m_dataSource =
                new OisuhPatchSetGridDataSource(m_appContainer.getContainer().getFrame(),
                m_oOpenPatchSets);
        m_PatchSetGrid =
                new OisuhPatchSetGrid(m_oOpenPatchSets, m_dataSource, getColumnHeaderDataSource(),
                null, null);
    }

    /**
     * This node has no pending edits, so nothing is applied and 0 is returned.
     */
    @Override
    public int applyChanges()
    {
        return 0;
    }

}
