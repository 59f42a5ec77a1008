// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.helpers;

import java.util.Set;

import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.nfo.InstallerInfo;

public class InstallerInfoHelper
{
  private static final InstallerInfoHelper s_oInstance = new InstallerInfoHelper();

  public static InstallerInfoHelper getInstance()
  {
    return s_oInstance;
  }

  /** Installer information that leaves the components out of an installation. */
  public InstallerInfo createComponentFilterInstallerInfo(Set<Reference> comps)
  {
    InstallerInfo i = new InstallerInfo();
    if (comps != null)
      i.getFilteredComponents().addAll(comps);
    return i;
  }
}
