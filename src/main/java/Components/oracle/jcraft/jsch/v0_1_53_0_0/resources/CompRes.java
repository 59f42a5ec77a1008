/*
 * Maps fixed keys such as Typical_ALL and Custom_DESC_ALL to English labels, which
 * ListResourceBundle lookups read from the shared static table that getContents returns.
 */
package Components.oracle.jcraft.jsch.v0_1_53_0_0.resources;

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
    * Each row pairs a String key with the value returned for it, and row order does not affect
    * lookup.
    */
   static final Object[][] contents = 
   {
      { "Typical_ALL", "Typical" },
      { "Minimum_DESC_ALL", "Minimum" },
      { "Complete_DESC_ALL", "Complete" },
      { "Custom_ALL", "Custom" },
      { "COMPONENT_DESC_ALL", ""},
      { "Custom_DESC_ALL", "Custom"},
      { "Minimum_ALL", "Minimum" },
      { "Complete_ALL", "Complete" },
      { "Typical_DESC_ALL", "Typical" },
   };
}
