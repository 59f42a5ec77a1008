/*
 * Runs wizard page tasks in a child Main through TaskRunner, with the namespace nginst and a
 * DefaultGUITaskContext. Main first parses ORACLE_HOME, FROM_LOCATION and SELECTED_LANGUAGES={fr}.
 * Every task leaves "<task>.result" in the shared context. Main prints those results and other
 * context and input values, and the tests match the printed text. The prerequisite checks write
 * their results file asynchronously, so Main waits for that file and for the Swing event queue
 * before it reads the navigation state.
 */
package oracle.sysman.nextgen.wizard.gui.tasks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.wizard.TaskRunner;
import com.oracle.cie.wizard.gui.DefaultGUITaskContext;

import oracle.sysman.nextgen.NextGenTestFixture;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The page tasks of the wizard (languages, configuration manager, prerequisite checks), run by the
 * wizard framework on their pages; no window is shown.
 */
class GUITasksTest
{
  @TempDir
  Path m_oDir;

  private Path m_oStage;

  /**
   * args: "pages" (the three tasks through the framework), "prereqOnly" (the prerequisite page) or
   * "keepFrench" (the language page with French chosen), the home, the stage, the prerequisite
   * results directory.
   */
  public static class Main
  {
    public static void main(String[] a) throws Exception
    {
      // These inputs are parsed before any task runs, so every mode sees the same home, stage and
      // language selection.
      InputHandler.getInputs().parseCommandLineArgs(new String[] { "ORACLE_HOME=" + a[1], "FROM_LOCATION=" + a[2],
                                                                   "SELECTED_LANGUAGES={fr}" });
      DefaultGUITaskContext ctx = new DefaultGUITaskContext();
      if (a[0].equals("keepFrench"))
      {
        // This mode skips TaskRunner: it configures the language task itself, builds its UI and
        // then changes the lists directly.
        LanguageSelectorTask t = new LanguageSelectorTask();
        t.setNamespace("nginst");
        t.configure(ctx);
        t.createUI();
        // Removing from the front until _available is empty moves every offered language into
        // _selected in order, French included.
        while (!t._available.isEmpty())
          t._selected.addElement(t._available.remove(0));
        // With nothing left unselected, the removed map prints as {}.
        System.out.println("okNext=" + t.okNext() + " removed=" + ctx.retrieveObject("Removed.languages.map"));
        return;
      }
      TaskRunner r = new TaskRunner("nginst");
      if (a[0].equals("prereqOnly"))
      {
        r.run("prereq_checks", ctx);
        System.out.println("prereq_checks.result=" + ctx.retrieveObject("prereq_checks.result"));
        // The process exits with status 0 right after printing, without returning from main.
        System.exit(0);
      }
      // The three tasks run in this order and share one context, so the later pages see what the
      // earlier ones stored.
      for (String task : new String[] { "language_selector", "ocm_integration", "prereq_checks" })
      {
        r.run(task, ctx);
        System.out.println(task + ".result=" + ctx.retrieveObject(task + ".result"));
      }
      System.out.println("removed=" + ctx.retrieveObject("Removed.languages.map") + " showInstallTypeSelection="
                         + ctx.getWorkflowProperty("showInstallTypeSelection"));
      System.out.println("DECLINE_SECURITY_UPDATES=" + InputHandler.getInputs().getStringValue("DECLINE_SECURITY_UPDATES"));
      Path results = Path.of(a[3], "prereqResults", "prereqs_results.xml");
      // Polls up to 200 times at 100 ms intervals, about 20 seconds, for the results file that the
      // prerequisite checks write under a[3].
      for (int i = 0; i < 200 && !Files.isRegularFile(results); i++)
        Thread.sleep(100);
      Thread.sleep(200);
      // invokeAndWait returns only after the events already queued on the Swing event thread have
      // run, so forward state and messages are read after the page has updated.
      SwingUtilities.invokeAndWait(() -> { });
      System.out.println("forward=" + ctx.isForwardNavigationEnabled() + " messages=" + ctx.getValidationMessages());
      System.exit(0);
    }
  }

  @BeforeEach
  void setUp() throws Exception
  {
    m_oStage = NextGenTestFixture.writeStage(m_oDir.resolve("stage"), true);
  }

  private NextGenTestFixture.Run run(String sMode) throws Exception
  {
    // The logs directory is given both as prereqLogLoc and as a[3], so Main polls the same place
    // where the checks write their results.
    Path cfg = NextGenTestFixture.writePrereqConfig(m_oDir.resolve("prereq"));
    Path logs = m_oDir.resolve("logs");
    return NextGenTestFixture.runMain(Main.class, m_oDir.resolve("scratch"),
        List.of("oracle.installer.invPtrLoc=" + NextGenTestFixture.writePointer(m_oDir),
                "oracle.installer.prereqConfigLoc=" + cfg, "oracle.installer.entryPoint=oracle.server",
                "oracle.installer.prereqLogLoc=" + logs),
        sMode, m_oDir.resolve("home").toString(), m_oStage.toString(), logs.toString());
  }

  @Test
  void pagesLeaveTheirResultsInTheContext() throws Exception
  {
    NextGenTestFixture.Run run = run("pages");

    for (String task : new String[] { "language_selector", "ocm_integration", "prereq_checks" })
      assertTrue(run.output.contains(task + ".result=true"), run.output);
    // French was offered and not chosen: its files are left out of the installation
    assertTrue(run.output.contains("removed={oracle.core_1.0[ORACLE_HOME:fr:]=French} showInstallTypeSelection=false"),
               run.output);
    // no support account given: security updates are declined
    assertTrue(run.output.contains("DECLINE_SECURITY_UPDATES=true"), run.output);
    assertTrue(run.output.contains("forward=true messages=[]"), run.output);
    String results = Files.readString(m_oDir.resolve("logs/prereqResults/prereqs_results.xml"));
    // The results file must mention the OSThis check.
    assertTrue(results.contains("OSThis"), results);
  }

  @Test
  void prerequisitePageWithoutChecksToRunIsShownEmpty() throws Exception
  {
    // No prereqConfigLoc or log location is set here; a[3] is only the temp dir, and prereqOnly
    // never reads it.
    NextGenTestFixture.Run run = NextGenTestFixture.runMain(Main.class, m_oDir.resolve("scratch"),
        List.of("oracle.installer.invPtrLoc=" + NextGenTestFixture.writePointer(m_oDir)),
        "prereqOnly", m_oDir.resolve("home").toString(), m_oStage.toString(), m_oDir.toString());

    assertTrue(run.output.contains("prereq_checks.result=true"), run.output);
  }

  @Test
  void chosenLanguageStaysInTheInstallation() throws Exception
  {
    NextGenTestFixture.Run run = run("keepFrench");

    // Once French has been kept, nothing is removed and okNext allows moving on.
    assertTrue(run.output.contains("okNext=true removed={}"), run.output);
  }
}
