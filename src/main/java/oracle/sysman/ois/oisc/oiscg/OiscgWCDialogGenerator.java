/*
 * Generates Java source text for a wizard class that initializes and chains component dialogs. For
 * each dialog, generateScripts writes an initialize_ method and a getNext_ method to the caller's
 * writer. It also appends a matching dispatch branch to two shared buffers, initializeDialog and
 * getNextDialog. The caller later closes those buffers through getInitializeDialogMethod and
 * getGetNextMethod, and adds getFirstDialog and initChainElements. Indentation comes from
 * m_iTabCntr, which the brace helpers raise and lower in pairs. The per-dialog fields set in
 * generateScripts feed every private generator, so that call must run before the generators.
 */
package oracle.sysman.ois.oisc.oiscg;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfDialogWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfObject;
import oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * Class to write scripts for dialog blocks.
 */
class OiscgWCDialogGenerator {
   /**
    * Location of dialogs file.
    */
   String m_sLocation;

   /**
    * Installation component.
    */
   private OiscsInstallComponent m_oComponent;

   /**
    * Dialog object.
    */
   private OiscfDialogWrapper m_oDialogWrapper;

   /**
    * Name of class.
    */
   private String m_sClassName;
   
   /**
    * Name of file.
    */
   private String m_sFileName;

   /**
    * Variable counter.
    */
   static int varNum = 0;

   /**
    * Carriage return, new line value.
    */
   protected static final String EOL = "\r\n";

   /**
    * Tab size.
    */
   private static final int TAB_SIZE = 4;

   /**
    * Tab counter.
    */
   private int m_iTabCntr = 1;
   
   /**
    *contains the initializeDialog () method for all the generated dialogs 
    */
   private StringBuffer m_sInitializeDialogMethod;
   
   /**
    *contains the getNext () method for all the generated dialogs 
    */
   private StringBuffer m_sGetNextMethod;
 
   /**
    *stager used for wizard generation
    */
   private OiscgStager m_oStager;
   
   
   /**
    * Constructor.
    */
   public OiscgWCDialogGenerator(OiscgStager oStager) {
       // Each dispatcher buffer starts here with its javadoc, signature and opening brace. Every
       // generated dialog then appends one if-branch, and the getters append the closing part.
       initInitializeDialogMethod ();
       initGetNextMethod ();
       m_oStager = oStager;
   }

   /**
    * Returns a string with proper number of tabs written to it.
    * @param numTabs number of tabs to be written
    * @return string with numTabs tabs written to it
    */
   private String tabs(int numTabs) {
      // Unlike tabs(), the level is passed in and m_iTabCntr is ignored, which gives the
      // dispatcher text a fixed layout; for example, tabs(2) returns 8 spaces.
      String s = new String("");

      for (int i = 0; i < numTabs; i++)
         s += "    ";

      return new String(s);
   }

   /**
    * Returns a string with proper number of tabs written to it.
    * @return string with m_iTabCntr tabs written to it
    *
    * @see #m_iTabCntr
    */
   private String tabs() {
      String sTabString = new String();

      // The level is multiplied by four spaces, so a counter of 1 gives 4 spaces and a counter of
      // 3 gives 12.
      int iNumOfTabs = m_iTabCntr * TAB_SIZE;

      for (int i = 0; i < iNumOfTabs; i++)
         sTabString += " ";

      return sTabString;
   }

   /**
    * Returns a string with open brace in it. In addition it also increments m_iTabCntr
    * appropriately.
    * @return string with open brace.
    *
    * @see java.lang.StringBuffer
    */
   private String insertOpenBrace() {
      // The brace is printed at the outer level before the increment, so the body lines that
      // follow sit one level deeper. Each call must be paired with insertCloseBrace, or all later
      // output stays shifted.
      String sBuffer = tabs() + "{" + EOL;
      m_iTabCntr++;
      return sBuffer;
   }

   /**
    * Returns a string with a close brace in it. In addition it also decrements m_iTabCntr.
    * @return sbuffer string with a closing brace
    *
    * @see java.lang.StringBuffer
    */
   private String insertCloseBrace() {
      // The counter is decremented first, so the closing brace lines up with the open brace it
      // matches.
      m_iTabCntr--;

      String sBuffer = tabs() + "}" + EOL;

      return sBuffer;
   }
   
   private void initInitializeDialogMethod () {
   	m_sInitializeDialogMethod = new StringBuffer (25);
   	m_sInitializeDialogMethod.append ("\n\n");
   	m_sInitializeDialogMethod.append (tabs (1));
   	m_sInitializeDialogMethod.append ("/**\n");
   	m_sInitializeDialogMethod.append (tabs (1));
   	m_sInitializeDialogMethod.append (" *calls method to initialize the appropriate dialog\n");
   	m_sInitializeDialogMethod.append (tabs (1));
   	m_sInitializeDialogMethod.append (" *@param ois_generated_dialogName the name of dialog\n");
   	m_sInitializeDialogMethod.append (tabs (1));
   	m_sInitializeDialogMethod.append (" *@throws OiifbCancelException if a query fails and the user opts to cancel the operation\n");
   	m_sInitializeDialogMethod.append (tabs (1));
   	m_sInitializeDialogMethod.append (" */\n");
   	m_sInitializeDialogMethod.append (tabs (1));
   	m_sInitializeDialogMethod.append ("public void initializeDialog (String ois_generated_dialogName)\n");
   	m_sInitializeDialogMethod.append (tabs (2));
   	m_sInitializeDialogMethod.append ("throws OiifbCancelException,OiisDialogLoadingException\n");
   	m_sInitializeDialogMethod.append (tabs (1));
   	m_sInitializeDialogMethod.append ("{\n");
   }
   
   String getInitializeDialogMethod () {
   	// This appends the trailing return and brace to the shared buffer itself, so a second call
   	// would append them again. Call it once, after every dialog's branch has been added.
   	if (m_sInitializeDialogMethod != null && m_sInitializeDialogMethod.length () > 0) {
   		m_sInitializeDialogMethod.append (tabs (2));
   		m_sInitializeDialogMethod.append ("return;\n");
   		m_sInitializeDialogMethod.append (tabs (1));
   		m_sInitializeDialogMethod.append ("}\n");
   		return m_sInitializeDialogMethod.toString ();
   	}
   	return "";
   }
   
   private void initGetNextMethod () {
   	m_sGetNextMethod = new StringBuffer (25);
   	m_sGetNextMethod.append ("\n\n");
   	m_sGetNextMethod.append (tabs (1));
   	m_sGetNextMethod.append ("/**\n");
   	m_sGetNextMethod.append (tabs (1));
   	m_sGetNextMethod.append (" *returns the index of the next flow item in the wizard chain for the specified dialog\n");
   	m_sGetNextMethod.append (tabs (1));
   	m_sGetNextMethod.append (" *@param ois_generated_dialogName the name of the dialog\n");
   	m_sGetNextMethod.append (tabs (1));
   	m_sGetNextMethod.append (" *@return the index of the next flow item in the wizard chain for the specified dialog\n");
   	m_sGetNextMethod.append (tabs (1));
   	m_sGetNextMethod.append (" */\n");
   	m_sGetNextMethod.append (tabs (1));
   	m_sGetNextMethod.append ("public int getNextDialog (String ois_generated_dialogName)\n");
   	m_sGetNextMethod.append (tabs (1));
   	m_sGetNextMethod.append ("{\n");
   }
   
   String getGetNextMethod () {
   	// The generated getNextDialog falls through to return -1 when no branch matches the given
   	// name. As with the initialize dispatcher, this closing text is appended to the buffer on each
   	// call.
   	if (m_sGetNextMethod != null && m_sGetNextMethod.length () > 0) {
   		m_sGetNextMethod.append (tabs (2));
   		m_sGetNextMethod.append ("return -1;\n");
   		m_sGetNextMethod.append (tabs (1));
   		m_sGetNextMethod.append ("}\n");
   		return m_sGetNextMethod.toString ();
   	}
   	return "";
   }

   /**
    * Writes to the string buffer code to load the bean.
    * @return string to be written
    */
   private String generateLoadBean() {
	   	StringBuffer sCode = new StringBuffer("");
	   
	   	sCode.append(tabs());
	   	sCode.append("//Load and instantiate bean ");
	   	sCode.append(EOL);
	   	// The catalog resolves the dialog's library ID, and the result is dereferenced with no
	   	// null check. Its name, version and replace version are written as string literals, so the
	   	// generated code rebuilds that ID at run time.
	   	OiscfCatalog oCatalog = OiscfCatalog.getCatalog();
		OiiiLibraryID lid = m_oDialogWrapper.getLibraryID();
	   	lid = oCatalog.getAvailableLibrary(lid, 2);
	   	sCode.append(tabs());
	   	
	  	// The generated statement assigns libID, and an empty Vector is passed as its third
	  	// argument.
	  	sCode.append ("libID = new OiiiLibraryID(\"");
	  	sCode.append (lid.getName());
	  	sCode.append("\", new OiiiVersion(\"");
	  	sCode.append (lid.getVersion ().toString ());
	  	sCode.append ("\"), new Vector(), new OiiiVersion(\"");
	  	sCode.append ((lid.getReplaceVersion ()).toString ());
	  	sCode.append ("\"));"); 
	   	sCode.append(EOL);

	   	sCode.append(tabs());
	   	// The bean name is emitted as the wizard panel class name, and the panel is then marked as
	   	// a component dialog.
	   	sCode.append("ois_generated_dlg.setWizPanelClassName(\"");
	   	sCode.append(m_oDialogWrapper.getBeanName());
	   	sCode.append("\");");
	   	sCode.append(EOL);
	   
	   	sCode.append(tabs());
	   	sCode.append("ois_generated_dlg.setDlgLibId(");
	   	sCode.append("libID");
	   	sCode.append(");");
	   	sCode.append(EOL);
	   
	   	sCode.append(tabs());
	   	sCode.append("ois_generated_dlg.setComponentDialog(true);");
	   	sCode.append(EOL);
	   
	   return sCode.toString();
   }

   /**
    * Method used to write the code that initializes the variables.
    * @return code to be written for all init functions
    */
   private String generatePropertyInit() {

      // Two buffers are joined with the in-only section first. The "Object value;" declaration is
      // emitted in that section, and the in/out section also assigns value, so this order keeps
      // the declaration ahead of every use.
      StringBuffer sDlgInElems = new StringBuffer();
      StringBuffer sDlgInOutElems = new StringBuffer();

      OiscgExpCalcGenerator expcalcgen = new OiscgExpCalcGenerator(m_oComponent, m_oStager);
      expcalcgen.setTabCntr(4);

      sDlgInElems.append("\n");
      sDlgInElems.append(tabs());
      sDlgInElems.append("//Initialize array for Dlg elements which'll not return any value, like static labels"
                         + EOL);
      sDlgInElems.append(tabs() + "Object value;" + EOL);

      sDlgInOutElems.append("\n");
      sDlgInOutElems.append(tabs());
	  sDlgInOutElems.append(
			  "//Initialize array for Dlg elements which'll return some value into variables" + EOL);

      // The loop visits each property of the dialog wrapper in index order, so the generated add
      // calls keep the same order.
      int maxElements = m_oDialogWrapper.getSize();
      for (int i = 0; i < maxElements; i++) {
         OiscfPropertyValue opv = m_oDialogWrapper.getProperty(i);
          
         // Type -1 properties carry no value, so they are added with null.
         if (opv.getType() == -1) { // Static Labels etc
            sDlgInElems.append(tabs());
            sDlgInElems.append("ois_generated_dlg.addInElem(new OiisDlgInElem");
            sDlgInElems.append(
                    "(" + "\"" + opv.getInternalName() + "\"," + "null" + "));" + EOL);
         } else {
            // Only type 2, expression-valued, properties get further code; any other type produces
            // nothing.
            if (opv.getType() == 2) {
               OiscuExpression exp = (OiscuExpression) opv.getValue();
               // When the expression uses a secured variable, a trailing true argument is added to
               // the generated constructor call.
               boolean bSecure =  OiscuHelper.containsSecuredVariables(exp, m_oComponent);
               if (opv.getInOut() == true) {
                  // generateExpressionObject returns code that builds the expression object and
                  // stores that object's variable name in slot 0 of sexprn. The name is then
                  // assigned to value.
                  if (opv.getDefaultValue() instanceof OiscuExpression) {
                     Vector sexprn = new Vector(1);
                     sDlgInOutElems.append(expcalcgen.generateExpressionObject(
                                              (OiscuExpression) opv.getDefaultValue(), sexprn));
                     String sTemp = (String) sexprn.elementAt(0);
                  
                     sDlgInOutElems.append(EOL);
                     sDlgInOutElems.append(tabs());
                     sDlgInOutElems.append("value = " + sTemp + ";");
                     sDlgInOutElems.append(EOL);
                  }
                  // The expression's first term is treated as the variable that the in/out element
                  // writes back to. The cast fails if that term is not an OiscsVariable.
                  OiscsVariable v = (OiscsVariable) exp.getAt(0);
                  sDlgInOutElems.append(tabs());
                  sDlgInOutElems.append("ois_generated_dlg.addInOutElem(new OiisDlgInOutElem");
                  sDlgInOutElems.append("(" +"\"" + opv.getInternalName() + "\"," + "\"" +
                                            v.getName() + "\"," );
                  // An OiscfObject default passes null with no secure flag. Otherwise value is
                  // passed, which holds the default computed just above when the default was an
                  // expression.
                  if (opv.getDefaultValue() instanceof OiscfObject == true) {
                     sDlgInOutElems.append("null");
                  } else {
					 sDlgInOutElems.append("value");
					 if (bSecure) {
						 sDlgInOutElems.append(",true");
					 }
				  }//value could be 0 or zero length string
                  sDlgInOutElems.append("));");
                  sDlgInOutElems.append(EOL);
               } else {
                  // For input-only elements, the property's own expression is evaluated, and false
                  // is passed as the second argument.
                  Vector sexprn = new Vector(1);
                  sDlgInElems.append(expcalcgen.generateExpressionObject(exp, sexprn));
                  String sTemp = (String) sexprn.elementAt(0);
                 
                  sDlgInElems.append(tabs());
                  sDlgInElems.append("value = " + sTemp + ";");
                  sDlgInElems.append(EOL);
			   
                  sDlgInElems.append(tabs());
				  sDlgInElems.append("ois_generated_dlg.addInElem(new OiisDlgInElem");
                  sDlgInElems.append("(" + "\"" + opv.getInternalName() + "\"" + ",false,");
				  sDlgInElems.append("value" );
				  if (bSecure) {
					  sDlgInElems.append(",true");
				  }
				  sDlgInElems.append("));");
				  sDlgInElems.append(EOL);
			   }
            }
         }
      }

      StringBuffer sCode = new StringBuffer();
      sCode.append(sDlgInElems);
      sCode.append(sDlgInOutElems);

      return sCode.toString();
   }

   /**
    * @return string of initialize_ to be added for the dialog.
    *
    * @see java.lang.StringBuffer
    */
   private String getInitializeMethod() {
   	   StringBuffer sCode = new StringBuffer("");
   	
   	   // The method name is the class name with a prefix; for example, class Dlg1 gives
   	   // initialize_Dlg1.
   	   String sMethodName = new String("initialize_" + m_sClassName);   
		
	   sCode.append(tabs());
	   sCode.append(EOL);
	   
	   sCode.append(tabs());
   	   sCode.append ("/**\n");
   	   sCode.append (tabs());
   	   sCode.append (" *initializes the dialog for diplay\n");
   	   sCode.append (tabs());
   	   sCode.append (" *@param ois_generated_dlg the dialog object\n");
   	   sCode.append (tabs());
   	   sCode.append (" *@throws OiifbCancelException if a query fails and the user opts to cancel the operation\n");
   	   sCode.append (tabs());
   	   sCode.append (" */\n");
		
       sCode.append(tabs());
       sCode.append("public void ");
       sCode.append(sMethodName);
   	   sCode.append(" (OiifbCompWizChainDlgElem ois_generated_dlg) throws OiifbCancelException,OiisDialogLoadingException");
       sCode.append(EOL);

       // The signature line is printed at the current level and the body one level deeper. The
       // close brace below restores the counter, so each call leaves m_iTabCntr unchanged.
       sCode.append(insertOpenBrace());

       sCode.append(tabs());
   	   // The help ID joins _WCE_, the component internal name, its standard-form version and the
   	   // class name, with underscores between the parts.
   	   sCode.append("ois_generated_dlg.setHelpID(\"_WCE_");
   	   sCode.append(m_oComponent.getInternalName() + "_" + OiiiVersion.getStandardForm (m_oComponent.getVersion()).toString () + "_" + m_sClassName);
 	   sCode.append("\");");
 	   sCode.append(EOL);
   	   sCode.append(generatePropertyInit());
   	
   	   sCode.append(EOL);
   	   sCode.append(generateLoadBean());
   	
   	   sCode.append(EOL);
   	   sCode.append(insertCloseBrace());
   	  
   	   // This adds the dispatcher branch. For the name Dlg1, the generated initializeDialog finds
   	   // the chain element at getWCEIndex("Dlg1"), passes it to initialize_Dlg1 and returns.
   	   m_sInitializeDialogMethod.append (tabs (2));
   	   m_sInitializeDialogMethod.append ("if (ois_generated_dialogName.equals (\"" + m_sClassName + "\"))\n");
   	   m_sInitializeDialogMethod.append (tabs (2));
   	   m_sInitializeDialogMethod.append ("{\n");
   	   m_sInitializeDialogMethod.append (tabs (3));
   	   m_sInitializeDialogMethod.append (sMethodName);   		
   	   m_sInitializeDialogMethod.append (" ((OiifbCompWizChainDlgElem) getChainElementAt (getWCEIndex (\"" + m_sClassName + "\")));\n");
   	   m_sInitializeDialogMethod.append (tabs (3));
   	   m_sInitializeDialogMethod.append ("return;\n");
   	   m_sInitializeDialogMethod.append (tabs (2));
   	   m_sInitializeDialogMethod.append ("}\n");
   	   return sCode.toString();
   }

   /**
    * @return string of getNext() method to be added for the dialog.
    * @param next Name of next dialog to be added.
    *
    * @see java.lang.StringBuffer
    */
   private String generateGetNext(String next) {
      StringBuffer sCode = new StringBuffer();

      // For class Dlg1, this produces getNext_Dlg1.
      String sMethodName = new String("getNext_" + m_sClassName);

  	  sCode.append(EOL);
      sCode.append(tabs());
      sCode.append("public int ");
      sCode.append(sMethodName + " ()");
      sCode.append(EOL);

      sCode.append(insertOpenBrace());

      // next must not be null, because its length is read. An empty name makes the generated
      // method return OiifbCondIterator.DONE, which ends the chain after this dialog.
      if (next.length() == 0) {
      	 sCode.append(tabs());
         sCode.append("return OiifbCondIterator.DONE;");
         sCode.append(EOL);
      }else {
         // With a next dialog, the generated code returns that dialog's chain index. If the lookup
         // throws, the catch prints a message and the method returns -1.
         sCode.append(tabs());
         sCode.append("try");
         sCode.append(EOL);
      
         sCode.append(insertOpenBrace());
              
         sCode.append(tabs());
         sCode.append("return getWCEIndex(\"");
         sCode.append(next);
         sCode.append("\");");
         sCode.append(EOL);
      
         // Levels are traced here: the method brace goes to 2, the try brace to 3, and this close
         // returns to 2, so the catch lines up with the try.
         sCode.append(insertCloseBrace());

         sCode.append(tabs());
         sCode.append("catch(Exception e)");
         sCode.append(EOL);
      
         sCode.append(insertOpenBrace());
         sCode.append(tabs());
         sCode.append("System.out.println(\"Error finding dialog\");");
         sCode.append(EOL);
         sCode.append(insertCloseBrace());
         sCode.append(tabs());
         sCode.append("return -1;");
         sCode.append(EOL);
      }

      sCode.append(insertCloseBrace());
   	  
      // The dispatcher branch simply forwards to the per-dialog getNext_ method.
      m_sGetNextMethod.append (tabs (2));
      m_sGetNextMethod.append ("if (ois_generated_dialogName.equals (\"" + m_sClassName + "\"))\n");
      m_sGetNextMethod.append (tabs (2));
      m_sGetNextMethod.append ("{\n");
      m_sGetNextMethod.append (tabs (3));
      m_sGetNextMethod.append ("return " + sMethodName + " ( );\n");      
      m_sGetNextMethod.append (tabs (2));
      m_sGetNextMethod.append ("}\n");
      
      return sCode.toString();
   }
   
   /**
    * Appends the string to the file.
    * @param sCode string to be appended  
    * @exception IOException
    *
    * @see java.io.RandomAccessFile
    * @see java.lang.String
    */
   private void appendToFile(String sCode)
   	throws IOException
   {
   	   // The file is opened read-write without truncation. Skipping its full length moves the
   	   // pointer to the end, so the code is appended. writeBytes keeps only the low byte of each
   	   // char.
   	   RandomAccessFile f = new RandomAccessFile(m_sLocation+"/"+"CompDialogs.java", "rw");
   	   f.skipBytes((int)f.length());
   	   f.writeBytes(sCode);
   	   f.close();
   }

   /**
    * Writes script for a dialog.
    * @param oComponent installation component.
    * @param odw dialog wrapper.
    * @exception IOException
    * @exception OiscuTextException
    *
    * @see java.lang.String
    */
   public String generateScripts(OiscsInstallComponent oComponent, OiscfDialogWrapper odw, String sLocation,
                               String sNextDialogName, BufferedWriter fp)
      throws IOException, OiscuTextException {
      // These fields are read by getInitializeMethod, generatePropertyInit, generateLoadBean and
      // generateGetNext, so they must be set before those calls.
      m_oComponent = oComponent;
      m_oDialogWrapper = odw;
      m_sLocation = new String(sLocation);
      String sDialogName = new String(m_oDialogWrapper.getDialogName());
	  // The class name is stored on the wrapper through setClassName. getInitChainElements later
	  // reads it back with getClassName, so dialogs should pass through here before the chain is
	  // generated.
	  m_sClassName = OiscgWCGenerator.getBlockClassName (oComponent, odw);
   	  m_sFileName = new String (m_sLocation+"/"+"CompDialogs.java" + ".java");
   	  odw.setClassName(m_sClassName);
      StringBuffer sCode = new StringBuffer(25);
	   	   	
      // Each method text is written to fp immediately. The buffer is then cleared for reuse by the
      // next method.
      sCode.append(getInitializeMethod());
      fp.write(sCode.toString(), 0, sCode.length());
      sCode.delete(0, sCode.length());
   	   		
      sCode.append(generateGetNext(sNextDialogName));
      fp.write(sCode.toString(), 0, sCode.length());
   	  sCode.delete(0, sCode.length());

      // The buffer was just cleared, so the value returned is an empty string.
      return sCode.toString();
   }

   /**
    * Writes the getFirstDialog method
    *returns the first dialog in the interview phase
    * @return String object containing the method to be added
    * @param oDialog first dialog wrapper.
    *
    * @see java.lang.String
    */
   String getGetFirstDialogMethod (OiscfDialogWrapper oDialog) {
   	StringBuffer sGetFirstDialogMethod = new StringBuffer (25);
   	sGetFirstDialogMethod.append ("\n\n");
   	sGetFirstDialogMethod.append (tabs (1));
   	sGetFirstDialogMethod.append ("/**\n");
   	sGetFirstDialogMethod.append (tabs (1));
   	sGetFirstDialogMethod.append (" * @return the first dialog in the interview phase    \n");
   	sGetFirstDialogMethod.append (tabs (1));
   	sGetFirstDialogMethod.append (" */\n");
   	sGetFirstDialogMethod.append (tabs (1));
   	sGetFirstDialogMethod.append ("OiifbCompWizChainDlgElem getFirstDialog ()\n");
   	sGetFirstDialogMethod.append (tabs (1));
   	sGetFirstDialogMethod.append ("{\n");   	
   	sGetFirstDialogMethod.append (tabs (2));
   	if (oDialog != null) {
   		// This relies on m_oComponent having been set by an earlier generateScripts or
   		// getInitChainElements call.
   		String sDialogName = OiscgWCGenerator.getBlockClassName (m_oComponent, oDialog); 
   		sGetFirstDialogMethod.append ("return new OiifbCompWizChainDlgElem  (\"" + sDialogName + "\",this);\n");   	
   	} else {
   		// With no first dialog, the generated getFirstDialog returns null.
   		sGetFirstDialogMethod.append ("return null;\n");   		
   	}
   	sGetFirstDialogMethod.append (tabs (1));
   	sGetFirstDialogMethod.append ("}\n");
   	return sGetFirstDialogMethod.toString ();
   }
   
   /**
    * Writes the initChainElements() method which is used to initialize
    * the wizard chain elements.
    * @return String buffer containing the method to be added to the  class
    *
    * @see java.lang.String
    */
   public String getInitChainElements(OiscsInstallComponent oComponent) {
   // If the component or its dialog flow is null, the generated method keeps only its signature
   // and an empty body.
   m_oComponent = oComponent;
      StringBuffer sCode = new StringBuffer(25);
      int iBlockCount = 0;
		
      sCode.append("\n\n");
      sCode.append(tabs());
      sCode.append("/**\n");
      sCode.append(tabs());
      sCode.append("/*Initialize the wizard chain\n");
      sCode.append(tabs());
      sCode.append("*/\n");
      
      sCode.append(tabs());
      sCode.append("public void initChainElements()\n");
      sCode.append(insertOpenBrace());
      
      if (m_oComponent != null) {
      	OiscuFlow oDlgFlow =  m_oComponent.getFlowManager().getDialogs();
      	if (oDlgFlow != null) {
      	   OiscuIterator oDlgIterator =  new OiscuIterator(oDlgFlow);

		   sCode.append(tabs());
		   // Two locals are declared once and reassigned for every block, so each chain element is
		   // added through the same variable.
		   sCode.append("OiifbCompWizChainDlgElem ois_generated_chainDlgElem = null;\n");
		   sCode.append(tabs());
		   sCode.append("OiifbCompWizChainCondElem ois_generated_chainCondElem = null;\n\n");
		   OiscfIBlock oBlock = oDlgIterator.getFirstBlock();
		   while (oBlock != null) {			
		   	 String initString = null;
		   	 String contextList = null;
		   	 String elemName = null;
		   	 String sClassName = null; 
		   	 // Dialog wrappers become dialog elements, and condition wrappers become condition
		   	 // elements; neither adds context variables.
		   	 if (oBlock instanceof OiscfDialogWrapper) {
   	   		   OiscfDialogWrapper oDlgWrapper = (OiscfDialogWrapper)oBlock;
   	   		   sClassName = oDlgWrapper.getClassName ();
			   initString = "OiifbCompWizChainDlgElem";
			   contextList = "";
			   elemName = "ois_generated_chainDlgElem";
		   }
		   else if (oBlock instanceof OiscfConditionWrapper) {
			   OiscfConditionWrapper oWrapper = (OiscfConditionWrapper)oBlock;
			   sClassName = oWrapper.getClassName ();
			   initString = "OiifbCompWizChainCondElem";
			   contextList = "";
			   elemName = "ois_generated_chainCondElem";
		   }
		   else if (oBlock instanceof OiscfCalculation) {
			   // Calculations are also emitted as condition elements, followed by an addVarUsed
			   // line for each variable their flow modifies.
			   OiscfCalculation oWrapper = (OiscfCalculation)oBlock;
			   sClassName = oWrapper.getClassName ();
			   initString = "OiifbCompWizChainCondElem";
			   elemName = "ois_generated_chainCondElem";
			   contextList = getContextVariablesCode(oWrapper, elemName);
		   }
		   else {
  		   	   // The iterator must advance before continue, or the loop would visit the same
  		   	   // unsupported block forever.
  		   	   oBlock = oDlgIterator.getNextBlock();
  		   	   continue;
		   }
		   
   	   	   // For a dialog named Dlg1, this emits ois_generated_chainDlgElem = new
   	   	   // OiifbCompWizChainDlgElem("Dlg1",this); followed by any context lines and then
   	   	   // addChainElement(ois_generated_chainDlgElem);.
   	   	   sCode.append(tabs());		
   	   	   sCode.append (elemName);		
		   sCode.append (" = new ");
		   sCode.append (initString);
		   sCode.append ("(\"");
  	   	   sCode.append (sClassName);
    	   sCode.append ("\",this);\n");
		   sCode.append (contextList);
		   sCode.append (tabs());		
		   sCode.append ("addChainElement(");
		   sCode.append (elemName);
   	   	   sCode.append (");\n\n");
		   iBlockCount++;
			oBlock = oDlgIterator.getNextBlock();
      	} 
      }
      }
      
      sCode.append(insertCloseBrace());
	  return sCode.toString ();	  
   }
   
   /**
    * Method called from getInitChainElements() to get the string containing  
    * get context variables modified code 
    * @param oCalc the calculation block whose variables modified has to be written
    * @param name the name of the block element 
    * @return string: The code to write context variables modified if any
    */   
   private String getContextVariablesCode (OiscfCalculation oCalc, String name) {
   	StringBuffer sb = new StringBuffer("");
   	// The helper collects the variables the calculation's flow modifies. An empty result yields an
   	// empty string, so no lines are added for that element.
   	OiscuUniqueVector ouv = OiscuHelper.getVariablesModified (oCalc.getFlow ());
   	if (ouv.isEmpty ())
   		return sb.toString ();
   	for (int i = 0; i < ouv.size (); i++) {
   		// Each element is cast to OiscsVariable, and its name is emitted at the current indent as
   		// a call such as elem.addVarUsed("x").
   		OiscsVariable ov = (OiscsVariable) ouv.elementAt (i);
   		String varName = ov.getName ();
   		sb.append (tabs());
   		sb.append (name);
   		sb.append(".addVarUsed(\"");
   		sb.append(varName);
   		sb.append("\");\n");
   	}
   	return sb.toString ();	
   }   
}
