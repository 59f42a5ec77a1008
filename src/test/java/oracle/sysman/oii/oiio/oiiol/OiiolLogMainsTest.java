/*
 * Writes install logs with three entries or one and reads them back through the XML and binary log
 * classes. For the XML log, the main program dumps the entries to a file in the order they were
 * written. Reading for deinstall returns only the entries marked for deinstall, newest first, and
 * a log left open without its closing tag fails every read. For the binary log, the main program
 * writes the reversed listing to both refFile and outFile and leaves the log in its written order.
 */
package oracle.sysman.oii.oiio.oiiol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionInputElement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The install log tools: the XML log dumper and the binary log's reversal check. */
class OiiolLogMainsTest
{
  @TempDir
  Path m_oDir;

  /**
   * One library shared by every entry; its minimum install version 10.2.0.1.0 shows up in the XML
   * dump.
   */
  private static final OiiiLibraryID LIB = new OiiiLibraryID("fileActions", new OiiiVersion("10.2.0.1.0"),
      new Vector(), new OiiiVersion("0.0.0.0.0"), new OiiiVersion("10.2.0.1.0"));

  private static OiiolActionLogEntry entry(String sAction, String sSource, boolean bDeinstall)
  {
    Vector vInputs = new Vector();
    vInputs.add(new OiilActionInputElement("source", sSource, false));
    // Each entry has a single input named source; bDeinstall marks whether deinstall reading
    // returns the entry.
    return new OiiolActionLogEntry(LIB, sAction, vInputs, new Vector(), new Vector(), true, bDeinstall);
  }

  private String writeXmlLog() throws Exception
  {
    String sLog = m_oDir.resolve("logs/installActions.xml").toString();
    OiiolXMLInstallLog log = new OiiolXMLInstallLog(sLog);
    log.startWrite();
    // The first and third entries are marked for deinstall, the second is not.
    log.addEntry(entry("copyFile", "/stage/a.txt", true));
    log.addEntry(entry("mkdir", "bin", false));
    log.addEntry(entry("instantiate", "env.sh", true));
    log.close();
    return sLog;
  }

  @Test
  void xmlInstallLogMainWritesTheEntriesOfTheLog() throws Exception
  {
    String sLog = writeXmlLog();
    Path oOut = m_oDir.resolve("entries.xml");

    OiiolXMLInstallLog.main(new String[] { sLog, oOut.toString() });

    String sOut = Files.readString(oOut);
    // Comparing the indexOf results checks the written order: copyFile comes before mkdir.
    assertTrue(sOut.indexOf("NAME=\"copyFile\"") < sOut.indexOf("NAME=\"mkdir\""), sOut);
    assertTrue(sOut.contains("<LIB MIN_INST_VER=\"10.2.0.1.0\" NAME=\"fileActions\""), sOut);
    assertTrue(sOut.contains(">/stage/a.txt</INPUT>"), sOut);
    assertTrue(sOut.contains("DEINSTALL=\"F\" INSTALL=\"T\" NAME=\"mkdir\""), sOut);
    // The dump holds only the entries, without an action list wrapper.
    assertTrue(!sOut.contains("ACTION_LIST"), sOut);
  }

  @Test
  void deinstallReadsOnlyItsEntriesNewestFirst() throws Exception
  {
    OiiolXMLInstallLog log = new OiiolXMLInstallLog(writeXmlLog());

    Vector<String> names = new Vector<String>();
    for (Enumeration e = log.getEntriesForDeinstall(); e.hasMoreElements();)
      names.add(((OiiolActionLogEntry) e.nextElement()).getActionName());

    // Of the three entries written, mkdir is dropped and the other two come back in reverse order.
    assertEquals(List.of("instantiate", "copyFile"), names);
    OiiolActionLogEntry first = (OiiolActionLogEntry) log.getEntries().nextElement();
    assertEquals("/stage/a.txt", ((OiilActionInputElement) first.getInputs().elementAt(0)).getObject());
    assertEquals("10.2.0.1.0", first.getLibraryID().getVersion().getVerString());
  }

  @Test
  void aLogWithoutItsClosingTagFailsToReadEveryTime() throws Exception
  {
    String sLog = m_oDir.resolve("logs/installActions.xml").toString();
    // The writer is never closed, so the file lacks its closing tag.
    OiiolXMLInstallLog writer = new OiiolXMLInstallLog(sLog);
    writer.startWrite();
    writer.addEntry(entry("copyFile", "/stage/a.txt", true));
    OiiolXMLInstallLog log = new OiiolXMLInstallLog(sLog);

    assertThrows(IOException.class, log::getEntriesForDeinstall);
    // The second call fails as well, so the failure repeats rather than happening only once.
    assertThrows(IOException.class, log::getEntriesForDeinstall);
  }

  @Test
  void installLogMainListsTheReversedLogTwiceAndRestoresIt() throws Exception
  {
    String sLog = m_oDir.resolve("install.log").toString();
    OiiolInstallLog log = new OiiolInstallLog(sLog);
    log.startWrite();
    for (int i = 0; i < 3; i++)
      log.addEntry(entry("action" + i, "/stage/f" + i, true));
    log.close();
    Path oOut = Files.createDirectories(m_oDir.resolve("out"));

    OiiolInstallLog.main(new String[] { sLog, oOut.toString() });

    // The three entries written as action0 to action2 are numbered from 1 in reverse order, so
    // action2 comes first as number 1.
    List<String> expected = List.of("Action: 1 action2 Library : fileActions 10.2.0.1.0",
                                    "Action: 2 action1 Library : fileActions 10.2.0.1.0",
                                    "Action: 3 action0 Library : fileActions 10.2.0.1.0");
    assertEquals(expected, Files.readAllLines(oOut.resolve("refFile")));
    assertEquals(expected, Files.readAllLines(oOut.resolve("outFile")));
    // the log is back in the order it was written
    OiiolInstallLog reread = new OiiolInstallLog(sLog);
    // Reading from the start gives action0 again, the first entry written.
    reread.openRead();
    assertTrue(reread.hasMoreEntries());
    assertEquals("action0", reread.getNextEntry().getActionName());
  }

  @Test
  void installLogMainListsTheOnlyEntryOfALogBackwardsToo() throws Exception
  {
    String sLog = m_oDir.resolve("one.log").toString();
    OiiolInstallLog log = new OiiolInstallLog(sLog);
    log.startWrite();
    log.addEntry(entry("action0", "/stage/f0", true));
    log.close();
    Path oOut = Files.createDirectories(m_oDir.resolve("out"));

    OiiolInstallLog.main(new String[] { sLog, oOut.toString() });

    // With one entry, the reversed listing is the same as the forward one.
    List<String> expected = List.of("Action: 1 action0 Library : fileActions 10.2.0.1.0");
    assertEquals(expected, Files.readAllLines(oOut.resolve("refFile")));
    assertEquals(expected, Files.readAllLines(oOut.resolve("outFile")));
  }
}
