package oracle.sysman.ois.oisc.oiscx;
import java.util.Hashtable;
import java.util.Vector;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * Parses file group sections from the text file into an OiscsFileMap and loads the files of groups
 * that were marked as coming from text.
 */
public class OiscxTextManager extends OiscxTextManagerBase
{
  // -----------------------------------------------------
  // Member Variables
  // -----------------------------------------------------
  private static int[] s_aiFdbk                    = {0, 0, 0};
  /**
   * Used only in log and error messages to name the text file. It is transient, so it is not
   * serialized.
   */
  private transient String m_sTextFile             = "";


  // =======================================================
  // File group resolution
  // =======================================================

  private boolean resolveFileGroups(OiscsInstallComponent oComp, OiscsFileMap oFileMap, Hashtable oAllSections, Hashtable oAllSysData, Vector vFileGrps,
                            boolean bImportFilemap) throws OiscuFatalException, OiscuTextException, OiscuCannotAddException, OiscuParseException
  {
    // The group count is taken once, so the loop covers only the names present at entry.
    int                nFileGrps = vFileGrps.size();

    for (int i = 0; i < nFileGrps; i++)
    {
      String     sFileGroup = (String)vFileGrps.elementAt(i);
      // The section may be absent. In that case no attributes are applied, but the group is still
      // found or created.
      Hashtable  oFileGrp   = (Hashtable)(oAllSections.get(sFileGroup));
      OiscsFileGroup oFileGroup = null;

      try {
        // An existing group with this name is reused. Otherwise a new group is created, linked
        // back to the map, and registered before being renamed.
        oFileGroup = oFileMap.findGroup(sFileGroup);
      }
      catch (OiscuNoSuchObjectException excp) {
        oFileGroup = new OiscsFileGroup("f_gp_1_kkk");
        oFileGroup.setBackRef(oFileMap);
        oFileMap.addGroup(oFileGroup);
        // If renaming is refused, the exception is ignored and the group keeps the name it was
        // created with.
        try {
          oFileGroup.setName(sFileGroup);
        }
        catch (OiscuCantModifyObjectExcpn e) { /* do nothing */ }
      }

      if (oFileGrp != null)
      {
        OiscuUniqueVector vLang             = null;
        boolean           bFilesComAllPlat  = true;
        boolean           bFilesComAllLang  = true;
        boolean           bUnarchive        = false;
        String            sUnarchLoc        = null;

        //
        // Handle the <platforms> field
        //
        OiscxTextINIValue oVal = (OiscxTextINIValue)oFileGrp.get("Platforms");
        if (oVal != null)
        {
          Vector vPlats = null;
          Object oPlatValue = oVal.getValue();

          if (oPlatValue instanceof Vector)
          {
            Vector vVPlats = (Vector)oPlatValue;
            int size = vVPlats.size();
            String sPlat = "";

            if (size > 0)
            {
              sPlat = (String)vVPlats.elementAt(0);

              if (sPlat.equalsIgnoreCase("COMPONENT_PLATFORMS"))
              {
                oFileGroup.setGenericPlatforms(true);
                oFileGroup.setPlatforms((int[])oComp.getPlatforms().clone());
              }
              else if (sPlat.equalsIgnoreCase("ALL_PLATFORMS"))
              {
                oFileGroup.setGenericPlatforms(true);
                oFileGroup.setPlatforms((int[])oComp.getPlatforms().clone());

                String[] asElems = { String.valueOf(oVal.getLineNumber()),
                                     oFileGroup.getName() };
                logErr("S_TEXT_ALL_PLATFORMS_INVALID", asElems, 1, true);
              }
              else
              {
                oFileGroup.setGenericPlatforms(false);

                try
                {
                  Vector vCompPlat = OiscuHelper.intArrtoVector(oComp.getPlatforms());
                  Vector vGrpPlats = OiscuHelper.getPlatformsfromShortNames(vVPlats);

                  // The subset check only warns when both sides are known. The group platforms are
                  // stored even when they are not all component platforms.
                  if ((vCompPlat != null) && (vGrpPlats != null) &&
                       !OiscuHelper.containsPlatforms(vCompPlat, vGrpPlats))
                  {
                    // Plat in FG not a sub-set of the Comp plat
                    String[] asElems = { oFileGroup.getName(), oComp.getName() };
                    logErr("S_TEXT_FILEGROUP_PLAT_NOT_IN_COMP", asElems, 1, true);
                  }

                  oFileGroup.setPlatforms(OiscuHelper.vectorToIntArr(vGrpPlats));
                  vCompPlat = null;
                }
                catch (OiscuTextException e)
                {
                  String[] asElems = { String.valueOf(oVal.getLineNumber()), oFileGroup.getName() };
                  logErr("S_TEXT_FILEGROUP_PLATFORMS_INVALID", asElems, 0, true);
                  throw new OiscuFatalException("S_TEXT_FILEGROUP_PLATFORMS_INVALID", asElems);
                }
              }
            }
            else
            {
              // An empty platform list clears the group's platforms and marks it non-generic.
              oFileGroup.setGenericPlatforms(false);
              int[] iPlat = null;
              oFileGroup.setPlatforms(iPlat);
            }
          }
          else if (oPlatValue instanceof String)
          {
            String sPlat = (String)oPlatValue;

            if (sPlat.equalsIgnoreCase("COMPONENT_PLATFORMS"))
            {
              oFileGroup.setGenericPlatforms(true);
              oFileGroup.setPlatforms((int[])oComp.getPlatforms().clone());
            }
            else if (sPlat.equalsIgnoreCase("ALL_PLATFORMS"))
            {
              oFileGroup.setGenericPlatforms(true);
              oFileGroup.setPlatforms((int[])oComp.getPlatforms().clone());

              String[] asElems = { String.valueOf(oVal.getLineNumber()),
                                   oFileGroup.getName() };
              logErr("S_TEXT_ALL_PLATFORMS_INVALID", asElems, 1, true);
            }
            else
            {
              // a single platform only; a list must not come as one string
              if (sPlat.indexOf(',') != -1)
              {
                String[] asElems = { String.valueOf(oVal.getLineNumber()),
                                     oFileGroup.getName() };
                logErr("S_TEXT_FILEGROUP_PLATFORMS_INVALID", asElems, 0, true);
                throw new OiscuFatalException("S_TEXT_FILEGROUP_PLATFORMS_INVALID", asElems);
              }

              oFileGroup.setGenericPlatforms(false);

              try
              {
                Vector vCompPlat = OiscuHelper.intArrtoVector(oComp.getPlatforms());
                Vector vGrpPlats = OiscuHelper.getPlatformsfromShortNames(sPlat);

                if ((vCompPlat != null) && (vGrpPlats != null) &&
                     !OiscuHelper.containsPlatforms(vCompPlat, vGrpPlats))
                {
                  // Plat in FG not a sub-set of the Comp plat
                  String[] asElems = { oFileGroup.getName(), oComp.getName() };
                  logErr("S_TEXT_FILEGROUP_PLAT_NOT_IN_COMP", asElems, 1, true);
                }

                oFileGroup.setPlatforms(OiscuHelper.vectorToIntArr(vGrpPlats));
                vCompPlat = null;
              }
              catch (OiscuTextException e)
              {
                String[] asElems = { String.valueOf(oVal.getLineNumber()), oFileGroup.getName() };
                logErr("S_TEXT_FILEGROUP_PLATFORMS_INVALID", asElems, 0, true);
                throw new OiscuFatalException("S_TEXT_FILEGROUP_PLATFORMS_INVALID", asElems);
              }
            }
          }
          else
          {
            // Invalid
            String[] asElems = { String.valueOf(oVal.getLineNumber()), oFileGroup.getName() };
            logErr("S_TEXT_FILEGROUP_PLATFORMS_INVALID", asElems, 0, true);
            throw new OiscuFatalException("S_TEXT_FILEGROUP_PLATFORMS_INVALID", asElems);
          }
        }
        else
        {
          // If <platforms> isn't specified, default to Comp platforms
          int[] vPlats = oComp.getPlatforms();
          if (vPlats != null)
          {
            oFileGroup.setGenericPlatforms(true);
            oFileGroup.setPlatforms((int[])vPlats.clone());
          }
        }

        //
        // Handle the <languages> field
        //
        oVal = (OiscxTextINIValue)oFileGrp.get("Languages");
        boolean bValNotSet = true;

        if (oVal != null)
        {
          bValNotSet = false;
          Object oLangVal = oVal.getValue();

          // A Languages key whose value is null is treated as if the key were absent and falls
          // through to the component default below.
          if (oLangVal != null)
          {
            if (oLangVal instanceof Vector)
            {
              Vector vVLang = (Vector)oLangVal;

              int size = vVLang.size();
              String sLang = "";

              if (size > 0)
              {
                sLang = (String)vVLang.elementAt(0);

                if (sLang.equalsIgnoreCase("COMPONENT_LANGUAGES"))
                {
                  oFileGroup.setGenericLanguages(true);
                  oFileGroup.setLanguages((OiscuUniqueVector)oComp.getLanguages().clone());
                }
                else if (sLang.equalsIgnoreCase("ALL_LANGUAGES"))
                {
                  oFileGroup.setGenericLanguages(true);
                  oFileGroup.setLanguages((OiscuUniqueVector)oComp.getLanguages().clone());

                  String[] asElems = { String.valueOf(oVal.getLineNumber()),
                                       oFileGroup.getName() };
                  logErr("S_TEXT_ALL_LANGUAGES_INVALID", asElems, 1, true);
                }
                else
                {
                  oFileGroup.setGenericLanguages(false);

                  try
                  {
                    OiscuUniqueVector vCompLang = oComp.getLanguages();
                    OiscuUniqueVector vGrpLangs = OiscuHelper.getLanguagesfromShortNames(vVLang);
                    // As with platforms, a language set outside the component's set is only warned
                    // about and is still stored.
                    if ((vCompLang != null) && (vGrpLangs != null) &&
                        !OiscuHelper.containsLanguages(vCompLang, vGrpLangs))
                    {
                      // Lang in FG not a sub-set of the Comp languages
                      String[] asElems = { oFileGroup.getName(), oComp.getName() };
                      logErr("S_TEXT_FILEGROUP_LANG_NOT_IN_COMP", asElems, 1, true);
                    }
                    oFileGroup.setLanguages(vGrpLangs);
                    vCompLang = null;
                  }
                  catch (OiscuParseException e)
                  {
                    // Short-name parse failures are logged with the source line and rethrown as
                    // OiscuTextException, not as a fatal error.
                    logErr(e, oVal.getLineNumber());
                    throw new OiscuTextException(e);
                  }
                }
              }
              else
              {
                // assume file group is language neutral
                oFileGroup.setGenericLanguages(false);
                oFileGroup.setLanguages(null);
              }
            }
            else if (oLangVal instanceof String)
            {
              String slang = (String)oLangVal;

              if (slang.equalsIgnoreCase("COMPONENT_LANGUAGES"))
              {
                oFileGroup.setGenericLanguages(true);
                oFileGroup.setLanguages((OiscuUniqueVector)oComp.getLanguages().clone());
              }
              else if (slang.equalsIgnoreCase("ALL_LANGUAGES"))
              {
                oFileGroup.setGenericLanguages(true);
                oFileGroup.setLanguages((OiscuUniqueVector)oComp.getLanguages().clone());

                String[] asElems = { String.valueOf(oVal.getLineNumber()),
                                     oFileGroup.getName() };
                logErr("S_TEXT_ALL_LANGUAGES_INVALID", asElems, 1, true);
              }
              else
              {
                // a single language only; a list must not come as one string
                if (slang.indexOf(',') != -1)
                {
                  String[] asElems = { String.valueOf(oVal.getLineNumber()),
                                       oFileGroup.getName() };
                  logErr("S_TEXT_LANGUAGES_INVALID", asElems, 0, true);
                  throw new OiscuFatalException("S_TEXT_LANGUAGES_INVALID", asElems);
                }

                oFileGroup.setGenericLanguages(false);

                try
                {
                  OiscuUniqueVector vCompLang = oComp.getLanguages();
                  OiscuUniqueVector vGrpLangs = OiscuHelper.getLanguagesfromShortNames(slang, null);

                  if ((vCompLang != null) && (vGrpLangs != null) &&
                      !OiscuHelper.containsLanguages(vCompLang, vGrpLangs))
                  {
                    // Lang in FG not a sub-set of the Comp languages
                    String[] asElems = { oFileGroup.getName(), oComp.getName() };
                    logErr("S_TEXT_FILEGROUP_LANG_NOT_IN_COMP", asElems, 1, true);
                  }

                  oFileGroup.setLanguages(vGrpLangs);
                  vCompLang = null;
                }
                catch (OiscuParseException e)
                {
                  logErr(e, oVal.getLineNumber());
                  throw new OiscuTextException(e);
                }
              }
            }
            else // The value is neither a Vector or a String -- this shouldn't happen!!!
            {
              // Invalid
              String[] asElems = { String.valueOf(oVal.getLineNumber()), oFileGroup.getName() };
              logErr("S_TEXT_LANGUAGES_INVALID", asElems, 0, true);
              throw new OiscuFatalException("S_TEXT_LANGUAGES_INVALID", asElems);
            }
          }
          else
            bValNotSet = true;
        }

        // Reached when Languages is absent or null. The group then inherits the component
        // languages and is marked generic. If the component has no languages, nothing is set.
        if (bValNotSet)
        {
          OiscuUniqueVector vULangs = oComp.getLanguages();
          if (vULangs != null)
          {
            oFileGroup.setGenericLanguages(true);
            oFileGroup.setLanguages((OiscuUniqueVector)vULangs.clone());
          }
        }

        //
        // Handle the <Files_common_to_all_platforms> field
        //
        oVal = (OiscxTextINIValue)oFileGrp.get("Files_common_to_all_platforms");
        if (oVal != null)
        {
          String sFilesComAllPlat = (String)oVal.getValue();

          // Only "True" or "False", in any case, is accepted. Any other text is fatal. A list
          // value fails the String cast with a ClassCastException.
          if (sFilesComAllPlat.equalsIgnoreCase("False"))
          {
            bFilesComAllPlat = false;
          }
          else if (sFilesComAllPlat.equalsIgnoreCase("True"))
          {
            bFilesComAllPlat = true;
          }
          else  // ERROR: invalid value
          {
            String[] asElems = { String.valueOf(oVal.getLineNumber()), "Files_common_to_all_platforms",
                                 oFileGroup.getName() };
            logErr("S_TEXT_FIELD_INVALID", asElems, 0, true);
            throw new OiscuFatalException("S_TEXT_FIELD_INVALID", asElems);
          }

          oFileGroup.setPlatformIndependent(bFilesComAllPlat, true);
        }

        //
        // Handle the <Files_common_to_all_languages> field
        //
        oVal = (OiscxTextINIValue)oFileGrp.get("Files_common_to_all_languages");
        if (oVal != null)
        {
          String sFilesComAllLang = (String)oVal.getValue();

          if (sFilesComAllLang.equalsIgnoreCase("False"))
          {
            bFilesComAllLang = false;
          }
          else if (sFilesComAllLang.equalsIgnoreCase("True"))
          {
            bFilesComAllLang = true;
          }
          else  //ERROR: invalid value
          {
            String[] asElems = { String.valueOf(oVal.getLineNumber()), "Files_common_to_all_languages",
                                 oFileGroup.getName() };
            logErr("S_TEXT_FIELD_INVALID", asElems, 0, true);
            throw new OiscuFatalException("S_TEXT_FIELD_INVALID", asElems);
          }

          oFileGroup.setLanguageIndependent(bFilesComAllLang, true);
        }

        //
        // Handle the <Unarchive> field
        //
        oVal = (OiscxTextINIValue)oFileGrp.get("Unarchive");
        // Only "True" or "False", in any case, is accepted. Any other text is fatal.
        if (oVal != null)
        {
          String sUnarchive = (String)oVal.getValue();

          if (sUnarchive.equalsIgnoreCase("False"))
          {
            bUnarchive = true;
          }
          else if (sUnarchive.equalsIgnoreCase("True"))
          {
            bUnarchive = false;
          }
          else  // ERROR: invalid value
          {
            String[] asElems = { String.valueOf(oVal.getLineNumber()), "Unarchive",
                                 oFileGroup.getName() };
            logErr("S_TEXT_FIELD_INVALID", asElems, 0, true);
            throw new OiscuFatalException("S_TEXT_FIELD_INVALID", asElems);
          }

          oFileGroup.setArchived(bUnarchive, true);
        }

        //
        // Handle the <Unarchive_directory> field
        //
        oVal = (OiscxTextINIValue)oFileGrp.get("Unarchive_directory");
        if (oVal != null)
        {
          sUnarchLoc = (String)oVal.getValue();

          // "NA" or "-", in any case, means no explicit directory, so the group's own name becomes
          // the unarchive location.
          if ((sUnarchLoc.equalsIgnoreCase("NA")) || (sUnarchLoc.equalsIgnoreCase("-")))
          {
            sUnarchLoc = oFileGroup.getName();
          }
          else
          {
            // Both exception types from the format check end the parse with the same fatal
            // S_TEXT_FIELD_INVALID error. The text exception is logged at level 1 and the fatal
            // one at level 0 before the rethrow.
            try
            {
              OiscuHelper.isValidFileFormat(sUnarchLoc);
            }
            catch (OiscuTextException e)
            {
              // ERROR: Invalid location for <Unarchive_directory>
              OiscuDebug.log(e.getMessage());
              String[] asElems = { String.valueOf(oVal.getLineNumber()), "Unarchive_directory",
                                   oFileGroup.getName() };
              logErr("S_TEXT_FIELD_INVALID", asElems, 1, true);
              throw new OiscuFatalException("S_TEXT_FIELD_INVALID", asElems);
            }
            catch (OiscuFatalException e)
            {
              // ERROR: Invalid location for <Unarchive_directory>
              OiscuDebug.log(e.getMessage());
              String[] asElems = { String.valueOf(oVal.getLineNumber()), "Unarchive_directory",
                                   oFileGroup.getName() };
              logErr("S_TEXT_FIELD_INVALID", asElems, 0, true);
              throw new OiscuFatalException("S_TEXT_FIELD_INVALID", asElems);
            }
          }
          oFileGroup.setGroupLocation(sUnarchLoc);
        }
      } // ENDIF oFileGrp != null

      // The loaded-from-text flag is set even when the named section is missing from the text
      // file. It is skipped only when a filemap is being imported. getFiles fetches files only for
      // groups that carry this flag.
      if (!bImportFilemap)
      {
        // Mark this file group as being loaded from text
        // We set this only if we are not importing a filemap.
        oFileGroup.setLoadedFromText(true);
      }
    }

    // check and log the errors
    if (checkErrors(s_aiFdbk) == -1)
    {
      int nErrors = s_aiFdbk[0];
      OiscuDebug.log("Errors : " + nErrors);

      if (nErrors > 0)
      {
        throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERROR");
      }
    }

    // The method either returns true or throws, so callers never see false.
    return true;
  }


  // =======================================================
  // File/FG resolution
  // =======================================================

  public void getFiles(OiscsFileMap oFileMap, OiscsFileGroup oFileGroup)
         throws OiscuCannotAddException, OiscuTextException, OiscmAbortException,
                OiscuFatalException
  {


    // Clearing the log first means the checkErrors call below counts only errors raised during
    // this call.
    clearErrorLog();

    //
    // Parse the file group - this can throw an Exception
    //

    try
    {
      // Groups not loaded from text get no files here; only the error check below runs for them.
      if (oFileGroup.isLoadedFromText())
      {
        // Fetch the Component
        OiscsInstallComponent oComponent = oFileGroup.getComponent();
        try
        {
          // Log that we are now going to get the files
          String[] asElems = { oFileGroup.getName(), m_sTextFile };
          logErr("S_TEXT_LOADING_FILES", asElems, 2, true);

          // Every exception type this call throws is rethrown as OiscuFatalException. Abort and
          // fatal failures are first recorded as S_TEXT_CANNOT_ADD_FILE_TO_FILEGROUP.
          updateFilesinFileGroups(oComponent, oFileMap, oFileGroup);
        }
        catch (OiscuCannotAddException e)
        {
          OiscuDebug.log(e.getMessage());
          // ERROR: Cannot add file
          throw new OiscuFatalException(e);
        }
        catch (OiscuTextException e)
        {
          // ERROR: Cannot add file - text parse exception
          OiscuDebug.log(e.getMessage());
          throw new OiscuFatalException(e);
        }
        catch (OiscmAbortException e)
        {
          OiscuDebug.log(e.getMessage());
          // ERROR : Cannot add file to the file group
          String[] asElems = { oFileGroup.getName(), m_sTextFile };
          logErr("S_TEXT_CANNOT_ADD_FILE_TO_FILEGROUP", asElems, 0, true);
          throw new OiscuFatalException("S_TEXT_CANNOT_ADD_FILE_TO_FILEGROUP", asElems);
        }
        catch (OiscuFatalException e)
        {
          OiscuDebug.log(e.getMessage());
          // ERROR : Cannot add file to the file group
          String[] asElems = { oFileGroup.getName(), m_sTextFile };
          logErr("S_TEXT_CANNOT_ADD_FILE_TO_FILEGROUP", asElems, 0, true);
          throw new OiscuFatalException("S_TEXT_CANNOT_ADD_FILE_TO_FILEGROUP", asElems);
        }
      }

      // check and log the errors
      if (checkErrors(s_aiFdbk) == -1)
      {
        int nErrors = s_aiFdbk[0];
        OiscuDebug.log("Errors : " + nErrors);

        if (nErrors > 0)
        {
          // throw exception only if there are errors
          throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERROR");
        }
      }
    }
    catch (ClassCastException e)
    {
      String[] asElems = { "<FileGroup>.files", m_sTextFile };
      logErr("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems, 0, true);
      throw new OiscuFatalException("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems);
    }
    finally
    {
      //
      // Flush any resources not flushed in the event of an Exception
      //
      cleanup();
    }
  }




} // end oracle.sysman.ois.oisc.oiscx.OiscxTextManager
