// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.cpd;

/** A file of a component: its source (relative to the component's source), its place and link. */
public class File
{
  private final String m_sSource;
  private final String m_sDest;
  private final String m_sSymlink;
  private final boolean m_bZeroByte;

  public File(String sSource, String sDest, String sSymlink, boolean bZeroByte)
  {
    m_sSource = sSource;
    m_sDest = (sDest == null) ? new java.io.File(sSource).getName() : sDest;
    m_sSymlink = sSymlink;
    m_bZeroByte = bZeroByte;
  }

  public String getSource()
  {
    return m_sSource;
  }

  /** The file's name (path) in its directory. */
  public String getDest()
  {
    return m_sDest;
  }

  /** What the file links to (a relative path), or null when it is a plain file. */
  public String getSymlink()
  {
    return m_sSymlink;
  }

  /** True for a file installed empty (a place holder). */
  public boolean isCopyAsZeroByte()
  {
    return m_bZeroByte;
  }
}
