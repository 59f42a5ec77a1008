// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.dbd.Distribution;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.utils.GdrException;

/**
 * A directory of installation metadata: a ship home (stage), a home's inventory or a source
 * label. It holds component definitions (Components/&lt;name&gt;/&lt;five-part version&gt;/compDef.xml, or any
 * compDef.xml), feature sets (featuresets/*.xml) and distributions (distributions/*.xml). In a
 * ship home a component's archives are in DataFiles beside its definition.
 */
public class MetaDataHome
{
  public static final String COMPONENTS = "Components";
  public static final String FEATURESETS = "featuresets";
  public static final String DISTRIBUTIONS = "distributions";

  private final File m_oLabelRoot;
  private final File m_oDir;
  private final File m_oSourceHome;
  private final File m_oInstallDir;
  private final File m_oStageDir;
  private final boolean m_bShiphome;
  private Map<Reference, Component> m_oComponents;
  private Map<Reference, FeatureSet> m_oFeatureSets;
  private Map<Reference, Distribution> m_oDistributions;

  /** A metadata directory that is not a ship home (a home's inventory). */
  public MetaDataHome(File oDir) throws GdrException
  {
    this(oDir, false);
  }

  public MetaDataHome(File oDir, boolean bShiphome) throws GdrException
  {
    this(oDir, oDir, null, null, null, bShiphome);
  }

  public MetaDataHome(File oLabelRoot, File oDir, File oSourceHome, File oInstallDir, File oStageDir, boolean bShiphome)
    throws GdrException
  {
    if (oDir == null)
      throw new GdrException("No metadata directory given");
    m_oLabelRoot = oLabelRoot;
    m_oDir = oDir.getAbsoluteFile();
    m_oSourceHome = oSourceHome;
    m_oInstallDir = oInstallDir;
    m_oStageDir = oStageDir;
    m_bShiphome = bShiphome;
  }

  public File getGdrMetaDataHome()
  {
    return m_oDir;
  }

  /** True for a ship home (its components have archives). */
  public boolean isShiphome()
  {
    return m_bShiphome;
  }

  private synchronized void load() throws DataHandlerException
  {
    if (m_oComponents != null)
      return;
    m_oComponents = new LinkedHashMap<Reference, Component>();
    m_oFeatureSets = new LinkedHashMap<Reference, FeatureSet>();
    m_oDistributions = new LinkedHashMap<Reference, Distribution>();
    scan(m_oDir, 0);
  }

  private void scan(File dir, int depth) throws DataHandlerException
  {
    File[] kids = dir.listFiles();
    if (kids == null || depth > 8)
      return;
    java.util.Arrays.sort(kids);
    for (File k : kids)
    {
      if (k.isDirectory())
      {
        if (!k.getName().equals("DataFiles") && !k.getName().equals("patches"))
          scan(k, depth + 1);
        continue;
      }
      String parent = dir.getName();
      if (k.getName().equals(Component.FILE_NAME))
      {
        Component c = Component.load(k);
        // a ship home, or a component archive (a definition with its DataFiles beside it)
        if (m_bShiphome || new File(dir, "DataFiles").isDirectory())
          c.setArchiveLocation(dir);
        m_oComponents.put(c.getReference(), c);
      }
      else if (k.getName().endsWith(".xml") && parent.equals(FEATURESETS))
      {
        FeatureSet f = FeatureSet.load(k);
        m_oFeatureSets.put(new Reference(f.getName(), f.getVersion()), f);
      }
      else if (k.getName().endsWith(".xml") && parent.equals(DISTRIBUTIONS))
      {
        Distribution d = Distribution.load(k);
        m_oDistributions.put(new Reference(d.getName(), d.getVersion()), d);
      }
    }
  }

  public Map<Reference, Component> getComponents() throws DataHandlerException
  {
    load();
    return m_oComponents;
  }

  public Map<Reference, FeatureSet> getFeatureSets() throws DataHandlerException
  {
    load();
    return m_oFeatureSets;
  }

  public Map<Reference, Distribution> getDistributions() throws DataHandlerException
  {
    load();
    return m_oDistributions;
  }

  public Component getComponent(Reference r) throws DataHandlerException
  {
    return getComponents().get(new Reference(r.getName(), r.getVersion()));
  }

  public FeatureSet getFeatureSet(Reference r) throws DataHandlerException
  {
    return getFeatureSets().get(new Reference(r.getName(), r.getVersion()));
  }

  public Distribution getDistribution(Reference r) throws DataHandlerException
  {
    return getDistributions().get(new Reference(r.getName(), r.getVersion()));
  }

  /** Where a component's definition is kept in this metadata directory. */
  public File getComponentFile(Reference r)
  {
    return new File(new File(new File(new File(m_oDir, COMPONENTS), r.getName()), versionDir(r.getVersion())), Component.FILE_NAME);
  }

  /** The folder of a version, in the five-part form the stager gives it (1.0: 1.0.0.0.0). */
  private static String versionDir(String sVersion)
  {
    String s = (sVersion == null || sVersion.trim().length() == 0) ? "0" : sVersion.trim();
    for (int n = s.split("\\.").length; n < 5; n++)
      s += ".0";
    return s;
  }

  public File getFeatureSetFile(Reference r)
  {
    return new File(new File(m_oDir, FEATURESETS), r.getName() + "_" + r.getVersion() + ".xml");
  }

  public File getDistributionFile(Reference r)
  {
    return new File(new File(m_oDir, DISTRIBUTIONS), r.getName() + "_" + r.getVersion() + ".xml");
  }

  public String toString()
  {
    return m_oDir.getPath();
  }
}
