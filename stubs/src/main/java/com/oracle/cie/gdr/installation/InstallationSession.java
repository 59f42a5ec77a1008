// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.installation;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.ComponentLoader;
import com.oracle.cie.gdr.ComponentTarget;
import com.oracle.cie.gdr.DistributionTarget;
import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.MetaDataHome;
import com.oracle.cie.gdr.Mode;
import com.oracle.cie.gdr.SourceAccess;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.dbd.DirectoryMap;
import com.oracle.cie.gdr.dao.dbd.Distribution;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.dao.nfo.InstallerInfo;
import com.oracle.cie.gdr.dao.rgy.DistributionInfo;
import com.oracle.cie.gdr.dao.rgy.FeatureInfo;
import com.oracle.cie.gdr.external.FeatureSetView;
import com.oracle.cie.gdr.external.InstallType;
import com.oracle.cie.gdr.external.InstallerSession;
import com.oracle.cie.gdr.helpers.FeatureSetHelper;
import com.oracle.cie.gdr.selection.SelectableFeatureSet;
import com.oracle.cie.gdr.selection.SelectableFeatureSetGroup;
import com.oracle.cie.gdr.services.ServiceHolder;
import com.oracle.cie.gdr.utils.DistributionCompatibilityException;
import com.oracle.cie.gdr.utils.GdrException;

/**
 * An installation from a ship home (or metadata directory) into a home: the distribution (the
 * ship home's only one, or the one named; without any, one made of all its feature sets), its
 * install types, the feature sets chosen (those of the install type unless chosen one by one),
 * and the components they bring, for the session's platforms and languages.
 */
public class InstallationSession implements InstallerSession, SourceAccess
{
  public static final String COMPONENT_ARCHIVE_DISTRIBUTION = "ComponentArchiveInstallerDistribution";

  protected MetaDataHome m_oSource;
  protected File m_oHome;
  protected Distribution m_oDistribution;
  protected ServiceHolder m_oServices;
  protected InstallerInfo m_oInfo;
  protected DirectoryMap m_oDirectoryMap;
  private InstallType m_oInstallType;
  private Set<Reference> m_oSelected;
  private ComponentLoader m_oLoader;

  public InstallationSession(File oShipHome, File oHome, Set<Integer> platforms, Set<Integer> locales, boolean bShiphome)
    throws GdrException
  {
    this(sourceOf(oShipHome, oHome, bShiphome), oHome, platforms, locales);
  }

  /**
   * The metadata of the ship home. A source that is not a distribution ship home (bShiphome
   * false) and defines no distribution nor feature set, e.g. a patch ship home holding only
   * patches, works on what the home holds: the home's inventory.
   */
  private static MetaDataHome sourceOf(File oShipHome, File oHome, boolean bShiphome) throws GdrException
  {
    MetaDataHome m = new MetaDataHome(stageOf(oShipHome), true);
    File inv = (oHome == null) ? null : new File(oHome, Home.INVENTORY);
    try
    {
      if (!bShiphome && inv != null && inv.isDirectory() && m.getDistributions().isEmpty() && m.getFeatureSets().isEmpty())
        return new MetaDataHome(inv);
    }
    catch (DataHandlerException e)
    {
      throw new GdrException(e);
    }
    return m;
  }

  public InstallationSession(MetaDataHome oSource, File oHome, Set<Integer> platforms, Set<Integer> locales)
    throws GdrException
  {
    m_oSource = oSource;
    m_oHome = oHome;
    m_oServices = new ServiceHolder(platforms, locales, null);
    m_oDistribution = chooseDistribution(null);
  }

  /** The stage directory of a ship home given as its directory or as a distribution file in it. */
  protected static File stageOf(File f)
  {
    if (f == null)
      return new File(".");
    if (f.isFile() && f.getParentFile() != null && f.getParentFile().getName().equals(MetaDataHome.DISTRIBUTIONS))
      return f.getParentFile().getParentFile();
    return f;
  }

  /** The distribution of the reference; the only one when none is named; else one of all feature sets. */
  protected Distribution chooseDistribution(Reference r) throws GdrException
  {
    try
    {
      Map<Reference, Distribution> all = m_oSource.getDistributions();
      if (r != null)
      {
        Distribution d = all.get(new Reference(r.getName(), r.getVersion()));
        if (d == null)
          throw new GdrException("Distribution " + r + " is not in " + m_oSource);
        return d;
      }
      if (all.size() == 1)
        return all.values().iterator().next();
      Distribution d = new Distribution(COMPONENT_ARCHIVE_DISTRIBUTION, com.oracle.cie.gdr.Version.getVersion());
      d.addInstallType("Complete", true, new ArrayList<FeatureSet>(m_oSource.getFeatureSets().values()));
      return d;
    }
    catch (DataHandlerException e)
    {
      throw new GdrException(e);
    }
  }

  public File getHomeDir()
  {
    return m_oHome;
  }

  /** Sets the home to install into; it must be a directory or not exist yet. */
  public void setHomeDir(File f) throws GdrException
  {
    if (f == null)
      throw new GdrException("No home directory given");
    if (f.exists() && !f.isDirectory())
      throw new GdrException("The home " + f + " is not a directory");
    m_oHome = f;
    m_oLoader = null;
  }

  public Home getHome() throws GdrException
  {
    if (m_oHome == null)
      throw new GdrException("No home directory set");
    return Home.getHome(m_oHome);
  }

  public MetaDataHome getMetaDataHome()
  {
    return m_oSource;
  }

  public File getMetaDataHomeDir()
  {
    return m_oSource.getGdrMetaDataHome();
  }

  public ServiceHolder getServiceHolder()
  {
    return m_oServices;
  }

  public void setInstallerInfo(InstallerInfo oInfo)
  {
    m_oInfo = oInfo;
    m_oServices = new ServiceHolder(m_oServices.getPlatforms(), m_oServices.getLocaleService().getLocales(), oInfo);
    m_oLoader = null;
  }

  public DistributionTarget getDistributionTarget()
  {
    return COMPONENT_ARCHIVE_DISTRIBUTION.equals(m_oDistribution.getName()) ? null : new DistributionTarget(m_oDistribution);
  }

  public Distribution getDistribution()
  {
    return m_oDistribution;
  }

  public DirectoryMap getDirectoryMap()
  {
    if (m_oDirectoryMap != null)
      return m_oDirectoryMap;
    DirectoryMap m = m_oDistribution.getDirectoryMap();
    try
    {
      for (Component c : getComponentLoader().getComponents())
        for (com.oracle.cie.gdr.dao.cpd.FileMap fm : c.getFileMaps())
          if (m.getMappings(fm.getSymbol()).isEmpty())
            m.add(fm.getSymbol(), fm.getRootDir());
    }
    catch (IllegalStateException e)
    {
      // the components' own directories are then unknown
    }
    return m;
  }

  // ---- install types

  private Set<String> installedFeatureNames(boolean bWithVersion)
  {
    Set<String> out = new LinkedHashSet<String>();
    if (m_oHome == null || !new File(m_oHome, Home.INVENTORY).isDirectory())
      return out;
    try
    {
      for (DistributionInfo d : getHome().getRegistry().getDistributions())
        for (FeatureInfo f : d.getFeatures())
          if (f.getStatus().isInstalled())
            out.add(bWithVersion ? f.toString() : f.getName());
    }
    catch (GdrException e)
    {
      // no home: nothing installed
    }
    return out;
  }

  public Set<InstallType> getInstallTypes()
  {
    Set<InstallType> out = new LinkedHashSet<InstallType>();
    Set<String> names = installedFeatureNames(false), full = installedFeatureNames(true);
    for (Distribution.Type t : m_oDistribution.getInstallTypes())
    {
      int in = 0, clash = 0;
      for (Reference r : t.featureSets)
      {
        if (full.contains(r.toString()))
          in++;
        else if (names.contains(r.getName()))
          clash++;
      }
      InstallType it = new InstallType(t.name, t.displayName, clash > 0, in > 0, !t.featureSets.isEmpty() && in == t.featureSets.size());
      it.setCustom(t.isCustom);
      out.add(it);
    }
    return out;
  }

  public InstallType getDefaultInstallType()
  {
    InstallType first = null;
    for (InstallType t : getInstallTypes())
    {
      if (first == null)
        first = t;
      for (Distribution.Type dt : m_oDistribution.getInstallTypes())
        if (dt.isDefault && dt.name.equals(t.getName()))
          return t;
    }
    return first;
  }

  public InstallType getInstallType()
  {
    return (m_oInstallType == null) ? getDefaultInstallType() : m_oInstallType;
  }

  public void setInstallType(InstallType t)
  {
    m_oInstallType = t;
    m_oSelected = null;
    m_oLoader = null;
  }

  private Distribution.Type type()
  {
    InstallType t = getInstallType();
    for (Distribution.Type dt : m_oDistribution.getInstallTypes())
      if (t != null && dt.name.equals(t.getName()))
        return dt;
    return m_oDistribution.getInstallTypes().isEmpty() ? null : m_oDistribution.getInstallTypes().get(0);
  }

  // ---- feature sets

  /** The feature sets of the distribution (all its install types). */
  protected List<FeatureSet> getDistributionFeatureSets() throws GdrException
  {
    Set<Reference> refs = new LinkedHashSet<Reference>();
    for (Distribution.Type t : m_oDistribution.getInstallTypes())
      refs.addAll(t.featureSets);
    return load(refs);
  }

  protected List<FeatureSet> load(Set<Reference> refs) throws GdrException
  {
    List<FeatureSet> out = new ArrayList<FeatureSet>();
    try
    {
      for (Reference r : refs)
      {
        FeatureSet f = m_oSource.getFeatureSet(r);
        if (f == null)
          throw new GdrException("The definition of feature set " + r + " is not in " + m_oSource);
        out.add(f);
      }
    }
    catch (DataHandlerException e)
    {
      throw new GdrException(e);
    }
    return out;
  }

  /** The references of the chosen feature sets. */
  public Set<Reference> getSelectedFeatureReferences()
  {
    if (m_oSelected != null)
      return m_oSelected;
    Distribution.Type t = type();
    return (t == null) ? new LinkedHashSet<Reference>() : new LinkedHashSet<Reference>(t.featureSets);
  }

  public void setSelectedFeatures(Set<Reference> features)
  {
    m_oSelected = new LinkedHashSet<Reference>();
    for (Reference r : features)
      m_oSelected.add(new Reference(r.getName(), r.getVersion()));
    m_oLoader = null;
  }

  /** The chosen feature sets, each after those it needs. */
  public List<FeatureSet> getSelectedFeatureSets() throws GdrException
  {
    return FeatureSetHelper.getInstance().getSortedByDependencyOrder(load(getSelectedFeatureReferences()));
  }

  public Set<com.oracle.cie.gdr.external.FeatureSet> getCurrentlySelectedFeatures()
  {
    Set<com.oracle.cie.gdr.external.FeatureSet> out = new LinkedHashSet<com.oracle.cie.gdr.external.FeatureSet>();
    try
    {
      for (FeatureSet f : getSelectedFeatureSets())
        out.add(new FeatureSetView(f, m_oSource));
    }
    catch (GdrException e)
    {
      throw new IllegalStateException(e.getMessage(), e);
    }
    return out;
  }

  public List<SelectableFeatureSet> getSelectableFeatureSets(boolean bVisible, boolean bAll)
  {
    List<SelectableFeatureSet> out = new ArrayList<SelectableFeatureSet>();
    Set<String> installed = installedFeatureNames(true);
    Set<Reference> sel = getSelectedFeatureReferences();
    try
    {
      for (FeatureSet f : getDistributionFeatureSets())
        if (bAll || !installed.contains(f.toString()))
          out.add(new SelectableFeatureSet(f, sel.contains(new Reference(f.getName(), f.getVersion()))));
    }
    catch (GdrException e)
    {
      throw new IllegalStateException(e.getMessage(), e);
    }
    return out;
  }

  public boolean isFeatureInstalled(Reference r) throws GdrException
  {
    return installedFeatureNames(true).contains(new Reference(r.getName(), r.getVersion()).toString());
  }

  public Map<Reference, Map<SelectableFeatureSetGroup, List<SelectableFeatureSet>>> getInstalledDistributionInfo()
  {
    Map<Reference, Map<SelectableFeatureSetGroup, List<SelectableFeatureSet>>> out =
      new LinkedHashMap<Reference, Map<SelectableFeatureSetGroup, List<SelectableFeatureSet>>>();
    if (m_oHome == null || !new File(m_oHome, Home.INVENTORY).isDirectory())
      return out;
    try
    {
      Home h = getHome();
      for (DistributionInfo d : h.getRegistry().getDistributions())
      {
        List<SelectableFeatureSet> l = new ArrayList<SelectableFeatureSet>();
        for (FeatureInfo f : d.getFeatures())
          if (f.getStatus().isInstalled())
          {
            FeatureSet fs = h.getInstalledFeature(f);
            l.add(new SelectableFeatureSet(fs != null ? fs : new FeatureSet(f.getName(), f.getVersion()), true));
          }
        Map<SelectableFeatureSetGroup, List<SelectableFeatureSet>> g =
          new LinkedHashMap<SelectableFeatureSetGroup, List<SelectableFeatureSet>>();
        g.put(new SelectableFeatureSetGroup(d.getName()), l);
        out.put(new Reference(d.getName(), d.getVersion()), g);
      }
    }
    catch (GdrException e)
    {
      // no home: nothing installed
    }
    return out;
  }

  // ---- components

  /** The components of the chosen feature sets (IllegalStateException when a definition is missing). */
  public ComponentLoader getComponentLoader()
  {
    if (m_oLoader == null)
    {
      try
      {
        m_oLoader = new ComponentLoader(m_oSource, m_oServices, Mode.INSTALL, getSelectedFeatureSets(),
                                        m_oDistribution.getDirectoryMap(), null);
      }
      catch (GdrException e)
      {
        throw new IllegalStateException(e.getMessage(), e);
      }
    }
    return m_oLoader;
  }

  public Set<Component> getSelectedComponents()
  {
    return getComponentLoader().getComponents();
  }

  public boolean containsComponent(String sName, String sVersion)
  {
    for (Component c : getSelectedComponents())
      if (c.getName().equals(sName) && (sVersion == null || c.getVersion().equals(sVersion)))
        return true;
    return false;
  }

  public long getTotalInstallationSize()
  {
    long n = 0;
    for (Component c : getSelectedComponents())
      for (ComponentTarget t : c.getComponentTargets())
        if (t.getSourceFile() != null)
          n += t.getSourceFile().length();
    return n;
  }

  public void validateInstallation() throws GdrException
  {
    if (m_oHome == null)
      throw new GdrException("No home directory set for the installation");
    File h = m_oHome.getAbsoluteFile();
    File p = h;
    while (p != null && !p.exists())
      p = p.getParentFile();
    if (p == null || !p.canWrite())
      throw new GdrException("The home directory " + h + " cannot be written");
    if (h.exists() && !h.isDirectory())
      throw new GdrException(h + " is not a directory");
    List<FeatureSet> sel = getSelectedFeatureSets();
    if (sel.isEmpty())
      throw new GdrException("No feature set chosen to install");
    Set<String> installed = installedFeatureNames(true), names = installedFeatureNames(false);
    for (FeatureSet f : sel)
      if (names.contains(f.getName()) && !installed.contains(f.toString()) && !f.isUpgrades())
        throw new DistributionCompatibilityException("Another version of feature set " + f.getName() + " is in " + h);
    getComponentLoader();
  }
}
