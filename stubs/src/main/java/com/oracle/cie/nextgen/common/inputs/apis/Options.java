// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.inputs.apis;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The options given on the command line, by their property names (oracle.installer.silent for
 * -silent). A flag's value is "true".
 */
public class Options
{
  /** One option and its value. */
  public static class Option
  {
    private final String m_sName;
    private final String m_sValue;

    public Option(String sName, String sValue)
    {
      m_sName = sName;
      m_sValue = sValue;
    }

    public String getName()
    {
      return m_sName;
    }

    public Object getValue()
    {
      return m_sValue;
    }
  }

  private final Map<String, Option> m_oOptions = new LinkedHashMap<String, Option>();

  public void add(String sName, String sValue)
  {
    m_oOptions.put(sName, new Option(sName, sValue));
  }

  /** The option, or one without value when it was not given. */
  public Option getOption(String sName)
  {
    Option o = m_oOptions.get(sName);
    return (o == null) ? new Option(sName, null) : o;
  }

  public boolean isSet(String sName)
  {
    return m_oOptions.containsKey(sName);
  }

  public Map<String, Option> getAll()
  {
    return m_oOptions;
  }
}
