/*
 * Builds a stage inventory from the SAX events of a products file. createElementHandlers nests
 * handlers for PRD_LIST, COMP_LIST and COMP. Each COMP start copies its attributes and resets the
 * INST_VER list, each INST_VER child appends a version and platform pair, and the COMP end turns
 * all of it into a component, patch or patch set entry. That entry is added to the inventory the
 * handler holds. startDocument replaces that inventory, so each parse yields a fresh one.
 */
package oracle.sysman.oii.oiii;

import java.util.Vector;

import oracle.sysman.oix.oixs.OixsDefaultHandler;
import oracle.sysman.oix.oixs.OixsElementHandler;

import org.xml.sax.AttributeList;
import org.xml.sax.SAXException;

/**
 * SAX handler for a stage inventory file (products.xml): PRD_LIST > COMP_LIST > COMP, one stage
 * entry per COMP (a patch entry when its CMP_TYPE is 2). The attributes are those written by
 * OiiiStageCompInvEntry.
 */
public class OiiiStageXMLHandler extends OixsDefaultHandler
{
  private String m_sFileName;
  private OiiiTargetAreaControl m_areaCtrl;
  private OiiiStageInventory m_inventory = new OiiiStageInventory();

  public OiiiStageXMLHandler(String sFileName, OiiiTargetAreaControl areaCtrl) throws SAXException
  {
    m_sFileName = sFileName;
    m_areaCtrl = areaCtrl;
  }

  public void startDocument() throws SAXException
  {
    m_inventory = new OiiiStageInventory();
  }

  public OiiiAreaInventory getInventory()
  {
    return m_inventory;
  }

  protected OixsElementHandler createElementHandlers()
  {
    OixsElementHandler handlerPrdList = new OixsElementHandler("PRD_LIST");
    OixsElementHandler handlerCompList = new OixsElementHandler("COMP_LIST");
    handlerPrdList.addChildHandler("COMP_LIST", handlerCompList);
    handlerCompList.addChildHandler("COMP", new OiiiStageCompHandler("COMP"));
    return handlerPrdList;
  }

  private static boolean isT(String s)
  {
    // Flags are true only for exactly "T"; null, "t" or "TRUE" all give false.
    return "T".equals(s);
  }

  private static int toInt(String s, int nDefault)
  {
    try {
      // Surrounding blanks are allowed, so " 3 " gives 3, while null or "x" gives nDefault.
      return (s == null) ? nDefault : Integer.parseInt(s.trim());
    }
    catch (NumberFormatException e) {
      return nDefault;
    }
  }

  private class OiiiStageCompHandler extends OiiiCompBaseElementHandler
  {
    /**
     * Copied at the COMP start because a SAX AttributeList is only valid during the start
     * callback, and onEnd still needs the values.
     */
    private java.util.Hashtable m_atts;
    private Vector m_vInstVers;

    OiiiStageCompHandler(String name)
    {
      super(name);
      addChildHandler("INST_VER", new OixsElementHandler("INST_VER") {
        public void onStart(String n, AttributeList a)
        {
          // Runs after the COMP start has reset the list, so the pairs land on the current
          // component; a missing PLAT later becomes 0 through toInt.
          m_vInstVers.addElement(new String[] {a.getValue("VER"), a.getValue("PLAT")});
        }
      });
    }

    public void onStart(String name, AttributeList atts)
    {
      super.onStart(name, atts);
      m_atts = new java.util.Hashtable();
      for (int i = 0; i < atts.getLength(); i++)
      {
        // Hashtable rejects null keys and values, so such attributes are skipped, and att then
        // returns null for them.
        if (atts.getName(i) != null && atts.getValue(i) != null)
          m_atts.put(atts.getName(i), atts.getValue(i));
      }
      m_vInstVers = new Vector();
    }

    private String att(String sName)
    {
      return (String)m_atts.get(sName);
    }

    public void onEnd(String name)
    {
      Vector vPlats = OiiiStageCompInvEntry.strToPlats(att("PLAT"));
      Vector vCidPlats = OiiiStageCompInvEntry.strToPlats(att("CID_PLAT"));
      // Without CID_PLAT the install ID takes the PLAT platforms; the clone keeps the two vectors
      // separate.
      if (att("CID_PLAT") == null)
        vCidPlats = (Vector)vPlats.clone();
      // CMP_TYPE and HOME_TYPE default to 1 when absent or not numeric. CMP_TYPE 2 makes a patch,
      // 4 a patch set and any other value a plain component.
      int nCompType = toInt(att("CMP_TYPE"), 1);
      int nHomeType = toInt(att("HOME_TYPE"), 1);
      OiiiCompInstallID cid;
      OiiiStageCompInvEntry scie;
      String sLoc = getLocationInInventory();
      if (nCompType == 2)
      {
        // The patch's base component ID is built from BASE_VER and BASE_PLAT, with component type
        // 1 and no replace version.
        OiiiCompInstallID base = new OiiiCompInstallID(getCompName(),
                                   new OiiiVersion(att("BASE_VER")),
                                   OiiiStageCompInvEntry.strToPlats(att("BASE_PLAT")), null, 1,
                                   nHomeType, getReleaseLevel());
        cid = new OiiiPatchInstallID(base, getVersion(), vCidPlats);
        scie = new OiiiStagePatchInvEntry((OiiiPatchInstallID)cid, sLoc, att("GRP_LOC"),
                                          getLanguages(), vPlats, att("JAR_CONTENTS_LOC"), null);
      }
      else
      {
        if (nCompType == 4)
          cid = new OiiiPatchSetInstallID(getCompName(), getVersion(), vCidPlats);
        else
          cid = new OiiiCompInstallID(getCompName(), getVersion(), vCidPlats, getReplaceVersion(),
                                      nCompType, nHomeType, getReleaseLevel());
        // Set on every non-patch ID because the patch set constructor takes no home type.
        cid.setHomeType(nHomeType);
        scie = new OiiiStageCompInvEntry(cid, sLoc, att("GRP_LOC"), getLanguages(), vPlats,
                                         att("JAR_CONTENTS_LOC"), null);
      }
      // Name, description and its resource ID come from optional child elements; text turns their
      // absence into null.
      scie.setName(text(() -> getExternalName()));
      scie.setDescription(text(() -> getDescription()));
      scie.setDescResourceId(text(() -> getDescriptionID()));
      scie.setTopLevel(isT(att("TOPLEVEL")));
      scie.setDiskNumber(toInt(att("DISK"), 1));
      scie.setJarName(att("JAR_NAME"));
      scie.setInstallDefnLoc(att("INSTALL_DEFN_LOC"));
      if (att("STAGE_VER") != null)
        scie.setStageVersion(new OiiiVersion(att("STAGE_VER")));
      scie.setSaveTimeTag(att("SAVE_TAG"));
      scie.setStageTimeTag(att("STAGE_TAG"));
      scie.setNoPreReq(isT(att("NO_PREREQ")));
      scie.setNoProdHome(isT(att("NO_PROD_HOME")));
      // Clonable unless CLONABLE is exactly "F", so an absent attribute means true, the reverse of
      // the T flags above.
      scie.setClonable(!"F".equals(att("CLONABLE")));
      if (att("MERGED_VER") != null)
      {
        scie.setMerged(true);
        scie.setMergedVersion(new OiiiVersion(att("MERGED_VER")));
      }
      // Each INST_VER child gives one installer version; a missing or non-numeric platform becomes
      // 0.
      for (int i = 0; i < m_vInstVers.size(); i++)
      {
        String[] iv = (String[])m_vInstVers.elementAt(i);
        scie.setInstallerVersion(iv[0], toInt(iv[1], 0));
      }
      scie.setAreaControl(m_areaCtrl);
      m_inventory.addCompInvEntry(scie, 0);
    }
  }

  /**
   * The text of an optional child element; null when the element had none.
   */
  private static String text(java.util.function.Supplier<String> get)
  {
    try {
      // An IllegalStateException from the getter is read as the child element being absent.
      return get.get();
    }
    catch (IllegalStateException e) {
      return null;
    }
  }
}
