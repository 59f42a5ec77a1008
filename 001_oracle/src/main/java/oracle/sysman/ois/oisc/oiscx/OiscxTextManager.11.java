package oracle.sysman.ois.oisc.oiscx;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

public class OiscxTextManager extends OiscxTextManagerBase
  {
  /**
   * One parser is shared by all instances and static methods; initDataDefnParser points it at the
   * file to read.
   */
  private static OiscxTextDataDefnParser  s_oDataDefnParser = null;
  private static OiscgIMessageListener s_oMessageListener = null;

  /**
   * Static, so every instance and the static patch-set reader share this feedback array, which
   * checkErrors reads.
   */
  private static int                s_aiFdbk[] = { 0, 0, 0 };
  /**
   * Begin line of the FILEMAP section; 0 means there is none.
   */
  private transient int          m_iTextFileMapFilesLine = 0;


  private void updateFilesinFileGroups(OiscsInstallComponent  p_oCompMsg,
                                       OiscsFileMap           p_oFileMap,
                                       OiscsFileGroup         p_oGrpMsg
                                      )
    throws OiscuCannotAddException,
           OiscuTextException,
           OiscmAbortException,
           OiscuFatalException
  {
    if (checkForExistingFiles(1, m_sTextFile))
    {
      try
      {
        // A missing file is not reported here; the method carries on after checkForExistingFiles
        // has passed.
        initDataDefnParser(m_sTextFile);
      }
      catch (FileNotFoundException e)
      {
      }
      Hashtable   oFileData;
      boolean     bFileGrpFile = false;
      Vector      oFileGrpFile;
      Vector      oFileGroupFilesSection = null;            //vector containing the lines from some FILES section (with header)
      String      sGrpname = p_oGrpMsg.getName();         //name of the filegroup
      // Start from the group's own section if an earlier call already recorded its line, else from
      // the FILEMAP begin line and scan forward.
      int         ilineNoToSkipTo = m_iTextFileMapFilesLine;   //skip to FILEMAP section begin line
      if (m_oAllFiles.containsKey(sGrpname))
      {
        Integer lineNo = (Integer) m_oAllFiles.get(sGrpname);
        ilineNoToSkipTo = lineNo.intValue();
      }
      if (ilineNoToSkipTo == 0) //no filemap section, so all files in filegroups must be included throughout
        return;
      try
      {
        skipLines(ilineNoToSkipTo - 1); // skip to start of files section
      }
      catch (IOException e)
      {
        ilineNoToSkipTo--; // skipLines() counts absolute lines from the start of the file; start of file is line 1 not line 0
        String[]  asElems = { String.valueOf(ilineNoToSkipTo), m_sTextFile };

        logErr("S_TEXT_ERROR_IN_SKIP_TO_LINE", asElems, 0, true);
        throw new OiscuFatalException("S_TEXT_ERROR_IN_SKIP_TO_LINE", asElems);
      }
      // Detail checking is turned off before reading FILES sections.
      s_oDataDefnParser.setCheckDetail(false);
      try
      {
        // Scans section after section from the skip point until one named "<group>.files" matches
        // the group, ignoring case. A ParseException rated 0 by checkParseError leaves the flag
        // false, so the group only gets the S_TEXT_FILES_NOT_SPECIFIED warning below.
        while (!bFileGrpFile)
        {
          oFileData = new Hashtable();
          // Each call reads one whole section; after the loop this holds the matching group's
          // entries, one Vector per file line.
          oFileGroupFilesSection = s_oDataDefnParser.getFileGroupFilesSection(null, oFileData, true, s_oMessageListener, s_aiFdbk, null);     //from  next_line get to end-of-section
          String  sSectionName = (String) oFileData.get("SYS_SECTION_NAME");

          // For example, "grp.files" yields the group name "grp".
          int   i = sSectionName.indexOf(".files");
          if (i == -1 || !sSectionName.endsWith(".files"))
          {
            String[]  asElems = { ((Integer) oFileData.get("SYS_SECTION_BEGINLINE")).toString(), sSectionName };

            logErr("S_TEXT_ERROR_NOT_FILE_SECTION", asElems, 0, true);
            throw new OiscuFatalException("S_TEXT_ERROR_NOT_FILE_SECTION", asElems);
          }
          else
            sSectionName = sSectionName.substring(0, i);
          //record the begin line of the section if it is not known yet

          if (!m_oAllFiles.containsKey(sSectionName))
          {
            Integer   iLineNo = (Integer) oFileData.get("SYS_SECTION_BEGINLINE");

            m_oAllFiles.put(sSectionName, iLineNo);
          }
          if (sSectionName.equalsIgnoreCase(sGrpname))
          {
            bFileGrpFile = true;
          }
        }
      }
      catch (ParseException e)
      {
        if (checkParseError(e) != 0)
        {
          // The skip count is passed with the error so the message can place the failing line.
          String  sSubstitute = constructParseErrorMessage(m_sTextFile, "FILEMAP", e, (ilineNoToSkipTo - 1));
          String[]  asElems = { sSubstitute };

          logErr("S_TEXT_ERROR_IN_FILEGROUP_FILESEC_FORMAT", asElems, 0, true);
          throw new OiscuFatalException("S_TEXT_ERROR_IN_FILEGROUP_FILESEC_FORMAT", asElems);
        }
      }
      catch (TokenMgrError e)
      {
        String  sSubstitute = constructTokenMgrErrorMessage(m_sTextFile, "FILEMAP", e, (ilineNoToSkipTo - 1));
        String  asElems[] = { sSubstitute };

        logErr("S_TEXT_ERROR_IN_FILEGROUP_FILESEC_FORMAT", asElems, 0, true);
        throw new OiscuFatalException("S_TEXT_ERROR_IN_FILEGROUP_FILESEC_FORMAT", asElems);
      }
      if (bFileGrpFile)
      {
        if (p_oCompMsg != null)
        {
          // Without a file map or a parsed section, no files are added.
          if (p_oFileMap == null || oFileGroupFilesSection == null)
            return;
          int   vVSize = oFileGroupFilesSection.size();
          for (int i = 0; i < vVSize; i++)
          {
            oFileGrpFile = (Vector) oFileGroupFilesSection.elementAt(i);
            getFileFromText(p_oCompMsg, p_oFileMap, p_oGrpMsg, oFileGrpFile);
          }
        }
      }
      else
      {
        String  asElems[] = { sGrpname };

        logErr("S_TEXT_FILES_NOT_SPECIFIED", asElems, 1, true);
      }
    }
  }  // end updateFilesinFileGroups()

  private OiscsFile getFileFromText(OiscsInstallComponent  p_oCompMsg,
                                    OiscsFileMap           p_oFileMap,
                                    OiscsFileGroup         p_oGrpMsg,
                                    Vector                 p_oFileInfo
                                   )
    throws OiscuCannotAddException,
           OiscuTextException
  {
    OiscsFile oNewFile = null;

    if (p_oFileMap == null || p_oFileInfo == null || p_oCompMsg == null)
      return null;
    OiscxAsciiFileMapEntry  oFileMapEntry = new OiscxAsciiFileMapEntry();
    int                     sizeFileVec = 0;
    String                  sVecEntry;

    sizeFileVec = p_oFileInfo.size();

    // Only two shapes are accepted: 5 fields for a file (src, dest, stage, languages, platforms)
    // or 7 for a directory (adds recurse and filters). Any other count is fatal for this entry.
    if (sizeFileVec == 5 || sizeFileVec == 7)
    {}
    else
    {
      String[]  asElems = { p_oGrpMsg.getName() + ".files" };

      logErr("S_TEXT_ERROR_IN_FILE_FORMAT", asElems, 0, true);
      throw new OiscuTextException("S_TEXT_ERROR_IN_FILE_FORMAT", asElems);
    }
    sVecEntry = (String) p_oFileInfo.elementAt(0); // src
    sVecEntry = OiscuHelper.stripQuotes(sVecEntry);
    oFileMapEntry.setSrc(sVecEntry);

    sVecEntry = (String) p_oFileInfo.elementAt(1); // dest
    sVecEntry = OiscuHelper.stripQuotes(sVecEntry);
    oFileMapEntry.setDest(sVecEntry);

    sVecEntry = (String) p_oFileInfo.elementAt(2); // stage
    sVecEntry = OiscuHelper.stripQuotes(sVecEntry);
    oFileMapEntry.setStageLoc(sVecEntry);

    sVecEntry = (String) p_oFileInfo.elementAt(3); //languages
    sVecEntry = OiscuHelper.stripBraces(sVecEntry);
    // Empty or "" leaves languages unset, NA takes the group's languages, anything else is read as
    // short names.
    if (sVecEntry.equals("") || sVecEntry.equals("\"\""))
    {}
    else if (sVecEntry.equalsIgnoreCase("NA"))
    {
      oFileMapEntry.setLanguage(p_oGrpMsg.getLanguages());
    }
    else
    {
      try
      {
        OiscuUniqueVector         vLang = OiscuHelper.getLanguagesfromShortNames(sVecEntry, p_oCompMsg);
        OiscuUniqueVector         vGrpLang = p_oGrpMsg.getLanguages();
        String[]  asElems = { p_oGrpMsg.getName(), oFileMapEntry.getSrc() };

        // Languages outside the group's set only warn; the file still gets them.
        if (vLang != null && vGrpLang != null)
          if (!OiscuHelper.containsLanguages(vGrpLang, vLang))
          {
            logErr("S_TEXT_FILE_LANG_NOT_IN_FILEGROUP", asElems, 1, true);
          }
        if (vLang != null)
          oFileMapEntry.setLanguage(vLang);
      }
      catch (OiscuParseException e)
      {
        logErr(e);
        String   asElems[] = { p_oGrpMsg.getName(), oFileMapEntry.getSrc() };

        logErr("S_TEXT_CANNOT_ADD_FILE_TO_FILEGROUP", asElems, 0, true);
        throw new OiscuTextException("S_TEXT_CANNOT_ADD_FILE_TO_FILEGROUP", asElems);
      }
    }

    sVecEntry = (String) p_oFileInfo.elementAt(4); //platforms
    sVecEntry = OiscuHelper.stripBraces(sVecEntry);
    if (sVecEntry.equals("") || sVecEntry.equals("\"\""))
    {}
    else if (sVecEntry.equalsIgnoreCase("NA"))
    {
      oFileMapEntry.setPlatforms(p_oGrpMsg.getPlatformsVector());
    }
    else
    {
      try
      {
        Vector  vPlats = null;

        //check if plats mentioned are a subset of the plats for the group
        sVecEntry = OiscuHelper.stripQuotes(sVecEntry);
        sVecEntry = OiscuHelper.stripBraces(sVecEntry);
        // COMPONENT_PLATFORMS means all platforms of the owning component; other values are
        // platform short names.
        if (sVecEntry.equalsIgnoreCase("COMPONENT_PLATFORMS"))
        {
          vPlats = OiscuHelper.intArrtoVector(p_oCompMsg.getPlatforms());
        }
        else
        {
          vPlats = OiscuHelper.getPlatformsfromShortNames(sVecEntry);
        }
        Vector  vGrpPlat = p_oGrpMsg.getPlatformsVector().toVector();
        String[]  asElems = { p_oGrpMsg.getName(), oFileMapEntry.getSrc() };

        // As with languages, platforms outside the group's set only warn and are still applied.
        if (vPlats != null && vGrpPlat != null)
          if (!OiscuHelper.containsPlatforms(vGrpPlat, vPlats))
          {
            logErr("S_TEXT_FILE_PLAT_NOT_IN_FILEGROUP", asElems, 1, true);
          }
        oFileMapEntry.setPlatforms(OiscuHelper.toUniqueVector(vPlats));
      }
      catch (OiscuTextException e)
      {
        logErr(e);
        String[]  asElems = { p_oGrpMsg.getName(), oFileMapEntry.getSrc() };

        logErr("S_TEXT_CANNOT_ADD_FILE_TO_FILEGROUP", asElems, 0, true);
        throw new OiscuTextException("S_TEXT_CANNOT_ADD_FILE_TO_FILEGROUP", asElems);
      }
    }
    if (sizeFileVec == 7) // directory entry with recurse value and filters
    {
      oFileMapEntry.setDirEntry(true);

      sVecEntry = (String) p_oFileInfo.elementAt(5);
      sVecEntry = OiscuHelper.stripQuotes(sVecEntry);
      // Exact, case-sensitive match; recurse is not inherited from the group.
      if (sVecEntry.equals("RECURSE") || sVecEntry.equals("NORECURSE"))
        oFileMapEntry.setRecurse(sVecEntry);
      else
      {
        String  asElems[] = { p_oGrpMsg.getName(), oFileMapEntry.getSrc() };

        logErr("S_TEXT_FILE_INVALID_RECURSE_VALUE", asElems, 0, true);
        throw new OiscuTextException("S_TEXT_FILE_INVALID_RECURSE_VALUE", asElems);
      }
      sVecEntry = (String) p_oFileInfo.elementAt(6);
      try
      {
        oFileMapEntry.setFilters(OiscuHelper.getFiltersFromString(sVecEntry, p_oGrpMsg.getName(), oFileMapEntry.getSrc(), true));
      }
      catch (OiscuTextException e)
      {
        // A bad filter string is not fatal: it is logged as a warning and replaced by "*".
        String[]  asElems = { p_oGrpMsg.getName(), oFileMapEntry.getSrc() };

        logErr("S_TEXT_FILE_INVALID_FILTER_FORMAT", asElems, 1, true);
        sVecEntry = "*";
        oFileMapEntry.setFilters(OiscuHelper.getFiltersFromString(sVecEntry, p_oGrpMsg.getName(), oFileMapEntry.getSrc(), true));
      }
      oNewFile = new OiscsFile(oFileMapEntry.getSrc(), oFileMapEntry.getDest(), oFileMapEntry.getPlatforms(), oFileMapEntry.getLanguages(), oFileMapEntry.isRecursed(), oFileMapEntry.getFilters());
    }

    // The size check above guarantees exactly one of the two constructors ran, so oNewFile is
    // never null below.
    if (sizeFileVec == 5) // normal file
    {
      oFileMapEntry.setDirEntry(false);
      oNewFile = new OiscsFile(oFileMapEntry.getSrc(), oFileMapEntry.getDest(), oFileMapEntry.getPlatforms(), oFileMapEntry.getLanguages());
    }
    // Each file keeps a reference to the group that owns it.
    oNewFile.setBackRef(p_oGrpMsg);
    // An empty source is logged but does not stop the file being added to the group.
    if (oFileMapEntry.getSrc().length() == 0)
    {
      String[]  asElems = { p_oGrpMsg.getName() };

      logErr("S_TEXT_ERROR_FILE_SOURCE_EMPTY", asElems, 2, true);
    }
    // Empty, "", NA or "-" all mean no staging location given, so the default is used after a
    // warning.
    if ((oFileMapEntry.getStageLoc() == null) || (oFileMapEntry.getStageLoc().equals("")) || (oFileMapEntry.getStageLoc().equals("\"\"")) ||
        (oFileMapEntry.getStageLoc().equalsIgnoreCase("NA")) || (oFileMapEntry.getStageLoc().equalsIgnoreCase("-")))
    {
      String  asElems[] = { oFileMapEntry.getSrc() };

      logErr("S_TEXT_WARNING_FILE_STAGE_EMPTY", asElems, 1, true);
      oNewFile.setDefaultStageLocation();
    }
    else
    {
      oNewFile.setStageLocation(oFileMapEntry.getStageLoc(), true);
    }
    // Independence flags always follow the owning group.
    oNewFile.setLanguageIndependent(p_oGrpMsg.isLanguageIndependent());
    oNewFile.setPlatformIndependent(p_oGrpMsg.isPlatformIndependent());
    try
    {
      // Add failures are rethrown with the group and source in the message.
      p_oGrpMsg.addFile(oNewFile);
    }
    catch (OiscuCannotAddException e)
    {
      String[]  asElems = { p_oGrpMsg.getName(), oFileMapEntry.getSrc() };

      logErr("S_TEXT_CANNOT_ADD_FILE_TO_FILEGROUP", asElems, 0, true);
      throw new OiscuCannotAddException("S_TEXT_CANNOT_ADD_FILE_TO_FILEGROUP", asElems);
    }
    return oNewFile;
  }

  public static void getPatchesForPatchSet(OiscsPatchset p_oPatchSet)
                                    throws OiscmAbortException,
                                           OiscuFatalException
  {
    String      sTextFile = p_oPatchSet.getTextLocation();

    try
    {
      OiscxTextManager.initDataDefnParser(sTextFile + ".prp");
    }
    catch (FileNotFoundException e)
    {
      String  asElems[] = { sTextFile + ".prp" };

      logErr("S_TEXT_FILE_NOT_FOUND", asElems, 0, true);
      throw new OiscuFatalException("S_TEXT_FILE_NOT_FOUND", asElems);
    }
    Vector      vPatches = new Vector(10, 1);

    try
    {
      Hashtable   oPatchSection = new Hashtable();
      Hashtable   oSysData = new Hashtable();
      OiscxTextINIValue oVal;

      s_oDataDefnParser.setCheckDetail(false);
      Hashtable   oAllSections = new Hashtable();
      Hashtable   oAllSysData = new Hashtable();

      try
      {
        // The PATCHES section is read first; its mandatory "patches" value names the sections that
        // may follow. A missing section or field is logged, and checkErrors then decides whether
        // to stop.
        oPatchSection = skipSections("PATCHES");            //skipped sections are not added to allsections
        if (oPatchSection == null)
      {
        String[] asElems = { "PATCHES" };

        logErr("S_TEXT_MISSING_SECTION", asElems, 0, true);
      }
      else
      {
        oVal = (OiscxTextINIValue) oPatchSection.get("patches"); // Mandatory field
        if (oVal != null)
          vPatches = (Vector) oVal.getValue();
        else
        {
          String[] asElems = { "patches" };

          logErr("S_TEXT_MISSING_MANDATORY_FIELD_1", asElems, 0, true);
        }
        //since destination_location_variables is not mandatory, no need to check for its presence
        if (checkErrors(s_aiFdbk) == -1)
          return;
      }
        if (checkErrors(s_aiFdbk) == -1)
          return;
        // This loop has no exit of its own: it ends only when the parser throws, and a
        // ParseException that checkParseError rates 0 counts as the normal end of input, so
        // resolution continues.
        while (true)
        {
          oPatchSection = new Hashtable(6);
          oSysData = new Hashtable(3);

          s_oDataDefnParser.getINISection(oPatchSection, oSysData, true, s_oMessageListener, s_aiFdbk, null);
          String      sSectionName = (String) oSysData.get("SYS_SECTION_NAME");
          // For a repeated section name the first copy wins and later ones only warn.
          if (oAllSections.containsKey(sSectionName))
          {
            String[]  asElems = { ((Integer) oSysData.get("SYS_SECTION_BEGINLINE")).toString(), sSectionName };

            logErr("S_TEXT_DUPLICATE_SECTION_NAME_AT_LINE", asElems, 1, true);
          }
          else if (vPatches.contains(sSectionName) || sSectionName.equals("DESTINATION_LOCATION_VARIABLES"))
          {
            oAllSections.put(sSectionName, oPatchSection);
            oAllSysData.put(sSectionName, oSysData);
          }
          else
          {
            String[] asElems = {sSectionName};
            logErr("S_TEXT_UNEXPECTED_SECTION", asElems, 1, true);
          }
        }
      }
      catch (ParseException e)
      {
        if ( checkParseError(e) != 0)
        {
          String  sSubstitute = constructParseErrorMessage(".prp", "PATCHES in PATCHSET", e);
          String  asElems[] = { sSubstitute };

          logErr("S_TEXT_CMP_PARSE_ERR", asElems, 0, true);
          return;
        }
      }
      catch (TokenMgrError e)
      {
        String  sSubstitute = constructTokenMgrErrorMessage(".prp", "PATCHES in PATCHSET", e);
        String  asElems[] = { sSubstitute };

        logErr("S_TEXT_CMP_PARSE_ERR", asElems, 0, true);
        return;
      }
      catch (OiscuParseException e)
      {
        // A parse exception from the helpers is only traced; processing goes on with the sections
        // gathered so far.
        OiscuDebug.print(OisrbResourceLoader.getString("S_CAUGHT_EXCEPTION") + e.getMessage());
      }
      if (checkErrors(s_aiFdbk) == -1)
        return;
      // Collects resolved patch info objects without duplicates.
      OiscuUniqueVector vPatchInfoObjects = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsPatchInfo"); 
      resolvePatches(p_oPatchSet, vPatches, vPatchInfoObjects, oAllSections,  oAllSysData);
      if (checkErrors(s_aiFdbk) == -1)
        return;
      p_oPatchSet.updatePatches(oAllSections, vPatchInfoObjects);
    }
    catch ( ClassCastException e)
    {
      String[]  asElems = { "PATCHES", sTextFile + ".prp" };

      logErr("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems, 0, true);
      throw new OiscuFatalException("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems);
    }
  }

  private static void resolvePatches(OiscsPatchset          p_oPatch,
                                     Vector                 p_vPatches, 
                                     OiscuUniqueVector      p_oPatchVector,
                                     Hashtable              p_oAllSections,      // Hashtable of Hashtable
                                     Hashtable              p_oAllSysData        // Hashtable of Hashtable
                                    )
  {
    // A null list resolves nothing.
    if (p_vPatches != null)
    {
      int   nPatches = p_vPatches.size();

      for (int i = 0; i < nPatches; i++)
      {
        String      sPatch = (String) p_vPatches.elementAt(i);
        // Sections are resolved in the order listed in "patches". A listed name with no section is
        // logged and skipped, so later patches are still resolved.
        Hashtable   oPatchSection = (Hashtable) p_oAllSections.get(sPatch);

        if (oPatchSection == null)
        {
          String  asElems[] = { sPatch };

          logErr("S_TEXT_MISSING_SECTION", asElems, 0, true);
        }
        else
          resolvePatch(sPatch, oPatchSection, p_oAllSysData, p_oPatchVector);
      }
    }
  }

  private transient Hashtable              m_oAllFiles = null;           // line # at which the .files section of each file group begins
  private transient String                 m_sTextFile = "";
} // end OiscxTextManager
