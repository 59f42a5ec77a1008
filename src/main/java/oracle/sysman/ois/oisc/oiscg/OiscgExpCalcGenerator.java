package oracle.sysman.ois.oisc.oiscg;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.ois.oisc.oiscf.OiscfCalcElem;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfExcpnHndlrWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfForWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfFunctionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIAnalyzable;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfLocal;
import oracle.sysman.ois.oisc.oiscf.OiscfObject;
import oracle.sysman.ois.oisc.oiscf.OiscfOperator;
import oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue;
import oracle.sysman.ois.oisc.oiscf.OiscfQueryWrapper;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscs.OiscsConstant;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisc.oiscu.OiscuTextBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * This is the Java Code Generator for Expressions and Calculators 
 * of an OSP. 
 *
 */

class OiscgExpCalcGenerator extends OiscgGenerator
{
 
    /**
     * constructor
     * 
     * @param comp     The InstallComponent for which the code is to be generated
     * @param oStager  The OiscgStager Object
     */
    public OiscgExpCalcGenerator(OiscsInstallComponent comp, OiscgStager oStager)
    {
        m_oComponent   = comp;              
        m_oStager      = oStager;
    }
    
    /**
     * Install Component for which the code is generated
     */
    private OiscsInstallComponent m_oComponent;    
    
    /**
     * Used to generate running count in add variables.
     */
    private static int m_nCount                   = 0;
    
    /** 
     * Location of the Java Class for which the code is generated
     */
    private String  m_sLocation;
    
    /**
     * Class Name of the Java Class for which the code is generated
     */
    private String  m_sClassName;
    
    /**
     * Name of the Java Class for which the code is generated
     */
    private String   m_sFileName;
    
    /**
     * Boolean which is set to true if there is a call of 
     * doQuery in the IS Flow
     */
    private boolean m_bQueryUsed = false;
    
/**
 * Defaults to true, so the second argument of showWarning is dropped unless the caller turns this
 * off.
 */
private boolean m_bIgnoreShowWarning = true;

private boolean bLHSVarSecure = false;

/**
 * Set and cleared by getCalcElemCode around generation of a right-hand side, and read by
 * getDoQuery.
 */
void setExpCalcSecure(boolean b)
{
    this.bLHSVarSecure = b;
}

boolean isExpCalcSecure()
{
    return bLHSVarSecure ;
}
 

    /**
     * Generates Java Code for an expression of type OiscuExpression, The expression 
     * can be of type int or boolean and could have a value containing combination of 
     * functions, constants ,variables and operators.
     *
     * @param exp          The Expression for which the Java Code is generated
     * @param sExp         The Java Code of the Expression
     * @param bSplitExp    Allow the split of expression
     * @param vRets        the return value when bSpilt is true
     * @return String      The Java Code of the preprocessing steps required to insert 
     *                     primitive types(boolean, int ) into the generated code. 
     *                     This code needs to be included 
     */
    public String generateExpressionObject(OiscuExpression exp,Vector sExp,boolean bSplitExp,  Vector vRets)
    {
        StringBuffer sCode    = new StringBuffer();     
        Vector       sexprn   = new Vector(1);
        // With bSplitExp true, vRets must be non-null whenever the expression has items, because
        // every recognised piece is added to it.
        if ( bSplitExp )
    	   sCode.append(generateExpression(exp,sexprn, vRets));	
        else
           sCode.append(generateExpression(exp,sexprn));	
        
        // Both generateExpression overloads always add exactly one element to sexprn, so index 0
        // is safe even for an empty expression, which gives "".
        String sTemp =   (String)sexprn.elementAt( 0);

        switch ( exp.getType() )
        {
          // Boolean expressions are boxed through a ternary so the value can be passed where an
          // Object is expected.
          case OiscpALParser.TYPE_BOOLEAN:
            sTemp = "(" + sTemp + "?Boolean.TRUE:Boolean.FALSE)";
            break;
    
          // Int expressions are boxed the same way, as a new Integer.
          case OiscpALParser.TYPE_NUMBER:
              sTemp = "new Integer (" + sTemp + ")";
            break;
          case OiscpALParser.TYPE_STRINGLIST:
              // A Java array initializer such as {"a", "b"} is legal only in a declaration, so the
              // list is declared as a named String[] first and the name replaces the expression
              // text.
              String argName = "listArgToFunc_" + OiscsInstallComponent.getRunningCount();
              StringBuffer sPreCode = new StringBuffer();
          	  sPreCode.append(  tabs());
          	  sPreCode.append( "String [] " ); 
          	  sPreCode.append(  argName ); 
          	  sPreCode.append( " = "); 
          	  sPreCode.append( (String)sexprn.elementAt( 0));    

              // Appended after the expression's own pre code, so any temporaries the list uses are
              // declared before this declaration.
              sCode.append( sPreCode);              
              sCode.append( ";\r\n");              
              sTemp = argName;
        }
        sExp.addElement( sTemp);    
        return sCode.toString();	
        
    }


   public String generateExpressionObject(OiscuExpression exp,Vector sExp)
   {
       return generateExpressionObject(exp, sExp , false  , null);
   }
   
    /**
     * Checks if the Expression contains a call to the Query.
     *
     * @param exp          The Expression object to check. 
     *
     * @return boolean     true if the expression contains a call to the Query , else returns false
     */
    public static boolean expressionContainsQuery(OiscuExpression exp)
    {
    
        // Only top-level items are inspected; a query inside a function argument expression is not
        // detected here.
        Vector expVector = exp.getValue();
        int size = expVector.size();
        
        for (int i = 0; i < size; i++)
        {
            OiscfIAnalyzable item = (OiscfIAnalyzable) expVector.elementAt(i);

            if (item instanceof OiscfQueryWrapper)
            {
                return true;
            }
        }
        
        return false;
        
    }
    
    /*
    * Static method that can be called from elsewhere in the 
    * generators to return a value for command file logging
    * payload. The payload is only a value that is an expression
    * which only contains one recognized secure value and the 
    * payload is not a function, operation or constant
    */
    public static String getLogValue(Object oExp, OiscsInstallComponent m_oComp)
    {
        // A log value is produced only for a single-item expression that contains secured
        // variables and whose only item is a variable; everything else gives null.
        if (oExp instanceof OiscuExpression)
        {
            OiscuExpression exp = (OiscuExpression)oExp;
            Vector expVector = exp.getValue();
            if ( (expVector.size() == 1 ) && 
                  OiscuHelper.containsSecuredVariables(exp, m_oComp))
            {
                Object oElem = expVector.elementAt(0);
                if (oElem instanceof OiscsVariable)
                {
                    // A variable named home gives the Java literal "%home%", with the quotes
                    // included in the returned text.
                    return "\"%" + ((OiscsVariable) oElem).getName() + "%\"";
                }
            }
        }
        return null;
    }
    
    /*
    * Returns a command file logging value built from the pieces of an
    * expression, or null when the pieces cannot be logged.
    * Functions and queries are never logged; for string list arrays
    * braces and commas are allowed as operators.
    */
    static String getLogValue(Vector vRets, int iType)
    {
        // A null or empty vector gives null.
        String retStr = "";
        if ( (vRets == null) || (vRets.size() == 0))
        {
            return null;
        }
        
        // Type 2 values are logged only when the expression has exactly one piece.
        if ( (iType == 2) && (vRets.size() != 1)) 
        {
            return null;
        }
        boolean bLog = true;
        for ( int i = 0; i < vRets.size();  i++)
        {
            Object item = vRets.elementAt(i);
            if ( item instanceof OiscsIdentifier)
            {
                // Identifiers are written as "%name%", with quotes.
                OiscsIdentifier oVar = (OiscsIdentifier)item;
                String sVar   = oVar.getName();
                retStr = retStr + "\"%" + sVar + "%\"";
            }
            else
            {
                // Strings stand for function code and query temporaries from generateExpression,
                // so any of them stops logging.
                if ( (item instanceof String) ||
                     (item instanceof OiscfFunctionWrapper ) ||
                     (item instanceof OiscfQueryWrapper ) )
                {
                    bLog = false;
                    break;
                }
                else if ( (iType != 1) && (item instanceof OiscfOperator))
                {
                    // Type 1 accepts any operator, type 4 only operator codes 19, 20 and 21, and
                    // every other type none.
                    if ( iType != 4 )
                    {
                        bLog = false;
                        break;
                    }
                    else 
                    {
                        int operator = ((OiscfOperator)item).getOperator();
                        if ( !( (operator  == 19) || 
                                (operator  == 20) ||
                                (operator  == 21) ))
                            {
                              bLog = false;
                              break;
                            }                            
                    }                                    
                }
                // Constants, accepted operators and other pieces are written using toString().
                retStr = retStr + item.toString();
            }
        }
        if (!bLog)
        {
            return null;
        }
        // Except for type 1, all inner quotes are removed and the whole result is wrapped in one
        // pair; for type 4, pieces a, an accepted operator and b give one literal "%a%<operator
        // text>%b%".
        if (iType != 1)
        {
            retStr = retStr.replaceAll("\"", "");
            retStr = "\"" + retStr + "\"";
        }
        return retStr;
    }
    
    /**
     * Generates Java Code for an expression of type OiscuExpression, The expression 
     * can be of type int or boolean and could have a value containing combination of 
     * functions, constants ,variables and operators.
     *
     * @param exp          The Expression for which the Java Code is generated
     * @param sExp         The Java Code of the Expression
     * @param vRets        will hold the pieces of the Expression for later use
     *
     * @return String      The Java Code of the preprocessing steps required to insert 
     *                     primitive types(boolean, int ) into the generated code. 
     *                     This code needs to be included 
     */
    public String generateExpression(OiscuExpression exp, Vector sExp, Vector vRets)
    {  
        
        // The return value is pre code (declarations and doQuery calls) that must be emitted
        // before any statement that uses the expression text placed in sExp.
        StringBuffer sCode = new StringBuffer("\r\n");
        
        Vector expVector               = exp.getValue();
        int size                       = expVector.size();  
        
        String qResult                 = new String("");
        String expCode                 = new String("");     
        String strRemovedTemp          = new String();
        strRemovedTemp                 = null;

        // Pieces are concatenated in order with no separators, so operators, constants and
        // variables must already render as valid target code.
        for ( int i = 0; i < size; i++)
        {
            
            OiscfIAnalyzable item = (OiscfIAnalyzable)expVector.elementAt(i);
            
            if (item instanceof OiscfFunctionWrapper)
            {
            
                OiscfFunctionWrapper funcItem = (OiscfFunctionWrapper)item;
                Vector  sexprn = new Vector(1);
                // A function's own pre code, such as declarations of its array arguments, goes
                // into this method's pre code, not into the expression text.
                sCode.append( getFunctionCode( funcItem, sexprn));
                expCode   = expCode + sexprn.elementAt( 0);  
                // Functions and queries are recorded in vRets as generated code strings, not as
                // wrappers; the String check in getLogValue(Vector, int) is what rejects them.
                vRets.addElement( sexprn.elementAt( 0));              
                
            }
            else if ( item instanceof OiscfQueryWrapper)
            {
            
                // Each query gets a new temporary, so two queries in one expression never share a
                // result variable.
                qResult = new String(getUniqueVarName());
                sCode.append(generateDoQuery((OiscfQueryWrapper)item, qResult));
                expCode = expCode + qResult;
                vRets.addElement(qResult);
                
            }
            else if ( item instanceof OiscfOperator)
            {
                expCode = expCode + getOperatorCode((OiscfOperator)item);
                vRets.addElement( (OiscfOperator)item);
            }
            else if ( item instanceof OiscsConstant)
            {
                expCode = expCode + getConstantCode((OiscsConstant)item);
                vRets.addElement( (OiscsConstant)item);
            }
            else if ( item instanceof OiscsVariable)
            {
                expCode = expCode + getVariableCode((OiscsVariable)item);
                vRets.addElement( (OiscsVariable)item);
            }
            else if ( item instanceof OiscfLocal)
            {
                expCode = expCode + getLocalCode((OiscfLocal)item);
                vRets.addElement( (OiscfLocal)item);
            }
            else
            {
                // Unrecognised items are logged but still written using toString(), and they are
                // not recorded in vRets.
                OiscuDebug.log(new Throwable()); 
                
                expCode = expCode + item.toString();
                
            }
            
        }
        
        sExp.addElement(expCode);
        
       
        return sCode.toString();

    }


    
    
    /**
     * Generates Java Code for an expression of type OiscuExpression, The expression 
     * can be of type int or boolean and could have a value containing combination of 
     * functions, constants ,variables and operators.
     *
     * @param exp          The Expression for which the Java Code is generated
     * @param sExp         The Java Code of the Expression
     *
     * @return String      The Java Code of the preprocessing steps required to insert 
     *                     primitive types(boolean, int ) into the generated code. 
     *                     This code needs to be included 
     */

    public String generateExpression(OiscuExpression exp, Vector sExp)
    {
        
        // Same as the three-argument overload, except that the pieces are not recorded.
        StringBuffer sCode = new StringBuffer("\r\n");
        
        Vector expVector               = exp.getValue();
        int size                       = expVector.size();
        
        String qResult                 = new String("");
        String expCode                 = new String("");      
        String strRemovedTemp          = new String();
        strRemovedTemp                 = null;
        for ( int i = 0; i < size; i++)
        {
            
            OiscfIAnalyzable item = (OiscfIAnalyzable)expVector.elementAt(i);

            if (item instanceof OiscfFunctionWrapper)
            {

                OiscfFunctionWrapper funcItem = (OiscfFunctionWrapper)item;
                Vector  sexprn = new Vector(1);
                sCode.append( getFunctionCode( funcItem, sexprn));
                expCode   = expCode + sexprn.elementAt( 0);                

            }
            else if ( item instanceof OiscfQueryWrapper)
            {

                qResult = new String(getUniqueVarName());
                sCode.append(generateDoQuery((OiscfQueryWrapper)item, qResult));
                expCode = expCode + qResult;

            }
            else if ( item instanceof OiscfOperator)
            {
                expCode = expCode + getOperatorCode((OiscfOperator)item);
            }
            else if ( item instanceof OiscsConstant)
            {
                expCode = expCode + getConstantCode((OiscsConstant)item);
            }
            else if ( item instanceof OiscsVariable)
            {
                expCode = expCode + getVariableCode((OiscsVariable)item);
            }
            else if ( item instanceof OiscfLocal)
            {
                expCode = expCode + getLocalCode((OiscfLocal)item);
            }
            else
            {

                OiscuDebug.log( new Throwable("incorrect data type: " + item.getClass().getName()));
                expCode = expCode + item.toString();

            }

        }
        sExp.addElement(expCode);
       
        return sCode.toString();
    }

    
    /**
     * Returns a unique name to the variable which will hold 
     * the result of the query.
     * 
     * @return String refer name
     */
    private String getUniqueVarName()
    {
        
        // The counter is static, so names stay unique across every instance of this generator;
        // numbering starts at 1, e.g. ois_generated_var_1.
        int nCount = ++m_nCount;
        
        return "ois_generated_var_" + nCount;
        
    }
    
    
    /**
     * Returns the boolean value of m_bQueryUsed containing true, if query is there in the IS,
     * else false.
     *
     * @return boolean
     */
     public boolean isQueryUsed()
     {
         return m_bQueryUsed;
         
     }
    
    
    /**
     * Returns the declaration statement required for java code compliance.
     * 
     * @param qResult variable name 
     * @param type    type of the variable
     * @return String varaible declaration statement
     */
    private String getUniqueDeclare(String qResult, int type)
    {
         
       String temp;
       // Type 1 is declared as String, 2 as int, 3 as boolean and 4 as String[]; the doQuery code
       // assigns the variable right after this declaration.
       switch ( type )
       {
          case 1:
              temp = ("String " + qResult + ";\r\n");
              break;
          case 2:
              temp = ("int " + qResult + " = 0;\r\n");
              break;
          case 3:
              temp = ("boolean " + qResult + " = true;\r\n");
              break;
          case 4:
              temp = ("String[] " + qResult + " = new String[0];\r\n");
              break; 
          // An unknown type yields no declaration at all.
          default:
              if ( OiscuDebug.s_debug )
              {
                 OiscuDebug.print("Unknown identifier type " + type);
              }
              temp = "";
       }
    
       return  temp; 

    }

   
   private String getStringArrayCode( String [] sobjValue)
   {
  
      String sArray = new String();
      for ( int j = 0; j < sobjValue.length;  j++)
      {
          		 
          sArray = sArray + "\"" + sobjValue[ j] + "\"";
      	  if ( j < ( sobjValue.length - 1))
      	  {
              sArray += ", " ;
      	  }                    		         
      }
      
      return "{" + sArray + "}";
       
   }
    
    
    /**
     * Generates the code for the call to the doquery method.
     *
     * @param oQueryBlock The Query for which the code is generated.
     *
     * @param qResult     The name of the variable to store the result 
     *                    of the query.
     *
     * @return String     The code to be included in the ISFlow for the call 
     *                    to the query.
     */

    public String generateDoQuery(OiscfQueryWrapper oQueryBlock, String qResult)
    {

        StringBuffer sCode = new StringBuffer("\r\n");
        // Recorded so that isQueryUsed() reports any doQuery produced by this generator.
        m_bQueryUsed       = true; //doQuery() is found in IS
        // The declaration must come before the doQuery code, which assigns the variable.
        sCode.append(getUniqueDeclare(qResult, oQueryBlock.getType()));
        sCode.append(getDoQuery(oQueryBlock, qResult));
        return sCode.toString();
    }



    /**
     * Generates the code for the call to doquery method.
     *
     * @param oQueryBlock The Query for which the Java Code is generated
     *
     * @return String     The Java Code to be inserted in the IS Flow
     */

    public String getDoQuery(OiscfQueryWrapper oQueryBlock, String qResult)
    {

        StringBuffer sCode = new StringBuffer("\r\n");
        boolean bSecure = false;
 
        OiscfCatalog oCatalog = OiscfCatalog.getCatalog();


        OiiiLibraryID lid = oQueryBlock.getLibraryID();

        /**
         * Looks up the library that is available in the catalog.
         */
        lid = oCatalog.getAvailableLibrary(lid, 1);
        // Taken once so that the platform, argument and exception-list names of one call share a
        // suffix; with count 5 they are ois_generated_platforms5, ois_generated_arguments5 and
        // ois_generated_<query>5ExceptionList.
        int nRunCount = OiscsInstallComponent.getRunningCount();

        /**
         * Generates code that adds the platforms to a Vector.
         */

        String platArrayName = "ois_generated_platforms" + nRunCount;

        String expName = "_exp" + nRunCount;

        sCode.append(tabs());
        sCode.append("Vector ");
        sCode.append(platArrayName);


        // Each platform value is written as an Integer constructor argument, so elements must
        // print as integer literals.
        Vector vPlatforms = lid.getPlatforms();
        int iPlatformsize = vPlatforms.size();
        sCode.append(" = new Vector(" + iPlatformsize + ");\r\n");

        for( int i = 0; i < iPlatformsize; i++)
        {

            sCode.append(tabs());
            sCode.append(platArrayName);
            sCode.append(".addElement(new Integer(");
            sCode.append(vPlatforms.elementAt(i) + "));\r\n");

        }

        sCode.append("\r\n");

        String argArrayName = "ois_generated_arguments" + nRunCount;
        sCode.append(tabs());
        sCode.append("Vector ");
        sCode.append(argArrayName);
        // Arguments are added in the order returned; the generated vector keeps that order.
        OiscuUniqueVector uvArguments = oQueryBlock.getArguments(true);

        int iSize = uvArguments.size();
        sCode.append(" = new Vector(" + iSize  +  ");\r\n");
        
        for ( int i = 0; i < iSize; i ++)
        {
			   // Arguments matching none of the three branches add no element to the generated
			   // vector.
			   OiscfPropertyValue opv = (OiscfPropertyValue) uvArguments.elementAt(i);
			   if (opv.isImplicit())
			   {
			       
			          // Implicit arguments carry only their internal name and no value.
			          sCode.append(tabs());
			          sCode.append(argArrayName);
			          sCode.append(".addElement(new OiilActionInputElement(\"");
			          sCode.append(opv.getInternalName());
			          sCode.append("\"));\r\n");
			         
			   }
			   else if (opv.isOptional() && opv.getValue() instanceof OiscfObject)
			   {
			       
			          // An optional argument whose value is an object is passed with a null value.
			          sCode.append(tabs());
			          sCode.append(argArrayName);
			          sCode.append(".addElement(new OiilActionInputElement"); 
			          sCode.append("(\"");
			          sCode.append(opv.getInternalName());
			          sCode.append("\",");
			          sCode.append("null");
			          sCode.append("));\r\n");
			   }
			   else if (opv.getType() == 2)
			   {
			           
			          // Expression arguments carry their value plus a flag saying whether the
			          // expression holds secured variables; the expression's pre code is emitted
			          // before the addElement.
			          OiscuExpression exp = (OiscuExpression) opv.getValue();
			          bSecure =  OiscuHelper.containsSecuredVariables(exp, m_oComponent);
			          Vector  sExp = new Vector(1);
			          sCode.append(generateExpressionObject(exp, sExp));
			          String sTemp = (String)sExp.elementAt( 0);
			          sCode.append(tabs());
			          sCode.append(argArrayName);
			          sCode.append(".addElement(new OiilActionInputElement"); 
			          sCode.append("(\"");
			          sCode.append(opv.getInternalName());
			          sCode.append("\",");
			          sCode.append(sTemp);
			          sCode.append("," + bSecure); 
			          sCode.append("));\r\n");
			   }
	
        }

        String sExcepHndlrArr = "ois_generated_" + oQueryBlock.getQueryName() + nRunCount + "ExceptionList";
        sCode.append(getExceptionHandlingCode(oQueryBlock, sExcepHndlrArr));

        String sDefValue = new String("");
    
        Object o = oQueryBlock.getReturnType().getValue();
        bSecure = isExpCalcSecure();
        
        if ( o instanceof OiscfObject)
        {
           // An object return type gives the generated call a null default value.
           sDefValue = "null";
        }
        else if ( o instanceof OiscuExpression)
        {
           // The default-value expression's pre code is emitted here, before the doQuery line that
           // uses it.
           OiscuExpression exp = (OiscuExpression)o;
           Vector  sExp = new Vector(1);
           sCode.append(generateExpressionObject(exp, sExp));
           sDefValue = (String)sExp.elementAt( 0);
           bSecure =  OiscuHelper.containsSecuredVariables(exp, m_oComponent) || isExpCalcSecure();
        }
        else
        {
           OiscuDebug.log( new Throwable("incorrect type encountered: " + o.getClass().getName()));
        }

        // Query types outside 1 to 4 produce no doQuery call.
        switch (oQueryBlock.getType())
        {

          // String and String[] results are cast and assigned directly to the declared variable.
          case 1:
          case 4:            

              sCode.append(tabs());
              sCode.append("libID = new OiiiLibraryID(\"");
              sCode.append(lid.getName());
              sCode.append("\",");
              sCode.append("new OiiiVersion(\"");
              sCode.append(lid.getVersion().toString());
              sCode.append("\"),");
              sCode.append(platArrayName);
              sCode.append(",new OiiiVersion(\"");
              sCode.append(lid.getReplaceVersion().toString());
              sCode.append("\"));\n");


              sCode.append(tabs());
              sCode.append(qResult);
              sCode.append(" = ");
              sCode.append(getCast(oQueryBlock.getType()));
              sCode.append("m_oCompContext.doQuery(libID, \"");
              sCode.append(oQueryBlock.getQueryName());
              sCode.append("\",");
              sCode.append(argArrayName);
              sCode.append(",");
              sCode.append(sDefValue);
              sCode.append(",");
              sCode.append(sExcepHndlrArr);
              sCode.append(",");
              // The last doQuery argument is false for a query feeding a secured left-hand variable
              // or whose default value holds a secured variable.
              sCode.append(!bSecure);
              sCode.append(");\r\n");
              break;

          case 2:

              sCode.append(tabs());
              sCode.append("libID = new OiiiLibraryID(\"");
              sCode.append(lid.getName());
              sCode.append("\",");
              sCode.append("new OiiiVersion(\"");
              sCode.append(lid.getVersion().toString());
              sCode.append("\"),");
              sCode.append(platArrayName);
              sCode.append(",new OiiiVersion(\"");
              sCode.append(lid.getReplaceVersion().toString());
              sCode.append("\"));\n");


              // The temporary is declared as a primitive int, so the Integer result goes into
              // <name>_int and is unwrapped; for ois_generated_var_3 this gives
              // ois_generated_var_3_int followed by ois_generated_var_3 =
              // ois_generated_var_3_int.intValue().
              sCode.append(tabs());
              sCode.append("Integer ");
              sCode.append(qResult);
              sCode.append("_int = ");
              sCode.append(getCast(oQueryBlock.getType()));
              sCode.append("m_oCompContext.doQuery(libID, \"");
              sCode.append(oQueryBlock.getQueryName());
              sCode.append("\",");
              sCode.append(argArrayName);
              sCode.append(",");
              sCode.append(sDefValue);
              sCode.append(",");
              sCode.append(sExcepHndlrArr);
              sCode.append(",");
              sCode.append(!bSecure);
              sCode.append(");\r\n");
              sCode.append(tabs());
              sCode.append(qResult);
              sCode.append(" = ");
              sCode.append(qResult);
              sCode.append("_int.intValue();\r\n");


              break;
          case 3:

              sCode.append(tabs());
              sCode.append("libID = new OiiiLibraryID(\"");
              sCode.append(lid.getName());
              sCode.append("\",");
              sCode.append("new OiiiVersion(\"");
              sCode.append(lid.getVersion().toString());
              sCode.append("\"),");
              sCode.append(platArrayName);
              sCode.append(",new OiiiVersion(\"");
              sCode.append(lid.getReplaceVersion().toString());
              sCode.append("\"));\n");

              // Same unwrapping for booleans, through <name>_bool and booleanValue().
              sCode.append(tabs());
              sCode.append("Boolean " + qResult + "_bool");
              sCode.append(" = ");
              sCode.append(getCast(oQueryBlock.getType()));
              sCode.append("m_oCompContext.doQuery(libID, \"");
              sCode.append(oQueryBlock.getQueryName());
              sCode.append("\",");
              sCode.append(argArrayName);
              sCode.append(",");
              sCode.append(sDefValue);
              sCode.append(",");
              sCode.append(sExcepHndlrArr);
              sCode.append(",");
              sCode.append(!bSecure);
              sCode.append(");\r\n");
              sCode.append(tabs());
              sCode.append(qResult);
              sCode.append(" = ");
              sCode.append(qResult);
              sCode.append("_bool.booleanValue();\r\n");


              break;
        }

        return sCode.toString();

    }
    
    /**
     * Generates code for the exceptions that need to be raised during the
     * doQuery method call.
     * 
     * @param oQueryBlock    The Query that is being used.
     * @param sExcepHndlrArr The name of the generated exception handler array.
     *
     * @return A String that contains the Java LOC for the exceptions. 
     */
     
    private String getExceptionHandlingCode(OiscfQueryWrapper oQueryBlock, String sExcepHndlrArr)
    {
    
        Enumeration handlerEnum = oQueryBlock.excpnHandlerElements();
        
        StringBuffer sExcepCode = new StringBuffer("\r\n");
        
        int i = 0;

        
        sExcepCode.append(tabs());
        sExcepCode.append("OiilExceptionHandler []");
        sExcepCode.append(sExcepHndlrArr);
        sExcepCode.append(" = ");
        
        // The array is sized from getExceptionsSize(), while slots are filled in enumeration
        // order, so the enumeration must not yield more handlers than that size.
        sExcepCode.append("new OiilExceptionHandler [");
        sExcepCode.append(oQueryBlock.getExceptionsSize());
        sExcepCode.append("];\r\n");
        
        String sExceptionMsg = null;
        
        while(handlerEnum.hasMoreElements())
        {
        
           Object element = handlerEnum.nextElement();
           
           
           OiscfPropertyValue opv       = (OiscfPropertyValue) element;
           OiscfExcpnHndlrWrapper oehw  = (OiscfExcpnHndlrWrapper) opv.getValue();
           
           // One pair of surrounding quotes is stripped and added back when emitted, so the
           // internal name "E1" in quotes and E1 without them both give the literal "E1".
           String exceptionName =  new String(opv.getInternalName());
           exceptionName = exceptionName.trim();
           if (exceptionName.startsWith("\"")) 
	           exceptionName = exceptionName.substring(1);
	       if (exceptionName.endsWith("\"")) 
	           exceptionName = exceptionName.substring(0, exceptionName.length() - 1);
           
           if ( oehw.isUserSpecifiedErrorMesg())
           {
              OiscuExpression exp = oehw.getErrorMesgExpression();
              // A user-specified but empty message becomes the empty Java string literal, not
              // null.
              if ( exp == null || exp.getSize() == 0)
              {
                 sExceptionMsg = "\"\"";
              }
              else
              {
                 Vector  sexprn = new Vector(1);
                 sExcepCode.append( generateExpressionObject(exp, sexprn));
                 sExceptionMsg = (String)sexprn.elementAt( 0);
              }
           }
           else 
           {
                 // Reset on every pass, so one handler's message never carries over to the next.
                 sExceptionMsg ="null";
           }
           
               
           // Handler types other than 0, 2 and 4 emit no assignment, so their slot in the
           // generated array stays null.
           switch( oehw.getType())
           {
          
          
           case 0:
          
                sExcepCode.append(tabs());   
                sExcepCode.append(sExcepHndlrArr);
                sExcepCode.append("[" + i +"] = "); 

                      
                sExcepCode.append("new OiilExceptionFailure (");
                sExcepCode.append("\"" + exceptionName + "\",");
                sExcepCode.append(sExceptionMsg);
                sExcepCode.append(");\r\n"); 
                
                break;
          
           case 2:
           
                sExcepCode.append(tabs());   
                sExcepCode.append(sExcepHndlrArr);
                sExcepCode.append("[" + i +"] = ");
                
                // The continue handler takes no message.
                sExcepCode.append("new OiilExceptionContinue (");
                sExcepCode.append("\"" + exceptionName + "\"");
                sExcepCode.append(");\r\n");   
                
                break;
                

           case 4:

                sExcepCode.append(tabs());   
                sExcepCode.append(sExcepHndlrArr);
                sExcepCode.append("[" + i +"] = ");
             
                sExcepCode.append("new OiilExceptionDlg (");
                sExcepCode.append("\"");
                sExcepCode.append(exceptionName); 
                sExcepCode.append("\"");
                sExcepCode.append(",");
                sExcepCode.append(sExceptionMsg);
                sExcepCode.append(");\r\n");
                sExcepCode.append(tabs());
                // Retry and continue are set after construction by casting the array slot back to
                // OiilExceptionDlg.
                sExcepCode.append("((OiilExceptionDlg)");
                sExcepCode.append(sExcepHndlrArr);
                sExcepCode.append("[" + i +  "]).setRetry (");
                sExcepCode.append(new Boolean(oehw.isRetry()).toString());
                sExcepCode.append(");\r\n");  
                     
                sExcepCode.append(tabs());  
                sExcepCode.append("((OiilExceptionDlg)");
                sExcepCode.append(sExcepHndlrArr);
                sExcepCode.append("[" + i + "]).setContinue (");
             
                sExcepCode.append(new Boolean(oehw.isContinue()).toString());
                sExcepCode.append(");\r\n");        
           
                break;
          
           }
                  
           sExcepCode.append("\r\n");             
           // The index advances for every handler, including unhandled types, so slots line up
           // with enumeration order.
           i++;     
        }
        
        return sExcepCode.toString();
        
    }
    
    /**
     * Returns an String of the form (typename), which will be used to 
     * typecast the result of a doquery in Java according to the type 
     * of the Calculator variable to which the resultant has to 
     * be assigned.
     * @param   type The type of the variable used for typecasting
     * @return  String specifying the cast
     */
    
    private String getCast(int type)
    {

        switch ( type )
        {
         case 1:
             return "(String)";
         case 2:
             return "(Integer)";
         case 3:
             return "(Boolean)";
         case 4:
              return "(String[])";
        }

        // Only reached for types outside 1 to 4; getDoQuery calls this only inside cases 1 to 4,
        // so a null is never appended.
        return null;
        
    }

    /**
     * Returns the scripts to be imported during the run time;
     * this generator produces none.
     *
     * @throws IOException, OiscuTextException
     *
     * @return Vector     An empty vector
     */
    @Override
    public Vector generateScripts(OiscsInstallComponent oComponent, String sLocation) throws IOException,OiscuTextException
    {

        return new Vector( 0);

    }      


       
    /**
     * Generates Java Code for an IS Flow of type OiscuFlow(i.e the flow between 
     * two properties of a Calculator, Input File, or any operator).
     *
     * @param oFlow     The IS Flow for which the Java Code shall be generated.
     *
     * @return String      The Java Code to be included in the generated code
     *                     for this IS flow. This code needs to be included.
     */

    
    public String generateFlowCode(OiscuFlow oFlow)
    {
                  
        StringBuffer sCode = new StringBuffer("\r\n");
        OiscuIterator oIterator = new OiscuIterator(oFlow);
        
        for ( OiscfIBlock oBlock = oIterator.getFirstBlock(); oBlock != null; oBlock =  oIterator.getNextBlock())
        { 
            
            int blkType = oBlock.getBlockType();
            // These block types get a finest-level log line with their source text before their
            // generated code; else (3) and close (4) blocks are not logged.
            if ( blkType == 0 ||
				 blkType == 10 ||
				 blkType == 7 ||
				 blkType == 8 ||
				 blkType == 11 ||
				 blkType == 12 ||
				 blkType == 6)
            {                  
                  OiscuTextBlock oTextBlk = (OiscuTextBlock)oBlock;
                  String expStm = oTextBlk.getTextData();
                  
                  sCode.append("\r\n");
                  sCode.append(tabs());
                  sCode.append("logger.finest(\"");
                  sCode.append(OiixResourceBundle.getString( "S_EXPRESSION_USED_IN_OSP_CODE_BLOCK"));
                  // The source text is placed inside a generated Java string literal, so its
                  // quotes and line separators are rewritten first.
                  expStm = OiscuHelper.replaceLineSeparatorQuotes( expStm);
                  sCode.append( expStm);
                  sCode.append("\");\r\n");
                  
            } 
            if ( oBlock.getBlockType() == 0 )
            {
                
                OiscfConditionWrapper  oConditionBlock = (OiscfConditionWrapper)oBlock;
                String preCode = new String("\r\n");
                Vector vExp = new Vector();
                
                // The condition's pre code must precede the if statement, since the condition may
                // use query temporaries.
                preCode = generateExpression(oConditionBlock.getCondition(), vExp);
                
                String expCode = (String)vExp.elementAt(0);
                sCode.append(preCode);
                sCode.append(tabs());
                sCode.append("if(");
                sCode.append(expCode);
                sCode.append( ")\r\n");
                // The brace opened here is closed by a later type 3 (else) or type 4 (close)
                // block.
                sCode.append(insertOpenBrace());
                
            }
             
            else if ( oBlock.getBlockType() == 10 )
            {
                sCode.append(tabs());
                sCode.append(getVarDeclarationBlock((OiscfLocal)oBlock));
            }
                      
            
            else if ( oBlock.getBlockType() == 3 )
            {
                // An else block closes the open if brace and opens its own, which a later type 4
                // block closes.
                sCode.append(insertCloseBrace());
                sCode.append(tabs());
                sCode.append("else\r\n");
                sCode.append(insertOpenBrace());
            }
            
            else if ( oBlock.getBlockType() == 7 )
            {
                sCode.append(tabs());
                sCode.append("break ;\r\n");
            }            

            else if ( oBlock.getBlockType() == 8 )
            {
                sCode.append(tabs());
                sCode.append("continue ;\r\n");
            }            

            else if ( oBlock.getBlockType() == 4 )
            {
                // Closes braces opened by if, else and for blocks alike.
                sCode.append(insertCloseBrace());
                sCode.append("\r\n");
            }
            
            else if ( oBlock.getBlockType() == 11 )
            {
                sCode.append(getCalcElemCode((OiscfCalcElem)oBlock));
            }
            
            else if ( oBlock.getBlockType() != 12 && oBlock.getBlockType() == 6 )
				{
				    // The for header is followed by an opening brace that a later type 4 block
				    // closes.
				    sCode.append(getLoopCode((OiscfForWrapper)oBlock));
				    sCode.append(insertOpenBrace());
				}
				  
        }

        return sCode.toString(); 
                
    }
    
    

    /**
     * Returns the code which initializes a variable 
     * of given name and type. The declared variable
     * can be a String, a String array, a boolean, or an integer
     *
     * @param  localVarBlock  The local variable to be initialized
     * @return String         The initialisation code
     */    
    public String getVarDeclarationBlock(OiscfLocal localVarBlock)
    {
    
           
        StringBuffer sCode = new StringBuffer("\r\n");
        Vector       sExp  = new Vector();
        
        String sExpCode               = new String();     
        Object oVal = localVarBlock.getValue();
               
        // An expression value supplies the initializer together with its pre code, which is
        // emitted before the declaration.
        if ( oVal instanceof OiscuExpression )
        {  


     	   OiscuExpression expression = (OiscuExpression)localVarBlock.getValue();
        
           if ( expression != null )
           {
        	   String preCode = generateExpression( expression, sExp);
        	      
        	   sExpCode        = (String)sExp.firstElement();
        	   sCode.append(tabs());
               sCode.append(preCode);
           }               
        }
        else
		{
		   // Without an expression value, non-String types get the default initializer for their
		   // type and a String gets the empty literal.
		   if ( localVarBlock.getType() != OiscpALParser.TYPE_STRING)
			  {        		
		          sExpCode = getDefaultVarInitializer( localVarBlock.getType());
        		
			  }
		}
        
        
        if ( localVarBlock.getType() == OiscpALParser.TYPE_STRING)
        {
            sCode.append(tabs());
            sCode.append("String ");
            sCode.append(localVarBlock.getName());
        }
        else if ( localVarBlock.getType() == OiscpALParser.TYPE_NUMBER)
        {
            sCode.append(tabs());
            sCode.append("int ");
            sCode.append(localVarBlock.getName());
        }
        else if ( localVarBlock.getType() == OiscpALParser.TYPE_BOOLEAN)
        {
            sCode.append(tabs());
            sCode.append("boolean ");
            sCode.append(localVarBlock.getName());
        }
        else if ( localVarBlock.getType() == OiscpALParser.TYPE_STRINGLIST)
        {
            sCode.append(tabs());
            sCode.append("String[] "); 
            sCode.append(localVarBlock.getName());
        }
        else
        {
            if ( OiscuDebug.s_debug)
               OiscuDebug.print("Unknown local variable type");
        }              
        
        if ( sExpCode.length() != 0 )
           sCode.append("=" + sExpCode + ";");
        else
           sCode.append("=\"\";");

        return sCode.toString();
        
    }

    /**
     * Returns a default initializer
     * for a variable of the given type 
     * @param  type         The type
     * @return String       The initializer
     */
    public static String getDefaultVarInitializer(int type)
    {
            // Type 1 gives new String(), 2 gives 0, 3 gives false and 4 gives a one-element String
            // array.
            if (type == OiscpALParser.TYPE_STRING)
			   return (" new String() ");
            else if (type == OiscpALParser.TYPE_NUMBER)
			    return " 0 ";
            else if (type == OiscpALParser.TYPE_BOOLEAN)
				return (" false ");
            else if (type == OiscpALParser.TYPE_STRINGLIST)
                return (" new String[1] ");
            else
			{
			  // Any other type is logged and gets an empty initializer.
			  OiscuDebug.log(new Throwable("Unreachable code"));
			  return "";
                
			}				
    }


    /**
     * Returns the code which represents the code 
     * required for 'for' loop.
	 *
     * @param  oLoop  The loop block
     * @return String The code
     */
    public String getLoopCode(OiscfForWrapper oLoop)
    {

        StringBuffer sCode = new StringBuffer("\r\n");
        Vector       sExp  = new Vector();
        // The pre code of all three expressions is collected first and emitted above the for
        // header, so query temporaries exist before the loop starts.
        String preCode     = generateExpression(oLoop.getForStartExp(), sExp);
        String sStartExp   = (String)sExp.firstElement();

        // Cleared between expressions because each one is read with firstElement().
        sExp.removeAllElements();
        preCode += generateExpression(oLoop.getForEndExp(), sExp);
        String sEndExp           = (String)sExp.firstElement();

        sExp.removeAllElements();
        preCode += generateExpression(oLoop.getForIncExp(), sExp);
        String sStepExp          = (String)sExp.firstElement();       
       
        // A blank step defaults to 1.
        if ( sStepExp.trim().equals(""))
           sStepExp = "1";

        sCode.append( preCode + "\r\n");
        sCode.append(tabs());
        sCode.append("for(");
        sCode.append(oLoop.getForVar().getName());
        sCode.append("=");
        sCode.append(sStartExp);
        sCode.append(" ;");
        sCode.append(oLoop.getForVar().getName());
        // The end bound is inclusive and, as a Java loop condition, is evaluated on every pass;
        // its pre code still runs only once before the loop. With start 1, end 3 and a blank step,
        // the header is for(i=1 ;i <= 3 ;i+= (1) ), which runs for i = 1, 2, 3.
        sCode.append(" <= ");
        sCode.append(sEndExp);
        sCode.append(" ;");
        sCode.append(oLoop.getForVar().getName());
        // The step is parenthesised so that a compound step expression is added as a whole.
        sCode.append("+= (");
        sCode.append(sStepExp);
        sCode.append(") )");
        sCode.append("\r\n");
        return sCode.toString();
    }

  

    /**
     * Generates code as a set of commands for CalcElem block (assign statement )
     * 
     * @param  calc     The calculation element block
     * @return String       The generated code
     */
    private String getCalcElemCode(OiscfCalcElem calc)
    {
    
        StringBuffer sCode = new StringBuffer("\r\n");
        Vector       vExp  = new Vector();        
        String       preCode  = new String("\r\n"); 
        // The assignment text starts with a blank line after the current indentation.
        String       assignCode = new String(tabs() + "\r\n");
        
        if (  calc.getLhs() != null )
        {
            if ( calc.getLhs() instanceof OiscsVariable )
            {
                OiscsVariable ov = (OiscsVariable)calc.getLhs();
                // The secure flag is raised only while the right-hand side is generated, so a
                // doQuery emitted for that expression is built with this variable's secured
                // setting.
                setExpCalcSecure( ov.isSecured());
                assignCode += tabs() + ov.getName() + ".setValue (";
                preCode    = generateExpression(calc.getRhs(), vExp);
                // Lowered right after generation so later expressions and queries do not inherit
                // this variable's secured setting.
                setExpCalcSecure( false);
                String expCode           = (String)vExp.elementAt(0);

                // Calculator variables are set through setValue, which takes an object, so int
                // values are boxed in an Integer and boolean values through a ternary. A string list
                // initializer is prefixed with new String[].
                if (  ov.getType() == OiscsIdentifier.NUMBER)
                    assignCode+= tabs() + "new Integer (" + expCode + "));\r\n";

                else if ( ov.getType() == OiscsIdentifier.STRINGLIST && expCode.trim().startsWith("{"))
                    assignCode += "new String[] " + expCode + ");\r\n";

                else if ( ov.getType() == OiscsIdentifier.BOOL)
                        assignCode += tabs() + "(" + expCode + 
                                        "?Boolean.TRUE:Boolean.FALSE));\r\n";
                 else
                    assignCode += expCode + ");\r\n";

                sCode.append(preCode);
                sCode.append(assignCode);
                
            }
            
            else if ( calc.getLhs() instanceof OiscfLocal )
            {
        		// A local variable is assigned with a plain Java assignment.
        		OiscfLocal ol = (OiscfLocal)calc.getLhs();
        			assignCode += tabs() + ol.getName() + "=";
        			preCode    = generateExpression(calc.getRhs(), vExp);
        			String expCode = (String)vExp.elementAt(0);
        		    assignCode += expCode + ";\r\n";
        		    sCode.append(preCode);
                    sCode.append(assignCode);        
        	}        
            else if ( calc.getLhs() instanceof OiscfObject )
            {
        			// With an object on the left, only the right-hand expression is emitted, as a
        			// statement.
        			preCode    = generateExpression(calc.getRhs(), vExp);
        			String expCode = (String)vExp.elementAt(0);
        		    assignCode += expCode + ";\r\n";
        		    sCode.append(preCode);
                    sCode.append(assignCode);        
        	}        

                
        } 
        else
        {
            
            // With no left-hand side, the right-hand expression is emitted as a statement on its
            // own.
            preCode    = generateExpression(calc.getRhs(), vExp);
            String expCode = (String)vExp.elementAt(0);
            assignCode += expCode + ";\r\n";
		    sCode.append(preCode);
            sCode.append(assignCode);
            
        }
        
        return sCode.toString();

    }


    /**
     * Returns the string corresponding to the operator 
     * in the specified target language. The return value is used as a lexical
     * symbol in the command grammar and may not be C/C++ or Java specific
     *
     * @param  oper  The operator
     * @return String The string representing the operator
     */

	protected String getOperatorCode(OiscfOperator oper)
	{
	    String javaString = "";
	    if ( oper != null )
	    {
	       // Three codes map to the Java logical operators; every other code is written as its
	       // display string, so that string must be valid in the target code. A null operator
	       // gives "".
	       switch( oper.getOperator() )
	       {
	          case 10:
	          {
	              javaString = "!";
	              break;
	          }
	          case 11:
	          {
	              javaString = "&&";
	              break;
	          }
	          case 12:
	          {
	              javaString = "||";
	              break;
	          }
	          default:
	             javaString = oper.getDisplayString();
	             break;
	       }
	    }
	    return javaString;
	}


	/**
     * Returns the string corresponding to the local variable 
     * in the target programming language.
     *
     * @param  loc  The local variable
     * @return String The string 
     */

    private String getLocalCode(OiscfLocal loc)
    {
    
    	String sTempValue = new String("");
    	
        if (  loc != null ) 
        {
        	// Object type 1 means the local carries a literal value, written as a Java literal.
        	if ( loc.getObjectType() == 1 )
        	{
        		Object value = loc.getValue();
        	if ( value instanceof String)
        	{
        	   /*
        	    * handle case that value of this String variable could be a literal or enclosed
        		* in double quotes. Since everywhere else a Java String is embedded in code,
        	    * this code ensures it too will start and end with double quote 
        		*/
        		boolean addQuote = false;
        	    sTempValue = (String)value;              
                // An empty value becomes the empty Java string literal.
                if ( sTempValue.length() == 0)
                {
                   sTempValue = "\"\"";
                   return sTempValue;
                }
                // A value already wrapped in quotes has them stripped and added back, so both
                // "abc" in quotes and abc without them give the literal "abc".
                if ( sTempValue.startsWith("\"") && 
                	 sTempValue.endsWith("\"") && 
                	 sTempValue.length() >= 2 )
                	{
                	 	sTempValue = sTempValue.substring( 1);
                	 	sTempValue = sTempValue.substring( 0, sTempValue.length() - 1);
                	 	addQuote = true;
                	}
                sTempValue = "\"" + sTempValue + "\"";

        	}
        	else if ( value instanceof Integer) 
        	{
        		sTempValue += (( Integer)value).toString();
        	}
        	else  if ( value instanceof Boolean) 
        	{
        		sTempValue += (( Boolean)value).toString();
        	}
        	else          		
        	{
          		String sArray = new String();                    		          		
          		// Any value that is not a String, Integer or Boolean is cast to String[]; other
          		// types fail here with a ClassCastException.
          		String [] tempValue = ( String [])value;
              	for ( int j = 0; j < tempValue.length;  j++)
              	{              		 
              		sArray = sArray + "\"" +
              		        OiscuHelper.replaceSpecialChars(  tempValue[ j])
              		        + "\"";
              	  if ( j < ( tempValue.length - 1))
              	  {
              		  sArray += ", " ;
              	  }                    		         
              	}
        		// Gives an array initializer such as {"x", "y"}, or {} for an empty array;
        		// generateExpressionObject wraps such a value in a declaration.
        		return "{" + sArray + "}";
        	}
        	}
        	else if (loc.getObjectType() == 0)
				{
				    // Object type 0 refers to the local by its name.
				    return loc.getName();
				}
        	else if (loc.getObjectType() == 3)
        	{
        	   // Object type 3 writes the value's toString(), so the value must be non-null.
        	   return loc.getValue().toString();
        	}
        	else
        	{
        	   sTempValue = OiscuHelper.replaceSpecialChars(this.toString()); 
        	}    
            return sTempValue;
        } 
        return "";
    }

   
    /*
     * this method tells this generator whether it should drop the
     * second argument of calls to showWarning().
    */
	public void setIgnoreShowWarningParm(boolean b)
	{
	    this.m_bIgnoreShowWarning = b;
	}
	
    /**
     * Gets the function code for a function, For every call to a function
     * in the source,(OiscfFunctionWrapper) this method returns the equivalent 
     * target code as a variable number of arguments in the target
     * language
     *
     * @param ofw    The function
     *
     * @param sExp   The Vector which will store all the necessary java code
     *
     * @return String The java Code to be included 
     */

	private String getFunctionCode(OiscfFunctionWrapper ofw, Vector sExp)
	{
		StringBuffer sCode = new StringBuffer();
		String funcCode = new String("");

		String sFnName = ofw.getFunctionName();
		funcCode += "OiixFunctionOps." + sFnName + "(";
		
		// if this function is called showWarning() and user wants to ignore the
        // second argument, just remove that property; it is put back afterwards.
		
		OiscfPropertyValue arg2Property = null;
		// The function name is compared ignoring case.
		if ( sFnName != null && sFnName.equalsIgnoreCase( "showWarning"))
		{
		   arg2Property = ofw.getProperty( "arg2");
		   if ( arg2Property != null && m_bIgnoreShowWarning )
		   {	          
		      // The property is removed from the wrapper only for the duration of this generation.
		      ofw.removeProperty( arg2Property);
		   }
		}		
		Enumeration argEnum = ofw.elements();
		while ( argEnum.hasMoreElements())
		{
		    OiscfPropertyValue arg = (OiscfPropertyValue)argEnum.nextElement();
		    if ( arg.getType() == 2)
		    {
				OiscuExpression exp = (OiscuExpression)arg.getValue();
				Vector sexprn = new Vector(1);
				// Each argument is boxed by generateExpressionObject, and its pre code is
				// collected for the caller to emit ahead of the expression.
				sCode.append(generateExpressionObject(exp, sexprn));				
				String sTemp =   (String)sexprn.elementAt( 0);
				funcCode  +=  sTemp; 	
		    }
		    else
		    {
		        OiscuDebug.log(new Throwable("incorrect type encountered: " + ofw.getClass().getName()));
		    }
		    
			 // A separator is written only between arguments, e.g. OiixFunctionOps.f(a , b ) with
			 // a and b as the argument expressions.
			 if ( argEnum.hasMoreElements()== false )
				break;
			 funcCode+=" , ";
				
		}
		funcCode+=" ) ";
		
		// Boolean and int functions are unwrapped so the call can appear inside a primitive Java
		// expression.
		if ( ofw.getType() == OiscpALParser.TYPE_BOOLEAN )
			funcCode += ".booleanValue()";
		else if ( ofw.getType() == OiscpALParser.TYPE_NUMBER )
			funcCode += ".intValue()";
            
        // arg2 is put back whenever it was found, so the wrapper keeps its arguments for later
        // generations; the two exceptions that re-adding can throw are ignored.
        if ( arg2Property != null )
        {
           try 
           {
               ofw.setProperty( arg2Property);
           }
           catch (OiscuCannotAddException e)
           {           
           } 
           catch (OiscuTextException e)
           {	
           }
       }
           
		sExp.addElement(funcCode);

		return sCode.toString();
	}
}
