// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.inventory;

import java.io.File;

public class InventoryUtils
{
  public static final String INV_PTR_FILE = "oraInst.loc";

  /** The home's own inventory pointer file: <home>/oraInst.loc. */
  public static File getInvPtrFileForOracleHome(String sHome, boolean bUnix)
  {
    return new File(sHome, INV_PTR_FILE);
  }
}
