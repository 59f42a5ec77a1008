/*
 * Runs InstallerUpdateUtility's main against a home holding bin/tool.sh, a compDef.xml for
 * oracle.core 1.0, and patch 1001 in the download location. The only property is an inventory
 * pointer written into the temp dir, so the inv directory exists only if the utility creates it.
 * update passes the bootstrap component list. The tests then check the exit status, the patched
 * file, its backup under .patch_storage, the registry entries, and whether the home is still
 * listed in the inventory or only in its backup.
 */
package oracle.sysman.nextgen.patching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import oracle.sysman.nextgen.NextGenTestFixture;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The installer self-update: main with the home, its bootstrap components and the patches. */
class InstallerUpdateUtilityTest
{
  @TempDir
  Path m_oDir;

  private Path m_oHome;
  private Path m_oPatches;
  private List<String> m_oProps;

  @BeforeEach
  void setUp() throws Exception
  {
    m_oHome = m_oDir.resolve("home");
    Files.createDirectories(m_oHome.resolve("bin"));
    Files.writeString(m_oHome.resolve("bin/tool.sh"), "echo old\n");
    Path def = Files.createDirectories(m_oHome.resolve("inventory/Components/oracle.core/1.0"));
    // This definition matches the "oracle.core:1.0" entry that the success test passes as a
    // bootstrap component.
    Files.writeString(def.resolve("compDef.xml"), "<component name=\"oracle.core\" version=\"1.0\"/>");
    m_oPatches = m_oDir.resolve("patches");
    NextGenTestFixture.writePatch(m_oPatches.resolve("p1"), "1001", "bin/tool.sh", "echo new\n");
    m_oProps = List.of("oracle.installer.invPtrLoc=" + NextGenTestFixture.writePointer(m_oDir));
  }

  private NextGenTestFixture.Run update(String sComponents) throws Exception
  {
    // The three arguments are passed in key=value form, and the invPtrLoc property is the only
    // system setting.
    return NextGenTestFixture.runMain(InstallerUpdateUtility.class, m_oDir.resolve("scratch"), m_oProps,
        "ORACLE_HOME=" + m_oHome, "oracle.installer.bootstrapComponents=" + sComponents,
        "oracle.installer.downloadLocation=" + m_oPatches);
  }

  /**
   * Walks the whole tree rather than one fixed file, so that a backup copy of inventory.xml at any
   * depth counts; it is true if any copy lists the home's LOC.
   */
  private static boolean anyInventoryNames(Path oDir, Path oHome) throws Exception
  {
    try (Stream<Path> s = Files.walk(oDir))
    {
      return s.filter(p -> p.getFileName().toString().equals("inventory.xml"))
              .anyMatch(p -> read(p).contains("LOC=\"" + oHome + "\""));
    }
  }

  /**
   * Turns the checked IOException into an unchecked one so that the stream lambda above can call
   * it.
   */
  private static String read(Path p)
  {
    try
    {
      return Files.readString(p);
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }

  @Test
  void patchesTheHomeWhileRegisteredThenDetachesIt() throws Exception
  {
    NextGenTestFixture.Run run = update("oracle.core:1.0");

    // Exit status 0 means success; the malformed case below expects 1.
    assertEquals(0, run.exit, run.output);
    assertTrue(run.output.contains("Binary patching returned: true"), run.output);
    assertEquals("echo new\n", Files.readString(m_oHome.resolve("bin/tool.sh")));
    assertTrue(Files.isRegularFile(m_oHome.resolve(".patch_storage/1001/bin/tool.sh")));
    String registry = Files.readString(m_oHome.resolve("inventory/registry.xml"));
    // The registry has to record both a "bootstrap" entry and the oracle.core component.
    assertTrue(registry.contains("name=\"bootstrap\"") && registry.contains("name=\"oracle.core\""), registry);
    // registered during the patching (the saved backup), detached at the end
    assertTrue(anyInventoryNames(m_oDir.resolve("inv/backup"), m_oHome));
    assertFalse(read(m_oDir.resolve("inv/ContentsXML/inventory.xml")).contains("LOC=\"" + m_oHome + "\""));
  }

  @Test
  void malformedBootstrapComponentChangesNothing() throws Exception
  {
    // "other" lacks the name:version form that "oracle.core:1.0" has.
    NextGenTestFixture.Run run = update("oracle.core:1.0,other");

    // the failure shows in the exit status; the home and the inventory stay untouched
    assertEquals(1, run.exit, run.output);
    assertTrue(run.output.contains("Binary patching returned: false"), run.output);
    assertEquals("echo old\n", Files.readString(m_oHome.resolve("bin/tool.sh")));
    assertFalse(Files.exists(m_oHome.resolve("inventory/registry.xml")));
    // The inventory directory is never created when the component list is rejected.
    assertFalse(Files.exists(m_oDir.resolve("inv")));
  }
}
