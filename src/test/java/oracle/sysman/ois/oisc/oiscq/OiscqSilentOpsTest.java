/*
 * Copies osp-sample into a fresh temp directory and writes a spec that stages comp0 for linux64,
 * with a CD section. Each test then runs the stager in a child JVM with an -action and checks the
 * stage on disk: products.xml, the expanded data files and the entries of install.jar. Some tests
 * first change the inputs: they add post-stage steps to the spec, drop library jars into the
 * folder ng.oui.lib names, or add a dialog library to the component. One test stages twice into
 * the same stage. The child's merged output goes to out.log, which each run overwrites and which
 * failures show.
 */
package oracle.sysman.ois.oisc.oiscq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import oracle.sysman.oii.oiis.OiisDeps;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The silent stager run as its users run it (a spec file and -action), in a child JVM since its
 * main ends with System.exit. The component is the text component of test resource osp-sample
 * (.prp, .map, .var, .dep and two source files).
 */
class OiscqSilentOpsTest
{
  @TempDir
  Path m_oTmp;

  /**
   * The component copy, stage location and spec path, all set again before every test by
   * copySample.
   */
  private Path m_oComp;
  private Path m_oStage;
  private Path m_oSpec;

  @BeforeEach
  void copySample() throws Exception
  {
    URL oUrl = getClass().getResource("/osp-sample/sample.prp");
    assertNotNull(oUrl, "test resource osp-sample");
    Path oSrc = Paths.get(oUrl.toURI()).getParent();
    m_oComp = m_oTmp.resolve("comp");
    try (Stream<Path> s = Files.walk(oSrc))
    {
      // Files.walk yields the root first and parents before children. So m_oComp is created by the
      // first copy, and every folder exists before its files arrive.
      for (Path p : (Iterable<Path>) s::iterator)
        Files.copy(p, m_oComp.resolve(oSrc.relativize(p).toString()));
    }
    m_oStage = m_oTmp.resolve("stage");
    m_oSpec = m_oTmp.resolve("spec.txt");
    // Written as UTF-8. The spec's STAGE_LOCATION matches the -stage_location the tests pass, and
    // SAMPLE_SRC points the component's source variable at the copied src folder.
    Files.write(m_oSpec, Arrays.asList(
      "Ver=2.3",
      "[COMPONENTS_TABLE]",
      "comp0 \"" + m_oComp.resolve("sample.prp") + "\" sample.tools {linux, linux64} 1.0.0.0.0",
      "[ACTIONS]",
      "VERIFY_STAGE=STAGE",
      "[OPTIONS]",
      "STAGE_LOCATION=" + m_oStage,
      "PLATFORMS={linux64}",
      "[MAKE_CD_STAGE]",
      "LABEL=\"SAMPLE\"",
      "DISKSPACE=600",
      "RESERVESPACE=0",
      "[COMPONENTS]",
      "[comp0]",
      "<SLV_BEGIN>",
      "SAMPLE_SRC=" + m_oComp.resolve("src"),
      "<SLV_END>"), StandardCharsets.UTF_8);
  }

  /**
   * Launches the stager with this JVM's java binary and class path, in the temp directory, and
   * returns its exit code. Stdout and stderr both go to out.log.
   */
  private int runStager(String... asArgs) throws Exception
  {
    List<String> cmd = new ArrayList<>();
    cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
    cmd.add("-cp");
    cmd.add(System.getProperty("java.class.path"));
    // createDirectories returns the existing folder as well, so jars a test put into libs
    // beforehand stay where ng.oui.lib points.
    cmd.add("-Dng.oui.lib=" + Files.createDirectories(m_oTmp.resolve("libs")));
    cmd.add("-Dng.osp.tmp=" + m_oTmp.resolve("osptmp"));
    // the generated classes of the stage are compiled for this level (the tool's default, 1.6,
    // is refused by current compilers)
    cmd.add("-DCOMPILE_STAGE_SOURCE=8");
    cmd.add("-Djava.io.tmpdir=" + m_oTmp);
    cmd.add(OiscqSilentOps.class.getName());
    cmd.addAll(Arrays.asList(asArgs));
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true)
      .redirectOutput(m_oTmp.resolve("out.log").toFile()).directory(m_oTmp.toFile());
    Process p = pb.start();
    // exitValue throws while the process runs, so the finished wait is asserted first, and a hung
    // stager fails after 120 seconds.
    assertTrue(p.waitFor(120, TimeUnit.SECONDS), "stager finished");
    return p.exitValue();
  }

  private String read(Path p) throws Exception
  {
    return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
  }

  /**
   * Reads one install.jar entry as UTF-8 text. A missing entry fails the test with the entry's
   * name instead of a NullPointerException.
   */
  private String entry(ZipFile zf, String sName) throws Exception
  {
    ZipEntry e = zf.getEntry(sName);
    assertNotNull(e, sName + " in install.jar");
    try (InputStream in = zf.getInputStream(e))
    {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  void stagesTheTextComponent() throws Exception
  {
    assertEquals(0, runStager(m_oSpec.toString(), "-action", "STAGE", "-stage_location", m_oStage.toString()));

    // The staged area is Disk1/stage under the stage location, and products.xml, install.jar and
    // the component folders all sit there.
    Path oArea = m_oStage.resolve("Disk1").resolve("stage");
    String sProducts = read(oArea.resolve("products.xml"));
    assertTrue(sProducts.contains("NAME=\"sample.tools\""), sProducts);
    assertTrue(sProducts.contains("VER=\"1.0.0.0.0\""), sProducts);
    assertTrue(sProducts.contains("TOPLEVEL=\"T\""), sProducts);
    assertTrue(sProducts.contains("JAR_NAME=\"install.jar\""), sProducts);
    assertTrue(sProducts.contains("<EXT_NAME>Sample Tools</EXT_NAME>"), sProducts);

    // the data files, unarchived under the group's location
    Path oExpanded = oArea.resolve("Components/sample.tools/1.0.0.0.0/DataFiles/Expanded/core");
    // Data files are unarchived under DataFiles/Expanded/<group location>, here core, and each one
    // must match its source byte for byte as text.
    assertEquals(read(m_oComp.resolve("src/bin/hello.sh")), read(oExpanded.resolve("hello.sh")));
    assertEquals(read(m_oComp.resolve("src/doc/readme.txt")), read(oExpanded.resolve("readme.txt")));

    // the install jar: compiled component context, file map and identifiers
    try (ZipFile zf = new ZipFile(oArea.resolve("install.jar").toFile()))
    {
      // The component's package path in install.jar is derived from its name and version:
      // sample.tools becomes sample/tools, and 1.0.0.0.0 becomes v1_0_0_0_0.
      String sPkg = "Components/sample/tools/v1_0_0_0_0/";
      assertNotNull(zf.getEntry(sPkg + "CompContext.class"));
      assertNotNull(zf.getEntry(sPkg + "resources/CompRes.class"));
      String sMap = entry(zf, sPkg + "filemap.xml");
      assertTrue(sMap.contains("<GROUP NAME=\"core\" LOC=\"core\""), sMap);
      // SRC is relative to the group's location in the stage, and DEST is the install path under
      // the ORACLE_HOME variable.
      assertTrue(sMap.contains("SRC=\"hello.sh\" DEST=\"%ORACLE_HOME%/bin/hello.sh\""), sMap);
      assertTrue(sMap.contains("SRC=\"readme.txt\" DEST=\"%ORACLE_HOME%/doc/readme.txt\""), sMap);
      assertTrue(entry(zf, sPkg + "identifiers.xml").contains("NAME=\"COMPONENT_NAME\""));
      // the component information the installer loads the context class by; no install flow
      // actions were generated, so the stock actions class is named
      String sInfo = entry(zf, sPkg + "properties.ci");
      assertTrue(sInfo.contains("ContextClass=Components.sample.tools.v1_0_0_0_0.CompContext"), sInfo);
      assertTrue(sInfo.contains("ActionsClass=oracle.sysman.oii.oiis.OiisCompActions"), sInfo);
      // the install types of the .dep file, for the installer
      try (ObjectInputStream in = new ObjectInputStream(zf.getInputStream(zf.getEntry(sPkg + "deps.ser"))))
      {
        // deps.ser is a Java-serialized OiisDeps, so reading it needs that class on this class
        // path; its install types print as [Complete].
        assertEquals("[Complete]", String.valueOf(((OiisDeps) in.readObject()).getDepModes()));
      }
      assertTrue(entry(zf, sPkg + "resources/CompID.properties").contains("Name=Sample Tools"));
    }
  }

  @Test
  void verifyOnlyStagesNothingAndKeepsTheComponentFilesForAStage() throws Exception
  {
    // VERIFY checks the component without writing a stage, and the log reports how many components
    // passed. The run also saves the component's files back, which is what the following checks
    // read.
    assertEquals(0, runStager(m_oSpec.toString(), "-action", "VERIFY", "-stage_location", m_oStage.toString()));

    assertFalse(Files.exists(m_oStage.resolve("Disk1/stage/products.xml")));
    assertTrue(read(m_oTmp.resolve("out.log")).contains("Components verified: 1"));
    // a component the run saves back keeps its file map and source location variable
    String sMap = read(m_oComp.resolve("sample.map"));
    assertTrue(sMap.contains("\"%SAMPLE_SRC%/bin/hello.sh\" \"%ORACLE_HOME%/bin/hello.sh\""), sMap);
    assertTrue(sMap.contains("\"%SAMPLE_SRC%/doc/readme.txt\" \"%ORACLE_HOME%/doc/readme.txt\""), sMap);
    String sPrp = read(m_oComp.resolve("sample.prp"));
    assertTrue(sPrp.contains("SAMPLE_SRC="), sPrp);
    // indexOf equal to lastIndexOf means the [FILE_COPY_OFFSET] header occurs at most once, so the
    // save did not write the section twice.
    assertEquals(sPrp.indexOf("[FILE_COPY_OFFSET]"), sPrp.lastIndexOf("[FILE_COPY_OFFSET]"), sPrp);
    // the group keys are saved under the names the reader reads
    assertTrue(sMap.contains("Files_common_to_all_platforms=") && sMap.contains("Unarchive="), sMap);

    // what the save wrote stages as the first text did: the source location and unarchive folder
    assertEquals(0, runStager(m_oSpec.toString(), "-action", "STAGE", "-stage_location", m_oStage.toString()));
    // After the save, STAGE still resolves %SAMPLE_SRC% to the copied sources, so the expanded
    // hello.sh equals the original.
    assertEquals(read(m_oComp.resolve("src/bin/hello.sh")),
                 read(m_oStage.resolve("Disk1/stage/Components/sample.tools/1.0.0.0.0/DataFiles/Expanded/core/hello.sh")));
    // staged again into the same stage, the install jar keeps the component's new classes
    assertEquals(0, runStager(m_oSpec.toString(), "-action", "STAGE", "-stage_location", m_oStage.toString()));
    // The third run stages over an existing stage, and install.jar must still hold the component's
    // compiled context class.
    try (ZipFile zf = new ZipFile(m_oStage.resolve("Disk1/stage/install.jar").toFile()))
    {
      assertNotNull(zf.getEntry("Components/sample/tools/v1_0_0_0_0/CompContext.class"));
    }
  }

  @Test
  void postStageStepsOfTheActionRunAfterStaging() throws Exception
  {
    // REGENERATE_CONFIG writes the configuration master of the top-level components, then
    // DELETE_COMPS takes the component (listed in the spec) out of the stage again
    List<String> vSpec = new ArrayList<>(Files.readAllLines(m_oSpec));
    // Inserting before [MAKE_CD_STAGE] puts the line at the end of [OPTIONS]. The value is a brace
    // set of {name, version, {platforms}} entries.
    vSpec.add(vSpec.indexOf("[MAKE_CD_STAGE]"), "REGENERATE_CONFIG={{sample.tools, 1.0.0.0.0, {linux64}}}");
    Files.write(m_oSpec, vSpec);
    // The -action value joins its steps with a bar; staging runs before the post-stage steps named
    // after it.
    assertEquals(0, runStager(m_oSpec.toString(), "-action", "STAGE|REGENERATE_CONFIG|UPDATE_SIZE",
                              "-stage_location", m_oStage.toString()));
    Path oArea = m_oStage.resolve("Disk1").resolve("stage");
    // REGENERATE_CONFIG writes config/master.xml, and UPDATE_SIZE writes sizes.properties in the
    // staged area.
    assertTrue(read(oArea.resolve("config/master.xml")).contains("sample.tools"));
    assertTrue(Files.exists(oArea.resolve("sizes.properties")));

    // vSpec still holds the REGENERATE_CONFIG line, so this insert lands after it, again just
    // before [MAKE_CD_STAGE].
    vSpec.add(vSpec.indexOf("[MAKE_CD_STAGE]"), "DELETE_COMPS={{sample.tools, 1.0.0.0.0, {linux64}}}");
    Files.write(m_oSpec, vSpec);
    // DELETE_COMPS runs alone on the existing stage. It removes the component from products.xml
    // and removes its DataFiles folder.
    assertEquals(0, runStager(m_oSpec.toString(), "-action", "DELETE_COMPS", "-stage_location", m_oStage.toString()));
    assertFalse(read(oArea.resolve("products.xml")).contains("sample.tools"));
    assertFalse(Files.exists(oArea.resolve("Components/sample.tools/1.0.0.0.0/DataFiles")));
  }

  @Test
  void updateLibrariesCopiesTheLibrariesOfTheLibraryPathIntoTheStage() throws Exception
  {
    // a library jar of the library path (ng.oui.lib) is in the catalog at startup
    Path oLibs = Files.createDirectories(m_oTmp.resolve("libs"));
    // The jar holds only the library.xml test resource, at its root, and is written into the libs
    // folder that runStager names as ng.oui.lib.
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(oLibs.resolve("fileActions.jar")));
         InputStream in = getClass().getResourceAsStream("/ouilibs/fileActions/library.xml"))
    {
      out.putNextEntry(new JarEntry("library.xml"));
      in.transferTo(out);
      out.closeEntry();
    }
    // UPDATE_LIBRARIES copies each catalog library into the stage under
    // Actions/<name>/<version>/1/ and lists it in libs.xml.
    assertEquals(0, runStager(m_oSpec.toString(), "-action", "STAGE|UPDATE_LIBRARIES",
                              "-stage_location", m_oStage.toString()));
    Path oArea = m_oStage.resolve("Disk1").resolve("stage");
    assertTrue(Files.exists(oArea.resolve("Actions/fileActions/12.1.3.0.0/1/fileActions.jar")),
               read(m_oTmp.resolve("out.log")));
    assertTrue(read(oArea.resolve("libs.xml")).contains("NAME=\"fileActions\""));
  }

  @Test
  void aDialogOfALibraryOnTheLibraryPathIsStagedWithItsVariable() throws Exception
  {
    // A DIALOG library written inline. Its one dialog, askPort, has an in-out property port
    // (INOUT="T") and the class my.AskPort.
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(
           Files.createDirectories(m_oTmp.resolve("libs")).resolve("myDialogs.jar"))))
    {
      out.putNextEntry(new JarEntry("library.xml"));
      out.write(("<LIBRARY NAME=\"myDialogs\" VER=\"1.0.0.0.0\" TYPE=\"DIALOG\" PLAT=\"46 226\">"
        + "<DIALOG INT_NAME=\"askPort\" NAME=\"Ask\" DESC=\"Ask\" CLASS=\"my.AskPort\"><PROPERTY INT_NAME=\"port\""
        + " NAME=\"Port\" DESC=\"Port\" TYPE=\"String\" INOUT=\"T\"/></DIALOG></LIBRARY>").getBytes(StandardCharsets.UTF_8));
    }
    Path oPrp = m_oComp.resolve("sample.prp");
    // The library is registered under the .prp's existing [DIALOG_LIBRARIES] header with its name,
    // version and platforms. If the header were absent, replace would change nothing.
    Files.writeString(oPrp, read(oPrp).replace("[DIALOG_LIBRARIES]",
                                               "[DIALOG_LIBRARIES]\nmyDialogs={myDialogs,1.0.0.0.0,{linux, linux64}}"));
    // The component's .ivw script calls myDialogs.askPort and binds its port property to
    // ORACLE_HOME.
    Files.writeString(m_oComp.resolve("sample.ivw"), "@dialog:Ask\nmyDialogs.askPort(port = ORACLE_HOME);\n");
    assertEquals(0, runStager(m_oSpec.toString(), "-action", "STAGE", "-stage_location", m_oStage.toString()),
                 read(m_oTmp.resolve("out.log")));
    // the dialog's generated code gives the page's value to the variable, and it compiled
    Path oArea = m_oStage.resolve("Disk1").resolve("stage");
    // The generated context source lies under Scripts/0 in the same package path as its class.
    // OiisDlgInOutElem pairs the dialog property port with the variable ORACLE_HOME.
    String sCode = read(oArea.resolve("Scripts/0/Components/sample/tools/v1_0_0_0_0/CompContext.java"));
    assertTrue(sCode.contains("new OiisDlgInOutElem(\"port\",\"ORACLE_HOME\""), sCode);
    try (ZipFile zf = new ZipFile(oArea.resolve("install.jar").toFile()))
    {
      assertNotNull(zf.getEntry("Components/sample/tools/v1_0_0_0_0/CompContext.class"));
    }
  }

  @Test
  void missingSpecFileEndsWithExitCodeOneAndSaysSo() throws Exception
  {
    // The spec path names a file that was never written, and no -stage_location is passed.
    assertEquals(1, runStager(m_oTmp.resolve("nospec.txt").toString(), "-action", "STAGE"));
    // with its reason
    assertTrue(read(m_oTmp.resolve("out.log")).contains("nospec.txt"), read(m_oTmp.resolve("out.log")));
  }
}
