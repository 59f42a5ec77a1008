/*
 * Points the support hub URL at a local port where nothing listens and expects validateParameters
 * to throw OiixOCMValidationException.
 */
package oracle.sysman.oii.oiix;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.ServerSocket;

import com.oracle.cie.nextgen.common.inputs.impl.InputsImpl;

import org.junit.jupiter.api.Test;

class OiixOCMValidationTest
{
  @Test
  void aHubThatCannotBeReachedFailsTheValidation() throws Exception
  {
    // Binding port 0 lets the system choose a free port. Closing the socket straight away leaves
    // the port unused, so connections to it are refused.
    int iPort;
    try (ServerSocket s = new ServerSocket(0))
    {
      iPort = s.getLocalPort();
    }
    InputsImpl inputs = new InputsImpl();
    inputs.setVariable("COLLECTOR_SUPPORTHUB_URL", "http://127.0.0.1:" + iPort + "/");
    inputs.setVariable("MYORACLESUPPORT_USERNAME", "someone@example.com");

    assertThrows(OiixOCMValidationException.class, () -> new OiixOCMValidation().validateParameters(inputs));
  }
}
