/*
 * Writes a mini patch set entry as a PATCHSET_UPDATE element rather than ONEOFF, and adds the from
 * and to versions to each base component's REF. It reuses the parent's XML building through its
 * two protected hooks.
 */
package oracle.sysman.oii.oiii;

import java.util.Vector;

import oracle.xml.parser.v2.XMLElement;

/**
 * The inventory entry of a mini patch set (patch set update): a patch whose base components
 * (OiiiCompIdVerPair) are moved from one version to another.
 */
public class OiiiMiniPatchsetInvEntry extends OiiiOneoffInvEntry
{
  public OiiiMiniPatchsetInvEntry(String sID, Vector vBugs, Vector vFilesToPatch,
                                  boolean bRollback, int nHomeIndex, String sDescription)
  {
    super(sID, vBugs, vFilesToPatch, bRollback, nHomeIndex, sDescription);
  }

  @Override
  protected String getElementName()
  {
    // The inherited buildDOMTree uses this as the root element name.
    return "PATCHSET_UPDATE";
  }

  /**
   * A REF element with the from and to versions.
   */
  @Override
  protected XMLElement buildBaseCompElement(Object baseComp)
  {
    // The base components must be OiiiCompIdVerPair objects here; a plain pair makes the cast
    // throw ClassCastException.
    OiiiCompIdVerPair verPair = (OiiiCompIdVerPair)baseComp;
    // The parent builds NAME, VER and HOME_IDX from the unwrapped pair, and only the two version
    // attributes are added here.
    XMLElement elemRef = super.buildBaseCompElement(verPair.getCompIdOhPair());
    elemRef.setAttribute("FROM_VER", verPair.getFromVersion().getVerString());
    elemRef.setAttribute("TO_VER", verPair.getToVersion().getVerString());
    return elemRef;
  }
}
