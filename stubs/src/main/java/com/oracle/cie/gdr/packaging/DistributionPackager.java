// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.packaging;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.MetaDataHome;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.dbd.Distribution;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.utils.GdrException;

/** Stages a distribution of the label: its feature sets and their components. */
public class DistributionPackager extends AbstractPackager
{
  private final DistributionLoader m_oLoader;

  public DistributionPackager(MetaDataHome oMeta, String sName, String sVersion, Set<Integer> platforms,
                              Set<Integer> locales, Map<String, String> props) throws GdrException
  {
    super(oMeta, platforms, locales, props);
    try
    {
      Distribution d = oMeta.getDistribution(new Reference(sName, sVersion));
      if (d == null)
        throw new GdrException("Distribution " + sName + " " + sVersion + " is not in " + oMeta);
      m_oLoader = new DistributionLoader(d);
      Set<Reference> refs = new LinkedHashSet<Reference>();
      for (Distribution.Type t : d.getInstallTypes())
        refs.addAll(t.featureSets);
      java.util.List<FeatureSet> fs = new java.util.ArrayList<FeatureSet>();
      for (Reference r : refs)
      {
        FeatureSet f = oMeta.getFeatureSet(r);
        if (f == null)
          throw new GdrException("Feature set " + r + " of " + d + " is not in " + oMeta);
        fs.add(f);
      }
      take(fs);
    }
    catch (DataHandlerException e)
    {
      throw new GdrException(e);
    }
  }

  public DistributionLoader getDistributionLoader()
  {
    return m_oLoader;
  }

  public void saveShiphomeMetadata(File oStage) throws IOException, GdrException
  {
    MetaDataHome stage = new MetaDataHome(oStage, true);
    Distribution d = m_oLoader.getDistribution();
    d.save(stage.getDistributionFile(d));
    saveComponentsAndFeatures(stage);
  }
}
