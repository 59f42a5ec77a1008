/*
 * Tests the installer entry points end to end by launching small main programs through
 * NextGenTestFixture.runMain and then reading the files they leave behind. Main drives
 * NextGenOUIImpl from an OUIConfigImpl, and ApiMain drives OiicAPIInstaller through its session
 * registration sequence. Each test gets a fresh temporary directory holding the stage written in
 * setUp, an inventory pointer and a home. The outcome is judged from the printed RESULT line and
 * from the home's tool script, inventory.xml, comps.xml, registry.xml and patch records. Most
 * tests install first, so that patch, clone and rollback act on a registered home.
 */
package oracle.sysman.nextgen.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import com.oracle.cie.gdr.external.InstallerConfig;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;

import oracle.sysman.nextgen.NextGenTestFixture;
import oracle.sysman.nextgen.config.InstallType;
import oracle.sysman.nextgen.config.impl.OUIConfigImpl;
import oracle.sysman.nextgen.enums.InstallModeType;
import oracle.sysman.nextgen.factory.GdrSessionFactory;
import oracle.sysman.oii.oiic.OiicAPIInstaller;
import oracle.sysman.oii.oiic.OiicAPISessionDetails;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The legacy API installer, driven by its callers directly and by the configuration-driven installer (NextGenOUIImpl). */
class NextGenOUIImplTest
{
  /**
   * JUnit creates a new directory for every test, so stage, inventories, homes and scratch space
   * never carry over between tests.
   */
  @TempDir
  Path m_oDir;

  /**
   * Used both as FROM_LOCATION and as the oracle.installer.startup_location property of every run.
   */
  private Path m_oStage;

  /** args: install|clone|patch|applyPatch|rollbackPatch, the home, its name, the stage, the patch location. */
  public static class Main
  {
    /**
     * Every mode reads a[0] to a[3]. Only the patch branches read a[4], so install and clone can
     * be run with four arguments.
     */
    public static void main(String[] a) throws Exception
    {
      OUIConfigImpl c = new OUIConfigImpl();
      c.setOracleHome(a[1]);
      c.setOracleHomeName(a[2]);
      c.setFromLocation(a[3]);
      // Fixed at dist 1.0, the same pair ApiMain passes to createReference for its deinstall
      // session.
      c.setDistributionName("dist");
      c.setDistributionVersion("1.0");
      NextGenOUIImpl ui = new NextGenOUIImpl();
      boolean ok;
      if (a[0].equals("install"))
        ok = ui.doInstall(c);
      else if (a[0].equals("clone"))
        ok = ui.doClone(c);
      else if (a[0].endsWith("Patch"))
      {
        c.setInstallType(InstallType.Patch);
        c.setPatchLocation(a[4]);
        // Only "rollbackPatch" sets the deinstall flag, so the same doApplyPatch call rolls the
        // patch back instead of applying it.
        c.setDeInstall(a[0].equals("rollbackPatch"));
        ok = ui.doApplyPatch(c);
      }
      else
      {
        c.setPatchLocation(a[4]);
        ok = ui.doPatch(c);
      }
      // The tests see only the child's output, so this line carries the result, for example
      // "RESULT true".
      System.out.println("RESULT " + ok);
    }
  }

  /** args: install|deinstall, the home, its name, the stage; the legacy API installer run as its callers run it. */
  public static class ApiMain
  {
    /**
     * Inputs are parsed into InputHandler before anything else, and the same args array is later
     * passed to initialize. The calls then run in the order the legacy callers use: session
     * registration, initialize, environment, API session, prepare, operation, dispose.
     */
    public static void main(String[] a) throws Exception
    {
      // INSTALL_TYPE is always Complete here, whatever the mode.
      String[] args = { "ORACLE_HOME=" + a[1], "ORACLE_HOME_NAME=" + a[2], "FROM_LOCATION=" + a[3], "INSTALL_TYPE=Complete" };
      InputHandler.getInputs().parseCommandLineArgs(args);
      OiicAPIInstaller api = OiicAPIInstaller.getAPIInstallerInstance();
      boolean bInstall = a[0].equals("install");
      // An install registers the factory's install session. A deinstall builds a deinstall session
      // for the home a[1] with the reference dist 1.0.
      if (bInstall)
        api.registerGdrInstallerSession(GdrSessionFactory.getGdrInstallSession());
      else
        api.registerGdrDeInstallerSession(InstallerConfig.getDeInstallerSession(new File(a[1]),
                                                                                InstallerConfig.createReference("dist", "1.0")));
      api.initialize(args);
      api.initInstallEnvironment(new Properties(), false, bInstall ? InstallModeType.Install : InstallModeType.DeInstall);
      // List.of is immutable, so it is wrapped in an ArrayList to give the installer a modifiable
      // list holding one session detail with an empty map.
      api.registerInstallAPISession(new ArrayList<>(List.of(new OiicAPISessionDetails(null, null, new HashMap<>()))));
      api.initOUIAPISession();
      api.prepareForInstallOperations();
      api.doOperation();
      api.disposeInstance();
      // Printed only when every call returned without throwing; no boolean outcome is reported.
      System.out.println("RESULT done");
    }
  }

  @BeforeEach
  void setUp() throws Exception
  {
    m_oStage = NextGenTestFixture.writeStage(m_oDir.resolve("stage"), false);
  }

  /**
   * Writes an inventory pointer into oInvDir and runs Main with it. Passing different directories,
   * as the clone test does with a and b, gives separate inventories.
   */
  private NextGenTestFixture.Run run(Path oInvDir, String... args) throws Exception
  {
    return NextGenTestFixture.runMain(Main.class, oInvDir.resolve("scratch"),
        List.of("oracle.installer.invPtrLoc=" + NextGenTestFixture.writePointer(oInvDir),
                "oracle.installer.startup_location=" + m_oStage), args);
  }

  /**
   * Installs the stage into oInvDir/home under the name apiHome and fails the test unless Main
   * printed RESULT true.
   */
  private Path install(Path oInvDir) throws Exception
  {
    Path home = oInvDir.resolve("home");
    NextGenTestFixture.Run run = run(oInvDir, "install", home.toString(), "apiHome", m_oStage.toString());
    assertTrue(run.output.contains("RESULT true"), run.output);
    return home;
  }

  @Test
  void doInstallInstallsTheDistributionAndRegistersTheHome() throws Exception
  {
    Path home = install(m_oDir);

    // "echo hi\n" is the stage's content for the tool script; the patch tests overwrite it and the
    // rollback tests expect it back.
    assertEquals("echo hi\n", Files.readString(home.resolve("bin/tool.sh")));
    String inv = Files.readString(m_oDir.resolve("inv/ContentsXML/inventory.xml"));
    // LOC must be followed directly by NAME for the home's entry in inventory.xml.
    assertTrue(inv.contains("LOC=\"" + home + "\" NAME=\"apiHome\""), inv);
    assertTrue(Files.readString(home.resolve("inventory/ContentsXML/comps.xml")).contains("NAME=\"oracle.core\""));
  }

  @Test
  void apiInstallerInstallsThenDeinstallsTheHome() throws Exception
  {
    Path home = m_oDir.resolve("home");
    List<String> props = List.of("oracle.installer.invPtrLoc=" + NextGenTestFixture.writePointer(m_oDir),
                                 "oracle.installer.startup_location=" + m_oStage);
    String[] args = { "install", home.toString(), "apiHome", m_oStage.toString() };
    NextGenTestFixture.Run run = NextGenTestFixture.runMain(ApiMain.class, m_oDir.resolve("scratch"), props, args);
    assertTrue(run.output.contains("RESULT done"), run.output);
    assertEquals("echo hi\n", Files.readString(home.resolve("bin/tool.sh")));

    args[0] = "deinstall";
    run = NextGenTestFixture.runMain(ApiMain.class, m_oDir.resolve("scratch"), props, args);

    assertTrue(run.output.contains("RESULT done"), run.output);
    assertFalse(Files.exists(home.resolve("bin/tool.sh")));
    assertFalse(Files.readString(m_oDir.resolve("inv/ContentsXML/inventory.xml")).contains("apiHome"));
  }

  @Test
  void doCloneRegistersACopiedHomeInAnotherInventory() throws Exception
  {
    Path home = install(m_oDir.resolve("a"));
    Path other = m_oDir.resolve("b");
    Path copy = other.resolve("copy");
    // Files.walk yields a directory before its contents. The home itself relativizes to an empty
    // path and so creates the copy root first, and every parent exists before a file is copied
    // into it.
    try (var s = Files.walk(home))
    {
      for (Path p : (Iterable<Path>) s::iterator)
      {
        Path t = copy.resolve(home.relativize(p).toString());
        if (Files.isDirectory(p))
          Files.createDirectories(t);
        else
          Files.copy(p, t);
      }
    }

    // The copy is registered in inventory b, which has never seen the original home.
    NextGenTestFixture.Run run = run(other, "clone", copy.toString(), "copyHome", m_oStage.toString());

    assertTrue(run.output.contains("RESULT true"), run.output);
    String inv = Files.readString(other.resolve("inv/ContentsXML/inventory.xml"));
    assertTrue(inv.contains("LOC=\"" + copy + "\" NAME=\"copyHome\""), inv);
    // The copied home's oraInst.loc must now point at b's inventory rather than a's.
    assertTrue(Files.readString(copy.resolve("oraInst.loc")).contains(other.resolve("inv").toString()));
  }

  @Test
  void doPatchAppliesThePatchesToTheHome() throws Exception
  {
    Path home = install(m_oDir);
    Path patches = m_oDir.resolve("patches");
    // Patch 1001 replaces bin/tool.sh with "echo fixed\n".
    NextGenTestFixture.writePatch(patches.resolve("p1"), "1001", "bin/tool.sh", "echo fixed\n");

    // In "patch" mode, a[4] is the directory that holds p1.
    run(m_oDir, "patch", home.toString(), "apiHome", m_oStage.toString(), patches.toString());

    assertEquals("echo fixed\n", Files.readString(home.resolve("bin/tool.sh")));
    // The name is taken as the tests expect it for patch 1001; registry.xml must also mention the
    // id.
    assertTrue(Files.isRegularFile(home.resolve("inventory/patches/1001_91001.xml")));
    assertTrue(Files.readString(home.resolve("inventory/registry.xml")).contains("1001"));
  }

  @Test
  void doApplyPatchAppliesAPatchShipHomeAndItsDeinstallRollsItBack() throws Exception
  {
    Path home = install(m_oDir);
    Path patches = m_oDir.resolve("patches");
    NextGenTestFixture.writePatch(patches.resolve("p1"), "1001", "bin/tool.sh", "echo fixed\n");

    // The patches directory serves both as FROM_LOCATION (a[3]) and as the patch location (a[4]).
    NextGenTestFixture.Run apply = run(m_oDir, "applyPatch", home.toString(), "apiHome", patches.toString(), patches.toString());

    assertTrue(apply.output.contains("RESULT true"), apply.output);
    assertEquals("echo fixed\n", Files.readString(home.resolve("bin/tool.sh")));
    assertTrue(Files.isRegularFile(home.resolve("inventory/patches/1001_91001.xml")));
    assertTrue(Files.readString(home.resolve("inventory/registry.xml")).contains("<patch id=\"1001\""));

    NextGenTestFixture.Run rollback = run(m_oDir, "rollbackPatch", home.toString(), "apiHome", patches.toString(), patches.toString());

    assertTrue(rollback.output.contains("RESULT true"), rollback.output);
    // Rollback restores the installed content and removes both the patch record and the registry
    // entry.
    assertEquals("echo hi\n", Files.readString(home.resolve("bin/tool.sh")));
    assertFalse(Files.exists(home.resolve("inventory/patches/1001_91001.xml")));
    assertFalse(Files.readString(home.resolve("inventory/registry.xml")).contains("<patch id=\"1001\""));
  }

  @Test
  void doApplyPatchDeinstallOfAPatchTheHomeDoesNotHaveFails() throws Exception
  {
    Path home = install(m_oDir);
    Path patches = m_oDir.resolve("patches");
    NextGenTestFixture.writePatch(patches.resolve("p1"), "1001", "bin/tool.sh", "echo fixed\n");

    // Patch 1001 was never applied, so this rollback has nothing to undo.
    NextGenTestFixture.Run rollback = run(m_oDir, "rollbackPatch", home.toString(), "apiHome", patches.toString(), patches.toString());

    assertTrue(rollback.output.contains("RESULT false"), rollback.output);
    assertTrue(rollback.output.contains("Error in execution of applying updates"), rollback.output);
    assertEquals("echo hi\n", Files.readString(home.resolve("bin/tool.sh")));
    // The failed rollback leaves the home as installed and never creates .patch_storage.
    assertFalse(Files.exists(home.resolve(".patch_storage")));
  }
}
