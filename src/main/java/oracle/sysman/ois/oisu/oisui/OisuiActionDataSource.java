/*
 * Lists the action blocks of one install flow as children in a data-driven tree. The constructor
 * stores the flow and component, fills the action list through initActions and then registers with
 * the flow manager; populate rebuilds that list. Item count and item data are read from the list,
 * and createItem wraps each child in an install-flow proxy marked as an action child.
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
import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;

public class OisuiActionDataSource extends OisuaTreeLabelDataSource 
{

  public static final int INTERVIEW_PHASE = 0;
  public static final int INSTALLATION1_PHASE = 1;
  public static final int LINK_PHASE = 2;
  public static final int INSTALLATION2_PHASE = 3;
  
  /**
   * Evaluates to 4, one past the last phase constant, so this item kind never equals a phase
   * value.
   */
  public static final int ACTIONPARENT_ITEM = INSTALLATION2_PHASE + 1;  
  public static final int ACTIONCHILD_ITEM  = 10; 

  private OisuaAppContainer       	m_appContainer;
  private OiscsInstallComponent   	m_oComponent; 
  private Vector					m_actions;
  private OiscuFlow					m_oPhase;
 

  
  public  OisuiActionDataSource (DataDrivenTree tree, OiscuFlow flow, OiscsInstallComponent oComp)
  {
	super(tree) ; 
	m_oPhase = flow ;
	// Starts with room for two actions and grows two at a time.
	m_actions = new Vector (2, 2) ; 
	m_appContainer = (OisuaAppContainer) tree.getAppComponent() ; 
	m_oComponent = oComp;
	initActions () ; 
	// Registered only after the first initActions call, so the list is already filled by then.
	m_appContainer.getFlowManager().addPropertyChangeListener(this) ;
  }

   public DTreeItem createItem ( DTreeDeferringParent parent,  int index )
  {
     // Every child gets the same kind of proxy whatever the index; its label and tooltip come from
     // internal_getData.
     OisuiInstFlowProxy proxy = new OisuiInstFlowProxy(getTree() , (TreeItem) parent, 
                                                       null, 
                                                       m_oComponent,   
                                                       oracle.sysman.ois.oisu.oisui.OisuiActionDataSource.ACTIONCHILD_ITEM  );
  	 return new TreeChildNode(proxy, "action") ;
  }
  
  protected int internal_getItemCount()
  {
	return m_actions.size();
  }
  
  protected java.lang.Object internal_getData (int index)
  {
  	// The index must lie between 0 and size minus one, or elementAt throws
  	// ArrayIndexOutOfBoundsException.
  	Object obj = m_actions.elementAt(index) ;
  	if (obj instanceof OiscfActionWrapper)
  	{
  		OiscfActionWrapper actBlock = (OiscfActionWrapper)obj ; 
		return new TreeItemData( null, actBlock.getDisplayName(),
  	   							 actBlock.getDisplayName(), 
                                 OisuaApplication.getImage(m_appContainer, "1715"));
  	}
  	// Any stored block that is not an action wrapper gets no data.
  	return null ;   	
  }
  
  protected void internal_setData (int index, java.lang.Object newData)
  {
  }
  
  protected void populate ()
  {
  	initActions() ; 
  }
  // Iterator to get the internals of the phase
  protected void initActions()
  {
  	// Clearing first keeps repeated populate calls from adding the same blocks twice.
  	m_actions.removeAllElements();
  	OiscuIterator iter = new OiscuIterator(m_oPhase) ; 

  	OiscfIBlock nextBlock = iter.getFirstBlock() ; 
  	
  	// The loop ends when the iterator returns null.
  	for (;nextBlock != null; nextBlock = iter.getNextBlock())
  	{
  	// block type 1 marks an action block
  	if (nextBlock.getBlockType() == 1)
      m_actions.addElement(nextBlock) ; 
    }
  }
  
  protected void setImage(Image img)
  {
  	m_image = img ; 
  }
 }
