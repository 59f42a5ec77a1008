// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.inputs.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import com.oracle.cie.nextgen.common.inputs.apis.Inputs;
import com.oracle.cie.nextgen.common.inputs.apis.Options;
import com.oracle.cie.nextgen.common.inputs.apis.Variable;
import com.oracle.cie.nextgen.common.inputs.apis.Variables;
import com.oracle.cie.nextgen.common.inputs.enums.OperationModeType;
import com.oracle.cie.nextgen.common.inputs.parser.CommandLineParser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The inputs of a run. A command-line option "-x" becomes the system property
 * oracle.installer.x (its value, or "true"); "a.b=v" the property a.b. The variables are those of
 * the command line and those set later, with the product variables of the files named by the
 * property variables.xml.location (comma separated; each element with a name attribute is a
 * variable, with optional value and mandatory attributes) known first.
 */
public class InputsImpl implements Inputs
{
  private static final String PREFIX = "oracle.installer.";
  private static final String[] HELP = { "help", "h", "?", "usage" };

  private final Variables m_oVariables = new Variables();
  private final Options m_oOptions = new Options();
  private final List<String> m_oErrors = new ArrayList<String>();
  private final List<String> m_oCmdLineNames = new ArrayList<String>();
  private OperationModeType m_oMode = OperationModeType.INSTALL;
  private boolean m_bHelp;

  public InputsImpl()
  {
    loadProductVariables();
  }

  private void loadProductVariables()
  {
    String files = System.getProperty("variables.xml.location");
    if (files == null)
      return;
    for (String f : files.split(","))
    {
      if (f.trim().length() == 0 || !new File(f.trim()).isFile())
        continue;
      try
      {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        NodeList nl = dbf.newDocumentBuilder().parse(new File(f.trim())).getElementsByTagName("*");
        for (int i = 0; i < nl.getLength(); i++)
        {
          Element e = (Element) nl.item(i);
          if (!e.hasAttribute("name") || m_oVariables.getVariable(e.getAttribute("name")) != null)
            continue;
          Variable v = m_oVariables.define(e.getAttribute("name"));
          v.setProductVariable(true);
          v.setMandatory(Boolean.parseBoolean(e.getAttribute("mandatory")));
          if (e.hasAttribute("value"))
            v.setValue(e.getAttribute("value"));
        }
      }
      catch (Exception e)
      {
        m_oErrors.add("Cannot read the variables file " + f + ": " + e.getMessage());
      }
    }
  }

  public synchronized boolean parseCommandLineArgs(String[] args) throws InputHandlerException
  {
    CommandLineParser p = new CommandLineParser(args);
    for (Map.Entry<String, String> e : p.getOptions().entrySet())
    {
      String name = e.getKey();
      for (String h : HELP)
        m_bHelp |= h.equalsIgnoreCase(name);
      OperationModeType t = OperationModeType.fromMode(name);
      if (t != null)
        m_oMode = t;
      String prop = (name.indexOf('.') > 0) ? name : PREFIX + name;
      m_oOptions.add(prop, e.getValue());
      m_oCmdLineNames.add(prop);
      System.setProperty(prop, e.getValue());
    }
    for (Map.Entry<String, String> e : p.getVariables().entrySet())
    {
      setVariable(e.getKey(), e.getValue());
      m_oCmdLineNames.add(e.getKey());
    }
    for (String u : p.getUnknownArguments())
      m_oErrors.add("Invalid command line argument: " + u);
    return p.getUnknownArguments().isEmpty();
  }

  public synchronized List<String> getErrorMessages()
  {
    return new ArrayList<String>(m_oErrors);
  }

  public Map<String, String> getHelpDetails()
  {
    Map<String, String> m = new LinkedHashMap<String, String>();
    m.put("-help", "-help : Shows this help.");
    m.put("-silent", "-silent : Runs without windows; values come from the command line or a response file.");
    m.put("-responseFile", "-responseFile <file> : The response file with the values of the variables.");
    m.put("-invPtrLoc", "-invPtrLoc <file> : The inventory pointer file to use.");
    m.put("-clone", "-clone : Registers a copied home under a new name.");
    m.put("-deinstall", "-deinstall : Removes an installed home.");
    m.put("-addLangs", "-addLangs : Adds languages to a home.");
    m.put("-attachHome", "-attachHome : Adds a home to the central inventory.");
    m.put("-detachHome", "-detachHome : Removes a home from the central inventory.");
    m.put("-debug", "-debug : Logs debugging detail.");
    m.put("-logLevel", "-logLevel <level> : The level of the log (severe, warning, info, fine, finest).");
    m.put("NAME=VALUE", "NAME=VALUE : Sets a variable, e.g. ORACLE_HOME=<dir>.");
    return m;
  }

  public boolean isHelpRequested()
  {
    return m_bHelp;
  }

  public OperationModeType getOperationModeType()
  {
    return m_oMode;
  }

  public Options getOptions()
  {
    return m_oOptions;
  }

  public boolean isOptionSet(String sName)
  {
    return m_oOptions.isSet(sName);
  }

  public synchronized boolean passedAsCmdLine(String sName)
  {
    return m_oCmdLineNames.contains(sName);
  }

  public Variables getVariables()
  {
    return m_oVariables;
  }

  public Map<String, Variable> getValidVariables()
  {
    return m_oVariables.getValidVariables();
  }

  public Map<String, Variable> getInstallerVariables()
  {
    Map<String, Variable> m = new LinkedHashMap<String, Variable>();
    for (Variable v : m_oVariables.getValidVariables().values())
      if (!v.isProductVariable())
        m.put(v.getName(), v);
    return m;
  }

  public String getStringValue(String sName)
  {
    Variable v = (sName == null) ? null : m_oVariables.getVariable(sName);
    Object o = (v == null) ? null : v.getValue();
    if (v == null && sName != null && m_oOptions.isSet(sName))
      o = m_oOptions.getOption(sName).getValue();
    if (o instanceof String[])
      return "{" + String.join(",", (String[]) o) + "}";
    return (o == null) ? null : o.toString();
  }

  /** Variables whose value is a directory path: a value must be an absolute path. */
  private static final java.util.Set<String> PATH_VARIABLES = new java.util.HashSet<String>(
      java.util.Arrays.asList("INVENTORY_LOCATION", "ORACLE_HOME", "JAVA_HOME"));

  public synchronized boolean setVariable(String sName, Object oValue)
  {
    if (sName == null || sName.trim().length() == 0)
    {
      m_oErrors.add("Variable name is empty");
      return false;
    }
    if (oValue instanceof String && PATH_VARIABLES.contains(sName) && ((String) oValue).length() > 0
        && !new java.io.File((String) oValue).isAbsolute())
    {
      m_oErrors.add("Invalid value for " + sName + ": \"" + oValue + "\" is not an absolute path");
      return false;
    }
    m_oVariables.define(sName).setValue(oValue);
    return true;
  }

  public void updateVariable(String sName, Object oValue)
  {
    Variable v = m_oVariables.getVariable(sName);
    if (v != null)
      v.setValue(oValue);
  }

  public void unsetVariable(String sName)
  {
    Variable v = m_oVariables.getVariable(sName);
    if (v == null)
      return;
    if (v.isProductVariable())
      v.setValue(null);
    else
      m_oVariables.remove(sName);
  }

  public synchronized boolean validateMandatoryVariables()
  {
    boolean ok = true;
    for (Variable v : m_oVariables.getValidVariables().values())
    {
      if (v.isMandatory() && (v.getValue() == null || v.getValue().toString().trim().length() == 0))
      {
        m_oErrors.add("The mandatory variable " + v.getName() + " has no value.");
        ok = false;
      }
    }
    return ok;
  }
}
