/*
 * Lists a patch's base constants as tree children. The constructor stores the patch, loads the
 * tree icon and registers this source with the container's file group manager. populate and
 * internal_refreshData reload the children vector from the identifier manager's base constants.
 * createItem reads that list again and wraps the constant at the given index in an
 * OisuiConstantProxy, which has its own OisuiConstantLabelDataSource.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.Image;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeChildNode;
import oracle.sysman.ois.oisc.oiscs.OiscsConstant;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;

public class OisuiBaseConstantDataSource extends OisuaTreeLabelDataSource
{

  private OiscsPatch m_oComponent ;
  private OisuaAppContainer m_appContainer;

  public OisuiBaseConstantDataSource (DataDrivenTree tree, OiscsPatch oComp)
  {
    super ( tree );
    m_oComponent = oComp;
    // The tree's app component must be an OisuaAppContainer, or this cast throws
    // ClassCastException.
    m_appContainer = (OisuaAppContainer) tree.getAppComponent ();
    setImage ( OisuaApplication.getImage ( m_appContainer, "1709" ) ) ;
    // Registers for file group changes; nothing shown removes the registration.
    m_appContainer.getFileGroupManager ().addPropertyChangeListener ( this );

  }


  public DTreeItem createItem (DTreeDeferringParent parent, int index)
  {

    // The list is read again here, so the index is resolved against the current constants rather
    // than the last populate. An index past the end makes elementAt throw
    // ArrayIndexOutOfBoundsException.
    setChildrenVector ( m_oComponent.getIdentifierManager ().getBaseConstants () ) ;
    m_oChildren = m_oComponent.getIdentifierManager ().getBaseConstants ();  
    OiscsConstant instVar = (OiscsConstant) m_oChildren.elementAt ( index );
    OisuiConstantLabelDataSource ds = new OisuiConstantLabelDataSource(getTree(), m_oComponent); 
    OisuiConstantProxy proxy = new OisuiConstantProxy (getTree(), null, ds, m_oComponent, instVar, 6 );
    return new TreeChildNode (proxy , "baseConstant" ) ;

  } // end of createItem()
  
  protected void setImage(Image img)
  {
    m_image = img;
  }

  protected void internal_refreshData()
  {
    // Unlike createItem, refresh and populate skip a null patch instead of failing.
    if ( m_oComponent != null )
      setChildrenVector ( m_oComponent.getIdentifierManager ().getBaseConstants () ) ;
  }
    
  protected void populate ()
  {
    if ( m_oComponent != null )
      setChildrenVector ( m_oComponent.getIdentifierManager ().getBaseConstants () ) ;
  } 
   
}
