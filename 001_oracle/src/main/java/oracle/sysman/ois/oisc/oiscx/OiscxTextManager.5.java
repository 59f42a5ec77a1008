package oracle.sysman.ois.oisc.oiscx;
import java.io.FileNotFoundException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentPathInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

public class OiscxTextManager extends OiscxTextManagerBase
{

   // Static members
   private static OiscxTextDataDefnParser s_oDataDefnParser;
   private static OiscgIMessageListener   s_oMessageListener = null;
   /**
    * Shared parser feedback counters. The code below reads index 0 as the error count and index 1
    * as the warning count, and every fatal check compares index 0 against zero.
    */
   private static int[]                   s_aiFdbk = new int[] { 0, 0, 0 };

   public static void getDependencies(OiscsInstallComponent oComponent)
      throws OiscuFatalException, FileNotFoundException, OiscmAbortException,
            OiscuParseException, ParseException
   {
      OiscuTimeLogger.getTimeLogger().logTime(oComponent,
         OiscuTimeLogger.LOAD_INSTALLTYPES, OiscuTimeLogger.START);
      // Patches return before the try, so the cleanup and timer stop in the finally block below do
      // not run for them.
      if (oComponent.isPatch())
      {
         getDependencies((OiscsPatch) oComponent);
         return;
      }
      String sTextFile = oComponent.getTextLocation();
      try
      {
         // Nothing is loaded when the text files are not found. The finally block below still runs
         // cleanup and stops the timer.
         if (checkForExistingFiles(11, sTextFile))
         {
            clearErrorLog();
            if (!oComponent.isTextInstallUnit())
            {
               throw new OiscuFatalException("S_TEXT_NOT_TEXT_CMP");
            }
            // Parse the file now
            String asElems [] = { sTextFile + ".dep" };
            // A FileNotFoundException from initializing the parser is swallowed, so parsing goes
            // on with whatever parser s_oDataDefnParser holds.
            logErr("S_TEXT_LOADING_DEPENDENCIES", asElems, 2, true);
            try
            {
               initDataDefnParser(sTextFile + ".dep");
            }
            catch (FileNotFoundException e1)
            {
            }
            Hashtable oDepsSection = new Hashtable();
            Hashtable oSysData = new Hashtable(3);
            oDepsSection.put("dependees", new OiscxTextINIValue(1));
            oDepsSection.put("depgroups", new OiscxTextINIValue(1));
            oDepsSection.put("installtypes", new OiscxTextINIValue(1));

            try
            {
               // The first section read must be DEPENDENCIES. Its three keys are pre-registered
               // here so that their values come back in oDepsSection.
               s_oDataDefnParser.getINISection(oDepsSection, oSysData, true,
                  s_oMessageListener, s_aiFdbk, null);
            }
            catch (ParseException e)
            {
               // A zero result is not a real error. The method then returns without loading any
               // dependencies, and the finally block still runs.
               if (checkParseError(e) != 0)
               {
                  String sSubstitute = constructParseErrorMessage(sTextFile + ".dep", "DEPENDENCIES", e);
                  String asElems1 [] = { sSubstitute };
                  logErr("S_TEXT_CMP_PARSE_ERR", asElems1, 0, true);
                  throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);
               }
               return;
            }
            catch (TokenMgrError e)
            {
               String sSubstitute = constructTokenMgrErrorMessage(sTextFile + ".dep", "DEPENDENCIES", e);
               String asElems1 [] = { sSubstitute };
               logErr("S_TEXT_CMP_PARSE_ERR", asElems1, 0, true);
               throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);
            }

            String sSectionHeader = (String) oSysData.get("SYS_SECTION_NAME");
            // A null or differently named first section is reported as a malformed file in the
            // else branch below.
            if ((sSectionHeader != null) && sSectionHeader.equalsIgnoreCase("DEPENDENCIES"))
            {
               OiscxTextINIValue oInstallTypes = (OiscxTextINIValue) oDepsSection.get("installtypes");
               Vector vInstallTypes = (Vector) oInstallTypes.getValue();
               // All three lists are mandatory and a missing one is fatal. A duplicate entry is
               // only logged, and loading continues.
               if (vInstallTypes == null)
               {
                  String asElems1 [] = {sTextFile + ".dep"};
                  logErr("S_TEXT_INSTALLTYPES_NOT_SPECIFIED", asElems1, 0, true);
                  throw new OiscuFatalException("S_TEXT_INSTALLTYPES_NOT_SPECIFIED", asElems1);
               }
               Object oDupl = OiscuHelper.checkDuplicatesInVector(vInstallTypes);
               if (oDupl != null)
               {
                  Object asElems1 [] = { String.valueOf(oInstallTypes.getLineNumber()), oDupl };
                  logErr("S_TEXT_DUPLICATE_KEY", asElems1, 0, true);
               }
               Vector vDepModes = new Vector(5, 5);
               Vector vDepGroups = new Vector(5, 5);
               OiscxTextINIValue oDepGrps = (OiscxTextINIValue) oDepsSection.get("depgroups");
               vDepGroups =  (Vector) oDepGrps.getValue();
               if (vDepGroups == null)
               {
                  String asElems1 [] = {sTextFile + ".dep"};
                  logErr("S_TEXT_DEPGROUPS_NOT_SPECIFIED", asElems1, 0, true);
                  throw new OiscuFatalException("S_TEXT_DEPGROUPS_NOT_SPECIFIED", asElems1);
               }
               Object oDupl1 = OiscuHelper.checkDuplicatesInVector(vDepGroups);
               if (oDupl1 != null)
               {
                  Object asElems1 [] = { String.valueOf(oDepGrps.getLineNumber()), oDupl1 };
                  logErr("S_TEXT_DUPLICATE_KEY", asElems1, 0, true);
               }
               Vector vDepDirs = new Vector(5, 5);
               OiscxTextINIValue oDependees = (OiscxTextINIValue) oDepsSection.get("dependees");
               Vector vDependees = (Vector) oDependees.getValue();
               if (vDependees == null)
               {
                  String asElems1 [] = {sTextFile + ".dep"};
                  logErr("S_TEXT_DEPENDEES_NOT_SPECIFIED", asElems1, 0, true);
                  throw new OiscuFatalException("S_TEXT_DEPENDEES_NOT_SPECIFIED", asElems1);
               }
               Object oDupl2 = OiscuHelper.checkDuplicatesInVector(vDependees);
               if (oDupl2 != null)
               {
                  Object asElems1 [] = { String.valueOf(oDependees.getLineNumber()), oDupl2 };
                  logErr("S_TEXT_DUPLICATE_KEY", asElems1, 0, true);
               }

               // Detail checking is switched off for the remaining sections, which are checked by
               // the resolve steps instead.
               s_oDataDefnParser.setCheckDetail(false);

               Hashtable oAllSections = new Hashtable();
               Hashtable oAllSysData = new Hashtable();

               try
               {
                  // Read one INI section after another until the parser stops with a ParseException
                  while (true)
                  {
                     oDepsSection = new Hashtable(10);
                     oSysData = new Hashtable(3);
                     s_oDataDefnParser.getINISection(oDepsSection, oSysData, true,
                        s_oMessageListener, s_aiFdbk, null);
                     // Check whether section name already exists
                     String sSectionName = (String) oSysData.get("SYS_SECTION_NAME");
                     // When a section name repeats, the first section wins. The later one is
                     // logged with its start line and skipped.
                     if (oAllSections.containsKey(sSectionName))
                     {
                        String asElems1 [] = { ((Integer) oSysData.get("SYS_SECTION_BEGINLINE")).toString(),
                           sSectionName };
                        logErr("S_TEXT_DUPLICATE_SECTION_NAME_AT_LINE", asElems1,
                           0, true);
                        continue;
                     }
                     oAllSections.put(sSectionName, oDepsSection);
                     oAllSysData.put(sSectionName, oSysData);
                  }
               }
               catch(ParseException e)
               {
                  if (checkParseError(e) != 0)
                  {
                     String sSubstitute = constructParseErrorMessage(sTextFile + ".dep", "DEPENDENCIES", e);
                     String asElems1 [] = { sSubstitute };
                     logErr("S_TEXT_CMP_PARSE_ERR", asElems1, 0, true);
                     throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);
                  }
                  // Check for extra sections

                  Enumeration en = oAllSysData.keys();
                  while (en.hasMoreElements())
                  {
                     String sSectionName = (String) en.nextElement();
                     // A section is expected when it is listed in dependees, depgroups or
                     // installtypes. It is also expected when its name is a combined
                     // "installtype.group" name, and ConfigParams is always accepted. The list
                     // lookups are case sensitive, but the ConfigParams match ignores case.
                     if  (vDependees.contains(sSectionName) ||
                          vDepGroups.contains(sSectionName) ||
                          vInstallTypes.contains(sSectionName))
                        continue;

                     // The name is split at the first dot only. For example, "Typical.Core" is
                     // accepted when installtypes holds "Typical" and depgroups holds "Core".
                     int iIndexOfSep = sSectionName.indexOf(".");
                     boolean bSectionNameFound = false;

                     if (iIndexOfSep != -1)
                     {
                        String sSubStrInstallStr = sSectionName.substring(0, iIndexOfSep);
                        String sSubStrGrp = sSectionName.substring(iIndexOfSep+1);
                        if (vInstallTypes.contains(sSubStrInstallStr) && vDepGroups.contains(sSubStrGrp))
                           bSectionNameFound = true;
                     }
                     
                     if (sSectionName.compareToIgnoreCase("ConfigParams") == 0 && bSectionNameFound == false)
                        bSectionNameFound = true;

                     // An unexpected section is only logged, with its start line. It does not stop
                     // loading.
                     if (bSectionNameFound == false)
                     {
                        String asElems1 [] = { ((Integer) ((Hashtable) oAllSysData.get(sSectionName)).get("SYS_SECTION_BEGINLINE")).
                           toString(), sSectionName };
                        logErr("S_TEXT_EXTRA_SECTION_AT_LINE", asElems1, 1, true);
                     }
                  }
                  // Now is the time to resolve dependencies
                  Hashtable oTextDependeeInfos = resolveCompatibleDependees(oComponent, oAllSections,
                                                                            oAllSysData, vDependees);
                  // Errors counted while resolving dependees stop loading here, before dependency
                  // groups and modes are built from oTextDependeeInfos.
                  int nErrors = s_aiFdbk[0];
                  int nWarnings = s_aiFdbk[1];
                  OiscuDebug.log("Errors : " + nErrors + " Warnings : " + nWarnings);
                  if (nErrors > 0)
                  {
                     OiscuDebug.log("Errors loading script...quitting.");
                     throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERROR");
                  }

                  // Groups are resolved before modes, and both use the same dependee table.
                  resolveDepGroups(oComponent, oAllSections, oAllSysData, vDepGroups, oTextDependeeInfos);
                  resolveDepModes(oComponent, oAllSections, oAllSysData, vInstallTypes, vDepGroups, oTextDependeeInfos);

                  nErrors = s_aiFdbk[0];
                  nWarnings = s_aiFdbk[1];
                  OiscuDebug.log("Errors : " + nErrors + " Warnings : " + nWarnings);
                  if (nErrors > 0)
                  {
                     OiscuDebug.log("Errors loading script...quitting.");
                     throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERROR");
                  }

                  // New groups are added before the modes are updated.
                  addNewDepGroups(oComponent, oAllSections, oAllSysData, vDepGroups, oTextDependeeInfos);

                  try
                  {
                     updateDepModes(oComponent, oAllSections, oAllSysData, vInstallTypes, vDepGroups, oTextDependeeInfos);
                  }
                  catch (OiscuTextException oText)
                  {
                     // The exception is logged only if the component has not already recorded an
                     // error in its dependencies. It is thrown as fatal either way.
                     if (!oComponent.isErrorInDependencies())
                        logErr(oText);
                     OiscuDebug.log("Errors loading script...quitting.");
                     throw new OiscuFatalException(oText);
                  }
                  catch (OiscuCannotAddException oAdd)
                  {
                     logErr(oAdd);
                     OiscuDebug.print(OisrbResourceLoader.getString("S_ERROR_LOADING_SCRIPT"));
                     throw new OiscuFatalException(oAdd);
                  }

                  // Errors from suppressing tools are checked before the config params are
                  // processed.
                  updateToolsToSuppress(oComponent, vDependees, oAllSections, oTextDependeeInfos, 5);
                  nErrors = s_aiFdbk[0];
                  if (nErrors > 0)
                  {
                     OiscuDebug.print(OisrbResourceLoader.getString("S_ERROR_LOADING_SCRIPT"));
                     throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERROR");
                  }

                  resolveConfigParams(oComponent, oAllSections, oAllSysData);
                  updateConfigParams(oComponent, oAllSections, oAllSysData);

                  return;
               }
               catch (TokenMgrError e)
               {
                  String sSubstitute = constructTokenMgrErrorMessage(sTextFile + ".dep", "DEPENDENCIES", e);
                  String asElems1 [] = { sSubstitute };
                  logErr("S_TEXT_CMP_PARSE_ERR", asElems1, 0, true);
                  throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);
               }
            }
            else
            {
               String asElems1 [] = { sTextFile + ".dep" };
               logErr("S_TEXT_FILE_NOT_CORRECT", asElems1, 0, true);
               // One array is reused for three messages. It holds the file name again before the
               // throw, so the exception names the file.
               asElems1[0] = "DEPENDENCIES";
               logErr("S_TEXT_MISSING_SECTION", asElems1, 0, true);
               asElems1[0] = sTextFile + ".dep";
               throw new OiscuFatalException("S_TEXT_FILE_NOT_CORRECT", asElems1);
            }
         }
      }
      catch (ClassCastException e)
      {
         String asElems [] = {"DEPENDENCIES", sTextFile + ".dep"};
         logErr("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems, 0, true);
         throw new OiscuFatalException("S_TEXT_ENTRY_FORMAT_INCORRECT",asElems );
      }
      finally
      {
         // This runs on every exit from the try, including the early returns and the fatal throws.
         cleanup();
         OiscuTimeLogger.getTimeLogger().logTime(oComponent,
            OiscuTimeLogger.LOAD_INSTALLTYPES, OiscuTimeLogger.STOP);
      }
   }

   /**
    * getDependencies(true) may return null, and then this helper does nothing. The next two
    * helpers follow the same rule.
    */
   private static void deleteMissingDependees(OiscsInstallComponent oComponent)
   {
      OiscsDependencies oDeps = oComponent.getDependencies(true);
      if (oDeps != null)
      {
         oDeps.deleteTextDependees();
      }
   }

   private static void deleteMissingDepGroups(OiscsInstallComponent oComponent)
   {
      OiscsDependencies oDeps = oComponent.getDependencies(true);
      if (oDeps != null)
      {
         oDeps.deleteTextDepRules();
      }
   }

   private static void deleteMissingInstallTypes(OiscsInstallComponent oComponent)
   {
      OiscsDependencies oDeps = oComponent.getDependencies(true);
      if (oDeps != null)
      {
         oDeps.deleteTextDepModes();
      }
   }

   /**
    * Builds a table that maps each dependee's section name in the .dep file to its path info. A
    * null list gives an empty table. Problems in a dependee are logged rather than thrown, and the
    * caller checks the error counter afterwards.
    */
   private static Hashtable resolveCompatibleDependees(OiscsInstallComponent oComponent,
                                            Hashtable oAllSections, Hashtable oAllSysData,
                                              Vector vDependees)
                                   throws OiscuFatalException
   {
      if (vDependees == null)
      {
         return new Hashtable(1);
      }
      int nDeps = vDependees.size();
      Vector vDepInfo = new Vector(nDeps);
      for (int i=0; i < nDeps; i++)
      {
         // Each listed name must have a section of its own. A missing section is logged and that
         // dependee is skipped.
         String sIntName = (String) vDependees.elementAt(i);
         Hashtable oDependee = (Hashtable) oAllSections.get(sIntName);
         if (oDependee != null)
         {
            OiiiCompInstallID oID = null;
            String sCompIntName = null;
            String sVersion = null;
            Vector vPlats = null;
            // Name, Version and Platforms are mandatory. Each missing or invalid value is logged
            // on its own, so a single dependee can add several errors.
            OiscxTextINIValue oVal = (OiscxTextINIValue) oDependee.get("Name");
            if (oVal != null)
            {
               try
               {
                  sCompIntName = (String) oVal.getValue();
                  OiscsInstallUnit.validateInternalName(sCompIntName);
               }
               catch (OiscuTextException oText)
               {
                  String asElems[] = { sCompIntName };
                  logErr("S_TEXT_DEPENDEE_NOT_VALID", asElems, 0, true);
               }
            }
            else
            {
               String asElems[] = { "Name", sIntName };
               logErr("S_TEXT_MISSING_MANDATORY_FIELD_2", asElems, 0, true);
            }

            oVal = (OiscxTextINIValue) oDependee.get("Version");
            if (oVal != null)
            {
               sVersion = (String) oVal.getValue();
               if (!OiiiVersion.validate(sVersion))
               {
                  String asElems[] = { sVersion, sCompIntName };
                  logErr("S_TEXT_DEPENDEE_VERSION_NOT_VALID", asElems, 0, true);
               }
            }
            else
            {
               String asElems[] = { "Version", sIntName };
               logErr("S_TEXT_MISSING_MANDATORY_FIELD_2", asElems, 0, true);
            }

            oVal = (OiscxTextINIValue) oDependee.get("Platforms");
            if (oVal != null)
            {
               try
               {
                  vPlats = getPlatformsFromPlatString(oVal, null);
               }
               catch (OiscuTextException oText)
               {
                  String asElems[] = { String.valueOf(oVal.getLineNumber()), sIntName };
                  logErr("S_TEXT_DEPENDEE_PLATFORMS_NOT_VALID", asElems, 0, true);
               }
            }
            else
            {
               String asElems[] = { "Platforms", sIntName };
               logErr("S_TEXT_MISSING_MANDATORY_FIELD_2", asElems, 0, true);
            }

            if (checkErrors(s_aiFdbk) != -1)
            {
               // An ID is built only when all three values were read. If any is null, oID stays
               // null and the dependee is not added.
               if ((sCompIntName != null) && (vPlats != null) && (sVersion != null))
                  oID = new OiiiCompInstallID(sCompIntName, new OiiiVersion(sVersion), vPlats, new OiiiVersion("0"), 
                     1, 0, 0);
               // Only .prp and .jar locations are kept; anything else falls back to "."
               oVal = (OiscxTextINIValue) oDependee.get("Location");
               // The location defaults to ".". Only a path ending in .prp or .jar, in any case, is
               // kept. For example, "lib/a.JAR" is kept, but "lib/a.zip" becomes ".".
               String slocation = "."; 
               if(oVal != null)
               {
            	   slocation = (String) oVal.getValue();
            	   if(slocation != null)
            	   {
            		  if(!(slocation.toLowerCase().endsWith(".prp") || slocation.toLowerCase().endsWith(".jar")))
            			  slocation = ".";
            	   }
               }
               if (oID != null)
               {
                  Hashtable oDepVarsTable = null;
                  oVal = (OiscxTextINIValue) oDependee.get("VariableAssociation");
                  if (oVal != null)
                  {
                     Object oDepVars = oVal.getValue();
                     // A Hashtable is used as it stands and an empty list counts as an empty
                     // table. A non-empty list is logged as invalid, and the dependee is still
                     // added with a null association table.
                     if (oDepVars instanceof Hashtable)
                     {
                        oDepVarsTable = (Hashtable) oDepVars;
                     }
                     else if (oDepVars instanceof Vector)
                     {
                        Vector vDepVars = (Vector) oDepVars;
                        if (vDepVars.size() == 0)
                        {
                           oDepVarsTable = new Hashtable(1);
                        }
                        else
                        {
                           String asElems [] = { sIntName };
                           logErr("S_TEXT_VARASSOC_FORMAT_INVALID", asElems, 0, true);
                        }
                     }
                  }
                  OiscsComponentPathInfo oDepInfo = new OiscsComponentPathInfo(sCompIntName, slocation, oID);
                  oDepInfo.setDepIntName(sIntName);
                  {
                     // Initialize dep variables association
                     Vector vOutErrors = new Vector(2, 2);
                     // Errors from setting up the variable association are collected in vOutErrors
                     // and logged together. They do not stop the dependee from being added.
                     oDepInfo.setupDepVarAssoc(oDepVarsTable, vOutErrors, oComponent);
                     if (vOutErrors.size() > 0)
                     {
                        logErr(vOutErrors);
                     }
                  }
                  
                  OiiiCompInstallID oCompID;
                  // For a patch, the dependee is checked against the base component's ID.
                  if (oComponent.isPatch())
                  {
                     oCompID = ((OiscsPatch) oComponent).getBaseID();
                  }
                  else
                  {
                     oCompID = oComponent.getID();
                  }
                  // A dependee that isOKToAddDependee rejects against the ones already accepted is
                  // logged and left out. The order of the list therefore matters.
                  if (!isOKToAddDependee(oCompID, vDepInfo, oDepInfo))
                  {
                     String asElems[] = { sIntName };
                     logErr("S_TEXT_INCORRECT_DEPENDEE", asElems, 0, true);
                  }
                  else
                  {
                     vDepInfo.addElement(oDepInfo);
                  }
               }
            } // Dependee information not set if errors
         } // End if of processing this dep
         else
         {
            String asErrElems [] = { sIntName };
            logErr("S_TEXT_MISSING_DEPENDEE_SECTION", asErrElems, 0, true);
         }
      }
      // Entries are keyed by section name, so if the same name is accepted twice, the later entry
      // overwrites the earlier one.
      nDeps = vDepInfo.size();
      Hashtable oDepInfoTable = new Hashtable(nDeps+1);
      for (int i=0; i < nDeps; i++)
      {
         OiscsComponentPathInfo odep = (OiscsComponentPathInfo) vDepInfo.elementAt(i);
         String sIntName = odep.getDepInternalName();
         oDepInfoTable.put(sIntName, odep);
      }
      return oDepInfoTable;
   }
}
