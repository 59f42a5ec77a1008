/*
 * Builds a jar holding only a library.xml copied from a test resource, then runs
 * OiisLibraryLoader.main on it with System.out captured. It checks the header line and that action
 * names, argument labels and exception texts are resolved to readable words.
 */
package oracle.sysman.oii.oiis;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The library lister: the actions of a library jar (its library.xml) with their texts. */
class OiisLibraryLoaderMainTest
{
  @TempDir
  Path m_oDir;

  @Test
  void mainListsTheActionsOfTheLibraryJarWithTheirTexts() throws Exception
  {
    Path oJar = m_oDir.resolve("fileActions.jar");
    // try-with-resources closes the jar, which completes the archive, before main reads it.
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(oJar));
         InputStream in = getClass().getResourceAsStream("/ouilibs/fileActions/library.xml"))
    {
      // The descriptor is written at the root of the jar under the name library.xml.
      out.putNextEntry(new JarEntry("library.xml"));
      in.transferTo(out);
      out.closeEntry();
    }
    // System.out is captured the same way as elsewhere and restored in finally, even if main
    // throws.
    PrintStream old = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try
    {
      OiisLibraryLoader.main(new String[] { oJar.toString() });
    }
    finally
    {
      System.setOut(old);
    }

    String sOut = buf.toString();
    // The expected prefix contains the literal "+ " followed by the jar path.
    assertTrue(sOut.startsWith("Library jar is + " + oJar), sOut);
    // names, descriptions and failure texts come from the library's resource bundle
    assertTrue(sOut.contains("registerFileForDeinstall is Register File for Deinstall"), sOut);
    assertTrue(sOut.contains("ArgoracleHome is Oracle home"), sOut);
    assertTrue(sOut.contains("Exception STRING: A file could not be read or written."), sOut);
  }
}
