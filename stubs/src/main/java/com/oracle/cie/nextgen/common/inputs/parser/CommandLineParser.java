// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.inputs.parser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits an installer command line: "-name" is an option (the names in VALUE_OPTIONS take the
 * next argument as value, "-J..." are for the virtual machine and skipped), "name=value" sets a
 * variable, or an option when the name has a dot (oracle.installer.x=y). Anything else is an
 * unknown argument.
 */
public class CommandLineParser
{
  public static final String[] VALUE_OPTIONS = { "responseFile", "invPtrLoc", "jreLoc", "logLevel", "paramFile",
                                                 "logDir", "sourceLoc" };

  private final Map<String, String> m_oOptions = new LinkedHashMap<String, String>();
  private final Map<String, String> m_oVariables = new LinkedHashMap<String, String>();
  private final java.util.List<String> m_oUnknown = new java.util.ArrayList<String>();

  public CommandLineParser(String[] args)
  {
    for (int i = 0; args != null && i < args.length; i++)
    {
      String a = (args[i] == null) ? "" : args[i].trim();
      if (a.length() == 0)
        continue;
      int eq = a.indexOf('=');
      if (a.startsWith("-"))
      {
        String name = a.substring(1);
        if (name.startsWith("J"))
          continue;
        String value = "true";
        if (isValueOption(name) && i + 1 < args.length)
          value = args[++i].trim();
        m_oOptions.put(name, value);
      }
      else if (eq > 0)
      {
        String name = a.substring(0, eq).trim();
        String value = stripQuotes(a.substring(eq + 1).trim());
        if (name.indexOf('.') > 0)
          m_oOptions.put(name, value);
        else
          m_oVariables.put(name, value);
      }
      else
        m_oUnknown.add(a);
    }
  }

  private static boolean isValueOption(String sName)
  {
    for (String s : VALUE_OPTIONS)
      if (s.equalsIgnoreCase(sName))
        return true;
    return false;
  }

  private static String stripQuotes(String s)
  {
    return (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) ? s.substring(1, s.length() - 1) : s;
  }

  /** True when the option was given (bIgnoreCase: whatever the case of its letters). */
  public boolean isOptionPassed(String sName, boolean bIgnoreCase)
  {
    for (String k : m_oOptions.keySet())
      if (bIgnoreCase ? k.equalsIgnoreCase(sName) : k.equals(sName))
        return true;
    return false;
  }

  /** Options as given, without dash, with their values ("true" for a flag). */
  public Map<String, String> getOptions()
  {
    return m_oOptions;
  }

  /** The name=value variables. */
  public Map<String, String> getVariables()
  {
    return m_oVariables;
  }

  public java.util.List<String> getUnknownArguments()
  {
    return m_oUnknown;
  }
}
