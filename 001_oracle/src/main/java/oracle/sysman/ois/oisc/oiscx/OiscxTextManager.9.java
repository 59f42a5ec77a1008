package oracle.sysman.ois.oisc.oiscx;
import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Vector;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentChangeManager;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;

/**
 ** Component external text manager.
 **
 ** The .map text file of a component describes its file groups: a
 ** [FILEMAP] section lists the file group names, each file group has a
 ** section of its own, and the files of a group are listed in a
 ** <fileGroupName.files> section.
 */
public class OiscxTextManager extends OiscxTextManagerBase
{

    /**
     ** parser for the INI/File Definition format
     */
    private static OiscxTextDataDefnParser s_oDataDefnParser;

    /**
     ** parser message listener
     */
    private static OiscgIMessageListener s_oMessageListener;

    /**
     ** feedback array
     */
    private static int[] s_aiFdbk = {0, 0, 0};

    /**
     ** begin line of the first files section
     */
    private transient int m_iTextFileMapFilesLine = 0;

    /**
     ** begin lines of the files sections by file group name
     */
    private transient Hashtable m_oAllFiles = null;

    /**
     ** path of the text file being read
     */
    private transient String m_sTextFile = "";


    /**
     ** Get the component's file map, loading it from the .map text file.
     **
     ** <pre>
     ** Steps :
     ** 0) Begin
     ** 1) Load file definitions
     ** 2) Sort out filegroups
     ** 3) Validate the file group names and sections
     ** 4) Resolve the file groups and load their files
     ** </pre>
     **
     ** @param oComponent the installed component for which the filemap is to
     **                   be loaded
     ** @param bImportFilemap whether this is an import gesture or not
     ** @param sFile the location of the text file to import
     ** @param bLoadFiles load files for the filegroups
     **
     ** @return the filemap, or null if the file groups cannot be resolved
     **
     ** @throws OiscuFatalException
     ** @throws FileNotFoundException
     ** @throws OiscmAbortException
     ** @throws OiscuParseException
     ** @throws ParseException
     ** @throws OiscuTextException
     ** @throws OiscuCannotAddException
     */
    public OiscsFileMap getFileMap(
            OiscsInstallComponent oComponent,
            boolean bImportFilemap, String sFile, boolean bLoadFiles)
            throws OiscuFatalException,
                FileNotFoundException,
                OiscmAbortException,
                OiscuParseException,
                ParseException,
                OiscuTextException,
                OiscuCannotAddException
    {
        // clean out the error log
        clearErrorLog();

        // the matching STOP is logged in the finally block, so every path through the try logs
        // both
        OiscuTimeLogger.getTimeLogger().logTime(oComponent, OiscuTimeLogger.LOAD_FILEMAP, OiscuTimeLogger.START);

        // return value
        OiscsFileMap oFileMap = null;

        if (bImportFilemap)
        {
            if (oComponent != null && oComponent.getName() != null)
            {
                OiscuDebug.print("Importing FileMap from location "
                        + sFile + " to component "
                        + oComponent.getName());
            } // if
        } // if import

        // component change manager
        OiscsComponentChangeManager oChangeManager = null;

        // 0) Begin
        String sTextFile = oComponent.getTextLocation();
        try
        {

            // only text install units can be loaded, unless importing
            if (!(oComponent.isTextInstallUnit()) && (!bImportFilemap))
            {
                // log and skeedaddle
                logErr("S_TEXT_NOT_TEXT_CMP", 0, true);
                // only text install units can be loaded; an import is allowed for any component
                throw new OiscuFatalException("S_TEXT_NOT_TEXT_CMP");

            } // if

            // load from the component's text location or import from sFile
            if (!bImportFilemap)
            {
                // the load path reads "<text location>.map", e.g. "/x/comp" becomes "/x/comp.map";
                // an import uses sFile as given
                sTextFile += ".map"; // extension change
                String asElems[] = {sTextFile};
                logErr("S_TEXT_LOADING_FILEMAP", asElems, 2, true);

            }
            else
            {
                // import
                sTextFile = sFile;
            } // if load or import behaviour

            // set filename and path
            m_sTextFile = sTextFile;

            // Does the text file exist?
            if (checkForExistingFiles(1, m_sTextFile))
            {
                // it exists -- configure the parser
                try
                {
                    // existence was checked just above, so a missing file is not expected here
                    initDataDefnParser(sTextFile);
                }
                catch (FileNotFoundException e)
                {
                    // nothing : filechecks already done
                }

                // stays 0 for every parse error message built in this method
                int iLineToSkip = 0;
                Hashtable oFileMapSection = new Hashtable(), oSysData = new Hashtable();

                // seed the key the FILEMAP section is read into; it is read back below and must
                // hold a Vector of file group names
                oFileMapSection.put("filegroups", new OiscxTextINIValue(1));

                // 1) Load file definitions
                try
                {
                    s_oDataDefnParser.getVersionString();
                    // the first section read must be the FILEMAP section; the group sections and
                    // the files section are read after it, in that order
                    s_oDataDefnParser.getINISection(
                            oFileMapSection, oSysData, true, s_oMessageListener, s_aiFdbk, null);
                }

                catch (ParseException e)
                {
                    // status = 0 : nothing
                    if (checkParseError(e) != 0)
                    {
                        // log and throw
                        String sSubstitute = constructParseErrorMessage(sTextFile, "FILEMAP", e, iLineToSkip);
                        String asElems[] = {sSubstitute};
                        logErr("S_TEXT_ERROR_IN_FILEGROUP_PARSE_FORMAT", asElems, 0, true);
                        throw new OiscuFatalException("S_TEXT_ERROR_IN_FILEGROUP_PARSE_FORMAT", asElems);
                    } // if check

                    // create an empty filemap
                    oFileMap = new OiscsFileMap();
                    // an ignorable parse error of the FILEMAP section gives an empty filemap with
                    // defaults; unlike a full load it is not set into the component
                    oFileMap.setDefaultValues(oComponent);
                    // Set back pointer to component
                    oFileMap.setBackRef(oComponent);

                    // return filemap
                    return oFileMap;
                }

                catch (TokenMgrError e)
                {
                    // format error in the <filegroup>
                    // log and skeedaddle
                    String sSubstitute = constructTokenMgrErrorMessage(sTextFile, "FILEMAP", e, iLineToSkip);
                    // a token error is always fatal, unlike a ParseException, which may be
                    // ignorable
                    String asElems[] = {sSubstitute};
                    logErr("S_TEXT_ERROR_IN_FILEGROUP_PARSE_FORMAT", asElems, 0, true);
                    throw new OiscuFatalException("S_TEXT_ERROR_IN_FILEGROUP_PARSE_FORMAT", asElems);
                }

                // 2) Sort out filegroups

                // check
                if (oSysData != null)
                {
                    // the header is compared case-insensitively, so "filemap" and "FileMap" are
                    // both accepted
                    String sSectionHeader = (String) oSysData.get("SYS_SECTION_NAME");

                    // compare section header -- "filemap"
                    if (sSectionHeader != null && sSectionHeader.equalsIgnoreCase("FILEMAP"))
                    {
                        OiscxTextINIValue oFileGrps = (OiscxTextINIValue) oFileMapSection.get("filegroups");

                        // any other value type falls through to S_TEXT_ERROR_IN_FILEGROUP_FORMAT
                        // below
                        if (oFileGrps.getValue() instanceof Vector)
                        {
                            Vector vFileGroups = (Vector) oFileGrps.getValue();

                            // returns null when every name in the list is unique; a repeat is
                            // fatal and is reported with the line of the filegroups key
                            Object oDupl = OiscuHelper.checkDuplicatesInVector(vFileGroups);

                            // dupl not null
                            if (oDupl != null)
                            {
                                // make it a formatted String
                                Object asElems[] = {String.valueOf(oFileGrps.getLineNumber()), oDupl};

                                logErr("S_TEXT_DUPLICATE_KEY", asElems, 0, true);
                                throw new OiscuFatalException("S_TEXT_DUPLICATE_KEY", asElems);

                            }
                            // if not null

                            s_oDataDefnParser.setCheckDetail(false);

                            // Parse the file group sections once, store the results in hashtables
                            // and check for duplicate section names before collecting information
                            // for all the file groups
                            int vSize = 0;
                            String sSectionName = null;
                            Hashtable oAllSections = new Hashtable();
                            Hashtable oAllSysData = new Hashtable();

                            vSize = vFileGroups.size();
                            // read exactly one section per listed group; sections may appear in
                            // any order but each must be valid, unique and listed
                            for (int i = 0; i < vSize; ++i)
                            {
                                sSectionName = (String) vFileGroups.elementAt(i);

                                // 3) Validate the file group name
                                try
                                {
                                    // the listed name is validated before its section is read, so
                                    // a bad entry in the list stops loading even if its section is
                                    // fine
                                    OiscsFileGroup.validateName(sSectionName);
                                }
                                catch (OiscuTextException e)
                                {
                                    String asElems[] = {sSectionName};
                                    logErr("S_TEXT_FILEGROUP_NAME_NOT_VALID", asElems, 0, true);
                                    throw new OiscuFatalException("S_TEXT_FILEGROUP_NAME_NOT_VALID", asElems);
                                }
                                try
                                {
                                    // fresh tables per section, since each pair is kept in
                                    // oAllSections and oAllSysData
                                    oFileMapSection = new Hashtable();
                                    oSysData = new Hashtable();
                                    // read the next section
                                    s_oDataDefnParser.getINISection(
                                            oFileMapSection, oSysData, true, s_oMessageListener, s_aiFdbk, null);

                                    if (oSysData == null)
                                    {
                                        String asElems[] = {"FILEMAP"};
                                        logErr("S_TEXT_MISSING_SECTION", asElems, 0, true);
                                        throw new OiscuTextException("S_TEXT_MISSING_SECTION", asElems);
                                    }

                                    // 4) See if there are duplicate sections, if there are, complain
                                    sSectionName = (String) oSysData.get("SYS_SECTION_NAME");

                                    // 5) Validate the section name
                                    try
                                    {
                                        OiscsFileGroup.validateName(sSectionName);
                                    }
                                    catch (OiscuTextException e)
                                    {
                                        String asElems[] = {sSectionName};
                                        logErr("S_TEXT_FILEGROUP_NAME_NOT_VALID", asElems, 0, true);
                                        throw new OiscuFatalException("S_TEXT_FILEGROUP_NAME_NOT_VALID", asElems);
                                    }

                                    // a section name seen twice is fatal and is reported with the
                                    // begin line of the second occurrence
                                    if (oAllSections.containsKey(sSectionName))
                                    {
                                        int iBeginLine = ((Integer) oSysData.get("SYS_SECTION_BEGINLINE")).intValue();
                                        String asElems[] = {String.valueOf(iBeginLine), sSectionName};

                                        // log and throw
                                        logErr("S_TEXT_DUPLICATE_SECTION_NAME_AT_LINE_FATAL", asElems, 0, true);
                                        throw new OiscuFatalException("S_TEXT_DUPLICATE_SECTION_NAME_AT_LINE_FATAL", asElems);
                                    } // dupl check

                                    // Check if this section name is in the list of names specified in
                                    // the filemap

                                    if (vFileGroups.contains(sSectionName))
                                    {
                                        // keyed by group name; resolveFileGroups receives both
                                        // tables
                                        oAllSections.put(sSectionName, oFileMapSection);
                                        oAllSysData.put(sSectionName, oSysData);
                                        // a stored section moves on to the next one; falling out
                                        // of the try means an ignorable parse error, which hits
                                        // the break below
                                        continue;
                                    }
                                    else
                                    {
                                        // log and throw
                                        // section is not listed in the filemap

                                        String asElems[] = {sSectionName};
                                        logErr("S_TEXT_FILEGROUP_NOT_PRESENT", asElems, 0, true);
                                        throw new OiscuFatalException("S_TEXT_FILEGROUP_NOT_PRESENT", asElems);
                                    } // else
                                }
                                catch (ParseException e)
                                {
                                    // format error in the <filegroup>

                                    // status = 0 : nothing
                                    if (checkParseError(e) != 0)
                                    {
                                        // log and skeedaddle
                                        String sSubstitute = constructParseErrorMessage(sTextFile, "FILEMAP", e, iLineToSkip);
                                        String asElems[] = {sSubstitute};
                                        logErr("S_TEXT_ERROR_IN_FILEGROUP_SEC_FORMAT", asElems, 0, true);
                                        throw new OiscuFatalException("S_TEXT_ERROR_IN_FILEGROUP_SEC_FORMAT", asElems);
                                    } // if
                                } // catch

                                catch (TokenMgrError e)
                                {
                                    // Can't continue.
                                    // log and skeedaddle
                                    String sSubstitute = constructTokenMgrErrorMessage(sTextFile, "FILEMAP", e, iLineToSkip);
                                    String asElems[] = {sSubstitute};
                                    logErr("S_TEXT_ERROR_IN_FILEGROUP_SEC_FORMAT", asElems, 0, true);
                                    throw new OiscuFatalException("S_TEXT_ERROR_IN_FILEGROUP_SEC_FORMAT", asElems);
                                }

                                // an ignored parse error stops reading the sections
                                break;

                            } // end of for loop

                            // 6) Check that every listed file group has a section
                            boolean bMissingSection = false;
                            // collect every missing section before throwing, so all of them are
                            // logged in one run
                            for (int i = 0; i < vSize; ++i)
                            {
                                sSectionName = (String) vFileGroups.elementAt(i);

                                Hashtable oFileGrpSection = (Hashtable) oAllSections.get(sSectionName);
                                if (oFileGrpSection == null)
                                {
                                    String asElems[] = {sSectionName, sTextFile};
                                    logErr("S_TEXT_MISSING_FILEGROUP_SECTION", asElems, 0, true);
                                    bMissingSection = true;
                                }
                            }

                            if (bMissingSection)
                            {
                                String asElems[] = {sTextFile};
                                throw new OiscuFatalException("S_TEXT_MISSING_FILEGROUP_SECTIONS_IN_MAP", asElems);
                            }

                            // if any errors, quit parsing
                            if (checkErrors(s_aiFdbk) == -1)
                            {
                                // index 0 counts errors and index 1 warnings; only errors stop the
                                // load, warnings alone let it go on
                                int nErrors = s_aiFdbk[0];
                                int nWarnings = s_aiFdbk[1];
                                OiscuDebug.log("Errors : " + nErrors + " Warnings : " + nWarnings);
                                if (nErrors > 0)
                                {
                                    OiscuDebug.log("Errors loading script...quitting.");
                                    String asElems[] = {sTextFile};
                                    logErr("S_TEXT_CMP_PARSE_ERR", asElems, 0, true);
                                    throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems);
                                } // if errors > 0
                            } // if parsing

                            // create the filemap; on import keep a copy of the change manager
                            if (!bImportFilemap)
                            {
                                if (oFileMap == null)
                                {
                                    // create an empty file map for the component
                                    oFileMap = new OiscsFileMap();
                                    oFileMap.setDefaultValues(oComponent);
                                    // Set back pointer to component
                                    oFileMap.setBackRef(oComponent);
                                }

                            }
                            else
                            {
                                // create an empty file map for the component
                                oFileMap = new OiscsFileMap();
                                oFileMap.setDefaultValues(oComponent);
                                // Set back pointer to component
                                oFileMap.setBackRef(oComponent);

                                // on import keep a clone of the change manager taken before
                                // anything is loaded, so the finally block can restore the dirty
                                // flags if errors are counted
                                oChangeManager = oComponent.getComponentChangeManager();
                                oChangeManager = (OiscsComponentChangeManager) oChangeManager.clone();
                            }

                            // disable detail checking
                            s_oDataDefnParser.setCheckDetail(false);

                            m_oAllFiles = new Hashtable();
                            m_iTextFileMapFilesLine = 0;

                            // with no listed groups no files section is read,
                            // m_iTextFileMapFilesLine stays 0 and file loading below is skipped
                            if (vSize != 0)
                            {
                                // read the first <filegroup>.files section
                                try
                                {
                                    // Load files
                                    Hashtable oFileData = new Hashtable();
                                    // the section following the group sections must be a
                                    // "<group>.files" section of a listed group
                                    s_oDataDefnParser.getFileGroupFilesSection(
                                            null, oFileData, true, s_oMessageListener, s_aiFdbk, null);

                                    sSectionName = (String) oFileData.get("SYS_SECTION_NAME");


                                    // check whether it is a file section
                                    int i1 = sSectionName.indexOf(".files");
                                    if (i1 == -1 || !sSectionName.endsWith(".files"))
                                    {
                                        int iBeginLine = ((Integer) oFileData.get("SYS_SECTION_BEGINLINE")).intValue();
                                        String asElems[] = {String.valueOf(iBeginLine), sSectionName};

                                        // log and throw
                                        logErr("S_TEXT_ERROR_NOT_FILE_SECTION", asElems, 0, true);
                                        throw new OiscuFatalException("S_TEXT_ERROR_NOT_FILE_SECTION", asElems);

                                    } //if
                                    // strip the suffix at its first occurrence to get the group
                                    // name, e.g. "core.files" gives "core"; a name with no
                                    // ".files" was rejected above, so i1 is never -1 here
                                    sSectionName = sSectionName.substring(0, i1);

                                    // the file group name must be one of the listed file groups
                                    if (!vFileGroups.contains(sSectionName))
                                    {
                                        // the group named by the files section must be one of the
                                        // listed groups
                                        int iBeginLine = ((Integer) oFileData.get("SYS_SECTION_BEGINLINE")).intValue();
                                        String asElems[] = {String.valueOf(iBeginLine), sSectionName};

                                        // log and throw
                                        logErr("S_TEXT_ERROR_NOT_FILE_SECTION", asElems, 0, true);
                                        throw new OiscuFatalException("S_TEXT_ERROR_NOT_FILE_SECTION", asElems);

                                    } //if

                                    Integer iLineNo = (Integer) oFileData.get("SYS_SECTION_BEGINLINE");
                                    m_iTextFileMapFilesLine = iLineNo.intValue();
                                    // record where the files of this group begin
                                    m_oAllFiles.put((String) sSectionName, new Integer(m_iTextFileMapFilesLine));
                                }

                                catch (ParseException e)
                                {
                                    // format error in the <filegroup.files>

                                    // status = 0 : nothing

                                    if (checkParseError(e) != 0)
                                    {
                                        // log and skeedaddle
                                        String sSubstitute = constructParseErrorMessage(sTextFile, "FILEMAP", e, iLineToSkip);
                                        String asElems[] = {sSubstitute};
                                        logErr("S_TEXT_ERROR_IN_FILEGROUP_FILESEC_FORMAT", asElems, 0, true);
                                        throw new OiscuFatalException("S_TEXT_ERROR_IN_FILEGROUP_FILESEC_FORMAT", asElems);
                                    } // if
                                }

                                catch (TokenMgrError e)
                                {
                                    // Can't continue.
                                    // log and skeedaddle
                                    String sSubstitute = constructTokenMgrErrorMessage(sTextFile, "FILEMAP", e, iLineToSkip);
                                    String asElems[] = {sSubstitute};
                                    logErr("S_TEXT_ERROR_IN_FILEGROUP_FILESEC_FORMAT", asElems, 0, true);
                                    throw new OiscuFatalException("S_TEXT_ERROR_IN_FILEGROUP_FILESEC_FORMAT", asElems);
                                }
                            } //if vsize != 0

                            // 7) Now go over the filegroups and resolve the hierarchy of filegroups

                            if (!(resolveFileGroups(oComponent, oFileMap, oAllSections, oAllSysData, vFileGroups, bImportFilemap)))
                            {
                                // resolution failed, so no filemap is set into the component and
                                // nothing is loaded; the finally block still runs
                                return null;

                            } // resolve

                            // set the filemap into the component
                            if (!bImportFilemap)
                            {
                                // only the load path attaches the filemap to the component; an
                                // import only hands it back to the caller
                                oComponent.setFileMap(oFileMap);
                            } // if

                            // if after the filemap has been loaded we want
                            // to load the files... we do
                            if (bLoadFiles)
                            {
                                // 0 means no first files section was read; otherwise every listed
                                // group gets its files, in list order
                                if (m_iTextFileMapFilesLine != 0)
                                {
                                    String asElems[] = null;
                                    String sFileGroup;
                                    OiscsFileGroup oFileGroup = null;
                                    for (int j = 0; j < vSize; j++)
                                    {
                                        sFileGroup = (String) vFileGroups.elementAt(j);
                                        try
                                        {
                                            // every listed group was resolved above, so a missing
                                            // group here is fatal
                                            oFileGroup = oFileMap.findGroup(sFileGroup);
                                        }
                                        catch (OiscuNoSuchObjectException excp)
                                        {
                                            OiscuDebug.log(excp.getMessage());
                                            asElems = new String[1];
                                            asElems[0] = sFileGroup;
                                            logErr("S_TEXT_FILEGROUP_NOT_SPECIFIED", asElems, 0, true);
                                            throw new OiscuFatalException("S_TEXT_FILEGROUP_NOT_SPECIFIED", asElems);
                                        }

                                        try
                                        {
                                            // all failures while adding files become fatal; abort
                                            // and fatal errors are logged again naming the group
                                            // and the text file
                                            updateFilesinFileGroups(oComponent, oFileMap, oFileGroup);
                                        }
                                        catch (OiscuCannotAddException e)
                                        {
                                            OiscuDebug.log(e.getMessage());
                                            throw new OiscuFatalException(e);
                                        }
                                        catch (OiscuTextException e)
                                        {
                                            OiscuDebug.log(e.getMessage());
                                            throw new OiscuFatalException(e);
                                        }
                                        catch (OiscmAbortException e)
                                        {
                                            OiscuDebug.log(e.getMessage());
                                            asElems = new String[2];
                                            asElems[0] = sFileGroup;
                                            asElems[1] = m_sTextFile;
                                            logErr("S_TEXT_CANNOT_ADD_FILE_TO_FILEGROUP", asElems, 0, true);
                                            throw new OiscuFatalException("S_TEXT_CANNOT_ADD_FILE_TO_FILEGROUP", asElems);
                                        }
                                        catch (OiscuFatalException e)
                                        {
                                            logErr(e);
                                            asElems = new String[2];
                                            asElems[0] = sFileGroup;
                                            asElems[1] = m_sTextFile;
                                            logErr("S_TEXT_CANNOT_ADD_FILE_TO_FILEGROUP", asElems, 0, true);
                                            throw new OiscuFatalException("S_TEXT_CANNOT_ADD_FILE_TO_FILEGROUP", asElems);
                                        }
                                        // catch each

                                    } // for
                                } // if filesLine != 0
                            } // if LoadFiles

                            // check errors
                            if (checkErrors(s_aiFdbk) == -1)
                            {
                                int nErrors = s_aiFdbk[0];
                                OiscuDebug.log("Errors : " + nErrors);
                                if (nErrors > 0)
                                {
                                    throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERROR");
                                } // if errors > 0
                            } //if parsing

                            return oFileMap;
                        } // if vFilegroups is a vector

                        // reached only when the filegroups value is not a Vector
                        logErr("S_TEXT_ERROR_IN_FILEGROUP_FORMAT", 0, true);
                        throw new OiscuFatalException("S_TEXT_ERROR_IN_FILEGROUP_FORMAT");

                    } // if file format
                    else
                    {
                        String asElems[] = {"FILEMAP"};
                        logErr("S_TEXT_MISSING_SECTION", asElems, 0, true);
                        // a missing or misnamed FILEMAP section raises OiscuTextException, not
                        // OiscuFatalException
                        throw new OiscuTextException("S_TEXT_MISSING_SECTION", asElems);
                    } // else
                } // non null sys data
                else
                {
                    String asElems[] = {"FILEMAP"};
                    logErr("S_TEXT_MISSING_SECTION", asElems, 0, true);
                    throw new OiscuTextException("S_TEXT_MISSING_SECTION", asElems);
                } // else
            } // if text file exists
            else
            {
                // create empty filemap
                oFileMap = new OiscsFileMap();
                // a missing text file is not an error: return an empty filemap with defaults, not
                // set into the component
                oFileMap.setDefaultValues(oComponent);
                // Set back pointer to component
                oFileMap.setBackRef(oComponent);
                return oFileMap;

            } // text file exists

        } // try
        catch (ClassCastException e)
        {
            // a parser value of an unexpected type, cast to String, Integer, Vector or
            // OiscxTextINIValue, is reported as an entry format error
            String asElems[] = {"FILEMAP/FileGroup", m_sTextFile};
            logErr("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems, 0, true);
            throw new OiscuFatalException("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems);
        } // try
        finally
        {
            if (checkErrors(s_aiFdbk) == -1)
            {
                int nErrors = s_aiFdbk[0];

                // restore dirty flags to what they were before trying to load
                if (((nErrors > 0) && (oChangeManager != null)))
                {
                    OiscsComponentChangeManager oCM = oComponent.getComponentChangeManager();
                    oCM.restoreDirtyFlagsFrom(oChangeManager);
                } // if errors > 0
            } // if parsing

            // clean up
            cleanup();
            // logged even when loading throws or returns early
            OiscuTimeLogger.getTimeLogger().logTime(oComponent, OiscuTimeLogger.LOAD_FILEMAP, OiscuTimeLogger.STOP);
        } // finally

    } // getFileMap

}
