/*
 * A wizard sequence that switches between the wrapped array sequence and an empty sequence
 * according to a flag. The flag starts false, so the pages stay hidden until
 * setNamedGroupType(true) takes effect at the next choice.
 */
package oracle.sysman.ois.oisu.oisud;

import oracle.ewt.wizard.dWizard.ArraySequence;
import oracle.ewt.wizard.dWizard.DynamicSequence;
import oracle.ewt.wizard.dWizard.NullSequence;
import oracle.ewt.wizard.dWizard.WizardSequence;

class OisudDepWizDynamicSequence extends DynamicSequence

{
	ArraySequence			m_arrSequence;

	boolean					m_bNamedGroupType;

	public OisudDepWizDynamicSequence(ArraySequence aseq)
	{
		m_arrSequence = aseq;
		m_bNamedGroupType = false;
	}

	public WizardSequence chooseSequence()
	{

		// Decided each time chooseSequence runs, so a flag change only affects later choices.
		if (m_bNamedGroupType)
		{
			return m_arrSequence;
		}
		else
		{
			return NullSequence.getWizardSequence();
		}
	}

	public void rechooseSequence()
	{
		super.rechooseSequence();
	}

	public void setNamedGroupType(boolean bNamed)
	{
		m_bNamedGroupType = bNamed;
	}
}
