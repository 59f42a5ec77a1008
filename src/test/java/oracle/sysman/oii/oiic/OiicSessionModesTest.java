package oracle.sysman.oii.oiic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The kind of a session, from the session type the installer's command line set. */
class OiicSessionModesTest
{
  private final String m_sType = System.getProperty("oracle.installer.sessionType");

  @AfterEach
  void tearDown()
  {
    if (m_sType == null)
      System.clearProperty("oracle.installer.sessionType");
    else
      System.setProperty("oracle.installer.sessionType", m_sType);
  }

  @Test
  void aLanguageAddOnIsNoInstallOfComponents() throws Exception
  {
    OiicInstallSession session = new OiicInstallSession();

    System.setProperty("oracle.installer.sessionType", OiicInstaller.LANGADDON_SESSION);
    assertTrue(OiicPullSession.isLangAddonMode());
    // the actions phase runs an install-mode session through the engine's installer; a language
    // add-on adds the languages of the stage to the components of the home instead
    assertFalse(session.isInstallMode());

    System.setProperty("oracle.installer.sessionType", OiicInstaller.INSTALL_SESSION);
    assertTrue(session.isInstallMode());
    assertFalse(OiicPullSession.isLangAddonMode());
  }
}
