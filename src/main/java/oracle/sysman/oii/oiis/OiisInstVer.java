/*
 * Pairs an installer version with the platform ID it applies to, as a serializable value with no
 * setters.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;

import oracle.sysman.oii.oiii.OiiiVersion;

/**
 * The installer version a component was staged with on a platform.
 */
public class OiisInstVer implements Serializable
{
  private static final long serialVersionUID = 1L;

  private OiiiVersion m_version;
  /**
   * May be null, since the constructor stores it as given.
   */
  private Integer     m_platform;

  /**
   * @param platform the platform ID
   */
  public OiisInstVer(OiiiVersion version, Integer platform)
  {
    m_version = version;
    m_platform = platform;
  }

  public OiiiVersion getVersion()  { return m_version; }
  public Integer getPlatform()     { return m_platform; }
}
