// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.packaging;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.oracle.cie.gdr.ComponentLoader;
import com.oracle.cie.gdr.MetaDataHome;
import com.oracle.cie.gdr.Mode;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.services.ServiceHolder;
import com.oracle.cie.gdr.utils.GdrException;

/** What the packagers share: the label, the platforms and languages staged, the components taken. */
abstract class AbstractPackager implements Packager
{
  protected final MetaDataHome m_oMeta;
  protected final ServiceHolder m_oServices;
  protected final Map<String, String> m_oProps;
  protected final Set<Component> m_oComponents = new LinkedHashSet<Component>();
  protected final Set<FeatureSet> m_oFeatures = new LinkedHashSet<FeatureSet>();

  AbstractPackager(MetaDataHome oMeta, Set<Integer> platforms, Set<Integer> locales, Map<String, String> props)
  {
    m_oMeta = oMeta;
    m_oServices = new ServiceHolder(platforms, locales, null);
    m_oProps = props;
  }

  protected void take(List<FeatureSet> features) throws GdrException
  {
    m_oFeatures.addAll(features);
    m_oComponents.addAll(new ComponentLoader(m_oMeta, m_oServices, Mode.INSTALL, features, null, null).getComponents());
  }

  public MetaDataHome getMetaDataHome()
  {
    return m_oMeta;
  }

  public File getMetaDataHomeDir()
  {
    return m_oMeta.getGdrMetaDataHome();
  }

  public Set<Component> getComponents()
  {
    return m_oComponents;
  }

  public Set<Component> getSelectedComponents()
  {
    return m_oComponents;
  }

  protected void saveComponentsAndFeatures(MetaDataHome stage) throws IOException
  {
    saveComponentsAndFeatures(stage, false);
  }

  /** bArchives: the components are saved as component archives. */
  protected void saveComponentsAndFeatures(MetaDataHome stage, boolean bArchives) throws IOException
  {
    for (FeatureSet f : m_oFeatures)
      f.save(stage.getFeatureSetFile(f));
    for (Component c : m_oComponents)
      c.save(stage.getComponentFile(new Reference(c.getName(), c.getVersion())), bArchives || c.isComponentArchive());
  }
}
