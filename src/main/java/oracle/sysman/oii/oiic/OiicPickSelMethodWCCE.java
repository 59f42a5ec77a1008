/*
 * A conditional wizard step that chooses which of two steps comes next. Going forward, it asks the
 * session's source whether the stage is reached over http. If so it keeps the public inventory
 * index, otherwise the stage index, and getNext hands that index to the iterator. Until the first
 * forward pass, and whenever no source is open, getNext gives the stage index.
 */
package oracle.sysman.oii.oiic;

import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiii.OiiiSourceAccess;

/**
 * Picks how the products are chosen: from the top level components of the stage, or, for a
 * published stage (reached over http), from its public inventory.
 */
public class OiicPickSelMethodWCCE implements OiifbCondWizOperation
{
   private OiicPullSession m_session;
   private int m_iStgInd;
   private int m_iPubInvInd;
   private int m_iNext;

   /**
    * @param iStgInd index of the choice among the components of the stage
    * @param iPubInvInd index of the choice in the public inventory
    */
   public OiicPickSelMethodWCCE(OiicPullSession session, int iStgInd, int iPubInvInd)
   {
      m_session = session;
      m_iStgInd = iStgInd;
      m_iPubInvInd = iPubInvInd;
      m_iNext = iStgInd;
   }

   public void initialize()
   {
   }

   public int doOperation(boolean isBack)
   {
      // Going back leaves m_iNext as the last forward pass chose it.
      if (isBack)
         return 1;
      OiiiSourceAccess sa = m_session.getSourceAccess();
      m_iNext = (sa != null && sa.isHttpStage()) ? m_iPubInvInd : m_iStgInd;
      return 0;
   }

   public int getNext()
   {
      return m_iNext;
   }

   public void dispose()
   {
      m_session = null;
   }
}
