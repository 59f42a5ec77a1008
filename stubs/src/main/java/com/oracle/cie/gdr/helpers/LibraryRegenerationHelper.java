// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.helpers;

import java.util.LinkedHashSet;
import java.util.Set;

import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;

/** Remembers the feature sets and components whose libraries must be made again. */
public class LibraryRegenerationHelper
{
  private static final LibraryRegenerationHelper s_oInstance = new LibraryRegenerationHelper();

  private final Set<FeatureSet> m_oFeatures = new LinkedHashSet<FeatureSet>();
  private final Set<Component> m_oComponents = new LinkedHashSet<Component>();

  public static LibraryRegenerationHelper getInstance()
  {
    return s_oInstance;
  }

  public synchronized void addModifiedFeatureSets(Set<FeatureSet> fs)
  {
    m_oFeatures.addAll(fs);
  }

  public synchronized void addModifiedComponents(Set<Component> cs)
  {
    m_oComponents.addAll(cs);
  }
}
