// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.locale;

import java.util.Locale;

/** A language the engine installs files for, with its number. */
public class LocaleInfoHolder
{
  private final int m_iId;
  private final Locale m_oLocale;

  public LocaleInfoHolder(int iId, Locale oLocale)
  {
    m_iId = iId;
    m_oLocale = oLocale;
  }

  public Integer getId()
  {
    return m_iId;
  }

  public Locale getLocale()
  {
    return m_oLocale;
  }

  public boolean equals(Object o)
  {
    return (o instanceof LocaleInfoHolder) && ((LocaleInfoHolder) o).m_iId == m_iId;
  }

  public int hashCode()
  {
    return m_iId;
  }

  /** The language's name, in English. */
  public String toString()
  {
    return m_oLocale.getDisplayName(Locale.ENGLISH);
  }
}
