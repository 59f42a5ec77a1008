// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external.impl;

/** How far patch downloads have come: bytes done of bytes to do. */
public class ARUDownloadProgressHolder
{
  private long m_lTotal;
  private long m_lDone;

  public synchronized void setTotal(long l)
  {
    m_lTotal = l;
  }

  public synchronized void addDone(long l)
  {
    m_lDone += l;
  }

  public synchronized long getTotal()
  {
    return m_lTotal;
  }
}
