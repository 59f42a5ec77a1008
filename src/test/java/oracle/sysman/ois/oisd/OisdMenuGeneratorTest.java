/*
 * Writes a menu text file and a Java file that carries paired //{{ and //}} OSP marker comments,
 * then runs OisdMenuGenerator.main on them. The text between each pair must be replaced by
 * generated menu entries and bit-mask constants, while the markers and everything outside them
 * stay. A second run must give the same result apart from whitespace. A file without markers must
 * come back byte for byte.
 */
package oracle.sysman.ois.oisd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The menu table generator: the marked blocks of a Java file rebuilt from a menu text file. */
class OisdMenuGeneratorTest
{
  @TempDir
  Path m_oTmp;

  /**
   * A line starting with // is a comment. Exit's mnemonic x comes out as 'X', and its three dashes
   * give 0, VK_UNDEFINED and an empty image string.
   */
  private static final String MENU = "// the file menu\nFile F\nOpen O ID_OPEN ctrl+shift o openImg\nSEPARATOR\n"
                                     + "Exit x ID_EXIT - - -\nEND_MENU\n";

  @Test
  void rewritesTheMarkedBlocks() throws Exception
  {
    Path oMenu = Files.writeString(m_oTmp.resolve("menu.txt"), MENU);
    // Each block has an opening and a closing marker with old text between them, and int keep sits
    // outside both blocks.
    Path oJava = Files.writeString(m_oTmp.resolve("Menus.java"),
      "class Menus {\n\t//{{ OSP: MENU LIST\n\told list\n\t//}} OSP: MENU LIST\n\tint keep;\n"
      + "\t//{{ OSP: MENU CONSTANTS\n\told constants\n\t//}} OSP: MENU CONSTANTS\n}\n");

    OisdMenuGenerator.main(new String[] { oMenu.toString(), oJava.toString() });

    String s = Files.readString(oJava);
    assertFalse(s.contains("old list") || s.contains("old constants"), s);
    assertTrue(s.contains("new OisuaMenuInfo(\"File\", 'F'),"), s);
    // ctrl+shift becomes the two masks joined by |, the key o becomes VK_O, and the mnemonic and
    // the image name pass through.
    assertTrue(s.contains("new OisuaMenuInfo(\"Open\", \"ID_OPEN\", InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK, "
                          + "KeyEvent.VK_O, 'O', OisruImg.openImg, ID_OPEN),"), s);
    assertTrue(s.contains("new OisuaMenuInfo(\"Exit\", \"ID_EXIT\", 0, KeyEvent.VK_UNDEFINED, 'X', \"\", ID_EXIT),"), s);
    // A SEPARATOR line gives an entry of its own.
    assertTrue(s.contains("new OisuaMenuInfo(OisuaMenuInfo.SEPARATOR),"), s);
    // the items with an ID get consecutive bits, the count follows them
    assertTrue(s.contains("public static final BitSet ID_OPEN = getBitMask(1);"), s);
    // Bit numbers follow the order of the items that have IDs: Open gets 1 and Exit gets 2.
    assertTrue(s.contains("public static final BitSet ID_EXIT = getBitMask(2);"), s);
    assertTrue(s.contains("private static final int s_nMenuItems = 3;"), s);
    // Text between the two blocks survives the rewrite.
    assertTrue(s.contains("int keep;"), s);

    // the markers stay, so the file can be generated again; the blocks are replaced, not added to
    OisdMenuGenerator.main(new String[] { oMenu.toString(), oJava.toString() });
    String s2 = Files.readString(oJava);
    // The two runs are compared with all whitespace removed, so only their content must match.
    assertEquals(s.replaceAll("\\s+", ""), s2.replaceAll("\\s+", ""));
  }

  @Test
  void aLineOfSpacesIsSkippedLikeABlankLine() throws Exception
  {
    // A line of three spaces after SEPARATOR must neither become an item nor change the count.
    Path oMenu = Files.writeString(m_oTmp.resolve("menu.txt"), MENU.replace("SEPARATOR\n", "SEPARATOR\n   \n"));
    Path oJava = Files.writeString(m_oTmp.resolve("Menus.java"),
      "class Menus {\n\t//{{ OSP: MENU LIST\n\t//}} OSP: MENU LIST\n\t//{{ OSP: MENU CONSTANTS\n\t//}} OSP: MENU CONSTANTS\n}\n");

    OisdMenuGenerator.main(new String[] { oMenu.toString(), oJava.toString() });

    String s = Files.readString(oJava);
    assertTrue(s.contains("new OisuaMenuInfo(\"Exit\", \"ID_EXIT\", 0, KeyEvent.VK_UNDEFINED, 'X', \"\", ID_EXIT),"), s);
    assertTrue(s.contains("private static final int s_nMenuItems = 3;"), s);
  }

  @Test
  void aFileWithoutMarkersIsLeftAlone() throws Exception
  {
    Path oMenu = Files.writeString(m_oTmp.resolve("menu.txt"), MENU);
    Path oJava = Files.writeString(m_oTmp.resolve("Plain.java"), "class Plain {}\n");
    OisdMenuGenerator.main(new String[] { oMenu.toString(), oJava.toString() });
    // With no markers found, the file keeps its exact text.
    assertEquals("class Plain {}\n", Files.readString(oJava));
  }
}
