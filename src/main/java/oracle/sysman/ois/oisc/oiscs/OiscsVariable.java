package oracle.sysman.ois.oisc.oiscs;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfCalcElem;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfComponentCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfComponentCatalogItem;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfDialogWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfForWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfLocal;
import oracle.sysman.ois.oisc.oiscf.OiscfObject;
import oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue;
import oracle.sysman.ois.oisc.oiscf.OiscfQueryWrapper;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser161;
import oracle.sysman.ois.oisc.oiscp.OiscpALParserTokenManager;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenManager;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenManager161;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenSupplier;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenSupplier161;
import oracle.sysman.ois.oisc.oiscp.OiscpCharCollector;
import oracle.sysman.ois.oisc.oiscp.OiscpLibUserToken;
import oracle.sysman.ois.oisc.oiscp.OiscpQueryToken161;
import oracle.sysman.ois.oisc.oiscp.OiscpToken;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenizer;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenizer161;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuDiffObjMismatchException;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIComparable;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuReturnBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisc.oiscx.OiscxTextINIValue;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

public class OiscsVariable extends OiscsIdentifier
  implements OiscsIObserver, Cloneable, OiscsITextualize {
    /**
     * Fixes the serialized form; changing it makes previously serialized variables unreadable.
     */
    static final long serialVersionUID = -3045616456250321004L;
    
     /* Local copy of the variable name.
      * The value of this field is moved to the identifier name in initReadObject 
      * and set to null after that. Any gets for the name value 
      * after that will have to be handled by the identifier class.
      */
    private String m_sName = null;
    /**
    * The type of the variable.
    */
    public int m_nType = -1;
    
    /* Local copy of the variable description.
     * The value of this field is moved to the identifier description in initReadObject 
      * and set to null after that. Any gets for the description value 
      * after that will have to be handled by the identifier class.
      */
    private String m_sDescription = null;
     /**
      * Transient, so always null after deserialization.
      */
     transient private OiscsInstallComponent m_oComponent = null;
   private OiscuUniqueVector m_oVariables = null;

   public final static String  S_ERRORMSGHOLDER    = "s_errMsg";
   
   public final static String S_ERRORMSG_DEFAULT = "\"Error setting variable.\"";
   public boolean m_bReadOnly = false;
   
   protected Object m_oValue;
   protected OiscuFlow m_oCalcMethod;

   /**
    * The calculation and validation texts are what gets serialized. The flows are derived from
    * them and rebuilt on demand.
    */
   protected String m_szCalculation; 
   protected String m_szValidation;

   /**
    * Query wrappers gathered from both flows, used as recovery information whenever a text is
    * parsed again.
    */
   protected Vector m_vDummyQueryWrappersList;

   protected OiscuFlow m_oValidationMethod;
   /**
    * Set by identifierModified, and only when a component is attached. While true, createFlowItems
    * regenerates the flows from the texts. verifyFlowString and createFlowItems clear it after
    * parsing.
    */
   private boolean m_bIdentifierModified = false;
   
   /**
   * The export status of the variable.
   */
   protected boolean m_bExport = false;

   /**
    * This flag indicates whether Public attribute is not specified.
    */
   private boolean m_bIsPublicNotSpecified = false;
   /**
    * This flag indicates whether description is not specified.
    */
   private boolean m_bIsDescNotSpecified = false;

   /**
    * This flag indicates whether calculation is not specified.
    */
   private boolean m_bIsCalcUnspecified = false;

   /**
    * This flag indicates whether validation is not specified.
    */
   private boolean m_bIsValidationUnspecified = false;

   /**
   * The Force status of the variable.
   */
   protected boolean m_bForced = false;

   /**
   * Flag specifying  whether the variable is to be used with a dialog portlet.
   */
   protected boolean m_bWithDialog;
   /**
   * Dialog id
   */
   protected int m_nDialog;
   
   /**
   * Action id
   */
   protected int m_nAction;

   protected OiscuUniqueVector m_oVariableAssocs;
   

   /**
   * List of the variables which this variable depends on
   */
   protected OiscuUniqueVector m_vRefVariables;

   protected int m_nQuery;
   protected int m_nFunction;
   protected int m_nCalculation;
   protected int m_nDestination;

   protected OiscuUniqueVector m_oCalcLocalVariables;
   protected OiscuUniqueVector m_oValidLocalVariables;
   protected int m_nValidBlock = 0;
   protected int m_nCalcBlock = 0;

   /**
    * The only event this variable handles as an observer.
    */
   public static final int s_aiObserve[] = { 600 };

    /**
     * This holds the constant which is used as implicit constant for the variable
     */    
   private OiscsConstant m_oTranslatableDesc;

    private static final String DESC_PREFIX = "_DESC";
    private static final String VARIABLE_DESC = "VARIABLE";
    /**
     * Shared by all instances across the process.
     */
    private static int m_nRunningCount = 0;
    private static final long STARTSUFFIX = 1;

    transient private boolean bRefIdNameChanged = false;
    
    /**
     * Filled by modifyObserversList and read by changingIdenName.
     */
    Vector vCompVarLocal; // names of local variables whose expressions have compilation errors
    
    /* The secured flag and whether the secured attribute is not specified.
     *  false for the latter indicates that it is specified.
     */
    private boolean m_bSecured = false;
    private boolean m_bIsSecuredNotSpecified = false;
    
    private boolean m_bForceTranslate = false;
    private boolean m_bIsForceTranslateNotSpecified = false;
    
    transient private OiscsIdentifierManager m_oIM;
    private boolean m_bComputeAtClone = false;
    private boolean m_bIsCloneNotspecified = false;
    
    /** 
     * This flag indicates whether the variable will need to be 
     * ignored by verifyInstallerVariable
     */
    private boolean m_bIgnoreAtVerify = false;
    
    /**********************************************************************
     * OiscsVariable
     *
     * Constructor.
     *
     * PARAMETERS:
     *	sName - name of theis variable
     *
     * RETURNS:
     *	OiscsVariable object
     *
     * THROWS:
     *	OiscuTextException if name is invalid.
     *
     ********************************************************************/
    public OiscsVariable(String sName)
	throws OiscuTextException, OiscuCantModifyObjectExcpn
    {
	//create a variable without a component reference.
	this(sName, (OiscsInstallComponent)null);
    // The delegated constructor has already set defaults. Here every specified flag is cleared
    // first so that setDefaultValues applies each default while keeping it unspecified.
    setAllSpecifiedFlags(false);
        
    m_oCalcMethod = new OiscuFlow();
    setDefaultValues();
    }

    /**********************************************************************
     * OiscsVariable
     *
     * Constructor.
     *
     * PARAMETERS:
     *	sName - name of theis variable
     *	oComp - component to which this variable belongs
     *
     * RETURNS:
     *	OiscsVariable object
     *
     * THROWS:
     *	OiscuTextException if name is invalid.
     *
     ********************************************************************/
    public OiscsVariable(String sName, OiscsInstallComponent oComponent)
	throws OiscuTextException, OiscuCantModifyObjectExcpn {
        super(sName, oComponent);
      setExported(false);
      

        m_vDummyQueryWrappersList = new Vector();
        m_oCalcMethod = new OiscuFlow();
        m_szCalculation = new String();
      
        m_oValidationMethod = createDefaultValidation();  
        m_szValidation = getDefaultValidationText();
    }

    /**********************************************************************
     * OiscsVariable
     *
     * Constructor.
     *
     * PARAMETERS:
     *	sName - name of theis variable
     *	oComp - component to which this variable belongs
     *
     * RETURNS:
     *	OiscsVariable object
     * THROWS:
     *	OiscuTextException if name is invalid.
     *
     ********************************************************************/
    public OiscsVariable(String sName, OiscsComponent oComponent)
	throws OiscuTextException, OiscuCantModifyObjectExcpn { 
        super(sName, oComponent);
        setExported(false);
        
        m_vDummyQueryWrappersList = new Vector();
        m_oCalcMethod = new OiscuFlow();
        m_szCalculation = new String();
      
        m_oValidationMethod = createDefaultValidation();  
        m_szValidation = getDefaultValidationText();
    }

    /**
     * Builds from an inventory variable. Response type 1 is used when a response entry is to be
     * generated and 2 otherwise.
     */
    public OiscsVariable(OiisVariable oiV, OiscsInstallComponent oComp) 
    throws OiscuTextException, OiscuCantModifyObjectExcpn { 
        super (oiV, oComp);
        
        m_vDummyQueryWrappersList = new Vector();
        m_oCalcMethod = new OiscuFlow();
        m_szCalculation = new String();
      
        m_oValidationMethod = createDefaultValidation();  
        m_szValidation = getDefaultValidationText();
        
        setExported(oiV.getExported());
        
        setSecured(oiV.isSecure());
        setForceTranslate(oiV.isForceTranslate());
        setClone(oiV.isComputeAtClone());
        
        if (oiV.getGenerateRSP()) {
            setResponseType(1);
        }else {
            setResponseType(2);
        }
         
        // Needs oComp whenever a description ID is present, because the constant is looked up in
        // its identifier manager.
        String descID = oiV.getDescriptionID();
        if ( descID != null ) {
            m_oTranslatableDesc = oComp.getIdentifierManager().getConstant(descID);
            m_sIdentifierDescription = oiV.getDescription();
        }

    }

    /**
     * Member IDs match the properties set in setDefaultValues: 2 description, 3 public, 62
     * calculation text, 63 validation text, 76 secured, 77 compute at clone, 78 force translate.
     * Any other ID gives null.
     */
    public Object getDefaultValue(int memberID) {
        switch (memberID) {
            case 2 : return "";
            case 3 : return new Boolean("false");
            case 62 : return "";
            case 63 : return getDefaultValidationText();
            case 76 : return new Boolean("false");
            case 77 : return new Boolean("false");
            case 78 : return new Boolean("false");
            default: return null;
        }    
    }
    
    /**
     * This method sets all the specified flags of this variable object
     *
     * @return  none
     * @param   bFlag - flag to tell all the specified fields of this object
     */
    private void setAllSpecifiedFlags(boolean bFlag) {
        setIsPublicSpecified(bFlag);
        setIsDescriptionSpecified(bFlag);
        setIsCalcSpecified(bFlag);
        setIsValidationSpecified(bFlag);
        setIsSecuredSpecified(bFlag);
        setIsForceTranslateSpecified(bFlag);
    }
    /**
     * Only attributes not already specified get their default. Each default is applied with
     * bSpecified false, so it is not written out later.
     */
    public void setDefaultValues() 
    throws OiscuCantModifyObjectExcpn
    {
        // set the default value of all variable's properties
        
           boolean bDefVal ;
           if (!isPublicSpecified()) {
                bDefVal = ((Boolean) getDefaultValue(3)).booleanValue();
                setExported(bDefVal, false);
            }  
           if (!isDescriptionSpecified()) {
               String sDefDesc = (String) getDefaultValue(2);
               setDescription(sDefDesc, false);
            }  
           if (!isCalcSpecified()) {
               setCalculationText((String) getDefaultValue(62), false);
            }
           if (!isValidationSpecified()) {
               setValidationText((String) getDefaultValue(63), false);
            }         
           if (!isSecuredSpecified()) {
               bDefVal = ((Boolean) getDefaultValue(76)).booleanValue();
               setSecured(bDefVal, false);
            }
            if (!isForceTranslateSpecified()) {
                bDefVal = ((Boolean) getDefaultValue(78)).booleanValue();
                setForceTranslate(bDefVal, false);
            }
            if (!isCloneSpecified()) {
                bDefVal = ((Boolean) getDefaultValue(77)).booleanValue();
                setClone(bDefVal, false);
            }  
    }
    
      /**
     * This method sets the exported flag of this variable object and specifies this property
     *
     * @return  none
     * @param   bExport - exported flag
     * @param   bSpecified - flag to tell whether this variable attribute is specified
     */
    public void setExported(boolean bExport, boolean bSpecified) 
    throws OiscuCantModifyObjectExcpn
    {
            setExported(bExport);
            setIsPublicSpecified(bSpecified);      
    }
    
    /**
     * This method returns the public attribute specified
     *
     * @return  boolean
     */
    public boolean isPublicSpecified() {
        // The specified flags are stored inverted, so a field that defaults to false means the
        // attribute is specified. An object read from a stream without these fields therefore has
        // every attribute specified.
        return !m_bIsPublicNotSpecified;
    }
    
    /**
     * This method sets the specified flag of the variable's public attribute
     *
     * @return  none
     * @param   bFlag - to specify whether this attribute is specified
     */
    public void setIsPublicSpecified(boolean bFlag) {
        m_bIsPublicNotSpecified = !bFlag;
    }
    
    /**
     * This method returns the description attribute specified
     *
     * @return  boolean
     */
    public boolean isDescriptionSpecified() {
        return !m_bIsDescNotSpecified;
    }
    
    /**
     * This method sets the specified flag of the variable's description attribute
     *
     * @return  none
     * @param   bFlag - to specify whether this attribute is specified
     */
    public void setIsDescriptionSpecified(boolean bFlag) {
        m_bIsDescNotSpecified = !bFlag;
    }   
    
    /**
     * This method returns the secured attribute specified
     *
     * @return  boolean
     */
    public boolean isSecuredSpecified(){
        return !m_bIsSecuredNotSpecified;
    }
    
    /**
     * This method sets the specified flag of the variable's secured attribute
     *
     * @return  none
     * @param   bFlag - to specify whether this attribute is specified
     */
    public void setIsSecuredSpecified(boolean bFlag) {
        m_bIsSecuredNotSpecified = !bFlag;
    }
    
    /**
     * This method returns the secured attribute
     *
     * @return  boolean
     */
    public boolean isSecured() {
        return m_bSecured;
    }
    
    /**
     * This method sets the secured flag of the variable's object and specifies this property
     *
     * @return  none
     * @param   bSecured - secured flag
     */
    public void setSecured(boolean bSecured) {
        // The specified flag is set only when the value changes. Setting the current value again
        // leaves it unspecified if it was. The same rule holds for setForceTranslate and setClone.
        if(m_bSecured != bSecured){
            m_bSecured = bSecured;
            setIsSecuredSpecified(true);
        }
    }
    
    /**
     * This method sets the secured flag of the variable's object and specifies this property
     *
     * @return  none
     * @param   bSecured - secured flag
     * @param   bSpecified - to specify whether the property is specified
     */
    public void setSecured(boolean bSecured, boolean bSpecified) {
        // The order matters: the call above may mark the attribute specified, and this line then
        // sets the flag to exactly bSpecified.
        setSecured(bSecured);
        setIsSecuredSpecified(bSpecified);
    }
    
    /**
     * This method returns the force translate attribute
     *
     * @return  boolean
     */
    public boolean isForceTranslate() {
        return m_bForceTranslate;
    }
    
    /**
     * This method sets the forceTranslate flag of the variable's object and specifies this property
     *
     * @return  none
     * @param   bTranslate - to specify whether force translate is set
     */
    public void setForceTranslate(boolean bTranslate) {
        if(m_bForceTranslate != bTranslate){
            m_bForceTranslate = bTranslate;
            setIsForceTranslateSpecified(true);
        }
    }
    
    /**
     * This method returns the force translate attribute specified
     *
     * @return  boolean
     */
    public boolean isForceTranslateSpecified() {
        return !m_bIsForceTranslateNotSpecified;
    }
    
    /**
     * This method sets the force translate specified flag of the variable's object
     *
     * @return  none
     * @param   bSpecified - to specify whether this attribute is specified
     */
    public void setIsForceTranslateSpecified(boolean bSpecified) {
        m_bIsForceTranslateNotSpecified = !bSpecified;
    }

    /**
     * This method sets the forceTranslate flag of the variable's object and specifies this property
     *
     * @return  none
     * @param   bTranslate - to specify whether force translate is set
     * @param   bSpecified - to specify whether this property is specified
     */
    public void setForceTranslate(boolean bTranslate, boolean bSpecified) {
        setForceTranslate(bTranslate);
        setIsForceTranslateSpecified(bSpecified);
    }

    /**
     * This method returns the cloned attribute
     *
     * @return  boolean
     */
    public boolean isCloned() {
        return m_bComputeAtClone;
    }
    
    /**
     * This method sets the variable's cloned flag of the variable's object 
     *and specifies this property
     *
     * @return  none
     * @param   bComputeAtClone - to specify whether the value has to be computed at clone
     */
    public void setClone(boolean bComputeAtClone) {
        if(m_bComputeAtClone != bComputeAtClone){ 
            m_bComputeAtClone = bComputeAtClone;
            setIsCloneSpecified(true);
        }
    }
    
    /**
     * This method sets the cloned attribute and specifies this
     *
     * @return  none
     * @param   bComputeAtClone to specify whether the value has to be computed at clone
     * @param   bSpecified - to specify whether this attribute is specified
     */
    public void setClone(boolean bComputeAtClone, boolean bSpecified) {
        setClone(bComputeAtClone);
        setIsCloneSpecified(bSpecified);
    }

    /**
     * This method returns the cloned attribute specified
     *
     * @return  boolean
     */
    public boolean isCloneSpecified(){
        return !m_bIsCloneNotspecified;
    }

    /**
     * This method sets the specified flag of the variable's cloned attribute
     *
     * @return  none
     * @param   bFlag - to specify whether this attribute is specified
     */
    public void setIsCloneSpecified(boolean bFlag) {
        m_bIsCloneNotspecified = !bFlag;
    }    

    /**
     * This method sets the description of the variable
     *
     * @return  none
     * @param   sDesc - variable description
     */
    public void setDescription(String sDesc) {
        // The description counts as specified only when the text actually changes. A null current
        // description always counts as a change.
        if(m_sIdentifierDescription == null || !m_sIdentifierDescription.equals(sDesc))
            setIsDescriptionSpecified(true);
        super.setDescription(sDesc);
    }
    
    /**
     * Box characters are removed first. The bSpecified argument then overrides whatever the
     * one-argument setter decided.
     */
    public void setDescription(String sDesc, boolean bSpecified) {
        sDesc = OiscuHelper.clearBoxChars(sDesc);
        setDescription(sDesc);
        setIsDescriptionSpecified(bSpecified);
    }
    /**
     * This method sets the calculation text of the variable and specifies it
     *
     * @return  none
     * @param   sText calculation text
     * @param   bSpecified to specify whether this attribute is specified
     */
    public void setCalculationText(String szText, boolean bSpecified) {
            setCalculationText(szText);
            setIsCalcSpecified(bSpecified);  
    }
    
    /**
     * This method returns the calculation attribute specified
     *
     * @return  boolean
     */
    public boolean isCalcSpecified() {
        return !m_bIsCalcUnspecified;
    }
    
    /**
     * This method sets the specified flag of the variable's calculation attribute
     *
     * @return  none
     * @param   bFlag - to specify whether this attribute is specified
     */
    public void setIsCalcSpecified(boolean bFlag) {
        m_bIsCalcUnspecified = !bFlag;
    }
    
    /**
     * This method sets the validation text of the variable
     *
     * @return  none
     * @param   sText validation text
     * @param   bSpecified to specify whether this attribute is specified
     */
    public void setValidationText(String szText, boolean bSpecified) {
            setValidationText(szText);
            setIsValidationSpecified(bSpecified);  
    }
    
    /**
     * This method returns the validation attribute specified
     *
     * @return  boolean
     */
    public boolean isValidationSpecified() {
        return !m_bIsValidationUnspecified;
    }
    
    /**
     * This method sets the specified flag of the variable's validation attribute
     *
     * @return  none
     * @param   bFlag - to specify whether this attribute is specified
     */
    public void setIsValidationSpecified(boolean bFlag) {
        m_bIsValidationUnspecified = !bFlag;
    }
    
    
    /**
     * Values that are OiscfObject instances are stored without any type check. Otherwise type 2
     * needs an Integer, 3 a Boolean, 1 a String and 4 a String[].
     */
    public void setValue(Object oValue) throws OiscuTextException {
	if(oValue instanceof OiscfObject){
	    m_oValue = oValue;
	    identifierModified();
	    return;
	}

	if(m_iType == OiscsIdentifier.NUMBER){
	    if(!(oValue instanceof Integer)){
		throw new OiscuTextException("S_VALUETYPE_MISMATCH");
	    }
	}
	else if(m_iType == OiscsIdentifier.BOOL){
	    if(!(oValue instanceof Boolean)){
		throw new OiscuTextException("S_VALUETYPE_MISMATCH");
	    }
	}
	else if(m_iType == OiscsIdentifier.STRING){
	    if(!(oValue instanceof String)){
		throw new OiscuTextException("S_VALUETYPE_MISMATCH");
	    }
	}
	else if(m_iType == OiscsIdentifier.STRINGLIST){
	    if(!(oValue instanceof String[])){
		throw new OiscuTextException("S_VALUETYPE_MISMATCH");
	    }
	}
        // Only a different value counts as a modification. Storing an equal value does not mark
        // the component changed.
        if(m_oValue == null || !m_oValue.equals(oValue)){ 
	    m_oValue = oValue;
	    identifierModified();
	}

    }

    public Object getValue() { return m_oValue; }

    
    /****************************************************************
     * setName
     *
     * Set the name of the variable + Fire appropriate events
     *
     * PARAMETERS:
     *	sName - new name of the variable
     *
     * RETURNS:
     *	nothing.
     *
     * THROWS:
     *	OiscuTextException if name is invalid. OiscuCantModifyObjectExcpn if
     *  any object doesn't want to go along with name change.
     *
     ****************************************************************/
    public void setName(String sName)
	throws OiscuTextException, OiscuCantModifyObjectExcpn {
        // Name syntax is checked before anything is touched, so an invalid name leaves the
        // variable unchanged.
        validateName(sName); //check name syntax
        // A null name is treated as empty, so the equals test below cannot fail on null.
        if (m_sIdentifierName == null) {
            m_sIdentifierName = new String("");
        }
        if (!m_sIdentifierName.equals(sName)) {
            // Observers are asked with event 601 before any state changes. An observer that
            // refuses throws, and the old name stays in place everywhere.
            notifyObservers(601,
                            sName); //check with observers.
            String sOldName = m_sIdentifierName;
            // Observation is dropped under the old name here and set up again after the identifier
            // manager and the observers have seen the new one. Reordering these steps would leave
            // registrations keyed to a stale name.
            if (m_oComp != null) {
                registerObserver(m_oComp,
                                 false);
            }
            m_sIdentifierName = new String(sName);
            if (m_oComp != null) {
                //change name in ID mgr also.
                OiscsIdentifierManager oIdentifierManager =
                        m_oComp.getIdentifierManager();
                // The identifier manager looks identifiers up by name, so it needs both the old
                // and the new name to move the entry.
                oIdentifierManager.changeIdentifierName(sOldName,
                                                        m_sIdentifierName);
                m_oLWContainer = getLWContainer();
                updateLWContainer(m_oLWContainer);
                // Every dialog, action or condition wrapper that observes this variable rewrites
                // its own reference to the new name. Only observers whose container reports one of
                // those three kinds are touched.
                if (m_vObserverList != null) {
                    for (int i = 0, isize = m_vObserverList.size();
                         i < isize; i++) {
                        OiscsIObserver obsr =
                                (OiscsIObserver)m_vObserverList.elementAt(i);
                        if (((OiscsLWContainer)obsr).isDialogWrapper()) {
                            OiscfDialogWrapper odw =
                                    (OiscfDialogWrapper)((OiscsLWContainer)obsr).getHWRef();
                            odw.handleRefIdNameChange();
                        }
                        else if (((OiscsLWContainer)obsr).isActionWrapper()) {
                            OiscfActionWrapper oaw =
                                    (OiscfActionWrapper)((OiscsLWContainer)obsr).getHWRef();
                            oaw.handleRefIdNameChange();
                        }
                        else if (((OiscsLWContainer)obsr).isConditionWrapper()) {
                            OiscfConditionWrapper ocw =
                                    (OiscfConditionWrapper)((OiscsLWContainer)obsr).getHWRef();
                            ocw.handleRefIdNameChange();
                        }
                    }
                }
                //re-register itself
                registerObserver(m_oComp,
                                 true);
                // Keeps the implicit description constant's name following the variable's name.
                if (m_oTranslatableDesc != null) {
                    OiscsIdentifierManager.setDescriptionName(m_oTranslatableDesc,
                                                              sName);
                }
            }
            identifierModified();
            if (m_oComp != null) {
                //update component change manager.
                OiscsComponentChangeManager oCompChngMgr =
                        m_oComp.getComponentChangeManager();
                if (oCompChngMgr != null) {
                    try{
                    // These four change categories are registered for every rename with a
                    // component attached. A registration failure only prints a stack trace, and
                    // the rename is not undone.
                    oCompChngMgr.registerChange(OiscsComponentChangeManager.CONFIG_TOOLS, OiscsComponentChangeManager.MODIFIED);
                    oCompChngMgr.registerChange(OiscsComponentChangeManager.FILE_MAP, OiscsComponentChangeManager.MODIFIED);
                    oCompChngMgr.registerChange(OiscsComponentChangeManager.FLOW, OiscsComponentChangeManager.MODIFIED);
                    oCompChngMgr.registerChange(OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED);
                    } catch (OiscuTextException ex) {
                        new Throwable().printStackTrace();
                    }
                }
            }
        }
    }
    
    /**
     * This method sets the calculation method of the variable
     *
     * @return  none
     * @param   oCalcMethod variable calculation
     */
    public void setCalcMethod(OiscuFlow oCalcMethod) {
            setCalcMethod(oCalcMethod,null);
    }
    
    /**
     * This method sets the calculation method of the variable. The text information is
     * passed as a parameter. This is used by text parsing.
     *
     * @return  none
     * @param   oCalcMethod variable calculation method
     * @param   sCalcText calculation text
     */
    public void setCalcMethod(OiscuFlow oCalcMethod,String sCalcText) {
      // Nothing happens when the new flow equals the current one. A null current flow always
      // counts as a change.
      if (m_oCalcMethod == null || !m_oCalcMethod.equals(oCalcMethod)) {
        // The variable is marked modified only when an empty or null flow becomes a non-empty one.
        // Replacing one non-empty flow with another does not mark it here.
        boolean bMarkDirty = false;
        if ( (m_oCalcMethod == null || m_oCalcMethod.size() == 0) &&
             (oCalcMethod != null && oCalcMethod.size() > 0)) {
          bMarkDirty = true;
        }
        // Observation is dropped before the flow is replaced and added back afterwards, so the
        // observers follow what the new flow references.
        registerObserver(m_oComp, false);
        // The text is set before the flow is stored. setCalculationText marks the variable dirty,
        // so the next createFlowItems reparses this text and may replace the flow stored below.
        if(sCalcText != null)
            setCalculationText(sCalcText);
        m_oCalcMethod = oCalcMethod;
        if (oCalcMethod != null) {
          Vector oNewConsts = new Vector(5, 5);
          OiscuHelper.getConstantsUsedInMethod(oNewConsts, oCalcMethod);
          // Needs an attached component whenever the new flow is non-null; m_oComp is dereferenced
          // without a check.
          m_oComp.getIdentifierManager().updateConstantsList(oNewConsts);
          //keep the query wrappers list in line with a flow set directly by clients
          createDummyWrappersList();
        }
        registerObserver(m_oComp, true);
        if (bMarkDirty)
          identifierModified();
      }
    }

    /**
     * This method returns the calculation method associated with the variable
     *
     * @return  OiscuFlow variable calculation method
     */
    public OiscuFlow getCalcMethod() { return m_oCalcMethod; }

    /**
     * This method sets the validation method of the variable
     *
     * @return  none
     * @param   oValidationMethod variable validation method
     */
    public void setValidationMethod(OiscuFlow oValidationMethod){
	    setValidationMethod(oValidationMethod,null);
    }

    /**
     * This method sets the validation method of the variable. The text information is
     * passed as a parameter. This is used by text parsing.
     *
     * @return  none
     * @param   oValidationMethod variable validation method
     * @param   sValidationText validation text
     */
    public void setValidationMethod(OiscuFlow oValidationMethod,String sValidationText){
		
        if (m_oValidationMethod == null ||
            !(m_oValidationMethod.equals(oValidationMethod))) {
          boolean bMarkDirty = false;
          if ( (m_oValidationMethod == null || m_oValidationMethod.size() == 0) &&
               (oValidationMethod != null && oValidationMethod.size() > 0)) {
            bMarkDirty = true;
          }
          registerObserver(m_oComp, false);
          // Unlike setCalcMethod, the flow is stored before the text is set. The change of text
          // still marks the variable dirty through setValidationText.
          m_oValidationMethod = oValidationMethod;
          if(sValidationText != null)
                setValidationText(sValidationText);
          if (oValidationMethod != null) {
            Vector oNewConsts = new Vector(5, 5);
            OiscuHelper.getConstantsUsedInMethod(oNewConsts, oValidationMethod);
            m_oComp.getIdentifierManager().updateConstantsList(oNewConsts);
            //keep the query wrappers list in line with a flow set directly by clients
            createDummyWrappersList();
          }
          registerObserver(m_oComp, true);
          if (bMarkDirty)
            identifierModified();
        }
    }
    
    /**
     * This method returns the validation method associated with the variable
     *
     * @return  OiscuFlow variable validation method
     */
    public OiscuFlow getValidationMethod() { return m_oValidationMethod; }

   /**
   * This method sets the export status of the variable
   *
   * @param   bExport export flag
   * @return  none
   */
    public void setExported(boolean bExport)
    throws OiscuCantModifyObjectExcpn {
        // Observers get event 603 before the new value is committed. One that refuses throws, and
        // the flag stays as it was.
        if(m_bExport != bExport){
	    /* notify observers. */
	    notifyObservers(603,
	    		new Boolean(bExport));
	    /* commit the change. */
            m_bExport = bExport;
            setIsPublicSpecified(true);
            identifierModified();
	}
    }

    /**
     * This method returns the export flag
     *
     * @return  boolean - true if variable's export flag is set, false otherwise
     */
    public boolean isExported() { return m_bExport; }

    /**
     * This method returns the list of referenced variables
     *
     * @return  OiscuUniqueVector - list of referenced variables
     */
    public OiscuUniqueVector getReferencedVariablesList() {
      createFlowItems(m_oComp);
      setReferencedVariablesList();
      return m_vRefVariables;
    }
    
    public void setReferencedVariablesList() {

      // Rebuilt from scratch on every call, from both flows. Flows that were not yet regenerated
      // give the references of the cached flows.
      m_vRefVariables = new OiscuUniqueVector(
                "oracle.sysman.ois.oisc.oiscs.OiscsVariable");

      // The left-hand side of every assignment counts as a reference as well as the identifiers in
      // the expressions.
      addRefVarsFromMethod(m_vRefVariables, m_oCalcMethod);
      addRefVarsFromMethod(m_vRefVariables, m_oValidationMethod);
      //need to do this to avoid loop
      m_vRefVariables.removeElement(this);
    }

  /**
   * This method gets the list of reference variables from the flow given
   *
   * @return  none
   * @param   vrefvars - vector for putting references from flow.
   * @param   omethod - flow
   */
    protected void addRefVarsFromMethod(OiscuUniqueVector vrefvars,  OiscuFlow
                                        omethod){
          if (omethod != null) {
            OiscuIterator iter = new OiscuIterator(omethod);
            Object o = iter.getFirstBlock();

            OiscuExpression oExprn = null;

                  // oExprn is kept from one block to the next, so a block that sets no expression
                  // sends the previous block's expression to getRefVars again.
                  for (; o != null; o = iter.getNextBlock()) {
                    if(o instanceof OiscfLocal){
                          OiscfLocal loc = (OiscfLocal)o;
                          Object value = loc.getValue();
                          if(loc.getObjectType() == 0
                           && value != null && value instanceof OiscuExpression)
                                oExprn = (OiscuExpression)value;
                    }

                    if (o instanceof OiscfConditionWrapper) {
                          oExprn = ((OiscfConditionWrapper)o).getCondition();
                    }
                    else if (o instanceof OiscfCalcElem)
                    {
                          oExprn = ((OiscfCalcElem)o).getRhs();
                          // the assigned variable is a reference too
                          OiscfCalcElem oCalcElem = (OiscfCalcElem) o;
                          if ( oCalcElem.getLhs() != null )
                          {
                               try
                               {
                                   vrefvars.addElement ( ((OiscfCalcElem)o).getLhs() );
                               }
                               catch ( OiscuCannotAddException e ) {}
                          }


                    }
                    else if (o instanceof OiscuReturnBlock) {
                          oExprn = ((OiscuReturnBlock)o).getExpression();
                    }
                    if(oExprn != null)
                      oExprn.getRefVars(m_oComp, vrefvars);
                  }
          }
    }
    
    /**
     * This method returns list of all the variables referenced by this variable
     *
     * @param   vRefVars OiscuUniqueVector object for putting all the variables
     *          referenced by this object.
     * @return  none
     */
    public void getAllRefVarsList(OiscuUniqueVector vRefVars){
        // A null argument gets a local list that the caller never sees. Pass a list to receive the
        // results.
        if(vRefVars == null) {
           vRefVars  = new OiscuUniqueVector(
                "oracle.sysman.ois.oisc.oiscs.OiscsVariable", 5, 5);
        }
        // Works from m_vRefVariables as last built. It returns nothing until
        // setReferencedVariablesList or getReferencedVariablesList has run for this variable.
        if(m_vRefVariables == null) return;
	for(int i = 0; i < m_vRefVariables.size(); i++){
	    try{
		// The recursive call comes after addElement inside the try. When addElement throws for a
		// variable, that variable's own references are not walked again from this point.
		OiscsVariable v = (OiscsVariable)m_vRefVariables.elementAt(i);
		vRefVars.addElement(v);
		v.getAllRefVarsList(vRefVars);
	    }
	    catch(OiscuCannotAddException ex){}
	}
    }
   
 /**
   * This method returns the list of variables which can be referenced by
   * this variable from the context of the component in which this variable
   * is defined.
   *
   */
   public  OiscuUniqueVector  getCanBeReferencedList()
   {
    // Read-only variables may refer only to installer variables. Any other variable may refer to
    // every variable in the component whose transitive reference list does not already contain it,
    // which keeps references free of cycles.
    Vector v = new Vector();
    OiscuUniqueVector vCanBeRefList = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsVariable",5,5);    
    OiscsIdentifierManager idenMgr = m_oComp.getIdentifierManager();
    OiscuUniqueVector vAllVars = idenMgr.getAllVariables();
    if(isReadOnly())
    {
        OiscuUniqueVector sysVars = idenMgr.getInstallerVariables();
        int nVarCount = sysVars.size();
        for(int i = 0; i < nVarCount; i++)
        {
            OiscsVariable var = (OiscsVariable)sysVars.elementAt(i);
            if(var != this)
            {
                try
                {
                    vCanBeRefList.addElement(var);
                }catch (OiscuCannotAddException e)
                {
                
                }
            }
        }
    }
    else
    {
        // v holds one transitive reference list per variable, in the same order as vAllVars, so
        // index i in both lists means the same variable.
        int nVarCount = vAllVars.size();
        for(int i = 0 ; i <nVarCount; i++)
        v.addElement(new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsVariable"));
        for (int i=0; i < nVarCount ; i++)  {
            OiscuUniqueVector reflist =  new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsVariable",5, 5);
            ((OiscsVariable) vAllVars.elementAt(i)).getAllRefVarsList(reflist);  
            v.setElementAt(reflist, i);
        }
        for (int i=0; i < nVarCount ; i++)  {
            OiscuUniqueVector temp = (OiscuUniqueVector)v.elementAt(i);
            if (temp != null) { 
                if (vAllVars.elementAt(i) != this) {
                    // A variable that already depends on this one, directly or through others, is
                    // left out. Allowing it would close a cycle.
                    if (temp.contains(this) == false) {
                        try {
                            vCanBeRefList.addElement(vAllVars.elementAt(i));
                        } catch (OiscuCannotAddException e) { }
                    }
                }
            } else {
                if (OiscuDebug.s_debug)
                    OiscuDebug.log("reference list is null");
            }
        }
    }
    // PRE_REQUISITE is the one installer variable that may never refer to PROD_HOME.
    if(this instanceof OiscsInstallerVariable){
        if(getDisplayName().equals("PRE_REQUISITE")){
            OiscsVariable oProdHome = idenMgr.getVariable("PROD_HOME");
            vCanBeRefList.removeElement(oProdHome);
        }
    }
    return vCanBeRefList;
}

    /**
     * This method returns list of queries used by this variable
     *
     * @param   vQueriesUsed empty list to be filled up by this method
     * @return  none
     */
    public void getQueriesUsed(Vector vqueriesused) {
      // A null list returns at once without regenerating the flows.
      if (vqueriesused == null)
        return;
        createFlowItems(m_oComp);
        OiscuHelper.getQueriesUsedInMethod(vqueriesused, m_oCalcMethod);
        OiscuHelper.getQueriesUsedInMethod(vqueriesused, m_oValidationMethod);
    }
    
    /**
     * This method returns list of queries used by this variable, with the component 
     * context specified
     *
     * @param   vQueriesUsed empty list to be filled up by this method
     * @param   comp - context component of this request
     * @return  none
     */
    public void getQueriesUsed(Vector vqueriesused, OiscsInstallComponent comp) {
      if (vqueriesused == null)
        return;
        createFlowItems(comp);
        OiscuHelper.getQueriesUsedInMethod(vqueriesused, m_oCalcMethod);
        OiscuHelper.getQueriesUsedInMethod(vqueriesused, m_oValidationMethod);
    }
    
    /**
     * This method returns list of constants used by this variable
     *
     * @param   vConstants empty list to be filled up by this method
     * @return  none
     */
    public void getConstantsUsed(Vector vConstants) {
      if (vConstants == null)
        return;
        createFlowItems(m_oComp);
        OiscuHelper.getConstantsUsedInMethod(vConstants, m_oCalcMethod);
        OiscuHelper.getConstantsUsedInMethod(vConstants, m_oValidationMethod);
    }

	protected void getQueriesUsedInMethod(Vector vqueriesused, OiscuFlow omethod) {
      OiscuHelper.getQueriesUsedInMethod(vqueriesused, omethod);
    }
    
    
    public int getValidBlockCount() { return m_nValidBlock; }

    public void setValidBlockCount(int nBlock) { m_nValidBlock = nBlock; }

    public int getCalcBlockCount() { return m_nCalcBlock; }
    
    public void setCalcBlockCount(int nBlock) { m_nCalcBlock = nBlock; }

    /**
     * This method is used to compare whether two variables are the same.
     *
     * @return  boolean variable indicating whether the two variables are the same
     * @param   o a OiscsVariable object
     */
    public boolean equals(Object o) {
      if (o == null)
        return false;
      if (!(o instanceof OiscsVariable))
        return false;

        // Two variables are equal when their names match ignoring case, so "Abc" and "ABC" are the
        // same variable here.
        return ((OiscsVariable)o).getName().equalsIgnoreCase(getName());
    }
    
    /**********************************************************************
     * verify
     *
     * Verifies that the variable definition is correct -> see OiscsIdentifier.
     *
     * PARAMETERS:
     *	oHint - the install component.
     *  plats - PLATFORM list 
     *	ml - List for messages.
     *  aiFdbk - error and warning counts.
     *
     * RETURNS:
     *	nothing.
     *
     * THROWS:
     *	OiscmAbortException if the operation was cancelled.
     *
     ********************************************************************/
  public void verify(Object oHint, int[] plats, OiscgIMessageListener ml,
                       int[] aiFdbk,OiscmThreadStatus oThreadStatus)
        throws OiscmAbortException {
        //throw exception if cancel button was pressed
        oThreadStatus.canContinue();

        if (OiscuDebug.s_debug) {
            Object[] info = {
                            getName()};

            String sInfo = MessageFormat.format(OisrbResourceLoader.getString("S_VERIFYING_VARIABLE"),
                                                info);
            OiscuErrorInformation oInfo =
                    new OiscuErrorInformation(this, OiscuErrorInformation.INFORMATION,
                                              sInfo);
            OiscuHelper.logError(oInfo, ml, aiFdbk);
        }
        
        //need a warning if desc > 80 chars
        String strDesc = getTranslatableDescription();
        // A description with any line longer than 80 characters raises a warning and does not stop
        // verification.
        boolean bFlag = false;
        if (strDesc != null) {
            bFlag = checkVarDescriptionLength(strDesc);
        }

        if (bFlag == true) {
            Object[] info = {
                            getName()};
            String sInfo =
                MessageFormat.format(OisrbResourceLoader.getString("S_VARIABLE_DESC_LENGTH"),
                                     info);
            OiscuErrorInformation err =
                new OiscuErrorInformation(this, OiscuErrorInformation.WARNING,
                                          sInfo);
            OiscuHelper.logError(err, ml, aiFdbk);
        }
        //define Calc and Validation methods as well as call super verify
        super.verify(oHint, plats, ml, aiFdbk,oThreadStatus);
        
        // An exported variable needs a description. A missing one and a blank one each raise the
        // same error at severity 0, through the two checks below.
        if (m_bExport && getTranslatableDescription()==null){
            Object[] info = {
                            getName()};
            String sInfo = MessageFormat.format(OisrbResourceLoader.getString("S_VARIABLE_NO_DESC_SPECIFIED"),
                                                info);
             OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR,sInfo);
            OiscuHelper.logError(err, ml, aiFdbk);
        }
        if (getTranslatableDescription()!=null && m_bExport && getTranslatableDescription().trim().length()==0){
                Object[] info = {
                            getName()};
            String sInfo = MessageFormat.format(OisrbResourceLoader.getString("S_VARIABLE_NO_DESC_SPECIFIED"),
                                                info);
             OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR,sInfo);
            OiscuHelper.logError(err, ml, aiFdbk);
        
        }

        verifyCalcValidationMethods(oHint, plats, ml, aiFdbk,oThreadStatus);
    }
    
    /**
     * This method verifies whether the oih representation is correct
     *
     * @return  none
     * @param   oHint
     * @param   plats platform list for the object used in Verification
     * @param   ml message list to log errors
     * @param   aiFdbk to add update the error counts
     */
    public void verifyInstallerVariable(Object oHint, int[] plats, OiscgIMessageListener ml,
                       int[] aiFdbk,OiscmThreadStatus oThreadStatus)
        throws OiscmAbortException {
        // Variables flagged with setIgnoreAtVerify(true) are skipped completely, including the
        // cancellation check.
        if ( m_bIgnoreAtVerify )
            return;
        //throw exception if cancel button was pressed
        oThreadStatus.canContinue();

        if (OiscuDebug.s_debug){
            Object[] info = { getName() };
            String sInfo = MessageFormat.format(OisrbResourceLoader.getString("S_VERIFYING_VARIABLE"), info);
            OiscuErrorInformation oInfo = new OiscuErrorInformation(this,OiscuErrorInformation.INFORMATION, sInfo);
            OiscuHelper.logError(oInfo, ml, aiFdbk);
        }
        
                   
        //define Calc and Validation methods as well as call super verify
        super.verify(oHint, plats, ml, aiFdbk,oThreadStatus);
        verifyCalcValidationMethods(oHint, plats, ml, aiFdbk,oThreadStatus);

    }
    
    /*
     * This method checks to see if the variable attribute is to be 
     * generated into the response file.
     *
     * @param none
     * @return boolean
     */
    public boolean toGenerate() {
        // True only for an exported variable that some observing dialog wrapper uses as an in/out
        // property, matched by name ignoring case. The break leaves only the innermost loop.
        boolean bFlag = false;
        
        if ( isExported() ) {
            int iSize = 0;
            if( m_vObserverList != null )
                iSize = m_vObserverList.size();
            
            for ( int i = 0 ; i < iSize ; i++ ) {
                OiscsLWContainer oLWCont = (OiscsLWContainer) m_vObserverList.elementAt(i);
                if ( oLWCont.isDialogWrapper() ) {                    
                    Object oHWRef = oLWCont.getHWRef();
                    OiscfDialogWrapper oDlgWrapper = (OiscfDialogWrapper)oHWRef;
                    int kSize = oDlgWrapper.getSize();
                    for ( int k = 0 ; k < kSize ; k++ ) {
                        OiscfPropertyValue oPV = oDlgWrapper.getProperty(k);
                        if ( oPV.getInOut() ) {
                            Vector vVect;
                            OiscsVariable oVar;
                            OiscuExpression oExp = (OiscuExpression) oPV.getValue();
                            if ( oExp != null ) {
                                vVect = oExp.getValue();
                                if ( vVect != null) {
                                    for( int idx = 0 ; idx  < vVect.size(); idx++ ) {
                                        oVar = (OiscsVariable)vVect.elementAt(idx);
                                        if ( oVar.getName().equalsIgnoreCase(getName()) ) {
                                            bFlag = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return bFlag;
    }
      
    /**
    * This method replaces the escaped '\n', '\r' and '\t' strings of the original 
    * string with the corresponding characters.
    * @return String
    */
   private String removeNewLineString(String sValue) {
       if (null == sValue) return sValue;
       
        // The rewrite runs only when the text contains an escaped \n, \r or \t. A text without
        // them comes back unchanged, even if it holds real line breaks.
        if ((sValue.indexOf("\\n") != -1) || (sValue.indexOf("\\r") != -1) || (sValue.indexOf("\\t") != -1)) {
            
            char c;
            int n = sValue.length();
            StringBuffer formattedValue = new StringBuffer(n);

            for (int i = 0; i < n; i++) { 
                if ((c = sValue.charAt(i)) == '\n') formattedValue.append("\\n");
                else if (sValue.charAt(i) == '\r') formattedValue.append("\\r");
                else if ((sValue.charAt(i) == '\\') && (i + 1 < n) && (sValue.charAt(i+1) == 'n')) {
                    formattedValue.append("\n");
                    i++;
                }
                else if((sValue.charAt(i) == '\\') && (i + 1 < n) && (sValue.charAt(i+1) == 'r')) {
                    formattedValue.append("\r");
                    i++;
                }
                else if((sValue.charAt(i) == '\\') && (i + 1 < n) && (sValue.charAt(i+1) == 't')) {
                    formattedValue.append("\t");
                    i++;

                }
                else formattedValue.append(c);
            }
            sValue =  formattedValue.toString();                                   
        }   
        return sValue;
   }
    
    //this method checks the width of the variable description and returns a boolean value accordingly.
    //If any line of the desc is longer than 80 returns true else returns false.
    private boolean checkVarDescriptionLength(String strVarDesc) {

        // Counts characters per line split on '\n'. A '\r' before the '\n' counts toward the line,
        // and empty lines are skipped by StringTokenizer.
        boolean bFlag = false;
        if(strVarDesc.indexOf("\n")!=-1) {
            StringTokenizer strTk = new StringTokenizer(strVarDesc, "\n");
            String sLine;
            while(strTk.hasMoreElements()) {
                sLine = strTk.nextToken();
                if(sLine.length() > 80) {
                    bFlag = true;
                    break;
                }
            }
        }
        else {
            // Without a newline the whole text is one line. Example: 81 characters gives true, 80
            // gives false.
            if(strVarDesc.length() > 80)
                bFlag = true;   
        }
        return bFlag;
    }


    /**
     * This method verifies whether the oih representation of the calc and validation
     * methods are correct
     *
     * @param   oHint InstallComponent
     */

    protected void verifyCalcValidationMethods(Object oHint, int[] plats, OiscgIMessageListener ml,
                       int[] aiFdbk,OiscmThreadStatus oThreadStatus)
        throws OiscmAbortException {
        oThreadStatus.canContinue();

        Object[] info = {getName()};
        OiscsInstallComponent comp = (OiscsInstallComponent )oHint;
        
        // Blank or null texts are not parsed at all, so they never produce errors or replace the
        // existing flows.
        if ( m_szCalculation != null  && m_szCalculation.trim().length() > 0 ) {
            if ( OiscuDebug.s_debug ) {
                String sInfo = MessageFormat.format(OisrbResourceLoader.getString("S_VERIFYING_VARIABLE_CALCULATION"), info);
                OiscuErrorInformation oInfo =
                        new OiscuErrorInformation(this,OiscuErrorInformation.INFORMATION,
                                                  sInfo);
                OiscuHelper.logError(oInfo, ml, aiFdbk);
            }
            verifyFlowString(comp,4,ml,aiFdbk);
        }
        if ( m_szValidation != null && m_szValidation.trim().length() > 0 ) {
            if ( OiscuDebug.s_debug ) {
                String sInfo = MessageFormat.format(OisrbResourceLoader.getString("S_VERIFYING_VARIABLE_VALIDATION"), info);
                OiscuErrorInformation oInfo = new OiscuErrorInformation(this,OiscuErrorInformation.INFORMATION, sInfo);
                OiscuHelper.logError(oInfo, ml, aiFdbk);
            }
            verifyFlowString(comp,5,ml,aiFdbk);    
        }            
    }

    
    
    /**
     * flowType 4 parses the calculation text against the variable's own type. Any other value
     * parses the validation text, which must give a value of type 3.
     */
    private void verifyFlowString(OiscsInstallComponent comp,int flowType, OiscgIMessageListener ml,int[] aiFdbk ){

        OiscpALTokenManager oLexicalAnalyser = new OiscpALTokenManager(new OiscpCharCollector());
        OiscpALTokenSupplier supplier = new OiscpALTokenSupplier(null);
        // The third argument is false only for a calculation.
        OiscpALParser parser = new OiscpALParser(comp, this 
                , (flowType == 4 ? false : true)
                ,null
                , (flowType == 4?getType():3) 
                                                ,supplier,ml);

        try { 

            Vector tokens =  oLexicalAnalyser.processData(flowType == 4?m_szCalculation : m_szValidation);
            supplier.setData(tokens);
            //set recovery info
            if( m_vDummyQueryWrappersList != null && m_vDummyQueryWrappersList.size() > 0 ) {
                Hashtable oOldLibInfo = getOldLibInfo();
                parser.setRecoveryInfo(oOldLibInfo,m_vDummyQueryWrappersList.elements());            
            }
            
            // setCalcMethod with a parsed flow also registers observers and updates the constants
            // list, so verification has those side effects as well as reporting.
            if ( flowType == 4 ) {
                setCalcMethod(parser.Code(null));
            } else {
                // A validation text may refer to the variable being validated, except on installer
                // variables.
                if ( !(this instanceof OiscsInstallerVariable ) ) {//allow current variable 
                    //as it can be locally defined
                    parser.setVariable(this);
                    parser.setAllowCurrentVariable(true);
                }
                setValidationMethod(parser.Code(null));
            }
        } catch(OiscuFatalException e) { String sMsg = m_sIdentifierName + " : " + e.getMessage();
            OiscuErrorInformation err = new OiscuErrorInformation(this,OiscuErrorInformation.ERROR, sMsg);
            OiscuHelper.logError(err, ml, aiFdbk);

            //parsing/lexical errors
        } catch(oracle.sysman.ois.oisc.oiscp.ParseException e) { String sMsg = m_sIdentifierName + " : " + e.getMessage();
            OiscuErrorInformation err = new OiscuErrorInformation(this,OiscuErrorInformation.ERROR, sMsg);
            OiscuHelper.logError(err, ml, aiFdbk);
        } catch (oracle.sysman.ois.oisc.oiscp.TokenMgrError  e) { String sMsg = m_sIdentifierName + " : " + e.getMessage();
            OiscuErrorInformation err = new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,sMsg);
            OiscuHelper.logError(err, ml, aiFdbk);
        }
        // aiFdbk, when supplied with exactly two entries, holds the error count at index 0 and the
        // warning count at index 1. The parser's counts are added even after an exception was
        // logged.
        if (aiFdbk != null && aiFdbk.length == 2) {
            aiFdbk[0] += parser.getErrors();
            aiFdbk[1] += parser.getWarnings();
        }       
        // The flows were just rebuilt from the texts, so createFlowItems has nothing to redo until
        // the next change.
        m_bIdentifierModified = false;
    }
         
    /**
    ** This method doesn't do anything for variables.
    */
    public void cleanup(){}

  
  /**
  * This method returns the calculation block local variables associated
  * with this variable
  *
  * @return  OiscuUniqueVector
  */
    public   OiscuUniqueVector getCalcLocalVariables(){
      if (m_oCalcLocalVariables == null) {
        m_oCalcLocalVariables =
            new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscf.OiscfLocal");
      }
      return m_oCalcLocalVariables;
    }

    /**
     * This method sets this variable as read-only
     *
     * @return  none
     */
    public void enableReadOnly(boolean bRO){
        // Read-only is pushed down to the lightweight identifier as RHS-only. isReadOnly is true
        // when either side is set.
        m_bReadOnly = bRO;   
        OiscsLWIdentifier m_oLWIdentifier = getLWIdentifier();
        m_oLWIdentifier.setRHSOnly(bRO);
    }

   /**
    * This method returns true if this variable is read-only
    *
    * @return  boolean
    */
    public boolean isReadOnly() { return m_bReadOnly || getLWIdentifier().isRHSOnly();}

    /**
     * This method returns true is the flow specified is the default validation
     * text
     *
     * @return  boolean
     * @param   oComp Installcomponent
     * @param   oFlow oscuflow object containing the flow text
     */
    public static boolean isDefaultValidation(OiscsInstallComponent oComp,OiscuFlow oFlow){
        // Compares editable text ignoring case. A null flow is never the default.
        if ( oFlow == null )
            return false;            
        String sText = new OiscpTokenizer().getEditableString(oFlow);
        OiscuFlow oDefFlow = createDefaultValidation();
        String sDefText = new OiscpTokenizer().getEditableString(oDefFlow);
        return sText.equalsIgnoreCase(sDefText);
    }
    
    
   /**
     * This method returns default validation text
     *
     * @return  String
     */
  
    public static String getDefaultValidationText() {
        String sMsg = new String();
        sMsg = "String s_errMsg = \"Error setting variable.\";\n";
        sMsg += "return true;";
        return sMsg;
    }

 /**
  * This method returns default calculation text
  *
  */

    public static String getDefaultCalculationText(OiscsInstallComponent argComponent) {
        // For internal name abc this is "return ORACLE_HOME + " followed by "/abc" as quoted by
        // padWithQuotes, then ";". The NOH and ApplTop variants differ only in the leading
        // variable.
        String strCalcText = "return ORACLE_HOME + ";
        strCalcText = strCalcText + 
            OiscuHelper.padWithQuotes("/"+
                argComponent.getInternalName());
        strCalcText = strCalcText + ";";
        return strCalcText;
    }
  
 /**
  * This method returns default calculation text
  *
  */

    public static String getDefaultCalculationNOHText(OiscsInstallComponent argComponent) {
         String strCalcText = "return INVENTORY_LOCATION + ";
        strCalcText = strCalcText + 
            OiscuHelper.padWithQuotes("/"+
                argComponent.getInternalName());
        strCalcText = strCalcText + ";";
        return strCalcText;
    }
  
    public static String getDefaultCalculationApplTopText(OiscsInstallComponent argComponent) {
         String strCalcText = "return APPLTOP + ";
        strCalcText = strCalcText + 
            OiscuHelper.padWithQuotes("/"+
                argComponent.getInternalName());
        strCalcText = strCalcText + ";";
        return strCalcText;
    }
  
 /**
  * This method returns default calculation text
  *
  */

    public static String getDefaultPreReqCalculationText() {
  
        String strCalcText =  "String s_errMsg = \"Error during pre-requisite calculation.\";\n";
     
         strCalcText =strCalcText+  "return true;";  
        
        return strCalcText;
    }
  
    
    
    /**
     * This method returns default validation method
     *
     * @return  OiscuFlow object
     */

    public static OiscuFlow createDefaultValidation(){

        // Builds the flow form of getDefaultValidationText. It is a local s_errMsg holding the
        // quoted default message, followed by a return block that yields true.
        OiscuFlow validMethod = new OiscuFlow();
        OiscfLocal sErrMsgHolder = new OiscfLocal();
        sErrMsgHolder.setName(S_ERRORMSGHOLDER);
        sErrMsgHolder.setValue(S_ERRORMSG_DEFAULT);
        sErrMsgHolder.setType(OiscpALParser.TYPE_STRING,0);
        try {
            validMethod.insertBlock(sErrMsgHolder, false,null);
        } catch( OiscuTextException ex){ }
        OiscuReturnBlock newLastBlock = new OiscuReturnBlock("return block");
        OiscuExpression exp = new OiscuExpression();
        newLastBlock.setExpression(exp);
        exp.setType(OiscpALParser.TYPE_BOOLEAN);	

        OiscfLocal defValue = new OiscfLocal();
        defValue.setValue(new Boolean(true));
        defValue.setType(OiscpALParser.TYPE_BOOLEAN,1);
        exp.insertAt(defValue,0);
        try {
            validMethod.insertBlock(newLastBlock,false,sErrMsgHolder);
        } catch( OiscuTextException ex){ }

        return validMethod;
    }
  
  /**
  * This method creates default return expression 
  *
  * @exception OiscuTextException if block couldn't be inserted at final 
  * location
  */
 
  public void createDefaultReturn() throws OiscuTextException {
       
      // A null flow is replaced by a local empty one. A flow that already has content, or ends in
      // a return block, is left as it is.
      OiscuFlow calcMethod = getCalcMethod();  
      
      if(calcMethod == null)
        calcMethod = new OiscuFlow();
      
      if (calcMethod.getFlowSize() > 0) {
        return;
      }
      OiscfIBlock lastBlock = calcMethod.getLastBlock();
      if(lastBlock instanceof OiscuReturnBlock) {
        return;
      }
      
      OiscuReturnBlock newLastBlock = new OiscuReturnBlock("return block");
      OiscuExpression exp = new OiscuExpression();
      newLastBlock.setExpression(exp);
      exp.setType(getType());
      OiscfLocal defValue = new OiscfLocal();
      // The default returned value depends on the type: true for 3, 0 for 2, an empty String for 1
      // and an empty String[] for 4. Any other type adds nothing.
      switch(getType())
      {
      case OiscsIdentifier.BOOL:
        defValue.setValue(new Boolean(true));
        defValue.setType(OiscpALParser.TYPE_BOOLEAN,1);
        break;
      case OiscsIdentifier.NUMBER:
        defValue.setValue(new Integer(0));
        defValue.setType(OiscpALParser.TYPE_NUMBER,1);
        break;
      case OiscsIdentifier.STRING:
        defValue.setValue(new String());
        defValue.setType(OiscpALParser.TYPE_STRING,1);
        break;	
      case OiscsIdentifier.STRINGLIST:
        defValue.setValue(new String[0]);
        defValue.setType(OiscpALParser.TYPE_STRINGLIST,1);
        break;
      default: return;
      }
      exp.insertAt(defValue,0);
      calcMethod.insertBlock(newLastBlock,false,null);
   }
   /**
     * Can Delete determines whether it is OK to delete the variable. This method is
     * called if only the user wants to just check whether the variable can be deleted.
     * If this operation fails due to some reason, then this method generates an exception
     * with specific errors from various objects which don't want to proceed with the
     * deletion.
     *
     * PARAMETERS:
     *	none
     *
     * RETURNS:
     *	none
     *
     * THROWS:
     *	OiscuCantModifyObjectExcpn - This exception contains the list of errors which
     *  prevents deletion of this variable.
     *
     **********************************************************************/
   public void canDelete()
   throws OiscuCantModifyObjectExcpn {

        // Deletion is refused outright while any dependee association exists. Otherwise observers
        // get event 600, and any of them can refuse by throwing.
        if( (m_oVariableAssocs != null ) && (m_oVariableAssocs.size() > 0) ) {
            final Vector vErrorList = new Vector(1,1);
            final OiscuErrorInformation oErrorInfo
                    = new OiscuErrorInformation(this,OiscuErrorInformation.ERROR,OisrbResourceLoader.getString("S_CHILD_CMP_VARIABLES_REFERENCED"));
            
            vErrorList.addElement(oErrorInfo);
            throw new OiscuCantModifyObjectExcpn(vErrorList);
        }
        
        //send notifications to other objects.
        notifyObservers(600, null);

    }
   
   /**
    * Only events 600, 699, 601, 602 and 800 are acted on; others pass silently.
    */
   public void propertyChanging(int propname, Object old, Object newValue)
	throws OiscuCantChngPropExcpn {
	switch(propname){
	case 600:
	case 699:
	    // A referenced variable or constant may not be deleted. The description constant is
	    // protected only while this variable is still held by the identifier manager.
	    if(old instanceof OiscsVariable)
		throw new OiscuCantChngPropExcpn(getDisplayName()+": "+OisrbResourceLoader.getString("S_VARIABLE_BEING_REFERENCED"));
	    else if(old instanceof OiscsConstant)
		throw new OiscuCantChngPropExcpn(getDisplayName()+": "+OisrbResourceLoader.getString("S_CONSTANT_BEING_REFERENCED"));
        else if(old == m_oTranslatableDesc ) {
            
            if (m_oComp.getIdentifierManager().containsIdentifier(this)) {
                throw new OiscuCantChngPropExcpn(getDisplayName()+": "+OisrbResourceLoader.getString("S_CONSTANT_BEING_REFERENCED"));
            }
        }
	    break;
	case 601:
	    // A rename of a referenced identifier is carried into this variable's stored texts.
	    changingIdenName((OiscsIdentifier)old, (String)newValue);
	    break;
	case 602:
	    changingIdenType((OiscsIdentifier)old, ((Integer)newValue).intValue());
	    break;
        case 800:
            changingAliasName((String)old,(String)newValue);
            break;
	}
   }

   public void changingAliasName(String oldAlias,String newAlias)
          throws OiscuCantChngPropExcpn {
        //alias changes are handled in the texts, just like name changes
        String szCalc = changeAliasNameInText(getCalculationText(),
                                              oldAlias, newAlias);
        String szValid = changeAliasNameInText(getValidationText(),
                                               oldAlias, newAlias);
        setCalculationText(szCalc);
        setValidationText(szValid);
    }
    
    public String changeAliasNameInText(String szText,String oldAlias,String newAlias) throws OiscuCantChngPropExcpn {
        if (szText == null) return szText;
         Vector vTkns = new Vector();
        OiscpALTokenManager oLexicalAnalyzer = new OiscpALTokenManager(new OiscpCharCollector());
        vTkns = oLexicalAnalyzer.processData(szText);
        int iSize = vTkns.size();
        // A text with no tokens comes back unchanged.
        if (iSize == 0) {
            return szText;
        }
        Vector newTkns = new Vector();
        for (int i = 0 ; i < iSize ; i++ ) {
            boolean bAliasFound = false;
            OiscpLibUserToken repTkn= new OiscpLibUserToken(OiscpALParserTokenManager.LIB_NAME,"");
            Object o = vTkns.elementAt(i);
            if ( o instanceof OiscpLibUserToken) {
               OiscpLibUserToken oTkn = (OiscpLibUserToken) o;
               String szLibraryName  = oTkn.getLibraryName();
               String szName = oTkn.getName();
               // The library name is matched without regard to case. The replacement token is
               // built as newAlias.name, so only the alias part changes.
               if ( (oldAlias.equalsIgnoreCase(szLibraryName)) ) {
                    repTkn = new OiscpLibUserToken(OiscpALParserTokenManager.LIB_NAME,  newAlias + "." + szName);
                    bAliasFound = true;
               }
            }
            if (bAliasFound) {
                newTkns.addElement(repTkn);
            } else {
                newTkns.addElement(vTkns.elementAt(i));
            }   
        }
        String sText = new String("");
        // The text is rebuilt by joining each token's textual form. Spacing therefore comes from
        // the tokens, and not from the original text.
        for (int j = 0; j < iSize; j++) {
            sText = sText + ((OiscpToken)newTkns.elementAt(j)).textualize();
        }
        return sText;
    } 

    protected void changingIdenName(OiscsIdentifier v, String name) throws OiscuCantChngPropExcpn{
        if (m_szCalculation != null && m_szCalculation.trim().length() > 0 ) {
            // The calculation text is rewritten only after modifyObserversList has built
            // vCompVarLocal, and not when the renamed identifier is a local whose expression had
            // compilation errors. The validation text is always rewritten.
            if ( vCompVarLocal != null && !vCompVarLocal.contains(v.getName())) {
                m_szCalculation =   OiscuHelper.changingIdenName(m_szCalculation,v.getName(),name,v);
                setIsCalcSpecified(true);
            }
        }
        if ( m_szValidation != null && m_szValidation.trim().length() > 0 ) {
            m_szValidation = OiscuHelper.changingIdenName(m_szValidation,v.getName(),name,v);
            setIsValidationSpecified(true);
        }
        // The flag marks both texts for reparsing into flows.
        identifierModified();
    }
    
    public boolean isRefIdNameChanged() {
        return bRefIdNameChanged;
    }
        
    /**
     * Rewrites the texts from the current flows, so identifier names already changed in the flows
     * reach the stored texts. Empty flows leave their texts alone.
     */
    public void handleRefIdNameChange() {
        
        
        if ( m_oCalcMethod != null && m_oCalcMethod.size() > 0 ) {
            setCalculationText(getTextFromFlow(m_oCalcMethod));
            
        }                    
        if ( m_oValidationMethod != null  && m_oValidationMethod.size() > 0 ) {
            setValidationText(getTextFromFlow(m_oValidationMethod));
        }

        bRefIdNameChanged = false;        
    }
    
    protected void changingIdenType(OiscsIdentifier v, int type) throws OiscuCantChngPropExcpn{
	// A type change of any identifier this variable observes is refused as soon as either flow
	// exists. The error text depends on whether it is a variable or a constant.
	if(m_oCalcMethod == null && m_oValidationMethod == null)
	    return;
	String error = "";
	if(v instanceof OiscsVariable)
	    error = OisrbResourceLoader.getString("S_VARIABLE_TYPE_CHANGE_NOT_ALLOWED");
	else if(v instanceof OiscsConstant)
	    error = OisrbResourceLoader.getString("S_CONSTANT_TYPE_CHANGE_NOT_ALLOWED");
	throw new OiscuCantChngPropExcpn(error);
   }

   public boolean isExternal(){ return false; }

    /**
     * @method int[] getObservedList
     * Gets the ids of the events handled by this oibservers.
     *
     */
    public int[] getObservedList(){
	// The same static array is returned to every caller, so changing its contents changes it for
	// all variables.
	return s_aiObserve;
    }

    public void deRegisterObservers(){
	registerObserver(m_oComp, false);
    }

    /**
     * @method void registerObserver
     * Registers/Deregisters to the various subjects for advise.
     * @param oComp Component reference
     * @param bAdd boolean flag to indicate set or reset observation
     */
    public void registerObserver(OiscsInstallComponent oComp, boolean bAdd){
	// A second add while already registered first removes every earlier registration, so observers
	// are never added twice.
	if(m_bRegistered && bAdd)
	    registerObserver(oComp, false);
        if(bAdd && m_vObserverList == null) {
	    m_vObserverList = new Vector(1,                
	                        1);
        }
        
	m_oLWContainer   = getLWContainer();
      // This call also regenerates the flows when the variable is dirty and rebuilds
      // m_vRefVariables. It therefore has side effects on the flows and on the reference list.
      OiscuUniqueVector refvars = getReferencedVariablesList();
        if(refvars != null){
	    /* observe each referenced variable */
	    for(int i = 0; i < refvars.size(); i++){
	      if(bAdd){
		OiscsIdentifier v = (OiscsIdentifier)refvars.elementAt(i);
                if (v == this) {
                    v.addObserver(m_oLWContainer);
                }
	      }
	      else {
		OiscsIdentifier v = (OiscsIdentifier)refvars.elementAt(i);
		if(v == this)
		    v.removeObserver(m_oLWContainer);
	      }
	    }
        }

	// Observers for everything the calculation and validation flows refer to are added or removed
	// here. That step is skipped for a flow whose expressions have compilation errors.
	modifyObserversList(oComp,
	                    bAdd);

        /* register as observer for each group of the object */
        boolean bTextComp =  oComp.isTextInstallUnit();
        OiscsFileMap oFilemap = null;
        // For a text install unit the file groups are observed only when its file map is already
        // loaded. For any other unit the file map is always fetched.
        if(bTextComp)
        {
           if(oComp.isFilemapLoaded())
              oFilemap = oComp.getFileMap();
        }
        else
           oFilemap = oComp.getFileMap();

	if(oFilemap != null)
        {
        OiscuUniqueVector grps = oFilemap.getGroups();
	    if(grps != null)
          for(int i = 0; i < grps.size(); i++){
            OiscsFileGroup g = (OiscsFileGroup)grps.elementAt(i);
            OiscsLWContainer oLWGroup = g.getLWContainer();
            if(bAdd)
              addObserver(oLWGroup);
            else
              removeObserver(oLWGroup);
          }
        }

	/* register as the internal variable for the constant. */
	OiscsLWContainer oLWComp = oComp.getLWContainer();
	// The description constant is observed by this variable's container, and this variable is
	// observed by the component's container. Removal mirrors the add exactly.
	if(bAdd){
        if( m_oTranslatableDesc != null ) {
            m_oTranslatableDesc.addObserver(m_oLWContainer); 
        }
        addObserver(oLWComp);
	}
	else {
       if( m_oTranslatableDesc != null ) {
             m_oTranslatableDesc.removeObserver(m_oLWContainer); 
       }
       removeObserver(oLWComp);
	}

      // We need to register with query components for the variable that has
      // query references in it.
      registerCatalogItems(oComp, bAdd);

	// Records the last direction, so the next add knows it must first undo the previous
	// registration.
	m_bRegistered = bAdd;
    }


    /**
     * A query whose catalog item is absent gets a new one, but only when it has both a non-empty
     * alias and a library ID; otherwise it is skipped. This variable's container then observes
     * each item.
     */
    public void registerCatalogItems(OiscsInstallComponent oComp, boolean bAdd)
    {
      OiscfComponentCatalog occ = oComp.getComponentCatalog();
      Vector vQueries = new Vector();
      getQueriesUsed(vQueries, oComp);

      if (vQueries != null)
      {
        int iSize = vQueries.size();

        for ( int i=0; i<iSize; i++ )
        {
          OiscfQueryWrapper oqw = (OiscfQueryWrapper) vQueries.elementAt(i);
          OiscfComponentCatalogItem occi =
              occ.getCatalogItem(1,
                                 oqw.getAlias(), oqw.getLibraryID());

          /**
           * fix_me: Libraries within the same component can have a different alias. So
           * need to find a way to force a one-to-one of alias and the Library ID within
           * a component catalog.
           */
          if (occi == null){

              String szAlias = oqw.getAlias();
              OiiiLibraryID olid = oqw.getLibraryID();

              if (szAlias == null || szAlias.length() == 0 || olid == null) {
                  continue;
              } else {
                  // create a new catalog item if one is not already available.
                  occi =  new OiscfComponentCatalogItem(1,
                                                          oqw.getAlias(), oqw.getLibraryID());
                  // add the newly created catalog item to the catalog
                  try
                  {
                      occ.addLibrary(1, occi);
                  }catch(OiscuTextException e)
                  {
                    OiscuDebug.log(e);
                  }
              }
          }


          if (!bAdd)
          {
            if (occi != null)
              occi.removeObserver(getLWContainer());
          }
          else
          {
            if (occi != null)
              occi.addObserver(getLWContainer());
          }
        }
      }
    }


    /**
     * @method modifyObserversList
     * Compiles a list of objects referenced	from the calc and validation
     * flows and registers/deregisters them as subjects.
     * @param oComp Component reference
     * @param bAdd boolean flag to indicate set or reset observation
     */
    protected void modifyObserversList(OiscsInstallComponent oComp, boolean bAdd)
    {
       OiscuFlow []omethod = new OiscuFlow[2];


       createFlowItems(m_oComp);


       omethod[0] = m_oCalcMethod;
       omethod[1] = m_oValidationMethod;


       m_oLWContainer = getLWContainer();

        // The list is rebuilt on every call. It ends up holding only the local from the latest
        // flow in which a local with compilation errors was found.
        if(vCompVarLocal != null ) {
            vCompVarLocal.removeAllElements();
        } else {
            vCompVarLocal = new Vector();
        }
       
       // Index 0 is the calculation flow and index 1 the validation flow; each is handled on its
       // own.
       for(int i = 0; i < 2; i++){
          if(omethod[i] != null){
             OiscuIterator iter = new OiscuIterator(omethod[i]);
             Object o = iter.getFirstBlock();

	     OiscuExpression oExprn = null;
             
             // The first pass only looks for compilation errors and stops at the first one. When
             // one is found, the second pass, which registers observers, is skipped for that flow
             // only.
             boolean errors = false; //flag to indicate error in expression iteration.
                                     //we wouldn't add observers upon errors.

             //register local variables and component variables.

	      for(; o != null; o = iter.getNextBlock()){
	       if(o instanceof OiscfCalcElem){
		 oExprn = ((OiscfCalcElem)o).getRhs();
                  //skip over this flow while the expression has errors
                  if(oExprn.areCompilationErrorsPresent() ) {
                      errors = true;
                      break;
                  } 
               	 
               }
	       if(o instanceof OiscuReturnBlock){
		 oExprn = ((OiscuReturnBlock)o).getExpression();
                  //skip over this flow while the expression has errors
                  if(oExprn.areCompilationErrorsPresent() ) {
                      errors = true;
                      break;
                  } 
               }
                // implicitly declared local variables

                if ( o instanceof OiscfIBlock ) {
                    OiscfIBlock oBlock = (OiscfIBlock) o;
                    // Block type 10 is handled as an OiscfLocal. Only locals of object type 0
                    // whose value is an expression are checked for errors.
                    if(oBlock.getBlockType() == 10) {
                        OiscfLocal local = (OiscfLocal) oBlock;
                        if(local.getObjectType() == 0
                            && local.getValue() != null 
                            && local.getValue() instanceof  OiscuExpression) {
                            OiscuExpression oExp = (OiscuExpression) local.getValue();
                            if(oExp.areCompilationErrorsPresent() ) {
                                vCompVarLocal.addElement(local.getName());
                                errors = true;
                                break;
                            }
                        }
                    }
                }
            }
             // The second pass walks the same flow again from the first block and wires each
             // expression to this variable's container before registering it.
             if(!errors) {
            //iterate again to handle for wrappers.
            for(o = iter.getFirstBlock(); o != null; o = iter.getNextBlock())
            {
              // A for-loop's start, end and increment expressions are each given this variable's
              // container and registered separately, so their references report through this
              // variable.
              if(o instanceof OiscfForWrapper){
                OiscfForWrapper oLoop = (OiscfForWrapper)o;
		// Pick up the 3 expressions and register separately.
		// Passing local ocb as owner. Expression registers with him,
		// and he would further pass on to variable.
                OiscuExpression oStart = oLoop.getForStartExp();
                if(oStart != null)
                	oStart.setLWContainer(m_oLWContainer);
				OiscuExpression oEnd = oLoop.getForEndExp();
                if(oEnd != null)
                	oEnd.setLWContainer(m_oLWContainer);
                OiscuExpression oInc = oLoop.getForIncExp();
                if(oInc != null)
				oInc.setLWContainer(m_oLWContainer);
				
              if(oStart != null)
		oStart.registerObserver(oComp, bAdd);

	      if(oEnd != null)
		oEnd.registerObserver(oComp, bAdd);

	      if(oInc != null)
		oInc.registerObserver(oComp, bAdd);
              }
	      else if(o instanceof OiscfLocal){
		OiscfLocal loc = (OiscfLocal)o;
		Object val = loc.getValue();
		if(val != null)
		    if(val instanceof OiscuExpression){
			OiscuExpression exp = (OiscuExpression)val;
			exp.setLWContainer(m_oLWContainer);
			exp.registerObserver(oComp, bAdd);
		    }
	      }
              else if (o instanceof OiscfConditionWrapper) {
                OiscfConditionWrapper ocw = (OiscfConditionWrapper)o;
                ocw.setLWContainer(m_oLWContainer);
                oExprn = ocw.getCondition();
                oExprn.setLWContainer(m_oLWContainer);

                ((OiscfConditionWrapper)o).registerObserver(oComp, bAdd);
              }
              else if(o instanceof OiscfCalcElem){
                oExprn = ((OiscfCalcElem)o).getRhs();
                oExprn.setLWContainer(m_oLWContainer);
                OiscfCalcElem oCalcElem = (OiscfCalcElem) o;
                if ( oCalcElem.getLhs() != null 
                    && oCalcElem.getLhs() instanceof OiscsIdentifier){
                    OiscsIdentifier v = (OiscsIdentifier) ((OiscfCalcElem)o).getLhs();
                    // The assigned identifier is observed only while the right-hand side compiles.
                    // A right-hand side with errors removes the observation even during an add.
                    if (bAdd) {
                        //only register as observer of the assigned identifier if 
                        //there is no compilation error present.
                        if (! oExprn.areCompilationErrorsPresent()){
                            v.addObserver(m_oLWContainer);
                        } else {
                            v.removeObserver(m_oLWContainer);
                        }
                        
                    } else {
                        v.removeObserver(m_oLWContainer);
                    }
                }
                oExprn.registerObserver(oComp, bAdd);
              }
              else if(o instanceof OiscuReturnBlock){
	        oExprn = ((OiscuReturnBlock)o).getExpression();
		if(oExprn != null && oExprn.getValue() != null){
		    oExprn.setLWContainer(m_oLWContainer);
		    oExprn.registerObserver(oComp, bAdd);
		}
	      }

	      // when adding for the validation flow, drop expressions that refer to this variable
	      if(bAdd && m_oValidationMethod == omethod[i])
	      if(oExprn != null){
		  // Only reached while adding for the validation flow. The expression and every expression
		  // it refers to are scanned, and any that contains this variable is removed as an
		  // observer of this variable.
		  Vector vExprns = new Vector(2, 2);
		  vExprns.addElement(oExprn);
		  oExprn.getRefExprns(m_oComp, vExprns);
		  int nExprns = vExprns.size();
		  for(int k = 0; k < nExprns; k++){
		      OiscuExpression exp = (OiscuExpression)vExprns.elementAt(k);
		      int iSize = exp.getSize();
		      for(int j = 0; j < iSize; j++){
		            // Matching goes through equals, which compares names without regard to case,
		            // rather than identity.
		            if(this.equals(exp.getAt(j)))//using equals since == doesn't work in case of repeated reg/unregs
                                removeObserver(exp);
		      }
		  }
              }
            }
             }
	  }
       }
    }

    /**
     * Determines whether a variable is used or not.
     *
     * PARAMETERS:
     *	none
     *
     * RETURNS:
     *	boolean - true if referred to otherwise false.
     *
     * THROWS:
     *	nothing
     *
     **********************************************************************/
    public boolean isUsed(){ return (getReferenceCount() != 0)
                                    ; }

   /* set the previous read values into the new locations.
    * this function will be used when read function is called.
    * the new attributes are initialised by default to the default values, in jdk.
    * so in the readObject after reading object the new attributes are init by 
    * calling initReadObject. 
    */
   public void initReadObject(Object oHint)
   {
        // Each older field is copied over only when it holds a value other than its initial one
        // (null, or -1 for the type), and is then reset. A second call therefore leaves the
        // identifier fields alone.
        if( m_sName != null ) {
            m_sIdentifierName = m_sName;
            m_sName = null;
        }
        if( m_nType != -1 ) {
            m_iType = m_nType;
            m_nType = -1;
        }
        if( m_sDescription  != null) {
            m_sIdentifierDescription = m_sDescription;
            m_sDescription = null;
        }
        // m_oComponent is transient, so it is always null straight after readObject. This copy
        // only matters when the field was set in memory before the call.
        if( m_oComponent  != null ) {
            m_oComp = m_oComponent;
            m_oComponent = null;
        }
   }
   
   /**
    * Custom deserialization. The older fields are moved into the identifier fields first. Then
    * empty flows replace the ones writeObject left out, so code that reads m_oCalcMethod or
    * m_oValidationMethod after loading never sees null.
    */
   private void readObject(ObjectInputStream s)
    throws ClassNotFoundException, IOException {
    
    s.defaultReadObject();
    initReadObject(null);
    
    // After loading, both flows are always empty objects here, never null. Real content only comes
    // back when the texts are parsed again, for example through createFlowItems or
    // createDummyWrappersList(comp).
    if (m_oCalcMethod == null) {
       m_oCalcMethod = new OiscuFlow();        
    }
    if (m_oValidationMethod == null) {
       m_oValidationMethod = new OiscuFlow();
    }

   }
   /**
    * Gets the calculation text.
    */
    public String getCalculationText(){ return m_szCalculation; }
   /**
    * Gets the validation text.
    */
    public String getValidationText(){ return m_szValidation; }

    public void setIdentifierManager(OiscsIdentifierManager oIM){
        m_oIM = oIM;
    }

    private OiscsIdentifierManager getIdentifierManager(){ return m_oIM; }

    /**
     * Sets the calculation text.
     */
    public void setCalculationText(String szText){
	// The comparison ignores case, so a text that differs only in letter case is not stored and
	// does not mark the variable.
	if(m_szCalculation == null || !m_szCalculation.equalsIgnoreCase(szText) ){
	    setIsCalcSpecified(true);
	    m_szCalculation = szText;
	    identifierModified();

	    // Set the appropriate flag in the identifier manager.
	    String sName = getName();
	    OiscsIdentifierManager oIM = getIdentifierManager();
	    // The PROD_HOME and PRE_REQUISITE flags in the identifier manager are set only when one
	    // was attached through setIdentifierManager.
	    if(oIM != null){
		if(sName.equals("PROD_HOME"))
		    oIM.setIsProdHomeSpecified(true);
		if(sName.equals("PRE_REQUISITE"))
		    oIM.setIsPreReqSpecified(true);
	    }
	}
    }
   /**
    * Sets the validation text.
    */
    public void setValidationText(String szText){
	// Same case-insensitive comparison as for the calculation text. Only PROD_HOME reports a
	// validation change to the manager.
	if(m_szValidation == null || !m_szValidation.equalsIgnoreCase(szText)){
	    setIsValidationSpecified(true);
	    m_szValidation = szText;
	    identifierModified();

	    String str = getName();
	    OiscsIdentifierManager oIM = getIdentifierManager();
	    if(oIM != null){
		if(str.equals("PROD_HOME"))
		    oIM.setIsProdHomeSpecified(true);
	    }
	}

    }

    /**
     * This method takes a oscuflow object and returns its textual representation
     * in the 1.6.1 format
     *
     * @param   oFlow oiscuFlow object
     * @return  String - textual representationof the flow
     */
    public String getTextFromFlow161(OiscuFlow oFlow){
        OiscpTokenizer161 oTokenizer = new OiscpTokenizer161(m_oComp);
		Vector vTkns = oTokenizer.tokenize(m_oComp, oFlow);
		int ntokens = vTkns.size();
		String sText = new String();
		for(int j = 0; j < ntokens; j++){
			sText += ((OiscpToken)vTkns.elementAt(j)).textualize();
		}
		return sText;
    }

    /**
     * This method takes a oscuflow object and returns the textual representation of the same
     *
     * @param   oFlow oiscuFlow object
     * @return  String - textual representationof the flow
     */
    public String getTextFromFlow(OiscuFlow oFlow){
        OiscpTokenizer oTokenizer = new OiscpTokenizer();
		Vector vTkns = oTokenizer.tokenize(oFlow);
		int ntokens = vTkns.size();
		String sText = new String();
		for(int j = 0; j < ntokens; j++){
			sText += ((OiscpToken)vTkns.elementAt(j)).textualize();
		}
		return sText;
    }


    /**
     * This method takes a string representation of a flow and returns the corresponding
     * OiscuFlow Object
     *
     * @param   sValue String representation of a flow
     * @return  OiscuFlow object
     */
	public OiscuFlow getFlowFromText(String sValue,OiscsInstallComponent oComp, int flowType) throws oracle.sysman.ois.oisc.oiscp.TokenMgrError,oracle.sysman.ois.oisc.oiscp.ParseException {
        // A lexer error is thrown to the caller. A parse error or any other exception while
        // parsing is only logged, and the empty flow created here is returned. The result is never
        // null from this method.
        OiscuFlow oFlow = new OiscuFlow();
        OiscpALTokenManager oLexicalAnalyser = new OiscpALTokenManager(new OiscpCharCollector());
        OiscpALTokenSupplier oTokenSupplier = new OiscpALTokenSupplier(null);
        OiscpALParser oParser = new OiscpALParser(oComp, null,
            false,
                null,
	            (flowType == 4?getType(): 3),
                oTokenSupplier,null);

        Vector vNewTokens;

        try {
            vNewTokens = oLexicalAnalyser.processData(sValue);
        } catch (oracle.sysman.ois.oisc.oiscp.TokenMgrError e) {
            throw (e);
        }

        // The stored query wrappers are passed to the parser as recovery information. A query
        // whose library can no longer be resolved can then fall back to the alias and library ID
        // recorded earlier.
        oTokenSupplier.setData(vNewTokens);

         try {

            if( m_vDummyQueryWrappersList != null && m_vDummyQueryWrappersList.size() > 0 ) {
                Hashtable oOldLibInfo = getOldLibInfo();
                oParser.setRecoveryInfo(oOldLibInfo,m_vDummyQueryWrappersList.elements());              
            }
            
            oFlow = oParser.Code(null);
        } catch (oracle.sysman.ois.oisc.oiscp.ParseException e) {
            OiscuDebug.log(e.getMessage());
        } catch (Exception e) {
            OiscuDebug.log(e.getMessage());
        }
        return oFlow;
    }

    /**
     * This method returns a hashtable containing the old library info, string
     * representation (alias names) and the OID
     *
     * @return  Hashtable
     */
    private Hashtable getOldLibInfo(){
        
	    // Maps each alias to its library ID. With two wrappers sharing an alias, the later one
	    // wins.
	    Hashtable oOldLibInfo = new Hashtable();                          
	    int iLen = m_vDummyQueryWrappersList.size();           
	    for(int i=0; i<iLen;i++){
		OiscfQueryWrapper oqw = (OiscfQueryWrapper)m_vDummyQueryWrappersList.elementAt(i);				        
		if(oqw != null){
		    String sAlias = oqw.getAlias();
		    OiiiLibraryID oLibID = oqw.getLibraryID();
		    if(sAlias != null && oLibID != null){
			oOldLibInfo.put(sAlias, oLibID);
		    }
        }
	    }
            return oOldLibInfo;
    
    }

    /**
     * This method sets the default catalog alias on each dummy query wrapper and
     * returns a hashtable of those aliases and the library OIDs
     *
     * @return  Hashtable
     */
    private Hashtable getOldLibInfo161(){
        
        // This changes the wrappers: each gets the catalog's default alias for its library before
        // the table is built.
        Hashtable oOldLibInfo = new Hashtable();                          
        int iLen = m_vDummyQueryWrappersList.size();           
        for(int i=0; i<iLen;i++){
            OiscfQueryWrapper oqw = (OiscfQueryWrapper)m_vDummyQueryWrappersList.elementAt(i);                                
            if(oqw != null){
                
                OiiiLibraryID oLibID = oqw.getLibraryID();
                String sAlias = OiscfCatalog.getCatalog().getDefaultAlias(oLibID);
                //Set the correct alias
                oqw.setAlias(sAlias);

                if(sAlias != null && oLibID != null){
                oOldLibInfo.put(sAlias, oLibID);
                }
            }
        }
            return oOldLibInfo;   
    }
    
    /**
     * Serializes without the two flows. They are nulled around defaultWriteObject and put back
     * afterwards, so the live object is unchanged once this returns. Only the calculation and
     * validation texts travel in the stream, and the flows must be rebuilt from them later.
     */
    private void writeObject(ObjectOutputStream out)
    throws IOException {
	OiscuFlow oCalc = m_oCalcMethod, oValid = m_oValidationMethod;
	m_oCalcMethod = null;
	m_oValidationMethod = null;
	out.defaultWriteObject();
	m_oCalcMethod = oCalc;
	m_oValidationMethod = oValid;
    }

   /**
    * This method compares two variables by name.
    *
    * @param otherObject the other OiscuIComparable object to compare
    * @return an integer indication whether this variable is greater than or lower
    * than the other  or are equal. This is useful for providing various
    * sorting of a variable.
    *
    * @throws OiscuDiffObjMismatchException if otherObject is not a OiscsVariable
    */
    public int compareTo(OiscuIComparable otherObject)
       throws  OiscuDiffObjMismatchException{
	    // This ordering compares names with case taken into account, unlike equals. "Abc" and
	    // "ABC" are equal but compare non-zero.
	    if(otherObject instanceof OiscsVariable)
	        return m_sIdentifierName.compareTo(((OiscsVariable)otherObject).m_sIdentifierName);
	    throw new OiscuDiffObjMismatchException("Objects don't match. Expecting "+getClass()+" but got :"+otherObject.getClass());
    }

    /**
     * Create the string from the flow in order to save the flow
     * into the binary file.
     */
    public String getFlowString( OiscuFlow flow ) {
        Vector flowTokens = new OiscpTokenizer().tokenize(flow);
        int ntokens = flowTokens.size();
        StringBuffer strBuf = new StringBuffer("");
        for ( int j = 0; j<ntokens; j++ ) {
            strBuf.append(((OiscpToken)flowTokens.elementAt(j)).textualize());
        }
        return strBuf.toString();
    }
    
    /**
     * Return a list of objects representing the variables on which this variable is dependant.
     *
     */
    
    public Enumeration getDepAssocVariables() {        
        if ( m_oVariableAssocs == null )
            m_oVariableAssocs = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDependeeInfoObject");
        return m_oVariableAssocs.toVector().elements();
    }
      
    /**
     * Adds a new variable to the list of Associated variables.
     *
     */
     
    public void addDepAssocVariable(OiscsDependeeInfoObject oDIO) throws OiscuCannotAddException {
        // Only associations of info type 0 are accepted. A duplicate is dropped silently without
        // raising an error.
        if ( oDIO == null )
            return;
        else if ( oDIO.getInfoType() != 0 ) {
            
            throw new OiscuCannotAddException("S_INCORRECT_VARIABLE_ASSOCIATION");
        }
        if ( m_oVariableAssocs == null )
            m_oVariableAssocs = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDependeeInfoObject");

		try { 
            m_oVariableAssocs.addElement(oDIO);
			addObserver(oDIO.getLWContainer());
		} catch( OiscuCannotAddException ex ){ }
    }
    
    
    public void addDepAssocVariable(OiscsVariable oVar) {
        if ( oVar == null )
            return;
        else if ( m_oVariableAssocs == null )
            m_oVariableAssocs = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDependeeInfoObject");
       
        // Adding by variable records that variable's name and component ID, falling back to the
        // old display name and old description when the current ones are null.
        OiscsDependeeInfoObject oDepInfoObject = createDepVariable(oVar);            

		try { 
            m_oVariableAssocs.addElement(oDepInfoObject);
			addObserver(oDepInfoObject.getLWContainer());
			identifierModified();
		} catch( OiscuCannotAddException ex ){}
        
    }
   
    protected OiscsDependeeInfoObject createDepVariable(OiscsVariable oVar) {
        if ( oVar == null ) return null;
        OiscsInstallComponent oComp = oVar.getComponent();
        
        OiscsCompIDWrapper oCompIDWrapper = new OiscsCompIDWrapper(oComp.getID());
        String displayName = oComp.getDisplayName();
        if ( displayName == null )
            displayName = oComp.getOldDisplayName();
        String description = oComp.getDescription();
        if ( description == null )
            description = oComp.getOldDescription();
        oCompIDWrapper.setDisplayName(displayName);
        oCompIDWrapper.setDescription(description);
            

        OiscsDependeeInfoObject oDepInfoObject = null;
        try {
            oDepInfoObject = new OiscsDependeeInfoObject(0,oVar.getName(),oCompIDWrapper);
        } catch (OiscuTextException e) {
            OiscuDebug.log(e);
        }
        return oDepInfoObject;
    }
    
        /**
         * Remove all variables which are associated with the given component.
         * @param oCompId
         */    
        public void removeAllDepAssocs(OiiiCompInstallID oCompId) {
            if ( (m_oVariableAssocs != null ) && (oCompId!= null) ) {
    			int i = 0, nVariableAssocsBeforeRemove = m_oVariableAssocs.size();
                

                // The index advances only when nothing was removed, because removeElementAt shifts
                // the later elements down. The loop ends with i equal to the number kept. With 3
                // entries and 1 removed it ends at 2, which is below the starting count, so the
                // change is recorded.
                while(i < m_oVariableAssocs.size()) {
                    OiscsDependeeInfoObject oDepVar = (OiscsDependeeInfoObject) m_oVariableAssocs.elementAt(i);
					if ( oCompId.equalsWithPlatInt(oDepVar.getCompID().getID()) ) {    		               
                        OiscsDependeeInfoObject odepObj = (OiscsDependeeInfoObject)m_oVariableAssocs.elementAt(i) ;
                        removeObserver(odepObj.getLWContainer());
                        m_oVariableAssocs.removeElementAt(i);
					}
					else {
						i++; 
	                }
                }
                
    			//identifierModified only if something has been deleted.
    			if( i < nVariableAssocsBeforeRemove ) {
    			    identifierModified();
    			}
            }
        }
        
       /**
        * Removes a variable from the associated variables list.
        * @param oVar
        */
        public void removeDepAssocVariable(OiscsVariable oVar) throws OiscuNoSuchObjectException {
            if ( oVar == null ) 
                return; 
            if (m_oVariableAssocs == null ) {
                return;
            }
            
            // findDependeeVariable throws when there is no match, so removing a variable that is
            // not associated raises an error rather than returning.
            OiscsDependeeInfoObject oDepInfoObject = findDependeeVariable(oVar);            
            boolean bRemoveSuccess = m_oVariableAssocs.removeElement(oDepInfoObject);                        
            if ( bRemoveSuccess ) {
				removeObserver(oDepInfoObject.getLWContainer());
                identifierModified();                            
            }
        }
        
        public void removeDepAssocVariable(OiscsDependeeInfoObject oDepInfoObject) throws OiscuNoSuchObjectException {
            if ( oDepInfoObject == null ) 
                return; 
            if (m_oVariableAssocs == null ) {
                return;
            }
            boolean bRemoveSuccess = m_oVariableAssocs.removeElement(oDepInfoObject);                        
            if ( bRemoveSuccess ) {
				removeObserver(oDepInfoObject.getLWContainer());
                identifierModified();                
            }
        }    
        
        public void removeDepAssocVariable(String varName) throws OiscuNoSuchObjectException {
            if ( m_oVariableAssocs == null ) {
                return;
            }
            
            // Removal by name matches the internal name exactly, case included. It does not stop
            // the association's container from observing.
            int nPos = findDependeeVariable(varName);
            
            if ( nPos != -1 ){
                 m_oVariableAssocs.removeElementAt(nPos);
                 identifierModified();               
              }  
        }
        
       /** 
        * Gets only the objects associated  with the comp id  oCompId
        * @param oCompId
        * @return
        */
        public OiscuUniqueVector getDepAssocs(OiiiCompInstallID oCompId) {            

            // Null when there is no association list or no component ID; otherwise a new list,
            // which may be empty.
            if ( m_oVariableAssocs != null && oCompId != null ) {  
                OiscuUniqueVector vDepAssocs = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDependeeInfoObject");                          
                for (int i = 0 ; i < m_oVariableAssocs.size(); i++ ) {
                    OiscsDependeeInfoObject oDepVar = (OiscsDependeeInfoObject) m_oVariableAssocs.elementAt(i);
                    try {
                        if ( oCompId.equalsWithPlatInt(oDepVar.getCompID().getID()) ) {    		          
                          vDepAssocs.addElement(oDepVar);                                          
                        }
                    } catch (OiscuCannotAddException e) {
                        OiscuDebug.print("should not happen "+e.getMessage());
                    }    
                }                
                return vDepAssocs;            
            }
            return null;
        }
        
     /**
         * This method does the call clean up of the dependand variables if they
         * are not there any more.
         * @param oDepComp component whose variables va ahve deleted
         * @return list of variable names stored as string
         */
        public Vector cleanAssociatedVariables(OiscsInstallComponent oDepComp) {
        	// Removes each association to oDepComp whose variable no longer exists there or now
        	// has a different type. Returns the removed names, or null when this variable has no
        	// associations.
        	Vector depVars = getDependeeVariables(oDepComp.getID());
        	Vector vDepVars = new Vector();
        	if (depVars == null)
        		return null;
        	int n = depVars.size();
        	for(int i = 0; i < n; i++) {
        		OiscsDependeeInfoObject o = (OiscsDependeeInfoObject)depVars.elementAt(i);
        		String varName = o.getInternalName();
        		//check for the existence of the variable in the passed
        		//component.
        		OiscsVariable oVar = oDepComp.getIdentifierManager().getVariable(varName);
        		//otherwise reset.
        		if (oVar == null || oVar.getType() != this.getType()) {
        			try{
        			    removeDepAssocVariable(o);
        			    vDepVars.addElement(varName);
        			}catch(OiscuNoSuchObjectException ex){}
        		}
        	}
        	return vDepVars;
        }
        
        /**
         * This method replaces the component ID in the dependee variable
         * information of the given component with a new ID.
         * @param compID the old component ID
         * @param newCompID the new component ID
         * @return none
         */
        public void updateDependeeInfo(OiiiCompInstallID compID, OiiiCompInstallID newCompID) throws OiscuTextException
        {
            // Nothing happens when either ID is null or both are equal. Otherwise the variable is
            // marked modified, even if no association matched.
            if (compID == null || newCompID == null || compID.equals(newCompID))
                return;    
            Enumeration assoVars = getDepAssocVariables();
            OiscsDependeeInfoObject depInfo = null;
            while (assoVars.hasMoreElements()) {
                    depInfo = (OiscsDependeeInfoObject) assoVars.nextElement();
                    if (depInfo.getCompID().getID().equalsWithPlatInt(compID)) {
                    	try {
                    		depInfo.getCompID().setID(newCompID);      	
                    	} catch(OiscuTextException e) {
							throw new OiscuTextException("S_CANNOT_UPDATE_DEPENDEE_ID_FOR_VARIABLE");
						}
                    }
                } 
            identifierModified();
        }
        
        /**
         * @param oVar
         * @return
         */
        public OiscsDependeeInfoObject findDependeeVariable(OiscsVariable oVar) throws OiscuNoSuchObjectException {
            // A probe association is built from the variable and compared with equalsWithPlatInt
            // against each stored one.
            if ( oVar != null ) {                        
                OiscsDependeeInfoObject oDepInfoObject = createDepVariable(oVar);
                if (m_oVariableAssocs != null ) {
                    int nVarAssocs = m_oVariableAssocs.size();
                    for (int i = 0 ; i < nVarAssocs; i++) {
                        OiscsDependeeInfoObject depinfoobject = (OiscsDependeeInfoObject) m_oVariableAssocs.elementAt(i);
                        if ( oDepInfoObject.equalsWithPlatInt(depinfoobject) ) { 
                            return depinfoobject;
                        }
                    }                    
                }
            }
            throw new OiscuNoSuchObjectException("S_DEP_VARIABLE_NOT_FOUND",this,oVar);        
        }
        
        /**
         * @param varName
         * @return
         */
        public int findDependeeVariable(String varName) {
            if ( m_oVariableAssocs == null ) {
                return -1;
            }
                
            int n = m_oVariableAssocs.size();
            for(int i = 0; i < n; i++) {
                    OiscsDependeeInfoObject o = (OiscsDependeeInfoObject)m_oVariableAssocs.elementAt(i);
                    if(o.getInternalName().equals(varName))
                            return i;
            }
            return -1;
        }

        /**
         * @param varName
         * @return
         */
        public OiscsDependeeInfoObject findDependeeInfoObject(String varName) {
            if ( m_oVariableAssocs == null ) {
                return null;
            }
                
            int n = m_oVariableAssocs.size();
            for(int i = 0; i < n; i++) {
                    OiscsDependeeInfoObject o = (OiscsDependeeInfoObject)m_oVariableAssocs.elementAt(i);
                    if(o.getInternalName().equals(varName))
                            return o;
            }
            return null;
        }


        protected Vector getDependeeVariables(OiiiCompInstallID oDepComp) {
        	if (m_oVariableAssocs == null) {
            	return null;
            }
        	Vector depVars = new Vector(1, 1);
        	int n = m_oVariableAssocs.size();
        	for(int i = 0; i < n; i++) {
        		OiscsDependeeInfoObject o = (OiscsDependeeInfoObject)m_oVariableAssocs.elementAt(i);
        		if (o.getCompID().getID().equalsWithPlatInt(oDepComp))
        			depVars.addElement(o);
        	}
        	return depVars;
        }

        /**
        * This method notifies that the variable has been modified
        * and the changes should be marked in the component.
        *
        * PARAMETERS:
        *       none
        *
        * RETURNS:
        *       nothing
        *
        * THROWS:
        *       nothing
        *
        **********************************************************************/
        protected void identifierModified(){
            // With no component attached this method does nothing at all. The dirty flag stays
            // false, so texts set on a detached variable are not parsed into flows by
            // createFlowItems.
            if(m_oComp != null){
                m_bIdentifierModified = true;
                //update component change manager.
                OiscsComponentChangeManager oCompChngMgr = m_oComp.getComponentChangeManager();
                if(oCompChngMgr != null) {
                       try { 
                        // Registers change category 5 with the component change manager. A failure
                        // to register is only logged, and the caller's change stands.
                        oCompChngMgr.registerChange(OiscsComponentChangeManager.COMP_VARIABLES, OiscsComponentChangeManager.MODIFIED);
                       } catch(OiscuTextException ex){ OiscuDebug.log(ex); }
                }
            }
        }
    
        /**
         * Creates a copy of this identifier.  
         * @param oComp InstallComponent which will contain new variable
         * @param vNameTables name tables of the identifiers in the new component;
         * element 4 maps variable names and element 5 maps constant names
         * @param vMlst
         * @param oThreadStatus 
         * 
         * These name tables are used to replace all occurences of the identifier
         * being cloned with references to appropriate new objects.
         *
         * @return OiscIdentifier - OiscsVariable copy
         */
        public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables, Vector vMlst,OiscmThreadStatus oThreadStatus) throws OiscmAbortException {          
            OiscsVariable oVarCopy = null;
            // vNameTables element 4 maps old variable names to new ones, and element 5 does the
            // same for constant names.
            Hashtable oVarTable = (Hashtable)vNameTables.elementAt(4);
            //get the name to be given to the variable
            String sNewName = (String)oVarTable.get(getName());
            try{
            // If the new variable cannot be created, the error is logged and null is returned.
            oVarCopy = new OiscsVariable(sNewName, oComp);
            } catch (OiscuTextException oiscsTExcp) {
                OiscuDebug.log("Error in createCopy for constant : "+oiscsTExcp.getMessage());
            } catch (OiscuCantModifyObjectExcpn excep){
                OiscuDebug.log("Error in createCopy for constant : "+excep.getMessage());
            }
            // Flags and counters are copied by direct field assignment, so no observer
            // notifications or specified-flag changes run for them.
            if ( oVarCopy != null ) {
                try {
                    //take the description constant from the new component
                    if ( m_oTranslatableDesc != null ) { 
                        Hashtable oConstTable = (Hashtable)vNameTables.elementAt(5);
                        //get the name to be given to the d.c
                        String sNewDescName = (String)oConstTable.get(m_oTranslatableDesc.getDisplayName());
                        //get the d.c from the identifier manager of the new comp by its name
                        oVarCopy.m_oTranslatableDesc = 
                            (OiscsConstant)oComp.getIdentifierManager().getIdentifier(sNewDescName);
                            
                    } 
                    
                    oVarCopy.setType(getType());
                    oVarCopy.m_bReadOnly = m_bReadOnly;
                    oVarCopy.m_bExport = m_bExport;
                    oVarCopy.m_bForced = m_bForced;
                    //copy calcmethod and validation methods.
                    oVarCopy.m_oCalcMethod = (OiscuFlow)m_oCalcMethod.createCopy(oComp, vNameTables, vMlst,oThreadStatus);
                    // Needs both flows to be non-null, which the constructors and readObject
                    // guarantee unless offloadObjects ran.
                    oVarCopy.m_oValidationMethod = (OiscuFlow)m_oValidationMethod.createCopy(oComp, vNameTables, vMlst,oThreadStatus);
                    if(m_oVariableAssocs != null)
                       oVarCopy.m_oVariableAssocs = (OiscuUniqueVector)m_oVariableAssocs.clone();
                    oVarCopy.m_oValue = m_oValue;
                    oVarCopy.m_bWithDialog = m_bWithDialog;
                    oVarCopy.m_nDialog = m_nDialog;
                    oVarCopy.m_nAction = m_nAction;
                    oVarCopy.m_nQuery = m_nQuery;
                    oVarCopy.m_nFunction = m_nFunction;
                    oVarCopy.m_nCalculation = m_nCalculation;
                    oVarCopy.m_nDestination = m_nDestination;
                    
                    oVarCopy.m_nValidBlock = m_nValidBlock;
                    oVarCopy.m_nCalcBlock = m_nCalcBlock;
                    // Texts go through the setters, so the copy is marked modified in its new
                    // component.
                    oVarCopy.setCalculationText(m_szCalculation);
                    oVarCopy.setValidationText(m_szValidation);
                    oVarCopy.setDummyQueryWrappersList(m_vDummyQueryWrappersList);
                } catch (OiscuEnumException oiscsTExcp) {
                    OiscuDebug.log("Error in createCopy for constant : "+oiscsTExcp.getMessage());
                } catch (OiscuCantModifyObjectExcpn excep){
                    OiscuDebug.log("Error in createCopy for constant : "+excep.getMessage());
                }
            }
            return oVarCopy;
        }


    public   OiscuUniqueVector getSubComponentVariables(){
	if(m_oVariables == null)
	    m_oVariables = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsVariable");
	return m_oVariables; 
    }

    public void setSubComponentVariables(OiscuUniqueVector oVariables){
        m_oVariables = oVariables;
    }
	

    
	 /**********************************************************************
	 * setTranslatableDescription 
	 *
	 * This method creates and sets a new constant for this 
	 * variable. 
	 *
	 * PARAMETERS:
	 *	sDescription - description to be set
	 *					
	 * RETURNS:
	 *	nothing
	 *
	 *********************************************************************/
	public void setTranslatableDescription( String sDescription ) {
        // Escaped line breaks are converted only when the constant is first created. Later updates
        // store the text as given.
        try {
            sDescription = OiscuHelper.clearBoxChars(sDescription);
            if ( m_oTranslatableDesc == null ) {
                m_oTranslatableDesc =  //set the desc id to the same as that of the variable
                    generateConstant(sDescription,DESC_PREFIX);
                //replace escaped new line characters and save it.
                m_oTranslatableDesc.setValue(removeNewLineString(sDescription));
            } else {
                // The value is changed only when it differs, and the description is marked
                // specified in both cases. A text error is swallowed and leaves the old
                // description.
                if (!m_oTranslatableDesc.getValue().equals(sDescription)) {
                    m_oTranslatableDesc.setValue(sDescription);
                }
            }
            setIsDescriptionSpecified(true);      
        } catch (OiscuTextException e) {
        }
	}

    /** add the newly added constant to the identifiers of the component
     *  if it is not already there
     */
    public void addTranslatableConstant() {
        try {
            OiscuUniqueVector identifiers = m_oComp.getIdentifierManager().getAllIdentifiers();
            if(!identifiers.contains(m_oTranslatableDesc))
            {
                m_oComp.getIdentifierManager().addIdentifier(m_oTranslatableDesc);
            }
                
            
        } catch(OiscuCannotAddException e) {
            OiscuDebug.log("Unable to add constant!! "+e.getMessage());
        }
    }
    
    /**
     * return the constant that represents the implicit constant for this variable
     */ 
    public OiscsConstant getTranslatableConstant() {
        return m_oTranslatableDesc;
    }
	
    /**
     * This method generates new constant and return the same
     * It has the following naming rule 
     * default_name     = <variable_name><prefix>
     * duplicate_name_1 = <variable_name><prefix>1
     * This is generally required for uniqueness of the implicit constants
     * @param name the value of the constant
     * @param prefix
     * @return
     */
    public OiscsConstant generateConstant( String name, String prefix ) throws OiscuTextException {
        // The constant is named after the variable plus the prefix. For a variable X with prefix
        // _DESC it is X_DESC, and if that name is taken the next free numbered form from
        // getDefaultVariableName is used.
        String defaultName = getName()+prefix;
        String  constantName = getName()+prefix;
        OiscsIdentifierManager Mgr = m_oComp.getIdentifierManager();
        if(Mgr!=null)
            if(Mgr.getLWIdentifier(defaultName) != null) 
            {
                constantName = getDefaultVariableName(defaultName); 
            }

        try {        
            // The value passed as name becomes the constant's value. The constant is created here
            // but not added to the identifier manager; addTranslatableConstant does that.
            return new OiscsConstant( constantName,name,false,true,m_oComp);
        } catch(OiscuTextException e) {
            throw e;
        } catch(OiscuCantModifyObjectExcpn e) {
            // A refusal to create the constant is reported as an invalid name.
            throw new OiscuTextException("S_NAME_INVALID");            
            
        }   
        
    }
    
    
    /**
     * This method returns the name of the description constant.
     * @param none
     * @return String
     */

    public String getTranslatableDescriptionID() 
    {
        if (m_oTranslatableDesc != null) {
            return m_oTranslatableDesc.getName();
        }
        return null; 
    }
    /**
     * This method returns the value of the description constant. 
     * @param none
     * @return String
     */
    public String getTranslatableDescription() 
    {
        if ( m_oTranslatableDesc != null ) {
            return m_oTranslatableDesc.getValue();
        }
        return null; 
    }   
       /**
        * This method increments and returns the running count.
        * @param none
        * @return int
        */
    public static int getRunningCount() {        
        // Shared by all variables and not synchronized. The first call returns 1.
        m_nRunningCount++;
        return m_nRunningCount;
    }

     /**
      * Returns true when calculation flow is set for this variable 
      *
      * @param 
      * @return boolean
      */
    public boolean isCalcMethodPresent() {
        // True only when a calculation flow exists and is non-empty.
        if(getCalcMethod() != null && getCalcMethod().getFlowSize() > 0)
        	return true;
        else
            return false;
    }
    
    
    /**
     * Sets the flag to indicate whether a variable will need to be 
     * ignored by verifyInstallerVariable
     */
    protected void setIgnoreAtVerify(boolean b_Ignore) {
		m_bIgnoreAtVerify = b_Ignore;
    }
    
    /*
     * This method generates a default identifier name that is unique among the
     * identifiers of the component.
     *
     * @param String prefix - a suggested prefix for the name; null is a valid value
     * @return String
     */    
     public String getDefaultVariableName(String prefix) {
        String sPrefix ;
        long lSuffix = 0;
        
        // Null and empty prefixes both fall back to the generic identifier prefix.
        if ( (prefix != null) && (!prefix.equals("")) ) {
            sPrefix = prefix;
        } else {
            sPrefix = new String("OCPIdentifier");
        }
        
        // A suffix of 0 means the prefix itself is free. Otherwise the suffix found from
        // STARTSUFFIX upward is appended; for example "X_DESC" becomes "X_DESC1" when only
        // "X_DESC" is taken.
        lSuffix = OiscuHelper.getDefaultSuffix(m_oComp.getIdentifierManager().getAllIdentifiers(),
                                           sPrefix,STARTSUFFIX);
        if ( lSuffix  == 0)
            return sPrefix;
        else 
            return sPrefix+lSuffix;
     }  
     
     /**
      * Rebuilt from both flows. Each wrapper is kept once even when both flows use it, and nulls
      * are skipped.
      */
     public void createDummyWrappersList() {
        m_vDummyQueryWrappersList = new Vector();
        
        if ( m_oCalcMethod != null && m_oCalcMethod.size() > 0 ) {
            Vector vWrappers = new Vector();
            OiscuHelper.getQueriesUsedInMethod(vWrappers,m_oCalcMethod);
            for ( int i=0, iSize = vWrappers.size(); i<iSize; i++ ) {
                OiscfQueryWrapper oqw = (OiscfQueryWrapper) vWrappers.elementAt(i);
                if (oqw != null) {
                    if (!m_vDummyQueryWrappersList.contains(oqw)) {
                        m_vDummyQueryWrappersList.addElement(oqw);
                    }
                }
            }
        } 
        if ( m_oValidationMethod != null && m_oValidationMethod.size() > 0 ) {
            Vector vWrappers = new Vector();
            OiscuHelper.getQueriesUsedInMethod(vWrappers,m_oValidationMethod);
            for ( int i=0, iSize = vWrappers.size(); i<iSize; i++ ) {
                OiscfQueryWrapper oqw = (OiscfQueryWrapper) vWrappers.elementAt(i);
                if (oqw != null) {
                    if (!m_vDummyQueryWrappersList.contains(oqw)) {
                        m_vDummyQueryWrappersList.addElement(oqw);
                    }
                }
            }
        }  

     }
	
	/**
	 * Existing flows are used as they are. Only when both flows are empty are the texts parsed,
	 * and errors from that parsing are ignored.
	 */
	public void createDummyWrappersList(OiscsInstallComponent comp) {
		
		// If CalcMethod exists or ValidationMethod exists.
		if( (m_oCalcMethod!= null && m_oCalcMethod.size() > 0) || 
			( m_oValidationMethod != null && m_oValidationMethod.size() > 0 ) ) 
		{
           	createDummyWrappersList();
        }else {
        	try {
            	OiscuFlow oCalc = null, oValid = null;
	            if(m_szCalculation != null && m_szCalculation.trim().length() > 0 ) {                
	                oCalc = getFlowFromText(m_szCalculation, comp, 4);                
	            }
	            if(m_szValidation != null  && m_szValidation.trim().length() > 0 ) {
	                oValid = getFlowFromText(m_szValidation, comp, 5);                                
	            }    
	            // A parsed flow replaces the stored one only when it is non-null. Because
	            // getFlowFromText never returns null, a parse failure still installs an empty
	            // flow.
	            if( (oCalc != null) || (oValid != null) ) {
		            if (oCalc!=null)
		                m_oCalcMethod = oCalc;
		            if (oValid!=null)
		                m_oValidationMethod = oValid;                

		            createDummyWrappersList();        
	            }            
       		} catch (oracle.sysman.ois.oisc.oiscp.TokenMgrError e) {
       		} catch (oracle.sysman.ois.oisc.oiscp.ParseException e) {
       		}
     	}
     }
    
    /**
     * Flows are rebuilt from the texts only while m_bIdentifierModified is set. Otherwise the
     * cached flows are used as they are, even if they are empty after deserialization or
     * offloadObjects.
     */
    public void createFlowItems(OiscsInstallComponent comp) {
    	OiscuFlow oCalc = null, oValid = null;        
        try {
			//flows are regenerated from the texts only when the variable was modified
        	if(m_bIdentifierModified) {
                OiscuDebug.log("--Generating flow for variable : "+getName()+
                               " of component "+comp.getInternalName());
	            if(m_szCalculation != null && m_szCalculation.trim().length() > 0 ) {
	                oCalc = getFlowFromText(m_szCalculation, comp, 4);
	                if ( oCalc != null ) {
	                    m_oCalcMethod = oCalc;                    
	                }                
	            }
			}
        } catch (oracle.sysman.ois.oisc.oiscp.TokenMgrError e) {
            OiscuDebug.log("Error during Compiling calc flow "+e.getMessage());       		
        } catch (oracle.sysman.ois.oisc.oiscp.ParseException e) {
            OiscuDebug.log("Error during Compiling calc flow "+e.getMessage());       		
        }
        try {
        	// The flag is cleared only when this second block finishes without a lexer or parse
        	// error. After a failing validation text, the next call parses both texts again.
        	if( m_bIdentifierModified && (m_szValidation != null  && m_szValidation.trim().length() > 0 )) {
                oValid = getFlowFromText(m_szValidation, comp, 5);                
                if ( oValid != null )                    
                    m_oValidationMethod = oValid;                
            }    
            // Clearing the flag here means later getters skip reparsing until identifierModified
            // runs again.
            m_bIdentifierModified = false;
			
        } catch (oracle.sysman.ois.oisc.oiscp.TokenMgrError e) {
            OiscuDebug.log("Error during Compiling Validation flow "+e.getMessage());
        } catch (oracle.sysman.ois.oisc.oiscp.ParseException e) {
            OiscuDebug.log("Error during Compiling Validation flow "+e.getMessage());            
        }
	}
	
	
	public Vector getDummyQueryWrappersList(){ return m_vDummyQueryWrappersList;}
	
	/**
	 * set the passed list to the dummy query wrappers list of this
	 * variable
	 */ 
	public void setDummyQueryWrappersList(Vector vWrappers){
		m_vDummyQueryWrappersList = vWrappers;
	}
	
	/**
	 * Texts are regenerated from non-empty flows, and the wrapper list is rebuilt from them.
	 * Afterwards the list is never null.
	 */
	public void convertToText(OiscsInstallComponent comp) {
		boolean bCalc = false, bValid = false;
		OiscuFlow oCalc = getCalcMethod();
		if(oCalc != null && oCalc.size() > 0) {
		    setCalculationText(getTextFromFlow(oCalc));
			bCalc = true;
        }                    
        OiscuFlow oVal = getValidationMethod();
        if ( oVal != null && oVal.size() > 0 ) {
            setValidationText(getTextFromFlow(oVal));
			bValid = true;
        }
        if ( bCalc || bValid)
        	createDummyWrappersList();
        	
        if ( m_vDummyQueryWrappersList == null )
			m_vDummyQueryWrappersList = new Vector();
	}
	
        
	 public OiscuFlow getFlowFromText161(String sValue,OiscsInstallComponent oComp, int flowType) throws oracle.sysman.ois.oisc.oiscp.TokenMgrError,oracle.sysman.ois.oisc.oiscp.ParseException {
        OiscuFlow oFlow = new OiscuFlow();
        // Same steps as getFlowFromText, but with the 161 lexer and parser and with aliases reset
        // to the catalog defaults as recovery information.
        OiscpALTokenManager161 oLexicalAnalyser = new OiscpALTokenManager161(new OiscpCharCollector(8182));
        OiscpALTokenSupplier161 oTokenSupplier = new OiscpALTokenSupplier161(null);
        OiscpALParser161 oParser = new OiscpALParser161(oComp, null,
            false,
                null,
	            (flowType == 4?getType(): 3),
                oTokenSupplier,null);

        Vector vNewTokens;

        try {
            vNewTokens = oLexicalAnalyser.processData(sValue);
        } catch (oracle.sysman.ois.oisc.oiscp.TokenMgrError e) {
            throw (e);
        }

        oTokenSupplier.setData(vNewTokens);

         try {

            if( m_vDummyQueryWrappersList != null && m_vDummyQueryWrappersList.size() > 0 ) {
                Hashtable oOldLibInfo = getOldLibInfo161();
                oParser.setRecoveryInfo(oOldLibInfo,m_vDummyQueryWrappersList.elements());              
            }
            
            oFlow = oParser.Code(null);
        } catch (oracle.sysman.ois.oisc.oiscp.ParseException e) {
            OiscuDebug.print("\n\nParseException encountered in Variable\n\n ");
            OiscuDebug.log(e.getMessage());
        } catch (Exception e) {
            OiscuDebug.log(e.getMessage());
        }
        return oFlow;
    }
    
    /**
     * True as soon as one wrapper's alias differs, ignoring case, from the catalog's default alias
     * for its library. Wrappers without a library ID or alias never count.
     */
    public boolean isDummyWrapperListDiscrepant(){
    	if( m_vDummyQueryWrappersList == null )
    		return false;
    	int iLen = m_vDummyQueryWrappersList.size();
    	if(iLen==0) return false;
    	for(int i=0; i<iLen;i++){
			OiscfQueryWrapper oqw = (OiscfQueryWrapper)m_vDummyQueryWrappersList.elementAt(i);				        
			if(oqw != null){
			    
			    String sAlias = oqw.getAlias();
			    OiiiLibraryID oLibID = oqw.getLibraryID();
			    if( oLibID != null ) {
			    	String sIDAlias = OiscfCatalog.getCatalog().getDefaultAlias(oLibID);
			    	//If alias of DB is different than that found in ID, then there are discrepancies.
			    	if( sAlias != null && !sAlias.equalsIgnoreCase(sIDAlias) )
			    		return true;
			    }
			}
	    }
	    return false;
    }
    
    /*
     * return the descrepant queries in this variable
     * precondition is that isDicrepant should be called and should 
     * return true
     */ 
    
    public Vector getDiscrepantQueries(){
    	// Needs a non-null wrapper list, which holds once isDummyWrapperListDiscrepant returned
    	// true.
    	Vector vQueries = new Vector();
    	int iLen = m_vDummyQueryWrappersList.size();                   
        for(int i=0; i<iLen;i++){
        	OiscfQueryWrapper oqw = (OiscfQueryWrapper)m_vDummyQueryWrappersList.elementAt(i);				        
        	if( oqw != null ) {
				String sAlias = oqw.getAlias();
			    OiiiLibraryID oLibID = oqw.getLibraryID();
			    if( oLibID != null ) {
			    	String sIDAlias = OiscfCatalog.getCatalog().getDefaultAlias(oLibID);
			    	//If alias of DB is different than that found in ID, then there are discrepancies.
			    	if( sAlias != null && !sAlias.equalsIgnoreCase(sIDAlias) )
			    		vQueries.addElement(oqw);
			    }
			}
        }
        return vQueries;
    }
    
    /**
     * Corrects a variable flow
     */ 
    public String correctFlowText(String szText) {
    	if ( szText == null )
    		return new String();
    		
    	boolean bConverted = false;
    	Vector vTkns = new Vector();
        new OiscuFlow();
        OiscpALTokenManager161 oLexicalAnalyser = new OiscpALTokenManager161(new OiscpCharCollector(8182));
        Vector vNewTokens;

        // If the text cannot be lexed it is returned unchanged.
        try {
            vNewTokens = oLexicalAnalyser.processData(szText);
        } catch (oracle.sysman.ois.oisc.oiscp.TokenMgrError e) {
            return szText;
        }

        int iSize = vNewTokens.size();

        //get descrepant queries from the dummy query wrappers
        Vector vDQueries = getDiscrepantQueries();
        OiscpToken oTkn;
        for (int i = 0 ; i < iSize; i++ ) {
			oTkn  = (OiscpToken) vNewTokens.elementAt(i);				
        	// Only query tokens whose alias matches a discrepant wrapper are rewritten, to the
        	// default alias plus the query name.
        	if (oTkn instanceof OiscpQueryToken161) {
        		
        		String szAlias = ((OiscpQueryToken161)oTkn).getLibraryName();
        		OiscfQueryWrapper odqw = null;
        		
				//search for the query in the descrepant queries list, and get the descrepant q wrapper        		
        		for ( int j = 0 ; j < vDQueries.size(); j++) {
        			OiscfQueryWrapper oqw = (OiscfQueryWrapper)vDQueries.elementAt(j);
        			if ( szAlias.equalsIgnoreCase(oqw.getAlias() ) ) {
						odqw = oqw;
						break;         			
        			}
        		}

        		if ( odqw != null ) {
        			//get the correct alias for the library and create correct
        			//text for the token with the correct alias.
        			OiiiLibraryID oLid = odqw.getLibraryID();
        			if ( oLid != null) {
        				String sImage = OiscfCatalog.getCatalog().getDefaultAlias(oLid)+"."+((OiscpQueryToken161)oTkn).getQueryName();
        				oTkn.image = sImage;
        				odqw = null;
        				bConverted = true;
        			}        			
        		}        		
        	}
        	vTkns.addElement(oTkn);
        }
        
        // The text is rebuilt from tokens only when something changed, so unaffected texts keep
        // their exact original form.
        if ( bConverted ) {
			int ntokens = vTkns.size();
        	String sText = new String();
			for(int j = 0; j < ntokens; j++){
				sText += ((OiscpToken)vTkns.elementAt(j)).textualize();
			}
			return sText;
        }    
                 
        return szText;
    }
    
    /**
     * Regenerates the flows and texts with the 1.6.1 parser, correcting
     * discrepancies between the library alias stored in the texts 
     * and the default alias of the catalog
     */ 
    public void convert170(OiscsInstallComponent comp) {
		OiscuDebug.log("!!!!!!!CONVERT170 Variable "+getName());
    	// Order matters here. getDiscrepantQueries compares each wrapper's alias with the catalog
    	// default. Once getOldLibInfo161 has written the default alias into every wrapper, nothing
    	// is discrepant any more. So both texts must be corrected before the aliases are reset.
    	if ( isDummyWrapperListDiscrepant() ) {
			
			if ( OiscuDebug.s_debug )
				OiscuDebug.log(m_szCalculation);
    		m_szCalculation = correctFlowText(m_szCalculation);
			if ( OiscuDebug.s_debug )
				OiscuDebug.log(m_szCalculation);
			
			// Only after both texts are rewritten does the getOldLibInfo161 call below run. It is
			// called for its side effect of setting the default alias on every dummy wrapper; the
			// returned table is dropped.
			m_szValidation = correctFlowText(m_szValidation);
    	
			//set the default aliases on the dummy query wrappers
    		getOldLibInfo161();
    	
    	}    	    	
    		
    	// Texts are reparsed with the 161 parser, and each text is then regenerated with the
    	// current tokenizer from the new flow. Stored text and flow therefore agree on the alias.
    	// A failed parse leaves the previous flow and text as they were.
    	OiscuFlow oCalc = null, oValid = null;
		try {
            if(m_szCalculation != null && m_szCalculation.trim().length() > 0 ) {
                // getFlowFromText161 returns its initial empty flow when parsing fails, so the
                // null test below does not catch a bad text. A failure here replaces the
                // calculation flow with an empty one.
                oCalc = getFlowFromText161(m_szCalculation, comp, 4);
                if ( oCalc != null ) {
                    m_oCalcMethod = oCalc;
                    //Regenerate text so that the right alias name is there
            		m_szCalculation = getTextFromFlow(oCalc);
                }
                else
                	m_oCalcMethod = new OiscuFlow(); 
            }
            
        } catch (oracle.sysman.ois.oisc.oiscp.TokenMgrError e) {
            OiscuDebug.log("Error during Converting(170) Variable calc flow "+e.getMessage());       		
        } catch (oracle.sysman.ois.oisc.oiscp.ParseException e) {
            OiscuDebug.log("Error during Converting(170) Variable  flow "+e.getMessage());       		
        }
        try {
         	if( m_szValidation != null  && m_szValidation.trim().length() > 0 ) {
                oValid = getFlowFromText161(m_szValidation, comp, 5);
                if ( oValid != null ) { 
                    m_oValidationMethod = oValid;
		            m_szValidation = getTextFromFlow(oValid);
                }
            }    
			
        } catch (oracle.sysman.ois.oisc.oiscp.TokenMgrError e) {
            OiscuDebug.log("Error during Converting(170) Variable Validation flow "+e.getMessage());
        } catch (oracle.sysman.ois.oisc.oiscp.ParseException e) {
            OiscuDebug.log("Error during Converting(170) Variable Validation flow "+e.getMessage());            
        }
    }    

    /**
     *  Creates dummy query wrappers and creates text from the flows
     */ 
	public void convert161(OiscsInstallComponent comp) {
		// Same as convertToText, except that the texts use the 161 tokenizer.
		boolean bCalc = false, bValid = false;
		OiscuFlow oCalc = getCalcMethod();
		if(oCalc != null && oCalc.size() > 0) {
		    setCalculationText(getTextFromFlow161(oCalc));
			bCalc = true;
        }                    
        OiscuFlow oVal = getValidationMethod();
        if ( oVal != null && oVal.size() > 0 ) {
            setValidationText(getTextFromFlow161(oVal));
			bValid = true;
        }
        if ( bCalc || bValid)
        	createDummyWrappersList();
        	
        if ( m_vDummyQueryWrappersList == null )
			m_vDummyQueryWrappersList = new Vector();
	}


    /**********************************************************************
     * clone
     *
     * Make a copy of a variable, cloning its flows, texts and lists
     * 
     ********************************************************************/
    public synchronized Object clone() throws CloneNotSupportedException {
        // super.clone copies every field by reference. Flows, texts, the wrapper list, the
        // associations and the description constant are then copied, so the clone can change them
        // without touching this variable.
        OiscsVariable oVar = (OiscsVariable) super.clone();        
        // The clone drops the older description field and the sub-component variable list.
        oVar.m_sDescription = null;
        oVar.m_oVariables = null;
        if (m_oCalcMethod != null) {
            oVar.m_oCalcMethod = (OiscuFlow) m_oCalcMethod.clone();
        }
        if (m_szCalculation != null) {
            oVar.m_szCalculation = new String(m_szCalculation);
        }
        if (m_szValidation != null) {
            oVar.m_szValidation = new String(m_szValidation);
        }
        if (m_vDummyQueryWrappersList != null) {
            oVar.m_vDummyQueryWrappersList = (Vector) m_vDummyQueryWrappersList.clone();
        }
        if (m_oValidationMethod != null) {
            oVar.m_oValidationMethod = (OiscuFlow) m_oValidationMethod.clone();
        }
        if (m_oVariableAssocs != null) {
            oVar.m_oVariableAssocs = (OiscuUniqueVector) m_oVariableAssocs.clone();        
        }
        if (m_oTranslatableDesc != null) {
            oVar.m_oTranslatableDesc = (OiscsConstant) m_oTranslatableDesc.clone();
        
        } 
       

        return oVar;
    }
    
    /**
     * Updates some of the INI attributes read from a text file
     *
     * @return  none
     * @param   oVarSection variable section
     */
    public void updateFromText(Hashtable oVarSection) throws OiscuEnumException, OiscuCantModifyObjectExcpn {
        // A missing Description key still sets an empty description and then marks it unspecified.
        // Public, Secure and ForceTranslate are specified whenever their key is present, and any
        // value other than "true", in any case, means false.
        if(oVarSection != null) {
            boolean bSpecified = false;
            OiscxTextINIValue oVal = (OiscxTextINIValue) oVarSection.get("Type");
            if(oVal != null) {
                String sVal = (String) oVal.getValue();
                int iType = getTypeFromInternalString(sVal);
                setType(iType);
            }
            // set Description
            bSpecified = false;
            String sVal= "";
            oVal = (OiscxTextINIValue) oVarSection.get("Description");
            if(oVal != null) {
                sVal = (String) oVal.getValue();
                bSpecified = true;
            }
            setTranslatableDescription(sVal);
            setIsDescriptionSpecified(bSpecified);
            
            /* Set public status. */
            bSpecified = false;
            boolean bPublic = false;
            oVal = (OiscxTextINIValue) oVarSection.get("Public");
            if(oVal != null) {
                String sPublic = (String) oVal.getValue();
                bSpecified = true;
                if(sPublic.equalsIgnoreCase("true")) {
                    bPublic = true;
                }
            }
            setExported(bPublic, bSpecified);
            
            /* Set secure status */
            bSpecified = false;
            boolean bSecure = false;
            oVal = (OiscxTextINIValue) oVarSection.get("Secure");
            if(oVal != null) {
                String sSecure = (String) oVal.getValue();
                bSpecified = true;
                if(sSecure.equalsIgnoreCase("true")) {
                    bSecure = true;
                }
            }
            setSecured(bSecure, bSpecified);
            
            /* Set ForceTranslate  property status */
             bSpecified = false;
                boolean bForceTranslate = false;
                oVal = (OiscxTextINIValue) oVarSection.get("ForceTranslate");
                if(oVal != null) {
                    String sForceTranslate = (String) oVal.getValue();
                    bSpecified = true;
                    if(sForceTranslate.equalsIgnoreCase("true")) {
                        bForceTranslate = true;
                    }
                }
                setForceTranslate(bForceTranslate, bSpecified);
                
    }
    }
    
    	/**
	 * This method writes the requested group of properties of the variable
	 *
	 * @return  none
	 * @param   pw PrintWriter to write to
	 * @param   iProperty group of properties
	 */
    	public void generateText(PrintWriter pw, int iProperty) throws OiscuTextException {
        	// Property group 12 writes the identifier part and 13 writes the full variable text.
        	// Any other value writes nothing.
        	PrintWriter pWriter = pw;
        	switch(iProperty) {
            	case 12: 
                	super.generateText(pWriter,12); break;
            	case 13: 
                	generateVariableText(pWriter);
            	default: break;
        	}
    	}
    
	/**
	 * This method genrates a variable file with all the properties of this object
	 *
	 * @return  none
	 * @param   sLocation location of the file
	 */
    public void generateText(String sLocation) throws IOException, OiscuTextException {
        // A trailing ".prp" is replaced by ".var". "dir/x.prp" becomes "dir/x.var", while
        // "dir/x.txt" becomes "dir/x.txt.var".
        int lIndex = -1;
        String sFileLocation = sLocation;
        if( sFileLocation.endsWith(".prp")) {
            lIndex = sFileLocation.lastIndexOf(".");
            if( lIndex != -1 ) {
                sFileLocation = sFileLocation.substring(0,lIndex);
            }
        }
        PrintWriter pWriter = new PrintWriter(new BufferedWriter(new FileWriter(sFileLocation + ".var"),4096));
        generateText(pWriter, 13);
        pWriter.flush();
        pWriter.close();
    }
    
    /**
     * This method is used to write the variable attributes to the var file
     *
     * @return  none
     * @param   pWriter PrintWriter for the var file
     */
    private void generateVariableText(PrintWriter pWriter) throws OiscuTextException {

        //Handle the not specified vars.
        //can't exclude type. Type is mandatory.
        super.generateText(pWriter,12);
        pWriter.println("Type="+getTypeInternalString(getType()));


	pWriter.println("addToResponseFile="+getResponseStringForVarFile(getResponseType()));


        String sPrint = "";
        if(isPublicSpecified()) {
            sPrint = "Public" + "=";
            if(isExported()){
                sPrint += "true";
            }
            else{
                sPrint += "false";
            }
            pWriter.println(sPrint);
        }
        
        if(isSecuredSpecified()) {
            sPrint = "Secure" + "=";
            if(isSecured()){
                sPrint += "true";
            }
            else{
                sPrint += "false";
            }
            pWriter.println(sPrint);
        }
        
        if(isForceTranslateSpecified()) {
            sPrint = "ForceTranslate" + "=";
            if(isForceTranslate()){
                sPrint += "true";
            }
            else{
                sPrint += "false";
            }
            pWriter.println(sPrint);
        }
        
        // ComputeAtClone is always written; the other flags only when specified.
        sPrint = "ComputeAtClone" + "=";
        if(isCloned()){
            sPrint += "true";
        }
        else{
            sPrint += "false";
        }
        pWriter.println(sPrint);
        
        //don't include if not specified
        if(isDescriptionSpecified()) {
            sPrint = "Description" + "=";
            String sDesc = OiscuHelper.padWithQuotesIfNewLineFound(OiscuHelper.replaceLineSeparator(OiscuHelper.getTextString(getTranslatableDescription())));
            sPrint += sDesc;
            pWriter.println(sPrint);
        }
        
        //don't include calculation if not specified.
        if(isCalcSpecified()) {
            pWriter.println(getTypeInternalString(getType()) +" calculate()");
            pWriter.println("{");
            String sVarCalc = getCalculationText();
            // Line separators are normalized only when the platform separator is not "\n".
            if (!System.getProperty("line.separator").equals("\n")) {
                sVarCalc = OiscuHelper.replaceLineSeparator(sVarCalc);
            }
            if(sVarCalc != null && !sVarCalc.equals("")) {
                pWriter.println(sVarCalc);
            }
            pWriter.println("}");
        }
        //don't include validation if not specified.
        if(isValidationSpecified()) {
            pWriter.println(getTypeInternalString(3) +" validate()");
            pWriter.println("{");
            String sVarValidate = getValidationText();
            if (!System.getProperty("line.separator").equals("\n")) {
                sVarValidate = OiscuHelper.replaceLineSeparator(sVarValidate);
            }
            if(sVarValidate != null && !sVarValidate.equals("")) { 
                pWriter.println(sVarValidate);
            }
            pWriter.println("}");
        }
    }

    /**
     * This method removes "\r\n" OR "\n\r" OR "\n" AT THE BEGGING AND END OF 
     * THE STRING PASSED AND RETURNS THE STRING SO OBTAIEND.
     *
     * @param   szText calculation or validation text of a variable.
     */
    
     public String  removeNewLines(String szText){
        // At most one line break is removed at each end. For example "\r\nabc\n" becomes "abc" and
        // "\n\nabc" becomes "\nabc".
        if (szText == null)
            return new String("");
        else if (szText.length() == 0)
            return new String("");
            
        String szRet = new String("");
        szRet = szText;
        int i = 0;
        if (((szRet.startsWith("\r\n")) || (szRet.startsWith("\n\r"))) && (szRet.length() > 1)) {
            i += 2;
            try {
                szRet = szRet.substring(i);
            } catch (Exception e) {
                szRet = szText;
            }
        } else if ((szRet.startsWith("\n") || szRet.startsWith("\r")) && (szRet.length() > 0)) {
            i++;
            try {
                szRet = szRet.substring(i);
            } catch (Exception e) {
                szRet = szText;
            }
        }
        i = szRet.length();        
        if (((szRet.endsWith("\r\n")) || (szRet.endsWith("\n\r"))) && (szRet.length() > 1)) {
            i -= 2;
            try {
                szRet = szRet.substring(0, i);
            } catch (Exception e) {
                szRet = szText;
            }
        } else if ((szRet.endsWith("\n") || szRet.endsWith("\r")) && (szRet.length() > 0)) {
            i--;
            try {
                szRet = szRet.substring(0, i);
            } catch (Exception e) {
                szRet = szText;
            }
        }
        return szRet;
    }
    /**
     *  This method compares the references of the implicit constant for the variable 
     *  and the constants Vector of the Identifier manager.
     *  If it exists in the Vector then the variable's implicit constant is replaced
     *  with the constant in the Identifier manager's vector.
     */
    public void synchronizeImplicitConstants( OiscsInstallComponent oComp) {

        //get identifier manager from comp         
        OiscsIdentifierManager oim = oComp.getIdentifierManager();
        //get constants vector
        OiscuUniqueVector oConstants = oim.getConstants();
        // The implicit constant is replaced by the manager's constant of the same name, so both
        // refer to one shared instance. Without a match the current constant is kept.
        if ( m_oTranslatableDesc == null )
            return;
        if ( oConstants != null ) {            
            int iSize = oConstants.size();
            String sName =m_oTranslatableDesc.getName(); 
            if ( (sName == null) || (sName.length() ==0) )
              return;
            for ( int i = 0; i< iSize; i++ ) {
                OiscsConstant oC = (OiscsConstant)oConstants.elementAt(i);                
                if ( sName.equals(oC.getName()) ) {                    
                    m_oTranslatableDesc = oC;                    
                    return;
                }
            }
        }        
    }
    /**
     * This method does the idenitifier specific offloading
     */
    public void offloadObjects(){
    	// After this the flows and texts are null. Calls that dereference them, such as
    	// createCopy, need them reloaded first.
    	super.offloadObjects();
    	m_oVariables = null;	
    	m_oCalcMethod = null;
    	m_oValidationMethod = null;
    	m_szCalculation = null;
    	m_szValidation = null;
    	m_vRefVariables = null;
    	m_oCalcLocalVariables = null;
    	m_oValidLocalVariables = null;
    	m_oComponent = null;
            
  }
    public boolean isVarUsedBySilentConfigTool(OiscsInstallComponent comp) {
        OiscuUniqueVector allConfigTools = comp.getConfigToolManager().getConfigTools();
        for(int i = 0;i < allConfigTools.size();i++) {
            OiscsConfigToolDetails configTool = (OiscsConfigToolDetails) allConfigTools.elementAt(i);
            if(!configTool.isXMLFormat()) {
                OiscsPostInstallTool postInstallTool = configTool.getPostInstallTool();
                if(postInstallTool.isSilentModeSupported()) {
                    // Matches the display name ignoring case against s_<tool>_responseFileName.
                    // Tool foo gives s_foo_responseFileName, and only tools that are not in XML
                    // format and support silent mode count.
                    String varName = "s_" + postInstallTool.getConfigToolName() + "_responseFileName";
                    if(varName.equalsIgnoreCase(this.getDisplayName()))
                        return true;
                }
            }
        }
        return false;
    }

	
}
