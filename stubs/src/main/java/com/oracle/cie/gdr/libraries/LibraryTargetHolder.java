// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.libraries;

import java.util.LinkedHashSet;
import java.util.Set;

/** The libraries of one feature set, and the holders of the feature sets it needs. */
public class LibraryTargetHolder
{
  private final Set<LibraryKey> m_oLibraries = new LinkedHashSet<LibraryKey>();
  private final Set<LibraryKey> m_oFeatureLibraries = new LinkedHashSet<LibraryKey>();
  private final Set<LibraryTargetHolder> m_oDepends = new LinkedHashSet<LibraryTargetHolder>();

  public void add(LibraryKey k)
  {
    (k.isFeatureLibrary() ? m_oFeatureLibraries : m_oLibraries).add(k);
  }

  public Set<LibraryKey> getLibraryKeys()
  {
    return m_oLibraries;
  }

  public Set<LibraryKey> getFeatureLibraryKeys()
  {
    return m_oFeatureLibraries;
  }

  public Set<LibraryTargetHolder> getDependencies()
  {
    return m_oDepends;
  }
}
