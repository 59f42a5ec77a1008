/*
 * Supplies fixed display strings for install-type names and descriptions, which ListResourceBundle
 * serves by key lookup.
 */
package Components.oracle.glcm.xmldh.v3_4_0_0_0.resources;

import java.util.ListResourceBundle;

public class CompRes extends ListResourceBundle {


static final Object[][] contents = {
	   {"Typical_ALL", "Typical"},
   {"Minimum_DESC_ALL", "Minimum"},
   {"Complete_DESC_ALL", "Complete"},
   {"Custom_ALL", "Custom"},
   {"COMPONENT_DESC_ALL", ""},
   {"Custom_DESC_ALL", "Custom"},
   {"Minimum_ALL", "Minimum"},
   {"Complete_ALL", "Complete"},
   {"Typical_DESC_ALL", "Typical"},
   };

  
  
@Override
public Object[][] getContents() {
    // Returns the shared static array itself, which ListResourceBundle reads to build its key
    // table.
    return contents;
  }   
  
  
}
