/*
 * Holds one named, typed value with a three-level fallback in getValue: a stored value, else
 * whatever the owner calculates right now, else the converted default. Every setter funnels into
 * store, which records who set the value and fixes the type of an UNKNOWN variable from the first
 * stored value. The validated path converts the value, lets the owner validate it, and stores it
 * only if both succeed. The advice flag is separate from the value: store never touches it, so
 * setters that carry advice assign it after storing.
 */
package oracle.sysman.oii.oiis;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixRetryException;

/**
 * An installer variable: a named, typed value held by an owner (the session context or a
 * component context). Until a value is set, the value is the one the owner calculates for the
 * name, else the default. Values set are checked by the owner's validate. The advice flag tells
 * that the value came from outside (response file, command line, user) and need not be asked for.
 */
public class OiisVariable
{
  private static final Logger _logger = Logger.getLogger(OiisVariable.class.getName());

  /** Default values of the four variable types (String, number, Boolean, string list). */
  public static final String   STRING_DEFAULT     = "";
  public static final Integer  NUMBER_DEFAULT     = Integer.valueOf(0);
  public static final Boolean  BOOL_DEFAULT       = Boolean.FALSE;
  public static final String[] STRINGLIST_DEFAULT = new String[0];

  /** Where the current value came from; see getValueType. */
  public static final int VALUE_TYPE_DEFAULT   = 0;
  public static final int VALUE_TYPE_SET       = 1;
  public static final int VALUE_TYPE_USER      = 2;
  public static final int VALUE_TYPE_CLONE_XML = 3;

  /**
   * Indexed by the VALUE_TYPE_ constants, so their numbers must stay 0 to 3 in this order.
   */
  private static final String[] s_asValueTypeNames = { "Default", "Set", "User", "Clone XML" };

  private OiisVariableOwner m_oOwner;
  private String   m_sName;
  /**
   * Starts as OiisDataTypes.UNKNOWN with the two-argument constructor and is changed only in
   * store, once a value arrives for an UNKNOWN variable.
   */
  private int      m_iType;
  private Object   m_oDefault;
  private Object   m_oValue;
  /**
   * Distinguishes an explicitly stored null from no value at all: getValue returns m_oValue
   * whenever this is true, even when it is null.
   */
  private boolean  m_bValueSet;
  private boolean  m_bSetByUser;
  /**
   * Kept across store and cleared only by unsetValue.
   */
  private boolean  m_bAdvice;
  /**
   * Set by invalidateValue and cleared by any store or unsetValue, so any new value counts as a
   * fresh answer.
   */
  private boolean  m_bInvalidated;
  private int      m_iValueType = VALUE_TYPE_DEFAULT;
  private boolean  m_bSecure;
  private boolean  m_bExported;
  private boolean  m_bGenerateRSP = true;
  private boolean  m_bComputeAtClone;
  private boolean  m_bForceTranslate;
  private String   m_sDescription;
  private String   m_sDescriptionID;

  /**
   * A variable whose type follows the first value given to it.
   */
  public OiisVariable(OiisVariableOwner oOwner, String sName)
  {
    this(oOwner, sName, OiisDataTypes.UNKNOWN, null);
  }

  /**
   * @param iType one of OiisDataTypes STRING, NUMBER, BOOLEAN, STRINGLIST
   * @param oDefault the value used when none is set and the owner calculates none
   */
  public OiisVariable(OiisVariableOwner oOwner, String sName, int iType, Object oDefault)
  {
    m_oOwner = oOwner;
    m_sName = sName;
    m_iType = iType;
    m_oDefault = OiisDataTypes.convert(oDefault, iType);
  }

  /**
   * @return the type name of a variable type number, e.g. "String"
   */
  public static String getTypeString(int iType)
  {
    return OiisDataTypes.getTypeString(iType);
  }

  /**
   * Replaces every %NAME% in the text by the value of the variable NAME of the context.
   */
  public static String instantiate(String sText, OiisCompContext oContext)
  {
    return OiisIdentifierOps.instantiateString(sText, oContext);
  }

  public String getName()
  {
    return m_sName;
  }

  public int getType()
  {
    return m_iType;
  }

  public OiisVariableOwner getOwner()
  {
    return m_oOwner;
  }

  /**
   * The value: the value set, else the value the owner calculates, else the default.
   */
  public Object getValue()
  {
    // The calculation is not cached: while nothing is stored, each call asks the owner again, so
    // the value can change as other variables change.
    if (m_bValueSet)
      return m_oValue;
    Object oCalc = calculate();
    if (oCalc != null)
      return oCalc;
    return m_oDefault;
  }

  /**
   * The value in text form (string lists as {"a","b"}); null when there is no value.
   */
  public String getValueAsString()
  {
    return OiisDataTypes.toString(getValue());
  }

  /**
   * The value to show in a dialog: the value, or the type's default when there is none.
   */
  public Object getValueForDisplay()
  {
    Object oValue = getValue();
    if (oValue != null)
      return oValue;
    switch (m_iType)
    {
      case OiisDataTypes.STRING:     return STRING_DEFAULT;
      case OiisDataTypes.NUMBER:     return NUMBER_DEFAULT;
      case OiisDataTypes.BOOLEAN:    return BOOL_DEFAULT;
      case OiisDataTypes.STRINGLIST: return STRINGLIST_DEFAULT;
      default:                       return null;
    }
  }

  /**
   * The value to write to logs; a secure variable's value is replaced by a protected marker.
   */
  public Object getLogValue()
  {
    if (m_bSecure)
      return OiixResourceBundle.getString("S_LOG_PROTECTED_VALUE");
    return getValue();
  }

  /**
   * @return VALUE_TYPE_DEFAULT when no value is set, VALUE_TYPE_SET or VALUE_TYPE_USER by who
   *         set it, VALUE_TYPE_CLONE_XML for a value read for cloning
   */
  public int getValueType()
  {
    return m_iValueType;
  }

  public String getValueTypeLogString()
  {
    // Reads the name table with the current VALUE_TYPE_ number; for example, 2 gives User.
    return s_asValueTypeNames[m_iValueType];
  }

  /**
   * Marks the current value as read from a clone description.
   */
  public void setValueTypeAsCloneXML()
  {
    // Only marks the value; the next store overwrites this with SET or USER.
    m_iValueType = VALUE_TYPE_CLONE_XML;
  }

  public boolean isValueSet()
  {
    return m_bValueSet;
  }

  public boolean isValueSetByUser()
  {
    // The by-user flag means something only while a value is stored, hence the combined check.
    return m_bValueSet && m_bSetByUser;
  }

  public boolean getAdvice()
  {
    return m_bAdvice;
  }

  public void setAdvice(boolean bAdvice)
  {
    m_bAdvice = bAdvice;
  }

  /**
   * Marks the value as not acceptable, so it has to be given again.
   */
  public void invalidateValue()
  {
    m_bInvalidated = true;
  }

  public boolean isInvalidatedValue()
  {
    return m_bInvalidated;
  }

  public void setValue(Object oValue) throws OiisVarSettingException, OiifbCancelException
  {
    setValue(oValue, false);
  }

  public void setValue(String sValue) throws OiisVarSettingException, OiifbCancelException
  {
    setValue((Object) sValue, false);
  }

  public void setValue(String[] asValue) throws OiisVarSettingException, OiifbCancelException
  {
    setValue((Object) asValue, false);
  }

  public void setValue(Boolean bValue) throws OiisVarSettingException, OiifbCancelException
  {
    setValue((Object) bValue, false);
  }

  public void setValue(String sValue, boolean bByUser) throws OiisVarSettingException, OiifbCancelException
  {
    setValue((Object) sValue, bByUser);
  }

  public void setValue(String[] asValue, boolean bByUser) throws OiisVarSettingException, OiifbCancelException
  {
    setValue((Object) asValue, bByUser);
  }

  /**
   * Sets the value and takes the advice of the advised value.
   */
  public void setValue(OiisAdvisedValue oValue, boolean bByUser) throws OiisVarSettingException, OiifbCancelException
  {
    // The plain value is stored first, so the advice is taken only when conversion and validation
    // succeeded.
    setValue(oValue.getValue(), bByUser);
    m_bAdvice = oValue.getAdvice();
  }

  /**
   * Converts the value to the variable's type, has the owner validate it and stores it.
   *
   * @param bByUser true when the value was given by the user (command line, response file, API)
   */
  public void setValue(Object oValue, boolean bByUser) throws OiisVarSettingException, OiifbCancelException
  {
    // An advised value arriving through the Object overload is unwrapped by the dedicated
    // overload, so its advice is kept.
    if (oValue instanceof OiisAdvisedValue)
    {
      setValue((OiisAdvisedValue) oValue, bByUser);
      return;
    }
    // A conversion failure becomes an OiisVarSettingException naming the variable; validation then
    // sees the converted value, not the raw one.
    Object oConverted = toOwnType(oValue);
    if (m_oOwner != null)
    {
      try
      {
        // OiisVarSettingException and OiifbCancelException from the owner pass through unchanged,
        // and only OiixRetryException is wrapped; the value is stored only after this returns
        // normally.
        m_oOwner.validate(m_sName, oConverted);
      }
      catch (OiixRetryException e)
      {
        throw new OiisVarSettingException(m_oOwner, this, e.getMessage());
      }
    }
    store(oConverted, bByUser);
  }

  /**
   * Sets the value without asking the owner to validate it.
   */
  public void setValueWithoutValidation(Object oValue)
  {
    Object oConverted;
    try
    {
      oConverted = OiisDataTypes.convert(oValue, m_iType);
    }
    catch (IllegalArgumentException e)
    {
      // Falls back to the raw object when it cannot be converted, so this path never fails; for an
      // UNKNOWN type the stored object then sets the type.
      oConverted = oValue;
    }
    store(oConverted, false);
  }

  /**
   * Sets a value given through the installer API: a user value, with advice.
   */
  public void setValueForAPIMode(Object oValue) throws OiisVarSettingException, OiifbCancelException
  {
    setValue(oValue, true);
    // Advice is set after setValue, so a rejected value leaves the advice flag as it was.
    m_bAdvice = true;
  }

  public void setValueForAPIMode(String sValue) throws OiisVarSettingException, OiifbCancelException
  {
    setValueForAPIMode((Object) sValue);
  }

  /**
   * Sets a string list value from the elements of the vector.
   */
  public void setVariableValue(Vector vValue) throws OiisVarSettingException
  {
    try
    {
      setValue((Object) vValue, false);
    }
    catch (OiifbCancelException e)
    {
      // A cancel raised during validation is reported as a setting failure, since this method
      // declares only OiisVarSettingException.
      throw new OiisVarSettingException(m_oOwner, this, e.getMessage());
    }
  }

  /**
   * Evaluates the variable now and sets the value the owner calculates (with its advice when the
   * owner answers an OiisAdvisedValue). Nothing is set when the owner calculates no value. The
   * end of the wizard iteration may be signalled by callers' owners through
   * OiifbEndIterateException.
   */
  public void setVariable() throws OiisVarSettingException, OiifbCancelException, OiifbEndIterateException
  {
    if (m_oOwner == null)
      return;
    Object oCalc;
    try
    {
      oCalc = m_oOwner.getCalculatedValueObject(m_sName);
    }
    catch (OiixRetryException e)
    {
      throw new OiisVarSettingException(m_oOwner, this, e.getMessage());
    }
    // Unlike getValue, this stores the calculated result, so later reads no longer ask the owner;
    // an advised answer goes through the unwrapping in setValue and keeps its advice.
    if (oCalc != null)
      setValue(oCalc, false);
  }

  /**
   * Drops the value set, so the calculated or default value applies again.
   */
  public void unsetValue()
  {
    // Leaves the type as it is, so a variable whose type was fixed by its first value keeps that
    // type.
    m_oValue = null;
    m_bValueSet = false;
    m_bSetByUser = false;
    m_bAdvice = false;
    m_bInvalidated = false;
    m_iValueType = VALUE_TYPE_DEFAULT;
  }

  public Object getDefaultValue()
  {
    return m_oDefault;
  }

  public boolean isSecure()
  {
    return m_bSecure;
  }

  public void setSecure(boolean bSecure)
  {
    m_bSecure = bSecure;
  }

  public boolean getExported()
  {
    return m_bExported;
  }

  public void setExported(boolean bExported)
  {
    m_bExported = bExported;
  }

  /**
   * @return whether the variable is written to generated response files
   */
  public boolean getGenerateRSP()
  {
    return m_bGenerateRSP;
  }

  public void setGenerateRSP(boolean bGenerate)
  {
    m_bGenerateRSP = bGenerate;
  }

  public boolean isComputeAtClone()
  {
    return m_bComputeAtClone;
  }

  public void setComputeAtClone(boolean bCompute)
  {
    m_bComputeAtClone = bCompute;
  }

  public boolean isForceTranslate()
  {
    return m_bForceTranslate;
  }

  public void setForceTranslate(boolean bForce)
  {
    m_bForceTranslate = bForce;
  }

  public String getDescriptionID()
  {
    return m_sDescriptionID;
  }

  public void setDescriptionID(String sDescID)
  {
    m_sDescriptionID = sDescID;
  }

  /**
   * The description; when none was given, the value of the owner's constant named by the
   * description ID.
   */
  public String getDescription()
  {
    // Falls back only for a component context that has constants; a missing constant or one with a
    // null value leaves m_sDescription as the answer.
    if (m_sDescription == null && m_sDescriptionID != null && m_oOwner instanceof OiisCompContext)
    {
      OiisCompConstants oConsts = ((OiisCompContext) m_oOwner).getCompConstants();
      OiisGenericConstant oConst = (oConsts == null) ? null : oConsts.getConstant(m_sDescriptionID);
      if (oConst != null && oConst.getValue() != null)
        return oConst.getValue().toString();
    }
    return m_sDescription;
  }

  public void setDescription(String sDescription)
  {
    m_sDescription = sDescription;
  }

  public String toString()
  {
    // Masks secure values with a fixed marker, while getLogValue uses a resource string.
    return m_sName + "=" + (m_bSecure ? "****" : getValueAsString());
  }

  private void store(Object oValue, boolean bByUser)
  {
    m_oValue = oValue;
    m_bValueSet = true;
    m_bSetByUser = bByUser;
    m_bInvalidated = false;
    // A new store replaces a CLONE_XML mark.
    m_iValueType = bByUser ? VALUE_TYPE_USER : VALUE_TYPE_SET;
    // The first stored value fixes an UNKNOWN type: storing a String[] first makes the variable a
    // string list, and later values are converted to that type.
    if (m_iType == OiisDataTypes.UNKNOWN)
      m_iType = OiisDataTypes.getTypeOf(oValue);
  }

  private Object toOwnType(Object oValue) throws OiisVarSettingException
  {
    try
    {
      return OiisDataTypes.convert(oValue, m_iType);
    }
    catch (IllegalArgumentException e)
    {
      throw new OiisVarSettingException(m_oOwner, this, m_sName + ": " + e.getMessage());
    }
  }

  /**
   * The value the owner calculates, converted to this type; null when there is none or the
   * calculation fails.
   */
  private Object calculate()
  {
    if (m_oOwner == null)
      return null;
    try
    {
      // Owner failures of any kind are logged at FINE and read as no calculated value, so getValue
      // falls back to the default instead of throwing; an advised answer loses its advice here.
      Object oCalc = m_oOwner.getCalculatedValueObject(m_sName);
      if (oCalc instanceof OiisAdvisedValue)
        oCalc = ((OiisAdvisedValue) oCalc).getValue();
      return OiisDataTypes.convert(oCalc, m_iType);
    }
    catch (Exception e)
    {
      _logger.log(Level.FINE, "Cannot calculate the value of " + m_sName, e);
      return null;
    }
  }
}
