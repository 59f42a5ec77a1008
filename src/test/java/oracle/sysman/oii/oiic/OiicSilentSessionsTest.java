/*
 * Runs the installer as a separate program in silent mode against a staged ship home. It then
 * checks the files in the Oracle home, the central inventory, the home's own inventory and the
 * logs. setUp writes a fresh stage and inventory pointer per test. The helpers add to the stage
 * before a run: a scripted core component, action libraries, or an install jar naming the Actions
 * class below. Later steps of a test start from what earlier runs left on disk: a clone starts
 * from a copy of an installed home, and a deinstall or language add starts from an installed home.
 */
package oracle.sysman.oii.oiic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import oracle.sysman.nextgen.NextGenTestFixture;
import oracle.sysman.oii.oiis.OiisCompActions;
import oracle.sysman.oii.oiis.OiisCompContext;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The installer started from its command line for silent sessions: install of a staged
 * distribution into a home, deinstall of the home, clone of a copied home.
 */
class OiicSilentSessionsTest
{
  @TempDir
  Path m_oDir;

  /**
   * The fixture writes this stage, and several tests add files to it or rewrite parts of it before
   * running the installer.
   */
  private Path m_oStage;
  private Path m_oPtr;
  /**
   * This is only a path: the tests leave creating the home directory to the install run.
   */
  private Path m_oHome;

  @BeforeEach
  void setUp() throws Exception
  {
    m_oStage = NextGenTestFixture.writeStage(m_oDir.resolve("stage"), false);
    // The pointer is written into the test directory itself, which is why the central inventory is
    // read from inv/ContentsXML under it.
    m_oPtr = NextGenTestFixture.writePointer(m_oDir);
    m_oHome = m_oDir.resolve("home");
  }

  /** Runs the installer (main, exit code) in a child virtual machine, its log in logs/. */
  private NextGenTestFixture.Run installer(String... args) throws Exception
  {
    // The three fixed options come first, then the caller's arguments from index 3. For install()
    // that makes six entries: -silent, -invPtrLoc, the pointer path, ORACLE_HOME, ORACLE_HOME_NAME
    // and FROM_LOCATION.
    String[] all = new String[args.length + 3];
    all[0] = "-silent";
    all[1] = "-invPtrLoc";
    all[2] = m_oPtr.toString();
    System.arraycopy(args, 0, all, 3, args.length);
    // The stage location and log directory go in as name=value settings beside the arguments, so
    // every run in a test writes its logs to the same logs directory.
    return NextGenTestFixture.runMain(OiicInstaller.class, m_oDir.resolve("scratch"),
        List.of("oracle.installer.startup_location=" + m_oStage, "oracle.installer.logPath=" + m_oDir.resolve("logs")),
        all);
  }

  private NextGenTestFixture.Run install() throws Exception
  {
    // The home name h1 and a FROM_LOCATION equal to the stage the installer starts from are what
    // the later clone, addLangs and deinstall steps rely on.
    return installer("ORACLE_HOME=" + m_oHome, "ORACLE_HOME_NAME=h1", "FROM_LOCATION=" + m_oStage);
  }

  private String inventory() throws IOException
  {
    return Files.readString(m_oDir.resolve("inv/ContentsXML/inventory.xml"));
  }

  private String installLog() throws IOException
  {
    try (Stream<Path> s = Files.list(m_oDir.resolve("logs")))
    {
      // Takes the first file whose name begins with installActions, and orElseThrow fails the test
      // if there is none. The tests that read it run the installer once, so there is one such
      // file.
      Path log = s.filter(p -> p.getFileName().toString().startsWith("installActions")).findFirst().orElseThrow();
      return Files.readString(log);
    }
  }

  /** A copy of the home, as a clone starts from. */
  private Path copyOfHome() throws IOException
  {
    Path copy = m_oDir.resolve("copy");
    // Files.walk gives a directory before its entries, with the home itself first. Each directory
    // is therefore copied as an empty directory before the files inside it are copied.
    try (Stream<Path> s = Files.walk(m_oHome))
    {
      // The cast turns the stream's iterator into an Iterable so the for-each can read it, while
      // the try block still closes the stream.
      for (Path p : (Iterable<Path>)s::iterator)
        Files.copy(p, copy.resolve(m_oHome.relativize(p).toString()));
    }
    return copy;
  }

  @Test
  void silentInstallCopiesTheFilesAndWritesBothInventories() throws Exception
  {
    NextGenTestFixture.Run run = install();

    assertEquals(0, run.exit, run.output);
    assertTrue(run.output.contains("The session completed successfully."), run.output);
    assertEquals("echo hi\n", Files.readString(m_oHome.resolve("bin/tool.sh")));
    // The check is on the raw XML text, so it expects LOC directly before NAME with a single space
    // between them.
    assertTrue(inventory().contains("LOC=\"" + m_oHome + "\" NAME=\"h1\""), inventory());
    assertTrue(Files.readString(m_oHome.resolve("inventory/ContentsXML/comps.xml")).contains("NAME=\"oracle.core\""));
    assertTrue(installLog().contains("Installing Installation phase 1 oracle.core"), installLog());
  }

  @Test
  void silentInstallWritesTheSessionResultToItsInstallLog() throws Exception
  {
    assertEquals(0, install().exit);
    assertTrue(installLog().contains("The session completed successfully."), installLog());
  }

  @Test
  void aShipHomeLicenceStopsTheInstallUntilItIsAccepted() throws Exception
  {
    // LICENSE_LOCATION under [Oracle] names license.txt in the stage. Without an acceptance, the
    // run is refused before any file is copied.
    Files.writeString(m_oStage.resolve("oraparam.ini"), "[Oracle]\nLICENSE_LOCATION=license.txt\n");
    Files.writeString(m_oStage.resolve("license.txt"), "terms\n");
    NextGenTestFixture.Run run = install();
    assertEquals(255, run.exit, run.output);
    assertTrue(run.output.contains("was not accepted"), run.output);
    assertFalse(Files.exists(m_oHome.resolve("bin/tool.sh")));

    // This run uses the same home as the refused one, which copied nothing, so it starts with no
    // installed files there.
    run = installer("ORACLE_HOME=" + m_oHome, "ORACLE_HOME_NAME=h1", "FROM_LOCATION=" + m_oStage, "ACCEPT_LICENSE_AGREEMENT=true");
    assertEquals(0, run.exit, run.output);
    assertTrue(run.output.contains("was accepted"), run.output);
    assertEquals("echo hi\n", Files.readString(m_oHome.resolve("bin/tool.sh")));
  }

  @Test
  void aShipHomeToRegisterBeforeUseIsNotInstalledWithoutItsRegistrationKey() throws Exception
  {
    Files.writeString(m_oStage.resolve("oraparam.ini"), "[Oracle]\nREGISTER_BEFORE_USE=true\n");
    // A registration keyword alone does not satisfy REGISTER_BEFORE_USE: the run still exits 255
    // and copies nothing.
    NextGenTestFixture.Run run = installer("ORACLE_HOME=" + m_oHome, "ORACLE_HOME_NAME=h1", "FROM_LOCATION=" + m_oStage,
        "REGISTRATION_KEYWORD=regKey");
    assertEquals(255, run.exit, run.output);
    assertFalse(run.output.contains("The session completed successfully."), run.output);
    assertFalse(Files.exists(m_oHome.resolve("bin/tool.sh")));
  }

  @Test
  void installAppliesTheUpdatesOfItsDownloadLocationToTheNewHome() throws Exception
  {
    Path patches = m_oDir.resolve("patches");
    // Patch 1001 replaces bin/tool.sh with new content, so the new home's copy of that file shows
    // whether the update was applied after the base files.
    NextGenTestFixture.writePatch(patches.resolve("p1"), "1001", "bin/tool.sh", "echo new\n");

    NextGenTestFixture.Run run = installer("ORACLE_HOME=" + m_oHome, "ORACLE_HOME_NAME=h1", "FROM_LOCATION=" + m_oStage,
        "oracle.installer.downloadLocation=" + patches, "oracle.installer.installUpdates=true");

    assertEquals(0, run.exit, run.output);
    assertEquals("echo new\n", Files.readString(m_oHome.resolve("bin/tool.sh")));
    // The applied patch leaves its record under the home's inventory/patches.
    assertTrue(Files.isRegularFile(m_oHome.resolve("inventory/patches/1001_91001.xml")));
  }

  @Test
  void installRunsThePrerequisiteChecksOfItsEntryPoint() throws Exception
  {
    Path cfg = NextGenTestFixture.writePrereqConfig(m_oDir.resolve("prereq"));

    // Calls runMain directly because this run needs the prerequisite settings (config, entry
    // point, prereq log location) that installer() does not pass. It sets no logPath.
    NextGenTestFixture.Run run = NextGenTestFixture.runMain(OiicInstaller.class, m_oDir.resolve("scratch"),
        List.of("oracle.installer.startup_location=" + m_oStage, "oracle.installer.prereqConfigLoc=" + cfg,
                "oracle.installer.entryPoint=oracle.server", "oracle.installer.prereqLogLoc=" + m_oDir.resolve("prereqLogs")),
        "-silent", "-invPtrLoc", m_oPtr.toString(), "ORACLE_HOME=" + m_oHome, "ORACLE_HOME_NAME=h1", "FROM_LOCATION=" + m_oStage);

    assertEquals(0, run.exit, run.output);
    String results = Files.readString(m_oDir.resolve("prereqLogs/prereqResults/prereqs_results.xml"));
    // The results file must name the OSThis check from the fixture's config and contain a PASSED
    // status, and the install still goes ahead, as the copied tool.sh shows.
    assertTrue(results.contains("NAME=\"OSThis\"") && results.contains("STATUS=\"PASSED\""), results);
    assertEquals("echo hi\n", Files.readString(m_oHome.resolve("bin/tool.sh")));
  }

  /** The phase 2 log of the core component in the home's inventory. */
  private static final String IP2_LOG = "inventory/Components/oracle.nginst.core/13.9.1.0.3/installIP2Log.xml";

  /** Stages the installer's own core component (its scripts are on the class path) as fs1's component. */
  private void writeCoreComponent() throws IOException
  {
    // DataFiles sits under Components/<name>/<version>. compDef.xml goes one level up in the
    // version directory, and filegroup1.jar goes inside DataFiles.
    Path comp = Files.createDirectories(m_oStage.resolve("Components/oracle.nginst.core/13.9.1.0.3/DataFiles"));
    // Files.writeString replaces any existing fs1_1.0.xml, so after this call fs1 lists only
    // oracle.nginst.core. The featuresets directory must already exist in the stage.
    Files.writeString(m_oStage.resolve("featuresets/fs1_1.0.xml"),
        "<featureSet name=\"fs1\" version=\"1.0\"><component name=\"oracle.nginst.core\" version=\"13.9.1.0.3\"/></featureSet>");
    // The file map places the jar's oui/readme.txt at oui/readme.txt in the home, the file the
    // install test reads back.
    Files.writeString(comp.getParent().resolve("compDef.xml"),
        "<component name=\"oracle.nginst.core\" version=\"13.9.1.0.3\"><fileMap source=\"filegroup1.jar\">"
        + "<dir dest=\"oui\"><file dest=\"readme.txt\"/></dir></fileMap></component>");
    // The entry path must equal the fileMap's dir and file, oui/readme.txt, for the install to
    // find it in the jar.
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(comp.resolve("filegroup1.jar"))))
    {
      out.putNextEntry(new JarEntry("oui/readme.txt"));
      out.write("core\n".getBytes(StandardCharsets.UTF_8));
      out.closeEntry();
    }
  }

  @Test
  void installRunsTheScriptsOfAComponentLoadedByName() throws Exception
  {
    writeCoreComponent();
    // the action libraries its phase 2 actions use, staged in the ship home
    NextGenTestFixture.writeActionLibraries(m_oStage, "fileActions", "propertiesActions");

    NextGenTestFixture.Run run = install();

    assertEquals(0, run.exit, run.output);
    assertFalse(run.output.contains("The installation was not successful"), run.output);
    assertEquals("core\n", Files.readString(m_oHome.resolve("oui/readme.txt")));
    // Components.oracle.nginst.core.v13_9_1_0_3.CompActions ran its phase 2 actions: the file is
    // recorded for deinstall in the component's phase 2 log, the variable stored in the home
    String log = Files.readString(m_oHome.resolve(IP2_LOG));
    // The log text is matched exactly, including the line break after LOG_OBJ_LIST and the
    // attribute order of INPUT. Any change to how the log is written breaks this check even if the
    // action ran.
    assertTrue(log.contains("NAME=\"registerFileForDeinstall\"") && log.contains("<LOG_OBJ_LIST>\n<INPUT IMPLICIT=\"F\" NAME=\"file\""
        + " SECURE=\"F\" TYPE=\"java.lang.String\">" + m_oHome.resolve("oui/.globalEnv.properties") + "</INPUT>"), log);
    // JVM_64= in the properties file shows that the properties action ran too, not only that the
    // file was registered.
    assertTrue(Files.readString(m_oHome.resolve("oui/.globalEnv.properties")).contains("JVM_64="));
    // the libraries are kept in the home's inventory for the deinstall
    assertTrue(Files.readString(m_oHome.resolve("inventory/ContentsXML/libs.xml")).contains("NAME=\"propertiesActions\""));
  }

  @Test
  void deinstallUndoesTheRecordedActionsOfAScriptedComponent() throws Exception
  {
    writeCoreComponent();
    NextGenTestFixture.writeActionLibraries(m_oStage, "fileActions", "propertiesActions");
    // The install must succeed and leave .globalEnv.properties, so the file's absence afterwards
    // is the deinstall's doing.
    assertEquals(0, install().exit);
    assertTrue(Files.exists(m_oHome.resolve("oui/.globalEnv.properties")));

    // the deinstall has no stage: it loads the libraries from the home's inventory
    NextGenTestFixture.Run run = installer("-deinstall", "ORACLE_HOME=" + m_oHome, "DISTRIBUTION_NAME=dist",
        "DISTRIBUTION_VERSION=1.0", "INSTALL_TYPE=Complete");

    assertEquals(0, run.exit, run.output);
    assertFalse(Files.exists(m_oHome.resolve("oui/.globalEnv.properties")), run.output);
    // The whole home directory is gone, not just the recorded files.
    assertFalse(Files.exists(m_oHome), run.output);
    assertFalse(inventory().contains("LOC=\"" + m_oHome + "\""), inventory());
  }

  @Test
  void anActionWhoseLibraryTheShipHomeLacksIsReportedAndNotRecorded() throws Exception
  {
    writeCoreComponent();

    NextGenTestFixture.Run run = install();

    // the failed action is a warning; the session goes on (the silent answer leaves the component)
    assertEquals(0, run.exit, run.output);
    // Matched as one exact string, so the library must appear as fileActions 12.1.3.0.0 in both
    // places.
    assertTrue(run.output.contains("The installation was not successful: Cannot load action registerFileForDeinstall"
        + " of fileActions 12.1.3.0.0: Library fileActions 12.1.3.0.0 is not in the stage"), run.output);
    // Passes when either the phase 2 log was never written or it does not name the failed action.
    assertFalse(Files.exists(m_oHome.resolve(IP2_LOG)) && Files.readString(m_oHome.resolve(IP2_LOG)).contains("registerFileForDeinstall"));
  }

  /** Phase 2 actions of a component: notes the session's mode and the component in ORACLE_HOME/actions.log. */
  public static class Actions extends OiisCompActions
  {
    /**
     * Each call appends one line to the log: install or clone by the session's mode, then the
     * component's install id. The log therefore holds one line per run that executed these
     * actions.
     */
    public void stateChangePhase2Actions()
    {
      OiicPullSession session = m_myCompInstall.getSession();
      try
      {
        // ORACLE_HOME comes from the session's context, so a clone writes into the copy and never
        // into the original home. CREATE with APPEND adds to a log the copy already carries from
        // the install.
        Files.writeString(Path.of((String)session.getContext().getVarValue("ORACLE_HOME"), "actions.log"),
            (session.isCloneMode() ? "clone " : "install ") + m_myCompInstall.getCompInstallID() + "\n",
            java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
      }
      catch (IOException e)
      {
        // The method declares no checked exception, so a write failure is wrapped and rethrown
        // unchecked.
        throw new IllegalStateException(e);
      }
    }
  }

  /** The ship home's install jar, as the stager writes it: oracle.core's scripts info, naming Actions. */
  private void writeInstallJar() throws IOException
  {
    // install.jar sits at the stage root. Its entry path gives the component name with dots as
    // directories and the version as v with underscores, matching oracle.core 1.0.0.0.0.
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(m_oStage.resolve("install.jar"))))
    {
      out.putNextEntry(new JarEntry("Components/oracle/core/v1_0_0_0_0/properties.ci"));
      // Both classes are given by fully qualified name, so the installer can load Actions from the
      // test class path.
      out.write(("ContextClass=" + OiisCompContext.class.getName() + "\nActionsClass=" + Actions.class.getName() + "\n")
          .getBytes(StandardCharsets.UTF_8));
      out.closeEntry();
    }
  }

  @Test
  void componentActionsTheShipHomesInstallJarNamesRunOnceAndTheCoreKeepsItsOwn() throws Exception
  {
    writeCoreComponent();
    NextGenTestFixture.writeActionLibraries(m_oStage, "fileActions", "propertiesActions");
    // Rewrites fs1 after writeCoreComponent so it holds both oracle.core, whose scripts come from
    // install.jar, and the core component, which has none there.
    Files.writeString(m_oStage.resolve("featuresets/fs1_1.0.xml"), "<featureSet name=\"fs1\" version=\"1.0\">"
        + "<component name=\"oracle.core\" version=\"1.0\"/><component name=\"oracle.nginst.core\" version=\"13.9.1.0.3\"/></featureSet>");
    writeInstallJar();

    NextGenTestFixture.Run run = install();

    assertEquals(0, run.exit, run.output);
    // Exactly one line shows that oracle.core's actions ran once during the install and only once.
    assertEquals("install oracle.core 1.0.0.0.0\n", Files.readString(m_oHome.resolve("actions.log")));
    // the core component, which has no scripts info in the jar, ran its own actions from the class path
    assertTrue(Files.readString(m_oHome.resolve(IP2_LOG)).contains("NAME=\"registerFileForDeinstall\""), run.output);
  }

  @Test
  void cloneRunsTheCloneActionsOfTheScriptsTheShipHomeCarried() throws Exception
  {
    writeInstallJar();
    assertEquals(0, install().exit);
    // The copy carries actions.log with the install line, which is why the clone's line is
    // appended after it.
    Path copy = copyOfHome();

    NextGenTestFixture.Run run = installer("-clone", "ORACLE_HOME=" + copy, "ORACLE_HOME_NAME=cloned");

    assertEquals(0, run.exit, run.output);
    assertEquals("install oracle.core 1.0.0.0.0\nclone oracle.core 1.0.0.0.0\n", Files.readString(copy.resolve("actions.log")));
    // The original home's log is unchanged, so the clone ran its actions only in the copy.
    assertEquals("install oracle.core 1.0.0.0.0\n", Files.readString(m_oHome.resolve("actions.log")));
  }

  @Test
  void silentDeinstallRemovesTheFilesAndTheHomeEntry() throws Exception
  {
    assertEquals(0, install().exit);

    NextGenTestFixture.Run run = installer("-deinstall", "ORACLE_HOME=" + m_oHome, "DISTRIBUTION_NAME=dist",
        "DISTRIBUTION_VERSION=1.0", "INSTALL_TYPE=Distribution");

    assertEquals(0, run.exit, run.output);
    assertFalse(Files.exists(m_oHome.resolve("bin/tool.sh")));
    // The home's own inventory directory is removed along with the copied files.
    assertFalse(Files.exists(m_oHome.resolve("inventory")));
    assertFalse(inventory().contains("LOC=\"" + m_oHome + "\""), inventory());
  }

  @Test
  void deinstallOfOneDistributionTakesOnlyItsComponentOutOfTheHomeInventory() throws Exception
  {
    assertEquals(0, install().exit);
    // a second distribution (dist2: oracle.other, bin/other.sh) into the same home
    Path stage2 = m_oDir.resolve("stage2");
    // Built by hand like the fixture stage: a distribution whose default Complete install type
    // holds fs2, fs2 holding oracle.other, and oracle.other's file map and jar.
    Path comp = Files.createDirectories(stage2.resolve("Components/oracle.other/1.0/DataFiles"));
    Files.createDirectories(stage2.resolve("distributions"));
    Files.createDirectories(stage2.resolve("featuresets"));
    Files.writeString(stage2.resolve("distributions/dist2_1.0.xml"), "<distribution name=\"dist2\" version=\"1.0\">"
        + "<installType name=\"Complete\" default=\"true\"><featureSet name=\"fs2\" version=\"1.0\"/></installType></distribution>");
    Files.writeString(stage2.resolve("featuresets/fs2_1.0.xml"),
        "<featureSet name=\"fs2\" version=\"1.0\"><component name=\"oracle.other\" version=\"1.0\"/></featureSet>");
    Files.writeString(comp.getParent().resolve("compDef.xml"), "<component name=\"oracle.other\" version=\"1.0\">"
        + "<fileMap source=\"filegroup1.jar\"><dir dest=\"bin\"><file dest=\"other.sh\"/></dir></fileMap></component>");
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(comp.resolve("filegroup1.jar"))))
    {
      out.putNextEntry(new JarEntry("bin/other.sh"));
      out.write("other\n".getBytes(StandardCharsets.UTF_8));
      out.closeEntry();
    }
    // the ship home is the one the installer starts from
    assertEquals(0, NextGenTestFixture.runMain(OiicInstaller.class, m_oDir.resolve("scratch"),
        List.of("oracle.installer.startup_location=" + stage2, "oracle.installer.logPath=" + m_oDir.resolve("logs")),
        "-silent", "-invPtrLoc", m_oPtr.toString(), "ORACLE_HOME=" + m_oHome, "ORACLE_HOME_NAME=h1",
        "FROM_LOCATION=" + stage2).exit);

    // Deinstalls only the first distribution, named by its name, version and install type.
    NextGenTestFixture.Run run = installer("-deinstall", "ORACLE_HOME=" + m_oHome, "DISTRIBUTION_NAME=dist",
        "DISTRIBUTION_VERSION=1.0", "INSTALL_TYPE=Complete");

    assertEquals(0, run.exit, run.output);
    assertFalse(Files.exists(m_oHome.resolve("bin/tool.sh")));
    assertTrue(Files.exists(m_oHome.resolve("bin/other.sh")));
    String comps = Files.readString(m_oHome.resolve("inventory/ContentsXML/comps.xml"));
    // comps.xml stays because oracle.other is still installed, and only oracle.core's entry leaves
    // it.
    assertFalse(comps.contains("NAME=\"oracle.core\""), comps);
    assertTrue(comps.contains("NAME=\"oracle.other\""), comps);
  }

  @Test
  void deinstallWithoutItsInstallTypeFailsAndLeavesTheHome() throws Exception
  {
    assertEquals(0, install().exit);

    // No distribution or install type is given, so the run must refuse before touching the home.
    NextGenTestFixture.Run run = installer("-deinstall", "ORACLE_HOME=" + m_oHome);

    assertEquals(255, run.exit, run.output);
    assertTrue(run.output.contains("Required parameter was not set: INSTALL_TYPE"), run.output);
    assertTrue(Files.exists(m_oHome.resolve("bin/tool.sh")));
    assertTrue(inventory().contains("LOC=\"" + m_oHome + "\""), inventory());
  }

  @Test
  void addLangsCopiesTheFrenchFilesAndRecordsTheLanguage() throws Exception
  {
    // Rewrites the stage with the second argument true. The French file shows up only after
    // addLangs, so the base install leaves it out.
    NextGenTestFixture.writeStage(m_oStage, true);
    assertEquals(0, install().exit);
    assertFalse(Files.exists(m_oHome.resolve("msg/fr.msg")));

    // SELECTED_LANGUAGES uses the same braces-and-quotes list form as other list settings.
    // ORACLE_HOME_NAME must match the registered name h1, as the refusal test below shows.
    NextGenTestFixture.Run run = installer("-addLangs", "ORACLE_HOME=" + m_oHome, "ORACLE_HOME_NAME=h1",
        "FROM_LOCATION=" + m_oStage, "SELECTED_LANGUAGES={\"fr\"}");

    assertEquals(0, run.exit, run.output);
    assertEquals("bonjour\n", Files.readString(m_oHome.resolve("msg/fr.msg")));
    // The earlier files stay, because addLangs adds to the home rather than reinstalling it.
    assertEquals("echo hi\n", Files.readString(m_oHome.resolve("bin/tool.sh")));
    String comps = Files.readString(m_oHome.resolve("inventory/ContentsXML/comps.xml"));
    assertTrue(comps.contains("LANGS=\"fr\" NAME=\"oracle.core\""), comps);
    assertTrue(Files.readString(m_oHome.resolve("inventory/registry.xml")).contains("qualifier=\"ORACLE_HOME:fr:\""));
  }

  @Test
  void addLangsOfALanguageTheShipHomeLacksAddsAndRecordsNothing() throws Exception
  {
    NextGenTestFixture.writeStage(m_oStage, true);
    assertEquals(0, install().exit);

    NextGenTestFixture.Run run = installer("-addLangs", "ORACLE_HOME=" + m_oHome, "ORACLE_HOME_NAME=h1",
        "FROM_LOCATION=" + m_oStage, "SELECTED_LANGUAGES={\"de\"}");

    assertEquals(0, run.exit, run.output);
    // No msg directory appears at all, so a request for de copies none of the French files.
    assertFalse(Files.exists(m_oHome.resolve("msg")));
    String comps = Files.readString(m_oHome.resolve("inventory/ContentsXML/comps.xml"));
    // LANGS is still written, but empty.
    assertTrue(comps.contains("LANGS=\"\" NAME=\"oracle.core\""), comps);
  }

  @Test
  void addLangsToAHomeNameNotInTheInventoryAndACloneUnderANameInUseAreRefused() throws Exception
  {
    assertEquals(0, install().exit);

    NextGenTestFixture.Run run = installer("-addLangs", "ORACLE_HOME=" + m_oHome, "ORACLE_HOME_NAME=h2",
        "FROM_LOCATION=" + m_oStage, "SELECTED_LANGUAGES={\"fr\"}");
    assertEquals(255, run.exit, run.output);
    assertTrue(run.output.contains("The Oracle home h2 is not registered in the central inventory."), run.output);

    // The clone uses a fresh copy but takes the name of the installed home, which the inventory
    // already holds.
    run = installer("-clone", "ORACLE_HOME=" + copyOfHome(), "ORACLE_HOME_NAME=h1");
    assertEquals(255, run.exit, run.output);
    assertTrue(run.output.contains("The Home name h1 is already used by a Home in the inventory."), run.output);
  }

  @Test
  void cloneRegistersTheCopiedHomeUnderItsNewName() throws Exception
  {
    assertEquals(0, install().exit);
    Path copy = copyOfHome();

    NextGenTestFixture.Run run = installer("-clone", "ORACLE_HOME=" + copy, "ORACLE_HOME_NAME=cloned");

    assertEquals(0, run.exit, run.output);
    assertTrue(inventory().contains("LOC=\"" + copy + "\" NAME=\"cloned\""), inventory());
    // The original entry keeps its location and name, so cloning adds an entry rather than
    // replacing one.
    assertTrue(inventory().contains("LOC=\"" + m_oHome + "\" NAME=\"h1\""), inventory());
    assertTrue(Files.readString(copy.resolve("inventory/ContentsXML/comps.xml")).contains("NAME=\"oracle.core\""));
  }

  @Test
  void cloneOfAScriptedHomeRunsTheComponentsActionsForTheCopyAndItsDeinstallKeepsToTheCopy() throws Exception
  {
    writeCoreComponent();
    NextGenTestFixture.writeActionLibraries(m_oStage, "fileActions", "propertiesActions");
    assertEquals(0, install().exit);
    Path copy = copyOfHome();
    // Deleted from the copy so that its return below can only come from the actions the clone ran.
    Files.delete(copy.resolve("oui/.globalEnv.properties"));

    NextGenTestFixture.Run run = installer("-clone", "ORACLE_HOME=" + copy, "ORACLE_HOME_NAME=cloned");

    assertEquals(0, run.exit, run.output);
    assertFalse(run.output.contains("The installation was not successful"), run.output);
    assertTrue(inventory().contains("LOC=\"" + copy + "\" NAME=\"cloned\""), inventory());
    // the phase 2 actions ran again for the copy, with the libraries kept in the copy's inventory
    assertTrue(Files.readString(copy.resolve("oui/.globalEnv.properties")).contains("JVM_64="), run.output);
    // The clone never touched the original home's file.
    assertTrue(Files.exists(m_oHome.resolve("oui/.globalEnv.properties")));

    // the copy's logs name its files by %ORACLE_HOME%: its deinstall leaves the original home alone
    run = installer("-deinstall", "ORACLE_HOME=" + copy, "DISTRIBUTION_NAME=dist", "DISTRIBUTION_VERSION=1.0", "INSTALL_TYPE=Complete");
    assertEquals(0, run.exit, run.output);
    assertFalse(Files.exists(copy), run.output);
    assertTrue(Files.exists(m_oHome.resolve("oui/.globalEnv.properties")), run.output);
  }
}
