/*
 * Runs the file system diagnostic's main through NextGenTestFixture for a single pass and checks
 * the lines it prints for the root volume and for memory use. It also checks that
 * OiipgFileSystem.mkdirs fails with an IOException on a path it cannot create. Both tests are
 * skipped unless /bin/sh is executable, so they only run on Unix-like hosts.
 */
package oracle.sysman.oii.oiip.oiipg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.nextgen.NextGenTestFixture;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The file system diagnostic: free and total space of every Unix volume, per pass. */
class OiipgFileSystemMainTest
{
  @TempDir
  Path m_oDir;

  @Test
  void mainPrintsFreeAndTotalSpaceOfTheVolumes() throws Exception
  {
    Assumptions.assumeTrue(Files.isExecutable(Path.of("/bin/sh")));

    // The fixture returns the exit code and the full output. The output is passed as the message
    // of every assertion, so a failed run shows what the tool printed.
    NextGenTestFixture.Run r = NextGenTestFixture.runMain(OiipgFileSystem.class, m_oDir, List.of(), "1");

    assertEquals(0, r.exit, r.output);
    // Multiline mode lets ^ and $ match at each line. The first line made of "/:" and digits is
    // read as free space and the second as total space, so the test depends on the tool printing
    // them in that order.
    Matcher m = Pattern.compile("(?m)^/:(\\d+)$").matcher(r.output);
    assertTrue(m.find(), r.output);
    long lFree = Long.parseLong(m.group(1));
    assertTrue(m.find(), r.output);
    long lTotal = Long.parseLong(m.group(1));
    // The total is compared exactly with Java's own figure for the root. Free space is only
    // bounded by the total, because it can change between the tool's run and this check.
    assertEquals(new File("/").getTotalSpace(), lTotal);
    assertTrue(lFree <= lTotal, r.output);
    // one pass: memory use before and after it
    assertTrue(Pattern.compile("(?m)^0:\\d+:\\d+:\\d+$").matcher(r.output).find(), r.output);
  }

  @Test
  void mkdirsOfADirectoryThatCannotBeMadeFailsInsteadOfHanging() throws Exception
  {
    Assumptions.assumeTrue(Files.isExecutable(Path.of("/bin/sh")));
    // a dangling link: not there, yet mkdir cannot make it, while its parent is writable
    Path oHome = Files.createSymbolicLink(m_oDir.resolve("home"), m_oDir.resolve("missing/target"));

    // The call runs on a separate thread that is abandoned after 20 s, so a hang becomes a test
    // failure instead of stalling the build. The inner assertion then requires an IOException.
    assertTimeoutPreemptively(Duration.ofSeconds(20),
                              () -> assertThrows(IOException.class, () -> OiipgFileSystem.mkdirs(oHome.toString(), "", "")));
  }
}
