// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr;

import com.oracle.cie.gdr.dao.dbd.Distribution;

/** A distribution as installed (or to be installed) in a home. */
public class DistributionTarget
{
  private final Distribution m_oDistribution;

  public DistributionTarget(Distribution oDistribution)
  {
    m_oDistribution = oDistribution;
  }

  public Distribution getDistribution()
  {
    return m_oDistribution;
  }

  public String getDistributionName()
  {
    return m_oDistribution.getName();
  }

  public String getDistributionVersion()
  {
    return m_oDistribution.getVersion();
  }
}
