// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.helpers;

import java.io.File;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.dao.dei.DeInstallInfo;

public class DeInstallInfoHelper
{
  private static final DeInstallInfoHelper s_oInstance = new DeInstallInfoHelper();

  public static DeInstallInfoHelper getInstance()
  {
    return s_oInstance;
  }

  /** The home's deinstallation information file (inventory/deinstall.xml). */
  public File getDeInstallInfoFile(File oInventory)
  {
    return new File(oInventory, "deinstall.xml");
  }

  public DeInstallInfo getDeInstallInfo(File f) throws DataHandlerException
  {
    return DeInstallInfo.load(f);
  }
}
