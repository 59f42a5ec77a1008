/*
 * Maintains one installation mode: an OiisDepMode whose OiisDepRuleProperty entries, one per rule
 * in m_depRules, hold OiisDepRuleComp entries recording each component's selection and mode name.
 * The visible name and description live in OiscsConstant identifiers, and the data object keeps
 * only their constant names; renames reported through propertyChanging are fed back into it.
 * Changes to properties or their components are reported through dependenciesModified on the
 * transient owner, which setBackRef must restore after deserialization. Constants built by the
 * name-based constructors are registered later by addGeneratedConstants. The mode can also be
 * written as .dep text, cloned, or copied into another component.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import oracle.bali.share.nls.StringUtils;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiis.OiisDepMode;
import oracle.sysman.oii.oiis.OiisDepRuleComp;
import oracle.sysman.oii.oiis.OiisDepRuleProperty;
import oracle.sysman.ois.oisc.oiscd.OiscdICompareDiffable;
import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuDiffObjMismatchException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIComparable;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchPropertyException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Certain groups of components are often installed as a related set to a single default-installation path and are handled as a group.
 * A DepMode references a list of Dependency-Rules that additionally contain the components for a particular installation-record.
 */

public class OiscsDepMode implements Serializable, OiscfIVisible, OiscdICompareDiffable, OiscsIObserver, OiscsICopiable, Cloneable, OiscsITextualize
{
// This is the internal id for non-standard deps that are created dynamically.
  public static final int INVALID_ID = -100;


  /** This object holds the data for this OiscsDepMode */
  OiisDepMode m_depMode;

  /** A list of the OiscsDepRule objects (passed in constructor) */
  OiscuUniqueVector m_depRules;

  /**
   * Plain description string that only clone reads; the description users see comes from
   * m_oTranslatableDesc.
   */
  private String m_sDescription;


  /**
   * Fixed stream version so serialized modes stay readable across compatible class changes; the
   * transient fields below come back as zero or null after reading, and nothing in this class
   * restores them.
   */
  static final long serialVersionUID = 4479503313976126081L;

  /** The dependency rule properties of this mode */
  private transient OiscuUniqueVector m_depRuleProperties;

  /**
   * The id number for this object.
   */
  private transient int m_id;

  /**
   * The name of this mode.
   */
  private transient String m_name;

  /**
   * Set by registerObserver to the last bAdd value, even when there was no name constant and
   * nothing was attached.
   */
  private boolean m_bRegistered = false;

  /**
   * Property indices understood by getPropertyValueAsString; INT_NAME has no case there and so
   * raises OiscuNoSuchPropertyException.
   */
  static public final int NAME                       = 0;
  static public final int ID                         = 1;
  static public final int DESCRIPTION                = 2;
  static public final int RULEPROPS                  = 3;
  static public final int INT_NAME                   = 4;

  /**
   * Owner that is notified of changes and asked for the component, the next mode name and the
   * rules; transient, so it is null after deserialization until setBackRef runs.
   */
  private transient OiscsDependencies m_oDependenciesBackRef;
  /**
   * Constant holding the visible name, possibly with mnemonic markers; m_depMode stores only this
   * constant's name, so the two must change together, which changingIdenName takes care of on
   * renames.
   */
  OiscsConstant m_oTranslatableName;
  OiscsConstant m_oTranslatableDesc;

  /**
   * Prefixes handed to the identifier manager to derive default constant names for generated,
   * converted and imported name and description constants.
   */
  private static final String NAME_PREFIX = "INSTALL_TYPE_NAME_";
  private static final String DESC_PREFIX = "INSTALL_TYPE_DESC_";


  /**
   * Created lazily by getLWContainer and reused; registerObserver attaches it as observer of the
   * name and description constants.
   */
  private transient OiscsLWContainer m_oLWContainer;

 /**
  * Creates a new dependency mode object around an existing data object
  * @param n id number for the mode
  * @param depMode the data object for the mode
  * @param depRules the dep rules (included in the dep mode)
  * @param oBackRef the owning dependencies
  */
  private OiscsDepMode(int n, OiisDepMode depMode, OiscuUniqueVector depRules, OiscsDependencies oBackRef) throws OiscuTextException
  {
    Vector deps = new Vector(2,2);

    // Must be set before createDepRulePropVector runs, because that method sizes and fills its
    // result from m_depRules.
    m_depRules = depRules;

    // The data object's internal name is overwritten with the name derived from n, so a mode built
    // by createCopy starts with the ID-based internal name.
    String sIntName = OiisDepMode.getInternalNameForID(n);
    depMode.setInternalName(sIntName);
    createDepRulePropVector(depMode.getInternalName(), deps);

    // validateID accepts any int, so this check passes for every n.
    if (!validateID(n))
    {
      throw new OiscuTextException("S_DEP_MODE_ID_INVALID");
    }

    m_oDependenciesBackRef = oBackRef;
    m_depMode = depMode;

    m_depRuleProperties = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDepRuleProperty");

  }




  /**
   * Creates a new dependency mode object
   * @param n id number for the mode
   * @param depRules the dep rules (included in the dep mode)
   * @param sName The user visible name of the DepMode.
   */
  public OiscsDepMode(int n, String sName, OiscuUniqueVector depRules, OiscsDependencies oBackRef) throws OiscuTextException, OiscuCannotAddException
  {
    Vector deps = new Vector(2,2);

    m_depRules = depRules;
    // Builds one default property per rule into deps; the component entries get the mode name
    // derived from n, while the internal name stored at the end comes from getNextModeName
    // instead.
    createDepRulePropVector(OiisDepMode.getInternalNameForID(n), deps);

    if (!validateID(n))
    {
      throw new OiscuTextException("S_DEP_MODE_ID_INVALID");
    }

    if (!validateName(sName))
    {
      throw new OiscuTextException("S_DEP_MODE_NAME_EMPTY");
    }

    m_oDependenciesBackRef = oBackRef;
    // getNextModeName supplies the constant name for both constants, e.g. a returned "M" gives a
    // name constant "M" and a description constant "M_DESC", both valued sName.
    String sNextModeIntName = m_oDependenciesBackRef.getNextModeName();
    generateConstantFromIntName(true, sNextModeIntName, sName);
    generateConstantFromIntName(false, sNextModeIntName, sName); // just creating a placeholder for desc with translatable name prepended to it
    // These constants are only built here, not added to the identifier manager;
    // addGeneratedConstants does the registration.
    String sNameConstant = m_oTranslatableName.getName();
    String sDescConstant = m_oTranslatableDesc.getName();
    // The data object records constant names, not display text, so later changes to the text touch
    // only the constants' values.
    m_depMode = new OiisDepMode(n, sNameConstant, deps);
    m_depMode.setDescription(sDescConstant);
    m_depMode.setInternalName(sNextModeIntName);
    m_depRuleProperties = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDepRuleProperty");

  }

    /**
   * Creates a new dependency mode object given the Internal name instead of ID
   * This call should be used ONLY when the mode is NON-STANDARD (no packaged ID yet)
   *
   * @param sInternalName  Internal name of the mode
   * @param sDispName The user visible name of the DepMode.
   */
  public OiscsDepMode(String sInternalName, String sDispName, OiscuUniqueVector depRules, OiscsDependencies oBackRef) throws OiscuTextException, OiscuCannotAddException
  {
    Vector deps = new Vector(2, 2);
    m_depRules = depRules;
    // Unlike the int constructor, the given internal name is used both for the component entries
    // and as the name passed to the OiisDepMode constructor.
    createDepRulePropVector(sInternalName, deps);

    if (!validateInternalName(sInternalName))
    {
      throw new OiscuTextException("S_DEP_MODE_INTERNAL_NAME_INVALID");
    }
    if (!validateName(sDispName))
    {
      throw new OiscuTextException("S_DEP_MODE_NAME_EMPTY");
    }

    m_oDependenciesBackRef = oBackRef;
    // Constant names come straight from sInternalName, e.g. "MyMode" yields "MyMode" and
    // "MyMode_DESC", both holding sDispName until setDescription changes the latter's value.
    generateConstantFromIntName(true, sInternalName, sDispName);
    generateConstantFromIntName(false, sInternalName, sDispName);
    String sNameConstant = m_oTranslatableName.getName();
    String sDescConstant = m_oTranslatableDesc.getName();

    m_depMode = new OiisDepMode(sInternalName, sNameConstant, deps);
    m_depMode.setDescription(sDescConstant);

    m_depRuleProperties = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDepRuleProperty");
  }

  /**
   * This constructor is for creating depmodes of imported components.
   * The name and description constants are taken over into the imported component's identifier manager.
   */
  public OiscsDepMode(OiisDepMode depMode, OiscuUniqueVector depRules, OiscsDependencies oBackRef, boolean createConstant)
  {
    String sIntName = depMode.getInternalName();
    depMode.setInternalName(sIntName);

    m_depMode = depMode;
    m_depRules = depRules;
    m_depRuleProperties = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDepRuleProperty");
    m_oDependenciesBackRef = oBackRef;
    // The name and description IDs are handed to the imported component's identifier manager with
    // their prefixes, and createConstant is passed through unchanged. A null description ID leaves
    // m_oTranslatableDesc null, and a failure is only printed, so either constant may stay null
    // after construction.
    OiscsInstallComponent oImportedComponent = m_oDependenciesBackRef.getComponent();
    try
    {
      m_oTranslatableName = (oImportedComponent.getIdentifierManager()).addConstantToImportedComponent(depMode.getNameID(), NAME_PREFIX, createConstant);
      String sDescID = depMode.getDescriptionID();
      if (sDescID != null)
      {
        m_oTranslatableDesc = (oImportedComponent.getIdentifierManager()).addConstantToImportedComponent(depMode.getDescriptionID(), DESC_PREFIX, createConstant);
      }
    }
    catch (OiscuTextException e)
    {
      OiscuDebug.print("Exception in creating depmode constants!!" + e.getMessage());
    }
  }



  /**
   * Creates a constant under a default name that the component's identifier manager derives from
   * the prefix, and registers it at once, unlike generateConstantFromIntName. A failed
   * registration is only logged and the constant is still returned; a cant-modify failure becomes
   * S_DEP_MODE_NAME_INVALID and a missing back reference S_INVALID_BACK_REF. createCopy uses it
   * when the target component has no matching constant.
   */
  private OiscsConstant generateConstant(String name, String prefix) throws OiscuTextException
  {
    if (m_oDependenciesBackRef != null)
    {
      OiscsInstallComponent oComponent = m_oDependenciesBackRef.getComponent();
      String constantName = oComponent.getIdentifierManager().getDefaultVariableName(prefix);

      try {
        OiscsConstant oConstant = new OiscsConstant(constantName, name, true, true, oComponent);
        addConstantToComponent(oComponent, oConstant);
        return oConstant;
      }
      catch (OiscuTextException e)
      {
        throw e;
      }
      catch (OiscuCantModifyObjectExcpn e)
      {
        throw new OiscuTextException("S_DEP_MODE_NAME_INVALID");
      }
    }
    else
    {
      throw new OiscuTextException("S_INVALID_BACK_REF");
    }
  }


  /**
   * Builds the name constant (bName true, named constantName) or the description constant (named
   * constantName + "_DESC") and stores it in the matching field, replacing any earlier one; it
   * does not register it, so callers rely on addGeneratedConstants for that.
   */
  private void generateConstantFromIntName(boolean bName, String constantName, String sValue)  throws OiscuTextException, OiscuCannotAddException
  {
    if (m_oDependenciesBackRef != null)
    {
      OiscsInstallComponent oComponent = m_oDependenciesBackRef.getComponent();

      try {
        if (bName)
        {
          OiscsConstant oConstant = new OiscsConstant(constantName, sValue, true, true, oComponent);
          m_oTranslatableName = oConstant;
        }
        else
        {
          OiscsConstant oConstant = new OiscsConstant(constantName + "_DESC", sValue, true, true, oComponent);
          m_oTranslatableDesc = oConstant;
        }
      }
      catch (OiscuTextException e)
      {
        throw e;
      }
      catch (OiscuCantModifyObjectExcpn e)
      {
        throw new OiscuTextException("S_DEP_MODE_NAME_INVALID");
      }
    }
    else
    {
      throw new OiscuTextException("S_INVALID_BACK_REF");
    }

  }


  /**
   * Registers the name constant, then the description constant, with the component's identifier
   * manager. Each is added only if the manager does not already hold that very object under its
   * name, so calling this again adds nothing for constants already registered. With no manager it
   * returns quietly, with no back reference it only logs, and a missing constant or a rejected add
   * ends in OiscuTextException, the latter carrying the localized S_DEP_MODE_NAME_INVALID text
   * followed by the cause.
   */
  public void addGeneratedConstants() throws OiscuTextException
  {
    if (m_oDependenciesBackRef != null)
    {
      OiscsInstallComponent oComponent = m_oDependenciesBackRef.getComponent();
      OiscsIdentifierManager iMgr = oComponent.getIdentifierManager();
      if (iMgr == null)
      {
        return;
      }
      try
      {
        if (m_oTranslatableName == null)
        {
          throw new OiscuTextException("m_oTranslatableName not created yet!!!");
        }
        if (m_oTranslatableName != iMgr.getIdentifier(m_oTranslatableName.getName()))
        {
          iMgr.addIdentifier(m_oTranslatableName);
        }

        if (m_oTranslatableDesc == null)
        {
          throw new OiscuTextException("m_oTranslatableDesc not created yet!!!");
        }
        if (m_oTranslatableDesc != iMgr.getIdentifier(m_oTranslatableDesc.getName()))
        {
          iMgr.addIdentifier(m_oTranslatableDesc);
        }
      }
      catch (OiscuTextException e)
      {
        throw e;
      }
      catch (OiscuCannotAddException e)
      {
        OiscuDebug.log(e);
        throw new OiscuTextException(OisrbResourceLoader.getString("S_DEP_MODE_NAME_INVALID") + e.getMessage());
      }
    }
    else
    {
      OiscuDebug.log("NULL back reference in DEPMODE!!");
    }

  }




  /**
   * Overload for install components, which reaches the identifier manager; the next one adds to an
   * OiscsComponent directly. Both only log an OiscuCannotAddException, so callers cannot tell
   * whether the add succeeded.
   */
  private void addConstantToComponent(OiscsInstallComponent oComponent, OiscsConstant oConstant)
  {
    try
    {
      oComponent.getIdentifierManager().addIdentifier(oConstant);
    }
    catch (OiscuCannotAddException e)
    {
      OiscuDebug.log(e);
    }
  }

  private void addConstantToComponent(OiscsComponent oComponent, OiscsConstant oConstant)
  {
    try
    {
      oComponent.addIdentifier(oConstant);
    }
    catch (OiscuCannotAddException e)
    {
      OiscuDebug.log(e);
    }
  }


  /**
   * Helper for convert15200: returns null when the constant cannot be built, but returns the
   * constant even when adding it to oComponent failed, since that failure is logged inside
   * addConstantToComponent.
   */
  private OiscsConstant genConstForConverter1510814(String name, String prefix, OiscsComponent oComponent)
  {
    OiscsConstant oConstant = null;
    String constantName = oComponent.getDefaultVariableName(prefix);

    try {
      oConstant = new OiscsConstant(constantName, name, true, true, oComponent);
      addConstantToComponent(oComponent, oConstant);
    }
    catch (OiscuTextException e)
    {
      OiscuDebug.log("Error : " + e.getMessage());
    }
    catch (OiscuCantModifyObjectExcpn e)
    {
      OiscuDebug.log("Error : " + e.getMessage());
    }
    return oConstant;
  }




  /**
   * Gets the description for the dep mode
   */
  public String getDescription()
  {
    // Null when no description constant exists, for example after an imported mode came without a
    // description ID.
    if (m_oTranslatableDesc == null)
    {
      return null;
    }
    else
    {
      return m_oTranslatableDesc.getValue();
    }
  }

  /**
   * Needed after deserialization, because the back reference is transient and each notifying
   * mutator dereferences it.
   */
  public void setBackRef(OiscsDependencies oDeps)
  {
    m_oDependenciesBackRef = oDeps;
  }


  /**
   * Sets the description for the dep mode
   * @param sDescription the new description of the dep mode
   */
  public void setDescription(String sDescription) throws OiscuTextException, OiscuCannotAddException
  {
    // Null is rejected, but an empty or blank description is accepted, unlike in setName. The
    // first call creates a constant named internalName + "_DESC" and points the data object at it;
    // later calls only change that constant's value, so the data object's reference stays the
    // same. No change notification is sent.
    if (sDescription == null)
    {
      throw new OiscuTextException("S_DEP_MODE_DESC_INVALID");
    }

    if (m_oTranslatableDesc == null)
    {
      generateConstantFromIntName(false, getInternalName(), sDescription);
      String descID = m_oTranslatableDesc.getName();
      m_depMode.setDescription(descID);
    }
    else
    {
      m_oTranslatableDesc.setValue(sDescription);
    }
  }


  /**
   * Gets the name of the dep mode
   */
  public String getName()
  {
    // Strips mnemonic markers through StringUtils.stripMnemonic and requires the name constant to
    // exist; getNameWithMnemonics returns the raw value, which is what the Name= line of the text
    // output uses.
    return StringUtils.stripMnemonic(m_oTranslatableName.getValue());
  }

  public String getNameWithMnemonics()
  {
    return m_oTranslatableName.getValue();
  }

  /**
   * Sets the name for the dep mode
   * @param sName the new name for the dep mode
   */
  public void setName(String sName) throws OiscuTextException, OiscuCannotAddException
  {
    // Blank names are rejected through validateName. Without a name constant, one named after the
    // current internal name is created and the data object's name is pointed at it; otherwise only
    // the existing constant's value changes. No change notification is sent.
    if (!validateName(sName))
    {
      throw new OiscuTextException("S_DEP_MODE_NAME_EMPTY");
    }

    if (m_oTranslatableName == null)
    {
      generateConstantFromIntName(true, getInternalName(), sName);
      String nameID = m_oTranslatableName.getName();
      m_depMode.setName(nameID);
      m_depMode.setInternalName(getInternalName());
    }
    else
    {
      m_oTranslatableName.setValue(sName);
    }
  }

  /**
   * Gets the internal name of the dep mode
   */
  public String getInternalName()
  {
    return m_depMode.getInternalName();
  }


  /**
   * For static use only
   * Per convention, empty strings are not allowed for the dep mode name.
   * @param name the string to be checked
   * @return true if the string is a valid name
   */
  public static boolean validateName(String name)
  {
    // Only empty or whitespace-only names fail after trim, e.g. "  " is invalid and " Typical " is
    // valid; a null name throws NullPointerException at trim.
    if (name.trim().equals(""))
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  /**
   * For static use only
   * Every ID is currently accepted.
   * @param ID the id to be checked
   * @return true if the id is valid
   */
  public static boolean validateID(int ID)
  {
      // Accepts any int, so the ID checks in the constructors always pass.
      return true;
  }

  public static boolean validateInternalName(String sInternalName)
  {
    // Same rule as validateName, applied to internal names.
    if (sInternalName.trim().equals(""))
    {
      return false;
    }
    else
    {
      return true;
    }
  }



  /**
   * Add a dep rule property to this dep mode.  The name of the rule should
   * be a rule that exists in the file
   * @param depRule the rule associated with the property
   */
  void addDepRuleProperty(OiscsDepRule depRule)
  {
    // Builds the property the way createDepRulePropVector does for each rule: default component
    // selections from createDepRuleCompVector, and ask true only for a rule whose type is not 3 in
    // the mode named "Custom". E.g. a type 0 rule added to "Custom" is asked, while the same rule
    // in "Typical" is not. getDepRuleProperty searches only as many properties as m_depRules has
    // rules, so the rule must also be in m_depRules for this property to be found.
    String sDepModeInernalName = m_depMode.getInternalName();
    Vector depRuleComps =
    createDepRuleCompVector(depRule, sDepModeInernalName);

    boolean bAskUser = false;
    if (depRule != null)
    {
      if (sDepModeInernalName != null)
      {
        if (depRule.getType() != 3)
        {
          if (sDepModeInernalName.equals("Custom"))
          {
            bAskUser = true;
          }
        }
      }
    }

    OiisDepRuleProperty depRuleProp =
    new OiisDepRuleProperty(depRule.getInternalName(),
    bAskUser, depRuleComps);
    depRuleProp.setRuleID(depRule.getID());
    Vector depRulePropVector = m_depMode.getDepRuleProps();

    depRulePropVector.addElement(depRuleProp);
    m_oDependenciesBackRef.dependenciesModified();

  }


  /**
   * add a dep rule property to this dep mode at a prescribed index.
   */
  void insertDepRulePropertyAt(OiscsDepRule depRule, int nPos)
  {
    // Same construction as addDepRuleProperty but placed at nPos; Vector.insertElementAt throws
    // ArrayIndexOutOfBoundsException when nPos exceeds the current size.
    String sDepModeInernalName = m_depMode.getInternalName();
    Vector depRuleComps =
    createDepRuleCompVector(depRule, sDepModeInernalName);

    boolean bAskUser = false;
    if (depRule != null)
    {
      if (sDepModeInernalName != null)
      {
        if (depRule.getType() != 3)
        {
          if (sDepModeInernalName.equals("Custom"))
          {
            bAskUser = true;
          }
        }
      }
    }
    OiisDepRuleProperty depRuleProp =
    new OiisDepRuleProperty(depRule.getInternalName(),
    bAskUser, depRuleComps);
    depRuleProp.setRuleID(depRule.getID());
    Vector depRulePropVector = m_depMode.getDepRuleProps();
    depRulePropVector.insertElementAt(depRuleProp, nPos);
    m_oDependenciesBackRef.dependenciesModified();

  }


  /**
   * Inserts a ready-made property, keeping its ask, open and component settings as given.
   */
  void insertDepRulePropertyAt(OiisDepRuleProperty depRuleProp, int nPos )
  {
    Vector depRulePropVector = m_depMode.getDepRuleProps();
    depRulePropVector.insertElementAt(depRuleProp, nPos);
    m_oDependenciesBackRef.dependenciesModified();
  }


  /**
   * Find the given rule property object and set it's ask parameter
   * @param depRuleInternalName the rule property corrisponding to this rule will be modified
   * @param ask the new value for ask for the rule property
   */
  public void setAskDepRuleProperty(String depRuleInternalName, boolean ask)
  {
    // The rule must have a property in this mode, since the lookup result is used without a null
    // check. A notification is sent only when the flag actually changes.
    OiisDepRuleProperty depRuleProp = getDepRuleProperty(depRuleInternalName);

    if (depRuleProp.shouldAsk() != ask)
    {
      depRuleProp.setAsk(ask);
      m_oDependenciesBackRef.dependenciesModified();
    }
  }



  /**
   * Get the ask value for a given rule property in this mode
   * If the ask value has not been set, this method will return false.
   * @param sDepRuleIntName The internalName of the rule to search for
   * @return the internal ask value for the rule (if it can be found)
   */
  public boolean shouldAskDepRuleProperty(String sDepRuleIntName)
  {
    // A rule with no property in this mode also yields false.
    OiisDepRuleProperty depRuleProp = getDepRuleProperty(sDepRuleIntName);
    if (depRuleProp == null)
    {
      return false;
    }
    return depRuleProp.shouldAsk();
  }

  public void setOpenDepRule(String sDepRuleIntName, boolean open)
  {
    // Unknown rules are ignored; the open flag is what the text output writes as Expanded=, and
    // only a real change notifies.
    OiisDepRuleProperty depRuleProp = getDepRuleProperty(sDepRuleIntName);
    if (depRuleProp == null)
    {
      return;
    }

    if (depRuleProp.isOpen() != open)
    {
      depRuleProp.setOpen(open);
      m_oDependenciesBackRef.dependenciesModified();
    }
  }

  public boolean isOpenDepRule(String sDepRuleIntName)
  {
    OiisDepRuleProperty depRuleProp = getDepRuleProperty(sDepRuleIntName);
    if (depRuleProp == null)
    {
      return false;
    }
    return depRuleProp.isOpen();
  }

  /**
   * Sets the selected value of a particular component.
   * The specified rule and component must exist in this mode.
   * @param sDepRuleIntName the rule that this component belongs to
   * @param compId the id of the component in question
   * @param selected the new selected value
   */
  public void selectComponent(String sDepRuleIntName, OiiiCompInstallID compId,
  boolean selected)
  {
    // Silently does nothing when the rule or component is missing; components match by
    // equalsWithPlatInt, and only a real change triggers a notification.
    OiisDepRuleComp comp = getDepRuleComp(sDepRuleIntName, compId);
    if (comp == null)
    {
      return;
    }

    if (comp.getSelected() != selected)
    {
      comp.setSelected(selected);
      m_oDependenciesBackRef.dependenciesModified();
    }
  }


  /**
   * Gets the selected value of a particular component.
   * The specified rule and component must exist in this mode.
   * @param sDepRuleIntName the rule that this component belongs to
   * @param compId the id of the component in question
   */
  public boolean getComponentSelected(String sDepRuleIntName, OiiiCompInstallID compId)
  {
    // A missing rule or component reads as not selected.
    OiisDepRuleComp comp = getDepRuleComp(sDepRuleIntName, compId);
    if (comp != null)
    {
      return comp.getSelected();
    }

    return false;
  }

   /**
    * Sets the dependency mode name of a particular component.
    * The specified rule and component must exist in this mode.
    * @param sDepRuleIntName the rule that this component belongs to
    * @param compId the id of the component in question
    * @param sDepModeInternalName the new depmode name
    */
   public void setDepCompModeID(String sDepRuleIntName, OiiiCompInstallID compId, String sDepModeInternalName)
   {
    // Compares the stored mode name with equals, so that name must not be null; an unchanged name
    // sends no notification.
    OiisDepRuleComp comp = getDepRuleComp(sDepRuleIntName, compId);
    if (comp == null)
    {
      return;
    }
    if (!comp.getDepModeName().equals(sDepModeInternalName))
    {
      comp.setDepModeName(sDepModeInternalName);
      m_oDependenciesBackRef.dependenciesModified();
    }
  }



  /**
   * Gets the dep mode for a particular comp
   * Returns null if the comp has no associated mode
   * @param sDepRuleIntName the rule that this component belongs to
   * @param compId the id of the component in question
   */
  public String getDepCompModeName(String sDepRuleIntName, OiiiCompInstallID compId)
  {
    OiisDepRuleComp comp = getDepRuleComp(sDepRuleIntName, compId);
    if (comp != null)
    {
      return comp.getDepModeName();
    }

    return null;
  }


  /** Returns the number of selected components in the dep group */
  public int getSelectedCompSize(String sDepRuleIntName)
  {
    // Counts the selected entries of one rule; the rule must have a property here, since the
    // lookup result is used without a null check.
    int size = 0;

    OiisDepRuleProperty depRuleProp = getDepRuleProperty(sDepRuleIntName);
    Vector depComps = depRuleProp.getDepRuleComps();
    int numComps = depComps.size();

    for (int j = 0; j < numComps; j++)
    {
      OiisDepRuleComp comp = (OiisDepRuleComp)depComps.elementAt(j);
      if (comp.getSelected())
      {
        size++;
      }
    }

    return size;

  }



  /** Returns the number of selected components in this mode*/
  public int getSelectedCompSize()
  {
      // Counts the entries that getSelectedComponents collects across all rules.
      return getSelectedComponents().size();
  }

  public OiscuUniqueVector getSelectedComponents()
  {
    // Walks the first m_depRules.size() properties of the data object, so the property vector must
    // be at least that long and in step with the rules. Selected component IDs go into a unique
    // vector; any exception from addElement is swallowed, so an entry that cannot be added is left
    // out.
    OiscuUniqueVector selectedDepComps = new OiscuUniqueVector("oracle.sysman.oii.oiii.OiiiCompInstallID");

    // get the dep props
    OiisDepRuleProperty depRuleProp = null;
    int numDepRules = m_depRules.size();
    Vector depRuleProps = m_depMode.getDepRuleProps();

    for (int i = 0; i < numDepRules; i++)
    {
      depRuleProp = (OiisDepRuleProperty)depRuleProps.elementAt(i);
      Vector depComps = depRuleProp.getDepRuleComps();
      int numComps = depComps.size();

      for (int j = 0; j < numComps; j++)
      {
        OiisDepRuleComp comp = (OiisDepRuleComp)depComps.elementAt(j);

        if (comp.getSelected())
        {
          try
          {
            selectedDepComps.addElement(comp.getComp());
          }
          catch (Exception e)
          {
          }
        }
      }
    }

    return selectedDepComps;
  }




  /**
   * Returns the separate m_depRuleProperties vector, not the OiisDepRuleProperty entries kept in
   * m_depMode, which are what the other methods here read and change.
   */
  public OiscuUniqueVector getDepRuleProps()
  {

    return m_depRuleProperties;
  }


  public boolean contains(String sDepRuleIntName)
  {
    // True when the rule has a property in this mode; the two-argument form below also requires a
    // matching component entry.
    if (getDepRuleProperty(sDepRuleIntName) == null)
    {
      return false;
    }
    else
    {
      return true;
    }
  }


  public boolean contains(String sDepRuleIntName, OiiiCompInstallID compID)
  {
    if (getDepRuleComp(sDepRuleIntName, compID) == null)
    {
      return false;
    }
    else
    {
      return true;
    }
  }


  /**
   * This method gets the internationalized name for any standard mode name
   */
  public static String getStandardModeName (String sDepModeInternalName)
  {
      // Maps the three fixed internal names to their localized labels; any other name, "Custom"
      // included, gets the custom label. Matching is case-sensitive, so "typical" also maps to the
      // custom label.
      String modeString = new String();

      if (sDepModeInternalName.equals("Typical"))
       modeString = OisrbResourceLoader.getString("S_TYPICALMODE");

      else if (sDepModeInternalName.equals("Complete"))
       modeString = OisrbResourceLoader.getString("S_MAXMODE");

      else if (sDepModeInternalName.equals("Minimum"))
       modeString = OisrbResourceLoader.getString("S_MINMODE");
      else
       modeString = OisrbResourceLoader.getString("S_CUSTOMMODE");

      return modeString;
  }


  /**
   * This method gets the ID for any name
   */
  public static int getStandardModeID (String stdModeName)
  {
    // Reverse lookup on the localized labels, tested in the order custom, typical, max, min
    // without an early exit, so if two labels had the same text the later test would win. A label
    // that matches none keeps INVALID_ID.
    int modeID = INVALID_ID;

    if (stdModeName.equals(OisrbResourceLoader.getString("S_CUSTOMMODE")))
     modeID = 0;

    if (stdModeName.equals(OisrbResourceLoader.getString("S_TYPICALMODE")))
     modeID = -1;

    if (stdModeName.equals(OisrbResourceLoader.getString("S_MAXMODE")))
     modeID = -3;

    if (stdModeName.equals(OisrbResourceLoader.getString("S_MINMODE")))
     modeID = -2;

    return modeID;
}


  /**
   * This method returns a textual dump of the mode, its rule properties and their components.
   */
    public String toString()
    {
     // Builds a multi-line dump: "name, internal::", then per property "ruleName, ask" and per
     // component "comp, modeName, selected". E.g. a mode named Typical with a rule G1 asked and
     // one selected component C gives "Typical, Typical::\nG1, true\n C, Typical, true\n". The
     // name constant must exist, since getName is called first.
     String modeString = new String();

     modeString = getName() + ", ";

     String sDepModeIntName = m_depMode.getInternalName();
     modeString += (sDepModeIntName + "::\n");

     Vector depRuleProps = m_depMode.getDepRuleProps();

     if (depRuleProps == null)
       return modeString;

     int ndrProps = depRuleProps.size();

     for (int i = 0; i < ndrProps; i++)
     {
      OiisDepRuleProperty depRule =
        (OiisDepRuleProperty)depRuleProps.elementAt(i);

        modeString += (depRule.getRuleName() + ", ");
        modeString += (depRule.shouldAsk() + "\n ");

        Vector depRuleComps = depRule.getDepRuleComps();
        if (depRuleComps != null)
        {
          int nComps = depRuleComps.size();

          for (int j = 0; j < nComps; j++)
          {
            OiisDepRuleComp ruleComp = (OiisDepRuleComp)depRuleComps.elementAt(j);
            modeString += (ruleComp.getComp() + ", ");
            modeString += (ruleComp.getDepModeName() + ", ");
            modeString += (ruleComp.getSelected() + "\n");
          }
        }
      }

     return modeString;
    }


  /**
   * Get the number of depRuleProps in this mode.
   */
  public int size()
  {
    // Counts the properties in the data object; a null vector counts as zero.
    Vector depRuleProps = m_depMode.getDepRuleProps();

    if (depRuleProps == null)
      return 0;
    else
      return depRuleProps.size();
  }


  /**
   * Always refuses a type change with OiscuCantChngPropExcpn; the message is the variable or the
   * constant text, or empty for any other identifier kind.
   */
  private void changingIdenType(OiscsIdentifier v, int type) throws OiscuCantChngPropExcpn
  {
    String error = "";

    if (v instanceof OiscsVariable)
    {
      error = OisrbResourceLoader.getString("S_VARIABLE_TYPE_CHANGE_NOT_ALLOWED");
    }
    else if (v instanceof OiscsConstant)
    {
      error = OisrbResourceLoader.getString("S_CONSTANT_TYPE_CHANGE_NOT_ALLOWED");
    }


    throw new OiscuCantChngPropExcpn(error);
  }




  public boolean isExternal()
  {
    return false;
  }




  /**
   * When this mode's name constant is renamed, the data object's name ID and internal name both
   * take the new constant name, and the description constant is renamed to match through
   * setDescriptionName. A renamed description constant only updates the description ID.
   * Identifiers are matched by object identity, and any other one is ignored.
   */
  private void changingIdenName(OiscsIdentifier v, String name) throws OiscuCantChngPropExcpn
  {
    if (v instanceof OiscsConstant)
    {
      OiscsConstant oConst = (OiscsConstant) v;
      if (oConst==m_oTranslatableName)
      {
        m_depMode.setName(name);
        m_depMode.setInternalName(name);

        OiscsIdentifierManager.setDescriptionName(m_oTranslatableDesc, name);

      }
      else if (oConst==m_oTranslatableDesc)
      {
        m_depMode.setDescription(name);
      }
    }
  }

  public void propertyChanging(int propname, Object old, Object newValue) throws OiscuCantChngPropExcpn
  {
    // Called for its side effect of creating the container if needed; the returned value is not
    // used.
    getLWContainer();
    switch (propname)
    {
      // Codes 600 and 699 are always refused, with a message that names this mode and says whether
      // a variable or a constant is being referenced.
      case 600:
      case 699:
         if (old instanceof OiscsVariable)
         {
            throw new OiscuCantChngPropExcpn(getName()+": " + OisrbResourceLoader.getString("S_VARIABLE_BEING_REFERENCED"));
         }
         else
         {
            throw new OiscuCantChngPropExcpn(getName()+": " + OisrbResourceLoader.getString("S_CONSTANT_BEING_REFERENCED"));
         }

      case 601: // identifier name is being changed
        changingIdenName((OiscsIdentifier) old, (String) newValue);
        break;

      case 602: // type is being changed
        changingIdenType((OiscsIdentifier) old, ((Integer)newValue).intValue());
        break;



      default: // do nothing
        break;

    }
  }


  /**
   * The single change code this mode asks to observe; getObservedList hands out this shared array
   * itself.
   */
  public static final int[] s_aiObserve =
  {
    600
  };

  public int[] getObservedList()
  {
    return s_aiObserve;
  }


   public void registerObserver(OiscsInstallComponent oComp, boolean bAdd)
   {

     // Without a name constant it only records bAdd. Otherwise it attaches or detaches the cached
     // container as observer of the name constant and, if present, of the description constant;
     // both branches of the text-unit test perform the same add or remove.
     if (m_oTranslatableName != null)
     {
       m_oLWContainer = getLWContainer();
       boolean bLoadedFromText = false;
       boolean bTextComp = oComp.isTextInstallUnit();

       if (bTextComp)
       {
         if (bAdd)
         {
           m_oTranslatableName.addObserver(m_oLWContainer);
           if (m_oTranslatableDesc!=null)
           {
             m_oTranslatableDesc.addObserver(m_oLWContainer);
           }

         }
         else
         {
           m_oTranslatableName.removeObserver(m_oLWContainer);
           if (m_oTranslatableDesc!=null)
           {
             m_oTranslatableDesc.removeObserver(m_oLWContainer);
           }
         }
       }
       else
       {
         if (bAdd)
         {
           m_oTranslatableName.addObserver(m_oLWContainer);
           if (m_oTranslatableDesc!=null)
           {
             m_oTranslatableDesc.addObserver(m_oLWContainer);
           }

         }
         else
         {
           m_oTranslatableName.removeObserver(m_oLWContainer);
           if (m_oTranslatableDesc!=null)
           {
             m_oTranslatableDesc.removeObserver(m_oLWContainer);
           }
         }
       }
     }

     m_bRegistered = bAdd;

   }


  /**
   * Each constant is removed independently: canDelete throwing OiscuCantModifyObjectExcpn skips
   * just that constant, so the name may stay while the description goes, or the other way round.
   * The name constant must not be null.
   */
  public void removeConstants(OiscsInstallComponent oComp)
  {
    try
    {
      m_oTranslatableName.canDelete();
      oComp.getIdentifierManager().removeIdentifier(m_oTranslatableName);
    }
    catch (OiscuCantModifyObjectExcpn e)
    {
      // do nothing
    }

    try
    {
      if (m_oTranslatableDesc != null)
      {
        m_oTranslatableDesc.canDelete();
        oComp.getIdentifierManager().removeIdentifier(m_oTranslatableDesc);
      }
    }
    catch (OiscuCantModifyObjectExcpn e)
    {
      // do nothing
    }


  }


  /**
   * Created on first use with the name constant's current name and container type 11, then cached,
   * so a later rename leaves the cached name as it was until updateLWContainer is called. Null
   * while no name constant exists.
   */
  public OiscsLWContainer getLWContainer()
  {

    if (m_oLWContainer!=null)
    {
      return m_oLWContainer;
    }

    if (m_oTranslatableName!=null)
    {
      String sName = m_oTranslatableName.getName();
      int iContainerType = 11;

      m_oLWContainer = new OiscsLWContainer(sName, iContainerType, this);
      return m_oLWContainer;
    }

    return null;

  }


  /**
   * Resynchronizes a container's name with the name constant's current name, e.g. after the
   * constant was renamed.
   */
  public void updateLWContainer(OiscsLWContainer oLWContainer)
  {
    oLWContainer.setName(m_oTranslatableName.getName());
  }

  public void cleanup()
  {

  }

  /**
   * Display name is the name without mnemonic markers.
   */
  public String getDisplayName()
  {
    return getName();
  }






  //***************************************************************

  // *** These methods are used to access the dependencies ******

  /**
   * Adds a dependee to the rule property of the given rule in this mode.
   * Does nothing if the rule has no property in this mode.
   */
  void addDepRuleComp(OiscsDepRule depRule, OiiiCompInstallID compId) throws OiscuCannotAddException
  {
    // Find the dep rule property
    OiisDepRuleProperty depRuleProp = getDepRuleProperty(depRule.getInternalName());
    if (depRuleProp == null)
    {
      return;
    }

    Vector depRuleComps = depRuleProp.getDepRuleComps();

    // New entries take their selection from getDefaultSelection, record this mode's internal name,
    // and go to the end of the group.
    OiisDepRuleComp comp = new OiisDepRuleComp(compId,
    getDefaultSelection(depRule, m_depMode.getInternalName()),
    m_depMode.getInternalName());

    depRuleComps.addElement(comp);
    m_oDependenciesBackRef.dependenciesModified();

  }


   /**
    * Same as addDepRuleComp but at nPos; unknown rules are ignored, and an out-of-range position
    * throws from Vector.insertElementAt.
    */
   void insertDepRuleCompAt(OiscsDepRule depRule, OiiiCompInstallID compId, int nPos ) throws OiscuCannotAddException
   {
      OiisDepRuleProperty depRuleProp = getDepRuleProperty(depRule.getInternalName());
      if ( depRuleProp == null )
         return;

      Vector depRuleComps = depRuleProp.getDepRuleComps();

      OiisDepRuleComp comp = new OiisDepRuleComp(compId,
        getDefaultSelection(depRule, m_depMode.getInternalName()),
        m_depMode.getInternalName());

      depRuleComps.insertElementAt(comp, nPos);
      m_oDependenciesBackRef.dependenciesModified();

   }

   /**
    * Inserts an existing entry unchanged, keeping its selection and mode name.
    */
   void insertDepRuleCompAt(String sDepRuleIntName, OiisDepRuleComp comp, int nPos )
   {
      OiisDepRuleProperty depRuleProp = getDepRuleProperty(sDepRuleIntName);
      if ( depRuleProp == null )
         return;

      Vector depRuleComps = depRuleProp.getDepRuleComps();
      depRuleComps.insertElementAt( comp, nPos );
      m_oDependenciesBackRef.dependenciesModified();
   }


  /**
   * Index-based removal; an invalid nPos throws ArrayIndexOutOfBoundsException before any
   * notification.
   */
  void removeDepRulePropAt(int nPos) throws ArrayIndexOutOfBoundsException
  {
    m_depMode.getDepRuleProps().removeElementAt(nPos);
    m_oDependenciesBackRef.dependenciesModified();

  }

  /**
   * Renames the rule a property refers to, so later lookups by name must use sNewIntName.
   */
  void updateDepRulePropAt(int nPos, String sNewIntName) throws ArrayIndexOutOfBoundsException
  {

    OiisDepRuleProperty depProp = (OiisDepRuleProperty)m_depMode.getDepRuleProps().elementAt(nPos);

    depProp.setRuleName(sNewIntName);
    m_oDependenciesBackRef.dependenciesModified();
  }


  void removeDepRuleProperty(OiisDepRuleProperty ruleProp) throws ArrayIndexOutOfBoundsException
  {
    // findDepRuleProperty returns -1 when the property is absent, and removeElementAt(-1) then
    // throws ArrayIndexOutOfBoundsException, as the signature declares.
    m_depMode.getDepRuleProps().removeElementAt(findDepRuleProperty(ruleProp));
    m_oDependenciesBackRef.dependenciesModified();
  }


  /**
   * Searches the whole property vector with equals, unlike getDepRuleProperty, which matches by
   * rule name within the first m_depRules.size() entries.
   */
  int findDepRuleProperty(OiisDepRuleProperty ruleProp)
  {
    int nPos = -1;
    Vector depRuleProps = m_depMode.getDepRuleProps();

    if (depRuleProps == null)
     return -1;

    int size = depRuleProps.size();
    for (int i=0; i < size; i++)
    {
      OiisDepRuleProperty rulePropAtNdx = (OiisDepRuleProperty)depRuleProps.elementAt(i);
      if (rulePropAtNdx.equals(ruleProp))
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * A missing rule removes nothing but still sends a notification.
   */
  void removeDepRuleCompAt(String sDepRuleIntName, int nPos) throws ArrayIndexOutOfBoundsException
  {
    // Find the dep rule property
    OiisDepRuleProperty ruleProp = getDepRuleProperty(sDepRuleIntName);
    if (ruleProp != null)
    {
      ruleProp.getDepRuleComps().removeElementAt(nPos);
    }
    m_oDependenciesBackRef.dependenciesModified();

  }


  void removeDepRuleComp(String sDepRuleIntName, OiisDepRuleComp comp)
  throws ArrayIndexOutOfBoundsException
  {
    // If the rule exists but the component does not, the -1 index makes removeElementAt throw; if
    // the rule is missing, nothing is removed.
    removeDepRuleCompAt(sDepRuleIntName, findDepRuleComp(sDepRuleIntName, comp) );
  }


  /**
   * Matches entries by component ID with equalsWithPlatInt rather than by object, returning the
   * first position or -1.
   */
  int findDepRuleComp(String sDepRuleIntName, OiisDepRuleComp comp)
  {
    int nPos = -1;

    OiisDepRuleComp compNdx = null;

    OiisDepRuleProperty depRuleProp = getDepRuleProperty(sDepRuleIntName);

    if (depRuleProp == null)
       return -1;

    Vector depRuleComps = depRuleProp.getDepRuleComps();
    int numComps = depRuleComps.size();

    for (int i = 0; i < numComps; i++)
    {
      compNdx = (OiisDepRuleComp)depRuleComps.elementAt(i);
      if (comp.getComp().equalsWithPlatInt(compNdx.getComp()))
      {
        return i;
      }
    }
    return -1;
  }



  /**
   * Same search keyed directly by a component ID.
   */
  int findDepRuleComp(String sDepRuleIntName, OiiiCompInstallID compID)
  {
    int nPos = -1;

    OiisDepRuleComp compNdx = null;

    OiisDepRuleProperty depRuleProp = getDepRuleProperty(sDepRuleIntName);

    if (depRuleProp == null)
       return -1;

    Vector depRuleComps = depRuleProp.getDepRuleComps();
    int numComps = depRuleComps.size();

    for (int i = 0; i < numComps; i++)
    {
      compNdx = (OiisDepRuleComp)depRuleComps.elementAt(i);
      if (compID.equalsWithPlatInt(compNdx.getComp()))
      {
        return i;
      }
    }
    return -1;
 }


  /**
   * Looser search with isCompatible, returning the first compatible entry;
   * replaceCompatibleDependee uses it to swap in a compatible ID.
   */
  int findCompatibleDepRuleComp(String sDepRuleIntName, OiiiCompInstallID compID)
  {
    int nPos = -1;

    OiisDepRuleComp compNdx = null;

    OiisDepRuleProperty depRuleProp = getDepRuleProperty(sDepRuleIntName);

    if (depRuleProp == null)
       return -1;

    Vector depRuleComps = depRuleProp.getDepRuleComps();
    int numComps = depRuleComps.size();

    for (int i = 0; i < numComps; i++)
    {
      compNdx = (OiisDepRuleComp)depRuleComps.elementAt(i);
      if (compID.isCompatible(compNdx.getComp()))
      {
        return i;
      }
    }
    return -1;
 }

 /**
  * Replaces the component ID of the first compatible entry, keeping its selection and mode name;
  * an equal ID is left alone without notification, and no compatible entry raises
  * S_REPLACE_DEPENDEE_NOT_FOUND.
  */
 void replaceCompatibleDependee(String sDepRuleIntName, OiiiCompInstallID compID) throws OiscuTextException
 {
   int nPos = findCompatibleDepRuleComp(sDepRuleIntName, compID);

   if (nPos > -1)
   { // replace the dependee only if it IS found
     OiisDepRuleComp comp = getDepRuleCompAt(sDepRuleIntName, nPos);

     OiiiCompInstallID oldCompID = comp.getComp();
     if ( !oldCompID.equals(compID) )
     {
       comp.setComp( compID );
       m_oDependenciesBackRef.dependenciesModified();
     }
     else
     {
      return;
     }

   }
   else
   {
     throw new OiscuTextException("S_REPLACE_DEPENDEE_NOT_FOUND");
   }
 }

 /**
  * Exact replacement: equal IDs return at once, the old ID is found with equalsWithPlatInt, and a
  * missing one raises S_REPLACE_DEPENDEE_NOT_FOUND. The entry's selection and mode name are kept.
  */
 void replaceDependee(String sDepRuleIntName, OiiiCompInstallID oldCompID, OiiiCompInstallID newCompID)
  throws OiscuTextException
 {
   if ( newCompID.equals(oldCompID) )
     return;

   int nPos = findDepRuleComp(sDepRuleIntName, oldCompID);
   if (nPos > -1)
   { // replace the dependee only if it IS found
     OiisDepRuleComp comp = getDepRuleCompAt(sDepRuleIntName, nPos);

     comp.setComp( newCompID );
     m_oDependenciesBackRef.dependenciesModified();

   }
   else
   {
     throw new OiscuTextException("S_REPLACE_DEPENDEE_NOT_FOUND");
   }
 }


  /**
   * Builds one OiisDepRuleProperty per dependency rule of this mode and adds it
   * to the given vector (a new one is created if it is null).
   */
  private Vector createDepRulePropVector(String depModeInernalName, Vector depRulePropVector)
  {
    // Produces one property per rule in the order of m_depRules, the order that getDepRuleProperty
    // and getSelectedComponents rely on. A null target vector is replaced by a new one, and the
    // filled vector is returned either way.
    int nNumDepRules = m_depRules.size();
    if (depRulePropVector == null)
    {
      depRulePropVector = new Vector(nNumDepRules, 2);
    }

    for (int i = 0; i < nNumDepRules; i++)
    {
      OiscsDepRule depRule = (OiscsDepRule)m_depRules.elementAt(i);

      Vector depRuleComps =
      createDepRuleCompVector(depRule, depModeInernalName);

       boolean bAskUser = false;
      if (depRule != null)
      {
        if (depModeInernalName != null)
        {
          if (depRule.getType() != 3)
          {
            if (depModeInernalName.equals("Custom"))
            {
              bAskUser = true;
            }
          }
        }
      }


      OiisDepRuleProperty depRuleProp =
      new OiisDepRuleProperty(depRule.getInternalName(),
      bAskUser, depRuleComps);
      depRuleProp.setRuleID(depRule.getID());

      depRulePropVector.addElement(depRuleProp);
    }

    return depRulePropVector;
  }



  //------------------------------------------------------------------------------------

  private Vector createDepRuleCompVector(OiscsDepRule depRule, String depModeInternalName)
  {
    // Default selections depend on rule type and mode: type 0 selects every component only in
    // "Complete"; type 1 selects all in "Complete" and otherwise only the first; any other type
    // selects all. E.g. a type 1 rule with components A, B, C in mode "Typical" yields A selected,
    // B and C deselected. Each entry records depModeInternalName, which must not be null for types
    // 0 and 1; a rule without components yields an empty vector.
    Vector depComps = depRule.getDepCompIds();
    int nNumComps = depComps.size();
    Vector depRuleComps = new Vector(nNumComps, 2);

    if (nNumComps > 0)
    {
      boolean bSel = true;

      int i = 0;
      int type = depRule.getType();
      if (type == 0)
      {
        if (!depModeInternalName.equals("Complete"))
        {
          bSel = false;
        }
      }
      else if (type == 1)
      {
       if (!depModeInternalName.equals("Complete"))
       { // select the first dependee as default
         OiiiCompInstallID compId = ((OiiiCompInstallID)depComps.elementAt(i));
         OiisDepRuleComp depRuleComp = new OiisDepRuleComp(compId, true, depModeInternalName);
         depRuleComps.addElement(depRuleComp);
         i++;
         bSel = false;
       }
      }

      for (; i < nNumComps; i++)
      {

        OiiiCompInstallID compId = ((OiiiCompInstallID)depComps.elementAt(i));
        OiisDepRuleComp depRuleComp = new OiisDepRuleComp(compId, bSel, depModeInternalName);
        depRuleComps.addElement(depRuleComp);
      }
    }

    return depRuleComps;
  }




  //------------------------------------------------------------------------------------

/**
   * Retrieve the default selection of a new component as defined by the
   * depRules. Used by addDepRuleComp() and insertDepRuleCompAt().
   *
   * @param depRule The rule in this mode
   * @param sDepModeIntName The current mode
   */
  private boolean getDefaultSelection(OiscsDepRule depRule, String sDepModeIntName)
  {
    // Mirrors the defaults of createDepRuleCompVector for a component added later: for type 1
    // outside "Complete", the new entry is selected only while no entry of the group is selected,
    // so an empty group gets its first addition selected and later ones deselected. A null rule
    // gives false.
    if (depRule == null)
    {
      return false;
    }

    boolean bSel = true;

    getDepRuleProperty(depRule.getInternalName() );

    int depRuleType = depRule.getType();

    if (depRuleType == 0)
    {
      if ( !sDepModeIntName.equals("Complete") )
      {
        bSel = false;
      }
    }
    else if (depRuleType == 1)
    {
      if ( !sDepModeIntName.equals("Complete") )
      {
        if ( isAnythingSelected( depRule.getInternalName() ) )
        {
          bSel = false;
        }
        else
        {
          bSel = true;
        }
      }
    }

    return bSel;
  }


  /**
   * This method indicates whether anything is selected in a particular dep group.
   * Needed for mutually exclusive dep groups
   */
  public boolean isAnythingSelected(String sDepRuleIntName)
  {
    // False for an unknown rule or for a group with no selected entry.
    OiisDepRuleProperty depRuleProp = getDepRuleProperty(sDepRuleIntName);
    if ( depRuleProp == null )
      return false;

    Vector depRuleComps = depRuleProp.getDepRuleComps();
    int numComps = depRuleComps.size();

    for (int i = 0; i < numComps; i++)
    {
      OiisDepRuleComp comp = (OiisDepRuleComp)depRuleComps.elementAt(i);
      if (comp.getSelected()) return true;
    }

    return false;
  }


  OiisDepRuleProperty getDepRuleProperty(String sDepRuleIntName)
  {
    OiisDepRuleProperty depRuleProp = null;

    // Matches the exact rule name, but only among the first m_depRules.size() properties, so the
    // data object must hold at least that many; returns the first match or null.
    int numDepRules = m_depRules.size();

    for (int i = 0; i < numDepRules; i++)
    {
       depRuleProp = (OiisDepRuleProperty)m_depMode.getDepRuleProps().elementAt(i);
       if ( depRuleProp.getRuleName().equals(sDepRuleIntName)) return depRuleProp;
     }

     return null;
   }


  /**
   * Direct index access; an invalid index throws ArrayIndexOutOfBoundsException.
   */
  OiisDepRuleProperty getDepRulePropertyAt(int index)
  {
    return (OiisDepRuleProperty)m_depMode.getDepRuleProps().elementAt(index);
  }



   OiisDepRuleComp getDepRuleComp(String sDepRuleIntName, OiiiCompInstallID compId)
   {
    OiisDepRuleComp comp = null;

      // Null when the rule has no property or no entry matches the ID under equalsWithPlatInt.
      OiisDepRuleProperty depRuleProp = getDepRuleProperty(sDepRuleIntName);
      if ( depRuleProp == null )
        return null;

      Vector depRuleComps = depRuleProp.getDepRuleComps();

      int numComps = depRuleComps.size();
      for ( int i = 0; i < numComps; i++ )
      {
        comp = (OiisDepRuleComp)depRuleComps.elementAt(i);
        if (compId.equalsWithPlatInt(comp.getComp()))
        {
          return comp;
        }

      }

      return null;
   }


    /**
     * Null for an unknown rule; an index outside the group throws.
     */
    OiisDepRuleComp getDepRuleCompAt(String sDepRuleIntName, int index)
    {
      OiisDepRuleComp comp = null;

      OiisDepRuleProperty depRuleProp = getDepRuleProperty(sDepRuleIntName);
      if ( depRuleProp != null )
      {
        Vector depRuleComps = depRuleProp.getDepRuleComps();
        return (OiisDepRuleComp)depRuleComps.elementAt(index);
      }
      else
      {
        return null;
      }

  }

   /**
    * Shares the other mode's data object and rule list by reference, so later changes through
    * either mode show in both. Constants, back reference and container are left as they were, and
    * no notification is sent.
    */
   public void copyFrom(OiscsDepMode copyMode)
   {
      m_depMode = copyMode.m_depMode;
      m_depRules = copyMode.m_depRules;
   }

   /**
    * Returns the live data object; changes made directly on it are not reported through
    * dependenciesModified.
    */
   public OiisDepMode getOiisDepMode()
   {
      return m_depMode;
   }


  //------------------------------------------------------------------------------------

  /**
   * Resets the selection of the components of the given rule and its ask flag
   * to the defaults defined by the rule type and this mode.
   *
   * @param depRule The rule in this mode
   */
  public void setDefDepModeSelection(OiscsDepRule depRule)
  {
    // Applies the same defaults as createDepRuleCompVector, but through selectComponent, so only
    // components already in the group change and each change notifies. The ask flag becomes true
    // for a non-type-3 rule in "Custom" and false for a type 3 rule, and stays as it is otherwise;
    // when it is set, the rule must have a property here. A final notification follows in every
    // case.
    Vector depComps = depRule.getDepCompIds();
    int nNumComps = depComps.size();
    String depModeInternalName = getInternalName();

    int type = depRule.getType();
    if (nNumComps > 0)
    {
      boolean bSel = true;

      int i = 0;

      if (type == 0)
      {
        if (!depModeInternalName.equals("Complete"))
        {
          bSel = false;
        }
      }
      else if (type == 1)
      {
       if (!depModeInternalName.equals("Complete"))
       { // select the first dependee as default
         OiiiCompInstallID compId = ((OiiiCompInstallID)depComps.elementAt(i));
         selectComponent(depRule.getInternalName(), compId, true);
         i++;
         bSel = false;
       }
      }

      for (; i < nNumComps; i++)
      {

        OiiiCompInstallID compId = ((OiiiCompInstallID)depComps.elementAt(i));
        selectComponent(depRule.getInternalName(), compId, bSel);
      }
    }

    if (depRule.getType() != 3)
    {
      if (depModeInternalName.equals("Custom"))
      {
        setAskDepRuleProperty(depRule.getInternalName(), true);
      }

    }
    else if (depRule.getType() == 3)
    {
      setAskDepRuleProperty(depRule.getInternalName(), false);
    }

    m_oDependenciesBackRef.dependenciesModified();
  }

  /**
   * ID yields the internal name as text rather than the numeric id, and a null internal name comes
   * out as "null"; DESCRIPTION can be null when no description constant exists. INT_NAME and any
   * other index raise OiscuNoSuchPropertyException.
   */
  public String getPropertyValueAsString(int propertyName) throws OiscuNoSuchPropertyException
  {
    switch(propertyName)
    {
      case OiscsDepMode.NAME:
        return (getNameWithMnemonics());

      case OiscsDepMode.ID:
        return (new String("" + getInternalName()));

      case OiscsDepMode.DESCRIPTION:
        return (getDescription());
      case OiscsDepMode.RULEPROPS:
        return (new String("Dependency groups"));
      default:
           throw new OiscuNoSuchPropertyException("S_NO_SUCH_PROPERTY_IN_OISCSDEPMODE");
    }
  }


  /**
   * Null gives -1, a non-mode object raises OiscuDiffObjMismatchException, and modes compare by
   * name without mnemonics using case-sensitive String.compareTo.
   */
  public int compareTo(OiscuIComparable otherObject) throws OiscuDiffObjMismatchException
  {
    if(otherObject == null)
      return -1;
    else
    {
      if(!(otherObject instanceof OiscsDepMode))
      {
          throw new OiscuDiffObjMismatchException("S_NOT_A_DEPMODE_OBJECT_FOR_DIFF");
      }
      OiscsDepMode otherDepMode = (OiscsDepMode)otherObject;
      return getName().compareTo(otherDepMode.getName());
    }
  }

  /**
   * Turns the plain name and description held in the data object into constants of oComponent and
   * stores their names back, the name constant's name also becoming the internal name. If a
   * constant cannot be built, the plain text stays in the data object and the matching field is
   * null.
   */
  public void convert15200(OiscsComponent oComponent)
  {
    m_oTranslatableName = genConstForConverter1510814(m_depMode.getName(), NAME_PREFIX, oComponent);
    if (m_oTranslatableName!=null)
    {
      String constantName = m_oTranslatableName.getName();
      m_depMode.setName(constantName);
      m_depMode.setInternalName(constantName);
    }
    m_oTranslatableDesc = genConstForConverter1510814(m_depMode.getDescription(), DESC_PREFIX, oComponent);
    if (m_oTranslatableDesc!=null)
    {
      String constantName = m_oTranslatableDesc.getName();
      m_depMode.setDescription(constantName);
    }
  }

  public OiscsConstant getNameID()
  {
    return m_oTranslatableName;
  }

  public OiscsConstant getDescID()
  {
    return m_oTranslatableDesc;
  }

  /**
   * Clones this object, including its constants, rule lists and a new OiisDepMode.
   *
   * @return  Returns a new OiscsDepMode created from this object.
   */
  public Object clone() throws CloneNotSupportedException
  {
    // super.clone copies every field, so the back reference and cached container stay shared with
    // the original; the code then clones both constants and both rule vectors and copies the
    // strings. The new data object gets the same id, the name constant's display name and the same
    // property vector, so property and component changes still show in both modes. The name
    // constant must exist.
    OiscsDepMode oDepModeClone = (OiscsDepMode) super.clone();

    oDepModeClone.m_oTranslatableName = (OiscsConstant) m_oTranslatableName.clone();

    if (m_oTranslatableDesc != null)
      oDepModeClone.m_oTranslatableDesc = (OiscsConstant) m_oTranslatableDesc.clone();

    if (m_sDescription != null)
      oDepModeClone.m_sDescription = new String(m_sDescription);

    if (m_depRules != null)
      oDepModeClone.m_depRules = (OiscuUniqueVector) m_depRules.clone();

    if (m_depRuleProperties != null)
      oDepModeClone.m_depRuleProperties = (OiscuUniqueVector) m_depRuleProperties.clone();

    oDepModeClone.m_id = m_id;

    if (m_name != null)
      oDepModeClone.m_name = new String(m_name);

    oDepModeClone.m_depMode = new OiisDepMode(m_depMode.getId(), m_oTranslatableName.getDisplayName(),
                                              m_depMode.getDepRuleProps());

    return oDepModeClone;
  }

  public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables, Vector vMLs, OiscmThreadStatus oThreadStatus) throws OiscmAbortException
  {
    // vNameTables supplies old-to-new name maps: index 2 for mode names, 5 for constant display
    // names and 1 for rule display names. Both constants of this mode must exist, since their
    // display names are looked up.
    Hashtable oDMTable = (Hashtable) vNameTables.elementAt(2);

    // get the name of the new dependency mode from the name-table passed in
    String sNewName = (String) oDMTable.get(getName());

    Hashtable oConstTable = (Hashtable) vNameTables.elementAt(5);
    // get the names of the new name and description constants from the constant name table
    String sNewConstName = (String) oConstTable.get(m_oTranslatableName.getDisplayName());
    String sNewConstDesc = (String) oConstTable.get(m_oTranslatableDesc.getDisplayName());

    int nDepRules = m_depRules.size();
    OiscuUniqueVector vDepRulesCopy = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDepRule",
                                                            nDepRules, 5);
    OiscsDependencies oDeps = oComp.getDependencies();

    // Each rule is replaced by the target component's rule under its new name; a failed add to the
    // unique vector is skipped.
    for (int i = 0; i < nDepRules; ++i)
    {
      OiscsDepRule oDepRule = (OiscsDepRule) m_depRules.elementAt(i);
      Hashtable oDRTable = (Hashtable) vNameTables.elementAt(1);
      String sDRName = (String) oDRTable.get(oDepRule.getDisplayName());
      OiscsDepRule oNewDepRule = oDeps.getDepRule(sDRName);
      try
      {
        vDepRulesCopy.addElement(oNewDepRule);
      }
      catch (OiscuCannotAddException e)
      {
        // ignored; the rules are added to a new vector under new names
      }
    }

    // The copy's data object shares this mode's property vector and is named by the new name
    // constant; the private constructor then resets its internal name from the id.
    OiisDepMode oOiDepModeCopy = new OiisDepMode(m_depMode.getId(),
                                                 sNewConstName,
                                                 m_depMode.getDepRuleProps());

    try
    {
      OiscsDepMode oDepModeCopy = new OiscsDepMode(m_depMode.getId(), oOiDepModeCopy, vDepRulesCopy, oComp.getDependencies());

      // now check whether this constant already exists; if it does set that one to be the name|desc for new depmode, otherwise
      // create a new one
      oDepModeCopy.m_oTranslatableName = (OiscsConstant) oComp.getIdentifierManager().getIdentifier(sNewConstName);
      // With no constant under the new name in the target, a fresh one is generated and
      // registered, and the data object's name and internal name switch to it. In both cases the
      // value becomes the new mode name.
      if (oDepModeCopy.m_oTranslatableName == null)
      {
        OiscsConstant oConstant = oDepModeCopy.generateConstant(sNewName, NAME_PREFIX);
        oDepModeCopy.m_oTranslatableName = oConstant;
        oDepModeCopy.m_depMode.setName(oDepModeCopy.m_oTranslatableName.getName());
        oDepModeCopy.m_depMode.setInternalName(oDepModeCopy.m_oTranslatableName.getName());
      }
      oDepModeCopy.m_oTranslatableName.setValue(sNewName);

      oDepModeCopy.m_oTranslatableDesc = (OiscsConstant) oComp.getIdentifierManager().getIdentifier(sNewConstDesc);
      // Likewise for the description, whose value is always copied from this mode; any
      // OiscuTextException is logged and yields null instead of a copy.
      if (oDepModeCopy.m_oTranslatableDesc == null)
      {
        OiscsConstant oConstant = oDepModeCopy.generateConstant(getDescription(), DESC_PREFIX);
        oDepModeCopy.m_oTranslatableDesc = oConstant;
        oDepModeCopy.m_depMode.setDescription(oDepModeCopy.m_oTranslatableDesc.getName());
      }
      oDepModeCopy.m_oTranslatableDesc.setValue(m_oTranslatableDesc.getValue());

      return oDepModeCopy;
    }
    catch (OiscuTextException e)
    {
      OiscuDebug.log(e);
      return null;
    }
  }

  /**
   * generates the text for the properties given the index of the property and a handle to the
   * print writer
   */
  public void generateText(PrintWriter pw, int iProperty) throws OiscuTextException
  {
    // Property 7 writes the mode's own section and 8 every dependency group; any other value
    // writes nothing.
    PrintWriter pWriter = pw;
    switch(iProperty)
    {
      case 7:
           generateDepMode(pWriter);
           break;
      case 8:
           generateDepModeDepGroups(pWriter);
           break;
    }
  }

  public void generateText(String sLocation) throws IOException, OiscuTextException
  {
    // A trailing ".prp" is cut off before ".dep" is added, e.g. "out/mode.prp" becomes
    // "out/mode.dep" while "out/mode.txt" becomes "out/mode.txt.dep". Only the mode section is
    // written, through a 4096-character buffer that is flushed and closed at the end.
    String sFileLocation = sLocation;
    if(sFileLocation.endsWith(".prp"))
    {
      int lIndex = sFileLocation.lastIndexOf(".");
      if(lIndex != -1)
        sFileLocation = sFileLocation.substring(0,lIndex);
    }
    PrintWriter pWriter = new PrintWriter(new BufferedWriter(new FileWriter(sFileLocation+".dep"),4096));
    generateText(pWriter, 7);
    pWriter.flush();
    pWriter.close();
  }

  public void generateText(PrintWriter pw, String sDepRuleInternalName) throws OiscuTextException
  {
    // Writes one group if the rule has a property here, otherwise nothing.
    OiisDepRuleProperty oDepProp = getDepRuleProperty(sDepRuleInternalName);
    if(oDepProp != null)
      generateDepModeDepGroup(pw, oDepProp);
  }

  private void generateDepMode(PrintWriter pWriter) throws OiscuTextException
  {
    try
    {
      // The section header is the internal name in brackets, followed by the name with mnemonics
      // and the description, both passed through OiscuHelper text helpers; a missing property only
      // prints a debug message.
      pWriter.println("["+getPropertyValueAsString(OiscsDepMode.ID)+"]");
      pWriter.println("Name=" + OiscuHelper.getTextString(getPropertyValueAsString(OiscsDepMode.NAME)));
      pWriter.println("Description="+OiscuHelper.padWithQuotesIfNewLineFound(OiscuHelper.replaceLineSeparator(OiscuHelper.getTextString(getPropertyValueAsString(OiscsDepMode.DESCRIPTION)))));
    }
    catch(OiscuNoSuchPropertyException e)
    {
      OiscuDebug.print("No such property : "+e.getMessage());
    }
  }

  private void generateDepModeDepGroup(PrintWriter pWriter, OiisDepRuleProperty oDepProp)
  {
    try
    {
      String sDepMode = getPropertyValueAsString(OiscsDepMode.ID);

      // The type 3 rule, if the dependencies have one, is looked up so that its group is written
      // as decideNow even when its ask flag is set.
      OiscsDepRule oDepRuleAll = m_oDependenciesBackRef.findDepRule(3);
      String sDepAllIntName = "";
      if(oDepRuleAll != null)
        sDepAllIntName = oDepRuleAll.getInternalName();

      // The header joins mode and rule, e.g. "[Custom.Group1]"; askUser is written only when the
      // ask flag is set and the rule is not the type 3 rule, compared ignoring case.
      pWriter.println("["+sDepMode+"."+oDepProp.getRuleName()+"]");

      // ask / decideNow corresponds to shouldAsk field in mdl
      boolean bAsk = oDepProp.shouldAsk();
      String  sAsk = "decideNow";
      if(bAsk && (!oDepProp.getRuleName().equalsIgnoreCase(sDepAllIntName)))
        sAsk = "askUser";
      pWriter.println("Selection="+sAsk);

      Boolean bOpen = new Boolean(oDepProp.isOpen());
      pWriter.println("Expanded="+bOpen.toString());

      Vector vDependees = oDepProp.getDepRuleComps();
      if(vDependees != null && vDependees.size() > 0)
      {
        for(int j=0; j<vDependees.size(); ++j)
        {
          OiisDepRuleComp compInfo = (OiisDepRuleComp)vDependees.elementAt(j);
          // Each entry becomes a line "id={selected|deselected,modeName}", with id taken from the
          // component's path info when available and from the component ID's name otherwise, e.g.
          // "DB={selected,Typical}".
          OiscsComponentPathInfo oCompPathInfo = m_oDependenciesBackRef.getInfoComponent (compInfo.getComp());
          String sDependees = "";
          if(oCompPathInfo!=null)
              sDependees = oCompPathInfo.getDepInternalName()+"={";
          else
              sDependees = compInfo.getComp().getName()+"={";

          boolean bSelect = compInfo.getSelected();
          String sSelect = "deselected";
          if(bSelect)
            sSelect = "selected";

          sDependees+=sSelect+","+compInfo.getDepModeName()+"}";
          pWriter.println(sDependees);
        }
      }
    }
    catch(OiscuNoSuchPropertyException e)
    {
      OiscuDebug.print("No such property : "+e.getMessage());
    }
  }

  /**
   * Writes the same section format as generateDepModeDepGroup for every property, each preceded by
   * an empty line; nothing is written when there are no properties.
   */
  private void generateDepModeDepGroups(PrintWriter pWriter) throws OiscuTextException
  {
    try
    {
      String sDepMode = getPropertyValueAsString(OiscsDepMode.ID);
      Vector vDepGroups = m_depMode.getDepRuleProps();
      if(vDepGroups != null && vDepGroups.size() > 0)
      {
        // locate the rule of type 3; its groups are always written as "decideNow"
        OiscsDepRule oDepRule = m_oDependenciesBackRef.findDepRule(3);
        String sDepAllIntName = "";
        if(oDepRule != null)
          sDepAllIntName = oDepRule.getInternalName();
        for(int i=0; i<vDepGroups.size(); ++i)
        {
          pWriter.println("");
          OiisDepRuleProperty oDepProp = (OiisDepRuleProperty)vDepGroups.elementAt(i);
          pWriter.println("["+sDepMode+"."+oDepProp.getRuleName()+"]");

          // ask / decideNow corresponds to shouldAsk field in mdl
          boolean bAsk = oDepProp.shouldAsk();
          String  sAsk = "decideNow";
          if(bAsk && (!oDepProp.getRuleName().equalsIgnoreCase(sDepAllIntName)))
            sAsk = "askUser";
          pWriter.println("Selection="+sAsk);

          Boolean bOpen = new Boolean(oDepProp.isOpen());
          pWriter.println("Expanded="+bOpen.toString());

          Vector vDependees = oDepProp.getDepRuleComps();
          if(vDependees != null && vDependees.size() > 0)
          {
            for(int j=0; j<vDependees.size(); ++j)
            {
              OiisDepRuleComp compInfo = (OiisDepRuleComp)vDependees.elementAt(j);
              OiscsComponentPathInfo oCompPathInfo = m_oDependenciesBackRef.getInfoComponent (compInfo.getComp());
              String sDependees = "";
              if(oCompPathInfo!=null)
                  sDependees = oCompPathInfo.getDepInternalName()+"={";
              else
                  sDependees = compInfo.getComp().getName()+"={";

              boolean bSelect = compInfo.getSelected();
              String sSelect = "deselected";
              if(bSelect)
                sSelect = "selected";

              sDependees+=sSelect+","+compInfo.getDepModeName()+"}";
              pWriter.println(sDependees);
            }
          }
        }
      }
    }
    catch(OiscuNoSuchPropertyException e)
    {
      OiscuDebug.print("No such property : "+e.getMessage());
    }
  }

  /**
   * Re-registers the observers of the name and description constants.
   * Not to be called from the constructor, as the constants are set after it.
   */
  public void convert170100(OiscsInstallComponent oComp)
  {
    // deregister first
    registerObserver(oComp, false);
    // then register again
    registerObserver(oComp, true);
  }

  /**
   * Command-line entry point: reads two serialized install components from the paths in args,
   * takes the first mode of each and prints both through toString. With fewer than two arguments
   * it only prints usage and returns; otherwise it ends with System.exit(1) whether reading
   * succeeded or not.
   */
  public static void main(String[] args)
  {
    if ( args.length < 2 )
    {
      System.out.println("Give two components to diff depRules");
      return;
    }

    try
    {
      FileInputStream file = new FileInputStream( args[0] );
      ObjectInputStream objFile = new ObjectInputStream( file );
      Object compObj = objFile.readObject();
      file.close();

      OiscsInstallComponent comp = (OiscsInstallComponent)compObj;
      OiscsDependencies deps = comp.getDependencies();
      OiscsDepMode mode1 = deps.getDepModeAt(0);


      file = new FileInputStream( args[1] );
      objFile = new ObjectInputStream( file );
      compObj = objFile.readObject();
      file.close();


      comp = (OiscsInstallComponent)compObj;
      deps = comp.getDependencies();
      OiscsDepMode mode2 = deps.getDepModeAt(0);

      System.out.println("~~~ Mode1: " + mode1);
      System.out.println("~~~ Mode2: " + mode2);
    }
    catch (ClassNotFoundException expn)
    {
      System.out.println("~~~ Class Not found" + expn.getMessage());
    }
    catch (FileNotFoundException expn)
    {
      System.out.println("~~~File not found " + expn.getMessage());
    }
    catch (IOException expn)
    {
      System.out.println("~~~IOExcp " + expn.getMessage());

    }

    System.exit(1);

  }
}
