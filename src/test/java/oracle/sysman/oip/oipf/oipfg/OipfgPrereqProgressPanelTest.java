/*
 * Before each test, runs a prerequisite check from files in a temporary folder. The files are a
 * properties file naming a prerequisites list and a rule map, one OS certification rule, and a
 * reference file that certifies only a platform other than the current one, so the single check
 * fails. The tests feed the run's checks to the progress panel and to the remote panel and search
 * their text areas. With a display, a third test starts a progress session and looks for a close
 * button that is showing.
 */
package oracle.sysman.oip.oipf.oipfg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTextArea;

import oracle.sysman.ois.GuiTestSupport;

import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqChecker;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqCheckerFactory;
import oracle.sysman.oip.oipc.oipcp.OipcpPrerequisiteCheck;
import oracle.sysman.oip.oipc.oipcu.OipcuPrereqProps;
import oracle.sysman.oip.oipc.oipcz.OipczOSChecks;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The progress panels show the checks of a run and their output. */
class OipfgPrereqProgressPanelTest
{
  @TempDir
  Path m_oDir;

  /**
   * Checker whose run has already finished in runFailingCheck; the tests read its results summary.
   */
  private OipcpPrereqChecker m_oChecker;

  /** Runs one check that fails: the OS is certified only on another platform. */
  @BeforeEach
  void runFailingCheck() throws Exception
  {
    OipczOSChecks.reset();
    Path oConfig = Files.createDirectories(m_oDir.resolve("prereq"));
    // Picks a platform that differs from the current one: 226 when the current one is 212, and 212
    // otherwise.
    int iOther = (OiixPlatform.getCurrentPlatform() == 212) ? 226 : 212;
    Files.writeString(oConfig.resolve("prerequisite.properties"), "prerequisite_input=prereqs.xml\nrulemap=rulemap.xml\n");
    Files.writeString(oConfig.resolve("rulemap.xml"),
        "<RULEMAP><RULESET NAME=\"OS\"><RULE NAME=\"CertifiedVersions\""
        + " CLASS=\"oracle.sysman.oip.oipc.oipcz.OipczOSChecks\" METHOD=\"checkCertifiedOSVersions\"/></RULESET></RULEMAP>");
    Files.writeString(oConfig.resolve("refhost_other.xml"),
        "<CERTIFIED_SYSTEMS><OPERATING_SYSTEM PLATID=\"" + iOther + "\"><VERSION VALUE=\"1\"/>"
        + "</OPERATING_SYSTEM></CERTIFIED_SYSTEMS>");
    Files.writeString(oConfig.resolve("prereqs.xml"),
        "<PREREQUISITES><PREREQUISITE_SET NAME=\"oracle.server\"><CHECK NAME=\"OSOther\" RULESET=\"OS\""
        + " RULE=\"CertifiedVersions\" REFFILE=\"refhost_other.xml\"><ERROR>This operating system is not certified."
        + "</ERROR></CHECK></PREREQUISITE_SET></PREREQUISITES>");
    // The properties file, the folder its named files are read from, and a folder for the results.
    OipcuPrereqProps oProps = new OipcuPrereqProps(oConfig.resolve("prerequisite.properties").toString(),
        oConfig.toString(), m_oDir.resolve("results").toString());
    m_oChecker = (OipcpPrereqChecker) OipcpPrereqCheckerFactory.getPrereqChecker(oProps);
    m_oChecker.initialize();
    m_oChecker.executePrereqs("oracle.server");
  }

  /**
   * Concatenates the text of every JTextArea under the container, descending into nested
   * containers depth first.
   */
  private static String detailsText(Container oParent)
  {
    StringBuilder sb = new StringBuilder();
    for (Component c : oParent.getComponents())
    {
      if (c instanceof JTextArea)
        sb.append(((JTextArea) c).getText());
      else if (c instanceof Container)
        sb.append(detailsText((Container) c));
    }
    return sb.toString();
  }

  @Test
  void failedCheckOutputIsShownInTheDetailsArea()
  {
    Vector<OipcpPrerequisiteCheck> vChecks = m_oChecker.getResultsSummary().getAllPrereqChecks();
    OipfgPrereqProgressPanel oPanel = new OipfgPrereqProgressPanel(vChecks, m_oChecker, 0);
    // Two status updates for the only check, in this order, before the details text is searched.
    oPanel.updateStatus(vChecks.get(0), 1);
    oPanel.updateStatus(vChecks.get(0), 3);

    String sText = detailsText(oPanel);
    assertTrue(sText.contains("OSOther") && sText.contains("This operating system is not certified."), sText);
  }

  @Test
  void remoteNodeResultsAreShownInTheDetailsArea()
  {
    OipfgPrereqProgressRemotePanel oPanel = new OipfgPrereqProgressRemotePanel(m_oChecker.getResultsSummary());
    oPanel.createPanelComponents();
    oPanel.updateStatus();

    assertTrue(detailsText(oPanel).contains("OSOther"), detailsText(oPanel));
  }

  @Test
  void aStartedSessionShowsItsWindowWithTheCloseButton()
  {
    // Skipped without a display, because the session opens a window.
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    OipfgPrereqProgress oProgress = new OipfgPrereqProgress(null);
    oProgress.registerChecker(m_oChecker);
    oProgress.initialize(null);
    try
    {
      // Started on the event dispatch thread, as Swing requires.
      GuiTestSupport.edt(() -> oProgress.startSession(m_oChecker.getResultsSummary().getAllPrereqChecks()));
      boolean bShown = false;
      // The button may sit in any open window; it counts only if its command is the close command
      // and it is showing.
      for (Window w : Window.getWindows())
        for (JButton b : GuiTestSupport.find(w, JButton.class))
          bShown |= OipfgPrereqProgress.CLOSE_COMMAND.equals(b.getActionCommand()) && b.isShowing();
      assertTrue(bShown, "Close button shown");
    }
    finally
    {
      // Disposes all windows even when the assertion fails, so later tests do not start with them
      // open.
      GuiTestSupport.disposeAll();
    }
  }
}
