/*
 * Gives a component's inventory entry an install jar that is plain text. It builds the home stage
 * from that one entry in a temporary stage location, then runs the removal of extra install
 * definition jars. The test asserts that the jar file still exists afterwards, so the clean-up
 * keeps an unreadable jar that belongs to a listed component.
 */
package oracle.sysman.oii.oiii;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisCompJarInfo;
import oracle.sysman.oii.oiis.OiisCompProperties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The clean-up of a home's install definition jars. */
class OiiiTargetAreaMapTest
{
  @TempDir
  Path m_oDir;

  @Test
  void aComponentsUnreadableJarIsKeptByTheCleanUp() throws Exception
  {
    // Text content makes the file unreadable as an archive while its name matches the entry's jar
    // name set below.
    Path oJar = Files.writeString(m_oDir.resolve("install1.jar"), "not a jar");
    OiiiCompInstallID cid = new OiiiCompInstallID("oracle.core", new OiiiVersion("1.0"), new Vector());
    OiiiCompInvEntry cie = new OiiiCompInvEntry(cid, "Components/oracle.core/1.0", new Vector());
    cie.setJarName("install1.jar");
    OiisCompJarInfo oJarInfo = new OiisCompJarInfo();
    oJarInfo.setResourcesClass("oracle.core.CompRes");
    OiisCompProperties oProps = new OiisCompProperties(cid);
    oProps.setCompJarInfo(oJarInfo);
    cie.setCompProperties(oProps);
    OiiiTargetAreaMap oMap = new OiiiTargetAreaMap();
    oMap.setStageLoc(m_oDir.toString());

    oMap.buildInternalHomeStage(List.of(cie));
    oMap.removeExtraInstallDefnJars();

    assertTrue(Files.exists(oJar));
  }
}
