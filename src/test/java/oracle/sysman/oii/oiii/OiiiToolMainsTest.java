/*
 * Runs the inventory tools as main programs through the test fixture, which returns each run's
 * exit code and output. Two tests first attach a temporary home to an inventory named by a pointer
 * file. One then checks a staged patch set against that home, and the other reads the home's libs
 * file by home index. Nested main classes write a composite inventory or print the libraries read,
 * so that this work happens inside a fixture run. The last test updates a home properties file
 * directly.
 */
package oracle.sysman.oii.oiii;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import oracle.sysman.nextgen.NextGenTestFixture;
import oracle.sysman.oii.oiic.OiicAttachHome;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The inventory tools: the patch set bug list check of a stage against a home, and the composite inventory dump. */
class OiiiToolMainsTest
{
  @TempDir
  Path m_oDir;

  /**
   * A products list holding one top-level patch set component; nothing of it is installed in the
   * attached home.
   */
  private static final String PATCHSET_STAGE =
      "<?xml version=\"1.0\" standalone=\"yes\" ?>\n<PRD_LIST>\n<COMP_LIST>\n"
      + "<COMP NAME=\"j2.patchset\" VER=\"1.0.1.0.0\" REP_VER=\"0.0\" CMP_TYPE=\"4\" TOPLEVEL=\"T\" PLAT=\"46 226\""
      + " CID_PLAT=\"46 226\" INSTALL_DEFN_LOC=\"./\" INV_LOC=\"Components/j2.patchset/1.0.1.0.0/\" JAR_NAME=\"install.jar\""
      + " LANGS=\"en\" DISK=\"1\">\n   <EXT_NAME>J2 Patch Set</EXT_NAME>\n</COMP>\n</COMP_LIST>\n</PRD_LIST>\n";

  /** Attaches the folder "home" as OraHome1 to the inventory the properties point at. */
  private String attachHome(List<String> props) throws Exception
  {
    // The real path is used, so the location attached and the path later handed to the tools name
    // the folder the same way.
    String sHome = Files.createDirectories(m_oDir.resolve("home")).toRealPath().toString();
    // Attaching must exit with 0, or the later runs would find no home in the inventory.
    assertEquals(0, NextGenTestFixture.runMain(OiicAttachHome.class, m_oDir.resolve("attach"), props,
        "ORACLE_HOME=" + sHome, "ORACLE_HOME_NAME=OraHome1").exit);
    return sHome;
  }

  @Test
  void patchSetValidateChecksTheStagedPatchSetAgainstTheHome() throws Exception
  {
    // Every run gets the same pointer through the oracle.installer.invPtrLoc property, so all
    // tools read one inventory.
    Path oPtr = NextGenTestFixture.writePointer(m_oDir.resolve("ptr"));
    List<String> props = List.of("oracle.installer.invPtrLoc=" + oPtr);
    String sHome = attachHome(props);
    Path oProducts = Files.createDirectories(m_oDir.resolve("stage")).resolve("products.xml");
    Files.writeString(oProducts, PATCHSET_STAGE);

    // The arguments are the staged products file and the attached home's path.
    NextGenTestFixture.Run r = NextGenTestFixture.runMain(OiiiPatchSetValidate.class, m_oDir.resolve("run"), props,
        oProducts.toString(), sHome);

    assertEquals(0, r.exit, r.output);
    assertTrue(r.output.contains("Beginning Patch Set Bug List Validation Checks"), r.output);
    // nothing of the patch set's base is installed in the home: neither an upgrade nor a reinstall
    assertTrue(r.output.contains("The application of the patchsetj2.patchsetwill neither result in an upgrade or reinstall"), r.output);
    assertTrue(r.output.contains("No Patch Set Bug List Validation Checks will be performed"), r.output);
    assertTrue(r.output.contains("Patch Set Bug List Validation Checks Completed"), r.output);
  }

  /** Writes a legacy (no concurrency control) composite home inventory to the file args[0]. */
  public static final class Writer
  {
    /**
     * The fixture starts this with noncc=true, giving the legacy form without concurrency control
     * that the class comment names.
     */
    public static void main(String[] args) throws Exception
    {
      try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(args[0])))
      {
        out.writeObject(new OiiiCompositeHomeInventory());
      }
    }
  }

  @Test
  void compositeHomeInventoryMainPrintsTheSavedInventory() throws Exception
  {
    Path oFile = m_oDir.resolve("inv.ser");
    assertEquals(0, NextGenTestFixture.runMain(Writer.class, m_oDir.resolve("w"), List.of("noncc=true"), oFile.toString()).exit);

    NextGenTestFixture.Run r = NextGenTestFixture.runMain(OiiiCompositeHomeInventory.class, m_oDir.resolve("r"), List.of(),
        oFile.toString());

    assertEquals(0, r.exit, r.output);
    // The dump starts with the component list; an empty inventory also prints empty action, query
    // and dialog library lists.
    assertTrue(r.output.startsWith("Comps :: ["), r.output);
    assertTrue(r.output.contains("ActionLibs :: [], QueryLibs :: [], DialogLibs :: []"), r.output);
    assertFalse(r.output.contains("Exception"), r.output);
  }

  /** Prints the action libraries that readLibs(int) finds for the home index args[0]. */
  public static final class LibsReader
  {
    public static void main(String[] args) throws Exception
    {
      // Element 0 of the returned array holds the action libraries, which are the only ones
      // printed.
      Vector[] libs = OiiiInstallXMLReader.getInstallXMLReader().readLibs(Integer.parseInt(args[0]));
      System.out.println("action libs: " + libs[0]);
    }
  }

  @Test
  void readLibsOfAHomeIndexReadsTheHomesLibsFile() throws Exception
  {
    Path oPtr = NextGenTestFixture.writePointer(m_oDir.resolve("ptr"));
    List<String> props = List.of("oracle.installer.invPtrLoc=" + oPtr);
    String sHome = attachHome(props);
    // The libs file goes into the attached home's inventory/ContentsXML folder and lists a single
    // action library named fileActions.
    Files.writeString(Files.createDirectories(m_oDir.resolve("home/inventory/ContentsXML")).resolve("libs.xml"),
        "<?xml version=\"1.0\"?>\n<LIB_LIST><ACTION_LIST>\n<LIB NAME=\"fileActions\" VER=\"10.2.0.1.0\" REP_VER=\"0.0\""
        + " MIN_INST_VER=\"0\" PLAT=\"46\" INV_LOC=\"Actions/fileActions/10.2.0.1.0/1/\"/>\n"
        + "</ACTION_LIST><QUERY_LIST/><DIALOG_LIST/></LIB_LIST>\n");

    // Home index 1 is passed for the home attached just before, the only one in this inventory.
    NextGenTestFixture.Run r = NextGenTestFixture.runMain(LibsReader.class, m_oDir.resolve("run"), props, "1");

    assertEquals(0, r.exit, r.output);
    assertTrue(r.output.contains("action libs: [") && r.output.contains("fileActions"), r.output);
  }

  @Test
  void homePropertiesUpdateKeepsEveryStoredProperty() throws Exception
  {
    Path oProps = m_oDir.resolve("oraclehomeproperties.xml");
    Files.writeString(oProps, "<?xml version=\"1.0\" standalone=\"yes\" ?>\n<ORACLEHOME_INFO>\n   <GUID>g1</GUID>\n   <HOME/>\n"
        + "   <PROPERTY_LIST>\n      <PROPERTY NAME=\"a\" VAL=\"1\"/>\n      <PROPERTY NAME=\"b\" VAL=\"2\"/>\n   </PROPERTY_LIST>\n"
        + "</ORACLEHOME_INFO>\n");
    // The in-memory home info knows only the new property c; a and b exist only in the file.
    OiiiOracleHomeInfo oHome = new OiiiOracleHomeInfo(1, m_oDir.toString(), "OraHome1", 0, false);
    oHome.setAdditionalOracleHomeProperty("c", "3");

    // The update must merge the new property into the stored ones, since all three are asserted
    // afterwards.
    OiiiOracleHomeInfoWriter.getOracleHomeInfoWriter(oHome, oProps.toString()).updateHomeProperties();

    String sProps = Files.readString(oProps);
    assertTrue(sProps.contains("NAME=\"a\" VAL=\"1\""), sProps);
    assertTrue(sProps.contains("NAME=\"b\" VAL=\"2\""), sProps);
    assertTrue(sProps.contains("NAME=\"c\" VAL=\"3\""), sProps);
  }
}
