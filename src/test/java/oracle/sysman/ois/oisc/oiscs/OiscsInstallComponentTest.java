package oracle.sysman.ois.oisc.oiscs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;

/**
 * What the packaging window's menu jobs rest on in the component model: a component saved by the
 * tool opens again whole, a patch can be made of a component saved or not, and a new code block
 * needs no parsing.
 */
class OiscsInstallComponentTest
{
  @TempDir
  Path m_oTmp;

  /** A component as the new-component wizard makes it. */
  private static OiscsInstallComponent newComponent() throws Exception
  {
    OiscsInstallComponent c = new OiscsInstallComponent();
    c.setInternalName("testcomp");
    c.setName("Test Component");
    c.setVersion("1.0.0.0.0");
    c.setPlatforms(new int[] {226});
    return c;
  }

  @Test
  void aSavedComponentOpensAgainWithItsIdentifiersAndFlows() throws Exception
  {
    OiscsInstallComponent c = newComponent();
    Path oFile = m_oTmp.resolve("testcomp.prp");
    c.setLocation(oFile.toString());
    c.save();
    assertTrue(Files.isRegularFile(oFile));

    OiscsInstallComponent r = (OiscsInstallComponent) OiscsComponentFileManager.loadInstallUnit(oFile.toString(), 1);
    assertEquals("testcomp", r.getInternalName());
    assertEquals("Test Component", r.getName());
    // constants and installer variables come back with their objects
    OiscsIdentifierManager im = r.getIdentifierManager();
    assertEquals(c.getIdentifierManager().getConstants().size(), im.getConstants().size());
    for (Object o : im.getAllLWIdentifiers())
      assertNotNull(((OiscsLWIdentifier) o).getHWRef(), String.valueOf(o));
    // the library upgrade run when a component is opened
    Vector[] avErrs = {new Vector(), new Vector(), new Vector()};
    assertTrue(r.getFlowManager().upgradeToHeighestVersionLibs(avErrs).isEmpty());
    // and a patch of the component opened
    assertEquals("testcomp", new OiscsPatch(r.getCompProperties()).getInternalName());
  }

  @Test
  void aPatchOfAComponentNeverSaved() throws Exception
  {
    OiscsInstallComponent c = newComponent();
    OiscsPatch p = new OiscsPatch(c.getCompProperties());
    assertEquals("testcomp", p.getInternalName());
    assertEquals(".", p.getLocation());
    assertEquals(0, p.getSize());
  }

  @Test
  void aNewCodeBlockHasAnEmptyFlowWithoutParsing()
  {
    OiscfCalculation oCalc = new OiscfCalculation();
    oCalc.setBlockName("CodeBlock1");
    assertEquals(0, oCalc.getFlow().size());
    assertTrue(oCalc.isValid());
  }
}
