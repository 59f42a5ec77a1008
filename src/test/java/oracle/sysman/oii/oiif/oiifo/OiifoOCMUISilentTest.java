/*
 * Checks in silent mode that the security updates page validates its connection settings by
 * testing the support hub as a repeater, through the proxy when one is given. A stub validation
 * object reports no direct connection and accepts any e-mail. It records which connection test ran
 * and passes only the test the caller expects, so validateInputs succeeds only when the page
 * picked that test.
 */
package oracle.sysman.oii.oiif.oiifo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;

import oracle.sysman.oii.oiix.OiixOCMValidation;

import org.junit.jupiter.api.Test;

/** Silent-mode validation of the connection settings of the security updates page. */
class OiifoOCMUISilentTest
{
  /** No direct connection; records which connection test ran and passes only the expected one. */
  private static class Validation extends OiixOCMValidation
  {
    /**
     * The one connection test allowed to pass, written in the same form the test methods record.
     */
    final String m_sExpected;
    /**
     * The last connection test that ran, or null when none ran.
     */
    String m_sRan;

    Validation(String sExpected)
    {
      m_sExpected = sExpected;
    }

    public boolean isDirectConnectionAvailable()
    {
      return false;
    }

    public boolean isEmailValid(String email)
    {
      return true;
    }

    public boolean testRepeaterConnection(String sRepeaterURL)
    {
      m_sRan = "repeater";
      // Passes only when the plain repeater test was the expected one.
      return m_sExpected.equals(m_sRan);
    }

    public boolean testRepeaterConnectionWithProxy(String sRepeaterURL, String proxyHost, int proxyPort,
                                                   String proxyUser, String proxyPwd)
    {
      // Records the host and port, e.g. "repeater via proxy.example.com:3128" for the proxy
      // settings that validate builds.
      m_sRan = "repeater via " + proxyHost + ":" + proxyPort;
      return m_sExpected.equals(m_sRan);
    }
  }

  private static String validate(String sProxyHost, String sExpected)
  {
    HashMap map = new HashMap();
    map.put("MYORACLESUPPORT_USERNAME", "user@example.com");
    map.put("DECLINE_SECURITY_UPDATES", Boolean.FALSE);
    map.put("COLLECTOR_SUPPORTHUB_URL", "http://hub.example.com:8080");
    // Without a host no proxy keys are put, so the map holds only the user, the decline flag and
    // the hub URL.
    if (sProxyHost != null)
    {
      map.put("PROXY_HOST", sProxyHost);
      map.put("PROXY_PORT", "3128");
    }
    Validation oValidation = new Validation(sExpected);
    // The failure message is the test that actually ran, or null if none did.
    assertTrue(new OiifoOCMUI(oValidation).validateInputs(map, true), oValidation.m_sRan);
    return oValidation.m_sRan;
  }

  @Test
  void aRepeaterWithAProxyIsTestedThroughTheProxy()
  {
    assertEquals("repeater via proxy.example.com:3128", validate("proxy.example.com", "repeater via proxy.example.com:3128"));
  }

  @Test
  void aRepeaterWithoutAProxyIsTestedDirectly()
  {
    assertEquals("repeater", validate(null, "repeater"));
  }
}
