/*
 * Checks the install-type query end to end. setUp writes a stage of one top-level component whose
 * install jar holds serialized dependencies with two install types, then opens an install session
 * on that stage with the component selected and DEP_MODE set to Custom. The test runs the
 * dependency engine in its fixed order (set top-levels, build, apply the mode, compute
 * components), then calls the query through OiisQueryLibLoader by name only. tearDown disposes the
 * session and puts back the two system properties setUp replaced, because they are process-wide
 * and would leak into later tests.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiio.oiiod.OiiodDepEngine;
import oracle.sysman.oii.oiis.OiisDepMode;
import oracle.sysman.oii.oiis.OiisDeps;
import oracle.sysman.oii.oiis.OiisQueryLibLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The dynamic install-type query: the query loader loads it by its class name and it gives the
 * install type the dependency engine applied to the session's top-level component.
 */
class getInstallTypeTest
{
  /**
   * A fresh directory per test holds the stage, the scratch area and the inventory pointer.
   */
  @TempDir
  Path m_oDir;

  private OiicInstallSession m_oSession;
  private OiiiCompInstallID m_oCid;
  /**
   * Values the scratch and pointer properties had before setUp; null means the property was unset
   * and must be cleared again.
   */
  private String m_sScratch;
  private String m_sPtr;

  /**
   * A stage of one top-level component t.prod 1.0.0.0.0 whose install jar holds the dependencies
   * the stager saves beside its scripts (deps.ser: install types Typical and Custom); a session
   * reading it, with that component selected and the install type Custom chosen.
   */
  @BeforeEach
  void setUp() throws Exception
  {
    Path stage = Files.createDirectories(m_oDir.resolve("Disk1/stage"));
    // The single top-level component's install definitions are looked for in install.jar beside
    // products.xml (INSTALL_DEFN_LOC "./"), which is where the next lines write it.
    Files.writeString(stage.resolve("products.xml"),
        "<?xml version=\"1.0\" standalone=\"yes\" ?>\n<PRD_LIST>\n<COMP_LIST>\n"
        + "<COMP NAME=\"t.prod\" VER=\"1.0.0.0.0\" BUILD_NUMBER=\"0\" REP_VER=\"0.0\" RELEASE=\"Production\" CMP_TYPE=\"1\""
        + " HOME_TYPE=\"2\" TOPLEVEL=\"T\" DISK=\"1\" LANGS=\"en\" PLAT=\"46 226\" CID_PLAT=\"46 226\""
        + " INSTALL_DEFN_LOC=\"./\" JAR_NAME=\"install.jar\" INV_LOC=\"Components/t.prod/1.0.0.0.0/\">\n"
        + "   <EXT_NAME>Test Product</EXT_NAME>\n</COMP>\n</COMP_LIST>\n</PRD_LIST>\n");
    // Two install types, Typical and Custom; the session reads them back and the first assertion
    // counts them.
    Vector<OiisDepMode> modes = new Vector<OiisDepMode>();
    modes.add(new OiisDepMode("Typical", "Typical", null));
    modes.add(new OiisDepMode("Custom", "Custom", null));
    ByteArrayOutputStream ser = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(ser))
    {
      // Serialized as one OiisDeps with no first argument and the two modes.
      out.writeObject(new OiisDeps(null, modes));
    }
    try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(stage.resolve("install.jar"))))
    {
      // The entry path follows the component's name and version: t.prod 1.0.0.0.0 becomes
      // Components/t/prod/v1_0_0_0_0, the same form as the resource bundle path in CompResTest.
      jar.putNextEntry(new JarEntry("Components/t/prod/v1_0_0_0_0/deps.ser"));
      jar.write(ser.toByteArray());
      jar.closeEntry();
    }
    // setProperty returns the previous value, which tearDown uses to restore it.
    m_sScratch = System.setProperty("oracle.installer.scratchPath", m_oDir.resolve("scratch").toString());
    m_sPtr = System.setProperty("oracle.installer.invPtrLoc",
        oracle.sysman.nextgen.NextGenTestFixture.writePointer(m_oDir.resolve("ptr")).toString());

    m_oSession = new OiicInstallSession();
    // FROM_LOCATION is set before setupAccessObjects, which builds the source access whose stage
    // inventory is read on the next line.
    m_oSession.getSessionContext().setVarValue("FROM_LOCATION", stage.resolve("products.xml").toString());
    m_oSession.setupAccessObjects();
    // The stage holds a single top-level component, so the first element is t.prod 1.0.0.0.0.
    m_oCid = m_oSession.getSourceAccess().getStageInventory().getTopLevelComps(0).firstElement();
    m_oSession.getSessionContext().setVarValue("ToplevelComp", m_oCid);
    // Custom is the value the query is expected to return later.
    m_oSession.getSessionContext().setVarValue("DEP_MODE", "Custom");
  }

  @AfterEach
  void tearDown()
  {
    // The session is disposed before the properties go back, while they still point at this test's
    // directories.
    m_oSession.dispose();
    if (m_sScratch == null)
      System.clearProperty("oracle.installer.scratchPath");
    else
      System.setProperty("oracle.installer.scratchPath", m_sScratch);
    if (m_sPtr == null)
      System.clearProperty("oracle.installer.invPtrLoc");
    else
      System.setProperty("oracle.installer.invPtrLoc", m_sPtr);
  }

  @Test
  void queryLoadedByNameGivesTheInstallTypeTheEngineApplied() throws Exception
  {
    // the installation of the component reads its install types from the stage
    assertEquals(2, m_oSession.getCompInstall(m_oCid).getDepInfo().getDeps().getDepModes().size());
    // The engine steps depend on one another: top-level IDs, then the build, then applying
    // DEP_MODE, then the list of components to install.
    OiiodDepEngine engine = m_oSession.getDepEngine();
    engine.setCurrentTLIDs(new OiiiCompInstallID[] { m_oCid });
    engine.depBuild();
    engine.depModeApply(true);
    engine.calcCompsToInstall();

    // Only the query's name is passed; the loader finds the class getInstallType by that name and
    // runs it on the session with an empty argument list.
    Object type = OiisQueryLibLoader.performQuery(null, "getInstallType", new Vector(), m_oSession);

    assertEquals("Custom", type);
    // The description is asked of the class directly and must mention the install type.
    assertTrue(new getInstallType().getDescription(new Vector()).contains("Install type"));
  }

  @Test
  void aQueryNoClassImplementsIsReportedAsAQueryError()
  {
    // A name with no class behind it ends in OiilQueryException whose message names the query.
    OiilQueryException e = assertThrows(OiilQueryException.class,
        () -> OiisQueryLibLoader.performQuery(null, "getNoSuchQuery", new Vector(), m_oSession));
    assertTrue(e.getMessage().contains("getNoSuchQuery"), e.getMessage());
  }
}
