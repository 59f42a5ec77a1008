/*
 * Keeps one process-wide CPU location in a static field that each call to setCPUUrl overwrites.
 */
package oracle.sysman.oii.oiii;

/**
 * Holds the location of the critical patch updates (CPU) the installer found for this run.
 */
public class OiiiInstallUpdate
{
  private static String s_sCPUUrl = null;

  public static void setCPUUrl(String sUrl)
  {
    s_sCPUUrl = sUrl;
  }
}
