/*
 * Adapts the stage results dialog to callers that hold a run's units through the general
 * OiscsICompProperties interface. Each of the three setters narrows its argument to
 * OiscsInstallUnit and passes it on to the setter of the same name that takes an install unit. Any
 * other kind of unit, and null, is ignored.
 */
package oracle.sysman.ois.oisu.oisur;

import java.awt.Dimension;
import java.awt.Frame;

import oracle.sysman.ois.oisc.oiscs.OiscsICompProperties;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisua.OisuaComponentManager;
import oracle.sysman.ois.oisu.oisus.OisusResultsDlg;

/**
 * The results window of a message verify / stage run: the stage results window, told about the
 * units of the run by their properties.
 */
public class OisurResultsDlg extends OisusResultsDlg
{
  /**
   * Passes all arguments to the stage results dialog unchanged.
   */
  public OisurResultsDlg(Frame oFrame, OiscuUniqueVector oUnits, Dimension oSize, int iSplitterPos,
                         OisuaComponentManager oManager)
  {
    super(oFrame, oUnits, oSize, iSplitterPos, oManager);
  }

  public void setCurrentComponent(OiscsICompProperties oUnit)
  {
    if (oUnit instanceof OiscsInstallUnit)
      setCurrentComponent((OiscsInstallUnit) oUnit);
  }

  public void setStageTab(OiscsICompProperties oUnit)
  {
    if (oUnit instanceof OiscsInstallUnit)
      setStageTab((OiscsInstallUnit) oUnit);
  }

  public void setVerifyTab(OiscsICompProperties oUnit)
  {
    if (oUnit instanceof OiscsInstallUnit)
      setVerifyTab((OiscsInstallUnit) oUnit);
  }
}
