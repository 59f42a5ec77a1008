/*
 * Resolves window texts from the OisruUIResource bundle, which is loaded on first use and cached.
 * The argument form also formats placeholders. A missing bundle or key falls back to the key
 * itself.
 */
package oracle.sysman.ois.oisr.oisru;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gives the texts of the packaging tool's windows (labels, titles, menus)
 * from the bundle OisruUIResource. A key that is not there is returned as it is.
 */
public class OisruUIResourceLoader
{
  private static ResourceBundle s_oBundle;

  private static synchronized ResourceBundle getBundle()
  {
    if (s_oBundle == null)
    {
      try
      {
        // ResourceBundle.getBundle is given the class name, so it instantiates OisruUIResource, or
        // a locale-suffixed class of that name if one exists.
        s_oBundle = ResourceBundle.getBundle(OisruUIResource.class.getName());
      }
      catch (MissingResourceException e)
      {
        // Leaves the cache null, so a later call tries again.
        return null;
      }
    }
    return s_oBundle;
  }

  public static String getString(String sKey)
  {
    // A null key gives null.
    if (sKey == null)
      return null;
    ResourceBundle rb = getBundle();
    if (rb == null)
      return sKey;
    try
    {
      return rb.getString(sKey);
    }
    catch (MissingResourceException e)
    {
      // An unknown key is shown as the text itself.
      return sKey;
    }
  }

  public static String getString(String sKey, Object[] aoArgs)
  {
    String sMsg = getString(sKey);
    if (sMsg == null || aoArgs == null)
      return sMsg;
    // Nothing is caught here, so a malformed pattern lets MessageFormat's IllegalArgumentException
    // reach the caller, unlike in OisrbResourceLoader.
    return MessageFormat.format(sMsg, aoArgs);
  }
}
