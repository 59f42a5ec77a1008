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
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Enumeration;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.ois.oisc.oiscf.OiscfComponentCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfComponentCatalogItem;
import oracle.sysman.ois.oisc.oiscm.OiscmComponentManager;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentChangeManager;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentPathInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsConfigToolsManager;
import oracle.sysman.ois.oisc.oiscs.OiscsConstant;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsDestLocVarOffsetPair;
import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifierManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallerVariable;
import oracle.sysman.ois.oisc.oiscs.OiscsLWIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchCompProps;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchDependeeInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscs.OiscsPlatform;
import oracle.sysman.ois.oisc.oiscs.OiscsSrcLocVarValPair;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscs.OiscsVersion;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuException;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuParserOps;
import oracle.sysman.ois.oisc.oiscu.OiscuProgressMessageAdapter;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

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
      this(sTextComponent, (OiscgIMessageListener) null);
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



  /**
   * Every check runs even after a failure, so all missing files are reported in one pass, not just
   * the first.
   */
  public boolean checkAllFilesExist(String sCompName)
  {
    String sFileName = sCompName;
    boolean bFileExist = true;

    if(!checkAllRequiredFilesExist(1, 0, sFileName))
    {
      bFileExist = false;
    }
    if(!checkAllRequiredFilesExist(1, 11, sFileName))
    {
      bFileExist = false;
    }
    if(!checkAllRequiredFilesExist(1, 1, sFileName))
    {
      bFileExist = false;
    }
    if(!checkAllRequiredFilesExist(1, 4, sFileName))
    {
      bFileExist = false;
    }
    if(!checkAllRequiredFilesExist(1, 5, sFileName))
    {
      bFileExist = false;
    }
    if(!checkAllRequiredFilesExist(1, 6, sFileName))
    {
      bFileExist = false;
    }

    return bFileExist;
  }

  /**
   * Like checkAllFilesExist, all four flow file kinds are checked before the result is returned.
   */
  public boolean checkFlowFiles(String sCompName)
  {
    String sFileName = sCompName;
    boolean bFileExist = true;

    if(!checkAllRequiredFilesExist(1, 7, sFileName))
    {
      bFileExist = false;
    }
    if(!checkAllRequiredFilesExist(1, 8, sFileName))
    {
      bFileExist = false;
    }
    if(!checkAllRequiredFilesExist(1, 9, sFileName))
    {
      bFileExist = false;
    }
    if(!checkAllRequiredFilesExist(1, 10, sFileName))
    {
      bFileExist = false;
    }

    return bFileExist;
  }

  private void updateComponentHelpFiles(OiscsInstallComponent oComp)
  {
    if(oComp != null)
    {
      oComp.createComponentHelp();

      Hashtable hCompHelp = getHelp("Component_Help");
      if(hCompHelp != null)
      {
        Enumeration eValues = hCompHelp.elements();
        Enumeration eValKeys = hCompHelp.keys();
        if(eValues != null && eValKeys != null)
        {
          // keys() and elements() are walked in step to pair each platform key with its file; this
          // relies on both visiting the unchanged table in the same order.
          while(eValues.hasMoreElements() && eValKeys.hasMoreElements())
          {
            String sPlat = (String)eValKeys.nextElement();
            Vector vPlats = null;
            int nSize = 0;
            try
            {
              vPlats = OiscuHelper.getPlatformsfromShortNames(sPlat, oComp);
              nSize = vPlats.size();
            }
            catch(OiscuTextException e)
            {
              OiscuDebug.log("Error while reading platform specific Help for Component_Help");
            }

            // The value is taken even when the platform lookup failed (nSize stays 0), so the two
            // enumerations stay paired for the next entry.
            String szFile = (String)eValues.nextElement();
            szFile = OiscuHelper.stripQuotes(szFile);

            for(int i = 0; i < nSize; i++)
            {
              try
              {
                int platID = ((Integer)vPlats.elementAt(i)).intValue();
                oComp.setHelpFileFor(platID, szFile);
              }
              catch(OiscuTextException e)
              {
                OiscuDebug
                    .log("Error while reading platform specific Help for Component_Help");
              }
            }
          }
        }
      }
      // Clears errors logged while mapping help files, so they do not carry over into later
      // checks.
      clearErrorLog();
    }
  }

  /**
   * Units that are not text units keep their own flag; a text unit counts as loaded only once its
   * help has loaded successfully.
   */
  public boolean isHelpLoaded()
  {
    if(m_oTextInstallUnit == null)
    {
      return true;
    }
    if(!m_oTextInstallUnit.isTextInstallUnit())
    {
      return m_bHelpLoaded;
    }
    if(m_iTextHelpLoaded == 1)
    {
      return true;
    }
    return false;
  }

  /**
   * True only for a text unit whose help loading failed; a unit not yet loaded is not an error.
   */
  public boolean isErrorInHelp()
  {
    if(m_oTextInstallUnit == null)
    {
      return false;
    }
    if(!m_oTextInstallUnit.isTextInstallUnit())
    {
      return false;
    }
    if(m_iTextHelpLoaded == -1)
    {
      return true;
    }
    return false;
  }

  // Central point for all Help access

  public Hashtable getHelp()
      throws FileNotFoundException,
        OiscuFatalException,
        OiscuParseException,
        ParseException,
        OiscmAbortException
  {
    try
    {
      clearErrorLog();

      // Loading runs once: after success (1) or failure (-1) the stored result is returned, which
      // is null after a failure, and the file is not read again.
      if(m_iTextHelpLoaded != 0)
      {
        return m_hHelpTable;
      }
      {
        //1 read all help file
        String[] asElems = new String[]
        { m_sTextComponent + ".prp" };
        logErr("S_TEXT_LOADING_HELP", asElems, 2, true);

        try
        {
          initDataDefnParser(m_sTextComponent + ".prp");
        }
        catch(FileNotFoundException e)
        {
          String[] asElems1 = new String[]
          { m_sTextComponent + ".prp" };
          logErr("S_TEXT_FILE_NOT_FOUND", asElems1, 0, true);
          throw new OiscuFatalException("S_TEXT_FILE_NOT_FOUND", asElems1);
        }

        //1.1 Get Help section & get its data

        s_oDataDefnParser.setCheckDetail(false);

        Hashtable oHelp = new Hashtable();
        Hashtable oSysData = new Hashtable();
        boolean bSectExist = false;

        // Sections are read in order until one named HELP is found; each other section is dropped.
        while(!bSectExist)
        {
          try
          {
            s_oDataDefnParser.getINISection(oHelp, oSysData, true,
                s_oMessageListener, s_aiFdbk, null);
          }
          catch(ParseException e)
          {
            // A parse error rated 0 by checkParseError ends the search without failing, and
            // processing goes on with the tables from the last read.
            if(checkParseError(e) != 0)
            {
              String sSubstitute = constructParseErrorMessage(
                  m_sTextComponent + ".prp", "HELP", e);
              String[] asElems1 = new String[]
              { sSubstitute };
              logErr("S_TEXT_CMP_PARSE_ERR", asElems1, 0, true);
              throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);
            }
            break;
          }
          catch(TokenMgrError e1)
          {
              String sSubstitute = constructTokenMgrErrorMessage(m_sTextComponent + ".prp", "HELP", e1);
              String[] asElems1 = new String[]
              { sSubstitute };
              logErr("S_TEXT_CMP_PARSE_ERR", asElems1, 0, true);
              throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);
          }

          if(oSysData == null)
          {
            //  Missing required section
            String[] asElems1 = new String[]
            { "HELP" };
            logErr("S_TEXT_MISSING_SECTION", asElems1, 0, true);
            throw new OiscuFatalException("S_TEXT_MISSING_SECTION", asElems1);
          }
          Enumeration en = oSysData.keys();
          if(en == null)
          {
            // Missing required section
            String[] asElems1 = new String[]
            { "HELP" };
            logErr("S_TEXT_MISSING_SECTION", asElems1, 0, true);
            throw new OiscuFatalException("S_TEXT_MISSING_SECTION", asElems1);
          }
          String sSectionName = (String)oSysData.get("SYS_SECTION_NAME");
          if(sSectionName.equalsIgnoreCase("HELP"))
          {
            bSectExist = true;
            break;
          }
          // ReInit Data
          oHelp = new Hashtable();
          oSysData = new Hashtable();

        }//end while

        // Preprocess Help section
        resolveHelp((OiscsInstallComponent)m_oTextInstallUnit, oHelp);
        // resolveHelp only logs its problems; they are counted in s_aiFdbk, and any counted error
        // here marks help as failed instead of throwing.
        if(checkErrors(s_aiFdbk) == -1)
        {
          int nErrors = s_aiFdbk[0];
          if(nErrors > 0)
          {
            m_iTextHelpLoaded = -1;
            m_hHelpTable = null;
            return null;
          }
        }

        m_hHelpTable = oHelp;
        m_iTextHelpLoaded = 1;
        return oHelp;
      }
    }
    catch(ClassCastException e)
    {
      String[] asElems = new String[]
      { "HELP", m_sTextComponent + ".prp" };
      logErr("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems, 0, true);
      throw new OiscuFatalException("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems);
 
    }
    finally
    {
      // Runs on every exit, including the cached return and all throws.
      cleanup();
    }
  }  // end getHelp

  public Hashtable getHelp(String szHelp)
  {
    try
    {
      Hashtable oHelp = null;
      Hashtable retHelp = null;

      try
      {
        // Loading failures are not passed on; they only set the state to -1, so callers see null
        // and can check isErrorInHelp().
        oHelp = getHelp();
      }
      catch(OiscuFatalException ofe)
      {
        m_iTextHelpLoaded = -1;
      }
      catch(FileNotFoundException fnfe)
      {
        m_iTextHelpLoaded = -1;
      }
      catch(OiscmAbortException oae)
      {
        m_iTextHelpLoaded = -1;
      }
      catch(OiscuParseException ope)
      {
        m_iTextHelpLoaded = -1;
      }
      catch(ParseException pe)
      {
        m_iTextHelpLoaded = -1;
      }

      if(oHelp != null)
      {
        OiscxTextINIValue retIniValue = (OiscxTextINIValue)oHelp.get(szHelp);
        if(retIniValue != null)//get the actual value out of the ini value object
        {
          // Entries are INI values wrapping a table keyed by platform short names.
          retHelp = (Hashtable)retIniValue.getValue();
        }
      }
      else
      {
        m_iTextHelpLoaded = -1;
      }

      return retHelp;
    }
    finally
    {
      cleanup();
    }
  } // end getHelp(String)

  private void resolveHelp(OiscsInstallComponent oComp, Hashtable hHelp)
      throws OiscuFatalException
  {
    if(oComp == null)
    {
      return;
    }

    if(hHelp == null)
    {
      return;
    }
    Enumeration eValKeys = hHelp.keys();
    if(eValKeys == null || !eValKeys.hasMoreElements())
    {
      return;
    }

    Hashtable hHelpEntity = null;
    
    // A missing Component_Help is logged but does not stop the checks below.
    OiscxTextINIValue oValue = (OiscxTextINIValue)hHelp.get("Component_Help");
    
    if(oValue != null)
    {
      hHelpEntity = (Hashtable)oValue.getValue();
    }

    if(hHelpEntity == null)
    {
      String[] asElems = new String[]
      { oComp.getInternalName() + ".prp" };
      logErr("S_TEXT_COMPONENT_HELP_NOT_FOUND", asElems, 0, true);

    }

    //   Get install type help from help read from prp file

    oValue = (OiscxTextINIValue)hHelp.get("InstallType_Help");
   
    if(oValue != null)
    {
      hHelpEntity = (Hashtable)oValue.getValue();
    }
    else
    {
      hHelpEntity = null;
    }


    // InstallType_Help is only required when the unit type is 1 (component).
    if(hHelpEntity == null && m_iTextInstallUnitType == 1)
    {
      String[] asElems1 = new String[]
      { oComp.getInternalName() + ".prp" };
      logErr("S_TEXT_INSTALL_TYPE_HELP_NOT_FOUND", asElems1, 0, true);
    }

    // from the components platforms
    Vector vComponentPlatforms = OiscuHelper
        .intArrtoVector(oComp.getPlatforms());
    if(vComponentPlatforms == null)
    {
      // create new object
      vComponentPlatforms = new Vector(1, 1);
    }

    // check that the help platforms are valid, belong to the component
    // and are not mapped twice for one help entity

    while(eValKeys.hasMoreElements())
    {
      String sHelpEntity = (String)eValKeys.nextElement();
      
      oValue = (OiscxTextINIValue)hHelp.get(sHelpEntity);
      
      if(oValue != null)
      {
        hHelpEntity = (Hashtable)oValue.getValue();
      }
      else
      {
        hHelpEntity = null;
      }

      if(hHelpEntity == null)
      {
        continue;
      }

      Enumeration eHelpEntityValKeys = hHelpEntity.keys();
      if(eHelpEntityValKeys != null)
      {
        // platforms already seen for this entity, used to detect
        // the same platform being mapped by more than one key
        Vector oUnqPlatvalues = new Vector(1, 1);

        while(eHelpEntityValKeys.hasMoreElements())
        {
          String sPlat = (String)eHelpEntityValKeys.nextElement();
          Vector vPlats = null;
          int nSize = 0;
          Integer oPlat = new Integer(0);
          try
          {
            vPlats = OiscuHelper.getPlatformsfromShortNames(sPlat);
            nSize = vPlats.size();
            for(int j = 0; j < nSize; j++)
            {
              oPlat = (Integer)vPlats.elementAt(j);
              if(!vComponentPlatforms.contains(oPlat))
              {
                String sPlatform = OiscsPlatform.getPlatformCommonName(oPlat);
                String[] asElems = new String[]
                { sHelpEntity, sPlatform, sPlat };
                logErr("S_TEXT_HELP_PLATFORMS_NOT_IN_COMP", asElems, 0, true);
              }
              if(oUnqPlatvalues.contains(oPlat))
              {
                String sPlatform = OiscsPlatform.getPlatformCommonName(oPlat);
                String[] asElems = new String[]
                { sHelpEntity, sPlatform, sPlat };
                logErr("S_TEXT_HELP_PLATFORMS_DUPLICATE", asElems, 0, true);
              }
              else
              {
                oUnqPlatvalues.addElement(oPlat);
              }
            }
          }
          catch(OiscuTextException e)
          {
            // An unknown short name is reported once for the whole key; the platforms after it in
            // that key are not checked.
            Object[] asElems = new Object[]
            { sHelpEntity, sPlat };
            logErr("S_TEXT_HELP_PLATFORMS_NOT_VALID", asElems, 0, true);
          }
        }
      }
    }
  }

  public void readHelpFromFile()
  {
    try
    {
      Hashtable oHelp = getHelp();
      if(oHelp != null)
      {
        Enumeration keys = oHelp.keys();
        while(keys != null && keys.hasMoreElements())
        {
          Hashtable value = null;
          String szKey = (String)keys.nextElement();
          // Each entry is read once through the per-entry lookup; the result is not kept, the call
          // only reports failures through the load state.
          value = getHelp(szKey);
        }
      }
    }
    catch(OiscuFatalException ofe)
    {
      m_iTextHelpLoaded = -1;
    }
    catch(FileNotFoundException fnfe)
    {
      m_iTextHelpLoaded = -1;
    }
    catch(OiscmAbortException oae)
    {
      m_iTextHelpLoaded = -1;
    }
    catch(OiscuParseException ope)
    {
      m_iTextHelpLoaded = -1;
    }
    catch(ParseException pe)
    {
      m_iTextHelpLoaded = -1;
    }

    // On any load failure, help-dependent data of the component is reset.
    if(m_iTextHelpLoaded == -1)
    {
      updateObjectsOnError(0, (OiscsInstallComponent)m_oTextInstallUnit);
    }
  }

  /**
   * Sets every platform of the component to an empty help file name; oComp must not be null.
   */
  private static void updateHelpOnError(OiscsInstallComponent oComp)
  {
    // from the components platforms
    Vector vComponentPlatforms = OiscuHelper
        .intArrtoVector(oComp.getPlatforms());

    int nSize = vComponentPlatforms.size();

    for(int i = 0; i < nSize; i++)
    {
      try
      {
        int platID = ((Integer)vComponentPlatforms.elementAt(i)).intValue();
        // Failures for one platform are logged and the rest are still processed.
        oComp.setHelpFileFor(platID, "");
      }
      catch(OiscuTextException e)
      {
        logErr(e);
      }
    }
  }

  // Central point for obtaining textInstallUnitType (Component/patch/patchSet)
  public static int getTextInstallUnitType(String sTextInstallUnitFile)
      throws OiscuFatalException, OiscmAbortException
  {
    try
    {
      // A trailing ".prp" is stripped and added back, so "comp" and "comp.prp" both open
      // "comp.prp".
      int i = sTextInstallUnitFile.lastIndexOf(".prp");
      if(i != -1)
      {
        sTextInstallUnitFile = sTextInstallUnitFile.substring(0, i);
      }

      try
      {
        initDataDefnParser(sTextInstallUnitFile + ".prp");
      }
      catch(FileNotFoundException e)
      {
        String[] asElems = new String[]
        { sTextInstallUnitFile + ".prp" };
        logErr("S_TEXT_FILE_NOT_FOUND", asElems, 0, true);
        // Returns -1 when the file, the GENERAL section or the TYPE value is missing; only an
        // unrecognised TYPE is fatal.
        return -1;
      }

      Hashtable oGeneral = getGeneralSection();
      if(oGeneral == null)
      {
        return -1;
      }

      OiscxTextINIValue oVal = (OiscxTextINIValue)oGeneral.get("TYPE");

      String sType = null;

      if(oVal == null)
      {
        logErr("S_TEXT_TYPE_EMPTY", 0, true);
        return -1;
      }

      sType = (String)oVal.getValue();
      int iTextInstallUnitType = -1;

      if(sType != null)
      {
        // TYPE is matched without regard to case and mapped to 1 (component), 2 (patch) or 4
        // (patchSet).
        if(sType.equalsIgnoreCase("component"))
        {
          iTextInstallUnitType = 1;
          return iTextInstallUnitType;
        }
        else
          if(sType.equalsIgnoreCase("patch"))
          {
            iTextInstallUnitType = 2;
            return iTextInstallUnitType;
          }
          else
            if(sType.equalsIgnoreCase("patchSet"))
            {
              iTextInstallUnitType = 4;
              return iTextInstallUnitType;
            }
            else
            //user has misentered in the .prp file
            {
              Object[] asElems = new Object[]
              { String.valueOf(oVal.getLineNumber()), oVal.getValue() };
              logErr("S_TEXT_INVALID_INSTALL_UNIT_TYPE", asElems, 0, true);
              throw new OiscuFatalException("S_TEXT_INVALID_INSTALL_UNIT_TYPE",
                  asElems);
            }
      }
      // sType == null
      logErr("S_TEXT_TYPE_EMPTY", 0, true);
      return -1;
    }
    catch(ClassCastException e)
    {
      String[] asElems = new String[]
      { "GENERAL", sTextInstallUnitFile + ".prp" };
      logErr("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems, 0, true);
      throw new OiscuFatalException("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems);
    }
    finally
    {
      cleanup();
    }
  }  // getTextInstallUnitType()

  public boolean isNewInstallUnit()
  {
    return m_bNewInstallUnit;
  }

  /**
   * The listener is static, so it applies to every manager; it also receives log file messages
   * through the adapter.
   */
  public static void setMessageListener(OiscgIMessageListener oML)
  {
    s_oMessageListener = oML;
    OiscuProgressMessageAdapter oMessageAdapter = new OiscuProgressMessageAdapter(
        oML);
    OiscxLogUtil.setMessageListener(OiscxLogUtil.LOG_FILE, oMessageAdapter);
  }

  public static OiscgIMessageListener getMessageListener()
  {
    return s_oMessageListener;
  }

  private static Hashtable getGeneralSection() throws OiscmAbortException,
      OiscuFatalException
  {
    try
    {
      // TextInstallUnit specific checks for the general section:
      // get top level values of Version and Type and do processing
      clearErrorLog();
      // get values from INI parser for keys in this section
      Hashtable oGeneral = new Hashtable();
      Hashtable oSysData = new Hashtable();
      Exception e = null;
      // OSPVERSION and TYPE are entered before the parse; the checks below read them back from
      // this table.
      oGeneral.put("OSPVERSION", new OiscxTextINIValue(0));
      oGeneral.put("TYPE", new OiscxTextINIValue(0));

      try
      {
        s_oDataDefnParser.getINISection(oGeneral, oSysData, false,
            s_oMessageListener, s_aiFdbk, null);
      }
      catch(ParseException e1)
      {
          String sSubstitute = constructParseErrorMessage(".prp",
                "GENERAL properties", e1);
          String[] asElems = new String[]
          { sSubstitute };
          logErr("S_TEXT_CMP_PARSE_ERR", asElems, 0, true);
          throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems);
      }
      catch(TokenMgrError e1)
      {
          String sSubstitute = constructTokenMgrErrorMessage(".prp",
                "GENERAL properties", e1);
          String[] asElems = new String[]{ sSubstitute };
          logErr("S_TEXT_CMP_PARSE_ERR", asElems, 0, true);
          throw new OiscuFatalException( "S_TEXT_CMP_PARSE_ERR", asElems );
      }
      catch(OiscuParseException e2)
      {
        e = e2;
      }
      if(e != null)
      {
        logErr("S_TEXT_CMP_PARSE_ERR_GENERAL_PROPS", 0, true);
        throw new OiscuFatalException(e);
      }

      // process Category name key
      String sSectionHeader = (String)oSysData.get("SYS_SECTION_NAME");
      // GENERAL must be the first section read from a newly opened file; any other section there
      // is reported as unexpected and as missing GENERAL.
      if(sSectionHeader == null
          || !sSectionHeader.equalsIgnoreCase("GENERAL"))
      {
        // Unexpected section
        String[] asElems1 = new String[]
        { sSectionHeader };
        logErr("S_TEXT_UNEXPECTED_SECTION", asElems1, 1, true);

        // Missing required section
        String[] header = new String[]
        { "GENERAL" };
        logErr("S_TEXT_MISSING_SECTION", header, 0, true);
        throw new OiscuFatalException("S_TEXT_MISSING_SECTION", header);
      }

      // process Version
      OiscxTextINIValue oVal = (OiscxTextINIValue)oGeneral.get("OSPVERSION");
      if(oVal == null)
      {
        logErr("S_TEXT_OSPVERSION_EMPTY", 0, true);
        throw new OiscuFatalException("S_TEXT_OSPVERSION_EMPTY");
      }
      String sVer = (String)oVal.getValue();
      if(sVer == null)
      {
        logErr("S_TEXT_OSPVERSION_EMPTY", 0, true);
        throw new OiscuFatalException("S_TEXT_OSPVERSION_EMPTY");
      }
      // Only versions equal to 1.7, 2.1, 2.2 or 2.3 are accepted; "2.0" or "2.4" fail.
      OiiiVersion oVer_17 = new OiiiVersion("1.7");
      OiiiVersion oVer_21 = new OiiiVersion("2.1");
      OiiiVersion oVer_22 = new OiiiVersion("2.2");
      OiiiVersion oVer_23 = new OiiiVersion("2.3");
      OiiiVersion oVer = new OiiiVersion(sVer);
      
      if(!oVer.equals(oVer_17) && !oVer.equals(oVer_17) && !oVer.equals(oVer_21) 
          && !oVer.equals(oVer_22) && !oVer.equals(oVer_23))
      {
        String[] asElems = new String[]
        { sVer };
        logErr("S_TEXT_OSPVERSION_INVALID", asElems, 0, true);
        throw new OiscuFatalException("S_TEXT_OSPVERSION_INVALID", asElems);
      }

      return oGeneral;
    }
    catch(ClassCastException e)
    {
      String[] asElems = new String[]
      { "GENERAL", ".prp" };
      logErr("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems, 0, true);
      throw new OiscuFatalException("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems);
    }
    finally
    {
      cleanup();
    }
  }  // getGeneralSection()


  /*
  * Loads the PROPERTIES section of a text component's .prp file into an install unit: a component,
  * a patch or a patchset.
  */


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
  /**
   * Resolves the dependency group information. The validation for the dependency group INI info
   * happens here.
   *
   * @param oComponent IN: The patch component on which dependency group actions are to be performed.
   * @param oAllSections IN: The Hashtable containing all the parsed information from the patch prp file.
   * @param oAllSysData IN: Hash table that contains the values in system related sections.
   * @param vDepGroups IN: Vector of internal text names of dependency groups that need to be processed.
   * @param oDependeeInfoTable IN: Hashtable of information related to all the dependees of the patch.
   */
  private static void resolveDepGroups(OiscsInstallComponent oComponent,
                                       Hashtable oAllSections, Hashtable oAllSysData,
                                       Vector vDepGroups, Hashtable oDependeeInfoTable)
    throws OiscuFatalException
  {
    /* Keeps a flag which is modified to true if any of the iterated groups is of type 'Required'.
    If we encounter another group assigned with a 'Required' type, it violates the rule that only one group can have this type
    defined.
    */

    boolean bFoundRequiredGroup = false;
    int nGroups = vDepGroups.size();
    String sRequiredGroup = null;
    Vector vTextGroupsExtNames = new Vector(nGroups);

    for (int i = 0; i < nGroups; i++)
      {
        String sGroupIntName = (String)vDepGroups.elementAt(i);

        Hashtable oGroupTable = (Hashtable)oAllSections.get(sGroupIntName);

        // A group listed in vDepGroups without its own section only logs an error and is skipped.
        // The loop still checks every other group.
        if (oGroupTable != null)
          {
            /* Check if it is of Type 'Required'. If it already is one, then it is a violation
               of the rule: There can only be one dependency group of type 'required'.
            */

            OiscxTextINIValue oVal = (OiscxTextINIValue)oGroupTable.get("Type");
            String sType = "";
            if (oVal != null)
              {
                sType = (String)oVal.getValue();

                // Type is compared case-insensitively, so "required" and "REQUIRED" both count.
                // The first Required group found is remembered and every later one is reported.
                if(sType.equalsIgnoreCase("Required"))
                  {
                    if(bFoundRequiredGroup == false)
                      {
                        bFoundRequiredGroup = true;
                        sRequiredGroup = sGroupIntName;
                      }
                    else // if bFoundRequiredGroup == true
                      {
                        Object[] asElems = {String.valueOf(oVal.getLineNumber()), sGroupIntName, oVal.getValue()};
                        logErr("S_TEXT_DEP_GROUP_TYPE_REQ_INVALID", asElems, 0, true);
                      }
                  }
                else if(!(sType.equalsIgnoreCase("Optional") ||
                          sType.equalsIgnoreCase("atLeastOne")))
                  {
                    Object[] asElems = {String.valueOf(oVal.getLineNumber()), sGroupIntName, oVal.getValue()};
                    logErr("S_TEXT_DEP_GROUP_TYPE_INVALID", asElems, 0, true);
                  }
              }
            else
              {
                // A missing Type leaves sType as "". The group's members and name are still
                // checked below.
                Object[] asElems = {sGroupIntName};
                logErr("S_TEXT_DEP_GROUP_TYPE_INVALID2", asElems, 0, true);
              }

            /* Check the group members.
               Check if all of them are valid dependees.
               Also check if they are not compatible with each other.
            */

            oVal = (OiscxTextINIValue)oGroupTable.get("Dependees");
            int nDependees = 0;
            if (oVal != null)
              {
                Vector vDependees = (Vector)oVal.getValue();
                nDependees = vDependees.size();

                for (int j = 0; j < nDependees; j++)
                  {
                    String sDependee = (String)vDependees.elementAt(j);

                    // Check if the dependee has been added as a dependency in the text file.

                    if(oDependeeInfoTable.containsKey(sDependee) == false)
                      {
                        String[] asElems = {String.valueOf(oVal.getLineNumber()), sGroupIntName, sDependee};
                        logErr("S_TEXT_DEP_GROUP_MISSING_DEPENDEE", asElems, 0, true);
                      }
                  }

                // Check if this dependency is compatible with any other dependencies in the group. If it is compatible, log an error
                // indicating that fact.

                for (int k = 0; k < nDependees; k++)
                  {
                    String sTempDependee = (String)vDependees.elementAt(k);

                    // Members missing from the table were already reported above, so they are
                    // skipped without a second error.
                    if(oDependeeInfoTable.containsKey(sTempDependee) == true)
                      {
                        OiscsComponentPathInfo oTempDep = (OiscsComponentPathInfo)oDependeeInfoTable.get(sTempDependee);
                        OiiiCompInstallID oDepCompID = oTempDep.getDepID();
                        OiiiCompInstallID oDepCompID_new = getCompleteCompInstallID(oDepCompID);
                        /* Check it against the members of the group that follow it. */
                        for (int j = k + 1; j < nDependees; j++)
                          {
                            String sDependee = (String)vDependees.elementAt(j);
                            if(oDependeeInfoTable.containsKey(sDependee) == true)
                              {
                                OiscsComponentPathInfo oNextDep = (OiscsComponentPathInfo)oDependeeInfoTable.get(sDependee);
                                OiiiCompInstallID oNextDepID_new = getCompleteCompInstallID(oNextDep.getDepID());

                                // A pair is flagged when both entries name the same dependee
                                // section, or when either ID is compatible with the other. Both
                                // directions are tested because the code does not rely on
                                // isCompatible being symmetric. If either complete ID is null, the
                                // pair is skipped without an error.
                                if(oDepCompID_new != null && oNextDepID_new != null &&
                                   (oNextDep.getDepInternalName().equals(oTempDep.getDepInternalName()) ||
                                    oDepCompID_new.isCompatible(oNextDepID_new) || oNextDepID_new.isCompatible(oDepCompID_new)))
                                  {
                                    String[] asElems = {oTempDep.getDepInternalName(),
                                                        oNextDep.getDepInternalName(),
                                                        sGroupIntName};
                                    logErr("S_TEXT_DEP_COMPATIBLE_WITH_ANOTHER", asElems, 0, true);
                                  }
                              }
                          }
                      }
                  }
              }
            else
              {
                nDependees = 0;
              }

            // nDependees is zero both when the Dependees key is absent and when its list is empty.
            // A group whose Type was missing keeps sType as "", so it never reaches this check.
            if (nDependees == 0 && sType.equalsIgnoreCase("atLeastOne"))
              {
                String[] asElems = {sGroupIntName};
                logErr("S_TEXT_DEP_GROUP_ATLEASTONE_DEPENDEE", asElems, 1, true);
              }

            /* Check if the name of the group is valid. The name must be unique among the groups. */

            oVal = (OiscxTextINIValue)oGroupTable.get("Name");

            if (oVal != null)
              {
                String sName = (String)oVal.getValue();

                // The Name check is an exact, case-sensitive match. The first group to use a name
                // keeps it, and each later group with that name is reported as a duplicate.
                if(vTextGroupsExtNames.contains(sName) == true)
                  {
                    Object[] asElems = {String.valueOf(oVal.getLineNumber()), sGroupIntName, oVal.getValue()};
                    logErr("S_TEXT_DEP_GROUP_DUPLICATE", asElems, 0, true);
                  }
                else
                  {
                    vTextGroupsExtNames.addElement(sName);
                  }
              }
            else
              {
                String[] asElems = {sGroupIntName};
                logErr("S_TEXT_DEP_GROUP_NAME_MISSING", asElems, 0, true);
              }
          }
        else
          {
            String[] asElems = {sGroupIntName};
            logErr("S_TEXT_DEP_GROUP_MISSING_SECTION", asElems, 0, true);
          }
      }

    // If there are other groups which are not of 'Required' type, check if the dependees included in them are also part of the 'Required'
    // group. If that is the case, then this dependency need not be inside those groups.

    if(sRequiredGroup != null)
      {
        // sRequiredGroup is set only for a group whose section exists, so this lookup does not
        // return null.
        Hashtable oRequiredGroupTable = (Hashtable)oAllSections.get(sRequiredGroup);
        OiscxTextINIValue oReqDependees = (OiscxTextINIValue)oRequiredGroupTable.get("Dependees");

        if(oReqDependees != null)
          {
            Vector vRequiredGroupDependees = (Vector)oReqDependees.getValue();

            if(vRequiredGroupDependees != null && vRequiredGroupDependees.size() > 0)
              {
                for (int i = 0; i < nGroups; i++)
                  {
                    String sGroupIntName = (String)vDepGroups.elementAt(i);

                    // The Required group is skipped so that its own members are not reported
                    // against themselves.
                    if(sGroupIntName.equals(sRequiredGroup) == false)
                      {
                        Hashtable oGroupTable = (Hashtable)oAllSections.get(sGroupIntName);

                        if (oGroupTable != null)
                          {
                            OiscxTextINIValue oVal = (OiscxTextINIValue)oGroupTable.get("Dependees");

                            if (oVal != null)
                              {
                                Vector vDependees = (Vector)oVal.getValue();
                                int nDependees = vDependees.size();

                                /* If it is not a required group, then it should not have dependees which are already members of the required group.*/
                                for (int j = 0; j < nDependees; j++)
                                  {
                                    String sDependee = (String)vDependees.elementAt(j);
                                    // The Required group's members are matched by exact section
                                    // name with Vector.contains (equals).
                                    if(vRequiredGroupDependees.contains(sDependee) == true)
                                      {
                                        String[] asElems = {sGroupIntName, sDependee};
                                        logErr("S_TEXT_DEPENDEE_IN_REQ_ALSO", asElems, 0, true);
                                      }
                                  }
                              }
                          }
                      }
                  }
              }
          }
      }
  }
  /**
   * Goes thru all the dependees and resolves them. Also creates objects for each of the dependees, and adds them
   * to a table. The returned table contains the info for all the successfully resolved dependees
   * (table of OiscsPatchDependeeInfo objects keyed by the dependee's internal text name).
   * @param oComponent
   * @param oAllSections
   * @param oAllSysData
   * @param vDependees
   * @return
   * @throws OiscuFatalException
   */
  private static Hashtable resolveCompatibleDependees(OiscsPatch oComponent,
                                                      Hashtable oAllSections, Hashtable oAllSysData,
                                                      Vector vDependees)
    throws OiscuFatalException
  {
    int nDeps = vDependees.size();
    OiscuDebug.log("Dependees size in resolveCompatibleDependees: " + nDeps);

    // A fresh empty table is returned so that callers never receive null.
    if(nDeps == 0)
      {
        return new Hashtable();
      }

    Hashtable oDepInfoTable = new Hashtable(nDeps);
    Vector vDepInfo = new Vector(nDeps);

    for (int i = 0; i < nDeps; i++)
      {
        String sIntName = (String)vDependees.elementAt(i);
        Hashtable oDependee = (Hashtable)oAllSections.get(sIntName);

        if(oDependee != null)
          {
            String sCompIntName = null;
            String sVersion = null;
            Vector vPlats = null;
            String sPatchUpgradedDependeeVersion = null;

            // Lookup the component's internal name.
            OiscxTextINIValue oVal = (OiscxTextINIValue)oDependee.get("Name");

            if (oVal != null)
              {
                sCompIntName = (String)oVal.getValue();
              }
            else
              {
                String[] asElems = {"Name", sIntName};
                logErr("S_TEXT_MISSING_MANDATORY_FIELD_2", asElems,
                       0, true);
              }

            // Get hold of the base version of the dependee.

            oVal = (OiscxTextINIValue)oDependee.get("Base_Version");

            if (oVal != null)
              {
                sVersion = (String)oVal.getValue();
                if(!OiiiVersion.validate(sVersion))
                  {
                    String[] asElems = {sVersion, sIntName};
                    logErr("S_TEXT_DEPENDEE_BASEVERSION_NOT_VALID", asElems,
                           0, true);
                  }
              }
            else
              {
                String[] asElems = {"Base_Version", sIntName};
                logErr("S_TEXT_MISSING_MANDATORY_FIELD_2", asElems,
                       0, true);
              }

            // Get hold of the patch upgraded version of the dependee, if it exists

            oVal = (OiscxTextINIValue)oDependee.get("Version");

            if (oVal != null)
              {
                sPatchUpgradedDependeeVersion = (String)oVal.getValue();

                if(!OiiiVersion.validate(sPatchUpgradedDependeeVersion))
                  {
                    String[] asElems = {sPatchUpgradedDependeeVersion, sIntName};
                    logErr("S_TEXT_DEPENDEE_VERSION_NOT_VALID", asElems,
                           0, true);
                  }
              }

            //Set up the platform info of the dependee.
            oVal = (OiscxTextINIValue)oDependee.get("Platforms");

            if (oVal != null)
              {
                try
                  {
                    vPlats = getPlatformsFromPlatString(oVal, null);
                  }
                catch (OiscuTextException e)
                  {
                    logErr(e);

                    logErr("S_TEXT_DEPENDEE_PLATFORMS_NOT_VALID",
                           new Object[] {String.valueOf(oVal.getLineNumber()), sIntName}, 0, true);
                  }
              }
            else
              {
                String[] asElems = {"Platforms", sIntName};
                logErr("S_TEXT_MISSING_MANDATORY_FIELD_2", asElems,
                       0, true);
              }

            OiiiCompInstallID oID = null;
            OiiiCompInstallID oBaseID = null;

            String sVer = null;
            // An ID is built only when Name, Platforms and Base_Version were all read. Otherwise
            // the errors above are the only trace, and the dependee is left out of the returned
            // table.
            if ((sCompIntName != null) && (vPlats != null) && (sVersion != null))
              {
                if (sPatchUpgradedDependeeVersion != null)
                  {
                    sVer = sPatchUpgradedDependeeVersion;
                  }
                else
                  {
                    sVer = sVersion;
                  }

                // This ID carries the upgraded Version when one is given and the Base_Version
                // otherwise. For example, Base_Version 1.0 with Version 1.2 gives 1.2 here and 1.0
                // in oBaseID. This ID is the one checked by isOKToAddDependee.
                oID = new OiiiCompInstallID(sCompIntName,
                                            /// Comp Name
                                            new OiiiVersion(sVer),
                                            /// Comp Version
                                            vPlats,
                                            /// platforms list
                                            new OiiiVersion("0"),
                                            /// Requires OUI version
                                            1,
                                            /// productionComponent
                                            0,
                                            /*    hide Status     */
                                            0); /* Transient Status */

                /* Create another object for the base version. */
                oBaseID = new OiiiCompInstallID(sCompIntName,
                                                new OiiiVersion(sVersion),
                                                vPlats,
                                                new OiiiVersion("0"),
                                                1,
                                                0,
                                                /* hide status */
                                                0);


              } // (CompName != null) && (Vers != null) && (Plat != null))

            /* Check if a location has been provided. if not, set the default location.*/
            oVal = (OiscxTextINIValue)oDependee.get("Location");
            String slocation=".";
            if (oVal != null)
              {
                slocation=(String)oVal.getValue();
                // Any Location that does not end in ".prp" (case-insensitive) falls back to ".",
                // the same as having no Location at all. A null value is left as null.
                if(((slocation != null) && (!slocation.toLowerCase().endsWith(".prp"))))
                  {
                    slocation = ".";
                  }
              }

            if (oID != null)
              {// Anything that will be used by the ID or ID itself can be passed on to Comppathinfo object.

                /* Now check if a variable association is present for the component.*/
                Hashtable oDepVarsTable = null;
                oVal = (OiscxTextINIValue)oDependee.get("VariableAssociation");

                if (oVal != null)
                  {
                    Object oDepVars = oVal.getValue();

                    // A Hashtable value is used as the association table as it stands. A value
                    // that is neither a Hashtable nor a Vector leaves the table null and logs
                    // nothing.
                    if (oDepVars instanceof Hashtable)
                      {
                        oDepVarsTable = (Hashtable)oDepVars;
                      } // if (oDepVars instanceof Hashtable)
                    else
                      {
                        if (oDepVars instanceof Vector)
                          {
                            Vector vDepVars = (Vector)oDepVars;

                            // Add the support for an empty vector. Empty vector means the user
                            // wants the association to NOT have any variables.

                            if (vDepVars.size() == 0)
                              {
                                oDepVarsTable = new Hashtable(1);
                              }// if (vDepVars.size() == 0)
                            else
                              {
                                String[] asElems = {sIntName};
                                logErr("S_TEXT_VARASSOC_FORMAT_INVALID", asElems,
                                       0, true);
                              }
                          }// if (oDepVars instanceof Vector)
                      }// (oDepVars instanceof Vector) else clause ends here..
                  }// if (oVal != null)

                OiscsComponentPathInfo oDepInfo = new OiscsComponentPathInfo(sCompIntName, slocation, oID);
                OiscsComponentPathInfo oBaseDepInfo = new OiscsComponentPathInfo(sCompIntName, slocation, oBaseID);
                oDepInfo.setDepIntName(sIntName);
                oBaseDepInfo.setDepIntName(sIntName);

                // Set up the info on the dependee info object.

                Vector vOutErrors = new Vector(2, 2);
                // Both path-info objects share vOutErrors, so the errors from both calls are
                // logged together in one batch.
                oDepInfo.setupDepVarAssoc(oDepVarsTable, vOutErrors, oComponent);
                oBaseDepInfo.setupDepVarAssoc(oDepVarsTable, vOutErrors, oComponent);
                if (vOutErrors.size() > 0)
                  {
                    logErr(vOutErrors);
                  }

                // Check if the component is compatible or self-dependent

                OiiiCompInstallID oCompID = oComponent.getBaseID();

                // Only dependees that pass this check are added to vDepInfo and to the returned
                // table. The table is keyed by the dependee's section name, not by its component
                // name.
                if (!isOKToAddDependee(oCompID, vDepInfo, oDepInfo))
                  {
                    String[] asElems = {sIntName};
                    logErr("S_TEXT_INCORRECT_DEPENDEE", asElems,
                           0, true);
                  }
                else // Good to be added. Create a OiscsPatchDependeeInfo object
                  {
                    try
                      {
                        // The stored entry starts from the base-version info. It is raised to the
                        // upgraded version only when the dependee section has a Version key.
                        OiscsPatchDependeeInfo oPatchDependeeInfo = new OiscsPatchDependeeInfo(oBaseDepInfo);

                        if(sPatchUpgradedDependeeVersion != null)
                          {
                            // We already have the patch upgraded version of the dependee, which is the expected version of the dependee
                            // after installing this patch. Let us use this as the target version.

                            oPatchDependeeInfo.upgradeDependeeVersion(sPatchUpgradedDependeeVersion);
                          }

                        // Set up the dependee info on the patch dependee object
                        oPatchDependeeInfo.getDependee().setupDepVarAssoc(oDepVarsTable, vOutErrors, oComponent);

                        // our Comppathinfo is complete now and add it to be valid dependee.
                        vDepInfo.addElement(oDepInfo);

                        oDepInfoTable.put(sIntName, oPatchDependeeInfo); // Add in the dependee info table.
                      }//try

                    catch (OiscuTextException e)
                      {
                        logErr(e);
                      }//catch end
                  }//isOkToAdddependee

              } // if(ID != null) ends here

          } // (oDependee != null) ends here.
        else // Mandatory dependee section not available
          {
            String[] asElems = {sIntName};
            logErr("S_TEXT_MISSING_DEPENDEE_SECTION", asElems,
                   0, true);
          }

      } // For - End of loop for dependees ends here.

    return oDepInfoTable;
  }
  /**
   * Checks that the dependee is not the component itself, is not compatible with it,
   * and shares at least one platform with it.
   * @param oCompID
   * @param vdepInfo
   * @param odepInfo
   * @return
   */
  private static boolean isOKToAddDependee(OiiiCompInstallID oCompID,
                                           Vector vdepInfo,
                                           OiscsComponentPathInfo odepInfo)
  {
    OiiiCompInstallID oDepCompID = odepInfo.getDepID();
    if (oDepCompID == null)
      {
        return false;
      }

    // Self-dependency is judged by component name alone, so a dependee with the same name but any
    // version or platform is rejected. This check runs before the compatibility check, so only the
    // self-dependency error is logged.
    if ((oDepCompID.getName()).equals(oCompID.getName()))
      {
        String[] asElems = {odepInfo.getDepInternalName()};
        logErr("S_TEXT_COMPONENT_SELFDEPENDENT", asElems,
               0, true);
        return false;
      }

    if (oDepCompID.isCompatible(oCompID) ||
        oCompID.isCompatible(oDepCompID))
      {
        String[] asElems = {odepInfo.getDepInternalName()};
        logErr("S_TEXT_COMPAT_DEPENDEE", asElems,
               0, true);
        return false;
      }

    // Check the platforms
    Vector vDepPlats = oDepCompID.getPlatforms();
    Vector vComplats = oCompID.getPlatforms();
    // A dependee with no platforms is rejected here, before the overlap test. One shared platform
    // is enough: component [A, B] with dependee [B, C] passes.
    if (vDepPlats.size() == 0)
      {
        String[] asElems = {odepInfo.getDepInternalName()};
        logErr("S_TEXT_DEP_PLATFORMS_NOT_ASSIGNED", asElems,
               0, true);
        return false;
      }
    int nDependentPlatforms = vComplats.size();
    boolean bCompatible = false;
    // If the component itself lists no platforms, the loop never runs. Every dependee then falls
    // through to the incompatible-platforms error.
    for (int i = 0; i < nDependentPlatforms; ++i)
      {
        if (vDepPlats.contains(vComplats.elementAt(i)))
          {
            bCompatible = true;
            break;
          }
      }
    if (bCompatible)
      {
        return true;
      }
    String[] asElems = {odepInfo.getDepInternalName()};
    logErr("S_TEXT_DEPENDEE_PLATFORMS_INCOMPATIBLE", asElems,
           0, true);
    return false;


  }
  /**
   * Adds the given dependency groups from the text sections to the component's dependencies.
   * @param oComponent
   * @param oAllSections
   * @param oAllSysData
   * @param vNewDepGroups
   * @param oTextDependeeInfos
   */
  private static void addNewDepGroups(OiscsInstallComponent oComponent,
                                      Hashtable oAllSections, Hashtable oAllSysData,
                                      Vector vNewDepGroups, Hashtable oTextDependeeInfos)
  {

    // Each group is added independently. An exception for one group is only printed to the debug
    // log, and the remaining groups are still processed.
    OiscsDependencies oDeps = oComponent.getDependencies(true);

    int isize = vNewDepGroups.size();

    for (int i = 0; i < isize; ++i)
      {
        String sIntName = (String)vNewDepGroups.elementAt(i);

        Hashtable oGroup = (Hashtable)oAllSections.get(sIntName);

        if(oGroup != null)
          {

            try
              {
                oDeps.addDepRuleFromText(sIntName, oGroup, oTextDependeeInfos);
              }
            catch (OiscuCannotAddException e)
              {
                OiscuDebug.print(e.getMessage());
              }
            catch (OiscuTextException e)
              {
                OiscuDebug.print(e.getMessage());
              }
            catch (OiscuEnumException e)
              {
                OiscuDebug.print(e.getMessage());
              }
            catch (OiscuCantModifyObjectExcpn e)
              {
                OiscuDebug.print(e.getMessage());
              }

          }


      }


  }
  /**
   * Reads the configuration variable association of the ConfigParams section.
   * @param oComponent
   * @param oAllSections
   * @param oAllSysData
   */
  private static void resolveConfigParams(OiscsInstallComponent oComponent,
                                          Hashtable oAllSections, Hashtable oAllSysData)
  {
    Hashtable oConfigParamSection = (Hashtable)oAllSections.get("ConfigParams");

    if (null != oConfigParamSection)
      {
        OiscxTextINIValue oVal = (OiscxTextINIValue)oConfigParamSection.get("ConfigVarAssociation");

        if (null != oVal)
          {
            Object oConfigVars = null;
            if (oVal.getValue() instanceof Vector)
              {
                oConfigVars = (Vector)oVal.getValue();
              }
            else if (oVal.getValue() instanceof Hashtable)
              {
                oConfigVars = (Hashtable)oVal.getValue();
              }

          }
      }
  }

  /**
   * Passes the configuration variable association of the ConfigParams section to the
   * component's OiscsDependencies object through "updateConfigVariableAssocations".
   * @param oComponent
   * @param oAllSections
   * @param oAllSysData
   */
  private static void updateConfigParams(OiscsInstallComponent oComponent,
                                         Hashtable oAllSections, Hashtable oAllSysData)
  {
    Hashtable oConfigParamSection = (Hashtable)oAllSections.get("ConfigParams");

    if (null != oConfigParamSection)
      {
        OiscxTextINIValue oVal = (OiscxTextINIValue)oConfigParamSection.get("ConfigVarAssociation");

        if (null != oVal)
          {
            // Only the Hashtable form of ConfigVarAssociation is passed on. A Vector value,
            // including an empty one, causes no update.
            if (oVal.getValue() instanceof Hashtable)
              {
                Hashtable oConfigVars = (Hashtable)oVal.getValue();
                if (null != oConfigVars)
                  {
                    OiscsDependencies oDeps = oComponent.getDependencies(true);

                    if(oDeps != null)
                      {
                        oDeps.updateConfigVariableAssocations(oComponent, oConfigVars);
                      }

                  }
              }
          }
      }
  }
	
    /**
     * Checks every dependency mode against every dependency group and logs each problem found
     * instead of stopping at the first. It only reads the tables, apart from the temporary removal
     * of Selection and Expanded.
     */
    private static void resolveDepModes(OiscsInstallComponent oComponent,
                                        Hashtable oAllSections,
                                        Hashtable oAllSysData,
                                        Vector vDepModes,
                                        Vector vDepGroups,
                                        Hashtable oDependeeInfoTable) throws OiscuFatalException
    {
        Hashtable  oDepModeTable;
        Hashtable  oDepGroupDetails;
        Hashtable  oGroupTable;
        String     sDepModeIntName;
        String     sDepGroupIntName;
        String     sGroupForMode;
        String     sExtName;
        OiscxTextINIValue oVal;
        Vector     vDependees;

        //keep track of external install type names so
        //that there are no duplicates
        Vector vExtNames = new Vector(2, 2);

        int nDepModes  = vDepModes.size();
        int nDepGroups = vDepGroups.size();

        // For each dependency mode listed in the comp's piinv file
        for (int i=0; i<nDepModes; i++)
        {
            sDepModeIntName = (String)(vDepModes.elementAt(i));

            // Get the section with this name from the hashtable
            oDepModeTable = (Hashtable)oAllSections.get(sDepModeIntName);
            if (oDepModeTable == null)
            {
				String[] asElems = { sDepModeIntName };
                logErr("S_TEXT_DEP_GROUP_MISSING_SECTION", asElems, 0, true);
            }
            else
            {
                oVal     = (OiscxTextINIValue)oDepModeTable.get("Name");
                sExtName = (String)oVal.getValue();

                //validate uniqueness of name
                if (vExtNames.contains(sExtName))
                {
                    //oVal has the line number at which the error occurs
                    //so log an error into the log file 
					String[] asElems = { String.valueOf(oVal.getLineNumber()), sExtName };
                    // A repeated external name is logged at the line of its Name entry and is not
                    // recorded again, so every later repeat of the same name is also logged.
                    logErr("S_TEXT_INSTALLTYPE_ALREADY_EXISTS", asElems, 0, true);
                }
                //a unique install name is added to vector.
                //this would facilitate warning the user in case of non-unique names
                else
                    vExtNames.addElement(sExtName);

                // For each group of dependees listed in the comp's piinv file
                for (int j=0; j<nDepGroups; j++)
                {
                    sDepGroupIntName = (String)(vDepGroups.elementAt(j));

                    // Get the name of the group from the text file (has an INI section in the
                    // file even if there are no vals in it)
                    sGroupForMode = sDepModeIntName + "." + sDepGroupIntName;

                    // Checking to be done...
                    // 1. Group must be a valid one that is defined in the piinv file
                    // 2. The section with the group name in it must exist
                    // 3. Selection for the group must be defined
                    // 4. Expanded for the group must be defined
                    // 5. Deps in the group must intersect(ditto) with members in the piinv
                    //    file.

                    OiscxTextINIValue oSelectionBakup = null;
                    OiscxTextINIValue oExpandedBakup = null;

                    // 1. Check that the group exists at all
                    oDepGroupDetails = (Hashtable)oAllSections.get(sDepGroupIntName);
                    if (oDepGroupDetails == null)
                    {
                        //the group belonging to the install type is undefined
						String[] asElems = { sDepGroupIntName, sDepModeIntName, sGroupForMode };
                        logErr("S_TEXT_INSTALLTYPE_GROUP_UNKNOWN", asElems, 0,
                                                                                       true);

                    }
                    else
                    {
                        // 2. Check that section with the group name exists
                        oGroupTable = (Hashtable)oAllSections.get(sGroupForMode);
                        if (oGroupTable == null)
                        {
                            //there is no group section called sGroupForMode for this group
                            //and this mode, so the information belonging to this mode+group
                            //combination is incomplete
							String[] asElems = { sDepModeIntName, sGroupForMode };
                            logErr("S_TEXT_INSTALLTYPE_GROUP_MISSING", asElems, 0,
                                                                                       true);
                        }
                        else
                        {
                            // 3. Check that Selection value is present in the group section
                            oVal = (OiscxTextINIValue)oGroupTable.get("Selection");
                            Hashtable oGroupInfo = (Hashtable)oAllSysData.get(sGroupForMode);
                            if (oVal == null)
                            {
                                //the user should know about this error
								String[] asElems = { String.valueOf(oGroupInfo.get("SYS_SECTION_BEGINLINE")), sDepGroupIntName, sDepModeIntName, sGroupForMode };
                                logErr("S_TEXT_INSTALLTYPE_GROUP_SELECTION_MISSING", asElems,
                                                         0, true);
                            }
                            else
                            {
                                // Also verify that it is one of the valid values
                                String sSel = (String)oVal.getValue();
                                // Only askUser or decideNow are accepted, in any letter case;
                                // anything else is logged and checking goes on.
                                if(!sSel.equalsIgnoreCase("askUser") && !sSel.equalsIgnoreCase("decideNow"))
                                {
 								    String[] asElems = { String.valueOf(oVal.getLineNumber()), sSel, sGroupForMode, sDepGroupIntName, sDepModeIntName };
                                    logErr("S_TEXT_INSTALLTYPE_GROUP_SELECTION_INVALID", asElems, 0, true);
                                }
                                // Selection is taken out of the group table so that step 5, which
                                // treats every remaining key as a dependee name, does not report
                                // it; it is put back after the check, even when its value was
                                // invalid.
                                oSelectionBakup = (OiscxTextINIValue)oGroupTable.remove("Selection");
                            }

                            // 4. Check that Expanded value is present in the group section
                            oVal = (OiscxTextINIValue)oGroupTable.get("Expanded");
                            if (oVal == null)
                            {
								String[] asElems = { String.valueOf(oGroupInfo.get("SYS_SECTION_BEGINLINE")), sDepGroupIntName, sDepModeIntName, sGroupForMode };
                                logErr("S_TEXT_INSTALLTYPE_GROUP_EXPANDED_MISSING", asElems, 0, true);
                            }
                            else
                            {
                                // Also verify that it is one of the valid values
                                String sExpanded = (String)oVal.getValue();
                                // Only True or False are accepted, in any letter case.
                                if(!sExpanded.equalsIgnoreCase("True") && !sExpanded.equalsIgnoreCase("False"))
							    {
									String[] asElems = { String.valueOf(oVal.getLineNumber()), sDepGroupIntName, sDepModeIntName, sGroupForMode };
                                    logErr("S_TEXT_INSTALLTYPE_GROUP_EXPANDED_INVALID", asElems, 0, true);
								}
                                // Expanded is removed for the same reason as Selection; both are
                                // restored after step 5, so the table leaves this method with the
                                // same keys it came in with.
                                oExpandedBakup = (OiscxTextINIValue)oGroupTable.remove("Expanded");
                            }


                            // 5. Verify that deps in the group in the text file match those
                            //    specified in the piinv file
                            // Basically need to verify that the set of names in the group section
                            // of the text file is a subset of the set of names in the Dependees
                            // entry of the group.  Not all the deps in the piinv file might be
                            // present in the group section.
                            oVal = (OiscxTextINIValue)oDepGroupDetails.get("Dependees");
                            // A group with no Dependees entry skips the membership check, so any
                            // names in its mode section go unreported.
                            if (oVal != null)
                            {
                                vDependees = (Vector)oVal.getValue();
                                String sDep;

                                // By now the group table holds only dependee names. Each one must
                                // appear in the group's Dependees list, but the list may hold
                                // names the section leaves out.
                                Enumeration en = oGroupTable.keys();
                                while (en.hasMoreElements())
                                {
                                    sDep = (String)en.nextElement();
                                    if (!(vDependees.contains(sDep)))
                                    {
										String[] asElems = { sDep, sDepGroupIntName, sDepModeIntName, sGroupForMode };
                                        logErr("S_TEXT_INSTALLTYPE_DEPENDEE_NOT_IN_GROUP", asElems, 0, true);
                                    }
                                }
                            }

                            // Put Selection and Expanded back into the group
                            if (oSelectionBakup != null)
                                oGroupTable.put("Selection", oSelectionBakup);
                            if (oExpandedBakup != null)
                                oGroupTable.put("Expanded", oExpandedBakup);
                        }
                    }
                }
            }
        }
    }

    // Create the basic dependency mode structure
    private static void updateDepModes(OiscsInstallComponent oComponent,
                                       Hashtable oAllSections,
                                       Hashtable oAllSysData,
                                       Vector vCommonInstallTypes,
                                       Vector vDepGroups,
                                       Hashtable oDependeeInfoTable) throws
        OiscuTextException, OiscuCannotAddException, OiscuFatalException
    {
        // Nothing is updated when the component returns no dependencies object.
        OiscsDependencies oDeps = oComponent.getDependencies(true);
        if (oDeps != null)
        {
            oDeps.updateDepModesFromText(oComponent, oAllSections,
                   vCommonInstallTypes, vDepGroups, oDependeeInfoTable);
        }
    }

	private static void updateToolsToSuppress(OiscsInstallComponent oComponent,
											    Vector vDependees,
												Hashtable oAllSections,
												Hashtable oTextDependeeInfos,
												int iToolType)
	{
		OiscsConfigToolsManager oConfigToolsManager = null;

        int nDeps = vDependees.size();
		String sDependeeInternalName;
		Hashtable oDependeeTable;
		OiscxTextINIValue oVal;
		String sKey = "";

		//tool type 5 is config tool suppression
		if(iToolType == 5)
		{
			oConfigToolsManager = oComponent.getConfigToolManager();
			sKey = "cfgToSuppress";
		}
		

		for (int i=0; i<nDeps;i++) 
		{
			sDependeeInternalName = (String)vDependees.elementAt(i);
			// Get the table containing the details of this dependee from the main hash
            oDependeeTable = (Hashtable)oAllSections.get(sDependeeInternalName);

			//check for tools to be suppressed
            oVal = (OiscxTextINIValue)oDependeeTable.get(sKey);
			
			Vector vToolsToSuppress = null;
			
			if(oVal != null)
				vToolsToSuppress = (Vector)(oVal.getValue());
			else	
				vToolsToSuppress = new Vector();

			OiscsComponentPathInfo oDependee = 
							(OiscsComponentPathInfo)oTextDependeeInfos.get(
													sDependeeInternalName);
			
			OiiiCompInstallID oDepInstallID = oDependee.getDepID();
			
			if(iToolType == 5)
				oConfigToolsManager.updateToolsToSuppressFromText(oDepInstallID, 
													  vToolsToSuppress);
		}
	}

    // check for errors
    private static int checkErrors(int[] s_aiFdbk) 
    {
        int nErrors   = s_aiFdbk[0]; 
        int nWarnings = s_aiFdbk[1];
        OiscuDebug.log("Errors : "+nErrors+" Warnings : "+nWarnings);

        if (nErrors > 0) 
        {
            OiscuDebug.log("Errors loading script...quitting.");
            return -1;
        }
        else
            return 0;
    }
    
   
    // read sections until the one named sPrevSectionHeader is reached and return its entries
    private static Hashtable skipSections(String sPrevSectionHeader) 
        throws OiscuParseException, ParseException, OiscmAbortException
    {
        Hashtable ounparsedData = new Hashtable();
        Hashtable oSysData      = new Hashtable();
        boolean bSectExist = true;
        while (true)
            {
                try
                {
                    s_oDataDefnParser.getINISection(ounparsedData, oSysData, true,
                                                    s_oMessageListener, s_aiFdbk,
                                                    null);
                }
                catch (ParseException e)
                {
                    OiscuDebug.print(OisrbResourceLoader.getString("S_PARSE_EXCEPTION_SKIP_SEC")+sPrevSectionHeader);
                    throw e;
                }
                String sSectionName = (String) oSysData.get("SYS_SECTION_NAME");
                if (sSectionName.equalsIgnoreCase(sPrevSectionHeader))
                    break;
                ounparsedData = new Hashtable();
                oSysData      = new Hashtable();
            }
        return ounparsedData;
    }

    public boolean isDestLocSectionPresent()
    	{
    		return m_bDestLocSectMissing;
    	}
	public boolean isFileCopyOffsetPresent()
		{
			return m_bFileCopyOffsetPresent;
		}
	public boolean isNonInstallOffsetPresent()
		{
			return m_bNonInstallOffsetPresent;
		}
	public boolean isTempOffsetPresent()
		{
			return m_bTempOffsetPresent; 
		}


	/**
	 * Reads every section of the component's .prp file and applies the offset sections it
	 * recognises. Sections with other names are read and dropped. Each recognised section sets its
	 * own presence flag.
	 */
	public void updateDestLocVarList(OiscsInstallComponent oBinaryUnit) throws OiscuFatalException,FileNotFoundException, OiscuParseException, ParseException, OiscmAbortException
	{
        String sTextFile = oBinaryUnit.getTextLocation();

		try
		{
			clearErrorLog();

			if(!oBinaryUnit.isTextInstallUnit())
			{
				logErr("S_TEXT_NOT_TEXT_CMP", 0, true);    
				throw new OiscuFatalException("S_TEXT_NOT_TEXT_CMP");
			}

			String[] sSubstitutes = {sTextFile+".prp"};
			logErr("S_TEXT_LOADING_DLVS", sSubstitutes, 2, true);    
			try
			{
				initDataDefnParser(sTextFile+".prp");
			}
			catch(FileNotFoundException e)
			{
				String[] asElems = { sTextFile+".prp" };
				logErr("S_TEXT_FILE_NOT_FOUND", asElems, 0, true);    
				throw new OiscuFatalException("S_TEXT_FILE_NOT_FOUND", asElems);
			}
			s_oDataDefnParser.setCheckDetail(false);

			Hashtable oDLVsSection = new Hashtable();
			Hashtable oSysData    = new Hashtable();
			boolean bSectExist   = false; 

			// bSectExist is never set, so the loop ends only through the end-of-file break below
			// or a thrown exception.
			while (bSectExist == false)
			{   
				try
				{
					s_oDataDefnParser.getINISection(oDLVsSection, oSysData, true,
												s_oMessageListener, s_aiFdbk, null);
				}
				//catch exception thrown when no more sections exist in the file
				catch (ParseException e)
				{
					// A parse error whose message reports <EOF> is taken as the normal end of the
					// file; any other parse error is fatal.
					if(e.getMessage().indexOf("Encountered \"<EOF>\"") != -1)
					{
						//stop checking for a section
						//caused by immaterial whitespace at the end
						//of parsable (hence un-parsed) text
						//like multiple lines that have a series of whitespace
						//characters only (<EOL>s)
						//This causes an exception, which if determined to
						//be a trivial one gets ignored
						break;
					}
					String sSubstitute = constructParseErrorMessage
							(sTextFile+".prp", "DESTINATION_LOCATION_VARIABLES", e);
					String[] astr = { sSubstitute }; 
					logErr("S_TEXT_CMP_PARSE_ERR", astr,0, true);
					throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", astr);
				}
				catch (TokenMgrError e)
				{
					String sSubstitute = constructTokenMgrErrorMessage(sTextFile+".prp", "SLVs", e);
					String[] astr = { sSubstitute }; 
					logErr("S_TEXT_CMP_PARSE_ERR", astr, 0, true);
					throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", astr);
				}

			if (oSysData != null)
			{
				Enumeration en = oSysData.keys();
				String sSectionName = (String)(oSysData.get("SYS_SECTION_NAME"));
				if ((en != null) && 
                        (sSectionName != null))
				{
					if (sSectionName.equalsIgnoreCase("DESTINATION_LOCATION_VARIABLES"))
					{
						//only components up to version 2.3 take their offsets from this section
						if (!new OiiiVersion(oBinaryUnit.getVersion()).
														   laterThan(new OiiiVersion("2.3")))
						{
							m_bFileCopyOffsetPresent = true;
							m_bNonInstallOffsetPresent = true;
							m_bTempOffsetPresent = true;
						
							Hashtable oDLVPairs = new Hashtable();
							oDLVPairs = getDestLocVarsTable(oBinaryUnit, oDLVsSection, OiscsDestLocVarOffsetPair.DEST_OFFSET);
							//updating Destlocvars with position  
							updateDestLocVarsVector(oBinaryUnit, oDLVPairs);
						}
					}
					else if (sSectionName.equalsIgnoreCase("FILE_COPY_OFFSET"))
                    {
                        m_bFileCopyOffsetPresent = true;
						Hashtable oDLVPairs = new Hashtable();
						oDLVPairs = getDestLocVarsTable(oBinaryUnit, oDLVsSection, OiscsDestLocVarOffsetPair.DEST_OFFSET);
						updateDestLocVarsVector(oBinaryUnit, oDLVPairs);
                    }
					else if(sSectionName.equalsIgnoreCase("POST_INSTALL_OFFSET"))
					{
						m_bNonInstallOffsetPresent = true;
						Hashtable oDLVPairs = new Hashtable();
						oDLVPairs = getDestLocVarsTable(oBinaryUnit, oDLVsSection, OiscsDestLocVarOffsetPair.NONINSTALL_OFFSET);
						updateDestLocVarsVector(oBinaryUnit, oDLVPairs);
					}
					else if((sSectionName != null) && (sSectionName.equalsIgnoreCase("TEMP_SPACE_OFFSET")))
					{
						m_bTempOffsetPresent = true; 
						Hashtable oDLVPairs = new Hashtable();
						oDLVPairs = getDestLocVarsTable(oBinaryUnit, oDLVsSection, OiscsDestLocVarOffsetPair.TEMP_OFFSET);
						updateDestLocVarsVector(oBinaryUnit, oDLVPairs);
					}
				}
			}
				// Fresh tables for each section keep entries and section names from carrying over
				// into the next section read.
				oDLVsSection = new Hashtable();
				oSysData     = new Hashtable();
			}
			//check for parser errors
			if (checkErrors(s_aiFdbk) == -1)
			{
				int nErrors   = s_aiFdbk[0]; 
			
				if (nErrors > 0)
				{
					String[] asElems = { sTextFile + ".prp" };
					throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems);
				}
			}
		}
		
		catch(ClassCastException e)
		{
			String[] astr = { "DESTINATION_LOCATION_VARIABLES" , sTextFile+".prp" }; 
			logErr("S_TEXT_ENTRY_FORMAT_INCORRECT", astr,0, true);
			throw new OiscuFatalException("S_TEXT_ENTRY_FORMAT_INCORRECT", astr);
		}
			finally
		{
			// cleanup runs on every exit, including the fatal ones above.
			cleanup();
		}
	}
	
	//this should return an oDestLocVarOffsetPairs Hashtable 
    private Hashtable getDestLocVarsTable(OiscsInstallComponent oComp, Hashtable oDLVs, int nOffsetType) throws OiscuFatalException
    {
        Hashtable oDLVPairs = new Hashtable();
		OiscsIdentifierManager oIdentifierManager = oComp.getIdentifierManager();
		String sTextFile = oComp.getTextLocation();
        if (oDLVs != null)
        {
            Enumeration en = oDLVs.keys();
            while (en.hasMoreElements())
            {
                String key    = (String)en.nextElement();
				key           = key.trim();

				OiscsLWIdentifier oLWIDDestLocVar = 
                        oIdentifierManager.getLWIdentifier(key);

				String sDLVValue = "";
				//the left hand side must be an identifier of type 1 held in a container of type 1, 2 or 21
				if( (oLWIDDestLocVar == null) ||
				    (oLWIDDestLocVar.getType() != OiscsIdentifier.STRING) ||
					((oLWIDDestLocVar.getContainerType() != 1) &&
						 (oLWIDDestLocVar.getContainerType() != 2) &&
						 (oLWIDDestLocVar.getContainerType() != 21)))
				{
					String[] asElems = { "DESTINATION_LOCATION_VARIABLES" , sTextFile + ".prp", key };
					logErr("S_TEXT_ENTRY_DLV_LHS_FORMAT_INCORRECT", asElems, 0,
						   true);
					throw new OiscuFatalException("S_TEXT_ENTRY_DLV_LHS_FORMAT_INCORRECT", asElems);
				}
				else
					{
						OiscxTextINIValue oVal = (OiscxTextINIValue)oDLVs.get(key);
						sDLVValue = (String)(oVal.getValue());
						sDLVValue = sDLVValue.trim();

						boolean bValidValue = false;
							
						OiscsDestLocVarOffsetPair pair = null;
						//this could be a numeric OFFSET or a secondary alias for the
						//variable
						try
						{
							// A whole number, such as "512" or "-5", becomes a literal offset. Any
							// other value must name a type 2 identifier.
							int iValue = Integer.parseInt(sDLVValue);
							pair = new OiscsDestLocVarOffsetPair(oLWIDDestLocVar, iValue);
							//values are given in this section so setting the offset type here
							pair.setOffsetType(nOffsetType);
							bValidValue = true;
						}
						catch(NumberFormatException ne)
						{
							//try resolving it to an LWIdentifier of type 2
							OiscsLWIdentifier oLWIdOffset = 
											oIdentifierManager.getLWIdentifier(sDLVValue);
							if((oLWIdOffset != null) && 
							   (oLWIdOffset.getType() == OiscsIdentifier.NUMBER))
							{
								pair = new OiscsDestLocVarOffsetPair(oLWIDDestLocVar, oLWIdOffset);
								//values are given in this section so setting the offset type here
								pair.setOffsetType(nOffsetType);
								bValidValue = true;
							}
						}
						// An empty value, or a name that is not a type 2 identifier, makes the
						// whole load fail at the first such entry.
						if(bValidValue)
						{
							// Pairs are keyed by the trimmed name, so two keys that differ only in
							// surrounding spaces collapse into one.
							oDLVPairs.put(key, pair);
						}
						else
						{
							String[] astr = { "DESTINATION_LOCATION_VARIABLES", sTextFile+".prp" , sDLVValue }; 
							logErr("S_TEXT_ENTRY_DLV_RHS_FORMAT_INCORRECT", astr,0, true);
							throw new OiscuFatalException("S_TEXT_ENTRY_DLV_RHS_FORMAT_INCORRECT", astr);
						}
                    }
			}
			return oDLVPairs;
		}
		else
			return null;
	}

		

	//update FileMap with the Destination Location variables and their offsets
	//get fileMap from component , and add each pair to it
		private void updateDestLocVarsVector(OiscsInstallComponent oComponent, Hashtable oDLVPairs)
    {
		if(oComponent == null)
			return;

		if(oDLVPairs == null)
			return;
		
		OiscsFileMap ofileMap = oComponent.getFileMap();

		new  OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDestLocVarOffsetPair");

		Object oLHSVariable;
		OiscsDestLocVarOffsetPair oDLVPair=null;		

		Enumeration en = oDLVPairs.keys();
		while(en.hasMoreElements())
		{
			oLHSVariable = en.nextElement();
			oDLVPair = (OiscsDestLocVarOffsetPair)oDLVPairs.get(oLHSVariable);
			ofileMap.addDestLocVarOffsetPair(oDLVPair);
		}

		// Observers are attached only once the component variables are loaded.
		if(oComponent.getIdentifierManager().isCompVariablesLoaded())
		{
			//add the observers for all the destination location variables
			ofileMap.addAllDestLocObservers();
		}
	}

  /*
  * Reads a component's .prp text file and loads its SLVs and library catalog entries into an
  * install component. The reader, parser and feedback counters are static, so every instance shares
  * one open file and one running count. Only one parse can be in progress at a time.
  */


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
                        sLocation = OiscuParserOps.trimQoutes( (String) oSLVValue );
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
            loadPRPfile();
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
                    throw new OiscuFatalException( "S_TEXT_MISSING_SECTION", asElems1 );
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

  /*
  ** Component external text manager.
  **
  ** The .map text file of a component describes its file groups: a
  ** [FILEMAP] section lists the file group names, each file group has a
  ** section of its own, and the files of a group are listed in a
  ** <fileGroupName.files> section.
  */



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
                                    m_oAllFiles.put(sSectionName, new Integer(m_iTextFileMapFilesLine));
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



  /*
  * Parses file group sections from the text file into an OiscsFileMap and loads the files of groups
  * that were marked as coming from text.
  */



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
                oFileGroup.setPlatforms(oComp.getPlatforms().clone());
              }
              else if (sPlat.equalsIgnoreCase("ALL_PLATFORMS"))
              {
                oFileGroup.setGenericPlatforms(true);
                oFileGroup.setPlatforms(oComp.getPlatforms().clone());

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
              oFileGroup.setPlatforms(oComp.getPlatforms().clone());
            }
            else if (sPlat.equalsIgnoreCase("ALL_PLATFORMS"))
            {
              oFileGroup.setGenericPlatforms(true);
              oFileGroup.setPlatforms(oComp.getPlatforms().clone());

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
            oFileGroup.setPlatforms(vPlats.clone());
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
          sUnarchLoc = OiscuParserOps.trimQoutes((String)oVal.getValue());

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

  /*
  * Loads the variable flows from the ".var" text file of an install unit, and checks the constants
  * sections of a component file.
  */


  /**
   * Loads the variables from the data definition file and stores their flows in the
   * variables of the install component.
   * @param oOutVariablesSections variables sections table
   * @param oIdentifiersTable Table of all identifiers from the data component file
   * @exception IOException
   */
  public void loadVariables(Hashtable oOutVariablesSections,
                            Hashtable oIdentifiersTable
                           ) throws IOException {
    // Starts a fresh error log so the messages reported belong to this load.
    clearErrorLog();
    if (m_oVariablesSysTable != null) {
      //set this flag to disable listeners
      //When this flag is set no textVariables are observed by the
      //non-Text underlying object. so they will not be updated.
      //we set the flag back at the end.
      OiscsIdentifierManager oIdentifierManager;
      oIdentifierManager = ((OiscsInstallComponent) m_oTextInstallUnit).getIdentifierManager();
      //get the current setting so that it can be restored afterwards
      boolean bCurrentIgnoreTextFlag = oIdentifierManager.isIgnoreTextVariables(); 
      oIdentifierManager.setIgnoreTextVariables(true);
      Vector vTextVars = new Vector();
      String sTextFile = m_oTextInstallUnit.getTextLocation();
      // Nothing is parsed unless the text file exists, but the error check after this block still
      // runs.
      if ( checkForExistingFiles(4, sTextFile) ) {
        String[] asElems = {sTextFile + ".var"};
        logErr("S_TEXT_LOADING_VARIABLES_FLOW", asElems, 2, true);
        try {
          Integer iBeg = ( (Integer)
                           m_oVariablesSysTable.get("SYS_SECTION_BEGINLINE"));
          int iBeginLine = iBeg.intValue();
          // Restores the caller's ignore setting before returning, so the identifier manager is
          // left as it was found.
          if (iBeginLine == -1) {
            OiscuDebug.log("!!!!Error : iBeginLine = -1 in loadVariables, skipping loading variables from text");
            oIdentifierManager.setIgnoreTextVariables(bCurrentIgnoreTextFlag);
            return;
          }
          // initDataDefnParser replaces the static parser for the ".var" file. The main parser is
          // put back once the variables are registered.
          OiscxTextDataDefnParser oCurrentParser = s_oDataDefnParser;  //keep handle to the main parser
          try {
            //set filename for current data component file
            initDataDefnParser(sTextFile + ".var");
          }
          catch (FileNotFoundException e) {
            //a missing file is ignored here
          }

          // Moves the reader to the first line of the section, which gives parser line numbers
          // that match the file. For example, a begin line of 12 skips 11 lines.
          skipLines(iBeginLine - 1);
          Hashtable oSection = new Hashtable(10);
          Hashtable oSysData = new Hashtable(3); //fields for this section's common system data, e.g. 'SYS_SECTION_BEGINLINE'
          try {
            s_oDataDefnParser.getINISection(oSection,
                                            oSysData,
                                            true,
                                            s_oMessageListener,
                                            s_aiFdbk,
                                            null);
          }
          catch (ParseException e) {
            // A parse error that checkParseError rates as 0 ends loading without an exception. Any
            // other result is logged and rethrown as an IOException.
            if (checkParseError(e) != 0) {
              String sSubstitute = constructParseErrorMessage(sTextFile + ".var",
                  "VARIABLES", e);
              String[] asElems1 = {sSubstitute};
              logErr("S_TEXT_CMP_PARSE_ERR", asElems1, 0, true);
              throw new IOException(OisrbResourceLoader.getString(
                  "S_TEXT_CMP_PARSE_ERR", asElems1));
            }
            return;
          }
          catch (TokenMgrError e) {
            String sSubstitute = constructTokenMgrErrorMessage(sTextFile + ".var",
                "VARIABLES", e);
            String[] asElems1 = {sSubstitute};
            logErr("S_TEXT_CMP_PARSE_ERR", asElems1, 0, true);
            throw new IOException(OisrbResourceLoader.getString(
                "S_TEXT_CMP_PARSE_ERR", asElems1));
          }
          // Variables are read one by one only when the first section is named VARIABLES.
          // Otherwise only PROD_HOME and PRE_REQUISITE are registered.
          String sSectionName = (String) oSysData.get("SYS_SECTION_NAME");
          if (sSectionName.equalsIgnoreCase("VARIABLES")) {
            // This loop has no exit test. It is left only by an exception from getVariableSection,
            // which the outer catches handle.
            while (true) {
              // Fresh tables on each pass keep fields of the previous variable from carrying over.
              oSection = new Hashtable(10);
              oSysData = new Hashtable(3);
              s_oDataDefnParser.getVariableSection(oSection, oSysData, true,
                  s_oMessageListener, s_aiFdbk, null);
              sSectionName = (String) oSysData.get("SYS_SECTION_NAME");
              // A section whose name is not a known identifier is logged at level 1 and its fields
              // are not loaded.
              if (oIdentifiersTable.containsKey(sSectionName)) {
                loadVariableFlow(sSectionName, oIdentifiersTable, oSection,
                                 vTextVars);
              }
              else {
                int iLineNum = ( (Integer) oSysData.get("SYS_SECTION_BEGINLINE")).intValue();
                // The section line counts from the start of the ".var" section. Adding iBeginLine
                // gives the file line, e.g. 5 + 12 = 17.
                iLineNum += iBeginLine; //set start to reflect parent data component
                String[] asElems1 = {String.valueOf(iLineNum), sSectionName};
                logErr("S_TEXT_MISSING_VARIABLE", asElems1, 1, true);
              }
            } //endwhile
          }

          //PROD_HOME and PRE_REQUISITE are registered as well when they are in the identifiers table

          OiscsLWIdentifier oLW = ( (OiscsLWIdentifier)
                                   oIdentifiersTable.get("PROD_HOME"));
          // PROD_HOME is registered whenever it is a known identifier, whether or not it had its
          // own section.
          if (oLW != null) {
            OiscsInstallerVariable oVar = (OiscsInstallerVariable) oLW.
                getHWRef();
            vTextVars.addElement(oVar);
          }

          oLW = ( (OiscsLWIdentifier)
                 oIdentifiersTable.get("PRE_REQUISITE"));
          if (oLW != null) {
            OiscsInstallerVariable oVar = (OiscsInstallerVariable) oLW.
                getHWRef();
            vTextVars.addElement(oVar);
          }

          // register all the installer variables in the text as Observers of all other variables
          registerTextVarsAsObservers(vTextVars);
          // need to restore the main parser
          s_oDataDefnParser = oCurrentParser;
        }
        catch (OiscmAbortException e) {
        }
        catch (ParseException e) {
          if (checkParseError(e) != 0) {
            String sSubstitute = constructParseErrorMessage(sTextFile + ".var",
                " VARIABLES", e);
            String[] asElems1 = {sSubstitute};
            logErr("S_TEXT_CMP_PARSE_ERR", asElems1, 0, true);
            throw new IOException(OisrbResourceLoader.getString(
                "S_TEXT_CMP_PARSE_ERR", asElems1));
          }
        }
        catch (OiscuParseException e) {
          logErr(e);
          throw new IOException(OisrbResourceLoader.getString(
              "S_TEXT_CMP_GENERIC_PARSE_ERROR"));
        }
        oIdentifierManager.setIgnoreTextVariables(bCurrentIgnoreTextFlag);
      }
      // This is only fatal when checkErrors returns -1 and the feedback array holds at least one
      // error.
      if (checkErrors(s_aiFdbk) == -1) {
        int nErrors = s_aiFdbk[0];
        if (nErrors > 0) {
          OiscuDebug.log("Errors loading script...quitting.");
          throw new IOException(
              "S_TEXT_CMP_GENERIC_PARSE_ERR");
        }
      }
    }
  }

  /**
   * Loads the flow of the named variable if it is a component variable, and adds the
   * variable to the given vector.
   *
   * @param sVar Name of the variable
   * @param oIdentifiersTable Identifiers for all the variables, dependiencies, constants
   * @param oVarSection the set of properties for the variable from the variables section
   * @param vOutTextVars Output holder for all the installer variables from the text
   */
  private void loadVariableFlow(String sVar,
                                Hashtable oIdentifiersTable,
                                Hashtable oVarSection,
                                Vector vOutTextVars) {
    OiscsLWIdentifier oLW = ( (OiscsLWIdentifier)
                             oIdentifiersTable.get(sVar));
    // Only component variables get a flow. Other identifiers are skipped without a message.
    if (oLW != null && oLW.isCompVariable()) {
      OiscsVariable oVar = (OiscsVariable) oLW.getHWRef();
      loadVariableFlow(oVar, oVarSection);
      vOutTextVars.addElement(oVar);
    }
  }

  /**
  * Load the variable flow, such as the calculation, validation text to the given variable.
  * @param oVar the given variable
  */
  public void loadVariableFlow(OiscsVariable oVar, Hashtable oVarSection) {
    String sFlow = (String) oVarSection.get("calculate");
   /* Check if the return type is same as the type defined previously
    * in the defn file by matching its return type */
    String varCalcTypeInText = (String) oVarSection.get(
        "SYS_VARCALCULATION_RETURN_TYPE");
    // The calculate return type in the text is compared, ignoring case, against the internal name
    // of the variable's own type.
    String varCalcType = OiscsVariable.getTypeInternalString(oVar.getType());
    /* Check if the return type is same as the type defined previously
    * in the defn file by matching its return type */
    String varValidTypeInText = (String) oVarSection.get(
        "SYS_VARVALIDATION_RETURN_TYPE");
    // The validation return type is compared against the fixed type 3, not against the variable's
    // type.
    String varValidType = OiscsVariable.getTypeInternalString(3);
    // PROD_HOME with no calculate field gets a default that depends on the home mode. Later tests
    // override earlier ones: NoOH wins over ApplTopH, which wins over MOH or SingleOH. If none is
    // set, null is passed as the default.
    if (oVar.getName().equals("PROD_HOME") && sFlow == null) {
      String strDefault = null;
      if (m_oTextInstallUnit.getMOH() || m_oTextInstallUnit.getSingleOH()) { //get the default
        strDefault = OiscsVariable.getDefaultCalculationText( (
            OiscsInstallComponent) m_oTextInstallUnit);
      }
      if (m_oTextInstallUnit.getApplTopH()) { //get the default
        strDefault = OiscsVariable.getDefaultCalculationApplTopText( (
            OiscsInstallComponent)
            m_oTextInstallUnit);
      }
      if (m_oTextInstallUnit.getNoOH()) { //get the default
        strDefault = OiscsVariable.getDefaultCalculationNOHText( (
            OiscsInstallComponent)
            m_oTextInstallUnit);
      }
      oVar.setCalculationText(strDefault, false); //false because it is a default one
    }
    if (oVar.getName().equals("PRE_REQUISITE") && sFlow == null) {
      String s_errMsg = OiscsVariable.getDefaultPreReqCalculationText();
      oVar.setCalculationText(s_errMsg, false);
    }
    // A given calculate text has its newlines removed, the same as for any other variable in the
    // next branch.
    if ( (oVar.getName().equals("PROD_HOME") ||
          oVar.getName().equals("PRE_REQUISITE")) && sFlow != null) {
      oVar.setCalculationText(oVar.removeNewLines(sFlow));
    }
    if ( !oVar.getName().equals("PROD_HOME") &&
        !oVar.getName().equals("PRE_REQUISITE") && sFlow != null) {
      oVar.setCalculationText(oVar.removeNewLines(sFlow));
    }
   /* Check if the return type is same as the type defined previously
    * in the defn file by matching its return type */
    if (varCalcTypeInText != null &&
        !varCalcTypeInText.equalsIgnoreCase(varCalcType)) {
      String[] args = {oVar.getName()};
      logErr(new OiscuTextException("S_VARIABLE_RETURN_TYPE_MISMATCH", args));
      //Continue processing to find more errors
    }
    if (varValidTypeInText != null &&
        !varValidTypeInText.equalsIgnoreCase(varValidType)) {
      logErr(new OiscuTextException(
          "S_VARIABLE_VALIDATION_RETURN_TYPE_MISMATCH"));
      //Continue processing to find more errors
    }
    if ( !oVar.getName().equals("PROD_HOME") &&
        !oVar.getName().equals("PRE_REQUISITE") && sFlow == null) {
      oVar.setCalculationText(oVar.removeNewLines(sFlow));
    }
    sFlow = (String) oVarSection.get("validate");
    // Validation rules: PRE_REQUISITE always gets the default text, even when a validate field is
    // given. PROD_HOME and every other variable use the given text with newlines removed, or the
    // default when none is given.
    if (sFlow == null &&
        !oVar.getName().equals("PRE_REQUISITE") &&
        !oVar.getName().equals("PROD_HOME")) {
      String strValidation = OiscsVariable.getDefaultValidationText();
      oVar.setValidationText(strValidation, false);
    }
    else if (oVar.getName().equals("PRE_REQUISITE") ||
             (oVar.getName().equals("PROD_HOME") && sFlow == null)) {
       String strValidation = OiscsVariable.getDefaultValidationText();
       oVar.setValidationText(strValidation, false);
    }
    else if (sFlow != null && oVar.getName().equals("PROD_HOME")){
              oVar.setValidationText(oVar.removeNewLines(sFlow));
           } else if (sFlow != null && !(oVar.getName().equals("PRE_REQUISITE"))
               && !(oVar.getName().equals("PROD_HOME"))) {
             oVar.setValidationText(oVar.removeNewLines(sFlow));
           }
  }

  /**
   * Register all the variables in the text as Observers of all the other variables
   */
  private void registerTextVarsAsObservers(Vector vTextVars) {
    // Each text variable registers as an observer of the install component, in vector order. A
    // variable added twice is registered twice.
    int nVars = vTextVars.size();
    for (int i = 0; i < nVars; i++) {
      OiscsVariable oVar = (OiscsVariable) vTextVars.elementAt(i);
      oVar.registerObserver((OiscsInstallComponent) m_oTextInstallUnit, true);
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  // Class (Static) Methods
  //////////////////////////////////////////////////////////////////////////////////////////////////

  private static void skipLines(int iLinesToSkip) throws IOException {
    // pass the line number to the parser, and skip the lines in the reader if there is one
    if (s_oDataDefnParser != null) {
      // The parser's line counter starts at the skip count, so line numbers it reports are file
      // lines. The reader is advanced only if one is open. A count of zero or less reads nothing.
      s_oDataDefnParser.initLineNumber(iLinesToSkip);
    }
    if (s_oReader != null) {
      while (iLinesToSkip-- > 0) {
        s_oReader.readLine(); //just skip
      }
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  // Class (Static) Member Utility Methods
  //////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Resolves the constants that have references in the dependencies in the identifiers table
   * @param oComponent The install (data) component in question
   * @param vConstants List of constants found in the identifier table
   * @param oConstantsSections Contains the parsed out constants sections from the text file
   * @param oAllSysData Hash table of system section data for all sections of this component file, e.g. mapping line numbers to sections
   */
  private static void resolveConstants(OiscsInstallComponent oComponent,
                                       Vector vConstants,
                                       Hashtable oConstantsSections,
                                       Hashtable oAllSysData) {
    // A file without constants sections only gets a debug note and is not treated as an error.
    if (oConstantsSections != null) {
      int nConsts = vConstants.size();
      for (int i = 0; i < nConsts; i++) {
        String sConst = (String) vConstants.elementAt(i);
        try {
          // A constant whose name fails the syntax check is logged and none of its fields are
          // checked.
          OiscsIdentifier.validateNameForSyntax(sConst, 0);
        }
        catch (OiscuTextException e) {
          e.getMessageID();
          logErr(e);
          continue;
        }
        Hashtable oConstant = (Hashtable) oConstantsSections.get(sConst);
        if (oConstant == null) {
          String[] asElems = {sConst};
          logErr("S_TEXT_MISSING_SECTION_CONSTANT", asElems, 0, true);
        }
        else {
          OiscxTextINIValue oVal = (OiscxTextINIValue) oConstant.get("Value");
          if (oVal == null) {
            String[] asElems = {"Value", sConst};
            logErr("S_TEXT_MISSING_MANDATORY_FIELD_2", asElems, 0, true);
          }
          else {
            //Validate the Plaform specific values
            Object oConstVal = oVal.getValue();
            boolean bErrorConst = false;
            // Platform-specific values come as a table keyed by platform short-name strings. Each
            // key may name several platforms.
            if (oConstVal instanceof Hashtable) {
              Hashtable oPlatSpecificValues = (Hashtable) oConstVal;
              // This collects the platforms across all keys of one constant, so a platform named
              // under two keys is reported as a duplicate.
              Vector oUnqPlatvalues = new Vector(1, 1);
              Vector vComponentPlatforms = OiscuHelper.intArrtoVector(
                  oComponent.getPlatforms());
              // With no component platforms, every platform of the constant is reported as not in
              // the component.
              if (vComponentPlatforms == null) {
                vComponentPlatforms = new Vector(1, 1);
              }
              Enumeration en = oPlatSpecificValues.keys();
              while (en.hasMoreElements()) {
                String sPlat = (String) en.nextElement();
                Vector vPlats = null;
                int nSize = 0;
                Integer oPlat = new Integer(0);
                try {
                  vPlats = OiscuHelper.getPlatformsfromShortNames(sPlat);
                  nSize = vPlats.size();
                  for (int j = 0; j < nSize; j++) {
                    oPlat = (Integer) vPlats.elementAt(j);
                    if (!vComponentPlatforms.contains(oPlat)) {
                      bErrorConst = true;
                    }
                    if (oUnqPlatvalues.contains(oPlat)) {
                      String sPlatform = OiscsPlatform.getPlatformCommonName(
                          oPlat);
                      String[] asElems = {sConst, sPlatform, sPlat};
                      logErr("S_TEXT_CONSTANT_PLATFORMS_DUPLICATE", asElems, 0, true);
                    }
                    else {
                      oUnqPlatvalues.addElement(oPlat);
                    }
                  }
                  // This is reported once per key, and the flag is cleared so the next key is
                  // judged on its own.
                  if (bErrorConst) {
                    String[] asElems = {sConst};
                    logErr("S_TEXT_CONSTANT_PLATFORMS_NOT_IN_COMP", asElems, 1, true);
                    bErrorConst = false;

                  }
                }
                catch (OiscuTextException e) {
                  //Display Error Message that the Platform is not a Valid Platform.
                  String[] asElems = {sConst, sPlat};
                  // A key that does not resolve to known platforms is reported, and the remaining
                  // keys are still checked.
                  logErr("S_TEXT_CONSTANT_PLATFORMS_NOT_VALID", asElems, 0, true);
                }
              }

            }
          }
          //check for type validity
          oVal = (OiscxTextINIValue) oConstant.get("Type");
          if (oVal == null) {
            String[] asElems = {"Type", sConst};
            logErr("S_TEXT_MISSING_MANDATORY_FIELD_2", asElems, 0, true);
          }
          else {
            String sVal = (String) oVal.getValue();
            if (!validIdentifierType(sVal)) {
              String[] asElems = {String.valueOf(oVal.getLineNumber()),
                  sConst, oVal.getValue().toString()};
              logErr("S_TEXT_INVALID_IDENTIFIER_TYPE", asElems, 0, true);
            }
            else {
              String sType = sVal;
              //validate translatable
              oVal = (OiscxTextINIValue) oConstant.get("Translatable");
              if (oVal != null) {
                sVal = (String) oVal.getValue();
                // Translatable is compared without case. "true" is only allowed on String
                // constants. Any value other than "true" or "false" is logged at level 1.
                if (sVal.equalsIgnoreCase("true")) {
                  if (!sType.equalsIgnoreCase("String")) {
                    //report warning
                    String[] asElems = {String.valueOf(oVal.getLineNumber()),
                        sConst};
                    logErr("S_TEXT_CONSTANT_NON_TRANSLATABLE", asElems, 0, true);
                  }
                }
                else if (!sVal.equalsIgnoreCase("false")) {
                  String[] asElems = {String.valueOf(oVal.getLineNumber()),
                      sVal, sConst};
                  logErr("S_TEXT_TRANSLATABLE_NOT_VALID", asElems, 1, true);
                }
              }
            }
          }
        }
      } //endfor
    }
    else { //not a show-stopper
      OiscuDebug.print(OisrbResourceLoader.getString("S_NO_CONST_SEC"));
    }
  }

  /*******************************************************************************
  **
  **   DESCRIPTION:
  **	Detects and reports input files that are not in the expected format,
  **	builds the objects modeling the various constructs of the file and
  **	updates the identifier manager.
  *************************************************************************/


  private static void resolvePreDefinedVariables(
      OiscsInstallComponent oComponent, Vector vOutPreDefinedVars,
      Hashtable oVariablesTable, Hashtable oOutInstallerVarsTable,
      Hashtable oAllSysData) {

    OiscxTextINIValue oVal;
    Vector vVariables = vOutPreDefinedVars;
    boolean bprodHomefound = false;
    boolean bPreReqfound = false;

    OiscsIdentifierManager oIM = oComponent.getIdentifierManager();

    String sVarOptionalValuesProd = "PROD_HOME";
    String sVarOptionalValuesPre = "PRE_REQUISITE";

    // Patches get no predefined-variable checks and add nothing to the installer variables table.
    if (oComponent.isPatch()) {
      return;
    }

    if ( (oVariablesTable != null) &&
        (oVariablesTable.get("PROD_HOME") != null)) {
      bprodHomefound = true;
    }

    if ( (oVariablesTable != null) &&
        (oVariablesTable.get("PRE_REQUISITE") !=
         null)) {
      bPreReqfound = true;
    }

    if (vVariables == null) {
      vVariables = new Vector();
      vVariables.addElement(sVarOptionalValuesProd);
      vVariables.addElement(sVarOptionalValuesPre);
    }
    else {
      // This appends to the caller's vector, so after the call it always names both PRE_REQUISITE
      // and PROD_HOME; a missing name also marks that variable as not specified in the identifier
      // manager.
      if (! (vVariables.contains("PRE_REQUISITE"))) {
        oIM.setIsPreReqSpecified(false);
        vVariables.addElement("PRE_REQUISITE");
      }

      if (! (vVariables.contains("PROD_HOME"))) {

        oIM.setIsProdHomeSpecified(false);
        vVariables.addElement("PROD_HOME");

      }
    }

    if (m_bPreDefVarListSpecified == false &&
        (bprodHomefound == true || bPreReqfound == true)) {
      logErr("S_TEXT_PREDEF_PROD_MISSING",
             1,
             true);
    }
    else {

      // A section exists for a variable the list did not name: report it, then mark it specified
      // so it is handled as declared.
      if ( (oIM.isProdHomeSpecified() == false) && (bprodHomefound == true)) {
        Object[] asElems = new Object[1];
        asElems[0] = "PROD_HOME";
        logErr("S_TEXT_PRE_DEFINED_ONEVAR_MISSING",
               asElems,
               1,
               true);
        oIM.setIsProdHomeSpecified(true);
      }

      if ( (oIM.isPreReqSpecified() == false) && (bPreReqfound == true)) {
        Object[] asElems = new Object[1];
        asElems[0] = "PRE_REQUISITE";
        logErr("S_TEXT_PRE_DEFINED_ONEVAR_MISSING",
               asElems,
               1,
               true);
        oIM.setIsPreReqSpecified(true);
      }
    }

    // With no variables table, or an empty one, both variables count as not specified, whatever
    // was set above.
    if (oVariablesTable == null || oVariablesTable.size() == 0) {
      oIM.setIsProdHomeSpecified(false);
      oIM.setIsPreReqSpecified(false);
    }
    int nVars = vVariables.size();
    for (int i = 0; i < nVars; i++) {
      String sVar = (String) vVariables.elementAt(i);
      Hashtable oVariable = (oVariablesTable != null)
          ? (Hashtable) oVariablesTable.get(sVar) : null;
      // Only PROD_HOME and PRE_REQUISITE may be predefined; any other name is reported and never
      // copied to the installer table.
      if (! (sVar.equals("PROD_HOME") ||
             sVar.equals("PRE_REQUISITE"))) {
        Object[] asElems = new Object[1];
        asElems[0] = sVar;
        logErr("S_TEXT_PRE_DEFINED_VAR_NOT_ALLOWED",
               asElems,
               0,
               true);
      }
      else if (oVariable != null) {
        if (sVar.equals("PROD_HOME")) {
          oVal = (OiscxTextINIValue) oVariable.
              get("Type");
          if (oVal != null) {
            String sType = (String) oVal.getValue();
            // The empty statement means the value is accepted; PROD_HOME must be of type String in
            // any letter case, and a missing Type key is not an error.
            if (sType.equalsIgnoreCase("String")) ;
            else {
              Object[] asElems = new Object[2];
              asElems[0] = String.valueOf(oVal.getLineNumber());
              asElems[1] = sType;
              logErr("S_TEXT_PROD_HOME_TYPE_ERROR",
                     asElems,
                     0,
                     true);
            }
          }

          String sRetType = (String) oVariable.get(
              "SYS_VARCALCULATION_RETURN_TYPE");
          if (sRetType != null) {

            if (! (sRetType.equalsIgnoreCase("String"))) {
              Object[] asElems = new Object[1];
              asElems[0] = sVar;
              logErr("S_TEXT_RETURN_VALUE_INVALID",
                     asElems,
                     0,
                     true);
            }
          }
        }
        else if (sVar.equals("PRE_REQUISITE")) {
          oVal = (OiscxTextINIValue) oVariable.
              get("Type");
          if (oVal != null) {
            String sType = (String) oVal.getValue();
            if (sType.equalsIgnoreCase("Boolean")) ;
            else {
              Object[] asElems = new Object[2];
              asElems[0] = String.valueOf(oVal.getLineNumber());
              asElems[1] = sType;
              logErr("S_TEXT_PREREQUISITE_TYPE_ERROR",
                     asElems,
                     0,
                     true);
            }
          }

          oVal = (OiscxTextINIValue) oVariable.
              get("FailureType");
          if (oVal != null) {

            String sVal = (String) oVal.getValue();
            // FailureType accepts only Fail, Remove or Unselect, in any letter case.
            if (sVal.equalsIgnoreCase("Fail"))
              ;

            else if (sVal.equalsIgnoreCase("Remove"))
              ;

            else if (sVal.equalsIgnoreCase("Unselect"))
              ;

            else {
              Object[] asElems = new Object[2];
              asElems[0] = String.valueOf(oVal.getLineNumber());
              asElems[1] = sVal;
              logErr("S_TEXT_PREREQUISITE_FAILURE_TYPE_ERROR",
                     asElems,
                     0,
                     true);
            }
          }

          String sRetType = (String) oVariable.get(
              "SYS_VARCALCULATION_RETURN_TYPE");
          if (sRetType != null) {
            if (! (sRetType.equalsIgnoreCase("boolean"))) {
              Object[] asElems = new Object[1];
              asElems[0] = sVar;
              logErr("S_TEXT_RETURN_VALUE_INVALID",
                     asElems,
                     0,
                     true);
            }
          }
        }
        // Every named variable with a section is copied, even one that failed the checks above;
        // oOutInstallerVarsTable must be non-null whenever such a section exists.
        oOutInstallerVarsTable.put(sVar, oVariable);
      }
    }
  }

  private static void resolveUserDefinedVariables(
      OiscsInstallComponent oComponent, Vector vOutUserDefinedVars,
      Hashtable oVariablesTable, Hashtable oAllSysData) {
    OiscxTextINIValue oVal;
    Hashtable oVar;

    // Nothing to validate unless both the table and the name list are given.
    if ( (oVariablesTable == null) || (vOutUserDefinedVars == null)) {
      return;
    }

    int nUserVars = vOutUserDefinedVars.size();
    for (int i = 0; i < nUserVars; i++) {
      String sVar = (String) vOutUserDefinedVars.elementAt(i);
      logErr("Considering variable " + sVar,
             null,
             2,
             false);

      // Validate the syntax of the user variable name.
      try {
        // A name with bad syntax is logged and skipped, so its section is not checked.
        OiscsIdentifier.validateNameForSyntax(sVar,
                                              1);
      }
      catch (OiscuTextException e) {
        logErr(e);
        continue;
      }

      // This method only validates and logs; it stores nothing.
      oVar = (Hashtable) oVariablesTable.get(sVar);
      if (oVar == null) {
        Object[] asElems = new Object[1];
        asElems[0] = sVar;
        logErr("S_TEXT_MISSING_SECTION",
               asElems,
               0,
               true);
      }
      else {
        String sVal = null;
        oVal = (OiscxTextINIValue) oVar.get("Public");
        if (oVal != null) {
          sVal = (String) oVal.getValue();
          // Public, Secure, ForceTranslate and ComputeAtClone accept only true or false, in any
          // letter case.
          if (sVal.equalsIgnoreCase("true")) ;
          else if (sVal.equalsIgnoreCase("false")) ;
          else {
            Object[] asElems = new Object[3];
            asElems[0] = String.valueOf(oVal.getLineNumber());
            asElems[1] = "Public";
            asElems[2] = sVal;
            logErr("S_TEXT_INVALID_RHS",
                   asElems,
                   1,
                   true);
          }
        }
        oVal = (OiscxTextINIValue) oVar.get("Type");
        if (oVal != null) {
          sVal = (String) oVal.getValue();
          if (! (validIdentifierType(sVal))) {
            Object[] asElems = new Object[3];
            asElems[0] = String.valueOf(oVal.getLineNumber());
            asElems[1] = sVar;
            asElems[2] = sVal;
            logErr("S_TEXT_INVALID_IDENTIFIER_TYPE",
                   asElems,
                   0,
                   true);
          }
        }
        else {
          // Type is the one mandatory key for a user variable.
          Object[] asElems = new Object[2];
          asElems[0] = "Type";
          asElems[1] = sVar;
          logErr("S_TEXT_MISSING_MANDATORY_FIELD_2",
                 asElems,
                 0,
                 true);
        }

        oVal = (OiscxTextINIValue) oVar.get("Secure");
        if (oVal != null) {
          sVal = (String) oVal.getValue();
          if (sVal.equalsIgnoreCase("true")) ;
          else if (sVal.equalsIgnoreCase("false")) ;
          else {
            Object[] asElems = new Object[3];
            asElems[0] = String.valueOf(oVal.getLineNumber());
            asElems[1] = "Secure";
            asElems[2] = sVal;
            logErr("S_TEXT_INVALID_RHS",
                   asElems,
                   1,
                   true);

          }
        }
        oVal = (OiscxTextINIValue) oVar.get("ForceTranslate");
        if (oVal != null) {
          sVal = (String) oVal.getValue();
          if (sVal.equalsIgnoreCase("true")) ;
          else if (sVal.equalsIgnoreCase("false")) ;
          else {
            Object[] asElems = new Object[3];
            asElems[0] = String.valueOf(oVal.getLineNumber());
            asElems[1] = "ForceTranslate";
            asElems[2] = sVal;
            logErr("S_TEXT_INVALID_RHS",
                   asElems,
                   1,
                   true);

          }
        }
        oVal = (OiscxTextINIValue)
            oVar.get("ComputeAtClone");
        if (oVal != null) {
          sVal = (String) oVal.getValue();
          if (sVal.equalsIgnoreCase("true")) ;
          else if (sVal.equalsIgnoreCase("false")) ;
          else {
            Object[] asElems = new Object[3];
            asElems[0] = String.valueOf(oVal.getLineNumber());
            asElems[1] = "ComputeAtClone";
            asElems[2] = sVal;
            logErr("S_TEXT_INVALID_RHS",
                   asElems,
                   1,
                   true);

          }
        }

        sVal = null;

        oVal = (OiscxTextINIValue) oVar.get("addToResponseFile");
        if (oVal != null) {
          sVal = (String) oVal.getValue();
          // addToResponseFile also accepts "default", and a bad value has its own message.
          if (sVal.equalsIgnoreCase("true")) ;
          else if (sVal.equalsIgnoreCase("false")) ;
          else if (sVal.equalsIgnoreCase("default")) ;
          else {
            Object[] asElems = new Object[3];
            asElems[0] = String.valueOf(oVal.getLineNumber());
            asElems[1] = "addToResponseFile";
            asElems[2] = sVal;
            logErr("S_TEXT_INVALID_RHS_RESPONSEVAR",
                   asElems,
                   1,
                   true);
          }
        }
      }
    }
  }

  /**
   * A null type is invalid; otherwise the type is valid exactly when getTypeFromInternalString
   * does not return -1.
   */
  private static boolean validIdentifierType(String sType) {
    if (sType != null) {
      int iType = OiscsIdentifier.getTypeFromInternalString(sType);
      if (iType != -1) {
        return true;
      }
    }
    return false;
  }

  private static void deleteMissingConstants(OiscsInstallComponent oComponent,
                                             Vector vConstants) {

    OiscsIdentifierManager oIdentifierManager = oComponent.
        getIdentifierManager();
    // Without an identifier manager there is nothing to delete or update, and no errors are
    // logged.
    if (oIdentifierManager != null) {
      oIdentifierManager.deleteMissingTextConstants(vConstants);
    }
  }

  private static void deleteMissingUserVariables(OiscsInstallComponent
                                                 oComponent,
                                                 Vector vUserVariables) {

    OiscsIdentifierManager oIdentifierManager = oComponent.
        getIdentifierManager();
    if (oIdentifierManager != null) {
      oIdentifierManager.deleteMissingTextUserVariables(vUserVariables);
    }
  }

  private static void updateConstants(OiscsInstallComponent oComponent,
                                      Hashtable oConstantsSections,
                                      Vector vConstants, Vector
                                      vOutErrors) {
    OiscsIdentifierManager oIdentifierManager = oComponent.
        getIdentifierManager();
    if (oIdentifierManager != null) {
      oIdentifierManager.updateConstantsFromText(oConstantsSections,
                                                 vConstants, vOutErrors);
      // Errors collected by the identifier manager into vOutErrors are logged here.
      logErr(vOutErrors);
    }
  }

  private static void updateInstallerVariables(OiscsInstallComponent
                                               oComponent, Hashtable
                                               oInstallerVariablesTable,
                                               Hashtable oSysData,
                                               Vector vOutErrors) {
    OiscsIdentifierManager oIdentifierManager = oComponent.
        getIdentifierManager();
    if (oIdentifierManager != null) {
      oIdentifierManager.
          updateInstallerVariablesFromText(oInstallerVariablesTable,
                                           oSysData,
                                           vOutErrors);
      logErr(vOutErrors);
    }
  }

  private static void updateUserVariables(OiscsInstallComponent
                                          oComponent,
                                          Vector vUserVariables,
                                          Hashtable oVariablesTable,
                                          Hashtable oSysData,
                                          Vector vOutErrors) {
    OiscsIdentifierManager
        oIdentifierManager = oComponent.getIdentifierManager();
    // The ignore-text flag is forced on only around the update and set back to the caller's value
    // after the errors are logged.
    boolean bCurrentIgnoreTextFlag = oIdentifierManager.
        isIgnoreTextVariables();
    oIdentifierManager.setIgnoreTextVariables(true);
    if (oIdentifierManager != null) {
      oIdentifierManager.updateUserVariablesFromText(vUserVariables,
          oVariablesTable,
          oSysData,
          vOutErrors);

    }
    logErr(vOutErrors);
    oIdentifierManager.setIgnoreTextVariables(bCurrentIgnoreTextFlag);
  }

  public void getConfigTools(OiscsInstallComponent oComponent) throws
      OiscuFatalException, FileNotFoundException, OiscmAbortException,
      OiscuParseException, ParseException {
    // Paired with the STOP in the finally block, which also runs on the early returns and on every
    // exception.
    OiscuTimeLogger.getTimeLogger().
        logTime(oComponent, OiscuTimeLogger.LOAD_CONFIG_TOOL,
                OiscuTimeLogger.START);
    Object[] asElems = new Object[1];
    String sTextFile = oComponent.getTextLocation();
    Hashtable oSection;
    Hashtable oSysData;
    int nErrors;
    int nWarnings;
    String sSectionHeader;

    try {

      // With both files present, neither is loaded; the config tool manager is marked as failed
      // and the method returns without throwing.
      if (checkForExistingFiles(5, sTextFile) &&
          checkForExistingFiles(13, sTextFile)) {
        oComponent.getConfigToolManager().setErrorinConfigToolLoading();
        logErr("S_TEXT_CONFIGTOOL_LOADING_ERROR",
               0,
               true);
        return;
      }

      else if (! (checkForExistingFiles(5, sTextFile)) ||
               ( (checkForExistingFiles(13, sTextFile)))) {

        // Only when the check with 13 succeeds and the one with 5 fails are tools loaded from XML;
        // when neither succeeds, the return below leaves without loading anything or logging.
        if ( (checkForExistingFiles(13, sTextFile)) &&
            ! (checkForExistingFiles(5, sTextFile))) {
          String sFileName = sTextFile;
          // Everything from the first ".prp" onward is cut before ".xml" is appended, e.g.
          // "dir/comp.prp" becomes "dir/comp.xml"; a name without ".prp" just gains the suffix,
          // "dir/comp" becomes "dir/comp.xml".
          if (sFileName.endsWith(".prp")) {
            int iIndx = sFileName.indexOf(".prp");
            sFileName = sFileName.substring(0, iIndx);
          }

          sFileName += ".xml";

          oComponent.getConfigToolManager().addConfigToolFromXML(sFileName);
          if (oComponent.getConfigToolManager().isErrorInConfigTools()) {
            asElems = new Object[1];
            asElems[0] = sTextFile + ".xml";
            logErr("S_TEXT_CMP_PARSE_ERR",
                   asElems,
                   0,
                   true);
            throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR",
                                          asElems);
          }
        }
        return;
      }

      // From here on the check with 5 succeeded and the check with 13 did not, so the .cfg file is
      // parsed.
      clearErrorLog();

      if (! (oComponent.isTextInstallUnit())) {
        throw new OiscuFatalException("S_TEXT_NOT_TEXT_CMP");
      }

      /*
       * Now time to initialize the text parser for reading the .cfg file.
       */

      Object[] asElems1 = new Object[1];
      asElems1[0] = sTextFile + ".cfg";
      logErr("S_TEXT_LOADING_CONFIGTOOLS",
             asElems1,
             2,
             true);
      try {
        initDataDefnParser(sTextFile + ".cfg");
      }
      catch (FileNotFoundException fnfe) {
        // This will not normally happen since
        // we have already checked for existence of the file.
      }

      oSection = new Hashtable();
      oSysData = new Hashtable();

      // The key is placed before parsing; the value read back below comes from this table.
      oSection.put("configtoolslist",
                   new OiscxTextINIValue(1));
      int noErrors;
      int noWarnings;
      try {
        s_oDataDefnParser.getINISection(oSection, oSysData, true,
                                        s_oMessageListener, s_aiFdbk, null);
        noErrors = s_aiFdbk[0];
        noWarnings = s_aiFdbk[1];
        OiscuDebug.log("Errors : " + noErrors + " Warnings : " + noWarnings);
        if (noErrors > 0) {
          OiscuDebug.log("Errors loading script...quitting.");
          throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERROR");
        }
      }
      catch (ParseException pe) {
        // A parse error for which checkParseError returns 0 ends loading quietly with no tools;
        // the finally block still runs.
        int iException = checkParseError(pe);
        if (iException != 0) {
          String sSubstitute = constructParseErrorMessage(sTextFile + ".cfg",
              "CONFIG TOOLS", pe);
          asElems1 = new Object[1];
          asElems1[0] = sSubstitute;
          logErr("S_TEXT_CMP_PARSE_ERR",
                 asElems1,
                 0,
                 true);
          throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);
        }
        else {
          return;
        }
      }
      catch (TokenMgrError tme) {
        String sSubstitute = constructTokenMgrErrorMessage(sTextFile + ".cfg",
            "CONFIG TOOLS",
            tme);
        asElems1 = new Object[1];
        asElems1[0] = sSubstitute;
        logErr("S_TEXT_CMP_PARSE_ERR",
               asElems1,
               0,
               true);
        throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);
      }

      /* examine whether the section parsed is the CONFIG one */

      sSectionHeader = (String) oSysData.get("SYS_SECTION_NAME");
      // Without a CONFIG section the method returns normally and loads no tools.
      if ( (sSectionHeader == null) ||
          ! (sSectionHeader.equalsIgnoreCase("CONFIG"))) {
        // No CONFIG section: nothing to load.
      }
      else {
        Vector vTools;
        OiscxTextINIValue oTools = (OiscxTextINIValue) oSection.
            get("configtoolslist");
        if (oTools != null) {
          vTools = (Vector) oTools.getValue();
          // A CONFIG section with no tool list is logged and continues with an empty list.
          if (vTools == null) {
            // User specified no config tools whatsoever.
            asElems1 = new Object[1];
            asElems1[0] = sTextFile + ".cfg";
            logErr("S_TEXT_CONFIG_NOT_SPECIFIED",
                   asElems1,
                   0,
                   true);
            vTools = new Vector(1, 1);
          }
          else {
            // A tool named twice is fatal; the message carries the line of the list and the
            // repeated name.
            Object oDupl = OiscuHelper.checkDuplicatesInVector(vTools);
            if (oDupl != null) {
              asElems1 = new Object[2];
              asElems1[0] = String.valueOf(oTools.getLineNumber());
              asElems1[1] = oDupl;
              logErr("S_TEXT_DUPLICATE_KEY",
                     asElems1,
                     0,
                     true);
              throw new OiscuFatalException("S_TEXT_DUPLICATE_KEY", asElems1);
            }
          }
        }
        else {
          // User specified no config tools whatsoever.
          asElems1 = new Object[1];
          asElems1[0] = sTextFile + ".cfg";
          logErr("S_TEXT_CONFIG_NOT_SPECIFIED",
                 asElems1,
                 0,
                 true);
          vTools = new Vector(5, 5);
        }

        s_oDataDefnParser.setCheckDetail(false); // don't do extensive checks
        // and validations.

        Hashtable oAllSections = new Hashtable();
        Hashtable oAllSysData = new Hashtable();

        try {

          String sSectionName = "";
          // Sections are read until one named RELNOTES, compared case-insensitively; that section
          // is stored like the others because the name is only tested at the top of the loop.
          while (! (sSectionName.equalsIgnoreCase("RELNOTES"))) {

            oSection = new Hashtable(10);
            oSysData = new Hashtable(3);

            s_oDataDefnParser.
                getINISection(oSection, oSysData, true, s_oMessageListener,
                              s_aiFdbk, null);

            int n1Errors = s_aiFdbk[0];
            int n1Warnings = s_aiFdbk[1];
            OiscuDebug.log("Errors : " + n1Errors + " Warnings : " +
                           n1Warnings);
            // Errors are checked after every section, so the first bad section stops the whole
            // load.
            if (n1Errors > 0) {
              OiscuDebug.log("Errors loading script...quitting.");
              throw new OiscuFatalException(
                  "S_TEXT_CMP_GENERIC_PARSE_ERROR");
            }

            sSectionName = (String) oSysData.get("SYS_SECTION_NAME");

            // A repeated name keeps the first section and is logged; continue re-tests the loop
            // condition, so a repeated RELNOTES still ends the loop.
            if (oAllSections.containsKey(sSectionName)) {
              Integer iBeginLine = (Integer) oSysData.get(
                  "SYS_SECTION_BEGINLINE");
              asElems1 = new Object[2];
              asElems1[0] = iBeginLine.toString();
              asElems1[1] = sSectionName;
              logErr("S_TEXT_DUPLICATE_SECTION_NAME_AT_LINE",
                     asElems1,
                     1,
                     true);
              continue;
            }

            oAllSections.put(sSectionName, oSection);
            oAllSysData.put(sSectionName, oSysData);
          }
        }
        catch (ParseException pe) {
          // Unlike the first section, a parse error for which checkParseError returns 0 here ends
          // the loop and goes on to validate whatever sections were collected so far.
          int iException = checkParseError(pe);
          if (iException != 0) {
            String sSubstitute = constructParseErrorMessage(
                sTextFile + ".cfg", "CONFIG TOOLS", pe);
            asElems1 = new Object[1];
            asElems1[0] = sSubstitute;
            logErr("S_TEXT_CMP_PARSE_ERR",
                   asElems1,
                   0,
                   true);
            throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);
          }
        }
        catch (TokenMgrError tme) {
          String sSubstitute = constructTokenMgrErrorMessage(
              sTextFile + ".cfg",
              "CONFIG TOOLS", tme);
          asElems1 = new Object[1];
          asElems1[0] = sSubstitute;
          logErr("S_TEXT_CMP_PARSE_ERR",
                 asElems1,
                 0,
                 true);
          throw new OiscuFatalException("S_TEXT_CMP_PARSE_ERR", asElems1);
        }

        // oAllSections now holds the sections read from the file.
        // Validate them, then hand them to the component.

        resolveConfigTools(oComponent, oAllSections, oAllSysData, vTools);

        nErrors = s_aiFdbk[0];
        nWarnings = s_aiFdbk[1];
        OiscuDebug.log("Errors : " + nErrors + " Warnings : " + nWarnings);
        if (nErrors > 0) {
          OiscuDebug.log("Errors loading script...quitting.");
          throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERROR");
        }

        updateConfigTools(oComponent, oAllSections, vTools, oAllSysData);

        // The shared counter is read again after updateConfigTools, so any error counted during
        // the update aborts before the method returns normally.
        nErrors = s_aiFdbk[0];

        if (nErrors > 0) {
          OiscuDebug.log("Errors loading script...quitting.");
          throw new OiscuFatalException("S_TEXT_CMP_GENERIC_PARSE_ERROR");
        }

      }

    }
    catch (ClassCastException cce) {
      // Casts on parsed values throw ClassCastException when an entry has the wrong shape; every
      // such case becomes this one fatal error.
      asElems = new Object[2];
      asElems[0] = "CONFIGTOOLS";
      asElems[1] = sTextFile + ".cfg";
      logErr("S_TEXT_ENTRY_FORMAT_INCORRECT",
             asElems,
             0,
             true);
      throw new OiscuFatalException("S_TEXT_ENTRY_FORMAT_INCORRECT", asElems);
    }
    finally {
      // Runs on every exit, including both early returns.
      cleanup();
      OiscuTimeLogger.getTimeLogger().
          logTime(oComponent, OiscuTimeLogger.LOAD_CONFIG_TOOL,
                  OiscuTimeLogger.STOP);
    }

  }

  /*
  * Validates the config tool sections of a component text file against the rules below, logging
  * each problem through logErr.
  */


    // Resolve the specified config tool sections and log errors if the config tools have been improperly specified.
    private void resolveConfigTools(OiscsInstallComponent oComponent, Hashtable oAllSections, Hashtable oSysData, Vector vTools)
        throws OiscuFatalException
    {
        String sVer = getTextVersion();

        // A null tool list means nothing is validated and nothing is logged.
        if (vTools != null)
        {
            int nTools = vTools.size();
            // Holds the Name values of all tools seen so far, so duplicates are detected across
            // tools. The comparison is case-sensitive, and only the second and later occurrences
            // are reported.
            Vector vExternalNames = new Vector(nTools);

            for (int i = 0; i < nTools; i++)
            {
                // Each entry is cast to String and used as a key into oAllSections.
                String sTool = (String) vTools.elementAt(i);

                Hashtable oToolSection = (Hashtable) oAllSections.get(sTool);

                // A tool without its own section is reported, and none of its other checks run.
                if (oToolSection == null)
                {
                    String[] asElems = new String[1];
                    asElems[0] = sTool;
                    // Errors are logged and validation carries on, so one pass reports every
                    // problem found.
                    logErr("S_TEXT_MISSING_SECTION", asElems, 0, true);
                }
                else
                {
                    // These flags are reset for each tool and drive the platform and COMMAND
                    // checks below.
                    boolean bNative = false;
                    boolean bCommandTypeError = false;

                    // Ensure that the tool has a name.
                    OiscxTextINIValue oVal = (OiscxTextINIValue) oToolSection.get("Name");

                    if (oVal != null)
                    {
                        String sVal = (String)oVal.getValue();

                        if (vExternalNames.contains(sVal))
                        {
                            String[] asElems = new String[2];
                            asElems[0] = String.valueOf(oVal.getLineNumber());
                            asElems[1] = sVal;

                            logErr("S_TEXT_DUPLICATE_CONFIGTOOL_NAME", asElems, 0, true);
                        }
                        else
                        {
                            // Remember the name so that duplicate configtool names are detected.
                            vExternalNames.addElement(sVal);
                        }
                    }
                    else
                    {
                        String[] asElems = new String[1];
                        asElems[0] = "Name";
                        logErr("S_TEXT_MISSING_MANDATORY_FIELD_1", asElems, 0, true);
                    }

                    // Ensure that the tool has a description.
                    oVal = (OiscxTextINIValue) oToolSection.get("Description");

                    if (oVal == null)
                    {
                        String[] asElems = new String[1];
                        asElems[0] = "Description";
                        logErr("S_TEXT_MISSING_MANDATORY_FIELD_1", asElems, 0, true);
                    }

                    // Check the tool type: native or java.  Log an error for anything other than that.
                    oVal = (OiscxTextINIValue) oToolSection.get("Type");

                    if (oVal != null)
                    {
                        String sVal = (String) oVal.getValue();
                        // Type is compared without regard to case. NATIVE sets bNative and JAVA
                        // leaves both flags false. Any other value sets bCommandTypeError, which
                        // is passed on to the COMMAND section check. A missing Type leaves both
                        // flags false.
                        if (sVal.equalsIgnoreCase("NATIVE"))
                        {
                            bNative = true;
                        }
                        else if (!sVal.equalsIgnoreCase("JAVA"))
                        {
                            bCommandTypeError = true;
                            String[] asElems = new String[3];
                            asElems[0] = String.valueOf(oVal.getLineNumber());
                            asElems[1] = sTool;
                            asElems[2] = sVal;
                            logErr("S_TEXT_CONFIGTOOL_TOOLTYPE_INVALID", asElems, 0, true);
                        }
                    }
                    else
                    {
                        String[] asElems = new String[1];
                        asElems[0] = "Type";
                        logErr("S_TEXT_MISSING_MANDATORY_FIELD_1", asElems, 0, true);
                    }

                    // Check the tool platforms: these must be present for a native command.
                    oVal = (OiscxTextINIValue) oToolSection.get("Platforms");

                    // vPlats stays null when Platforms is absent or fails to parse, and that null
                    // is what resolveConfigToolCommandSection receives.
                    Vector vPlats = null;

                    if (oVal != null)
                    {
                        oVal.getValue();

                        try
                        {
                            // There is just one Platform List, regardless of whether the tool
                            // is native or java.
                            vPlats = getAllPlatformsFromPlatString(oVal, oComponent);

                            // An empty platform list is an error only for a native tool; a java
                            // tool may have no platforms. After this block, the Platforms value
                            // holds the parsed Vector instead of its text, so later readers of the
                            // section must expect a Vector.
                            if (vPlats.isEmpty() && bNative)
                            {
                                String[] asElems = new String[2];
                                asElems[0] = String.valueOf(oVal.getLineNumber());
                                asElems[1] = sTool;
                                logErr("S_TEXT_CONFIG_PLATFORMS_NOT_SPECIFIED", asElems, 0, true);
                            }

                            // Replace the value with a vector of platforms.
                            oVal.setValue(vPlats);
                        }
                        catch (OiscuTextException e)
                        {
                            // On a parse failure the value is left unchanged and vPlats remains
                            // null.
                            String[]asElems = new String[2];
                            asElems[0] = String.valueOf(oVal.getLineNumber());
                            asElems[1] = sTool;
                            logErr("S_TEXT_CONFIGTOOL_PLATFORMS_NOT_VALID", asElems, 0, true);
                        }
                    }
                    else
                    {
                        String[]asElems = new String[1];
                        asElems[0] = sTool;

                        // Missing Platforms is reported only for a native tool. A java tool, an
                        // invalid Type or a missing Type logs nothing here.
                        if (bNative)
                        {
                          logErr("S_TEXT_CONFIGTOOL_PLATFORMS_MISSING", asElems, 0, true);
                        }
                    }

                    // Validate InvokeAtInstall value
                    oVal = (OiscxTextINIValue) oToolSection.get("InvokeAtInstall");

                    if (null != oVal)
                    {
                        String sInvokeAtInstallVal = (String) oVal.getValue();

                        // Only true or false are accepted, in any case. A missing key is not an
                        // error.
                        if (!sInvokeAtInstallVal.equalsIgnoreCase("true")
                            && !sInvokeAtInstallVal.equalsIgnoreCase("false"))
                            {
                            String errMessage = "S_TEXT_CONFIGTOOL_INVOKEATINSTALL_INVALID";
                            String[] asElems = new String[3];
                            asElems[0] = String.valueOf(oVal.getLineNumber());
                            asElems[1] = sTool;
                            asElems[2] = sInvokeAtInstallVal;
                            logErr(errMessage, asElems, 1, true);
                            }
                    }

                    // Modify the arguments vector so that it doesn't contain any special arguments.
                    boolean bSilentModeSupported = false;
                    boolean bDeInstallSupported = false;
                    boolean bCloneModeSupported = false;
                    boolean bClusterModeSupported = false;
                    oVal = (OiscxTextINIValue) oToolSection.get("Arguments");

                    if (oVal != null)
                    {
                        // Arguments already holds a Vector of strings here. Special arguments are
                        // removed from that same Vector, so the change is visible to every later
                        // reader of the section. They must be removed before the duplicate check
                        // and the section loop below, or they would be treated as ordinary
                        // arguments needing their own sections. indexOf compares with equals, so
                        // only an exact-case SILENT, DEINSTALL, CLONE or ADDNODE is recognised,
                        // and only its first occurrence is removed.
                        Vector vArgs = (Vector)oVal.getValue();

                        // Remove the silent argument from the list of arguments.
                        int iSpecialArgIndex = vArgs.indexOf("SILENT");

                        if (iSpecialArgIndex != -1)
                        {
                            bSilentModeSupported = true;
                            vArgs.removeElementAt(iSpecialArgIndex);
                        }

                        // Remove the deinstall argument from the list of arguments.
                        iSpecialArgIndex = vArgs.indexOf("DEINSTALL");

                        if (iSpecialArgIndex != -1)
                        {
                            bDeInstallSupported = true;
                            vArgs.removeElementAt(iSpecialArgIndex);
                        }

                        // Remove the clone argument from the list of arguments.
                        iSpecialArgIndex = vArgs.indexOf("CLONE");

                        if (iSpecialArgIndex != -1)
                        {
                            bCloneModeSupported = true;
                            vArgs.removeElementAt(iSpecialArgIndex);
                        }

                        // Remove the addnode argument from the list of arguments.
                        iSpecialArgIndex = vArgs.indexOf("ADDNODE");

                        if (iSpecialArgIndex != -1)
                        {
                            bClusterModeSupported = true;
                            vArgs.removeElementAt(iSpecialArgIndex);
                        }

                        // Check for identical arguments.  If found, log an error.
                        int nArgs = vArgs.size();

                        // Every matching pair is reported separately. For example, the arguments
                        // [A, A, A] give the pairs (0,1), (0,2) and (1,2), which is three
                        // messages.
                        for (int k=0; k<nArgs; k++)
                        {
                            String sArg = (String) vArgs.elementAt(k);

                            for (int l=k+1; l<nArgs; l++)
                            {
                                String sArgNext = (String) vArgs.elementAt(l);

                                if (sArg.equals(sArgNext))
                                {
                                    String[] asElems = new String[2];
                                    asElems[0] = sArg;
                                    asElems[1] = sTool;
                                    logErr("S_SAME_ARG_FOR_CONFIG", asElems, 0, true);
                                }
                            }
                        }

                        // Resolve the section of each argument other than COMMAND.  Log an error
                        // if the section is missing.
                        for (int j=0; j<nArgs; j++)
                        {
                            // COMMAND is skipped in any case because its section is resolved
                            // separately further down. The other arguments map to sections named
                            // tool.argument; for example, tool T with argument X is looked up as
                            // "T.X", with the exact case used.
                            String sArg = (String) vArgs.elementAt(j);

                            if (!sArg.equalsIgnoreCase("COMMAND"))
                            {
                                // Get the section for the argument.
                                String sArgSectionName = sTool + "." + sArg;
                                Hashtable oArgSection = (Hashtable) oAllSections.get(sArgSectionName);

                                if (oArgSection == null)
                                {
                                    String[] asElems = new String[1];
                                    asElems[0] = sArgSectionName;
                                    logErr("S_TEXT_MISSING_SECTION", asElems, 0, true);
                                }
                                else
                                {
                                    resolveConfigToolArgument(oComponent, oAllSections, sArgSectionName, oArgSection, sArg);
                                }
                            }
                        }
                    }

                    // Validate "Launch"
                    oVal = (OiscxTextINIValue) oToolSection.get("Launch");
                    if (oVal != null)
                    {
                        String sVal = (String) oVal.getValue();
                        // Which Launch values are accepted depends on the text version read from
                        // the file. For 1.7.0.0.0 and 2.1.0.0.0 the accepted values are
                        // conditional, auto and askUser, and askUser also logs the IGNORE_ASKUSER
                        // message. For 2.2.0.0.0 they are conditional, auto and onExit. For any
                        // other version, or when sVer is null, the Launch value is not checked
                        // here.
                        if ( null != sVer && (sVer.equals("1.7.0.0.0") || sVer.equals("2.1.0.0.0"))) {
                            if (!sVal.equalsIgnoreCase("conditional")
                                    && !sVal.equalsIgnoreCase("auto")
                                    && sVal.equalsIgnoreCase("askUser")) {
                                String[] asElems = new String[3];
                                asElems[0] = String.valueOf(oVal.getLineNumber());
                                asElems[1] = sTool;
                                asElems[2] = sVal;
                                logErr("S_TEXT_CONFIGTOOL_IGNORE_ASKUSER", asElems,
                                        2, true);
                            }

                        if (!sVal.equalsIgnoreCase("conditional")
                            && !sVal.equalsIgnoreCase("auto")
                                    && !sVal.equalsIgnoreCase("askUser"))
                        {
                            String[] asElems = new String[3];
                            asElems[0] = String.valueOf(oVal.getLineNumber());
                            asElems[1] = sTool;
                            asElems[2] = sVal;
                            logErr("S_TEXT_CONFIGTOOL_LAUNCH_INVALID", asElems, 0, true);
                        }
                        }

                        // Validate "Launch" value
                        if (null != sVer  && sVer.equals("2.2.0.0.0") ) {
                            if (!sVal.equalsIgnoreCase("conditional")
                                && !sVal.equalsIgnoreCase("auto")
                                && !sVal.equalsIgnoreCase("onExit")) {
                                String[] asElems = new String[3];
                                asElems[0] = String.valueOf(oVal.getLineNumber());
                                asElems[1] = sTool;
                                asElems[2] = sVal;
                                logErr( "S_TEXT_CONFIGTOOL_LAUNCH_INVALID_ONEXIT", asElems, 0, true);
                            }
                        }
                    }

                    // Validate "Launch" for De-install Tools
                    if (bDeInstallSupported)
                    {
                        // Launch is checked a second time for tools that list DEINSTALL. For
                        // 1.7.0.0.0 and 2.1.0.0.0 these checks match the ones above, so a bad
                        // value is reported twice. For 2.2.0.0.0 the third accepted value here is
                        // install rather than onExit, so a deinstall tool passes both checks only
                        // with conditional or auto.
                        oVal = (OiscxTextINIValue) oToolSection.get("Launch");
                        if (oVal != null)
                        {
                            String sVal = (String) oVal.getValue();
                            if ( null != sVer && (sVer.equals("1.7.0.0.0") || sVer.equals("2.1.0.0.0"))) {
                                if (!sVal.equalsIgnoreCase("conditional")
                                        && !sVal.equalsIgnoreCase("auto")
                                        && sVal.equalsIgnoreCase("askUser")) {
                                    String[] asElems = new String[3];
                                    asElems[0] = String.valueOf(oVal.getLineNumber());
                                    asElems[1] = sTool;
                                    asElems[2] = sVal;
                                    logErr("S_TEXT_CONFIGTOOL_IGNORE_ASKUSER", asElems,
                                            2, true);
                                }

                            if (!sVal.equalsIgnoreCase("conditional")
                                && !sVal.equalsIgnoreCase("auto")
                                        && !sVal.equalsIgnoreCase("askUser"))
                            {
                                String[] asElems = new String[3];
                                asElems[0] = String.valueOf(oVal.getLineNumber());
                                asElems[1] = sTool;
                                asElems[2] = sVal;
                                logErr("S_TEXT_CONFIGTOOL_LAUNCH_INVALID", asElems, 0, true);
                            }
                            }

                            // Validate "Launch" value
                            if ( null != sVer && sVer.equals("2.2.0.0.0") ) {
                                if (!sVal.equalsIgnoreCase("conditional")
                                    && !sVal.equalsIgnoreCase("auto")
                                    && !sVal.equalsIgnoreCase("install"))
                                {
                                    String[] asElems = new String[3];
                                    asElems[0] = String.valueOf(oVal.getLineNumber());
                                    asElems[1] = sTool;
                                    asElems[2] = sVal;
                                    logErr("S_TEXT_CONFIGTOOL_LAUNCH_INVALID_DEINSTALL", asElems, 0, true);
                                }
                            }
                        }
                    }

                    // Look up LaunchCondition (if any) and ToolRecommended / ToolRequired (if any).
                    oVal = (OiscxTextINIValue) oToolSection.get("LaunchCondition");
                    // The ToolRecommended/ToolRequired choice below uses m_oVersion, this class's
                    // own text file version, not sVer read from the file.
                    OiiiVersion oVer_22 = new OiiiVersion("2.2");

                    String errMsg;
                    String errMsgForValue;

                    // If we are looking at ToolRequired for versions up to 2.2 then we must place it
                    // under the key ToolRecommended, which all other parts use.

                    if ( m_oVersion.laterThan(oVer_22) )
                    {
                        oVal = (OiscxTextINIValue) oToolSection.get("ToolRecommended");
                        errMsg = "S_TEXT_CONFIGTOOL_TOOLRECOMMENDED_NOTUSED";
                        errMsgForValue = "S_TEXT_CONFIGTOOL_TOOLRECOMMENDED_INVALID";
                    }
                    else
                    {
                        // For 2.2 and earlier, ToolRequired is copied under the ToolRecommended
                        // key in the shared section map. If both keys are present, the
                        // ToolRequired value replaces the existing ToolRecommended value.
                        oVal = (OiscxTextINIValue) oToolSection.get("ToolRequired");
                        if ( null != oVal  ) // place it in ToolRecommended.
                        {
                            oToolSection.put("ToolRecommended", oVal);
                        }

                        errMsg = "S_TEXT_CONFIGTOOL_TOOLREQUIRED_NOTUSED";
                        errMsgForValue = "S_TEXT_CONFIGTOOL_TOOLREQUIRED_INVALID";
                    }

                    oVal = null;

                    // Validate UseCommandArray value.

                    oVal = (OiscxTextINIValue) oToolSection.get("UseCommandArray");

                    if (null != oVal)
                    {
                        String sCommandArrayVal = (String) oVal.getValue();

                        // Only true or false are accepted, in any case. A missing UseCommandArray
                        // is not an error.
                        if (!sCommandArrayVal.equalsIgnoreCase("true")
                            && !sCommandArrayVal.equalsIgnoreCase("false"))
                        {
                            String errMessage = "S_TEXT_CONFIGTOOL_USECOMMANDARRAY_INVALID";
                            String[] asElems = new String[3];
                            asElems[0] = String.valueOf(oVal.getLineNumber());
                            asElems[1] = sTool;
                            asElems[2] = sCommandArrayVal;
                            logErr(errMessage, asElems, 1, true);
                        }
                    }

                    // Resolve the tool's COMMAND section.
                    String sCommand = sTool + "." + "COMMAND";

                    // Unlike the special sections, the COMMAND section is required for every tool.
                    Hashtable oCommandSection = (Hashtable) oAllSections.get(sCommand);

                    if (oCommandSection == null)
                    {
                        String[] asElems = new String[1];
                        asElems[0] = sCommand;
                        logErr("S_TEXT_MISSING_SECTION", asElems, 0, true);
                    }
                    else
                    {
                        // bNative and bCommandTypeError come from the Type check, and vPlats may
                        // be null, as described above.
                        resolveConfigToolCommandSection(oComponent, sTool, oCommandSection, bNative, bCommandTypeError, vPlats);
                    }

                    // Resolve the tool's DEINSTALL section; it is required only if the DEINSTALL argument is specified.
                    String sArgDeInstall = sTool + "." + "DEINSTALL";

                    Hashtable oDeInstallSection = (Hashtable) oAllSections.get(sArgDeInstall);

                    // Special sections are resolved whenever they exist, even if the matching
                    // argument was not listed. A missing special section is an error only when its
                    // argument was listed.
                    if (oDeInstallSection == null)
                    {
                        if (bDeInstallSupported)
                        {
                            String[] asElems = new String[1];
                            asElems[0] = sArgDeInstall;
                            logErr("S_TEXT_MISSING_SECTION", asElems, 0, true);
                        }
                    }
                    else
                    {
                        // The numeric code tells resolveConfigToolSpecialArgument which special
                        // argument this is. Only code 2 (DEINSTALL) gets the extra invoke and
                        // launch checks.
                        resolveConfigToolSpecialArgument(oComponent, oDeInstallSection, 2, sTool);
                    }

                    // Resolve the tool's SILENT section; it is required only if the SILENT argument is specified.
                    String sArgSilent = sTool + "." + "SILENT";

                    Hashtable oSilentSection = (Hashtable) oAllSections.get(sArgSilent);

                    if (oSilentSection == null)
                    {
                        if (bSilentModeSupported)
                        {
                            String[] asElems = new String[1];
                            asElems[0] = sArgSilent;
                            logErr("S_TEXT_MISSING_SECTION", asElems, 0, true);
                        }
                    }
                    else
                    {
                        resolveConfigToolSpecialArgument(oComponent, oSilentSection, 1, sTool);
                    }

                    // Resolve the tool's CLONE section; it is required only if the CLONE argument is specified.
                    String sArgClone = sTool + "." + "CLONE";

                    Hashtable oCloneSection = (Hashtable) oAllSections.get(sArgClone);

                    if (oCloneSection == null)
                    {
                        if (bCloneModeSupported)
                        {
                            String[] asElems = new String[1];
                            asElems[0] = sArgClone;
                            logErr("S_TEXT_MISSING_SECTION", asElems, 0, true);
                        }
                    }
                    else
                    {
                        resolveConfigToolSpecialArgument(oComponent, oCloneSection, 3, sTool);
                    }

                    // Resolve the tool's ADDNODE section; it is required only if the ADDNODE argument is specified.
                    String sArgCluster = sTool + "." + "ADDNODE";

                    Hashtable oClusterSection = (Hashtable) oAllSections.get(sArgCluster);

                    if (oClusterSection == null)
                    {
                        if (bClusterModeSupported)
                        {
                            String[] asElems = new String[1];
                            asElems[0] = sArgCluster;
                            logErr("S_TEXT_MISSING_SECTION", asElems, 0, true);
                        }
                    }
                    else
                    {
                        resolveConfigToolSpecialArgument(oComponent, oClusterSection, 4, sTool);
                    }

                    // Validate the Launch settings in the tool section (if any).
                    resolveConfigToolLaunchSettings(oToolSection, sTool);
                }
            }
        }
    }


    // Resolve a special argument section (SILENT = 1, DEINSTALL = 2, CLONE = 3, ADDNODE = 4): the Switch and
    // Platforms values and, for DEINSTALL, the invoke and launch settings.
    private static void resolveConfigToolSpecialArgument(OiscsInstallComponent oComponent, Hashtable oArgSection, int iType, String sToolName)
    {
        String sTool = "";

        // Ensure that the argument has a Switch value.
        OiscxTextINIValue oVal = (OiscxTextINIValue) oArgSection.get("Switch");

        if (oVal == null)
        {
            String[] asElems = new String[1];
            asElems[0] = "Switch";
            logErr("S_TEXT_MISSING_MANDATORY_FIELD_1", asElems, 0, true);
        }

        // Special argument platforms are parsed with getPlatformsFromPlatString, and an empty
        // result is not checked. On success, the text is replaced by the resulting Vector.
        oVal = (OiscxTextINIValue) oArgSection.get("Platforms");

        if (oVal != null)
        {
            oVal.getValue();

            try
            {
                // Parse & replace the value with a vector of platforms.
                Vector vPlats = getPlatformsFromPlatString(oVal, oComponent);
                oVal.setValue(vPlats);
            }
            catch (OiscuTextException e)
            {
                String[]asElems = new String[2];
                asElems[0] = String.valueOf(oVal.getLineNumber());
                asElems[1] = sTool;
                logErr("S_TEXT_CONFIGTOOL_PLATFORMS_INVALID", asElems, 0, true);
            }
        }

        // If this is a special argument DEINSTALL.
        if (iType == 2)
        {
            oVal = null;
            oVal = (OiscxTextINIValue) oArgSection.get("InvokeAtDeinstall");

            if (oVal != null)
            {
                String sInvokeAtDeinstallVal = (String) oVal.getValue();

                // Only true or false are accepted, in any case. A missing InvokeAtDeinstall is not
                // an error.
                if (!sInvokeAtDeinstallVal.equalsIgnoreCase("true")
                    && !sInvokeAtDeinstallVal.equalsIgnoreCase("false"))
                {
                    String errMessage = "S_TEXT_CONFIGTOOL_INVOKEATDEINSTALL_INVALID";
                    String[] asElems = new String[3];
                    asElems[0] = String.valueOf(oVal.getLineNumber());
                    asElems[1] = sTool;
                    asElems[2] = sInvokeAtDeinstallVal;
                    logErr(errMessage, asElems, 1, true);
                }
            }

            // 'LaunchCondition' and 'AddToPallete' are only valid with 'Launch=Conditional'.
            oVal = (OiscxTextINIValue) oArgSection.get("Launch");
            // bConditionalLaunch is set only when Launch equals conditional (in any case). A
            // missing Launch counts as not conditional, so LaunchCondition or AddToPallete without
            // it is reported.
            boolean bConditionalLaunch = false;

            if (oVal != null)
            {
                String sVal = (String) oVal.getValue();
                if (sVal != null && sVal.equalsIgnoreCase("conditional"))
                {
                    bConditionalLaunch = true;
                }
            }
            oVal = (OiscxTextINIValue) oArgSection.get("LaunchCondition");
            if (oVal != null && !bConditionalLaunch)
            {
                Object[] asElems = new Object[3];

                asElems[0] = String.valueOf(oVal.getLineNumber());
                asElems[1] = sToolName;
                asElems[2] = oVal.getValue();
                logErr("S_TEXT_CONFIGTOOL_LAUNCH_CONDITION_INVALID", asElems,
                       1, true);
            }

            oVal = (OiscxTextINIValue) oArgSection.get("AddToPallete");
            if (oVal != null)
            {
                if (!bConditionalLaunch)
                {
                    Object[] asElems = new Object[3];

                    asElems[0] = String.valueOf(oVal.getLineNumber());
                    asElems[1] = sToolName;
                    asElems[2] = oVal.getValue();
                    logErr("S_TEXT_CONFIGTOOL_LAUNCH_ADD_TO_PALETTE_INVALID",
                           asElems, 0, true);
                }
                else
                {
                    // Even with conditional launch, any non-null AddToPallete value is still
                    // reported with the IGNORE message.
                    String sVal = (String) oVal.getValue();

                    if (sVal != null)
                    {
                        String[] asElems = new String[3];
                        asElems[0] = String.valueOf(oVal.getLineNumber());
                        asElems[1] = sToolName;
                        asElems[2] = sVal;
                        logErr("S_TEXT_CONFIGTOOL_LAUNCH_ADD_TO_PALETTE_IGNORE",
                               asElems, 2, true);
                    }
                }
            }
        }
    }


    // Resolve the specified tool argument.  If there are any problems, log an error.
    private static void resolveConfigToolArgument(OiscsInstallComponent oComponent, Hashtable oAllSections, String sArgSectionName, Hashtable oArgSection, String sArgInternalName)
    {
        String sTool = "";

        OiscxTextINIValue oVal = (OiscxTextINIValue) oArgSection.get("Type");

        if (oVal != null)
        {
            String value = (String) oVal.getValue();
        }

        // Parse the argument's platforms and replace the value with a vector of platforms.
        oVal = (OiscxTextINIValue) oArgSection.get("Platforms");

        if (oVal != null)
        {
            oVal.getValue();

            try
            {
                // As for the tool itself, the argument's Platforms text is replaced by the parsed
                // Vector on success and left unchanged on failure.
                Vector vPlats = getPlatformsFromPlatString(oVal, oComponent);
                oVal.setValue(vPlats);
            }
            catch (OiscuTextException e)
            {
                String[]asElems = new String[2];
                asElems[0] = String.valueOf(oVal.getLineNumber());
                asElems[1] = sTool;
                logErr("S_TEXT_CONFIGTOOL_ARGS_PLATFORMS_NOT_VALID", asElems, 0, true);
            }
        }

        // Ensure that the Install session value is valid, if present.
        validateSessionOpt(oArgSection, "Install_Session", sArgSectionName);

        // Ensure that the Deinstall session value is valid.
        validateDeInstallSessionOpt(oArgSection, sArgSectionName);
    }


    // If the session option is present, ensure that it has a valid value.  Log an error if that isn't the case.
    private static void validateSessionOpt(Hashtable oArgSection, String sSessionType, String sArgSectionName)
    {
        String sTool = "";

        OiscxTextINIValue oVal = (OiscxTextINIValue) oArgSection.get(sSessionType);

        if (oVal != null)
        {
            String sOpt = (String) oVal.getValue();

            // Accepted session codes are R, O, RS, NA and OS, compared without regard to case. A
            // missing key is accepted.
            if (!sOpt.equalsIgnoreCase("R")
                && !sOpt.equalsIgnoreCase("O")
                && !sOpt.equalsIgnoreCase("RS")
                && !sOpt.equalsIgnoreCase("NA")
                && !sOpt.equalsIgnoreCase("OS"))
            {
                Object[] asElems = new Object[4];
                asElems[0] = String.valueOf(oVal.getLineNumber());
                asElems[1] = sTool;
                asElems[2] = sArgSectionName;
                asElems[3] = oVal.getValue();
                logErr("S_TEXT_CONFIGTOOL_INVALID_SESSION_OPTION", asElems, 0, true);
            }
        }
    }


    // Check the deinstall session option.  An error is logged only for an invalid value under the
    // DeinstallSession key, which is read when Deinstall_Session is absent.
    private static void validateDeInstallSessionOpt(Hashtable oArgSection, String sArgSectionName)
    {
        String sTool = "";

        OiscxTextINIValue oVal = (OiscxTextINIValue) oArgSection.get("Deinstall_Session");

        if (oVal != null)
        {
            String sOpt = (String) oVal.getValue();

            if (!sOpt.equalsIgnoreCase("R")
                && !sOpt.equalsIgnoreCase("O")
                && !sOpt.equalsIgnoreCase("RS")
                && !sOpt.equalsIgnoreCase("NA")
                && sOpt.equalsIgnoreCase("OS"))
            {
            }
        }
        else
        {
            // The name has one fewer character than Deinstall_Session.
            oVal = (OiscxTextINIValue) oArgSection.get("DeinstallSession");

            if (oVal != null)
            {
                String sOpt = (String) oVal.getValue();

                if (!sOpt.equalsIgnoreCase("R")
                    && !sOpt.equalsIgnoreCase("O")
                    && !sOpt.equalsIgnoreCase("RS")
                    && !sOpt.equalsIgnoreCase("NA")
                    && !sOpt.equalsIgnoreCase("OS"))
                {
                    Object[] asElems = new Object[4];
                    asElems[0] = String.valueOf(oVal.getLineNumber());
                    asElems[1] = sTool;
                    asElems[2] = sArgSectionName;
                    asElems[3] = oVal.getValue();
                    logErr("S_TEXT_CONFIGTOOL_INVALID_SESSION_OPTION", asElems, 0, true);
                }
            }
        }
    }


    // Check the clone session option.  Nothing is logged.
    private static void validateCloneSessionOpt(Hashtable oArgSection, String sArgSectionName)
    {
        String sTool = "";

        OiscxTextINIValue oVal = (OiscxTextINIValue) oArgSection.get("Clone_Session");

        if (oVal != null)
        {
            String sOpt = (String) oVal.getValue();

            if (!sOpt.equalsIgnoreCase("R")
                && !sOpt.equalsIgnoreCase("O")
                && sOpt.equalsIgnoreCase("NA"))
            {
            }
        }
    }
  
  private static void resolveConfigToolCommandSection(OiscsInstallComponent  oComponent, 
                                                      String                 sToolName,
                                                      Hashtable              oCommandSection, 
                                                      boolean                bNative, 
                                                      boolean                bCommandTypeError,
                                                      Vector                 vPlats)
  {
    boolean bJavaToolFound = false; 
    // When the command type is already in error, no per-platform checks are made, so the same
    // problem is not reported twice.
    if (!bCommandTypeError)
    {
      Vector vPlatPrivs = new Vector(5,5);  
      for (Enumeration en = oCommandSection.keys() ; en.hasMoreElements() ;) 
      {
        String  sPlatShortName = (String)en.nextElement();  
        OiscxTextINIValue oVal = (OiscxTextINIValue) oCommandSection.get(sPlatShortName); 
        // A name is tried as a single platform first and then as a platform group. An ID of 0
        // means it matched neither.
        int platID = OiscsPlatform.getPlatformIDFromCommonName(sPlatShortName);
        if (platID == 0)
          platID = OiscsPlatform.getPlatGroupIDFromCommonName(sPlatShortName);
        Object[] asElems = null;      
        if (platID == 0)   
        {
          // "JAVA" is the only accepted non-platform key. It is valid only for a non-native tool,
          // and any real platform key is valid only for a native one.
          if (sPlatShortName.equalsIgnoreCase("JAVA"))            
          {
            if (bNative) // incorrect command type
            {
              asElems = new Object[] {String.valueOf(oVal.getLineNumber()), sToolName, 
                                           sPlatShortName, oVal.getValue()};
              logErr("S_TEXT_CONFIGTOOL_JAVA_COMMAND_ERROR", asElems, 0, true); 
            }
            else
              bJavaToolFound = true;              
          }            
          else // invalid platform        
          {            
            asElems = new Object[] {String.valueOf(oVal.getLineNumber()), sPlatShortName, sToolName};           
            logErr("S_TEXT_CONFIGTOOL_PLATFORM_INVALID", asElems, 0, true);                                      
          }
        }
        else // valid platform
        {                  
          if (!bNative) // incorrect command type
          { 
            asElems = new Object[] {String.valueOf(oVal.getLineNumber()), oVal.getValue(), sToolName};
            logErr("S_TEXT_CONFIGTOOL_NATIVE_COMMAND_ERROR", asElems, 0, true); 
          }
        }
      }
      // A non-native tool must have a JAVA entry. This is reported once, after every key has been
      // checked.
      if (!bNative && !bJavaToolFound)
      {
        Object[] asElems = {sToolName};
        logErr("S_TEXT_CONFIG_JAVA_COMMAND_NOT_SPECIFIED", asElems, 0, true);
      } 
    } // end of if (!bCommandTypeError)
  }

  private static void resolveConfigToolLaunchSettings(Hashtable oToolSection, String sToolName)
  {
    // ignored completely if it is not conditional
    boolean bConditionalLaunch = false;
    // A missing Launch key, or a null value, leaves the tool non-conditional. The value match
    // ignores case.
    OiscxTextINIValue oVal = (OiscxTextINIValue) oToolSection.get("Launch");    
    Object[] asElems = null;
    if (oVal != null)
    { 
      String sVal = (String) oVal.getValue();
      if (sVal != null)
        if  (sVal.equalsIgnoreCase("conditional"))
          bConditionalLaunch = true;
    }        
            
    // LaunchCondition and AddToPallete are accepted only for a conditional launch. The lookup uses
    // the key spelled exactly "AddToPallete".
    oVal = (OiscxTextINIValue) oToolSection.get("LaunchCondition");
    if (oVal != null)
    {          
      if (!bConditionalLaunch) // cannot have launch condition without conditional launch
      {
        asElems = new Object[] {String.valueOf(oVal.getLineNumber()), sToolName, oVal.getValue()};
        logErr("S_TEXT_CONFIGTOOL_LAUNCH_CONDITION_INVALID", asElems, 1, true); 
      }
    }
            
    oVal = (OiscxTextINIValue) oToolSection.get("AddToPallete");
    if (oVal != null)
    {
      if (!bConditionalLaunch) // cannot have this key without a conditional launch
      {      	
        asElems = new Object[] {String.valueOf(oVal.getLineNumber()), sToolName, oVal.getValue()};
        logErr("S_TEXT_CONFIGTOOL_LAUNCH_ADD_TO_PALETTE_INVALID", asElems, 0, true);
      }
      else
      {
        String sVal = (String) oVal.getValue();
        // Even when it is allowed, a non-null palette value is never applied; it is only reported.
        if (sVal != null) 
        {
          // log a warning that the palette value is ignored
          asElems = new Object[] {String.valueOf(oVal.getLineNumber()), sToolName, sVal};
          logErr("S_TEXT_CONFIGTOOL_LAUNCH_ADD_TO_PALETTE_IGNORE", asElems, 2, true);
        }
      } // end of if (!bConditionalLaunch)
    }
  }

  // check for deleted nodes    
  private static void deleteMissingConfigTools(OiscsInstallComponent oComponent, Vector vTools)
  {
    OiscsConfigToolsManager oConfigToolsManager = oComponent.getConfigToolManager();
    if (oConfigToolsManager != null)      
      oConfigToolsManager.deleteTextMissingConfigTools(vTools);              
  }

  // updates the configuration tool info from text
  private static void updateConfigTools( OiscsInstallComponent  oComponent, 
                                         Hashtable             oAllSections,
                                         Vector                vTools,
                                         Hashtable             oAllSysData)
  {                           
    OiscsConfigToolsManager oConfigToolsManager = oComponent.getConfigToolManager();      
    if (oConfigToolsManager != null)
    {
      try
      {
        // Errors from the text update are logged and not rethrown, so loading goes on with the
        // next component. A component without a manager is skipped.
        oConfigToolsManager.updateConfigToolsFromText(oAllSections, vTools);
      }      
      catch(OiscuTextException e)
      {
        logErr(e);
      }       
      catch (OiscuCannotAddException e)
      {
        logErr(e);
      }
    }
  } 


  // gets the text version
  private String getTextVersion() throws OiscuFatalException 
  {
    return OiscsInstallUnit.getCurrentOSPVersion();
  }

  public static void updateObjectsOnError(int iType, OiscsInstallComponent oComponent)
  {  
    // A null component is a no-op, and unlisted types fall to the default branch and change
    // nothing.
    if (oComponent == null)
      return;
    try
    {      
      // The same empty vector is passed to every delete call for the chosen type.
      Vector vObject = new Vector(1);
      switch(iType)
      {                   
        case 4: // constants and user variables
        {
          deleteMissingConstants(oComponent, vObject);             
          deleteMissingUserVariables(oComponent, vObject);              
          break;
        }

        case 11: // dependencies and install types
        {
          // may be a component or a patch         
          if (oComponent.isComponent())
          {

            deleteMissingInstallTypes(oComponent);             
            deleteMissingDepGroups(oComponent);           
            deleteMissingDependees(oComponent);            
          }
          else if (oComponent.isPatch()) 
          {           
            ((OiscsPatch) oComponent).clearPatchDependencies();            
          }
        
          break;
        }      

        case 0: // help
        {
          updateHelpOnError(oComponent);
          break;
        } 

        case 5: // config tools
        {
          deleteMissingConfigTools(oComponent, vObject);
          break;
        }
      
        default:
          break;     
      }  // end of switch   
    }  // end of try    

    catch (Exception e)
    {      
      // Any failure during this cleanup is swallowed and only printed to debug output.
      OiscuDebug.print(OisrbResourceLoader.getString("S_ERROR_UPDATE_BIN_INFO"));
    }
  }
                      
  // Returns 0 when the parser hit <EOF> while expecting <HEADER>, i.e. the file
  // has no tokens at all; -1 for any other parse error.
  private static int checkParseError(ParseException e)
  {
    String sMessage = e.getMessage();
    if ((sMessage.indexOf("Encountered \"<EOF>\"") != -1) && (sMessage.indexOf("<HEADER>")) != -1)
      // File is empty
      return 0;   
    else
      return -1;     
  }
                      
            
  private static String constructParseErrorMessage(String sFile, String sObject, ParseException e, int iLineToSkip)
  {        
    // The result starts with a space and always ends with ".". It is appended to a caller's
    // sentence, even when every argument is null.
    String sMessage = "";   
    if (sFile != null)
      sMessage += " file " + sFile + " ";
    if (sObject != null)
      sMessage += " while loading " + sObject;
    if (e != null)
    {
      String sLineNo = getParseExceptionLineNumber(e);  
      if (!sLineNo.equals("-1")) // only if line Number is valid  
      {
        OiscuDebug.print(OisrbResourceLoader.getString("S_PARSER_LINE_ERROR") + sLineNo);
        int iLineNo = (Integer.valueOf(sLineNo)).intValue();
        iLineNo += iLineToSkip;
        sLineNo = Integer.toString(iLineNo);
        
        String strErr = null;     
        // When the parser recorded a left-hand token, the message also names that property so the
        // user can check its value.
        if (s_oDataDefnParser.getLHSToken() != null)
        {   
          strErr = s_oDataDefnParser.getLHSToken() ;      
          strErr = OisrbResourceLoader.getString("S_CHECK_PROP_VALUE") + "\"" +  strErr + "\"";        
          sMessage += " at Line No. " + sLineNo + "." + strErr ;
        }
        else
          sMessage += " at Line No. " + sLineNo;
      }
    } // end of if (e != null)  
      
    sMessage += ".";
    return sMessage;
  }

  private static String constructParseErrorMessage(String sFile, String sObject, ParseException e)
  {
    return constructParseErrorMessage(sFile, sObject, e, 0);
  }
                                      
  private static String getParseExceptionLineNumber(ParseException e)
  {        
    String sLineNo = "-1";
    String sMessage = e.getMessage();  
    if (sMessage != null)
    {                            
      // Only the first "line" in the message counts. The caller parses the text between it and the
      // comma as an integer.
      int iStart = sMessage.indexOf("line");
      if (iStart == -1)
        return "-1";
                   
      int iEnd = sMessage.indexOf(",", iStart);
      if (iEnd == -1)
        iEnd = iStart + 8;
                     
      // the number follows "line "
      sLineNo = sMessage.substring(iStart + 5, iEnd);
    } 
    return sLineNo;
  }

  private static String constructTokenMgrErrorMessage(String sFile, String sObject, TokenMgrError e, int iLineToSkip)
  {
    String sMessage = "";   
    if (sFile != null)
      sMessage += " file " + sFile;   
    if (sObject != null)
      sMessage += " while loading " + sObject;                              
    
    if (e != null)
    {
      String sLineNo = getTokenMgrErrorLineNumber(e);
      if (!sLineNo.equals("-1")) // only if line Number is valid
      {
        OiscuDebug.print(OisrbResourceLoader.getString("S_PARSER_LINE_ERROR") + sLineNo);
        int iLineNo = (Integer.valueOf(sLineNo)).intValue();
        iLineNo += iLineToSkip;
        sLineNo = Integer.toString(iLineNo);
        sMessage += " at Line No. " + sLineNo;
      }
    }
    sMessage += ".";
    return sMessage;
  }  

  private static String constructTokenMgrErrorMessage(String sFile, String sObject, TokenMgrError e)
  {
    return constructTokenMgrErrorMessage(sFile, sObject, e, 0);
  }

  private static String getTokenMgrErrorLineNumber(TokenMgrError e)
  {
    String sLineNo = "-1";
    String sMessage = e.getMessage();

    if (sMessage != null) 
    {                            
      int iStart = sMessage.indexOf("line");
      if (iStart == -1)       
        return "-1";
                                                
      int iEnd = sMessage.indexOf(",", iStart);
      if (iEnd == -1)
        iEnd = iStart + 8;
        
      // the number follows "line "
      sLineNo = sMessage.substring(iStart + 5, iEnd);
    }
    return sLineNo;
  }
                
                
  // Logs each non-null message and echoes it to the debug output unless running in GUI mode.
  private static void logErr(Vector vErrors)
  {
    int iSize = vErrors.size();     
    for (int i = 0; i < iSize; i++)
    {
      String s = (String) vErrors.elementAt(i);
      if (s != null)
      {      
        // The text is logged as is, without the resource loader or MessageFormat, so braces in it
        // are not treated as placeholders.
        logErr(s, 0, false); 
        // Messages are echoed when debugging is on, when osp.gui is unset, or when it is anything
        // other than "true".
        if (OiscuDebug.s_debug || 
            System.getProperty("osp.gui") == null ||
            !System.getProperty("osp.gui").equalsIgnoreCase("true"))
        {           
          OiscuDebug.print(OisrbResourceLoader.getString("S_TEXT_ERROR") + s);
        }
      }      
    }      
  } 

  private static void logErr(OiscuException e, int iLineNumber)
  {  
    // The line number and the exception message fill the resource message's two arguments.
    Object[] asElems = {String.valueOf(iLineNumber), e.getMessage()};
    logErr("S_TEXT_MESSAGE_WITH_LINE", asElems, 0, true);  
  }
    
  private static void logErr(OiscuException e)
  {
    String s = e.getMessage();
    logErr(s, 0, false);
  }

  // sKey is a resource key, or the message itself when the resource loader is not used
  private static void logErr(String sKey, int iStatus, boolean bUseResourceLoader)
  { 
    logErr(sKey, (Object[]) null, iStatus, bUseResourceLoader);
  }
                
  public static void logErr(String sKey, Object[] args, int iStatus, boolean bUseResourceLoader)
  {
    String s = "";
    if (bUseResourceLoader)
    {
      if (args != null)
        s = OisrbResourceLoader.getString(sKey, args);     
      else
        s = OisrbResourceLoader.getString(sKey);
    }
    else
    {
      // Without the resource loader, sKey is the message itself or a MessageFormat pattern. For
      // example, "{0} at {1}" with {"x","3"} gives "x at 3". Single quotes in a pattern are
      // quoting characters.
      if (args == null)
        s = sKey;
      else
        s = MessageFormat.format(sKey, args);
    }    
    // Every path goes through OiscuHelper with the shared listener and the three-slot feedback
    // array, which clearErrorLog resets.
    OiscuErrorInformation err = new OiscuErrorInformation(null, iStatus, s);
    OiscuHelper.logError(err, s_oMessageListener, s_aiFdbk);
  }

  public static void logErr(Exception excpn, int iStatus, OiscxTextINIValue oVal)
  {     
    String s = excpn.getMessage();
    // The value's error info is appended directly to the exception message.
    if (oVal != null)
      s += oVal.getErrorInfo();
    OiscuErrorInformation err = new OiscuErrorInformation(null, iStatus, s);
    OiscuHelper.logError(err, s_oMessageListener, s_aiFdbk);
  }

  private static void clearErrorLog()
  {
    if (s_oMessageListener != null)
    {
    }
    if (s_aiFdbk != null)
    {
      // All three feedback slots go back to zero before a new load.
      s_aiFdbk[0] = 0; 
      s_aiFdbk[1] = 0;
      s_aiFdbk[2] = 0;
    }    
  }

  public static OiiiCompInstallID getCompleteCompInstallID(OiiiCompInstallID oCompID)
  {
    OiiiCompInstallID oCompInstallID = null;
    OiscmComponentManager oCompMgr = null;

    // A text exception from the manager lookup is ignored. The method then returns null, as when
    // no component matches.
    try
    {
      oCompMgr = oracle.sysman.ois.oisc.oiscm.OiscmComponentManager.getComponentManager(null);
    }
    catch (OiscuTextException e)
    {
    }

    OiiiCompInstallID oTempID = null;
    OiscsInstallComponent oComp = null;
    
    if (oCompMgr != null)
    {
      OiscuUniqueVector oComps = oCompMgr.getComponents();
      int size = oComps.size();
      for (int i=0; i < size; i++)
      {
        oComp = (OiscsInstallComponent)oComps.elementAt(i);
        oTempID = oComp.getID();
        // The scan returns the first matching ID held by the manager, not the argument object.
        if (oTempID.equals(oCompID))
        {
          oCompInstallID = oTempID;
          break;          
        }
      }
    }

    return oCompInstallID;
  }

  /**
   * Prints to standard output: vector elements one per line and table entries indented. A null
   * table prints "null".
   */
  public static void printInOutData(Hashtable oInOutData)
  {
    if (oInOutData != null) 
    {
      Enumeration en = oInOutData.keys();
      while(en.hasMoreElements())
      {
        String key = (String) en.nextElement();
        Object o = oInOutData.get(key);
        if (o instanceof Vector)
        {
          System.out.println(key + " : ");
          Vector v = (Vector) o;
          int isize = v.size();
          for (int i = 0; i < isize; i++)
          {
            System.out.println(v.elementAt(i).toString());
          }
        }
        else if (o instanceof Hashtable)
        {
          System.out.println(key + " : ");
          Hashtable ht = (Hashtable) o;
          System.out.println("found table of size " + ht.size());
          Enumeration en2 = ht.keys();
          while (en2.hasMoreElements())
          {
            String key2 = (String) en2.nextElement();
            System.out.println("      " + key2 + " : " + ht.get(key2));
          }
        }
        else
        System.out.println(key + " : " + o);
      }
    }
    else
      System.out.println("null");
    System.out.println("returning from printInOut");
  }
}
