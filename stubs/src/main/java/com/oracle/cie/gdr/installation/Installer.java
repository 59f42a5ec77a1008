// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.installation;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.ComponentTarget;
import com.oracle.cie.gdr.FileTarget;
import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.MetaDataHome;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.dbd.Distribution;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.dao.rgy.ComponentInfo;
import com.oracle.cie.gdr.dao.rgy.DistributionInfo;
import com.oracle.cie.gdr.dao.rgy.FeatureInfo;
import com.oracle.cie.gdr.dao.rgy.Registry;
import com.oracle.cie.gdr.dao.rgy.TargetInfo;
import com.oracle.cie.gdr.libraries.LibraryKey;
import com.oracle.cie.gdr.libraries.LibraryProcessorManager;
import com.oracle.cie.gdr.libraries.LibraryTargetHolder;
import com.oracle.cie.gdr.maven.PomProcessor;
import com.oracle.cie.gdr.utils.GdrException;
import com.oracle.cie.gdr.utils.Xml;

/**
 * Carries out an installation session. The caller copies the files (the archives of the
 * component targets) and tells the installer when each feature set, component and target starts
 * and is done; the installer records what is done in the home: the definitions in its inventory
 * and the registry, as each feature set is done.
 */
public class Installer
{
  protected final InstallationSession m_oSession;
  private final Home m_oHome;
  private final long m_lSession = System.currentTimeMillis();
  private final Map<Reference, ComponentInfo> m_oDone = new HashMap<Reference, ComponentInfo>();
  private Map<FeatureSet, LibraryTargetHolder> m_oLibraries;

  private final Object m_oListener;

  /** oListener: told of the progress by the caller's copy (kept for it), or null. */
  public Installer(InstallationSession oSession, Object oListener) throws GdrException
  {
    m_oSession = oSession;
    m_oHome = oSession.getHome();
    m_oListener = oListener;
  }

  public InstallationSession getSession()
  {
    return m_oSession;
  }

  public File getHomeDir()
  {
    return m_oHome.getHome();
  }

  public Home getHome()
  {
    return m_oHome;
  }

  /** The ship home (metadata directory) installed from. */
  public File getMetaDataHomeDir()
  {
    return m_oSession.getMetaDataHomeDir();
  }

  public Distribution getDistribution()
  {
    return m_oSession.getDistribution();
  }

  public Set<FeatureSet> getSelectedFeatures() throws GdrException
  {
    Set<FeatureSet> out = new LinkedHashSet<FeatureSet>(m_oSession.getSelectedFeatureSets());
    for (FeatureSet f : out)
      resolveRemoved(f);
    return out;
  }

  private Component installed(Reference r) throws DataHandlerException
  {
    Component c = m_oHome.getMetaDataHome().getComponent(r);
    if (c != null)
      c.setHome(getHomeDir());
    return c;
  }

  private void resolveRemoved(FeatureSet f) throws GdrException
  {
    if (!f.getRemovedComponents().isEmpty() || f.getRemovedComponentReferences().isEmpty())
      return;
    try
    {
      for (Reference r : f.getRemovedComponentReferences())
      {
        Component c = installed(r);
        if (c != null)
          f.getRemovedComponents().add(c);
      }
    }
    catch (DataHandlerException e)
    {
      throw new GdrException(e);
    }
  }

  /** The components (to install) of the feature set, with the installed ones they replace. */
  public Set<Component> getComponents(FeatureSet f) throws GdrException
  {
    Set<Component> out = new LinkedHashSet<Component>();
    for (Component c : m_oSession.getSelectedComponents())
      if (f.getComponentReferences().contains(c.getReference()))
      {
        resolveReplaces(c);
        out.add(c);
      }
    return out;
  }

  private void resolveReplaces(Component c) throws GdrException
  {
    if (!c.getReplaces().isEmpty() || c.getReplacesReferences().isEmpty())
      return;
    try
    {
      for (Reference r : c.getReplacesReferences())
      {
        Component old = installed(r);
        if (old != null)
          c.getReplaces().add(old);
      }
    }
    catch (DataHandlerException e)
    {
      throw new GdrException(e);
    }
  }

  /** All components the installation brings. */
  public Set<Component> getComponents()
  {
    return m_oSession.getSelectedComponents();
  }

  public Set<Component> getSelectedComponents()
  {
    return m_oSession.getSelectedComponents();
  }

  public long getRequiredSpace()
  {
    return m_oSession.getTotalInstallationSize();
  }

  private boolean inRegistry(String sFeature, String sVersion)
  {
    for (DistributionInfo d : m_oHome.getRegistry().getDistributions())
      for (FeatureInfo f : d.getFeatures())
        if (f.getName().equals(sFeature) && f.getVersion().equals(sVersion) && f.getStatus().isInstalled())
          return true;
    return false;
  }

  /** False when the feature set is in the home already with every target its components have here (nothing to copy). */
  public boolean startFeatureInstall(FeatureSet f)
  {
    if (!inRegistry(f.getName(), f.getVersion()))
      return true;
    try
    {
      for (Component c : getComponents(f))
      {
        ComponentInfo ci = installedInfo(c);
        if (ci != null && hasNewTargets(c, ci))
          return true;
      }
    }
    catch (GdrException e)
    {
      // the components are then unknown: nothing to copy
    }
    return false;
  }

  private ComponentInfo installedInfo(Component c)
  {
    return m_oHome.getRegistryHelper().getComponentInfo(
      m_oHome.getRegistryHelper().getInstalledComponentInfos(m_oHome.getRegistry()), c.getName(), c.getVersion());
  }

  private static boolean hasTarget(ComponentInfo ci, ComponentTarget t)
  {
    for (TargetInfo ti : ci.getTargets())
      if (ti.getQualifier() != null && ti.getQualifier().equals(t.getReferenceQualifier()))
        return true;
    return false;
  }

  private static boolean hasNewTargets(Component c, ComponentInfo ci)
  {
    for (ComponentTarget t : c.getComponentTargets())
      if (!hasTarget(ci, t))
        return true;
    return false;
  }

  /** False when the component is in the home already (another feature set brought it) with all these targets (languages). */
  public boolean startComponentInstall(Component c)
  {
    ComponentInfo ci = installedInfo(c);
    if (ci != null)
    {
      m_oDone.put(c.getReference(), ci);
      return hasNewTargets(c, ci);
    }
    m_oDone.put(c.getReference(), new ComponentInfo(c.getName(), c.getVersion()));
    return true;
  }

  /** False when the target is in the home already. */
  public boolean startComponentTargetInstall(ComponentTarget t)
  {
    ComponentInfo ci = m_oDone.get(t.getComponent().getReference());
    return ci == null || !hasTarget(ci, t);
  }

  public void completeComponentTargetInstall(ComponentTarget t)
  {
    ComponentInfo ci = m_oDone.get(t.getComponent().getReference());
    if (ci == null)
      m_oDone.put(t.getComponent().getReference(), ci = new ComponentInfo(t.getComponent().getName(), t.getComponent().getVersion()));
    for (TargetInfo ti : ci.getTargets())
      if (ti.getQualifier() != null && ti.getQualifier().equals(t.getReferenceQualifier()))
        return;
    ci.getTargets().add(new TargetInfo(t.getSource(), t.getComponentFileMap().getRootDir(), t.getReferenceQualifier()));
    for (FileTarget ft : t.getFileTargets())
      if (!ft.isDirectory() && ft.getDest().endsWith("pom.xml"))
        PomProcessor.addPendingPOM(new File(getHomeDir(), ft.getDest()));
  }

  /** Keeps the component's definition in the home's inventory. */
  public void completeComponentInstall(Component c) throws IOException
  {
    c.save(m_oHome.getMetaDataHome().getComponentFile(c.getReference()));
  }

  /** Records the feature set, with its components, in the home's inventory and registry. */
  public void completeFeatureInstall(FeatureSet f) throws IOException, GdrException
  {
    MetaDataHome mdh = m_oHome.getMetaDataHome();
    f.save(mdh.getFeatureSetFile(f));
    Distribution d = getDistribution();
    d.save(mdh.getDistributionFile(d));
    try
    {
      Registry r = m_oHome.lockRegistry();
      try
      {
        DistributionInfo di = r.getDistribution(d.getName(), d.getVersion(), true);
        for (DistributionInfo other : r.getDistributions())
          for (Iterator<FeatureInfo> it = other.getFeatures().iterator(); it.hasNext();)
          {
            FeatureInfo old = it.next();
            if (old.getName().equals(f.getName()) && (old.getVersion().equals(f.getVersion()) || f.isUpgrades()))
              it.remove();
            else
              for (Iterator<ComponentInfo> ci = old.getComponents().iterator(); ci.hasNext();)
              {
                ComponentInfo c = ci.next();
                if (f.getRemovedComponentReferences().contains(new Reference(c.getName(), c.getVersion())))
                  ci.remove();
              }
          }
        FeatureInfo fi = new FeatureInfo(f.getName(), f.getVersion());
        fi.setSession(m_lSession);
        for (Component c : getComponents(f))
        {
          ComponentInfo ci = m_oDone.get(c.getReference());
          fi.getComponents().add(ci != null ? ci : new ComponentInfo(c.getName(), c.getVersion()));
        }
        di.getFeatures().add(fi);
      }
      finally
      {
        m_oHome.unlockRegistry();
      }
    }
    catch (DataHandlerException e)
    {
      throw new GdrException(e);
    }
  }

  /** The patches the distribution ships to apply after the install (the directory "patches" of its ship home); null when none. */
  public com.oracle.cie.gdr.dao.pai.PatchAttachmentInfo getPatchAttachmentInfo()
  {
    File dir = getMetaDataHomeDir() == null ? null : new File(getMetaDataHomeDir(), "patches");
    String[] names = dir == null ? null : dir.list();
    if (names == null || names.length == 0)
      return null;
    com.oracle.cie.gdr.dao.pai.PatchAttachmentInfo info = new com.oracle.cie.gdr.dao.pai.PatchAttachmentInfo(dir);
    info.getPatchInfos().addAll(java.util.Arrays.asList(names));
    return info;
  }

  /** The feature sets to post-process (their libraries made) after the copy. */
  public Set<FeatureSet> getPostProcessFeatures() throws GdrException
  {
    return getSelectedFeatures();
  }

  /** Asks for the feature set's libraries to be made (LibraryProcessorManager.processLibraries makes them). */
  public void processPostFeatureOperation(FeatureSet f) throws GdrException
  {
    LibraryTargetHolder h = getLibraryTargets().get(f);
    if (h == null)
      return;
    for (LibraryKey k : h.getLibraryKeys())
      LibraryProcessorManager.addLibrary(k, m_oHome.getInventoryDirectory());
    for (LibraryKey k : h.getFeatureLibraryKeys())
      LibraryProcessorManager.addLibrary(k, m_oHome.getInventoryDirectory());
  }

  /** The libraries of each chosen feature set, with those of the feature sets it needs. */
  public synchronized Map<FeatureSet, LibraryTargetHolder> getLibraryTargets() throws GdrException
  {
    if (m_oLibraries != null)
      return m_oLibraries;
    m_oLibraries = new LinkedHashMap<FeatureSet, LibraryTargetHolder>();
    Set<FeatureSet> sel = getSelectedFeatures();
    for (FeatureSet f : sel)
    {
      LibraryTargetHolder h = new LibraryTargetHolder();
      for (Element l : f.getLibraryDefinitions())
      {
        LibraryKey k = new LibraryKey(l.getAttribute("name"), new File(getHomeDir(), l.getAttribute("file")), Xml.flag(l, "feature"));
        for (Element m : Xml.children(l, "member"))
          k.getMembers().add(new File(getHomeDir(), m.getAttribute("path")));
        h.add(k);
      }
      m_oLibraries.put(f, h);
    }
    for (FeatureSet f : sel)
      for (Reference dep : f.getDependencies())
        for (FeatureSet o : sel)
          if (o.getName().equals(dep.getName()) && o != f)
            m_oLibraries.get(f).getDependencies().add(m_oLibraries.get(o));
    return m_oLibraries;
  }
}
