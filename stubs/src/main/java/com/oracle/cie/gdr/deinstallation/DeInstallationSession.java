// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.deinstallation;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.oracle.cie.dependency.DependencyException;
import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.MetaDataHome;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.external.DeInstallerSession;
import com.oracle.cie.gdr.external.InstallType;
import com.oracle.cie.gdr.external.InstallerSession;
import com.oracle.cie.gdr.installation.InstallationSession;
import com.oracle.cie.gdr.selection.SelectableFeatureSet;
import com.oracle.cie.gdr.selection.SelectableFeatureSetGroup;
import com.oracle.cie.gdr.services.ServiceHolder;
import com.oracle.cie.gdr.utils.GdrException;

/**
 * The removal of everything from a home (subclasses: of a distribution, of some feature sets).
 * As an installer session (a patch removal) it is the installation the home holds: its
 * inventory taken as the source.
 */
public class DeInstallationSession implements DeInstallerSession, InstallerSession
{
  protected File m_oHome;
  private InstallationSession m_oInstallation;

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

  /** The installation the home holds (its inventory as the source), all platforms. */
  public InstallationSession getInstallationSession() throws GdrException
  {
    if (m_oInstallation == null)
      m_oInstallation = new InstallationSession(new MetaDataHome(new File(m_oHome, Home.INVENTORY)), m_oHome, null, null);
    return m_oInstallation;
  }

  private InstallationSession installation()
  {
    try
    {
      return getInstallationSession();
    }
    catch (GdrException e)
    {
      throw new IllegalStateException(e.getMessage(), e);
    }
  }

  public void setHomeDir(File oHome) throws GdrException
  {
    m_oHome = oHome;
    m_oInstallation = null;
  }

  public Set<InstallType> getInstallTypes()
  {
    return installation().getInstallTypes();
  }

  public InstallType getDefaultInstallType()
  {
    return installation().getDefaultInstallType();
  }

  public InstallType getInstallType()
  {
    return installation().getInstallType();
  }

  public void setInstallType(InstallType oType)
  {
    installation().setInstallType(oType);
  }

  public List<SelectableFeatureSet> getSelectableFeatureSets(boolean bVisible, boolean bAll)
  {
    return installation().getSelectableFeatureSets(bVisible, bAll);
  }

  public void setSelectedFeatures(Set<Reference> features)
  {
    installation().setSelectedFeatures(features);
  }

  public boolean isFeatureInstalled(Reference r) throws GdrException
  {
    return getInstallationSession().isFeatureInstalled(r);
  }

  public Map<Reference, Map<SelectableFeatureSetGroup, List<SelectableFeatureSet>>> getInstalledDistributionInfo()
  {
    return installation().getInstalledDistributionInfo();
  }

  public boolean containsComponent(String sName, String sVersion)
  {
    return installation().containsComponent(sName, sVersion);
  }

  public ServiceHolder getServiceHolder()
  {
    return installation().getServiceHolder();
  }

  public long getTotalInstallationSize()
  {
    return installation().getTotalInstallationSize();
  }

  /** The home must hold an installation (a patch removal works on it). */
  public void validateInstallation() throws GdrException
  {
    if (m_oHome == null || !new File(m_oHome, Home.INVENTORY).isDirectory())
      throw new GdrException("There is no installation in " + m_oHome);
    getInstallationSession().validateInstallation();
  }
}
