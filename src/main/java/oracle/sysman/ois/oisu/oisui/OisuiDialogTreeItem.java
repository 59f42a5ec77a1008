package oracle.sysman.ois.oisu.oisui;

import java.awt.Image;

import oracle.ewt.dTree.DTreeSimpleParent;

/**
 * This is a dialog tree item that shows a different icon when expanded.
 */

class OisuiDialogTreeItem extends DTreeSimpleParent
{


   Object      m_oData;
   Object      m_oParent;
   /**
    * This icon is shown only while the item is expanded. The collapsed icon is the one passed to
    * the superclass.
    */
   Image       m_openImage;

   /**
    * Creates a dialog tree item without a top level object.
    *
    * @param      data        the object this item represents
    * @param      label       the item label
    * @param      closeImage  the icon shown while collapsed
    * @param      openImage   the icon shown while expanded
    */
   public OisuiDialogTreeItem( Object  data,
                              String  label,
                              Image closeImage,
                              Image openImage )
   {
      super( label, closeImage );
      m_openImage = openImage;
      m_oData = data;
      // Items made by this constructor have a null top-level object.
      m_oParent = null;
   }

   /**
    * Creates a dialog tree item with a top level object.
    *
    * @param      data        the object this item represents
    * @param      label       the item label
    * @param      parent      the top level object
    * @param      closeImage  the icon shown while collapsed
    * @param      openImage   the icon shown while expanded
    */
   public OisuiDialogTreeItem( Object  data, String  label,
                              Object  parent,
                              Image closeImage, Image openImage )
   {
      super( label, closeImage );
      m_openImage = openImage;
      m_oData   = data;
      m_oParent = parent;
   }

   public Object getObject( )
   {
      return m_oData;
   }

   public Object getTopLevelObject( )
   {
      return m_oParent;
   }

   public Image getIcon( )
   {
      // The icon switches with the expanded state at each call, so no icon needs to be swapped
      // when the item expands.
      if( isExpanded( ) )
      {
         return m_openImage;
      }
      else
         return super.getIcon( );

   }

}
