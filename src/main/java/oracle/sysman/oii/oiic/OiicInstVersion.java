/*
 * Constants and small factories for the version strings the installer reports and compares; each
 * call builds a new OiiiVersion.
 */
package oracle.sysman.oii.oiic;

import java.util.Calendar;

import oracle.sysman.oii.oiii.OiiiVersion;

/**
 * Versions of the installer: its own, the lowest installer a stage or inventory it writes
 * needs, and the version of the configuration variables file it writes.
 */
public class OiicInstVersion
{
   /** Version of this installer. */
   public static final String S_VERSION = "13.9.1.0.3";
   /** Lowest installer version able to use stages made for this one. */
   public static final String S_COMPATIBLE_VERSION = "10.1.0.0.0";
   /** Lowest installer version able to read the inventories this one writes. */
   public static final String S_INVENTORY_MIN_VERSION = "10.1.0.0.0";
   /** Version of the format of the configuration variables file. */
   public static final String S_CONFIG_VARIABLES_VERSION = "1.0.0.0.0";

   public static OiiiVersion getInstallerVersion()
   {
      return new OiiiVersion(S_VERSION);
   }

   /** The installer version, or the oracle.installer.compatibility property when set. */
   public static OiiiVersion getCompatibleInstallerVersion()
   {
      String s = System.getProperty("oracle.installer.compatibility");
      // A set, non-blank property is used after trimming, so " 11.2.0.1.0 " gives 11.2.0.1.0; an
      // unset or blank property falls back to S_COMPATIBLE_VERSION.
      return new OiiiVersion((s == null || s.trim().length() == 0) ? S_COMPATIBLE_VERSION : s.trim());
   }

   public static OiiiVersion getInventoryMinInstVersion()
   {
      return new OiiiVersion(S_INVENTORY_MIN_VERSION);
   }

   public static OiiiVersion getOuiConfigVariablesVersion()
   {
      return new OiiiVersion(S_CONFIG_VARIABLES_VERSION);
   }

   public static String getVersionString()
   {
      // Gives "Version 13.9.1.0.3".
      return "Version " + S_VERSION;
   }

   public static String getCopyrightCurrentYear()
   {
      // Read from the system clock on each call, so it follows the date the installer runs.
      return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
   }
}
