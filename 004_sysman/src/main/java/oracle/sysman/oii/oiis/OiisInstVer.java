package oracle.sysman.oii.oiis;

import java.io.Serializable;

import oracle.sysman.oii.oiii.OiiiVersion;

/**
 * An installer version a component was staged with, and how many times.
 */
public class OiisInstVer implements Serializable
{
  private static final long serialVersionUID = 1L;

  private OiiiVersion m_version;
  private Integer     m_count;

  public OiisInstVer(OiiiVersion version, Integer count)
  {
    m_version = version;
    m_count = count;
  }

  public OiiiVersion getVersion()  { return m_version; }
  public Integer getCount()        { return m_count; }
}
