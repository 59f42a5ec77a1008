/*
 * Base for wizard operations that set up a home. It reads home variables as strings from a
 * variable owner and derives from them the registry key, the value names and their values.
 * Subclasses supply doOperation, and initialize does nothing here.
 */
package oracle.sysman.oii.oiif.oiifw;

import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiip.oiipg.OiipgOracleHomes;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;

/**
 * The base of the steps that set up a home: the home's registry entries
 * (Windows keeps homes under their own key).
 */
public abstract class OiifwBaseHomeSetupWCCE implements OiifbWizOperation
{
  /** the names of the registry values of a home */
  public static final String[] REG_KEYS = {"ORACLE_HOME", "ORACLE_HOME_NAME", "ORACLE_GROUP_NAME"};

  protected OiisVariableOwner m_oVarOwner;

  protected OiifwBaseHomeSetupWCCE(OiisVariableOwner oVarOwner)
  {
    m_oVarOwner = oVarOwner;
  }

  public void initialize()
  {
  }

  protected String value(String sVar)
  {
    OiisVariable v = (m_oVarOwner == null) ? null : m_oVarOwner.getVariable(sVar);
    Object o = (v == null) ? null : v.getValue();
    // An unset variable and a missing owner both give null, which the helpers below pass on.
    return (o == null) ? null : o.toString();
  }

  /** whether the home still needs its own registry key */
  protected boolean is10gRegistrySetupRequired()
  {
    return OiipgOracleHomes.is10gRegistrySetupRequired(value("ORACLE_HOME_NAME"));
  }

  /** the home's key: ORACLE_HOME_KEY, else the one its name gives */
  protected String getHomeKey()
  {
    String sKey = value("ORACLE_HOME_KEY");
    // ORACLE_HOME_KEY, when set, takes precedence over the key derived from ORACLE_HOME_NAME.
    return (sKey != null) ? sKey : OiipgOracleHomes.getHomeKey(value("ORACLE_HOME_NAME"));
  }

  protected String[] getRegKeys()
  {
    // Returns a copy, so callers that change the array leave the shared constant intact.
    return REG_KEYS.clone();
  }

  /** the values of REG_KEYS: the home, its name and its program group */
  protected String[] getRegKeyValues()
  {
    // Index-aligned with REG_KEYS. The third value is read from ORACLE_HOME_FOLDER.
    return new String[] {value("ORACLE_HOME"), value("ORACLE_HOME_NAME"), value("ORACLE_HOME_FOLDER")};
  }
}
