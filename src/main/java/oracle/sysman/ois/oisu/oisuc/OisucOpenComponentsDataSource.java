/*
 * A tree data source whose children are the components held by the application container's
 * component manager, each shown as a TreeParentNode built from its own component data source and
 * proxy. The constructor loads the list and registers for the manager's property changes, so
 * itemAdded, itemDeleted and labelChanged drive refreshes and selection. itemDeleted works in two
 * steps: a call with a component and a null argument remembers the current item's label and index,
 * and a later call refreshes and reselects near that index. refresh expands the node and selects
 * its last child.
 */
package oracle.sysman.ois.oisu.oisuc;

import java.awt.Image;

import oracle.ewt.dTree.DTree;
import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeParentNode;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaComponentManager;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;
import oracle.sysman.ois.oisu.oisua.OisuaTreeManager;
import oracle.sysman.ois.oisu.oisua.OisuaUIHelper;

public class OisucOpenComponentsDataSource extends OisuaTreeLabelDataSource
{
    /**
     * Written by itemDeleted's first branch and read by its second, so the second branch depends
     * on the first having run.
     */
    protected int      m_prevIndex ;   
    protected String[] m_CurrArray = null;
    protected String   m_prevLabel ;
    private   OisuaAppContainer     m_appContainer;


    public OisucOpenComponentsDataSource(DataDrivenTree tree)
    {
        super(tree);
        // populate reads the container through getTree(), so it does not depend on m_appContainer,
        // which is assigned afterwards.
        populate();
        m_appContainer = (OisuaAppContainer)tree.getAppComponent();
        OisuaComponentManager cm = m_appContainer.getComponentManager();
        cm.addPropertyChangeListener(this);
        m_CurrArray = getOriginalList();
    }


    /**
     * Zero until populate has produced a list; otherwise the current component count.
     */
    protected int internal_getItemCount()
    {
        if (m_oChildren == null)
            return 0;
        else
            return m_oChildren.size();
    }


    /**
     * Every call builds a new data source and proxy for the component at index in m_oChildren.
     */
    public DTreeItem createItem(DTreeDeferringParent parent, int index)
    {
        // Create a datasource for the component
        OiscsInstallComponent comp = (OiscsInstallComponent)m_oChildren.elementAt(index);
        OisucComponentDataSource ds = new OisucComponentDataSource(getTree(), comp);

        // Create a proxy for the component
        OisucComponentProxy proxy = new OisucComponentProxy(getTree(),
                                                           (TreeItem)parent,
                                                           ds,
                                                           comp);

        return new TreeParentNode(ds, proxy, "compName");
    }


    /**
     * Intentionally empty: items cannot be edited through this data source.
     */
    protected void internal_setData(int index, Object data)
    {
        ;
    }


    /**
     * The first pass walks the instantiated children in order and disposes and removes each one
     * whose label matches no component's display name. The second pass removes the first child
     * when no components remain.
     */
    private void CleanData()
    {
		boolean bContinue = true;
        int numChildDeleted = 0;
        int childIndex = 0;
        int i, m;
        m=0;
		DTreeItem child = ((TreeParentNode)getNode()).getNextInstantiatedChild((DTreeItem)null);
		if(child == null)
        {
			bContinue = false;
            return;
        }	

		while (bContinue)
		{
			m++;
            boolean bDelete = true;
			for (i=0;bDelete && i<m_oChildren.size();i++)
     		{
                // Matching is by display name, so a child stays as long as any component still has
                // its label.
                if((((TreeParentNode)child).getLabel().equals(((OiscsInstallComponent)m_oChildren.elementAt(i)).getDisplayName())))
     		 	{
     		 	    bDelete = false;
                    break;
                }

            }
	    
		    if(bDelete)
     		{
                // must call dispose! 
     		    TreeParentNode node = (TreeParentNode)child;
     		    OisucComponentProxy proxy = (OisucComponentProxy) node.getProxy();
                OisucComponentDataSource ds   = (OisucComponentDataSource) node.getDataSource();
                
                if(ds != null)
                    ds.dispose();

                if(proxy != null) 
                    proxy.dispose();

                proxy = null; ds = null;  node = null;
                 
                // The child's original position minus the removals already reported. For example,
                // if the children at positions 0 and 2 are removed, the second removal is reported
                // at index 2 - 1 = 1.
                childIndex = m-1 - numChildDeleted;

                OneDDataSourceEvent evt = new OneDDataSourceEvent(this, OneDDataSourceEvent.ITEMS_REMOVED, childIndex, 1);
                processEvent(evt);
			    numChildDeleted++;
   		    }

            child = ((TreeParentNode)getNode()).getNextInstantiatedChild(child);
		   	if(child == null)
            {
		   		bContinue = false;
            }
	    }

        // second pass: if no components remain, remove the first instantiated child
        bContinue = true;
   		m=0;

		child = ((TreeParentNode)getNode()).getNextInstantiatedChild((DTreeItem)null);
   		if(child == null)
        {
			bContinue = false;
            return;
		}
 	
	   while (bContinue)
	   {
			m++;
			// Holds only for the first child walked, so at most one ITEMS_REMOVED event at index 0
			// is sent.
			if ((m_oChildren.size() == 0) && (m == 1))
            {
			    // must call dispose! 
    		    TreeParentNode node = (TreeParentNode)child;
    		    OisucComponentProxy proxy = (OisucComponentProxy) node.getProxy();
                OisucComponentDataSource ds   = (OisucComponentDataSource) node.getDataSource();
                
                if(ds != null)
                     ds.dispose();

                if(proxy != null) 
                    proxy.dispose();

                proxy = null; ds = null;  node = null;
              
			    OneDDataSourceEvent evt = new OneDDataSourceEvent(this, OneDDataSourceEvent.ITEMS_REMOVED, 0, 1);
			    processEvent(evt);
			}
	
			child = ((TreeParentNode)getNode()).getNextInstantiatedChild(child);
			if(child == null)
            {
				bContinue = false;
            }
	    }
    }


    /**
     * Reports the removal of as many items as the manager currently holds, starting at 0;
     * m_oChildren itself is left for the next populate.
     */
    protected void internal_clearData()
	{
   		getNode().getItemCount();
   		OisuaAppContainer     appContainer = (OisuaAppContainer)getTree().getAppComponent();

		OiscuUniqueVector  lChildren = appContainer.getComponentManager().getComponents();
        if(lChildren != null)
        {
		    OneDDataSourceEvent evt = new OneDDataSourceEvent(this, OneDDataSourceEvent.ITEMS_REMOVED, 0, lChildren.size());
	        lChildren = null;            
		    processEvent(evt);
		}
	}


    protected void internal_refreshData()
    {
        populate();
    }


    protected void populate()
    {
        OisuaAppContainer appContainer = (OisuaAppContainer)getTree().getAppComponent();
        // m_oChildren points at the manager's own vector, so counts and createItem see its current
        // contents.
        m_oChildren = appContainer.getComponentManager().getComponents();
    }


    /**
     * Ignores img and always loads the same fixed image through the application for the stored
     * container.
     */
    protected void setImage(Image img)
    {
        m_image = OisuaApplication.getImage(m_appContainer,"1703");
    }
    
    public void labelChanged(OiscsInstallComponent oComponent, Object o)
     {
	   // Uses this node's own index and, when it is non-zero, selects the child at that same
	   // position; index 0 leaves the selection unchanged.
	   int focusItemNum = getNode().getIndex();
  	   if( focusItemNum !=0)
		{
		   TreeParentNode item = (TreeParentNode)getNode().getItem(focusItemNum);
		   getTree().getSelection().selectItem(item);
		}
     }


    public void itemAdded(OiscsInstallComponent oComponent, Object o)
    {
        DataDrivenTree tree = getTree();
        TreeDetailAppComponent appComponent=tree.getAppComponent();
 
       refreshData();
    
       appComponent.freezeRepaints(); // freeze repaint till expansion of the tree item.
       
	int n=0;
      	n = getItemCount();
        // When the last two children share a label, the node is collapsed and re-expanded to
        // rebuild its children. A second component added with an existing name is an example.
        if (n > 1)
	{
	   TreeParentNode item = (TreeParentNode)getNode().getItem(n-1);
	   String newLabel = item.getLabel();
	   TreeParentNode  item_prev = (TreeParentNode)getNode().getItem(n-2);
	   if( newLabel.equals(item_prev.getLabel()))
	   {
	       getNode().setExpanded(false);                
	       getNode().setExpanded(true);
	   }
	}

	// Always select the latest component added.
	if (n > 0)
	{
            TreeParentNode item = (TreeParentNode)getNode().getItem(n-1);
	    if( item != null)
	    {
		item.setExpanded(true);
		getTree().getSelection().selectItem(item);
	    }
	}
 
        // Freezing and unfreezing both run unconditionally, so repaints are never left frozen.
        appComponent.unfreezeRepaints(); // unfreeze repaints!
	appComponent.repaint();
   }


    public void itemDeleted(OiscsInstallComponent oComponent, Object o)
    {

        // First step: records the current component item's label and index before the removal
        // happens.
        if (oComponent != null && o == null)
        {
            OisuaTreeManager treeManager = OisuaTreeManager.getTreeManager();
			m_prevLabel = treeManager.getCurrentComponentItem().getLabel();
            m_prevIndex = treeManager.getCurrentComponentItem().getIndex();
		}
        else
        {
               refreshData();
               int n= getItemCount();
               DTree thisTree = getTree();
               TreeItem item = null;
               boolean bForceRefresh = false;
               TreeDetailAppComponent appComponent=null;
               if(n >0)
               {
                   // Only positions before the old index are searched: an earlier child with the
                   // deleted item's label triggers a collapse and re-expand. Repaints are frozen
                   // only here, and unfrozen only under bForceRefresh, which keeps the two calls
                   // paired.
                   for (int i = 0; i < m_prevIndex; i++)
	           {
		        TreeItem newitem =(TreeItem) getNode().getItem(i);
		        if(m_prevLabel.equals(newitem.getLabel()))
		        {
				appComponent= getTree().getAppComponent();
			        appComponent.freezeRepaints(); // freeze repaint till expansion of the tree item.
		
				getNode().setExpanded(false);                
		        	getNode().setExpanded(true);
				bForceRefresh = true;
		        	break;
		        }
		   }
		}
		else
                    item = getNode();

		if (n > 0)
		{
		    // Clamps to the new last item. With an old index of 3 and 3 remaining items, index 2
		    // is selected; with no items, the node itself is focused.
		    if( n <= m_prevIndex)
			m_prevIndex = n-1;
                    item = (TreeItem) getNode().getItem(m_prevIndex);
		}
		else
                    item = getNode();

		thisTree.setFocusedItem(item);
       	        thisTree.getSelection().selectItem(item);
		if(bForceRefresh) 
		{
                   item.setExpanded(true);
	           appComponent.unfreezeRepaints();
		   appComponent.repaint();
        	}
                thisTree.makeVisible(item);
        }
    }
	
    public void refresh()
    { 
       int n=0;
       boolean bExpanded = true;
       // Expanding before counting makes sure the children exist when the last one is looked up.
       getNode().setExpanded(bExpanded );
       n = getItemCount();
       if( n > 0 )
       {
	  TreeItem item = (TreeItem)getNode().getItem(n-1);
	  OisuaUIHelper.selectTreeItem(getTree(),item);
	  getTree().refreshTree(item);
	  item.setExpanded(bExpanded);
	}
	else
       {
	   OisuaUIHelper.selectTreeItem(getTree(),getNode());
	   getTree().refreshTree(getNode());
           getNode().setExpanded(bExpanded);
        }                        
   }   
}
