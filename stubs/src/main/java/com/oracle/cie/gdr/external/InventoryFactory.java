// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.DummyHome;
import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.MetaDataHome;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.pch.Patch;
import com.oracle.cie.gdr.dao.rgy.ComponentInfo;
import com.oracle.cie.gdr.dao.rgy.DistributionInfo;
import com.oracle.cie.gdr.dao.rgy.FeatureInfo;
import com.oracle.cie.gdr.dao.rgy.Registry;
import com.oracle.cie.gdr.helpers.RegistryHelper;
import com.oracle.cie.gdr.utils.GdrException;

/** Gives the inventory of a home (read from its registry and metadata; a self-updating installer's from its bootstrap list). */
public class InventoryFactory
{
  public static OracleHomeInventory getOracleHomeInventory(final File oHome) throws InventoryException
  {
    if (oHome == null || !oHome.isDirectory())
      throw new InventoryException("Not a home directory: " + oHome);
    final Home home;
    try
    {
      home = Home.getHome(oHome);
    }
    catch (GdrException e)
    {
      throw new InventoryException(e);
    }
    return new OracleHomeInventory()
    {
      private Registry registry() throws InventoryException
      {
        try
        {
          Registry r = home.getRegistry();
          return r.getDistributions().isEmpty() ? DummyHome.getInstance().getRegistry(oHome) : r;
        }
        catch (RuntimeException | DataHandlerException e)
        {
          throw new InventoryException(e);
        }
      }

      public Collection<Component> getComponents() throws InventoryException
      {
        List<Component> out = new ArrayList<Component>();
        MetaDataHome mdh = home.getMetaDataHome();
        for (final ComponentInfo ci : RegistryHelper.getInstance().getInstalledComponentInfos(registry()))
        {
          com.oracle.cie.gdr.dao.cpd.Component c = null;
          try
          {
            c = mdh.getComponent(ci);
          }
          catch (DataHandlerException e)
          {
            throw new InventoryException(e);
          }
          if (c != null)
          {
            c.setHome(home.getHome());
            out.add(FeatureSetView.view(c));
          }
          else
            out.add(new Component()
            {
              public String getName() { return ci.getName(); }
              public String getVersion() { return ci.getVersion(); }
              public List<FileMap> getFileMaps() { return new ArrayList<FileMap>(); }
              public Set<File> getProductDirs() { return Collections.singleton(home.getHome()); }
              public String toString() { return ci.toString(); }
            });
        }
        return out;
      }

      public Collection<Component> getInstalledComponents() throws InventoryException
      {
        return getComponents();
      }

      public Component getInstalledComponent(String sName, String sVersion) throws InventoryException
      {
        for (Component c : getComponents())
          if (c.getName().equals(sName) && c.getVersion().equals(sVersion))
            return c;
        return null;
      }

      public com.oracle.cie.gdr.external.Patch getInstalledPatch(String sPatchId) throws InventoryException
      {
        List<Patch> all = new ArrayList<Patch>(home.getInstalledPatches());
        all.addAll(DummyHome.getInstance().getCachedPatches(oHome));
        for (Patch p : all)
          if (p.getPatchId().equals(sPatchId))
            return p;
        return null;
      }

      public boolean isComponentInstalled(String sName, String sVersion) throws InventoryException
      {
        return getInstalledComponent(sName, sVersion) != null;
      }

      public boolean isDistributionInstalled(String sName, String sVersion) throws InventoryException
      {
        DistributionInfo d = registry().getDistribution(sName, sVersion, false);
        return d != null && !d.getFeatures().isEmpty();
      }

      public boolean isFeatureSetinstalled(String sName, String sVersion) throws InventoryException
      {
        for (DistributionInfo d : registry().getDistributions())
          for (FeatureInfo f : d.getFeatures())
            if (f.equals(new Reference(sName, sVersion)) && f.getStatus().isInstalled())
              return true;
        return false;
      }
    };
  }
}
