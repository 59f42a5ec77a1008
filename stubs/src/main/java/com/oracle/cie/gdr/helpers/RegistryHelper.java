// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.helpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.oracle.cie.gdr.dao.rgy.ComponentInfo;
import com.oracle.cie.gdr.dao.rgy.DistributionInfo;
import com.oracle.cie.gdr.dao.rgy.FeatureInfo;
import com.oracle.cie.gdr.dao.rgy.Registry;

/** Questions on a home's registry. */
public class RegistryHelper
{
  private static final RegistryHelper s_oInstance = new RegistryHelper();

  public static RegistryHelper getInstance()
  {
    return s_oInstance;
  }

  /** The components of the installed feature sets (a component in several feature sets is given once). */
  public Collection<ComponentInfo> getInstalledComponentInfos(Registry r)
  {
    List<ComponentInfo> out = new ArrayList<ComponentInfo>();
    Set<String> seen = new LinkedHashSet<String>();
    for (DistributionInfo d : r.getDistributions())
      for (FeatureInfo f : d.getFeatures())
        if (f.getStatus().isInstalled())
          for (ComponentInfo c : f.getComponents())
            if (seen.add(c.toString()))
              out.add(c);
    return out;
  }

  public ComponentInfo getComponentInfo(Collection<ComponentInfo> infos, String sName, String sVersion)
  {
    for (ComponentInfo c : infos)
      if (c.getName().equals(sName) && c.getVersion().equals(sVersion))
        return c;
    return null;
  }

  /** The feature sets the most recent installation brought in. */
  public Set<FeatureInfo> getLastInstalledFeatureSets(Registry r)
  {
    long last = Long.MIN_VALUE;
    for (DistributionInfo d : r.getDistributions())
      for (FeatureInfo f : d.getFeatures())
        last = Math.max(last, f.getSession());
    Set<FeatureInfo> out = new LinkedHashSet<FeatureInfo>();
    for (DistributionInfo d : r.getDistributions())
      for (FeatureInfo f : d.getFeatures())
        if (f.getSession() == last)
          out.add(f);
    return out;
  }
}
