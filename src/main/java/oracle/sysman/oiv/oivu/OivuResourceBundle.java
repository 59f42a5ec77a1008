/*
 * Loads the bundle lazily and shares it across all calls; lookups fall back to the key itself, so
 * a missing text shows its key and never throws.
 */
package oracle.sysman.oiv.oivu;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the disk staging windows, from OivuResource.properties. A key that is not there
 * is returned as it is.
 */
public class OivuResourceBundle
{
  private static ResourceBundle s_oBundle;

  /**
   * Synchronized so that concurrent first calls load the bundle only once. A failed load leaves
   * the field null, so the next call tries again.
   */
  private static synchronized ResourceBundle getBundle()
  {
    if (s_oBundle == null)
      try
      {
        s_oBundle = ResourceBundle.getBundle("oracle.sysman.oiv.oivu.OivuResource");
      }
      catch (MissingResourceException e)
      {
        return null;
      }
    return s_oBundle;
  }

  public static String getString(String sKey)
  {
    ResourceBundle rb = getBundle();
    if (rb == null || sKey == null)
      return sKey;
    try
    {
      return rb.getString(sKey);
    }
    catch (MissingResourceException e)
    {
      return sKey;
    }
  }

  /**
   * When the key is missing, the key itself is used as the MessageFormat pattern.
   */
  public static String getString(String sKey, Object[] aoArgs)
  {
    return MessageFormat.format(getString(sKey), aoArgs);
  }
}
