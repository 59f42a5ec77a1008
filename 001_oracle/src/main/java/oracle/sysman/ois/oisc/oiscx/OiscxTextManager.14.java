package oracle.sysman.ois.oisc.oiscx;

import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Vector;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifierManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;

/*******************************************************************************
**
**   DESCRIPTION:
**	Detects and reports input files that are not in the expected format,
**	builds the objects modeling the various constructs of the file and
**	updates the identifier manager.
*************************************************************************/
public class OiscxTextManager extends OiscxTextManagerBase {
  private static OiscxTextDataDefnParser s_oDataDefnParser;
  private static OiscgIMessageListener s_oMessageListener;
  /**
   * Feedback counters shared by every call: after each parse, index 0 holds the error count and
   * index 1 the warning count.
   */
  private static int[] s_aiFdbk = { 0, 0, 0 };
  private static boolean m_bPreDefVarListSpecified = true;

  private static void resolvePreDefinedVariables(
      OiscsInstallComponent oComponent, Vector vOutPreDefinedVars,
      Hashtable oVariablesTable, Hashtable oOutInstallerVarsTable,
      Hashtable oAllSysData) {

    OiscxTextINIValue oVal;
    Vector vVariables = vOutPreDefinedVars;
    boolean bprodHomefound = false;
    boolean bPreReqfound = false;

    OiscsIdentifierManager oIM = oComponent.getIdentifierManager();

    String sVarOptionalValuesProd = "PROD_HOME";
    String sVarOptionalValuesPre = "PRE_REQUISITE";

    // Patches get no predefined-variable checks and add nothing to the installer variables table.
    if (oComponent.isPatch()) {
      return;
    }

    if ( (oVariablesTable != null) &&
        (oVariablesTable.get("PROD_HOME") != null)) {
      bprodHomefound = true;
    }

    if ( (oVariablesTable != null) &&
        (oVariablesTable.get("PRE_REQUISITE") !=
         null)) {
      bPreReqfound = true;
    }

    if (vVariables == null) {
      vVariables = new Vector();
      vVariables.addElement(sVarOptionalValuesProd);
      vVariables.addElement(sVarOptionalValuesPre);
    }
    else {
      // This appends to the caller's vector, so after the call it always names both PRE_REQUISITE
      // and PROD_HOME; a missing name also marks that variable as not specified in the identifier
      // manager.
      if (! (vVariables.contains("PRE_REQUISITE"))) {
        oIM.setIsPreReqSpecified(false);
        vVariables.addElement("PRE_REQUISITE");
      }

      if (! (vVariables.contains("PROD_HOME"))) {

        oIM.setIsProdHomeSpecified(false);
        vVariables.addElement("PROD_HOME");

      }
    }

    if (m_bPreDefVarListSpecified == false &&
        (bprodHomefound == true || bPreReqfound == true)) {
      logErr("S_TEXT_PREDEF_PROD_MISSING",
             1,
             true);
    }
    else {

      // A section exists for a variable the list did not name: report it, then mark it specified
      // so it is handled as declared.
      if ( (oIM.isProdHomeSpecified() == false) && (bprodHomefound == true)) {
        Object[] asElems = new Object[1];
        asElems[0] = "PROD_HOME";
        logErr("S_TEXT_PRE_DEFINED_ONEVAR_MISSING",
               asElems,
               1,
               true);
        oIM.setIsProdHomeSpecified(true);
      }

      if ( (oIM.isPreReqSpecified() == false) && (bPreReqfound == true)) {
        Object[] asElems = new Object[1];
        asElems[0] = "PRE_REQUISITE";
        logErr("S_TEXT_PRE_DEFINED_ONEVAR_MISSING",
               asElems,
               1,
               true);
        oIM.setIsPreReqSpecified(true);
      }
    }

    // With no variables table, or an empty one, both variables count as not specified, whatever
    // was set above.
    if (oVariablesTable == null || oVariablesTable.size() == 0) {
      oIM.setIsProdHomeSpecified(false);
      oIM.setIsPreReqSpecified(false);
    }
    int nVars = vVariables.size();
    for (int i = 0; i < nVars; i++) {
      String sVar = (String) vVariables.elementAt(i);
      Hashtable oVariable = (oVariablesTable != null)
          ? (Hashtable) oVariablesTable.get(sVar) : null;
      // Only PROD_HOME and PRE_REQUISITE may be predefined; any other name is reported and never
      // copied to the installer table.
      if (! (sVar.equals("PROD_HOME") ||
             sVar.equals("PRE_REQUISITE"))) {
        Object[] asElems = new Object[1];
        asElems[0] = sVar;
        logErr("S_TEXT_PRE_DEFINED_VAR_NOT_ALLOWED",
               asElems,
               0,
               true);
      }
      else if (oVariable != null) {
        if (sVar.equals("PROD_HOME")) {
          oVal = (OiscxTextINIValue) oVariable.
              get("Type");
          if (oVal != null) {
            String sType = (String) oVal.getValue();
            // The empty statement means the value is accepted; PROD_HOME must be of type String in
            // any letter case, and a missing Type key is not an error.
            if (sType.equalsIgnoreCase("String")) ;
            else {
              Object[] asElems = new Object[2];
              asElems[0] = String.valueOf(oVal.getLineNumber());
              asElems[1] = sType;
              logErr("S_TEXT_PROD_HOME_TYPE_ERROR",
                     asElems,
                     0,
                     true);
            }
          }

          String sRetType = (String) oVariable.get(
              "SYS_VARCALCULATION_RETURN_TYPE");
          if (sRetType != null) {

            if (! (sRetType.equalsIgnoreCase("String"))) {
              Object[] asElems = new Object[1];
              asElems[0] = sVar;
              logErr("S_TEXT_RETURN_VALUE_INVALID",
                     asElems,
                     0,
                     true);
            }
          }
        }
        else if (sVar.equals("PRE_REQUISITE")) {
          oVal = (OiscxTextINIValue) oVariable.
              get("Type");
          if (oVal != null) {
            String sType = (String) oVal.getValue();
            if (sType.equalsIgnoreCase("Boolean")) ;
            else {
              Object[] asElems = new Object[2];
              asElems[0] = String.valueOf(oVal.getLineNumber());
              asElems[1] = sType;
              logErr("S_TEXT_PREREQUISITE_TYPE_ERROR",
                     asElems,
                     0,
                     true);
            }
          }

          oVal = (OiscxTextINIValue) oVariable.
              get("FailureType");
          if (oVal != null) {

            String sVal = (String) oVal.getValue();
            // FailureType accepts only Fail, Remove or Unselect, in any letter case.
            if (sVal.equalsIgnoreCase("Fail"))
              ;

            else if (sVal.equalsIgnoreCase("Remove"))
              ;

            else if (sVal.equalsIgnoreCase("Unselect"))
              ;

            else {
              Object[] asElems = new Object[2];
              asElems[0] = String.valueOf(oVal.getLineNumber());
              asElems[1] = sVal;
              logErr("S_TEXT_PREREQUISITE_FAILURE_TYPE_ERROR",
                     asElems,
                     0,
                     true);
            }
          }

          String sRetType = (String) oVariable.get(
              "SYS_VARCALCULATION_RETURN_TYPE");
          if (sRetType != null) {
            if (! (sRetType.equalsIgnoreCase("boolean"))) {
              Object[] asElems = new Object[1];
              asElems[0] = sVar;
              logErr("S_TEXT_RETURN_VALUE_INVALID",
                     asElems,
                     0,
                     true);
            }
          }
        }
        // Every named variable with a section is copied, even one that failed the checks above;
        // oOutInstallerVarsTable must be non-null whenever such a section exists.
        oOutInstallerVarsTable.put(sVar, oVariable);
      }
    }
  }

  private static void resolveUserDefinedVariables(
      OiscsInstallComponent oComponent, Vector vOutUserDefinedVars,
      Hashtable oVariablesTable, Hashtable oAllSysData) {
    OiscxTextINIValue oVal;
    Hashtable oVar;

    // Nothing to validate unless both the table and the name list are given.
    if ( (oVariablesTable == null) || (vOutUserDefinedVars == null)) {
      return;
    }

    int nUserVars = vOutUserDefinedVars.size();
    for (int i = 0; i < nUserVars; i++) {
      String sVar = (String) vOutUserDefinedVars.elementAt(i);
      logErr("Considering variable " + sVar,
             null,
             2,
             false);

      // Validate the syntax of the user variable name.
      try {
        // A name with bad syntax is logged and skipped, so its section is not checked.
        OiscsIdentifier.validateNameForSyntax(sVar,
                                              1);
      }
      catch (OiscuTextException e) {
        logErr(e);
        continue;
      }

      // This method only validates and logs; it stores nothing.
      oVar = (Hashtable) oVariablesTable.get(sVar);
      if (oVar == null) {
        Object[] asElems = new Object[1];
        asElems[0] = sVar;
        logErr("S_TEXT_MISSING_SECTION",
               asElems,
               0,
               true);
      }
      else {
        String sVal = null;
        oVal = (OiscxTextINIValue) oVar.get("Public");
        if (oVal != null) {
          sVal = (String) oVal.getValue();
          // Public, Secure, ForceTranslate and ComputeAtClone accept only true or false, in any
          // letter case.
          if (sVal.equalsIgnoreCase("true")) ;
          else if (sVal.equalsIgnoreCase("false")) ;
          else {
            Object[] asElems = new Object[3];
            asElems[0] = String.valueOf(oVal.getLineNumber());
            asElems[1] = "Public";
            asElems[2] = sVal;
            logErr("S_TEXT_INVALID_RHS",
                   asElems,
                   1,
                   true);
          }
        }
        oVal = (OiscxTextINIValue) oVar.get("Type");
        if (oVal != null) {
          sVal = (String) oVal.getValue();
          if (! (validIdentifierType(sVal))) {
            Object[] asElems = new Object[3];
            asElems[0] = String.valueOf(oVal.getLineNumber());
            asElems[1] = sVar;
            asElems[2] = sVal;
            logErr("S_TEXT_INVALID_IDENTIFIER_TYPE",
                   asElems,
                   0,
                   true);
          }
        }
        else {
          // Type is the one mandatory key for a user variable.
          Object[] asElems = new Object[2];
          asElems[0] = "Type";
          asElems[1] = sVar;
          logErr("S_TEXT_MISSING_MANDATORY_FIELD_2",
                 asElems,
                 0,
                 true);
        }

        oVal = (OiscxTextINIValue) oVar.get("Secure");
        if (oVal != null) {
          sVal = (String) oVal.getValue();
          if (sVal.equalsIgnoreCase("true")) ;
          else if (sVal.equalsIgnoreCase("false")) ;
          else {
            Object[] asElems = new Object[3];
            asElems[0] = String.valueOf(oVal.getLineNumber());
            asElems[1] = "Secure";
            asElems[2] = sVal;
            logErr("S_TEXT_INVALID_RHS",
                   asElems,
                   1,
                   true);

          }
        }
        oVal = (OiscxTextINIValue) oVar.get("ForceTranslate");
        if (oVal != null) {
          sVal = (String) oVal.getValue();
          if (sVal.equalsIgnoreCase("true")) ;
          else if (sVal.equalsIgnoreCase("false")) ;
          else {
            Object[] asElems = new Object[3];
            asElems[0] = String.valueOf(oVal.getLineNumber());
            asElems[1] = "ForceTranslate";
            asElems[2] = sVal;
            logErr("S_TEXT_INVALID_RHS",
                   asElems,
                   1,
                   true);

          }
        }
        oVal = (OiscxTextINIValue)
            oVar.get("ComputeAtClone");
        if (oVal != null) {
          sVal = (String) oVal.getValue();
          if (sVal.equalsIgnoreCase("true")) ;
          else if (sVal.equalsIgnoreCase("false")) ;
          else {
            Object[] asElems = new Object[3];
            asElems[0] = String.valueOf(oVal.getLineNumber());
            asElems[1] = "ComputeAtClone";
            asElems[2] = sVal;
            logErr("S_TEXT_INVALID_RHS",
                   asElems,
                   1,
                   true);

          }
        }

        sVal = null;

        oVal = (OiscxTextINIValue) oVar.get("addToResponseFile");
        if (oVal != null) {
          sVal = (String) oVal.getValue();
          // addToResponseFile also accepts "default", and a bad value has its own message.
          if (sVal.equalsIgnoreCase("true")) ;
          else if (sVal.equalsIgnoreCase("false")) ;
          else if (sVal.equalsIgnoreCase("default")) ;
          else {
            Object[] asElems = new Object[3];
            asElems[0] = String.valueOf(oVal.getLineNumber());
            asElems[1] = "addToResponseFile";
            asElems[2] = sVal;
            logErr("S_TEXT_INVALID_RHS_RESPONSEVAR",
                   asElems,
                   1,
                   true);
          }
        }
      }
    }
  }

  /**
   * A null type is invalid; otherwise the type is valid exactly when getTypeFromInternalString
   * does not return -1.
   */
  private static boolean validIdentifierType(String sType) {
    if (sType != null) {
      int iType = OiscsIdentifier.getTypeFromInternalString(sType);
      if (iType != -1) {
        return true;
      }
    }
    return false;
  }

  private static void deleteMissingConstants(OiscsInstallComponent oComponent,
                                             Vector vConstants) {

    OiscsIdentifierManager oIdentifierManager = oComponent.
        getIdentifierManager();
    // Without an identifier manager there is nothing to delete or update, and no errors are
    // logged.
    if (oIdentifierManager != null) {
      oIdentifierManager.deleteMissingTextConstants(vConstants);
    }
  }

  private static void deleteMissingUserVariables(OiscsInstallComponent
                                                 oComponent,
                                                 Vector vUserVariables) {

    OiscsIdentifierManager oIdentifierManager = oComponent.
        getIdentifierManager();
    if (oIdentifierManager != null) {
      oIdentifierManager.deleteMissingTextUserVariables(vUserVariables);
    }
  }

  private static void updateConstants(OiscsInstallComponent oComponent,
                                      Hashtable oConstantsSections,
                                      Vector vConstants, Vector
                                      vOutErrors) {
    OiscsIdentifierManager oIdentifierManager = oComponent.
        getIdentifierManager();
    if (oIdentifierManager != null) {
      oIdentifierManager.updateConstantsFromText(oConstantsSections,
                                                 vConstants, vOutErrors);
      // Errors collected by the identifier manager into vOutErrors are logged here.
      logErr(vOutErrors);
    }
  }

  private static void updateInstallerVariables(OiscsInstallComponent
                                               oComponent, Hashtable
                                               oInstallerVariablesTable,
                                               Hashtable oSysData,
                                               Vector vOutErrors) {
    OiscsIdentifierManager oIdentifierManager = oComponent.
        getIdentifierManager();
    if (oIdentifierManager != null) {
      oIdentifierManager.
          updateInstallerVariablesFromText(oInstallerVariablesTable,
                                           oSysData,
                                           vOutErrors);
      logErr(vOutErrors);
    }
  }

  private static void updateUserVariables(OiscsInstallComponent
                                          oComponent,
                                          Vector vUserVariables,
                                          Hashtable oVariablesTable,
                                          Hashtable oSysData,
                                          Vector vOutErrors) {
    OiscsIdentifierManager
        oIdentifierManager = oComponent.getIdentifierManager();
    // The ignore-text flag is forced on only around the update and set back to the caller's value
    // after the errors are logged.
    boolean bCurrentIgnoreTextFlag = oIdentifierManager.
        isIgnoreTextVariables();
    oIdentifierManager.setIgnoreTextVariables(true);
    if (oIdentifierManager != null) {
      oIdentifierManager.updateUserVariablesFromText(vUserVariables,
          oVariablesTable,
          oSysData,
          vOutErrors);

    }
    logErr(vOutErrors);
    oIdentifierManager.setIgnoreTextVariables(bCurrentIgnoreTextFlag);
  }

  public void getConfigTools(OiscsInstallComponent oComponent) throws
      OiscuFatalException, FileNotFoundException, OiscmAbortException,
      OiscuParseException, ParseException {
    // Paired with the STOP in the finally block, which also runs on the early returns and on every
    // exception.
    OiscuTimeLogger.getTimeLogger().
        logTime(oComponent, OiscuTimeLogger.LOAD_CONFIG_TOOL,
                OiscuTimeLogger.START);
    Object[] asElems = new Object[1];
    String sTextFile = oComponent.getTextLocation();
    Hashtable oSection;
    Hashtable oSysData;
    int nErrors;
    int nWarnings;
    String sSectionHeader;

    try {

      // With both files present, neither is loaded; the config tool manager is marked as failed
      // and the method returns without throwing.
      if (checkForExistingFiles(5, sTextFile) &&
          checkForExistingFiles(13, sTextFile)) {
        oComponent.getConfigToolManager().setErrorinConfigToolLoading();
        logErr("S_TEXT_CONFIGTOOL_LOADING_ERROR",
               0,
               true);
        return;
      }

      else if (! (checkForExistingFiles(5, sTextFile)) ||
               ( (checkForExistingFiles(13, sTextFile)))) {

        // Only when the check with 13 succeeds and the one with 5 fails are tools loaded from XML;
        // when neither succeeds, the return below leaves without loading anything or logging.
        if ( (checkForExistingFiles(13, sTextFile)) &&
            ! (checkForExistingFiles(5, sTextFile))) {
          String sFileName = sTextFile;
          // Everything from the first ".prp" onward is cut before ".xml" is appended, e.g.
          // "dir/comp.prp" becomes "dir/comp.xml"; a name without ".prp" just gains the suffix,
          // "dir/comp" becomes "dir/comp.xml".
          if (sFileName.endsWith(".prp")) {
            int iIndx = sFileName.indexOf(".prp");
            sFileName = sFileName.substring(0, iIndx);
          }

          sFileName += ".xml";

          oComponent.getConfigToolManager().addConfigToolFromXML(sFileName);
          if (oComponent.getConfigToolManager().isErrorInConfigTools()) {
            asElems = new Object[1];
            asElems[0] = sTextFile + ".xml";
            logErr("S_TEXT_CMP_PARSE_ERR",
                   asElems,
                   0,
                   true);
            throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR",
                                          asElems);
          }
        }
        return;
      }

      // From here on the check with 5 succeeded and the check with 13 did not, so the .cfg file is
      // parsed.
      clearErrorLog();

      if (! (oComponent.isTextInstallUnit())) {
        throw new OiscuFatalException("S_TEXT_NOT_TEXT_CMP");
      }

      /*
       * Now time to initialize the text parser for reading the .cfg file.
       */

      Object[] asElems1 = new Object[1];
      asElems1[0] = sTextFile + ".cfg";
      logErr("S_TEXT_LOADING_CONFIGTOOLS",
             asElems1,
             2,
             true);
      try {
        initDataDefnParser(sTextFile + ".cfg");
      }
      catch (FileNotFoundException fnfe) {
        // This will not normally happen since
        // we have already checked for existence of the file.
      }

      oSection = new Hashtable();
      oSysData = new Hashtable();

      // The key is placed before parsing; the value read back below comes from this table.
      oSection.put("configtoolslist",
                   new OiscxTextINIValue(1));
      int noErrors;
      int noWarnings;
      try {
        s_oDataDefnParser.getINISection(oSection, oSysData, true,
                                        s_oMessageListener, s_aiFdbk, null);
        noErrors = s_aiFdbk[0];
        noWarnings = s_aiFdbk[1];
        OiscuDebug.log("Errors : " + noErrors + " Warnings : " + noWarnings);
        if (noErrors > 0) {
          OiscuDebug.log("Errors loading script...quitting.");
          throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERROR");
        }
      }
      catch (ParseException pe) {
        // A parse error for which checkParseError returns 0 ends loading quietly with no tools;
        // the finally block still runs.
        int iException = checkParseError(pe);
        if (iException != 0) {
          String sSubstitute = constructParseErrorMessage(sTextFile + ".cfg",
              "CONFIG TOOLS", pe);
          asElems1 = new Object[1];
          asElems1[0] = sSubstitute;
          logErr("S_TEXT_CMP_PARSE_ERR",
                 asElems1,
                 0,
                 true);
          throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);
        }
        else {
          return;
        }
      }
      catch (TokenMgrError tme) {
        String sSubstitute = constructTokenMgrErrorMessage(sTextFile + ".cfg",
            "CONFIG TOOLS",
            tme);
        asElems1 = new Object[1];
        asElems1[0] = sSubstitute;
        logErr("S_TEXT_CMP_PARSE_ERR",
               asElems1,
               0,
               true);
        throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);
      }

      /* examine whether the section parsed is the CONFIG one */

      sSectionHeader = (String) oSysData.get("SYS_SECTION_NAME");
      // Without a CONFIG section the method returns normally and loads no tools.
      if ( (sSectionHeader == null) ||
          ! (sSectionHeader.equalsIgnoreCase("CONFIG"))) {
        // No CONFIG section: nothing to load.
      }
      else {
        Vector vTools;
        OiscxTextINIValue oTools = (OiscxTextINIValue) oSection.
            get("configtoolslist");
        if (oTools != null) {
          vTools = (Vector) oTools.getValue();
          // A CONFIG section with no tool list is logged and continues with an empty list.
          if (vTools == null) {
            // User specified no config tools whatsoever.
            asElems1 = new Object[1];
            asElems1[0] = sTextFile + ".cfg";
            logErr("S_TEXT_CONFIG_NOT_SPECIFIED",
                   asElems1,
                   0,
                   true);
            vTools = new Vector(1, 1);
          }
          else {
            // A tool named twice is fatal; the message carries the line of the list and the
            // repeated name.
            Object oDupl = OiscuHelper.checkDuplicatesInVector(vTools);
            if (oDupl != null) {
              asElems1 = new Object[2];
              asElems1[0] = String.valueOf(oTools.getLineNumber());
              asElems1[1] = oDupl;
              logErr("S_TEXT_DUPLICATE_KEY",
                     asElems1,
                     0,
                     true);
              throw new OiscuFatalException("S_TEXT_DUPLICATE_KEY", asElems1);
            }
          }
        }
        else {
          // User specified no config tools whatsoever.
          asElems1 = new Object[1];
          asElems1[0] = sTextFile + ".cfg";
          logErr("S_TEXT_CONFIG_NOT_SPECIFIED",
                 asElems1,
                 0,
                 true);
          vTools = new Vector(5, 5);
        }

        s_oDataDefnParser.setCheckDetail(false); // don't do extensive checks
        // and validations.

        Hashtable oAllSections = new Hashtable();
        Hashtable oAllSysData = new Hashtable();

        try {

          String sSectionName = "";
          // Sections are read until one named RELNOTES, compared case-insensitively; that section
          // is stored like the others because the name is only tested at the top of the loop.
          while (! (sSectionName.equalsIgnoreCase("RELNOTES"))) {

            oSection = new Hashtable(10);
            oSysData = new Hashtable(3);

            s_oDataDefnParser.
                getINISection(oSection, oSysData, true, s_oMessageListener,
                              s_aiFdbk, null);

            int n1Errors = s_aiFdbk[0];
            int n1Warnings = s_aiFdbk[1];
            OiscuDebug.log("Errors : " + n1Errors + " Warnings : " +
                           n1Warnings);
            // Errors are checked after every section, so the first bad section stops the whole
            // load.
            if (n1Errors > 0) {
              OiscuDebug.log("Errors loading script...quitting.");
              throw new OiscuFatalException(
                  "S_TEXT_CMP_GENERIC_PARSE_ERROR");
            }

            sSectionName = (String) oSysData.get("SYS_SECTION_NAME");

            // A repeated name keeps the first section and is logged; continue re-tests the loop
            // condition, so a repeated RELNOTES still ends the loop.
            if (oAllSections.containsKey(sSectionName)) {
              Integer iBeginLine = (Integer) oSysData.get(
                  "SYS_SECTION_BEGINLINE");
              asElems1 = new Object[2];
              asElems1[0] = iBeginLine.toString();
              asElems1[1] = sSectionName;
              logErr("S_TEXT_DUPLICATE_SECTION_NAME_AT_LINE",
                     asElems1,
                     1,
                     true);
              continue;
            }

            oAllSections.put(sSectionName, oSection);
            oAllSysData.put(sSectionName, oSysData);
          }
        }
        catch (ParseException pe) {
          // Unlike the first section, a parse error for which checkParseError returns 0 here ends
          // the loop and goes on to validate whatever sections were collected so far.
          int iException = checkParseError(pe);
          if (iException != 0) {
            String sSubstitute = constructParseErrorMessage(
                sTextFile + ".cfg", "CONFIG TOOLS", pe);
            asElems1 = new Object[1];
            asElems1[0] = sSubstitute;
            logErr("S_TEXT_CMP_PARSE_ERR",
                   asElems1,
                   0,
                   true);
            throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);
          }
        }
        catch (TokenMgrError tme) {
          String sSubstitute = constructTokenMgrErrorMessage(
              sTextFile + ".cfg",
              "CONFIG TOOLS", tme);
          asElems1 = new Object[1];
          asElems1[0] = sSubstitute;
          logErr("S_TEXT_CMP_PARSE_ERR",
                 asElems1,
                 0,
                 true);
          throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);
        }

        // oAllSections now holds the sections read from the file.
        // Validate them, then hand them to the component.

        resolveConfigTools(oComponent, oAllSections, oAllSysData, vTools);

        nErrors = s_aiFdbk[0];
        nWarnings = s_aiFdbk[1];
        OiscuDebug.log("Errors : " + nErrors + " Warnings : " + nWarnings);
        if (nErrors > 0) {
          OiscuDebug.log("Errors loading script...quitting.");
          throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERROR");
        }

        updateConfigTools(oComponent, oAllSections, vTools, oAllSysData);

        // The shared counter is read again after updateConfigTools, so any error counted during
        // the update aborts before the method returns normally.
        nErrors = s_aiFdbk[0];

        if (nErrors > 0) {
          OiscuDebug.log("Errors loading script...quitting.");
          throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERROR");
        }

      }

    }
    catch (ClassCastException cce) {
      // Casts on parsed values throw ClassCastException when an entry has the wrong shape; every
      // such case becomes this one fatal error.
      asElems = new Object[2];
      asElems[0] = "CONFIGTOOLS";
      asElems[1] = sTextFile + ".cfg";
      logErr("S_TEXT_ENTRY_FORMAT_INCORRECT",
             asElems,
             0,
             true);
      throw new OiscuFatalException("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems);
    }
    finally {
      // Runs on every exit, including both early returns.
      cleanup();
      OiscuTimeLogger.getTimeLogger().
          logTime(oComponent, OiscuTimeLogger.LOAD_CONFIG_TOOL,
                  OiscuTimeLogger.STOP);
    }

  }
}
