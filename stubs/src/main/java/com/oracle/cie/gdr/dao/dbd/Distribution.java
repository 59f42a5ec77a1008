// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.dbd;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.utils.Xml;

/**
 * A distribution (a file under distributions/): its install types (each a list of feature sets,
 * one the default) and the directories of its symbols.
 *
 * <pre>
 * &lt;distribution name= version= displayName=&gt;
 *   &lt;installType name= displayName= default=&gt; &lt;featureSet name= version=/&gt; &lt;/installType&gt;
 *   &lt;directory symbol= dir=/&gt;
 * &lt;/distribution&gt;
 * </pre>
 */
public class Distribution extends Reference
{
  /** An install type of the distribution. */
  public static class Type
  {
    public final String name;
    public final String displayName;
    public final boolean isDefault;
    public boolean isCustom;
    public final List<Reference> featureSets = new ArrayList<Reference>();

    Type(String sName, String sDisplayName, boolean bDefault)
    {
      name = sName;
      displayName = sDisplayName;
      isDefault = bDefault;
    }
  }

  private String m_sDisplayName;
  private java.io.File m_oFile;
  private final List<Type> m_oTypes = new ArrayList<Type>();
  private final Map<String, String> m_oDirectories = new LinkedHashMap<String, String>();

  public Distribution(String sName, String sVersion)
  {
    super(sName, sVersion);
  }

  public Distribution(Element e, java.io.File oFile)
  {
    super(e.getAttribute("name"), e.getAttribute("version"));
    m_oFile = oFile;
    m_sDisplayName = Xml.attr(e, "displayName");
    for (Element t : Xml.children(e, "installType"))
    {
      Type type = new Type(t.getAttribute("name"), Xml.attr(t, "displayName"), Xml.flag(t, "default"));
      type.isCustom = Xml.flag(t, "custom") || "Custom".equalsIgnoreCase(type.name);
      for (Element f : Xml.children(t, "featureSet"))
        type.featureSets.add(new Reference(f.getAttribute("name"), f.getAttribute("version")));
      m_oTypes.add(type);
    }
    for (Element d : Xml.children(e, "directory"))
      m_oDirectories.put(d.getAttribute("symbol"), d.getAttribute("dir"));
  }

  public static Distribution load(java.io.File f) throws DataHandlerException
  {
    return new Distribution(Xml.read(f), f);
  }

  public void save(java.io.File f) throws java.io.IOException
  {
    Element e = Xml.newRoot("distribution");
    e.setAttribute("name", getName());
    e.setAttribute("version", getVersion());
    if (m_sDisplayName != null)
      e.setAttribute("displayName", m_sDisplayName);
    for (Type t : m_oTypes)
    {
      Element te = Xml.add(e, "installType", "name", t.name, "displayName", t.displayName, "default", t.isDefault ? "true" : null,
                           "custom", t.isCustom ? "true" : null);
      for (Reference r : t.featureSets)
        Xml.add(te, "featureSet", "name", r.getName(), "version", r.getVersion());
    }
    for (Map.Entry<String, String> d : m_oDirectories.entrySet())
      Xml.add(e, "directory", "symbol", d.getKey(), "dir", d.getValue());
    Xml.write(e, f);
  }

  public java.io.File getFile()
  {
    return m_oFile;
  }

  /** Adds an install type (for distributions made on the fly). */
  public Type addInstallType(String sName, boolean bDefault, List<? extends Reference> features)
  {
    Type t = new Type(sName, null, bDefault);
    t.featureSets.addAll(features);
    m_oTypes.add(t);
    return t;
  }

  public List<Type> getInstallTypes()
  {
    return m_oTypes;
  }

  /** The directories of its symbols as a map (ORACLE_HOME is the home itself unless named). */
  public DirectoryMap getDirectoryMap()
  {
    DirectoryMap m = new DirectoryMap();
    for (Map.Entry<String, String> d : m_oDirectories.entrySet())
      m.add(d.getKey(), d.getValue());
    if (m.getMappings("ORACLE_HOME").isEmpty())
      m.add("ORACLE_HOME", "");
    return m;
  }
}
