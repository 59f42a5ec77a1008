/*
 * Drives the silent wizard tasks through TaskRunner in a child Main, which can run several command
 * lines in one process when they are separated by a "+" argument. Each run resets InputHandler and
 * GdrSessionFactory and parses its own command line. It then runs the first task, stores the GDR
 * session under nginst/GDR_SESSION, and runs silent_operation. The tests match the printed results
 * and check the home and inventory.xml. One test builds a host program from the README's example.
 * The last test runs initializeUninstaller in the test JVM itself, which is why inputs are reset
 * after each test.
 */
package oracle.sysman.nextgen.wizard.silent.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.wizard.TaskRunner;
import com.oracle.cie.wizard.tasks.DefaultTaskContext;
import com.oracle.cie.wizard.tasks.TaskExecutionException;

import oracle.sysman.nextgen.NextGenTestFixture;
import oracle.sysman.nextgen.factory.GdrSessionFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The silent tasks of the wizard, run by the wizard framework the way a silent workflow runs them. */
class SilentTasksTest
{
  private static final String NS = "nginst";

  @TempDir
  Path m_oDir;

  private Path m_oStage;
  private Path m_oHome;

  /**
   * args: tasks separated by "+": "install" (validate_silent_install, then silent_operation with
   * its session) or "deinstall" (initializeUninstaller, then silent_operation), then the command
   * line; prints each task's result from the context, or the refusal.
   */
  public static class Main
  {
    public static void main(String[] args) throws Exception
    {
      // Joins with newlines and splits on "\n+\n", so only a whole "+" argument separates runs.
      // For example, {install,-silent,H,S,+,install,-silent,H,S} becomes two runs of four lines
      // each.
      for (String run : String.join("\n", args).split("\n\\+\n"))
      {
        String[] a = run.split("\n");
        // Both resets run for every segment, so a later run never sees the inputs or session left
        // by an earlier one in the same process.
        InputHandler.reset();
        GdrSessionFactory.reset();
        // a[0] is the mode word and is not passed to the input parser.
        InputHandler.getInputs().parseCommandLineArgs(Arrays.copyOfRange(a, 1, a.length));
        TaskRunner r = new TaskRunner(NS);
        DefaultTaskContext ctx = new DefaultTaskContext();
        try
        {
          // Any mode other than "install" takes the deinstall path.
          String first = a[0].equals("install") ? "validate_silent_install" : "initializeUninstaller";
          r.run(first, ctx);
          System.out.println(first + ".result=" + ctx.retrieveObject(first + ".result"));
          // silent_operation takes its session from the context under this namespace and key, so
          // it has to be stored before that task runs.
          ctx.storeObject(NS, "GDR_SESSION", a[0].equals("install") ? GdrSessionFactory.getGdrInstallSession()
                                                                    : GdrSessionFactory.getGdrDeInstallSession());
          r.run("silent_operation", ctx);
          System.out.println("silent_operation.result=" + ctx.retrieveObject("silent_operation.result"));
        }
        catch (TaskExecutionException e)
        {
          // A refusal is printed and the loop goes on with the next run.
          System.out.println("REFUSED: " + e.getMessage());
        }
      }
    }
  }

  @BeforeEach
  void setUp() throws Exception
  {
    m_oStage = NextGenTestFixture.writeStage(m_oDir.resolve("stage"), false);
    m_oHome = m_oDir.resolve("home");
  }

  /**
   * deinstallNeedsTheDistributionOrTheFeatureSets parses inputs in the test JVM, and this reset
   * keeps them from reaching the next test.
   */
  @AfterEach
  void forgetInputs()
  {
    InputHandler.reset();
  }

  private NextGenTestFixture.Run run(String... args) throws Exception
  {
    return NextGenTestFixture.runMain(Main.class, m_oDir.resolve("scratch"),
        List.of("oracle.installer.invPtrLoc=" + NextGenTestFixture.writePointer(m_oDir),
                "oracle.installer.startup_location=" + m_oStage), args);
  }

  private String[] install()
  {
    return new String[] { "install", "-silent", "ORACLE_HOME=" + m_oHome, "FROM_LOCATION=" + m_oStage };
  }

  private String inventory() throws Exception
  {
    return Files.readString(m_oDir.resolve("inv/ContentsXML/inventory.xml"));
  }

  @Test
  void silentInstallThenDeinstallThroughTheTasks() throws Exception
  {
    NextGenTestFixture.Run run = run(install());

    assertTrue(run.output.contains("validate_silent_install.result=true"), run.output);
    assertTrue(run.output.contains("silent_operation.result=true"), run.output);
    assertEquals("echo hi\n", Files.readString(m_oHome.resolve("bin/tool.sh")));
    assertTrue(inventory().contains("LOC=\"" + m_oHome + "\""), inventory());

    // The deinstall names both the distribution and its version; the last test shows that the name
    // alone is refused.
    run = run("deinstall", "-deinstall", "-silent", "ORACLE_HOME=" + m_oHome,
              "oracle.installer.distributionName=dist", "oracle.installer.distributionVersion=1.0");

    assertTrue(run.output.contains("initializeUninstaller.result=true"), run.output);
    assertTrue(run.output.contains("silent_operation.result=true"), run.output);
    assertFalse(Files.exists(m_oHome.resolve("bin/tool.sh")));
    assertFalse(inventory().contains("LOC=\"" + m_oHome + "\""), inventory());
  }

  @Test
  void theReadmesWizardHostRunsThePagesThenTheSilentInstall() throws Exception
  {
    // the README's example of the host's part, run as a program
    List<String> readme = Files.readAllLines(Path.of("README.md"));
    StringBuilder src = new StringBuilder();
    StringBuilder body = new StringBuilder("public class Host { public static void main(String[] args) throws Exception {\n");
    int i = 0;
    // README.md must contain this marker line, and the example is expected to start two lines
    // below it.
    while (!readme.get(i).endsWith("the host's part is, for example:"))
      i++;
    // Takes lines that are indented by four spaces or blank, and stops at the first line that is
    // neither. Import lines go to the top of the source, and all other lines go into main's body.
    for (i += 2; readme.get(i).startsWith("    ") || readme.get(i).isEmpty(); i++)
      (readme.get(i).startsWith("    import ") ? src : body).append(readme.get(i)).append('\n');
    src.append(body);
    // The appended line uses the variables pages and ctx, so the README example must declare both.
    src.append("System.out.println(\"pages=\" + pages.retrieveObject(\"prereq_checks.result\") + \" install=\""
        + " + ctx.retrieveObject(\"silent_operation.result\")); System.exit(0); } }");
    Path host = Files.writeString(Files.createDirectories(m_oDir.resolve("host")).resolve("Host.java"), src);

    // The host is given to runMain as a source file path rather than a class, with the same
    // inventory pointer, startup location and silent install arguments.
    NextGenTestFixture.Run run = NextGenTestFixture.runMain(host.toString(), m_oDir.resolve("scratch"),
        List.of("oracle.installer.invPtrLoc=" + NextGenTestFixture.writePointer(m_oDir),
                "oracle.installer.startup_location=" + m_oStage), "-silent", "ORACLE_HOME=" + m_oHome, "FROM_LOCATION=" + m_oStage);

    assertTrue(run.output.contains("pages=true install=true"), run.output);
    assertEquals("echo hi\n", Files.readString(m_oHome.resolve("bin/tool.sh")));
  }

  @Test
  void validationRefusesAHomeThatHasEverythingAlready() throws Exception
  {
    // copyOf to 9 pads the four install arguments with nulls. Index 4 becomes "+" and the second
    // install fills indices 5 to 8.
    String[] twice = Arrays.copyOf(install(), 9);
    twice[4] = "+";
    System.arraycopy(install(), 0, twice, 5, 4);

    NextGenTestFixture.Run run = run(twice);

    // The first install succeeds. The second is refused by validate_silent_install because every
    // feature set is already in the home.
    assertTrue(run.output.contains("silent_operation.result=true"), run.output);
    assertTrue(run.output.contains("REFUSED: NGINST-64011: All the available feature sets are already installed in the home directory "
                                   + m_oHome), run.output);
  }

  @Test
  void deinstallNeedsTheDistributionOrTheFeatureSets() throws Exception
  {
    InputHandler.reset();
    // The distribution version is left out on purpose, so initializeUninstaller must reject the
    // request.
    InputHandler.getInputs().parseCommandLineArgs(new String[] { "-deinstall", "ORACLE_HOME=" + m_oHome,
                                                                  "oracle.installer.distributionName=dist" });

    // This call runs inside the test JVM rather than in a child process, and throws before any
    // context result is stored.
    TaskExecutionException e = assertThrows(TaskExecutionException.class,
        () -> new TaskRunner(NS).run("initializeUninstaller", new DefaultTaskContext()));
    assertEquals("Can not perform deinstallation, distribution name/version not specified.", e.getMessage());
  }
}
