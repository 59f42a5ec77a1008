/*
 * Supplies display strings for install types and their descriptions as a key-value resource
 * bundle, which ListResourceBundle reads through getContents.
 */
package Components.oracle.nginst.core.v13_9_1_0_3.resources;

import java.util.ListResourceBundle;

public class CompRes extends ListResourceBundle
{
  /**
   * Each row pairs a lookup key with its text, and keys must stay unique.
   */
  final static Object[][] contents = { { "Typical_DESC_ALL", "Typical"}
        , { "GUIDE_ITEM_NAME_ALL","Universal Installer Concepts Guide"}
        , { "COMPONENT_DESC_ALL", ""}
        , { "Complete_ALL", "Complete"}
        , { "Custom_DESC_ALL", "Custom"}
        , { "Minimum_ALL", "Minimum"}
        , { "Complete_DESC_ALL", "Complete"}
        , { "Typical_ALL", "Typical"}
        , { "Custom_ALL", "Custom"}
        , { "Minimum_DESC_ALL", "Minimum"}
  };

    @Override
    public Object[][] getContents()
   {
    return contents;
  }
}
