/*
 * Supplies the children of a tree node that represents one component patch group, with one child
 * per patch in the group. populate points m_oChildren at the group's patch vector.
 * internal_getData turns each entry into a label with the shared patch image, and createItem
 * builds the matching node with its own component data source and OisuhPatchVersionProxy. The
 * constructor registers this object with the application's patch manager, which then calls
 * itemAdded and itemDeleted. itemAdded refreshes the data and expands, focuses and selects the
 * newest child, while refresh does the expand-and-select on request.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.Image;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItemData;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeParentNode;
import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;
import oracle.sysman.ois.oisc.oiscm.OiscmCmpPatchGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaPatchManager;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;
import oracle.sysman.ois.oisu.oisua.OisuaUIHelper;
import oracle.sysman.ois.oisu.oisuc.OisucComponentDataSource;

/**
 * This class provides the data for the DTree.
 */
public class OisuhComponentPatchDataSource extends OisuaTreeLabelDataSource
{
  private OisuaAppContainer       m_appContainer;
  private OiscuUniqueVector       m_oComponents;
  /**
   * Group whose patches become the children; patch manager events are matched against it by
   * identity.
   */
  public OiscmCmpPatchGroup       m_oCompPatchGroup;
  /**
   * Set from getOriginalList at the end of construction.
   */
  String[]                        m_CurrArray= null;

  protected int m_prevIndex;
  protected String m_prevLabel;
  
  public OisuhComponentPatchDataSource(DataDrivenTree tree, OiscmCmpPatchGroup oCompPatchGroup)
  {
    super(tree);

    m_oCompPatchGroup = oCompPatchGroup;
    // populate only reads the group's patches, so it can run before m_appContainer is assigned;
    // internal_getData and setImage need that field.
    populate();
    
    m_appContainer = (OisuaAppContainer)tree.getAppComponent();
    
    OisuaPatchManager cm = m_appContainer.getPatchManager();
    // Registers this data source so the patch manager can deliver itemAdded and itemDeleted to it.
    cm.addPropertyChangeListener(this);
    
    m_CurrArray = getOriginalList();
  }
  
  public DTreeItem createItem(DTreeDeferringParent parent, 
                              int index)
  {
    // The index is a position in the group's patch vector, the same source populate assigns to
    // m_oChildren, so the node built here matches the label internal_getData gave that index.
    OiscsPatch comp = (OiscsPatch)m_oCompPatchGroup.getPatches().elementAt(index);
    OisucComponentDataSource ds = new OisucComponentDataSource(getTree(), comp);
    OisuhPatchVersionProxy proxy = new OisuhPatchVersionProxy(getTree(), (TreeItem)parent, ds, comp); 
   
    return new TreeParentNode(ds, proxy, "patchLabelName");
  }
  
  
  protected Object internal_getData(int index)
  {
    // An index past the end of the child vector yields null instead of an exception.
    if(m_oChildren != null && index < m_oChildren.size())
    {
      OiscfIVisible childItem = (OiscfIVisible) m_oChildren.elementAt(index);
      // The patch display name fills both text arguments of the item data, and the image is
      // fetched from the application container on each call.
      return new TreeItemData(null, childItem.getDisplayName(), childItem.getDisplayName(), OisuaApplication.getImage(m_appContainer, "1703"));
    }
    
    return null;
  }

  protected void internal_setData(int index, Object data)
  {
  }

  
  
  /**
   * Makes two passes over the instantiated child nodes. The first removes each node whose label
   * matches no patch display name in m_oChildren. The second fires a single removal at index 0
   * when no patches remain.
   */
  private void cleanData()
  {
    boolean bContinue = true;
    int numChildDeleted = 0;
    int childIndex = 0;
    int m = 0;

    DTreeItem child = ((TreeParentNode)getNode()).getNextInstantiatedChild((DTreeItem)null);
    if ( child == null)
    {
      bContinue = false;
      return;
    }
    //  Clean up the child items where the patch no longer exists inside the 
    //   m_oChildren.
    while(bContinue)
    {
      m++;
      boolean bDelete = true;
      for(int i = 0; bDelete && i < m_oChildren.size(); i++)
      {
        if(((TreeParentNode)child).getLabel().equals(((OiscsPatch)m_oChildren.elementAt(i)).getDisplayName()) )
        {
          bDelete = false;
          break;
        }
      }

      if(bDelete)
      {
        TreeParentNode node = (TreeParentNode)child;
        OisuhPatchVersionProxy proxy = (OisuhPatchVersionProxy)node.getProxy();
        OisucComponentDataSource ds = (OisucComponentDataSource)node.getDataSource();
        proxy = null;
        ds = null;
        node = null;
        // Subtracting the removals already made keeps indexes aligned as the list shrinks. For
        // example, with nodes A, B and C where B and C are gone, B is removed at 1 and C at
        // (3-1)-1 = 1.
        childIndex = (m-1)-numChildDeleted;
        OneDDataSourceEvent evt = new OneDDataSourceEvent(this, OneDDataSourceEvent.ITEMS_REMOVED, childIndex, 1);
        processEvent(evt);
        numChildDeleted++;
      }

      child = ((TreeParentNode)getNode()).getNextInstantiatedChild(child);
      if ( child == null )
      {
        bContinue = false;
      }
    }

    //  If no patches remain, remove the first instantiated child item.
    bContinue = true;
    m = 0;
    child = ((TreeParentNode)getNode()).getNextInstantiatedChild((DTreeItem)null);
    if ( child == null )
    {
      bContinue = false;
      return;
    }

    while(bContinue)
    {
      m++;
      // Fires only on the first iteration and only when the group has no patches, so this pass
      // removes at most one item.
      if(m_oChildren.size() == 0  && m==1) 
      {
        TreeParentNode node = (TreeParentNode)child;
        OneDDataSourceEvent evt = new OneDDataSourceEvent(this, OneDDataSourceEvent.ITEMS_REMOVED, 0, 1);
        processEvent(evt);
      }

      child = ((TreeParentNode)getNode()).getNextInstantiatedChild(child);
      if ( child == null)
      {
        bContinue = false;
      }
    }

  }


  protected void populate()
  {
    OisuaAppContainer appContainer = (OisuaAppContainer)getTree().getAppComponent();
    // m_oChildren drives internal_getData and the size checks, while createItem reads getPatches
    // again, so both must list patches in the same order.
    m_oChildren = m_oCompPatchGroup.getPatches();
  }
  
  protected void setImage(Image img)
  {
    // Ignores the image passed in and always uses the container's patch image, the same one
    // internal_getData attaches to each child.
    m_image = OisuaApplication.getImage(m_appContainer, "1703");
  }
  
  //OisuaPropertyChangeListener interface implementation
  public void itemAdded(OiscsInstallComponent oComponent,Object source)
  {
    boolean bProcess = false;
    // A null component with a null source makes every instance refresh; otherwise only events
    // whose source is this exact group object are handled.
    if(oComponent == null && source == null)
    {
      bProcess = true;
    }
    else if(source instanceof OiscmCmpPatchGroup &&  source ==m_oCompPatchGroup)
    {
      bProcess = true;
    }
    
    if(bProcess)
    {
      DataDrivenTree tree = getTree();
      TreeDetailAppComponent appComponent = tree.getAppComponent();
        // Refreshes first so getItemCount includes the added patch before the last child is looked
        // up.
        refreshData();
        getNode().setExpanded(true);
        int n = getItemCount();
        if ( n  >  1)
        {
          TreeParentNode item = (TreeParentNode)getNode().getItem(n-1);
          String newLabel = item.getLabel();
          TreeParentNode item_prev = (TreeParentNode)getNode().getItem(n-2);
          // If the two newest children share a label the node is collapsed, and the block below
          // then expands it again because n is at least 2.
          if(newLabel.equals(item_prev.getLabel()))
          {
            getNode().setExpanded(false);
          }
        }
        if(n > 0)
        {
          getNode().setExpanded(true);
          TreeParentNode item = (TreeParentNode)getNode().getItem(n-1);
          if ( item != null )
          {
            // Any NullPointerException from expanding, focusing or selecting is swallowed, and the
            // steps that already ran stay in effect.
            try
            {
              item.setExpanded(true);
              getTree().setFocusedItem(item);
              getTree().getSelection().selectItem(item);
            }
            catch(NullPointerException e) {}
          }
        }
    }
  }
  
  protected void internal_refreshData()
  {
    // A refresh only re-reads the group's patch list into m_oChildren.
    populate();
  }
  
  public void itemDeleted(OiscsInstallComponent oComponent,Object source)
  {
    // Removal of a specific patch from this group is ignored; only a null component with this
    // group as source triggers a refresh, and any other combination does nothing.
    if(oComponent != null && source == m_oCompPatchGroup)
    {
      return;
    }
    else
    {
      TreeItem item = null;
      DataDrivenTree tree = getTree();
      
      if(oComponent == null && source == m_oCompPatchGroup)
      {
        refreshData();
        int n = getItemCount();
        
        getNode().setExpanded(true);
        if(n > 0)
        {
          // Picks the last child, or the group node itself when no patches remain.
          item = (TreeItem)getNode().getItem(n-1);
        }
        else
        {
           item = getNode();
        }
      }
    }
  }
  
  /**
   * Expands the group node, then selects, refreshes and expands its last child; with no children,
   * the group node itself is selected and refreshed.
   */
  public void refresh()
  {
    getNode().setExpanded(true);
    int n = getItemCount();
    if(n > 0)
    {
      TreeItem item = (TreeItem)getNode().getItem(n-1);
       
      OisuaUIHelper.selectTreeItem(getTree(), item);
      getTree().refreshTree(item);
      item.setExpanded(true);
    }
    else
    {
      OisuaUIHelper.selectTreeItem(getTree(), getNode());
      getTree().refreshTree(getNode());
      getNode().setExpanded(true);
   }
  }
}
