/*
 * Lists a patch's base variables as tree children. The constructor stores the patch, loads the
 * icon and registers with the container's file group manager. populate fills the children vector
 * from getBaseVariables. createItem rereads that list and wraps the variable at the index in an
 * OisuiVariableProxy of kind BASE_VARIABLE, paired with a label data source in BASE mode.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.Image;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeChildNode;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;

public class OisuiBaseVariableDataSource extends OisuaTreeLabelDataSource
{
  
  private OiscsPatch m_oComponent ;
  private OisuaAppContainer m_appContainer;

  public OisuiBaseVariableDataSource (DataDrivenTree tree, OiscsPatch oComp)
  {
    super ( tree );
    m_oComponent = oComp;
    // Fails with ClassCastException unless the tree's app component is an OisuaAppContainer.
    m_appContainer = (OisuaAppContainer) tree.getAppComponent ();
    setImage ( OisuaApplication.getImage ( m_appContainer, "1709" ) ) ;
    m_appContainer.getFileGroupManager ().addPropertyChangeListener ( this );
  }

  public DTreeItem createItem (DTreeDeferringParent parent, int index)
  {
    // The list is refetched so the index matches the patch's current variables; createItem has no
    // null guard, so it needs a non-null patch.
    setChildrenVector (m_oComponent.getBaseVariables ());
    m_oChildren=m_oComponent.getBaseVariables(); 

    OiscsVariable instVar = (OiscsVariable) m_oChildren.elementAt ( index );
    OisuiVariableLabelDataSource ds=new OisuiVariableLabelDataSource(getTree(),m_oComponent,OisuiVariableLabelDataSource.BASE);
    OisuiVariableProxy proxy = new OisuiVariableProxy (getTree(), null, ds, m_oComponent, instVar, OisuiVariableProxy.BASE_VARIABLE );
    return new TreeChildNode (proxy,"variable");

  } // end of createItem()

  protected void setImage(Image img)
  {
    m_image = img;
  }
  
  protected void populate ()
  {
    // A null patch leaves the children vector unchanged.
    if ( m_oComponent != null )
      setChildrenVector ( m_oComponent.getBaseVariables () );
  }

}
