/*
 * Builds a dependency grid for a patch with one dependee, then gives it a second patch with a
 * different dependee, and checks the first cell of the grid's table. patchDependingOn creates a
 * fresh component on each call, builds a patch from its properties and adds one dependee of
 * version 1.0.0.0.0 named by its argument.
 */
package oracle.sysman.ois.oisu.oisuh;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import oracle.ewt.table.SpreadTable;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.GuiTestSupport;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentPathInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchDependeeInfo;

/** The dependency grid of a patch shows the dependees of the patch it was last given. */
class OisuhDependencyGridTest
{
  /** A patch of a new component, depending on one component of the name. */
  private static OiscsPatch patchDependingOn(String sDependee) throws Exception
  {
    OiscsInstallComponent c = new OiscsInstallComponent();
    c.setInternalName("testcomp");
    c.setName("Test Component");
    c.setVersion("1.0.0.0.0");
    c.setPlatforms(new int[] {226});
    OiscsPatch p = new OiscsPatch(c.getCompProperties());
    OiiiCompInstallID id = new OiiiCompInstallID(sDependee, new OiiiVersion("1.0.0.0.0"), null);
    // The dependee's name serves as its internal name, display name and path-info name, with "."
    // as the path.
    p.getPatchDependencies().addDependee(new OiscsPatchDependeeInfo(new OiscsComponentPathInfo(sDependee, ".", id, sDependee)));
    return p;
  }

  @Test
  void anotherPatchShowsItsOwnDependees() throws Exception
  {
    OisuhDependencyGrid oGrid = new OisuhDependencyGrid(null, patchDependingOn("first.dep"));
    oGrid.setObject(patchDependingOn("second.dep"));

    SpreadTable oTable = GuiTestSupport.find(oGrid, SpreadTable.class).get(0);
    // Row 0, column 0 must show the second dependee; "first.dep" there would mean the grid kept
    // the data of the first patch.
    assertEquals("second.dep", oTable.getDataSource().getData(0, 0));
  }
}
