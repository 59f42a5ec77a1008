/*
 * Gives the panel to show, holds the user name, password and security-update choice, exchanges
 * them as a variable map, and checks them through the alert, progress and proxy handlers set on
 * it.
 */
package oracle.sysman.oii.oiif.oiifo;

import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The page that asks for the e-mail (support user) and password the
 * configuration manager registers with, and whether to decline security
 * updates.
 */
public interface OiifoIOCMUI
{
  JPanel getUIComponent();

  void setMetalinkUsername(String sName);

  void setMetalinkPassword(String sPwd);

  String getMetalinkUsername();

  String getMetalinkPassword();

  /**
   * These return the text fields themselves, not their text.
   */
  JTextField getMetalinkPasswordReference();

  JTextField getMetalinkUsernameReference();

  void setSecurityUpdatesViaMetalink(boolean b);

  boolean isSecurityUpdatesViaMetalink();

  /** the values entered, by variable name */
  HashMap getOCMUIVarMap();

  void setOCMUIVarMap(HashMap varMap);

  void setProgressListener(OiifoIOCMProgressListener listener);

  /** checks the values; false when one is refused (and the user was told) */
  boolean validateInputs(HashMap varMap, boolean isSilentMode);

  /** gives back the number of tries allowed */
  void resetCount();

  void setAlertHandler(OiifoIOCMAlert handler);

  void setProxyHandler(OiifoIOCMProxy proxy);
}
