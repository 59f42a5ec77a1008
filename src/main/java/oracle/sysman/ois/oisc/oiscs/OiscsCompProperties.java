/*
 * Holds a snapshot of a component's properties, copied field by field from an
 * OiscsInstallComponent, and gives them back through getters so that a component can be rebuilt.
 * clone makes a copy with its own platforms, languages, identifier table and suppressed-tool list,
 * while other objects stay shared. cloneForPatch builds on clone, resets the patch's state, and
 * also copies dependencies and identifier containers. getIdentifiersTable hands a rebuilt
 * component its identifiers repointed to it, and generateProperties writes a few of the values as
 * a [PROPERTIES] section.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscu.OiscuHelpEntity;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * The properties of a component taken at one moment (name, version,
 * platforms, languages, home kind, help, change manager, dependencies,
 * identifiers, suppressed tools, ...). A component is built again from
 * them (OiscsInstallComponent(OiscsCompProperties)); a patch of a component
 * starts from a copy of them (cloneForPatch).
 */
public class OiscsCompProperties implements OiscsISerializable, Cloneable
{
  /**
   * A fixed serialVersionUID keeps stored instances readable as long as the serialized fields stay
   * compatible.
   */
  static final long serialVersionUID = 2214096389275418093L;

  protected String m_sInternalName;
  protected OiscsVersion m_oVersion;
  protected int[] m_aiPlatforms;
  protected int m_nSize;
  protected int m_iType;
  protected OiscuUniqueVector m_oLanguages;
  protected OiscsComponentChangeManager m_oChangeManager;
  protected boolean m_bTopLevel;
  public boolean m_oEverSaved;
  protected String m_sDefProdHome;
  /**
   * Transient, so this is null in any instance read from a stream.
   */
  protected transient Vector m_vObservers;
  protected boolean m_bRegistered;
  protected boolean m_bMOH = true;
  protected boolean m_bSingleOH;
  protected boolean m_bNoOH;
  protected boolean m_bApplTopH;
  protected int m_iOSPVersion;
  protected String m_sOSPVersionString;
  protected OiscsConstant m_oTranslatableName;
  protected OiscsConstant m_oTranslatableDesc;
  protected String m_sLocation;
  /**
   * Stays 1 unless copied from a component; cloneForPatch sets it to 2.
   */
  protected int m_iInstallUnitType = 1;
  protected OiscuHelpEntity m_oComponentHelp;
  protected boolean m_bImported;
  protected OiscsDependencies m_oDependencies;
  protected Hashtable m_hIdentifiers;
  protected OiscuUniqueVector m_uvConfigToolsToSuppress;

  public OiscsCompProperties()
  {
  }

  /** The properties of the component now. */
  public OiscsCompProperties(OiscsInstallComponent oComp)
  {
    // With no component every field keeps its default: MOH is true, unit type is 1, and the rest
    // are null, zero or false.
    if (oComp == null)
      return;
    m_sInternalName = oComp.getInternalName();
    m_oVersion = oComp.getVersionObject();
    m_aiPlatforms = oComp.getPlatforms();
    m_nSize = oComp.m_nSize;
    m_iType = oComp.m_iType;
    m_oLanguages = oComp.getLanguages();
    m_oChangeManager = oComp.getComponentChangeManager();
    m_bTopLevel = oComp.isTopLevel();
    m_oEverSaved = oComp.m_oEverSaved;
    m_sDefProdHome = oComp.getDefProdHome();
    m_vObservers = oComp.getObservers();
    m_bRegistered = oComp.isRegisteredAsObserver();
    m_bMOH = oComp.getMOH();
    m_bSingleOH = oComp.getSingleOH();
    m_bNoOH = oComp.getNoOH();
    m_bApplTopH = oComp.getApplTopH();
    m_iOSPVersion = oComp.getOSPVersion();
    m_sOSPVersionString = oComp.getOSPVersionString();
    m_oTranslatableName = oComp.getTranslatableNameConst();
    m_oTranslatableDesc = oComp.getTranslatableDescConst();
    m_sLocation = oComp.getLocation();
    m_iInstallUnitType = oComp.getInstallUnitType();
    m_oComponentHelp = oComp.getHelp();
    m_bImported = oComp.isImported();
    m_oDependencies = oComp.getDependencies();
    // Without an identifier manager the table stays null, and getIdentifiersTable then returns an
    // empty table. The same holds for the suppressed-tool list below.
    if (oComp.getIdentifierManager() != null)
      m_hIdentifiers = oComp.getIdentifierManager().getIdentifiersTable();
    if (oComp.getConfigToolManager() != null)
      m_uvConfigToolsToSuppress = oComp.getConfigToolManager().getConfigToolsToSuppress();
  }

  public String getInternalName()
  {
    return m_sInternalName;
  }

  public OiscsVersion getVersionObject()
  {
    return m_oVersion;
  }

  public int[] getPlatforms()
  {
    return m_aiPlatforms;
  }

  public int getSize()
  {
    return m_nSize;
  }

  public int getType()
  {
    return m_iType;
  }

  public OiscuUniqueVector getLanguages()
  {
    return m_oLanguages;
  }

  public OiscsComponentChangeManager getComponentChangeManager()
  {
    // Created on the first call when none was copied, then kept, so every later call returns the
    // same manager.
    if (m_oChangeManager == null)
      m_oChangeManager = new OiscsComponentChangeManager();
    return m_oChangeManager;
  }

  public boolean isTopLevel()
  {
    return m_bTopLevel;
  }

  public String getDefProdHome()
  {
    return m_sDefProdHome;
  }

  public Vector getObservers()
  {
    return m_vObservers;
  }

  public boolean isRegisteredAsObserver()
  {
    return m_bRegistered;
  }

  public boolean getMOH()
  {
    return m_bMOH;
  }

  public boolean getSingleOH()
  {
    return m_bSingleOH;
  }

  public boolean getNoOH()
  {
    return m_bNoOH;
  }

  public boolean getApplTopH()
  {
    return m_bApplTopH;
  }

  public int getOSPVersion()
  {
    return m_iOSPVersion;
  }

  public String getOSPVersionString()
  {
    return m_sOSPVersionString;
  }

  public OiscsConstant getTranslatableNameConst()
  {
    return m_oTranslatableName;
  }

  public OiscsConstant getTranslatableDescConst()
  {
    return m_oTranslatableDesc;
  }

  public String getLocation()
  {
    return m_sLocation;
  }

  public int getInstallUnitType()
  {
    return m_iInstallUnitType;
  }

  public OiscuHelpEntity getComponentHelp()
  {
    return m_oComponentHelp;
  }

  public boolean isImported()
  {
    return m_bImported;
  }

  public OiscsDependencies getDependencies()
  {
    return m_oDependencies;
  }

  /** The suppressed tools of dependees (OiscsDependeeInfoObject). */
  public OiscuUniqueVector getConfigToolsToSuppress()
  {
    // When none was copied, a new empty vector is returned on each call and is not stored, so
    // additions to it are lost.
    return m_uvConfigToolsToSuppress == null
      ? new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDependeeInfoObject") : m_uvConfigToolsToSuppress;
  }

  /**
   * The identifiers (name to OiscsLWIdentifier) for a component built from
   * these properties: the identifiers are pointed to that component.
   */
  public Hashtable getIdentifiersTable(OiscsInstallComponent oNewComp)
  {
    // Only the table is copied, so adding or removing keys in the result leaves this object's
    // table alone. The containers in it are the same objects and are repointed in place.
    Hashtable h = m_hIdentifiers == null ? new Hashtable() : (Hashtable)m_hIdentifiers.clone();
    for (Enumeration e = h.elements(); e.hasMoreElements();)
    {
      Object o = e.nextElement();
      // Entries that are not lightweight containers are returned unchanged.
      if (o instanceof OiscsLWContainer)
      {
        OiscsLWContainer lw = (OiscsLWContainer)o;
        Object hw = lw.getHWRef();
        lw.setComponent(oNewComp);
        // The heavy-weight identifier the container refers to, if it is one, also gets its back
        // reference set to the new component.
        if (hw instanceof OiscsIdentifier)
          ((OiscsIdentifier)hw).setBackRef(oNewComp);
      }
    }
    return h;
  }

  /** The name shown: the internal name and version. */
  public String getDisplayName()
  {
    // For the name oracle.x and a version printing 1.0 the result is oracle.x 1.0; with no version
    // it is just the name.
    return m_sInternalName + (m_oVersion == null ? "" : " " + m_oVersion.toString());
  }

  /**
   * A copy to start a patch of the component from: a patch (unit type 2),
   * never saved, not registered, with its own change manager.
   */
  public Object cloneForPatch()
  {
    // clone already gives the patch its own platforms, languages, identifier table and
    // suppressed-tool list. The fields below are then reset for a patch.
    OiscsCompProperties p = (OiscsCompProperties)clone();
    p.m_iInstallUnitType = 2;
    p.m_oEverSaved = false;
    p.m_bRegistered = false;
    p.m_vObservers = null;
    p.m_oChangeManager = new OiscsComponentChangeManager();
    // Location is reset to the current directory, and the patch is never top level.
    p.m_sLocation = ".";
    p.m_bTopLevel = false;
    // the patch retypes and repoints its identifiers and dependencies: it gets copies of them,
    // so the component it is made of keeps its own
    try
    {
      // Dependencies are cloned only here; a plain clone shares them.
      if (m_oDependencies != null)
        p.m_oDependencies = (OiscsDependencies)m_oDependencies.clone();
      if (m_hIdentifiers != null)
        for (Enumeration e = m_hIdentifiers.keys(); e.hasMoreElements();)
        {
          Object k = e.nextElement();
          Object o = m_hIdentifiers.get(k);
          if (o instanceof OiscsLWContainer)
            p.m_hIdentifiers.put(k, ((OiscsLWContainer)o).clone());
        }
    }
    catch (CloneNotSupportedException e)
    {
      // A cloning failure is turned into an unchecked error, so callers have no checked exception
      // to handle.
      throw new InternalError(e.toString());
    }
    return p;
  }

  public Object clone()
  {
    try
    {
      // super.clone copies fields shallowly. The four below are copied so that edits in the copy
      // do not reach the original, while version, change manager, dependencies, help, constants
      // and observers stay shared.
      OiscsCompProperties p = (OiscsCompProperties)super.clone();
      if (m_aiPlatforms != null)
        p.m_aiPlatforms = m_aiPlatforms.clone();
      if (m_oLanguages != null)
        p.m_oLanguages = (OiscuUniqueVector)m_oLanguages.clone();
      if (m_hIdentifiers != null)
        p.m_hIdentifiers = (Hashtable)m_hIdentifiers.clone();
      if (m_uvConfigToolsToSuppress != null)
        p.m_uvConfigToolsToSuppress = (OiscuUniqueVector)m_uvConfigToolsToSuppress.clone();
      return p;
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError(e.toString());
    }
  }

  /**
   * The hint is ignored and nothing is restored after reading, so observers stay null.
   */
  public void initReadObject(Object oHint)
  {
  }

  /** Writes the [PROPERTIES] entries kept here (name, version, homes). */
  public void generateProperties(PrintWriter pw)
  {
    // Writes, for example, [PROPERTIES], InternalName=oracle.x, Version=1.0 and TopLevel=false;
    // the Version line is left out when there is no version.
    pw.println("[PROPERTIES]");
    pw.println("InternalName=" + m_sInternalName);
    if (m_oVersion != null)
      pw.println("Version=" + m_oVersion.toString());
    pw.println("TopLevel=" + m_bTopLevel);
  }

  public String toString()
  {
    return getDisplayName();
  }
}
