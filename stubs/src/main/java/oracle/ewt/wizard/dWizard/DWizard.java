// Stand-in for the maker's UI library: a wizard whose pages come from a (possibly dynamic) sequence.
package oracle.ewt.wizard.dWizard;

import java.util.List;

import oracle.ewt.wizard.BaseWizard;
import oracle.ewt.wizard.WizardPage;

public class DWizard extends BaseWizard
{
  private final WizardSequence m_sequence;

  public DWizard(WizardSequence sequence)
  {
    m_sequence = sequence;
    setCanApply(false);
  }

  protected List<WizardPage> getPages()
  {
    return m_sequence.getPages();
  }
}
