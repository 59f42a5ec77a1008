/*
 * Drives OiipuUnixOps.main with operations as they would appear on a command line, capturing
 * everything it prints. Expected values come from the file system and from the id command, so no
 * host details are hardcoded. The last test calls ssMkDir directly with the current user's primary
 * group.
 */
package oracle.sysman.oii.oiip.osd.unix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Unix operations tool, run with its operations as the command line gives them. */
class OiipuUnixOpsMainTest
{
  @TempDir
  Path m_oDir;

  /**
   * Runs once before any test. A failed assumption here skips every test in the class.
   */
  @BeforeAll
  static void unixOnly()
  {
    Assumptions.assumeTrue(Files.isExecutable(Path.of("/bin/sh")));
  }

  /**
   * Swaps System.out for an autoflushing buffer while main runs and restores the old stream in
   * finally, even if main throws, so later output goes to the real console. The buffer is decoded
   * with the default charset.
   */
  private static String run(String... args)
  {
    PrintStream old = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try
    {
      OiipuUnixOps.main(args);
    }
    finally
    {
      System.setOut(old);
    }
    return buf.toString();
  }

  @Test
  void chmodSetsTheDecimalGivenPermissions() throws Exception
  {
    Path f = Files.writeString(m_oDir.resolve("tool.sh"), "echo hi\n");

    // 488 decimal is 7*64 + 5*8 + 0. Read as permission bits, that gives rwx to the owner, r-x to
    // the group and nothing to others.
    run("-chmod", f.toString(), "488");   // 0750

    assertEquals("rwxr-x---", PosixFilePermissions.toString(Files.getPosixFilePermissions(f)));
  }

  @Test
  void dfListsTheRootVolumeAndUserIdIsTheProcessOwner() throws Exception
  {
    String sDf = run("-df");
    // Either a bare newline or the platform line separator may follow the root volume line.
    assertTrue(sDf.contains("Volume : /\n") || sDf.contains("Volume : /" + System.lineSeparator()), sDf);
    // The absence of the usage text shows that -df was recognised as an operation.
    assertFalse(sDf.contains("Usage :: "), sDf);

    String sId = run("-getUserID");
    // id -u prints the numeric uid of the process owner. trim drops the trailing newline.
    String sExpected = new String(new ProcessBuilder("id", "-u").start().getInputStream().readAllBytes()).trim();
    // The line separator after the uid makes the match exact, so a uid of 10 cannot match an
    // output of 100.
    assertTrue(sId.startsWith("UserID :: " + sExpected + System.lineSeparator()), sId);
  }

  @Test
  void unknownOperationPrintsTheUsage()
  {
    String sOut = run("-bogus");

    assertTrue(sOut.startsWith("Usage :: java "), sOut);
    assertTrue(sOut.contains("-chmod <filename> <permissions>"), sOut);
  }

  @Test
  void ssMkDirWithAGroupOnlyMakesTheDirectory() throws Exception
  {
    // id -gn names the primary group of the current user, so the group exists and the user belongs
    // to it.
    String sGroup = new String(new ProcessBuilder("id", "-gn").start().getInputStream().readAllBytes()).trim();
    Path d = m_oDir.resolve("made");

    // Only the return code 0 and the directory's existence are checked, not the group ownership of
    // the directory.
    assertEquals(0, OiipuUnixOps.ssMkDir(d.toString(), false, null, true, sGroup));
    assertTrue(Files.isDirectory(d));
  }
}
