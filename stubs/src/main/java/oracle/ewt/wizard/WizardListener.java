// Stand-in for the maker's UI library: hears a wizard move between pages, finish or cancel.
package oracle.ewt.wizard;

import java.util.EventListener;

public interface WizardListener extends EventListener
{
  void wizardApplyState(WizardEvent e);

  void wizardCanceled(WizardEvent e);

  void wizardFinished(WizardEvent e);

  void wizardSelectionChanged(WizardEvent e);
}
