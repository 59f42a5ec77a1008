/*
 * Feeds OiscxTextDataDefnParser text shaped the way the tool writes it and checks what each
 * section becomes. getINISection reads one section per call into a table of keys to
 * OiscxTextINIValue, and puts the header name under SYS_SECTION_NAME in a second table. It stops
 * at the next header, so a later call on the same parser reads the following section.
 * getFileGroupFilesSection reads a file group's lines as vectors of fields.
 */
package oracle.sysman.ois.oisc.oiscx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscu.OiscuHelpEntity;

import org.junit.jupiter.api.Test;

/** Sections of the component text files as the packaging tool writes them, read back. */
class OiscxTextDataDefnParserTest
{
  /**
   * Unwraps a parsed entry; a missing key gives null and so a NullPointerException on getValue.
   */
  private static Object value(Hashtable oSection, String sKey)
  {
    return ((OiscxTextINIValue) oSection.get(sKey)).getValue();
  }

  @Test
  void helpTablesWrittenByTheToolAreReadBack() throws Exception
  {
    Hashtable hFiles = new Hashtable();
    // One file keyed by its path with two platform codes; the written table groups the file under
    // a braced list of platform names.
    hFiles.put("help/comp.htm", new Vector(Arrays.asList(Integer.valueOf(46), Integer.valueOf(226))));
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    pw.println("[HELP]");
    pw.println("Component_Help=");
    // Writes the table as the value of the key printed just above it.
    OiscuHelpEntity.generateTextHelpSection(hFiles, pw);
    pw.println("InstallType_Help=");
    // An empty table still writes a value, which reads back as an empty table rather than an empty
    // string.
    OiscuHelpEntity.generateTextHelpSection(new Hashtable(), pw);
    pw.println("Dialog_Help=");
    pw.println("[SLVs]");
    pw.flush();

    OiscxTextDataDefnParser p = new OiscxTextDataDefnParser(new StringReader(sw.toString()));
    Hashtable oHelp = new Hashtable();
    Hashtable oSys = new Hashtable();
    // Reads only the HELP section; the next test of this parser starts from the SLVs header.
    p.getINISection(oHelp, oSys, true, null, new int[3], null);
    assertEquals("HELP", oSys.get("SYS_SECTION_NAME"));

    Hashtable hComp = (Hashtable) value(oHelp, "Component_Help");
    assertEquals(1, hComp.size());
    // The single key is the text of the platform list; only its opening brace and one name are
    // checked, not its order.
    String sPlats = (String) hComp.keys().nextElement();
    assertTrue(sPlats.startsWith("{") && sPlats.contains("linux64"), sPlats);
    assertTrue(((String) hComp.get(sPlats)).contains("help/comp.htm"));
    assertTrue(((Hashtable) value(oHelp, "InstallType_Help")).isEmpty());
    // an empty value followed by the next section header
    assertEquals("", value(oHelp, "Dialog_Help"));

    // A second call on the same parser reads SLVs, which shows that the first call stopped at that
    // header.
    p.getINISection(new Hashtable(), oSys, true, null, new int[3], null);
    assertEquals("SLVs", oSys.get("SYS_SECTION_NAME"));
  }

  @Test
  void fileSectionsSplitIntoFieldsAndListsSpanLines() throws Exception
  {
    // filegroups spans two lines inside braces; the first file line has a quoted path with a space
    // in it, and the DIR line adds more fields.
    String sText = "[FILEMAP]\n"
                   + "filegroups={core,\n  docs}\n"
                   + "[core.files]\n"
                   + "\"%SRC%/bin/a b.sh\" \"%ORACLE_HOME%/bin/a.sh\" \"\" NA {linux, linux64}\n"
                   + "DIR \"%SRC%/lib\" \"%ORACLE_HOME%/lib\" \"\" NA NA RECURSE \"*.so\"\n";
    OiscxTextDataDefnParser p = new OiscxTextDataDefnParser(new StringReader(sText));
    Hashtable oMap = new Hashtable();
    p.getINISection(oMap, new Hashtable(), true, null, new int[3], null);
    assertEquals(Arrays.asList("core", "docs"), value(oMap, "filegroups"));

    // Called after FILEMAP has been read, so it reads the core.files section.
    Vector vLines = p.getFileGroupFilesSection(null, new Hashtable(), true, null, new int[3], null);
    assertEquals(2, vLines.size());
    Vector vFile = (Vector) vLines.elementAt(0);
    // Quoted fields keep their quotes and a braced list stays one field, giving five: source,
    // destination, empty string, NA and the platform list.
    assertEquals(5, vFile.size());
    assertEquals("\"%SRC%/bin/a b.sh\"", vFile.elementAt(0));
    assertEquals("{linux, linux64}", vFile.elementAt(4));
    assertEquals(7, ((Vector) vLines.elementAt(1)).size());

    // a key without "=" is no entry
    OiscxTextDataDefnParser bad = new OiscxTextDataDefnParser(new StringReader("[PROPERTIES]\nName Sample\n"));
    // The exception is this package's ParseException, raised for a line with no equals sign.
    assertThrows(ParseException.class, () -> bad.getINISection(new Hashtable(), new Hashtable(), true, null, new int[3], null));
  }
}
