/*
 * Feeds a data-driven tree one child row per comment block found in an install flow. initComments
 * rebuilds the row list at construction and on each populate call, and the count and row data are
 * read from that list by index. Each child node is built through an OisuiInstFlowProxy tagged
 * COMMENTCHILD_ITEM, and the source registers itself as a property change listener on the app
 * container's flow manager. Edits passed to internal_setData are ignored.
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
import oracle.sysman.ois.oisc.oiscf.OiscfCommentBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;

/**
 * The data source for listing all the comment items in a installPhase.
 * 
 */

public class OisuiCommentDataSource extends OisuaTreeLabelDataSource
{
    private Vector  m_comments;
    /**
     * Item-kind codes; only the child code is passed to the proxies built here.
     */
    public final static int COMMENTPARENT_ITEM = 17;
    public final static int COMMENTCHILD_ITEM = 19;
    private OiscuFlow m_oPhase;
    private OisuaAppContainer m_appContainer;
    private OiscsInstallComponent m_oComponent;

    public OisuiCommentDataSource(DataDrivenTree tree,
            OiscuFlow flow,
            OiscsInstallComponent oComp)
    {
        super(tree);
        m_oPhase = flow;
        // The list starts with room for two blocks and grows by two.
        m_comments = new Vector(2, 2);
        // The tree's app component must be an OisuaAppContainer, or this cast throws.
        m_appContainer = (OisuaAppContainer) tree.getAppComponent();
        m_oComponent = oComp;

        initComments();

        // Registers only after the list is filled, so change callbacks never see it empty before
        // the first build.
        m_appContainer.getFlowManager().addPropertyChangeListener(this);
    }

    public DTreeItem createItem(DTreeDeferringParent parent, int index)
    {
        // Every child gets the same kind of proxy, holding the parent tree item and the component.
        OisuiInstFlowProxy proxy = new OisuiInstFlowProxy(getTree(),
                (TreeItem) parent, null, m_oComponent, COMMENTCHILD_ITEM);
        return (new TreeChildNode(proxy, "comment"));
    }

    protected int internal_getItemCount()
    {
        return (m_comments.size());
    }

    protected Object internal_getData(int index)
    {
        Object obj = m_comments.elementAt(index);
        // The list holds only type-13 blocks; anything that is not an OiscfCommentBlock yields
        // null. Label and second text are both the display name, and the icon comes from the
        // application's image set.
        if (obj instanceof OiscfCommentBlock)
        {
            OiscfCommentBlock cmBlock = (OiscfCommentBlock) obj;
            return new TreeItemData(null, cmBlock.getDisplayName(), cmBlock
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
        initComments();
    }

    // Collect the comment blocks (block type 13) of the phase
    protected void initComments()
    {
        // The list is cleared first so that repeated populate calls do not duplicate entries.
        m_comments.removeAllElements();
        OiscuIterator iter = new OiscuIterator(m_oPhase);

        // The iterator returns blocks in flow order until it returns null, so row order follows
        // the flow.
        for (OiscfIBlock nextBlock = iter.getFirstBlock(); nextBlock != null; nextBlock = iter
                .getNextBlock())
        {
            if (nextBlock.getBlockType() == 13)
                m_comments.addElement(nextBlock);
        }
    }

    protected void setImage(Image img)
    {
        // Stores the icon in the m_image field inherited from the base data source.
        m_image = img;
    }
}
