/*
 * Builds a component in memory and makes a patch from its properties before the component is ever
 * saved. It then saves the component to a .prp file in a temporary folder and reads it back
 * through OiscsComponentFileManager.loadInstallUnit. The reloaded component must keep its names
 * and its count of constants, and every identifier must hold a reference and none be marked as a
 * patch base; its flow manager's library upgrade must report nothing. A patch made from the
 * reloaded component is then saved and reloaded the same way, so the whole round trip runs as one
 * ordered method.
 */
package oracle.sysman.ois.oisc.oiscs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the packaging window's menu jobs rest on in the component model: a component saved by the
 * tool opens again whole, and a patch can be made of a component saved or not
 * (the component staying whole) and is saved and opened again.
 */
class OiscsInstallComponentTest
{
  /**
   * JUnit makes a fresh folder for each test and deletes it afterwards, so saved .prp files never
   * meet those of another run.
   */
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
  void aSavedComponentOpensAgainWithItsIdentifiersAndFlowsAndPatchesAreMadeOfItSavedOrNot() throws Exception
  {
    // a patch of a component never saved; the component is then saved itself
    OiscsInstallComponent c = newComponent();
    // The patch is built from the component's properties alone: the internal name is carried over,
    // while location and size start at "." and 0 before anything is written.
    OiscsPatch p = new OiscsPatch(c.getCompProperties());
    assertEquals("testcomp", p.getInternalName());
    assertEquals(".", p.getLocation());
    assertEquals(0, p.getSize());

    Path oFile = m_oTmp.resolve("testcomp.prp");
    // save writes to the location set here, so the location must be set first; the next assertion
    // checks that the file is at exactly that path.
    c.setLocation(oFile.toString());
    c.save();
    assertTrue(Files.isRegularFile(oFile));

    // The cast relies on 1 yielding a component; the patch load below passes 2 and casts to
    // OiscsPatch.
    OiscsInstallComponent r = (OiscsInstallComponent) OiscsComponentFileManager.loadInstallUnit(oFile.toString(), 1);
    assertEquals("testcomp", r.getInternalName());
    assertEquals("Test Component", r.getName());
    // constants and installer variables come back with their objects, none taken over by the patch
    OiscsIdentifierManager im = r.getIdentifierManager();
    // The reloaded constants are counted against the component that was saved, not against a fixed
    // number.
    assertEquals(c.getIdentifierManager().getConstants().size(), im.getConstants().size());
    for (Object o : im.getAllLWIdentifiers())
    {
      assertNotNull(((OiscsLWIdentifier) o).getHWRef(), String.valueOf(o));
      assertFalse(((OiscsLWIdentifier) o).isPatchBaseVariable(), String.valueOf(o));
    }
    // the library upgrade run when a component is opened
    Vector[] avErrs = {new Vector(), new Vector(), new Vector()};
    // The method takes an array of three error vectors; only its returned collection is checked,
    // and it must be empty.
    assertTrue(r.getFlowManager().upgradeToHeighestVersionLibs(avErrs).isEmpty());
    // and a patch of the component opened, saved and opened again
    OiscsPatch q = new OiscsPatch(r.getCompProperties());
    assertEquals("testcomp", q.getInternalName());
    Path oPatchFile = m_oTmp.resolve("testpatch.prp");
    q.setLocation(oPatchFile.toString());
    q.save();
    // The patch comes back from its own file with the internal name it copied from the component.
    OiscsPatch s = (OiscsPatch) OiscsComponentFileManager.loadInstallUnit(oPatchFile.toString(), 2);
    assertEquals("testcomp", s.getInternalName());
    for (Object o : s.getIdentifierManager().getAllLWIdentifiers())
      assertNotNull(((OiscsLWIdentifier) o).getHWRef(), String.valueOf(o));
  }
}
