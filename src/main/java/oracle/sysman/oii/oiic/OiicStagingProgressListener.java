package oracle.sysman.oii.oiic;

import java.io.IOException;

/**
 * Listener of the staging and removal of components of a stage.
 */
public interface OiicStagingProgressListener
{
   /** A component entry is being staged. */
   void onStageAddition(OiicStagingPlanInfo info);

   /** A component entry is being removed. */
   void onStageRemoval(OiicStagingPlanInfo info);

   /** Part of the work done, in percent. */
   void setPercent(int iPercent);

   /** Staging the entry failed; whether to go on with the others. */
   boolean continueOnException(OiicStagingPlanInfo info, IOException e);
}
