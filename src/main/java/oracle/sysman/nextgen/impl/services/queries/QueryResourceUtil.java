/*
 * Looks up query texts in one resource bundle for the default locale.
 */
package oracle.sysman.nextgen.impl.services.queries;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The texts of the install-flow queries (bundle oracle.sysman.nextgen.impl.services.queries.QueryRes). */
public class QueryResourceUtil
{
  private static final String BUNDLE = "oracle.sysman.nextgen.impl.services.queries.QueryRes";

  /** The text of the key; the key itself when the bundle lacks it. */
  public static String getString(String sKey)
  {
    // A missing bundle throws MissingResourceException just as a missing key does, so both fall
    // back to the key.
    try
    {
      return ResourceBundle.getBundle(BUNDLE).getString(sKey);
    }
    catch (MissingResourceException e)
    {
      return sKey;
    }
  }
}
