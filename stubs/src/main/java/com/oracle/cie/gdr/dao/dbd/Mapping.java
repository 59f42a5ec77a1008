// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.dbd;

/** A directory symbol and the directory (relative to the home) it stands for. */
public class Mapping
{
  private final String m_sSymbol;
  private final String m_sDirectory;

  public Mapping(String sSymbol, String sDirectory)
  {
    m_sSymbol = sSymbol;
    m_sDirectory = sDirectory;
  }

  public String getSymbol()
  {
    return m_sSymbol;
  }

  public String getDirectory()
  {
    return m_sDirectory;
  }
}
