// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.pch;

/** The patches a patch needs. */
public class PatchDependencies
{
  private final String[] m_saIds;

  public PatchDependencies(String[] saIds)
  {
    m_saIds = (saIds == null) ? new String[0] : saIds;
  }

  public String[] getPatchIds()
  {
    return m_saIds;
  }
}
