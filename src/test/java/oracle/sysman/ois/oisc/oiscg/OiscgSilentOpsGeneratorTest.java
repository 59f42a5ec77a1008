/*
 * Runs the spec generator in a child JVM and checks what it writes: a silent spec for a folder of
 * components, and an HTML reference of library functions. Every run shares the test's temp
 * directory. That directory is the child's working directory, holds the folders its library and
 * tmp properties name, and holds one out.log. Since each run overwrites out.log, the log only ever
 * shows the latest run. Failing runs are judged by their logged message, by the absence of their
 * output file, or by their exit code.
 */
package oracle.sysman.ois.oisc.oiscg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The spec generator (ospGenSilentSpec) run as its users run it, in a child JVM. */
class OiscgSilentOpsGeneratorTest
{
  @TempDir
  Path m_oTmp;

  /**
   * Starts this JVM's own java binary with its class path, so the child loads the same classes,
   * and returns the child's exit code. Stdout and stderr are merged into out.log. A child still
   * running after 120 seconds fails the test instead of hanging it.
   */
  private int runGenerator(String... asArgs) throws Exception
  {
    List<String> cmd = new ArrayList<>();
    cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
    cmd.add("-cp");
    cmd.add(System.getProperty("java.class.path"));
    // createDirectories returns the path it made, so the library folder exists before the child
    // starts and is named in the same step.
    cmd.add("-Dng.oui.lib=" + Files.createDirectories(m_oTmp.resolve("libs")));
    cmd.add("-Dng.osp.tmp=" + m_oTmp.resolve("osptmp"));
    cmd.add("-Djava.io.tmpdir=" + m_oTmp);
    cmd.add(OiscgSilentOpsGenerator.class.getName());
    cmd.addAll(Arrays.asList(asArgs));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
      .redirectOutput(m_oTmp.resolve("out.log").toFile()).directory(m_oTmp.toFile()).start();
    // exitValue throws while the process is still running, so the finished wait has to be asserted
    // before it is read.
    assertTrue(p.waitFor(120, TimeUnit.SECONDS));
    return p.exitValue();
  }

  @Test
  void writesASpecForTheComponentsOfADirectory() throws Exception
  {
    // The four sample files lie beside sample.prp in the test resources, so siblings of its URL
    // find them; this works only while the resources are plain files on disk.
    URL oUrl = getClass().getResource("/osp-sample/sample.prp");
    assertNotNull(oUrl);
    Path oComps = m_oTmp.resolve("comps");
    Files.createDirectories(oComps);
    for (String s : new String[] { "sample.prp", "sample.map", "sample.var", "sample.dep" })
      Files.copy(Paths.get(oUrl.toURI()).resolveSibling(s), oComps.resolve(s));
    Path oSpec = m_oTmp.resolve("spec.txt");
    Path oStage = m_oTmp.resolve("stage");

    assertEquals(0, runGenerator(oSpec.toString(), oComps.toString(), oStage.toString()));

    String sSpec = new String(Files.readAllBytes(oSpec), StandardCharsets.UTF_8);
    // The table line pairs the key comp0 with the quoted .prp path, the internal name, the
    // platform set and the version. The [comp0] section checked below uses the same key.
    assertTrue(sSpec.contains("comp0  \"" + oComps.resolve("sample.prp") + "\" sample.tools {linux, linux64} 1.0.0.0.0"), sSpec);
    assertTrue(sSpec.contains("STAGE_LOCATION=" + oStage), sSpec);
    assertTrue(sSpec.contains("VERIFY_STAGE=STAGE"), sSpec);
    assertTrue(sSpec.contains("[comp0]"), sSpec);
    // the top-level component is listed for the configuration master
    assertTrue(sSpec.contains("{sample.tools, 1.0.0.0.0, {linux, linux64}}"), sSpec);

    // a file where the folder of components belongs is refused with its reason
    runGenerator(m_oTmp.resolve("spec2.txt").toString(), oComps.resolve("sample.prp").toString());
    // The exit code of the second run is not checked. The refusal is shown by the message in
    // out.log, which is read through the same resource loader the tool uses, so the expected text
    // is the tool's own.
    String sOut = new String(Files.readAllBytes(m_oTmp.resolve("out.log")), StandardCharsets.UTF_8);
    assertTrue(sOut.contains(OisrbResourceLoader.getString("S_SILENT_COMPONENTS_DIR_NON_EXIST")), sOut);
    assertTrue(Files.notExists(m_oTmp.resolve("spec2.txt")));
  }

  @Test
  void libraryInfoOfTheFunctionsIsAnHtmlReference() throws Exception
  {
    Path oHtml = m_oTmp.resolve("LibraryInfo.html");
    // -libinfo with -function writes the function reference to the file given after -destination.
    assertEquals(0, runGenerator("-libinfo", "-function", "-destination", oHtml.toString()));
    String sHtml = new String(Files.readAllBytes(oHtml), StandardCharsets.UTF_8);
    assertTrue(sHtml.startsWith("<html>"));
    // The anchor is matched exactly as written, including the space before the equals sign.
    assertTrue(sHtml.contains("<a href =#Function>Function</a>"), sHtml.substring(0, 400));

    // a destination that is no html file is refused
    assertEquals(1, runGenerator("-libinfo", "-function", "-destination", m_oTmp.resolve("info.txt").toString()));
  }
}
