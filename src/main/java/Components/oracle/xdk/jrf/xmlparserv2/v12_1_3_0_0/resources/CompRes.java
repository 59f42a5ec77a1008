package Components.oracle.xdk.jrf.xmlparserv2.v12_1_3_0_0.resources;

import java.util.ListResourceBundle;

/**
 * XML Parser v2
 *
 * Component resource bundle.
 *
 */

public class CompRes extends ListResourceBundle
{
	/**
	 * Each row pairs a lookup key with its display text; lookups go by key, so row order does not
	 * matter.
	 */
	static final Object[][] contents =
    {
		{ "Typical_ALL", "Typical" },
		{ "Minimum_DESC_ALL", "Minimum" },
		{ "Complete_DESC_ALL", "Complete" },
		{ "Custom_ALL", "Custom" },
		{ "COMPONENT_DESC_ALL", "" },
		{ "Custom_DESC_ALL", "Custom" },
		{ "Minimum_ALL", "Minimum" },
		{ "Complete_ALL", "Complete" },
		{ "Typical_DESC_ALL", "Typical" }
    };

	/**
	 * {@inheritDoc}
	 *
	 * @return the contents of the resource bundle
	 */
	@Override
	public Object[][] getContents()
	{
		// Returns the shared static array itself, not a copy.
		return contents;
	}
}
