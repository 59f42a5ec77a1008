/*
 * Lets the staging phase read and replace the session plan, reach the target stage and reach the
 * wizard dialog without depending on a concrete session class.
 */
package oracle.sysman.oii.oiic;

import oracle.sysman.oii.oiif.oiifw.OiifwWizDialog;
import oracle.sysman.oii.oiii.OiiiStageAreaControl;

/**
 * What the staging phase needs of the session running it.
 */
public interface OiicStageTimeSession
{
   public OiicSessionPlan getSessionPlan();

   public void setSessionPlan(OiicSessionPlan plan);

   public OiiiStageAreaControl getStageAreaControl();

   public OiifwWizDialog getWizardDialog();
}
