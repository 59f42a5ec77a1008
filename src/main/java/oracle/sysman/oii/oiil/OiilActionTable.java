/*
 * Library table for actions or queries, with the library type passed straight through.
 * getAllActionElements is the same insertion-ordered enumeration as getAllElements.
 */
package oracle.sysman.oii.oiil;

import java.util.Enumeration;

import oracle.sysman.oii.oiii.OiiiLibraryID;

/**
 * Table of an action or query library; its elements are OiilActionInfo.
 */
public class OiilActionTable extends OiilLibElemTable
{
   static final long serialVersionUID = 1L;

   public OiilActionTable(OiiiLibraryID lid, int iLibType)
   {
      super(lid, iLibType);
   }

   public Enumeration getAllActionElements()
   {
      return getAllElements();
   }
}
