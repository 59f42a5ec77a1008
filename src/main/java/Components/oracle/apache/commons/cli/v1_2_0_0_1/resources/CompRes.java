/*
 * Supplies display text for the Typical, Minimum, Complete and Custom keys and their description
 * keys through Java's ListResourceBundle, which reads the key-value pairs that getContents
 * returns.
 */
package Components.oracle.apache.commons.cli.v1_2_0_0_1.resources;

import java.util.ListResourceBundle;

public class CompRes extends ListResourceBundle
{
    /**
     * Each row is a key followed by its text.
     */
    static final Object[][] contents = {
    { "Typical_ALL" , "Typical" },
    { "Minimum_DESC_ALL" , "Minimum" },
    { "Complete_DESC_ALL" , "Complete" },
    { "Custom_ALL" , "Custom" },
    { "COMPONENT_DESC_ALL" , "" },
    { "Custom_DESC_ALL" , "Custom" },
    { "Minimum_ALL" , "Minimum" },
    { "Complete_ALL" , "Complete" },
    { "Typical_DESC_ALL" , "Typical" },
    
    };
    public Object[][] getContents()
    {
        return contents;
    }
}
