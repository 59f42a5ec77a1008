// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.nfo;

import java.util.LinkedHashSet;
import java.util.Set;

import com.oracle.cie.gdr.dao.cmn.Reference;

/** What an installation leaves out: the components to filter from the distribution. */
public class InstallerInfo
{
  private final Set<Reference> m_oFiltered = new LinkedHashSet<Reference>();

  public Set<Reference> getFilteredComponents()
  {
    return m_oFiltered;
  }

  /** True when the component (by name; by version too when the filter names one) is left out. */
  public boolean isFiltered(Reference r)
  {
    for (Reference f : m_oFiltered)
      if (f.getName().equals(r.getName()) && (f.getVersion() == null || f.getVersion().length() == 0
                                              || f.getVersion().equals(r.getVersion())))
        return true;
    return false;
  }
}
