// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.installation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import com.oracle.cie.gdr.MetaDataHome;
import com.oracle.cie.gdr.dao.dbd.DirectoryMap;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.dao.nfo.InstallerInfo;
import com.oracle.cie.gdr.helpers.PatchHelper;
import com.oracle.cie.gdr.utils.GdrException;

/**
 * The installation of a feature archive: a zip (or directory) holding a ship home of feature
 * sets; all of them go in. With bForce another version of a feature set in the home is no hindrance.
 */
public class FeatureArchiveInstallationSession extends InstallationSession
{
  private final boolean m_bForce;

  public FeatureArchiveInstallationSession(File oArchive, File oHome, DirectoryMap oMap, Set<Integer> platforms,
                                           Set<Integer> locales, InstallerInfo oInfo, boolean bForce) throws GdrException
  {
    super(new MetaDataHome(unpack(oArchive), true), oHome, platforms, locales);
    m_oDirectoryMap = oMap;
    m_bForce = bForce;
    if (oInfo != null)
      setInstallerInfo(oInfo);
  }

  private static File unpack(File oArchive) throws GdrException
  {
    if (oArchive.isDirectory())
      return oArchive;
    try
    {
      File dir = Files.createTempDirectory("featureArchive").toFile();
      PatchHelper.getInstance().extractPatches(oArchive, dir, false);
      return dir;
    }
    catch (IOException e)
    {
      throw new GdrException("Cannot unpack " + oArchive + ": " + e.getMessage(), e);
    }
  }

  public void validateInstallation() throws GdrException
  {
    if (!m_bForce)
    {
      super.validateInstallation();
      return;
    }
    if (getHomeDir() == null)
      throw new GdrException("No home directory set for the installation");
    List<FeatureSet> sel = getSelectedFeatureSets();
    if (sel.isEmpty())
      throw new GdrException("No feature set to install");
    getComponentLoader();
  }
}
