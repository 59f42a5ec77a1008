// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.pch.Patch;
import com.oracle.cie.gdr.dao.rgy.ComponentInfo;
import com.oracle.cie.gdr.dao.rgy.DistributionInfo;
import com.oracle.cie.gdr.dao.rgy.FeatureInfo;
import com.oracle.cie.gdr.dao.rgy.Registry;
import com.oracle.cie.gdr.helpers.PatchHelper;
import com.oracle.cie.gdr.helpers.PlatformInfoHelper;

/**
 * The home of the installer itself while it updates itself: it knows only the components it was
 * started with (its bootstrap components), recorded in its registry as the distribution
 * "bootstrap", and the patches applied to it.
 */
public class DummyHome
{
  public static final String BOOTSTRAP = "bootstrap";

  private static final DummyHome s_oInstance = new DummyHome();

  private final Map<File, Registry> m_oRegistries = new HashMap<File, Registry>();
  private final Map<File, List<Patch>> m_oPatches = new HashMap<File, List<Patch>>();

  public static DummyHome getInstance()
  {
    return s_oInstance;
  }

  private static File key(File f)
  {
    return f.getAbsoluteFile();
  }

  /** Records the components as installed in the home and saves its registry. */
  public synchronized void saveBootstrapComponents(File oHome, Set<Reference> comps) throws IOException, DataHandlerException
  {
    Registry r = getRegistry(oHome);
    DistributionInfo d = r.getDistribution(BOOTSTRAP, "0", true);
    d.getFeatures().clear();
    FeatureInfo f = new FeatureInfo(BOOTSTRAP, "0");
    f.setSession(System.currentTimeMillis());
    for (Reference c : comps)
      f.getComponents().add(new ComponentInfo(c.getName(), c.getVersion()));
    d.getFeatures().add(f);
    setRegistry(oHome, r);
  }

  public synchronized Registry getRegistry(File oHome) throws DataHandlerException
  {
    Registry r = m_oRegistries.get(key(oHome));
    if (r == null)
    {
      r = Registry.load(new Home(oHome).getRegistryFile(), PlatformInfoHelper.getInstance().getCurrentPlatformId());
      m_oRegistries.put(key(oHome), r);
    }
    return r;
  }

  public synchronized void setRegistry(File oHome, Registry r) throws IOException
  {
    m_oRegistries.put(key(oHome), r);
    r.save(new Home(oHome).getRegistryFile());
  }

  /** Keeps the patch for the home (and in its inventory's patches). */
  public synchronized void savePatch(File oHome, Patch p) throws IOException
  {
    List<Patch> l = m_oPatches.get(key(oHome));
    if (l == null)
      m_oPatches.put(key(oHome), l = new ArrayList<Patch>());
    l.remove(p);
    l.add(p);
    File dir = new File(new Home(oHome).getInventoryDirectory(), "patches");
    p.save(new File(dir, PatchHelper.getInstance().getPatchFileName(p)));
  }

  public synchronized Collection<Patch> getCachedPatches(File oHome)
  {
    List<Patch> l = m_oPatches.get(key(oHome));
    return (l == null) ? new ArrayList<Patch>() : new ArrayList<Patch>(l);
  }
}
