package oracle.sysman.ois.oisc.oiscx;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuProgressMessagesFile;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * <p>Reads the text files of an install unit and sets up the install unit objects from them.
 * </p>
 */

public class OiscxTextManager extends OiscxTextManagerBase
{
   private static final String S_TEXT_CMP_PARSE_ERR                = "S_TEXT_CMP_PARSE_ERR";

   private static final String PRE_REQUISITE                       = "PRE_REQUISITE";
   private static final String PROD_HOME                           = "PROD_HOME";

   private static LineNumberReader  s_oReader                      = null;
   private static int s_iBufSiz                                    = 512;

   private static OiscxTextDataDefnParser s_oDataDefnParser;
   /**
    * Shared by all instances; set by the first constructor that runs and never replaced
    * afterwards.
    */
   private static OiscgIMessageListener s_oMessageListener;
   /**
    * Feedback counters shared by every instance and every getINISection call, so checkErrors sees
    * errors from all files parsed so far.
    */
   private static int[] s_aiFdbk                                   = {
                                                                         0, 0, 0
   };

   private static boolean m_bPreDefVarListSpecified                = true;

   private String m_sTextComponent;
   private OiscsInstallUnit m_oInstallUnit;
   private OiscsInstallUnit m_oTextInstallUnit;
   // 1 = component, 2 = patch, 4 = patch set.
   private int m_iTextInstallUnitType                              = 1;
   private Hashtable m_oVariablesSysTable;
   private boolean                  m_bNewInstallUnit              = false;
   private transient Hashtable      m_hHelpTable                   = null;
   protected transient boolean      m_bHelpLoaded                  = true;
   protected transient int          m_iTextHelpLoaded              = 0;
   private transient int            m_iTextFileMapFilesLine        = 0;
   private transient Hashtable      m_oAllFiles                    = null;
   private transient String         m_sTextFile                    = "";
   private transient boolean        m_bDestLocSectMissing          = false;
   private transient boolean        m_bFileCopyOffsetPresent       = false;
   private transient boolean        m_bNonInstallOffsetPresent     = false;
   private transient boolean        m_bTempOffsetPresent           = false;
   // Initial value avoids null checks.
   private OiiiVersion              m_oVersion                     = new OiiiVersion("1.7");

   /**
    * Constructs OiscxTextManager with no OiscgIMessageListener.
    *
    *@param  sTextComponent Text component name for which an OiscxTextManager
    *needs to be constructed.
    *                             This string is concatenated to prp to arrive at actual prp file name.
    *@exception  FileNotFoundException if a needed file is not found.
    *@exception  OiscuFatalException unexpected error or error in
    *preparation of data model.
    *@exception  OiscmAbortException to abort processing of the text file.
    *@exception  OiscuParseException If any INI file parse error requiring
    *immediate cleanup and exiting.
    *@exception  ParseException If the text file could not be parsed.
    */
   public OiscxTextManager(String sTextComponent)
      throws FileNotFoundException, OiscuFatalException, OiscmAbortException, OiscuParseException, ParseException
   {
      // Passing null makes the next constructor create a listener writing to standard output.
      this(sTextComponent, null);
   }

   /**
    * Constructs the OiscxTextManager for the given install unit.
    *
    *@param  oInstallUnit Install Unit needed to be set.
    *@param  oML OiscgIMessageListener used for the interface between text
    *manager and installer.
    *@exception  FileNotFoundException if a needed file is not found.
    *@exception  OiscuFatalException unexpected error or error in
    *preparation of data model.
    *@exception  OiscmAbortException to abort processing of the text file.
    *@exception  OiscuParseException If any INI file parse error requiring
    *immediate cleanup and exiting.
    *@exception  ParseException If the text file could not be parsed.
    */
   public OiscxTextManager(OiscsInstallUnit oInstallUnit, OiscgIMessageListener oML)
      throws FileNotFoundException, OiscuFatalException, OiscmAbortException, OiscuParseException, ParseException
   {
      // No file is read here; the loaded install unit stays null.
      m_oInstallUnit  = oInstallUnit;
      if (oML == null)
      {
         // Progress goes to standard output; this listener is created even when an earlier one is
         // already kept and it will be discarded.
         oML          =  new OiscuProgressMessagesFile(new OutputStreamWriter(System.out));
      }

      // Only the first listener is kept.
      if (s_oMessageListener == null)
      {
         s_oMessageListener = oML;
      }
   }

   /**
    * Constructs OiscxTextManager.
    *
    *@param  sTextComponent Text component name for which an OiscxTextManager
    *needs to be constructed.
    *                             This string is concatenated to prp to arrive at actual prp file name.
    *@param  oML OiscgIMessageListener used for communicating with the
    *                             user.
    *@exception  FileNotFoundException if a needed file is not found.
    *@exception  OiscuFatalException unexpected error or error in
    *preparation of data model.
    *@exception  OiscmAbortException to abort processing of the text file.
    *@exception  OiscuParseException If any INI file parse error requiring
    *immediate cleanup and exiting.
    *@exception  ParseException If the text file could not be parsed.
    */
   public OiscxTextManager(String sTextComponent, OiscgIMessageListener oML)
      throws FileNotFoundException, OiscuFatalException, OiscmAbortException, OiscuParseException, ParseException
   {
      // The name is cut at the last ".prp", so "abc.prp" gives "abc"; a name without ".prp" is
      // used as is.
      int i  = sTextComponent.lastIndexOf(".prp");

      if (i != -1)
      {
         m_sTextComponent   =  sTextComponent.substring(0, i);
      }
      else
      {
         m_sTextComponent   =  sTextComponent;
      }

      if (oML == null)
      {
         oML   =  new OiscuProgressMessagesFile(new OutputStreamWriter(System.out));
      }

      // Only the first listener is kept.
      if (s_oMessageListener == null)
      {
         s_oMessageListener   =  oML;
      }

      try
      {
         initDataDefnParser(m_sTextComponent + ".prp");
      }
      catch (FileNotFoundException e)
      {
         String[] asElems  =  new String[] {
                                 m_sTextComponent + ".prp"
         };

         // A missing prp file is logged and then ends construction.
         logErr("S_TEXT_FILE_NOT_FOUND", asElems, 0, true);
         throw new OiscuFatalException("S_TEXT_FILE_NOT_FOUND", asElems);
      }

      Hashtable oGeneral   =  getGeneralSection();
      // An OSPVERSION entry replaces the default "1.7"; m_oVersion then decides which sections are
      // expected in checkAllRequiredSectionsExist.
      OiscxTextINIValue oVerVal   =  (OiscxTextINIValue)oGeneral.get("OSPVERSION");
      if (oVerVal != null)
      {
         String sVer =  (String)oVerVal.getValue();
         if (sVer != null)
         {
            m_oVersion  =  new OiiiVersion(sVer);
         }
      }

      if (oGeneral == null)
      {
         throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERROR");
      }

      // Determine the install unit type from the TYPE entry.
      OiscxTextINIValue oVal  =  (OiscxTextINIValue)oGeneral.get("TYPE");
      String sType            =  null;
      if (oVal != null)
      {
         sType =  (String)oVal.getValue();
         if (sType != null)
         {
            // Matching ignores case, so "Component", "PATCH" and "patchset" are all accepted.
            if (sType.equalsIgnoreCase("component"))
            {
               m_iTextInstallUnitType  =  1;
            }
            else if (sType.equalsIgnoreCase("patch"))
            {
               m_iTextInstallUnitType  =  2;
            }
            else if (sType.equalsIgnoreCase("patchSet"))
            {
               m_iTextInstallUnitType  =  4;
            }
            else
            {
               // Any other TYPE value is fatal; the message gets the entry's line number and the
               // value read.
               Object[] asElems  =  new Object[] {
                                       String.valueOf(oVal.getLineNumber()), sType
               };

               logErr("S_TEXT_INVALID_INSTALL_UNIT_TYPE", asElems, 0, true);
               throw new OiscuFatalException("S_TEXT_INVALID_INSTALL_UNIT_TYPE", asElems);
            }

            if (m_iTextInstallUnitType == -1)
            {
               String[] asElems  =  new String[] {
                                       String.valueOf(oVal.getLineNumber()), sType
               };

               logErr("S_TEXT_INVALID_INSTALL_UNIT_TYPE", asElems, 0, true);
               throw new OiscuFatalException("S_TEXT_INVALID_INSTALL_UNIT_TYPE", asElems);
            }
         }
         else
         {
            logErr("S_TEXT_TYPE_EMPTY", 0, true);
            throw new OiscuFatalException("S_TEXT_TYPE_EMPTY");
         }
      }
      else
      {
         logErr("S_TEXT_TYPE_EMPTY", 0, true);
         throw new OiscuFatalException("S_TEXT_TYPE_EMPTY");
      }

      // Check that all expected sections exist before the data model is built from them.
      if (!checkAllRequiredSectionsExist(0, m_sTextComponent + ".prp", m_iTextInstallUnitType))
      {
         String[] asElems  =  new String[] {
                                 m_sTextComponent + ".prp"
         };

         throw new OiscuFatalException(S_TEXT_CMP_PARSE_ERR, asElems);
      }

      // Re-read the prp file from the start.
      try
      {
         // The parser was released by cleanup() at the end of checkAllRequiredSectionsExist, so it
         // is opened again before the first section is read.
         initDataDefnParser(m_sTextComponent + ".prp");

         Hashtable oSection         =  new Hashtable(1);
         Hashtable oSysData         =  new Hashtable(1);

         // The section read here is not kept; a ParseException is only logged to debug and
         // construction continues.
         s_oDataDefnParser.getINISection(oSection, oSysData, true, s_oMessageListener, s_aiFdbk, null);
      }
      catch (FileNotFoundException e)
      {
         String[] asElems  =  new String[] {
                                 m_sTextComponent + ".prp"
         };

         logErr("S_TEXT_FILE_NOT_FOUND", asElems, 0, true);
         throw new OiscuFatalException("S_TEXT_FILE_NOT_FOUND", asElems);
      }
      catch (ParseException e)
      {
         OiscuDebug.log(e);
      }
      catch (TokenMgrError e)
      {
      }

      String[] asElems  =  new String[] {
                              getFilesinComponent(m_iTextInstallUnitType, m_sTextComponent)
      };

      logErr("S_TEXT_LOADING_FROM", asElems, 2, true);
      m_oTextInstallUnit   =  getProperties(m_iTextInstallUnitType, m_oInstallUnit);

      if (m_oTextInstallUnit != null)
      {
         // The install unit records the prp file it came from, and any earlier save location is
         // cleared.
         m_oTextInstallUnit.setLocation(m_sTextComponent + ".prp");
         m_oTextInstallUnit.setPreviousSaveLocation(null);

         // Associate the loaded install unit with this text manager.
         m_oTextInstallUnit.setTextManager(this);
         // Help is read only for components and patches; the cast below relies on that.
         if ((m_iTextInstallUnitType == 1) || (m_iTextInstallUnitType == 2))
         {
            readHelpFromFile();
            clearErrorLog();

            if (m_hHelpTable != null)
            {
               updateComponentHelpFiles((OiscsInstallComponent)m_oTextInstallUnit);
            }
         }
      }

      // Errors counted in the shared feedback array during any of the reads above make
      // construction fail.
      if (checkErrors(s_aiFdbk) == -1)
      {
         throw new OiscuFatalException("S_FILE_ERROR");
      }
   }

   /**
    * Constructs a partially initialised text manager for the given OSP version.
    *
    *@param  oML OiscgIMessageListener.
    *@param  ospVersion Version of OSP to use, may be null.
    */
   public OiscxTextManager(OiscgIMessageListener oML, String ospVersion)
   {
      if (oML == null)
      {
         oML   =  new OiscuProgressMessagesFile(new OutputStreamWriter(System.out));
      }

      // Only the first listener is kept.
      if (s_oMessageListener == null)
      {
         s_oMessageListener   =  oML;
      }

      Hashtable<String, OiscxTextINIValue>   oGeneral =  new Hashtable<>();
      oGeneral.put("OSPVERSION", new OiscxTextINIValue(0));
      oGeneral.put("TYPE", new OiscxTextINIValue(0));

      if (ospVersion != null)
      {
         m_oVersion  =  new OiiiVersion(ospVersion);
      }

      // Always treated as a component, whatever ospVersion is.
      m_iTextInstallUnitType  =  1;
   }

   /*
    * Constructs a text manager around an already built install unit.
    */
   public OiscxTextManager(String compFile, OiscgIMessageListener oml, String ospversion, OiscsInstallUnit installUnit)
      throws FileNotFoundException, OiscuFatalException,OiscmAbortException, OiscuParseException, ParseException
   {
      m_sTextComponent     =  compFile;

      if (oml == null)
      {
         oml   =  new OiscuProgressMessagesFile(new OutputStreamWriter(System.out));
      }

      // Only the first listener is kept.
      if (s_oMessageListener == null)
      {
         s_oMessageListener   =  oml;
      }

      if (ospversion != null)
      {
         m_oVersion  =  new OiiiVersion(ospversion);
      }

      // The given install unit is taken as is and no file is read, so m_oTextInstallUnit may be
      // null.
      m_iTextInstallUnitType  =  1;
      // The type is fixed to component even if installUnit is a patch or patch set.
      m_oTextInstallUnit      =  installUnit;
   }

   /**
    * Checks whether all the required sections are present in the file.
    *
    *@param  iFileType File type, to be used in generating the list of section names
    *                              and arriving at whether all of those expected sections is present.
    *@param  sFileName Name of the file to be parsed for collecting the sections.
    *@param  iInstallUnitType Type of install unit.
    *@return                    True if all the required sections are present in the file.
    *False otherwise.
    *@exception  OiscuFatalException If some error occurred while
    *parsing the file.
    *@exception  OiscmAbortException If user decided to abort the process.
    *@exception  OiscuParseException If any INI file parse error requiring
    *immediate cleanup and exiting.
    */
   public boolean checkAllRequiredSectionsExist(int iFileType, String sFileName, int iInstallUnitType)
      throws OiscuFatalException, OiscuParseException, OiscmAbortException
   {
      try
      {
         Vector vSections     =  getSectionsInFile(iFileType, iInstallUnitType, m_oVersion);
         int iSectionNo       =  vSections.size();
         BitSet bitSectionsGot;

         if (iSectionNo <= 0)
         {
            return true;
         }

         // Bit i stands for element i of vSections.
         bitSectionsGot                      =  new BitSet(iSectionNo);
         // Only GENERAL and PROPERTIES are essential; missing any other section is reported as a
         // warning.
         BitSet bitEssentialSections         =  new BitSet(iSectionNo);

         int iReqSectionIdx                  =  vSections.indexOf("GENERAL");
         // Never -1 here: whenever getSectionsInFile returns a non-empty list it contains GENERAL
         // and PROPERTIES, so set() always gets a valid index.
         bitEssentialSections.set(iReqSectionIdx);

         iReqSectionIdx                      =  vSections.indexOf("PROPERTIES");
         bitEssentialSections.set(iReqSectionIdx);

         try
         {
            initDataDefnParser(sFileName);
         }
         catch (FileNotFoundException e)
         {
            String    asElems[]   =  new String[] {
                                        sFileName
            };

            logErr("S_TEXT_FILE_NOT_FOUND", asElems, 0, true);
            throw new OiscuFatalException("S_TEXT_FILE_NOT_FOUND", asElems);
         }

         // Detail checking is turned off for this pass, which only uses each section's name.
         s_oDataDefnParser.setCheckDetail(false);

         // Read sections until the parser signals the end of the file with a ParseException.
         for (;;)
         {
            try
            {
               Hashtable oSection   =  new Hashtable(1);
               Hashtable oSysData   =  new Hashtable(1);
               s_oDataDefnParser.getINISection(oSection, oSysData, true, s_oMessageListener, s_aiFdbk, null);

               String sSectionName  =  (String)oSysData.get("SYS_SECTION_NAME");
               // Expected names were stored upper-cased by addStringToVector, so headers match
               // regardless of case; "SLVs" is stored and matched as "SLVS".
               int iIndex           =  vSections.indexOf(sSectionName.toUpperCase());
               if (iIndex != -1)
               {
                  // A repeated section is logged as a warning; only its first occurrence marks the
                  // bit.
                  if (bitSectionsGot.get(iIndex))
                  {
                     String[] asElems  =  new String[] {
                                             sSectionName
                     };

                     logErr("S_TEXT_DUPLICATE_SECTION_NAME", asElems, 1, true);
                  }
                  else
                  {
                     if (OiscuDebug.s_debug)
                     {
                        OiscuDebug.log("Got Section " + sSectionName);
                     }

                     bitSectionsGot.set(iIndex);
                  }

                  continue;
               }

               // DESTINATION_LOCATION_VARIABLES and any section of a patch set are not reported as unexpected.
               if ((!(sSectionName.equalsIgnoreCase("DESTINATION_LOCATION_VARIABLES"))) && (iInstallUnitType != 4))
               {
                  String[] asElems  =  new String[] {
                                          sSectionName
                  };

                  logErr("S_TEXT_UNEXPECTED_SECTION", asElems, 1, true);
               }
            }
            catch (ParseException e)
            {
               // Zero means the parser simply reached the end of the file, which is how this loop
               // ends normally; any other value is a real syntax error and is fatal.
               if (checkParseError(e) != 0)
               {
                  String   sSubstitute =  constructParseErrorMessage(sFileName, null, e);
                  String   asElems[]   =  new String[] {
                                             sSubstitute
                  };

                  logErr(S_TEXT_CMP_PARSE_ERR, asElems, 0, true);
                  throw new OiscuFatalException(S_TEXT_CMP_PARSE_ERR, asElems);
               }

               if (OiscuDebug.s_debug)
               {
                  OiscuDebug.log("Got all Sections in file " + sFileName);
               }

               BitSet bitAllSections   =  new BitSet(iSectionNo);

               for (int i = 0; i < iSectionNo; i++)
               {
                  bitAllSections.set(i);
               }

               if (!(bitAllSections.equals(OiscuHelper.and(bitSectionsGot, bitAllSections))))
               {
                  boolean bMissingReqSections   =  false;
                  // 0 is passed when an essential section is missing, 1 otherwise.
                  int iErrorOrWarning           =  1;

                  if (!(bitEssentialSections.equals(OiscuHelper.and(bitSectionsGot, bitEssentialSections))))
                  {
                     bMissingReqSections  =  true;
                     iErrorOrWarning      =  0;
                  }

                  // Collects only the missing essential sections, for the fatal message.
                  StringBuffer sMissingSections = new StringBuffer("");
                  int nMissingSections = 0;
                  for (int i = 0; i < iSectionNo; i++)
                  {
                     if (!(bitSectionsGot.get(i)))
                     {
                        String   sMissingHeader =  (String)vSections.elementAt(i);

                        // Library sections are never essential and are neither logged nor counted,
                        // so if only these are missing the method returns true without any
                        // message.
                        if ((sMissingHeader.equals("DIALOG_LIBRARIES")) || (sMissingHeader.equals("ACTION_LIBRARIES") ||
                              (sMissingHeader.equals("QUERY_LIBRARIES"))))
                        {
                           continue;
                        }

                        String[] asElems  =  new String[] {
                                                sMissingHeader
                        };

                        logErr("S_TEXT_MISSING_SECTION", asElems, iErrorOrWarning, true);
                        if (sMissingHeader.equalsIgnoreCase("GENERAL") ||
                              sMissingHeader.equalsIgnoreCase("PROPERTIES"))
                        {
                           if (nMissingSections > 0)
                           {
                              sMissingSections.append(OisrbResourceLoader.getString("S_TEXT_NAME_SEPARATOR"));
                           }
                           sMissingSections.append(sMissingHeader);
                           nMissingSections++;
                        }
                     }
                  }

                  if (bMissingReqSections)
                  {
                     String[] asElems  =  new String[] {
                                            sMissingSections.toString()
                     };
                     
                     // Example: with both GENERAL and PROPERTIES missing the text is "GENERAL",
                     // the separator, then "PROPERTIES", and the plural message key is used.
                     String sID  =  (nMissingSections > 1)
                                       ?  "S_TEXT_MISSING_SECTIONS"
                                       :  "S_TEXT_MISSING_SECTION";

                     throw new OiscuFatalException(sID, asElems);
                  }

                  // Missing optional sections only produce warnings, and checkErrors is not
                  // consulted on this path.
                  return true;
               }
               else
               {
                  OiscuDebug.log("All Expected sections got");

                  // With every expected section present, the result depends only on the shared
                  // feedback counters; -1 means errors were recorded.
                  if (checkErrors(s_aiFdbk) != -1)
                  {
                     return true;
                  }

                  return false;
               }
            }
            catch (TokenMgrError e)
            {
               String sSubstitute   =  constructTokenMgrErrorMessage(sFileName, null, e);
               String asElems[]     =  new String[] {
                                          sSubstitute
               };

               logErr(S_TEXT_CMP_PARSE_ERR, asElems, 0, true);
               throw new OiscuFatalException(S_TEXT_CMP_PARSE_ERR, asElems);
            }
         }
      }
      catch (OiscuFatalException e)
      {
         // Fatal errors propagate unchanged; the finally block still runs first.
         throw e;
      }
      finally
      {
         // Runs on every exit, including the returns inside the loop, so the parser must be
         // initialised again before further reading.
         cleanup();
      }               
   }

   /**
    * Gets the sectionsInFile attribute of the OiscxTextManager class.
    *
    *@param  iFileType File Type for which the list of sections is needed.
    *@param  iInstallUnitType Type of install unit.
    *@param  targetVersion Target OSP version, may be null.
    *@return                    Vector containing the list of sections.
    */
   public static Vector getSectionsInFile(int iFileType, int iInstallUnitType, OiiiVersion targetVersion)
   {
      Vector vFileSections =  new Vector(10);

      // A patch set always expects GENERAL, PROPERTIES and PATCHES, whatever the file type or
      // version.
      if (iInstallUnitType != 4)
      {
         switch (iFileType)
         {
            case 0:
               addStringToVector("GENERAL", vFileSections);
               addStringToVector("PROPERTIES", vFileSections);
               addStringToVector("DIALOG_LIBRARIES", vFileSections);
               addStringToVector("ACTION_LIBRARIES", vFileSections);
               addStringToVector("QUERY_LIBRARIES", vFileSections);
               addStringToVector("SLVs", vFileSections);
               addStringToVector("HELP", vFileSections);
               OiiiVersion oVer_22  =  new OiiiVersion("2.2.0.0");
               OiiiVersion oVer_23  =  new OiiiVersion("2.3.0.0");

               // 2.3 and later (or no version) expect the offset sections, 2.2 the destination location variables.
               if ((targetVersion == null) || (targetVersion.equals(oVer_23)) ||
                    (targetVersion.laterThan(oVer_23)))
               {
                  addStringToVector("FILE_COPY_OFFSET", vFileSections);
                  addStringToVector("POST_INSTALL_OFFSET", vFileSections);
                  addStringToVector("TEMP_SPACE_OFFSET", vFileSections);
               }
               else if ((targetVersion.equals(oVer_22)) || (targetVersion.laterThan(oVer_22)))
               {
                  addStringToVector("DESTINATION_LOCATION_VARIABLES", vFileSections);
               }

               break;

            // Other file types get an empty list, and checkAllRequiredSectionsExist then returns
            // true without opening the file.
            default:
               break;
         }
      }
      else
      {
         addStringToVector("GENERAL", vFileSections);
         addStringToVector("PROPERTIES", vFileSections);
         addStringToVector("PATCHES", vFileSections);
      }
      return vFileSections;
   }

   /**
    * Adds the section header to the vector in upper case, so that section
    * headers can be compared independently of the case of characters.
    *
    *@param  sHeader Section being added.
    *@param  vSections Vector to which the section header needs to be added.
    */
   public static void addStringToVector(String sHeader, Vector vSections)
   {
      vSections.addElement(sHeader.toUpperCase());
   }

   /*
    * Lists the existing text files of the component, separated by spaces.
    */
   private String getFilesinComponent(int m_iTextInstallUnitType,String sCompName)
   {
   	// The result has a trailing space for components and patches, none for a patch set, and is
   	// empty when no file exists.
   	String sFiles = "";
          switch(m_iTextInstallUnitType)
          {
                case 1:
                case 2:
                      if(checkForExistingFiles(0,sCompName))
                	sFiles = sFiles + sCompName+ ".prp" + " ";
                      if(checkForExistingFiles(11,sCompName))
                	sFiles = sFiles + sCompName+ ".dep" + " ";

                 if(checkForExistingFiles(1,sCompName))
                    sFiles = sFiles + sCompName+ ".map" + " ";
                 if(checkForExistingFiles(4,sCompName))
                    sFiles = sFiles + sCompName+ ".var" + " ";
                 if(checkForExistingFiles(5,sCompName))
                 {
                   // When both the .cfg and the .xml file exist, the switch is left here, so .ivw,
                   // .ip1, .ip2 and .lkp are not added to the list.
                   if(checkForExistingFiles(13,sCompName))
                                         break;
                  sFiles = sFiles + sCompName+ ".cfg" + " ";
                 }
                 else
                 {
                   if(checkForExistingFiles(13,sCompName))
                    sFiles = sFiles + sCompName+ ".xml" + " ";
                 }

                   if(checkForExistingFiles(7,sCompName))
                    sFiles = sFiles + sCompName+ ".ivw" + " ";
                      if(checkForExistingFiles(8,sCompName))
                    sFiles = sFiles + sCompName+ ".ip1" + " ";
                      if(checkForExistingFiles(9,sCompName))
                    sFiles = sFiles + sCompName+ ".ip2" + " ";
                      if(checkForExistingFiles(10,sCompName))
                    sFiles = sFiles + sCompName+ ".lkp" + " ";

                          break;
                case 4:
                    if(checkForExistingFiles(0,sCompName))
                	sFiles = sFiles + sCompName+ ".prp";
                break;
                default:
            }
            return sFiles;
        }
        /**
         *  Checks for the existence of the required files present
         */
   public boolean checkAllRequiredFilesExist(int m_iTextInstallUnitType, int iType, String sCompName)
   {
      String sFileName  =  sCompName;

      // Only a trailing ".prp" is removed, so "abc.prp" with iType 1 checks "abc.map".
      if (sFileName.endsWith(".prp"))
      {
         int iIndx   =  sFileName.lastIndexOf(".prp");
         sFileName   =  sFileName.substring(0, iIndx);
      }

      switch (m_iTextInstallUnitType)
      {
         case 1:
         case 2:
         {
            switch (iType)
            {
               case 0:
                  sFileName   =  sFileName + ".prp";
                  break;
               case 1:
                  sFileName   =  sFileName + ".map";
                  break;
               case 4:
                  sFileName   =  sFileName + ".var";
                  break;
               case 5:
                  sFileName   =  sFileName + ".cfg";
                  break;

               case 6:
                  // Flow files are checked separately and that result is returned without the
                  // single-file check below.
                  return checkFlowFiles(sFileName);

               case 7:
                  sFileName   =  sFileName + ".ivw";
                  break;

               case 8:
                  sFileName   =  sFileName + ".ip1";
                  break;

               case 9:
                  sFileName   =  sFileName + ".ip2";
                  break;

               case 10:
                  sFileName   =  sFileName + ".lkp";
                  break;

               case 11:
                  sFileName   =  sFileName + ".dep";
                  break;

               case 100:
                  // Returns the combined result of checking all files, without the single-file
                  // check below.
                  return checkAllFilesExist(sFileName);

               // An unknown iType checks the name without any extension.
               default:
                  break;
            }
         }


         break;

         case 4:
            sFileName   =  sFileName + ".prp";
            break;
         // An unknown install unit type also checks the name without any extension.
         default:
      }

      // A relative name is resolved against the current working directory.
      File fFile  =  new File(sFileName);
      if (fFile.exists())
      {
         return true;
      }
      else     // file does not exist
      {
         String[] asElems  =  new String[] {
                                 sFileName
         };

         // A missing file is logged as an error, but the caller gets false rather than an
         // exception.
         logErr("S_TEXT_FILE_NOT_FOUND_RAW", asElems, 0, true);
         return false;
      }
   }

}
