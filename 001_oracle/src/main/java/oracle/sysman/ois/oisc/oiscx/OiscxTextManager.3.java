package oracle.sysman.ois.oisc.oiscx;
import java.util.Hashtable;
import java.util.Vector;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchCompProps;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscs.OiscsVersion;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuParserOps;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Loads the PROPERTIES section of a text component's .prp file into an install unit: a component,
 * a patch or a patchset.
 */
public class OiscxTextManager extends OiscxTextManagerBase
{

  /*------------------------ Static Members ---------------------- */


    private static OiscxTextDataDefnParser 	s_oDataDefnParser;
    /**
     * Shared by every instance, so all loads use the same parser, listener and feedback array.
     * Index 0 of the feedback array is read as the error count and index 1 as the warning count;
     * the third slot is not read here.
     */
    private static OiscgIMessageListener 		s_oMessageListener;
    /* Feedback structure for parse reporting (0 - errors, 1-warnings) */
    private static int [] 				s_aiFdbk = {0,0,0};

    // Name of text component (w/o  extension)
    private String m_sTextComponent;
    // flag indicating if a new install unit was created while loading the prp
    private boolean m_bNewInstallUnit = false;
    // version of the text format; defaults to 1.7
    private OiiiVersion m_oVersion = new OiiiVersion ( "1.7" );

  /*---------------------- Private Methods -----------------------------*/

     private  OiscsInstallUnit getProperties( int iTextInstallUnitType,
                                              OiscsInstallUnit oBinaryUnit )
      throws OiscuParseException, ParseException, OiscmAbortException

    {

      // Type 1 fills an OiscsInstallComponent, type 2 an OiscsPatch and type 4 an OiscsPatchset.
      // Returns null on a parse failure, on a missing section, or when the error count is nonzero.
      // If oBinaryUnit is given, it is updated in place instead of a new unit being built.
      OiscsInstallUnit oInstallUnit = null;
      // The finally block logs the elapsed time against oInstallUnit. That stays null on every
      // null return, because it is assigned only just before a successful return.
      long startTime = System.currentTimeMillis();

      try
      {
        clearErrorLog();

        String[] asElems = new String[1];

        asElems[0] = m_sTextComponent + ".prp"; //$NON-NLS-1$

        logErr("S_TEXT_LOADING_PROPERTIES", asElems, //$NON-NLS-1$
               2, true );

        // Every key later read with isSpecified() and no null check must be registered here for
        // its unit type. For any type other than 1, 2 or 4 the table stays empty, the section is
        // still parsed, and the method ends returning null.
        Hashtable<String,OiscxTextINIValue> oProps = new Hashtable<String,OiscxTextINIValue>();

        switch ( iTextInstallUnitType )
        {
           case 1:
           {

             oProps.put("NAME", new OiscxTextINIValue(0));
             oProps.put("INTERNALNAME", new OiscxTextINIValue(0));
             oProps.put("VERSION", new OiscxTextINIValue(0));
             oProps.put("PLATFORMS", new OiscxTextINIValue(1));
             oProps.put("LANGUAGES", new OiscxTextINIValue(1));
             oProps.put("DESCRIPTION", new OiscxTextINIValue(0));
             oProps.put("REPLACERANGE", new OiscxTextINIValue(0));
             oProps.put("RELEASETYPE", new OiscxTextINIValue(0));
             oProps.put("MOHOPTION", new OiscxTextINIValue(0));
             oProps.put("TOPLEVEL", new OiscxTextINIValue(0));
             oProps.put("CLONABLE", new OiscxTextINIValue(0));
             oProps.put("MAPLOCATION", new OiscxTextINIValue(0));

             break;
           }

           case 2:
           {

              oProps.put("NAME", new OiscxTextINIValue(0));
              oProps.put("VERSION", new OiscxTextINIValue(0));
              oProps.put("PLATFORMS", new OiscxTextINIValue(1));
              oProps.put("LANGUAGES", new OiscxTextINIValue(1));
              oProps.put("DESCRIPTION", new OiscxTextINIValue(0));
              oProps.put("BASECOMPONENT",
                         new OiscxTextINIValue(2));
              
              oProps.put("MAPLOCATION", new OiscxTextINIValue(0));   

              break;
           }
           
           case 4:
             {

              oProps.put("NAME", new OiscxTextINIValue(0));
              oProps.put("INTERNALNAME", new OiscxTextINIValue(0));
              oProps.put("VERSION", new OiscxTextINIValue(0));
              oProps.put("DESCRIPTION", new OiscxTextINIValue(0));


              break;
             }


        }

        // Filled by the parser with section metadata; only SYS_SECTION_NAME is read from it.
        Hashtable   oSysData           = new Hashtable();

       // TokenMgrError is an Error, not an Exception, so it needs its own handler. Both failures
       // log the file and section and return null, and the finally block still runs.
       try
             {
                 s_oDataDefnParser.getINISection( oProps,
                                                  oSysData,
                                                  false,
                                                  s_oMessageListener,
                                                  s_aiFdbk,
                                                  null );
             }
             catch( ParseException e )
             {
                 String sSubstitute = constructParseErrorMessage( m_sTextComponent +  ".prp", //$NON-NLS-1$
                                                                  "PROPERTIES", e ); //$NON-NLS-1$
                 String[] aElems = new String[1];
                 aElems[0] = sSubstitute;

                logErr( "S_TEXT_CMP_PARSE_ERR", aElems, 0, true ); //$NON-NLS-1$

                return null;
             }
             catch( TokenMgrError e )
             {
                 String sSubstitute = constructTokenMgrErrorMessage( m_sTextComponent +  ".prp", //$NON-NLS-1$
                                                                     "PROPERTIES", e );        //$NON-NLS-1$
                 String[] aElems = new String[1];
                 aElems[0] = sSubstitute;

                 logErr( "S_TEXT_CMP_PARSE_ERR", aElems, 0, true ); //$NON-NLS-1$

                 return null;
             }
            // The section name is matched case-insensitively. A missing header or any other
            // section name is an error.
            String  sSectionHeader = (String) oSysData.get( "SYS_SECTION_NAME" );
            if( sSectionHeader == null ||
              !sSectionHeader.equalsIgnoreCase("PROPERTIES") )
        {
           String[] aElems = new String[1];

           aElems[0] = "PROPERTIES";

           logErr( "S_TEXT_MISSING_SECTION", aElems, 0, true ); //$NON-NLS-1$

           return null;
        }

         int nErrors = 0;
         int nWarnings = 0;

         switch ( iTextInstallUnitType )
         {
            case 1:
            {
              OiscsInstallComponent  oComponent = null;
              
              // Only a freshly built unit sets m_bNewInstallUnit. A passed-in unit of the wrong
              // class fails the cast and ends in the ClassCastException handler below.
              if ( oBinaryUnit == null ) 
              {
                oComponent =  new OiscsInstallComponent(true, this);
                m_bNewInstallUnit = true;
              }
              else
                oComponent = (OiscsInstallComponent) oBinaryUnit;

              // Common attributes go first, then platforms and languages, before the type-specific
              // keys.
              setCommonProperties ( oComponent, oProps );
              setPlatsAndLangs ( oComponent, oProps );

              // the internal name; mandatory
              OiscxTextINIValue oINIValue = oProps.get ( "INTERNALNAME" );
              if ( oINIValue.isSpecified () )
              {
                try
                {
                  String  s  = ( String )oINIValue.getValue  ();
                  s  = OiscuParserOps.trimQoutes ( s );
                  oComponent.setInternalName ( s );
                }
                catch ( OiscuTextException e  )
                {
                  logErr ( e );
                }

              }

              else
              {
                String[] aElems = new String[1];
                aElems[0] = "InternalName";  //$NON-NLS-1$
                logErr ( "S_TEXT_MISSING_MANDATORY_FIELD_1", aElems, //$NON-NLS-1$
                0, true );
              }
              // replace version : special values or a replace range
              oINIValue = oProps.get ( "REPLACERANGE" );
              if ( oINIValue.isSpecified () )
              {
                String  s = ( String )oINIValue.getValue  ();
                s = OiscuParserOps.trimQoutes ( s );
                String  sMessage = s;
                boolean bFirstRelease = false;
                // firstRelease only sets the first-release flag and skips the comparison with
                // VERSION.
                if ( s.equalsIgnoreCase ( "firstRelease" ) )
                {
                   bFirstRelease = true;
                }
                else if ( s.equalsIgnoreCase ( "replaceAll" ) )
                {
                  // For the two other keywords the localized text, not the raw keyword, is passed
                  // to setStartReplaceVersion.
                  sMessage = OisrbResourceLoader.getString ( "S_REPLACEVERSION_ALL" );
                }
                else if ( s.equalsIgnoreCase ( "noReplace" ) )
                {
                  sMessage = OisrbResourceLoader.getString ( "S_REPLACEVERSION_NONE" );
                }
                else
                {
                  String[] aElems = new String[2];
                  aElems [0] = String.valueOf ( oINIValue.getLineNumber () );
                  aElems[1] = s;
                  try
                  {
                    OiscsVersion.validateReplaceVersion ( s );
                  }
                  catch ( OiscuTextException e )
                  {
                    // A null message marks an invalid range, so nothing is set below.
                    sMessage = null;
                    logErr ( "S_TEXT_REPLACERANGE_INVALID", aElems, //$NON-NLS-1$
                    0, true );
                  }
                }
                // Found replace version special property
                if ( bFirstRelease )
                {
                  oComponent.setFirstRelease ( true, true );
                }
                else if ( sMessage != null )
                {
                  // now compare the version and replace version before setting it
                  OiscxTextINIValue oINIVersionValue = oProps.get( "VERSION" );

                  String version = ( String ) oINIVersionValue.getValue  ();

                  String[] aElems = new String[1];
                  aElems [0] = String.valueOf ( oINIValue.getLineNumber () );

                  OiiiVersion oVer = new OiiiVersion ( version );
                  OiiiVersion oReplVer = new OiiiVersion ( s );
                  // A component may not replace its own version. An equal value is logged as an
                  // error and no start replace version is set.
                  if ( oReplVer.equals ( oVer ) )
                  {
                    // Versions equal - error
                    logErr ( "S_TEXT_REPLACEVERSION_SAME", aElems, //$NON-NLS-1$
                    0, true );
                    aElems = null;
                  }
                  else
                  {
                    try
                    {
                      oComponent.setStartReplaceVersion ( sMessage, true );
                    }
                    catch ( OiscuTextException e )
                    {
                      logErr (e, oINIValue.getLineNumber () );
                    }
                  }
                }

              }

              // release
              oINIValue = oProps.get ( "RELEASETYPE" );
              if ( oINIValue.isSpecified () )
              {
                try
                {
                  oComponent.setRelease ( ( String ) oINIValue.getValue  (), true );
                }
                catch ( OiscuTextException e )
                {
                  logErr (e, oINIValue.getLineNumber () );
                }
              }

              // the map file location
              oINIValue = oProps.get ( "MAPLOCATION" );
              // A location of "." keeps the default. The value is trimmed only for this test and
              // stored as written.
              if ( oINIValue.isSpecified () )
              {
                String sMapLoc = ( String )oINIValue.getValue  ();
                if ( ! sMapLoc.trim ().equals ( "." ) )
                {
                  oComponent.setFilemapLocation ( sMapLoc );
                }
              }

              // handling version dependent attributes
              OiiiVersion oVersion17 = new OiiiVersion ( "1.7" );

              // Only format 1.7 exactly reads MOHOPTION. Every other format version, earlier or
              // later, uses HOMETYPE and OHTYPE instead.
              if ( m_oVersion.equals ( oVersion17 ) )
              {
                // MOHOPTION
                oINIValue = oProps.get ( "MOHOPTION" );
                if ( oINIValue.isSpecified () )
                {
                  try
                  {
                    String s = ( String )oINIValue.getValue  ();
                    s = OiscuParserOps.trimQoutes ( s );
                    // Each recognized value sets exactly one of the four home flags and clears the
                    // other three. An unknown value throws, is logged at this entry's line, and
                    // skips the installer-variable update.
                    if ( s.equalsIgnoreCase ( "SOH" ) )
                    {
                      oComponent.setSingleOH ( true, true );
                      oComponent.setMOH ( false, true );
                      oComponent.setNoOH ( false, true );
                      oComponent.setApplTopH ( false, true );
                    }
                    else if ( s.equalsIgnoreCase ( "MOH" ) )
                    {
                      oComponent.setMOH ( true, true );
                      oComponent.setSingleOH ( false, true );
                      oComponent.setNoOH ( false, true );
                      oComponent.setApplTopH ( false, true );
                    }
                    else if ( s.equalsIgnoreCase ( "NOH" ) )
                    {
                      oComponent.setNoOH ( true, true );
                      oComponent.setSingleOH ( false, true );
                      oComponent.setMOH ( false, true );
                      oComponent.setApplTopH ( false, true );
                    }
                    else
                    {
                      String[] aElems = new String[1];
                      aElems[0] = s;
                      throw new OiscuTextException ( "S_TEXT_INVALID_OH", //$NON-NLS-1$
                      aElems );
                    }
                    // Runs after the home flags are final, so installer variables are derived from
                    // the chosen home type.
                    try
                    {
                      oComponent.getIdentifierManager().updateInstallerVariables ( oComponent );
                    }
                    catch ( OiscuCantModifyObjectExcpn e )
                    {
                      logErr ( e, oINIValue.getLineNumber () );
                    }
                    catch ( OiscuEnumException e )
                    {
                      logErr ( e, oINIValue.getLineNumber () );
                    }
                  }
                  catch ( OiscuTextException e )
                  {
                    logErr ( e, oINIValue.getLineNumber () );
                  }
                }

              }
              // Not 1.7
              else
              {
                // HOMETYPE can be ORACLEHOME, INDEPENDENT or APPLTOP
                // If ORACLEHOME, an OHTYPE field can be SOH or MOH; default is MOH
                oINIValue = oProps.get ( "HOMETYPE" );
                // A missing HOMETYPE is logged as an error and no home flags are set from it.
                if ( oINIValue == null )
                {
                  logErr ( "S_TEXT_HOMETYPE_NOT_SPECIFIED", 0, //$NON-NLS-1$
                             true );
                }
                if ( oINIValue != null && oINIValue.isSpecified () )
                {
                  try
                  {
                    String s = ( String )oINIValue.getValue  ();
                    s = OiscuParserOps.trimQoutes ( s );
                    // INDEPENDENT and APPLTOP ignore OHTYPE. Its presence only raises a warning
                    // (level 1) carrying its line number.
                    if ( s.equalsIgnoreCase ( "INDEPENDENT" ) )
                    {
                      oComponent.setSingleOH ( false, true );
                      oComponent.setMOH ( false, true );
                      oComponent.setNoOH ( true, true );
                      oComponent.setApplTopH ( false, true );
                      // From here oINIValue refers to the OHTYPE entry, and line numbers logged
                      // further down are taken from it.
                      oINIValue = oProps.get ( "OHTYPE" );
                      if ( oINIValue != null )
                      {
                        Object[] aElems = new Object[1];
                        aElems[0] = String.valueOf ( oINIValue.getLineNumber () );
                        logErr ( "S_TEXT_OHTYPE_IGNORE", aElems, //$NON-NLS-1$
                        1, true );
                      }

                    }
                    else if ( s.equalsIgnoreCase ( "APPLTOP" ) )
                    {
                      oComponent.setSingleOH ( false, true );
                      oComponent.setMOH ( false, true );
                      oComponent.setNoOH ( false, true );
                      oComponent.setApplTopH ( true, true );
                      oINIValue = oProps.get ( "OHTYPE" );
                      if ( oINIValue != null )
                      {
                        Object[] aElems = new Object[1];
                        aElems[0] = String.valueOf ( oINIValue.getLineNumber () );
                        logErr ( "S_TEXT_OHTYPE_IGNORE", aElems, //$NON-NLS-1$
                        1, true );
                      }

                    }
                    else if ( s.equalsIgnoreCase ( "ORACLEHOME" ) )
                    {
                      // For ORACLEHOME only SOH or MOH may follow. Without OHTYPE the default is
                      // MOH, recorded as not specified and reported as a warning.
                      oComponent.setNoOH ( false, true );
                      oComponent.setApplTopH ( false, true );
                      oINIValue = oProps.get ( "OHTYPE" );
                      if ( oINIValue == null )
                      {
                        // default is MOH
                        oComponent.setMOH ( true, true );
                        oComponent.setSingleOH ( false, true );
                        oComponent.setOHTypeSpecified ( false );
                        logErr ( "S_TEXT_OHTYPE_NOT_SPECIFIED", 1, //$NON-NLS-1$
                        true );

                      }
                      else
                      {
                        // OHTYPE counts as specified once the key is present. If it has no value,
                        // the SOH and MOH flags are left as they were.
                        oComponent.setOHTypeSpecified ( true );
                        if ( oINIValue.isSpecified () )
                       {
                         s = ( String )oINIValue.getValue  ();
                         s = OiscuParserOps.trimQoutes ( s );
                         if ( s.equalsIgnoreCase ( "SOH" ) )
                         {
                           oComponent.setSingleOH ( true, true );
                           oComponent.setMOH ( false, true );
                         }
                         else if ( s.equalsIgnoreCase ( "MOH" ) )
                         {
                           oComponent.setMOH ( true, true );
                           oComponent.setSingleOH ( false, true );
                         }
                         else
                         {
                           String[] aElems = new String[1];
                           aElems[0] = s;
                           throw new OiscuTextException ( "S_TEXT_INVALID_OHTYPE", //$NON-NLS-1$
                           aElems );
                         }
                       }
                      }
                    }
                    else
                    {
                      // set default MOH
                      oComponent.setMOH ( true, true );
                      oComponent.setSingleOH ( false, true );
                      String[] aElems = new String[1];
                      aElems [0] = s;
                      throw new OiscuTextException ( "S_TEXT_INVALID_HOMETYPE", //$NON-NLS-1$
                      aElems );
                    }

                    try
                    {
                           oComponent.getIdentifierManager().updateInstallerVariables ( oComponent );
                    }
                    catch ( OiscuCantModifyObjectExcpn e )
                     {
                        logErr ( e, oINIValue.getLineNumber () );
                    }
                    catch ( OiscuEnumException e )
                    {
                        logErr ( e, oINIValue.getLineNumber () );
                    }
                  }
                  catch ( OiscuTextException e )
                  {
                        logErr ( e, oINIValue.getLineNumber () );
                  }
                }

              }

              // topLevel
              oINIValue = oProps.get ( "TOPLEVEL" );
              // Only TRUE or FALSE are accepted, in any case. Anything else is an error reporting
              // the line and the value.
              if ( oINIValue.isSpecified () )
              {
                String s = ( String )oINIValue.getValue  ();
                s = OiscuParserOps.trimQoutes ( s );
                if ( s.equalsIgnoreCase ( "TRUE" ) )
                {
                  oComponent.setTopLevel ( true, true );
                }
                else if ( s.equalsIgnoreCase ( "FALSE" ) )
                {
                  oComponent.setTopLevel ( false, true );
                }
                else
                {
                  String[] aElems = new String[2];
                  aElems [0] = String.valueOf ( oINIValue.getLineNumber () );
                  aElems[1] = s;
                  logErr ( "S_TEXT_INVALID_TOPLEVEL", aElems, //$NON-NLS-1$
                  0, true );
                }

              }
              OiiiVersion oVersion23 = new OiiiVersion ( "2.3" );

              // CLONABLE is honored only for format 2.3 or later; earlier formats ignore it.
              if ( m_oVersion.equals ( oVersion23 ) || m_oVersion.laterThan ( oVersion23 ) )
              {
                // clonable
                oINIValue = oProps.get ( "CLONABLE" );
                if ( oINIValue.isSpecified () )
                {
                  String s = ( String )oINIValue.getValue  ();
                  s = OiscuParserOps.trimQoutes ( s );
                  if ( s.equalsIgnoreCase ( "TRUE" ) )
                  {
                    oComponent.setClonable ( true, true );
                  }
                  else if ( s.equalsIgnoreCase ( "FALSE" ) )
                  {
                    oComponent.setClonable ( false, true );
                  }
                  else
                  {
                    String[] aElems = new String[2];
                    aElems [0] = String.valueOf ( oINIValue.getLineNumber () );
                    aElems[1] = s;
                    logErr ( "S_TEXT_INVALID_CLONABLE", aElems, //$NON-NLS-1$
                    0, true );
                  }
                }
              }
              // Counts are read back from the shared feedback array after all setters have run.
              // Any error discards the component.
              nErrors             = s_aiFdbk[0];
              nWarnings           = s_aiFdbk[1];

              OiscuDebug.log( "Errors : " + nErrors + " Warnings : " + nWarnings );

              if ( nErrors > 0 )
              {
                 OiscuDebug.log( "Errors loading script...quitting." );
                 return null;
              }

             oInstallUnit = oComponent;
              return oComponent;
            }

            case 2:
            {
               OiscsPatch                    oPatch;

               
              if ( oBinaryUnit == null )
              {
                 // A new patch is built from the .prp file name rather than from the parsed keys.
                 oPatch = OiscsPatch.getPatchFromText
                           ( m_sTextComponent + ".prp", false, this );
                 m_bNewInstallUnit = true;
              }
                else
                  oPatch = (OiscsPatch) oBinaryUnit;


               // set the attributes common to all install units

               setCommonProperties ( oPatch, oProps );

               setPlatsAndLangs(oPatch, oProps);

               // Checked before BASECOMPONENT, so errors from the common properties stop the load
               // early.
               nErrors             = s_aiFdbk[0];
               nWarnings           = s_aiFdbk[1];

               OiscuDebug.log( "Errors : " + nErrors + " Warnings : " + nWarnings );

               if ( nErrors > 0 )
               {
                  OiscuDebug.log( "Errors loading script...quitting." );
                  return null;
               }

               // Retrieve the property corresponding to the key attribute
               OiscxTextINIValue oINIValue = oProps.get ( "BASECOMPONENT" );
               // BASECOMPONENT is a list of internal name, version and platforms, in that order. A
               // size other than three is logged, but processing continues.
               if ( oINIValue.isSpecified () )
               {
                 // base component: internal name, version and platforms
                    Vector v  = ( Vector) oINIValue.getValue ();                                      
                 if ( v.size () != 3 )
                 {
                   Object[] aElems = new Object[2];
                   aElems[0] = String.valueOf ( oINIValue.getLineNumber () );
                   aElems[1] = "BaseComponent";  //$NON-NLS-1$
                   logErr ( "S_TEXT_INVALID_RHS1", aElems, //$NON-NLS-1$
                           0, true );
                  }

                 String sInternalName  = (String) v.elementAt( 0 );
                                  
                                  String sVersion  = (String) v.elementAt(1 );
                                  
                                  Object oPlatValue  = v.elementAt(2 );
                 // The patch and its base properties share the internal name, and the base
                 // properties are linked back to the patch.
                 OiscsPatchCompProps oBaseProps =  oPatch.getBaseProperties();
                 try
                 {
                           // set base component name to internal name and other attribs
                   oPatch.setInternalName(sInternalName);
                   oBaseProps.setBackRef(oPatch);
                   oBaseProps.setInternalName(new String(sInternalName));
                 }
                 catch(OiscuTextException e )
                 {
                   logErr(e, oINIValue. getLineNumber ());
                 }
                 try
                 {
                   oBaseProps.setVersion(sVersion);
                 }
                 catch(OiscuTextException e )
                 {
                   logErr(e, oINIValue. getLineNumber ());
                 }
                 Vector patchPlats = OiscuHelper.intArrtoVector(oPatch.getPlatforms());
                 Vector basePlats = null;
                                  String sPlat = null;
                                  boolean validPlats = true;
                                  int[] basePlatsArray = null;

                                  // now we have to check if the platforms are part of patch

                                  try{
                                          // Base platforms come either as one string of short
                                          // names or as a list. A string that maps to no platforms
                                          // stops the load at once. Any other value type is
                                          // logged, and processing continues.
                                          if(oPlatValue instanceof java.lang.String)
                                          {
                                                  sPlat = (String) oPlatValue;
                                                  basePlats = OiscuHelper.getPlatformsfromShortNames(sPlat);
                                                  if(basePlats != null && basePlats.size() == 0)
                                                  {
                                                     Object[] aElems = new Object[1];
                                                     aElems[0] = String.valueOf ( oINIValue.getLineNumber () );
                                                                         logErr ("S_TEXT_PATCH_BASE_PLATFORMS_NOT_VALID", aElems,
                                                                       0, true );
                                                                        return null;
                                                  }
                                          }
                                          else if(oPlatValue instanceof Vector)
                                          {
                                                  basePlats = (Vector)oPlatValue;
                                                  basePlats = OiscuHelper.getPlatformsfromShortNames(basePlats);

                                          }
                                          else
                                          {
                                            Object[] aElems = new Object[1];
                                                aElems[0] = String.valueOf ( oINIValue.getLineNumber
                                                ());
                                                logErr ("S_TEXT_PATCH_BASE_PLATFORMS_NOT_VALID", aElems, 0, true );
                                          }
                                  }
                                  catch(OiscuTextException e)
                                  {
                                          validPlats = false;
                                          logErr(e, oINIValue.getLineNumber());
                                  }

                                  // Converted before validation. The array is stored only if the
                                  // platform check passes.
                                  basePlatsArray = OiscuHelper.vectortoInt(basePlats);

                                  // The base platforms are checked against the patch's platforms,
                                  // and a failed conversion skips the check. On failure both
                                  // platform lists are reported.
                                  if(validPlats)
                                          validPlats = OiscuHelper.containsPlatforms(basePlats, patchPlats);

                                  if(!validPlats)
                                  {
                                          Object[] args = new Object[3];

                                          args[0] = String.valueOf(oINIValue.getLineNumber ());
                                          args[1] = OiscuHelper.getPlatformsShortNamesinBraces(patchPlats, null);
                                          args[2] = OiscuHelper.getPlatformsShortNamesinBraces(basePlats, null);

                                          logErr ("S_TEXT_PATCH_PLATFORMS_INVALID", args, 0, true );
                                          args = null;
                                  }
                                  else
                                          // set platforms
                                          oBaseProps.setPlatforms(basePlatsArray);
                  
               }
               else
               {
                 String[] aElems = new String[1];
                 aElems[0] = "BaseComponent";   //$NON-NLS-1$
                 logErr ( "S_TEXT_MISSING_MANDATORY_FIELD_1", aElems, //$NON-NLS-1$
                 0, true );

               }

               // the map file location
               oINIValue = oProps.get ( "MAPLOCATION" );
               if ( oINIValue.isSpecified () )
               {
                 String sMapLoc = ( String )oINIValue.getValue  ();
                 if ( ! sMapLoc.trim ().equals ( "." ) )
                 {
                   oPatch.setFilemapLocation ( sMapLoc );
                 }
               }


               // Rechecked so that errors from BASECOMPONENT or MAPLOCATION also discard the
               // patch.
               nErrors             = s_aiFdbk[0];
               nWarnings           = s_aiFdbk[1];

               OiscuDebug.log( "Errors : " + nErrors + " Warnings : " + nWarnings );

               if ( nErrors > 0 )
               {
                  OiscuDebug.log( "Errors loading script...quitting." );
                  return null;
               }

               oInstallUnit = oPatch;
               return oPatch;
            }

            case 4:
              {

                OiscsPatchset                 oPatchSet;



                if (oBinaryUnit == null)
                {


                   try
                   {
                     // The patchset is built from the .prp file name. A constructor failure is
                     // logged and ends the load.
                     oPatchSet = new OiscsPatchset
                                   (m_sTextComponent + ".prp",
                                    false, true, this);
                   }
                   catch(OiscuTextException e)
                   {
                     logErr(e );
                     return null;
                   }
                 }
                   else
                     oPatchSet = (OiscsPatchset) oBinaryUnit;

                       // Unlike the other types, the error count is checked before the common
                       // properties are applied, and again at the end.
                       nErrors     = s_aiFdbk[0];
                       nWarnings   = s_aiFdbk[1];

                 if ( nErrors > 0 )
                       {
                               OiscuDebug.log( "Errors loading script...quitting." );
                               return null;
                       }

                       setCommonProperties ( oPatchSet, oProps);

                       OiscxTextINIValue oINIValue =
                       oProps.get("INTERNALNAME");
                       if(oINIValue.isSpecified())
                       {
                               try{
                                       String  s  = ( String )oINIValue.getValue  ();
                                       s  = OiscuParserOps.trimQoutes ( s );

                                       oPatchSet.setInternalName(s);
                               }
                               catch ( OiscuTextException e  )
                  {
                    logErr (e, oINIValue.getLineNumber ());
                  }

                       }
                       // internal name is mandatory
                       else
                       {
                         String[] aElems = new String[1];
                         aElems[0] = "InternalName";   //$NON-NLS-1$
                         logErr ( "S_TEXT_MISSING_MANDATORY_FIELD_1", aElems, //$NON-NLS-1$
                         0, true );
                       }

                       nErrors             = s_aiFdbk[0];
                       nWarnings           = s_aiFdbk[1];

                       OiscuDebug.log( "Errors : " + nErrors + " Warnings : " + nWarnings );

                       if ( nErrors > 0 )
                       {
                          OiscuDebug.log( "Errors loading script...quitting." );
                          return null;
                       }

                       oInstallUnit = oPatchSet;
                       return oPatchSet;
                     }
         } // end of switch

      }
      catch ( ClassCastException e )
      {
        // Raised by a unit of the wrong class or an entry value of an unexpected shape. It is
        // logged and then rethrown as a parse exception rather than turned into a null return.
        String[] aElems = new String[2];
        aElems[0] = "PROPERTIES";    //$NON-NLS-1$
        aElems[1] = m_sTextComponent + ".prp";  //$NON-NLS-1$
        logErr( "S_TEXT_ENTRY_FORMAT_INCORRECT", aElems, 0, true ); //$NON-NLS-1$
        throw new OiscuParseException( "S_TEXT_ENTRY_FORMAT_INCORRECT", aElems ); //$NON-NLS-1$

      }
      finally
      {
        // Runs on every return and exception path: cleanup first, then the load time is recorded.
        cleanup ();
        long endTime = System.currentTimeMillis();
        OiscuTimeLogger.getTimeLogger().logTime(oInstallUnit, OiscuTimeLogger.LOAD_PRP, startTime, endTime);
      }

      // Reached only for a type other than 1, 2 or 4.
      return null;
    }

}
