/*
 * Runs the stager end to end in child JVMs started by runStager, then checks the files it leaves
 * on disk. Before each test, makeLabel builds a fresh label under the temporary folder: sources
 * under src/tool, two component definitions, a feature set, a distribution and two property files
 * under inst. The component archive pass (CompStager) has to run before the ship home pass
 * (ShiphomeStager), because the ship home properties read the gdr folder that the first pass
 * fills. The last test skips the child JVM and calls the private openComponents directly, after
 * setting the stager's private fields by reflection through field.
 */
package com.oracle.cie.osp.stager.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.osp.NextGenSilentOps;

import oracle.sysman.nextgen.NextGenTestFixture;
import oracle.sysman.oii.oiic.OiicInstaller;
import oracle.sysman.ois.oisc.oiscq.OiscqCompProperties;
import oracle.sysman.ois.oisc.oiscq.OiscqNextGenCompProperties;
import oracle.sysman.ois.oisc.oiscu.OiscuProgressMessagesFile;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The next-gen stager (NextGenStagerImpl.run through its command line NextGenSilentOps, in a child
 * JVM): a label's component packed into a component archive stage, then a distribution of it
 * staged as a ship home, which the installer installs.
 */
class NextGenStagerImplTest
{
  /**
   * JUnit makes a new temporary folder for each test and removes it afterwards, so every test
   * starts from exactly the label that makeLabel writes.
   */
  @TempDir
  Path m_oTmp;

  private Path m_oLabel;

  @BeforeEach
  void makeLabel() throws Exception
  {
    m_oLabel = m_oTmp.resolve("label");
    // These three sources are what the file maps point at; their contents are compared byte for
    // byte after installation.
    Files.createDirectories(m_oLabel.resolve("src/tool/bin"));
    Files.writeString(m_oLabel.resolve("src/tool/bin/tool.sh"), "echo tool\n");
    Files.writeString(m_oLabel.resolve("src/tool/README"), "read me\n");
    Files.writeString(m_oLabel.resolve("src/tool/msg_fr.txt"), "bonjour\n");
    // two file maps of one symbol (one with a folder entry), and one for French
    Path oDef = Files.createDirectories(m_oLabel.resolve("meta/Components/sample.tool/1.0.0.0.0"));
    // The source attribute climbs four levels from meta/Components/sample.tool/1.0.0.0.0 back to
    // the label root and then into src/tool. The first map nests a dir element, which the test
    // later expects as the bin/ folder entry in filegroup1.jar; the third map, limited to locale
    // fr, is expected in filegroup3.jar.
    Files.writeString(oDef.resolve("compDef.xml"),
      "<component name=\"sample.tool\" version=\"1.0.0.0.0\" source=\"../../../../src/tool\">\n"
      + " <fileMap symbol=\"ORACLE_HOME\"><dir dest=\"bin\"><file source=\"bin/tool.sh\" dest=\"tool.sh\"/></dir></fileMap>\n"
      + " <fileMap symbol=\"ORACLE_HOME\"><file source=\"README\" dest=\"README\"/></fileMap>\n"
      + " <fileMap symbol=\"ORACLE_HOME\" locales=\"fr\"><file source=\"msg_fr.txt\" dest=\"msg/fr.txt\"/></fileMap>\n</component>\n");
    // a component of a two-part version
    Files.writeString(Files.createDirectories(m_oLabel.resolve("meta/Components/sample.doc/1.0")).resolve("compDef.xml"),
      "<component name=\"sample.doc\" version=\"1.0\" source=\"../../../../src/tool\"><fileMap>"
      + "<file source=\"README\" dest=\"doc/README\"/></fileMap></component>\n");
    // the label's feature set and distribution, which the component archive stage takes along
    Path oMeta = Files.createDirectories(m_oLabel.resolve("meta/featuresets"));
    // The feature set names both components with the exact versions their definitions declare.
    Files.writeString(oMeta.resolve("sample_fs_1.0.xml"),
      "<featureSet name=\"sample_fs\" version=\"1.0\"><component name=\"sample.tool\" version=\"1.0.0.0.0\"/><component name=\"sample.doc\" version=\"1.0\"/></featureSet>\n");
    Files.createDirectories(m_oLabel.resolve("meta/distributions"));
    // One default install type points at the feature set; shiphome.properties selects this
    // distribution by DISTRIBUTION_NAME and DISTRIBUTION_VERSION.
    Files.writeString(m_oLabel.resolve("meta/distributions/SampleDist_1.0.xml"),
      "<distribution name=\"SampleDist\" version=\"1.0\"><installType name=\"Typical\" default=\"true\">"
      + "<featureSet name=\"sample_fs\" version=\"1.0\"/></installType></distribution>\n");
    Files.createDirectories(m_oLabel.resolve("inst"));
    // the component archives go to the metadata directory the ship home is made from; one pass
    // for English and French
    Files.writeString(m_oLabel.resolve("inst/comp.properties"),
      "PLATFORMS=linux64\nLOCALES=en:fr\nLABEL_ROOT=../meta\nSTAGE_LOCATION=../gdr\n");
    // Paths in both property files are relative, and the test expects them resolved from the inst
    // folder: STAGE_LOCATION=../gdr lands in label/gdr and ../shiphome in label/shiphome.
    // SOURCE_PATH=.. with GDR_PATH=gdr points the ship home pass at the archives the first pass
    // wrote.
    Files.writeString(m_oLabel.resolve("inst/shiphome.properties"),
      "PLATFORMS=linux64\nLOCALES=en:fr\nSOURCE_PATH=..\nGDR_PATH=gdr\nDISTRIBUTION_NAME=SampleDist\nDISTRIBUTION_VERSION=1.0\n"
      + "STAGE_LOCATION=../shiphome\n");
  }

  /**
   * Starts NextGenSilentOps in a new JVM with this test's own class path, so the stager's process
   * exit status comes back as the result.
   */
  private int runStager(String sProps, String sType) throws Exception
  {
    // ng.oui.lib, ng.osp.tmp, java.io.tmpdir and the log path all point inside the temporary
    // folder; the property file and the install dir both sit in the label's inst folder.
    List<String> cmd = new ArrayList<>(Arrays.asList(
      Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
      "-Dng.oui.lib=" + Files.createDirectories(m_oTmp.resolve("libs")), "-Dng.osp.tmp=" + m_oTmp.resolve("osptmp"),
      "-DCOMPILE_STAGE_SOURCE=8", "-Djava.io.tmpdir=" + m_oTmp, NextGenSilentOps.class.getName(),
      "-propertyFile", m_oLabel.resolve("inst").resolve(sProps).toString(),
      "-installDir", m_oLabel.resolve("inst").toString(), "-stagerType", sType, "-logPath", m_oTmp.resolve("logs").toString()));
    // Standard error is merged into standard output, and both go to <stagerType>.log in the
    // temporary folder (for example CompStager.log, which the log test reads back).
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
      .redirectOutput(m_oTmp.resolve(sType + ".log").toFile()).directory(m_oTmp.toFile()).start();
    // A stager still running after 120 seconds fails the test here; otherwise exitValue would
    // throw IllegalThreadStateException on a live process.
    assertTrue(p.waitFor(120, TimeUnit.SECONDS));
    return p.exitValue();
  }

  @Test
  void componentArchiveThenShiphomeThatTheInstallerInstalls() throws Exception
  {
    // The component pass must succeed first, because its output under label/gdr is the input of
    // the ship home pass.
    assertEquals(0, runStager("comp.properties", "CompStager"));
    Path oArchive = m_oLabel.resolve("gdr/Components/sample.tool/1.0.0.0.0");
    assertTrue(Files.readString(oArchive.resolve("compDef.xml")).contains("archive=\"true\""));
    // The test expects one jar per file map, numbered in definition order: the bin map goes in
    // filegroup1.jar and the French map in filegroup3.jar.
    try (ZipFile zf = new ZipFile(oArchive.resolve("DataFiles/filegroup1.jar").toFile());
         ZipFile fr = new ZipFile(oArchive.resolve("DataFiles/filegroup3.jar").toFile()))
    {
      assertTrue(zf.getEntry("bin/").isDirectory());
      assertNotNull(zf.getEntry("bin/tool.sh"));
      assertNotNull(fr.getEntry("msg/fr.txt"));
    }
    // sample.doc was declared as version 1.0 but is expected under 1.0.0.0.0, so the two-part
    // version must be widened to five parts in the archive path.
    assertTrue(Files.exists(m_oLabel.resolve("gdr/Components/sample.doc/1.0.0.0.0/DataFiles/filegroup1.jar")));
    assertTrue(Files.exists(m_oLabel.resolve("gdr/Components/sample.doc/1.0.0.0.0/compDef.xml")));
    assertTrue(Files.exists(m_oLabel.resolve("gdr/distributions/SampleDist_1.0.xml")));

    // This second run reads shiphome.properties, whose GDR_PATH is the archive folder checked
    // above.
    assertEquals(0, runStager("shiphome.properties", "ShiphomeStager"));
    // one ship home per platform group and language group
    Path oStage = m_oLabel.resolve("shiphome/linux64_en,fr/Disk1/stage");
    // products.xml is passed as the assertion message, so a failing check prints its whole
    // content.
    String sProducts = Files.readString(oStage.resolve("products.xml"));
    assertTrue(sProducts.contains("NAME=\"sample.tool\""), sProducts);
    assertTrue(sProducts.contains("PLAT=\"226\""), sProducts);
    assertTrue(Files.exists(oStage.resolve("install.jar")));
    assertTrue(Files.exists(oStage.resolve("distributions/SampleDist_1.0.xml")));

    // the installer installs the ship home (both file maps of the symbol), then adds French
    Path oHome = m_oTmp.resolve("home");
    // The installer gets a fresh inventory pointer from the fixture, a home under the temporary
    // folder, and the staged Disk1/stage as its source.
    String[] asInstall = { "-silent", "-invPtrLoc", NextGenTestFixture.writePointer(m_oTmp).toString(),
                           "ORACLE_HOME=" + oHome, "ORACLE_HOME_NAME=h1", "FROM_LOCATION=" + oStage };
    List<String> props = List.of("oracle.installer.startup_location=" + oStage);
    // NextGenTestFixture.runMain runs OiicInstaller with the extra property and these arguments,
    // and returns its exit status and output.
    NextGenTestFixture.Run run = NextGenTestFixture.runMain(OiicInstaller.class, m_oTmp.resolve("scratch"), props, asInstall);
    assertEquals(0, run.exit, run.output);
    // An English-only install must place both ORACLE_HOME file maps plus sample.doc's doc/README,
    // but not the French file.
    assertEquals("echo tool\n", Files.readString(oHome.resolve("bin/tool.sh")));
    assertEquals("read me\n", Files.readString(oHome.resolve("README")));
    assertEquals("read me\n", Files.readString(oHome.resolve("doc/README")));
    assertTrue(Files.notExists(oHome.resolve("msg/fr.txt")));
    // The second run reuses the install arguments against the same home, with -addLangs inserted
    // right after -silent and SELECTED_LANGUAGES naming fr.
    List<String> addLangs = new ArrayList<>(Arrays.asList(asInstall));
    addLangs.addAll(1, List.of("-addLangs"));
    addLangs.add("SELECTED_LANGUAGES={\"fr\"}");
    run = NextGenTestFixture.runMain(OiicInstaller.class, m_oTmp.resolve("scratch"), props, addLangs.toArray(new String[0]));
    assertEquals(0, run.exit, run.output);
    assertEquals("bonjour\n", Files.readString(oHome.resolve("msg/fr.txt")));
  }

  @Test
  void theLogGoesUnderItsPrintedNameIntoTheLogPath() throws Exception
  {
    assertEquals(0, runStager("comp.properties", "CompStager"));
    String sOut = Files.readString(m_oTmp.resolve("CompStager.log"));
    // The stager's output carries a line starting with "Log: " followed by the log file path; 5 is
    // the length of that prefix, and the path runs to the end of that line.
    int i = sOut.indexOf("Log: ") + 5;
    Path oLog = Paths.get(sOut.substring(i, sOut.indexOf('\n', i)));
    // The printed log must sit directly in the -logPath folder and must not be empty.
    assertEquals(m_oTmp.resolve("logs"), oLog.getParent(), sOut);
    assertTrue(Files.size(oLog) > 0, sOut);
  }

  @Test
  void aDistributionTheLabelDoesNotHaveFails() throws Exception
  {
    // The rewritten properties name a distribution, Other, that meta/distributions lacks, so the
    // pass must exit with 1.
    Files.writeString(m_oLabel.resolve("inst/shiphome.properties"),
      "PLATFORMS=linux64\nSOURCE_PATH=..\nGDR_PATH=gdr\nDISTRIBUTION_NAME=Other\nDISTRIBUTION_VERSION=1.0\n");
    assertEquals(1, runStager("shiphome.properties", "ShiphomeStager"));
    // No stage products.xml may be left behind by the failed pass.
    assertTrue(Files.notExists(m_oLabel.resolve("inst/shiphome/linux64/Disk1/stage/products.xml")));
  }

  @Test
  void aFailedLocalePassFailsTheRunThoughALaterOneSucceeds() throws Exception
  {
    // the French pass stops on the missing French file; the English pass after it stages
    Files.delete(m_oLabel.resolve("src/tool/msg_fr.txt"));
    // LOCALES now lists fr before en, comma-separated; with msg_fr.txt deleted the French pass
    // fails, and the exit status must stay 1 even though the English pass after it succeeds.
    Files.writeString(m_oLabel.resolve("inst/comp.properties"),
      "PLATFORMS=linux64\nLOCALES=fr,en\nLABEL_ROOT=../meta\nSTAGE_LOCATION=../gdr\n");
    assertEquals(1, runStager("comp.properties", "CompStager"));
  }

  /**
   * Reads a private field of NextGenStagerImpl, first setting it when oValue is non-null. Passing
   * null therefore only reads, and no field can be set to null through this helper.
   */
  private static Object field(Object o, String sName, Object oValue) throws Exception
  {
    Field f = NextGenStagerImpl.class.getDeclaredField(sName);
    f.setAccessible(true);
    if (oValue != null)
      f.set(o, oValue);
    return f.get(o);
  }

  @Test
  void anEntryOfAComponentAlreadyOpenLeavesTheStageVectorsPaired() throws Exception
  {
    // tool and tool2 are two entries for the same definition, sample.tool 1.0.0.0.0; doc is a
    // different component.
    Hashtable<String, OiscqCompProperties> oEntries = new Hashtable<>();
    for (String[] a : new String[][] { { "tool", "sample.tool/1.0.0.0.0" }, { "tool2", "sample.tool/1.0.0.0.0" }, { "doc", "sample.doc/1.0" } })
    {
      Component c = Component.load(m_oLabel.resolve("meta/Components/" + a[1] + "/compDef.xml").toFile());
      OiscqCompProperties oEntry = new OiscqNextGenCompProperties(c.getCompDefLocation().getPath(), c.getName(), c.getVersion(), "ALL_PLATFORMS", c);
      oEntry.setStage(true);
      oEntries.put(a[0], oEntry);
    }
    // The no-argument constructor is private, so it is opened by reflection; the fields below are
    // then filled by name before openComponents is called.
    Constructor<NextGenStagerImpl> oCtor = NextGenStagerImpl.class.getDeclaredConstructor();
    oCtor.setAccessible(true);
    NextGenStagerImpl oStager = oCtor.newInstance();
    field(oStager, "m_oComponents", oEntries);
    // orderedComps fixes the order tool, tool2, doc, which places the repeated entry between the
    // other two.
    field(oStager, "orderedComps", new Vector<>(List.of("tool", "tool2", "doc")));
    field(oStager, "m_aiPlats", new int[] { 226 });
    field(oStager, "mesgFile", new OiscuProgressMessagesFile((OutputStreamWriter) null));
    field(oStager, "m_vIncrStageAttribs", new Vector<>());
    field(oStager, "m_oComponentsForStage", new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit"));
    Method m = NextGenStagerImpl.class.getDeclaredMethod("openComponents");
    m.setAccessible(true);
    m.invoke(oStager);

    // doStage pairs element i of the entry and component vectors
    OiscuUniqueVector oComps = (OiscuUniqueVector) field(oStager, "m_oComponentsForStage", null);
    Vector<?> vEntries = (Vector<?>) field(oStager, "m_vCompEntriesForStage", null);
    assertEquals(2, oComps.size());
    assertEquals(oEntries.get("doc"), vEntries.elementAt(1));
  }
}
