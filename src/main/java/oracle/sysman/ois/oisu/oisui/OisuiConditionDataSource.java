/*
 * Feeds a data-driven tree one child row per condition block found in an install flow.
 * initConditions rebuilds the row list at construction and on each populate call, and the item
 * count and row data are read from that list by index. Each child node is built through an
 * OisuiInstFlowProxy tagged CONDITIONCHILD_ITEM, and the source registers itself as a property
 * change listener on the app container's flow manager. Edits passed to internal_setData are
 * ignored.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.Image;
import java.util.Vector;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeChildNode;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItemData;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;

/**
 * The data source for listing all the condition items in a installPhase.
 * 
 */

public class OisuiConditionDataSource extends OisuaTreeLabelDataSource
{
    private Vector m_conditions;
    /**
     * Item-kind codes; only the child code is passed to the proxies built here.
     */
    public final static int CONDITIONPARENT_ITEM = 7;
    public final static int CONDITIONCHILD_ITEM = 9;
    private OiscuFlow m_oPhase;
    private OisuaAppContainer m_appContainer;
    private OiscsInstallComponent m_oComponent;

    public OisuiConditionDataSource(DataDrivenTree tree,
            OiscuFlow oFlow,
            OiscsInstallComponent oComp)
    {
        super(tree);
        m_oPhase = oFlow;
        // The list starts with room for two blocks and grows by two.
        m_conditions = new Vector(2, 2);
        // The tree's app component must be an OisuaAppContainer, or this cast throws.
        m_appContainer = (OisuaAppContainer) tree.getAppComponent();
        m_oComponent = oComp;

        initConditions();

        // Registers only after the list is built, so change callbacks never see it before the
        // first build.
        m_appContainer.getFlowManager().addPropertyChangeListener(this);
    }

    public DTreeItem createItem(DTreeDeferringParent parent, int index)
    {
        // Every child gets the same kind of proxy, holding the parent tree item and the component.
        OisuiInstFlowProxy proxy = new OisuiInstFlowProxy(getTree(),
                (TreeItem) parent, null, m_oComponent, CONDITIONCHILD_ITEM);
        return (new TreeChildNode(proxy, "condition"));
    }

    protected int internal_getItemCount()
    {
        return (m_conditions.size());
    }

    protected Object internal_getData(int index)
    {
        Object obj = m_conditions.elementAt(index);
        // A type-0 block that is not an OiscfConditionWrapper yields null. Label and second text
        // are both the display name, and the icon comes from the application's image set.
        if (obj instanceof OiscfConditionWrapper)
        {
            OiscfConditionWrapper actBlock = (OiscfConditionWrapper) obj;
            return new TreeItemData(null, actBlock.getDisplayName(), actBlock
                    .getDisplayName(), OisuaApplication.getImage(m_appContainer,
                    "1715"));
        }
        return null;
    }

    protected void internal_setData(int index, Object data)
    {
    }

    protected void populate()
    {
        initConditions();
    }

    // Collect the condition blocks (block type 0) of the phase
    protected void initConditions()
    {
        // The list is cleared first so that repeated populate calls do not duplicate entries.
        m_conditions.removeAllElements();
        OiscuIterator iter = new OiscuIterator(m_oPhase);

        // The iterator returns blocks in flow order until it returns null, so row order follows
        // the flow.
        for (OiscfIBlock nextBlock = iter.getFirstBlock(); nextBlock != null; nextBlock = iter
                .getNextBlock())
        {
            if (nextBlock.getBlockType() == 0)
                m_conditions.addElement(nextBlock);
        }
    }

    protected void setImage(Image img)
    {
        // Stores the icon in the m_image field inherited from the base data source.
        m_image = img;
    }

}
