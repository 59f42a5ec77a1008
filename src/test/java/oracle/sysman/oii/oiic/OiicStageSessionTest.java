/*
 * Drives single steps of OiicStageSession against a temporary folder: the step that saves the
 * target stage's inventory, and OiicStageActionsPhase.doStages copying one component. session
 * wraps a target stage and a source in an anonymous OiicStageSession that returns them from its
 * two getters. stageComp builds a source whose inventory lists library lib 1.0 at a jar path that
 * never exists, and whose fetch methods copy nothing and just return the destination. It then
 * reports which components the target inventory records afterwards.
 */
package oracle.sysman.oii.oiic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiLibInvEntry;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiReleaseLevels;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageAreaControl;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiis.OiisCompProperties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The steps of a stage session that copy components into a target stage and save its inventory. */
class OiicStageSessionTest
{
  /**
   * One library id is shared by the source inventory and the dependency list, so both refer to the
   * same library.
   */
  private static final OiiiLibraryID LIB = new OiiiLibraryID("lib", new OiiiVersion("1.0"), new Vector(), null);

  @TempDir
  Path m_oDir;

  /** A stage session into the target stage, from the source. */
  private static OiicStageSession session(OiiiStageAreaControl target, OiiiSourceAccess source)
  {
    // Only the two getters are overridden; the rest of the session behaves as OiicStageSession
    // defines.
    return new OiicStageSession()
    {
      public OiiiStageAreaControl getStageAreaControl()
      {
        return target;
      }

      public OiiiSourceAccess getSourceAccess()
      {
        return source;
      }
    };
  }

  @Test
  void aFailedSaveOfTheTargetInventoryEndsTheSession() throws Exception
  {
    OiiiStageAreaControl target = new OiiiStageAreaControl(m_oDir.toString());
    // A folder with the inventory file's name blocks the write; initialize is expected to end the
    // iteration with OiifbEndIterateException rather than any other exception.
    Files.createDirectories(m_oDir.resolve("products.xml")); // the inventory file cannot be written

    // The save step needs only the target, so the source is null here.
    OiicStgSaveInvWCCE save = new OiicStgSaveInvWCCE(session(target, null).getSessionContext());

    assertThrows(OiifbEndIterateException.class, save::initialize);
  }

  /**
   * Stages the patch set comp 1.0 (using the libraries) from a source whose library lib 1.0 has
   * no jar into an empty target stage; returns the components the target then records.
   */
  private Vector stageComp(Vector libs) throws Exception
  {
    OiiiStageAreaControl target = new OiiiStageAreaControl(Files.createDirectories(m_oDir.resolve("target")).toString());
    OiiiStageInventory sourceInv = new OiiiStageInventory();
    // The entry points at Actions/lib/1.0/1/lib.jar, which is never created under the source
    // folder, so copying this library cannot succeed.
    sourceInv.addLibInvEntry(new OiiiLibInvEntry(LIB, "Actions/lib/1.0/1/lib.jar"), 0);
    OiiiSourceAccess source = new OiiiSourceAccess(Files.createDirectories(m_oDir.resolve("source")).toString(), null)
    {
      public OiiiStageInventory getStageInventory()
      {
        return sourceInv;
      }

      // Fetching the component's jars is stubbed to succeed without copying, which leaves the
      // library as the only step that can fail.
      public String fetchCompInsJar(OiiiCompInstallID cid, Vector vPlats, String sDest) throws IOException
      {
        return sDest;
      }

      public String fetchCompResJar(OiiiCompInstallID cid, Vector vPlats, String sDest) throws IOException
      {
        return sDest;
      }
    };
    OiiiCompInstallID cid = new OiiiCompInstallID("comp", new OiiiVersion("1.0"), new Vector(), null, 4, 1,
                                                  OiiiReleaseLevels.DefaultReleaseLevel());
    OiiiStageCompInvEntry comp = new OiiiStageCompInvEntry(cid, "PatchSets/comp/1.0/", "PatchSets/comp/1.0/DataFiles/",
                                                           new Vector(), "PatchSets/comp/1.0/", null);
    OiisCompProperties props = new OiisCompProperties(cid);
    // The caller's vector decides whether the component depends on lib: empty means there is no
    // library to copy.
    props.setLibraryDeps(libs, 0, 1);
    comp.setCompProperties(props);
    Vector additions = new Vector();
    additions.add(new OiicStagingPlanInfo(comp));

    new OiicStageActionsPhase(session(target, source)).doStages(additions);
    // The target's inventory is read after doStages to see whether the component was recorded.
    return target.getStageInventory().getAllCompsVect(0);
  }

  @Test
  void aNewComponentIsRecordedInTheTargetStage() throws Exception
  {
    // With no library dependency, nothing can fail, so exactly one component is recorded.
    assertEquals(1, stageComp(new Vector()).size());
  }

  @Test
  void aComponentWhoseLibraryCannotBeCopiedIsNotRecordedAsStaged() throws Exception
  {
    Vector libs = new Vector();
    libs.add(LIB);
    // The library copy fails, and the component must then be left out of the target inventory
    // rather than recorded as staged.
    assertEquals(0, stageComp(libs).size());
  }
}
