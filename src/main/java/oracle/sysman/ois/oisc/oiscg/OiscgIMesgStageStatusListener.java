/*
 * A callback that receives each phase event of a message stage run.
 */
package oracle.sysman.ois.oisc.oiscg;

/**
 * Told about the phases of a message (translation) stage run.
 */
public interface OiscgIMesgStageStatusListener
{
  public void mesgStageStatusChanged(OiscgStageStatusEvent evt);
}
