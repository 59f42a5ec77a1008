/*
 * Holds the OS description of a machine. getLocalHost builds one for the running JVM from the
 * current platform ID and the os.version system property.
 */
package oracle.sysman.oip.oipc.oipch;

import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * Knowledge source "host": the machine the checks run on.
 */
public class OipchHost
{
  private OipchOS m_oOS;

  public OipchHost(OipchOS oOS)
  {
    m_oOS = oOS;
  }

  /**
   * The running machine: platform from OiixPlatform, version from the os.version property.
   */
  public static OipchHost getLocalHost()
  {
    int iPlat = OiixPlatform.getCurrentPlatform();
    String sVer = System.getProperty("os.version");
    OipchVersion oVer = null;
    // A missing or blank os.version leaves the version null, so getOS().getOSVersion() can return
    // null for the local host.
    if (sVer != null && sVer.trim().length() > 0)
      oVer = new OipchVersion(sVer.trim(), OiixPlatform.getPlatformDisplayName(iPlat) + " " + sVer.trim());
    return new OipchHost(new OipchOS(iPlat, oVer));
  }

  public OipchOS getOS()
  {
    return m_oOS;
  }
}
