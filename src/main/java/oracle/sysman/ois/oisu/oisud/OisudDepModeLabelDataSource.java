/*
 * Supplies the child nodes listing a component's dependency modes in the installation types tree.
 * The item count and the item data come from the component's dependencies. createItem wraps the
 * mode at each index in an OisudDepModeProxy inside a TreeChildNode. The constructor hands the
 * dependencies' mode vector to the base class through populate. Clear and refresh fire removal and
 * addition events sized by the last mode read.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.Image;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeChildNode;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItemData;
import oracle.sysman.ois.oisc.oiscs.OiscsDepMode;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;

/**
 * Used to display dependencies modes in the labels section of the installation types tree
 * @see OisudDepModeProxy
 */

public class OisudDepModeLabelDataSource extends OisuaTreeLabelDataSource
{
  private OisuaAppContainer       m_appContainer;
  private OiscsInstallComponent m_oComponent;
  /**
   * Holds the mode most recently read; createItem and internal_getData overwrite it, and the clear
   * and refresh methods use its size.
   */
  OiscsDepMode       m_depMode;

  public OisudDepModeLabelDataSource(DataDrivenTree tree,
                                       OiscsInstallComponent oComp)
  {
    super(tree);
    m_oComponent = oComp;
    m_appContainer    = (OisuaAppContainer)tree.getAppComponent();

    populate();
  }

  /**
   * Returns null when the component has no dependencies; otherwise the proxy is built for the mode
   * at the same index.
   */
  public DTreeItem createItem(DTreeDeferringParent parent, int index)
  {
    OiscsDependencies oDeps = m_oComponent.getDependencies();
    
    if(oDeps == null)
      return null;
      
    m_depMode = oDeps.getDepModeAt(index);
    
    OisudDepModeProxy proxy = new OisudDepModeProxy(getTree(),
                                                    (TreeItem)parent, null, m_oComponent, m_depMode);

    return new TreeChildNode(proxy, "depMode");
  }

  protected int internal_getItemCount()
  {
    OiscsDependencies oDeps = m_oComponent.getDependencies();
    if(oDeps == null)
     return 0;

    return oDeps.getDepModesSize();
  }

  protected Object internal_getData(int index)
  {
    OiscsDependencies oDeps = m_oComponent.getDependencies();
    if(oDeps == null)
     return null;

    m_depMode = oDeps.getDepModeAt(index);
    
    // The display name fills both text fields of the item, and the icon is looked up from the
    // application by a fixed key.
    return new TreeItemData(null, m_depMode.getDisplayName(), 
                            m_depMode.getDisplayName(),
                            OisuaApplication.getImage(m_appContainer,
                                                           "1720"));
  }

  /**
   * Writes to the labels are ignored.
   */
  protected void internal_setData(int index, Object data)
  {
  }

  protected void internal_clearData()
  {
    if(m_oComponent != null && m_depMode != null)
    {
      // The removed range spans the current mode's size, and the field is set to null before
      // listeners get the event.
      OneDDataSourceEvent evt = new OneDDataSourceEvent(this,
                  OneDDataSourceEvent.ITEMS_REMOVED, 0, m_depMode.size());

      m_depMode = null;
    
      processEvent(evt);
    }
  }

  protected void internal_refreshData()
  {
    // The mode is saved first because internal_clearData sets the field to null; the added event
    // reuses the same count, so nothing fires if no mode has been read yet.
    OiscsDepMode depMode = m_depMode;
    internal_clearData();
    
    if(m_oComponent != null && depMode != null)
    {
      OneDDataSourceEvent evt = new OneDDataSourceEvent(this,
                  OneDDataSourceEvent.ITEMS_ADDED, 0, depMode.size());

      processEvent(evt);
    }
  }

  protected void populate()
  {
    if(m_oComponent != null && m_oComponent.getDependencies() != null)
    {
      super.setChildrenVector(m_oComponent.getDependencies().getDepModeVector());
    }
  }

  protected void setImage(Image img)
  {
    // do nothing
  }
  
}
