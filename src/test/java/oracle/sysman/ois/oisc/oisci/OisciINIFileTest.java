/*
 * Runs the INI dumper's main on a file written to a temp directory and compares what it prints.
 * The first test shows the printed form: a File: header, comments and blank lines dropped, spaces
 * around = removed, and a blank line after each section. The second test shows that a key
 * containing a slash is reported with its line number instead of being printed.
 */
package oracle.sysman.ois.oisc.oisci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The INI dumper: every section of the file printed in order. */
class OisciINIFileTest
{
  @TempDir
  Path m_oTmp;

  /**
   * Swaps System.out for an in-memory stream only for the call, and restores it in finally even if
   * main throws. CRLF is turned into LF so the expected text matches on any platform.
   */
  private String dump(String sText) throws Exception
  {
    Path oIni = m_oTmp.resolve("t.ini");
    Files.writeString(oIni, sText);
    PrintStream oOld = System.out;
    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bout, true));
    try
    {
      OisciINIFile.main(new String[] { oIni.toString() });
    }
    finally
    {
      System.setOut(oOld);
    }
    return bout.toString().replace("\r\n", "\n");
  }

  @Test
  void printsTheSectionsOfTheFile() throws Exception
  {
    String sOut = dump("; setup of the sample\n[Setup]\nName=Sample\nVersion = 1.0\n\n[Files]\nlist={a, b}\n");
    assertEquals("File: " + m_oTmp.resolve("t.ini") + "\n[Setup]\nName=Sample\nVersion=1.0\n\n[Files]\nlist={a, b}\n\n", sOut);
  }

  @Test
  void aBadNameIsReportedWithItsLine() throws Exception
  {
    String sOut = dump("[Files]\nok=1\nbin/a=2\n");
    assertTrue(sOut.startsWith("Line 3:"), sOut);
    assertTrue(sOut.contains("bin/a"), sOut);
  }
}
