/*
 * Drives one installer engine through a fixed lifecycle: initialize sets up inputs, properties and
 * the install-area control, createSession builds and initializes an install session, prepare
 * readies it, and execute runs the chosen operation phases. dispose and disposeSession tear this
 * state back down. Each of the four steps first checks the static _currentState through
 * validateSessionState and advances it only once the step succeeds, so calls out of order raise
 * NextGenInstallerException. The single instance from getInstance holds the mode, install type,
 * area control and current session, and the query, cancel, suspend, resume and handler methods all
 * act on that session. The noncc system property decides how install-area control is acquired and
 * released.
 */
package oracle.sysman.nextgen.impl;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.external.Session;
import com.oracle.cie.gdr.libraries.LibraryTargetHolder;
import com.oracle.cie.nextgen.common.inputs.apis.Inputs;
import com.oracle.cie.nextgen.common.inputs.enums.OperationModeType;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.nextgen.common.inputs.impl.InputHandlerException;
import com.oracle.cie.nextgen.common.utils.Util;
import com.oracle.cie.nextgen.common.utils.UtilityOps;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.apis.NextGenInstaller;
import oracle.sysman.nextgen.config.GDRConfig;
import oracle.sysman.nextgen.config.InstallType;
import oracle.sysman.nextgen.enums.InstallModeType;
import oracle.sysman.nextgen.enums.InstallPhaseType;
import oracle.sysman.nextgen.enums.InstallStateType;
import oracle.sysman.nextgen.factory.GdrSessionFactory;
import oracle.sysman.nextgen.factory.InstallSessionFactory;
import oracle.sysman.nextgen.utils.ResponseFileReader;
import oracle.sysman.oii.oiic.OiicAPISessionInterfaceManager;
import oracle.sysman.oii.oiic.OiicIOUIAPISession;
import oracle.sysman.oii.oiic.OiicIllegalStateException;
import oracle.sysman.oii.oiic.OiicInstallAPIException;
import oracle.sysman.oii.oiic.OiicInstallAPISession;
import oracle.sysman.oii.oiic.OiicInstallCancelHandler;
import oracle.sysman.oii.oiic.OiicInstallTimeSession;
import oracle.sysman.oii.oiic.OiicNextGenFeatureSummaryInformation;
import oracle.sysman.oii.oiic.OiicNextGenInstallAPISession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbIRetry;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifm.OiifmAlertHandler;
import oracle.sysman.oii.oiif.oiifm.OiifmIRootShInfo;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixProgressListener;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Internal class that implements the NextGenInstaller interface
 */
public class NextGenInstallerImpl extends InstallerBase implements
		NextGenInstaller {
  private static final Logger _logger = Logger.getLogger(NextGenInstallerImpl.class.getName());
  /**
   * True unless the system property noncc is set to true; read once when the class loads. It picks
   * between a per-instance area control that is released on dispose and the static area-control
   * API, and it also gates home-name setup and session disposal.
   */
  private static final boolean _nextgenConcurrencyControl = !Boolean.getBoolean("noncc");

  /*
   * the singleton object
   */

  private static NextGenInstaller _instance = null;

  /*
   * object specifies the interface manager object
   */

  private OiicSessionInterfaceManager _interfaceManager = null;

  /*
   * mode is one of install, clone, add node, lang add-on, de-install.
   */

  private InstallModeType _mode = InstallModeType.Install;

  /**
   * Stays Distribution unless the INSTALL_TYPE input names an InstallType constant exactly; it is
   * used only when createSession builds its own GDR session.
   */
  private InstallType _installType = InstallType.Distribution;

  /*
   * state of the installer. makes sure the program is called sequentially
   */
  private static InstallStateType _currentState = InstallStateType.CLEAN;

  /**
   * Set by initialize and cleared by dispose; createSession passes it to setupHomeName when
   * concurrency control is off.
   */
  private OiiiInstallAreaControl _installAreaControl;

  /*
   * currnet session obj
   */
  private OiicIOUIAPISession _session;
  
  /**
   * Keeps suspend and resume from running twice in a row; as an instance field it starts false
   * again once dispose drops the singleton.
   */
  private boolean isSuspend = false;

  /**
   * private constructor. Not to be called outside of the class
   */
  private NextGenInstallerImpl() {
    super("NextGen API Installer"); //$NON-NLS-1$
    _logger.finest("Initializing the NextGenInstallerImpl class");
  }

  /**
   * method to get the singleton object of NextGenInstaller implementation
   */
  public static NextGenInstaller getInstance() {
    // dispose nulls _instance, so the next call builds a fresh object, while the static state
    // stays as dispose left it.
    if (_instance == null) {
      _instance = new NextGenInstallerImpl();
    }
    return _instance;
  }
  
  /**
   * Lets the base class parse the command line, then always runs the Inputs variant with whatever
   * InputHandler now holds, and returns the parse result, not any outcome of that second step.
   */
  @Override
  public boolean initialize(final String[] cmdArgs)
      throws NextGenInstallerException {

    _logger.info("Parsing commandline arguments for NextGen Installer");

    boolean success = super.initialize(cmdArgs);
    initialize(InputHandler.getInputs());
    return success;
  }

  @Override
  public void initialize(Inputs inputs)
      throws NextGenInstallerException {

    _logger.info("Initializing the Next Gen API Installer");

    // Passing INIT_SESSION is accepted from CLEAN, DONE and INIT_ENGINE, so the engine can be set
    // up again after a finished run; the state becomes INIT_ENGINE only after every step below
    // succeeds.
    validateSessionState(InstallStateType.INIT_SESSION);

    // as soon as initialize is called try to set the time stamp
    System.setProperty("oracle.installer.timestamp", UtilityOps.getSessionTimeStamp());

    init();
    try {
      // The response file is read only the first time, when no manager exists yet; later
      // initializations reuse it.
      if (ResponseFileReader.getResponseFileManager() == null)
        ResponseFileReader.readResponseFile();
      setupEngine(inputs);
      OiixNextGenUtil.addUserVariablesToObjectStore();
      validateRequiredProperties();

      // check for the concurrent installations;
      if (_nextgenConcurrencyControl) {
        // With concurrency control a dedicated area-control instance is obtained and later
        // released; otherwise the static area control is initialized read-write and fetched, and
        // dispose tears it down through the static call.
        _installAreaControl = OiiiInstallAreaControl.getInstance(null);
      } else {
        OiiiInstallAreaControl.initAreaControl(OiiiInstallAreaControl.ACCESSLEVEL_READWRITE);
        _installAreaControl = OiiiInstallAreaControl.getInstallAreaControl();
      }
      _logger.finest("Logs dir " + _installAreaControl.getLogsLoc());
    } catch (OiiiInventoryDoesNotExistException e) {
      _logger.severe(StringUtil.getStackTrace(e));
      throw new NextGenInstallerException(e);
    } catch (IOException e) {
      _logger.severe(StringUtil.getStackTrace(e));
      throw new NextGenInstallerException(e);
    } catch (InputHandlerException e) {
      throw new NextGenInstallerException(e);
    }

    setJREScratchDirectories();
    _currentState = InstallStateType.INIT_ENGINE;
    _logger.info("initialize(): NextGen Installer engine state changed to INIT_ENGINE");
  }

  private void setupEngine(Inputs inputs) throws NextGenInstallerException {
    // The mode must be resolved first, since setEngineProperties records its name in
    // oracle.installer.sessionType.
    _mode = getInstallMode(inputs.getOperationModeType());
    setEngineProperties(inputs);
    _logger.finest("Install mode: " + _mode.name());
    String installType = inputs.getStringValue("INSTALL_TYPE");
    if(installType != null){
    	try{
    		// valueOf is case-sensitive and throws on an unknown name; the exception is swallowed,
    		// so the earlier install type stays. For example, distribution in lower case does not
    		// match and leaves the type as it was.
    		_installType = InstallType.valueOf(installType);
    		_logger.finest("Install type: " + _installType.name());
    	}catch (Exception e) {
			_logger.finest("installType value is not matching with enum installType");
		}
    }
  }
  
  @Override
  public void createSession(OiixProgressListener listener) throws NextGenInstallerException {

    createSession(listener, null, null);
  }

  @Override
  public void createSession(OiixProgressListener listener, Session gdrSession) throws NextGenInstallerException {

    createSession(listener, null, gdrSession);
  }

  @Override
  public void createSession(OiixProgressListener listener, GDRConfig gdrConfig) throws NextGenInstallerException {

    createSession(listener, gdrConfig, null);
  }

  /**
   * Shared path for the three public overloads, each of which passes at most one of gdrConfig and
   * gdrSession.
   */
  private void createSession(OiixProgressListener listener, GDRConfig gdrConfig, Session gdrSession) throws NextGenInstallerException {

    _logger.info("Creating the OUI install session object");
    // Accepted from INIT_ENGINE, CLEAN and DONE, so a new session can follow a completed run.
    validateSessionState(InstallStateType.INIT_SESSION);
    
    // Dispose the previous session
    if (null != _session) {
      // disposeSession also drops the interface manager and sets the state to INIT_ENGINE before
      // the new session is built.
      disposeSession();
    }
    
    // Home-name setup happens here only for install or clone without concurrency control, and it
    // uses the area control from initialize.
    if ((_mode.isInstall() || _mode.isClone()) && !_nextgenConcurrencyControl) {
      setupHomeName(_installAreaControl);
    }

    // Without an external session, the factory is reset and a session is built from the mode,
    // install type and config. An external session is combined with the mode alone, so the install
    // type and config are not passed.
    if (gdrSession == null) {
      _logger.finest("External GDR session not registred");
      GdrSessionFactory.reset();
      _session = InstallSessionFactory.getOUIAPISession(_mode, _installType, gdrConfig);
    } else {
      _logger.finest("Using externally created GDR session object");
      _session = InstallSessionFactory.getOUIAPISession(_mode, gdrSession);
    }

    _logger.info("Validate the mandatory variables");
    // Checked after the session exists; on failure all collected error messages are joined into
    // the exception, and the state stays where it was.
    boolean success = InputHandler.getInputs().validateMandatoryVariables();
    if (!success) {
      throw new NextGenInstallerException(Util.getString(InputHandler.getInputs().getErrorMessages()));
    }

    _logger.info("calling initialize() API of the OUI session");
    try {
      // Add-node mode is refused after the session was built but before its initialize call, and
      // the state is not advanced.
      if (_mode.isAddNode()) {
        _logger.severe(StringUtil.getStackTrace(new Throwable()));
        throw new NextGenInstallerException("-addNode not supported");
      }
      _session.initialize();
    } catch (OiifbEndIterateException e) {
      throw new NextGenInstallerException(e);
    }

    // The interface manager is bound only after the session has initialized, and it needs the
    // session to be an OiicInstallTimeSession.
    initInterface();
    _session.setInterviewProgressListener(listener);

    _currentState = InstallStateType.INIT_SESSION;
    _logger.info("createSession(): NextGen Installer engine state changed to INIT_SESSION");

  }

  /*
   * method that gets the interface and initialze all the required objects
   */

  private void initInterface() {
    _logger.info("Creating & Initializing the Session Interface Manager");
    _interfaceManager = OiicAPISessionInterfaceManager.getInterfaceManager();
    _interfaceManager.setSession((OiicInstallTimeSession) _session);
    _interfaceManager.initialize();

  }

  @Override
  public void prepare(OiifrProgressActionListener listener)
      throws NextGenInstallerException {

    _logger.info("Preparing OUI session for installation");
    // Accepted from INIT_SESSION, the state createSession leaves behind.
    validateSessionState(InstallStateType.READY);
    _logger.info("Calling prepareForInstallOperations of OUI session");
    try {
      _session.prepareForInstallOperations();
      // Variables are initialized from the selected components only for install or language add-on
      // on a NextGen API session; other modes skip this.
      if ((_mode.isInstall() || _mode.isAddLang())
          && (_session instanceof OiicNextGenInstallAPISession)) {
        OiicNextGenInstallAPISession session = (OiicNextGenInstallAPISession) _session;
        OiixNextGenUtil.initVariables(session.getSelectedComponents(), session);
      }
    } catch (OiicInstallAPIException e) {
      throw new NextGenInstallerException(e);
    } catch (OiicIllegalStateException e) {
      throw new NextGenInstallerException(e);
    }
    // The install progress listener is attached only after preparation succeeded, and user
    // variables are pushed to the object store again so the setup phase sees them.
    _session.setInstallProgresListener(listener);

    //add the user input variables to the objectStore before invoking the setup API
    OiixNextGenUtil.addUserVariablesToObjectStore();

    _currentState = InstallStateType.READY;
    _logger.info("prepare(): NextGen Installer engine state changed to READY");
  }

  @Override
  public void execute() throws NextGenInstallerException {
    // Runs copy, link and setup together by OR-ing the three phase flags into one bit mask.
    execute(InstallPhaseType.INSTALL_COPY.getValue()
        | InstallPhaseType.INSTALL_LINK.getValue()
        | InstallPhaseType.INSTALL_SETUP.getValue());
  }

  public void execute(int iOperation) throws NextGenInstallerException {
    _logger.info("Executing NextGen Installer execute() operation");
    // Accepted from READY, which is also the state after cancel or a failed execute, so the
    // operation can be run again.
    validateSessionState(InstallStateType.DONE);
    try {
      _logger.info("Calling OUI session's doOperation API");
      // Only install, language add-on, patch and patch-deinstall modes honor the phase mask; other
      // modes run their whole operation and ignore iOperation.
      if (_mode.isInstall() || _mode.isAddLang() || _mode.isPatch() || _mode.isPatchDeinstall()) {
        ((OiicInstallAPISession) _session).doOperation(iOperation, false);
      } else {
        _session.doOperation(false);
      }
    } catch (OiifbEndIterateException e) {
      _logger.severe(StringUtil.getStackTrace(e));
      // An iteration failure drops the state back to READY, so execute may be retried.
      _currentState = InstallStateType.READY;
      _logger.info("execute(): NextGen Installer engine state changed to READY");
      throw new NextGenInstallerException(e.getLocalizedMessage(), e);
    } 

    _currentState = InstallStateType.DONE;
    _logger.info("execute(): NextGen Installer engine state changed to DONE");
    _logger.info("NextGen Installer execute operation successfully completed");
  }

  /**
   * A null type or any type other than the four matched ones yields Install; for example, ADDNODE
   * gives AddNode, which createSession then refuses.
   */
  private static InstallModeType getInstallMode(OperationModeType type) {
    InstallModeType mode = InstallModeType.Install;
    if (type != null) {
      switch (type) {
      case CLONE:
        mode = InstallModeType.Clone;
        break;
      case ADDNODE:
        mode = InstallModeType.AddNode;
        break;
      case LANG_ADDON:
        mode = InstallModeType.LangAddon;
        break;
      case DEINSTALL:
        mode = InstallModeType.DeInstall;
        break;
      }
    }
    return mode;
  }

  @Override
  public void setMandatorySystemProperties(final Set<String> properties) {
    _mandatoryProps.addAll(properties);
  }
  
  /**
   * Perform inits operation like initializing the configuration data
   */
  private void init() {
    // Marks the process as NextGen and API mode, and drops any interface manager left over from an
    // earlier run.
    OiixNextGenUtil.setNextGen();
    OiixInstallUtil.setOption("oracle.installer.ouiApiMode");
    _interfaceManager = null;
  }

  private void setEngineProperties(Inputs inputs) {
    String propertyFile = inputs.getStringValue("oracle.installer.installprops");
    // The optional properties file is loaded before the defaults are set.
    if (Util.isFileExists(propertyFile)) {
      _logger.finest("Loading additional properties from " + propertyFile);
      loadInstallProperties(propertyFile);
    }
    setDefaultProperties();
    System.setProperty("oracle.installer.sessionType", _mode.name());
  }

  @Override
  public InstallModeType getInstallMode() {
    return _mode;
  }

  @Override
  public void dispose() {
    // Release mirrors acquisition in initialize: an instance release with concurrency control, the
    // static dispose otherwise.
    if (null != _installAreaControl) {
      if (_nextgenConcurrencyControl) {
        _installAreaControl.release();
      } else {
	    _logger.info("Dispose the install area control object");
        OiiiInstallAreaControl.dispose();
      }  
    }
    _installAreaControl = null;
    _currentState = InstallStateType.CLEAN;
    _logger.info("dispose(): NextGen Installer engine state changed to CLEAN");
    // The session itself is disposed here only with concurrency control. In either case the
    // reference, the state and the singleton are cleared, so getInstance and initialize must run
    // again.
    if (_nextgenConcurrencyControl && (_session != null)) {
      ((OiifbWizOperation) _session).dispose();
    }
    _session = null;
    _instance = null;
  }
  
  @Override
  public void disposeSession() {
   
    // Tears down only the session layer; the area control and mode stay, and INIT_ENGINE lets
    // createSession run again.
    if (null != _interfaceManager) {
      _interfaceManager.dispose();
    }
    if (null != _session) {
   	_logger.info("Dispose the current Session instance: "+_session.getClass().getName());
   	((OiifbWizOperation)_session).dispose();
    } 
    _session = null;
    _interfaceManager = null;
    _currentState = InstallStateType.INIT_ENGINE;
    _logger.info("disposeSession(): NextGen Installer engine state changed to INIT_ENGINE");
   
  }
  
  @Override
  public void cancel()  {
    // The state goes to READY first, whatever it was, so execute is allowed next; only IDC-type
    // modes forward the cancel to the session.
    _currentState = InstallStateType.READY;
    _logger.info("cancel(): NextGen Installer engine state changed to READY");
    if (_mode.isIDCType()) {
       _logger.info("Calling cancel Operation");
       _session.cancelOperation();
    }
  }
  
  @Override
  public void suspend()  {
	// Takes effect only when not already suspended and the state is DONE. The flag is set in every
	// mode, but the session is told only in IDC-type modes.
	if (!isSuspend && _currentState.isDone()) {
	    isSuspend = true;
	    if (_mode.isIDCType()) {
	       _logger.info("Calling suspend Operation");
	       _session.suspend();
	    }
    } else {
    	_logger.info("Operation already suspended");
    }
  }
  
  @Override
  public void resume()  {
    // Clears the flag set by suspend; the session is resumed only in IDC-type modes.
    if (isSuspend) {
    	isSuspend = false;
    	if (_mode.isIDCType()) {
    	   _logger.info("Calling resume Operation");
    	   _session.resume();
    	}
    } else {
	   _logger.info("Operation not suspended to resume");
    }
  }
  
  @Override
  public int getComponentCount() {
  	int count = 0;
  	// Returns 0 unless a NextGen API session exists.
  	if (_session != null && _session instanceof OiicNextGenInstallAPISession){
  		count =  ((OiicNextGenInstallAPISession)_session).getTotalComps();
    	}
  	return count;
  }


  public long getTotalRequiredSpace() {
	long size = 0;
	// Zero when there is no NextGen API session.
	if (_session != null && _session instanceof OiicNextGenInstallAPISession) {
		size = ((OiicNextGenInstallAPISession)_session).getTotalRequiredSpace();
	}
	return size;
  }
  
  @Override
  public int getFeturesCount() {
	int count = 0;
	if (_session != null && _session instanceof OiicNextGenInstallAPISession) {
		OiicNextGenInstallAPISession apiSession = ((OiicNextGenInstallAPISession)_session);
		
		// Without a feature summary, the count is built from the library targets. Each feature set
		// adds its library keys and feature library keys, plus the feature library keys of each
		// dependency. For example, 2 library keys, 1 feature key and one dependency with 3 feature
		// keys give 6.
		if (!(apiSession.getSessionSummary() instanceof OiicNextGenFeatureSummaryInformation)) {
			try {
				//Get the internal libraries for install.
				Map<FeatureSet, LibraryTargetHolder> allLibReferences = apiSession.getNextGenInstaller().getLibraryTargets();
		
				if (!Util.isEmpty(allLibReferences)) {
					for(FeatureSet feature : allLibReferences.keySet()){
						LibraryTargetHolder libraryTargetHolder = allLibReferences.get(feature);
						count += libraryTargetHolder.getLibraryKeys().size();
						count += libraryTargetHolder.getFeatureLibraryKeys().size();
						if (!Util.isEmpty(libraryTargetHolder.getDependencies())) {
							for (LibraryTargetHolder tempLibraryTargetHolder : libraryTargetHolder.getDependencies()) {
								count += tempLibraryTargetHolder.getFeatureLibraryKeys().size();
							}
						}
					}
				}
			} catch (Exception e) {

				// Any failure is only logged, and the count gathered so far is returned.
				_logger.warning("Error occurred in setting the featurset info.");
			}
		} else {
                    // With a feature summary, the count is the number of components marked for
                    // install.
                    OiicNextGenFeatureSummaryInformation tempSummary = (OiicNextGenFeatureSummaryInformation)apiSession.getSessionSummary();
                    count = tempSummary.getComponentsForInstall().size();
		}
  	 }
	return count;
  }
  
  /**
   * Checks that the step named by nextState may follow _currentState, and throws OUI-40002 with
   * the two state names if not. Callers pass the state they require next: createSession passes
   * INIT_SESSION, prepare READY and execute DONE. Each allowed pair returns true.
   */
  private boolean validateSessionState(InstallStateType nextState)
      throws NextGenInstallerException {

    String[] msgparams = null;

    // Shortcut: accepted whenever the requested state's value equals the current value shifted
    // right by one bit.
    if (nextState.getValue() == _currentState.getValue() >> 1) {
      return true;
    }

    // From CLEAN or DONE, only engine or session setup may follow.
    if (_currentState.isClean() || _currentState.isDone()) {
      if (nextState.isEngineInitialized() || nextState.isSessionCreated()) {
        return true;
      }
      msgparams = new String[] { "STATE_CLEAN/STATE_DONE",
          "STATE_INIT_ENV/STATE_INIT_SESSION" };
      throwException(msgparams);
    }

    // After initialize, only session creation may follow.
    if (_currentState.isEngineInitialized()) {
      if (!nextState.isSessionCreated()) {
        msgparams = new String[] { "STATE_INIT_ENV",
            "STATE_INIT_SESSION" };
        throwException(msgparams);
      }
      return true;
    }

    if (_currentState.isSessionCreated()) {
      if (!nextState.isReady()) {
        msgparams = new String[] { "STATE_INIT_SESSION",
            "STATE_READY" };
        throwException(msgparams);
      }
      return true;
    }

    if (_currentState.isReady()) {
      if (!nextState.isDone()) {
        msgparams = new String[] { "STATE_READY", "STATE_DONE" };
        throwException(msgparams);
      }
      return true;
    }

    // Reached only for a current state that none of the checks above covers.
    return false;
  }

  private void throwException(String[] msgparams)
      throws NextGenInstallerException {

    // The message comes from the runtime resource bundle, with the from-state and to-state names
    // filled in.
    String sMsg = OiixResourceBundle.getString(
        "oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-40002", msgparams); //$NON-NLS-1$
    throw new NextGenInstallerException(sMsg);
  }

  /**
   * Casts the current session, which is null before createSession and after either dispose method.
   */
  public OiicPullSession getSession() {
    return (OiicPullSession) _session;
  }
  
  @Override
  public void addCancelHandler(OiicInstallCancelHandler cancelHandler) {
	// The handler methods and getRootShInfo delegate to the current session, so createSession must
	// have run first.
	_session.addInstallCancelHandler(cancelHandler);
  }
  
  @Override
  public void addAlertHandler(OiifmAlertHandler alertHandler) {
      _session.addAlertHandler(alertHandler);
  }
  
  @Override
  public void addRetryHandler(OiifbIRetry retryHandler) {
    _session.addRetryHandler(retryHandler);
  }
  
  @Override
  public OiifmIRootShInfo[] getRootShInfo() {
	return _session.getRootShInfo();
  }
}
