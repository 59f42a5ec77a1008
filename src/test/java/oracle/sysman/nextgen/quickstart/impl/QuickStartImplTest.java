/*
 * Builds a home whose registry.xml lists fs0 from session 1 and fs1 from session 2 of dist 1.0.
 * The home also gets a jar holding two quick-start DAO classes copied from the test classpath. The
 * test then constructs QuickStartImpl with a template file and reads the log it writes. The checks
 * cover selectability, which of the template's feature sets are run, and the constructor's refusal
 * of a home without the jar.
 */
package oracle.sysman.nextgen.quickstart.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import oracle.sysman.nextgen.quickstart.QuickStartException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A quick-start template run for the feature sets a home's last installation brought. */
class QuickStartImplTest
{
  /**
   * Serves both as the classpath resource prefix and as the jar entry path, so the copied classes
   * keep their package layout inside the jar.
   */
  private static final String DAO = "com/oracle/cie/config/quickstart/dao/";

  @TempDir
  Path m_oHome;

  private Path m_oTemplate;

  @BeforeEach
  void setUp() throws Exception
  {
    // fs0 came with an earlier installation, fs1 with the last one
    Files.createDirectories(m_oHome.resolve("inventory"));
    Files.writeString(m_oHome.resolve("inventory/registry.xml"),
        "<registry><distribution name=\"dist\" version=\"1.0\">"
        + "<feature name=\"fs0\" version=\"1.0\" status=\"installed\" session=\"1\"/>"
        + "<feature name=\"fs1\" version=\"1.0\" status=\"installed\" session=\"2\"/></distribution></registry>");
    // the configuration tool, as the home ships it
    Path jar = Files.createDirectories(m_oHome.resolve("oracle_common/modules/features")).resolve("cieCfg_wls_lib.jar");
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar)))
    {
      // Both classes must be on the test classpath, since each one is streamed from there into the
      // jar.
      for (String c : new String[] { "ConfigQStartDAOFactory.class", "ConfigQStartDAO.class" })
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(DAO + c))
        {
          out.putNextEntry(new JarEntry(DAO + c));
          in.transferTo(out);
        }
    }
    m_oTemplate = m_oHome.resolve("template.properties");
  }

  private String runTemplate(String sDistVersion, boolean bSelectable) throws Exception
  {
    // The template lists fs0, fs1 and other:2.0, but only the first two appear in the registry.
    Files.writeString(m_oTemplate, "distribution.name=dist\ndistribution.version=" + sDistVersion
        + "\nfeatureSets=fs0:1.0,fs1:1.0,other:2.0\n");
    QuickStartImpl q = new QuickStartImpl(m_oHome.toString(), m_oTemplate.toString());
    // Selectability is checked before execute, which then appends to quickstart.log.
    assertEquals(bSelectable, q.isSelectable());
    q.execute();
    return Files.readString(m_oHome.resolve("cfgtoollogs/quickstart/quickstart.log"));
  }

  @Test
  void templateRunsForTheFeatureSetsOfTheLastInstallationOfItsDistributionOnly() throws Exception
  {
    String log = runTemplate("1.0", true);

    // Of fs0, fs1 and other, only fs1 is logged. fs0 came with session 1, not the last one, and
    // other:2.0 is not installed at all.
    assertTrue(log.contains("distribution=dist:1.0 selectable=true featureSets=fs1:1.0" + System.lineSeparator()), log);

    // a template of another distribution (version) is not selectable and gets no feature sets
    log = runTemplate("2.0", false);

    assertTrue(log.contains("distribution=dist:2.0 selectable=false featureSets=" + System.lineSeparator()), log);
  }

  @Test
  void homeWithoutTheConfigurationToolIsRefused() throws Exception
  {
    Files.delete(m_oHome.resolve("oracle_common/modules/features/cieCfg_wls_lib.jar"));
    // A minimal template is enough, because the missing jar is rejected in the constructor.
    Files.writeString(m_oTemplate, "distribution.name=dist\n");

    QuickStartException e = assertThrows(QuickStartException.class,
        () -> new QuickStartImpl(m_oHome.toString(), m_oTemplate.toString()));
    assertEquals("config jars not found", e.getMessage());
    // The refusal happens before any log directory is created.
    assertFalse(Files.exists(m_oHome.resolve("cfgtoollogs")));
  }
}
