/*
 * Validates and completes the answers of a silent install, stopping the run at the first bad value
 * with a TaskExecutionException after printing the reason to standard error. configure must run
 * first, because every step reads and writes the shared Inputs held in _inputs. execute drives a
 * fixed sequence: it sets a default central inventory, opens a GDR installer session, then checks
 * the Oracle home, install type, custom feature sets, binding flags and Java home. After that come
 * the session's own validation, optional prerequisite checks, OCM parameters and auto updates.
 * Later steps depend on values that earlier ones leave in the session or in Inputs, and the auto
 * updates step may exit the JVM when a reboot is reported as needed.
 */
package oracle.sysman.nextgen.wizard.silent.tasks;

import com.oracle.cie.common.util.PublishedMessage;
import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.common.util.logging.Destination;
import com.oracle.cie.common.util.logging.LogFactory;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.external.InstallType;
import com.oracle.cie.gdr.external.InstallerConfig;
import com.oracle.cie.gdr.external.InstallerSession;
import com.oracle.cie.gdr.external.PatchReference;
import com.oracle.cie.gdr.external.impl.ARUConfiguration;
import com.oracle.cie.gdr.external.impl.ARUDownloadProgressHolder;
import com.oracle.cie.gdr.external.impl.PatchDownloader;
import com.oracle.cie.gdr.selection.Selectable;
import com.oracle.cie.gdr.selection.SelectableFeatureSet;
import com.oracle.cie.gdr.utils.GdrException;
import com.oracle.cie.nextgen.common.inputs.apis.Inputs;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.nextgen.common.utils.JavaHomeException;
import com.oracle.cie.nextgen.common.utils.JavaHomeHelper;
import com.oracle.cie.nextgen.common.utils.Util;
import com.oracle.cie.wizard.silent.tasks.AbstractSilentTask;
import com.oracle.cie.wizard.tasks.TaskContext;
import com.oracle.cie.wizard.tasks.TaskDescription;
import com.oracle.cie.wizard.tasks.TaskExecutionException;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import oracle.sysman.nextgen.NextGenAutoUpdatesException;
import oracle.sysman.nextgen.NextGenAutoUpdatesFactory;
import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.factory.GdrSessionFactory;
import oracle.sysman.nextgen.patching.NextGenPatchHelper;
import oracle.sysman.nextgen.utils.JavaHomeUtils;
import oracle.sysman.nextgen.utils.NextGenInventoryUtil;
import oracle.sysman.nextgen.wizard.InventoryException;
import oracle.sysman.nextgen.wizard.helpers.FeatureSetSelectionHelper;
import oracle.sysman.nextgen.wizard.helpers.OCMTaskExecutionHelper;
import oracle.sysman.nextgen.wizard.helpers.OracleHomeHelper;
import oracle.sysman.oii.oiip.oiipg.OiipgBootstrap;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixOCMValidation;
import oracle.sysman.oii.oiix.OiixOCMValidationException;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oip.oipc.oipcl.OipclPrereqLogger;
import oracle.sysman.oip.oipc.oipcp.OipcpIPrereqListener;
import oracle.sysman.oip.oipc.oipcp.OipcpIPrereqResultsSummary;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqChecker;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqCheckerFactory;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqWriter;
import oracle.sysman.oip.oipc.oipcp.OipcpPrerequisiteCheck;
import oracle.sysman.oip.oipc.oipcu.OipcuPrereqProps;

/**
 * Validation task for silent mode install.
 * 
 */
@TaskDescription(name = "validate_silent_install")
public class SilentInstallationValidationTask extends AbstractSilentTask
{
  /**
   * The input handler.
   */
  private Inputs _inputs;

  /**
   * Name of the subdirectory joined onto the prerequisite log location; the result is passed as
   * the results directory to OipcuPrereqProps.
   */
  private static final String PREREQ_RESULTS_DIR = "prereqResults";

  /**
   * Captures the shared Inputs after the base class has set up the context; _inputs stays null
   * until this runs, so execute and every helper rely on configure having been called first.
   */
  @Override
  public void configure(TaskContext context) throws TaskExecutionException
  {
    super.configure(context);
    _inputs = InputHandler.getInputs();
  }

  /**
   * The order of steps matters. validateOracleHome sets the session's home directory and checks
   * inventory compatibility before the other steps use the session. validateInstallType must set
   * the install type before setCustomFeatureSets asks whether it is custom.
   * validateAutoUpdatesParameters may write DECLINE_AUTO_UPDATES=true, which configureAutoUpdates
   * then reads. Each failure is printed and rethrown as TaskExecutionException, so the first
   * failing step stops all later ones.
   */
  @Override
  public void execute() throws TaskExecutionException
  {
    setUpCentralInventory();

    InstallerSession session = null;
    try
    {
      // Every later step works on this one session; if creating it fails, nothing else is
      // validated.
      session = GdrSessionFactory.getGdrInstallSession();
    }
    catch (NextGenInstallerException e)
    {
      System.err.println(e.getMessage());
      throw new TaskExecutionException(this, "Error occurred in session initialization", e);
    }
    validateOracleHome(session);
    validateInstallType(session);
    setCustomFeatureSets(session);
    setFeatureSetBindings();
    validateJavaHome(session);

    // Runs only after the install type, feature sets, binding flags and JAVA_HOME are in place, so
    // the session validates the final selection.
    try
    {
      // Validate installation
      session.validateInstallation();
    }
    catch (Exception e)
    {
      System.err.println(e.getMessage());
      throw new TaskExecutionException(this, e.getMessage(), e);
    }
    
    // Prerequisite checks run only when OiixInstallUtil reports them as required, and only after
    // the session has accepted the installation.
    if(OiixInstallUtil.isPreReqRequired()) {
      // Running Prereqs in batch mode
      prereqExecution();
    }

    try
    {
      // OCM configuration validation
      if (new OCMTaskExecutionHelper().isOCMConfigApplicable())
      {
        validateOCMParameters();
      }
      else
      {
        // When OCM does not apply, both reset helpers are called with true, which also clears
        // MYORACLESUPPORT_USERNAME and COLLECTOR_SUPPORTHUB_URL, unlike the false calls made
        // inside validateOCMParameters.
        resetOCMMoSParameters(true);
        resetOCMAdvanceParameters(true);
        _logger
            .log(
                Level.INFO,
                "Skipping OCM configuration. Either the Oracle Configuration Manager has already been installed or the OCM component is missing from the distribution");
      }
    }
    catch (NextGenInstallerException e)
    {
      System.err.println(e.getMessage());
      _logger.log(Level.SEVERE, "Error occurred in validating Oracle Configuration Manager parameters.", e);
      // Propagate exception with OCM error message
      throw new TaskExecutionException(this, e.getMessage(), e);
    }
    
    try
     {
      // Both auto update steps run only when auto updates are enabled. Validation must come first
      // because it may turn DECLINE_AUTO_UPDATES to true, which makes configureAutoUpdates skip
      // all patch work.
      if(NextGenAutoUpdatesFactory.getNextGenAutoUpdates().isAutoUpdatesEnabled()){
        validateAutoUpdatesParameters();
        configureAutoUpdates();
      }
      else
      {
        _logger.log(Level.INFO, "Skipping Auto Updates configuration... Distribution is missing the opatchauto component");
      }
    }
    catch (NextGenAutoUpdatesException e)
    {
      System.err.println(e.getMessage());
      _logger.log(Level.SEVERE, e.getMessage(), e);
      // Propagate exception with auto updates error message
      throw new TaskExecutionException(this, e.getMessage(), e);
    }

  }

  /**
   * Validates the central inventory location and, when no inventory pointer
   * exists yet, sets the default location.
   * 
   * @throws TaskExecutionException
   *           If the default central inventory location is not a valid value
   */
  private void setUpCentralInventory() throws TaskExecutionException
  {
    // On Windows nothing is checked. Elsewhere, when nothing exists at the inventory location, the
    // bootstrap default location is set as INVENTORY_LOCATION. If Inputs rejects that value, every
    // collected error message is joined with no separator, printed and thrown.
    String inventoryLoc;

    if (!OiixInstallUtil.isWindows())
    {
      inventoryLoc = NextGenInventoryUtil.getInventoryLocation();

      // if inventory pointer file doesn't exist (first time in the machine)
      if (!Util.isFileExists(inventoryLoc))
      {
        String defaultInvLoc = new OiipgBootstrap().getDefaultLocationFileLoc();
        if (!_inputs.setVariable("INVENTORY_LOCATION", defaultInvLoc))
        {
          StringBuilder builder = new StringBuilder();
          for (String message : _inputs.getErrorMessages())
          {
            builder.append(message);
          }
          System.err.println(builder.toString());
          throw new TaskExecutionException(this, "Validation error in central inventory path:" + builder.toString());
        }
      }
    }
  }

  /**
   * Validate Oracle Home with given local machine.
   * 
   * @param session
   *          The GdrInstallerSession.
   * @throws TaskExecutionException
   */
  private void validateOracleHome(InstallerSession session) throws TaskExecutionException
  {
    // ORACLE_HOME is validated as given, then trimmed before it becomes the session home
    // directory, so " /u01/home " is stored as "/u01/home". Inventory compatibility is checked
    // only after the home is set on the session.
    String oracleHome = _inputs.getStringValue("ORACLE_HOME");
    try
    {
      OracleHomeHelper.validateOracleHome(oracleHome);
      session.setHomeDir(new File(oracleHome.trim()));
      OracleHomeHelper.checkInventoryCompatibility(session);
    }
    catch (InventoryException e)
    {
      // When the InventoryException carries a published message, the reported text is the message
      // id, a colon and a space, then the substituted cause; an id X with cause Y gives "X: Y".
      // Otherwise the exception's own message is used.
      PublishedMessage pMessage = e.getPublishedMessage();
      String message = e.getMessage();
      if (pMessage != null)
      {
        StringBuilder builder = new StringBuilder();
        builder.append(pMessage.getMessageId()).append(": ").append(pMessage.getSubstitutedCause());
        message = builder.toString();
      }
      System.err.println(message);
      throw new TaskExecutionException(this, message, e);
    }
    catch (GdrException e)
    {
      System.err.println(e.getMessage());
      throw new TaskExecutionException(this, e.getMessage(), e);
    }
  }

  /**
   * INSTALL_TYPE is trimmed and matched against the session's install type names ignoring case, so
   * "typical " would select a type named "Typical"; the first match wins. An empty or missing
   * value falls back to the session default. A non-empty value that matches nothing prints the
   * localized error and stops the task. Any failure from setInstallType is also rethrown.
   */
  private void validateInstallType(InstallerSession session) throws TaskExecutionException
  {
    String providedInstallType = _inputs.getStringValue("INSTALL_TYPE");
    InstallType installType = null;
    if (!StringUtil.isNullOrEmpty(providedInstallType))
    {
      Set<InstallType> installTypes = session.getInstallTypes();
      providedInstallType = providedInstallType.trim();
      for (InstallType instType : installTypes)
      {
        if (instType.getName().equalsIgnoreCase(providedInstallType))
        {
          installType = instType;
          break;
        }
      }
      if (installType == null)
      {
        System.err.println(MessageFormat.format(
            _context.getI18nString(_namespace, "Error.silent.installType.invalid"), providedInstallType));
        throw new TaskExecutionException(this, "Install type not defined.");
      }
    }
    else
    {
      installType = session.getDefaultInstallType();
    }
    try
    {
      session.setInstallType(installType);
    }
    catch (Exception e)
    {
      System.err.println(e.getMessage());
      throw new TaskExecutionException(this, e.getMessage(), e);
    }
  }

  /**
   * Validate presence of JAVA_HOME. If present then check that it is a valid
   * JAVA_HOME, otherwise pick a candidate from the Oracle Home.
   * 
   * @param session
   *          The GdrInstallerSession
   * @throws TaskExecutionException
   */
  private void validateJavaHome(InstallerSession session) throws TaskExecutionException
  {
    String javaHome = _inputs.getStringValue("JAVA_HOME");

    _logger.fine("validateJavaHome: JAVA_HOME variable=" + javaHome);

    // When JAVA_HOME is unset, the first candidate found under ORACLE_HOME is used. When it is
    // set, JavaHomeHelper resolves it to a valid candidate; if that throws, only a warning is
    // logged and the value as given is kept. In either case an empty result stops the task, and
    // the final value is written back to JAVA_HOME for later steps.
    if (StringUtil.isNullOrEmpty(javaHome))
    {
      String oracleHome = _inputs.getStringValue("ORACLE_HOME");

      List<String> candidates = JavaHomeUtils.getCandidateJavaHomes(oracleHome);

      if ( (candidates != null) && !candidates.isEmpty())
      {
        // Get the first one
        javaHome = (String) candidates.toArray()[0];
      }
    }
    else
    {
      try
      {
        // Only need a valid and non-empty Java home available
        javaHome = JavaHomeHelper.getValidCandidateJavaHome(javaHome);
      }
      catch (JavaHomeException e)
      {
        _logger.warning(e.getMessage());
      }
    }

    if (StringUtil.isNullOrEmpty(javaHome))
    {
      String message = "Cannot determine a valid JAVA_HOME";
      System.err.println(message);
      throw new TaskExecutionException(this, message);
    }

    // Put JAVA_HOME variable value back into Inputs
    _inputs.setVariable("JAVA_HOME", javaHome);
    _logger.fine("JAVA_HOME=" + javaHome);
  }

  /**
   * Validate OCM related parameters.
   * 
   * @throws TaskExecutionException
   */
  private void validateOCMParameters() throws TaskExecutionException
  {
    // SECURITY_UPDATES_VIA_MYORACLESUPPORT is parsed with Boolean.parseBoolean, so only "true" in
    // any letter case enables it; "yes" or "1" count as false.
    boolean securityUpdateViaMoS = false;
    String securityUpdateViaMoSValue = _inputs.getStringValue("SECURITY_UPDATES_VIA_MYORACLESUPPORT");
    if (!StringUtil.isNullOrEmpty(securityUpdateViaMoSValue, true))
    {
      securityUpdateViaMoS = Boolean.parseBoolean(securityUpdateViaMoSValue.trim());
    }
    String mosUserName = _inputs.getStringValue("MYORACLESUPPORT_USERNAME");
    // If security updates have been opted via my oracle support value is true
    if (securityUpdateViaMoS)
    {
      String errMessage = null;
      // Both credentials are checked, but the username check runs second. When both are blank, the
      // 64060 message replaces the 64061 one and only that message is reported.
      if (StringUtil.isNullOrEmpty(_inputs.getStringValue("MYORACLESUPPORT_PASSWORD"), true))
      {
        errMessage = _context.getPublishedMessage(_namespace, "64061").getFullMessage();
      }
      if (StringUtil.isNullOrEmpty(mosUserName, true))
      {
        errMessage = _context.getPublishedMessage(_namespace, "64060").getFullMessage();
      }
      if (errMessage != null)
      {
        System.err.println(errMessage);
        throw new TaskExecutionException(this, errMessage);
      }
    }
    else
    {
      _logger.log(Level.INFO,
          "Skipping security update by my oracle support as variable: 'SECURITY_UPDATES_VIA_MYORACLESUPPORT' value is false.");
      // Clear out already set values for OCM configuration
      resetOCMMoSParameters(false);
    }

    // Proxy configuration parameters
    boolean declineSecurityUpdates = true; // By default decline security
                                           // updates and skip proxy settings
                                           // also unless decision is made by
                                           // user

    String declineUpdateVariable = _inputs.getStringValue("DECLINE_SECURITY_UPDATES");
    // An empty DECLINE_SECURITY_UPDATES keeps the default true, so the proxy variables are cleared
    // unless the response file says false. The value is parsed without trimming, so "true " counts
    // as false.
    if (!StringUtil.isNullOrEmpty(declineUpdateVariable))
    {
      declineSecurityUpdates = Boolean.parseBoolean(declineUpdateVariable);
    }

    if (declineSecurityUpdates)
    {
      _logger.log(Level.INFO, "Skipping proxy variables as variable:'DECLINE_SECURITY_UPDATES' value is true.");
      // Clear out already set values for configuring OCM
      resetOCMAdvanceParameters(false);
    }

    // Full OCM validation over all inputs runs only when a My Oracle Support username is present,
    // whatever the two flags say. When the exception has a published message code, its full
    // published message is preferred over the raw exception message.
    if (!StringUtil.isNullOrEmpty(mosUserName))
    {
      try
      {
        new OiixOCMValidation().validateParameters(_inputs);
      }
      catch (OiixOCMValidationException e)
      {
        throw new TaskExecutionException(this, e.getPublishedMessageCode() != null ? e.getPublishedMessage()
            .getFullMessage() : e.getMessage(), e);
      }
    }
  }

  /**
   * Resets My Oracle Support user name, password and security updates variables
   * to its default.
   * 
   * @param resetUserName
   *          Whether user name variable to be set to default or not.
   */
  private void resetOCMMoSParameters(boolean resetUserName)
  {
    // The password is always removed and the flag forced to false; the username is removed only on
    // request, so validateOCMParameters keeps it for the OCM validation that follows.
    if (resetUserName)
    {
      _inputs.unsetVariable("MYORACLESUPPORT_USERNAME");
    }
    _inputs.unsetVariable("MYORACLESUPPORT_PASSWORD");
    // Default security updates choice must be false
    _inputs.setVariable("SECURITY_UPDATES_VIA_MYORACLESUPPORT", Boolean.FALSE);
  }

  /**
   * Resets OCM proxy (advance) setting variables to its default.
   * 
   * @param resetHub
   *          Whether hub variable to be set to default or not.
   */
  private void resetOCMAdvanceParameters(boolean resetHub)
  {
    // The proxy host, port, user and password are always removed and DECLINE_SECURITY_UPDATES is
    // forced to true, while the hub URL is kept unless resetHub is true.
    if (resetHub)
    {
      _inputs.unsetVariable("COLLECTOR_SUPPORTHUB_URL");
    }
    _inputs.unsetVariable("PROXY_HOST");
    _inputs.unsetVariable("PROXY_PORT");
    _inputs.unsetVariable("PROXY_USER");
    _inputs.unsetVariable("PROXY_PWD");
    // Default decline security updates option must be true
    _inputs.setVariable("DECLINE_SECURITY_UPDATES", Boolean.TRUE);
  }

  /**
   * Set the custom feature-sets to be installed. This is applicable only for
   * 'custom' install type. In case, user provides custom feature-sets and
   * selects installation type other than 'custom', the user provided
   * custom-feature-sets will be ignored.
   * 
   * @param session
   *          The GdrInstallerSession.
   * @throws TaskExecutionException
   */
  private void setCustomFeatureSets(InstallerSession session) throws TaskExecutionException
  {
    // FEATURE_SETS is a comma list of name or name:version entries. For example, if selectable set
    // b has version 2.0, "a:1.0,b,c" yields references a 1.0 and b 2.0, and only a warning for c.
    // An explicit version is used even when the name is not selectable. Entries are not trimmed,
    // so " b" is looked up with its leading space. Nothing is set on the session when no entry
    // survives.
    String featureSets = _inputs.getStringValue("FEATURE_SETS");
    if (StringUtil.isNullOrEmpty(featureSets))
    {
      return;
    }
    // Relies on validateInstallType having already set the install type on the session.
    if (!session.getInstallType().isCustom())
    {
      _logger.log(Level.WARNING, "Feature-sets installation is only valid for custom install type.");
      return;
    }
    // Get the selectable feature sets and their versions
    List<SelectableFeatureSet> selFeatures = session.getSelectableFeatureSets(true, false);
    // Builds a name-to-version lookup from the selectable feature sets; if a name appears twice,
    // the last version seen is kept.
    Map<String, String> featureSetMap = new HashMap<String, String>();
    for (Selectable selFeature : selFeatures)
    {
      featureSetMap.put(selFeature.getName(), selFeature.getVersion());
    }
    String[] featureSetArray = featureSets.split(",");
    Set<Reference> references = new HashSet<Reference>();
    for (String featureset : featureSetArray)
    {
      String[] featureSetDetail = featureset.split(":");

      if ( (featureSetDetail.length > 1) || (featureSetMap.get(featureSetDetail[0]) != null))
      {
        references.add(InstallerConfig.createReference(featureSetDetail[0],
            (featureSetDetail.length > 1) ? featureSetDetail[1] : featureSetMap.get(featureSetDetail[0])));
      }
      else
      {
        _logger.log(Level.WARNING, "Feature set ('" + featureSetDetail[0] + "') is either invalid or not visible.");
      }
    }
    if ( !references.isEmpty())
    {
      try
      {
        session.setSelectedFeatures(references);
      }
      catch (Exception e)
      {
        System.err.println(e.getMessage());
        throw new TaskExecutionException(this, e.getMessage(), e);
      }
    }
  }

  /**
   * Sets the feature-set binding flags through the helper bound to this task's context; execute
   * calls it after the feature sets are selected. Any exception becomes a TaskExecutionException.
   */
  private void setFeatureSetBindings() throws TaskExecutionException
  {
    try
    {
      FeatureSetSelectionHelper.getInstance(this._context).setBindingFlags();
    }
    catch (Exception e)
    {
      System.err.println(e.getMessage());
      throw new TaskExecutionException(this, e.getMessage(), e);
    }

  }


/**
   * method for executing prereqs in silent mode
   * @throws TaskExecutionException
   */
  private void prereqExecution() throws TaskExecutionException {
  
    // The prerequisite configuration directory comes from a system property. The properties file
    // is expected as prerequisite.properties inside it, and the same directory is also passed to
    // OipcuPrereqProps.
    String preReqPropLoc = System.getProperty("oracle.installer.prereqConfigLoc");
    String entryPoint = System.getProperty("oracle.installer.entryPoint");

    // Without oracle.installer.prereqLogLoc, the log base is the root log destination's name when
    // its type equals 1, and otherwise the prerequisite configuration location.
    String prereqLog = System.getProperty("oracle.installer.prereqLogLoc");
    if(prereqLog == null) {
      Destination destination = LogFactory.getFactory().getRootDestination();
      prereqLog = ((Object) destination.getDestType()).equals(Integer.valueOf(1)) ? destination.getDestName() : preReqPropLoc;
    }
    String resultDir = OiixPathOps.concatPath(prereqLog, PREREQ_RESULTS_DIR);
    OipcpPrereqChecker  oPrereqChecker = null;
    try{
      OipcuPrereqProps oProps = new OipcuPrereqProps(preReqPropLoc + File.separator + "prerequisite.properties", preReqPropLoc, resultDir);
      
      oPrereqChecker = (OipcpPrereqChecker) OipcpPrereqCheckerFactory.getPrereqChecker(oProps);

      // The checker is initialized before any listener is added and before the prerequisites run
      // for the entry point named by oracle.installer.entryPoint.
      oPrereqChecker.initialize();
    
      Destination destination = LogFactory.getFactory().getRootDestination();
      // The prerequisite logger is attached only under the same type-equals-1 test used above; the
      // OipcpPrereqWriter listener is attached in every case.
      if(((Object) destination.getDestType()).equals(Integer.valueOf(1)))
      {
        OipclPrereqLogger.initialize(destination.getDestName());
        OipcpIPrereqListener oLogListener = OipclPrereqLogger.getLogger();
        oPrereqChecker.addPrereqListener(oLogListener);
      }
   
      OipcpPrereqWriter oWriter = new OipcpPrereqWriter(oProps);
      oPrereqChecker.addPrereqListener(oWriter);
      oPrereqChecker.executePrereqs(entryPoint);
    }catch(Exception e) {
      // Any exception during setup or execution is logged, printed and replaced by a generic
      // message, with the original kept as the cause.
      _logger.log(Level.SEVERE, "Failure occurred in prereq execution.", e);
      System.err.println(e.getMessage());
      throw new TaskExecutionException(this, "Failed to execute prereq execution.", e);
    }
    // Any failed check stops the task, but only after every failure has been printed and logged
    // through the localized template, which receives the title as {0} and the error text as {1}.
    // Checks that only need verifying are logged at INFO and do not stop the install.
    OipcpIPrereqResultsSummary result = oPrereqChecker.getResultsSummary();
    if(result.getFailedCount() > 0) 
    {
      String message =  _context.getI18nString(_namespace, "Prereq.check.failure.text");
      for(OipcpPrerequisiteCheck check : result.getFailedChecks()) 
      {
        String checkMessage = MessageFormat.format(message, check.getTitle(), check.getErrorText());
        System.err.println(checkMessage);
        _logger.log(Level.SEVERE, checkMessage);
      }
      throw new TaskExecutionException(this, "Failure occurred in prereq execution.");
    }
    
    for(OipcpPrerequisiteCheck check : result.getChecksToVerify())
    {
      _logger.log(Level.INFO, check.getTitle()+":: "+check.getErrorText());
    }
  }


  /**
   * Validate Auto Updates related parameters.
   */
  private void validateAutoUpdatesParameters()
  {
    // Unless DECLINE_AUTO_UPDATES is "true" in any case, credentials matter only when no
    // AUTO_UPDATES_LOCATION is given. A missing MOS_USERNAME or MOS_PASSWORD does not fail the
    // task; the problem is logged and DECLINE_AUTO_UPDATES is set to "true", so
    // configureAutoUpdates skips downloading. As in the OCM check, the username message wins when
    // both are blank.
    boolean declineAutoUpdates = false;
    String declineAutoUpdatesValue = _inputs.getStringValue("DECLINE_AUTO_UPDATES");
    if (!StringUtil.isNullOrEmpty(declineAutoUpdatesValue, true))
    {
      declineAutoUpdates = Boolean.parseBoolean(declineAutoUpdatesValue.trim());
    }
    String mosPassword = _inputs.getStringValue("MOS_PASSWORD");
    String mosUserName = _inputs.getStringValue("MOS_USERNAME");
    String autoUpdatesLocation = _inputs.getStringValue("AUTO_UPDATES_LOCATION");
    if (!declineAutoUpdates)
    {
      String errMessage = null;
      if (StringUtil.isNullOrEmpty(autoUpdatesLocation))
      {
        if (StringUtil.isNullOrEmpty(mosPassword, true))
        {
          errMessage = _context.getPublishedMessage(_namespace, "64061").getFullMessage();
        }
        if (StringUtil.isNullOrEmpty(mosUserName, true))
        {
          errMessage = _context.getPublishedMessage(_namespace, "64060").getFullMessage();
        }
        if (errMessage != null)
        {
          _logger.log(Level.INFO, "Auto updates disabled because of : " + errMessage);
          _inputs.setVariable("DECLINE_AUTO_UPDATES", "true");
        }
      }
      else
      {
        _logger.log(Level.INFO, "Auto updates location: AUTO_UPDATES_LOCATION"); 

      }

    }
    else
    {
      _logger.log(Level.INFO, "Auto updates will be skipped as variable: 'DECLINE_AUTO_UPDATES' value is true.");
    }
  }

  /**
   * Download Auto Updates from ARU, or take them from the configured auto
   * updates location, and exit for a reboot when one is needed.
   * 
   * @throws TaskExecutionException
   */

  private void configureAutoUpdates() throws TaskExecutionException
  {

    // The NextGenPatchHelper instance is obtained before any other work, including on the early
    // return below; the returned instance is not used here.
    NextGenPatchHelper.getInstance();

    // When the oracle.installer.rebooted option is set, the method returns at once, so neither
    // downloading nor local patch loading happens.
    if (OiixInstallUtil.isOptionSet("oracle.installer.rebooted"))
    {
      return;
    }

    // Reads the value that validateAutoUpdatesParameters may have changed; parseBoolean treats a
    // missing value as false, so updates proceed.
    boolean declineAutoUpdates = Boolean.parseBoolean(_inputs.getStringValue("DECLINE_AUTO_UPDATES"));
    if (!declineAutoUpdates)
    {
      String autoUpdatesLocation = _inputs.getStringValue("AUTO_UPDATES_LOCATION");

      if (StringUtil.isNullOrEmpty(autoUpdatesLocation))
      {
        _logger.finest("AUTO_UPDATES_LOCATION is null or empty, starting patch download.");

        try
        {
          ARUConfiguration configuration = new ARUConfiguration();

          configuration.setUserName(_inputs.getStringValue("MOS_USERNAME"));
          configuration.setUserPassword(_inputs.getStringValue("MOS_PASSWORD"));
          String proxyPort = _inputs.getStringValue("SOFTWARE_UPDATES_PROXY_PORT");
          int iProxyPort = 0;

          // The port is set only for a non-empty value; a non-numeric one such as "80a" stops the
          // task with a message naming SOFTWARE_UPDATES_PROXY_PORT. That exception, like the
          // connection failure below, is not caught by the NextGenAutoUpdatesException handler and
          // reaches the caller directly.
          try
          {
            if (!StringUtil.isNullOrEmpty(proxyPort))
            {
              iProxyPort = Integer.valueOf(proxyPort).intValue();
              configuration.setProxyPort(iProxyPort);
            }
          }
          catch (NumberFormatException e)
          {
            throw new TaskExecutionException(this, "Invalid proxy port: " + proxyPort
                + " is not a valid proxy port. Verify value of variable: "
                + "SOFTWARE_UPDATES_PROXY_PORT");
          }

          configuration.setProxyHost(_inputs.getStringValue("SOFTWARE_UPDATES_PROXY_SERVER"));
          configuration.setUserProxy(_inputs.getStringValue("SOFTWARE_UPDATES_PROXY_USER"));
          configuration.setUserPasswordProxy(_inputs.getStringValue("SOFTWARE_UPDATES_PROXY_PASSWORD"));

          // The connection is checked with the credentials and proxy settings before patches are
          // listed, so a bad proxy fails early with its own message.
          if (!PatchDownloader.getInstance().verifyConnection(configuration))
          {
            throw new TaskExecutionException(this,
                "Unable to connect to ARU. Verify proxy configuration in response file.");
          }

          List<PatchReference> availablePatches = NextGenAutoUpdatesFactory.getNextGenAutoUpdates()
              .getAvailablePatchesFromARU(configuration);

          // Download progress holder
          ARUDownloadProgressHolder progressHolder = new ARUDownloadProgressHolder();

          // The download returns the patches kept after conflict checking; when that list is
          // empty, no reboot check is made and the method returns normally.
          List<PatchReference> conflictFreePatches = NextGenAutoUpdatesFactory.getNextGenAutoUpdates()
              .downloadPatchesFromARU(availablePatches, configuration, progressHolder);
          if (!conflictFreePatches.isEmpty())
          {
            if (conflictFreePatches.size() == availablePatches.size())
            {
              boolean downloaded = false;
              for (PatchReference patch : availablePatches)
              {
                for (PatchReference conflictFreePatch : conflictFreePatches)
                {
                  if (patch.getBug().equals(conflictFreePatch.getBug()))
                  {
                    downloaded = true;
                  }
                }
                if (!downloaded)
                {
                  _logger.warning("Patch:" + patch.toString() + " cannot be applied, removed from list.");
                }
              }
            }
            // A needed reboot ends the JVM at once with exit status 4, so no later task runs and
            // no exception reaches the caller.
            if (NextGenAutoUpdatesFactory.getNextGenAutoUpdates().isRebootNeeded())
            {
              System.exit(4);
            }
          }
        }
        catch (NextGenAutoUpdatesException e)
        {
          System.err.println(e.getMessage());
          throw new TaskExecutionException(this, e.getMessage(), e);
        }
      }
      else
      {
        // When AUTO_UPDATES_LOCATION is set, patches are read from that path and queued for
        // install instead of being downloaded, with the same exit status 4 when a reboot is
        // needed.
        File localAutoUpdatesLoc = new File(autoUpdatesLocation);
        try
        {
          NextGenAutoUpdatesFactory.getNextGenAutoUpdates().addPatchesForInstall(
              NextGenAutoUpdatesFactory.getNextGenAutoUpdates().getPatchesFromLocation(localAutoUpdatesLoc.getPath()));

          // Now reboot only if patches are to be applied
          if (NextGenAutoUpdatesFactory.getNextGenAutoUpdates().isRebootNeeded())
          {
            System.exit(4);
          }
        }
        catch (NextGenAutoUpdatesException e)
        {
          System.err.println(e.getMessage());
          throw new TaskExecutionException(this, e.getMessage(), e);
        }
      }
    }
    else
    {
      _logger.info("Skipping auto updates by my oracle support as variable: 'DECLINE_AUTO_UPDATES' value is true.");
    }
  }
}
