/*
 * Chooses the central inventory location and picks which wizard page follows. initialize() first
 * uses an existing specified location as is. Otherwise setupInventoryLocation() checks the
 * INVENTORY_LOCATION variable, fills in a default when needed and checks write permission,
 * recording either an error or the need for a new inventory. doOperation() turns the error flag
 * into a step back (1) or, in language add-on mode, a fatal end of iteration. getNext() uses
 * m_bNewInventory to choose between the two page indexes given to the constructor.
 */
package oracle.sysman.oii.oiif.oiifw;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.utils.Util;

import java.util.logging.Logger;

import oracle.sysman.nextgen.utils.NextGenInventoryUtil;
import oracle.sysman.nextgen.utils.ResponseFileReader;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;

public class OiifwInvLocWCCE implements OiifbCondWizOperation {

  private static final Logger _logger = Logger.getLogger(OiifwInvLocWCCE.class.getName());

  private OiisVariableOwner m_vo;

  /**
   * Page index used by getNext() when a new inventory needs user input, such as the Unix group
   * name.
   */
  private int m_nextIndInvSetupUser;

  private int m_nextIndInvSetup;

  private boolean m_bErrorOccured;

  private boolean m_bNewInventory;

  /**
   * Last location accepted, so a repeat call to initialize() with the same specified location
   * returns without touching the variable.
   */
  private String m_strNewInvLoc;

  public OiifwInvLocWCCE(OiisVariableOwner vo, int nextIndInvSetupUser, int nextIndInvSetup)
  {
      m_vo = null;
      m_nextIndInvSetupUser = -1;
      m_nextIndInvSetup = -1;
      m_bErrorOccured = false;
      m_bNewInventory = false;
      m_strNewInvLoc = null;

      m_vo = vo;
      m_nextIndInvSetupUser = nextIndInvSetupUser;
      m_nextIndInvSetup = nextIndInvSetup;
  }

  public void initialize() {
    // Language add-on mode needs an existing central inventory; without one, doOperation() shows
    // OUI-25025 and ends the wizard.
    if (!NextGenInventoryUtil.centralInventoryExists() && OiicPullSession.isLangAddonMode()) {
      m_bErrorOccured = true;
      return;
    }
    String invLoc = null;
    try {
      // A failed check is logged at FINEST only; invLoc stays null and the code falls through to
      // the variable-based setup.
      invLoc = NextGenInventoryUtil.checkInventoryLocation(null);
    } catch (OiifbEndIterateException e) {
      _logger.finest(e.toString());
    }
    _logger.finest("specified invLoc=" + invLoc);
    // use an existing specified central inventory location as is
    if (StringUtil.isNullOrEmpty(invLoc) == false) {
      // An unchanged location needs no work. A different, existing path is canonicalized and
      // stored in the variable and the system property through setInvLocVar().
      if (Util.equals(m_strNewInvLoc, invLoc)) {
        return;
      } else if (Util.isFileExists(invLoc, true)) {
        m_strNewInvLoc = invLoc;
        setInvLocVar(m_vo.getVariable("INVENTORY_LOCATION"), invLoc);
        return;
      }
    }
    // Cleared so that a previously accepted location cannot short-circuit a later call once the
    // specified one no longer qualifies.
    m_strNewInvLoc = null;
    OiisVariable unixGrpName = m_vo.getVariable("UNIX_GROUP_NAME");
    // On Unix a blank group name marks a new inventory, which sends getNext() to the user-setup
    // page and stops a failed setup from counting as an error.
    if (OiixInstallUtil.isUnix()
        && Util.isNullOrBlank(unixGrpName.getValueAsString(), true)) {
      // On Unix, ask for the group name when none is set.
      m_bNewInventory = true;
    }
    try {
      boolean success = setupInventoryLocation();
      // A failed setup is an error only when no new-inventory page will follow; for a session
      // context the response file is also unset.
      if (!success && !m_bNewInventory) {
        m_bErrorOccured = true;
        if (m_vo instanceof OiicSessionContext) {
          ResponseFileReader.unsetResponseFile();
        }
      }
    } catch (Exception e) {
      _logger.warning(StringUtil.getStackTrace(e));
    }

  }

  public int doOperation(boolean isBack) throws OiifbEndIterateException {
    // Language add-on mode never shows a page here: back returns 1, forward either continues with
    // 0 or shows OUI-25025 and throws.
    if (OiicPullSession.isLangAddonMode()) {
      if (isBack) {
        return 1;
      } else {
        if (m_bErrorOccured) {
          OiifmAlert.displayError(OiixResourceBundle.getString(
              "oracle.sysman.oii.oiir.OiirRuntimeRes",
              "OUI-25025"));
          throw new OiifbEndIterateException(OiixResourceBundle.getString(
              "oracle.sysman.oii.oiir.OiirRuntimeRes",
              "OUI-25025"));
        } else {
          return 0;
        }
      }
    }

    if (isBack) {

      // Clearing the advice flags makes the next setupInventoryLocation() call treat the location
      // as unconfirmed, so it may re-default it and again mark a new inventory.
      if (this.m_bNewInventory) {
        OiisVariable oInvLoc = m_vo.getVariable("INVENTORY_LOCATION");
        oInvLoc.setAdvice(false);
      }

      OiisVariable unixGrpName = m_vo.getVariable("UNIX_GROUP_NAME");
      unixGrpName.setAdvice(false);
      return 1;
    }

    if (m_bErrorOccured) {
      return 1;
    } else
      return 0;
  }

  public void dispose() {

  }

  /**
   * m_bNewInventory is set by initialize(), so getNext() reflects the most recent initialize()
   * call.
   */
  public int getNext() {

    if (m_bNewInventory) {
      return m_nextIndInvSetupUser;
    }
    return m_nextIndInvSetup;
  }

  public String getName() {
    return OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_INVENTORY_LOC");
  }

  /*
   * setupInventoryLocation() uses the current inv loc value. If the inv loc does not already have a
   * valid central inventory, then figure out a potentially valid loc.
   */
  private boolean setupInventoryLocation() throws OiifbCancelException {

    OiisVariable invLocVar = m_vo.getVariable("INVENTORY_LOCATION");

    String invLoc = invLocVar.getValueAsString();

    // A central inventory already at the current value is accepted immediately and returns true.
    if (NextGenInventoryUtil.centralInventoryExists(invLoc)) {
      m_strNewInvLoc = invLoc;
      return true;
    }

    // Advice is false when the value was not confirmed through setInvLocVar(). A blank value then
    // gets the default location, and the inventory is treated as new. The advice captured here is
    // also the method's final result.
    boolean advice = invLocVar.getAdvice();
    if (advice == false) {
      if (Util.isNullOrBlank(invLoc, true)) {
        String defaultInvLoc = NextGenInventoryUtil.getDefaultInventoryLocation();
        setInvLocVar(invLocVar, defaultInvLoc);
      }
      m_bNewInventory = true;
    }

    // the value may have been changed above, refresh invLoc
    invLoc = invLocVar.getValueAsString();

    // In silent mode on non-Windows systems, an existing ContentsXML together with the
    // nouseExistingInventory option is a hard error. The location is passed twice because the
    // message pattern takes two arguments.
    if (OiixInstallUtil.isSilent() && !OiixInstallUtil.isWindows()) {
      String contentsXML = OiixPathOps.concatPath(invLoc, "ContentsXML");
      boolean dontUseExisting = OiixInstallUtil
          .isOptionSet("oracle.installer.nouseExistingInventory");
      if (Util.isFileExists(contentsXML, true) && dontUseExisting) { // if inventory exists in that
        // location
        Object[] obj = new String[2];
        obj[0] = invLoc;
        obj[1] = invLoc;
        String sMsg = OiixResourceBundle.getString(
            "oracle.sysman.oii.oiir.OiirLogRuntimeRes",
            "S_CLEAN_MACHINE_WITH_EXISTING_DEFAULT_CENTRAL_INVENTORY", obj);
        m_bErrorOccured = true;
        String sTitle = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
            "S_ERROR");

        OiifmAlert.displayError(sMsg, sTitle);
        return false;
      }
    }
    // The user is asked first and write access is checked again. If the location is still not
    // writable, interactive runs reset the variable to the default with advice false, and silent
    // runs keep the value; both return false.
    if (!hasWritePermissions(invLoc)) {
      boolean userChoice = askUserToSetPermissions(invLoc);
      if (!userChoice || !hasWritePermissions(invLoc)) {
        if (!OiixInstallUtil.isSilent()) {
          String defaultInvLoc = NextGenInventoryUtil.getDefaultInventoryLocation();

          setInvLocVar(invLocVar, defaultInvLoc);
          invLocVar.setAdvice(false);
        }
        return false;
      }
    }
    // True only when the variable was already advised and the location passed the silent and
    // permission checks.
    return advice;
  }

  private void setInvLocVar(OiisVariable invLocVar, String invLoc) {
    if (invLoc == null) {
      _logger.warning("invLoc is null");
    } else {
      // A null location is logged and then passed on unchanged; any other value is canonicalized
      // before it is stored.
      invLoc = Util.getCanonicalPath(invLoc);
    }
    try {
      invLocVar.setValue(invLoc, true);
      // Advice true marks the value as confirmed, so the next setupInventoryLocation() call
      // neither re-defaults it nor marks a new inventory.
      invLocVar.setAdvice(true);
      // the selected inventory location is also set as a system property
      System.setProperty("oracle.installer.inventory_location", invLoc);
    } catch (OiisVarSettingException e) {
      _logger.warning(StringUtil.getStackTrace(e));
    } catch (OiifbCancelException e) {
    }
  }

  /**
   * askUserToSetPermissions() - Alert user and ask him if he can set permissions
   *
   * @return - true if the alert returns 1, false in all other cases
   */
  private boolean askUserToSetPermissions(String invLoc) {
    Object obj[] = { invLoc };
    String errString = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
        "S_INV_LOC_CREATE_ERR", obj);

    String sTitle = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
        "S_ERROR");

    int nRet = OiifmAlert.displayAlert(sTitle, errString, OiifmAlert.TYPE_STOP, 5, OiifmAlert.BUTTON_CANCEL, OiifmAlert.ERROR);
    // Only a BUTTON_YES answer counts as agreement; any other button, including cancel, gives
    // false.
    if (nRet == OiifmAlert.BUTTON_YES)
      return true;
    else
      return false;
  }

  /**
   * checks if the user has write permissions to the specified dir.
   */
  private static boolean hasWritePermissions(String sLoc) {
    // Any exception from checkWritablePath counts as no write permission.
    try {
      OiipgFileSystem.checkWritablePath(sLoc);
    } catch (Exception ex) {
      return false;
    }
    return true;
  }


}
