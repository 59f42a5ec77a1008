/*
 * Returns a message by key from the properties bundle named OiQueryGeneralRes. The bundle is
 * looked up on each call, in the default locale, through this class's class loader. An unknown key
 * throws MissingResourceException.
 */
import java.util.Locale;
import java.util.ResourceBundle;

// messages of the general dynamic queries, read from OiQueryGeneralRes.properties
// (default package, beside the queries)

// no other public classes allowed in this file
public class OiQueryGeneralRes
{
	private static final String BUNDLE = "OiQueryGeneralRes";

	/** Method to return the message of the given key, in the default locale.
	 */
	public static String getString(String key)
	{
		ResourceBundle rb = ResourceBundle.getBundle(BUNDLE, Locale.getDefault(),
			OiQueryGeneralRes.class.getClassLoader(),
			ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
		return rb.getString(key);
	}
}
