/*
 * Builds the wizard's final page for an install session and runs the post-session steps when that
 * page is left. The constructor and initialize() copy the session's overall, optional-tool and
 * recommended-tool success flags into fields, and initialize() then logs a result message. That
 * message is built by getAPISessionResultMessage() or getSessionResultMessage(), which may
 * overwrite those flags in add-node and language add-on modes. doOperation() runs the post-session
 * steps only when the base class does not return 1: the reboot-free Ouica run, the config-tool XML
 * copy to nodes, reboot handling, and then a reset of the installer properties.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.text.MessageFormat;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.nextgen.factory.NextGenInstallerFactory;
import oracle.sysman.nextgen.impl.NextGenInstallerImpl;
import oracle.sysman.oii.oiic.OiicInstPostActionsPhase;
import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixResourceBundle;

public class OiifwInstEndSessionWCDE extends OiifbWizChainDlgElem {


  private static final Logger _logger = Logger.getLogger(OiifwInstEndSessionWCDE.class.getName());

  private OiicPullSession m_session;

  private OiicInstPostActionsPhase m_phase;

  private String[] m_readmeNames;

  private Vector m_toolNames;

  // true if a composite component has AL tools
  private boolean m_hasALtools;

  /**
   * Overall install result; the result-message methods replace it with the remote-operation result
   * in add-node mode and force it true in language add-on mode.
   */
  private boolean m_bSuccess;

  private boolean m_bToolSuccess;

  private boolean m_bRecToolSuccess;

  private String m_sDisplayName;

  public static final String s_panelClass = "oracle.sysman.oii.oiif.oiifp.OiifpWizEndPanel";

  public OiifwInstEndSessionWCDE(OiisVariableOwner vo, OiicInstPostActionsPhase phase,
      String[] readmeNames, Vector toolNames, boolean compHasALtools) {
    super(vo);
    m_session = null;
    m_phase = null;
    m_readmeNames = null;
    m_toolNames = null;
    m_hasALtools = false;
    m_bSuccess = false;
    m_bToolSuccess = false;
    m_bRecToolSuccess = false;
    m_sDisplayName = null;

    m_session = vo.getSession();
    m_phase = phase;
    m_toolNames = toolNames;
    m_hasALtools = compHasALtools;

    this.setDisplayControlVariable("SHOW_END_SESSION_PAGE");

    // Add-node sessions get their own help topic; every other mode uses the class name as the key.
    if (m_session.isAddNodeMode())
    {
      setHelpKey("S_OIIFW_ADDNODE_ENDPAGE_WCDE");
    } else {
      setHelpKey("OiifwInstEndSessionWCDE");
    }

    setWizPanelClassName(OiifwInstEndSessionWCDE.s_panelClass);

    setWizardPageID(OiicInstallSession.EXIT_SESSION_IND);

    // Release notes are kept only when SHOW_RELEASE_NOTES holds Boolean true; a null value or
    // false leaves m_readmeNames null, so getReadmeNames() returns null.
    OiisVariable v = m_session.getSessionContext().getVariable("SHOW_RELEASE_NOTES");
    Boolean bVal = (Boolean) v.getValue();
    if ((bVal != null) && (bVal)) {
      m_readmeNames = readmeNames;
    } else {
      m_readmeNames = null;
    }

    // initialize() reads these same three flags again before logging, so the panel sees the values
    // current at that point.
    m_bSuccess = m_session.isSuccessfullInstallation();
    m_bToolSuccess = m_session.isSuccessfulOptionalTools();
    m_bRecToolSuccess = m_session.isSuccessfulRecommendedTools();
  }

  public void setWizPanel() {
  }

  /**
   * Computed once and cached, so a mode change after the first call is not reflected. Mode
   * precedence is clone, then add-node, then language add-on, and otherwise installation; the
   * chosen word fills the S_END_SESSION pattern.
   */
  public String getDisplayName() {
    if (m_sDisplayName == null) {

      String sSessionStr = null;
      // from the session get the session type and target

      if (this.m_session.isCloneMode()) {
        sSessionStr = OiixResourceBundle.getString("S_CLONING_CAP");
      } else if (this.m_session.isAddNodeMode()) {
        sSessionStr = OiixResourceBundle.getString("S_ADDNODE");
      } else if (OiicPullSession.isLangAddonMode()) {
        sSessionStr = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
            "OIIFW1016");
      } else {
        sSessionStr = OiixResourceBundle.getString("S_INSTALLATION_CAP");
      }

      m_sDisplayName = OiixResourceBundle.getString("S_END_SESSION", new Object[] { sSessionStr });

    }
    return m_sDisplayName;
  }

  /**
   * Flags are re-read before logStatus(), and logStatus() may change them again through the
   * result-message methods.
   */
  public void initialize() throws OiifbEndIterateException {
    super.initialize();
    // refresh values
    m_bSuccess = m_session.isSuccessfullInstallation();
    m_bToolSuccess = m_session.isSuccessfulOptionalTools();
    m_bRecToolSuccess = m_session.isSuccessfulRecommendedTools();

    logStatus();
  }

  public int doOperation(boolean isBack) throws OiifbEndIterateException {
    int retVal = super.doOperation(isBack);
    // The post-session steps are skipped entirely when the base class returns 1; only the
    // installer-property reset below depends on this check and not on API mode.
    if (retVal != 1) {

      if (!OiixInstallUtil.isAPIMode()) {

        // Ouica runs only when no reboot is pending, the installation succeeded and the session is
        // in install mode; the cast to OiicInstallSession relies on that install-mode check.
        if (!m_session.isRebootInfoSet()) {

          if (m_session.isSuccessfullInstallation() && m_session.isInstallMode()) {
            ((OiicInstallSession) m_session).runOuica(true);
          }
        }

        // saving config tools attributes with remote nodes
        m_phase.saveConfigToolsXMLToNodes();

        // This runs after the config-tool XML has been saved to the nodes, and it does nothing
        // unless reboot info is set.
        doRebootOperations();
      }

      // The reset happens in API mode as well, because it sits outside the isAPIMode() branch.
      NextGenInstallerImpl installer = (NextGenInstallerImpl) NextGenInstallerFactory
          .getInstaller();

      // Need to reset the necessary properties
      installer.resetInstallProperties();
    }

    return retVal;
  }

  /**
   * Generate a message in the log about the status of this session
   */
  protected void logStatus() {
    String status = null;
    // Boolean.getBoolean is true only when the system property equals "true", ignoring case. This
    // check reads the property directly rather than calling OiixInstallUtil.isAPIMode(), which
    // doOperation() uses.
    boolean isAPIMode = Boolean.getBoolean("oracle.installer.ouiApiMode");

    if (isAPIMode) {
      status = getAPISessionResultMessage();
    } else {
      status = getSessionResultMessage();
    }

    // we are in silent mode, so write to the console also
    if (OiicPullSession.isSilentMode()) {
      OiiolTextLogger.writeMessageToConsole(status);
    }

    _logger.log(Level.INFO, status);
  }

  public Vector getToolNames() {
    return m_toolNames;
  }

  public String[] getReadmeNames() {
    return m_readmeNames;
  }

  public OiicInstPostActionsPhase getPostActionPhase() {
    return m_phase;
  }

  public boolean isInstallSuccess() {
    return m_bSuccess;
  }

  public boolean isToolSuccess() {
    return m_bToolSuccess;
  }

  public boolean isRecommendedToolSuccess() {
    return m_bRecToolSuccess;
  }

  public boolean hasALTools() {
    return m_hasALtools;
  }

  /* Session result message for API mode; config tool results are not considered */
  public String getAPISessionResultMessage() {
    String sessionStr = null;
    String targetStr = null;

    if (this.m_session.isCloneMode()) {
      sessionStr = OiixResourceBundle.getString("S_CLONING");
      OiisVariable homeNameVar = this.m_session.getSessionContext().getVariable("ORACLE_HOME_NAME");
      targetStr = (String) homeNameVar.getValue();
    } else if (this.m_session.isAddNodeMode()) {
      sessionStr = OiixResourceBundle.getString("S_ADDNODE");
      OiisVariable homeNameVar = this.m_session.getSessionContext().getVariable("ORACLE_HOME");
      targetStr = (String) homeNameVar.getValue();
      m_bSuccess = m_session.isRemoteOperationSuccessful();

    } else if (OiicPullSession.isLangAddonMode()) {
      sessionStr = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "OIIFW1016");
      targetStr = OiixResourceBundle.getString("S_SEL_PRODS");
      m_bSuccess = true;
    } else {
      sessionStr = OiixResourceBundle.getString("S_INSTALLATION");
      OiiiCompInstallID[] cids = this.m_session.getSelTopLevelCompIDs();
      // Several selected top-level components produce a generic target label; otherwise the first
      // entry is named, so at least one selected component is expected.
      if (cids.length > 1) {
        targetStr = OiixResourceBundle.getString("S_SEL_PRODS");
      } else {
        targetStr = this.m_session.getStgCompName(cids[0]);
      }
    }

    String status = null;

    // A local success with a failed remote operation reports OIIFW1203 instead of success.
    if (m_bSuccess) {
      if (m_session.isRemoteOperationSuccessful() == false) {
        status = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
            "OIIFW1203");
      } else {
        status = OiixResourceBundle.getString("S_SESSION_SUCCESS");
      }
    } else {
      status = OiixResourceBundle.getString("S_SESSION_FAILURE");
    }

    String[] arr = { sessionStr, targetStr };
    // The pattern receives sessionStr as {0} and targetStr as {1}.
    status = MessageFormat.format(status, arr);
    return status;
  }

  /**
   * Interactive variant that also weighs the config-tool results. Add-node and language add-on
   * modes force both tool flags true, so those modes never report
   * S_SESSION_SUCCESS_MINUS_CONFIGTOOLS.
   */
  public String getSessionResultMessage() {
    String sessionStr = null;
    String targetStr = null;

    if (this.m_session.isCloneMode()) {
      sessionStr = OiixResourceBundle.getString("S_CLONING");
      OiisVariable homeNameVar = this.m_session.getSessionContext().getVariable("ORACLE_HOME_NAME");
      targetStr = (String) homeNameVar.getValue();
    } else if (this.m_session.isAddNodeMode()) {
      sessionStr = OiixResourceBundle.getString("S_ADDNODE");
      OiisVariable homeNameVar = this.m_session.getSessionContext().getVariable("ORACLE_HOME");
      targetStr = (String) homeNameVar.getValue();
      m_bSuccess = m_session.isRemoteOperationSuccessful();
      m_bToolSuccess = true;
      m_bRecToolSuccess = true;

    } else if (OiicPullSession.isLangAddonMode()) {
      sessionStr = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "OIIFW1016");
      targetStr = OiixResourceBundle.getString("S_SEL_PRODS");
      m_bSuccess = true;
      m_bToolSuccess = true;
      m_bRecToolSuccess = true;
    } else {
      sessionStr = OiixResourceBundle.getString("S_INSTALLATION");
      OiiiCompInstallID[] cids = this.m_session.getSelTopLevelCompIDs();
      if (cids.length > 1) {
        targetStr = OiixResourceBundle.getString("S_SEL_PRODS");
      } else {
        targetStr = this.m_session.getStgCompName(cids[0]);
      }
    }

    String status = null;

    // Decision order is as follows. A failed install gives S_SESSION_FAILURE whatever the tool
    // flags are. A failed remote operation gives OIIFW1203. Otherwise, if either tool flag is
    // false, the result is the minus-config-tools message. Example: m_bSuccess true, remote ok,
    // m_bToolSuccess true, m_bRecToolSuccess false gives S_SESSION_SUCCESS_MINUS_CONFIGTOOLS.
    if (m_bSuccess) {
      if (m_session.isRemoteOperationSuccessful() == false) {
        status = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
            "OIIFW1203");
      } else if ((m_bToolSuccess) && (m_bRecToolSuccess)) {
        status = OiixResourceBundle.getString("S_SESSION_SUCCESS");
      } else if ((!m_bToolSuccess) || (!m_bRecToolSuccess)) {
        status = OiixResourceBundle.getString("S_SESSION_SUCCESS_MINUS_CONFIGTOOLS");
      }
    } else {
      status = OiixResourceBundle.getString("S_SESSION_FAILURE");
    }

    String[] arr = { sessionStr, targetStr };
    status = MessageFormat.format(status, arr);
    return status;
  }

  /**
   * Delegates to the session interface manager only when the session has reboot info.
   */
  private void doRebootOperations() {
    if (m_session.isRebootInfoSet()) {
      OiicSessionInterfaceManager osim = OiicSessionInterfaceManager.getInterfaceManager();
      osim.doRebootOperations();
    }
  }

}
