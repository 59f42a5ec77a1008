/*
 * Builds a fast copy stage and drives the fast copy tools with it. The stage holds fastcopy.xml, a
 * directory list, an empty RAC list, per-disk jar lists and permission scripts. One test runs the
 * metadata dump as a main program and reads its printed disk details. Another runs a whole disk of
 * the copy phase into a home, checking the directories, the script's effect and the script's
 * working directory. The last test calls the phase directly with ten selected components and two
 * copy threads; it expects the one non-archive jar to fail the phase while the other jars are
 * still extracted.
 */
package oracle.sysman.oii.oiij;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;

import oracle.sysman.nextgen.NextGenTestFixture;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The fast copy tools: the metadata dump and one disk of the fast copy phase into a home. */
class OiijFastCopyMainsTest
{
  @TempDir
  Path m_oDir;

  /** A stage whose fastcopy directory describes one component (install type EE) on the given disks. */
  private Path writeStage(int nDisks) throws Exception
  {
    // The stage root is the parent of this folder and is passed to the phase separately as the
    // stage location.
    Path fc = Files.createDirectories(m_oDir.resolve("stage/fastcopy"));
    // DISKS equals nDisks, and each disk gets one SCRIPT and one DEFAULT_JARS_LIST entry, so
    // writeStage(2) names setperms1.sh, setperms2.sh, disk1.lst and disk2.lst.
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?>\n<FASTCOPY DISKS=\"" + nDisks
        + "\" DIR=\"fastcopy\" VERSION=\"10.2.0.1.0\">\n<RACFILES>rac.lst</RACFILES>\n<SETPERMS>\n");
    for (int i = 1; i <= nDisks; i++)
      sb.append("<SCRIPT DISK=\"" + i + "\">setperms" + i + ".sh</SCRIPT>\n");
    sb.append("</SETPERMS>\n<TOPLEVEL_COMPONENT NAME=\"j2.db\" INSTALL_TYPE=\"EE\">\n<DIRS_LIST>dirs.lst</DIRS_LIST>\n");
    for (int i = 1; i <= nDisks; i++)
      sb.append("<DEFAULT_JARS_LIST DISK=\"" + i + "\">disk" + i + ".lst</DEFAULT_JARS_LIST>\n");
    sb.append("</TOPLEVEL_COMPONENT>\n</FASTCOPY>\n");
    Files.writeString(fc.resolve("fastcopy.xml"), sb.toString());
    // Two directories, the second one nested; the phase test looks for it as lib/sub.
    Files.writeString(fc.resolve("dirs.lst"), "bin\nlib/sub\n");
    Files.writeString(fc.resolve("rac.lst"), "");
    // Only disk 1 gets a jar list file, with one line in the form type|name|version|jar path.
    Files.writeString(fc.resolve("disk1.lst"), "C|j2.db|1.0.0.0.0|Components/j2.db/1.0.0.0.0/1/DataFiles/filegroup1.jar\n");
    // The script leaves a marker file in its working directory and sets bin to mode 700, which the
    // phase test reads back as rwx------.
    Files.writeString(fc.resolve("setperms1.sh"), "touch perms_ran\nchmod 700 bin\n");
    return fc.resolve("fastcopy.xml");
  }

  @Test
  void fastCopyDataMainPrintsTheDisksOfTheComponent() throws Exception
  {
    Path oXml = writeStage(2);

    NextGenTestFixture.Run r = NextGenTestFixture.runMain(OiijFastCopyData.class, m_oDir.resolve("scratch"), List.of(),
        oXml.toString(), "j2.db", "EE");

    String sOut = r.output;
    assertEquals(0, r.exit, sOut);
    assertTrue(sOut.contains(">>> MAIN Disks :2"), sOut);
    assertTrue(sOut.contains(">>> MAIN Comp MAX Disk :2"), sOut);
    assertTrue(sOut.contains(">>> MAIN DISK Details for :1\n>>> MAIN DEFAULT JAR :disk1.lst\n>>> MAIN SCRIP :setperms1.sh"), sOut);
    assertTrue(sOut.contains(">>> MAIN DEFAULT JAR :disk2.lst\n>>> MAIN SCRIP :setperms2.sh"), sOut);
  }

  @Test
  void fastCopyPhaseMainCreatesTheDirectoriesAndRunsThePermissionsScriptInTheHome() throws Exception
  {
    // The permissions script needs a shell, so the test is skipped where /bin/sh is not
    // executable.
    Assumptions.assumeTrue(Files.isExecutable(Path.of("/bin/sh")));
    Path oXml = writeStage(1);
    Path oHome = m_oDir.resolve("home");
    Path oScratch = m_oDir.resolve("scratch");

    // The arguments are fastcopy.xml, the home, the stage root and the top-level key built as
    // name_installtype, here j2.db_EE.
    NextGenTestFixture.Run r = NextGenTestFixture.runMain(OiijFastCopyPhase.class, oScratch, List.of(),
        oXml.toString(), oHome.toString(), m_oDir.resolve("stage").toString(), "j2.db_EE");

    assertEquals(0, r.exit, r.output);
    assertTrue(Files.isDirectory(oHome.resolve("lib/sub")), r.output);
    // the script runs with the home as its working directory
    assertTrue(Files.exists(oHome.resolve("perms_ran")), r.output);
    assertFalse(Files.exists(oScratch.resolve("perms_ran")), r.output);
    assertEquals("rwx------", java.nio.file.attribute.PosixFilePermissions.toString(Files.getPosixFilePermissions(oHome.resolve("bin"))));
    // the fast copy files were taken into the scratch area (the script as text next to its original)
    assertTrue(Files.exists(oScratch.resolve("fastcopy/setperms1.sh.org")), r.output);
    // the component was not selected, so nothing of it was extracted
    assertTrue(r.output.contains("The component info is ignored: j2.db:1.0.0.0.0"), r.output);
  }

  /**
   * The phase as the installer runs it, with its components selected: ten jars make it extract on
   * worker threads, and the last of them is no jar at all.
   */
  @Test
  void aJarThatFailsToExtractOnAWorkerThreadFailsThePhase() throws Exception
  {
    Path oXml = writeStage(1);
    StringBuilder sb = new StringBuilder();
    HashMap<String, String> selected = new HashMap<>();
    Files.createDirectories(m_oDir.resolve("stage/Components"));
    // Ten components, each given its own jar with one empty entry c<i>.txt and a selection map
    // entry keyed name:version.
    for (int i = 1; i <= 10; i++)
    {
      sb.append("C|j2.c" + i + "|1.0|Components/c" + i + ".jar\n");
      selected.put("j2.c" + i + ":1.0", "j2.c" + i);
      try (ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(m_oDir.resolve("stage/Components/c" + i + ".jar"))))
      {
        zos.putNextEntry(new ZipEntry("c" + i + ".txt"));
      }
    }
    Files.writeString(oXml.resolveSibling("disk1.lst"), sb.toString());
    // Written after the loop, so it replaces the valid archive just made for c10 with text.
    Files.writeString(m_oDir.resolve("stage/Components/c10.jar"), "not a jar");
    // The properties set below are global to the JVM, so a copy is restored in the finally block.
    Properties saved = (Properties) System.getProperties().clone();
    System.setProperty("oracle.installer.scratchPath", Files.createDirectories(m_oDir.resolve("scratch")).toString());
    // Two copy threads; with ten jars the class comment expects extraction on worker threads.
    System.setProperty("oracle.installer.copythreads", "2");
    try
    {
      OiijFastCopyData ofcd = new OiijFastCopyData(oXml.toString());
      ofcd.setTLDepMode("j2.db_EE");
      OiijFastCopyPhase copier = new OiijFastCopyPhase(ofcd, 1, m_oDir.resolve("home").toString(),
          m_oDir.resolve("stage").toString(), "j2.db_EE", false);
      copier.setUpdateProgress(false);
      copier.setSelectedComps(selected);
      copier.initialize();
      copier.addMode(OiijFastCopyPhase.APPLY_SHUTDOWN);

      // A failure on a worker thread must reach the caller as this exception.
      assertThrows(OiifbEndIterateException.class, () -> copier.doFastModeOperations(1));
      // c9's jar is a valid archive, so its entry still lands in the home despite c10 failing.
      assertTrue(Files.exists(m_oDir.resolve("home/c9.txt")));
    }
    finally
    {
      System.setProperties(saved);
    }
  }
}
