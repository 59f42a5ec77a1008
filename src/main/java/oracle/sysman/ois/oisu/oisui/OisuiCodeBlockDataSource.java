/*
 * Builds one tree child per qualifying code block in a flow for an install component.
 * initCodeBlocks walks the flow's blocks with an OiscuIterator and keeps those of block type 5 in
 * m_conditions. The item count and item data are read from that vector. The constructor fills the
 * vector, then registers with the container's flow manager. populate rebuilds the vector by
 * running the same scan.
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
import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;

public class OisuiCodeBlockDataSource extends OisuaTreeLabelDataSource
{

  // Instance Variables
  private Vector m_conditions ;
  
  // The flow
  private OiscuFlow m_oPhase ;
  
  private OisuaAppContainer m_appContainer ;
  
  private OiscsInstallComponent m_oComponent ;
  
  // Constants
  public static final int CODEBLOCKCHILD_ITEM = 6;
  public static final int CODEBLOCKPARENT_ITEM = 11;

  public OisuiCodeBlockDataSource( DataDrivenTree tree, OiscuFlow flow, OiscsInstallComponent oComp )
  {
    super ( tree );
    m_oPhase = flow ; 
    // Created before initCodeBlocks runs, which clears and fills it.
    m_conditions = new Vector ( 2, 2 ) ;
    m_appContainer = ( OisuaAppContainer ) tree.getAppComponent () ;
    m_oComponent = oComp;
    initCodeBlocks();
    // Add ourself as a listener to the flowManager
    m_appContainer.getFlowManager ().addPropertyChangeListener ( this );
  }

  public DTreeItem createItem( DTreeDeferringParent parent, int index )
  {
    // The index is ignored: every child gets an identically built OisuiInstFlowProxy, and parent
    // must be a TreeItem for the cast to succeed.
    OisuiInstFlowProxy proxy = new OisuiInstFlowProxy ( getTree (), (TreeItem)parent, null, m_oComponent, CODEBLOCKCHILD_ITEM);
    return new TreeChildNode ( proxy, "codeBlock" ) ;
  }

  protected int internal_getItemCount()
  {
    // The count tracks the last scan, so it changes only when initCodeBlocks runs again.
    return m_conditions.size();
  }

  protected Object internal_getData( int index )
  {
    // An index at or beyond the vector's size throws ArrayIndexOutOfBoundsException.
    Object obj = m_conditions.elementAt ( index ) ;
    if ( obj instanceof OiscfCalculation )
    {
      OiscfCalculation actBlock = (OiscfCalculation) obj;
      // The display name fills both text slots of the item data, with no first argument.
      return new TreeItemData(null, actBlock.getDisplayName(), actBlock.getDisplayName(), OisuaApplication.getImage(m_appContainer, "1715")) ;
    }
    else
    {
      // A kept block that is not an OiscfCalculation yields null data.
      return null;
    }
  }

  /**
   * Data set from the tree is discarded.
   */
  protected void internal_setData(int index, Object data)
  {
  }
  protected void populate ()
  {
    initCodeBlocks();
  } 
  
  protected void initCodeBlocks()
  {
    // Clear the old data
    m_conditions.removeAllElements () ;

    OiscuIterator iter = new OiscuIterator(m_oPhase);
    // The scan starts at getFirstBlock and stops when getNextBlock returns null. For example,
    // blocks of types 2, 5, 5 leave two entries.
    OiscfIBlock nextBlock = iter.getFirstBlock();
    
    while ( nextBlock != null )
    {

      if ( nextBlock.getBlockType () == 5 )
      {
        m_conditions.addElement(nextBlock);
      }

      nextBlock=iter.getNextBlock();

    }
  }
  protected void setImage(Image img)
  {
    m_image = img;
  }

}
