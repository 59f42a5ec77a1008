/*
 * Copies the osp-sample text component into a temporary folder before each test, edits or adds one
 * file, and reads the component through OiscxTextManager. A good load gives the names and version
 * from sample.prp and the dependencies from sample.dep. The install flow in sample.ip1 is read
 * only when loadInstallPhaseI is called, so each flow test writes that file before loading. Faults
 * come back as OiscuFatalException, whose message ID and arguments are checked. A flow that fails
 * to compile and a dependency file that fails to read are instead recorded in the component's own
 * error flags.
 */
package oracle.sysman.ois.oisc.oiscx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscs.OiscsFlowManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reading a text component (.prp, .var, .dep, .ip1) as the silent stager does, through
 * OiscxTextManager, starting from a copy of the test resource osp-sample.
 */
class OiscxTextManagerTest
{
  @TempDir
  Path m_oTmp;

  private Path m_oPrp;

  @BeforeEach
  void copySample() throws Exception
  {
    // The folder holding the resource is taken through Paths.get, so the sample must be on the
    // test class path as plain files, not inside a jar.
    Path oSrc = Paths.get(getClass().getResource("/osp-sample/sample.prp").toURI()).getParent();
    for (String s : new String[] {"sample.prp", "sample.map", "sample.var", "sample.dep"})
      Files.copy(oSrc.resolve(s), m_oTmp.resolve(s));
    m_oPrp = m_oTmp.resolve("sample.prp");
  }

  private void edit(String sFile, String sOld, String sNew) throws Exception
  {
    Path p = m_oTmp.resolve(sFile);
    String s = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    // An edit whose old text is absent fails the test instead of silently changing nothing.
    assertTrue(s.contains(sOld), sOld);
    Files.write(p, s.replace(sOld, sNew).getBytes(StandardCharsets.UTF_8));
  }

  private OiscsInstallComponent load() throws Exception
  {
    // Each call reads the files afresh, so edits made between loads take effect.
    return (OiscsInstallComponent)new OiscxTextManager(m_oPrp.toString()).getTextInstallUnit();
  }

  @Test
  void loadsTheComponentAndCompilesItsInstallFlow() throws Exception
  {
    // A condition block named Cond1 that holds a code block named Blk.
    Files.write(m_oTmp.resolve("sample.ip1"), ("[INSTALLATION_PHASE_1]\n"
      + "@condition:Cond1\nif (true)\n{\n"
      + "  @codeblock:Blk\n  {\n    string s = \"x\";\n  }\n"
      + "}\n").getBytes(StandardCharsets.UTF_8));
    OiscsInstallComponent oComp = load();

    assertEquals("sample.tools", oComp.getInternalName());
    assertEquals("Sample Tools", oComp.getName());
    assertEquals("1.0.0.0.0", oComp.getVersion());
    assertTrue(oComp.isTextInstallUnit());
    assertNotNull(oComp.getDependencies());
    assertFalse(oComp.isErrorInDependencies());

    OiscsFlowManager oFm = oComp.getFlowManager();
    // Compiling the flow is a step apart from loading the component; its errors are recorded and
    // read back through isErrorInInstallPhaseI.
    oFm.loadInstallPhaseI();
    assertFalse(oFm.isErrorInInstallPhaseI());
    OiscuIterator it = new OiscuIterator(oFm.getInstallPhaseI());
    StringBuilder sb = new StringBuilder();
    for (OiscfIBlock b = it.getFirstBlock(); b != null; b = it.getNextBlock())
      sb.append(b.getBlockType()).append(':').append(b.getBlockName()).append(' ');
    // Blocks are listed as type:name; the condition comes first with type 0, and the code block
    // follows with a type not checked here.
    assertTrue(sb.toString().startsWith("0:Cond1 "), sb.toString());
    assertTrue(sb.toString().contains(":Blk "), sb.toString());
  }

  @Test
  void plainCodeOutsideABlockMakesTheInstallFlowFail() throws Exception
  {
    // statements of the action language belong in a code block: the flow is refused as a whole
    Files.write(m_oTmp.resolve("sample.ip1"), "[INSTALLATION_PHASE_1]\nnumber n = 1;\n"
      .getBytes(StandardCharsets.UTF_8));
    OiscsFlowManager oFm = load().getFlowManager();
    oFm.loadInstallPhaseI();
    assertTrue(oFm.isErrorInInstallPhaseI());
    // No part of the refused flow is kept.
    assertEquals(0, oFm.getInstallPhaseI().size());
  }

  @Test
  void malformedPropertiesFileIsRefused() throws Exception
  {
    // Type must name a known kind of install unit, and widget is not one.
    edit("sample.prp", "Type=component", "Type=widget");
    OiscuFatalException e = assertThrows(OiscuFatalException.class, this::load);
    assertEquals("S_TEXT_INVALID_INSTALL_UNIT_TYPE", e.getMessageID());
    // The rejected value is argument 1 of the message.
    assertEquals("widget", e.getArgs()[1]);
    // The type check alone, without loading the component, reports the same ID.
    assertEquals("S_TEXT_INVALID_INSTALL_UNIT_TYPE",
      assertThrows(OiscuFatalException.class, () -> OiscxTextManager.getTextInstallUnitType(m_oPrp.toString())).getMessageID());

    // PROPERTIES is essential: its absence is fatal (a missing optional section is not)
    edit("sample.prp", "Type=widget", "Type=component");
    // Renaming the header makes the section absent rather than empty.
    edit("sample.prp", "[PROPERTIES]", "[PROPERTIEZ]");
    e = assertThrows(OiscuFatalException.class, this::load);
    assertEquals("S_TEXT_MISSING_SECTION", e.getMessageID());
    // The missing section's name is argument 0.
    assertEquals("PROPERTIES", e.getArgs()[0]);
  }

  @Test
  void malformedDependencyFileIsRefused() throws Exception
  {
    // The component still loads without installtypes; the fault appears only when getDependencies
    // reads the file.
    edit("sample.dep", "installtypes={Complete}\n", "");
    OiscsInstallComponent oComp = load();
    OiscuFatalException e = assertThrows(OiscuFatalException.class, () -> OiscxTextManager.getDependencies(oComp));
    assertEquals("S_TEXT_INSTALLTYPES_NOT_SPECIFIED", e.getMessageID());

    // With its header renamed, the file fails with a different ID.
    edit("sample.dep", "[DEPENDENCIES]", "[DEPS]");
    e = assertThrows(OiscuFatalException.class, () -> OiscxTextManager.getDependencies(oComp));
    assertEquals("S_TEXT_FILE_NOT_CORRECT", e.getMessageID());
    // the component records the failed read instead of passing it on
    oComp.getDependencies();
    // The component's getDependencies returns without throwing and sets this flag instead.
    assertTrue(oComp.isErrorInDependencies());
  }
}
