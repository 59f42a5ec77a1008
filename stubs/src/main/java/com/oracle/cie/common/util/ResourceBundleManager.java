// Stand-in for the maker's common library (written from this project's calls).
package com.oracle.cie.common.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message catalogues by short name: catalogue "x" is the resource bundle of base name "x" on the
 * class path (x.properties or class x).
 */
public class ResourceBundleManager
{
  /** The text of the key in the catalogue, or null when there is none. */
  public static String getString(String sCatalogue, String sKey)
  {
    try
    {
      return ResourceBundle.getBundle(sCatalogue).getString(sKey);
    }
    catch (MissingResourceException e)
    {
      return null;
    }
  }

  /** The message of the id, its arguments put in; the text "<id>" when the catalogue lacks it. */
  public static PublishedMessage getPublishedMessage(String sCatalogue, String sId, Object[] args)
  {
    String sCause = getString(sCatalogue, sId);
    String sAction = getString(sCatalogue, sId + ".action");
    if (sCause != null && args != null && args.length > 0)
      sCause = MessageFormat.format(sCause, args);
    return new PublishedMessage(sCatalogue.toUpperCase() + "-" + sId, sCause == null ? sId : sCause, sAction);
  }
}
