/*
 * Holds one shared installer user-interaction manager and the logic common to all its modes.
 * getInterfaceManager creates it on first use by reflection, choosing an API, silent or graphical
 * subclass from the install-mode flags, and callers then send alerts, retries, progress, licence
 * and host-name checks through it. Subclasses implement the abstract UI hooks, while this base
 * class supplies defaults plus shared work such as licence lookup, inventory setup and reads of
 * session variables. setSession must run before any method that reads session variables, because
 * they use getSession() without a null check. dispose or disposeCachedSession clears the cached
 * instance, so the next getInterfaceManager call builds a new one.
 */
package oracle.sysman.oii.oiic;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbIRetry;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwAddNodePhaseWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwAutoConfigWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwPrereqWCDE;
import oracle.sysman.oii.oiii.OiiiDiskNotFoundException;
import oracle.sysman.oii.oiin.OiinNetOps;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgBootstrap;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixProgressListener;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqProgress;

public abstract class OiicSessionInterfaceManager
{
  private static final Logger _logger;
  /**
   * Concurrency control is on unless the system property "noncc" is "true", and when it is on
   * doInvSetupOperations skips grabLocks.
   */
  private static final boolean _nextgenConcurrencyControl = !Boolean
                  .getBoolean("noncc");
  private static final String SILENT_MODE = "oracle.sysman.oii.oiic.OiicSilentInterfaceManager";
  private static final String API_MODE = "oracle.sysman.oii.oiic.OiicAPISessionInterfaceManager";
  /**
   * NEXT and BACK are return codes for doWizardPageOperation, and the default implementation
   * returns NEXT.
   */
  protected static final int NEXT = 0;
  protected static final int BACK = 1;
  /**
   * This static instance is shared by every caller, set by createInterfaceManager and cleared by
   * either dispose method.
   */
  private static OiicSessionInterfaceManager s_oSessionInterfaceManager;
  private OiicInstallTimeSession m_oSession = null;
  protected OiifwPrereqWCDE m_oPrereqWCDE;
  protected OiixProgressListener m_progressListener = null;

  public OiicInstallTimeSession getSession()
  {
    return this.m_oSession;
  }

  public void setSession(OiicInstallTimeSession oSession) {
    this.m_oSession = oSession;
  }

  /**
   * API mode takes precedence over silent mode. For example, isAPIMode false with isSilent true
   * selects the silent manager, isAPIMode false with isSilent false selects the graphical one, and
   * isAPIMode true selects the API manager.
   */
  private static void createInterfaceManager()
  {
    String sessionMode = "oracle.sysman.oii.oiic.OiicAPISessionInterfaceManager";

    if ((!(OiixInstallUtil.isAPIMode())) && (OiixInstallUtil.isSilent()))
    {
      sessionMode = "oracle.sysman.oii.oiic.OiicSilentInterfaceManager";
    }
    else if (!OiixInstallUtil.isAPIMode()) sessionMode = "oracle.sysman.oii.oiif.oiifm.OiifmGraphicInterfaceManager";

    // Reflection failures are only logged, which leaves the cached field null, so
    // getInterfaceManager returns null and tries creation again on its next call.
    try {
      Class interfaceManagerClass = Class.forName(sessionMode);
      // newInstance needs the chosen class to be a subclass with an accessible no-argument
      // constructor, otherwise the cast or instantiation fails.
      s_oSessionInterfaceManager = (OiicSessionInterfaceManager)interfaceManagerClass.newInstance();
    }
    catch (ClassNotFoundException e) {
      OiiolTextLogger.appendException(e);
    }
    catch (InstantiationException e) {
      OiiolTextLogger.appendException(e);
    }
    catch (IllegalAccessException e)
    {
      OiiolTextLogger.appendException(e);
    }
  }

  public static OiicSessionInterfaceManager getInterfaceManager()
  {
    if (s_oSessionInterfaceManager == null)
    {
      createInterfaceManager();
    }

    return s_oSessionInterfaceManager;
  }

  /**
   * The default ignores both arguments and returns NEXT, so a subclass must override it for pages
   * to respond to back navigation.
   */
  public int doWizardPageOperation(OiifbWizChainDlgElem wizardElem, boolean isBack)
    throws OiifbEndIterateException
  {
    return NEXT;
  }

  /**
   * The default shows nothing and returns 1, and so does the six-argument overload below.
   */
  public int displayAlert(String title, String msg, int iconType, int buttonType, int defaultButton, int alertType, boolean bSelectable)
  {
    return 1;
  }

  public int displayAlert(String title, String msg, int iconType, int buttonType, int defaultButton, int alertType)
  {
    return 1;
  }

  public void initialize()
  {
  }

  public OiixProgressListener getProgressListener()
  {
    return null;
  }

  public abstract void setProgressListener(OiixProgressListener progressListener);

  /**
   * Although this is an instance method, it clears the static cache, which drops the shared
   * manager for all callers.
   */
  public void dispose()
  {
    s_oSessionInterfaceManager = null;
  }

  public static void disposeCachedSession()
  {
    s_oSessionInterfaceManager = null;
  }

  /**
   * Setting the field to null after dispose makes a second call do nothing.
   */
  public void disposePreStateChangeElements()
  {
    if (this.m_oPrereqWCDE != null) {
      this.m_oPrereqWCDE.dispose();
    }
    this.m_oPrereqWCDE = null;
  }

  public abstract OiicInstallCancelHandler getInstallCancelHandler(int type, String message, int flags);

  public abstract OiifbIRetry getRetryHandler(String message, int retryType, int flags);

  public abstract OiifbIRetry getRetryHandler(String title, String message, int retryType, int flags, boolean bShowDetails);

  public abstract boolean processLicenceDialog()
    throws OiifbEndIterateException;

  /**
   * Returns null when the startup-location property is unset, when LICENSE_LOCATION is null or
   * empty, or when the joined path does not exist, and only the last case is logged. Otherwise it
   * returns LICENSE_LOCATION resolved under the startup directory.
   */
  protected String getLicenceFileName()
  {
    String lic = null;
    String dir = System.getProperty("oracle.installer.startup_location");

    if (dir == null) {
      return lic;
    }
    lic = DefaultOraparamIni.getOraparamProfileString("LICENSE_LOCATION", null);

    if (!(StringUtil.isNullOrEmpty(lic))) {
      lic = OiixPathOps.concatPath(dir, lic);

      File l = new File(lic);
      if (!(l.exists()))
      {
        _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_LOG_LICENSE_NOT_FOUND") + lic);

        return null;
      }
      return lic;
    }

    return null;
  }

  public abstract String getRootSHMessage(Object[] args, boolean bFlag);

  public abstract void logMessage(String message);

  public abstract String getDiskLocation(String diskLabel, String location, int diskNumber)
    throws OiiiDiskNotFoundException;

  /**
   * Returns 0 on success and 1 after any exception, in which case it also shows an error alert.
   * The session must be an OiicPullSession, since a ClassCastException is caught and reported like
   * any other setup failure.
   */
  public int doInvSetupOperations(String sInvLoc, String unixGroup)
    throws OiifbEndIterateException
  {
    OiipgBootstrap pgb = new OiipgBootstrap();
    try
    {
      OiicPullSession pullSession = (OiicPullSession)getSession();

      pgb.updateInventoryLoc(this, sInvLoc, unixGroup);
      pullSession.setAreaControls(sInvLoc);

      // Locks are grabbed here only when the "noncc" property disables the concurrency control set
      // up above.
      if (!(_nextgenConcurrencyControl))
      {
        pullSession.grabLocks();
      }
      return 0;
    }
    catch (Exception ex)
    {
      OiiolTextLogger.appendException(ex);

      // A non-empty exception message is looked up as a resource key, while an empty one falls
      // back to the generic inventory-setup error key.
      String errString = ex.getMessage();

      if (StringUtil.isNullOrEmpty(errString)) {
        errString = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_INV_SETUP_ERR");
      }
      else {
        errString = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", errString);
      }

      String sTitle = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_INVENTORY_LOC");
      displayAlert(sTitle, errString, OiifmAlert.TYPE_STOP, OiifmAlert.BUTTON_YES, OiifmAlert.BUTTON_YES, OiifmAlert.ERROR);
    }

    return 1;
  }

  public abstract boolean performInvSetupRootOperations(String[] commands)
    throws IOException;

  public void showMessage(String sMessage)
  {
    String sTitle = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_INVENTORY_LOC");
    displayAlert(sTitle, sMessage, OiifmAlert.TYPE_STOP, OiifmAlert.BUTTON_YES, OiifmAlert.BUTTON_YES, OiifmAlert.ERROR);
  }

  public abstract int processConfigTools(OiifwAutoConfigWCDE autoConfigWCDE, boolean bFlag, OiicInstPostActionsPhase postActionsPhase, Vector configTools, Vector extraConfigTools)
    throws OiifbEndIterateException;

  public abstract int processConfigTools(OiifwAutoConfigWCDE autoConfigWCDE, boolean bFlag, OiicInstPostActionsPhase postActionsPhase, Vector configTools)
    throws OiifbEndIterateException;

  public int doRebootOperations()
  {
    return 1;
  }

  /**
   * The session, its context and the RESTART_SYSTEM variable must all exist, otherwise this throws
   * a NullPointerException.
   */
  protected boolean isRestartVariableSet()
  {
    OiicInstallTimeSession oSession = getSession();
    OiisVariable oRestartVar = oSession.getSessionContext().getVariable("RESTART_SYSTEM");
    return oRestartVar.getAdvice();
  }

  protected boolean isRestartRemoteVariableSet()
  {
    OiicInstallTimeSession oSession = getSession();
    OiisVariable oRestartRemoteVar = oSession.getSessionContext().getVariable("RESTART_REMOTE_SYSTEM");
    return oRestartRemoteVar.getAdvice();
  }

  protected boolean getRestartVarValue()
  {
    OiicInstallTimeSession oSession = getSession();
    OiisVariable oRestartVar = oSession.getSessionContext().getVariable("RESTART_SYSTEM");
    // The variable's value must be a Boolean, otherwise the cast throws.
    return ((Boolean)oRestartVar.getValue()).booleanValue();
  }

  protected boolean getRestartRemoteVarValue()
  {
    OiicInstallTimeSession oSession = getSession();
    OiisVariable oRestartRemoteVar = oSession.getSessionContext().getVariable("RESTART_REMOTE_SYSTEM");
    return ((Boolean)oRestartRemoteVar.getValue()).booleanValue();
  }

  public abstract void setupInstallProgress(OiifwActionsPhaseWCDE actionsPhaseWCDE, int start, int end);

  /**
   * Returns true only when NEXT_SESSION is advised and true and SHOW_END_SESSION_PAGE is advised
   * and false. For example, NEXT_SESSION true with SHOW_END_SESSION_PAGE true gives false.
   */
  public boolean isNextSessionSet()
  {
    OiicInstallTimeSession oSession = getSession();
    OiisVariable oNextSessionVar = oSession.getSessionContext().getVariable("NEXT_SESSION");
    OiisVariable oEndSessionVar = oSession.getSessionContext().getVariable("SHOW_END_SESSION_PAGE");

    boolean bRet = false;

    if ((oNextSessionVar.getAdvice()) && (((Boolean)oNextSessionVar.getValue()).booleanValue()) && 
      (oEndSessionVar.getAdvice()) && (!(((Boolean)oEndSessionVar.getValue()).booleanValue())))
    {
      bRet = true;
    }

    return bRet;
  }

  /**
   * Returns false after showError when a check fails, returns the user's answer when only the
   * non-FQDN warning applies, and returns true otherwise. For example, with bVarSet true, a name
   * like "db01" that is valid and resolves but is not fully qualified produces the warning.
   */
  public boolean validateHostName(String sHostName, boolean bVarSet)
    throws OiifbEndIterateException
  {
    boolean bMultipleNIC = OiinNetOps.getNetOps().hasMultipleNICs();

    int nShow = DefaultOraparamIni.getShowHostNameValue();
    boolean bOraparam = (nShow == 1) || (canShowHostNameConditionally(sHostName));

    try
    {
      // With no host name variable set, multiple network interfaces or a show-host-name setting
      // from oraparam make supplying a host name mandatory.
      if ((!(bVarSet)) && ((bMultipleNIC) || (bOraparam))) {
        throw new Exception(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HOSTNAME_ERROR_MULTIPLE_NIC"));
      }

      if ((bVarSet) && (StringUtil.isNullOrEmpty(sHostName, true)))
      {
        throw new Exception(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HOSTNAME_ERROR_EMPTY"));
      }if ((bVarSet) && (!(OiinNetOps.isValidHostName(sHostName)))) {
        throw new Exception(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HOSTNAME_ERROR_INVALID"));
      }
      // The ping runs even when bVarSet is false, but a null address is treated as an error only
      // when a host name was set.
      String sHostAddress = OiinNetOps.getNetOps().ping(sHostName);
      if ((bVarSet) && (sHostAddress == null))
        throw new Exception(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HOSTNAME_ERROR_CANNOT_LOOKUP"));
    }
    catch (Exception e)
    {
      showError(e.getMessage());
      return false;
    }

    String sWarnMsg = null;

    if ((bVarSet) && (!(OiinNetOps.isFQDN(sHostName)))) {
      sWarnMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HOSTNAME_WARNING_NON_FQDN");
    }

    if (sWarnMsg != null) {
      return showHostNameWarning(sHostName, sWarnMsg);
    }

    return true;
  }

  public abstract void showError(String message)
    throws OiifbEndIterateException;

  public abstract boolean showWarning(String message);

  /**
   * This default ignores the host name and only shows the message, which gives subclasses a place
   * to override with host-specific handling.
   */
  public boolean showHostNameWarning(String sHostName, String sMsg)
  {
    return showWarning(sMsg);
  }

  /**
   * A show value of 1 always returns true. A value of 2 returns true only when the machine has
   * multiple network interfaces or the name is not fully qualified, and any other value returns
   * false.
   */
  protected boolean canShowHostNameConditionally(String sHostName) {
    int nShow = DefaultOraparamIni.getShowHostNameValue();
    return (nShow == 1) || ((nShow == 2) && ((OiinNetOps.getNetOps().hasMultipleNICs()) || (!(OiinNetOps.isFQDN(sHostName)))));
  }

  public abstract OipcpPrereqProgress getPrereqProgress(OiifwPrereqWCDE prereqWCDE);

  public abstract void setupAddNodeProgress(OiifwAddNodePhaseWCDE addNodePhaseWCDE, int start, int end);

  public abstract void setSkipAllConfigTools(boolean bSkip);

  public abstract void showNextSessionProgress();

  public void hideSplashScr()
  {
  }

  public boolean canNavigateBack() {
    return false;
  }

  /**
   * The logger is created under this class's name, and the cache starts empty so the first
   * getInterfaceManager call creates the manager.
   */
  static
  {
    _logger = Logger.getLogger(OiicSessionInterfaceManager.class.getName());

    s_oSessionInterfaceManager = null;
  }
}
