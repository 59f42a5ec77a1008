/*
 * Stages the osp-sample component once into a class-wide temp directory. Each test then copies
 * that stage into its own temp directory, so translation staging can rewrite install.jar without
 * touching the shared copy. A test writes a translations spec from the copied stage's products.xml
 * by running the generator with -translations, and then runs the translation stager on that spec.
 * All tools run in child JVMs through run, and each log is kept under its own name so that later
 * runs do not overwrite earlier ones.
 */
package oracle.sysman.ois.oisc.oiscq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import oracle.sysman.oii.oiix.OiixBaseResourceBundle;
import oracle.sysman.ois.oisc.oiscg.OiscgSilentOpsGenerator;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The translation stager run as its users run it: a stage made by the silent stager, a
 * translations spec written by ospGenSilentSpec -translations, then the spec staged. Child JVMs,
 * since the tools keep their state in statics.
 */
class OiscqMesgSilentStageTest
{
  @TempDir
  static Path s_oShared;

  /** A stage of test resource osp-sample, made once. */
  private static Path s_oStage;

  @TempDir
  Path m_oTmp;

  /**
   * The test's private copy of the shared stage, set in copyStage before every test.
   */
  private Path m_oStage;

  /**
   * One launcher for every tool. oDir becomes the working directory and holds the libs, osptmp and
   * osp folders the properties name. The combined output goes to sLog in oDir, and the exit code
   * is returned after a wait of at most 120 seconds. COMPILE_STAGE_SOURCE sets the level the
   * stage's generated classes are compiled for. ng.osp.path points at oDir/osp, which is where
   * copyStage puts the resources template.
   */
  private static int run(Path oDir, String sLog, Class<?> oMain, String... asArgs) throws Exception
  {
    List<String> cmd = new ArrayList<>(Arrays.asList(
      Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
      "-Dng.oui.lib=" + Files.createDirectories(oDir.resolve("libs")), "-Dng.osp.tmp=" + oDir.resolve("osptmp"),
      "-Dng.osp.path=" + Files.createDirectories(oDir.resolve("osp")), "-DCOMPILE_STAGE_SOURCE=8", "-Djava.io.tmpdir=" + oDir, oMain.getName()));
    cmd.addAll(Arrays.asList(asArgs));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(oDir.resolve(sLog).toFile())
      .directory(oDir.toFile()).start();
    assertTrue(p.waitFor(120, TimeUnit.SECONDS));
    return p.exitValue();
  }

  @BeforeAll
  static void stageSample() throws Exception
  {
    URL oUrl = OiscqMesgSilentStageTest.class.getResource("/osp-sample/sample.prp");
    assertNotNull(oUrl);
    Path oSrc = Paths.get(oUrl.toURI()).getParent();
    Path oComp = s_oShared.resolve("comp");
    try (Stream<Path> s = Files.walk(oSrc))
    {
      // Files.walk yields the root first and parents before children. So the first copy creates
      // oComp itself (the root relativizes to an empty path), and each folder exists before its
      // files are copied in.
      for (Path p : (Iterable<Path>) s::iterator)
        Files.copy(p, oComp.resolve(oSrc.relativize(p).toString()));
    }
    s_oStage = s_oShared.resolve("stage");
    Path oSpec = s_oShared.resolve("spec.txt");
    // The spec stages comp0 for linux64 only, and its SLV block sets SAMPLE_SRC to the copied src
    // folder, the variable the component's file map uses for its source paths.
    Files.write(oSpec, Arrays.asList("[COMPONENTS_TABLE]",
      "comp0 \"" + oComp.resolve("sample.prp") + "\" sample.tools {linux, linux64} 1.0.0.0.0",
      "[ACTIONS]", "VERIFY_STAGE=STAGE", "[OPTIONS]", "PLATFORMS={linux64}", "[COMPONENTS]", "[comp0]",
      "<SLV_BEGIN>", "SAMPLE_SRC=" + oComp.resolve("src"), "<SLV_END>"));
    assertEquals(0, run(s_oShared, "stage.log", OiscqSilentOps.class, oSpec.toString(), "-action", "STAGE",
                        "-stage_location", s_oStage.toString()));
    // The stage log is the failure message, so a failed stage shows its reason.
    assertTrue(Files.exists(s_oStage.resolve("Disk1/stage/install.jar")), Files.readString(s_oShared.resolve("stage.log")));
  }

  @BeforeEach
  void copyStage() throws Exception
  {
    m_oStage = m_oTmp.resolve("stage");
    try (Stream<Path> s = Files.walk(s_oStage))
    {
      // Walks the shared stage in the same root-first order, so m_oStage and every folder in it
      // are created before their contents.
      for (Path p : (Iterable<Path>) s::iterator)
        Files.copy(p, m_oStage.resolve(s_oStage.relativize(p).toString()));
    }
    // the packaging tool's template of the translated resources jar, with the default resource
    // bundle class that component jars carry
    Path oTemplate = Files.createDirectories(m_oTmp.resolve("osp/oiMiscFiles/resources")).resolve("CompRes.jar");
    // The template jar has a manifest and one entry: the bytes of the base resource bundle class,
    // read from this class path under its package path.
    try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(oTemplate.toFile()), new Manifest());
         InputStream is = OiixBaseResourceBundle.class.getResourceAsStream("OiixBaseResourceBundle.class"))
    {
      jos.putNextEntry(new JarEntry("oracle/sysman/oii/oiix/OiixBaseResourceBundle.class"));
      is.transferTo(jos);
    }
  }

  /** The spec for the languages, as ospGenSilentSpec -translations writes it. */
  private Path translationsSpec(String sLangs) throws Exception
  {
    // The -translations run reads the stage's products.xml and writes the spec to trans.txt.
    // sLangs is a brace set such as {fr}. The checks expect TRANSLATIONS_AREA to be the stage's
    // Translations folder with a trailing slash, and each component listed with its quoted version
    // and platform.
    Path oSpec = m_oTmp.resolve("trans.txt");
    assertEquals(0, run(m_oTmp, "gen.log", OiscgSilentOpsGenerator.class, "-translations", oSpec.toString(),
                        m_oStage.resolve("Disk1/stage/products.xml").toString(), "-languages", sLangs));
    String sSpec = Files.readString(oSpec);
    assertTrue(sSpec.contains("TRANSLATIONS_AREA=\"" + m_oStage.resolve("Translations") + "/\""), sSpec);
    assertTrue(sSpec.contains("sample.tools \"1.0.0.0.0\" \"linux64\""), sSpec);
    return oSpec;
  }

  @Test
  void stagesTheTranslatedResources() throws Exception
  {
    // the translator's French resources beside the English ones the stager left
    Path oArea = m_oStage.resolve("Translations/Components/sample.tools/1.0.0.0.0");
    // The stager leaves the English source CompRes.java in the component's translations area. The
    // French copy renames the class and its text so that it compiles as CompRes_fr.
    String sEnglish = Files.readString(oArea.resolve("CompRes.java"));
    assertTrue(sEnglish.contains("\"A small component with two files\""), sEnglish);
    Files.writeString(oArea.resolve("CompRes_fr.java"),
                      sEnglish.replace("class CompRes ", "class CompRes_fr ")
                        .replace("A small component with two files", "Un petit composant avec deux fichiers"));

    assertEquals(0, run(m_oTmp, "trans.log", OiscqMesgSilentStage.class, translationsSpec("{fr}").toString()));

    // The exit code alone does not show that staging happened, so the log's closing line is
    // checked as well.
    assertTrue(Files.readString(m_oTmp.resolve("trans.log")).contains("Staging done."));
    try (ZipFile zf = new ZipFile(m_oStage.resolve("Disk1/stage/install.jar").toFile()))
    {
      // The compiled French class sits in the component's resources package in install.jar. For
      // example, sample.tools at 1.0.0.0.0 becomes Components/sample/tools/v1_0_0_0_0.
      assertNotNull(zf.getEntry("Components/sample/tools/v1_0_0_0_0/resources/CompRes_fr.class"));
    }
  }

  @Test
  void aLanguageWithoutTranslationsIsNotStaged() throws Exception
  {
    // With no CompRes_de.java present, the run still exits with 0. The missing file and the failed
    // verification appear only in the log, and install.jar gains no German class.
    assertEquals(0, run(m_oTmp, "trans.log", OiscqMesgSilentStage.class, translationsSpec("{de}").toString()));

    String sLog = Files.readString(m_oTmp.resolve("trans.log"));
    assertTrue(sLog.contains("CompRes_de.java not found"), sLog);
    assertTrue(sLog.contains("Verification failed"), sLog);
    try (ZipFile zf = new ZipFile(m_oStage.resolve("Disk1/stage/install.jar").toFile()))
    {
      assertNull(zf.getEntry("Components/sample/tools/v1_0_0_0_0/resources/CompRes_de.class"));
    }
  }
}
