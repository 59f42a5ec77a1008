/*
 * Picks the wizard's next page sequence at run time: the given platform/language sequence when
 * OisugAddFilesWizard.shouldShowPlatLangPage() holds, otherwise an empty NullSequence.
 */
package oracle.sysman.ois.oisu.oisug;

import oracle.ewt.wizard.dWizard.ArraySequence;
import oracle.ewt.wizard.dWizard.DynamicSequence;
import oracle.ewt.wizard.dWizard.NullSequence;
import oracle.ewt.wizard.dWizard.WizardSequence;

class OisugAddFilesWizDynSeq extends DynamicSequence
{
  ArraySequence presentSeq;
  ArraySequence seqPlatLang;

  public OisugAddFilesWizDynSeq( ArraySequence seqPlatLang )
  {
    this.seqPlatLang = seqPlatLang;
  }

  public WizardSequence chooseSequence()
  {
    if( OisugAddFilesWizard.shouldShowPlatLangPage() )
    {
      presentSeq = seqPlatLang;
      return seqPlatLang;
    }
    else
      return NullSequence.getWizardSequence();
  }

  public void rechooseSequence()
  {
    super.rechooseSequence();
  }

  /**
   * Null until chooseSequence first picks seqPlatLang; the else branch does not clear it, so an
   * earlier pick stays.
   */
  public ArraySequence getPresentSequence()
  {
    return presentSeq;
  }
}
