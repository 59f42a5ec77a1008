// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.installation;

import java.io.File;
import java.util.Set;

import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.nfo.InstallerInfo;
import com.oracle.cie.gdr.helpers.PlatformInfoHelper;
import com.oracle.cie.gdr.utils.GdrException;

/** The installation of a ship home's distribution (the one named, or its only one). */
public class DistributionInstallationSession extends InstallationSession
{
  /** platforms: null for the platform this runs on; locales: null for all. */
  public DistributionInstallationSession(File oShipHome, File oHome, Reference oDistribution, Set<Integer> platforms,
                                         Set<Integer> locales, InstallerInfo oInfo) throws GdrException
  {
    super(oShipHome, oHome, platforms != null ? platforms
                                              : java.util.Collections.singleton(PlatformInfoHelper.getInstance().getCurrentPlatformId()),
          locales, true);
    if (oDistribution != null)
      m_oDistribution = chooseDistribution(oDistribution);
    if (oInfo != null)
      setInstallerInfo(oInfo);
  }
}
