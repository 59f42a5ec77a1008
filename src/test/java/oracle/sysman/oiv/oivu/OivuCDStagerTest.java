/*
 * Tests the disk splitter on a stage that is built once per class by running OiscqSilentOps in a
 * child JVM on a generated spec. The spec holds two top-level components, sample.tools and
 * sample.docs, each carrying one 60000-byte file. Each test first copies that stage into its own
 * temporary folder. The GUI test drives the stage location, disk options, summary and top-level
 * order windows in that order, then checks the disk folders, cdlabel.properties and products.xml.
 * The other test calls OiizStageVerifier.createCDStagingArea directly with disk sizes that are too
 * small, and expects an IOException with nothing moved.
 */
package oracle.sysman.oiv.oivu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.ewt.dTree.DTree;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.sysman.oii.oiiz.OiizStageVerifier;
import oracle.sysman.ois.GuiTestSupport;
import oracle.sysman.ois.oisc.oiscq.OiscqSilentOps;

/**
 * The disk splitter (OivuCDStager, as its main runs it) on a stage of two components, each with
 * 60000 bytes of data, made by the silent stager; and the size rules it rests on.
 */
class OivuCDStagerTest
{
  /**
   * Shared by the whole class and deleted after it: it holds the source component, the spec, the
   * stager log and the master stage.
   */
  @TempDir
  static Path s_oTmp;

  /** The stage as the silent stager made it (copied before each use). */
  private static Path s_oStage;

  /**
   * Each test has its own folder and works on a copy there, so one test's split never changes the
   * stage another test starts from.
   */
  @TempDir
  Path m_oTmp;

  @BeforeAll
  static void makeStage() throws Exception
  {
    // Paths.get on the URI needs the resource to be a plain file on the class path, not an entry
    // inside a jar.
    URL oUrl = OivuCDStagerTest.class.getResource("/osp-sample/sample.prp");
    assertNotNull(oUrl, "test resource osp-sample");
    Path oSrc = Paths.get(oUrl.toURI()).getParent();
    Path oComp = s_oTmp.resolve("comp");
    // Files.walk lists a folder before its contents, and copying a folder creates it empty, so
    // each target folder exists before its files are copied; the first path is oSrc itself, which
    // creates oComp.
    try (Stream<Path> s = Files.walk(oSrc))
    {
      for (Path p : (Iterable<Path>) s::iterator)
        Files.copy(p, oComp.resolve(oSrc.relativize(p).toString()));
    }
    // a second top-level component, docs, made from the first
    for (String sExt : new String[] {"prp", "var", "dep"})
      Files.write(oComp.resolve("docs." + sExt), read(oComp.resolve("sample." + sExt))
        .replace("sample.tools", "sample.docs").replace("Sample Tools", "Sample Docs")
        .replace("SAMPLE_SRC", "DOCS_SRC").getBytes(StandardCharsets.UTF_8));
    // The docs map has a single file group whose one entry takes manual.txt from %DOCS_SRC%, the
    // variable that the renamed docs files use.
    Files.write(oComp.resolve("docs.map"), Arrays.asList(
      "[FILEMAP]", "filegroups={docs}", "", "[docs]", "Platforms=COMPONENT_PLATFORMS",
      "Languages=COMPONENT_LANGUAGES", "Files_common_to_all_platforms=True",
      "Files_common_to_all_languages=True", "Unarchive=True", "Unarchive_directory=NA", "",
      "[docs.files]", "\"%DOCS_SRC%/manual.txt\" \"%ORACLE_HOME%/doc/manual.txt\" \"\" NA NA"), StandardCharsets.UTF_8);
    Files.createDirectories(oComp.resolve("dsrc"));
    // Both components get a file of this size; the second test looks for this figure in its error
    // message.
    byte[] ab = new byte[60000];
    Arrays.fill(ab, (byte) 'x');
    Files.write(oComp.resolve("dsrc/manual.txt"), ab);
    // Giving sample.tools the same data size as docs means either component may be the one placed
    // on disk 2, which is why the test reads the summary to find out which.
    Files.write(oComp.resolve("src/doc/readme.txt"), ab);

    s_oStage = s_oTmp.resolve("stage");
    Path oSpec = s_oTmp.resolve("spec.txt");
    // Each [compN] section sets the source variable that its component's map uses, pointing at the
    // folders filled above.
    Files.write(oSpec, Arrays.asList(
      "Ver=2.3",
      "[COMPONENTS_TABLE]",
      "comp0 \"" + oComp.resolve("sample.prp") + "\" sample.tools {linux64} 1.0.0.0.0",
      "comp1 \"" + oComp.resolve("docs.prp") + "\" sample.docs {linux64} 1.0.0.0.0",
      "[ACTIONS]", "VERIFY_STAGE=STAGE",
      "[OPTIONS]", "STAGE_LOCATION=" + s_oStage, "PLATFORMS={linux64}",
      "[COMPONENTS]",
      "[comp0]", "<SLV_BEGIN>", "SAMPLE_SRC=" + oComp.resolve("src"), "<SLV_END>",
      "[comp1]", "<SLV_BEGIN>", "DOCS_SRC=" + oComp.resolve("dsrc"), "<SLV_END>"), StandardCharsets.UTF_8);

    // A separate JVM with the same java and class path keeps the stager's system properties and
    // exit out of the test JVM; its library and temporary folders lie inside s_oTmp.
    List<String> cmd = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
      "-cp", System.getProperty("java.class.path"),
      "-Dng.oui.lib=" + Files.createDirectories(s_oTmp.resolve("libs")), "-Dng.osp.tmp=" + s_oTmp.resolve("osptmp"),
      "-DCOMPILE_STAGE_SOURCE=8", "-Djava.io.tmpdir=" + s_oTmp, "-Djava.awt.headless=true",
      OiscqSilentOps.class.getName(), oSpec.toString(), "-action", "STAGE", "-stage_location", s_oStage.toString()));
    // Output and errors go to stager.log, which the assertions below show when they fail.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
      .redirectOutput(s_oTmp.resolve("stager.log").toFile()).directory(s_oTmp.toFile()).start();
    // A stager that runs longer than 120 s fails the setup rather than hanging it.
    assertTrue(p.waitFor(120, TimeUnit.SECONDS), "stager finished");
    assertEquals(0, p.exitValue(), read(s_oTmp.resolve("stager.log")));
    assertTrue(Files.exists(s_oStage.resolve("Disk1/stage/products.xml")), read(s_oTmp.resolve("stager.log")));
  }

  private static String read(Path p) throws IOException
  {
    return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
  }

  /** A fresh copy of the stage; the products.xml of its first disk. */
  private Path copyStage() throws IOException
  {
    // The copy always lands at m_oTmp/stage, which the tests also use as the stage root; a second
    // call in one test would fail because Files.copy throws when a folder already exists at the
    // target.
    Path oCopy = m_oTmp.resolve("stage");
    try (Stream<Path> s = Files.walk(s_oStage))
    {
      for (Path p : (Iterable<Path>) s::iterator)
        Files.copy(p, oCopy.resolve(s_oStage.relativize(p).toString()));
    }
    return oCopy.resolve("Disk1/stage/products.xml");
  }

  /**
   * For example, dataOf(root, 2, "sample.docs") gives
   * root/Disk2/stage/Components/sample.docs/1.0.0.0.0/DataFiles; the version is the one in the
   * spec.
   */
  private static Path dataOf(Path oRoot, int iDisk, String sComp)
  {
    return oRoot.resolve("Disk" + iDisk + "/stage/Components/" + sComp + "/1.0.0.0.0/DataFiles");
  }

  @AfterEach
  void closeWindows()
  {
    if (!GraphicsEnvironment.isHeadless())
      GuiTestSupport.disposeAll();
  }

  @Test
  void splitsTheStageOntoTwoDisksAndShowsTheSummary() throws Exception
  {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    Path oProducts = copyStage();
    Path oRoot = m_oTmp.resolve("stage");
    // Buttons are pressed by their displayed text, so the labels are read from the same bundle the
    // dialogs use.
    String sOK = OivuResourceBundle.getString("S_BUTTON_OK");

    // as main does it, with the stage given on the command line
    OivuCDStager oStager = new OivuCDStager(new Frame(), oProducts.getParent().toString());
    // runDialog runs off the test thread so the test can answer each window as it appears; as a
    // daemon thread, one still waiting after a failure does not keep the JVM alive.
    Thread t = new Thread(oStager::runDialog);
    t.setDaemon(true);
    t.start();

    // The location window is recognised by the OivuStageLocationPanel it contains; its first text
    // field must already hold the products.xml given to the constructor.
    Window w = GuiTestSupport.waitWindow(x -> !GuiTestSupport.find(x, OivuStageLocationPanel.class).isEmpty(), 10000);
    assertNotNull(w, "stage location asked");
    assertEquals(oProducts.toString(), GuiTestSupport.find(w, LWTextField.class).get(0).getText());
    GuiTestSupport.press(w, sOK);

    OivuCDStageDialog oOptions = GuiTestSupport.waitWindow(OivuCDStageDialog.class, 10000);
    assertNotNull(oOptions, "disk options asked");
    // Only showing fields are counted: index 0 takes the label and index 2 the disk size, and
    // index 1 is left as it is.
    List<LWTextField> fields = GuiTestSupport.showing(oOptions, LWTextField.class);
    GuiTestSupport.edt(() -> {
      fields.get(0).setText("SAMPLEDISK");
      fields.get(2).setText("0.12");   // MB: the data of one component fits a disk, not both
    });
    GuiTestSupport.press(oOptions, sOK);

    String sSummary = OivuResourceBundle.getString("S_CDOPT_SUMMARY_TITLE");
    // The wait allows up to 60 s because the split copies data before the summary window appears.
    Window oSummary = GuiTestSupport.waitWindow(x -> sSummary.equals(GuiTestSupport.title(x)), 60000);
    assertNotNull(oSummary, "summary shown");
    DTreeItem oRootItem = GuiTestSupport.find(oSummary, DTree.class).get(0).getRoot();
    // The split must give two disks with exactly one component entry each.
    assertEquals(2, oRootItem.getItemCount());
    assertEquals("Disk 1", oRootItem.getItem(0).getLabel());
    assertEquals("Disk 2", oRootItem.getItem(1).getLabel());
    assertEquals(1, oRootItem.getItem(0).getItemCount());
    assertEquals(1, oRootItem.getItem(1).getItemCount());
    String sOnDisk2 = oRootItem.getItem(1).getItem(0).getLabel();
    // Summary labels begin with the display names given in the spec, so the prefix maps the label
    // back to an internal name.
    String sMoved = sOnDisk2.startsWith("Sample Tools") ? "sample.tools" : "sample.docs";
    String sStays = sMoved.equals("sample.tools") ? "sample.docs" : "sample.tools";

    GuiTestSupport.press(oSummary, OivuResourceBundle.getString("S_BUTTON_CLOSE"));
    // two top-level components: their order is asked last
    OivuToplevelOrderDialog oOrder = GuiTestSupport.waitWindow(OivuToplevelOrderDialog.class, 10000);
    assertNotNull(oOrder, "top-level order asked");
    GuiTestSupport.press(oOrder, sOK);

    // the moved component's data is on disk 2 only, the label settings are kept beside the stage
    assertTrue(Files.isDirectory(dataOf(oRoot, 2, sMoved)));
    assertFalse(Files.exists(dataOf(oRoot, 1, sMoved)));
    assertTrue(Files.isDirectory(dataOf(oRoot, 1, sStays)));
    Properties label = new Properties();
    try (InputStream in = Files.newInputStream(oProducts.resolveSibling("cdlabel.properties")))
    {
      label.load(in);
    }
    assertEquals("2", label.getProperty("DISKS"));
    assertEquals("SAMPLEDISK", label.getProperty("LABEL"));
    assertTrue(read(oProducts).contains("DISK=\"2\""));
  }

  @Test
  void disksTooSmallForTheStageOrForAComponentAreRefusedAndNothingMoves() throws Exception
  {
    // This test makes no windows, so it also runs headless.
    Path oProducts = copyStage();
    // A size of 0.01 MB is too small even for the stage without any component data, so the
    // verifier must refuse before moving anything.
    IOException e = assertThrows(IOException.class, () -> OiizStageVerifier.createCDStagingArea(
      oProducts.toString(), "SAMPLEDISK", 0.01f, 0f, new String[] {""}, new Hashtable(), null, null, 0));
    // the message gives the size the first disk needs, in MB
    assertTrue(e.getMessage().matches(".*\\b0\\.\\d+ MB.*"), e.getMessage());
    // No Disk2 folder and no label file show that the refusal came before anything was written.
    assertFalse(Files.exists(m_oTmp.resolve("stage/Disk2")));
    assertFalse(Files.exists(oProducts.resolveSibling("cdlabel.properties")));

    // the stage itself fits on 0.1 MB, the stage with the first component's 60000 bytes does not
    e = assertThrows(IOException.class, () -> OiizStageVerifier.createCDStagingArea(
      oProducts.toString(), "SAMPLEDISK", 0.1f, 0f, new String[] {""}, new Hashtable(), null, null, 0));
    // Either form of the number is accepted, since the grouping separator depends on the default
    // locale's number format.
    assertTrue(e.getMessage().contains("60,000") || e.getMessage().contains("60000"), e.getMessage());
    assertFalse(Files.exists(m_oTmp.resolve("stage/Disk2")));
  }
}
