/*
 * Supplies the child nodes of a tree node that lists a patch's dependees. populate hands the
 * patch's dependency vector to the base class. For each index, createItem builds a proxy node
 * carrying the dependee ID, and internal_getData builds its label and icon. A label is the
 * matching component's display name, or the ID's own name when no component matches. As a
 * listener, the class refreshes on label changes and points proxies at a new ID when a dependee is
 * replaced.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.Image;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeChildNode;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItemData;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchDependeeInfo;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;

public class OisudPatchDependencyLabelDataSource extends OisuaTreeLabelDataSource
                                      implements OisuaPropertyChangeListener
{
  private OiscsPatch m_oPatch;
  private OisuaAppContainer m_appContainer;


  public  OisudPatchDependencyLabelDataSource(DataDrivenTree tree, OiscsInstallComponent oComp)
  {
    super(tree);
    // The component passed in must be an OiscsPatch, or this cast throws.
    m_oPatch = (OiscsPatch)oComp;
    // The application container is kept for the icon lookups below.
    m_appContainer = (OisuaAppContainer)tree.getAppComponent();

  }


  public DTreeItem createItem(DTreeDeferringParent parent , int index) {

      OiscsPatchDependeeInfo oDeps;
      // The index addresses the same dependency vector that populate supplies, so node order
      // follows the patch's dependency order.
      oDeps = m_oPatch.getPatchDependencies().getDependencyAt(index);
      OisudDependeeProxy proxy;

      proxy = new OisudDependeeProxy(getTree(), (TreeItem)parent,null,m_oPatch,null,
                                     oDeps.getDependeeID());

      return new TreeChildNode(proxy, "dependee");
  }

  protected Object internal_getData(int index)
  {
      // Reads the same vector as populate, by the same index.
      OiscsPatchDependeeInfo patchinfo = (OiscsPatchDependeeInfo)m_oPatch.getPatchDependencies().getPatchDependencies().elementAt(index);
      Object obj = patchinfo.getDependeeID();
      if ( !(obj instanceof OiiiCompInstallID))
      {
        OiscuDebug.log( m_oPatch.getDisplayName() +" Tree childitem is not a dependee");
      }

      OiiiCompInstallID compID = (OiiiCompInstallID)obj;
      OiscsInstallComponent	oDepComp = null;

      if(m_oPatch != null)
      {
          // Resolves the dependee ID to a component known to the patch, which may fail and return
          // null.
          oDepComp = OiscuHelper.getMatchingDependeeComponent(m_oPatch, compID);
      }
      if(oDepComp != null)
      {
        // The display name fills both text slots, and every node uses the same image key.
        return new TreeItemData(
                null,
                oDepComp.getDisplayName(),
                     oDepComp.getDisplayName(),
                OisuaApplication.getImage(m_appContainer,
                "1716"));
    }

    // in case we couldn't find the component... display comp name
    return new TreeItemData(
            null, compID.getName(),
         compID.getName(), OisuaApplication.getImage(m_appContainer,
            "1716"));
  }

  protected void internal_setData(int index, Object data)
  {
  }


  protected void internal_clearData()
  {
  }

  protected void internal_refreshData()
  {
      // Refreshing only clears, and clearing holds no cached state, so data is rebuilt from the
      // patch each time.
      internal_clearData();
  }

  protected void populate()
  {
    setChildrenVector(m_oPatch.getPatchDependencies().getPatchDependencies());
  }

  protected void setImage(Image img)
  {
    // The fixed key is used here as well, whatever image is passed in.
    m_image = OisuaApplication.getImage(m_appContainer,
                                               "1716");
  }

  public void labelChanged(OiscsInstallComponent oComponent,
                           Object oLabel)
  {
    refreshData();
  }

  private void refresh()
  {
  }

  public void itemChanged(Object oldComp, Object newComp)
  {
    // A data source with no node yet has no children to update.
    TreeItem oItem = getNode();
    if ( oItem == null)
      return;
    int count = oItem.getItemCount();
    for ( int i = 0; i < count; i++)
    {
      TreeItem childItem=(TreeItem)oItem.getItem(i);
      OisudDependeeProxy oProxy = (OisudDependeeProxy)childItem.getProxy();
      OiiiCompInstallID compID = (OiiiCompInstallID)oldComp;
      // Each child whose dependee equals the old ID gets the new ID, so several children can be
      // updated in one call.
      if ( oProxy.getDependee().equals(compID))
      {
        oProxy.setDependee((OiiiCompInstallID)newComp);
      }
    }
  }

}
