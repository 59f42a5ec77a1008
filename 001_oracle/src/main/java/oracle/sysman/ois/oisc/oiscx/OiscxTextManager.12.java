package oracle.sysman.ois.oisc.oiscx;
import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallerVariable;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchInfo;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

public class OiscxTextManager extends OiscxTextManagerBase
{
  private static OiscxTextDataDefnParser s_oDataDefnParser=null;
  private OiscsInstallUnit m_oTextInstallUnit = null;
  private static OiscgIMessageListener s_oMessageListener = null;
  /**
   * These feedback counters are static, so all instances share them. Index 0 counts errors and
   * index 1 counts warnings, as read below.
   */
  private static int s_aiFdbk[] = {0, 0, 0};
  private Hashtable m_oVariablesSysTable = null;
  private static boolean m_bPreDefVarListSpecified = true;

  /**
   * Resolves a Patch section. Checks all mandatories present and then passes on
   * the gathered information to the OiscsPatchInfo object.
   */
  private static void resolvePatch(String    sPatch,
                            Hashtable oPatchSection,
                            Hashtable oAllSysData,
                            OiscuUniqueVector vPatchInfoObjects)
  {

      // These defaults stand when a mandatory field is missing or invalid. The error logged for it
      // stops the build at checkErrors.
      String          sPatchInternalName="";
      OiiiVersion     oPatchVersion=null; // This means that no version got specified.
      OiiiVersion     oBaseVersion=null;  // This means that no version got specified.
      Vector          vPatchPlatforms=null,vBasePlatforms=null;
      // Used when the optional Location key is absent.
      String          sPatchLocation=".";

      /*
       * Resolve Name
       */
      OiscxTextINIValue oVal=(OiscxTextINIValue)oPatchSection.get("Name");

      if(oVal==null)
      {
        // WRITE AND MESSAGE: MISSING MANDATORY FIELD 'NAME'
        String asElems[] = {"Name"};
        logErr("S_TEXT_MISSING_MANDATORY_FIELD_1", asElems, 0, true);
      }
      else
      {
        sPatchInternalName =(String)oVal.getValue();
        // Validate internal name.
        try
        {
          OiscsInstallUnit.validateInternalName( sPatchInternalName );
        }
        catch (OiscuTextException e)
        {
          // WRITE MESSAGE: WRONG FORMAT FOR PATCH INTERNAL NAME
          String asElems[] = {String.valueOf(oVal.getLineNumber()), sPatchInternalName};
          logErr("S_TEXT_PATCH_INTERNAL_NAME_NOT_VALID", asElems, 0, true);
        }
      }

      /*
       * Resolve Version
       */
      oVal=(OiscxTextINIValue)oPatchSection.get("Version");
      if(oVal!=null)
      {
        String sVal=(String)oVal.getValue();
        if(!OiiiVersion.validate(sVal))
        {
          // WRITE MESSAGE : WRONG FORMAT FOR VERSION.
          Object []asElems = {String.valueOf(oVal.getLineNumber()), "Version",
                                                     oVal.getValue()};
          logErr("S_TEXT_VERSION_NOT_VALID", asElems, 0, true);
        }
        else
          oPatchVersion=new OiiiVersion(sVal);
      }
      else
      {
        String asElems[] = {"Version"};
        // WRITE AND MESSAGE: MISSING MANDATORY FIELD 'Version'
        logErr("S_TEXT_MISSING_MANDATORY_FIELD_1", asElems, 0, true);
      }

      oVal=(OiscxTextINIValue)oPatchSection.get("Platforms");
      if(oVal!=null)
      {
        try
        {
          vPatchPlatforms=getPlatformsFromPlatString(oVal, null);
        }
        catch(OiscuTextException e)
        {
          // Logs the parser's own platform error, then a message naming the patch section.
          logErr(e); // logErr unknown platform.

          // WRITE MESSAGE: WRONG PLATFORM.
          String asElems[] = {String.valueOf(oVal.getLineNumber()), sPatch};
          logErr("S_TEXT_PLATFORMS_NOT_VALID", asElems, 0, true);
        }
      }
      else
      {
        String asElems[] = {"Platforms"};
        // WRITE MESSAGE: MISSING MANDATORY FIELD
        logErr("S_TEXT_MISSING_MANDATORY_FIELD_1", asElems, 0, true);
      }

      oVal=(OiscxTextINIValue)oPatchSection.get("BaseVersion");
      if(oVal!=null)
      {
        String sVal=(String)oVal.getValue();
        if(!OiiiVersion.validate(sVal))
        {
          // WRITE MESSAGE : WRONG FORMAT FOR VERSION.
          Object []asElems = {String.valueOf(oVal.getLineNumber()), "BaseVersion",
                                                     oVal.getValue()};
          logErr("S_TEXT_VERSION_NOT_VALID", asElems, 0, true);
        }
        else
          oBaseVersion=new OiiiVersion(sVal);
      }
      else
      {
        // WRITE MESSAGE: MANDATORY FIELD NOT SPECIFIED ('BaseVersion')
        String asElems[] = {"BaseVersion"};
        logErr("S_TEXT_MISSING_MANDATORY_FIELD_1", asElems, 0, true);
      }

      oVal=(OiscxTextINIValue)oPatchSection.get("BasePlatforms");
      if(oVal!=null)
      {
        try
        {
          vBasePlatforms=getPlatformsFromPlatString(oVal, null);
        }
        catch (OiscuTextException e)
        {
          logErr(e);
          // WRITE MESSAGE: WRONG PLATFORM.
          String asElems[] = {String.valueOf(oVal.getLineNumber()), sPatch};
          logErr("S_TEXT_PLATFORMS_NOT_VALID", asElems, 0, true);
        }
      }
      else
      {
        // WRITE MESSAGE: MISSING MANDATORY FIELD
        String asElems[] = {"BasePlatforms"};
        logErr("S_TEXT_MISSING_MANDATORY_FIELD_1", asElems, 0, true);
      }

      oVal=(OiscxTextINIValue)oPatchSection.get("Location");
      if(oVal!=null)
        sPatchLocation=(String)oVal.getValue();

      // When checkErrors returns -1 the patch is not recorded. After a logged error the fields
      // above may still hold their defaults, and no IDs are built from them.
      if ( checkErrors( s_aiFdbk ) == -1)
        return;

      // Make a component install id.
      OiiiCompInstallID oBaseID = new OiiiCompInstallID( sPatchInternalName,
                                              oBaseVersion,
                                              vBasePlatforms,
                                              new OiiiVersion( "0" ),
                                              1,
                                              0,
                                              0 );

      OiiiPatchInstallID oPatchInstallID = new OiiiPatchInstallID( oBaseID,
                                                    oPatchVersion,
                                                    vPatchPlatforms);

      // Make the patch info.
      OiscsPatchInfo oPatchInfo = new OiscsPatchInfo( oPatchInstallID,
                                                      sPatchLocation);
      // The section name is stored as the patch info's internal name. It is separate from the Name
      // field, which goes into the base ID.
      oPatchInfo.setPatchInfoIntName( sPatch );

      try
      {
        // The unique vector refuses an equal patch info. That is reported as a duplicate patch
        // instead of being added.
        vPatchInfoObjects.addElement( oPatchInfo );
      }
      catch ( OiscuCannotAddException e )
      {
        // WRITE MESSAGE: DUPLICATE PATCH FOUND.
        String asElems[] = {String.valueOf(oVal.getLineNumber()), sPatch};
        logErr("S_TEXT_PATCHSET_DUPLICATE_PATCH", asElems, 0, true);
      }

  }
/**
 * @method : getIdentifiers();
 * @param  : none
 * @return : returns nothing(void)
 *
 * @this   : This method initialises all the variables, reads the .var file
 *           and performs the key value checks and catches the exceptions.
 *
 **/
  public void getIdentifiers()
         throws OiscuFatalException
               ,FileNotFoundException
               ,OiscmAbortException
               ,OiscuParseException
               ,ParseException
  {
    clearErrorLog();
    OiscuTimeLogger.getTimeLogger().logTime(m_oTextInstallUnit, OiscuTimeLogger.LOAD_VAR_CONST, OiscuTimeLogger.START);
    OiscsInstallComponent oComponent=null;
    String sTextFile=m_oTextInstallUnit.getTextLocation();
    try
    {

      // When this check is false, no .var file is read and the unit only receives default values.
      if( checkForExistingFiles(4 , sTextFile))
      {

        String varFile = sTextFile + ".var";
        processVarFile( varFile );
      }
      else
      {
          // A unit that is not an OiscsInstallComponent fails this cast and ends in the fatal
          // ClassCastException handler below. The cast inside processVarFile is caught the same
          // way.
          oComponent = (OiscsInstallComponent)m_oTextInstallUnit;
          setupDefaultValues(oComponent);
      }
    }
    catch (ClassCastException e)
    {
      // the text install unit is not a component
      String asElems[] = {"CONSTANTS/VARIABLES", sTextFile+".var"};
      logErr("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems, 0, true);
      throw new OiscuFatalException("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems);
    }
    finally
    {
      // Runs even when a fatal exception is thrown, so every START logged above gets its matching
      // STOP.
      cleanup();
      OiscuTimeLogger.getTimeLogger().logTime(m_oTextInstallUnit, OiscuTimeLogger.LOAD_VAR_CONST, OiscuTimeLogger.STOP);
    }
  }

  private void setupDefaultValues(OiscsInstallComponent oComponent)
  {
      // Defaults apply only to components. Other units are left as they are.
      if (oComponent.isComponent())
      {
          OiscsInstallerVariable oInstVariable = oComponent.
                  getIdentifierManager().getInstallerVariable(
                          "PROD_HOME");
          String strDefault = OiscsInstallerVariable.getDefaultCalculationText(
                  oComponent);

          // PROD_HOME is reset to its default calculation and validation texts and marked as not
          // specified in the .var file.
          oInstVariable.setCalculationText(strDefault, false);
          strDefault = OiscsInstallerVariable.getDefaultValidationText();
          oInstVariable.setValidationText(strDefault, false);
          oComponent.getIdentifierManager().setIsProdHomeSpecified(false);

          OiscsInstallerVariable oIvarPreReq = oComponent.getIdentifierManager()
                  .getInstallerVariable(
                          "PRE_REQUISITE");

          // PRE_REQUISITE keeps its current calculation text and is set again with the flag false,
          // like PROD_HOME.
          strDefault = oIvarPreReq.getCalculationText();
          oIvarPreReq.setCalculationText(strDefault,
                  false);
          oComponent.getIdentifierManager().setIsPreReqSpecified(false);
      }
  }

  /**
   * Method to process an OiscsInstallUnit.
   */
  private void processVarFile(String varFile)  throws OiscuFatalException
                             ,OiscuParseException
                             ,OiscmAbortException
  {

    // Only text install units can be loaded from a .var file. Anything else is fatal.
    if (!m_oTextInstallUnit.isTextInstallUnit())
      throw new OiscuFatalException("S_TEXT_NOT_TEXT_CMP");

    // if this is no component and no patch then do not process any sections;
    // the only supported text install units are component and patch.
    if ( !m_oTextInstallUnit.isComponent() && !m_oTextInstallUnit.isPatch() )
      return;
    OiscsInstallComponent oComponent = (OiscsInstallComponent)m_oTextInstallUnit;

    String asElems[] = {varFile};
    logErr("S_TEXT_LOADING_IDENTIFIERS" , asElems, 2, true);
    Hashtable oSection;
    Hashtable oSysData;
    Vector vConstants=null;

    String sSectionName ="";

    boolean bConstantsFound;
    boolean bVarSecFound;
    Hashtable oVariablesHeaderSection=null;
    try
    {
      // A missing .var file is not reported at this point; processing continues with the shared
      // parser.
      initDataDefnParser(varFile);
    }
    catch (FileNotFoundException e)
    {
      // a missing .var file is not reported here
    }
    // Hashtable containing {(Key1,Value1),(Key2,Value2),...(KeyN,ValueN)}
    Hashtable oConstantsSections, oVariablesSections, oAllSysData;
    oConstantsSections = new Hashtable();
    oVariablesSections = new Hashtable();
    oAllSysData = new Hashtable();

    /**********************************************************************
     * Here, we now deal with the section 'constants'
     **********************************************************************
     */
     sSectionName ="";
     oVariablesHeaderSection = null;
     oSection = null;
     oSysData = null;
     vConstants = null;
     s_oDataDefnParser.setCheckDetail(false);
     oSection = new Hashtable(1);
     // The first read asks for a section holding just the constants key.
     oSection.put("constants", new OiscxTextINIValue(1));

     oSysData = new Hashtable(3);
    try
    {
      s_oDataDefnParser.getINISection( oSection,
                                      oSysData,
                                      true,
                                      s_oMessageListener,
                                      s_aiFdbk, null);
    }
    catch (ParseException e)
    {
        // When checkParseError rates the exception 0, the component gets the same defaults as when
        // no .var file exists, and nothing else is processed.
        if(checkParseError(e)==0)
        {
            // no parse error to report: assign the default values here
            setupDefaultValues(oComponent);
            return;
        }
        String sSubstitute = constructParseErrorMessage(varFile, "CONSTANTS", e);
        String asElems1[] = {sSubstitute};
        logErr("S_TEXT_CMP_PARSE_ERR", asElems1, 0, true);
        throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);

    }
    catch (TokenMgrError e)
    {
      String sSubstitute = constructTokenMgrErrorMessage(varFile, "CONSTANTS", e);

      String asElems1[] = {sSubstitute};
      logErr("S_TEXT_CMP_PARSE_ERR", asElems1, 0, true);
      throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);
    }


    sSectionName = (String) oSysData.get("SYS_SECTION_NAME");
     bConstantsFound = true;
     bVarSecFound = false;
      // When the first section is not CONSTANTS, constants handling is skipped, and that first
      // section is only checked as a possible VARIABLES header.
      if (sSectionName.equalsIgnoreCase("CONSTANTS") == false)
      {
        bConstantsFound=false;
      }
      else
      {
        OiscxTextINIValue oVal = (OiscxTextINIValue)oSection.get("constants");
        if(oVal!=null)
        {
          vConstants = (Vector) oVal.getValue();
          // A null value means the CONSTANTS key was given with an empty list.
          if(vConstants==null)
            // SPECIFY CONSTANTS: an empty list in the CONSTANTS section cannot
            //                    be accepted
          {
            String asElems1[] = {varFile};
            logErr("S_TEXT_CONSTANTS_NOT_SPECIFIED", asElems1, 0, true);
          }
          else
          {
            // check for duplicate values: are there any duplicates ? if yes,
            // collect them.
            // The return value is KO if oDupl is not null.
            Object oDupl = OiscuHelper.checkDuplicatesInVector(vConstants);
            if(oDupl!=null)
            {
              Object []asElems1 = {String.valueOf(oVal.getLineNumber()), oDupl};
              logErr("S_TEXT_DUPLICATE_KEY", asElems1, 0, true);
              // A duplicate constant is fatal at once. Duplicates in the variable lists further
              // down are only logged and are caught later by the error counts.
              throw new OiscuFatalException("S_TEXT_DUPLICATE_KEY", asElems1);
            }

          }
        } // end if (oVal!=null)
        else
        {
          // SPECIFY CONSTANTS: a section CONSTANTS without key is not allowed
          String asElems1[] = {varFile};
          logErr("S_TEXT_CONSTANTS_NOT_SPECIFIED", asElems1, 0, true);
        }
      } // end if section CONSTANTS not found


    /**********************************************************************
     * Here, we deal all sections apart from the 'constants'
     **********************************************************************
     */

    s_oDataDefnParser.setCheckDetail(false);

    try
    {
      // If constants section was found earlier, read the
      // constants section definitions.
      if(bConstantsFound == true)
      {
          // Reads every section after CONSTANTS until one named VARIABLES. That section's contents
          // are left in oSection and oSysData for the header handling below.
          while (sSectionName.equalsIgnoreCase("VARIABLES") == false)
          {
            oSection = new Hashtable(10);
            oSysData = new Hashtable(3);
            s_oDataDefnParser.getINISection( oSection,
                                             oSysData,
                                             true,
                                             s_oMessageListener,
                                             s_aiFdbk, null);

            sSectionName = (String) oSysData.get("SYS_SECTION_NAME");
            // A repeated section name is logged at level 1 rather than 0. The first section with
            // that name is kept and the later one is dropped.
            if (oConstantsSections.containsKey(sSectionName))
            {
              // duplicate section name: logged and the section is ignored
              String asElems1[] = {((Integer) oSysData.get("SYS_SECTION_BEGINLINE")).toString() , sSectionName};
              logErr("S_TEXT_DUPLICATE_SECTION_NAME_AT_LINE", asElems1, 1, true);
            }
            else
            {
              // since a section with this name is not already present,
              // prepare to add this section to the "section-Value" hashtable
              // oConstantsSections
              oConstantsSections.put(sSectionName, oSection);
              // System data for constants and variables sections share one table keyed by section
              // name.
              oAllSysData.put(sSectionName, oSysData);
            }
          }
      } // end checking for the new constants section

      // sSectionName and oSection still hold the last section read. If the file opens with
      // VARIABLES, the first read, made for CONSTANTS, becomes the variables header.
      if(sSectionName.equalsIgnoreCase("VARIABLES"))
      {
        bVarSecFound=true;
        oVariablesHeaderSection=oSection;
        // Keeps the VARIABLES header's system data for this instance.
        m_oVariablesSysTable = oSysData;
        // reads variable sections until the parser signals the end
        while (true)
        {
          oSection = new Hashtable(10);
          oSysData = new Hashtable(3);
          s_oDataDefnParser.getVariableSection( oSection,
                                                oSysData,
                                                true,
                                                s_oMessageListener,
                                                s_aiFdbk, null);

          sSectionName = (String) oSysData.get("SYS_SECTION_NAME");
          // Variable section names must be unique across both maps, so a variable section cannot
          // reuse a constant section's name.
          if (oConstantsSections.containsKey(sSectionName)
              ||
              oVariablesSections.containsKey(sSectionName)
             )
          {
            // duplicate section name: logged and the section is ignored
            String asElems1[] = {((Integer) oSysData.get("SYS_SECTION_BEGINLINE")).toString() , sSectionName};
            logErr("S_TEXT_DUPLICATE_SECTION_NAME_AT_LINE", asElems1, 1, true);
          }
          else
          {
            oVariablesSections.put(sSectionName, oSection);
            oAllSysData.put(sSectionName, oSysData);
          }
        }
      } // end checking for "variables" section
    }
    catch (ParseException e)
    {
      // A ParseException rated 0 is swallowed here, so running out of sections in either loop
      // falls through to resolving what was collected.
      if(checkParseError(e) != 0)
      {
        String sSubstitute = constructParseErrorMessage(varFile, "CONSTANTS and VARIABLES", e);
        String asElems1[] = {sSubstitute};
        logErr("S_TEXT_CMP_PARSE_ERR", asElems1, 0, true);
        throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);
      }

    }
    catch (TokenMgrError e)
    {
      String sSubstitute = constructTokenMgrErrorMessage(varFile, "CONSTANTS and VARIABLES", e);
      String asElems1[] = {sSubstitute};
      logErr("S_TEXT_CMP_PARSE_ERR", asElems1, 0, true);
      throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);
    }

    // Quits only when checkErrors reports -1 and at least one error, not just warnings, was
    // counted.
    if ( checkErrors(s_aiFdbk) == -1 && s_aiFdbk[0] > 0)
    {
      OiscuDebug.log("Errors loading script...quitting.");
      throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERR"); // quit
    }

    /**********************************************************************
     * Here, we deal with CONSTANTS
     **********************************************************************
     */
    if ( bConstantsFound )
    {
      // Constants are resolved before any variables, and updated before them further down.
      resolveConstants(oComponent, vConstants, oConstantsSections, oAllSysData);

    } // is constants section found


      /**********************************************************************
       * Here, we now deal with variables
       **********************************************************************
       */

    Vector vPreDefinedVars = null;
    Vector vUserDefinedVars = null;

    if (oVariablesHeaderSection != null)
    {
      OiscxTextINIValue oVal=(OiscxTextINIValue)oVariablesHeaderSection.get("PreDefinedVarList");
      if(oVal!=null)
      {
        // both patch and component can potentially provide a PreDefinedVarList
        if (oComponent.isPatch())
        {
          String asElems1[] = {String.valueOf(oVal.getLineNumber())} ;
          logErr("S_TEXT_PATCH_PRE_DEFINED_VARS_NOT_ALLOWED", asElems1 , 0, true);
        }
        else
        {
          // This flag is static and shared. A component sets it to true when it lists
          // PreDefinedVarList and to false when it leaves it out, while a patch leaves it
          // unchanged.
          m_bPreDefVarListSpecified = true;
          vPreDefinedVars = (Vector)oVal.getValue();
          if(vPreDefinedVars!=null)
          {
            if ( vPreDefinedVars.size() == 0 && oVariablesSections !=  null)
              if (oVariablesSections.size() == 0)
              {
                // an empty list is accepted without a message
              }
            // check for duplicate values: are there any duplicates ? if yes, collect them.
            // The return value is KO if oDupl is not null.
            Object oDupl = OiscuHelper.checkDuplicatesInVector(vPreDefinedVars);
            if(oDupl!=null)
            {
              Object []asElems1 = {String.valueOf(oVal.getLineNumber()), oDupl};
              logErr("S_TEXT_DUPLICATE_KEY", asElems1 , 0, true);
            }
          }
        } // end if component
      }
      else // oVal is null
        if (oComponent.isComponent())
          m_bPreDefVarListSpecified = false;


      oVal=(OiscxTextINIValue)oVariablesHeaderSection.get("UserDefinedVarList");
      if(oVal!=null)
      {
        vUserDefinedVars=(Vector)oVal.getValue();
        if(vUserDefinedVars==null)
            // SPECIFY USER DEFINED VARIABLES : an empty list in the VARIABLES\USER_DEFINED_VARIABLES section cannot
            //                                  be accepted
        {
          String asElems1[] = {varFile};
          logErr("S_TEXT_USERDEFINED_VARIABLES_NOT_SPECIFIED", asElems1, 0, true);
        }
        else
        {
          // check for duplicate values: are there any duplicates ? if yes, collect them.
          // The return value is KO if oDupl is not null.
          Object oDupl = OiscuHelper.checkDuplicatesInVector(vUserDefinedVars);
          if(oDupl!=null)
          {
            Object []asElems1 = {String.valueOf(oVal.getLineNumber()), oDupl};
            logErr("S_TEXT_DUPLICATE_KEY", asElems1 , 0, true);
          }
        }
      }
      else // oVal is null
      {
          // SPECIFY VARS: a section VARIABLES without key is not allowed
          String asElems1[] = {varFile};
          // Once a VARIABLES header exists, UserDefinedVarList is required.
          logErr("S_TEXT_USERDEFINED_VARIABLES_NOT_SPECIFIED",asElems1, 0, true);
      }

    } // end oVariablesHeaderSection != null

    if( checkErrors(s_aiFdbk) == -1 && s_aiFdbk[0] > 0 )
    {
      OiscuDebug.log("Errors loading script...quitting.");
      throw new OiscuFatalException( "S_TEXT_CMP_GENERIC_PARSE_ERROR"); //quit if errors so far
    }

    // Only resolvePreDefinedVariables fills this table, so for a patch it stays empty when it
    // reaches updateInstallerVariables.
    Hashtable oOutInstallerVarsTable = new Hashtable(2);
    if (oComponent.isComponent())
    {
        resolvePreDefinedVariables(oComponent, vPreDefinedVars, oVariablesSections, oOutInstallerVarsTable, oAllSysData);
    }


    // User-defined variables are resolved only when a VARIABLES header was read. For a component,
    // predefined variables are resolved either way.
    if (bVarSecFound)
    {
        resolveUserDefinedVariables(oComponent, vUserDefinedVars, oVariablesSections, oAllSysData);
    }

    // For example, s_aiFdbk of {2, 1, 0} gives 2 errors and 1 warning, and the throw below
    // follows.
    int nErrors = s_aiFdbk[0];
    int nWarnings = s_aiFdbk[1];

    OiscuDebug.log("Errors : " + nErrors + " Warnings : " + nWarnings);

    // Any error from the resolve steps is fatal here, even when checkErrors did not return -1.
    if(nErrors>0)
    {
      OiscuDebug.log("Errors loading script...quitting.");
      throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERROR"); //quit if errors
    }
    /*********************************************************************
     * Now the CONSTANTS are updated. Once the update of CONSTANTS is
     * complete, the variables are updated as well.
     *
     *********************************************************************/

      Vector vOutErrors = new Vector(2,2);

      if (bConstantsFound)
        updateConstants(oComponent, oConstantsSections, vConstants, vOutErrors);


      if (vOutErrors.size() > 0)
      {
        OiscuDebug.log("Errors loading script...quitting.");
        throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERROR"); //quit if errors
      }

      // Installer variables are updated before user variables and only after constants succeeded.
      updateInstallerVariables(oComponent, oOutInstallerVarsTable, oSysData, vOutErrors);

      if (vOutErrors.size() > 0)
      {
        OiscuDebug.log("Errors loading script...quitting.");
        throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERROR"); //quit if errors
      }

      if (bVarSecFound)
        updateUserVariables(oComponent, vUserDefinedVars, oVariablesSections, oSysData, vOutErrors);

      if (vOutErrors.size() > 0)
      {
        OiscuDebug.log("Errors loading script...quitting.");
        throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERROR"); //quit if errors
      }

    if ( checkErrors(s_aiFdbk) == -1 && s_aiFdbk[0] > 0)
    {
      OiscuDebug.log("Errors loading script...quitting.");
      throw new OiscuFatalException( "S_TEXT_CMP_GENERIC_PARSE_ERROR"); //quit if errors so far
    }
  }

}
