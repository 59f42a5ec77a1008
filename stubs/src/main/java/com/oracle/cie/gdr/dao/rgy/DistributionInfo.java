// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.rgy;

import java.util.ArrayList;
import java.util.List;

import com.oracle.cie.gdr.dao.cmn.Reference;

/** An installed distribution in a home's registry, with its installed feature sets. */
public class DistributionInfo extends Reference
{
  private final List<FeatureInfo> m_oFeatures = new ArrayList<FeatureInfo>();

  public DistributionInfo(String sName, String sVersion)
  {
    super(sName, sVersion);
  }

  public List<FeatureInfo> getFeatures()
  {
    return m_oFeatures;
  }
}
