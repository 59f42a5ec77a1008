// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr;

/** A file or directory of a component target: its source file and its path in the home (its archive entry). */
public class FileTarget
{
  private final String m_sSource;
  private final String m_sDest;
  private final boolean m_bDirectory;
  private final boolean m_bZeroByte;

  public FileTarget(String sSource, String sDest, boolean bDirectory, boolean bZeroByte)
  {
    m_sSource = sSource;
    m_sDest = sDest;
    m_bDirectory = bDirectory;
    m_bZeroByte = bZeroByte;
  }

  /** The source file (absolute), or null for a directory. */
  public String getSource()
  {
    return m_sSource;
  }

  /** The path in the home, with '/' separators. */
  public String getDest()
  {
    return m_sDest;
  }

  public boolean isDirectory()
  {
    return m_bDirectory;
  }

  public boolean isCopyAsZeroByte()
  {
    return m_bZeroByte;
  }

  public String toString()
  {
    return m_sDest + " <- " + m_sSource;
  }
}
