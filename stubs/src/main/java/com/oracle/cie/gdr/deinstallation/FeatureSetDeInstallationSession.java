// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.deinstallation;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.oracle.cie.gdr.dao.dbd.Distribution;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.utils.GdrException;

/** The removal of some feature sets (of one or more distributions) from a home. */
public class FeatureSetDeInstallationSession extends DeInstallationSession
{
  private final Map<Distribution, Set<FeatureSet>> m_oFeatures;

  public FeatureSetDeInstallationSession(File oHome, Map<Distribution, Set<FeatureSet>> features)
  {
    super(oHome);
    m_oFeatures = (features == null) ? new LinkedHashMap<Distribution, Set<FeatureSet>>() : features;
  }

  public Map<Distribution, Set<FeatureSet>> getFeatureSetSessionMap()
  {
    return m_oFeatures;
  }

  public Set<FeatureSet> getSelectedFeatures() throws GdrException
  {
    Set<FeatureSet> out = new LinkedHashSet<FeatureSet>();
    for (Set<FeatureSet> s : m_oFeatures.values())
      for (FeatureSet f : s)
      {
        FeatureSet inst = getHome().getInstalledFeature(f);
        if (inst == null)
          throw new GdrException("Feature set " + f + " is not installed in " + m_oHome);
        out.add(inst);
      }
    return out;
  }
}
