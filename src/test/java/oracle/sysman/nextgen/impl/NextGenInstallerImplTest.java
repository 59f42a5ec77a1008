/*
 * Drives the next-gen installer API through its sequence initialize, createSession, prepare,
 * execute, dispose. Each test writes a stage and an inventory pointer, then runs Main in a child
 * JVM through NextGenTestFixture.runMain, so every run starts from a fresh process. A child can
 * run several sessions in a row, split by "+" arguments, which is how install-then-deinstall and
 * install-then-add-language run against the same home. The checks read the home's files, the
 * central inventory under m_oDir/inv and the child's printed output.
 */
package oracle.sysman.nextgen.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.NextGenTestFixture;
import oracle.sysman.nextgen.apis.NextGenInstaller;
import oracle.sysman.nextgen.factory.NextGenInstallerFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The next-gen installer API: initialize, createSession, prepare, execute, dispose. */
class NextGenInstallerImplTest
{
  @TempDir
  Path m_oDir;

  private Path m_oStage;
  private Path m_oHome;
  private List<String> m_oProps;

  /**
   * Runs sessions of the API in this (child) process; the arguments of each session are separated
   * by "+". "order" first calls execute and createSession out of turn and prints what they say.
   */
  public static class Main
  {
    public static void main(String[] args) throws Exception
    {
      // Joining on newlines and splitting on a line that is only "+" turns {"A","+","B"} into
      // "A\n+\nB" and so into the sessions "A" and "B".
      String all = String.join("\n", args);
      for (String session : all.split("\n\\+\n"))
      {
        String[] a = session.split("\n");
        // "order" is only looked for as the first argument of a session and is removed before
        // initialize sees the arguments.
        boolean order = a[0].equals("order");
        if (order)
          a = Arrays.copyOfRange(a, 1, a.length);
        // Each session gets its installer from the factory and goes through all five calls before
        // the next session starts.
        NextGenInstaller ng = NextGenInstallerFactory.getInstaller();
        ng.initialize(a);
        // Between the normal steps, calls that come out of turn are tried: execute before
        // createSession, a second createSession, and createSession after prepare. Each prints the
        // line callsOutOfTurnAreRefusedAndLeaveTheStateAsItWas looks for.
        if (order)
          refused(ng::execute);
        ng.createSession(null);
        if (order)
          refused(() -> ng.createSession(null));
        ng.prepare(null);
        if (order)
          refused(() -> ng.createSession(null));
        ng.execute();
        ng.dispose();
        System.out.println("SESSION DONE");
      }
    }

    /**
     * Like Runnable but allowed to throw, so ng::execute and the createSession lambdas fit.
     */
    interface Step
    {
      void run() throws Exception;
    }

    /**
     * Prints REFUSED with the message when the call throws NextGenInstallerException, and NOT
     * REFUSED when it goes through. Any other exception ends main, so the child exits with a
     * nonzero code.
     */
    private static void refused(Step s) throws Exception
    {
      try
      {
        s.run();
        System.out.println("NOT REFUSED");
      }
      catch (NextGenInstallerException e)
      {
        System.out.println("REFUSED: " + e.getMessage());
      }
    }
  }

  @BeforeEach
  void setUp() throws Exception
  {
    // The stage starts without French; the pointer lies in m_oDir, so the central inventory is
    // m_oDir/inv, which inventory() reads.
    m_oStage = NextGenTestFixture.writeStage(m_oDir.resolve("stage"), false);
    m_oHome = m_oDir.resolve("home");
    // These properties reach every child run, pointing it at this test's inventory and stage.
    m_oProps = List.of("oracle.installer.invPtrLoc=" + NextGenTestFixture.writePointer(m_oDir),
                       "oracle.installer.startup_location=" + m_oStage);
  }

  private NextGenTestFixture.Run run(String... args) throws Exception
  {
    // All runs of one test share one scratch directory under m_oDir.
    return NextGenTestFixture.runMain(Main.class, m_oDir.resolve("scratch"), m_oProps, args);
  }

  private String inventory() throws Exception
  {
    return Files.readString(m_oDir.resolve("inv/ContentsXML/inventory.xml"));
  }

  private String[] install()
  {
    // A new array on each call; home ngHome is installed from the stage.
    return new String[] { "ORACLE_HOME=" + m_oHome, "ORACLE_HOME_NAME=ngHome", "FROM_LOCATION=" + m_oStage };
  }

  @Test
  void installsTheDistributionIntoTheHome() throws Exception
  {
    NextGenTestFixture.Run run = run(install());

    assertTrue(run.output.contains("SESSION DONE"), run.output);
    assertEquals("echo hi\n", Files.readString(m_oHome.resolve("bin/tool.sh")));
    // The home entry is checked by its location followed by its name.
    assertTrue(inventory().contains("LOC=\"" + m_oHome + "\" NAME=\"ngHome\""), inventory());
    assertTrue(Files.readString(m_oHome.resolve("inventory/ContentsXML/comps.xml")).contains("NAME=\"oracle.core\""));
    assertTrue(Files.readString(m_oHome.resolve("inventory/registry.xml")).contains("name=\"fs1\""));
  }

  @Test
  void deinstallRemovesTheFilesAndTheHomeEntry() throws Exception
  {
    // Install and deinstall run as two sessions in one child; the deinstall names the distribution
    // and version writeStage wrote.
    NextGenTestFixture.Run run = run(concat(install(), "+", "-deinstall", "ORACLE_HOME=" + m_oHome,
        "DISTRIBUTION_NAME=dist", "DISTRIBUTION_VERSION=1.0", "INSTALL_TYPE=Distribution"));

    // With limit -1 split keeps trailing empty strings, so the piece count minus one is the number
    // of matches: "a SESSION DONE b SESSION DONE\n" gives 3 pieces and thus 2.
    assertEquals(2, run.output.split("SESSION DONE", -1).length - 1, run.output);
    assertFalse(Files.exists(m_oHome.resolve("bin/tool.sh")));
    assertFalse(Files.exists(m_oHome.resolve("inventory")));
    assertFalse(inventory().contains("LOC=\"" + m_oHome + "\""), inventory());
  }

  @Test
  void cloneRegistersTheCopiedHomeUnderItsNewName() throws Exception
  {
    Path copy = m_oDir.resolve("copy");
    NextGenTestFixture.Run run = run(install());
    assertTrue(run.output.contains("SESSION DONE"), run.output);
    // The installed home, its inventory folder included, is copied file by file; -clone then
    // registers the copy under a new name.
    copyTree(m_oHome, copy);

    run = run("-clone", "ORACLE_HOME=" + copy, "ORACLE_HOME_NAME=cloned");

    assertTrue(run.output.contains("SESSION DONE"), run.output);
    assertTrue(inventory().contains("LOC=\"" + copy + "\" NAME=\"cloned\""), inventory());
    assertTrue(Files.readString(copy.resolve("inventory/ContentsXML/comps.xml")).contains("NAME=\"oracle.core\""));
  }

  @Test
  void addLanguageCopiesTheFrenchFilesAndRecordsTheLanguage() throws Exception
  {
    // Rewriting the stage with French before the child starts adds the French file map and
    // filegroup2.jar.
    NextGenTestFixture.writeStage(m_oStage, true);

    // The plain install runs first, then -addLangs on the same home selects fr.
    NextGenTestFixture.Run run = run(concat(install(), "+", "-addLangs", "ORACLE_HOME=" + m_oHome,
        "ORACLE_HOME_NAME=ngHome", "FROM_LOCATION=" + m_oStage, "SELECTED_LANGUAGES={\"fr\"}"));

    assertEquals(2, run.output.split("SESSION DONE", -1).length - 1, run.output);
    assertEquals("bonjour\n", Files.readString(m_oHome.resolve("msg/fr.msg")));
    String comps = Files.readString(m_oHome.resolve("inventory/ContentsXML/comps.xml"));
    // The component record in comps.xml carries the added language.
    assertTrue(comps.contains("LANGS=\"fr\" NAME=\"oracle.core\""), comps);
  }

  @Test
  void callsOutOfTurnAreRefusedAndLeaveTheStateAsItWas() throws Exception
  {
    // In this JVM a dispose, then a prepare on the installer the factory returns next, which is
    // refused with a message naming STATE_CLEAN/STATE_DONE.
    NextGenInstaller ng = NextGenInstallerFactory.getInstaller();
    ng.dispose();
    NextGenInstallerException e = assertThrows(NextGenInstallerException.class,
        () -> NextGenInstallerFactory.getInstaller().prepare(null));
    assertTrue(e.getMessage().contains("STATE_CLEAN/STATE_DONE"), e.getMessage());

    // An "order" session runs the three out-of-turn calls around the normal install.
    NextGenTestFixture.Run run = run(concat(new String[] { "order" }, install()));

    // Each refusal names the current state and the one the next call must lead to, one message per
    // out-of-turn call in Main.
    assertTrue(run.output.contains("REFUSED: The installer is in the state STATE_INIT_ENV; the next call must lead to STATE_INIT_SESSION."),
               run.output);
    assertTrue(run.output.contains("REFUSED: The installer is in the state STATE_INIT_SESSION; the next call must lead to STATE_READY."),
               run.output);
    assertTrue(run.output.contains("REFUSED: The installer is in the state STATE_READY"), run.output);
    assertFalse(run.output.contains("NOT REFUSED"), run.output);
    assertTrue(run.output.contains("SESSION DONE"), run.output);
    // The session still finishes and installs, so refused calls leave the state as it was.
    assertTrue(Files.exists(m_oHome.resolve("bin/tool.sh")));
  }

  private static String[] concat(String[] a, String... b)
  {
    // copyOf pads with nulls and arraycopy fills the tail: {"a"} plus {"b","c"} gives
    // {"a","b","c"}.
    String[] out = Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, out, a.length, b.length);
    return out;
  }

  private static void copyTree(Path from, Path to) throws Exception
  {
    // Files.walk lists a folder before its contents, so each folder exists before files are copied
    // into it; the stream is closed at the end.
    try (var s = Files.walk(from))
    {
      // The cast lets for-each loop over the stream through its iterator.
      for (Path p : (Iterable<Path>) s::iterator)
      {
        // The relative path goes through a string so that it can be resolved against the target
        // folder.
        Path t = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p))
          Files.createDirectories(t);
        else
          Files.copy(p, t);
      }
    }
  }
}
