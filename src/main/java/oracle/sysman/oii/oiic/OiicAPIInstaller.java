/*
 * Drives an installer run through a programmatic API as one shared instance that moves through a
 * fixed sequence of states: environment init, session init, preparation, then the operation
 * itself. initInstallEnvironment applies the mode and properties and sets up the install area.
 * initOUIAPISession builds a session from the factory and applies the next registered
 * OiicAPISessionDetails as installer variables, prepareForInstallOperations readies that session,
 * and doOperation runs it and moves those details to the installed list. Each step checks the
 * static _currentState through validateSessionState before it proceeds. disposeSession returns to
 * the engine-initialized state so another session can be built, and disposeInstance tears
 * everything down and clears the shared instance.
 */
package oracle.sysman.oii.oiic;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.external.DeInstallerSession;
import com.oracle.cie.gdr.external.InstallerSession;
import com.oracle.cie.gdr.external.Session;
import com.oracle.cie.nextgen.common.inputs.apis.Variable;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.nextgen.common.logging.OUILogManagerFactory;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.enums.InstallModeType;
import oracle.sysman.nextgen.enums.InstallStateType;
import oracle.sysman.nextgen.factory.InstallSessionFactory;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixUtilityOps;

/**
 * Used as a lazily built singleton whose private constructor is reached only through
 * getAPIInstallerInstance. Command-line parsing, property setup and the command-line args table
 * come from OiicBaseApp.
 */
public class OiicAPIInstaller extends OiicBaseApp
{
    private static final Logger _logger = Logger.getLogger(OiicAPIInstaller.class
            .getName());

    /**
     * True unless the system property "noncc" is set to "true" (case ignored), per
     * Boolean.getBoolean. It picks how initInstallEnvironment obtains the install area control and
     * how disposeInstance frees it.
     */
    private static final boolean _nextgenConcurrencyControl = !Boolean.getBoolean("noncc");
    /**
     * Return codes of initInstallEnvironment: 1001 when the inventory cannot be opened or read,
     * 9999 otherwise.
     */
    public static final int INIT_ENV_INVENTORY_INIT_FAILURE = 1001;
    public static final int INIT_ENV_SUCCESS = 9999;

    /**
     * Distinct bits (1, 2, 4), so these flags can be combined with bitwise OR.
     */
    public static final int INSTALL_COPY = 1;
    public static final int INSTALL_LINK = 2;
    public static final int INSTALL_SETUP = 4;

    /**
     * Cleared by disposeInstance, so the next getAPIInstallerInstance call builds a fresh
     * installer.
     */
    private static OiicAPIInstaller m_oAPIInstaller = null;

    private final static String s_appName = "oui";
    /**
     * Static, so it is shared by every instance and is not reset when the singleton is rebuilt;
     * only disposeInstance puts it back to CLEAN.
     */
    private static InstallStateType _currentState = InstallStateType.CLEAN;
    /**
     * Built in initOUIAPISession for the new session and disposed by disposeSession.
     */
    private OiicSessionInterfaceManager _interfaceManager;

    /**
     * Install until setMode replaces it; it also feeds the sessionType system property and the
     * session factory.
     */
    private InstallModeType _mode = InstallModeType.Install;
    /**
     * Stored by initInstallEnvironment; when true, doOperation sets the ouiApiChainInstall option
     * before running.
     */
    private boolean m_bChainInstall = false;

    /**
     * Pending session details registered by the caller; doOperation removes each one once its
     * operation succeeds.
     */
    private List<OiicAPISessionDetails> _sessionList;
    /**
     * Created on the first successful doOperation; collects the details already run.
     */
    private List<OiicAPISessionDetails> m_oInstalledSessionList;
    /**
     * Details applied to the current session; null when none is selected, which makes
     * updateSessionDetails take the first pending entry.
     */
    private OiicAPISessionDetails m_oCurSessionDetails;
    /**
     * Position of m_oCurSessionDetails in _sessionList, used by doOperation to remove it.
     */
    private int m_iIndexOfCurrentSessionDetails;
    private OiiiInstallAreaControl m_oInstallAreaControl;
    /**
     * Set by suspendOperation and cleared by resumeOperation, so repeating either call does
     * nothing.
     */
    private boolean m_bSuspend = false;

    private Set<String> _mandatoryProps = null;

    /**
     * Current session; replaced by initOUIAPISession and cleared by disposeSession and
     * disposeInstance.
     */
    private OiicIOUIAPISession _session;

    /**
     * Slots 0, 1 and 2 hold the custom log dir, file name and extension returned by the getters
     * below.
     */
    private String[] m_sCustomLogInfo = new String[3];
    private Level m_oCustomLevel = null;
    private Formatter m_oCustomFormatter = null;
    /**
     * After processCommandLine only one of _resourseFile and _resourseBundle is non-null, and that
     * one tells getResourceProperties where to read properties from.
     */
    private String _resourseFile = null;
    /**
     * Trimmed inventory location from the four-argument initInstallEnvironment; it stays set for
     * later calls.
     */
    private String initialInventoryLocation;
    private ResourceBundle _resourseBundle = null;

    /**
     * Variables from session details that match no session variable or carry a null value, keyed
     * by name; a later entry with the same name replaces the earlier value.
     */
    private HashMap<String, Object> m_oUnassignedInstallVars = new HashMap<String, Object>();

    /**
     * Whichever of the installer or deinstaller session was registered last; handed to the session
     * factory.
     */
    private Session _gdrSession;
    /**
     * Operation codes; doOperation(int) passes the code on to install-type sessions, and
     * doOperation() uses PATCH.
     */
    public static final int INSTALL = 1;
    public static final int DEINSTALL = 2;
    public static final int CLONE = 3;
    public static final int ADDNODE = 4;
    public static final int LANG_ADDON = 5;
    public static final int UPGRADE = 6;
    public static final int PATCH = 7;
    public static final int DEINSTALL_PATCH = 8;

    public static final String STAGE_SESSION = "Stage";
    public static final String INSTALL_SESSION = "Install";
    public static final String DEINSTALL_SESSION = "DeInstall";
    public static final String CLONE_SESSION = "Clone";
    public static final String ADDNODE_SESSION = "AddNode";
    public static final String LANGADDON_SESSION = "LangAddon";
    public static final String UPGRADE_SESSION = "Upgrade";
    
    // state machine for APIs
    public static final int STATE_CLEAN = 1;
    public static final int STATE_INIT_ENV = 2;
    public static final int STATE_INIT_SESSION = 4;
    public static final int STATE_READY = 8;
    public static final int STATE_DONE = 16;

    /**
     * Construction also flags API mode and next-gen globally through initInstaller, so merely
     * obtaining the instance changes process-wide installer options.
     */
    private OiicAPIInstaller()
    {
        super(s_appName);
        initInstaller();
    }

    private void initInstaller()
    {
        _interfaceManager = null;

        // Intialize the mandatory list of properties required to call init.
        _mandatoryProps = new HashSet<String>(3);
        // validateRequiredProperties accepts each of these keys either in the Properties passed to
        // initInstallEnvironment or as a non-blank system property of the same name.
        _mandatoryProps.add("oracle.installer.oui_loc");
        _mandatoryProps.add("oracle.installer.scratchPath");
        _mandatoryProps.add("oracle.installer.startup_location");
        // API mode is flagged globally as soon as the installer is constructed; every session it
        // builds is a next generation one.
        OiixInstallUtil.setOption("oracle.installer.ouiApiMode");
        OiixNextGenUtil.setNextGen();
    }

    /**
     * Creates the instance on first use and returns that same one until disposeInstance clears it.
     */
    public static OiicAPIInstaller getAPIInstallerInstance()
    {
        if (null == m_oAPIInstaller)
        {
            m_oAPIInstaller = new OiicAPIInstaller();
        }
        return m_oAPIInstaller;
    }

    /**
     * Using this method we can returns the instance created earlier through getAPIInstallerInstance
     */
    public static OiicAPIInstaller getHandleToAPIInstaller()
    {
        // Never creates an instance, so it returns null before the first getAPIInstallerInstance
        // call and after disposeInstance.
        return m_oAPIInstaller;
    }

    /**
     * Rejects a null mode or one that is not an install type with message OUI-40001, and rejects
     * add-node outright; only then is the mode stored and mirrored into installer options.
     */
    public void setMode(final InstallModeType mode)
            throws OiicInstallAPIException
    {
        if (null == mode || !mode.isInstallType())
        {
            String sMsg = OiixResourceBundle.getString(
                    "oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-40001");
            throw new OiicInstallAPIException(sMsg);
        }

        if (mode.isAddNode())
        {
            throw new OiicInstallAPIException("-addNode not supported");
        }

        this._mode = mode;
        setModeToSysProperty();
    }

    /**
     * Sets at most one global installer option for the current mode, and install and upgrade set
     * none. Options set by an earlier call are not cleared here, apart from installUpdates, which
     * patch deinstall removes.
     */
    private void setModeToSysProperty()
    {
        if (_mode.isDeinstall())
        {
            OiixInstallUtil.setOption("oracle.installer.deinstall");
        }
        else if (_mode.isPatch())
        {
            OiixInstallUtil.setOption("oracle.installer.installUpdates");
        }
        else if (_mode.isPatchDeinstall())
        {
            OiixInstallUtil.unsetOption("oracle.installer.installUpdates");
        }
        else if (_mode.isClone())
        {
            OiixInstallUtil.setOption("oracle.installer.clone");
        } 
        else if (_mode.isAddLang())
        {
            OiixInstallUtil.setOption("oracle.installer.addLangs");
        }
    }
    /**
     * Maps the numeric code to an InstallModeType and validates it through the enum overload, so
     * an unknown code fails there with OUI-40001 if getEnum yields null.
     */
    public void setMode(final int nMode) throws OiicInstallAPIException
    {
        final InstallModeType mode = InstallModeType.getEnum(nMode);
        setMode(mode);
    }

    /**
     * Numeric form of the current mode, the counterpart of setMode(int).
     */
    public int getMode()
    {
        return this._mode.getValue();
    }
    
    public InstallModeType getModeType()
    {
        return this._mode;
    }

    /**
     * Trims and keeps the inventory location for the three-argument overload, which uses it when
     * creating the duplicate streams. The assert only fires with assertions enabled; otherwise a
     * null location fails with a NullPointerException at trim.
     */
    public int initInstallEnvironment(final Properties ouiProps,
            final boolean bChainInstall, final int nMode,
            final String inventoryLocation) throws OiicIllegalStateException,
            OiicInstallAPIException
    {
        assert (null != inventoryLocation);
        initialInventoryLocation = inventoryLocation.trim();
        _logger.info("The initial inventory location specified by the user is: "
                + inventoryLocation);
        return initInstallEnvironment(ouiProps, bChainInstall, nMode);
    }

    public int initInstallEnvironment(final Properties ouiProps,
            final boolean bChainInstall, final int nMode)
            throws OiicIllegalStateException, OiicInstallAPIException
    {
        final InstallModeType mode = InstallModeType.getEnum(nMode);

        return initInstallEnvironment(ouiProps, bChainInstall, mode);
    }

    /**
     * Each call restamps the session time, applies the mode, checks the mandatory properties and
     * only then the state, so a mode or property error is reported before an illegal-state one.
     */
    public int initInstallEnvironment(final Properties oui_props,
            final boolean isChainInstall, final InstallModeType mode)
            throws OiicIllegalStateException, OiicInstallAPIException
    {
        System.setProperty("oracle.installer.timestamp", OiixUtilityOps.getSessionTimeStamp());

        int retVal = INIT_ENV_SUCCESS;
        setMode(mode);
        validateRequiredProperties(oui_props);
        // A rejected state leaves the new mode and its option flags in place but the properties
        // unprocessed.
        validateSessionState(InstallStateType.INIT_ENGINE);

        processOUIProperties(oui_props);

        try
        {
            // A blank or unset initial location is passed on as null.
            if (null != initialInventoryLocation
                    && !initialInventoryLocation.equals(""))
            {
                OiicPullSession
                        .createDuplicateStreams(initialInventoryLocation);
            }
            else
            {
                OiicPullSession.createDuplicateStreams(null);
            }
            _logger.info("Initializing the OiiiInstallAreaControl");
            
            // only one of the two things can be set, don't mix calls
            if (_nextgenConcurrencyControl)
            {
                // With concurrency control the shared instance is taken as it is; otherwise the
                // area is first opened read-write and then fetched.
                m_oInstallAreaControl = OiiiInstallAreaControl.getInstance();
            }
            else
            {
                OiiiInstallAreaControl
                        .initAreaControl(OiiiInstallAreaControl.ACCESSLEVEL_READWRITE);
                m_oInstallAreaControl = OiiiInstallAreaControl
                        .getInstallAreaControl();
            }

            _logger.info("Logs dir " + m_oInstallAreaControl.getLogsLoc());
        }
        catch (final OiiiInventoryDoesNotExistException e)
        {
            _logger.finest(e.getLocalizedMessage());
            // Inventory failures do not throw: code 1001 is returned and the state is not
            // advanced, yet the scratch directories and the chain flag below are still applied.
            retVal = INIT_ENV_INVENTORY_INIT_FAILURE;
        }
        // An IOException if file reading fails.
        catch (final IOException e)
        {
            _logger.finest(e.getLocalizedMessage());
            retVal = INIT_ENV_INVENTORY_INIT_FAILURE;
        }
        catch (final OiifbEndIterateException ee)
        {
            // Wrapped with its cause so the caller sees a single API exception type.
            throw new OiicInstallAPIException(ee.getLocalizedMessage(), ee);
        }

        setJREScratchDirectories();

        m_bChainInstall = isChainInstall;

        // The state advances to INIT_ENGINE only on success.
        if(retVal == INIT_ENV_SUCCESS)
        {
            _logger.info("Update the state machine to STATE_INIT_ENV");
            _currentState = InstallStateType.INIT_ENGINE;
        }

        return retVal;
    }

    /**
     * This method will return the path of the default loc created for the Logs
     * 
     * @return the logs location, or null if the install area is not initialized
     */
    public String getDefaultLogLoc()
    {
        // The area control is cleared by disposeInstance, so the result is null again after
        // teardown.
        if (null != m_oInstallAreaControl)
        {
            return m_oInstallAreaControl.getLogsLoc();
        }

        return null;
    }

    /**
     * 
     * @param sPropFile
     *            name of the properties file
     * @param args
     *            command line arguments
     * @throws OiicInvalidCmdLineException
     *             thrown if there is any exception or invalid cmd line arguments
     */
    public void processCommandLine(final String sPropFile, final String[] args)
            throws OiicInvalidCmdLineException
    {
        // Store the properties file name; getResourceProperties loads it.
        _resourseFile = sPropFile;
        // Clearing the bundle makes getResourceProperties use only the file just given.
        _resourseBundle = null;
        processCmdLineOptions(args);
    }

    /**
     * @param resourseBundle  A ResourseBundle Object that contains the properties
     * @param args An Object that contains the command line arguments
     * @throws OiicInvalidCmdLineException if anything goes wrong, we will have a commandline exception
     */
    public void processCommandLine(final ResourceBundle resourseBundle,
            final String[] args) throws OiicInvalidCmdLineException
    {
        // Store the resource bundle; getResourceProperties reads it.
        _resourseBundle = resourseBundle;
        // Clearing the file name lets getResourceProperties fall through to this bundle.
        _resourseFile = null;
        processCmdLineOptions(args);
    }

    private void processCmdLineOptions(final String[] args)
            throws OiicInvalidCmdLineException
    {
        try
        {
            // initialize from OiicBaseApp parses the arguments, and the user variables are then
            // copied into the object store. A NextGenInstallerException becomes
            // OiicInvalidCmdLineException carrying only its message.
            initialize(args);
            OiixNextGenUtil.addUserVariablesToObjectStore();
        }
        catch (final NextGenInstallerException e)
        {
            throw new OiicInvalidCmdLineException(e.getMessage());
        }
    }

    /**
     * This method will return the value of the installer variable if found on
     * command line and not assigned to any installer variable. The variable to
     * be searched is passed as a string. If variable not found on command line
     * then null value will be returned.
     * 
     * @param sVarName
     *            The name of the variable
     * 
     * @return The value of the variable
     */
    public Object getUnassignedVarValue(final String sVarName)
    {
        // Entries are added while session details are applied in initOUIAPISession, for names with
        // no matching session variable or with a null value; a stored null and an absent name both
        // return null.
        return m_oUnassignedInstallVars.get(sVarName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.sysman.oii.oiic.OiicBaseApp#getResourceProperties()
     */
    @Override
    protected Properties getResourceProperties()
            throws OiicInvalidCmdLineException
    {
        // An existing file wins; without one, a null bundle falls back to the base class, and
        // otherwise every bundle key is copied.
        final Properties props = new Properties();

        // handling both scenarios of passing the file
        if (Util.isFileExists(_resourseFile))
        {
            loadPropertiesFromFile(props);
        }
        else if (null == _resourseBundle)
        {
            return super.getResourceProperties();
        }
        else
        {
            try
            {
                for (final String key : _resourseBundle.keySet())
                {
                    // A missing key ends the copy with a warning, and the properties gathered so
                    // far are still returned.
                    props.setProperty(key, _resourseBundle.getString(key));
                }
            }
            catch (final MissingResourceException me)
            {
                _logger.warning(StringUtil.getStackTrace(me));
            }
        }

        return props;
    }

    private void loadPropertiesFromFile(final Properties props)
            throws OiicInvalidCmdLineException
    {
        // Loads into a separate Properties first so a failed read leaves props untouched; setting
        // p to null marks the failure.
        Properties p = new Properties();
        try (InputStream is = new FileInputStream(new File(_resourseFile)))
        {
            p.load(is);
            _logger.info("  This is a value from the properties file name = <"
                    + p.getProperty("a.value") + ">");
        }
        catch (final MissingResourceException e)
        {
            _logger.finest(StringUtil.getStackTrace(e));
            p = null;
        }
        catch (final IOException e)
        {
            _logger.finest(StringUtil.getStackTrace(e));
            p = null;
        }
        if (p == null)
        {
            // On failure the exit code is set to -1, and OUI-25009, which names the file, is
            // wrapped in OUI-25008 before being thrown.
            OiicExitCode.setExitCode(-1);
            String sErrMsg = OiixResourceBundle.getString(
                    "oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-25009",
                    new String[] { _resourseFile });
            sErrMsg = OiixResourceBundle.getString(
                    "oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-25008",
                    new String[] { sErrMsg });
            throw new OiicInvalidCmdLineException(sErrMsg);
        }

        // Copies every loaded entry into the caller's props; Properties.load stores String keys,
        // so the cast holds.
        for (final Object key : p.keySet())
        {
            final String propName = (String) key;
            props.setProperty(propName, p.getProperty(propName));
        }
    }

    /**
     * This overload only logs at severe level; its arguments are ignored and no logging is set up.
     */
    public void initLogLoc(String sLogDir, String sLogFile, String sExtension,
            boolean bDefault) throws IOException
    {
        _logger.severe("initLogLoc is not supported");
    }

    /**
     * Custom log locations are not supported; the arguments are ignored and
     * the default logging setup is applied.
     */
    public void initLogLoc(final String sLogDir, final String sLogFile,
            final String sExtension, final Level level,
            final Formatter formatter) throws IOException
    {
        _logger.warning("initLogLoc is not supported");
        try
        {
            // Applies the default logging setup; any failure is rethrown as an IOException with
            // the cause attached.
            OUILogManagerFactory.getInstance().setupLogging();
        }
        catch (final Exception e)
        {
            throw new IOException(e);
        }
    }

    /**
     * @param oSessionDetails
     *            - List of SessionDetails {@link OiicAPISessionDetails} Object
     *            that needs to be registered
     */
    public void registerInstallAPISession(
            final List<OiicAPISessionDetails> oSessionDetails)
    {
        // The list is kept and doOperation later removes from it, so it must support remove; a
        // null or empty list makes initOUIAPISession fail.
        _sessionList = oSessionDetails;
    }

    public void registerGdrInstallerSession(
            final InstallerSession installerSession)
    {
        // Shares _gdrSession with the deinstaller setter, so the last registration of either kind
        // is the one initOUIAPISession uses.
        _gdrSession = installerSession;
    }

    public void registerGdrDeInstallerSession(
            final DeInstallerSession deInstallerSession)
    {
        _gdrSession = deInstallerSession;
    }

    /**
     * Creates and initializes the session for the current mode.
     */
    public OiicIOUIAPISession initOUIAPISession()
            throws OiicInstallAPIException, OiicIllegalStateException
    {

        // Validate the current state of the engine
        validateSessionState(InstallStateType.INIT_SESSION);

        // A previous session is disposed first, which also resets the state to INIT_ENGINE before
        // the new session is built.
        if (null != _session)
        {
            disposeSession();
        }

        // Register the scratch dir to be cleaned up on exit
        final String sTempLoc = System
                .getProperty("oracle.installer.scratchPath");
        // The scratch path is deleted on exit only when the system property is set and non-empty;
        // its native form is what gets registered.
        if (null != sTempLoc && !sTempLoc.equals(""))
        {
            final String sCleanLoc = OiixPathOps.getNativeForm(sTempLoc);
            _logger.info("Registering the dir "
                    + sCleanLoc
                    + " with the ExitOps to be cleanedup, when ExitOps's doExitOperations or exit is called");

            OiicExitOps.getExitOps().addDelDir(sCleanLoc);
        }

        try
        {

            // The factory picks the session from the current mode and the registered GDR session;
            // its failure is wrapped with the cause.
            _session = InstallSessionFactory.getOUIAPISession(_mode,
                    _gdrSession);
          
        }
        catch (NextGenInstallerException e1)
        {
            throw new OiicInstallAPIException(e1);
        }
            

        _logger.info("Initializing the session");
        try
        {
        
            if (_mode.isAddNode())
                throw new OiifbEndIterateException(
                        "-addNode not supported");
            else
                _session.initialize();
        }
        catch (final OiifbEndIterateException e)
        {
            // Only the message is kept here; the cause is not attached.
            throw new OiicInstallAPIException(e.getLocalizedMessage());
        }

        // Select the registered OiicAPISessionDetails and apply its variables
        validateUpdateSessionDetails();

        // Update the current state of the session
        setNextStateToInitSession();

        // Intitialize the SessionInterfaceManager
        if (null != _session)
        {
            // The interface manager comes from a static accessor and is bound to the new session;
            // the cast requires the factory's session to be an OiicInstallTimeSession.
            _logger.info("Creating & Initializing the Session Interface Manager");
            _interfaceManager = OiicAPISessionInterfaceManager
                    .getInterfaceManager();
            _interfaceManager
                    .setSession((OiicInstallTimeSession) this._session);
            _interfaceManager.initialize();
        }

        return this._session;
    }

    /**
     * Call then prepareForInstallOperations Session API
     * 
     * @throws OiicInstallAPIException
     * @throws OiicIllegalStateException
     */
    public void prepareForInstallOperations() throws OiicInstallAPIException,
            OiicIllegalStateException
    {

        // Passes when the state is INIT_SESSION, as left by initOUIAPISession.
        validateSessionState(InstallStateType.READY);

        _logger.info("Calling prepareForInstallOperations");
        _session.prepareForInstallOperations();

        // For install or add-language modes with a next-gen session, variables are initialized
        // from the selected components after the session's own preparation has run.
        if ((_mode.isInstall() || _mode.isAddLang()) && _session instanceof OiicNextGenInstallAPISession)
        {
            OiicNextGenInstallAPISession session = (OiicNextGenInstallAPISession) _session;
            OiixNextGenUtil.initVariables(session.getSelectedComponents(), session);
        }

        _logger.info("Update the state machine to STATE_READY");
        // Moving to READY is what lets doOperation pass its state check.
        _currentState = InstallStateType.READY;

    }

    public void cancelOperation()
    {
        // cancel can be called before as well as after the pre-requisite
        // install checks, so the session state is not validated here
        _currentState = InstallStateType.READY;
        // The state is reset for every mode, but only IDC-type modes forward the cancel to the
        // session; READY lets doOperation be called again.
        if (_mode.isIDCType())
        {
            _logger.info("Calling cancel Operation");
            _session.cancelOperation();
        }
    }

    public void suspendOperation()
    {
        // A suspend is recorded only when not already suspended and the state is DONE; in every
        // other case nothing changes apart from the log line.
        if (!m_bSuspend && _currentState.isDone())
        {
            m_bSuspend = true;
            if (_mode.isIDCType())
            {
                _logger.info("Calling suspend Operation");
                _session.suspend();
            }
        }
        else
        {
            _logger.info("Operation already suspended");
        }
    }

    public void resumeOperation()
    {
        if (m_bSuspend)
        {
            m_bSuspend = false;
            // Resume reaches the session only for IDC-type modes, mirroring suspendOperation.
            if (_mode.isIDCType())
            {
                _logger.info("Calling resume Operation");
                _session.resume();
            }
        }
        else
        {
            _logger.info("Operation not suspended to resume");
        }
    }

    /**
     * Support for Command:
     * <p>
     * doOperation()
     * 
     * @throws OiicIllegalStateException
     * @throws OiicInstallAPIException
     */
    public void doOperation() throws OiicIllegalStateException,
            OiicInstallAPIException
    {
        // Runs the operation with the PATCH code (7).
        doOperation(PATCH);
    }

    /**
     * Support for Command:
     * <p>
     * doOperation(<tt>int</tt> iOperation)
     * 
     * @throws OiicIllegalStateException
     * @throws OiicInstallAPIException
     */
    public void doOperation(int iOperation) throws OiicIllegalStateException,
            OiicInstallAPIException
    {
        // Passes from READY; the state is set to DONE before the session runs, so a failure has to
        // move it back.
        validateSessionState(InstallStateType.DONE);
        try
        {
            if (m_bChainInstall)
            {
                _logger.info("Setting the chain install property to true");
                // A global option set before the run when initInstallEnvironment was given chain
                // install.
                OiixInstallUtil.setOption("oracle.installer.ouiApiChainInstall");
            }

            _logger.info("Update the state machine to STATE_DONE");
            _currentState = InstallStateType.DONE;

            _logger.info("Calling doOperation");
            
            // These modes use the session's operation-code overload, which requires an
            // OiicInstallAPISession; other modes ignore iOperation.
            if (_mode.isInstall() || _mode.isAddLang() || _mode.isPatch() || _mode.isPatchDeinstall())
            {
                ((OiicInstallAPISession) _session).doOperation(iOperation, false);
            }
            else
            {
                _session.doOperation(false); // Should always be false
            }
            if (null == m_oInstalledSessionList)
            {
                m_oInstalledSessionList = new ArrayList<OiicAPISessionDetails>(
                        1);
            }

            _logger.info("Since operation was successful, move the current OiicAPISessionDetails to installed list");
            // The current details move to the installed list and are removed from _sessionList by
            // their stored index; clearing m_oCurSessionDetails makes the next initOUIAPISession
            // pick the first remaining entry.
            m_oInstalledSessionList.add(m_oCurSessionDetails);
            _sessionList.remove(m_iIndexOfCurrentSessionDetails);
            m_oCurSessionDetails = null;
        }
        catch (final OiifbEndIterateException e)
        {
            _logger.info(e.getMessage());

            _logger.info("Update the state machine to STATE_READY");
            // Back to READY so doOperation can be retried on the same session.
            _currentState = InstallStateType.READY;
            throw new OiicInstallAPIException(e.getLocalizedMessage(), e);

        }
    }

    public void disposeInstance()
    {
        // The session is disposed through OiifbWizOperation, so it must implement that type.
        if (null != _session)
        {
            _logger.info("Dispose the current Session instance");
            ((OiifbWizOperation) _session).dispose();
        }

        if (null != m_oInstallAreaControl)
        {
            // Freeing mirrors how the area was obtained: the lock is released under concurrency
            // control, otherwise the static dispose runs.
            if (_nextgenConcurrencyControl)
            {
                // Release the lock that was acquired during initialization
                m_oInstallAreaControl.release();
            }
            else
            {
                _logger.info("Dispose the install area control object");
                OiiiInstallAreaControl.dispose();
            }
        }
        m_oInstallAreaControl = null;

        _logger.info("Update the state machine to STATE_CLEAN");
        // _currentState is static, so this reset is what lets a new instance start from CLEAN.
        _currentState = InstallStateType.CLEAN;

        _session = null;
        // Clearing the singleton makes getHandleToAPIInstaller return null until
        // getAPIInstallerInstance is called again.
        m_oAPIInstaller = null;

    }

    /**
     * Method that returns the handle to the session object.
     * <p>
     * Exposed as API only to get a handle to functionality to get the return
     * code via getReturnCode()
     */
    public OiicIOUIAPISession getOUIAPISession()
    {
        return _session;
    }

    /**
     * Returns the custom log dir within the installer.
     */
    String getCustomLogDir()
    {
        return m_sCustomLogInfo[0];
    }

    String getCustomLogFileName()
    {
        return m_sCustomLogInfo[1];
    }

    String getCustomLogFileExtn()
    {
        return m_sCustomLogInfo[2];
    }

    Level getCustomLevel()
    {
        return m_oCustomLevel;
    }

    Formatter getCustomFormatter()
    {
        return m_oCustomFormatter;
    }

    void disposeSession()
    {
        // Only the interface manager is disposed; the session object is just dropped.
        // initOUIAPISession calls this before replacing a session.
        if (null != _interfaceManager)
        {
            _interfaceManager.dispose();
        }

        _session = null;
        _interfaceManager = null;

        // Reset the state to INIT_ENV so that a session can be initialized
        // again.
        _currentState = InstallStateType.INIT_ENGINE;
    }

    private OiicSessionContext getSessionContext()
    {
        // Needs a live session and throws NullPointerException without one; it is reached only
        // while initOUIAPISession applies session details after the session is initialized.
        return this._session.getSessionContext();
    }

    private void updateSessionVars(final OiicAPISessionDetails sd)
    {
        _logger.info("Resetting the Command line arguments table before adding the contents of the OiicAPISessionDetails to it");
        // The args table is cleared first so entries from the previous session details do not
        // carry over.
        resetCommandLineArgsTable();

        _logger.info("Updating the user provided variables to session vars and component vars");
        if (null != sd)
        {
            // With the compatibility property true, the home location and name are set only when
            // both are non-blank, and they are swapped when the location contains no slash or
            // backslash. For example, location "OraHome1" and name "/u01/oh" become ORACLE_HOME
            // "/u01/oh" and ORACLE_HOME_NAME "OraHome1".
            if (Boolean.getBoolean("enable.131.backward.compatibility.hacks"))
            {
                // To preserve the 13.1 behavior.
                String loc = sd.getOHLoc();
                String name = sd.getOHName();

                if (!Util.isNullOrBlank(loc, true) && !Util.isNullOrBlank(name, true))
                {
                    if (!loc.contains("/") && !loc.contains("\\")) 
                    // Check whether the value provided for oh_dir is actually a ora home dir or ora home name
                    {
                        loc  = sd.getOHName();
                        name = sd.getOHLoc();
                    }

                    resetValue("ORACLE_HOME",      loc);
                    resetValue("ORACLE_HOME_NAME", name);
                }
            }
            else
            {
                // Without the property each value is set on its own, and resetValue skips a null
                // one.
                resetValue("ORACLE_HOME", sd.getOHLoc());
                resetValue("ORACLE_HOME_NAME", sd.getOHName());
            }

            _logger.info("Setting the entries of Variable HashMap provided in OiicAPISessionDetails");
            final HashMap<String, Object> varMap = sd.getVariableMap();
            if (!Util.isEmpty(varMap))
            {
                // Each entry goes through setVariableToSessionCmd, so variables are applied in the
                // HashMap's iteration order.
                for (final String var : varMap.keySet())
                {
                    setVariableToSessionCmd(var, varMap.get(var));
                }
            }
        }
    }

    private void setVariableToSessionCmd(final String var, final Object val)
    {
        // An unknown name or a null value is kept in m_oUnassignedInstallVars instead. A value
        // that was not set and is a String also goes to the command-line table: an unknown "FOO"
        // with "bar" lands in both, while an unknown Integer lands only in the unassigned map.
        boolean valueSet = false;
        String strValue = null;
        if (val instanceof String)
        {
            strValue = (String) val;
        }
        final OiisVariable oVar = getSessionContext().getVariable(var);

        if (null == oVar || null == val)
        {
            m_oUnassignedInstallVars.put(var, val);
        }
        else if (null != val)
        {
            try
            {
                // Secure variables are logged with a protected placeholder text instead of their
                // value.
                String displayValue =
                    (oVar.isSecure())
                        ? OiixResourceBundle.getString("S_LOG_PROTECTED_VALUE")
                        : val.toString();
                _logger.info("Setting the value " + displayValue + " for "
                        + var + " variable");

                oVar.setValueForAPIMode(val);

                valueSet = true;

                // Update the Installer Vars also kept in Input Handler
                final Map<String, Variable> installerVariables = InputHandler
                        .getInputs().getInstallerVariables();
                if (null != installerVariables
                        && installerVariables.containsKey(var))
                {
                    // The InputHandler copy is updated only when that name already exists there.
                    installerVariables.get(var).setValue(val);
                }
            }
            catch (final OiifbCancelException e)
            {
                // A failed set leaves valueSet false, so a String value still falls back to the
                // command-line table.
                _logger.warning(StringUtil.getStackTrace(e));
            }
            catch (final OiisVarSettingException e)
            {
                _logger.warning(StringUtil.getStackTrace(e));
            }
        }

        if (!valueSet && null != strValue)
        {
            _logger.info("adding the variable " + var
                    + " to command line args table");
            addToCommandLineTable(var, strValue);
        }
    }

    private void resetValue(final String varName, final String value)
    {
        // Unlike setVariableToSessionCmd, an unknown variable is skipped entirely and a failed set
        // adds nothing to the command-line table; only a successful set is mirrored into
        // InputHandler and the table.
        if (null == value)
        {
            return;
        }
        final OiisVariable oVar = getSessionContext().getVariable(varName);

        if (null != oVar)
        {
            try
            {
                String displayValue =
                (oVar.isSecure())
                    ? OiixResourceBundle.getString("S_LOG_PROTECTED_VALUE")
                    : value;
                _logger.info("Setting the value " + displayValue + " for "
                        + varName + " variable");
                oVar.setValueForAPIMode(value);
                // Update the Installer Vars also kept in Input Handler
                InputHandler.getInputs().updateVariable(varName, value);

                addToCommandLineTable(varName, value);
            }
            catch (final OiifbCancelException e)
            {
                _logger.warning(StringUtil.getStackTrace(e));
            }
            catch (final OiisVarSettingException e)
            {
                _logger.warning(StringUtil.getStackTrace(e));
            }
        }
    }

    private void validateRequiredProperties(final Properties ouiProps)
            throws OiicInstallAPIException
    {
        // check if all the required properties were set presently or even in
        // the system env.
        if (null != ouiProps && ouiProps.size() > 0)
        {
            for (final String prop : _mandatoryProps)
            {
                if (!ouiProps.containsKey(prop))
                {
                    _logger.info("The user provided properties object doesnt have the entry for "
                            + prop
                            + ". Checking if the value has been set in the System environment");
                    final String sysValue = System.getProperty(prop);
                    if (Util.isNullOrBlank(sysValue, true))
                    {
                        final Object[] msgParams = { prop };
                        final String sMsg = OiixResourceBundle.getString(
                                "oracle.sysman.oii.oiir.OiirRuntimeRes",
                                "OUI-40003", msgParams);
                        throw new OiicInstallAPIException(sMsg);
                    }
                }
            }
        }
    }

    // State machine verification. Verifies state transitions as well as allows
    // initial state as well as for idempotency
    private boolean validateSessionState(final InstallStateType nextState)
            throws OiicIllegalStateException
    {

        String[] msgparams = null;

        // Accepted without further checks when the next state's value equals the current value
        // shifted right by one bit, that is half of it.
        if (nextState.getValue() == (_currentState.getValue() >> 1))// idempotent
                                                                    // case
        {
            return true;
        }
        else if (_currentState.isClean() || _currentState.isDone())
        {
            // From CLEAN or DONE only engine init or session creation is accepted, so a finished
            // run can start over.
            if (nextState.isEngineInitialized() || nextState.isSessionCreated())
            {
                return true;
            }
            // exception
            msgparams = new String[] { "STATE_CLEAN/STATE_DONE",
                    "STATE_INIT_ENV/STATE_INIT_SESSION" };
            throwIllegalStateException(msgparams);
        }
        else if (_currentState.isEngineInitialized())
        {
            // From INIT_ENGINE only session creation is accepted.
            if (!nextState.isSessionCreated())
            {
                msgparams = new String[] { "STATE_INIT_ENV",
                        "STATE_INIT_SESSION" };
                throwIllegalStateException(msgparams);
            }
            return true;
        }
        else if (_currentState.isSessionCreated())
        {
            // From INIT_SESSION only READY is accepted.
            if (!nextState.isReady())
            {
                msgparams = new String[] { "STATE_INIT_SESSION",
                        "STATE_READY" };
                throwIllegalStateException(msgparams);
            }
            return true;
        }
        else if (_currentState.isReady())
        {
            // From READY only DONE is accepted.
            if (!nextState.isDone())
            {
                msgparams = new String[] { "STATE_READY", "STATE_DONE" };
                throwIllegalStateException(msgparams);
            }
            return true;
        }
        // A current state matching none of these branches returns false without throwing; the
        // callers ignore the result, so their step then proceeds.
        return false;
    }

    private void throwIllegalStateException(final String[] msgparams)
            throws OiicIllegalStateException
    {
        // OUI-40002 is filled with the from and to state names given in msgparams.
        final String sMsg = OiixResourceBundle.getString(
                "oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-40002",
                msgparams);
        throw new OiicIllegalStateException(sMsg);
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.sysman.oii.oiic.OiicBaseApp#getSystemPropertyPrefix()
     */
    @Override
    protected String getSystemPropertyPrefix()
    {
        // Matches the oracle.installer. prefix of the system properties this class reads and sets.
        return "oracle.installer.";
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.sysman.oii.oiic.OiicBaseApp#displayHelp()
     */
    @Override
    public String displayHelp()
    {
        return super.displayHelp();
    }

    private void processOUIProperties(Properties ouiProps)
    {
        if (null != ouiProps)
        {
            // The passed properties are applied first; an extra install properties file is then
            // loaded if oracle.installer.installprops names an existing file, and defaults are set
            // last.
            setProperties(ouiProps);
        }

        String location = System.getProperty("oracle.installer.installprops");

        if (Util.isFileExists(location))
        {
            this.altInstallProps = loadInstallProperties(location.trim());
        }
        setDefaultProperties();

        // Stores the type of OUI Session
        System.setProperty("oracle.installer.sessionType", _mode.name());
    }

    private void updateSessionDetails()
    {
        _logger.info("Select the OiicAPISessionDetail object from the given list");

        // With no current details the first entry is taken; otherwise entries equal to the current
        // one are skipped and the first different one is taken. For [A, B] with A current, A is
        // skipped at index 0 and B is taken at index 1. If every entry equals the current one, the
        // selection and its index stay as they were.
        int index = 0;

        for (OiicAPISessionDetails sd : _sessionList)
        {
            if (null != m_oCurSessionDetails
                    && m_oCurSessionDetails.equals(sd))
            {
                _logger.info("A OiicAPISession Details object has been initialized but not installed.");
                index++;
                continue;
            }
            else if (null == m_oCurSessionDetails)
            {

                _logger.info("There is currently no OiicAPISessionDetails object that has been initialized. So Initializing the object "
                        + (index + 1) + " from the list");

                m_oCurSessionDetails = sd;
                m_iIndexOfCurrentSessionDetails = index;
                break;
            }
            else if (null != m_oCurSessionDetails
                    && !m_oCurSessionDetails.equals(sd))
            {
                _logger.info("Initializing the " + (index + 1)
                        + "st object from the list");

                m_oCurSessionDetails = sd;
                m_iIndexOfCurrentSessionDetails = index;
                break;
            }
            index++;
        }

        _logger.info("OiicAPISessionDetails object selected for initialization \n"
                + m_oCurSessionDetails);
        // The selected details' variables are applied even when the selection did not change.
        updateSessionVars(m_oCurSessionDetails);

    }

    private void validateUpdateSessionDetails() throws OiicInstallAPIException
    {
        _logger.info("Checking if there are any OiicAPISessionDetails object registered");
        // A null or empty list stops session creation with S_OUIAPI_SESSION_DETAILS_NOT_REGISTERED
        // before any details are applied.
        if (Util.isEmpty(_sessionList))
        {
            _logger.info("No registered OiicAPISessionDetails Object, hence cannot continue");
            throw new OiicInstallAPIException(OiixResourceBundle.getString(
                    "oracle.sysman.oii.oiir.OiirRuntimeRes",
                    "S_OUIAPI_SESSION_DETAILS_NOT_REGISTERED"));
        }

        updateSessionDetails();
    }

    private void setNextStateToInitSession()
    {
        _logger.info("Update the State machine to STATE_INIT_SESSION");
        // An exception earlier in initOUIAPISession skips this, leaving the state where validation
        // or disposeSession left it.
        _currentState = InstallStateType.INIT_SESSION;
    }
}
