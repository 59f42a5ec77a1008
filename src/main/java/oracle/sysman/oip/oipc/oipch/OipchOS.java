/*
 * Immutable pair of a platform ID and an optional version, built by OipchHost and OipchRefHost and
 * read back only through its two getters.
 */
package oracle.sysman.oip.oipc.oipch;

/**
 * An operating system: its platform ID (as in OiixPlatform) and version.
 */
public class OipchOS
{
  private int m_iPlatformID;
  private OipchVersion m_oVersion;

  public OipchOS(int iPlatformID, OipchVersion oVersion)
  {
    m_iPlatformID = iPlatformID;
    m_oVersion = oVersion;
  }

  public int getPlatformID()
  {
    return m_iPlatformID;
  }

  /** @return the version, or null when it is not known */
  public OipchVersion getOSVersion()
  {
    return m_oVersion;
  }
}
