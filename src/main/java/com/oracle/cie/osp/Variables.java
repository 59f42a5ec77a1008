/*
 * Keeps one lazily created, process-wide table of installer variables keyed by name in insertion
 * order, and acts as their variable owner. The constructor seeds the home and prerequisite
 * variables, then eight string and four string-list session variables, all without a value.
 * addProductVariables later adds one string variable for each name not yet known. Every access
 * synchronizes, and reset drops the instance so the next getInstance rebuilds it from the session
 * variables only; a caller still holding the old instance keeps seeing its variables.
 */
package com.oracle.cie.osp;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionContextConstants;
import oracle.sysman.oii.oiis.OiisDataTypes;
import oracle.sysman.oii.oiis.OiisPreRequisiteVar;
import oracle.sysman.oii.oiis.OiisProdHomeVar;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;

/**
 * The installer variables the packaging tool knows in this process: the session variables every
 * install has (ORACLE_HOME, PROD_HOME, ...) and the product variables of the components read so
 * far. Components get their installer variables from here.
 */
public class Variables implements OiisVariableOwner
{
  /**
   * Null until the first getInstance and again after reset.
   */
  private static Variables s_oInstance;

  /**
   * Insertion order is kept, and getVariableNames and getAllVariables return variables in that
   * order.
   */
  private final Map<String, OiisVariable> m_oVariables = new LinkedHashMap<String, OiisVariable>();

  private Variables()
  {
    // Each variable is created with this table as its owner.
    addVariable(new OiisProdHomeVar(this));
    addVariable(new OiisPreRequisiteVar(this));
    String[] asStrings = { OiicSessionContextConstants.ORACLE_HOME_VAR_NAME,
                           OiicSessionContextConstants.ORACLE_HOME_NAME_VAR_NAME,
                           OiicSessionContextConstants.ORACLE_BASE_VAR_NAME,
                           OiicSessionContextConstants.INVENTORY_LOCATION,
                           OiicSessionContextConstants.FROM_LOCATION,
                           OiicSessionContextConstants.INSTALL_TYPE,
                           OiicSessionContextConstants.DISTRIBUTION_NAME,
                           OiicSessionContextConstants.DISTRIBUTION_VERSION };
    for (String s : asStrings)
      addVariable(new OiisVariable(this, s, OiisDataTypes.STRING, null));
    String[] asLists = { OiicSessionContextConstants.COMPONENT_LANGUAGES,
                         OiicSessionContextConstants.SELECTED_LANGUAGES,
                         OiicSessionContextConstants.TOPLEVEL_COMPONENT,
                         OiicSessionContextConstants.DEINSTALL_LIST };
    for (String s : asLists)
      addVariable(new OiisVariable(this, s, OiisDataTypes.STRINGLIST, null));
  }

  public static synchronized Variables getInstance()
  {
    if (s_oInstance == null)
      s_oInstance = new Variables();
    return s_oInstance;
  }

  /** Forgets the product variables: the next getInstance() starts again from the session variables. */
  public static synchronized void reset()
  {
    s_oInstance = null;
  }

  /**
   * Adds the product variables of a component (name to default value); a known name keeps its
   * variable.
   */
  public synchronized void addProductVariables(Map<String, ?> oProductVariables)
  {
    if (oProductVariables == null)
      return;
    for (Map.Entry<String, ?> e : oProductVariables.entrySet())
    {
      // The first definition wins. If two components define X with defaults "a" and then "b", X
      // keeps "a", and a session variable is never replaced by a product variable.
      if (!m_oVariables.containsKey(e.getKey()))
        addVariable(new OiisVariable(this, e.getKey(), OiisDataTypes.STRING, e.getValue()));
    }
  }

  public synchronized Set<String> getVariableNames()
  {
    // Returns a copy, so later additions do not show in a set already handed out, and callers
    // cannot change it.
    return Collections.unmodifiableSet(new java.util.LinkedHashSet<String>(m_oVariables.keySet()));
  }

  public synchronized OiisVariable getVariable(String sName)
  {
    return m_oVariables.get(sName);
  }

  public synchronized void addVariable(OiisVariable oVar)
  {
    // Unlike addProductVariables, this replaces any variable already held under the same name.
    m_oVariables.put(oVar.getName(), oVar);
  }

  /** Not part of an install session. */
  public OiicPullSession getSession()
  {
    // Always null, so code that asks this owner for its session gets none.
    return null;
  }

  public synchronized Enumeration getAllVariables()
  {
    // Enumerates a snapshot, so adding variables during the enumeration does not disturb it.
    return Collections.enumeration(new java.util.ArrayList<OiisVariable>(m_oVariables.values()));
  }
}
