// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.rgy;

/** A patch recorded on an installed component (its id and unique id). */
public class PatchInfo
{
  private final String m_sPatchId;
  private final String m_sUniqueId;

  public PatchInfo(String sPatchId, String sUniqueId)
  {
    m_sPatchId = sPatchId;
    m_sUniqueId = sUniqueId;
  }

  public String getPatchId()
  {
    return m_sPatchId;
  }

  public String getUniquePatchId()
  {
    return m_sUniqueId;
  }
}
