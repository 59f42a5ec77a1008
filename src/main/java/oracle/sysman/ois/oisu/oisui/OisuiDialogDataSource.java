/*
 * Supplies the children of a tree node: the dialog blocks found in one install phase flow.
 * initDialogs walks the flow with an OiscuIterator and keeps the blocks of type 2, and populate
 * reruns that scan. The tree reads the count and labels through internal_getItemCount and
 * internal_getData, while createItem builds each child node around an OisuiInstFlowProxy. The
 * source registers for property changes from the application's flow manager, and itemDeleted
 * rebuilds the data and refreshes the tree with repaints frozen.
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
import oracle.sysman.ois.oisc.oiscf.OiscfDialogWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;

/**
 * Trivial data source implementation for a {@link DataDrivenTree} model.
 */
public class OisuiDialogDataSource extends OisuaTreeLabelDataSource
{
   //--------------------------------------------------------------------------
   //
   // Constants
   //
   //--------------------------------------------------------------------------

   // Phases
   public static final int INTERVIEW_PHASE      = 0;
   public static final int INSTALLATION1_PHASE  = 1;
   public static final int LINK_PHASE           = 2;
   public static final int INSTALLATION2_PHASE   = 3;

   //--------------------------------------------------------------------------
   //
   // Private members
   //
   //--------------------------------------------------------------------------

   private OiscsInstallComponent    m_oComponent;
   private Vector             m_dialogs;

   /**
    * DIALOGCHILD_ITEM is the kind passed to every proxy built in createItem.
    */
   public static final int DIALOGPARENT_ITEM  = 5;
   public static final int DIALOGCHILD_ITEM      = 8;
   private OiscuFlow m_oPhase;

   private OisuaAppContainer m_appContainer;

   //--------------------------------------------------------------------------
   //
   // Constructors
   //
   //--------------------------------------------------------------------------

   public OisuiDialogDataSource( DataDrivenTree tree,
               OiscuFlow oPhase,
               OiscsInstallComponent   oComp )
   {
      super( tree );
      m_oPhase = oPhase;
      // Starts with room for 2 blocks and grows by 2.
      m_dialogs = new Vector( 2, 2 );
      // The tree's application component must be an OisuaAppContainer, or this cast throws.
      m_appContainer = ( OisuaAppContainer ) tree.getAppComponent( );
      m_oComponent = oComp;
      // Filled before the listener is registered, so the list is ready for the first event.
      initDialogs( );

      m_appContainer.getFlowManager( )
            .addPropertyChangeListener( this );
   }

   //--------------------------------------------------------------------------
   //
   // Public methods
   //
   //--------------------------------------------------------------------------

   public DTreeItem createItem( DTreeDeferringParent  parent,
                    int            index )
   {
      // The index is not used; every child gets a proxy with no data of its own, under the given
      // parent, tagged DIALOGCHILD_ITEM.
      OisuiInstFlowProxy oifp = new OisuiInstFlowProxy(  getTree( ),
                        ( TreeItem ) parent,
                        null,
                        m_oComponent,
                        DIALOGCHILD_ITEM );
      return new TreeChildNode( oifp, "dialog" );
   }

   //--------------------------------------------------------------------------
   //
   // Protected
   //
   //--------------------------------------------------------------------------

   // Inherited from OisuaTreeLabelDataSource.
   protected int internal_getItemCount( )
   {
      return m_dialogs.size( );
   }

   // Inherited from OisuaTreeLabelDataSource.
   protected Object internal_getData( int index )
   {
      // Only dialog wrappers get tree data; the display name is passed for two of the fields, and
      // any other element gives null.
      Object obj = m_dialogs.elementAt( index );
      if( obj instanceof OiscfDialogWrapper )
      {
         OiscfDialogWrapper dlgBlock = ( OiscfDialogWrapper ) obj;
         return new TreeItemData( null,
                                 dlgBlock.getDisplayName( ),
                                 dlgBlock.getDisplayName( ),
                                 OisuaApplication.getImage( m_appContainer, "1715" ) );
      }
      return null;
   }

   /**
    * Setting data from the tree is ignored.
    */
   protected void internal_setData( int  index, Object  data )
   {
   }

   // Inherited from OisuaTreeLabelDataSource.
   protected void populate( )
   {
      initDialogs( );
   }


   /**
    * initDialogs
    *
    * This method will be used to initialize vector of custom
    * dialogs available.
    *
    */
   protected void initDialogs( )
   {
      // Cleared first so repeated scans do not add the same blocks twice.
      m_dialogs.removeAllElements( );
      OiscuIterator iter = new OiscuIterator( m_oPhase );
      OiscfIBlock   nextBlock = iter.getFirstBlock( );
      while( nextBlock != null )
      {
         // block type 2 marks a dialog block
         if( nextBlock.getBlockType( ) == 2 )
         {
            m_dialogs.addElement( nextBlock );
         }
         nextBlock = iter.getNextBlock( );
      }
   }

   //--------------------------------------------------------------------------
   //
   // Overrides
   //
   //--------------------------------------------------------------------------

   public void itemDeleted( OiscsInstallComponent oComponent, Object o )
   {
      // Repaints are frozen while the data is rebuilt and the node refreshed; a node that has a
      // parent is then collapsed, and repaints resume.
      getTree( ).freezeRepaints( );
      refreshData( );
      TreeItem ti = getNode( );
      getTree( ).refreshTree( ti );
      if( getNode( ) != null )
         if( getNode( ).getParent( ) != null )
            ti.setExpanded( false );
      getTree( ).unfreezeRepaints( );
   }

   protected void setImage( Image img )
   {
      // Stores the image in the inherited m_image field.
      m_image = img;
   }

}// OisuiDialogDataSource
