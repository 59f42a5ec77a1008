/*
 * The caller sets the variable map and an alert handler and calls doModal. It then reads whether
 * the dialog was cancelled or security updates declined, reads the proxy and repeater values, and
 * can test each connection.
 */
package oracle.sysman.oii.oiif.oiifo;

import java.util.HashMap;

/**
 * The dialog that asks how the configuration manager reaches the support
 * site: through a proxy, through a repeater, or not at all (declining
 * security updates).
 */
public interface OiifoIOCMProxy
{
  void setProxyVarMap(HashMap varMap);

  /** PROXY_HOST, PROXY_PORT, PROXY_USER, PROXY_PWD, COLLECTOR_SUPPORTHUB_URL, DECLINE_SECURITY_UPDATES */
  HashMap getProxyVarMap();

  void setAlertHandler(OiifoIOCMAlert handler);

  /** shows the dialog until it is closed */
  void doModal();

  boolean isProxyCancelled();

  boolean declineSecurityUpdatesInProxy();

  String getProxyServer();

  String getRepeaterURL();

  boolean validateProxy();

  boolean validateRepeater();

  boolean validateRepeaterWithProxy();
}
