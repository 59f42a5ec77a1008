// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.ftr;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.utils.Xml;

/**
 * A feature set (a file under featuresets/): the components it installs, those it removes and
 * the feature sets it replaces or needs.
 *
 * <pre>
 * &lt;featureSet name= version= type= subType= displayName= singleton= upgrades=&gt;
 *   &lt;component name= version=/&gt; &lt;removes name= version=/&gt; &lt;replaces name= version=/&gt; &lt;dependsOn name= version=/&gt;
 * &lt;/featureSet&gt;
 * </pre>
 */
public class FeatureSet extends Reference
{
  private String m_sType;
  private String m_sSubType;
  private String m_sDisplayName;
  private boolean m_bSingleton;
  private boolean m_bUpgrades;
  private java.io.File m_oFile;
  private final List<ComponentReference> m_oComponents = new ArrayList<ComponentReference>();
  private final List<Reference> m_oRemoves = new ArrayList<Reference>();
  private final List<Reference> m_oReplaces = new ArrayList<Reference>();
  private final List<Reference> m_oDepends = new ArrayList<Reference>();
  private final Set<Component> m_oRemovedComponents = new LinkedHashSet<Component>();
  private final List<Element> m_oLibraries = new ArrayList<Element>();

  public FeatureSet(String sName, String sVersion)
  {
    super(sName, sVersion);
  }

  public FeatureSet(Element e, java.io.File oFile)
  {
    super(e.getAttribute("name"), e.getAttribute("version"));
    m_oFile = oFile;
    m_sType = Xml.attr(e, "type");
    m_sSubType = Xml.attr(e, "subType");
    m_sDisplayName = Xml.attr(e, "displayName");
    m_bSingleton = Xml.flag(e, "singleton");
    m_bUpgrades = Xml.flag(e, "upgrades");
    for (Element c : Xml.children(e, "component"))
      m_oComponents.add(new ComponentReference(c.getAttribute("name"), c.getAttribute("version")));
    for (Element c : Xml.children(e, "removes"))
      m_oRemoves.add(new Reference(c.getAttribute("name"), c.getAttribute("version")));
    for (Element c : Xml.children(e, "replaces"))
      m_oReplaces.add(new Reference(c.getAttribute("name"), c.getAttribute("version")));
    for (Element c : Xml.children(e, "dependsOn"))
      m_oDepends.add(new Reference(c.getAttribute("name"), c.getAttribute("version")));
    m_oLibraries.addAll(Xml.children(e, "library"));
  }

  public static FeatureSet load(java.io.File f) throws DataHandlerException
  {
    return new FeatureSet(Xml.read(f), f);
  }

  public void save(java.io.File f) throws java.io.IOException
  {
    Element e = Xml.newRoot("featureSet");
    e.setAttribute("name", getName());
    e.setAttribute("version", getVersion());
    for (String[] a : new String[][] { { "type", m_sType }, { "subType", m_sSubType }, { "displayName", m_sDisplayName } })
      if (a[1] != null)
        e.setAttribute(a[0], a[1]);
    if (m_bSingleton)
      e.setAttribute("singleton", "true");
    if (m_bUpgrades)
      e.setAttribute("upgrades", "true");
    for (Reference r : m_oComponents)
      Xml.add(e, "component", "name", r.getName(), "version", r.getVersion());
    for (Reference r : m_oRemoves)
      Xml.add(e, "removes", "name", r.getName(), "version", r.getVersion());
    for (Reference r : m_oReplaces)
      Xml.add(e, "replaces", "name", r.getName(), "version", r.getVersion());
    for (Reference r : m_oDepends)
      Xml.add(e, "dependsOn", "name", r.getName(), "version", r.getVersion());
    for (Element l : m_oLibraries)
      e.appendChild(e.getOwnerDocument().importNode(l, true));
    Xml.write(e, f);
  }

  public String getType()
  {
    return m_sType;
  }

  public String getSubType()
  {
    return m_sSubType;
  }

  public String getDisplayName()
  {
    return (m_sDisplayName == null) ? getName() : m_sDisplayName;
  }

  public boolean isSingleton()
  {
    return m_bSingleton;
  }

  /** True when the feature set upgrades an older version of itself. */
  public boolean isUpgrades()
  {
    return m_bUpgrades;
  }

  public List<ComponentReference> getComponentReferences()
  {
    return m_oComponents;
  }

  public List<Reference> getRemovedComponentReferences()
  {
    return m_oRemoves;
  }

  public boolean hasRemovedComponents()
  {
    return !m_oRemovedComponents.isEmpty();
  }

  /** The installed components this feature set takes out. */
  public Set<Component> getRemovedComponents()
  {
    return m_oRemovedComponents;
  }

  public boolean hasReplaces()
  {
    return !m_oReplaces.isEmpty();
  }

  /**
   * The libraries the feature set makes: &lt;library name= file= feature=&gt;&lt;member path=/&gt;&lt;/library&gt;
   * (paths relative to the home).
   */
  public List<Element> getLibraryDefinitions()
  {
    return m_oLibraries;
  }

  public List<Reference> getDependencies()
  {
    return m_oDepends;
  }
}
