/*
 * Carries one component's inventory data around its OiiiCompInstallID. This covers location,
 * languages, its own platform list, dependee and referencer lists, flags, descriptive text and
 * dependency data, plus transient helpers such as properties, size info, index mappings and the
 * target area control. Identity is taken from the component ID. Names fall back to the internal
 * name and can be translated through the area's resource bundle. buildDOMTree turns the entry into
 * an element that subclasses can rename through createXMLElement. clone copies the lists but
 * shares their elements and every other object.
 */
package oracle.sysman.oii.oiii;

import com.oracle.cie.gdr.dao.cpd.Component;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiis.OiisDepInfo;
import oracle.sysman.oii.oiis.OiisDeps;
import oracle.sysman.oii.oiis.OiisDestinationIndexMapping;
import oracle.sysman.oii.oiis.OiisFileSizeInfo;
import oracle.sysman.oii.oiis.OiisLangIndexMapping;
import oracle.sysman.oii.oiis.OiisPlatIndexMapping;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oix.oixs.OixsXMLizable;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLText;

/**
 * The inventory entry of one component, common to stage and install inventories.
 * An entry equals another entry with an equal component ID; compared with a component ID it
 * matches on name and version, compared with a String on the component name.
 */
public class OiiiCompInvEntry implements OiiiVersioned, OixsXMLizable, Serializable, Cloneable
{
  /**
   * The only source of identity: equals, hashCode, getVersion and toString all read it.
   */
  private OiiiCompInstallID m_cid;
  private String  m_sLocation;          // location of the component's definition files
  private Vector  m_vLangs;             // languages
  /**
   * Starts as a copy of the ID's platforms, so changing one list does not change the other.
   */
  private Vector  m_vPlatforms;         // platforms of the entry
  /**
   * The add methods keep both lists free of duplicates. The set methods store whatever list they
   * are given.
   */
  private Vector  m_vDependees = new Vector();
  private Vector  m_vReferencers = new Vector();
  private boolean m_bTopLevel = false;
  private boolean m_bInstalled = false;
  private boolean m_bClonable = true;
  private boolean m_bDeleted = false;
  private String  m_sName;              // external name
  private String  m_sDescription;
  private String  m_sDescResourceId;
  private String  m_sJarName;
  private String  m_sInstallDefnLoc;
  private String  m_sUpdateSiteLoc;
  private OiiiVersion m_stageVersion;
  private OiisDeps m_deps;
  private OiisDepInfo m_depInfo;
  /**
   * Transient fields are not written by Java serialization and come back null after it. The
   * resource bundle lookup and the mappings must be set again on a deserialized entry.
   */
  private transient OiisCompProperties m_compProps;
  private transient OiisFileSizeInfo m_fileSizeInfo;
  private transient OiisPlatIndexMapping m_platIndexMapping;
  private transient OiisLangIndexMapping m_langIndexMapping;
  private transient OiisDestinationIndexMapping m_destIndexMapping;
  private transient Component m_component;
  protected transient OiiiTargetAreaControl m_areaControl;

  public OiiiCompInvEntry(OiiiCompInstallID cid, String sLocation, Vector vLangs)
  {
    m_cid = cid;
    m_sLocation = sLocation;
    m_vLangs = (vLangs == null) ? new Vector() : vLangs;
    // cid must not be null, since its platforms are read here.
    m_vPlatforms = (cid.getPlatforms() == null) ? new Vector() : (Vector)cid.getPlatforms().clone();
  }

  // ------------------------------------------------------------
  // identity
  // ------------------------------------------------------------

  public OiiiCompInstallID getCompInstallID()
  {
    return m_cid;
  }

  public OiiiVersion getVersion()
  {
    return m_cid.getVersion();
  }

  public Vector getPlatforms()
  {
    return m_vPlatforms;
  }

  public void setPlatforms(Vector vPlatforms)
  {
    m_vPlatforms = (vPlatforms == null) ? new Vector() : vPlatforms;
  }

  public boolean isSupportedOnPlat(int nPlat)
  {
    return OiiiCompInstallID.isPlatInList(m_vPlatforms, nPlat);
  }

  @Override
  public boolean equals(Object obj)
  {
    // Between two entries, the platform sets must match too. The String case checks the internal
    // name from the ID, not an external name set through setName.
    if (obj instanceof OiiiCompInvEntry)
      return m_cid.equals(((OiiiCompInvEntry)obj).getCompInstallID());
    if (obj instanceof OiiiCompInstallID)
      return m_cid.equals((OiiiCompInstallID)obj, false);
    if (obj instanceof String)
      return obj.equals(m_cid.getName());
    return false;
  }

  @Override
  public int hashCode()
  {
    // Equal entries have equal IDs and so equal hash codes.
    return m_cid.hashCode();
  }

  // ------------------------------------------------------------
  // names and description
  // ------------------------------------------------------------

  /**
   * The external name; the internal name when none was set.
   */
  public String getName()
  {
    // For example, an entry whose ID is named N and whose setName was never called reports N.
    return (m_sName == null) ? m_cid.getName() : m_sName;
  }

  /**
   * With bTranslated the name is looked up as a key in the component's resource bundle.
   */
  public String getName(boolean bTranslated)
  {
    String sName = getName();
    if (bTranslated)
    {
      ResourceBundle rb = getResourceBundle();
      // A missing bundle, or a bundle without the name as a key, leaves the name untranslated.
      if (rb != null && rb.containsKey(sName))
        return rb.getString(sName);
    }
    return sName;
  }

  public void setName(String sName)
  {
    m_sName = sName;
  }

  public String getFullDisplayName()
  {
    return getFullDisplayName(true);
  }

  public String getFullDisplayName(boolean bTranslated)
  {
    // Uses the raw version string, unlike toString, which goes through the ID's standard form.
    return getName(bTranslated) + " " + m_cid.getVersion().getVerString();
  }

  public String getDescription()
  {
    return m_sDescription;
  }

  public void setDescription(String sDescription)
  {
    m_sDescription = sDescription;
  }

  public void setDescResourceId(String sId)
  {
    m_sDescResourceId = sId;
  }

  // ------------------------------------------------------------
  // locations and files
  // ------------------------------------------------------------

  public String getLocation()
  {
    return m_sLocation;
  }

  public void setLocation(String sLocation)
  {
    m_sLocation = sLocation;
  }

  public String getJarName()
  {
    return m_sJarName;
  }

  public void setJarName(String sJarName)
  {
    m_sJarName = sJarName;
  }

  public String getInstallDefnLoc()
  {
    return m_sInstallDefnLoc;
  }

  public void setInstallDefnLoc(String sLoc)
  {
    m_sInstallDefnLoc = sLoc;
  }

  public String getUpdateSiteLoc()
  {
    return m_sUpdateSiteLoc;
  }

  // ------------------------------------------------------------
  // languages
  // ------------------------------------------------------------

  public Vector getLanguages()
  {
    return m_vLangs;
  }

  public void setLanguages(Vector vLangs)
  {
    m_vLangs = (vLangs == null) ? new Vector() : vLangs;
  }

  /**
   * Adds the languages not yet in the list.
   */
  public void updateLanguages(Vector vLangs)
  {
    // A null list is ignored. New languages are appended in the given order, and a language
    // repeated in vLangs is added once.
    if (vLangs == null)
      return;
    for (int i = 0; i < vLangs.size(); i++)
    {
      Object lang = vLangs.elementAt(i);
      if (!m_vLangs.contains(lang))
        m_vLangs.addElement(lang);
    }
  }

  // ------------------------------------------------------------
  // flags
  // ------------------------------------------------------------

  public boolean isTopLevel()
  {
    return m_bTopLevel;
  }

  public void setTopLevel(boolean bTopLevel)
  {
    m_bTopLevel = bTopLevel;
  }

  public boolean isInstalled()
  {
    return m_bInstalled;
  }

  public void setIsInstalled(boolean bInstalled)
  {
    m_bInstalled = bInstalled;
  }

  public boolean isClonable()
  {
    return m_bClonable;
  }

  public void setClonable(boolean bClonable)
  {
    m_bClonable = bClonable;
  }

  public boolean isDeleted()
  {
    return m_bDeleted;
  }

  public void setDeleted(boolean bDeleted)
  {
    m_bDeleted = bDeleted;
  }

  public OiiiVersion getStageVersion()
  {
    return m_stageVersion;
  }

  public void setStageVersion(OiiiVersion version)
  {
    m_stageVersion = version;
  }

  // ------------------------------------------------------------
  // dependees and referencers
  // ------------------------------------------------------------

  public Vector getDependees()
  {
    return m_vDependees;
  }

  public void setDependees(Vector vDependees)
  {
    // Stores the given list itself; a null list becomes an empty one.
    m_vDependees = (vDependees == null) ? new Vector() : vDependees;
  }

  public OiiiCompIdOhPair getDependee(OiiiCompIdOhPair pair)
  {
    // The lookup goes through equals and returns the stored element, not the probe, so data held
    // only by the stored pair is kept.
    int nIndex = m_vDependees.indexOf(pair);
    return (nIndex == -1) ? null : (OiiiCompIdOhPair)m_vDependees.elementAt(nIndex);
  }

  /**
   * Takes any object and skips one already present by equals.
   */
  public void addDependee(Object dependee)
  {
    if (!m_vDependees.contains(dependee))
      m_vDependees.addElement(dependee);
  }

  public void removeDependee(OiiiCompIdOhPair pair)
  {
    m_vDependees.removeElement(pair);
  }

  public Vector getReferencers()
  {
    return m_vReferencers;
  }

  public void setReferencers(Vector vReferencers)
  {
    m_vReferencers = (vReferencers == null) ? new Vector() : vReferencers;
  }

  public OiiiCompIdOhPair getReferencer(OiiiCompIdOhPair pair)
  {
    int nIndex = m_vReferencers.indexOf(pair);
    return (nIndex == -1) ? null : (OiiiCompIdOhPair)m_vReferencers.elementAt(nIndex);
  }

  public void addReferencer(OiiiCompIdOhPair pair)
  {
    if (!m_vReferencers.contains(pair))
      m_vReferencers.addElement(pair);
  }

  public void removeReferencer(OiiiCompIdOhPair pair)
  {
    m_vReferencers.removeElement(pair);
  }

  public OiisDeps getDeps()
  {
    return m_deps;
  }

  public void setDeps(OiisDeps deps)
  {
    m_deps = deps;
  }

  public OiisDepInfo getDepInfo()
  {
    return m_depInfo;
  }

  public void setDepInfo(OiisDepInfo depInfo)
  {
    m_depInfo = depInfo;
  }

  // ------------------------------------------------------------
  // component properties, sizes and mappings
  // ------------------------------------------------------------

  public OiisCompProperties getCompProperties()
  {
    return m_compProps;
  }

  public void setCompProperties(OiisCompProperties props)
  {
    m_compProps = props;
  }

  public OiisFileSizeInfo getFileSizeInfoEx()
  {
    return m_fileSizeInfo;
  }

  public void setFileSizeInfoEx(OiisFileSizeInfo fsi)
  {
    m_fileSizeInfo = fsi;
  }

  public OiisPlatIndexMapping getPlatIndexMapping()
  {
    return m_platIndexMapping;
  }

  public void setPlatIndexMapping(OiisPlatIndexMapping mapping)
  {
    m_platIndexMapping = mapping;
  }

  public OiisLangIndexMapping getLangIndexMapping()
  {
    return m_langIndexMapping;
  }

  public void setLangIndexMapping(OiisLangIndexMapping mapping)
  {
    m_langIndexMapping = mapping;
  }

  public OiisDestinationIndexMapping getDestIndexMapping()
  {
    return m_destIndexMapping;
  }

  public void setDestIndexMapping(OiisDestinationIndexMapping mapping)
  {
    m_destIndexMapping = mapping;
  }

  public Component getComponent()
  {
    return m_component;
  }

  public void setComponent(Component component)
  {
    m_component = component;
  }

  public void setAreaControl(OiiiTargetAreaControl areaControl)
  {
    m_areaControl = areaControl;
  }

  public OiiiTargetAreaControl getAreaControl()
  {
    return m_areaControl;
  }

  /**
   * The component's resource bundle from its area, or null.
   */
  public ResourceBundle getResourceBundle()
  {
    // Without an area control, as after deserialization, no bundle is found and names stay
    // untranslated.
    return (m_areaControl == null) ? null : m_areaControl.getResourceBundle(this);
  }

  // ------------------------------------------------------------
  // XML
  // ------------------------------------------------------------

  /**
   * The element the entry is written into.
   */
  protected XMLElement createXMLElement()
  {
    // Subclasses override this to write under another tag; buildDOMTree fills whatever element it
    // returns.
    return new XMLElement("COMP");
  }

  /**
   * Builds the element: identity attributes and the name and description children.
   */
  protected XMLElement buildDOMTree()
  {
    XMLElement elem = createXMLElement();
    OiiiCompInstallID cid = m_cid;
    elem.setAttribute("NAME", cid.getName());
    elem.setAttribute("VER", cid.getVersion().getVerString());
    elem.setAttribute("BUILD_NUMBER", String.valueOf(cid.getVersion().getBuildNumber()));
    // REP_VER is always written; without a replace version it repeats VER.
    elem.setAttribute("REP_VER", cid.getReplaceVersion().getVerString());
    String sRelease = OiiiReleaseLevels.getReleaseLevelString(cid.getReleaseLevel());
    // An unknown release level is written as an empty RELEASE attribute.
    elem.setAttribute("RELEASE", (sRelease == null) ? "" : sRelease);
    if (m_sLocation != null)
      elem.setAttribute("INV_LOC", m_sLocation);
    elem.setAttribute("LANGS", OiixLanguage.vectToStr(m_vLangs));
    // EXT_NAME falls back to the internal name. DESC and DESCID are left out when they are null.
    addTextChild(elem, "EXT_NAME", getName());
    addTextChild(elem, "DESC", m_sDescription);
    addTextChild(elem, "DESCID", m_sDescResourceId);
    return elem;
  }

  static void addTextChild(XMLElement parent, String sTag, String sText)
  {
    // Null text means no child at all, not an empty element.
    if (sText == null)
      return;
    XMLElement child = new XMLElement(sTag);
    child.appendChild(new XMLText(sText));
    parent.appendChild(child);
  }

  public XMLElement toXML()
  {
    return buildDOMTree();
  }

  public void writeXML(PrintWriter out) throws IOException
  {
    // Each call builds a fresh tree from the current field values.
    buildDOMTree().print(out);
  }

  /**
   * A copy with its own lists of languages, platforms, dependees and referencers.
   */
  @Override
  public Object clone()
  {
    try
    {
      OiiiCompInvEntry copy = (OiiiCompInvEntry)super.clone();
      // Only the list objects are copied. Their elements, the component ID, the dependency data
      // and the transient helpers stay shared with the original.
      copy.m_vLangs = (Vector)m_vLangs.clone();
      copy.m_vPlatforms = (Vector)m_vPlatforms.clone();
      copy.m_vDependees = (Vector)m_vDependees.clone();
      copy.m_vReferencers = (Vector)m_vReferencers.clone();
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError(e.toString());
    }
  }

  @Override
  public String toString()
  {
    return m_cid.toString();
  }
}
