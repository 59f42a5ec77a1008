// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.deinstallation;

import java.util.Map;
import java.util.Set;

import com.oracle.cie.gdr.dao.dbd.Distribution;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.dependency.DependencyException;

/** The deinstaller of some feature sets. */
public class FeatureSetDeInstaller extends DeInstaller
{
  public FeatureSetDeInstaller(FeatureSetDeInstallationSession oSession) throws DependencyException
  {
    super(oSession);
  }

  /** The feature sets removed, by distribution. */
  public Map<Distribution, Set<FeatureSet>> getFeatureSetSessionMap()
  {
    return ((FeatureSetDeInstallationSession) m_oSession).getFeatureSetSessionMap();
  }
}
