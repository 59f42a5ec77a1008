/*
 * Records which library files must be rebuilt; regeneration counts as required whenever that set
 * holds at least one file.
 */
package oracle.sysman.nextgen.impl;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import oracle.sysman.nextgen.LibraryRegenerationState;

public class LibraryRegenerationStateImpl implements LibraryRegenerationState
{
  private Set<File> m_oLibraries = new LinkedHashSet<File>();

  public void setLibrariesToRegenerate(Set<File> libs)
  {
    // Null becomes an empty set; any other set is stored as given, not copied.
    m_oLibraries = (libs == null) ? new LinkedHashSet<File>() : libs;
  }

  public Set<File> getLibrariesToRegenerate()
  {
    return m_oLibraries;
  }

  public boolean isRegenerationRequired()
  {
    return !m_oLibraries.isEmpty();
  }
}
