/*
 * Holds a named constant of an install component whose value is either one platform-independent
 * string or a table of per-platform strings, checked against the type code inherited from
 * OiscsIdentifier. Values arrive through the constructors, setValue, updateFromText and
 * createCopy, and leave through generateText, which writes Type, Translatable and Value lines;
 * platform-specific values are grouped by identical value. The value setters run validateValue
 * first and call identifierModified, which registers a CONSTANTS MODIFIED change with the
 * component's change manager when one is reachable. verify reports missing or invalid values to a
 * message listener. Translatable flags count only for string-typed constants, and setType clears
 * them for other types.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisGenericConstant;
import oracle.sysman.oii.oiis.OiisPlatformSpecificConstant;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuDiffObjMismatchException;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIComparable;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscx.OiscxTextINIValue;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

public class OiscsConstant extends OiscsIdentifier implements Cloneable, OiscsITextualize
{
  /**
   * Fixed stream identifier for Java serialization; changing it makes previously serialized
   * constants unreadable.
   */
  static final long serialVersionUID = -8064222585808902091L;
  /**
   * Default texts returned by getDefaultValue per type code; generateConstantText prints them when
   * a non-string, non-list value is empty, so an empty number is written as 0.
   */
  public static final String NOTYPE_DEFAULT = "";
  public static final String NUMBER_DEFAULT =  "0";
  public static final String BOOL_DEFAULT = "true";
  public static final String STRING_DEFAULT = "";
  public static final String STRINGLIST_DEFAULT = "" ;
  /**
   * Result codes of validatePlatformValues, which returns the matching literals 0, 1 and 2; verify
   * compares its result against these names.
   */
  private static final int NO_VALUES_SPECIFIED = 0;
  private static final int SOME_VALUES_NOT_SPECIFIED = 1;
  private static final int ALL_VALUES_SPECIFIED = 2;
  /**
   * Selects which of the two value stores is live. Switching mode never clears the other store, so
   * an old independent value or platform table can survive a mode change.
   */
  private boolean m_bPlatformIndependentValue = true;
  /**
   * setValue turns null into an empty string before storing, so this value is never set to null by
   * the setters.
   */
  private String m_sPlatIndependentValue = "";
  /**
   * Maps Integer platform ids to value strings; stays null until the constant first becomes
   * platform dependent.
   */
  private Hashtable m_oPlatSpecificValues;
  private boolean m_bTranslatable = false;
  /**
   * Stored inverted and transient, so after deserialization it reads false and
   * isTranslatableSpecified reports true.
   */
  private transient boolean m_bTranslatableNotSpecified = false;
  /**
   * An always translatable constant cannot change its type once typed and is skipped entirely by
   * generateConstantText.
   */
  private boolean m_bAlwaysTranslatable = false;
  /**
   * Separate from the inherited m_oComp; only setObject and getObject use this field.
   */
  public OiscsInstallUnit m_oComponent;

  /**
   * Uses a null component, then marks the translatable flag unspecified so setDefaultValues
   * applies the default false; the net result is translatable false and unspecified, so no
   * Translatable line is generated until the flag is set explicitly.
   */
  public OiscsConstant (String sName)
  throws OiscuTextException, OiscuCantModifyObjectExcpn
  {
    this(sName, null);
    setIsTranslatableSpecified(false);
    setDefaultValues();
  }

  public OiscsConstant(String sName, OiscsInstallComponent oComponent)
  throws OiscuTextException, OiscuCantModifyObjectExcpn
  {
    super(sName, oComponent);
  }

  /**
   * The type is set before the value so that validateValue checks the value against the new type.
   * String values pass through replaceNewLineForTextField, which swaps real control characters and
   * their two-character escapes in both directions.
   */
  public OiscsConstant(String sName, int iType, String sValue,
                       OiscsInstallComponent oComponent)
      throws OiscuTextException, OiscuCantModifyObjectExcpn,
      OiscuEnumException
  {
    super(sName, oComponent);
    setType(iType);

    // Format value for multi-line text field
    if (iType == OiscsIdentifier.STRING)
      sValue = replaceNewLineForTextField(sValue);

    setValue(sValue);
  }

  /**
   * Builds a constant with type code 1. The flags are assigned after setType, which resets both to
   * false when the type is not STRING. The newline formatting is skipped only when both flags are
   * true; an enum failure is rethrown as a text exception with the same message id.
   */
  public OiscsConstant(String sName, String sValue, boolean bTranslatable,
                      boolean bAlwaysTranslatable, OiscsInstallComponent oComponent)
  throws OiscuTextException, OiscuCantModifyObjectExcpn {
    super(sName, oComponent);
    try
    {
      setType(1);
      m_bAlwaysTranslatable = bAlwaysTranslatable;
      m_bTranslatable = bTranslatable;
      // Format value for multi-line text field
      if (!bTranslatable || !bAlwaysTranslatable)
        sValue = replaceNewLineForTextField(sValue);

      setValue(sValue);
    } catch (OiscuEnumException e)
    {
      throw new OiscuTextException(e.getMessageID());
    }
  }

  /**
   * Copies a generic constant, taking its type, translatable flag and values. A platform-specific
   * source becomes platform dependent and each platform's value is stored under its id; otherwise
   * one independent value is stored. String lists are rebuilt in brace form before escaping; other
   * types are escaped and then newline-formatted.
   */
  public OiscsConstant(OiisGenericConstant oConst,
                       OiscsInstallComponent oComponent)
      throws OiscuTextException, OiscuCantModifyObjectExcpn
  {
    super(oConst.getName(), oComponent);
    try
    {
      setType(oConst.getType());
      m_bTranslatable = oConst.isTranslatable();
      if (oConst instanceof OiisPlatformSpecificConstant)
      {
        setPlatformIndependent(false);
        OiisPlatformSpecificConstant oPSC = (OiisPlatformSpecificConstant) oConst;
        Enumeration platIds = oPSC.getPlatformIDs();
        while (platIds.hasMoreElements())
        {
          int iPlat = ( (Integer) platIds.nextElement()).intValue();
          // Computed for every type, but overwritten below for string lists, whose value is an
          // array.
          String sValue = oPSC.getValue(iPlat).toString();
          // If it is of type STRING_LIST then format using replaceSpecialCharsForGenerationOfStringList
          if(oConst.getType() == OiscsIdentifier.STRINGLIST) {
            // Joins the array into brace form: every element but the last gets quotes and a
            // trailing comma, the last gets quotes and the closing brace. For example the elements
            // x and y give {"x","y"}, and an empty array gives {}.
            String sList[] = (String[])oConst.getValue(iPlat);
            String sTempList = "{";
            int i = 0;
            if(sList.length == 0)
              sTempList = sTempList + "}";
            else
            {
              for( ; i < sList.length-1; i++) {
                sTempList = sTempList + "\"" + sList[i] + "\""+",";
              }
              sTempList = sTempList + "\"" + sList[i] + "\""+"}";
            }
            sValue = OiscuHelper.replaceSpecialCharsForGenerationOfStringList(sTempList);
          }
          else {
            // Replace escape sequences
            sValue = OiscuHelper.replaceSpecialCharsForGeneration(sValue);
            // Format value for multi-line text field
            sValue = replaceNewLineForTextField(sValue);
          }
          setValue(sValue, iPlat);
        }
      }
      else
      {
        setPlatformIndependent(true);
        // Same conversion as the platform loop above, applied once to the platform-independent
        // value.
        String sValue = oConst.getValue().toString();
        // If it is of type STRING_LIST then format using replaceSpecialCharsForGenerationOfStringList
        if(oConst.getType() == OiscsIdentifier.STRINGLIST) {
          String sList[] = (String[])oConst.getValue();
          String sTempList = "{";
          int i = 0;
          if(sList.length == 0)
            sTempList = sTempList + "}";
          else
          {
            for( ; i < sList.length-1; i++) {
              sTempList = sTempList + "\"" + sList[i] + "\""+",";
            }
            sTempList = sTempList + "\"" + sList[i] + "\""+"}";
          }
          sValue = OiscuHelper.replaceSpecialCharsForGenerationOfStringList(sTempList);
        }
        else {
          // Replace escape sequences
          sValue = OiscuHelper.replaceSpecialCharsForGeneration(sValue);
          // Format value for multi-line text field
          sValue = replaceNewLineForTextField(sValue);
        }
        setValue(sValue);
      }
    } catch (OiscuEnumException e)
    {
      throw new OiscuTextException(e.getMessageID());
    }
  }
  /**
   * Variant for an OiscsComponent owner; unlike the OiscsInstallComponent variant it stores the
   * value without any newline formatting.
   */
  public OiscsConstant(String sName, String sValue, boolean bTranslatable,
                      boolean bAlwaysTranslatable, OiscsComponent oComponent)
  throws OiscuTextException, OiscuCantModifyObjectExcpn
  {
    super(sName, oComponent);
    try
    {
      setType(1);
      m_bAlwaysTranslatable = bAlwaysTranslatable;
      m_bTranslatable = bTranslatable;
      // The value is stored as given, without multi-line formatting
      setValue(sValue);
    } catch (OiscuEnumException e)
    {
      throw new OiscuTextException(e.getMessageID());
    }

  }

  // Methods to collect default values
  public Object getDefaultValueForConstant(int memberID)
  {
    switch (memberID)
    {

      case 8: // translatable flag
        return new Boolean("false");

      default:
        return null;
    }
  }

  // Method to set default values
  public void setDefaultValues()
  {
    if (!isTranslatableSpecified()) {
      boolean bDefVal = ((Boolean) getDefaultValueForConstant(8)). booleanValue(); ;
      setTranslatable( bDefVal, false);
    }
    setIsTranslatableSpecified(false);
  }

  /**
   * The field is stored negated so that its default false means "specified".
   */
  public boolean isTranslatableSpecified()
  {
    return !m_bTranslatableNotSpecified;
  }

  public void setIsTranslatableSpecified(boolean bFlag)
  {
    m_bTranslatableNotSpecified = !bFlag;
  }

  /**
   * Order matters: setTranslatable marks the flag specified whenever the value changes, and the
   * second call then overrides that mark with bSpecified.
   */
  public void setTranslatable(boolean bTranslatable, boolean bSpecified)
  {
      setTranslatable(bTranslatable);
      setIsTranslatableSpecified(bSpecified);
  }

  /**
   * Writes both raw flags without a type check and without registering a change; isTranslatable
   * and isAlwaysTranslatable still mask them by type.
   */
  public void setTranslatables(boolean bTranslatable, boolean bAlwaysTranslatable)
  {
      m_bTranslatable = bTranslatable;
      m_bAlwaysTranslatable = bAlwaysTranslatable;
  }

  /**
   * Sets the back reference to the owning component.
   * @param oComp back reference to be set for '<I>this</I>' object
   */
  public void setBackRef(OiscsInstallComponent oComp){
      super.setBackRef(oComp);
  }

  /**
   * Tells if this OiscsConstant is platform independent
   * @return true if it is platform independent but false if it is platform specific
   */
  public boolean isPlatformIndependent()
  {
    return m_bPlatformIndependentValue;
  }

  /**
   * Sets whether platform independent or not.
   * @param b If b is true this constant is considered as platform
   * independent.
   */
  public void setPlatformIndependent(boolean b)
  {
    // Acts only on an actual change. Going platform dependent creates the table lazily; neither
    // store is cleared, and the change is registered with the component.
    if(m_bPlatformIndependentValue != b)
    {
      m_bPlatformIndependentValue = b;
      if( !m_bPlatformIndependentValue && m_oPlatSpecificValues == null )
        m_oPlatSpecificValues = new Hashtable();

      identifierModified();
    }
  }
  /**
   * Removes platform specific data if the constant is platform independent.
   */
  public void removePlatformSpecificData()
  {
    // Only an independent constant loses its table; a dependent constant keeps its platform
    // values.
    if( m_bPlatformIndependentValue )
      m_oPlatSpecificValues = new Hashtable();
  }

  /**
   * Sets the type of this constant. The type of an always translatable
   * constant cannot be changed.
   * @param nType The new type
   */
  public void setType(int nType) throws OiscuEnumException,
                                        OiscuCantModifyObjectExcpn
  {
     // Blocked only when the type actually changes, the current type is already set (NOTYPE allows
     // the first assignment) and the constant is always translatable; the error is wrapped in a
     // one-element vector for the exception.
     if ( nType != m_iType &&
          m_iType != OiscsIdentifier.NOTYPE &&
          isAlwaysTranslatable() )

     {
        Vector vErrorList = new Vector(1);
        OiscuErrorInformation oErrorInfo = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR,
                                      OisrbResourceLoader.getString("S_CONSTANT_TYPE_CHANGE_NOT_ALLOWED"));
        vErrorList.addElement(oErrorInfo);
       throw new OiscuCantModifyObjectExcpn(vErrorList);
     }
    super.setType(nType);

    // Any non-string type drops both translatable flags, and setting the type back to string does
    // not restore them.
    if (m_iType != OiscsIdentifier.STRING) {
      m_bAlwaysTranslatable = false;
      m_bTranslatable = false;
    }
  }

  /**
   * Only string-typed constants accept the flag; others throw with message id
   * S_CANNOT_CHANGE_CONSTANT.
   */
  public void setAlwaysTranslatable(boolean flag) throws OiscuTextException {
    if (m_iType != OiscsIdentifier.STRING)
      throw new OiscuTextException("S_CANNOT_CHANGE_CONSTANT");
    m_bAlwaysTranslatable= flag;
    identifierModified();
  }

  /**
   * Maps codes 1 to 4 to their default texts; any other code, including NOTYPE, yields the empty
   * NOTYPE_DEFAULT.
   */
  public static String getDefaultValue(int type)
  {
    switch (type)
    {
      case 1:   return STRING_DEFAULT;
      case 2:   return NUMBER_DEFAULT;
      case 3:   return BOOL_DEFAULT;
      case 4:   return STRINGLIST_DEFAULT;
      default:          return NOTYPE_DEFAULT;
    }
  }
  /**
   * Sets the value of the constant that is same across all platforms.
   * The value is validated against the type of the constant.
   */

  public void setValue(String sValue)
  throws OiscuTextException
  {
    // Null is normalised to "" and type-2 values are trimmed, so " 42 " is stored as "42".
    // Validation runs before the mode switch, so a rejected value leaves the constant unchanged; a
    // change is registered only when the stored value differs.
    sValue = (sValue == null ? "" : sValue);
    // Numeric values are stored trimmed
    if(getType() == 2)
       sValue = sValue.trim();
    validateValue(sValue);
    setPlatformIndependent(true);
    if (sValue == null)
    {
      m_sPlatIndependentValue = getDefaultValue(m_iType);
      identifierModified();
      return;
    }

    if (!m_sPlatIndependentValue.equals(sValue))
    {
        m_sPlatIndependentValue = sValue;
      identifierModified();
    }
  }

     /**
      * Sets the platform specific value of the constant. Calling this method makes this
      * constant platform dependent.
      *
      * @param sValue :Constant value.
      * @param platform :Platform for which value needs to be specified.
      */
  public void setValue(String sValue, int platform)
  throws OiscuTextException
  {
    // Same normalisation and validation as setValue(String), then the constant is made platform
    // dependent, which creates the table when switching from independent mode.
    sValue = (sValue == null ? "" : sValue);
    // Numeric values are stored trimmed
    if(getType() == 2)
       sValue = sValue.trim();
    validateValue(sValue);
    setPlatformIndependent(false);
    if(sValue == null)
    {
      sValue = getDefaultValue(m_iType);
      identifierModified();
    }
    else if( m_oPlatSpecificValues == null )
    {
      m_oPlatSpecificValues = new Hashtable();
      m_oPlatSpecificValues.put(new Integer(platform), sValue);
      identifierModified();
    }
    else
     //key may already exist, value being modified
    {
        m_oPlatSpecificValues.containsKey(new Integer(platform));
        // Hashtable.put returns the previous value for this platform; comparing it with the new
        // one decides whether a change is registered, so re-setting the same value registers
        // nothing here.
        String olVal =
            (String) m_oPlatSpecificValues.put(new Integer(platform), sValue);
      if (olVal == null) {
        if (sValue != null) {
          identifierModified();
        }
      }
      else if (!olVal.equals(sValue)) {
        identifierModified();
      }

    }
  }

  /**
   * Checks a value against the current type. Numbers must be empty or parse with Integer.valueOf,
   * so "1.5" and "3000000000" are rejected; booleans must be empty or true/false in any case;
   * strings are checked against observers that use this constant as a name; string lists must pass
   * isValidStringList.
   */
  public void validateValue(String sValue) throws OiscuTextException
  {
    if (m_iType == OiscsIdentifier.NUMBER)
    {
    if (!sValue.equals("")) {
      if( getType() == 2 )
        sValue = sValue.trim();
      try
      {
        Integer.valueOf(sValue);
      } catch (NumberFormatException e)
      {
        if(sValue != null)
          throw new OiscuTextException("S_NUMBER_VALUETYPE_MISMATCH");
      }
    }
    }
    if (m_iType == OiscsIdentifier.BOOL
        && !(sValue.equals("")))
    {
      if (sValue != null && !(sValue.equalsIgnoreCase("true")) && !(sValue.equalsIgnoreCase("false"))) {
         Object[] sName = {getName()};
         throw new OiscuTextException("S_BOOLEAN_VALUETYPE_MISMATCH", sName);
       }
    }
    //Validate the names of the objects observing this text constant
    if(m_iType == OiscsIdentifier.STRING){
      if( m_vObserverList == null){
        return;
      }
      // Each observer is dispatched on the container type of its lightweight container; only codes
      // 12, 7, 9 and 11 trigger checks.
      int isize = m_vObserverList.size();
      for ( int i = 0; i < isize; i++)
      {
          OiscsIObserver obsr = (OiscsIObserver) m_vObserverList.elementAt(i);
          int obsrType = obsr.getLWContainer().getContainerType();
          switch (obsrType)
          {
              // Dependency rule: when this constant is the rule's name, the new name must not be
              // exactly empty and must not already belong to another rule. Without a component or
              // loaded dependencies, control falls into case 7.
              case 12: //Dependency Rule
                if(m_oComp != null && m_oComp.isDependenciesLoaded()){
                  OiscsDepRule oDepRule = (OiscsDepRule) ( (OiscsLWContainer) obsr).getHWRef();
                  if(this == oDepRule.getNameID()){
                    if(sValue.equals("")){
                      throw new OiscuTextException("S_INVALID_RULE_NAME");
                    }
                    OiscsDepRule oFindDepRule = m_oComp.getDependencies().getDepRule(sValue);
                    if(oFindDepRule != null && oFindDepRule != oDepRule){
                      throw new OiscuTextException("S_DEPRULE_ALREADY_PRESENT");
                    }
                  }
                  break;
                }
                // falls through when the dependencies are not loaded

              case 7:
                // Info section observer for the name constant
                if(this == m_oComp.getTranslatableNameConst()) {
                    // The name check applies only when this constant is the component's
                    // translatable name constant, and is delegated to
                    // OiscsInstallComponent.validateName.
                    OiscsInstallComponent.validateName(sValue);
                }
                break;

              case 9:
                // Config tool: looks up the tool item of kind 9 registered under this constant's
                // name and, when found, lets it validate the new value against the component.
                OiscsConfigToolDetails cfgTool = 
                  (OiscsConfigToolDetails)m_oComp.getConfigToolManager().getConfigToolItem(
                                                            9, getName());
                if (cfgTool != null)
                        cfgTool.validateName(sValue, m_oComp);
                break;

              // Dependency mode: like the rule case, but the value is trimmed first, so a
              // whitespace-only name is also rejected; nothing falls through when dependencies are
              // not loaded.
              case 11: //Dependency Mode
                if(m_oComp != null && m_oComp.isDependenciesLoaded()){
                  OiscsDepMode oDepMode = (OiscsDepMode) ( (OiscsLWContainer) obsr).getHWRef();
                  if(this == oDepMode.getNameID()){
                    if(sValue.trim().equals("")){
                      throw new OiscuTextException("S_DEP_MODE_NAME_INVALID");
                    }
                    OiscsDepMode oFindDepMode = m_oComp.getDependencies().getDepMode(sValue);
                    if(oFindDepMode != null && oFindDepMode != oDepMode){
                      throw new OiscuTextException("S_DEPMODE_ALLREADY_PRESENT");
                    }
                  }
                }
                break;

              default:
                break;
          }//Switch ends
      }//For Ends
    }//If Ends
    if (m_iType == OiscsIdentifier.STRINGLIST ) {
           //if the value specified for STRING_LIST variable is not of valid type then error should be logged.
          if(!isValidStringList(sValue))
          {
            // Builds the expected-format pattern shown in the error, {"<string>"[ ,"<string>"]*}.
            String mesgStr = new String();
            mesgStr = "{"+"\"<string>\""+"[ ,"+"\"<string>\"]*}";
            Object[] args={mesgStr};
            throw new OiscuTextException("S_STRINGLIST_VALUETYPE_MISMATCH", args);
          }
    }
  }//validateValue Ends

  /**
   * Validates the platform specific values of this constant,
   * i.e. if this constant is of type NUMERIC or BOOLEAN then each value
   * should not be blank.
   *
   * @return One of the following values:-
   * <ul>
   * <li>NO_VALUES_SPECIFIED
   * <li>SOME_VALUES_NOT_SPECIFIED
   * <li>ALL_VALUES_SPECIFIED
   * </ul>
   */
  public int validatePlatformValues() throws OiscuTextException
  {
    // Counts platforms and blank boolean or number values, validating each value (the first
    // invalid one throws). All blank gives 0, none blank gives 2, otherwise 1; for example three
    // platforms with one blank number give 1, and an empty table gives 0 because both counts are
    // 0. String values never count as blank.
    int nPlats = 0;
    int nValuesNotSpecified = 0;

    Enumeration platkeys = m_oPlatSpecificValues.keys();
    while(platkeys.hasMoreElements()){
      Integer plat = (Integer)platkeys.nextElement();
      ++nPlats;
      String sValue = getValue(plat.intValue());
      if ((m_iType == OiscsIdentifier.BOOL
           || m_iType == OiscsIdentifier.NUMBER)
          && sValue.trim().equals(""))
        ++nValuesNotSpecified;
      validateValue(sValue);
    }
    return nPlats == nValuesNotSpecified ? 0 : nValuesNotSpecified == 0 ? 2 : 1;
  }
/**
  * This routinre will check whether the value passed for the
  * STRING_LIST variable is valid or not.
  * @param sData -String to be checked for a valid value of STRING_LIST
  * @return returns true if string valueis valid for a STRING_LIST else false
  */
  public static boolean isValidStringList(String sData)
  {
     // Accepts "" and "{}" style values and rejects whitespace-only input, values not wrapped in
     // braces after trimming, and inner text starting or ending with a comma. Three passes follow:
     // a quote-tracking scan for empty elements, an escape check, and a token check. For example
     // {"a","b"} is valid, while {"a",,"b"}, {a} and {"a\q"} are not.
     String tempStr= new String();
      String tempStrTrim = new String();
    //finding the index of initial and final braces
     if("".equals(sData)) return true;
     if(sData.length() > 0 && sData.trim().length() == 0) return false;
     if(sData == null) return true;
     String sDataTrim = sData.trim();
     if((sDataTrim.charAt(0) != '{') || (sDataTrim.charAt(sDataTrim.length()-1) != '}'))
         return false;
      //Extracting the string between the braces
      tempStr = sDataTrim.substring(1, sDataTrim.length()-1);
      tempStrTrim = tempStr.trim();
      if(tempStrTrim.length() == 0) return true;
      // Rejects inner text such as ,"a" or "a", whose first or last character is a comma.
      if(!((tempStrTrim.charAt(tempStrTrim.length()-1) != ',')  && (tempStrTrim.charAt(0) != ',')))
          return false;
          // Positions of the comma being examined and of the next comma, used to extract the text
          // between them.
          int  currTknzer = 0, nextTknzer = 0;
          boolean bInString = false;
          // Unescaped quotes toggle bInString. At each comma the inner loop scans to the next
          // comma; two adjacent commas, or only whitespace between them, outside a string make the
          // list invalid, and i then jumps to just before that next comma.
          for( int i = 0; i < tempStrTrim.length(); i++)
                 {
                   String newStr = new String();
                      //Grabbing first " in the string
                         if(tempStrTrim.charAt(i) == '"' ){
                            if(i>0){
                              if( !(tempStrTrim.charAt(i-1) == '\\')) {
                                   if(bInString){
                                            bInString = false;
                                            continue;
                                   }
                                   else{
                                            bInString = true;
                                   }
                                }

                               }

                     else
                                 bInString = true;
                         }

                         if( tempStrTrim.charAt(i) == ','){
                            currTknzer = i;
                             for( int j = i+1; j < tempStrTrim.length(); j++)
                             {
                                  if(tempStrTrim.charAt(j) == '"') {
                                     if(tempStrTrim.charAt(j-1) != '\\'){
                                         if(bInString){
                                             bInString = false;
                                             continue;
                                         }
                                         else{
                                             bInString = true;
                                         }
                                     }
                                  }

                              if( tempStrTrim.charAt(j) == ','){
                                 nextTknzer = j;
                                  if((j - i) == 1) {
                                     if(!bInString)
                                     return false;
                                  }

                                 else {
                                     newStr = tempStrTrim.substring(currTknzer+1, nextTknzer);
                                     if(newStr.trim().length() == 0 && !bInString)
                                     {
                                        return false;
                                     }
                                     i = j-1; j = tempStrTrim.length();
                                 }
                             }
                             }
                       }
                     }

                     //Validate escape sequences: only \n, \t, \" and \\ are allowed
                      int iSLen = tempStrTrim.length();
                      // The first and last characters are copied as they are and only the interior
                      // is checked. After a backslash only n, t, a quote or another backslash is
                      // allowed; anything else fails. An escaped backslash is rewritten as a
                      // backslash plus S, so the token check below does not take its second
                      // backslash as escaping a following quote.
                      int iChar = 1;
                      StringBuffer tempStrBuff = new StringBuffer();
                      tempStrBuff.append(tempStrTrim.charAt(0));
                      while(iChar < iSLen-1) {
                             if(tempStrTrim.charAt(iChar) == '\\') {
                                 tempStrBuff.append("\\");
                                 if((tempStrTrim.charAt(iChar+1) == 'n') || (tempStrTrim.charAt(iChar+1) == 't') || (tempStrTrim.charAt(iChar+1) == '"'))
                                  {
                                   // The escaped character is copied only when it is not the final
                                   // character, because the final character is appended after the
                                   // loop; iChar still moves past it.
                                   if((iChar+1) < (iSLen-1))
                                   {
                                       tempStrBuff.append(tempStrTrim.charAt(iChar+1));
                                    }
                                    iChar++;
                                }
                                else if(tempStrTrim.charAt(iChar+1) == '\\') {
                                        tempStrBuff.append("S");
                                        iChar++;
                                }
                                else return false;
                            }
                            else
                              tempStrBuff.append(tempStrTrim.charAt(iChar));
                          iChar++;
                        }

                    tempStrBuff.append(tempStrTrim.charAt(iSLen-1));
                    tempStr = tempStrBuff.toString();

              //Tokenizing the string on ,
              StringTokenizer st = new StringTokenizer(tempStr,",");
              int iTokenCount = st.countTokens();
              String s = new String();
              String sTrim = new String();
              String sBeforeComma = new String();
              String sAfterComma = new String();
              boolean bCommaInString = false;
             //Checking each token for a "abcd" or "abcd or without ""
             for(int ibegin = 0; ibegin < iTokenCount; ibegin++)
             {
                 sTrim = new String();
                 s = new String();
                 // When the previous token opened a string that a comma split, the saved fragments
                 // are joined (without the comma) instead of reading a new token. For example
                 // "a,b,c" splits into three tokens and is rebuilt over three iterations into one
                 // complete quoted token.
                 if(!bCommaInString)
                 {
                         s = (st.nextToken()).trim();

                 }
                 else
                 {
                   s = sBeforeComma + sAfterComma;
                   sBeforeComma = null;
                   sAfterComma = null;
                    bCommaInString = false;
                 }

                 int iStart = 0;
                 int iEnd = s.trim().length() - 1;
                sTrim = s.trim();
                if(sTrim.length() == 0)
                return false;
           // A token is complete when it is longer than one character, starts and ends with a
           // quote, and its closing quote is not preceded by a backslash. An incomplete token must
           // start with a quote and be followed by another token to join with.
           if(!(sTrim.length() > 1 && sTrim.charAt(iStart) == '"' && sTrim.charAt(iEnd) == '"' && (sTrim.charAt(sTrim.length()-2) != '\\')))
           {
                  // token is not a complete quoted string; the comma may be part of the string
                  if(sTrim.charAt(0) != '"')
                     return false;
                     sBeforeComma = s;
                 if(st.hasMoreTokens())
                 {
                      sAfterComma = (st.nextToken()).trim();
                      bCommaInString = true;
                    }
                   else
                   return false;
           }
           else
            {
               // no unescaped quote is allowed inside the string
               int iStrLen = sTrim.length();
               // Inside a complete token any quote not preceded by a backslash fails, so "a"b" is
               // rejected.
               for(iChar = 1; iChar < iStrLen-1; iChar++)
               if(sTrim.charAt(iChar) == '"' && (sTrim.charAt(iChar-1) != '\\'))
                return false;
            }
       }

      return true;
 }

  public String getValue()
  {
    // Returns the independent store whatever the current mode; dependent values are read with
    // getValue(int).
    return m_sPlatIndependentValue;
  }

  /**
   * Returns null both when there is no table and when this platform has no entry.
   */
  public String getValue(int platform)
  {
    if(m_oPlatSpecificValues == null)
      return null;

    return (String)m_oPlatSpecificValues.get(new Integer(platform));
  }

     /**
      * Gets the platform keys
      * The platforms correspond to the platform values for this constant.
      * @return Enumeration of the Integer platform keys, or null if there are none
      */
  public Enumeration getPlatformKeys()
  {
      // Keys can remain after switching back to independent mode, since the switch does not clear
      // the table; createCopy relies on this to copy them.
      if( m_oPlatSpecificValues != null )
        return m_oPlatSpecificValues.keys();
      else
        return null;
  }

  /**
   * On a change, only a string-typed constant updates the stored flag, but the flag is marked
   * specified and a change is registered for any type. For example setTranslatable(true) on a
   * number constant leaves it false yet makes generation print Translatable=false.
   */
  public void setTranslatable(boolean bTranslatable) {
   if(m_bTranslatable != bTranslatable) {
     //only text constants can be translatable
      if (m_iType == OiscsIdentifier.STRING)
        m_bTranslatable= bTranslatable;
      setIsTranslatableSpecified(true);
      identifierModified();
    }
  }

  public boolean isTranslatable() {
    return (m_iType == OiscsIdentifier.STRING
            && m_bTranslatable);
  }

  public boolean isAlwaysTranslatable() {
      return (m_iType == OiscsIdentifier.STRING
            && m_bAlwaysTranslatable);
  }

  /**
   * Equality is by name, ignoring case, so constants named Path and PATH are equal; compareTo, by
   * contrast, orders names case-sensitively.
   */
  public boolean equals(Object o)
  {
  if(o == null)
    return false;
  if(o == this)
    return true;
  if(!(o instanceof OiscsConstant))
    return false;
    if(((OiscsConstant)o).getName() == null)
    return false;
  else
    return m_sIdentifierName.equalsIgnoreCase(((OiscsConstant)o).getName());

}

/**
* Creates a new Constant like this Constant.
*
* @return OiscsConstant
*/
public OiscsConstant createLike()
{
      // Copies the name, the independent value, both flags and the owner through the string
      // constructor, then applies the real type. Platform values are not copied here. Construction
      // failures are printed and null is returned; a failed type change is logged and leaves the
      // copy with type code 1.
      OiscsConstant oOldConstant = this;
      OiscsConstant oNewConstant = null;

      try {
              oNewConstant = new OiscsConstant(oOldConstant.getName(), oOldConstant.getValue(),
                                  oOldConstant.isTranslatable(),
                                  oOldConstant.isAlwaysTranslatable(),
                                  m_oComp);
      }
    catch (OiscuTextException e) {
        OiscuDebug.print("Error  : " + e.getMessage());
    }
    catch (OiscuCantModifyObjectExcpn e) {
        OiscuDebug.print("Error  : " + e.getMessage());
    }
    if (oNewConstant != null) {
        try {
            oNewConstant.setType(oOldConstant.getType());
        }
        catch (OiscuEnumException e) {
            OiscuDebug.log("Error  : " + e.getMessage());
        }
        catch (OiscuCantModifyObjectExcpn e) {
            OiscuDebug.log("Error  : " + e.getMessage());
        }
  }
  return oNewConstant;
}

/**
 * This Method calls the verify method from the super class(i.e OiscsIdentifier)
 * and logs the errors found in the value of this constant.
 */
public void verify(Object oHint, int[] plats,
                   OiscgIMessageListener ml, int[] aiFdbk,
                   OiscmThreadStatus oThreadStatus)
      throws OiscmAbortException
{
    // Stops early when the thread status says to abort, logs an informational message only in
    // debug mode, then runs the inherited checks. An empty independent boolean or number is an
    // error; for dependent values, result 0 is an error and 1 a warning. A text exception from
    // validation is reported as one error, ending the remaining checks.
    oThreadStatus.canContinue();
  /**
   * Logging generic message.
   */
Object info[] = { getName() };
   String sInfo = MessageFormat.format(OisrbResourceLoader.getString("S_VERIFYING_CONSTANT"), info);
OiscuErrorInformation oInfo = new OiscuErrorInformation(this, OiscuErrorInformation.INFORMATION, sInfo);
if (OiscuDebug.s_debug)
  OiscuHelper.logError(oInfo, ml, aiFdbk);

    /**
     * Call super class verify.
     */
super.
verify(oHint, plats, ml, aiFdbk, oThreadStatus);
try
{
  if (isPlatformIndependent())
  {
            /**
             * constant is of type Numeric or boolean and value not specified then error to be reported
             */
    if ((m_iType == OiscsIdentifier.BOOL
         || m_iType == OiscsIdentifier.NUMBER)
        && m_sPlatIndependentValue.trim().equals(""))
    {
                sInfo
                          = MessageFormat.format(OisrbResourceLoader.
                getString("S_CONSTANT_GENERIC_NO_VALUE"), info);
      oInfo = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sInfo);
      OiscuHelper.logError(oInfo, ml, aiFdbk);
    }
    validateValue(m_sPlatIndependentValue);
  }else {
    int iValidateResult = validatePlatformValues();
    if (iValidateResult == OiscsConstant.NO_VALUES_SPECIFIED) {
                        sInfo
                                  = MessageFormat.format(OisrbResourceLoader.
              getString("S_CONSTANT_PLATFORM_SPECIFIC_NO_VALUE"), info);
      oInfo = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sInfo);
      OiscuHelper.logError(oInfo, ml, aiFdbk);
                    } else if (iValidateResult ==
             OiscsConstant.SOME_VALUES_NOT_SPECIFIED) {
                        sInfo
                                  = MessageFormat.format(OisrbResourceLoader.
              getString("S_CONSTANT_PLATFORM_SPECIFIC_NO_VALUE_FOR_SOME"), info);
      oInfo = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sInfo);
      OiscuHelper.logError(oInfo, ml, aiFdbk);
    }

            }

        }
        catch (OiscuTextException e)
        {
            oInfo = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, e.getMessage());
            OiscuHelper.logError(oInfo, ml, aiFdbk);
      }
  }
  public void cleanup()
  {

  }


  /**
   * No child objects to check; only notifies observers with event code 600.
   */
  public void canDelete() throws OiscuCantModifyObjectExcpn
  {
    //no need to verify, I have no children!
    notifyObservers(600, null);
  }

  /**
   * Orders by the case-sensitive name; comparing with any other comparable type throws
   * OiscuDiffObjMismatchException.
   */
  public int compareTo(OiscuIComparable otherObject) throws OiscuDiffObjMismatchException
  {
    if(otherObject instanceof OiscsConstant){
      return m_sIdentifierName.compareTo(((OiscsConstant)otherObject).m_sIdentifierName);
    }
    else{
      throw new OiscuDiffObjMismatchException("Objects don't match. Expecting " + this.getClass() + " but got :" + otherObject.getClass());  
    }
  }
   
/**
 * Indicate that this object been modified. This is used for component change only.
 */
protected void identifierModified(){
  // Does nothing without a component or change manager. Registration failures are only logged, so
  // change tracking never makes a setter fail.
  if ( m_oComp != null )
  {
    OiscsComponentChangeManager oCompChngMgr = m_oComp.getComponentChangeManager();
    if ( oCompChngMgr != null )
    {
      try{
            oCompChngMgr.registerChange(OiscsComponentChangeManager.CONSTANTS, OiscsComponentChangeManager.MODIFIED);
      }catch(OiscuTextException e)
      {
          OiscuDebug.log ( e );
      }
    }
  }
}

/**
   * Clones this object, copying the platform independent value or the
   * platform specific values.
   *
   * @return    the cloned object
   * @throws    CloneNotSupportedException
   *
   */
  public synchronized Object clone () throws CloneNotSupportedException
  {
    // After the shallow super.clone, only the live store gets fresh copies; the store for the
    // other mode is still shared with the original object.
    OiscsConstant oConst = (OiscsConstant)super.clone();
    if( m_bPlatformIndependentValue )
    {
      oConst.m_sPlatIndependentValue = new String(m_sPlatIndependentValue);
    }
    else
    {
      if( m_oPlatSpecificValues != null )
      {
        Hashtable oPlatSpecificValues = new Hashtable();
        Enumeration platkeys = m_oPlatSpecificValues.keys();
        while(platkeys.hasMoreElements())
        {
          Integer plat = (Integer)platkeys.nextElement();
          oPlatSpecificValues.put(new Integer(plat.intValue()), new String((String)m_oPlatSpecificValues.get(plat)));
        }
        oConst.m_oPlatSpecificValues = oPlatSpecificValues;
      }
    }
    return oConst;
  }

  public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables, Vector vMLs, OiscmThreadStatus oThreadStatus)
  throws OiscmAbortException
  { 
    // Builds the copy with createLike, renames it from the name table at index 5 of vNameTables
    // (keyed by the old name), then re-applies type, value and each platform value.
    // setValue(String) makes the copy independent and setValue(String,int) makes it dependent, so
    // the mode is restored last. setAlwaysTranslatable is called only for strings because it
    // throws otherwise; failures are logged and the partial copy is still returned with the new
    // owner.
    oThreadStatus.canContinue();
    OiscsConstant oConstCopy = createLike();
    Hashtable oConstTable = (Hashtable)vNameTables.elementAt(5);  
    String sNewName = (String)oConstTable.get(getName());
    try
    {
      oConstCopy.setName(sNewName);
      oConstCopy.setType(getType());
      oConstCopy.setValue(getValue());
      Enumeration plats = getPlatformKeys(); 
      if(plats != null)
      {
        while(plats.hasMoreElements()) // getting all platform specific values for this variable.
        {
          int iPlat = ((Integer)plats.nextElement()).intValue();
          oConstCopy.setValue(getValue(iPlat), iPlat);
        }
      }
      if (oConstCopy.getType() == OiscsIdentifier.STRING)
        oConstCopy.setAlwaysTranslatable(isAlwaysTranslatable());
      oConstCopy.setTranslatable(isTranslatable());
      oConstCopy.setPlatformIndependent(isPlatformIndependent());
    }
    catch(OiscuEnumException e)
    {
      OiscuDebug.log(e.getMessage());
    }
    catch(OiscuTextException e)
    {
      OiscuDebug.log(e.getMessage());
    } catch (OiscuCantModifyObjectExcpn e)
    {
      OiscuDebug.log(e.getMessage());
    }
    oConstCopy.m_oComp = oComp;
    return oConstCopy;
  }//End of createCopy().
  
   /**
   * Update the object from the Text
   * @param oConstantSection Section of the constant.
   */
  public void updateFromText(Hashtable oConstantSection) throws OiscuEnumException,OiscuCantModifyObjectExcpn,OiscuTextException
  {
    // Applies the Type, Value and Translatable entries in that order, so the value is validated
    // against the new type. A plain string value is invalid for type code 4; a Hashtable holds
    // platform-specific values; a Vector is accepted only for type code 4 and is joined into brace
    // form. Translatable is true only for the text true in any case.
    if (oConstantSection != null)
    {
        OiscxTextINIValue oVal = (OiscxTextINIValue) oConstantSection.get("Type");
        if (oVal != null)
        {
            //validate the type
            String sType = (String) oVal.getValue();
            int iType = getTypeFromInternalString(sType);
            setType(iType);
        }
        oVal = (OiscxTextINIValue) oConstantSection.get("Value");
        if (oVal != null)
        {
            Object oConstVal = oVal.getValue();

            if(oConstVal instanceof String){
                //a plain string is not a valid value for a string list
                if(getType() == 4){
                    String[] asElems = {"Value" , getName(), getTypeInternalString(getType())};
                    throw new OiscuTextException( "S_TEXT_CONSTANT_VALUE_INVALID", asElems);
                }
            String sValToString = OiscuHelper.clearBoxChars ( (String) oConstVal);
            // setValue has just made the constant independent, which is what lets
            // removePlatformSpecificData clear the old platform table.
            setValue(sValToString);
            removePlatformSpecificData();
            }
            //check for platform specific data.
            else if (oConstVal instanceof Hashtable){
                Hashtable oTextPlatformSpecificValues = (Hashtable) oConstVal;
                //process this platform specific information now.
                updateValuesFromText(oTextPlatformSpecificValues);
            }
            else if (oConstVal instanceof Vector){
              //In this case it may be Platform Independent(STRING_LIST).
              if(getType() != 4){
                String[] asElems = {"Value" , getName(), getTypeInternalString(getType())};
                throw new OiscuTextException( "S_TEXT_CONSTANT_VALUE_INVALID", asElems);
              }
              Vector vValue = (Vector)oConstVal;
              String sValue =  OiscuHelper.vectortoString(vValue);
              sValue = "{" + sValue +"}";
              setValue(sValue);
            }
        }

        oVal = (OiscxTextINIValue) oConstantSection.get("Translatable");
        if (oVal != null)
        {
            String sTrans = (String) oVal.getValue();
            boolean bTrans = false;
            if (sTrans.equalsIgnoreCase("true"))
            {
                bTrans = true;
            }
            setTranslatable(bTrans);
        }
    }
  }

  /**
   * Update the data of the platform.
   */
  public void updateValuesFromText(Hashtable oPlatSpecificValues)
  throws OiscuTextException
  {
     // Keys are platform short names, each of which may expand to several platform ids; a name
     // that fails to expand is reported with the constant's name. String values lose box
     // characters and surrounding quotes; Vector values are allowed only for string lists and are
     // wrapped in braces. Any other value leaves sValue null, which setValue stores as "".
     Vector oUnqPlatvalues = new Vector(1,1);
     //Getting all the save target platforms of the component in a vector.
     Vector vComponentPlatforms = OiscuHelper.intArrtoVector( m_oComp.getPlatforms());
     if(vComponentPlatforms == null)
        vComponentPlatforms =  new Vector(1,1);
     Enumeration en = oPlatSpecificValues.keys();
     while(en.hasMoreElements())
     {
         String sPlat = (String)en.nextElement();
         Vector vPlats = null;
         int nSize = 0;
       try{
             vPlats = OiscuHelper.getPlatformsfromShortNames(sPlat);
             nSize = vPlats.size();
         }catch(OiscuTextException e)
        {
          //If the platform name provided is incorrect
            Object[] args = { getName(), sPlat };
            throw new OiscuTextException( "S_TEXT_CONSTANT_PLATFORMS_NOT_VALID", args);
          }
          
  
      //Getting the Value of the Platform.
      String sValue = null;
       Object oConstVal = oPlatSpecificValues.get(sPlat);
       String strValue ="";
       if ( oConstVal instanceof String) {
        sValue = OiscuHelper.clearBoxChars ( (String) oConstVal);
        sValue = OiscuHelper.stripQuotes(sValue);
                }
       else if (oConstVal instanceof Vector){
               //In this case it may be a STRING_LIST value.
               Vector vValue = (Vector)oConstVal;
                 strValue =  OiscuHelper.vectortoString(vValue);
               if ( getType() != 4 )
               {
                String[] asElems = new String[]
                                                             {
                                                               strValue, getName(),
                                                               getTypeInternalString(getType())};
                 throw new OiscuTextException(
                   "S_TEXT_CONSTANT_VALUE_INVALID", asElems);
               }

               sValue =  "{" + strValue + "}";
              }
   

          int i;
          for(i=0; i<nSize; i++)
          {
           //Getting the Platform
           Integer oPlat = (Integer)vPlats.elementAt(i);
           //If Platform has been specified more than once then error to be passed.
           if(oUnqPlatvalues.contains(oPlat)){
               // Each platform id may be assigned once across all keys; a second assignment fails,
               // naming the platform and the key that repeated it.
               String sPlatform = OiscsPlatform.getPlatformCommonName(oPlat);
               Object[] args = { getName(), sPlatform, sPlat };
               throw new OiscuTextException( "S_TEXT_CONSTANT_PLATFORMS_DUPLICATE", args);
               }
           //adding the platform to the oUnqPlatvalues.
           oUnqPlatvalues.addElement(oPlat);
           setValue(sValue, oPlat.intValue());
          }
   
         }
         //Now setting an empty value for the other platforms
         int nCompSize = vComponentPlatforms.size();
         // Every component platform not mentioned in the text gets "", so a component with
         // platforms A, B and C and text for A alone ends with B and C blank.
         String sValue = "";
         for(int i=0; i<nCompSize;i++)
         {
           Integer oPlat = (Integer)vComponentPlatforms.elementAt(i);
           if(!oUnqPlatvalues.contains(oPlat))
            setValue(sValue, oPlat.intValue());
                 }

  }

  /**
   * generates text corresponding to this object into the supplied PrintWriter object
   *
   * @param iProperty the kind of text to be generated
   * @param pw the PrintWriter object to which this object text has to be written
   * @throws OiscuTextException in case of any errors in obtaining/generating
   *         text object for this object
   */
  public void generateText(PrintWriter pw, int iProperty) throws OiscuTextException
  {
     PrintWriter pWriter = pw;
    // Only property 14 produces output; every other property writes nothing.
    switch(iProperty)
    {
        case 14:
                        generateConstantText(pWriter);
        break;
              default: break;
    }
  }

  /**
   * generates text corresponding to this object into the specified location
   * @param sLocation file path of the '<i>location</i>'
   * @throws IOException if any error in creating the file at the specified location
   * @throws OiscuTextException if property <i>name</i> is missing in the INI section.
   */
  public void generateText(String sLocation) throws IOException, OiscuTextException{
                //remove a trailing .prp extension so the generated file is not named abcd.prp.var
                String sFileLocation = sLocation;
                // Strips a trailing .prp before adding .var, so comp.prp becomes comp.var rather
                // than comp.prp.var.
                if(sFileLocation.endsWith(".prp")){
                    int lIndex = sFileLocation.lastIndexOf(".");
                    if(lIndex != -1){
                        sFileLocation = sFileLocation.substring(0, lIndex);
                    }
                }
            PrintWriter pWriter= new PrintWriter(new BufferedWriter( new FileWriter(sFileLocation + ".var"),4096));
      generateText(pWriter,14);
            pWriter.flush();
            pWriter.close();
  }

  /**
  * associates an object with this inventory object.
  * @param obj OiscsInstallUnit object
  *
  */
 public void setObject(Object obj){
    // The cast throws ClassCastException for an object that is not an OiscsInstallUnit.
    m_oComponent = (OiscsInstallUnit)obj;
 }

  /**
   * retrieves user object associated with this inventory object.
   * @return OiscsInstallUnit object associated with this object
   *
   */
 public Object getObject(){
    if(m_oComponent != null)
      return m_oComponent;
    else
      return null;
 }//get Obj

        /**
         * generating text for OiscsConstants
         * @param pWriter the PrintWriter object which can be used to write to the file
         * @throws OiscuTextException in case of any errors reported while calling the corresponding
         * OiscsConstant generateText method.
         *
         */
        private void generateConstantText(PrintWriter pWriter) throws OiscuTextException {

                        // Always translatable constants are not generated.
                             if(!isAlwaysTranslatable())
                {
                  super.generateText(pWriter,12);
                  pWriter.println("Type=" + getTypeInternalString(getType()));
                    String sPrint = "";
                    if(isTranslatableSpecified())
                    {
                      sPrint = "Translatable=";
                      if(isTranslatable())
                       sPrint += "true";
                      else
                        sPrint += "false";

                    pWriter.println(sPrint);
                    }
                    sPrint = "Value=";
                    if(isPlatformIndependent()){
                      String sValue = getValue();
                      if(getType() == 1) {
                                            if(!System.getProperty("line.separator").equals("\n")) {
                                                sPrint = sPrint + OiscuHelper.
                                                         padWithQuotes(OiscuHelper.replaceLineSeparator(OiscuHelper.getTextString(sValue)));
                                            }
                                            else {
                                                sPrint += OiscuHelper.padWithQuotes(OiscuHelper.getTextString(sValue));
                                            }
                            } else if (getType() == 4) {
                        String tempStr = new String();
                        if(sValue.trim().length() != 0)
                          tempStr = sValue.trim().substring(1, sValue.trim().length()-1);
                        else
                          tempStr = sValue;
                        if (!sValue.equals(""))
                        {
                          String sNewStr = OiscuHelper.getTextStringList(tempStr);
                          sPrint = sPrint + "{" + sNewStr + "}";
                       }
                       else
                          sPrint = sPrint + "{ }";
                       }
                            else {
                                if (!sValue.equals(""))
                                    sPrint += sValue;
                                else
                                    sPrint += getDefaultValue(getType());
                            }
                    pWriter.println(sPrint);
                    }
                    else
                    {
                      // Dependent values are written per group of the component's platforms
                      // sharing one value: a bare Value= line, then one line per group of the form
                      // platform names in braces, a colon and the value. The first line starts
                      // with [, and each line ends with a comma, or with ] after the last group.
                      // Group order follows Hashtable iteration and is not fixed.
                      OiscsInstallComponent oComponent = getComponent();
                      int oCompPlatforms[] = oComponent.getPlatforms();
                      Vector v = new Vector();   // To hold the converted integer[] to Vector
                      for (int k = 0; k < oCompPlatforms.length; k++)
                      {
                      				v.addElement(new Integer(oCompPlatforms[k]));
                      }
                        Enumeration plats = v.elements();
                      // Groups the platforms by their values.
                      Hashtable ePlatVals = getPlatformGroupsTable(plats);
                      if(ePlatVals != null) {
                        pWriter.println(sPrint);
                        Enumeration eValKeys = ePlatVals.keys();
                        sPrint = "[";
                        while (eValKeys.hasMoreElements()) {
                        Object nextObj =
                          eValKeys.nextElement();
                          String sValue = (String)nextObj;
                          Vector val = (Vector)ePlatVals.get(nextObj);
                          sPrint = sPrint + OiscuHelper.getPlatformsShortNamesinBraces(val, null) + " :";
                          // In dependent mode the type is chosen by its display name from
                          // getTypeString rather than by code, with the same three renderings as
                          // the independent branch.
                          if (getTypeString(getType()).equals("String")) {
                                  if(!System.getProperty("line.separator").equals("\n")) {
                                      sPrint = sPrint + OiscuHelper.
                                          padWithQuotes(OiscuHelper.replaceLineSeparator(OiscuHelper.getTextString(sValue)));
                                  }
                                  else {
                                      sPrint += OiscuHelper.padWithQuotes(OiscuHelper.getTextString(sValue));
                                  }
                          } else if (getTypeString(getType()).equals("String List")) {
                            String tempStr = new String();
                             if(sValue.trim().length() != 0)
                              tempStr = sValue.trim().substring(1, sValue.trim().length()-1);
                             else
                              tempStr = sValue;
                            if (!sValue.equals(""))
                            {
                              String sNewStr = OiscuHelper.getTextStringList(tempStr);
                              sPrint = sPrint + "{" + sNewStr + "}";
                            }
                            else
                                sPrint = sPrint + "{ }";
                          } else {
                                  if (!sValue.equals(""))
                                      sPrint += sValue;
                                  else
                                      sPrint += getDefaultValue(getType());
                           }
                           if (!eValKeys.hasMoreElements())
                              sPrint += "]";
                           else
                              sPrint += ",";
                              pWriter.println(sPrint);
                              sPrint = "";
                        }
                      } else {
                          pWriter.println("[]");
                      }
                 }
                }
        }

  private Hashtable getPlatformGroupsTable(Enumeration plats) {
      // Maps each distinct value to a Vector of the platform Integers holding it, in enumeration
      // order; platforms without a value are left out, and a null enumeration yields null.
      Hashtable val = new Hashtable();
      if (plats != null) {
        while (plats.hasMoreElements()) {
          Integer iPlat = (Integer)plats.nextElement();
          String key = getValue(iPlat.intValue()) ;
          if(key != null) {
            if (val.containsKey(key)) {
              Vector v = (Vector)val.get(key);
              v.addElement(iPlat);
            } else {
              Vector v = new Vector();
              v.addElement(iPlat);
              val.put(key, v);
            }
          }
        }
        return val;
       } else
          return null;
  }

  /**
    * Updates newline character in the given value for
    * multi line text fields
    *
    * @param sValue String
    * @return String
    */
   public static String replaceNewLineForTextField(String sValue)
   {
     // Returns the input unchanged when it has no real newline, carriage return or tab and none of
     // their backslash escapes. Otherwise, in one pass, real control characters become
     // two-character escapes and those escapes become real characters; for example a real newline
     // becomes backslash-n, while backslash-t becomes a real tab.
     if(null == sValue)
       return sValue;
     if((sValue.indexOf('\n')==-1) && (sValue.indexOf('\r')==-1) &&
        (sValue.indexOf("\\n")==-1) && (sValue.indexOf("\\r")==-1) &&
        (sValue.indexOf("\\t")==-1) && (sValue.indexOf('\t')==-1)
     )
       return sValue;

     int n = sValue.length();
     StringBuffer formattedValue = new StringBuffer(n);

     for(int i = 0; i < n; i++)
     {
       char c;
       if((c= sValue.charAt(i))== '\n'){
         formattedValue.append("\\n");
         continue;
       }
       if(sValue.charAt(i) == '\r'){
         formattedValue.append("\\r");
         continue;
       }
       if(sValue.charAt(i) == '\t'){
         formattedValue.append("\\t");
         continue;
       }
       // A backslash not followed by n, r or t falls through to the final else and is copied
       // unchanged, as is every other character.
       if((sValue.charAt(i) == '\\') && (i + 1 < n) && (sValue.charAt(i +1) == 'n')) {
         formattedValue.append("\n");
         i++;
         continue;
       } if((sValue.charAt(i) == '\\') && (i + 1 < n) && (sValue.charAt(i +1) == 'r')) {
         formattedValue.append("\r");
         i++;
         continue;
       } if((sValue.charAt(i) == '\\') && (i + 1 < n) && (sValue.charAt(i +1) == 't')) {
         formattedValue.append("\t");
         i++;
         continue;
       } else
        formattedValue.append(c);
     }
     return formattedValue.toString();
   }  
}
