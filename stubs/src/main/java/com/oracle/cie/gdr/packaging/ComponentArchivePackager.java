// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.packaging;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.MetaDataHome;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.dbd.Distribution;
import com.oracle.cie.gdr.dao.ftr.ComponentReference;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.utils.GdrException;

/** Stages components of the label (those of the filter, or all) as a component archive, with its feature sets and distributions. */
public class ComponentArchivePackager extends AbstractPackager
{
  public ComponentArchivePackager(MetaDataHome oMeta, Set<Reference> filter, Set<Integer> platforms, Set<Integer> locales,
                                  Map<String, String> props) throws GdrException
  {
    super(oMeta, platforms, locales, props);
    try
    {
      FeatureSet all = new FeatureSet("ComponentArchive", com.oracle.cie.gdr.Version.getVersion());
      for (Component c : oMeta.getComponents().values())
        if (filter == null || filter.contains(new Reference(c.getName(), c.getVersion())))
          all.getComponentReferences().add(new ComponentReference(c.getName(), c.getVersion()));
      List<FeatureSet> l = new ArrayList<FeatureSet>();
      l.add(all);
      m_oComponents.addAll(new com.oracle.cie.gdr.ComponentLoader(oMeta, m_oServices, com.oracle.cie.gdr.Mode.INSTALL, l, null, null)
                           .getComponents());
      m_oFeatures.addAll(oMeta.getFeatureSets().values());
    }
    catch (DataHandlerException e)
    {
      throw new GdrException(e);
    }
  }

  public void saveShiphomeMetadata(File oStage) throws IOException, GdrException
  {
    MetaDataHome stage = new MetaDataHome(oStage, true);
    saveComponentsAndFeatures(stage, true);
    // the label's distributions go with its feature sets, for the ship home stage
    try
    {
      for (Distribution d : m_oMeta.getDistributions().values())
        d.save(stage.getDistributionFile(d));
    }
    catch (DataHandlerException e)
    {
      throw new GdrException(e);
    }
  }
}
