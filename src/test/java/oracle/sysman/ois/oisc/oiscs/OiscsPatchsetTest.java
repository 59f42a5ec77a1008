/*
 * Writes a text patch set with one patch entry to a temporary directory, loads it through the
 * component file manager, saves it and loads it again to check that its patches survive. The
 * second test also saves it under a new .prp name, builds a new patch set around the loaded patch
 * info, saves that to a .pst path, then saves the reloaded .pst under another name, checking for
 * one patch each time.
 */
package oracle.sysman.ois.oisc.oiscs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A patch set as the packaging tool opens and saves it: its patches stay with it.
 */
class OiscsPatchsetTest
{
  @TempDir
  Path m_oTmp;

  /**
   * PATCHES lists patchinfo1 by name, and the section of that name holds the patch fields,
   * including the Location checked after reloading.
   */
  private Path textPatchset() throws Exception
  {
    return Files.writeString(m_oTmp.resolve("ps1.prp"), String.join("\n",
      "[GENERAL]", "OSPVersion=2.3", "Type=patchSet", "",
      "[PROPERTIES]", "Name=PS One", "InternalName=ps1", "Version=1.0.0.1.0", "",
      "[PATCHES]", "patches={patchinfo1}", "",
      "[patchinfo1]", "Name=comp1", "Version=1.0.0.1.0", "Platforms={linux64}", "BaseVersion=1.0.0.0.0",
      "BasePlatforms={linux64}", "Location=/x/p1", ""));
  }

  @Test
  void aTextPatchsetSavedOpensAgainWithItsPatches() throws Exception
  {
    Path oFile = textPatchset();
    OiscsPatchset ps = (OiscsPatchset) OiscsComponentFileManager.loadInstallUnit(oFile.toString(), 4);
    assertEquals(1, ps.getNumPatches());
    // The second load reads the same path, so it checks what the save left in that file.
    ps.save();
    OiscsPatchset r = (OiscsPatchset) OiscsComponentFileManager.loadInstallUnit(oFile.toString(), 4);
    assertEquals(1, r.getNumPatches());
    assertEquals("/x/p1", ((OiscsPatchInfo) r.getPatches().elementAt(0)).getPatchLocation());
  }

  @Test
  void aPatchsetSavedUnderAnotherNameKeepsItsPatches() throws Exception
  {
    // a text patch set, and the binary one it is saved as, each saved again under another name
    Path oFile = textPatchset();
    // The patch info comes from a separate load, so the one added to b is not an object held by
    // ps.
    OiscsPatchInfo oInfo = (OiscsPatchInfo) ((OiscsPatchset) OiscsComponentFileManager.loadInstallUnit(oFile.toString(), 4))
      .getPatches().elementAt(0);
    OiscsPatchset ps = (OiscsPatchset) OiscsComponentFileManager.loadInstallUnit(oFile.toString(), 4);
    Path oText = m_oTmp.resolve("ps2.prp");
    ps.setLocation(oText.toString());
    ps.save();
    assertEquals(1, ((OiscsPatchset) OiscsComponentFileManager.loadInstallUnit(oText.toString(), 4)).getNumPatches());

    // b is built from scratch with only an internal name and the one patch before it is saved.
    OiscsPatchset b = new OiscsPatchset();
    b.setInternalName("ps3");
    b.addPatch(oInfo);
    Path oBin = m_oTmp.resolve("ps3.pst");
    b.setLocation(oBin.toString());
    b.save();
    // Reloading and saving under ps4.pst checks that a patch set read from the .pst form keeps its
    // patches when moved.
    OiscsPatchset r = (OiscsPatchset) OiscsComponentFileManager.loadInstallUnit(oBin.toString(), 4);
    Path oBin2 = m_oTmp.resolve("ps4.pst");
    r.setLocation(oBin2.toString());
    r.save();
    assertEquals(1, ((OiscsPatchset) OiscsComponentFileManager.loadInstallUnit(oBin2.toString(), 4)).getNumPatches());
  }
}
