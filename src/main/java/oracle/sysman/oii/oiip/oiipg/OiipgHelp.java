/*
 * Reads the help encoding from a system property and trims it, so a setting of " UTF-8 " yields
 * "UTF-8" and a blank one yields null.
 */
package oracle.sysman.oii.oiip.oiipg;

/**
 * Help settings of this platform.
 */
public class OiipgHelp
{
  public static final String HELP_ENCODING_PROP = "oracle.installer.helpEncoding";

  /**
   * The encoding of the help pages: the setting oracle.installer.helpEncoding,
   * else null, which leaves the help viewer on its own default.
   */
  public static String getHelpEncoding()
  {
    String sEnc = System.getProperty(HELP_ENCODING_PROP);
    if (sEnc == null || sEnc.trim().length() == 0)
      return null;
    return sEnc.trim();
  }
}
