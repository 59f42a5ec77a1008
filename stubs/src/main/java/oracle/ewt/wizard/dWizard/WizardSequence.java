// Stand-in for the maker's UI library: the pages a dynamic wizard walks, worked out when asked.
package oracle.ewt.wizard.dWizard;

import java.util.List;

import oracle.ewt.wizard.WizardPage;

public interface WizardSequence
{
  /** The pages of the sequence now, in order. */
  List<WizardPage> getPages();
}
