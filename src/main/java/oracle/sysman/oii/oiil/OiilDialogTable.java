/*
 * Library table whose type is always DIALOG_LIB; getDialogInfoList enumerates its dialogs in
 * insertion order.
 */
package oracle.sysman.oii.oiil;

import java.util.Enumeration;

import oracle.sysman.oii.oiii.OiiiLibraryID;

/**
 * Table of a dialog library; its elements are OiilDialogInfo.
 */
public class OiilDialogTable extends OiilLibElemTable
{
   static final long serialVersionUID = 1L;

   public OiilDialogTable(OiiiLibraryID lid)
   {
      super(lid, DIALOG_LIB);
   }

   public Enumeration getDialogInfoList()
   {
      return getAllElements();
   }
}
