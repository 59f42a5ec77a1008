// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.inputs.apis;

import java.util.LinkedHashMap;
import java.util.Map;

/** The installer's variables by name, in the order they became known. */
public class Variables
{
  private final Map<String, Variable> m_oVars = new LinkedHashMap<String, Variable>();

  public synchronized Variable getVariable(String sName)
  {
    return m_oVars.get(sName);
  }

  /** The variable of the name, made (without value) when it is not known yet. */
  public synchronized Variable define(String sName)
  {
    Variable v = m_oVars.get(sName);
    if (v == null)
      m_oVars.put(sName, v = new Variable(sName, null));
    return v;
  }

  public synchronized void remove(String sName)
  {
    m_oVars.remove(sName);
  }

  /** All known variables, those with and without a value. */
  public synchronized Map<String, Variable> getValidVariables()
  {
    return new LinkedHashMap<String, Variable>(m_oVars);
  }
}
