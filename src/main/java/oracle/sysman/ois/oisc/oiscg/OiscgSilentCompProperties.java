/*
 * Holds the facts about one install unit that the spec generator prints. An instance is built from
 * a file name, from an open unit, or from the fields of a stage inventory entry. The first two
 * kinds must then call loadProperties, which opens the unit if needed, copies its name, version,
 * platforms, flags and build number, and records each dependee in the shared dependency table. The
 * third kind is checked with loadImportProperties instead. The getters then format the stored
 * fields into a components table line and post-stage list entries.
 */
package oracle.sysman.ois.oisc.oiscg;

import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.ois.oisc.oiscm.OiscmComponentManager;
import oracle.sysman.ois.oisc.oiscs.OiscsDepRule;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * What the spec generator writes about one install unit: an open unit (read from its file) or a
 * unit already in a stage (imported). It gives the unit's line of the components table, its
 * entry in the post-stage lists and the dependency table entries of its dependees:
 * <pre>
 * [IMPORT] "location" internal_name {platforms} version     components table
 * {internal_name, version, {platforms}}                     ARRANGE_TOP_LEVEL, DELETE_COMPS, ...
 * internal_name current_version target_version              dependencies table (dep&lt;id&gt;)
 * </pre>
 */
public class OiscgSilentCompProperties
{
  private String m_sLocation;
  private OiscsInstallUnit m_oUnit;
  /** Shared by all units of a spec: dependency entry text to id. */
  private Hashtable m_oDepEntries;

  private String m_sInternalName;
  private String m_sVersion;
  private Vector m_vPlatforms;
  /**
   * Kept as the strings "TRUE"/"FALSE", which getTopLevel and getClonable return as they are;
   * these defaults hold until a load or a stage entry sets them.
   */
  private String m_sTopLevel = "FALSE";
  private String m_sClonable = "FALSE";
  private int m_iBuildNumber = 0;
  private boolean m_bImported = false;
  /** Ids (Integer) of this unit's entries in the dependency table; null until loaded. */
  private Vector m_vDepEntries;

  /** A unit to be read from its file (.prp text or binary); oLibEntries is not used yet. */
  public OiscgSilentCompProperties(String sComponentFile, Hashtable oLibEntries, Hashtable oDepEntries)
      throws OiscuTextException
  {
    // Rejects a null or blank file name at once; the file is only opened later, in loadProperties.
    if (sComponentFile == null || sComponentFile.trim().length() == 0)
      throw new OiscuTextException("S_SILENT_INVALID_COMPONENT_FILE", new Object[] { String.valueOf(sComponentFile) });
    m_sLocation = sComponentFile;
    m_oDepEntries = oDepEntries;
  }

  /** A unit that is already open. */
  public OiscgSilentCompProperties(OiscsInstallUnit oUnit, Hashtable oLibEntries, Hashtable oDepEntries)
  {
    m_oUnit = oUnit;
    // Because m_oUnit is set, loadProperties will not open a file for this instance.
    m_sLocation = oUnit.getLocation();
    m_oDepEntries = oDepEntries;
  }

  /** A unit of a stage, given by its stage inventory entry. */
  public OiscgSilentCompProperties(Vector vPlatforms, String sInternalName, String sVersion, String sStageLoc,
                                   String sTopLevel, int iBuildNumber)
  {
    // Passes a null clonable flag, which keeps the "FALSE" default.
    this(vPlatforms, sInternalName, sVersion, sStageLoc, sTopLevel, null, iBuildNumber);
  }

  public OiscgSilentCompProperties(Vector vPlatforms, String sInternalName, String sVersion, String sStageLoc,
                                   String sTopLevel, String sClonable, int iBuildNumber)
  {
    m_vPlatforms = vPlatforms;
    m_sInternalName = sInternalName;
    m_sVersion = sVersion;
    m_sLocation = sStageLoc;
    // A null flag keeps its "FALSE" default rather than overwriting it.
    if (sTopLevel != null)
      m_sTopLevel = sTopLevel;
    if (sClonable != null)
      m_sClonable = sClonable;
    m_iBuildNumber = iBuildNumber;
  }

  /**
   * Reads the unit (opening its file when needed) and enters its dependees in the dependency
   * table.
   */
  public void loadProperties() throws OiscuTextException
  {
    // Only instances built from a file name reach this branch. Any exception thrown while opening
    // becomes an OiscuTextException carrying the location and the cause's message.
    if (m_oUnit == null)
    {
      try
      {
        m_oUnit = OiscmComponentManager.openInstallUnitFromFile(m_sLocation);
      }
      catch (Exception e)
      {
        throw new OiscuTextException("S_SILENT_CANNOT_OPEN_COMPONENT", new Object[] { m_sLocation, e.getMessage() });
      }
      // A null result with no exception is reported the same way, with an empty reason.
      if (m_oUnit == null)
        throw new OiscuTextException("S_SILENT_CANNOT_OPEN_COMPONENT", new Object[] { m_sLocation, "" });
    }
    m_sInternalName = m_oUnit.getInternalName();
    m_sVersion = m_oUnit.getVersion().toString();
    m_vPlatforms = OiscuHelper.intArrtoVector(m_oUnit.getPlatforms());
    m_sTopLevel = m_oUnit.isTopLevel() ? "TRUE" : "FALSE";
    // Only full components carry a clonable flag; other unit types keep the current value.
    if (m_oUnit instanceof OiscsInstallComponent)
      m_sClonable = ((OiscsInstallComponent) m_oUnit).isClonable() ? "TRUE" : "FALSE";
    m_iBuildNumber = m_oUnit.getBuildNumber();

    // Reset on every load, so a second call does not duplicate ids. Units that are not components,
    // or that get no shared table, end up with an empty list rather than null.
    m_vDepEntries = new Vector();
    if (m_oUnit instanceof OiscsInstallComponent && m_oDepEntries != null)
    {
      OiscsDependencies oDeps = ((OiscsInstallComponent) m_oUnit).getDependencies();
      for (int i = 0; oDeps != null && i < oDeps.getDepRulesSize(); i++)
      {
        OiscsDepRule oRule = oDeps.getDepRuleAt(i);
        for (int j = 0; oRule != null && j < oRule.size(); j++)
        {
          OiiiCompInstallID oID = oRule.getDependeeComponentAt(j);
          String sVer = oID.getVersion().toString();
          // the dependee is to stay at its version until the spec is edited
          String sEntry = oID.getName() + OiscgSilentOpsGenerator.S_SPACE + sVer + OiscgSilentOpsGenerator.S_SPACE + sVer;
          // The same dependee at the same version yields the same string from any unit or rule, so
          // they share one table id.
          Integer oId = (Integer) m_oDepEntries.get(sEntry);
          if (oId == null)
          {
            // A new entry's id is the table size before it is inserted; e.g. with two entries
            // already in the table, the next new one gets id 2.
            oId = Integer.valueOf(m_oDepEntries.size());
            m_oDepEntries.put(sEntry, oId);
          }
          // Several rules can name the same dependee, but each id is listed once per unit.
          if (!m_vDepEntries.contains(oId))
            m_vDepEntries.addElement(oId);
        }
      }
    }
  }

  /** Checks what the stage entry gave: an imported unit needs a name, version and platforms. */
  public void loadImportProperties() throws OiscuTextException
  {
    // Imported units do not go through loadProperties, so this is their only check; an empty
    // platform list counts as invalid.
    if (m_sInternalName == null || m_sVersion == null || m_vPlatforms == null || m_vPlatforms.size() == 0)
      throw new OiscuTextException("S_SILENT_INVALID_COMPONENT_PLATFORMS",
                                   new Object[] { m_sLocation + " : " + m_sInternalName });
  }

  public void setImported(boolean bImported)
  {
    m_bImported = bImported;
  }

  public boolean isImported()
  {
    return m_bImported;
  }

  public boolean isTopLevel()
  {
    // The comparison ignores case, so "true" or "True" from a stage entry also counts.
    return "TRUE".equalsIgnoreCase(m_sTopLevel);
  }

  /** "TRUE" or "FALSE". */
  public String getTopLevel()
  {
    return m_sTopLevel;
  }

  /** "TRUE" or "FALSE". */
  public String getClonable()
  {
    return m_sClonable;
  }

  public int getBuildNumber()
  {
    return m_iBuildNumber;
  }

  /** Ids of the unit's entries in the dependency table; null for an imported unit. */
  public Vector getDepEntries()
  {
    return m_vDepEntries;
  }

  /** The unit's line of the components table, without its key. */
  public String getComponentEntry()
  {
    // A missing location prints as an empty quoted string. E.g. an imported unit at /stg/a named
    // a, version 1.0, prints IMPORT "/stg/a" a {…} 1.0, with its platform names in the braces.
    String sLoc = m_sLocation == null ? "" : m_sLocation;
    return (m_bImported ? "IMPORT " : "") + "\"" + sLoc + "\" " + m_sInternalName + " " + getPlatformList() + " "
        + m_sVersion;
  }

  /** The unit in a post-stage list (a commented template line); all but the last end in a comma. */
  public String getCompPropertiesForPostStage(boolean bLast)
  {
    // The line starts with # and padding; passing bLast for the final unit leaves off the trailing
    // comma.
    return "#            " + getComponentEntryForConfigFw() + (bLast ? "" : ",");
  }

  /** The unit in a post-stage list: {internal name, version, {platforms}}. */
  public String getComponentEntryForConfigFw()
  {
    return "{" + m_sInternalName + ", " + m_sVersion + ", " + getPlatformList() + "}";
  }

  private String getPlatformList()
  {
    // Wraps in braces the common names OiscuHelper gives for the stored platform ids.
    return "{" + OiscuHelper.getPlatformsCommonNames(m_vPlatforms) + "}";
  }
}
