package oracle.sysman.oii.oiic;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.zip.ZipFile;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiii.OiiiAddLanguageXMLWriter;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiConfigToolID;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageAreaControl;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiio.oiiod.OiiodAdditionalComps;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisCompJarLoader;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiis.OiisConfigToolDetails;
import oracle.sysman.oii.oiis.OiisPostInstallTool;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixCFOps;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixJarOps;
import oracle.sysman.oii.oiix.OiixJarResourceBundle;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.NSResolver;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLParseException;
import oracle.xml.parser.v2.XSLException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Config Setup - process config files to add CE required config actions to component aggregate xmls.
 */
public class OiicConfigInitializeWCCE implements OiifbWizOperation {
  private static final Logger _logger = Logger.getLogger(OiicConfigInitializeWCCE.class.getName());
  /**
   * Resolved once when the class loads; file names are concatenated directly after this relative
   * path, so its own value decides whether a separator comes between the directory and the file
   * name.
   */
  private static final String sConfigXMLRltPath = OiiiInstallAreaControl.getConfigXMLDirRltPath();
  /**
   * Base name of the OUI config-variables aggregate; it is used both to build file names and as
   * the idref of the SimplestAggregateRef that updatePlugInInvocationForDeinstall detaches and
   * reattaches.
   */
  private static final String sOuiConfigVariablesXMLFileName = OiiiInstallAreaControl.getOuiConfigVariablesXMLFileName();
  private static final String DELIMITER = ":";
  private static final String DOT = ".";
  private static final String FORWARD_SLASH = "/";
  /**
   * Plug-in id inside the OUI config-variables XML whose command text is replaced with the JRE
   * location after that file is copied.
   */
  private static final String OUI_CA = "OUI_CA";
  /**
   * Suffix of the temporary copy an aggregate is written to before it replaces the original file.
   */
  private static final String UNDERSCORE_BAK = "_bak";
  private static final String s_sOnlyLogConfigCommands = "OnlyLogCommands";
  private OiicPullSession m_pullSession;
  private OiicSessionPlan m_sessionPlan;
  /**
   * Internal tool names that must still run in clone mode even though the tool reports no clone
   * support; addPlugInInvocations treats null the same as a list that lacks the name.
   */
  private ArrayList m_alToolsToExecuteForClone;

  /**
   * Created lazily by addStepsForPostInstallClassTool; aggrHavingCfgTool and
   * getInstallCompInvEntry iterate it without a null check, so they depend on at least one
   * component with a config tool having been added first.
   */
  Vector m_compsWithCfgTool = null;
  /**
   * One entry is added per loaded tool that reports isRequired, so a component with several
   * required tools appears several times.
   */
  Vector m_compsHavingRecCfgTools = null;
  OiicConfigContext m_cfgCtx  = null;
  /**
   * Set by saveEncapsulatingAggrInfo from the file name with any trailing ".xml" removed;
   * copyEncapAggrToOH uses it as the base of the destination file name.
   */
  String m_encapAggrName = null;
  String m_encapAggrLoc = null;
  String m_encapAggrFileName= null;
  /**
   * Names of components whose aggregate copy was attempted in copyAggregateXMLs, kept free of
   * duplicates by a contains check.
   */
  private Vector copiedAggrs = new Vector();
  /**
   * Becomes true after the first DisplayResourceJar element is inserted; from then on
   * replacePlugInCommand skips updateDisplayResourceJar for every later plug-in handled by this
   * instance.
   */
  private boolean bResourceJarUpdated = false;
  /**
   * Native path of the most recently copied top-level aggregate; it is set and logged in
   * copyAggregateXMLs.
   */
  private String m_topLevelAggregateFile = null;

  /**
   * Names of components installed as additional components; mergeAggregates adds references to
   * each of them into top-level or patch-set aggregates.
   */
  private List m_additionalCompConfigList = new ArrayList();
	/**
	 * Action types merged for a comp-type-1 top-level aggregate; copyAggregateXMLs replaces this
	 * array with a three-element one that also includes "configuration", and the replacement stays
	 * for the rest of this instance's life.
	 */
	private String m_actionTypeListForAdditionalCompsMerge_TLComp[] = { "purging:drastic", "cloning:drastic" };
  /**
   * Action types merged when the top-level entry being processed has comp type 4.
   */
  private String m_actionTypeListForAdditionalCompsMerge_Patchset[] = { "patch_set_configure" };

  private OiicSessionInterfaceManager m_interfaceManager;

  /**
   * constructor
   */
  public OiicConfigInitializeWCCE(OiicPullSession pullSession) {
    // The plan read here is only the starting value; copyAggregateXMLs and
    // addStepsForPostInstallClassTool fetch the session plan again before using it.
    m_pullSession = pullSession;
    m_sessionPlan = m_pullSession.getSessionPlan();
    // The config context is shared through OiicInstaller, so flags set on it here (such as the
    // patch-set flag) are visible to other users of that context.
    m_cfgCtx = OiicInstaller.getConfigContext();
  } //OiicConfigInitializeWCCE

  /**
   * Implements use of OiifbWizOperation.
   *
   */
  @Override
  public void initialize() {
  }

  /**
   * Implements use of OiifbWizOperation.
   */
  @Override
  public void dispose() {
  }

  public String getName() { return getClass().getName(); }

  /**
   * Generate the envVars.properties file from the environment variables of the session
   */
  private void generateEnvVarsPropertiesFile(String OHLoc){
		OiicSessionContext sContext = m_pullSession.getSessionContext();
		String fileLoc = OiixPathOps.concatPath(OHLoc, OiiiInstallAreaControl.getEnvVarsPropertiesFileRltLoc()); 
    String absFileName = OiixPathOps.concatPath(fileLoc,OiiiInstallAreaControl.getEnvVarsPropertiesFileName()); 
		String envVarsFileName = OiixPathOps.getNativeForm(absFileName);
		File fl = new File(envVarsFileName);

    // When the file already exists it is first backed up to ".bak" and, in install mode only, its
    // old entries are loaded so session values overwrite matching keys and other keys survive.
    // Example: file holds A=1,B=2 and the session sets B=3; install mode writes A=1,B=3, any other
    // mode writes only B=3.
    if (!sContext.isEnvironmentVariableSetEmpty()) {

      FileOutputStream fos = null;
      Properties envProperties = new Properties();
      
      boolean bLoadProps = false;
      
      try {
        if (fl != null){

            // A missing parent directory is created before the empty file, so the FileInputStream
            // below can open it.
            if (!fl.exists()) {
              if (!fl.getParentFile().exists()) {
                OiixFileOps.mkdirs(fl.getParentFile());
              }
              fl.createNewFile();
            }else{
               OiixFileOps.backUpFile(envVarsFileName,envVarsFileName + ".bak");
               bLoadProps = true;
            }

          // Opened for both the new empty file and an existing one; the constructor either returns
          // a stream or throws, so fin is not null after this line.
          FileInputStream fin = new FileInputStream(fl);
        	
          if(bLoadProps && m_pullSession.isInstallMode() && null != fin ){
          	envProperties.load(fin);
          }

          // Opening the output stream truncates the file, which is why loading the old properties
          // must happen before this line.
          fos = new FileOutputStream(fl);
          if (fos != null) {
            Iterator keys = sContext.getEnvVarMapKeys();
            while (keys.hasNext()) {
              String envVar = (String) keys.next();
              // Keys with a null value are skipped; kept values are converted to the platform's
              // native path form before storing.
              String envVarVal = (String) sContext.getEnvironmentVariableValue(envVar);
              if (envVarVal != null)
                envProperties.setProperty(envVar, OiixPathOps.getNativeForm(envVarVal));
            }
            String[] sArgs = { OiicInstVersion.getCopyrightCurrentYear() };
            String copyRightHeader = OiixResourceBundle.getString("S_COPYRIGHT",sArgs);

            // Properties are stored only when at least one entry exists, either loaded from the
            // old file or set from the session.
            if (envProperties.elements().hasMoreElements()) {
              envProperties.store(fos, copyRightHeader);
            } else {
            	_logger.info("no env vars set, no envVars.properties file is generated");
            }
            try {
      				if (null != fin){
      					fin.close();         	
      				}
      					
      				if (null != fos)
      	        fos.close();
      			}
      			catch( Exception e){ // Nothing

      			}
          }        
        }
      }
      catch (IOException ioe) {
        // Any I/O failure is only logged; doOperation carries on without the properties file.
        _logger.info("can't write envVars.properties file");          
      }
      finally {
        // The stream may already have been closed above; closing a FileOutputStream a second time
        // has no effect.
        try {
          if (null != fos)
            fos.close();
        }
        catch (IOException ioe) {
          _logger.info("can't write envVars.properties");               
        }
      }
      
    }else if( fl.exists() && !m_pullSession.isInstallMode() ){
      // No env vars are set: back up the existing properties file
      _logger.info("File " + fl.getAbsolutePath() + " exists.");
      // Outside install mode an existing file is moved to ".bak" when the session sets no
      // variables; install mode leaves such a file in place.
      OiixFileOps.rename(envVarsFileName,envVarsFileName + ".bak");
      _logger.info("Renamed the file to .bak ");
    }else{
    	_logger.info("no env vars set, no envVars.properties file is generated");
		}
	} // generateEnvVarsPropertiesFile
  
  /**
   * The real work is done here!
   *
   * Caution is taken that any exceptions etc processed and logged in text logger.
   *
   * @return 0
   */
  @Override
  public int doOperation(boolean isBack) throws OiifbEndIterateException {

    // Stored in a field as well as used here; the progress listener may be null and is checked
    // before the final progress update.
    m_interfaceManager = OiicSessionInterfaceManager.getInterfaceManager();
    OiifrProgressActionListener progressListener=
      (OiifrProgressActionListener) m_interfaceManager.getProgressListener();

    // Diagnostic only: logs how many files are under the "jre" directory of the installer scratch
    // path.
    _logger.info("Config Initialize JRE files in Scratch :" +
               OiixFileOps.countFiles(System.getProperties().getProperty("oracle.installer.scratchPath")+"/jre"));

    OiisVariable oraHomeLoc = this.m_pullSession.getContext().getVariable("ORACLE_HOME");
    // ORACLE_HOME is converted to standard form so later path building can append "/"-separated
    // parts.
    String sOHLoc =OiixPathOps.getStandardForm((String) oraHomeLoc.getValue());

		OiisVariable oraHomeName =this.m_pullSession.getContext().getVariable("ORACLE_HOME_NAME");
		String sOHName = (String) oraHomeName.getValue();

		// Generate the env vars properties file here
		
		if(! m_pullSession.isAddNodeMode())
			generateEnvVarsPropertiesFile(sOHLoc);

		// In language add-on mode, only upgraded top-level entries of comp type 1 are kept, as
		// names, and written with the home name and location; a write failure is logged and the
		// operation continues.
		if( OiicPullSession.isLangAddonMode()){
			Vector topLevelEntitiesForAddLang = ((OiicLangAddonSession) m_pullSession).getTopLevelComponentsUpgraded();
			Vector topLevelCompsForAddLang = getCompsForAddLang(topLevelEntitiesForAddLang);
      OiiiAddLanguageXMLWriter addLangXMLWriter = new OiiiAddLanguageXMLWriter(topLevelCompsForAddLang,sOHName,sOHLoc);
      try{
      	addLangXMLWriter.write();
      }
      catch( IOException ioe){
        OiiolTextLogger.appendException(ioe);
      }
    }
	
    // Copying and plug-in rewriting happen only when the config context allows configuration; the
    // chain-install copy and the progress update below run either way.
    if (m_cfgCtx.canProceedForConfiguration(m_pullSession)) {

    // The patch-set flag is set on the shared context before copyAggregateXMLs because that method
    // reads m_cfgCtx.isPatchSetInstall() to decide whether patch sets join the component list.
    if( m_pullSession.isInstallMode() ){
    	    if(isPatchSetInstall()){
        	m_cfgCtx.setPatchSetInstall(true);
	      }
       copyAggregateXMLs();
    }
    if (m_pullSession.isCloneMode()) {
      // Clone mode clears configuration-framework instance files from <ORACLE_HOME>/<config XML
      // dir>, using an empty name filter, and then moves the tool command logs aside.
      String configXMLDirName = sOHLoc.concat(FORWARD_SLASH).concat(sConfigXMLRltPath);
      configXMLDirName = OiixPathOps.getNativeForm(configXMLDirName);
      File f = new File(configXMLDirName);
      if(f.exists()) {
        OiixCFOps.deleteCFInstanceFiles(configXMLDirName,"");
      }
      backupConfigToolCommandFiles(); // backup the existing config tool command files
    }

    // Language add-on sessions copy aggregates but never load tools or rewrite plug-in
    // invocations.
    if( ! OiicPullSession.isLangAddonMode() ) {
      addStepsForPostInstallClassTool(); //loads the plugins
		}
    } else {
      _logger.info("none of the components are configurable");
    }

    // Only the first session of a chain install copies the encapsulating aggregate;
    // saveEncapsulatingAggrInfo must run first because copyEncapAggr reads the fields it sets.
    if (OiicConfigContext.isChainInstall(m_pullSession) && m_cfgCtx.isFirstInstallSession()) {
      saveEncapsulatingAggrInfo();
      copyEncapAggr();
    }

    // Progress is advanced by one percent and phase 64 is reported done, when a listener exists.
    if (null != progressListener) {
      progressListener.addPercentage(1);
      progressListener.onDonePhase(64);
    }

    return 0;
  } //doOperation


  private void backupConfigToolCommandFiles() {
    // Both command files are renamed to ".bak" independently; a failed rename, such as for a file
    // that does not exist, is logged and does not stop the second rename.
    String sCfgAllCmdFile = OiiolTextLogger.getConfigToolCommandsFileName();
    String sCfgFailedCmdFile = OiiolTextLogger.getFailedConfigToolCommandsFileName();
    boolean bBackup = false;
    bBackup = OiixFileOps.rename(sCfgAllCmdFile,sCfgAllCmdFile+".bak");
    if(!bBackup)   {
      _logger.info("unable to back up file : " + sCfgAllCmdFile );
    }
    bBackup = OiixFileOps.rename(sCfgFailedCmdFile,sCfgFailedCmdFile+".bak");
    if(!bBackup)   {
      _logger.info("unable to back up file : " + sCfgFailedCmdFile );
    }
  }

  /**
   * Returns true only when the session is not a language add-on, not a chain install, and the
   * current top-level component's type is not 1; for example a non-chain install whose top-level
   * ID has type 4 yields true.
   */
  public boolean isPatchSetInstall() {
    if(!(OiicPullSession.isLangAddonMode())) {
      if ( OiicConfigContext.isChainInstall(m_pullSession)){
        return false;
      }
      if(m_cfgCtx.getCurrentTLCompID(m_pullSession).getCompType()==1){
        return false;
      }
      return true;
    }
    return false;
  }

  private void saveEncapsulatingAggrInfo() {
    // Reads ENCAPSULATING_AGGREGATE_NAME and INSTALL_INFO_DIR from the session context; a missing
    // variable leaves the matching fields null and is only logged.
    OiicSessionContext oSessionContext = m_pullSession.getSessionContext();
    OiisVariable oVar = oSessionContext.getVariable("ENCAPSULATING_AGGREGATE_NAME");
    if(oVar != null) {
      m_encapAggrFileName = oVar.getValueAsString();
      String fileName = oVar.getValueAsString();
      String aggrName = fileName;
      // Only a trailing, case-sensitive ".xml" is cut off: "suite.xml" gives aggregate name
      // "suite" with file name "suite.xml", while "suite.XML" is kept whole as both.
      if (fileName.endsWith(".xml") ) {
        int indx = fileName.lastIndexOf('.');
        aggrName = fileName.substring(0,indx);
      }
      m_encapAggrName = aggrName;
      _logger.info("encapsulating aggrname: " + aggrName);
      _logger.info("encapsulating aggrfile Name: " + fileName);
    } else {
      _logger.info("no encapsulating aggregate name variable found");
    }
    oVar = oSessionContext.getVariable("INSTALL_INFO_DIR");
    if (oVar != null) {
      m_encapAggrLoc = oVar.getValueAsString();
      _logger.info("encapsulating aggr file loc: " + oVar.getValueAsString());
    } else {
      _logger.info("no encapsulating aggregate location variable found");
    }
  }

    /**
     * Filters the upgraded entries down to those whose comp type is 1 and returns their names as
     * Strings, in the original order, which is what the add-language writer is given.
     */
    private Vector getCompsForAddLang(Vector compsPlusPatchSetList) {
    Vector l = new Vector();
    for(int i=0; i<compsPlusPatchSetList.size(); i++){
      OiiiCompInstallID cid = (OiiiCompInstallID) compsPlusPatchSetList.elementAt(i);
      if(cid.getCompType() == 1) {
        l.addElement(cid.getName());
      }
    }
    return l;
  }

  private int getCurrentPhase(){
	    // Phase 60 is used unless the system property oracle.installer.ouiApiMode equals "true"
	    // ignoring case, in which case phase 10 is used; the value selects successful additions
	    // and is the threshold for allDepsPastPhase.
	    int iPhase  = 60;
		if( System.getProperty("oracle.installer.ouiApiMode","false").equalsIgnoreCase("true") ){
			iPhase = 10;
		}

		return iPhase;
  } // getCurrentPhase

  // look up cid in icie and, if found, extract its
  // aggregate xml file and copy to config_xmls dir
  //    look for 'aggr_id.xml' in stage area and copy to ConfigXMLs dir of components on HDD
  //for Patch place xml on to ConfigXMLs dir
  private void copyAggregateXMLs() {
		// Copies each qualifying component's aggregate XML into <ORACLE_HOME>/<config XML dir>,
		// taking non-top-level aggregates out of the component jar and top-level ones from the
		// scratch directory, merges additional components into top-level aggregates, and finally
		// copies and patches the OUI config-variables XML.
		int iPhase = getCurrentPhase();      
  
    m_sessionPlan = m_pullSession.getSessionPlan();
    Vector installElems = new Vector();

    if ( m_pullSession.isAddNodeMode() ) { // Config files are copied to location only for addnode operation
			// Boolean.getBoolean is true only when the system property oracle.installer.config is
			// set to "true" ignoring case; otherwise add-node sessions copy nothing.
			if( !  Boolean.getBoolean("oracle.installer.config") ){
				return;
			}

      installElems = m_sessionPlan.getSuccessfulAdditionsForAddNode();
    } else {
      // Non-add-node sessions use the additions that succeeded up to the current phase, with the
      // plan's patch sets added by a union when the context marks a patch-set install.
      installElems = m_sessionPlan.getSuccessfulAdditions(iPhase,true);
      if(m_cfgCtx.isPatchSetInstall()){
        Vector vPatchSetInstallElems = m_sessionPlan.getPatchSets(); //merge patchsets attached to comps, if any.
        installElems= OiixVectorOps.union(vPatchSetInstallElems, installElems);
      } 
    }

	for( int j =0; j<installElems.size(); j++){
		OiiiInstallCompInvEntry icie = (OiiiInstallCompInvEntry) installElems.elementAt(j);
		icie.getCompInstallID();
	}

    Vector installIEs = installElems;
    OiiiInstallCompInvEntry icie = null;
    boolean canCopyOuiConfigVariablesXML = false;
    int numInstalls = installIEs.size();
    // Entries are handled from last to first, so the merge triggered by a top-level copy only sees
    // additional components recorded from entries later in the list.
    for (int i = numInstalls - 1; i >= 0; i--) {
      icie = (OiiiInstallCompInvEntry) installIEs.elementAt(i);
      OiiiCompInstallID cid = icie.getCompInstallID();
      OiiiSourceAccess sacc = m_pullSession.getSourceAccess();
      // The stage inventory entry supplies the top-level flag and the jar name used to pick where
      // the aggregate is read from.
      OiiiStageCompInvEntry scie = sacc.getStageInventory().getStageCompInvEntry(cid);

      // didnt got installed in case of clone
      if (!m_cfgCtx.allDepsPastPhase(icie, iPhase, m_pullSession, m_sessionPlan)) {
        continue;
      }
      // skip non-configurable user components that are not top level
      if( (!m_cfgCtx.compIsConfigurable(cid,m_pullSession)) && (1 == scie.getCompInstallID().getCompType()) && (!scie.isTopLevel()) ) {
        continue;
      }

      // Components flagged as NOH are skipped before the flag below is set, so they never cause
      // the OUI config-variables copy.
      if (cid.isNOHComp()) {
        _logger.info("for NOH component: " + icie.getName() + "config tools, if any, are skipped");
        continue;
      }

      // Any single component that reaches this point is enough for the OUI config-variables XML to
      // be copied after the loop.
      canCopyOuiConfigVariablesXML = true;

      String sStgAbsLoc = null;
      String sAggrXMLAbsName = null;
      String sConfigXMLDir = null;
        OiisVariable oraHome = m_pullSession.getContext().getVariable("ORACLE_HOME");
        String sOraHomeAbsPath = OiixPathOps.getStandardForm((String) oraHome.getValue());
        sOraHomeAbsPath = sOraHomeAbsPath.concat(FORWARD_SLASH);
        sConfigXMLDir = sOraHomeAbsPath.concat(sConfigXMLRltPath);
        String sScratchPath  = System.getProperty("oracle.installer.scratchPath");
        String sLoc = OiixPathOps.getStandardForm(sScratchPath);

        // The stage location is the installer scratch path in standard form followed by the
        // platform separator.
        sStgAbsLoc = sLoc + File.separator;
        _logger.info("stage loc: " + sStgAbsLoc);

      _logger.info("Copying Aggr XML for: " + icie.getName());

			if( ! copiedAggrs.contains(cid.getName())){
				copiedAggrs.addElement(cid.getName());
			}

      try {
				// The config directory is created and given the configuration-framework directory
				// permissions; a failure is logged and the copy below is still attempted.
				OiixFileOps.createDirForDest(OiixPathOps.getNativeForm(sConfigXMLDir));
				OiixFileOps.changePermissions(OiixPathOps.getNativeForm(sConfigXMLDir),OiixCFOps.S_PERMS_FOR_CFW_DIR);
      }
      catch (Exception e) {
        OiiolTextLogger.appendException(e);
      }
      // Both cases use the name <component>.<version with dots replaced by underscores>.xml; for
      // example component "a.b" at version "1.2.0" gives "a.b.1_2_0.xml". Non-top-level names are
      // prefixed with the component's package directory inside the jar, top-level names with the
      // scratch location.
      if ( (!scie.isTopLevel()) ) {  // top lvl comp?
        //      get the xml aggr_id.xml from jar
        String sXMLPath = OiixPathOps.getStandardForm(OiiiStageAreaControl.genPackageNameDir(cid));
        sXMLPath = sXMLPath.concat(FORWARD_SLASH);
        String sCompVersion = cid.getVersion().getVerString();
        sCompVersion = sCompVersion.replace('.','_');
        String sXMLName = cid.getName().concat(DOT).concat(sCompVersion).concat(".xml");
        sAggrXMLAbsName = sXMLPath.concat(sXMLName);
      } else {
        // get xml file.
        String sCompVersion = cid.getVersion().getVerString();
        sCompVersion = sCompVersion.replace('.','_');
        sAggrXMLAbsName = sStgAbsLoc.concat(cid.getName().concat(DOT).concat(sCompVersion).concat(".xml"));
      }
      // Recorded by name before the copy itself, so a component installed as an additional
      // component is merged even if its own aggregate turns out to be missing.
      if(isComponentInstalledAsAdditionalComponent(cid)) {
    		m_additionalCompConfigList.add(cid.getName());
    		_logger.finest("Adding "+cid.getName() + " with location "+sAggrXMLAbsName +" to the map");
      }
      if ( ! scie.isTopLevel() ) { // get aggregateXML from the jar
        Vector plats = scie.getPlatforms();
        if (plats == null) {
          _logger.info("No Platform found");
        }

        String jarName = OiixPathOps.getNativeForm(scie.getJarName());

        String sJarAbsName = sStgAbsLoc.concat(jarName);
        try{
          // The forward-slash path built above is used as the jar entry name; when the entry is
          // absent only a finest-level message is logged and nothing is extracted.
          ZipFile zf = new ZipFile(sJarAbsName);
          String zipEntryName = sAggrXMLAbsName;
          if (zf.getEntry(zipEntryName) != null) {
            //          extract the xml into ConfigXMLs folder of OH.
            OiixJarOps.extractFile(zipEntryName,sJarAbsName,OiixPathOps.getNativeForm(sConfigXMLDir));
          } else {
            _logger.finest("FileNotFound: " + sAggrXMLAbsName);
          }
        }
        catch( IOException ioe){
          OiiolTextLogger.appendException(ioe);
        }

      } else { // simply copy the xml file
        String sCompVersion = cid.getVersion().getVerString();
        sCompVersion = sCompVersion.replace('.','_');
        // The destination is the config directory followed directly by the versioned file name,
        // matching the name addStepsForPostInstallClassTool later reads back.
        String sDestFileName = sConfigXMLDir.concat(cid.getName().concat(DOT).concat(sCompVersion).concat(".xml"));

        try {
        File srcXMLFile = new File(OiixPathOps.getNativeForm(sAggrXMLAbsName));
        if(srcXMLFile.exists()){
          // copy the aggr xml to the destination loc
            OiixFileOps.copyFile(OiixPathOps.getNativeForm(sAggrXMLAbsName),OiixPathOps.getNativeForm(sDestFileName),true,true,false,true,
                                 OiixCFOps.S_PERMS_FOR_CFW_FILES_TXT /*filePerms*/, null,null,null,false);
          //Now, if the component is the top level component, peek into the
          //xml file and attempt to merge the Additional components if any.
          //The configuration action is added as well so that the merge happens for it.
          if( cid.getCompType() == 1 ) {
        	  m_actionTypeListForAdditionalCompsMerge_TLComp=new String[]{ "purging:drastic", "cloning:drastic","configuration" };
          }
          m_topLevelAggregateFile = OiixPathOps.getNativeForm(sDestFileName);
          _logger.info("The Top level Aggreage File = "+m_topLevelAggregateFile);
          // The merge runs once per top-level aggregate copied and walks every top-level component
          // in the install inventory, not just the one copied here.
          if(null != m_additionalCompConfigList && m_additionalCompConfigList.size() > 0 ) {//no point walking in if we dont have additional comps!!
      		addAdditionalCompsToTLAggregate();
          }
          } else {
            _logger.finer("FileNotFound: " + sAggrXMLAbsName);
          }
        }
        catch (OiifbCancelException e) {
          _logger.info(e.getMessage());
        }
        catch( IOException ioe){
          OiiolTextLogger.appendException(ioe);
        }
      }
    } //topLevel comps


//***** copy OuiConfigVariablesxmlFile to ConfigXMLs dir *******/

   if(canCopyOuiConfigVariablesXML) {

     String sStgAbsLoc = null;
     String sConfigXMLDir = null;
     OiisVariable oraHome = m_pullSession.getContext().getVariable("ORACLE_HOME");
     String sOraHomeAbsPath = OiixPathOps.getStandardForm((String) oraHome.getValue());
     sOraHomeAbsPath = sOraHomeAbsPath.concat(FORWARD_SLASH);
     sConfigXMLDir = sOraHomeAbsPath.concat(sConfigXMLRltPath);
     String sScratchPath  = System.getProperty("oracle.installer.scratchPath");
     String sLoc = OiixPathOps.getStandardForm(sScratchPath);

     sStgAbsLoc = sLoc + File.separator;

     String sOuiConfigVariablesFileName= sStgAbsLoc.concat(sOuiConfigVariablesXMLFileName.concat(".xml"));

     String OuiConfigVariablesVersion =  OiicInstVersion.getOuiConfigVariablesVersion().getVerString();
     OuiConfigVariablesVersion = OuiConfigVariablesVersion.replace('.','_');
     String sDestFileName = sConfigXMLDir.concat(sOuiConfigVariablesXMLFileName.concat(".").concat(OuiConfigVariablesVersion).concat(".xml"));


     File f = new File(OiixPathOps.getNativeForm(sOuiConfigVariablesFileName));  // check for OuiConfigVariablesxmlFile
     FileInputStream fis = null;

     if(f.exists()){

       try {
         File existingOuiConfigVarsFile = new File(OiixPathOps.getNativeForm(sDestFileName));
         // Existing copies are cleared through deleteCFInstanceFiles using the base name before
         // the new copy is written.
         if(existingOuiConfigVarsFile.exists()) {
           OiixCFOps.deleteCFInstanceFiles(sConfigXMLDir,sOuiConfigVariablesXMLFileName);
         }

         // copy the OuiConfigVariablesxmlFile to the destination loc
         OiixFileOps.copyFile(OiixPathOps.getNativeForm(sOuiConfigVariablesFileName),OiixPathOps.getNativeForm(sDestFileName), true, true,false,true,
                              OiixCFOps.S_PERMS_FOR_CFW_FILES_TXT /*filePerms*/, null,null,null,false);

         // The copied file is parsed back from the destination; parse errors are only logged and
         // leave the document null, in which case the file stays as copied.
         DOMParser parser = new DOMParser();

         InputSource is = null;
         try {
           fis = new FileInputStream(OiixPathOps.getNativeForm(sDestFileName));
           is = new InputSource(fis);
         }
         catch (FileNotFoundException e) {
           _logger.info(e.getMessage());
         }
         try {
           parser.parse(is);
         }
         catch (XMLParseException xpe) {
           _logger.info(xpe.getMessage());
         }
         catch (SAXException se) {
           _logger.info(se.getMessage());
         }
         catch (IOException ioe) {
           OiiolTextLogger.appendException(ioe);
         }

         XMLDocument doc = parser.getDocument();
         OiixCFOps cfops = new OiixCFOps();
         NSResolver nsr = cfops.getCFNSResolver();

         if( null != doc ) {
           // The OUI_CA plug-in command is set to the JRE location; because isSilent is true a
           // NonSilent element with the same command is also appended, and the empty resource
           // strings mean no DisplayResourceJar is added.
           replacePlugInCommand(doc,nsr,OUI_CA,true,OiixCFOps.getJreLocation(),OiixCFOps.getJreLocation(),"","","");
           // The edited document overwrites the destination file it was read from.
           OiixCFOps.writeXMLDocument(doc,OiixPathOps.getNativeForm(sDestFileName));
         }

       }
       catch (OiifbCancelException e) {
         _logger.info(e.getMessage());
       }
       catch (IOException ioe) {
         OiiolTextLogger.appendException(ioe);
       }

       finally {

         try {
           if (null != fis)
           fis.close();
         }
         catch (IOException ioe) {
           OiiolTextLogger.appendException(ioe);
         }
   
       }

     }

   }

  }

  /**
   * Depends on saveEncapsulatingAggrInfo having set the location and file name; the location gets
   * a trailing "/" and native form before the file name is appended to it.
   */
  private void copyEncapAggr() {
   //locate the encap aggr
    String encapsulatingAggrLoc = m_encapAggrLoc;
    encapsulatingAggrLoc = OiixPathOps.getNativeForm(encapsulatingAggrLoc.concat(FORWARD_SLASH));
    String encapsulatingAggrFileName = m_encapAggrFileName;
    _logger.info("copying " + encapsulatingAggrFileName + " from " + encapsulatingAggrLoc);
    copyEncapAggrToOH(encapsulatingAggrLoc, encapsulatingAggrFileName);
  }

  private void copyEncapAggrToOH(String srcLoc, String fileName) {
    // The destination version comes from the OUI config-variables version, not from the aggregate
    // itself: name "suite" with version "1.0.0" gives <config dir>suite.1_0_0.xml.
    String OuiConfigVariablesVersion =  OiicInstVersion.getOuiConfigVariablesVersion().getVerString();
    OuiConfigVariablesVersion = OuiConfigVariablesVersion.replace('.','_');
    OiisVariable oraHome = m_pullSession.getContext().getVariable("ORACLE_HOME");
    String sOraHomeAbsPath = OiixPathOps.getStandardForm((String) oraHome.getValue());
    sOraHomeAbsPath = sOraHomeAbsPath.concat(FORWARD_SLASH);
    String sConfigXMLDir = sOraHomeAbsPath.concat(sConfigXMLRltPath);
    String encapAggrId = m_encapAggrName;
    String sDestFileName = sConfigXMLDir.concat(encapAggrId.concat(".").concat(OuiConfigVariablesVersion).concat(".xml"));
    String srcFileName = srcLoc.concat(fileName);
    File f = new File(OiixPathOps.getNativeForm(srcFileName));  // check for the encapsulating aggregate file
    // A missing source file is only logged, and copy failures are logged without stopping the
    // operation.
    if(f.exists()) {
      try
      {
        // copy the encapsulating aggregate to the destination loc
        OiixFileOps.copyFile(OiixPathOps.getNativeForm(srcFileName),OiixPathOps.getNativeForm(sDestFileName), true, true,false,true,
                             OiixCFOps.S_PERMS_FOR_CFW_FILES_TXT /*filePerms*/, null,null,null,false);
      }
      catch (OiifbCancelException e)
      {
        _logger.info(e.getMessage());
      }
      catch (IOException ioe)
      {
        _logger.info(ioe.getMessage());
      }
    } else {
      _logger.info("encapsulating aggr not found to copy to first oh");
    }
  }

  /**
   * For each tool ID to suppress, the owning component's config tools are scanned; class-based
   * tools whose internal name matches ignoring case are collected, while XML-only tools (no class
   * name but an aggregate name) are logged and left to run. The collected tools are then removed
   * from their own aggregates by removeSuppressedTools.
   */
  private void processSuppressTools(Vector supTools) {

    int noOfToolsToSuppress = supTools.size();
    Vector removeList = new Vector();

    for (int j = 0; j < noOfToolsToSuppress; j++) {
      OiiiConfigToolID tid = (OiiiConfigToolID) supTools.elementAt(j);
      OiiiCompInstallID compid = tid.getCompID();
      // The component that owns the suppressed tool is looked up, which is usually a different
      // component from the one requesting the suppression.
      OiisCompInstallation compInst = m_pullSession.getCompInstall(compid);
      OiisCompProperties compPrps = compInst.getProperties();
      Vector configTools = compPrps.getConfigToolDetails();

      //walking through the configTools and explicitly if needed suppress external tools.
      for( int l=0; l<configTools.size(); l++ ){
        OiisConfigToolDetails conftd  = (OiisConfigToolDetails) configTools.elementAt(l);
        if(null != conftd && null!= conftd.getToolClassName() && conftd.getToolClassName().length() > 0) {
          OiiiConfigToolID ctid = conftd.getConfigToolID();
          if( tid.getInternalName().equalsIgnoreCase(ctid.getInternalName()) ){
            removeList.add(conftd);
          }
        } else if( null != conftd && (null == conftd.getToolClassName() || ( null != conftd.getToolClassName() &&  conftd.getToolClassName().length() <= 0 ) ) &&
                   conftd.getAggregateName() != null && conftd.getAggregateName().length() > 0) {
          _logger.info("XML based Configuration Tools are not supported for suppression, hence the tool "+conftd.getConfigToolID().getInternalName()+" for component "+conftd.getConfigToolID().getCompID().getName()+" shall be considered for execution");

        }
      }
    }
    removeSuppressedTools(removeList);
  }

  private void addStepsForPostInstallClassTool() {

		// Loads each configurable component's aggregate from the config directory, drops
		// invocations for suppressed tools and tools unsupported on this platform, lets
		// addPlugInInvocations shape the rest per tool, and writes the result back over the file.
		int iPhase = getCurrentPhase();      

    m_sessionPlan = m_pullSession.getSessionPlan();
    Vector installElems = new Vector();

    if ( m_pullSession.isAddNodeMode() ) { // Config files are copied to location only for addnode operation
			if( ! Boolean.getBoolean("oracle.installer.config") ){
				return;
			}

      installElems = m_sessionPlan.getSuccessfulAdditionsForAddNode();
    } else {
      // Uses the same component selection as copyAggregateXMLs, so the files read below are the
      // ones that method copied.
      installElems = m_sessionPlan.getSuccessfulAdditions(iPhase,true);
      if(m_cfgCtx.isPatchSetInstall()){
      	Vector vPatchSetInstallElems = m_sessionPlan.getPatchSets(); //merge patchsets attached to comps, if any.
      	installElems= OiixVectorOps.union(vPatchSetInstallElems, installElems);
      }

    }
    Vector installIEs = installElems;
    int numInstalls = installIEs.size();
    OiiiInstallCompInvEntry icie = null;

  for (int i = numInstalls - 1; i >= 0; i--) {
      icie = (OiiiInstallCompInvEntry) installIEs.elementAt(i);
      OiiiCompInstallID cid = icie.getCompInstallID();

      //didnt got installed in case of clone
      if (!m_cfgCtx.allDepsPastPhase(icie, iPhase, m_pullSession, m_sessionPlan)) {
        continue;
      }

      //Check if this component has any config tools
      boolean hasConfigTool = m_cfgCtx.compHavingCfgTool(cid, m_pullSession);
      // A component without config tools can still suppress tools of other components, so its
      // suppression list is applied before it is skipped.
      if (!hasConfigTool) {
        //For those components, which does not have any config tools..the plugins of the parents,
        //if any, have to be suppressed!!
        OiisCompProperties compProps = null;
        int noOfToolsToSuppress = 0;
        Vector suppressTools = new Vector();
        compProps = m_cfgCtx.getCompProperties(cid, m_pullSession);
        if( null != compProps ) {
          suppressTools = compProps.getConfigToolsToSuppress();
          noOfToolsToSuppress = suppressTools.size();
        }
        if( noOfToolsToSuppress != 0 ) {
          _logger.info("comp: " + icie.getName() + " has tools: " + noOfToolsToSuppress + " getting suppressed");
          processSuppressTools(suppressTools);
        }
        continue;
      } else {
        // Components are recorded before their aggregate is read, so a component whose file is
        // missing is still found later by aggrHavingCfgTool.
        if (m_compsWithCfgTool == null) {
          m_compsWithCfgTool = new Vector();
        }
        m_compsWithCfgTool.addElement(icie);
      }

      DOMParser parser = new DOMParser();
      InputSource is = null;
      FileInputStream fis = null;
      OiisVariable oraHome = m_pullSession.getContext().getVariable("ORACLE_HOME");
      String sOraHomeAbsPath = OiixPathOps.getStandardForm((String) oraHome.getValue());
      sOraHomeAbsPath = sOraHomeAbsPath.concat(FORWARD_SLASH);
      String oraHomeLoc = sOraHomeAbsPath;
      String compVersion = cid.getVersion().getVerString();
      compVersion = compVersion.replace('.','_');

      // Rebuilds the same <component>.<version with underscores>.xml name used when copying, under
      // <ORACLE_HOME>/<config XML dir>.
      String aggrXMLFileName = cid.getName().concat(DOT).concat(compVersion);
      aggrXMLFileName = aggrXMLFileName.concat(".xml");
      String aggrXMLDirName = oraHomeLoc.concat(sConfigXMLRltPath);
      String aggrXMLAbsName = aggrXMLDirName.concat(aggrXMLFileName);

      try {
        fis = new FileInputStream(OiixPathOps.getNativeForm(aggrXMLAbsName));
        is = new InputSource(fis);
      }
      catch (FileNotFoundException e) {
        _logger.info(e.getMessage());
        // A missing aggregate skips only this component; the loop continues with the next entry.
        continue;
      }
      try {
        parser.parse(is);
      }
      catch (XMLParseException xpe) {
        _logger.info(xpe.getMessage());
      }
      catch (SAXException se) {
        _logger.info(se.getMessage());
      }
      catch (IOException ioe) {
        OiiolTextLogger.appendException(ioe);
      }

      XMLDocument doc = parser.getDocument();
      if (null == doc) {
        _logger.info("unable to read aggregate xml: " + aggrXMLAbsName);
        continue;
      }
      OiixCFOps cfops = new OiixCFOps();
      NSResolver nsr = cfops.getCFNSResolver();
      // The rewritten document goes to "<aggregate>_bak" first and replaces the original file only
      // at the end of the iteration.
      String aggrXMLName_bak = aggrXMLAbsName.concat(UNDERSCORE_BAK);
      OiisCompInstallation ci = m_pullSession.getCompInstall(cid);
      OiisCompProperties compProps = m_cfgCtx.getCompProperties(cid, m_pullSession);
      Vector tools = compProps.getConfigToolDetails();
      Vector suppressTools = compProps.getConfigToolsToSuppress();
      int noOfTools = tools.size();
      int noOfToolsToSuppress = suppressTools.size();
      _logger.info("no. of tools to supress: " + noOfToolsToSuppress + " for comp: " + icie.getName());
      _logger.finest("Number of tools : " + noOfTools + "::"+ "Number of tools to suppress : " + noOfToolsToSuppress);

      // A copy of the suppression list, used both for other components' aggregates and for
      // filtering this component's own tools below.
      Vector toolsToSuppress = new Vector();
      int j;
      for (j = 0; j < noOfToolsToSuppress; j++) {
        toolsToSuppress.addElement(suppressTools.elementAt(j));
      }//for
      Vector toolDetails = new Vector();
      Vector toolsNotSupportingCurrentPlat = new Vector();

      for (j = 0; j < noOfTools; j++) {
        OiisConfigToolDetails cd = (OiisConfigToolDetails) tools.elementAt(j);
        try {
    			// The display name is read from the component's resource bundle in the default
    			// locale using the tool's external name ID; on failure the earlier display name is
    			// kept. Plug-in ids in the XML are matched against this display name.
    			Object sDispName = OiixJarResourceBundle.extractLanguageBundle(null, ci.getCompJarInfo().getResourceBundleClass(), OiixLanguage.DEFAULT_LOCALE, ci.getCompJarInfo().getResourcesClass()).getObject(cd.getExternalNameID());
          cd.setDisplayName((String)sDispName);
        }
        catch( Exception e){
          _logger.info(e.getMessage());
        }
        _logger.finest("OiicInstPostActionsPhase: Found config tool "+cd);

        //Check if the config tool is supported on the current platform.
        if( cd.isCurrentPlatSupported(OiixPlatform.getCurrentPlatform()) ) {
          toolDetails.addElement(cd);
          _logger.finest("OiicInstPostActionsPhase: Adding config tool ");
        } else {
          toolsNotSupportingCurrentPlat.add(cd);
          _logger.finest("OiicInstPostActionsPhase: IGNORING config tool ");
        }

      }//for

      if( toolsToSuppress.size() != 0 ) {
        _logger.info("comp: " + icie.getName() + " has tools: " + noOfToolsToSuppress + " getting suppressed");
        processSuppressTools(toolsToSuppress);
      }

      Vector removeList = new Vector();
      int totalTools = toolDetails.size();
      for (int k = 0; k < totalTools; k++) {
        OiisConfigToolDetails configDet = (OiisConfigToolDetails) toolDetails.elementAt(k);
        OiiiConfigToolID configId = configDet.getConfigToolID();
        // A tool is dropped when its internal name matches a suppressed ID exactly and its
        // component ID is compatible with the suppressing entry's component ID.
        if (toolShouldBeSuppressed(configId, toolsToSuppress)) {
          removeList.addElement(configDet);
        }
      } //for
      int numRemoves = removeList.size();
      for (int l = 0; l < numRemoves; l++) {
        toolDetails.removeElement(removeList.elementAt(l));
        OiisConfigToolDetails remctd  = (OiisConfigToolDetails)removeList.elementAt(l);
        _logger.info("tool: " + remctd.getDisplayName() + "is removed from execution");

      }//for

      //First the invalid tools are removed from all the actions and then only the tools to be launched
      //are added back for the proper flow - based on the mode(Install/Addnode/Clone) and the launch type
      //(Silent or Non-Silent)
      removeInvalidPlugInInvocations(doc,nsr,removeList,OiixCFOps.getActionName(),true);
      // Platform-unsupported tools are removed from the configuration action (patchsetconfigure in
      // a patch-set install) and from the purging, cloning and add-node actions.
      if( null != toolsNotSupportingCurrentPlat && toolsNotSupportingCurrentPlat.size() > 0 )
      {
    	  if(m_cfgCtx.isPatchSetInstall()) {
              removeInvalidPlugInInvocations(doc,nsr,toolsNotSupportingCurrentPlat,"patchsetconfigure",true);
    	  } else {
              removeInvalidPlugInInvocations(doc,nsr,toolsNotSupportingCurrentPlat,"configuration",true);
    	  }
          removeInvalidPlugInInvocations(doc,nsr,toolsNotSupportingCurrentPlat,"purgingdrastic",true);
          removeInvalidPlugInInvocations(doc,nsr,toolsNotSupportingCurrentPlat,"cloningdrastic",true);
          removeInvalidPlugInInvocations(doc,nsr,toolsNotSupportingCurrentPlat,"addingnode",true);

      }

      // Receives only the tools that survived suppression and the platform check.
      addPlugInInvocations(doc, nsr, toolDetails, icie);

      cid.getName();
      // The document is written, after transformation, to the _bak path; the original is then
      // deleted, the _bak file copied over it with configuration-framework file permissions, and
      // the _bak file deleted.
      OiixCFOps.getTransformedXML(doc, aggrXMLName_bak);

      try {
        String srcFile = aggrXMLAbsName.concat(UNDERSCORE_BAK);
        String destFile = aggrXMLAbsName;
        File ospFile = new File(OiixPathOps.getNativeForm(destFile));
        boolean deleteSuccess = ospFile.delete();
        OiixFileOps.copyFile(OiixPathOps.getNativeForm(srcFile),OiixPathOps.getNativeForm(destFile),true, true,false,true,
                             OiixCFOps.S_PERMS_FOR_CFW_FILES_TXT/*filePerms*/, null,null,null,false);
        File newFile = new File(OiixPathOps.getNativeForm(srcFile));
        boolean rmFile = newFile.delete();

      }
      catch (OiifbCancelException e) {
        _logger.info(e.getMessage());
      }
      catch (IOException ioe) {
        OiiolTextLogger.appendException(ioe);
      }
    } //for numProds

  } //addStepsForPostInstallClassTool


  /**
   * Each entry reparses its own component's aggregate, removes invocations for every tool in
   * remList from the current action, prints the result as UTF-8 to the _bak file and copies it
   * over the original; if two entries share a component, the file is simply rewritten twice with
   * the same outcome.
   */
  private void removeSuppressedTools(Vector remList) {
    for (int i = 0; i < remList.size(); i++) {
      OiisConfigToolDetails cd = (OiisConfigToolDetails) remList.elementAt(i);
      OiiiCompInstallID cid = cd.getConfigToolID().getCompID();
      DOMParser parser = new DOMParser();
      InputSource is = null;
      FileInputStream fis = null;
      OiisVariable oraHome = m_pullSession.getContext().getVariable("ORACLE_HOME");
      String sOraHomeAbsPath = OiixPathOps.getStandardForm((String) oraHome.getValue());
      sOraHomeAbsPath = sOraHomeAbsPath.concat(FORWARD_SLASH);
      String oraHomeLoc = sOraHomeAbsPath;
      String compVersion = cid.getVersion().getVerString();
      compVersion = compVersion.replace('.','_');
      String aggrXMLFileName = cid.getName().concat(DOT).concat(compVersion).concat(".xml");
      String aggrXMLDirName = oraHomeLoc.concat(sConfigXMLRltPath);
      String aggrXMLAbsName = aggrXMLDirName.concat(aggrXMLFileName);

      try {
        fis = new FileInputStream(OiixPathOps.getNativeForm(aggrXMLAbsName));
        is = new InputSource(fis);
      }
      catch (FileNotFoundException e) {
        _logger.info(e.getMessage());
        continue;
      }
      try {
        parser.parse(is);
      }
      catch (XMLParseException xpe) {
        _logger.info(xpe.getMessage());
      }
      catch (SAXException se) {
        _logger.info(se.getMessage());
      }
      catch (IOException ioe) {
        OiiolTextLogger.appendException(ioe);
      }

      XMLDocument doc = parser.getDocument();
      if (null == doc) {
        _logger.info("unable to read aggregate xml: " + aggrXMLAbsName);
        continue;
      }
      OiixCFOps cfops = new OiixCFOps();
      NSResolver nsr = cfops.getCFNSResolver();
      FileOutputStream oFileWriter = null;
      OutputStreamWriter oWriter = null;
      String aggrXMLName_bak = aggrXMLAbsName.concat(UNDERSCORE_BAK);
      // The temporary file sits next to the aggregate with the _bak suffix, matching the name used
      // when it is copied back below.
      File newXMLFile = new File(OiixPathOps.getNativeForm(aggrXMLName_bak));

      try {
        oFileWriter = new FileOutputStream(newXMLFile);
        oWriter = new OutputStreamWriter(oFileWriter,"UTF-8");
      }
      catch (IOException ioe) {
        OiiolTextLogger.appendException(ioe);
      }
      BufferedWriter oBufferedWriter = new BufferedWriter(oWriter);
      PrintWriter oPrintWriter = new PrintWriter(oBufferedWriter);

      // Matching is by display name against PlugInRef idref, ignoring case, so tools from other
      // components in remList do nothing here unless their names also appear in this file.
      removeInvalidPlugInInvocations(doc,nsr,remList,OiixCFOps.getActionName(),true);

      try {
        doc.print(oPrintWriter);
      }

      catch (IOException ioe) {
        OiiolTextLogger.appendException(ioe);
      }
      finally {
        try {
          oPrintWriter.close();
          oBufferedWriter.close();
          oWriter.close();
          oFileWriter.close();
          if (null != fis)
          fis.close();
        }
        catch (IOException ioe) {
          OiiolTextLogger.appendException(ioe);
        }
      }

      // replace the aggregate xml with the updated copy
      try {
        String srcFile = aggrXMLAbsName.concat(UNDERSCORE_BAK);
        String destFile = aggrXMLAbsName;
        File ospFile = new File(OiixPathOps.getNativeForm(destFile));
        boolean deleteSuccess = ospFile.delete();
        OiixFileOps.copyFile(OiixPathOps.getNativeForm(srcFile),OiixPathOps.getNativeForm(destFile),true, true,false,true,
                             OiixCFOps.S_PERMS_FOR_CFW_FILES_TXT /*filePerms*/, null,null,null,false);
        File newFile = new File(OiixPathOps.getNativeForm(srcFile));
        boolean rmFile = newFile.delete();

      }
      catch (OiifbCancelException e) {
        _logger.info(e.getMessage());
      }
      catch (IOException ioe) {
        OiiolTextLogger.appendException(ioe);
      }
    } //for config_tools_to_suppress

  } //removeSuppressedTools

  /**
   * Exact, case-sensitive name comparison against the components recorded by
   * addStepsForPostInstallClassTool; the list must already exist when this is called.
   */
  public boolean aggrHavingCfgTool(String aggrName) {
    for (int i = 0; i < m_compsWithCfgTool.size(); i++) {
      OiiiInstallCompInvEntry icie = (OiiiInstallCompInvEntry) m_compsWithCfgTool.elementAt(i);
      OiiiCompInstallID cid = icie.getCompInstallID();
      String cName = cid.getName();
      if (cName.compareTo(aggrName) == 0) {
        return true;
      }
    }
    return false;
  } //aggrHavingCfgTool


  /**
   * Both conditions must hold for a match: equal internal names (case-sensitive here, unlike
   * processSuppressTools) and component IDs that isCompatible accepts.
   */
  private boolean toolShouldBeSuppressed(OiiiConfigToolID configID, Vector toolsToSuppress) {
    int size = toolsToSuppress.size();
    for (int i = 0; i < size; i++) {
      OiiiConfigToolID cfgid = (OiiiConfigToolID) toolsToSuppress.elementAt(i);
      if (configID.getInternalName().equals(cfgid.getInternalName())) {
        OiiiCompInstallID cid1 = configID.getCompID();
        OiiiCompInstallID cid2 = cfgid.getCompID();
        if (cid1.isCompatible(cid2)) {
          return true;
        }
      }
    }
    return false;
  } //toolShouldBeSuppressed


  /**
   * With isRemList true, invocations of the named action whose PlugInRef idref matches any listed
   * display name, ignoring case, are removed; with false, only matching ones are kept. Example:
   * list {A} and invocations A and B leaves B for true and A for false. The whole PlugInInvocation
   * is removed from its ActionStep.
   */
  private void removeInvalidPlugInInvocations(final XMLDocument doc,final NSResolver nsr, final Vector PlugInList,
      final String actionName,boolean isRemList){
    // Create Tool Names List
    Vector plugInIDs = new Vector();
    for (int i = 0; i < PlugInList.size();i++ ) {
      OiisConfigToolDetails cd = (OiisConfigToolDetails) PlugInList.elementAt(i);
      String plugInName = cd.getDisplayName();
      plugInIDs.addElement(plugInName);
    }
    // Read the Plug In Invocations for the
    // given Action Name
    String nodePath = "//agg:Action[@id='" + actionName + "']/" +
                      "agg:ActionStep" + "/" + "agg:PlugInInvocation" + "/" +
                      "agg:PlugInRef";
    try{
      NodeList plugInRefNodes = doc.selectNodes(nodePath,nsr);
      for (int i= 0; i < plugInRefNodes.getLength(); i++) {
        XMLElement plugInRef = (XMLElement) plugInRefNodes.item(i);
        String plugInID = plugInRef.getAttribute("idref");
        if (isRemList) {
          for (int ii = 0; ii < plugInIDs.size(); ii++) {
            // Stops at the first name that matches so a given invocation node is removed only
            // once.
            if ( ( (String) plugInIDs.elementAt(ii)).compareToIgnoreCase(plugInID) == 0) {
              Node plugInvNode = plugInRef.getParentNode();
              Node actionStepNode = plugInvNode.getParentNode();
              actionStepNode.removeChild(plugInvNode);
              break;
            }
          }
        } else {
          boolean found = false;
          for (int ii = 0; ii < plugInIDs.size(); ii++) {
            if ( ( (String) plugInIDs.elementAt(ii)).compareToIgnoreCase(plugInID) == 0) {
                found = true;
            }
          }
          if (!found) {
              Node plugInvNode = plugInRef.getParentNode();
              Node actionStepNode = plugInvNode.getParentNode();
              actionStepNode.removeChild(plugInvNode);
          }
        }
      }
    }catch(XSLException xse){
        OiiolTextLogger.appendException(xse);
    }
  }

  private void addPlugInInvocations(final XMLDocument doc,final NSResolver nsr, final Vector PlugInList,
                                    final OiiiInstallCompInvEntry icie) {
    // For each tool, loads its OiisPostInstallTool and uses its flags (invoke at install,
    // deinstall, clone, add node, required, auto-launch, visible, silent support) and the session
    // mode to set commands, add arguments or remove invocations across the configuration, purging,
    // cloning and add-node actions. It first prunes the current action down to the listed tools.
    OiisVariable oraHomeName = this.m_pullSession.getContext().getVariable("ORACLE_HOME_NAME");
    String sHomeName = oraHomeName.getValueAsString();
    String actionName = OiixCFOps.getActionName();
    removeInvalidPlugInInvocations(doc, nsr, PlugInList, actionName, false);

    for (int i = 0, numPlugins = PlugInList.size(); i < numPlugins; i++) {
    
      OiisConfigToolDetails cd = (OiisConfigToolDetails) PlugInList.elementAt(i);
      OiiiConfigToolID confToolID = cd.getConfigToolID();
      OiiiCompInstallID cid = cd.getConfigToolID().getCompID();
      OiisCompInstallation ci = m_pullSession.getCompInstall(cid);
      OiisCompJarLoader cjl = ci.getCompJarLoader();
      OiisCompContext compContext = ci.getContext();
			try {
		 		// The display name is refreshed from the resource bundle because it is the plug-in
		 		// id used in every XPath lookup that follows.
		 		Object sDispName = OiixJarResourceBundle.extractLanguageBundle(null, ci.getCompJarInfo().getResourceBundleClass(), OiixLanguage.DEFAULT_LOCALE, ci.getCompJarInfo().getResourcesClass()).getObject(cd.getExternalNameID());
        cd.setDisplayName((String)sDispName);
      }
      catch( Exception e){
        _logger.info(e.getMessage());
      }
      _logger.info("processing tool: " + cd.getDisplayName());
      OiisPostInstallTool pTool = null;
      try {
        // load the instance of OiisPostInstallTool
        String toolClassName = cd.getToolClassName();
          if (toolClassName != null){
           // Tools without a class name, and tools whose class fails to load, end with pTool null
           // and are skipped at the null check below.
           pTool = cjl.loadConfigTool(toolClassName);
          }
        }
        catch (ClassNotFoundException e) {
          _logger.info(e.getMessage());
        }
        catch (InstantiationException e) {
          _logger.info(e.getMessage());
        }
        catch (IllegalAccessException e) {
          _logger.info(e.getMessage());
        }

      // for addnode - we need to create the compcontext for all comps
      if (m_pullSession.isAddNodeMode()){
        // Add-node sessions use a component context rebuilt from the install inventory for this
        // home index instead of the installation's own context.
        compContext = OiisCompContext.createContextFromInstallInv(icie, m_pullSession.getOHIndex());
        }

      if (null == pTool) {
        _logger.info("no config tool loaded for: " + cd.getDisplayName());
        continue;
      }
      pTool.setCompContext(compContext);

				   pTool.init();

				   // Recorded before any branch, so required tools are listed even when their
				   // invocations are removed later.
				   if( pTool.isRequired() ){
				     if(m_compsHavingRecCfgTools == null) {
               m_compsHavingRecCfgTools = new Vector();
      	     }
				     m_compsHavingRecCfgTools.addElement(cid);
				   }
				
      //If the Config Tool is Exit Tool just remove the plug in invocations
      //for the action Types purging and configuration - Only for the Install Mode
      if((!pTool.getInvokeAtInstall()) && m_pullSession.isInstallMode()){
        String plugInName = cd.getDisplayName();
        if(m_cfgCtx.isPatchSetInstall()) {
          removePlugInInvocation(doc,nsr, "patchsetconfigure",plugInName);
        } else {
		  removePlugInInvocation(doc,nsr,"configuration",plugInName);        
        }
        
        if(pTool.getInvokeAtDeinstall()){
        	// The interactive deinstall command uses launch type 2 and the silent one type 4; the
        	// tool is initialized for each mode before its command is read, and the display
        	// resource jar path is inventory/Scripts joined with the component's jar name.
        	boolean isSilent = pTool.isSilentDeinstall();
	        pTool.interactiveDeinstallInitialize();
					String interactiveCmd = pTool.getDeinstallCmd(2, true);
				  	// change interactive to silent
	          pTool.silentDeinstallInitialize();
	          String silentCmd = pTool.getDeinstallCmd(4, true);
	          replacePlugInCommand(doc, nsr, plugInName, isSilent, silentCmd, interactiveCmd, cd.getExternalNameID(), ci.getCompJarInfo().getResourcesClass(), OiixPathOps.concatPath("inventory" + File.separator + "Scripts" , icie.getJarName()));
	          // A tool that needs deinstall logging gets its purging invocation filled with
	          // arguments; otherwise its purging invocation is removed.
	          if( pTool.needDeinstallLog()) {
	          	addPlugInInvocationForDeinstallOnlyTools(doc, nsr, plugInName, cid.getName());
	          }else{
	          	removePlugInInvocation(doc, nsr, "purgingdrastic", plugInName);
	          }
       	}else{
       		removePlugInInvocation(doc, nsr, "purgingdrastic", plugInName);
        }
        
        if(pTool.isClone()){
         // Clone support uses launch type 5 for both command and arguments; with isSilent false
         // only the CmdExec text is replaced, and the invocation is added to cloningdrastic with
         // silent arguments only.
         pTool.cloneInitialize();
        
         OiisPostInstallTool tool = pTool;
         String[] silentArgs = pTool.getCommandLineArgs(5);
         String cmd = pTool.getCommand(5);
        //change the command
        replacePlugInCommand(doc, nsr, plugInName, false , cmd, cmd, cd.getExternalNameID(), ci.getCompJarInfo().getResourcesClass(),
        		OiixPathOps.concatPath("inventory" + File.separator + "Scripts" , icie.getJarName()));
        
        //add Plug In Invocations with the command line args getting set
        //interactive clone is not supported
         _logger.info("adding plugin invocation for: " + plugInName 
        			+ "to support only clone mode");
        addPlugInInvocation(doc, nsr, "cloningdrastic",
        			plugInName,pTool.isRequired(), false, true , silentArgs ,null);
        	}else{
        		// Remove the cloning action
        		_logger.info("removing plugin invocation for: " + plugInName 
        			+ "as it doesnt support clone mode");
        		removePlugInInvocation(doc, nsr, "cloningdrastic", plugInName);
        		}

      	  if(!pTool.isAddNode()){
					_logger.info("removing plugin invocation for: " + plugInName 
        			+ "as it doesnt support addnode mode");
        	removePlugInInvocation(doc, nsr, "addingnode", plugInName);
        	}
      	
      } else {

        // Install-mode setup for clone and add node, made for tools that are invoked at install
        // time.
        if(m_pullSession.isInstallMode()){
          if (!pTool.isClone()) {
            _logger.info("removing plugin invocation for: " + cd.getDisplayName()
                        + "as it doesnt support clone mode");
            removePlugInInvocation(doc, nsr, "cloningdrastic", cd.getDisplayName());
          }else{
            String plugInName = cd.getDisplayName();
            pTool.cloneInitialize();

            OiisPostInstallTool tool = pTool;
            String[] silentArgs = pTool.getCommandLineArgs(5);
            // add the plug In Invocations for CLone
              _logger.info("adding plugin invocation for: " + plugInName + "to support only clone mode");
            // Clone invocations get only launch-type-5 silent arguments, are marked with the
            // tool's required flag and are not exit-only.
            addPlugInInvocation(doc, nsr, "cloningdrastic",
                               plugInName,pTool.isRequired(), false, true , silentArgs ,null);
        	}

        	if (!pTool.isAddNode()) {
            _logger.info("removing plugin invocation for: " + cd.getDisplayName()
                        + "as it doesnt support add node mode");
            removePlugInInvocation(doc, nsr, "addingnode", cd.getDisplayName());
          }
        }

        String plugInName = cd.getDisplayName();
        // The command uses the launch type from getToolLaunchType; a tool supporting silent
        // install or silent deinstall counts as silent, which also appends a NonSilent element
        // carrying the same command.
        String cmd = pTool.getCommand(getToolLaunchType(m_pullSession, pTool));
        boolean isSilent = pTool.isSilentDeinstall() || pTool.isSilentInstall();
        replacePlugInCommand(doc, nsr, plugInName, isSilent, cmd, cmd, cd.getExternalNameID(), ci.getCompJarInfo().getResourcesClass(), OiixPathOps.concatPath("inventory" + File.separator + "Scripts" , icie.getJarName()));


        // execution mode takes precedence over other modes
        if (m_pullSession.isCloneMode()) {
            if (pTool.isClone()) {
                pTool.cloneInitialize();
            } else {
                if(OiicPullSession.isSilentMode() && pTool.isSilentInstall()) {
                    pTool.silentInstallInitialize();
                }
                else {
                    pTool.interactiveInstallInitialize();
                }

            }
        } else if (m_pullSession.isAddNodeMode()) {

            // In add-node mode a tool without add-node support loses its add-node invocation and
            // gets no further processing, so setPostInstallTool is not called for it.
            if(!pTool.isAddNode()) {
                removePlugInInvocation(doc,nsr,"addingnode",plugInName);
                continue;
            } else {
            pTool.addNodeInitialize();
        }

        } else if (OiicPullSession.isSilentMode()) {
          pTool.silentInstallInitialize();
        } else {
          pTool.interactiveInstallInitialize();
        }

    	// Stored so the optional-tool check below can read the tool back through
    	// cd.getPostInstallTool().
    	cd.setPostInstallTool(pTool);

        if (!m_pullSession.isAddNodeMode()) { //for addNode no deinstall logging
        	String plugName = cd.getDisplayName();
          String aggrName = cid.getName();
          // Deinstall logging is checked with a freshly loaded tool instance inside
          // isDeinstallLogNeeded; when it is not needed the purging invocation is removed.
          if( isDeinstallLogNeeded(plugName, aggrName) ) {
    	      addPlugInInvocationsForDeinstall(doc, nsr, plugName, aggrName);
          } else {
            //If plugin does not require deinstallation we have to remove it from purging invocation
            removePlugInInvocation(doc, nsr, "purgingdrastic", plugName);
          }
        }

        //in case of clone and if the tool does not support clone remove it from the action;
        //it is executed only if it is included in the list of tools to execute for clone
        if (m_pullSession.isCloneMode() && !pTool.isClone()) {
            removePlugInInvocation(doc, nsr, "cloningdrastic",plugInName);
            // A clone-mode tool without clone support keeps going only when its internal name is
            // listed in m_alToolsToExecuteForClone; otherwise the failure message is logged and
            // the tool gets no invocation.
            if( m_alToolsToExecuteForClone == null || m_alToolsToExecuteForClone.indexOf(confToolID.getInternalName()) == -1 ) {
              Object[] obj = { cd.getDisplayName() };
              String sMsg = OiixResourceBundle.getString("S_CONFIG_CLONE_FAILURE");
              sMsg = MessageFormat.format(sMsg,obj);
              _logger.info(sMsg);
              continue;
            } else {
              Object[] obj = { cd.getDisplayName() };
              String sMsg = OiixResourceBundle.getString("S_CONFIG_CLONE_FORCE_EXECUTE");
              sMsg = MessageFormat.format(sMsg,obj);
              _logger.info(sMsg);
            }
        } //endif clone

        // Required auto-launch tools are added as required invocations. In an install session both
        // interactive (launch type 1) and silent (type 3) arguments are collected when supported,
        // and the tool is then initialized again for the session's actual mode; other sessions use
        // one argument set from getToolLaunchType.
        if(pTool.isRequired() && pTool.isAutoLaunch()) {
        	
        	if(OiicPullSession.getSessionType()==OiicPullSession.INSTALL_SESSION)
      		{
       		    String[] silentArgs = null;
      		    String[] interactiveArgs = null;
      		    actionName = OiixCFOps.getActionName();
        		boolean supportsSilentMode = false;        		
  		    	if(pTool.isSilentInstall())
  		    	{
  		    		supportsSilentMode = true;
  		    	}
            	if(pTool.isInteractiveInstall())
        		{
            		plugInName = cd.getDisplayName();
            		pTool.interactiveInstallInitialize();
            		OiisPostInstallTool tool = pTool;
                    interactiveArgs = pTool.getCommandLineArgs(1);		
        		}        		        		       		
        	 	if(pTool.isSilentInstall())
        	 	{
            		plugInName = cd.getDisplayName();
            		pTool.silentInstallInitialize();
            		OiisPostInstallTool tool = pTool;
                    silentArgs = pTool.getCommandLineArgs(3);
        	 	}				
        	 	
        	 	
            	// Re-initializing after collecting both argument sets leaves the tool in the state
            	// matching the session's silent or interactive mode.
            	if (OiicPullSession.isSilentMode())
            	{
            		pTool.silentInstallInitialize();
            	}
            	else
            	{
            		pTool.interactiveInstallInitialize();
            	}
        	 	
        	 	
        	 	addPlugInInvocation(doc, nsr, actionName, plugInName,
                		                true, false, supportsSilentMode, silentArgs, interactiveArgs);
      		}
        	else
        	{  		
        		plugInName = cd.getDisplayName();
        		String[] arg = pTool.getCommandLineArgs(getToolLaunchType(m_pullSession, pTool));
        		actionName = OiixCFOps.getActionName();
        		addPlugInInvocation(doc, nsr, actionName, plugInName,true, false, pTool.isSilentInstall(), arg, null);        		
        	}
        } else if (OiicPullSession.isSilentMode() && !pTool.isSilentInstall()) {
          // for silent mode the config tools are not listed, if they dont support silent mode
          Object[] obj = { cd.getDisplayName() };
          String sMsg = OiixResourceBundle.getString("S_CONFIG_INSTALL_FAILURE");
          sMsg = MessageFormat.format(sMsg,obj);
          removePlugInInvocation(doc, nsr, OiixCFOps.getActionName(), cd.getDisplayName());
          _logger.info(sMsg);

        } else {
            // A null optional-tool list means every tool is added; otherwise optional tools are
            // added only when their internal name is listed, ignoring case, and required tools are
            // always added.
            String[] sToolsName = compContext.getOptionalConfigTools();
            //if no tools are mentioned, all tools are engaged.
            boolean bAddTool = true;
            if(sToolsName != null && !cd.getPostInstallTool().isRequired())
            {
            	bAddTool = isToolPresent(cd.getConfigToolID().getInternalName(),sToolsName);
            }
			
            String autoLaunch = pTool.getAutoLaunchVariable();
            if( bAddTool ) {

			// Auto-launch optional tools are added as non-required, non-exit-only invocations with
			// the same argument collection as required ones.
			if( pTool.isAutoLaunch() ){



				if(OiicPullSession.getSessionType()==OiicPullSession.INSTALL_SESSION)
				{
					String[] silentArgs = null;
					String[] interactiveArgs = null;
					actionName = OiixCFOps.getActionName();
					boolean supportsSilentMode = false;        		
					if(pTool.isSilentInstall())
					{
						supportsSilentMode = true;
					}
					if(pTool.isInteractiveInstall())
					{
						plugInName = cd.getDisplayName();
						pTool.interactiveInstallInitialize();
						OiisPostInstallTool tool = pTool;
						interactiveArgs = pTool.getCommandLineArgs(1);		
					}        		        		       		
					if(pTool.isSilentInstall())
					{
						plugInName = cd.getDisplayName();
						pTool.silentInstallInitialize();
						OiisPostInstallTool tool = pTool;
						silentArgs = pTool.getCommandLineArgs(3);
					}				
					
					if (OiicPullSession.isSilentMode())
					{
						pTool.silentInstallInitialize();
					}
					else
					{
						pTool.interactiveInstallInitialize();
					}
				
				addPlugInInvocation(doc, nsr, actionName, plugInName,
						false, false, supportsSilentMode, silentArgs, interactiveArgs);

				String sKey = sHomeName + cid.getName() + plugInName;
				String sVal = cd.getExternalName();
			}
				else
				{  		
	    	plugInName = cd.getDisplayName();	    	
	    	String[] arg = pTool.getCommandLineArgs(getToolLaunchType(m_pullSession, pTool));
	    	actionName = OiixCFOps.getActionName();
	    	addPlugInInvocation(doc, nsr, actionName, plugInName, 
	      					 false, false, pTool.isSilentInstall(), arg, null);
			}

		} else if (pTool.isVisible() ) {

			if(!pTool.isRequired()) {  // for optional
				if(OiicPullSession.getSessionType()==OiicPullSession.INSTALL_SESSION)
				{
					String[] silentArgs = null;
					String[] interactiveArgs = null;
					actionName = OiixCFOps.getActionName();
					boolean supportsSilentMode = false;        		
					if(pTool.isSilentInstall())
					{
						supportsSilentMode = true;
					}
					if(pTool.isInteractiveInstall())
					{
						plugInName = cd.getDisplayName();
						pTool.interactiveInstallInitialize();
						OiisPostInstallTool tool = pTool;
						interactiveArgs = pTool.getCommandLineArgs(1);		
					}        		        		       		
					if(pTool.isSilentInstall())
					{
						plugInName = cd.getDisplayName();
						pTool.silentInstallInitialize();
						OiisPostInstallTool tool = pTool;
						silentArgs = pTool.getCommandLineArgs(3);
					}				
					
					if (OiicPullSession.isSilentMode())
					{
						pTool.silentInstallInitialize();
					}
					else
					{
						pTool.interactiveInstallInitialize();
					}
				
				addPlugInInvocation(doc, nsr, actionName, plugInName,
						false, true, supportsSilentMode, silentArgs, interactiveArgs);

				String sKey = sHomeName + cid.getName() + plugInName;
				String sVal = cd.getExternalName();
			}
				else
				{  		
	    	plugInName = cd.getDisplayName();	    	
	    	String[] arg = pTool.getCommandLineArgs(getToolLaunchType(m_pullSession, pTool));
	    	actionName = OiixCFOps.getActionName();
	    	addPlugInInvocation(doc, nsr, actionName, plugInName, 
	      					 false, true, pTool.isSilentInstall(), arg, null);
			}				
    	    
    	} else { // in case of required
				plugInName = cd.getDisplayName();				
				actionName = OiixCFOps.getActionName();
    	    removePlugInInvocation(doc, nsr, actionName, plugInName);
    	  }
      } else { // neither auto launched nor visible
				// Tools that are neither auto-launch nor visible are removed from the current
				// action and, where they lack support, from the cloning and add-node actions.
				plugInName = cd.getDisplayName();
				actionName = OiixCFOps.getActionName();
    	    removePlugInInvocation(doc, nsr, actionName, plugInName);
    	    if (!pTool.isClone()) {
      	    removePlugInInvocation(doc, nsr, "cloningdrastic",plugInName);
        	}

          if (!pTool.isAddNode()) {
            	removePlugInInvocation(doc, nsr, "addingnode", plugInName);
            }
      }
            } else { // optional tool not selected - set it as inactive
						// An optional tool that was not selected keeps its invocation; the config
						// context records it as inactive under the component name instead.
						m_cfgCtx.savePlugInToBeInActive(cid.getName(),plugInName);
			         _logger.info(plugInName + " is set to be inactive");
            }
        }
      }

    }

    // actionName holds the current action name here, so invocations emptied by the removals above
    // are dropped from it.
    hanldleEmptyPluginInvocations(doc, nsr,actionName);

  } //addPlugInInvocations

  //This function handles plugin invocations which might be empty
  public void hanldleEmptyPluginInvocations(XMLDocument xDoc,NSResolver nsr,String actionName)
  {
	  //1. Get all plugin invocations
	  String nodePath = "//agg:Action[@id='" + actionName + "']/"
	                          + "agg:ActionStep" + "/" + "agg:PlugInInvocation" ;
	  // Only PlugInInvocation elements with no child nodes at all are removed; an element holding
	  // only whitespace text still has a child node and is kept.
	  try{
	  //2.see whether node is empty
		  NodeList emptyNodes = xDoc.selectNodes(nodePath, nsr);
		  if(null != emptyNodes)
		  {
			  
			  for(int i=0;i<emptyNodes.getLength();i++)
			  {				  
				  Node n = emptyNodes.item(i);
				  if(!n.hasChildNodes())
				  {
					  //3. Remove them
					  Node parent = n.getParentNode();
					  parent.removeChild(n);
				  }
			  }
		  }
	  }catch(Exception e){
		  OiiolTextLogger.appendException(e);
	  }  
	  return;
  	}
  
  //The function updates the Display Resource Jar Node - 
  //which can be passed to CF for Resource Bundle specific processing.
  private void updateDisplayResourceJar(XMLDocument doc, NSResolver nsr, String plugInID,String resourceID,
          							String resourceClass,String resourceJar) throws XSLException
  {
  	String scmdnodePath = "//agg:PlugIn[@id='" + plugInID + "']/" + "agg:CmdExec";
    XMLElement ocmdNode = (XMLElement)doc.selectSingleNode(scmdnodePath,nsr);
    String sdispnodePath = "//agg:PlugIn[@id='" + plugInID + "']/" + "agg:DisplayResourceJar";
    XMLElement sdispNode = (XMLElement)doc.selectSingleNode(sdispnodePath,nsr);
    
    if(sdispNode==null)
    {
    	boolean bCmdNodePresent = false;
    	XMLElement repplugInNode = null;
    	if(null != ocmdNode)
    	{
    		//Update the resource Jar present before the CmdNode
    		bCmdNodePresent = true;
		   	repplugInNode = (XMLElement)ocmdNode.getParentNode();
    	}
    	else
    	{
    		//Update the resource jar in the plugin node.
    		String repnodePath = "//agg:PlugIn[@id='" + plugInID + "']";
            repplugInNode = (XMLElement)doc.selectSingleNode(repnodePath,nsr);
    	}

    	XMLElement resjar = null;
        if(null != repplugInNode)
    	{
        	// When any resource string is null or empty nothing is added and bResourceJarUpdated
        	// stays false, so the next plug-in is still tried.
        	if(resourceID !=null && resourceID.length() > 0 &&
        	resourceClass !=null && resourceClass.length() > 0 &&
        	resourceJar!=null && resourceJar.length() > 0){
    		repplugInNode.setAttribute("display_id", resourceID+"@"+resourceClass);
    		resjar = new XMLElement("agg:DisplayResourceJar");
    		XMLElement resjarPath = new XMLElement("agg:Path");
    		resjarPath.addText(resourceJar);
    		resjar.appendChild(resjarPath);
        	}
        	if(bCmdNodePresent){
      		  if(null != resjar ){
      			  repplugInNode.insertBefore(resjar, ocmdNode);
      			  bResourceJarUpdated = true;
      		  }
      	  }else{
      		  if(null != resjar ){
      			  repplugInNode.appendChild(resjar);
      			  bResourceJarUpdated = true;
      		  }
      	  }
    	}
    	
    }
  	
  }
  
  //This function sets the Optional PlugIns aCTIvE or InActive 
  private void setOptPlugInsActiveInActive()
  {
  	if( (m_cfgCtx != null) && (m_cfgCtx.plugInsToBeSetInactive()) )
  	{
  		m_cfgCtx.getCompsWithPlugInsToBeInActive();
  	}
  	return;
  }

  /**
   * This function updates the command exec node of the PlugIn
   * The update consstitutes of the following use cases :
   * 1. handle the NonSilent Flow
   * 2. update command line args if any arguments
   * 3. according to the launch type
   */
   private void replacePlugInCommand(XMLDocument doc, NSResolver nsr, String plugInID,boolean isSilent,
	                            String silentCmd,String interactiveCmd,String resourceID,
								String resourceClass,String resourceJar) {
	  try {
		  // After the first successful insertion on this instance, later plug-ins never get a
		  // DisplayResourceJar from this method.
		  if(!bResourceJarUpdated)
		  {
			  //update the resource jar based on the resource class
			  updateDisplayResourceJar(doc,nsr,plugInID,resourceID,resourceClass,resourceJar);
		  }
		  
		  String nodePath = "//agg:PlugIn[@id='" + plugInID + "']/"
		  +"agg:CmdExec";
		  // Edits the plug-in's CmdExec: the first child's value becomes the silent command when
		  // isSilent is true, plus a new NonSilent/CmdExec holding the interactive command
		  // appended to the PlugIn; otherwise it becomes the interactive command. Each silent call
		  // appends another NonSilent element.
		  Node cmdExecNode = doc.selectSingleNode(nodePath,nsr);
		  if(cmdExecNode !=  null)
		  {
			  if( isSilent ) {
	              //Get the command node
	              NodeList cmdNodeList = cmdExecNode.getChildNodes();
	              Node cmdNode = cmdNodeList.item(0);
	              cmdNode.setNodeValue(silentCmd);
				  //Add the interactive command as per the CE Guidelines
				  nodePath = "//agg:PlugIn[@id='" + plugInID + "']";
				  Node plugInNode = doc.selectSingleNode(nodePath,nsr);
				  XMLElement nonSilentTag = new XMLElement("agg:NonSilent");
				  plugInNode.appendChild(nonSilentTag);
				  XMLElement cmdExecNd = new XMLElement("agg:CmdExec");
				  cmdExecNd.appendChild(doc.createTextNode(interactiveCmd));
				  nonSilentTag.appendChild(cmdExecNd);
			  }
			  else
			  {
			    //Get the command node
	            NodeList cmdNodeList = cmdExecNode.getChildNodes();
	            Node cmdNode = cmdNodeList.item(0);
	            cmdNode.setNodeValue(interactiveCmd);
			  }
		  }
		  else { 
			  _logger.info(plugInID+"PlugIn is not found in XML");
		  }
		}
		catch (XSLException xce) {
		  _logger.info(xce.getMessage());
		}
	}//replacePlugInCommand()

  private void removePlugInInvocation(XMLDocument doc,NSResolver nsr,String actionName,String plugInName) {
    // Removes only the first PlugInRef with this idref in the named action, then detaches its
    // PlugInInvocation from the ActionStep; the ActionStep itself stays even if it becomes empty,
    // and a missing match is only logged.
    String nodePath = "//agg:Action[@id='" + actionName + "']/" 
                     + "agg:ActionStep" + "/" + "agg:PlugInInvocation" + "/" 
                     + "agg:PlugInRef" + "[@" + "idref" + "='" + plugInName +"']";
    Node plugInvNode = null;
    Node actionStepNode = null;
    try {
      Node n = doc.selectSingleNode(nodePath,nsr);
      if (n != null) {
         plugInvNode = n.getParentNode();
      }else{
        _logger.info("can't remove invocation for plugin: " + plugInName + " from Action: " + actionName);
      }
      if (plugInvNode != null) {              
        plugInvNode.removeChild(n);
        actionStepNode = plugInvNode.getParentNode();
        if (actionStepNode != null){
          actionStepNode.removeChild(plugInvNode);
        }else{
            _logger.info("can't remove plug invocation, no actionstep found for plugin invocation for plugin: " 
                      + plugInName + "in action: " + actionName);            
          }
        }
      }catch (XSLException xe) {
        OiiolTextLogger.appendException(xe);
      }            
  }
  private void removeInValidActionSteps(XMLDocument doc,NSResolver nsr,String actionName) {
    try {
      // Detaches every ActionStep child from the named action.
      String nodePath = "//agg:Action[@id='" + actionName + "']";
      Node actionNode = doc.selectSingleNode(nodePath,nsr);

      nodePath = "//agg:Action[@id='" + actionName + "']/" +
                 "agg:ActionStep" ;
      NodeList nl = doc.selectNodes(nodePath,nsr);

      for (int i = 0; i < nl.getLength(); i++) {
        Node chld = nl.item(i);
        actionNode.removeChild(chld);
      }
    }
    catch (XSLException xce) {
       _logger.info(xce.getMessage());
    }
  }



  private void addAdditionalCompsToTLAggregate()
  {
	  //Go over the Top Level components and merge the additional components into the aggregate of each
	   OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
	   OiiiInstallInventory instInv = iac.getInstallInventory();
	   Vector topComps = instInv.getTopLevelComps(m_pullSession.getOHIndex());
	   if(null != topComps && topComps.size() > 0)
	   {
		   for(int i = 0; i < topComps.size(); i++)
		   {
			   OiiiCompInstallID cid = (OiiiCompInstallID)topComps.elementAt(i);
			   if(cid.getCompType() == 1 ||
						    cid.getCompType() == 4)
				{
				   _logger.info("Processing the merge for Top Level Component/Patchset : "+cid.getName());
				   mergeAggregates(cid);
				}
				else
				{
					_logger.info("Ignoring Patch = "+cid.getName());
				}
		   }
	   }
  }
  
  //function which handles the merging of various additional components to the top level component.
  private void mergeAggregates(OiiiCompInstallID cid)
  {
	  // Reads <ORACLE_HOME>/<config XML dir>/<component>.<version with underscores>.xml and, for
	  // each recorded additional component, adds action references for the action types that match
	  // the component type plus a ComplexAggregateRef. The file is rewritten and transformed after
	  // each additional component, so it is written once per entry.
	  if(null == cid)
		  return;
	  DOMParser parser = new DOMParser();
	  InputSource is = null;
	  FileInputStream fis = null;
	  OiisVariable oraHome = m_pullSession.getContext().getVariable("ORACLE_HOME");
	  String sOraHomeAbsPath = OiixPathOps.getStandardForm((String) oraHome.getValue());
	  sOraHomeAbsPath = sOraHomeAbsPath.concat(FORWARD_SLASH);
	  String oraHomeLoc = sOraHomeAbsPath;
	  String compVersion = cid.getVersion().getVerString();
	  compVersion = compVersion.replace('.','_');

	  String aggrXMLFileName = cid.getName().concat(DOT).concat(compVersion);
	  aggrXMLFileName = aggrXMLFileName.concat(".xml");
	  String aggrXMLDirName = oraHomeLoc.concat(sConfigXMLRltPath);
	  String aggrXMLAbsName = aggrXMLDirName.concat(aggrXMLFileName);
	  
	  _logger.info("Aggregate file for top level comp = "+aggrXMLAbsName);
	  File xmlToMerge = new File(aggrXMLAbsName);
	  if (xmlToMerge.exists()) {
	
	      try {
	        fis = new FileInputStream(OiixPathOps.getNativeForm(aggrXMLAbsName));
	        is = new InputSource(fis);
	      }
	      catch (FileNotFoundException e) {
	        _logger.info(e.getMessage());
	      }
	      try {
	        parser.parse(is);
	      }
	      catch (XMLParseException xpe) {
	        _logger.info(xpe.getMessage());
	      }
	      catch (SAXException se) {
	        _logger.info(se.getMessage());
	      }
	      catch (IOException ioe) {
	        OiiolTextLogger.appendException(ioe);
	      }
	
	      XMLDocument doc = parser.getDocument();
	      if( null != doc ) {
	    		OiixCFOps cfops = new OiixCFOps();
	          NSResolver nsr = cfops.getCFNSResolver();
		    if( null != m_additionalCompConfigList && m_additionalCompConfigList.size() > 0){
		    	for(int ci=0; ci < m_additionalCompConfigList.size(); ci++)
		    	{
		    		if(cid.getCompType() == 1)
		    		{
		    			//In case if this is top level, then walk thru all the action types that need to be merged.
		    			if( null != m_actionTypeListForAdditionalCompsMerge_TLComp &&
		    					m_actionTypeListForAdditionalCompsMerge_TLComp.length > 0)
		    			{
		    				for(int i=0; i < m_actionTypeListForAdditionalCompsMerge_TLComp.length; i++)
		    				{
		    					_logger.info("Merging the Aggregates for action type : "+m_actionTypeListForAdditionalCompsMerge_TLComp[i] + " for the comp = "+ m_additionalCompConfigList.get(ci));
		    					//For the Associated Comp and the Main Top level Comp ..skip it
		    					if( ! cid.getName().equalsIgnoreCase((String) m_additionalCompConfigList.get(ci)) )
		    					{
		    						addAggregateActionRefForAdditionalComps(doc,nsr,m_actionTypeListForAdditionalCompsMerge_TLComp[i] ,
		    							(String) m_additionalCompConfigList.get(ci), cid.getName());
		    					}
		    				}
		    			}    		
		    		}
		    		else if(cid.getCompType() == 4)
		    		{
		    			if( null != m_actionTypeListForAdditionalCompsMerge_Patchset &&
		    					m_actionTypeListForAdditionalCompsMerge_Patchset.length > 0)
		    			{
		    				for(int i=0; i < m_actionTypeListForAdditionalCompsMerge_Patchset.length; i++)
		    				{
		    					_logger.info("Merging the Aggregates for action type : "+m_actionTypeListForAdditionalCompsMerge_Patchset[i] 
		    					             + " for the patch = "+ m_additionalCompConfigList.get(ci)+" to the patchset : "+cid.getName());
		    					addAggregateActionRefForAdditionalComps(doc,nsr,m_actionTypeListForAdditionalCompsMerge_Patchset[i] , 
		    							(String) m_additionalCompConfigList.get(ci), cid.getName());
		    				}
		    			}
		    		}
		    		
		    		addAggregateReferenceForAdditionalComps(doc, nsr, cid.getName(),(String) m_additionalCompConfigList.get(ci));
		    	
				      OiixCFOps.writeXMLDocument(doc,OiixPathOps.getNativeForm(aggrXMLAbsName)); //Write the XML
				      OiixCFOps.getTransformedXML(doc, OiixPathOps.getNativeForm(aggrXMLAbsName));
		    		
		    	}
		    }
	      }
   }
  }
  
  private void addAggregateReferenceForAdditionalComps(final XMLDocument doc,final NSResolver nsr,final String topCompName, final String newlyAddedAggr)
  {
	  _logger.info("To Top Comp ggregate Name : "+topCompName+ " adding reference of "+newlyAddedAggr);
	  try
	  {
	      String nodePathForGivenAggr = "//agg:ComplexAggregate[@id='"+topCompName +"']/"+
						"agg:ComplexAggregateRef" +"[@" + "idref" + "='" + newlyAddedAggr +"']";
		  Node nodeForGivenAggr = doc.selectSingleNode(nodePathForGivenAggr,nsr);
	      if( null != nodeForGivenAggr )
	      {
	    	  //there is already an entry for this given aggregate, so return from here.
	    	  _logger.info("The Aggregate Refernece for "+newlyAddedAggr+" is already present. So skipping the addition");
	    	  return;
	      }

		  // create the reference and add it to the proper place.
		  
		  String nodePath = "//agg:ComplexAggregate[@id='"+topCompName +"']";
		  Node mainAggrNode = doc.selectSingleNode(nodePath,nsr);
		  
		  if(null != mainAggrNode)
		  {
			  //create everything needed for complexAggregateREF
			  XMLElement aggrActionRef = new XMLElement("agg:ComplexAggregateRef");
			  aggrActionRef.setAttribute("idref", newlyAddedAggr);
			  aggrActionRef.setAttribute("ownership", "exclusive");
	
			  //Get Config Variable Reference..so that we can insert it before that
			  String nodePathForOUIConfigVars = "//agg:ComplexAggregate[@id='"+topCompName +"']/"+
						"agg:SimplestAggregateRef";
			  Node simplestAggrRefNode = doc.selectSingleNode(nodePathForOUIConfigVars,nsr);
			  
			  mainAggrNode.insertBefore(aggrActionRef, simplestAggrRefNode);
		  }
	  }catch(XSLException e)
	  {
		  OiiolTextLogger.appendException(e);
	  }
  }
  
  private void addAggregateActionRefForAdditionalComps(final XMLDocument doc,final NSResolver nsr,final String actionType, final String aggrName,final String topLevel)
  {
	  _logger.info("addAggregateActionRefForAdditionalComps : Aggregate Name : "+aggrName+" actionType = "+actionType);
	  
	  try
	  {
		  //Get the action Reference.
		  String nodePath = "//agg:Action[@types='"+actionType+"']";
		  Node actionNode = doc.selectSingleNode(nodePath,nsr);
		  
		  String nodePathForAggr = "//agg:Action[@types='"+actionType +"']/"+
						"agg:ActionStep" + "/" + "agg:AggregateActionRef" + "[@" + "owner" + "='" + aggrName +"']";
		  Node actionNodeForAggr = doc.selectSingleNode(nodePathForAggr,nsr);
		  
		  // The duplicate check makes repeated merges of the same component leave a single
		  // reference per action type.
		  if(null == actionNodeForAggr)
		  {
			  _logger.finest("addAggregateActionRefForAdditionalComps : There is no node which already has the entry for the given aggregate, so proceeding to add a new one");
			  XMLElement aggrAction = new XMLElement("agg:ActionStep");
			  aggrAction.setAttribute("required", "true");
			  aggrAction.setAttribute("standaloneonly", "false");
			  
			  XMLElement aggrActionRef = new XMLElement("agg:AggregateActionRef");
			  aggrActionRef.setAttribute("owner",aggrName);
			  
			  aggrAction.appendChild(aggrActionRef);
			  _logger.finest("addAggregateActionRefForAdditionalComps created the actionstep and action ref : "+aggrAction+" : "+aggrActionRef);
			  if(null == actionNode) //If there is no action node, then create it
			  {
				  _logger.finest("addAggregateActionRefForAdditionalComps action : "+actionNode);
				  
				  actionNode = new XMLElement("agg:Action");
				  ((XMLElement) actionNode).setAttribute("id", OiixCFOps.getActionName(actionType));
				  ((XMLElement) actionNode).setAttribute("types", actionType);
				  
				  nodePath = "//agg:ComplexAggregate[@id='"+topLevel +"']";
				  _logger.finest("addAggregateActionRefForAdditionalComps created the action node : "+actionNode);
				  
				  Node mainAggrNode = doc.selectSingleNode(nodePath,nsr);
				  if(null != mainAggrNode)
				  {				  		
					  //Get Config Variable Reference..so that we can insert it before that
					  String nodePathForOUIConfigVars = "//agg:ComplexAggregate[@id='"+topLevel +"']/"+
					  		"agg:SimplestAggregateRef";
					  Node simplestAggrRefNode = doc.selectSingleNode(nodePathForOUIConfigVars,nsr);
					  _logger.finest("addAggregateActionRefForAdditionalComps adding action node before simplest aggregate : "+mainAggrNode +" : "+simplestAggrRefNode+" : "+actionNode);
					  
					  mainAggrNode.insertBefore(actionNode, simplestAggrRefNode);
				  }
			  
			  }
			  
			  //Add the action Step to the action Node..
			  if(null != actionNode)
			  {
				  _logger.info("addAggregateActionRefForAdditionalComps adding the action step to action");
				  actionNode.appendChild(aggrAction);
	  		  }
		  }
		  else
		  {
			  _logger.info("We already have an entry for the aggregate "+aggrName+" in the top level comps xml. So ignoring the request to merge");
		  }
		  
		  
	  }catch(XSLException e)
	  {
		  OiiolTextLogger.appendException(e);
	  }
  }

  /**
   * Fills the PlugInInvocation that refers to plugInName in the named action. Silent arguments are
   * added only when supportsSilentMode is true, and interactive arguments go into a new
   * NonSilentInvocation child; each non-blank argument becomes a trimmed OptionArgument with
   * expand="true". Example: {" -a ", "", null} adds a single OptionArgument "-a".
   */
  private void addPlugInInvocation(
      XMLDocument doc, NSResolver nsr, String actionName, String plugInName, boolean isRequired, boolean isExitOnly,
      boolean supportsSilentMode, String[] silentArgs, String[] interactiveArgs) {
    try {
      // modify the plugin node
      if (isExitOnly) {
        // Exit-only tools are marked by setting invocation="detached" on the PlugIn element
        // itself, independently of whether an invocation is found.
        XMLElement plugInNode = (XMLElement) doc.selectSingleNode("//agg:PlugIn[@id='" + plugInName + "']",nsr);
        if (plugInNode != null) {
        	plugInNode.setAttribute("invocation","detached");
        } else {
          _logger.info("can't update plugin for exit only tool: " + plugInName);
        }
      }
      String nodePath = "//agg:Action[@id='" + actionName + "']";
      Node actionNode = doc.selectSingleNode(nodePath,nsr);
      XMLElement plugInInvocationNode = getPlugInInvocationToUpdate(doc, nsr, plugInName, actionName);
      if (plugInInvocationNode == null) {
          _logger.info("no plugin invocations updated: no plugininvocation element found");
	   } else {
              if (supportsSilentMode) {
                  if (silentArgs != null) {
                    // get the argument list and append it
                    String[] optArguments = silentArgs;
                    for (int i = 0; i < optArguments.length; i++) {
                      if ( (optArguments[i] != null) && (optArguments[i].trim().length() != 0)) {
                        XMLElement optArg = new XMLElement("agg:OptionArgument");
                        optArg.setAttribute("expand", "true");
                        optArg.appendChild(doc.createTextNode(optArguments[i].trim()));
                        plugInInvocationNode.appendChild(optArg);
                      }
                    }
                  }
                }

          if( interactiveArgs != null) {

      			String[] optArguments = interactiveArgs;
      			XMLElement nonSilentInvocationNode = new XMLElement("agg:NonSilentInvocation");
          	// The NonSilentInvocation element is appended even when every interactive argument is
          	// blank, in which case it stays empty.
          	plugInInvocationNode.appendChild(nonSilentInvocationNode);

      			for (int i = 0; i < optArguments.length; i++) {
      				if ( (optArguments[i] != null) && (optArguments[i].trim().length() != 0)) {
					XMLElement optArg = new XMLElement("agg:OptionArgument");
					optArg.setAttribute("expand", "true");
					optArg.appendChild(doc.createTextNode(optArguments[i].trim()));
					nonSilentInvocationNode.appendChild(optArg);						}
				  }//for
      		}//interactive tool
             }//endelse
    }
	catch (XSLException xce) {
      _logger.info(xce.getMessage());
      }

  }

  private void addPlugInInvocationForDeinstallOnlyTools(XMLDocument doc,NSResolver nsr,String plugInName, String aggrName){
  	// Same work as addPlugInInvocationsForDeinstall, used for tools that are not invoked at
  	// install time.
  	updatePlugInInvocationForDeinstall(doc, nsr, plugInName, aggrName);
  }
  
  private void updatePlugInInvocationForDeinstall(XMLDocument doc,NSResolver nsr,String plugInName, String aggrName){

    // The component is looked up by name in m_compsWithCfgTool, so it must already have been
    // recorded there; patch-set components return before any tool is loaded.
    OiiiInstallCompInvEntry icie = getInstallCompInvEntry(aggrName);
    OiiiCompInstallID cid = icie.getCompInstallID();
    OiisCompJarLoader cjl = null;
    OiisCompContext compContext = null;
		OiisCompInstallation ci = m_pullSession.getCompInstall(cid);

    OiisCompProperties compProps = m_cfgCtx.getCompProperties(cid, m_pullSession);
    Vector tools = compProps.getConfigToolDetails();
    OiisConfigToolDetails cd = getConfigToolDetails(plugInName, tools);
		if (m_cfgCtx.isPatchSet(cid)) {
						return;
			}		  	

    	cjl = ci.getCompJarLoader();
        compContext = ci.getContext();
        OiisPostInstallTool pTool = null;
        try {
          // load the instance of OiisPostInstallTool
          String toolClassName = cd.getToolClassName();
          if (toolClassName != null){
           pTool = cjl.loadConfigTool(toolClassName);
          }
        }
        catch (ClassNotFoundException e) {
          _logger.info(e.getMessage());
        }
        catch (InstantiationException e) {
          _logger.info(e.getMessage());
        }
        catch (IllegalAccessException e) {
          _logger.info(e.getMessage());
        }

        // for addnode - we need to create the compcontext for all comps
        if (m_pullSession.isAddNodeMode()){
          compContext = OiisCompContext.createContextFromInstallInv(icie, m_pullSession.getOHIndex());
        }

        // A tool that needs deinstall logging is switched into deinstall state before its
        // deinstall arguments are read.
        pTool.setCompContext(compContext);
        pTool.init();
        if (pTool.needDeinstallLog()) {
          pTool.setDeinstall(true);
        }

        try {
          // detach the OUI config variables reference while the purging invocations are updated
          String nodePath = "//agg:SimplestAggregateRef[@idref='" + sOuiConfigVariablesXMLFileName + "']";
          // The OUI config-variables reference is removed from the aggregate and appended again at
          // the end, so after this call it is the aggregate's last child instead of its earlier
          // position.
          Node ouiConfigVarsNode = doc.selectSingleNode(nodePath,nsr);
          nodePath = "//agg:ComplexAggregate[@id='" + aggrName + "']";
          Node aggrNode = doc.selectSingleNode(nodePath,nsr);
          aggrNode.removeChild(ouiConfigVarsNode);

          XMLElement plugInInvocationNode = null;

          String actionName = "purgingdrastic";
          nodePath = "//agg:Action[@id='" + actionName + "']";
          Node actionNode = doc.selectSingleNode(nodePath,nsr);
          if(actionNode != null){
            // add silent invocation
            if(pTool.isSilentInstall()){
    		  pTool.silentDeinstallInitialize();
                String[] silentArgs = pTool.getDeinstallArgs(4, true);
                if (silentArgs != null){
                    String plugName = cd.getDisplayName();
                    plugInInvocationNode = getPlugInInvocationToUpdate(doc, nsr, plugName, actionName);
                    if (plugInInvocationNode != null){
                        String[] optArguments = silentArgs;
                        for (int i = 0; i < optArguments.length; i++) {
                            if ( (optArguments[i] != null) && (optArguments[i].trim().length() != 0)) {
                                XMLElement optArg = new XMLElement("agg:OptionArgument");
                                optArg.setAttribute("expand", "true");
                                optArg.appendChild(doc.createTextNode(optArguments[i].trim()));
                                plugInInvocationNode.appendChild(optArg);
                            }
                        }
                    }else{
                        _logger.info("no plugininvocation node found");
                    }

                }
            }
            if(pTool.isInteractiveDeinstall()){
                // add interactive invocation 
	            pTool.interactiveDeinstallInitialize();
                String[] interactiveArgs = pTool.getDeinstallArgs(2, true);
                if (interactiveArgs != null) {
                    String plugName = cd.getDisplayName();
                    plugInInvocationNode = getPlugInInvocationToUpdate(doc, nsr, plugName, actionName);
                    //add the NonSilentInvocationNode
                    if(plugInInvocationNode != null) {
                      XMLElement nonSilentInvocationNode = new XMLElement("agg:NonSilentInvocation");
                        plugInInvocationNode.appendChild(nonSilentInvocationNode);
                        String[] optArguments = interactiveArgs;
                        for (int i = 0; i < optArguments.length; i++) {
                            if ((optArguments[i] != null) && (optArguments[i].trim().length() != 0)) {
                                XMLElement optArg = new XMLElement("agg:OptionArgument");
                                optArg.setAttribute("expand", "true");
                                optArg.appendChild(doc.createTextNode(optArguments[i].trim()));
                                nonSilentInvocationNode.appendChild(optArg);
                            }
                        }
                      }else{
                        _logger.info("no plugininvocation node found");
                       }
                  }
                  }
              } else{
                  _logger.info("no purging node found in xml");
              }

          // add the OUI config variables reference back to the aggregate
          aggrNode.appendChild(ouiConfigVarsNode);
        }
        catch (XSLException xce) {
          _logger.info(xce.getMessage());
        }

    } //updatePlugInInvocationForDeinstall

  private XMLElement getPlugInInvocationToUpdate(XMLDocument doc,
                                                 NSResolver nsr,
                                                 String plugInName,
                                                 String actionName){
      // Returns the parent of the first matching PlugInRef, which is the PlugInInvocation element;
      // a missing node or an XPath error gives null.
      String nodePath = "//agg:Action[@id='" + actionName + "']/"
                        + "agg:ActionStep" + "/" + "agg:PlugInInvocation" + "/"
                        + "agg:PlugInRef" + "[@" + "idref" + "='" + plugInName + "']";
      try {
        Node n = doc.selectSingleNode(nodePath,nsr);
        if (n != null) {
            Node plugInvNode = n.getParentNode();
            return (XMLElement) plugInvNode;
        }else{
        _logger.info("no plugref found for plugin: " + plugInName + "of Action: " + actionName);
        }
     }catch (XSLException xe) {
           OiiolTextLogger.appendException(xe);
     }
       return null;

  }

  public void addPlugInInvocationsForDeinstall(XMLDocument doc,
                                         NSResolver nsr,
                                         String plugInName,
                                         String aggrName
                                         ) {

       // Adds deinstall arguments to the purging invocation of this plug-in through
       // updatePlugInInvocationForDeinstall.
       updatePlugInInvocationForDeinstall(doc, nsr, plugInName, aggrName);
  }

  public boolean isDeinstallLogNeeded(String plugInName, String aggrName) {

    // Returns true only when the aggregate is one recorded with config tools, is not a patch set,
    // the plug-in's details have a tool class name, and a freshly loaded and initialized instance
    // of that class reports needDeinstallLog.
    OiisCompProperties compProps;
    boolean bAdd = false;
    //Find out if this particular config tool needs the invokeAtDeinstall set
    if(aggrHavingCfgTool(aggrName)) {
      OiiiInstallCompInvEntry icie = getInstallCompInvEntry(aggrName);
      OiiiCompInstallID cid = icie.getCompInstallID();
      if (m_cfgCtx.isPatchSet(cid)) {
          return false;
      }
      OiisCompInstallation ci = m_pullSession.getCompInstall(cid);
      compProps = ci.getProperties();
      Vector tools = compProps.getConfigToolDetails();
      OiisConfigToolDetails cd = getConfigToolDetails(plugInName, tools);
      OiisCompJarLoader cjl = ci.getCompJarLoader();
      OiisCompContext compContext = ci.getContext();
      OiisPostInstallTool pTool = null;

      try {
        // load the instance of OiisPostInstallTool
        String toolClassName = cd.getToolClassName();
        if (toolClassName == null)
          return false;
        pTool = cjl.loadConfigTool(toolClassName);
      }
      catch (ClassNotFoundException e) {
        _logger.info(e.getMessage());
      }
      catch (InstantiationException e) {
        _logger.info(e.getMessage());
      }
      catch (IllegalAccessException e) {
        _logger.info(e.getMessage());
      }
      // for addnode - we need to create the compcontext for all comps

      if (m_pullSession.isAddNodeMode()){
        compContext = OiisCompContext.createContextFromInstallInv(icie, m_pullSession.getOHIndex());
        }

      pTool.setCompContext(compContext);
      pTool.init();
      if (null != pTool)
        bAdd = pTool.needDeinstallLog();
      return bAdd;
    }
    else {
      return false;
    }

  }

  private boolean isComponentInstalledAsAdditionalComponent(OiiiCompInstallID iCid)
  {
	  // Uses equals on the component IDs of the dependency engine's additional components, so the
	  // match depends on how OiiiCompInstallID defines equality.
	  ArrayList addlCompList = m_pullSession.getDepEngine().getaddComps();
	  if(null != addlCompList && addlCompList.size() > 0 )
	  {
		  for(int i=0; i < addlCompList.size(); i++)
		  {
			  OiiodAdditionalComps oAddlComp = (OiiodAdditionalComps) addlCompList.get(i);
			  OiiiCompInstallID oCid =  (OiiiCompInstallID) oAddlComp.getCID();
			  if(oCid.equals(iCid))
			  {
				  _logger.info("The given component "+iCid.getName()+" is installed as part of Additional Components");
				  return true;
			  }
		  }
	  }
	  
	  return false;
  }
  
  private OiiiInstallCompInvEntry getInstallCompInvEntry(String aggrName) {
    // Returns the first entry whose component name equals aggrName exactly, or null when none
    // matches.
    for (int i = 0; i < m_compsWithCfgTool.size(); i++) {
      OiiiInstallCompInvEntry icie = (OiiiInstallCompInvEntry) m_compsWithCfgTool.elementAt(i);
      OiiiCompInstallID cid = icie.getCompInstallID();
      String cName = cid.getName();
      if (cName.compareTo(aggrName) == 0) {
        return (OiiiInstallCompInvEntry) m_compsWithCfgTool.elementAt(i);
      }
    }
    return null;
  }

  private OiisConfigToolDetails getConfigToolDetails(String plugInName, Vector tools) {
    // Matching is by display name, exact and case-sensitive, so it depends on display names
    // already having been set from the resource bundle.
    for (int i = 0; i < tools.size(); i++) {
      OiisConfigToolDetails cd = (OiisConfigToolDetails) tools.elementAt(i);
        String toolName = cd.getDisplayName();
      if (toolName.compareTo(plugInName) == 0) {
        return (OiisConfigToolDetails) tools.elementAt(i);
      }
    }
    return null;
  }

   private int getToolLaunchType(OiicPullSession pullSession, OiisPostInstallTool pTool){
    // Returns 1 by default and 3 in silent mode; in clone mode a tool with clone support gets 5
    // and any other falls back to 3 or 1 by silent mode. Example: clone, silent session, no clone
    // support gives 3.
    int nToolLaunchType = 1;
    if (OiicPullSession.isSilentMode()){
      nToolLaunchType = 3;
    }

    if (pullSession.isCloneMode()) {
      if (pTool.isClone()){
        nToolLaunchType = 5;
      }else if (OiicPullSession.isSilentMode()) {
          nToolLaunchType = 3;
      } else {
          nToolLaunchType = 1;
      }

    }
    return nToolLaunchType;
  }
      
   public String getStringCommand(String[] args ) {

     // Joins the arguments with single spaces and drops the trailing one, so {"a","b"} gives "a
     // b"; a null element becomes the text "null", and a null or empty array returns null.
     if( (args==null) || (args.length==0) ){
        return null;
     }

		 StringBuffer sb = new StringBuffer();
     
     String sCmd  = args[0];
     int i = 0; 
     for(i = 0 ; i < args.length; i++) {
       String s = args[i];
       sb.append(s + " ");
     }

       return sb.substring(0,sb.length()-1);
   }
    
	private boolean isToolPresent(String sToolName, String[] toolsList){
		// Case-insensitive match of a tool's internal name against the optional tool list from the
		// component context.
		for(int i = 0 ; i < toolsList.length; i++){
			if(sToolName.equalsIgnoreCase(toolsList[i])){
				return true;
			}
		}
		return false;
	}

  private void passComponentConfigParametersToCF(){

    // Component selection as in copyAggregateXMLs, except that clone mode also uses the add-node
    // additions and there is no check of oracle.installer.config.
    int iPhase = getCurrentPhase();
    m_sessionPlan = m_pullSession.getSessionPlan();
    Vector installElems = new Vector();
    if ( (m_pullSession.isAddNodeMode() ) || m_pullSession.isCloneMode()) {
      installElems = m_sessionPlan.getSuccessfulAdditionsForAddNode();
    } else {
      installElems = m_sessionPlan.getSuccessfulAdditions(iPhase,true);
      if(m_cfgCtx.isPatchSetInstall()){
        Vector vPatchSetInstallElems = m_sessionPlan.getPatchSets(); //merge patchsets attached to comps, if any.
        installElems= OiixVectorOps.union(vPatchSetInstallElems, installElems);
      }

    }

    if( null != installElems && installElems.size() > 0 ) {
      Vector installIEs = installElems;
      OiiiInstallCompInvEntry icie = null;
      int numInstalls = installIEs.size();
      for (int i = numInstalls - 1; i >= 0; i--) {

        icie = (OiiiInstallCompInvEntry) installIEs.elementAt(i);
        OiisCompInstallation ci = null;
        OiisCompContext compContext = null;
        // Patch-set entries are skipped before their component installation is looked up.
        if ( !m_cfgCtx.isPatchSet(icie.getCompInstallID()) ) {
          ci = m_pullSession.getCompInstall(icie.getCompInstallID());
          compContext = ci.getContext();
        } else {
           continue;
        }

        // for addnode - we need to create the compcontext for all comps
        if (m_pullSession.isAddNodeMode()){
          compContext = OiisCompContext.createContextFromInstallInv(icie, m_pullSession.getOHIndex());
        }

        if (m_cfgCtx.compIsConfigurable(icie.getCompInstallID(),m_pullSession)) {
          icie.getCompInstallID();
         } 
      } // for
    }// null
  } // passComponentConfigParametersToCF

  // walk through the given variables
  private void handlePassParameters(Enumeration varEnum, HashMap ssnVarsHashMap) {
      Enumeration e = varEnum;
      // Each element is cast to OiisVariable, so the enumeration must contain only OiisVariable
      // objects.
      while (e.hasMoreElements()){
          Object obj = e.nextElement();
          OiisVariable v = (OiisVariable) obj;
         
      }
  }

} //class fin
