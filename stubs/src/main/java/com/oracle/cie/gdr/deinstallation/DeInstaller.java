// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.deinstallation;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.dependency.DependencyException;
import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.MetaDataHome;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.cpd.Directory;
import com.oracle.cie.gdr.dao.cpd.FileGroup;
import com.oracle.cie.gdr.dao.cpd.FileMap;
import com.oracle.cie.gdr.dao.ftr.ComponentReference;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.dao.rgy.DistributionInfo;
import com.oracle.cie.gdr.dao.rgy.FeatureInfo;
import com.oracle.cie.gdr.dao.rgy.Registry;
import com.oracle.cie.gdr.utils.GdrException;

/**
 * Carries out a removal session: the components only the removed feature sets had go (their
 * files, with removeComponentFiles), then completeDeInstall takes the feature sets out of the
 * home's registry and inventory.
 */
public class DeInstaller
{
  protected final DeInstallationSession m_oSession;
  private final Home m_oHome;
  private final Set<FeatureSet> m_oSelected;

  /** DependencyException: a feature set left in the home needs one removed. */
  public DeInstaller(DeInstallationSession oSession) throws DependencyException
  {
    m_oSession = oSession;
    try
    {
      m_oHome = oSession.getHome();
      m_oSelected = oSession.getSelectedFeatures();
    }
    catch (GdrException e)
    {
      throw new IllegalStateException(e.getMessage(), e);
    }
    for (FeatureSet left : m_oHome.getInstalledFeatures())
    {
      if (m_oSelected.contains(left))
        continue;
      for (Reference dep : left.getDependencies())
        for (FeatureSet s : m_oSelected)
          if (s.getName().equals(dep.getName()))
            throw new DependencyException("Feature set " + left + " needs " + s + ", which would be removed");
    }
  }

  public Home getHome()
  {
    return m_oHome;
  }

  public Set<FeatureSet> getSelectedFeatures()
  {
    return m_oSelected;
  }

  /** The installed components that only the removed feature sets have (their definitions, with the home set). */
  public Set<Component> getComponents()
  {
    Set<Reference> kept = new LinkedHashSet<Reference>();
    for (FeatureSet f : m_oHome.getInstalledFeatures())
      if (!m_oSelected.contains(f))
        kept.addAll(f.getComponentReferences());
    Set<Component> out = new LinkedHashSet<Component>();
    MetaDataHome mdh = m_oHome.getMetaDataHome();
    for (FeatureSet f : m_oSelected)
      for (ComponentReference r : f.getComponentReferences())
      {
        if (kept.contains(r))
          continue;
        try
        {
          Component c = mdh.getComponent(r);
          if (c != null)
          {
            c.setHome(m_oHome.getHome());
            out.add(c);
          }
        }
        catch (DataHandlerException e)
        {
          throw new IllegalStateException(e.getMessage(), e);
        }
      }
    return out;
  }

  /** Deletes the component's files (and the directories that became empty) from the home. */
  public void removeComponentFiles(Component c)
  {
    for (FileMap fm : c.getFileMaps())
    {
      File root = fm.getRootDir().length() == 0 ? m_oHome.getHome() : new File(m_oHome.getHome(), fm.getRootDir());
      remove(fm, root);
    }
  }

  private static void remove(FileGroup g, File dir)
  {
    for (Directory d : g.getDirectories())
      remove(d, d.getDest().length() == 0 ? dir : new File(dir, d.getDest()));
    for (com.oracle.cie.gdr.dao.cpd.File f : g.getFiles())
      new File(dir, f.getDest()).delete();
    String[] left = dir.list();
    if (left != null && left.length == 0)
      dir.delete();
  }

  /** Takes the removed feature sets out of the registry, and the definitions no longer used out of the inventory. */
  public void completeDeInstall() throws IOException, DataHandlerException
  {
    Set<Component> gone = getComponents();
    Registry r = m_oHome.lockRegistry();
    try
    {
      for (Iterator<DistributionInfo> di = r.getDistributions().iterator(); di.hasNext();)
      {
        DistributionInfo d = di.next();
        for (Iterator<FeatureInfo> fi = d.getFeatures().iterator(); fi.hasNext();)
        {
          FeatureInfo f = fi.next();
          for (FeatureSet s : m_oSelected)
            if (s.getName().equals(f.getName()) && s.getVersion().equals(f.getVersion()))
            {
              fi.remove();
              break;
            }
        }
        if (d.getFeatures().isEmpty())
        {
          di.remove();
          new File(m_oHome.getMetaDataHome().getDistributionFile(d).getPath()).delete();
        }
      }
    }
    finally
    {
      m_oHome.unlockRegistry();
    }
    MetaDataHome mdh = m_oHome.getMetaDataHome();
    for (FeatureSet f : m_oSelected)
      mdh.getFeatureSetFile(f).delete();
    for (Component c : gone)
    {
      File def = mdh.getComponentFile(c.getReference());
      def.delete();
      def.getParentFile().delete();
      def.getParentFile().getParentFile().delete();
    }
  }
}
