// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.installation;

import java.io.IOException;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.dao.ftr.ComponentReference;
import com.oracle.cie.gdr.dao.pch.Patch;
import com.oracle.cie.gdr.dao.rgy.ComponentInfo;
import com.oracle.cie.gdr.dao.rgy.Registry;
import com.oracle.cie.gdr.utils.GdrException;

/** The installer of a component archive installation; it also records patches applied to the home. */
public class ComponentArchiveInstaller extends Installer
{
  public ComponentArchiveInstaller(InstallationSession oSession, Object oListener) throws GdrException
  {
    super(oSession, oListener);
  }

  /** Records each patch of the home's inventory on the installed components it changes. */
  public void installPatches() throws IOException, DataHandlerException
  {
    Registry r = getHome().lockRegistry();
    try
    {
      for (Patch p : getHome().getInstalledPatches())
        for (ComponentInfo ci : getHome().getRegistryHelper().getInstalledComponentInfos(r))
          if (p.getComponents().contains(new ComponentReference(ci.getName(), ci.getVersion())))
          {
            ci.removePatches(java.util.Collections.singleton(p));
            ci.addPatch(p);
          }
    }
    finally
    {
      getHome().unlockRegistry();
    }
  }
}
