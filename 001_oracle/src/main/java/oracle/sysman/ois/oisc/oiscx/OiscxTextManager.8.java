package oracle.sysman.ois.oisc.oiscx;

import java.io.FileNotFoundException;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscf.OiscfComponentCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfComponentCatalogItem;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscs.OiscsFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsSrcLocVarValPair;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * Reads a component's .prp text file and loads its SLVs and library catalog entries into an
 * install component. The reader, parser and feedback counters are static, so every instance shares
 * one open file and one running count. Only one parse can be in progress at a time.
 */
public class OiscxTextManager extends OiscxTextManagerBase
{
	private static LineNumberReader s_oReader = null;
	static private OiscxTextDataDefnParser s_oDataDefnParser;
	private static OiscgIMessageListener s_oMessageListener;

	//feedBack variable to be used to check the status of every component
	//This feedback variable contains array of positive integers indicating the number of 
	//errors,warnings and fatal errors encountered.
	private static int s_aiFdbk[] = { 0, 0, 0 };

	private String m_sTextComponent;

	public  void setSLVs( int iTextInstallUnitType, OiscsInstallComponent oBinaryUnit ) throws OiscuFatalException, FileNotFoundException, OiscuParseException, ParseException, OiscmAbortException
    {
        String sTextFile = oBinaryUnit.getTextLocation();
        boolean bSectExist;

        try
        {
            
            clearErrorLog();
            if ( !oBinaryUnit.isTextInstallUnit() )
            {
                logErr( "S_TEXT_NOT_TEXT_CMP", 0, true );
                throw new OiscuFatalException( "S_TEXT_NOT_TEXT_CMP" );
            }

            String sElems[] = 
            { 
                (sTextFile + ".prp") 
            };
            logErr( "S_TEXT_LOADING_SLVS", sElems, 2, true );

            //Initializing DataDefnParser Variable
            try
            {
                // The text location is stored without an extension. For example, a location of
                // comp/x reads comp/x.prp.
                initDataDefnParser( sTextFile + ".prp" );
            }
            catch ( FileNotFoundException e )
            {
                String asElems[] = 
                { 
                    (sTextFile + ".prp") 
                };
                logErr( "S_TEXT_FILE_NOT_FOUND", asElems, 0, true );
                throw new OiscuFatalException( "S_TEXT_FILE_NOT_FOUND", asElems );
            }

            s_oDataDefnParser.setCheckDetail( false );

            //Get SLVs Section
            Hashtable oSLVsSection = new Hashtable();
            Hashtable oSysData = new Hashtable();
            bSectExist = false;
            // Reads sections one at a time until one is named SLVs, and discards any section with
            // another name. A ParseException that checkParseError rates as 0 ends the loop. In
            // that case the loop exits with an empty table, so no SLVs are added and no error is
            // raised.
            while ( !bSectExist )
            {
                try
                {
                    s_oDataDefnParser.getINISection( oSLVsSection, oSysData, true, s_oMessageListener, s_aiFdbk, null );
                }
                catch ( ParseException e )
                {
                    if ( checkParseError( e ) != 0 )
                    {
                        //Parse error exists
                        String sSubstitute = constructParseErrorMessage( sTextFile + ".prp", "SLVs", e );
                        String asElems[] =
                        {
                            sSubstitute
                        };
                        logErr( "S_TEXT_CMP_PARSE_ERR", asElems, 0, true );
                        throw new OiscuFatalException( "S_TEXT_CMP_PARSE_ERR", asElems );
                    }
                    break;
                }
                catch ( TokenMgrError e )
                {
                    //Parse error exists
                    String sSubstitute = constructTokenMgrErrorMessage( sTextFile + ".prp", "SLVs", e );
                    String asElems[] =
                    { 
                        (sSubstitute) 
                    };
                    logErr( "S_TEXT_CMP_PARSE_ERR", asElems, 0, true );
                    throw new OiscuFatalException( "S_TEXT_CMP_PARSE_ERR", asElems );
                }

                // Check for missing SLVs Section.
                if ( oSysData == null )
                {
                    String asElems[] =
                    { 
                        "SLVs" 
                    };
                    logErr( "S_TEXT_MISSING_SECTION", asElems, 0, true );
                    throw new OiscuFatalException( "S_TEXT_MISSING_SECTION", asElems );
                }

                Enumeration en = oSysData.keys();
                if ( en == null )
                {
                    String asElems[] =
                    {
                        "SLVs" 
                    };
                    logErr( "S_TEXT_MISSING_SECTION", asElems, 0, true );
                    throw new OiscuFatalException( "S_TEXT_MISSING_SECTION", asElems );
                }
                // This relies on the parser storing the section name under SYS_SECTION_NAME. The
                // match ignores case, so a section named slvs is accepted.
                String sSectionName = (String) oSysData.get( "SYS_SECTION_NAME" );
                if ( sSectionName.equalsIgnoreCase( "SLVs" ) )
                {
                    bSectExist = true;
                    break;
                }
                else
                {
                    // Will try again
                    oSLVsSection = new Hashtable();;
                    oSysData = new Hashtable();;
                }
            }

            Hashtable oSLVPairs = new Hashtable();
            oSLVPairs = getSLVs( oSLVsSection );
            updateSLVs( oBinaryUnit, oSLVPairs );
            // The call fails only when checkErrors returns -1 and at least one error was counted.
            // Warnings alone, and SLV entries skipped with a log message, do not stop it.
            if ( (checkErrors( s_aiFdbk ) == -1) )
            {
                int nErrors = s_aiFdbk[ 0 ];
                if ( nErrors > 0 )
                {
                    //Parse error exists
                    String asElems[] =
                    {
                        (sTextFile + ".prp") 
                    };
                    throw new OiscuFatalException( "S_TEXT_CMP_PARSE_ERR", asElems );
                }
            }
        }
        catch ( ClassCastException e )
        {
            String asElems[] =
            {
                "SLVs",(sTextFile + ".prp")
            };
            logErr( "S_TEXT_ENTRY_FORMAT_INCORRECT", asElems, 0, true );
            throw new OiscuFatalException( "S_TEXT_ENTRY_FORMAT_INCORRECT", asElems );
        }
        finally
        {
            // Runs on every exit, including the fatal exceptions above, so parser state never
            // outlives a call.
            cleanup();
        }
    }

    /**
     * Keeps only keys that pass internal-name validation and have String values. Other keys are
     * logged and dropped. Returns null only when the section table is null, and updateSLVs then
     * adds nothing.
     */
    private Hashtable getSLVs( Hashtable oSLVs )
    {
        Hashtable oSLVPairs = new Hashtable();

        if ( oSLVs != null )
        {
            Enumeration en = oSLVs.keys();
            while ( en.hasMoreElements() )
            {
                String key = (String) en.nextElement();
                try
                {
                    OiscsInstallUnit.validateInternalName( key );
                    OiscxTextINIValue oVal = (OiscxTextINIValue) oSLVs.get( key );
                    Object oSLVValue = oVal.getValue();
                    // A value that is not a String, such as a list, is rejected. The SLV location
                    // must be a single string.
                    String sLocation = "";
                    if ( oSLVValue instanceof String )
                    {
                        sLocation = (String) oSLVValue;
                        OiscsSrcLocVarValPair pair = new OiscsSrcLocVarValPair( key, sLocation );
                        oSLVPairs.put( key, pair );
                    }
                    else
                    {
                        Object asElems[] =
                        {
                            String.valueOf( oVal.getLineNumber() ), key, oSLVValue 
                        };
                        logErr( "S_TEXT_SLV_VALUE_NOT_VALID", asElems, 0, true );
                    }
                }
                catch ( OiscuTextException e )
                {
                    Object asElems[] =
                    { 
                        key 
                    };
                    logErr( "S_TEXT_SLV_NAME_NOT_VALID", asElems, 0, true );
                }
            }
        }
        else
        {
            return null;
        }

        return oSLVPairs;
    }

    /**
     * Adds each SLV pair to the component's file map. It does nothing when either the component or
     * the pairs are null.
     */
    private void updateSLVs( OiscsInstallComponent oComponent, Hashtable oSLVPairs )
    {
        if ( oComponent != null )
        {
            if ( oSLVPairs == null )
                return;
            // Get the File Map
            OiscsFileMap ofileMap = oComponent.getFileMap();
            String sVariable;
            OiscsSrcLocVarValPair oSLVPair;
            Enumeration en = oSLVPairs.keys();
            while ( en.hasMoreElements() )
            {
                sVariable = (String) en.nextElement();
                oSLVPair = (OiscsSrcLocVarValPair) oSLVPairs.get( sVariable );
                ofileMap.addSLVpair( oSLVPair );
            }
        }
    }

    public  void getComponentCatalog( OiscsInstallComponent oInstallUnit ) throws OiscuFatalException, FileNotFoundException, OiscuParseException, ParseException, OiscmAbortException
    {
        String sTextFile = oInstallUnit.getTextLocation();
        try
        {
            clearErrorLog();
            if ( !oInstallUnit.isTextInstallUnit() )
            {
                logErr( "S_TEXT_NOT_TEXT_CMP", 0, true );
                throw new OiscuFatalException( "S_TEXT_NOT_TEXT_CMP" );
            }
            // The message names m_sTextComponent, while parse errors for the same read use
            // sTextFile. Both are given with the .prp suffix.
            String asElems[] =
            {
                (m_sTextComponent + ".prp") 
            };
            logErr( "S_TEXT_LOADING_LIBRARIES", asElems, 2, true );
            //Get DIALOG_LIBRARIES and actions libraries and query libraries i.e. 3 sections
            boolean bDialogLibLoaded = false, bActionLibLoaded = false, bQueryLibLoaded = false;
            Hashtable oDialogLibraries = new Hashtable();
            Hashtable oActionLibraries = new Hashtable();
            Hashtable oQueryLibraries = new Hashtable();
            Hashtable oLibraries = new Hashtable();
            Hashtable oSysData = new Hashtable();

            // Reading the 3 sections from PRP file. Once all 3 sections are loaded, or when we have already
            // looked at all the sections available, stop parsing and break out of this loop.
            //To get the relevant section
            while ( !bDialogLibLoaded || !bActionLibLoaded || !bQueryLibLoaded )
            {
                try
                {
                    // This continues from the current position of the shared s_oDataDefnParser, so
                    // the file must already be open through loadPRPfile. This method never opens
                    // it, yet its finally block still calls cleanup.
                    s_oDataDefnParser.getINISection( oLibraries, oSysData, true, s_oMessageListener, s_aiFdbk, null );
                }
                catch ( ParseException e )
                {
                    if ( checkParseError( e ) != 0 )
                    {
                        //Parse error exists
                        String sSubstitute = constructParseErrorMessage( sTextFile + ".prp", "DIALOG_LIBRARIES", e );
                        String asElems1[] =
                        {
                            sSubstitute 
                        };
                        logErr( "S_TEXT_CMP_PARSE_ERR", asElems1, 0, true );

                        throw new OiscuFatalException( "S_TEXT_CMP_PARSE_ERR", asElems1 );
                    }
                    break;
                }
                catch ( TokenMgrError e )
                {
                    //Parse error exists
                    String sSubstitute = constructTokenMgrErrorMessage( m_sTextComponent + ".prp", "DIALOG_LIBRARIES", e );
                    String asElems1[] =
                    {
                        sSubstitute
                    };
                    logErr( "S_TEXT_CMP_PARSE_ERR", asElems1, 0, true );
                    throw new OiscuFatalException( "S_TEXT_CMP_PARSE_ERR", asElems1 );
                }

                // Check for missing section.
                if ( oSysData == null )
                {
                    String asElems1[] =
                    {
                        "DIALOG_LIBRARIES"
                    };
                    logErr( "S_TEXT_MISSING_SECTION", asElems1, 0, true );
                    throw new OiscuFatalException( "S_TEXT_MISSING_SECTION" );
                }

                Enumeration en = oSysData.keys();
                if ( en == null )
                {
                    String asElems2[] =
                    {
                        "DIALOG_LIBRARIES"
                    };
                    logErr( "S_TEXT_MISSING_SECTION", asElems2, 0, true );
                    throw new OiscuFatalException( "S_TEXT_MISSING_SECTION", asElems2 );
                }

                // We have a valid section.  See whether the section is DIALOG_LIBRARIES,
                // ACTION LIBRARIES or QUERY_LIBRARIES
                String sSectionName = (String) oSysData.get( "SYS_SECTION_NAME" );
                if ( sSectionName.equalsIgnoreCase( "DIALOG_LIBRARIES" ) )
                {
                    oDialogLibraries = oLibraries;
                    bDialogLibLoaded = true;
                }

                if ( sSectionName.equalsIgnoreCase( "ACTION_LIBRARIES" ) )
                {
                    oActionLibraries = oLibraries;
                    bActionLibLoaded = true;
                }

                if ( sSectionName.equalsIgnoreCase( "QUERY_LIBRARIES" ) )
                {
                    oQueryLibraries = oLibraries;
                    bQueryLibLoaded = true;
                }

                // Initialize local data objects, will be set again by the parser if necessary.
                oLibraries = new Hashtable();;
                oSysData = new Hashtable();;
            }

            // Update Catalog  
            OiscfComponentCatalog oComponentCatalog = oInstallUnit.getComponentCatalog( true );
            Hashtable oDialogLibs = null;
            if ( bDialogLibLoaded )
            {
                // The type codes passed here are 2 for dialog, 0 for action and 1 for query
                // libraries. The same code goes to getCatalogItems and updateCatalog for each
                // section.
                oDialogLibs = getCatalogItems( oComponentCatalog, oDialogLibraries, 2 );
                updateCatalog( oComponentCatalog, 2, oDialogLibs );
            }

            Hashtable oActionLibs;
            if ( bActionLibLoaded )
            {
                oActionLibs = getCatalogItems( oComponentCatalog, oActionLibraries, 0 );
                updateCatalog( oComponentCatalog, 0, oActionLibs );
            }

            Hashtable oQueryLibs;
            if ( bQueryLibLoaded )
            {
                oQueryLibs = getCatalogItems( oComponentCatalog, oQueryLibraries, 1 );
                updateCatalog( oComponentCatalog, 1, oQueryLibs );
            }

            if ( (checkErrors( s_aiFdbk ) == -1) )
            {
                int nErrors = s_aiFdbk[ 0 ];
                if ( nErrors > 0 )
                {
                    throw new OiscuFatalException( "S_TEXT_CMP_GENERIC_PARSE_ERROR" );
                }
            }
        }

        //This exception occurs if there are more library Items stored in some other data type.
        catch ( ClassCastException e )
        {
            String asElems2[] =
            { 
                "LIBRARIES", (m_sTextComponent + ".prp") 
            };

            logErr( "S_TEXT_ENTRY_FORMAT_INCORRECT", asElems2, 0, true );
            throw new OiscuFatalException( "S_TEXT_ENTRY_FORMAT_INCORRECT", asElems2 );
        }
        finally
        {
            cleanup();
        }
    }

    protected void loadPRPfile(  ) throws OiscuFatalException
    {
        try
        {
            // A reader left open by an earlier load is cleaned up before the next file is opened.
            // Otherwise the shared static parser would be replaced while its file was still held.
            if ( s_oReader != null )
            {
                cleanup();
            }
            //Initializing DataDefnParser Variable
            initDataDefnParser( m_sTextComponent + ".prp" );
        }

        //Incase an exception occurs during initializing of parser, exit.
        catch ( FileNotFoundException e )
        {
            String asElems2[] =
            { 
                (m_sTextComponent + ".prp") 
            };
            logErr( "S_TEXT_FILE_NOT_FOUND", asElems2, 0, true );
            throw new OiscuFatalException( "S_TEXT_FILE_NOT_FOUND", asElems2 );
        }
    }

    /**
     * Builds one catalog item per valid entry. Each value must be a Vector of exactly three items:
     * internal name, version and platforms. An entry that fails any check is logged and skipped,
     * and the rest are still processed. Returns null only when oLibs is null.
     */
    private Hashtable getCatalogItems( OiscfComponentCatalog oComponentCatalog, Hashtable oLibs, int iType )
    {
        Hashtable oItems = new Hashtable();
        if ( oLibs != null )
        {
            Enumeration en = oLibs.keys();
            while ( en.hasMoreElements() )
            {
                String key = (String) en.nextElement();
                try
                {
                    OiscfComponentCatalog.validateAliasName( key );
                }
                catch ( OiscuTextException e )
                {
                    String asElems2[] =
                    {
                        key
                    };
                    logErr( "S_TEXT_ALIAS_NOT_VALID", asElems2, 0, true );
                    //Skip this record and continue.
                    continue;
                }

                // Parse the value - make sure it has 3 records and they are of the correct type
                OiscxTextINIValue oVal = (OiscxTextINIValue) oLibs.get( key );
                Vector vStrings = (Vector) oVal.getValue();
                // Requires exactly three fields. For example, an entry with only a name and a
                // version is skipped.
                if ( vStrings.size() != 3 )
                {
                    String asElems[] =
                    {
                        String.valueOf( oVal.getLineNumber() ), key 
                    };
                    logErr( "S_TEXT_INVALID_RHS1", asElems, 0, true );
                    //Skip this record and continue.
                    continue;
                }
                
                String sName = (String) vStrings.elementAt( 0 );
                try
                {
                    OiscsInstallUnit.validateInternalName( sName );
                }
                catch ( OiscuTextException e )
                {
                    String asElems1[] =
                    {
                        String.valueOf( oVal.getLineNumber() ), sName, key 
                    };
                    logErr( "S_TEXT_LIBRARY_INTERNAL_NAME_NOT_VALID", asElems1, 0, true );
                    //Skip this record and continue.
                    continue;
                }
                String sVersion = (String) vStrings.elementAt( 1 );
                if ( !OiiiVersion.validate( sVersion ) )
                {
                    String asElems[] =
                    {
                        String.valueOf( oVal.getLineNumber() ), sVersion, key 
                    };
                    logErr( "S_TEXT_LIBRARY_VERSION_NOT_VALID", asElems, 0, true );
                    continue;
                }
                OiiiVersion oVersion = new OiiiVersion( sVersion );
                // Replaceable releases are not supported here.
                OiiiVersion oReplVersion = new OiiiVersion( "0.0" );
                // The platforms slot may be a single String or a Vector. Either form is converted
                // through getPlatformsfromShortNames, and the result is written back into the
                // entry's value, so that value changes after this call.
                Object oPlatValue = vStrings.elementAt( 2 );
                Vector vPlats;
                try
                {
                    if ( oPlatValue instanceof String )
                    {
                        String sPlat = (String) oPlatValue;
                        vPlats = OiscuHelper.getPlatformsfromShortNames( sPlat );
                        oVal.setValue( vPlats );
                    }
                    else
                        if ( oPlatValue instanceof Vector )
                        {
                            vPlats = (Vector) oPlatValue;
                            // Validate old style platform names.
                            vPlats = OiscuHelper.getPlatformsfromShortNames( vPlats );
                            oVal.setValue( vPlats );
                        }
                        else
                        {
                            Object asElems[] =
                            {
                                String.valueOf( oVal.getLineNumber() ), key 
                            };
                            logErr( "S_TEXT_LIBRARIES_PLATFORMS_NOT_VALID", asElems, 0, true );
                            continue;
                        }
                }
                catch ( OiscuTextException e )
                {
                    Object asElems1[] =
                    {
                        String.valueOf( oVal.getLineNumber() ), key 
                    };
                    logErr( "S_TEXT_LIBRARIES_PLATFORMS_NOT_VALID", asElems1, 0, true );
                    continue;
                }
                OiiiLibraryID oLibId = new OiiiLibraryID( sName, oVersion, vPlats, oReplVersion );
                OiscfComponentCatalogItem oItem = new OiscfComponentCatalogItem( iType, key, oLibId );
                oItems.put( key, oItem );
            }
            return oItems;
        }
        return null;
    }

    /**
     * Aliases already present in the catalog are logged and skipped. A failure in addLibrary
     * aborts the whole update with a fatal exception. Hashtable key order is unspecified, so the
     * order in which libraries are added is not fixed.
     */
    private void updateCatalog( OiscfComponentCatalog oComponentCatalog, int iType, Hashtable oItems ) throws OiscuFatalException
    {
        if ( oComponentCatalog != null )
        {
            String sAlias;
            OiscfComponentCatalogItem oItem;

            if ( oItems == null )
                return;

            Enumeration en = oItems.keys();
            while ( en.hasMoreElements() )
            {
                sAlias = (String) en.nextElement();
                oItem = (OiscfComponentCatalogItem) oItems.get( sAlias );

                // Make sure alias does not exist
                if ( oComponentCatalog.isLibExisting( sAlias ) )
                {
                    String sElems[] =
                    {
                        sAlias 
                    };
                    logErr( "S_TEXT_LIB_ALIAS_EXISTS", sElems, 0, true );
                    //Skip this record and continue.
                    continue;
                }

                // Add the items in the component catalog
                try
                {
                    // The item is added before its alias is set. If the alias step below fails,
                    // the item stays in the catalog without that alias.
                    oComponentCatalog.addLibrary( iType, oItem );
                }
                catch ( OiscuTextException e )
                {
                    logErr( e );
                    throw new OiscuFatalException( e );
                }

                // Set alias for the item.
                try
                {

                    // The alias was already validated in getCatalogItems. Failures here are logged
                    // only and do not stop the loop.
                    OiscfComponentCatalog.validateAliasName( sAlias );
                    oItem.setAlias( sAlias );
                }
                catch ( OiscuTextException e )
                {
                    String sElems[] =
                    {
                        sAlias
                    };
                    logErr( "S_TEXT_ALIAS_NOT_VALID", sElems, 0, true );
                }
                catch ( OiscuCantModifyObjectExcpn e )
                {
                    // Severe error
                    String asElems[] =
                    {
                        oItem.getName() 
                    };
                    logErr( "S_TEXT_ALIAS_NOT_CHANGED", asElems, 0, true );
                }
            }
        }
    }
	
    public OiscsFileMap getFileMap( OiscsInstallComponent oComponent ) throws OiscuFatalException, FileNotFoundException, OiscmAbortException, OiscuParseException, ParseException, OiscuTextException, OiscuCannotAddException
    {
        return getFileMap( oComponent, false, null, false );
    }

    /**
     * Opens sFile directly, so any file from an earlier load is replaced. Returns null when the
     * version is absent, fails validation, or cannot be parsed. A parse problem is logged rather
     * than thrown. Only a missing file becomes a fatal exception.
     */
    public static  OiiiVersion getVersionFromFile( String sFile ) throws FileNotFoundException, OiscuFatalException
    {
        OiiiVersion oVersion = null;
        try
        {
            String sVersion = null;
            //Initializing DataDefnParser Variable
            initDataDefnParser( sFile );
            try
            {
                sVersion = s_oDataDefnParser.getVersionString();
                if ( sVersion != null && OiiiVersion.validate( sVersion ) )
                {
                    oVersion = new OiiiVersion( sVersion );
                }
            }
            catch ( ParseException e )
            {
                if ( checkParseError( e ) != 0 )
                {
                    String asElems[] =
                    {
                        sFile 
                    };
                    logErr( "S_TEXT_VERSION_FORMAT_ERROR", asElems, 1, true );
                    return null;
                }
                // The parser reported no real error, so this returns whatever version was built
                // before the exception.
                return oVersion;
            }
            catch ( TokenMgrError e )
            {
                String asElems[] =
                {
                    sFile
                };
                logErr( "S_TEXT_VERSION_FORMAT_ERROR", asElems, 1, true );
                return null;
            }
        }
        catch ( FileNotFoundException e )
        {
            String asElems2[] =
            {
                sFile
            };
            logErr( "S_TEXT_FILE_NOT_FOUND", asElems2, 0, true );
            throw new OiscuFatalException( "S_TEXT_FILE_NOT_FOUND", asElems2 );
        }
        finally
        {
            cleanup();
        }
        return oVersion;
    }
}
