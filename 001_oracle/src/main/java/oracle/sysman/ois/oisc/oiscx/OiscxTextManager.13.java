package oracle.sysman.ois.oisc.oiscx;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifierManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallerVariable;
import oracle.sysman.ois.oisc.oiscs.OiscsLWIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsPlatform;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Loads the variable flows from the ".var" text file of an install unit, and checks the constants
 * sections of a component file.
 */
public class OiscxTextManager extends OiscxTextManagerBase {
  //////////////////////////////////////////////////////////////////////////////////////////////////
  // Class Variables
  //////////////////////////////////////////////////////////////////////////////////////////////////

  // Reader on the text file; skipLines() advances it past lines that are not parsed
  private static LineNumberReader s_oReader = null;

  // Parser for the text file format
  private static OiscxTextDataDefnParser s_oDataDefnParser;

  // Listener to receive error/warning messages from the parser
  private static OiscgIMessageListener s_oMessageListener;

  // Feedback counters filled by the parser; [0] holds the number of errors
  private static int[] s_aiFdbk = {0, 0, 0};

  private OiscsInstallUnit m_oTextInstallUnit;
  /**
   * System data of the variables section. It is read for "SYS_SECTION_BEGINLINE", where -1 means
   * there is no section to load. When this is null, loadVariables does nothing, not even the error
   * check.
   */
  private Hashtable        m_oVariablesSysTable;

  /**
   * Loads the variables from the data definition file and stores their flows in the
   * variables of the install component.
   * @param oOutVariablesSections variables sections table
   * @param oIdentifiersTable Table of all identifiers from the data component file
   * @exception IOException
   */
  public void loadVariables(Hashtable oOutVariablesSections,
                            Hashtable oIdentifiersTable
                           ) throws IOException {
    // Starts a fresh error log so the messages reported belong to this load.
    clearErrorLog();
    if (m_oVariablesSysTable != null) {
      //set this flag to disable listeners
      //When this flag is set no textVariables are observed by the
      //non-Text underlying object. so they will not be updated.
      //we set the flag back at the end.
      OiscsIdentifierManager oIdentifierManager;
      oIdentifierManager = ((OiscsInstallComponent) m_oTextInstallUnit).getIdentifierManager();
      //get the current setting so that it can be restored afterwards
      boolean bCurrentIgnoreTextFlag = oIdentifierManager.isIgnoreTextVariables(); 
      oIdentifierManager.setIgnoreTextVariables(true);
      Vector vTextVars = new Vector();
      String sTextFile = m_oTextInstallUnit.getTextLocation();
      // Nothing is parsed unless the text file exists, but the error check after this block still
      // runs.
      if ( checkForExistingFiles(4, sTextFile) ) {
        String[] asElems = {sTextFile + ".var"};
        logErr("S_TEXT_LOADING_VARIABLES_FLOW", asElems, 2, true);
        try {
          Integer iBeg = ( (Integer)
                           m_oVariablesSysTable.get("SYS_SECTION_BEGINLINE"));
          int iBeginLine = iBeg.intValue();
          // Restores the caller's ignore setting before returning, so the identifier manager is
          // left as it was found.
          if (iBeginLine == -1) {
            OiscuDebug.log("!!!!Error : iBeginLine = -1 in loadVariables, skipping loading variables from text");
            oIdentifierManager.setIgnoreTextVariables(bCurrentIgnoreTextFlag);
            return;
          }
          // initDataDefnParser replaces the static parser for the ".var" file. The main parser is
          // put back once the variables are registered.
          OiscxTextDataDefnParser oCurrentParser = s_oDataDefnParser;  //keep handle to the main parser
          try {
            //set filename for current data component file
            initDataDefnParser(sTextFile + ".var");
          }
          catch (FileNotFoundException e) {
            //a missing file is ignored here
          }

          // Moves the reader to the first line of the section, which gives parser line numbers
          // that match the file. For example, a begin line of 12 skips 11 lines.
          skipLines(iBeginLine - 1);
          Hashtable oSection = new Hashtable(10);
          Hashtable oSysData = new Hashtable(3); //fields for this section's common system data, e.g. 'SYS_SECTION_BEGINLINE'
          try {
            s_oDataDefnParser.getINISection(oSection,
                                            oSysData,
                                            true,
                                            s_oMessageListener,
                                            s_aiFdbk,
                                            null);
          }
          catch (ParseException e) {
            // A parse error that checkParseError rates as 0 ends loading without an exception. Any
            // other result is logged and rethrown as an IOException.
            if (checkParseError(e) != 0) {
              String sSubstitute = constructParseErrorMessage(sTextFile + ".var",
                  "VARIABLES", e);
              String[] asElems1 = {sSubstitute};
              logErr("S_TEXT_CMP_PARSE_ERR", asElems1, 0, true);
              throw new IOException(OisrbResourceLoader.getString(
                  "S_TEXT_CMP_PARSE_ERR", asElems1));
            }
            return;
          }
          catch (TokenMgrError e) {
            String sSubstitute = constructTokenMgrErrorMessage(sTextFile + ".var",
                "VARIABLES", e);
            String[] asElems1 = {sSubstitute};
            logErr("S_TEXT_CMP_PARSE_ERR", asElems1, 0, true);
            throw new IOException(OisrbResourceLoader.getString(
                "S_TEXT_CMP_PARSE_ERR", asElems1));
          }
          // Variables are read one by one only when the first section is named VARIABLES.
          // Otherwise only PROD_HOME and PRE_REQUISITE are registered.
          String sSectionName = (String) oSysData.get("SYS_SECTION_NAME");
          if (sSectionName.equalsIgnoreCase("VARIABLES")) {
            // This loop has no exit test. It is left only by an exception from getVariableSection,
            // which the outer catches handle.
            while (true) {
              // Fresh tables on each pass keep fields of the previous variable from carrying over.
              oSection = new Hashtable(10);
              oSysData = new Hashtable(3);
              s_oDataDefnParser.getVariableSection(oSection, oSysData, true,
                  s_oMessageListener, s_aiFdbk, null);
              sSectionName = (String) oSysData.get("SYS_SECTION_NAME");
              // A section whose name is not a known identifier is logged at level 1 and its fields
              // are not loaded.
              if (oIdentifiersTable.containsKey(sSectionName)) {
                loadVariableFlow(sSectionName, oIdentifiersTable, oSection,
                                 vTextVars);
              }
              else {
                int iLineNum = ( (Integer) oSysData.get("SYS_SECTION_BEGINLINE")).intValue();
                // The section line counts from the start of the ".var" section. Adding iBeginLine
                // gives the file line, e.g. 5 + 12 = 17.
                iLineNum += iBeginLine; //set start to reflect parent data component
                String[] asElems1 = {String.valueOf(iLineNum), sSectionName};
                logErr("S_TEXT_MISSING_VARIABLE", asElems1, 1, true);
              }
            } //endwhile
          }

          //PROD_HOME and PRE_REQUISITE are registered as well when they are in the identifiers table

          OiscsLWIdentifier oLW = ( (OiscsLWIdentifier)
                                   oIdentifiersTable.get("PROD_HOME"));
          // PROD_HOME is registered whenever it is a known identifier, whether or not it had its
          // own section.
          if (oLW != null) {
            OiscsInstallerVariable oVar = (OiscsInstallerVariable) oLW.
                getHWRef();
            vTextVars.addElement(oVar);
          }

          oLW = ( (OiscsLWIdentifier)
                 oIdentifiersTable.get("PRE_REQUISITE"));
          if (oLW != null) {
            OiscsInstallerVariable oVar = (OiscsInstallerVariable) oLW.
                getHWRef();
            vTextVars.addElement(oVar);
          }

          // register all the installer variables in the text as Observers of all other variables
          registerTextVarsAsObservers(vTextVars);
          // need to restore the main parser
          s_oDataDefnParser = oCurrentParser;
        }
        catch (OiscmAbortException e) {
        }
        catch (ParseException e) {
          if (checkParseError(e) != 0) {
            String sSubstitute = constructParseErrorMessage(sTextFile + ".var",
                " VARIABLES", e);
            String[] asElems1 = {sSubstitute};
            logErr("S_TEXT_CMP_PARSE_ERR", asElems1, 0, true);
            throw new IOException(OisrbResourceLoader.getString(
                "S_TEXT_CMP_PARSE_ERR", asElems1));
          }
        }
        catch (OiscuParseException e) {
          logErr(e);
          throw new IOException(OisrbResourceLoader.getString(
              "S_TEXT_CMP_GENERIC_PARSE_ERROR"));
        }
        oIdentifierManager.setIgnoreTextVariables(bCurrentIgnoreTextFlag);
      }
      // This is only fatal when checkErrors returns -1 and the feedback array holds at least one
      // error.
      if (checkErrors(s_aiFdbk) == -1) {
        int nErrors = s_aiFdbk[0];
        if (nErrors > 0) {
          OiscuDebug.log("Errors loading script...quitting.");
          throw new IOException(
              "S_TEXT_CMP_GENERIC_PARSE_ERR");
        }
      }
    }
  }

  /**
   * Loads the flow of the named variable if it is a component variable, and adds the
   * variable to the given vector.
   *
   * @param sVar Name of the variable
   * @param oIdentifiersTable Identifiers for all the variables, dependiencies, constants
   * @param oVarSection the set of properties for the variable from the variables section
   * @param vOutTextVars Output holder for all the installer variables from the text
   */
  private void loadVariableFlow(String sVar,
                                Hashtable oIdentifiersTable,
                                Hashtable oVarSection,
                                Vector vOutTextVars) {
    OiscsLWIdentifier oLW = ( (OiscsLWIdentifier)
                             oIdentifiersTable.get(sVar));
    // Only component variables get a flow. Other identifiers are skipped without a message.
    if (oLW != null && oLW.isCompVariable()) {
      OiscsVariable oVar = (OiscsVariable) oLW.getHWRef();
      loadVariableFlow(oVar, oVarSection);
      vOutTextVars.addElement(oVar);
    }
  }

  /**
  * Load the variable flow, such as the calculation, validation text to the given variable.
  * @param oVar the given variable
  */
  public void loadVariableFlow(OiscsVariable oVar, Hashtable oVarSection) {
    String sFlow = (String) oVarSection.get("calculate");
   /* Check if the return type is same as the type defined previously
    * in the defn file by matching its return type */
    String varCalcTypeInText = (String) oVarSection.get(
        "SYS_VARCALC_RETURN_TYPE");
    // The calculate return type in the text is compared, ignoring case, against the internal name
    // of the variable's own type.
    String varCalcType = OiscsVariable.getTypeInternalString(oVar.getType());
    /* Check if the return type is same as the type defined previously
    * in the defn file by matching its return type */
    String varValidTypeInText = (String) oVarSection.get(
        "SYS_VARVALIDATION_RETURN_TYPE");
    // The validation return type is compared against the fixed type 3, not against the variable's
    // type.
    String varValidType = OiscsVariable.getTypeInternalString(3);
    // PROD_HOME with no calculate field gets a default that depends on the home mode. Later tests
    // override earlier ones: NoOH wins over ApplTopH, which wins over MOH or SingleOH. If none is
    // set, null is passed as the default.
    if (oVar.getName().equals("PROD_HOME") && sFlow == null) {
      String strDefault = null;
      if (m_oTextInstallUnit.getMOH() || m_oTextInstallUnit.getSingleOH()) { //get the default
        strDefault = OiscsVariable.getDefaultCalculationText( (
            OiscsInstallComponent) m_oTextInstallUnit);
      }
      if (m_oTextInstallUnit.getApplTopH()) { //get the default
        strDefault = OiscsVariable.getDefaultCalculationApplTopText( (
            OiscsInstallComponent)
            m_oTextInstallUnit);
      }
      if (m_oTextInstallUnit.getNoOH()) { //get the default
        strDefault = OiscsVariable.getDefaultCalculationNOHText( (
            OiscsInstallComponent)
            m_oTextInstallUnit);
      }
      oVar.setCalculationText(strDefault, false); //false because it is a default one
    }
    if (oVar.getName().equals("PRE_REQUISITE") && sFlow == null) {
      String s_errMsg = OiscsVariable.getDefaultPreReqCalculationText();
      oVar.setCalculationText(s_errMsg, false);
    }
    // A given calculate text has its newlines removed, the same as for any other variable in the
    // next branch.
    if ( (oVar.getName().equals("PROD_HOME") ||
          oVar.getName().equals("PRE_REQUISITE")) && sFlow != null) {
      oVar.setCalculationText(oVar.removeNewLines(sFlow));
    }
    if ( !oVar.getName().equals("PROD_HOME") &&
        !oVar.getName().equals("PRE_REQUISITE") && sFlow != null) {
      oVar.setCalculationText(oVar.removeNewLines(sFlow));
    }
   /* Check if the return type is same as the type defined previously
    * in the defn file by matching its return type */
    if (varCalcTypeInText != null &&
        !varCalcTypeInText.equalsIgnoreCase(varCalcType)) {
      String[] args = {oVar.getName()};
      logErr(new OiscuTextException("S_VARIABLE_RETURN_TYPE_MISMATCH", args));
      //Continue processing to find more errors
    }
    if (varValidTypeInText != null &&
        !varValidTypeInText.equalsIgnoreCase(varValidType)) {
      logErr(new OiscuTextException(
          "S_VARIABLE_VALIDATION_RETURN_TYPE_MISMATCH"));
      //Continue processing to find more errors
    }
    if ( !oVar.getName().equals("PROD_HOME") &&
        !oVar.getName().equals("PRE_REQUISITE") && sFlow == null) {
      oVar.setCalculationText(oVar.removeNewLines(sFlow));
    }
    sFlow = (String) oVarSection.get("validate");
    // Validation rules: PRE_REQUISITE always gets the default text, even when a validate field is
    // given. PROD_HOME and every other variable use the given text with newlines removed, or the
    // default when none is given.
    if (sFlow == null &&
        !oVar.getName().equals("PRE_REQUISITE") &&
        !oVar.getName().equals("PROD_HOME")) {
      String strValidation = OiscsVariable.getDefaultValidationText();
      oVar.setValidationText(strValidation, false);
    }
    else if (oVar.getName().equals("PRE_REQUISITE") ||
             (oVar.getName().equals("PROD_HOME") && sFlow == null)) {
       String strValidation = OiscsVariable.getDefaultValidationText();
       oVar.setValidationText(strValidation, false);
    }
    else if (sFlow != null && oVar.getName().equals("PROD_HOME")){
              oVar.setValidationText(oVar.removeNewLines(sFlow));
           } else if (sFlow != null && !(oVar.getName().equals("PRE_REQUISITE"))
               && !(oVar.getName().equals("PROD_HOME"))) {
             oVar.setValidationText(oVar.removeNewLines(sFlow));
           }
  }

  /**
   * Register all the variables in the text as Observers of all the other variables
   */
  private void registerTextVarsAsObservers(Vector vTextVars) {
    // Each text variable registers as an observer of the install component, in vector order. A
    // variable added twice is registered twice.
    int nVars = vTextVars.size();
    for (int i = 0; i < nVars; i++) {
      OiscsVariable oVar = (OiscsVariable) vTextVars.elementAt(i);
      oVar.registerObserver((OiscsInstallComponent) m_oTextInstallUnit, true);
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  // Class (Static) Methods
  //////////////////////////////////////////////////////////////////////////////////////////////////

  private static void skipLines(int iLinesToSkip) throws IOException {
    // pass the line number to the parser, and skip the lines in the reader if there is one
    if (s_oDataDefnParser != null) {
      // The parser's line counter starts at the skip count, so line numbers it reports are file
      // lines. The reader is advanced only if one is open. A count of zero or less reads nothing.
      s_oDataDefnParser.initLineNumber(iLinesToSkip);
    }
    if (s_oReader != null) {
      while (iLinesToSkip-- > 0) {
        s_oReader.readLine(); //just skip
      }
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  // Class (Static) Member Utility Methods
  //////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Resolves the constants that have references in the dependencies in the identifiers table
   * @param oComponent The install (data) component in question
   * @param vConstants List of constants found in the identifier table
   * @param oConstantsSections Contains the parsed out constants sections from the text file
   * @param oAllSysData Hash table of system section data for all sections of this component file, e.g. mapping line numbers to sections
   */
  private static void resolveConstants(OiscsInstallComponent oComponent,
                                       Vector vConstants,
                                       Hashtable oConstantsSections,
                                       Hashtable oAllSysData) {
    // A file without constants sections only gets a debug note and is not treated as an error.
    if (oConstantsSections != null) {
      int nConsts = vConstants.size();
      for (int i = 0; i < nConsts; i++) {
        String sConst = (String) vConstants.elementAt(i);
        try {
          // A constant whose name fails the syntax check is logged and none of its fields are
          // checked.
          OiscsIdentifier.validateNameForSyntax(sConst, 0);
        }
        catch (OiscuTextException e) {
          e.getMessageID();
          logErr(e);
          continue;
        }
        Hashtable oConstant = (Hashtable) oConstantsSections.get(sConst);
        if (oConstant == null) {
          String[] asElems = {sConst};
          logErr("S_TEXT_MISSING_SECTION_CONSTANT", asElems, 0, true);
        }
        else {
          OiscxTextINIValue oVal = (OiscxTextINIValue) oConstant.get("Value");
          if (oVal == null) {
            String[] asElems = {"Value", sConst};
            logErr("S_TEXT_MISSING_MANDATORY_FIELD_2", asElems, 0, true);
          }
          else {
            //Validate the Plaform specific values
            Object oConstVal = oVal.getValue();
            boolean bErrorConst = false;
            // Platform-specific values come as a table keyed by platform short-name strings. Each
            // key may name several platforms.
            if (oConstVal instanceof Hashtable) {
              Hashtable oPlatSpecificValues = (Hashtable) oConstVal;
              // This collects the platforms across all keys of one constant, so a platform named
              // under two keys is reported as a duplicate.
              Vector oUnqPlatvalues = new Vector(1, 1);
              Vector vComponentPlatforms = OiscuHelper.intArrtoVector(
                  oComponent.getPlatforms());
              // With no component platforms, every platform of the constant is reported as not in
              // the component.
              if (vComponentPlatforms == null) {
                vComponentPlatforms = new Vector(1, 1);
              }
              Enumeration en = oPlatSpecificValues.keys();
              while (en.hasMoreElements()) {
                String sPlat = (String) en.nextElement();
                Vector vPlats = null;
                int nSize = 0;
                Integer oPlat = new Integer(0);
                try {
                  vPlats = OiscuHelper.getPlatformsfromShortNames(sPlat);
                  nSize = vPlats.size();
                  for (int j = 0; j < nSize; j++) {
                    oPlat = (Integer) vPlats.elementAt(j);
                    if (!vComponentPlatforms.contains(oPlat)) {
                      bErrorConst = true;
                    }
                    if (oUnqPlatvalues.contains(oPlat)) {
                      String sPlatform = OiscsPlatform.getPlatformCommonName(
                          oPlat);
                      String[] asElems = {sConst, sPlatform, sPlat};
                      logErr("S_TEXT_CONSTANT_PLATFORMS_DUPLICATE", asElems, 0, true);
                    }
                    else {
                      oUnqPlatvalues.addElement(oPlat);
                    }
                  }
                  // This is reported once per key, and the flag is cleared so the next key is
                  // judged on its own.
                  if (bErrorConst) {
                    String[] asElems = {sConst};
                    logErr("S_TEXT_CONSTANT_PLATFORMS_NOT_IN_COMP", asElems, 1, true);
                    bErrorConst = false;

                  }
                }
                catch (OiscuTextException e) {
                  //Display Error Message that the Platform is not a Valid Platform.
                  String[] asElems = {sConst, sPlat};
                  // A key that does not resolve to known platforms is reported, and the remaining
                  // keys are still checked.
                  logErr("S_TEXT_CONSTANT_PLATFORMS_NOT_VALID", asElems, 0, true);
                }
              }

            }
          }
          //check for type validity
          oVal = (OiscxTextINIValue) oConstant.get("Type");
          if (oVal == null) {
            String[] asElems = {"Type", sConst};
            logErr("S_TEXT_MISSING_MANDATORY_FIELD_2", asElems, 0, true);
          }
          else {
            String sVal = (String) oVal.getValue();
            if (!validIdentifierType(sVal)) {
              String[] asElems = {String.valueOf(oVal.getLineNumber()),
                  sConst, oVal.getValue().toString()};
              logErr("S_TEXT_INVALID_IDENTIFIER_TYPE", asElems, 0, true);
            }
            else {
              String sType = sVal;
              //validate translatable
              oVal = (OiscxTextINIValue) oConstant.get("Translatable");
              if (oVal != null) {
                sVal = (String) oVal.getValue();
                // Translatable is compared without case. "true" is only allowed on String
                // constants. Any value other than "true" or "false" is logged at level 1.
                if (sVal.equalsIgnoreCase("true")) {
                  if (!sType.equalsIgnoreCase("String")) {
                    //report warning
                    String[] asElems = {String.valueOf(oVal.getLineNumber()),
                        sConst};
                    logErr("S_TEXT_CONSTANT_NON_TRANSLATABLE", asElems, 0, true);
                  }
                }
                else if (!sVal.equalsIgnoreCase("false")) {
                  String[] asElems = {String.valueOf(oVal.getLineNumber()),
                      sVal, sConst};
                  logErr("S_TEXT_TRANSLATABLE_NOT_VALID", asElems, 1, true);
                }
              }
            }
          }
        }
      } //endfor
    }
    else { //not a show-stopper
      OiscuDebug.print(OisrbResourceLoader.getString("S_NO_CONST_SEC"));
    }
  }

}
