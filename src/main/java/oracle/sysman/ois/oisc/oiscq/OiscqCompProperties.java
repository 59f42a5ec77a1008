/*
 * Holds the settings of one install unit, with package-private setters for code in this package
 * and public getters for everyone else. Verify and stage options are kept as text and turned into
 * an OiscsIncrStageOptHolder when asked for, where null means every part. Several booleans pair a
 * value with a separate set flag, so a setting given as false can be told apart from one never
 * given. A library update is on either for a full upgrade or when a library key list index has
 * been set.
 */
package oracle.sysman.ois.oisc.oiscq;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscs.OiscsIncrStageOptHolder;

/**
 * One install unit of a silent operations spec: its entry of [COMPONENTS_TABLE] and the settings
 * of its own [key] section (or of [ACTIONS] / [OPTIONS] where the section says nothing).
 */
public class OiscqCompProperties extends OiscqHashEntry
{
  /** Parts of an install unit that can be verified or staged on their own (VERIFY_CMP_OPTS). */
  public static final String OPTS_ALL = "ALL";
  /**
   * OPTS_NAMES and OPTS_KEYS are parallel arrays: the name at index i enables the holder key at
   * index i, so the two must change together.
   */
  private static final String[] OPTS_NAMES = { "COMP_PROP", "DATA_FILES", "INSTALL_FLOW", "MSG_FILES" };
  /** The OiscsIncrStageOptHolder keys of OPTS_NAMES. */
  private static final int[] OPTS_KEYS = { OiscsIncrStageOptHolder.COMP_PROPS, OiscsIncrStageOptHolder.DATA_FILES,
                                           OiscsIncrStageOptHolder.INSTALL_FLOW, OiscsIncrStageOptHolder.MESSAGES };

  private boolean m_bVerify = false;
  private boolean m_bStage = false;
  /**
   * Both options start as ALL, so a unit given no options is fully verified and fully staged.
   */
  private String m_sVerifyOpts = OPTS_ALL;
  private String m_sStageOpts = OPTS_ALL;
  /**
   * The source location variable table starts empty and is never replaced, so getSLVTable never
   * returns null.
   */
  private Hashtable m_oSLVTable = new Hashtable();
  private Vector m_vDependeesToUpdate;
  private String m_sFilemap;
  private String m_sFilemapLocation = "";
  /**
   * Defaultifying file groups is on until a setter says otherwise.
   */
  private boolean m_bDefaultifyFilegroups = true;
  private boolean m_bDefaultifySpecified = false;
  private boolean m_bTopLevel = false;
  private boolean m_bTopLevelSet = false;
  private boolean m_bClonable = false;
  private boolean m_bClonableSet = false;
  private int m_iBuildNumber = 0;
  private boolean m_bFullLibUpgrade = false;
  /**
   * -1 means no library key list has been set; any index of 0 or more counts as one.
   */
  private int m_iUpdateLibRefsIndex = -1;

  public OiscqCompProperties(String sKey, String sLocation, String sInternalName, String sVersion, String sPlatforms)
  {
    super(sKey, sLocation, sInternalName, sVersion, sPlatforms);
  }

  public boolean isVerify()                 { return m_bVerify; }
  public void setVerify(boolean b)          { m_bVerify = b; }
  public boolean isStage()                  { return m_bStage; }
  public void setStage(boolean b)           { m_bStage = b; }

  /** Parts to verify: ALL or names from COMP_PROP, DATA_FILES, INSTALL_FLOW, MSG_FILES joined by "|". */
  void setVerifyOpts(String s)              { m_sVerifyOpts = s; }
  void setStageOpts(String s)               { m_sStageOpts = s; }
  public boolean isFullVerify()             { return isAll(m_sVerifyOpts); }
  public boolean isFullStage()              { return isAll(m_sStageOpts); }

  /** The parts to verify, or null for a full verification. */
  public OiscsIncrStageOptHolder getVerifyIncrOpts()
  {
    return toOptHolder(m_sVerifyOpts);
  }

  /** The parts to stage, or null for a full stage. */
  public OiscsIncrStageOptHolder getStageIncrOpts()
  {
    return toOptHolder(m_sStageOpts);
  }

  /** True for ALL (or nothing given). */
  static boolean isAll(String sOpts)
  {
    // Null or blank text means ALL. Otherwise the text is split on |, comma and space, and any
    // word equal to ALL in any case makes the whole set ALL, so DATA_FILES|all is full.
    if (sOpts == null || sOpts.trim().length() == 0)
      return true;
    StringTokenizer st = new StringTokenizer(sOpts, "|, ");
    while (st.hasMoreTokens())
      if (st.nextToken().equalsIgnoreCase(OPTS_ALL))
        return true;
    return false;
  }

  /** True when every word of the options is a known part name or ALL. */
  static boolean isValidOpts(String sOpts)
  {
    // Null is read as empty text and so is valid. Each word must match ALL or a part name in any
    // case: COMP_PROP, MSG_FILES is valid but COMP_PROPS is not.
    StringTokenizer st = new StringTokenizer(sOpts == null ? "" : sOpts, "|, ");
    while (st.hasMoreTokens())
    {
      String s = st.nextToken();
      boolean bKnown = s.equalsIgnoreCase(OPTS_ALL);
      for (int i = 0; i < OPTS_NAMES.length; i++)
        bKnown |= s.equalsIgnoreCase(OPTS_NAMES[i]);
      if (!bKnown)
        return false;
    }
    return true;
  }

  static OiscsIncrStageOptHolder toOptHolder(String sOpts)
  {
    // ALL gives null. Otherwise each known part name enables its key and unknown words are skipped
    // without error, so install_flow|msg_files enables the INSTALL_FLOW and MESSAGES keys.
    if (isAll(sOpts))
      return null;
    OiscsIncrStageOptHolder oHolder = new OiscsIncrStageOptHolder();
    StringTokenizer st = new StringTokenizer(sOpts, "|, ");
    while (st.hasMoreTokens())
    {
      String s = st.nextToken();
      for (int i = 0; i < OPTS_NAMES.length; i++)
        if (s.equalsIgnoreCase(OPTS_NAMES[i]))
          oHolder.setEnabled(OPTS_KEYS[i], true);
    }
    return oHolder;
  }

  /** Source location variable values to set (name to value). */
  public Hashtable getSLVTable()            { return m_oSLVTable; }
  /**
   * Adding a variable name that is already present replaces its earlier value.
   */
  void addSLV(String sName, String sValue)  { m_oSLVTable.put(sName, sValue); }

  /** Dependees to update (OiscqDepCompProperties), or null. */
  public Vector getDependeesToUpdate()      { return m_vDependeesToUpdate; }
  void setDependeesToUpdate(Vector v)       { m_vDependeesToUpdate = v; }
  /**
   * A null list and an empty list both mean no dependency update.
   */
  public boolean isDependencyUpdate()       { return m_vDependeesToUpdate != null && m_vDependeesToUpdate.size() > 0; }

  /** File map to import (IMPORT_FILEMAP), or null. */
  public String getFilemap()                { return m_sFilemap; }
  void setFilemap(String s)                 { m_sFilemap = s; }
  /**
   * An empty file map name counts as none.
   */
  public boolean isImportFilemap()          { return m_sFilemap != null && m_sFilemap.length() > 0; }

  /** Where the unit's file map file is (MAPFILE_LOCATION); "" when not given. */
  public String getFilemapLocation()        { return m_sFilemapLocation; }
  /**
   * Null is stored as "", so getFilemapLocation never returns null.
   */
  void setFilemapLocation(String s)         { m_sFilemapLocation = s == null ? "" : s; }

  public boolean getDefaultifyFilegroups()  { return m_bDefaultifyFilegroups; }
  public boolean isDefaultifyFilegroupsSpecified() { return m_bDefaultifySpecified; }
  /**
   * The set flag becomes true even when the value given equals the default true.
   */
  void setDefaultifyFilegroups(boolean b)
  {
    m_bDefaultifyFilegroups = b;
    m_bDefaultifySpecified = true;
  }

  public boolean getTopLevel()              { return m_bTopLevel; }
  public boolean getTopLevelPropertySet()   { return m_bTopLevelSet; }
  void setTopLevel(boolean b)
  {
    // Marks the top-level setting as given, including when it is false.
    m_bTopLevel = b;
    m_bTopLevelSet = true;
  }

  public boolean getClonable()              { return m_bClonable; }
  public boolean getClonablePropertySet()   { return m_bClonableSet; }
  void setClonable(boolean b)
  {
    // Marks the clonable setting as given, including when it is false.
    m_bClonable = b;
    m_bClonableSet = true;
  }

  /** The unit's build number in the stage; 0 when not given. */
  public int getBuildNumber()               { return m_iBuildNumber; }
  void setBuildNumber(int i)                { m_iBuildNumber = i; }

  /** True when the unit's libraries are to be updated (UPDATE_LIBRARY_REFS). */
  public boolean isLibraryUpdate()          { return m_bFullLibUpgrade || m_iUpdateLibRefsIndex >= 0; }
  /** FULL_LIB_UPGRADE: every library goes to the highest version in the catalog. */
  public boolean isFullUpgrade()            { return m_bFullLibUpgrade; }
  void setFullUpgrade(boolean b)            { m_bFullLibUpgrade = b; }
  /** Index of the unit's list of library keys in the parser's library key lists. */
  public int getUpdateLibRefsIndex()        { return m_iUpdateLibRefsIndex; }
  /**
   * Any index of 0 or more turns isLibraryUpdate on even when full upgrade is off. Index -1 with
   * full upgrade off means no library update.
   */
  void setUpdateLibRefsIndex(int i)         { m_iUpdateLibRefsIndex = i; }
}
