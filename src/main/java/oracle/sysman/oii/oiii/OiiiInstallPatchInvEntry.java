/*
 * Describes a patch relative to the component it patches. The base ID comes from a linked
 * inventory entry once one has been set, and otherwise from the patch ID itself. Serialization
 * writes a PATCH element that carries the base version and the base platforms. The link to the
 * base entry is transient, so after Java deserialization getBaseID falls back to the patch ID.
 */
package oracle.sysman.oii.oiii;

import java.util.Vector;

import oracle.xml.parser.v2.XMLElement;

/**
 * An installed patch of a component: knows the entry of the component it patches and the patch
 * set (with its home index) it came with, if any.
 */
public class OiiiInstallPatchInvEntry extends OiiiInstallCompInvEntry
{
  private transient OiiiInstallCompInvEntry m_baseInvEntry;
  private OiiiCompIdOhPair m_psetIDOH;

  public OiiiInstallPatchInvEntry(OiiiPatchInstallID pid, String sInstallLoc, Vector vLangs,
                                  Vector vDependees, String sProdHomeLoc)
  {
    super(pid, sInstallLoc, vLangs, vDependees, sProdHomeLoc);
  }

  /**
   * The ID of the patched component: that of its inventory entry once linked, otherwise the
   * base recorded in the patch ID.
   */
  public OiiiCompInstallID getBaseID()
  {
    if (m_baseInvEntry != null)
      return m_baseInvEntry.getCompInstallID();
    // The constructor takes an OiiiPatchInstallID, which is what this cast relies on.
    return ((OiiiPatchInstallID)getCompInstallID()).getCompInstallID();
  }

  public void setBaseInvEntry(OiiiInstallCompInvEntry baseInvEntry)
  {
    m_baseInvEntry = baseInvEntry;
  }

  public void setPSetIDOH(OiiiPatchSetInstallID psid, int nOHIndex)
  {
    m_psetIDOH = new OiiiCompIdOhPair(psid, nOHIndex);
  }

  /**
   * The patch set this patch belongs to, or null.
   */
  public OiiiCompIdOhPair getPSetIDOH()
  {
    return m_psetIDOH;
  }

  @Override
  protected XMLElement createXMLElement()
  {
    XMLElement element = getUnknownXMLElement("PATCH");
    // When the parent holds a stored PATCH element, a deep clone of it is the starting point;
    // otherwise a new empty element is made, and the stored copy is never modified.
    return (element == null) ? new XMLElement("PATCH") : (XMLElement)element.cloneNode(true);
  }

  /**
   * Adds the version and platforms of the patched component.
   */
  @Override
  protected XMLElement buildDOMTree()
  {
    XMLElement elem = super.buildDOMTree();
    OiiiPatchInstallID pid = (OiiiPatchInstallID)getCompInstallID();
    elem.setAttribute("BASE_VER", pid.getCompVersion().getVerString());
    elem.setAttribute("BASE_PLAT", OiiiStageCompInvEntry.platsToStr(pid.getCompPlatforms()));
    return elem;
  }
}
