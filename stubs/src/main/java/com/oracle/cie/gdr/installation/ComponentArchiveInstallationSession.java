// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.installation;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.MetaDataHome;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.dbd.DirectoryMap;
import com.oracle.cie.gdr.dao.ftr.ComponentReference;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.dao.nfo.InstallerInfo;
import com.oracle.cie.gdr.utils.GdrException;

/**
 * The installation of chosen feature sets, or of chosen components, from a component archive
 * stage. Chosen components go in as one feature set named after the archive installation.
 */
public class ComponentArchiveInstallationSession extends InstallationSession
{
  public static final String COMPONENTS_FEATURE = "ComponentArchiveComponents";

  public ComponentArchiveInstallationSession(File oStage, File oHome, boolean bShiphome, Set<Reference> features,
                                             Set<Reference> components, DirectoryMap oMap, Set<Integer> platforms,
                                             Set<Integer> locales, InstallerInfo oInfo) throws GdrException
  {
    super(new MetaDataHome(stageOf(oStage), true), oHome, platforms, locales);
    m_oDirectoryMap = oMap;
    if (oInfo != null)
      setInstallerInfo(oInfo);
    if (components != null && !components.isEmpty())
    {
      FeatureSet f = new FeatureSet(COMPONENTS_FEATURE, com.oracle.cie.gdr.Version.getVersion());
      for (Reference r : components)
        f.getComponentReferences().add(new ComponentReference(r.getName(), r.getVersion()));
      try
      {
        m_oSource.getFeatureSets().put(new Reference(f.getName(), f.getVersion()), f);
      }
      catch (DataHandlerException e)
      {
        throw new GdrException(e);
      }
      Set<Reference> s = new LinkedHashSet<Reference>();
      s.add(new Reference(f.getName(), f.getVersion()));
      m_oDistribution.addInstallType("Components", false, new java.util.ArrayList<Reference>(s));
      setSelectedFeatures(s);
    }
    else if (features != null && !features.isEmpty())
      setSelectedFeatures(features);
  }
}
