/*
 * Runs the main methods of several packaging classes in child JVMs on the test's own class path,
 * since most of them end with System.exit, and checks each exit code and printed text. Serialized
 * components built by component() are the input for the dependency rule and mode mains; the file,
 * file-map and stage-folder mains take a path or nothing. Every call to run overwrites m_sOut, so
 * each assertion on output must follow the run it belongs to.
 */
package oracle.sysman.ois.oisc.oiscs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.sysman.ois.oisc.oiscg.OiscgStagerOps;

/**
 * The packaging tool's test mains that print (each in its own JVM, as most end with System.exit):
 * the file, dependency rule and mode mains of oiscs on serialized components, and the file-map
 * and stage-folder checks of oiscg.
 */
class OiscsTestMainsTest
{
  @TempDir
  Path m_oTmp;

  /**
   * Output of the latest child process, with stdout and stderr merged; it also serves as the
   * failure message.
   */
  private String m_sOut;

  private int run(Class<?> k, String... asArgs) throws Exception
  {
    return run(k.getName(), asArgs);
  }

  private int run(String sMain, String... asArgs) throws Exception
  {
    // Uses the java launcher of the running JDK with headless AWT, so a main that touches AWT
    // needs no display.
    List<String> cmd = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
      "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), sMain));
    cmd.addAll(Arrays.asList(asArgs));
    // The child's working folder is the temporary folder, so any relative file it writes stays
    // there.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).directory(m_oTmp.toFile()).start();
    // The output is read to its end before waiting, so a child that fills its pipe cannot block
    // the wait.
    m_sOut = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    // Fails if the child is still running after 60 seconds; exitValue would otherwise throw on a
    // live process.
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    return p.exitValue();
  }

  /** A component with one dependency rule, serialized as the mains read it. */
  private String component(String sName) throws Exception
  {
    OiscsInstallComponent c = new OiscsInstallComponent();
    c.setInternalName(sName);
    c.setName(sName);
    c.setVersion("1.0.0.0.0");
    OiscsDependencies d = c.getDependencies();
    // One rule named req_<name> with the value 0 and the text Required <name>. The rule main
    // prints the text and the mode main prints the name, as the assertions below show.
    d.addDepRule(new OiscsDepRule("req_" + sName, 0, "Required " + sName, d));
    Path p = m_oTmp.resolve(sName + ".ser");
    try (ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream(p.toFile())))
    {
      // Java serialization of the whole component, which the mains read back from the returned
      // path.
      o.writeObject(c);
    }
    return p.toString();
  }

  @Test
  void dependencyMainsPrintTheFirstRuleAndModeOfEachComponent() throws Exception
  {
    String s1 = component("compa");
    String s2 = component("compb");

    // Given two components, both mains end with status 1 and print the first rule or mode of each,
    // numbered 1 and 2.
    assertEquals(1, run(OiscsDepRule.class, s1, s2), m_sOut);
    assertTrue(m_sOut.contains("~~~ Rule1: Required compa ,0 ,"), m_sOut);
    assertTrue(m_sOut.contains("~~~ Rule2: Required compb ,0 ,"), m_sOut);

    assertEquals(1, run(OiscsDepMode.class, s1, s2), m_sOut);
    assertTrue(m_sOut.contains("~~~ Mode1: Minimum"), m_sOut);
    assertTrue(m_sOut.contains("req_compa, false"), m_sOut);
    assertTrue(m_sOut.contains("req_compb, false"), m_sOut);

    // one component only: the usage line, and a normal end
    assertEquals(0, run(OiscsConfigToolDetails.class, s1), m_sOut);
    // The usage line must be the first thing printed.
    assertTrue(m_sOut.startsWith("Give two components to diff depRules"), m_sOut);
  }

  @Test
  void fileMainPrintsTheNormalizedDestination() throws Exception
  {
    assertEquals(0, run(OiscsFile.class), m_sOut);
    // The whole output is compared, so an extra line or a different line ending fails the test.
    assertEquals("testing platforms and languages...\nDestination is :%ORACLE_HOME%/sample\n", m_sOut);
  }

  @Test
  void stagerMainsCheckNamesAndFolders() throws Exception
  {
    assertEquals(0, run("oracle.sysman.ois.oisc.oiscg.OiscgFileMapProcessor", "dir/sub/readme.txt"), m_sOut);
    // The main prints the given path, then the name after its last slash.
    assertEquals("dir/sub/readme.txt : readme.txt\n", m_sOut);

    // a writable folder, or one still to be made, can hold a stage; a plain file cannot
    assertEquals(0, run(OiscgStagerOps.class, m_oTmp.toString()), m_sOut);
    assertEquals("validate : true\n", m_sOut);
    // A one-byte regular file, which the stage check must refuse.
    Path oFile = Files.write(m_oTmp.resolve("plain.txt"), new byte[] {1});
    assertEquals(0, run(OiscgStagerOps.class, oFile.toString()), m_sOut);
    assertEquals("validate : false\n", m_sOut);
  }
}
