// Stand-in for the maker's quick-start configuration tool (written from this project's calls).
// The project loads it by reflection from <home>/oracle_common/modules/features/cieCfg_wls_lib.jar
// with no parent class loader, so it uses only JDK classes.
package com.oracle.cie.config.quickstart.dao;

import java.io.IOException;

/** Hands out the quick-start template of a home. */
public class ConfigQStartDAOFactory
{
  private ConfigQStartDAOFactory()
  {
  }

  /**
   * The template read from the file.
   *
   * @param sOracleHome the home the template configures
   * @param sQStartFile the template: a properties file (see {@link ConfigQStartDAO})
   */
  public static ConfigQStartDAO getConfigQStartDAO(String sOracleHome, String sQStartFile) throws IOException
  {
    return new ConfigQStartDAO(sOracleHome, sQStartFile);
  }
}
