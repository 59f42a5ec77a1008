package oracle.sysman.ois.oisc.oiscg;

import java.io.IOException;
import java.util.Vector;

import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.ois.oisc.oiscf.OiscfCalcElem;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfForWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfLocal;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallerVariable;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscs.OiscsVariableDefnSequencer;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuElseBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisc.oiscu.OiscuMarkerBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuReturnBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuTextBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * This class generates the java code for Component Validation and Init components class.
 */


class OiscgCVGenerator extends OiscgGenerator {
	
	///////////////////////////////////////////////
	//				Static final members		 //
	///////////////////////////////////////////////
	
	/*
	 * Types of method being generated, for which code generation is being done
	 */

	/**
	 * Validation code generation
	 */
	static final int VALIDATE = 1; 
	/**
	 * Calculated value code generation
	 */
	static final int GETCALCULATEDVALUE = 2; 
    
    /**
     * Calculated value code generation with failure ID handling for the PRE_REQUISITE variable
     */    
    private static final int GETCALCULATEDVALUE_WITH_ERROR_HANDLING = 3;

	///////////////////////////////////////////////
	//				private members				 //
	///////////////////////////////////////////////


	/**
	 * Holds the OiscsInstallComponent for which code is to be generated.
	 */
	private static OiscsInstallComponent m_oComponent;
	/**
	 * Object to generate the expression code
	 */
	private OiscgExpCalcGenerator m_expGen;
	/**
	 * contains the list of the components variables
	 */
	private OiscuUniqueVector m_oVariables;
		
  /**
   * Constructor. Sets the value of m_oStager.
   * @param oStager The stager object to refer to for generation process.
   */
    public OiscgCVGenerator (OiscgStager oStager) {
        m_oStager = oStager;
    }

   /**
   * Generates scripts.
   * @param oComponent OiscsInstallComponent.
   * @param sLocation Location of scripts to be generated.
   * @exception IOException If it fails to write to file
   * @exception OiscuTextException If it fails to locate string constants
   * @return Empty vector.
   */
	@Override
	public Vector generateScripts(OiscsInstallComponent oComponent, 
								  String sLocation) throws IOException, OiscuTextException {

        // This generator writes no script files, and sLocation is not used.
        return new Vector (0);
   }


	/**
	 * initializes the component on which it is invoked
	 * @param oComp OiscsInstallComponent the component on which this is invoked
	 */
	void init (OiscsInstallComponent oComp) {
		// m_oComponent is static, so init on any instance switches the component for all of them.
		// init must run before the other generator methods, which read m_oComponent and
		// m_oVariables.
		m_oComponent = oComp;
        // now we need to sequence the variable definitions of this component.
        OiscsVariableDefnSequencer oVarSeq = new OiscsVariableDefnSequencer();
        // Component variables keep the order the sequencer returns, and initVariables follows that
        // order.
        m_oVariables = oVarSeq.setVariableDefnSequence (m_oComponent.getIdentifierManager().getCompVariables() );
	}
	
	
	
	/**
	 * Generates the wrapper for method which initializes the variables associated with the component or patch on which it is invoked
	 * @param files Vector of path names of the files generated already; not used by this method.
	 * @exception OiscuTextException if translated string needed is missing
	 * @return String
	 */
	String getVariableInitialization (Vector files) throws OiscuTextException {
		StringBuffer sCode = new StringBuffer ("");
		
		sCode.append (tabs ());
		sCode.append ("/**\n");
		sCode.append(tabs());
		sCode.append("* creates a list of OiisVariables with the user specified properties and adds the same to the context\n");
		sCode.append (tabs ());
		sCode.append ("*/\n");
		
		
		sCode.append (tabs ());
		sCode.append ("public void initVariables ()\n");
		sCode.append (insertOpenBrace());
		sCode.append("\n");
		sCode.append (tabs());
		sCode.append("String sMethodName = \"initVariables\";");
		sCode.append("\n");
		sCode.append (tabs());
		sCode.append("logger.entering(this.getClass().getName(),sMethodName);");
		sCode.append("\n");
	
		OiscuUniqueVector oVariables;
		// Patches initialize their base variables in place of the installer variables. Component
		// variables follow in both cases.
		if (m_oComponent.isPatch()) {
			OiscsPatch oPat = (OiscsPatch)m_oComponent;
			oVariables = oPat.getBaseVariables();
		}
		else
			oVariables = m_oComponent.getIdentifierManager().getInstallerVariables ();
		int nSize = oVariables.size();
		sCode.append (tabs ());
		sCode.append ("//initializing installer variables\n");
		for (int i=0;i<nSize;i++) {
			OiscsInstallerVariable v = (OiscsInstallerVariable)oVariables.elementAt (i);
			sCode.append (tabs ());
			sCode.append (v.getName());
			sCode.append (" = getVariable (\"");
			sCode.append (v.getName());
			sCode.append("\");\n");
		}

		if (m_oVariables.size() > 0) {
			oVariables = m_oVariables;
			nSize = oVariables.size ();
			for (int i=0;i<nSize;i++) {
				OiscsVariable v = (OiscsVariable)oVariables.elementAt (i);
				sCode.append (tabs ());
				sCode.append (v.getName());
				sCode.append (" = getVariable (\"");
				sCode.append (v.getName());
				sCode.append("\");\n");
			}
			
		}
		sCode.append("\n");
		sCode.append (tabs());
		sCode.append("logger.exiting(this.getClass().getName(),sMethodName);");
		sCode.append("\n");
		sCode.append (insertCloseBrace ());
		sCode.append("\n");
		// Only components receive the setProdHome override.
		if(m_oComponent.isComponent ())
		{
			String sProdHomeInit = getProdHomeInitialization();
			sCode.append(sProdHomeInit);
		}
		
		return sCode.toString();
	}

	/**
	 * Generates the wrapper for method which initializes prod home variable.
	 * @exception OiscuTextException if translated string needed is missing
	 * @return String Prod Home variable initialization code
	 */	
	String getProdHomeInitialization () throws OiscuTextException
	{
		StringBuffer sCode = new StringBuffer ("");
		
		sCode.append (tabs ());
		sCode.append ("/**\n");
		sCode.append(tabs());
		sCode.append("* sets the value of PROD_HOME variable to the context\n");
		sCode.append (tabs ());
		sCode.append ("*/\n");
		
		sCode.append (tabs ());
		sCode.append ("public void setProdHome (OiisProdHomeVar ois_generated_oProdHome)\n");
		sCode.append (insertOpenBrace());
		sCode.append("super.setProdHome (ois_generated_oProdHome);\n");
		// The field is refreshed from the context after the super call, never before it.
		sCode.append("PROD_HOME = getVariable (\"PROD_HOME\");\n");
		
		sCode.append (insertCloseBrace ());
		sCode.append("\n");
		return sCode.toString();
	
	}
	
	
	/**
	 * generates the calculation and validation method for the variables associated with the component or patch on which it is invoked
	 * @exception OiscuTextException if translated string needed is missing
	 * @return String
	 */
	String getVariablesCode () throws OiscuTextException {
		OiscuUniqueVector oVariables = m_oComponent.getIdentifierManager().getCompVariables ();

		try
		{
			// PRE_REQUISITE and PROD_HOME are appended only for components. Both adds share one
			// try block, so if the first is rejected the second is not attempted, and the
			// exception is ignored.
			if (m_oComponent.isComponent())
			{
				oVariables.addElement(m_oComponent.getIdentifierManager().getVariable ("PRE_REQUISITE"));
			
				oVariables.addElement(m_oComponent.getIdentifierManager().getVariable ("PROD_HOME"));
			}
		}
		catch (OiscuCannotAddException e)
		{
			//No - op
		}		
		int nSize = oVariables.size();
		StringBuffer sCode = new StringBuffer ("");
		for (int i=0;i<nSize;i++) {
			OiscsVariable oVariable = (OiscsVariable) oVariables.elementAt (i);
			// Methods are named with '_' plus the variable name. This matches the
			// getCalculatedValueObject_<name> and validate_<name> calls emitted by
			// getVariableMethodCalls.
			sCode.append(insertCalculationMethod(oVariable, '_' + oVariable.getName()));
			
			boolean bGenerate = shouldGenerateCode (oVariable.getValidationMethod());
			
			// These three conditions must stay the same as those in getVariableMethodCalls, which
			// calls validate_<name> only when all three hold.
			if (bGenerate && 
			    !OiscsVariable.isDefaultValidation (m_oComponent, oVariable.getValidationMethod()) &&
			    oVariable.isValidationSpecified())
			    sCode.append(insertValidationMethod(oVariable, '_' + oVariable.getName()));
		}

		return sCode.toString();
	}
  
     /**
     * generates the wrapper for validate and getcalculated value methods associated with all the variables
	 * of this comonent.
	 * @param nMethodType the type of the method for which the wrapper is to be
	 * generated. 
	 * @return String
     */

	String getVariableMethodCalls (int nMethodType) {
		OiscuUniqueVector oVariables = m_oComponent.getIdentifierManager().getCompVariables ();

		try
		{
			// Must list the same variables as getVariablesCode, so that every dispatched method is
			// generated.
			if (m_oComponent.isComponent())
			{
				oVariables.addElement(m_oComponent.getIdentifierManager().getVariable ("PRE_REQUISITE"));
				
				oVariables.addElement(m_oComponent.getIdentifierManager().getVariable ("PROD_HOME"));
			}
		}
		catch (OiscuCannotAddException e)
		{
			//No - op
		}		

		
		StringBuffer sCode = new StringBuffer ("");
		// Any value other than GETCALCULATEDVALUE produces the validate method.
		if (nMethodType == GETCALCULATEDVALUE)  {
		/*
		 * If the method being generated is getCalculatedValueObject() method, following code is used for the same
		 */
			sCode.append (tabs());
			sCode.append ("/**\n");
			sCode.append (tabs());
			sCode.append ("* returns the calculated value for a specified variable\n");
			sCode.append(tabs());
			sCode.append("* @param ois_generated_varName the name of the variable for which the calculated value is expected\n");
			sCode.append(tabs());
			sCode.append("* @return the calculated value for this variable\n");
			sCode.append(tabs());
			sCode.append("* @throws OiisfbCancelException if a query in the code fails and users opts to cancel the operation\n");
			sCode.append(tabs());
			sCode.append("* @throws OiisVarSettingException if a particular variable fails to validate a value assigned to it\n");
			sCode.append (tabs());
			sCode.append ("* @throws OiixRetryException if a function used shows the retry button and the user clicks on it\n");
			sCode.append(tabs());			
			sCode.append ("*/\n");
			sCode.append (tabs());
			sCode.append ("public Object getCalculatedValueObject(String ois_generated_varName) throws OiisVarSettingException, OiifbCancelException, OiixRetryException\n");
		}else {
		/*
		 * If the method being generated is validate() method, following code is used for the same
		 */
			sCode.append (tabs());
			sCode.append ("/**\n");
			sCode.append (tabs());
			sCode.append ("* validates the value to be set for a given variable\n");
			sCode.append(tabs());		
			sCode.append ("* @param ois_generated_varName the name of the variable for which the calculated value is expected\n");
			sCode.append (tabs());
			sCode.append ("* @param ois_generated_valueToBeSet the value to be set and validated for the variable\n");
			sCode.append(tabs());	
			sCode.append("* @throws OiisfbCancelException if a query in the code fails and users opts to cancel the operation\n");
			sCode.append (tabs());
			sCode.append ("* @throws OiisVarSettingException if a particular variable fails to validate a value assigned to it\n");
			sCode.append (tabs());
			sCode.append ("* @throws OiixRetryException if a function used shows the retry button and the user clicks on it\n");	
			sCode.append(tabs());
			sCode.append ("*/\n");
			sCode.append (tabs());
			sCode.append ("public void validate (String ois_generated_varName, Object ois_generated_valueToBeSet) throws OiisVarSettingException, OiifbCancelException, OiixRetryException \n");	
		}
		sCode.append (insertOpenBrace());
		int size = oVariables.size ();
		// There is one if per variable and each ends in return, so the first name match wins. An
		// unknown name falls through to the trailing return null or return.
		for (int i=0;i<size;i++) {
			OiscsVariable v = (OiscsVariable)oVariables.elementAt (i);
			sCode.append (tabs());
			sCode.append ("if (ois_generated_varName.equals(\"");
			sCode.append (v.getName());
			sCode.append ("\"))\n");
			if (nMethodType == GETCALCULATEDVALUE) {
				sCode.append (tabs());
				sCode.append (tabs());
				sCode.append ("return ");
				// Without a calculation method, the type's default constant is returned.
				// getDefaultReturnValue gives an empty string for types other than 1 to 4.
				if(!v.isCalcMethodPresent() || !shouldGenerateCode(v.getCalcMethod()))
				    sCode.append(getDefaultReturnValue(v.getType()) + ";\n");
				else
				{
					sCode.append ("getCalculatedValueObject_");
					sCode.append (v.getName());
					sCode.append ("();\n");
				}
					
				}else {
				boolean bGenerate = shouldGenerateCode (v.getValidationMethod());
				if(bGenerate)
				{
				    sCode.append (insertOpenBrace());
				    sCode.append (tabs());
				    // Default or unspecified validation returns at once, so no validate_<name>
				    // call is made for it.
				    if(OiscsVariable.isDefaultValidation (m_oComponent, v.getValidationMethod()) ||
				       !v.isValidationSpecified()){
					sCode.append("return;\n");
					sCode.append(insertCloseBrace());
				    } else {    
					sCode.append ("validate_");
					sCode.append (v.getName());
					sCode.append (" (ois_generated_valueToBeSet);\n");
					sCode.append (tabs());
					sCode.append ("return;\n");
					sCode.append (insertCloseBrace());
				    }
				}else{
					sCode.append (tabs());
					sCode.append(tabs());
					sCode.append("return;\n");
				}
			}
		}
		if (nMethodType == GETCALCULATEDVALUE) {
		    sCode.append (tabs());
		    sCode.append ("return null;\n");
		}else {
		    sCode.append (tabs());
		    sCode.append ("return;\n");
		}
		
		sCode.append (insertCloseBrace());
		sCode.append("\n");
		return sCode.toString();
	}
	
/**
 * Gives the default return value expression based on the type of variable
 * passed
 * @param type a type of the variable for which the default return value is expected
 * @see OiisVariable#STRING_DEFAULT
 * @see OiisVariable#BOOL_DEFAULT
 * @see OiisVariable#NUMBER_DEFAULT
 * @see OiisVariable#STRINGLIST_DEFAULT
 * @return a String, default return value of passed type
 */

	String getDefaultReturnValue (int type) {
		// Type codes used across this class: 1 String, 2 number (Integer), 3 Boolean, 4 string
		// list (String[]).
		switch (type) {
			case OiscsIdentifier.STRING:  return "OiisVariable.STRING_DEFAULT";
			case OiscsIdentifier.NUMBER:  return "OiisVariable.NUMBER_DEFAULT";
			case OiscsIdentifier.BOOL:  return "OiisVariable.BOOL_DEFAULT";
			case OiscsIdentifier.STRINGLIST:  return "OiisVariable.STRINGLIST_DEFAULT";
		}
		return "";
	}
	

 
    /**
     * Returns the declaration of a local variable named after the given variable,
     * holding the value to be validated cast to the variable's type.
     */
    
    
	private String getCurrentVarDeclare(OiscsVariable oVariable){
       StringBuffer sCode = new StringBuffer ();
	String sType;
	switch (oVariable.getType()){
	case OiscsIdentifier.STRING:
	    sType = tabs() + "String ";
	    break;
	case OiscsIdentifier.NUMBER:
	    sType = tabs() + "Integer ";
	    break;
	case OiscsIdentifier.BOOL:
	    sType = tabs() + "Boolean ";
	    break;
	case OiscsIdentifier.STRINGLIST:
	    sType = tabs() + "String[] ";
	    break;
	default :
	    // For other types no local is declared.
	    return "";
	}
           // sType includes the indentation from tabs(), which also lands inside the cast
           // parentheses; Java allows whitespace there. For type 1 and name X this yields "String
           // X = (String ) ois_generated_val;" plus indentation.
           sCode.append(sType + oVariable.getName() + " = " + "(" + sType + ") ois_generated_val;");
	   sCode.append("\n");
	   return sCode.toString();


	}
    /**
     * Generates the validation method for the variable without a name suffix.
     */
    
	public String insertValidationMethod (OiscsVariable oVariable) {
		return insertValidationMethod (oVariable, "");
	}

	

	
	/**
	 * concatenates the suffix with validate to name a validation method.
	 * @param oVariable OiscsVariable the variable for which this method is being generated
	 * @param methodName String the suffix to the name of the validation method
	 * @return String
	 */
	public String insertValidationMethod (OiscsVariable oVariable, String methodName) 
	{
		// A fresh expression generator is made per method at tab depth 2, so its settings do not
		// carry over from the previous method.
		m_expGen = new OiscgExpCalcGenerator (m_oComponent, m_oStager);
		m_expGen.setTabCntr (2);
		StringBuffer sCode = new StringBuffer();
		
		// An empty validation flow yields no method at all.
		if (!shouldGenerateCode(oVariable.getValidationMethod()))
			return sCode.toString();
		
		sCode.append (tabs());
		sCode.append ("/**\n");
		sCode.append(tabs());
		sCode.append("* @param ois_generated_val the value to be set to the variable\n");
		sCode.append(tabs());
		sCode.append("* @throws OiifbCancelException if a query in the code fails and the user cancels operation\n");
		sCode.append(tabs());
		sCode.append("* @throws OiisVarSettingException if a particular variable fails to validate a value assigned to it\n");  
		sCode.append(tabs());
		sCode.append("* @throws OiixRetryException if a function used shows the retry button and the user clicks on it\n");
		sCode.append(tabs());
		sCode.append("*/\n");
		sCode.append (tabs());	
		sCode.append ("public void ");
		sCode.append ("validate");
		sCode.append (methodName);
		sCode.append (" (Object ois_generated_val) ");
		sCode.append ("throws OiisVarSettingException, OiifbCancelException, OiixRetryException \n");
		sCode.append (insertOpenBrace());
		sCode.append("\n");
		sCode.append (tabs());
		sCode.append ("String sMethodName = \"validate"+methodName+"\";");
		sCode.append("\n");
		sCode.append (tabs());	
		sCode.append ("logger.entering(this.getClass().getName(),sMethodName);");
		sCode.append("\n");
		
		if (oVariable instanceof OiscsInstallerVariable) {}
		sCode.append (insertVariableDefinitions (oVariable.getReferencedVariablesList ()));
		sCode.append (getCurrentVarDeclare (oVariable));
        	// The show-warning parameter is honored only while the validation body is generated,
        	// and is set back to true afterwards.
        	m_expGen.setIgnoreShowWarningParm(false);
		sCode.append (insertMethodCode (oVariable, oVariable.getValidationMethod(), VALIDATE));
        	m_expGen.setIgnoreShowWarningParm(true);
        
        /*
         * Replaces every reference to <variable>.getValue() in the generated code
         * with the local variable of the same name declared above.
         */
        String sTemp = new String(sCode.toString());
        String sCurVarSource = oVariable.getName() + ".getValue()";
        String sCurVarReplace = oVariable.getName();
        String firstHalf, secondHalf;
        int pos = 0; 
        // Rewrites every "<name>.getValue()" in the method built so far to the bare local declared
        // by getCurrentVarDeclare, which holds ois_generated_val, so the body tests the value
        // being validated. Each pass searches onward from the last position and replaces the next
        // match that is not the tail of a longer identifier, and the loop ends once no match
        // remains. For a variable PORT, "if (PORT.getValue() > 0)" becomes "if (PORT > 0)".
        while( sTemp.indexOf(sCurVarSource, pos) != -1 ) {
            pos = sTemp.indexOf(sCurVarSource, pos);
            if (pos > 0 && Character.isJavaIdentifierPart(sTemp.charAt(pos - 1))) {
                pos += sCurVarSource.length();
                continue;
            }
            firstHalf = sTemp.substring(0,pos);
            secondHalf = sTemp.substring(pos + sCurVarSource.length(), sTemp.length());
            sTemp = firstHalf + sCurVarReplace + secondHalf;
            pos += sCurVarReplace.length();
        }
        sCode = new StringBuffer(sTemp);		
		
		
		sCode.append (insertCloseBrace());
		sCode.append("\n");	
		return sCode.toString();
	}



	/**
	 * Constructs the code for the calculation method without a name suffix.
	 * @param oVariable OiscsVariable for which the calculation method is being generated.
	 * @return String
	 */
	public String insertCalculationMethod(OiscsVariable oVariable) {
		
		return insertCalculationMethod (oVariable, "");
	}
	

	/**
	 * concatenates the suffix with getCalculatedValueObject to name a calculated method.
	 * @param oVariable OiscsVariable the variable for which this method is being generated
	 * @param methodName String the suffix to the name of the calculated method
	 * @return String
	 */
	
	public String insertCalculationMethod(OiscsVariable oVariable, String methodName) {
		
    		// Returns empty when there is no calculation method or its flow has no blocks.
    		if (!oVariable.isCalcMethodPresent())
    			return "";
    
    		m_expGen = new OiscgExpCalcGenerator (m_oComponent, m_oStager);
    		m_expGen.setTabCntr (2);
    		StringBuffer sCode = new StringBuffer("");
    
    		if (!shouldGenerateCode(oVariable.getCalcMethod()))
    			return sCode.toString();
    
    		// The secure flag for the whole calculation method comes from the variable, and is set
    		// to false at the end.
    		m_expGen.setExpCalcSecure (oVariable.isSecured());
    
    		sCode.append (tabs());
    		sCode.append ("/**\n");
    		sCode.append (tabs());
    		sCode.append ("* @return the calculated value for the variable\n");
    		sCode.append(tabs());
    		sCode.append("* @throws OiifbCancelException if a query in the code fails and the user cancels operation\n");
    		sCode.append(tabs());
    		sCode.append("* @throws OiisVarSettingException if a particular variable fails to validate a value assigned to it\n");
    		sCode.append(tabs());
    		sCode.append("* @throws OiixRetryException if a function used shows the retry button and the user clicks on it\n");
    		sCode.append (tabs());
    		sCode.append ("*/\n");
    		sCode.append (tabs());
    		sCode.append ("public Object ");
    		sCode.append ("getCalculatedValueObject");
    		sCode.append (methodName);
    		sCode.append (" () ");
    		sCode.append ("throws OiifbCancelException, OiisVarSettingException, OiixRetryException\n");
    
    		sCode.append (insertOpenBrace());
    		sCode.append("\n");
    		sCode.append (tabs());
    		sCode.append ("String sMethodName = \"getCalculatedValueObject"+methodName+"\";");
    		sCode.append("\n");
    		sCode.append (tabs ());	
    		sCode.append ("logger.entering(this.getClass().getName(),sMethodName);");
    		sCode.append("\n");
    		sCode.append (insertVariableDefinitions (oVariable.getReferencedVariablesList ()));
    		// Only the installer variable PRE_REQUISITE (name compared ignoring case) uses the
    		// error-handling return, which records a failure ID and message.
    		if (oVariable instanceof OiscsInstallerVariable &&
    		    oVariable.getName().equalsIgnoreCase("PRE_REQUISITE"))
    		    {
    			m_expGen.setIgnoreShowWarningParm(false);
    			sCode.append (insertMethodCode (oVariable, oVariable.getCalcMethod(), GETCALCULATEDVALUE_WITH_ERROR_HANDLING));
    			m_expGen.setIgnoreShowWarningParm(true);
    		    } else {
    			sCode.append (insertMethodCode (oVariable, oVariable.getCalcMethod(), GETCALCULATEDVALUE));			
    		    }
    
		sCode.append (insertCloseBrace());		
		m_expGen.setExpCalcSecure (false);
		return sCode.toString();			
	}
	
	
	
	private String insertVariableDefinitions (OiscuUniqueVector vars) {
		StringBuffer sCode = new StringBuffer ("");
		int size = vars.size();
		for (int i=0;i<size;i++) {
			//For each occurring variable create a definition
			OiscsVariable ov = ((OiscsVariable)vars.elementAt (i));
			sCode.append (tabs ());
			sCode.append ("OiisVariable ");
			sCode.append (ov.getName());
			sCode.append (" = m_oCompContext.getVariable"
							+ "(\"" + ov.getName() + "\");\n");
		}
		sCode.append("\n");
		return sCode.toString();
	}
	
	
	private String getCalcElemCode (OiscfCalcElem calc) {
		StringBuffer sCode = new StringBuffer("\r\n");
		Vector vExp = new Vector();
		String preCode = new String ("\r\n");
		String assignCode = new String ("\r\n");
		
		if (calc.getLhs() != null) {
			if (calc.getLhs() instanceof OiscsVariable) {
				OiscsVariable ov = (OiscsVariable)calc.getLhs();
				assignCode = assignCode + tabs() + ov.getName() + ".setValue ("; 
				
				// The secure flag follows the target variable only while its right-hand side is
				// generated, and is then set to false.
				m_expGen.setExpCalcSecure (ov.isSecured());				
				
				// generateExpression returns statements that must come before the expression and
				// leaves the expression text in vExp[0]. preCode is therefore appended ahead of
				// the assignment.
				preCode = m_expGen.generateExpression (calc.getRhs(), vExp);				
				
				m_expGen.setExpCalcSecure (false);				
				
				String expCode = (String)vExp.elementAt(0);				
				// Type 2 results are wrapped in new Integer and type 3 results become Boolean.TRUE
				// or Boolean.FALSE, so setValue receives an object. A type 4 array initializer is
				// prefixed with new String[]. Other types pass the expression as is.
				if (ov.getType() == OiscsIdentifier.NUMBER)
					assignCode = assignCode + tabs() + "new Integer (" + expCode + "));\r\n";
				else if (ov.getType() == OiscsIdentifier.STRINGLIST && expCode.trim().startsWith("{"))
					assignCode = assignCode + "new String[] " + expCode + ");\r\n";
				else if (ov.getType() == OiscsIdentifier.BOOL)
					assignCode = assignCode + "(" + expCode + "?Boolean.TRUE:Boolean.FALSE));\r\n";
				else
					assignCode = assignCode + expCode + ");\r\n";
				sCode.append (preCode);
				sCode.append (assignCode);
			}
			else if (calc.getLhs() instanceof OiscfLocal) {
				OiscfLocal ol = (OiscfLocal)calc.getLhs();
				assignCode = assignCode + tabs() + ol.getName() + "="; 
				preCode = m_expGen.generateExpression (calc.getRhs(), vExp);				
				String expCode = (String)vExp.elementAt(0);				
				// Locals take the expression unconverted, whatever their type.
				if (ol.getType() == OiscpALParser.TYPE_NUMBER)
					assignCode = assignCode + expCode + ";\r\n";
				else if (ol.getType() == OiscpALParser.TYPE_BOOLEAN)
					assignCode = assignCode + expCode + ";\r\n";
				else
					assignCode = assignCode + expCode + ";\r\n";
				sCode.append (preCode);
				sCode.append (assignCode);
			}
		}
		else {			
			// With no left-hand side, the expression is emitted as a statement of its own.
			preCode = m_expGen.generateExpression (calc.getRhs(), vExp);				
			String expCode = (String)vExp.elementAt(0);				
			assignCode = assignCode + expCode + ";\r\n";
			sCode.append (preCode);
			sCode.append (assignCode);
		}
		return sCode.toString();
	}
	
	
	
	
	
	private String insertMethodCode (OiscsVariable var, OiscuFlow flow, int method) {
		StringBuffer sCode = new StringBuffer (50);
		OiscuIterator iter = new OiscuIterator (flow);
		OiscfIBlock o = iter.getFirstBlock();
		
		// Quoted literal spliced into the generated code. Validation uses "Error setting
		// variable." and both calculation modes use "Prerequisite method failed". A later local
		// declaration may replace it.
		String sErrorMessage = method==VALIDATE?"\"Error setting variable.\"":"\"Prerequisite method failed\"";
		
		while (o != null) {
			
			// These block types are echoed into the generated code as a finest-level log line of
			// their source text, ahead of their own code. Each must be an OiscuTextBlock or the
			// cast fails.
			if(o.getBlockType() == 0 || o.getBlockType() == 10 || o.getBlockType() == 7 
				|| o.getBlockType() == 8 || o.getBlockType() == 11 || o.getBlockType() == 12
				|| o.getBlockType() == 6)
			{
				// log the source text of the block in the generated code
				OiscuTextBlock oTextBlk = (OiscuTextBlock)o;
				String expStm = oTextBlk.getTextData();
				sCode.append ("\n"+tabs());
				sCode.append ("logger.finest(\"");
				sCode.append (OiixResourceBundle.getString("S_EXPRESSION_USED_IN_OSP_CODE_BLOCK"));
				// The source text is passed through replaceLineSeparatorQuotes because it lands
				// inside a string literal of the generated code.
				expStm = OiscuHelper.replaceLineSeparatorQuotes(expStm);
				sCode.append (expStm);
				sCode.append ("\");\n");
			}
			// Braces opened for conditions and loops are closed only by marker blocks, and an else
			// block closes one and reopens one. The flow must therefore supply one marker per
			// opened block.
			if (o instanceof OiscfConditionWrapper) {
				String preCode = new String ("\n");
				Vector vExp = new Vector ();
				OiscfConditionWrapper w = (OiscfConditionWrapper)o;
				preCode = m_expGen.generateExpression (w.getCondition(), vExp);				
				String expCode = (String)vExp.elementAt(0);
				sCode.append (preCode);
				sCode.append (tabs() + "if ("+ expCode + ")\n");
				sCode.append (insertOpenBrace ());
			}
			else if (o instanceof OiscuMarkerBlock) {
				sCode.append (insertCloseBrace());
			}
			else if (o instanceof OiscuElseBlock) {
				sCode.append (insertCloseBrace());
				sCode.append (tabs() + "else\n");
				sCode.append (insertOpenBrace());
			}
			else if (o instanceof OiscfCalcElem ) {
				OiscfCalcElem calc = (OiscfCalcElem)o;
				sCode.append(getCalcElemCode(calc));
			}
			else if (o.getBlockType() == 6) {
				sCode.append(m_expGen.getLoopCode((OiscfForWrapper)o));
				sCode.append(insertOpenBrace ());
			}
			else if (o instanceof OiscuReturnBlock ) {
				String preCode = new String ("\n");
				Vector vExp = new Vector ();
				OiscuReturnBlock ret = (OiscuReturnBlock)o;
				preCode = m_expGen.generateExpression (ret.getExpression(), vExp);				
				String expCode = (String)vExp.elementAt(0);
				sCode.append (preCode);
				switch (method)
				{
				// A false result logs the exit and throws OiisVarSettingException for this
				// variable. A true result logs the exit and returns. Both paths log first because
				// both leave the generated method.
				case VALIDATE:
                    sCode.append (tabs() + "if (!(" + expCode +"))\n");
                    sCode.append (insertOpenBrace());
                                        sCode.append("\n");
                    sCode.append(tabs());
                    sCode.append ("logger.exiting(this.getClass().getName(),sMethodName);");
                    sCode.append("\n");
                    sCode.append (tabs() + "throw new OiisVarSettingException ");
                    sCode.append ("(m_oCompContext, m_oCompContext.getVariable"
                    				+ "(\"" + var.getName() + "\"), " + sErrorMessage + " );\n");
                    sCode.append (insertCloseBrace());
                    sCode.append (tabs() + "else \n");
                    sCode.append (insertOpenBrace());
                                        sCode.append("\n");
                    sCode.append(tabs());
                    sCode.append("logger.exiting(this.getClass().getName(),sMethodName);");
                    sCode.append("\n");
                    sCode.append (tabs() + "return;\n");
                    sCode.append (insertCloseBrace());
                    break;
				// Before the shared return code, the PRE_REQUISITE variable is fetched from the
				// context. It is given the failure ID constant named by getFailureIDString and the
				// current error message. Control then falls through into the GETCALCULATEDVALUE
				// case.
				case GETCALCULATEDVALUE_WITH_ERROR_HANDLING:
					if (var instanceof OiscsInstallerVariable &&
					    var.getName().equalsIgnoreCase("PRE_REQUISITE")) {
    					    OiscsInstallerVariable oiVar = (OiscsInstallerVariable) var;
    					    sCode.append (tabs());
    					    sCode.append ("OiisPreRequisiteVar ois_generated_oVar = (OiisPreRequisiteVar)m_oCompContext"
    										+ ".getVariable"
    										+ "(\"" + var.getName() + "\");\n");
    					    String failureIDStr = oiVar.getFailureIDString(); 
    					    sCode.append(tabs());
    					    sCode.append("ois_generated_oVar.setFailureID(");
    					    sCode.append("ois_generated_oVar." + failureIDStr);
    					    sCode.append(");\n");
    					    sCode.append ("ois_generated_oVar.setFailureMessage ( ");
    					    sCode.append ( sErrorMessage );
    					    sCode.append (" );\n");
					}
					// falls through to the common return code
				case GETCALCULATEDVALUE:
					String sExp = "";
					switch (ret.getExpression().getType())
					{
						case OiscpALParser.TYPE_STRING:
						    // An empty string expression is returned as new String().
						    if(expCode.length() == 0)
							sExp = "new String()";
						    else
							sExp = expCode;
						    break;
						case OiscpALParser.TYPE_NUMBER:
							sExp = "new Integer (" + expCode + ")";
							break;
						case OiscpALParser.TYPE_BOOLEAN:
							// The Boolean form already ends with ";\n", and the check after this
							// switch relies on that to avoid a second semicolon.
							sExp = "(" + expCode + "?Boolean.TRUE:Boolean.FALSE);\n";
							break;
				
						case OiscpALParser.TYPE_STRINGLIST:
							// "{}" becomes new String[0], since an initializer cannot be returned
							// directly.
							if ( expCode.equals("{}")) {
							    sExp = "new String[0]";
							} else {
							    // A non-empty string list such as {"a","b"} is a Java array
							    // initializer, which is legal only in a declaration. It is
							    // therefore first assigned to a fresh String[] local, and that
							    // local is returned. The running count keeps names such as
							    // _argStringList3 distinct.
							    String slVar = "_argStringList" + OiscsInstallComponent.getRunningCount();
							    sCode.append (tabs());
							    sCode.append ("String[] ");
							    sCode.append(slVar);
							    sCode.append(" = ");
							    sCode.append(expCode);
							    sCode.append(";\n");
							    sExp = slVar;
							}
							break;
					}
					sCode.append(tabs());
                    sCode.append("\n");
                    sCode.append(tabs());
                    sCode.append("logger.exiting(this.getClass().getName(),sMethodName);");
                    sCode.append("\n");					
					sCode.append("return "+sExp);
					// Only the Boolean form carries its own terminator; every other form gets
					// ";\n" here.
					if (!sExp.endsWith (";\n")) {
						sCode.append (";\n");
					}
					break;
				// Reached only for method codes other than the three constants. No semicolon is
				// added here.
				default:
                    sCode.append("\n");
                    sCode.append(tabs());
                    sCode.append("logger.exiting(this.getClass().getName(),sMethodName);");
					sCode.append("\n");
					sCode.append (tabs());
					sCode.append ("return " + ret.getExpression().toString());
					break;
				}
			}
			else if (o.getBlockType() == 10 ) {
				OiscfLocal local = (OiscfLocal)o;
				// A String local named s_errMsg (any case) declared in the flow replaces the fixed
				// message. Return blocks after it then report that local's runtime value. This
				// applies only to validation and to the PRE_REQUISITE calculation, and only to
				// returns that follow the declaration in the flow.
				if((( method == VALIDATE ) ||
				    ( method == GETCALCULATEDVALUE_WITH_ERROR_HANDLING)) &&
				    local.getName().equalsIgnoreCase("s_errMsg") && 
				    local.getType() == OiscpALParser.TYPE_STRING)
					sErrorMessage = local.getName();
				sCode.append(tabs());
				sCode.append (m_expGen.getVarDeclarationBlock ((OiscfLocal)o));				
				
			}
		
			else if (o.getBlockType() == 7 ) {
				sCode.append(tabs());
				sCode.append("break;\r\n");				
				
			}
			else if (o.getBlockType() == 8 ) {
				sCode.append(tabs());
				sCode.append("continue;\r\n");
			}
			else if (o.getBlockType()  != 13 && OiscuDebug.s_debug) {
				OiscuDebug.print ("Unknown block encountered " + o.toString());
			}
		
			o = iter.getNextBlock ();
		}
		return sCode.toString();
	}
	
	

	/**
	 * Returns a boolean. Indicates whether code (has something) should be generated for the given flow
	 * @param flow to which the check has to be made.	  
	 * @return boolean
	 */
	public static boolean shouldGenerateCode (OiscuFlow flow) {
		// A flow counts as empty when the iterator yields no first block.
		OiscuIterator iter = new OiscuIterator (flow);
		return (iter.getFirstBlock () != null);		
	}

    /**
     * Generates the setPreRequisite override for the component context.
     */

    public String getPreReqCode() {
	StringBuffer sCode = new StringBuffer();
	sCode.append("/**\n");
	sCode.append(" * Overrides OiisCompContext's setPreRequisite method\n");
	sCode.append(" * @param ois_generated_oPreReq The pre-requisite object to set\n");
	sCode.append(" */\n");
	// The generated override keeps the PRE_REQUISITE field in step with the value passed to the
	// super call.
	sCode.append("public void setPreRequisite(OiisPreRequisiteVar ois_generated_oPreReq)\n");
	sCode.append(insertOpenBrace());
        sCode.append(tabs());
	sCode.append("super.setPreRequisite(ois_generated_oPreReq);\n");
        sCode.append(tabs());
	sCode.append("PRE_REQUISITE = ois_generated_oPreReq;\n");
	
	sCode.append(insertCloseBrace());
	return sCode.toString();
    }
	
 }
