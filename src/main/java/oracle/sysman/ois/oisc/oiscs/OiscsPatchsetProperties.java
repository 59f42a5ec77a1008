package oracle.sysman.ois.oisc.oiscs;

import java.io.PrintWriter;

import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * Properties holder for a patchset install unit. Most install-unit operations are empty or return
 * null or 0, so callers must accept those values.
 */
public class OiscsPatchsetProperties extends OiscsInstallUnit
{
  static final long serialVersionUID = -4611436162965961393L;

  /**
   * Constructor
   */
  public OiscsPatchsetProperties()
  {
  }

  /**
   * <b>Description:</b>Constructor.
   *
   * @param oPatchset OiscsPatchset object
   */
  public OiscsPatchsetProperties(OiscsPatchset oPatchset)
  {
    //OUI specific properties
    m_sInternalName = oPatchset.m_sInternalName;
    // Fields are filled from the given patchset once, here. Later changes made through the
    // patchset are not re-read by this object.
    m_oVersion = oPatchset.getVersionObject();
    m_oPlatforms = oPatchset.getPlatforms();
    m_oLanguages = oPatchset.getLanguages();
    m_oComponentChangeManager = oPatchset.getComponentChangeManager();
    // The flag is stored as a Boolean object, not a primitive.
    m_bTopLevel = new Boolean(oPatchset.isTopLevel());
    m_oEverSaved = oPatchset.getSavedOrNot();
    m_iOSPVersion = oPatchset.getOSPVersion();
    m_sOSPVersionString = oPatchset.getOSPVersionString();
    m_oTranslatableName = oPatchset.getTranslatableNameConst();
    m_oTranslatableDesc = oPatchset.getTranslatableDescConst();
    m_sLocation = oPatchset.getLocation();
    m_iInstallUnitType = oPatchset.getInstallUnitType();
  }

  /**
   * <b>Description:</b> returns string containing file name extension (Not implemented)
   *
   * @return String
   */
  public String getFileNameExtension()
  {
    // Always null, so callers must not use the result without a null check.
    return null;
  }

  /**
   * <b>Description:</b> Returns array of strings containing text extensions (Not implemented)
   *
   * @return String[]
   */
  protected String[] getTextExtensions()
  {
    return null;
  }

  /**
   * <b>Description:</b> Returns install unit type
   *
   * @return int
   */
  public int getInstallUnitType()
  {
    // Returns the type taken from the patchset in the constructor. It is 0 when the no-argument
    // constructor was used.
    return m_iInstallUnitType;
  }

  /**
   * <b>Description:</b> Sets name of install unit (not implemented)
   *
   * @param sName Name
   * @throws OiscuTextException
   */
  public void setName(String sName) throws OiscuTextException
  {
  }

  /**
   * <b>Description:</b> Returns default name of install unit (not implemented)
   *
   * @return String
   */
  public String getDefaultFileName()
  {
    return null;
  }

  /**
   * <b>Description:</b> Returns default binary file name (not implemented)
   *
   * @return String
   */
  public String getDefualtFileNameBinary()
  {
    return null;
  }

  /**
   * <b>Description:</b> Returns default text file name (not implemented)
   *
   * @return String
   */
  public String getDefualtFileNameText()
  {
    return null;
  }

  /**
   * <b>Description:</b> Set English description of install unit (Not implemented)
   *
   * @param sDescription Description
   * @throws OiscuTextException
   */
  public void setDescription(String sDescription) throws OiscuTextException
  {
  }

  /**
   * <b>Description:</b> finds size of compressed install unit (not implemented)
   *
   * @return size
   */
  public int getSize()
  {
    // Always 0, whatever the patchset holds.
    return 0;
  }

  /**
   * <b>Description:</b>  Returns name prefix for constants.
   *
   * @return String
   */
  public String getNameConstantPrefix()
  {
    // Prefix for the generated name constants. Changing it renames every constant built from it.
    return "PATCHSET_NAME_";
  }

  /**
   * <b>Description:</b>  Returns desc prefix for constants.
   *
   * @return String
   */
  public String getDescConstantPrefix()
  {
    // Prefix for the generated description constants. It must stay distinct from the name prefix
    // so the two sets of constants cannot clash.
    return "PATCHSET_DESC_";
  }

  /**
   * <b>Description:</b>Clean up resources occupied by this object (not implemented)
   *
   */
  public void cleanup()
  {
  }

  /**
   * <b>Description:</b> UI display name for install unit (not implemented)
   *
   * @return String
   */
  public String getDisplayName()
  {
    return null;
  }

  /**
   * <b>Description:</b> Register OiscsInstallComponent as observer (not implemented)
   *
   * @param oComp       install component object
   * @param bAdd        true if registering
   */
  public void registerObserver(OiscsInstallComponent oComp, boolean bAdd)
  {
  }

  /**
   * <b>Description:</b>Returns LW container object (not implemented)
   *
   * @return Lightweight container
   */
  public OiscsLWContainer getLWContainer()
  {
    return null;
  }

  /**
   * <b>Description:</b> Initialization for reading the object (not implemented)
   *
   * @param oHint       caller object
   */
  public void initReadObject(Object oHint)
  {
  }

  /**
   * generate General section
   *
   * @param   pw Printwriter to write the section to
   */
  public void generateGeneralProperties(PrintWriter pw)
  {
    // The section header must be written before its keys.
    pw.println("[GENERAL]");                                                                     // Start of [GENERAL] section
    // Writes the current OSP version, not m_iOSPVersion copied from the patchset.
    final String sOSPVersion = "OSPVersion = " + getCurrentOSPVersion();
    pw.println(sOSPVersion);                                                                      // OSP version number

    // Marks the generated property file as a patchset file.
    final String sTypeString = "Type = patchset";                                  // Type of install property file
    pw.println(sTypeString);
  }

  /**
   * <b>Description:</b> generate properties section. (Not implemented)
   *
   * @param   pw Printwriter to write the section to
   */
  public void generateProperties(PrintWriter pw)
  {
  }

  /**
   * <b>Description:</b> Ensure that all objs of the passed types are loaded (Not implemented)
   *
   * @param aiObjTypes Array of obj_types
   */
  void ensureObjectsLoaded(int[] aiObjTypes)
  {
  }
}
