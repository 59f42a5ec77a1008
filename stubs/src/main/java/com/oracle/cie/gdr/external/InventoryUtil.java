// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.dao.rgy.ComponentInfo;
import com.oracle.cie.gdr.dao.rgy.TargetInfo;
import com.oracle.cie.gdr.helpers.RegistryHelper;
import com.oracle.cie.gdr.utils.GdrException;

/** Questions on a home for patching tools. */
public class InventoryUtil
{
  private final File m_oHome;

  public InventoryUtil(File oHome)
  {
    m_oHome = oHome;
  }

  /** The top directories (relative to the home) the installed components are in. */
  public Set<String> getProductDirectories() throws GdrException
  {
    Set<String> out = new LinkedHashSet<String>();
    for (ComponentInfo c : RegistryHelper.getInstance().getInstalledComponentInfos(Home.getHome(m_oHome).getRegistry()))
      for (TargetInfo t : c.getTargets())
      {
        String l = (t.getLocation() == null) ? "" : t.getLocation().replace('\\', '/');
        String top = l.split("/")[0];
        if (top.length() > 0)
          out.add(top);
      }
    return out;
  }
}
