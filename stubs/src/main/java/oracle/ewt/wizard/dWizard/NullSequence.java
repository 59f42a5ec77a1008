// Stand-in for the maker's UI library: the empty sequence.
package oracle.ewt.wizard.dWizard;

import java.util.Collections;
import java.util.List;

import oracle.ewt.wizard.WizardPage;

public class NullSequence implements WizardSequence
{
  private static final NullSequence s_sequence = new NullSequence();

  public static WizardSequence getWizardSequence()
  {
    return s_sequence;
  }

  public List<WizardPage> getPages()
  {
    return Collections.emptyList();
  }
}
