// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.pch;

/** The bugs a patch fixes. */
public class BugList
{
  private final String[] m_saBugs;

  public BugList(String[] saBugs)
  {
    m_saBugs = (saBugs == null) ? new String[0] : saBugs;
  }

  public String[] getBugs()
  {
    return m_saBugs;
  }
}
