/*
 * Holds a component in the older single-object form, keeping its properties, identifiers,
 * installer variables, dialog and install flows, library dependencies, config tools and other
 * parts together. Most members just hand out the part they hold. The display name and description
 * prefer the translatable constants over plain strings. getDefaultVariableName searches both
 * identifier lists, through getAllIdentifiers, for a free name. Because instances are read back
 * through serialization, several getters guard against fields that a stream left null.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.Serializable;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuISLVizer;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * A component as the tool kept it before install units (releases 1.5 and
 * earlier): all its parts in one object. Such a component read from its
 * file is turned into an OiscsInstallComponent
 * (OiscsInstallComponent(OiscsComponent)); the parts converted from the
 * old form (OiscsDepRule.convert15200, ...) add the constants they need to
 * it.
 */
public class OiscsComponent implements Serializable
{
  /**
   * A fixed serialVersionUID keeps stored components readable while the serialized fields stay
   * compatible.
   */
  static final long serialVersionUID = -1208766213591405021L;

  /**
   * These initializers run only for components made with new. One read from a stream takes its
   * field values from the stream, and a field the stream lacks stays null, which is why
   * getComponentChangeManager and getLibraryDependencies check for null.
   */
  private String m_sInternalName = "";
  private String m_sName;
  private String m_sDescription;
  private String m_sOldName;
  private String m_sOldDescription;
  private OiscsVersion m_oVersion = new OiscsVersion();
  private int[] m_aiPlatforms = new int[0];
  private int m_iType;
  private OiscuUniqueVector m_oLanguages = new OiscuUniqueVector("java.lang.String");
  private OiscsComponentChangeManager m_oChangeManager = new OiscsComponentChangeManager();
  private boolean m_bTopLevel;
  private String m_sDefProdHome;
  private boolean m_bMOH = true;
  private boolean m_bSingleOH;
  private boolean m_bNoOH;
  private int m_iOSPVersion;
  private String m_sOSPVersionString = "";
  private OiscsConstant m_oTranslatableName;
  private OiscsConstant m_oTranslatableDesc;
  /**
   * Transient, so this is null after reading until setLocation is called.
   */
  private transient String m_sLocation;
  private boolean m_bImported;

  private OiscuUniqueVector m_oIdentifiers = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsIdentifier");
  private OiscuUniqueVector m_oSysVariables =
    new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsInstallerVariable");
  private OiscuFlow m_oDialogs = new OiscuFlow();
  private OiscuFlow m_oInstallPhaseI = new OiscuFlow();
  private OiscuFlow m_oLinkPhase = new OiscuFlow();
  private OiscuFlow m_oInstallPhaseII = new OiscuFlow();
  /**
   * One vector per library type, indexed 0 action, 1 query, 2 dialog.
   */
  private Vector[] m_avLibraryDependencies = {new Vector(), new Vector(), new Vector()};
  private OiscuUniqueVector m_oConfigTools =
    new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsConfigToolDetails");
  private OiscuUniqueVector m_oConfigToolsToSuppress =
    new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDependeeInfoObject");
  private OiscsDependencies m_oDependencies;
  private OiscsFileMap m_oFileMap;
  private OiscuISLVizer m_oSLVizer;

  public OiscsComponent()
  {
  }

  public String getInternalName()
  {
    return m_sInternalName;
  }

  /** The name shown (null in components of the oldest form: getOldDisplayName then). */
  public String getDisplayName()
  {
    // The translatable name wins when it holds a value, which is turned into a string; otherwise
    // the plain name is returned, and it may be null.
    if (m_oTranslatableName != null && m_oTranslatableName.getValue() != null)
      return String.valueOf(m_oTranslatableName.getValue());
    return m_sName;
  }

  public String getOldDisplayName()
  {
    // Falls back to the internal name when no old name was kept.
    return m_sOldName != null ? m_sOldName : m_sInternalName;
  }

  public String getDescription()
  {
    if (m_oTranslatableDesc != null && m_oTranslatableDesc.getValue() != null)
      return String.valueOf(m_oTranslatableDesc.getValue());
    return m_sDescription;
  }

  public String getOldDescription()
  {
    // Returns an empty string rather than null when no old description was kept.
    return m_sOldDescription != null ? m_sOldDescription : "";
  }

  public OiscsVersion getVersionObject()
  {
    return m_oVersion;
  }

  public int[] getPlatforms()
  {
    return m_aiPlatforms;
  }

  public void setPlatforms(int[] ai)
  {
    // A null argument becomes an empty array, so a null passed here never reaches callers.
    m_aiPlatforms = ai == null ? new int[0] : ai;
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
    // Created on the first call when the field is null, as it may be in a component read from a
    // stream, then kept.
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

  public void setLocation(String s)
  {
    m_sLocation = s;
  }

  public boolean isImported()
  {
    return m_bImported;
  }

  // ------------------------------------------------------------ identifiers

  /** The variables and constants of the component. */
  public OiscuUniqueVector getIdentifiers()
  {
    return m_oIdentifiers;
  }

  /** The installer variables the component uses. */
  public OiscuUniqueVector getSysVariables()
  {
    return m_oSysVariables;
  }

  /** Every identifier: the component's and the installer variables. */
  public Vector getAllIdentifiers()
  {
    // Component identifiers come first, followed by the installer variables in their order.
    Vector v = m_oIdentifiers.toVector();
    for (int i = 0; i < m_oSysVariables.size(); i++)
      v.addElement(m_oSysVariables.elementAt(i));
    return v;
  }

  public void addIdentifier(OiscsIdentifier oIden) throws OiscuCannotAddException
  {
    m_oIdentifiers.addElement(oIden);
  }

  private boolean hasIdentifier(String sName)
  {
    Vector v = getAllIdentifiers();
    for (int i = 0; i < v.size(); i++)
      if (sName.equalsIgnoreCase(((OiscsIdentifier)v.elementAt(i)).getName()))
        return true;
    return false;
  }

  /** A name for a new identifier: the prefix and the first number no identifier has. */
  public String getDefaultVariableName(String sPrefix)
  {
    // A null or empty prefix becomes Variable. Counting from 1, the first unused name is returned;
    // for example, with var1 and VAR2 taken, the prefix Var gives Var3.
    String s = sPrefix == null || sPrefix.length() == 0 ? "Variable" : sPrefix;
    for (long l = 1;; l++)
      if (!hasIdentifier(s + l))
        return s + l;
  }

  // ------------------------------------------------------------ flows, tools, other parts

  public OiscuFlow getDialogs()
  {
    return m_oDialogs;
  }

  public OiscuFlow getInstallPhaseI()
  {
    return m_oInstallPhaseI;
  }

  public OiscuFlow getLinkPhase()
  {
    return m_oLinkPhase;
  }

  public OiscuFlow getInstallPhaseII()
  {
    return m_oInstallPhaseII;
  }

  /** The libraries (OiiiLibraryID) of a type (0 action, 1 query, 2 dialog) the component uses. */
  public Vector getLibraryDependencies(int iType)
  {
    // A missing array, an index outside the array or a null slot yields a new empty vector, so
    // additions to it are not kept. Otherwise the stored vector itself is returned.
    if (m_avLibraryDependencies == null || iType < 0 || iType >= m_avLibraryDependencies.length
        || m_avLibraryDependencies[iType] == null)
      return new Vector();
    return m_avLibraryDependencies[iType];
  }

  public OiscuUniqueVector getConfigTools()
  {
    return m_oConfigTools;
  }

  public OiscuUniqueVector getUVConfigToolsToSuppress()
  {
    return m_oConfigToolsToSuppress;
  }

  public OiscsDependencies getDependencies()
  {
    return m_oDependencies;
  }

  public OiscsFileMap getFileMap()
  {
    return m_oFileMap;
  }

  public OiscuISLVizer getSLVizer()
  {
    return m_oSLVizer;
  }

  public String toString()
  {
    // Shows the internal name, which is empty for a component made with new.
    return m_sInternalName;
  }
}
