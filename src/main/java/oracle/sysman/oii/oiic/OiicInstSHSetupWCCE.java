/*
 * A wizard step that first makes sure a language add-on has a source, then lets the base step run.
 * For an install session that has a stage inventory, it then prepares the stage and builds the top
 * level list.
 */
package oracle.sysman.oii.oiic;

import java.io.IOException;

import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiis.OiisVariableOwner;

/**
 * The step that opens the ship home (the stage of FROM_LOCATION) as the source of the session,
 * then readies its components for the choice of the products.
 */
public class OiicInstSHSetupWCCE extends OiicInstAccessSetupWCCE implements OiifbCondWizOperation
{
   private OiisVariableOwner m_vo;

   public OiicInstSHSetupWCCE(OiisVariableOwner vo, int nextInd)
   {
      super(vo, nextInd);
      m_vo = vo;
   }

   public int doOperation(boolean isBack) throws OiifbEndIterateException
   {
      // Driven through the API without a progress listener, the base step opens no source; a
      // language add-on needs it to compare the products of the ship home with those of the home.
      OiicPullSession pSession = m_vo.getSession();
      // Only going forward; an error while opening the source ends the iteration.
      if (!isBack && OiicPullSession.isLangAddonMode() && pSession.getSourceAccess() == null)
      {
         try
         {
            pSession.setupAccessObjects();
         }
         catch (Exception e)
         {
            throw new OiifbEndIterateException(e);
         }
      }
      int iRet = super.doOperation(isBack);
      // Going back, a nonzero base result, or a session that is not an install session all return
      // the base result untouched.
      if (isBack || iRet != 0 || !(m_vo.getSession() instanceof OiicInstallSession))
         return iRet;
      OiicInstallSession session = (OiicInstallSession)m_vo.getSession();
      OiiiStageInventory stageInv = session.getStageInventory();
      if (stageInv == null)
         return iRet;
      try
      {
         session.prepareTopLevelSels(stageInv);
         session.setupTopLevelList(true);
      }
      catch (IOException e)
      {
         // Silent and API runs end the iteration on this failure; an interactive run shows the
         // error and gives 1 instead of 0.
         if (OiicPullSession.isSilentMode() || session.isAPIMode())
            throw new OiifbEndIterateException(e);
         OiifmAlert.displayError(e.getMessage());
         return 1;
      }
      return 0;
   }
}
