/*
 * Supplies fixed display strings for install types and their descriptions, looked up by key
 * through the standard ListResourceBundle mechanism.
 */
package Components.oracle.nginst.osp.compstager.v13_9_1_0_3.resources;

import java.util.ListResourceBundle;

public class CompRes extends ListResourceBundle
{

   public CompRes()
   {
   }

   public Object[][] getContents()
   {
      return contents;
   }

   /**
    * Each row pairs a key with its text, and ListResourceBundle builds its key lookup from these
    * rows. The component-description key maps to an empty string.
    */
   static final Object contents[][] = {
      {
         "Typical_ALL", "Typical"
      }, {
         "Minimum_DESC_ALL", "Minimum"
      }, {
         "Complete_DESC_ALL", "Complete"
      }, {
         "Custom_ALL", "Custom"
      }, {
         "COMPONENT_DESC_ALL", ""
      }, {
         "Custom_DESC_ALL", "Custom"
      }, {
         "Minimum_ALL", "Minimum"
      }, {
         "Complete_ALL", "Complete"
      }, {
         "Typical_DESC_ALL", "Typical"
      }
   };
}
