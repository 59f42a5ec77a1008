// Stand-in for the maker's UI library: a sequence whose pages a subclass chooses; the choice is
// made on first use and again after rechooseSequence.
package oracle.ewt.wizard.dWizard;

import java.util.List;

import oracle.ewt.wizard.WizardPage;

public abstract class DynamicSequence implements WizardSequence
{
  private WizardSequence m_chosen;

  public abstract WizardSequence chooseSequence();

  public void rechooseSequence()
  {
    m_chosen = chooseSequence();
  }

  public List<WizardPage> getPages()
  {
    if (m_chosen == null)
      m_chosen = chooseSequence();
    return m_chosen == null ? NullSequence.getWizardSequence().getPages() : m_chosen.getPages();
  }
}
