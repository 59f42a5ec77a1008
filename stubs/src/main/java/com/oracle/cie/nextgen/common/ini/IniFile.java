// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.ini;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * An ini file (oraparam.ini, response files): "[SECTION]" lines open a section, "NAME=VALUE"
 * lines set a value, '#' and ';' lines are comments. Names before any section are in
 * DEFAULT_SECTION. RESPONSEFILE_VERSION gives the response file version; each INCLUDE name
 * (outside the [INCLUDE] section) names an included file. Section and value names ignore case.
 */
public class IniFile
{
  public static final String DEFAULT_SECTION = "DEFAULT_SECTION";

  private final String m_sFileName;
  private final Map<String, Map<String, String>> m_oSections = new LinkedHashMap<String, Map<String, String>>();
  private final Vector<String> m_oIncludes = new Vector<String>();
  private String m_sRSPVersion;
  private boolean m_bRead;

  public IniFile(String sFileName)
  {
    m_sFileName = sFileName;
  }

  public void readFile() throws IniParsingException
  {
    m_oSections.clear();
    m_oIncludes.clear();
    m_sRSPVersion = null;
    String section = DEFAULT_SECTION;
    try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(m_sFileName), "UTF-8")))
    {
      String l;
      int n = 0;
      while ((l = r.readLine()) != null)
      {
        n++;
        String t = l.trim();
        if (t.length() == 0 || t.startsWith("#") || t.startsWith(";"))
          continue;
        if (t.startsWith("["))
        {
          if (!t.endsWith("]"))
            throw new IniParsingException(m_sFileName + ":" + n + ": bad section line " + t, null);
          section = t.substring(1, t.length() - 1).trim();
          sectionMap(section);
          continue;
        }
        int eq = t.indexOf('=');
        String name = (eq < 0) ? t : t.substring(0, eq).trim();
        String value = (eq < 0) ? "" : t.substring(eq + 1).trim();
        if (name.equalsIgnoreCase("RESPONSEFILE_VERSION"))
          m_sRSPVersion = stripQuotes(value);
        else if (name.equalsIgnoreCase("INCLUDE") && !section.equalsIgnoreCase("INCLUDE"))
          m_oIncludes.add(stripQuotes(value));
        sectionMap(section).put(name.toUpperCase(), value);
        sectionMap(section).put("\0" + name.toUpperCase(), name);
      }
    }
    catch (IOException e)
    {
      throw new IniParsingException("Cannot read " + m_sFileName + ": " + e.getMessage(), e);
    }
    m_bRead = true;
  }

  private static String stripQuotes(String s)
  {
    return (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) ? s.substring(1, s.length() - 1) : s;
  }

  private Map<String, String> sectionMap(String s)
  {
    Map<String, String> m = m_oSections.get(s.toUpperCase());
    if (m == null)
      m_oSections.put(s.toUpperCase(), m = new LinkedHashMap<String, String>());
    return m;
  }

  private void ensureRead() throws IOException
  {
    if (!m_bRead)
    {
      try
      {
        readFile();
      }
      catch (IniParsingException e)
      {
        throw new IOException(e.getMessage(), e);
      }
    }
  }

  /** The value as written (quotes kept), or null. */
  public String getValue(String sSection, String sName)
  {
    try
    {
      ensureRead();
    }
    catch (IOException e)
    {
      return null;
    }
    Map<String, String> m = m_oSections.get(sSection.toUpperCase());
    return (m == null || sName == null) ? null : m.get(sName.toUpperCase());
  }

  public String getProfileString(String sSection, String sName, String sDefault) throws IOException
  {
    ensureRead();
    String v = getValue(sSection, sName);
    return (v == null) ? sDefault : v;
  }

  /** The names set in the section, as written, in file order. */
  public Vector<String> getVarsInSection(String sSection)
  {
    Vector<String> v = new Vector<String>();
    Map<String, String> m = m_oSections.get(sSection.toUpperCase());
    if (m != null)
      for (String k : m.keySet())
        if (k.startsWith("\0"))
          v.add(m.get(k));
    return v;
  }

  public Vector<String> getIncludeFiles()
  {
    return m_oIncludes.isEmpty() ? null : new Vector<String>(m_oIncludes);
  }

  public String getRSPVersion()
  {
    return m_sRSPVersion;
  }
}
