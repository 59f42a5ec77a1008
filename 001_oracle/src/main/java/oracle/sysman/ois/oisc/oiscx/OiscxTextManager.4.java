package oracle.sysman.ois.oisc.oiscx;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscs.OiscsConstant;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchDependeeInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsPlatform;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuParserOps;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

public class OiscxTextManager extends OiscxTextManagerBase
{
    /** The reader that wraps the input for the data-definition parser to
        read from. */
    static private    LineNumberReader         s_oReader                   = null;

    /** The buffer size to be used for the Reader. */
    static private    int                      s_iBufSiz                   = 512;

    /**
     * One parser and one reader are shared by all instances through static fields. Each call to
     * initDataDefnParser rebinds them, so only one file can be parsed at a time.
     */
    private static    OiscxTextDataDefnParser  s_oDataDefnParser;
    private           OiscsInstallUnit         m_oTextInstallUnit;
    private static    OiscgIMessageListener    s_oMessageListener          = null;
    /** Error feedback array. Index 0 -> errors, 1 -> warnings. */
    private static    int []                   s_aiFdbk                    = {0, 0, 0};

    private void setCommonProperties(
            OiscsInstallUnit oInstallUnit,
            Hashtable oProps)
    {

        // NAME, VERSION and DESCRIPTION must all be keys in oProps. A missing key returns null,
        // and isSpecified then throws NullPointerException.
        OiscxTextINIValue oINIValue = (OiscxTextINIValue) oProps.get("NAME");
        if (oINIValue.isSpecified())
        {
            try
            {
                String s = (String) oINIValue.getValue();
                s = OiscuParserOps.trimQoutes(s);
                oInstallUnit.setName(s);
            }
            catch(OiscuTextException ex)
            {
                OiscuDebug.log(ex);
                logErr(ex);
            }
        }
        else
        {
            String[] asElems = new String[]
            { "Name" };
            // A missing mandatory field is logged as an error, not thrown, so the fields after it
            // are still set.
            logErr("S_TEXT_MISSING_MANDATORY_FIELD_1",asElems,
                   0, true);
        }

        oINIValue = (OiscxTextINIValue) oProps.get("VERSION");
        if (oINIValue.isSpecified())
        {
            try
            {
                String s = (String) oINIValue.getValue();
                s = OiscuParserOps.trimQoutes(s);
                oInstallUnit.setVersion(s);
            }
            catch(OiscuTextException ex)
            {
                logErr(ex, oINIValue.getLineNumber());
            }
        }
        else
        {
            String[] asElems = new String[]
            { "Version" };
            logErr("S_TEXT_MISSING_MANDATORY_FIELD_1",asElems,
                   0, true);
        }

        // Description
        oINIValue = (OiscxTextINIValue) oProps.get("DESCRIPTION");
        if (oINIValue.isSpecified())
        {
            try
            {
                String s = (String) oINIValue.getValue();
                s = OiscuParserOps.trimQoutes(s);
                // Only the description has its newlines replaced.
                s = OiscsConstant.replaceNewLineForTextField(s);
                oInstallUnit.setDescription(s, true);
            }
            catch(OiscuTextException ex)
            {
                logErr(ex, oINIValue.getLineNumber());
            }
        }
        else
        {
            // An unspecified description is still set, as an empty string with the flag false.
            try
            {
                oInstallUnit.setDescription("",false);
            }
            catch(OiscuTextException ex)
            {
                logErr(ex, oINIValue.getLineNumber());
            }
        }

    }

    private void setPlatsAndLangs(
            OiscsInstallUnit oInstallUnit,
            Hashtable oProps)
    {
        OiscxTextINIValue oINIValue = (OiscxTextINIValue) oProps.get("PLATFORMS");
        if (oINIValue.isSpecified())
        {
            try
            {
                // Value is either a string or a vector of strings.
                try
                {
                    // No text unit is passed here, so a comma-separated platform string is always
                    // logged as invalid. A string value is written back into oINIValue as the
                    // platform Vector.
                    Vector vPlats = OiscxTextManager.getPlatformsFromPlatString(oINIValue,null);
                    // Null means the value was rejected and already logged, so the platforms are
                    // left unchanged.
                    if(vPlats != null)
                    {
                        int[] plats = OiscuHelper.vectortoInt(vPlats);
                        oInstallUnit.setPlatforms(plats);
                    }
                }
                catch(OiscuTextException ex)
                {
                    // A text error from the conversion is reported as invalid component platforms,
                    // naming the line number.
                    String[] asElems = new String[]
                    { String.valueOf(oINIValue.getLineNumber()) };
                    logErr("S_TEXT_COMP_PLATFORMS_NOT_VALID",asElems,
                           0, true);
                }
            }
            catch(OiscuEnumException ex)
            {
                logErr(ex, oINIValue.getLineNumber());
            }
            catch(OiscuCantModifyObjectExcpn ex)
            {
                logErr(ex, oINIValue.getLineNumber());
            }
        }
        else
        {
            String[] asElems = new String[]
            { "Platforms" };
            logErr("S_TEXT_MISSING_MANDATORY_FIELD_1",asElems,
                   0, true);
        }

        // Languages
        oINIValue = (OiscxTextINIValue) oProps.get("LANGUAGES");
        // Languages are optional. Unlike platforms, leaving them out logs no error.
        if (oINIValue.isSpecified())
        {
            try
            {
                // Value is either a string or a vector of strings.
                // We need to convert the strings into Language objects.
                Object olangValue = oINIValue.getValue();
                Vector uvLangs = null;
                // A single string must not hold comma separated values.
                if (olangValue instanceof String)
                {
                    String sLang = (String) olangValue;
                    // A comma in a single string logs an error, but conversion is still tried on
                    // the whole string.
                    if (sLang.indexOf(',') != -1)
                    {
                        String[] asElems =
                        { String.valueOf(oINIValue.getLineNumber()) };
                        logErr("S_TEXT_COMP_LANGUAGES_NOT_VALID",asElems,
                               0, true);
                    }
                    uvLangs = OiscuHelper.getLanguagesfromShortNames(sLang,
                            null).toVector();
                }
                else if(olangValue instanceof Vector)
                    uvLangs = OiscuHelper.getLanguagesfromShortNames((Vector) olangValue).
                              toVector();
                else // neither a string nor a vector
                {
                    String[] asElems =
                     { String.valueOf(oINIValue.getLineNumber()) };
                    logErr("S_TEXT_COMP_LANGUAGES_NOT_VALID",asElems,
                           0, true);
                }
                // uvLangs is still null only when the value was neither a String nor a Vector.
                // That case has already been logged.
                if (uvLangs != null)
                {
                    oInstallUnit.setLanguages(uvLangs,
                                              true);
                }
            }
            catch(OiscuCantModifyObjectExcpn ex)
            {
                logErr(ex, oINIValue.getLineNumber());
            }
            catch(OiscuParseException e)
            {
                logErr(e, oINIValue.getLineNumber());
            }
        }
    }
    /**
     * Get the platforms from platform string
     * @param oVal Value from which platforms are to be extracted
     * @param oTextUnit Caller text unit
     * @return Vector of the platforms found, or <code>null</code>.
     */
    private static Vector getPlatformsFromPlatString(OiscxTextINIValue oVal,
            OiscsInstallUnit oTextUnit) throws OiscuTextException
    {
        // This wrapper always writes a converted string value back into oVal.
        return getPlatformsFromPlatString(oVal,
                                          oTextUnit,
                                          true);
    }

    /**
     * Get the platforms from platform string
     * @param oVal Value from which platforms are to be extracted
     * @param oTextUnit Caller text unit
     * @param bSetVal <code>true</code> to set extracted values in <code>
     * oVal</code>; <code>false</code> otherwise.
     * @return Vector of the platforms found, or <code>null</code>.
     */
    private static Vector getPlatformsFromPlatString(OiscxTextINIValue oVal,
            OiscsInstallUnit oTextUnit,
            boolean bSetVal)
                throws OiscuTextException
    {
        Vector vPlats = null;
        // A null value gives null, with no error logged.
        if(oVal != null)
        {
            Object oPlatValue = oVal.getValue();
            if(oPlatValue instanceof String)
            {
                String sPlat = (String) oPlatValue;
                // ALL_PLATFORMS, in any case, selects every platform.
                if(sPlat.equalsIgnoreCase("ALL_PLATFORMS"))
                    vPlats = OiscsPlatform.getPlatformsAsVect();
                // No commas, single platform
                else if(sPlat.indexOf(',') == -1)
                    vPlats = OiscuHelper.getPlatformsfromShortNames(sPlat,
                            oTextUnit);
                // multiple platform check to see if it is a COMPONENT_PLATFORMS instance
                else
                {
                    // A comma-separated string is accepted only when a text unit is given.
                    if (oTextUnit != null)
                    {
                        if(sPlat.equalsIgnoreCase("COMPONENT_PLATFORMS"))
                        {
                            vPlats = OiscuHelper.intArrtoVector(oTextUnit.
                                    getPlatforms());
                        }
                        else
                        {
                            Object[] asElems = new Object[]
                                             { String.valueOf(oVal.getLineNumber()) };
                            logErr("S_TEXT_PLATFORMS_INVALID",asElems,
                                   0, true);
                        }
                    }
                    else
                    {
                        // non component platform
                        Object[] asElems = new Object[]
                                         { String.valueOf(oVal.getLineNumber()) };
                        logErr("S_TEXT_PLATFORMS_INVALID",asElems,
                               0, true);
                    }
                }

                // Only string input is written back, and only when conversion succeeded. A later
                // read of oVal then gets a Vector.
                if(bSetVal && vPlats != null)
                    oVal.setValue(vPlats);
            }
            else if(oPlatValue instanceof Vector)
            {
                // Vector input is converted but never written back, whatever bSetVal is.
                vPlats = (Vector) oPlatValue;
                vPlats = OiscuHelper.getPlatformsfromShortNames(vPlats,
                        oTextUnit);
            }
            else // neither a string nor a vector
            {
                Object[] asElems = new Object[]
                                 { String.valueOf(oVal.getLineNumber()) };
                logErr("S_TEXT_PLATFORMS_INVALID",asElems,0, true);
            }
        }

        return vPlats;
    }


     /**
     * Get the  platforms from value
     * @param oVal Value from which platforms are to be extracted
     * @param oTextUnit Caller text unit
     * @return Vector of the platforms found; empty if none are given.
     */

    private static Vector getAllPlatformsFromPlatString(OiscxTextINIValue oVal,
            OiscsInstallUnit oTextUnit)
        throws OiscuTextException
    {
        // Starts empty, so an empty string or an empty Vector gives an empty result rather than
        // null.
        Vector vPlats = new Vector();
        if(oVal != null)
        {
            Object oPlatValue = oVal.getValue();
            if(oPlatValue instanceof String)
            {
                String sPlat = (String) oPlatValue;
                if(sPlat.equals(""))
                    return vPlats;
                else if(sPlat.equalsIgnoreCase("ALL_PLATFORMS"))
                    vPlats = OiscsPlatform.getPlatformsAsVect();
                else if(sPlat.equalsIgnoreCase("COMPONENT_PLATFORMS"))
                    vPlats = OiscuHelper.intArrtoVector(oTextUnit.getPlatforms());
                else if(sPlat.indexOf(',') == -1)
                    vPlats = OiscuHelper.getPlatformsfromShortNames(sPlat);
            }
            else if(oPlatValue instanceof Vector)
            {
                // An empty Vector is returned as the same object held by oVal.
                vPlats = (Vector) oPlatValue;
                if(vPlats.size() > 0)
                {
                    String sPlat = (String) vPlats.elementAt(0);
                    // COMPONENT_PLATFORMS is honoured only as the first element. Each element must
                    // be a String, or the cast throws ClassCastException.
                    if(sPlat.equalsIgnoreCase("COMPONENT_PLATFORMS"))
                        vPlats = OiscuHelper.intArrtoVector(oTextUnit.getPlatforms());
                    else
                        vPlats = OiscuHelper.getPlatformsfromShortNames(vPlats);
                }
            }
            else // neither a string nor a vector
            {
                Object[] asElems = new Object[]
                                 { String.valueOf(oVal.getLineNumber()) };
                logErr("S_TEXT_PLATFORMS_INVALID",asElems,0, true);
            }
        }
        return vPlats;
    }
    public static OiscxTextDataDefnParser initDataDefnParser(
        String sFile)
        throws FileNotFoundException
    {
        // If the file cannot be opened, the exception leaves before s_oReader or the parser is
        // changed.
        FileInputStream fis = new FileInputStream(sFile);
        s_oReader = new LineNumberReader(new BufferedReader(new InputStreamReader(fis),
                                                            s_iBufSiz));
        // Tracing is set only when the parser is first built. A later change to OiscuDebug.s_debug
        // does not affect a parser that already exists.
        if(s_oDataDefnParser == null)
        {
            s_oDataDefnParser = new OiscxTextDataDefnParser(s_oReader);
            if(OiscuDebug.s_debug == true)
                s_oDataDefnParser.enable_tracing();
        }
        else
        {
            // A reused parser gets the new reader and a line count reset to 0. Line numbers in
            // messages then count from the start of the new file.
            s_oDataDefnParser.setInputReader(s_oReader);
            //Initialize the line number and column number
            s_oDataDefnParser.initLineNumber(0);
        }

        return s_oDataDefnParser;
    }
    public static void cleanup()
    {
        if(s_oReader != null)
        {
            try
            {
                s_oReader.close();
                // The field is nulled only after a successful close.
                s_oReader = null;
            }
            catch(IOException ex)
            {
                OiscuDebug.log(ex);
            }
        }
    }
    public OiscsInstallUnit getTextInstallUnit()
    {
        return m_oTextInstallUnit;
    }

    /** Reads the dependency file of a text patch, located at
        [location of text component].dep, and adds the dependees it lists
        to the dependencies of the patch.
        @param  oPatch      OiscsPatch whose dependencies are wanted,
        also in which the dependency data is to be
        entered.
        @exception  OiscuFatalException       If the object passed in is not a
        text install unit, or the dependency file is badly formatted or
        contains errors.
     */
    public static void getDependencies(
            OiscsPatch oPatch)
        throws OiscuFatalException,
               FileNotFoundException,
               OiscmAbortException,
               OiscuParseException,
               ParseException
    {
        String sTextFile = oPatch.getTextLocation();
        try
        {
            // The rest of the method runs only when this check returns true. Otherwise the patch
            // is left as it is, but cleanup still runs in the finally block.
            if(OiscxTextManagerBase.checkForExistingFiles(11,
                    sTextFile) == true)
            {
                // The error log is cleared before any message for this file is logged.
                clearErrorLog();

                if(oPatch.isTextInstallUnit() == false)
                {
                    throw new OiscuFatalException("S_TEXT_NOT_TEXT_CMP");
                }

                String[] asElems = new String[]
                                 { sTextFile + ".dep" };
                logErr("S_TEXT_LOADING_DEPENDENCIES",asElems,
                       2, true);
                try
                {
                    initDataDefnParser(sTextFile + ".dep");
                }
                catch(FileNotFoundException ex)
                {}

                // Check the dependees part first. An atomic hashtable, used
                // to store internal name-queried value pairs.
                Hashtable oDepsSection = new Hashtable();
                Hashtable oSysData = new Hashtable();

                oDepsSection.put("dependees",
                                 new OiscxTextINIValue(1));

                try
                {
                    s_oDataDefnParser.getINISection(oDepsSection,
                                                    oSysData,
                                                    true,
                                                    s_oMessageListener, s_aiFdbk, null);
                }
                catch(ParseException pex)
                {
                    // A ParseException that checkParseError rates as 0 leaves the method with no
                    // dependees added. Any other rating is logged and made fatal.
                    if(OiscxTextManager.checkParseError(pex) != 0)
                    {
                        String sSubstitute = OiscxTextManager.
                                             constructParseErrorMessage(sTextFile + ".dep",
                                "DEPENDENCIES",
                                pex);
                        String[] asElems1 = new String[]
                              { sSubstitute };
                         logErr("S_TEXT_CMP_PARSE_ERR",
                                         asElems1,
                                         0,
                                         true);
                        throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR",
                                                      asElems1);
                    }
                    else
                        return;
                }
                catch(TokenMgrError tmex)
                {
                    String sSubstitute = OiscxTextManager.
                                         constructTokenMgrErrorMessage(sTextFile + ".dep",
                            "DEPENDENCIES",
                            tmex);
                    String[] asElems1 = new String[]
                                      { sSubstitute };
                    logErr("S_TEXT_CMP_PARSE_ERR",
                                    asElems1,
                                    0,
                                    true);
                    throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR",
                                                  asElems1);
                }

                String sSectionHeader = (String) oSysData.get("SYS_SECTION_NAME");
                // The first section must be named DEPENDENCIES, in any case. A missing or
                // different header logs two messages and then fails.
                if(sSectionHeader != null)
                {
                    if(sSectionHeader.equalsIgnoreCase("DEPENDENCIES")
                       == false)
                    {
                        asElems = new String[]
                                { sTextFile + ".dep" };
                        logErr("S_TEXT_FILE_NOT_CORRECT",
                                        asElems,
                                        0,
                                        true);
                        // The one-element array is reused. It names the section for the second
                        // message and is set back to the file name before the throw.
                        asElems[0] = "DEPENDENCIES";
                        logErr("S_TEXT_MISSING_SECTION",
                                        asElems,
                                        0,
                                        true);
                        asElems[0] = sTextFile + ".dep";
                        throw new OiscuFatalException("S_TEXT_FILE_NOT_CORRECT",
                                asElems);
                    }
                }
                else
                {
                    asElems = new String[]
                            { sTextFile + ".dep" };
                    logErr("S_TEXT_FILE_NOT_CORRECT",
                                    asElems,
                                    0,
                                    true);
                    asElems[0] = "DEPENDENCIES";
                    logErr("S_TEXT_MISSING_SECTION",
                            asElems,
                            0,
                            true);
                    asElems[0] = sTextFile + ".dep";
                    throw new OiscuFatalException("S_TEXT_FILE_NOT_CORRECT",
                            asElems);
                }

                // Found what we needed. So get value.

                OiscxTextINIValue oDependees = (OiscxTextINIValue) oDepsSection.get(
                        "dependees");
                // Value is a Vector.
                Vector vDependees = (Vector) oDependees.getValue();
                // A dependees entry with no value is fatal. A value that is not a Vector fails the
                // cast and is reported through the ClassCastException handler below.
                if(vDependees == null)
                {
                    asElems = new String[]
                            { sTextFile + ".dep" };
                    logErr("S_TEXT_DEPENDEES_NOT_SPECIFIED",
                            asElems,
                            0,
                            true);
                    throw new OiscuFatalException("S_TEXT_DEPENDEES_NOT_SPECIFIED",
                            asElems);
                }
                // Check for duplicates. Tell about the first duplicate that
                // you find.
                Object oDupl = OiscuHelper.checkDuplicatesInVector(vDependees);
                // A duplicate dependee is logged as an error with the line of the dependees entry,
                // but reading goes on. Only the first duplicate found is named.
                if(oDupl != null)
                {
                    Object[] asElems1 = new Object[]
                                      { String.valueOf(oDependees.getLineNumber()),
                                      oDupl };
                    logErr("S_TEXT_DUPLICATE_KEY",asElems1,
                            0, true);
                }
                // Only the first section is read with detail checking on. The remaining sections
                // are read with it off.
                s_oDataDefnParser.setCheckDetail(false);
                Hashtable oAllSections = new Hashtable();
                Hashtable oAllSysData = new Hashtable();

                try
                {
                    // Read sections until the parser stops; duplicate
                    // sections are reported and skipped.
                    while(true)
                    {
                        // New tables on each pass, because the ones from the previous pass are now
                        // held in oAllSections and oAllSysData and must not be overwritten.
                        oDepsSection = new Hashtable(10); // Guess-timate.
                        oSysData = new Hashtable(3); // Guess-timate.
                        s_oDataDefnParser.getINISection(oDepsSection,
                                oSysData,
                                true,
                                s_oMessageListener, s_aiFdbk, null);
                        String sSectionName = (String) oSysData.get("SYS_SECTION_NAME");

                        // Every later section name is the key of both tables. A section with the
                        // same name as one already stored is reported with its start line and
                        // skipped, so the first one wins. Hashtable rejects a null key, so
                        // SYS_SECTION_NAME must always be filled in.
                        if(oAllSections.containsKey(sSectionName) == true)
                        {
                            String[] asElems1 =
                                 { ( (Integer)
                                     oSysData.get("SYS_SECTION_BEGINLINE")).
                                                        toString(), sSectionName };
                            logErr("S_TEXT_DUPLICATE_SECTION_NAME_AT_LINE",
                                    asElems1,
                                    0, true);
                            continue;
                        }
                        oAllSections.put(sSectionName, oDepsSection);
                        oAllSysData.put(sSectionName, oSysData);
                    }
                }
                catch(ParseException pex)
                {
                    // A parse exception that is not an error ends the section loop.
                    if(OiscxTextManager.checkParseError(pex) != 0)
                    {
                        String sSubstitute = OiscxTextManager.
                                             constructParseErrorMessage(sTextFile + ".dep",
                                "DEPENDENCIES",
                                pex);
                        String[] asElems1 = new String[]
                              { sSubstitute };
                        logErr("S_TEXT_CMP_PARSE_ERR",
                                        asElems1,
                                        0,
                                        true);
                        throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR",
                                                      asElems1);
                    }

                    // Now check for extras.
                    Enumeration en = oAllSysData.keys();
                    while(en.hasMoreElements())
                    {
                        String sSectionName = (String) en.nextElement();
                        if(vDependees.contains(sSectionName) == false)
                        {
                            // An extra.
                            String[] asElems1 =
                                 { ( (Integer)
                                     ( (Hashtable)
                                       oAllSysData.get(sSectionName)).get(
                                    "SYS_SECTION_BEGINLINE")).toString(),
                                       sSectionName
                                   };
                            logErr("S_TEXT_EXTRA_SECTION_AT_LINE",
                                    asElems1,
                                    1, true);
                        }
                    }
                }
                catch(TokenMgrError tmex)
                {
                    String sSubstitute = OiscxTextManager.
                                         constructTokenMgrErrorMessage(sTextFile + ".dep",
                            "DEPENDENCIES",
                            tmex);
                    String[] asElems1 = new String[]
                                      { sSubstitute };
                    logErr("S_TEXT_CMP_PARSE_ERR",
                                    asElems1,
                                    0,
                                    true);
                    throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR",
                                                  asElems1);
                }

                // Resolve the dependees listed in the file.
                Hashtable oTextDependeeInfos = resolveCompatibleDependees(oPatch,
                        oAllSections, oAllSysData, vDependees);

                // figure out if any errors were encountered; we cannot create dependees, if any errors occurred
                int nErrors = s_aiFdbk[0];

                int nWarnings = s_aiFdbk[1];
                OiscuDebug.log(
                        "Errors : " + nErrors + " Warnings : " +
                        nWarnings);

                nErrors = s_aiFdbk[0];
                // Any error counted so far aborts before the patch is touched. This covers
                // duplicates, a bad section header and anything logged by
                // resolveCompatibleDependees.
                if (nErrors > 0)
                {
                    OiscuDebug.log("Errors loading script...quitting.");
                    throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERROR");
                }

                OiscxTextManager.updateDependenciesForPatch(oPatch, oAllSections, oAllSysData, oTextDependeeInfos);
                // A second check after the update. If it throws, the dependees already added to
                // the patch by updateDependenciesForPatch are not taken back here.
                nErrors = s_aiFdbk[0];
                if (nErrors > 0)
                {
                   OiscuDebug.log("Errors loading script...quitting.");
                   throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERROR");
                }
            }
        }
        catch(ClassCastException cex)
        {
            String[] asElems = new String[]
                             { "DEPENDENCIES",
                             sTextFile + ".dep"
                             };
            logErr("S_TEXT_ENTRY_FORMAT_INCORRECT",asElems,
                    0, true);
            throw new OiscuFatalException("S_TEXT_ENTRY_FORMAT_INCORRECT",
                    asElems);
        }
        finally
        {
            // The reader is closed on every path out: normal end, early return, or exception.
            cleanup();
        }
    }

    private static void updateDependenciesForPatch(OiscsPatch oPatch,
                                                   Hashtable oAllSections,
                                                   Hashtable oAllSysData,
                                                   Hashtable oTextDependeeInfos)
    {
            // A null patch gets no dependencies.
            if(oPatch != null)
            {
                OiscsPatchDependencies oPatchDeps = oPatch.getPatchDependencies(true);

                // Add the dependees now.
                 Enumeration en = oTextDependeeInfos.keys();
                 while(en.hasMoreElements())
                 {
                     String sDepIntName = (String) en.nextElement();
                     OiscsPatchDependeeInfo oDep = (OiscsPatchDependeeInfo)
                                              oTextDependeeInfos.get(sDepIntName);
                      try
                      {
                          oPatchDeps.addDependee(oDep);
                      }
                      catch(OiscuCannotAddException cex)
                      {
                          // A dependee that cannot be added is logged, and the rest are still
                          // added.
                          logErr(cex);
                      }
                 }

            }

    }

}
