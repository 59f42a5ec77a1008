// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.cpd;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.ComponentTarget;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.utils.Xml;

/**
 * A component definition (its compDef.xml): name, version, kind, its file maps (each installed
 * from one archive, a component target), its product variables, the files to get their
 * variables substituted, and the components it replaces or extends.
 *
 * <pre>
 * &lt;component name= version= type= namespace= archive= extension= source=&gt;
 *   &lt;fileMap symbol= dir= packaged= source= locales= platforms=&gt; &lt;dir dest=&gt;..&lt;/dir&gt; &lt;file source= dest= symlink= zeroByte=/&gt; &lt;/fileMap&gt;
 *   &lt;variable name= value=/&gt; &lt;stringsub file=/&gt; &lt;replaces name= version=/&gt; &lt;extension name= version=/&gt;
 * &lt;/component&gt;
 * </pre>
 */
public class Component
{
  public static final String FILE_NAME = "compDef.xml";

  private final String m_sName;
  private final String m_sVersion;
  private final String m_sType;
  private final String m_sNamespace;
  private final boolean m_bArchive;
  private final boolean m_bExtension;
  private final java.io.File m_oCompDef;
  private final java.io.File m_oSourceDir;
  private java.io.File m_oArchiveLocation;
  private java.io.File m_oHome;
  private final List<FileMap> m_oFileMaps = new ArrayList<FileMap>();
  private final List<ComponentTarget> m_oTargets = new ArrayList<ComponentTarget>();
  private final Map<String, String> m_oVariables = new LinkedHashMap<String, String>();
  private final List<String> m_oStringsubs = new ArrayList<String>();
  private final List<Reference> m_oReplaceRefs = new ArrayList<Reference>();
  private final List<Reference> m_oExtensionRefs = new ArrayList<Reference>();
  private final List<Component> m_oReplaces = new ArrayList<Component>();
  private final List<Component> m_oExtensions = new ArrayList<Component>();

  public Component(Element e, java.io.File oCompDef)
  {
    m_sName = e.getAttribute("name");
    m_sVersion = e.getAttribute("version");
    m_sType = Xml.attr(e, "type");
    m_sNamespace = Xml.attr(e, "namespace");
    m_bArchive = Xml.flag(e, "archive");
    m_bExtension = Xml.flag(e, "extension");
    m_oCompDef = oCompDef;
    String src = Xml.attr(e, "source");
    java.io.File dir = (oCompDef == null) ? null : oCompDef.getAbsoluteFile().getParentFile();
    m_oSourceDir = (src == null) ? dir : (new java.io.File(src).isAbsolute() ? new java.io.File(src) : new java.io.File(dir, src));
    for (Element f : Xml.children(e, "fileMap"))
    {
      FileMap fm = new FileMap(f);
      m_oFileMaps.add(fm);
      m_oTargets.add(new ComponentTarget(this, fm));
    }
    for (Element v : Xml.children(e, "variable"))
      m_oVariables.put(v.getAttribute("name"), v.getAttribute("value"));
    for (Element s : Xml.children(e, "stringsub"))
      m_oStringsubs.add(s.getAttribute("file"));
    for (Element r : Xml.children(e, "replaces"))
      m_oReplaceRefs.add(new Reference(r.getAttribute("name"), r.getAttribute("version")));
    for (Element r : Xml.children(e, "extension"))
      m_oExtensionRefs.add(new Reference(r.getAttribute("name"), r.getAttribute("version")));
  }

  public static Component load(java.io.File oCompDef) throws DataHandlerException
  {
    return new Component(Xml.read(oCompDef), oCompDef);
  }

  /** Writes the definition (with the archive names of its targets as they are now). */
  public void save(java.io.File f) throws java.io.IOException
  {
    save(f, m_bArchive);
  }

  /** Writes the definition; bArchive marks it as a component archive (its archives are staged). */
  public void save(java.io.File f, boolean bArchive) throws java.io.IOException
  {
    Element e = Xml.newRoot("component");
    e.setAttribute("name", m_sName);
    e.setAttribute("version", m_sVersion);
    for (String[] a : new String[][] { { "type", m_sType }, { "namespace", m_sNamespace } })
      if (a[1] != null)
        e.setAttribute(a[0], a[1]);
    if (bArchive)
      e.setAttribute("archive", "true");
    if (m_bExtension)
      e.setAttribute("extension", "true");
    for (FileMap fm : m_oFileMaps)
      fm.write(e);
    for (Map.Entry<String, String> v : m_oVariables.entrySet())
      Xml.add(e, "variable", "name", v.getKey(), "value", v.getValue());
    for (String s : m_oStringsubs)
      Xml.add(e, "stringsub", "file", s);
    for (Reference r : m_oReplaceRefs)
      Xml.add(e, "replaces", "name", r.getName(), "version", r.getVersion());
    for (Reference r : m_oExtensionRefs)
      Xml.add(e, "extension", "name", r.getName(), "version", r.getVersion());
    Xml.write(e, f);
  }

  public String getName()
  {
    return m_sName;
  }

  public String getVersion()
  {
    return m_sVersion;
  }

  public String getType()
  {
    return m_sType;
  }

  public String getNamespace()
  {
    return m_sNamespace;
  }

  public Reference getReference()
  {
    return new Reference(m_sName, m_sVersion);
  }

  public java.io.File getCompDefLocation()
  {
    return m_oCompDef;
  }

  /** Where the component's source files are (the directory of its definition unless it names one). */
  public java.io.File getSourceDir()
  {
    return m_oSourceDir;
  }

  /** Where the component's archives (DataFiles/*.jar) are, or null outside a ship home. */
  public java.io.File getArchiveLocation()
  {
    return m_oArchiveLocation;
  }

  public void setArchiveLocation(java.io.File f)
  {
    m_oArchiveLocation = f;
  }

  public void setHome(java.io.File f)
  {
    m_oHome = f;
  }

  public boolean isComponentArchive()
  {
    return m_bArchive;
  }

  public boolean isExtension()
  {
    return m_bExtension;
  }

  public List<FileMap> getFileMaps()
  {
    return m_oFileMaps;
  }

  public List<ComponentTarget> getComponentTargets()
  {
    return m_oTargets;
  }

  /** Product variable names and their default values. */
  public Map<String, String> getProductVariables()
  {
    return m_oVariables;
  }

  public boolean hasStringsubs()
  {
    return !m_oStringsubs.isEmpty();
  }

  /** The files (relative to the home) whose %VARIABLE% marks are replaced after the copy. */
  public List<String> getStringsubs()
  {
    return m_oStringsubs;
  }

  public List<Reference> getReplacesReferences()
  {
    return m_oReplaceRefs;
  }

  public boolean hasReplaces()
  {
    return !m_oReplaces.isEmpty();
  }

  /** The installed components this one takes the place of. */
  public List<Component> getReplaces()
  {
    return m_oReplaces;
  }

  public boolean hasComponentExtensions()
  {
    return !m_oExtensions.isEmpty();
  }

  public List<Component> getComponentExtensions()
  {
    return m_oExtensions;
  }

  /** The directories of the home its files go in. */
  public Set<java.io.File> getProductDirs()
  {
    Set<java.io.File> out = new LinkedHashSet<java.io.File>();
    for (FileMap fm : m_oFileMaps)
      out.add(m_oHome == null ? new java.io.File(fm.getRootDir()) : new java.io.File(m_oHome, fm.getRootDir()));
    return out;
  }

  public boolean equals(Object o)
  {
    return (o instanceof Component) && getReference().equals(((Component) o).getReference());
  }

  public int hashCode()
  {
    return getReference().hashCode();
  }

  public String toString()
  {
    return m_sName + "_" + m_sVersion;
  }
}
