/*
 * Supplies display text for component install-type keys through Java's ListResourceBundle, which
 * looks strings up by key in the table that getContents returns.
 */
package Components.oracle.glcm.opatchauto.db.v13_9_1_0_0.resources;

import java.util.ListResourceBundle;

public class CompRes extends ListResourceBundle {
    /**
     * Each row pairs a lookup key with its text; a missing key makes getString throw
     * MissingResourceException.
     */
    static final Object[][] contents =
    {

        // LOCALIZE THIS
        {"Typical_ALL",             "Typical"},
        {"Minimum_DESC_ALL",        "Minimum"},
        {"Complete_DESC_ALL",       "Complete"},
        {"Custom_ALL",              "Custom"},
        {"COMPONENT_DESC_ALL",      ""},
        {"Custom_DESC_ALL",         "Custom"},
        {"Minimum_ALL",             "Minimum"},
        {"Complete_ALL",            "Complete"},
        {"Typical_DESC_ALL",        "Typical"}

        // END OF MATERIAL TO LOCALIZE
     };

  /**
   * ListResourceBundle calls this when it first needs a lookup and builds its key map from the
   * rows.
   */
  public Object[][] getContents() {
       return contents;
  }
}
