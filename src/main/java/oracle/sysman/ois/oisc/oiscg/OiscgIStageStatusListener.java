/*
 * A callback that receives each phase event of a verify or stage run as it happens.
 */
package oracle.sysman.ois.oisc.oiscg;

/**
 * Told about the phases of a verify / stage run (event ids 0 to 170, see OiscgStageStatusEvent).
 */
public interface OiscgIStageStatusListener
{
  public void stageStatusChanged(OiscgStageStatusEvent evt);
}
