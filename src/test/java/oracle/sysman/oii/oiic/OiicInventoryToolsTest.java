/*
 * Runs attach home, detach home and update home dependencies as separate programs through
 * NextGenTestFixture.runMain, each pointed at one inventory pointer file by
 * oracle.installer.invPtrLoc. Each test then checks the exit status, the output and the HOME
 * entries left in inventory.xml. setUp writes a fresh pointer and creates two empty home folders
 * before each test. attach registers a home and asserts success, and serves as setup for the
 * detach and dependency tests. home and firstLoc parse inventory.xml again on every call, so each
 * check sees what the last tool run saved.
 */
package oracle.sysman.oii.oiic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.sysman.nextgen.NextGenTestFixture;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The central inventory tools run as their users run them (attach home, detach home, update home
 * dependencies), each against an inventory named by its own inventory pointer file.
 */
class OiicInventoryToolsTest
{
  @TempDir
  Path m_oDir;

  private Path m_oPtr;
  private String m_sHome1;
  private String m_sHome2;

  @BeforeEach
  void setUp() throws Exception
  {
    m_oPtr = NextGenTestFixture.writePointer(m_oDir.resolve("ptr"));
    // Homes are kept as real paths, because the tests compare them as plain strings with the LOC
    // attributes in inventory.xml and with the tools' messages.
    m_sHome1 = Files.createDirectories(m_oDir.resolve("home1")).toRealPath().toString();
    m_sHome2 = Files.createDirectories(m_oDir.resolve("home2")).toRealPath().toString();
  }

  private NextGenTestFixture.Run run(Class<?> oTool, String... args) throws Exception
  {
    return NextGenTestFixture.runMain(oTool, m_oDir.resolve("scratch"),
        List.of("oracle.installer.invPtrLoc=" + m_oPtr), args);
  }

  private void attach(String sHome, String sName) throws Exception
  {
    NextGenTestFixture.Run r = run(OiicAttachHome.class, "ORACLE_HOME=" + sHome, "ORACLE_HOME_NAME=" + sName);
    assertEquals(0, r.exit, r.output);
  }

  private Path inventoryFile()
  {
    // The pointer written under ptr is expected to name ptr/inv as the inventory, so the central
    // inventory file sits at this path.
    return m_oDir.resolve("ptr/inv/ContentsXML/inventory.xml");
  }

  /** The HOME entry of the central inventory with this location, or null. */
  private Element home(String sLoc) throws Exception
  {
    // Parses the file again on each call and matches LOC by exact string equality, returning the
    // first HOME that matches.
    NodeList homes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(inventoryFile().toFile()).getElementsByTagName("HOME");
    for (int i = 0; i < homes.getLength(); i++)
    {
      Element e = (Element) homes.item(i);
      if (sLoc.equals(e.getAttribute("LOC")))
        return e;
    }
    return null;
  }

  private static String firstLoc(Element oHome, String sTag)
  {
    NodeList l = oHome.getElementsByTagName(sTag);
    // Gives the LOC of the first sTag element found anywhere under the home, or null when there is
    // none.
    return l.getLength() == 0 ? null : ((Element) l.item(0)).getAttribute("LOC");
  }

  @Test
  void attachHomeRegistersTheHome() throws Exception
  {
    NextGenTestFixture.Run r = run(OiicAttachHome.class, "ORACLE_HOME=" + m_sHome1, "ORACLE_HOME_NAME=OraHome1");

    assertEquals(0, r.exit, r.output);
    assertTrue(r.output.contains("'attachhome' was successful."), r.output);
    Element oHome = home(m_sHome1);
    assertNotNull(oHome, Files.readString(inventoryFile()));
    assertEquals("OraHome1", oHome.getAttribute("NAME"));
    // getAttribute returns the empty string for an absent attribute, so "" means the home carries
    // no REMOVED mark.
    assertEquals("", oHome.getAttribute("REMOVED"));
  }

  @Test
  void attachHomeWithClusterNodesRecordsTheLocalNode() throws Exception
  {
    NextGenTestFixture.Run r = run(OiicAttachHome.class, "ORACLE_HOME=" + m_sHome1, "ORACLE_HOME_NAME=OraHome1",
        "CLUSTER_NODES={\"n1\",\"n2\"}", "LOCAL_NODE=n1");

    assertEquals(0, r.exit, r.output);
    // The local node is expected in the home's own inventory/ContentsXML/oraclehomeproperties.xml,
    // not in the central inventory.
    String sProps = Files.readString(Path.of(m_sHome1, "inventory/ContentsXML/oraclehomeproperties.xml"));
    assertTrue(sProps.contains("<LOCAL_NODE NAME=\"n1\"/>"), sProps);
  }

  @Test
  void attachHomeWithoutNameExitsMinusOne() throws Exception
  {
    NextGenTestFixture.Run r = run(OiicAttachHome.class, "ORACLE_HOME=" + m_sHome1);

    // Without ORACLE_HOME_NAME the tool must fail with status 255, name the missing variable, and
    // not create the inventory at all.
    assertEquals(255, r.exit, r.output);
    assertTrue(r.output.contains("ORACLE_HOME_NAME"), r.output);
    assertFalse(Files.exists(inventoryFile()));
  }

  @Test
  void detachHomeRemovesTheEntry() throws Exception
  {
    attach(m_sHome1, "OraHome1");

    NextGenTestFixture.Run r = run(OiicDetachHome.class, "ORACLE_HOME=" + m_sHome1);

    assertEquals(0, r.exit, r.output);
    // the only home leaves the home list (removed homes past the highest valid index are not kept)
    assertNull(home(m_sHome1), Files.readString(inventoryFile()));
  }

  @Test
  void detachHomeOfAnUnknownHomeFails() throws Exception
  {
    attach(m_sHome1, "OraHome1");

    NextGenTestFixture.Run r = run(OiicDetachHome.class, "ORACLE_HOME=" + m_sHome2);

    assertEquals(255, r.exit, r.output);
    assertTrue(r.output.contains("The Oracle home " + m_sHome2 + " is not registered in the central inventory."), r.output);
    // The registered home must still carry no REMOVED mark after the failed detach of the other
    // home.
    assertEquals("", home(m_sHome1).getAttribute("REMOVED"));
  }

  @Test
  void updateHomeDepsSavesTheDependencyOnBothHomes() throws Exception
  {
    attach(m_sHome1, "OraHome1");
    attach(m_sHome2, "OraHome2");

    // HOME_DEPENDENCY_LIST pairs homes as first:second; after the run, home1 lists home2 as
    // DEPHOME and home2 lists home1 as REFHOME.
    NextGenTestFixture.Run r = run(OiicUpdateHomeDeps.class, "HOME_DEPENDENCY_LIST={\"" + m_sHome1 + ":" + m_sHome2 + "\"}");

    assertEquals(0, r.exit, r.output);
    assertEquals(m_sHome2, firstLoc(home(m_sHome1), "DEPHOME"));
    assertEquals(m_sHome1, firstLoc(home(m_sHome2), "REFHOME"));
  }

  @Test
  void updateHomeDepsWithAnUnknownHomeFailsAndSavesNothing() throws Exception
  {
    attach(m_sHome1, "OraHome1");
    attach(m_sHome2, "OraHome2");

    // The second pair names a folder that was never registered; the whole list must be refused, so
    // not even the valid first pair is saved.
    NextGenTestFixture.Run r = run(OiicUpdateHomeDeps.class, "HOME_DEPENDENCY_LIST={\"" + m_sHome1 + ":" + m_sHome2
        + "\",\"" + m_sHome1 + ":" + m_oDir.resolve("nowhere") + "\"}");

    assertEquals(255, r.exit, r.output);
    assertTrue(r.output.contains("is not present in Central Inventory"), r.output);
    assertNull(firstLoc(home(m_sHome1), "DEPHOME"));
  }

  @Test
  void homeOthersDependOnCannotBeDetached() throws Exception
  {
    attach(m_sHome1, "OraHome1");
    attach(m_sHome2, "OraHome2");
    assertEquals(0, run(OiicUpdateHomeDeps.class, "HOME_DEPENDENCY_LIST={\"" + m_sHome1 + ":" + m_sHome2 + "\"}").exit);

    // home1 depends on home2, so detaching home2 must fail and leave both the entry and the
    // dependency as they were.
    NextGenTestFixture.Run r = run(OiicDetachHome.class, "ORACLE_HOME=" + m_sHome2);

    assertEquals(255, r.exit, r.output);
    assertEquals("", home(m_sHome2).getAttribute("REMOVED"));
    assertEquals(m_sHome2, firstLoc(home(m_sHome1), "DEPHOME"));
  }
}
