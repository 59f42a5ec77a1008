// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.packaging;

import com.oracle.cie.gdr.dao.dbd.Distribution;
import com.oracle.cie.gdr.dao.di.DistributionInfo;

/** The distribution a packager stages. */
public class DistributionLoader
{
  private final Distribution m_oDistribution;

  DistributionLoader(Distribution oDistribution)
  {
    m_oDistribution = oDistribution;
  }

  public Distribution getDistribution()
  {
    return m_oDistribution;
  }

  public DistributionInfo getDistributionInfo()
  {
    return new DistributionInfo(m_oDistribution.getName(), m_oDistribution.getVersion(), m_oDistribution.getFile());
  }
}
