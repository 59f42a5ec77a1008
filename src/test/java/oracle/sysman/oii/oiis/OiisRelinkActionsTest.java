/*
 * Registers two deinstall make entries for the same Makefile target, one with no home and one with
 * the home "/h1", then runs doReLinkGroupByOH. A file appended to by the target shows that each
 * entry ran exactly once, with its own ORACLE_HOME, in registration order. The test is skipped
 * when /usr/bin/make is absent.
 */
package oracle.sysman.oii.oiis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The deinstall make steps, run home by home. */
class OiisRelinkActionsTest
{
  @TempDir
  Path m_oDir;

  @Test
  void deinstallStepsRunOnceEachWhenOneHasNoHome() throws Exception
  {
    Assumptions.assumeTrue(Files.isExecutable(Path.of("/usr/bin/make")));
    // The recipe appends ORACLE_HOME in brackets to ran.txt. The test reads ran.txt from the
    // temporary directory, so it relies on make running in the Makefile's directory.
    Path mf = Files.writeString(m_oDir.resolve("Makefile"), "step:\n\techo \"[$(ORACLE_HOME)]\" >> ran.txt\n");
    try
    {
      // A null home is expected to run the target with an empty ORACLE_HOME, which writes "[]".
      OiisRelinkActions.addMakeEntry(mf.toString(), "step", null, OiisRelinkActions.DEINSTALL, null);
      OiisRelinkActions.addMakeEntry(mf.toString(), "step", null, OiisRelinkActions.DEINSTALL, "/h1");

      new OiisRelinkActions().doReLinkGroupByOH();
    }
    finally
    {
      // The entries are registered on the class itself, so they are cleared in finally to keep
      // them from reaching other tests.
      OiisRelinkActions.removeAll();
    }

    assertEquals(List.of("[]", "[/h1]"), Files.readAllLines(m_oDir.resolve("ran.txt")));
  }
}
