// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.rgy;

/** An installed target of a component: its archive (source) and where it went (relative to the home). */
public class TargetInfo
{
  private final String m_sSource;
  private final String m_sLocation;
  private final String m_sQualifier;

  public TargetInfo(String sSource, String sLocation, String sQualifier)
  {
    m_sSource = sSource;
    m_sLocation = sLocation;
    m_sQualifier = sQualifier;
  }

  public String getSource()
  {
    return m_sSource;
  }

  public String getLocation()
  {
    return m_sLocation;
  }

  public String getQualifier()
  {
    return m_sQualifier;
  }
}
