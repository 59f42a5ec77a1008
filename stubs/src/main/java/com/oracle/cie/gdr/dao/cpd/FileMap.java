// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.cpd;

import java.util.LinkedHashSet;
import java.util.Set;

import org.w3c.dom.Element;

import com.oracle.cie.gdr.utils.Xml;

/**
 * Files of a component that go under one directory symbol of the home (ORACLE_HOME: the home
 * itself), for some languages and platforms (none named: all), packed in one archive (source).
 */
public class FileMap extends FileGroup implements com.oracle.cie.gdr.external.FileMap
{
  private final String m_sSymbol;
  private final boolean m_bPackaged;
  private final Set<String> m_oLocales = new LinkedHashSet<String>();
  private final Set<String> m_oPlatforms = new LinkedHashSet<String>();
  private final String m_sDir;
  private String m_sSource;

  public FileMap(Element e)
  {
    m_sSymbol = e.hasAttribute("symbol") ? e.getAttribute("symbol") : "ORACLE_HOME";
    m_bPackaged = !"false".equals(e.getAttribute("packaged"));
    m_sDir = Xml.attr(e, "dir");
    m_sSource = Xml.attr(e, "source");
    for (String s : e.getAttribute("locales").split(","))
      if (s.trim().length() > 0)
        m_oLocales.add(s.trim());
    for (String s : e.getAttribute("platforms").split(","))
      if (s.trim().length() > 0)
        m_oPlatforms.add(s.trim());
    readGroup(e);
  }

  public void write(Element parent)
  {
    Element e = Xml.add(parent, "fileMap", "symbol", m_sSymbol, "packaged", String.valueOf(m_bPackaged), "dir", m_sDir,
                        "source", m_sSource, "locales", String.join(",", m_oLocales),
                        "platforms", String.join(",", m_oPlatforms));
    writeGroup(e);
  }

  public String getSymbol()
  {
    return m_sSymbol;
  }

  public boolean isPackaged()
  {
    return m_bPackaged;
  }

  /** The directory of the symbol relative to the home: given, else "" for ORACLE_HOME, else the symbol. */
  public String getRootDir()
  {
    if (m_sDir != null)
      return m_sDir;
    return "ORACLE_HOME".equals(m_sSymbol) ? "" : m_sSymbol;
  }

  public Set<String> getLocales()
  {
    return m_oLocales;
  }

  public Set<String> getPlatforms()
  {
    return m_oPlatforms;
  }

  public String getSource()
  {
    return m_sSource;
  }

  public void setSource(String s)
  {
    m_sSource = s;
  }
}
