/*
 * Supplies the child rows of a dependency-group node in the data-driven tree, one row per dependee
 * component ID held by a dependency rule. populate copies the rule's dependee IDs into an
 * OiscuUniqueVector and hands it to the base class as the children. The item count, row data and
 * child nodes are read straight from the rule, and createItem wraps each ID in an
 * OisudDependeeProxy. The three property-change callbacks all lead to internal_refreshData, which
 * fires ITEMS_REMOVED and then ITEMS_ADDED over the rule's size so the tree rebuilds its rows.
 * itemChanged swaps an old dependee ID for a new one in proxies that already exist.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.Image;
import java.util.Vector;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeChildNode;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItemData;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.ois.oisc.oiscs.OiscsDepRule;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;

public class OisudDepGroupDataSource extends OisuaTreeLabelDataSource implements OisuaPropertyChangeListener
{

    private OiscsDepRule m_depRule;
    private OiscsInstallComponent m_oComponent;
    /**
     * Taken from the tree's app component and used only to load the row icon.
     */
    private OisuaAppContainer m_appContainer;

    public OisudDepGroupDataSource(DataDrivenTree tree, OiscsInstallComponent oComp, OiscsDepRule rule)
    {
        super(tree);
        m_depRule = rule;
        m_oComponent = oComp;
        // The tree's app component must be an OisuaAppContainer, or this cast throws.
        m_appContainer = (OisuaAppContainer) tree.getAppComponent();
        // Filling the children vector here gives the base class data before the tree first asks
        // for rows.
        populate();
    }


    protected int internal_getItemCount()
    {
        // A missing rule is shown as a group with no children.
        if (m_depRule == null)
        {
            return 0;
        }
        return m_depRule.size();
    }


    protected Object internal_getData(int index)
    {
        Object obj;
        OiiiCompInstallID compID;
        OiscsInstallComponent oDepComp;

        if (m_depRule == null || m_depRule.size() == 0)
        {
            return null;
        } else
        {
            // When the index is at or beyond the rule's current size, the children vector is
            // rebuilt from the rule and the row is served by the base class.
            if (index >= m_depRule.size())
            {
                populate();
                return super.getData(index);
            }


            obj = m_depRule.getDependeeComponentAt(index);
            if (!(obj instanceof OiiiCompInstallID))
            {
                OiscuDebug.log(m_oComponent.getDisplayName() + " Tree childitem is not a dependee");
            }
            compID = (OiiiCompInstallID) obj;
            // The label uses the matching component's display name when one is found, and the raw
            // ID name otherwise, so a dependee that cannot be matched still shows a row.
            oDepComp = getComponent(compID);
            if (oDepComp != null)
            {
                return new TreeItemData(null, oDepComp.getDisplayName(), oDepComp.getDisplayName(),
                                        OisuaApplication.getImage(m_appContainer, "1716"));
            } else
            {
                return new TreeItemData(null, compID.getName(), compID.getName(),
                                        OisuaApplication.getImage(m_appContainer, "1716"));
            }
        }
    }


    /**
     * Intentionally empty, because each row's icon is fixed in internal_getData.
     */
    protected void setImage(Image img)
    {
    }


    /**
     * Each child is a TreeChildNode tagged "dependee" around a proxy that knows the owning
     * component, the rule and the ID at this index; an empty or missing rule yields null.
     */
    public DTreeItem createItem(DTreeDeferringParent parent, int index)
    {
        if (m_depRule == null || m_depRule.size() == 0)
        {
            return null;
        }
        Object obj = m_depRule.getDependeeComponentAt(index);
        if (!(obj instanceof OiiiCompInstallID))
        {
            OiscuDebug.log(m_oComponent.getDisplayName() + " Tree childitem is not a dependee");
        }
        OisudDependeeProxy proxy = new OisudDependeeProxy(getTree(), (TreeItem) parent, null, m_oComponent, m_depRule,
                                                          (OiiiCompInstallID) obj);
        return new TreeChildNode(proxy, "dependee");
    }


    /**
     * Tree edits are not written back; rows change only through the rule and the refresh
     * callbacks.
     */
    protected void internal_setData(int index, Object data)
    {
    }


    protected void internal_clearData()
    {
        if (m_oComponent != null && m_depRule != null)
        {
            // The removed range is 0 up to the rule's size at the moment of the call.
            OneDDataSourceEvent evt =
                new OneDDataSourceEvent(this, OneDDataSourceEvent.ITEMS_REMOVED, 0, m_depRule.size());
            processEvent(evt);
        }
    }


    protected void internal_refreshData()
    {
        // Old rows are removed before new ones are announced, so listeners never see both sets at
        // once.
        internal_clearData();
        if (m_oComponent != null && m_depRule != null)
        {
            OneDDataSourceEvent evt = new OneDDataSourceEvent(this, OneDDataSourceEvent.ITEMS_ADDED, 0,
                                                              m_depRule.size());
            processEvent(evt);
        }
    }


    private OiscsInstallComponent getComponent(OiiiCompInstallID compID)
    {
        if (m_oComponent != null)
        {
            // Matching is delegated to OiscuHelper against the owning component; with no owner
            // there is nothing to match.
            return OiscuHelper.getMatchingDependeeComponent(m_oComponent, compID);
        }
        return null;
    }


    /**
     * The three callbacks ignore their arguments and always do a full refresh.
     */
    public void labelChanged(OiscsInstallComponent oComponent, Object o)
    {
        refresh();
    }


    public void itemAdded(OiscsInstallComponent oComponent, Object o)
    {
        refresh();
    }


    public void itemDeleted(OiscsInstallComponent oComponent, Object o)
    {
        refresh();
    }


    private void refresh()
    {
        internal_refreshData();
    }

    /**
     * Walks the node's current child items and points every proxy whose dependee equals oldComp at
     * newComp, so existing tree items survive a dependee change; it does nothing before the node
     * exists. Every child must carry an OisudDependeeProxy, and both arguments must be
     * OiiiCompInstallID values.
     */
    public void itemChanged(Object oldComp, Object newComp)
    {
        int i;
        int count;
        TreeItem oItem;
        TreeItem childItem;
        OisudDependeeProxy oProxy;

        oItem = getNode();
        if (oItem != null)
        {
            count = oItem.getItemCount();
            for (i = 0; i < count; i++)
            {
                childItem = (TreeItem) oItem.getItem(i);
                oProxy = (OisudDependeeProxy) childItem.getProxy();
                if (oProxy.getDependee().equals((OiiiCompInstallID) oldComp))
                {
                    oProxy.setDependee((OiiiCompInstallID) newComp);
                }
            }
        }
    }


    protected void populate()
    {
        Vector tempVector;
        if (m_depRule != null)
        {
            // The source IDs come from the underlying rule object, not from the OiscsDepRule
            // wrapper's own accessors.
            tempVector =
                m_depRule.getOiisDepRule().getDepCompIds();
            OiscuUniqueVector vIdVector;
            vIdVector =
                new OiscuUniqueVector("oracle.sysman.oii.oiii.OiiiCompInstallID");
            int iSize = tempVector.size();
            for (int i = 0; i < iSize; i++)
            {
                try
                {
                    // An element the vector refuses raises OiscuCannotAddException; it is skipped
                    // so the rest are still added.
                    vIdVector.addElement(tempVector.elementAt(i));
                } catch (OiscuCannotAddException e)
                {
                    continue;
                }
            }
            // An empty rule sets an empty vector; a null rule leaves the base class's children as
            // they were.
            super.setChildrenVector(vIdVector);
        }
    }
}
