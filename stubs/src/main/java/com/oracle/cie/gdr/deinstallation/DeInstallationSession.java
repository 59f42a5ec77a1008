// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.deinstallation;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import com.oracle.cie.dependency.DependencyException;
import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.external.DeInstallerSession;
import com.oracle.cie.gdr.utils.GdrException;

/** The removal of everything from a home (subclasses: of a distribution, of some feature sets). */
public class DeInstallationSession implements DeInstallerSession
{
  protected final File m_oHome;

  public DeInstallationSession(File oHome)
  {
    m_oHome = oHome;
  }

  public File getHomeDir()
  {
    return m_oHome;
  }

  public Home getHome() throws GdrException
  {
    return Home.getHome(m_oHome);
  }

  /** The installed feature sets to remove. */
  public Set<FeatureSet> getSelectedFeatures() throws GdrException
  {
    return new LinkedHashSet<FeatureSet>(getHome().getInstalledFeatures());
  }

  /** Throws DependencyException when there is nothing to remove or what is left needs what goes. */
  public void validateDeInstallation() throws DependencyException
  {
    if (m_oHome == null || !new File(m_oHome, Home.INVENTORY).isDirectory())
      throw new DependencyException("There is no installation in " + m_oHome);
    try
    {
      Set<FeatureSet> sel = getSelectedFeatures();
      if (sel.isEmpty())
        throw new DependencyException("Nothing chosen to remove from " + m_oHome);
      for (FeatureSet left : getHome().getInstalledFeatures())
      {
        if (sel.contains(left))
          continue;
        for (Reference dep : left.getDependencies())
          for (FeatureSet s : sel)
            if (s.getName().equals(dep.getName()))
              throw new DependencyException("Feature set " + left + " needs " + s + ", which would be removed");
      }
    }
    catch (GdrException e)
    {
      throw new DependencyException("Cannot read the installation in " + m_oHome + ": " + e.getMessage());
    }
  }

  /** Makes the deinstaller that carries this session out. */
  public DeInstaller createDeInstaller() throws DependencyException
  {
    return new DeInstaller(this);
  }
}
