/*
 * Looks up messages in one ResourceBundle that is loaded on first use and then cached. The
 * two-argument form also fills in MessageFormat placeholders. Every failure returns the key or the
 * unformatted text instead of throwing.
 */
package oracle.sysman.ois.oisr.oisrb;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gives the packaging tool's messages (bundle OisrbResource). A key that is
 * not in the bundle is returned as it is, so a text that already is a
 * message passes through.
 */
public class OisrbResourceLoader
{
  private static final String S_BUNDLE = "oracle.sysman.ois.oisr.oisrb.OisrbResource";

  /**
   * Null until the first load succeeds; a failed load leaves it null, so the next lookup tries
   * again.
   */
  private static ResourceBundle s_oBundle;

  private static synchronized ResourceBundle getBundle()
  {
    if (s_oBundle == null)
    {
      try
      {
        s_oBundle = ResourceBundle.getBundle(S_BUNDLE);
      }
      catch (MissingResourceException e)
      {
        return null;
      }
    }
    return s_oBundle;
  }

  public static String getString(String sKey)
  {
    // A null key gives null rather than an exception.
    if (sKey == null)
      return null;
    ResourceBundle rb = getBundle();
    // With no bundle found, the key itself is the message.
    if (rb == null)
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

  /** The message of the key with {0}, {1}, ... replaced by the arguments. */
  public static String getString(String sKey, Object[] aoArgs)
  {
    String sMsg = getString(sKey);
    // With null arguments the message is returned unformatted, so any {0} stays in the text.
    if (sMsg == null || aoArgs == null)
      return sMsg;
    try
    {
      // Example: a message "{0} files copied" with the arguments {"3"} gives "3 files copied".
      return MessageFormat.format(sMsg, aoArgs);
    }
    catch (IllegalArgumentException e)
    {
      // A malformed pattern gives the unformatted message instead of an exception.
      return sMsg;
    }
  }
}
