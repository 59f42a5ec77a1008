/*
 * Parses a metadata file whose only product lists no install updates, and checks that a home then
 * gets an empty list of them rather than an error.
 */
package oracle.sysman.oii.oiii;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The updates metadata of a release. */
class OiiiParseMetadataTest
{
  @TempDir
  Path m_oDir;

  @Test
  void aReleaseWithoutInstallUpdatesHasNoneForAHome() throws Exception
  {
    Path oXml = Files.writeString(m_oDir.resolve("metadata.xml"),
        "<?xml version=\"1.0\"?>\n<Products><Product id=\"db\" release=\"10.2.0.1.0\"></Product></Products>\n");
    OiiiParseMetadata pm = new OiiiParseMetadata(oXml.toString());
    pm.parseMetadata(46);

    assertTrue(pm.getInstallUpdates("OraHome1").isEmpty());
  }
}
