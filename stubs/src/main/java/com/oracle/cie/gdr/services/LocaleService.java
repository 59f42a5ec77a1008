// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.services;

import java.util.LinkedHashSet;
import java.util.Set;

/** The languages an installation takes files for (none: all). */
public class LocaleService
{
  private final Set<Integer> m_oLocales = new LinkedHashSet<Integer>();

  public LocaleService(Set<Integer> locales)
  {
    if (locales != null)
      m_oLocales.addAll(locales);
  }

  public synchronized void addLocale(Integer id)
  {
    m_oLocales.add(id);
  }

  public synchronized Set<Integer> getLocales()
  {
    return new LinkedHashSet<Integer>(m_oLocales);
  }
}
