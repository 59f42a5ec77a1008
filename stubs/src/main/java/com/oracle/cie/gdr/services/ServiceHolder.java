// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.services;

import java.util.LinkedHashSet;
import java.util.Set;

import com.oracle.cie.gdr.dao.nfo.InstallerInfo;

/** What an installation serves: its platforms, its languages, its component filter. */
public class ServiceHolder
{
  private final Set<Integer> m_oPlatforms = new LinkedHashSet<Integer>();
  private final LocaleService m_oLocales;
  private final InstallerInfo m_oInfo;

  public ServiceHolder(Set<Integer> platforms, Set<Integer> locales, InstallerInfo oInfo)
  {
    if (platforms != null)
      m_oPlatforms.addAll(platforms);
    m_oLocales = new LocaleService(locales);
    m_oInfo = oInfo;
  }

  public Set<Integer> getPlatforms()
  {
    return m_oPlatforms;
  }

  public LocaleService getLocaleService()
  {
    return m_oLocales;
  }

  public InstallerInfo getInstallerInfo()
  {
    return m_oInfo;
  }
}
