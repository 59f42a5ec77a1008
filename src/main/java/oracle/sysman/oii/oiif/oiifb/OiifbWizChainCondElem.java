/*
 * Only doOperation has behaviour here. initialize and dispose do nothing unless a subclass
 * overrides them, and the variable owner is kept for subclasses to read.
 */
package oracle.sysman.oii.oiif.oiifb;

import oracle.sysman.oii.oiis.OiisVariableOwner;

/**
 * A step of a wizard chain that shows no page: it does its work in initialize and names the step
 * that follows through getNext. Its operation passes the direction of the walk straight through.
 */
public abstract class OiifbWizChainCondElem implements OiifbCondWizOperation
{
   protected OiisVariableOwner m_varOwner;

   public OiifbWizChainCondElem(OiisVariableOwner vo)
   {
      m_varOwner = vo;
   }

   public void initialize() throws OiifbEndIterateException
   {
   }

   /** @return 1 going back, 0 going on */
   public int doOperation(boolean isBack) throws OiifbEndIterateException
   {
      // Under OiifbWizOperation 0 goes on and non-zero goes back, so the walk keeps the direction
      // it came in with.
      return isBack ? 1 : 0;
   }

   public void dispose()
   {
   }
}
