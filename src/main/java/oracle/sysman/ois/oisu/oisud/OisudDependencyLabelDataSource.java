package oracle.sysman.ois.oisu.oisud;

import java.awt.Image;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItemData;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeParentNode;
import oracle.sysman.ois.oisc.oiscs.OiscsDepRule;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;

/**
 * Tree data source for the dependency rules of a component. As the tree
 * expands, it populates the children with the dependency rules of the
 * component.
 */
public class OisudDependencyLabelDataSource extends OisuaTreeLabelDataSource
    implements OisuaPropertyChangeListener
{
    /**
     * May be null. Only internal_getItemCount and populate guard against that.
     */
    private OiscsInstallComponent     m_oComponent;
    private OisuaAppContainer         m_appContainer;
    /**
     * Constructor for OisudDependencyLabelDataSource.
     */
    public OisudDependencyLabelDataSource(DataDrivenTree tree, 
                       OiscsInstallComponent oComp)
    {
        super(tree);
        m_oComponent = oComp;
        // The tree's app component must be an OisuaAppContainer; it is used for image lookups.
        m_appContainer = (OisuaAppContainer) tree.getAppComponent();
        // Children are set from the rule vector at construction when dependencies exist.
        populate();
    }
    
    /**
     * Creates a dependency group node for the rule at the given index,
     * backed by an OisudDepGroupDataSource and an OisudDepGroupProxy.
     */
    public DTreeItem createItem(DTreeDeferringParent parent, int index)
    {
          
        // index must be valid in the current rule list. Each node gets its own group data source
        // and proxy for that rule, tagged "depgrp".
        OiscsDependencies   oDeps = m_oComponent.getDependencies();
        OiscsDepRule rule = oDeps.getDepRuleAt(index);
        OisudDepGroupDataSource ds = 
            new OisudDepGroupDataSource(getTree(), m_oComponent, rule);
        OisudDepGroupProxy proxy =
            new OisudDepGroupProxy(getTree(), (TreeItem) parent,ds,
                                   m_oComponent, rule);
         return new TreeParentNode(ds,proxy,"depgrp");
                
    }
    
    /**
     * @see TreeItemContainerDataSourceImpl#internal_getItemCount()
     */
    protected int internal_getItemCount()
    {
        if (m_oComponent == null)
        {
            return 0;
        }
        OiscsDependencies oDeps = m_oComponent.getDependencies();
        if (oDeps == null)
        {
            return 0;
        }
        return oDeps.getDepRulesSize();
    }

    /**
     * Returns the display data of the dependency rule at the given index.
     * 
     * @see TreeItemContainerDataSourceImpl#internal_getData(int)
     */
    protected Object internal_getData(int index)
    {
           
        OiscsDependencies oDeps = m_oComponent.getDependencies();
        if (oDeps == null)
        {
            return null;
        }
        OiscsDepRule rule = oDeps.getDepRuleAt(index);
        // The rule's display name fills both text fields of the item.
        return new TreeItemData(null,rule.getDisplayName(),
                                rule.getDisplayName(), 
                                OisuaApplication.getImage(m_appContainer,"1715"));
    }
    
    /**
     * @see TreeItemContainerDataSourceImpl#internal_setData(int, Object)
     */
    protected void internal_setData(int index, Object data)
    {
        // Does nothing as this is a read-only data source.
    }

    /**
     * @see TreeItemContainerDataSourceImpl#internal_clearData()
     */
    protected void internal_clearData()
    {
        OiscsDependencies   oDeps = m_oComponent.getDependencies();
        if (oDeps == null)
            return;
        
        // 2002: items removed
        OneDDataSourceEvent evt =
                new OneDDataSourceEvent(this,OneDDataSourceEvent.ITEMS_REMOVED,
                    0,oDeps.getDepRulesSize());
        processEvent(evt);
    }

    /**
     * @see DTreeLabelDataSource#setImage(Image)
     */
    protected void setImage(Image image)
    {
        // There is nothing to do here.
    }
    
    /**
     * Refresh the data in the tree after internal data model changes. This 
     * causes a full data refresh due to a possible change in size.
     */
    protected void internal_refreshData()
    {
        // Remove all children.
        internal_clearData();
        
        OiscsDependencies   oDeps = m_oComponent.getDependencies();
        if (oDeps != null)
        {
            
            // Rebuild entire data model.
            if (oDeps.getDepRulesSize() > 0)
            {
                // 2001: items added
                OneDDataSourceEvent evt = new OneDDataSourceEvent(this,
                                    OneDDataSourceEvent.ITEMS_ADDED,
                                    0, oDeps.getDepRulesSize());
               processEvent(evt);
            }
        }
    }
    
    protected void populate()
    {
        if ((m_oComponent != null) && 
            (m_oComponent.getDependencies() != null))
        {
            super.setChildrenVector(m_oComponent.getDependencies().getDepRules());
        }
    }
    
    /**
     * Called whenever an object managed by this datasource changes.
     * Refreshes the data of this data source.
     */
    public void labelChanged(OiscsInstallComponent oComponent, Object oObj)
    {
        // Any change, whatever the object, triggers a full refresh of this node's children.
        refreshData();
    }
    
    /** 
     * Method refresh.
     */
    private void refresh()
    {
        refreshData();
        
        // Also redraws the tree from this node's parent so the node itself is re-rendered.
        getTree().refreshTree(getNode().getParent());
    }
    
}
