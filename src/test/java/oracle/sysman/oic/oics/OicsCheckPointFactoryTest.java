/*
 * Exercises the checkpoint factory and sessions against files in a temporary base folder. A
 * session comes from an index session (getIndexSession, then initCheckPointSession), is filled
 * with checkpoints the factory builds, and is then saved or closed. Each component gets its own
 * folder checkpoints/<component> holding index.xml next to the checkpoint file. Later tests
 * construct OicsCheckPointSession and OicsCheckPointIndexSession directly over hand-written or
 * saved files, to check that a second instance sees only its own file or index. saveOneCheckpoint
 * and writeCheckpointFile prepare those files.
 */
package oracle.sysman.oic.oics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Checkpoints written under an Oracle base through the factory and read back. */
class OicsCheckPointFactoryTest
{
  @TempDir
  Path m_oBase;

  @Test
  void checkpointIsWrittenToTheIndexAndReadBack() throws Exception
  {
    String sComp = "dbinstall";
    String sBase = m_oBase.toString();
    Path oCompDir = m_oBase.resolve("checkpoints").resolve(sComp);
    String sFile = oCompDir.resolve("install.xml").toString();

    OicsICheckPointIndexSession oIndex = OicsCheckPointFactory.getIndexSession(sBase, sComp);
    OicsICheckPointSession oSession = oIndex.initCheckPointSession(sFile);
    OicsICheckPoint oCheckPoint = OicsCheckPointFactory.constructCheckPoint(1, "copyFiles", "Copy the files");
    // One property of each kind: string, numeric, boolean and string list. The read-back list must
    // keep this order, and the index-based checks below rely on it.
    oCheckPoint.addCheckPointProperty(OicsCheckPointFactory.constructStringProperty("home", "/u01/oh"));
    oCheckPoint.addCheckPointProperty(OicsCheckPointFactory.constructNumericProperty("count", 42));
    oCheckPoint.addCheckPointProperty(OicsCheckPointFactory.constructBooleanProperty("done", Boolean.FALSE));
    oCheckPoint.addCheckPointProperty(OicsCheckPointFactory.constructStringListProperty("nodes", new String[] { "n1", "n2" }));
    // State 2 is the state the index must record as STATUS="FAIL" and that getLastFailedCheckPoint
    // must find after a restart.
    oCheckPoint.setCheckPointState(2);
    oSession.addCheckPoint(oCheckPoint);
    oSession.saveCheckPointSession();

    assertTrue(Files.isRegularFile(oCompDir.resolve("index.xml")));
    assertTrue(Files.readString(oCompDir.resolve("index.xml")).contains("STATUS=\"FAIL\""));

    // a restarted installer finds the session through the index file
    OicsCheckPointIndexSession oReread = new OicsCheckPointIndexSession(sBase, sComp);
    // The index is keyed by the checkpoint file path exactly as it was given to
    // initCheckPointSession.
    assertTrue(oReread.getAllCheckPointFiles().containsKey(sFile));
    OicsICheckPointSession oReadSession = oReread.getCheckPointSession(sFile);
    OicsICheckPoint oRead = oReadSession.getLastFailedCheckPoint();
    assertNotNull(oRead);
    assertEquals("copyFiles", oRead.getCheckPointName());
    assertEquals("Copy the files", oRead.getCheckPointDesc());
    assertEquals(1, oRead.getCheckPointLevel());

    List oProps = oRead.getAllCheckPointProperties();
    assertEquals(4, oProps.size());
    assertEquals("/u01/oh", ((OicsICheckPointProperty) oProps.get(0)).getValue());
    // The numeric property comes back as an Integer, so it is compared with Integer.valueOf(42).
    assertEquals(Integer.valueOf(42), ((OicsICheckPointProperty) oProps.get(1)).getValue());
    assertEquals(Boolean.FALSE, ((OicsICheckPointProperty) oProps.get(2)).getValue());
    assertArrayEquals(new String[] { "n1", "n2" }, (String[]) ((OicsICheckPointProperty) oProps.get(3)).getValue());
  }

  @Test
  void fileWithoutCheckpointsRootIsRefused() throws Exception
  {
    Path oFile = m_oBase.resolve("bad.xml");
    // The root element is INDEX rather than CHECKPOINTS, so buildCheckpoint must refuse the file
    // with a message naming its path exactly.
    Files.writeString(oFile, "<INDEX/>");

    OicsCheckPointException e = assertThrows(OicsCheckPointException.class,
        () -> new OicsCheckPointReader(oFile.toString()).buildCheckpoint());
    assertEquals("The file " + oFile + " is not a valid checkpoint file.", e.getMessage());
  }

  @Test
  void sessionClosedBeforeAnyCheckpointWritesItsIndex() throws Exception
  {
    String sComp = "emptyinstall";
    Path oCompDir = m_oBase.resolve("checkpoints").resolve(sComp);

    OicsICheckPointIndexSession oIndex = OicsCheckPointFactory.getIndexSession(m_oBase.toString(), sComp);
    // Closing a session that never received a checkpoint must still write the index, marked
    // SUCCESS.
    oIndex.initCheckPointSession(oCompDir.resolve("install.xml").toString()).closeCheckPointSession();

    assertTrue(Files.readString(oCompDir.resolve("index.xml")).contains("STATUS=\"SUCCESS\""));
  }

  /**
   * Saves one checkpoint in the given state for a component and returns that component's folder;
   * the tests pass 1 for a passed run and 2 for a failed one.
   */
  private Path saveOneCheckpoint(String sComp, int iState) throws Exception
  {
    Path oCompDir = m_oBase.resolve("checkpoints").resolve(sComp);
    OicsICheckPointSession oSession = OicsCheckPointFactory.getIndexSession(m_oBase.toString(), sComp)
        .initCheckPointSession(oCompDir.resolve("install.xml").toString());
    OicsICheckPoint oCheckPoint = OicsCheckPointFactory.constructCheckPoint(1, "copyFiles", "Copy the files");
    oCheckPoint.setCheckPointState(iState);
    oSession.addCheckPoint(oCheckPoint);
    oSession.saveCheckPointSession();
    return oCompDir;
  }

  @Test
  void closingAnIndexOfSucceededCheckpointsAfterAFailedOneRemovesIt() throws Exception
  {
    Path oFailed = saveOneCheckpoint("failedinstall", 2);
    Path oPassed = saveOneCheckpoint("passedinstall", 1);

    // Closing is expected to keep the folder of a component whose checkpoint failed and to delete
    // the folder of one whose checkpoints all passed.
    OicsCheckPointFactory.getIndexSession(m_oBase.toString(), "failedinstall").closeCheckPointIndexSession();
    OicsCheckPointFactory.getIndexSession(m_oBase.toString(), "passedinstall").closeCheckPointIndexSession();

    // the failed component keeps its checkpoints for a restart; the succeeded one is cleaned up
    assertTrue(Files.isRegularFile(oFailed.resolve("index.xml")));
    assertFalse(Files.exists(oPassed));
  }

  /**
   * Writes a minimal checkpoint file holding one MAJOR checkpoint with the given name and STATE
   * string, such as SUCCESS or FAIL, and returns its path.
   */
  private String writeCheckpointFile(String sFile, String sName, String sState) throws Exception
  {
    Path oFile = m_oBase.resolve(sFile);
    Files.writeString(oFile, "<CHECKPOINTS><CHECKPOINT LEVEL=\"MAJOR\" NAME=\"" + sName + "\" DESC=\"d\" STATE=\""
        + sState + "\"/></CHECKPOINTS>");
    return oFile.toString();
  }

  @Test
  void aSecondSessionSavesOnlyTheCheckpointsOfItsOwnFile() throws Exception
  {
    // The first session is built and thrown away; the check is that none of its checkpoints carry
    // into the second session or into second.xml when it is saved.
    new OicsCheckPointSession(writeCheckpointFile("first.xml", "first", "SUCCESS"));
    String sSecond = writeCheckpointFile("second.xml", "second", "SUCCESS");
    OicsCheckPointSession oSecond = new OicsCheckPointSession(sSecond);
    oSecond.saveCheckPointSession();

    assertEquals(1, oSecond.getAllCheckPoints().size());
    assertFalse(Files.readString(Path.of(sSecond)).contains("first"));
  }

  @Test
  void aSecondSessionDoesNotReportTheFailedFileOfTheFirst() throws Exception
  {
    // first.xml holds a FAIL checkpoint; the second session, over a file with only SUCCESS, must
    // report no failed files, so the result is null.
    new OicsCheckPointSession(writeCheckpointFile("first.xml", "first", "FAIL"));
    OicsCheckPointSession oSecond = new OicsCheckPointSession(writeCheckpointFile("second.xml", "second", "SUCCESS"));

    assertNull(oSecond.getFailedCheckPointFiles());
  }

  @Test
  void aSecondIndexSessionListsOnlyTheFilesOfItsOwnIndex() throws Exception
  {
    saveOneCheckpoint("firstindex", 1);
    Path oSecond = saveOneCheckpoint("secondindex", 1);

    // Building the first index session must leave the second one listing only secondindex's own
    // install.xml.
    new OicsCheckPointIndexSession(m_oBase.toString(), "firstindex");
    OicsCheckPointIndexSession oReread = new OicsCheckPointIndexSession(m_oBase.toString(), "secondindex");
    assertEquals(Set.of(oSecond.resolve("install.xml").toString()), oReread.getAllCheckPointFiles().keySet());
  }

  @Test
  void savingASessionWritesTheIndexOfItsOwnComponent() throws Exception
  {
    Path oFirstDir = m_oBase.resolve("checkpoints").resolve("firstcomp");
    OicsICheckPointSession oFirst = OicsCheckPointFactory.getIndexSession(m_oBase.toString(), "firstcomp")
        .initCheckPointSession(oFirstDir.resolve("install.xml").toString());
    // Opening secondcomp's session after firstcomp's must not change where firstcomp's save writes
    // its index.
    OicsCheckPointFactory.getIndexSession(m_oBase.toString(), "secondcomp")
        .initCheckPointSession(m_oBase.resolve("checkpoints/secondcomp/install.xml").toString());
    oFirst.addCheckPoint(OicsCheckPointFactory.constructCheckPoint(1, "copyFiles", "Copy the files"));
    oFirst.saveCheckPointSession();

    assertTrue(Files.isRegularFile(oFirstDir.resolve("index.xml")));
  }

  @Test
  void savingFailsWhenTheCheckpointOrTheIndexFolderCannotBeWritten() throws Exception
  {
    // an Oracle base given as a file: no folder can be made under it
    Path oBase = Files.writeString(m_oBase.resolve("base.txt"), "");
    // rocomp has its checkpoint file under the file base.txt, so the checkpoint folder cannot be
    // made. roindex puts its checkpoint file in the writable temporary folder, so its failure can
    // only come from the index folder under base.txt.
    String[][] aFiles = { { "rocomp", oBase.resolve("checkpoints/rocomp/install.xml").toString() },
                          { "roindex", m_oBase.resolve("install.xml").toString() } };
    for (String[] a : aFiles)
    {
      OicsICheckPointSession oSession = OicsCheckPointFactory.getIndexSession(oBase.toString(), a[0])
          .initCheckPointSession(a[1]);
      oSession.addCheckPoint(OicsCheckPointFactory.constructCheckPoint(1, "copyFiles", "Copy the files"));

      // a[0] is the assertion message, so a failure names which case did not throw.
      assertThrows(OicsCheckPointException.class, oSession::saveCheckPointSession, a[0]);
    }
  }

  @Test
  void savingASessionBeforeAnyCheckpointWritesItsIndex() throws Exception
  {
    Path oCompDir = m_oBase.resolve("checkpoints").resolve("newcomp");
    // Saving before any checkpoint is added must still create the component folder and its index.
    OicsCheckPointFactory.getIndexSession(m_oBase.toString(), "newcomp")
        .initCheckPointSession(oCompDir.resolve("install.xml").toString()).saveCheckPointSession();

    assertTrue(Files.isRegularFile(oCompDir.resolve("index.xml")));
  }
}
