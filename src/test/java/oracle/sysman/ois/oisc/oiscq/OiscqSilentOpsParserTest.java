/*
 * Feeds spec text to the silent-spec parser and reads its results back through its getters. One
 * spec exercises every section at once: a repeated table key, an imported component, per-component
 * overrides, an SLV block, post-stage steps and the CD section. The refused inputs show which
 * exception type belongs to which kind of error. The last test runs the next-gen parser on a
 * properties file named only by its bare name.
 */
package oracle.sysman.ois.oisc.oiscq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.oracle.cie.osp.StagerType;

import oracle.sysman.ois.oisc.oiscs.OiscsPostStageOptHolder;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;

import org.junit.jupiter.api.Test;

/** The rules of the silent spec the stager reads its run from. */
class OiscqSilentOpsParserTest
{
  private static OiscqSilentOpsParser parse(String sSpec) throws Exception
  {
    // Input parses the whole reader. The getters used by the tests are only read after it has
    // returned.
    OiscqSilentOpsParser p = new OiscqSilentOpsParser(new StringReader(sSpec));
    p.Input();
    return p;
  }

  @Test
  void componentSectionsOverrideTheGlobalActions() throws Exception
  {
    OiscqSilentOpsParser p = parse(
      "Ver=2.3\n"
      + "[COMPONENTS_TABLE]\n"
      + "a \"/c/a.prp\" comp.a {linux, linux64} 1.0\n"
      + "b IMPORT /stage/products.xml comp.b {linux64} 2.0\n"
      + "a \"/c/a2.prp\" comp.a {linux} 1.0\n"
      + "[ACTIONS]\n"
      + "VERIFY_STAGE=STAGE\n"
      + "POST_STAGE=\"UPDATE_SIZE | DELETE_COMPS\"\n"
      + "[OPTIONS]\n"
      + "PLATFORMS={linux64}\n"
      + "STAGE_LOCATION=/s\n"
      + "DELETE_COMPS={comp.b, 2.0, {linux64}}\n"
      + "[MAKE_CD_STAGE]\n"
      + "DISKSPACE=650\n"
      + "[COMPONENTS]\n"
      + "[b]\n"
      + "VERIFY_STAGE=VERIFY\n"
      + "[a]\n"
      + "<SLV_BEGIN>\n"
      + "SRC=/src/a\n"
      + "<SLV_END>\n");

    // Component a keeps the global VERIFY_STAGE=STAGE because its section sets no action, while
    // [b] overrides it with VERIFY. IMPORT marks b as taken from a stage's products.xml instead of
    // a .prp file.
    OiscqCompProperties a = p.getComponents().get("a");
    OiscqCompProperties b = p.getComponents().get("b");
    assertEquals("/c/a.prp", a.getLocation());
    assertTrue(a.isStage());
    assertFalse(a.isImported());
    assertEquals("/src/a", a.getSLVTable().get("SRC"));
    assertTrue(b.isImported());
    assertTrue(b.isVerify());
    assertFalse(b.isStage());
    // a repeated key is reported, the first entry stays
    assertTrue(p.getDuplicateComponents().containsKey("a"));
    // Three table lines but only two ordered entries: the repeated a appears among the duplicates,
    // not in the order.
    assertEquals(2, p.getOrderedComponentsVector().size());

    assertEquals("/s", p.getStageLocation());
    assertEquals(1, p.getPlatformsToStage().size());
    // POST_STAGE lists its steps in one quoted value joined by a bar. Only the named steps are
    // enabled, so CDMAKER stays off even though a [MAKE_CD_STAGE] section is present.
    OiscsPostStageOptHolder post = p.getPostStageAttribs();
    assertTrue(post.isEnabled(OiscsPostStageOptHolder.UPDATE_SIZE));
    assertTrue(post.isEnabled(OiscsPostStageOptHolder.DELETE_COMPS));
    assertFalse(post.isEnabled(OiscsPostStageOptHolder.CDMAKER));
    assertEquals("comp.b", p.getCompsDeleteTable().get(0).getInternalName());
    assertTrue(p.isCDMakerSectionSpecified());
    // DISKSPACE=650 is read back as the float 650.
    assertEquals(650f, p.getDiskSpace());
  }

  /**
   * OiscuParseException marks a value the grammar accepts but the tool's rules refuse, such as an
   * unknown action, platform or dependency key. ParseException is raised for text the grammar
   * itself cannot take, such as an unknown key or a table line short of its version.
   */
  @Test
  void badValuesAreRefused()
  {
    // a value outside VERIFY | STAGE | NONE
    assertThrows(OiscuParseException.class,
                 () -> parse("[COMPONENTS_TABLE]\na /a.prp comp.a {linux} 1.0\n[ACTIONS]\nVERIFY_STAGE=COPY\n"));
    // a platform the tool does not know
    assertThrows(OiscuParseException.class, () -> parse("[OPTIONS]\nPLATFORMS={marsos}\n"));
    // a key that is not one of the spec
    assertThrows(ParseException.class, () -> parse("[OPTIONS]\nCOLOUR=red\n"));
    // a table entry without its version
    assertThrows(ParseException.class, () -> parse("[COMPONENTS_TABLE]\na /a.prp comp.a {linux}\n"));
    // a dependency key that the dependencies table does not define
    assertThrows(OiscuParseException.class,
                 () -> parse("[COMPONENTS_TABLE]\na /a.prp comp.a {linux} 1.0\n[COMPONENTS]\n[a]\nUPDATE_DEPENDENCY_REFS={d1}\n"));
  }

  @Test
  void aNextGenPropertiesFileNamedBareResolvesInTheWorkingDirectory() throws Exception
  {
    // the ship home stager's properties file named as typed in the directory it is in
    File oProps = Files.createTempFile(Paths.get("").toAbsolutePath(), "stager", ".properties").toFile();
    // The file is made in the working directory rather than a temp folder, so it has to be deleted
    // here even when the assertion fails.
    try
    {
      Files.writeString(oProps.toPath(), "PLATFORMS=linux64\n");
      // Only the file's bare name is passed, so the parser has to resolve it against the working
      // directory to find it.
      OiscqSilentOpsNextGenParser p = new OiscqSilentOpsNextGenParser(new File(oProps.getName()), null, null, null,
                                                                      StagerType.ShiphomeStager);
      // With no location given, the ship home stager stages into shiphome/<platform> beside the
      // properties file; here that is shiphome/linux64 under the working directory.
      assertEquals(new File(oProps.getParentFile(), "shiphome/linux64").getPath(), p.getStageLocation());
    }
    finally
    {
      oProps.delete();
    }
  }
}
