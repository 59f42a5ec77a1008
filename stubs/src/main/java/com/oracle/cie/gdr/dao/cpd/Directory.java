// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.cpd;

/** A directory of a component's files, relative to its parent. */
public class Directory extends FileGroup
{
  private final String m_sDest;

  public Directory(String sDest)
  {
    m_sDest = (sDest == null) ? "" : sDest;
  }

  public String getDest()
  {
    return m_sDest;
  }
}
