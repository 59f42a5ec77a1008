// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.deinstallation;

import com.oracle.cie.dependency.DependencyException;

/** The deinstaller of a whole distribution. */
public class DistributionDeInstaller extends DeInstaller
{
  public DistributionDeInstaller(DeInstallationSession oSession) throws DependencyException
  {
    super(oSession);
  }
}
