// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.services;

import java.util.HashMap;
import java.util.Map;

/** Values of variables for substitution: global ones, and those of a namespace (a component's). */
public class VariableResolverService
{
  private static final VariableResolverService s_oInstance = new VariableResolverService();

  private final Map<String, String> m_oGlobal = new HashMap<String, String>();
  private final Map<String, Map<String, String>> m_oSpaces = new HashMap<String, Map<String, String>>();

  public static VariableResolverService getVariableResolverService()
  {
    return s_oInstance;
  }

  public synchronized void set(Map<String, String> values)
  {
    if (values != null)
      m_oGlobal.putAll(values);
  }

  public synchronized void set(String sNamespace, Map<String, String> values)
  {
    if (sNamespace == null)
    {
      set(values);
      return;
    }
    Map<String, String> m = m_oSpaces.get(sNamespace);
    if (m == null)
      m_oSpaces.put(sNamespace, m = new HashMap<String, String>());
    if (values != null)
      m.putAll(values);
  }

  /** The value in the namespace, else the global one, else null. */
  public synchronized String resolve(String sNamespace, String sName)
  {
    Map<String, String> m = (sNamespace == null) ? null : m_oSpaces.get(sNamespace);
    if (m != null && m.containsKey(sName))
      return m.get(sName);
    return m_oGlobal.get(sName);
  }
}
