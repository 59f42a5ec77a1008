/*
 * Stages installable components into a stage location, driven by a properties file that is parsed
 * once for each platform group and locale group. The static run method creates a fresh singleton
 * for each pass and calls its setup methods in a fixed order: reset, parse, fetch the packager
 * helper, read options and components, then create. The create step opens components, hands verify
 * and stage work to the component manager, and blocks until stageStatusChanged reports the end.
 * Optional post-stage operations then rewrite the stage area. The complete shiphome builder also
 * generates installer parameter files, runs ant targets and writes a size file, and every outcome
 * is folded into one boolean.
 */
package com.oracle.cie.osp.stager.impl;

import com.oracle.cie.common.util.JdkHelper;
import com.oracle.cie.common.util.RuntimeExec;
import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.SourceAccess;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.di.DistributionInfo;
import com.oracle.cie.gdr.packaging.DistributionPackager;
import com.oracle.cie.gdr.packaging.Packager;
import com.oracle.cie.gdr.utils.OraparamException;
import com.oracle.cie.nextgen.common.DirectoryVerifier;
import com.oracle.cie.osp.OspPaths;
import com.oracle.cie.osp.StagerType;
import com.oracle.cie.osp.Variables;
import com.oracle.cie.osp.generator.OraparamGenerator;
import com.oracle.cie.osp.stager.NextGenStager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiLibInvEntry;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiReleaseLevels;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInvLoader;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiii.OiiiTargetAreaControl;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilLibElemTable;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiis.OiisInstVer;
import oracle.sysman.oii.oiis.OiisLibraryLoader;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.oii.oiiz.OiizCallback;
import oracle.sysman.oii.oiiz.OiizStageVerifier;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscg.OiscgIStageStatusListener;
import oracle.sysman.ois.oisc.oiscg.OiscgNextGenHelper;
import oracle.sysman.ois.oisc.oiscg.OiscgReadBack;
import oracle.sysman.ois.oisc.oiscg.OiscgStageStatusEvent;
import oracle.sysman.ois.oisc.oiscg.OiscgStagerOps;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmComponentManager;
import oracle.sysman.ois.oisc.oiscq.OiscqCompProperties;
import oracle.sysman.ois.oisc.oiscq.OiscqHashEntry;
import oracle.sysman.ois.oisc.oiscq.OiscqHashKey;
import oracle.sysman.ois.oisc.oiscq.OiscqLibImport;
import oracle.sysman.ois.oisc.oiscq.OiscqNextGenCompProperties;
import oracle.sysman.ois.oisc.oiscq.OiscqSilentOpsNextGenParser;
import oracle.sysman.ois.oisc.oiscq.TokenMgrError;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifierManager;
import oracle.sysman.ois.oisc.oiscs.OiscsIncrStageOptHolder;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsLanguage;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscs.OiscsPostStageOptHolder;
import oracle.sysman.ois.oisc.oiscs.OiscsVersion;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuProgressMessagesFile;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisc.oiscx.OiscxTextManager;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

public class NextGenStagerImpl implements NextGenStager, OiscgIStageStatusListener {
  private static final Logger _logger = Logger.getLogger(NextGenStagerImpl.class.getName());
  public static final String LS = System.getProperty("line.separator");
  public static final String FS = File.separator;
  /**
   * Property key that is only detected so a warning can be printed; its value is never used for
   * the log location.
   */
  public static final String OSP_LOG_DIR = "OSP_LOG_DIR";
  /**
   * Ant target name passed to doExecAnt after the post-stage steps succeed.
   */
  private static final String COPY_SHIPHOME_LAUNCHER = "copy-shiphome-launcher";
  /**
   * Ant target name run last by the complete shiphome builder, after the size file is written.
   */
  private static final String PACKAGE_SHIPHOME_SFX = "package-shiphome-sfx";
  /**
   * Non-null only while a run pass is executing; run sets it at the start of each pass and clears
   * it at the end, or when the pass throws.
   */
  private static NextGenStagerImpl singleton = null;

  private NextGenStagerImpl() {
  }

  /**
   * Only valid during a pass of run, because the singleton is null before the first pass and
   * between passes, and this method throws in those cases.
   */
  public static NextGenStager getNextGenStager() {
    if (singleton == null) {
      throw new IllegalStateException("Calling getNextGenStager() too early. This can happen when you have a " +
                                          "static initializer or static variable pointing " +
                                          "to NextGenStagerImpl.getNextGenStager() and " +
                                          "your class is getting loaded prior to NextGenStagerImpl.run() " +
                                          "being invoked.");
    }

    return singleton;
  }

  /**
   * Maps the flag to a stager type: true selects CompStager, false selects ShiphomeStager.
   */
  public static boolean run(String filePath, String installDir, boolean isCompArchiveStage) throws Exception {
    return run(filePath, installDir, isCompArchiveStage ? StagerType.CompStager : StagerType.ShiphomeStager);
  }

  /**
   * Runs one staging pass for each platform group and each locale group in the properties file. A
   * pass that throws skips the remaining passes. The result is true only if every pass succeeded.
   */
  public static boolean run(String filePath, String installDir, StagerType stagerType) throws Exception {
    // Called once per call to run, not once per pass, so every platform and locale pass of this
    // call shares the same path state.
    OspPaths.reset();

    String platforms = null;
    String locales = null;
    // The properties file is optional here: a blank path or a missing file leaves PLATFORMS and
    // LOCALES null so the defaults below apply, while the same path is still handed to the parser
    // on each pass.
    if (!StringUtil.isNullOrEmpty(filePath, true)) {
      File propFile = new File(filePath);
      if (propFile.exists()) {
        InputStream is = null;
        try {
            Properties ps = new Properties();
            is = new FileInputStream(propFile);
            ps.load(is);
            // OSP_LOG_DIR is only recognised so a message can point the user to -logPath instead;
            // it has no other effect.
            String ospLogDir = ps.getProperty(OSP_LOG_DIR);
            if (!StringUtil.isNullOrEmpty(ospLogDir)) {
              OiiolTextLogger.writeToLogAndConsole("OSP_LOG_DIR is no longer supported.  Use " +
                                                           "-logPath <directory> instead.");
            }
            platforms = ps.getProperty("PLATFORMS");
            locales = ps.getProperty("LOCALES");
        } catch (IOException io) {
          // A read failure is reported as a parse exception; the stream is closed in the finally
          // block and a failure to close is ignored.
          throw new OiscuParseException(io);
        }finally {
          if (is != null) {
            try {
              is.close();
            } 
            catch (IOException e){}
          }
        }
      }
    }
    String[] platformsArray;
    // Commas separate passes and colons separate entries within one pass; for example
    // PLATFORMS=a:b,c gives two passes, one with "a,b" and one with "c", after the colon
    // replacement below.
    if (platforms != null && !StringUtil.isNullOrEmpty(platforms, true)) {
      platformsArray = platforms.split(",");
    } else {
      // With no PLATFORMS value there is exactly one platform pass, and its group is the literal
      // ALL_PLATFORMS, which doGen and the multi-CD step also receive through _platform.
      platformsArray = new String[] {"ALL_PLATFORMS"};
    }
    String[] localesArray;
    if (locales != null && !StringUtil.isNullOrEmpty(locales, true)) {
      localesArray = locales.split(",");
    } else {
      localesArray = new String[] {OiixLanguage.ALL_LANGS};
    }
    
    // Results are ANDed across passes, so one pass returning false makes the whole call false
    // without stopping later passes; only a throw stops the loop.
    boolean retVal = true;
    //Staging multiple platforms is under the covers done 1 at a time.
    for (String plat : platformsArray) {
      // Colons become commas here because commas were already used as the pass separator when the
      // list was split.
      plat = plat.replaceAll(":",",");
      for (String locs : localesArray) {
        locs = locs.replaceAll(":",",");
        // The class lock makes creating the singleton atomic, so a concurrent or nested run throws
        // instead of sharing the instance of a pass in progress.
        synchronized (NextGenStagerImpl.class) {
          if (singleton == null) {
            singleton = new NextGenStagerImpl();
          } else {
            throw new IllegalStateException("Stager Run is currently executing." +
                                                "Only 1 NextGenStagerImpl run invocation allowed");
          }
        }

        try {
          // The order matters: the parser must exist before getHelperClass and init read from it,
          // and _stagerType, _platform and _propsPath must be set before create, because
          // startOperation and the ant calls read them.
          singleton.clean();
          singleton.createNextGenPropertiesParser(filePath, installDir, plat, locs, stagerType);
          singleton._stagerType = stagerType;
          singleton._platform = plat;
          singleton._propsPath = filePath;
          singleton.getHelperClass();
          singleton.init();
          retVal &= singleton.create();
          if (stagerType.equals(StagerType.CompleteShiphomeBuilder)){
            // The shiphome location is reported as the parent directory of the stage location.
            OiiolTextLogger.writeToLogAndConsole("Shiphome location: " + 
              (new File(singleton.parser.getStageLocation()).getParent()));
          }
        } catch (Throwable th) {
          // Any failure, including an Error, is logged and shown on the console. The singleton is
          // cleared so a later run can start, and the failure is rethrown, which skips the
          // remaining passes.
          OiiolTextLogger.appendException(th);
          OiiolTextLogger.writeMessageToConsole(th.getMessage());
          singleton = null;
          throw new Exception(th);
        }
        // Clearing the singleton means each pass starts from a new instance with default field
        // values, so nothing from one platform or locale pass carries into the next.
        singleton = null;
      }
    }
    return retVal;
  }

  /**
   * The parser built for the current pass; nearly every option, component table and post-stage
   * table is read from it.
   */
  private OiscqSilentOpsNextGenParser parser = null;
  private String _propsPath = null;
  private String _installDir = null;
  private OiscgNextGenHelper nextgenUtils = null;
  private StagerType _stagerType;
  private String _platform;
  /**
   * Components to process, keyed by component key; either the parser's whole table or the subset
   * named in cmdComponents.
   */
  private Hashtable<String, OiscqCompProperties> m_oComponents = null;
  /**
   * Error state set only by processErrorMessages and read by create; a null error string means
   * nothing extra is logged.
   */
  private boolean m_bErr = false;
  private String m_oErrString = null;
  private boolean m_bErrResourceRequired = false;
  private OiscuProgressMessagesFile mesgFile = null;
  /**
   * Keys in the order openComponents opens them, which also fixes the order of the per-index stage
   * and verify vectors.
   */
  private Vector<String> orderedComps = null;
  /**
   * When non-empty, restricts the components to these keys, in this set's iteration order.
   */
  private Set<String>    cmdComponents = new HashSet<String>();
  /**
   * Stage location override; consumed and reset to null by initStageLocation, and an empty value
   * leaves the location unchanged.
   */
  private String cmd_strStgLoc = null;
  private OiiiStageInvLoader _stageInvLoader;
  private String m_sStageLocation = null;
  private OiscmComponentManager m_oComponentManager;
  private boolean m_bIgnoreBuglistCheck = false;
  private boolean m_bTrans = true;
  private boolean m_bCommandOveriding = false;
  private boolean m_bImportLibraries = false;
  private OiscsPostStageOptHolder m_oPostStageAttribs;
  private boolean m_bVerify = false;
  private boolean m_bStage = false;
  private boolean m_bVerifyOnly = false;
  /**
   * Optional platform override; when null the parser's platforms to stage are used.
   */
  private OiscuUniqueVector m_PlatformsToStage = null;
  private boolean m_bTreatWarningsAsErrors = false;
  private OiscuUniqueVector m_oPlatformsToStage = null;
  /**
   * Integer platform IDs derived from m_oPlatformsToStage. They are used to validate opened
   * components and are passed to the component manager, and they stay null when there are no
   * components.
   */
  private int[] m_aiPlats = null;
  private int m_iStageArchiveOption = 0;
  private int m_iBuildNumber = 0;
  private OiscgReadBack m_oReadBack = null;
  /**
   * The next four fields hold parallel data: for each staged or verified component, element i of
   * the options vector belongs to element i of the matching component vector.
   */
  private Vector<OiscsIncrStageOptHolder> m_vIncrStageAttribs = null;
  private Vector<OiscsIncrStageOptHolder> m_vIncrVerifyAttribs = null;
  private OiscsIncrStageOptHolder m_oCommonIncrVerifyAttribs;
  private OiscsIncrStageOptHolder m_oCommonIncrStageAttribs;
  private OiscuUniqueVector m_oComponentsForVerify = null;
  private OiscuUniqueVector m_oComponentsForStage = null;
  private OiscuUniqueVector m_oFailedComps = null;
  private boolean m_bFullVerify = false;
  private boolean m_bFullStage = false;
  /**
   * Components that opened and validated, keyed by component key; used by saveInstallUnits and
   * then discarded.
   */
  private Hashtable<String, OiscsInstallUnit> m_oValidCompsTable = null;
  private Vector<OiscqCompProperties> m_vCompEntriesForVerify = new Vector<OiscqCompProperties>(2, 2);
  private Vector<OiscqCompProperties> m_vCompEntriesForStage = new Vector<OiscqCompProperties>(2, 2);
  private OiscuUniqueVector m_oImportLibsTable = null;
  /**
   * One BitSet per component key; bit 0 is set when the component could not be opened, and create
   * and generateReport both check that bit.
   */
  private Hashtable<String, BitSet> m_oCompStatusTable = null;
  /**
   * These three flags are written by stageStatusChanged and polled under the object monitor in
   * verifyAndStageComponents.
   */
  private boolean m_bComponentVerifyOver = false;
  private boolean m_bComponentStageOver = false;
  private boolean _verifyStageAborted = false;
  private Vector<OiscqCompProperties> m_vTableArrangeOrder = null;
  /**
   * Tallies added from the verify-over and stage-over events; generateReport prints them and
   * create fails the run when either error count is above zero.
   */
  private int m_nVerifySuccessComps = 0;
  private int m_nVerifyErrorComps = 0;
  private int m_nStageSuccessComps = 0;
  private int m_nStageErrorComps = 0;

  /**
   * Turns on debug and next-gen mode, then times the parse of the properties file between
   * SILENT_PARSE_SPEC markers. A parse failure throws out of getParser, so the rest of this method
   * runs only after a successful parse.
   */
  private void createNextGenPropertiesParser(String filePath, String installDir, String platforms, String locales, StagerType stagerType) throws Exception {
    OiscuDebug.initialize();
    OiixNextGenUtil.setNextGen();
    if (initProgressListener() == false) {
      return;
    }
    logStart(OiscuTimeLogger.SILENT_PARSE_SPEC);

    parser = getParser(filePath, installDir, platforms, locales, stagerType);

    OiscuDebug.print("Finished parsing...");
    logEnd(OiscuTimeLogger.SILENT_PARSE_SPEC);

    if (parser == null) {
      return;
    }
    // The end of SILENT_OPERATIONS is logged and the time log printed here, right after parsing,
    // before any staging work.
    logEnd(OiscuTimeLogger.SILENT_OPERATIONS);
    OiscuTimeLogger.getTimeLogger().printTimeLog();
    OiscuDebug.log("Exiting...");
  }

  private void getHelperClass() {
    // Must run after the parser is set; the helper is handed to the component manager in
    // verifyAndStageComponents.
    nextgenUtils = parser.getPackager();
  }

  /**
   * Reads the parser's options in dependency order: misc flags, then the stage location (which can
   * throw when staging is requested into an invalid directory), then the message file, then the
   * components. Without components, only the error messages are set up, so initValues never runs
   * and platform and archive values stay at their defaults.
   */
  private void init() throws OiscuTextException {
    initMISC();
    initStageLocation();
    setupOutputFiles();
    initComponents();
    if (m_oComponents == null || m_oComponents.isEmpty()) {
      processErrorMessages();
    } else {
      initValues();
    }
  }

  /**
   * Runs the pass and reduces everything to one boolean. A flagged init error logs its message and
   * cleans up, and otherwise startOperation runs, followed by stopOperation, whose failure is
   * ignored. The result is then forced to false when any component still has its open-failure bit
   * set, when the run was aborted, or when either error tally is above zero. An exception anywhere
   * is logged and gives false.
   */
  private boolean create() {
    boolean retVal = true;
    try {
      m_bStage = parser.isStage();
      if (this.getError() == true) {
        String errStr = this.getErrorString();
        if (errStr != null) {
          if (this.getIfErrResourceRequired() == false) {
            OiscuHelper.logError(errStr, 0);
          } else {
            // When the flag says a resource is required, the stored string is a message key that
            // is looked up; otherwise it is logged as is.
            OiscuHelper.logError(OisrbResourceLoader.getString(errStr), 0);
          }
        }
        cleanup();
        retVal = false;
      } else {
        retVal = startOperation();
        try {
          stopOperation();
        } catch (OiscuTextException e) {
        }
      }
    } catch (Exception e) {
      OiscuHelper.logError(OisrbResourceLoader.getString("S_EXEC_EXCEPTION"), 0);
      OiiolTextLogger.appendException(e);
      retVal = false;
    }
    // Bit 0 of a component's status is set by setStatusFailed when openComponents could not build
    // the component.
    if (retVal == true && m_oCompStatusTable != null && (!m_oCompStatusTable.isEmpty())) {
      for (String key : m_oCompStatusTable.keySet()) {
        BitSet oStatus = m_oCompStatusTable.get(key);
        if (oStatus.get(0)) {
          OiscuHelper.logError("The comp status table still contained open components: " + key, 0);
          retVal = false;
        }
      }
    }
    // Because && binds tighter than ||, an abort or verify errors fail the pass on their own, and
    // stage errors matter only when the result was still true, which gives the same final value.
    if (retVal && m_nStageErrorComps > 0 || _verifyStageAborted || m_nVerifyErrorComps > 0) {
      retVal = false;
    }
    return retVal;
  }

  /**
   * Builds the parser from the properties file and install directory, with null paths passed as
   * null Files. Tracing follows the debug flag, and Input performs the parse. Both kinds of
   * failure are logged and rethrown as OiscuParseException, so this never returns an unparsed
   * parser.
   */
  private OiscqSilentOpsNextGenParser getParser(String filePath, String installDir, String platforms, String locales, StagerType stagerType) 
      throws OiscuParseException {
    OiscuDebug.log("Silent Properties File  : " + filePath);
    OiscuDebug.log("Install Dir  : " + installDir);
    OiscuDebug.log("Stager Type : " + stagerType);
    OiscuDebug.log("Platforms : " + platforms);
    OiscuDebug.log("Locales : " + locales);
    OiscuDebug.print("Begin NextGen parsing...");
    File propFile = filePath != null ? new File(filePath) : null;
    File installFile = installDir != null ? new File(installDir) : null;
    OiscqSilentOpsNextGenParser parser = new OiscqSilentOpsNextGenParser(propFile, installFile, platforms, locales,
                                                                         stagerType);

    if (OiscuDebug.s_debug) {
      parser.enable_tracing();
    } else {
      parser.disable_tracing();
    }
    try {
      parser.Input();
    } catch (OiscuParseException e) {
      String sMesg = e.getMessage();
      if (sMesg != null) {
        OiscuHelper.logError(OisrbResourceLoader.getString("S_PARSE_EXCEPTION") + e.getMessage(),
                             0);
        if (((sMesg.indexOf("line")) != -1) && ((sMesg.indexOf(",") != -1)) &&
            ((sMesg.indexOf("line")) < (sMesg.indexOf(",")))) {
          String strErr = sMesg.substring(sMesg.indexOf("line"), sMesg.indexOf(","));
          String sMsg = getMessage("S_UNRECOG_TOKEN", strErr);
          OiscuHelper.logError(sMsg, 0);
        }
      } else {
        OiscuHelper.logError(OisrbResourceLoader.getString("S_PARSER_ERROR"), 0);
      }
      throw e;
    } catch (TokenMgrError e) {
      OiscuHelper.logError(e.getMessage(), 0);
      OiscuHelper.logError(OisrbResourceLoader.getString("S_PARSER_ERROR"), 0);
      throw new OiscuParseException(e.getMessage());
    }
    return parser;
  }

  public boolean getError() {
    return m_bErr;
  }

  public String getErrorString() {
    return m_oErrString;
  }

  public boolean getIfErrResourceRequired() {
    return m_bErrResourceRequired;
  }

  /**
   * Obtains the component manager that later runs verify and stage, with a null listener; it
   * always reports success.
   */
  private boolean initProgressListener() throws Exception {
    OiscuProgressMessagesFile tempListener = null;
    m_oComponentManager = OiscmComponentManager.getComponentManager(tempListener);

    return true;
  }

  private void logStart(Integer key) {
    OiscuTimeLogger.getTimeLogger().logTime(key, OiscuTimeLogger.START);
  }

  private void logEnd(Integer key) {
    OiscuTimeLogger.getTimeLogger().logTime(key, OiscuTimeLogger.STOP);
  }

  private void initMISC() {
    // The parser flag means "ignore the bug list", so the verifier receives its inverse.
    m_bIgnoreBuglistCheck = parser.getBuglistCheck();
    OiizStageVerifier.setBugListXMLCheck(!m_bIgnoreBuglistCheck);
    // Translation generation defaults to on unless the properties file specifies it.
    if (parser.isTransSpecified()) {
      m_bTrans = parser.genTrans();
    } else {
      m_bTrans = true;
    }
  }

  /**
   * Decides the stage location and post-stage options. A non-empty override wins over the parser's
   * location. Only when staging or a post-stage operation is requested must the directory pass
   * validation, and otherwise this throws. A stage directory in a different format only produces a
   * logged error at level 1, and processing continues.
   */
  private void initStageLocation() throws OiscuTextException {
    if (cmd_strStgLoc != null) {
      if (cmd_strStgLoc.length() > 0) {
        m_sStageLocation = cmd_strStgLoc;
      }
      cmd_strStgLoc = null;
    } else {
      m_sStageLocation = parser.getStageLocation();
    }
    if (!m_bCommandOveriding) {
      m_oPostStageAttribs = parser.getPostStageAttribs();
    } else {
      // When a command override is active, the post-stage options start empty instead of coming
      // from the properties file.
      m_oPostStageAttribs = new OiscsPostStageOptHolder();
    }
    if (parser.isStage() || isPostStageEnabled()) {
      if (!OiscgStagerOps.validateStageDirectory(m_sStageLocation)) {
        throw new OiscuTextException("S_SILENT_MISSING_STAGE_LOCATION");
      }
    }
    if (!OiscuHelper.canStageIntoDir(m_sStageLocation)) {
      OiscuHelper.logError(OisrbResourceLoader.getString("S_STAGE_DIFF_FORMAT"),
                           1);
    }
  }

  private void setupOutputFiles() {
    try {
      // Failure only logs an error, leaving mesgFile null; display creates a fallback file the
      // first time it is called.
      mesgFile = new OiscuProgressMessagesFile((String)null);
    } catch (Exception e) {
      OiscuHelper.logError("new OiscuProgressMessagesFile(null) failed", 0);
    }
  }

  /**
   * Without requested keys the parser's own table and ordered vector are used as they are, by
   * reference. With requested keys, each known key is copied in, and an unknown key is logged at
   * level 1 and skipped.
   */
  private void initComponents() {
    m_oComponents = new Hashtable<String, OiscqCompProperties>();
    orderedComps = new Vector<String>();
    Hashtable<String, OiscqCompProperties> comps = parser.getComponents();
    if (cmdComponents.isEmpty()) {
      m_oComponents = comps;
      orderedComps = parser.getOrderedComponentsVector();
    } else {
      for (String key : cmdComponents) {
        OiscqCompProperties comp = comps.get(key);
        if (comp != null) {
          m_oComponents.put(key, comp);
          orderedComps.addElement(key);
        } else {
          String sMsg = getMessage("S_INVALID_COMP_KEY", key);
          OiscuHelper.logError(sMsg, 1);
        }
      }
    }
  }

  /**
   * Creates the stage inventory loader once per instance and returns the same loader afterwards.
   * On first creation, every library of the three library types in that inventory that the catalog
   * lacks is added to it.
   */
  private OiiiStageInvLoader getStageInvLoader()
    throws IOException, ClassNotFoundException, OiscuTextException {
    if (_stageInvLoader == null) {
      final SourceAccess sourceAccess = parser.getPackager().getPackager();
      _stageInvLoader =
          new OiiiStageInvLoader(m_sStageLocation, null, null, sourceAccess);
      OiscfCatalog libCatalog = OiscfCatalog.getCatalog();
      for (int i = 0; i < 3; i++) {
        Vector<OiiiLibInvEntry> libs =
          _stageInvLoader.getStageInventory().getAllLibsVect(i);
        for (Object o : libs) {
          OiiiLibInvEntry lib = (OiiiLibInvEntry)o;
          if (!libCatalog.containsLib(lib.getLibraryID())) {
            String stageLoc = lib.getStageLocation();
            // A library without its own stage location is taken to be under the current stage
            // location; for example "/stage" and "lib/a.jar" give "/stage/lib/a.jar".
            if (stageLoc == null) {
              stageLoc = m_sStageLocation;
            }
            libCatalog.addItem(i, stageLoc + "/" + lib.getLocation());
          }
        }
      }
    }

    return _stageInvLoader;
  }

  /**
   * Runs only when there are no components to process and explains why. The pass is marked as
   * failed only when there is neither a library import nor an enabled post-stage operation. The
   * error string is left null, so create logs nothing further and just returns false.
   */
  private void processErrorMessages() {
    boolean bPostStageOps = false;
    displayKey("S_EMPTY_COMP_TO_PROCESS");
    if (m_sStageLocation != null) {
      if (isPostStageEnabled()) {
        bPostStageOps = true;
      } else {
        displayKey("S_NO_POST_STAGE");
        displayKey("S_SPECIFY_POST_STAGE");
      }
    }
    if (m_bImportLibraries == false) {
      displayKey("S_NO_LIB_TO_IMPORT");
    }
    if (bPostStageOps == false) {
      if (m_oPostStageAttribs == null) {
        displayKey("S_NO_POST_STAGE_ATTRIB");
      }
      if (m_oPostStageAttribs != null && m_sStageLocation == null) {
        displayKey("S_NO_STAGE_LOC_FOR_POST_STAGE");
      }
    }
    if (m_bImportLibraries == false && bPostStageOps == false) {
      m_bErr = true;
      m_oErrString = null;
      m_bErrResourceRequired = false;
    }
  }

  /**
   * Reads the remaining per-run options from the parser. When verify and stage are both requested,
   * a warning is logged and every post-stage option is turned off. The platform list is converted
   * to the integer array that the validation and staging calls use.
   */
  private void initValues() {
    if (m_bVerify && m_bStage) {
      OiscuHelper.logError(OisrbResourceLoader.getString("S_IGNORE_ACTION"),
                           1);
      m_oPostStageAttribs.unsetAll();
    }
    m_bVerifyOnly = parser.getVerififyOnly();
    OiscuDebug.log("Verify only = " + m_bVerifyOnly);
    m_bTreatWarningsAsErrors = parser.getIfTreatWarningsAsErrors();
    OiscuDebug.log("Treat warnings as errors = " + m_bTreatWarningsAsErrors);
    OiscuDebug.log("Stage Location =  " + m_sStageLocation);
    if (m_PlatformsToStage == null) {
      // m_oPlatformsToStage takes the override when one is set and the parser's list otherwise.
      m_oPlatformsToStage = parser.getPlatformsToStage();
    } else {
      m_oPlatformsToStage = m_PlatformsToStage;
    }
    OiscuDebug.log("Platforms to stage = " + m_oPlatformsToStage);
    m_aiPlats = OiscuHelper.VectortoInt(m_oPlatformsToStage);
    m_iStageArchiveOption = parser.getStageArchiveOption();
    OiscuDebug.log("Archive option = " + m_iStageArchiveOption);
    m_iBuildNumber = parser.getBuildNumber();
    OiscuDebug.log("Global build number = " + m_iBuildNumber);
    m_oReadBack = new OiscgReadBack();
    m_vIncrStageAttribs = new Vector<OiscsIncrStageOptHolder>(2, 2);
    m_vIncrVerifyAttribs = new Vector<OiscsIncrStageOptHolder>(2, 2);
    m_oCommonIncrStageAttribs = parser.getCommonIncrStageAttribs();
    m_oCommonIncrVerifyAttribs = parser.getCommonIncrStageAttribs();
  }

  /**
   * Called both on the init-error path of create and from stopOperation; closing is skipped when
   * the message file was never created.
   */
  public void cleanup() {
    if (mesgFile != null) {
      mesgFile.close();
    }
  }

  /**
   * Synchronized on this instance, like verifyAndStageComponents and stageStatusChanged. For the
   * complete shiphome builder every step runs only if all earlier steps returned true. For other
   * types, PostStager skips staging, and post-stage operations run only for types that report
   * isPostStageType.
   */
  public synchronized boolean startOperation() {
    boolean retVal = true;

    /* this StagerType stages the shiphome, generates oraparam.ini and
     * shiphomeproperties.xml, copies the shiphome launcher, runs the
     * post-stage operations and finally packages the shiphome.
     */
    if (_stagerType == StagerType.CompleteShiphomeBuilder) {
      retVal = doStage();
      if (retVal) {
        retVal = doGen();
      }
      if (retVal) {
        retVal = doCopyShiphomeLauncher(_propsPath);
      }
      if (retVal) { 
        retVal = postStageOperations(mesgFile);
        mesgFile.flush();
      }
      /* Create .size file */
      if (retVal) {
        try {
          (new DirectoryVerifier(new File(parser.getStageLocation()))).save();
        } catch (IOException ioe) {
          OiiolTextLogger.appendException(ioe);
          OiscuHelper.logError("Creation of .size file failed for "+parser.getStageLocation(), 0);
          retVal = false;
        }
      }
      if (retVal) {
        retVal = doPackageShiphomeSfx(_propsPath);
      }

    } else {
      // the PostStager stages nothing
      if (_stagerType != StagerType.PostStager) {
        retVal = doStage();
      }
      if (retVal && _stagerType.isPostStageType()) {
        retVal = postStageOperations(mesgFile);
        mesgFile.flush();
      }
    }

    return retVal;
  }

  /**
   * Stages this pass's components. It creates fresh component vectors and status table, imports
   * libraries if requested, opens every component, saves changed ones, and then hands the verify
   * and stage sets to the component manager. Returns false on an import or open failure or an
   * abort; otherwise it always returns true, and per-component failures show up in the tallies and
   * status bits that create checks.
   */
  private boolean doStage() {
    m_oComponentsForVerify = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit");
    m_oComponentsForStage = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit");
    m_oFailedComps = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit");
    initStatusTable();
    if (m_bImportLibraries) {
      try {
        display("importing Libraries...");
        importLibraries(mesgFile);
      } catch (OiscuTextException e) {
        OiscuHelper.logError(e.getMessage(), 0);
        OiscuHelper.logError(OisrbResourceLoader.getString("S_PARSER_ERR"),
                             0);
        return false;
      }
    }
    try {
      display("opening components...");
      // Both full flags start true and openComponents clears one whenever an entry asks for an
      // incremental stage or verify.
      m_bFullStage = m_bFullVerify = true;
      openComponents();
      // The verify and stage overrides are cleared after opening so later getComponent calls do
      // not force entry flags again.
      m_bVerify  = m_bStage = false;
    } catch (OiscuTextException e) {
      OiscuHelper.logError(e.getMessage(), 0);
      OiscuHelper.logError(OisrbResourceLoader.getString("S_PARSER_ERR"), 0);
      return false;
    } catch (OiscuCantModifyObjectExcpn e) {
      OiscuHelper.logError(e.getMessage(), 0);
      OiscuHelper.logError(OisrbResourceLoader.getString("S_PARSER_ERR"), 0);
      return false;
    }
    mesgFile.flush();
    saveInstallUnits();
    mesgFile.flush();
    // The valid-components table is only needed by saveInstallUnits, so it is released before the
    // long-running stage call.
    if (m_oValidCompsTable != null) {
      m_oValidCompsTable.clear();
    }
    m_oValidCompsTable = null;
    int nToVerify = 0;
    if (m_oComponentsForVerify != null) {
      nToVerify = m_oComponentsForVerify.size();
    }
    int nToStage = 0;
    if (m_oComponentsForStage != null) {
      nToStage = m_oComponentsForStage.size();
    }
    // Both lists are rebuilt here by index, which relies on element i of the component, entry and
    // option vectors describing the same component. Staged units also get their build number,
    // defaultify setting, top-level flag and clonable value here, just before staging.
    if (nToVerify > 0 || nToStage > 0) {
      OiscuUniqueVector oVerifyComps =
        new OiscuUniqueVector("oracle.sysman.ois." + "oisc.oiscs.OiscsInstallUnit");
      Vector<OiscsIncrStageOptHolder> vVerifyIncrOpts =
        new Vector<OiscsIncrStageOptHolder>(nToVerify);
      for (int i = 0; i < nToVerify; i++) {
        OiscqCompProperties oCompEntry = m_vCompEntriesForVerify.elementAt(i);
        OiscsInstallUnit oInstallUnit = (OiscsInstallUnit)m_oComponentsForVerify.elementAt(i);
        OiscsIncrStageOptHolder oVerifyIncrOpts =
          m_vIncrVerifyAttribs.elementAt(i);
        oInstallUnit.setDefaultifyFilegroups(oCompEntry.getDefaultifyFilegroups());
        try {
          oVerifyComps.addElement(oInstallUnit);
        } catch (OiscuCannotAddException e) {
        }
        vVerifyIncrOpts.addElement(oVerifyIncrOpts);
      }
      OiscuUniqueVector oStageComps =
        new OiscuUniqueVector("oracle.sysman.ois." + "oisc.oiscs.OiscsInstallUnit");
      Vector<OiscsIncrStageOptHolder> vStageIncrOpts =
        new Vector<OiscsIncrStageOptHolder>();
      for (int i = 0; i < nToStage; i++) {
        OiscsInstallUnit oInstallUnit = (OiscsInstallUnit)m_oComponentsForStage.elementAt(i);
        OiscsIncrStageOptHolder oStageIncrOpts = m_vIncrStageAttribs.elementAt(i);
        OiscqCompProperties oCompEntry = m_vCompEntriesForStage.elementAt(i);
        setBuildNumber(oInstallUnit, oCompEntry);
        oInstallUnit.setDefaultifyFilegroups(oCompEntry.getDefaultifyFilegroups());
        oInstallUnit.setTopLevel(true);
        setClonableValue(oInstallUnit, oCompEntry);
        try {
          oStageComps.addElement(oInstallUnit);
        } catch (OiscuCannotAddException e) {
        }
        vStageIncrOpts.addElement(oStageIncrOpts);
      }
      try {
        verifyAndStageComponents(oVerifyComps, vVerifyIncrOpts, oStageComps, 
          vStageIncrOpts);
      } catch (OiscmAbortException oae) {
        // On abort the report is not generated and the pass returns false.
        OiscuDebug.print(OisrbResourceLoader.getString("S_ABORT_EXCEP_STAGE"));
        return false;
      }
    }
    // Only ShiphomeStager copies makedeps; the other stager types leave the stage area without it.
    if (_stagerType == StagerType.ShiphomeStager) {
      copyMakedepsToShipthome(m_sStageLocation);
    }
    mesgFile.flush();
    // The report is given the number of components handed over for staging, not the number that
    // succeeded.
    int nStaged = nToStage;
    generateReport(mesgFile, nStaged);
    mesgFile.flush();
    return true;
  }
  
  /**
   * Copies a makedeps directory from the install directory into makedeps under the path that
   * genStageLocation gives for the destination. If the source is missing, nothing happens, and
   * copy failures are ignored.
   */
  private void copyMakedepsToShipthome(String destloc) {
    File srcFile = new File(parser.getInstallDir(), "makedeps");
    File destFile = new File(OiiiTargetAreaControl.genStageLocation(destloc), "makedeps");
    if (srcFile.exists()) {
      try {
        OiixFileOps.copyDir(srcFile, destFile, false, false, true);
      } catch (IOException ex) {
      }
    }
  }
  
  /**
   * Writes oraparam.ini and shiphomeproperties.xml into the Disk1 directory under the stage
   * location. Distribution information from a DistributionPackager is preferred; without it, the
   * distribution name, version and directory come from the parser. A generation failure is logged
   * and returns false.
   */
  private boolean doGen() {
    File disk1 = new File( parser.getStageLocation() + FS + "Disk1");
    DistributionInfo distributionInfo = null;
    OiscgNextGenHelper ngHelper = parser.getPackager();
    if (ngHelper != null){
      Packager packager = ngHelper.getPackager();
      if (packager != null && packager instanceof DistributionPackager) {
        distributionInfo = ((DistributionPackager)packager).getDistributionLoader().getDistributionInfo();
      }
    } 
    try {
      if (distributionInfo != null){
        OiscuDebug.log("doGen: disk1=" + disk1 + " name=" + distributionInfo.getName() 
                           + " version=" + distributionInfo.getVersion() 
                           + " distInfo=" + distributionInfo.getDistributionInfoFileLocation() 
                           + " _platform=" + _platform);
        OraparamGenerator.generate(distributionInfo, disk1, _platform, false);
      } else {
        String name = parser.getDistributionName();
        String version = parser.getDistributionVersion();
        File gdrDir = parser.getGdrDir();
        OiscuDebug.log("doGen: disk1=" + disk1 + " name=" + name 
                           + " version=" + version 
                           + " gdrDir=" + gdrDir
                           + " _platform=" + _platform);
        OraparamGenerator.generate(gdrDir, name, version, disk1, _platform);
      }
      return true;
    } catch ( OraparamException e ) {
      OiscuHelper.logError("Generation of oraparam.ini and shiphomeproperties.xml failed",
        0);
      OiiolTextLogger.appendException(e);
      return false;
    }
  }

  
  private boolean doCopyShiphomeLauncher(String propsPath) {
    return doExecAnt(propsPath, COPY_SHIPHOME_LAUNCHER);
  }
  
  private boolean doPackageShiphomeSfx(String propsPath) {
    return doExecAnt(propsPath, PACKAGE_SHIPHOME_SFX);
  }

  
  /**
   * Preconditions checked in order: ANT_HOME is set, ANT_HOME/bin/ant (ant.bat on Windows) exists
   * and is executable, and build.xml exists in the current working directory. For example, with
   * ANT_HOME=/opt/ant the command is "/opt/ant/bin/ant -DSHIPHOME_STAGER_PROPERTIES=<props>
   * -DSHIPHOME_STAGER.PLATFORMS=<platform group> [log path] [-debug] <target>". The target must
   * come last.
   */
  private boolean doExecAnt(String propsPath, String target) {
    /* Runs the given target of the build.xml in the current directory,
     * using the ant found under ANT_HOME.
     */

    String antHome = System.getenv("ANT_HOME");
    if (StringUtil.isNullOrEmpty(antHome)) {
      OiscuHelper.logError("Can't execute ant: ANT_HOME is null or empty",
        0);
      return false;
    }

    String antExecutable = antHome + FS + "bin" + FS + "ant";
    if (OiscuHelper.isCurrentPlatformWINDOWS()) {
      antExecutable += ".bat";
    }
    File f = new File(antExecutable);
    if (!(f.exists() && f.canExecute())) {
      OiscuHelper.logError("Ant command does not exist or is not executable: " +
        antExecutable, 0);
      return false;
    }

    f = new File("build.xml");
    if (!f.exists()) {
      OiscuHelper.logError("build.xml does not exist: " +
        f.getAbsolutePath(), 0);
      return false;
    }

    ArrayList<String> argList = new ArrayList<String>();
    argList.add(antExecutable);
    argList.add("-DSHIPHOME_STAGER_PROPERTIES="+propsPath);
    argList.add("-DSHIPHOME_STAGER.PLATFORMS="+_platform);

    String logPath = OiiolTextLogger.getLogDir();
    if (logPath != null) {
      argList.add("-Doracle.installer.logPath="+logPath);
    }
    // Debug is passed to ant when either this tool's debug flag or the oracle.installer.debug
    // system property is set.
    if (OiscuDebug.s_debug || 
        Boolean.getBoolean("oracle.installer.debug")) {
      argList.add("-debug");
    }
    argList.add(target);

    if (OiscuDebug.s_debug) {
      StringBuffer sb = new StringBuffer("Executing ");
      for (String arg : argList) {
        sb.append(" ").append(arg);
      }
      OiscuDebug.log(sb.toString());
      sb = new StringBuffer ("Environment variables passed to ant:");
      Map<String,String> map = System.getenv();
      for (String key : map.keySet()) {
      	sb.append(key).append("=").append(map.get(key)).append(LS);
      }
      OiscuDebug.log(sb.toString());
    }

    // ANT_OPTS starts from STAGER_ANT_OPTS in the stager properties, or empty. -d64 is appended
    // when required and missing, and a tmpdir under the OSP temp path is appended when missing.
    // For example, empty options without -d64 become " -Djava.io.tmpdir=<temp>/antTmp". Because
    // the tmpdir is added whenever absent, the options are never blank, so ant gets a copy of the
    // current environment with ANT_OPTS replaced.
    Map<String,String> env = null;
    Map<String,String> stagerProps = parser.getStagerProps();
    String antOpts = stagerProps != null ? stagerProps.get("STAGER_ANT_OPTS") : null;
    if (antOpts == null) {
        antOpts = "";
    }
    if (!antOpts.contains("-d64") && JdkHelper.isD64Required()) {
        antOpts += " -d64";
        antOpts.trim();
    }
    if (!antOpts.contains("-Djava.io.tmpdir")) {
        antOpts += " -Djava.io.tmpdir="+OspPaths.getOspTempPath() +"/antTmp";
        antOpts.trim();
    }
    if (!StringUtil.isNullOrEmpty(antOpts, true)) {
        env = new HashMap<String,String>(System.getenv());
        env.put("ANT_OPTS", antOpts);
    }
    
    try {
      // Ant output goes to standard output; only exit code 0 counts as success, and a launch
      // failure is logged and returns false.
      int val = RuntimeExec.exec(argList, env, null, null, System.out, System.out, true);
      OiscuDebug.print("Ant exit code: "+val);
      return val == 0 ? true : false;
    } catch (IOException ioe) {
      OiscuHelper.logError("Ant execution failed: "+ioe.getMessage(),
                           0);
      return false;
    }
  }

  /**
   * Shuts down the component manager before closing the message file, so messages written during
   * shutdown still reach the file.
   */
  public void stopOperation() throws OiscuTextException {
    if (m_oComponentManager != null) {
      m_oComponentManager.shutdown();
    }
    OiscuDebug.log("Finished shutdown");
    cleanup();
  }

  private String getMessage(String key, String arg) {
    String sMsg = OisrbResourceLoader.getString(key, new String[] { arg });

    return sMsg;
  }

  private boolean isPostStageEnabled() {
    return m_oPostStageAttribs != null && m_oPostStageAttribs.isAnyEnabled();
  }

  /**
   * Creates a message file on demand when setupOutputFiles failed or has not run, and flushes
   * after every message so progress appears at once.
   */
  void display(String s) {
    if (mesgFile == null) {
      mesgFile = new OiscuProgressMessagesFile((OutputStreamWriter)null);
    }
    mesgFile.displayProgressMessage(s);
    mesgFile.flush();
  }

  void displayMessage(String key) {
    String sMsg = OisrbResourceLoader.getString(key);

    display(sMsg);
  }

  private void displayKey(String key) {
    printMessage(OisrbResourceLoader.getString(key), false);
  }

  private void printMessage(String msg, boolean newLine) {
    if (newLine) {
      display(" ");
    }
    display(msg);
  }

  /**
   * Builds one empty BitSet per component key, with no bit set, so only setStatusFailed can mark a
   * component; with no components the table is empty.
   */
  private void initStatusTable() {
    if (m_oComponents == null || m_oComponents.isEmpty()) {
      m_oCompStatusTable = new Hashtable<String, BitSet>(2, 2.0f);
    } else {
      m_oCompStatusTable = new Hashtable<String, BitSet>(m_oComponents.size());
      for (String key : m_oComponents.keySet()) {
        BitSet b = new BitSet(7);
        b.xor(b);
        m_oCompStatusTable.put(key, b);
      }
    }
  }

  /**
   * Imports each library listed for import into the catalog. An entry with a blank location, an
   * incompatible library, or a version lower than one already in the catalog only produces a
   * message. Otherwise the library replaces the catalog's copy or is added, and the alias read
   * before the change is set again afterwards. An exception for one entry is logged and the loop
   * moves to the next entry.
   */
  private void importLibraries(OiscgIMessageListener ml) throws OiscuTextException {
    String sLibAlias = null;
    if (m_oImportLibsTable != null) {
      OiscfCatalog catalog = OiscfCatalog.getCatalog();
      int iSize = m_oImportLibsTable.size();
      for (int i = 0; i < iSize; i++) {
        try {
          OiscqLibImport oLibImport = (OiscqLibImport)m_oImportLibsTable.elementAt(i);
          int iLibType = oLibImport.getLibType();
          String sLocation = oLibImport.getLibLocation().trim();
          if (sLocation.length() == 0) {
            displayKeyMsg(ml, "S_ERROR_IMPORT_LIB", new Object[] { OiscuHelper.getLibTypeName(iLibType) });
          } else {
            OiisLibraryLoader oLibLoader = OiscfCatalog.getLibLoader(iLibType, sLocation);
            OiiiLibraryID oLibID = oLibLoader.getLibraryID();
            boolean bCompatible = OiscfCatalog.isCompatible(oLibID);
            if (bCompatible) {
              boolean bHighLib = catalog.isHighestLibID(iLibType, oLibID);
              if (!bHighLib) {
                Object[] args = { oLibID.getName(), oLibID.getVersion() };
                displayKeyMsg(ml, "S_CATALOG_LIBRARY_LOWER_VERSION", args);
              } else {
                displayKeyMsg(ml, "S_IMPORT_LIB", new Object[]{OiscuHelper.getLibTypeName(iLibType)});
                sLibAlias = catalog.getDefaultAlias(oLibID);
                OiiiLibraryID oReplaceID = catalog.replaceLib(iLibType, oLibLoader);
                if (oReplaceID != null) {
                  oLibID = oLibLoader.getLibraryID();
                  Object[] args =
                  { oReplaceID.getName(), oReplaceID.getVersion(), oLibID.getVersion() };
                  displayKeyMsg(ml, "S_REPLACE_LIB_IN_CATALOG", args);
                } else {
                  oLibID = catalog.addItem(iLibType, sLocation);
                  catalog.checkForLibReplaceVersion(oLibID, ml, null);
                }
                catalog.setAlias(oLibID, sLibAlias);
                if (oLibID == null) {
                  ml.displayProgressMessage(OisrbResourceLoader.getString("S_EMPTY_JAR_FILE"));
                }
              }
            } else {
              Object[] args = { oLibID.getName(), oLibID.getVersion() };
              displayKeyMsg(ml, "S_CATALOG_LIBRARY_INCOMPATIBLE", args);
            }
          }
        } catch (IOException e) {
          logError(ml, e);
        } catch (OiscuTextException e) {
          logError(ml, e);
        } catch (OiscuNoSuchObjectException e) {
          logError(ml, e);
        }
      }
    } else {
      ml.displayProgressMessage(OisrbResourceLoader.getString("S_NO_LIB_TO_IMPORT"));
    }
  }

  /**
   * Opens each component in orderedComps order. Entries that are not imported are built from their
   * component definition and validated against their platforms and ID. Imported entries are read
   * back from a stage inventory. A unit that opens and validates goes into the valid table and,
   * when its entry stages or verifies, into the matching per-index vectors, with staging taking
   * precedence over verifying. Any exception other than OiscuTextException is wrapped in one.
   */
  private void openComponents() throws OiscuTextException, OiscuCantModifyObjectExcpn {
    OiscsInstallUnit component = null;
    String prevStageLocation = "";
    m_oValidCompsTable = new Hashtable<String, OiscsInstallUnit>();
    try {
      for (String key : orderedComps) {
        OiscqCompProperties oCompEntry = getComponent(key);
        boolean valid;
        if (!oCompEntry.isImported()) {
          component = getOiscsInstallComponent(oCompEntry);
          if (component != null) {
            valid = validateOpenComponentEntry(oCompEntry, component);
          } else {
            valid = false;
            // Bit 0 marks an open failure; a unit that opens but fails validation only gets a
            // message and no bit.
            setStatusFailed(key, 0);
          }
        } else {
          OiiiStageInventory oStageInventory = null;
          String presStageLocation = oCompEntry.getLocation();
          // The inventory is loaded only when this imported entry's location differs from the
          // previous imported entry's. Otherwise null is passed, and openImportedComponent opens
          // its own source access for that location.
          if (!prevStageLocation.equals(presStageLocation)) {
            prevStageLocation = presStageLocation;
            try {
              logStart(OiscuTimeLogger.LOAD_INVENTORY); //for logging

              oStageInventory = getStageInvLoader().getStageInventory();
              logEnd(OiscuTimeLogger.LOAD_INVENTORY); //for logging
            } catch (Exception e) {
              OiscuHelper.logError(OisrbResourceLoader.getString("S_IMP_OISCUTEXT_EXCEP") +
                                   e.getMessage(), 0);
              if (e instanceof OiscuTextException) {
                throw (OiscuTextException)e;
              } else {
                throw new OiscuTextException(e);
              }
            }
          }
          long lStartTime = System.currentTimeMillis();
          component = openImportedComponent(oCompEntry, oStageInventory);
          long lEndTime = System.currentTimeMillis();
          OiscuTimeLogger.getTimeLogger().logTime(component, OiscuTimeLogger.IMPORT, lStartTime,
                                                  lEndTime);
          if (component != null) {
            valid = validateImportedComponentEntry(oCompEntry, component);
          } else {
            valid = false;
            setStatusFailed(key, 0);
          }
        }
        if (valid) {
          try {
            m_oValidCompsTable.put(key, component);
            if (oCompEntry.isStage()) {
              // The three stage vectors, and likewise the three verify vectors below, are read by
              // index in doStage. Element i of each must describe the same component, so the
              // unique vector, which can refuse the component, is added to first.
              m_oComponentsForStage.addElement(component);
              m_vCompEntriesForStage.addElement(oCompEntry);
              m_vIncrStageAttribs.addElement(oCompEntry.getStageIncrOpts());
            } else if (oCompEntry.isVerify()) {
              m_oComponentsForVerify.addElement(component);
              m_vCompEntriesForVerify.addElement(oCompEntry);
              m_vIncrVerifyAttribs.addElement(oCompEntry.getVerifyIncrOpts());
            }
            if (oCompEntry.isStage()) {
              // One incremental entry is enough to clear the full-stage or full-verify flag for
              // the whole pass.
              if (!oCompEntry.isFullStage())
                m_bFullStage = false;
            } else if (oCompEntry.isVerify()) {
              if (!oCompEntry.isFullVerify())
                m_bFullVerify = false;
            }
          } catch (OiscuCannotAddException e) {
            // Reached when the unique vector refuses a duplicate unit; the unit was already put in
            // the valid table before the refusal.
            String str = "";
            if (component.isComponent()) {
              str = "Component ";
            }
              mesgFile.displayProgressMessage(str + component.getName() + " is already open");
          }
        } else { //not valid
          mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_INVALID_COMP"));
          mesgFile.displayProgressMessage(" ");
        }
      }
    } catch (Exception e) {
      if (e instanceof OiscuTextException) {
        throw (OiscuTextException)e;
      } else {
        throw new OiscuTextException(e);
      }
    }
  }

  /**
   * Saves only units that are not imported, were changed, are not being staged, and are
   * components; any other changed unit only logs an error. Messages that the save produces are
   * displayed afterwards.
   */
  private void saveInstallUnits() {
    Vector<String> vMessages = new Vector<String>(5, 5);
    int iSize = m_oValidCompsTable.size();
    Vector<OiscsInstallUnit> vComps = new Vector<OiscsInstallUnit>(iSize);
    for (String key : m_oValidCompsTable.keySet()) {
      OiscqCompProperties oCompEntry = m_oComponents.get(key);
      OiscsInstallUnit oInstallUnit = m_oValidCompsTable.get(key);
      if (!oCompEntry.isImported()) {
        if (oInstallUnit.isChanged()) {
          if (!oCompEntry.isStage()) {
            if (oInstallUnit.isComponent()) {
              vComps.addElement(oInstallUnit);
            } else {
              OiscuHelper.logError("Only Components are supported", 0);
            }
          }
        }
      }
    }
    OiscmComponentManager.saveComponents(vComps, vMessages);
    if (!vMessages.isEmpty()) {
      for (String msg : vMessages) {
        printMessage(msg, false);
      }
    }
  }

  /**
   * Build number precedence is the entry's own value, then the global value, then the unit's
   * current value, counting only values above zero. For example, an entry value of 0, a global
   * value of 12 and a unit value of 5 give 12. Imported units are never changed: a differing value
   * gives an error message, and any positive value logs a warning at level 1.
   */
  protected void setBuildNumber(OiscsInstallUnit oInstallUnit, OiscqCompProperties oCompEntry) {
    int iBuildNumber = oInstallUnit.getBuildNumber();
    int iBldNo = oCompEntry.getBuildNumber();
    if (iBldNo > 0) {
      iBuildNumber = iBldNo;
    } else if (m_iBuildNumber > 0) {
      iBuildNumber = m_iBuildNumber;
    }
    if (iBuildNumber > 0) {
      if (oInstallUnit.isImported()) {
        if (iBuildNumber != oInstallUnit.getBuildNumber()) {
          String sMsg = getMessage("S_ERROR_BUILD_IMPORT", oInstallUnit.getName());
          mesgFile.displayProgressMessage(sMsg, 1);
        }
        String sMsg = getMessage("S_IGNORE_BUILD_IMPORT", oInstallUnit.getName());
        OiscuHelper.logError(sMsg, 1);
      } else {
        oInstallUnit.setBuildNumber(iBuildNumber);
      }
    }
  }

  /**
   * For units that are not imported, a clonable setting in the entry is only warned about and not
   * applied. Imported components default to clonable unless the entry sets a value, in which case
   * the entry's value is applied when it differs. Imported units that are not components are left
   * unchanged.
   */
  protected void setClonableValue(OiscsInstallUnit oInstallUnit,
                                  OiscqCompProperties oCompEntry) {
    if (!oInstallUnit.isImported()) {
      if (oCompEntry.getClonablePropertySet()) { //just warn if already set in Component xml
        String sMsg = getMessage("S_IGNORE_CLONABLE_PROP", oInstallUnit.getName());
        OiscuHelper.logError(sMsg, 1);
      }
    } else if (oInstallUnit.isComponent()) { //import, set clonable true if setting not specified
      if (!oCompEntry.getClonablePropertySet()) {
        ((OiscsInstallComponent)oInstallUnit).setClonable(true);
      } else {
        boolean bClonable = ((OiscsInstallComponent)oInstallUnit).isClonable();
        boolean bClonableEntry = oCompEntry.getClonable();
        if (bClonable != bClonableEntry) { //override default - else it's already set
          if (oCompEntry.getClonablePropertySet()) {
            ((OiscsInstallComponent)oInstallUnit).setClonable(bClonableEntry);
          }
        }
      }
    }
  }

  /**
   * Starts verify and stage through the component manager with this object as the status listener,
   * then waits on this object's monitor. Because both this method and stageStatusChanged are
   * synchronized, events are handled only while wait releases the lock. With at least one
   * component to verify, only the verify-over flag ends the wait; otherwise the stage-over flag
   * does. An abort event sets both flags, and then this throws.
   */
  private synchronized void verifyAndStageComponents(OiscuUniqueVector oVerifyComps,
                                                     Vector<OiscsIncrStageOptHolder> vVerifyIncrOpts,
                                                     OiscuUniqueVector oStageComps,
                                                     Vector<OiscsIncrStageOptHolder> vStageIncrOpts) throws OiscmAbortException {
    int[] plats = m_aiPlats; //to keep its state intact
    Vector<Object> vSSLs = new Vector<Object>(1, 1);
    vSSLs.addElement(this);
    int nToStage = oStageComps.size();
    int nToVerify = oVerifyComps.size();
    // The flags are reset before the call so a value left from an earlier call on this instance
    // cannot end the wait early.
    m_bComponentVerifyOver = false;
    m_bComponentStageOver = false;
    m_oComponentManager.doVerifyStage(oVerifyComps, //components for -verify op
                                      oStageComps, //components for -stage op
                                      m_sStageLocation, m_bTreatWarningsAsErrors, 
                                      false, 
                                      m_bTrans, m_iStageArchiveOption, plats,
                                      m_bFullVerify, m_bFullStage, m_oCommonIncrVerifyAttribs,
                                      m_oCommonIncrStageAttribs, vVerifyIncrOpts, vStageIncrOpts,
                                      vSSLs, 
                                      mesgFile, true , nextgenUtils);
    // wait until stageStatusChanged reports the end of the operation
    if (nToVerify > 0) {
      while (!m_bComponentVerifyOver) {
        // An interrupt does not end the wait; the loop keeps waiting until the completion flag is
        // set.
        try {
          wait();
          //noinspection UnnecessaryContinue
          continue;
        }
        catch(InterruptedException e) {
          //noinspection UnnecessaryContinue
          continue;
        }
      }
    }
    else
    if(nToStage > 0) {
      while(!m_bComponentStageOver)
        try {
          wait();
          continue;
        }
        catch(InterruptedException e) {
          continue;
        }
    }
    if(_verifyStageAborted)
      throw new OiscmAbortException(OisrbResourceLoader.getString("S_STAGE_ABORTED"));
      
  }

  /**
   * Applies the enabled post-stage operations to the stage at m_sStageLocation in a fixed order:
   * delete, merge, arrange top level, template, regenerate config, update config, update sizes,
   * update libraries, multi-CD and response file. It returns true when nothing is enabled or no
   * stage location is set. It requires an existing products.xml and a writable stage directory.
   * The first failing operation returns false, and the later ones are skipped.
   */
  private boolean postStageOperations(OiscgIMessageListener mesgFile) {
    if (!isPostStageEnabled()) {
      return true;
    }
    displayKeyln("S_POST_STAGE");
    if (m_sStageLocation != null) {
      String sFullLocation = OiscgStagerOps.getProductsXMLLocation(m_sStageLocation);
      // The resolved path must name products.xml, and the file must exist; its absolute path is
      // then used for every operation below.
      if (!sFullLocation.endsWith("products.xml")) {
        OiscuDebug.print(OisrbResourceLoader.getString("S_POST_STAGE_INSTRUCTION"));
        return false;
      } else {
        OiscuDebug.print(OisrbResourceLoader.getString("S_PRODUCTS_FILE_LOC") + sFullLocation);
      }
      File fPJar = new File(sFullLocation);
      boolean bProductsJarExists = fPJar.exists();
      _logger.finer("The file " + sFullLocation +
                    ((bProductsJarExists) ? (" Exists ") : (" Does not exist")));
      if (!bProductsJarExists) {
        OiscuDebug.print(OisrbResourceLoader.getString("S_PRODUCTS_NOT_EXISTS"));
        return false;
      } else {
        sFullLocation = (fPJar).getAbsolutePath();
      }
      File sProductsXMLLoc = new File(sFullLocation);
      String sStageLoc = sProductsXMLLoc.getParent();
      // The permission check runs on the directory that holds products.xml; any file without write
      // permission is listed in the error and stops all operations.
      Vector<String> oFilesNoPerms = OiscuHelper.canWriteToStage(sStageLoc);
      if (oFilesNoPerms.size() > 0) {
        String sFilesNoPerm = OiixVectorOps.objToString(oFilesNoPerms);
        Object[] args = {
          OiiiTargetAreaControl.genStageLocation(sStageLoc), sFilesNoPerm
        };
        String sMsg = OisrbResourceLoader.getString("S_STAGE_NO_PERMISSIONS_ERROR", args);
        OiscuHelper.logError(sMsg, 0);
        return false;
      }
      // delete components
      if (m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.DELETE_COMPS)) {
        try {
          logStart(OiscuTimeLogger.DELETE_COMPS_LOAD_INV);
          OiizStageVerifier verify = new OiizStageVerifier(sFullLocation);
          logEnd(OiscuTimeLogger.DELETE_COMPS_LOAD_INV);
          logStart(OiscuTimeLogger.DELETE_COMPS);
          OiscuUniqueVector uvCompID =
            new OiscuUniqueVector("oracle.sysman.oii.oiii.OiiiCompInstallID");
          if (parser.getCompsDeleteTable() != null) {
            if ((parser.getCompsDeleteTable().size() != 0)) {
              displayKeyln("S_POST_DELETE_COMP", verify.getLocation());
            }
            // Each delete entry becomes an install ID made from its internal name, version and
            // platforms. A duplicate is logged and skipped, and the delete call still runs with an
            // empty list when the table is null.
            for (int i = 0; i < parser.getCompsDeleteTable().size(); i++) {
              OiscqCompProperties oCompEntry = parser.getCompsDeleteTable().
              elementAt(i);
              String sVer = oCompEntry.getVersion();
              OiiiVersion version = new OiiiVersion(sVer);
              String name = oCompEntry.getInternalName();
              OiscuUniqueVector uvPlatforms = oCompEntry.getPlatforms();
              Vector vPlatforms = uvPlatforms.toVector();
              OiiiCompInstallID oCompID = new OiiiCompInstallID(name, version, vPlatforms);
              try {
                uvCompID.addElement(oCompID);
                displayKey("S_DELETING_COMP", name);
              } catch (OiscuCannotAddException e) {
                String sMsg = getMessage("S_DUPLICATE_DEL_COMP", name);
                OiscuHelper.logError(sMsg, 0);
              }
            }
          }
          verify.
          deleteComponents(uvCompID.toVector(), (OiizCallback)mesgFile);
          logEnd(OiscuTimeLogger.DELETE_COMPS);
          logStart(OiscuTimeLogger.DELETE_COMPS_CLEANUP_INV);
          verify.dispose();
          logEnd(OiscuTimeLogger.DELETE_COMPS_CLEANUP_INV);
        } catch (IOException e) {
          OiscuHelper.logError(e.getMessage(), 0);
          return false;
        }
      }
      // merge stage
      if (m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.MERGE_STAGE)) {
        try {
          logStart(OiscuTimeLogger.MERGE_STAGE);
          displayKeyln("S_MERGE_STAGE", sFullLocation);
          OiizStageVerifier.mergeStage(sFullLocation, (OiizCallback)mesgFile);
          logEnd(OiscuTimeLogger.MERGE_STAGE);
        } catch (IOException e) {
          OiscuHelper.logError(e.getMessage(), 0);
          return false;
        }
      }
      // arrange top level components
      if (m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.ARRANGE_TOP_LEVEL)) {
        try {
          logStart(OiscuTimeLogger.ARRANGE_TOP_LVL_LOAD_INV);
          OiizStageVerifier verifier = new OiizStageVerifier(sFullLocation);
          logEnd(OiscuTimeLogger.ARRANGE_TOP_LVL_LOAD_INV);
          logStart(OiscuTimeLogger.ARRANGE_TOP_LVL_COMPS);
          OiscuUniqueVector uvCompID =
            new OiscuUniqueVector("oracle.sysman.oii.oiii.OiiiCompInstallID");
          // Unlike the delete and config steps, a duplicate in the arrange table fails the whole
          // post-stage run.
          if (m_vTableArrangeOrder != null) {
            displayKeyln("S_ARRANGE_TOP_LEVEL", verifier.getLocation());
            for (OiscqCompProperties comp : m_vTableArrangeOrder) {
              String sVer = comp.getVersion();
              OiiiVersion version = new OiiiVersion(sVer);
              String name = comp.getInternalName();
              OiscuUniqueVector uvPlatforms = comp.getPlatforms();
              Vector vPlatforms = uvPlatforms.toVector();
              OiiiCompInstallID oCompID = new OiiiCompInstallID(name, version, vPlatforms);
              try {
                uvCompID.addElement(oCompID);
              } catch (OiscuCannotAddException e) {
                String sMsg = getMessage("S_ARRANGE_DUP_COMP", name);
                OiscuHelper.logError(sMsg, 0);
                return false;
              }
            }
          }
          verifier.modifyToplevelCompsOrder(uvCompID.toVector());
          logEnd(OiscuTimeLogger.ARRANGE_TOP_LVL_COMPS);
          logStart(OiscuTimeLogger.ARRANGE_TOP_LVL_CLEANUP_INV);
          verifier.dispose();
          logEnd(OiscuTimeLogger.ARRANGE_TOP_LVL_CLEANUP_INV);
        } catch (IOException e) {
          OiscuHelper.logError(e.getMessage(), 0);
          return false;
        }
      }
      // make template stage
      if (m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.MAKE_TEMPLATE_STAGE)) {
        try {
          logStart(OiscuTimeLogger.MAKE_TEMPLATE);
          displayKeyln("S_MAKE_TEMPLATE_STAGE", sFullLocation);
          OiizStageVerifier.makeTemplateStage(sFullLocation, (OiizCallback)mesgFile);
          logEnd(OiscuTimeLogger.MAKE_TEMPLATE);
        } catch (IOException e) {
          OiscuHelper.logError(e.getMessage(), 0);
          return false;
        }
      }
      // (re)generate configuration aggregate
      if (m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.REGENERATE_CONFIG)) {
        try {
          logStart(OiscuTimeLogger.REGENERATE_CONFIG_LOAD_INV);
          OiizStageVerifier verifier = new OiizStageVerifier(sFullLocation);
          logEnd(OiscuTimeLogger.REGENERATE_CONFIG_LOAD_INV);
          logStart(OiscuTimeLogger.REGENERATE_CONFIG);
          OiscuUniqueVector uvCompID =
            new OiscuUniqueVector("oracle.sysman.oii.oiii.OiiiCompInstallID");
          if (parser.getCompsConfigTable() != null) {
            printMessage("(Re) Generating Top Level Components Configuration Aggregate: " +
              verifier.getLocation(), true);
            for (OiscqCompProperties c : parser.getCompsConfigTable()) {
              OiiiVersion version = new OiiiVersion(c.getVersion());
              String name = c.getInternalName();
              OiscuUniqueVector uvPlatforms = c.getPlatforms();
              Vector vPlatforms = uvPlatforms.toVector();
              OiiiCompInstallID oCompID = new OiiiCompInstallID(name, version, vPlatforms);
              try {
                uvCompID.addElement(oCompID);
              } catch (OiscuCannotAddException e) {
                OiscuDebug.print("Error: Duplicate component '" +
                  name + "' found in the TOP LEVEL table. \nThis will be ignored.");
              }
            }
          }
          String userConfigPropFile = parser.getUserConfigPropFile();
          // With no user config property file, the configuration aggregate is generated from
          // scratch; otherwise it is generated and then updated from that file.
          if (StringUtil.isNullOrEmpty(userConfigPropFile, true)) {
            verifier.generateConfigMaster(verifier, uvCompID.toVector(),
                                          (OiizCallback)mesgFile);
          } else {
            verifier.generateAndUpdateConfigMaster(verifier, uvCompID.toVector(),
                                                   (OiizCallback)mesgFile,
                                                   userConfigPropFile);
          }
          logEnd(OiscuTimeLogger.REGENERATE_CONFIG);
          verifier.dispose();
        } catch (IOException e) {
          OiscuHelper.logError(e.getMessage(), 0);
          return false;
        }
      }
      // update configuration aggregate
      if (m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.UPDATE_CONFIG)) {
        // The update step is skipped only when regenerate is enabled and a user config property
        // file is set, because regenerate already applied that file.
        if (!m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.REGENERATE_CONFIG) ||
            parser.getUserConfigPropFile() == null) {
          try {
            logStart(OiscuTimeLogger.UPDATE_CONFIG_LOAD_INV);
            OiizStageVerifier verifier = new OiizStageVerifier(sFullLocation);
            logEnd(OiscuTimeLogger.UPDATE_CONFIG_LOAD_INV);
            logStart(OiscuTimeLogger.UPDATE_CONFIG);
            OiscuUniqueVector uvCompID =
              new OiscuUniqueVector("oracle.sysman.oii.oiii.OiiiCompInstallID");
            if (parser.getCompsConfigTable() != null) {
              printMessage("Updating Top Level Components Configuration Aggregate: " +
                verifier.getLocation(), true);
              for (OiscqCompProperties c : parser.getCompsConfigTable()) {
                String sVer = c.getVersion();
                OiiiVersion version = new OiiiVersion(sVer);
                String name = c.getInternalName();
                OiscuUniqueVector uvPlatforms = c.getPlatforms();
                Vector vPlatforms = uvPlatforms.toVector();
                OiiiCompInstallID oCompID =
                  new OiiiCompInstallID(name, version, vPlatforms);
                try {
                  uvCompID.addElement(oCompID);
                } catch (OiscuCannotAddException e) {
                  OiscuDebug.print("Error: Duplicate component '" + name +
                    "' found in the TOP LEVEL table. \nThis will be ignored.");
                }
              }
            }
            verifier.updateConfigMaster(verifier, uvCompID.toVector(),
                                        (OiizCallback)mesgFile);
            logEnd(OiscuTimeLogger.UPDATE_CONFIG);
            verifier.dispose();
          } catch (IOException e) {
            OiscuHelper.logError(e.getMessage(), 0);
            return false;
          }
        }
      }
      // update sizes
      if (m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.UPDATE_SIZE)) {
        try {
          logStart(OiscuTimeLogger.UPDATE_SIZES);
          displayKeyln("S_POST_UPDATE_SIZE", sFullLocation);
          boolean bMultiCDSpecified = m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.CDMAKER);
          // When multi-CD output is also enabled, the fixed value 2 is passed instead of the
          // parser's fastcopy setting.
          if (bMultiCDSpecified) {
            OiizStageVerifier.updateProductSizes(sFullLocation, (OiizCallback)mesgFile, 2);
          } else {
            OiizStageVerifier.updateProductSizes(sFullLocation, (OiizCallback)mesgFile,
                                                 parser.shouldGenerateFastcopy());
          }
          OiizStageVerifier oVerify = new OiizStageVerifier(sFullLocation);
          checkForLibReplaceVersion(oVerify, mesgFile);
          oVerify.dispose();
          logEnd(OiscuTimeLogger.UPDATE_SIZES);
        } catch (IOException e) {
          OiscuHelper.logError(e.getMessage(), 0);
          return false;
        }
      }
      // update libraries
      if (m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.UPDATE_LIBRARIES)) {
        OiscfCatalog oCatalog = OiscfCatalog.getCatalog();
        OiiiLibraryID oiLid = null;
        String sSourceLibLoc = null;
        OiizStageVerifier verify;
        try {
          displayKeyln("S_UPDATE_LIBRARIES", sFullLocation);
          logStart(OiscuTimeLogger.UPDATE_LIBRARIES_LOAD_INV);
          verify = new OiizStageVerifier(sFullLocation);
          logStart(OiscuTimeLogger.UPDATE_LIBRARIES_LOAD_INV);
          logStart(OiscuTimeLogger.UPDATE_LIBRARIES);
          // Copies every catalog library of the three library types, shown as action, query and
          // dialog libraries, into the stage and then saves the stage inventory.
          for (int libType = 0; libType < 3; libType++) {
            if (libType == 0) {
              displayKey("S_UPDATE_ACTION_LIB");
            } else if (libType == 1) {
              displayKey("S_UPDATE_QUERY_LIB");
            } else {
              displayKey("S_UPDATE_DIALOG_LIB");
            }
            Enumeration openLibs = oCatalog.getLibs(libType);
            while (openLibs.hasMoreElements()) {
              OiilLibElemTable table = (OiilLibElemTable)openLibs.nextElement();
              oiLid = table.getLibraryID();
              sSourceLibLoc = oCatalog.getJarLocation(oiLid, libType);
              verify.copyLibrary(sSourceLibLoc, oiLid, libType);
            }
          }
          checkForLibReplaceVersion(verify, mesgFile);
          logStart(OiscuTimeLogger.UPDATE_LIBRARIES);
          logStart(OiscuTimeLogger.UPDATE_LIBRARIES_SAVE_INV);
          verify.updateStageInventory();
          logStart(OiscuTimeLogger.UPDATE_LIBRARIES_SAVE_INV);
          logEnd(OiscuTimeLogger.UPDATE_LIBRARIES);
          verify.dispose();
        } catch (IOException e) {
          OiscuHelper.logError(e.getMessage(), 0);
          return false;
        }
        catch(OiscuNoSuchObjectException e) {
          OiscuHelper.logError(e.getMessage(), 0);
          return false;
        }
      }
      // multi-CD staging area
      if (m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.CDMAKER)) {
        try {
          displayKeyln("S_POST_MULTICD");
          logStart(OiscuTimeLogger.MULTI_CD_VALIDATE);
          OiizStageVerifier.validateCDStageInput(parser.getCDLabel(), parser.getDiskSpace(),
                                                 parser.getReserveSpace());
          logEnd(OiscuTimeLogger.MULTI_CD_VALIDATE);
          logStart(OiscuTimeLogger.MULTI_CD);
          // Bootstrap components for the CDs come from the Java component list with any text after
          // a colon dropped; for example "jdk:x,jre" gives "jdk" and "jre". For each platform to
          // stage that has a directory name, and only when this pass is not ALL_PLATFORMS, each
          // name is also added with "." and that directory name appended.
          Set<String> bootstrapComps = new HashSet<String>();
          String javaComp = parser.getJavaComponent();
          if (javaComp != null && !javaComp.isEmpty()) {
            String[] jdkComps = javaComp.split(",");
            for (int i = 0; i < jdkComps.length; i++) {
              int pos = jdkComps[i].indexOf(":");
              if (pos >= 0) {
                jdkComps[i] = jdkComps[i].substring(0, pos);
              }
            }
            for (Integer integer : (Vector<Integer>)parser.getPlatformsToStage().toVector()) {
              int platId = integer;
              String platDir = OiixPlatform.getPlatformDirectoryName(platId);
              for (String jComp : jdkComps) {
                bootstrapComps.add(jComp);
                if (platDir != null && !"ALL_PLATFORMS".equals(_platform)) {
                  bootstrapComps.add(jComp + "." + platDir);
                }
              }
            }
          }
          int result =
            OiizStageVerifier.createCDStagingArea(sFullLocation, parser.getCDLabel(),
                                                  parser.getDiskSpace(),
                                                  parser.getReserveSpace(),
                                                  bootstrapComps.toArray(new String[bootstrapComps.size()]), 
                                                  parser.shouldGenerateFastcopy(),
                                                  (OiizCallback)mesgFile, 
                                                  parser.getPackager().getPackager()); 
          logEnd(OiscuTimeLogger.MULTI_CD);
          // A non-zero result from creating the CD staging area fails post-stage, but the other
          // steps have already run.
          if (result != 0) {
            return false;
          }
        } catch (IOException e) {
          OiscuHelper.logError(e.getMessage(), 0);
          return false;
        }
      }
      // generate response file
      if (m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.GENERATE_RESPONSE_FILE)) {
        try {
          displayKeyln("S_POST_GENERATE_RESPONSE_FILE", sFullLocation);
          OiizStageVerifier.generateRSPFile(sFullLocation, (OiizCallback)mesgFile);
        } catch (IOException e) {
          OiscuHelper.logError(e.getMessage(), 0);
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Prints the verify and stage summaries, the failed-component list and each component with its
   * open-failure bit set. Failures are derived by subtraction; for example, 5 handed to staging
   * with 3 successes reports 2 failures. Nothing is printed when the listener is null.
   */
  private void generateReport(OiscgIMessageListener oML, final int nToStage) {
    if (oML == null) {
      return;
    }
    int totalVerified = m_oComponentsForVerify.size();
    if (totalVerified > 0) {
      display(OisrbResourceLoader.getString("S_COMP_VERIFICATION") + totalVerified);
      display(OisrbResourceLoader.getString("S_COMP_SUCCESS_VERIFY") +
                m_nVerifySuccessComps);
      display(OisrbResourceLoader.getString("S_COMP_FAIL_VERIFY") +
                (totalVerified - m_nVerifySuccessComps));
      display(LS);
    }
    display(OisrbResourceLoader.getString("S_COMP_FOR_STAGE") + nToStage);
    display(OisrbResourceLoader.getString("S_COMP_SUCCESS_STAGE") +
              m_nStageSuccessComps);
    display(OisrbResourceLoader.getString("S_COMP_FAIL_STAGE") +
              (nToStage - m_nStageSuccessComps));
    display(LS);
    displayFailedCompsList();
    for (String key : m_oCompStatusTable.keySet()) {
      BitSet oStatus = m_oCompStatusTable.get(key);
      if (oStatus.get(0)) {
        display(key + " : ");
        displayMessage("S_SILENT_FAILED_COMPONENT_OPEN");
        display(LS);
      }
    }
  }

  private void displayKeyMsg(OiscgIMessageListener ml, String key, Object[] args) {
    String sMsg = OisrbResourceLoader.getString(key, args);
    ml.displayProgressMessage(sMsg);
  }

  private static void logError(OiscgIMessageListener ml, Exception e) {
    String sError = e.getMessage();
    OiscuHelper.logError(sError, 0);
    ml.displayProgressMessage(sError);
  }

  /**
   * The entry is changed in place, and it can be the parser's own object. When a verify or stage
   * override is set, both entry flags take the override. When neither is set and a post-stage
   * operation is enabled, both flags are cleared, so the entry is opened but neither verified nor
   * staged.
   */
  private OiscqCompProperties getComponent(String key) {
    OiscqCompProperties oCompEntry = m_oComponents.get(key);
    if (m_bVerify || m_bStage) {
      oCompEntry.setVerify(m_bVerify);
      oCompEntry.setStage(m_bStage);
    }
    if (!m_bVerify && !m_bStage) {
      if (isPostStageEnabled()) {
        oCompEntry.setVerify(m_bVerify);
        oCompEntry.setStage(m_bStage);
      }
    }
    return oCompEntry;
  }

  /**
   * Builds an install component for a next-gen entry, which must be an OiscqNextGenCompProperties.
   * The definition path is the directory of the component definition plus the component name and
   * ".xml". The unit is English only, top level and for all platforms. A failure while filling it
   * in is only displayed, and the partly set-up unit is still returned.
   */
  private OiscsInstallUnit getOiscsInstallComponent(OiscqCompProperties oCompEntry) throws
                                                                                   OiscuTextException {
      Component component = ((OiscqNextGenCompProperties) oCompEntry).getComponent();
      File compFileLocation = component.getCompDefLocation();
      String compPath = compFileLocation.getParentFile().getPath();
      String compFile = OiixPathOps.concatPath(compPath, component.getName()) + ".xml";
      OiscsInstallComponent installComp = new OiscsInstallComponent(compFile);

      try {
        Vector<Object> vLangs = new Vector<Object>();
        vLangs.addElement(OiscsLanguage.ENGLISH);
        installComp.setLanguages(vLangs);
        installComp.setTextInstallUnit(true);

        OiscxTextManager txtMangr = new OiscxTextManager(compPath, mesgFile, null, installComp);
        installComp.setTextManager(txtMangr);
        installComp.setName(component.getName());
        installComp.setInternalName(component.getName());
        installComp.setVersion(component.getVersion());
        installComp.setComponent(component);
        installComp.setTopLevel(true);
        OiscuUniqueVector platformsVector = OiscuHelper.convertPlatformStringToVector("ALL_PLATFORMS");
        int[] plats = OiscuHelper.VectortoInt(platformsVector);
        installComp.setPlatforms(plats);
        OiscsIdentifierManager oIDM = installComp.getIdentifierManager();
        oIDM.updateIdentifiersFromText();
      } catch (Exception e) {
        _logger.finer(StringUtil.getStackTrace(e));
        mesgFile.displayProgressMessage(e.getMessage());
      }

      return installComp;
  }

  /**
   * A null unit is invalid. For install components being verified or staged, an empty platform
   * list throws and a unit without any platform to stage is invalid. An entry whose ID cannot be
   * built is invalid, while an ID mismatch between entry and unit only gives a warning.
   */
  private boolean validateOpenComponentEntry(OiscqCompProperties compEntry,
                                             OiscsInstallUnit ocomp) throws OiscuTextException {
    if (ocomp == null) {
      return false;
    }
    if ((ocomp instanceof OiscsInstallComponent) &&
        ((compEntry.isVerify() == true) || (compEntry.isStage() == true))) {
      if (m_aiPlats == null || m_aiPlats.length <= 0) {
        throw new OiscuTextException("S_SILENT_INVALID_STAGE_PLATFORMS");
      } else if (OiscuHelper.platsToStageExist(ocomp, m_aiPlats) == false) {
        Object[] args = { ocomp.getName() };
        displayKeyMsg(mesgFile, "S_COMP_UNSUPPORT_PLAT_FOR_STAGE", args);
        return false;
      }
    }
    OiiiCompInstallID oCompIDofEntry = getOiiiCompID(compEntry);
    if (oCompIDofEntry == null) {
      return false;
    }
    OiiiCompInstallID oCompIDofCMP = ocomp.getID();
    if (oCompIDofEntry.equals(oCompIDofCMP) == false) {
      String sMsg = getMessage("S_COMP_ID_UNMATCH", ocomp.getName());
      mesgFile.displayProgressMessage(sMsg, 1);
    }
    return true;
  }

  /**
   * A key missing from the status table is ignored.
   */
  private void setStatusFailed(String sKey, int iFailureID) {
    BitSet b = m_oCompStatusTable.get(sKey);
    if (b != null) {
      b.set(iFailureID);
    }
  }

  /**
   * Builds the expected inventory entry and, when no inventory is supplied, opens a source access
   * for the entry's location, which the finally block disposes. It then searches all component
   * entries in that inventory for the same name and version whose platforms include the expected
   * ones. The first match is read back and registered as open. Failures are displayed and return
   * the unit built so far, which is null unless the read-back had finished.
   */
  OiscsInstallUnit openImportedComponent(OiscqCompProperties importedCompEntry,
                                         OiiiStageInventory oStageInventory) throws
                                                                             OiscuTextException {
    OiscsInstallUnit oComponent = null;
    OiiiSourceAccess oSrcAcc = null;
    OiiiStageCompInvEntry oMatchScie = null;
    String oldStageLocation = importedCompEntry.getLocation();
    OiiiStageCompInvEntry oStageCompInvEntry = getOiiiStageCompInvEntry(importedCompEntry);
    if (oStageCompInvEntry == null) {
      return null;
    }
    try {
      try {
        if (oStageInventory == null) {
          oSrcAcc = OiscgReadBack.getSourceAccess(oldStageLocation);
          if (oSrcAcc != null) {
            oStageInventory = oSrcAcc.getStageInventory();
          }
        }
      } catch (OiscuTextException e) {
        OiscuHelper.logError(OisrbResourceLoader.getString("S_IMP_OISCUTEXT_EXCEP") +
                             e.getMessage(), 0);
      }
      OiiiStageCompInvEntry[] allScies =
        OiscgReadBack.getAllComponentInventory(oldStageLocation, oStageInventory);
      if (allScies == null) {
        return null;
      }
      OiiiCompInstallID oid = oStageCompInvEntry.getCompInstallID();
      String sName = oid.getName();
      // Both versions are rebuilt from their string forms so the equality check compares values of
      // the same class and format.
      OiiiVersion sVersion = new OiiiVersion(oid.getVersion().toString());
      for (OiiiStageCompInvEntry scie : allScies) {
        Vector vOtherPlats = scie.getPlatforms();
        OiiiCompInstallID oOtherID = scie.getCompInstallID();
        String sOtherName = oOtherID.getName();
        OiiiVersion sOtherVersion = new OiiiVersion(oOtherID.getVersion().toString());
        if ((sName.equals(sOtherName)) && (sVersion.equals(sOtherVersion))) {
          _logger.info("vOtherPlats: " + vOtherPlats);
          _logger.info("oStageCompInvEntry.getPlatforms(): " + oStageCompInvEntry.getPlatforms());
          if (OiixVectorOps.vectorSubset(oStageCompInvEntry.getPlatforms(),
                                         vOtherPlats)) {
            oMatchScie = scie;
            break;
          }
        }
      }
      if (oMatchScie != null) {
        oComponent = m_oReadBack.readBack(oldStageLocation, oMatchScie, oStageInventory);
        String str = "";
        try {
          if (oComponent.isComponent() == true) {
            str = "Component ";
            m_oComponentManager.
            addToOpenComponents((OiscsInstallComponent)oComponent);
          }
        } catch (OiscuCannotAddException e) {

          // Registration refused the unit as already open; it is still returned when its platforms
          // match the platforms to stage, and null otherwise.
          if (!validateImportedComponentEntry(importedCompEntry,
                                              oComponent)) {
            mesgFile.displayProgressMessage(str + oComponent.getName() +
              " is already open");
            return null;
          } else {
            return oComponent;
          }
        }
        return oComponent;
      } else {
        mesgFile.
        displayProgressMessage(OisrbResourceLoader.getString("S_UNMATCH_IMPORT_COMP"));
        return oComponent;
      }
    } catch (OiscuCantModifyObjectExcpn e) {
      mesgFile.displayProgressMessage(e.getMessage(), 0);
      return oComponent;
    }
    catch(OiscuTextException e1) {
      mesgFile.displayProgressMessage(e1.getMessage(), 0);
      return oComponent;
    }
    catch(IOException e2) {
      mesgFile.displayProgressMessage(e2.getMessage(), 0);
      return oComponent;
    } finally {
      if (oComponent != null) {
        if ((oComponent.isComponent() || oComponent.isPatch()) && oMatchScie != null && 
          oMatchScie.getFileSizeInfoEx() != null) {
          oMatchScie.getFileSizeInfoEx().setCompContext(null);
        }
      }
      if (oSrcAcc != null) {
        oSrcAcc.dispose();
      }
    }
  }

  /**
   * Requires a platform list to stage and throws without one. Patchsets are accepted without a
   * platform check; other units must support at least one platform being staged, or a message is
   * shown and false returned.
   */
  private boolean validateImportedComponentEntry(OiscqCompProperties compEntry,
                                                 OiscsInstallUnit oComp) throws
                                                                         OiscuTextException {
    if (m_aiPlats != null && m_aiPlats.length > 0) {
      if (oComp instanceof OiscsPatchset) {
        return true;
      }
      if (OiscuHelper.platsToStageExist(oComp, m_aiPlats) == false) {
        String sMsg = getMessage("S_IMP_COMP_UNMATCH_STAGE_PLAT", oComp.getName());
        mesgFile.displayProgressMessage(sMsg, 0);
        return false;
      }
      return true;
    } else {
      throw new OiscuTextException("S_SILENT_INVALID_STAGE_PLATFORMS");
    }
  }

  private void displayKey(String key, String appendStr) {
    printMessage(OisrbResourceLoader.getString(key) + appendStr, false);
  }

  private void displayKeyln(String key) {
    printMessage(OisrbResourceLoader.getString(key), true);
  }

  private void displayKeyln(String key, String appendStr) {
    printMessage(OisrbResourceLoader.getString(key) + appendStr, true);
  }

  /**
   * Runs the catalog's replace-version check for every library of the three library types in the
   * verifier's stage inventory, skipping null entries.
   */
  private void checkForLibReplaceVersion(OiizStageVerifier oVerifier,
                                         OiscgIMessageListener oMesgFile) {
    if (oVerifier == null) {
      return;
    }
    OiscfCatalog oCatalog = OiscfCatalog.getCatalog();
    OiiiStageInventory oStageInv = oVerifier.getStageInv();
    for (int iLibType = 0; iLibType < 3; iLibType++) {
      Vector<OiiiLibInvEntry> vAllLibs = oStageInv.getAllLibsVect(iLibType);
      for (OiiiLibInvEntry key : vAllLibs) {
        if (key == null) {
          continue;
        }
        oCatalog.checkForLibReplaceVersion(key.getLibraryID(), oMesgFile,
                                           null);
      }
    }
  }

  /**
   * Lists each unit that a failure event added, once each, since the list is a unique vector.
   */
  private void displayFailedCompsList() {
    if (m_oFailedComps.size() > 0) {
      display(OisrbResourceLoader.getString("S_FAILED_COMPS"));
      for (int i = 0; i < m_oFailedComps.size(); i++) {
        OiscsInstallUnit oComp = (OiscsInstallUnit)m_oFailedComps.elementAt(i);
        display("Internal Name = " + oComp.getInternalName() + ", External Name = " +
                  oComp.getName() + ", Version = " + oComp.getVersion() + ", Location = " +
                  oComp.getLocation());
      }
      display("");
    }
  }

  /**
   * Returns null for imported entries and for entries whose version string fails to parse, after
   * showing the message. Missing platforms throw. The version is normalised through OiscsVersion
   * before it becomes an OiiiVersion.
   */
  OiiiCompInstallID getOiiiCompID(OiscqCompProperties oEntry) throws OiscuTextException {
    if (oEntry.isImported() == true) {
      return null;
    }
    OiscqHashEntry compEntry = (OiscqHashEntry)oEntry;
    OiscuUniqueVector plats = compEntry.getPlatforms();
    if (plats == null) {
      Object[] args = { compEntry.getLocation() };
      throw new OiscuTextException("S_SILENT_INVALID_COMPONENT_PLATFORMS", args);
    }
    Vector platforms = plats.toVector();
    String internalName = compEntry.getInternalName();
    String version = compEntry.getVersion();
    OiiiVersion oiiiVer = null;
    try {
      OiscsVersion oiscsVer = new OiscsVersion();
      oiscsVer.setVersionString(version);
      oiiiVer = new OiiiVersion(oiscsVer.getVersionString());
    } catch (OiscuTextException e) {
      mesgFile.displayProgressMessage(e.getMessage(), 0);
      return null;
    }
    return getOiiiCompId(platforms, internalName, oiiiVer);
  }

  /**
   * The counterpart of getOiiiCompID for imported entries: returns null for entries that are not
   * imported, throws when platforms are missing, and otherwise builds the inventory entry that
   * openImportedComponent looks for. Only en_US is used as the language.
   */
  OiiiStageCompInvEntry getOiiiStageCompInvEntry(OiscqCompProperties oEntry) throws
                                                                                                                                                                                                                          OiscuTextException {
      if (oEntry.isImported() == false) {
          return null;
      }
      OiscqHashKey importedCompEntry = (OiscqHashKey) oEntry;
      OiscuUniqueVector plats = importedCompEntry.getPlatforms();
      String internalName = importedCompEntry.getInternalName();
      if (plats == null) {
          Object[] args = {importedCompEntry.getLocation() + " : " + internalName};
          throw new OiscuTextException("S_SILENT_INVALID_COMPONENT_PLATFORMS", args);
      }
      Vector platforms = plats.toVector();
      String version = importedCompEntry.getVersion();
      OiiiVersion oiiiVer = null;

      try {
          OiscsVersion oiscsVer = new OiscsVersion();
          oiscsVer.setVersionString(version);
          oiiiVer = new OiiiVersion(oiscsVer.getVersionString());
      } catch (OiscuTextException e) {
          mesgFile.displayProgressMessage(e.getMessage(), 0);
          return null;
      }
      /* Only English is used as the language */
      Vector<String> langVect = new Vector<String>();
      langVect.addElement("en_US");
      String sStageLocation = oEntry.getLocation();
      int lastSlashPos = sStageLocation.lastIndexOf(sStageLocation);
      sStageLocation = sStageLocation.substring(0, lastSlashPos);

      OiiiCompInstallID oCompID = getOiiiCompId(platforms, internalName, oiiiVer);
      OiiiStageCompInvEntry oStageCompInvEntry =
          new OiiiStageCompInvEntry(oCompID, sStageLocation, ".", langVect, platforms, ".");
      //Installer version is the OSP_Version property, else the installer's own version
      Vector<OiisInstVer> instVers = new Vector<OiisInstVer>();
      String ospVersion = System.getProperty("OSP_Version");
      if (StringUtil.isNullOrEmpty(ospVersion, true)) {
          ospVersion = OiicInstVersion.getInstallerVersion().getVerString();
      }
      instVers.add
      (new OiisInstVer(new OiiiVersion(ospVersion), Integer.valueOf(1)));
      oStageCompInvEntry.setInstVersions(instVers);
      return oStageCompInvEntry;
  }

  /**
   * getOiiiCompID and getOiiiStageCompInvEntry both build their IDs here, so both kinds of
   * expected ID carry the same fixed extra fields.
   */
  private OiiiCompInstallID getOiiiCompId(Vector<Object> platforms,
                                          String internalName, OiiiVersion oiiiVer) {
    return new OiiiCompInstallID(internalName, oiiiVer, platforms,
                                 oiiiVer, 1, 1,
                                 OiiiReleaseLevels.DefaultReleaseLevel(), false);
  }

  /**
   * A unit already in the failed list is dropped without a message.
   */
  private void addToFailedList(OiscsInstallUnit oComp) {
    try {
      m_oFailedComps.addElement(oComp);
    } catch (OiscuCannotAddException e) {
    }
  }

  /**
   * Called by the component manager for each status event; it holds the same monitor that
   * verifyAndStageComponents waits on. Per-component failure events show a message and add the
   * unit to the failed list. The two over events add the event's two counts into the tallies, set
   * their done flag and wake the waiter. Abort events set both done flags and the abort flag so
   * the waiter exits and throws.
   */
  @Override
  public synchronized void stageStatusChanged(OiscgStageStatusEvent evt) {
    Object evtObject = evt.getSource();
    int evtID = evt.getID();
    switch (evtID) { //main Switch
    case 70: { // full verify over
      m_nVerifySuccessComps += evt.getNumErrors();
      m_nVerifyErrorComps += evt.getNumWarnings();
      m_bComponentVerifyOver = true;
      notifyAll();
      break;
    }
    case 20: { // component verify status
      if ((!evt.getStatus()) && (evtObject instanceof OiscsInstallUnit)) {
        OiscsInstallUnit oComponent = (OiscsInstallUnit)evtObject;
        String sName = oComponent.getName();
        String sInternalName = oComponent.getInternalName();
        display(sName + " ( " + sInternalName + " ) : ");
        displayMessage("S_SILENT_FAILED_COMPONENT_VERIFY");
        display(LS);
        addToFailedList(oComponent);
      }
      break;
    }
    case 80: { // verify aborted
      if (OiscuDebug.s_debug) {
        OiscuDebug.print(OisrbResourceLoader.getString("S_VERIFY_ABORTED"));
      }
      m_bComponentVerifyOver = true;
      m_bComponentStageOver = true;
      _verifyStageAborted = true;
      notifyAll();
      break;
    }
    case 110: { // component stage status
      if ((!evt.getStatus()) && (evtObject instanceof OiscsInstallUnit)) {
        OiscsInstallUnit oComponent = (OiscsInstallUnit)evtObject;
        String sName = oComponent.getName();
        display(sName + " : ");
        displayMessage("S_SILENT_FAILED_COMPONENT_STAGE");
        display(LS);
        addToFailedList(oComponent);
      }
      break;
    }
    case 160: { // full stage over
      m_nStageSuccessComps += evt.getNumErrors();
      m_nStageErrorComps += evt.getNumWarnings();
      m_bComponentStageOver = true;
      notifyAll();
      break;
    }
    case 170: { // stage aborted
      if (OiscuDebug.s_debug) {
        OiscuDebug.print(OisrbResourceLoader.getString("S_STAGE_ABORTED"));
      }
      m_bComponentVerifyOver = true;
      m_bComponentStageOver = true;
      _verifyStageAborted = true;
      notifyAll();
      break;
    }
    default:
      break;
    }
  }
  
  
  /**
   * Resets the shared Variables state at the start of every pass, before the parser for that pass
   * is created.
   */
  private void clean() {
    Variables.reset();
  }
  
  
}
