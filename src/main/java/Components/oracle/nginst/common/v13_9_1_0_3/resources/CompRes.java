/*
 * Supplies display strings for the install-type keys Typical, Minimum, Complete and Custom, each
 * with a _DESC twin, through a ListResourceBundle whose getContents hands back the shared static
 * table itself.
 */
package Components.oracle.nginst.common.v13_9_1_0_3.resources;

import java.util.ListResourceBundle;

public class CompRes extends ListResourceBundle
{
    final static Object[][] contents = { 
		{"Typical_ALL", "Typical"},
		{"Minimum_DESC_ALL", "Minimum"},
		{"Complete_DESC_ALL", "Complete"},
		{"Custom_ALL", "Custom"},
		{"COMPONENT_DESC_ALL", ""},
		{"Custom_DESC_ALL","Custom"},
		{"Minimum_ALL", "Minimum"},
		{"Complete_ALL", "Complete"},
		{ "Typical_DESC_ALL","Typical"}
	};

    public Object[][] getContents()
    {
	    return contents;
    }
}
