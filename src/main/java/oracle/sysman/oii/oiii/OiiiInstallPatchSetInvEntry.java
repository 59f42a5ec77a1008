/*
 * Keeps the IDs of a patch set's patches without duplicates and writes them as a PATCH_LIST under
 * a PATCHSET element built on the parent's output. createXMLElement reuses a stored PATCHSET
 * element when there is one, and deep-clones it so that appending children leaves the stored copy
 * unchanged.
 */
package oracle.sysman.oii.oiii;

import java.util.Vector;

import oracle.xml.parser.v2.XMLElement;

/**
 * An installed patch set: keeps the IDs of the patches it brought in.
 */
public class OiiiInstallPatchSetInvEntry extends OiiiInstallCompInvEntry
{
  private Vector m_vPatches = new Vector();    // of OiiiPatchInstallID

  public OiiiInstallPatchSetInvEntry(OiiiPatchSetInstallID psid, String sInstallLoc,
                                     Vector vLangs, Vector vDependees, String sProdHomeLoc)
  {
    super(psid, sInstallLoc, vLangs, vDependees, sProdHomeLoc);
  }

  public Vector getPatches()
  {
    return m_vPatches;
  }

  public void addPatch(OiiiPatchInstallID pid)
  {
    // A duplicate is detected by equals, so adding the same patch twice leaves one entry.
    if (!m_vPatches.contains(pid))
      m_vPatches.addElement(pid);
  }

  public void removePatch(OiiiPatchInstallID pid)
  {
    m_vPatches.removeElement(pid);
  }

  @Override
  protected XMLElement createXMLElement()
  {
    XMLElement element = getUnknownXMLElement("PATCHSET");
    return (element == null) ? new XMLElement("PATCHSET") : (XMLElement)element.cloneNode(true);
  }

  /**
   * Adds a PATCH_LIST with one PATCH (NAME, VER, BASE_VER) per patch.
   */
  @Override
  protected XMLElement buildDOMTree()
  {
    XMLElement elem = super.buildDOMTree();
    XMLElement elemPatches = new XMLElement("PATCH_LIST");
    for (int i = 0; i < m_vPatches.size(); i++)
    {
      OiiiPatchInstallID pid = (OiiiPatchInstallID)m_vPatches.elementAt(i);
      XMLElement elemPatch = new XMLElement("PATCH");
      elemPatch.setAttribute("NAME", pid.getName());
      elemPatch.setAttribute("VER", pid.getVersion().getVerString());
      elemPatch.setAttribute("BASE_VER", pid.getCompVersion().getVerString());
      elemPatches.appendChild(elemPatch);
    }
    // PATCH_LIST is appended even when there are no patches.
    elem.appendChild(elemPatches);
    return elem;
  }
}
