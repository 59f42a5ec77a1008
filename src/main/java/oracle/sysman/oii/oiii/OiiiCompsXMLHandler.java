/*
 * Turns one home's comps.xml into inventory entries through a tree of element handlers rooted at
 * PRD_LIST. startDocument clears three result lists. Inner handlers then fill those lists, reading
 * shared handler state such as the home index and platform, and can intern IDs through
 * OiiiCompIDPool. Component elements build their ID and entry at the end tag. One-off and mini
 * patch set elements create their entry at the start tag, so that child lists can add references,
 * bugs, files and prerequisites to it. getComps then wraps the three lists in an OiiiInvHomeInfo.
 */
package oracle.sysman.oii.oiii;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oix.oixs.OixsDefaultHandler;
import oracle.sysman.oix.oixs.OixsElementHandler;

import org.xml.sax.AttributeList;
import org.xml.sax.SAXException;

/**
 * SAX handler for the components file of an Oracle home (comps.xml). It builds the entries of
 * the home: components (COMP), patches (PATCH) and patch sets (PATCHSET) under TL_LIST and
 * COMP_LIST, one-offs under ONEOFF_LIST and mini patch sets under PATCHSET_UPDATE_LIST.
 * Components under TL_LIST are top level.
 */
public class OiiiCompsXMLHandler extends OixsDefaultHandler
{
  private static final Logger _logger = Logger.getLogger(OiiiCompsXMLHandler.class.getName());

  /**
   * Index of the home being read. It is the default for HOME_IDX, and 0 gives the entries home
   * type 0.
   */
  private int m_nHomeIndex;
  private int m_nHomeType;
  /**
   * The single platform put into every ID read; each ID gets its own list holding it.
   */
  private int m_nPlatform;
  private boolean m_bUseCompIdPool = false;

  /**
   * Filled as elements end; each list is null until startDocument runs.
   */
  private Vector m_vComps;
  private Vector m_vOneoffs;
  private Vector m_vMiniPatchsets;

  /**
   * @param nHomeIndex index of the home the file belongs to
   * @param nHomeType  type of that home
   * @param nPlatform  platform the inventory is for; the read IDs carry it
   */
  public OiiiCompsXMLHandler(int nHomeIndex, int nHomeType, int nPlatform) throws SAXException
  {
    m_nHomeIndex = nHomeIndex;
    m_nHomeType = nHomeType;
    m_nPlatform = nPlatform;
  }

  /**
   * With true, the component IDs read are shared through the component ID pool.
   */
  public void setUseCompIdPool(boolean bUse)
  {
    m_bUseCompIdPool = bUse;
  }

  /**
   * The home information read: components, one-offs and mini patch sets.
   */
  public OiiiInvHomeInfo getComps()
  {
    // The lists are handed over as they are, not copied. Before any parse they are replaced by
    // empty lists. The home info starts with an empty Hashtable.
    OiiiInvHomeInfo oihi = new OiiiInvHomeInfo(m_nHomeIndex, new Hashtable());
    oihi.setCompsVect(m_vComps == null ? new Vector() : m_vComps);
    oihi.setOneoffsVect(m_vOneoffs == null ? new Vector() : m_vOneoffs);
    oihi.setMiniPatchsetsVect(m_vMiniPatchsets == null ? new Vector() : m_vMiniPatchsets);
    return oihi;
  }

  public void startDocument() throws SAXException
  {
    // Fresh lists for each document, so reusing the handler for another file does not mix entries.
    m_vComps = new Vector();
    m_vOneoffs = new Vector();
    m_vMiniPatchsets = new Vector();
  }

  protected OixsElementHandler createElementHandlers()
  {
    // PRD_LIST is the root. TL_LIST and COMP_LIST accept the same tags but pass a different
    // top-level flag to each component handler.
    OixsElementHandler handlerPrdList = new OixsElementHandler("PRD_LIST");
    OixsElementHandler handlerTLList = new OixsElementHandler("TL_LIST");
    OixsElementHandler handlerCompList = new OixsElementHandler("COMP_LIST");
    handlerPrdList.addChildHandler("TL_LIST", handlerTLList);
    handlerPrdList.addChildHandler("COMP_LIST", handlerCompList);

    // The third argument is the component type written into the ID: 1 for COMP, 2 for PATCH, 4 for
    // PATCHSET.
    handlerTLList.addChildHandler("COMP", new OiiiCompElementHandler("COMP", true, 1));
    handlerTLList.addChildHandler("PATCH", new OiiiCompElementHandler("PATCH", true, 2));
    handlerTLList.addChildHandler("PATCHSET", new OiiiCompElementHandler("PATCHSET", true, 4));
    handlerCompList.addChildHandler("COMP", new OiiiCompElementHandler("COMP", false, 1));
    handlerCompList.addChildHandler("PATCH", new OiiiCompElementHandler("PATCH", false, 2));
    handlerCompList.addChildHandler("PATCHSET", new OiiiCompElementHandler("PATCHSET", false, 4));

    OixsElementHandler handlerOneoffList = new OixsElementHandler("ONEOFF_LIST");
    OixsElementHandler handlerMPSList = new OixsElementHandler("PATCHSET_UPDATE_LIST");
    handlerPrdList.addChildHandler("ONEOFF_LIST", handlerOneoffList);
    handlerPrdList.addChildHandler("PATCHSET_UPDATE_LIST", handlerMPSList);
    // One handler class serves both one-offs and mini patch sets; the flag decides the entry class
    // and the result list.
    handlerOneoffList.addChildHandler("ONEOFF", new OiiiOneoffElementHandler("ONEOFF", false));
    handlerMPSList.addChildHandler("PATCHSET_UPDATE",
                                   new OiiiOneoffElementHandler("PATCHSET_UPDATE", true));
    return handlerPrdList;
  }

  // ------------------------------------------------------------
  // helpers
  // ------------------------------------------------------------

  private Vector curPlats()
  {
    // A new Vector for each call, since IDs store the list they are given without copying it.
    Vector v = new Vector();
    v.addElement(Integer.valueOf(m_nPlatform));
    return v;
  }

  private OiiiCompInstallID pooled(OiiiCompInstallID cid)
  {
    // With pooling on, an equal ID read earlier is reused in place of the new one.
    return m_bUseCompIdPool ? OiiiCompIDPool.getInstance().get(cid) : cid;
  }

  private static int toInt(String s, int nDefault)
  {
    try {
      // Surrounding blanks are trimmed, so " 3 " gives 3; null or non-numeric text gives nDefault.
      return (s == null) ? nDefault : Integer.parseInt(s.trim());
    }
    catch (NumberFormatException e) {
      return nDefault;
    }
  }

  private OiiiCompIdOhPair readPair(AttributeList atts)
  {
    OiiiCompInstallID cid = pooled(new OiiiCompInstallID(atts.getValue("NAME"),
                                   new OiiiVersion(atts.getValue("VER")), curPlats()));
    // A missing HOME_IDX means the home of this file.
    return new OiiiCompIdOhPair(cid, toInt(atts.getValue("HOME_IDX"), m_nHomeIndex));
  }

  // ------------------------------------------------------------
  // COMP / PATCH / PATCHSET
  // ------------------------------------------------------------

  private class OiiiCompElementHandler extends OiiiCompBaseElementHandler
  {
    /**
     * Per-element state, reset at each start tag. The handler object is reused for every element
     * with its tag.
     */
    private boolean m_bTopLevel;
    private int m_nCompType;
    private AttributeList m_atts;
    private Vector m_vDeps;
    private Vector m_vRefs;
    private Vector m_vPatches;

    OiiiCompElementHandler(String name, boolean bTopLevel, int nCompType)
    {
      super(name);
      m_bTopLevel = bTopLevel;
      m_nCompType = nCompType;
      OixsElementHandler handlerDepList = new OixsElementHandler("DEP_LIST");
      OixsElementHandler handlerRefList = new OixsElementHandler("REF_LIST");
      OixsElementHandler handlerPatchList = new OixsElementHandler("PATCH_LIST");
      addChildHandler("DEP_LIST", handlerDepList);
      addChildHandler("REF_LIST", handlerRefList);
      addChildHandler("PATCH_LIST", handlerPatchList);
      // The child handlers write into the current element's lists, so they rely on onStart having
      // created those lists.
      handlerDepList.addChildHandler("DEP", new OixsElementHandler("DEP") {
        public void onStart(String n, AttributeList a)
        {
          OiiiCompIdOhPair pair = readPair(a);
          pair.setDepGroup(a.getValue("DEP_GRP_NAME"));
          m_vDeps.addElement(pair);
        }
      });
      handlerRefList.addChildHandler("REF", new OixsElementHandler("REF") {
        public void onStart(String n, AttributeList a)
        {
          m_vRefs.addElement(readPair(a));
        }
      });
      handlerPatchList.addChildHandler("PATCH", new OixsElementHandler("PATCH") {
        public void onStart(String n, AttributeList a)
        {
          // A listed patch pairs a base ID at BASE_VER with the patch version VER.
          OiiiCompInstallID base = new OiiiCompInstallID(a.getValue("NAME"),
                                         new OiiiVersion(a.getValue("BASE_VER")), curPlats());
          m_vPatches.addElement(new OiiiPatchInstallID(base, new OiiiVersion(a.getValue("VER")),
                                                       curPlats()));
        }
      });
    }

    @Override
    public void onStart(String name, AttributeList atts)
    {
      // Passes the start attributes to the base handler, whose getters onEnd uses.
      super.onStart(name, atts);
      // keep the values needed at the end of the element
      Hashtable h = new Hashtable();
      // A SAX parser may reuse its AttributeList after startElement returns, so these eight values
      // are copied into a table.
      String[] keys = {"XML_INV_LOC", "ACT_INST_VER", "DEINST_VER", "INSTALL_TIME", "INST_LOC",
                       "SOH", "BASE_VER", "BASE_PLAT"};
      for (int i = 0; i < keys.length; i++)
      {
        String v = atts.getValue(keys[i]);
        if (v != null)
          h.put(keys[i], v);
      }
      m_atts = new SavedAtts(h);
      // New lists for each element, since the entry built at the end keeps the referencer list
      // itself.
      m_vDeps = new Vector();
      m_vRefs = new Vector();
      m_vPatches = new Vector();
    }

    @Override
    public void onEnd(String name)
    {
      // Home index 0 gives home type 0. Otherwise SOH "T" gives 1, and any other value, or no
      // value, gives 2.
      int nHomeType = (m_nHomeIndex == 0) ? 0 : ("T".equals(m_atts.getValue("SOH")) ? 1 : 2);
      OiiiVersion version = getVersion();
      OiiiCompInstallID cid;
      if (m_nCompType == 2)
      {
        // A patch's base component takes the element's name and BASE_VER. Its home type is set as
        // well as the patch ID's.
        OiiiCompInstallID base = new OiiiCompInstallID(getCompName(),
                                       new OiiiVersion(m_atts.getValue("BASE_VER")),
                                       curPlats());
        base.setHomeType(nHomeType);
        cid = new OiiiPatchInstallID(base, version, curPlats());
      }
      else if (m_nCompType == 4)
      {
        cid = new OiiiPatchSetInstallID(getCompName(), version, curPlats());
      }
      else
      {
        // Only plain components take the replace version and release level from the element; patch
        // and patch set IDs are built without them.
        cid = new OiiiCompInstallID(getCompName(), version, curPlats(), getReplaceVersion(),
                                    1, nHomeType, getReleaseLevel());
      }
      // Set before pooling, so an ID newly added to the pool carries the home type; a reused
      // pooled ID keeps its own.
      cid.setHomeType(nHomeType);
      cid = pooled(cid);

      String sLoc = getLocationInInventory();
      String sProdHome = m_atts.getValue("INST_LOC");
      OiiiInstallCompInvEntry ie;
      if (m_nCompType == 2)
        ie = new OiiiInstallPatchInvEntry((OiiiPatchInstallID)cid, sLoc, getLanguages(), m_vDeps,
                                          sProdHome);
      else if (m_nCompType == 4)
      {
        OiiiInstallPatchSetInvEntry psie =
          new OiiiInstallPatchSetInvEntry((OiiiPatchSetInstallID)cid, sLoc, getLanguages(), m_vDeps,
                                          sProdHome);
        // Patches from the element's PATCH_LIST are recorded only on patch set entries.
        for (int i = 0; i < m_vPatches.size(); i++)
          psie.addPatch((OiiiPatchInstallID)m_vPatches.elementAt(i));
        ie = psie;
      }
      else
        ie = new OiiiInstallCompInvEntry(cid, sLoc, getLanguages(), m_vDeps, sProdHome);

      ie.setTopLevel(m_bTopLevel);
      // text() turns an IllegalStateException from a getter into null, so missing optional
      // children leave these fields unset. getName then falls back to the internal name.
      ie.setName(text(() -> getExternalName()));
      ie.setDescription(text(() -> getDescription()));
      ie.setDescResourceId(text(() -> getDescriptionID()));
      ie.setReferencers(m_vRefs);
      ie.setOHIndex(m_nHomeIndex);
      // Everything read from comps.xml is marked installed and tied to this home.
      ie.setIsInstalled(true);
      ie.setLocationInXMLInventory(m_atts.getValue("XML_INV_LOC"));
      if (m_atts.getValue("ACT_INST_VER") != null)
        ie.setInstallerVersion(new OiiiVersion(m_atts.getValue("ACT_INST_VER")));
      if (m_atts.getValue("DEINST_VER") != null)
        ie.setDeinstallVersion(new OiiiVersion(m_atts.getValue("DEINST_VER")));
      String sTime = m_atts.getValue("INSTALL_TIME");
      if (sTime != null)
      {
        try {
          // The pattern reads year, English month abbreviation, day, 24-hour time and zone name.
          // Locale.ENGLISH makes month parsing independent of the default locale. A bad value is
          // only logged and leaves the install time unset.
          ie.setInstallTime(new SimpleDateFormat("yyyy.MMM.dd HH:mm:ss zzz", Locale.ENGLISH).parse(sTime));
        }
        catch (ParseException e) {
          _logger.warning("Invalid install time " + sTime + " for " + cid);
        }
      }
      // Entries are added at their end tag, after all their child lists are filled.
      m_vComps.addElement(ie);
    }
  }

  /**
   * The few attributes of an element kept until its end.
   */
  private static class SavedAtts implements AttributeList
  {
    /**
     * Only lookup by name works: index-based getters return null and every type is CDATA. That is
     * enough for the getValue(String) calls in this handler.
     */
    private Hashtable m_h;

    SavedAtts(Hashtable h)
    {
      m_h = h;
    }

    public int getLength()
    {
      // Counts only the kept attributes, not all those of the original element.
      return m_h.size();
    }

    public String getName(int i)
    {
      return null;
    }

    public String getType(int i)
    {
      return "CDATA";
    }

    public String getValue(int i)
    {
      return null;
    }

    public String getType(String name)
    {
      return "CDATA";
    }

    public String getValue(String name)
    {
      return (String)m_h.get(name);
    }
  }

  // ------------------------------------------------------------
  // ONEOFF / PATCHSET_UPDATE
  // ------------------------------------------------------------

  private class OiiiOneoffElementHandler extends OixsElementHandler
  {
    private boolean m_bMiniPatchset;
    /**
     * Entry of the element being read. It is set at the start tag and filled by the child handlers
     * before onEnd adds it to a result list.
     */
    private OiiiOneoffInvEntry m_cur;

    OiiiOneoffElementHandler(String name, boolean bMiniPatchset)
    {
      super(name);
      m_bMiniPatchset = bMiniPatchset;
      OixsElementHandler handlerRefList = new OixsElementHandler("REF_LIST");
      OixsElementHandler handlerBugList = new OixsElementHandler("BUG_LIST");
      OixsElementHandler handlerFileList = new OixsElementHandler("FILE_LIST");
      OixsElementHandler handlerPrereqList = new OixsElementHandler("PREREQ_LIST");
      OixsElementHandler handlerInvFileList = new OixsElementHandler("INV_FILE_LIST");
      addChildHandler("REF_LIST", handlerRefList);
      addChildHandler("BUG_LIST", handlerBugList);
      addChildHandler("FILE_LIST", handlerFileList);
      addChildHandler("PREREQ_LIST", handlerPrereqList);
      addChildHandler("INV_FILE_LIST", handlerInvFileList);
      handlerRefList.addChildHandler("REF", new OixsElementHandler("REF") {
        public void onStart(String n, AttributeList a)
        {
          OiiiCompIdOhPair pair = readPair(a);
          // A mini patch set's references also carry FROM_VER and TO_VER. One-off references are
          // plain component-in-home pairs.
          if (m_bMiniPatchset)
            m_cur.getBaseComps().addElement(
              new OiiiCompIdVerPair(pair, new OiiiVersion(a.getValue("FROM_VER")),
                                    new OiiiVersion(a.getValue("TO_VER"))));
          else
            m_cur.getBaseComps().addElement(pair);
        }
      });
      handlerBugList.addChildHandler("BUG", new OixsElementHandler("BUG") {
        public void onStart(String n, AttributeList a)
        {
          // Bug numbers are kept as the attribute text.
          m_cur.getBugs().addElement(a.getValue("NUMBER"));
        }
      });
      handlerFileList.addChildHandler("FILE", new OixsElementHandler("FILE") {
        public void onStart(String n, AttributeList a)
        {
          m_cur.getFilesToPatch().addElement(new OiiiFileMapFileEntry(a.getValue("PATH"),
                                                                      a.getValue("OWNER")));
        }
      });
      handlerPrereqList.addChildHandler("PREREQ", new OixsElementHandler("PREREQ") {
        public void onStart(String n, AttributeList a)
        {
          // Prerequisites and inventory files are kept only when the current entry is an
          // OiiiInstallOneoffInvEntry.
          if (m_cur instanceof OiiiInstallOneoffInvEntry)
            ((OiiiInstallOneoffInvEntry)m_cur).getPrereqList().addElement(a.getValue("REF_ID"));
        }
      });
      handlerInvFileList.addChildHandler("INV_FILE", new OixsElementHandler("INV_FILE") {
        public void onStart(String n, AttributeList a)
        {
          if (m_cur instanceof OiiiInstallOneoffInvEntry)
            ((OiiiInstallOneoffInvEntry)m_cur).getInvFilesList().addElement(
              new OiiiOneoffFile(a.getValue("PATH"), a.getValue("CHILD")));
        }
      });
    }

    @Override
    public void onStart(String name, AttributeList atts)
    {
      String sID = atts.getValue("REF_ID");
      // Only the exact value "F" turns rollback off; "T" or a missing attribute leaves it on.
      boolean bRollback = !"F".equals(atts.getValue("ROLLBACK"));
      String sDesc = atts.getValue("DESC");
      if (m_bMiniPatchset)
      {
        // Mini patch set entries get no XML location, installer version or install time.
        m_cur = new OiiiInstallMiniPatchsetInvEntry(sID, new Vector(), new Vector(), bRollback,
                                                    m_nHomeIndex, sDesc);
      }
      else
      {
        OiiiInstallOneoffInvEntry oe = new OiiiInstallOneoffInvEntry(sID, new Vector(), new Vector(),
                                                                     bRollback, m_nHomeIndex, sDesc);
        oe.setXmlInventoryLocation(atts.getValue("XML_INV_LOC"));
        if (atts.getValue("ACT_INST_VER") != null)
          oe.setInstallerVersion(new OiiiVersion(atts.getValue("ACT_INST_VER")));
        String sTime = atts.getValue("INSTALL_TIME");
        if (sTime != null)
        {
          try {
            // Here the install time is a plain number, unlike the date text on component elements.
            oe.setTimestamp(Long.parseLong(sTime));
          }
          catch (NumberFormatException e) {
            // keep 0
          }
        }
        m_cur = oe;
      }
      m_cur.setUniqID(atts.getValue("UNIQ_ID"));
      m_cur.setLangs(OiixLanguage.strToVect(atts.getValue("LANGS")));
    }

    @Override
    public void onEnd(String name)
    {
      // The flag, not the tag name, picks the result list.
      if (m_bMiniPatchset)
        m_vMiniPatchsets.addElement(m_cur);
      else
        m_vOneoffs.addElement(m_cur);
    }
  }

  /**
   * The text of an optional child element; null when the element had none.
   */
  private static String text(java.util.function.Supplier<String> get)
  {
    // Only IllegalStateException is absorbed; other failures of the getter still propagate.
    try {
      return get.get();
    }
    catch (IllegalStateException e) {
      return null;
    }
  }
}
