/*
 * Builds a patch manager through its private constructor with a null container, then feeds it the
 * status events of a verify-and-stage run for one component. The events are a verification start,
 * paired events at two steps for the component and a stage end. The test passes if no event
 * throws.
 */
package oracle.sysman.ois.oisu.oisua;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import oracle.sysman.ois.oisc.oiscg.OiscgStageStatusEvent;
import oracle.sysman.ois.oisc.oiscm.OiscmPatchManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;

/** The patch manager follows the status events of a verify and stage run. */
class OisuaPatchManagerTest
{
  @Test
  void unitsVerifiedAndStagedAreTakenInTheirTurn() throws Exception
  {
    // a manager of its own, leaving the shared ones as they were
    Field oShared = OiscmPatchManager.class.getDeclaredField("s_oThisObject");
    // The static s_oThisObject of OiscmPatchManager is read before construction and put back in
    // finally, even when the constructor throws.
    oShared.setAccessible(true);
    Object oOld = oShared.get(null);
    OisuaPatchManager oMgr;
    try
    {
      Constructor<OisuaPatchManager> k = OisuaPatchManager.class.getDeclaredConstructor(OisuaAppContainer.class);
      k.setAccessible(true);
      // The cast gives newInstance a typed null for the single container argument.
      oMgr = k.newInstance((OisuaAppContainer) null);
    }
    finally
    {
      oShared.set(null, oOld);
    }
    OiscsInstallComponent c = new OiscsInstallComponent();
    c.setInternalName("testcomp");
    c.setVersion("1.0.0.0.0");

    oMgr.stageStatusChanged(new OiscgStageStatusEvent("VERIFICATION_BEGINNING", 0, true));
    oMgr.stageStatusChanged(new OiscgStageStatusEvent(c, 10));
    oMgr.stageStatusChanged(new OiscgStageStatusEvent(c, 20, true));
    oMgr.stageStatusChanged(new OiscgStageStatusEvent(c, 100));
    oMgr.stageStatusChanged(new OiscgStageStatusEvent(c, 110, true));
    oMgr.stageStatusChanged(new OiscgStageStatusEvent("STAGE_OVER", 160, true));
  }
}
