// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external;

/** A patch that can be applied: its number, the bug it is for and where it is. */
public class PatchReference
{
  private final String m_sPatchId;
  private final String m_sBug;
  private final String m_sLocation;

  public PatchReference(String sPatchId, String sBug, String sLocation)
  {
    m_sPatchId = sPatchId;
    m_sBug = sBug;
    m_sLocation = sLocation;
  }

  public String getPatchID()
  {
    return m_sPatchId;
  }

  public String getBug()
  {
    return m_sBug;
  }

  public String getLocation()
  {
    return m_sLocation;
  }

  public String toString()
  {
    return m_sPatchId + (m_sBug == null ? "" : " (bug " + m_sBug + ")");
  }
}
