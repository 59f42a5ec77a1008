/*
 * Writes a file in ISO-8859-1, where é is the single byte 0xE9, which is not valid UTF-8 on its
 * own. It then builds a minimal component installation whose context sets ORACLE_HOME to the
 * temporary directory and instantiates the file. The check is byte for byte: the %ORACLE_HOME%
 * placeholder must be replaced and every other byte kept.
 */
package oracle.sysman.oii.oiix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisInstantiateInfo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Instantiation of a copied file whose bytes are not text in the default charset. */
class OiixInstantiateOpsTest
{
  @TempDir
  Path m_oHome;

  @Test
  void keepsBytesThatAreNotTextInTheDefaultCharset() throws Exception
  {
    Path oFile = m_oHome.resolve("env.sh");
    Files.write(oFile, "caf\u00e9 %ORACLE_HOME%\n".getBytes(StandardCharsets.ISO_8859_1));
    OiiiCompInstallID cid = new OiiiCompInstallID("c", new OiiiVersion("1.0"), new Vector());
    OiisCompContext oContext = new OiisCompContext();
    oContext.getVariable("ORACLE_HOME").setValueWithoutValidation(m_oHome.toString());
    // The anonymous subclass overrides getContext, so instantiate sees the prepared context
    // whatever the constructor builds from its null arguments.
    OiisCompInstallation ci = new OiisCompInstallation(
        new OiiiStageCompInvEntry(cid, null, null, new Vector(), new Vector(), null), null, null)
    {
      public OiisCompContext getContext()
      {
        return oContext;
      }
    };
    // The file is named relative to the home, and the test expects the file inside the temporary
    // directory to change, so the name is resolved against ORACLE_HOME.
    OiisInstantiateInfo info = new OiisInstantiateInfo(cid);
    info.addFile("env.sh");

    new OiixInstantiateOps().instantiate(info, ci, null, null);

    // Expected bytes: "café ", then the home path, then a newline, all encoded in ISO-8859-1.
    assertArrayEquals(("caf\u00e9 " + m_oHome + "\n").getBytes(StandardCharsets.ISO_8859_1),
                      Files.readAllBytes(oFile));
  }
}
