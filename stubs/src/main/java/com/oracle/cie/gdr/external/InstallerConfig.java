// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.dbd.Distribution;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.dao.rgy.DistributionInfo;
import com.oracle.cie.gdr.dao.rgy.FeatureInfo;
import com.oracle.cie.gdr.deinstallation.DistributionDeInstallationSession;
import com.oracle.cie.gdr.deinstallation.FeatureSetDeInstallationSession;
import com.oracle.cie.gdr.utils.GdrException;

/** Making references and sessions for clients of the engine. */
public class InstallerConfig
{
  public static Reference createReference(String sName, String sVersion)
  {
    return new Reference(sName, sVersion);
  }

  /** The installed feature sets of the home's distribution of that name and version. */
  public static Map<Distribution, Set<FeatureSet>> createMixedReference(File oHome, String sName, String sVersion)
    throws GdrException
  {
    Map<Distribution, Set<FeatureSet>> out = new LinkedHashMap<Distribution, Set<FeatureSet>>();
    DistributionInfo d = Home.getHome(oHome).getRegistry().getDistribution(sName, sVersion, false);
    if (d == null)
      throw new GdrException("Distribution " + sName + " " + sVersion + " is not in " + oHome);
    Set<FeatureSet> fs = new LinkedHashSet<FeatureSet>();
    for (FeatureInfo f : d.getFeatures())
      fs.add(new FeatureSet(f.getName(), f.getVersion()));
    out.put(new Distribution(sName, sVersion), fs);
    return out;
  }

  /** A session removing a distribution from the home. */
  public static DeInstallerSession getDeInstallerSession(File oHome, Reference oDistribution) throws GdrException
  {
    return new DistributionDeInstallationSession(oHome, oDistribution);
  }

  /** A session removing feature sets of distributions from the home. */
  public static DeInstallerSession getDeInstallerSession(File oHome, Map<Distribution, Set<FeatureSet>> features)
    throws GdrException
  {
    return new FeatureSetDeInstallationSession(oHome, features);
  }

  /** Chooses the session's install type by name; GdrException when it has none of that name. */
  public static void setInstallType(InstallerSession s, String sName) throws GdrException
  {
    for (InstallType t : s.getInstallTypes())
      if (t.getName().equalsIgnoreCase(sName.trim()))
      {
        s.setInstallType(t);
        return;
      }
    throw new GdrException("No install type " + sName);
  }
}
