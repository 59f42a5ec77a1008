package oracle.sysman.oii.oiii;

import oracle.sysman.oii.oiis.OiisVariableOwner;

/**
 * A user class (named by oracle.installer.processOracleHomePlugin) run on the Oracle home once
 * its location is validated.
 */
public interface OiiiOracleHomePlugin
{
  /**
   * The variables of the session, for the plugin to read.
   */
  void setContext(OiisVariableOwner context);

  /**
   * Does the plugin's work on the Oracle home location.
   */
  void doOperation(String sOracleHome) throws Exception;
}
