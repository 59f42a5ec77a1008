/*
 * Extends the generic component inventory entry with stage data. Time tags from
 * generateSaveStageTimeTag decide whether two entries for the same component differ (conflicts)
 * and which one is newer (replaces). buildDOMTree writes all of the stage data as attributes of
 * the parent's element plus INST_VER children. platsToStr and strToPlats convert the
 * space-separated platform lists used in those attributes.
 */
package oracle.sysman.oii.oiii;

import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisFileSizeInfo;
import oracle.sysman.oii.oiis.OiisInstVer;
import oracle.sysman.oii.oiis.OiisPatchSetContents;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.xml.parser.v2.XMLElement;

/**
 * The inventory entry of a staged component: where its definition jars and data files are,
 * which disk it is on, the installer versions it needs per platform and the time tags of the
 * save and stage that produced it.
 */
public class OiiiStageCompInvEntry extends OiiiCompInvEntry
{
  /**
   * Fixed-width fields, most significant first, so string order equals time order; replaces
   * depends on this when it compares tags with compareTo.
   */
  private static final String S_TAG_FORMAT = "yyyyMMddHHmmssSSS";

  private String  m_sGroupFilesLoc;
  private String  m_sJarContentsLoc;
  private OiiiStageArchiveInfo m_stageArchive;
  /**
   * Stays 1 unless setDiskNumber changes it, and is always written as the DISK attribute.
   */
  private int     m_nDiskNumber = 1;
  /**
   * Holds at most one OiisInstVer per platform while it is filled through setInstallerVersion;
   * setInstVersions stores the caller's vector as it is.
   */
  private Vector  m_vInstVersions = new Vector();   // of OiisInstVer
  private boolean m_bMerged = false;
  private OiiiVersion m_mergedVersion;
  private String  m_sSaveTimeTag;
  private String  m_sStageTimeTag;
  private BitSet  m_unsavedChanges;
  private boolean m_bNewEntry = false;
  private boolean m_bNoPreReq = false;
  private boolean m_bNoProdHome = false;
  private boolean m_bCanDefaultify = false;
  /**
   * Marked transient, so it is left out when the entry is serialized.
   */
  private transient OiisFileSizeInfo m_sizeInfo;
  private OiisPatchSetContents m_patchSetContents;

  public OiiiStageCompInvEntry(OiiiCompInstallID cid, String sStageLoc, String sGroupFilesLoc,
                               Vector vLangs, Vector vPlats, String sJarContentsLoc,
                               OiiiStageArchiveInfo stageArchive)
  {
    super(cid, sStageLoc, vLangs);
    // Null platforms leave whatever the parent constructor set.
    if (vPlats != null)
      setPlatforms(vPlats);
    m_sGroupFilesLoc = sGroupFilesLoc;
    m_sJarContentsLoc = sJarContentsLoc;
    // Never null, so isArchiveForPlat needs no null check; a fresh object reports every platform
    // as not archived.
    m_stageArchive = (stageArchive == null) ? new OiiiStageArchiveInfo() : stageArchive;
  }

  public OiiiStageCompInvEntry(OiiiCompInstallID cid, String sStageLoc, String sGroupFilesLoc,
                               Vector vLangs, Vector vPlats, String sJarContentsLoc)
  {
    this(cid, sStageLoc, sGroupFilesLoc, vLangs, vPlats, sJarContentsLoc, null);
  }

  /**
   * The platforms are those of the component ID.
   */
  public OiiiStageCompInvEntry(OiiiCompInstallID cid, String sStageLoc, String sGroupFilesLoc,
                               Vector vLangs, String sJarContentsLoc,
                               OiiiStageArchiveInfo stageArchive)
  {
    this(cid, sStageLoc, sGroupFilesLoc, vLangs, null, sJarContentsLoc, stageArchive);
  }

  /**
   * The languages of the component. A component of a next generation stage lists none: its
   * languages are English and those its file maps (kept for the installation) are for.
   */
  public Vector getLanguages()
  {
    Vector vLangs = super.getLanguages();
    // Fills the list only when it is empty and a component is present. English comes first, then
    // each locale of every target's file map once, so targets with fr, de and with de, ja give en,
    // fr, de, ja.
    if (vLangs.isEmpty() && getComponent() != null)
    {
      vLangs.addElement("en");
      for (com.oracle.cie.gdr.ComponentTarget t : getComponent().getComponentTargets())
        for (String sLang : t.getComponentFileMap().getLocales())
          if (!vLangs.contains(sLang))
            vLangs.addElement(sLang);
    }
    return vLangs;
  }

  // ------------------------------------------------------------
  // locations
  // ------------------------------------------------------------

  public String getGroupFilesLoc()
  {
    return m_sGroupFilesLoc;
  }

  public void setGroupFilesLoc(String sLoc)
  {
    m_sGroupFilesLoc = sLoc;
  }

  public void setJarContentsLoc(String sLoc)
  {
    m_sJarContentsLoc = sLoc;
  }

  public OiiiStageArchiveInfo getStageArchiveInfo()
  {
    return m_stageArchive;
  }

  public int getDiskNumber()
  {
    return m_nDiskNumber;
  }

  public void setDiskNumber(int nDisk)
  {
    m_nDiskNumber = nDisk;
  }

  // ------------------------------------------------------------
  // installer versions
  // ------------------------------------------------------------

  public Vector getInstVersions()
  {
    return m_vInstVersions;
  }

  public void setInstVersions(Vector vInstVersions)
  {
    m_vInstVersions = (vInstVersions == null) ? new Vector() : vInstVersions;
  }

  /**
   * Records the lowest installer version the component needs on a platform, replacing the
   * earlier value for that platform.
   */
  public void setInstallerVersion(String sVersion, int nPlat)
  {
    // The search stops at the first entry for the platform, and the new version is appended at the
    // end, so a replaced platform moves last: [(p1,v1),(p2,v2)] followed by
    // setInstallerVersion(v3, p1) gives [(p2,v2),(p1,v3)].
    for (int i = 0; i < m_vInstVersions.size(); i++)
    {
      OiisInstVer iv = (OiisInstVer)m_vInstVersions.elementAt(i);
      if (iv.getPlatform().intValue() == nPlat)
      {
        m_vInstVersions.removeElementAt(i);
        break;
      }
    }
    m_vInstVersions.addElement(new OiisInstVer(new OiiiVersion(sVersion), Integer.valueOf(nPlat)));
  }

  /**
   * The installer version recorded for the platform, or def when there is none.
   */
  public OiiiVersion getInstallerVersion(int nPlat, OiiiVersion def)
  {
    // The first match wins; a list kept by setInstallerVersion has only one entry per platform.
    for (int i = 0; i < m_vInstVersions.size(); i++)
    {
      OiisInstVer iv = (OiisInstVer)m_vInstVersions.elementAt(i);
      if (iv.getPlatform().intValue() == nPlat)
        return iv.getVersion();
    }
    return def;
  }

  public OiiiVersion[] getInstVersionsArray()
  {
    // Versions in list order with the platforms dropped; isMinInstVersionPreX compares against
    // this array.
    OiiiVersion[] aVer = new OiiiVersion[m_vInstVersions.size()];
    for (int i = 0; i < aVer.length; i++)
      aVer[i] = ((OiisInstVer)m_vInstVersions.elementAt(i)).getVersion();
    return aVer;
  }

  /**
   * True when the installer that staged the component is earlier than sVersion.
   */
  public boolean isStageVersionPreX(String sVersion)
  {
    OiiiVersion stageVersion = getStageVersion();
    // An entry with no recorded stage version counts as earlier than any version. A stage version
    // of 10.1 and an sVersion of 10.2 give true, because 10.2 is later.
    return stageVersion == null || new OiiiVersion(sVersion).laterThan(stageVersion);
  }

  /**
   * True when one of the recorded installer versions is earlier than sVersion.
   */
  public boolean isMinInstVersionPreX(String sVersion)
  {
    return OiiiVersion.isInstVersionPreX(new OiiiVersion(sVersion), getInstVersionsArray());
  }

  // ------------------------------------------------------------
  // merging, tags, flags
  // ------------------------------------------------------------

  public boolean isMerged()
  {
    return m_bMerged;
  }

  public void setMerged(boolean bMerged)
  {
    m_bMerged = bMerged;
  }

  /**
   * The version the entry was merged into; the component version when not merged.
   */
  public OiiiVersion getMergedVersion()
  {
    // setMergedVersion(null) falls back to the ID's version; buildDOMTree writes MERGED_VER only
    // while m_bMerged is set.
    return (m_mergedVersion == null) ? getCompInstallID().getVersion() : m_mergedVersion;
  }

  public void setMergedVersion(OiiiVersion version)
  {
    m_mergedVersion = version;
  }

  /**
   * A tag for the current time, such that later tags sort after earlier ones.
   */
  public static String generateSaveStageTimeTag()
  {
    // Creates a new SimpleDateFormat on each call, since instances of that class keep parse state.
    // Two calls within the same millisecond give equal tags.
    return new SimpleDateFormat(S_TAG_FORMAT).format(new Date());
  }

  public String getSaveTimeTag()
  {
    return m_sSaveTimeTag;
  }

  public void setSaveTimeTag(String sTag)
  {
    m_sSaveTimeTag = sTag;
  }

  public String getStageTimeTag()
  {
    return m_sStageTimeTag;
  }

  public void setStageTimeTag(String sTag)
  {
    m_sStageTimeTag = sTag;
  }

  public BitSet getUnsavedChanges()
  {
    return m_unsavedChanges;
  }

  public void setUnsavedChanges(BitSet changes)
  {
    m_unsavedChanges = changes;
  }

  public boolean isNewEntry()
  {
    return m_bNewEntry;
  }

  public void setAsNewEntry()
  {
    m_bNewEntry = true;
  }

  public boolean isNoPreReq()
  {
    return m_bNoPreReq;
  }

  public void setNoPreReq(boolean b)
  {
    m_bNoPreReq = b;
  }

  public boolean isNoProdHome()
  {
    return m_bNoProdHome;
  }

  public void setNoProdHome(boolean b)
  {
    m_bNoProdHome = b;
  }

  public void setCanDefaultify(boolean b)
  {
    m_bCanDefaultify = b;
  }

  public OiisFileSizeInfo getSizeInfo()
  {
    return m_sizeInfo;
  }

  public void setSizeInfo(OiisFileSizeInfo sizeInfo)
  {
    m_sizeInfo = sizeInfo;
  }

  public OiisPatchSetContents getPatchSetContents()
  {
    return m_patchSetContents;
  }

  public void setPatchSetContents(OiisPatchSetContents contents)
  {
    m_patchSetContents = contents;
  }

  // ------------------------------------------------------------
  // comparisons between stage entries
  // ------------------------------------------------------------

  private static boolean strEq(String a, String b)
  {
    // Null-safe equality: two nulls are equal, and null never equals a string.
    return (a == null) ? (b == null) : a.equals(b);
  }

  private boolean idsMatch(OiiiStageCompInvEntry other, boolean bSameIDPlats)
  {
    OiiiCompInstallID cid = getCompInstallID();
    // With bSameIDPlats set, the IDs must be fully equal; otherwise equalsWithPlatInt of the ID
    // class decides.
    return bSameIDPlats ? cid.equals(other.getCompInstallID())
                        : cid.equalsWithPlatInt(other.getCompInstallID());
  }

  /**
   * Both entries come from the same save and the same stage.
   */
  public boolean equalTags(OiiiStageCompInvEntry other)
  {
    return strEq(m_sSaveTimeTag, other.getSaveTimeTag()) &&
           strEq(m_sStageTimeTag, other.getStageTimeTag());
  }

  /**
   * Same component ID (name and version), location and languages.
   */
  public boolean equalsIgnoringPlatsnTags(OiiiStageCompInvEntry other)
  {
    // Languages are compared as sets in both directions, so order and duplicates do not matter:
    // [en, fr] matches [fr, en, en].
    return getCompInstallID().equals(other.getCompInstallID(), false) &&
           strEq(getLocation(), other.getLocation()) &&
           getLanguages().containsAll(other.getLanguages()) &&
           other.getLanguages().containsAll(getLanguages());
  }

  /**
   * The same component staged from a different save or stage.
   */
  public boolean conflicts(OiiiStageCompInvEntry other, boolean bSameIDPlats)
  {
    // Tags are compared with null-safe equality, so two matching entries that both lack tags never
    // conflict.
    return idsMatch(other, bSameIDPlats) && !equalTags(other);
  }

  /**
   * The same component staged later than other.
   */
  public boolean replaces(OiiiStageCompInvEntry other, boolean bSameIDPlats)
  {
    if (!idsMatch(other, bSameIDPlats))
      return false;
    String sMine = m_sStageTimeTag;
    String sOther = other.getStageTimeTag();
    // An entry without a stage tag never replaces. One with a tag replaces an untagged entry;
    // otherwise the larger tag, meaning the later stage, wins. Equal tags give false.
    return sMine != null && (sOther == null || sMine.compareTo(sOther) > 0);
  }

  // ------------------------------------------------------------
  // housekeeping
  // ------------------------------------------------------------

  /**
   * Removes duplicate languages and platforms.
   */
  public void optimizeLangList()
  {
    Vector vLangs = new Vector();
    Vector vCur = getLanguages();
    for (int i = 0; i < vCur.size(); i++)
    {
      // Keeps the order of first occurrence; contains uses equals, so en, fr, en becomes en, fr.
      if (!vLangs.contains(vCur.elementAt(i)))
        vLangs.addElement(vCur.elementAt(i));
    }
    setLanguages(vLangs);
  }

  public void optimize()
  {
    optimizeLangList();
    Vector vPlats = new Vector();
    Vector vCur = getPlatforms();
    for (int i = 0; i < vCur.size(); i++)
    {
      if (!vPlats.contains(vCur.elementAt(i)))
        vPlats.addElement(vCur.elementAt(i));
    }
    setPlatforms(vPlats);
    // The ID's own platform list is deduplicated as well, because PLAT and CID_PLAT are written
    // from separate lists.
    getCompInstallID().optimizePlatList();
  }

  /**
   * Drops the dependency information; it is read again from the component when needed.
   */
  public void releaseDeps()
  {
    setDeps(null);
  }

  // ------------------------------------------------------------
  // XML
  // ------------------------------------------------------------

  static String platsToStr(Vector vPlats)
  {
    StringBuffer sb = new StringBuffer();
    // Null or empty input gives an empty string; otherwise the elements' toString values are
    // joined by single spaces, so [1, 2] gives "1 2".
    for (int i = 0; vPlats != null && i < vPlats.size(); i++)
    {
      if (i > 0)
        sb.append(' ');
      sb.append(vPlats.elementAt(i));
    }
    return sb.toString();
  }

  static Vector strToPlats(String sPlats)
  {
    Vector vPlats = new Vector();
    if (sPlats == null)
      return vPlats;
    // Accepts spaces or commas as separators and skips tokens that are not integers, so "1, 2,x"
    // gives [1, 2]; null gives an empty vector.
    StringTokenizer st = new StringTokenizer(sPlats, " ,");
    while (st.hasMoreTokens())
    {
      try {
        vPlats.addElement(Integer.valueOf(st.nextToken()));
      }
      catch (NumberFormatException e) {
        // not a platform ID
      }
    }
    return vPlats;
  }

  /**
   * Adds the stage attributes and one INST_VER child per platform.
   */
  @Override
  protected XMLElement buildDOMTree()
  {
    XMLElement elem = super.buildDOMTree();
    OiiiCompInstallID cid = getCompInstallID();
    // PLAT holds the entry's platforms and CID_PLAT the ID's platforms, both in platsToStr form so
    // that strToPlats can read them back.
    elem.setAttribute("PLAT", platsToStr(getPlatforms()));
    elem.setAttribute("CID_PLAT", platsToStr(cid.getPlatforms()));
    elem.setAttribute("CMP_TYPE", String.valueOf(cid.getCompType()));
    elem.setAttribute("HOME_TYPE", String.valueOf(cid.getHomeType()));
    // Boolean attributes are written as T or F.
    elem.setAttribute("TOPLEVEL", isTopLevel() ? "T" : "F");
    elem.setAttribute("DISK", String.valueOf(m_nDiskNumber));
    if (m_sGroupFilesLoc != null)
      elem.setAttribute("GRP_LOC", m_sGroupFilesLoc);
    if (m_sJarContentsLoc != null)
      elem.setAttribute("JAR_CONTENTS_LOC", m_sJarContentsLoc);
    if (getJarName() != null)
      elem.setAttribute("JAR_NAME", getJarName());
    if (getInstallDefnLoc() != null)
      elem.setAttribute("INSTALL_DEFN_LOC", getInstallDefnLoc());
    if (getStageVersion() != null)
      elem.setAttribute("STAGE_VER", getStageVersion().getVerString());
    if (m_sSaveTimeTag != null)
      elem.setAttribute("SAVE_TAG", m_sSaveTimeTag);
    if (m_sStageTimeTag != null)
      elem.setAttribute("STAGE_TAG", m_sStageTimeTag);
    elem.setAttribute("NO_PREREQ", m_bNoPreReq ? "T" : "F");
    elem.setAttribute("NO_PROD_HOME", m_bNoProdHome ? "T" : "F");
    elem.setAttribute("CLONABLE", isClonable() ? "T" : "F");
    if (m_bMerged)
      elem.setAttribute("MERGED_VER", getMergedVersion().getVerString());
    // For a patch ID, the base component's version and platforms are written as well.
    if (cid instanceof OiiiPatchInstallID)
    {
      OiiiPatchInstallID pid = (OiiiPatchInstallID)cid;
      elem.setAttribute("BASE_VER", pid.getCompVersion().getVerString());
      elem.setAttribute("BASE_PLAT", platsToStr(pid.getCompPlatforms()));
    }
    // Writes one child per recorded version, so version 11.2 for platform 1 gives an INST_VER
    // element with VER 11.2 and PLAT 1.
    for (int i = 0; i < m_vInstVersions.size(); i++)
    {
      OiisInstVer iv = (OiisInstVer)m_vInstVersions.elementAt(i);
      XMLElement elemIV = new XMLElement("INST_VER");
      elemIV.setAttribute("VER", iv.getVersion().getVerString());
      elemIV.setAttribute("PLAT", String.valueOf(iv.getPlatform()));
      elem.appendChild(elemIV);
    }
    return elem;
  }

  @Override
  public Object clone()
  {
    OiiiStageCompInvEntry copy = (OiiiStageCompInvEntry)super.clone();
    // The version vector is copied, so adding to the clone's list leaves the original's list
    // unchanged. The OiisInstVer objects inside are shared, and the other fields are as
    // super.clone leaves them.
    copy.m_vInstVersions = (Vector)m_vInstVersions.clone();
    return copy;
  }

  @Override
  public String toString()
  {
    // Languages come from getLanguages, so a next generation component shows its derived list.
    return super.toString() + " [" + OiixLanguage.vectToStr(getLanguages()) + "] " +
           platsToStr(getPlatforms());
  }
}
