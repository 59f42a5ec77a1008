// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.common.util.FileLockService;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.dbd.Distribution;
import com.oracle.cie.gdr.dao.ftr.ComponentReference;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.dao.pch.Patch;
import com.oracle.cie.gdr.dao.rgy.ComponentInfo;
import com.oracle.cie.gdr.dao.rgy.DistributionInfo;
import com.oracle.cie.gdr.dao.rgy.FeatureInfo;
import com.oracle.cie.gdr.dao.rgy.Registry;
import com.oracle.cie.gdr.dao.rgy.TargetInfo;
import com.oracle.cie.gdr.helpers.PatchHelper;
import com.oracle.cie.gdr.helpers.PlatformInfoHelper;
import com.oracle.cie.gdr.helpers.RegistryHelper;
import com.oracle.cie.gdr.selection.Status;
import com.oracle.cie.gdr.utils.GdrException;

/**
 * A home of the engine: its inventory directory holds the metadata of what is installed
 * (components, feature sets, distributions, patches) and the registry of it.
 */
public class Home implements SourceAccess
{
  public static final String INVENTORY = "inventory";

  private static final Map<File, Home> s_oHomes = new HashMap<File, Home>();

  private final File m_oHome;
  private Registry m_oLocked;

  public Home(File oHome)
  {
    m_oHome = oHome.getAbsoluteFile();
  }

  /** The home of the directory (one object a directory). */
  public static synchronized Home getHome(File oHome) throws GdrException
  {
    if (oHome == null)
      throw new GdrException("No home directory given");
    File k;
    try
    {
      k = oHome.getCanonicalFile();
    }
    catch (IOException e)
    {
      k = oHome.getAbsoluteFile();
    }
    Home h = s_oHomes.get(k);
    if (h == null)
      s_oHomes.put(k, h = new Home(oHome));
    return h;
  }

  public File getHome()
  {
    return m_oHome;
  }

  public File getInventoryDirectory()
  {
    return new File(m_oHome, INVENTORY);
  }

  public File getRegistryFile()
  {
    return new File(getInventoryDirectory(), Registry.FILE_NAME);
  }

  public MetaDataHome getMetaDataHome()
  {
    try
    {
      return new MetaDataHome(getInventoryDirectory(), false);
    }
    catch (GdrException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /** As a source (of a clone): its inventory directory. */
  public File getMetaDataHomeDir()
  {
    return getInventoryDirectory();
  }

  /** As a source (of a clone): the definitions of its installed components, each archived where it is kept. */
  public Set<com.oracle.cie.gdr.dao.cpd.Component> getSelectedComponents()
  {
    Set<com.oracle.cie.gdr.dao.cpd.Component> out = new LinkedHashSet<com.oracle.cie.gdr.dao.cpd.Component>();
    MetaDataHome mdh = getMetaDataHome();
    try
    {
      for (ComponentReference r : getInstalledComponents())
      {
        com.oracle.cie.gdr.dao.cpd.Component c = mdh.getComponent(r);
        if (c == null)
          continue;
        c.setArchiveLocation(mdh.getComponentFile(r).getParentFile());
        out.add(c);
      }
    }
    catch (DataHandlerException e)
    {
      throw new IllegalStateException(e.getMessage(), e);
    }
    return out;
  }

  /** The class loader for classes of the home's installed software (this engine's loader). */
  public ClassLoader getClassLoader()
  {
    return Home.class.getClassLoader();
  }

  public RegistryHelper getRegistryHelper()
  {
    return RegistryHelper.getInstance();
  }

  /** The registry as it is on disk (the locked one while locked). */
  public synchronized Registry getRegistry()
  {
    if (m_oLocked != null)
      return m_oLocked;
    try
    {
      return Registry.load(getRegistryFile(), PlatformInfoHelper.getInstance().getCurrentPlatformId());
    }
    catch (DataHandlerException e)
    {
      throw new IllegalStateException(e.getMessage(), e);
    }
  }

  /** Locks the registry against other installers and gives it for changing; unlockRegistry saves it. */
  public synchronized Registry lockRegistry() throws IOException, DataHandlerException
  {
    if (m_oLocked != null)
      return m_oLocked;
    File lock = new File(getInventoryDirectory(), "registry.lock");
    if (!FileLockService.getFileLockWithLimitedWait(lock, 60, 1000))
      throw new IOException("The registry of " + m_oHome + " is locked by another installer");
    m_oLocked = Registry.load(getRegistryFile(), PlatformInfoHelper.getInstance().getCurrentPlatformId());
    return m_oLocked;
  }

  public synchronized void unlockRegistry() throws IOException
  {
    if (m_oLocked == null)
      return;
    try
    {
      m_oLocked.save(getRegistryFile());
    }
    finally
    {
      m_oLocked = null;
      FileLockService.releaseFileLock(new File(getInventoryDirectory(), "registry.lock"));
    }
  }

  public Collection<DistributionTarget> getInstalledDistributions()
  {
    List<DistributionTarget> out = new ArrayList<DistributionTarget>();
    MetaDataHome mdh = getMetaDataHome();
    for (DistributionInfo d : getRegistry().getDistributions())
    {
      if (d.getFeatures().isEmpty())
        continue;
      Distribution dist = null;
      try
      {
        dist = mdh.getDistribution(d);
      }
      catch (DataHandlerException e)
      {
        dist = null;
      }
      out.add(new DistributionTarget(dist != null ? dist : new Distribution(d.getName(), d.getVersion())));
    }
    return out;
  }

  /** The installed feature sets (their definitions kept in the inventory). */
  public Collection<FeatureSet> getInstalledFeatures()
  {
    Set<FeatureSet> out = new LinkedHashSet<FeatureSet>();
    MetaDataHome mdh = getMetaDataHome();
    for (DistributionInfo d : getRegistry().getDistributions())
      for (FeatureInfo f : d.getFeatures())
      {
        if (!f.getStatus().isInstalled())
          continue;
        FeatureSet fs = null;
        try
        {
          fs = mdh.getFeatureSet(f);
        }
        catch (DataHandlerException e)
        {
          fs = null;
        }
        out.add(fs != null ? fs : new FeatureSet(f.getName(), f.getVersion()));
      }
    return out;
  }

  public FeatureSet getInstalledFeature(Reference r)
  {
    for (FeatureSet f : getInstalledFeatures())
      if (f.getName().equals(r.getName()) && f.getVersion().equals(r.getVersion()))
        return f;
    return null;
  }

  /** The installed components, with the state of their targets. */
  public Collection<ComponentReference> getInstalledComponents()
  {
    Map<Reference, ComponentReference> out = new java.util.LinkedHashMap<Reference, ComponentReference>();
    for (ComponentInfo ci : getRegistryHelper().getInstalledComponentInfos(getRegistry()))
    {
      ComponentReference cr = out.get(new Reference(ci.getName(), ci.getVersion()));
      if (cr == null)
        out.put(new Reference(ci.getName(), ci.getVersion()), cr = new ComponentReference(ci.getName(), ci.getVersion()));
      for (TargetInfo t : ci.getTargets())
        cr.setComponentTargetStatus(t.getQualifier(), Status.installed);
    }
    return new ArrayList<ComponentReference>(out.values());
  }

  public ComponentReference getInstalledComponent(String sName, String sVersion) throws GdrException
  {
    for (ComponentReference c : getInstalledComponents())
      if (c.getName().equals(sName) && c.getVersion().equals(sVersion))
        return c;
    return null;
  }

  /** True when a component of that name and version is installed in the home. */
  public boolean isComponentInstalled(String sName, String sVersion)
  {
    for (ComponentInfo ci : getRegistryHelper().getInstalledComponentInfos(getRegistry()))
      if (ci.getName().equals(sName) && ci.getVersion().equals(sVersion))
        return true;
    return false;
  }

  /** The patches kept in the inventory. */
  public Collection<Patch> getInstalledPatches()
  {
    return PatchHelper.getInstance().getPatches(getInventoryDirectory());
  }

  /** The installed patches that change a component of the feature set. */
  public Collection<Patch> getInstalledPatches(FeatureSet f)
  {
    List<Patch> out = new ArrayList<Patch>();
    for (Patch p : getInstalledPatches())
      for (ComponentReference c : p.getComponents())
        if (f.getComponentReferences().contains(c) && !out.contains(p))
          out.add(p);
    return out;
  }

  public String toString()
  {
    return m_oHome.getPath();
  }
}
