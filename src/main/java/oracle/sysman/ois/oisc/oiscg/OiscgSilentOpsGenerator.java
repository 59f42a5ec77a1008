/*
 * Builds a silent-operations specification text file, and from main also drives the library-info
 * and translations generators. In the default mode the constructor checks the spec file and
 * components directory, and start() then does four things in order. getComponents walks the
 * directory, collecting component files and staging-area paths. loadComponentsInfo turns each file
 * into an OiscgSilentCompProperties that shares the lib and dep hashtables.
 * loadImportComponentsInfo adds the components of each staging area, and generateSpecFile writes
 * every section. initializeInstallUnits is a second entry that replaces start() with a list of
 * install units. A static component manager is obtained in main and released by stop(), and
 * s_bExitOnError decides whether failures call System.exit or just return.
 */
package oracle.sysman.ois.oisc.oiscg;

import com.oracle.cie.nextgen.common.utils.Util;
import com.oracle.cie.osp.OspPaths;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StreamCorruptedException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscm.OiscmComponentManager;
import oracle.sysman.ois.oisc.oiscq.OiscqMesgStgFileGenerator;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPlatform;
import oracle.sysman.ois.oisc.oiscs.OiscsStageCompIDWrapper;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

public class OiscgSilentOpsGenerator {
  // data members
  private String m_sSpecFile;                     // Filename of the generated specfile
  private String m_sDir;                          // Top level search directory name
  private String m_sStageDir;                     // Name of the Stage Directory
  private Vector m_vCmpFilenames;                 // All .cmp, .pat, .pst and .prp file names
  private Vector m_vCompProperties;               // Vector of Component Properties
  private Vector m_vTopCompProperties;            // Vector of all top level Component Properties
  /**
   * Full paths of the products.jar or products.xml files found by getComponents; each one is later
   * read back as an import source by the no-argument loadImportComponentsInfo.
   */
  private Vector m_vStageLocs;
  /**
   * Starts empty and is only read by loadComponentsInfo when no component files were collected;
   * initializeInstallUnits replaces it with the caller's vector.
   */
  private OiscuUniqueVector m_oInstallUnits = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit");
  /**
   * Platform ids for the PLATFORMS option; when null or empty, generateSpecFile falls back to
   * OiscsPlatform.getPlatforms().
   */
  private int[] m_oStagePlatforms;
  /**
   * Mapped to the ARCHIVE_OPTION value: 1 gives FORCE_UNARCHIVE, 2 gives FORCE_ARCHIVE, any other
   * value gives USE_DEFAULTS.
   */
  private int m_iArchiveOption = 0;
  /**
   * Both tables are handed to every OiscgSilentCompProperties built from files or install units,
   * so all components share them; the dep table maps an entry string to an Integer id printed as
   * depN in DEPENDENCIES_TABLE.
   */
  Hashtable m_oLibEntriesTable, m_oDepEntriesTable;
  /**
   * Written out as TREAT_WARNINGS_AS_ERRORS; only initializeInstallUnits changes it, so the
   * command-line path always writes FALSE.
   */
  private boolean m_bTreatWarnsAsErrors = false;  // treat warnings as errors

  // string constants
  private static final String S_COMP = "comp";
  /**
   * S_COMP prefixes component keys (comp0, comp1, ...) and S_DEP prefixes dependency keys (dep3,
   * ...), both in the tables and in per-component references.
   */
  private static final String S_LIB = "lib";
  private static final String S_DEP = "dep";
  /**
   * Two spaces separate a table key from its entry, e.g. "comp0  <entry>".
   */
  final static String S_SPACE         = "  ";
  /**
   * Joins the REGENERATE_CONFIG entries; the trailing one is cut off before printing.
   */
  final static String S_COMMA         = ",";

  // static data
  private static OiscmComponentManager m_oComponentManager = null;
  

  // the mode of operation
  private static boolean  s_bExitOnError  = true;      // exit if there is an error 

  // Constructor
  public OiscgSilentOpsGenerator(String[] args) throws OiscuTextException
  {
    // args[0] is the spec file and args[1] the components directory, so fewer than two elements
    // raise ArrayIndexOutOfBoundsException; main checks the length before constructing.
    m_sSpecFile = args[0];
    m_sDir = args[1];
    
    // Validations for Specification file.
    File f = new File(m_sSpecFile);
    // first check that if it already exists whether it is not a directory or
    // a writable one
    if(f.exists()) {
      // An existing spec file must be a plain file that can be written, since generateSpecFile
      // overwrites it.
      if(f.isDirectory()) {
        throw new OiscuTextException("S_SILENT_SPEC_FILE_IS_DIR");
      }
      else if(!f.canWrite()) {
        throw new OiscuTextException("S_SILENT_SPEC_FILE_NON_WRITABLE");
      }
    } else { // spec file doesn't exist
      // For a new spec file, the parent directory must exist or be creatable.
      String specFileDirName = f.getParent();
      // No parent directory is specified
      if(specFileDirName == null) {
        // A bare name has no parent, so a separator is prepended only for this check: "spec.txt"
        // becomes "/spec.txt" with parent "/". m_sSpecFile itself keeps the bare name.
        String str = File.separatorChar + m_sSpecFile;
        f = new File(str);
      }
      // get the this file's parent first
      specFileDirName = f.getParent();
      // Reaching here without a parent means no directory could be checked, which is reported as
      // non-writable.
      if(specFileDirName == null) {
        throw new OiscuTextException("S_SILENT_SPEC_FILE_NON_WRITABLE");
      }
      File specFileDir = new File(specFileDirName);
      if(!specFileDir.exists()) {
        // create intermediate directories
        if(!specFileDir.mkdirs()) {
          throw new OiscuTextException("S_SILENT_SPEC_FILE_NON_WRITABLE");
        }
      }
    }
    // Validations for components directory.
    f = new File(m_sDir);
    // A missing components directory is accepted here; start() then skips the walk and the spec is
    // written from staging areas or an empty table.
    if(f.exists()) {
      if(!f.isDirectory() || !f.canRead()) {
        // check for both dir and read premission
        throw new OiscuTextException("S_SILENT_COMPONENTS_DIR_NON_EXIST");
      }
    }
    // The optional third argument enables staging: when null, ACTIONS becomes NONE and
    // STAGE_LOCATION and the MAKE_CD_STAGE values are left out.
    if(args.length > 2)
      m_sStageDir = args[2];

    // create datastructures
    m_vCmpFilenames = new Vector();
    m_vCompProperties = new Vector();
    m_vStageLocs = new Vector();
    m_oLibEntriesTable = new Hashtable();
    m_oDepEntriesTable = new Hashtable();
  } // Constructor

  // Collects component files recursively; directories holding a staging area are recorded instead.
  public void getComponents(File oDir, Vector vCmpFilenames) throws IOException
  {
    // list() returns null when oDir is not a readable directory, in which case nothing is added.
    String[] sListOfFiles = oDir.list();
    String sNextFile = null;
    String sDirPath = oDir.getPath() + File.separator;

    if(sListOfFiles != null) {
      int nFiles = sListOfFiles.length;

      // determine if it is a staging location. Check for products.jar
      for(int i = 0; i < nFiles; i++) {
        // The name test ignores case, and the first matching file's path is recorded. The method
        // returns at once, so neither the other files nor the subdirectories of a staging area are
        // examined.
        if(sListOfFiles[i].equalsIgnoreCase("products.jar") || sListOfFiles[i].equalsIgnoreCase("products.xml")) {
          sNextFile = sDirPath + sListOfFiles[i];
          m_vStageLocs.addElement(sNextFile);

          OiscuDebug.print("Found staging area \"" + sNextFile + "\". Not recursing this directory further.");
          return;
        }
      }

      // Second pass over the same listing; the index i is also the boundary passed to
      // getBinFileIndex.
      for(int i = 0; i < nFiles; i++) {
        sNextFile = sDirPath + sListOfFiles[i];
        File oNextFile = new File(sNextFile);

        if(oNextFile.isDirectory()) {
          // Subdirectories named OiscuHelper.ADE_PATH (any case) are skipped entirely.
          if((oNextFile.getName()).equalsIgnoreCase(OiscuHelper.ADE_PATH)) {
            continue;
          }
          // recurse this directory
          OiscgSilentOpsGenerator.print("found directory ", sNextFile);
          // Recursion shares vCmpFilenames, so .prp/binary pairing only looks at entries from the
          // same listing.
          this.getComponents(oNextFile, vCmpFilenames);
        }
        // A .prp text file takes the place of the binary file with the same base name
        else if(sNextFile.endsWith(".cmp") || sNextFile.endsWith(".pat") || sNextFile.endsWith(".pst")) {
          // A binary is skipped when a .prp with the same base name is already in the vector. For
          // the listing [a.prp, a.cmp], a.prp is added first and a.cmp is then ignored.
          String sTextFile = (OiscuHelper.removeExtension(sNextFile)) + ".prp";
          if(!vCmpFilenames.contains(sTextFile)) { // no .prp file corresponding to this file
            vCmpFilenames.addElement(sNextFile);
          }
        }
        else if(sNextFile.endsWith(".prp")) {
          // Covers the opposite order. For the listing [a.cmp, a.prp], a.cmp was added, and
          // getBinFileIndex now finds its vector position so it can be removed before a.prp is
          // added.
          int iBinFileIndex = getBinFileIndex(sDirPath, sNextFile, vCmpFilenames, i, sListOfFiles);

          // if corresponding binary file exists which has already been
          // added remove that one
          if(iBinFileIndex != -1) {
            vCmpFilenames.removeElementAt(iBinFileIndex);
          }
          // add this one
          vCmpFilenames.addElement(sNextFile);
        }
      }
    }
  }

  /**
   * Scans only listing entries before iEndIndex, comparing base names without regard to case. It
   * returns the vector index of the first .cmp/.pat/.pst match, or -1 when there is no match or
   * that file is not in the vector (indexOf gives -1).
   */
  private int getBinFileIndex(String sDirPath, String sTextFile, Vector vCmpFilenames, int iEndIndex, String[] sListOfFiles)
  {
    String sBinBase = OiscuHelper.removeExtension(sTextFile);
    String sNextFile, sNextFileBase;

    // Only one binary is looked up; for a listing [a.cmp, a.pat, a.prp] the search stops at a.cmp,
    // so a.pat stays in the vector next to a.prp.
    for(int i = 0; i < iEndIndex; i++) {
      sNextFile = sDirPath + sListOfFiles[i];
      sNextFileBase = OiscuHelper.removeExtension(sNextFile);

      if(sBinBase.equalsIgnoreCase(sNextFileBase)) {
        if(sNextFile.endsWith(".cmp") || sNextFile.endsWith(".pat") || sNextFile.endsWith(".pst")) {
          return vCmpFilenames.indexOf(sNextFile);
        }
      }
    }
    return -1;
  }

  /**
   * The order matters: open components are loaded before imported ones, so they get the low comp
   * indices, and the spec is written only after both lists are complete.
   */
  public void  start() throws Exception
  {
    File oDir = new File(m_sDir);
    // A missing or non-directory path leaves m_vCmpFilenames empty, which makes loadComponentsInfo
    // use m_oInstallUnits instead.
    if(oDir.exists() && oDir.isDirectory()) {
      this.getComponents(oDir, m_vCmpFilenames);
    }
    OiscgSilentOpsGenerator.print("cmp files ", m_vCmpFilenames);
    OiscuDebug.print("\nGenerating specification file  \"" + m_sSpecFile + "\" " + " for staging");
    loadComponentsInfo();
    loadImportComponentsInfo();
    generateSpecFile();
  }

  /**
   * Releases the shared component manager; a failure is only logged. main calls it after
   * translations and after spec generation, but not after library info.
   */
  private static void stop()
  {
    if(m_oComponentManager != null) {
      try {
        m_oComponentManager.shutdown();
      }
      catch(OiscuTextException te) {
        OiscuDebug.log(te.getMessage());
      }
    }
  }

  // loads the properties of the components
  private void loadComponentsInfo() throws Exception
  {
    // Component files take priority: when at least one was collected, m_oInstallUnits is ignored
    // entirely.
    int isize = m_vCmpFilenames.size();
    OiscgSilentCompProperties oCompProperties = null;

    if(isize > 0) {
      for(int i = 0; i < isize; i++) {
        String sComponent = (String) m_vCmpFilenames.elementAt(i);
        try {
          // A file whose properties object cannot be created is reported and skipped, so it gets
          // no comp index.
          oCompProperties = new OiscgSilentCompProperties(sComponent, m_oLibEntriesTable, m_oDepEntriesTable);
        }
        catch (Exception e) {
          OiscuDebug.print(e.getMessage());
          continue;
        }
      
      
        // set the flag for import
        oCompProperties.setImported(false);
        try {
          // The entry is added only after loadProperties succeeds, so comp keys stay contiguous
          // over the components that loaded; a failure is logged and the loop continues.
          oCompProperties.loadProperties();
          m_vCompProperties.addElement(oCompProperties);
        }
        catch(OiscuTextException e) {
          OiscuDebug.log(e);
        }
      }
    }
    else {
      isize = m_oInstallUnits.size();
      for(int i = 0; i < isize; i++) {
        OiscsInstallUnit oUnit = (OiscsInstallUnit) m_oInstallUnits.elementAt(i);
        // Unlike the file branch, this constructor call is not guarded, so an exception from it
        // leaves the method and reaches the caller.
        oCompProperties = new OiscgSilentCompProperties(oUnit, m_oLibEntriesTable, m_oDepEntriesTable);
        try {
          oCompProperties.loadProperties();
          m_vCompProperties.addElement(oCompProperties);
        }
        catch(OiscuTextException e) {
          OiscuDebug.log(e);
        }
      }
    }
    
  } // loadComponentsInfo

  /**
   * Treats a null vector the same as an empty one; generateSpecFile uses this to choose between
   * the staging-area templates and the live REGENERATE_CONFIG block.
   */
  public boolean isCompTableEmpty()
  {
      if (m_vCompProperties != null) {
          if (m_vCompProperties.size() == 0) {
              return true;
          }
          return false;
      }
      return true;
  }
  
  // call this method without start() if spec needs to be generated
  // for list of install units.
  public void initializeInstallUnits(
    OiscuUniqueVector oComponents,
    int iArchiveOption,
    boolean bTreatWarnsAsErrors,
    int[] oPlatforms) throws Exception
  {
    // The constructor must still have run with a spec file and directory, because m_sSpecFile and
    // m_sDir are reused here.
    m_iArchiveOption = iArchiveOption;
    this.m_bTreatWarnsAsErrors = bTreatWarnsAsErrors;
    this.m_oStagePlatforms = oPlatforms;
    m_oInstallUnits = oComponents;
    // The components directory doubles as the stage directory, so ACTIONS gets VERIFY_STAGE=STAGE
    // and STAGE_LOCATION is that directory.
    m_sStageDir = m_sDir;

    // m_vCmpFilenames is empty unless start() already ran, so loadComponentsInfo takes the
    // install-unit branch; staging areas are not imported on this path.
    loadComponentsInfo();
    generateSpecFile();
  } // initializeInstallUnits
  
  private void loadImportComponentsInfo()
  {
    // Each element is a path to a products.jar or products.xml file recorded by getComponents.
    int isize = m_vStageLocs.size();
    for(int j = 0; j < isize; j++) {
      String sImportLoc = (String) m_vStageLocs.elementAt(j);
      OiscgReadBack readBack = new OiscgReadBack();
      OiiiStageInventory oStageInventory = null;
      OiiiSourceAccess oSrcAcc = null;
     
      try {
        // When no source access is returned, a null inventory is passed on and
        // getAllComponentInventory works from the location alone.
        oSrcAcc = OiscgReadBack.getSourceAccess(sImportLoc);
        if(oSrcAcc != null)
          oStageInventory = oSrcAcc.getStageInventory();
        OiiiStageCompInvEntry[] oCompIDs = OiscgReadBack.getAllComponentInventory(sImportLoc, oStageInventory);

        if(oCompIDs != null) {
          int iCompSize = oCompIDs.length;
          for(int i = 0; i < iCompSize; i++) {
            // The wrapper is used only to obtain the install ID that supplies the name and
            // version.
            OiscsStageCompIDWrapper osciw = new OiscsStageCompIDWrapper(oCompIDs[i]);
            OiiiCompInstallID compID = osciw.getID();

            String strFlag = null;
            // The properties constructor takes the top-level and clonable flags as the strings
            // "TRUE" or "FALSE".
            if(oCompIDs[i].isTopLevel())
              strFlag = "TRUE";
            else
              strFlag = "FALSE";

            String strClonable = null;
            if(oCompIDs[i].isClonable())
              strClonable = "TRUE";
            else
              strClonable = "FALSE";

            // The build number comes from the component's version; the staging location path is
            // stored as the component's location.
            OiscgSilentCompProperties oCompProperties = new OiscgSilentCompProperties(oCompIDs[i].getPlatforms(),
              compID.getName(), compID.getVersion().toString(), sImportLoc, strFlag, strClonable,
              compID.getVersion().getBuildNumber());

            oCompProperties.loadImportProperties();
            // set flag for import.
            oCompProperties.setImported(true);
            // Imported entries are appended after the open ones, so their comp keys continue the
            // numbering.
            m_vCompProperties.addElement(oCompProperties);

            // set all to null and continue again.
            osciw = null;
            compID = null;
            oCompProperties = null;
          }
        }
        oCompIDs = null;
        oStageInventory = null;
        readBack = null;
      }
      catch (OiscuTextException e) {
        OiscuDebug.log(e);
      }
      finally {
        // The source access is disposed for every location, including ones that failed part way.
        if(oSrcAcc != null) {
          oSrcAcc.dispose();
        }
      }
    }
  } // End of loadImportComponentsInfo

  /**
   * Reached only from generateSpecFile when the component table is empty; it reads the staging
   * area at m_sStageDir and returns quietly for null.
   */
  private void loadImportComponentsInfo(String strStgLocation)
  {
    
    if(strStgLocation == null)
      return;

    File oDir = new File(strStgLocation);
    
    boolean bJar = false;
    //Check for products.xml else products.jar
    String sDirPath = oDir.getPath() + File.separator + "products.xml";
    File f = new File(sDirPath);
    if(!f.exists()) {
        sDirPath = oDir.getPath() + File.separator + "products.jar";
        f = new File(sDirPath);
        if(!f.exists()) {
        OiscuDebug.print("Warning:There is no products.jar or products.xml present at :" + strStgLocation);
        return;
        }
    } 
        
    OiscgReadBack readBack = new OiscgReadBack();
    OiiiStageInventory oStageInventory = null;
    OiiiSourceAccess oSrcAcc = null;
    try {
      oSrcAcc = OiscgReadBack.getSourceAccess(strStgLocation);
      if(oSrcAcc != null)
        oStageInventory = oSrcAcc.getStageInventory();
      
      // The inventory is read from the products file path, while the source access above was
      // opened on the directory.
      OiiiStageCompInvEntry[] oCompIDs = OiscgReadBack.getAllComponentInventory(sDirPath, oStageInventory);
      
      if(oCompIDs != null) {
        int iCompSize = oCompIDs.length;
        for(int i = 0; i < iCompSize; i++) {
          String strFlag = null;
          if(oCompIDs[i].isTopLevel())
            strFlag = "TRUE";
          else
            strFlag = "FALSE";
          
          
          // This overload passes no clonable flag, unlike the no-argument variant.
          OiscgSilentCompProperties oCompProperties = new OiscgSilentCompProperties(oCompIDs[i].getPlatforms(),
            oCompIDs[i].getName(), oCompIDs[i].getVersion().toString(),
            strStgLocation, strFlag, oCompIDs[i].getVersion().getBuildNumber());
          
          
          oCompProperties.loadImportProperties();
          // set flag for import.
          oCompProperties.setImported(true);
          m_vCompProperties.addElement(oCompProperties);

          // Top-level entries are also gathered into m_vTopCompProperties, created on first use,
          // for the ARRANGE_TOP_LEVEL, REGENERATE_CONFIG and UPDATE_CONFIG templates.
          if(oCompProperties.isTopLevel()) {
            if(m_vTopCompProperties == null)
              m_vTopCompProperties = new Vector();
            m_vTopCompProperties.addElement(oCompProperties);
          }

          // set to null and continue again.
          oCompProperties = null;
        }
      }
      oCompIDs = null;
      oStageInventory = null;
      readBack = null;
    }
    catch (OiscuTextException e) {
      OiscuDebug.log(e);
    }
    finally {
      if(oSrcAcc != null) {
        oSrcAcc.dispose();
      }
    }
  } // End of loadImportComponentsInfo

  // Generates the silent ops spec file
  private void generateSpecFile() throws IOException
  {
    String sCompEntry;
    String sDepEntry;
    OiscgSilentCompProperties oCompProperties;
    Vector oDepEntries;

    // The vector is created in the constructor, so the file is written even when it holds nothing.
    if(m_vCompProperties != null) {
      int isize = m_vCompProperties.size();
      // isize is fixed here, before any staging-area import in the OPTIONS section, so the
      // COMPONENTS_TABLE and [COMPONENTS] loops cover only entries loaded before this point.
      if(isize == 0) {
        OiscuDebug.print("Warning: No component or staging area is found under \"" +
                          m_sDir + "\". Generating an empty components table.");
      }

      // FileWriter truncates an existing spec file; an IOException propagates to start() or
      // initializeInstallUnits.
      PrintWriter printer = new PrintWriter(new BufferedWriter(new FileWriter(m_sSpecFile), 4096));

      // Ver section
      printer.println("#");
      printer.println("#The version of the silent spec format.");
      printer.println("#");
      // The format version written as Ver= comes from OiiiVersion's rendering of "2.3".
      OiiiVersion oVer = new OiiiVersion("2.3");
      String strVer = oVer.getVerString();
      printer.println("Ver=" + strVer);
      printer.println("");

      // print library section header

      printer.println("# This section allows the user to specify the list of libraries to be imported.");
      printer.println("# The format of each library to be imported is as follows:");
      printer.println("# LIB_NAME <path extended directory name>");
      printer.println("#");
      // Only the header is written; m_oLibEntriesTable is not printed, so this section has no
      // entries.
      printer.println("[IMPORT_LIBRARIES]");
      printer.println("");

      // print components entries
      printer.println("# The COMPONENTS_TABLE section allows the user to specify the list of components that need to be opened");
      printer.println("# during silent operations. Each component/patch/patchset can be open or imported.");
      printer.println("# In case of the imported objects, the location should be the location of the staging area to import from");
      printer.println("# and the list of platforms specified should be the staged platforms.");
      printer.println("# The format is:");
      printer.println("# comp_key comp_location comp_internal_name comp_platforms comp_version");
      printer.println("#");
      printer.println("[COMPONENTS_TABLE]");
      // Keys follow vector order, e.g. three entries give comp0, comp1 and comp2, with the open
      // components first and the imported ones after.
      for(int i = 0; i < isize; i++) {
        oCompProperties = (OiscgSilentCompProperties) m_vCompProperties.elementAt(i);
        sCompEntry = oCompProperties.getComponentEntry();
        printer.println(S_COMP + i + S_SPACE + sCompEntry);
      }
      printer.println("");

      // print dependency entries
      printer.println("# The DEPENDENCIES_TABLE section of the specification file lists all of the dependees to be updated for the");
      printer.println("# components listed in the Components section. Each dependee listed has the following format:");
      printer.println("# dependee_key internal_name source_version target_version");
      printer.println("#");
      printer.println("[DEPENDENCIES_TABLE]");

      // Entries come from the shared dep table in Hashtable enumeration order, which is not sorted
      // by id; each line is "dep<id>  <entry string>".
      Enumeration en = m_oDepEntriesTable.keys();
      while(en.hasMoreElements()) {
        sDepEntry = (String) en.nextElement();
        Integer oId = (Integer)(m_oDepEntriesTable.get(sDepEntry));
        printer.println(S_DEP + oId + S_SPACE + sDepEntry);
      }
      printer.println("");

      // print actions
      printer.println("# The Actions section lists the actions applicable across all platforms. These actions can be overridden");
      printer.println("# when specifying individual components in the Components section of the specification file.");
      printer.println("# Actions are provided to verify and stage components and update libraries.");
      printer.println("# These actions are as follows:");
      printer.println("# 1.VERIFY_STAGE=VERIFY | STAGE | NONE - Default is NONE");
      printer.println("# 2.VERIFY_CMP_OPTS = ALL|INSTALL_FLOW|DATA_FILES|COMP_PROP| MSG_FILES - Default is ALL");
      printer.println("# 3.STAGE_CMP_OPTS = ALL|INSTALL_FLOW|DATA_FILES|COMP_PROP| MSG_FILES - Default is ALL");
      printer.println("# 4.POST_STAGE = DELETE_COMPS | ARRANGE_TOP_LEVEL | CDMAKER | UPDATE_SIZE | GENERATE_RESPONSE_FILE | MERGE_STAGE | MAKE_TEMPLATE | REGENERATE_CONFIG|UPDATE_CONFIG|UPDATE_LIBRARIES - Default is NONE");
      printer.println("# 5.GENERATE_TRANSLATIONS=TRUE|FALSE ");
      printer.println("# 6.GENERATE_FASTCOPY=DEFAULT | NEVER - Default behaviour is to create fastcopy information if top level components are staged for single platform ");
      printer.println("[ACTIONS]");

      // The staging choice depends only on whether a stage directory was given or set by
      // initializeInstallUnits.
      if(m_sStageDir != null) {
        printer.println("VERIFY_STAGE=STAGE");
        printer.println("STAGE_CMP_OPTS=ALL");
        printer.println("#GENERATE_TRANSLATIONS=TRUE");
        printer.println("POST_STAGE=\"DELETE_COMPS | ARRANGE_TOP_LEVEL | CDMAKER | UPDATE_SIZE | GENERATE_RESPONSE_FILE| REGENERATE_CONFIG|UPDATE_CONFIG|UPDATE_LIBRARIES\"");
      }
      else {
        printer.println("VERIFY_STAGE=NONE");
        printer.println("POST_STAGE = \"NONE\"");
      }

      printer.println("GENERATE_FASTCOPY=\"DEFAULT\"");
      printer.println("");

      // print options
      printer.println("# The Options sections lists the component options applicable across all components. These options can be");
      printer.println("# overridden when specifying individual components in the Components section of the specification file.");
      printer.println("# These options are as follows:");
      printer.println("# 1.TREAT_WARNINGS_AS_ERRORS = TRUE | FALSE - Default is FALSE");
      printer.println("# 2.OUTPUT_LOG_FILE=<path extended filename>");
      printer.println("# 3.CONFIG_PROP_FILE=<Fully qualified path of <COMP>.<VER>_dep.properties");
      printer.println("# 4.PLATFORMS=<list of platforms for staging>");
      printer.println("# 5.ARCHIVE_OPTION=USE_DEFAULTS|FORCE_ARCHIVE|FORCE_UNARCHIVE");
      printer.println("# 6.STAGE_LOCATION=<path extended directory name>");
      printer.println("# 7.MAPFILE_LOCATION=<path extended directory name>");
      printer.println("#");
      printer.println("[OPTIONS]");
      String sTreat = "FALSE";
      if(m_bTreatWarnsAsErrors)
        sTreat = "TRUE";
      printer.println("TREAT_WARNINGS_AS_ERRORS=" + sTreat);

      printer.println("OUTPUT_LOG_FILE=\"\"");
      printer.println("CONFIG_PROP_FILE=\"\"");

      // A stage path containing a space is wrapped by OiscuHelper.padWithQuotes so the value stays
      // one token.
      if(m_sStageDir != null) {
        if(m_sStageDir.indexOf(" ") == -1)
          printer.println("STAGE_LOCATION=" + m_sStageDir);
        else
          printer.println("STAGE_LOCATION=" + OiscuHelper.padWithQuotes(m_sStageDir));
      }
      String sAllPlats = "";
      // Platform ids are converted to a vector and then to common names, either from the
      // configured list or from every platform that OiscsPlatform knows.
      if((m_oStagePlatforms != null) && m_oStagePlatforms.length > 0)
        sAllPlats = OiscuHelper.getPlatformsCommonNames(OiscuHelper.intArrtoVector(m_oStagePlatforms));
      else
        sAllPlats = OiscuHelper.getPlatformsCommonNames(OiscuHelper.intArrtoVector(OiscsPlatform.getPlatforms()));
      printer.println("PLATFORMS=\"" + sAllPlats + "\"");

      String sArchiveOpt = "USE_DEFAULTS";
      if(m_iArchiveOption == 1)
        sArchiveOpt = "FORCE_UNARCHIVE";
      else if(m_iArchiveOption == 2)
        sArchiveOpt = "FORCE_ARCHIVE";

      printer.println("ARCHIVE_OPTION=" + sArchiveOpt);

        // With an empty table, the components of the staging area at m_sStageDir are loaded now
        // and written only into commented post-stage templates. Otherwise a live REGENERATE_CONFIG
        // block is built from the top-level components.
        if(isCompTableEmpty()) {
            loadImportComponentsInfo(m_sStageDir);
            
            // print the template for post stage components in the main page.
              
              if(m_vTopCompProperties != null && m_vTopCompProperties.size() != 0)
            {
              printer.println("#ARRANGE_TOP_LEVEL={");
              int iSize = m_vTopCompProperties.size();
              for(int i = 0; i < iSize; i++) {
                oCompProperties = (OiscgSilentCompProperties) m_vTopCompProperties.elementAt(i);
                // Every entry is formatted with the argument false, and the last one is formatted
                // again with true.
                sCompEntry = oCompProperties.getCompPropertiesForPostStage(false);

                if(i == (iSize - 1))
                  sCompEntry = oCompProperties.getCompPropertiesForPostStage(true);

                // An entry is printed only when its top-level value is exactly "TRUE", in addition
                // to having been collected by isTopLevel().
                if(oCompProperties.getTopLevel().equals("TRUE"))
                  printer.println(sCompEntry);
              }
              printer.println("#            }");
            }
            
            // all components are listed for deletion
            if(m_vCompProperties != null && m_vCompProperties.size() != 0)
            {
                  // DELETE_COMPS lists every loaded component, whether top-level or not.
                  printer.println("#DELETE_COMPS={");
              int iDelSize = m_vCompProperties.size();
              for(int i = 0; i < iDelSize; i++) {
                oCompProperties = (OiscgSilentCompProperties) m_vCompProperties.elementAt(i);
                sCompEntry = oCompProperties.getCompPropertiesForPostStage(false);

                if(i == (iDelSize - 1))
                  sCompEntry = oCompProperties.getCompPropertiesForPostStage(true);

                printer.println(sCompEntry);
                  }
              printer.println("#            }");
            } 
            
            if(m_vTopCompProperties != null && m_vTopCompProperties.size() != 0)
            {
              printer.println("#REGENERATE_CONFIG={");
              int iSize = m_vTopCompProperties.size();
              for(int i = 0; i < iSize; i++) {
                oCompProperties = (OiscgSilentCompProperties) m_vTopCompProperties.elementAt(i);
                sCompEntry = oCompProperties.getCompPropertiesForPostStage(false);

                if(i == (iSize - 1))
                  sCompEntry = oCompProperties.getCompPropertiesForPostStage(true);

                if(oCompProperties.getTopLevel().equals("TRUE"))
                  printer.println(sCompEntry);
              }
              printer.println("#            }");
            }
            
            if(m_vTopCompProperties != null && m_vTopCompProperties.size() != 0)
            {
              printer.println("#UPDATE_CONFIG={");
              int iSize = m_vTopCompProperties.size();
              for(int i = 0; i < iSize; i++) {
                oCompProperties = (OiscgSilentCompProperties) m_vTopCompProperties.elementAt(i);
                sCompEntry = oCompProperties.getCompPropertiesForPostStage(false);

                if(i == (iSize - 1))
                  sCompEntry = oCompProperties.getCompPropertiesForPostStage(true);

                if(oCompProperties.getTopLevel().equals("TRUE"))
                  printer.println(sCompEntry);
              }
              printer.println("#            }");
              printer.println("");
        }
        }
        else{// Regenerate config for top level components
        {
          // Each top-level entry gets a trailing comma. For entries "A" and "B" the buffer holds
          // "A,B,", and the substring below drops the final comma to give "REGENERATE_CONFIG={
          // \nA,B" followed by "}".
          StringBuffer sRegCf = new StringBuffer();
          sRegCf.append("");
              for(int i = 0; i < isize; i++) 
            {
          oCompProperties = (OiscgSilentCompProperties)m_vCompProperties.elementAt(i);
          // The top-level test ignores case, so "true" also qualifies, and a null top-level value
          // is skipped.
          if(null != oCompProperties && null != oCompProperties.getTopLevel() && oCompProperties.getTopLevel().compareToIgnoreCase("TRUE")==0)
          {
            sCompEntry = oCompProperties.getComponentEntryForConfigFw();
            sCompEntry += S_COMMA;
            sRegCf.append(sCompEntry);
          }
        }
          String sRegConfig = sRegCf.toString();
          // When no component is top level the buffer is empty and the whole block, braces
          // included, is left out.
          if(sRegConfig.trim().length() > 0)
          {
            sRegConfig = "REGENERATE_CONFIG={ \n" + sRegConfig.substring(0, sRegConfig.length() - 1);
            printer.println(sRegConfig);
            printer.println("}");
          }
          printer.println("");
        } 
      }
      printer.println("#MAPFILE_LOCATION=\".\"");
      printer.println("# Global value for Build Number in the staging area.");
      printer.println("# BUILD_NUMBER=10");
      printer.println("");

      // print make CD stage
      printer.println("# The MAKE_CD_Stage section lists the values to stage the component to multiple CDs.");
      printer.println("# This option is used if MAKE_CD_STAGE was specified as a POST_STAGE action.");
      printer.println("#");
      printer.println("[MAKE_CD_STAGE]");
      // The MAKE_CD_STAGE values are only written when staging; otherwise the section header
      // stands empty.
      if(m_sStageDir != null) {
        printer.println("LABEL=\"LABEL1\"");
        printer.println("DISKSPACE=600");
        printer.println("RESERVESPACE=0");
      }
      printer.println("");

      printer.println("# The Component section lists an individual section for each component. Each component listed in the");
      printer.println("# COMPONENTS_TABLE must have a specification area with its component-key as the section header.");
      printer.println("#");
      printer.println("# The Component section contains two variables previously defined in the Actions section,");
      printer.println("# VERIFY_CMP_OPTS and STAGE_CMP_OPTS. The additional variables needed to fully define");
      printer.println("# a component are as follows:");
      printer.println("# 1.IMPORT_FILEMAP=<location of text filemap>  Allows you to import the text filemap containing the files and filegroups.");
      printer.println("# 2.UPDATE_DEPENDENCY_REFS=<list of dependee-keys> Specifies which dependencies are to be upgraded.");
      printer.println("# 3.<SLV_BEGIN> slv-name=slv-valuee:/program files/oracle/osp.<SLV_END> Specifies source location variables, if any.");
      printer.println("#");
      printer.println("[COMPONENTS]");
      printer.println("");
      // One section per comp key; isize still excludes components imported during the OPTIONS
      // step, so those get no section of their own.
      for(int i = 0; i < isize; i++) {
        oCompProperties = (OiscgSilentCompProperties) m_vCompProperties.elementAt(i);
        printer.println("[" + S_COMP + i + "]");
        // Only imported components get the commented top-level and clonable hints, taken from
        // their stored flags.
        if(oCompProperties.isImported()) {
          printer.println("#SET_TOP_LEVEL=" + oCompProperties.getTopLevel());
          printer.println("#SET_CLONABLE=" + oCompProperties.getClonable());
        }
        printer.println("# Value for Build Number in the staging area, applicable to this component only.");
        printer.println("# This value will override the value specified in the OPTIONS section.");
        printer.println("# Build Number can not be set for imported install units, it will be ignored if specified.");
        printer.println("# BUILD_NUMBER= " + oCompProperties.getBuildNumber());
        // The dependency ids are joined into one reference list, e.g. ids 3 and 7 give
        // #UPDATE_DEPENDENCY_REFS="dep3,dep7". The filemap and SLV placeholders follow whenever
        // the vector is non-null, even when it is empty.
        oDepEntries = oCompProperties.getDepEntries();
        if(oDepEntries != null) {
          int nDeps = oDepEntries.size();
          if(nDeps > 0) {
            String sUpdateDependencyRefs = "#UPDATE_DEPENDENCY_REFS=\"";
            for(int j = 0; j < nDeps - 1; j++) {
              Integer dep = (Integer) oDepEntries.elementAt(j);
              sUpdateDependencyRefs = sUpdateDependencyRefs + S_DEP + dep + ",";
            }
            sUpdateDependencyRefs = sUpdateDependencyRefs +  S_DEP + (Integer) oDepEntries.elementAt(nDeps - 1);
            sUpdateDependencyRefs += "\"";
            printer.println(sUpdateDependencyRefs);
          }
          printer.println("#IMPORT_FILEMAP=");
            printer.println("        #<SLV_BEGIN>");
            printer.println("        #<SLV_END>");
        }
        
        printer.println("# DEFAULTIFY_FILEGROUPS=<true | false> Specifies if component or patch needs to have fastcopy mode turned ON.");
        printer.println("# DEFAULTIFY_FILEGROUPS=true");
        printer.println("#MAPFILE_LOCATION=\".\"");
        printer.println("");
      }
 
      // close() also flushes; the file is only complete after this point.
      printer.flush();
      printer.close();

      OiscuDebug.print("Generated specification file:" + m_sSpecFile);
    }
  }

  // For printing debug statement
  public static void print(String sLabel, Object o)
  {
    // Does nothing unless OiscuDebug.s_debug is set; a Vector is printed one element per line and
    // null prints the label followed by null.
    if(!OiscuDebug.s_debug)
      return;

    if(o != null) {
      OiscuDebug.print("Log : " + sLabel);
      if(o instanceof Vector) {
        Vector v = (Vector) o;
        int isize = v.size();
        for(int i = 0; i < isize; i++) {
          OiscuDebug.print(v.elementAt(i).toString());
        }
      }
      else {
        OiscuDebug.print(o.toString());
      }
    }
    else {
      OiscuDebug.print("Log message : " + sLabel + " null");
    }
  }

  // Returns the library catalog location, falling back to the libraries directory
  public static String getCatalogLoc() throws OiscuTextException
  {
     // The notice goes to standard error on every call, whatever the outcome.
     System.err.println("Library location would be taken from the properties file as the libloc is not specified/libloc is empty");
      // library.catalog under the OSP path is used when it exists; otherwise the libraries
      // directory path is returned instead.
      String libFile = OspPaths.getOspPath().getAbsolutePath()+File.separator + "library.catalog";
      if (!Util.isFileExists(libFile)) {
          libFile = OspPaths.getLibsPath().getAbsolutePath();
      } 
      

    
    if(libFile == null) {
      throw new OiscuTextException("S_SILENT_SPEC_FILE_INVALID");
    }

    // A blank location is rejected with a separate message from a null one.
    if(libFile.trim().length() == 0)
      throw new OiscuTextException("S_SILENT_INVALID_NEW_LIB_LOC");

    return libFile;
  }

  public static String getDestLoc() throws OiscuTextException
  {

      // The OSP directory must exist; the default file is placed in its bin subdirectory.
      File ospLoc = OspPaths.getOspPath();
      
    // check if exists or not
    if(!ospLoc.exists()) 
      throw new OiscuTextException("S_SILENT_SPEC_FILE_INVALID");

    File f = new File(ospLoc,"bin");

    String sFileName = f.getPath() + File.separator + "LibraryInfo.html";

    f = new File(sFileName);
    // An existing LibraryInfo.html is renamed to .bak after any older .bak is deleted, and the now
    // free original path is returned for the new output.
    if(f.exists()) {
      File fBak = new File(sFileName + ".bak");
      if(fBak.exists())
        fBak.delete();
      // rename
      f.renameTo(fBak);
      return f.getPath();
    }
    return sFileName;
  }

  public static void main(String[] argv) throws Exception
  {
    // This check counts the raw arguments, so "-libinfo" on its own is already refused here with
    // the usage text.
    if(argv == null || argv.length < 2)
    {
      System.err.println("Usage for generating a silent mode specifications file for verifying/staging :");
      System.err.println("ospGenSilentSpec <specification_filename> <directory_with_open_cmps | stage_directory_of_imported_cmps > [<stage_directory>]\n");
      System.err.println("Usage for generating a specifications file for staging translations :");
      System.err.println("ospGenSilentSpec -translations <spec file name> <staging_area> [translations_directory] [-languages {<lang1>,<lang2>,....<langN>}]\n");
      System.err.println("Usage for generating library information :");
      System.err.println("ospGenSilentSpec -libinfo  [-libloc <lib_jar_loc>|<directory_containing_jar_files>] [-action|dialog|query|function] -destination <destination_file_loc>");
      if(OiscgSilentOpsGenerator.getExitOnError())
          System.exit(1);
      return;
    }

    String[] args = null;
    
    try {
      // The arguments are normalised by OiscuHelper.checkCommandLineArguments; its error message
      // is printed before exiting or returning.
      args = OiscuHelper.checkCommandLineArguments(argv);
    }
    catch(OiscuTextException e) {
      System.err.println(e.getMessage());
      if(OiscgSilentOpsGenerator.getExitOnError())
          System.exit(1);
      return;
    }
    
    if(args == null || args.length==0){
      System.err.println("Usage for generating a silent mode specifications file for verifying/staging :");
      System.err.println("ospGenSilentSpec <specification_filename> <directory_with_open_cmps | stage_directory_of_imported_cmps > [<stage_directory>]\n");
      System.err.println("Usage for generating a specifications file for staging translations :");
      System.err.println("ospGenSilentSpec -translations <spec file name> <staging_area> [translations_directory] [-languages {<lang1>,<lang2>,....<langN>}]\n");
      System.err.println("Usage for generating library information :");
      System.err.println("ospGenSilentSpec -libinfo  [-libloc <lib_jar_loc>|<directory_containing_jar_files>] [-action|dialog|query|function] -destination <destination_file_loc>");
      if(OiscgSilentOpsGenerator.getExitOnError())
          System.exit(1);
      return;
    }
    
    // Debug output and the component manager are set up before any mode runs; if the manager
    // cannot be obtained, main stops without printing a message.
    OiscuDebug.initialize();
    try {
        m_oComponentManager = OiscmComponentManager.getComponentManager(null);
    }
    catch (OiscuTextException exp) {
      
      if(OiscgSilentOpsGenerator.getExitOnError())
          System.exit(1);
        return;
    }
    // If it is for library info
    if(args[0].equalsIgnoreCase("-libinfo")){
      // args now holds the normalised arguments, with args[0] being -libinfo.
      if((args == null) || (args.length < 2)){

            System.err.println("Usage for generating library information :");
            System.err.println("ospGenSilentSpec -libinfo  [-libloc <lib_jar_loc>|<directory_containing_jar_files>] [-action|dialog|query|function] -destination <destination_file_loc>");
            if(OiscgSilentOpsGenerator.getExitOnError())
              System.exit(1);
          return;
      }

      OiscgLibInfoGenerator libInfo = null;
      String sFileName = null;
      String sDest = null;
      String switchType = "all";
      File f = null;
      int nArgs  = args.length;
      
      Vector vArgument = new Vector(nArgs);
      Vector vSwitch= new Vector();
      // The first -action, -dialog, -query or -function (any case) fixes switchType, and later
      // ones are ignored. Every argument after -libinfo is copied into vArgument, so vArgument[k]
      // corresponds to args[k+1].
      for(int i=1;i<nArgs;i++){
        if(switchType.equals("all") && (args[i].equalsIgnoreCase("-action")))
          switchType="action";
  
        else if(switchType.equals("all") && (args[i].equalsIgnoreCase("-dialog")))
          switchType="dialog";
  
        else if(switchType.equals("all") && (args[i].equalsIgnoreCase("-query")))
          switchType="query";
  
        else if(switchType.equals("all") && (args[i].equalsIgnoreCase("-function")))
          switchType="function";
        
        vArgument.addElement(args[i]);
      }
      
      Vector vValidArgs = new Vector();

      vValidArgs.addElement("-libinfo");
      vValidArgs.addElement("-libloc");
      vValidArgs.addElement("-destination");
      vValidArgs.addElement("-action");
      vValidArgs.addElement("-dialog");
      vValidArgs.addElement("-query");
      vValidArgs.addElement("-function");
      
      // validate input arguments
     for(int i=0;i<vArgument.size();i++){
       String argument = vArgument.elementAt(i).toString();
       
       // Flags are lowercased before the lookup, so any argument starting with "-" that is not one
       // of the seven listed flags stops the run.
       if(argument.startsWith("-") && !vValidArgs.contains(argument.toLowerCase())){
         System.err.println("\nInvalid flag specified : " + argument + "\n");
         System.err.println("Usage for generating library information :");
         System.err.println("ospGenSilentSpec -libinfo  [-libloc <lib_jar_loc>|<directory_containing_jar_files>] [-action|dialog|query|function] -destination <destination_file_loc>");
         if(OiscgSilentOpsGenerator.getExitOnError())
            System.exit(1);
        return;
       }
     }
      //For destination ,e.g. -destination 
      if(vArgument.contains("-destination")){
         int index = vArgument.indexOf("-destination");

         // vArgument has nArgs-1 elements, so this is false only when -destination is its last
         // element. For args [-libinfo, -destination, out.html], nArgs is 3 and index is 0, so 2
         // != 1 and out.html becomes sFileName.
         if((nArgs-1) != (index+1)){
           if(nArgs>(index+1)){
             sFileName = (vArgument.elementAt(index+1)).toString();

             // When the next token is another flag, the destination counts as empty and the
             // default bin/LibraryInfo.html from getDestLoc is used.
             if(sFileName.startsWith("-")){
               try {
                sDest = getDestLoc();
               }
               catch (OiscuTextException e) {
                System.err.println(e.getMessage());
                if(OiscgSilentOpsGenerator.getExitOnError())
                    System.exit(1);
                return;
              }
               System.err.println("Destination is empty,LibInfo would be generated under "+sDest);
             }
             else{

               f = new File(sFileName);
               // A directory that can be written gets a file named LibraryInfo.html inside it; a
               // read-only directory stops the run.
               if(f.isDirectory()){
                 if(!f.canWrite()){
                   System.err.println(sFileName + " : Read only directory ," + "please provide a valid directory");
                   if(OiscgSilentOpsGenerator.getExitOnError())
                      System.exit(1);
                    return;
                 }
                 else{
                   System.err.println("The library info would be generated in a file named LibraryInfo.html under " + sFileName + " as filename was not specified");
                   
                   sFileName = f.getPath() + File.separator + "LibraryInfo.html";
                   f = new File(sFileName);
                 }
               }
               // An existing writable .html or .htm file is moved to .bak, and an empty file is
               // created at the original path to receive the output.
               if(f.exists()) {
                if(f.canWrite()){
                  if(sFileName.endsWith(".html") || sFileName.endsWith(".htm")){
                   File fBak = new File(sFileName + ".bak");
                   if(fBak.exists())
                     fBak.delete();
                   // rename
                   f.renameTo(fBak);
                   f.createNewFile();
                   sDest = f.getPath();
                  }
                  else{
                   System.err.println("Please provide a file with .html or .htm format");
                   if(OiscgSilentOpsGenerator.getExitOnError())
                        System.exit(1);
                    return;              
                  }
                }
                else{
                 System.err.println(sFileName + " : Read only file," + "please provide a valid file");
                 if(OiscgSilentOpsGenerator.getExitOnError())
                    System.exit(1);
                return;
                }
               }
               else{
                 // file does not exist
                 if(sFileName.endsWith("/") ||sFileName.endsWith("\\")){
                  System.err.println(sFileName + " (The system cannot find the path specified )");
                  if(OiscgSilentOpsGenerator.getExitOnError())
                      System.exit(1);
                    return;
                 }
                 else if(sFileName.endsWith(".html") || sFileName.endsWith(".htm"))
                     sDest=sFileName;
                   else{
                     System.err.println("Please provide a file with .html or .htm format");
                     if(OiscgSilentOpsGenerator.getExitOnError())
                        System.exit(1);
                      return;              
                   }
                 }
            }
        }
           else{
             System.err.println("Usage for generating library information :");
             System.err.println("ospGenSilentSpec -libinfo  [-libloc <lib_jar_loc>|<directory_containing_jar_files>] [-action|dialog|query|function] -destination <destination_file_loc>");
             if(OiscgSilentOpsGenerator.getExitOnError())
                 System.exit(1);
             return;
           }
      }
      else{
         try {
           sDest = getDestLoc();
         }
         catch (OiscuTextException e) {
           System.err.println(e.getMessage());
           if(OiscgSilentOpsGenerator.getExitOnError())
               System.exit(1);
           return;
         }
         System.err.println("Destination is empty,LibInfo would be generated under " + sDest);
      }
    }

      else{
        System.err.println("Usage for generating library information :");
        System.err.println("ospGenSilentSpec -libinfo  [-libloc <lib_jar_loc>|<directory_containing_jar_files>] [-action|dialog|query|function] -destination <destination_file_loc>");
        if(OiscgSilentOpsGenerator.getExitOnError())
            System.exit(1);
        return;
      }

      try{
        // The generator is created only after the destination has been settled, since it is
        // constructed with that path.
        libInfo = new OiscgLibInfoGenerator(sDest);
      }
      catch (OiscuTextException e) {
        System.err.println(e.getMessage());
        if(OiscgSilentOpsGenerator.getExitOnError())
            System.exit(1);
        return;
      }
      
     //For libloc or jar file ,e.g. -libloc <lib_jar_loc >|< directory_containing_jar_files > 
     if(vArgument.contains("-libloc")){
       
       int libIndex = vArgument.indexOf("-libloc");

       // As with -destination, this is false only when -libloc is the last argument, which falls
       // back to the catalog location below.
       if((nArgs-1) != (libIndex+1)){
         
         if(nArgs>(libIndex+1)){
           
           String inputLoc = (vArgument.elementAt(libIndex+1)).toString();

           // A following flag means no location was given: function mode needs none, and the other
           // modes use getCatalogLoc.
           if(inputLoc.startsWith("-")){
             if(!switchType.equals("function")){
               try {
                 libInfo.getLibJar(getCatalogLoc(),switchType);
               }
               catch (OiscuTextException e) {
                 System.err.println(e.getMessage());
                 if(OiscgSilentOpsGenerator.getExitOnError())
                     System.exit(1);
                 return;
               }   
             }
             else{
               System.err.println("Note : -libloc is not required for generating function information");
               System.err.println("Generating Function information ..........");
               libInfo.getLibJar(switchType);
             }
           }
           else{
             
             f = new File(inputLoc);
            
             // A path ending in "jar" or an existing directory is accepted as the library source;
             // anything else stops the run.
             if(inputLoc.endsWith("jar") || f.isDirectory()){
              
               try {
                libInfo.getLibJar(inputLoc,switchType);
               }
              catch (OiscuTextException e) {
                System.err.println(e.getMessage());
                if(OiscgSilentOpsGenerator.getExitOnError())
                    System.exit(1);
                return;
              }
             }
             else{
              System.err.println(inputLoc + " Invalid file specified");
              if(OiscgSilentOpsGenerator.getExitOnError())
                  System.exit(1);
              return;
             }
           }
           try {
            
            // Output is generated only after the library source has been loaded through getLibJar.
            libInfo.generateLibInfo();
          }
          catch (OiscuTextException e) {
            System.err.println(e.getMessage());
            if(OiscgSilentOpsGenerator.getExitOnError())
                System.exit(1);
            return;
          }
        }
       }
       else {
         if(!switchType.equalsIgnoreCase("function")){
           try {
            libInfo.getLibJar(getCatalogLoc(),switchType);
           
          
            libInfo.generateLibInfo();
          }
          catch (OiscuTextException e) {
            System.err.println(e.getMessage());
            if(OiscgSilentOpsGenerator.getExitOnError())
                System.exit(1);
            return;
          }
         }
         else{
           System.err.println("Note : -libloc is not required for generating function information");
           System.err.println("Generating Function information ..........");
           libInfo.getLibJar(switchType);
           try{
           libInfo.generateLibInfo();
           }
           catch (OiscuTextException e) {
            System.err.println(e.getMessage());
            if(OiscgSilentOpsGenerator.getExitOnError())
                System.exit(1);
            return;
            }
       }
    }
       
  }
  else{
    // Without -libloc, non-function modes read from the catalog location and function mode loads
    // without a location.
    if(!switchType.equalsIgnoreCase("function")){
      try {
       
       libInfo.getLibJar(getCatalogLoc(),switchType);
       libInfo.generateLibInfo();
      }
     catch (OiscuTextException e) {
       System.err.println(e.getMessage());
       if(OiscgSilentOpsGenerator.getExitOnError())
           System.exit(1);
           return;
          } 
         }
         else{
           System.out.println("Note : -libloc is not required for generating function information");
           System.out.println("Generating Function information ..........");
           libInfo.getLibJar(switchType);
           try{
             libInfo.generateLibInfo();
           }
           catch (OiscuTextException e) {
            System.err.println(e.getMessage());
            if(OiscgSilentOpsGenerator.getExitOnError())
                System.exit(1);
            return;
            }
        }
       
      }
    

       // The library-info path ends here, with status 0 when exiting is enabled; stop() is not
       // called on this path.
       if(!OiscgSilentOpsGenerator.getExitOnError())
          return;
       System.exit(0);
    }
    
    //If it is for translation staging
    else if(args[0].equalsIgnoreCase("-translations")){
      // The translations mode needs at least a spec file name and a staging area.
      if((args == null) || (args.length<3)){
        System.err.println("Usage for generating a specifications file for staging translations :");
        System.err.println("ospGenSilentSpec -translations <spec file name> <staging_area> [translations_directory] [-languages {<lang1>,<lang2>,....<langN>}]");
         if(OiscgSilentOpsGenerator.getExitOnError())
                System.exit(1);
            return;
      }

      OiscqMesgStgFileGenerator oSpec = null;
      
      try {
        // A spec name that is blank, a single quote or two single quotes is rejected.
        if((args[1].trim().length() == 0) || (args[1].equals("'")) || (args[1].equals("''"))){
          OiscuDebug.print("Error : Invalid specification filename");
          if(OiscgSilentOpsGenerator.getExitOnError())
                System.exit(1);
            return;
        }
        String strSpecFileName = null;
        String strStgArea =null;
        String strTransArea = null;
        String strLangSwitch = null;
        String strLangList = null;
        strSpecFileName = args[1];
        strStgArea = args[2];

        if(args.length<3){
          System.err.println("Usage for generating a specifications file for staging translations :");
            System.err.println("ospGenSilentSpec -translations <spec file name> <staging_area> [translations_directory] [-languages {<lang1>,<lang2>,....<langN>}]");
            if(OiscgSilentOpsGenerator.getExitOnError())
                System.exit(1);
            return;
        }
      else if(args.length == 4){
         if(args[3].equalsIgnoreCase("-languages")){
           System.err.println("Error in command line:No language is specified for the spec file.");
           if(OiscgSilentOpsGenerator.getExitOnError())
               System.exit(1);
           return;
         }
         if(args[3].startsWith("-languages")){
           System.err.println("Usage for generating a specifications file for staging translations :");
           System.err.println("ospGenSilentSpec -translations <spec file name> <staging_area> [translations_directory] [-languages {<lang1>,<lang2>,....<langN>}]");
            if(OiscgSilentOpsGenerator.getExitOnError())
                System.exit(1);
            return;
         }
          else
           strTransArea = args[3].trim();
      }
      else if(args.length>4){
        // With five arguments, a trailing -languages likewise has no languages after it.
        if(args.length == 5){
         if(args[4].equalsIgnoreCase("-languages")){
           System.err.println("Error in command line:No language is specified for the spec file.");
           if(OiscgSilentOpsGenerator.getExitOnError())
               System.exit(1);
           return;
         }
        }
        // -languages may sit at position 3 (no translations directory) or position 4. The
        // following arguments are trimmed and joined without separators, so "-languages {en, fr}"
        // split into "{en," and "fr}" gives "{en,fr}".
        if(args[3].equalsIgnoreCase("-languages")){
          strLangSwitch = args[3].trim();
          for(int i=4;i<args.length;i++)
            strLangList = (strLangList == null ? "" : strLangList)+(args[i].trim());
        }
        else if(args[4].equalsIgnoreCase("-languages")){
          strTransArea = args[3].trim();
          strLangSwitch = args[4].trim();
          for(int i = 5;i<args.length;i++)
           strLangList = (strLangList == null ? "" : strLangList)+(args[i].trim());
        }
        else{
          System.err.println("Usage for generating a specifications file for staging translations :");
           System.err.println("ospGenSilentSpec -translations <spec file name> <staging_area> [translations_directory] [-languages {<lang1>,<lang2>,....<langN>}]");
           if(OiscgSilentOpsGenerator.getExitOnError())
               System.exit(1);
           return;
          }
        }
        else{
        // Only exactly three arguments remain valid here: spec file and staging area, with no
        // translations directory or languages.
        if(args.length != 3){
            System.err.println("Usage for generating a specifications file for staging translations :");
            System.err.println("ospGenSilentSpec -translations <spec file name> <staging_area> [translations_directory] [-languages {<lang1>,<lang2>,....<langN>}]");
            if(OiscgSilentOpsGenerator.getExitOnError())
                System.exit(1);
            return;
         }
       }
       oSpec = new OiscqMesgStgFileGenerator(strSpecFileName, strStgArea, strTransArea, strLangSwitch, strLangList);
      }
      catch (OiscuTextException e) {
        e.getMessage();
        OiscuDebug.print("Error:"+e.getMessage());
        OiscuDebug.print(".....Exiting");
        if(OiscgSilentOpsGenerator.getExitOnError())
            System.exit(1);
            return;
      }
      
      // oSpec is always set here, because every failure above returns or exits first.
      oSpec.run();

      stop();


      if(!OiscgSilentOpsGenerator.getExitOnError())
        return;
      System.exit(0);

    }
      else if(args[0].startsWith("-")){
        System.err.println("Usage for generating a silent mode specifications file for verifying/staging :");
      System.err.println("ospGenSilentSpec <specification_filename> <directory_with_open_cmps | stage_directory_of_imported_cmps > [<stage_directory>]\n");
      System.err.println("Usage for generating a specifications file for staging translations :");
        System.err.println("ospGenSilentSpec -translations <spec file name> <staging_area> [translations_directory] [-languages {<lang1>,<lang2>,....<langN>}]\n");
        System.err.println("Usage for generating library information :");
        System.err.println("ospGenSilentSpec -libinfo  [-libloc <lib_jar_loc>|<directory_containing_jar_files>] [-action|dialog|query|function] -destination <destination_file_loc>");
       if(OiscgSilentOpsGenerator.getExitOnError())
            System.exit(1);
            return;
    }
    if(args == null || args.length < 2)
    {
      System.err.println("Usage for generating a silent mode specifications file for verifying/staging :");
      System.err.println("ospGenSilentSpec <specification_filename> <directory_with_open_cmps | stage_directory_of_imported_cmps > [<stage_directory>]");
      if(OiscgSilentOpsGenerator.getExitOnError())
            System.exit(1);
            return;
    }

    try {
      // Default mode: validate the paths, collect, write and then release the manager. Only the
      // three listed exception types are caught and logged, and stop() is skipped when one of them
      // occurs; other exceptions leave main.
      OiscgSilentOpsGenerator oGenerator = new OiscgSilentOpsGenerator(args);
      oGenerator.start();
      stop();
    }
    catch(OiscuTextException e) {
      OiscuDebug.log(e);
    }
    catch(FileNotFoundException e) {
      OiscuDebug.log(e);
    }
    catch(StreamCorruptedException e) {
      OiscuDebug.log(e);
    }
  } /* main */



    /**
     * main reads this at each failure point and at the end of the library-info and translations
     * modes.
     */
    public static boolean getExitOnError()
    {
        return s_bExitOnError;
    }
    
    /**
     * ExitOnError is set to true by default
     * If this method is called with false implies user wants to handle the error
     * therefore it is user's responsibility to exit the calling process properly
     * For false value of ExitOnError,VM will not exit instead it will return control
     * to caller or return back from main 
     * 
     * @param bNewStatus Desired ExitOnError status
     */
    public static void setExitOnError(boolean bNewStatus)
    {
        // The flag is static, so the new value applies to every later main call in the same JVM.
        s_bExitOnError = bNewStatus;
    }
}
