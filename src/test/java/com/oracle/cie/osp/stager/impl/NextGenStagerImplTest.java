package com.oracle.cie.osp.stager.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import com.oracle.cie.osp.NextGenSilentOps;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The next-gen stager (NextGenStagerImpl.run through its command line NextGenSilentOps, in a child
 * JVM): a label's component packed into a component archive stage, then a distribution of it
 * staged as a ship home.
 */
class NextGenStagerImplTest
{
  @TempDir
  Path m_oTmp;

  private Path m_oLabel;

  @BeforeEach
  void makeLabel() throws Exception
  {
    m_oLabel = m_oTmp.resolve("label");
    Files.createDirectories(m_oLabel.resolve("src/tool/bin"));
    Files.writeString(m_oLabel.resolve("src/tool/bin/tool.sh"), "echo tool\n");
    Files.writeString(m_oLabel.resolve("src/tool/README"), "read me\n");
    Path oDef = Files.createDirectories(m_oLabel.resolve("meta/Components/sample.tool/1.0.0.0.0"));
    Files.writeString(oDef.resolve("compDef.xml"),
      "<component name=\"sample.tool\" version=\"1.0.0.0.0\" source=\"../../../../src/tool\">\n"
      + " <fileMap symbol=\"ORACLE_HOME\"><file source=\"bin/tool.sh\" dest=\"bin/tool.sh\"/>"
      + "<file source=\"README\" dest=\"README\"/></fileMap>\n</component>\n");
    Path oGdr = Files.createDirectories(m_oLabel.resolve("gdr/featuresets"));
    Files.writeString(oGdr.resolve("sample_fs_1.0.xml"),
      "<featureSet name=\"sample_fs\" version=\"1.0\"><component name=\"sample.tool\" version=\"1.0.0.0.0\"/></featureSet>\n");
    Files.createDirectories(m_oLabel.resolve("gdr/distributions"));
    Files.writeString(m_oLabel.resolve("gdr/distributions/SampleDist_1.0.xml"),
      "<distribution name=\"SampleDist\" version=\"1.0\"><installType name=\"Typical\" default=\"true\">"
      + "<featureSet name=\"sample_fs\" version=\"1.0\"/></installType></distribution>\n");
    Files.createDirectories(m_oLabel.resolve("inst"));
    // the component archives go to the metadata directory the ship home is made from
    Files.writeString(m_oLabel.resolve("inst/comp.properties"), "PLATFORMS=linux64\nLABEL_ROOT=../meta\nSTAGE_LOCATION=../gdr\n");
    Files.writeString(m_oLabel.resolve("inst/shiphome.properties"),
      "PLATFORMS=linux64\nSOURCE_PATH=..\nGDR_PATH=gdr\nDISTRIBUTION_NAME=SampleDist\nDISTRIBUTION_VERSION=1.0\n"
      + "STAGE_LOCATION=../shiphome\n");
  }

  private int runStager(String sProps, String sType) throws Exception
  {
    List<String> cmd = new ArrayList<>(Arrays.asList(
      Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
      "-Dng.oui.lib=" + Files.createDirectories(m_oTmp.resolve("libs")), "-Dng.osp.tmp=" + m_oTmp.resolve("osptmp"),
      "-DCOMPILE_STAGE_SOURCE=8", "-Djava.io.tmpdir=" + m_oTmp, NextGenSilentOps.class.getName(),
      "-propertyFile", m_oLabel.resolve("inst").resolve(sProps).toString(),
      "-installDir", m_oLabel.resolve("inst").toString(), "-stagerType", sType, "-logPath", m_oTmp.resolve("logs").toString()));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
      .redirectOutput(m_oTmp.resolve(sType + ".log").toFile()).directory(m_oTmp.toFile()).start();
    assertTrue(p.waitFor(120, TimeUnit.SECONDS));
    return p.exitValue();
  }

  @Test
  void componentArchiveThenShiphome() throws Exception
  {
    assertEquals(0, runStager("comp.properties", "CompStager"));
    Path oArchive = m_oLabel.resolve("gdr/Components/sample.tool/1.0.0.0.0");
    assertTrue(Files.readString(oArchive.resolve("compDef.xml")).contains("archive=\"true\""));
    try (ZipFile zf = new ZipFile(oArchive.resolve("DataFiles/filegroup1.jar").toFile()))
    {
      assertNotNull(zf.getEntry("bin/tool.sh"));
      assertNotNull(zf.getEntry("README"));
    }

    assertEquals(0, runStager("shiphome.properties", "ShiphomeStager"));
    // one ship home per platform group
    Path oStage = m_oLabel.resolve("shiphome/linux64/Disk1/stage");
    String sProducts = Files.readString(oStage.resolve("products.xml"));
    assertTrue(sProducts.contains("NAME=\"sample.tool\""), sProducts);
    assertTrue(sProducts.contains("PLAT=\"226\""), sProducts);
    assertTrue(Files.exists(oStage.resolve("install.jar")));
    assertTrue(Files.exists(oStage.resolve("distributions/SampleDist_1.0.xml")));
    try (ZipFile zf = new ZipFile(oStage.resolve("Components/sample.tool/1.0.0.0.0/DataFiles/filegroup1.jar").toFile()))
    {
      assertNotNull(zf.getEntry("bin/tool.sh"));
    }
  }

  @Test
  void aDistributionTheLabelDoesNotHaveFails() throws Exception
  {
    Files.writeString(m_oLabel.resolve("inst/shiphome.properties"),
      "PLATFORMS=linux64\nSOURCE_PATH=..\nGDR_PATH=gdr\nDISTRIBUTION_NAME=Other\nDISTRIBUTION_VERSION=1.0\n");
    assertEquals(1, runStager("shiphome.properties", "ShiphomeStager"));
    assertTrue(Files.notExists(m_oLabel.resolve("inst/shiphome/linux64/Disk1/stage/products.xml")));
  }
}
