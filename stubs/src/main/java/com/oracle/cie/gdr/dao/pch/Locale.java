// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.pch;

/** A language a patch is for. */
public class Locale
{
  private final String m_sLanguage;

  public Locale(String sLanguage)
  {
    m_sLanguage = sLanguage;
  }

  public String getLanguage()
  {
    return m_sLanguage;
  }
}
