package oracle.sysman.ois.oisc.oiscg;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfExcpnHndlrWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIAnalyzable;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfObject;
import oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallerVariable;
import oracle.sysman.ois.oisc.oiscs.OiscsPlatform;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuElseBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.sysman.oix.oixw.OixwXmlWriterOps;

/**
 * This class is for generating actions, flow blocks, etc. 
 * It builds the file CompActions.java.
 * This is the class, which handles all action flows for the product.
 */
class OiscgActionFlowGenerator extends OiscgGenerator
{

   private OiscsInstallComponent m_oComponent; //The Component for which the flows are being generated.
   
   private String m_sLocation; //This is assumed to be the location where we put all the generated classes for the component.
   private BufferedWriter m_bwHandle; //The BufferedWriter handle for the file that's being generated.
   private OiscgExpCalcGenerator m_expCalcGen; //OiscgExpCalcGenerator class is used to generate the corresponding code for calculations.
   private StringBuffer m_sActionCode; //The action code that is generated are put into this stringbuffer. Later it will be written to the file.
   private StringBuffer m_sCalculationCode; //The calculation code that is generated are put into this stringbuffer. Later it will be written to the file.

   private static final int INSTALL_PHASEI = 1; //constant defining Install Phase 1 flows
   private static final int LINK_PHASE     = 2; //constant defining Link Phase flows
   private static final int INSTALL_PHASEII= 3; //constant defining Install Phase 2 flows

   private int m_nPhase = 1;

   private String m_sClassName = "";
   private String m_sStateChangeMethod = ""; //The method name defining the method to be called for actions
   OiscuFlow m_oActionFlow = null; //The open flow defining the action & calculations for this phase

   private BufferedWriter m_bMakeDepsHandle; //The BufferedWriter handle for the makedeps.xml file that's being generated.
   private String m_sMakeDepsLoc; //This is the location where the makedeps.xml file is generated.

   /**
	 * Constructor for the OiscgActionFlowGenerator class.
	 * @param oStager The stager which calls OiscgActionFlowGenerator.
	 */
   public OiscgActionFlowGenerator(OiscgStager oStager)
   {
      m_oComponent = null;
      m_sActionCode = null;
      m_sCalculationCode = null;
      m_bMakeDepsHandle = null;
      m_sMakeDepsLoc = "";
      m_oStager = oStager;
   }

   /**
	 * Generates an implementation of OiisCompActions that contains the implementation.
	 * @param oComponent OiscsInstallComponent for which the relevant code has to be built.
	 * @param sLocation Location where this file would be built.
	 * @return vGeneratedFileList vector of the generated files
   * @throws IOException
   * @throws OiscuTextException
	 */
   @Override
   public Vector generateScripts(OiscsInstallComponent oComponent,String sLocation) throws IOException, OiscuTextException
   {
      m_oComponent = oComponent;

      OiscuTimeLogger.getTimeLogger().logTime(m_oComponent,OiscuTimeLogger.STAGE_COMP_ACTIONS,OiscuTimeLogger.START);

      m_expCalcGen = new OiscgExpCalcGenerator(m_oComponent,m_oStager);
      // Action and condition code is generated at tab level 2, inside the methods of the generated
      // class.
      m_expCalcGen.setTabCntr(2);

      m_sLocation = new String(sLocation);

      boolean bIsUnixComponent = false;
      m_sActionCode = new StringBuffer();
      m_sCalculationCode = new StringBuffer("");
      bIsUnixComponent = m_oComponent.isUnixGroup();

      // The first pass writes CompActions.java. It holds only wrapper methods that delegate to the
      // phase classes.
      m_sLocation = m_sLocation + File.separator + "CompActions.java";

      Vector vGeneratedFileList = new Vector();
      vGeneratedFileList.addElement(m_sLocation);

      try
      {
         m_bwHandle = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(m_sLocation)));
         StringBuffer sActionCode = new StringBuffer("");
         //Retrieve the copyright notice.
         sActionCode.append(getCopyrightNotice());
         //Retrieve the package string.
         sActionCode.append(getPackageName(m_oComponent));
         //Add TWO new lines to the string.
         sActionCode.append("\n\n");
         //Retrieve the import strings.
         sActionCode.append(getImports());
         //Add the class definition.
         sActionCode.append(tabs());
         sActionCode.append("public class CompActions extends OiisCompActions \n");
         sActionCode.append(insertOpenBrace());
         sActionCode.append(getDataMembers());
	 sActionCode.append(getConstructor());
         for(int i=1;i<=3;i++)
         {
            initPhaseValues(i);
            //If it is not a Unix component, avoid handling phase 2.
            if(i!=2 || bIsUnixComponent)
            {
               //Then see whether the flow object is empty. If it is empty, don't even bother outputting the state change code.
               int nfsize = m_oActionFlow.size();
               if(nfsize != 0)
               {
                  // The generated wrapper refers to the phase class only when isFlowPresent is
                  // true. The second loop creates that class file under the same test, so a flow
                  // holding only type 13 blocks gets a wrapper with a comment body and no phase
                  // class.
                  sActionCode.append(getActionsStateChangeMethodCode(i));
               }
            }
         }
	 sActionCode.append(getDoActionPublicAccessMethods());
         sActionCode.append(insertCloseBrace());
	 flushDataToFile(sActionCode,m_bwHandle);
         m_bwHandle.close();
         sActionCode = null;
      }
      catch(IOException e)
      {
         throw e;
      }

      OiscuTimeLogger.getTimeLogger().logTime(m_oComponent,OiscuTimeLogger.STAGE_COMP_ACTIONS,OiscuTimeLogger.STOP);

      try
      {
         for(int i = 1;i<=3;i++)
         {
            //Generate the class files for each phase.

            logTime(i,OiscuTimeLogger.START);
            // The phase values are set again because the first loop left the phase 3 values in
            // place.
            initPhaseValues(i);

            //If it is not a Unix component, avoid handling phase 2.
            if(i!=2 || bIsUnixComponent)
            {
               // genMakeDepsXML writes to the m_sMakeDepsLoc field rather than to its location
               // argument, so this assignment must come before the call. For phase 3 the file is
               // makedeps3.xml.
               m_sMakeDepsLoc = sLocation + File.separator + "makedeps" + i + ".xml";
               int no = genMakeDepsXML(m_oActionFlow, m_sMakeDepsLoc);
               // The file is listed only when at least one Make action was written. The contains
               // check keeps a path from appearing twice.
               if(no > 0 && !vGeneratedFileList.contains(m_sMakeDepsLoc))
                  vGeneratedFileList.addElement(m_sMakeDepsLoc);
               if(isFlowPresent(m_oActionFlow))
               {
                  //If the flow only holds compound doc identifier blocks, don't bother
                  //generating any code.
                  m_sLocation = sLocation + File.separator + m_sClassName + ".java";
                  vGeneratedFileList.addElement(m_sLocation);
                  // Each phase class opens a new handle into m_bwHandle. Each one is closed before
                  // the next is opened.
                  m_bwHandle = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(m_sLocation)));
                  StringBuffer sActionCode = new StringBuffer("");
                  //Retrieve the copyright notice.
                  sActionCode.append(getCopyrightNotice());
                  //Retrieve the package string.
                  sActionCode.append(getPackageName(m_oComponent));
                  //Add TWO new lines to the string.
                  sActionCode.append("\n\n");
                  //Retrieve the import strings.
                  sActionCode.append(getPhaseImports());
                  //Add the class definition.
                  sActionCode.append(tabs());
                  sActionCode.append("public class ");
                  sActionCode.append(m_sClassName);
                  sActionCode.append("\n");
                  sActionCode.append(insertOpenBrace());
                  //Declare the different data members.
                  sActionCode.append(getPhaseDataMembers());
                  //Add the constructor code.
                  sActionCode.append(getPhaseConstructor());
                  //Add the code for initializing the variables and constants.
                  sActionCode.append(getConstantInitialization(m_oComponent));
                  // Declarations come from getPhaseDataMembers, ahead of the constructor. The
                  // initialization code follows it.
                  sActionCode.append(getVariableInitialization(m_oComponent));
		  //Flush this data to file.
		  flushDataToFile(sActionCode,m_bwHandle);
		  //Generate the state change code.
                  sActionCode = new StringBuffer("");
                  // getStateChangeMethodCode fills m_sActionCode and m_sCalculationCode with the
                  // doAction and doCode helper methods as a side effect. The following flush
                  // writes the stateChangeActions method and then those helpers. The closing brace
                  // is written only after that, so the helpers land inside the class body.
                  sActionCode.append(getStateChangeMethodCode(i));
                  //Flush the data to file.
		  flushDataToFile(sActionCode,m_bwHandle);
                  //Add the final "}" for the class.
                  sActionCode = new StringBuffer("");
                  sActionCode.append(insertCloseBrace());
                  // This writes directly instead of flushing, so the helper buffers emptied by the
                  // previous flush are not written again.
                  m_bwHandle.write(sActionCode.toString(), 0, sActionCode.length());
                  m_bwHandle.close();
                  sActionCode = null;
               }
               
               logTime(i,OiscuTimeLogger.STOP);

            }
         }
      }
      catch(IOException e)
      {
         throw e;
      }
      finally
      {
         // This closes the last handle opened, including after a failure partway through a file.
         // Closing a BufferedWriter that is already closed has no effect.
         if(m_bwHandle != null)
         {
            try
            {
               m_bwHandle.close();
            }
            catch(IOException e)
            {
               throw e;
            }
         }
      }
      return vGeneratedFileList;
   }

  /**
	 * Time Log method performed for each phase
	 * @param nPhase The phase being logged
	 * @param iLogType The log type (start or stop)
	 */
  private void logTime(int nPhase,int iLogType)
  {
     switch (nPhase)
     {
        case 1:
           
           OiscuTimeLogger.getTimeLogger().logTime(m_oComponent,OiscuTimeLogger.STAGE_IP1,iLogType);
           break;

        case 2:
           
           OiscuTimeLogger.getTimeLogger().logTime(m_oComponent,OiscuTimeLogger.STAGE_LKP,iLogType);
           break;

        case 3:
           
           OiscuTimeLogger.getTimeLogger().logTime(m_oComponent,OiscuTimeLogger.STAGE_IP2,iLogType);
           break;
     }
  }

   /**
	 * Method to initialize phase specific values.
	 * @param nPhase The phase which has to run
	 */
   private void initPhaseValues(int nPhase)
   {
      m_nPhase = nPhase;
      // Sets the class name, wrapper method name, flow and generator type together. Any phase
      // other than 1, 2 or 3 leaves the previous values in place.
      switch (m_nPhase)
      {
         case 1:
            m_sClassName = "CompInstallPhase1";
            m_sStateChangeMethod = "stateChangeActions";
	        m_oActionFlow = m_oComponent.getFlowManager().getInstallPhaseI();
            m_sGeneratorType = "INSTPHASE1";
            break;
         case 2:
            m_sClassName = "CompLinkPhase";
            m_sStateChangeMethod = "stateChangePhaseLinkActions";
	        m_oActionFlow = m_oComponent.getFlowManager().getLinkPhase();
            m_sGeneratorType = "LINKPHASE";
            break;
         case 3:
            m_sClassName = "CompInstallPhase2";
            m_sStateChangeMethod = "stateChangePhase2Actions";
	        m_oActionFlow = m_oComponent.getFlowManager().getInstallPhaseII();
            m_sGeneratorType = "INSTPHASE2";
            break;
      }
   }

   /**
	 * Flush the data into a file.
	 * @param sActionCode String buffer of the action/temp code
	 * @param bwHandle Buffered writer of the file which the action/temp code needs to be written
	 */
   private void flushDataToFile(StringBuffer sActionCode, BufferedWriter bwHandle) throws IOException
   {
      bwHandle.write(sActionCode.toString(), 0, sActionCode.length());
      // Helper code is written after the caller's buffer: first the action helpers, then the
      // calculation helpers. Both buffers are then replaced, so one phase class never repeats
      // another's helpers.
      bwHandle.write(m_sActionCode.toString(), 0, m_sActionCode.length());
      bwHandle.write(m_sCalculationCode.toString(), 0, m_sCalculationCode.length());
      m_sActionCode = new StringBuffer("");
      m_sCalculationCode = new StringBuffer("");
   }

   /**
	 * Get the datamembers declaration
   * @return sActionCode String containing the data members for this component
	 */
   private String getDataMembers()
   {
      StringBuffer sActionCode = new StringBuffer("");
      sActionCode.append(tabs());
      sActionCode.append("private OiisCompContext m_oCompContext;\n\n");
      return sActionCode.toString();
   }

   /**
	 * This method returns the code for declaring the datamembers
   * @return String The data member declarations
	 */
   private String getPhaseDataMembers()
   {
      StringBuffer sActionCode = new StringBuffer("");
      sActionCode.append(tabs());
      sActionCode.append("private OiisCompContext m_oCompContext;\n");
      sActionCode.append(tabs());
      sActionCode.append("private CompActions m_oCompActions;\n");
      sActionCode.append(tabs());
      sActionCode.append("private OiiiLibraryID libID = null;\n");
      sActionCode.append(tabs());
      // For phase 1 the generated line reads Logger.getLogger("com.oracle." +
      // CompInstallPhase1.class.getName()).
      sActionCode.append("private static final Logger logger = Logger.getLogger(\"com.oracle.\" + ");
      sActionCode.append(m_sClassName);
      sActionCode.append(".class.getName());\n");
      sActionCode.append(getConstantDeclaration(m_oComponent));
      sActionCode.append(getVariableDeclaration(m_oComponent));
      return sActionCode.toString();
   }

   /**
	 * Returns the imports required for the Component.
   * @return sActionCode String containing the imports header
	 */
   private String getImports()
   {
      StringBuffer sActionCode = new StringBuffer("");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiis.OiisCompActions ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiis.OiisCompContext ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiif.oiifb.OiifbCancelException ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiil.OiilActionException ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiis.OiisVarSettingException ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiii.OiiiLibraryID ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiil.OiilExceptionHandler ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import java.util.Vector ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import java.lang.String ;\n");
      sActionCode.append("\n");
      return sActionCode.toString();
   }

   /**
	 * Get the imports required for this phase 
   * @return String Import statments required for the flow
	 */
   private String getPhaseImports()
   {
      StringBuffer sActionCode = new StringBuffer("");
      sActionCode.append(tabs());
      sActionCode.append("import java.util.Vector ;\n");
      
      sActionCode.append(tabs());
      sActionCode.append("import java.util.logging.Logger ;\n");

      sActionCode.append(tabs());
      sActionCode.append("import java.io.IOException ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiif.oiifb.OiifbCancelException ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiii.OiiiLibraryID ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiii.OiiiVersion ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiil.OiilActionException ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiil.OiilExceptionContinue ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiil.OiilExceptionDlg ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiil.OiilExceptionFailure ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiil.OiilExceptionHandler ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiis.OiisCompActions ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiis.OiisCompContext ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiis.OiisVariable ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiis.OiisCompConstants ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiis.OiisGenericConstant ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiis.OiisPlatformSpecificConstant ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiis.OiisConstantException ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiis.OiisVarSettingException ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiil.OiilActionInputElement ;\n");
      sActionCode.append(tabs());
      sActionCode.append("import oracle.sysman.oii.oiix.OiixFunctionOps;\n");
      sActionCode.append("\n");
      return sActionCode.toString();
   }

   /**
	 * Get the calculations flow for a calculation block
	 * @param oCalculation Calculation for which the Code needs to be generated
	 * @param methodName Name of the method in which the code for this calculation should be written to
   * @return sCode String containing the flow for the code to be generated 
	 */
    public String getCalculations(OiscfCalculation oCalculation,String methodName)
   {
      StringBuffer sCode = new StringBuffer("\n");
      sCode.append(insertOpenBrace());
      sCode.append("\r\n");
      sCode.append(tabs());
      sCode.append("String sMethodName = \"" + methodName + "\";");
      sCode.append("\r\n");
      
      sCode.append(tabs());
      // logger and sMethodName are names in the generated code. logger is declared only in the
      // phase classes, so this output is valid only there.
      sCode.append("logger.entering(this.getClass().getName(),sMethodName);");
      sCode.append("\r\n");

      OiscgExpCalcGenerator expGen = new OiscgExpCalcGenerator(m_oComponent,m_oStager);
      // Calculation bodies sit inside their own method, one tab level deeper than the level 2 set
      // on m_expCalcGen.
      expGen.setTabCntr(3);
      sCode.append(tabs());
      sCode.append(expGen.generateFlowCode(oCalculation.getFlow()));
      sCode.append("\r\n");
      sCode.append(tabs());
      sCode.append("logger.exiting(this.getClass().getName(),sMethodName);");
      sCode.append("\r\n");
      sCode.append(insertCloseBrace());
      sCode.append("\n");
      return sCode.toString();
  }

   /**
	 * This method returns the code for Constructors for each phase.
	 * The generated constructor takes the component context and the CompActions object.
	 */
   private String getPhaseConstructor()
   {
      StringBuffer sCode = new StringBuffer("");
      sCode.append(tabs());
      sCode.append("public ");
      sCode.append(m_sClassName);
      sCode.append(" (OiisCompContext oCompContext, CompActions oCompActions) \n");
      sCode.append(insertOpenBrace());
      sCode.append(tabs());
      sCode.append("m_oCompContext = oCompContext;\n");
      sCode.append(tabs());
      sCode.append("m_oCompActions = oCompActions;\n");
      sCode.append(tabs());
      // The generated constructor calls initVariables and initConstants, so the generated class
      // must define both.
      sCode.append("initVariables ( );\n");
      sCode.append(tabs());
      sCode.append("initConstants ( );\n");
      sCode.append(insertCloseBrace());
      sCode.append("\n");
      return sCode.toString();
   }

   /**
	  * This method returns the constructor of the implementation class.
	  */
	 private String getConstructor()
	 {
		 StringBuffer sCode = new StringBuffer("");
	     sCode.append(tabs());
	     sCode.append("public CompActions ()\n");
	     sCode.append(insertOpenBrace());
		 sCode.append(insertCloseBrace());
	     sCode.append("\n");
	     return sCode.toString();
	 }

   /**
    * This method returns the Methods to be called for accessing the doAction function.
    */
   private String getDoActionPublicAccessMethods()
   {
      StringBuffer sActionCode = new StringBuffer("\n");
      sActionCode.append(tabs());
      sActionCode.append("public void doAction(OiiiLibraryID ois_generated_lid, String ois_generated_actionName, Vector ois_generated_inputs, OiilExceptionHandler[] ois_generated_actionExcHandlerArr, boolean ois_generated_installFlag, boolean ois_generated_deinstallFlag, boolean ois_generated_cloneFlag) \n");
      sActionCode.append(tabs());
      sActionCode.append("throws OiifbCancelException, OiilActionException \n");
      sActionCode.append(insertOpenBrace());
      sActionCode.append(tabs());
      // Phase classes call doAction on their CompActions instance. This public method forwards
      // every argument unchanged to OiisCompActions.
      sActionCode.append("super.doAction(ois_generated_lid, ois_generated_actionName, ois_generated_inputs, ois_generated_actionExcHandlerArr, ois_generated_installFlag, ois_generated_deinstallFlag, ois_generated_cloneFlag);\n");
      sActionCode.append(insertCloseBrace());
      sActionCode.append("\n");
      return sActionCode.toString();
   }
   /**
	 * Returns the code for the state change method for each install phase. 
	 * It creates the target code for this phase. The code for actions are generated in a helper method.
	 * @return sActionCode String containing the generated code
	 */
   private String getActionsStateChangeMethodCode(int phase)
   {
      StringBuffer sActionCode = new StringBuffer("\n");
      sActionCode.append(tabs());
      sActionCode.append("public void ");
      sActionCode.append(m_sStateChangeMethod);
      sActionCode.append(" () throws OiifbCancelException, OiilActionException, OiisVarSettingException\n");
      
      sActionCode.append(insertOpenBrace());
      if(isFlowPresent(m_oActionFlow))
      {
         sActionCode.append(tabs());
         // The context is fetched the first time a wrapper runs. Later phases reuse it.
         sActionCode.append("if(m_oCompContext == null)\n");
         sActionCode.append(insertOpenBrace() + "\n");
         sActionCode.append(tabs());
         sActionCode.append(tabs());
         sActionCode.append("m_oCompContext = m_myCompInstall.getContext ();\n");
         sActionCode.append(insertCloseBrace()+"\n");
         sActionCode.append(tabs());
         sActionCode.append(m_sClassName);
         sActionCode.append(" ois_generated_oCIP = new ");
         sActionCode.append(m_sClassName);
         sActionCode.append(" (m_oCompContext, this);\n");
         sActionCode.append(tabs());
         // Every phase class exposes stateChangeActions, whichever wrapper method name calls it.
         sActionCode.append("ois_generated_oCIP.stateChangeActions (); \n");
      }
      else
      {
        sActionCode.append(tabs()+"//No items present in this block\n");
      }
      sActionCode.append(insertCloseBrace());
      sActionCode.append("\n");
      return sActionCode.toString();
   }

   /**
    * Returns the code for the stateChange method for each install phase.
    */
   private String getStateChangeMethodCode(int phase)
   {
      StringBuffer sActionCode = new StringBuffer("\n");
      sActionCode.append(tabs());
      sActionCode.append("public void stateChangeActions( ) throws OiifbCancelException, OiilActionException, OiisVarSettingException\n");
      sActionCode.append(insertOpenBrace());

      OiscuIterator oActionIterator = new OiscuIterator(m_oActionFlow);
      OiscfIBlock oBlock = oActionIterator.getFirstBlock();
      while(oBlock != null)
      {
         //Block types: 0 condition, 3 else, 4 end, 5 calculation, 1 action
         if(oBlock.getBlockType() == 0)
         {
            OiscfConditionWrapper oConditionBlock = (OiscfConditionWrapper)oBlock;
            String preCode = new String("\n");
            preCode = "\n";
            Vector vExp = new Vector();
            preCode = m_expCalcGen.generateExpression(oConditionBlock.getCondition(),vExp);
            String expCode = (String)vExp.elementAt(0);
            sActionCode.append(preCode);
            sActionCode.append(tabs());
            if(oConditionBlock.isLoopBlock() == true)
            {
               sActionCode.append("while(" + expCode + ")\n");
            }
            else
            {
               sActionCode.append("if(" + expCode + ")\n");
            }
            sActionCode.append(insertOpenBrace());
         }
         else
         if(oBlock.getBlockType() == 3)
         {
            OiscuElseBlock oElseBlock = (OiscuElseBlock)oBlock;
            // The else of a loop block emits nothing. The while body then runs on until the
            // matching end block closes it.
            if(oElseBlock.isLoopBlock() == false)
            {
               sActionCode.append(insertCloseBrace());
               sActionCode.append(tabs());
               sActionCode.append("else\n");
               sActionCode.append(insertOpenBrace());
            }
         }
         else
         if(oBlock.getBlockType() == 4)
         {
            sActionCode.append(insertCloseBrace());
            sActionCode.append("\n");
         }
         else

        if(oBlock.getBlockType() == 5)
        {
           sActionCode.append(tabs());
           // Phase 1 and block ID 7 give doCodeP1Block7(). Calls and helpers stay distinct only
           // while block IDs differ within the flow.
           sActionCode.append(getDoCodeMethodName((OiscfCalculation)oBlock,phase,true));
           sActionCode.append(";\n");
           generateDoCode((OiscfCalculation)oBlock,phase);
        }
        else
        if(oBlock.getBlockType() == 1)
        {
           OiscfActionWrapper oActionBlock = (OiscfActionWrapper)oBlock;
           sActionCode.append("\n");
           sActionCode.append(tabs());
           // Phase 3, action name X and ID 12 give doActionP3X12(). The same name is used for the
           // helper declared by generateDoActionCode.
           sActionCode.append(getDoActionMethodName(oActionBlock,phase));
           sActionCode.append(";\n");
           generateDoActionCode(oActionBlock,sActionCode,phase);
        }
         oBlock = oActionIterator.getNextBlock();
      }
      sActionCode.append(insertCloseBrace());
      return sActionCode.toString();
   }

   /**
	 * Generates the code for an action.
	 * This method generates an action. The StringBuffer is used as input to help in distribute of data
     * Generate the vector of platform ids for this LibraryID
     * We actually need to find the intersection of the platforms between the library id and the platforms within the components.
     * If the vector of platforms is zero after that, we don't run that action at all.
    * @param oActionBlock The OiscfActionWrapper for which code needs to be generated
    * @param sActionCode StringBuffer which is the action code file and to which this methods writes out the generated code
   * @return sActionCode StringBuffer containing the generated code
	 */
   public StringBuffer generateActionCode(OiscfActionWrapper oActionBlock,StringBuffer sActionCode)
   {
      sActionCode.append("\n");
      String sActionName = oActionBlock.getActionName();
      OiscfCatalog oCatalog = OiscfCatalog.getCatalog();

      OiiiLibraryID lid = oActionBlock.getLibraryID();
      // From here on, lid is the library the catalog returns. Its name, versions and platforms are
      // what go into the generated libID.
      lid = oCatalog.getAvailableLibrary(lid, 0);
      String platArrayName = "ois_generated_platforms" + OiscsInstallComponent.getRunningCount();

      Vector vPlatforms = lid.getPlatforms();
      //Take intersection of specified platforms with platforms supported by the product
      int []iaStagePlats = m_oStager.getPlatsToStage();

      BitSet bsLid = OiscsPlatform.getBitSetFromPlatformsVector(vPlatforms);
      BitSet bsStagePlats = OiscsPlatform.getBitSetFromPlatformsIntArray(iaStagePlats);
      // Only platforms both supported by the library and being staged remain. For example, library
      // bits 1 and 2 with staged bits 2 and 3 leave bit 2.
      bsLid.and(bsStagePlats);
      vPlatforms = (OiscsPlatform.getPlatformsVectorFromBitSet(bsLid)).toVector();
      //Release the references that are no longer needed
      bsLid = null;
      bsStagePlats = null;
      iaStagePlats = null;
       
      int iPlatformsize = vPlatforms.size();
      // When no platform survives the intersection, nothing is emitted. The enclosing doAction
      // helper is still declared with an empty body and still called.
      if(iPlatformsize == 0)
         return sActionCode;

      sActionCode.append(tabs());
      sActionCode.append("Vector ");
      sActionCode.append(platArrayName);
      sActionCode.append(" = new Vector(" + iPlatformsize + ");\n");
         
      for(int i = 0;i<iPlatformsize;i++)
      {
         sActionCode.append(tabs());
         sActionCode.append(platArrayName);
         sActionCode.append(".addElement(new Integer(");
         sActionCode.append(vPlatforms.elementAt(i));
         sActionCode.append("));\n");
      }
      sActionCode.append("\n");

      String argArrayName = "ois_generated_arguments" + OiscsInstallComponent.getRunningCount();

      sActionCode.append(tabs());
      sActionCode.append("Vector ");
      sActionCode.append(argArrayName); 

      OiscuUniqueVector uvArguments = oActionBlock.getArguments(true);
      //Append the parameters.
      int iSize = uvArguments.size();
      sActionCode.append(" = new Vector(" + iSize + ");\n");
      for(int i = 0;i<iSize;i++)
      {
         OiscfPropertyValue opv = (OiscfPropertyValue)uvArguments.elementAt(i);
         // Only three argument kinds produce an element: implicit, optional with an object value,
         // and type 2 expressions. Others add nothing, so the Vector capacity may exceed its size.
         if(opv.isImplicit()) //If it is implicit variable with the variable's name as value.
         {
            sActionCode.append(tabs());
            sActionCode.append(argArrayName);
            sActionCode.append(".addElement(new OiilActionInputElement(\"");
            sActionCode.append(opv.getInternalName());
            sActionCode.append("\"));\n");
         }
         else
         if(opv.isOptional() && opv.getValue() instanceof OiscfObject)
         {
            sActionCode.append(tabs());
            sActionCode.append(argArrayName);
            sActionCode.append(".addElement(new OiilActionInputElement");
            sActionCode.append("(\"");
            sActionCode.append(opv.getInternalName());
            sActionCode.append("\",");
            sActionCode.append("null");
            sActionCode.append("));\n");
         }
         else
         if(opv.getType() == 2) //If the parameter is just an expression.
         {
            OiscuExpression exp = (OiscuExpression)opv.getValue();
            boolean bSecure = OiscuHelper.containsSecuredVariables(exp,m_oComponent);
            Vector sexprn = new Vector(1);
            Vector vRets = new Vector();
            //Get the code for the expression, ths output of which is stored in a newly delcared string which we would append now.
            boolean bCopyGroup = false;
            // copyGroup and copyDllGroup use the two-argument generator and collect no return
            // values. Unless the argument is secure, sLog stays null and the literal null is
            // appended.
            if (opv.getInternalName().equalsIgnoreCase("copyGroup") || opv.getInternalName().equalsIgnoreCase("copyDllGroup"))
            {
               bCopyGroup = true;
               sActionCode.append(m_expCalcGen.generateExpressionObject(exp,sexprn));
            }
            else
            {
               sActionCode.append(m_expCalcGen.generateExpressionObject(exp,sexprn, true, vRets));
            }
            String sTemp = (String)sexprn.elementAt(0);
            sActionCode.append(tabs());
            sActionCode.append(argArrayName);
            sActionCode.append(".addElement(new OiilActionInputElement");
            sActionCode.append("(\"");
            sActionCode.append(opv.getInternalName());
            sActionCode.append("\",");
            sActionCode.append(sTemp);
            sActionCode.append("," + bSecure);

	          //For all secure boolean process, log value will NOT be an expression but only a static String
	          String sLog = null;
	          // The log value comes from the return values when the argument is not secure. It
	          // comes from the expression when the argument is secure. A non-secure copyGroup
	          // appends null.
	          if (!bCopyGroup && !bSecure) //We don't need to filter out the "copygroup" action for the logged value
                  {
                      sLog = OiscgExpCalcGenerator.getLogValue(vRets, opv.getValueType());
                  }
                  // If secured boolean, append false. If secured string, append as expression
		  // If copyGroup, append as expression as we dont have stringValue for it
                  else if (bSecure)
                  {
                      sLog = OiscgExpCalcGenerator.getLogValue(exp, m_oComponent);
                  }
                  sActionCode.append("," + sLog);

            sActionCode.append("));\n");
         }
      }

      // The action ID is part of the name, so each action gets its own handler array.
      String sExcepHndlrArr = "ois_generated_Action"+oActionBlock.getID()+"ExceptionList";

      //Append the exception handler code.
      sActionCode.append(getExceptionHandlingCode(oActionBlock,sExcepHndlrArr));

      String sInstallOption;
      if(oActionBlock.getInstallExecuteOption())
         sInstallOption = "true";
      else
         sInstallOption = "false";

      String sDeinstallOption;
      if(oActionBlock.getDeinstallExecuteOption())
         sDeinstallOption = "true";
      else
         sDeinstallOption = "false";

      String sCloneOption;
      if(oActionBlock.getCloneExecuteOption())
         sCloneOption = "true";
      else
         sCloneOption = "false";

      sActionCode.append(tabs());
      sActionCode.append("libID = new OiiiLibraryID(\"");
      sActionCode.append(lid.getName());
      sActionCode.append("\",");
      sActionCode.append("new OiiiVersion(\"");
      sActionCode.append(lid.getVersion().toString()) ;
      sActionCode.append("\"),");
      sActionCode.append(platArrayName);
      sActionCode.append(",new OiiiVersion(\"");
      sActionCode.append(lid.getReplaceVersion().toString()) ;
      sActionCode.append("\"));\n");


      sActionCode.append(tabs());
      sActionCode.append("m_oCompActions.doAction(libID, \"");
      sActionCode.append(sActionName);
      sActionCode.append("\",");
      sActionCode.append(argArrayName);
      sActionCode.append(", ");
      sActionCode.append(sExcepHndlrArr);
      sActionCode.append(",");
      sActionCode.append(sInstallOption);
      sActionCode.append(",");
      sActionCode.append(sDeinstallOption);
      sActionCode.append(",");
      sActionCode.append(sCloneOption);
      sActionCode.append(");\n");
      return sActionCode;
   }
   /**
    * This method generates the code needed for calling the action mentioned.
    */
   private void generateDoActionCode(OiscfActionWrapper oActionBlock,StringBuffer sActionCode,int phase)
   {
      m_sActionCode.append("\n\n");
      m_sActionCode.append(tabs());
      m_sActionCode.append("void ");
      m_sActionCode.append(getDoActionMethodName(oActionBlock,phase));
      m_sActionCode.append(" throws OiifbCancelException, OiilActionException, OiisVarSettingException");
      m_sActionCode.append("\n");
      m_sActionCode.append(tabs());
      m_sActionCode.append("{\n");
      generateActionCode(oActionBlock,m_sActionCode);
      m_sActionCode.append("\n");
      m_sActionCode.append(tabs());
      m_sActionCode.append("}\n");
   }

   /**
    * This method returns the StringBuffer containing the generated name 
    * of the method that should be called to make the action mentioned.
    * @param oaw OiscfActionWrapper for which the method name has to be returned
    * @param phase Phase in which the Action lies
	* @return sName String containing the method name
    */
   private String getDoActionMethodName(OiscfActionWrapper oaw,int phase)
   {
      StringBuffer sName = new StringBuffer("");
      sName.append("doActionP");
      sName.append(phase);
      sName.append(oaw.getActionName());
      sName.append(oaw.getID());
      sName.append("()");
      return sName.toString();
   }

   /**
    * This method returns the StringBuffer containing the generated name 
    * of the method that should be called to run the calculation mentioned.
    * @param oBlock OiscfCalculation for which the method name has to be returned
    * @param phase Phase in which the calculation lies
    * @param braces Boolean paramater that determines whether to add '()' braces or not
	* @return sName String containing the method name
    */
   private String getDoCodeMethodName(OiscfCalculation oBlock,int phase,boolean braces)
   {
      StringBuffer sName = new StringBuffer("");
      sName.append("doCodeP");
      sName.append(phase);
      sName.append("Block");
      sName.append(oBlock.getID());
      if(braces == true)
      {
         sName.append("()");
      }
      return sName.toString();
   }

   /**
    * This method generates the code needed for calling the calculation mentioned.
    */
   private void generateDoCode(OiscfCalculation oBlock,int phase)
   {

      m_sCalculationCode.append("\n\n");
      m_sCalculationCode.append(tabs());
      m_sCalculationCode.append("void ");
      m_sCalculationCode.append(getDoCodeMethodName(oBlock,phase,true));
      m_sCalculationCode.append(" throws OiifbCancelException, OiilActionException, OiisVarSettingException");
      m_sCalculationCode.append(getCalculations(oBlock,getDoCodeMethodName(oBlock,phase,false)));
   }

   /**
    * This method returns the StringBuffer that adds the exception handling code for 
    * the method that should be called to make the action mentioned.
    */
   private String getExceptionHandlingCode(OiscfActionWrapper oActionBlock,String sExcepHndlrArr)
   {
      Enumeration e = oActionBlock.excpnHandlerElements();

      StringBuffer sExcepCode = new StringBuffer("\n");

      int i = 0;
      sExcepCode.append(tabs());
      sExcepCode.append("OiilExceptionHandler []");
      sExcepCode.append(sExcepHndlrArr);
      sExcepCode.append(" = ");
      sExcepCode.append("new OiilExceptionHandler [");
      // The generated array is sized from getExceptionsSize(). The enumeration below must not
      // yield more handlers than that, or the generated code indexes past the end.
      sExcepCode.append(oActionBlock.getExceptionsSize());
      sExcepCode.append("];\n");

      while(e.hasMoreElements())
      {
         OiscfPropertyValue opv = (OiscfPropertyValue)e.nextElement();
                        //For each Name-Value pairs.
         OiscfExcpnHndlrWrapper oehw = (OiscfExcpnHndlrWrapper)opv.getValue();
                  //Get the Exception HAndler Wrapper object from the OiscPropertyValue,

         String sExceptionMsg;
         if(oehw.isUserSpecifiedErrorMesg())
         {
            OiscuExpression exp = oehw.getErrorMesgExpression();
            // A user-specified message with an empty expression becomes the literal "". No user
            // message at all passes null.
            if(exp != null && exp.getSize() != 0)
            {
               Vector sexprn = new Vector(1);
               sExcepCode.append(m_expCalcGen.generateExpressionObject(exp,sexprn));
               sExceptionMsg = (String)sexprn.elementAt(0);
            }
            else
            {
               sExceptionMsg = "\"\"";
            }
         }
         else
         {
            sExceptionMsg = "null";
         }
         String exceptionName = opv.getInternalName(); //internal name of the property value.

         // The name is trimmed, then one leading and one trailing quote are dropped. For example,
         // ' "Foo" ' becomes Foo before it is quoted again below.
         exceptionName = exceptionName.trim();
         if(exceptionName.startsWith("\""))
         {
            exceptionName = exceptionName.substring(1);
         }
         if(exceptionName.endsWith("\""))
         {
            exceptionName = exceptionName.substring(0,exceptionName.length()-1);
         }

         switch(oehw.getType())
         {
            case 4:
               sExcepCode.append(tabs());
               sExcepCode.append(sExcepHndlrArr);
               sExcepCode.append("["+i+"] = ");
               sExcepCode.append("new OiilExceptionDlg (");
               sExcepCode.append("\"");
               sExcepCode.append(exceptionName);
               sExcepCode.append("\"");
               sExcepCode.append(",");
               sExcepCode.append(sExceptionMsg);
               sExcepCode.append(");\n");
               sExcepCode.append(tabs());
               sExcepCode.append("((OiilExceptionDlg)");
               sExcepCode.append(sExcepHndlrArr);
               sExcepCode.append("["+i+"]).setRetry (");
               sExcepCode.append(new Boolean(oehw.isRetry()).toString());
               sExcepCode.append(");\n");
               sExcepCode.append(tabs());
               sExcepCode.append("((OiilExceptionDlg)");
               sExcepCode.append(sExcepHndlrArr);
               sExcepCode.append("["+i+"]).setContinue (");
               sExcepCode.append(new Boolean(oehw.isIgnore()).toString());
               sExcepCode.append(");\n");
               break;

            case 3:
               sExcepCode.append(tabs());
               sExcepCode.append(sExcepHndlrArr);
               sExcepCode.append("["+i+"] = ");
               sExcepCode.append("null;\n");
               break;

            case 1:
               sExcepCode.append(tabs());
               sExcepCode.append(sExcepHndlrArr);
               sExcepCode.append("["+i+"] = ");
               sExcepCode.append("new OiilExceptionContinue (");
               sExcepCode.append("\"" + exceptionName + "\"");
               sExcepCode.append(");\n");
               break;

            case 0:
               sExcepCode.append(tabs());
               sExcepCode.append(sExcepHndlrArr);
               sExcepCode.append("["+i+"] = ");
               sExcepCode.append("new OiilExceptionFailure (");
               sExcepCode.append("\"" + exceptionName + "\"" + ",");
               sExcepCode.append(sExceptionMsg);
               sExcepCode.append(");\n");
               break;
            // An unknown handler type emits nothing, so its slot stays null in the generated
            // array. The index still advances, so later handlers keep their positions.
            default:
        }
        sExcepCode.append("\n");
        i++;
      }
      return sExcepCode.toString();
   }

   /**
    * Checks to see if the open flow has any block other than a compound doc identifier (type 13).
    */
   boolean isFlowPresent(OiscuFlow m_oActionFlow)
   {
      // An empty flow, or one holding only type 13 blocks, counts as absent.
      int nFlows = m_oActionFlow.size();
      if( nFlows == 0)
         return false;

      OiscuIterator oActionIterator = new OiscuIterator(m_oActionFlow);

      //Walk through the different blocks and get the retrieve the data for each field.
      for(OiscfIBlock oBlock = oActionIterator.getFirstBlock();oBlock != null; oBlock = oActionIterator.getNextBlock() )
      {
         if(oBlock.getBlockType() != 13)
           return true;
      }
      return false;
   }

   /**
    * Method to generate the makedeps.xml for this component based on Make actions.
    * @param m_oActionFlow Flow for which makedeps.xml has to be generated (for Install Phase 1, Phase 2, or Link Phase)
    * @param location Location where to the makedeps.xml file for saving it 
	* @return int Number of Make section found in the flow
    */
   private int genMakeDepsXML(OiscuFlow m_oActionFlow,String location)
   {
      int no = 0;
      OiscfActionWrapper oActw;
      StringBuffer sMakedeps = new StringBuffer("");

      int nFlows = m_oActionFlow.size();
      // An empty flow returns 0 without touching any file.
      if( nFlows == 0)
         return 0;

      OiscuIterator oActionIterator = new OiscuIterator(m_oActionFlow);

      //Walk through the different blocks and get the retrieve the data for each field.
      for(OiscfIBlock oBlock = oActionIterator.getFirstBlock();oBlock != null; oBlock = oActionIterator.getNextBlock() )
      {
         if(oBlock.getBlockType() != 1)
            continue; //make sure it's an action block
         
         oActw = (OiscfActionWrapper)oBlock;
         String sActName = new String(oActw.getActionName());

         //Any actions except these two are irrelevant for us.
         if(sActName.equals("registerTargetsForMake") || sActName.equals("registerForMake"))
         {
            // Every matching action is counted and gets a MAKE element, even one with no
            // qualifying arguments.
            no++;
            sMakedeps.append("\n<ohmd:MAKE");
            
            OiscuUniqueVector uvArguments = oActw.getArguments(true);
            StringBuffer sTarget = new StringBuffer("");
            int iSize = uvArguments.size();
            boolean bInstall = false;
            boolean bDeinstall = false;
            if(oActw.getInstallExecuteOption())
               bInstall = true;
            if(oActw.getDeinstallExecuteOption())
               bDeinstall = true;

            for(int i = 0;i<iSize;i++)
            {
               OiscfPropertyValue opv = (OiscfPropertyValue)uvArguments.elementAt(i);
               // An argument qualifies only under the test that generateActionCode uses for
               // expression arguments: type 2, not implicit, and not optional with an object
               // value.
               if(opv.getType() == 2 && !opv.isImplicit() && !(opv.isOptional() && opv.getValue() instanceof OiscfObject))
               {
                  OiscuExpression exp = (OiscuExpression)opv.getValue();
                  String arg = opv.getInternalName();
                  //As per xsd's definition,
                  //MakeElement attributes = MAKEPATH, FILENAME. Child = TARGET
                  //TargetElement attrs = TARGETNAME, actionType. CHild = INPUT
                  //If it is makePath action, then generate the makepath attribute
                  if(arg.equals("installMakePath"))
                  {
                     String expMakePathStr = new String(exp.toString());
                     OiscfIAnalyzable an = exp.getAt(0);
                     // Wrapping is done only when the whole expression is one variable. A variable
                     // named X becomes %X%, while a literal or longer expression keeps its text.
                     if(exp.getSize() == 1 && (an instanceof OiscsVariable || an instanceof OiscsInstallerVariable))
                        expMakePathStr = "%" + expMakePathStr + "%";
                     expMakePathStr = OixwXmlWriterOps.encodeSplChars(OiscuHelper.stripQuotes(expMakePathStr));
                     sMakedeps.append(" MAKEPATH=\"" + expMakePathStr + "\"");
                  }
                  //make filenameattr
                  else if(arg.equals("installMakeFileName"))
                  {
                     String expMakeFileNameStr = new String(exp.toString());
                     OiscfIAnalyzable an = exp.getAt(0);
                     if(exp.getSize() == 1 && (an instanceof OiscsVariable || an instanceof OiscsInstallerVariable))
                        expMakeFileNameStr = "%" + expMakeFileNameStr + "%";
                     expMakeFileNameStr = OixwXmlWriterOps.encodeSplChars(OiscuHelper.stripQuotes(expMakeFileNameStr));
                     // The MAKE start tag is closed only here. It is well formed only when an
                     // installMakeFileName argument exists and comes after installMakePath in
                     // argument order.
                     sMakedeps.append(" FILENAME=\"" + expMakeFileNameStr + "\">");
                  }

                  //If it is target, could be either installTarget or installTargets
                  else if(arg.equals("installTarget") || arg.equals("installTargets"))
                  {
                     int tarsz = exp.getSize();
                     for(int tar=0;tar<tarsz;tar++)
                     {
                        OiscfIAnalyzable targetVar = exp.getAt(tar);
                        String expTarStr = new String(targetVar.toString());
                        //For installTargets (a vector of Strings), we must ignore curly braces (but keep quotes for OUI value), '{' , '}' and ','
                        //For installTarget, we must range only from the first element to the last.
                        if(expTarStr.equals("{") || expTarStr.equals("}") || expTarStr.equals(","))
                           continue;
                        
                        if(targetVar instanceof OiscsVariable || targetVar instanceof OiscsInstallerVariable)
                           expTarStr = "%" + expTarStr + "%";
                        if(arg.equals("installTarget") && tarsz > 1)
                        {
                           expTarStr = exp.getStringValue();
                           // installTarget with more than one element is emitted as a single
                           // TARGET holding the whole string value. Setting tar to tarsz ends the
                           // loop after this pass.
                           tar = tarsz; //So that the loop is broken from enclosed for loop as well.
                        }

                        expTarStr = OixwXmlWriterOps.encodeSplChars(OiscuHelper.stripQuotes(expTarStr));
                        sTarget.append("\n<ohmd:TARGET " + "TARGETNAME=\"" + expTarStr + "\"");
                        //Set actionType from the install/deinstall options
                        if(bInstall && bDeinstall)
                           sTarget.append(" actionType=\"BOTH\">");
                        else if(bInstall)
                           sTarget.append(" actionType=\"INSTALL\">");
                        else if(bDeinstall)
                           sTarget.append(" actionType=\"DEINSTALL\">");
         
                        //Add all the inputs for this installTargets
                        for(int j=0;j<iSize;j++)
                        {
                           OiscfPropertyValue opvArg = (OiscfPropertyValue)uvArguments.elementAt(j);
                           String argInstallArg = opvArg.getInternalName();
                           if(!(argInstallArg.equals("installArguments") && opvArg.getType() == 2 && !opvArg.isImplicit() && !(opvArg.isOptional() && opvArg.getValue() instanceof OiscfObject)))
                              continue; //Ignore others


                           sTarget.append("\n<ohmd:INPUT_LIST>");
                           OiscuExpression expIstallArgs = (OiscuExpression)opvArg.getValue();
                           //Loop through the elements
                           int expSz = expIstallArgs.getSize();
                           for(int n=0;n<expSz;n++)
                           {
                              OiscfIAnalyzable var = expIstallArgs.getAt(n);
                              String expStr = new String(var.toString());
                              if(expStr.equals("{") || expStr.equals("}") || expStr.equals(","))
                                 continue;

                              if(var instanceof OiscsVariable || var instanceof OiscsInstallerVariable)
                                 expStr = "%" + expStr + "%";

                              expStr = OixwXmlWriterOps.encodeSplChars(OiscuHelper.stripQuotes(expStr));
                              sTarget.append("\n<ohmd:INPUT VAL=\"" + expStr + "\"/>");
                           }
                           sTarget.append("\n</ohmd:INPUT_LIST>");
                           // Only the first qualifying installArguments entry is used. Every
                           // TARGET of this action gets the same INPUT_LIST.
                           break;
                        }
                        sTarget.append("\n</ohmd:TARGET>");
                     } //End of target processing
                  }
               }

            } //End of processing for Arguments
            // Targets were collected in a separate buffer. They therefore follow the MAKE
            // attributes whatever order the arguments came in.
            sMakedeps.append(sTarget.toString());
            sMakedeps.append("\n</ohmd:MAKE>");
         }
      } //End of action block traversing

      //Write to file at last
      if(no > 0)
      {      
         FileWriter fWriter = null;
         PrintWriter pWriter = null;
         try
         {
            fWriter = new FileWriter(m_sMakeDepsLoc);
            pWriter = new PrintWriter(fWriter);
            pWriter.println(OixsXMLOps.createXMLDirective(true));
            pWriter.println(OixsXMLOps.getStandardHeader());
            // The ohmd prefix used for every element is bound to make_desc.xsd here.
            pWriter.println("<ohmd:MAKE_LIST xmlns:ohmd=\"make_desc.xsd\" " +
                            "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                            "xsi:schemaLocation=\"make_desc.xsd make_desc.xsd\">");
            pWriter.println(sMakedeps.toString());
            pWriter.println("</ohmd:MAKE_LIST>");
            pWriter.close();
            fWriter.close();
         }
         catch(IOException io)
         {
         }
      }

      // The caller treats a count above zero as meaning the file was produced.
      return no;
   }


}
