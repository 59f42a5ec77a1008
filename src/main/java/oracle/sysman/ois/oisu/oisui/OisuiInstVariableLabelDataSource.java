/*
 * Tree data source that lists an installer component's variables as child nodes. The child list is
 * filled lazily from the component's identifier manager on the first createItem call. Each index
 * is then wrapped in an OisuiVariableProxy inside a TreeChildNode. The node icon is set once at
 * construction.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.Image;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeChildNode;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallerVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;

public class OisuiInstVariableLabelDataSource extends OisuaTreeLabelDataSource
{
    // local data
    private OiscsInstallComponent   m_oComponent;

  /**
   * Taken from the tree's app component in the constructor, which requires that component to be an
   * OisuaAppContainer.
   */
  private OisuaAppContainer       m_appContainer;


  //---------------------------------------------------------------------------
  // OisuiInstVariableLabelDataSource
  //
  // Constructor.
  //---------------------------------------------------------------------------
  public OisuiInstVariableLabelDataSource(DataDrivenTree tree,
                                          OiscsInstallComponent oComp)
  {
    super (tree);

    m_oComponent  = oComp;
    m_appContainer = (OisuaAppContainer)tree.getAppComponent();

    // The icon is looked up through the application by a string key.
    setImage (OisuaApplication.getImage (m_appContainer, "1724"));
  }


  //---------------------------------------------------------------------------
  // createItem
  //
  // Creates a child tree item
  //---------------------------------------------------------------------------
  public DTreeItem createItem(DTreeDeferringParent parent, int index)
  {
    TreeChildNode  ditem;
    Object         obj;
    OisuiVariableProxy  proxy;
    OiscsInstallerVariable     instVar;

    // The first request fills the children, so later requests reuse the same vector.
    if (m_oChildren == null)
      populate ();

    obj = m_oChildren.elementAt (index);
    // Entries that are not installer variables are logged and yield no tree item.
    if ( !(obj instanceof OiscsInstallerVariable))
      {
      OiscuDebug.log("Error: InstallerVariable childitem not an instance of OiscsInstallerVariable");
        return null;
      }

      instVar = (OiscsInstallerVariable) obj;

      // The proxy gets a null data source, the component, the variable and the fixed argument 2.
      proxy = new OisuiVariableProxy (getTree(),
                                      (TreeItem) parent,
                                      null,    // data source
                                      m_oComponent,
                                      instVar,
                                      2);


      ditem = new TreeChildNode (proxy, "instVar");

      return ditem;

  }

  /**
   * Stores the image directly in the inherited field used for the label icon.
   */
  protected void setImage( Image img )
  {
        m_image = img;
  }

  //---------------------------------------------------------------------------
  // populate
  //
  // Populate the list of children
  //---------------------------------------------------------------------------
  protected void populate ()
  {
      // With a null component no children vector is set.
      if (m_oComponent != null)
          setChildrenVector (m_oComponent.getIdentifierManager().getInstallerVariables ());
  }

}
