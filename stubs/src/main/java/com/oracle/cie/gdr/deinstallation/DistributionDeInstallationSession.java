// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.deinstallation;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.dao.rgy.DistributionInfo;
import com.oracle.cie.gdr.dao.rgy.FeatureInfo;
import com.oracle.cie.gdr.utils.GdrException;

/** The removal of one installed distribution (its feature sets) from a home. */
public class DistributionDeInstallationSession extends DeInstallationSession
{
  private final Reference m_oDistribution;

  public DistributionDeInstallationSession(File oHome, Reference oDistribution)
  {
    super(oHome);
    m_oDistribution = oDistribution;
  }

  public Set<FeatureSet> getSelectedFeatures() throws GdrException
  {
    Set<FeatureSet> out = new LinkedHashSet<FeatureSet>();
    if (m_oDistribution == null || m_oDistribution.getName() == null)
      return super.getSelectedFeatures();
    DistributionInfo d = getHome().getRegistry().getDistribution(m_oDistribution.getName(), m_oDistribution.getVersion(), false);
    if (d == null)
      throw new GdrException("Distribution " + m_oDistribution + " is not installed in " + m_oHome);
    for (FeatureInfo f : d.getFeatures())
    {
      FeatureSet fs = getHome().getInstalledFeature(f);
      out.add(fs != null ? fs : new FeatureSet(f.getName(), f.getVersion()));
    }
    return out;
  }
}
