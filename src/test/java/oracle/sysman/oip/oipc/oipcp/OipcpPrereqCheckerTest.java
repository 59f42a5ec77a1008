/*
 * Builds a prerequisite configuration in a temporary directory: a properties file naming the input
 * and the rule map, a rule map that binds rule CertifiedVersions of ruleset OS to
 * OipczOSChecks.checkCertifiedOSVersions, and reference host files. Each test then passes its own
 * check list to runChecks, which runs the checks the way the silent install flow does. The tests
 * inspect the in-memory summary and the results file written by OipcpPrereqWriter.
 */
package oracle.sysman.oip.oipc.oipcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Vector;

import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oip.oipc.oipcu.OipcuPrereqProps;
import oracle.sysman.oip.oipc.oipcz.OipczOSChecks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Prerequisite checks run the way the silent install flow runs them, with the results file. */
class OipcpPrereqCheckerTest
{
  @TempDir
  Path m_oDir;

  private Path m_oConfig;
  private Path m_oResults;

  @BeforeEach
  void writeConfig() throws Exception
  {
    // Clears the static state of OipczOSChecks before each test.
    OipczOSChecks.reset();
    m_oConfig = Files.createDirectories(m_oDir.resolve("prereq"));
    m_oResults = m_oDir.resolve("logs").resolve("prereqResults");
    int iPlat = OiixPlatform.getCurrentPlatform();
    // iOther always differs from the current platform id, so a reference file listing only iOther
    // never matches this host.
    int iOther = (iPlat == 212) ? 226 : 212;
    Files.writeString(m_oConfig.resolve("prerequisite.properties"),
        "prerequisite_input=prereqs.xml\nrulemap=rulemap.xml\n");
    Files.writeString(m_oConfig.resolve("rulemap.xml"),
        "<RULEMAP><RULESET NAME=\"OS\"><RULE NAME=\"CertifiedVersions\""
        + " CLASS=\"oracle.sysman.oip.oipc.oipcz.OipczOSChecks\" METHOD=\"checkCertifiedOSVersions\"/>"
        + "</RULESET></RULEMAP>");
    // Certifies only the other platform, so a check against this file fails.
    Files.writeString(m_oConfig.resolve("refhost_other.xml"),
        "<CERTIFIED_SYSTEMS><OPERATING_SYSTEM PLATID=\"" + iOther + "\"><VERSION VALUE=\"1\"/>"
        + "</OPERATING_SYSTEM></CERTIFIED_SYSTEMS>");
    // Certifies the current platform at exactly its os.version, so a check against this file
    // passes.
    Files.writeString(m_oConfig.resolve("refhost_this.xml"),
        "<CERTIFIED_SYSTEMS><OPERATING_SYSTEM PLATID=\"" + iPlat + "\"><VERSION VALUE=\""
        + System.getProperty("os.version") + "\"/></OPERATING_SYSTEM></CERTIFIED_SYSTEMS>");
  }

  private OipcpPrereqChecker runChecks(String sChecks) throws Exception
  {
    // Each call overwrites prereqs.xml with a single set named oracle.server holding the given
    // CHECK elements.
    Files.writeString(m_oConfig.resolve("prereqs.xml"),
        "<PREREQUISITES><PREREQUISITE_SET NAME=\"oracle.server\">" + sChecks + "</PREREQUISITE_SET></PREREQUISITES>");
    // Takes the properties path, the configuration directory and the results directory.
    // logs/prereqResults is never created here, yet the results file is found there later, so the
    // writer creates it.
    OipcuPrereqProps oProps = new OipcuPrereqProps(m_oConfig.resolve("prerequisite.properties").toString(),
        m_oConfig.toString(), m_oResults.toString());
    OipcpPrereqChecker oChecker = (OipcpPrereqChecker) OipcpPrereqCheckerFactory.getPrereqChecker(oProps);
    // initialize runs before any check. The listener is added before executePrereqs so that it
    // sees every result and writes the results file.
    oChecker.initialize();
    oChecker.addPrereqListener(new OipcpPrereqWriter(oProps));
    oChecker.executePrereqs("oracle.server");
    return oChecker;
  }

  @Test
  void resultsFileHoldsOnePassedAndOneFailedCheck() throws Exception
  {
    OipcpPrereqChecker oChecker = runChecks(
        "<CHECK NAME=\"OSOther\" RULESET=\"OS\" RULE=\"CertifiedVersions\" REFFILE=\"refhost_other.xml\">"
        + "<ERROR>This operating system is not certified.</ERROR></CHECK>"
        + "<CHECK NAME=\"OSThis\" RULESET=\"OS\" RULE=\"CertifiedVersions\" REFFILE=\"refhost_this.xml\"/>");

    OipcpIPrereqResultsSummary oSummary = oChecker.getResultsSummary();
    assertEquals(1, oSummary.getFailedCount());
    // Only the check against the other platform fails.
    assertEquals("OSOther", oSummary.getFailedChecks().get(0).getName());

    Path oResultsFile = m_oResults.resolve("prereqs_results.xml");
    assertTrue(Files.isRegularFile(oResultsFile));
    // Reading the written file back shows both checks with their results, in the order they appear
    // in prereqs.xml.
    OipcpPrereqCollection oRead = new OipcpResultDOMReader(Collections.singletonList(oResultsFile.toString()))
        .buildPrereqCollection();
    Vector<OipcpPrerequisiteCheck> vChecks = oRead.getPrereqSet("oracle.server").getContainedChecks().elementsVect();
    assertEquals(2, vChecks.size());
    assertEquals("OSOther", vChecks.get(0).getName());
    assertTrue(vChecks.get(0).getResult().isFailed());
    // The text of the check's ERROR element is carried into the results file.
    assertEquals("This operating system is not certified.", vChecks.get(0).getErrorText());
    assertEquals("OSThis", vChecks.get(1).getName());
    assertTrue(vChecks.get(1).getResult().isSuccess());
  }

  @Test
  void optionalFailureIsAWarningAndManualCheckAwaitsTheUser() throws Exception
  {
    // REQUIRED="false" turns the failure into a warning. The MANUAL check is counted for the user
    // to verify, and its TITLE is kept.
    OipcpPrereqChecker oChecker = runChecks(
        "<CHECK NAME=\"OSOther\" RULESET=\"OS\" RULE=\"CertifiedVersions\" REFFILE=\"refhost_other.xml\""
        + " REQUIRED=\"false\"/>"
        + "<CHECK NAME=\"Swap\" MODE=\"MANUAL\"><TITLE>Enough swap space</TITLE></CHECK>");

    OipcpIPrereqResultsSummary oSummary = oChecker.getResultsSummary();
    assertEquals(0, oSummary.getFailedCount());
    assertEquals(1, oSummary.getWarningsCount());
    assertEquals(1, oSummary.getUserVerifyCount());
    assertEquals("Enough swap space", oSummary.getChecksToVerify().get(0).getTitle());
    // The warning and the manual check are both offered for retry, which gives 2.
    assertEquals(2, oSummary.getChecksToRetry().size());
  }

  @Test
  void lowerCertifiedVersionPassesWhenAHigherOneIsListedAfterIt() throws Exception
  {
    // The current platform is listed with two versions, lower first. The test expects the host's
    // version to be accepted even though the higher entry comes after the lower one.
    Files.writeString(m_oConfig.resolve("refhost_range.xml"),
        "<CERTIFIED_SYSTEMS><OPERATING_SYSTEM PLATID=\"" + OiixPlatform.getCurrentPlatform() + "\">"
        + "<VERSION VALUE=\"1\"/><VERSION VALUE=\"99999\"/></OPERATING_SYSTEM></CERTIFIED_SYSTEMS>");
    OipcpPrereqChecker oChecker = runChecks(
        "<CHECK NAME=\"OSRange\" RULESET=\"OS\" RULE=\"CertifiedVersions\" REFFILE=\"refhost_range.xml\"/>");

    assertEquals(0, oChecker.getResultsSummary().getFailedCount());
  }

  @Test
  void unknownEntryPointIsRefused() throws Exception
  {
    // Runs the oracle.server set, which is the only set in prereqs.xml, so the second call asks
    // for an entry point that is not defined.
    OipcpPrereqChecker oChecker = runChecks("<CHECK NAME=\"Swap\" MODE=\"MANUAL\"/>");

    OipcpPrereqExecException e = assertThrows(OipcpPrereqExecException.class,
        () -> oChecker.executePrereqs("oracle.client"));
    // The exact message text is part of the check.
    assertEquals("No checks found for entry point oracle.client", e.getMessage());
  }
}
