/*
 * Computes, for one install session, the ordered list of staged components to put into the home
 * and the one-offs this affects. The calls build on each other. setInventories, or depBuild taking
 * them from a pull session, supplies the stage and home inventories. depBuild indexes every staged
 * entry by ID and checks required dependees. depModeApply walks the dependency rules from the top
 * level IDs into an insertion-ordered selection. calcCompsToInstall compares that selection with
 * the home. The getters read results that stay until the same step runs again or dispose clears
 * them.
 */
package oracle.sysman.oii.oiio.oiiod;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstallTimeSession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOneoffIdOhPair;
import oracle.sysman.oii.oiii.OiiiOneoffInvEntry;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;
import oracle.sysman.oii.oiis.OiisDepInfo;
import oracle.sysman.oii.oiis.OiisDepMode;
import oracle.sysman.oii.oiis.OiisDepRule;
import oracle.sysman.oii.oiis.OiisDepRuleComp;
import oracle.sysman.oii.oiis.OiisDepRuleProperty;
import oracle.sysman.oii.oiis.OiisDeps;
import oracle.sysman.oii.oiis.OiisVariable;

/**
 * Works out which staged components an install brings into the home. From
 * the top level components and their install types (DEP_MODE) it follows the
 * dependency rules: an install type selects dependees, each with its own
 * install type; a component without install types takes all the dependees
 * of its required rules and the first of each at-least-one or exclusive
 * rule. Components are installed dependees first. What the home already has
 * in the same version is left out; what it has in an older version is
 * upgraded, and one-offs applied to it are rolled back (or, when they can't
 * be, reported as conflicts).
 */
public class OiiodDepEngine
{
  private static final Logger _logger = Logger.getLogger(OiiodDepEngine.class.getName());

  public static final String ADDITIONAL_COMPS_PROP = "oracle.installer.installAdditionalComponents";

  private OiicInstallTimeSession m_session;
  private boolean m_bStandAlone;
  private OiiiStageInventory m_stageInv;
  private OiiiInstallInventory m_instInv;
  /**
   * The top level component IDs; never null, and an empty array when none were set.
   */
  private OiiiCompInstallID[] m_tlIDs = new OiiiCompInstallID[0];

  /** the closure: staged entry -> install type name, dependees first */
  private LinkedHashMap<OiiiStageCompInvEntry, String> m_selected =
    new LinkedHashMap<OiiiStageCompInvEntry, String>();
  /**
   * Staged entries by ID, filled by depBuild. find falls back to the stage inventory for IDs not
   * held here.
   */
  private Map<OiiiCompInstallID, OiiiStageCompInvEntry> m_graph =
    new HashMap<OiiiCompInstallID, OiiiStageCompInvEntry>();
  private Vector m_vCompsToInstall = new Vector();
  /**
   * Rollbackable one-offs to remove, as OiiiOneoffIdOhPair without duplicates. The map below holds
   * those that can't be rolled back, each mapped to the installed component ID it patches.
   */
  private Vector m_vOneoffsToDeinstall = new Vector();
  private Map m_conflictingOneoffs = new LinkedHashMap();
  private ArrayList m_addComps = new ArrayList();
  /**
   * Set by calcCompsToInstall: upgrade when any selected component is older in the home, reinstall
   * when one is there in the same version.
   */
  private boolean m_bUpgrade = false;
  private boolean m_bReinstall = false;

  /**
   * @param bStandAlone run without the installer's interview (no selection
   *        is asked for; install types default)
   */
  public OiiodDepEngine(OiicInstallTimeSession session, boolean bStandAlone)
  {
    m_session = session;
    m_bStandAlone = bStandAlone;
  }

  public void setInventories(OiiiStageInventory stageInv, OiiiInstallInventory instInv)
  {
    m_stageInv = stageInv;
    m_instInv = instInv;
  }

  public OiiiStageInventory getStageInventory()
  {
    return m_stageInv;
  }

  public OiiiInstallInventory getInstallInventory()
  {
    return m_instInv;
  }

  public void setCurrentTLIDs(OiiiCompInstallID[] ids)
  {
    // null becomes an empty array so loops over the IDs need no null check.
    m_tlIDs = (ids == null) ? new OiiiCompInstallID[0] : ids;
  }

  /** the components are loaded when the graph is built; nothing runs behind */
  public void waitForPreLoadComps()
  {
  }

  private int getOHIndex()
  {
    // Without a session the home index is 0.
    return (m_session == null) ? 0 : m_session.getOHIndex();
  }

  /**
   * Checks that each staged component's dependees are staged too (or, for
   * an add-on install, in the home), and notes every staged entry by its ID.
   */
  public void depBuild() throws OiiodDepException
  {
    // not given yet: the stage and the central inventory of the session
    if (m_stageInv == null && m_session instanceof OiicPullSession
        && ((OiicPullSession)m_session).getSourceAccess() != null)
    {
      // Only a pull session with source access can supply the stage. The home inventory stays null
      // when there is no install area control, and then every home lookup reports nothing
      // installed.
      OiicPullSession ps = (OiicPullSession)m_session;
      setInventories(ps.getSourceAccess().getStageInventory(),
                     ps.getInstallAreaControl() == null ? null : ps.getInstallAreaControl().getInstallInventory());
    }
    if (m_stageInv == null)
      throw new OiiodDepException("No stage inventory to build the dependencies from");
    // The graph is rebuilt from the entries listed by getAllComps(0); an entry whose ID equals an
    // earlier one's replaces it.
    m_graph.clear();
    Enumeration en = m_stageInv.getAllComps(0);
    Vector all = new Vector();
    while (en.hasMoreElements())
    {
      OiiiStageCompInvEntry scie = (OiiiStageCompInvEntry)en.nextElement();
      m_graph.put(scie.getCompInstallID(), scie);
      all.addElement(scie);
    }
    // This second pass runs after all entries are indexed, so a dependee listed later in the stage
    // is still found. Only REQUIRED rules are checked here. A dependee passes when it is staged,
    // or when the home has it in the same or a later version.
    for (int i = 0; i < all.size(); i++)
    {
      OiiiStageCompInvEntry scie = (OiiiStageCompInvEntry)all.elementAt(i);
      OiisDeps deps = scie.getDeps();
      if (deps == null)
        continue;
      for (int r = 0; r < deps.getDepRules().size(); r++)
      {
        OiisDepRule rule = (OiisDepRule)deps.getDepRules().elementAt(r);
        if (rule.getType() != OiisDepRule.REQUIRED)
          continue;
        for (int d = 0; d < rule.getDepCompIds().size(); d++)
        {
          OiiiCompInstallID dep = (OiiiCompInstallID)rule.getDepCompIds().elementAt(d);
          if (find(dep) == null && !isInstalled(dep, false))
            throw new OiiodDepException("Component " + scie.getName() + " " + scie.getVersion() +
                                        " needs " + dep.getName() + " " + dep.getVersion() +
                                        ", which is not in the stage");
        }
      }
    }
  }

  /** the staged entry that serves as cid */
  private OiiiStageCompInvEntry find(OiiiCompInstallID cid)
  {
    // The graph is tried first, and an ID missing from it is asked of the stage inventory. This
    // also covers calls made before depBuild.
    OiiiStageCompInvEntry scie = m_graph.get(cid);
    if (scie == null && m_stageInv != null)
      scie = m_stageInv.getStageCompInvEntry(cid);
    return scie;
  }

  /**
   * True when the home has cid: in the same version (bSameOnly) or in this
   * or a later one.
   */
  private boolean isInstalled(OiiiCompInstallID cid, boolean bSameOnly)
  {
    OiiiCompInvEntry icie = installedEntry(cid);
    if (icie == null)
      return false;
    // Compares the newest installed version with the requested one. With home 2.0 and cid 1.0, cmp
    // is greater than 0, so the component counts as installed when bSameOnly is false but not when
    // it is true.
    int cmp = icie.getVersion().compareTo(cid.getVersion());
    return bSameOnly ? cmp == 0 : cmp >= 0;
  }

  private OiiiCompInvEntry installedEntry(OiiiCompInstallID cid)
  {
    // a home not yet in the inventory (index -1) has nothing installed
    if (m_instInv == null || getOHIndex() < 0)
      return null;
    // Entries are looked up by name only and the highest version wins: with 1.0 and 1.2 both
    // recorded, 1.2 is used. A null or empty result gives null.
    Vector v = m_instInv.getCompInvEntries(cid.getName(), getOHIndex());
    OiiiCompInvEntry best = null;
    for (int i = 0; v != null && i < v.size(); i++)
    {
      OiiiCompInvEntry e = (OiiiCompInvEntry)v.elementAt(i);
      if (best == null || e.getVersion().compareTo(best.getVersion()) > 0)
        best = e;
    }
    return best;
  }

  /** the install type the session chose for the top level component */
  private String getChosenDepMode()
  {
    if (m_session == null)
      return null;
    OiicSessionContext ctx = m_session.getSessionContext();
    if (ctx == null)
      return null;
    // DEP_MODE applies to every top level component alike. A missing variable, a non-string value
    // or an empty string all mean no choice.
    OiisVariable var = ctx.getVariable("DEP_MODE");
    Object val = (var == null) ? null : var.getValue();
    return (val instanceof String && ((String)val).length() > 0) ? (String)val : null;
  }

  private static OiisDepMode modeOf(OiiiStageCompInvEntry scie, String sMode)
  {
    OiisDeps deps = scie.getDeps();
    if (deps == null || deps.getDepModes().isEmpty())
      return null;
    // A null name, or one the component does not define, falls back to its first install type.
    // Asking for "Custom" on a component with only "Typical" and "Minimal" gives "Typical". A
    // component with no install types yields null.
    OiisDepMode mode = (sMode == null) ? null : deps.getDepMode(sMode);
    return (mode != null) ? mode : (OiisDepMode)deps.getDepModes().elementAt(0);
  }

  /**
   * Selects the components the chosen install types bring.
   * @param bDefaults give components whose install type is not known their
   *        first one (else they are left out until one is chosen)
   */
  public void depModeApply(boolean bDefaults) throws OiiodDepException
  {
    // Each call starts a fresh selection, so calling it again after DEP_MODE changes recomputes
    // everything.
    m_selected.clear();
    String sTLMode = getChosenDepMode();
    for (int i = 0; i < m_tlIDs.length; i++)
    {
      OiiiStageCompInvEntry scie = find(m_tlIDs[i]);
      if (scie == null)
        throw new OiiodDepException("Component " + m_tlIDs[i].getName() + " is not in the stage");
      // Without a chosen install type and without bDefaults, a top level component that has
      // install types is skipped until one is chosen. One without install types is always
      // selected.
      if (sTLMode == null && !bDefaults && scie.getDeps() != null && !scie.getDeps().getDepModes().isEmpty())
        continue;
      // Each top level walk gets its own path vector for cycle detection. The shared selection
      // keeps walks from revisiting components that an earlier walk already took.
      select(scie, sTLMode, new Vector());
    }
    m_addComps.clear();
    String sAdd = System.getProperty(ADDITIONAL_COMPS_PROP);
    if (sAdd != null && sAdd.trim().length() > 0)
    {
      // The property lists names, or name:version pairs, separated by commas. Unknown names are
      // logged and skipped, and already selected ones are not added again. Each added component is
      // selected with its default install type and recorded with the type it got.
      String[] names = sAdd.split(",");
      for (int i = 0; i < names.length; i++)
      {
        OiiiStageCompInvEntry scie = findByName(names[i].trim());
        if (scie != null && !m_selected.containsKey(scie))
        {
          select(scie, null, new Vector());
          m_addComps.add(new OiiodAdditionalComps(scie.getCompInstallID(), m_selected.get(scie)));
        }
      }
    }
  }

  /** the staged component named "name" or "name:version" */
  private OiiiStageCompInvEntry findByName(String s)
  {
    String sName = s, sVer = null;
    int i = s.indexOf(':');
    // A colon at position 0 is not treated as a separator, so ":x" is searched as a name. For
    // "a:1.0" the name is a, and the version's toString must equal 1.0 exactly. Without a version,
    // the first match in the HashMap's iteration order is taken, and that order is undefined when
    // several versions share the name.
    if (i > 0)
    {
      sName = s.substring(0, i);
      sVer = s.substring(i + 1);
    }
    for (OiiiStageCompInvEntry scie : m_graph.values())
      if (scie.getName().equals(sName) &&
          (sVer == null || scie.getVersion().toString().equals(sVer)))
        return scie;
    _logger.warning("Additional component " + s + " is not in the stage");
    return null;
  }

  private void select(OiiiStageCompInvEntry scie, String sMode, Vector path) throws OiiodDepException
  {
    // An already selected component returns at once, so a component reached through several
    // dependents keeps the install type from the first walk that finished it.
    if (m_selected.containsKey(scie))
      return;
    // path holds the components on the current chain. Meeting one of them again, as in A needs B
    // needs A, is reported as a cycle instead of recursing forever.
    if (path.contains(scie))
      throw new OiiodDepException("Dependency cycle at " + scie.getName());
    path.addElement(scie);
    OiisDeps deps = scie.getDeps();
    OiisDepMode mode = modeOf(scie, sMode);
    // Rules are handled in order. Each chosen dependee is selected before this component, with the
    // install type the rule names for it; null means its first one.
    if (deps != null)
    {
      for (int r = 0; r < deps.getDepRules().size(); r++)
      {
        OiisDepRule rule = (OiisDepRule)deps.getDepRules().elementAt(r);
        Vector chosen = chooseDependees(rule, mode);
        for (int d = 0; d < chosen.size(); d++)
        {
          OiisDepRuleComp rc = (OiisDepRuleComp)chosen.elementAt(d);
          OiiiStageCompInvEntry dep = find(rc.getComp());
          if (dep == null)
          {
            // A dependee missing from the stage is tolerated when the home has it in the same or a
            // later version, and it then stays out of the selection.
            if (isInstalled(rc.getComp(), false))
              continue;
            throw new OiiodDepException("Component " + scie.getName() + " needs " +
                                        rc.getComp().getName() + ", which is not in the stage");
          }
          select(dep, rc.getDepModeName(), path);
        }
      }
    }
    path.removeElement(scie);
    // The component is stored only after its dependees, which gives the LinkedHashMap its
    // dependees-first order: if A needs B and B needs C, the order is C, B, A. The value is the
    // resolved install type's internal name, or null when the component has none.
    m_selected.put(scie, (mode == null) ? null : mode.getInternalName());
  }

  /** the dependees (OiisDepRuleComp) the rule selects under the install type */
  private static Vector chooseDependees(OiisDepRule rule, OiisDepMode mode)
  {
    Vector out = new Vector();
    // When the install type has a property for this rule, its selected entries are used as they
    // are, each with its own install type name, and the rule's type is then ignored.
    OiisDepRuleProperty prop = (mode == null) ? null : mode.getDepRuleProperty(rule.getInternalName());
    if (prop != null)
    {
      for (int i = 0; i < prop.getDepRuleComps().size(); i++)
      {
        OiisDepRuleComp rc = (OiisDepRuleComp)prop.getDepRuleComps().elementAt(i);
        if (rc.getSelected())
          out.addElement(rc);
      }
      return out;
    }
    Vector ids = rule.getDepCompIds();
    // Otherwise the rule type decides. REQUIRED takes every listed dependee, OPTIONAL takes none,
    // and any other type takes the first one, or none if the list is empty. For a rule listing B
    // and C, REQUIRED gives B and C and any other non-optional type gives B. Each is marked
    // selected, with no install type.
    int n = (rule.getType() == OiisDepRule.REQUIRED) ? ids.size()
          : (rule.getType() == OiisDepRule.OPTIONAL) ? 0 : Math.min(1, ids.size());
    for (int i = 0; i < n; i++)
      out.addElement(new OiisDepRuleComp((OiiiCompInstallID)ids.elementAt(i), true, null));
    return out;
  }

  /**
   * From the selection: the components to install (those the home lacks or
   * has older), the one-offs their upgrade rolls back, and the one-offs in
   * the way.
   */
  public void calcCompsToInstall()
  {
    // All outputs and both flags are reset, so the results reflect only the current selection and
    // home.
    m_vCompsToInstall.clear();
    m_vOneoffsToDeinstall.clear();
    m_conflictingOneoffs.clear();
    m_bUpgrade = false;
    m_bReinstall = false;
    for (Map.Entry<OiiiStageCompInvEntry, String> e : m_selected.entrySet())
    {
      OiiiStageCompInvEntry scie = e.getKey();
      OiiiCompInstallID cid = scie.getCompInstallID();
      // Every selected entry with dependencies gets a dependency info for its resolved install
      // type. It is set on the entry itself, even when the entry is then skipped.
      OiisDepMode mode = modeOf(scie, e.getValue());
      if (scie.getDeps() != null)
        scie.setDepInfo(new OiisDepInfo(scie.getDeps(), mode));
      OiiiCompInvEntry icie = installedEntry(cid);
      if (icie != null)
      {
        int cmp = icie.getVersion().compareTo(cid.getVersion());
        // The cases, against the newest installed version. Home 2.0 with stage 1.0 is skipped.
        // Equal versions set the reinstall flag and are installed again only for top level IDs.
        // Home 1.0 with stage 2.0 sets the upgrade flag, collects the one-offs and installs.
        if (cmp > 0)
          continue;                 // the home has it newer
        if (cmp == 0)
        {
          m_bReinstall = true;
          if (!isTopLevel(cid))
            continue;               // a dependee already there
        }
        else
        {
          m_bUpgrade = true;
          noteOneoffs(icie);
        }
      }
      // Components are added in selection order, so dependees come before the components that need
      // them.
      m_vCompsToInstall.addElement(cid);
    }
  }

  private boolean isTopLevel(OiiiCompInstallID cid)
  {
    // Matches by OiiiCompInstallID equality against the top level IDs set for the session.
    for (int i = 0; i < m_tlIDs.length; i++)
      if (m_tlIDs[i].equals(cid))
        return true;
    return false;
  }

  /** the one-offs applied to the installed entry that its upgrade undoes */
  private void noteOneoffs(OiiiCompInvEntry icie)
  {
    if (m_instInv == null || getOHIndex() < 0)
      return;
    int oh = getOHIndex();
    Vector oneoffs = m_instInv.getAllOneoffInvEntries(oh);
    for (int i = 0; oneoffs != null && i < oneoffs.size(); i++)
    {
      OiiiOneoffInvEntry o = (OiiiOneoffInvEntry)oneoffs.elementAt(i);
      // A one-off counts when it patches the installed component's name and exact version string.
      // Rollbackable ones are queued once. The others go to the conflict map, where a pair equal
      // to one already there replaces its value.
      if (!o.isComponentPatched(icie.getName(), icie.getVersion().toString()))
        continue;
      OiiiOneoffIdOhPair pair = new OiiiOneoffIdOhPair(o.getID(), oh);
      if (o.isRollbackable())
      {
        if (!m_vOneoffsToDeinstall.contains(pair))
          m_vOneoffsToDeinstall.addElement(pair);
      }
      else
        m_conflictingOneoffs.put(pair, icie.getCompInstallID());
    }
  }

  /** the components to install (OiiiCompInstallID), dependees first */
  public Vector getCompsToInstall()
  {
    // Returns the live vector, which the next calcCompsToInstall or dispose clears; the other
    // result getters behave the same way.
    return m_vCompsToInstall;
  }

  /** the install type chosen for a selected component; null when it has none */
  public String getDepModeName(OiiiCompInstallID cid)
  {
    // Searches the selection by ID. Returns null both when cid was not selected and when it has no
    // install type.
    for (Map.Entry<OiiiStageCompInvEntry, String> e : m_selected.entrySet())
      if (e.getKey().getCompInstallID().equals(cid))
        return e.getValue();
    return null;
  }

  /** OiiiOneoffIdOhPair of the one-offs rolled back by the install */
  public Vector getOneoffIdOhsToDeinstall()
  {
    return m_vOneoffsToDeinstall;
  }

  /** one-offs that can't be rolled back (OiiiOneoffIdOhPair -> the component they patch) */
  public Map getConflictingOneoffs()
  {
    return m_conflictingOneoffs;
  }

  public boolean isPatchSetUpgrade()
  {
    return m_bUpgrade;
  }

  public boolean isPatchSetReinstall()
  {
    // A reinstall is reported only when nothing is upgraded: a home where one component is equal
    // and another is older counts only as an upgrade.
    return m_bReinstall && !m_bUpgrade;
  }

  /** components added on request (OiiodAdditionalComps) */
  public ArrayList getaddComps()
  {
    return m_addComps;
  }

  /**
   * The space the components to install need, by volume (OiiodVolumeInfo):
   * their files on the home's volume, and, unless bHomeOnly, the largest jar
   * unpacked at once on the scratch volume.
   */
  public List getRequiredSpace(boolean bHomeOnly)
  {
    List<OiiodVolumeInfo> vols = new ArrayList<OiiodVolumeInfo>();
    String sHome = null;
    // ORACLE_HOME from the session determines the home volume; without it the list is empty.
    if (m_session != null && m_session.getSessionContext() != null)
    {
      OiisVariable var = m_session.getSessionContext().getVariable("ORACLE_HOME");
      if (var != null && var.getValue() != null)
        sHome = var.getValue().toString();
    }
    if (sHome == null)
      return vols;
    OiipgFileSystem fs = new OiipgFileSystem();
    // The home volume is always listed, even with nothing to install. Each component with size
    // information adds getSizeEx to it. The scratch volume must hold only the largest jar across
    // all components, not the sum.
    OiiodVolumeInfo home = volume(vols, fs.getVolumeName(sHome));
    long lLargest = 0;
    for (int i = 0; i < m_vCompsToInstall.size(); i++)
    {
      OiiiStageCompInvEntry scie = find((OiiiCompInstallID)m_vCompsToInstall.elementAt(i));
      if (scie == null || scie.getSizeInfo() == null)
        continue;
      home.addRequiredSpace(scie.getSizeInfo().getSizeEx());
      lLargest = Math.max(lLargest, scie.getSizeInfo().getLargestFileGroupJar(0));
    }
    // Scratch space is counted only when bHomeOnly is false and scratchPath names an existing
    // path. When that path is on the home's volume, the space is added to the home's entry.
    String sTemp = System.getProperty("oracle.installer.scratchPath");
    if (!bHomeOnly && sTemp != null && new File(sTemp).exists())
      volume(vols, fs.getVolumeName(sTemp)).addTempSpace(lLargest);
    return vols;
  }

  private static OiiodVolumeInfo volume(List<OiiodVolumeInfo> vols, String sName)
  {
    // Names are made to end with the separator before comparing, so "C:" and "C:\" share one
    // entry. Lookup uses OiiodVolumeInfo equals, and a null name stays null.
    if (sName != null && !sName.endsWith(File.separator))
      sName = sName + File.separator;
    OiiodVolumeInfo v = new OiiodVolumeInfo(sName);
    int i = vols.indexOf(v);
    if (i >= 0)
      return vols.get(i);
    vols.add(v);
    return v;
  }

  public void dispose()
  {
    // Clears the results and the graph but keeps the inventories, session and top level IDs, so
    // depBuild can run again on the same engine.
    m_selected.clear();
    m_graph.clear();
    m_vCompsToInstall.clear();
    m_vOneoffsToDeinstall.clear();
    m_conflictingOneoffs.clear();
    m_addComps.clear();
  }
}
