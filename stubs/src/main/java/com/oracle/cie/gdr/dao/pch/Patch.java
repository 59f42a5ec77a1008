// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.pch;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.dao.ftr.ComponentReference;
import com.oracle.cie.gdr.utils.Xml;

/**
 * A one-off patch's metadata (a file of the home's inventory/patches):
 * <pre>
 * &lt;patch id= uniqueId= description= rollbackable= installDate= installerVersion= location=&gt;
 *   &lt;bug id=/&gt; &lt;component name= version=/&gt; &lt;locale language=/&gt; &lt;dependsOn id=/&gt;
 * &lt;/patch&gt;
 * </pre>
 */
public class Patch implements com.oracle.cie.gdr.external.Patch
{
  private final String m_sPatchId;
  private final String m_sUniqueId;
  private String m_sDescription;
  private boolean m_bRollbackable = true;
  private Date m_oInstallDate = new Date();
  private String m_sInstallerVersion;
  private String m_sLocation;
  private BugList m_oBugs = new BugList(null);
  private PatchDependencies m_oDepends = new PatchDependencies(null);
  private final List<ComponentReference> m_oComponents = new ArrayList<ComponentReference>();
  private final List<Locale> m_oLocales = new ArrayList<Locale>();

  public Patch(String sPatchId, String sUniqueId)
  {
    m_sPatchId = sPatchId;
    m_sUniqueId = sUniqueId;
  }

  public static Patch load(File f) throws DataHandlerException
  {
    Element e = Xml.read(f);
    Patch p = new Patch(e.getAttribute("id"), Xml.attr(e, "uniqueId"));
    p.m_sDescription = Xml.attr(e, "description");
    p.m_bRollbackable = !"false".equals(e.getAttribute("rollbackable"));
    if (e.hasAttribute("installDate"))
      p.m_oInstallDate = new Date(Long.parseLong(e.getAttribute("installDate")));
    p.m_sInstallerVersion = Xml.attr(e, "installerVersion");
    p.m_sLocation = Xml.attr(e, "location");
    List<String> l = new ArrayList<String>();
    for (Element b : Xml.children(e, "bug"))
      l.add(b.getAttribute("id"));
    p.m_oBugs = new BugList(l.toArray(new String[0]));
    l.clear();
    for (Element b : Xml.children(e, "dependsOn"))
      l.add(b.getAttribute("id"));
    p.m_oDepends = new PatchDependencies(l.toArray(new String[0]));
    for (Element c : Xml.children(e, "component"))
      p.m_oComponents.add(new ComponentReference(c.getAttribute("name"), c.getAttribute("version")));
    for (Element c : Xml.children(e, "locale"))
      p.m_oLocales.add(new Locale(c.getAttribute("language")));
    return p;
  }

  public void save(File f) throws IOException
  {
    Element e = Xml.newRoot("patch");
    e.setAttribute("id", m_sPatchId);
    for (String[] a : new String[][] { { "uniqueId", m_sUniqueId }, { "description", m_sDescription },
                                       { "installerVersion", m_sInstallerVersion }, { "location", m_sLocation } })
      if (a[1] != null)
        e.setAttribute(a[0], a[1]);
    e.setAttribute("rollbackable", String.valueOf(m_bRollbackable));
    e.setAttribute("installDate", String.valueOf(m_oInstallDate.getTime()));
    for (String b : m_oBugs.getBugs())
      Xml.add(e, "bug", "id", b);
    for (String b : m_oDepends.getPatchIds())
      Xml.add(e, "dependsOn", "id", b);
    for (ComponentReference c : m_oComponents)
      Xml.add(e, "component", "name", c.getName(), "version", c.getVersion());
    for (Locale c : m_oLocales)
      Xml.add(e, "locale", "language", c.getLanguage());
    Xml.write(e, f);
  }

  public String getPatchId()
  {
    return m_sPatchId;
  }

  public String getUniquePatchId()
  {
    return m_sUniqueId;
  }

  public String getDescription()
  {
    return m_sDescription;
  }

  public void setDescription(String s)
  {
    m_sDescription = s;
  }

  public boolean isRollbackable()
  {
    return m_bRollbackable;
  }

  public void setRollbackable(boolean b)
  {
    m_bRollbackable = b;
  }

  public Date getInstallDate()
  {
    return m_oInstallDate;
  }

  public void setInstallDate(Date d)
  {
    m_oInstallDate = d;
  }

  public String getInstallerVersion()
  {
    return m_sInstallerVersion;
  }

  public void setInstallerVersion(String s)
  {
    m_sInstallerVersion = s;
  }

  /** Where the patch's inventory data is kept, relative to the inventory. */
  public String getLocation()
  {
    return m_sLocation;
  }

  public void setLocation(String s)
  {
    m_sLocation = s;
  }

  public BugList getBugList()
  {
    return m_oBugs;
  }

  public void setBugList(BugList b)
  {
    m_oBugs = b;
  }

  public PatchDependencies getPatchDependencies()
  {
    return m_oDepends;
  }

  /** The components the patch changes. */
  public List<ComponentReference> getComponents()
  {
    return m_oComponents;
  }

  public List<Locale> getLocales()
  {
    return m_oLocales;
  }

  public boolean equals(Object o)
  {
    return (o instanceof Patch) && java.util.Objects.equals(m_sPatchId, ((Patch) o).m_sPatchId)
           && java.util.Objects.equals(m_sUniqueId, ((Patch) o).m_sUniqueId);
  }

  public int hashCode()
  {
    return java.util.Objects.hash(m_sPatchId, m_sUniqueId);
  }

  public String toString()
  {
    return m_sPatchId + (m_sUniqueId == null ? "" : "_" + m_sUniqueId);
  }
}
