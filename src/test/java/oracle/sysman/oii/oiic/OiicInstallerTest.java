/*
 * Starts the installer's main entry point as a separate run and checks its output and exit status
 * for two command lines that must end before any installer session begins.
 */
package oracle.sysman.oii.oiic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import oracle.sysman.nextgen.NextGenTestFixture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The installer's command line start: help and banner, and the silent-mode response file rule. */
class OiicInstallerTest
{
  @TempDir
  Path m_oDir;

  private NextGenTestFixture.Run run(String... args) throws Exception
  {
    // Each call writes a fresh inventory pointer and hands its location to the installer as a
    // name=value setting, not as a command line option.
    Path oPtr = NextGenTestFixture.writePointer(m_oDir.resolve("ptr"));
    return NextGenTestFixture.runMain(OiicInstaller.class, m_oDir.resolve("scratch"),
        List.of("oracle.installer.invPtrLoc=" + oPtr), args);
  }

  @Test
  void helpPrintsBannerAndUsageAndExitsZero() throws Exception
  {
    NextGenTestFixture.Run r = run("-help");

    assertEquals(0, r.exit, r.output);
    assertTrue(r.output.startsWith("Universal Installer, Version "), r.output);
    assertTrue(r.output.contains("Copyright (C)"), r.output);
    assertTrue(r.output.contains("Usage:"), r.output);
    assertTrue(r.output.contains("runInstaller [-options]"), r.output);
    // help ends the run before any session starts
    assertFalse(r.output.contains("Starting a session"), r.output);
  }

  @Test
  void silentRunWithoutResponseFileOrVariablesFails() throws Exception
  {
    NextGenTestFixture.Run r = run("-silent");

    // On POSIX systems only the low eight bits of an exit status reach the parent, so an exit with
    // -1 reads back as 255.
    assertEquals(255, r.exit, r.output);
    assertTrue(r.output.contains("A response file is required for a silent session"), r.output);
    assertFalse(r.output.contains("Starting a session"), r.output);
  }
}
