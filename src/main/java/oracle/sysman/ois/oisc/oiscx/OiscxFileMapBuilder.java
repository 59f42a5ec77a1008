/*
 * Builds the in-memory file map of one install component from the entries of a file map document,
 * as the parser hands them over. init must run first: it either creates a new map and links it to
 * the component, or reuses the component's existing map on import. Each include entry becomes one
 * or more file objects. They go into a group keyed by the entry's copy attributes and paths, so
 * entries with equal keys share a group. Locale and NLS wildcards expand into one file per
 * language. Exclude patterns, macros and the macros file location are collected during parsing and
 * resolved only in getFileMap, which also registers the groups and adds the default copy actions.
 */
package oracle.sysman.ois.oisc.oiscx;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuException;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * OiscxFileMapBuilder
 * This class is used to build the objects corresponding to data in the file map document
 */

public class OiscxFileMapBuilder  extends OiscxComponentBuilder
{   
    
    /**
     * The map being filled; it stays null until init runs, so the add methods and getFileMap
     * depend on init being called first.
     */
    OiscsFileMap m_oFileMap = null;
    OiscsInstallComponent m_oComp;
    /**
     * Maps an include key built in addInclude to its group, so later includes with the same key
     * add files to that group instead of creating a new one; groups made by addEmptyDir never
     * enter this table.
     */
    HashMap m_fileGroupMap = new HashMap();
    /**
     * Comma-separated patterns from addExclude; they become filters only in getFileMap, after
     * macro substitution.
     */
    private String m_sExcludePattern = "";
    private String m_sExcludeDirPattern = "";
    private boolean m_bIsEmptyDir = true;
    /**
     * 0 until addEntity sees a map file name, then 1 or 2; it is stamped on every file that
     * addInclude creates afterwards.
     */
    private int m_iType   = 0;
    /**
     * Stays null unless addEntity meets a macros file; getFileMap hands the value to the map as it
     * is.
     */
    private String m_sMacroFileLoc = null;
    private boolean m_bIsEntityUsed;
    /**
     * While true, the next file built by addInclude increments the entry count and clears the
     * flag; createNewGroup sets it again, so the count advances once per group of entries, not
     * once per file.
     */
    private boolean newFileGrp=true;

    /**
     * Constructor
     */
       
    public OiscxFileMapBuilder(OiscsInstallComponent oComp)
    {
        m_oComp = oComp;
    }
    
    /**
     * Function called before parsing starts. 
     *
     * @param bImport boolean flag to indicate import case
     */
    public void init(boolean bImport)
    {
        reader = OiscxLanguagesReader.getLanguagesReader();
        m_nlsMap = reader.getNLSRTLMap();
        m_sDefaultLang = reader.getDefaultLang();
        // A missing admin or runtime language list is reported through logErr; the lists are still
        // read afterwards.
        if (!reader.isAdminLoaded())
            OiscxTextManager.logErr("S_NO_WILDCARD_LANG", null, 0, true);
        m_adminLangList = reader.getAdminLangsList();
        if (!reader.isRuntimeLoaded())
            OiscxTextManager.logErr("S_NO_WILDCARD_LANG", null, 0, true);
        m_runtimeLangList = reader.getRuntimeLangsList();
        m_bImported = bImport;
        // Outside import a new map is created and linked both ways with the component; on import
        // the component's existing map is reused, so new includes add to it.
        if (!bImport)
        {
            m_oFileMap = new OiscsFileMap();
            m_oFileMap.setBackRef(m_oComp);
            m_oComp.setFileMap(m_oFileMap);
        }
        else
            m_oFileMap = m_oComp.getFileMap();
        
    }

    /**
     * For an exclude pattern encountered in the filemap. 
     *
     * @param exclude pattern 
     */
    public void addExclude(String exclude)
    {
    	// update the exclude pattern
        if (m_sExcludePattern.length() > 0)
        {
            // The comma is added only when a pattern is already present, so calls with "*.bak" and
            // then "*.tmp" give "*.bak,*.tmp" with no leading comma.
            m_sExcludePattern += ",";
        }
        m_sExcludePattern += exclude;
    }

    /**
     * For an exclude dir pattern encountered in the filemap.
     *
     * @param exclude dir pattern 
     */
    public void addExcludeDir(String exclude)
    {
    	// update the exclude dir pattern
        if (m_sExcludeDirPattern.length() > 0)
        {
            // Same joining rule as addExclude, kept in a separate string so directory filters stay
            // apart from file filters.
            m_sExcludeDirPattern += ",";
        }
        m_sExcludeDirPattern += exclude;
    }

    /**
     * Add a  macro entry to the macro Map.  
     *
     * @param macroName
     * @param   value
     */
    public void addMacro(String macroName, String value)
    {
    	// The macro is stored both in the file map and in the inherited m_oMacros table.
    	m_oFileMap.addMacro(macroName, value); m_oMacros.put(macroName, value);
    }
    
    /**
     * Add entries  to the file map.  
     *
     * @param incl data of the include entry
     */

    public void addInclude(OiscxIncludeData incl) throws SAXException 
    {
        boolean bDoVersionCheck;
        // Any non-empty version string turns on version checking on copy; the string itself also
        // goes into the key and onto the group.
        if (incl.m_sChkver.equals(""))
            bDoVersionCheck = false;
        else
            bDoVersionCheck = true;
        String source = incl.getSource();
        String dest = incl.getDest();
        
        // generateKey covers permission, archive, text, version check and zero-byte flags.
        String key = OiscsFileGroup.generateKey(incl.m_sPerm, incl.m_bArchive, incl.m_bAsText,
                                                bDoVersionCheck,incl.m_bCopyAsZeroBytes);
        
	// Appending the raw source, destination, stage dir and version string means two includes that
	// differ only in include pattern or rename get the same key and share one group.
	key += incl.m_source + incl.m_dest + incl.m_sStageDir +incl.m_sChkver;
        OiscuUniqueVector vLangs = new OiscuUniqueVector("java.util.Locale");
        boolean bSetGenericLangs = false;
        Vector vList = null;
        // Records how the languages were given: 1 for ADMIN_LANGUAGES, 2 for RUNTIME_LANGUAGES, 4
        // for a non-empty explicit list and 0 when they are inherited from the component; every
        // file of this include carries it.
        int iLangType = 0;
        
        //
        // handle special keywords for admin and runtime
        //
        if ("ADMIN_LANGUAGES".equals(incl.m_sLangs) || "RUNTIME_LANGUAGES".equals(incl.m_sLangs))
        {
            try
            {
                if ("ADMIN_LANGUAGES".equals(incl.m_sLangs))
                {
                    // The admin list is copied into a new Vector before conversion, and no
                    // component is passed.
                    vLangs = OiscuHelper.getLanguagesfromShortNames(new Vector(m_adminLangList), null);
                    iLangType = 1;
                }
                else
                {
                    vLangs = OiscuHelper.getLanguagesfromShortNames(new Vector(m_runtimeLangList), null);
                    iLangType = 2;
                }
            }
            catch(OiscuParseException e)
            {
                // cannot continue from this error
                throw new SAXParseException(null, m_locator, e);
            }
            
            
        }
        else
        {
            // Spaces become commas, so "en fr" is parsed the same way as "en,fr".
            incl.m_sLangs = incl.m_sLangs.replace(' ', ',');
            try
            {
                vLangs = OiscuHelper.getLanguagesfromShortNames(incl.m_sLangs, m_oComp);
            }
            catch(OiscuParseException e)
            {
                // cannot continue from this error
                throw new SAXParseException(null, m_locator, e);
           }
            if (!vLangs.isEmpty())
            {
                iLangType = 4;
            }
            
        }
        
        // The language list from the file map was empty
        // - therefore inherit the languages of the component
        if (vLangs.isEmpty())
        {
            // An empty result, whether from a keyword list or an explicit list, falls back to the
            // component's languages.
            vLangs = m_oComp.getLanguages();
            // we dont want to actually specify the language(s) - let the component settings take care of that
            bSetGenericLangs = true;
        }
        
        // Platforms always come from the component; an include entry gives no platforms of its
        // own.
        Vector vGrpPlats = OiscuHelper.intArrtoVector(m_oComp.getPlatforms());

        OiscsFileGroup oFileGroup = null;
	boolean bNewGroup = false;
        boolean bNLSRTLWildcard = false;
        boolean bLocaleIDWildCard = false;
        boolean bNLSMapLoaded = false;
        
        // A wildcard in any of the four strings makes the whole include expand per language.
        if (  containsLocaleWildcard(source) || containsLocaleWildcard(dest)
            ||containsLocaleWildcard(incl.m_sDestRename) 
            ||containsLocaleWildcard(incl.m_sIncludePattern))
        {
            bLocaleIDWildCard = true;
        }
        
        if (  containsNLSRTLWildcard(source) || containsNLSRTLWildcard(dest) 
            ||containsNLSRTLWildcard(incl.m_sDestRename) 
            ||containsNLSRTLWildcard(incl.m_sIncludePattern))
        {
            bNLSRTLWildcard = true;
            // Without a loaded NLS mapping, the error is logged and the loop below breaks on its
            // first pass, so this include adds no files.
            bNLSMapLoaded = reader.isNLSMappingLoaded();
            if (!bNLSMapLoaded)
            {
                OiscxTextManager.logErr("S_NO_WILDCARD_NLSMAP", null, 0, true);
            }
        }

        try
        {
            oFileGroup = (OiscsFileGroup)m_fileGroupMap.get(key);
            if (oFileGroup == null)
	    {
                // A new group takes the component's next default group name and starts language
                // independent with generic platforms.
                oFileGroup = new OiscsFileGroup(m_oComp.getDefaultFileGroupName(null, true, m_oFileMap), m_oComp);
                oFileGroup.setDefaultValues(m_oComp);
                m_fileGroupMap.put(key, oFileGroup);
		// keep the groups languages and platforms up to date
                oFileGroup.setLanguages(vLangs);
                oFileGroup.setLanguageIndependent(true);
                oFileGroup.setGenericPlatforms(true);
                oFileGroup.setGenericLanguages(bSetGenericLangs);
                oFileGroup.setPlatforms(OiscuHelper.vectorToIntArr(vGrpPlats));
                oFileGroup.setArchived(incl.m_bArchive);
                oFileGroup.setCopyAsText(incl.m_bAsText);
                oFileGroup.setCheckVersionOnCopy(bDoVersionCheck);
		oFileGroup.setCheckVersion(incl.m_sChkver);
                oFileGroup.setCopyAsZeroByte(incl.m_bCopyAsZeroBytes);
                if (!incl.m_sPerm.equals(""))
                    oFileGroup.setPermissions(incl.m_sPerm);
                bNewGroup = true;
            }
	    else
	    {
                // On a reused group, languages not already present are added and the group becomes
                // language dependent.
                OiscuUniqueVector vOldLangs = oFileGroup.getLanguages();
                boolean                              bLangsExist = vOldLangs.containsUniqueVector(vLangs);
                if (bLangsExist == false)
                {
                    // since we are adding a different set of languages now, directly add those
                    oFileGroup.setLanguageIndependent(false);
                    oFileGroup.addLanguages(vLangs);
                }
                // The generic-language flag is only ever cleared here, so once any include in the
                // group lists its languages, the group stays non-generic.
                if (bSetGenericLangs == false)
                {
                    oFileGroup.setGenericLanguages(bSetGenericLangs);
                }
            }

            if (bLocaleIDWildCard || bNLSRTLWildcard)
                oFileGroup.setLanguageIndependent(false);

            // One pass per language. Without wildcards the loop stops after the first pass, and
            // that single file carries the whole language list; with wildcards each language gets
            // its own file.
            for (int i = 0; i < vLangs.size(); i++)
            {
                boolean     bDefaultLang = false;
                
                String sFileSource = source;
                String sFileDest = dest;
                String sFileIncludePattern = incl.m_sIncludePattern;
                String sFileRenamedDest = incl.m_sDestRename;
                
                OiscuUniqueVector vFileLangs = new  OiscuUniqueVector("java.util.Locale");
                //since vector is not empty, it has some language value
                String isoname= ((Locale)vLangs.elementAt(i)).toString();
                // The locale string, such as "fr_CA", is compared with the default language to
                // decide which pass produces the base file.
                if (isoname.equals(m_sDefaultLang))
                    bDefaultLang = true;

            
                if (bLocaleIDWildCard)
                {
                    String substitute = isoname;
                    // For the default language the wildcard is replaced by an empty string, so its
                    // file keeps the name without a language part.
                    if (bDefaultLang)
                        substitute = "";
                
                    sFileSource = substituteJavaLocaleWildcards(sFileSource, substitute);
                    sFileDest = substituteJavaLocaleWildcards(sFileDest, substitute);
                    sFileIncludePattern = substituteJavaLocaleWildcards(sFileIncludePattern, substitute);
                    sFileRenamedDest = substituteJavaLocaleWildcards(sFileRenamedDest, substitute);
                }


                if (bNLSRTLWildcard)
                {
                    if (bNLSMapLoaded)
                    {
                        // The default language looks up the key "default" in the NLS map and other
                        // languages look up their locale string; a language with no entry is
                        // skipped and gets no file.
                        if ((isoname != null) && (m_nlsMap != null))
                        {
                            String nlsname;
                            if (bDefaultLang)
                                nlsname = (String) m_nlsMap.get("default");
                            else
                                nlsname = (String) m_nlsMap.get(isoname);
                            if (nlsname == null)
                                continue;
                            sFileSource = substituteNLSRTLWildcards(sFileSource, nlsname);
                            sFileDest = substituteNLSRTLWildcards(sFileDest, nlsname);
                            sFileIncludePattern = substituteNLSRTLWildcards(sFileIncludePattern, nlsname);
                            sFileRenamedDest = substituteNLSRTLWildcards(sFileRenamedDest, nlsname);

                        }
                        else
                            continue;
                    }
                    else
                        break;
                }
                
            
                OiscuUniqueVector uvPlats = null;
                try
                {
                    // wildcard entries of a non-default language only carry their own language
                    if (bDefaultLang || (!(bLocaleIDWildCard || bNLSRTLWildcard)))
                        vFileLangs = (OiscuUniqueVector)vLangs.clone();
                    else
                        vFileLangs.addElement((Locale)vLangs.elementAt(i));
                    // Each file gets its own unique vector of the component's platforms.
                    uvPlats = OiscuHelper.toUniqueVector(vGrpPlats);
                }
                catch(OiscuCannotAddException e)
                {
                    throw new SAXParseException(null, m_locator, e);
                }
                
                OiscsFile   file;
                // A directory entry keeps source and destination as given and turns the include
                // pattern into filters relative to the source. A file entry joins pattern and
                // rename onto the paths: source "lib", pattern "a.jar", destination "bin" and
                // rename "b.jar" give "lib/a.jar" to "bin/b.jar" where the separator is "/".
                if (incl.m_bDirectory)
                {
                    //
                    // setup the file object for the case when its a directory
                    //
                    file = new OiscsFile(  sFileSource
                                         , sFileDest
                                         , uvPlats
                                         , vFileLangs
                                         , incl.m_bRecurse
                                         , OiscuHelper.getFiltersFromString(sFileIncludePattern, null, sFileSource));
                    // The directory permission is set only when it is not empty.
                    String dirPerm = incl.getDirPerm();
                    // only set dir permission there is one specified    
                    if (!dirPerm.equals(""))
                        file.setDirPermission(dirPerm);
                }
                else
                {
                    //
                    // files
                    //
                    String destFile = sFileDest + File.separator + sFileRenamedDest;
                    String sourceFile = sFileSource + File.separator + sFileIncludePattern;
                    file = new OiscsFile(  sourceFile
                                         , destFile
                                         , uvPlats
                                         , vFileLangs); 
                }
                String stageDir = incl.m_sStageDir;
                // A non-empty stage dir becomes the group's location; because the stage dir is
                // part of the key, every include in a group sets the same value.
                if (stageDir != null && !stageDir.equals(""))
                    oFileGroup.setGroupLocation(stageDir);
        
                file.setBackRef(oFileGroup);
                // This is the type from the last addEntity call made before this include.
                file.setPlatformDependency(m_iType);
                file.setSpecifiedLangType(iLangType);
                file.setInstantiated(incl.m_bInstantiate);

                // incrementEntryCount is called once per fileGroup
                if (newFileGrp)
                {
                    file.incrementEntryCount();
                    newFileGrp = false;
                }
                // The number is read after the possible increment, so the first file after
                // createNewGroup and the files that follow it all get the same new count.
                file.setEntryNumber(file.getEntryCount());
                // only set file permission is there is one specified
                if (incl.m_sPerm.equals(""))
                    ;
                else
                    file.setPermission(incl.m_sPerm);
                
                try 
                {
                    
                    // A file that is not unique within the group makes addFile throw; it is
                    // rethrown as a parse error at the current document position.
                    oFileGroup.addFile(file);
                    
                } 
                catch(OiscuCannotAddException e)
                {
                    // file is not unique within the group
                    String asElems[] = { oFileGroup.getName(), file.getDisplayName() };
                    throw new SAXParseException(null, m_locator, e);
                }
                // without wildcards a single entry covers all languages
                if (!(bLocaleIDWildCard || bNLSRTLWildcard))
                    break;
            }

	    // Only a group created by this call is added to the map, and only after its files, so a
	    // reused group is never added twice; a new group is added even when the loop produced no
	    // files.
	    if (bNewGroup)
	        m_oFileMap.addGroup(oFileGroup);

        }
        catch(OiscuTextException e)
        {
            throw new SAXParseException(null, m_locator, e);
        }
        catch(OiscuCannotAddException e)
        {
            String asElems[] = { oFileGroup.getName() };
            // The exception is rebuilt with the group name as its message argument before being
            // wrapped.
            throw new SAXParseException(null, m_locator, new OiscuCannotAddException(e.getMessageID(),asElems));
        }
    }





    /**
     * create empty directories in the file map.  
     *
     * @param src src file name
     * @param dest dest name
     * @param perm permission of the directory
     */
    public void addEmptyDir(String src,String dest,String perm) throws SAXException   
    {
        OiscsFileGroup      oFileGroup;
        // Each empty directory gets its own group that is never looked up by key, so it never
        // merges with include groups.
        oFileGroup = new OiscsFileGroup(m_oComp.getDefaultFileGroupName(null, true, m_oFileMap),m_oComp);
        oFileGroup.setDefaultValues(m_oComp);
        // make the dest entry a directory
        String sDest = dest + "/";
        OiscsFile file = new OiscsFile(src,sDest,m_oComp.getPlatforms(),m_oComp.getLanguages());
        // to prevent destination folder rename in copy-action, we must force the destination mapping
        file.setDestinationForced(sDest);    
        file.setAsDirectoryEntry(true);
        // Here the entry number is taken before the increment, unlike in addInclude.
        file.setEntryNumber(file.getEntryCount());
        file.incrementEntryCount();
        // only set file permission is there is one specified
        if (perm.equals(""))
            ;
        else
            file.setPermission(perm);
        
        try 
        {
            oFileGroup.addFile(file);
            // The component is registered as observer and version checking is switched off before
            // the group enters the map.
            oFileGroup.registerObserver(m_oComp, true); 
            oFileGroup.setCheckVersionOnCopy(false);
            
            m_oFileMap.addGroup(oFileGroup);
        }
        catch(OiscuCannotAddException e)
        {
            // file is not unique within the group: log a message and fail
            String asElems[] = { oFileGroup.getName(), src };
            // The error is logged with the group name and the source, then parsing stops with the
            // original message.
            OiscxTextManager.logErr("S_TEXT_CANNOT_ADD_FILE_TO_FILEGROUP", asElems, 0, true);
            throw new SAXParseException(e.getMessage(), m_locator);
        }        

        
    }

    /**
     * Handle an entity reference: sets the platform dependency type for map files
     * or remembers the location of the macros file.
     *
     * @param sEntityVal value of the entity
     */    
    public void addEntity(String sEntityVal) throws SAXException
    {
        // Only the file name part decides the case. The "ss" test must come first because every
        // "ss...map.xml" also starts with "s": "ssx.map.xml" gives 2 and "sx.map.xml" gives 1. The
        // map tests are case-sensitive, while the macros test compares in lower case.
        String sFilename = OiscuHelper.extractFilename(sEntityVal);
        
        if(sFilename.startsWith("ss") && sFilename.endsWith(".map.xml"))
        {
            m_iType = 2;
        }else if(sFilename.startsWith("s") && sFilename.endsWith(".map.xml")){
            m_iType = 1;
        }
        else if(sFilename.toLowerCase().endsWith("macros.xml")){
            // The full entity value is stored, not just the file name.
            m_sMacroFileLoc = sEntityVal;
        }
        else
        {
            /*
             * In order to track invalid files
             */
            OiscuDebug.log("Non Standard file prefixes found: Filemap writing will be affected");
        }
    }


    /**
     * The stored locator is attached to every SAXParseException thrown here, so errors report
     * their position in the document.
     */
    public void setDocumentLocator( Locator locator )
    {
        m_locator = locator;
    }

    /**
     * Makes the next file built by addInclude increment the entry count.
     */
    public void createNewGroup()
    {
        newFileGrp = true;
    }

    /**
     * Get the filemap.
     *
     * @return The filemap
     * @throws OiscuFatalException
     */
    public OiscsFileMap getFileMap() throws OiscuFatalException
    {
	// When the inherited empty flag is set, a new map with default values is returned and
	// m_oFileMap is left untouched.
	if(bFileMapEmpty)
	{
	    OiscsFileMap oFileMap = new OiscsFileMap();
	    oFileMap.setDefaultValues(m_oComp);
	    oFileMap.setBackRef(m_oComp);
	    return oFileMap;
	}

        try
        {
            OiscuUniqueVector uvGroups = m_oFileMap.getGroups();
            int nCount = uvGroups.size();
            for (int i = 0; i < nCount; i++)
            {
                OiscsFileGroup group = (OiscsFileGroup) uvGroups.elementAt(i);
		// Every group, including those from addEmptyDir, is registered with the component as
		// observer before its actions are checked.
		group.registerObserver(m_oComp, true);

                String actionLibResourceID;
                // Groups with version checking get the DLL copy action name and all others get the
                // generic copy action name.
                if (group.isCheckVersionOnCopy())
                {
                    actionLibResourceID = "S_ACATALOG_COPY_DLL_ACTION_NAME";
                }
                else
                {
                    actionLibResourceID = "S_ACATALOG_ACTION_NAME1";
                }
                // automatically generate actions for each file group - no need
                // for the user to require this.

                String actionName = OisrbResourceLoader.getString(actionLibResourceID);

                // dummy component already has it's actions
                if(m_oComp.isDummyComponent() == false)
                {
                    try 
                    {
                        Vector vObs = group.getObservingActions();
                        // apply macros into the filemap
                        m_oFileMap.applyMacros();
                        Enumeration oAllObs = vObs.elements();
                        boolean bActionFound = false;
                        while (oAllObs.hasMoreElements())
                        {
                            OiscfActionWrapper oAct = (OiscfActionWrapper) oAllObs.nextElement();
                            // Names are compared without regard to case; a default copy action is
                            // added only when no observing action of the group already has this
                            // name.
                            if (oAct.getActionName().equalsIgnoreCase(actionName))
                            {
                                bActionFound = true;
                                break;
                            }
                        }
                        if (!bActionFound)
                        {
                            // use the same name for the destination, the same files for sourcefiles, and same permission
                            OiscuHelper.addDefaultCopyAction(m_oComp, actionName, group.getName(), group.getPermissions(), group.getCheckVersion(), group.isCopyAsText());
                        }
                    }
                    catch (OiscuNoSuchObjectException e)
                    {
                        OiscxTextManager.logErr( e.getMessage(), null, 0, false);
                        throw e;
                    }
                }
             }
            // Apply macros into the exclude and excl dirs patterns
            m_sExcludePattern = substituteMacrosInString(m_sExcludePattern);
            m_sExcludeDirPattern = substituteMacrosInString(m_sExcludeDirPattern);

            // Both patterns are split into filters with empty base strings.
            OiscuUniqueVector excludeFilters = OiscuHelper.getFiltersFromString(m_sExcludePattern, "", "");
            m_oFileMap.addExcludeFilters(excludeFilters.toVector());
            
            OiscuUniqueVector excludeDirFilters = OiscuHelper.getFiltersFromString(m_sExcludeDirPattern, "", "");
            m_oFileMap.addExcludeDirs(excludeDirFilters.toVector());
            
            m_oFileMap.setMacroFileLoc(m_sMacroFileLoc);
            
        }
        catch (OiscuException e)
        {
            // Every OiscuException raised while finishing the map is wrapped as fatal, so callers
            // get only OiscuFatalException.
            throw new OiscuFatalException(e);
        }
        return m_oFileMap;
    }   
}
