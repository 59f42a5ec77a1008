/*
 * Builds a small jar in a temporary folder before each test, runs OisctJarTool.main on it, and
 * checks what lands in the output folder. The jar holds a folder entry, pages in two folders and a
 * text file. This lets the tests tell .html and .htm pages from other files, and a run with a
 * folder filter from one without.
 */
package oracle.sysman.ois.oisc.oisct;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The help page extractor: the html pages of a jar into a folder. */
class OisctJarToolTest
{
  @TempDir
  Path m_oTmp;

  private Path m_oJar;

  @BeforeEach
  void makeJar() throws Exception
  {
    m_oJar = m_oTmp.resolve("help.jar");
    try (ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(m_oJar.toFile())))
    {
      // A null content marks a directory entry, which is written with no bytes.
      String[][] aEntries = { { "docs/", null }, { "docs/index.html", "<html>index</html>" },
                              { "docs/notes.txt", "notes" }, { "docs/sub/page.htm", "<html>page</html>" } };
      for (String[] e : aEntries)
      {
        zout.putNextEntry(new ZipEntry(e[0]));
        if (e[1] != null)
          zout.write(e[1].getBytes(StandardCharsets.UTF_8));
        zout.closeEntry();
      }
    }
  }

  @Test
  void extractsTheHtmlPagesIntoTheFolder() throws Exception
  {
    Path oOut = m_oTmp.resolve("out");
    // With no third argument, every folder of the jar is searched.
    OisctJarTool.main(new String[] { m_oJar.toString(), oOut.toString() });

    // pages of every folder of the jar land side by side, other files stay in the jar
    assertEquals("<html>index</html>", Files.readString(oOut.resolve("index.html")));
    assertEquals("<html>page</html>", Files.readString(oOut.resolve("page.htm")));
    assertFalse(Files.exists(oOut.resolve("notes.txt")));
  }

  @Test
  void aFolderOfTheJarLimitsTheExtraction() throws Exception
  {
    Path oOut = m_oTmp.resolve("sub");
    // The third argument is a jar folder with its trailing slash, and only pages under it are
    // copied.
    OisctJarTool.main(new String[] { m_oJar.toString(), oOut.toString(), "docs/sub/" });
    assertTrue(Files.exists(oOut.resolve("page.htm")));
    assertFalse(Files.exists(oOut.resolve("index.html")));
  }
}
